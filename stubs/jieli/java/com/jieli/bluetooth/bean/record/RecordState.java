/* Stand-in for the JieLi RCSP SDK: a record state change: 0 idle (ended, with reason), 1 started, 2 working (a voice data block). */
package com.jieli.bluetooth.bean.record;

public class RecordState {
    public static final int RECORD_STATE_IDLE = 0;
    public static final int RECORD_STATE_START = 1;
    public static final int RECORD_STATE_WORKING = 2;

    private final int state;
    private final RecordParam recordParam;
    private final byte[] voiceDataBlock;
    private final int reason;

    public RecordState(int state, RecordParam recordParam, byte[] voiceDataBlock, int reason) {
        this.state = state;
        this.recordParam = recordParam;
        this.voiceDataBlock = voiceDataBlock;
        this.reason = reason;
    }

    public int getState() { return state; }
    public RecordParam getRecordParam() { return recordParam; }
    public byte[] getVoiceDataBlock() { return voiceDataBlock; }
    public int getReason() { return reason; }
}
