package com.ralvinix.oamp.util;

import java.util.BitSet;
import java.util.EnumSet;

/**
 * Utilities for OAMP warnings.<br>
 * <br>
 * OAMP warnings are a set of Warning-IDs defines to activate/deactivate certain warnings (e.g.
 * warn the user when reorganizing the rfp tree, ...).<br>
 *  
 */
public class UtilWarnings {

  /**
   * ID of specific warnings
   *
   */
  public enum WarningIdEnum {
    /**
     * Warning if reorganizing paging-areas while doing drag'n drop in rfp tree.<br>
     */
    RFP_DROP("TXT_CHANGING_PAGING_AREA_IN_RFP_TREE", true);

    public String comment; // Comment for readability
    public boolean active; // Current status of warning

    WarningIdEnum(String inputComment, boolean inputActive) {
      comment = inputComment;
      active = inputActive;
    }

    private void setActive(boolean inputActive) {
      active = inputActive;
    }

    private boolean getActive() {
      return active;
    }
  }

  /** Sets the status of the warnings according to the bitset.<br> */
  public static void setWarningIds(BitSet bitSet) {
    // Bit i sets the i-th constant in declaration order, so reordering or inserting constants
    // changes the meaning of stored bitsets. Bits past the last constant are ignored, and missing
    // bits read as false, which turns that warning off.
    int bitSetIdx = 0;
    for (WarningIdEnum warningIdEnum : EnumSet.allOf(WarningIdEnum.class)) {
      if (bitSet.get(bitSetIdx++)) {
        warningIdEnum.setActive(true);
      } else {
        warningIdEnum.setActive(false);
      }
    }
  }

  /** Get all warnings in a bitset.<br> */
  public static BitSet getWarningIds() {
    int bitSetIdx = 0;
    BitSet bitSet = new BitSet();

    // Loop through all possible values
    for (WarningIdEnum warningIdEnum : EnumSet.allOf(WarningIdEnum.class)) {
      if (warningIdEnum.getActive()) {
        bitSet.set(bitSetIdx++);
      }
    }

    return bitSet;
  }

  /** Sets the status of a single warning according its warning-ID.<br> */
  public static void setSingleId(WarningIdEnum warningIdEnum, boolean status) {
    warningIdEnum.setActive(status);
    // Status has changed: Update Settings
    UtilPreferences.setWarningIds(getWarningIds());
  }

  /** Get the status of a single warning according to its warning-ID.<br> */
  public static boolean getSingleId(WarningIdEnum warningIdEnum) {
    return warningIdEnum.getActive();
  }

  /**
   * With no stored bitset, the preferences are seeded from the declared defaults. Otherwise the
   * stored bitset overrides them. Until this runs, each warning holds its declared default.
   */
  public static void init() {
    BitSet bitSet = UtilPreferences.getWarningIds();
    if (bitSet == null) {
      // First time: Set bitset
      UtilPreferences.setWarningIds(getWarningIds());
    } else {
      // Bitset available: Set the warnings
      setWarningIds(bitSet);
    }
  }

}
