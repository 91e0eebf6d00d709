/*
 * Builds a fixed-layout task panel for the PP device table, with a header and two link buttons:
 * one opens a filter dialog on the table passed to the constructor, and the other turns activity
 * logging on or off. The logging on/off state is held by PpActivityLogFile, not by the panel. The
 * button icon mirrors that state: it is set when the button is made, swapped on each click, and
 * read again in componentActivatedTaskPanel. The constructor builds both buttons, so the enable
 * setters can be called at any time after construction.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilResource;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class PpDevMonitorTaskPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	private ConfiguratorTable ppTable = null;
	private GuiStatusBar guiStatusBar = null;
	private RalvinixHeaderBar headerBarTasks = null;
	private RalvinixLabel labelTasks = null;
	private RalvinixLinkButton buttonActivatePpEventLog = null;	
	private RalvinixLinkButton buttonFilterPpTable = null;
	/**
	 * Both icons are loaded once per panel at 10 by 10 pixels and swapped on the log button to
	 * show whether logging is on.
	 */
	private ImageIcon iconActive = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
	private ImageIcon iconInactive = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);

	public PpDevMonitorTaskPanel(GuiStatusBar guiStatusBar, ConfiguratorTable ppTable) {
		super();
		this.guiStatusBar = guiStatusBar;
		this.ppTable = ppTable;
		initialize();
	}
	
	private void initialize() {
		// With no layout manager each child sits at its setBounds rectangle, so adding or moving a
		// button means choosing new coordinates; the buttons are 30 pixels apart starting at y 45.
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonFilterPpTable(), null);
		this.add(getButtonActivatePpEventLog(), null);
	}
	
	/**
	 * Made once and cached; the header spans the full task panel width and is 30 pixels tall.
	 */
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

	private RalvinixLinkButton getButtonFilterPpTable() {
		if (buttonFilterPpTable == null) {
			buttonFilterPpTable = new RalvinixLinkButton();
			buttonFilterPpTable.setBounds(new Rectangle(5, 45, 175, 20));
			buttonFilterPpTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterPpTable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new filter dialog is built on every click, using the PP_DEV_TABLE filter
					// type and the table and status bar given at construction.
					PpTableFilterDlg ppTableFilterDlg = new PpTableFilterDlg(ppTable, PpTableFilterDlg.PpTableFilterTypeEnum.PP_DEV_TABLE, guiStatusBar);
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
			buttonActivatePpEventLog.setBounds(new Rectangle(5, 75, 175, 20));
			buttonActivatePpEventLog.setText(UtilLocale.getString("TXT_LOG_EVENTS_20"));
			buttonActivatePpEventLog.setToolTipText(UtilLocale.getString("TXT_LOGGING_PP_DEVICE_ACTIVITY_EVENTS"));
			buttonActivatePpEventLog.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The state is read from PpActivityLogFile on each click rather than from the
					// icon, so the toggle stays correct even if logging was switched from the
					// other task panel; the icon is changed first, then SetLog.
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

	/**
	 * Turns off both task buttons at once; the two setters below enable them again one at a time.
	 */
	public void deactivateTaskButtons() {
		this.buttonActivatePpEventLog.setEnabled(false);
		this.buttonFilterPpTable.setEnabled(false);
	}
	
	public void setButtonTaskActivateEventLog(boolean enable) {
		this.buttonActivatePpEventLog.setEnabled(enable);
	}

	public void setButtonFilterTable(boolean enable) {
		this.buttonFilterPpTable.setEnabled(enable);
	}

	/**
	 * Brings the icon back in line with the current log state, which the monitor task panel can
	 * also change through PpActivityLogFile.
	 */
	public void componentActivatedTaskPanel() {
		if (PpActivityLogFile.IsLogActive()) buttonActivatePpEventLog.setIcon(iconActive);
		else buttonActivatePpEventLog.setIcon(iconInactive);
	}

}
