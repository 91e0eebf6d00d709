/*
 * Shows a status tab with one row per HealthComponentType (name label, status icon, reason text)
 * and keeps the rows up to date from two sources: standby-state events from OmiManagement and data
 * notifications from CommonDataHandler for health state, the PP firmware update flag and IMA
 * settings. Each incoming value is cached in a field. processInput then walks every component,
 * sends standby, download and ima to their own handlers and the rest to processDefault, which
 * picks the icon from the severity and the text from the reason code. A handler draws only once
 * its inputs have arrived: health state must be non-null, and download and ima also need their own
 * first notification.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.CommonDataHandler.HealthStateClass;
import com.ralvinix.omilib.CommonDataHandler.IMACnfClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.HealthComponentType;
import com.ralvinix.omilib.OmiMessage.OmmStbStateType;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

public class SystemStatusPanel extends RalvinixPanel implements OmiManagementEventInterface, CommonDataNotificationInterface
{
	private static final long serialVersionUID = 1L;
	private CommonDataHandler commonDataHandler=null;
	private OmiManagement omiManagement = null;
	private RalvinixTabbedPane tabbedPaneStatus = null;
	private RalvinixPanel panelHealthState = null;
	/**
	 * Three parallel arrays indexed by position in HealthComponentType.values(), so index i names
	 * the same component in each; the per-component handlers take that index.
	 */
	private RalvinixLabel[] labelHealthStateParam = new RalvinixLabel[HealthComponentType.values().length];
	private RalvinixLabel[] labelHealthStateStatus = new RalvinixLabel[HealthComponentType.values().length];
	private RalvinixLabel[] labelHealthStateReason = new RalvinixLabel[HealthComponentType.values().length];
	private OmmStbStateType ommStbStateType = null;
	private HealthStateClass healthState= null;
	/**
	 * Set on the first successful PPFirmwareUpdate read; until then processDownload draws nothing,
	 * so the default false of ppFirmwareUpdate is never shown as "inactive" before real data
	 * arrives.
	 */
	private boolean ppFirmwareUpdateInitialized=false;
	private boolean ppFirmwareUpdate = false;
	private IMACnfClass ima = null;
	/**
	 * Same role for IMA: processIMA reads ima.enable only after this is true, which means ima has
	 * been assigned by a successful read.
	 */
	private boolean imaInitialized=false;

	//dimension
	private static final Dimension tabbedPaneStatusDimension = new Dimension(700, 420);

	// Pictures
	private ImageIcon iconOk = UtilResource.createImageIcon(getClass(), "axialis_ok.png");
	private ImageIcon iconInactive = UtilResource.createImageIcon(getClass(), "axialis_delete_grey.png");
	private ImageIcon iconError = UtilResource.createImageIcon(getClass(), "axialis_delete.png");
	private ImageIcon iconWarning = UtilResource.createImageIcon(getClass(), "axialis_warning.png");
	
	// Reason texts, indexed by reason code - 1
	private static final String reasonArray[] = new String[]{
		UtilLocale.getString("TXT_ONE_LICENSE_RFP_IS_NOT_CONNECTED"), 
		UtilLocale.getString("TXT_LICENSE_IS_VIOLATED_BY_CONFIGURATION"),
		UtilLocale.getString("TXT_INSUFFICIENT_NUMBER_OF_LICENSE_RFPS_CONNECTED"),
		UtilLocale.getString("TXT_LICENSE_IS_MISSING"), 
		UtilLocale.getString("TXT_SYNCHRONIZATION_OF_CLUSTER_LOST"),
		UtilLocale.getString("TXT_STANDBY_OMM_CONNECTION_LOST"),
		UtilLocale.getString("TXT_MANUAL_DB_IMPORT_FAILED"),
		UtilLocale.getString("TXT_AUTO_DB_IMPORT_FAILED"),
		UtilLocale.getString("TXT_MANUAL_DB_EXPORT_FAILED"),
		UtilLocale.getString("TXT_AUTO_DB_EXPORT_FAILED"),
		UtilLocale.getString("TXT_FILE_NOT_AVAILABLE_OR_CORRUPTED"),
		UtilLocale.getString("TXT_RFPS_WITH_WRONG_BRANDING_DETECTED"),
		UtilLocale.getString("TXT_RFPS_NOT_SUPPORTING_DECT_ENCRYPTION_DETECTED"),
		UtilLocale.getString("TXT_RFPS_WITH_UNSUPPORTED_SOFTWARE_VERSION_DETECTED"),
		UtilLocale.getString("TXT_OMM_CONNECTION_CANNOT_BE_ESTABLISHED_OR_CONNECTION_LOST"),
		UtilLocale.getString("TXT_RECEIVING_CONFIGURATION_FILE_FAILED"),
		UtilLocale.getString("TXT_HIGH_MESSAGE_QUEUE_LEVEL"), 
		UtilLocale.getString("TXT_SENDING_OF_MESSAGES_FAILED"), 
		UtilLocale.getString("TXT_DELETING_OF_MESSAGES_FAILED"), 
		UtilLocale.getString("TXT_SENDING_OF_EMAILS_FAILED"),
		UtilLocale.getString("TXT_RECEIVING_OF_EMAILS_FAILED"), 
		UtilLocale.getString("TXT_DELETING_OF_EMAILS_FAILED"), 
		UtilLocale.getString("TXT_RECEIVING_OF_RSS_FEEDS_FAILED"), 
		UtilLocale.getString("TXT_RFPS_WITH_WRONG_OMM_STANDBY_CONFIGURATION_DETECTED")
		};
	
	/**
	 * Valid reason codes run from 1 to reasonCodeMax (24 entries), mapped to reasonArray[code -
	 * 1]; for example code 5 selects the fifth text, cluster synchronization lost.
	 */
	private static final int reasonCodeMax = reasonArray.length;
	
	public SystemStatusPanel(OmiManagement omiManagement,CommonDataHandler commonDataHandler)
	{
		this.commonDataHandler = commonDataHandler;
		this.omiManagement = omiManagement;
		// Listeners are registered before initialize() builds the row labels that the handlers
		// write to.
		this.omiManagement.registerManagementEventListener(this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.HealthState, this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.PPFirmwareUpdate, this);
		this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.IMA, this);
		initialize();
	}

	private void initialize()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(new Dimension(750, 350));
		this.add(getTabbedPaneStatus());
	}
	
	private RalvinixTabbedPane getTabbedPaneStatus()
	{
		if (tabbedPaneStatus == null)
		{
			tabbedPaneStatus = new RalvinixTabbedPane();
			tabbedPaneStatus.setPreferredSize(tabbedPaneStatusDimension);
			tabbedPaneStatus.setMaximumSize(tabbedPaneStatusDimension);
			tabbedPaneStatus.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPaneStatus.addTab(UtilLocale.getString("TXT_STATUS"), null, getTabHealthState(), null);
		}
		return tabbedPaneStatus;
	}
	
	/**
	 * Uses an absolute layout with one row per component, each row holding the name, status and
	 * reason labels placed by coordinates.
	 */
	private RalvinixPanel getTabHealthState()
	{
		panelHealthState = new RalvinixPanel();
		panelHealthState.setLayout(null);
		int i;
		for (i=0;i<HealthComponentType.values().length;i++)
		{
			panelHealthState.add(getlabelHealthStateParam(i));
			panelHealthState.add(getLabelHealthStateStatus(i));
			panelHealthState.add(getlabelHealthStateReason(i));

		}
		return panelHealthState;
	}
	
	private RalvinixLabel getlabelHealthStateParam(int i)
	{
		if (labelHealthStateParam[i] == null)
		{
			labelHealthStateParam[i] = new RalvinixLabel();
			// Rows are 40 px apart starting at y = 30, so index 2 sits at y = 110; the status icon
			// is at x = 270 and the reason text at x = 320 on the same row.
			labelHealthStateParam[i].setBounds(20, 30+i*40, 240, 31);
			String valueString = null;
			switch(HealthComponentType.values()[i])
			{
			case sync:
				valueString="TXT_SYNCHRONIZATION_STATE";
				break;
			case standby:
				valueString="TXT_STANDBY_OMM";
				break;
			case autoDB:
				valueString="TXT_DB_IMPORT_EXPORT";
				break;
			case download:
				valueString="TXT_DOWNLOADING_NEW_FIRMWARE_TO_PORTABLE_PARTS";
				break;
			case license:
				valueString="TXT_LICENSE";
				break;
			case ima:
				// Unlike the other cases this is literal display text, not a locale key; the check
				// below skips the UtilLocale lookup for ima only.
				valueString="OM Integrated Messaging & Alerting service";
				break;
			case rfp:
				valueString="TXT_RADIO_FIXED_PARTS_20";
				break;
			default:
				// Unlisted components use the enum constant's name as the locale key.
				valueString=HealthComponentType.values()[i].toString();
			}
			if (HealthComponentType.values()[i] != HealthComponentType.ima)
			{
				labelHealthStateParam[i].setText("<html>"+UtilLocale.getString(valueString)+"</html>");
			}
			else
			{
				labelHealthStateParam[i].setText("<html>"+valueString+"</html>");
			}
		}
		return labelHealthStateParam[i];
	}
	
	private RalvinixLabel getLabelHealthStateStatus(int i)
	{
		if (labelHealthStateStatus[i] == null)
		{
			labelHealthStateStatus[i] = new RalvinixLabel();
			labelHealthStateStatus[i].setBounds(270, 30+i*40, 20, 16);
			// Every row starts with the inactive icon until data for it is processed.
			labelHealthStateStatus[i].setIcon(iconInactive);
		}
		return labelHealthStateStatus[i];
	}
	
	private RalvinixLabel getlabelHealthStateReason(int i)
	{
		if (labelHealthStateReason[i] == null)
		{
			labelHealthStateReason[i] = new RalvinixLabel();
			labelHealthStateReason[i].setBounds(320, 30+i*40, 460, 32);
		}
		return labelHealthStateReason[i];
	}

	@Override
	public void processManagementEvent(OmiManagementEventEnum event)
	{
		// Only these two events refresh the view; the standby state is re-read and only the
		// standby row is redrawn, after the loop finds its index.
		if ((event==OmiManagementEventEnum.LINK_READY)||(event==OmiManagementEventEnum.STANDBY_PARAMS_CHANGED))
		{
			if ((omiManagement!=null))
			{
				ommStbStateType = omiManagement.getOmmStbState();
				for (int i=0;i<HealthComponentType.values().length;i++)
				{
					if (HealthComponentType.values()[i] == HealthComponentType.standby)
					{
						processStandby(i);
						break;
					}
				}
			}			
		}		
	}

	@Override
	public void processCommonDataNotification(DataNotificationEnum notification, CommonDataItemEnum item)
	{
		switch (item)
		{
		case HealthState:
			try
			{
				// A new health state redraws every row, because severities and reasons for all
				// components come from this one object.
				healthState = (HealthStateClass) commonDataHandler.getData(CommonDataItemEnum.HealthState);
				processInput();
			}			
			catch (DataNotAvaillableException e)
			{
				// On failure the previously cached healthState stays, so the rows keep their last
				// content.
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading health state failed");
			}			
			break;
		case PPFirmwareUpdate:
			try
			{
				// The Boolean is unboxed into the primitive field.
				ppFirmwareUpdate = (Boolean) commonDataHandler.getData(CommonDataItemEnum.PPFirmwareUpdate);
				if (!ppFirmwareUpdateInitialized)
				{
					ppFirmwareUpdateInitialized = true;
				}
				// Only the download row is redrawn; the other rows do not depend on this flag.
				for (int i=0;i<HealthComponentType.values().length;i++)
				{
					if (HealthComponentType.values()[i] == HealthComponentType.download)
					{
						processDownload(i);
						break;
					}
				}
			}
			catch (DataNotAvaillableException e)
			{
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading PP firmware update failed");
			}
			break;	
		case IMA:
			try
			{
				ima = (IMACnfClass) commonDataHandler.getData(CommonDataItemEnum.IMA);
				if (!imaInitialized)
				{
					imaInitialized = true;
				}
				for (int i=0;i<HealthComponentType.values().length;i++)
				{
					if (HealthComponentType.values()[i] == HealthComponentType.ima)
					{
						processIMA(i);
						break;
					}
				}
			}	
			catch (DataNotAvaillableException e)
			{
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading IMA failed");
			}				
			break;
		default:
		}				
	}
	
	/**
	 * Dispatches each component to its handler; with no health state yet nothing is drawn.
	 */
	private void processInput()
	{
		if (healthState!=null)
		{
			for (int i=0;i<HealthComponentType.values().length;i++)
			{
				if (HealthComponentType.values()[i] == HealthComponentType.standby)
				{
					processStandby(i);
				}
				else
				{
					if (HealthComponentType.values()[i] == HealthComponentType.download)
					{
						processDownload(i);
					}
					else
					{
						if (HealthComponentType.values()[i] == HealthComponentType.ima)
						{
							processIMA(i);
						}
						else
						{
							processDefault(i);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Needs both the standby state from OmiManagement and the health state. Unknown leaves the row
	 * unchanged. None sets only the icon and tooltip and keeps any earlier reason text. The three
	 * mismatch states show a warning with a fixed text, and any other state falls back to the
	 * severity-based display.
	 */
	private void processStandby(int i)  				
	{
		if ((ommStbStateType != null)&&(healthState!=null))
		{
			switch (ommStbStateType)
			{
			case Unknown:
				break;
			case NotSynchronized:
				labelHealthStateStatus[i].setIcon(iconWarning);
				labelHealthStateReason[i].setText(UtilLocale.getString("TXT_STANDBY_OMM_NOT_REACHABLE"));
				break;
			case DifferentOMMTypes:
				labelHealthStateStatus[i].setIcon(iconWarning);
				labelHealthStateReason[i].setText(UtilLocale.getString("TXT_STANDBY_OMM_ACTIVE_BUT_DIFFERENT_OMM_TYPES"));
				break;
			case DifferentOMMVersions:
				labelHealthStateStatus[i].setIcon(iconWarning);
				labelHealthStateReason[i].setText(UtilLocale.getString("TXT_STANDBY_OMM_ACTIVE_BUT_DIFFERENT_OMM_VERSIONS"));
				break;
			case None:
				labelHealthStateStatus[i].setIcon(iconInactive);
				labelHealthStateStatus[i].setToolTipText(UtilLocale.getString("TXT_STANDBY_INACTIVE"));
				break;
			default:
				processDefault(i);
				break;
			}
		}
	}
		
	/**
	 * With firmware update enabled the row follows the reported severity; otherwise it shows the
	 * inactive icon with a tooltip and keeps any previous reason text.
	 */
	private void processDownload(int i)  				
	{
		if ((healthState!=null)&&(ppFirmwareUpdateInitialized))
		{
			if (ppFirmwareUpdate)
			{
				processDefault(i);
			}
			else
			{
				labelHealthStateStatus[i].setIcon(iconInactive);
				labelHealthStateStatus[i].setToolTipText(UtilLocale.getString("TXT_INACTIVE_20"));
			}
		}
	}
	
	/**
	 * Enabled IMA follows the reported severity; disabled IMA is shown as inactive in the same way
	 * as the download row.
	 */
	private void processIMA(int i)  				
	{
		if ((healthState!=null)&&(imaInitialized))
		{
			if (ima.enable)
			{
				processDefault(i);
			}
			else
			{
				labelHealthStateStatus[i].setIcon(iconInactive);
				labelHealthStateStatus[i].setToolTipText(UtilLocale.getString("TXT_INACTIVE_20"));
			}
		}
	}
	
	/**
	 * OK clears the reason, while Warning and Error set their icon and fill the reason; any other
	 * severity clears the reason text but leaves the current icon in place.
	 */
	private void processDefault(int i)
	{
		switch (healthState.severity[i])
		{
		case OK:
				labelHealthStateStatus[i].setIcon(iconOk);
				labelHealthStateReason[i].setText("");
			break;
		case Warning:
				labelHealthStateStatus[i].setIcon(iconWarning);
				showReason(i);
			break;
		case Error:
				labelHealthStateStatus[i].setIcon(iconError);
				showReason(i);
			break;
		default:
				labelHealthStateReason[i].setText("");
		}
	}

	/**
	 * Codes from 1 to 24 show the localized text. Codes above 24 show the reason string sent with
	 * the health state, suffixed with " !", but only if it is non-empty. A code of 0 or below
	 * leaves the previous reason text unchanged.
	 */
	private void showReason(int i)
	{
		if ((healthState.reasonCode[i]>0)&&(healthState.reasonCode[i]<=reasonCodeMax))
		{
			labelHealthStateReason[i].setText("<html>"+reasonArray[healthState.reasonCode[i]-1]+"</html>");
		}
		else
		{
			if ((healthState.reasonCode[i]>reasonCodeMax)&&(healthState.reason[i]!=null)&&(!healthState.reason[i].isEmpty()))
			{
				labelHealthStateReason[i].setText("<html>"+healthState.reason[i]+" !"+"</html>");
			}
		}
	}
	
	/**
	 * Error notifications are ignored; the rows keep their last state.
	 */
	@Override
	public void processCommonDataErrorNotification(DataNotificationEnum notification, CommonDataItemEnum item, OmiMessage message)
	{
	
	}
}
