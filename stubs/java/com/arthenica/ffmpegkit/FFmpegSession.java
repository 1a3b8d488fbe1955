// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFmpegSession: one finished ffmpeg run.
package com.arthenica.ffmpegkit;

public final class FFmpegSession {
    private final ReturnCode returnCode;

    FFmpegSession(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
