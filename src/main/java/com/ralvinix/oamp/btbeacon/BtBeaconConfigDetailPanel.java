/*
 * Builds a Swing detail panel that edits one or more Bluetooth beacon records, or a new one, on a
 * General tab and a Sensitivity tab. setBtBeaconDetailData fills the fields from the given
 * records, keeps clones of them and picks CREATE or CHANGE mode. The user edits the fields, and
 * getBtBeaconDetailData writes only the values the user changed, or that all records share, back
 * into those clones. OK and Cancel hand control back to the main panel, which must be set first
 * through initBtBeaconConfigMainPanelObject. Each overridden lazy getter lets the base class build
 * its component and then adds the listeners that link the building, floor and room fields, the
 * checkpoint box and the RSSI slider.
 */
package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.omilib.BluetoothBeaconHandler;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSlider;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilSpy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * class BtBeaconConfigDetailPanel
 *
 */
public class BtBeaconConfigDetailPanel extends BtBeaconDetailPanel {

	private static final long serialVersionUID = 1L;
	
	private CommonDataHandler commonDataHandler = null;
	private BtBeaconConfigMainPanel btBeaconMainPanel = null;
	private BluetoothBeaconHandler.BtBeaconRec [] btBeaconRecords = null;
	private UtilErrorComp utilErrorComp = null;
	
	/**
	 * Set to the ID of the first record when records are loaded and left at -1 for a new beacon.
	 */
	private int selectedBtBeacon = -1; // -1 represent new config

	// this listener must only listen on user activity, not on program changes
	// eg. when the slider is initialised
	private boolean actionListenerRssiThreshold = false;
	
	/**
	 * Number of records loaded; when it is above one, clearing the checkpoint box resets the
	 * slider instead of restoring the saved value.
	 */
	private int selectedBtBeaconNum = 0;

	// if a Multiselect RSSI Threshold checkpointCB changed, we must save the old state in order to recover it if the checkpointCB is take out
	private int oldRSSIThreshold = 0;
	
	/**
	 * Chooses which main-panel call OK makes; it is set only by setBtBeaconDetailData, so it is
	 * null until data has been loaded once.
	 */
	private enum ActionModeEnum { CREATE, CHANGE }
	private ActionModeEnum actionMode;

	
	// tab indizes
	private static final int TAB_GENERAL = 0;

	
	/**
	 * @param commonDataHandler
	 */
	public BtBeaconConfigDetailPanel(CommonDataHandler commonDataHandler) {
		// Assigned before initialize so that the listeners built there can read sensitivity data
		// through getBTSensitivity.
		this.commonDataHandler = commonDataHandler;
		initialize();
	}
	
	/**
	 * @see BtBeaconDetailPanel#initialize()
	 */
	protected void initialize() {
		// Both helpers must exist before super.initialize runs, because the overridden getters it
		// triggers use utilErrorComp and the key listeners check utilChangeHandler.
		utilErrorComp = new UtilErrorComp();
		utilChangeHandler = new GuiUtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		super.initialize();
	}

	/**
	 * @see BtBeaconDetailPanel#getTabbedPaneBtBeaconDetail()
	 */
	protected RalvinixTabbedPane getTabbedPaneBtBeaconDetail(){
		if(tabbedPaneBtBeaconDetail == null) {
			super.getTabbedPaneBtBeaconDetail();
			// General is added first so that its index matches TAB_GENERAL, which the error
			// mapping uses to switch tabs.
			tabbedPaneBtBeaconDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
			tabbedPaneBtBeaconDetail.addTab(UtilLocale.getString("TXT_SENSITIVITY"), null, getTabSensitivity(), null);
		}
		return tabbedPaneBtBeaconDetail;
	}
	
