package com.ralreno.kubernetes;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.KubeStub;

/**
 * The tests' access to MariaDB, the stand-in hosts of stubs/ and their sample data.
 */
public class TestSupport {

	public static final String NODE1 = "127.0.0.1";
	public static final String NODE2 = "127.0.0.2";
	/** The ready containers of the sample pod list: one on NODE1 (docker 1.11), two on NODE2 (docker 1.12). */
	public static final String DOCKER11 = "4a1f0c9e2b7d48e3a5c6f1d2e3b4a5968778695a4b3c2d1e0f9e8d7c6b5a4932";
	public static final String DOCKER12_API = "b5d41c8e2f7a49b6a3c0d9e8f7a6b5c4d3e2f1a0b9c8d7e6f5a4b3c2d1e0f9a8";
	public static final String DOCKER12_CACHE = "e8c3b2a1f0e9d8c7b6a5f4e3d2c1b0a9f8e7d6c5b4a3f2e1d0c9b8a7f6e5d4c3";

	private static boolean stubStarted = false;

	public static synchronized void startStub() throws Exception {
		if (!stubStarted)
			KubeStub.main(new String[] { "stubs/data" });
		stubStarted = true;
	}

	public static void startDaemon(Runnable collector) {
		Thread t = new Thread(collector, collector.getClass().getSimpleName());
		t.setDaemon(true);
		t.start();
	}

	public static <T> T read(String dataFile, Class<T> type) throws Exception {
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data", dataFile)), StandardCharsets.UTF_8), type);
	}

	private static Connection connect() throws Exception {
		Properties p = new Properties();
		try (InputStream in = TestSupport.class.getResourceAsStream("/jdbc.properties")) {
			p.load(in);
		}
		return DriverManager.getConnection(p.getProperty("jdbc.url"), p.getProperty("jdbc.username"), p.getProperty("jdbc.password"));
	}

	/** Runs each statement of the SQL text, split at ';'. */
	public static void exec(String sql) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String one : sql.split(";")) {
				if (!one.replaceAll("--.*", "").trim().isEmpty())
					s.execute(one);
			}
		}
	}

	/** Each row as its columns joined by one space. */
	public static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder sb = new StringBuilder(rs.getString(1));
				for (int i = 2; i <= n; i++)
					sb.append(' ').append(rs.getString(i));
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	/** The rows of the query once there are at least count of them, or after 30 seconds. */
	public static List<String> awaitRows(String query, int count) throws Exception {
		List<String> rows = rows(query);
		for (int i = 0; i < 150 && rows.size() < count; i++) {
			Thread.sleep(200);
			rows = rows(query);
		}
		return rows;
	}
}
