package com.igexin.base.cache;

import com.igexin.base.api.Logger;

/** A logger that says whether it is on. */
public interface Logger2 extends Logger {

    boolean isEnabled();
}
