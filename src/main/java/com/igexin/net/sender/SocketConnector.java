/*
 * Opens a TCP connection to the push server address from SDKUrlConfig as a background task and
 * reports the outcome to a ConnectCallback when the task closes. readLoop resets connection stats,
 * splits the address into host and port, signals onConnecting, and connects with a 10-second
 * timeout. It then records CONNECTED or FAILED unless cancel() has already set CANCELLED. onClosed
 * reads that state to choose a single callback and then drops the callback.
 */
package com.igexin.net.sender;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.common.util.ByteUtil;
import com.igexin.base.core.net.socket.sender.callback.ConnectCallback;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectionController;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnector extends SocketTask
{
  public static final int PROTOCOL_CODE = -2037;
  private static final String TAG = "";
  private static final int CONNECT_TIMEOUT_MS = 10000;
  private ConnectCallback callback;
  private Socket socket;

  public SocketConnector(ConnectCallback callback)
  {
    super(PROTOCOL_CODE, null);
    this.callback = callback;
  }

  @Override
  public final int getCode()
  {
    return PROTOCOL_CODE;
  }

  @Override
  public final void onClosed()
  {
    super.onClosed();
    Object[] args = new Object[0];
    LogUtil.logFormat(He72594ad._se_v1("").intern(), args);
    if (this.callback != null)
    {
      // state is written by both readLoop and cancel(); readLoop never overwrites CANCELLED, so a
      // cancel always wins here.
      if (this.state == SocketTask.State.CANCELLED)
      {
        this.callback.onCancelled();
      }
      else if (this.state == SocketTask.State.FAILED)
      {
        // A failure with an empty error message reports nothing to the callback.
        if (!TextUtils.isEmpty(this.errorMessage))
        {
          this.callback.onFailed(new Exception(this.errorMessage));
        }
      }
      else if (this.state == SocketTask.State.CONNECTED)
      {
        Socket connectedSocket = this.socket;
        if (connectedSocket != null)
        {
          this.callback.onConnected(connectedSocket);
        }
      }
    }
    // Cleared so that a later onClosed call reports nothing and the callback is no longer held.
    this.callback = null;
  }

  @Override
  public final void readLoop()
  {
    super.readLoop();
    ConnectionController.getInstance().getStats().reset();
    String connectAddress = SDKUrlConfig.getConnectAddress();
    String host;
    int port;
    try
    {
      // parts[1] is the host, parts[2] the port
      String[] parts = ByteUtil.split(connectAddress);
      host = parts[1];
      // A missing part or a non-numeric port throws here; the exception is logged and rethrown, so
      // no socket is opened and done stays unset.
      port = Integer.parseInt(parts[2]);
    }
    catch (Exception e)
    {
      LogUtil.log(He72594ad._se_v1("").intern() + e.toString());
      throw e;
    }
    LogUtil.log(He72594ad._se_v1("").intern() + connectAddress + He72594ad._se_v1("").intern());
    ConnectCallback currentCallback = this.callback;
    if (currentCallback != null)
      currentCallback.onConnecting();
    // Stored in the field before connecting so that onClosed can later hand the same socket to
    // onConnected.
    Socket newSocket = this.socket = new Socket();
    try
    {
      newSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
      LogUtil.log(He72594ad._se_v1("").intern() + connectAddress + He72594ad._se_v1("").intern());
      this.socket.getLocalAddress();
      this.socket.getLocalPort();
      LogUtil.log(He72594ad._se_v1("").intern() + this.socket.getLocalAddress() + He72594ad._se_v1("").intern() + this.socket.getLocalPort());
      // If cancel() ran while connect was blocking, the new socket is closed instead of being
      // reported.
      if (this.state != SocketTask.State.CANCELLED)
        this.state = SocketTask.State.CONNECTED;
      else
        newSocket.close();
    }
    catch (Exception e)
    {
      // A refused connection or a timeout after 10000 ms becomes FAILED with the exception text,
      // unless the task was cancelled.
      if (this.state != SocketTask.State.CANCELLED)
      {
        this.state = SocketTask.State.FAILED;
        this.errorMessage = e.toString();
      }
    }
    // Set after both a successful and a failed connect.
    this.done = true;
  }

  @Override
  public final void cancel()
  {
    this.state = SocketTask.State.CANCELLED;
  }
}
