package unnamed;

import java.lang.ref.WeakReference;

/** A call's hold on a pooled connection. */
public final class Transmitter {
    public RealConnection connection;

    // Takes the connection and records a reference that is found dead if the call leaks it.
    public void a(RealConnection realConnection) {
        this.connection = realConnection;
        realConnection.p.add(new TransmitterReference(this, new Throwable("call acquired here")));
    }

    public static final class TransmitterReference extends WeakReference<Transmitter> {
        public final Object a;

        public TransmitterReference(Transmitter referent, Object callStackTrace) {
            super(referent);
            this.a = callStackTrace;
        }
    }
}
