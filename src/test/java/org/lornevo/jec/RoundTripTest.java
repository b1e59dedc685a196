/*
 * Writes a Japanese name through an SJIS connection and reads it back decoded. It then reads the
 * same table over an unprefixed connection to check that H2 holds the Shift_JIS bytes, one per
 * char. Both connections share the named in-memory database, so what one writes the other sees.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class RoundTripTest {

	@Test
	public void storesShiftJisBytesOnePerChar() throws Exception {
		// Loads the converter class so the SJIS: prefix resolves to a driver.
		Class.forName("org.lornevo.jec.JdbcEncodingConverter");
		try (Connection con = DriverManager.getConnection("SJIS:jdbc:h2:mem:roundtrip");
			Connection raw = DriverManager.getConnection("jdbc:h2:mem:roundtrip")) {
			try (Statement st = con.createStatement()) {
				st.execute("CREATE TABLE \"社員\" (\"番号\" INT, \"氏名\" VARCHAR(40))");
			}
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"社員\" VALUES (?, ?)")) {
				ps.setInt(1, 1);
				ps.setString(2, "山田太郎");
				ps.executeUpdate();
			}
			try (Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT \"氏名\" FROM \"社員\"")) {
				assertTrue(rs.next());
				assertEquals("山田太郎", rs.getString("氏名"));
			}
			// The raw side must name the column and table by their byte-per-char Shift_JIS forms,
			// the way H2 stored them.
			try (Statement st = raw.createStatement();
				ResultSet rs = st.executeQuery("SELECT \"" + H2.bytes("氏名", "SJIS")
					+ "\" FROM \"" + H2.bytes("社員", "SJIS") + "\"")) {
				assertTrue(rs.next());
				assertEquals(H2.bytes("山田太郎", "SJIS"), rs.getString(1));
			}
		}
	}
}
