/* Stand-in for mobile-ffmpeg's Statistics, which no registry serves: how much ffmpeg has converted so far. */
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Milliseconds of media converted so far. */
    public int getTime() {
        return time;
    }
}
