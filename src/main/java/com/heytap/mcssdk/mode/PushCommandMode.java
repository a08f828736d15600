/*
 * Holds the outcome of a push command read from an intent: status, result code, content, package
 * name, app id and extra, plus message and task ids. CommandParser builds it, fills it from intent
 * extras and logs its toString text. getType reports 4105, the same mode number
 * CommandParser.parse accepts.
 */
package com.heytap.mcssdk.mode;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class PushCommandMode extends BaseMode {
	private static final String EMPTY = "";
	private String packageName;
	private String appId;
	private String messageId;
	private String taskId;
	private int status;
	private String content;
	private String extra;
    /**
     * Starts at -2. Any instance returned by CommandParser.parseMode has this overwritten, because
     * parseMode sets it before returning.
     */
    private int resultCode = -2;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
	
	public void setResultCode(int resultCode){
		this.resultCode = resultCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	public String getTaskId(){
		return taskId;
	}

	/**
	 * Appends each element and then a separator from He72594ad, so the result ends with the
	 * separator. A null element prints as "null", an empty list gives an empty string, and a null
	 * list throws from the for-each.
	 */
	public static <T> String joinList(List<T> list) {
		StringBuilder builder = new StringBuilder();
		for (T t : list) {
			builder.append(t);
			builder.append(He72594ad._se_v1("").intern());
		}
		return builder.toString();
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setTaskId(String taskId){
		this.taskId = taskId;
	}
	
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public int getType() {
		return 4105;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		// Labelled dump of the message id, task id, status, content, extra and result code,
		// without the package name or app id; null fields print as "null".
		return He72594ad._se_v1("").intern() + messageId + ""
				+ He72594ad._se_v1("").intern() + taskId + ""
				+ He72594ad._se_v1("").intern() + status + ""
				+ He72594ad._se_v1("").intern() + content + ""
				+ He72594ad._se_v1("").intern() + extra + ""
				+ He72594ad._se_v1("").intern() + resultCode + "";
	}

}
