/*
 * Stand-in for the JieLi audio SDK's JL_MediaPlayer: plays a file or stream through Android's
 * MediaPlayer; an M3U8 playlist is fetched and played entry after entry by M3u8PlayHandler.
 */
package com.jieli.audio.media_player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JL_MediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<JL_MediaPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private M3u8PlayHandler playlist;

    public void registerMediaPlayerCallback(JL_MediaPlayerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterMediaPlayerCallback(JL_MediaPlayerCallback callback) { callbacks.remove(callback); }

    /** Plays the music; a playlist URL (.m3u8) is fetched off the main thread first. */
    public void play(Music music) {
        stop();
        String url = music.getUrl();
        if (url != null && url.toLowerCase().contains(".m3u8")) {
            playlist = new M3u8PlayHandler(music, this);
            new Thread(playlist, "M3u8PlayHandler").start();
        } else {
            play(url);
        }
    }

    /** Plays one file or stream; when it ends, the playlist's next entry follows. */
    public synchronized void play(String path) {
        releasePlayer();
        MediaPlayer p = new MediaPlayer();
        player = p;
        try {
            p.setDataSource(path);
        } catch (Exception e) {
            callbackOnError(61129, "bad data source: " + path);
            return;
        }
        p.setOnPreparedListener(mp -> mp.start());
        p.setOnCompletionListener(mp -> {
            M3u8PlayHandler list = playlist;
            if (list != null && !list.hasPlayFinished()) list.playPlaylistItems();
            else main.post(() -> { for (JL_MediaPlayerCallback cb : callbacks) cb.onCompletion(); });
        });
        p.setOnErrorListener((mp, what, extra) -> {
            callbackOnError(what, "play error " + what + "/" + extra);
            return true;
        });
        p.prepareAsync();
        main.post(() -> { for (JL_MediaPlayerCallback cb : callbacks) cb.onStart(path); });
    }

    public void callbackOnError(int code, String message) {
        main.post(() -> { for (JL_MediaPlayerCallback cb : callbacks) cb.onError(code, message); });
    }

    public synchronized void stop() {
        if (playlist != null) playlist.release();
        playlist = null;
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) player.release();
        player = null;
    }
}
