package com.ralreno.kubernetes.coll;

import static com.ralreno.kubernetes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.dto.ContainerNetworkInterface;
import com.ralreno.kubernetes.dto.TbKubePerfContCpuMem;
import com.ralreno.kubernetes.util.Formater;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CollNodesTest {

	@Test
	public void onePassStoresTheNodeFiguresInThreeTables() throws Exception {
		exec("delete from tb_kube_perf_cont_cpu_mem; delete from tb_kube_perf_cont_file_system;"
				+ " delete from tb_kube_perf_cont_network_interface");
		startStub();
		// 127.0.0.3 answers 404 (the stand-in has no data for it); the node after it is still read.
		CollK8sConfig.nodeIps.addAll(Arrays.asList("127.0.0.3", NODE1));
		startDaemon(new CollNodes());

		// 8e9 ns of CPU in 10 s on 4 cores; 2 GiB used of 8 GiB.
		assertEquals(Collections.singletonList(NODE1 + " 2048 20 25 8192"), awaitRows(
				"select distinct device, mem_usage, cpu_perc_usage, mem_perc_usage, mem_capacity from tb_kube_perf_cont_cpu_mem", 1));
		assertEquals(Arrays.asList(NODE1 + " /dev/sda1 100.00 30.00 30", NODE1 + " /dev/sdb1 50.00 5.00 10"), awaitRows(
				"select distinct device, fs_name, fs_capacity, fs_usage, fs_usage_perc from tb_kube_perf_cont_file_system order by fs_name", 2));
		assertEquals(Arrays.asList(NODE1 + " docker0 500 1000", NODE1 + " eth0 5000 10000"), awaitRows(
				"select distinct device, if_name, tx_bytes_per_second, rx_bytes_per_second from tb_kube_perf_cont_network_interface order by if_name", 2));
	}

	@Test
	public void formaterRules() {
		assertEquals("30.00", Formater.convertIntervalSize(32212254720d, 1024));
		assertEquals("0.01", Formater.convertIntervalSize(10737418d, 1024));
		assertEquals("2.35", Formater.formatDecimalByScale("2.345", 2));
		assertEquals("17592186044416.00", Formater.formatDecimalByScale("1.7592186044416E13", 2));
		assertEquals("127.0.0.1", Formater.neatenunitid("127.0.0.1"));
		assertEquals("dev_mapper_docker_8_1_262_4a1f", Formater.neatenunitid("/dev/mapper/docker-8:1-262-4a1f"));
		assertTrue(Formater.getNowTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void cpuAndMemoryArithmetic() throws Exception {
		Containers cs = read(NODE1 + "/containers.json", Containers.class);
		// Samples 10 s apart on 4 cores: 8e9 ns is 20 %.
		assertEquals(20, new TbKubePerfContCpuMem(cs, NODE1).getCpuPercUsage());

		// A timestamp that does not parse leaves one second and one core: 8e9 ns is 800 %.
		for (ContainersStats stat : cs.getStats())
			stat.setTimestamp("not a time");
		TbKubePerfContCpuMem perSample = new TbKubePerfContCpuMem(cs, NODE1);
		assertEquals(800, perSample.getCpuPercUsage());

		// Samples 0.8 s apart, within one whole second: 8e9 ns on 4 cores is 250 %, 50000 bytes 62500 a second.
		cs = read(NODE1 + "/containers.json", Containers.class);
		cs.getStats().get(0).setTimestamp("2026-12-17T10:00:05.100000000+08:00");
		cs.getStats().get(1).setTimestamp("2026-12-17T10:00:05.900000000+08:00");
		assertEquals(250, new TbKubePerfContCpuMem(cs, NODE1).getCpuPercUsage());
		assertEquals(62500, new ContainerNetworkInterface(cs, NODE1).getIFs().get(0).getTxBytesPerSecond());

		// Memory percent is cut down to a whole number: 2 GiB of 6 GiB is 33.
		cs.getSpec().getMemory().setLimit(6442450944d);
		assertEquals(33, new TbKubePerfContCpuMem(cs, NODE1).getMemPercUsage());
	}
}
