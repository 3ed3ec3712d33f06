/*
 * The spec of a container: its memory limit, held in SpecMemory, and whether it has a network.
 * DockerSpec extends it.
 */
package com.ralreno.kubernetes.domain.containers;

public class ContainersSpec {
	private SpecMemory memory;
	private boolean hasNetwork;

	public SpecMemory getMemory() {
		return memory;
	}

	public void setMemory(SpecMemory memory) {
		this.memory = memory;
	}

	public boolean isHasNetwork() {
		return hasNetwork;
	}

	public void setHasNetwork(boolean hasNetwork) {
		this.hasNetwork = hasNetwork;
	}
}
