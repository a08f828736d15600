/*
 * Builds an action bean from JSON text, taking its action id, type, next action id and a delay in
 * milliseconds, each from a key made by He72594ad._se_v1 and read only when that key is present.
 */
package com.igexin.push.core.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayMillisActionBean extends BaseActionBean {
   private long delayMs;

   private long getDelayMs() {
      return delayMs;
   }

   private static DelayMillisActionBean fromJson(String text) throws JSONException {
      DelayMillisActionBean bean;
      // Null or empty text yields null rather than a bean.
      if(!TextUtils.isEmpty(text)) {
         bean = new DelayMillisActionBean();
         JSONObject json = new JSONObject(text);
         String key = He72594ad._se_v1("").intern();
         if(json.has(key)) {
            bean.setActionId(json.getString(key));
         }

         key = He72594ad._se_v1("").intern();
         if(json.has(key)) {
            bean.setType(json.getString(key));
         }

         key = He72594ad._se_v1("").intern();
         if(json.has(key)) {
            bean.setDoActionId(json.getString(key));
         }

         long delay;
         // Seconds become milliseconds, so 1.5 gives 1500; an absent key or a value of zero or
         // less falls back to 200 ms.
         parseDelay: {
            key = He72594ad._se_v1("").intern();
            if(json.has(key)) {
               double seconds = json.getDouble(key);
               if(!(seconds <= 0.0D)) {
                  // The cast truncates, so 0.0004 seconds gives 0 ms.
                  delay = (long)(seconds * 1000.0D);
                  break parseDelay;
               }
            }

            delay = 200L;
         }

         bean.delayMs = delay;
         return bean;
      } else {
         bean = null;
         return bean;
      }
   }

   private void setDelayMs(long delayMs) {
      this.delayMs = delayMs;
   }
}
