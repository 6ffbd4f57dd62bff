/*
 * Lookup tables indexed by enum ordinal that turn LimitType and DenyReason constants into case
 * numbers for switch statements.
 */
package com.renvavik.maiot_android.ui.components;

import com.renvavik.maiot_android.data.manager.DenyReason;

public abstract class ComponentSwitchMaps {
   public static final int[] $SwitchMap$com$renvavik$maiot_android$ui$components$LimitType;
   public static final int[] $SwitchMap$com$renvavik$maiot_android$data$manager$DenyReason;

   static {
      // Only ordinal 0 of LimitType gets a case number; any other ordinal reads 0 and matches no
      // case.
      int[] limitTypeMapping = new int[LimitType.values().length];
      try {
         limitTypeMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$renvavik$maiot_android$ui$components$LimitType = limitTypeMapping;
      int[] denyReasonMapping = new int[DenyReason.values().length];
      try {
         // DenyReason ordinals 0 to 3 map to cases 1 to 4, so a constant at ordinal 2 selects case
         // 3. Each assignment sits in its own try so that a NoSuchFieldError skips only that
         // entry.
         denyReasonMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         DenyReason reason = DenyReason.DAILY_LIMIT_REACHED;
         denyReasonMapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         DenyReason reason = DenyReason.DAILY_LIMIT_REACHED;
         denyReasonMapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         DenyReason reason = DenyReason.DAILY_LIMIT_REACHED;
         denyReasonMapping[3] = 4;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$renvavik$maiot_android$data$manager$DenyReason = denyReasonMapping;
   }
}
