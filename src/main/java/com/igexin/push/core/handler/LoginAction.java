/*
 * Completes login on a successful authentication reply. An AuthMessage whose result is 1 is logged
 * to both logs, sets PushConfig.authenticated and then calls the control manager's onLogin.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.log.user.LogServiceClient;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.AuthMessage;

public final class LoginAction extends BaseAction {
	private static final String TAG = SdkConfig.PREFIX + He72594ad._se_v1("").intern();
	
	@Override
	public void init() {
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}

	@Override
	public boolean handle(Object object) {
		if (object instanceof AuthMessage) {
			// Only result 1 counts as success. Any other result, and any object that is not an
			// AuthMessage, leaves the authenticated flag unchanged and still returns true.
			if (((AuthMessage)object).result == 1) {
				LogUtil.log(TAG + He72594ad._se_v1("").intern());
				LogServiceClient.getInstance().log(He72594ad._se_v1("").intern() + PushConfig.logPrefix);
				// The flag is set before onLogin runs, so code reached from onLogin already sees
				// the client as authenticated.
				PushConfig.authenticated = true;
				ClientSettings.Singleton.getInstance().controlManager.onLogin();
			}
			
		}
		return true;
	}
	
	@Override
	public void destroy() {
	}

}
