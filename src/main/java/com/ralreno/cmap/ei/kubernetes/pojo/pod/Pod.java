/*
 * A pod as parsed from the pod list, reduced to its status.
 */
package com.ralreno.cmap.ei.kubernetes.pojo.pod;

public class Pod {
	private PodStatus status;

	public PodStatus getStatus() {
		return status;
	}

	public void setStatus(PodStatus status) {
		this.status = status;
	}
}
