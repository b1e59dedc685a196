/*
 * Wraps a driver Connection so the application works with normal Java strings while the driver
 * sees them in byte-per-char form for enc. String arguments such as SQL text, catalog, schema,
 * savepoint, type and client-info names go through encode, and string results such as nativeSQL,
 * getCatalog, getSchema and getClientInfo(name) go through decode. Statements, calls, metadata and
 * warnings are returned wrapped with the same enc, so conversion continues on the objects they
 * produce. Driver SQLExceptions are rethrown as SQLExceptionWrap, and an unsupported enc becomes
 * an SQLException with state INVALID_ENCODING_STATE.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

class ConnectionWrap implements Connection
{
  /**
   * The driver connection that receives every call; this class keeps no other state.
   */
  private Connection con;
  /**
   * Charset name passed on to each wrapper created here; null or empty means the platform default
   * charset.
   */
  private String enc;
  
  /**
   * ISO-8859-1, used because it maps each byte 0 to 255 onto exactly one char, so byte values
   * survive inside a String.
   */
  private static final String ASCENC = "8859_1";
  /**
   * SQLSTATE used when enc is not a charset the JVM supports.
   */
  private static final String INVALID_ENCODING_STATE = "2C000";
  
  public ConnectionWrap(Connection con, String enc)
  {
    this.con = con;
    this.enc = enc;
  }
  
  /**
   * Encodes the text into bytes with enc (or the platform default when enc is null or empty) and
   * rebuilds a String with one ISO-8859-1 char per byte. Example with enc UTF-8: "é" (bytes C3 A9)
   * becomes "Ã©". Null returns null.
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
   * Reverses encode: each char is turned back into its single byte through ISO-8859-1 and the
   * bytes are decoded with enc, so "Ã©" returns to "é" under UTF-8. Null returns null.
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
   * No SQL text exists yet, so nothing is encoded; the StatementWrap receives enc for the calls
   * made on it later.
   */
  public Statement createStatement() throws SQLException
  {
    try
    {
      Statement stmt = con.createStatement(); 
      
      // A null from the driver is returned as null instead of being wrapped.
      if (stmt == null)
        return null;
      else
        return (new StatementWrap(stmt, enc));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The SQL is encoded before preparing, so the driver parses the byte-per-char text; the wrapper
   * then converts parameters with the same enc.
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    try
    {
      // encode can throw UnsupportedEncodingException before the driver is called, which the
      // second catch turns into an SQLException.
      PreparedStatement pstmt = con.prepareStatement(encode(sql));
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
   * The call text is encoded like the prepareStatement SQL, and the result is wrapped as a
   * CallableStatementWrap so named parameters and OUT values are converted too.
   */
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    try
    {
      CallableStatement cstmt = con.prepareCall(encode(sql));
      
      if (cstmt == null)
        return null;
      else
        return (new CallableStatementWrap(cstmt, enc));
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
   * Converts both ways: the caller's SQL is encoded for the driver and the driver's translation is
   * decoded back.
   */
  public String nativeSQL(String sql) throws SQLException
  {
    try
    {
      return (decode(con.nativeSQL(encode(sql))));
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
   * Transaction and state calls from here on carry no text; they only rewrap exceptions.
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    try
    {
      con.setAutoCommit(autoCommit);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public boolean getAutoCommit() throws SQLException
  {
    try
    {
      return (con.getAutoCommit());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void commit() throws SQLException
  {
    try
    {
      con.commit();
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void rollback() throws SQLException
  {
    try
    {
      con.rollback();
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Closes the driver connection; wrappers created from it are not tracked here.
   */
  public void close() throws SQLException
  {
    try
    {
      con.close();
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public boolean isClosed() throws SQLException
  {
    try
    {
      return (con.isClosed());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Metadata is wrapped with enc so its string results can be converted; a null result stays null.
   */
  public DatabaseMetaData getMetaData() throws SQLException
  {
    try
    {
      DatabaseMetaData dmeta = con.getMetaData();
      
      if (dmeta == null)
        return null;
      else
        return (new DatabaseMetaDataWrap(dmeta, enc));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    try
    {
      con.setReadOnly(readOnly);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public boolean isReadOnly() throws SQLException
  {
    try
    {
      return (con.isReadOnly());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The catalog name is encoded before it reaches the driver.
   */
  public void setCatalog(String catalog) throws SQLException
  {
    try
    {
      con.setCatalog(encode(catalog));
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
   * The driver's catalog name is decoded; a null catalog stays null.
   */
  public String getCatalog() throws SQLException
  {
    try
    {
      return (decode(con.getCatalog()));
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
  
  public void setTransactionIsolation(int level) throws SQLException
  {
    try
    {
      con.setTransactionIsolation(level);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public int getTransactionIsolation() throws SQLException
  {
    try
    {
      return (con.getTransactionIsolation());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Wraps the head of the warning chain with enc; no warnings gives null.
   */
  public SQLWarning getWarnings() throws SQLException
  {
    try
    {
      SQLWarning w = con.getWarnings();
      
      if (w == null)
        return null;
      else
        return (new SQLWarningWrap(w, enc));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void clearWarnings() throws SQLException
  {
    try
    {
      con.clearWarnings();
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The type map is returned as the driver holds it; its keys are not decoded.
   */
  public Map<String, Class<?>> getTypeMap() throws SQLException
  {
    try
    {
      return (con.getTypeMap());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The executor is passed to the driver unchanged.
   */
  public void abort(Executor executor) throws SQLException
  {
    try
    {
      con.abort(executor);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The SQL type name is encoded, while the element objects are passed unchanged, String elements
   * included.
   */
  public Array createArrayOf(String typeName, Object[] elements)
    throws SQLException
  {
    try
    {
      return (con.createArrayOf(encode(typeName), elements));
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
   * Blob, Clob, NClob and SQLXML objects come back from the driver unwrapped.
   */
  public Blob createBlob() throws SQLException
  {
    try
    {
      return (con.createBlob());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public Clob createClob() throws SQLException
  {
    try
    {
      return (con.createClob());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public NClob createNClob() throws SQLException
  {
    try
    {
      return (con.createNClob());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public SQLXML createSQLXML() throws SQLException
  {
    try
    {
      return (con.createSQLXML());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Same as createStatement(), with the result-set options passed through unchanged.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      Statement stmt = con.createStatement(resultSetType, resultSetConcurrency);
      
      if (stmt == null)
        return null;
      else
        return (new StatementWrap(stmt, enc));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Adds holdability to the options; the statement is wrapped the same way.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      Statement stmt = con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
      
      if (stmt == null)
        return null;
      else
        return (new StatementWrap(stmt, enc));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The type name is encoded; attributes are passed as is.
   */
  public Struct createStruct(String typeName, Object[] attributes)
    throws SQLException
  {
    try
    {
      return (con.createStruct(encode(typeName), attributes));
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
   * The Properties come straight from the driver; no key or value is decoded.
   */
  public Properties getClientInfo() throws SQLException
  {
    try
    {
      return (con.getClientInfo());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The property name is encoded for the lookup and the returned value is decoded.
   */
  public String getClientInfo(String name) throws SQLException
  {
    try
    {
      return (decode(con.getClientInfo(encode(name))));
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
  
  public int getHoldability() throws SQLException
  {
    try
    {
      return (con.getHoldability());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public int getNetworkTimeout() throws SQLException
  {
    try
    {
      return (con.getNetworkTimeout());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The driver's schema name is decoded; null stays null.
   */
  public String getSchema() throws SQLException
  {
    try
    {
      return (decode(con.getSchema()));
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
  
  public boolean isValid(int timeout) throws SQLException
  {
    try
    {
      return (con.isValid(timeout));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Asks the driver connection, so the answer reflects what the driver wraps, not this class.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    try
    {
      return (con.isWrapperFor(iface));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * Same as prepareCall(String), with the result-set options passed unchanged.
   */
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      CallableStatement cstmt = con.prepareCall(encode(sql), resultSetType, resultSetConcurrency);
      
      if (cstmt == null)
        return null;
      else
        return (new CallableStatementWrap(cstmt, enc));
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
   * Adds holdability; the call text is still encoded and the result wrapped.
   */
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      CallableStatement cstmt = con.prepareCall(encode(sql), resultSetType, resultSetConcurrency, resultSetHoldability);
      
      if (cstmt == null)
        return null;
      else
        return (new CallableStatementWrap(cstmt, enc));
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
   * Column names are text the driver matches against the encoded SQL, so each one is encoded as
   * well.
   */
  public PreparedStatement prepareStatement(String sql, String[] columnNames)
    throws SQLException
  {
    try
    {
      String[] names = null;
      
      if (columnNames != null)
      {
        // Builds a new array so the caller's columnNames are left unmodified; a null array is
        // passed as null, and null entries stay null through encode.
        names = new String[columnNames.length];
        for (int i = 0; i < columnNames.length; i++)
          names[i] = encode(columnNames[i]);
      }
      
      PreparedStatement pstmt = con.prepareStatement(encode(sql), names);
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
  
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
    throws SQLException
  {
    try
    {
      PreparedStatement pstmt = con.prepareStatement(encode(sql), autoGeneratedKeys);
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
   * The result-set options pass through; only the SQL is encoded.
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
    try
    {
      PreparedStatement pstmt = con.prepareStatement(encode(sql), resultSetType, resultSetConcurrency);
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
   * Adds holdability; conversion is the same as in the three-argument form.
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException
  {
    try
    {
      PreparedStatement pstmt = con.prepareStatement(encode(sql), resultSetType, resultSetConcurrency, resultSetHoldability);
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
   * Column indexes are numbers and are passed as is.
   */
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
    throws SQLException
  {
    try
    {
      PreparedStatement pstmt = con.prepareStatement(encode(sql), columnIndexes);
      
      if (pstmt == null)
        return null;
      else
        return (new PreparedStatementWrap(pstmt, enc));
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
   * The Savepoint objects are the driver's own and are passed through unchanged.
   */
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    try
    {
      con.releaseSavepoint(savepoint);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void rollback(Savepoint savepoint) throws SQLException
  {
    try
    {
      con.rollback(savepoint);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The Properties go to the driver unconverted, and any SQLClientInfoException it throws reaches
   * the caller unchanged, since there is no catch here.
   */
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    con.setClientInfo(properties);
  }
  
  /**
   * Both name and value are encoded; a driver SQLClientInfoException is not caught, so it
   * propagates unchanged.
   */
  public void setClientInfo(String name, String value)
    throws SQLClientInfoException
  {
    try
    {
      con.setClientInfo(encode(name), encode(value));
    }
    catch (UnsupportedEncodingException e)
    {
      // The interface method allows only SQLClientInfoException, so an encoding failure uses that
      // type, with no map of failed properties.
      throw new SQLClientInfoException(e.getMessage(), INVALID_ENCODING_STATE, null);
    }
  }
  
  /**
   * Holdability and timeouts carry no text; only exceptions are rewrapped.
   */
  public void setHoldability(int holdability) throws SQLException
  {
    try
    {
      con.setHoldability(holdability);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  public void setNetworkTimeout(Executor executor, int milliseconds)
    throws SQLException
  {
    try
    {
      con.setNetworkTimeout(executor, milliseconds);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * An unnamed savepoint needs no conversion.
   */
  public Savepoint setSavepoint() throws SQLException
  {
    try
    {
      return (con.setSavepoint());
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The savepoint name is encoded before the driver sees it.
   */
  public Savepoint setSavepoint(String name) throws SQLException
  {
    try
    {
      return (con.setSavepoint(encode(name)));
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
   * The schema name is encoded, the counterpart of decode in getSchema.
   */
  public void setSchema(String schema) throws SQLException
  {
    try
    {
      con.setSchema(encode(schema));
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
   * The map is passed to the driver unchanged.
   */
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException
  {
    try
    {
      con.setTypeMap(map);
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
  
  /**
   * The driver's result is returned unwrapped, so an object obtained this way does no encoding or
   * decoding.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    try
    {
      return (con.unwrap(iface));
    }
    catch (SQLException e)
    {
      throw new SQLExceptionWrap(e, enc);
    }
  }
}
