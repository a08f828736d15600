/*
 * Wraps another em source and forwards every call to it unchanged, except m(), which returns true
 * whenever forceCondition yields true and otherwise returns the wrapped source's answer.
 * forceCondition is invoked on each m() call, so the forced result can change between calls.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import kotlin.jvm.functions.Function0;

public final class ForcedDataSource implements em {
    public final em source;
    public final Function0<Boolean> forceCondition;

    public ForcedDataSource(em source, Function0<Boolean> forceCondition) {
        this.source = source;
        this.forceCondition = forceCondition;
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override public long g() { return source.g(); }

    @Override public void j(TrackType type) { source.j(type); }
    @Override
    public MediaFormat k(TrackType type) { return source.k(type); }
    @Override public boolean l(TrackType type) { return source.l(type); }
    @Override public void n() { source.n(); }
    @Override
    public double[] p() { return source.p(); }
    @Override public long h() { return source.h(); }
    @Override
    public int getOrientation() { return source.getOrientation(); }

    @Override
    public boolean m() {
        // The condition is evaluated first and short-circuits, so source.m() is not called while
        // the condition holds.
        return forceCondition.invoke() || source.m();
    }

    @Override public boolean q() { return source.q(); }

    @Override
    public long seekTo(long desiredUs) {
        return source.seekTo(desiredUs);
    }

    @Override public void o(TrackType type) { source.o(type); }
    @Override public void i(a callback) {
        source.i(callback);
    }
}
