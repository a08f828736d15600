package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Empties a stored settings file in one write: prepare names the file, apply writes. */
public final class BatchWriter {
    private SharedPreferences.Editor editor;

    public void prepare(Context context, String name) {
        this.editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear();
    }

    public void apply() {
        if (this.editor != null) {
            this.editor.apply();
        }
    }
}
