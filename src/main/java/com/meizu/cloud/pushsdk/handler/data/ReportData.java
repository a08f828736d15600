package com.meizu.cloud.pushsdk.handler.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushsdk.util.payload.JsonBuilder;

public class ReportData {

    private String first;
    private String second;
    private String third;
    private String fourth;

    public ReportData() {}

    public ReportData(Builder builder) {
        first = !TextUtils.isEmpty(builder.first) ? builder.first : "";
        second = !TextUtils.isEmpty(builder.second) ? builder.second : "";
        third = !TextUtils.isEmpty(builder.third) ? builder.third : "";
        fourth = !TextUtils.isEmpty(builder.fourth) ? builder.fourth : "";
    }

    public static ReportData.Builder newBuilder() {
        return new ReportData.Builder();
    }

    public String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(He72594ad._se_v1("").intern(), this.first);
        builder.put(He72594ad._se_v1("").intern(), this.second);
        builder.put(He72594ad._se_v1("").intern(), this.third);
        builder.put(He72594ad._se_v1("").intern(), this.fourth);
        return builder.toString();
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public static class Builder {
        private String first;
        private String second;
        private String third;
        private String fourth;

        public ReportData.Builder setFirst(String first) {
            this.first = first;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }

        public ReportData.Builder setSecond(String second) {
            this.second = second;
            return this;
        }

        public ReportData.Builder setThird(String third) {
            this.third = third;
            return this;
        }

        public ReportData.Builder setFourth(String fourth) {
            this.fourth = fourth;
            return this;
        }
    }
}
