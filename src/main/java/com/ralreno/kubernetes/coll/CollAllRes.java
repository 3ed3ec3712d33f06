/*
 * Starts the three collector workers on their own threads after a fixed ten-second delay. main
 * runs CollAllRes as a thread, and its run spawns the config, node and container collectors. The
 * collectors share no state here and are not joined. The config collector fills static fields that
 * the container collector reads.
 */
package com.ralreno.kubernetes.coll;

import java.util.Base64;

import org.apache.log4j.Logger;

public class CollAllRes extends Thread {

	private static Logger logger = Logger.getLogger(CollAllRes.class);

	/**
	 * Starts each collector on a separately named thread and returns at once. The three threads
	 * then run side by side, so there is no start order among them beyond the launch sequence.
	 */
	public void run() {
		// 从KubernetesApi 抓取Config
		new Thread(new CollK8sConfig(), "CollK8sConfig").start();
		// 从KubernetesApi 抓取nodes
		new Thread(new CollNodes(), "CollNodes").start();
		// 从集群 抓取Dockers
		new Thread(new CollDockers(), "CollDockers").start();
	}

	public static void main(String[] args) {
		try {
			// Ten seconds pass before anything is logged or started. If the wait is interrupted,
			// the stack trace is printed and startup goes on anyway.
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		String fozu = "KioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqKioqCiogICAgICAgICAgICAgICAgICAgICAgX29vT29vXyAgICAgICAgICAgICAgICAgICAgICAgIAoqICAgICAgICAgICAgICAgICAgICAgbzg4ODg4ODhvICAgICAgICAgICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgICAgICAgIDg4IiAuICI4OCAgICAgICAgICAgICAgICAgICAgIAoqICAgICAgICAgICAgICAgICAgICAgKHwgLV8tIHwpICAgICAgICAgICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgICAgICAgIE9cICA9ICAvTyAgICAgICAgICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgICAgIF9fX18vYC0tLSdcX19fXyAgICAgICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgICAuJyAgXFx8ICAgICB8Ly8gIGAuICAgICAgICAgICAgICAgIAoqICAgICAgICAgICAgICAgLyAgXFx8fHwgIDogIHx8fC8vICBcICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgLyAgX3x8fHx8IC06LSB8fHx8fC0gIFwgICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgfCAgIHwgXFxcICAtICAvLy8gfCAgIHwgICAgICAgICAgICAgCiogICAgICAgICAgICAgIHwgXF98ICAnJ1wtLS0vJycgIHwgICB8ICAgICAgICAgICAgICAKKiAgICAgICAgICAgICAgXCAgLi1cX18gIGAtYCAgX19fLy0uIC8gICAgICAgICAgICAgIAoqICAgICAgICAgICAgX19fYC4gLicgIC8tLS4tLVwgIGAuIC4gX18gICAgICAgICAgICAgIAoqICAgICAgICAgLiIiICc8ICBgLl9fX1xfPHw+Xy9fX18uJyAgPiciIi4gICAgICAgCiogICAgICAgIHwgfCA6ICBgLSBcYC47YFwgXyAvYDsuYC8gLSBgIDogfCB8ICAgICAgICAKKiAgICAgICAgXCAgXCBgLS4gICBcXyBfX1wgL19fIF8vICAgLi1gIC8gIC8gICAgICAKKiAgID09PT09PWAtLl9fX19gLS5fX19cX19fX18vX19fLi1gX19fXy4tJz09PT09PSAgICAKKiAgICAgICAgICAgICAgICAgICAgICAgYD0tLS09JyAgICAgICAgICAgICAgICAgICAgICAgCiogICBeXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl5eXl4gICAgIA==";
		// Decodes the Base64 text and logs the result as a banner on its own line, ahead of the
		// start message.
		logger.info("\n"+
				new String(Base64.getDecoder().decode(fozu)));
		logger.info("*****************CollAllRes start....*****************");
		// CollAllRes is itself a Thread, so start runs run on a new thread rather than in main.
		CollAllRes t = new CollAllRes();
		t.start();
	}

}
