package com.ralreno.cmap.ei.kubernetes.pojo.pod;

/**
 * containerID reads 'docker://<id>'; ready is kept as the text 'true' or 'false'.
 */
public class ContainerStatus {
	private String containerID;
	private String ready;

	public String getContainerID() {
		return containerID;
	}

	public void setContainerID(String containerID) {
		this.containerID = containerID;
	}

	public String getReady() {
		return ready;
	}

	public void setReady(String ready) {
		this.ready = ready;
	}
}
