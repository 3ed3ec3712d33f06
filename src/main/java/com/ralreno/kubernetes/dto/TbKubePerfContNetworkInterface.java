/*
 * Holds one network interface's send and receive rates for a device as a plain bean with a getter
 * and setter per field; nothing here computes the rates.
 */
package com.ralreno.kubernetes.dto;

public class TbKubePerfContNetworkInterface {
    private String device;
    private String ifName;

    private long txBytesPerSecond;//每秒发送的字节数
    /**
     * Receive-side counterpart of the send rate, also held as a whole number of bytes per second.
     */
    private long rxBytesPerSecond;
    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public String getIfName() {
        return ifName;
    }
    public void setIfName(String ifName) {
        this.ifName = ifName;
    }
    public long getTxBytesPerSecond() {
        return txBytesPerSecond;
    }
    public void setTxBytesPerSecond(long txBytesPerSecond) {
        this.txBytesPerSecond = txBytesPerSecond;
    }
    public long getRxBytesPerSecond() {
        return rxBytesPerSecond;
    }
    public void setRxBytesPerSecond(long rxBytesPerSecond) {
        this.rxBytesPerSecond = rxBytesPerSecond;
    }
}
