/*
 * Read-only monitor view of a single video device, built on the lazily created detail panel. The
 * constructor runs initialize(). The overridden getters add status, general and video tabs,
 * disable the controls on each tab, and put only a Cancel button in the button bar.
 * setVideoDevDetailData copies one device record into the controls, or clears them for a null
 * record. Cancel asks the main panel registered through initializeVideoDevMonitorMainPanelObject
 * to remove this detail panel.
 */
package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.VideoDevHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VideoDevMonitorDetailPanel extends VideoDevDetailPanel 
{
	private static final long serialVersionUID = 1L;
	private VideoDevMonitorMainPanel videoDevMainPanel = null;
	
	public VideoDevMonitorDetailPanel() 
	{
		super();
		// After this call every control that setVideoDevDetailData writes to has been created by
		// the getters.
		initialize();
	}
	@Override
	protected RalvinixTabbedPane getTabbedPaneVideoDevDetail() 
	{
		// The null check makes the tabs get added only once. super creates the empty pane, and the
		// tabs are added in the order Status, General, Video, at indexes 0, 1 and 2.
		if(tabbedPaneVideoDevDetail == null) 
		{
			super.getTabbedPaneVideoDevDetail();
			tabbedPaneVideoDevDetail.addTab(
					UtilLocale.getString("TXT_STATUS"), 
					null, 
					getTabStatus(), 
					null);
			tabbedPaneVideoDevDetail.addTab(
					UtilLocale.getString("TXT_GENERAL"),
					null,
					getTabGeneral(),
					null);
			tabbedPaneVideoDevDetail.addTab(
					UtilLocale.getString("TXT_VIDEO"),
					null,
					getTabVideo(), 
					null);
		}
		return tabbedPaneVideoDevDetail;
	}
	@Override
	protected RalvinixPanel getPanelButtonBar() 
	{
		if(panelButtonBar == null) 
		{
			super.getPanelButtonBar();
			// Cancel is the only button placed here; its bounds are set in getButtonCancel because
			// the bar uses a null layout.
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}
	@Override
	protected RalvinixButton getButtonCancel() 
	{
		if(buttonCancel == null) 
		{
			super.getButtonCancel();
			// Placed at 120, 15 with a size of 90x25 inside the null-layout button bar.
			buttonCancel.setBounds(120, 15, 90, 25);
			buttonCancel.addActionListener(
				new ActionListener() 
				{ 
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						// Until a main panel has been registered, clicking Cancel does nothing.
						if(videoDevMainPanel != null) 
						{
							videoDevMainPanel.removeVideoDevDetailPanel();
						}
					}
				}
			);
		}
		return buttonCancel;
	}
	/**
	 * Each cast assumes the record field holds that type: Integer ids, String text, Boolean active
	 * and enum values. Any other type throws ClassCastException, and a null Integer or Boolean
	 * throws NullPointerException when unboxed.
	 */
	public void setVideoDevDetailData(VideoDevHandler.VideoDevRec videoDevRec) 
	{
		if(videoDevRec != null)
		{ 	
			// record fields by index: 0 id, 1 tag, 2 RFP id, 3 USB path, 4 active,
			// 5 state, 6 name, 7 building, 8 floor, 9 room, 11 resolution, 12 frame rate
			labelVideoDev.setText(String.format(
					UtilLocale.getString("TXT_VIDEO_DEVICE")+" #0x%03X", 
					(Integer)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_ID)));
			textFieldTag.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_TAG));
			// The id and the RFP id print as 0x followed by at least three upper-case hex digits:
			// 26 becomes 0x01A, and 4096 becomes 0x1000.
			textFieldRfpId.setText(String.format("0x%03X", 
					(Integer)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_RFP_ID)));
			textFieldUsbPath.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_USB_PATH));
			textFieldState.setText(((OmiMessage.VideoDevStateType)videoDevRec
					.getField(VideoDevHandler.VideoDevRec.IDX_STATE)).name());
			textFieldName.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_NAME));
			textFieldBuilding.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY1));
			textFieldFloor.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY2));
			textFieldRoom.setText((String)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_HIERARCHY3));
			checkBoxActive.setSelected((Boolean)videoDevRec.getField(VideoDevHandler.VideoDevRec.IDX_ACTIVE));
			// editable while selecting so an item outside the list is accepted
			comboBoxResolution.setEditable(true);
			comboBoxResolution.setSelectedItem(((OmiMessage.VideoDevResolutionType)videoDevRec
					.getField(VideoDevHandler.VideoDevRec.IDX_RESOLUTION)).toString());
			comboBoxResolution.setEditable(false);
			comboBoxFrameRate.setEditable(true);
			comboBoxFrameRate.setSelectedItem(((OmiMessage.VideoDevFrameRateType)videoDevRec
					.getField(VideoDevHandler.VideoDevRec.IDX_FRAME_RATE)).toString());
			comboBoxFrameRate.setEditable(false);
		}
		else
		{
			// For a null record the header shows the invalid-record text and every control is
			// reset to empty or default values.
			labelVideoDev.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
			textFieldTag.setText("");
			textFieldRfpId.setText("");
			textFieldUsbPath.setText("");
			textFieldState.setText("");
			textFieldName.setText("");
			textFieldBuilding.setText("");
			textFieldFloor.setText("");
			textFieldRoom.setText("");
			checkBoxActive.setSelected(false);
			// Resets to the SVGA and FR_10 text without switching the combos to editable.
			comboBoxResolution.setSelectedItem(
					OmiMessage.VideoDevResolutionType.SVGA.toString());
			comboBoxFrameRate.setSelectedItem(
					OmiMessage.VideoDevFrameRateType.FR_10.toString());
		}
		// getRootPane() is null until the panel sits in a window. Once it does, Cancel becomes the
		// default button that Enter triggers, and it also receives focus.
		if(this.getRootPane() != null) 
		{
			this.getRootPane().setDefaultButton(getButtonCancel());
			getButtonCancel().requestFocusInWindow();
		}
	}
	public void initializeVideoDevMonitorMainPanelObject(
			VideoDevMonitorMainPanel videoDevMainPanel) 
	{
		// Once a non-null panel has been stored, later calls are ignored; a null argument leaves
		// the field open for a later call.
		if(this.videoDevMainPanel == null) 
		{
			this.videoDevMainPanel = videoDevMainPanel;
		}
	}	
	@Override
	protected RalvinixPanel getTabStatus() 
	{
		if(tabStatus == null) 
		{
			super.getTabStatus();
			// Disabling runs after super has created the tab and added its controls, so those
			// controls are affected too.
			UtilSetPanelEditable.setDisabled(tabStatus);
		}
		return tabStatus;
	}
	@Override
	protected RalvinixPanel getTabGeneral() 
	{
		if(tabGeneral == null) 
		{
			super.getTabGeneral();
			// The General tab is disabled in the same way as the Status tab.
			UtilSetPanelEditable.setDisabled(tabGeneral);
		}
			return tabGeneral;
	}
	@Override
	protected RalvinixPanel getTabVideo() 
	{
		if(tabVideo == null) 
		{
			super.getTabVideo();
			// The Video tab is disabled in the same way, so its combos only display the values
			// from the record.
			UtilSetPanelEditable.setDisabled(tabVideo);
		}
		return tabVideo;
	}
}
