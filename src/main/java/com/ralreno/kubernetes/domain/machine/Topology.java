/*
 * Holds one node of a machine topology for fastjson binding. The JSON key node_id fills nodeId
 * through its @JSONField name, while memory, cores and caches bind by their own names. Setters
 * keep the given lists as they are.
 */
package com.ralreno.kubernetes.domain.machine;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Topology {
	
	
	@JSONField(name="node_id")
	private int nodeId;
	
	private long memory;
	
	private List<TopologyCore> cores;
	
	private List<TopologyCaches> caches;

	
	
	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public List<TopologyCore> getCores() {
		return cores;
	}

	public void setCores(List<TopologyCore> cores) {
		this.cores = cores;
	}

	public List<TopologyCaches> getCaches() {
		return caches;
	}

	public void setCaches(List<TopologyCaches> caches) {
		this.caches = caches;
	}

	
}
