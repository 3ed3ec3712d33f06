/*
 * The memory figures of one stats sample: total usage and working set, each a byte count taken at
 * that sample.
 */
package com.ralreno.kubernetes.domain.containers;

/**
 * Memory in bytes.
 */
public class StatsMemory {
	private long usage;
	private long workingSet;

	public long getUsage() {
		return usage;
	}

	public void setUsage(long usage) {
		this.usage = usage;
	}

	public long getWorkingSet() {
		return workingSet;
	}

	public void setWorkingSet(long workingSet) {
		this.workingSet = workingSet;
	}
}