	/**
	 * @see BtBeaconDetailPanel#getPanelButtonBar()
	 */
	protected RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			super.getPanelButtonBar();
			panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}
	
	/**
	 * @see BtBeaconDetailPanel#getButtonOK()
	 */
	protected RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			super.getButtonOK();
			buttonOK.setBounds(70, 15, 90, 25);
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Stops change tracking and clears error marks before the main panel processes
					// the data, then picks change or create by the mode set at load time.
					utilChangeHandler.deactivate();
					UtilErrorHandling.clearComponents();
					if(actionMode == ActionModeEnum.CHANGE) {
						btBeaconMainPanel.changeBtBeacon();
					}
					else {
						btBeaconMainPanel.createBtBeacon();
					}
				}
			});
		}	
		return buttonOK;
	}
	
	/**
	 * @see BtBeaconDetailPanel#getButtonCancel()
	 */
	protected RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			super.getButtonCancel();
			buttonCancel.setBounds(230, 15, 90, 25);
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Change tracking is stopped before the main panel removes this detail panel,
					// which discards the edits.
					utilChangeHandler.deactivate();
					btBeaconMainPanel.removeBtBeaconDetailPanel();
				}
			});
		}
		return buttonCancel;
	}
	
	/**
	 * sets data
	 * 
	 * @param dataRecordArray
	 */
	public void setBtBeaconDetailData(DataRecord[] dataRecordArray) {
		
		CommonDataHandler.BlueToothSensitivityClass btSensitivity = getBTSensitivity();
		if (btSensitivity != null) {
			sliderRSSIThreshold.setTicksAndLabels(btSensitivity.rfpSens.high, btSensitivity.rfpSens.low);
			// Worked with the checkpoint range of high -99 and low -3: -(-99 - -3) / 4 = 96 / 4 =
			// 24 between minor ticks.
			sliderRSSIThreshold.setMinorTickSpacing(-(btSensitivity.rfpSens.high - btSensitivity.rfpSens.low) / 4);
		}
		
		if (dataRecordArray != null) {			
			// GENERAL
			// clone records
			btBeaconRecords = new BluetoothBeaconHandler.BtBeaconRec[dataRecordArray.length];
			for(int i=0; i < btBeaconRecords.length; i++) {
				btBeaconRecords[i] = (BluetoothBeaconHandler.BtBeaconRec) dataRecordArray[i].clone();
			}
				
			// The array must not be empty when it is not null, since index 0 is read without a
			// check; with several records only the first ID is kept.
			selectedBtBeacon = (Integer) dataRecordArray[0].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID);
			selectedBtBeaconNum = dataRecordArray.length;
						
			textFieldName.setText((String) UtilMisc.getRecordsFieldObject(dataRecordArray, BluetoothBeaconHandler.BtBeaconRec.IDX_NAME));
			
			if (dataRecordArray.length == 1) {
				// The ID is shown as three hex digits, so ID 26 appears as "#0x01A".
				labelBtBeacon.setText(String.format(UtilLocale.getString("TXT_BLUETOOTH_BEACON") + " #0x%03X", ((Integer)dataRecordArray[0].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID))));			
				String h1 = (String) (dataRecordArray[0].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1));
				// The hierarchy cascades: floor is editable only when building has text, and room
				// only when floor has text, the same rule the key listeners apply.
				if (h1.length() <= 0) {
					textFieldBuilding.setText("");
					textFieldFloor.setText("");
					textFieldFloor.setEditable(false);
					textFieldRoom.setText("");
					textFieldRoom.setEditable(false);
				}
				else {
					textFieldBuilding.setText(h1);
					textFieldFloor.setEditable(true);
					String h2 = (String) (dataRecordArray[0].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2));
					if (h2.length() <= 0) {
						textFieldFloor.setText("");
						textFieldRoom.setText("");
						textFieldRoom.setEditable(false);
					}
					else {
						textFieldFloor.setText(h2);
						textFieldRoom.setEditable(true);
						textFieldRoom.setText((String) dataRecordArray[0].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3));
					}
				}	
			}
			// Multi selection
			else if (dataRecordArray.length > 1) {
			
			// show at most 5 Bluetooth Beacon nr. (space)			
				String selectedBtBeaconList = " ";
				// The loop breaks after index 4, so seven records list the IDs at indices 0 to 4
				// followed by " ...".
				for (int i = 0; i < dataRecordArray.length; i++) {
					selectedBtBeaconList += String.format("#0x%03X ", ((Integer)dataRecordArray[i].getField(BluetoothBeaconHandler.BtBeaconRec.IDX_ID)));
					if(i > 3) {
						selectedBtBeaconList+= " ...";
						break;
					}
				}
				labelBtBeacon.setText(UtilLocale.getString("TXT_BLUETOOTH_BEACONS") + selectedBtBeaconList);

				// building used as common
				textFieldBuilding.setText((String)UtilMisc.getRecordsFieldObject(dataRecordArray, BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1));
				// With several records only the building can be edited together; floor and room
				// are cleared and locked.
				textFieldFloor.setText("");
				textFieldFloor.setEditable(false);
				textFieldRoom.setText("");
				textFieldRoom.setEditable(false);
			}
			
			//CHECKPOINT
			checkBoxCheckpoint.setState(UtilMisc.getRecordsFieldState(dataRecordArray, BluetoothBeaconHandler.BtBeaconRec.IDX_CHECKPOINT));
	
			//SENSITIVITY
			Integer rssi = (Integer) UtilMisc.getRecordsFieldObject(dataRecordArray, BluetoothBeaconHandler.BtBeaconRec.IDX_RSSI_THRESHOLD);
			String rssiText;
			// The flag is off during the programmatic setValue so that the slider listener does
			// not enable the buttons; it is turned back on afterwards.
			actionListenerRssiThreshold = false;
			// An RSSI of 0 is shown as the tristate text, and getBtBeaconDetailData then skips the
			// threshold unless the slider is moved.
			if (rssi.intValue() != 0) {
				sliderRSSIThreshold.setValue(rssi);
				rssiText = "" + rssi + " dBm";				
			}
			else {
				sliderRSSIThreshold.setValue(BtBeaconConfigMainPanel.SLIDER_RSSI_THRESHOLD_EMPTY_VALUE);
				rssiText = RalvinixCommon.RalvinixTriStateText + " dBm";
			}
			// This must follow setValue, because the slider's change listener overwrites the label
			// with the bare slider value.
			labelRssiThresholdValue.setText(rssiText);
			actionListenerRssiThreshold = true;
			actionMode = ActionModeEnum.CHANGE;
			
		} else {
			btBeaconRecords = new BluetoothBeaconHandler.BtBeaconRec[1];
			btBeaconRecords[0] = new BluetoothBeaconHandler.BtBeaconRec();
			labelBtBeacon.setText(UtilLocale.getString("TXT_NEW_BLUETOOTH_BEACON"));
			textFieldName.setText("");
			textFieldBuilding.setText("");
			textFieldFloor.setText("");
			textFieldFloor.setEditable(false);
			textFieldRoom.setText("");
			textFieldRoom.setEditable(false);
			actionListenerRssiThreshold = false;
			sliderRSSIThreshold.setValue(BtBeaconConfigMainPanel.SLIDER_RSSI_THRESHOLD_EMPTY_VALUE);
			actionListenerRssiThreshold = true;
			labelRssiThresholdValue.setText(String.format("%s dBm", BtBeaconConfigMainPanel.SLIDER_RSSI_THRESHOLD_EMPTY_VALUE));
			checkBoxCheckpoint.setSelected(false);
			actionMode = ActionModeEnum.CREATE;
		}
		// Deactivating after the fields are filled keeps the loading itself from being counted as
		// a user change.
		utilChangeHandler.initRootPane(this.getRootPane());
		utilChangeHandler.deactivate();
	}
	
	/** 
	 * gets data
	 * @return records
	 */
	public DataRecord[] getBtBeaconDetailData(){
		boolean nameHasChange = false;
		boolean valHierarchie1 = false;       	
		boolean valHierarchie2 = false;       	
		boolean valHierarchie3 = false;       	
		boolean valRssi = false;
		
		
		// The name is written unless the field still shows the tristate text that marks mixed
		// values.
		if(!textFieldName.getText().equals(RalvinixCommon.RalvinixTriStateText)){
			nameHasChange = true;
		}
		if(textFieldBuilding.isChange()){
			valHierarchie1 = true;	
			}
		// Floor and room are written only when the building is not mixed; a changed building
		// forces both lower levels to be written, and a changed floor forces room, so changing
		// only the floor writes hierarchy2 and hierarchy3 but not hierarchy1.
		if(!textFieldBuilding.getText().equals(RalvinixCommon.RalvinixTriStateText)) {
			if(valHierarchie1){
				valHierarchie2 = true;	
				valHierarchie3 = true;
			}
			if(textFieldFloor.isChange()){
				valHierarchie2 = true;
				valHierarchie3 = true;
			}
			if(textFieldRoom.isChange()){
				valHierarchie3 = true;
			}
		}
		
		String hierarchy1 = "";
		String hierarchy2 = "";
		String hierarchy3 = "";
		
		// Null text from a field becomes "" instead of being written as null.
		if(valHierarchie1){
			String hierarchy1Temp = textFieldBuilding.getText();
			if(hierarchy1Temp != null) {
				hierarchy1 = hierarchy1Temp;
			}
		}
		if(valHierarchie2){
			String hierarchy2Temp = textFieldFloor.getText();
			if(hierarchy2Temp != null) {
				hierarchy2 = hierarchy2Temp;
			}
		}
		if(valHierarchie3){
			String hierarchy3Temp = textFieldRoom.getText();
			if(hierarchy3Temp != null) {
				hierarchy3 = hierarchy3Temp;
			}
		}
		// The threshold is written only when the label lacks the tristate text, that is when the
		// records shared a nonzero value or the slider has moved since.
		if (!labelRssiThresholdValue.getText().contains(RalvinixCommon.RalvinixTriStateText)) {
			valRssi = true;
		}
		// The same values go to every record; in CREATE mode this is the single fresh record.
		for(int i=0; i < btBeaconRecords.length; i++) {	
			if(nameHasChange) {
				btBeaconRecords[i].setField(BluetoothBeaconHandler.BtBeaconRec.IDX_NAME, textFieldName.getText());
			}
			if(valHierarchie1){
				btBeaconRecords[i].setField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY1, hierarchy1);
			}	              
			if(valHierarchie2){
				btBeaconRecords[i].setField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY2, hierarchy2);
			}	        	      
			if(valHierarchie3){
				btBeaconRecords[i].setField(BluetoothBeaconHandler.BtBeaconRec.IDX_HIERARCHY3, hierarchy3);		
			}	               
			if (valRssi) {
				btBeaconRecords[i].setField(BluetoothBeaconHandler.BtBeaconRec.IDX_RSSI_THRESHOLD, sliderRSSIThreshold.getValue());
			}
			// The checkpoint field is handed to the helper for every record, whatever the other
			// flags say.
			UtilMisc.setRecordFromTristateCheckbox(btBeaconRecords[i], checkBoxCheckpoint, BluetoothBeaconHandler.BtBeaconRec.IDX_CHECKPOINT);
		}
		
		return btBeaconRecords;
	}

	// helper for back references to the main panel
	public void initBtBeaconConfigMainPanelObject(BtBeaconConfigMainPanel btBeaconMainPanel) {
		// Only the first main panel passed in is kept; later calls are ignored.
		if (this.btBeaconMainPanel == null) {
			this.btBeaconMainPanel = btBeaconMainPanel;
		}
	}
	
	/**
	 * @return number of the selected Bluetooth beacon
	 */
	public int getSelectedBtBeacon(){
		return selectedBtBeacon;
	}
	
	/**
	 * creates tab 'general'
	 * @return panel
	 */
	protected RalvinixPanel getTabGeneral() {
		if(tabGeneral == null) {
			super.getTabGeneral();
			// Each message field name maps to its label, field and General tab index, so
			// markErrorComponent can find the field and its tab.
			utilErrorComp.putWithTab(OmiMessage.BtBeaconType.name.toString(), labelName, textFieldName, TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.BtBeaconType.hierarchy1.toString(), labelBuilding, textFieldBuilding, TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.BtBeaconType.hierarchy2.toString(), labelFloor, textFieldFloor, TAB_GENERAL);
			utilErrorComp.putWithTab(OmiMessage.BtBeaconType.hierarchy3.toString(), labelRoom, textFieldRoom, TAB_GENERAL);
		}
		return tabGeneral;
	}
	
	/**
	 * overwrote hierarchie1 listener
	 * @return textFieldBuilding
	 */
	protected GuiUtilTextField getTextFieldBuilding() {
		if (textFieldBuilding == null) {
			super.getTextFieldBuilding();
			textFieldBuilding.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {}
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {
					// Releasing Enter does not count as an edit; any other key release activates
					// change tracking.
					if(e.getKeyChar() != KeyEvent.VK_ENTER) {
						if (utilChangeHandler != null) utilChangeHandler.activate();
					}				
					// if hierarchy1 is set, make the floor field editable,
					// otherwise empty and lock the floor and room fields
					if (textFieldBuilding.getText().length() > 0) {
						textFieldFloor.setEditable(true);
					} else {
						textFieldFloor.setText("");
						textFieldFloor.setEditable(false);
						textFieldRoom.setText("");
						textFieldRoom.setEditable(false);
					}
				}
			});
		}
		return textFieldBuilding;
	}
	
	/**
	 * overwrote hierarchie2 listener
	 * @return textFieldFloor
	 */
	protected GuiUtilTextField getTextFieldFloor() {
		if (textFieldFloor == null) {
			super.getTextFieldFloor();
			textFieldFloor.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {}
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {
					if(e.getKeyChar() != KeyEvent.VK_ENTER) {
						if (utilChangeHandler != null) utilChangeHandler.activate();
					}				
					// if hierarchy2 is set, make the hierarchy3 field editable,
					// otherwise empty and lock the hierarchy3 field
					if (textFieldFloor.getText().length() > 0) {
						textFieldRoom.setEditable(true);
					} else {
						textFieldRoom.setText("");
						textFieldRoom.setEditable(false);
					}	
				}
			});
			
		}
		return textFieldFloor;
	}
	
	/**
	 * overwrote hierarchie3 listener
	 * @return textFieldRoom
	 */
	protected GuiUtilTextField getTextFieldRoom() {
		if (textFieldRoom == null) {
			super.getTextFieldRoom();
			textFieldRoom.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {}
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {
					if(e.getKeyChar() != KeyEvent.VK_ENTER) {
						if (utilChangeHandler != null) utilChangeHandler.activate();
					}				
				}
			});
		}
		return textFieldRoom;
	}
	
	/**
	 * creates Tab Sensitivity
	 * @return sensitivity panel
	 */
	protected TabSensitivityPanel getTabSensitivity(){
		if(tabSensitivity == null){
			super.getTabSensitivity();
		}
		return tabSensitivity;
	}
	
	/**
	 * @see BtBeaconDetailPanel#getCheckBoxCheckpoint()
	 * @return checkbox checkpoint
	 */
	protected  UtilRalvinixTristateCheckBox getCheckBoxCheckpoint(){
		if(checkBoxCheckpoint == null){
			super.getCheckBoxCheckpoint();
			checkBoxCheckpoint.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					CommonDataHandler.BlueToothSensitivityClass bts = getBTSensitivity();
					if (bts != null) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							// Checking the box switches the slider to a fixed -99 to -3 range and
							// saves the current value, so it can be restored when the box is
							// cleared, before moving to the checkpoint sensitivity.
							sliderRSSIThreshold.setTicksAndLabels(-99, -3);
							oldRSSIThreshold = sliderRSSIThreshold.getValue(); 
							sliderRSSIThreshold.setValue(bts.rfpSens.checkpoint);
							sliderRSSIThreshold.setMinorTickSpacing(12);
						} else {
							sliderRSSIThreshold.setTicksAndLabels(bts.rfpSens.high, bts.rfpSens.low);
							// When the box is cleared, several records, or a single record without
							// a saved value, reset to -99; otherwise the saved value comes back.
							if(selectedBtBeaconNum > 1){
								sliderRSSIThreshold.setValue(-99);
							} else if (oldRSSIThreshold != 0) {
								sliderRSSIThreshold.setValue(oldRSSIThreshold);
							} else {
								sliderRSSIThreshold.setValue(-99);
							}
							sliderRSSIThreshold.setMinorTickSpacing(-(bts.rfpSens.high - bts.rfpSens.low)/4);
						}
					}
				}
			});
		}
		return checkBoxCheckpoint;

	}

	/**
	 * @see BtBeaconDetailPanel#getSliderRssiThreshold()
	 */
	protected RalvinixSlider getSliderRssiThreshold() {
		if (sliderRSSIThreshold == null) {
			super.getSliderRssiThreshold();
			sliderRSSIThreshold.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					// The label follows every slider change, but the buttons are enabled only
					// while the flag marks the change as coming from the user.
					labelRssiThresholdValue.setText("" + ((RalvinixSlider) e.getSource()).getValue() + " dBm");
					if (actionListenerRssiThreshold) {
						getButtonOK().setEnabled(true);
						getButtonCancel().setEnabled(true);
					}
				}
			});			
		}
		return sliderRSSIThreshold;
	}


	/**
	 * Returns null after logging when the sensitivity data is not available, and callers then
	 * leave the slider range unchanged.
	 */
	private CommonDataHandler.BlueToothSensitivityClass getBTSensitivity() {
		CommonDataHandler.BlueToothSensitivityClass bts = null;
		try {
			bts = (CommonDataHandler.BlueToothSensitivityClass)commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.BlueToothSensitivity);
		} catch (CommonDataHandler.DataNotAvaillableException e1) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_DB, this, "Reading " + CommonDataHandler.CommonDataItemEnum.BlueToothSensitivity.toString() + " failed");
		}
		return bts;
	}
	public void requestDefaultFocusInWindow() {
		textFieldName.requestFocusInWindow();
	}


	public void markErrorComponent(String errorItem) {
		// Unknown error items give no component and are ignored; known ones first switch to their
		// tab so the marked field is visible.
		JComponent errorComponent = utilErrorComp.getField(errorItem);
		if ( errorComponent != null) {
			tabbedPaneBtBeaconDetail.setSelectedIndex(utilErrorComp.getTab(errorItem));
			UtilErrorHandling.markComponent(errorComponent);
		}
		
	}


	public String getErrorLabelText(String errorItem) {
		// A null item yields null without a lookup.
		if(errorItem == null) return null;
		return utilErrorComp.getLabelText(errorItem);
	}
}
