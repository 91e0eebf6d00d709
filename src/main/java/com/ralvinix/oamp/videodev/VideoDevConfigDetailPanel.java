package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.guiutil.GuiUtilTextFieldFS;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.VideoDevHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * Detail panel for creating one video device or changing one or several existing ones. Edits go
 * into this panel's own record array, and the OK button hands them to the main panel. Record field
 * indices used here: 0 id, 4 active, 5 state, 6 name, 7 building, 8 floor, 9 room, 11 resolution,
 * 12 frame rate.
 */
public class VideoDevConfigDetailPanel extends VideoDevDetailPanel {

  private static final long serialVersionUID = 1L;

  // the mode of the OK button action (create or change a video device)
  private enum ActionModeEnum {CREATE, CHANGE}
  private ActionModeEnum actionMode;
  // the tab identifiers
  private static final int TAB_GENERAL = 0;
  private static final int TAB_VIDEO   = 1;
  // reference to the main panel of classes VideoDevConfigMainPanel
  private VideoDevConfigMainPanel videoDevMainPanel = null;

  // the video device tables
  private VideoDevHandler.VideoDevRec videoDevRecords[] = null;
  // the component identifiers for marking failing video device data fields
  private UtilErrorComp utilErrorComp = null;
  // the id of the selected video device
  private int selectedVideoDev = -1;

  private boolean actionListenerComboBoxResolution = false;
  private boolean actionListenerComboBoxFrameRate = false;

  /**
   * Constructor to initialize the panel components.
   */
  public VideoDevConfigDetailPanel() {
    this.initialize();
  }

  /**
   * initialize the panel components.
   */
  protected void initialize() {
    // initialize the error component manager
    this.utilErrorComp = new UtilErrorComp();
    // Both helpers must exist before super.initialize(). getTabGeneral() dereferences
    // utilErrorComp, and the text field key listeners use utilChangeHandler. Calling
    // getButtonOK()/getButtonCancel() here also builds both buttons with their listeners.
    this.utilChangeHandler = new GuiUtilChangeHandler(this.getButtonOK(), this.getButtonCancel(), false);
    super.initialize();
  }

