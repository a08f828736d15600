package com.igexin.push.config;

import com.igexin.b.a.d.Listener;
import com.igexin.common.framework.task.TaskExecutor;

/** Stores the delay the app set ({@link PushConfig2#delayValue}) in the SDK's table. */
public class DelayTask extends Listener {

    private final int row;

    public DelayTask(SdkConfig config) {
        this(SdkConfig.ROW_DELAY);
    }

    protected DelayTask(int row) {
        this.row = row;
    }

    protected int value() {
        return PushConfig2.delayValue;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().submit(new SdkConfigSaveTask(String.valueOf(value()), row), false, true);
    }
}
