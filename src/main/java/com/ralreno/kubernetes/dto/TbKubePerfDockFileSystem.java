package com.ralreno.kubernetes.dto;

/**
 * A container's filesystem: the node's row plus the container's uuid.
 */
public class TbKubePerfDockFileSystem extends TbKubePerfContFileSystem {
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
