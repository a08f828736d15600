package com.igexin.push.net.http;

/**
 * An HTTP request for the SDK's HTTP tasks: the URL, the body to post (none: GET) and whether the
 * answer must be signed; the answer or the failure comes back to it.
 */
public abstract class TaskData {

    public String url;
    public byte[] requestData;
    public boolean signEnabled;

    public TaskData(String url) {
        this.url = url;
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception error) {
    }

    public abstract int getType();
}
