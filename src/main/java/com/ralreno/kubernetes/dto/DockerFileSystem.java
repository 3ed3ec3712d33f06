/*
 * Turns the newest stats sample of a Docker object into filesystem KPI data, keyed by the
 * container's second alias. getFSs builds one TbKubePerfDockFileSystem row per filesystem, or
 * returns null when that sample has no filesystem list. The static convert maps each row to four
 * records through consumeAto, and returns an empty Vector in the null case. The stats list must
 * not be empty, and the alias list needs at least two entries.
 */
package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.domain.dockers.DockerStats;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DockerFileSystem {

	private static Logger logger = Logger.getLogger(DockerFileSystem.class);
	
	private String device;
	
	private Docker docker;
	
	public DockerFileSystem(Docker docker, String device) {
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


	public List<TbKubePerfDockFileSystem> getFSs() {
		DockerStats _ds = docker.getStats().get(docker.getStats().size()-1);
		if(_ds.getFilesystem() != null){
			List<TbKubePerfDockFileSystem> fsl = new ArrayList<TbKubePerfDockFileSystem>(_ds.getFilesystem().size());
			for(int i=0; i<_ds.getFilesystem().size(); i++) {
				TbKubePerfDockFileSystem fs = new TbKubePerfDockFileSystem();
				// Alias index 1 is the same for every filesystem. This get throws if the alias
				// list has fewer than two entries.
				String  uuid = docker.getAliases().get(1);
				String  fsName = _ds.getFilesystem().get(i).getDevice();
				long  capacity = _ds.getFilesystem().get(i).getCapacity();
				String  capa = Formater.convertIntervalSize(Double.valueOf(capacity), 1024);
				long  usage = _ds.getFilesystem().get(i).getUsage();
				String  usag = Formater.convertIntervalSize(Double.valueOf(usage), 1024);
				int fsUsagePerc = 0;
				// Zero capacity leaves the percent at 0, and integer division truncates: usage 300
				// of capacity 400 gives 75.
				if(0 != capacity)
					fsUsagePerc = (int) ((usage*100)/capacity);
				fs.setDevice(device);
				fs.setUuid(uuid);
				fs.setFsName(fsName);
				fs.setCapacity(capa);
				fs.setUsage(usag);
				fs.setFsUsagePerc(fsUsagePerc);
			
				fsl.add(fs);
				logger.info(uuid + "'s " + fsName + " fsusage is " + fsUsagePerc);
			}
			return fsl;
		} else {
			return null;
		}		
	}
	
	/**
	 * Uses no instance state. It fills unit, KPI, value and the current time, and leaves
	 * EXT_UNIT_ID and INTERVAL unset.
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
		DockerFileSystem dfs = new DockerFileSystem(dock, deviceIP);
				
		Vector<TbAtoKpidetail> vectors = new Vector<TbAtoKpidetail>();
		
		List<TbKubePerfDockFileSystem> tkpdfs = dfs.getFSs();
		if(null != tkpdfs) {
			for(TbKubePerfDockFileSystem _tkpdfs : tkpdfs) {
				// The key uses only the first ten characters of the alias; a shorter alias makes
				// substring throw StringIndexOutOfBoundsException.
				String uuid = _tkpdfs.getUuid().substring(0, 10);
				String fsName = _tkpdfs.getFsName();
				String fsUnitId =  KubeConfig.DOCKER_KBP_CLASS + "-13:" + Formater.neatenunitid(uuid) + "-" +
						Formater.neatenunitid(fsName);
				vectors.add(dfs.consumeAto(fsUnitId, KubeConfig.KPI_FS_NAME, 
						fsName));
				// Capacity and usage go out as the size strings already built in getFSs. Only the
				// percent is passed through formatDecimalByScale.
				vectors.add(dfs.consumeAto(fsUnitId, KubeConfig.KPI_FS_CAPACITY, 
						_tkpdfs.getCapacity()));
				vectors.add(dfs.consumeAto(fsUnitId, KubeConfig.KPI_FS_USAGE, 
						_tkpdfs.getUsage()));
				vectors.add(dfs.consumeAto(fsUnitId, KubeConfig.KPI_FS_USAGE_PERC, 
						Formater.formatDecimalByScale(String.valueOf(_tkpdfs.getFsUsagePerc()), 2)));
			}
			return vectors;
		}
		return vectors;
	}
}
