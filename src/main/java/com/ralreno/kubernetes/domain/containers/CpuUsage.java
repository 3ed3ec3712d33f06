package com.ralreno.kubernetes.domain.containers;

import java.util.List;

/**
 * Cumulative CPU time in nanoseconds, in all and per core.
 */
public class CpuUsage {
	private long total;
	private List<Long> perCpuUsage;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<Long> getPerCpuUsage() {
		return perCpuUsage;
	}

	public void setPerCpuUsage(List<Long> perCpuUsage) {
		this.perCpuUsage = perCpuUsage;
	}
}
