/*
 * Renders every combo box row with one reused label, coloured by selection state.
 */
package com.ralvinix.style;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class RalvinixComboBoxRenderer extends JLabel implements ListCellRenderer{
	private static final long serialVersionUID = -6315609486117187309L;
	private RalvinixComboBox comboBox=null;
	public RalvinixComboBoxRenderer(RalvinixComboBox aComboBox) {
		this.setOpaque(true);
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		comboBox=aComboBox;
	}
	
	/**
	 * Background changes from outside take effect only while the linked combo box is disabled.
	 * Calls made before the constructor stores comboBox are dropped.
	 */
	public void setBackground (Color aColor) {
		if (comboBox!=null && !comboBox.isEnabled()){
			super.setBackground(aColor);
		}
	}
	public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	{
		if (isSelected){
			// super.setBackground bypasses the filter above, so the selection colours always
			// apply.
			super.setBackground(RalvinixCommon.RalvinixColorComboBoxBgSel);
		}else{
			super.setBackground(RalvinixCommon.RalvinixColorComboBoxBg);			
		}
		if (value != null) {
			setText(value.toString());
		}else{
			setText("");
		}
		// These lines write global UIManager defaults again on every render call.
		UIManager.put("ComboBox.disabledForeground", RalvinixCommon.RalvinixColorComboBoxFgDisabled);
		UIManager.put("ComboBox.selectionBackground", RalvinixCommon.RalvinixColorComboBoxBgSel);
		return this;
	}	
}
