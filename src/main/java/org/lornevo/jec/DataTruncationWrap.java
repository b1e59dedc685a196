/*
 * Presents a driver DataTruncation with its message and SQL state decoded from the driver's
 * byte-per-char form using enc, and keeps the chain of next exceptions and warnings converted the
 * same way. Reading the chain wraps plain driver entries in the matching wrapper carrying this
 * enc. Attaching an entry wraps it with UNIENC, which in this class's decode means the strings are
 * returned unchanged.
 */
package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLWarning;

class DataTruncationWrap extends DataTruncation
{
  private String enc;
  
  private static final String ASCENC = "8859_1";
  /**
   * Marker value: decode returns strings as they are when enc equals it.
   */
  private static final String UNIENC = "UNICODE";
  
  public DataTruncationWrap(DataTruncation w, String enc)
  {
    // The numeric truncation details are copied from w; the message and state are the ones the
    // DataTruncation constructor sets, not w's.
    super(w.getIndex(), w.getParameter(), w.getRead(), w.getDataSize(),
      w.getTransferSize());
    // The super setter is called so the existing chain, next warning included, is stored as is
    // and not rewrapped with UNIENC.
    super.setNextException(w.getNextException());
    this.enc = enc;
  }
  
  /**
   * Returns null when enc is unsupported, instead of throwing, because getMessage and getSQLState
   * cannot throw checked exceptions.
   */
  private String decode(String str)
  {
    try
    {
      if (str == null)
        return null;
      
      if (enc == null || enc.equals(""))
        return (new String(str.getBytes(ASCENC)));
      else if (enc.equals(UNIENC))
        return (str);
      else
        return (new String(str.getBytes(ASCENC), enc));
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
  }
  
  public String getMessage()
  {
    return (decode(super.getMessage()));
  }
  
  public String getSQLState()
  {
    return (decode(super.getSQLState()));
  }
  
  /**
   * Entries that are already wrappers are returned as is to avoid double wrapping. DataTruncation
   * is tested before SQLWarning because it is a subclass, so it keeps its own wrapper. A new
   * wrapper is built on each call.
   */
  public SQLException getNextException()
  {
    SQLException e = super.getNextException();
    
    if (e == null || e instanceof DataTruncationWrap
      || e instanceof SQLWarningWrap || e instanceof SQLExceptionWrap)
    {
      return e;
    }
    else if (e instanceof DataTruncation)
    {
      return (new DataTruncationWrap((DataTruncation)e, enc));
    }
    else if (e instanceof SQLWarning)
    {
      return (new SQLWarningWrap((SQLWarning)e, enc));
    }
    else if (e instanceof SQLException)
    {
      return (new SQLExceptionWrap(e, enc));
    }
    
    return e;
  }
  
  /**
   * Entries attached by callers are taken to hold normal Java text, so they are wrapped with
   * UNIENC, and later reads do not decode them a second time.
   */
  public void setNextException(SQLException e)
  {
    if (e == null || e instanceof DataTruncationWrap
      || e instanceof SQLWarningWrap || e instanceof SQLExceptionWrap)
    {
      super.setNextException(e);
    }
    else if (e instanceof DataTruncation)
    {
      super.setNextException(new DataTruncationWrap((DataTruncation)e, UNIENC));
    }
    else if (e instanceof SQLWarning)
    {
      super.setNextException(new SQLWarningWrap((SQLWarning)e, UNIENC));
    }
    else if (e instanceof SQLException)
    {
      super.setNextException(new SQLExceptionWrap(e, UNIENC));
    }
    else
    {
      super.setNextException(e);
    }
  }
  
  /**
   * Same dispatch as getNextException, limited to warnings; DataTruncation is again checked first.
   */
  public SQLWarning getNextWarning()
  {
    SQLWarning w = super.getNextWarning();
    
    if (w == null || w instanceof DataTruncationWrap
      || w instanceof SQLWarningWrap)
    {
      return w;
    }
    else if (w instanceof DataTruncation)
    {
      return (new DataTruncationWrap((DataTruncation)w, enc));
    }
    else if (w instanceof SQLWarning)
    {
      return (new SQLWarningWrap(w, enc));
    }
    
    return w;
  }
  
  /**
   * Wraps attached warnings with UNIENC, so their text is kept as given.
   */
  public void setNextWarning(SQLWarning w)
  {
    if (w == null || w instanceof DataTruncationWrap
      || w instanceof SQLWarningWrap)
    {
      super.setNextWarning(w);
    }
    else if (w instanceof DataTruncation)
    {
      super.setNextWarning(new DataTruncationWrap((DataTruncation)w, UNIENC));
    }
    else if (w instanceof SQLWarning)
    {
      super.setNextWarning(new SQLWarningWrap(w, UNIENC));
    }
    else
    {
      super.setNextWarning(w);
    }
  }
}
