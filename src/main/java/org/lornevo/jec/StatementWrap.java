package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.DataTruncation;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

@SuppressWarnings("deprecation")
class StatementWrap implements Statement {

	private Statement stmt;
	private String enc;
	private static final String ASCENC = "8859_1";
	private static final String INVALID_ENCODING_STATE = "2C000";

	public StatementWrap(Statement stmt, String enc) {
		this.stmt = stmt;
		this.enc = enc;
	}

	// 基本的な変換メソッド
	// 例 : "JapaneseMacShiftJIS" --> "8859_1"
	private String encode(String s) throws UnsupportedEncodingException {
		if ( s == null )
			return null;
		// The text is turned into bytes in enc, or in the platform default when enc is null or
		// empty. Each byte then becomes one char through 8859_1, which maps bytes 0-255 to the
		// same char values, so a char that takes two bytes in enc reaches the driver as two chars.
		if ( enc != null && ! enc.equals("")) {
			return new String(s.getBytes(enc), ASCENC);
		} else {
			return new String(s.getBytes(), ASCENC);
		}
	}

	public ResultSet executeQuery(String sql) throws SQLException {

		try {
			ResultSet rs = stmt.executeQuery(encode(sql));
			// A null result from the driver is passed back as null, not wrapped.
			if ( rs == null )
				return null;
			return new ResultSetWrap(rs, enc);
		} catch ( SQLException ex ) {
			// Every driver exception is re-wrapped with enc, as in every other method here.
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			// An unknown enc is reported as an SQLException with SQLSTATE 2C000, so callers only
			// ever handle SQLException.
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public int executeUpdate(String sql) throws SQLException {

		try {
			return stmt.executeUpdate(encode(sql));
		} catch ( SQLException ex ) {
			// Truncations are tested first so they get their own wrapper rather than the generic
			// one; execute does the same.
			if ( ex instanceof DataTruncation )
				throw new DataTruncationWrap((DataTruncation) ex,
				enc);
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

	public void close() throws SQLException {

		try {
			stmt.close();
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		}
	}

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

	public SQLWarning getWarnings() throws SQLException {

		try {
			SQLWarning warn = stmt.getWarnings();
			if ( warn == null )
				return null;
			// A DataTruncation warning keeps its own wrapper type.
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

	public void setCursorName(String name) throws SQLException {

		try {
			// Cursor names go through the same byte re-encoding as SQL text.
			stmt.setCursorName(encode(name));
		} catch ( SQLException ex ) {
			throw new SQLExceptionWrap(ex, enc);
		} catch ( UnsupportedEncodingException uex ) {
			throw new SQLException(uex.getMessage(),
			INVALID_ENCODING_STATE);
		}
	}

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

}
