/*
 * A mutable holder with no logic beyond storing what it is given. Every field has a plain getter
 * and setter, and BitmapLoadTask fills in msgId just before showing the notification. Only the
 * picture and cover URLs have clear methods, and these blank the value rather than null it.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification as the push system app sends it: texts, images, what a click does and its target. */
public final class InsideNotificationItem {
    /**
     * Stays zero until setMsgId is called.
     */
    private long msgId;
    private String title;
    private String content;
    private String iconUrl;
    private String purePicUrl;
    private String coverUrl;
    private boolean showBigPicOnMobileNet;
    private int skipType;
    private String skipContent;
    /**
     * Starts as an empty map, so getParams gives a non-null map unless setParams was passed null.
     */
    private Map<String, String> params = new HashMap<>();
    private int targetType;
    private String tragetContent;

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPurePicUrl() {
        return this.purePicUrl;
    }

    public void setPurePicUrl(String purePicUrl) {
        this.purePicUrl = purePicUrl;
    }

    /**
     * Sets the empty string, not null. Code that tests only for null still sees a value, while
     * TextUtils.isEmpty treats it as absent.
     */
    public void clearPurePicUrl() {
        this.purePicUrl = "";
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Works like clearPurePicUrl, for the cover URL.
     */
    public void clearCoverUrl() {
        this.coverUrl = "";
    }

    public boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public void setShowBigPicOnMobileNet(boolean showBigPicOnMobileNet) {
        this.showBigPicOnMobileNet = showBigPicOnMobileNet;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipContent() {
        return this.skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    /**
     * Returns the held map itself, so changes the caller makes change this item.
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Keeps the caller's map rather than a copy, so later changes to that map show through this
     * item.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTragetContent() {
        return this.tragetContent;
    }

    public void setTragetContent(String tragetContent) {
        this.tragetContent = tragetContent;
    }
}
