/*
 * Checks that a CALL with two Japanese IN parameters returns the joined text decoded, through both
 * getString and getObject, once the OUT slot is registered before execute.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertEquals;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import org.junit.Test;

public class CallableStatementTest {

	@Test
	public void outParameterIsDecoded() throws Exception {
		try (Connection con = H2.connect("SJIS", "callable");
			CallableStatement cs = con.prepareCall("{? = CALL CONCAT(?, ?)}")) {
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.setString(2, "東京");
			cs.setString(3, "都庁");
			cs.execute();
			assertEquals("東京都庁", cs.getString(1));
			assertEquals("東京都庁", cs.getObject(1));
		}
	}
}
