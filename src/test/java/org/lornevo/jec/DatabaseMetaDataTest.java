/*
 * Checks that metadata lookups through an EUC-JP connection accept Japanese table and column
 * patterns and return the names decoded.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import org.junit.Test;

public class DatabaseMetaDataTest {

	@Test
	public void findsAndDecodesJapaneseNames() throws Exception {
		try (Connection con = H2.connect("EUCJIS", "dbmd")) {
			con.createStatement().execute("CREATE TABLE \"顧客\" (\"顧客番号\" INT PRIMARY KEY, \"住所\" VARCHAR(40))");
			DatabaseMetaData md = con.getMetaData();
			// Two type names are given, so the row matches whether the table's type reads TABLE or
			// BASE TABLE.
			try (ResultSet rs = md.getTables(null, null, "顧客", new String[] {"TABLE", "BASE TABLE"})) {
				assertTrue(rs.next());
				assertEquals("顧客", rs.getString("TABLE_NAME"));
			}
			// The LIKE pattern 住% matches 住所 and not 顧客番号, so exactly one row comes back.
			try (ResultSet rs = md.getColumns(null, null, "顧客", "住%")) {
				assertTrue(rs.next());
				assertEquals("住所", rs.getString("COLUMN_NAME"));
				assertFalse(rs.next());
			}
			try (ResultSet rs = md.getPrimaryKeys(null, null, "顧客")) {
				assertTrue(rs.next());
				assertEquals("顧客番号", rs.getString("COLUMN_NAME"));
			}
			// A table that was never created yields an empty result, not an error.
			try (ResultSet rs = md.getTables(null, null, "取引先", null)) {
				assertFalse(rs.next());
			}
		}
	}
}
