/*
 * Shows the corporate directory entries in a table, with a task panel on the right and, on demand,
 * a detail panel in the lower half of a vertical split. Table clicks, selection changes and double
 * clicks open, refresh or close the detail panel and switch task buttons on or off. Create, change
 * and delete requests read the detail panel's data and pass it to the data handler. Each create or
 * change, and each delete of the record being shown, first marks the detail panel as pending with
 * a record id, and the answer arrives later through processCorpDirDataNotification or
 * processCorpDirErrorNotification. In config mode the table allows multi-selection and deletes,
 * while in other modes it allows single selection and the detail panel follows the one record
 * being shown.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogActionEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogMessageTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog.GuiUtilDialogOptionTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CorpDirDataHandler;
import com.ralvinix.omilib.CorpDirDataHandler.CorpDirRecord;
import com.ralvinix.omilib.CorpDirDataHandler.CorpDirTypeType;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.LDAPDataHandler.LDAPRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilib.XMLApplicationHandler.XMLApplRec;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTable.MultiSelectionNotificationInterface;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Acts as its own listener for data-handler notifications, table events, resizes of the split pane
 * and, in config mode only, multi-selection changes; it registers itself with each of these
 * sources during construction.
 */
public class SysFeatCorpDirMainPanel extends RalvinixPanel  implements  CorpDirDataHandler.CorpDirDataNotificationInterface,
ConfiguratorTableEventInterface, ComponentListener, MultiSelectionNotificationInterface {
private static final long  serialVersionUID    = 1L;

private CorpDirDataHandler corpDirDataHandler   = null;
private ConfiguratorTable  corpDirTable         = null;
private OmiManagement      omiManagement        = null;
private GuiMain            guiMain              = null;

private RalvinixSplitPane       corpDirDetailSplitPanel = null;
private RalvinixScrollPane      corpDirTablePanel       = null;
private SysFeatCorpDirDetailPanel corpDirDetailPanel      = null;
private SysFeatCorpDirTaskPanel   corpDirTaskPanel        = null;
/**
 * Decides between config and monitor behaviour in nearly every method, so it must be set before
 * initialize runs.
 */
private GuiMain.GuiNavPanelTypeEnum    guiNavPanelType         = null;

/**
 * Set by pendingRemoveDetailPanel when a request is sent; while true, the next data notification
 * that matches idPending closes the detail panel.
 */
private boolean               detailPanelPending      = false;
/**
 * Corp dir id whose notification should close the detail panel; -1 marks a pending create, whose
 * new id is not known in advance.
 */
private int                   idPending               = -1;
/**
 * Outside config mode, the id of the record shown in the detail panel, or -1 when none is shown;
 * notifications for any other id are ignored.
 */
private int                   idCurrentMonitorPanel   = -1;
/**
 * Divider position saved before the bottom component is replaced or removed, and restored when a
 * detail panel is shown again.
 */
private int                   dividerLocation         = 0;


public SysFeatCorpDirMainPanel(GuiMain.GuiNavPanelTypeEnum    menuType, 
                               CorpDirDataHandler corpDirDataHandler,
                               OmiManagement      omiManagement) {
 this.guiMain            = GuiMain.getGuiMainObject();
 this.guiNavPanelType    = menuType;
 this.corpDirDataHandler = corpDirDataHandler;
 this.omiManagement      = omiManagement;
 // The panel registers for notifications before any part of its UI exists.
 this.corpDirDataHandler.registerDataNotificationListener(this);
 // Must run after the fields above are assigned, because the lazy getters read guiNavPanelType and
 // corpDirDataHandler.
 initialize();
}

private void initialize() {
 this.setLayout(new BorderLayout());
 this.add(getCorpDirSplitPanel(), BorderLayout.CENTER);
 this.add(getCorpDirTaskPanel(),  BorderLayout.EAST);
 // The task panel gets its back-reference only after getCorpDirTaskPanel on the line before has
 // created it.
 this.corpDirTaskPanel.initCorpDirMainPanelObject(this);
}

/**
 * Builds the split pane lazily and leaves its bottom empty until createCorpDirDetailPanel attaches
 * the detail panel.
 */
private RalvinixSplitPane getCorpDirSplitPanel() {
 if (corpDirDetailSplitPanel == null) {
  corpDirDetailSplitPanel = new RalvinixSplitPane();
  corpDirDetailSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
  // The field must already be assigned at this point, because getCorpTablePanel reads the split
  // pane's height.
  corpDirDetailSplitPanel.setTopComponent(getCorpTablePanel());
  corpDirDetailSplitPanel.setBottomComponent(null);
  // Through this listener, componentResized repositions the divider whenever the split pane
  // changes size.
  corpDirDetailSplitPanel.addComponentListener(this);
 }
 return corpDirDetailSplitPanel;
}

private RalvinixPanel getCorpDirTaskPanel() {
 if (corpDirTaskPanel == null) {
  corpDirTaskPanel = new SysFeatCorpDirTaskPanel(guiNavPanelType);
 }
 return corpDirTaskPanel;
}

private RalvinixScrollPane getCorpTablePanel() {
 if (corpDirTablePanel == null) {
  corpDirDataHandler.setTableHeaderText(CorpDirRecord.IDX_ORDER, UtilLocale.getString("TXT_ORDER_20")); 
  corpDirDataHandler.setTableHeaderText(CorpDirRecord.IDX_NAME, UtilLocale.getString("TXT_NAME_20"));  
  corpDirDataHandler.setTableHeaderText(CorpDirRecord.IDX_SERVER, UtilLocale.getString("TXT_SERVER_20")); 
  corpDirDataHandler.setTableHeaderText(CorpDirRecord.IDX_TYPE, UtilLocale.getString("TXT_TYPE_20")); 
  corpDirDataHandler.setTableHeaderText(CorpDirRecord.IDX_ACTIVE, UtilLocale.getString("TXT_ACTIVE_20"));
  corpDirTablePanel = new RalvinixScrollPane(getCorpDirTable());
  // leave 420 pixels below the table for the detail panel
  int tmp = corpDirDetailSplitPanel.getHeight();
  // The split pane has not been laid out yet, so its height here is 0; componentResized replaces
  // both values once the pane gets a real size.
  corpDirTablePanel.setMinimumSize(new Dimension(0, tmp - 420));
  dividerLocation = tmp - 420;
 }
 return corpDirTablePanel;
}

private JTable getCorpDirTable() {
 if (corpDirTable == null) {
  // The table shows the handler's data and sends its events back to the processTable methods
  // below.
  corpDirTable = new ConfiguratorTable(corpDirDataHandler.getDb());
  corpDirTable.registerEventListener(this);
  // Only config mode reports multi-selections, through processMultiSelectionChanged; other modes
  // restrict the table to a single row.
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
   corpDirTable.registerMultiSelectListener(this);
  } else {
   corpDirTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  } 
  // column order: order, type, active, name, server
  int[] tmp = new int[] { CorpDirRecord.IDX_ORDER, CorpDirRecord.IDX_TYPE, CorpDirRecord.IDX_ACTIVE, CorpDirRecord.IDX_NAME, CorpDirRecord.IDX_SERVER };                     
  corpDirTable.setColumnArr(tmp, tmp.length);
  // The active column is drawn with inactive and active icons instead of plain values.
  corpDirTable.setIconArray(CorpDirRecord.IDX_ACTIVE, GuiUtilIcon.getIconArrayInactiveActive());
 }
 return corpDirTable;
}

