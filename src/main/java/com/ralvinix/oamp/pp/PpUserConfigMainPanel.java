package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiProgressDlg;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.pp.PpConfigMainPanel.PpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.DatabaseChangeEvent;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionStateType;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDataNotificationInterface;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpEventEnum;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * A class implementing the main user configurator panel.
 */
public class PpUserConfigMainPanel extends RalvinixPanel implements PpDataNotificationInterface, ConfiguratorTableEventInterface,
                                                           ComponentListener, ConfiguratorTable.MultiSelectionNotificationInterface,
                                                           GuiComponentActivationInterface {

   private static final long serialVersionUID = 1L;

   /**
    * Active state of a single PP user.
    * 
    * states: inactive active
    */
   public enum PpUserActiveTypeEnum {
      /**
       * Stored per user in the GUI_ATTRIB1 column by updateAttrib1.
       */
      PP_USER_INACTIVE,
      PP_USER_ACTIVE;
   }

   /**
    * Status bar for displaying runtime user hints and warnings.
    */
   private GuiStatusBar guiStatusBar = null;

   /**
    * Top level split pane used to display PP user table at the top
    * and PP user detail information at the bottom.
    */
   private RalvinixSplitPane ppUserDetailSplitPane = null;

   /**
    * Scroll table for the PP user table.
    */
   private RalvinixScrollPane ppUserTablePane = null;

   /**
    * PP user detailed configuration data panel.
    */
   private PpUserConfigDetailPanel ppUserDetailPanel = null;

   /**
    * Task panel for the task buttons and filter.
    */
   private PpUserConfigTaskPanel ppUserTaskPanel = null;

   /**
    * PP user configurator table for displaying multiple PP users.
    */
   private ConfiguratorTable ppUserTable = null;

   /**
    * Flag that needs to be true if set user configuration or create user configuration transaction is pending.
    */
   private boolean detailPanelPending = false;

   /**
    * UIDs of currently pending set transactions. Will be filled on send and emptied automatically when the call is answered.
    */
   private HashMap<Integer, Boolean> pendingUid = new HashMap<Integer, Boolean>();

   /**
    * Interface class used for getting and setting PP user related data.
    */
   private PpDataHandler ppDataHandler = null;

   /**
    * Location of the divider.
    */
   private int dividerLocation = 0;

   /**
    * Timer for delayed sending of PPs
    */
   private Timer sendTimer = null;

   /**
    * Progress dialog.
    */
   private GuiProgressDlg guiProgressDlg = null;

   /**
    * Counters for PPs to send and PPs already sent. Used for progress bar calculation and sending only one PP on each trigger.
    */
   private int cntPPsToSend, cntPPsSent;

   /**
    * Delay for the timer trigger.
    */
   private int sendDelayChange = 25;

   /**
    * Temporarily reference to the array containing PP record references.
    */
   private PpUserDataRecord[] ppUserRecsChange = null;

   /**
    * Delay for the timer trigger.
    */
   private int sendDelayDelete = 25;

   /**
    * Temporarily reference to the array containing UIDs of the PPs to be send.
    */
   private Integer[] uidArray = null;

   /**
    * State flag indicating if the component is visible to user.
    */
   private boolean componentActivated = false;

   /**
    * Complete list of the PP user idx array.
    */
   private int[] ppUserTableConfigIdxArray = { PpUserDataRecord.IDX_UID, PpUserDataRecord.IDX_NAME, PpUserDataRecord.IDX_NUM,
                                               PpUserDataRecord.IDX_HIERARCHY1, PpUserDataRecord.IDX_HIERARCHY2,
                                               PpUserDataRecord.IDX_ADD_ID, PpUserDataRecord.IDX_SOS_NUM,
                                               PpUserDataRecord.IDX_MAN_DOWN_NUM, PpUserDataRecord.IDX_SIP_AUTH_ID,
                                               PpUserDataRecord.IDX_EXTERNAL, PpUserDataRecord.IDX_REL_TYPE, PpUserDataRecord.IDX_PPN,
                                               PpUserDataRecord.IDX_MSG_RIGHT, PpUserDataRecord.IDX_SEND_VCARD_RIGHT,
                                               PpUserDataRecord.IDX_RECV_VCARD_RIGHT, PpUserDataRecord.IDX_TRACKING_ACTIVE,
                                               PpUserDataRecord.IDX_LOCATABLE, PpUserDataRecord.IDX_LOC_RIGHT,
                                               PpUserDataRecord.IDX_KEEP_LOCAL_PB, PpUserDataRecord.IDX_GUI_ATTRIB1 };

   /**
    * Default list of the PP user idx array.
    */
   private int[] ppUserTableConfigIdxArrayDefault = { PpUserDataRecord.IDX_UID, PpUserDataRecord.IDX_NAME,
                                                      PpUserDataRecord.IDX_NUM, PpUserDataRecord.IDX_ADD_ID,
                                                      PpUserDataRecord.IDX_GUI_ATTRIB1 };

   private int[] getPpUserTableConfigIdxArrayDefault() {
      return ppUserTableConfigIdxArrayDefault;
   }

   /**
    * Position i in this array is the meaning of bit i in the saved column bitset.
    */
   public int[] getPpUserTableConfigIdxArray() {
      return ppUserTableConfigIdxArray;
   }

   /**
    * Implements the interface method from PpDataNotificationInterface. This method is called from
    * PP data handler as soon as a status event from the communications interface has to be signalled.
    * 
    * No code is needed in this class for this method.
    */
   public void processStatusEvent(int ppn, int subscriptions, PpEventEnum eventId, Object[] arguments) {

   }

   /**
    * Implements the interface method from PpDataNotificationInterface. This method is called from
    * PP data handler as soon as a data change notification has to be signalled.
    * This data notification is only relevant for the user configuration part.
    * 
    * @param uid
    *    A valid PP UID.
    * 
    * @param notification
    *    The kind of user data notification.
    */
   public void processDataNotification(int uid, DataNotificationEnum notification) {

      // Disable the configure and the delete buttons if no row is selected
      if (ppUserTable.getSelectedRow() == -1) {
         ppUserTaskPanel.setTaskButtonConfigure(false);
         ppUserTaskPanel.setTaskButtonDelete(false);
      }

      // The table stays inactive from DATA_DELETED_ALL until DATA_BULK_READY, so it is never used
      // while the user database is reloading.
      switch (notification) {
      case DATA_DELETED_ALL:
         disableTableAccess();
         break;

      case DATA_BULK_READY:
         enableTableAccess();
         break;

      case NEW_DATA:
         // While a create is pending, NEW_DATA is taken as its confirmation and closes the detail
         // panel.
         if (detailPanelPending) {
            removePpUserDetailPanel();
         }
         updateAttrib1(uid);
         break;

      case DATA_CHANGED:
         // A multi-user change closes the panel only after every UID sent has been answered.
         if (detailPanelPending) {

            // Remove UID from pending state list and if list is empty, remove detail panel
            pendingUid.remove(uid);
            if (pendingUid.isEmpty()) {
               removePpUserDetailPanel();
            }
         }
         updateAttrib1(uid);
         break;

      case DATA_DELETED:
         // Deletes register no UIDs in pendingUid. The first DATA_DELETED while pending therefore
         // finds the list empty and closes the panel.
         if (detailPanelPending) {
            pendingUid.remove(uid);
            if (pendingUid.isEmpty()) {
               removePpUserDetailPanel();
            }
         }

         break;

      default:
         break;
      }
   }

   /**
    * Marks the user active only if it is bound to a PP and that device's subscription state is not
    * No. An unbound user is always inactive, and its PPN field is never read. The UID must exist
    * in the data handler, because the record is used without a null check.
    */
   private void updateAttrib1(int uid) {
      PpDevDataRecord ppDevDataRecord;

      DECTSubscriptionStateType dectState = DECTSubscriptionStateType.No; // init with not subscribed
      PpUserDataRecord ppUserDataRecord = ppDataHandler.getPpUserData(uid);

      // Only a user bound to a PP has a device record worth looking up. That device record must
      // exist for the user's PPN.
      PPRelTypeType relType = (PPRelTypeType) ppUserDataRecord.getField(PpUserDataRecord.IDX_REL_TYPE);
      if (relType != PPRelTypeType.Unbound) {
         // bounded PP (and possible registered)
         Integer ppn = Integer.valueOf((Integer) ppUserDataRecord.getField(PpUserDataRecord.IDX_PPN));

         // get subscription state of the corresponding device
         ppDevDataRecord = ppDataHandler.getPpDevData(ppn.intValue());
         dectState = (DECTSubscriptionStateType) ppDevDataRecord.getField(PpDevDataRecord.IDX_SUBSCRIBED);
      }
      // user is active, if PP is subscribed
      if (relType != PPRelTypeType.Unbound && dectState != DECTSubscriptionStateType.No) {
         // active
         ppDataHandler.setPpUserInternalAttrib(uid, PpUserDataRecord.IDX_GUI_ATTRIB1, PpUserActiveTypeEnum.PP_USER_ACTIVE);
      }
      else { // inactive
         ppDataHandler.setPpUserInternalAttrib(uid, PpUserDataRecord.IDX_GUI_ATTRIB1, PpUserActiveTypeEnum.PP_USER_INACTIVE);
      }
   }

   /**
    * Implements the interface method from PpDataNotificationInterface. This method is called from
    * PP data handler as soon as an error notification has to be signalled.
    * 
    * This data notification is only relevant for the user configuration part.
    * 
    * @param uid
    *   A valid PP UID.
    *   
    * @param notification
    *   One of the user data notifications:
    *      DATA_CHANGED,
    *      DATA_DELETED_ALL,
    *      DATA_BULK_READY,
    *      NEW_DATA,
    *      DATA_DELETED,
    *      
    * @param errEvent
    *   This is the error event coming from the communication interface.
    */
   public void processErrorNotification(int uid, DataNotificationEnum notification, OmiMessage errEvent) {

      // The error code must be the exact name of an OmiMessage.errorCodes constant. Enum.valueOf
      // throws on any other string and on null.
      String errMsg = null, errCode = null, badStr = null, maxLen = null;
      errCode = errEvent.getAttribVal(OmiMessage.attribIds.errCode.name());
      badStr = errEvent.getAttribVal(OmiMessage.attribIds.bad.name());
      maxLen = errEvent.getAttribVal(OmiMessage.attribIds.maxLen.name());

      OmiMessage.errorCodes ec = OmiMessage.errorCodes.valueOf(errCode);

      String errLabel = null;

      // The error belongs to a set or create sent from the detail panel, so the faulty field is
      // marked there as well as reported.
      if (detailPanelPending) {
         // Mark the corresponding GUI component as in error state
         if (null != badStr) {
            ppUserDetailPanel.markErrorComponent(badStr);
         }

         // Get the error label string for error display in the status bar
         errLabel = ppUserDetailPanel.getErrorLabelText(badStr);
         errMsg = UtilErrorHandling.getErrorMessage(ec, errLabel, maxLen);

         // Mark the pending UID as failed if it is still in the send map
         if (notification == DataNotificationEnum.DATA_CHANGED) {
            if (pendingUid.containsKey(uid)) {
               // In pendingUid, false means the answer is still awaited and true means the set
               // failed.
               pendingUid.put(uid, true);
            }
            else {
               // The UID was already answered or dropped, so the method returns before the status
               // bar update and no message is shown for it.
               UtilSpy.spyOut(SpyIdEnum.GUI, this,
                              String.format("processErrorNotification - Received error for uid [%d] which does not exist in send map anymore", uid));
               return;
            }

            // Find out how many entries Hashmap contains where the boolean is true
            int count = 0;
            // The map is walked twice, first to size the array and then to fill it. It must not
            // change between the two passes, or the count and the fill disagree. For example, 5
            // pending UIDs with 2 failed give an array of 2 records.
            Iterator<Integer> keySetIterator = pendingUid.keySet().iterator();
            while(keySetIterator.hasNext()){
               Integer key = keySetIterator.next();
               if (pendingUid.get(key)) {
                  count++;
               }
            }

            // Create array in the dimension of entries where boolean is true
            PpUserDataRecord[] arrayPpUserRecs = new PpUserDataRecord[count];
            int arrayCount = 0;

            // Get all corresponding data records for each true value pending uid entry
            keySetIterator = pendingUid.keySet().iterator();
            while(keySetIterator.hasNext()){
               Integer key = keySetIterator.next();
               if (pendingUid.get(key)) {
                  arrayPpUserRecs[arrayCount] = ppDataHandler.getPpUserData(key);
                  arrayCount++;
               }
            }

            // Set all detail data on that single detail panel
            ppUserDetailPanel.setPpUserDetailData(arrayPpUserRecs);
         }
      }
      else {
         errMsg = UtilErrorHandling.getErrorMessage(ec, badStr, maxLen);
      }
      // Errors reach the status bar only while this panel is the visible component.
      if (componentActivated) {
         guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errMsg);
      }
   }

   /**
    * Constructor for user configurator main panel. Initialisation of PP data handler
    * and status bar is made before initialization of the panel in order to guarantee proper
    * initialization.
    * 
    * @param ppDataHandler
    *             Interface to get and set data for the PP handling.    
    * 
    * @param infoLabel
    *             Status bar for displaying runtime information and debug.    
    */
   public PpUserConfigMainPanel(PpDataHandler ppDataHandler, GuiStatusBar infoLabel) {
      // The handler and status bar must be set before initialize(). Building the table reads the
      // user database, and the sub-panels take the status bar.
      this.ppDataHandler = ppDataHandler;
      this.guiStatusBar = infoLabel;
      this.ppDataHandler.registerUserDataNotificationListener(this);
      initialize();
   }

   /**
    * Initialize this panel.<br>
    * A vertical split panel is used on top of the panel than the task panel is applied.
    */
   private void initialize() {
      setLayout(new BorderLayout());

      add(getPpUserDetailSplitPane(), BorderLayout.CENTER);
      // The task panel must exist before the next line, which hands it this panel and the already
      // created table.
      add(getPpUserTaskPanel(), BorderLayout.EAST);
      // Initialise GUI associated object(s) in the task panel
      ppUserTaskPanel.initPpUserConfigPanelObject(this, getPpUserTable());
   }

   @Override
   public void processTableMouseClick(DataRecord userData) {

      // Button state is handled inside the table selection method
      processTableEvent();
   }

   @Override
   public void processTableMouseDoubleClick(DataRecord userData) {

      DataRecord[] arrayPpUserRecs;

      int numSelectedRows = ppUserTable.getSelectedRowCount();
      if (numSelectedRows < 1) {
         return;
      }

      arrayPpUserRecs = new DataRecord[numSelectedRows];

      int[] selectedRowArray = ppUserTable.getSelectedRows();
      for (int i = 0; i < numSelectedRows; i++) {
         // The table may be sorted or filtered, so a view row must be converted to a model index
         // before it is used with getRecordByIdx.
         int rowModelIndex = ppUserTable.convertRowIndexToModel(selectedRowArray[i]);
         DataRecord ppUserDataRecord = ppDataHandler.getUserDatabase().getRecordByIdx(rowModelIndex);
         arrayPpUserRecs[i] = ppUserDataRecord;
      }

      // Create detail panel for all selected PP user entries
      createPpUserDetailPanel(arrayPpUserRecs);

   }

   @Override
   public void processTableSelectionChanged(DataRecord userData) {
      processTableEvent();
   }

   private void processTableEvent() {

      DataRecord[] arrayPpUserRecs;
      boolean taskButtonConfigureState = false;
      boolean taskButtonDeleteState = false;
      int i;

      int numSelectedRows = ppUserTable.getSelectedRowCount();
      if (numSelectedRows > 0) {
         taskButtonConfigureState = true;
         taskButtonDeleteState = true;
      }

      // While the detail panel is open, it follows the selection and closes when the selection
      // becomes empty. Configure stays disabled because the panel is already showing.
      if (ppUserDetailSplitPane.getBottomComponent() != null) {
         if (numSelectedRows > 0) {
            arrayPpUserRecs = new DataRecord[numSelectedRows];
            int[] selectedRowArray = ppUserTable.getSelectedRows();
            for (i = 0; i < numSelectedRows; i++) {
               int rowModelIndex = ppUserTable.convertRowIndexToModel(selectedRowArray[i]);
               DataRecord ppUserDataRecord = ppDataHandler.getUserDatabase().getRecordByIdx(rowModelIndex);
               arrayPpUserRecs[i] = ppUserDataRecord;
            }
            // (Re-)create detail panel for all selected PP user entries
            createPpUserDetailPanel(arrayPpUserRecs);
         }
         else {
            removePpUserDetailPanel();
         }
         taskButtonConfigureState = false;
      }
      // Set task panel button state that a selected row is present
      ppUserTaskPanel.setTaskButtonConfigure(taskButtonConfigureState);
      ppUserTaskPanel.setTaskButtonDelete(taskButtonDeleteState);
   }

   /**
    * Get the selected PP of the user table and start the configuration.
    */
   public void configurePpUser() {

      DataRecord[] arrayPpUserRecs;

      int numSelectedRows = ppUserTable.getSelectedRowCount();
      // With no selection this passes an empty array rather than null, so the panel is not put
      // into create state.
      arrayPpUserRecs = new DataRecord[numSelectedRows];

      int[] selectedRowArray = ppUserTable.getSelectedRows();
      for (int i = 0; i < numSelectedRows; i++) {
         int rowModelIndex = ppUserTable.convertRowIndexToModel(selectedRowArray[i]);
         DataRecord ppUserDataRecord = ppDataHandler.getUserDatabase().getRecordByIdx(rowModelIndex);
         arrayPpUserRecs[i] = ppUserDataRecord;
      }

      // Create detail panel for the selected PP user entry
      createPpUserDetailPanel(arrayPpUserRecs);

   }

   /**
    * Generate the detail panel properties.
    * 
    * @return
    *             Display panel for the PP user configuration details.
    */
   private RalvinixSplitPane getPpUserDetailSplitPane() {
      if (ppUserDetailSplitPane == null) {
         // The field is assigned before getPpUserTablePane() runs on the next lines, because that
         // method reads this split pane's height.
         ppUserDetailSplitPane = new RalvinixSplitPane();
         ppUserDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
         ppUserDetailSplitPane.setTopComponent(getPpUserTablePane());
         // A non-null bottom component is the sole test used throughout this class for "detail
         // panel is shown".
         ppUserDetailSplitPane.setBottomComponent(null);
         // The resize listener places the divider once the real height is known.
         ppUserDetailSplitPane.addComponentListener(this);
      }
      return ppUserDetailSplitPane;
   }

   /**
    * Generate the ConfiguratorTable with column headline, column order,
    * selection mode, listener.
    * 
    * @return
    *             Display table for the PP user configuration.
    */
   private ConfiguratorTable getPpUserTable() {
      // Table setup: hex columns are zero-padded to 3 digits, so UID 26 shows as 01A. The table
      // starts inactive until DATA_BULK_READY enables it.
      if (ppUserTable == null) {

         // Initialize the configurator table object with data base cover class object
         ppUserTable = new ConfiguratorTable(ppDataHandler.getUserDatabase());

         // Register notification events for table changes
         ppUserTable.registerEventListener(this);

         // Block handling of events inside the table
         ppUserTable.setActive(false);

         ppUserTable.setType(DatabaseChangeEvent.DatabaseChangeType.PP_USER);

         // Get the saved column configuration for the table
         int[] columnArr = getActivePpUserConfigColumns();

         // Initialize the default column
         ppUserTable.setColumnArr(columnArr, columnArr.length);

         // Iterate over the possible values for 'Call Waiting Disabled' and 'External' and 'Msg Right' and 'Send VCard Right' and 'Recv VCard Right' and 'Tracking Active' and
         // 'Locatable' and 'Location Right' , 'Keep Local PB' and set the icons accordingly.
         ImageIcon[] ppuserTableIconArray = { UtilResource.createImageIcon(getClass(), "axialis_delete_grey.png", 10, 10),
                                              UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10) };
         ppUserTable.setIconArray(PpUserDataRecord.IDX_CALL_WAITING_DISABLED, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_EXTERNAL, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_MSG_RIGHT, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_SEND_VCARD_RIGHT, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_RECV_VCARD_RIGHT, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_TRACKING_ACTIVE, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_LOCATABLE, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_LOC_RIGHT, ppuserTableIconArray);
         ppUserTable.setIconArray(PpUserDataRecord.IDX_KEEP_LOCAL_PB, ppuserTableIconArray);

         // Set active the PP user active icon array
         ppuserTableIconArray = new ImageIcon[] { UtilResource.createImageIcon(getClass(), "axialis_delete.png", 10, 10),
                                                  UtilResource.createImageIcon(getClass(), "axialis_ok.png", 10, 10) };
         ppUserTable.setIconArray(PpUserDataRecord.IDX_GUI_ATTRIB1, ppuserTableIconArray);

         // Display changeable password data as asterisk (*) in table
         ppUserTable.setPasswordColum(PpUserDataRecord.IDX_PIN);
         ppUserTable.setPasswordColum(PpUserDataRecord.IDX_SIP_PW);

         // Display the PP user UID as hex value
         ppUserTable.setColumnFormatString(PpUserDataRecord.IDX_UID, "%03X");

         // Display the PP user PPN as hex value
         ppUserTable.setColumnFormatString(PpUserDataRecord.IDX_PPN, "%03X");

         // Display negative PPN values as invalid in the table
         ppUserTable.setNegativeIntAsInvalid(PpUserDataRecord.IDX_PPN);

         // Register for changed multi selection
         ppUserTable.registerMultiSelectListener(this);

      }
      return ppUserTable;
   }

   /**
    * Enable access to the PP user table and specific buttons.
    */
   private void enableTableAccess() {

      ppUserTable.setActive(true);
      // Enable the buttons related to table operation
      ppUserTaskPanel.setTaskButtonCreate(true);
      ppUserTaskPanel.setTaskButtonConfigureTable(true);
      ppUserTaskPanel.setTaskButtonFilterTable(true);

   }

   /**
    * Disable access to the PP user table and specific buttons.
    */
   private void disableTableAccess() {

      ppUserTable.setActive(false);
      // Disable all buttons related to table operation
      ppUserTaskPanel.setTaskButtonCreate(false);
      ppUserTaskPanel.setTaskButtonConfigure(false);
      ppUserTaskPanel.setTaskButtonDelete(false);
      ppUserTaskPanel.setTaskButtonConfigureTable(false);
      ppUserTaskPanel.setTaskButtonFilterTable(false);

   }

   /**
    * Generate the ScrollPane with the used configurator table.
    * 
    * @return
    *             Display panel for the PP user configuration main panel.
    */
   private RalvinixScrollPane getPpUserTablePane() {
      if (ppUserTablePane == null) {
         ppUserTablePane = new RalvinixScrollPane(getPpUserTable());
         // Calculate minimum height for the vertical split divider
         int height = ppUserDetailSplitPane.getHeight();
         // At construction the split pane is not yet laid out, so this height is provisional.
         // componentResized recomputes it. The 350 pixels are kept for the detail panel, so a
         // height of 900 puts the divider at 550.
         ppUserTablePane.setMinimumSize(new Dimension(0, (height - 350)));
         dividerLocation = height - 350;
      }
      return ppUserTablePane;
   }

   /**
    * Start creation of the new PP users. If the detail panel is currently displayed,
    * set focus to the first text field.
    */
   public void startCreatePpUser() {

      // Clear current row selections from table in order to display empty detail panel if
      // create button is pressed.
      ppUserTable.removeRowSelectionAll();

      // In creation state clear all selections from table and activate default settings
      createPpUserDetailPanel(null);
   }

   /**
    * Create the detail panel.
    * @param detailPpUserArray
    *             New data set for the PP, which is shall be displayed.
    */
   private void createPpUserDetailPanel(DataRecord[] detailPpUserArray) {
      // Remove the current pending action
      if (ppUserDetailSplitPane.getBottomComponent() != null) {
         // The panel is already shown. It is refilled in place, and the user's current divider
         // position is kept for the setDividerLocation below.
         guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
         UtilErrorHandling.clearComponents();
         dividerLocation = ppUserDetailSplitPane.getDividerLocation();

         // If user deliver null it will mean that it is move to default / create state
         if (detailPpUserArray == null) {
            ppUserDetailPanel.setDefaultTab();
         }

         UtilSpy.spyOut(SpyIdEnum.GUI, this, "Updating PP user config detail panel");
      }
      else {
         UtilSpy.spyOut(SpyIdEnum.GUI, this, "Creating PP user config detail panel");
         // The panel is created lazily on first use and must be attached before it is initialised
         // and filled.
         ppUserDetailSplitPane.setBottomComponent(getPpUserDetailPanel());
         ppUserDetailPanel.initPpUserConfigPanelObject(this);
         ppUserDetailPanel.setDefaultTab();
      }

      if (detailPpUserArray != null) {
         for (int i = 0; i < detailPpUserArray.length; i++) {
            // Every record passed here must be a PpUserDataRecord.
            PpUserDataRecord detailPpUserData = (PpUserDataRecord) detailPpUserArray[i];
            Integer uid = ((Integer) detailPpUserData.getField(PpUserDataRecord.IDX_UID));
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading PP user[" + uid + "]:");
            UtilPrint.printPpUserDataRecordString(detailPpUserData, this);
         }
         ppUserDetailPanel.setPpUserDetailData(detailPpUserArray);
      }
      else {
         // Detail Panel ist created in default (new) state
         ppUserDetailPanel.setPpUserDetailData(null);
      }

      // Restores the divider that was saved before the panel was refreshed or last removed.
      ppUserDetailSplitPane.setDividerLocation(dividerLocation);
      ppUserDetailSplitPane.validate();

      // Disable the configure button if configuration is active
      ppUserTaskPanel.setTaskButtonConfigure(false);
   }

   /**
    * Generate the detail panel properties.
    * @return
    *             Detail panel for the PP user configuration.
    */
   private RalvinixPanel getPpUserDetailPanel() {
      if (ppUserDetailPanel == null) {
         ppUserDetailPanel = new PpUserConfigDetailPanel(guiStatusBar);
      }
      return ppUserDetailPanel;
   }

   /**
    * Remove the detail panel from screen and display only the PP user table.
    */
   public void removePpUserDetailPanel() {

      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Removing PP user config detail panel");
      // Closing the panel also drops all pending UIDs, so late answers for them no longer reach
      // the panel.
      clearDetailPanelPending();
      UtilErrorHandling.clearComponents();
      // Clear application status bar
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
      // The divider position must be read before the bottom component is removed, so reopening the
      // panel restores it.
      dividerLocation = ppUserDetailSplitPane.getDividerLocation();
      ppUserDetailSplitPane.setBottomComponent(null);

      // Enable the configure button if configuration is active and a row is still highlighted
      if (ppUserTable.getSelectedRow() >= 0) {
         ppUserTaskPanel.setTaskButtonConfigure(true);
         ppUserTaskPanel.setTaskButtonDelete(true);
      }
      else {
         ppUserTaskPanel.setTaskButtonDelete(false);
      }

   }

   /**
    * Generate the task panel which contains all buttons for the PP user table.
    * @return
    *             Task panel with all related buttons for the table operation.
    */
   private RalvinixPanel getPpUserTaskPanel() {
      if (ppUserTaskPanel == null) {
         ppUserTaskPanel = new PpUserConfigTaskPanel(guiStatusBar);
      }
      return ppUserTaskPanel;
   }

   /**
    * Interface class set flag for indicating that a pending action has to be confirmed.
    */
   public void setDetailPanelPending() {
      detailPanelPending = true;
   }

   /**
    * Clear the detail panel pending flag and the pending UIDs list.
    */
   private void clearDetailPanelPending() {
      detailPanelPending = false;
      pendingUid.clear();
   }

   /**
    * Interface method for creating a PP user data set.
    */
   public void createPpUser() {

      PpUserDataRecord[] ppUserDataRecords = (PpUserDataRecord[]) ppUserDetailPanel.getPpUserDetailData();
      // A null result means the user left the creation, and nothing is sent.
      if (ppUserDataRecords == null) {
         // User wants to leave the PP creation
         return;
      }
      // Leave issue here that only one user data could be submittet
      PpUserDataRecord ppUserDataRecord = ppUserDataRecords[0];

      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Creating PP user:");
      UtilPrint.printPpUserDataRecordString(ppUserDataRecord, this);
      ppDataHandler.sendCreatePpUser(ppUserDataRecord);
      // The pending flag is set after sending, so NEW_DATA or an error for this create is routed
      // to the detail panel.
      setDetailPanelPending();
   }

   /**
    * Interface method for changing PP user data set(s).
    */
   public void changePpUser() {

      PpUserDataRecord ppUserDataRecords[] = (PpUserDataRecord[]) ppUserDetailPanel.getPpUserDetailData();

      if (ppUserDataRecords == null) {
         return;
      }

      // Changed records are packed at the front of ppUserRecsChange, and cntPPsToSend counts them.
      // Any slots after that count stay null.
      cntPPsToSend = 0;

      // Allocates the memory for array
      ppUserRecsChange = new PpUserDataRecord[ppUserDataRecords.length];

      for (int i = 0; i < ppUserDataRecords.length; i++) {
         // Only records the user actually changed are sent and wait for an answer.
         if (ppUserDataRecords[i].getRecordChanged()) {
            ppUserRecsChange[cntPPsToSend] = ppUserDataRecords[i];
            // Get UID of the changed PP user and store it within combine list
            pendingUid.put(((Integer) (ppUserDataRecords[i].getField(PpUserDataRecord.IDX_UID))), false);
            // Increase counter of total 'PPs to send counter'
            cntPPsToSend++;
         }
      }

      if (cntPPsToSend > 0) {
         // In case if send PPs to OMM is before activated, set it into the detail
         // entries the changes
         setDetailPanelPending();
         guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, "");

         // Always send the first one without delay
         prepareSendSetPP(ppUserRecsChange[0]);
         // The first record is sent synchronously. The timer sends one more per 25 ms tick, and
         // the dialog appears only for two or more records. With 4 records the bar shows 25, 50
         // and 75 per cent, then closes after the fourth send.
         if ((cntPPsToSend > 1)) {

            cntPPsSent = 1;

            /* Activate progress bar visualization only if more than one PP shall be send */
            guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_CHANGING_OF_PP_USERS_IS_IN_PROGRESS"), false, true);

            // Integer division truncates, so 1 of 3 shows 33 per cent.
            guiProgressDlg.setValue(
                                    100 * cntPPsSent / cntPPsToSend);

            sendTimer = new Timer();
            // send each PP with given delay
            sendTimer.schedule(new SendChangeTimerTask(), sendDelayChange, sendDelayChange);

            guiProgressDlg.setVisible(true);
         }
      }
      else {
         // Nothing to do
         UtilSpy.spyOut(SpyIdEnum.GUI, this, "Changing PP(s): OMILIB told us there is nothing to do (all PP user attributes are unchanged)");

         // Remove detail panel if all OMILIB told us to send is there is nothing to do
         removePpUserDetailPanel();
      }
   }

   /** Sends the change of the nbSent-th user of the last change (GuiProgressSendTimerDlg) */
   public void sendChange(int nbSent) {
      prepareSendSetPP(ppUserRecsChange[nbSent]);
   }

   /** Sends the delete of the nbSent-th user of the last delete (GuiProgressSendTimerDlg) */
   public void sendDelete(int nbSent) {
      ppDataHandler.sendDeletePpUser(uidArray[nbSent]);
   }

   /**
    * This local timer task is calling prepareSendSetPP() method to rearm timer for sending change user data.
    *
    */
   private class SendChangeTimerTask extends TimerTask {
      /**
       * This flag separates "dialog not shown yet" from "dialog closed by the user". Nothing is
       * sent until the dialog has been seen visible.
       */
      private boolean progressDlgActivated = false;

      @Override
      public void run() {
         // Each tick runs on the event thread, where the answers edit pendingUid and the dialog
         // lives. The timer waits for it, and a failing tick ends the timer.
         if (!EventQueue.isDispatchThread()) {
            try {
               EventQueue.invokeAndWait(this);
            } catch (Exception e) {
               sendTimer.cancel();
               UtilSpy.spyError(SpyIdEnum.GUI, this, "Changing PP users failed: " + e);
            }
            return;
         }
         if (!guiProgressDlg.isVisible()) {
            if (progressDlgActivated) {
               // dialog has been closed by user - cancel timer
               sendTimer.cancel();
               guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
            }
         }
         else {
            progressDlgActivated = true;

            // cntPPsSent is the index of the next record. It starts at 1 because record 0 was
            // already sent.
            prepareSendSetPP(ppUserRecsChange[cntPPsSent]);
            cntPPsSent++;

            // The counter rises by exactly one per tick, so the equality test stops the timer
            // right after the last record.
            if (cntPPsSent == cntPPsToSend) {
               sendTimer.cancel();
               guiProgressDlg.setVisible(false);
               // Clear application status bar after all PPs has been sent
               guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
            }
            else {
               guiProgressDlg.setValue(100 * cntPPsSent / cntPPsToSend);
            }
         }
      }
   }

   /**
    * Prepare and send PPs to OMM server.
    * 
    * @param ppUserRec
    *       Change prepared PP user data to send.
    */
   private void prepareSendSetPP(PpUserDataRecord ppUserRec) {

      Integer uid = null;

      if (ppUserRec != null) {
         // A false result means nothing was sent, so no answer will arrive. The UID is dropped
         // from the pending list.
         if (ppDataHandler.sendSetPpUser(ppUserRec)) {
            uid = ((Integer) ppUserRec.getField(PpUserDataRecord.IDX_UID));
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Changing PP user[" + uid + "]");
            UtilPrint.printPpUserDataRecordString(ppUserRec, this);
         }
         else {
            uid = ((Integer) ppUserRec.getField(PpUserDataRecord.IDX_UID));
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Changing PP user[" + uid + "]: nothing to do");
            // Remove that PP from the pending PPs to send
            pendingUid.remove((Integer) ppUserRec.getField(PpUserDataRecord.IDX_UID));
            if (detailPanelPending && pendingUid.isEmpty()) {
               removePpUserDetailPanel();
            }
         }
      }
      else {
         UtilSpy.spyError(SpyIdEnum.GUI, this, "Changing PP user failed: no data record ");
      }

   }

   /**
    * Interface method for deleting PP user data set(s).
    */
   public void deletePpUser() {

      int numSelectedRows = ppUserTable.getSelectedRowCount();
      if (numSelectedRows > 0) // if one or more items are selected
      {
         /* Show modal acknowledge dialog which forces the operator to confirm his selection */
         Object[] options = { UtilLocale.getString("TXT_OK"), UtilLocale.getString("TXT_CANCEL") };
         // With these two options the result is 0 for OK, 1 for Cancel and -1 if the dialog is
         // closed. Only 0 equals OK_OPTION, and Cancel is the default button.
         int answer = JOptionPane.showOptionDialog(this, UtilLocale.getString("TXT_DELETE_SELECTED_USERS_?"),
                                                   UtilLocale.getString("TXT_DELETE"), JOptionPane.YES_NO_CANCEL_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

         if (answer == JOptionPane.OK_OPTION) {
            int[] selectedRowArray = ppUserTable.getSelectedRows();
            cntPPsToSend = selectedRowArray.length;

            uidArray = new Integer[cntPPsToSend];

            for (int i = 0; i < selectedRowArray.length; i++) {
               // get uid belonging to row to be deleted

               // Get index of the PP user to be deleted
               int rowModelIndex = ppUserTable.convertRowIndexToModel(selectedRowArray[i]);

               int uid = (Integer) ppDataHandler.getPpUserDataByIdx(rowModelIndex).getField(PpUserDataRecord.IDX_UID);
               uidArray[i] = uid;
               // Deleting the user shown in the open detail panel marks it pending, so the delete
               // notification closes the panel.
               if (ppUserDetailSplitPane.getBottomComponent() != null) {
                  if (ppUserDetailPanel.getSelectedPpUser() == uid) {
                     // If a data set is in activation
                     // set pending flag if current displayed PP(s) shall be deleted.
                     setDetailPanelPending();
                  }
               }
            }

            // send do-delete message and trigger timer for next one
            ppDataHandler.sendDeletePpUser(uidArray[0]);
            // Logs the list position, not the UID.
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Deleting PP user[" + 0 + "]");
            if (cntPPsToSend > 1) {

               cntPPsSent = 1;

               guiStatusBar.showAppState(AppStateEnum.APP_STATE_BUSY, "");
               /* Activate progress bar visualization only if more than one PP shall be deleted */
               guiProgressDlg = new GuiProgressDlg(UtilLocale.getString("TXT_DELETING_OF_PP_USERS_IS_IN_PROGRESS"), false, true);
               guiProgressDlg.setValue(
                                       100 * cntPPsSent / cntPPsToSend);
               sendTimer = new Timer();
               // send each PP with given delay
               sendTimer.schedule(new SendDeleteTimerTask(), sendDelayDelete, sendDelayDelete);
               guiProgressDlg.setVisible(true);
            }
         }
      }
   }

   /**
    * This local timer task sends the delete message for the next user on each trigger.
    * 
    */
   private class SendDeleteTimerTask extends TimerTask {

      private boolean progressDlgActivated = false;

      @Override
      public void run() {
         if (!guiProgressDlg.isVisible()) {
            if (progressDlgActivated) {
               // dialog has been closed by user - cancel timer
               sendTimer.cancel();
               guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
            }
         }
         else {
            progressDlgActivated = true;

            // Deletes run on the same one-per-tick scheme as changes, with index 0 already sent
            // synchronously.
            ppDataHandler.sendDeletePpUser(uidArray[cntPPsSent]);
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Deleting PP user[" + cntPPsSent + "]");

            cntPPsSent++;
            if (cntPPsSent == cntPPsToSend) {
               sendTimer.cancel();
               guiProgressDlg.setVisible(false);
               // Clear application status bar after all PPs has been sent
               guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
            }
            else {
               guiProgressDlg.setValue(
                                       100 * cntPPsSent / cntPPsToSend);
            }
         }
      }
   }

   /**
    * Get saved column configuration and return it as 'active column store'.
    * 
    * @return
    *       The values for selected columns.
    */
   private int[] getActivePpUserConfigColumns() {
      int[] activePpUserConfigColumns = null;
      int j = 0;

      // Get preferences to fill active user config table columns
      int[] availablePpUserConfigColumns = getPpUserTableConfigIdxArray();

      // Try to get the bitset from preferences
      BitSet bitSetActiveColumns = UtilPreferences.getActivePpColumns(PpTableConfigTypeEnum.PP_USER_TABLE_CONFIG);

      // Bit i of the saved set refers to position i in ppUserTableConfigIdxArray, not to an IDX
      // value. Reordering or inserting entries in that array changes the meaning of preferences
      // that are already saved.
      if (bitSetActiveColumns != null) {
         // A saved bitset exists
         activePpUserConfigColumns = new int[bitSetActiveColumns.get(0, availablePpUserConfigColumns.length).cardinality()];
         for (int i = 0; i < availablePpUserConfigColumns.length; ++i) {
            if (bitSetActiveColumns.get(i)) {
               activePpUserConfigColumns[j++] = availablePpUserConfigColumns[i];
            }
         }
      }
      else {
         // No saved bitset exists
         activePpUserConfigColumns = getPpUserTableConfigIdxArrayDefault();
         // Create bitset with default columns in order to save it
         BitSet activeColumns = new BitSet();
         // Converts the default IDX values back to their positions in the full column array. UID,
         // NAME, NUM, ADD_ID and GUI_ATTRIB1 become bits 0, 1, 2, 5 and 19. Those bits are stored
         // so the next start takes the saved-bitset branch.
         int i, k;
         for (i = 0; i < activePpUserConfigColumns.length; i++) {
            for (k = 0; k < availablePpUserConfigColumns.length; k++) {
               if (activePpUserConfigColumns[i] == availablePpUserConfigColumns[k]) {
                  activeColumns.set(k);
                  break;
               }
            }
         }
         // Setup PP user config column defaults
         UtilPreferences.setActivePpColumns(PpTableConfigTypeEnum.PP_USER_TABLE_CONFIG, activeColumns);
      }
      return activePpUserConfigColumns;
   }

   public void componentHidden(ComponentEvent e) {
   }

   public void componentMoved(ComponentEvent e) {
   }

   public void componentResized(ComponentEvent e) {
      // Only resizes of the split pane itself move the divider.
      if (!e.getComponent().equals(ppUserDetailSplitPane))
         return;
      // Handler for the first time display if the component would be bigger then the divider in horizontal view
      if (ppUserDetailSplitPane.getHeight() < 700) {
         // If the screen resolution is not big enough to display table and user detail panel both,
         // then the user detail panel gets a smaller space.
         ppUserDetailSplitPane.setDividerLocation(ppUserDetailSplitPane.getHeight() / 2);
      }
      else {
         // Below 700 pixels the space is split evenly, so 600 gives 300. Otherwise 350 pixels stay
         // below the divider, so 1000 gives 650.
         ppUserDetailSplitPane.setDividerLocation(ppUserDetailSplitPane.getHeight() - 350);
      }
      dividerLocation = ppUserDetailSplitPane.getDividerLocation();
      ppUserTablePane.setMinimumSize(new Dimension(0, ppUserDetailSplitPane.getHeight() - 350));
   }

   public void componentShown(ComponentEvent e) {
   }

   /**
    * Callback method for table multi select listener.
    * @param userData
    *             Reference to user data or null.
    */
   public void processMultiSelectionChanged(DataRecord[] userData) {
      // A changed multi-selection refreshes the detail panel only while it is shown. It never
      // opens the panel.
      if (ppUserDetailSplitPane.getBottomComponent() != null) {
         createPpUserDetailPanel(userData);
      }
   }

   /**
    * Called when OAMP changes from one GUI element to another element (does currently not jump between different
    * pages tree element).Is called after componentDeactivated.
    * 
    * @param newActivatedComponent
    *             The newly activated component.
    */
   public void componentActivated(Component newActivatedComponent) {
      // Gates the status bar error display in processErrorNotification.
      componentActivated = true;
   }

   /**
    * Called when OAMP changes from one GUI element to another element (does currently not jump between different
    * pages tree element). Is called before componentActivated.
    */
   public void componentDeactivated() {
      componentActivated = false;
   }

}
