package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog that sets or clears the text filter of one video dev table and mirrors the state on
 * the matching task panel. The buttons hide the dialog rather than dispose it, so the same
 * instance keeps its typed text between showings.
 */
public class VideoDevTableFilterDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;

	/** video dev table */
	private ConfiguratorTable videoDevTable = null;
	/** video dev table filter panel */
	private RalvinixPanel videoDevTableFilterPanel = null;
	/** video dev config task panel */
	private VideoDevConfigTaskPanel videoDevConfigTaskPanel = null;
	/** video dev monitor task panel */
	private VideoDevMonitorTaskPanel videoDevMonitorTaskPanel = null;
	/** filter text field */
	private RalvinixTextField textFieldFilter = null;
	/** filter button */
	private RalvinixButton buttonFilter = null;
	/** reset button */
	private RalvinixButton buttonReset = null;
	/** cancel button */
	private RalvinixButton buttonCancel = null;
	/** video dev table type */
	private VideoDevConfigMainPanel.VideoDevTableConfigTypeEnum videoDevTableType = null;
	
	/**
	 * VideoDevTableFilterDlg Constructor
	 * 
	 * @param ref
	 * @param videoDevTable
	 * @param videoDevTableConfigTypeEnum
	 * @param taskPanel
	 */
	public VideoDevTableFilterDlg(GuiMain ref, ConfiguratorTable videoDevTable, 
			VideoDevConfigMainPanel.VideoDevTableConfigTypeEnum videoDevTableConfigTypeEnum, RalvinixPanel taskPanel)
	{
		super(ref);
		this.videoDevTable = videoDevTable;
		videoDevTableType = videoDevTableConfigTypeEnum;
		// Only the task panel field for the given type is set and the other stays null. The button
		// actions switch on the same type, so they never touch the null one. taskPanel must be of
		// the class matching the type or the cast throws ClassCastException, and a null type
		// throws NullPointerException here.
		switch (videoDevTableType)
		{
			case VIDEO_DEV_TABLE_CONFIG: 
				videoDevConfigTaskPanel = (VideoDevConfigTaskPanel)taskPanel;
				break;
			case VIDEO_DEV_TABLE_MONITOR: 
				videoDevMonitorTaskPanel = (VideoDevMonitorTaskPanel)taskPanel;
				break;
		}
		initialize();
	}
	
	/**
	 * initialization of this gui component
	 */
	private void initialize()
	{
	    // The size is set before setLocationRelativeTo(null) because centering on the screen uses
	    // the current size.
	    this.setSize(320, 180);
	    this.setResizable(false);
	    // Application modal, so setVisible(true) blocks the caller until one of the buttons hides
	    // the dialog.
	    this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	    this.setLocationRelativeTo(null);
	    this.setTitle(UtilLocale.getString("TXT_FILTER"));
	    this.setContentPane(getVideoDevTableFilterPanel());
	    // Enter in the text field triggers the Filter button.
	    this.getRootPane().setDefaultButton(getButtonFilter());
	    this.addWindowListener(new WindowAction());
	}
	
	/**
	 * This method initializes the filter panel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getVideoDevTableFilterPanel()
	{
		if (videoDevTableFilterPanel == null)
		{
			videoDevTableFilterPanel = new RalvinixPanel();
			// Null layout: every child is placed by its own bounds within the 320 x 180 dialog.
			videoDevTableFilterPanel.setLayout(null);
			videoDevTableFilterPanel.add(getTextFieldFilter(), null);
			videoDevTableFilterPanel.add(getButtonFilter(), null);
			videoDevTableFilterPanel.add(getButtonReset(), null);
			videoDevTableFilterPanel.add(getButtonCancel(), null);
		}
		return videoDevTableFilterPanel;
	}
	
	/**
	 * This method initializes the filter text field
	 * 
	 * @return RalvinixTextField
	 */
	private RalvinixTextField getTextFieldFilter()
	{
		if (textFieldFilter == null)
		{
			textFieldFilter = new RalvinixTextField();
			textFieldFilter.setPreferredSize(new Dimension(0, 0));
			textFieldFilter.setSize(new Dimension(290, 18));
			textFieldFilter.setLocation(new Point(10, 30));
			// Prefills the last applied filter; a null or empty preference leaves the field blank.
			String filterText = UtilPreferences.getVideoDevFilter();
			if ((filterText != null) && (!filterText.isEmpty()))
				textFieldFilter.setText(filterText);
		}
		return textFieldFilter;
	}
	
	/**
	 * This method initializes the filter button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getButtonFilter()
	{
		if (buttonFilter == null)
		{
			buttonFilter = new RalvinixButton();
			// The buttons sit at x 10, 110 and 210, each 90 wide with 10 between them, ending at
			// 300 like the text field (10 + 290).
			buttonFilter.setBounds(10, 90, 90, 24);
			buttonFilter.setText(UtilLocale.getString("TXT_FILTER"));
			buttonFilter.addActionListener(new ActionListener()
			{ 
				@Override
				public void actionPerformed(final ActionEvent e) 
				{   
					final String filterText = textFieldFilter.getText();
					// Empty text changes nothing: the current table filter and the preference stay
					// as they are, and the dialog only hides.
					if (!filterText.isEmpty())
					{
						/*
						 * it`s only possible to filter from the first (0) to
						 * the last active column
						 */
						int[] textColumnArr = videoDevTable.getTextColumnArr();
						// textColumnArr holds the active text columns; icon columns are not among them.
						int activeColumnNumber = textColumnArr.length;
						/* copy first (activeColumnNumber) elements */
						int[] textFilterArr = new int[activeColumnNumber];
						for (int i=0; i<activeColumnNumber; i++)
							textFilterArr[i] = textColumnArr[i];
						
						videoDevTable.setFilter(textFilterArr, filterText);
						switch (videoDevTableType)
						{
							case VIDEO_DEV_TABLE_CONFIG: 
								videoDevConfigTaskPanel.setTaskButtonFilter(true, true, filterText);
								// Both table types store into the same preference, so a filter
								// applied on one prefills the dialog of the other.
								UtilPreferences.setVideoDevFilter(filterText);
								break;
							case VIDEO_DEV_TABLE_MONITOR: 
								videoDevMonitorTaskPanel.setTaskButtonFilter(true, true, filterText);
								UtilPreferences.setVideoDevFilter(filterText);
								break;
						}
					}
					setVisible(false);
				}
			});
		}
		return buttonFilter;
	}
	
	/**
	 * This method initializes the reset button
	 * 
	 * @return RalvinixButton
	 */  
	private RalvinixButton getButtonReset()
	{
		if (buttonReset == null)
		{
			buttonReset = new RalvinixButton();
			buttonReset.setBounds(110, 90, 90, 24);
			buttonReset.setText(UtilLocale.getString("TXT_RESET"));
			buttonReset.addActionListener(new ActionListener()
			{ 
				@Override
				public void actionPerformed(final ActionEvent e) 
				{   
					// This clears the table filter but leaves the stored preference, so a newly
					// built dialog still prefills the last applied text.
					videoDevTable.setFilter(null, null);
					switch (videoDevTableType)
					{
						case VIDEO_DEV_TABLE_CONFIG: 
							videoDevConfigTaskPanel.setTaskButtonFilter(true, false, null);
							break;
						case VIDEO_DEV_TABLE_MONITOR: 
							videoDevMonitorTaskPanel.setTaskButtonFilter(true, false, null);
							break;
					}
					setVisible(false);
				}
			});
		}
		return buttonReset;
	}
	
	/**
	 * This method initializes the cancel button
	 * 
	 * @return RalvinixButton  
	 */  
	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(210, 90, 90, 24);
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new ActionListener()
			{ 
				@Override
				public void actionPerformed(ActionEvent e) 
				{   
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}
	
	/** sets the focus to the filter text field when the dialog gets activated */
	class WindowAction extends WindowAdapter
	{
		@Override
		public void windowActivated(WindowEvent we)
		{
			// Runs on every activation, not only on the first showing.
			getTextFieldFilter().requestFocusInWindow();
		}
	}
}
