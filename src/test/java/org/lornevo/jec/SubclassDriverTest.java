package org.lornevo.jec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Registration is per JVM: whichever driver class the other tests load first, the checks below
 * hold once the subclass is loaded, and the other tests then run through the subclass.
 */
public class SubclassDriverTest {

	@Test
	public void subclassTakesTheBaseDriversPlace() throws Exception {
		Class.forName("jec.JdbcEncodingConverter");
		List<String> names = new ArrayList<>();
		for (Driver drv : Collections.list(DriverManager.getDrivers()))
			names.add(drv.getClass().getName());
		assertTrue(names.contains("jec.JdbcEncodingConverter"));
		assertFalse(names.contains("org.lornevo.jec.JdbcEncodingConverter"));

		assertTrue(DriverManager.getDriver("SJIS:jdbc:h2:mem:subclass") instanceof jec.JdbcEncodingConverter);
		try (Connection con = DriverManager.getConnection("SJIS:jdbc:h2:mem:subclass");
			PreparedStatement ps = con.prepareStatement("SELECT CAST(? AS VARCHAR) AS \"答え\"")) {
			ps.setString(1, "こんにちは");
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("こんにちは", rs.getString("答え"));
			}
		}
	}
}
