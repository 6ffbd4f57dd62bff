/*
 * UsageOutcome describing a refusal: a reason plus usage and limit counts, compared field by
 * field.
 */
package com.renvavik.maiot_android.data.manager;

public final class DeniedOutcome extends UsageOutcome {
    public final DenyReason reason;
    public final int currentUsage;
    public final int dailyLimit;

    public DeniedOutcome(DenyReason reason, int currentUsage, int dailyLimit) {
        this.reason = reason;
        this.currentUsage = currentUsage;
        this.dailyLimit = dailyLimit;
    }

    /**
     * Defaults to PERMISSION_NOT_FOUND with both counts at 0, so it equals any other instance
     * built from those values.
     */
    public DeniedOutcome() {
        this(DenyReason.PERMISSION_NOT_FOUND, 0, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeniedOutcome)) {
            return false;
        }
        DeniedOutcome deniedOutcome = (DeniedOutcome) obj;
        // reason is compared with != (by reference), not with equals.
        if (this.reason != deniedOutcome.reason || this.currentUsage != deniedOutcome.currentUsage || this.dailyLimit != deniedOutcome.dailyLimit) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines dailyLimit, currentUsage and reason, the same three fields equals checks, so
        // equal objects hash alike.
        return Integer.hashCode(this.dailyLimit) + a0.n_2.b(this.currentUsage, this.reason.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Denied(reason=");
        sb.append(this.reason);
        sb.append(", currentUsage=");
        sb.append(this.currentUsage);
        sb.append(", dailyLimit=");
        return ea.a_2.d(sb, this.dailyLimit, ")");
    }
}
