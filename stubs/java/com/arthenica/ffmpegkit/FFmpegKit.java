// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegKit (not served here): runs Debian's
// ffmpeg with the same arguments and waits for it to end.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegKit {
    /** The return code FFmpegKit reports when ffmpeg cannot be run at all. */
    private static final int NOT_RUN = 1;

    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        int code;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .start();
            code = process.waitFor();
        } catch (IOException e) {
            code = NOT_RUN;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            code = NOT_RUN;
        }
        return new FFmpegSession(new ReturnCode(code));
    }
}