/**
 * Opens the detail panel for the selected row. The view index is converted to a model index
 * because the table's display order can differ from the data order. Nothing happens when no row is
 * selected or no record is found.
 */
public void configureShowCorpDirRecord() {
 int selectedRow = corpDirTable.getSelectedRow();
 if (selectedRow >=0) {
  int modelRow=corpDirTable.convertRowIndexToModel(selectedRow);
  CorpDirDataHandler.CorpDirRecord rowRecord = corpDirDataHandler.getCorpDirRecordByTableIdx(modelRow);
  if (rowRecord!=null) {
   createCorpDirDetailPanel(rowRecord, false);
  }
 }
}

private RalvinixPanel getCorpDirDetailPanel() {
 if (corpDirDetailPanel == null) {
  corpDirDetailPanel = new SysFeatCorpDirDetailPanel(guiNavPanelType,corpDirDataHandler);
 }
 return corpDirDetailPanel;
}

/**
 * Reuses the detail panel if it is already shown, or attaches the lazily built one. It then fills
 * the panel with the record, or clears it when the record is null, restores the divider and
 * disables the configure-show button.
 */
public void createCorpDirDetailPanel(CorpDirRecord corpDirRecord, boolean initSelection) {
 if (initSelection) {
  // With initSelection set, the table selection is cleared before the panel is filled.
  corpDirTable.removeRowSelectionAll();
 }
 
 if (corpDirDetailSplitPanel.getBottomComponent() != null) {
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
   // Reusing the panel for another record drops any pending close, so a late notification from an
   // earlier request cannot close the panel that now shows different data.
   detailPanelPending = false;
   UtilErrorHandling.clearComponents();
   UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Updating corp dir config detail panel");
  } 
  // Saved here so that the setDividerLocation call below keeps the user's divider position when
  // the panel is refreshed.
  dividerLocation = corpDirDetailSplitPanel.getDividerLocation();
  
  // Only a null record resets the panel to its default tab; refreshing with a record keeps the
  // current tab.
  if (corpDirRecord==null) {
   corpDirDetailPanel.setDefaultTab();
  }
  
 } else {
  
  UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Creating corp dir config detail panel");
  corpDirDetailSplitPanel.setBottomComponent(getCorpDirDetailPanel());
  corpDirDetailPanel.initCorpDirMainPanelObject(this);
  corpDirDetailPanel.setDefaultTab();
 }
 // Detail data update
 if (corpDirRecord != null) {
  if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
   // Tracks the record shown in monitor mode; for example, showing record 7 makes later
   // notifications for id 7 refresh the panel.
   idCurrentMonitorPanel = corpDirRecord.id;
  }
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Reading corp dir entry[" + corpDirRecord.id + "]:");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + corpDirRecord.order + "','" + corpDirRecord.name + "','" + corpDirRecord.server+ "'");
  corpDirDetailPanel.setCorpDirRecordDetailData(corpDirRecord);
 } else {
  corpDirDetailPanel.setCorpDirRecordDetailData(null);
 }
 corpDirDetailSplitPanel.setDividerLocation(dividerLocation);
 corpDirDetailSplitPanel.validate();
 
 // The configure-show button stays off while a detail panel is visible; removeCorpDirDetailPanel
 // switches it back on when exactly one row is selected.
 corpDirTaskPanel.setTaskButtonConfigureShow(false);
}

