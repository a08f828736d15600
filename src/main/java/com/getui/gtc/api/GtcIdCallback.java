package com.getui.gtc.api;

import android.os.Binder;
import android.os.RemoteException;

/** Callback that receives the GTC client id; Stub is the in-process (Binder) side. */
public interface GtcIdCallback {
    void onSuccess(String cid) throws RemoteException;

    void onFailure(String error);

    abstract class Stub extends Binder implements GtcIdCallback {
        public Stub() {
        }
    }
}
