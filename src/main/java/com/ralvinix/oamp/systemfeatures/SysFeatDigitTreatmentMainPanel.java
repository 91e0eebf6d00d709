/*
 * Shows digit treatment records in a table above a detail editor in a vertical split pane, with a
 * task button panel on the east side. The panel listens to the handler's data and error
 * notifications: a bulk-ready or delete-all event switches table access on or off, and
 * single-record events open, refresh or close the detail editor. In config mode, create, change
 * and delete requests mark the editor as pending, and the matching notification from the handler
 * closes it. In other modes, the editor follows the record id it currently shows. Table clicks and
 * selection changes go through processTableEvent, while the task and detail panels call the public
 * methods back once they have been handed this object.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.DigitTreatmentHandlerExpanded;
import com.ralvinix.omilib.DigitTreatmentHandlerExpanded.DigitTreatment;
import com.ralvinix.omilib.DigitTreatmentHandlerExpanded.DigitTreatmentDataNotificationInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilib.SiteDataHandler;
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
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Acts as the listener for the handler's notifications, the table's events, multi-selection
 * changes and resizes of its own split pane, so all state changes for this view run through this
 * one object.
 */
public class SysFeatDigitTreatmentMainPanel extends RalvinixPanel implements DigitTreatmentDataNotificationInterface,ConfiguratorTableEventInterface,MultiSelectionNotificationInterface,ComponentListener
{
 private static final long serialVersionUID = 1L;
 private GuiStatusBar guiStatusBar = null;
 private SysFeatDigitTreatmentTaskPanel taskPanel = null;
 private SysFeatDigitTreatmentDetailPanel detailPanel = null;
 private RalvinixSplitPane detailSplitPane = null;
 private RalvinixScrollPane tablePane = null;
 private ConfiguratorTable table = null;
 private DigitTreatmentHandlerExpanded digitTreatmentHandler = null;
 private GuiNavPanelTypeEnum guiNavPanelType = null;
 /**
  * Divider position that is saved before the editor is removed or replaced, and restored when an
  * editor is shown again.
  */
 private int dividerLocation = 0 ;
 /**
  * Id of the record shown in non-config mode, or -1 when no editor is shown; only notifications
  * for this id affect the editor.
  */
 private int idCurrentMonitorPanel = -1;
 /**
  * Id whose confirmation closes a pending editor; -1 means a create is awaited, so any NEW_DATA
  * matches.
  */
 private int idPending = -1;
 /**
  * Set while a create, change or delete request is outstanding; cleared on removal, on reuse of
  * the editor, or when a create fails.
  */
 private boolean detailPanelPending = false;
 /**
  * Only set by the second constructor; getDetailPanel passes it to the config detail panel when
  * present.
  */
 private SiteDataHandler siteDataHandler = null;

 public SysFeatDigitTreatmentMainPanel(GuiNavPanelTypeEnum guiNavPanelType,DigitTreatmentHandlerExpanded digitTreatmentHandler,GuiStatusBar guiStatusBar)
 {
  this.digitTreatmentHandler = digitTreatmentHandler;
  this.guiNavPanelType = guiNavPanelType;
  this.guiStatusBar = guiStatusBar;
  this.digitTreatmentHandler.registerDataNotificationListener(this);
  initialize();
 }

 /**
  * Same as the first constructor, but keeps a site data handler for the config detail editor.
  */
 public SysFeatDigitTreatmentMainPanel(GuiNavPanelTypeEnum guiNavPanelType,DigitTreatmentHandlerExpanded digitTreatmentHandler,GuiStatusBar guiStatusBar,SiteDataHandler siteDataHandler)
 {
  this.digitTreatmentHandler = digitTreatmentHandler;
  this.guiNavPanelType = guiNavPanelType;
  this.guiStatusBar = guiStatusBar;
  this.siteDataHandler = siteDataHandler;
  this.digitTreatmentHandler.registerDataNotificationListener(this);
  initialize();
 }

 /**
  * getTaskPanel must run before the last line, because that line uses the taskPanel field which
  * getTaskPanel assigns.
  */
 private void initialize()
 {
  setLayout(new BorderLayout());
  add(getDetailSplitPane(), BorderLayout.CENTER);
  add(getTaskPanel(), BorderLayout.EAST);
  taskPanel.initDigitTreatmentMainPanelObject(this);
 }

