/*
 * BindOutcome carrying one flag; two instances are equal exactly when their flags match.
 */
package com.renvavik.maiot_android.data.manager;

public final class AcceptedOutcome extends ScanOutcome {
    /**
     * Fixed at construction, and the sole input to equals, hashCode and toString.
     */
    public final boolean alreadyBoundCurrent;

    public AcceptedOutcome(boolean alreadyBoundCurrent) {
        this.alreadyBoundCurrent = alreadyBoundCurrent;
    }

    /** Kotlin callers read it as alreadyBound. */
    public boolean getAlreadyBound() {
        return this.alreadyBoundCurrent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcceptedOutcome)) {
            return false;
        }
        return this.alreadyBoundCurrent == ((AcceptedOutcome) obj).alreadyBoundCurrent;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states hash
        // differently.
        return Boolean.hashCode(this.alreadyBoundCurrent);
    }

    @Override
    public String toString() {
        return "Accepted(alreadyBoundCurrent=" + this.alreadyBoundCurrent + ")";
    }
}
