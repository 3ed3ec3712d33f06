/*
 * Polls each node address in CollK8sConfig.nodeIps in an endless loop. For each node it fetches
 * container statistics JSON over HTTP on port 4194, parses it into a Containers object and stores
 * it in the static allContainers. It then hands that object to save, which writes CPU/memory,
 * filesystem and network-interface rows through TbKubePerfContainersDao. The thread sleeps
 * SCAN_FREQUENCY seconds after each full pass. getMemoryCapacity and getAllContainers read the
 * last successfully fetched node, and writeswap turns the same data into KPI records for
 * CreateSwapFile instead of the database.
 */
package com.ralreno.kubernetes.coll;

import com.alibaba.fastjson.JSON;
import com.ralreno.kubernetes.dao.TbKubePerfContainersDao;
import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.domain.containers.NetworkIf;
import com.ralreno.kubernetes.dto.ContainerFileSystem;
import com.ralreno.kubernetes.dto.ContainerNetworkInterface;
import com.ralreno.kubernetes.dto.TbAtoKpidetail;
import com.ralreno.kubernetes.dto.TbKubePerfContCpuMem;
import com.ralreno.kubernetes.dto.TbKubePerfContFileSystem;
import com.ralreno.kubernetes.dto.TbKubePerfContNetworkInterface;
import com.ralreno.kubernetes.util.CreateSwapFile;
import com.ralreno.kubernetes.util.KubeConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class CollNodes implements Runnable {
	private static Logger logger = Logger.getLogger(CollNodes.class);
	/**
	 * Static, so every CollNodes instance sees the same value. It is null until the first fetch
	 * succeeds, and it is replaced once per node rather than once per pass.
	 */
	private static Containers allContainers = null;
	
	@Override
	public void run() {
		logger.info("==========Begin coll kubernetes's Nodes========== ");
		while (true) {
			// An exception from one node is logged and the pass goes on with the next node.
			try {
				for (String deviceIP : CollK8sConfig.nodeIps) {
					try {
						allContainers = getKubeContainers(deviceIP);
						save(allContainers, deviceIP);
					} catch (Exception e) {
						logger.error("Exception while coll node " + deviceIP, e);
					}
				}
				// The sleep runs once per pass over all nodes, not once per node. 1000L makes the
				// millisecond product a long, so SCAN_FREQUENCY 60 gives 60000 ms.
				Thread.sleep(1000L*KubeConfig.SCAN_FREQUENCY);
			} catch (Exception e) {
				// Only the node iteration or the sleep lands here. An interrupt during the sleep
				// is logged, and the loop restarts at once without sleeping.
				logger.error("Exception while run " + CollNodes.class.getSimpleName(), e);
			}
		}
	}

	private Containers getKubeContainers(String deviceIP) {
	
		String URL = "http://" + deviceIP + ":4194/api/v1.3/containers";
		// 2、声明请求
		logger.info("Kubernetes RESTFull getKubeContainers " + URL);
		// A new RestTemplate is built on every call. Its default error handler throws on a 4xx or
		// 5xx reply, and the per-node catch in run logs that exception.
		RestTemplate rest = new RestTemplate();
		ResponseEntity<String> response = rest.exchange(URL, HttpMethod.GET,
				null, String.class);
		String vmes = response.getBody();// 3、得到返回的字符串
		Containers cs = JSON.parseObject(vmes, Containers.class);
		return cs;
	}

	private void showContainersStatsInfo(Containers cs) {
		Double memoryLimit = cs.getSpec().getMemory().getLimit();
		for (ContainersStats cStat : cs.getStats()) {
			String cStatTimestamp = cStat.getTimestamp();
			long cStatMemoryUsage = cStat.getMemory().getUsage();
			long cStatMemoryWorkingSet = cStat.getMemory().getWorkingSet();
			// Dividing the long usage by the Double limit is floating-point, and the cast
			// truncates, so 536870912 of 2147483648 gives 25.
			int memUsage = (int) ((cStatMemoryUsage / memoryLimit) * 100);
			logger.info("cStatTimestamp " + cStatTimestamp + "; cStatMemoryUsage " + cStatMemoryUsage
					+ "[" + cStatMemoryUsage / 1024 / 1024 + "]" + "; cStatMemoryWorkingSet "
					+ cStatMemoryWorkingSet / 1024 / 1024 + ", memUsage " + memUsage);
		}
	}

	private void showSingleContainersStatsInfo(Containers cs, String deviceIP) {
		// At least two samples are needed: the last is taken as current and the one before it as
		// previous.
		ContainersStats cruStat = cs.getStats().get(cs.getStats().size() - 1);
		ContainersStats preStat = cs.getStats().get(cs.getStats().size() - 2);
		int subSecond = 1;
		try {
			// The pattern stops at whole seconds, and parse ignores any trailing fraction or zone,
			// so subSecond is the gap in whole seconds. It stays 1 if either timestamp fails to
			// parse.
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String cruStatTimestamp = cruStat.getTimestamp(); // 当前时间
			String preStatTimestamp = preStat.getTimestamp(); // 上一次采样时间
			subSecond = (int) ((sFormat.parse(cruStatTimestamp).getTime() - sFormat
					.parse(preStatTimestamp).getTime()) / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Double memoryLimit = cs.getSpec().getMemory().getLimit();
		long cStatMemoryUsage = cruStat.getMemory().getUsage();
		int memUsage = (int) ((cStatMemoryUsage / memoryLimit) * 100);
		// The delta of the total counter is divided by 10,000,000, then by the seconds between
		// samples, then by the number of per-CPU entries. For example, 4,000,000,000 over 2 s with
		// 4 entries gives 400 / 2 / 4 = 50.
		int cpuPercUsage = (int) (((cruStat.getCpu().getUsage().getTotal() - preStat.getCpu().getUsage().getTotal())
				/ 10000000 / subSecond) / cruStat.getCpu().getUsage().getPerCpuUsage().size());
		logger.info(new Date() + ", deviceIP: " + deviceIP + ", cpuPercUsage: " + cpuPercUsage + ", memUsagePerc: " + memUsage);

		//显示容器额外信息
		if (cs.getSpec().isHasNetwork()) {
			// Interfaces are paired by index, so the previous sample must list at least as many
			// interfaces, in the same order.
			for (int i = 0; i < cruStat.getNetwork().getInterfaces().size(); i++) {
				NetworkIf cruNif = cruStat.getNetwork().getInterfaces().get(i);
				NetworkIf preNif = preStat.getNetwork().getInterfaces().get(i);
				// The factors 1000 * 1000000 / 1000000000 cancel to 1, so the rate is the byte
				// delta divided by subSecond. For example, 30000 bytes over 10 s gives 3000.
				long txBytesPerSecond = (((cruNif.getTxBytes() - preNif.getTxBytes()) * 1000 * 1000000) / 1000000000) / subSecond;
				long rxBytesPerSecond = (((cruNif.getRxBytes() - preNif.getRxBytes()) * 1000 * 1000000) / 1000000000) / subSecond;
				logger.info(cruStat.getTimestamp() + " " + cruNif.getName() + " " + txBytesPerSecond + " " + rxBytesPerSecond);
			}
		}
	}

	/**
	 * Each DAO method catches and logs its own exceptions, so a failed CPU/memory insert does not
	 * stop the filesystem or network inserts.
	 */
	public void save(Containers cs, String deviceIP){
		TbKubePerfContCpuMem tkpccm = new TbKubePerfContCpuMem(cs, deviceIP);
		new TbKubePerfContainersDao().insertContainersCpuMem(tkpccm);

		List<TbKubePerfContFileSystem> tkpcfs = new ContainerFileSystem(cs, deviceIP).getFSs();
		new TbKubePerfContainersDao().insertContainersFileSystem(tkpcfs);

		List<TbKubePerfContNetworkInterface> tkpcnis = new ContainerNetworkInterface(cs, deviceIP).getIFs();
		new TbKubePerfContainersDao().insertContainersNetworkInterface(tkpcnis);
	}
	public void writeswap(Containers cs, String deviceIP){
		Vector<TbAtoKpidetail> tkpccmKPISet = TbKubePerfContCpuMem.convert(cs, deviceIP);
		CreateSwapFile.getInstance().writeKPI2file(tkpccmKPISet);
		Vector<TbAtoKpidetail> tkpcfsKPISet = ContainerFileSystem.convert(cs, deviceIP);
		CreateSwapFile.getInstance().writeKPI2file(tkpcfsKPISet);
		Vector<TbAtoKpidetail> tkpcnisKPISet = ContainerNetworkInterface.convert(cs, deviceIP);
		CreateSwapFile.getInstance().writeKPI2file(tkpcnisKPISet);
	}
	
	public Double getMemoryCapacity(){
		// allContainers starts null, so this throws NullPointerException until a fetch has
		// succeeded.
		return allContainers.getSpec().getMemory().getLimit();
	}
	
	public Containers getAllContainers(){
		return allContainers;
	}
	
	/**
	 * Only the averaged CPU and memory percentages are written here, with no filesystem or network
	 * KPIs.
	 */
	public void writeswap(int avgCpuPercUsage, int avgMemPercUsage, String deviceIP){
		Vector<TbAtoKpidetail> tkpccmKPISet = TbKubePerfContCpuMem.convertAvg(avgCpuPercUsage, avgMemPercUsage, deviceIP);
		CreateSwapFile.getInstance().writeKPI2file(tkpccmKPISet);
	}
}
