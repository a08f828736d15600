// Stand-in for the transcoder library (served only as an AAR): the kind of a media track.
package com.otaliastudios.transcoder.common;

public enum TrackType {
    AUDIO,
    VIDEO
}
