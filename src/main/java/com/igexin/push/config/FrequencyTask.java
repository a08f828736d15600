package com.igexin.push.config;

/** Stores the frequency the app set ({@link PushConfig2#frequencyValue}) in the SDK's table. */
public class FrequencyTask extends DelayTask {

    public FrequencyTask(SdkConfig config) {
        super(SdkConfig.ROW_FREQUENCY);
    }

    @Override
    protected int value() {
        return PushConfig2.frequencyValue;
    }
}
