/*
 * Exercises transaction control, savepoints and plain connection calls through an SJIS connection
 * to H2. Two helpers count rows and insert a row in one table, so each step's effect is checked by
 * row count. The transaction test turns autocommit off before its first insert.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;

import org.junit.Test;

public class ConnectionTest {

	private static int count(Connection con) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM \"取引\"")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static void insert(Connection con, String item) throws Exception {
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"取引\" VALUES (?)")) {
			ps.setString(1, item);
			ps.executeUpdate();
		}
	}

	@Test
	public void transactionsAndSavepoints() throws Exception {
		try (Connection con = H2.connect("SJIS", "transactions")) {
			con.createStatement().execute("CREATE TABLE \"取引\" (\"品目\" VARCHAR(20))");
			con.setAutoCommit(false);
			insert(con, "机");
			// With autocommit off, rollback discards the uncommitted insert, so the count is 0.
			con.rollback();
			assertEquals(0, count(con));
			insert(con, "椅子");
			con.commit();
			assertEquals(1, count(con));

			Savepoint sp = con.setSavepoint("保存点");
			// The savepoint name reaches the caller as H2 holds it, Shift_JIS bytes one per char,
			// not decoded back.
			assertEquals(H2.bytes("保存点", "SJIS"), sp.getSavepointName());
			con.createStatement().executeUpdate("DELETE FROM \"取引\"");
			assertEquals(0, count(con));
			// Rolling back to the savepoint restores the committed row deleted after it: the count
			// goes 1, 0, then 1 again.
			con.rollback(sp);
			assertEquals(1, count(con));
		}
	}

	@Test
	public void connectionCalls() throws Exception {
		Connection con = H2.connect("SJIS", "connection");
		String sql = "SELECT \"名前\" FROM \"表\"";
		// nativeSQL hands the statement text back unchanged, Japanese identifiers included.
		assertEquals(sql, con.nativeSQL(sql));
		con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
		// Objects that lead back to a connection return the wrapper, not H2's own connection.
		assertTrue(con.getMetaData().getConnection() instanceof ConnectionWrap);
		assertTrue(con.createStatement().getConnection() instanceof ConnectionWrap);
		assertFalse(con.isClosed());
		con.close();
		assertTrue(con.isClosed());
	}
}
