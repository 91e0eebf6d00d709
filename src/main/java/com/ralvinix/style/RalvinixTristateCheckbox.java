package com.ralvinix.style;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Check box with a third state, DONT_CARE, shown while several records disagree. DONT_CARE reads
 * as not selected; a click leaves it and toggles the box as usual.
 */
public class RalvinixTristateCheckbox extends RalvinixCheckBox {
	private static final long serialVersionUID = -1827386395021960478L;

	public enum State {
		NOT_SELECTED,
		SELECTED,
		DONT_CARE
	}

	public static final State NOT_SELECTED = State.NOT_SELECTED;
	public static final State SELECTED = State.SELECTED;
	public static final State DONT_CARE = State.DONT_CARE;

	private boolean dontCare = false;

	public RalvinixTristateCheckbox() {
		super();
		// Any change of the selection, by a click or by code, ends the DONT_CARE state.
		this.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				dontCare = false;
			}
		});
	}

	public State getState() {
		if (dontCare) {
			return DONT_CARE;
		}
		return isSelected() ? SELECTED : NOT_SELECTED;
	}

	/**
	 * The flag is set after setSelected, whose item event would otherwise clear it again.
	 */
	public void setState(State state) {
		setSelected(state == SELECTED);
		dontCare = (state == DONT_CARE);
		repaint();
	}

	/**
	 * DONT_CARE is drawn as a filled square inside the unchecked box.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Icon icon = UIManager.getIcon("CheckBox.icon");
		if (dontCare && icon != null) {
			Insets i = getInsets();
			g.setColor(isEnabled() ? RalvinixCommon.RalvinixColorBorderButton : RalvinixCommon.RalvinixColorButton2);
			g.fillRect(i.left + 3, i.top + 3, icon.getIconWidth() - 6, icon.getIconHeight() - 6);
		}
	}
}
