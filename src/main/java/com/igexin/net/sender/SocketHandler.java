/*
 * Runs socket lifecycle commands on the thread of the given Looper. message.what goes through
 * CommandType codes and CommandSwitchMap to select a case. The cases start a SocketConnector when
 * none is open or pending, attach a delivered socket, finish dispatch once everything is closed,
 * tear down tasks and channels, or reset ClientSettings and dispatch CONTROL. Any Throwable is
 * caught and dropped so that it does not escape handleMessage.
 */
package com.igexin.net.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.push.control.ControlDispatcher;
import com.igexin.push.core.ClientSettings;

import java.net.Socket;

public final class SocketHandler extends Handler
{
  public SocketHandler(Looper looper)
  {
    super(looper);
  }

  @Override
  public final void handleMessage(Message message)
  {
    try
    {
      // message.what selects a command code, which the map turns into its case
      switch (CommandSwitchMap.INDEX[CommandType.codes()[message.what] - 1])
      {
      case 1:
      {
        SocketManager manager = SocketManager.getInstance();
        Socket currentSocket = manager.socket;
        boolean connected;
        // Open means the socket is non-null and not yet closed.
        if (currentSocket != null && !currentSocket.isClosed())
        {
          connected = true;
        }
        else
        {
          connected = false;
        }
        // The connector field acts as an in-flight guard, so repeated connect requests during a
        // pending connect only log.
        if (!connected && manager.connector == null)
        {
          LogUtil.log(He72594ad._se_v1("").intern());
          manager.connector = new SocketConnector(new SocketConnectCallback(manager));
          TaskExecutor.getInstance().submit(manager.connector, true);
          return;
        }
        LogUtil.log(He72594ad._se_v1("").intern() + connected + He72594ad._se_v1("").intern() + manager.connector);
        return;
      }
      case 3:
        // message.obj must hold a Socket; anything else throws a ClassCastException, which the
        // catch below swallows.
        SocketManager.getInstance().attachSocket((Socket)message.obj);
        return;
      case 4:
      {
        SocketManager manager = SocketManager.getInstance();
        // The reconnecting flag stops a repeated message from calling finishDispatch twice.
        if (manager.isAllClosed() && !manager.reconnecting)
        {
          manager.finishDispatch();
          manager.reconnecting = true;
        }
        return;
      }
      case 5:
      {
        SocketManager manager = SocketManager.getInstance();
        manager.clearTasks();
        // Parsed as (no connector, writer or reader) or all closed; either way there is nothing to
        // shut down, so dispatch finishes at once.
        if (manager.connector == null && manager.writeTask == null && manager.readTask == null || manager.isAllClosed())
        {
          manager.finishDispatch();
          return;
        }
        manager.closeAll();
        return;
      }
      case 6:
      {
        SocketManager.getInstance();
        ClientSettings.instance.reset();
        ControlDispatcher.dispatch(CommandType.CONTROL);
        break;
      }
      default:
        break;
      }
      return;
    }
    catch (Throwable ignored)
    {
    }
  }
}
