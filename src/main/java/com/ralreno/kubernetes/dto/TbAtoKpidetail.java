/*
 * Carries one KPI reading as string fields: unit, KPI, value and collection time, plus EXT_UNIT_ID
 * and INTERVAL. getPK and getSK build their keys from KPI_ID and UNIT_ID only.
 */
package com.ralreno.kubernetes.dto;

/**
 * <p>{@link TbAtoKpidetail}-实体对象</p>
 *
 * <p>
 * 数据表(TB_ATO_KPIDETAIL) Java 实体对象
 * </p>
 */
public class TbAtoKpidetail {

	/**
	 * 设备ID.
	 */
	private String UNIT_ID;

	/**
	 * 指标ID.
	 */
	private String KPI_ID;

	/**
	 * 指标值.
	 */
	private String KPI_VALUE;

	/**
	 * 指标采集时间.
	 */
	private String CLL_TIME;

	/**
	 * 设备外部ID
	 */
	private String EXT_UNIT_ID;
	
	private String INTERVAL;
	/**
	 * 主键构建
	 */
	public String getPK() {
		// KPI_ID comes first, then UNIT_ID: KPI_ID cpu and UNIT_ID u1 give cpu,u1. A null field is
		// appended as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append(this.KPI_ID);
		sb.append(",");
		sb.append(this.UNIT_ID);
		return sb.toString();
	}

	/**
	 * 分区键构建
	 */
	public String getSK() {
		// Uses the same two fields as labelled pairs: cpu and u1 give KPI_ID=cpu,UNIT_ID=u1.
		StringBuilder sb = new StringBuilder();
		sb.append("KPI_ID=").append(this.KPI_ID);
		sb.append(",UNIT_ID=").append(this.UNIT_ID);
		return sb.toString();
	}
	
	public String getCLL_TIME() {
		return CLL_TIME;
	}

	public void setCLL_TIME(String cLL_TIME) {
		CLL_TIME = cLL_TIME;
	}

	public String getEXT_UNIT_ID() {
		return EXT_UNIT_ID;
	}

	public void setEXT_UNIT_ID(String eXT_UNIT_ID) {
		EXT_UNIT_ID = eXT_UNIT_ID;
	}
	
	public String getKPI_ID() {
		return KPI_ID;
	}

	public void setKPI_ID(String kPI_ID) {
		KPI_ID = kPI_ID;
	}

	public String getKPI_VALUE() {
		return KPI_VALUE;
	}

	public void setKPI_VALUE(String kPI_VALUE) {
		KPI_VALUE = kPI_VALUE;
	}

	public String getUNIT_ID() {
		return UNIT_ID;
	}

	public void setUNIT_ID(String uNIT_ID) {
		UNIT_ID = uNIT_ID;
	}

	public String getINTERVAL() {
		return INTERVAL;
	}

	public void setINTERVAL(String iNTERVAL) {
		INTERVAL = iNTERVAL;
	}
}
