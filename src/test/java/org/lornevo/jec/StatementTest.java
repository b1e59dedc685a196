/*
 * Runs plain SQL text with Japanese identifiers and literals through converting statements. It
 * covers executeUpdate, executeQuery, execute followed by getResultSet, and batches.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class StatementTest {

	@Test
	public void runsSqlWithJapaneseIdentifiers() throws Exception {
		try (Connection con = H2.connect("SJIS", "statement"); Statement st = con.createStatement()) {
			// DDL reports an update count of 0, and the single-row insert reports 1.
			assertEquals(0, st.executeUpdate("CREATE TABLE \"在庫\" (\"数量\" INT)"));
			assertEquals(1, st.executeUpdate("INSERT INTO \"在庫\" (\"数量\") VALUES (7)"));
			try (ResultSet rs = st.executeQuery("SELECT \"数量\" FROM \"在庫\"")) {
				assertTrue(rs.next());
				assertEquals(7, rs.getInt("数量"));
			}
			// execute returns true for a query, whose result is then fetched with getResultSet.
			assertTrue(st.execute("SELECT \"数量\" AS \"個数\" FROM \"在庫\""));
			ResultSet rs = st.getResultSet();
			assertTrue(rs.next());
			assertEquals(7, rs.getInt("個数"));
			// While the current result is a result set the update count is -1, and getMoreResults
			// returns false because no further result follows.
			assertEquals(-1, st.getUpdateCount());
			assertFalse(st.getMoreResults());
		}
	}

	@Test
	public void batchStoresJapaneseText() throws Exception {
		try (Connection con = H2.connect("EUCJIS", "batch");
			Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
			assertTrue(st instanceof StatementWrap);
			st.execute("CREATE TABLE \"予定\" (\"内容\" VARCHAR(20))");
			st.addBatch("INSERT INTO \"予定\" VALUES ('会議')");
			st.addBatch("INSERT INTO \"予定\" VALUES ('出張')");
			// Each batched insert adds one row, so the counts are 1 and 1, in the order the
			// inserts were added.
			assertArrayEquals(new int[] {1, 1}, st.executeBatch());
			try (ResultSet rs = st.executeQuery("SELECT \"内容\" FROM \"予定\" ORDER BY 1")) {
				assertTrue(rs.next());
				assertEquals("会議", rs.getString(1));
				assertTrue(rs.next());
				assertEquals("出張", rs.getString(1));
			}
		}
	}
}
