/*
 * A JComboBox that applies the shared font, the combo box background colour on its editor and a
 * RalvinixComboBoxRenderer in every constructor.
 */
package com.ralvinix.style;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RalvinixComboBox extends JComboBox{
	private static final long serialVersionUID = -2283738755589794142L;

	public RalvinixComboBox() {
		super();
		initialize();
	}

	public RalvinixComboBox(ComboBoxModel aModel) {
		super(aModel);
		initialize();
	}

	public RalvinixComboBox(Object[] items) {
		super(items);
		initialize();
	}

	public RalvinixComboBox(Vector<?> items) {
		super(items);
		initialize();
	}

	protected void initialize(){
		this.setFont(RalvinixCommon.RalvinixFontCommon);
		this.getEditor().getEditorComponent().setBackground(RalvinixCommon.RalvinixColorComboBoxBg);
		// The renderer receives this combo box so it can check the enabled state whenever a
		// background is set.
		this.setRenderer(new RalvinixComboBoxRenderer(this));
	}

}
