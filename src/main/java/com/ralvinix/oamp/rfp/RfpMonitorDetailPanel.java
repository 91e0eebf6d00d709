/*
 * Shows a read-only detail view of one radio fixed part record as a header label, a tabbed pane of
 * Status, General, DECT, WLAN and Hardware tabs, and a Cancel button. Each constructor stores a
 * site source and the navigation panel type, then calls initialize, which builds every widget
 * through lazy getters. Because of that, every field that setRfpDetailData writes exists before it
 * can be called. setRfpDetailData copies the fields of an RfpDataRecord into text fields, combo
 * boxes, check boxes and status icons; it fills the Status tab and all status icons only in
 * monitor mode. The owning panel registers itself through one of the two initialize...Object
 * methods, and Cancel asks that owner to remove this panel.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.cfgfile.RfpFileConfigPanel;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.util.UtilResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Styled panel whose own preferred size, border layout and line border are set in initialize. All
 * child widgets are kept in fields so that setRfpDetailData can refill the same instances each
 * time another record is shown.
 */
public class RfpMonitorDetailPanel extends RalvinixPanel{

	private static final long serialVersionUID = 1L;

	// --------------------------------------------------------------------------
	// global variables
	// --------------------------------------------------------------------------

	// data objects
	private SiteDataHandler siteDataHandler = null;						// pointer to site data handler 
	/**
	 * Each constructor sets only one of siteDataHandler and siteDatabase, and the other stays
	 * null. setRfpDetailData resolves the site name through whichever is non-null, trying the
	 * handler first.
	 */
	private SiteDataHandler.SiteDatabase siteDatabase = null;			// pointer to site database 
	
	/**
	 * Fixed at construction. When it equals GUI_NAV_PANEL_MONITOR, the Status tab is added and the
	 * status icons are filled; otherwise the Status tab widgets are never created and stay null.
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;		// type of navigation panel 

	/**
	 * Owner set once through initializeRfpMonitorMainPanelObject. The Cancel listener checks it
	 * before rfpFileConfigPanel, so if both are set, only this owner is asked to remove the panel.
	 */
	private RfpMonitorMainPanel rfpMainPanel = null;		// pointer to rfp main panel
	/**
	 * Owner set once through initializeRfpFileMainPanelObject and used by Cancel only when
	 * rfpMainPanel is null. If neither owner is set, clicking Cancel does nothing.
	 */
	private RfpFileConfigPanel rfpFileConfigPanel= null;	// pointer to rfp file config panel
	
	// ----------------------------------------------------------------------------------------------------------
	// gui objects
	// ----------------------------------------------------------------------------------------------------------
	private RalvinixPanel  panelRfpDetail = null;							// high level panel
	private RalvinixPanel  panelButtonBar = null;							// button bar
	private RalvinixTabbedPane tabbedPaneRfpDetail = null;				// tabbed panel for detail data
	private RalvinixButton buttonCancel = null;							// close detail panel

	// status tab
	private RalvinixPanel  tabStatus = null;								// status
	/**
	 * Status widgets come in pairs: a caption label with localized text and an empty icon label
	 * that setRfpDetailData fills. The pairs declared here for the Status tab are null outside
	 * monitor mode.
	 */
	private RalvinixLabel labelConnected = null;							// OMM-RFP link active
	private RalvinixLabel labelConnectedStatus = null;					// OMM-RFP link status
	/**
	 * This pair and the sync-state pair are created in getTabDECT and shown on the DECT tab, in a
	 * second column at x 320 and 500, rather than on the Status tab.
	 */
	private RalvinixLabel labelDECTRunning = null;						// DECT radio system active
	private RalvinixLabel labelDECTRunningStatus = null;					// DECT radio system status	
	private RalvinixLabel labelSyncState = null;							// RFP synchronization state
	private RalvinixLabel labelSyncStateStatus = null;					// RFP synchronization state status
	private RalvinixLabel labelOMMRunning = null;							// OMM running for this RFP
	private RalvinixLabel labelOMMRunningStatus = null;					// status OMM running
	private RalvinixLabel labelBrandingMismatch = null;					// branding mismatch with OMM
	private RalvinixLabel labelBrandingMismatchStatus = null;				// status branding mismatch
	private RalvinixLabel labelVersionMismatch = null;					// software version mismatch with OMM
	private RalvinixLabel labelVersionMismatchStatus = null;				// status software version mismatch
	private RalvinixLabel labelStandbyOMMMismatch = null;					// secondary OMM mismatch with this RFP
	private RalvinixLabel labelStandbyOMMMismatchStatus = null;			// status secondary OMM mismatch
	private RalvinixLabel labelnewSwRequest = null;						// request new software
	private RalvinixLabel labelnewSwRequestStatus = null;					// status request new software
	private RalvinixLabel labelIPAddress = null;							// IP address
	/**
	 * Read-only field. setRfpDetailData writes the record's IP address string into it, or empty
	 * text when the record has none.
	 */
	private RalvinixTextField textFieldIPAddressStatus = null;			// text field IP address
	/**
	 * The WLAN status pairs below are created in getTabWLAN and always shown on the WLAN tab, but
	 * their icons are set only when the panel runs in monitor mode.
	 */
	private RalvinixLabel labelHasWLAN = null;							// WLAN supported
	private RalvinixLabel labelHasWLANStatus = null;						// status WLAN supported
	private RalvinixLabel labelWLANRunning = null;						// WLAN active
	private RalvinixLabel labelWLANRunningStatus = null;					// status WLAN Running
	private RalvinixLabel labelWLANLink = null;							// WLAN Link status
	private RalvinixLabel labelWLANLinkStatus = null;						// status WLAN link
	
	
	// general tab
	private RalvinixPanel tabGeneral = null;								// generic settings
	private RalvinixLabel  labelName = null;								// name of selected RFP
	private RalvinixTextField textFieldName = null;						// pointer to name field 
	private RalvinixLabel  labelMACAddress = null;						// label for MAC address field
	private RalvinixTextField  textFieldMACAddress = null;				// pointer to the MAC address edit field
	private RalvinixLabel     labelSite = null;							// label for site numbers 
	/**
	 * Holds a single entry after each refresh: setRfpDetailData clears it and adds the name of the
	 * site found for the record's site id.
	 */
	private RalvinixComboBox  comboBoxSite= null;							// list box containing all site numbers 
	private RalvinixLabel     labelBuilding = null;						// label for building 
	/**
	 * After each refresh this holds only the record's first hierarchy level string; the floor and
	 * room combo boxes hold the second and third levels.
	 */
	private RalvinixComboBox  comboBoxBuilding= null;						// list box containing all Building numbers 
	private RalvinixLabel     labelFloor = null;							// label for floor 
	private RalvinixComboBox  comboBoxFloor= null;						// list box containing al floor numbers 
	private RalvinixLabel     labelRoom = null;							// label for room 
	private RalvinixComboBox  comboBoxRoom= null;							// list box containing all room numbers 

	// DECT tab
	private RalvinixPanel tabDECT = null;									// DECT params
	private RalvinixLabel  labelCluster = null;							// DECT cluster
	/**
	 * Shows the cluster number as decimal text, written by setRfpDetailData and cleared to empty
	 * for a null record.
	 */
	private RalvinixTextField  textFieldCluster = null;					// pointer to DECT cluster 
	private RalvinixLabel  labelPagingArea = null;						// paging area
	/**
	 * Shows the paging area number, or localized unassigned text when the record holds
	 * RfpDataRecord.UNASSIGNED_PA.
	 */
	private RalvinixTextField  textFieldPagingArea = null;				// pointer to paging area
	private RalvinixLabel  labelPreferredSync = null;						// preferred sync
	private RalvinixCheckBox  checkBoxPreferredSync = null;				// is preferred synchronization source
	private RalvinixLabel  labelReflectiveEnv = null;						// reflective environment
	private RalvinixCheckBox  checkBoxReflectiveEnv = null;				// This RFP is part of reflective environment
	
