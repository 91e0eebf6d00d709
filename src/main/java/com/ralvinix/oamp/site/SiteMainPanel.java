/*
 * Shows the site table above an optional site detail panel in a vertical split, with a task panel
 * on the east side, and drives both from table events and data handler notifications. The same
 * class serves a configuration mode and a monitor mode, chosen by the navigation panel type passed
 * in. In configuration mode, create, change and delete requests go to the data handler and are
 * remembered in pendingSite/idPending. A matching success notification then closes the detail
 * panel, and an error notification marks the faulty field instead. In monitor mode,
 * idCurrentMonitorPanel records which site the detail panel shows, so change and delete
 * notifications for that site refresh or close it.
 */
package com.ralvinix.oamp.site;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SiteMainPanel extends RalvinixPanel implements SiteDataHandler.SiteDataNotificationInterface, ConfiguratorTableEventInterface, ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface, GuiComponentActivationInterface {

	private static final long serialVersionUID = 1L;
	
	private SiteDataHandler siteDataHandler = null;
	private GuiNavPanelTypeEnum guiNavPanelType = null;
	private GuiStatusBar guiStatusBar = null;
	
	private ConfiguratorTable siteTable = null;
	private RalvinixSplitPane siteDetailSplitPane = null;
	private RalvinixScrollPane siteTablePane = null;
	private SiteDetailPanel siteDetailPanel = null;
	private SiteTaskPanel siteTaskPanel = null;
	
	/**
	 * Set by createSite, changeSite and deleteSite. Cleared whenever the detail panel is reset or
	 * removed in configuration mode.
	 */
	private boolean pendingSite = false;
	/**
	 * -1 while a create is pending, because the new site has no id yet. Otherwise it holds the id
	 * of the site being changed or deleted.
	 */
	private int idPending = -1;
	/**
	 * Monitor mode only: id of the site shown in the detail panel, or -1 when none is shown.
	 */
	private int idCurrentMonitorPanel = -1;
	
	/**
	 * Divider position saved when the detail panel is removed or replaced, and restored when it is
	 * shown again.
	 */
	private int dividerLocation = 0;

	//------------------------------------------------------------------------------------------------
	public SiteMainPanel(GuiNavPanelTypeEnum navPanelType, SiteDataHandler siteDblData, GuiStatusBar statusBar) {
		super();
		
		guiNavPanelType = navPanelType;
		siteDataHandler = siteDblData;
		guiStatusBar = statusBar;
		
		// Registered before initialize builds the table, so notifications reach this object from
		// construction on.
		siteDataHandler.registerDataNotificationListener(this);

        initialize();
	}
	
	//------------------------------------------------------------------------------------------------
	private void initialize() {
		setLayout(new BorderLayout());
		
		// Building the split pane also builds the scroll pane and the table inside it, so
		// siteTable exists once this returns.
		this.add(getSiteDetailSplitPane(), BorderLayout.CENTER);
		this.add(getSiteTaskPanel(), BorderLayout.EAST);
		
		// Gives the task panel its back reference, which its button listeners need to call
		// createSiteDetailPanel, configureShowSite and deleteSite.
		siteTaskPanel.initSiteMainPanelObject(this);
	}
	
	//** Begin SiteDataNotificationInterface implementation **
	//
	//------------------------------------------------------------------------------------------------
	public void processSiteDataNotification(int siteId, DataNotificationEnum dataNotification) {
		// DATA_DELETED_ALL and DATA_BULK_READY toggle table access in both modes. Every other
		// notification is handled by mode in the default branch.
		switch (dataNotification) {
			case DATA_DELETED_ALL:
				// Table empty
				disableTableAccess();
			break;
			
			case DATA_BULK_READY:
				// Table can be accessed again
				enableTableAccess();
			break;
			
			default:
				if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
					switch (dataNotification) {
						case NEW_DATA:
							// If we were waiting for this site to be created, remove detail panel
							if (pendingSite && (idPending == -1)) {
								removeSiteDetailPanel();
							}							
						break;
						
						case DATA_CHANGED:
						case DATA_SITE_CHANGED_NAME:
						case DATA_SITE_CHANGED_NB_RFPS:
						case DATA_DELETED:
							// If we were waiting for this site to be changed/deleted, remove detail panel
							if (pendingSite && (siteId == idPending)) {
								removeSiteDetailPanel();
							}
						break;
					}					
				} else {
					// Update the monitor panel
					if (siteId == idCurrentMonitorPanel) {
						switch (dataNotification) {
							case NEW_DATA:
								// Show current status
								SiteDataHandler.Site site = siteDataHandler.getSiteBySiteId(siteId);
								if (site != null) {
									createSiteDetailPanel(site, false);
								}
							break;
							
							case DATA_CHANGED:
							case DATA_SITE_CHANGED_NAME:
							case DATA_SITE_CHANGED_NB_RFPS:
								// Show current status
								SiteDataHandler.Site currSite = siteDataHandler.getSiteBySiteId(siteId);
								if (currSite != null) {
									createSiteDetailPanel(currSite, false);
								}
							break;
							
							case DATA_DELETED:
								// Remove detail panel
								removeSiteDetailPanel();
							break;
						}
					}					
				}
		}
	}
	
	//------------------------------------------------------------------------------------------------
	public void processSiteDataErrorNotification(int siteId, DataNotificationEnum dataNotification, OmiMessage omiMessageObj) {
		String badValue = omiMessageObj.getAttribVal(OmiMessage.attribIds.bad.name());
		String maxLenValue = omiMessageObj.getAttribVal(OmiMessage.attribIds.maxLen.name());
		String errorCodeValue = omiMessageObj.getAttribVal(OmiMessage.attribIds.errCode.name());
		
		// Monitor mode never reports errors, and a message without an error code is dropped as
		// well.
		boolean ignoreError = guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR || errorCodeValue == null;
		
		if (!ignoreError) {
			// Process error
			OmiMessage.errorCodes errorCode = OmiMessage.errorCodes.valueOf(errorCodeValue);
			
			switch (dataNotification) {
				case NEW_DATA:
				case DATA_CHANGED:
					// Show error to user and a label near the component where the error occurred
					String msg = UtilErrorHandling.getErrorMessage(errorCode, siteDetailPanel.getErrorLabelText(badValue), maxLenValue);
					guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, msg);
					
					// Mark component
					siteDetailPanel.markErrorComponent(badValue);
				break;
				
				case DATA_DELETED:
					// Show error to user
					String msgKey = null;
					// EExist is shown as a failed delete, and any other code as an unknown error.
					if (errorCode == OmiMessage.errorCodes.EExist) {
						msgKey = "TXT_DELETING_SITES_FAILED";
					} else {
						msgKey = "TXT_UNKNOWN_ERROR";
					}
					guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, UtilLocale.getString(msgKey));				
				break;
			}
		} else {
			// Ignore error
		}
	}
	//
	//** End SiteDataNotificationInterface implementation **

	//------------------------------------------------------------------------------------------------
	public void processTableMouseClick(DataRecord selectedData) {
		// Handle mouse click exactly like a table selection change
		processTableEvent(selectedData);
	}
	
	//------------------------------------------------------------------------------------------------
	public void processTableMouseDoubleClick(DataRecord selectedData) {
		// Clears a previous error from the status bar before the new site is shown.
		setAppStateOK();
		
		// When double-click on a table row, then show detail panel even if it's already visible
		SiteDataHandler.Site selectedSite = (SiteDataHandler.Site)selectedData;
		createSiteDetailPanel(selectedSite, false);
	}
	
	//------------------------------------------------------------------------------------------------
	public void processMultiSelectionChanged(DataRecord[] selectedData) {
		setAppStateOK();
		
		// When site table multi selected, then hide detail panel if visible, configure task should be disabled
		if ((siteDetailSplitPane.getBottomComponent() != null) && (siteTable.getSelectedRowCount() > 1)) {
			removeSiteDetailPanel();
		}
		
		siteTaskPanel.setTaskButtonConfigureShow(false);
	}	
	
	//** Begin ConfiguratorTableEventInterface implementation **
	//
	//------------------------------------------------------------------------------------------------
	public void processTableSelectionChanged(DataRecord selectedData) {
        processTableEvent(selectedData);
	}
	//
	//** End ConfiguratorTableEventInterface implementation **	
	
	//** Begin ComponentListener implementation **
	//
	public void componentHidden(ComponentEvent localComponentEvent) {}
	public void componentMoved(ComponentEvent localComponentEvent) {}
	
	//------------------------------------------------------------------------------------------------
	public void componentResized(ComponentEvent localComponentEvent) {
		// Only resizes of the split pane matter here, since this listener is added only to it.
		Component localComponent = localComponentEvent.getComponent();
        if (localComponent.equals(siteDetailSplitPane)) {
			int splitHeight = siteDetailSplitPane.getHeight();
			// Below 480 pixels the divider goes to the middle. For example, 400 gives 200.
			// Otherwise 240 pixels are kept for the detail panel, so 800 gives 560. The table
			// pane's minimum height is set to height minus 240, which is 160 for 400 and 560 for
			// 800.
			if (splitHeight < 480) {
				siteDetailSplitPane.setDividerLocation(splitHeight / 2);
			} else {
				siteDetailSplitPane.setDividerLocation(splitHeight - 240);
			}
			dividerLocation = siteDetailSplitPane.getDividerLocation();
			siteTablePane.setMinimumSize(new Dimension(0, splitHeight - 240));
        }
	}
	
	public void componentShown(ComponentEvent localComponentEvent) {}
	//
	//** End ComponentListener implementation **	
	
	//** Begin GuiComponentActivationInterface implementation **
	//
	public void componentActivated(Component localComponent) {}
	
	//------------------------------------------------------------------------------------------------
	public void componentDeactivated() {
		setAppStateOK();
	}
	//
	//** End GuiComponentActivationInterface implementation **		

	//------------------------------------------------------------------------------------------------
	private void setAppStateOK() {
		// Monitor mode leaves the status bar alone.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
		}
	}
	
	//------------------------------------------------------------------------------------------------
	// Common point for mouse click and site table selection event handling
	private void processTableEvent(DataRecord selectedData) {
		// Handle table selection change
		setAppStateOK();
		
		int selectedRowCount = siteTable.getSelectedRowCount();
		int tableRowsCount = siteTable.getRowCount();
		// While the detail panel is open, it follows the selection and closes when nothing is
		// selected. While it is closed, the configure/show button is enabled only for exactly one
		// selected row.
		if (siteDetailSplitPane.getBottomComponent() != null) {
			if (selectedData != null) {
				SiteDataHandler.Site selectedSite = (SiteDataHandler.Site)selectedData;
				createSiteDetailPanel(selectedSite, false);
			} else {
				removeSiteDetailPanel();
			}
		} else {
			if (selectedRowCount == 1) {
				siteTaskPanel.setTaskButtonConfigureShow(true);
			} else {
				siteTaskPanel.setTaskButtonConfigureShow(false);
			}			
		}
		
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Delete is enabled only when the selection covers at least one row but not every row.
			// With 3 rows, selecting 1 or 2 enables it, while selecting all 3 disables it.
			if ((selectedRowCount >= 1) && (selectedRowCount < tableRowsCount)) {
				siteTaskPanel.setTaskButtonDelete(true);
			} else {
				siteTaskPanel.setTaskButtonDelete(false);
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------
	public void configureShowSite() {
		int selectedRow = siteTable.getSelectedRow();
		if (selectedRow >= 0) {
			// Retrieve selected site table index and its attributes for creation site detail panel
			int selectedModelIndex = siteTable.convertRowIndexToModel(selectedRow);
			SiteDataHandler.Site selectedSite = siteDataHandler.getSiteByTableIdx(selectedModelIndex);
			if (selectedSite != null) {
				createSiteDetailPanel(selectedSite, false);
			}
		}	
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixSplitPane getSiteDetailSplitPane() {
		if (siteDetailSplitPane == null) {
			siteDetailSplitPane = new RalvinixSplitPane();
			// The bottom component stays null until a detail panel is shown. Several methods test
			// it to know whether the panel is open.
			siteDetailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
			siteDetailSplitPane.setTopComponent(getSiteTablePane());
			siteDetailSplitPane.setBottomComponent(null);
			// Drives componentResized, which sets the divider whenever the pane's height changes.
			siteDetailSplitPane.addComponentListener(this);
		}
		return siteDetailSplitPane;
	}
	
	//------------------------------------------------------------------------------------------------
	private JTable getSiteTable() {
		if (siteTable == null) {
			siteTable = new ConfiguratorTable(siteDataHandler.getDb());
			siteTable.registerEventListener(this);
			// The table stays inactive until DATA_BULK_READY calls enableTableAccess.
			siteTable.setActive(false);
			
			// Set table's selection mode according to navigation type
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// Configuration mode allows multi-row selection so several sites can be deleted at
				// once. Monitor mode restricts it to one row.
				siteTable.registerMultiSelectListener(this);
			} else {
				siteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			
			// The columns 0, 1 and 2 are the ones whose header texts getSiteTablePane sets as id,
			// name and number of RFPs.
			int[] siteTableColumnIdsArr = new int[] {0, 1, 2};
			siteTable.setColumnArr(siteTableColumnIdsArr, siteTableColumnIdsArr.length);
		}
		return siteTable;
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixScrollPane getSiteTablePane() {
		if (siteTablePane == null) {
			siteDataHandler.setTableHeaderText(0, UtilLocale.getString("TXT_ID"));
			siteDataHandler.setTableHeaderText(1, UtilLocale.getString("TXT_NAME"));
			siteDataHandler.setTableHeaderText(2, UtilLocale.getString("TXT_NUMBER_OF_RFPS"));
			siteTablePane = new RalvinixScrollPane(getSiteTable());
			
			// Set minimum size and initial divider positions for initially not showing the detail panel at the bottom 
			int splitHeight = siteDetailSplitPane.getHeight();
			siteTablePane.setMinimumSize(new Dimension(0, splitHeight - 240));
			dividerLocation = splitHeight - 240;
		}
		return siteTablePane;
	}
	
	//------------------------------------------------------------------------------------------------
	private void enableTableAccess() {
		siteTable.setActive(true);
		
		// Enable create site button
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// The create button exists only in configuration mode, so it is touched only there.
			siteTaskPanel.setTaskButtonCreate(true);
		}
	}
	
	//------------------------------------------------------------------------------------------------
	private void disableTableAccess() {
		siteTable.setActive(false);
		
		// Disable buttons
		siteTaskPanel.setTaskButtonConfigureShow(false);
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			siteTaskPanel.setTaskButtonCreate(false);
			siteTaskPanel.setTaskButtonDelete(false);			
		}
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixPanel getSiteDetailPanel() {
		if (siteDetailPanel == null) {
			siteDetailPanel = new SiteDetailPanel(guiNavPanelType, guiStatusBar);
		}
		return siteDetailPanel;
	}
	
	//------------------------------------------------------------------------------------------------
	private RalvinixPanel getSiteTaskPanel() {
		if (siteTaskPanel == null) {
			siteTaskPanel = new SiteTaskPanel(guiNavPanelType);
		}
		return siteTaskPanel;
	}
	
	//------------------------------------------------------------------------------------------------
	public void createSiteDetailPanel(SiteDataHandler.Site selectedSite, boolean deselectRowAll) {
		// The create button passes true with a null site, so the blank creation panel is not tied
		// to a selected row.
		if (deselectRowAll) {
			siteTable.removeRowSelectionAll();
		}
		
		// Decide whether this is a new site detail panel creation or an update
		if (siteDetailSplitPane.getBottomComponent() != null) {
			// Reset status of the previous detail panel
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				pendingSite = false;
				idPending = -1;
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				UtilErrorHandling.clearComponents();
			}
			
			dividerLocation = siteDetailSplitPane.getDividerLocation();
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating site config detail panel");
		} else {
			// Create a new site detail panel
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating site config detail panel");
			siteDetailSplitPane.setBottomComponent(getSiteDetailPanel());
			// The detail panel receives the back reference the first time it is attached.
			siteDetailPanel.initSiteMainPanelObject(this);
		}
		
		// Set panel values or discard them accordingly
		if (selectedSite != null) {
			if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// Only monitor mode records which site is shown, so processSiteDataNotification can
				// refresh it.
				idCurrentMonitorPanel = selectedSite.id;
			}
			
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading site[" + selectedSite.id + "]: '" + selectedSite.name + "'," + selectedSite.nRFPs);
			
			siteDetailPanel.setSiteDetailData(selectedSite);
		} else {
			// A null site makes the detail panel show empty values, which the create path relies
			// on.
			siteDetailPanel.setSiteDetailData(null);
		}
		
		// Set divider location accordingly
		siteDetailSplitPane.setDividerLocation(dividerLocation);
		
		// Make sure everything is updated coherently
		siteDetailSplitPane.validate();
		// The configure/show button stays disabled while a detail panel is open, and
		// removeSiteDetailPanel enables it again.
		siteTaskPanel.setTaskButtonConfigureShow(false);
	}
	
	//------------------------------------------------------------------------------------------------
	public void removeSiteDetailPanel() {
		// Calling this with no panel open only logs an error, so callers need not check first.
		if (siteDetailSplitPane.getBottomComponent() != null) {
			// Reset status of the previous detail panel
			if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				pendingSite = false;
				idPending = -1;
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
				UtilErrorHandling.clearComponents();
				
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing site config detail panel");
			} else {
				idCurrentMonitorPanel = -1;
				
				UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing site monitor detail panel");
			}

			// Save divider location to restore it when the detail panel is shown again
			dividerLocation = siteDetailSplitPane.getDividerLocation();
			
			siteDetailSplitPane.setBottomComponent(null);
			
			// Make appropriate buttons available again
			if (siteTable.getSelectedRowCount() == 1) {
				siteTaskPanel.setTaskButtonConfigureShow(true);
			}
		} else {
			// Ignore error
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Try to remove site detail panel, but there is none");
		}
	}
	
	//------------------------------------------------------------------------------------------------
	public void createSite() {
		// A null result from the detail panel means there is nothing to send, and no request is
		// made.
		SiteDataHandler.Site selectedSite = siteDetailPanel.getSiteDetailData();
		
		if (selectedSite != null) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating site[" + selectedSite.id + "]: '" + selectedSite.name + "', " + selectedSite.nRFPs);
			
			siteDataHandler.sendCreateSite(selectedSite);
			
			// Remember the pending request so the detail panel is removed once it is confirmed
			pendingSite = true;
			idPending = -1;
		}		
	}
	
	//------------------------------------------------------------------------------------------------
	public void changeSite() {
		SiteDataHandler.Site selectedSite = siteDetailPanel.getSiteDetailData();
		if (selectedSite != null) {
			UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Changing site[" + selectedSite.id + "]: '" + selectedSite.name + "', " + selectedSite.nRFPs);
			
			siteDataHandler.sendSetSite(selectedSite);
			
			// Remember the pending request so the detail panel is removed once it is confirmed
			pendingSite = true;
			// Only a change or delete notification carrying this id closes the panel.
			idPending = selectedSite.id;
		}
	}
	
	//------------------------------------------------------------------------------------------------
	public void deleteSite() {
		// If there is one or more site selected and OK was pressed
		int selectedSiteCount = siteTable.getSelectedRowCount();
		if (selectedSiteCount > 0) {
			String ok = UtilLocale.getString("TXT_OK");
			String cancel = UtilLocale.getString("TXT_CANCEL");
			Object[] options = {ok, cancel};
			// showOptionDialog returns the index of the chosen option. OK is index 0, which equals
			// YES_OPTION, while Cancel or closing the dialog returns another value. Cancel is the
			// default button.
			int isDeleteSiteSelected = JOptionPane.showOptionDialog(this, UtilLocale.getString("TXT_DELETE_SELECTED_SITES_?"),
					UtilLocale.getString("TXT_DELETE"),
		    		JOptionPane.YES_NO_CANCEL_OPTION,
		    		JOptionPane.QUESTION_MESSAGE,
		    		null,
		    		options, options[1]);
			if (isDeleteSiteSelected == JOptionPane.YES_OPTION) {
				// Delete all selected sites.
				int[] selectedSitesIdxArr = siteTable.getSelectedRows();
				// One delete request is sent per selected row, with each view index converted to
				// the model first.
				for (int i = 0; i < selectedSitesIdxArr.length; i++) {
					int selectedModelIndex = siteTable.convertRowIndexToModel(selectedSitesIdxArr[i]);
					SiteDataHandler.Site selectedSite = siteDataHandler.getSiteByTableIdx(selectedModelIndex);
					
					UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Deleting site[" + selectedSite.id + "]");
					siteDataHandler.sendDeleteSite(selectedSite.id);
					
					// Pending state is set only when a detail panel is open. With several sites
					// deleted, idPending ends as the last one's id, so only that site's delete
					// notification closes the panel.
					if ((siteDetailSplitPane.getBottomComponent() != null)) {
						// Remember the pending request so the detail panel is removed once it is confirmed
						pendingSite = true;
						idPending = selectedSite.id;
					}
				}				
			}
		}		
	}
}
