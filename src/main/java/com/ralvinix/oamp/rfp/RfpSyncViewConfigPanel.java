/*
 * A 180-pixel side panel of checkboxes, buttons and an RSSI threshold slider, each of which calls
 * into the RfpSyncViewPanel supplied by setSyncViewPanel. The owning view creates this panel and
 * sets the sync panel right away. Each listener reads syncPanel only when it fires, so the setter
 * must run before any control is used. The close arrow asks the owning view to swap this panel
 * back for its narrow strip. A chosen background image path is saved to preferences only when the
 * sync panel reports that the image loaded.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixSlider;
import com.ralvinix.util.UtilResource;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RfpSyncViewConfigPanel extends RalvinixPanel {


	private static final long serialVersionUID = 1L;
	private RalvinixButton refreshRSSI = null;
	private RalvinixButton closeButton = null;
	private RfpSyncView syncView = null;
	private RfpSyncViewPanel syncPanel = null;
	private RalvinixButton resetZoom = null;
	
	private RalvinixButton loadImage = null;
	private JFileChooser fileChooser = null;	
	private RalvinixButton resetMonitoring = null;
	/**
	 * Holds this panel so the anonymous listener can pass it as the file chooser's parent, because
	 * inside a listener "this" is the listener itself.
	 */
	private RfpSyncViewConfigPanel instance;

	private ImageIcon iconArrowRight = UtilResource.createImageIcon(getClass(), "axialis_blue_play.png",10,10);
	private ImageIcon iconDocAdd = UtilResource.createImageIcon(getClass(), "axialis_doc_add.png");
	private RalvinixSlider jSliderRSSIThreshold = null;
	private RalvinixLabel jLabelThreshold = null;
	private RalvinixLabel jLabelThresholdValue = null;
	
	
	public RfpSyncViewConfigPanel(final RfpSyncView syncView) {
		super();
		this.syncView = syncView;
		RfpSyncViewConfigPanel.this.instance = this;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		
		jLabelThresholdValue = new RalvinixLabel();
		jLabelThresholdValue.setBounds(new Rectangle(55, 290, 61, 19));
		// The starting text matches the slider's initial value of 0, since 0 - 100 gives -100 dBm.
		jLabelThresholdValue.setText("-100 dBm");
		jLabelThreshold = new RalvinixLabel();
		jLabelThreshold.setBounds(new Rectangle(45, 325, 100, 20));
		jLabelThreshold.setText(UtilLocale.getString("TXT_RSSI_THRESHOLD_20"));
		this.setSize(180, 400);
		this.setLayout(null);
		// This width matches setSize, so in the owning view's EAST region the panel gets 180
		// pixels.
		this.setPreferredSize(new Dimension(180, 0));
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderCommon));
		// The absolute y positions run from top to bottom: checkboxes at 41 and 80, buttons at
		// 116, 157, 198 and 239, the threshold value at 290, the slider at 306 and its caption at
		// 325.
		this.add(getShowAllRfp(), null);
		this.add(getRefreshRSSI(), null);
		this.add(getCloseButton(), null);
		this.add(getResetZoom(), null);
		this.add(getSelectionMode(), null);
		this.add(getLoadImage(), null);
		this.add(getResetMonitoring(), null);
		this.add(getJSliderRSSIThreshold(), null);
		this.add(jLabelThreshold, null);
		this.add(jLabelThresholdValue, null);
		
	}
	
	private RalvinixCheckBox checkBoxShowAllRfp = null;
	private RalvinixCheckBox checkBoxSelectionMode = null;
	
	/**
	 * This method initializes the show all RFP checkbox
	 * 
	 * @return RalvinixCheckBox
	 */
	private RalvinixCheckBox getShowAllRfp() {
		if (checkBoxShowAllRfp == null) {
			checkBoxShowAllRfp = new RalvinixCheckBox();
			checkBoxShowAllRfp.setBounds(new Rectangle(19, 41, 117, 31));
			checkBoxShowAllRfp.setText("<html>"+UtilLocale.getString("TXT_SHOW_ALL_RADIO_FIXED_PARTS_20")+"</html>");
			checkBoxShowAllRfp.addItemListener(new ItemListener() { 

				@Override
				public void itemStateChanged(ItemEvent event) {
					// The listener fires on both selection and deselection, so the sync panel
					// always mirrors the checkbox state.
					if (checkBoxShowAllRfp.isSelected()) syncPanel.setShowAllRfp(true);
					else syncPanel.setShowAllRfp(false);
				}
			});
		}
		return checkBoxShowAllRfp;
	}

	/**
	 * This method initializes the refresh RSSI button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getRefreshRSSI() {
		if (refreshRSSI == null) {
			refreshRSSI = new RalvinixButton();
			refreshRSSI.setBounds(new Rectangle(19, 239, 146, 27));
			refreshRSSI.setText(UtilLocale.getString("TXT_REFRESH_RSSI_20"));
            refreshRSSI.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					// Only a request to the sync panel; no new value is read here.
					syncPanel.refreshRssi();
				}
			});
		}
		return refreshRSSI;
	}
	
	
	/**
	 * This method initializes the close button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new RalvinixButton();
			closeButton.setBounds(new Rectangle(160, 0, 20, 20));
            closeButton.setIcon(iconArrowRight);
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { 
                	// The owning view hides this panel and shows its strip again.
                	syncView.configPanelClose();
                }
            });
		}
		return closeButton;
	}
	
	public void setSyncViewPanel (RfpSyncViewPanel syncPanel) {
		this.syncPanel = syncPanel;
	}
	
	/**
	 * This method initializes the Reset View button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getResetZoom() {
		if (resetZoom == null) {
			resetZoom = new RalvinixButton();
			resetZoom.setBounds(new Rectangle(19, 198, 146, 27));
			resetZoom.setText(UtilLocale.getString("TXT_RESET_VIEW_20"));
            resetZoom.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					syncPanel.resetZoomAndShift();
				}
			});
		}
		return resetZoom;
	}
	
	/**
	 * This method initializes the RFP positioning mode checkbox
	 * 
	 * @return RalvinixCheckBox
	 */
	
	private RalvinixCheckBox getSelectionMode() {
		if (checkBoxSelectionMode == null) {
			checkBoxSelectionMode = new RalvinixCheckBox();
			checkBoxSelectionMode.setBounds(new Rectangle(19, 80, 138, 29));
			checkBoxSelectionMode.setText(UtilLocale.getString("TXT_RADIO_FIXED_PART_POSITIONING_20"));
			checkBoxSelectionMode.addItemListener(new ItemListener() { 

				@Override
				public void itemStateChanged(ItemEvent event) {
					// Turns the sync panel's position editing on or off to follow the checkbox.
					if (checkBoxSelectionMode.isSelected()) syncPanel.setPositionEditMode(true);
					else syncPanel.setPositionEditMode(false);
					
				}
			});
		}
		return checkBoxSelectionMode;
	}
	
	/**
	 * This method initializes the load Image button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getLoadImage() {
		if (loadImage == null) {
			loadImage = new RalvinixButton(iconDocAdd);
			loadImage.setBounds(new Rectangle(19, 157, 146, 27));
			loadImage.setText(UtilLocale.getString("TXT_IMAGE_20"));
			loadImage.setToolTipText(UtilLocale.getString("TXT_LOAD_BACKGROUND_IMAGE"));
			loadImage.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					
					// The chooser is created on the first click and reused, so it reopens in the
					// directory last browsed.
					if (fileChooser == null) {
						fileChooser = new JFileChooser();
						fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						fileChooser.setDialogTitle(UtilLocale.getString("TXT_SELECT_FILE"));
					}
					// showOpenDialog blocks until the dialog closes. Cancel or error returns skip
					// loading entirely.
					final int returnVal = fileChooser.showOpenDialog(instance);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						String imagePath = fileChooser.getSelectedFile().getAbsolutePath();
						// The preference is written only when the image loads, so a failed load
						// keeps the previously stored path.
						if(syncPanel.setBackgroundImage(imagePath)) {
							UtilPreferences.setSyncViewImagePath(imagePath);
						}
					}
				}
			});
		}
		return loadImage;
	}

	/**
	 * This method initializes the reset Monitoring button
	 * 
	 * @return RalvinixButton
	 */
	private RalvinixButton getResetMonitoring() {
		if (resetMonitoring == null) {
			resetMonitoring = new RalvinixButton();
			resetMonitoring.setBounds(new Rectangle(19, 116, 146, 27));
			resetMonitoring.setText(UtilLocale.getString("TXT_RESET_MONITORING_20"));
			resetMonitoring.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					syncPanel.resetMonitoring();
				}
			});
		}
		return resetMonitoring;
	}
	
	/**
	 * This method initializes the RSSI Threshold slider
	 * 
	 * @return RalvinixSlider
	 */
	private RalvinixSlider getJSliderRSSIThreshold() {
		if (jSliderRSSIThreshold == null) {
			jSliderRSSIThreshold = new RalvinixSlider();
			jSliderRSSIThreshold.setBounds(new Rectangle(19, 306, 146, 16));
			// With the slider minimum at 0, the raw range is 0..50, which maps to -100..-50 dBm on
			// the label.
			jSliderRSSIThreshold.setMaximum(50);
			// The value is set before the listener is added, so no change event fires for it; the
			// label's starting text stands in for it.
			jSliderRSSIThreshold.setValue(0);
			jSliderRSSIThreshold.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent event) {
					JSlider source = (RalvinixSlider)event.getSource();
				    // The listener acts only once the user releases the slider, so the sync panel
				    // is not updated for every intermediate position. For example, a final value
				    // of 30 passes 30 to setRSSIThreshold and shows "-70 dBm".
				    if (!source.getValueIsAdjusting()) {
				        syncPanel.setRSSIThreshold(source.getValue());
				        // the slider value is an offset above -100 dBm
				        jLabelThresholdValue.setText("" + (source.getValue() - 100) + " dBm");
				    }
					
				}
			});
		}
		return jSliderRSSIThreshold;
	}
	

	
}
