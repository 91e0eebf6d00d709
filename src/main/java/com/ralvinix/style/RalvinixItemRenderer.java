/*
 * A BasicComboBoxRenderer that adds only the generic ListCellRenderer<Object> declaration.
 */
package com.ralvinix.style;

import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class RalvinixItemRenderer extends BasicComboBoxRenderer implements ListCellRenderer<Object> {}
