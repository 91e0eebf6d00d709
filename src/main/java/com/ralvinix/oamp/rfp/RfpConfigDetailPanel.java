/*
 * Swing panel for viewing and editing one or more RFP data records on General, DECT and WLAN tabs.
 * setRfpDetailData loads clones of the given records into the widgets, or a single blank record
 * when passed null. getRfpDetailData writes the widget values back into those clones, after which
 * the OK button asks the main panel to create or change RFPs and Cancel asks it to remove this
 * panel. Building, floor and room choices come from a name tree merged from the tree view's
 * unassigned and paging-area nodes for the selected site. Site and common-data notifications
 * rebuild the site list and paging-area choices and enable or disable the DECT and WLAN tabs,
 * while boolean guard flags keep listeners quiet during programmatic updates.
 * initRfpConfigMainPanelObject must run before either button is pressed.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.cfgfile.RfpFileConfigPanel;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.style.RalvinixTristateCheckbox;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Receives every site notification and common-data notifications for four items, all registered in
 * the constructor; processSiteDataNotification and processCommonDataNotification handle them.
 */
public class RfpConfigDetailPanel extends RalvinixPanel implements SiteDataHandler.SiteDataNotificationInterface, CommonDataHandler.CommonDataNotificationInterface
{
	private static final long serialVersionUID = 1L;
	
	// used to indicate an undefined paging area
	private static final int UNDEFINED_PA = -2;
		
    private SiteDataHandler siteDataHandler = null;
    private CommonDataHandler commonDataHandler = null;
    private RfpConfigMainPanel rfpMainPanel = null;
    private RfpFileConfigPanel rfpFileConfigPanel = null;
    private RfpTreeView rfpTreeView = null;
    
    /**
     * Working copies edited by this panel: clones of the loaded records, or one new record in
     * create mode. getRfpDetailData writes into these and returns this same array, and the
     * DECT-active and paging-area listeners update them immediately.
     */
    private RfpDataRecord[] rfpDataRecords = null;
        
    /**
     * Shared change tracker: listeners call activate on user edits, while loading data, OK and
     * Cancel call deactivate.
     */
    private UtilChangeHandler utilChangeHandler = null;
    /**
     * Maps message field tags to a label, a widget and a tab index; filled as the tabs are built
     * and read by markErrorComponent and getErrorLabelText.
     */
    private UtilErrorComp utilErrorComp = null;
    
    private RalvinixTabbedPane tabbedPaneRfpDetail = null;
    private RalvinixPanel panelRfpDetail = null;
    private RalvinixPanel panelButtonBar = null;
    private RalvinixButton buttonOK = null;
    private RalvinixButton buttonCancel = null;
    private RalvinixHeaderBar headerBarRfp = null;
    private RalvinixLabel labelRfp = null;
    
    /** GENERAL TAB */
    private RalvinixPanel tabGeneral = null;
    private RalvinixLabel labelName = null;
    private UtilRalvinixTextField textFieldName = null;
    private RalvinixLabel labelMACAddress = null;
    private UtilRalvinixTextField textFieldMACAddress = null;
    private RalvinixLabel labelSite = null;
    private RalvinixComboBox comboBoxSite = null;
    private RalvinixLabel labelBuilding = null;
    private UtilRalvinixComboBox comboBoxBuilding = null;
    private RalvinixLabel labelFloor = null;
    private UtilRalvinixComboBox comboBoxFloor = null;
    private RalvinixLabel labelRoom = null;
    private UtilRalvinixComboBox comboBoxRoom = null;
    
    /** DECT TAB */
    private RalvinixPanel tabDECT = null;
    private RalvinixLabel labelDECTActive = null;
    private RalvinixLabel labelDECTActiveInfo = null;
    private RalvinixLabel labelCluster = null;
    private UtilRalvinixTextField textFieldCluster = null;
    private RalvinixLabel labelPagingArea = null;
    private UtilRalvinixComboBox comboBoxPagingArea = null;
    private RalvinixLabel labelPreferredSync = null;
    private UtilRalvinixTristateCheckBox checkBoxPreferredSync = null;
    private RalvinixLabel labelReflectiveEnv = null;
    private UtilRalvinixTristateCheckBox checkBoxDECTActive = null;
    private UtilRalvinixTristateCheckBox checkBoxReflectiveEnv = null;
        
    /** WLAN TAB */
    private RalvinixPanel tabWLAN = null;
    private RalvinixLabel labelWLANActive = null;
    private RalvinixLabel labelWLANActiveInfo = null;
    private UtilRalvinixTristateCheckBox checkBoxWLANActive = null;
    private RalvinixLabel labelProfile = null;
    private RalvinixTextField textFieldProfile = null;
    private RalvinixLabel labelAntennaDiversity = null;
    private UtilRalvinixTristateCheckBox checkBoxAntennaDiversity = null;
    private RalvinixLabel labelAntenna = null;
    private UtilRalvinixComboBox comboBoxAntenna = null;
    private RalvinixLabel labelChannel = null;
    private UtilRalvinixComboBox comboBoxChannel = null;
    private RalvinixLabel labelPower = null;
    private UtilRalvinixComboBox comboBoxPower = null;
    
    /**
     * Root of the merged building/floor/room name tree for the selected site, rebuilt by
     * buildHierarchyStructure and searched whenever the hierarchy combo boxes are filled or
     * matched; null until a site has been processed.
     */
    private RfpTreeNode nodeRootHierarchy = null;
    
    /**
     * Guard flags: while one is false, the matching listener ignores events, so widgets can be set
     * from code without marking a user change or re-running reconfiguration. Each is cleared
     * before and set again after a programmatic update.
     */
    private boolean actionListenerPAActive = false;
    /**
     * Has no initializer, so it is false until getCheckBoxDECTActive attaches its listener and
     * sets it.
     */
    private boolean actionListenerDECTOnActive;
    private boolean actionListenerSiteActive = false;
    private boolean actionListenerAntennaDiversityActive = false;
    /**
     * Gate only the action listeners of the building and floor combo boxes; their editor key
     * listeners run regardless of these flags.
     */
    private boolean allowReconfigureBuilding = false;
    private boolean allowReconfigureFloor = false;
    /**
     * Value of the first two hex digits of a ten-character PARK string, e.g. a PARK starting with
     * "24" gives 36; it stays 0, and so yields no paging areas, until such a PARK is read.
     */
    private int parkLengthIdentifier = 0;
    private int pagingAreaSize = 0;
    /**
     * Number of paging areas computed by configureComboBoxPagingArea; it sizes the paging-area
     * combo box and also bounds the loop over paging-area nodes in buildHierarchyStructure.
     */
    private int numberPagingArea = 0;
    private int selectedRfp = -1; // indicates which RFP was configured: -1 = nothing, others is the identifier of one RFP
    
	/**
	 * Icon placed next to the DECT and WLAN hint labels that appear when no regulatory domain is
	 * set.
	 */
	private ImageIcon iconInfo = UtilResource.createImageIcon(this.getClass(), "axialis_info.png");

    /**
     * Chosen by setRfpDetailData: CHANGE after loading records, CREATE for a new one. The OK
     * handler calls createRfp whenever it is not CHANGE, including while it is still unset.
     */
    private ActionModeEnum actionMode;

    private enum ActionModeEnum
    {
        CREATE, CHANGE
    }
    
    /**
     * Tab indices matching the order in which getTabbedPaneRfpDetail adds the tabs; TAB_NONE means
     * no tab has a pending input error.
     */
    private static final int TAB_NONE = -1;
    private static final int TAB_GENERAL = 0;
    private static final int TAB_DECT = 1;
    private static final int TAB_WLAN = 2;
    
    // is used to indicate the location of a field with an error
    private int errorTab = TAB_NONE;
        
