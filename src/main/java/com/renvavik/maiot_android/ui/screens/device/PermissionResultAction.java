/*
 * Reacts to a permission outcome for a given SKU on MachineCodeViewModel. Case 0 handles denial:
 * it logs the SKU, logs the current stage and active SKU, and moves the view model to
 * SEARCH_FAILED with a fixed message. Case 1 calls start with the SKU, and any other case logs a
 * grant and then calls start.
 */
package com.renvavik.maiot_android.ui.screens.device;

import com.renvavik.maiot_android.ui.viewmodel.device.AddStatus;
import com.renvavik.maiot_android.ui.viewmodel.device.DeviceUiState;
import com.renvavik.maiot_android.ui.viewmodel.device.MachineCodeViewModel;
import com.renvavik.maiot_android.utils.AppLogger;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class PermissionResultAction implements Function0 {
    public final int caseIndex;
    public final String $sku;
    public final MachineCodeViewModel this$0;

    /**
     * The two-argument constructor always uses case 1, the start-only path with no logging.
     */
    public PermissionResultAction(MachineCodeViewModel viewModel, String str) {
        this.caseIndex = 1;
        this.this$0 = viewModel;
        this.$sku = str;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Object invoke$lambda$0 = p_2.a;
        MachineCodeViewModel machineCodeViewModel = this.this$0;
        String str = this.$sku;
        switch (i) {
            case 0:
                {
                    boolean z2 = AppLogger.enabled;

                    // String.concat throws NullPointerException for a null sku, whereas the string
                    // concatenation in the grant branch would print null.
                    String str3 = "screen_permission_denied sku=".concat(str);
                    AppLogger.warn("MachineCodePermission", str3);

                    AddStatus addStatus = ((DeviceUiState) machineCodeViewModel.state.getValue()).stage;
                    String str4 = machineCodeViewModel.activeSku;

                    String str5 = "permission_denied stage=" + addStatus + " activeSku=" + str4;
                    AppLogger.warn("MachineCodeFlow", str5);

                    // On denial, this stage change is the only state update; start is not called.
                    machineCodeViewModel.updateStage(AddStatus.SEARCH_FAILED,
                            "\u9700\u8981\u84dd\u7259\u6743\u9650\u624d\u80fd\u8fde\u63a5\u8bbe\u5907");
                    return invoke$lambda$0;
                }
            case 1:

                machineCodeViewModel.start(str);
                return invoke$lambda$0;
            default:
                {
                    boolean z = AppLogger.enabled;

                    String str2 = "screen_permission_granted sku=" + str + " action=start";
                    AppLogger.info("MachineCodePermission", str2);

                    // Logging happens first, so the grant line comes before anything start itself
                    // logs.
                    machineCodeViewModel.start(str);
                    return invoke$lambda$0;
                }
        }
    }

    public PermissionResultAction(String str, MachineCodeViewModel viewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.$sku = str;
        this.this$0 = viewModel;
    }
}
