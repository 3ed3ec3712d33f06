/*
 * The network figures of one stats sample: one NetworkIf entry per interface, each with its byte
 * counts.
 */
package com.ralreno.kubernetes.domain.containers;

import java.util.List;

public class StatsNetwork {
	private List<NetworkIf> interfaces;

	public List<NetworkIf> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(List<NetworkIf> interfaces) {
		this.interfaces = interfaces;
	}
}
