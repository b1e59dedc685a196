package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
				assertEquals(2, rs.findColumn("品名"));
				assertNull(rs.getString("備考"));
				assertTrue(rs.wasNull());
				assertEquals("りんご", rs.getString(2));
				assertFalse(rs.wasNull());
				try {
					rs.getString("産地");
					fail("an unknown column must raise");
				} catch (SQLException e) {
					assertTrue(e instanceof SQLExceptionWrap);
				}
			}
		}
	}
}
