/*
 * Loads a whole File into a ByteBuffer for a Glide-based loading pipeline. The loader accepts any
 * file and pairs a cache key built from the file with a fetcher. The fetcher reads the file in a
 * single call and reports either the buffer or the error to its callback.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements DataLoader<File, ByteBuffer> {

  @Override
  public DataLoader.Request<ByteBuffer> buildLoadData(File file, int width, int height, LoadOptions options) {
    // Width, height and options are ignored, so the key depends only on the file and different
    // requested sizes share one key.
    return new DataLoader.Request<>(new SourceKey(file), new FileByteBufferFetcher(file));
  }

  @Override
  public boolean handles(File file) {
    // Every file is accepted here; a missing or unreadable file only fails later, inside loadData.
    return true;
  }

  public static class Factory implements DataLoaderFactory<File, ByteBuffer> {
    @Override
    public DataLoader<File, ByteBuffer> build(FactoryRegistry multiFactory) {
      return new FileByteBufferLoader();
    }
  }

  public static final class FileByteBufferFetcher implements Fetcher<ByteBuffer> {
    public final File file;

    public FileByteBufferFetcher(File file) {
      this.file = file;
    }

    @Override
    public void loadData(Priority priority,
        Fetcher.Callback<? super ByteBuffer> callback) {
      try {
        // The read is synchronous on the caller's thread. An IOException skips onReady, so the
        // callback receives either onReady or onFailed, never both.
        ByteBuffer result = BufferUtils.fromFile(file);
        callback.onReady(result);
      } catch (IOException e) {
        String tag = He72594ad._se_v1("").intern();
        // The debug log is written only when that tag is enabled at DEBUG level; onFailed is
        // called in every failure case.
        if (Log.isLoggable(tag, Log.DEBUG)) {
          Log.d(tag,
              He72594ad._se_v1("").intern(), e);
        }
        callback.onFailed(e);
      }
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<ByteBuffer> dataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataSource dataSource() {
      // LOCAL marks the data as read from device storage rather than fetched from a remote source.
      return DataSource.LOCAL;
    }
  }
}
