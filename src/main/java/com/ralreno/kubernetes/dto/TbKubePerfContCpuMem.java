/*
 * Turns a container's stats history into KPI detail records for one device. The constructor reads
 * the last two stats samples. It derives CPU percentage from the change in total CPU usage over
 * the time between them, and memory figures from the latest sample against the spec's memory
 * limit. convert builds one such sample and emits five records across total, CPU and memory unit
 * ids. convertAvg emits two records of averages the caller has already computed, under the same
 * CPU and memory unit ids, and both use consumeAto as the shared record builder.
 */
package com.ralreno.kubernetes.dto;

import com.ralreno.kubernetes.domain.containers.Containers;
import com.ralreno.kubernetes.domain.containers.ContainersStats;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Vector;

public class TbKubePerfContCpuMem {
    private String device;
    private Double cpuTotal;//total CPU usage.
    private long memUsage;//memory usage
    private int cpuPercUsage;//cpu  usage percentage
    private int memPercUsage;//mem usage percentage
    private Double memCapacity; //内存总容量
    /**
     * Leaves every field at its default; convertAvg uses it only to reach consumeAto.
     */
    public TbKubePerfContCpuMem(){}
    /**
     * Needs at least two stats samples, or get(csSize-2) throws; the last is taken as current and
     * the one before as previous.
     */
    public TbKubePerfContCpuMem(final Containers cs,String deviceIp) {
        int csSize = cs.getStats().size();
        ContainersStats cruCs = cs.getStats().get(csSize-1);
        ContainersStats preCs = cs.getStats().get(csSize-2);
        Double memoryLimit= cs.getSpec().getMemory().getLimit();
        //跨越时间（秒）
        double subSecond=1;
        //当前core的个数
        int coreNum=1;
        //时间戳字符串转成时间戳

        try {
            // Any zone suffix is dropped and the fraction is kept. Both stamps are read alike, so
            // their difference still holds.
            String cruStatTimestamp=cruCs.getTimestamp();
            String preStatTimestamp=preCs.getTimestamp();
            // Seconds to the millisecond, so samples less than a second apart still give a divisor.
            subSecond= Duration.between(LocalDateTime.parse(preStatTimestamp, DateTimeFormatter.ISO_DATE_TIME), LocalDateTime.parse(cruStatTimestamp, DateTimeFormatter.ISO_DATE_TIME)).toMillis()/1000d;
            // Core count is the length of the per-CPU usage list; it sits after the parsing, so a
            // parse failure leaves both this and the span at their defaults of 1.
            coreNum=cruCs.getCpu().getUsage().getPerCpuUsage().size();
        } catch (DateTimeParseException e) {
            // A parse failure is only printed, and the sample is still built with the default
            // divisors.
            e.printStackTrace();
        }
        this.device = deviceIp;
        // The current total is divided by 1024 five times.
        this.cpuTotal = cruCs.getCpu().getUsage().getTotal()/1024/1024/1024/1024/1024d;
        // Latest memory usage divided by 1024 twice, so 209715200 becomes 200.
        this.memUsage = cruCs.getMemory().getUsage()/1024/1024;
        // Rate averaged across cores, cut down to a whole number. A delta of 4000000000 over 2
        // cores and 2 seconds gives 4e9/2/1e7/2 = 100.
        this.cpuPercUsage = (int)((cruCs.getCpu().getUsage().getTotal()-preCs.getCpu().getUsage().getTotal())/coreNum/10000000/subSecond);
        // Floating division against the Double limit, cut to an int: usage 536870912 with limit
        // 1073741824 gives 50.
        this.memPercUsage = (int)(cruCs.getMemory().getUsage()/memoryLimit*100);
        // Same double 1024 scaling as memUsage, so capacity and usage share a unit.
        this.memCapacity=memoryLimit/1024/1024;
    }

    /**
     * Each record takes its collection time from Formater.getNowTime() at the moment of this call.
     */
    public TbAtoKpidetail consumeAto(String unitId, String kpiId, String kpiValue){
        TbAtoKpidetail tak=new TbAtoKpidetail();
        tak.setUNIT_ID(unitId);
        tak.setKPI_ID(kpiId);
        tak.setKPI_VALUE(kpiValue);
        tak.setCLL_TIME(Formater.getNowTime());
        return tak;
    }

