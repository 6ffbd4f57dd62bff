/*
 * Immutable value holding a subtitle and a list of points, with equality, hashing and text form
 * all derived from those two fields.
 */
package com.renvavik.maiot_android.data.remote;

import java.util.ArrayList;

public final class SummarySection {
   public final String subTitle;
   public final ArrayList<String> points;

   /**
    * Both arguments are stored as given and neither may be null, because equals and hashCode call
    * methods on them directly.
    */
   public SummarySection(String subTitle, ArrayList<String> points) {
      this.subTitle = subTitle;
      this.points = points;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SummarySection) {
            SummarySection section = (SummarySection)other;
            if(this.subTitle.equals(section.subTitle) && this.points.equals(section.points)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      int subTitleHash = this.subTitle.hashCode();
      // Standard 31-multiplier combination: a subtitle hash of 2 and a points hash of 5 give 2 *
      // 31 + 5 = 67.
      return this.points.hashCode() + subTitleHash * 31;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("SummarySection(subTitle=");
      builder.append(this.subTitle);
      builder.append(", points=");
      builder.append(this.points);
      builder.append(")");
      return builder.toString();
   }
}
