/*
 * Wraps the CPU usage of one stats sample in a CpuUsage.
 */
package com.ralreno.kubernetes.domain.containers;

public class StatsCpu {
	private CpuUsage usage;

	public CpuUsage getUsage() {
		return usage;
	}

	public void setUsage(CpuUsage usage) {
		this.usage = usage;
	}
}