	// wlan tab
	private RalvinixPanel tabWLAN = null;									// WLAN params
	private RalvinixLabel  labelProfile = null;							// WLAN profile id
	private RalvinixTextField  textFieldProfile = null;					// pointer to the WLAN profile id
	private RalvinixLabel  labelAntennaDiversity = null;					// use antenna diversity
	private RalvinixCheckBox  checkBoxAntennaDiversity = null;			// pointer to antenna diversity card box
	private RalvinixLabel  labelAntenna = null;							// WLAN anntenna
	/**
	 * Index 0 and 1 stand for antenna 1 and 2; setRfpDetailData selects the stored antenna number
	 * minus one.
	 */
	private RalvinixComboBox  comboBoxAntenna = null;						// available RF system antennas
	private RalvinixLabel  labelChannel = null;							// wlan channel
	/**
	 * Index n-1 stands for channel n, for channels 1 to 14.
	 */
	private RalvinixComboBox  comboBoxChannel = null;						// available WLAN channels
	private RalvinixLabel  labelPower = null;								// wlan power
	/**
	 * Indexes 0 to 4 stand for full, 50, 25, 12 and 6 percent; setRfpDetailData maps the stored
	 * power value onto them.
	 */
	private RalvinixComboBox  comboBoxPower = null;						// available WLAN power levels
	private RalvinixLabel labelWLANActive = null;							// WLAN active
	private RalvinixCheckBox checkBoxWLANActive = null;					// pointer to WLAN activated


	// header bar
	private RalvinixHeaderBar headerBarRfp = null;						// headerbar
	/**
	 * Created in getHeaderBarRfp. setRfpDetailData retitles it with the hexadecimal RFP id, or
	 * with the invalid-record text when it is given no record.
	 */
	private RalvinixLabel labelRfp = null;								// label in header bar
	/**
	 * Declared with the header bar fields, but this label and its check box are created and placed
	 * on the DECT tab by getTabDECT.
	 */
	private RalvinixLabel labelDECTActive = null;							// DECT activated
	private RalvinixCheckBox checkBoxDECTActive = null;					// pointer to DECT activated
	

	private RalvinixPanel tabHardware = null;								// Infos concerning hardware
	private RalvinixLabel  labelHwType = null;							// hardware type
	private RalvinixTextField  textFieldHwType = null;					// pointer to hardware type
	private RalvinixLabel  labelRadioType = null;							// radio type
	private RalvinixTextField  textFieldRadioType = null;					// pointer to radio type
	private RalvinixLabel  labelOutdoorType = null;						// is outdoor type device
	/**
	 * Icon label that is filled for every navigation mode: ok for true, grey inactive for false or
	 * a missing value.
	 */
	private RalvinixLabel  labelOutdoorTypeStatus = null;					// status outdoor tpye
	private RalvinixLabel  labelFrequenzShift = null;						// supports frequency shift
	/**
	 * Filled like the outdoor status icon: ok only when the record's flag is true, grey inactive
	 * otherwise.
	 */
	private RalvinixLabel  labelFrequenzShiftStatus = null;				// status support frequency shift

	// status icons
	private ImageIcon iconOk = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
	/**
	 * The five status icons are loaded once per panel instance at 10 by 10 pixels from resources
	 * next to this class. This grey one marks a false or harmless flag, while iconError,
	 * iconWarning and iconSearching mark failure, mismatch and not-yet-synchronized states.
	 */
	private ImageIcon iconInactive = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
	private ImageIcon iconError = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
	private ImageIcon iconWarning = UtilResource.createImageIcon(this.getClass(), "axialis_warning.png", 10, 10);
	private ImageIcon iconSearching = UtilResource.createImageIcon(this.getClass(), "axialis_search.png", 10, 10);

	
	// --------------------------------------------------------------------------
	/**
	 * Constructor using the site data handler
	 */
	public RfpMonitorDetailPanel(SiteDataHandler siteDataHandler, GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {		
		
		// Both fields must be stored before initialize runs, because getTabbedPaneRfpDetail reads
		// guiNavPanelType to decide whether to add the Status tab.
		super();
		
		this.siteDataHandler = siteDataHandler;
		this.guiNavPanelType = guiNavPanelType;
		
		initialize();
	}

	
	// --------------------------------------------------------------------------
	/**
	 * Constructor using the site database
	 */
	public RfpMonitorDetailPanel(SiteDataHandler.SiteDatabase siteDatabase, GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {		
		
		super();
		
		// siteDataHandler stays null in this case, so setRfpDetailData resolves site names through
		// getRecordById of this database.
		this.siteDatabase = siteDatabase;
		this.guiNavPanelType = guiNavPanelType;
		
		initialize();
	}
	
	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes this
	 * @return void
	 */
	private void initialize() {

		// ------------------------------------------------------------------------------------
		// setup layout
		// ------------------------------------------------------------------------------------
		// set panel size
		this.setPreferredSize(UtilParams.RfpDetailPanel.dimensionPanel);

		// border layout
		this.setLayout(new BorderLayout());

		// set border
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));


		// ------------------------------------------------------------------------------------
		// add header bar and Rfp details panel
		// ------------------------------------------------------------------------------------
		this.add(getHeaderBarRfp(),BorderLayout.NORTH);
		// Both children are built here during construction. This creates labelRfp and every tab
		// widget that setRfpDetailData later writes. The detail panel takes the center of the
		// border layout, below the header bar.
		this.add(getPanelRfpDetail(), BorderLayout.CENTER);
	}


	// --------------------------------------------------------------------------
	/* (non-JavaDoc)
	 * This method initializes the header bar with the Rfp title
	 * @return RalvinixHeaderBar
	 */
	private RalvinixHeaderBar getHeaderBarRfp() {

		// Lazy getter, like the others in this class: it creates the bar and its title label on
		// the first call only and returns the same instance afterwards.
		if (this.headerBarRfp == null) {

			this.labelRfp = new RalvinixLabel();
			// Default title before any record is shown. setRfpDetailData replaces it with the same
			// text followed by the RFP number.
			this.labelRfp.setText(UtilLocale.getString("TXT_RADIO_FIXED_PART"));
			this.labelRfp.setFont(RalvinixCommon.RalvinixFontHeader);

			this.headerBarRfp = new RalvinixHeaderBar();
			this.headerBarRfp.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			this.headerBarRfp.add(labelRfp);  
		}

		return this.headerBarRfp;
	}

	

	// --------------------------------------------------------------------------
	/**
	 * This method initializes panelRfpDetail	
	 * @return RalvinixPanel	
	 */
	private RalvinixPanel getPanelRfpDetail() {

		if (this.panelRfpDetail == null) {

			this.panelRfpDetail = new RalvinixPanel();
			// The vertical box layout stacks the tabbed pane above the button bar. Both children
			// set left alignment and a maximum size equal to their preferred size, which keeps the
			// box layout from stretching them.
			this.panelRfpDetail.setLayout(new BoxLayout(this.panelRfpDetail, javax.swing.BoxLayout.Y_AXIS));
			this.panelRfpDetail.add(getTabbedPaneRfpDetail(), null);
			this.panelRfpDetail.add(getPanelButtonBar(),null);
		}

		return this.panelRfpDetail;
	}



	// --------------------------------------------------------------------------
	/**
	 * This method initializes tabbedPaneRfpDetail  
	 * @return RalvinixTabbedPane  
	 */
	private RalvinixTabbedPane getTabbedPaneRfpDetail() {

		if (this.tabbedPaneRfpDetail == null) {

			this.tabbedPaneRfpDetail = new RalvinixTabbedPane();
			this.tabbedPaneRfpDetail.setPreferredSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);
			this.tabbedPaneRfpDetail.setMaximumSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);

