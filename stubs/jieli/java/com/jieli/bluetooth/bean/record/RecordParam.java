/* Stand-in for the JieLi RCSP SDK: how the device records (voice type 2 = OPUS, sample rate in kHz or Hz, VAD way). */
package com.jieli.bluetooth.bean.record;

public class RecordParam {
    private final int voiceType;
    private final int sampleRate;
    private final int vadWay;

    public RecordParam(int voiceType, int sampleRate, int vadWay) {
        this.voiceType = voiceType;
        this.sampleRate = sampleRate;
        this.vadWay = vadWay;
    }

    public int getVoiceType() { return voiceType; }
    public int getSampleRate() { return sampleRate; }
    public int getVadWay() { return vadWay; }
}
