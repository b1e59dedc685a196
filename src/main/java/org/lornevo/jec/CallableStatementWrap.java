/*
 * Wraps a driver CallableStatement so the caller works with normal Java strings while the driver
 * sees strings whose chars each carry one byte of the text encoded in enc. Parameter names, SQL
 * type names and String values go through encode before they reach cstmt, and String results
 * (getString, getNString, String-valued getObject) come back through decode. Every SQLException
 * from cstmt is rethrown as an SQLExceptionWrap built with enc. An unsupported encoding name
 * surfaces as an SQLException with state INVALID_ENCODING_STATE. Index-based getters change
 * nothing beyond that exception wrapping and string decoding.
 */
package org.lornevo.jec;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

class CallableStatementWrap extends PreparedStatementWrap
  implements CallableStatement
{
  /**
   * Same object that is passed to super, kept with its CallableStatement type so callable-only
   * methods such as registerOutParameter and the named getters can be invoked on it.
   */
  private CallableStatement cstmt;
  /**
   * Charset name used by encode and decode; null or empty selects the platform default charset.
   */
  private String enc;
  
  /**
   * ISO-8859-1 maps bytes 0 to 255 one-to-one onto chars U+0000 to U+00FF, which lets an encoded
   * byte array travel inside a String with no loss.
   */
  private static final String ASCENC = "8859_1";
  /**
   * SQLSTATE put on the SQLException raised when enc names a charset the JVM does not support.
   */
  private static final String INVALID_ENCODING_STATE = "2C000";
  
  public CallableStatementWrap(CallableStatement cstmt, String enc)
  {
    // PreparedStatementWrap receives the same statement and encoding, so both layers convert with
    // the same enc.
    super(cstmt, enc);
    this.cstmt = cstmt;
    this.enc = enc;
  }
  
  /**
   * Builds the byte-per-char form. The text is encoded to bytes in enc (or in the platform default
   * when enc is null or empty), then each byte is read back as one ISO-8859-1 char. Example with
   * enc UTF-8: "é" becomes bytes C3 A9 and is returned as the two chars U+00C3 U+00A9. Null
   * returns null, and an unknown enc throws UnsupportedEncodingException.
   */
  private String encode(String str) throws UnsupportedEncodingException
  {
    if (str == null)
      return null;
    
    if (enc == null || enc.equals(""))
      return (new String(str.getBytes(), ASCENC));
    else
      return (new String(str.getBytes(enc), ASCENC));
  }
  
  /**
   * Inverse of encode. Each char of the driver string is taken back to one byte through
   * ISO-8859-1, and those bytes are decoded in enc. Continuing the example, U+00C3 U+00A9 with enc
   * UTF-8 gives "é" again. Chars above U+00FF have no ISO-8859-1 byte, so such input does not
   * round-trip. Null returns null.
   */
  private String decode(String str) throws UnsupportedEncodingException
  {
    if (str == null)
      return null;
    
    if (enc == null || enc.equals(""))
      return (new String(str.getBytes(ASCENC)));
    else
      return (new String(str.getBytes(ASCENC), enc));
  }
  
  /**
   * Index form, so there is no name to encode; only a driver error is rewrapped.
   */
  public void registerOutParameter(int parameterIndex, int sqlType)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(parameterIndex, sqlType);
    }
    catch (SQLException e)
    {
      // Driver errors are rethrown as SQLExceptionWrap together with enc, so callers of this class
      // get that type and not the driver's own exception.
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Same as the two-argument form; scale passes through unchanged.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, int scale)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(parameterIndex, sqlType, scale);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The null state belongs to cstmt, which every getter here reads from, and decode keeps null as
   * null, so wasNull agrees with a null getString result.
   */
  public boolean wasNull() throws SQLException
  {
    try
    {
      return (cstmt.wasNull());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The driver string arrives in byte-per-char form and is decoded before it is returned; a SQL
   * NULL stays null.
   */
  public String getString(int parameterIndex) throws SQLException
  {
    try
    {
      return (decode(cstmt.getString(parameterIndex)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      // Raised by decode when enc is not a supported charset; the JVM's message is kept and the
      // state is set to INVALID_ENCODING_STATE.
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * From here through getTimestamp(int), the index-based getters return non-text values just as
   * the driver produced them.
   */
  public boolean getBoolean(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getBoolean(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public byte getByte(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getByte(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public short getShort(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getShort(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public int getInt(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getInt(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public long getLong(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getLong(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public float getFloat(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getFloat(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public double getDouble(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getDouble(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * This scale overload is passed straight to cstmt; the scale is not checked here.
   */
  public BigDecimal getBigDecimal(int parameterIndex, int scale)
    throws SQLException
  {
    try
    {
      return (cstmt.getBigDecimal(parameterIndex, scale));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Binary data is returned as the driver's raw bytes with no decode step.
   */
  public byte[] getBytes(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getBytes(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Dates, times and timestamps carry no text, so they skip decode.
   */
  public Date getDate(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getDate(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public Time getTime(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getTime(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public Timestamp getTimestamp(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getTimestamp(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Only a String result is decoded; any other object is returned as the driver built it. Example
   * with enc UTF-8: a String "Ã©" from the driver comes back as "é".
   */
  public Object getObject(int parameterIndex) throws SQLException
  {
    try
    {
      Object obj = cstmt.getObject(parameterIndex);
      
      if (obj instanceof String)
        return (decode((String)obj));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * From here on the named forms encode the parameter name, so it matches the byte-per-char SQL
   * text that ConnectionWrap sends the driver; the Array itself is returned unwrapped.
   */
  public Array getArray(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getArray(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form of getArray; the Array from the driver is returned as is.
   */
  public Array getArray(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getArray(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Only the name is converted; the numeric result is returned unchanged.
   */
  public BigDecimal getBigDecimal(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getBigDecimal(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; passes through apart from the exception wrapping.
   */
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getBigDecimal(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The name is encoded; the Blob is the driver's own object, since its content is binary.
   */
  public Blob getBlob(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getBlob(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver Blob is returned unwrapped.
   */
  public Blob getBlob(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getBlob(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the boolean value needs no conversion.
   */
  public boolean getBoolean(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getBoolean(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the byte value is returned as is.
   */
  public byte getByte(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getByte(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The name is encoded, but the returned bytes are not decoded.
   */
  public byte[] getBytes(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getBytes(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader comes straight from cstmt with no decoding, unlike getString, so its chars are
   * whatever the driver produces.
   */
  public Reader getCharacterStream(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getCharacterStream(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form of getCharacterStream; the driver Reader is returned as is.
   */
  public Reader getCharacterStream(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getCharacterStream(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The Clob is the driver's object; its text is not decoded here.
   */
  public Clob getClob(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getClob(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver Clob is returned unwrapped.
   */
  public Clob getClob(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getClob(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the Date needs no conversion.
   */
  public Date getDate(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getDate(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * cal passes through unchanged; only the parameter name is encoded.
   */
  public Date getDate(String parameterName, Calendar cal) throws SQLException
  {
    try
    {
      return (cstmt.getDate(encode(parameterName), cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form with a Calendar; nothing is converted.
   */
  public Date getDate(int parameterIndex, Calendar cal) throws SQLException
  {
    try
    {
      return (cstmt.getDate(parameterIndex, cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the double is returned unchanged.
   */
  public double getDouble(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getDouble(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the float is returned unchanged.
   */
  public float getFloat(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getFloat(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the int is returned unchanged.
   */
  public int getInt(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getInt(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the long is returned unchanged.
   */
  public long getLong(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getLong(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the national-character Reader is returned as the driver built it, without
   * decoding.
   */
  public Reader getNCharacterStream(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getNCharacterStream(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver Reader is returned unchanged.
   */
  public Reader getNCharacterStream(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getNCharacterStream(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the NClob is returned unwrapped.
   */
  public NClob getNClob(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getNClob(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver NClob is returned unwrapped.
   */
  public NClob getNClob(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getNClob(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Converts both ways: the name is encoded for the call and the returned text is decoded, as
   * getString does.
   */
  public String getNString(String parameterName) throws SQLException
  {
    try
    {
      return (decode(cstmt.getNString(encode(parameterName))));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form of getNString; only the result is decoded.
   */
  public String getNString(int parameterIndex) throws SQLException
  {
    try
    {
      return (decode(cstmt.getNString(parameterIndex)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; as in the index form, only a String result is decoded.
   */
  public Object getObject(String parameterName) throws SQLException
  {
    try
    {
      Object obj = cstmt.getObject(encode(parameterName));
      
      if (obj instanceof String)
        return (decode((String)obj));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * decode returns a plain String, so type.cast restores the T type before returning it;
   * non-String results pass through unchanged.
   */
  public <T> T getObject(String parameterName, Class<T> type)
    throws SQLException
  {
    try
    {
      T obj = cstmt.getObject(encode(parameterName), type);
      
      if (obj instanceof String)
        return (type.cast(decode((String)obj)));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * map goes to the driver as is; its keys are not encoded, and only a String result is decoded.
   */
  public Object getObject(String parameterName, Map<String, Class<?>> map)
    throws SQLException
  {
    try
    {
      Object obj = cstmt.getObject(encode(parameterName), map);
      
      if (obj instanceof String)
        return (decode((String)obj));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form of the typed getObject; the same String-only decode and cast apply.
   */
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
  {
    try
    {
      T obj = cstmt.getObject(parameterIndex, type);
      
      if (obj instanceof String)
        return (type.cast(decode((String)obj)));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form with a type map; map is passed unchanged and only a String result is decoded.
   */
  public Object getObject(int parameterIndex, Map<String, Class<?>> map)
    throws SQLException
  {
    try
    {
      Object obj = cstmt.getObject(parameterIndex, map);
      
      if (obj instanceof String)
        return (decode((String)obj));
      else
        return (obj);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the Ref is returned as the driver's object.
   */
  public Ref getRef(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getRef(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver Ref is returned unwrapped.
   */
  public Ref getRef(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getRef(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the RowId is returned unchanged.
   */
  public RowId getRowId(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getRowId(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver RowId is returned as is.
   */
  public RowId getRowId(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getRowId(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the SQLXML object is returned unwrapped, so its content is not decoded here.
   */
  public SQLXML getSQLXML(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getSQLXML(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver SQLXML is returned as is.
   */
  public SQLXML getSQLXML(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getSQLXML(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the short is returned unchanged.
   */
  public short getShort(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getShort(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Named form of getString: the name is encoded for lookup and the value is decoded on return.
   */
  public String getString(String parameterName) throws SQLException
  {
    try
    {
      return (decode(cstmt.getString(encode(parameterName))));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the Time is returned unchanged.
   */
  public Time getTime(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getTime(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; cal is forwarded untouched.
   */
  public Time getTime(String parameterName, Calendar cal) throws SQLException
  {
    try
    {
      return (cstmt.getTime(encode(parameterName), cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form with a Calendar; no conversion is applied.
   */
  public Time getTime(int parameterIndex, Calendar cal) throws SQLException
  {
    try
    {
      return (cstmt.getTime(parameterIndex, cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Name encoded; the Timestamp is returned unchanged.
   */
  public Timestamp getTimestamp(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getTimestamp(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; cal is forwarded untouched.
   */
  public Timestamp getTimestamp(String parameterName, Calendar cal)
    throws SQLException
  {
    try
    {
      return (cstmt.getTimestamp(encode(parameterName), cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form with a Calendar; passes through apart from the exception wrapping.
   */
  public Timestamp getTimestamp(int parameterIndex, Calendar cal)
    throws SQLException
  {
    try
    {
      return (cstmt.getTimestamp(parameterIndex, cal));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * URL is an object and not a String, so it is not decoded; only the name is encoded.
   */
  public URL getURL(String parameterName) throws SQLException
  {
    try
    {
      return (cstmt.getURL(encode(parameterName)));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Index form; the driver URL is returned unchanged.
   */
  public URL getURL(int parameterIndex) throws SQLException
  {
    try
    {
      return (cstmt.getURL(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The named OUT parameter is registered under its encoded name, so later named getters, which
   * encode the same way, find it.
   */
  public void registerOutParameter(String parameterName, int sqlType)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(encode(parameterName), sqlType);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Both the parameter name and the user-defined SQL type name are encoded; a null typeName stays
   * null.
   */
  public void registerOutParameter(String parameterName, int sqlType, String typeName)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(encode(parameterName), sqlType, encode(typeName));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; sqlType and scale are plain numbers passed unchanged.
   */
  public void registerOutParameter(String parameterName, int sqlType, int scale)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(encode(parameterName), sqlType, scale);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The index form still encodes typeName, because that name is text the driver has to match.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(parameterIndex, sqlType, encode(typeName));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The stream's bytes are not altered. Wrapping with reverse set to true affects only how an
   * IOException message raised while the driver reads the stream is converted.
   */
  public void setAsciiStream(String parameterName, InputStream x)
    throws SQLException
  {
    try
    {
      // A null stream is passed on as null instead of being wrapped.
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setAsciiStream(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * length counts bytes of the caller's stream, which the wrapper does not change, so it stays
   * correct.
   */
  public void setAsciiStream(String parameterName, InputStream x, int length)
    throws SQLException
  {
    try
    {
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setAsciiStream(encode(parameterName), x, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Long-length variant; same wrapping and the same unchanged length.
   */
  public void setAsciiStream(String parameterName, InputStream x, long length)
    throws SQLException
  {
    try
    {
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setAsciiStream(encode(parameterName), x, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the BigDecimal is passed as is.
   */
  public void setBigDecimal(String parameterName, BigDecimal x)
    throws SQLException
  {
    try
    {
      cstmt.setBigDecimal(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Binary stream handled like setAsciiStream: its bytes are untouched and only the error messages
   * are converted.
   */
  public void setBinaryStream(String parameterName, InputStream x)
    throws SQLException
  {
    try
    {
      // Null stays null; a non-null stream gets the reverse-mode wrapper.
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setBinaryStream(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * length stays valid because the wrapper returns the same bytes it reads.
   */
  public void setBinaryStream(String parameterName, InputStream x, int length)
    throws SQLException
  {
    try
    {
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setBinaryStream(encode(parameterName), x, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Long-length variant of setBinaryStream, with the same wrapping.
   */
  public void setBinaryStream(String parameterName, InputStream x, long length)
    throws SQLException
  {
    try
    {
      if (x != null)
        x = new InputStreamWrap(x, enc, true);
      
      cstmt.setBinaryStream(encode(parameterName), x, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Blob object is passed unwrapped; only the name is encoded.
   */
  public void setBlob(String parameterName, Blob x) throws SQLException
  {
    try
    {
      cstmt.setBlob(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The stream content is passed byte for byte; only its IOException messages are converted, in
   * reverse mode.
   */
  public void setBlob(String parameterName, InputStream inputStream)
    throws SQLException
  {
    try
    {
      if (inputStream != null)
        inputStream = new InputStreamWrap(inputStream, enc, true);
      
      cstmt.setBlob(encode(parameterName), inputStream);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Same as the two-argument form; length is passed unchanged.
   */
  public void setBlob(String parameterName, InputStream inputStream, long length)
    throws SQLException
  {
    try
    {
      if (inputStream != null)
        inputStream = new InputStreamWrap(inputStream, enc, true);
      
      cstmt.setBlob(encode(parameterName), inputStream, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the boolean is passed unchanged.
   */
  public void setBoolean(String parameterName, boolean x) throws SQLException
  {
    try
    {
      cstmt.setBoolean(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the byte is passed unchanged.
   */
  public void setByte(String parameterName, byte x) throws SQLException
  {
    try
    {
      cstmt.setByte(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The byte array is passed unchanged; only text values are encoded.
   */
  public void setBytes(String parameterName, byte[] x) throws SQLException
  {
    try
    {
      cstmt.setBytes(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader is passed unwrapped, so its chars reach the driver without the byte-per-char
   * conversion that setString applies.
   */
  public void setCharacterStream(String parameterName, Reader reader)
    throws SQLException
  {
    try
    {
      cstmt.setCharacterStream(encode(parameterName), reader);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Same as the two-argument form; length counts chars of the caller's Reader.
   */
  public void setCharacterStream(String parameterName, Reader reader, int length)
    throws SQLException
  {
    try
    {
      cstmt.setCharacterStream(encode(parameterName), reader, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Long-length variant; the Reader is still passed as is.
   */
  public void setCharacterStream(String parameterName, Reader reader, long length)
    throws SQLException
  {
    try
    {
      cstmt.setCharacterStream(encode(parameterName), reader, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Clob is passed as is; only the name is encoded.
   */
  public void setClob(String parameterName, Clob x) throws SQLException
  {
    try
    {
      cstmt.setClob(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader is handed to the driver unchanged.
   */
  public void setClob(String parameterName, Reader reader) throws SQLException
  {
    try
    {
      cstmt.setClob(encode(parameterName), reader);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader and length pass through; only the name is encoded.
   */
  public void setClob(String parameterName, Reader reader, long length)
    throws SQLException
  {
    try
    {
      cstmt.setClob(encode(parameterName), reader, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the Date is passed unchanged.
   */
  public void setDate(String parameterName, Date x) throws SQLException
  {
    try
    {
      cstmt.setDate(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; x and cal are passed unchanged.
   */
  public void setDate(String parameterName, Date x, Calendar cal)
    throws SQLException
  {
    try
    {
      cstmt.setDate(encode(parameterName), x, cal);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the double is passed as is.
   */
  public void setDouble(String parameterName, double x) throws SQLException
  {
    try
    {
      cstmt.setDouble(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the float is passed as is.
   */
  public void setFloat(String parameterName, float x) throws SQLException
  {
    try
    {
      cstmt.setFloat(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the int is passed as is.
   */
  public void setInt(String parameterName, int x) throws SQLException
  {
    try
    {
      cstmt.setInt(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the long is passed as is.
   */
  public void setLong(String parameterName, long x) throws SQLException
  {
    try
    {
      cstmt.setLong(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The national-character Reader is not converted; only the name is encoded.
   */
  public void setNCharacterStream(String parameterName, Reader value)
    throws SQLException
  {
    try
    {
      cstmt.setNCharacterStream(encode(parameterName), value);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Same as the two-argument form, with length passed unchanged.
   */
  public void setNCharacterStream(String parameterName, Reader value, long length)
    throws SQLException
  {
    try
    {
      cstmt.setNCharacterStream(encode(parameterName), value, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The NClob is passed as is; only the name is encoded.
   */
  public void setNClob(String parameterName, NClob value) throws SQLException
  {
    try
    {
      cstmt.setNClob(encode(parameterName), value);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader goes to the driver unchanged.
   */
  public void setNClob(String parameterName, Reader reader) throws SQLException
  {
    try
    {
      cstmt.setNClob(encode(parameterName), reader);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The Reader and length pass through; only the name is encoded.
   */
  public void setNClob(String parameterName, Reader reader, long length)
    throws SQLException
  {
    try
    {
      cstmt.setNClob(encode(parameterName), reader, length);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The value goes through encode just as setString does, so the national-string path gets the
   * same byte-per-char form.
   */
  public void setNString(String parameterName, String value) throws SQLException
  {
    try
    {
      cstmt.setNString(encode(parameterName), encode(value));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Only the name is encoded; sqlType is an int code.
   */
  public void setNull(String parameterName, int sqlType) throws SQLException
  {
    try
    {
      cstmt.setNull(encode(parameterName), sqlType);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * typeName is encoded as well; a null typeName stays null.
   */
  public void setNull(String parameterName, int sqlType, String typeName)
    throws SQLException
  {
    try
    {
      cstmt.setNull(encode(parameterName), sqlType, encode(typeName));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Only a String x is encoded; any other object, null included, is passed unchanged. Example with
   * enc UTF-8: "é" is sent as "Ã©".
   */
  public void setObject(String parameterName, Object x) throws SQLException
  {
    try
    {
      cstmt.setObject(encode(parameterName), (x instanceof String) ? encode((String)x) : x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Same String-only encoding as the two-argument form; targetSqlType passes through.
   */
  public void setObject(String parameterName, Object x, int targetSqlType)
    throws SQLException
  {
    try
    {
      cstmt.setObject(encode(parameterName), (x instanceof String) ? encode((String)x) : x, targetSqlType);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Same String-only encoding; targetSqlType and scale pass through unchanged.
   */
  public void setObject(String parameterName, Object x, int targetSqlType, int scale)
    throws SQLException
  {
    try
    {
      cstmt.setObject(encode(parameterName), (x instanceof String) ? encode((String)x) : x, targetSqlType, scale);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the RowId is passed unchanged.
   */
  public void setRowId(String parameterName, RowId x) throws SQLException
  {
    try
    {
      cstmt.setRowId(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the SQLXML object is passed unwrapped.
   */
  public void setSQLXML(String parameterName, SQLXML xmlObject)
    throws SQLException
  {
    try
    {
      cstmt.setSQLXML(encode(parameterName), xmlObject);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the short is passed unchanged.
   */
  public void setShort(String parameterName, short x) throws SQLException
  {
    try
    {
      cstmt.setShort(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Both the name and the value are encoded; a null x is passed to the driver as null.
   */
  public void setString(String parameterName, String x) throws SQLException
  {
    try
    {
      cstmt.setString(encode(parameterName), encode(x));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the Time is passed unchanged.
   */
  public void setTime(String parameterName, Time x) throws SQLException
  {
    try
    {
      cstmt.setTime(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; x and cal are forwarded unchanged.
   */
  public void setTime(String parameterName, Time x, Calendar cal)
    throws SQLException
  {
    try
    {
      cstmt.setTime(encode(parameterName), x, cal);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; the Timestamp is passed unchanged.
   */
  public void setTimestamp(String parameterName, Timestamp x)
    throws SQLException
  {
    try
    {
      cstmt.setTimestamp(encode(parameterName), x);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * Name encoded; x and cal are forwarded unchanged.
   */
  public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
    throws SQLException
  {
    try
    {
      cstmt.setTimestamp(encode(parameterName), x, cal);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
  /**
   * The URL object is passed unchanged; only the parameter name is encoded.
   */
  public void setURL(String parameterName, URL val) throws SQLException
  {
    try
    {
      cstmt.setURL(encode(parameterName), val);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
}
