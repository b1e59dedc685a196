/*
 * Wraps a driver's ResultSetMetaData so that textual metadata is turned back from the driver's
 * byte-per-char form into text in the connection's charset. This covers labels and the names of
 * columns, schemas, tables, catalogs, types and classes. Numeric and boolean answers pass through
 * unchanged. decode reverses the encode step used by PreparedStatementWrap: it treats each char as
 * one ISO-8859-1 byte and rebuilds the string in enc. Every SQLException is rethrown as
 * SQLExceptionWrap with the charset, and an unknown charset becomes an SQLException with the
 * invalid-encoding state.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

class ResultSetMetaDataWrap implements ResultSetMetaData {

	/**
	 * Driver metadata that every method delegates to. It is not checked for null here;
	 * PreparedStatementWrap only builds this wrapper for a non-null object.
	 */
	private ResultSetMetaData rsmd;
	/**
	 * Charset name; null or empty means decode uses the JVM default charset.
	 */
	private String enc;

	/**
	 *  7bit ASCII encoding
	 */
	private static final String ASCENC = "8859_1";

	/**
	 *  Invalid Encoding SQLSTATE
	 */
	private static final String INVALID_ENCODING_STATE = "2C000";


	public ResultSetMetaDataWrap(ResultSetMetaData rsmd, String enc) {
		this.rsmd = rsmd;
		this.enc = enc;
	}

	/**
	 *  convert from 7 bit ASCII encoding to Java Charset encoding.
	 *
	 * @param s		String (7bit ASCII encoding)
 	 * @return	string (Java Charset encoding)
 	 *
 	 * @exception java.io.UnsupportedEncodingException
	 */
	private String decode(String s) throws java.io.UnsupportedEncodingException {

		// Null stays null, so a driver that returns no schema, catalog or table name still yields
		// null.
		if (s == null) {
			return null;
		}

		if (enc != null && !enc.equals("")) {
			// Encoding as ISO-8859-1 gets the bytes back: two chars with code points below 0x100
			// become two bytes, which are then read as enc. A char above U+00FF has no ISO-8859-1
			// byte and comes out as the replacement byte.
			return new String(s.getBytes(ASCENC), enc);
		} else {
			// Without a charset, the recovered bytes are read with the JVM default charset.
			return new String(s.getBytes(ASCENC));
		}
	}

	public int getColumnCount() throws SQLException {
		try {
			return rsmd.getColumnCount();
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		try {
			return rsmd.isAutoIncrement(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		try {
			return rsmd.isCaseSensitive(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isSearchable(int column) throws SQLException {
		try {
			return rsmd.isSearchable(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isCurrency(int column) throws SQLException {
		try {
			return rsmd.isCurrency(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public int isNullable(int column) throws SQLException {
		try {
			return rsmd.isNullable(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isSigned(int column) throws SQLException {
		try {
			return rsmd.isSigned(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		try {
			return rsmd.getColumnDisplaySize(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public String getColumnLabel(int column) throws SQLException {

		try {
			// The label is decoded. An UnsupportedEncodingException for an unknown enc becomes an
			// SQLException, since only SQLException may be thrown here.
			return decode(rsmd.getColumnLabel(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public String getColumnName(int column) throws SQLException {

		try {
			return decode(rsmd.getColumnName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public String getSchemaName(int column) throws SQLException {

		try {
			return decode(rsmd.getSchemaName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public int getPrecision(int column) throws SQLException {
		try {
			return rsmd.getPrecision(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public int getScale(int column) throws SQLException {
		try {
			return rsmd.getScale(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public String getTableName(int column) throws SQLException {
		try {
			return decode(rsmd.getTableName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public String getCatalogName(int column) throws SQLException {
		try {
			return decode(rsmd.getCatalogName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public int getColumnType(int column) throws SQLException {
		try {
			// Type codes are numbers and need no decoding, unlike getColumnTypeName below.
			return rsmd.getColumnType(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public String getColumnTypeName(int column) throws SQLException {
		try {
			return decode(rsmd.getColumnTypeName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public boolean isReadOnly(int column) throws SQLException {
		try {
			return rsmd.isReadOnly(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isWritable(int column) throws SQLException {
		try {
			return rsmd.isWritable(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		try {
			return rsmd.isDefinitelyWritable(column);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public String getColumnClassName(int column) throws SQLException {
		try {
			// The class name is decoded like the other strings.
			return decode(rsmd.getColumnClassName(column));
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
		}
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		try {
			// Both wrapper checks go to the driver metadata, so they answer for that object, not
			// for this class.
			return rsmd.isWrapperFor(iface);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		try {
			return rsmd.unwrap(iface);
		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		}
	}
}