			this.tabbedPaneRfpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);

			// status tab only in monitor mode
			if (this.guiNavPanelType== GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR) {
				// Adding the Status tab only in monitor mode shifts the other tab indexes by one
				// between modes. The first tab is therefore Status in monitor mode and General in
				// any other mode.
				this.tabbedPaneRfpDetail.addTab(UtilLocale.getString("TXT_STATUS"), null, getTabStatus(), null);
			}
			this.tabbedPaneRfpDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
			// The DECT and WLAN tab titles are fixed strings, while the other tab titles come from
			// localized keys.
			this.tabbedPaneRfpDetail.addTab("DECT", null, getTabDECT(), null);
			this.tabbedPaneRfpDetail.addTab("WLAN", null, getTabWLAN(), null);
			this.tabbedPaneRfpDetail.addTab(UtilLocale.getString("TXT_HARDWARE"), null, getTabHardware(), null);
		}

		return this.tabbedPaneRfpDetail;
	}


	/**
	 * Button bar with a null layout, so the Cancel button appears only where its own bounds put
	 * it: x 120, y 15, 90 by 25, inside a bar sized by UtilParams.
	 */
	private RalvinixPanel getPanelButtonBar() {

		if (this.panelButtonBar == null) {

			this.panelButtonBar = new RalvinixPanel();
			this.panelButtonBar.setLayout(null);
			this.panelButtonBar.setPreferredSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
			this.panelButtonBar.setMaximumSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
			this.panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.panelButtonBar.add(getButtonCancel(), null);

		}

		return this.panelButtonBar;
	}

	/**
	 * Declared here rather than with the other status fields. Both widgets are created in
	 * getTabStatus and are therefore null outside monitor mode.
	 */
	private RalvinixLabel labelSwVersion = null;						// software version
	private RalvinixTextField textFieldSwVersion = null;              // text field software version
	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes Status Tab
	 *
	 */
	private RalvinixPanel getTabStatus() {

		if (this.tabStatus == null) {

			this.tabStatus = new RalvinixPanel();
			// Absolute layout. Captions sit at x 30 with width 210 and icon labels at x 250 with
			// width 30. The software version and IP rows form a second column starting at x 310.
			// Rows are 30 pixels apart, starting at y 30.
			this.tabStatus.setLayout(null);	

			//	connection, OMM and software state
			this.labelConnected = new RalvinixLabel();
			this.labelConnected.setBounds(30, 30, 210, 16);
			this.labelConnected.setText(UtilLocale.getString("TXT_CONNECTED"));

			this.labelConnectedStatus = new RalvinixLabel();
			// Icon label without text. setRfpDetailData sets its icon to ok or error according to
			// the record's connected flag.
			this.labelConnectedStatus.setBounds(250, 30, 30, 16);

			this.labelOMMRunning = new RalvinixLabel();
			this.labelOMMRunning.setBounds(30, 60, 210, 16);
			this.labelOMMRunning.setText(UtilLocale.getString("TXT_OMM_RUNNING"));

			this.labelOMMRunningStatus = new RalvinixLabel();
			this.labelOMMRunningStatus.setBounds(250, 60, 30, 16);

			this.labelBrandingMismatch = new RalvinixLabel();
			this.labelBrandingMismatch.setBounds(30, 90, 210, 16);
			this.labelBrandingMismatch.setText(UtilLocale.getString("TXT_BRANDING_MISMATCH"));

			this.labelBrandingMismatchStatus = new RalvinixLabel();
			this.labelBrandingMismatchStatus.setBounds(250, 90, 30, 16);
			
			this.labelVersionMismatch = new RalvinixLabel();
			this.labelVersionMismatch.setBounds(30, 120, 210, 16);
			this.labelVersionMismatch.setText(UtilLocale.getString("TXT_VERSION_MISMATCH"));

			this.labelVersionMismatchStatus = new RalvinixLabel();
			this.labelVersionMismatchStatus.setBounds(250, 120, 30, 16);
			
			this.labelStandbyOMMMismatch = new RalvinixLabel();
			this.labelStandbyOMMMismatch.setBounds(30, 150, 210, 16);
			this.labelStandbyOMMMismatch.setText(UtilLocale.getString("TXT_STANDBY_OMM_MISMATCH"));

			this.labelStandbyOMMMismatchStatus = new RalvinixLabel();
			this.labelStandbyOMMMismatchStatus.setBounds(250, 150, 30, 16);
			
			this.labelnewSwRequest = new RalvinixLabel();
			this.labelnewSwRequest.setBounds(30, 180, 210, 16);
			this.labelnewSwRequest.setText(UtilLocale.getString("TXT_SOFTWARE_REQUEST"));

			this.labelnewSwRequestStatus = new RalvinixLabel();
			this.labelnewSwRequestStatus.setBounds(250, 180, 30, 16);						
						
			this.labelSwVersion = new RalvinixLabel();
			this.labelSwVersion.setBounds(310, 30, 160, 16);
			this.labelSwVersion.setText(UtilLocale.getString("TXT_SOFTWARE_VERSION"));
			
			this.textFieldSwVersion = new RalvinixTextField();
			this.textFieldSwVersion.setBounds(470,30,120,18);			
			// The version and IP fields are made non-editable one by one, because the Status tab
			// is not passed to UtilSetPanelEditable.setDisabled as the General, DECT and WLAN tabs
			// are.
			this.textFieldSwVersion.setEditable(false);
									
			this.labelIPAddress = new RalvinixLabel();
			this.labelIPAddress.setBounds(310, 60, 160, 16);
			this.labelIPAddress.setText(UtilLocale.getString("TXT_IP_ADDRESS"));
			
			this.textFieldIPAddressStatus = new RalvinixTextField();
			this.textFieldIPAddressStatus.setBounds(470,60,120,18);			
			this.textFieldIPAddressStatus.setEditable(false);
						
	
			this.tabStatus.add(this.labelConnected, null);
			this.tabStatus.add(this.labelConnectedStatus, null);

			this.tabStatus.add(this.labelOMMRunning, null);
			this.tabStatus.add(this.labelOMMRunningStatus, null);

			this.tabStatus.add(this.labelBrandingMismatch, null);
			this.tabStatus.add(this.labelBrandingMismatchStatus, null);
			
			this.tabStatus.add(this.labelVersionMismatch, null);
			this.tabStatus.add(this.labelVersionMismatchStatus, null);
			
			this.tabStatus.add(this.labelStandbyOMMMismatch, null);
			this.tabStatus.add(this.labelStandbyOMMMismatchStatus, null);
			
			// Added without the null constraint argument. With a null layout, this places the
			// component the same way as the two-argument add calls around it.
			this.tabStatus.add(this.labelSwVersion);
			this.tabStatus.add(this.textFieldSwVersion);
			
			this.tabStatus.add(this.labelnewSwRequest, null);
			this.tabStatus.add(this.labelnewSwRequestStatus, null);			
			
			this.tabStatus.add(this.labelIPAddress, null);
			this.tabStatus.add(this.textFieldIPAddressStatus, null);
				
		}

		return this.tabStatus;
	}

	
	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes MAC address text field
	 * @return javax.swing.JTextField
	 */
	private RalvinixTextField getTextFieldMACAddress() {

		// Created on first request by getTabGeneral. The size and location together give bounds of
		// x 130, y 60, 150 by 18, on the same row as the MAC address caption.
		if (this.textFieldMACAddress == null) {
			this.textFieldMACAddress = new RalvinixTextField();
			this.textFieldMACAddress.setSize(new Dimension(150,18));
			this.textFieldMACAddress.setText("");
			this.textFieldMACAddress.setLocation(new Point(130,60));
		}
		return this.textFieldMACAddress;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes Name text field
	 * @return javax.swing.JTextField
	 */
	private RalvinixTextField getTextFieldName() {

		// Created on first request by getTabGeneral at x 130, y 30, on the first row beside the
		// name caption. setRfpDetailData overwrites the empty text.
		if (this.textFieldName == null) {
			this.textFieldName = new RalvinixTextField();
			this.textFieldName.setSize(new Dimension(150,18));
			this.textFieldName.setText("");
			this.textFieldName.setLocation(new Point(130,30));
		}

		return this.textFieldName;
	}


	// ---------------------------------------------------------------------------------------
	/* (non-JavaDoc)
	 * This method initializes button to cancel the current operation
	 *
	 * @return javax.swing.JButton
	 */
	private RalvinixButton getButtonCancel() {

		if (null == this.buttonCancel) {

			this.buttonCancel = new RalvinixButton();
			this.buttonCancel.setBounds(new Rectangle(120,15,90,25));
			this.buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			// The listener reads the owner fields when clicked, not when it is created, so an
			// owner registered after construction is still used.
			this.buttonCancel.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e)  {  
	
							// if created from RFP Monitor
							if (rfpMainPanel != null)
							{
								// remove complete detail panel
								rfpMainPanel.removeRfpDetailPanel();	
							}
							else if (rfpFileConfigPanel != null)
							{
								// remove detail panel from RFP file config panel
								rfpFileConfigPanel.removeRfpDetailPanel();
							}
						}
					}
					);
		}

		return this.buttonCancel;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes DECT tab
	 * @return JPanel
	 */
	private JPanel getTabDECT() {

		if (this.tabDECT == null) {

			// DECT tab captions sit at x 30 with width 140, one row every 30 pixels from y 30. The
			// check boxes and text fields are placed to their right at x 180 or 185.
			this.labelDECTActive = new RalvinixLabel();
			this.labelDECTActive.setBounds(new Rectangle(30, 30, 140, 16));
			this.labelDECTActive.setText(UtilLocale.getString("TXT_DECT_ACTIVATED_20"));

			this.labelCluster = new RalvinixLabel();
			this.labelCluster.setBounds(new Rectangle(30, 60, 140, 16));
			this.labelCluster.setText(UtilLocale.getString("TXT_DECT_CLUSTER"));

			this.labelPagingArea = new RalvinixLabel();
			this.labelPagingArea.setBounds(new Rectangle(30, 90, 140, 16));
			this.labelPagingArea.setText(UtilLocale.getString("TXT_PAGING_AREA"));

			this.labelPreferredSync = new RalvinixLabel();
			this.labelPreferredSync.setBounds(new Rectangle(30, 120, 140, 46));
			// Wrapping the text in html lets the label break it over several lines. This is why
			// this label and the reflective-environment label are taller than one row: 46 and 31
			// pixels.
			this.labelPreferredSync.setText("<html>" + UtilLocale.getString("TXT_PREFERRED_SYNCHRONIZATION_SOURCE") + "</html>");

			this.labelReflectiveEnv = new RalvinixLabel();
			this.labelReflectiveEnv.setBounds(new Rectangle(30, 165, 140, 31));
			this.labelReflectiveEnv.setText("<html>" + UtilLocale.getString("TXT_REFLECTIVE_ENVIRONMENT") + "</html>");		


			//	DECT and sync state
			this.labelDECTRunning = new RalvinixLabel();
			// Second column of the DECT tab for status: captions at x 320 and icon labels at x
			// 500. It is built in every mode, but its icons are filled only in monitor mode.
			this.labelDECTRunning.setBounds(320, 30, 180, 16);
			this.labelDECTRunning.setText(UtilLocale.getString("TXT_DECT_RUNNING"));

			this.labelDECTRunningStatus = new RalvinixLabel();
			this.labelDECTRunningStatus.setBounds(500, 30, 30, 16);

			this.labelSyncState = new RalvinixLabel();
			this.labelSyncState.setBounds(320, 60, 180, 16);
			this.labelSyncState.setText(UtilLocale.getString("TXT_SYNCHRONIZATION_STATE"));

			this.labelSyncStateStatus = new RalvinixLabel();
			this.labelSyncStateStatus.setBounds(500, 60, 30, 16);


			this.tabDECT = new RalvinixPanel();
			this.tabDECT.setLayout(null);

			this.tabDECT.add(this.labelDECTActive, null);
			this.tabDECT.add(getCheckBoxDECTActive(), null);
			
			this.tabDECT.add(this.labelCluster, null);
			this.tabDECT.add(getTextFieldCluster(), null);

			this.tabDECT.add(this.labelPagingArea, null);
			this.tabDECT.add(getTextFieldPagingArea(), null);
			
			this.tabDECT.add(this.labelPreferredSync, null);
			this.tabDECT.add(getCheckBoxPreferredSync(), null);
			
			this.tabDECT.add(this.labelReflectiveEnv, null);
			this.tabDECT.add(getCheckBoxReflectiveEnv(), null);
			
			this.tabDECT.add(this.labelDECTRunning);
			this.tabDECT.add(this.labelDECTRunningStatus);

			this.tabDECT.add(this.labelSyncState);
			this.tabDECT.add(this.labelSyncStateStatus);

			// Applied once the DECT tab holds all of its children, including the status icon
			// labels in the second column.
			UtilSetPanelEditable.setDisabled(this.tabDECT);

		}

		return this.tabDECT;
	}

	/**
	 * Copies one record into the panel's widgets. It relies on the constructor having built them
	 * all, reads each value by its RfpDataRecord index and casts it to the type the widget needs.
	 * A null record instead shows the invalid-record title and clears only the name, MAC, cluster,
	 * paging area and profile text fields. Combo boxes, check boxes and icons keep whatever the
	 * previous record set.
	 */
	public void setRfpDetailData(RfpDataRecord rfpRecord) 
	{
		if (rfpRecord != null)
		{
			String rfpNumber = "";

			// set id
			rfpNumber = String.format(UtilLocale.getString("TXT_RADIO_FIXED_PART") + " #%03X", (Integer)rfpRecord.getField(RfpDataRecord.IDX_RFP_ID));
			// The id is formatted as at least three uppercase hexadecimal digits, so id 26 gives
			// the title text followed by " #01A". The cast needs an Integer at IDX_RFP_ID.
			this.labelRfp.setText(rfpNumber);

			// *******************************************************************
			// set status params for monitor
			// ************************************************************************************
			if (this.guiNavPanelType== GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_MONITOR)
			{
				// set connected status
				if ((Boolean)rfpRecord.getField(RfpDataRecord.IDX_CONNECTED)) {
					// The connected and DECT-running flags are unboxed directly, so the record
					// must hold a Boolean for both. True shows the ok icon and false shows the
					// error icon.
					this.labelConnectedStatus.setIcon(iconOk);
				}
				else {
					this.labelConnectedStatus.setIcon(iconError);
				}
				
				// DECT running
				if ((Boolean)rfpRecord.getField(RfpDataRecord.IDX_DECT_RUNNING)) {
					this.labelDECTRunningStatus.setIcon(iconOk);
				}
				else {
					this.labelDECTRunningStatus.setIcon(iconError);
				}
				
				// sync state
				OmiMessage.RFPSyncStateType syncStateType = (OmiMessage.RFPSyncStateType)rfpRecord.getField(RfpDataRecord.IDX_SYNC_STATE);
				String syncStateInfo = "";
				ImageIcon syncStateImage = null;
				// Maps the sync state to an icon and a tooltip. Inactive shows error, NotSynced
				// and Searching both show the search icon, and Synced shows ok. A value without a
				// case here leaves the icon cleared and the tooltip empty.
				switch (syncStateType) 
				{
				case Inactive:
					syncStateInfo = UtilLocale.getString("TXT_INACTIVE_20");
					syncStateImage = iconError;
					break;
					
				case NotSynced:
					syncStateInfo = UtilLocale.getString("TXT_NOT_SYNCED_20");
					syncStateImage = iconSearching;
					break;
				
				case Searching:
					syncStateInfo = UtilLocale.getString("TXT_SEARCHING_20");
					syncStateImage = iconSearching;
					break;

				case Synced:
					syncStateInfo = UtilLocale.getString("TXT_SYNCED_20");
					syncStateImage = iconOk;
					break;
				}
				this.labelSyncStateStatus.setIcon(syncStateImage);
				this.labelSyncStateStatus.setToolTipText(syncStateInfo);
				
				// OMM running
				ImageIcon imageIcon = null;
				// Unlike the two flags above, this field and the following Boolean fields accept a
				// missing value. imageIcon is reset to null before each one, so a missing value
				// clears that label's icon instead of reusing the icon chosen for the previous
				// field.
				Boolean ommRunning = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_OMM_RUNNING);
				if (ommRunning != null) 
				{
					if(ommRunning) 
					{
						imageIcon = iconOk;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelOMMRunningStatus.setIcon(imageIcon);
				
				// branding mismatch
				imageIcon = null;
				Boolean brandingMismatch = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_BRANDING_MISMATCH);
				if (brandingMismatch != null) 
				{
					if(brandingMismatch) 
					{
						// For the mismatch flags, true is the problem case. True shows the warning
						// icon and false shows the grey inactive icon.
						imageIcon = iconWarning;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelBrandingMismatchStatus.setIcon(imageIcon);
				
				imageIcon = null;
				// software version mismatch
				Boolean versionMismatch = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_VERSION_MISMATCH);
				if (versionMismatch != null) 
				{
					if(versionMismatch) 
					{
						imageIcon = iconWarning;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelVersionMismatchStatus.setIcon(imageIcon);

				imageIcon = null;
				// standby OMM mismatch
				Boolean standbyOMMMismatch = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_STANDBY_OMM_MISMATCH);
				if (standbyOMMMismatch != null) 
				{
					if(standbyOMMMismatch) 
					{
						imageIcon = iconWarning;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelStandbyOMMMismatchStatus.setIcon(imageIcon);
				
				imageIcon = null;
				// software request
				Boolean newSwRequest = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_NEW_SW_REQUEST);
				if (newSwRequest != null) 
				{
					if(newSwRequest) 
					{
						// A pending software request shows the ok icon rather than a warning; no
						// request shows grey inactive.
						imageIcon = iconOk;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelnewSwRequestStatus.setIcon(imageIcon);

				imageIcon = null;
				// wlan supported
				Boolean hasWlan = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_HAS_WLAN);
				if (hasWlan != null) 
				{
					if(hasWlan) 
					{
						imageIcon = iconOk;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				// The WLAN icon labels live on the WLAN tab, but they are updated only here in
				// monitor mode, so in other modes they stay without an icon.
				this.labelHasWLANStatus.setIcon(imageIcon);
								
				imageIcon = null;
				// wlan running
				Boolean wlanRunning = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_WLAN_RUNNING);
				if (wlanRunning != null) 
				{
					if(wlanRunning) 
					{
						imageIcon = iconOk;
					}
					else
					{
						// WLAN not running is shown with the red error icon, whereas the other
						// false flags in this block use the grey inactive icon.
						imageIcon = iconError;
					}
				}
				this.labelWLANRunningStatus.setIcon(imageIcon);
				
				imageIcon = null;
				// Link status
				Boolean wlanLinkNok = (Boolean)rfpRecord.getField(RfpDataRecord.IDX_WLAN_LINK_NOK);
				if (wlanLinkNok != null) 
				{
					if(wlanLinkNok) 
					{
						imageIcon = iconWarning;
					}
					else
					{
						imageIcon = iconInactive;
					}
				}
				this.labelWLANLinkStatus.setIcon(imageIcon);
				
				// get IP Address
				String ipAddr = (String)rfpRecord.getField(RfpDataRecord.IDX_IP_ADDR);
				// A missing address writes empty text, so the address of a previously shown record
				// does not stay visible. The software version below is handled the same way.
				if (ipAddr!= null) 
				{
					textFieldIPAddressStatus.setText(ipAddr);
				}
				else {
					textFieldIPAddressStatus.setText("");
				}
				
				// get Software Version
				String swVersion = (String)rfpRecord.getField(RfpDataRecord.IDX_SW_VERSION);
				if (swVersion!= null) 
				{
					textFieldSwVersion.setText(swVersion);
				}
				else {
					textFieldSwVersion.setText("");
				}
			}
			
			// *************************************************************************************
			// name and mac address
			// *************************************************************************************					
			this.textFieldName.setText((String)rfpRecord.getField(RfpDataRecord.IDX_NAME));			
			// Name and MAC address are filled in every mode, because these widgets are always
			// built. Both values are cast to String.
			this.textFieldMACAddress.setText((String)rfpRecord.getField(RfpDataRecord.IDX_ETH_ADDR));
			
			// *************************************************************************************
			// site information
			// *************************************************************************************
			this.comboBoxSite.removeAllItems();
			// The site combo box is cleared first and then gets exactly one item: the name read
			// with getField(1) from the Site found for the record's site id. If neither site
			// source is set, it stays empty.
			if (this.siteDataHandler != null)
			{
				SiteDataHandler.Site site = this.siteDataHandler.getSiteBySiteId((Integer)rfpRecord.getField(RfpDataRecord.IDX_SITE));
				this.comboBoxSite.addItem((String)site.getField(1));
			} 
			else if (this.siteDatabase != null) {
				SiteDataHandler.Site siteRecord = this.siteDatabase.getRecordById((Integer)rfpRecord.getField(RfpDataRecord.IDX_SITE));
				this.comboBoxSite.addItem((String)siteRecord.getField(1));
			}
			
			this.comboBoxBuilding.removeAllItems();
			// Building, floor and room show hierarchy levels one to three of the record. Each
			// combo box is cleared first, so it shows only the current record's value.
			this.comboBoxBuilding.addItem((String)rfpRecord.getField(RfpDataRecord.IDX_HIERARCHY1));

			this.comboBoxFloor.removeAllItems();
			this.comboBoxFloor.addItem((String)rfpRecord.getField(RfpDataRecord.IDX_HIERARCHY2));

			this.comboBoxRoom.removeAllItems();
			this.comboBoxRoom.addItem((String)rfpRecord.getField(RfpDataRecord.IDX_HIERARCHY3));

			
			// ************************************************************************************
			// set DECT params
			// ************************************************************************************
			this.checkBoxDECTActive.setSelected((Boolean)rfpRecord.getField(RfpDataRecord.IDX_DECT_ON));
			// The DECT active, preferred sync and reflective environment flags are unboxed
			// directly, so each must be present in the record.
			this.checkBoxPreferredSync.setSelected((Boolean)rfpRecord.getField(RfpDataRecord.IDX_PREFERRED_SYNC));
			this.checkBoxReflectiveEnv.setSelected((Boolean)rfpRecord.getField(RfpDataRecord.IDX_REFLECTIVE_ENV));
						
			// The cluster is shown as its decimal integer text. This needs an Integer at
			// IDX_CLUSTER.
			this.textFieldCluster.setText(((Integer)rfpRecord.getField(RfpDataRecord.IDX_CLUSTER)).toString());
			// ***************************************
			// paging area
			int pagingArea = (Integer)rfpRecord.getField(RfpDataRecord.IDX_PAGING_AREA);
			// UNASSIGNED_PA marks a paging area without a value and is shown as localized
			// unassigned text. Any other value is shown as its decimal string, for example 5 as
			// "5".
			if (pagingArea == RfpDataRecord.UNASSIGNED_PA) 
			{
				this.textFieldPagingArea.setText(UtilLocale.getString("TXT_UNASSIGNED"));
			}
			else {
				this.textFieldPagingArea.setText("" + pagingArea);
			}

			// ************************************************************************************
			// set WLAN params
			// ************************************************************************************
			
			this.checkBoxWLANActive.setSelected((Boolean)rfpRecord.getField(RfpDataRecord.IDX_WLAN_ON));
			
			// The WLAN active flag and profile id are written in every mode. The profile appears
			// as decimal text and needs an Integer in the record.
			this.textFieldProfile.setText(((Integer)rfpRecord.getField(RfpDataRecord.IDX_WLAN_PROFILE)).toString());
			
			this.checkBoxAntennaDiversity.setSelected((Boolean)rfpRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA_DIV));			
			// The stored antenna and channel numbers count from 1, while combo indexes count from
			// 0. Antenna 2 selects index 1 ("2") and channel 11 selects index 10 ("11"). Antenna
			// must be 1 or 2 and channel 1 to 14 to fall within the lists their getters build.
			this.comboBoxAntenna.setSelectedIndex(((Integer)rfpRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA)) - 1);
			this.comboBoxChannel.setSelectedIndex(((Integer)rfpRecord.getField(RfpDataRecord.IDX_WLAN_CHANNEL)) - 1);
			
			int wlanOutputPower =  ((Integer)rfpRecord.getField(RfpDataRecord.IDX_WLAN_POWER));
			// Maps the stored power value onto the power combo's fixed order Full, 50%, 25%, 12%,
			// 6%. The value 50 selects index 1, 25 index 2, 12 index 3 and 6 index 4. Any other
			// value, such as 100, selects Full at index 0.
			switch (wlanOutputPower)
			{
			case 6:
				this.comboBoxPower.setSelectedIndex(4);
				break;

			case 12:
				this.comboBoxPower.setSelectedIndex(3);
				break;

			case 25:
				this.comboBoxPower.setSelectedIndex(2);
				break;

			case 50:
				this.comboBoxPower.setSelectedIndex(1);
				break;

			default:
				this.comboBoxPower.setSelectedIndex(0);
				break;
			}
			
			
			// Hardware type and radio type may be missing from the record. In that case a dash is
			// shown; otherwise their toString text is shown.
			Object object = rfpRecord.getField(RfpDataRecord.IDX_HWTYPE);
			if (object != null) 
			{
				textFieldHwType.setText(object.toString());
			} 
			else 
			{
				textFieldHwType.setText("-");
			}
			
			OmiMessage.RFPRadioTypeType radioType = (OmiMessage.RFPRadioTypeType)rfpRecord.getField(RfpDataRecord.IDX_RADIO_TYPE);
			if (radioType != null) 
			{
				textFieldRadioType.setText(radioType.toString());
			} 
			else 
			{
				textFieldRadioType.setText("-");
			}

			// The outdoor and frequency-shift flags treat a missing value the same as false,
			// showing the grey inactive icon. Only true shows ok. These icons are set in every
			// mode.
			object = rfpRecord.getField(RfpDataRecord.IDX_OUTDOOR_TYPE);
			if (object != null) 
			{
				if ((Boolean)object == true)
				{
					labelOutdoorTypeStatus.setIcon(iconOk);
				}
				else
				{
					labelOutdoorTypeStatus.setIcon(iconInactive);
				}
			} 
			else 
			{
				this.labelOutdoorTypeStatus.setIcon(iconInactive);
			}
			
			object = rfpRecord.getField(RfpDataRecord.IDX_HAS_FREQ_SHIFT);
			if (object != null) 
			{
				if ((Boolean)object == true)
				{
					labelFrequenzShiftStatus.setIcon(iconOk);
				}
				else
				{
					labelFrequenzShiftStatus.setIcon(iconInactive);
				}
			} 
			else 
			{
				this.labelFrequenzShiftStatus.setIcon(iconInactive);
			}
		}
		else
		{
			// show error
			this.labelRfp.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
			// These text fields exist even before a valid record was ever shown, because the
			// constructor built them, so this branch can run on a freshly created panel.
			this.textFieldName.setText("");
			
			this.textFieldMACAddress.setText("");
			
			this.textFieldCluster.setText("");
			this.textFieldPagingArea.setText("");
			
			this.textFieldProfile.setText("");
		}

		// default button: cancel
		// focus on Close button
		if (this.getRootPane() != null)
		{
			// getRootPane returns null until the panel sits in a window, so the default button and
			// focus are set only once the panel is displayed. After that, pressing Enter triggers
			// Cancel.
			this.getRootPane().setDefaultButton(getButtonCancel());
			getButtonCancel().requestFocusInWindow();
		}
	}
	
	/**
	 * Stores the monitor owner on the first call only. Later calls, even with another panel, are
	 * ignored, so the owner cannot be replaced.
	 */
	public void initializeRfpMonitorMainPanelObject(RfpMonitorMainPanel rfpMainPanel)
	{
		// store pointer to RFP main panel
		if (this.rfpMainPanel == null)
		{
			this.rfpMainPanel = rfpMainPanel;
		}
	}

	/**
	 * Stores the file config owner on the first call only. Cancel uses it only when no monitor
	 * owner was registered.
	 */
	public void initializeRfpFileMainPanelObject(RfpFileConfigPanel rfpFileMainPanel)
	{
		// store pointer to RFP file panel
		if (this.rfpFileConfigPanel == null)
		{
			this.rfpFileConfigPanel = rfpFileMainPanel;
		}
	}

	
	//	***************************************************************************************************
	/**
	 * set default tab 
	 */
	//	***************************************************************************************************
	public void setDefaultTab(){

		// Delegates to the tabbed pane. The first tab depends on the mode: Status in monitor mode,
		// General otherwise.
		this.tabbedPaneRfpDetail.setFirstTab();

	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes cluster text field
	 * @return javax.swing.JTextField
	 */
	private RalvinixTextField getTextFieldCluster() {

		if (this.textFieldCluster == null) {
			this.textFieldCluster = new RalvinixTextField();
			// Placed at x 185, y 60 with a size of 60 by 18, on the cluster caption's row of the
			// DECT tab.
			this.textFieldCluster.setLocation(new Point(185,60));
			this.textFieldCluster.setSize(new Dimension(60,18));
		}
		return this.textFieldCluster;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes Paging area text field
	 * @return javax.swing.JTextField
	 */
	private RalvinixTextField getTextFieldPagingArea() {

		if (this.textFieldPagingArea == null) {
			this.textFieldPagingArea = new RalvinixTextField();
			// Wider than the cluster field, 110 pixels, so the localized unassigned text fits as
			// well as a number.
			this.textFieldPagingArea.setBounds(185, 90, 110, 18);
		}
		return this.textFieldPagingArea;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes preferred sync check box
	 * @return javax.swing.JCheckBox
	 */
	private RalvinixCheckBox getCheckBoxPreferredSync() {

		if (this.checkBoxPreferredSync == null) {
			this.checkBoxPreferredSync = new RalvinixCheckBox();
			// Check boxes sit at x 180 beside the captions. This one is at y 118, which lines it
			// up with the first line of the taller html caption at y 120.
			this.checkBoxPreferredSync.setBounds(new Rectangle(180, 118, 20, 20));
		}
		return this.checkBoxPreferredSync;
	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes reflective environment check box
	 * @return javax.swing.JCheckBox
	 */
	private RalvinixCheckBox getCheckBoxReflectiveEnv() {

		if (this.checkBoxReflectiveEnv == null) {
			this.checkBoxReflectiveEnv = new RalvinixCheckBox();
			this.checkBoxReflectiveEnv.setBounds(new Rectangle(180, 165, 20, 20));
		}
		return this.checkBoxReflectiveEnv;
	}




	
	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes WLAN tab
	 * @return JPanel
	 */
	private RalvinixPanel getTabWLAN() {

		if (this.tabWLAN == null) {

			// WLAN tab captions sit at x 30 with width 120. The value widgets are at x 170 to 175,
			// and the status column is at x 320 and 500.
			this.labelWLANActive = new RalvinixLabel();
			this.labelWLANActive.setBounds(new Rectangle(30, 30, 120, 16));
			this.labelWLANActive.setText(UtilLocale.getString("TXT_WLAN_ACTIVATED_20"));
			
			
			// WLAN settings tab
			this.labelPower = new RalvinixLabel();
			// Captions are created bottom up but placed top down by y: profile 60, antenna
			// diversity 90, antenna 120, channel 150, power 180. The active check box row is at
			// 30.
			this.labelPower.setBounds(new Rectangle(30, 180, 120, 16));
			this.labelPower.setText(UtilLocale.getString("TXT_OUTPUT_POWER_LEVEL"));

			this.labelChannel = new RalvinixLabel();
			this.labelChannel.setBounds(new Rectangle(30, 150, 120, 16));
			this.labelChannel.setText(UtilLocale.getString("TXT_CHANNEL"));

			this.labelAntenna = new RalvinixLabel();
			this.labelAntenna.setBounds(new Rectangle(30, 120, 120, 16));
			this.labelAntenna.setText(UtilLocale.getString("TXT_ANTENNA"));

			this.labelAntennaDiversity = new RalvinixLabel();
			this.labelAntennaDiversity.setBounds(new Rectangle(30, 90, 120, 16));
			this.labelAntennaDiversity.setText(UtilLocale.getString("TXT_ANTENNA_DIVERSITY"));

			this.labelProfile = new RalvinixLabel();
			this.labelProfile.setBounds(new Rectangle(30, 60, 120, 16));
			this.labelProfile.setText(UtilLocale.getString("TXT_WLAN_PROFILE"));
			
			// status
			this.labelHasWLAN = new RalvinixLabel();
			// Status captions on the WLAN tab are built in every mode. Their icon labels at x 500
			// get icons only in monitor mode.
			this.labelHasWLAN.setBounds(320, 30, 180, 16);
			this.labelHasWLAN.setText(UtilLocale.getString("TXT_WLAN_SUPPORTED"));

			this.labelHasWLANStatus = new RalvinixLabel();
			this.labelHasWLANStatus.setBounds(500, 30, 30, 16);

			this.labelWLANRunning = new RalvinixLabel();
			this.labelWLANRunning.setBounds(320, 60, 180, 16);
			this.labelWLANRunning.setText(UtilLocale.getString("TXT_WLAN_RUNNING"));

			this.labelWLANRunningStatus = new RalvinixLabel();
			this.labelWLANRunningStatus.setBounds(500, 60, 30, 16);

			this.labelWLANLink = new RalvinixLabel();
			this.labelWLANLink.setBounds(320, 90, 180, 16);
			this.labelWLANLink.setText(UtilLocale.getString("TXT_WLAN_LINK_NOK"));
			// The caption shows that the link is not ok; its tooltip gives a wrong ethernet link
			// speed as the meaning.
			this.labelWLANLink.setToolTipText(UtilLocale.getString("TXT_WRONG_ETHERNET_LINK_SPEED"));

			this.labelWLANLinkStatus = new RalvinixLabel();
			this.labelWLANLinkStatus.setBounds(500, 90, 30, 16);
			

			this.tabWLAN = new RalvinixPanel();
			this.tabWLAN.setLayout(null);	

			this.tabWLAN.add(this.labelWLANActive, null);
			this.tabWLAN.add(getCheckBoxWLANActive(), null);
						
			this.tabWLAN.add(this.labelProfile, null);
			this.tabWLAN.add(getTextFieldProfile(), null);

			this.tabWLAN.add(this.labelAntennaDiversity, null);
			this.tabWLAN.add(getCheckBoxAntennaDiversity(), null);

			this.tabWLAN.add(this.labelAntenna, null);
			this.tabWLAN.add(getComboBoxAntenna(), null);
			
			this.tabWLAN.add(this.labelChannel, null);
			this.tabWLAN.add(getComboBoxChannel(), null);
			
			this.tabWLAN.add(this.labelPower, null);
			this.tabWLAN.add(getComboBoxPower(), null);
		
			
			
			this.tabWLAN.add(this.labelHasWLAN);
			this.tabWLAN.add(this.labelHasWLANStatus);
			
			this.tabWLAN.add(this.labelWLANRunning);
			this.tabWLAN.add(this.labelWLANRunningStatus);

			this.tabWLAN.add(this.labelWLANLink);
			this.tabWLAN.add(this.labelWLANLinkStatus);

			// Applied once the WLAN tab holds all of its children, including the status column.
			UtilSetPanelEditable.setDisabled(this.tabWLAN);
		}

		return this.tabWLAN;
	}




	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes Profile text field
	 * @return javax.swing.JTextField
	 */
	private RalvinixTextField getTextFieldProfile() {

		if (this.textFieldProfile == null) {

			this.textFieldProfile = new RalvinixTextField();
			// Placed at x 175, y 60 with a size of 60 by 18, matching the antenna and channel
			// combo boxes below it.
			this.textFieldProfile.setLocation(new Point(175,60));
			this.textFieldProfile.setSize(new Dimension(60,18));
		}

		return this.textFieldProfile;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes antenna diversity check box
	 * @return javax.swing.JCheckBox
	 */
	private RalvinixCheckBox getCheckBoxAntennaDiversity() {

		if (this.checkBoxAntennaDiversity == null) {

			this.checkBoxAntennaDiversity = new RalvinixCheckBox();
			this.checkBoxAntennaDiversity.setLocation(new Point(170,88));
			this.checkBoxAntennaDiversity.setSize(new Dimension(20,20));
		}

		return this.checkBoxAntennaDiversity;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes antenna control box
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxAntenna() {

		if (this.comboBoxAntenna == null) {
			this.comboBoxAntenna = new RalvinixComboBox();
			this.comboBoxAntenna.setBounds(175, 120, 60, 20);
			// Exactly two entries. setRfpDetailData selects stored antenna 1 or 2 by subtracting
			// one to get the index.
			this.comboBoxAntenna.addItem("1");
			this.comboBoxAntenna.addItem("2");
		}

		return this.comboBoxAntenna;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes channel combo boxes
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxChannel() {

		if (this.comboBoxChannel == null) {

			this.comboBoxChannel = new RalvinixComboBox();
			// The loop below adds fourteen entries, "1" to "14", so index n-1 stands for channel
			// n.
			this.comboBoxChannel.setBounds(175, 150, 60, 20);

			// fill channel list
			for (int channelNum = 1; channelNum <= 14; channelNum ++)
			{
				this.comboBoxChannel.addItem(Integer.toString(channelNum));			
			}
		}

		return this.comboBoxChannel;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes power combo boxes
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxPower() 
	{
		if (this.comboBoxPower == null) 
		{
			this.comboBoxPower = new RalvinixComboBox();
			this.comboBoxPower.setBounds(175, 180, 80, 20);

			// The order matters because setRfpDetailData selects by index: index 0 is full power
			// and indexes 1 to 4 are 50, 25, 12 and 6 percent.
			this.comboBoxPower.addItem(UtilLocale.getString("TXT_FULL"));
			this.comboBoxPower.addItem("50%");
			this.comboBoxPower.addItem("25%");
			this.comboBoxPower.addItem("12%");
			this.comboBoxPower.addItem("6%");
		}
		return this.comboBoxPower;
	}

	
	// --------------------------------------------------------------------------
	/**
	 * This method initializes general tab
	 * @return JPanel
	 */
	private RalvinixPanel getTabGeneral() {

		if (this.tabGeneral == null) {
						

			// General tab captions sit at x 30 with width 85, and the fields sit at x 130. Rows
			// run 30 pixels apart: name 30, MAC 60, site 90, building 120, floor 150, room 180.
			this.labelName = new RalvinixLabel();
			this.labelName.setBounds(new Rectangle(30, 30, 85, 16));
			this.labelName.setText(UtilLocale.getString("TXT_NAME"));

			this.labelMACAddress = new RalvinixLabel();
			this.labelMACAddress.setBounds(new Rectangle(30, 60, 85, 16));
			this.labelMACAddress.setText(UtilLocale.getString("TXT_MAC_ADDRESS"));

			this.labelSite = new RalvinixLabel();
			this.labelSite.setBounds(new Rectangle(30, 90, 85, 16));
			this.labelSite.setText(UtilLocale.getString("TXT_SITE"));
			
			this.labelRoom = new RalvinixLabel();
			this.labelRoom.setBounds(new Rectangle(30, 180, 85, 16));
			this.labelRoom.setText(UtilLocale.getString("TXT_ROOM"));

			this.labelFloor = new RalvinixLabel();
			this.labelFloor.setBounds(new Rectangle(30, 150, 85, 16));
			this.labelFloor.setText(UtilLocale.getString("TXT_FLOOR"));

			this.labelBuilding = new RalvinixLabel();
			this.labelBuilding.setBounds(new Rectangle(30, 120, 85, 16));
			this.labelBuilding.setText(UtilLocale.getString("TXT_BUILDING"));

			// The tab panel is created after its captions, so its getters can add the lazily built
			// fields in the same pass.
			this.tabGeneral = new RalvinixPanel();
			this.tabGeneral.setLayout(null);	

			this.tabGeneral.add(this.labelName, null);
			this.tabGeneral.add(getTextFieldName(), null);

			this.tabGeneral.add(this.labelMACAddress, null);
			this.tabGeneral.add(getTextFieldMACAddress(), null);

			this.tabGeneral.add(this.labelSite, null);
			this.tabGeneral.add(getComboBoxSite());
			
			this.tabGeneral.add(this.labelBuilding, null);
			this.tabGeneral.add(getComboBoxBuilding());

			this.tabGeneral.add(this.labelFloor, null);
			this.tabGeneral.add(getComboBoxFloor());

			this.tabGeneral.add(this.labelRoom, null);
			this.tabGeneral.add(getComboBoxRoom());

			// Applied once the General tab holds all of its captions, text fields and combo boxes.
			UtilSetPanelEditable.setDisabled(this.tabGeneral);
		}

		return this.tabGeneral;
	}



	// --------------------------------------------------------------------------
	/**
	 * This method initializes site combo box
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxSite() {

		if (this.comboBoxSite == null) {
			this.comboBoxSite = new RalvinixComboBox();
			// Starts empty. setRfpDetailData refills it with a single site name for each record.
			this.comboBoxSite.setBounds(130, 90, 150, 20);
		}

		return this.comboBoxSite;
	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes building combo box
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxBuilding() {

		if (this.comboBoxBuilding == null) {

			this.comboBoxBuilding = new RalvinixComboBox();
			this.comboBoxBuilding.setBounds(130, 120, 150, 20);

		}

		return this.comboBoxBuilding;
	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes floor combo box
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxFloor() {

		if (this.comboBoxFloor == null) {

			this.comboBoxFloor = new RalvinixComboBox();
			this.comboBoxFloor.setBounds(130, 150, 150, 20);

		}
		return this.comboBoxFloor;
	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes room combo box
	 * @return javax.swing.JComboBox
	 */
	private RalvinixComboBox getComboBoxRoom() {

		if (this.comboBoxRoom == null) {

			this.comboBoxRoom = new RalvinixComboBox();
			this.comboBoxRoom.setBounds(130, 180, 150, 20);

		}
		return this.comboBoxRoom;
	}


	// --------------------------------------------------------------------------
	/**
	 * This method initializes DECT activated check box
	 * @return javax.swing.JCheckBox
	 */
	private RalvinixCheckBox getCheckBoxDECTActive() {

		if (this.checkBoxDECTActive == null) {
			this.checkBoxDECTActive = new RalvinixCheckBox();
			// Placed at x 180, y 30 with a size of 20 by 20, beside the DECT activated caption on
			// the first DECT tab row.
			this.checkBoxDECTActive.setLocation(new Point(180,30));
			this.checkBoxDECTActive.setSize(new Dimension(20,20));
		}
		return this.checkBoxDECTActive;
	}

	/**
	 * Builds the hardware tab. Its captions are 30 pixels high at x 30, and the type text fields
	 * at x 200 are made non-editable one by one, because this tab is not passed to setDisabled.
	 * The two icon labels at x 245 are filled in every navigation mode.
	 */
	private RalvinixPanel getTabHardware() {

		if (this.tabHardware == null) {			
			this.tabHardware = new RalvinixPanel();
			this.tabHardware.setLayout(null);	

			// hardware type
			this.labelHwType = new RalvinixLabel();
			this.labelHwType.setBounds(30, 30, 200, 30);
			this.labelHwType.setText(UtilLocale.getString("TXT_HARDWARE_TYPE"));
			
			this.textFieldHwType = new RalvinixTextField();
			this.textFieldHwType.setBounds(200, 30, 100, 18);
			this.textFieldHwType.setEditable(false);
						
			
			this.labelRadioType = new RalvinixLabel();
			this.labelRadioType.setBounds(30, 60, 200, 30);
			this.labelRadioType.setText(UtilLocale.getString("TXT_RADIO_TYPE"));
			
			this.textFieldRadioType = new RalvinixTextField();
			this.textFieldRadioType.setBounds(200, 60, 100, 18);
			this.textFieldRadioType.setEditable(false);

			// outdoor tpye
			this.labelOutdoorType = new RalvinixLabel();
			this.labelOutdoorType.setBounds(30, 90, 200, 30);
			this.labelOutdoorType.setText(UtilLocale.getString("TXT_OUTDOOR_TYPE"));

			this.labelOutdoorTypeStatus = new RalvinixLabel();
			this.labelOutdoorTypeStatus.setBounds(245, 90, 30, 16);
			
			// frequency shift supported
			this.labelFrequenzShift = new RalvinixLabel();
			this.labelFrequenzShift.setBounds(30, 120, 150, 30);
			// Wrapped in html so that the longer localized caption can break over two lines within
			// its 150-pixel width.
			this.labelFrequenzShift.setText("<html>" + UtilLocale.getString("TXT_FREQUENCY_SHIFT_SUPPORTED") + "</html>");
			
			this.labelFrequenzShiftStatus = new RalvinixLabel();
			this.labelFrequenzShiftStatus.setBounds(245, 120, 30, 16);
			

			this.tabHardware.add(this.labelHwType, null);
			this.tabHardware.add(this.textFieldHwType, null);
			
			this.tabHardware.add(this.labelRadioType, null);
			this.tabHardware.add(this.textFieldRadioType, null);
			
			this.tabHardware.add(this.labelOutdoorType, null);
			this.tabHardware.add(this.labelOutdoorTypeStatus, null);
			
			this.tabHardware.add(this.labelFrequenzShift, null);
			this.tabHardware.add(this.labelFrequenzShiftStatus, null);
		}

		return this.tabHardware;
	}

	// --------------------------------------------------------------------------
	/**
	 * This method initializes WLAN On Off check box
	 * @return javax.swing.JCheckBox
	 */
	private RalvinixCheckBox getCheckBoxWLANActive() {

		if (this.checkBoxWLANActive == null) {

			this.checkBoxWLANActive = new RalvinixCheckBox();
			// Placed at x 170, y 28 with a size of 20 by 20, two pixels above the WLAN active
			// caption so the two rows line up.
			this.checkBoxWLANActive.setLocation(new Point(170,28));
			this.checkBoxWLANActive.setSize(new Dimension(20,20));
		}

		return this.checkBoxWLANActive;
	}
}
