/* Stand-in for the JieLi audio SDK: what the player tells about playback (on the main thread). */
package com.jieli.audio.media_player;

public interface JL_MediaPlayerCallback {
    void onStart(String path);

    void onCompletion();

    void onError(int code, String message);
}
