/*
 * Runnable that marks the recorder as recording and logs channel readiness only when both flags
 * captured at construction are true.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class ChannelReadyTask implements Runnable {
    public final boolean firstReady;
    public final boolean secondReady;
    public final RecorderViewModel recorder;

    public ChannelReadyTask(boolean firstReady, boolean secondReady, RecorderViewModel recorder) {
        this.firstReady = firstReady;
        this.secondReady = secondReady;
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        boolean first = this.firstReady;
        boolean second = this.secondReady;
        RecorderViewModel recorder = this.recorder;

        // If either flag is false, recording is left as it was rather than being set to false.
        if (!first || !second) return;
        recorder.recording = true;
        recorder.appendLog("✅ ae05 命令通道就绪");
    }
}
