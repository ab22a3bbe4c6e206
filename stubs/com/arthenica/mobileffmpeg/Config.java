/* Stand-in for mobile-ffmpeg's Config, which no registry serves: holds the callback that FFmpeg.execute reports to. */
package com.arthenica.mobileffmpeg;

public class Config {
    static StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
