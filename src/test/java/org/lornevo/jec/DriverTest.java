/*
 * Checks which URLs the converter driver takes: only a known charset name such as SJIS or EUCJIS,
 * then a colon, before an ordinary JDBC URL. Each test loads the driver class first so
 * DriverManager can find it.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

public class DriverTest {

	@Test
	public void connectTakesOnlyUrlsWithAKnownCharset() throws Exception {
		Class.forName("org.lornevo.jec.JdbcEncodingConverter");
		Properties info = new Properties();
		// The Japanese user name passes through the connection and is read back decoded from
		// metadata.
		info.setProperty("user", "たなか");
		info.setProperty("password", "");
		try (Connection con = DriverManager.getConnection("SJIS:jdbc:h2:mem:connect", info)) {
			assertEquals("たなか", con.getMetaData().getUserName());
		}
		Driver drv = DriverManager.getDriver("SJIS:jdbc:h2:mem:connect");
		// For a URL it does not take, connect returns null rather than throwing, which lets
		// DriverManager move on to other drivers.
		assertNull(drv.connect("jdbc:h2:mem:connect", new Properties()));
		assertNull(drv.connect("NOSUCH:jdbc:h2:mem:connect", new Properties()));
		try {
			DriverManager.getConnection("NOSUCH:jdbc:h2:mem:connect");
			fail("no driver should take an unknown charset");
		} catch (SQLException e) {
			// When no registered driver takes the URL, DriverManager fails with SQLState 08001.
			assertEquals("08001", e.getSQLState());
		}
	}

	@Test
	public void acceptsUrlsWithACharsetPrefixOnly() throws Exception {
		Class.forName("org.lornevo.jec.JdbcEncodingConverter");
		Driver drv = DriverManager.getDriver("EUCJIS:jdbc:h2:mem:accepts");
		assertTrue(drv.acceptsURL("EUCJIS:jdbc:h2:mem:accepts"));
		assertFalse(drv.acceptsURL("jdbc:h2:mem:accepts"));
		// An unprefixed URL gets an empty property list.
		assertEquals(0, drv.getPropertyInfo("jdbc:h2:mem:accepts", new Properties()).length);
	}
}
