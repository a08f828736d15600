package com.igexin.push.config;

/** Stores the list of the server's data centres (JSON array text) in the SDK's table. */
public final class SdkConfigIdcTask extends SdkConfigSaveTask {

    public SdkConfigIdcTask(SdkConfig config, String idcList) {
        super(idcList, SdkConfig.ROW_IDC_LIST);
    }
}
