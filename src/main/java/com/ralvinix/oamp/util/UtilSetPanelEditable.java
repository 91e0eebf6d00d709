/*
 * Makes the direct children of a Swing panel read-only by matching each child's class name text
 * against fixed substrings, then casting it to the matching Swing type. Text and password fields
 * become non-editable; combo boxes, check boxes and radio buttons become disabled. Nested
 * containers are not walked into.
 */
package com.ralvinix.oamp.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UtilSetPanelEditable {

  public static void setDisabled(JPanel inputPanel) {
    int numberOfComponents = inputPanel.getComponentCount();
    Component comp;
    for (int i = 0; i < numberOfComponents; i++) {
      comp = inputPanel.getComponent(i);
      String classString = comp.getClass().toString();
      // Labels need no change and are skipped.
      if (classString.contains("RalvinixLabel")) {
        continue;
      } else if (classString.contains("RalvinixTextField")) {
        ((JTextField) comp).setEditable(false);
      } else if (classString.contains("RalvinixComboBox")) {
        // An editable combo box is first made non-editable, then disabled.
        if (((JComboBox) comp).isEditable()) {
          ((JComboBox) comp).setEditable(false);
        }
        ((JComboBox) comp).setEnabled(false);
      } else if (classString.contains("RalvinixCheckBox")) {
        ((JCheckBox) comp).setEnabled(false);
      } else if (classString.contains("RalvinixPasswordField")) {
        ((JPasswordField) comp).setEditable(false);
      } else if (classString.contains("RalvinixRadioButton")) {
        ((JRadioButton) comp).setEnabled(false);
      } else {
        // Any other component, including a nested panel, is left as is and reported on standard
        // output.
        System.out.printf("No Class: %s\n", classString);
      }
    }
  }

}
