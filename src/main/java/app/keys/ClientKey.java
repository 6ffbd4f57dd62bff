/*
 * An immutable key over a BleScanCallbacks, an api b_2 option and a tag. equals compares the three
 * fields with Equality.areEqual, and hashCode returns a value computed from the same three at
 * construction, which keeps the two consistent.
 */
package app.keys;

import app.adapter.BleScanCallbacks;

import java.util.Arrays;

import util.Equality;

public final class ClientKey {
    public final BleScanCallbacks key;
    public final com.google.android.gms.common.api.Api.ApiOptions option;
    public final String tag;
    public final int hash;

    public ClientKey(BleScanCallbacks key, com.google.android.gms.common.api.Api.ApiOptions option, String tag) {
        this.key = key;
        this.option = option;
        this.tag = tag;
        Object[] fields = new Object[]{key, option, tag};
        // Arrays.hashCode treats null elements as 0, so a null tag still gives a hash.
        this.hash = Arrays.hashCode(fields);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClientKey)) {
            return false;
        }
        ClientKey that = (ClientKey) other;
        return Equality.areEqual(this.key, that.key) && Equality.areEqual(this.option, that.option) && Equality.areEqual(this.tag, that.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
