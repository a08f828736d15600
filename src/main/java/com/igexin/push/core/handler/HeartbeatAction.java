/*
 * Reacts to a heartbeat reply. For a HeartbeatMessage it refreshes the connection monitor, writes
 * a log line and dispatches a HEARTBEAT event through the Dispatcher. Any other object is ignored.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.task.ConnectionMonitor;
import com.igexin.push.message.HeartbeatMessage;

public final class HeartbeatAction extends BaseAction {
	private static final String TAG = "HeartbeatAction";

	@Override
	public boolean isAsync() {
		return false;
	}
	
	@Override
	public void init() {
	}

	@Override
	public boolean handle(Object object) {
		if (object instanceof HeartbeatMessage) {
			ConnectionMonitor.instance.get().refresh();
			LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
			Dispatcher.getInstance().dispatch(Dispatcher.EventType.HEARTBEAT);
		}
		// true is returned whether or not the object was a heartbeat, so the result does not show
		// a match.
		return true;
	}

	@Override
	public void destroy() {
	}
}
