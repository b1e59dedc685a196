package org.lornevo.jec;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Test helper: connections through the driver to an in-memory H2 database, and the byte-per-char
 * form that the driver hands to H2.
 */
final class H2 {

	private H2() {
	}

	/** The text's bytes in charset, one char each, as H2 stores them. */
	static String bytes(String text, String charset) throws Exception {
		return new String(text.getBytes(charset), "ISO-8859-1");
	}

	/** A connection through the driver, with charset, to the in-memory database db. */
	static Connection connect(String charset, String db) throws Exception {
		Class.forName("org.lornevo.jec.JdbcEncodingConverter");
		return DriverManager.getConnection(charset + ":jdbc:h2:mem:" + db);
	}
}
