/*
 * Reads RmDockerNode rows through the mapped statement queryRmDockerNode, using the sqlmapClient
 * and logger inherited from BaseDao.
 */
package com.ralreno.kubernetes.dao;

import com.ralreno.kubernetes.dto.RmDockerNode;
import com.ralreno.kubernetes.util.BaseDao;

import java.sql.SQLException;
import java.util.List;

public class RmDockerNodeDao extends BaseDao{
	

	public List<RmDockerNode> queryRmDockerNode(){
        try {

            return (List<RmDockerNode>)sqlmapClient.queryForList("queryRmDockerNode", null);
            
        } catch (SQLException e) {
            logger.error("Exception while insertContainersCpuMem", e);
            // On SQLException the error is logged and null is returned, so callers must check for
            // null.
            return null;
        }


	}
}
