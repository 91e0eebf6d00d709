/*
 * Shows a table of LDAP entries with a detail panel below it in a vertical split pane, and a task
 * panel of buttons on the east side. It runs in config mode or monitor mode, chosen by
 * guiNavPanelType. Table clicks and task-panel calls open, refresh or close the detail panel.
 * Create, change and delete requests go out through ldapDataHandler and mark the detail panel as
 * pending. Data notifications from the handler then close a pending panel in config mode, or
 * refresh the shown record in monitor mode; error notifications mark the faulty field and fill the
 * status bar. The methods share the pending flag and id, the monitored id and the remembered
 * divider location.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.LDAPDataHandler;
import com.ralvinix.omilib.LDAPDataHandler.LDAPCnfDataNotificationInterface;
import com.ralvinix.omilib.LDAPDataHandler.LDAPRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Implements four listener interfaces, so this one object receives data and error notifications
 * from the handler, click and selection events from the table, multi-selection changes, and resize
 * events from its own split pane.
 */
public class SysFeatLDAPMainPanel extends RalvinixPanel implements LDAPCnfDataNotificationInterface, ConfiguratorTableEventInterface, ComponentListener, MultiSelectionNotificationInterface {
	
	private static final long	serialVersionUID						= 1L;
	/**
	 * Create stays enabled only while the table has fewer rows than this: 4 rows leave it enabled,
	 * 5 disable it.
	 */
	private static final int	MAX_CNT_LDAP_ENTRIES					= 5;	// max count of LDAP entries
	
	private GuiStatusBar		guiStatusBar							= null;
	private RalvinixSplitPane		ldapDetailSplitPane						= null;
	private RalvinixScrollPane	ldapTablePane							= null;
	/**
	 * Built lazily and then reused. It counts as displayed only while it is the bottom component
	 * of ldapDetailSplitPane, and that null check is the "detail panel shown" test used
	 * throughout.
	 */
	private SysFeatLDAPDetailPanel ldapDetailPanel						= null;
	private SysFeatLDAPTaskPanel ldapTaskPanel							= null;
	private GuiNavPanelTypeEnum	guiNavPanelType							= null;
	private LDAPDataHandler		ldapDataHandler							= null;
	private ConfiguratorTable   ldapTable				     			= null;
	/**
	 * Set when a create, a change, or a delete of the shown record is sent. Cleared by
	 * removeLDAPDetailPanel, by a refresh in createLDAPDetailPanel, and by a failed create in
	 * processLDAPErrorNotification.
	 */
	private boolean 			detailPanelPending 						= false;
	/**
	 * Id of the record whose answer should close the detail panel; -1 stands for a create, which
	 * has no id yet.
	 */
	private int     			idPending      							= -1;
	/**
	 * Monitor mode only: id of the record shown in the detail panel, or -1 when no panel is open.
	 */
	private int     			idCurrentMonitorPanel      				= -1;
	/**
	 * Divider position saved on refresh, removal and resize, and restored each time
	 * createLDAPDetailPanel runs.
	 */
	private int		 			dividerLocation							= 0;
	
	public SysFeatLDAPMainPanel(GuiNavPanelTypeEnum guiNavPanelType,
									 LDAPDataHandler ldapDataHandler, 
									 GuiStatusBar guiStatusBar) {
		this.guiNavPanelType 	= guiNavPanelType;
		this.ldapDataHandler 		= ldapDataHandler;
		this.ldapDataHandler.registerDataNotificationListener(this);
		this.guiStatusBar 		= guiStatusBar;
		initialize();
	}
	
	private void initialize() {
		setLayout(new BorderLayout());		
		add(getLDAPDetailSplitPane(), BorderLayout.CENTER);
		add(getLDAPTaskPanel(),       BorderLayout.EAST);  
		ldapTaskPanel.initLDAPMainPanelObject(this); // needs link to LDAPMainPanel (e.g. for delete)
	}
		
	// LDAPTable mouse click 
	// -> check if we are in modal detail panel mode
	// ---> yes: show selected detail data
	// ---> no:  enable 'Config' button only if one row is selected
	// called by Swing Table selection notification thread -> a click triggers: click, selection changed
	@Override
	public void processTableMouseClick(DataRecord record) {
        // Clicks and selection changes both go to processTableEvent, so one click runs it twice
        // with the same record.
        processTableEvent(record);		
	}
	
