package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action a pushed task can carry: read from the task's JSON, then run. */
public interface PushMessageInterface {

    enum ActionPrepareState {
        success
    }

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);
}
