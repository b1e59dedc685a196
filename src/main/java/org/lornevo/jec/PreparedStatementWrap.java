/*
 * Wraps a driver's PreparedStatement so that text parameters are converted with the connection's
 * charset before they reach the driver, and results and errors come back wrapped with the same
 * charset. Each setter forwards to the wrapped statement. String values (setString, setNString,
 * String arguments of setObject, and the type name of setNull) first go through encode, which
 * turns them into a string whose chars are the raw bytes in that charset. Byte streams are wrapped
 * in InputStreamWrap instead. Every SQLException from the driver is rethrown as SQLExceptionWrap
 * carrying the charset, and a charset the JVM does not know becomes a plain SQLException with the
 * invalid-encoding state.
 */
package org.lornevo.jec;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DataTruncation;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Calendar;

class PreparedStatementWrap extends StatementWrap implements PreparedStatement {

	/**
	 * Typed reference to the driver's statement, used for the PreparedStatement-only calls below.
	 * The same object is also handed to StatementWrap in the constructor.
	 */
	private PreparedStatement pstmt;
	/**
	 * Charset name taken from the connection URL prefix. Null or empty makes encode fall back to
	 * the JVM default charset, and the value is passed on to every wrapper and exception created
	 * here.
	 */
	private String enc;

	/**
	 *  7bit ASCII encoding
	 */
	private static final String ASCENC = "8859_1";

	/**
	 * SQLSTATE for the SQLException thrown when enc names a charset the JVM does not support.
	 * Callers therefore see an SQLException, which is all the PreparedStatement methods may throw,
	 * rather than an UnsupportedEncodingException.
	 */
	private static final String INVALID_ENCODING_STATE = "2C000";
	/**
	 * SQLSTATE for the SQLException thrown when an IOException arises while setUnicodeStream
	 * prepares its stream.
	 */
	private static final String UNEXPECTED_ERROR_STATE = "58033";


	public PreparedStatementWrap(PreparedStatement pstmt, String enc) {

		// The same statement and charset go to StatementWrap before this class keeps its own
		// copies.
		super(pstmt, enc);

		this.pstmt = pstmt;
		this.enc = enc;
	}

	/**
	 *  convert from Java Charset encoding to 7 bit ASCII encoding.
	 *
	 * @param s		string (Java Charset encoding)
 	 * @return	string (7 bit ASCII encoding)
 	 *
 	 * @exception java.io.UnsupportedEncodingException
	 */
	private String encode(String s) throws java.io.UnsupportedEncodingException {

		// Null stays null, so setString(i, null) and similar calls still reach the driver as a
		// null parameter.
		if (s == null) {
			return null;
		}

		// Gets the bytes in enc and reads them back as ISO-8859-1, which maps each byte 0x00-0xFF
		// to the char of the same value. A character that enc stores in two bytes thus becomes a
		// two-char string whose code points are exactly those two byte values.
		if (enc != null && !enc.equals("")) {
			return new String(s.getBytes(enc), ASCENC);
		} else {
			// Empty or null enc uses the JVM default charset for the byte step.
			return new String(s.getBytes(), ASCENC);
		}
	}

