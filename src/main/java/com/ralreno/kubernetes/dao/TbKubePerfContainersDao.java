/*
 * Stores one container sample as a single CPU/memory row, then as filesystem and network-interface
 * rows inserted one by one, all through named sqlmapClient statements. Each method catches and
 * logs its own exceptions, so CollNodes.save carries on with the next table after a failure.
 */
package com.ralreno.kubernetes.dao;

import com.ralreno.kubernetes.dto.TbKubePerfContCpuMem;
import com.ralreno.kubernetes.dto.TbKubePerfContFileSystem;
import com.ralreno.kubernetes.dto.TbKubePerfContNetworkInterface;
import com.ralreno.kubernetes.util.BaseDao;

import java.util.List;

public class TbKubePerfContainersDao  extends BaseDao{
	public void insertContainersCpuMem(TbKubePerfContCpuMem tkpccm){
        try {
        	sqlmapClient.insert("insertContainersCpuMem", tkpccm);
        } catch (Exception e) {
            logger.error("Exception while insertContainersCpuMem", e);
        }
	}
	public void insertContainersFileSystem(List<TbKubePerfContFileSystem> tkpcfs){
        try {
            // All inserts share one try, so the first exception ends the loop and later rows are
            // not inserted. A null list also ends in the catch.
            for (TbKubePerfContFileSystem _tkpcfs : tkpcfs) {
            	sqlmapClient.insert("insertContainersFileSystem", _tkpcfs);
			}
        } catch (Exception e) {
            logger.error("Exception while insertContainersFileSystem", e);
        }
	}
	public void insertContainersNetworkInterface(List<TbKubePerfContNetworkInterface> tkpcnis){
        try {
            // The same rule as the filesystem loop applies: the first failing insert stops the
            // remaining rows.
            for (TbKubePerfContNetworkInterface _tkpcnis : tkpcnis) {
            	sqlmapClient.insert("insertContainersNetworkInterface", _tkpcnis);
			}
        } catch (Exception e) {
            logger.error("Exception while insertContainersNetworkInterface", e);
        }
	}
}
