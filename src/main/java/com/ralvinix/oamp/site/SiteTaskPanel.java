/*
 * Builds the task column beside the site table as a fixed-layout panel with a header bar and link
 * buttons. Each button forwards its click to the owning SiteMainPanel, which is set through
 * initSiteMainPanelObject and which also enables or disables the buttons. In configuration mode it
 * offers create, configure and delete. In monitor mode it shows only a details button, placed
 * where create would be.
 */
package com.ralvinix.oamp.site;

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

public class SiteTaskPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;
	
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	
	private SiteMainPanel siteMainPanel = null;
	
	private RalvinixLinkButton buttonConfigureShowSite = null;
	private RalvinixLinkButton buttonCreateSite = null;
	private RalvinixLinkButton buttonDeleteSite = null;
	
	private RalvinixHeaderBar headerBarTasks = null;
	private RalvinixLabel labelTasks = null;

	//------------------------------------------------------------------------------------------------
	public SiteTaskPanel(GuiMain.GuiNavPanelTypeEnum navPanelType) {
		super();
		
		guiNavPanelType = navPanelType;
		
		initialize();
	}

	//------------------------------------------------------------------------------------------------
	private void initialize() {
		// With no layout manager, each child is positioned by its own bounds. The header takes the
		// top 32 pixels, and the buttons start at y 45 in 30-pixel steps.
		this.setLayout(null);
		this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
		// A preferred height of 0 with a fixed width lets the border layout of SiteMainPanel set
		// the height while keeping the column at task panel width.
		this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));

		this.add(getHeaderBarTasks(), null);
		this.add(getButtonConfigureShowSite(), null);
		// In monitor mode the create and delete buttons are never built, so setTaskButtonCreate
		// and setTaskButtonDelete must only be called in configuration mode, as SiteMainPanel
		// does.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			this.add(getButtonCreateSite(), null);
			this.add(getButtonDeleteSite(), null);
		}
	}
	
	//------------------------------------------------------------------------------------------------
	public void initSiteMainPanelObject(SiteMainPanel siteMainPanel) {
		// Only the first reference is kept, and later calls are ignored.
		if (this.siteMainPanel == null) {
			this.siteMainPanel = siteMainPanel;
		}
	}

	//------------------------------------------------------------------------------------------------
	private RalvinixLinkButton getButtonCreateSite() {
		if (buttonCreateSite == null) {
			buttonCreateSite = new RalvinixLinkButton();
			buttonCreateSite.setBounds(new Rectangle(5, 45, 175, 20));
			buttonCreateSite.setText(UtilLocale.getString("TXT_CREATE_20"));
			// Every button starts disabled until SiteMainPanel enables it, after data is loaded or
			// a row is selected.
			buttonCreateSite.setEnabled(false);
			buttonCreateSite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// A null site with true opens an empty detail panel for a new site and clears
					// the table selection.
					siteMainPanel.createSiteDetailPanel(null, true);
				}
			});
		}
		return buttonCreateSite;
	}

	//------------------------------------------------------------------------------------------------
	private RalvinixLinkButton getButtonConfigureShowSite() {
		if (buttonConfigureShowSite == null) {
			buttonConfigureShowSite = new RalvinixLinkButton();
			// Configuration mode puts this button below create at y 75. Monitor mode has no create
			// button, so it moves up to y 45.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				buttonConfigureShowSite.setBounds(new Rectangle(5, 75, 175, 20));
				buttonConfigureShowSite.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			} else {
				buttonConfigureShowSite.setBounds(new Rectangle(5, 45, 175, 20));
				buttonConfigureShowSite.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			}
			buttonConfigureShowSite.setEnabled(false);
			buttonConfigureShowSite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// SiteMainPanel reads the selected row itself, so no data is passed with the
					// click.
					siteMainPanel.configureShowSite();
				}
			});
		}
		return buttonConfigureShowSite;
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixLinkButton getButtonDeleteSite() {
		if (buttonDeleteSite == null) {
			buttonDeleteSite = new RalvinixLinkButton();
			buttonDeleteSite.setBounds(new Rectangle(5, 105, 175, 20));
			buttonDeleteSite.setText(UtilLocale.getString("TXT_DELETE_20"));
			buttonDeleteSite.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_SITES"));
			buttonDeleteSite.setEnabled(false);
			buttonDeleteSite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The confirmation dialog and the loop over the selected rows are in
					// SiteMainPanel.deleteSite.
					siteMainPanel.deleteSite();
				}
			});
		}
		return buttonDeleteSite;
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 32));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}
	
	//------------------------------------------------------------------------------------------------
	//** Set buttons enabled/disabled methods **
	//
	//------------------------------------------------------------------------------------------------
	public void setTaskButtonCreate(boolean enabled) {
		buttonCreateSite.setEnabled(enabled);
	}
	
	//------------------------------------------------------------------------------------------------	
	public void setTaskButtonConfigureShow(boolean enabled) {
		buttonConfigureShowSite.setEnabled(enabled);
	}
	
	//------------------------------------------------------------------------------------------------	
	public void setTaskButtonDelete(boolean enabled) {
		buttonDeleteSite.setEnabled(enabled);
	}
	//
	//** End Set buttons enabled/disabled methods **
}
