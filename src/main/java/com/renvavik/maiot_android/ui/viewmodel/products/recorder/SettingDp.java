/*
 * A value object for one setting data point: its id, type, display name, numeric range with step,
 * and a list of options. equals and hashCode cover all seven fields, so two instances with
 * identical contents are interchangeable as map keys or in comparisons.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import app.adapter.n_2;

import java.util.ArrayList;

public final class SettingDp {
    public final int dpId;
    public final String type;
    public final String name;
    public final int min;
    public final int max;
    public final int step;
    /**
     * equals and hashCode dereference type, name and options directly, so these must be non-null.
     */
    public final ArrayList options;

    public SettingDp(int dpId, String type, String name, int min, int max, int step, ArrayList options) {
        this.dpId = dpId;
        this.type = type;
        this.name = name;
        this.min = min;
        this.max = max;
        this.step = step;
        this.options = options;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SettingDp) {
                SettingDp other = (SettingDp) o;
                // The int fields are compared by value; the string fields and the options list are
                // compared with equals, so two separately built lists with the same elements count
                // as equal.
                if (this.dpId == other.dpId && this.type.equals(other.type) && this.name.equals(other.name) && this.min == other.min && this.max == other.max && this.step == other.step && this.options.equals(other.options)) {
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
        int res = Integer.hashCode(this.dpId);
        // The hash starts from dpId and folds in type, name, min, max and step in declaration
        // order, passing 31 as the multiplier at each step. The options hash is added last.
        res = n_2.c(n_2.c(res * 31, 31, this.type), 31, this.name);
        res = n_2.b(this.min, res, 31);
        res = n_2.b(this.max, res, 31);
        res = n_2.b(this.step, res, 31);
        return res + this.options.hashCode();
    }

    @Override
    public final String toString() {
        return "SettingDp(dpId=" + this.dpId + ", type=" + this.type + ", name=" + this.name + ", min=" + this.min + ", max=" + this.max + ", step=" + this.step + ", options=" + this.options + ")";
    }
}
