/*
 * Checks parameter binding through converting connections by reading the stored data two ways:
 * through the converter, and through an unprefixed connection to the same H2 memory database. Text
 * is stored as EUC-JP or Shift_JIS bytes one per char. Unicode streams are converted to charset
 * bytes, while binary streams pass through unchanged. Generated keys come back as wrapped result
 * sets.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class PreparedStatementTest {

	/**
	 * Reads one byte at a time until read returns -1, so the whole content is compared whatever
	 * its length.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;)
			out.write(b);
		return out.toByteArray();
	}

	@Test
	public void storesTextAsEucJpBytes() throws Exception {
		try (Connection con = H2.connect("EUCJIS", "prepared");
			Connection raw = DriverManager.getConnection("jdbc:h2:mem:prepared")) {
			con.createStatement().execute("CREATE TABLE \"住所\" (\"都\" VARCHAR(20), \"府\" VARCHAR(20), \"県\" VARCHAR(20))");
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"住所\" VALUES (?, ?, ?)")) {
				ps.setString(1, "東京");
				ps.setObject(2, "大阪");
				// A null string is stored as SQL NULL and read back as null.
				ps.setString(3, null);
				ps.executeUpdate();
			}
			// The raw connection must name the table by its EUC-JP bytes, one per char, to find
			// it.
			try (ResultSet rs = raw.createStatement().executeQuery("SELECT * FROM \"" + H2.bytes("住所", "EUC-JP") + "\"")) {
				assertTrue(rs.next());
				assertEquals(H2.bytes("東京", "EUC-JP"), rs.getString(1));
				assertEquals(H2.bytes("大阪", "EUC-JP"), rs.getString(2));
			}
			try (ResultSet rs = con.createStatement().executeQuery("SELECT * FROM \"住所\"")) {
				assertTrue(rs.next());
				assertEquals("東京", rs.getString(1));
				assertEquals("大阪", rs.getString(2));
				assertNull(rs.getString(3));
			}
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void streamsConvertUnicodeAndPassBinaryUnchanged() throws Exception {
		// setUnicodeStream takes big-endian UTF-16: two bytes per char, high byte first.
		byte[] utf16 = "日本語".getBytes("UTF-16BE");
		// The bytes include zero, 0x27 and values above 0x7F, so equality on read-back shows they
		// passed through without any text conversion.
		byte[] binary = {0, 0x27, (byte) 0x8E, (byte) 0xA4, (byte) 0xFF};
		try (Connection con = H2.connect("EUCJIS", "streams");
			Connection raw = DriverManager.getConnection("jdbc:h2:mem:streams")) {
			con.createStatement().execute("CREATE TABLE \"資料\" (\"文\" VARBINARY(20), \"画像\" VARBINARY(20))");
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"資料\" VALUES (?, ?)")) {
				ps.setUnicodeStream(1, new ByteArrayInputStream(utf16), utf16.length);
				ps.setBinaryStream(2, new ByteArrayInputStream(binary), binary.length);
				ps.executeUpdate();
			}
			try (ResultSet rs = raw.createStatement().executeQuery("SELECT \"" + H2.bytes("文", "EUC-JP") + "\" FROM \"" + H2.bytes("資料", "EUC-JP") + "\"")) {
				assertTrue(rs.next());
				// The column holds the EUC-JP encoding of the text, so the UTF-16 stream was
				// converted before it reached H2.
				assertArrayEquals("日本語".getBytes("EUC-JP"), rs.getBytes(1));
			}
			try (ResultSet rs = con.createStatement().executeQuery("SELECT * FROM \"資料\"")) {
				assertTrue(rs.next());
				// getUnicodeStream turns the stored EUC-JP bytes back into the original UTF-16
				// bytes.
				assertArrayEquals(utf16, readAll(rs.getUnicodeStream("文")));
				assertArrayEquals(binary, readAll(rs.getBinaryStream("画像")));
			}
		}
	}

	@Test
	public void generatedKeysAndNString() throws Exception {
		try (Connection con = H2.connect("SJIS", "keys")) {
			con.createStatement().execute("CREATE TABLE \"顧客\" (\"番号\" INT AUTO_INCREMENT PRIMARY KEY, \"名前\" VARCHAR(20))");
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"顧客\" (\"名前\") VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
				assertTrue(ps instanceof PreparedStatementWrap);
				ps.setString(1, "佐藤");
				ps.executeUpdate();
				// setNString takes the same value as setString, and the DISTINCT count below
				// checks that both rows stored the same name.
				ps.setNString(1, "佐藤");
				ps.executeUpdate();
				try (ResultSet keys = ps.getGeneratedKeys()) {
					assertTrue(keys instanceof ResultSetWrap);
					assertTrue(keys.next());
					// The keys belong to the last executed insert, the second row, so the key is
					// 2.
					assertEquals(2, keys.getInt(1));
				}
			}
			// A COUNT(DISTINCT) of 1 shows the two binding methods stored identical values.
			try (ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(DISTINCT \"名前\"), MIN(\"名前\") FROM \"顧客\"")) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
				assertEquals("佐藤", rs.getString(2));
			}
		}
	}
}
