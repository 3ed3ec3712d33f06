/*
 * Tests the docker collector and the TbKubePerfDocker arithmetic. The first test fills
 * CollK8sConfig's static node and container collections by hand, runs CollDockers as a daemon
 * thread against the KubeStub hosts, and polls MariaDB until the three docker tables hold the
 * expected rows. The other two tests read one docker's JSON sample and check its memory and CPU
 * percents directly. Entries added to the static collections stay there for the rest of the JVM.
 */
package com.ralreno.kubernetes.coll;

import static com.ralreno.kubernetes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.domain.dockers.DockerStats;
import com.ralreno.kubernetes.dto.TbKubeConfContDock;
import com.ralreno.kubernetes.dto.TbKubePerfDocker;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class CollDockersTest {

	@Test
	public void onePassOverADocker111AndADocker112NodeStoresThreeTables() throws Exception {
		// Empties the tables so the distinct rows below can only come from this run.
		exec("delete from tb_kube_perf_docker; delete from tb_kube_perf_dock_file_system;"
				+ " delete from tb_kube_perf_dock_network_interface");
		startStub();
		// The two runtime versions match the two name forms asserted below: /docker/<id> on the
		// 1.11 node and /system.slice/docker-<id>.scope on the 1.12 node.
		CollK8sConfig.nodeContainerRuntimeVersion.put(NODE1, "docker://1.11.2");
		CollK8sConfig.nodeContainerRuntimeVersion.put(NODE2, "docker://1.12.6");
		CollK8sConfig.nodeIpContainerIdRel.addAll(Arrays.asList(new TbKubeConfContDock(NODE1, DOCKER11),
				new TbKubeConfContDock(NODE2, DOCKER12_API), new TbKubeConfContDock(NODE2, DOCKER12_CACHE)));
		// A third node whose container answers 404.
		CollK8sConfig.nodeContainerRuntimeVersion.put("127.0.0.3", "docker://1.11.2");
		// No row is expected for this node, yet the other nodes' rows must still arrive.
		CollK8sConfig.nodeIpContainerIdRel.add(new TbKubeConfContDock("127.0.0.3", DOCKER11));
		CollK8sConfig.nodeIps.addAll(Arrays.asList(NODE1, NODE2, "127.0.0.3"));
		// Taken before the thread starts, so the elapsed time bounds how many passes could have
		// run.
		long start = System.currentTimeMillis();
		startDaemon(new CollDockers());

		// cpu_usage_total is the newest sample's; CPU % is its rise over the 10 s between the samples.
		assertEquals(Arrays.asList(
				NODE1 + " " + DOCKER11 + " /docker/" + DOCKER11 + " nginx:1.25 42500000000 128 25 25",
				NODE2 + " " + DOCKER12_API + " /system.slice/docker-" + DOCKER12_API + ".scope example/api:3.1 96000000000 768 75 60",
				NODE2 + " " + DOCKER12_CACHE + " /system.slice/docker-" + DOCKER12_CACHE + ".scope redis:7.2 13000000000 64 25 10"),
				awaitRows("select distinct device, uuid, name, image, cpu_usage_total, mem_usage, mem_perc_usage, cpu_perc_usage"
						+ " from tb_kube_perf_docker order by device, uuid", 3));
		// Sizes are two-decimal figures and the percent is whole: 1.00 used of 10.00 gives 10.
		assertEquals(Arrays.asList(
				NODE1 + " " + DOCKER11 + " /dev/mapper/docker-8:1-262-4a1f0c9e2b7d 10.00 1.00 10",
				NODE2 + " " + DOCKER12_API + " /dev/mapper/docker-253:1-1310-b5d41c8e2f7a 10.00 1.00 10",
				NODE2 + " " + DOCKER12_CACHE + " /dev/mapper/docker-253:1-1310-e8c3b2a1f0e9 10.00 1.00 10"),
				awaitRows("select distinct device, uuid, fs_name, fs_capacity, fs_usage, fs_usage_perc"
						+ " from tb_kube_perf_dock_file_system order by device, uuid", 3));
		// Byte rises over the 10 s between the samples.
		assertEquals(Arrays.asList(NODE1 + " " + DOCKER11 + " eth0 500 1000", NODE2 + " " + DOCKER12_API + " eth0 1200 2400",
				NODE2 + " " + DOCKER12_CACHE + " eth0 1200 2400"),
				awaitRows("select distinct device, uuid, if_name, tx_bytes_per_second, rx_bytes_per_second"
						+ " from tb_kube_perf_dock_network_interface order by device, uuid", 3));
		// Despite the 404, each pass ends with its 1 s sleep: one row a pass, one pass a second.
		Thread.sleep(2000);
		// Counts all of NODE1's rows, not distinct ones. With one row a pass, this is the number
		// of passes.
		int stored = rows("select uuid from tb_kube_perf_docker where device = '" + NODE1 + "'").size();
		// The +1 allows for the pass that starts at once. For example, after 5.4 s, 5400 / 1000 =
		// 5, so up to 6 rows pass.
		assertTrue(stored + " rows", stored <= (System.currentTimeMillis() - start) / 1000 + 1);
	}

	@Test
	public void memoryPercentWithoutALimitIsTakenAgainstTheNodeUpToOneHundred() throws Exception {
		// Parsed straight from the sample JSON, with no collector or database involved.
		Docker web = read(NODE1 + "/containers/docker/" + DOCKER11 + ".json", Docker.class);
		// 128 MiB of its 512 MiB limit.
		assertEquals(25, new TbKubePerfDocker(web, NODE1).getMemPercUsage());

		// With has_memory false, the container's own limit no longer counts and the node's limit
		// is expected instead.
		web.getSpec().setHas_memory(false);
		Containers node = read(NODE1 + "/containers.json", Containers.class);
		// allContainers is private and static in CollNodes, so it is set by reflection with a null
		// target. This lets the node sample act as the node's figures without running CollNodes.
		Field allContainers = CollNodes.class.getDeclaredField("allContainers");
		allContainers.setAccessible(true);
		allContainers.set(null, node);
		// 128 MiB of the node's 2 GiB once the node's limit is set to that.
		node.getSpec().getMemory().setLimit(2048d * 1024 * 1024);
		// 128 of 2048 MiB is 6.25, cut down to 6.
		assertEquals(6, new TbKubePerfDocker(web, NODE1).getMemPercUsage());
		node.getSpec().getMemory().setLimit(64d * 1024 * 1024);
		// 128 of 64 MiB is 200, capped at 100.
		assertEquals(100, new TbKubePerfDocker(web, NODE1).getMemPercUsage());
	}

	@Test
	public void cpuPercentComesFromTheMillisecondsBetweenTheTwoTimestamps() throws Exception {
		Docker web = read(NODE1 + "/containers/docker/" + DOCKER11 + ".json", Docker.class);
		// Index 0 is the earlier sample and index 1 the later. Only their timestamps change below,
		// so the CPU rise stays the same.
		DockerStats pre = web.getStats().get(0);
		DockerStats cru = web.getStats().get(1);
		// 2.5e9 ns in 1.25 s is 200 %, whatever the zone offset.
		pre.setTimestamp("2026-12-17T10:00:00.250000000+08:00");
		cru.setTimestamp("2026-12-17T10:00:01.500000000+08:00");
		assertEquals(200, new TbKubePerfDocker(web, NODE1).getCpuPercUsage());
		// If the offset were applied, this change would move the later sample by eight hours. The
		// unchanged 200 shows the milliseconds are taken from the local time fields alone.
		cru.setTimestamp("2026-12-17T10:00:01.500000000+00:00");
		assertEquals(200, new TbKubePerfDocker(web, NODE1).getCpuPercUsage());
		// A Z suffix parses too and gives the same 1.25 s.
		cru.setTimestamp("2026-12-17T10:00:01.500000000Z");
		assertEquals(200, new TbKubePerfDocker(web, NODE1).getCpuPercUsage());
	}
}
