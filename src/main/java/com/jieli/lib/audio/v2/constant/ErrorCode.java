/*
 * Defines integer error codes as constants and turns any code into a short English message for
 * logs or display.
 */
package com.jieli.lib.audio.v2.constant;

/**
 * 错误码
 */
public class ErrorCode {
    //无错误
    public static final int ERR_NONE = 0;
    //未初始化
    public static final int ERR_NOT_INIT = 1;
    //参数不合法
    public static final int ERR_INVALID_PARAM = 2;
    //已经在操作中
    public static final int ERR_IN_PROGRESS = 3;
    //IO异常
    public static final int ERR_IO_EXCEPTION = 4;
    //文件打开失败
    public static final int ERR_OPEN_FILE = 5;
    //代表内存不足
    public static final int ERR_MALLOC_FAIL = 6;
    //错误的数据
    public static final int ERR_WRONG_DATA = 7;
    //SDK已经释放
    public static final int ERR_SDK_RELEASE = 0x80;


    /**
     * Maps a code to its message with a switch expression; any value not among the constants, such
     * as 9 or -1, falls to the default branch and yields "Unknown code : 9", so a string is always
     * returned.
     */
    public static String printErrorCode(int error) {
        return switch (error) {
            case ERR_NONE -> "Success";
            case ERR_NOT_INIT -> "Uninitialized";
            case ERR_INVALID_PARAM -> "Parameter Error";
            case ERR_IN_PROGRESS -> "Operation in progress";
            case ERR_IO_EXCEPTION -> "IO Exception";
            case ERR_OPEN_FILE -> "Failed to open file.";
            case ERR_MALLOC_FAIL -> "Failed to allocate space.";
            case ERR_WRONG_DATA -> "Wrong Data.";
            case ERR_SDK_RELEASE -> "SDK has been destroyed.";
            default -> "Unknown code : " + error;
        };
    }
}
