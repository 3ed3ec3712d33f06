package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.domain.containers.NetworkIf;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
	
	
	/**
	 * Rates compare the last two stats samples, so fewer than two samples throws
	 * IndexOutOfBoundsException.
	 */
	public List<TbKubePerfContNetworkInterface> getIFs() {
		long txBytesPerSecond = 0;
		long rxBytesPerSecond = 0;

		int subSecond = 1;
		
		ContainersStats curruntStats = containers.getStats().get(containers.getStats().size()-1);
		ContainersStats previousStats = containers.getStats().get(containers.getStats().size()-2);

		List<TbKubePerfContNetworkInterface> ifl = new ArrayList<TbKubePerfContNetworkInterface>(curruntStats.getNetwork().getInterfaces().size());
		
		try{ 
			// The pattern has no fraction or zone, and DateFormat.parse may stop before the end of
			// the text. If parsing fails, the divisor stays 1.
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); 
			String cruStatTimestamp = curruntStats.getTimestamp();
			String preStatTimestamp = previousStats.getTimestamp();
			// Samples at 10:00:00 and 10:00:05 give 5. The cast keeps whole seconds only, and a
			// gap under one second gives 0. The divisions below then throw ArithmeticException.
			subSecond = (int) ((sFormat.parse(cruStatTimestamp).getTime() - sFormat.parse(preStatTimestamp).getTime())/1000);
		} catch(ParseException e){ 
			e.printStackTrace(); 
		} 
		
		// Interfaces are matched by list position, so both samples must list the same interfaces
		// in the same order. A shorter previous list throws.
		for(int i=0; i<curruntStats.getNetwork().getInterfaces().size(); i++) {
			NetworkIf cruNif = curruntStats.getNetwork().getInterfaces().get(i);
			NetworkIf preNif = previousStats.getNetwork().getInterfaces().get(i);
			
			// *1000*1000000/1000000000 multiplies by one, so the rate is the byte delta over
			// subSecond: 5000 bytes over 5 s gives 1000. The intermediate product overflows long
			// once the delta passes about 9.2 billion.
			txBytesPerSecond = (cruNif.getTxBytes()-preNif.getTxBytes())*1000*1000000/1000000000/subSecond;
			rxBytesPerSecond = (cruNif.getRxBytes()-preNif.getRxBytes())*1000*1000000/1000000000/subSecond;
			TbKubePerfContNetworkInterface _ifl = new TbKubePerfContNetworkInterface();
			_ifl.setDevice(device);
			_ifl.setIfName(cruNif.getName());
			_ifl.setRxBytesPerSecond(rxBytesPerSecond);
			_ifl.setTxBytesPerSecond(txBytesPerSecond);
			
			ifl.add(_ifl);
		}		
		return ifl;
	}
	
	
	/**
	 * Emits three KPI records per interface under a "-16" UNIT_ID. No interval is divided here, so
	 * TX and RX are the raw byte deltas between the last two samples.
	 */
	public static Vector<TbAtoKpidetail> convert(Containers cs, String device) {
		
		TbAtoKpidetail deviceKD;
		TbAtoKpidetail txBytesPerSecKD;
		TbAtoKpidetail rxBytesPerSecKD;
		
		long txBytesPerSecond = 0;
		long rxBytesPerSecond = 0;
		
		String UNIT_ID = "";
		
		Vector<TbAtoKpidetail> vectors = new Vector<TbAtoKpidetail>();
		
		ContainersStats curruntStats = cs.getStats().get(cs.getStats().size()-1);
		ContainersStats previousStats = cs.getStats().get(cs.getStats().size()-2);

		for(int i=0; i<curruntStats.getNetwork().getInterfaces().size(); i++) {
			
			NetworkIf cruNif = curruntStats.getNetwork().getInterfaces().get(i);
			NetworkIf preNif = previousStats.getNetwork().getInterfaces().get(i);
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
			// The factor again equals one. A delta of 3000 bytes is stored as 3000.
			txBytesPerSecond = (cruNif.getTxBytes()-preNif.getTxBytes())*1000*1000000/1000000000;
			txBytesPerSecKD.setKPI_VALUE(Formater.formatDecimalByScale(String.valueOf(txBytesPerSecond), 2));
			txBytesPerSecKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(txBytesPerSecKD);
			
			rxBytesPerSecKD = new TbAtoKpidetail();
			rxBytesPerSecKD.setUNIT_ID(UNIT_ID);
			rxBytesPerSecKD.setKPI_ID(KubeConfig.KPI_IF_RXBYTESPERSEC);
			rxBytesPerSecond = (cruNif.getRxBytes()-preNif.getRxBytes())*1000*1000000/1000000000;
			rxBytesPerSecKD.setKPI_VALUE(Formater.formatDecimalByScale(String.valueOf(rxBytesPerSecond), 2));
			rxBytesPerSecKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(rxBytesPerSecKD);

		}
		
		return vectors;
	}
	
}
