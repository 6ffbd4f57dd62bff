/* Stand-in for the JieLi RCSP SDK: the device's playback state (times in ms). */
package com.jieli.bluetooth.bean.device.music;

public class MusicStatusInfo {
    private final boolean play;
    private final int currentTime;
    private final int totalTime;

    public MusicStatusInfo(boolean play, int currentTime, int totalTime) {
        this.play = play;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
    }

    public boolean isPlay() { return play; }
    public int getCurrentTime() { return currentTime; }
    public int getTotalTime() { return totalTime; }
}
