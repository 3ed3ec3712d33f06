/*
 * Derives per-second network throughput for a Docker container from the last two samples in its
 * stats list, keyed by the container's second alias. getIFs divides each interface's TX and RX
 * byte deltas by the seconds between the samples. It returns null when the newest sample has no
 * network or interface list. The static convert maps each row to three records through consumeAto,
 * and yields an empty Vector in the null case. At least two samples are needed.
 */
package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.containers.NetworkIf;
import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.domain.dockers.DockerStats;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DockerNetworkInterface {

	private static Logger logger = Logger.getLogger(DockerNetworkInterface.class);
	
	private String device;
	
	private Docker docker;
	
	public DockerNetworkInterface(Docker docker, String device) {
		this.device = device;
		this.docker = docker;
	}

	
	public String getDevice() {
		return device;
	}


	public void setDevice(String device) {
		this.device = device;
	}


	public Docker getDocker() {
		return docker;
	}


	public void setDocker(Docker docker) {
		this.docker = docker;
	}


	public List<TbKubePerfDockNetworkInterface> getIFs() {
		long txBytesPerSecond = 0;
		long rxBytesPerSecond = 0;

		DockerStats curruntStats = docker.getStats().get(docker.getStats().size()-1);
		// With fewer than two samples this index is negative and get throws.
		DockerStats previousStats = docker.getStats().get(docker.getStats().size()-2);

		// Seconds between the samples, the zone dropped and the fraction kept; 1 if a stamp does
		// not parse.
		double subSecond = 1;
		try {
			subSecond = Duration.between(LocalDateTime.parse(previousStats.getTimestamp(), DateTimeFormatter.ISO_DATE_TIME), LocalDateTime.parse(curruntStats.getTimestamp(), DateTimeFormatter.ISO_DATE_TIME)).toMillis()/1000d;
		} catch (DateTimeParseException e) {
			// The failure is logged and not rethrown, so the rates below become raw byte deltas
			// over a divisor of 1.
			logger.error(e);
		}

		// Only the newest sample is checked here; the previous sample's network and interface list
		// are read below without a check.
		if(curruntStats.getNetwork() != null && curruntStats.getNetwork().getInterfaces() != null){
			List<TbKubePerfDockNetworkInterface> ifl = new ArrayList<TbKubePerfDockNetworkInterface>(curruntStats.getNetwork().getInterfaces().size());			
			for(int i=0; i<curruntStats.getNetwork().getInterfaces().size(); i++) {
				// The same alias is used for every interface and is read on each pass; the alias
				// list needs at least two entries.
				String uuid = docker.getAliases().get(1);
				NetworkIf cruNif = curruntStats.getNetwork().getInterfaces().get(i);
				// Paired by position, so both samples must list the interfaces in the same order,
				// and the previous sample needs at least as many.
				NetworkIf preNif = previousStats.getNetwork().getInterfaces().get(i);
				
				// The byte delta over the seconds between the samples. For example, 12000 then
				// 15000 TX bytes 10 s apart gives 300.
				txBytesPerSecond = (long) ((cruNif.getTxBytes()-preNif.getTxBytes())/subSecond);
				rxBytesPerSecond = (long) ((cruNif.getRxBytes()-preNif.getRxBytes())/subSecond);
				TbKubePerfDockNetworkInterface _ifl = new TbKubePerfDockNetworkInterface();
				_ifl.setDevice(device);
				_ifl.setUuid(uuid);
				_ifl.setIfName(cruNif.getName());
				_ifl.setRxBytesPerSecond(rxBytesPerSecond);
				_ifl.setTxBytesPerSecond(txBytesPerSecond);
				
				ifl.add(_ifl);
				logger.info(uuid + "'s " + cruNif.getName() + " RxBytesPerSecond and TxBytesPerSecond is " + 
					rxBytesPerSecond + " " + txBytesPerSecond);
			}		
			return ifl;
		} else {
			return null;
		}
	}

	/**
	 * Uses no instance state; EXT_UNIT_ID and INTERVAL stay unset on the returned record.
	 */
	public TbAtoKpidetail consumeAto(String unitId, String kpiId, String kpiValue) {
		TbAtoKpidetail tak = new TbAtoKpidetail();
		tak.setUNIT_ID(unitId);
		tak.setKPI_ID(kpiId);
		tak.setKPI_VALUE(kpiValue);
		tak.setCLL_TIME(Formater.getNowTime());
		return tak;
	}
	
	public static Vector<TbAtoKpidetail> convert(Docker dock, String deviceIP) {
		DockerNetworkInterface dni = new DockerNetworkInterface(dock, deviceIP);
		Vector<TbAtoKpidetail> vectors = new Vector<TbAtoKpidetail>();
		
		List<TbKubePerfDockNetworkInterface> tkpdni =  dni.getIFs();
		if(null != tkpdni) {
			for(TbKubePerfDockNetworkInterface _tkpdni : tkpdni) {
				// Takes the first ten characters of the alias; a shorter alias makes substring
				// throw.
				String uuid = _tkpdni.getUuid().substring(0, 10);
				String ifName = _tkpdni.getIfName();
				// Each interface of each container gets its own key: the Docker KPI class, the
				// literal -16:, then the neatened alias prefix and interface name.
				String ifUnitId =  KubeConfig.DOCKER_KBP_CLASS + "-16:" + Formater.neatenunitid(uuid) + "-" +
						Formater.neatenunitid(ifName);
				vectors.add(dni.consumeAto(ifUnitId, KubeConfig.KPI_IF_NAME, 
						ifName));
				vectors.add(dni.consumeAto(ifUnitId, KubeConfig.KPI_IF_TXBYTESPERSEC, 
						Formater.formatDecimalByScale(String.valueOf(_tkpdni.getTxBytesPerSecond()), 2)));
				vectors.add(dni.consumeAto(ifUnitId, KubeConfig.KPI_IF_RXBYTESPERSEC, 
						Formater.formatDecimalByScale(String.valueOf(_tkpdni.getRxBytesPerSecond()), 2)));
			}
			return vectors;
		}
		return vectors;
	}
}