	public ResultSet executeQuery() throws SQLException {

		try {
			ResultSet rs = pstmt.executeQuery();

			// A null result is returned as is instead of being wrapped.
			if (rs == null) {
				return null;
			}
			// Rows are then read through ResultSetWrap with the same charset.
			return new ResultSetWrap(rs, enc);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public int executeUpdate() throws SQLException {
		try {
			return pstmt.executeUpdate();
		} catch (SQLException sex) {
			// DataTruncation is a subclass of SQLException, so it is singled out here to get
			// DataTruncationWrap rather than the general SQLExceptionWrap. The check has to come
			// before the general case.
			if (sex instanceof DataTruncation) {
				throw new DataTruncationWrap((DataTruncation)sex, enc);
			} else {
				throw new SQLExceptionWrap(sex, enc);
			}
		}
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		try {
			pstmt.setNull(parameterIndex, sqlType);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		try {
			pstmt.setBoolean(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		try {
			pstmt.setByte(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		try {
			pstmt.setShort(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		try {
			pstmt.setInt(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		try {
			pstmt.setLong(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		try {
			pstmt.setFloat(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		try {
			pstmt.setDouble(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		try {
			pstmt.setBigDecimal(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		try {
			// The value is encoded before the driver sees it; the numeric setters above forward
			// their values unchanged.
			pstmt.setString(parameterIndex, encode(x));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is not declared by the JDBC method, so it is turned
			// into an SQLException with its message and the invalid-encoding state.
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		try {
			pstmt.setBytes(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
		try {
			pstmt.setDate(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
		try {
			pstmt.setTime(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
		try {
			pstmt.setTimestamp(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		try {
			// A null stream is forwarded as is; only a real stream is wrapped, with enc and the
			// flag true. The given length passes through unchanged.
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setAsciiStream(parameterIndex, x, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		try {

				if (x != null) {
					// The caller's length goes into the wrapper, and the length sent to the driver
					// is read back from it with getLength. It must therefore be taken after the
					// wrapper is built, and it may differ from the argument.
					UnicodeToBinaryStreamWrap b_is = new UnicodeToBinaryStreamWrap(x, length, enc);
					x = new InputStreamWrap(b_is, enc, true);
					length = b_is.getLength();
				}

				// The data reaches the driver through setBinaryStream, not setUnicodeStream. When
				// x is not null, the length is the one read from the wrapper.
				pstmt.setBinaryStream(parameterIndex, x, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (IOException e) {
			// An IOException raised by UnicodeToBinaryStreamWrap is reported as an SQLException
			// with the unexpected-error state.
			throw new SQLException(e.getMessage(), UNEXPECTED_ERROR_STATE);
		}
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
		try {
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setBinaryStream(parameterIndex, x, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void clearParameters() throws SQLException {
		try {
			pstmt.clearParameters();
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		try {
			// Only String values are encoded; any other object, including null, reaches the driver
			// unchanged. targetSqlType and scale play no part in that choice.
			pstmt.setObject(parameterIndex, (x instanceof String) ? encode((String)x) : x, targetSqlType, scale);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		try {
			// Same rule as the four-argument form: only a String is encoded.
			pstmt.setObject(parameterIndex, (x instanceof String) ? encode((String)x) : x, targetSqlType);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		try {
			// Same rule: only a String is encoded, everything else passes as is.
			pstmt.setObject(parameterIndex, (x instanceof String) ? encode((String)x) : x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public boolean execute() throws SQLException {
		try {
			return pstmt.execute();
		} catch (SQLException sex) {
			// Same DataTruncation check, before the general case, as in executeUpdate.
			if (sex instanceof DataTruncation) {
				throw new DataTruncationWrap((DataTruncation)sex, enc);
			} else {
				throw new SQLExceptionWrap(sex, enc);
			}
		}
	}

	public void addBatch() throws SQLException {
		try {
			pstmt.addBatch();
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		try {
			ResultSetMetaData rsmd = pstmt.getMetaData();

			if (rsmd == null) {
				return null;
			}
			// Labels and names read from this metadata are decoded by ResultSetMetaDataWrap with
			// the same charset.
			return new ResultSetMetaDataWrap(rsmd, enc);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		try {
			// Returned without a wrapper, so any strings it yields come straight from the driver
			// unconverted.
			return pstmt.getParameterMetaData();
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
		try {
			pstmt.setArray(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		try {
			// Same wrapping as the int-length form above; null is forwarded unwrapped.
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setAsciiStream(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		try {
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setAsciiStream(parameterIndex, x, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
		try {
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setBinaryStream(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
		try {
			if (x != null) {
				x = new InputStreamWrap(x, enc, true);
			}
			pstmt.setBinaryStream(parameterIndex, x, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		try {
			pstmt.setBlob(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException {
		try {
			if (inputStream != null) {
				// The blob's stream is wrapped the same way as the byte streams of
				// setBinaryStream; null is forwarded unwrapped.
				inputStream = new InputStreamWrap(inputStream, enc, true);
			}
			pstmt.setBlob(parameterIndex, inputStream);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException {
		try {
			if (inputStream != null) {
				inputStream = new InputStreamWrap(inputStream, enc, true);
			}
			pstmt.setBlob(parameterIndex, inputStream, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		try {
			// Readers go to the driver as is. No charset conversion is applied here to character
			// streams, clobs or NClobs.
			pstmt.setCharacterStream(parameterIndex, reader);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		try {
			pstmt.setCharacterStream(parameterIndex, reader, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		try {
			pstmt.setCharacterStream(parameterIndex, reader, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		try {
			pstmt.setClob(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		try {
			pstmt.setClob(parameterIndex, reader);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		try {
			pstmt.setClob(parameterIndex, reader, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException {
		try {
			// Date, time and timestamp values, with or without Calendar, carry no text and are
			// forwarded unchanged.
			pstmt.setDate(parameterIndex, x, cal);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		try {
			pstmt.setNCharacterStream(parameterIndex, value);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		try {
			pstmt.setNCharacterStream(parameterIndex, value, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		try {
			pstmt.setNClob(parameterIndex, value);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		try {
			pstmt.setNClob(parameterIndex, reader);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		try {
			pstmt.setNClob(parameterIndex, reader, length);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		try {
			// National strings are encoded the same way as setString.
			pstmt.setNString(parameterIndex, encode(value));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		try {
			// The SQL type name is encoded too; a null name stays null.
			pstmt.setNull(parameterIndex, sqlType, encode(typeName));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		try {
			pstmt.setRef(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		try {
			pstmt.setRowId(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		try {
			pstmt.setSQLXML(parameterIndex, xmlObject);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setTime(int parameterIndex, java.sql.Time x, Calendar cal) throws SQLException {
		try {
			pstmt.setTime(parameterIndex, x, cal);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setTimestamp(int parameterIndex, java.sql.Timestamp x, Calendar cal) throws SQLException {
		try {
			pstmt.setTimestamp(parameterIndex, x, cal);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		try {
			pstmt.setURL(parameterIndex, x);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}
}
