/*
 * Static camera defaults, a 320 by 240 Size and a false BooleanOption, plus a per-instance
 * repeating-stream quirk fetched from the shared QuirkRegistry.
 */
package app.camera.compat;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;
import androidx.camera.core.impl.utils.CompareSizesByArea;

public final class QuirkSettings {
    public static final Size defaultSize = new Size(320, 240);
    public static final CompareSizesByArea defaultConfig = new CompareSizesByArea(false);
    /**
     * The cast throws ClassCastException if c returns another type.
     */
    public final RepeatingStreamConstraintForVideoRecordingQuirk repeatingStreamQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk) DeviceQuirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);
}
