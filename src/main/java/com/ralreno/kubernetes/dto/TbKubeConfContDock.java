package com.ralreno.kubernetes.dto;

/**
 * Which container (uuid) runs on which node (device).
 */
public class TbKubeConfContDock {
	private String device;
	private String uuid;

	public TbKubeConfContDock(String device, String uuid) {
		this.device = device;
		this.uuid = uuid;
	}

	public String getDevice() {
		return device;
	}

	public String getUuid() {
		return uuid;
	}
}
