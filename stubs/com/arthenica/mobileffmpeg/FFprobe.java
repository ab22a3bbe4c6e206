/* Stand-in for mobile-ffmpeg's FFprobe, which no registry serves: runs the system's ffprobe. */
package com.arthenica.mobileffmpeg;

import java.io.IOException;

public class FFprobe {
    /** The media's duration: the end of its last audio packet. Null when ffprobe cannot read it. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0",
                    "-show_entries", "packet=pts_time,duration_time", "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String[] packets = new String(p.getInputStream().readAllBytes()).trim().split("\n");
            if (p.waitFor() != 0 || packets[0].isEmpty())
                return null;
            String[] last = packets[packets.length - 1].split(",");
            double seconds = Double.parseDouble(last[0]) + Double.parseDouble(last[1]);
            return new MediaInformation(Math.round(seconds * 1000));
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return null;
        }
    }
}
