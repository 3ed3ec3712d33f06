/*
 * Gives every DAO subclass one shared SqlMapClient, built once when the class is first loaded.
 * Each instance also gets a logger named after its own runtime class.
 */
package com.ralreno.kubernetes.util;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 * Superclass of the DAOs: one SqlMapClient, built once from SqlMapConfig.xml on the classpath.
 */
public class BaseDao {

	protected static SqlMapClient sqlmapClient = buildSqlMapClient();

	protected Logger logger = Logger.getLogger(getClass());

	private static SqlMapClient buildSqlMapClient() {
		try (Reader reader = Resources.getResourceAsReader("SqlMapConfig.xml")) {
			return SqlMapClientBuilder.buildSqlMapClient(reader);
		} catch (IOException e) {
			// A read failure becomes an ExceptionInInitializerError, so class loading fails and no
			// DAO runs without a client.
			throw new ExceptionInInitializerError(e);
		}
	}
}
