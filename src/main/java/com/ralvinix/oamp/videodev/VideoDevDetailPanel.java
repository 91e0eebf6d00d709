/*
 * Builds a detail panel for one video device: a header bar above a column that holds a tabbed pane
 * and a button bar. Each part is created lazily by its getter on first call and kept in a
 * protected field, so a subclass can override a getter, call super to create the part and then
 * extend it. The constructor sets only size, layout and border; the parts are attached when
 * initialize() runs, which this class never calls itself. Three tab panels (status, general,
 * video) place labels and fields at absolute bounds, but this class adds none of them to the
 * tabbed pane.
 */
package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.guiutil.GuiUtilTextFieldFS;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public class VideoDevDetailPanel extends RalvinixPanel 
{
	private static final long serialVersionUID = 1L;
	protected RalvinixHeaderBar headerBarVideoDev = null;
	protected RalvinixLabel labelVideoDev = null;
	protected RalvinixPanel panelVideoDevDetail = null;
	protected RalvinixTabbedPane tabbedPaneVideoDevDetail = null;
	protected RalvinixPanel panelButtonBar = null;
	protected RalvinixButton buttonOK = null;
	protected RalvinixButton buttonCancel = null;
	/**
	 * Passed to every text field, checkbox and combo box when that control is created, so it must
	 * hold its final value before the control's getter first runs. This class never assigns it.
	 */
	protected GuiUtilChangeHandler utilChangeHandler = null;
	
	protected RalvinixPanel tabGeneral = null;
	protected RalvinixLabel labelActive = null;
	protected UtilRalvinixTristateCheckBox checkBoxActive = null;
	protected RalvinixLabel labelName = null;
	protected GuiUtilTextFieldFS textFieldName = null;
	protected RalvinixLabel labelBuilding = null;
	protected GuiUtilTextFieldFS textFieldBuilding = null;
	protected RalvinixLabel labelFloor = null;
	protected GuiUtilTextFieldFS textFieldFloor = null;
	protected RalvinixLabel labelRoom = null;
	protected GuiUtilTextFieldFS textFieldRoom = null;
	
	protected RalvinixPanel tabVideo = null;
	protected RalvinixLabel labelResolution = null;
	protected UtilRalvinixComboBox comboBoxResolution = null;
	protected RalvinixLabel labelFrameRate = null;
	protected UtilRalvinixComboBox comboBoxFrameRate = null;
	protected RalvinixLabel labelUnitFramesPerSec = null;
	
	protected RalvinixPanel tabStatus = null;
	protected RalvinixLabel labelTag = null;
	protected GuiUtilTextFieldFS textFieldTag = null;
	protected RalvinixLabel labelRfpId = null;
	protected GuiUtilTextFieldFS textFieldRfpId = null;
	protected RalvinixLabel labelUsbPath = null;
	protected GuiUtilTextFieldFS textFieldUsbPath = null;
	protected RalvinixLabel labelState = null;
	protected GuiUtilTextFieldFS textFieldState = null;
	
	/**
	 * Leaves the panel empty; a subclass constructor calls initialize() after super() to build the
	 * header and detail column.
	 */
	public VideoDevDetailPanel() 
	{
		super();
		setPreferredSize(UtilParams.VideoDevDetailPanel.dimensionPanel);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
	}
	/**
	 * Each getter builds its part on first use, so in a subclass this one call also builds the
	 * overridden tabs and buttons.
	 */
	protected void initialize() 
	{
		add(getHeaderBarVideoDev(), BorderLayout.NORTH);
		add(getPanelVideoDevDetail(), BorderLayout.CENTER);
	}

	protected RalvinixHeaderBar getHeaderBarVideoDev() 
	{
		if(headerBarVideoDev == null) 
		{
			labelVideoDev = new RalvinixLabel();
			labelVideoDev.setText(UtilLocale.getString("TXT_VIDEO_DEVICE"));
			labelVideoDev.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarVideoDev = new RalvinixHeaderBar();
			headerBarVideoDev.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarVideoDev.add(labelVideoDev);
		}
		return headerBarVideoDev;
	}

	protected RalvinixPanel getPanelVideoDevDetail() 
	{
		if(panelVideoDevDetail == null) 
		{
			panelVideoDevDetail = new RalvinixPanel();
			// BoxLayout stacks the tabbed pane above the button bar. Both children set
			// LEFT_ALIGNMENT and a maximum size equal to their preferred size, so they share the
			// left edge and are not stretched to fill the column.
			panelVideoDevDetail.setLayout(new BoxLayout(
					panelVideoDevDetail, BoxLayout.Y_AXIS));
			panelVideoDevDetail.add(getTabbedPaneVideoDevDetail());
			panelVideoDevDetail.add(getPanelButtonBar());
		}
		return panelVideoDevDetail;
	}

	protected RalvinixTabbedPane getTabbedPaneVideoDevDetail() 
	{
		if(tabbedPaneVideoDevDetail == null) 
		{
			// Created with no tabs; the tabs are added by a subclass override.
			tabbedPaneVideoDevDetail = new RalvinixTabbedPane();
			tabbedPaneVideoDevDetail.setPreferredSize(
					UtilParams.VideoDevDetailPanel.dimensionTabbedPane);
			tabbedPaneVideoDevDetail.setMaximumSize(
					UtilParams.VideoDevDetailPanel.dimensionTabbedPane);
			tabbedPaneVideoDevDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		return tabbedPaneVideoDevDetail;
	}

	protected RalvinixPanel getPanelButtonBar() 
	{
		if(panelButtonBar == null) 
		{
			panelButtonBar = new RalvinixPanel();
			// With a null layout, any button added here must be given bounds with setBounds, or it
			// has zero size and does not show.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(
					UtilParams.VideoDevDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(
					UtilParams.VideoDevDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		
		return panelButtonBar;
	}

	protected RalvinixButton getButtonOK() 
	{
		if(buttonOK == null) 
		{
			buttonOK = new RalvinixButton();
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			// Starts disabled; this class creates it but does not add it to the button bar.
			buttonOK.setEnabled(false);
		}
		return buttonOK;
	}

	protected RalvinixButton getButtonCancel() 
	{
		if(buttonCancel == null) 
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
		}
		return buttonCancel;
	}

	protected RalvinixPanel getTabStatus() 
	{
		if(tabStatus == null) 
		{
			// Labels sit at x=30 on rows 30 px apart, starting at y=30. They are 140 px wide, so
			// they end at 170, and the fields start at 185, leaving a 15 px gap on the same row.
			tabStatus = new RalvinixPanel();
			tabStatus.setLayout(null);
			labelTag = new RalvinixLabel();
			labelTag.setBounds(30, 30, 140, 16);
			labelTag.setText(UtilLocale.getString("TXT_TAG"));
			labelRfpId = new RalvinixLabel();
			labelRfpId.setBounds(30, 60, 140, 16);
			labelRfpId.setText(UtilLocale.getString("TXT_RFP_ID"));
			labelUsbPath = new RalvinixLabel();
			labelUsbPath.setBounds(30, 90, 140, 16);
			labelUsbPath.setText(UtilLocale.getString("TXT_USB_PATH"));
			labelState = new RalvinixLabel();
			labelState.setBounds(30, 120, 140, 16);
			labelState.setText(UtilLocale.getString("TXT_STATE"));
			// Under the null layout the null constraint has no effect; positions come only from
			// each component's bounds.
			tabStatus.add(labelTag, null);
			tabStatus.add(getTextFieldTag(), null);
			tabStatus.add(labelRfpId, null);
			tabStatus.add(getTextFieldRfpId(), null);
			tabStatus.add(labelUsbPath, null);
			tabStatus.add(getTextFieldUsbPath(), null);
			tabStatus.add(labelState, null);
			tabStatus.add(getTextFieldState(), null);
		}
		return tabStatus;
	}
	private GuiUtilTextFieldFS getTextFieldTag() 
	{
		if(textFieldTag == null) 
		{
			// The coordinates 185, 30 match the x offset and the row of labelTag. This field and
			// the other three status fields are set non-editable because they only display values.
			textFieldTag = new GuiUtilTextFieldFS(185, 30,
					RalvinixCommon.TextFieldSizeType.xl, utilChangeHandler);
			textFieldTag.setEditable(false);
		}
		return textFieldTag;
	}
	protected GuiUtilTextFieldFS getTextFieldRfpId() 
	{
		if(textFieldRfpId == null) 
		{
			textFieldRfpId = new GuiUtilTextFieldFS(185, 60,
					RalvinixCommon.TextFieldSizeType.xs, utilChangeHandler);
			textFieldRfpId.setEditable(false);
		}
		return textFieldRfpId;
	}
	private GuiUtilTextFieldFS getTextFieldUsbPath() 
	{
		if(textFieldUsbPath == null) 
		{
			textFieldUsbPath = new GuiUtilTextFieldFS(185, 90,
					RalvinixCommon.TextFieldSizeType.s, utilChangeHandler);
			textFieldUsbPath.setEditable(false);
		}
		return textFieldUsbPath;
	}
	private GuiUtilTextFieldFS getTextFieldState() 
	{
		if(textFieldState == null) 
		{
			textFieldState = new GuiUtilTextFieldFS(185, 120,
					RalvinixCommon.TextFieldSizeType.s, utilChangeHandler);
			textFieldState.setEditable(false);
		}
		return textFieldState;
	}
	protected RalvinixPanel getTabGeneral() 
	{
		if(tabGeneral == null) 
		{
			// Five rows from y=30 to y=150. The labels are 120 px wide and end at 150, so the text
			// fields start at 155.
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);
			labelActive = new RalvinixLabel();
			labelActive.setBounds(30, 30, 120, 16);
			labelActive.setText(UtilLocale.getString("TXT_ACTIVE"));
			labelName = new RalvinixLabel();
			labelName.setBounds(30, 60, 120, 16);
			labelName.setText(UtilLocale.getString("TXT_NAME"));
			labelBuilding = new RalvinixLabel();
			labelBuilding.setBounds(30, 90, 120, 16);
			labelBuilding.setText(UtilLocale.getString("TXT_BUILDING"));
			labelFloor = new RalvinixLabel();
			labelFloor.setBounds(30, 120, 120, 16);
			labelFloor.setText(UtilLocale.getString("TXT_FLOOR"));
			labelRoom = new RalvinixLabel();
			labelRoom.setBounds(30, 150, 120, 16);
			labelRoom.setText(UtilLocale.getString("TXT_ROOM"));
			tabGeneral.add(labelActive, null);
			tabGeneral.add(getCheckBoxActive());
			tabGeneral.add(labelName, null);
			tabGeneral.add(getTextFieldName(), null);
			tabGeneral.add(labelBuilding, null);
			tabGeneral.add(getTextFieldBuilding(), null);
			tabGeneral.add(labelFloor, null);
			tabGeneral.add(getTextFieldFloor(), null);
			tabGeneral.add(labelRoom, null);
			tabGeneral.add(getTextFieldRoom(), null);
		}
		return tabGeneral;
		}
	private UtilRalvinixTristateCheckBox getCheckBoxActive() 
	{
		if (checkBoxActive == null) 
		{
			checkBoxActive = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			// The 20x20 box starts at x=150, where the 120 px wide label at x=30 ends.
			checkBoxActive.setBounds(150, 30, 20, 20);
		}
		return checkBoxActive;
	}
	protected GuiUtilTextFieldFS getTextFieldName() 
	{
		if(textFieldName == null) 
		{
			textFieldName = new GuiUtilTextFieldFS(155, 60, 
					RalvinixCommon.TextFieldSizeType.sm, utilChangeHandler);
		}
		return textFieldName;
	}
	protected GuiUtilTextFieldFS getTextFieldBuilding() 
	{
		if(textFieldBuilding == null) 
		{
			textFieldBuilding = new GuiUtilTextFieldFS(155, 90,
					RalvinixCommon.TextFieldSizeType.sm, utilChangeHandler);
		}
		return textFieldBuilding;
	}
	protected GuiUtilTextFieldFS getTextFieldFloor() 
	{
		if(textFieldFloor == null) 
		{
			textFieldFloor = new GuiUtilTextFieldFS(155, 120,
					RalvinixCommon.TextFieldSizeType.sm, utilChangeHandler);
		}
		return textFieldFloor;
	}
	protected GuiUtilTextFieldFS getTextFieldRoom() 
	{
		if(textFieldRoom == null) 
		{
			textFieldRoom = new GuiUtilTextFieldFS(155, 150, 
					RalvinixCommon.TextFieldSizeType.sm, utilChangeHandler);
		}
		return textFieldRoom;
	}
	protected RalvinixPanel getTabVideo() 
	{
		if(tabVideo == null) 
		{
			// The labels are 130 px wide and end at 160, so the combos start at 165. The
			// frame-rate combo is 60 px wide and ends at 225, and the unit label follows at 235.
			tabVideo = new RalvinixPanel();
			tabVideo.setLayout(null);
			labelResolution = new RalvinixLabel();
			labelResolution.setBounds(30, 30, 130, 16);
			labelResolution.setText(UtilLocale.getString("TXT_RESOLUTION"));
			labelFrameRate = new RalvinixLabel();
			labelFrameRate.setBounds(30, 60, 130, 16);
			labelFrameRate.setText(UtilLocale.getString("TXT_FRAME_RATE"));
			labelUnitFramesPerSec = new RalvinixLabel();
			labelUnitFramesPerSec.setBounds(235, 60, 100, 16);
			labelUnitFramesPerSec.setText(UtilLocale.getString("TXT_UNIT_FRAMES_PER_SECOND"));
			tabVideo.add(labelResolution, null);
			tabVideo.add(getComboBoxResolution() , null);
			tabVideo.add(labelFrameRate, null);
			tabVideo.add(getComboBoxFrameRate(), null);
			tabVideo.add(labelUnitFramesPerSec, null);
		}
		return tabVideo;
	}
	protected UtilRalvinixComboBox getComboBoxResolution() 
	{
		if(comboBoxResolution == null) 
		{
			comboBoxResolution = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxResolution.setBounds(165, 30, 150, 20);
			// Adds one entry per resolution constant, in declaration order, using its toString
			// text.
			for (int i = 0; i < OmiMessage.VideoDevResolutionType.values().length; i++) 
			{
				comboBoxResolution.addItem(OmiMessage.VideoDevResolutionType.values()[i].toString());
			}
		}
		return comboBoxResolution;
	}
	protected UtilRalvinixComboBox getComboBoxFrameRate() 
	{
		if(comboBoxFrameRate == null) 
		{
			comboBoxFrameRate = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxFrameRate.setBounds(165, 60, 60, 20);
			// Frame-rate entries are the getAxiVal() values of each constant, not its toString
			// text.
			for (int i = 0; i < OmiMessage.VideoDevFrameRateType.values().length; i++)
			{
				comboBoxFrameRate.addItem(
						OmiMessage.VideoDevFrameRateType.values()[i].getAxiVal());
			}
		}
		return comboBoxFrameRate;
	}
	/**
	 * Reads the field directly, so the tabbed pane must already exist (after initialize()); before
	 * that this throws NullPointerException.
	 */
	public void setDefaultTab() 
	{
		tabbedPaneVideoDevDetail.setFirstTab();
	}
}
