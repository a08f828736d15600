/*
 * Collects four string fields for a report and turns them into JSON text. Values are set through
 * the chained Builder, whose constructor path turns each null or empty value into "". The
 * no-argument constructor instead leaves all four null. toJson writes the four fields under fixed
 * keys through JsonBuilder.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushsdk.util.payload.JsonBuilder;

public class ReportData {

    private String taskId;
    private String seqId;
    private String pushTimestamp;
    private String deviceId;

    public ReportData() {}

    public ReportData(Builder builder) {
        // TextUtils.isEmpty is true for both null and "", so an unset taskId, for example, becomes
        // "" rather than null.
        taskId = !TextUtils.isEmpty(builder.taskId) ? builder.taskId : "";
        seqId = !TextUtils.isEmpty(builder.seqId) ? builder.seqId : "";
        pushTimestamp = !TextUtils.isEmpty(builder.pushTimestamp) ? builder.pushTimestamp : "";
        deviceId = !TextUtils.isEmpty(builder.deviceId) ? builder.deviceId : "";
    }

    public static ReportData.Builder newBuilder() {
        return new ReportData.Builder();
    }

    /**
     * A new JsonBuilder per call means the text reflects the current fields. On an object from the
     * no-argument constructor, all four values passed are null.
     */
    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(He72594ad._se_v1("").intern(), this.taskId);
        builder.put(He72594ad._se_v1("").intern(), this.seqId);
        builder.put(He72594ad._se_v1("").intern(), this.pushTimestamp);
        builder.put(He72594ad._se_v1("").intern(), this.deviceId);
        return builder.toString();
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private String taskId;
        private String seqId;
        private String pushTimestamp;
        private String deviceId;

        public ReportData.Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * Any setter left uncalled yields a "" field. The builder can be built again, and later
         * builds see its current values.
         */
        public ReportData build() {
            return new ReportData(this);
        }

        public ReportData.Builder setSeqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public ReportData.Builder setPushTimestamp(String pushTimestamp) {
            this.pushTimestamp = pushTimestamp;
            return this;
        }

        public ReportData.Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
