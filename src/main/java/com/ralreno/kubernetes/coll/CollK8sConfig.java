/*
 * Rebuilds, every scan period, the shared view of cluster nodes and running containers that
 * CollDockers reads. Each pass loads nodes from the database and syncs nodeIps with their internal
 * IPs. It also records a node's runtime version the first time that IP is seen. It then fetches
 * the pod list from the Kubernetes API URL in KubeConfig and records one node/UUID relation per
 * ready container of each running pod. Finally it batch-inserts those relations. The concurrent
 * collections let the other thread read while this one writes.
 */
package com.ralreno.kubernetes.coll;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.cmap.ei.kubernetes.pojo.pod.PodList;
import com.ralreno.kubernetes.dao.RmDockerNodeDao;
import com.ralreno.kubernetes.dao.TbKubeConfContDockDao;
import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.dto.RmDockerNode;
import com.ralreno.kubernetes.dto.TbKubeConfContDock;
import com.ralreno.kubernetes.util.KubeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class CollK8sConfig implements Runnable {

	private static Logger logger = Logger.getLogger(CollK8sConfig.class);

	public static List<String> nodeIps = new CopyOnWriteArrayList<String>();
	public static List<TbKubeConfContDock> nodeIpContainerIdRel = new CopyOnWriteArrayList<TbKubeConfContDock>();

	/**
	 * A version is stored only on first sight of an IP and is never replaced or removed, so a
	 * later change on the same IP is not picked up.
	 */
	public static Map<String, String> nodeContainerRuntimeVersion = new ConcurrentHashMap<String, String>();
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void run() {
		logger.info("==========Begin coll kubernetes's Config========== ");
		for (;;) {
			try {
				// 开启自动扫描
				nodeIpContainerIdRel.clear();
				
				// 判断IP
				List<RmDockerNode> rdnl = new RmDockerNodeDao().queryRmDockerNode();

				List<String> rdnIl = new ArrayList<String>();
				for (RmDockerNode rdn : rdnl) {
					rdnIl.add(rdn.getInternalip());
					if (!nodeContainerRuntimeVersion.containsKey(rdn.getInternalip()))
						nodeContainerRuntimeVersion.put(rdn.getInternalip(), rdn.getContainerruntimeversion());
				}
				// 对比两次nodeips
				compareTwiceNodeIps(nodeIps,rdnIl);
				logger.info("this node number is: "+nodeIps.size());
				
				// 判断容器ID
				String podsURL = KubeConfig.MASTER_HOST_API;
				logger.info("this k8s.api.url: "+podsURL);
				
				RestTemplate rest = new RestTemplate();
				ResponseEntity<String> response = rest.exchange(podsURL, HttpMethod.GET, null, String.class);
				String vmes = response.getBody();

				PodList podList = JSONObject.parseObject(vmes, PodList.class);
				// Only pods whose phase is "Running" and that report container statuses are used.
				// Within them, only containers with an ID and ready equal to "true" are recorded.
				Optional.ofNullable(podList.getItems()).ifPresent(pods -> pods.stream().filter(pod -> pod.getStatus().getContainerStatuses() != null).filter(pod -> "Running".equals(pod.getStatus().getPhase())).parallel().forEach(pod -> {
					pod.getStatus().getContainerStatuses().stream().filter(cs -> cs.getContainerID() != null).filter(cs -> "true".equals(cs.getReady())).forEach(cs -> {

						String deviceIP = pod.getStatus().getHostIP();
						String uuid = cs.getContainerID().substring(cs.getContainerID().lastIndexOf(":") + 3);

						TbKubeConfContDock tkccd = new TbKubeConfContDock(deviceIP, uuid);

						nodeIpContainerIdRel.add(tkccd);

					});
				}));
				// A failure before this line skips the insert; the sleep below still follows.
				new TbKubeConfContDockDao().batchInstertConfContDock(nodeIpContainerIdRel);
				
				logger.info("this container number is: "+ nodeIpContainerIdRel.size());
			} catch (Exception e) {
				// Only the exception itself is passed as the message, and the loop continues to
				// the sleep.
				logger.error(e);
			} 
			try {
				Thread.sleep(KubeConfig.SCAN_FREQUENCY * 1000L);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * 过程：
	 * 如果有新的节点就添加到nodeIps
	 * 如果该节点已不在本次列表中就从nodeIps中删除他
	 */
	private void compareTwiceNodeIps(List<String> nodeIps, List<String> rdnl) {
		//节点更新
		for(String _rdnl : rdnl){
			if(nodeIps.contains(_rdnl))
				continue;
			else
				nodeIps.add(_rdnl);
		}
		for(String _nodeIps : nodeIps){
			if(rdnl.contains(_nodeIps))
				continue;
			else
				nodeIps.remove(_nodeIps);
		}
	}

	/**
	 * Fetches every container of each node from its docker endpoint and inserts one relation row
	 * per container. The second alias is used as the UUID, so each container needs at least two
	 * aliases.
	 */
	private void saveNodeAndDockerRel() {
		for (String deviceIP : nodeIps) {
			String dockerURL = "http://" + deviceIP + ":4194/api/v1.3/docker";
			logger.info(dockerURL);
			
			RestTemplate rest = new RestTemplate();
			ResponseEntity<String> response = rest.exchange(dockerURL, HttpMethod.GET, null, String.class);
			String vmes = response.getBody();
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Map<String, Docker> ds = JSONObject.parseObject(vmes, Map.class);

			for (String key : ds.keySet()) {
				Docker dock = JSONObject.parseObject(JSON.toJSONString(ds.get(key)), Docker.class);
				logger.info("ip[UUID]: " + deviceIP + " " + dock.getAliases().get(1));
				
				TbKubeConfContDock tkccd = new TbKubeConfContDock(deviceIP, dock.getAliases().get(1));
				new TbKubeConfContDockDao().insertConfContDock(tkccd);
			}
		}
	}
}
