/*
 * Turns a slider fraction into a seek on the shared MachineCodeAudioPlayer. The fraction is scaled
 * by the player's duration, and the underlying Player is moved to that point. The controller's
 * stored position and then its segment index are refreshed, in that order. Both kind values follow
 * the same path, and nothing happens while progressVisible is false.
 */
package com.renvavik.maiot_android.ui.components.audio;

import androidx.media3.common.Player;

import d8.p_2;

import kotlin.jvm.functions.Function1;

public final class AudioSeekCallback implements Function1 {
    /**
     * Selects a branch in invoke; 0 and any other value run identical code.
     */
    public final int kind;
    public final MachineCodeAudioPlayer controller;
    public final boolean progressVisible;

    public AudioSeekCallback(int kind, MachineCodeAudioPlayer controller, boolean progressVisible) {
        this.kind = kind;
        this.controller = controller;
        this.progressVisible = progressVisible;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        boolean enabled = this.progressVisible;
        // The argument must be a Float, or the cast throws ClassCastException; for fraction 0.25
        // and a duration of 200000, the target is 50000.
        float fraction = ((Float) obj).floatValue();
        switch (kind) {
            case 0:
                // Seek the player to the given fraction of the track duration
                if (enabled) {
                    MachineCodeAudioPlayer machineCodeAudioPlayer = this.controller;
                    long duration = (long) ((fraction * 100.0f) / 100.0f * machineCodeAudioPlayer.getDuration());
                    Player player = machineCodeAudioPlayer.getPlayer();
                    if (player != null) {
                        player.seekTo(duration);
                    }
                    // The position is stored even when player is null, and updateSegmentIndex is
                    // called only after setPosition.
                    machineCodeAudioPlayer.setPosition((int) duration);
                    machineCodeAudioPlayer.updateSegmentIndex();
                }
                return p_2.a;
            default:
                if (enabled) {
                    MachineCodeAudioPlayer machineCodeAudioPlayer2 = this.controller;
                    long duration2 = (long) ((fraction * 100.0f) / 100.0f * machineCodeAudioPlayer2.getDuration());
                    Player player2 = machineCodeAudioPlayer2.getPlayer();
                    if (player2 != null) {
                        player2.seekTo(duration2);
                    }
                    machineCodeAudioPlayer2.setPosition((int) duration2);
                    machineCodeAudioPlayer2.updateSegmentIndex();
                }
                return p_2.a;
        }
    }
}
