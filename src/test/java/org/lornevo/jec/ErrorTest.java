/*
 * Compares the error H2 raises for a missing table on a raw connection with the error raised
 * through an SJIS connection. The converter's exception carries the decoded SQL text in its
 * message and keeps H2's SQLState.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class ErrorTest {

	@Test
	public void driverErrorIsWrappedAndDecoded() throws Exception {
		String driverState;
		try (Connection raw = DriverManager.getConnection("jdbc:h2:mem:errors")) {
			// The raw query names the table in the byte-per-char form the converter sends, so H2
			// reports the same error state.
			raw.createStatement().executeQuery("SELECT * FROM \"" + H2.bytes("存在しない表", "SJIS") + "\"");
			fail("the table does not exist");
			return;
		} catch (SQLException e) {
			driverState = e.getSQLState();
		}
		try (Connection con = H2.connect("SJIS", "errors")) {
			con.createStatement().executeQuery("SELECT * FROM \"存在しない表\"");
			fail("the table does not exist");
		} catch (SQLException e) {
			assertTrue(e instanceof SQLExceptionWrap);
			assertTrue(e.getMessage(), e.getMessage().contains("SELECT * FROM \"存在しない表\""));
			assertEquals(driverState, e.getSQLState());
		}
	}
}
