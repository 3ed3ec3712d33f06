/*
 * Calls the writeswap methods of CollNodes and CollDockers directly on sample JSON and checks the
 * swap file they leave behind. It checks the line count and a set of expected unit id, KPI id and
 * value triples. No collector thread or database is involved.
 */
package com.ralreno.kubernetes.coll;

import static com.ralreno.kubernetes.TestSupport.*;
import static com.ralreno.kubernetes.util.KubeConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.dockers.Docker;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WriteswapTest {

	@Test
	public void writeswapLeavesOneLinePerKpiInTheSwapFile() throws Exception {
		// Deleting first makes the count below cover only this test's lines, since CreateSwapFile
		// appends.
		Files.deleteIfExists(Paths.get(SWAP_FILE));
		new CollNodes().writeswap(read(NODE1 + "/containers.json", Containers.class), NODE1);
		// 35 and 45 become the CPU and memory average rows, checked below as 35.00 and 45.00.
		new CollNodes().writeswap(35, 45, NODE1);
		new CollDockers().writeswap(Collections.singletonMap(DOCKER11,
				read(NODE1 + "/containers/docker/" + DOCKER11 + ".json", Docker.class)), NODE1);

		// Each line is UNIT_ID|KPI_ID|KPI_VALUE|CLL_TIME; the time is left out here.
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(SWAP_FILE))) {
			// Checks that each line has four fields and a time in getNowTime's format before the
			// time is cut off.
			assertTrue(line, line.matches("[^|]+\\|[^|]+\\|[^|]+\\|\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
			lines.add(line.substring(0, line.lastIndexOf('|')));
		}
		// The node: 5 CPU and memory rows, 4 for each of 2 filesystems, 3 for each of 2 interfaces;
		// then 2 averages; then the docker's 10 rows, 4 for its filesystem and 3 for its interface.
		assertEquals(5 + 8 + 6 + 2 + 10 + 4 + 3, lines.size());
		// Unit ids are the class prefix, then -1 and a digit for the figure kind (0 TOTAL, 1 CPU,
		// 2 MEMORY, 3 filesystem, 6 interface). A colon follows, then the node or a docker id
		// prefix, a dash and the part's name.
		String node = CONTAINER_KBP_CLASS + "-1";
		String docker = DOCKER_KBP_CLASS + "-1";
		String[] expected = {
				node + "0:127.0.0.1-TOTAL|" + KPI_MEM_CAPACITY + "|8192.00",
				node + "1:127.0.0.1-CPU|" + KPI_CPU_USAGE_PERC + "|20.00",
				node + "2:127.0.0.1-MEMORY|" + KPI_MEM_USAGE_PERC + "|25.00",
				node + "3:127.0.0.1-dev_sda1|" + KPI_FS_CAPACITY + "|100.00",
				node + "3:127.0.0.1-dev_sda1|" + KPI_FS_USAGE_PERC + "|30.00",
				// Byte rises over the 10 s between the samples.
				node + "6:127.0.0.1-eth0|" + KPI_IF_TXBYTESPERSEC + "|5000.00",
				node + "1:127.0.0.1-CPU|" + KPI_CPU_AVG_USAGE_PERC + "|35.00",
				node + "2:127.0.0.1-MEMORY|" + KPI_MEM_AVG_USAGE_PERC + "|45.00",
				docker + "0:4a1f0c9e2b-TOTAL|" + KPI_DOCKER_UUID + "|" + DOCKER11,
				docker + "1:4a1f0c9e2b-CPU|" + KPI_DOCKER_CPU_USAGE + "|42500000000.00",
				docker + "2:4a1f0c9e2b-MEMORY|" + KPI_DOCKER_MEM_USAGE_PERC + "|25.00",
				docker + "3:4a1f0c9e2b-dev_mapper_docker_8_1_262_4a1f0c9e2b7d|" + KPI_FS_USAGE_PERC + "|10.00",
				docker + "6:4a1f0c9e2b-eth0|" + KPI_IF_RXBYTESPERSEC + "|1000.00" };
		// Checks containment only, so line order and the unlisted lines are free; the count above
		// fixes how many lines there are.
		for (String line : expected)
			assertTrue(line, lines.contains(line));
	}
}
