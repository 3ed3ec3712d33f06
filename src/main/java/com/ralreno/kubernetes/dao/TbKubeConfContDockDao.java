/*
 * Writes TbKubeConfContDock records through sqlmapClient, either one object at a time or as a
 * whole list. Both methods log and swallow every exception, so callers never see a failure.
 */
package com.ralreno.kubernetes.dao;

import com.ralreno.kubernetes.dto.TbKubeConfContDock;
import com.ralreno.kubernetes.util.BaseDao;

import java.util.List;

public class TbKubeConfContDockDao extends BaseDao{
	public void insertConfContDock(TbKubeConfContDock tkccd){
        try {
        	sqlmapClient.insert("insertConfContDock", tkccd);
        } catch (Exception e) {
            logger.error("Exception while insertDockersInfo", e);
        }
	}
	public void batchInstertConfContDock(List<TbKubeConfContDock> tkccdList){
        try {
        	// The whole list goes to a single insert call, so the mapped statement
        	// batchInsertConfContDock receives a list parameter.
        	sqlmapClient.insert("batchInsertConfContDock", tkccdList);
        } catch (Exception e) {
            logger.error("Exception while insertDockersInfo", e);
        }
	}
}
