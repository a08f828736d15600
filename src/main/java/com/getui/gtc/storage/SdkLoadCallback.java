/*
 * Receives a client id through the GtcIdCallback binder stub. On success it announces the id in
 * two broadcasts limited to this app's package, then asks GtcManager to load an SDK module. The
 * module is described by the values given to the constructor. Failure callbacks are ignored.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.GtcLog;

public final class SdkLoadCallback extends GtcIdCallback.Stub {

  private final Context context;
  private final String action;
  private final int moduleNumber;
  private final String appId;

  public SdkLoadCallback(Context context, String action, int moduleNumber, String appId) {
    this.context = context;
    this.action = action;
    this.moduleNumber = moduleNumber;
    this.appId = appId;
  }


  @Override
  public final void onSuccess(String clientId) {
    // This extra key is shared by both broadcasts.
    String cid = StringDecoder._se_v1("")
        .intern();
    try {
      if (!TextUtils.isEmpty(clientId)) {
        Intent intent = new Intent();
        // setPackage keeps delivery inside this package; this broadcast uses the package name
        // itself as the action, the second uses the stored action.
        intent.setPackage(context.getPackageName());
        intent.setAction(context.getPackageName());
        intent.putExtra(cid, clientId);
        context.sendBroadcast(intent);
      } else {
        GtcLog.logMessage(
            StringDecoder._se_v1("")
                .intern());
      }
    } catch (Exception e) {
      GtcLog.logException(e);
    }
    // Each broadcast has its own try block, so an exception from the first does not stop the
    // second.
    try {
      if (!TextUtils.isEmpty(clientId)) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        intent.putExtra(cid, clientId);
        context.sendBroadcast(intent);
      } else {
        GtcLog.logMessage(
            StringDecoder._se_v1("")
                .intern());
      }
    } catch (Exception e) {
      GtcLog.logException(e);
    }

    // This runs even when clientId is null or empty. The module name is a fixed prefix followed by
    // moduleNumber, so moduleNumber 3 appends "3", and the action doubles as the version.
    GtcManager.getInstance()
        .loadSdk(new SdkInfo.Builder()
            .moduleName(
                StringDecoder._se_v1("")
                    .intern() + moduleNumber)
            .appid(appId)
            .version(action)
            .cid(clientId)
            .build());
  }

  /**
   * Nothing is broadcast or loaded on failure.
   */
  @Override
  public final void onFailure(String s) {
  }
}
