package com.ralvinix.oamp.guiutil;

import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.style.RalvinixButton;

import javax.swing.JRootPane;

/**
 * Keep button objects in instance fields
 * Extends UtilChangeHandler so the UtilRalvinix* fields accept it; its own methods override.
 */
public class GuiUtilChangeHandler extends UtilChangeHandler
{
	//----- Private instance fields -----
	private RalvinixButton buttonOK = null;
	/**
	 * When enableCancelButton is false, the cancel button's enabled state is never changed. It
	 * still becomes the default button in deactivate.
	 */
	private RalvinixButton buttonCancel = null;
	private JRootPane rootPane = null;
	private boolean enableCancelButton = true;

	//----- Constructor -----
	public GuiUtilChangeHandler(RalvinixButton buttonOK, RalvinixButton buttonCancel)
	{
		super(buttonOK, buttonCancel);
		this.buttonOK = buttonOK;
		this.buttonCancel = buttonCancel;
	}

	//----- Constructor -----
	public GuiUtilChangeHandler(RalvinixButton buttonOK, RalvinixButton buttonCancel, boolean enableCancelButton)
	{
		super(buttonOK, buttonCancel, enableCancelButton);
		this.buttonOK = buttonOK;
		this.buttonCancel = buttonCancel;
		this.enableCancelButton = enableCancelButton;
	}

	//----------
	public void initRootPane(JRootPane rootPane)
	{
		// A null root pane is ignored and the earlier one is kept. With no root pane, the default
		// button is never changed.
		if (rootPane != null)
		{
			this.rootPane = rootPane;
		}
	}

	//----------
	public void activate()
	{			
		// Throws if the OK button passed in was null.
		this.buttonOK.setEnabled(true);
		if(this.enableCancelButton) this.buttonCancel.setEnabled(true);
		
		// Set default button to OK after end edit mode
		if (this.rootPane != null)
		{
			this.rootPane.setDefaultButton(this.buttonOK);
		}

	}

	//----------
	public void deactivate()
	{
		// OK stays disabled until activate is called again.
		this.buttonOK.setEnabled(false);
		if(this.enableCancelButton) this.buttonCancel.setEnabled(false);
		
		// Set default button to Cancel in edit mode
		if (this.rootPane != null)
		{
			this.rootPane.setDefaultButton(this.buttonCancel);
		}
	}
}
