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

/**
 * Callable statement whose string results are decoded with the connection's encoding; driver
 * errors are rethrown as SQLExceptionWrap with that encoding.
 */
class CallableStatementWrap extends PreparedStatementWrap
  implements CallableStatement
{
  private CallableStatement cstmt;
  private String enc;
  
  /**
   * Latin-1 maps each char 0 to 255 to exactly one byte, so a string of such chars stands for a
   * byte sequence unchanged.
   */
  private static final String ASCENC = "8859_1";
  /**
   * SQLSTATE reported when enc names an encoding the platform does not support.
   */
  private static final String INVALID_ENCODING_STATE = "2C000";
  
  public CallableStatementWrap(CallableStatement cstmt, String enc)
  {
    super(cstmt, enc);
    // Kept as a CallableStatement so the out-parameter calls below need no cast.
    this.cstmt = cstmt;
    this.enc = enc;
  }
  
  /**
   * Treats each char of str as one raw byte and reads those bytes in enc. Null stays null, and a
   * null or empty enc uses the platform default charset. Chars above 0xFF do not fit in one byte
   * and come out as '?'.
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
  
  public void registerOutParameter(int parameterIndex, int sqlType)
    throws SQLException
  {
    try
    {
      cstmt.registerOutParameter(parameterIndex, sqlType);
    }
    catch (SQLException e)
    {
      // Every driver error is rethrown wrapped together with enc, as in each method here.
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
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
      // An unsupported enc is reported with SQLSTATE 2C000 and only the message of the original
      // exception.
      throw new SQLException(e.getMessage(), INVALID_ENCODING_STATE);
    }
  }
  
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
  
  public byte[] getBytes(int parameterIndex) throws SQLException
  {
    try
    {
      // Byte arrays and the other non-string results are returned without any conversion.
      return (cstmt.getBytes(parameterIndex));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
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
  
  public Object getObject(int parameterIndex) throws SQLException
  {
    try
    {
      Object obj = cstmt.getObject(parameterIndex);
      
      // Only String results are decoded; every other type, and null, passes through unchanged.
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
}
