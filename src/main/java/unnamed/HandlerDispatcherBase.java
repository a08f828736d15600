package unnamed;

/** Runs blocks on a thread of its own choosing. */
public abstract class HandlerDispatcherBase {
    public abstract void dispatch(Runnable block);
}
