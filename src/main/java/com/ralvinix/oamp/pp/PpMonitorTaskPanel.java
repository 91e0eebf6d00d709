/*
 * Builds the task panel shown beside a PP table, with buttons to show details of a row, choose
 * table columns and filter the table. On the monitor navigation panel only, it also has a button
 * that turns PP activity logging on or off. The navigation type given to the constructor fixes
 * which buttons exist and which main panel class details are shown on. The table and main panel
 * arrive later through initPpMonitorMainPanelObject, and the dialogs opened by the buttons use
 * them, so that call must come before any click. Logging state is held in PpActivityLogFile and
 * shared with the device task panel, so the log icon is read again whenever this panel is
 * activated.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.cfgfile.PpFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class PpMonitorTaskPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	private RalvinixSplitPane ppMainPanel = null;
	private PpUserConfigMainPanel ppUserMainPanel = null;
	private PpDevConfigMainPanel ppDevMainPanel = null;
	private ConfiguratorTable ppTable = null;
	private GuiStatusBar guiStatusBar = null;
	/**
	 * Fixed at construction; decides whether the event log button exists and which class
	 * showPpDetails is called on.
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	private RalvinixHeaderBar headerBarTasks = null;
	private RalvinixLabel labelTasks = null;
	private RalvinixLinkButton buttonShowDetails = null;
	private RalvinixLinkButton buttonConfigurePpTable = null;
	private RalvinixLinkButton buttonActivatePpEventLog = null;	
	private RalvinixLinkButton buttonFilterPpTable = null;
	private ImageIcon iconActive = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
	private ImageIcon iconInactive = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);

	public PpMonitorTaskPanel(GuiStatusBar guiStatusBar, GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		super();
		this.guiStatusBar = guiStatusBar;
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}
	
	private void initialize() {
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonShowDetails(), null);
		this.add(getButtonConfigurePpTable(), null);
		this.add(getButtonFilterPpTable(), null);
		// The log button is only built and added for the monitor navigation panel; for any other
		// type buttonActivatePpEventLog stays null, so setButtonTaskActivateEventLog and
		// componentActivatedTaskPanel are only usable on a monitor panel.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
			this.add(getButtonActivatePpEventLog(), null);
		}
	}

	/**
	 * Each reference is stored only while still null, so the first non-null value is kept and
	 * later calls cannot replace it; a null argument leaves the field open for a later call.
	 */
	public void initPpMonitorMainPanelObject(RalvinixSplitPane ppMainPanel, ConfiguratorTable ppTable) {
		if (this.ppMainPanel == null) this.ppMainPanel = ppMainPanel;
		if (this.ppTable == null) this.ppTable = ppTable;
	}

	/**
	 * Same first-value-kept rule as initPpMonitorMainPanelObject.
	 */
	public void initPpUserConfigMainPanelObject(PpUserConfigMainPanel ppUserMainPanel) {
		if (this.ppUserMainPanel == null) this.ppUserMainPanel = ppUserMainPanel;
	}
	
	public void initPpDevConfigMainPanelObject(PpDevConfigMainPanel ppDevMainPanel) {
		if (this.ppDevMainPanel == null) this.ppDevMainPanel = ppDevMainPanel;
	}
	
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setBounds(new Rectangle(0, 0, RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}

	private RalvinixLinkButton getButtonShowDetails() {
		if (buttonShowDetails == null) {
			buttonShowDetails = new RalvinixLinkButton();
			buttonShowDetails.setBounds(new Rectangle(5, 45, 175, 20));
			buttonShowDetails.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			// Starts disabled until the owner enables it through setButtonTaskShowDetails.
			buttonShowDetails.setEnabled(false);
			buttonShowDetails.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ppMainPanel is held as a split pane, so it is cast to the class matching the
					// navigation type: PpMonitorMainPanel on the monitor panel, PpFileConfigPanel
					// otherwise; a main panel of the other class would throw ClassCastException
					// here.
					if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) ((PpMonitorMainPanel)ppMainPanel).showPpDetails();
					else ((PpFileConfigPanel)ppMainPanel).showPpDetails();
				}
			});					
		}
		return buttonShowDetails;
	}

	private RalvinixLinkButton getButtonConfigurePpTable() {
		if (buttonConfigurePpTable == null) {
			buttonConfigurePpTable = new RalvinixLinkButton();
			buttonConfigurePpTable.setBounds(new Rectangle(5, 75, 175, 20));
			buttonConfigurePpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigurePpTable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The column dialog always gets the PP_TABLE_MONITOR config type, whatever the
					// navigation type, together with the table and main panel from
					// initPpMonitorMainPanelObject.
					PpTableConfigDlg ppTableConfigDlg = new PpTableConfigDlg(ppTable, PpConfigMainPanel.PpTableConfigTypeEnum.PP_TABLE_MONITOR, ppMainPanel);
					ppTableConfigDlg.setVisible(true);
				}
			});					
		}
		return buttonConfigurePpTable;
	}

	private RalvinixLinkButton getButtonFilterPpTable() {
		if (buttonFilterPpTable == null) {
			buttonFilterPpTable = new RalvinixLinkButton();
			// Buttons are stacked 30 pixels apart from y 45, so this one is third at y 105 and the
			// log button, when present, is fourth at y 135.
			buttonFilterPpTable.setBounds(new Rectangle(5, 105, 175, 20));
			buttonFilterPpTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterPpTable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Uses the PP_TABLE filter type, where the device task panel passes
					// PP_DEV_TABLE for the same dialog.
					PpTableFilterDlg ppTableFilterDlg = new PpTableFilterDlg(ppTable, PpTableFilterDlg.PpTableFilterTypeEnum.PP_TABLE, guiStatusBar);
					ppTableFilterDlg.setVisible(true);
				}
			});					
		}
		return buttonFilterPpTable;
	}

	private RalvinixLinkButton getButtonActivatePpEventLog() {
		if (buttonActivatePpEventLog == null) {
			buttonActivatePpEventLog = new RalvinixLinkButton();
			if (PpActivityLogFile.IsLogActive()) buttonActivatePpEventLog.setIcon(iconActive);
			else buttonActivatePpEventLog.setIcon(iconInactive);
			buttonActivatePpEventLog.setBounds(new Rectangle(5, 135, 175, 20));
			buttonActivatePpEventLog.setText(UtilLocale.getString("TXT_LOG_EVENTS_20"));
			buttonActivatePpEventLog.setToolTipText(UtilLocale.getString("TXT_LOGGING_PP_DEVICE_ACTIVITY_EVENTS"));
			buttonActivatePpEventLog.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reads the shared flag on each click, so the toggle is right even if the
					// device task panel switched logging in the meantime; the icon is set before
					// SetLog.
					if (PpActivityLogFile.IsLogActive()) {
						buttonActivatePpEventLog.setIcon(iconInactive);
						PpActivityLogFile.SetLog(false);
					}
					else {
						buttonActivatePpEventLog.setIcon(iconActive);
						PpActivityLogFile.SetLog(true);
					}
				}
			});					
		}
		return buttonActivatePpEventLog;
	}

	public void setButtonTaskShowDetails(boolean enable) {
		this.buttonShowDetails.setEnabled(enable);
	}
	
	public void setButtonConfigureTable(boolean enable) {
		this.buttonConfigurePpTable.setEnabled(enable);
	}
	
	public void setButtonTaskActivateEventLog(boolean enable) {
		this.buttonActivatePpEventLog.setEnabled(enable);
	}

	public void setButtonFilterTable(boolean enable) {
		this.buttonFilterPpTable.setEnabled(enable);
	}

	/**
	 * Needs the log button, so it applies only to panels built for the monitor navigation type.
	 */
	public void componentActivatedTaskPanel() {
		if (PpActivityLogFile.IsLogActive()) buttonActivatePpEventLog.setIcon(iconActive);
		else buttonActivatePpEventLog.setIcon(iconInactive);
	}
	
}
