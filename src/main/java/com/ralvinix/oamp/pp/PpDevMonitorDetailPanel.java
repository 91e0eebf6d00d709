/*
 * Shows one portable part's device data record in a read-only detail panel, with a Status tab and
 * an optional Firmware Download tab. The constructor stores the permissions, and the overridden
 * lazy getters add to the superclass's header bar, button bar and tabbed pane. setPpDevDetailData
 * then fills the fields from a record, or fills them with dashes when the record is null. The
 * Monitoring permission and the HaveBluetooth and HavePPFirmwareUpdate preferences decide which
 * fields are built, and the same checks guard every write to those fields. The cancel button calls
 * back into the main panel, so that reference must be set through initPpDevMonitorMainPanelObject
 * before the button is used.
 */
package com.ralvinix.oamp.pp;

import static com.ralvinix.oamp.guiutil.GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeMedium;

import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.OmiMessage.PPFirmwareUpdateStatusCauseType;
import com.ralvinix.omilib.OmiMessage.PPFirmwareUpdateStatusStateType;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class realizes the pp (portable parts) - detail window.
 */

public class PpDevMonitorDetailPanel extends PpDetailPanel
{
	/* serial version uid */

	private static final long			serialVersionUID	= 1L;

	/* reference to the corresponding main panel for callbacks */

	private PpDevMonitorMainPanel		ppDevMainPanel		= null;

	/* tab "status" */

	private RalvinixPanel					tabStatus			= null;
	/**
	 * Built only when the Monitoring permission and the HavePPFirmwareUpdate preference both hold;
	 * otherwise this tab and all of its labels and fields stay null.
	 */
	private RalvinixPanel					tabFirmwareDownload	= null;

	/**
	 * The hardware type row is the only Status row that is always created, at the top (y 15).
	 */
	private RalvinixLabel					labelHWType			= null;
	private RalvinixTextField				textFieldHWType		= null;

	/**
	 * Created only with the Monitoring permission, so every write to these is guarded by the same
	 * check.
	 */
	private RalvinixLabel					labelSWVersion		= null;
	private RalvinixTextField				textFieldSWVersion	= null;

	private RalvinixLabel					labelCurrentVersion	= null;
	private RalvinixTextField				textFieldCurrentVersion	= null;

	
	/**
	 * Shows a byte count only while the update state is active; in every other state it shows "-".
	 */
	private RalvinixLabel					labelBytesToLoad	= null;
	private RalvinixTextField				textFieldBytesToLoad= null;

	/**
	 * labelStateValue carries a state text and an icon; its tooltip gives the state's error text
	 * or the cause of the current state.
	 */
	private RalvinixLabel					labelState	= null;
	private RalvinixLabel					labelStateValue	= null;

	/**
	 * Exists only when the HaveBluetooth preference is true.
	 */
	private RalvinixLabel					labelBluetoothMACAddress		= null;
	private RalvinixTextField				textFieldBluetoothMACAddress	= null;

	/* array with permissions */

	private PermissionType[]			permissionArray					= null;

	/**
	 * Constructor
	 * 
	 * @param _permissionArray
	 */

	public PpDevMonitorDetailPanel(PermissionType[] _permissionArray)
	{
		// Must be assigned before initialize(), because getTabStatus and getTabbedPanePpDetail
		// read the permissions to decide which rows and tabs exist.
		permissionArray = _permissionArray;
		initialize();
	}

	/**
	 * This method sets a reference to the main panel.
	 * 
	 * @param _ppDevMainPanel
	 */

	public void initPpDevMonitorMainPanelObject(PpDevMonitorMainPanel _ppDevMainPanel)
	{
		// Only the first reference is kept, and later calls are ignored. The cancel listener
		// dereferences this field.
		if (ppDevMainPanel == null)
			ppDevMainPanel = _ppDevMainPanel;
	}

	/**
	 * This method creates the status panel.
	 * 
	 * @return RalvinixPanel
	 */

