package com.ralvinix.style;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * extended ui to customize look and feel, like RalvinixPasswordFieldUI
 */
public class RalvinixTextFieldUI extends BasicTextFieldUI {
    public RalvinixTextFieldUI() {
        // Writes to the global UIManager defaults each time an instance is created.
        UIManager.put("TextField.inactiveBackground", RalvinixCommon.RalvinixColorCommon);
    }

}