/**
 * Clears the pending state in config mode or the tracked record in other modes, saves the divider
 * and removes the bottom component. If no panel is shown, it only logs an error.
 */
public void removeCorpDirDetailPanel() {
 if (corpDirDetailSplitPanel.getBottomComponent() != null) {
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
   detailPanelPending = false;
   idPending = -1;
   UtilErrorHandling.clearComponents();
   UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Removing corp dir config detail panel");
  } else {
   idCurrentMonitorPanel = -1;
   UtilSpy.spyOut(SpyIdEnum.GUI_GEN_INFO, this, "Removing corp dir monitor detail panel");
  }
  dividerLocation = corpDirDetailSplitPanel.getDividerLocation();
  corpDirDetailSplitPanel.setBottomComponent(null);
  if (corpDirTable.getSelectedRowCount()==1) { 
   corpDirTaskPanel.setTaskButtonConfigureShow(true);
  }
 } else {
  UtilSpy.spyError(SpyIdEnum.GUI_GEN_INFO, this, "Tried to remove corp dir detail panel, but there is none");
 }
}

/**
 * Sends the detail panel's data as a new LDAP or XML application entry, depending on the runtime
 * type of the data; null data sends nothing.
 */
public void createCorpDirRecord() {
 Object o = corpDirDetailPanel.getCorpDirRecordDetailData();
 if (o == null) {return;} 
 // A create is marked pending with -1 because the new entry's id is unknown; the next NEW_DATA
 // notification closes the panel.
 pendingRemoveDetailPanel(-1);
 if (o instanceof LDAPRecord) {
  LDAPRecord rec = (LDAPRecord) o;
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Creating (corp dir) LDAP record:");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.order + "','" + rec.name + "','" + rec.server + "'" + "','" + rec +"'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.username + "','" + rec.searchBase + "','" + rec.searchType + "'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.displayType + "','" + rec.timeout + "','" + rec.active + "'");
  corpDirDataHandler.sendCreateLDAP(rec);
 } else if (o instanceof XMLApplRec) {
  XMLApplRec rec = (XMLApplRec) o;
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Creating (corp dir) XML appl record:");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " +  rec.enable + ",'" + rec.type.name() + ",'" + rec.name + "'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " +  rec.url.protocol + ",'" + rec.url.host + "','" + rec.url.username + "'");
  // The password is never logged; a mask appears only when the password was changed.
  if (rec.url.passwordChanged) {
   UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '********'");
  }
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.url.path + "'");
  corpDirDataHandler.sendCreateXMLAppl(rec);
 } else {
  UtilSpy.spyError(SpyIdEnum.GUI_MSG,  this, "createCorpDirRecord returns invalid object");
 }
}

