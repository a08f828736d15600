package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

/** A media source of the transcoding pipeline (minified name), as ForcedDataSource wraps it. */
public interface em {
    void initialize();

    long g();

    void j(TrackType type);

    MediaFormat k(TrackType type);

    boolean l(TrackType type);

    void n();

    double[] p();

    long h();

    int getOrientation();

    boolean m();

    boolean q();

    long seekTo(long desiredUs);

    void o(TrackType type);

    void i(a chunk);
}
