/*
 * ValidationResult carrying one int message id; equality and hashing depend only on that int.
 */
package com.renvavik.maiot_android.data.manager;

public final class ErrorResIdResult extends ValidationResult {
    public final int messageResId;

    /**
     * No range check is made, so any int, including zero or a negative value, is stored as given.
     */
    public ErrorResIdResult(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResIdResult)) {
            return false;
        }
        return this.messageResId == ((ErrorResIdResult) obj).messageResId;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.messageResId);
    }

    @Override
    public String toString() {
        return s.q_2.c(this.messageResId, "ErrorResId(messageResId=", ")");
    }
}
