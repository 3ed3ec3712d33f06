/*
 * Tests the Kubernetes config collector. It loads node rows from stubs/nodes.sql, serves a failing
 * API first to check the pass interval, then serves the KubeStub pod list. It checks the
 * container-to-node rows and CollK8sConfig's static maps, and that deleting a node from
 * rm_docker_node drops it from nodeIps.
 */
package com.ralreno.kubernetes.coll;

import static com.ralreno.kubernetes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CollK8sConfigTest {

	@Test
	public void storesReadyContainersOfRunningPodsAndForgetsRemovedNodes() throws Exception {
		exec("delete from rm_docker_node; delete from tb_kube_conf_cont_dock");
		exec(new String(Files.readAllBytes(Paths.get("stubs/nodes.sql")), "UTF-8"));
		// While the API answers 500, each pass still ends with its 1 s sleep.
		AtomicInteger requests = new AtomicInteger();
		// Bound before the collector and KubeStub start, so the collector's first passes meet this
		// failing server.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0);
		failing.createContext("/", exchange -> {
			requests.incrementAndGet();
			// -1 sends no body, so each request fails fast with status 500.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		startDaemon(new CollK8sConfig());
		Thread.sleep(1500);
		failing.stop(0);
		// In 1.5 s, with a 1 s sleep after each failed pass, at most two requests arrive: one at
		// the start and one after the first sleep.
		assertTrue(requests.get() + " requests", requests.get() <= 2);
		startStub();

		// The pod list also holds a container that is not ready and a pod in phase Unknown.
		assertEquals(Arrays.asList(NODE1 + " " + DOCKER11, NODE2 + " " + DOCKER12_API, NODE2 + " " + DOCKER12_CACHE),
				awaitRows("select distinct device, uuid from tb_kube_conf_cont_dock order by device, uuid", 3));
		// The in-memory relation matches the three stored rows, one per ready container.
		assertEquals(3, CollK8sConfig.nodeIpContainerIdRel.size());
		assertEquals("docker://1.12.6", CollK8sConfig.nodeContainerRuntimeVersion.get(NODE2));

		exec("delete from rm_docker_node where internalip = '" + NODE2 + "'");
		// Polls up to 50 × 200 ms, i.e. 10 s, for a later pass to drop the deleted node.
		for (int i = 0; i < 50 && CollK8sConfig.nodeIps.size() > 1; i++)
			Thread.sleep(200);
		assertEquals(Collections.singletonList(NODE1), CollK8sConfig.nodeIps);
	}
}
