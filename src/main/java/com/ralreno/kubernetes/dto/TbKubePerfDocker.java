/*
 * Turns one Docker container's stats history into KPI detail records. The constructor copies
 * identity fields from the container and its spec, then derives memory percentage from the latest
 * sample and CPU percentage from the usage change between the last two samples. Any exception
 * inside it is logged and leaves the later fields at their defaults. When the spec has no memory,
 * node memory capacity from CollNodes replaces the limit. convert builds one sample and emits ten
 * records under total, CPU and memory unit ids keyed by the first ten characters of the uuid.
 */
package com.ralreno.kubernetes.dto;

import com.alibaba.fastjson.JSON;
import com.ralreno.kubernetes.coll.CollNodes;
import com.ralreno.kubernetes.domain.dockers.Docker;
import com.ralreno.kubernetes.domain.dockers.DockerStats;
import com.ralreno.kubernetes.util.Formater;
import com.ralreno.kubernetes.util.KubeConfig;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TbKubePerfDocker {
    private static Logger logger = Logger.getLogger(TbKubePerfDocker.class);
    private String device;
    private String name;
    private String uuid;
    private String nameSpace;
    private String creationTime;
    private String image;
    //计算cpu使用率
    private long cpuUsageTotal;
    //计算内存使用率
    private long memUsage;
    private int memPercUsage;
    private int cpuPercUsage;


    /**
     * The two stats lookups sit outside the try, so fewer than two samples throws to the caller
     * instead of being logged.
     */
    public TbKubePerfDocker(Docker docker,String deviceIP){
        int dcSize = docker.getStats().size();
        DockerStats cruDs= docker.getStats().get(dcSize-1);
        DockerStats preDs= docker.getStats().get(dcSize-2);
        try {
            this.device=deviceIP;
            this.name=docker.getName();
            // With aliases present the uuid is the second alias, so the list needs two entries;
            // otherwise it is the name from index 8 on.
            this.uuid=docker.getAliases()!=null?docker.getAliases().get(1):docker.getName().substring(8);
            this.nameSpace=docker.getNamespace();
            this.creationTime=docker.getSpec().getCreationTime();
            this.image=docker.getSpec().getImage();
            this.cpuUsageTotal=cruDs.getCpu().getUsage().getTotal();
            this.memUsage=cruDs.getMemory().getUsage()/1024/1024;

            if(docker.getSpec().isHas_memory()){
                // Share of the spec's memory limit, times 100 and cut to an int.
                this.memPercUsage=(int)(cruDs.getMemory().getUsage()/docker.getSpec().getMemory().getLimit()*100);
            }else {
                // No memory in the spec: fall back to the capacity reported by CollNodes, scaled
                // by 1024 twice to match memUsage; if that is null, memPercUsage stays 0.
                Double memoryCapacity = new CollNodes().getMemoryCapacity();
                if(memoryCapacity!=null){
                    Double memCapa=memoryCapacity/1024/1024;
                    // Capped at 100: memUsage 512 against 2048 gives 25, while 3000 against 2048
                    // would give 146 and is held at 100.
                    this.memPercUsage=(int) (memUsage*100/memCapa)>100?100:(int) (memUsage*100/memCapa);
                }
            }

            // The zone, "Z" or any offset, is dropped and the local time is read as UTC. Both
            // samples are treated alike, so the difference holds.
            long cru = LocalDateTime.parse(cruDs.getTimestamp(), DateTimeFormatter.ISO_DATE_TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
            long pre = LocalDateTime.parse(preDs.getTimestamp(), DateTimeFormatter.ISO_DATE_TIME).toInstant(ZoneOffset.UTC).toEpochMilli();

            // The rate is not divided by core count here. A delta of 1000000000 over 2000 ms gives
            // 1e9/(2000*10000) = 50. Equal timestamps make the long divisor zero, which throws
            // ArithmeticException into the catch and leaves cpuPercUsage at 0.
            this.cpuPercUsage=(int)((cruDs.getCpu().getUsage().getTotal()-preDs.getCpu().getUsage().getTotal())/((cru-pre)*10000));
            logger.info(this.uuid+"'s cpuusage and memusage is " +this.cpuPercUsage+" "+this.memPercUsage);
        }catch (Exception e){
            // Logs the whole container and the current sample as JSON; fields assigned before the
            // failure keep their values.
            logger.info("this DOCKER【"+JSON.toJSONString(docker)+"】this IP:"+deviceIP);
            logger.info("this DockerStats 【" + JSON.toJSONString(cruDs) +"】");
            logger.error(e);
        }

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
     * Needs the constructor to have set a uuid of at least ten characters, since substring(0,10)
     * throws otherwise. The device IP is emitted as a value under TOTAL rather than used in the
     * unit ids.
     */
    public  static Vector<TbAtoKpidetail> convert(Docker dock, String deviceIP){
        TbKubePerfDocker tkpd=new TbKubePerfDocker(dock,deviceIP);
        Vector<TbAtoKpidetail> vectors=new Vector<TbAtoKpidetail>();
        //单位编号 10-总类 11-cpu 12-内存，设备标识取uuid的前10位
        String deviceId=tkpd.getUuid().substring(0,10);
        String totalUnitId=KubeConfig.DOCKER_KBP_CLASS+"-10:"+Formater.neatenunitid(deviceId)+"-TOTAL";
        String cpuUnitId=KubeConfig.DOCKER_KBP_CLASS+"-11:"+Formater.neatenunitid(deviceId)+"-CPU";
        String memUnitId=KubeConfig.DOCKER_KBP_CLASS+"-12:"+Formater.neatenunitid(deviceId)+"-MEMORY";
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_DEVICE, tkpd.getDevice()));
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_NAME, tkpd.getName()));
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_UUID, tkpd.getUuid()));
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_NAMESPACE, tkpd.getNameSpace()));
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_CREATIONTIME, tkpd.getCreationTime()));
        vectors.add(tkpd.consumeAto(totalUnitId, KubeConfig.KPI_DOCKER_IMAGE, tkpd.getImage()));
        // CPU records carry the raw cumulative total and the percentage, memory records carry
        // usage and percentage, each formatted to scale 2.
        vectors.add(tkpd.consumeAto(cpuUnitId, KubeConfig.KPI_DOCKER_CPU_USAGE,Formater.formatDecimalByScale(String.valueOf(tkpd.getCpuUsageTotal()),2)));
        vectors.add(tkpd.consumeAto(cpuUnitId,KubeConfig.KPI_DOCKER_CPU_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(tkpd.getCpuPercUsage()),2)));
        vectors.add(tkpd.consumeAto(memUnitId,KubeConfig.KPI_DOCKER_MEM_USAGE,Formater.formatDecimalByScale(String.valueOf(tkpd.getMemUsage()),2)));
        vectors.add(tkpd.consumeAto(memUnitId,KubeConfig.KPI_DOCKER_MEM_USAGE_PERC,Formater.formatDecimalByScale(String.valueOf(tkpd.getMemPercUsage()),2)));
        return vectors;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCpuUsageTotal() {
        return cpuUsageTotal;
    }

    public void setCpuUsageTotal(long cpuUsageTotal) {
        this.cpuUsageTotal = cpuUsageTotal;
    }

    public long getMemUsage() {
        return memUsage;
    }

    public void setMemUsage(long memUsage) {
        this.memUsage = memUsage;
    }

    public int getMemPercUsage() {
        return memPercUsage;
    }

    public void setMemPercUsage(int memPercUsage) {
        this.memPercUsage = memPercUsage;
    }

    public int getCpuPercUsage() {
        return cpuPercUsage;
    }

    public void setCpuPercUsage(int cpuPercUsage) {
        this.cpuPercUsage = cpuPercUsage;
    }
}
