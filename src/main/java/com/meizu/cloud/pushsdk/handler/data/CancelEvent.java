/*
 * Holds the ids of a notification the push service asks to cancel, all kept as strings.
 * getNotifyId turns the notification id into the int a cancel by id needs. getPayload wraps the
 * cancelled message's id in a ReportInfo for the cancel report.
 */
package com.meizu.cloud.pushsdk.handler.data;

/** A request of the push service to cancel a shown notification. */
public class CancelEvent {
    private final String notifyId;
    private final String appId;
    private final String remoteMessageId;
    private final String pushManagerAppId;
    private final String packageName;

    public CancelEvent(String notifyId, String appId, String remoteMessageId, String pushManagerAppId,
                       String packageName) {
        this.notifyId = notifyId;
        this.appId = appId;
        this.remoteMessageId = remoteMessageId;
        this.pushManagerAppId = pushManagerAppId;
        this.packageName = packageName;
    }

    /** The notification's id; 0 when the Intent gave none that is a number. */
    public int getNotifyId() {
        // parseInt also throws NumberFormatException for null or out-of-range text, so "42" gives
        // 42 while null, "abc" or "3000000000" give 0.
        try {
            return Integer.parseInt(notifyId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPackageName() { return packageName; }
    public String getAppId() { return appId; }
    public String getPushManagerAppId() { return pushManagerAppId; }

    /** What the cancel report carries: the cancelled message's id as its task id. */
    public Payload getPayload() {
        // The device id, sequence id and timestamp slots are empty strings; only the task id slot
        // carries a value.
        return new Payload(new ReportInfo("", remoteMessageId, "", ""));
    }

    /**
     * Immutable wrapper around one ReportInfo; its package-private constructor means only code in
     * this package creates one.
     */
    public static class Payload {
        private final ReportInfo reportInfo;

        Payload(ReportInfo reportInfo) {
            this.reportInfo = reportInfo;
        }

        public ReportInfo getReportInfo() { return reportInfo; }
    }

    /**
     * Immutable set of report ids, built only inside this package; CancelEvent fills just the task
     * id.
     */
    public static class ReportInfo {
        private final String deviceId;
        private final String taskId;
        private final String seqId;
        private final String pushTimestamp;

        ReportInfo(String deviceId, String taskId, String seqId, String pushTimestamp) {
            this.deviceId = deviceId;
            this.taskId = taskId;
            this.seqId = seqId;
            this.pushTimestamp = pushTimestamp;
        }

        public String getDeviceId() { return deviceId; }
        public String getTaskId() { return taskId; }
        public String getSeqId() { return seqId; }
        public String getPushTimestamp() { return pushTimestamp; }
    }
}
