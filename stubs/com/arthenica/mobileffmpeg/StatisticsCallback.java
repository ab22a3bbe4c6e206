/*
 * Stand-in for mobile-ffmpeg's StatisticsCallback (com.arthenica.mobileffmpeg), which no registry serves.
 */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
