package com.ralreno.kubernetes.domain.dockers;

import com.ralreno.kubernetes.domain.containers.ContainersStats;

/**
 * A docker container's stats sample, in the shape of the root container's.
 */
public class DockerStats extends ContainersStats {
}
