/* Stand-in for mobile-ffmpeg's MediaInformation, which no registry serves. */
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
