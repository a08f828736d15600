package com.igexin.net.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ClientSettings;

import java.net.Socket;

public final class SocketHandler extends Handler
{
  public SocketHandler(Looper paramLooper)
  {
    super(paramLooper);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    try
    {
      // message.what selects a command code, which the map turns into its case
      switch (CommandSwitchMap.INDEX[CommandType.codes()[paramMessage.what] - 1])
      {
      case 1:
      {
        ConnectionManager manager = ConnectionManager.getInstance();
        Socket currentSocket = manager.socket;
        boolean connected;
        if (currentSocket != null && !currentSocket.isClosed())
        {
          connected = true;
        }
        else
        {
          connected = false;
        }
        if (!connected && manager.connector == null)
        {
          LogUtil.log(He72594ad._se_v1("").intern());
          manager.connector = new SocketConnector(new SocketConnectCallback(manager));
          TaskExecutor.getInstance().execute(manager.connector, true);
          return;
        }
        LogUtil.log(He72594ad._se_v1("").intern() + connected + He72594ad._se_v1("").intern() + manager.connector);
        return;
      }
      case 3:
        ConnectionManager.getInstance().onSocketConnected((Socket)paramMessage.obj);
        return;
      case 4:
      {
        ConnectionManager manager = ConnectionManager.getInstance();
        if (manager.shouldDisconnect() && !manager.disconnected)
        {
          manager.disconnect();
          manager.disconnected = true;
        }
        return;
      }
      case 5:
      {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.cancelPending();
        if (manager.connector == null && manager.writerTask == null && manager.readerTask == null || manager.shouldDisconnect())
        {
          manager.disconnect();
          return;
        }
        manager.stopTasks();
        return;
      }
      case 6:
      {
        ConnectionManager.getInstance();
        ClientSettings.instance.reset();
        ControlManager.dispatch(CommandType.CONTROL);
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
