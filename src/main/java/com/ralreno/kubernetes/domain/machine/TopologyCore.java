/*
 * Holds one core within a Topology node for fastjson binding. The JSON keys core_id and thread_ids
 * fill coreId and threadIds, and caches binds by its own name. Each accessor only stores or
 * returns its field.
 */
package com.ralreno.kubernetes.domain.machine;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TopologyCore {
	
	@JSONField(name="core_id")
	private int coreId;

	@JSONField(name="thread_ids")
	private List<Integer> threadIds;
	
	private List<TopologyCaches> caches;

	
	
	public int getCoreId() {
		return coreId;
	}

	public void setCoreId(int coreId) {
		this.coreId = coreId;
	}

	public List<Integer> getThreadIds() {
		return threadIds;
	}

	public void setThreadIds(List<Integer> threadIds) {
		this.threadIds = threadIds;
	}

	public List<TopologyCaches> getCaches() {
		return caches;
	}

	public void setCaches(List<TopologyCaches> caches) {
		this.caches = caches;
	}

}
