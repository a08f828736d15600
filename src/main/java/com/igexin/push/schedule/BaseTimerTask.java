package com.igexin.push.schedule;

import com.igexin.b.a.d.Listener;

/** A one-off job for the SDK's worker; run() does the work. */
public abstract class BaseTimerTask extends Listener {

    @Override
    public abstract void run();
}
