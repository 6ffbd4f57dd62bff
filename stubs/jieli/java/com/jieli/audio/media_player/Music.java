/* Stand-in for the JieLi audio SDK: a piece to play, by its URL (a file, a stream or an M3U8 playlist). */
package com.jieli.audio.media_player;

public class Music {
    private final String url;

    public Music(String url) { this.url = url; }

    public String getUrl() { return url; }
}
