/*
 * Builds exceptions, warnings and streams by hand and wraps them directly. Messages made of
 * Shift_JIS bytes, one per char, must come back decoded. Chains are wrapped link by link, each
 * link once, while links the caller adds later are kept as given. The stream wrappers convert
 * between UTF-16 and charset bytes.
 */
package org.lornevo.jec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;

import org.junit.Test;

/** Rules that H2 never reaches, on the wrapper classes directly. */
public class WrapperRulesTest {

	@Test
	public void exceptionChainIsWrappedOnceAndCallerLinksAreKept() throws Exception {
		// The message is built the way H2 delivers it, bytes one per char, so decoding must turn
		// it back into 一番目.
		SQLException driver = new SQLException(H2.bytes("一番目", "SJIS"), "42000");
		driver.setNextException(new SQLException(H2.bytes("二番目", "SJIS")));
		SQLExceptionWrap wrap = new SQLExceptionWrap(driver, "SJIS");
		assertEquals("一番目", wrap.getMessage());
		SQLException next = wrap.getNextException();
		assertTrue(next instanceof SQLExceptionWrap);
		assertEquals("二番目", next.getMessage());
		// The chain still ends after the second link; wrapping adds no links.
		assertNull(next.getNextException());

		SQLExceptionWrap byCaller = new SQLExceptionWrap(new SQLException("x"), "SJIS");
		// A link the caller sets on the wrapper comes back with its message untouched, not decoded
		// a second time.
		byCaller.setNextException(new SQLException("呼び出し側"));
		assertEquals("呼び出し側", byCaller.getNextException().getMessage());

		SQLException truncated = new SQLException("x");
		// A DataTruncation in the chain becomes a DataTruncationWrap that keeps its index 3, data
		// size 10 and transfer size 5.
		truncated.setNextException(new DataTruncation(3, true, false, 10, 5));
		SQLException dt = new SQLExceptionWrap(truncated, "SJIS").getNextException();
		assertTrue(dt instanceof DataTruncationWrap);
		assertEquals(3, ((DataTruncation) dt).getIndex());
		assertEquals(10, ((DataTruncation) dt).getDataSize());
		assertEquals(5, ((DataTruncation) dt).getTransferSize());
	}

	@Test
	public void warningChainIsWrappedOnceAndCallerLinksAreKept() throws Exception {
		SQLWarning second = new SQLWarning(H2.bytes("二番目", "SJIS"));
		SQLWarning first = new SQLWarning(H2.bytes("一番目", "SJIS"));
		first.setNextWarning(second);
		SQLWarning next = new SQLWarningWrap(first, "SJIS").getNextWarning();
		assertTrue(next instanceof SQLWarningWrap);
		assertEquals("二番目", next.getMessage());
		assertNull(next.getNextWarning());
		// Wrapping leaves the caller's chain as it was: second still ends it.
		assertNull(second.getNextWarning());

		DataTruncation truncation = new DataTruncation(1, false, true, 4, 2);
		truncation.setNextWarning(new SQLWarning(H2.bytes("切り捨て", "SJIS")));
		DataTruncationWrap dt = new DataTruncationWrap(truncation, "SJIS");
		assertEquals("切り捨て", dt.getNextWarning().getMessage());
		// A wrapped DataTruncation also wraps the warnings after it, decoding 切り捨て.
		assertNull(dt.getNextWarning().getNextWarning());

		SQLWarningWrap byCaller = new SQLWarningWrap(new SQLWarning("x"), "SJIS");
		byCaller.setNextWarning(new SQLWarning("呼び出し側"));
		assertEquals("呼び出し側", byCaller.getNextWarning().getMessage());
	}

	@Test
	public void unsupportedCharset() throws Exception {
		try (Connection raw = DriverManager.getConnection("jdbc:h2:mem:charset")) {
			// nativeSQL on a wrapper with an unknown charset name raises SQLException with state
			// 2C000.
			new ConnectionWrap(raw, "NOSUCH").nativeSQL("SELECT 1");
			fail("an unknown charset must raise");
		} catch (SQLException e) {
			assertEquals("2C000", e.getSQLState());
		}
		// An exception wrapper with an unknown charset does not throw, and its message is null.
		assertNull(new SQLExceptionWrap(new SQLException("x"), "NOSUCH").getMessage());
	}

	@Test
	public void ioExceptionMessage() throws Exception {
		// With the extra true argument, the wrapper encodes the message to charset bytes one per
		// char; without it, it decodes them.
		assertEquals(H2.bytes("読めない", "SJIS"), new IOExceptionWrap(new IOException("読めない"), "SJIS", true).getMessage());
		assertEquals("読めない", new IOExceptionWrap(new IOException(H2.bytes("読めない", "SJIS")), "SJIS").getMessage());
	}

	@Test
	public void unicodeToBinaryDropsAnOddLastByte() throws Exception {
		// The first two bytes, 0x30 0x42, are あ in UTF-16 with the high byte first. The last 0x30
		// is half a char.
		byte[] odd = {0x30, 0x42, 0x30};
		byte[] sjis = "あ".getBytes("SJIS");
		// Lengths 3 and 4 are both tried, and the odd last byte is dropped either way. getLength
		// then reports the Shift_JIS length of あ.
		for (int length : new int[] {3, 4}) {
			UnicodeToBinaryStreamWrap in = new UnicodeToBinaryStreamWrap(new ByteArrayInputStream(odd), length, "SJIS");
			assertEquals(sjis.length, in.getLength());
			assertArrayEquals(sjis, in.readAllBytes());
		}
	}

	@Test
	public void binaryToUnicodeGivesHighByteFirst() throws Exception {
		InputStream in = new BinaryToUnicodeStreamWrap(new ByteArrayInputStream("あい".getBytes("SJIS")), "SJIS");
		// Each Shift_JIS char comes out as two UTF-16 bytes, high byte first: あ is U+3042 and い is
		// U+3044.
		assertArrayEquals(new byte[] {0x30, 0x42, 0x30, 0x44}, in.readAllBytes());
	}
}
