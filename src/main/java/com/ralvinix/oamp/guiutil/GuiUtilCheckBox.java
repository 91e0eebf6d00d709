/*
 * Supplies a checkbox that, when it is given a GuiUtilChangeHandler, listens to its own clicks and
 * calls the handler's activate on each one, re-enabling the handler's OK and Cancel buttons.
 */
package com.ralvinix.oamp.guiutil;

import com.ralvinix.style.RalvinixCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GuiUtilCheckBox extends RalvinixCheckBox implements ActionListener
{
	//----- Constants -----
	private static final long serialVersionUID = 1L;

	//----- Private instance fields -----
	private GuiUtilChangeHandler utilChangeAction = null;

	//----- Constructor -----
	public GuiUtilCheckBox()
	{
		
	}

	//----- Constructor -----
	public GuiUtilCheckBox(GuiUtilChangeHandler utilChangeHandler)
	{
		if (utilChangeHandler != null)
		{
			this.utilChangeAction = utilChangeHandler;
			// The checkbox registers itself as its own listener only when a handler is given, so a
			// checkbox without a handler reports no changes.
			addActionListener(this);
		}
	}

	//----- Constructor -----
	public GuiUtilCheckBox(GuiUtilChangeHandler utilChangeHandler, int x, int y)
	{
		if (utilChangeHandler != null)
		{
			this.utilChangeAction = utilChangeHandler;
			addActionListener(this);
		}
		// The size is fixed at 20×20, and only the position comes from the caller.
		setBounds(x, y, 20, 20);
	}

	//----------
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Holds for every action, whether the box is checked or unchecked; any click counts as a
		// change.
		if (this.utilChangeAction != null)
		{
			this.utilChangeAction.activate();
		}
	}
}
