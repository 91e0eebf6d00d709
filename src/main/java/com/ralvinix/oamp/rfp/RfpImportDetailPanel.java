/*
 * Shows the enrollment status of one radio fixed part record in a bordered panel: a header with
 * its Ethernet address, a single status tab and a Cancel button bar. The constructor stores the
 * parent import panel and calls initialize, whose chain of lazy getters creates every label and
 * text field that setData later writes to, so setData works only on a constructed instance.
 * setData reads the address, an import status enum and, on failure, an error message from the
 * record, then sets the icon, status text and error row to match. Cancel hands control back to the
 * parent panel through removeRfpStatusPanel.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

/**
 * Detailed Panel with enrollment (import) status information.<br>
 * 
 */

public class RfpImportDetailPanel extends RalvinixPanel {

	private static final long serialVersionUID = 1L;

	// --------------
	// Members
	// --------------
	private RfpImportPanel rfpImportPanel = null;

	// --------------
	// Variables
	// --------------
	private RalvinixPanel panelButtonBar = null;
	/**
	 * Vertical container with the tab pane above the button bar; it fills the CENTER region under
	 * the header.
	 */
	private RalvinixPanel panelRfpStatusDetail = null;
	/**
	 * Header strip at the top; its only child is labelRfp.
	 */
	private RalvinixHeaderBar headerBarRfp = null;
	private RalvinixPanel panelStatus = null;
	private RalvinixTabbedPane tabbedPane = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixLabel labelRfp = null;
	private RalvinixLabel labelStatus = null;
	/**
	 * Read-only field for the localized status word chosen in setData.
	 */
	private RalvinixTextField textFieldStatus = null;

	// Icons
	// ------------------
	private ImageIcon iconOk = UtilResource.createImageIcon(this.getClass(),
			"axialis_ok.png", 10, 10);
	/**
	 * Shown for records not yet imported, while iconOk marks a successful import and iconError a
	 * failed one; field initializers run before the constructor body, so all three exist before
	 * setData can use them.
	 */
	private ImageIcon iconInactive = UtilResource.createImageIcon(this
			.getClass(), "axialis_delete_grey.png", 10, 10);
	private ImageIcon iconError = UtilResource.createImageIcon(
			this.getClass(), "axialis_delete.png", 10, 10);

	// --------------
	// Constructors
	// --------------
	public RfpImportDetailPanel(RfpImportPanel parentPanel) {
		super();
		// The parent is kept for the Cancel handler; with a null parent Cancel does nothing.
		this.rfpImportPanel = parentPanel;
		initialize();
	}

	// --------------
	// Methods
	// --------------

