/* Stand-in for the JieLi RCSP SDK: the name of the file the device is playing. */
package com.jieli.bluetooth.bean.device.music;

public class MusicNameInfo {
    private final String name;

    public MusicNameInfo(String name) { this.name = name; }

    public String getName() { return name; }
}
