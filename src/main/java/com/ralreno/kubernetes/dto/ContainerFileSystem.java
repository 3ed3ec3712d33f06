/*
 * Turns the newest stats sample of a Containers object into per-filesystem results, in two forms.
 * getFSs gives one TbKubePerfContFileSystem row per filesystem, with capacity and usage as size
 * strings and usage as a whole percent. The static convert gives four TbAtoKpidetail records per
 * filesystem (name, capacity, usage, percent) that share one UNIT_ID. Both read only the last
 * element of the stats list, so that list must not be empty, and each computes its values itself
 * rather than calling the other.
 */
package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ContainerFileSystem {

	private String device;
	
	private Containers containers;
	
	public ContainerFileSystem(Containers cs, String device) {
		this.device = device;
		this.containers = cs;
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
	
	public List<TbKubePerfContFileSystem> getFSs() {
		String fsName = "";
		long capacity = 0;
		String capa = "";
		long usage = 0;
		String usag = "";
		int fsUsagePerc = 0;
		
		// The last sample is the newest. With an empty stats list size()-1 is -1, and get throws
		// IndexOutOfBoundsException.
		ContainersStats _cs = containers.getStats().get(containers.getStats().size()-1);
		List<TbKubePerfContFileSystem> fsl = new ArrayList<TbKubePerfContFileSystem>(_cs.getFilesystem().size());
		for(int i=0; i<_cs.getFilesystem().size(); i++) {
			TbKubePerfContFileSystem fs = new TbKubePerfContFileSystem();
			fsName = _cs.getFilesystem().get(i).getDevice();
			capacity = _cs.getFilesystem().get(i).getCapacity();
			// Formater turns the byte count into a size string, using 1024 as the step.
			capa = Formater.convertIntervalSize(Double.valueOf(capacity), 1024);
			usage = _cs.getFilesystem().get(i).getUsage();
			usag = Formater.convertIntervalSize(Double.valueOf(usage), 1024);
			// Reset on every pass so that a filesystem with zero capacity reports 0 rather than
			// the previous filesystem's percent.
			fsUsagePerc = 0;
			// Integer division truncates: usage 999 of capacity 1000 gives 99900/1000 = 99, not
			// 100.
			if(0 != capacity)
				fsUsagePerc = (int) ((usage*100)/capacity);
			
			// Every row gets the device passed to the constructor; the filesystem's own device
			// string goes into fsName instead.
			fs.setDevice(device);
			fs.setFsName(fsName);
			fs.setCapacity(capa);
			fs.setUsage(usag);
			fs.setFsUsagePerc(fsUsagePerc);
			
			fsl.add(fs);
		}
		return fsl;
	}
	
		
	/**
	 * Emits records in the order name, capacity, usage, percent for each filesystem, each stamped
	 * by its own Formater.getNowTime call. It reads the newest sample directly and does not use
	 * getFSs.
	 */
	public static Vector<TbAtoKpidetail> convert(Containers cs, String device) {
		
		TbAtoKpidetail deviceKD;
		TbAtoKpidetail fsTotalKD;
		TbAtoKpidetail fsUsageKD;
		TbAtoKpidetail fsUsagePercKD;
		
		String fsName = "";
		String UNIT_ID = "";
		long capacity = 0;
		long usage = 0;
		String capa = "";
		String usag = "";
		int fsUsagePerc = 0;
		
		Vector<TbAtoKpidetail> vectors = new Vector<TbAtoKpidetail>();
		ContainersStats _cs = cs.getStats().get(cs.getStats().size()-1);
		for(int i=0; i<_cs.getFilesystem().size(); i++) {
			//Device
			fsName = _cs.getFilesystem().get(i).getDevice();	
			// All four records of one filesystem share this key. It is built from the container
			// KPI class, the literal -13:, then the neatened device and filesystem name joined by
			// a dash.
			UNIT_ID = KubeConfig.CONTAINER_KBP_CLASS + "-13:" + Formater.neatenunitid(device) + "-" +
					Formater.neatenunitid(fsName);
			deviceKD = new TbAtoKpidetail();
			deviceKD.setUNIT_ID(UNIT_ID);
			deviceKD.setKPI_ID(KubeConfig.KPI_FS_NAME);
			deviceKD.setKPI_VALUE(fsName);
			deviceKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(deviceKD);
			
			//设备容量
			fsTotalKD = new TbAtoKpidetail();
			fsTotalKD.setUNIT_ID(UNIT_ID);
			fsTotalKD.setKPI_ID(KubeConfig.KPI_FS_CAPACITY);
			capacity = _cs.getFilesystem().get(i).getCapacity();
			capa = Formater.convertIntervalSize(Double.valueOf(capacity), 1024);
			fsTotalKD.setKPI_VALUE(Formater.formatDecimalByScale(capa, 2));
			fsTotalKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(fsTotalKD);
			
			//使用空间
			fsUsageKD = new TbAtoKpidetail();
			fsUsageKD.setUNIT_ID(UNIT_ID);
			fsUsageKD.setKPI_ID(KubeConfig.KPI_FS_USAGE);
			usage = _cs.getFilesystem().get(i).getUsage();
			usag = Formater.convertIntervalSize(Double.valueOf(usage), 1024);
			fsUsageKD.setKPI_VALUE(Formater.formatDecimalByScale(usag, 2));
			fsUsageKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(fsUsageKD);
			
			
			
			//使用空间占比
			fsUsagePercKD = new TbAtoKpidetail();
			fsUsagePercKD.setUNIT_ID(UNIT_ID);
			fsUsagePercKD.setKPI_ID(KubeConfig.KPI_FS_USAGE_PERC);
			fsUsagePerc = 0;
			if(0 != capacity)
				fsUsagePerc = (int) ((usage*100)/capacity);
			fsUsagePercKD.setKPI_VALUE(Formater.formatDecimalByScale(String.valueOf(fsUsagePerc), 2));
			fsUsagePercKD.setCLL_TIME(Formater.getNowTime());
			vectors.add(fsUsagePercKD);
		}
		return vectors;
	}
}
