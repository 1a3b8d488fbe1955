// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.ReturnCode: ffmpeg's exit code.
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == 0;
    }
}
