/*
 * Maps a whole file read-only into memory and returns the mapped buffer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** A whole file as a ByteBuffer. */
public final class BufferUtils {
    private BufferUtils() {
    }

    public static ByteBuffer fromFile(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r"); FileChannel channel = raf.getChannel()) {
            // load() asks the OS to bring the mapped pages into memory; the mapping stays valid
            // after the channel and the file are closed.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()).load();
        }
    }
}
