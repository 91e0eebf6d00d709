/*
 * A fixed-width task sidebar of link buttons that forward clicks to a main RFP panel and its
 * table. The constructor places the header and buttons at absolute positions and adds the
 * synchronization button only for the monitor navigation type. Every button starts disabled, and
 * callers turn buttons on and off through the setButtonTask methods. The main panel and table are
 * not passed to the constructor. initializeRfpMonitorMainPanelObject must therefore run before any
 * enabled button is clicked, because the listeners read those fields at click time.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.cfgfile.RfpFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class RfpMonitorTaskPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	private RalvinixPanel rfpMainPanel = null;  //  @jve:decl-index=0:
	private ConfiguratorTable rfpTable = null;  //  @jve:decl-index=0:
	
	private GuiStatusBar guiStatusBar = null;
	private RalvinixHeaderBar headerBarTasks = null;  //  @jve:decl-index=0:visual-constraint="407,19"
	private RalvinixLabel labelTasks = null;
	private RalvinixLinkButton buttonShowRfpDetails = null;
	private RalvinixLinkButton buttonShowSync = null;  //  @jve:decl-index=0:visual-constraint="28,113"
	private RalvinixLinkButton buttonConfigureRfpTable = null;  //  @jve:decl-index=0:visual-constraint="19,204"
	private RalvinixLinkButton buttonFilterRfpTable = null;  //  @jve:decl-index=0:visual-constraint="24,244"
	/**
	 * Decides two things: whether the sync button is added, and which concrete main-panel class
	 * the details button casts to.
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	
	/**
	 * Creates the task panel for the given navigation panel type
	 */
	public RfpMonitorTaskPanel(GuiStatusBar guiStatusBar, GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		super();
		this.guiStatusBar = guiStatusBar;
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With a null layout, each child must carry its own bounds. The buttons use setBounds, and
		// the header bar uses setLocation and setSize.
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		// A preferred height of 0 fixes only the width, so the enclosing layout decides the
		// height; the 250 given to setSize is not what the parent layout uses.
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
		this.add(getHeaderBarTasks(), null);
		this.add(getButtonShowRfpDetails(), null);
		this.add(getButtonConfigureRfpTable(), null);
		this.add(getButtonFilterRfpTable(), null);
		// For any other type, buttonShowSync stays null, so setButtonTaskShowSync is only usable
		// for the monitor type.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
			this.add(getButtonShowSync(), null);
		}
	}

	/**
	 * Each field is assigned only while it is still null, so once a non-null value is stored,
	 * later calls cannot replace it. Passing null leaves the field open for a later call to fill.
	 */
	public void initializeRfpMonitorMainPanelObject(RalvinixPanel rfpMainPanel, ConfiguratorTable rfpTable) {
		if (this.rfpMainPanel == null) {
			this.rfpMainPanel = rfpMainPanel;
		}
		if (this.rfpTable == null) {
			this.rfpTable = rfpTable;
		}
	}

	/**
	 * This method initializes button "Show details"
	 * 
	 * @return RalvinixLinkButton
	 */
	private RalvinixLinkButton getButtonShowRfpDetails() {
		if (buttonShowRfpDetails == null) {
			buttonShowRfpDetails = new RalvinixLinkButton();
			// The buttons sit 30 pixels apart (y = 45, 75, 105, 135), starting below the
			// 30-pixel-high header bar.
			buttonShowRfpDetails.setBounds(new Rectangle(5, 45, 175, 20));
			buttonShowRfpDetails.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			buttonShowRfpDetails.setEnabled(false);
			buttonShowRfpDetails.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					// The stored panel is cast to the class that matches the navigation type, and
					// a mismatched panel throws ClassCastException. For any other type the click
					// does nothing.
					if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
						((RfpMonitorMainPanel)rfpMainPanel).showRfpDetails();
					}
					else if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_OMMCFG_FILE_VIEWER) {
						((RfpFileConfigPanel)rfpMainPanel).showRfpDetails();
					}
				}
			});
		}
		return buttonShowRfpDetails;
	}

	/**
	 * This method initializes button "Configure table"
	 * 
	 * @return RalvinixLinkButton
	 */
	private RalvinixLinkButton getButtonConfigureRfpTable() {
		if (buttonConfigureRfpTable == null) {
			buttonConfigureRfpTable = new RalvinixLinkButton();
			buttonConfigureRfpTable.setBounds(new Rectangle(5, 75, 175, 20));
			buttonConfigureRfpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
			buttonConfigureRfpTable.setEnabled(false);
			buttonConfigureRfpTable.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					// A new dialog is built on every click, and it is always opened as the MONITOR
					// type whatever the navigation type is.
					final RfpTableConfigDlg rfpTableConfigDlg = new RfpTableConfigDlg(
							rfpTable,
							RfpTableConfigDlg.RfpTableConfigDlgTypeEnum.MONITOR);
					rfpTableConfigDlg.setVisible(true);
				}
			});
		}
		return buttonConfigureRfpTable;
	}

	/**
	 * This method initializes button "Filter"
	 * 
	 * @return RalvinixLinkButton
	 */
	private RalvinixLinkButton getButtonFilterRfpTable() {
		if (buttonFilterRfpTable == null) {
			buttonFilterRfpTable = new RalvinixLinkButton();
			buttonFilterRfpTable.setBounds(new Rectangle(5, 105, 175, 20));
			buttonFilterRfpTable.setText(UtilLocale.getString("TXT_FILTER_20"));
			buttonFilterRfpTable.setEnabled(false);
			buttonFilterRfpTable.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					// The status bar given to the constructor is handed on so the filter dialog
					// can report through it.
					final RfpTableFilterDlg rfpTableFilterDlg = new RfpTableFilterDlg(rfpTable, guiStatusBar);
					rfpTableFilterDlg.setVisible(true);
				}
			});
		}
		return buttonFilterRfpTable;
	}

	/**
	 * This method initializes button "Show synchronization"
	 * 
	 * @return RalvinixLinkButton
	 */
	private RalvinixLinkButton getButtonShowSync() {
        if (buttonShowSync == null) {
            buttonShowSync = new RalvinixLinkButton();
            buttonShowSync.setBounds(new Rectangle(5, 135, 175, 20));
            buttonShowSync.setText(UtilLocale.getString("TXT_SHOW_SYNCHRONIZATION_RELATIONS_20"));
            buttonShowSync.setEnabled(false);
            // This button is only created in the monitor type, so the cast below always targets
            // the class expected for that type.
            buttonShowSync.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					((RfpMonitorMainPanel)rfpMainPanel).taskBarActionShowSync();
				}
			});
        }
        return buttonShowSync;
	}

	/**
	 * This method initializes header bar "Tasks"
	 * 
	 * @return RalvinixHeaderBar
	 */
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			// The label is created inside the same guard as the header, so both are built once and
			// the label lives only inside the header bar.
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
	
	/**
	 * These setters rely on the buttons that initialize built during construction.
	 */
	public void setButtonTaskShowDetails(final boolean status) {
		buttonShowRfpDetails.setEnabled(status);
	}

	public void setButtonTaskShowSync(final boolean status) {
		buttonShowSync.setEnabled(status);
	}

	public void setButtonTaskConfigureTable(final boolean status) {
		buttonConfigureRfpTable.setEnabled(status);
	}

	public void setButtonTaskFilter(final boolean status) {
		buttonFilterRfpTable.setEnabled(status);
	}

}
