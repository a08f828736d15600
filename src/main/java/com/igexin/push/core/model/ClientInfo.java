/*
 * Captures client and device details for a push client and serializes them to a JSON string. The
 * constructor copies the current PushConfig values and a timestamp into public fields. toJson
 * writes each field, replacing a null with an empty string, then adds values read at call time:
 * cached device values, extra info, the service class name, app info, whether notifications are
 * enabled and an encoded raw id. The result is nested inside an outer object that also carries the
 * timestamp.
 */
package com.igexin.push.core.model;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.codec.ByteCodec;
import com.igexin.push.core.AppInfo;
import com.igexin.push.core.MessageUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.PushEnvironmentChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
   public String appId;
   public String appKey;
   public String appSecret;
   /**
    * Starts from a literal; the constructor may append a suffix to it.
    */
   public String clientId = He72594ad._se_v1("").intern();
   public String connType;
   public String deviceId;
   public String deviceModel;
   public String extraInfo;
   public String osVersion;
   public String packageName;
   public String platform;
   public String pushVersion;
   public String sdkChannel;
   /**
    * Milliseconds captured at construction and later written as a decimal string in the outer JSON
    * object.
    */
   public long timestamp;
   public String userAgent;

   /**
    * Assigns the PushConfig values once, so reassigning a PushConfig field later does not change
    * this instance; appKey is never set here and stays null.
    */
   public ClientInfo() {
      if(PushConfig.idSuffix != null) {
         // The suffix and a literal separator are appended only when PushConfig.idSuffix is
         // non-null; for example, a suffix of "7" gives the default id, the separator, then "7".
         this.clientId = this.clientId + He72594ad._se_v1("").intern() + PushConfig.idSuffix;
      }

      this.extraInfo = He72594ad._se_v1("").intern();
      this.deviceModel = PushConfig.deviceModel;
      this.appId = PushConfig.appId;
      this.appSecret = PushConfig.appSecret;
      this.packageName = PushConfig.packageName;
      this.platform = He72594ad._se_v1("").intern();
      // Stored as a literal prefix followed by the platform release string from
      // Build.VERSION.RELEASE.
      this.osVersion = He72594ad._se_v1("").intern() + Build.VERSION.RELEASE;
      this.connType = He72594ad._se_v1("").intern();
      this.sdkChannel = PushConfig.sdkChannel;
      this.timestamp = System.currentTimeMillis();
      this.deviceId = PushConfig.deviceId;
      this.pushVersion = PushConfig.pushVersion;
      this.userAgent = PushConfig.userAgent;
   }

   /**
    * Writes each field under its own literal key with null turned into "", so every key is present
    * even for an unset field.
    */
   private static String toJson(ClientInfo info) throws JSONException {
      JSONObject json = new JSONObject();
      String value;
      if(info.packageName == null) {
         value = "";
      } else {
         value = info.packageName;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      String modelValue;
      if(info.deviceModel == null) {
         modelValue = "";
      } else {
         modelValue = info.deviceModel;
      }

      json.put(He72594ad._se_v1("").intern(), modelValue);
      if(info.appId == null) {
         value = "";
      } else {
         value = info.appId;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(info.appSecret == null) {
         value = "";
      } else {
         value = info.appSecret;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(info.extraInfo == null) {
         value = "";
      } else {
         value = info.extraInfo;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(info.clientId == null) {
         value = "";
      } else {
         value = info.clientId;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      json.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
      if(info.connType == null) {
         value = "";
      } else {
         value = info.connType;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      // The literal prefix is always written, even when sdkChannel is null; the value is then the
      // prefix alone.
      value = He72594ad._se_v1("").intern() + (info.sdkChannel == null ? "" : info.sdkChannel);
      json.put(He72594ad._se_v1("").intern(), value);
      String deviceValue;
      if(info.deviceId == null) {
         deviceValue = "";
      } else {
         deviceValue = info.deviceId;
      }

      json.put(He72594ad._se_v1("").intern(), deviceValue);
      if(info.pushVersion == null) {
         value = "";
      } else {
         value = info.pushVersion;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(info.osVersion == null) {
         value = "";
      } else {
         value = info.osVersion;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(info.appKey == null) {
         value = "";
      } else {
         value = info.appKey;
      }

      // The constructor does not set appKey, so unless code assigns it this key holds "".
      json.put(He72594ad._se_v1("").intern(), value);
      // These two values are written without a null check; on Android, JSONObject.put with a null
      // value removes the key instead of storing an empty string.
      value = DeviceInfo.getCachedValueG();
      json.put(He72594ad._se_v1("").intern(), value);
      value = DeviceInfo.getCachedValueH();
      json.put(He72594ad._se_v1("").intern(), value);
      // isEmpty is used here, so both a null and an empty user agent become "".
      if(TextUtils.isEmpty(info.userAgent)) {
         value = "";
      } else {
         value = info.userAgent;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      if(PushConfig.extInfo == null) {
         value = "";
      } else {
         value = PushConfig.extInfo;
      }

      json.put(He72594ad._se_v1("").intern(), value);
      value = AppInfo.ChannelManager.getInstance().getServiceClass(PushConfig.context).getName();
      // The service class name is added only when it differs from
      // MessageUtil.PUSH_SERVICE_CLASS_NAME, so the default class leaves this key out.
      if(!MessageUtil.PUSH_SERVICE_CLASS_NAME.equals(value)) {
         json.put(He72594ad._se_v1("").intern(), value);
      }

      value = AppInfo.getInfo(PushConfig.context);
      json.put(He72594ad._se_v1("").intern(), value);
      boolean notificationsEnabled = PushEnvironmentChecker.isNotificationsEnabled(PushConfig.context);
      // Written as the int 1 or 0 rather than a JSON boolean.
      json.put(He72594ad._se_v1("").intern(), notificationsEnabled ? 1 : 0);
      // replaceAll treats its first argument as a regular expression and removes every match from
      // the encoded id.
      value = ByteCodec.encode(PushConfig.rawId, "").replaceAll(He72594ad._se_v1("").intern(), "");
      json.put(He72594ad._se_v1("").intern(), value);
      // The outer object holds two literal-keyed entries, including the timestamp as a string,
      // with the inner object placed under the literal empty key.
      JSONObject wrapper = new JSONObject();
      wrapper.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
      wrapper.put(He72594ad._se_v1("").intern(), String.valueOf(info.timestamp));
      wrapper.put("", json);
      return wrapper.toString();
   }
}
