/*
 * Turns a batch of KPI rows into pipe-separated lines and appends them with one write to the file
 * named by KubeConfig.SWAP_FILE. Callers reach the single shared instance through getInstance.
 */
package com.ralreno.kubernetes.util;

import com.ralreno.kubernetes.dto.TbAtoKpidetail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Appends KPI rows to the swap file, one line each: UNIT_ID|KPI_ID|KPI_VALUE|CLL_TIME.
 */
public class CreateSwapFile {

	private static Logger logger = Logger.getLogger(CreateSwapFile.class);

	/**
	 * Created eagerly with a private constructor, so every caller shares one monitor for the
	 * synchronized write.
	 */
	private static final CreateSwapFile instance = new CreateSwapFile();

	private CreateSwapFile() {
	}

	public static CreateSwapFile getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so the rows of threads writing at once don't interleave.
	 */
	public synchronized void writeKPI2file(Vector<TbAtoKpidetail> kpis) {
		List<String> lines = new ArrayList<String>(kpis.size());
		for (TbAtoKpidetail kpi : kpis) {
			lines.add(kpi.getUNIT_ID() + "|" + kpi.getKPI_ID() + "|" + kpi.getKPI_VALUE() + "|" + kpi.getCLL_TIME());
		}
		try {
			// CREATE with APPEND makes the file on the first write and adds to it afterwards.
			// Lines keep the vector's order, and each ends with the platform line separator.
			Files.write(Paths.get(KubeConfig.SWAP_FILE), lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException e) {
			// A failed write is only logged: that call's rows are lost and the caller carries on.
			logger.error("Exception while writeKPI2file " + KubeConfig.SWAP_FILE, e);
		}
	}
}
