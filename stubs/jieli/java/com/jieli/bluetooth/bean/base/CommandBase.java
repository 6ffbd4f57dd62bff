/*
 * Stand-in for the JieLi RCSP SDK: an RCSP command (opCode = id) with its sequence number, its
 * parameter, and, once answered, the status and response the device sent back.
 */
package com.jieli.bluetooth.bean.base;

import java.util.Objects;

public class CommandBase {
    private final int id;
    private int opCodeSn;
    private int status = -1;
    private int type = 1;
    private boolean responseCmd;
    protected Object param;
    protected Object response;

    public CommandBase(int id) { this.id = id; }

    public CommandBase(int id, byte[] param) { this.id = id; this.param = param; }

    public int getId() { return id; }
    public int getOpCodeSn() { return opCodeSn; }
    public void setOpCodeSn(int sn) { this.opCodeSn = sn; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** True for a command the device sent as a reply to one of ours. */
    public boolean isResponseCmd() { return responseCmd; }
    public void setResponseCmd(boolean responseCmd) { this.responseCmd = responseCmd; }
    public Object getParam() { return param; }
    public void setParam(Object param) { this.param = param; }
    public Object getResponse() { return response; }
    public void setResponse(Object response) { this.response = response; }

    /** The parameter bytes this command carries when sent (a byte[] parameter as it is). */
    public byte[] getParamData() { return param instanceof byte[] ? (byte[]) param : new byte[0]; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommandBase)) return false;
        CommandBase c = (CommandBase) o;
        return id == c.id && opCodeSn == c.opCodeSn && responseCmd == c.responseCmd && type == c.type;
    }

    @Override
    public int hashCode() { return Objects.hash(id, opCodeSn, responseCmd, type); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{id=" + id + ", sn=" + opCodeSn + ", status=" + status + "}"; }
}
