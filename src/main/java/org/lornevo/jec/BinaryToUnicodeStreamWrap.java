/*
 * Wraps an InputStreamReader over the given stream and encoding, and splits each char it yields
 * across two successive read calls, keeping the second byte in bb between them; close closes the
 * reader.
 */
package org.lornevo.jec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

class BinaryToUnicodeStreamWrap extends InputStream
{
  private InputStreamReader reader;
  
  /**
   * -1 means no byte is pending.
   */
  private int bb = -1;
  
  public BinaryToUnicodeStreamWrap(InputStream in, String enc)
    throws UnsupportedEncodingException
  {
    reader = new InputStreamReader(in, enc);
  }
  
  /** Returns each decoded character as two bytes, high byte first. */
  public synchronized int read() throws IOException
  {
    if (bb == -1)
    {
      bb = reader.read();
      
      if (bb == -1)
        return bb;
      
      // Example: char 0x3042 (12354) returns 48 now and stores 66 for the next call.
      int high = bb / 256;
      
      bb = bb % 256;
      
      return high;
    }
    else
    {
      int i = bb;
      
      bb = -1;
      
      return i;
    }
  }
  
  public void close() throws IOException
  {
    reader.close();
  }
}
