package com.ralreno.kubernetes.domain.containers;

import java.util.List;

/**
 * Container info of cAdvisor's API v1.3: the spec and the recent stats samples, oldest first.
 */
public class Containers {
	private ContainersSpec spec;
	private List<ContainersStats> stats;

	public ContainersSpec getSpec() {
		return spec;
	}

	public void setSpec(ContainersSpec spec) {
		this.spec = spec;
	}

	public List<ContainersStats> getStats() {
		return stats;
	}

	public void setStats(List<ContainersStats> stats) {
		this.stats = stats;
	}
}
