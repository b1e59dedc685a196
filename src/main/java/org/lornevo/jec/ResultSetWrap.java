/*
 * Gives the program a ResultSet whose text arrives from the driver as bytes held one per char, and
 * turns that text into proper Java strings under the charset named by enc. Column names passed in
 * go through encode so the driver can match them, and strings coming out go through decode; for a
 * given enc the two undo each other. Driver SQLExceptions are rethrown as SQLExceptionWrap.
 * Warnings, metadata, the owning statement and byte streams come back inside wrappers that carry
 * the same enc. Cursor moves and non-text values pass straight through, and several row-changing
 * methods refuse with an SQLException.
 */
package org.lornevo.jec;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DataTruncation;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Holds no state beyond the two fields set in the constructor and forwards each read to rs, so
 * cursor position, fetch settings and closed state all live in the driver's result set.
 */
class ResultSetWrap implements ResultSet {

    /**
     * The driver's result set; cursor moves and reads are forwarded to it, and close closes it.
     */
    private ResultSet rs;
    /**
     * Charset name the driver's text is treated as being in; null or empty selects the platform
     * default charset. The same value is passed to every wrapper this class creates, so
     * exceptions, warnings, streams, metadata and statements all decode alike.
     */
    private String enc;

    /**
     * JDK alias for ISO-8859-1, which maps each byte value 0 to 255 to the char with the same
     * value and back, so the byte-to-char step loses nothing in either direction.
     */
    private static final String ASCENC =
        "8859_1";

    /**
     * SQLState given to the plain SQLException thrown when enc names a charset the JDK does not
     * support; the read-only refusals below reuse the same value.
     */
    private static final String INVALID_ENCODING_STATE =
        "2C000";

    /**
     * Nothing is checked here: a null result set fails with a NullPointerException on first use,
     * and an unknown enc fails only when a string is first encoded or decoded.
     */
    public ResultSetWrap(ResultSet relatedResultSet, String enc) {
        this.rs = relatedResultSet;
        this.enc = enc;
    }

    /**
     * Turns a caller's string into the driver's form: its bytes under enc, each byte then read
     * back as one char. With enc "UTF-8" the name "é" gives bytes 0xC3 0xA9 and so the two chars
     * U+00C3 and U+00A9. With enc null or empty the bytes come from the platform default charset.
     * A null name stays null and reaches the driver as null.
     */
    private String encode(String str) throws UnsupportedEncodingException {
        if (str == null)
            return null;
        if (enc == null || enc.equals(""))
            return new String(str.getBytes(), ASCENC);
        return new String(str.getBytes(enc), ASCENC);
    }

    /**
     * Undoes encode: the chars go back to bytes under ISO-8859-1 and those bytes are decoded with
     * enc, so U+00C3 U+00A9 from the example above becomes "é" again. An enc the JDK does not
     * support makes getBytes or the String constructor throw UnsupportedEncodingException, which
     * the callers turn into an SQLException.
     */
    private String decode(String str) throws UnsupportedEncodingException {
        if (str == null)
            return null;
        if (enc == null || enc.equals(""))
            return new String(str.getBytes(ASCENC));
        return new String(str.getBytes(ASCENC), enc);
    }

