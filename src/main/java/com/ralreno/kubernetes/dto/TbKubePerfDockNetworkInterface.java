package com.ralreno.kubernetes.dto;

/**
 * A container's network interface: the node's row plus the container's uuid.
 */
public class TbKubePerfDockNetworkInterface extends TbKubePerfContNetworkInterface {
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
