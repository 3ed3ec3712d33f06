/*
 * Device name, capacity and usage of one filesystem in one sample. The stored usage percent is
 * usage over capacity, e.g. 30 of 100 gives 30.
 */
package com.ralreno.kubernetes.domain.containers;

/**
 * One filesystem, in bytes.
 */
public class StatsFileSystem {
	private String device;
	private long capacity;
	private long usage;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public long getCapacity() {
		return capacity;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	public long getUsage() {
		return usage;
	}

	public void setUsage(long usage) {
		this.usage = usage;
	}
}
