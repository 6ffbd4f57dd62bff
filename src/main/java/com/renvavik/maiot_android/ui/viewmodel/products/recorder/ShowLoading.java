/*
 * Recorder event carrying a message resource id for loading. Two instances are equal exactly when
 * their ids match.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

public final class ShowLoading extends RecorderEvent {
    public final int messageResId;

    public ShowLoading(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ShowLoading) {
                ShowLoading that = (ShowLoading)other;
                if (this.messageResId == that.messageResId) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Hashes only messageResId, which matches equals, so equal events always share a hash code.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.messageResId);
    }

    @Override
    public final String toString() {
        return "ShowLoading(messageResId=" + messageResId + ")";
    }
}
