/* Stand-in for mobile-ffmpeg's FFmpeg, which no registry serves: runs the system's ffmpeg and reports its progress. */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {
    /** Returns ffmpeg's exit code: 0 when it succeeded. */
    public static int execute(String[] arguments) {
        // Unlike mobile-ffmpeg, which runs its bundled library in-process, this stub starts an
        // external ffmpeg and reports only the output time.
        ArrayList<String> command = new ArrayList<String>(Arrays.asList(
                "ffmpeg", "-hide_banner", "-loglevel", "error", "-nostdin", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader progress = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = progress.readLine()) != null; )
                if (line.startsWith("out_time_us=") && !line.endsWith("N/A") && Config.statisticsCallback != null)
                    Config.statisticsCallback.apply(new Statistics((int) (Long.parseLong(line.substring(12)) / 1000)));
            return p.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