    /**
     * Both handler fields are stored before initialize runs, because building the site combo box
     * reads the site handler and building the paging-area combo box reads the common-data handler.
     */
    public RfpConfigDetailPanel(SiteDataHandler siteDataHandler, CommonDataHandler commonDataHandler, RfpTreeView rfpTreeView)
    {
        this.siteDataHandler = siteDataHandler;
        siteDataHandler.registerDataNotificationListener(this);
        this.commonDataHandler = commonDataHandler;
        commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.PARK, this);
        commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.PagingAreaSize, this);
        commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.DECTRegDomain, this);
        commonDataHandler.registerDataNotificationListener(CommonDataHandler.CommonDataItemEnum.WLANRegDomain, this);
        this.rfpTreeView = rfpTreeView;        
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize()
    {
    	setPreferredSize(UtilParams.RfpDetailPanel.dimensionPanel);
    	setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
        // Both helpers must exist before the tabs are built: text fields and combo boxes are
        // constructed with the change handler, and each tab registers its error-prone fields in
        // the error map.
        utilErrorComp = new UtilErrorComp();
        // Creates the OK and Cancel buttons through their lazy getters, so getPanelButtonBar later
        // adds these same instances.
        utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
        add(getHeaderBarRfp(), BorderLayout.NORTH);
        add(getPanelRfpDetail(), BorderLayout.CENTER);
    }

    /**
     * This method initializes headerBarRfp	
     * 	
     * @return com.ralvinix.style.RalvinixHeaderBar	
     */
    private RalvinixHeaderBar getHeaderBarRfp()
    {
        if (headerBarRfp == null)
        {
            // Generic header text; setRfpDetailData replaces it with the RFP ID, the ID list or
            // the new-RFP text.
            labelRfp = new RalvinixLabel();
            labelRfp.setText(UtilLocale.getString("TXT_RADIO_FIXED_PART"));
            labelRfp.setFont(RalvinixCommon.RalvinixFontHeader);
            headerBarRfp = new RalvinixHeaderBar();
            headerBarRfp.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
            headerBarRfp.add(labelRfp);
        }
        return headerBarRfp;
    }

    /**
     * This method initializes panelRfpDetail	
     * 	
     * @return com.ralvinix.style.RalvinixPanel	
     */
    private RalvinixPanel getPanelRfpDetail()
    {
        if (panelRfpDetail == null)
        {
        	panelRfpDetail = new RalvinixPanel();
            // Stacks the tabbed pane above the button bar; both are left-aligned and capped by
            // maximum sizes so the vertical BoxLayout does not stretch them.
            panelRfpDetail.setLayout(new BoxLayout(panelRfpDetail, BoxLayout.Y_AXIS));
            panelRfpDetail.add(getTabbedPaneRfpDetail());
            panelRfpDetail.add(getPanelButtonBar());
        }
        return panelRfpDetail;
    }

    private RalvinixTabbedPane getTabbedPaneRfpDetail()
    {
        if (tabbedPaneRfpDetail == null)
        {
        	tabbedPaneRfpDetail = new RalvinixTabbedPane();
        	tabbedPaneRfpDetail.setPreferredSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);
        	tabbedPaneRfpDetail.setMaximumSize(UtilParams.RfpDetailPanel.dimensionTabbedPane);
        	tabbedPaneRfpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
        	// The order of these three calls defines the TAB_GENERAL, TAB_DECT and TAB_WLAN
        	// indices used for error navigation.
        	tabbedPaneRfpDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
        	tabbedPaneRfpDetail.addTab("DECT", null, getTabDECT(), null);
        	tabbedPaneRfpDetail.addTab("WLAN", null, getTabWLAN(), null);
        }
        return tabbedPaneRfpDetail;
    }

    /**
     * This method initializes panelButtonBar	
     * 	
     * @return com.ralvinix.style.RalvinixPanel	
     */
    private RalvinixPanel getPanelButtonBar()
    {
        if (panelButtonBar == null)
        {
        	panelButtonBar = new RalvinixPanel();
            // No layout manager: the buttons are placed by their own setBounds calls.
            panelButtonBar.setLayout(null);
            panelButtonBar.setPreferredSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
            panelButtonBar.setMaximumSize(UtilParams.RfpDetailPanel.dimensionButtonBar);
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
            panelButtonBar.add(getButtonOK(), null);
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    private UtilRalvinixTextField getTextFieldMACAddress()
    {
        if (textFieldMACAddress == null)
        {
            // Fixed bounds on the General tab, lined up with the MAC label at the same y
            // coordinate.
            textFieldMACAddress = new UtilRalvinixTextField(utilChangeHandler);
            textFieldMACAddress.setSize(new Dimension(150, 18));
            textFieldMACAddress.setLocation(new Point(130, 60));
        }
        return textFieldMACAddress;
    }

    /**
     * This method initializes textFieldName	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixTextField	
     */
    private UtilRalvinixTextField getTextFieldName()
    {
        if (textFieldName == null)
        {
            textFieldName = new UtilRalvinixTextField(utilChangeHandler);
            textFieldName.setSize(new Dimension(150, 18));
            textFieldName.setLocation(new Point(130, 30));
        }
        return textFieldName;
    }

    /**
     * This method initializes buttonOK	
     * 	
     * @return com.ralvinix.style.RalvinixButton	
     */
    private RalvinixButton getButtonOK()
    {
        if (buttonOK == null)
        {
        	buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            buttonOK.setEnabled(false);
            buttonOK.addActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent event)
    			{
    			    // Change tracking is stopped and error marks from the previous attempt are
    			    // cleared before the main panel is asked to apply the data; a false result
    			    // makes setErrorTab show the tab first recorded by indicateWrongInput, if any.
    			    utilChangeHandler.deactivate();
    			    UtilErrorHandling.clearComponents();
    			    if (actionMode == ActionModeEnum.CHANGE)
    			    {
    					if (!rfpMainPanel.changeRfp())
    					{
							setErrorTab();
    					}
    				}
    			    else
    			    {
    					if (!rfpMainPanel.createRfp())
    					{
							setErrorTab();
    					}
    				}
    			}
    		});
        }
        return buttonOK;
    }

    /**
     * 
     * This method initializes buttonCancel	
     * 	
     * @return com.ralvinix.style.RalvinixButton	
     */
    private RalvinixButton getButtonCancel()
    {
        if (buttonCancel == null)
        {
        	buttonCancel = new RalvinixButton();
            buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    			    // Stops change tracking and asks the main panel to remove this detail panel;
    			    // widget values and working records are left as they are.
    			    utilChangeHandler.deactivate();
    			    rfpMainPanel.removeRfpDetailPanel();
    			}
    		});
        }
        return buttonCancel;
    }

    /**
     * This method initializes tabDECT	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getTabDECT()
    {
        if (tabDECT == null)
        {
            labelReflectiveEnv = new RalvinixLabel();
            labelReflectiveEnv.setBounds(new Rectangle(30, 165, 140, 31));
            // HTML wrapping lets long localized texts break over several lines inside the fixed
            // label bounds.
            labelReflectiveEnv.setText("<html>" + UtilLocale.getString("TXT_REFLECTIVE_ENVIRONMENT") + "</html>");
            labelPreferredSync = new RalvinixLabel();
            labelPreferredSync.setBounds(new Rectangle(30, 120, 140, 46));
            labelPreferredSync.setText("<html>" + UtilLocale.getString("TXT_PREFERRED_SYNCHRONIZATION_SOURCE") + "</html>");
            labelDECTActive = new RalvinixLabel();
            labelDECTActive.setBounds(new Rectangle(30, 30, 140, 16));
            labelDECTActive.setText(UtilLocale.getString("TXT_DECT_ACTIVATED_20"));
            labelDECTActiveInfo = new RalvinixLabel();
            labelDECTActiveInfo.setBounds(new Rectangle(300, 30, 330, 32));
            // Hint shown instead of the DECT controls when no DECT regulatory domain is set;
            // configureTabDECTElements toggles its visibility.
            labelDECTActiveInfo.setText("<html>"+UtilLocale.getString("TXT_INFO_NO_DECT_REGULATORY_DOMAIN") + "</html>");
            labelDECTActiveInfo.setIcon(iconInfo);
            labelPagingArea = new RalvinixLabel();
            labelPagingArea.setBounds(new Rectangle(30, 90, 140, 16));
            labelPagingArea.setText(UtilLocale.getString("TXT_PAGING_AREA"));
            labelCluster = new RalvinixLabel();
            labelCluster.setBounds(new Rectangle(30, 60, 140, 16));
            labelCluster.setText(UtilLocale.getString("TXT_DECT_CLUSTER"));
            tabDECT = new RalvinixPanel();
            // Null layout, so every control on this tab is positioned by its own bounds.
            tabDECT.setLayout(null);            
            tabDECT.add(labelDECTActive, null);
            tabDECT.add(labelDECTActiveInfo, null);
            tabDECT.add(getCheckBoxDECTActive(), null);
            tabDECT.add(labelCluster, null);
            tabDECT.add(getTextFieldCluster(), null);
            tabDECT.add(labelPagingArea, null);
            tabDECT.add(getComboBoxPagingArea(), null);
            tabDECT.add(labelPreferredSync, null);
            tabDECT.add(getCheckBoxPreferredSync(), null);
            tabDECT.add(labelReflectiveEnv, null);
            tabDECT.add(getCheckBoxReflectiveEnv(), null);
            
            // Registers the cluster and paging-area fields under the message field tags so
            // markErrorComponent can find the widget and switch to the DECT tab.
            utilErrorComp.putWithTab(OmiMessage.RFPType.cluster.toString(), labelCluster, textFieldCluster, TAB_DECT);
            utilErrorComp.putWithTab(OmiMessage.RFPType.pagingArea.toString(), labelPagingArea, comboBoxPagingArea, TAB_DECT);
         }
        return tabDECT;
    }

    /**
     * Fills the form from the given records, or prepares a single blank record when records is
     * null; the widgets must already exist, which the constructor guarantees. Several fields use
     * placeholders ("***" for name, MAC and site, "*" for cluster and profile) that
     * getRfpDetailData recognizes and does not write back. Change tracking is reset at the end so
     * loading does not count as an edit.
     */
    public void setRfpDetailData(DataRecord[] records)
    {
		if (records != null)
		{
		    rfpDataRecords = new RfpDataRecord[records.length];
		    for (int i=0; i<rfpDataRecords.length; i++)
		    {
		        // Each record is cloned, so edits stay in these copies until getRfpDetailData
		        // returns them; the caller's array is not modified here.
		        rfpDataRecords[i] = (RfpDataRecord)records[i].clone();
		    }
		    // Only the first record's ID is kept, even when several records are loaded.
		    selectedRfp = (Integer)records[0].getField(RfpDataRecord.IDX_RFP_ID);
	    	textFieldName.setText((String)records[0].getField(RfpDataRecord.IDX_NAME));
			textFieldMACAddress.setText((String)records[0].getField(RfpDataRecord.IDX_ETH_ADDR));
			
			if (records.length == 1)
			{
				// %03X prints the ID as three upper-case hex digits, e.g. ID 26 becomes #01A.
				labelRfp.setText(String.format(UtilLocale.getString("TXT_RADIO_FIXED_PART")+" #%03X", (Integer)records[0].getField(RfpDataRecord.IDX_RFP_ID)));
				textFieldName.setEnabled(true);
				textFieldMACAddress.setEnabled(true);
			}
			else if (records.length > 1)
			{
			    // The list starts with a space; with exactly five records the fifth index is also
			    // the last, so no " ..." is added and the result is " #001 #002 #003 #004 #005 "
			    // for IDs 1 to 5.
			    String idList = " ";
			    for (int i=0; i<records.length; i++)
			    {
			        idList = idList + String.format("#%03X ", (Integer)records[i].getField(RfpDataRecord.IDX_RFP_ID));
			        // Once the fifth ID is appended and more remain, " ..." follows and the loop
			        // ends, so the header shows at most five IDs.
			        if (i>3 && i<records.length-1)
			        {
			            idList = idList + " ...";
			            break;
			        }
			    }
			    labelRfp.setText(String.format(UtilLocale.getString("TXT_RADIO_FIXED_PARTS_20")+idList)); 
			    // Name and MAC are shown as "***" and disabled; getRfpDetailData only writes them
			    // when a single record is edited.
			    textFieldName.setText("***");
                textFieldName.setEnabled(false);
                textFieldMACAddress.setText("***");
                textFieldMACAddress.setEnabled(false);
			}

            // Site listener off, so setting the site here does not rebuild the hierarchy, clear
            // the building, floor and room choices or mark a change.
            actionListenerSiteActive = false;
			int site = (Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_SITE);
			// A site value of 0 from getRecordsFieldObject is shown as the "***" placeholder.
			if (site == 0)
			{
                // A non-editable Swing combo box ignores setSelectedItem for an object not in its
                // list, so the box is made editable just long enough to display "***".
                comboBoxSite.setEditable(true);
                comboBoxSite.setSelectedItem("***");
                comboBoxSite.setEditable(false);
			}
			else
			{
                comboBoxSite.setSelectedItem(siteDataHandler.getSiteBySiteId(site));
			}
			// Builds the name tree for the selected site before the hierarchy combo boxes are
			// filled from it; with "***" as site it returns early and the previous tree is kept.
			buildHierarchyStructure();
			setRfpHierarchy(records);
            actionListenerSiteActive = true;
			
			checkBoxPreferredSync.setState(UtilMisc.getRecordsFieldState(records, RfpDataRecord.IDX_PREFERRED_SYNC));
			checkBoxReflectiveEnv.setState(UtilMisc.getRecordsFieldState(records, RfpDataRecord.IDX_REFLECTIVE_ENV));
			
            // A null or 0 cluster shows "*", which getRfpDetailData skips, so each record keeps
            // its own cluster.
            Integer cluster = (Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_CLUSTER);
            if (cluster != null && cluster != 0)
            {
                textFieldCluster.setText(cluster.toString());
            }
            else
            {
                textFieldCluster.setText("*");
            }
			// UNDEFINED_PA is passed as the third argument to getRecordsFieldObject; if that value
			// comes back, setComboBoxPagingArea leaves no paging area selected.
			setComboBoxPagingArea( (Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_PAGING_AREA, UNDEFINED_PA));
			// Runs after the paging area is set, since the DECT-active checkbox is only enabled
			// when every working record has an assigned paging area.
			configureTabDECTElements();
			
			checkBoxWLANActive.setState(UtilMisc.getRecordsFieldState(records, RfpDataRecord.IDX_WLAN_ON));
			// The profile object is turned into text; "0" is shown as "*" and so is not written
			// back.
			String profile = UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_WLAN_PROFILE).toString();
            if (profile != null && !profile.equals("0"))
            {
                textFieldProfile.setText(profile);
            }
            else
            {
                textFieldProfile.setText("*");
            }
            
            // Diversity listener off while its state is set from the records; the antenna combo
            // box is then enabled only when diversity is not selected, the same rule the listener
            // applies.
            actionListenerAntennaDiversityActive = false;
            checkBoxAntennaDiversity.setState(UtilMisc.getRecordsFieldState(records, RfpDataRecord.IDX_WLAN_ANTENNA_DIV));
            actionListenerAntennaDiversityActive = true;
            // Stored antenna numbers are 1-based and combo indices 0-based: antenna 2 selects
            // index 1.
            comboBoxAntenna.setSelectedIndex( (Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_WLAN_ANTENNA) - 1 );
            if (checkBoxAntennaDiversity.getState() == RalvinixTristateCheckbox.NOT_SELECTED)
            {
                comboBoxAntenna.setEnabled(true);
            }
            else
            {
                comboBoxAntenna.setEnabled(false);
            }
            // Channel n selects index n-1, e.g. channel 11 selects index 10 among the fourteen
            // entries.
            comboBoxChannel.setSelectedIndex( (Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_WLAN_CHANNEL) - 1);
            // Maps the stored power percentage to the combo index: 50, 25, 12 and 6 select indices
            // 1 to 4, and any other value, such as 100, selects index 0, the full-power entry.
            // getRfpDetailData applies the reverse mapping.
            switch ((Integer)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_WLAN_POWER))
            {
              case 50:
                comboBoxPower.setSelectedIndex(1);
                break;
              case 25:
                comboBoxPower.setSelectedIndex(2);
                break;
              case 12:
                comboBoxPower.setSelectedIndex(3);
                break;
              case 6:
                comboBoxPower.setSelectedIndex(4);
                break;
              default:
                comboBoxPower.setSelectedIndex(0);
            }
            
            setRfpHierarchy(records);
            
			// Makes the OK button call changeRfp.
			actionMode = ActionModeEnum.CHANGE;
		}
		else
		{
		    // create a new RFP
		    rfpDataRecords = new RfpDataRecord[1];
		    // Create mode works on one new record that collects all field values.
		    rfpDataRecords[0] = new RfpDataRecord();
		    labelRfp.setText(UtilLocale.getString("TXT_NEW_RADIO_FIXED_PART"));
		    textFieldName.setEnabled(true);
		    textFieldName.setText("");
		    textFieldMACAddress.setEnabled(true);
			textFieldMACAddress.setText("");

			actionListenerSiteActive = false;
			// Defaults to the first site with the site listener off, then lists that site's
			// buildings with nothing selected.
			comboBoxSite.setSelectedIndex(0);	
			buildHierarchyStructure();
			setEmptyRfpHierarchy();
            actionListenerSiteActive = true;

            textFieldCluster.setText("");
            checkBoxPreferredSync.setSelected(false);
            checkBoxReflectiveEnv.setSelected(false);
            
            // Preselects paging area 0 when one exists and stores the returned value in the new
            // record, so the DECT check below sees it; DECT starts switched off.
            rfpDataRecords[0].setField(RfpDataRecord.IDX_PAGING_AREA, setComboBoxPagingAreaDefault());
            rfpDataRecords[0].setField(RfpDataRecord.IDX_DECT_ON, false);
            configureTabDECTElements();
            
            checkBoxWLANActive.setSelected(false);
            // New RFPs start with profile 1, antenna diversity selected, antenna 1, channel 1 and
            // full power.
            textFieldProfile.setText("1");
            checkBoxAntennaDiversity.setSelected(true);
            comboBoxAntenna.setSelectedIndex(0);
            comboBoxChannel.setSelectedIndex(0);
            comboBoxPower.setSelectedIndex(0);
       
			// Makes the OK button call createRfp.
			actionMode = ActionModeEnum.CREATE;
		}
		getTextFieldName().requestFocusInWindow();
        // Change tracking is reset last, so none of the programmatic updates above count as user
        // edits.
        utilChangeHandler.initRootPane(getRootPane());
        utilChangeHandler.deactivate();
	}

    /**
     * Copies the form into the working records and returns them, or returns null when the cluster
     * or profile text is not a number; the faulty field is then marked and its tab recorded for
     * setErrorTab. Placeholder fields and hierarchy levels that were not changed keep each
     * record's own value.
     */
    public DataRecord[] getRfpDetailData()
    {
        // 1 while all numeric inputs parse, 0 after the first failure; the loop still processes
        // every field of every record.
        int result = 1;
        
        // Name and MAC are only taken over when a single record is edited and the field is
        // enabled.
        if (rfpDataRecords.length == 1)
        {
            if (textFieldName.isEnabled())
            {
                rfpDataRecords[0].setField(RfpDataRecord.IDX_NAME, textFieldName.getText());
            }
            if (textFieldMACAddress.isEnabled())
            {
                rfpDataRecords[0].setField(RfpDataRecord.IDX_ETH_ADDR, textFieldMACAddress.getText());
            }
        }

        Integer site = null;
        // A site of "***" leaves site null, so each record keeps its own site.
        if (!comboBoxSite.getSelectedItem().equals("***"))
        {
            site = ((SiteDataHandler.Site)comboBoxSite.getSelectedItem()).id;
        }
        // Cascade rules for the hierarchy: a changed building writes building, floor and room; a
        // changed floor writes floor and room; a changed room writes only the room. Floor and room
        // changes are only considered when the building text is not "***". Example: editing only
        // the floor of three RFPs sets their floor and room but keeps each building.
        boolean configureHierarchy2 = false;
        boolean configureHierarchy3 = false;

        boolean c_hierarchy1 = comboBoxBuilding.isChange();
        if (!((String)comboBoxBuilding.getEditor().getItem()).equals("***"))
        {
            if (c_hierarchy1)
            {
                configureHierarchy2 = true;
                configureHierarchy3 = true;
            }
            if (comboBoxFloor.isChange())
            {
                configureHierarchy2 = true;
                configureHierarchy3 = true;
            }
            if (comboBoxRoom.isChange())
            {
                configureHierarchy3 = true;
            }
        }

        String hierarchy1 = "";
        String hierarchy2 = "";
        String hierarchy3 = "";
        // Levels are read from the editors, so typed names that are not in the lists are taken as
        // well; a null editor item leaves the level as an empty string.
        if (c_hierarchy1)
        {
            String item = (String)comboBoxBuilding.getEditor().getItem();
            if (item != null)
            {
                hierarchy1 = item;
            }
        }
        if (configureHierarchy2)
        {
            String item = (String)comboBoxFloor.getEditor().getItem();
            if (item != null)
            {
                hierarchy2 = item;
            }
        }
        if (configureHierarchy3)
        {
            String item = (String)comboBoxRoom.getEditor().getItem();
            if (item != null)
            {
                hierarchy3 = item;
            }
        }

        // The same form values go into every working record.
        for (int i=0; i<rfpDataRecords.length; i++)
        {
            if (site != null)
            {
                rfpDataRecords[i].setField(RfpDataRecord.IDX_SITE, site);
            }
	        if (c_hierarchy1)            
	        {
	            rfpDataRecords[i].setField(RfpDataRecord.IDX_HIERARCHY1, hierarchy1);
	        }
	        if (configureHierarchy2)
	        {
	            rfpDataRecords[i].setField(RfpDataRecord.IDX_HIERARCHY2, hierarchy2);
	        }
	        if (configureHierarchy3)
	        {
	            rfpDataRecords[i].setField(RfpDataRecord.IDX_HIERARCHY3, hierarchy3);
	        }
	        UtilMisc.setRecordFromTristateCheckbox(rfpDataRecords[i], checkBoxPreferredSync, RfpDataRecord.IDX_PREFERRED_SYNC);
	        UtilMisc.setRecordFromTristateCheckbox(rfpDataRecords[i], checkBoxReflectiveEnv, RfpDataRecord.IDX_REFLECTIVE_ENV);
                    
            // An empty cluster text or "*" leaves the record's value; non-numeric text marks the
            // field, records the DECT tab and makes the method return null.
            String entry = textFieldCluster.getText();
            if (entry.length()>0 && !entry.equals("*"))
	        {
	            try
			    {
	                rfpDataRecords[i].setField(RfpDataRecord.IDX_CLUSTER, Integer.valueOf(entry));
			    }
			    catch (NumberFormatException e)
			    {
			        indicateWrongInput(textFieldCluster, TAB_DECT);
			        result = 0;
			    }
	        }

	        UtilMisc.setRecordFromTristateCheckbox(rfpDataRecords[i], checkBoxWLANActive, RfpDataRecord.IDX_WLAN_ON);
            // Same rule for the profile: empty or "*" keeps the value, non-numeric text marks the
            // field, records the WLAN tab and leads to a null result.
            entry = textFieldProfile.getText();
            if (entry.length()>0 && !entry.equals("*"))
            {
                try
                {
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_PROFILE, Integer.valueOf(entry));
                }
                catch (NumberFormatException e)
                {
                    indicateWrongInput(textFieldProfile, TAB_WLAN);
                    result = 0;
                }
            }
            UtilMisc.setRecordFromTristateCheckbox(rfpDataRecords[i], checkBoxAntennaDiversity, RfpDataRecord.IDX_WLAN_ANTENNA_DIV);
            // The antenna is only written when diversity is not selected; the stored number is the
            // index plus one, e.g. index 1 stores antenna 2.
            if (checkBoxAntennaDiversity.getState() == RalvinixTristateCheckbox.NOT_SELECTED)
            {
                rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_ANTENNA, comboBoxAntenna.getSelectedIndex() + 1);
            }
            rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_CHANNEL, comboBoxChannel.getSelectedIndex() + 1);
            // Reverse of the power mapping in setRfpDetailData: indices 1 to 4 store 50, 25, 12
            // and 6, and index 0 stores 100.
            switch (comboBoxPower.getSelectedIndex())
            {
          		case 1:
          		    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_POWER, 50);
          		    break;
          		case 2:
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_POWER, 25);
                    break;
          		case 3:
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_POWER, 12);
                    break;
          		case 4:
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_POWER, 6);
                    break;
          		default:
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_WLAN_POWER, 100);
            }
        }
        
        // On failure the working records may already be partly updated, but they are not returned.
        if (result == 1)
        {
        	return rfpDataRecords;
        }
        return null;
    }

    /**
     * Only the first non-null main panel is kept; later calls are ignored. The OK and Cancel
     * handlers depend on this reference.
     */
    public void initRfpConfigMainPanelObject(RfpConfigMainPanel rfpMainPanel)
    {
        if (this.rfpMainPanel == null)
        {
        	this.rfpMainPanel = rfpMainPanel;
        }
    }

    /**
     * Same one-time assignment as above, for the file configuration panel.
     */
    public void initRfpFileConfigPanelObject(RfpFileConfigPanel rfpFileConfigPanel)
    {
        if (this.rfpFileConfigPanel == null)
        {
        	this.rfpFileConfigPanel = rfpFileConfigPanel;
        }
    }

    /**
     * Switches the tabbed pane back to its first tab.
     */
    public void setDefaultTab()
    {
    	tabbedPaneRfpDetail.setFirstTab();
    }

    /** 
     * This method initializes textFieldCluster	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixTextField
     */
    private UtilRalvinixTextField getTextFieldCluster()
    {
        if (textFieldCluster == null)
        {
            // Created with the shared change handler, like the other tracked text fields.
            textFieldCluster = new UtilRalvinixTextField(utilChangeHandler);
            textFieldCluster.setLocation(new Point(185, 60));
            textFieldCluster.setSize(new Dimension(60, 18));
        }
        return textFieldCluster;
    }

    /**
     * This method initializes comboBoxPagingArea	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxPagingArea()
    {
        if (comboBoxPagingArea == null)
        {
            comboBoxPagingArea = new UtilRalvinixComboBox();
            comboBoxPagingArea.setBounds(185, 90, 130, 20);
            // A selection change writes the new paging area into all working records and marks a
            // change, unless actionListenerPAActive is false during a programmatic update.
            comboBoxPagingArea.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    	            if (actionListenerPAActive == true)
    	            {
    	                getComboBoxPagingAreaValue();
        	            utilChangeHandler.activate();
    	            }
    			}
    		});
            // The flag is set before the items are filled, but configureComboBoxPagingArea turns
            // it off itself while it rebuilds the list.
            actionListenerPAActive = true;
            configureComboBoxPagingArea();
        }
        return comboBoxPagingArea;
    }

    /**
     * This method initializes checkBoxPreferredSync	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
     */
    private UtilRalvinixTristateCheckBox getCheckBoxPreferredSync()
    {
        if (checkBoxPreferredSync == null)
        {
            checkBoxPreferredSync = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxPreferredSync.setBounds(new Rectangle(180, 118, 20, 20));
        }
        return checkBoxPreferredSync;
    }

    /**
     * This method initializes checkBoxReflectiveEnv	
     * 	
     * @return com.ralvinix.style.RalvinixTristateCheckbox	
     */
    private RalvinixTristateCheckbox getCheckBoxReflectiveEnv()
    {
        if (checkBoxReflectiveEnv == null)
        {
            checkBoxReflectiveEnv = new UtilRalvinixTristateCheckBox(utilChangeHandler);
            checkBoxReflectiveEnv.setBounds(new Rectangle(180, 165, 20, 20));
        }
        return checkBoxReflectiveEnv;
    }

    /**
     * This method initializes tabWLAN	
     * 	
     * @return com.ralvinix.style.RalvinixPanel	
     */
    private RalvinixPanel getTabWLAN()
    {
        if (tabWLAN == null)
        {
            labelWLANActive = new RalvinixLabel();
            labelWLANActive.setBounds(new Rectangle(30, 30, 120, 16));
            labelWLANActive.setText(UtilLocale.getString("TXT_WLAN_ACTIVATED_20"));
            labelWLANActiveInfo = new RalvinixLabel();
            labelWLANActiveInfo.setBounds(new Rectangle(300, 30, 330, 32));
            labelWLANActiveInfo.setText("<html>"+UtilLocale.getString("TXT_INFO_NO_WLAN_REGULATORY_DOMAIN") + "</html>");
            labelWLANActiveInfo.setIcon(iconInfo);
            labelPower = new RalvinixLabel();
            labelPower.setBounds(new Rectangle(30, 180, 120, 16));
            labelPower.setText(UtilLocale.getString("TXT_OUTPUT_POWER_LEVEL"));
            labelChannel = new RalvinixLabel();
            labelChannel.setBounds(new Rectangle(30, 150, 120, 16));
            labelChannel.setText(UtilLocale.getString("TXT_CHANNEL"));
            labelAntenna = new RalvinixLabel();
            labelAntenna.setBounds(new Rectangle(30, 120, 120, 16));
            labelAntenna.setText(UtilLocale.getString("TXT_ANTENNA"));
            labelAntennaDiversity = new RalvinixLabel();
            labelAntennaDiversity.setBounds(new Rectangle(30, 90, 120, 16));
            labelAntennaDiversity.setText(UtilLocale.getString("TXT_ANTENNA_DIVERSITY"));
            labelProfile = new RalvinixLabel();
            labelProfile.setBounds(new Rectangle(30, 60, 120, 16));
            labelProfile.setText(UtilLocale.getString("TXT_WLAN_PROFILE"));
            tabWLAN = new RalvinixPanel();
            tabWLAN.setLayout(null);
            tabWLAN.add(labelWLANActive, null);
            tabWLAN.add(labelWLANActiveInfo, null);
            tabWLAN.add(getCheckBoxWLANActive(), null);
            tabWLAN.add(labelProfile, null);
            tabWLAN.add(getTextFieldProfile(), null);
            tabWLAN.add(labelAntennaDiversity, null);
            tabWLAN.add(getCheckBoxAntennaDiversity(), null);
            tabWLAN.add(labelAntenna, null);
            tabWLAN.add(getComboBoxAntenna(), null);
            tabWLAN.add(labelChannel, null);
            tabWLAN.add(getComboBoxChannel(), null);
            tabWLAN.add(labelPower, null);
            tabWLAN.add(getComboBoxPower(), null);
            
            // Applies the current WLAN regulatory domain right away; tabWLAN is already assigned
            // here, so the method does not return early.
            configureTabWLANElements();
            
            utilErrorComp.putWithTab(OmiMessage.RFPType.wlanProfile.toString(), labelProfile, textFieldProfile, TAB_WLAN);
        }
        return tabWLAN;
    }

    /**
     * This method initializes textFieldProfile	
     * 	
     * @return com.ralvinix.style.RalvinixTextField	
     */
    private RalvinixTextField getTextFieldProfile()
    {
        if (textFieldProfile == null)
        {
            textFieldProfile = new UtilRalvinixTextField(utilChangeHandler);
            textFieldProfile.setLocation(new Point(175, 60));
            textFieldProfile.setSize(new Dimension(60, 18));
        }
        return textFieldProfile;
    }

    /**
     * This method initializes checkBoxAntennaDiversity	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
     */
    private UtilRalvinixTristateCheckBox getCheckBoxAntennaDiversity()
    {
        if (checkBoxAntennaDiversity == null)
        {
            // Created without the change handler; its own listener activates change tracking and
            // enables the antenna combo box only when diversity is not selected.
            checkBoxAntennaDiversity = new UtilRalvinixTristateCheckBox();
            checkBoxAntennaDiversity.setLocation(new Point(170, 88));
            checkBoxAntennaDiversity.setSize(new Dimension(20, 20));
            checkBoxAntennaDiversity.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    	            if (actionListenerAntennaDiversityActive == true)
    	            {
    	            	utilChangeHandler.activate();
        	            if (checkBoxAntennaDiversity.getState() == RalvinixTristateCheckbox.NOT_SELECTED)
                        {
        		            comboBoxAntenna.setEnabled(true);
                        }
        	            else
        	            {
        	                comboBoxAntenna.setEnabled(false);
        	            }
    	            }
    			}
    		});
            actionListenerAntennaDiversityActive = true;            
        }
        return checkBoxAntennaDiversity;
    }

    /** 
     * This method initializes comboBoxAntenna	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxAntenna()
    {
        if (comboBoxAntenna == null)
        {
            comboBoxAntenna = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxAntenna.setBounds(175, 120, 60, 20);
            // Two antennas; the entry text is the 1-based antenna number kept in the record.
            comboBoxAntenna.addItem("1");
            comboBoxAntenna.addItem("2");
            // Starts disabled; setRfpDetailData and the diversity listener enable it when
            // diversity is not selected.
            comboBoxAntenna.setEnabled(false);
            comboBoxAntenna.activateActionListener();
        }
        return comboBoxAntenna;
    }

    /**
     * This method initializes comboBoxChannel	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxChannel()
    {
        if (comboBoxChannel == null)
        {
            comboBoxChannel = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxChannel.setBounds(175, 150, 60, 20);
            // Fourteen entries, so index i corresponds to channel i+1 in both directions of the
            // mapping.
            for (int i=1; i<=14; i++)
            {
                comboBoxChannel.addItem(Integer.toString(i));
            }
			comboBoxChannel.activateActionListener();
        }
        return comboBoxChannel;
    }

    /**
     * This method initializes comboBoxPower	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxPower()
    {
        if (comboBoxPower == null)
        {
            comboBoxPower = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxPower.setBounds(175, 180, 80, 20);
            // The item order is the index order used by the power mappings in setRfpDetailData and
            // getRfpDetailData.
            comboBoxPower.addItem(UtilLocale.getString("TXT_FULL"));
            comboBoxPower.addItem("50%");
            comboBoxPower.addItem("25%");
            comboBoxPower.addItem("12%");
            comboBoxPower.addItem("6%");
       		comboBoxPower.activateActionListener();
        }
        return comboBoxPower;
    }

    /**
     * This method initializes tabGeneral	
     * 	
     * @return com.ralvinix.style.RalvinixPanel	
     */
    private RalvinixPanel getTabGeneral()
    {
        if (tabGeneral == null)
        {
        	labelName = new RalvinixLabel();
            labelName.setBounds(new Rectangle(30, 30, 85, 16));
            labelName.setText(UtilLocale.getString("TXT_NAME"));
            labelMACAddress = new RalvinixLabel();
            labelMACAddress.setBounds(new Rectangle(30, 60, 85, 16));
            labelMACAddress.setText(UtilLocale.getString("TXT_MAC_ADDRESS"));
            labelSite = new RalvinixLabel();
            labelSite.setBounds(new Rectangle(30, 90, 85, 16));
            labelSite.setText(UtilLocale.getString("TXT_SITE"));
            labelRoom = new RalvinixLabel();
            labelRoom.setBounds(new Rectangle(30, 180, 85, 16));
            labelRoom.setText(UtilLocale.getString("TXT_ROOM"));
            labelFloor = new RalvinixLabel();
            labelFloor.setBounds(new Rectangle(30, 150, 85, 16));
            labelFloor.setText(UtilLocale.getString("TXT_FLOOR"));
            labelBuilding = new RalvinixLabel();
            labelBuilding.setBounds(new Rectangle(30, 120, 85, 16));
            labelBuilding.setText(UtilLocale.getString("TXT_BUILDING"));
            tabGeneral = new RalvinixPanel();
            tabGeneral.setLayout(null);
            tabGeneral.add(labelName, null);
            tabGeneral.add(getTextFieldName(), null);
            tabGeneral.add(labelMACAddress, null);
            tabGeneral.add(getTextFieldMACAddress(), null);
            tabGeneral.add(labelSite, null);
            tabGeneral.add(getComboBoxSite(), null);
            tabGeneral.add(labelBuilding, null);
            tabGeneral.add(getComboBoxBuilding(), null);
            tabGeneral.add(labelFloor, null);
            tabGeneral.add(getComboBoxFloor(), null);
            tabGeneral.add(labelRoom, null);
            tabGeneral.add(getComboBoxRoom(), null);
            
            // Registers the General tab fields under the message field tags so errors reported for
            // them can be marked and their tab shown.
            utilErrorComp.putWithTab(OmiMessage.RFPType.name.toString(), labelName, textFieldName, TAB_GENERAL);
            utilErrorComp.putWithTab(OmiMessage.RFPType.ethAddr.toString(), labelMACAddress, textFieldMACAddress, TAB_GENERAL);
            utilErrorComp.putWithTab(OmiMessage.RFPType.hierarchy1.toString(), labelBuilding, comboBoxBuilding, TAB_GENERAL);
            utilErrorComp.putWithTab(OmiMessage.RFPType.hierarchy2.toString(), labelFloor, comboBoxFloor, TAB_GENERAL);
            utilErrorComp.putWithTab(OmiMessage.RFPType.hierarchy3.toString(), labelRoom, comboBoxRoom, TAB_GENERAL);
        }
        return tabGeneral;
    }

    /**
     * This method initializes comboBoxSite
     * 	
     * @return com.ralvinix.style.RalvinixComboBox	
     */
    private RalvinixComboBox getComboBoxSite()
    {
        if (comboBoxSite == null)
        {
            comboBoxSite = new RalvinixComboBox();
            comboBoxSite.setBounds(130, 90, 150, 20);
            
            // Sites are listed in the handler's table order; setRfpDetailData later selects by
            // site object or by index.
            int _siteCount = siteDataHandler.getNumberOfSites();
            for (int i=0; i<_siteCount; i++)
            {
                comboBoxSite.addItem(siteDataHandler.getSiteByTableIdx(i));
            }
            // A user site change rebuilds the name tree for the new site, clears the building,
            // floor and room choices and marks a change.
            comboBoxSite.addActionListener(new java.awt.event.ActionListener() 
            {
				public void actionPerformed(java.awt.event.ActionEvent event)
				{
		            if (actionListenerSiteActive == true)
		            {
				        buildHierarchyStructure();
				        setEmptyRfpHierarchy();
				        utilChangeHandler.activate();
		            }
				}
			});
			// Stays false until setRfpDetailData or a site notification enables it, so selections
			// made while the panel is being built are ignored.
			actionListenerSiteActive = false;
        }
        return comboBoxSite;
    }

    /**
     * This method initializes comboBoxBuilding	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxBuilding()
    {
        if (comboBoxBuilding == null)
        {
            comboBoxBuilding = new UtilRalvinixComboBox();
            comboBoxBuilding.setBounds(130, 120, 150, 20);
            // Editable so that new building names can be typed.
            comboBoxBuilding.setEditable(true);
            // Selecting a building from the list reloads its floors, but only while
            // allowReconfigureBuilding is set.
            comboBoxBuilding.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    			    if (allowReconfigureBuilding)
    			    {
    			        reconfigureBuilding(false);
    			    }
    			}
    		});
            // Each key release re-runs the lookup with the typed text, so the floor list follows
            // the editor content as it changes.
            comboBoxBuilding.getEditor().getEditorComponent().addKeyListener(new KeyListener()
            {
                public void keyPressed(KeyEvent event) {}
    			public void keyTyped(KeyEvent event) {}
                public void keyReleased(KeyEvent event)
    			{
    			    reconfigureBuilding(true);
    			}
    		});
        }
        return comboBoxBuilding;
    }

    /**
     * This method initializes comboBoxFloor	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxFloor()
    {
        if (comboBoxFloor == null)
        {
            comboBoxFloor = new UtilRalvinixComboBox();
            comboBoxFloor.setBounds(130, 150, 150, 20);
            // Selecting a floor from the list reloads its rooms, but only while
            // allowReconfigureFloor is set.
            comboBoxFloor.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    			    if (allowReconfigureFloor)
    			    {
    			        reconfigureFloor(false);
    			    }
    			}
    		});
            // Each key release re-runs the room lookup with the typed floor text.
            comboBoxFloor.getEditor().getEditorComponent().addKeyListener(new KeyListener()
            {
            	public void keyPressed(KeyEvent event) {} 
    			public void keyTyped(KeyEvent event) {}
                public void keyReleased(KeyEvent event)
    			{
    			    reconfigureFloor(true);
    			}
    		});
        }
        return comboBoxFloor;
    }

    /**
     * This method initializes comboBoxRoom	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixComboBox	
     */
    private UtilRalvinixComboBox getComboBoxRoom()
    {
        if (comboBoxRoom == null)
        {
            // Room has no dependent level, so no reconfiguration listener is attached here.
            comboBoxRoom = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxRoom.setBounds(130, 180, 150, 20);
            comboBoxRoom.activateActionListener();
            comboBoxRoom.activateEditorKeyListener();
        }
        return comboBoxRoom;
    }

    /**
     * This method initializes checkBoxDECTActive	
     * 	
     * @return com.ralvinix.style.RalvinixTristateCheckbox	
     */
    private RalvinixTristateCheckbox getCheckBoxDECTActive()
    {
        if (checkBoxDECTActive == null)
        {
            checkBoxDECTActive = new UtilRalvinixTristateCheckBox();
            checkBoxDECTActive.setLocation(new Point(180, 30));
            checkBoxDECTActive.setSize(new Dimension(20, 20));
            // Disabled until configureTabDECTElements finds a DECT regulatory domain and an
            // assigned paging area in every working record.
            checkBoxDECTActive.setEnabled(false);
            checkBoxDECTActive.addActionListener(new java.awt.event.ActionListener()
            {
    			public void actionPerformed(java.awt.event.ActionEvent event)
    			{
    	            // Unlike most fields, the DECT state is written into every working record at
    	            // once; getRfpDetailData does not write it.
    	            if (actionListenerDECTOnActive == true)
    	            {
    	            	utilChangeHandler.activate();
    	                for (int i=0; i<rfpDataRecords.length; i++)
                        {
                	        UtilMisc.setRecordFromTristateCheckbox(rfpDataRecords[i], checkBoxDECTActive, RfpDataRecord.IDX_DECT_ON);
                        }
    	            }
    			}
    		});
            actionListenerDECTOnActive = true;
        }
        return checkBoxDECTActive;
    }

    /**
     * This method initializes checkBoxWLANActive	
     * 	
     * @return com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox	
     */
    private UtilRalvinixTristateCheckBox getCheckBoxWLANActive()
    {
        if (checkBoxWLANActive == null)
        {
            checkBoxWLANActive = new UtilRalvinixTristateCheckBox(utilChangeHandler);
            checkBoxWLANActive.setLocation(new Point(170, 28));
            checkBoxWLANActive.setSize(new Dimension(20, 20));
        }
        return checkBoxWLANActive;
    }

    @Override
    public void processSiteDataNotification(int editState, DataNotificationEnum dataNotification)
    {
        // Any site change except a change in the number of RFPs rebuilds the site list, with the
        // site listener off so the hierarchy is not rebuilt and no change is marked.
        if (dataNotification != DataNotificationEnum.DATA_SITE_CHANGED_NB_RFPS)
        {
	        actionListenerSiteActive = false;
            comboBoxSite.removeAllItems();
            int _siteCount = siteDataHandler.getNumberOfSites();
            for (int i=0; i<_siteCount; i++)
            {
                comboBoxSite.addItem(siteDataHandler.getSiteByTableIdx(i));
            }
            actionListenerSiteActive = true;
        }
    }

	@Override
	public void processSiteDataErrorNotification(int editState, DataNotificationEnum dataNotification, OmiMessage message)
	{
	}

    /**
     * Reloads floors after the building changed: dataChanged true uses the typed editor text,
     * false the selected item. A building name found in the tree lists its floors with none
     * selected; an unknown non-empty name enables an empty floor box for free typing, and an empty
     * name disables it and resets the building to "". Example: typing "B" with buildings "B1" and
     * "B2" finds no exact match and leaves the floor box empty but editable.
     */
    private void reconfigureBuilding(boolean dataChanged)
    {
        // Any building change counts as a user edit.
        utilChangeHandler.activate();
        RfpTreeNode node = nodeRootHierarchy;
        String entry = null;
        RfpTreeNode childNode = null;
        if (dataChanged)
        {
            entry = (String)comboBoxBuilding.getEditor().getItem();
        }
        else
        {
		    entry = (String)comboBoxBuilding.getSelectedItem();
        }

        if (node != null)
        {
            childNode = null;
            int childCount = node.getNumberOfChilds();
            for (int i=0; i<childCount; i++)
            {
                RfpTreeNode child = node.getChild(i);
                if (child.getName().compareTo(entry) == 0)
                {
                    childNode = child;
                    break;
                }
            }
        }
        if (childNode != null)
        {
            // Floor listener off while the list is refilled, so adding items does not trigger
            // reconfigureFloor.
            allowReconfigureFloor = false;
            comboBoxFloor.removeAllItems();
            addComboBoxFloorItems("", childNode);                
	        comboBoxFloor.setSelectedItem("");
	        allowReconfigureFloor = true;
        }
        else
        {
        	allowReconfigureFloor = false;
            comboBoxFloor.removeAllItems();
            allowReconfigureFloor = true;
            if (entry.length() > 0)
            {
                activateComboBoxFloor();
            }
            else
            {
                deactivateComboBoxFloor();
                comboBoxBuilding.setSelectedItem("");
            }
        }
        // A new building always clears and disables the room, which only becomes available again
        // after a floor is chosen.
        comboBoxRoom.removeAllItems();
        comboBoxRoom.setSelectedItem("");
        deactivateComboBoxRoom();
    }
    
    /**
     * Reloads rooms after the floor changed. The building comes from the selected item, not the
     * editor text, and the floor from the editor when dataChanged is true or from the selected
     * item otherwise. If both names are found in the tree the room list is filled; otherwise a
     * non-empty floor name enables an empty editable room box, and an empty or null one disables
     * it and resets the floor to "".
     */
    private void reconfigureFloor(boolean dataChanged)
    {
        utilChangeHandler.activate();
        RfpTreeNode node = nodeRootHierarchy;
        RfpTreeNode childNode = null;
        RfpTreeNode subChildNode = null;
        String entry = null;
        String entryChild = null;
        
        entry = (String)comboBoxBuilding.getSelectedItem();
        
        if (node != null)
        {
            childNode = null;
            int childCount = node.getNumberOfChilds();
            for (int i=0; i<childCount; i++)
            {
                RfpTreeNode child = node.getChild(i);
                if (child.getName().compareTo(entry) == 0)
                {
                    childNode = child;
                    break;
                }
            }
        }

	    if (dataChanged)
        {
            entryChild = (String)comboBoxFloor.getEditor().getItem();
        }
        else
        {
		    entryChild = (String)comboBoxFloor.getSelectedItem();
        }

	    if (childNode != null)
	    {
	        subChildNode = null;
	        int childCount = childNode.getNumberOfChilds();
            for (int i=0; i<childCount; i++)
            {
                RfpTreeNode subChild = childNode.getChild(i);
                if (subChild.getName().compareTo(entryChild) == 0)
                {
                    subChildNode = subChild;
                    break;
                }
            }

            if (subChildNode != null)
            {
                comboBoxRoom.removeAllItems();
                addComboBoxRoomItems(subChildNode);                
    	        comboBoxRoom.setSelectedItem("");
            }
            else
            {
                comboBoxRoom.removeAllItems();
                if (entryChild.length() > 0)
                {
                    activateComboBoxRoom();
                }
                else
                {
                    deactivateComboBoxRoom();
                    comboBoxFloor.setSelectedItem("");
                }
            }
        }
        else
        {
            comboBoxRoom.removeAllItems();
            comboBoxRoom.setSelectedItem("");
            // A null floor entry is handled like an empty one.
            if (entryChild != null)
            {
	            if (entryChild.length() > 0)
	            {
	                activateComboBoxRoom();
	            }
	            else
	            {
	                deactivateComboBoxRoom();
	                comboBoxFloor.setSelectedItem("");
	            }
            }
            else
            {
                deactivateComboBoxRoom();
                comboBoxFloor.setSelectedItem("");
            }
        }
    }
	
	/**
	 * Rebuilds nodeRootHierarchy for the selected site by merging the building, floor and room
	 * names found under the tree view's unassigned node and under each paging-area node; equal
	 * names at the same level become one node. Example: building "A" with floor "1" under the
	 * unassigned node and "A" with floor "2" under paging area 0 give one "A" with floors "1" and
	 * "2". It relies on numberPagingArea being current.
	 */
	private void buildHierarchyStructure() 
	{
		// With "***" selected there is no site ID to read, so the previous tree stays in place.
		if (comboBoxSite.getSelectedItem().equals("***"))
		{
		    return;
		}
		int site = ((SiteDataHandler.Site)comboBoxSite.getSelectedItem()).id;
		nodeRootHierarchy = new RfpTreeNode(RfpTreeNode.NodeTypeEnum.NODE_ROOT_UNASSIGNED);
		// create hierarchy with entries from unassigned RFPs node in Tree View
		RfpTreeNode unassignedRfpsNode = rfpTreeView.getUnassignedRfpsNode();
		if (unassignedRfpsNode != null)
		{
			RfpTreeNode siteNode = getNodeSite(unassignedRfpsNode, site);
			if (siteNode != null)
			{
				getBuildings(siteNode);
			}
		}
		for (int i=0; i<numberPagingArea; i++)
		{
			RfpTreeNode siteNode = getNodeSite(rfpTreeView.getPagingAreaNode(i), site);
			if (siteNode != null)
			{
				getBuildings(siteNode);
			}
		}
	}

	/**
	 * Adds each building below siteNode to the merged tree, reusing an existing node of the same
	 * name, then merges its floors; children for which getName(NODE_BUILDING) returns null are
	 * skipped.
	 */
	private void getBuildings(RfpTreeNode siteNode) 
	{
		int buildingCount = siteNode.getNumberOfChilds();
		for (int i=0; i<buildingCount; i++)
		{
			RfpTreeNode buildingNode = siteNode.getChild(i);
			String building = buildingNode.getName(RfpTreeNode.NodeTypeEnum.NODE_BUILDING);
			if (building != null)
			{
				boolean found = false;
				for (int j=0; j<nodeRootHierarchy.getNumberOfChilds(); j++)
				{					
					if (nodeRootHierarchy.getChild(j).getName().equals(building))
					{
						getFloors(nodeRootHierarchy.getChild(j), buildingNode);
						found = true;
						break;
					}
				}
				if (!found)
				{
					getFloors(nodeRootHierarchy.createChild(RfpTreeNode.NodeTypeEnum.NODE_BUILDING, buildingNode.getName()), buildingNode);
				}
			}
		}
	}

	/**
	 * Same merge one level down: each floor is matched by name under the merged building node or
	 * created there, then its rooms are merged.
	 */
	private void getFloors(RfpTreeNode hierarchyBuildingNode, RfpTreeNode buildingNode) 
	{
		int floorCount = buildingNode.getNumberOfChilds();
		for (int i=0; i<floorCount; i++)
		{
			RfpTreeNode floorNode = buildingNode.getChild(i);
			String floor = floorNode.getName(RfpTreeNode.NodeTypeEnum.NODE_FLOOR);
			if (floor != null)
			{
				boolean found = false;
				for (int j=0; j<hierarchyBuildingNode.getNumberOfChilds(); j++)
				{
					if (hierarchyBuildingNode.getChild(j).getName().equals(floor))
					{
						getRooms(hierarchyBuildingNode.getChild(j), floorNode);
						found = true;
						break;
					}
				}
				if (!found)
				{
					getRooms(hierarchyBuildingNode.createChild(RfpTreeNode.NodeTypeEnum.NODE_FLOOR, floorNode.name), floorNode);
				}
			}
		}
	}

	/**
	 * Rooms are leaves, so a room name is only added when the merged floor does not already hold
	 * it.
	 */
	private void getRooms(RfpTreeNode hierarchyFloorNode, RfpTreeNode floorNode) 
	{
		int roomCount = floorNode.getNumberOfChilds();
		for (int i=0; i<roomCount; i++)
		{
			RfpTreeNode roomNode = floorNode.getChild(i);
			String room = roomNode.getName(RfpTreeNode.NodeTypeEnum.NODE_ROOM);
			if (room != null)
			{
				boolean found = false;
				for (int j=0; j<hierarchyFloorNode.getNumberOfChilds(); j++)
				{
					if (hierarchyFloorNode.getChild(j).getName().equals(room))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					hierarchyFloorNode.createChild(RfpTreeNode.NodeTypeEnum.NODE_ROOM, roomNode.name);
				}
			}
		}
	}

	/**
	 * Fills the building, floor and room boxes from the tree and the records' hierarchy values,
	 * with listeners and gates off while the lists are cleared and refilled. Floors are listed
	 * only when the records' building is non-empty and found in the tree, and rooms only when
	 * their floor is found too; otherwise those boxes stay disabled. The record values go to
	 * setDefaultItem for each filled level, and always for the building.
	 */
	private void setRfpHierarchy(DataRecord[] records) 
	{
        comboBoxRoom.deactivateActionListener();
        allowReconfigureBuilding = false;
        allowReconfigureFloor = false;
        comboBoxBuilding.removeAllItems();
    	comboBoxFloor.removeAllItems();
    	deactivateComboBoxFloor();
    	comboBoxRoom.removeAllItems();
    	deactivateComboBoxRoom();
        
        RfpTreeNode childNode = null;
        RfpTreeNode subChildNode = null;
        String building = (String)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_HIERARCHY1);
        
        RfpTreeNode node = nodeRootHierarchy;
        if (node != null)
        {
            childNode = setComboBoxBuilding(building, node);
            if (childNode != null && building.length()>0)
            {
                String floor = (String)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_HIERARCHY2);
                
                subChildNode = addComboBoxFloorItems(floor, childNode);
                comboBoxFloor.setDefaultItem(floor);
                
                if (subChildNode != null)
                {
	                addComboBoxRoomItems(subChildNode);
	                String room = (String)UtilMisc.getRecordsFieldObject(records, RfpDataRecord.IDX_HIERARCHY3);
	                comboBoxRoom.setDefaultItem(room);
                }
                
            }
        }
        comboBoxBuilding.setDefaultItem(building);
        allowReconfigureBuilding = true;
        allowReconfigureFloor = true;
        comboBoxRoom.activateActionListener();
    }

	/**
	 * Lists every building of the current tree with an empty selection and leaves floor and room
	 * cleared and disabled, so the user starts at the top level.
	 */
	private void setEmptyRfpHierarchy() 
	{
        allowReconfigureBuilding = false;
        allowReconfigureFloor = false;
        comboBoxBuilding.removeAllItems();
    	comboBoxFloor.removeAllItems();
    	deactivateComboBoxFloor();
    	comboBoxRoom.removeAllItems();
    	deactivateComboBoxRoom();
        
        RfpTreeNode childNode = null;
        RfpTreeNode node = nodeRootHierarchy;
        if (node != null)
        {
        	int buildingCount = node.getNumberOfChilds();
			for (int j=0; j<buildingCount; j++)
			{
			    childNode = node.getChild(j);
	            String buildingName = childNode.getName(RfpTreeNode.NodeTypeEnum.NODE_BUILDING);
	            if (buildingName != null)
	            {
	                comboBoxBuilding.addItem(buildingName);
	            }
			}
        }
        
        // Empty text rather than a list entry, so no building is preselected.
        comboBoxBuilding.setSelectedItem("");
        allowReconfigureBuilding = true;
        allowReconfigureFloor = true;
    }
	
    /**
     * Adds every building name to the combo box and returns the node whose name equals building,
     * or null if none does; the loop does not stop at a match, so all names are listed.
     */
    private RfpTreeNode setComboBoxBuilding(String building, RfpTreeNode node)
    {
        RfpTreeNode childNode = null;
        RfpTreeNode subChildNode = null;
        int childCount = node.getNumberOfChilds();
		for (int i=0; i<childCount; i++)
		{
	        childNode = node.getChild(i);
	        String buildingName = childNode.getName(RfpTreeNode.NodeTypeEnum.NODE_BUILDING);
	        if (buildingName != null)
	        {
		        comboBoxBuilding.addItem(buildingName);
		        if (buildingName.compareTo(building)==0)
		        {
		            subChildNode = childNode;
		        }
	        }
		}
		return subChildNode;
    }
	
	/**
	 * Enables the floor box, lists every floor of the given building node and returns the floor
	 * node whose name equals floor; reconfigureBuilding passes "", which only matches a floor
	 * named "".
	 */
	private RfpTreeNode addComboBoxFloorItems(String floor, RfpTreeNode node)
	{
	    RfpTreeNode childNode = null;
	    RfpTreeNode subChildNode = null;
	    activateComboBoxFloor();
        int childCount = node.getNumberOfChilds();
        for (int i=0; i<childCount; i++)
        {
            childNode = node.getChild(i);
            String floorName = childNode.getName(RfpTreeNode.NodeTypeEnum.NODE_FLOOR);
            if (floorName != null)
            {
                comboBoxFloor.addItem(floorName);
                if (floorName.compareTo(floor)==0)
                {
                    subChildNode = childNode;
                }
            }
        }
        return subChildNode;
	}

	/**
	 * Enables the room box and lists every room of the given floor node.
	 */
	private void addComboBoxRoomItems(RfpTreeNode node)
    {
        RfpTreeNode childNode = null;
        activateComboBoxRoom();
        int childCount = node.getNumberOfChilds();
        for (int i=0; i<childCount; i++)
        {
            childNode = node.getChild(i);
            String roomName = childNode.getName(RfpTreeNode.NodeTypeEnum.NODE_ROOM);
            if (roomName != null)
            {
                comboBoxRoom.addItem(roomName);
            }
        }
    }
    
	/**
	 * Finds the child whose name starts with the site ID followed by a space, e.g. a child named
	 * "3 Main" matches site 3; the prefix is parsed as a decimal number. Returns null when no
	 * child matches.
	 */
	private RfpTreeNode getNodeSite(RfpTreeNode node, int site)
	{
		RfpTreeNode siteNode = null;
		int siteCount = node.getNumberOfChilds();
		for (int j=0; j<siteCount; j++)
		{
			RfpTreeNode childNode = node.getChild(j);
			String siteEntry = childNode.getName();
			String siteID = siteEntry.substring(0, siteEntry.indexOf(" "));
			if (site == Integer.valueOf(siteID))
			{
			    siteNode = childNode;
			    break;
			}
		}
		return siteNode;
	}
	
    /**
     * Enabled and editable always change together, so an active level accepts typed names and an
     * inactive one accepts nothing.
     */
    private void activateComboBoxFloor()
    {
        comboBoxFloor.setEnabled(true);
        comboBoxFloor.setEditable(true);
    }
    
    private void deactivateComboBoxFloor()
    {
        comboBoxFloor.setEnabled(false);
        comboBoxFloor.setEditable(false);
    }
    
    private void activateComboBoxRoom()
    {
    	comboBoxRoom.setEnabled(true);
    	comboBoxRoom.setEditable(true);
    }

    private void deactivateComboBoxRoom()
    {
    	comboBoxRoom.setEnabled(false);
    	comboBoxRoom.setEditable(false);
    }


	@Override
	public void processCommonDataErrorNotification( DataNotificationEnum dataNotification,
													CommonDataHandler.CommonDataItemEnum dataItem,
													OmiMessage errorMessage)
	{
	}
	
    @Override
    public void processCommonDataNotification(DataNotificationEnum dataNotification, CommonDataHandler.CommonDataItemEnum dataItem)
    {
        // PARK and paging area size both feed the paging-area count, while each regulatory domain
        // controls its own tab.
        switch (dataItem)
        {
		  case PARK:
		  case PagingAreaSize:
			  configureComboBoxPagingArea();
			  break;
		  case DECTRegDomain:
			  configureTabDECTElements();
			  break;
		  case WLANRegDomain:
			  configureTabWLANElements();
			break;
          default:
            break;
        }
    }
    
    /**
     * Recomputes the number of paging areas from the PARK and the paging area size and rebuilds
     * the combo box: entry 0 is the unassigned entry and entries 1 to n show "0" to "n-1". The box
     * is disabled when n is 0. If either value cannot be read, the previous field values are used.
     */
    private void configureComboBoxPagingArea()
    {
        actionListenerPAActive = false;

        try 
        {
            String PARK = (String)commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.PARK);
            // Only a ten-character PARK updates parkLengthIdentifier; otherwise the earlier value
            // stays.
            if (PARK != null && PARK.length() == 10)
            {
                parkLengthIdentifier = Integer.parseInt(PARK.substring(0,2), 16);
            }
            // Nested, so a failed PARK read skips reading the paging area size as well.
            try
            {
                pagingAreaSize = (Integer)commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.PagingAreaSize);

                int pagingAreaNumber;
                
                // calculate number of system wide paging areas depending on systemSize from PARK prefix
                pagingAreaNumber = (parkLengthIdentifier == 0) ? 0 : (1 << 39 - parkLengthIdentifier);
                // Shift binds weaker than minus, so the count above is 1 << (39 -
                // parkLengthIdentifier); e.g. identifier 36 gives 8, and a paging area size of 2
                // then gives numberPagingArea = 8 / 2 = 4. A size of 0 or less gives 0.
                if (pagingAreaSize > 0)
                {
                    numberPagingArea = pagingAreaNumber/pagingAreaSize;
                }
                else
                {
                    numberPagingArea = 0;
                }
            }
            catch (CommonDataHandler.DataNotAvaillableException e)
            {
                UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading paging area size failed");
            }
        }
        catch (CommonDataHandler.DataNotAvaillableException e)
        {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Reading PARK failed");
        }
        
        // Rebuilt with the listener off; the first item is always the unassigned entry.
        comboBoxPagingArea.removeAllItems();
        comboBoxPagingArea.addItem(UtilLocale.getString("TXT_UNASSIGNED"));
        if (numberPagingArea == 0)
        {
            comboBoxPagingArea.setEnabled(false);
        }
        else
        {
        	comboBoxPagingArea.setEnabled(true);
        	for (int i=0; i<numberPagingArea;i++)
        	{
        	    comboBoxPagingArea.addItem("" + i);
        	}
        }
        actionListenerPAActive = true;
    }
    
    /**
     * Selects the entry for paging area PA: UNDEFINED_PA clears the selection, UNASSIGNED_PA picks
     * entry 0, and area n picks entry n+1 if it exists. Example: with four areas (five entries) PA
     * 2 selects entry 3, while PA 4 is out of range and clears the selection with an error trace.
     * The chosen index is also passed to setDefaultItem.
     */
    private void setComboBoxPagingArea(int PA)
    {        
        actionListenerPAActive = false;
        int count = comboBoxPagingArea.getItemCount();
        if (PA == UNDEFINED_PA) 
          {
        	 comboBoxPagingArea.setSelectedIndex(-1);
        	 comboBoxPagingArea.setDefaultItem(null);
          }
        else if (PA == RfpDataRecord.UNASSIGNED_PA)
        {
          if (count > 0)
          {
        	  comboBoxPagingArea.setSelectedIndex(0);
        	  comboBoxPagingArea.setDefaultItem(0);
          }
        }
        else if (count > PA+1)
        {
        	comboBoxPagingArea.setSelectedIndex(PA+1);
        	comboBoxPagingArea.setDefaultItem(PA+1);
        }
        else
        {
        	comboBoxPagingArea.setSelectedIndex(-1);
        	comboBoxPagingArea.setDefaultItem(null);
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "Cannot set comboBoxPagingArea");
        }
        actionListenerPAActive = true;
    }
    
    /**
     * Selects paging area 0 (entry 1) and returns 0 when any area exists; otherwise it removes all
     * entries, including the unassigned one, disables the box and returns UNASSIGNED_PA.
     */
    private int setComboBoxPagingAreaDefault()
    {
        int result = RfpDataRecord.UNASSIGNED_PA;
        actionListenerPAActive = false;
        if (comboBoxPagingArea.getItemCount() > 1)
        {
      	  comboBoxPagingArea.setSelectedIndex(1);
      	  result = 0;
        }
        else
        {
        	comboBoxPagingArea.removeAllItems();
        	comboBoxPagingArea.setEnabled(false);
        }
        actionListenerPAActive = true;
        return result;
    }

	/**
	 * Marks the widget registered under fieldTag and switches to its tab; unknown tags do nothing.
	 */
	public void markErrorComponent(String fieldTag)
	{
		JComponent component = utilErrorComp.getField(fieldTag);
		if (component != null)
		{
			UtilErrorHandling.markComponent(component);
			tabbedPaneRfpDetail.setSelectedIndex(utilErrorComp.getTab(fieldTag));
		}
	}

	/**
	 * Returns the label text registered for fieldTag, or null for a null tag.
	 */
	public String getErrorLabelText(String fieldTag)
	{
		if (fieldTag == null)
		{
			return null;
		}
		return utilErrorComp.getLabelText(fieldTag);
	}
	
	/**
	 * Marks the widget and remembers its tab; the first tab recorded wins until setErrorTab
	 * consumes it, so with bad cluster and profile input the DECT tab is shown, because the
	 * cluster is checked first.
	 */
	private void indicateWrongInput(JComponent errorComponent, int errorTab)
	{
	    if (errorComponent != null)
	    {
	        UtilErrorHandling.markComponent(errorComponent);
	    	if (this.errorTab == TAB_NONE)
	    	{
	    	    this.errorTab = errorTab;
	    	}
	    }
	}
	
    /**
     * Shows the recorded error tab once and resets it to TAB_NONE; does nothing when no error was
     * recorded.
     */
    public void setErrorTab()
	{
		if (errorTab != TAB_NONE)
		{
			tabbedPaneRfpDetail.setSelectedIndex(errorTab);
			errorTab = TAB_NONE;
		}
	}

	/**
	 * Returns the ID kept from the first loaded record, or -1 if no record has been loaded yet.
	 */
	public int getSelectedRfp()
	{
		return selectedRfp;
	}
	
	/**
	 * True only when the DECT regulatory domain can be read and is not None.
	 */
	private boolean checkDECTRegDomainSet()
	{
	    try
        {
            if ((OmiMessage.DECTRegDomainType)commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.DECTRegDomain) == OmiMessage.DECTRegDomainType.None)
            {
            	return false;
            }
        }
        catch (CommonDataHandler.DataNotAvaillableException e)
        {
        	return false;
        }
	    return true;
	}

    /**
     * Applies a user paging-area choice to every working record: entry 0 stores UNASSIGNED_PA and
     * calls setDectInfoHierarchy4, entry n stores n-1 and calls resetDectInfoHierarchy4, e.g.
     * entry 3 stores paging area 2. Nothing happens unless isChange reports a change and a
     * non-empty item is selected. The DECT tab is then reconfigured because the DECT-active
     * checkbox depends on the paging areas.
     */
    private void getComboBoxPagingAreaValue()
    {
        if (comboBoxPagingArea.isChange() && comboBoxPagingArea.getSelectedItem() != null && ((String)comboBoxPagingArea.getSelectedItem()).length()>0)
        {
            int index = comboBoxPagingArea.getSelectedIndex();
            for (int i=0; i<rfpDataRecords.length; i++)
            {
                if (index == 0)
                {
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_PAGING_AREA, RfpDataRecord.UNASSIGNED_PA);
                    RfpConfigMainPanel.setDectInfoHierarchy4(rfpDataRecords[i]);
                }
                else
                {
                    rfpDataRecords[i].setField(RfpDataRecord.IDX_PAGING_AREA, index-1);
                    RfpConfigMainPanel.resetDectInfoHierarchy4(rfpDataRecords[i]);
                }
            }
            configureTabDECTElements();
        }
    }

    /**
     * Does nothing until the DECT tab has been built. Without a DECT regulatory domain every DECT
     * control is disabled and the hint shown; with one, the controls are enabled, and the
     * DECT-active checkbox is enabled only if no working record has UNASSIGNED_PA, otherwise it is
     * cleared and disabled.
     */
    private void configureTabDECTElements()
    {
        if (tabDECT != null)
        {
        	boolean dectOnAllowed = true;
	        if (checkDECTRegDomainSet())
	        {
	            // activate all elements of tabDECT
	            textFieldCluster.setEnabled(true);
	            comboBoxPagingArea.setEnabled(true);
	            checkBoxPreferredSync.setEnabled(true);
	            checkBoxReflectiveEnv.setEnabled(true);
	            labelDECTActiveInfo.setVisible(false);
	            if (rfpDataRecords != null)
	            {
	                for (int i=0; i<rfpDataRecords.length; i++)
	                {
	                    if ((Integer)rfpDataRecords[i].getField(RfpDataRecord.IDX_PAGING_AREA) == RfpDataRecord.UNASSIGNED_PA)
	                    {
	                    	dectOnAllowed = false;
	                        break;
	                    }
	                }
	            }
	            // Listener off so setting the checkbox from code neither writes back into the
	            // records nor marks a change.
	            actionListenerDECTOnActive = false;
	            if (dectOnAllowed)
	            {
			        checkBoxDECTActive.setEnabled(true);
			        checkBoxDECTActive.setState(UtilMisc.getRecordsFieldState(rfpDataRecords, RfpDataRecord.IDX_DECT_ON));
	            }
	            else
	            {
	                // Only the checkbox is cleared; the records' DECT state is not touched here.
	                checkBoxDECTActive.setSelected(false);
	                checkBoxDECTActive.setEnabled(false);
	            }
	            actionListenerDECTOnActive = true;
	        }
	        else
	        {
	            // deactivate ALL elements in tabDECT
	            checkBoxDECTActive.setEnabled(false);
	            textFieldCluster.setEnabled(false);
	            comboBoxPagingArea.setEnabled(false);
	            checkBoxPreferredSync.setEnabled(false);
	            checkBoxReflectiveEnv.setEnabled(false);
	            labelDECTActiveInfo.setVisible(true);
	        }
        }
    }
    
    /**
     * Does nothing until the WLAN tab exists. WLAN controls are enabled only when the WLAN
     * regulatory domain can be read and is not None; an unreadable domain counts as not set and
     * shows the hint.
     */
    private void configureTabWLANElements()
    {
        if (tabWLAN != null)
        {
        	boolean wlanAllowed = false;
	        try
            {
	            OmiMessage.WLANRegDomainType wlanRegDomainType = (OmiMessage.WLANRegDomainType)commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.WLANRegDomain);
	            if (wlanRegDomainType != OmiMessage.WLANRegDomainType.None)
	            {
	            	wlanAllowed = true;
	            }
            }
            catch (CommonDataHandler.DataNotAvaillableException e) {}
	        
	        if (wlanAllowed)
	        {
	            // activate all elements of tabWLAN
	            checkBoxWLANActive.setEnabled(true);
	            textFieldProfile.setEnabled(true);
	            checkBoxAntennaDiversity.setEnabled(true);
	            comboBoxAntenna.setEnabled(true);
	            comboBoxChannel.setEnabled(true);
	            comboBoxPower.setEnabled(true);
	            labelWLANActiveInfo.setVisible(false);
	        }
	        else
	        {
	        	// deactivate ALL elements in tabWLAN
	            checkBoxWLANActive.setEnabled(false);
	            textFieldProfile.setEnabled(false);
	            checkBoxAntennaDiversity.setEnabled(false);
	            comboBoxAntenna.setEnabled(false);
	            comboBoxChannel.setEnabled(false);
	            comboBoxPower.setEnabled(false);
	            labelWLANActiveInfo.setVisible(true);
	        }
        }
    }
}
