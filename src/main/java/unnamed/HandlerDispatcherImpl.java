package unnamed;

import android.os.Handler;

/** Runs blocks on a Handler's looper; the last two arguments are the default-argument mask and marker. */
public final class HandlerDispatcherImpl extends HandlerDispatcherBase {
    public final Handler handler;
    public final String name;

    public HandlerDispatcherImpl(Handler handler, String name, int mask, Object marker) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void dispatch(Runnable block) {
        handler.post(block);
    }
}
