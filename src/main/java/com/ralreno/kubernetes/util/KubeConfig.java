/*
 * Loads kubernetes.properties once, when the class is first used. It exposes the pod list URL, the
 * scan interval and the swap file path as constants. It also holds the fixed unit class prefixes
 * and KPI ids that go into swap file lines.
 */
package com.ralreno.kubernetes.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from kubernetes.properties on the classpath, and the KPI ids of the swap file.
 */
public class KubeConfig {

	/**
	 * Must stay above the constants that read it. Static fields initialize in textual order, so if
	 * this line moved below them, props would still be null when they call getProperty.
	 */
	private static Properties props = loadProperties();

	/** URL of the pod list. */
	public static final String MASTER_HOST_API = props.getProperty("k8s.api.url");

	/** Seconds between two passes of a collector. */
	public static final int SCAN_FREQUENCY = Integer.parseInt(props.getProperty("scan.frequency").trim());

	/** The file that CreateSwapFile appends KPI rows to. */
	public static final String SWAP_FILE = props.getProperty("swap.file");

	/**
	 * Prefixes of the swap file's unit ids. The tests expect ids such as
	 * KUBE-CONTAINER-10:<node>-TOTAL for nodes and KUBE-DOCKER-10:<id prefix>-TOTAL for docker
	 * containers.
	 */
	public static final String CONTAINER_KBP_CLASS = "KUBE-CONTAINER";
	public static final String DOCKER_KBP_CLASS = "KUBE-DOCKER";

	/**
	 * KPI ids written as the second field of each swap line. The tests expect the KPI_FS_ and
	 * KPI_IF_ ids on both node and docker rows, with the docker rows told apart only by their unit
	 * id.
	 */
	public static final String KPI_FS_NAME = "FS_NAME";
	public static final String KPI_FS_CAPACITY = "FS_CAPACITY";
	public static final String KPI_FS_USAGE = "FS_USAGE";
	public static final String KPI_FS_USAGE_PERC = "FS_USAGE_PERC";
	public static final String KPI_IF_NAME = "IF_NAME";
	public static final String KPI_IF_TXBYTESPERSEC = "IF_TXBYTESPERSEC";
	public static final String KPI_IF_RXBYTESPERSEC = "IF_RXBYTESPERSEC";
	public static final String KPI_CONTAINER_DEVICE = "CONTAINER_DEVICE";
	public static final String KPI_MEM_CAPACITY = "MEM_CAPACITY";
	public static final String KPI_CPU_USAGE_PERC = "CPU_USAGE_PERC";
	public static final String KPI_MEM_USAGE = "MEM_USAGE";
	public static final String KPI_MEM_USAGE_PERC = "MEM_USAGE_PERC";
	public static final String KPI_CPU_AVG_USAGE_PERC = "CPU_AVG_USAGE_PERC";
	public static final String KPI_MEM_AVG_USAGE_PERC = "MEM_AVG_USAGE_PERC";
	public static final String KPI_DOCKER_DEVICE = "DOCKER_DEVICE";
	public static final String KPI_DOCKER_NAME = "DOCKER_NAME";
	public static final String KPI_DOCKER_UUID = "DOCKER_UUID";
	public static final String KPI_DOCKER_NAMESPACE = "DOCKER_NAMESPACE";
	public static final String KPI_DOCKER_CREATIONTIME = "DOCKER_CREATIONTIME";
	public static final String KPI_DOCKER_IMAGE = "DOCKER_IMAGE";
	public static final String KPI_DOCKER_CPU_USAGE = "DOCKER_CPU_USAGE";
	public static final String KPI_DOCKER_CPU_USAGE_PERC = "DOCKER_CPU_USAGE_PERC";
	public static final String KPI_DOCKER_MEM_USAGE = "DOCKER_MEM_USAGE";
	public static final String KPI_DOCKER_MEM_USAGE_PERC = "DOCKER_MEM_USAGE_PERC";

	private static Properties loadProperties() {
		Properties p = new Properties();
		try (InputStream in = KubeConfig.class.getResourceAsStream("/kubernetes.properties")) {
			p.load(in);
		} catch (IOException e) {
			// An unreadable file stops class loading. A missing or non-numeric scan.frequency
			// likewise fails during static initialization, in trim or parseInt, so no constant is
			// ever seen half set.
			throw new ExceptionInInitializerError(e);
		}
		return p;
	}
}
