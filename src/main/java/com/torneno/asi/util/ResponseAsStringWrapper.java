/*
 * Captures a servlet response body in memory instead of sending it, through either a character
 * writer or a byte stream but not both. _type records which one was handed out first, and
 * getNestedContents returns that captured text. The wrapper also tracks the status code set
 * through it so callers can read it back.
 */
package com.torneno.asi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.log4j.Logger;

public class ResponseAsStringWrapper
    extends HttpServletResponseWrapper
{
  private static final Logger LOG =
    Logger.getLogger(ResponseAsStringWrapper.class);

  StringWriter _caWriter = new StringWriter();
  PrintWriter _writer = new PrintWriter(_caWriter);
  /**
   * Starts at -1 (neither requested); getWriter and getOutputStream set it to WRITER or
   * OUTPUTSTREAM.
   */
  int _type = -1;
  static final int WRITER = 0, OUTPUTSTREAM = 1;
  MyServletOutputStream _stream = new MyServletOutputStream();

  private class MyServletOutputStream
      extends ServletOutputStream
  {
    ByteArrayOutputStream _baos = new ByteArrayOutputStream();

    public MyServletOutputStream()
    {
    }

    public void write(int b) throws IOException
    {
      _baos.write(b);
    }

    public String toString()
    {
      try
      {
        // The bytes are always decoded as UTF-8, whatever character encoding the response
        // declares.
        return _baos.toString("UTF-8");
      }
      catch(UnsupportedEncodingException e)
      {
        String errorMsg =
          "Could not parse the output stream using UTF-8 encoding. " +
          "Please verify that the UTF-8 encoding is supported by the system.";
        LOG.error(errorMsg, e);
        throw new IllegalStateException(errorMsg, e);
      }
    }
  }

  public ResponseAsStringWrapper(HttpServletResponse response)
  {
    super(response);
  }

  public StringBuffer getNestedContents()
  {
    try
    {
      // The writer is closed here, so this is meant to be called after all output has been
      // written.
      flushBuffer();
      if(_writer != null)
      {
        _writer.close();
      }
      else if(_stream != null)
      {
        _stream.close();
      }
    }
    catch(IOException e)
    {
      // close is only called to ensure that all content is on the stream, and
      // so we can access it.  Any IO error won't exactly be handled, so we
      // ignore it.
    }

    if(_type == WRITER)
    {
      // Returns the StringWriter's own buffer, not a copy, so changes to the result change the
      // captured content.
      return _caWriter.getBuffer();
    }
    else if(_type == OUTPUTSTREAM)
    {
      return new StringBuffer(_stream.toString());
    }
    else
    {
      // If no writer or stream was ever requested, nothing was captured.
      return new StringBuffer("");
    }
  }

  public PrintWriter getWriter()
      throws IOException, IllegalStateException
  {
    // check sanity
    if(_type == OUTPUTSTREAM)
    {
      throw new IllegalStateException(
          "Can't get writer after getting output stream");
    }

    _type = WRITER;
    return _writer;
  }

  public ServletOutputStream getOutputStream()
      throws IOException, IllegalStateException
  {
    // check sanity
    if(_type == WRITER)
    {
      throw new IllegalStateException(
          "Can't get output stream after getting writer");
    }

    _type = OUTPUTSTREAM;
    return _stream;
  }

  public void flushBuffer() throws IOException
  {
    // Only the in-memory stream is flushed; the wrapped response is never flushed through this
    // method.
    if(_stream != null)
    {
      _stream.flush();
    }
  }
  
  
  /**
   * Holds the last code passed through setStatus or sendError, 302 after sendRedirect, and 200
   * after reset.
   */
  private int status = 200;
  
  public int getStatus()
  {
    return status;
  }
  
  public void setStatus(int sc) { super.setStatus(sc); status=sc; }
  
  public void setStatus(int sc, String sm) { super.setStatus(sc, sm); status=sc; }

  public void sendError(int sc) throws IOException { super.sendError(sc); status=sc; }
  
  public void sendError(int sc, String msg) throws IOException { super.sendError(sc, msg); status=sc; }
  
  public void reset() { super.reset(); status=200; }
  
  public void sendRedirect(String location) throws IOException {super.sendRedirect(location); status=302;}
  
}