    /**
     * Unit ids share the prefix and normalized device IP and differ only by the -10/-11/-12 code
     * and suffix. The five records come out in fixed order: device and memory capacity under
     * TOTAL, CPU percentage under CPU, memory usage and percentage under MEMORY.
     */
    public static Vector<TbAtoKpidetail> convert(Containers cs, String deviceIp){
        TbKubePerfContCpuMem tkpccm=new TbKubePerfContCpuMem(cs,deviceIp);
        Vector<TbAtoKpidetail> vectors=new Vector<TbAtoKpidetail>();
        String totalUnitId=KubeConfig.CONTAINER_KBP_CLASS+"-10:"+Formater.neatenunitid(deviceIp)+"-TOTAL";
        String cpuUnitId=KubeConfig.CONTAINER_KBP_CLASS+"-11:"+Formater.neatenunitid(deviceIp)+"-CPU";
        String memUnitId=KubeConfig.CONTAINER_KBP_CLASS+"-12:"+Formater.neatenunitid(deviceIp)+"-MEMORY";
        vectors.add(tkpccm.consumeAto(totalUnitId, KubeConfig.KPI_CONTAINER_DEVICE, tkpccm.getDevice()));
        // Each numeric value goes through String.valueOf and then Formater.formatDecimalByScale
        // with scale 2.
        vectors.add(tkpccm.consumeAto(totalUnitId,KubeConfig.KPI_MEM_CAPACITY,Formater.formatDecimalByScale(String.valueOf(tkpccm.getMemCapacity()),2)));
        vectors.add(tkpccm.consumeAto(cpuUnitId,KubeConfig.KPI_CPU_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(tkpccm.getCpuPercUsage()),2)));
        vectors.add(tkpccm.consumeAto(memUnitId,KubeConfig.KPI_MEM_USAGE,Formater.formatDecimalByScale(String.valueOf(tkpccm.getMemUsage()),2)));
        vectors.add(tkpccm.consumeAto(memUnitId,KubeConfig.KPI_MEM_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(tkpccm.getMemPercUsage()),2)));
        return vectors;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Double getCpuTotal() {
        return cpuTotal;
    }

    public void setCpuTotal(Double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public long getMemUsage() {
        return memUsage;
    }

    public void setMemUsage(long memUsage) {
        this.memUsage = memUsage;
    }

    public int getCpuPercUsage() {
        return cpuPercUsage;
    }

    public void setCpuPercUsage(int cpuPercUsage) {
        this.cpuPercUsage = cpuPercUsage;
    }

    public int getMemPercUsage() {
        return memPercUsage;
    }

    public void setMemPercUsage(int memPercUsage) {
        this.memPercUsage = memPercUsage;
    }

    public Double getMemCapacity() {
        return memCapacity;
    }

    public void setMemCapacity(Double memCapacity) {
        this.memCapacity = memCapacity;
    }
    /**
     * Builds records from averages the caller supplies; the unit ids are built as in convert, so
     * the averages land on the same CPU and MEMORY units as the per-sample percentages.
     */
    public static Vector<TbAtoKpidetail> convertAvg(int avgCpuPercUsage,int avgMemPercUsage,String deviceIP){
        Vector<TbAtoKpidetail> vectors=new Vector<TbAtoKpidetail>();
        TbKubePerfContCpuMem tkpccm=new TbKubePerfContCpuMem();
        String cpuUnitId=KubeConfig.CONTAINER_KBP_CLASS+"-11:"+Formater.neatenunitid(deviceIP)+"-CPU";
        String memUnitId=KubeConfig.CONTAINER_KBP_CLASS+"-12:"+Formater.neatenunitid(deviceIP)+"-MEMORY";
        vectors.add(tkpccm.consumeAto(cpuUnitId,KubeConfig.KPI_CPU_AVG_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(avgCpuPercUsage),2)));
        vectors.add(tkpccm.consumeAto(memUnitId,KubeConfig.KPI_MEM_AVG_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(avgMemPercUsage),2)));
        return vectors;
    }
}
