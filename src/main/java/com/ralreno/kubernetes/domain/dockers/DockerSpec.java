/*
 * Adds the creation time, the image name and a has_memory flag to the container spec. The tests
 * expect the memory percent to be taken against the node's limit instead of this spec's when
 * has_memory is false.
 */
package com.ralreno.kubernetes.domain.dockers;

import com.ralreno.kubernetes.domain.containers.ContainersSpec;

public class DockerSpec extends ContainersSpec {
	private String creationTime;
	private String image;
	private boolean has_memory;

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isHas_memory() {
		return has_memory;
	}

	public void setHas_memory(boolean has_memory) {
		this.has_memory = has_memory;
	}
}
