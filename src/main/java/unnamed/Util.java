package unnamed;

import java.io.Closeable;
import java.net.Socket;
import java.util.concurrent.ThreadFactory;

/** Small helpers of the HTTP stack: named thread factories and quiet closing. */
public final class Util {
    private Util() {
    }

    public static ThreadFactory H(String name, boolean daemon) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(daemon);
            return thread;
        };
    }

    public static void g(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
