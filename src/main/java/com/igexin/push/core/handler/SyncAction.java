/*
 * Applies a sync reply to the shared PushConfig state and then sends a batch packet. It clears
 * syncTime. When the reply's msgId differs from the stored one, it clears syncing, saves either
 * the full identity or only the client id through PushConfigStore, and zeroes retryTime. In every
 * case it then resets the connection manager, builds a batch and passes it to the control manager.
 */
package com.igexin.push.core.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.SyncMessage;

public final class SyncAction extends BaseAction {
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
		if (object instanceof SyncMessage) {
			SyncMessage msg = (SyncMessage) object;
			PushConfig.syncTime = 0L;
			LogUtil.log(He72594ad._se_v1("").intern() + msg.msgId + He72594ad._se_v1("").intern() + PushConfig.msgId);
			LogUtil.log(He72594ad._se_v1("").intern() + msg.sessionKey + He72594ad._se_v1("").intern() + msg.token);

			if (msg.msgId != PushConfig.msgId) {
				PushConfig.syncing = false;
				
				String separator = He72594ad._se_v1("").intern();
				String suffix = He72594ad._se_v1("").intern();
				LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.msgId
						+ separator + msg.msgId + suffix);
				LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.sessionKey
						+ separator + msg.sessionKey + suffix);

				// A full identity needs both sessionKey and token. If either is missing, only
				// msgId is saved as the client id and PushConfig.msgId is left as it was, so a
				// later reply with the same msgId still counts as changed.
				if (!TextUtils.isEmpty(msg.sessionKey) && !TextUtils.isEmpty(msg.token)) {
					PushConfigStore store = PushConfigStore.getInstance();
					PushConfig.msgId = msg.msgId;
					// An existing token is kept, and the reply's token only fills an empty one,
					// but the store receives the reply's token either way.
					if (TextUtils.isEmpty(PushConfig.token)) {
						PushConfig.token = msg.token;
					}
					PushConfig.sessionKey = msg.sessionKey;
					store.saveIdentity(msg.sessionKey, msg.token, msg.msgId);
				} else {
					PushConfigStore.getInstance().setClientId(msg.msgId);
				}

				PushConfig.retryTime = 0L;
			}
			LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.msgId + He72594ad._se_v1("").intern()
					+ PushConfig.sessionKey + He72594ad._se_v1("").intern() + PushConfig.token);
			// reset runs before buildBatch. The batch timestamp is appended to a fixed prefix to
			// form the first argument of sendPacket.
			ConnectionManager.reset();
			BatchPacket batchPacket = ConnectionManager.buildBatch();
			ClientSettings.Singleton.getInstance().controlManager.sendPacket(He72594ad._se_v1("").intern() + batchPacket.timestamp, batchPacket, true);
		}
		return true;
	}

	@Override
	public void destroy() {
	}
}
