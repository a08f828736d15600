/*
 * Handles status replies. The status of each StatusMessage is logged, and a status of 0 resets the
 * connection manager and connects again. Other values are only logged.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.StatusMessage;

public final class StatusAction extends BaseAction {
	private static final String TAG = "";
	
	@Override
	public void init() {
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}

	@Override
	public boolean handle(Object object) {
		if (object instanceof StatusMessage) {
			StatusMessage msg = (StatusMessage) object;
			boolean conflict = msg.status == 0;
			LogUtil.log(He72594ad._se_v1("").intern() + msg.status);
			if (conflict) {
				// status 0: reset and connect again
				LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
				// reset is called before connect, in that order, for every status-0 reply, so a
				// repeated status 0 repeats both calls.
				ConnectionManager.reset();
				ConnectionManager.connect();
			}
		}
		// true is returned for every input.
		return true;
	}
	
	@Override
	public void destroy() {
	}

}
