/*
 * Static camera defaults, a 320 by 240 Size and a false BooleanOption, plus a per-instance
 * repeating-stream quirk fetched from the shared QuirkRegistry.
 */
package app.camera.compat;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import option.BooleanOption;
import quirk.QuirkRegistry;

public final class QuirkSettings {
    public static final Size defaultSize = new Size(320, 240);
    public static final BooleanOption defaultConfig = new BooleanOption(false);
    /**
     * The cast throws ClassCastException if c returns another type.
     */
    public final RepeatingStreamConstraintForVideoRecordingQuirk repeatingStreamQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) QuirkRegistry.quirks.c(RepeatingStreamConstraintForVideoRecordingQuirk.class);
}
