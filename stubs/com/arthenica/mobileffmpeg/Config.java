/*
 * Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg), which no registry serves:
 * holds the statistics callback that FFmpeg.execute reports to.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    static StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
