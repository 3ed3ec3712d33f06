package com.ralreno.kubernetes.domain.containers;

/**
 * A Double: an unlimited limit exceeds long.
 */
public class SpecMemory {
	private Double limit;

	public Double getLimit() {
		return limit;
	}

	public void setLimit(Double limit) {
		this.limit = limit;
	}
}
