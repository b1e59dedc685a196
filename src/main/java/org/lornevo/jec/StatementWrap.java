/*
 * Wraps a JDBC Statement so that every SQL text, cursor name and column name going to the driver
 * first passes through encode. Result sets, warnings and the connection coming back are wrapped in
 * this package's wrapper classes, carrying the same enc. Any SQLException from the driver is
 * rethrown as SQLExceptionWrap, and a DataTruncation from execute or executeUpdate becomes a
 * DataTruncationWrap. An unsupported enc surfaces as a plain SQLException with state
 * INVALID_ENCODING_STATE. Every other call delegates straight to the wrapped statement, so its
 * settings and lifecycle are the driver's.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

@SuppressWarnings("deprecation")
class StatementWrap implements Statement {

	/**
	 * The driver statement that every call is forwarded to; it is only assigned in the
	 * constructor.
	 */
	private Statement stmt;
	/**
	 * Charset used to turn Java strings into bytes before they go to the driver, where null or
	 * empty means the platform default; it is handed on to each wrapper created here.
	 */
	private String enc;
	/**
	 * Charset alias for ISO-8859-1, which maps each byte 0-255 to the char with the same value, so
	 * the re-encoded string carries the enc bytes one per char.
	 */
	private static final String ASCENC = "8859_1";
	/**
	 * SQLState put on the SQLException thrown when enc names a charset the JVM does not support.
	 */
	private static final String INVALID_ENCODING_STATE = "2C000";

	public StatementWrap(Statement stmt, String enc) {
		this.stmt = stmt;
		this.enc = enc;
	}

	// 基本的な変換メソッド
	// 例 : "JapaneseMacShiftJIS" --> "8859_1"
	private String encode(String s) throws UnsupportedEncodingException {
		// Null passes through, so optional arguments such as a null cursor or column name stay
		// null. Otherwise the string becomes bytes in enc and each byte becomes one char: with enc
		// UTF-8, "é" gives bytes 0xC3 0xA9 and so the two chars U+00C3 U+00A9, while plain ASCII
		// text comes out unchanged.
		if ( s == null )
			return null;
		// An empty enc is treated like null and falls back to the platform default charset, so the
		// result then depends on the JVM's settings.
		if ( enc != null && ! enc.equals("")) {
			return new String(s.getBytes(enc), ASCENC);
		} else {
			return new String(s.getBytes(), ASCENC);
		}
	}

	/**
	 * Sends the re-encoded query and wraps a non-null result set with the same enc; a null from
	 * the driver is returned as null rather than wrapped.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {

		try {
			ResultSet rs = stmt.executeQuery(encode(sql));
			if ( rs == null )
				return null;
			return new ResultSetWrap(rs, enc);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			// The encoding failure is reported as SQLException because the Statement methods may
			// only throw that checked exception.
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public int executeUpdate(String sql) throws SQLException {

		try {
			return stmt.executeUpdate(encode(sql));
		} catch ( SQLException ex ) {
			// DataTruncation is a subclass of SQLException, so it lands in this catch; it is
			// tested first so that truncation details get their own wrapper instead of the general
			// one.
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * Only the driver statement is closed; the wrapper itself holds nothing besides stmt and enc.
	 */
	public void close() throws SQLException {

		try {
			stmt.close();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * The size, row, timeout and fetch settings here and below are numbers, so they pass straight
	 * through with no encoding.
	 */
	public int getMaxFieldSize() throws SQLException {

		try {
			return stmt.getMaxFieldSize();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setMaxFieldSize(int max) throws SQLException {

		try {
			stmt.setMaxFieldSize(max);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getMaxRows() throws SQLException {

		try {
			return stmt.getMaxRows();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setMaxRows(int max) throws SQLException {

		try {
			stmt.setMaxRows(max);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setEscapeProcessing(boolean b) throws SQLException {

		try {
			stmt.setEscapeProcessing(b);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getQueryTimeout() throws SQLException {

		try {
			return stmt.getQueryTimeout();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setQueryTimeout(int sec) throws SQLException {

		try {
			stmt.setQueryTimeout(sec);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void cancel() throws SQLException {

		try {
			stmt.cancel();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Wraps the head of the driver's warning chain with the same enc; DataTruncation is a subclass
	 * of SQLWarning, so it must be tested before falling to the general SQLWarningWrap branch.
	 */
	public SQLWarning getWarnings() throws SQLException {

		try {
			SQLWarning warn = stmt.getWarnings();
			// A null here means the driver has no pending warnings.
			if ( warn == null )
				return null;
			if ( warn instanceof DataTruncation )
				return new DataTruncationWrap(
				(DataTruncation) warn, enc);
			else
				return new SQLWarningWrap(warn, enc);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void clearWarnings() throws SQLException {

		try {
			stmt.clearWarnings();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Cursor names go through encode like SQL text, so the name reaches the driver in the same
	 * byte form as statements that refer to it.
	 */
	public void setCursorName(String name) throws SQLException {

		try {
			stmt.setCursorName(encode(name));
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * The driver's flag is returned unchanged; the actual result is then read through getResultSet
	 * or getUpdateCount.
	 */
	public boolean execute(String sql) throws SQLException {

		try {
			return stmt.execute(encode(sql));
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * Each call builds a new ResultSetWrap around what the driver returns, so two calls give two
	 * distinct wrapper objects.
	 */
	public ResultSet getResultSet() throws SQLException {

		try {
			ResultSet rs = stmt.getResultSet();
			if ( rs == null )
				return null;
			return new ResultSetWrap(rs, enc);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getUpdateCount() throws SQLException {

		try {
			return stmt.getUpdateCount();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public boolean getMoreResults() throws SQLException {

		try {
			return stmt.getMoreResults();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * The SQL is encoded when it is queued, so a bad enc is reported here rather than at
	 * executeBatch.
	 */
	public void addBatch(String sql) throws SQLException {

		try {
			stmt.addBatch(encode(sql));
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public void clearBatch() throws SQLException {

		try {
			stmt.clearBatch();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void closeOnCompletion() throws SQLException {

		try {
			stmt.closeOnCompletion();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Column names are encoded into a fresh array, leaving the caller's array untouched; a null
	 * array stays null and null elements stay null through encode. A name that cannot be encoded
	 * aborts before anything is sent to the driver.
	 */
	public boolean execute(String sql, String[] columnNames) throws SQLException {

		try {
			String[] names = null;
			if ( columnNames != null ) {
				names = new String[columnNames.length];
				for ( int i = 0; i < columnNames.length; i++ )
					names[i] = encode(columnNames[i]);
			}
			return stmt.execute(encode(sql), names);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * Only the SQL text is encoded; the generated-keys flag passes through unchanged.
	 */
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {

		try {
			return stmt.execute(encode(sql), autoGeneratedKeys);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * The column indexes are numbers and go to the driver as given; only the SQL is encoded.
	 */
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {

		try {
			return stmt.execute(encode(sql), columnIndexes);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * The update counts come back as the driver returns them, and any failure, whatever its
	 * subclass, is wrapped as SQLExceptionWrap.
	 */
	public int[] executeBatch() throws SQLException {

		try {
			return stmt.executeBatch();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Same column-name handling as the execute overload with names: a new encoded array, with null
	 * kept as null.
	 */
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {

		try {
			String[] names = null;
			if ( columnNames != null ) {
				names = new String[columnNames.length];
				for ( int i = 0; i < columnNames.length; i++ )
					names[i] = encode(columnNames[i]);
			}
			return stmt.executeUpdate(encode(sql), names);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {

		try {
			return stmt.executeUpdate(encode(sql), autoGeneratedKeys);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {

		try {
			return stmt.executeUpdate(encode(sql), columnIndexes);
		} catch ( SQLException ex ) {
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	/**
	 * Wraps the driver's connection with this statement's enc, building a new ConnectionWrap on
	 * each call.
	 */
	public Connection getConnection() throws SQLException {

		try {
			Connection con = stmt.getConnection();
			if ( con == null )
				return null;
			return new ConnectionWrap(con, enc);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getFetchDirection() throws SQLException {

		try {
			return stmt.getFetchDirection();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getFetchSize() throws SQLException {

		try {
			return stmt.getFetchSize();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Generated keys come back through the same null-or-ResultSetWrap path as query results.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {

		try {
			ResultSet rs = stmt.getGeneratedKeys();
			if ( rs == null )
				return null;
			return new ResultSetWrap(rs, enc);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * The current flag is passed through unchanged, so the driver decides what happens to open
	 * result sets.
	 */
	public boolean getMoreResults(int current) throws SQLException {

		try {
			return stmt.getMoreResults(current);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getResultSetConcurrency() throws SQLException {

		try {
			return stmt.getResultSetConcurrency();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getResultSetHoldability() throws SQLException {

		try {
			return stmt.getResultSetHoldability();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public int getResultSetType() throws SQLException {

		try {
			return stmt.getResultSetType();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public boolean isCloseOnCompletion() throws SQLException {

		try {
			return stmt.isCloseOnCompletion();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public boolean isClosed() throws SQLException {

		try {
			return stmt.isClosed();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public boolean isPoolable() throws SQLException {

		try {
			return stmt.isPoolable();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Asks the driver statement, so the answer concerns the underlying statement and not this
	 * wrapper.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {

		try {
			return stmt.isWrapperFor(iface);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setFetchDirection(int direction) throws SQLException {

		try {
			stmt.setFetchDirection(direction);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setFetchSize(int rows) throws SQLException {

		try {
			stmt.setFetchSize(rows);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	public void setPoolable(boolean poolable) throws SQLException {

		try {
			stmt.setPoolable(poolable);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

	/**
	 * Returns the driver's object, not this wrapper, so code using the unwrapped statement
	 * bypasses encode and the exception wrapping.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {

		try {
			return stmt.unwrap(iface);
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

}