/**
 * Sends the edited LDAP or XML application entry as a change request.
 */
public void changeCorpDirRecord() {
 Object o = corpDirDetailPanel.getCorpDirRecordDetailData();
 if (o == null) {return;} 
 if (o instanceof LDAPRecord) {
  LDAPRecord rec = (LDAPRecord) o;
  // The LDAP id is translated to its corp dir id, because processCorpDirDataNotification compares
  // idPending with corp dir ids.
  pendingRemoveDetailPanel(corpDirDataHandler.getCorpDirIdByLDAPId(rec.id));
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing LDAP record[" + rec.id  + "]:");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.order + "','" + rec.name + "','" + rec.server + "'" + "','" + rec.port+"'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.username + "','" + rec.searchBase + "','" + rec.searchType + "'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.displayType + "','" + rec.timeout + "','" + rec.active + "'");
  corpDirDataHandler.sendSetLDAP(rec);
 } else if (o instanceof XMLApplRec) {
  XMLApplRec rec = (XMLApplRec) o;
  pendingRemoveDetailPanel(corpDirDataHandler.getCorpDirIdByXMLId(rec.id));
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Changing (corp dir) XML application[" + rec.id + "]:");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " +  rec.enable + ",'" + rec.type.name() + ",'" + rec.name + "'");
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  " +  rec.url.protocol + ",'" + rec.url.host + "','" + rec.url.username + "'");
  if (rec.url.passwordChanged) {
   UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '********'");
  }
  UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "  '" + rec.url.path + "'");
  corpDirDataHandler.sendSetXMLAppl(rec);
 } else {
  UtilSpy.spyError(SpyIdEnum.GUI_MSG,  this, "changeCorpDirRecord returns invalid object");
 }
}

/**
 * After a yes in the confirmation dialog, sends one delete per selected row, using the entry's
 * related id and choosing LDAP or XML by its type.
 */
public void deleteCorpDirRecords() {
  if (corpDirTable.getSelectedRowCount() >0) {
   GuiUtilDialog gud = new GuiUtilDialog(guiMain, GuiUtilDialogMessageTypeEnum.MessageWarning,
                                         GuiUtilDialogOptionTypeEnum.OptionYesNo,
                                         UtilLocale.getString("TXT_DELETE_SELECTED_DIRECTORY_ENTRIES_?"),
                                         omiManagement);
   if (gud.getAction() == GuiUtilDialogActionEnum.ActionYes) {
    int selectedRows[] = corpDirTable.getSelectedRows();
    CorpDirRecord rowRecord;
    for (int i = 0; i < selectedRows.length; i++) {
     int modelRow=corpDirTable.convertRowIndexToModel(selectedRows[i]);
     rowRecord = corpDirDataHandler.getCorpDirRecordByTableIdx(modelRow);
     UtilSpy.spyOut(SpyIdEnum.GUI_DB, this, "Deleting corp dir record[" + rowRecord.id + "]");
     // Every type other than LDAP is deleted as an XML application.
     if (rowRecord.type == CorpDirTypeType.LDAP) {
      corpDirDataHandler.sendDeleteLDAP(rowRecord.relatedId);
     } else {
      corpDirDataHandler.sendDeleteXMLAppl(rowRecord.relatedId);
     }
     if (corpDirDetailSplitPanel.getBottomComponent() != null) {
      // If the open detail panel shows a record being deleted, its close is deferred until the
      // DATA_DELETED notification for that id arrives.
      if (corpDirDetailPanel.getSelectedCorpDirRecord() == rowRecord.id) {
       pendingRemoveDetailPanel(rowRecord.id);
      }
     }
    }
   }
  }
}

