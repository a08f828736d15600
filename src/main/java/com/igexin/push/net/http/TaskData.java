package com.igexin.push.net.http;

/**
 * An HTTP request for the SDK's HTTP tasks: the URL, the body to post (none: GET) and whether the
 * answer must be signed; the answer or the failure comes back to it.
 */
public abstract class TaskData {

    public String url;
    public byte[] requestData;
    public boolean signEnabled;
    /** Whether the request posts a body; without one it is a GET. */
    public boolean isPost = true;
    /** Set by a task once its answer has been handled in full. */
    public boolean completed;

    public TaskData(String url) {
        this.url = url;
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception error) {
    }

    public abstract int getType();
}
