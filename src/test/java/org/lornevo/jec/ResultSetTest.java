/*
 * Reads rows through an SJIS connection by Japanese column label, by index, by scrolling and
 * through the wider getters, and checks that each gives decoded values. Unknown labels must fail
 * with the converter's exception type. Objects reached from a result set must lead back to the
 * wrapping connection.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class ResultSetTest {

	@Test
	public void readsColumnsByJapaneseName() throws Exception {
		try (Connection con = H2.connect("SJIS", "resultset")) {
			con.createStatement().execute("CREATE TABLE \"商品\" (\"品番\" INT, \"品名\" VARCHAR(20), \"備考\" VARCHAR(20))");
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"商品\" VALUES (?, ?, ?)")) {
				ps.setInt(1, 42);
				ps.setString(2, "りんご");
				ps.setString(3, null);
				ps.executeUpdate();
			}
			try (ResultSet rs = con.createStatement().executeQuery("SELECT * FROM \"商品\"")) {
				assertTrue(rs.next());
				assertEquals(42, rs.getInt("品番"));
				assertEquals("りんご", rs.getString("品名"));
				assertEquals("りんご", rs.getObject("品名"));
				// findColumn takes a Japanese label and gives its 1-based index; 品名 is the second
				// column.
				assertEquals(2, rs.findColumn("品名"));
				assertNull(rs.getString("備考"));
				// wasNull reflects only the last getter: after the NULL 備考 it is true, and after
				// reading 品名 again it is false.
				assertTrue(rs.wasNull());
				assertEquals("りんご", rs.getString(2));
				assertFalse(rs.wasNull());
				try {
					// An unknown label raises, and the error comes as the converter's exception
					// type, not the driver's.
					rs.getString("産地");
					fail("an unknown column must raise");
				} catch (SQLException e) {
					assertTrue(e instanceof SQLExceptionWrap);
				}
			}
		}
	}

	@Test
	public void scrollsAndReadsBeyondTheFirstGetters() throws Exception {
		try (Connection con = H2.connect("SJIS", "resultset-scroll")) {
			con.createStatement().execute("CREATE TABLE \"明細\" (\"番号\" INT, \"金額\" DECIMAL(10,2), \"名前\" VARCHAR(20))");
			con.createStatement().execute("INSERT INTO \"明細\" VALUES (1, 10.00, 'いちご'), (2, 22.50, 'みかん'), (3, 7.25, 'ぶどう')");
			// A scroll-insensitive statement is needed for the last, previous, absolute and
			// beforeFirst calls below.
			Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery("SELECT * FROM \"明細\" ORDER BY \"番号\"");
			assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
			assertTrue(rs.isBeforeFirst());
			assertTrue(rs.last());
			assertEquals(3, rs.getRow());
			assertTrue(rs.previous());
			// last reaches row 3 and previous steps back to row 2, whose amount is 22.50.
			// BigDecimal equals compares scale too, so 22.5 would not match.
			assertEquals(new BigDecimal("22.50"), rs.getBigDecimal(2));
			assertEquals(new BigDecimal("22.50"), rs.getBigDecimal("金額"));
			assertEquals("みかん", rs.getNString(3));
			assertEquals("みかん", rs.getObject(3, String.class));
			// The character stream gives the decoded text too, read here as one line.
			assertEquals("みかん", new BufferedReader(rs.getCharacterStream("名前")).readLine());
			assertTrue(rs.absolute(1));
			// absolute(1) then relative(2) lands on row 3, ぶどう.
			assertTrue(rs.relative(2));
			assertEquals("ぶどう", rs.getString(3));
			// beforeFirst resets the cursor, so next returns row 1 again.
			rs.beforeFirst();
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			try {
				rs.getBigDecimal("単価");
				fail("an unknown column must raise");
			} catch (SQLException e) {
				assertTrue(e instanceof SQLExceptionWrap);
			}
			// Going from a result set to its statement and then its connection ends at the
			// wrapper.
			assertTrue(rs.getStatement().getConnection() instanceof ConnectionWrap);
			rs.close();
			assertTrue(rs.isClosed());
			PreparedStatement ps = con.prepareStatement("SELECT * FROM \"明細\"");
			// A result set from a prepared statement reports a PreparedStatement as its statement.
			assertTrue(ps.executeQuery().getStatement() instanceof PreparedStatement);
		}
	}
}
