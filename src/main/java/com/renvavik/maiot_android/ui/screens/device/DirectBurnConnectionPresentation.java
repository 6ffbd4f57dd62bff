/*
 * Value object for the direct-burn connection panel: a step, a busy flag, an optional failure and
 * whether the machine code is shown. equals, hashCode and toString cover all four fields, and the
 * int constructor derives the last two from a bit mask.
 */
package com.renvavik.maiot_android.ui.screens.device;

public final class DirectBurnConnectionPresentation {
    public final DirectBurnStep step;
    public final boolean isBusy;
    public final DirectBurnFailure failure;
    public final boolean showsMachineCode;

    // Bits 4 and 8 of defaults select the default failure and machine-code flag.
    public DirectBurnConnectionPresentation(DirectBurnStep step, boolean isBusy, DirectBurnFailure failure, int defaults) {
        // For example, defaults 0 keeps the failure and sets showsMachineCode true; 4 forces
        // failure to null and still sets it true; 12 forces null and false. All other bits are
        // ignored.
        this(step, isBusy, (defaults & 4) != 0 ? null : failure, (defaults & 8) == 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DirectBurnConnectionPresentation) {
                DirectBurnConnectionPresentation other = (DirectBurnConnectionPresentation) o;
                // step and failure are compared with ==, so two presentations are equal only when
                // they hold the same instances, not merely equal contents.
                if (step == other.step && isBusy == other.isBusy && failure == other.failure
                        && showsMachineCode == other.showsMachineCode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // step must be non-null here. A null failure contributes 0, and showsMachineCode is added
        // last without a further multiply by 31.
        int result = a0.n_2.d(step.hashCode() * 31, 31, isBusy);
        DirectBurnFailure failure = this.failure;
        int withFailure = (result + (failure == null ? 0 : failure.hashCode())) * 31;
        return Boolean.hashCode(this.showsMachineCode) + withFailure;
    }

    @Override
    public final String toString() {
        return "DirectBurnConnectionPresentation(step=" + step + ", isBusy=" + isBusy + ", failure=" + failure
                + ", showsMachineCode=" + showsMachineCode + ")";
    }

    public DirectBurnConnectionPresentation(DirectBurnStep step, boolean isBusy, DirectBurnFailure failure, boolean showsMachineCode) {
        this.step = step;
        this.isBusy = isBusy;
        this.failure = failure;
        this.showsMachineCode = showsMachineCode;
    }
}
