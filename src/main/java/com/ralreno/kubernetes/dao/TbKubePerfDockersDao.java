/*
 * Writes TbKubePerfDocker, TbKubePerfDockFileSystem and TbKubePerfDockNetworkInterface records.
 * Each kind has a single-object insert and a batch variant that passes the whole list to one named
 * statement. Every method logs and swallows exceptions, so a caller cannot tell whether a write
 * happened.
 */
package com.ralreno.kubernetes.dao;

import com.ralreno.kubernetes.dto.TbKubePerfDockFileSystem;
import com.ralreno.kubernetes.dto.TbKubePerfDockNetworkInterface;
import com.ralreno.kubernetes.dto.TbKubePerfDocker;
import com.ralreno.kubernetes.util.BaseDao;

import java.util.List;

public class TbKubePerfDockersDao extends BaseDao{
	public void insertDockersInfo(TbKubePerfDocker tkpd){
        try {
            sqlmapClient.insert("insertDockersInfo", tkpd);
        } catch (Exception e) {
            logger.error("Exception while insertDockersInfo", e);
        }
	}
	public void batchInsertDockersInfo(List<TbKubePerfDocker> tkpdList){
        try {
        	// Unlike the loops in TbKubePerfContainersDao, the list goes to sqlmapClient.insert in
        	// one call, so the mapped statement receives the list itself. A failure then affects
        	// the whole call rather than stopping part way through a Java loop.
        	sqlmapClient.insert("batchInsertDockersInfo", tkpdList);
        } catch (Exception e) {
            logger.error("Exception while batchInsertDockersInfo", e);
        }
	}
	public void insertDockersFileSystem(TbKubePerfDockFileSystem tkpcfs){
        try {
        	sqlmapClient.insert("insertDockersFileSystem", tkpcfs);
        } catch (Exception e) {
            logger.error("Exception while insertDockersFileSystem", e);
        }
	}
	public void batchInsertDockersFileSystem(List<TbKubePerfDockFileSystem> tkpcfsList){
        try {
            // Uses the same single-call pattern as batchInsertDockersInfo, where one insert call
            // receives the whole list.
            sqlmapClient.insert("batchInsertDockersFileSystem", tkpcfsList);
        } catch (Exception e) {
            logger.error("Exception while batchInsertDockersFileSystem", e);
        }
	}
	public void insertDockersNetworkInterface(TbKubePerfDockNetworkInterface tkpdni){
        try {
        	sqlmapClient.insert("insertDockersNetworkInterface", tkpdni);
        } catch (Exception e) {
            logger.error("Exception while insertDockersNetworkInterface", e);
        }
	}
	public void batchInsertDockersNetworkInterface(List<TbKubePerfDockNetworkInterface> tkpdniList){
        try {
            // Uses the same single-call pattern: the whole list goes to
            // batchInsertDockersNetworkInterface in one insert call.
            sqlmapClient.insert("batchInsertDockersNetworkInterface", tkpdniList);
        } catch (Exception e) {
            logger.error("Exception while batchInsertDockersNetworkInterface", e);
        }
	}
}
