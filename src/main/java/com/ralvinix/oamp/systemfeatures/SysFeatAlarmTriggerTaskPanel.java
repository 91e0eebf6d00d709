package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tasks panel for alarm triggers.
 */
public class SysFeatAlarmTriggerTaskPanel extends RalvinixPanel {

	/** The UID for object serialization. */
	private static final long serialVersionUID = 1L;

	/** The type of the panel this one belongs to: configuration or maintenance. */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;

	/** Reference to the alarm trigger main panel object. */
	private SysFeatAlarmTriggerMainPanel alarmTriggerMainPanel = null;

	// components
	/** The header bar of the panel */
	private RalvinixHeaderBar headerBarTasks = null;

	/** The label of the header bar. */
	private RalvinixLabel labelTasks = null;

	/** The link button to create a new alarm trigger entry. */
	private RalvinixLinkButton buttonCreateTrigger = null;

	/** The link button to configure/show attributes of an existing alarm trigger entry. */
	private RalvinixLinkButton buttonConfigureShowTrigger = null;

	/** The link button to delete the selected alarm trigger entry. */
	private RalvinixLinkButton buttonDeleteTrigger = null;

	/**
	 * Constructor of <i>SysFeatAlarmTriggerTaskPanel</i>.
	 *
	 * @param guiNavPanelType
	 *            (used to determine the panel type this one belongs to (configuration or maintenance))
	 */
	public SysFeatAlarmTriggerTaskPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}

	/**
	 * This method initializes this panel object.
	 */
	private void initialize() {
		// Absolute layout: every child is placed by the bounds set in its getter. The header bar
		// is 30 high and the buttons step down 30 pixels at a time from y=45.
		setLayout(null);
		setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		add(getHeaderBarTasks(), null);
		// The configure/show button exists in both modes. Create and delete are built only in
		// configuration mode.
		add(getButtonConfigureShowTrigger(), null);

		if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			add(getButtonCreateTrigger(), null);
			add(getButtonDeleteTrigger(), null);
		}
	}

	/**
	 * This method initializes the reference to the alarm trigger main panel object. this reference is used to invoke the
	 * methods of that object.
	 *
	 * @param alarmTriggerMainPanel
	 *            (the reference to the alarm trigger main panel object)
	 */
	public void initAlarmTriggerMainPanelObject(SysFeatAlarmTriggerMainPanel alarmTriggerMainPanel) {
		// Only the first reference is kept; later calls are ignored. All button listeners
		// dereference this field, so it must be set before any button is enabled.
		if(this.alarmTriggerMainPanel == null) {
			this.alarmTriggerMainPanel = alarmTriggerMainPanel;
		}
	}

	// Header bar //

	/**
	 * This method initializes the header bar of the task panel.
	 *
	 * @return com.ralvinix.style.RalvinixHeaderBar (headerBarTasks)
	 */
	private RalvinixHeaderBar getHeaderBarTasks() {
		if(headerBarTasks == null) {

			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);

			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}

	// Buttons //

	/**
	 * This method initializes the button to create a new alarm trigger entry.
	 *
	 * @return com.ralvinix.style.RalvinixLinkButton (buttonCreateTrigger)
	 */
	private RalvinixLinkButton getButtonCreateTrigger() {
		if(buttonCreateTrigger == null) {
			buttonCreateTrigger = new RalvinixLinkButton();
			buttonCreateTrigger.setBounds(new Rectangle(5, 45, 175, 20));
			buttonCreateTrigger.setText(UtilLocale.getString("TXT_CREATE_20"));
			// All buttons start disabled and are switched only through the setTaskButton* methods.
			buttonCreateTrigger.setEnabled(false);

			// add action listener
			buttonCreateTrigger.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					alarmTriggerMainPanel.createAlarmTriggerDetailPanel(null, true);
				}
			});
		}
		return buttonCreateTrigger;
	}

	/**
	 * This method initializes the button to configure/show attributes of an existing alarm trigger entry.
	 *
	 * @return com.ralvinix.style.RalvinixLinkButton (buttonConfigureShowTrigger)
	 */
	private RalvinixLinkButton getButtonConfigureShowTrigger() {
		if(buttonConfigureShowTrigger == null) {
			buttonConfigureShowTrigger = new RalvinixLinkButton();

			// In configuration mode this button sits below Create (y=75). In maintenance mode
			// Create is absent, so it moves up into Create's slot (y=45).
			if(guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				buttonConfigureShowTrigger.setBounds(new Rectangle(5, 75, 175, 20));
				buttonConfigureShowTrigger.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			} else {
				buttonConfigureShowTrigger.setBounds(new Rectangle(5, 45, 175, 20));
				buttonConfigureShowTrigger.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			}
			buttonConfigureShowTrigger.setEnabled(false);

			// add action listener
			buttonConfigureShowTrigger.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					alarmTriggerMainPanel.configureShowAlarmTrigger();
				}
			});
		}
		return buttonConfigureShowTrigger;
	}


	/**
	 * This method initializes the button to delete an alarm trigger entry.
	 *
	 * @return com.ralvinix.style.RalvinixLinkButton (buttonDeleteTrigger)
	 */
	private RalvinixLinkButton getButtonDeleteTrigger() {
		if(buttonDeleteTrigger == null) {
			buttonDeleteTrigger = new RalvinixLinkButton();
			buttonDeleteTrigger.setBounds(new Rectangle(5, 105, 175, 20));
			buttonDeleteTrigger.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDeleteTrigger.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_ALARM_TRIGGERS"));
			buttonDeleteTrigger.setEnabled(false);

			// add action listener
			buttonDeleteTrigger.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					alarmTriggerMainPanel.deleteAlarmTrigger();
				}
			});
		}
		return buttonDeleteTrigger;
	}

	// Other methods //

	/**
	 * Sets the state of the create button.
	 * 
	 * @param enabled
	 *            (the new state of the button (true -> enabled, false -> disabled))
	 */
	public void setTaskButtonCreate(boolean enabled) {
		// Call only in configuration mode; otherwise buttonCreateTrigger is never built and stays
		// null.
		buttonCreateTrigger.setEnabled(enabled);
	}

	/**
	 * Sets the state of the configure button.
	 * 
	 * @param enabled
	 *            (the new state of the button (true -> enabled, false -> disabled))
	 */
	public void setTaskButtonConfigureShow(boolean enabled) {
		buttonConfigureShowTrigger.setEnabled(enabled);
	}

	/**
	 * Sets the state of the delete button.
	 * 
	 * @param enabled
	 *            (the new state of the button (true -> enabled, false -> disabled))
	 */
	public void setTaskButtonDelete(boolean enabled) {
		// Call only in configuration mode; otherwise buttonDeleteTrigger is never built and stays
		// null.
		buttonDeleteTrigger.setEnabled(enabled);
	}
}
