/*
 * Copies only the message of an IOException and converts it when it is read: by default it is
 * decoded from byte-per-char form with enc, and when reverse is true it is encoded into that form.
 * If enc is not a supported charset, getMessage returns null.
 */
package org.lornevo.jec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

class IOExceptionWrap extends IOException
{
  private String enc;
  /**
   * Picks the direction for getMessage; the two-argument constructor leaves it false.
   */
  private boolean reverse;
  
  private static final String ASCENC = "8859_1";
  
  public IOExceptionWrap(IOException e, String enc)
  {
    this(e, enc, false);
  }
  
  public IOExceptionWrap(IOException e, String enc, boolean reverse)
  {
    // Only the message text is taken from e.
    super(e.getMessage());
    this.enc = enc;
    this.reverse = reverse;
  }
  
  private String decode(String str)
  {
    try
    {
      if (str == null)
        return null;
      
      if (enc == null || enc.equals(""))
        return (new String(str.getBytes(ASCENC)));
      else
        return (new String(str.getBytes(ASCENC), enc));
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
  }
  
  private String encode(String str)
  {
    try
    {
      if (str == null)
        return null;
      
      if (enc == null || enc.equals(""))
        return (new String(str.getBytes(), ASCENC));
      else
        return (new String(str.getBytes(enc), ASCENC));
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
  }
  
  /**
   * Conversion happens on each call, so the stored message stays the original.
   */
  public String getMessage()
  {
    String msg = super.getMessage();
    
    if (reverse)
      return (encode(msg));
    else
      return (decode(msg));
  }
}
