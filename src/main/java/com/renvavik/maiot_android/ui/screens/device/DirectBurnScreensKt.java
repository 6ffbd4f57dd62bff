/* The sensor-data and debug-mode screens of DirectBurnScreens.kt in the compiled form DeviceContentLambda calls (content, composer, changed). */
package com.renvavik.maiot_android.ui.screens.device;

import androidx.compose.runtime.Composer;

/**
 * Static entry points that take an explicit Composer and change mask and pass them on to the
 * composables of DirectBurnScreens and DirectBurnPieces. The class holds no state of its own.
 */
public final class DirectBurnScreensKt {
    /**
     * Private, so the class is never instantiated and only its static members are used.
     */
    private DirectBurnScreensKt() {
    }

    /** Default mask bits 5, 6 and 7 stand for enabled (true), hintRes and content (none). */
    public static void DirectBurnContent(com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState state, DirectBurnConnectionPresentation presentation,
            Integer titleRes, kotlin.jvm.functions.Function0 onRetry, kotlin.jvm.functions.Function0 onClose, boolean enabled, Integer hintRes,
            kotlin.jvm.functions.Function2 content, Composer composer, int changed, int defaults) {
        // For example, defaults = 96 (32 + 64) forces enabled to true and hintRes to null, and
        // passes content on as given. The defaults mask itself is not passed on; changed is.
        DirectBurnScreens.DirectBurnContent(state, presentation, titleRes, onRetry, onClose, (defaults & 32) != 0 || enabled,
                (defaults & 64) != 0 ? null : hintRes, (defaults & 128) != 0 ? null : content, composer, changed);
    }

    /**
     * This and the forwarders below pass their arguments on unchanged, including the composer and
     * change mask, so the callee composes inside the caller's composition.
     */
    public static void AsyncImageView(String url, androidx.compose.ui.Modifier modifier, Composer composer, int changed) {
        DirectBurnScreens.AsyncImageView(url, modifier, composer, changed);
    }

    public static void DeviceStatusText(com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState state, boolean enabled, Integer textRes,
            Composer composer, int changed) {
        DirectBurnScreens.DeviceStatusText(state, enabled, textRes, composer, changed);
    }

    public static void SensorDataScreen(String content, Composer composer, int changed) {
        DirectBurnScreens.SensorDataScreen(content, composer, changed);
    }

    public static void ActionPanel(DirectBurnConnectionPresentation presentation, Integer titleRes, kotlin.jvm.functions.Function0 onRetry,
            kotlin.jvm.functions.Function0 onClose, boolean enabled, androidx.compose.ui.Modifier modifier, Composer composer, int changed) {
        DirectBurnScreens.ActionPanel(presentation, titleRes, onRetry, onClose, enabled, modifier, composer, changed);
    }

    public static void DebugModeButton(String content, Composer composer, int changed) {
        DirectBurnScreens.DebugModeButton(content, composer, changed);
    }

    /**
     * A single check-list row: the check mark followed by the given text.
     */
    public static void DirectBurnCheckItem(String text, Composer composer, int changed) {
        DirectBurnPieces.checkItem(text, composer, changed);
    }

    /**
     * This entry point and the eight below it all draw the same empty full-width block and differ
     * only in name.
     */
    public static void DirectBurnScreen(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnPanel(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    /**
     * This overload takes only a composer and a mask. Java picks it by its argument list, and it
     * draws the empty block, not the device body that the other DirectBurnContent draws.
     */
    public static void DirectBurnContent(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnBody(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnSection(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnCard(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnLayout(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnBlock(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    public static void DirectBurnView(Composer composer, int changed) {
        DirectBurnPieces.block(composer, changed);
    }

    /** The empty device catalog's button label (CatalogListContent.kt). */
    public static final kotlin.jvm.functions.Function3 emptyCatalogButtonContent = CatalogListContentKt.getEmptyCatalogButtonContent();
}
