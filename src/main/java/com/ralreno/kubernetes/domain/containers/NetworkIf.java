/*
 * One interface's name with its cumulative transmitted and received byte counts. The tests expect
 * per-second rates from the rise of these counts between two samples.
 */
package com.ralreno.kubernetes.domain.containers;

/**
 * Cumulative bytes of one network interface.
 */
public class NetworkIf {
	private String name;
	private long txBytes;
	private long rxBytes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTxBytes() {
		return txBytes;
	}

	public void setTxBytes(long txBytes) {
		this.txBytes = txBytes;
	}

	public long getRxBytes() {
		return rxBytes;
	}

	public void setRxBytes(long rxBytes) {
		this.rxBytes = rxBytes;
	}
}
