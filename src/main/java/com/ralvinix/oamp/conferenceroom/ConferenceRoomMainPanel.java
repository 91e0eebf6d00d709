package com.ralvinix.oamp.conferenceroom;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.guiutil.GuiUtilDialog;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.ConferenceRoomHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * 
 * Main panel of the conference room GUI (table, detail panel and task panel)
 * 
 *
 */
public class ConferenceRoomMainPanel extends RalvinixPanel implements 
                                                   ConferenceRoomHandler.ConferenceRoomDataNotificationInterface,
                                                   ConfiguratorTableEventInterface,
                                                   ComponentListener,
                                                   ConfiguratorTable.MultiSelectionNotificationInterface {
  
  private static final long serialVersionUID = 1L;

  /**
   * Local reference to the conference room handler (holds the data model)
   */
  private ConferenceRoomHandler conferenceRoomHandler = null;

  /**
   * Local reference to the GUI nav panel type this panel is embedded in (config or monitor)
   */
  private GuiNavPanelTypeEnum guiNavPanelType = null;

  /**
   * Conference room table
   */
  private ConfiguratorTable conferenceRoomTable = null;
  
  
  /**
   * Local reference to the OMI management, used for creating the confirmation dialogs
   * for deleting conference rooms
   */
  private OmiManagement omiManagement = null;
  
  /**
   * Local reference to the gui main object, used for creating the confirmation dialogs
   * for deleting conference rooms
   */
  private GuiMain guiMain = null;
  
  /**
   * The split pane holding the table (in the top) and the detail panel (in the bottom)
   */
  private RalvinixSplitPane conferenceRoomDetailSplitPane = null;
  
  /**
   * The scroll pane for the table in the top portion of the split pane.
   */
  private RalvinixScrollPane conferenceRoomTablePane = null;
  
  /**
   * The detail panel in the bottom portion of the split pane
   */
  private ConferenceRoomDetailPanel conferenceRoomDetailPanel = null;
  
  /**
   * The task panel on the right side of the split pane 
   */
  private ConferenceRoomTaskPanel conferenceRoomTaskPanel = null;
  
  /**
   * Flag that is set as soon as a create, change or delete request has been sent
   * and its notification has not arrived yet.
   * Used to close the config detail panel once the notification arrives.
   */
  private boolean pendingConferenceRoom = false;
  
  /**
   * The ID of the conference room with a pending change or delete request (-1 if none).
   */
  private int idPending = -1;
  
  /**
   * The ID of the conference room which detail panel currently shown in the monitor detail panel.
   */
  private int idCurrentMonitorPanel = -1;
  
  /**
   * The position of the divider which resides between the table (top of it) 
   * and the detail panel (bottom of the split pane).
   */
  private int dividerLocation = 0;
  
  /**
   * Constructor to create instance and initialize all components
   * 
   * @param guiNavPanelType type of GUI (monitor or config) this panel is embedded in
   * @param conferenceRoomHandler Conference room handler which holds the actual data model
   * @param omiManagement Local reference to the OMI management, used for creating the confirmation dialogs
   *                      for deleting conference rooms
   */
  public ConferenceRoomMainPanel(GuiNavPanelTypeEnum guiNavPanelType, 
                                 ConferenceRoomHandler conferenceRoomHandler,
                                 OmiManagement omiManagement) {
    
    super();
    this.guiMain = GuiMain.getGuiMainObject();
    this.guiNavPanelType = guiNavPanelType;
    this.conferenceRoomHandler = conferenceRoomHandler;
    this.omiManagement = omiManagement;
    // The notification handlers below use the table and task panel built by initialize(), so both
    // must exist before any notification is processed.
    this.conferenceRoomHandler.registerDataNotificationListener(this);
    initialize();
    
  }
  
  /**
   * Creates and initializes the content of this panel
   */
  private void initialize() {

    setLayout(new BorderLayout());
    // Building the split pane also builds the scroll pane and the table inside it, before the task
    // panel is created.
    add(getConferenceRoomDetailSplitPane(), BorderLayout.CENTER);
    add(getConferenceRoomTaskPanel(), BorderLayout.EAST);
    // The task panel's buttons call back into this panel, so this link must be set before any
    // button can be clicked. The buttons start disabled.
    conferenceRoomTaskPanel.initConferenceRoomMainPanelObject(this);    
   
  } // END initialize
  
  /**
   * Processes an event on the table.
   * If a conference room is shown, the corresponding detail panel is updated, otherwise
   * the configure task button is main gui is updated.
   * If in config mode, the delete task button in the main gui is updated.
   * 
   * @param drConferenceRoom current table selection (or NULL if nothing is selected)
   */
  private void processTableEvent(DataRecord drConferenceRoom) {
    
    // A non-null bottom component is the only sign that a detail panel is shown. While one is
    // shown, a selection change swaps its content instead of enabling the configure button.
    int selectedRows = conferenceRoomTable.getSelectedRowCount();
    
    // If there is a conference room detail split pane
    if (conferenceRoomDetailSplitPane.getBottomComponent() != null) {
      // Show detail for new selection (or no detail)
      if (drConferenceRoom != null) {
        // The cast relies on the table holding ConferenceRoom records from
        // conferenceRoomHandler.getDb().
        createConferenceRoomDetailPanel((ConferenceRoomHandler.ConferenceRoom)drConferenceRoom, false);
      } else {
        // Clearing the selection closes the panel rather than leaving it empty. In config mode
        // this also drops any pending request.
        removeConferenceRoomDetailPanel();
      }
    // No conference room detail shown -> care about configure button status
    } else {
      // If exactly one row is selected -> enable configure button, otherwise disable
      if (selectedRows == 1) { 
        conferenceRoomTaskPanel.setTaskButtonConfigureShow(true);
      } else {
        conferenceRoomTaskPanel.setTaskButtonConfigureShow(false);
      }
    } // END if (conferenceRoomDetailSplitPane.getBottomComponent() != null)
    
    // If in config mode -> care about delete status
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
     
      // If at least one row is selected-> enable delete button, otherwise disable
      if (selectedRows > 0) { 
        // Delete works on any number of selected rows, while configure needs exactly one.
        conferenceRoomTaskPanel.setTaskButtonDelete(true);
      } else {
        conferenceRoomTaskPanel.setTaskButtonDelete(false);
      }
         
    } // END if (guiNavPanelType == GUI_NAV_PANEL_CONFIG)   
    
  } // END processTableEvent

  /**
   * This method is called when configure button in the task panel is pressed.
   */
  public void configureShowConferenceRoom() {
    
    // Create detail panel for currently selected table row (if any)
    int tableIdx = conferenceRoomTable.getSelectedRow();
    // getSelectedRow() returns -1 when nothing is selected. With several rows selected, only the
    // lowest view index is used.
    if (tableIdx >= 0) {
      // View and model indices differ once the table is sorted, so the handler must be asked with
      // the model index. For example, view row 0 of a descending sort may be model row 2.
      tableIdx = conferenceRoomTable.convertRowIndexToModel(tableIdx);
      ConferenceRoomHandler.ConferenceRoom conferenceRoom = conferenceRoomHandler.getConferenceRoomByTableIdx(tableIdx);
      if (conferenceRoom != null) {
        createConferenceRoomDetailPanel(conferenceRoom, false);
      }
    }
    
  } // END configureShowConferenceRoom
 
  /**
   * Getter method for split pane which holds the table and the detail in the top and bottom part.
   * Creates/initializes the object itself, if needed
   * 
   * @return Conference room table panel object
   */
  private RalvinixSplitPane getConferenceRoomDetailSplitPane() {

    if (conferenceRoomDetailSplitPane == null) {
      // The field is assigned before getConferenceRoomTablePane() is called below, because that
      // method reads this split pane's height.
      conferenceRoomDetailSplitPane = new RalvinixSplitPane();
      conferenceRoomDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      conferenceRoomDetailSplitPane.setTopComponent(getConferenceRoomTablePane());
      // A null bottom component means no detail panel is shown, and all other methods test for it.
      conferenceRoomDetailSplitPane.setBottomComponent(null);
      // Resizes of the split pane drive the divider placement in componentResized().
      conferenceRoomDetailSplitPane.addComponentListener(this);
    }
    return conferenceRoomDetailSplitPane;
    
  } // END getConferenceRoomDetailSplitPane
  
  /**
   * Getter method for the conference room table.
   * Creates/initializes the object itself, if needed
   * 
   * @return Conference room table object
   */
  private JTable getConferenceRoomTable() {
    
    if (conferenceRoomTable == null) {
      
      conferenceRoomTable = new ConfiguratorTable(conferenceRoomHandler.getDb());
      conferenceRoomTable.registerEventListener(this);
      // The table stays inactive until DATA_BULK_READY calls enableTableAccess().
      conferenceRoomTable.setActive(false);
      
      // Multi-selection only allowed in config mode
      if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        // Config mode allows several rows for bulk delete. Monitor mode shows the details of one
        // room at a time.
        conferenceRoomTable.registerMultiSelectListener(this);
      } else {
        conferenceRoomTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);      
      }
      
      // Add columns
      int[] tableArr = {ConferenceRoomHandler.ConferenceRoom.IDX_ID, ConferenceRoomHandler.ConferenceRoom.IDX_NAME, ConferenceRoomHandler.ConferenceRoom.IDX_CONFERENCE_ID};
      // Column indices 0, 1 and 2 correspond to the header texts set in
      // getConferenceRoomTablePane().
      conferenceRoomTable.setColumnArr(tableArr, tableArr.length);
      
    } // END if
    
    return conferenceRoomTable;
    
  } // END getConferenceRoomTable
       
  /**
   * Getter method for the scroll pane of the conference room table.
   * Creates/initializes the object itself, if needed
   * 
   * @return Conference room scroll for table object 
   */
  private RalvinixScrollPane getConferenceRoomTablePane() {
    
    if (conferenceRoomTablePane == null) {
      
      // Set column headers
      conferenceRoomHandler.setTableHeaderText(ConferenceRoomHandler.ConferenceRoom.IDX_ID,
                                         UtilLocale.getString("TXT_ID"));
      conferenceRoomHandler.setTableHeaderText(ConferenceRoomHandler.ConferenceRoom.IDX_NAME, 
                                         UtilLocale.getString("TXT_NAME"));
      conferenceRoomHandler.setTableHeaderText(ConferenceRoomHandler.ConferenceRoom.IDX_CONFERENCE_ID, 
                                         UtilLocale.getString("TXT_CONFERENCE_ID_20"));      
      
      conferenceRoomTablePane = new RalvinixScrollPane(getConferenceRoomTable());
      
      // Limit the minimum size
      int splitPaneHeight = conferenceRoomDetailSplitPane.getHeight();
      conferenceRoomTablePane.setMinimumSize(new Dimension(0,splitPaneHeight-320));
      dividerLocation = splitPaneHeight-320;
    }
      
    return conferenceRoomTablePane;
    
  } // END getConferenceRoomTablePane
  
  /**
   * Enables and sets access to conference room table, enables create task button
   */
  private void enableTableAccess() {
    
    conferenceRoomTable.setActive(true);

    // Enable create task button in config mode
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      // The Create button exists only in config mode, because the task panel does not build it in
      // monitor mode.
      conferenceRoomTaskPanel.setTaskButtonCreate(true);
    }
    
  } // END enableTableAccess
  
  /**
   * Deactivates conference room table, deactivates all task buttons in the task panel
   */
  private void disableTableAccess() {

    // This is called on DATA_DELETED_ALL, so no task can start while the data model is being
    // reloaded.
    conferenceRoomTable.setActive(false);
    conferenceRoomTaskPanel.setTaskButtonConfigureShow(false);
    
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      conferenceRoomTaskPanel.setTaskButtonCreate(false);
      conferenceRoomTaskPanel.setTaskButtonDelete(false);
    }
   
  } // END disableTableAccess
  
  /**
   * Getter method for the conference room detail panel which covers the bottom portion
   * of the split pane.
   * Creates the object itself, if needed
   * 
   * @return Conference room detail panel object
   */
  private RalvinixPanel getConferenceRoomDetailPanel() {
        
    // The panel is created once and reused. It is only detached from and reattached to the split
    // pane.
    if (conferenceRoomDetailPanel == null) {
      conferenceRoomDetailPanel = new ConferenceRoomDetailPanel(guiNavPanelType);      
    }
    return conferenceRoomDetailPanel;
    
  } // END getConferenceRoomDetailPanel
  
  /**
   * Getter method for the conference task panel which covers the right portion
   * of the main panel.
   * Creates the object itself, if needed
   * 
   * @return Conference room task panel object
   */
  private RalvinixPanel getConferenceRoomTaskPanel() {
        
    if (conferenceRoomTaskPanel == null) {
      conferenceRoomTaskPanel = new ConferenceRoomTaskPanel(guiNavPanelType);
    }
    return conferenceRoomTaskPanel;
    
  } // END getConferenceRoomTaskPanel
  
  /**
   * Creates conference room detail panel.
   * - If no old detail panel yet exists, a new one is added to the split pane
   * - If an old detail panel exists, it is updated
   * 
   * The current divider location is reset to the location that was valid before 
   * the creation/update process.
   * 
   * If a conference room is passed, it is set, else all fields are cleared
   * 
   * @param conferenceRoom Reference to conference room data entry or NULL to clear detail
   * @param clearSelection Clear current selection in conference room table (needed if new conference room 
   *                       is created)
   */
  public void createConferenceRoomDetailPanel(ConferenceRoomHandler.ConferenceRoom conferenceRoom,
                                        boolean clearSelection) {
    
    if (clearSelection) {
      // A new room starts with no row selected, so the panel is not tied to an existing room.
      conferenceRoomTable.removeRowSelectionAll();
    }
    
    // If still a detail panel is shown
    if (conferenceRoomDetailSplitPane.getBottomComponent() != null) {      
      // In config mode drop any pending request and clear error markings
      if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) { 
        // Switching the panel to another room abandons the pending request, so a late
        // acknowledgement for the old room cannot close the new panel.
        pendingConferenceRoom = false;
        idPending = -1;
        UtilErrorHandling.clearComponents();
      }
      // Store divider location to reset to this value
      dividerLocation = conferenceRoomDetailSplitPane.getDividerLocation();     
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Updating conference room config detail panel");
    } else {
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Creating conference room config detail panel");
      // The same detail panel instance is reattached each time it is shown.
      conferenceRoomDetailSplitPane.setBottomComponent(getConferenceRoomDetailPanel());
      conferenceRoomDetailPanel.initConferenceRoomMainPanelObject(this);
    }
    
    // Mark new current conferenceRoom (needed for monitor mode for updating detail panels)
    if (conferenceRoom != null) {
      if (guiNavPanelType != GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        // Only monitor mode tracks the displayed room. Config mode tracks the pending request in
        // idPending instead.
        idCurrentMonitorPanel = conferenceRoom.id;
      }
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Reading conference room[" + conferenceRoom.id + 
                                                       "]: '" + conferenceRoom.name +
                                                       "','" + conferenceRoom.conferenceId + "'");
      conferenceRoomDetailPanel.setConferenceRoomDetailData(conferenceRoom);
    // No conference room given -> clear all fields
    } else {
      // A null room clears every field, as used when creating a new room.
      conferenceRoomDetailPanel.setConferenceRoomDetailData(null);
    }
    
    // Set divider location
    conferenceRoomDetailSplitPane.setDividerLocation(dividerLocation);
    
    conferenceRoomDetailSplitPane.validate();
    
    // While a detail panel is shown, selection changes update it directly, so configure stays
    // disabled.
    conferenceRoomTaskPanel.setTaskButtonConfigureShow(false);
    
  } // END createConferenceRoomDetailPanel
  
  /**
   * Removes conference room detail panel from split pane.
   * 
   * The current divider location is stored so it can be restored when
   * a detail panel is shown again.
   */
  public void removeConferenceRoomDetailPanel() {
    
    // If conference room detail panel exists
    if (conferenceRoomDetailSplitPane.getBottomComponent() != null) {
      
      // In config mode drop any pending request and clear error markings
      if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        // Closing the panel ends the wait for an acknowledgement, and later notifications for the
        // old idPending are ignored.
        pendingConferenceRoom = false;
        idPending = -1;
        UtilErrorHandling.clearComponents();
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Removing conference room config detail panel");
      // In monitor mode mark that no detail panel is displayed
      } else {
        // -1 means no room is displayed, so monitor notifications update a panel only while one is
        // open.
        idCurrentMonitorPanel = -1;  
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Removing conference room monitor detail panel");
      }
      
      // Store divider location to reset to this value
      dividerLocation = conferenceRoomDetailSplitPane.getDividerLocation();
      
      conferenceRoomDetailSplitPane.setBottomComponent(null);
      if (conferenceRoomTable.getSelectedRowCount() == 1) {
        // Configure applies to exactly one row, as in processTableEvent().
        conferenceRoomTaskPanel.setTaskButtonConfigureShow(true);
      }
    } else {
      UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_GEN_INFO, this, "Tried to remove conference room detail panel, but there is none");
    }
    
  } // END removeConferenceRoomDetailPanel
 
  /**
   * Creates a conference room in the database with the data entered in the detail panel.
   */
  public void createConferenceRoom() {
    
    ConferenceRoomHandler.ConferenceRoom conferenceRoom = conferenceRoomDetailPanel.getConferenceRoomDetailData();
    // When the detail panel returns null, nothing is sent and no request becomes pending.
    if (conferenceRoom != null) {
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Creating conferenceRoom[" + conferenceRoom.id + 
          "]: '" + conferenceRoom.name +
          "','" + conferenceRoom.conferenceId + "'");
      conferenceRoomHandler.sendCreateConferenceRoom(conferenceRoom);
      pendingConferenceRoom = true;
      // A new room has no ID before the server acknowledges it, so while this flag is set,
      // NEW_DATA closes the panel for any ID.
      idPending = -1;
     
    }
      
  } // END createConferenceRoom
  
  /**
   * Changes a conference room in the database with the data entered in the detail panel.
   */
  public void changeConferenceRoom() {
    
    ConferenceRoomHandler.ConferenceRoom conferenceRoom = conferenceRoomDetailPanel.getConferenceRoomDetailData();
    if (conferenceRoom != null) {
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Changing conference room[" + conferenceRoom.id + 
          "]: '" + conferenceRoom.name +
          "','" + conferenceRoom.conferenceId + "'");
      conferenceRoomHandler.sendSetConferenceRoom(conferenceRoom);
      pendingConferenceRoom = true;
      // Only a DATA_CHANGED notification for this ID closes the panel.
      idPending = conferenceRoom.id;     
    }
      
  } // END changeConferenceRoom
  
  /**
   * Deletes selected conference rooms from database (only selectable in Config mode)
   */
  public void deleteConferenceRoom() {
    
    boolean ok = false;
    
    // With nothing selected, no dialog is shown and nothing is deleted.
    if (conferenceRoomTable.getSelectedRowCount() > 0) {
      GuiUtilDialog guiConfirmDelete;
      guiConfirmDelete = new GuiUtilDialog(guiMain, 
                                       GuiUtilDialog.GuiUtilDialogMessageTypeEnum.MessageWarning,
                                       GuiUtilDialog.GuiUtilDialogOptionTypeEnum.OptionYesNo,
                                       UtilLocale.getString("TXT_DELETE_SELECTED_CONFERENCE_ROOMS_?"),
                                       omiManagement);
      // Any answer other than Yes cancels the deletion.
      if (guiConfirmDelete.getAction() == GuiUtilDialog.GuiUtilDialogActionEnum.ActionYes) {
        ok = true;
      }
    }
    
    if (ok == true) {
      
      ConferenceRoomHandler.ConferenceRoom conferenceRoom;
      // The selected view indices are read once, before any delete request is sent.
      int[]selectedIndices = conferenceRoomTable.getSelectedRows();
      int rowIdx;
      for (int i = 0; i < selectedIndices.length; i++) {
        // Each view index is converted to a model index for the same sorting reason as in
        // configureShowConferenceRoom().
        rowIdx = conferenceRoomTable.convertRowIndexToModel(selectedIndices[i]);
        conferenceRoom = conferenceRoomHandler.getConferenceRoomByTableIdx(rowIdx);
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_DB, this, "Deleting conferenceRoom[" + conferenceRoom.id + "]");
        conferenceRoomHandler.sendDeleteConferenceRoom(conferenceRoom.id);
        // If a detail panel is open -> mark the deletion as pending so the panel
        // is closed when the deletion notification arrives
        if (conferenceRoomDetailSplitPane.getBottomComponent() != null) {
          // idPending ends up as the last room in the loop, so only that room's DATA_DELETED
          // closes the panel. For example, deleting rooms 4, 7 and 9 in that order leaves
          // idPending = 9.
          pendingConferenceRoom = true;
          idPending = conferenceRoom.id;
        }
      }
     
    }
    
  } // END deleteConferenceRoom

  /**
   * Unused interface method
   */
  public void componentHidden(ComponentEvent e) {
    
  } // END componentHidden

  /**
   * Unused interface method
   */
  public void componentMoved(ComponentEvent e) {
    
  } // END componentMoved

  /**
   * Component resize event is processed only if event come from conference room detail split pane: 
   * If the whole GUI size is increased or decreased the split pane location steps with the same
   * amount to give more/less space for the table.
   */
  public void componentResized(ComponentEvent e) {
    
    // Only the split pane's size matters for the divider, and this guard keeps other event sources
    // out.
    if (!e.getComponent().equals(conferenceRoomDetailSplitPane)) {
      return;
    }
    
    int splitPaneHeight = conferenceRoomDetailSplitPane.getHeight();
    // Below 640 pixels the height is split evenly, e.g. 500 gives a divider at 250. From 640 up,
    // the detail part keeps 320 pixels and the table takes the rest, e.g. 800 gives 480. At 640
    // both rules give 320, so the divider does not jump.
    if (splitPaneHeight < 640) {
      // 50% for detail, 50% for table
      conferenceRoomDetailSplitPane.setDividerLocation(splitPaneHeight/2);
    } else {
      conferenceRoomDetailSplitPane.setDividerLocation(splitPaneHeight-320);
    }
    dividerLocation = conferenceRoomDetailSplitPane.getDividerLocation();
    // The table's minimum height follows the same 320 pixel reservation, e.g. 500 gives 180. Below
    // 320 the result is negative.
    conferenceRoomTablePane.setMinimumSize(new Dimension(0,splitPaneHeight-320));
    
  } // END componentResized

  /**
   * Unused interface method
   */
  public void componentShown(ComponentEvent e) {
    
  } // END componentShown

  /**
   * Interface: Called by the table handler after a single mouse click event in the table
   */
  public void processTableMouseClick(DataRecord drConferenceRoom) {
    
    processTableEvent(drConferenceRoom);
    
  } // END processTableMouseClick

  /**
   * Interface: Called by the table handler after a double mouse click event in the table
   */
  public void processTableMouseDoubleClick(DataRecord drConferenceRoom) {

    // Show detail panel for the selected table entry
    createConferenceRoomDetailPanel((ConferenceRoomHandler.ConferenceRoom)drConferenceRoom, false);
    
  } // END processTableMouseDoubleClick
 
  /**
   * Interface: Called by the table handler after selection of a group of records in table
   * was changed (only in config mode)
   */
  public void processMultiSelectionChanged(DataRecord[] records) {
    
    // If more than one row is selected the detail panel of the selected previous
    // selected conference room is hidden
    if ((conferenceRoomDetailSplitPane.getBottomComponent() != null) && 
        (conferenceRoomTable.getSelectedRowCount() > 1)) {
      removeConferenceRoomDetailPanel();
    }
    
    // Disable configure button in task bar
    conferenceRoomTaskPanel.setTaskButtonConfigureShow(false);
   
    
  } // END processMultiSelectionChanged
 
  /**
   * Interface: Called by the table handler after selection of a record in table changed
   */
  public void processTableSelectionChanged(DataRecord drConferenceRoom) {
    
    processTableEvent(drConferenceRoom);
    
  } // END processTableSelectionChanged
   
  /**
   * Interface: Process all conference room related server notifications.
   * Updates the conference room detail panel, if open.
   * Task buttons are disable for bulk ACTs to prevent erroneous behavior.
   * In main panel all data handling is performed, sub routines are called for content handling
   * 
   * @param noteId ObiId of conference room
   * @param noteType Type of notification
   */
  public void processConferenceRoomDataNotification(int noteId, DataNotificationEnum noteType) {
    
    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "ConferenceRoom notification: " + 
                                                    noteType.toString() + ",id=" + String.valueOf(noteId));
    
    switch (noteType) {
  
      // DATA_DELETED_ALL starts a bulk reload. The table and task buttons stay disabled until
      // DATA_BULK_READY arrives.
      case DATA_DELETED_ALL :
        // Disable entire GUI while bulk ACT is processed
        disableTableAccess();
        break;
  
      case DATA_BULK_READY :
        // Reenable entire GUI if bulk ACT is finished
        enableTableAccess();
        break;
       
      // Other notifications may close or update the detail panel
      default :
        
        // In config mode all changes are handled
        if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
          switch (noteType) {
        
            case NEW_DATA :
              // While any request is pending, every NEW_DATA closes the panel, since the ID of a
              // created room is unknown until the notification arrives.
              if (pendingConferenceRoom) {
                // If detail panel is currently shown remove it from split pane
                removeConferenceRoomDetailPanel();               
              }
              break;
  
            
            // Pending change or deletion acknowledged -> close detail panel
            case DATA_CHANGED :
            case DATA_DELETED :
              // Notifications for other IDs leave the panel open.
              if (pendingConferenceRoom && (noteId == idPending)) {
                // If detail panel is currently shown remove it from split pane
                removeConferenceRoomDetailPanel();               
              }
              break;
  
            default :
              break;
          }  
        // In monitor mode only changes of the current conference room are handled
        } else {
          // If conference room processed here is shown and update or removal is done
          if (noteId == idCurrentMonitorPanel) {
            switch (noteType) {
  
              case NEW_DATA:
              case DATA_CHANGED :
                // The data is reread by ID, and a null result leaves the panel unchanged.
                ConferenceRoomHandler.ConferenceRoom conferenceRoom = conferenceRoomHandler.getConferenceRoomById(noteId);            
                if (conferenceRoom != null) {
                  createConferenceRoomDetailPanel(conferenceRoom, false);
                }
                break;
              
              case DATA_DELETED :
                removeConferenceRoomDetailPanel();
                break;
              
              default :
                break;
            }
          }
        } // END inner if  
    } // END switch

  } // END processConferenceRoomDataNotification

  /**
   * Interface: Process all conference room related server error notifications.
   * Shows the error in the info console (not in monitor mode).
   * 
   * @param noteId ObiId of conference room
   * @param noteType Type of notification
   * @param omiMsg OMI message which caused this notification
   */
  public void processConferenceRoomDataErrorNotification(int noteId, 
                                                   DataNotificationEnum noteType,
                                                   OmiMessage omiMsg) {

    // Get error code and string-translate it
    String badString = omiMsg.getAttribVal(OmiMessage.attribIds.bad.name());
    String maxLenString = omiMsg.getAttribVal(OmiMessage.attribIds.maxLen.name());
    String errorCodeString = omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name());
    OmiMessage.errorCodes errorCode = null;
    String errorMsgStr = null;
    
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
      // Do not display errors
      return;
    }
    
    // Without an errCode attribute, nothing is logged or shown.
    if (errorCodeString == null) {
      // Do not display errors
      return;
    }
    
    UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI_MSG, this, "Conference room error notification: " + 
                                                    noteType.toString() + ",id=" + String.valueOf(noteId) +
                                                    ",errCode=" + errorCodeString +
                                                    ",bad=" + badString +
                                                    ",maxLen=" + maxLenString);

    try {
      // valueOf() throws IllegalArgumentException for a name not in the enum. errorCode then stays
      // null and the generic unknown-error text is shown.
      errorCode = OmiMessage.errorCodes.valueOf(errorCodeString);
    } catch (IllegalArgumentException e) {
      UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_MSG, this, 
          "Conference room error notification: Unknown errorCode=" + errorCodeString);
    }

    switch (noteType) {
  
      // Error on create or change: show message and mark the faulty field
      case NEW_DATA :
      case DATA_CHANGED :
        
        // Convert error to message
        if (errorCode != null) {
          // badString names the rejected field, and its label text lets the message point at that
          // field.
          String errorText = conferenceRoomDetailPanel.getErrorLabelText(badString);
          errorMsgStr = UtilErrorHandling.getErrorMessage(errorCode, errorText, maxLenString);
        } else {
          errorMsgStr = UtilLocale.getString("TXT_UNKNOWN_ERROR");
        }
        GuiInfoConsole.showError(errorMsgStr);
 
        // If component is transferred -> mark it red
        if (badString != null) {
          // The marks stay until UtilErrorHandling.clearComponents() runs on the next panel update
          // or removal.
          conferenceRoomDetailPanel.markErrorComponent(badString);
        }
        break;
     
      case DATA_DELETED :
        
        if (errorCode != null) {
          // EExist on delete gets its own text. Other codes use the generic mapping without field
          // or length details.
          if (errorCode == OmiMessage.errorCodes.EExist) {
            errorMsgStr = UtilLocale.getString("TXT_DELETING_CONFERENCE_ROOMS_FAILED");
          } else {
            errorMsgStr = UtilErrorHandling.getErrorMessage(errorCode, null, null);
          }
        } else {
          errorMsgStr = UtilLocale.getString("TXT_UNKNOWN_ERROR");
        }
        GuiInfoConsole.showError(errorMsgStr);
        break;
        
      default :
        break;
    }
  
  } // END processConferenceRoomDataErrorNotification
  
}
