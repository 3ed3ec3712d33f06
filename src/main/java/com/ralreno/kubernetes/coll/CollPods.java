/*
 * Runs an endless polling loop on its own thread. Each pass stores the result of getKubePods in
 * allPods, passes it to save, then waits SCAN_FREQUENCY seconds.
 */
package com.ralreno.kubernetes.coll;

import com.ralreno.cmap.ei.kubernetes.pojo.pod.PodList;
import com.ralreno.kubernetes.util.KubeConfig;

import org.apache.log4j.Logger;
import org.springframework.core.NestedRuntimeException;

/**
 * Fetch, save, then sleep. An exception skips the sleep and retries at once.
 */
public class CollPods implements Runnable {
	private static Logger logger = Logger.getLogger(CollPods.class);
	private PodList allPods = null;
	
	private PodList getKubePods() throws NestedRuntimeException {
		return null;
	}

	public void save(PodList pl) {
	}

	@Override
	public void run() {
		logger.info("==========Begin coll kubernetes's pods========== ");
		while (true) {
			try {
				allPods = getKubePods();
				save(allPods);
				// 1000L keeps the millisecond product in long arithmetic.
				Thread.sleep(1000L*KubeConfig.SCAN_FREQUENCY);
			} catch (Exception e) {
				logger.error("Exception while run CollPods", e);
			}
		}
	}
}
