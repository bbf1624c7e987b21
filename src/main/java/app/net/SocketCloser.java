/*
 * An okio AsyncTimeout bound to one socket. wrapTimeout reports a timeout as a
 * SocketTimeoutException with message timeout, and closeSocket closes the socket, logging a failed
 * close at WARNING instead of throwing.
 */
package app.net;

import okio.AsyncTimeout;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketCloser
  extends AsyncTimeout
{
  public final Socket socket;
  
  public SocketCloser(Socket socket)
  {
    this.socket = socket;
  }
  
  @Override
  public final IOException wrapTimeout(IOException cause)
  {
    SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
    // A null cause leaves the timeout exception without a chained cause.
    if (cause != null) {
      timeoutException.initCause(cause);
    }
    return timeoutException;
  }
  
  @Override
  public final void closeSocket()
  {
    Socket socket = this.socket;
    try
    {
      socket.close();
      return;
    }
    catch (Exception e)
    {
      SocketLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
      return;
    }
    catch (AssertionError e)
    {
      // Only AssertionErrors that SocketLog.isIgnorable accepts are logged; any other is rethrown.
      if (SocketLog.isIgnorable(e)) {
        SocketLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        return;
      }
      throw e;
    }
  }
}