	private RalvinixPanel getTabStatus()
	{
		// Labels and value fields use separate Y counters, and each optional row adds 30 pixels,
		// so a missing row leaves no gap. Example: without Monitoring but with Bluetooth, the
		// Bluetooth row lands at y 45 rather than 75.
		int posY = 15;

		labelHWType = new RalvinixLabel();
		labelHWType.setBounds(30, posY, 140, 16);
		labelHWType.setText(UtilLocale.getString("TXT_HARDWARE_TYPE")); 

		// Must match the check at the value-field step below, because the label added there is
		// null unless it was created here.
		if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring))
		{
			posY += 30;

			labelSWVersion = new RalvinixLabel();
			labelSWVersion.setText(UtilLocale.getString("TXT_SOFTWARE_VERSION")); 
			labelSWVersion.setBounds(30, posY, 140, 16);
		}

		if (UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
		{
			posY += 30;

			labelBluetoothMACAddress = new RalvinixLabel();
			labelBluetoothMACAddress.setText(UtilLocale.getString("TXT_BLUETOOTH_MAC_ADDRESS")); 
			labelBluetoothMACAddress.setBounds(30, posY, 140, 16);
		}

		// posValueY mirrors posY for the value column at x 180, and its increments must follow the
		// label increments so each field lines up with its label.
		int posValueY = 15;

		// Unlike the other getters, this one rebuilds the panel on every call;
		// getTabbedPanePpDetail calls it only once, behind its own null check.
		tabStatus = new RalvinixPanel();
		tabStatus.setLayout(null);
		tabStatus.add(labelHWType, null);
		tabStatus.add(getTextFieldHWType(posValueY), null);

		if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring))
		{
			tabStatus.add(labelSWVersion, null);

			posValueY += 30;

			tabStatus.add(getTextFieldSWVersion(posValueY), null);
		}

		if (UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
		{
			tabStatus.add(labelBluetoothMACAddress, null);

			posValueY += 30;

			tabStatus.add(getTextFieldBluetoothMACAddress(posValueY), null);
		}

		return tabStatus;
	}

	/**
	 * This method creates the text field 'HW type'.
	 * 
	 * @return RalvinixTextField
	 */

	private RalvinixTextField getTextFieldHWType(int posY)
	{
		// posY only matters on first creation; later calls return the existing field with its
		// original bounds.
		if (textFieldHWType == null)
		{
			textFieldHWType = new RalvinixTextField();
			textFieldHWType.setBounds(180, posY, 75, 18);
		}
		return textFieldHWType;
	}

	/**
	 * This method creates the text field 'SW version'.
	 * 
	 * @return RalvinixTextField
	 */

	private RalvinixTextField getTextFieldSWVersion(int posY)
	{
		if (textFieldSWVersion == null)
		{
			textFieldSWVersion = new RalvinixTextField();
			textFieldSWVersion.setBounds(180, posY, 75, 18);
		}
		return textFieldSWVersion;
	}

	/**
	 * This method creates the text field 'Bluetooth MAC address'.
	 * 
	 * @return RalvinixTextField
	 */

	private RalvinixTextField getTextFieldBluetoothMACAddress(int posY)
	{
		if (textFieldBluetoothMACAddress == null)
		{
			textFieldBluetoothMACAddress = new RalvinixTextField();
			textFieldBluetoothMACAddress.setBounds(180, posY, 150, 18);
		}
		return textFieldBluetoothMACAddress;
	}

	/**
	 * This method creates the firmware download panel.
	 * 
	 * @return RalvinixPanel
	 */

	private RalvinixPanel getTabFirmwareDownload()
	{
		// Fixed layout: rows at y 15, 45 and 75, labels at x 30 and values at x 180. The state
		// label is wider (250) to fit a text beside an icon.
		if (tabFirmwareDownload == null)
		{
			labelState = new RalvinixLabel();
			labelState.setBounds(30, 15, 140, 16);
			labelState.setText(UtilLocale.getString("TXT_STATE"));

			labelStateValue = new RalvinixLabel();
			labelStateValue.setBounds(180, 15, 250, 16);
			labelStateValue.setIconTextGap(13);
			
			labelCurrentVersion = new RalvinixLabel();			
			labelCurrentVersion.setText(UtilLocale.getString("TXT_CURRENT_VERSION")); 
			labelCurrentVersion.setBounds(30, 45, 140, 16);
			
			labelBytesToLoad = new RalvinixLabel();			
			labelBytesToLoad.setBounds(30, 75, 140, 16);			
			labelBytesToLoad.setText(UtilLocale.getString("TXT_BYTES_TO_LOAD"));			
			
			/* add tab */

			tabFirmwareDownload = new RalvinixPanel();
			tabFirmwareDownload.setLayout(null);
			tabFirmwareDownload.add(labelCurrentVersion, null);
			tabFirmwareDownload.add(getTextFieldCurrentVersion(), null);
			tabFirmwareDownload.add(labelState, null);
			tabFirmwareDownload.add(labelStateValue, null);
			tabFirmwareDownload.add(labelBytesToLoad, null);
			tabFirmwareDownload.add(getTextFieldBytesToLoad(), null);
		}
		return tabFirmwareDownload;
	}

	/**
	 * This method creates the current version text field.
	 * 
	 * @return RalvinixTextField
	 */

	private RalvinixTextField getTextFieldCurrentVersion()
	{
		if (textFieldCurrentVersion == null)
		{
			textFieldCurrentVersion = new RalvinixTextField();
			textFieldCurrentVersion.setBounds(180, 45, 75, 18);
		}
		return textFieldCurrentVersion;
	}

	/**
	 * This method creates the bytes to load text field.
	 * 
	 * @return RalvinixTextField
	 */

	private RalvinixTextField getTextFieldBytesToLoad()
	{
		if (textFieldBytesToLoad == null)
		{
			textFieldBytesToLoad = new RalvinixTextField();
			textFieldBytesToLoad.setBounds(180, 75, 75, 18);
		}
		return textFieldBytesToLoad;
	}

	/**
	 * This method sets the data items of the corresponding tab panels.
	 * 
	 * @param record
	 */

	public void setPpDevDetailData(PpDevDataRecord record)
	{
		if (record != null)
		{
			// The PPN is printed as three-digit uppercase hex, e.g. 26 gives "#0x01A".
			labelDevice.setText(String.format("%s #0x%03X", UtilLocale.getString("TXT_PP_DEVICE"), (Integer) record.getField(PpDevDataRecord.IDX_PPN))); 

			String value = null;

			value = (String) record.getField(PpDevDataRecord.IDX_HW_TYPE);

			// The hardware type is shown as read, without the "-" substitution the other fields
			// get for null or empty values.
			textFieldHWType.setText(value); // HWType

			// Null or empty values show "-" rather than a blank field.
			if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring))
			{
				value = (String) record.getField(PpDevDataRecord.IDX_ST_SW_VERSION);

				if(value != null && value.length() > 0)
					textFieldSWVersion.setText(value); 
				else
					textFieldSWVersion.setText("-");
			}

			if (UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
			{
				value = (String) record.getField(PpDevDataRecord.IDX_BT_ETH_ADDR);

				if(value != null && value.length() > 0)
					textFieldBluetoothMACAddress.setText(value); 
				else
					textFieldBluetoothMACAddress.setText("-");
			}

			if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring)
					&& UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HavePPFirmwareUpdate))
			{
				value = (String) record.getField(PpDevDataRecord.IDX_FW_VERSION);
				
				if(value != null && value.length() > 0)
					textFieldCurrentVersion.setText(value);
				else
					textFieldCurrentVersion.setText("-");
				
				// Each listed state sets text, icon and tooltip together, so nothing from the
				// previous record is left over. Any state not listed falls to the default branch,
				// which clears the icon.
				PPFirmwareUpdateStatusStateType state = (PPFirmwareUpdateStatusStateType) record.getField(PpDevDataRecord.IDX_FW_UPDATE_STATE);

				switch(state)
				{
					case ready:
						labelStateValue.setText(UtilLocale.getString("TXT_ALREADY_UPDATED"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconOK(IconSizeMedium));
						break;
					case pending:
						labelStateValue.setText(UtilLocale.getString("TXT_WAITING_FOR_DOWNLOAD"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconWait(IconSizeMedium));
						break;
					case active:
						labelStateValue.setText(UtilLocale.getString("TXT_DOWNLOADING"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconDownload(IconSizeMedium));
						break;
					case barred:
						labelStateValue.setText(UtilLocale.getString("TXT_BARRED"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconBlocked(IconSizeMedium));
						break;
					// The error state shows only an icon, with the error text as its tooltip; a
					// cause read below replaces that tooltip.
					case error:
						labelStateValue.setText(null);
						labelStateValue.setToolTipText(UtilLocale.getString("TXT_ERROR"));
						labelStateValue.setIcon(GuiUtilIcon.getIconError(IconSizeMedium));
						break;
					case notReachable:
						labelStateValue.setText(UtilLocale.getString("TXT_UNREACHABLE"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconSearch(IconSizeMedium));
						break;
					case detached:
						labelStateValue.setText(UtilLocale.getString("TXT_DETACHED"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(GuiUtilIcon.getIconDisconnected(IconSizeMedium));
						break;						
					default:
						labelStateValue.setText(UtilLocale.getString("TXT_NONE"));
						labelStateValue.setToolTipText(null);
						labelStateValue.setIcon(null);
						break;
				}
				
				// The cause is evaluated after the state so that its text replaces the state's
				// tooltip. A null cause, or one not listed, leaves the tooltip the state switch
				// set.
				PPFirmwareUpdateStatusCauseType cause = (PPFirmwareUpdateStatusCauseType)record.getField(PpDevDataRecord.IDX_FW_UPDATE_CAUSE);
				
				if(cause != null)
				{
					switch(cause)
					{
						case busy:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_DEVICE_IS_BUSY"));
							break;
						case battery:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_BATTERY_IS_TOO_LOW"));
							break;
						case barred:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_DOWNLOAD_DEACTIVATED_IN_DEVICE"));
							break;
						case noMaster:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_OTHER_MASTER_DOWNLOAD_SYSTEM"));
							break;
						case crc:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_CHECKSUM_ERROR"));
							break;
						case noMem:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_FILE_SYSTEM_FULL"));
							break;
						case flash:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_ERROR_WHEN_WRITING_FIRMWARE_TO_FLASH"));
							break;
						case system:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_FILE_SYSTEM_ERROR"));
							break;						
						case version:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_DOWNLOADED_CONTAINER_HAS_NOT_DEVICE_DESCRIPTION_FILE_VERSION"));
							break;
						case file:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_INVALID_FILE_RECEIVED"));
							break;
						case container:
							labelStateValue.setToolTipText(UtilLocale.getString("TXT_ERROR_WHEN_EXPANDING_CONTAINER"));
							break;
						default:
							break;
					}
				}
				
				if(state == PPFirmwareUpdateStatusStateType.active)
				{
					// The byte count is read only in the active state, so other states never touch
					// IDX_FW_UPDATE_BYTES.
					textFieldBytesToLoad.setText(((Integer) record.getField(PpDevDataRecord.IDX_FW_UPDATE_BYTES)).toString());
				}
				else
				{
					textFieldBytesToLoad.setText("-");
				}					
			}

		} else
		{
			// A null record resets every field that exists to "-", and the state label to the same
			// "none" look as the default branch.
			labelDevice.setText(UtilLocale.getString("TXT_RECORD_INVALID"));

			textFieldHWType.setText("-"); 

			if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring))
				textFieldSWVersion.setText("-"); 

			if (UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
				textFieldBluetoothMACAddress.setText("-"); 

			if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring)
					&& UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HavePPFirmwareUpdate))
			{
				textFieldCurrentVersion.setText("-"); 
				textFieldBytesToLoad.setText("-");
				labelStateValue.setIcon(null);
				labelStateValue.setText(UtilLocale.getString("TXT_NONE"));
				labelStateValue.setToolTipText(null);
			}
		}

		/* selection of button cancel must be done after initialization of the tab fields */

		if (this.getRootPane() != null)
		{
			// Runs only once the panel sits in a root pane. Making cancel the default button lets
			// Enter trigger it through the standard Swing root pane handling.
			this.getRootPane().setDefaultButton(getButtonCancel());

			getButtonCancel().requestFocusInWindow();
		}
	}

	/**
	 * This method initializes the PP detail panel.
	 */

	@Override
	protected void initialize()
	{
		// Only delegates; the overridden getters below supply this panel's content.
		super.initialize();
	}

	/**
	 * This method creates the header panel.
	 * 
	 * @return RalvinixHeaderBar
	 */

	@Override
	protected RalvinixHeaderBar getHeaderBarPp()
	{
		if (headerBarPp == null)
		{
			// The superclass creates headerBarPp, and the null check ensures labelDevice is added
			// to it only once.
			super.getHeaderBarPp();

			headerBarPp.add(labelDevice);
		}
		return headerBarPp;
	}

	/**
	 * This method creates the button panel.
	 * 
	 * @return RalvinixPanel
	 */

	@Override
	protected RalvinixPanel getPanelButtonBar()
	{
		if (panelButtonBar == null)
		{
			// The cancel button is the only button this panel adds to the superclass's button bar.
			super.getPanelButtonBar();

			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method creates the cancel button.
	 * 
	 * @return RalvinixButton
	 */

	@Override
	protected RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			super.getButtonCancel();

			// Absolute bounds inside the button bar; the listener is attached only once because of
			// the null check.
			buttonCancel.setBounds(230, 15, 90, 25);
			buttonCancel.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Closing is left to the main panel, which must have been registered through
					// initPpDevMonitorMainPanelObject.
					ppDevMainPanel.removePpDevDetailPanel();
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * This method creates the tabbed pane.
	 * 
	 * @return RalvinixTabbedPane
	 */

	@Override
	protected RalvinixTabbedPane getTabbedPanePpDetail()
	{
		if (tabbedPanePpDetail == null)
		{
			super.getTabbedPanePpDetail();

			// The Status tab is always added first, and its optional rows are already in place
			// when it is added.
			tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_STATUS"), null, getTabStatus(), null); 
			
			// Disabled after all rows are added, so the rows for the optional fields are covered
			// as well.
			UtilSetPanelEditable.setDisabled(tabStatus);

			// This condition must stay the same as the one in setPpDevDetailData, because that
			// method writes to the firmware fields whenever it holds.
			if (UtilMisc.getPermission(permissionArray, PermissionType.Monitoring)
					&& UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HavePPFirmwareUpdate))
			{
				tabbedPanePpDetail.addTab(UtilLocale.getString("TXT_FIRMWARE_DOWNLOAD"), null, getTabFirmwareDownload(), null);
				
				UtilSetPanelEditable.setDisabled(tabFirmwareDownload);
			}
			
		}
		return tabbedPanePpDetail;
	}
}