/**
 * Only records the pending state; the actual close happens in processCorpDirDataNotification. The
 * parameter shadows the field, which is why this is used.
 */
public void pendingRemoveDetailPanel(int idPending) {
  detailPanelPending = true;
  this.idPending     = idPending;
}

public void componentHidden(ComponentEvent arg0) {
}

public void componentMoved(ComponentEvent arg0) {  
}

/**
 * Keeps 420 pixels for the detail panel when the split pane is 840 or taller, and otherwise splits
 * it evenly. For example, a height of 1000 gives a divider at 580, and a height of 600 gives a
 * divider at 300. The table's minimum height becomes the height minus 420.
 */
public void componentResized(ComponentEvent arg0) {
 // Events from other components are ignored; the listener is added only to the split pane.
 if (!arg0.getComponent().equals(corpDirDetailSplitPanel)) {return;}
 // split in half when there is not enough room for a 420 pixel detail panel
 int tmp = corpDirDetailSplitPanel.getHeight();
 if (tmp < 840) {
  corpDirDetailSplitPanel.setDividerLocation(tmp / 2);
 } else {
  corpDirDetailSplitPanel.setDividerLocation(tmp - 420);
 }
 dividerLocation = corpDirDetailSplitPanel.getDividerLocation();
 corpDirTablePanel.setMinimumSize(new Dimension(0, tmp - 420));
}

public void componentShown(ComponentEvent arg0) {
}

public void processTableMouseClick(DataRecord rec) {
 processTableEvent(rec);
}

/**
 * A double click opens the detail panel even when it is closed, whereas a click only refreshes a
 * panel that is already open.
 */
public void processTableMouseDoubleClick(DataRecord rec) {
  createCorpDirDetailPanel((CorpDirRecord)rec, false);
}

public void processTableSelectionChanged(DataRecord rec) {
 processTableEvent(rec);
}

/**
 * When the detail panel is open, it follows the clicked record, or closes when the record is null.
 * Otherwise, configure-show is enabled only for exactly one selected row. In config mode, delete
 * is enabled whenever at least one row is selected.
 */
private void processTableEvent(DataRecord dataRecord) {
 int cnt = corpDirTable.getSelectedRowCount();
 
 if (corpDirDetailSplitPanel.getBottomComponent() != null) {
  if (dataRecord != null) {
   createCorpDirDetailPanel((CorpDirRecord)dataRecord, false);
   
  } else {
   removeCorpDirDetailPanel();
  }
 } else if (cnt==1) {
  corpDirTaskPanel.setTaskButtonConfigureShow(true);
 } else {
  corpDirTaskPanel.setTaskButtonConfigureShow(false);  
 }

 if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
  if (cnt >= 1) {
   corpDirTaskPanel.setTaskButtonDelete(true);
  } else {
   corpDirTaskPanel.setTaskButtonDelete(false);
  }
 }
}

/**
 * Closes the detail panel once more than one row is selected, and always disables configure-show,
 * since one panel cannot show several records.
 */
public void processMultiSelectionChanged(DataRecord[] multiDataRecord) {
 if (corpDirDetailSplitPanel.getBottomComponent() != null) {
  if (corpDirTable.getSelectedRowCount() > 1) {
   removeCorpDirDetailPanel();
  } 
 }
 corpDirTaskPanel.setTaskButtonConfigureShow(false);
}

/**
 * In config mode, notifications update the create button and close a pending detail panel. In
 * other modes they refresh or close the panel for the tracked record only.
 */
