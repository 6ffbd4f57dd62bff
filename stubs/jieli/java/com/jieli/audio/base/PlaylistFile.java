/* Stand-in for the JieLi audio SDK (com.jieli.audio, not served): one entry of a playlist. */
package com.jieli.audio.base;

public class PlaylistFile {
    private final String filePath;

    public PlaylistFile(String filePath) { this.filePath = filePath; }

    public String getFilePath() { return filePath; }
}