    /**
     * Moves the driver's cursor; no text is read or cached here, since decoding happens only when
     * a getter reads a column.
     */
    public boolean next() throws SQLException {
        try {
            return rs.next();
        } catch (SQLException e) {
            // Rethrown as SQLExceptionWrap, so the driver's message and SQLState are decoded with
            // enc when read; its constructor also carries over the next-exception chain.
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Closes only the driver's result set; streams and readers handed out earlier are not tracked
     * here.
     */
    public void close() throws SQLException {
        try {
            rs.close();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Reports on the driver's last read. Each getter here calls the driver once for its column, so
     * wasNull after getString or getCharacterStream still refers to that column.
     */
    public boolean wasNull() throws SQLException {
        try {
            return rs.wasNull();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Reads by position, so no name is encoded; the driver's string is decoded and SQL NULL comes
     * back as null. An unsupported enc gives a plain SQLException with state
     * INVALID_ENCODING_STATE rather than an SQLExceptionWrap, so its message is read as given.
     */
    public String getString(int columnIndex) throws SQLException {
        try {
            return decode(rs.getString(columnIndex));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Non-text values go back exactly as the driver returns them; only its exceptions are wrapped.
     */
    public boolean getBoolean(int columnIndex) throws SQLException {
        try {
            return rs.getBoolean(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * As with the other numeric getters by position, the value is untouched and JDBC reads SQL
     * NULL as 0, so callers must check wasNull to tell the two apart.
     */
    public byte getByte(int columnIndex) throws SQLException {
        try {
            return rs.getByte(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public short getShort(int columnIndex) throws SQLException {
        try {
            return rs.getShort(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getInt(int columnIndex) throws SQLException {
        try {
            return rs.getInt(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public long getLong(int columnIndex) throws SQLException {
        try {
            return rs.getLong(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public float getFloat(int columnIndex) throws SQLException {
        try {
            return rs.getFloat(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public double getDouble(int columnIndex)
        throws SQLException {

        try {
            return rs.getDouble(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * scale is passed on unchanged; the driver fixes the digits after the point.
     */
    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale)
        throws SQLException {

        try {
            return rs.getBigDecimal(columnIndex, scale);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Returns the raw bytes with no charset applied, so enc has no effect on binary columns.
     */
    public byte[] getBytes(int columnIndex)
        throws SQLException {

        try {
            return rs.getBytes(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Dates, times and timestamps are built by the driver in its default time zone; the Calendar
     * overloads below pass a caller's zone instead.
     */
    public Date getDate(int columnIndex)
        throws SQLException {

        try {
            return rs.getDate(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Time getTime(int columnIndex)
        throws SQLException {

        try {
            return rs.getTime(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Timestamp getTimestamp(int columnIndex)
        throws SQLException {

        try {
            return rs.getTimestamp(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * A null stream, which JDBC returns for SQL NULL, is passed on as null rather than wrapped, so
     * callers can still test for it; any other stream goes into InputStreamWrap with enc.
     */
    public InputStream getAsciiStream(int columnIndex)
        throws SQLException {

        try {
            InputStream is = rs.getAsciiStream(columnIndex);
            if (is == null)
                return null;
            return new InputStreamWrap(is, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Reads the column as raw bytes through getBinaryStream and wraps them first in
     * InputStreamWrap, then in BinaryToUnicodeStreamWrap, both with enc; the driver's own
     * getUnicodeStream is never called. The UnsupportedEncodingException caught below can come
     * only from BinaryToUnicodeStreamWrap, since getBinaryStream builds the same InputStreamWrap
     * with no such catch.
     */
    public InputStream getUnicodeStream(int columnIndex)
        throws SQLException {

        try {
            InputStream is = rs.getBinaryStream(columnIndex);
            if (is == null)
                return null;
            InputStreamWrap isw = new InputStreamWrap(is, enc);
            return new BinaryToUnicodeStreamWrap(isw, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Same null rule as getAsciiStream; other streams are handed back inside InputStreamWrap with
     * enc, not as the driver's stream.
     */
    public InputStream getBinaryStream(int columnIndex)
        throws SQLException {

        try {
            InputStream is = rs.getBinaryStream(columnIndex);
            if (is == null)
                return null;
            return new InputStreamWrap(is, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * The name is encoded before the driver sees it and the value decoded after, so a name holding
     * chars beyond ISO-8859-1 can still match the driver's label. Traced with enc "UTF-8": "é"
     * goes in as U+00C3 U+00A9, a stored "é" comes back from the driver the same way and leaves as
     * "é".
     */
    public String getString(String columnName)
        throws SQLException {

        try {
            return decode(rs.getString(encode(columnName)));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Named getters for non-text values encode only the name and leave the value as the driver
     * gives it.
     */
    public boolean getBoolean(String columnName)
        throws SQLException {

        try {
            return rs.getBoolean(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public byte getByte(String columnName)
        throws SQLException {

        try {
            return rs.getByte(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public short getShort(String columnName)
        throws SQLException {

        try {
            return rs.getShort(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * A name the driver does not know gives the driver's own SQLException, rethrown wrapped like
     * any other.
     */
    public int getInt(String columnName)
        throws SQLException {

        try {
            return rs.getInt(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public long getLong(String columnName)
        throws SQLException {

        try {
            return rs.getLong(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public float getFloat(String columnName)
        throws SQLException {

        try {
            return rs.getFloat(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public double getDouble(String columnName)
        throws SQLException {

        try {
            return rs.getDouble(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public BigDecimal getBigDecimal(String columnName, int scale)
        throws SQLException {

        try {
            return rs.getBigDecimal(encode(columnName), scale);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * The name is encoded but the bytes are left alone, matching getBytes by position.
     */
    public byte[] getBytes(String columnName)
        throws SQLException {

        try {
            return rs.getBytes(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Date getDate(String columnName)
        throws SQLException {

        try {
            return rs.getDate(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Time getTime(String columnName)
        throws SQLException {

        try {
            return rs.getTime(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Timestamp getTimestamp(String columnName)
        throws SQLException {

        try {
            return rs.getTimestamp(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Name encoding plus the same null check and InputStreamWrap as the positional form; the
     * second catch is there for encode.
     */
    public InputStream getAsciiStream(String columnName)
        throws SQLException {

        try {
            InputStream is = rs.getAsciiStream(encode(columnName));
            if (is == null)
                return null;
            return new InputStreamWrap(is, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Same path as the positional form after encoding the name: raw bytes, then InputStreamWrap,
     * then BinaryToUnicodeStreamWrap.
     */
    public InputStream getUnicodeStream(String columnName)
        throws SQLException {

        try {
            InputStream is = rs.getBinaryStream(encode(columnName));
            if (is == null)
                return null;
            InputStreamWrap isw = new InputStreamWrap(is, enc);
            return new BinaryToUnicodeStreamWrap(isw, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public InputStream getBinaryStream(String columnName)
        throws SQLException {

        try {
            InputStream is = rs.getBinaryStream(encode(columnName));
            if (is == null)
                return null;
            return new InputStreamWrap(is, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Returns only the head of the driver's warning chain inside a wrapper; an SQLWarningWrap
     * wraps the later entries one at a time as getNextWarning or getNextException walks the chain.
     */
    public SQLWarning getWarnings() throws SQLException {
        try {
            SQLWarning w = rs.getWarnings();
            // null means no warnings. DataTruncation extends SQLWarning, so it has to be tested
            // first; otherwise a truncation warning would come back as a plain SQLWarningWrap and
            // could no longer be cast to DataTruncation.
            if (w == null)
                return null;
            else if (w instanceof DataTruncation)
                return new DataTruncationWrap((DataTruncation) w, enc);
            else
                return new SQLWarningWrap(w, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void clearWarnings() throws SQLException {
        try {
            rs.clearWarnings();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * The cursor name is text from the driver and is decoded like a column value.
     */
    public String getCursorName() throws SQLException {
        try {
            return decode(rs.getCursorName());
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Metadata comes back in ResultSetMetaDataWrap with the same enc; a null from the driver stays
     * null instead of being wrapped.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            if (rsmd == null)
                return null;
            return new ResultSetMetaDataWrap(rsmd, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Only String results are decoded; other types, such as numbers, byte arrays or Clob objects,
     * are returned as the driver gave them, and null fails the instanceof test and comes back as
     * null.
     */
    public Object getObject(int columnIndex)
        throws SQLException {

        try {
            Object obj = rs.getObject(columnIndex);
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Same as the positional form once the name has been encoded.
     */
    public Object getObject(String columnName)
        throws SQLException {

        try {
            Object obj = rs.getObject(encode(columnName));
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * The index returned is the driver's, so it can go straight to the positional getters here,
     * which pass indexes on unchanged.
     */
    public int findColumn(String columnName)
        throws SQLException {

        try {
            return rs.findColumn(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Built on getString rather than the driver's reader, so the reader yields decoded text and
     * the whole value sits in memory; SQL NULL gives null rather than an empty reader.
     */
    public Reader getCharacterStream(int columnIndex)
        throws SQLException {

        String s = getString(columnIndex);
        if (s == null)
            return null;
        return new StringReader(s);
    }

    /**
     * Goes through getString(String), which encodes the name and decodes the value.
     */
    public Reader getCharacterStream(String columnName)
        throws SQLException {

        String s = getString(columnName);
        if (s == null)
            return null;
        return new StringReader(s);
    }

    public BigDecimal getBigDecimal(int columnIndex)
        throws SQLException {

        try {
            return rs.getBigDecimal(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public BigDecimal getBigDecimal(String columnName)
        throws SQLException {

        try {
            return rs.getBigDecimal(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * The cursor queries and moves from here on are plain forwards; scrolling needs a driver
     * result set of a scrollable type, which getType reports.
     */
    public boolean isBeforeFirst() throws SQLException {
        try {
            return rs.isBeforeFirst();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean isAfterLast() throws SQLException {
        try {
            return rs.isAfterLast();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean isFirst() throws SQLException {
        try {
            return rs.isFirst();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean isLast() throws SQLException {
        try {
            return rs.isLast();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void beforeFirst() throws SQLException {
        try {
            rs.beforeFirst();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void afterLast() throws SQLException {
        try {
            rs.afterLast();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean first() throws SQLException {
        try {
            return rs.first();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean last() throws SQLException {
        try {
            return rs.last();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getRow() throws SQLException {
        try {
            return rs.getRow();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * row follows JDBC: positive counts from the first row, negative from the last, and the driver
     * decides what a value past either end does.
     */
    public boolean absolute(int row)
        throws SQLException {

        try {
            return rs.absolute(row);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean relative(int rows)
        throws SQLException {

        try {
            return rs.relative(rows);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean previous() throws SQLException {
        try {
            return rs.previous();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Fetch hints are set on the driver's result set; this class buffers no rows itself.
     */
    public void setFetchDirection(int direction)
        throws SQLException {
        try {
            rs.setFetchDirection(direction);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getFetchDirection() throws SQLException {
        try {
            return rs.getFetchDirection();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void setFetchSize(int rows)
        throws SQLException {
        try {
            rs.setFetchSize(rows);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getFetchSize() throws SQLException {
        try {
            return rs.getFetchSize();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getType() throws SQLException {
        try {
            return rs.getType();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public int getConcurrency() throws SQLException {
        try {
            return rs.getConcurrency();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean rowUpdated() throws SQLException {
        try {
            return rs.rowUpdated();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean rowInserted() throws SQLException {
        try {
            return rs.rowInserted();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public boolean rowDeleted() throws SQLException {
        try {
            return rs.rowDeleted();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * The row-changing methods with these signatures throw at once and forward nothing to the
     * driver. The exception is a plain SQLException, not SQLExceptionWrap, and carries
     * INVALID_ENCODING_STATE as its state.
     */
    public void updateNull(int columnIndex)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBoolean(int columnIndex, boolean x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateByte(int columnIndex, byte x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateShort(int columnIndex, short x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateInt(int columnIndex, int x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateLong(int columnIndex, long x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateFloat(int columnIndex, float x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateDouble(int columnIndex, double x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateString(int columnIndex, String x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBytes(int columnIndex, byte[] x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateDate(int columnIndex, Date x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateTime(int columnIndex, Time x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateTimestamp(int columnIndex, Timestamp x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateObject(int columnIndex, Object x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    /**
     * The named forms refuse without encoding the name or checking that the column exists.
     */
    public void updateNull(String columnName)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBoolean(String columnName, boolean x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateByte(String columnName, byte x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateShort(String columnName, short x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateInt(String columnName, int x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateLong(String columnName, long x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateFloat(String columnName, float x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateDouble(String columnName, double x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBigDecimal(String columnName, BigDecimal x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateString(String columnName, String x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBytes(String columnName, byte[] x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateDate(String columnName, Date x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateTime(String columnName, Time x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateTimestamp(String columnName, Timestamp x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateAsciiStream(String columnName, InputStream x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateBinaryStream(String columnName, InputStream x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateCharacterStream(String columnName, Reader x, int length)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateObject(String columnName, Object x, int scaleOrLength)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateObject(String columnName, Object x)
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    /**
     * Insertion is refused along with moveToInsertRow, so no insert row is reached through this
     * class.
     */
    public void insertRow()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void updateRow()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void deleteRow()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    /**
     * Unlike the row-changing methods this is passed on, and the driver re-reads the current row
     * from the database.
     */
    public void refreshRow()
        throws SQLException {
        try {
            rs.refreshRow();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void cancelRowUpdates()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void moveToInsertRow()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    public void moveToCurrentRow()
        throws SQLException {

        throw new SQLException(
            "This ResultSet is read-only", INVALID_ENCODING_STATE);
    }

    /**
     * Hands back the statement in the most specific wrapper. CallableStatement extends
     * PreparedStatement, which extends Statement, so the tests run from the narrowest type down;
     * in the reverse order a callable statement would come back as a PreparedStatementWrap.
     */
    public Statement getStatement() throws SQLException {
        try {
            Statement stmt = rs.getStatement();
            if (stmt == null)
                return null;
            else if (stmt instanceof CallableStatement)
                return new CallableStatementWrap((CallableStatement) stmt, enc);
            else if (stmt instanceof PreparedStatement)
                return new PreparedStatementWrap((PreparedStatement) stmt, enc);
            else
                return new StatementWrap(stmt, enc);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * The type map goes to the driver unchanged; only a result that is itself a String is decoded,
     * and objects built through the map come back as they are.
     */
    public Object getObject(int columnIndex, Map<String, Class<?>> map)
        throws SQLException {

        try {
            Object obj = rs.getObject(columnIndex, map);
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Ref, Blob, Clob and Array come back as the driver's own objects, so text read through them
     * is not decoded by this class.
     */
    public Ref getRef(int columnIndex)
        throws SQLException {

        try {
            return rs.getRef(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Blob getBlob(int columnIndex)
        throws SQLException {

        try {
            return rs.getBlob(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Clob getClob(int columnIndex)
        throws SQLException {

        try {
            return rs.getClob(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Array getArray(int columnIndex)
        throws SQLException {

        try {
            return rs.getArray(columnIndex);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Object getObject(String columnName, Map<String, Class<?>> map)
        throws SQLException {

        try {
            Object obj = rs.getObject(encode(columnName), map);
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Ref getRef(String columnName)
        throws SQLException {

        try {
            return rs.getRef(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Blob getBlob(String columnName)
        throws SQLException {

        try {
            return rs.getBlob(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Clob getClob(String columnName)
        throws SQLException {

        try {
            return rs.getClob(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Array getArray(String columnName)
        throws SQLException {

        try {
            return rs.getArray(encode(columnName));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * cal is passed through, and the driver uses its time zone to build the value.
     */
    public Date getDate(int columnIndex, Calendar cal)
        throws SQLException {

        try {
            return rs.getDate(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Date getDate(String columnName, Calendar cal)
        throws SQLException {

        try {
            return rs.getDate(encode(columnName), cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Time getTime(int columnIndex, Calendar cal)
        throws SQLException {

        try {
            return rs.getTime(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Time getTime(String columnName, Calendar cal)
        throws SQLException {

        try {
            return rs.getTime(encode(columnName), cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal)
        throws SQLException {

        try {
            return rs.getTimestamp(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public Timestamp getTimestamp(String columnName, Calendar cal)
        throws SQLException {

        try {
            return rs.getTimestamp(encode(columnName), cal);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Returned as the driver gives it; nothing here decodes the URL text.
     */
    public URL getURL(int col) throws SQLException {
        try {
            return rs.getURL(col);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public URL getURL(String col) throws SQLException {
        try {
            return rs.getURL(encode(col));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public void updateRef(int col, Ref ref) throws SQLException {
    }

    public void updateRef(String col, Ref ref) throws SQLException {
    }

    /**
     * Decodes only when the driver's result is a String, whichever type was asked for; other
     * results are returned unchanged.
     */
    public Object getObject(int col, Class type) throws SQLException {
        try {
            Object obj = rs.getObject(col, type);
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public Object getObject(String col, Class type) throws SQLException {
        try {
            Object obj = rs.getObject(encode(col), type);
            if (obj instanceof String)
                return decode((String) obj);
            return obj;
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public void updateArray(int col, Array a) throws SQLException {
    }

    public void updateArray(String col, Array a) throws SQLException {
    }

    public void updateClob(int col, Clob c) throws SQLException {
    }

    public void updateClob(String col, Clob c) throws SQLException {
    }

    public void updateBlob(int col, Blob b) throws SQLException {
    }

    public void updateBlob(String col, Blob b) throws SQLException {
    }

    /**
     * The SQLXML object is the driver's own, and its text is not decoded here.
     */
    public SQLXML getSQLXML(int col) throws SQLException {
        try {
            return rs.getSQLXML(col);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public SQLXML getSQLXML(String col) throws SQLException {
        try {
            return rs.getSQLXML(encode(col));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public void updateSQLXML(int col, SQLXML x) throws SQLException {
    }

    public void updateSQLXML(String col, SQLXML x) throws SQLException {
    }

    public void updateAsciiStream(int col, InputStream in) throws SQLException {
    }

    public void updateBinaryStream(int col, InputStream in) throws SQLException {
    }

    public void updateCharacterStream(int col, Reader r) throws SQLException {
    }

    public void updateAsciiStream(String col, InputStream in) throws SQLException {
    }

    public void updateBinaryStream(String col, InputStream in) throws SQLException {
    }

    public void updateCharacterStream(String col, Reader r) throws SQLException {
    }

    public void updateAsciiStream(int col, InputStream in, long length) throws SQLException {
    }

    public void updateBinaryStream(int col, InputStream in, long length) throws SQLException {
    }

    public void updateCharacterStream(int col, Reader r, long length) throws SQLException {
    }

    public void updateAsciiStream(String col, InputStream in, long length) throws SQLException {
    }

    public void updateBinaryStream(String col, InputStream in, long length) throws SQLException {
    }

    public void updateCharacterStream(String col, Reader r, long length) throws SQLException {
    }

    public void updateNClob(String col, Reader r) throws SQLException {
    }

    public void updateNClob(int col, Reader r) throws SQLException {
    }

    public void updateNClob(String col, Reader r, long length) throws SQLException {
    }

    public void updateNClob(int col, Reader r, long length) throws SQLException {
    }

    public void updateNCharacterStream(String col, Reader r) throws SQLException {
    }

    public void updateNCharacterStream(int col, Reader r) throws SQLException {
    }

    public void updateNCharacterStream(String col, Reader r, long length) throws SQLException {
    }

    public void updateNCharacterStream(int col, Reader r, long length) throws SQLException {
    }

    public void updateNString(int col, String x) throws SQLException {
    }

    public void updateNString(String col, String x) throws SQLException {
    }

    public void updateNClob(String col, NClob c) throws SQLException {
    }

    public void updateNClob(int col, NClob c) throws SQLException {
    }

    public void updateClob(String col, Reader r) throws SQLException {
    }

    public void updateClob(int col, Reader r) throws SQLException {
    }

    public void updateClob(String col, Reader r, long length) throws SQLException {
    }

    public void updateClob(int col, Reader r, long length) throws SQLException {
    }

    public void updateBlob(String col, InputStream in) throws SQLException {
    }

    public void updateBlob(int col, InputStream in) throws SQLException {
    }

    public void updateBlob(String col, InputStream in, long length) throws SQLException {
    }

    public void updateBlob(int col, InputStream in, long length) throws SQLException {
    }

    public NClob getNClob(int col) throws SQLException {
        try {
            return rs.getNClob(col);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public NClob getNClob(String col) throws SQLException {
        try {
            return rs.getNClob(encode(col));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * National-character text goes through the same decode as getString, so it too is treated as
     * bytes held one per char.
     */
    public String getNString(int col) throws SQLException {
        try {
            return decode(rs.getNString(col));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public String getNString(String col) throws SQLException {
        try {
            return decode(rs.getNString(encode(col)));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    /**
     * Built on getNString, so it yields decoded text held fully in memory, and SQL NULL gives
     * null.
     */
    public Reader getNCharacterStream(int col) throws SQLException {
        String s = getNString(col);
        if (s == null)
            return null;
        return new StringReader(s);
    }

    public Reader getNCharacterStream(String col) throws SQLException {
        String s = getNString(col);
        if (s == null)
            return null;
        return new StringReader(s);
    }

    /**
     * Row ids come back as the driver gives them; only the column name is encoded.
     */
    public RowId getRowId(String col) throws SQLException {
        try {
            return rs.getRowId(encode(col));
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        } catch (UnsupportedEncodingException e) {
            throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
        }
    }

    public RowId getRowId(int col) throws SQLException {
        try {
            return rs.getRowId(col);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    public void updateRowId(int col, RowId id) throws SQLException {
    }

    public void updateRowId(String col, RowId id) throws SQLException {
    }

    public int getHoldability() throws SQLException {
        try {
            return rs.getHoldability();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Reports the driver's state; since close here closes that same object, this reads true
     * afterwards.
     */
    public boolean isClosed() throws SQLException {
        try {
            return rs.isClosed();
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Asks the driver's result set, so the answer covers only interfaces that the driver's object
     * supports.
     */
    public boolean isWrapperFor(Class iface) throws SQLException {
        try {
            return rs.isWrapperFor(iface);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }

    /**
     * Returns the driver's object, not this wrapper, so strings read from it skip decode and its
     * exceptions are not wrapped.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        try {
            return rs.unwrap(iface);
        } catch (SQLException e) {
            throw new SQLExceptionWrap(e, enc);
        }
    }
}
