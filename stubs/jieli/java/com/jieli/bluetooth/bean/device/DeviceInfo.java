/* Stand-in for the JieLi RCSP SDK: what the device reports about itself (target info, opCode 3). */
package com.jieli.bluetooth.bean.device;

public class DeviceInfo {
    private final String name;
    private final String versionName;
    private final int battery;
    private final FileOpConfiguration fileOpConfiguration;

    public DeviceInfo(String name, String versionName, int battery, boolean supportPackageCrc16) {
        this.name = name;
        this.versionName = versionName;
        this.battery = battery;
        this.fileOpConfiguration = new FileOpConfiguration(supportPackageCrc16);
    }

    public String getName() { return name; }
    public String getVersionName() { return versionName; }
    public int getQuantity() { return battery; }
    public FileOpConfiguration getFileOpConfiguration() { return fileOpConfiguration; }

    public static class FileOpConfiguration {
        private final boolean supportPackageCrc16;

        public FileOpConfiguration(boolean supportPackageCrc16) { this.supportPackageCrc16 = supportPackageCrc16; }

        /** True when the device puts a CRC16 after each DATA packet's offset. */
        public boolean isSupportPackageCrc16() { return supportPackageCrc16; }
    }
}
