/*
 * Reads three quirk flags once at construction, then on each closeSurfaces call runs a() on every
 * s0_2 in the given list when any flag is set. The texture-view flag comes from the second x1_2
 * argument and the other two come from the first, so the two arguments are not interchangeable.
 */
package app.camera.compat;

import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.Quirks;

import com.google.android.gms.internal.mlkit_vision_barcode.ee;

import java.util.ArrayList;

public final class SurfaceCloser {
    public final boolean hasSecondarySessionFailQuirk;
    public final boolean hasTextureViewIsClosedQuirk;
    public final boolean hasPreviewOrientationQuirk;

    public SurfaceCloser(Quirks quirks, Quirks textureViewIsClosedQuirks) {
        this.hasTextureViewIsClosedQuirk = textureViewIsClosedQuirks.contains(TextureViewIsClosedQuirk.class);
        this.hasPreviewOrientationQuirk = quirks.contains(PreviewOrientationIncorrectQuirk.class);
        this.hasSecondarySessionFailQuirk = quirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class);
    }

    public final void closeSurfaces(ArrayList surfaces) {
        // A null list is skipped, but an empty list still reaches the ee.a call after the loop.
        if ((hasTextureViewIsClosedQuirk || hasPreviewOrientationQuirk || hasSecondarySessionFailQuirk) && surfaces != null) {
            int size = surfaces.size();
            for (int i = 0; i < size; i++) {
                ((DeferrableSurface) surfaces.get(i)).close();
            }
            ee.a("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }
}
