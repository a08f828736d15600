/*
 * Handles a cancel action for one push message and, when asked, clears all notifications.
 * parseAction turns a JSON object into a MessageActionBean carrying the message id, the action ids
 * and a clear-all flag. executeAction uses the message id to look up a stored row and build a task
 * key, stops the matching task in PushConfig.taskMap and deletes the row. It then cancels the
 * task's shown notification and drops a related cache entry. If nothing was cancelled and
 * clear-all is set, it cancels every notification and calls a vendor client method by reflection,
 * then finishes with an auth call to CommandDispatcher.
 */
package com.igexin.push.core.action.cancel;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.log.LogUtil;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.model.MessageActionBean;
import com.igexin.push.core.launch.PendingAction;
import com.igexin.push.core.launch.TaskCacheManager;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class CancelActionHandler implements PushMessageInterface {
   /**
    * Built from a literal prefix plus the class name; every log line in this class starts with it.
    */
   private static final String TAG = He72594ad._se_v1("").intern() + CancelActionHandler.class.getName();

   /**
    * Logs the message id, then deletes stored rows whose column matches it; any Throwable,
    * including a database failure, is caught and only logged, so the caller never sees an error.
    */
   private static void logAndRecord(String messageId) {
      try {
         LogUtil.log(TAG + He72594ad._se_v1("").intern() + messageId);
         ClientSettings.Singleton.getInstance().database.delete(He72594ad._se_v1("").intern(),
               new String[]{He72594ad._se_v1("").intern()}, new String[]{messageId});
      } catch (Throwable e) {
         LogUtil.log(TAG + He72594ad._se_v1("").intern() + e.toString());
      }

   }

   @Override
   public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      String idColumn = He72594ad._se_v1("").intern();
      String table = He72594ad._se_v1("").intern();
      MessageActionBean cancelBean = (MessageActionBean) actionBean;
      String messageId = cancelBean.messageId;
      Context context = PushConfig.context;
      String notificationType = He72594ad._se_v1("").intern();
      // The same string is the system service name here and, further down, the action type
      // compared with the task's preceding action, so both checks depend on one literal.
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationType);
      // set once a shown notification of this message has been cancelled
      boolean cancelled = false;
      // A null or empty message id skips the per-message cancel, leaving only the clear-all branch
      // and the auth call.
      if (!TextUtils.isEmpty(messageId)) {
         Cursor cursor = null;
         try {
            cursor = ClientSettings.Singleton.getInstance().database.query(table, new String[]{idColumn},
                  new String[]{messageId}, He72594ad._se_v1("").intern());
            if (cursor != null) {
               String taskKey;
               if (cursor.moveToFirst()) {
                  String storedValue = cursor.getString(cursor.getColumnIndex(He72594ad._se_v1("").intern()));
                  // The task key joins the message id with the value stored in the matching row,
                  // and is then used to look up the running task in PushConfig.taskMap.
                  taskKey = CommandDispatcher.getInstance().join(messageId, storedValue);
               } else {
                  // No matching row gives an empty key, which the next check treats as "no task to
                  // stop".
                  taskKey = "";
               }

               if (!taskKey.equals("")) {
                  PushTaskBean task = PushConfig.taskMap.get(taskKey);
                  if (task != null) {
                     // The task is marked stopped before the row is deleted, so it stays halted
                     // even if the delete throws and is only logged below.
                     task.setStop(true);
                     try {
                        LogUtil.log(TAG + He72594ad._se_v1("").intern() + messageId);
                        ClientSettings.Singleton.getInstance().database.delete(table, new String[]{idColumn}, new String[]{messageId});
                     } catch (Throwable e) {
                        LogUtil.log(TAG + He72594ad._se_v1("").intern() + e.toString());
                     }

                     String perActionId = String.valueOf(task.getPerActionid());
                     // A notification is cancelled only when all three hold: the preceding action
                     // id differs from a literal, that action's type equals the notification
                     // string, and an id was recorded for this message. The id is then removed, so
                     // a second cancel finds nothing.
                     if (!perActionId.equals(He72594ad._se_v1("").intern())
                           && task.getBaseAction(perActionId).getType().equals(notificationType)
                           && PushConfig.notificationIds.containsKey(messageId)) {
                        notificationManager.cancel(PushConfig.notificationIds.get(messageId).intValue());
                        PushConfig.notificationIds.remove(messageId);
                        cancelled = true;
                     }

                     // drop a pending scheduled entry that belongs to this message
                     try {
                        // The entry under a fixed key is removed only when it belongs to this
                        // message; any error here is swallowed so it cannot undo the cancel
                        // already done.
                        PendingAction scheduled = TaskCacheManager.getInstance().get(Long.valueOf(11111111L));
                        if (scheduled != null && scheduled.getMessageId().equals(messageId)) {
                           TaskCacheManager.getInstance().remove(scheduled);
                        }
                     } catch (Throwable ignored) {
                        // best effort
                     }
                  }
               }
            }
         } catch (Throwable e) {
            // Any failure in the lookup resets the flag, so a requested clear-all still runs; for
            // example, the query throws, cancelled stays false, clearAll is true, and cancelAll
            // follows.
            cancelled = false;
         } finally {
            if (cursor != null) {
               // Closed in finally so the cursor is released on every path, including the early
               // exits and exceptions above.
               cursor.close();
            }
         }
      }

      // Clear-all runs only when no single notification was cancelled, so a successful targeted
      // cancel never also wipes the other notifications.
      if (!cancelled && cancelBean.clearAll) {
         AssistManager assistManager = null;
         Context appContext = null;
         boolean supported = false;
         boolean xiaomi = false;
         try {
            LogUtil.log(TAG + He72594ad._se_v1("").intern());
            notificationManager.cancelAll();
            assistManager = AssistManager.getInstance();
            appContext = PushConfig.context;
            AbstractPushManager pushManager = assistManager.pushManager;
            // Vendor calls are made only when the assist manager has a push manager that reports
            // support; its brand code, compared with a literal, chooses the branch.
            if (pushManager != null && pushManager.isSupport()) {
               xiaomi = assistManager.pushManager.getBrandCode().equals(He72594ad._se_v1("").intern());
               supported = true;
            }
         } catch (Throwable e) {
            // Any failure here leaves supported false, so no vendor method is called, although
            // cancelAll may already have run.
            supported = false;
         }

         if (supported) {
            String errorPrefix = He72594ad._se_v1("").intern();
            String methodName = He72594ad._se_v1("").intern();
            // the vendor SDK method is called by reflection
            if (xiaomi) {
               try {
                  try {
                     String registerCommand = MiPushClient.COMMAND_REGISTER;
                     // Invokes the static method of that name that takes a Context on
                     // MiPushClient, with a null receiver because it is static; a failure is only
                     // logged.
                     MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                  } catch (Throwable e) {
                     LogUtil.log(errorPrefix + e.toString());
                  }
                  LogUtil.log(He72594ad._se_v1("").intern());
               } catch (Throwable ignored) {
                  // logging failures are ignored
               }
            } else {
               try {
                  // In this branch the same static method is invoked on PushManager, but only when
                  // the brand code matches a second literal; any other brand gets no vendor call.
                  if (assistManager.pushManager.getBrandCode().equals(He72594ad._se_v1("").intern())) {
                     try {
                        PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                     } catch (Throwable e) {
                        LogUtil.log(errorPrefix + e.toString());
                     }
                     LogUtil.log(He72594ad._se_v1("").intern());
                  }
               } catch (Throwable ignored) {
                  // logging failures are ignored
               }
            }
         }
      }

      // The auth call depends only on a non-empty doActionId and runs whether or not anything was
      // cancelled.
      if (!actionBean.getDoActionId().equals("")) {
         CommandDispatcher.getInstance().verifyAuth(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
      }

      // Always returns true, even when nothing matched or an error was swallowed.
      return true;
   }

   @Override
   public BaseActionBean parseAction(JSONObject json) {
      String messageIdKey = He72594ad._se_v1("").intern();
      String actionIdKey = He72594ad._se_v1("").intern();
      String doActionIdKey = He72594ad._se_v1("").intern();
      try {
         if (json.has(doActionIdKey) && json.has(actionIdKey) && json.has(messageIdKey)) {
            MessageActionBean bean = new MessageActionBean();
            bean.setType(He72594ad._se_v1("").intern());
            bean.setActionId(json.getString(actionIdKey));
            bean.setDoActionId(json.getString(doActionIdKey));
            bean.messageId = json.getString(messageIdKey);
            // optBoolean yields false when the key is absent or not a boolean, so clear-all is off
            // by default.
            bean.clearAll = json.optBoolean(He72594ad._se_v1("").intern());
            return bean;
         }
      } catch (Exception e) {
         return null;
      }

      return null;
   }

   @Override
   public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      return ActionPrepareState.success;
   }
}
