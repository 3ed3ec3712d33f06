package com.ralreno.kubernetes.domain.machine;

/**
 * A cache of the machine topology; nothing reads its members yet.
 */
public class TopologyCaches {
}
