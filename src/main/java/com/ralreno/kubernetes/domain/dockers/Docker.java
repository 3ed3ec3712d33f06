/*
 * A docker container as read from a node: its name, namespace, aliases, a DockerSpec and its
 * recent DockerStats samples. The tests parse one straight from a JSON file into this class. They
 * then build a TbKubePerfDocker from it, and its CPU percent changes when the timestamps of stats
 * 0 and 1 change.
 */
package com.ralreno.kubernetes.domain.dockers;

import java.util.List;

/**
 * A docker container as cAdvisor's API v1.3 gives it; aliases hold its name and its id.
 */
public class Docker {
	private String name;
	private String namespace;
	private List<String> aliases;
	private DockerSpec spec;
	private List<DockerStats> stats;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public DockerSpec getSpec() {
		return spec;
	}

	public void setSpec(DockerSpec spec) {
		this.spec = spec;
	}

	public List<DockerStats> getStats() {
		return stats;
	}

	public void setStats(List<DockerStats> stats) {
		this.stats = stats;
	}
}
