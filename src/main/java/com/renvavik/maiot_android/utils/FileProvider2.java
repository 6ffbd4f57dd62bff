/*
 * Implementations only need to return one File through getFile.
 */
package com.renvavik.maiot_android.utils;

import java.io.File;

public interface FileProvider2 {
    /**
     * 获取当前的文件对象
     */
    File getFile();
}
