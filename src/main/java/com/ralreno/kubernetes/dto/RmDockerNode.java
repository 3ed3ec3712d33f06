package com.ralreno.kubernetes.dto;

/**
 * One row of table rm_docker_node: a node's internal IP and its container runtime version.
 */
public class RmDockerNode {
	private String internalip;
	private String containerruntimeversion;

	public String getInternalip() {
		return internalip;
	}

	public void setInternalip(String internalip) {
		this.internalip = internalip;
	}

	public String getContainerruntimeversion() {
		return containerruntimeversion;
	}

	public void setContainerruntimeversion(String containerruntimeversion) {
		this.containerruntimeversion = containerruntimeversion;
	}
}
