/*
 * Stand-in for mobile-ffmpeg's MediaInformation (com.arthenica.mobileffmpeg), which no registry serves.
 */
package com.arthenica.mobileffmpeg;

public class MediaInformation {
    private final Long duration;

    MediaInformation(Long duration) {
        this.duration = duration;
    }

    /** Duration in milliseconds. */
    public Long getDuration() {
        return duration;
    }
}
