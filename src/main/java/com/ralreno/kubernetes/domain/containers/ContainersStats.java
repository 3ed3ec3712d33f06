/*
 * One timestamped stats sample holding the CPU, memory and network figures, plus one
 * StatsFileSystem per filesystem. DockerStats extends it without adding anything, so a docker
 * container's samples parse into the same shape as the root container's.
 */
package com.ralreno.kubernetes.domain.containers;

import java.util.List;

/**
 * One stats sample; cumulative figures count from the container's start.
 */
public class ContainersStats {
	/**
	 * Kept as the sample's text. The tests expect rates to come from the time between two samples'
	 * timestamps, so a change to its format reaches those rates.
	 */
	private String timestamp;
	private StatsCpu cpu;
	private StatsMemory memory;
	private StatsNetwork network;
	private List<StatsFileSystem> filesystem;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public StatsCpu getCpu() {
		return cpu;
	}

	public void setCpu(StatsCpu cpu) {
		this.cpu = cpu;
	}

	public StatsMemory getMemory() {
		return memory;
	}

	public void setMemory(StatsMemory memory) {
		this.memory = memory;
	}

	public StatsNetwork getNetwork() {
		return network;
	}

	public void setNetwork(StatsNetwork network) {
		this.network = network;
	}

	public List<StatsFileSystem> getFilesystem() {
		return filesystem;
	}

	public void setFilesystem(List<StatsFileSystem> filesystem) {
		this.filesystem = filesystem;
	}
}
