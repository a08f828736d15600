/*
 * Builds an Android audio focus request from a change listener, a focus-gain type and audio
 * attributes, checking the listener on entry and the finished request before it is returned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.He72594ad;

public final class AudioFocusHelper {
  @SuppressLint({"NewApi"})
  public final AudioFocusRequest buildFocusRequest(
      AudioManager.OnAudioFocusChangeListener listener, int focusGain,
      int usage, int contentType) {
    // The listener is checked before any builder work starts.
    Checks.requireParameter(listener, He72594ad._se_v1("").intern());
    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage)
        .setContentType(contentType).build();
    AudioFocusRequest request =
        new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(listener).build();
    Checks.requireValue(request,
        He72594ad._se_v1("").intern());
    return request;
  }
}
