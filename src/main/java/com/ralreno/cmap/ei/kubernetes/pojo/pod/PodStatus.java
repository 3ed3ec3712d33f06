/*
 * A pod's status as parsed from the pod list. It holds the pod's phase and the IP of the host it
 * runs on. It also holds a list of ContainerStatus entries, each carrying a container id and its
 * readiness as text.
 */
package com.ralreno.cmap.ei.kubernetes.pojo.pod;

import java.util.List;

public class PodStatus {
	private String phase;
	private String hostIP;
	private List<ContainerStatus> containerStatuses;

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public List<ContainerStatus> getContainerStatuses() {
		return containerStatuses;
	}

	public void setContainerStatuses(List<ContainerStatus> containerStatuses) {
		this.containerStatuses = containerStatuses;
	}
}
