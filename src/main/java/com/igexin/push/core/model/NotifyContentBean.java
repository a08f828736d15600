/*
 * Holds the text fields for a notification action: content, payload and url default to empty
 * strings, title to a fixed literal, and iconUrl starts null. Every accessor is private, so other
 * code works with the public fields directly, and iconUrl can only be reached from inside this
 * class.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.extension.mod.BaseActionBean;

public final class NotifyContentBean extends BaseActionBean {
   public String content = "";
   private String iconUrl;
   public String payload = "";
   public String title = He72594ad._se_v1("").intern();
   public String url = "";

   private String getIconUrl() {
      return iconUrl;
   }

   private void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
   }

   private String getContent() {
      return content;
   }

   private void setContent(String content) {
      this.content = content;
   }

   private String getPayload() {
      return payload;
   }

   private void setPayload(String payload) {
      this.payload = payload;
   }

   private String getUrl() {
      return url;
   }

   private void setUrl(String url) {
      this.url = url;
   }

   private String getTitle() {
      return title;
   }

   private void setTitle(String title) {
      this.title = title;
   }
}