  /**
   * Returns the panel tabbedPaneVideoDevDetail.
   * This method initializes the tabbedPaneVideoDevDetail panel by adding tabs for
   * the general and the video (tab) panels to it.
   * @return the tabbedpane tabbedPaneVideoDevDetail
   */
  protected RalvinixTabbedPane getTabbedPaneVideoDevDetail() {
    if (this.tabbedPaneVideoDevDetail == null) {
      // The base class creates the pane. The tabs are added General first, then Video, so their
      // indices match TAB_GENERAL (0) and TAB_VIDEO (1), which markErrorComponent selects by.
      super.getTabbedPaneVideoDevDetail();
      // add the General and Video Tabs
      this.tabbedPaneVideoDevDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, this.getTabGeneral(), null);
      this.tabbedPaneVideoDevDetail.addTab(UtilLocale.getString("TXT_VIDEO"), null, this.getTabVideo(), null);
    }
    return this.tabbedPaneVideoDevDetail;
  }

  /**
   * Returns the panel panelButtonBar that contains the buttons for setting the changes
   * done in the video device detail data into the video device database table.
   * @return the panel panelButtonBar.
   */
  protected RalvinixPanel getPanelButtonBar() {
    if (this.panelButtonBar == null) {
      super.getPanelButtonBar();
      this.panelButtonBar.add(this.getButtonOK(), null);
      this.panelButtonBar.add(this.getButtonCancel(), null);
    }
    return this.panelButtonBar;
  }

  /**
   * Returns the button buttonOK for setting the changes done in the video device data into the video device
   * database table.
   * This method initializes the buttonOK button.
   * @return the button buttonOK.
   */
  protected RalvinixButton getButtonOK() {
    if (this.buttonOK == null) {
      super.getButtonOK();
      this.buttonOK.setBounds(70, 15, 90, 25);
      this.buttonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          // The mode comes from the last setVideoDevDetailData call. If that was never called,
          // actionMode is null and OK takes the create branch.
          VideoDevConfigDetailPanel.this.utilChangeHandler.deactivate();
          // Earlier error marks are cleared before the main panel validates, so only the new
          // failure is marked.
          UtilErrorHandling.clearComponents();
          if (VideoDevConfigDetailPanel.this.actionMode == ActionModeEnum.CHANGE) {
            VideoDevConfigDetailPanel.this.videoDevMainPanel.changeVideoDev();
          }
          else {
            VideoDevConfigDetailPanel.this.videoDevMainPanel.createVideoDev();
          }
        }
      });
    }
    return this.buttonOK;
  }

  /**
   * Returns the button buttonCancel for cancelling the changes done in the video device data detail panel.
   * This method initializes the buttonCancel button.
   * @return the button buttonCancel.
   */
  protected RalvinixButton getButtonCancel() {
    if (this.buttonCancel == null) {
      super.getButtonCancel();
      this.buttonCancel.setBounds(230, 15, 90, 25);
      this.buttonCancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          // Cancel only closes the detail panel. Edits exist only in videoDevRecords until
          // getVideoDevDetailData copies the fields into them.
          VideoDevConfigDetailPanel.this.utilChangeHandler.deactivate();
          VideoDevConfigDetailPanel.this.videoDevMainPanel.removeVideoDevDetailPanel();
        }
      });
    }
    return this.buttonCancel;
  }

  /**
   * Sets the video device detail data in the video device detail panel.
   * @param deviceRecords video device data found in the video device table
   */
  public void setVideoDevDetailData(DataRecord[] deviceRecords) {
    // set the video device detail data in the detail panel
    if (deviceRecords != null) {
      // configure one or more existing video device
      OmiMessage.VideoDevStateType state = null;
      // initialize the array of videoDevRecords
      this.videoDevRecords = new VideoDevHandler.VideoDevRec[deviceRecords.length];
      // put the video device records into this object
      for (int ii = 0; ii < this.videoDevRecords.length; ii++) {
        // get a clone of the original device
        this.videoDevRecords[ii] = (VideoDevHandler.VideoDevRec)deviceRecords[ii].clone();
      }
      // put the first video device into this
      this.selectedVideoDev = ((Integer)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_ID)).intValue();
      // check the number of records
      if (deviceRecords.length == 1) {
        // set the device id into the device label
        this.labelVideoDev.setText(
                String.format(UtilLocale.getString("TXT_VIDEO_DEVICE")+" #0x%03X", ((Integer)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_ID)).intValue()));
        // get the device state
        state = (OmiMessage.VideoDevStateType)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_STATE);
        // get the hierarchy data
        String building = (String)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY1);
        // Hierarchy rule: floor is editable only when building is non-empty, and room only when
        // floor is non-empty. The key listeners keep the same rule while typing. A null building
        // field throws here.
        if (building.length() <= 0) {
          this.textFieldBuilding.setText("");
          this.textFieldFloor.setText("");
          this.textFieldFloor.setEditable(false);
          this.textFieldRoom.setText("");
          this.textFieldRoom.setEditable(false);
        }
        else {
          this.textFieldBuilding.setText(building);
          this.textFieldFloor.setEditable(true);
          String floor = (String)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY2);
          if (floor.length() <= 0) {
            this.textFieldFloor.setText("");
            this.textFieldRoom.setText("");
            this.textFieldRoom.setEditable(false);
          }
          else {
            this.textFieldFloor.setText(floor);
            this.textFieldRoom.setEditable(true);
            this.textFieldRoom.setText((String)deviceRecords[0].getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY3));
          }
        }
      }
      else if (deviceRecords.length > 1) {
        // multiple device configuration
        String list = " ";
        // set the parameters
        for (int ii = 0; ii < deviceRecords.length; ii++) {
          // Lists at most five ids. The loop breaks after appending the fifth (ii == 4). For
          // example, seven devices show the first five ids followed by " ...".
          list += String.format("#0x%03X ", ((Integer)deviceRecords[ii].getField(VideoDevHandler.VideoDevRec.IDX_ID)).intValue());
          if (ii > 3 && ii < deviceRecords.length - 1) {
            list += " ...";
            break;
          }
        }
        // check the device state
        for (int ii = 0; ii < deviceRecords.length; ii++) {
          // The loop stops at the first started device. state is then "started" if any device
          // runs; otherwise it holds the last record's state.
          state = (OmiMessage.VideoDevStateType)deviceRecords[ii].getField(VideoDevHandler.VideoDevRec.IDX_STATE);
          if (state == OmiMessage.VideoDevStateType.started) {
            // at least one video device is still active
            break;
          }
        }
        // modify the header line for multiple video device configuration
        this.labelVideoDev.setText(UtilLocale.getString("TXT_VIDEO_DEVICES")+list);
        // set the building information
        this.textFieldBuilding.setText((String)UtilMisc.getRecordsFieldObject(deviceRecords, VideoDevHandler.VideoDevRec.IDX_HIERARCHY1));
        // disable floor and room entry
        this.textFieldFloor.setText("");
        this.textFieldFloor.setEditable(false);
        this.textFieldRoom.setText("");
        this.textFieldRoom.setEditable(false);
      }
      // set the checkbox
      this.checkBoxActive.setState(UtilMisc.getRecordsFieldState(deviceRecords, VideoDevHandler.VideoDevRec.IDX_ACTIVE));
      // set the video name
      this.textFieldName.setText((String)UtilMisc.getRecordsFieldObject(deviceRecords, VideoDevHandler.VideoDevRec.IDX_NAME));
      // set the video resolution
      String resolution = null;
      // set the resolution
      Object tmpres = UtilMisc.getRecordsFieldObject(deviceRecords, VideoDevHandler.VideoDevRec.IDX_RESOLUTION, RalvinixCommon.RalvinixTriStateText);
      // A field value that is not a String is shown by its toString().
      if (tmpres instanceof String) {
        resolution = (String)tmpres;
      }
      else {
        resolution = tmpres.toString();
      }
      // configure the resolution drop down box
      this.actionListenerComboBoxResolution = false;
      // A non-editable JComboBox ignores setSelectedItem for items not in its list. Making it
      // editable for the call lets a value outside the list still be shown.
      this.comboBoxResolution.setEditable(true);
      this.comboBoxResolution.setSelectedItem(resolution);
      this.comboBoxResolution.setEditable(false);
      // While a selected device is started, resolution cannot be changed. With several devices
      // this applies if any one is started.
      if (state == OmiMessage.VideoDevStateType.started) {
        this.comboBoxResolution.setEnabled(false);
      }
      else {
        this.comboBoxResolution.setEnabled(true);
        // reactivate the action listener
        this.actionListenerComboBoxResolution = true;
      }
      // set the video framerate
      String framerate = null;
      // set the framerate
      Object tmpfps = UtilMisc.getRecordsFieldObject(deviceRecords, VideoDevHandler.VideoDevRec.IDX_FRAME_RATE, RalvinixCommon.RalvinixTriStateText);
      if (tmpfps instanceof String) {
        framerate = (String)tmpfps;
      }
      else {
        framerate = tmpfps.toString();
      }
      // set the framerate
      this.actionListenerComboBoxFrameRate = false;
      this.comboBoxFrameRate.setEditable(true);
      // Same editable toggle as for resolution, so a value outside the list is still shown.
      this.comboBoxFrameRate.setSelectedItem(framerate);
      this.comboBoxFrameRate.setEditable(false);
      if (state == OmiMessage.VideoDevStateType.started) {
        this.comboBoxFrameRate.setEnabled(false);
      }
      else {
        this.comboBoxFrameRate.setEnabled(true);
        // reactivate the action listener
        this.actionListenerComboBoxFrameRate = true;
      }
      // A non-null argument always means change mode, even for one record. The method expects at
      // least one element: an empty array throws at deviceRecords[0]. Each element must be a
      // VideoDevHandler.VideoDevRec.
      this.actionMode = ActionModeEnum.CHANGE;
    }
    else {
      // create one new video device
      this.videoDevRecords = new VideoDevHandler.VideoDevRec[1];
      // initialize the created record
      this.videoDevRecords[0] = new VideoDevHandler.VideoDevRec();
      // set up the video device
      this.labelVideoDev.setText(UtilLocale.getString("TXT_NEW_VIDEO_DEVICE"));
      // clear all the text fields
      this.textFieldName.setText("");
      this.textFieldBuilding.setText("");
      this.textFieldFloor.setText("");
      this.textFieldFloor.setEditable(false);
      this.textFieldRoom.setText("");
      this.textFieldRoom.setEditable(false);
      // unselect the checkBox
      this.checkBoxActive.setSelected(false);
      // set the resolution to SVGA
      this.actionListenerComboBoxResolution = false;
      this.comboBoxResolution.setEditable(true);
      // New devices start with SVGA resolution and the FR_10 frame rate in its getAxiVal form.
      this.comboBoxResolution.setSelectedItem(OmiMessage.VideoDevResolutionType.SVGA.toString());
      this.comboBoxResolution.setEditable(false);
      this.comboBoxResolution.setEnabled(true);
      // reactivate the action listener
      this.actionListenerComboBoxResolution = true;
      // set the framerate
      this.actionListenerComboBoxFrameRate = false;
      this.comboBoxFrameRate.setEditable(true);
      this.comboBoxFrameRate.setSelectedItem(OmiMessage.VideoDevFrameRateType.FR_10.getAxiVal());
      this.comboBoxFrameRate.setEditable(false);
      this.comboBoxFrameRate.setEnabled(true);
      // reactivate the action listener
      this.actionListenerComboBoxFrameRate = true;
      // In create mode selectedVideoDev is left at its previous value.
      this.actionMode = ActionModeEnum.CREATE;
    }
    // Change tracking starts off after loading. The key listeners turn it on at the first key
    // other than Enter.
    this.utilChangeHandler.initRootPane(getRootPane());
    this.utilChangeHandler.deactivate();
  }

  /**
   * Return the video device detail data from the video device detail panel.
   * @return the array of the edited video device records.
   */
  public DataRecord[] getVideoDevDetailData() {
    boolean returnData = true;
    boolean changeName = false;
    boolean changeBuilding = false;
    boolean changeFloor = false;
    boolean changeRoom = false;
    // check if there has been a name input
    if (this.textFieldName.getText().equals(RalvinixCommon.RalvinixTriStateText) == false) {
      changeName = true;
    }
    // check if there has been a building input
    changeBuilding = this.textFieldBuilding.isChange();
    // If building shows the tri-state text, floor and room are never written.
    if (this.textFieldBuilding.getText().equals(RalvinixCommon.RalvinixTriStateText) == false) {
      // check if there have been floor or room inputs
      if (changeBuilding == true) {
        // A changed building rewrites floor and room as well, since they belong to it. For
        // example, with building "B2" newly typed and floor untouched, floor and room are still
        // stored from their current fields.
        changeFloor = true;
        changeRoom = true;
      }
      // check if there has been a floor input
      if (this.textFieldFloor.isChange() == true) {
        // A changed floor likewise forces room to be rewritten.
        changeFloor = true;
        changeRoom = true;
      }
      // check if there has been a room input
      if (this.textFieldRoom.isChange() == true) {
        changeRoom = true;
      }
    }
    String strFieldBuilding = "";
    String strFieldFloor = "";
    String strFieldRoom = "";
    // get the text field contents
    if (changeBuilding == true) {
      // get the Building field content
      String strTemp = this.textFieldBuilding.getText();
      if (strTemp != null) {
        strFieldBuilding = strTemp;
      }
    }
    if (changeFloor == true) {
      // get the Floor field content
      String strTemp = this.textFieldFloor.getText();
      if (strTemp != null) {
        strFieldFloor = strTemp;
      }
    }
    if (changeRoom == true) {
      // get the Room field content
      String strTemp = this.textFieldRoom.getText();
      if (strTemp != null) {
        strFieldRoom = strTemp;
      }
    }
    // The records are changed in place. The returned array is the same videoDevRecords instance,
    // so repeated calls apply the panel state again.
    for (int ii=0; ii < this.videoDevRecords.length; ii++) {
      if (changeName == true) {
        // set the name
        this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_NAME, this.textFieldName.getText());
      }
      // check modified building
      if (changeBuilding == true) {
        this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY1, strFieldBuilding);
      }
      // check for modified floor
      if (changeFloor == true) {
        this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY2, strFieldFloor);
      }
      // check for modified room
      if (changeRoom == true) {
        this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY3, strFieldRoom);
      }
      // check if the active state has been changed
      UtilMisc.setRecordFromTristateCheckbox(this.videoDevRecords[ii], this.checkBoxActive, VideoDevHandler.VideoDevRec.IDX_ACTIVE);
      // set the resolution
      this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_RESOLUTION,
              OmiMessage.VideoDevResolutionType.guiValueToEnum((String)this.comboBoxResolution.getSelectedItem()));
      // set the framerate
      this.videoDevRecords[ii].setField(VideoDevHandler.VideoDevRec.IDX_FRAME_RATE,
              OmiMessage.VideoDevFrameRateType.guiValueToEnum((String)this.comboBoxFrameRate.getSelectedItem()));
    }
    // return the record array
    if (returnData == true) {
      return this.videoDevRecords;
    }
    // indicate a non-change condition
    return null;
  }

  /**
   * Register the reference to the VideoDevConfigMainPanel object.
   * @param vDevMainPanel the VideoDevConfigMainPanel object
   */
  public void initVideoDevConfigMainPanelObject(VideoDevConfigMainPanel vDevMainPanel) {
    // Only the first registration is kept; later calls are ignored.
    if (this.videoDevMainPanel == null) this.videoDevMainPanel = vDevMainPanel;
  }

  /**
   * Get the ID of the currently selected video device
   */
  public int getSelectedVideoDev() {
    // -1 until records have been set. With several records this is the id of the first one.
    return this.selectedVideoDev;
  }

  /**
   * Return the panel tabGeneral that contains the general settings of a video device.
   * @return the panel tabGeneral
   */
  protected RalvinixPanel getTabGeneral() {
    if (this.tabGeneral == null) {
      super.getTabGeneral();
      // register the hierarchy labels/fields with the error component manager
      this.utilErrorComp.putWithTab(OmiMessage.VideoDevType.hierarchy1.toString(), this.labelBuilding, this.textFieldBuilding, TAB_GENERAL);
      this.utilErrorComp.putWithTab(OmiMessage.VideoDevType.hierarchy2.toString(), this.labelFloor, this.textFieldFloor, TAB_GENERAL);
      this.utilErrorComp.putWithTab(OmiMessage.VideoDevType.hierarchy3.toString(), this.labelRoom, this.textFieldRoom, TAB_GENERAL);
    }
    return this.tabGeneral;
  }

  /**
   * This method initializes textFieldBuilding.
   * @return the filtered scrollable textfield textFieldBuilding
   */
  protected GuiUtilTextFieldFS getTextFieldBuilding() {
    if (this.textFieldBuilding == null) {
      super.getTextFieldBuilding();
      // add a key listener to activate the change changeHandler
      this.textFieldBuilding.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent e) {}
        public void keyPressed(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {
          // Enter does not count as an edit.
          if (e.getKeyChar() != '\n') {
            if (VideoDevConfigDetailPanel.this.utilChangeHandler != null) {
              VideoDevConfigDetailPanel.this.utilChangeHandler.activate();
            }
          }
          // Emptying building clears and locks floor and room, so no floor or room remains without
          // a building.
          if (VideoDevConfigDetailPanel.this.textFieldBuilding.getText().length() > 0) {
            VideoDevConfigDetailPanel.this.textFieldFloor.setEditable(true);
          }
          else {
            VideoDevConfigDetailPanel.this.textFieldFloor.setText("");
            VideoDevConfigDetailPanel.this.textFieldFloor.setEditable(false);
            VideoDevConfigDetailPanel.this.textFieldRoom.setText("");
            VideoDevConfigDetailPanel.this.textFieldRoom.setEditable(false);
          }
      }
      });
    }
    return this.textFieldBuilding;
  }

  /**
   * This method initializes textFieldFloor.
   * @return the filtered scrollable textfield textFieldFloor
   */
  protected GuiUtilTextFieldFS getTextFieldFloor() {
    if (this.textFieldFloor == null) {
      super.getTextFieldFloor();
      // add a key listener to activate the change changeHandler
      this.textFieldFloor.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent e) {}
        public void keyPressed(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {
          if (e.getKeyChar() != '\n') {
            if (VideoDevConfigDetailPanel.this.utilChangeHandler != null) {
              VideoDevConfigDetailPanel.this.utilChangeHandler.activate();
            }
          }
          // Emptying floor clears and locks room.
          if (VideoDevConfigDetailPanel.this.textFieldFloor.getText().length() > 0) {
            VideoDevConfigDetailPanel.this.textFieldRoom.setEditable(true);
          }
          else {
            VideoDevConfigDetailPanel.this.textFieldRoom.setText("");
            VideoDevConfigDetailPanel.this.textFieldRoom.setEditable(false);
          }
      }
      });
    }
    return this.textFieldFloor;
  }

  /**
   * This method initializes textFieldRoom.
   * @return the filtered scrollable textfield textFieldRoom
   */
  protected GuiUtilTextFieldFS getTextFieldRoom() {
    if (this.textFieldRoom == null) {
      super.getTextFieldRoom();
      // add a key listener to activate the change changeHandler
      this.textFieldRoom.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent e) {}
        public void keyPressed(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {
          if (e.getKeyChar() != '\n') {
            if (VideoDevConfigDetailPanel.this.utilChangeHandler != null) {
              VideoDevConfigDetailPanel.this.utilChangeHandler.activate();
            }
          }
      }
      });
    }
    return this.textFieldRoom;
  }

  /**
   * This method initializes comboBoxResolution.
   * @return the modified combo box comboBoxResolution
   */
  protected UtilRalvinixComboBox getComboBoxResolution() {
    if (this.comboBoxResolution == null) {
      super.getComboBoxResolution();
      this.comboBoxResolution.activateActionListener();
    }
    return this.comboBoxResolution;
  }

  /**
   * This method initializes comboBoxFrameRate.
   * @return the modified combo box comboBoxFrameRate
   */
  protected UtilRalvinixComboBox getComboBoxFrameRate() {
    if (this.comboBoxFrameRate == null) {
      super.getComboBoxFrameRate();
      this.comboBoxFrameRate.activateActionListener();
    }
    return this.comboBoxFrameRate;
  }

  /**
   * Marks the component that failed the validation check
   */
  public void markErrorComponent(String fieldName) {
    // get the failing component
    JComponent jcomp = this.utilErrorComp.getField(fieldName);
    if (jcomp != null) {
      // set the correct tab
      tabbedPaneVideoDevDetail.setSelectedIndex(this.utilErrorComp.getTab(fieldName));
      // mark the error if the component is located in the selected tab
      UtilErrorHandling.markComponent(jcomp);
    }
  }

  /**
   * ErrorComponent.
   * Returns the label text only of the erroneous field.
   * @return the label text string (NULL: no item defined)
   */
  public String getErrorLabelText(String fieldName) {
    // A null name returns null without a lookup.
    if (fieldName == null) return null;
    return this.utilErrorComp.getLabelText(fieldName);
  }

  /**
   * Requests the focus for the active checkbox.
   */
  public void requestDefaultFocusInWindow() {
    this.checkBoxActive.requestFocusInWindow();
  }
}
