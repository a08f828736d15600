/*
 * Holds connection and task settings as an action bean: credentials, host and routing strings,
 * feature flags and numeric limits, each with a default set at declaration. Nearly all accessors
 * are private, so other code works with the public fields directly. setLogLevel is the one public
 * method and the only one that checks its input.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.extension.mod.BaseActionBean;

public final class TaskConfigBean extends BaseActionBean {
   public String apiKey = null;
   public String apiSecret = null;
   public String authKey = null;
   /**
    * These feature flags start enabled, while connected starts false until markConnected sets it.
    */
   public boolean autoReconnect = true;
   public boolean autoStart = true;
   public boolean connected = false;
   public String domain = null;
   public boolean enableCache = true;
   public boolean enableRetry = true;
   public boolean enableSocket = true;
   public String host = null;
   public String ip;
   public String region = null;
   public String routeTag = null;
   /**
    * Numeric limits start at 0, meaning no value has been set.
    */
   public int sendInterval = 0;
   public String serial = null;
   public String tag;
   public String token = null;
   /**
    * Has no initializer, so it starts at Java's int default of 0 like the other counters.
    */
   public int retryCount;
   public int timeout = 0;
   public int maxSize = 0;
   public int mode = 0;
   public String prefix = "";
   public int priority = 0;
   /**
    * Starts at 1 rather than 0.
    */
   public int threadCount = 1;
   /**
    * Defaults to 3, the same value setLogLevel falls back to for out-of-range input.
    */
   public int logLevel = 3;
   public boolean debug = false;
   public String channel;

   {
      // The instance initializer runs before any constructor body; it assigns the literal to
      // channel, then the same value to tag, so both start equal.
      this.tag = channel = He72594ad._se_v1("").intern();
   }

   private boolean isEnableCache() {
      return enableCache;
   }

   private int getMaxSize() {
      return maxSize;
   }

   private String getPrefix() {
      return prefix;
   }

   private void setChannel(String channel) {
      this.channel = channel;
   }

   private void setDebug(boolean debug) {
      this.debug = debug;
   }

   private boolean isConnected() {
      return connected;
   }

   /**
    * Only ever sets the flag to true; no method here clears it, though the public field can be
    * written directly.
    */
   private void markConnected() {
      connected = true;
   }

   private void setThreadCount(int threadCount) {
      this.threadCount = threadCount;
   }

   private void setTag(String tag) {
      this.tag = tag;
   }

   private void setEnableSocket(boolean enableSocket) {
      this.enableSocket = enableSocket;
   }

   private String getChannel() {
      return channel;
   }

   private void setMode(int mode) {
      this.mode = mode;
   }

   private void setHost(String host) {
      this.host = host;
   }

   private void setEnableRetry(boolean enableRetry) {
      this.enableRetry = enableRetry;
   }

   private String getTag() {
      return tag;
   }

   private void setSendInterval(int sendInterval) {
      this.sendInterval = sendInterval;
   }

   private void setRouteTag(String routeTag) {
      this.routeTag = routeTag;
   }

   private void setAutoReconnect(boolean autoReconnect) {
      this.autoReconnect = autoReconnect;
   }

   private int getLogLevel() {
      return logLevel;
   }

   private void setPriority(int priority) {
      this.priority = priority;
   }

   private void setToken(String token) {
      this.token = token;
   }

   private void setAutoStart(boolean autoStart) {
      this.autoStart = autoStart;
   }

   private int getThreadCount() {
      return threadCount;
   }

   private void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   private void setRegion(String region) {
      this.region = region;
   }

   private void setEnableCache(boolean enableCache) {
      this.enableCache = enableCache;
   }

   private String getHost() {
      return host;
   }

   private void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   private void setApiKey(String apiKey) {
      this.apiKey = apiKey;
   }

   private void setMaxSize(int maxSize) {
      this.maxSize = maxSize;
   }

   private void setApiSecret(String apiSecret) {
      this.apiSecret = apiSecret;
   }

   private boolean isDebug() {
      return debug;
   }

   private String getRouteTag() {
      return routeTag;
   }

   private void setAuthKey(String authKey) {
      this.authKey = authKey;
   }

   private int getMode() {
      return mode;
   }

   private void setDomain(String domain) {
      this.domain = domain;
   }

   private String getToken() {
      return token;
   }

   private void setSerial(String serial) {
      this.serial = serial;
   }

   private void setIp(String ip) {
      this.ip = ip;
   }

   private boolean isEnableSocket() {
      return enableSocket;
   }

   private int getSendInterval() {
      return sendInterval;
   }

   private void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   private String getRegion() {
      return region;
   }

   private String getApiKey() {
      return apiKey;
   }

   private String getApiSecret() {
      return apiSecret;
   }

   private String getAuthKey() {
      return authKey;
   }

   private String getDomain() {
      return domain;
   }

   private String getSerial() {
      return serial;
   }

   private boolean isEnableRetry() {
      return enableRetry;
   }

   private int getPriority() {
      return priority;
   }

   private int getTimeout() {
      return timeout;
   }

   private String getIp() {
      return ip;
   }

   private int getRetryCount() {
      return retryCount;
   }

   private boolean isAutoReconnect() {
      return autoReconnect;
   }

   private boolean isAutoStart() {
      return autoStart;
   }

   public final void setLogLevel(int level) {
      // Accepts only 0 to 4 and maps anything else to 3; for example, 4 stays 4, while 7 or -1
      // becomes 3.
      if(level > 4 || level < 0) {
         level = 3;
      }

      this.logLevel = level;
   }
}