public void processCorpDirDataNotification(int id, DataNotificationEnum dne) {
 UtilSpy.spyOut(SpyIdEnum.GUI_MSG,  this, "Corp dir data notification: " + dne.toString() + "," + id);

 if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
  switch(dne) {
   case NEW_DATA:
    // at most 5 corp dir entries can be created
    if (corpDirTable.getRowCount() < 5) {
     corpDirTaskPanel.setTaskButtonCreate(true);
    } else {
     corpDirTaskPanel.setTaskButtonCreate(false);
    }
    // falls through
   case DATA_CHANGED:
    // NEW_DATA closes a pending create's panel whatever the id, because a create marks itself
    // pending with -1 and the new record's id is not known beforehand. DATA_CHANGED closes it
    // only when the id matches the record that was sent.
    if (detailPanelPending && ((dne == DataNotificationEnum.NEW_DATA && idPending == -1) || (dne == DataNotificationEnum.DATA_CHANGED && idPending == id))) {
     removeCorpDirDetailPanel();
    } 
    return;
   // Deleting a row recomputes the five-entry limit for the create button; a pending delete from
   // deleteCorpDirRecords closes the panel when the ids match.
   case DATA_DELETED:
    if (corpDirTable.getRowCount() < 5) {
     corpDirTaskPanel.setTaskButtonCreate(true);
    } else {
     corpDirTaskPanel.setTaskButtonCreate(false);
    }
    if (detailPanelPending && idPending == id) {
     removeCorpDirDetailPanel();
    } 
    return;
  }
 } else {
  // With no record tracked (-1), no real id matches, so the notification is ignored.
  if (id != idCurrentMonitorPanel) {
   return;
  }
  switch(dne) {
   case DATA_CHANGED:
   case NEW_DATA:
    // The record is read again by id; if it cannot be found, the panel keeps its current content.
    CorpDirRecord corpDirRecord = corpDirDataHandler.getCorpDirRecordById(id);
    if (corpDirRecord!=null) {
     createCorpDirDetailPanel(corpDirRecord, false);
    }
    break;
    
   case DATA_DELETED:
    removeCorpDirDetailPanel();
    break;
  }
 }
}


/**
 * Shows the handler's error in the info console and, when the bad attribute names a field, marks
 * that field in the detail panel. It does nothing without an error code, in monitor mode, or if a
 * detail panel was never created.
 */
public void processCorpDirErrorNotification(int id, DataNotificationEnum dne, OmiMessage omiMessage) {
 String errCodeStr   = omiMessage.getAttribVal(attribIds.errCode.name());
 String badStr       = omiMessage.getAttribVal(attribIds.bad.name());
 String maxLenStr    = omiMessage.getAttribVal(attribIds.maxLen.name());

 if (errCodeStr==null) {return;}
 if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {return;}
 if (corpDirDetailPanel == null) {return;}
 
 UtilSpy.spyError(SpyIdEnum.GUI_MSG,  this, "Corp dir error notification: " + dne.toString() + ",id=" 
                  + id + ",errCode=" +errCodeStr+",bad="+badStr+",maxLen="+maxLenStr);
 
 errorCodes errCode=null;
 try {
  // An error code that is not a constant of errorCodes throws IllegalArgumentException, which is
  // caught; a generic error text is then shown.
  errCode = errorCodes.valueOf(errCodeStr);
 } catch (IllegalArgumentException iae) {
  errCode = null;
  UtilSpy.spyError(SpyIdEnum.GUI_MSG,  this, "Corp dir error notification: Unknown errorCode=" + errCodeStr);
 }

 String errLabelText;
 switch(dne) {
  case DATA_CHANGED:
  case NEW_DATA:
   // A failed create clears the pending flag, so the next NEW_DATA does not close the panel that
   // still holds the rejected input.
   if (dne == DataNotificationEnum.NEW_DATA && idPending == -1) {
    detailPanelPending = false;
   }
   if (errCode!=null) {
    errLabelText = null;
    // The detail panel turns the bad field name into its label text, so the error message can name
    // the field.
    if (badStr!=null) {
     errLabelText=corpDirDetailPanel.getErrorLabelText(badStr);
    }
    GuiInfoConsole.showError(UtilErrorHandling.getErrorMessage(errCode, errLabelText, maxLenStr));
   } else {
    GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));
   }
   if (badStr!=null) {
    corpDirDetailPanel.markErrorComponent(badStr);
   }
   break;
   
  // Delete errors carry no field context, so the message is built without a label or maximum
  // length.
  case DATA_DELETED:
   if (errCode!=null) {
    GuiInfoConsole.showError(UtilErrorHandling.getErrorMessage(errCode, null, null));
   } else {
    GuiInfoConsole.showError(UtilLocale.getString("TXT_UNKNOWN_ERROR"));   
   }
   break;
   
  default:
 }
}
}
