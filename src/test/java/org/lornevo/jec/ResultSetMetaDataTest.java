/*
 * Checks that result metadata returns column, label and table names decoded. getColumnName gives
 * the underlying column 氏名, while getColumnLabel gives the AS alias 名前.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.Test;

public class ResultSetMetaDataTest {

	@Test
	public void namesAreDecoded() throws Exception {
		try (Connection con = H2.connect("SJIS", "rsmd")) {
			con.createStatement().execute("CREATE TABLE \"社員\" (\"氏名\" VARCHAR(20))");
			try (ResultSet rs = con.createStatement().executeQuery("SELECT \"氏名\" AS \"名前\" FROM \"社員\"")) {
				ResultSetMetaData md = rs.getMetaData();
				assertEquals("氏名", md.getColumnName(1));
				assertEquals("名前", md.getColumnLabel(1));
				assertEquals("社員", md.getTableName(1));
			}
		}
	}
}
