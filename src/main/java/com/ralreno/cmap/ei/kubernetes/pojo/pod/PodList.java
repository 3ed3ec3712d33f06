package com.ralreno.cmap.ei.kubernetes.pojo.pod;

import java.util.List;

/**
 * The pod list of the Kubernetes API.
 */
public class PodList {
	private List<Pod> items;

	public List<Pod> getItems() {
		return items;
	}

	public void setItems(List<Pod> items) {
		this.items = items;
	}
}
