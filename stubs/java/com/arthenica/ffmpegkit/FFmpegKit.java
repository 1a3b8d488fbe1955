// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegKit (not served here): runs Debian's
// ffmpeg with the same arguments and waits for it to end. Android's hardware codec (mediacodec),
// which this machine lacks, runs as its software equivalent: "-hwaccel mediacodec" and
// "-hwaccel_output_format mediacodec" are left out and the encoder h264_mediacodec is libx264.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
    /** The return code FFmpegKit reports when ffmpeg cannot be run at all. */
    private static final int NOT_RUN = 1;

    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (int i = 0; i < arguments.length; i++) {
            String argument = arguments[i];
            if ((argument.equals("-hwaccel") || argument.equals("-hwaccel_output_format"))
                    && i + 1 < arguments.length && arguments[i + 1].equals("mediacodec")) {
                i++;
            } else {
                command.add(argument.equals("h264_mediacodec") ? "libx264" : argument);
            }
        }
        int code;
        try {
            // ffmpeg's output goes straight to this process's own output, unlike FFmpegKit, which
            // keeps it in the session's logs and Android's log.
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
