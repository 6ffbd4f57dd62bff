/* Stand-in for the JieLi RCSP SDK (com.jieli.bluetooth, not served): an error with code, sub-code and message. */
package com.jieli.bluetooth.bean.base;

public class BaseError {
    private int code;
    private int subCode;
    private int opCode;
    private int sn;
    private String message;

    public BaseError(int subCode) { this(0, subCode); }

    public BaseError(int code, int subCode) { this(code, subCode, "error " + code + "/" + subCode); }

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() { return code; }
    public int getSubCode() { return subCode; }
    public String getMessage() { return message; }
    public int getOpCode() { return opCode; }
    public int getSn() { return sn; }
    public BaseError setOpCode(int opCode) { this.opCode = opCode; return this; }
    public BaseError setSn(int sn) { this.sn = sn; return this; }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode + ", sn=" + sn + ", message=" + message + "}";
    }
}
