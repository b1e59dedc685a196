/*
 * Passes each read, skip, available, close, mark and reset call straight to the wrapped stream, so
 * bytes and positions stay exactly as the source gives them. The only added behavior is that an
 * IOException from the wrapped stream is rethrown as an IOExceptionWrap carrying enc and reverse,
 * so its message is converted when it is read.
 */
package org.lornevo.jec;

import java.io.IOException;
import java.io.InputStream;

class InputStreamWrap extends InputStream
{
  private InputStream in;
  private String enc;
  /**
   * Forwarded to IOExceptionWrap to choose between encoding and decoding the message; defaults to
   * false.
   */
  private boolean reverse;
  
  public InputStreamWrap(InputStream in, String enc)
  {
    this(in, enc, false);
  }
  
  public InputStreamWrap(InputStream in, String enc, boolean reverse)
  {
    this.in = in;
    this.enc = enc;
    this.reverse = reverse;
  }
  
  public int read() throws IOException
  {
    try
    {
      return (in.read());
    }
    catch (IOException e)
    {
      // The caller sees an IOExceptionWrap in place of the original exception, with the same
      // message text before conversion.
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public int read(byte[] b) throws IOException
  {
    try
    {
      return (in.read(b));
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public int read(byte[] b, int off, int len) throws IOException
  {
    try
    {
      return (in.read(b, off, len));
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public long skip(long n) throws IOException
  {
    try
    {
      return (in.skip(n));
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public int available() throws IOException
  {
    try
    {
      return (in.available());
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public void close() throws IOException
  {
    try
    {
      in.close();
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  /**
   * mark and markSupported cannot throw IOException, so they delegate without a try block.
   */
  public void mark(int readlimit)
  {
    in.mark(readlimit);
  }
  
  public void reset() throws IOException
  {
    try
    {
      in.reset();
    }
    catch (IOException e)
    {
      throw new IOExceptionWrap(e, enc, reverse);
    }
  }
  
  public boolean markSupported()
  {
    return (in.markSupported());
  }
}
