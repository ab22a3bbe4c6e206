/* Stand-in for mobile-ffmpeg's StatisticsCallback, which no registry serves. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
