/*
 * Stand-in for FFmpegKit's FFmpegSession: the return code and the log of one run.
 */
package com.arthenica.ffmpegkit;

public final class FFmpegSession {
    private final ReturnCode returnCode;
    private final String logs;

    FFmpegSession(ReturnCode returnCode, String logs) {
        this.returnCode = returnCode;
        this.logs = logs;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getAllLogsAsString() {
        return logs;
    }
}