	// LDAPTable mouse double click 
	// -> triggers detail panel
	// called by Swing Table selection notification thread -> a double click triggers: click, selection changed, double click
	@Override
	public void processTableMouseDoubleClick(DataRecord record) {
		// Always opens the detail panel, or refreshes it if already open, for the double-clicked
		// record; the cast assumes every table record is an LDAPRecord.
		createLDAPDetailPanel((LDAPRecord)record, false);
	}
	
    // called by Swing Table selection notification thread -> a click triggers: click, selection changed
    @Override
    public void processTableSelectionChanged(DataRecord record) {
        processTableEvent(record);
    }
    
    // ConfiguratorTable multi selection notification
    @Override
	public void processMultiSelectionChanged(DataRecord[] record) {
    	// With more than one row selected, an open detail panel is closed, since it can show only
    	// one record; Configure is disabled in every case.
    	if (ldapDetailSplitPane.getBottomComponent() != null) {
    		// reset detail panel if we have one
        	if (ldapTable.getSelectedRowCount() > 1) {
        		removeLDAPDetailPanel();
        	}
    	}
		ldapTaskPanel.setTaskButtonConfigureShow(false);
	}
	
    private void processTableEvent(DataRecord record) {
		boolean activateDelete    	   = false; 
		int     selectedRowCount       = ldapTable.getSelectedRowCount();
		// While a panel is open it follows the selection; a null record (selection cleared) closes
		// it.
		if (ldapDetailSplitPane.getBottomComponent() != null) {
			// detail panel displayed: reset to selected row
			if (record != null) {
				createLDAPDetailPanel((LDAPRecord)record, false);
			} else {
				removeLDAPDetailPanel();
			}
		} else {
			// no detail panel: one row selected: enable config/show button
			if (selectedRowCount == 1) {
				ldapTaskPanel.setTaskButtonConfigureShow(true);
			} else {
				ldapTaskPanel.setTaskButtonConfigureShow(false);
			}
		} 
		// Delete exists only in config mode and is enabled for one or more selected rows; monitor
		// mode leaves it alone.
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// at least one row selected: activate delete button
			if ((selectedRowCount >= 1) && (activateDelete == false)) {
					ldapTaskPanel.setTaskButtonDelete(true);
			} else {
				ldapTaskPanel.setTaskButtonDelete(false);
			}
		} 
    }
    
    //called by LDAPTaskPanel config button 
	public void configureShowLDAPRecord() {
		// getSelectedRow returns -1 when nothing is selected. The view index is converted to a
		// model index before the lookup, because sorting can change the order of rows in the view.
		int viewIndex  = ldapTable.getSelectedRow();
		if (viewIndex >= 0) {
			int modelIndex = ldapTable.convertRowIndexToModel(viewIndex);
			LDAPRecord record = ldapDataHandler.getLDAPRecordByTableIdx(modelIndex);
			if (record != null) {
				createLDAPDetailPanel(record, false);
			}
		}
	}
    
	// LDAP notification thread
	public void processLDAPDataNotification(int id, DataNotificationEnum dataNotificationEnum) {
		// config mode: update create button, remove pending detail panel
		if (this.guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			switch(dataNotificationEnum) {	
			case NEW_DATA:
				// Re-evaluated after each create, from the current row count, against
				// MAX_CNT_LDAP_ENTRIES.
				if (ldapTable.getRowCount() < MAX_CNT_LDAP_ENTRIES) {
					ldapTaskPanel.setTaskButtonCreate(true);
				} else {
					ldapTaskPanel.setTaskButtonCreate(false);
				}
			// NEW_DATA deliberately falls through into this case. The pending check below
			// therefore also runs after a create, and it removes the panel on new data whatever
			// the id only while idPending is -1, as a create leaves it.
			case DATA_CHANGED:
				// After a change is sent for record 7, idPending is 7: a DATA_CHANGED for id 3
				// leaves the panel open, while one for id 7 closes it.
				if ((detailPanelPending == true) && (((dataNotificationEnum == DataNotificationEnum.NEW_DATA) && (idPending == -1)) ||
					                    		 ((dataNotificationEnum == DataNotificationEnum.DATA_CHANGED) && (idPending == id)))) { 
					removeLDAPDetailPanel();			
				}
				break;
			// Re-checks the Create limit, because a delete can bring the count back below
			// MAX_CNT_LDAP_ENTRIES.
			case DATA_DELETED:
				if (ldapTable.getRowCount() < MAX_CNT_LDAP_ENTRIES) {
					ldapTaskPanel.setTaskButtonCreate(true);
				} else {
					ldapTaskPanel.setTaskButtonCreate(false);
				}
				// clear pending detail panel of the deleted entry
				if ((detailPanelPending == true) && (idPending == id)) { 
					removeLDAPDetailPanel();							
				}
				return;
			default:
				return;
			}
		// monitor detail data changed:
		// detail panel data have changed: must update detail data
		} else {
			// Monitor mode reacts only to the record shown. New or changed data is fetched again
			// by id and shown in the panel in place; a delete closes the panel.
			if (id == idCurrentMonitorPanel) {
				switch(dataNotificationEnum) {
				case NEW_DATA:
				case DATA_CHANGED:
					LDAPRecord record = ldapDataHandler.getLDAPRecordById(id);
					if (record != null) {
						createLDAPDetailPanel(record, false);
					}	
					break;
				case DATA_DELETED:
					removeLDAPDetailPanel();							
					break;
				}

			} 
		}
		
	}
					
	// LDAP notification thread: we receive here the error messages
	public void processLDAPErrorNotification(int id, DataNotificationEnum dataNotificationEnum, OmiMessage message) {
		// Acts only in config mode, and only when the message carries an errCode attribute.
		String errorCode = message.getAttribVal(attribIds.errCode.name());
		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			if (errorCode != null) {
				// log incoming backend errors
				String xml = message.getXmlString();
				UtilSpy.spyError(SpyIdEnum.GUI, this, xml);
				// A failed create clears the pending flag, so a later NEW_DATA does not close the
				// panel and the entered values stay visible for correction.
				if ((dataNotificationEnum == DataNotificationEnum.NEW_DATA) && (idPending == -1)) {
					detailPanelPending = false;
				}
				
				// make error components
				errorCodes ec       	 = errorCodes.valueOf(errorCode);
				String     badAttribVal  = message.getAttribVal(attribIds.bad.name());
				String     maxLen        = message.getAttribVal(attribIds.maxLen.name());
				// Creates ldapDetailPanel if needed, so the next two calls never see a null field,
				// even when no panel is displayed.
				getLDAPDetailPanel();
				ldapDetailPanel.markErrorComponent(badAttribVal);
				String     errorLabelTxt = ldapDetailPanel.getErrorLabelText(badAttribVal); 
				// The status-bar text is built from the error code, the label of the bad
				// attribute, and the maxLen value from the message.
				String     errorMsg      = UtilErrorHandling.getErrorMessage(ec, errorLabelTxt, maxLen);
				guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, errorMsg);
			}
		} 
	}
	
    private RalvinixSplitPane getLDAPDetailSplitPane() {
    	// Built once: the table pane goes on top, and the bottom starts empty. The split pane
    	// listens to its own resizes so componentResized can place the divider.
    	if (ldapDetailSplitPane == null) {
    		ldapDetailSplitPane = new RalvinixSplitPane();
    		ldapDetailSplitPane.setOrientation(RalvinixSplitPane.VERTICAL_SPLIT);
    		ldapDetailSplitPane.setTopComponent(getLDAPTablePane());
    		ldapDetailSplitPane.setBottomComponent(null);
    		ldapDetailSplitPane.addComponentListener(this);
    	}
        return ldapDetailSplitPane;
    } 

    private JTable getLDAPTable() {
        // Built once over the handler's database. Config mode allows multi-selection and listens
        // for it, while monitor mode limits selection to one row.
        if (ldapTable == null) {
        	ldapTable = new ConfiguratorTable(ldapDataHandler.getDb());
        	ldapTable.registerEventListener(this);
        	if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        		ldapTable.registerMultiSelectListener(this);
        	} else {
        		ldapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	}
        	
        	// columns: order, name, server, search base, active
       		int[] cols = {LDAPRecord.IDX_ORDER, 
              			  LDAPRecord.IDX_NAME, 
              			  LDAPRecord.IDX_SERVER, 
              			  LDAPRecord.IDX_SEARCH_BASE, 
              			  LDAPRecord.IDX_ACTIVE};
       		// Only these five record fields are shown, in this order.
       		ldapTable.setColumnArr(cols, cols.length);
      	    // The two icons are given to the ACTIVE column so it shows an image instead of a raw
      	    // value.
      	    ImageIcon[] icons = new ImageIcon[2];
            icons[0] = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
            icons[1] = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
            ldapTable.setIconArray(LDAPRecord.IDX_ACTIVE, icons);
         }
        return ldapTable;
    } 

    private RalvinixScrollPane getLDAPTablePane() {
    	if (ldapTablePane == null) {
    		// Header texts are set on the handler before the table is built over its database.
    		ldapDataHandler.setTableHeaderText(LDAPRecord.IDX_ORDER,		 	UtilLocale.getString("TXT_ORDER_20"));
    		ldapDataHandler.setTableHeaderText(LDAPRecord.IDX_NAME,		 	UtilLocale.getString("TXT_NAME_20"));
    		ldapDataHandler.setTableHeaderText(LDAPRecord.IDX_SERVER,		UtilLocale.getString("TXT_SERVER_20"));
    		ldapDataHandler.setTableHeaderText(LDAPRecord.IDX_SEARCH_BASE,	UtilLocale.getString("TXT_SEARCH_BASE_20"));
    		ldapDataHandler.setTableHeaderText(LDAPRecord.IDX_ACTIVE,		UtilLocale.getString("TXT_ACTIVE_20"));

    		ldapTablePane = new RalvinixScrollPane(getLDAPTable());
    		// ldapDetailSplitPane is already assigned here, because getLDAPDetailSplitPane sets
    		// the field before calling this method. componentResized recomputes both sizes on
    		// every resize of the split pane.
    		int height = ldapDetailSplitPane.getHeight();
    		ldapTablePane.setMinimumSize(new Dimension(0, height-370));
    		dividerLocation = height-370;
    	}
        return ldapTablePane;
    }

    /**
     * Used by callers that need the panel to exist whether or not it is displayed.
     */
    private RalvinixPanel getLDAPDetailPanel() {
    	if (ldapDetailPanel == null) {
    		ldapDetailPanel = new SysFeatLDAPDetailPanel(guiNavPanelType, guiStatusBar);
    	}
        return ldapDetailPanel;
    }
    
    private RalvinixPanel getLDAPTaskPanel() {
    	if (ldapTaskPanel == null) {
    		ldapTaskPanel = new SysFeatLDAPTaskPanel(guiNavPanelType);
    	}
        return ldapTaskPanel;
    }
    
    // called by table click, config detail menu, pending panel
    public void createLDAPDetailPanel(LDAPRecord record, boolean resetSelection) {
    	// resetSelection clears the table selection before the panel is filled.
    	if (resetSelection == true) {
    		ldapTable.removeRowSelectionAll();
    	} 
    	// Refreshing an open panel in config mode cancels any pending close and clears error marks
    	// and the status bar.
    	if (ldapDetailSplitPane.getBottomComponent() != null) {
        	// detail panel already displayed, just update
        	if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        		detailPanelPending = false;
        		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);	
        		UtilErrorHandling.clearComponents();
        		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Updating LDAP config detail panel");
        	} 
        	dividerLocation = ldapDetailSplitPane.getDividerLocation();
        	if (record == null) {
           		// A null record on an open panel returns it to its default tab.
           		ldapDetailPanel.setDefaultTab();
        	}
    	} else {
        	// detail panel is new, must create it
    		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Creating LDAP config detail panel");
       		// A new panel is attached as the bottom component, linked back to this object, and set
       		// to its default tab.
       		ldapDetailSplitPane.setBottomComponent(getLDAPDetailPanel());
        	ldapDetailPanel.initLDAPMainPanelObject(this); // needs link to LDAPMainPanel
        	ldapDetailPanel.setDefaultTab();
    	}
    	if (record != null) {
    		// Only monitor mode tracks the shown id, which processLDAPDataNotification matches
    		// against incoming ids.
    		if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        		// this is the monitor id of the displayed detail panel
    			idCurrentMonitorPanel = record.id;
        	}
    		// set contents
    		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading LDAP entry["+record.id+"]:");	
    		// Logs every field of the record that is about to be shown.
    		UtilSpy.spyOut(SpyIdEnum.GUI, this,
    				       "  '" + record.order + "','"
    				        	  + record.name + "','"
    				        	  + record.server + "'"
    				        	  + "','"
    			                  + record.port + "'");	
    		UtilSpy.spyOut(SpyIdEnum.GUI, this,
 				       	   "  '" + record.username + "','"
    				          + record.searchBase + "','"
    				          + record.searchType + "'");	
    		UtilSpy.spyOut(SpyIdEnum.GUI, this,
	       				   "  '" + record.displayType + "','"
				                  + record.timeout + "','"
	       				   		  + record.active + "'");	
            ldapDetailPanel.setLDAPRecordDetailData(record);
    	} else {
            ldapDetailPanel.setLDAPRecordDetailData(null);    			
    	}
    	// Restores the remembered divider position, then validate re-lays out the split pane after
    	// the bottom component changed.
    	ldapDetailSplitPane.setDividerLocation(dividerLocation);
    	ldapDetailSplitPane.validate();
    	// Configure stays off while a panel is shown; removeLDAPDetailPanel turns it back on.
    	ldapTaskPanel.setTaskButtonConfigureShow(false);
    }
     
    public void removeLDAPDetailPanel() {
    	if (ldapDetailSplitPane.getBottomComponent() != null) {
    		// Config mode resets the pending state and error marks, while monitor mode drops the
    		// tracked id so later notifications for it are ignored.
    		if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
    			// clear pending and error components
        		detailPanelPending = false;
        		idPending      = -1;
        		UtilErrorHandling.clearComponents();
        		guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);	
        		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Removing LDAP config detail panel");
    		} else {
    			idCurrentMonitorPanel = -1;
        		UtilSpy.spyOut(SpyIdEnum.GUI, this, "Removing LDAP monitor detail panel");
    		}
    		// remember divider location and remove the detail panel
    		dividerLocation = ldapDetailSplitPane.getDividerLocation();
    		ldapDetailSplitPane.setBottomComponent(null);
    		// Configure comes back only if exactly one row is still selected.
    		if (ldapTable.getSelectedRowCount() == 1) {
    			ldapTaskPanel.setTaskButtonConfigureShow(true);
    		}
    	} else {
    		// Calling this with no panel open changes nothing and only logs an error.
    		UtilSpy.spyError(SpyIdEnum.GUI, this, "Tried to remove LDAP detail panel, but there is none");
    	}
    }
    
    // called by LDAP task panel
    public void createLDAPRecord() {
    	// Reads the edited values from the detail panel; a null result means there is nothing to
    	// send.
    	LDAPRecord record = ldapDetailPanel.getLDAPRecordDetailData();
    	if (record == null) { return; }
    	
    	// for a create there is no id
    	pendingRemoveDetailPanel(-1);	
    	// set contents
    	UtilSpy.spyOut(SpyIdEnum.GUI, this, "Creating LDAP record:");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
					    "  '" + record.order + "','"
					        	  + record.name + "','"
					        	  + record.server + "'"
					        	  + "','"
				                  + record.port + "'");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
				       	   "  '" + record.username + "','"
					          + record.searchBase + "','"
					          + record.searchType + "'");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
			       		   "  '" + record.displayType + "','"
				                  + record.timeout + "','"
			       				  + record.active + "'");	
    	// Sends the create; the resulting NEW_DATA notification closes the panel through the
    	// idPending == -1 branch.
    	ldapDataHandler.sendCreateLDAP(record);
 	}
    
    // called by LDAP task panel 
    public void changeLDAPRecord() {
    	LDAPRecord record = ldapDetailPanel.getLDAPRecordDetailData();
    	if (record == null) { return; }
    	
    	// Marks this record's id, so only the DATA_CHANGED for this record closes the panel.
    	pendingRemoveDetailPanel(record.id);
    	UtilSpy.spyOut(SpyIdEnum.GUI, this, "Changing LDAP record["+record.id+"]:");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
					   "  '" + record.order + "','"
			                  + record.name + "','"
			                  + record.server + "'"
			                  + "','"
		                      + record.port + "'");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
				       "  '" + record.username + "','"
					          + record.searchBase + "','"
					          + record.searchType + "'");	
		UtilSpy.spyOut(SpyIdEnum.GUI, this,
			           "  '" + record.displayType + "','"
				              + record.timeout + "','"
			       			  + record.active + "'");	
    	ldapDataHandler.sendSetLDAP(record);	
    }
   
    // called by LDAP task panel
 	public void deleteLDAPRecords() {
		// Does nothing unless at least one row is selected.
		if (ldapTable.getSelectedRowCount() > 0) {
	        Object[] options = { UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL") };
	        // The buttons are OK and Cancel, with Cancel as default. showOptionDialog returns the
	        // index of the button pressed, so OK gives 0, which equals YES_OPTION; closing the
	        // dialog gives -1.
	        int choice = JOptionPane.showOptionDialog  (this, UtilLocale.getString("TXT_DELETE_SELECTED_LDAP_ENTRIES_?"),
				                               			UtilLocale.getString("TXT_DELETE"),
				                               			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				                               			null, options, options[1]);
	        if (choice == JOptionPane.YES_OPTION) {
	            LDAPRecord record;
	            // get the selected rows
	            int[] selectedRows = ldapTable.getSelectedRows();
	            // for all selected rows
	            for (int i = 0; i < selectedRows.length; i++) {
	            	// Each view row is converted to its model index before the record lookup, as
	            	// in configureShowLDAPRecord.
	            	int modelIndex = ldapTable.convertRowIndexToModel(selectedRows[i]);
	            	record = ldapDataHandler.getLDAPRecordByTableIdx(modelIndex);
	            	UtilSpy.spyOut(SpyIdEnum.GUI, this, "Deleting LDAP record["+record.id+"]");	
	            	ldapDataHandler.sendDeleteLDAP(record.id);
	            	
	            	// if we are in detail mode, set detail panel pending
	            	if (((ldapDetailSplitPane.getBottomComponent() != null)) &&
	            	    (ldapDetailPanel.getSelectedLDAPRecord() == record.id)){
	            		detailPanelPending = true;
	            		idPending = record.id;
	            	}
	            }
	        }
		}
	}
	
 	/**
 	 * Sets the flag together with the id so the two always match: -1 for a create, the record id
 	 * for a change.
 	 */
 	public void pendingRemoveDetailPanel(int id) {
		 detailPanelPending	= true;
		 idPending   		= id;
 	}
 	
	/**
	 * Only resizes matter; the other ComponentListener callbacks do nothing.
	 */
	public void componentHidden(ComponentEvent e)  {}
	public void componentMoved(ComponentEvent e)   {}
	public void componentResized(ComponentEvent e) {
		// Reacts only to resizes of the split pane itself.
		if (!(e.getComponent().equals(ldapDetailSplitPane))) return;
		int height = ldapDetailSplitPane.getHeight();
		// Below 740 px the divider goes to the middle; otherwise the bottom gets 370 px. For
		// example, a height of 600 puts it at 300, and a height of 1000 puts it at 630.
		if (height < 740) {
			ldapDetailSplitPane.setDividerLocation(height / 2);
		} else {
			ldapDetailSplitPane.setDividerLocation(height-370);
		}
		// Stores the position actually applied, which createLDAPDetailPanel then restores.
		dividerLocation = ldapDetailSplitPane.getDividerLocation();
		// set min size of table
		ldapTablePane.setMinimumSize(new Dimension(0, height-370));
	}
	public void componentShown(ComponentEvent e)   {}
}
