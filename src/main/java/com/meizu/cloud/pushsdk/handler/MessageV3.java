/*
 * Carries one push message between the handlers: display text, ids used for reporting, a report
 * delay and two advance-setting objects. One parse factory fills it from a notification
 * MPushMessage, the other from an event report's ids, and the setters fill the remaining fields.
 * It travels between components as a Parcelable. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

/** A push message as the SDK's handlers carry it between the push service's Intent and the app. */
public class MessageV3 implements Parcelable {
    /**
     * A message built with a constructor or factory starts with these five text fields as empty
     * strings rather than null, but setters or a Parcel can still put null in them.
     */
    private String title = "";
    private String content = "";
    private String activity = "";
    private String webUrl = "";
    private String notificationMessage = "";
    /**
     * Unlike the fields above, these start as null until a parse factory, a setter or the Parcel
     * constructor fills them.
     */
    private String throughMessage;
    private String taskId;
    private String deviceId;
    private String seqId;
    private String pushTimestamp;
    private String uploadDataPackageName;
    /**
     * Milliseconds to wait before reporting; it stays 0 unless the report parse factory is given a
     * dry run.
     */
    private long delayedReportMillis;
    /**
     * Created up front, so a message made by a constructor or parse factory always has both
     * setting objects.
     */
    private AdvanceSetting advanceSetting = new AdvanceSetting();
    private AdvanceSettingEx advanceSettingEx = new AdvanceSettingEx();

    public MessageV3() {
    }

    /** A notification message from the push service, for the package. */
    public static MessageV3 parse(String pkg, String deviceId, String taskId, MPushMessage message) {
        // A null message still yields a MessageV3 that carries the package, device id and task id,
        // with its text fields left empty.
        MessageV3 messageV3 = new MessageV3();
        messageV3.uploadDataPackageName = pkg;
        messageV3.deviceId = deviceId;
        messageV3.taskId = taskId;
        if (message != null) {
            // nonNull keeps the empty-string defaults when the MPushMessage has no title, content
            // or notification.
            messageV3.title = nonNull(message.getTitle());
            messageV3.content = nonNull(message.getContent());
            messageV3.notificationMessage = nonNull(message.getNotification());
        }
        return messageV3;
    }

    /** A message known by its ids only (an event report); a dry run reports after its delay. */
    public static MessageV3 parse(String pkg, String messageId, String appVersion, String appId, String taskId,
                                  String deviceId, String flymePackage, boolean dryRun, long dryRunDelay) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.uploadDataPackageName = pkg;
        messageV3.taskId = taskId;
        messageV3.deviceId = deviceId;
        // Example: dryRun true with dryRunDelay 5000 gives delayedReportMillis 5000, while dryRun
        // false gives 0 whatever the delay.
        messageV3.delayedReportMillis = dryRun ? dryRunDelay : 0;
        return messageV3;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Must read the same types in the same order as writeToParcel: eleven strings, one long, then
     * the two serializable settings. A mismatch shifts every later field.
     */
    protected MessageV3(Parcel in) {
        title = in.readString();
        content = in.readString();
        activity = in.readString();
        webUrl = in.readString();
        notificationMessage = in.readString();
        throughMessage = in.readString();
        taskId = in.readString();
        deviceId = in.readString();
        seqId = in.readString();
        pushTimestamp = in.readString();
        uploadDataPackageName = in.readString();
        delayedReportMillis = in.readLong();
        // Casts back the objects that writeToParcel stored with writeSerializable, which is why
        // both setting types have to be Serializable.
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(notificationMessage);
        dest.writeString(throughMessage);
        dest.writeString(taskId);
        dest.writeString(deviceId);
        dest.writeString(seqId);
        dest.writeString(pushTimestamp);
        dest.writeString(uploadDataPackageName);
        dest.writeLong(delayedReportMillis);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * The factory Android's Parcelable mechanism uses to rebuild single messages and arrays of
     * them.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    public String getNotificationMessage() { return notificationMessage; }
    public void setNotificationMessage(String notificationMessage) { this.notificationMessage = notificationMessage; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
    public String getPushTimestamp() { return pushTimestamp; }
    public void setPushTimestamp(String pushTimestamp) { this.pushTimestamp = pushTimestamp; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String uploadDataPackageName) { this.uploadDataPackageName = uploadDataPackageName; }
    /**
     * There is no setter; only the report parse factory and the Parcel constructor set the delay.
     */
    public long getDelayedReportMillis() { return delayedReportMillis; }
    public AdvanceSetting getAdvanceSetting() { return advanceSetting; }
    public AdvanceSettingEx getAdvanceSettingEx() { return advanceSettingEx; }
}