	// ------------------------------------------------------------------------
	private void initialize() {
		this
				.setPreferredSize(UtilParams.RfpImportDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory
				.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		// The header takes only its preferred height in NORTH, and the status detail fills the
		// rest in CENTER.
		this.add(getHeaderBarRfp(), BorderLayout.NORTH);
		this.add(getPanelRfpStatusDetail(), BorderLayout.CENTER);
	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes headerBarRfp
	 * 
	 * @return com.ralvinix.style.RalvinixHeaderBar
	 */
	private RalvinixHeaderBar getHeaderBarRfp() {
		// The first call builds the bar and labelRfp; later calls return the same instance, so the
		// label stays the one setData writes to.
		if (headerBarRfp == null) {

			labelRfp = new RalvinixLabel();
			labelRfp.setFont(RalvinixCommon.RalvinixFontHeader);

			headerBarRfp = new RalvinixHeaderBar();
			headerBarRfp
					.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarRfp.add(labelRfp);
		}
		return headerBarRfp;
	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes panelRfpStatusDetail
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelRfpStatusDetail() {
		if (panelRfpStatusDetail == null) {

			panelRfpStatusDetail = new RalvinixPanel();
			// Y_AXIS stacks the children top to bottom in add order: the tab pane, then the button
			// bar.
			panelRfpStatusDetail.setLayout(new BoxLayout(
					panelRfpStatusDetail, BoxLayout.Y_AXIS));
			panelRfpStatusDetail.add(getTabbedPane(), null);
			panelRfpStatusDetail.add(getPanelButtonBar(), null);
		}
		return panelRfpStatusDetail;
	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes tabbedPane
	 * 
	 * @return com.ralvinix.style.RalvinixTabbedPane
	 */
	private RalvinixTabbedPane getTabbedPane() {
		if (tabbedPane == null) {

			tabbedPane = new RalvinixTabbedPane();

			tabbedPane
					.setPreferredSize(UtilParams.RfpImportDetailPanel.dimensionTabbedPane);
			// Preferred and maximum size are the same, so the vertical BoxLayout cannot stretch
			// the tab pane past it; the button bar is sized the same way.
			tabbedPane
					.setMaximumSize(UtilParams.RfpImportDetailPanel.dimensionTabbedPane);
			// BoxLayout lines children up by their alignmentX, so giving both children
			// LEFT_ALIGNMENT keeps their left edges flush.
			tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPane.addTab(UtilLocale.getString("TXT_STATUS"), null,
					getPanelStatus(), null);
		}
		return tabbedPane;
	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes panelButtonBar
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {

			panelButtonBar = new RalvinixPanel();
			// With a null layout each child is placed only by its own bounds, which is why the
			// Cancel button calls setBounds.
			panelButtonBar.setLayout(null);
			panelButtonBar
					.setPreferredSize(UtilParams.RfpImportDetailPanel.dimensionButtonBar);
			panelButtonBar
					.setMaximumSize(UtilParams.RfpImportDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);

			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	// ------------------------------------------------------------------------
	/**
	 * This method initializes buttonCancel
	 * 
	 * @return com.ralvinix.style.RalvinixButton
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {

			buttonCancel = new RalvinixButton();

			// Absolute position inside the button bar: 120 px from the left, 15 px down, 90x25 in
			// size.
			buttonCancel.setBounds(new Rectangle(120, 15, 90, 25));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The parent may be null, in which case the click has no effect.
					if (rfpImportPanel != null) {
						rfpImportPanel.removeRfpStatusPanel();
					}
				}
			});
		}
		return buttonCancel;
	}

	// ------------------------------------------------------------------------
	// Panel RFP Status
	// ------------------------------------------------------------------------
	private RalvinixLabel labelStatusIcon = null;
	private RalvinixLabel labelError = null;
	private RalvinixTextField textFieldError = null;

	// ------------------------------------------------------------------------
	/**
	 * This method initializes panelStatus
	 * 
	 * @return com.ralvinix.style.RalvinixPanel
	 */
	private RalvinixPanel getPanelStatus() {
		if (panelStatus == null) {

			panelStatus = new RalvinixPanel();
			// Absolute layout: both rows put their label at x=15 and their value at x=185, with
			// the status row at y=15 and the error row at y=45.
			panelStatus.setLayout(null);

			labelStatus = new RalvinixLabel();
			labelStatus.setBounds(15, 15, 125, 16);
			labelStatus.setText(UtilLocale.getString("TXT_ENROLMENT_STATUS"));

			labelStatusIcon = new RalvinixLabel();
			// A 16x16 icon slot between the status label (x 15 to 140) and the status field (from
			// x 185).
			labelStatusIcon.setBounds(155, 15, 16, 16);

			textFieldStatus = new RalvinixTextField();
			textFieldStatus.setBounds(185, 15, 100, 18);
			textFieldStatus.setEditable(false);

			labelError = new RalvinixLabel();
			labelError.setBounds(15, 45, 100, 16);
			labelError.setText(UtilLocale.getString("TXT_ERROR"));
			// The error row starts hidden; only setData shows it, and only for a failed import.
			labelError.setVisible(false);

			textFieldError = new RalvinixTextField();
			textFieldError.setBounds(185, 45, 400, 18);
			textFieldError.setEditable(false);
			textFieldError.setVisible(false);
			

			panelStatus.add(labelStatus, null);
			panelStatus.add(labelStatusIcon, null);
			panelStatus.add(textFieldStatus, null);
			panelStatus.add(labelError, null);
			panelStatus.add(textFieldError, null);
		}
		return panelStatus;
	}

	// ------------------------------------------------------------------------
	/**
	 * Generate panel from selected rfp data record.
	 * 
	 * @param rfpRecord - selected RFP data record.
	 */
	public void setData(RfpDataRecord rfpRecord) {

		// The header reads as two localized words, a colon and the address, from the format "%s
		// %s: %s"; the address is cast to String, so the record must hold a String there.
		labelRfp.setText(String.format("%s %s: %s", UtilLocale
				.getString("TXT_RADIO_FIXED_PART"), UtilLocale
				.getString("TXT_MAC_ADDRESS"), (String) rfpRecord
				.getField(RfpDataRecord.IDX_ETH_ADDR)));

		// The status enum stored in the record decides the row contents; a null value here throws
		// NullPointerException, because Java switches on an enum through its ordinal.
		switch ((RfpImportPanel.RfpImportStatusTypeEnum) rfpRecord
				.getField(RfpDataRecord.IDX_GUI_ATTRIB2)) {

			case RFP_NOT_IMPORTED:
				labelStatusIcon.setIcon(iconInactive);
				textFieldStatus.setText(UtilLocale
						.getString("TXT_NOT_ENROLED_YET"));
				// The panel can be reused after a failed record, so the error row must be hidden
				// again; the old error text stays in the field but is not visible.
				labelError.setVisible(false);
				textFieldError.setVisible(false);
				break;
	
			case RFP_IMPORT_OK:
				labelStatusIcon.setIcon(iconOk);
				textFieldStatus.setText(UtilLocale.getString("TXT_OK"));
				labelError.setVisible(false);
				textFieldError.setVisible(false);
				break;
	
			case RFP_IMPORT_FAILED:
				labelStatusIcon.setIcon(iconError);
				textFieldStatus.setText(UtilLocale.getString("TXT_FAILED"));
				labelError.setVisible(true);
				// This is the only branch that reads the error message, and it sets the text
				// before the field is made visible.
				textFieldError.setText((String) rfpRecord.
						getField(RfpDataRecord.IDX_ERROR_MSG));
				textFieldError.setVisible(true);
				break;
			// Any other status leaves the icon, the status text and the error row as the previous
			// call set them.
			default:
				break;
		}
		
		// Trace output on the GUI spy channel, naming the address just shown.
		UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading RFP["
				+ (String) rfpRecord.getField(RfpDataRecord.IDX_ETH_ADDR)
				+ "]:");
	}
}
