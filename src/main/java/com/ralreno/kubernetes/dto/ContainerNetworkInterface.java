/*
 * Derives per-second network throughput for a container from the last two samples in its stats
 * list. getIFs pairs each interface of the newest sample with the one at the same index in the
 * sample before. It then divides the TX and RX byte deltas by the seconds between the two
 * timestamps. The static convert runs getIFs and turns its rows into KPI records keyed by device
 * and interface name. Both methods need at least two samples, and the interface lists must keep
 * the same order across samples.
 */
package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.domain.containers.NetworkIf;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ContainerNetworkInterface {

	private String device;
	
	private Containers containers;
	
	public ContainerNetworkInterface(Containers containers, String device) {
		this.containers = containers;
		this.device = device;
	}

	
	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public Containers getContainers() {
		return containers;
	}

	public void setContainers(Containers containers) {
		this.containers = containers;
	}
	
	
	public List<TbKubePerfContNetworkInterface> getIFs() {
		long txBytesPerSecond = 0;
		long rxBytesPerSecond = 0;

		// Divisor for the byte deltas. If the two stamps are equal it becomes 0; the double
		// division then yields Infinity or NaN, which the long cast turns into Long.MAX_VALUE,
		// Long.MIN_VALUE or 0.
		double subSecond = 1;
		
		ContainersStats curruntStats = containers.getStats().get(containers.getStats().size()-1);
		// With only one sample size()-2 is -1 and this get throws, so callers need at least two
		// samples.
		ContainersStats previousStats = containers.getStats().get(containers.getStats().size()-2);

		List<TbKubePerfContNetworkInterface> ifl = new ArrayList<TbKubePerfContNetworkInterface>(curruntStats.getNetwork().getInterfaces().size());
		
		try{ 
			// Any zone suffix is dropped and the fraction is kept. If parsing fails, the divisor
			// stays 1.
			String cruStatTimestamp = curruntStats.getTimestamp();
			String preStatTimestamp = previousStats.getTimestamp();
			// Samples at 10:00:00 and 10:00:05.5 give 5.5, and a gap under one second its fraction.
			subSecond = Duration.between(LocalDateTime.parse(preStatTimestamp, DateTimeFormatter.ISO_DATE_TIME), LocalDateTime.parse(cruStatTimestamp, DateTimeFormatter.ISO_DATE_TIME)).toMillis()/1000d;
		} catch(DateTimeParseException e){ 
			// The failure is printed to standard error and not rethrown, so the method still
			// returns rows, which then hold raw byte deltas.
			e.printStackTrace(); 
		} 
		
		for(int i=0; i<curruntStats.getNetwork().getInterfaces().size(); i++) {
			NetworkIf cruNif = curruntStats.getNetwork().getInterfaces().get(i);
			// Matched by position, not by name. The previous sample must list at least as many
			// interfaces, in the same order; otherwise this get throws or pairs the wrong
			// interfaces.
			NetworkIf preNif = previousStats.getNetwork().getInterfaces().get(i);
			
			// The rate is the byte delta over subSecond, cut down to whole bytes: 5000 bytes over
			// 5 s gives 1000.
			txBytesPerSecond = (long) ((cruNif.getTxBytes()-preNif.getTxBytes())/subSecond);
			rxBytesPerSecond = (long) ((cruNif.getRxBytes()-preNif.getRxBytes())/subSecond);
			TbKubePerfContNetworkInterface _ifl = new TbKubePerfContNetworkInterface();
			// The device from the constructor goes on every row; the interface name comes from the
			// newest sample.
			_ifl.setDevice(device);
			_ifl.setIfName(cruNif.getName());
			_ifl.setRxBytesPerSecond(rxBytesPerSecond);
			_ifl.setTxBytesPerSecond(txBytesPerSecond);
			
			ifl.add(_ifl);
		}		
		return ifl;
	}
	
	
	/**
	 * Emits three KPI records per interface under a "-16" UNIT_ID, with TX and RX the per-second
	 * rates of getIFs.
	 */
	public static Vector<TbAtoKpidetail> convert(Containers cs, String device) {
		
		TbAtoKpidetail deviceKD;
		TbAtoKpidetail txBytesPerSecKD;
		TbAtoKpidetail rxBytesPerSecKD;
		
		long txBytesPerSecond = 0;
		long rxBytesPerSecond = 0;
		
		String UNIT_ID = "";
		
		Vector<TbAtoKpidetail> vectors = new Vector<TbAtoKpidetail>();
		
		// Read again only for the interface names; the rates come from getIFs. getIFs builds its
		// rows from this same list in index order, so ifl.get(i) matches cruNif.
		ContainersStats curruntStats = cs.getStats().get(cs.getStats().size()-1);
		List<TbKubePerfContNetworkInterface> ifl = new ContainerNetworkInterface(cs, device).getIFs();

		for(int i=0; i<curruntStats.getNetwork().getInterfaces().size(); i++) {
			
			NetworkIf cruNif = curruntStats.getNetwork().getInterfaces().get(i);
			// Built from the container KPI class, then the neatened device and interface name
			// joined by a dash, so each interface of each device gets its own key.
			UNIT_ID = KubeConfig.CONTAINER_KBP_CLASS + "-16:" + Formater.neatenunitid(device) + "-" +
					Formater.neatenunitid(cruNif.getName());
			
			deviceKD = new TbAtoKpidetail();
			deviceKD.setUNIT_ID(UNIT_ID);
			deviceKD.setKPI_ID(KubeConfig.KPI_IF_NAME);
			deviceKD.setKPI_VALUE(cruNif.getName());
			deviceKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(deviceKD);
			
			txBytesPerSecKD = new TbAtoKpidetail();
			txBytesPerSecKD.setUNIT_ID(UNIT_ID);
			txBytesPerSecKD.setKPI_ID(KubeConfig.KPI_IF_TXBYTESPERSEC);
			txBytesPerSecond = ifl.get(i).getTxBytesPerSecond();
			// The whole-number rate becomes a string and goes to formatDecimalByScale with scale
			// 2. Each record gets its own getNowTime stamp.
			txBytesPerSecKD.setKPI_VALUE(Formater.formatDecimalByScale(String.valueOf(txBytesPerSecond), 2));
			txBytesPerSecKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(txBytesPerSecKD);
			
			rxBytesPerSecKD = new TbAtoKpidetail();
			rxBytesPerSecKD.setUNIT_ID(UNIT_ID);
			rxBytesPerSecKD.setKPI_ID(KubeConfig.KPI_IF_RXBYTESPERSEC);
			rxBytesPerSecond = ifl.get(i).getRxBytesPerSecond();
			rxBytesPerSecKD.setKPI_VALUE(Formater.formatDecimalByScale(String.valueOf(rxBytesPerSecond), 2));
			rxBytesPerSecKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(rxBytesPerSecKD);

		}
		
		return vectors;
	}
	
}
