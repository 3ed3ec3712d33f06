/*
 * Polls the container metrics HTTP API on port 4194 of every node and stores per-container,
 * filesystem and network rows in the database. Each pass reads three static fields filled by
 * CollK8sConfig on another thread: the node IPs, the node-to-container relation list and each
 * node's runtime version. Until that thread has filled them, nodeIps is empty and a pass does
 * nothing. Per node, getKubeDockers fetches one Docker object per container, and save turns them
 * into rows and batch-inserts them. Both nodes and containers are handled with parallel streams.
 */
package com.ralreno.kubernetes.coll;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralreno.kubernetes.dao.TbKubePerfDockersDao;
import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.dto.DockerFileSystem;
import com.ralreno.kubernetes.dto.DockerNetworkInterface;
import com.ralreno.kubernetes.dto.TbAtoKpidetail;
import com.ralreno.kubernetes.dto.TbKubeConfContDock;
import com.ralreno.kubernetes.dto.TbKubePerfDockFileSystem;
import com.ralreno.kubernetes.dto.TbKubePerfDockNetworkInterface;
import com.ralreno.kubernetes.dto.TbKubePerfDocker;
import com.ralreno.kubernetes.util.CreateSwapFile;
import com.ralreno.kubernetes.util.KubeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class CollDockers implements Runnable {

	private static Logger logger = Logger.getLogger(CollDockers.class);

	/**
	 * Loops forever, one pass followed by a sleep. The outer catch keeps the loop alive, and an
	 * interrupted sleep simply starts the next pass early.
	 */
	public void run() {
		logger.info("==========Begin coll kubernetes's Dockers========== ");

		for (;;) {
			try {
				// Nodes are handled in parallel. An exception from one node is logged and ends only
				// that node's part of the pass.
				Optional.ofNullable(CollK8sConfig.nodeIps).ifPresent(ips -> ips.stream().parallel().forEach(deviceIP -> {
					try {
						Map<String, Docker> allDockers = getKubeDockers(deviceIP);
						save(allDockers, deviceIP);
					} catch (Exception e) {
						logger.error("Exception while coll dockers of " + deviceIP, e);
					}
				}));
				// The multiplication by 1000L turns seconds into milliseconds as a long, so 60
				// becomes 60000.
				Thread.sleep(KubeConfig.SCAN_FREQUENCY * 1000L);
			} catch (Exception e) {
				logger.error("Exception while run CollDockers", e);
			}
		}
	}

	// 获取全局nodeDevice Dockers
	private Map<String, Docker> getKubeDockers(String deviceIP) {
		// 并行流写入，需线程安全
		Map<String, Docker> ds = Collections.synchronizedMap(new HashMap<String, Docker>());

		Optional.ofNullable(CollK8sConfig.nodeIpContainerIdRel).ifPresent(tkccds -> tkccds.stream().filter(tkccd -> deviceIP.equals(tkccd.getDevice())).parallel().forEach(tkccd -> {
			String URL = "http://" + deviceIP + ":4194/api/v1.3/";

			RestTemplate rest = new RestTemplate();
			// 判断此节点 是不是docker1.11版 的容器
			if (CollK8sConfig.nodeContainerRuntimeVersion.get(deviceIP).startsWith("docker://1.11")) {
				URL = URL + "containers/docker/";
				ds.putAll(parseFromObject(rest, URL, tkccd));
				// 判断此节点 是不是docker1.12版 的容器
			} else if (CollK8sConfig.nodeContainerRuntimeVersion.get(deviceIP).startsWith("docker://1.12")) {
				URL = URL + "docker/";
				ds.putAll(parseFromMap(rest, URL, tkccd));
			}
		}));
		// Keyed by container UUID, with at most one entry per related container. It is empty when
		// no relation matches this node.
		return ds;
	}

	// 解析docker1.11容器数据
	public Map<String, Docker> parseFromObject(RestTemplate rest, String URL, TbKubeConfContDock tkccd) {
		Map<String, Docker> map = new HashMap<>();
		URL += tkccd.getUuid();
		logger.info("parseFromObject URL's " + URL);
		ResponseEntity<String> response = rest.exchange(URL, HttpMethod.GET, null, String.class);
		String vmes = response.getBody();
		Docker docker = JSONObject.parseObject(vmes, Docker.class);
		map.put(tkccd.getUuid(), docker);
		return map;
	}

	// 解析docker1.12容器数据
	public Map<String, Docker> parseFromMap(RestTemplate rest, String URL, TbKubeConfContDock tkccd) {
		Map<String, Docker> map = new HashMap<>();
		URL += tkccd.getUuid();
		logger.info("parseFromMap URL's " + URL);
		ResponseEntity<String> response = rest.exchange(URL, HttpMethod.GET, null, String.class);
		String vmes = response.getBody();
		HashMap<String, Docker> docker = JSONObject.parseObject(vmes, new TypeReference<HashMap<String, Docker>>() {
		});
		// With several entries, which one counts as first follows HashMap iteration order, not the
		// order in the response.
		map.put(tkccd.getUuid(), docker.get(docker.keySet().iterator().next()));

		return map;
	}

	// 批量插入采集到的 dockers各数据项
	public void save(Map<String, Docker> ds, String deviceIP) {
		Optional.ofNullable(ds.values()).ifPresent(docks -> {
			// 并行流写入，需线程安全
			List<TbKubePerfDocker> tkpdList = Collections.synchronizedList(new ArrayList<TbKubePerfDocker>());
			List<TbKubePerfDockFileSystem> tkpdfsList = Collections.synchronizedList(new ArrayList<TbKubePerfDockFileSystem>());
			List<TbKubePerfDockNetworkInterface> tkpdniList = Collections.synchronizedList(new ArrayList<TbKubePerfDockNetworkInterface>());
			docks.stream().parallel().forEach(value -> {
				// The JSON round trip builds a separate Docker instance from the fetched one
				// before conversion.
				Docker dock = JSONObject.parseObject(JSON.toJSONString(value), Docker.class);

				// Dockers info
				TbKubePerfDocker tkpd = new TbKubePerfDocker(dock, deviceIP);
				tkpdList.add(tkpd);

				// Docker FileSystem
				List<TbKubePerfDockFileSystem> tkpdfs = new DockerFileSystem(dock, deviceIP).getFSs();
				// A null list from the converter is skipped; the same holds for network interfaces
				// below.
				if (tkpdfs != null)
					tkpdfsList.addAll(tkpdfs);

				// Docker Network Interface
				List<TbKubePerfDockNetworkInterface> tkpdni = new DockerNetworkInterface(dock, deviceIP).getIFs();
				if (tkpdni != null)
					tkpdniList.addAll(tkpdni);
			});

			// Each of the three batch inserts runs only when its list has rows, so an empty pass
			// issues no insert.
			if (tkpdList.size() > 0)
				new TbKubePerfDockersDao().batchInsertDockersInfo(tkpdList);

			if (tkpdfsList.size() > 0)
				new TbKubePerfDockersDao().batchInsertDockersFileSystem(tkpdfsList);

			if (tkpdniList.size() > 0)
				new TbKubePerfDockersDao().batchInsertDockersNetworkInterface(tkpdniList);
		});
	}
	// 写入KPI详细表
	public void writeswap(Map<String, Docker> ds, String deviceIP) {
		for (String key : ds.keySet()) {

			Docker dock = JSONObject.parseObject(JSON.toJSONString(ds.get(key)), Docker.class);
			// Dockers atokpi
			Vector<TbAtoKpidetail> tkpdKPISet = TbKubePerfDocker.convert(dock, deviceIP);
			CreateSwapFile.getInstance().writeKPI2file(tkpdKPISet);
			// Docker FileSystem
			Vector<TbAtoKpidetail> dfKPISet = DockerFileSystem.convert(dock, deviceIP);
			if (!dfKPISet.isEmpty())
				CreateSwapFile.getInstance().writeKPI2file(dfKPISet);
			// Docker Network Interface
			Vector<TbAtoKpidetail> dniKPISet = DockerNetworkInterface.convert(dock, deviceIP);
			if (!dniKPISet.isEmpty())
				CreateSwapFile.getInstance().writeKPI2file(dniKPISet);

		}
	}
}
