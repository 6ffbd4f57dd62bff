/*
 * Value holder that pairs a subtitle with an ArrayList of points. Equality, hashing and the text
 * form are all based on both fields.
 */
package com.renvavik.maiot_android.ui.components.ai;

import java.util.ArrayList;

public final class SummarySection {
    public final String subTitle;
    public final ArrayList<String> points;

    public SummarySection(String subTitle, ArrayList<String> points) {
        this.subTitle = subTitle;
        this.points = points;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SummarySection)) {
            return false;
        }
        SummarySection summarySection = (SummarySection) other;
        return this.subTitle.equals(summarySection.subTitle) && this.points.equals(summarySection.points);
    }

    @Override
    public final int hashCode() {
        // Example: a subTitle hash of 2 and a points hash of 5 give 2 * 31 + 5 = 67.
        return (this.subTitle.hashCode() * 31) + this.points.hashCode();
    }

    @Override
    public final String toString() {
        return "SummarySection(subTitle=" + this.subTitle + ", points=" + this.points + ")";
    }
}
