/*
 * Each new instance writes the common color into the global UIManager under the
 * inactive-background key, so the value is in place before the UI's defaults are read.
 */
package com.ralvinix.style;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * extended ui to customize look and feel
 */
public class RalvinixPasswordFieldUI extends BasicPasswordFieldUI {
    public RalvinixPasswordFieldUI() {
        for (String s : new String[] { 
                "PasswordField.inactiveBackground"
              }) {
           UIManager.put(s, RalvinixCommon.RalvinixColorCommon);
        }
    }

}
