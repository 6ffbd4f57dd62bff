/*
 * A UI message made of a string resource id and a list of format arguments, with value equality
 * over both. This constructor always sets the arguments to e8.v_2.a, so two instances with the
 * same resId compare equal.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import java.util.List;

public final class ResourceMsg extends UiMessage {
    public final int resId;
    public final List formatArgs;

    public ResourceMsg(int resId) {
        this.resId = resId;
        this.formatArgs = e8.v_2.a;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResourceMsg) {
                ResourceMsg other = (ResourceMsg) o;
                if (this.resId == other.resId && this.formatArgs.equals(other.formatArgs)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, so equal messages always hash alike.
        return this.formatArgs.hashCode() + Integer.hashCode(this.resId) * 31;
    }

    @Override
    public final String toString() {
        return "ResourceMsg(resId=" + this.resId + ", formatArgs=" + this.formatArgs + ")";
    }
}
