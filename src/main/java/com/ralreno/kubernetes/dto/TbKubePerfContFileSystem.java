/*
 * A node filesystem row. device names the node and fsName the filesystem. capacity and usage are
 * formatted sizes with two decimals, such as 100.00 and 30.00. TbKubePerfDockFileSystem extends it
 * with a container uuid.
 */
package com.ralreno.kubernetes.dto;

/**
 * One filesystem of a device: capacity and usage as formatted sizes, and the usage percent.
 */
public class TbKubePerfContFileSystem {
	private String device;
	private String fsName;
	private String capacity;
	private String usage;
	/**
	 * A whole number, e.g. 30 for a usage of 30.00 against a capacity of 100.00.
	 */
	private int fsUsagePerc;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getFsName() {
		return fsName;
	}

	public void setFsName(String fsName) {
		this.fsName = fsName;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public int getFsUsagePerc() {
		return fsUsagePerc;
	}

	public void setFsUsagePerc(int fsUsagePerc) {
		this.fsUsagePerc = fsUsagePerc;
	}
}
