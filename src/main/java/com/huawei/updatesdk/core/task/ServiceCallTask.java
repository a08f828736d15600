/*
 * Runs one update-service request on a background executor and delivers its parsed result to a
 * TaskListener. doInBackground registers the task with TaskManager, then runWithRetry calls
 * runRequest repeatedly. runRequest builds the response object through BeanFactory, checks
 * connectivity, posts the parameters with HttpRequester and fills the object from the JSON body,
 * while handleFailure maps thrown errors to response and result codes. The final object is kept in
 * the result field and passed to onBackgroundResult on the worker thread; onPostExecute then
 * removes the task from TaskManager and hands the result to onResult.
 */
package com.huawei.updatesdk.core.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.a.a.b.HttpRequester;
import com.huawei.updatesdk.b.g.AppInfoProvider;
import com.huawei.updatesdk.b.g.TaskManager;
import com.huawei.updatesdk.support.util.StringUtils;
import com.huawei.updatesdk.core.base.utils.net.NetworkUtil;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.core.framework.task.bean.TaskListener;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate.ResultCode;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ServiceCallTask extends AsyncTask<TaskRequest, Void, UpdateDelegate> {

    public TaskRequest request;

    private TaskListener listener;

    /**
     * Set by runWithRetry and read by deliverLast, so it holds the same object doInBackground
     * returns.
     */
    private UpdateDelegate result = null;

    /**
     * Replaced on each attempt in runRequest so cancelRequest can abort the attempt in flight.
     */
    private HttpRequester transport = null;

    /**
     * Counts retries across attempts and is never reset, so one task instance retries at most
     * three times over its life.
     */
    private int retryCount = 0;

    public ServiceCallTask(TaskRequest taskRequest, TaskListener taskListener) {
        request = taskRequest;
        listener = taskListener;
    }


    private boolean isEmptyOrInvalid(String json) {
        // Rejects null or empty bodies, and bodies that fail StringUtils.isBracketed, before any
        // JSON parsing is tried.
        return TextUtils.isEmpty(json) || !StringUtils.isBracketed(json);
    }

    /**
     * Branch order matters: SocketTimeoutException is an InterruptedIOException, and both are
     * IOExceptions, so the timeout branch must precede the interrupt and generic IO branches.
     * Codes 1 and 2 set here are the ones shouldRetry treats as retryable. An unlisted throwable
     * only sets the message. The delegate is null when BeanFactory.create failed, and then only
     * logging happens.
     */
    private void handleFailure(UpdateDelegate delegate, Throwable throwable, String url) {
        if ((throwable instanceof ConnectException)) {
            if (delegate != null) {
                delegate.setResponseCode(1);
                delegate.setResultCode(ResultCode.CONNECT_FAILED);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if ((throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException)) {
            if (delegate != null) {
                delegate.setResponseCode(2);
                delegate.setResultCode(ResultCode.CONNECT_FAILED);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if ((throwable instanceof IllegalArgumentException)) {
            if (delegate != null) {
                delegate.setResponseCode(5);
                delegate.setResultCode(ResultCode.PARAM_ERROR);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if ((throwable instanceof IllegalAccessException)) {
            if (delegate != null) {
                delegate.setResponseCode(1);
                delegate.setResultCode(ResultCode.INTERNAL_ERROR);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if ((throwable instanceof ArrayIndexOutOfBoundsException)) {
            if (delegate != null) {
                delegate.setResponseCode(6);
                delegate.setResultCode(ResultCode.INDEX_ERROR);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if (((throwable instanceof InterruptedException)) || ((throwable instanceof InterruptedIOException))) {
            if (delegate != null) {
                delegate.setResponseCode(0);
                delegate.setResultCode(ResultCode.INTERRUPTED);
                delegate.setErrorMessage(throwable.toString());
            }
            UpdateLog.error(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
        } else if ((throwable instanceof IOException)) {
            if (delegate != null) {
                delegate.setResponseCode(1);
                delegate.setResultCode(ResultCode.IO_ERROR);
                delegate.setErrorMessage(throwable.toString());
            }
        } else if (delegate != null) {
            delegate.setErrorMessage(throwable.toString());
        }
        // Includes the URL, method and current retry count so each attempt's failure can be told
        // apart in the log.
        String logMsg = He72594ad._se_v1("").intern() + He72594ad._se_v1("").intern() + throwable.getClass().getName()
                + He72594ad._se_v1("").intern() + url + He72594ad._se_v1("").intern() + request.getMethod()
                + He72594ad._se_v1("").intern() + retryCount;
        UpdateLog.error(He72594ad._se_v1("").intern(), logMsg, throwable);
        UpdateLog.error(He72594ad._se_v1("").intern(),
                He72594ad._se_v1("").intern() + logMsg);
    }

    /**
     * On a parse failure the error is logged and the delegate is returned as fromJson left it,
     * without response code 0 being set.
     */
    private UpdateDelegate parseResponse(String json, UpdateDelegate delegate) {
        try {
            JSONObject responseJson = new JSONObject(json);
            delegate.fromJson(responseJson);
            delegate.setResponseCode(0);
            return delegate;
        } catch (Exception e) {
            UpdateLog.error(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(), e);
        }
        return delegate;
    }

    private void deliverResult(UpdateDelegate delegate) {
        String errorMsg = He72594ad._se_v1("").intern();
        // Nothing is delivered once the task is cancelled or when no listener was given.
        if ((isCancelled()) || (listener == null)) {
            return;
        }
        if (delegate == null) {
            UpdateLog.warn(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
            // With no result, this builds the method's response object again so the listener still
            // gets a typed object: INTERNAL_ERROR if that succeeds, otherwise a plain
            // UpdateDelegate with PARAM_ERROR, both with response code 1.
            try {
                delegate = BeanFactory.create(request.getMethod());
            } catch (InstantiationException e) {
                UpdateLog.error(He72594ad._se_v1("").intern(),
                        errorMsg + request.getMethod(), e);
            } catch (IllegalAccessException e) {
                UpdateLog.error(He72594ad._se_v1("").intern(),
                        errorMsg + request.getMethod(), e);
            }
            if (delegate != null) {
                delegate.setResultCode(ResultCode.INTERNAL_ERROR);
            } else {
                delegate = new UpdateDelegate();
                delegate.setResultCode(ResultCode.PARAM_ERROR);
            }
            delegate.setResponseCode(1);
        }
        listener.onResult(request, delegate);
    }

    /**
     * 连接失败或超时时判断是否需要重试，最多重试3次
     */
    private boolean shouldRetry(UpdateDelegate delegate) {
        if (isCancelled()) {
            return false;
        }
        // Example: the first attempt fails with code 2, retryCount becomes 1 and the loop retries;
        // if the fourth attempt also fails, retryCount becomes 4, and 4 <= 3 is false, so at most
        // four attempts run. The delegate is never null because runRequest always returns an
        // object.
        if ((delegate.getResponseCode() == 1) || (delegate.getResponseCode() == 2)) {
            retryCount += 1;
            if (retryCount <= 3) {
                UpdateLog.info(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern() + retryCount + He72594ad._se_v1("").intern() + delegate.getResponseCode());
                return true;
            }
            UpdateLog.info(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern() + retryCount + He72594ad._se_v1("").intern() + delegate.getResponseCode());
            return false;
        }
        return false;
    }

    private String getSessionId() {
        String sessionId = AppInfoProvider.getAppInfo();
        // Falls back to a default when AppInfoProvider returns null or empty, so the request never
        // sends an empty session value.
        if (TextUtils.isEmpty(sessionId)) {
            return He72594ad._se_v1("").intern();
        }
        return sessionId;
    }

    private void logResult(String json) {
        boolean isEmpty = TextUtils.isEmpty(json);
        UpdateLog.error(He72594ad._se_v1("").intern(),
                isEmpty ? He72594ad._se_v1("").intern()
                        : He72594ad._se_v1("").intern());
    }

    private void deliverLast() {
        // Delivers the result field set by runWithRetry, not the value onPostExecute receives.
        deliverResult(result);
    }

    public UpdateDelegate runRequest() {
        // One attempt that never returns null: thrown failures become codes through handleFailure,
        // and if the delegate could not even be created, a plain UpdateDelegate with code 5 and
        // PARAM_ERROR is returned.
        UpdateDelegate delegate = null;
        String url = null;
        String jsonParams = "";
        String responseBody = null;
        try {
            delegate = BeanFactory.create(request.getMethod());
            if (!NetworkUtil.isAvailable(AppContext.getInstance().getContext())) {
                // Code 3 is not retryable in shouldRetry, so having no network ends the task at
                // once.
                delegate.setResponseCode(3);
                delegate.setResultCode(ResultCode.NO_NETWORK);
                return delegate;
            }
            jsonParams = request.getParams();
            url = request.getUrl();
            UpdateLog.info(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + request.getMethod() + He72594ad._se_v1("").intern() + url + He72594ad._se_v1("").intern() + jsonParams);
            // Stored in transport before sending so cancelRequest, called from another thread, can
            // abort this call.
            HttpRequester requester = transport = new HttpRequester();
            HttpRequester.Response response = requester.send(url, jsonParams, He72594ad._se_v1("").intern(), getSessionId(), AppContext.getInstance().getContext());
            responseBody = response.getBody();
            delegate.setHttpStatusCode(response.getCode());
            UpdateLog.info(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + delegate.getHttpStatusCode());
            // 服务端返回5xx时直接返回，不再解析
            if (response.getCode() / 100 == 5) {
                // Integer division groups statuses, for example 503 / 100 == 5. Response code 0
                // means no retry, and the listener reads the failure from the HTTP status code.
                delegate.setResponseCode(0);
                return delegate;
            }
            if (isEmptyOrInvalid(responseBody)) {
                // Code 1 makes an empty or malformed body retryable, like a connection failure.
                delegate.setResponseCode(1);
                delegate.setResultCode(ResultCode.INVALID_RESPONSE);
                logResult(responseBody);
                return delegate;
            }
            // parseResponse sets response code 0 only when fromJson succeeds.
            delegate = parseResponse(responseBody, delegate);
            UpdateLog.info(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + request.getMethod() + He72594ad._se_v1("").intern() + url + He72594ad._se_v1("").intern() + jsonParams + He72594ad._se_v1("").intern() + delegate.toJson());
        } catch (Throwable e) {
            // delegate is still null here if BeanFactory.create threw, and url is null if the
            // failure came before it was read.
            handleFailure(delegate, e, url);
        }
        if (delegate == null) {
            delegate = new UpdateDelegate();
            delegate.setResponseCode(5);
            delegate.setResultCode(ResultCode.PARAM_ERROR);
        }
        return delegate;
    }

    public final UpdateDelegate runWithRetry() {
        UpdateDelegate resultDelegate = null;
        for (; ; ) {
            // True only from the second pass on, after a first attempt has produced a result and
            // been judged retryable.
            if ((retryCount > 0) && (resultDelegate != null)) {
                String logMsg = He72594ad._se_v1("").intern() + resultDelegate.getResponseCode() + He72594ad._se_v1("").intern() + retryCount;
                UpdateLog.info(He72594ad._se_v1("").intern(), logMsg);
            }
            resultDelegate = runRequest();
            if (!shouldRetry(resultDelegate)) {
                break;
            }
        }
        // Kept so deliverLast can hand the same object to the listener on the main thread.
        result = resultDelegate;
        return result;
    }

    public final void executeOn(Executor executor) {
        // Passes the task's own request as the AsyncTask argument; doInBackground ignores it and
        // uses the field.
        executeOnExecutor(executor, new TaskRequest[]{request});
    }

    public void cancelRequest() {
        // Read once into a local so a concurrent reset between the check and the cancel call
        // cannot cause a null dereference.
        HttpRequester currentTransport = transport;
        if (currentTransport != null) {
            currentTransport.cancel();
            transport = null;
        }
    }

    @Override
    public UpdateDelegate doInBackground(TaskRequest... params) {
        String logMsg = He72594ad._se_v1("").intern() + request.getMethod();
        UpdateLog.info(He72594ad._se_v1("").intern(), logMsg);
        // Registered before the network work; onPostExecute removes it again.
        TaskManager.addTask(this);
        UpdateDelegate delegate = runWithRetry();
        // onBackgroundResult runs on the worker thread, before onResult is called from
        // onPostExecute.
        TaskListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onBackgroundResult(request, delegate);
        }
        return delegate;
    }

    @Override
    public void onPostExecute(UpdateDelegate delegate) {
        String logMsg = He72594ad._se_v1("").intern() + request.getMethod();
        UpdateLog.info(He72594ad._se_v1("").intern(), logMsg);
        // Runs on the main thread after doInBackground returns; deliverResult still checks
        // isCancelled before calling the listener.
        TaskManager.getTasks().remove(this);
        deliverLast();
    }
}