 /**
  * Bulk events are handled in every mode; single-record events either settle a pending config
  * request or refresh the monitor editor.
  */
 public void processDataNotification(int id,DataNotificationEnum dataNotification)
 {
  switch (dataNotification)
  {
   case DATA_DELETED_ALL:
    disableTableAccess();
    break;
   case DATA_BULK_READY:
    enableTableAccess();
    break;
   default:
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
     switch (dataNotification)
     {
      case NEW_DATA:
      case DATA_CHANGED:
       if (detailPanelPending == true)
       {
        // After a create, idPending is -1, so the next NEW_DATA closes the editor; after changing
        // record 7, only DATA_CHANGED for id 7 does.
        if (((dataNotification == DataNotificationEnum.NEW_DATA) && (idPending == -1)) || ((dataNotification == DataNotificationEnum.DATA_CHANGED) && (idPending == id)))
         removeDetailPanel();
       }
       break;
      case DATA_DELETED:
       if ((detailPanelPending == true) && (idPending == id))
        removeDetailPanel();
       break;
     }
    }
    else
    {
     // In monitor mode, events for records other than the one shown are ignored, and a change
     // re-reads the record so the editor shows the new values.
     if (id == idCurrentMonitorPanel)
     {
      switch (dataNotification)
      {
       case NEW_DATA:
       case DATA_CHANGED:
        DigitTreatment digitTreatment = digitTreatmentHandler.getDigitTreatmentByDigitTreatmentId(id);
        if (digitTreatment != null)
         createDetailPanel(digitTreatment,false);
        break;
       case DATA_DELETED:
        removeDetailPanel();
        break;
      }
     }
    }
    break;
  }
 }

 /**
  * Handles failures only in config mode and only when the message carries an error code; the
  * failing field is marked in the editor and the localized text goes to the status bar.
  */
 public void processErrorNotification(int id,DataNotificationEnum dataNotification,OmiMessage omiMessage)
 {
  String errAttrValue = omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name());
  if ((guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) && (errAttrValue != null))
  {
   String omiMessageText = omiMessage.getXmlString();
   UtilSpy.spyError(SpyIdEnum.GUI,this,omiMessageText);
   // A failed create drops the pending flag, so a later NEW_DATA will not close the editor that
   // still holds the rejected input.
   if ((dataNotification == DataNotificationEnum.NEW_DATA) && (idPending == -1))
    detailPanelPending = false;
   // Enum valueOf throws IllegalArgumentException if the attribute text is not the name of an
   // errorCodes constant.
   errorCodes errorCode = OmiMessage.errorCodes.valueOf(errAttrValue);
   String badAttr = omiMessage.getAttribVal(OmiMessage.attribIds.bad.name());
   String maxLen = omiMessage.getAttribVal(OmiMessage.attribIds.maxLen.name());
   String errorLabelText = null;
   // Without an editor, no field is marked and the error message is built with a null label.
   if (detailPanel != null)
   {
    detailPanel.markErrorComponent(badAttr);
    errorLabelText = detailPanel.getErrorLabelText(badAttr);
   }
   String errorDescription = UtilErrorHandling.getErrorMessage(errorCode,errorLabelText,maxLen);
   guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR,errorDescription);
  }
 }

 /**
  * Built lazily; it listens for its own resize so that componentResized can place the divider.
  */
 private RalvinixSplitPane getDetailSplitPane()
 {
  if (detailSplitPane == null)
  {
   detailSplitPane = new RalvinixSplitPane();
   detailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
   detailSplitPane.setTopComponent(getTablePane());
   detailSplitPane.setBottomComponent(null);
   detailSplitPane.addComponentListener(this);
  }
  return detailSplitPane;
 }

 /**
  * Column header texts are given to the handler before the table is built from the handler's
  * database.
  */
 private RalvinixScrollPane getTablePane()
 {
  if (tablePane == null)
  {
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_ID,UtilLocale.getString("TXT_ID"));
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_EXT_PATTERN,UtilLocale.getString("TXT_EXTERNAL_PATTERN_20"));
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_INT_PATTERN,UtilLocale.getString("TXT_INTERNAL_PATTERN_20"));
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_DIRECTION,UtilLocale.getString("TXT_DIRECTION_20"));
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_DIRECTORY,UtilLocale.getString("TXT_CENTRAL_DIRECTORY_20"));
   digitTreatmentHandler.setTableHeaderText(DigitTreatment.IDX_SITES,UtilLocale.getString("TXT_SITES_20"));
   tablePane = new RalvinixScrollPane(getTable());
   // detailSplitPane has already been assigned by getDetailSplitPane when this runs;
   // componentResized recomputes both values from the real height later.
   int detailSplitPaneHeight = detailSplitPane.getHeight();
   tablePane.setMinimumSize(new Dimension(0,detailSplitPaneHeight-330));
   dividerLocation = detailSplitPaneHeight-330;
  }
  return tablePane;
 }

 /**
  * The table starts inactive until DATA_BULK_READY arrives. Config mode allows multi-selection for
  * bulk delete, while monitor mode allows one row at a time.
  */
 private ConfiguratorTable getTable()
 {
  if (table == null)
  {
   table = new ConfiguratorTable(digitTreatmentHandler.getDb());
   table.registerEventListener(this);
   table.setActive(false);
   if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    table.registerMultiSelectListener(this);
   else
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   // The same id array sets both the column order and the count passed to setColumnArr.
   int[] columnIds = new int[]{DigitTreatment.IDX_ID,DigitTreatment.IDX_EXT_PATTERN,DigitTreatment.IDX_INT_PATTERN,DigitTreatment.IDX_DIRECTION,DigitTreatment.IDX_DIRECTORY,DigitTreatment.IDX_SITES};
   table.setColumnArr(columnIds,columnIds.length);
   // Icon sets are assigned per column, for the direction and directory columns.
   ImageIcon[] iconArr =
   new ImageIcon[]
   {UtilResource.createImageIcon(this.getClass(),"axialis_blue_arrow_left_right.png",19,13),
    UtilResource.createImageIcon(this.getClass(),"axialis_blue_arrow_right.png",13,13),
    UtilResource.createImageIcon(this.getClass(),"axialis_blue_arrow_left.png",13,13),
    UtilResource.createImageIcon(this.getClass(),"axialis_database.png",12,12)};
   table.setIconArray(DigitTreatment.IDX_DIRECTION,iconArr);
   ImageIcon[] iconArr2 =
   new ImageIcon[]
   {UtilResource.createImageIcon(this.getClass(),"axialis_delete_grey.png",10,10),
    UtilResource.createImageIcon(this.getClass(),"axialis_ok.png",10,10)};
   table.setIconArray(DigitTreatment.IDX_DIRECTORY,iconArr2);
  }
  return table;
 }

 private void enableTableAccess()
 {
  table.setActive(true);
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
   taskPanel.setTaskButtonCreate(true);
 }

 /**
  * The configure button is turned off in every mode; create and delete exist only in config mode.
  */
 private void disableTableAccess()
 {
  table.setActive(false);
  taskPanel.setTaskButtonConfigureShow(false);
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
  {
   taskPanel.setTaskButtonCreate(false);
   taskPanel.setTaskButtonDelete(false);
  }
 }

 private RalvinixPanel getTaskPanel()
 {
  if (taskPanel == null)
   taskPanel = new SysFeatDigitTreatmentTaskPanel(guiNavPanelType);
  return taskPanel;
 }

 /**
  * The site-aware editor is used only in config mode when a site handler was supplied; otherwise
  * the mode-only constructor is used.
  */
 private RalvinixPanel getDetailPanel()
 {
  if (detailPanel == null)
  {
   if ((guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) && (siteDataHandler != null))
   {
    detailPanel = new SysFeatDigitTreatmentDetailPanel(GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG,siteDataHandler);
   }
   else
   {
    detailPanel = new SysFeatDigitTreatmentDetailPanel(guiNavPanelType);
   }
  }
  return detailPanel;
 }

 /**
  * Shows the editor, or refreshes it if already present; a null record gives an empty editor for a
  * new entry. With the request flag set, the table selection is cleared first.
  */
 public void createDetailPanel(DigitTreatment digitTreatment,boolean showDetailPanelRequest)
 {
  if (showDetailPanelRequest == true)
   table.removeRowSelectionAll();
  // When the editor is already present, its current divider position is kept, and in config mode
  // the pending state and error marks from the previous request are cleared.
  if (detailSplitPane.getBottomComponent() != null)
  {
   if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
   {
    detailPanelPending = false;
    guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK,null);
    UtilErrorHandling.clearComponents();
    UtilSpy.spyOut(SpyIdEnum.GUI,this,"Updating digit treatment config detail panel");
   }
   dividerLocation = detailSplitPane.getDividerLocation();
  }
  else
  {
   UtilSpy.spyOut(SpyIdEnum.GUI,this,"Creating digit treatment config detail panel");
   // The editor is created only once and handed this object so its buttons can call back here.
   detailSplitPane.setBottomComponent(getDetailPanel());
   detailPanel.initDigitTreatmentMainPanelObject(this);
  }
  if (digitTreatment != null)
  {
   if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    idCurrentMonitorPanel = digitTreatment.id;
   UtilSpy.spyOut(SpyIdEnum.GUI,this,"Reading digit treatment["+digitTreatment.id+"]:");
   UtilSpy.spyOut(SpyIdEnum.GUI,this,"  '"+digitTreatment.extPattern+"','"+digitTreatment.intPattern+"','"+digitTreatment.directory+digitTreatment.direction+digitTreatment.sites+"'");
   detailPanel.setDetailData(digitTreatment);
  }
  else
  {
   detailPanel.setDetailData(null);
  }
  // Restores the saved divider so the editor keeps its size across updates.
  detailSplitPane.setDividerLocation(dividerLocation);
  detailSplitPane.validate();
  taskPanel.setTaskButtonConfigureShow(false);
 }

 /**
  * In config mode, clears the pending request and error marks; in monitor mode, forgets the shown
  * id. The divider is saved before the editor is removed.
  */
 public void removeDetailPanel()
 {
  if (detailSplitPane.getBottomComponent() != null)
  {
   if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
   {
    detailPanelPending = false;
    idPending = -1;
    UtilErrorHandling.clearComponents();
    guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK,null);
    UtilSpy.spyOut(SpyIdEnum.GUI,this,"Removing digit treatment config detail panel");
   }
   else
   {
    idCurrentMonitorPanel = -1;
    UtilSpy.spyOut(SpyIdEnum.GUI,this,"Removing digit treatment monitor detail panel");
   }
   dividerLocation = detailSplitPane.getDividerLocation();
   detailSplitPane.setBottomComponent(null);
   // After closing, the configure button comes back only when exactly one row is still selected.
   if  (table.getSelectedRowCount() == 1)
    taskPanel.setTaskButtonConfigureShow(true);
  }
  else
  {
   UtilSpy.spyError(SpyIdEnum.GUI,this,"Tried to remove digit treatment detail panel, but there is none");
  }
 }

 /**
  * The selected view row is converted to a model index, because the handler looks records up by
  * model index; nothing happens when no row is selected.
  */
 public void configureShowDigitTreatment()
 {
  int selectedViewRowIndex = table.getSelectedRow();
  if (selectedViewRowIndex >= 0)
  {
   int selectedModelRowIndex = table.convertRowIndexToModel(selectedViewRowIndex);
   DigitTreatment digitTreatment = digitTreatmentHandler.getDigitTreatmentByTableIdx(selectedModelRowIndex);
   if (digitTreatment != null)
    createDetailPanel(digitTreatment,false);
  }
 }

 public void componentHidden(ComponentEvent e)
 {
 }

 public void componentMoved(ComponentEvent e)
 {
 }

 /**
  * Example: at a height of 800 the divider goes to 470, with a table minimum of 470; at 600 it
  * goes to 300, with a table minimum of 270.
  */
 public void componentResized(ComponentEvent e)
 {
  if (e.getComponent().equals(detailSplitPane) == false)
   return;
  int detailSplitPaneHeight = detailSplitPane.getHeight();
  if (detailSplitPaneHeight < 660)
   detailSplitPane.setDividerLocation(detailSplitPaneHeight/2);
  else
   detailSplitPane.setDividerLocation(detailSplitPaneHeight-330);
  dividerLocation = detailSplitPane.getDividerLocation();
  tablePane.setMinimumSize(new Dimension(0,detailSplitPaneHeight - 330));
 }

 public void componentShown(ComponentEvent e)
 {
 }
  public void processTableMouseClick(DataRecord dataRecord)
 {
  processTableEvent(dataRecord);
 }


 /**
  * Opens or refreshes the editor for the double-clicked record, taking the id from the ID column.
  */
 public void processTableMouseDoubleClick(DataRecord dataRecord)
 {
  int id = ((Integer)dataRecord.getField(DigitTreatment.IDX_ID)).intValue();
  DigitTreatment digitTreatment = digitTreatmentHandler.getDigitTreatmentByDigitTreatmentId(id);
  createDetailPanel(digitTreatment,false);
 }

 public void processTableSelectionChanged(DataRecord dataRecord)
 {
  processTableEvent(dataRecord);
 }

 /**
  * Selecting more than one row closes an open editor, and configure is disabled since it needs
  * exactly one row.
  */
 public void processMultiSelectionChanged(DataRecord[] dataRecordArr)
 {
  if ((detailSplitPane.getBottomComponent() != null) && (table.getSelectedRowCount() > 1))
   removeDetailPanel();
  taskPanel.setTaskButtonConfigureShow(false);
 }

 /**
  * With the editor open, a record refreshes it and a null record closes it. With no editor,
  * configure is enabled only for exactly one selected row.
  */
 private void processTableEvent(DataRecord dataRecord)
 {
  int selectionCnt = table.getSelectedRowCount();
  if (detailSplitPane.getBottomComponent() != null)
  {
   if (dataRecord != null)
   {
    int id = ((Integer)dataRecord.getField(DigitTreatment.IDX_ID)).intValue();
    DigitTreatment digitTreatment = digitTreatmentHandler.getDigitTreatmentByDigitTreatmentId(id);
    createDetailPanel(digitTreatment,false);
   }
   else
    removeDetailPanel();
  }
  else
  {
   if (selectionCnt == 1)
    taskPanel.setTaskButtonConfigureShow(true);
   else
    taskPanel.setTaskButtonConfigureShow(false);
  }
  // In config mode, delete is enabled whenever at least one row is selected.
  if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
  {
   if (selectionCnt >= 1)
    taskPanel.setTaskButtonDelete(true);
   else
    taskPanel.setTaskButtonDelete(false);
  }
 }

 /**
  * Requires the editor to exist; marks the editor pending with -1 so the next NEW_DATA closes it,
  * then sends the create request.
  */
 public void createDigitTreatment()
 {
  DigitTreatment digitTreatment = detailPanel.getDetailData();
  pendingRemoveDetailPanel(-1);
  UtilSpy.spyOut(SpyIdEnum.GUI,this,"Creating digit treatment rule:");
  UtilSpy.spyOut(SpyIdEnum.GUI,this,"  '"+digitTreatment.extPattern+"','"+digitTreatment.intPattern+"','"+digitTreatment.directory+"'"+digitTreatment.direction.name()+"'"+digitTreatment.sites+"'");
  digitTreatmentHandler.sendCreateDigitTreatment(digitTreatment);
 }

 /**
  * Marks the edited record's id as pending, so only its DATA_CHANGED notification closes the
  * editor.
  */
 public void changeDigitTreatment()
 {
  DigitTreatment detailData = detailPanel.getDetailData();
  pendingRemoveDetailPanel(detailData.id);
  UtilSpy.spyOut(SpyIdEnum.GUI,this,"Changing digit treatment rule ["+detailData.id+"]:");
  UtilSpy.spyOut(SpyIdEnum.GUI,this,"  '"+detailData.extPattern+"','"+detailData.intPattern+"','"+detailData.directory+"'"+detailData.direction.name()+"'"+detailData.sites+"'");
  digitTreatmentHandler.sendSetDigitTreatment(detailData);
 }

 public void pendingRemoveDetailPanel(int idDelete)
 {
  detailPanelPending = true;
  idPending = idDelete;
 }

 /**
  * Asks for confirmation with Cancel as the default button; YES_OPTION corresponds to the first
  * option, OK. Each selected row is then sent as its own delete request.
  */
 public void deleteDigitTreatment()
 {
  int selectCnt = table.getSelectedRowCount();
  if (selectCnt > 0)
  {
   Object[] options = {UtilLocale.getString("TXT_OK"),UtilLocale.getString("TXT_CANCEL")};
   String msg = UtilLocale.getString("TXT_DELETE_SELECTED_DIGIT_TREATMENT_ENTRIES_?");
   String title = UtilLocale.getString("TXT_DELETE");
   int answer = JOptionPane.showOptionDialog(this,msg,title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[1]);
   if (answer == JOptionPane.YES_OPTION)
   {
    int[] selectRows = table.getSelectedRows();
    for (int i = 0;i < selectRows.length;i++)
    {
     int selectViewRowIndex= selectRows[i];
     // The view row is converted to a model row before the lookup, as in
     // configureShowDigitTreatment.
     int selectModelRowIndex = table.convertRowIndexToModel(selectViewRowIndex);
     DigitTreatment digitTreatment = digitTreatmentHandler.getDigitTreatmentByTableIdx(selectModelRowIndex);
     UtilSpy.spyOut(SpyIdEnum.GUI,this,"Deleting digit treatment entry["+digitTreatment.id+"]");
     digitTreatmentHandler.sendDeleteDigitTreatment(digitTreatment.id);
     // If the editor shows a record being deleted, it waits for that record's DATA_DELETED before
     // closing; with several matches, the last one is kept.
     if ((detailSplitPane.getBottomComponent() != null) && (detailPanel.getSelectedDigitTreatment() == digitTreatment.id))
     {
      detailPanelPending = true;
      idPending = digitTreatment.id;
     }
    }
   }
  }
 }
}
