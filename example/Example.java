/*
 * Writes two rows through a charset-prefixed connection, then reads the same in-memory database
 * through a second, unprefixed connection, so the text can be set beside the bytes H2 holds. Both
 * URLs name the same H2 memory database, so the raw connection sees what the converting one wrote.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * A caller of the driver: stores two rows of Japanese text through an SJIS: URL, reads them back,
 * then shows the Shift_JIS bytes, one per char, that H2 holds for them.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Loads the converter driver class so that DriverManager can find a driver for the SJIS:
		// URL below.
		Class.forName("org.lornevo.jec.JdbcEncodingConverter");
		try (Connection con = DriverManager.getConnection("SJIS:jdbc:h2:mem:example");
			Connection raw = DriverManager.getConnection("jdbc:h2:mem:example")) {
			con.createStatement().execute("CREATE TABLE \"果物\" (\"番号\" INT, \"名前\" VARCHAR(20))");
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO \"果物\" VALUES (?, ?)")) {
				String[] names = {"りんご", "みかん"};
				for (int i = 0; i < names.length; i++) {
					ps.setInt(1, i + 1);
					ps.setString(2, names[i]);
					ps.executeUpdate();
				}
			}

			System.out.println("Through SJIS:jdbc:h2:mem:example");
			try (ResultSet rs = con.createStatement().executeQuery("SELECT \"番号\", \"名前\" FROM \"果物\" ORDER BY 1")) {
				while (rs.next())
					System.out.println("  " + rs.getInt(1) + " " + rs.getString(2));
			}

			System.out.println("Stored in H2 (jdbc:h2:mem:example), one char per byte, in hex");
			// The raw connection sees identifiers as Shift_JIS bytes widened one per char, so the
			// table name is rebuilt that way; ISO-8859-1 maps each byte 0x00 to 0xFF to the char
			// of the same value.
			String table = new String("果物".getBytes("SJIS"), "ISO-8859-1");
			try (ResultSet rs = raw.createStatement().executeQuery("SELECT * FROM \"" + table + "\" ORDER BY 1")) {
				while (rs.next()) {
					StringBuilder hex = new StringBuilder();
					// Each char holds one stored byte, so its int value printed as two hex digits
					// is that byte.
					for (char c : rs.getString(2).toCharArray())
						hex.append(String.format(" %02x", (int) c));
					System.out.println("  " + rs.getInt(1) + hex);
				}
			}
		}
	}
}
