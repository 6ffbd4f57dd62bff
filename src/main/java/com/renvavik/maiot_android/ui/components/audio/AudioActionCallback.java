/*
 * Adapts a no-argument callback to one of the controller's transport actions, chosen by kind.
 */
package com.renvavik.maiot_android.ui.components.audio;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class AudioActionCallback implements Function0 {
    public final int kind;
    public final MachineCodeAudioPlayer controller;

    public AudioActionCallback(MachineCodeAudioPlayer controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // 0 rewinds, 2 fast-forwards, and 1 or any unrecognised kind toggles play, so an
        // out-of-range kind never throws.
        switch (this.kind) {
            case 0:
                this.controller.rewind();
                break;
            case 1:
                this.controller.togglePlay();
                break;
            case 2:
                this.controller.fastForward();
                break;
            default:
                this.controller.togglePlay();
                break;
        }
        return p_2.a;
    }
}
