/*
 * Builds a Swing detail panel for editing a PP record, with a header bar on top and, below it, a
 * tabbed pane stacked over a fixed-size button bar. Each tab builder creates its labels and
 * controls once, places them at absolute bounds, adds optional rows only when the matching
 * UtilPreferences flag is set, and gives each control the shared utilChangeHandler (one messaging
 * checkbox is the exception). When utilErrorComp is set, each builder registers field keys with
 * their label, control and the current tabCnt. markErrorComponent later uses that index to select
 * the right tab and highlight the control. Callers set the handler and the registry, call
 * initialize, and then build the tabs in the same order the tabs are inserted into the pane.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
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
import javax.swing.JComponent;

/**
 * Detailpanel for PP
 */
public class PpDetailPanel extends RalvinixPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Replaced by a newly built header bar each time getHeaderBarPp runs, because that getter has
     * no null guard.
     */
    protected RalvinixHeaderBar headerBarPp = null;

    /**
     * Header labels built in the header font by getHeaderBarPp; like the header bar, they are
     * reassigned on every call of that getter.
     */
    protected RalvinixLabel     labelUser       = null;
    protected RalvinixLabel     labelDevice     = null;

    /**
     * Built once by getPanelPpDetail. It holds the tabbed pane above the button bar in a vertical
     * BoxLayout and fills the CENTER of this panel.
     */
    protected RalvinixPanel                     panelPpDetail       = null;
    /**
     * Null until getTabbedPanePpDetail runs. setDefaultTab and markErrorComponent dereference it
     * directly, so both need initialize to have run first.
     */
    protected RalvinixTabbedPane                tabbedPanePpDetail  = null;
    protected RalvinixPanel                     panelButtonBar      = null;
    /**
     * Both buttons are created anew on each getter call and have no bounds set here, while the
     * button bar uses a null layout, so whoever places them must size them.
     */
    protected RalvinixButton                    buttonOK            = null;
    protected RalvinixButton                    buttonCancel        = null;
    /**
     * Handed to the constructor of every editable control except the sending-messages checkbox
     * when that control is first created. Controls are built once and kept, so assigning this
     * after a tab has been built does not reach the controls already made.
     */
    protected GuiUtilChangeHandler            utilChangeHandler   = null;
    /**
     * Optional map from field key to label, control and tab index. While it is null, tab builders
     * skip registration, markErrorComponent does nothing and getErrorLabelText returns null.
     */
    protected UtilErrorComp                   utilErrorComp       = null;
    /**
     * Index the next newly built tab is registered under. Each tab builder increments it once, on
     * the call that creates its panel. Example: if the general, DECT and SIP tabs are built in
     * that order, their fields are registered with 0, 1 and 2, and those numbers must match the
     * tabs' positions in tabbedPanePpDetail.
     */
    private int                               tabCnt              = 0;

    // tab1
    protected RalvinixPanel                     tabGeneral           = null;

    protected RalvinixLabel                     labelName            = null;
    protected GuiUtilTextField                textFieldName        = null;
    protected RalvinixLabel                     labelNumber          = null;
    protected GuiUtilTextField                textFieldNumber      = null;
    protected GuiUtilTextField                textFieldHierarchy1  = null;
    protected RalvinixLabel                     labelHierarchy1      = null;
    protected GuiUtilTextField                textFieldHierarchy2  = null;
    protected RalvinixLabel                     labelHierarchy2      = null;
    protected RalvinixLabel                     labelAdditionalID    = null;
    protected GuiUtilTextField                textFieldAdditionalID = null;
    protected RalvinixLabel                     labelPIN = null;
    /**
     * Both PIN fields exist only when HaveUnboundDevices is set at the time the general tab is
     * built, unless their getters are called directly.
     */
    protected UtilRalvinixPasswordField passwordFieldPIN = null;
    protected RalvinixLabel                     labelPINConfirm = null;
    protected UtilRalvinixPasswordField passwordFieldPINConfirm = null;
    
    // tab2
    protected RalvinixPanel                     tabDECT              = null;

    protected RalvinixLabel                     labelIPEI            = null;
    protected GuiUtilTextField                textFieldIPEI        = null;
    protected RalvinixLabel                     labelDECTAuthCode    = null;
    protected GuiUtilTextField 				  textFieldDECTAuthCode = null;
    protected RalvinixLabel               labelDelSubscription         = null;
    protected UtilRalvinixTristateCheckBox   checkBoxDelSubscription      = null;
    protected RalvinixLabel               labelEncryption         	= null;
    protected UtilRalvinixTristateCheckBox   checkBoxEncryption         	= null;

    // tab3
    protected RalvinixPanel                     tabSIP               = null;

    protected RalvinixLabel                     labelUserName        = null;
    protected GuiUtilTextField                textFieldUserName    = null;
    protected RalvinixLabel                     labelPassword        = null;
    protected UtilRalvinixPasswordField            passwordFieldPassword = null;
    protected RalvinixLabel                     labelPasswordConfirm = null;
    protected UtilRalvinixPasswordField            passwordFieldPasswordConfirm = null;
    protected RalvinixLabel               labelVIP           = null;
    protected UtilRalvinixTristateCheckBox   checkBoxVIP         = null;
    
    // tab4
    protected RalvinixPanel                     tabMessaging         = null;

    protected RalvinixLabel               labelSendingMessagesPermission           = null;
    protected UtilRalvinixTristateCheckBox   checkBoxSendingMessagesPermission       = null;
    protected RalvinixLabel               labelMessagingLicenseRequired           = null;
    protected RalvinixLabel               labelSendingVcardsPermission            = null;
    protected UtilRalvinixTristateCheckBox   checkBoxSendingVcardsPermission         = null;
    protected RalvinixLabel               labelReceivingVcardsPermission          = null;
    protected UtilRalvinixTristateCheckBox   checkBoxReceivingVcardsPermission       = null;

    // tab5
    protected RalvinixPanel                    tabLocating                     = null;
    
    protected RalvinixLabel               labelLocatingPermission             = null;
    protected RalvinixLabel               labelTracking                       = null;
    protected RalvinixLabel               labelDECTLocatable               = null;
    protected RalvinixLabel               labelBTLocatable                    = null;
    protected UtilRalvinixTristateCheckBox   checkBoxTracking                    = null;
    protected UtilRalvinixTristateCheckBox   checkBoxDECTLocatable            = null;
    protected UtilRalvinixTristateCheckBox   checkBoxBTLocatable                 = null;
    protected UtilRalvinixTristateCheckBox   checkBoxLocatingPermission          = null;
    protected RalvinixLabel               labelLocatingRequired                   = null;
    protected RalvinixLabel               labelDECTLocatingLicenseRequired     = null;
    protected RalvinixLabel               labelBTLocatingLicenseRequired          = null;
    protected RalvinixLabel               labelBTSensitivity               = null;
    protected UtilRalvinixComboBox           comboBoxBTSensitivity            = null;

    // tab6
    protected RalvinixPanel               tabAdditionalServices           = null;
    
    protected RalvinixLabel               labelSOSNumber                  = null;
    protected GuiUtilTextField          textFieldSOSNumber              = null;
    protected RalvinixLabel               labelManDownNumber              = null;
    protected GuiUtilTextField          textFieldManDownNumber          = null;
    protected RalvinixLabel               labelVoiceMailNumber            = null;
    protected GuiUtilTextField          textFieldVoiceMailNumber        = null;
    protected RalvinixLabel               labelKeepPersonalDirectory      = null;
    protected UtilRalvinixTristateCheckBox   checkBoxKeepPersonalDirectory   = null;
    protected RalvinixLabel               labelExternal                   = null;
    protected UtilRalvinixTristateCheckBox   checkBoxExternal                = null;

    // tab7
    protected RalvinixPanel                tabUserMonitoring              = null;
    
    protected RalvinixLabel               labelMonitoringMode             = null;
    protected UtilRalvinixComboBox           comboBoxMonitoringMode          = null;
    
    // tab8
    protected RalvinixPanel               tabConference       = null;
    
    protected RalvinixLabel               labelConferenceServerType    = null;
    protected UtilRalvinixComboBox           comboBoxConferenceServerType = null;
    
    protected RalvinixLabel               labelConferenceServerURI    = null;
    protected GuiUtilTextField          textFieldConferenceServerURI = null;
    
    protected boolean                   externalRecords     = false;

    /**
     * Default constructor
     */
    public PpDetailPanel()
    {
        // Only size, layout and border are set here. Child components are added later by
        // initialize, so the panel stays empty until that method is called.
        super();
        // main panel
        setPreferredSize(UtilParams.PpDetailPanel.dimensionPanel);
        // BorderLayout lets initialize put the header bar in NORTH and the tabbed detail area in
        // CENTER, where it takes the remaining space.
        setLayout( new BorderLayout() );
        setBorder( BorderFactory.createLineBorder (RalvinixCommon.RalvinixColorBorderDetailPanel) );
    }

    /**
     * Generates the detailpanel for PP
     */
    protected void initialize()
    {
        // Call once after construction and after utilChangeHandler and utilErrorComp are set.
        // getHeaderBarPp builds a new bar on every call, while getPanelPpDetail returns its cached
        // panel.
        add( getHeaderBarPp(), BorderLayout.NORTH);
        add( getPanelPpDetail(), BorderLayout.CENTER );
    }

    /**
     * Creates headerbar for detailpanel
     * 
     * @return headerbar for detailpanel
     */
    protected RalvinixHeaderBar getHeaderBarPp()
    {
        // The device and user labels get localized text and the shared header font. They are
        // rebuilt on every call.
        labelDevice = new RalvinixLabel();
        labelDevice.setText( UtilLocale.getString("TXT_PP_DEVICE") );
        labelDevice.setFont( RalvinixCommon.RalvinixFontHeader );
        
        labelUser = new RalvinixLabel();
        labelUser.setText( UtilLocale.getString("TXT_PP_USER") );
        labelUser.setFont( RalvinixCommon.RalvinixFontHeader );
        
        // Sized from the shared UtilParams.DetailPanel header dimension, not from a
        // PpDetailPanel-specific value.
        headerBarPp = new RalvinixHeaderBar();
        headerBarPp.setPreferredSize( UtilParams.DetailPanel.dimensionHeaderBar );

        return headerBarPp;
    }

    /**
     * Creates panel for PP detail data
     * 
     * @return panel for PP detail data
     */
    protected RalvinixPanel getPanelPpDetail()
    {
        // The guard means the tabbed pane and the button bar are each created once, on the first
        // call, even though their own getters do not cache.
        if (panelPpDetail == null)
        {
            panelPpDetail = new RalvinixPanel();
            // Y_AXIS stacks children top to bottom in add order, so the tabbed pane sits above the
            // button bar.
            panelPpDetail.setLayout(new BoxLayout(panelPpDetail, BoxLayout.Y_AXIS) );
            panelPpDetail.add(getTabbedPanePpDetail());
            panelPpDetail.add(getPanelButtonBar());
        }
        return panelPpDetail;
    }

    /**
     * Creates panel to include buttons to apply data
     * 
     * @return panel to include buttons to apply data
     */
    protected RalvinixPanel getPanelButtonBar()
    {
        if (panelButtonBar == null)
        {
            panelButtonBar = new RalvinixPanel();
            // With a null layout, the bar positions nothing itself. Buttons added to it need
            // explicit bounds.
            panelButtonBar.setLayout(null);
            // Preferred and maximum size are equal, so the vertical BoxLayout cannot stretch the
            // bar beyond dimensionButtonBar when the panel grows.
            panelButtonBar.setPreferredSize(UtilParams.PpDetailPanel.dimensionButtonBar);
            panelButtonBar.setMaximumSize(UtilParams.PpDetailPanel.dimensionButtonBar);
            // BoxLayout lines children up by alignmentX. Using LEFT_ALIGNMENT here and on the
            // tabbed pane keeps their left edges flush; mixed values would shift one against the
            // other.
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        return panelButtonBar;
    }

    /**
     * Creates OK button</br>
     * Used to apply data
     * 
     * @return OK button
     */
    protected RalvinixButton getButtonOK()
    {
        // Not cached: each call creates a new button and overwrites buttonOK.
        buttonOK = new RalvinixButton();
        buttonOK.setText( UtilLocale.getString("TXT_OK") );
        // Starts disabled. Nothing in this class enables it.
        buttonOK.setEnabled(false);
        return buttonOK;
    }

    /**
     * Creates cancel button</br>
     * Used to cancel data changes
     * 
     * @return cancel button
     */
    protected RalvinixButton getButtonCancel()
    {
        // Not cached either. Each call returns a fresh cancel button and overwrites buttonCancel.
        buttonCancel = new RalvinixButton();
        buttonCancel.setText( UtilLocale.getString("TXT_CANCEL") );
        return buttonCancel;
    }

    /**
     * Creates a tabbed pane to display different data of a PP record
     * 
     * @return tabbed pane
     */
    protected RalvinixTabbedPane getTabbedPanePpDetail()
    {
        // No null guard. A direct second call would replace tabbedPanePpDetail with a new pane
        // that is not in the layout, and setDefaultTab and markErrorComponent would then act on
        // that detached pane.
        tabbedPanePpDetail = new RalvinixTabbedPane();
        // Same preferred and maximum size, for the same reason as the button bar: BoxLayout cannot
        // enlarge it past dimensionTabbedPane.
        tabbedPanePpDetail.setPreferredSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
        tabbedPanePpDetail.setMaximumSize(UtilParams.PpDetailPanel.dimensionTabbedPane);
        tabbedPanePpDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
        return tabbedPanePpDetail;
    }

    /**
     * Creates a tab and all of its components to display the basic data of a PP record
     * 
     * @return tab 1
     */
    protected RalvinixPanel getTabGeneral() 
    {
    	// Everything below, including the tabCnt increment, runs only on the first call. The index
    	// this tab registers under is therefore fixed at that moment.
    	if(tabGeneral == null){
        labelName = new RalvinixLabel();
        // Rows use a 30 px grid. Labels sit at x=30 and controls at x=170, at y = 15, 45, 75, 105
        // and 135.
        labelName.setBounds(30, 15, 130, 18);         
        labelName.setText( UtilLocale.getString("TXT_NAME") );

        labelNumber = new RalvinixLabel();
        labelNumber.setText( UtilLocale.getString("TXT_PHONE_NUMBER") );
        labelNumber.setBounds(30, 45, 130, 16);         

        labelHierarchy1 = new RalvinixLabel();
        // Both description labels reuse one localized string, followed by " 1" or " 2".
        labelHierarchy1.setText( UtilLocale.getString("TXT_DESCRIPTION") + " 1" );
        labelHierarchy1.setBounds(30, 75, 130, 16);         

        labelHierarchy2 = new RalvinixLabel();
        labelHierarchy2.setText( UtilLocale.getString("TXT_DESCRIPTION") + " 2" );
        labelHierarchy2.setBounds(30, 105, 130, 16);         

        labelAdditionalID = new RalvinixLabel();
        // Twice the usual 16 px height, so a wrapped text can show on two lines.
        labelAdditionalID.setBounds(30, 135, 130, 32);         
        // When both HaveUnboundDevices and HaveSIP are set, the longer TXT_LOGIN_ADDITIONAL_ID
        // text is wrapped in html so Swing can break it across the 32 px label. Otherwise the
        // plain TXT_ADDITIONAL_ID is shown on one line.
        if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices) 
        		&& UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveSIP))
        	labelAdditionalID.setText("<html>" + UtilLocale.getString("TXT_LOGIN_ADDITIONAL_ID") + "</html>");
        else
        	labelAdditionalID.setText(UtilLocale.getString("TXT_ADDITIONAL_ID"));
        
        // The PIN rows start at y=180 rather than 165 because the additional-ID label runs from
        // 135 to 167.
        if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices))
        {
        	labelPIN = new RalvinixLabel();
        	labelPIN.setText( UtilLocale.getString("TXT_PIN") );
        	labelPIN.setBounds(30, 180, 130, 16);
        	
        	labelPINConfirm = new RalvinixLabel();
        	labelPINConfirm.setText( UtilLocale.getString("TXT_PIN_CONFIRMATION") );
        	labelPINConfirm.setBounds(30, 210, 130, 16);
        }
    		
        // Null layout: each child shows only where its own setBounds places it.
        tabGeneral = new RalvinixPanel();
        tabGeneral.setLayout(null);
        tabGeneral.add(labelName, null);
        // Each getter creates its field on first use with utilChangeHandler, so the handler must
        // be assigned before this tab is built.
        tabGeneral.add(getTextFieldName(), null);
        tabGeneral.add(labelNumber, null);
        tabGeneral.add(getTextFieldNumber(), null);
        tabGeneral.add(labelHierarchy1, null);
        tabGeneral.add(getTextFieldHierarchy1(), null);
        tabGeneral.add(labelHierarchy2, null);
        tabGeneral.add(getTextFieldHierarchy2(), null);
        tabGeneral.add(labelAdditionalID, null);
        tabGeneral.add(getTextFieldAdditionalID(), null);
        // The same preference test as at creation, so labelPIN and labelPINConfirm are non-null
        // whenever they are added here.
        if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices))
        {
        	tabGeneral.add(labelPIN, null);
        	tabGeneral.add(getPasswordFieldPIN(), null);
        	tabGeneral.add(labelPINConfirm, null);
        	tabGeneral.add(getPasswordFieldPINConfirm(), null);
        }

        // Keys come from OmiMessage.PPUserType names. A field name reported for the record can
        // then be mapped to its label and control on this tab.
        if(utilErrorComp != null)
        {
            utilErrorComp.putWithTab(OmiMessage.PPUserType.name.toString(), labelName, textFieldName, tabCnt);
            utilErrorComp.putWithTab(OmiMessage.PPUserType.num.toString(), labelNumber, textFieldNumber, tabCnt);
            utilErrorComp.putWithTab(OmiMessage.PPUserType.hierarchy1.toString(), labelHierarchy1, textFieldHierarchy1, tabCnt);
            utilErrorComp.putWithTab(OmiMessage.PPUserType.hierarchy2.toString(), labelHierarchy2, textFieldHierarchy2, tabCnt);
            utilErrorComp.putWithTab(OmiMessage.PPUserType.addId.toString(), labelAdditionalID, textFieldAdditionalID, tabCnt);
            if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices))
            {
            	utilErrorComp.putWithTab(OmiMessage.PPUserType.pin.toString(), labelPIN, passwordFieldPIN, tabCnt);
            	// The confirmation field has no PPUserType constant. It is registered under the
            	// literal "pinConfirm", which callers of markErrorComponent must use.
            	utilErrorComp.putWithTab("pinConfirm", labelPINConfirm, passwordFieldPINConfirm, tabCnt);
            }
        }
        // Incremented after registration, so every entry above carries this tab's index and the
        // next tab built gets the following one.
        tabCnt++;
    	}
    	
        return tabGeneral;
    }
    
    /**
     * Built once with the shared handler. Its 60 px width and y=180 match labelPIN's row.
     */
    protected UtilRalvinixPasswordField getPasswordFieldPIN()
    {
    	if(passwordFieldPIN == null)
    	{
    		passwordFieldPIN = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldPIN.setBounds(170, 180, 60, 18);
    	}
    	
    	return passwordFieldPIN;
    }
    
    /**
     * Same as the PIN field, but on the confirmation row at y=210.
     */
    protected UtilRalvinixPasswordField getPasswordFieldPINConfirm()
    {
    	if(passwordFieldPINConfirm == null)
    	{
    		passwordFieldPINConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
    		passwordFieldPINConfirm.setBounds(170, 210, 60, 18);
    	}
    	
    	return passwordFieldPINConfirm;
    }
    
    /**
     * Each field getter creates its control once, with the shared handler and fixed bounds, and
     * returns that same instance afterwards.
     */
    protected GuiUtilTextField getTextFieldName(){
        if(textFieldName == null){
            textFieldName = new GuiUtilTextField(utilChangeHandler);
            textFieldName.setBounds(170, 15, 150, 18);               
        }
        return textFieldName;
    }

    protected GuiUtilTextField getTextFieldNumber(){
        if(textFieldNumber == null){
            textFieldNumber = new GuiUtilTextField(utilChangeHandler);
            // Wider than the neighbouring fields (230 px instead of 150).
            textFieldNumber.setBounds(170, 45, 230, 18);                
        }
        return textFieldNumber;
    }

    protected GuiUtilTextField getTextFieldHierarchy1(){
        if(textFieldHierarchy1 == null){
            textFieldHierarchy1 = new GuiUtilTextField(utilChangeHandler);
            textFieldHierarchy1.setBounds(170, 75, 150, 18);                
        }
        return textFieldHierarchy1;
    }

    protected GuiUtilTextField getTextFieldHierarchy2(){
        if(textFieldHierarchy2 == null){
            textFieldHierarchy2 = new GuiUtilTextField(utilChangeHandler);
            textFieldHierarchy2.setBounds(170, 105, 150, 18);                
        }
        return textFieldHierarchy2;
    }

    protected GuiUtilTextField getTextFieldAdditionalID(){
        if(textFieldAdditionalID == null){
            textFieldAdditionalID = new GuiUtilTextField(utilChangeHandler);
            // Narrow 60 px field on the additional-ID row.
            textFieldAdditionalID.setBounds(170, 135, 60, 18);                 
        }
        return textFieldAdditionalID;
    }

    /**
     * Creates a tab and all of its components to display the data of a PP DECT device
     * 
     * @return tab 2
     */
    protected RalvinixPanel getTabDECT() 
    {
    	// One-time build guard. It also keeps tabCnt from advancing on later calls.
    	if(tabDECT == null){
        /*
         * Create labels for data representation
         */
        labelIPEI = new RalvinixLabel();
        // The IPEI label text is a literal, not a localized string.
        labelIPEI.setText("IPEI");
        labelIPEI.setBounds(30, 15, 91, 16);         
        labelDECTAuthCode = new RalvinixLabel();
        // 48 px high so the html-wrapped auth-code text can span several lines. The next row
        // therefore starts at y=90.
        labelDECTAuthCode.setBounds(30, 45, 140, 48);         
        labelDECTAuthCode.setText("<html>" + UtilLocale.getString("TXT_DECT_AUTHENTICATION_CODE") + "</html>");
        labelEncryption = new RalvinixLabel();
        // The encryption row is placed at y=90, above delete-subscription at y=120, even though it
        // is added later. Under a null layout, add order does not affect position.
        labelEncryption.setBounds(30, 90, 90, 16);         
        labelEncryption.setText(UtilLocale.getString("TXT_ENCRYPTION"));
        labelDelSubscription = new RalvinixLabel();
        labelDelSubscription.setText("<html>" + UtilLocale.getString("TXT_DELETE_SUBSCRIPTION") + "</html>");
        labelDelSubscription.setBounds(30, 120, 91, 37);         

        /*
         * create DECT tab
         */
        tabDECT = new RalvinixPanel();
        tabDECT.setLayout(null);
        // Text fields on this tab start at x=185 and checkboxes at x=180, to the right of the
        // wider auth-code label.
        tabDECT.add(labelIPEI, null);
        tabDECT.add(getTextFieldIPEI(), null);
        tabDECT.add(labelDECTAuthCode, null);
        tabDECT.add(getTextFieldDECTAuthCode(), null);
        tabDECT.add(labelDelSubscription, null);
        tabDECT.add(getCheckBoxDelSubscription(), null);
        tabDECT.add(labelEncryption, null);
        tabDECT.add(getCheckBoxEncryption(), null);
                
        // Only IPEI and auth code are registered, under PPDevType keys. The two checkboxes have no
        // entry, so markErrorComponent cannot select them.
        if(utilErrorComp != null)
        {
        	utilErrorComp.putWithTab(OmiMessage.PPDevType.ipei.toString(), labelIPEI, textFieldIPEI, tabCnt);
        	utilErrorComp.putWithTab(OmiMessage.PPDevType.ac.toString(), labelDECTAuthCode, textFieldDECTAuthCode, tabCnt);
        }
        tabCnt++;
    	}
    	
        return tabDECT;
    }

    /**
     * Built once with the shared handler, 150 px wide on the first row.
     */
    protected GuiUtilTextField getTextFieldIPEI(){
        if(textFieldIPEI == null){
            textFieldIPEI = new GuiUtilTextField(utilChangeHandler);
            textFieldIPEI.setBounds(185, 15, 150, 18);               
        }
        return textFieldIPEI;
    }

    /**
     * 60 px wide on the auth-code row at y=45.
     */
    protected GuiUtilTextField getTextFieldDECTAuthCode(){
        if(textFieldDECTAuthCode == null){
            textFieldDECTAuthCode = new GuiUtilTextField(utilChangeHandler);
            textFieldDECTAuthCode.setBounds(185, 45, 60, 18);                 
        }
        return textFieldDECTAuthCode;
    }

    /**
     * Checkbox getters follow the same once-only pattern with a 20 by 20 box.
     */
    protected UtilRalvinixTristateCheckBox getCheckBoxEncryption(){
        if(checkBoxEncryption == null){
            checkBoxEncryption = new UtilRalvinixTristateCheckBox(utilChangeHandler);
            checkBoxEncryption.setBounds(180, 85, 20, 20);             
        }
        return checkBoxEncryption;
    }

    protected UtilRalvinixTristateCheckBox getCheckBoxDelSubscription(){
        if(checkBoxDelSubscription == null){
            checkBoxDelSubscription = new UtilRalvinixTristateCheckBox(utilChangeHandler);
            checkBoxDelSubscription.setBounds(180, 115, 20, 20);             
        }
        return checkBoxDelSubscription;
    }

    /**
     * Creates a tab and all of its components to display the SIP data of a PP record
     * 
     * @return tab 3
     */
    protected RalvinixPanel getTabSIP() 
    {
    	// One-time build guard for the SIP tab.
    	if(tabSIP == null){
        // The panel is created before the labels here because some rows are added conditionally
        // right after.
        tabSIP = new RalvinixPanel();
        tabSIP.setLayout(null);
        
        labelUserName = new RalvinixLabel();
        labelUserName.setBounds(30, 15, 91, 20);         
        labelUserName.setText( UtilLocale.getString("TXT_USER_NAME") );
        labelPassword = new RalvinixLabel();
        labelPassword.setBounds(30, 45, 91, 20);         
        labelPassword.setText(  UtilLocale.getString("TXT_PASSWORD") );
        labelPasswordConfirm = new RalvinixLabel();
        labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
        // 36 px high so the html-wrapped confirmation text fits on two lines.
        labelPasswordConfirm.setBounds(30, 75, 120, 36);         

        labelVIP = new RalvinixLabel();
        labelVIP.setText(UtilLocale.getString("TXT_VIP"));
        labelVIP.setBounds(30, 120, 140, 36);         
        // The user-name row is added only with HaveSIP. getTextFieldUserName is called only in
        // that case, so textFieldUserName otherwise stays null unless it is created elsewhere.
        if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveSIP))
        {
        	tabSIP.add(labelUserName, null);
        	tabSIP.add(getTextFieldUserName(), null);
        }
        tabSIP.add(labelPassword, null);
        tabSIP.add(getPasswordFieldPassword(), null);
        tabSIP.add(labelPasswordConfirm, null);
        tabSIP.add(getPasswordFieldPasswordConfirm(), null);
        tabSIP.add(labelVIP, null);
        tabSIP.add(getCheckBoxVIP(), null);
        if(utilErrorComp != null)
        {
	        // Repeats the HaveSIP test, so the user-name entry is registered only when its field
	        // was created just above.
	        if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveSIP))
	        	utilErrorComp.putWithTab(OmiMessage.PPUserType.sipAuthId.toString(), labelUserName, textFieldUserName, tabCnt);
	        utilErrorComp.putWithTab(OmiMessage.PPUserType.sipPw.toString(), labelPassword, passwordFieldPassword, tabCnt);
	        // The confirmation field is registered under the literal "sipPwConfirm", as it has no
	        // PPUserType constant.
	        utilErrorComp.putWithTab("sipPwConfirm", labelPasswordConfirm, passwordFieldPasswordConfirm, tabCnt);
        }
        // Advanced even though VIP is not registered, so tabs built later keep indices that match
        // their positions.
        tabCnt++;
    	}
        return tabSIP;
    }

    protected GuiUtilTextField getTextFieldUserName(){
        if(textFieldUserName == null){
            textFieldUserName = new GuiUtilTextField(utilChangeHandler);
            // 400 px wide, the widest field on this tab.
            textFieldUserName.setBounds(185, 15, 400, 18);               
        }
        return textFieldUserName;
    }

    protected UtilRalvinixPasswordField getPasswordFieldPassword() 
    {
		if(passwordFieldPassword == null)
		{
			passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
			// Both password fields are 240 px wide, at y=45 and y=75 beside their labels.
			passwordFieldPassword.setBounds(185, 45, 240, 18);
		}
		return passwordFieldPassword;
	}
    
    protected UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() 
    {
		if(passwordFieldPasswordConfirm == null)
		{
			passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
			passwordFieldPasswordConfirm.setBounds(185, 75, 240, 18);
		}
		return passwordFieldPasswordConfirm;
	}

    /**
     * Built once with the shared handler. It has no error registration.
     */
    protected UtilRalvinixTristateCheckBox getCheckBoxVIP() {
        if(checkBoxVIP == null){
            checkBoxVIP = new UtilRalvinixTristateCheckBox(utilChangeHandler);
            checkBoxVIP.setBounds(180, 120, 20, 20);             
        }
        return checkBoxVIP;
    }
    
    /**
     * Creates a tab and all of its components to display the conference data of a PP record
     * 
     * @return tab 8
     */
    protected RalvinixPanel getTabConference() {
    	// One-time guard. The index this tab registers under is whatever tabCnt holds on the first
    	// call, not a fixed number.
    	if(tabConference == null){
	    	labelConferenceServerType = new RalvinixLabel();
	    	labelConferenceServerType.setBounds(30, 15, 110, 16);
	    	labelConferenceServerType.setText(UtilLocale.getString("TXT_SERVER_TYPE"));
	    	
	    	labelConferenceServerURI = new RalvinixLabel();
	    	labelConferenceServerURI.setBounds(30, 45, 110, 16);
	    	labelConferenceServerURI.setText(UtilLocale.getString("TXT_URI"));
	    	
	    	tabConference = new RalvinixPanel();
	    	tabConference.setLayout(null);
	    	tabConference.add(labelConferenceServerType, null);
	    	tabConference.add(getComboBoxConferenceServerType(), null);
	    	tabConference.add(labelConferenceServerURI, null);
	    	tabConference.add(getTextFieldConferenceServerURI(), null);
	    	// Only the URI field is registered. The server-type combo has no entry.
	    	if(utilErrorComp != null)
	    		utilErrorComp.putWithTab(OmiMessage.PPUserType.conferenceServerURI.toString(), labelConferenceServerURI, textFieldConferenceServerURI, tabCnt);
	    	tabCnt++;
    	}
    	return tabConference;
	}

    protected UtilRalvinixComboBox getComboBoxConferenceServerType() {
		if(comboBoxConferenceServerType == null){
			comboBoxConferenceServerType = new UtilRalvinixComboBox(utilChangeHandler);
			// Controls on this tab start at x=150, right after the 110 px labels.
			comboBoxConferenceServerType.setBounds(150, 15, 100, 20);             
		}
		return comboBoxConferenceServerType;
	}
    
    /**
     * Private, unlike the other getters, so subclasses reach this field only through the protected
     * textFieldConferenceServerURI field.
     */
    private GuiUtilTextField getTextFieldConferenceServerURI() {
    	if(textFieldConferenceServerURI == null){
    		textFieldConferenceServerURI = new GuiUtilTextField(utilChangeHandler);
        	textFieldConferenceServerURI.setBounds(150, 45, 400, 18);               
    	}
    	return textFieldConferenceServerURI;
	}
    
    /**
     * Creates a tab and all of its components to display the messaging permissions of a PP record
     * 
     * @return tab 4
     */
    protected RalvinixPanel getTabMessaging() {
		
    	// One-time build guard for the messaging tab.
    	if(tabMessaging == null){
	    	labelSendingMessagesPermission = new RalvinixLabel();
	    	// The three permission labels are html-wrapped and 31 px high for two lines, placed 45
	    	// px apart at y = 15, 60 and 105.
	    	labelSendingMessagesPermission.setText("<html>" + UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION") + "</html>");
	    	labelSendingMessagesPermission.setBounds(30, 15, 160, 31);
	    	labelMessagingLicenseRequired = new RalvinixLabel();
	    	labelMessagingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
	    	// The license note sits at x=245, just right of the checkbox at x=205 (205 plus 20 px
	    	// width).
	    	labelMessagingLicenseRequired.setBounds(245, 15, 160, 16);
	    	labelSendingVcardsPermission = new RalvinixLabel();
	    	labelSendingVcardsPermission.setText("<html>" + UtilLocale.getString("TXT_SENDING_VCARDS_PERMISSION") + "</html>");
	    	labelSendingVcardsPermission.setBounds(30, 60, 160, 31);
	    	labelReceivingVcardsPermission = new RalvinixLabel();
	    	labelReceivingVcardsPermission.setText("<html>" + UtilLocale.getString("TXT_RECEIVING_VCARDS_PERMISSION") + "</html>");
	    	labelReceivingVcardsPermission.setBounds(30, 105, 160, 31);

	    	tabMessaging = new RalvinixPanel();
	    	tabMessaging.setLayout(null);
	    	tabMessaging.add(labelSendingMessagesPermission, null);
	    	tabMessaging.add(getCheckBoxSendingMessagesPermission(), null);
	    	tabMessaging.add(labelMessagingLicenseRequired, null);
	    	tabMessaging.add(labelSendingVcardsPermission, null);
	    	tabMessaging.add(getCheckBoxSendingVcardsPermission(), null);
	    	tabMessaging.add(labelReceivingVcardsPermission, null);
	    	tabMessaging.add(getCheckBoxReceivingVcardsPermission(), null);
	    	// Only the sending-vCards permission is registered. The other two checkboxes have no
	    	// entry.
	    	if(utilErrorComp != null)
	    		utilErrorComp.putWithTab(OmiMessage.PPUserType.sendVcardRight.toString(), 
	    				labelSendingVcardsPermission, checkBoxSendingVcardsPermission, tabCnt);
	    	tabCnt++;
    	}
		return tabMessaging;
	}

	protected UtilRalvinixTristateCheckBox getCheckBoxSendingMessagesPermission() {
		if(checkBoxSendingMessagesPermission == null){
			// Built with the no-argument constructor, so unlike the other controls this checkbox
			// is not given utilChangeHandler.
			checkBoxSendingMessagesPermission = new UtilRalvinixTristateCheckBox();
			checkBoxSendingMessagesPermission.setBounds(205, 10, 20, 20);             
		}
		return checkBoxSendingMessagesPermission;
	}
	
	protected UtilRalvinixTristateCheckBox getCheckBoxSendingVcardsPermission() {
		if(checkBoxSendingVcardsPermission == null){
			checkBoxSendingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxSendingVcardsPermission.setBounds(205, 55, 20, 20);  
			// String.format fills the localized TXT_REQUIRES_*_TO_BE_SET template with the
			// localized sending-messages text. A template with more than one format specifier
			// would make String.format throw MissingFormatArgumentException.
			checkBoxSendingVcardsPermission.setToolTipText(String.format(UtilLocale.getString("TXT_REQUIRES_*_TO_BE_SET"), UtilLocale.getString("TXT_SENDING_MESSAGES_PERMISSION")));
		}
		return checkBoxSendingVcardsPermission;
	}
	
	protected UtilRalvinixTristateCheckBox getCheckBoxReceivingVcardsPermission() {
		if(checkBoxReceivingVcardsPermission == null){
			checkBoxReceivingVcardsPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxReceivingVcardsPermission.setBounds(205, 100, 20, 20);             
		}
		return checkBoxReceivingVcardsPermission;
	}
	
	/**
     * Creates a tab and all of its components to display the locating data of a PP record
     * 
     * @return tab 5
     */
	protected RalvinixPanel getTabLocating() 
	{
		// One-time build guard for the locating tab.
		if(tabLocating == null){
			labelLocatingPermission = new RalvinixLabel();
			labelLocatingPermission.setText("<html>" + UtilLocale.getString("TXT_LOCATING_PERMISSION") + "</html>");
			// Rows follow a 30 px grid from y=15. The labels are 180 px wide, so checkboxes start
			// at x=220.
			labelLocatingPermission.setBounds(30, 15, 180, 31);
			labelLocatingRequired = new RalvinixLabel();
			labelLocatingRequired.setText(UtilLocale.getString("TXT_OM_LOCATING_REQUIRED"));
			labelLocatingRequired.setBounds(245, 15, 180, 16);
			labelTracking = new RalvinixLabel();
			labelTracking.setText(UtilLocale.getString("TXT_TRACKING"));
			labelTracking.setBounds(30, 45, 180, 16);
			labelDECTLocatable = new RalvinixLabel();
			labelDECTLocatable.setText(UtilLocale.getString("TXT_DECT_LOCATABLE"));
			labelDECTLocatable.setBounds(30, 75, 180, 16);
			labelDECTLocatingLicenseRequired = new RalvinixLabel();
			labelDECTLocatingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
			labelDECTLocatingLicenseRequired.setBounds(245, 75, 160, 16);
			// All Bluetooth labels, including sensitivity, are created only when HaveBluetooth is
			// set.
			if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
			{
				labelBTLocatable = new RalvinixLabel();
				labelBTLocatable.setText(UtilLocale.getString("TXT_BLUETOOTH_LOCATABLE"));
				labelBTLocatable.setBounds(30, 105, 180, 16);
				labelBTLocatingLicenseRequired = new RalvinixLabel();
				labelBTLocatingLicenseRequired.setText(UtilLocale.getString("TXT_LICENSE_REQUIRED"));
				labelBTLocatingLicenseRequired.setBounds(245, 105, 160, 16);
				labelBTSensitivity = new RalvinixLabel();
				labelBTSensitivity.setBounds(30, 135, 180, 16);         
				labelBTSensitivity.setText(UtilLocale.getString("TXT_BLUETOOTH_SENSITIVITY"));
			}
				
			tabLocating = new RalvinixPanel();
			tabLocating.setLayout(null);
			tabLocating.add(labelLocatingPermission, null);
			tabLocating.add(getCheckBoxLocatingPermission(), null);
			tabLocating.add(labelLocatingRequired, null);
			tabLocating.add(labelTracking, null);
			tabLocating.add(getCheckBoxTracking(), null);
			tabLocating.add(labelDECTLocatable, null);
			tabLocating.add(getCheckBoxDECTLocatable(), null);
			tabLocating.add(labelDECTLocatingLicenseRequired, null);
			// Same test as at creation, so the Bluetooth labels are non-null here, and the
			// Bluetooth checkbox and combo are created only in this case.
			if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
			{
				tabLocating.add(labelBTLocatable, null);
				tabLocating.add(getCheckBoxBTLocatable(), null);
				tabLocating.add(labelBTLocatingLicenseRequired, null);
				tabLocating.add(labelBTSensitivity, null);
				tabLocating.add(getComboBoxBTSensitivity(), null);
			}
				
			// Locating permission and DECT locatable are always registered, Bluetooth locatable
			// only with HaveBluetooth. Tracking and sensitivity have no entries.
			if(utilErrorComp != null){
				utilErrorComp.putWithTab(OmiMessage.PPUserType.locRight.toString(), 
						labelLocatingPermission, checkBoxLocatingPermission, tabCnt);
				utilErrorComp.putWithTab(OmiMessage.PPUserType.locatable.toString(), 
						labelDECTLocatable, checkBoxDECTLocatable, tabCnt);
				if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveBluetooth))
					utilErrorComp.putWithTab(OmiMessage.PPUserType.BTlocatable.toString(), 
							labelBTLocatable, checkBoxBTLocatable, tabCnt);
			}
			tabCnt++;
		}
		return tabLocating;
	}

	/**
	 * Built once with the shared handler at x=220. The 20 px box ends at 240, leaving the license
	 * note at x=245 clear.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxLocatingPermission() {
		if(checkBoxLocatingPermission == null){
			checkBoxLocatingPermission = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxLocatingPermission.setBounds(220, 10, 20, 20);             
		}
		return checkBoxLocatingPermission;
	}

	/**
	 * Built once with the shared handler, at y=40 on the tracking row.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxTracking() 
	{
		if(checkBoxTracking == null){
			checkBoxTracking = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxTracking.setBounds(220, 40, 20, 20);           
		}
		return checkBoxTracking;
	}
	
	/**
	 * Built once with the shared handler, at y=70 on the DECT-locatable row.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxDECTLocatable() 
	{
		if(checkBoxDECTLocatable == null){
			checkBoxDECTLocatable = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxDECTLocatable.setBounds(220, 70, 20, 20);           
		}
		return checkBoxDECTLocatable;
	}
	
	/**
	 * Reached only through the HaveBluetooth branch of getTabLocating, or by a direct call.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxBTLocatable() {
		if(checkBoxBTLocatable == null){
			checkBoxBTLocatable = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxBTLocatable.setBounds(220, 100, 20, 20);             
		}
		return checkBoxBTLocatable;
	}
	
	protected UtilRalvinixComboBox getComboBoxBTSensitivity() 
	{
		// The sensitivity combo is built once and placed at x=225, slightly right of the
		// checkboxes.
		if(comboBoxBTSensitivity == null){
			comboBoxBTSensitivity = new UtilRalvinixComboBox(utilChangeHandler);
			comboBoxBTSensitivity.setBounds(225, 130, 100, 20);   
		}
		return comboBoxBTSensitivity;
	}	
	
	/**
     * Creates a tab and all of its components to display the additional services of a PP record
     * 
     * @return tab 6
     */
    protected RalvinixPanel getTabAdditionalServices() 
    {
    	// One-time build guard. The panel is created first because several rows depend on
    	// preferences.
    	if(tabAdditionalServices == null){
	    	tabAdditionalServices = new RalvinixPanel();
	    	tabAdditionalServices.setLayout(null);
	    	labelSOSNumber = new RalvinixLabel();
	    	labelSOSNumber.setBounds(30, 15, 140, 16);
	    	labelSOSNumber.setText(UtilLocale.getString("TXT_SOS_NUMBER"));
	    	labelManDownNumber = new RalvinixLabel();
	    	// 31 px high so the html-wrapped man-down text spans two lines. The next row starts at
	    	// y=90.
	    	labelManDownNumber.setBounds(30, 45, 140, 31);
	    	labelManDownNumber.setText("<html>" + UtilLocale.getString("TXT_MAN_DOWN_NUMBER")+"</html>");
	    	// Each optional row checks its own preference flag and keeps a fixed y (90, 135, 165).
	    	// A disabled row leaves a gap rather than moving the rows below it up.
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveVoiceMailNumber))
	    	{
	    		labelVoiceMailNumber = new RalvinixLabel();
	    		labelVoiceMailNumber.setBounds(30, 90, 140, 31);
	    		labelVoiceMailNumber.setText("<html>" +  UtilLocale.getString("TXT_VOICE_MAIL_NUMBER") + "</html>");
	    	}
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices))
	    	{
	    		labelKeepPersonalDirectory = new RalvinixLabel();
	    		labelKeepPersonalDirectory.setBounds(30, 135, 140, 31);
	    		labelKeepPersonalDirectory.setText("<html>" +  UtilLocale.getString("TXT_KEEP_PERSONAL_DIRECTORY") + "</html>");
	    	}
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveExternalUserData))
	    	{
	    		labelExternal = new RalvinixLabel();
	    		labelExternal.setBounds(30, 165, 140, 16);
	    		labelExternal.setText(UtilLocale.getString("TXT_EXTERNAL_20"));
	    	}

	    	tabAdditionalServices.add(labelSOSNumber, null);
	    	tabAdditionalServices.add(getTextFieldSOSNumber(), null);
	    	tabAdditionalServices.add(labelManDownNumber, null);
	    	tabAdditionalServices.add(getTextFieldManDownNumber(), null);
	    	// The same flags are read again when adding, so each label and control is added only
	    	// in the case where it was created above.
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveVoiceMailNumber))
	    	{
	    		tabAdditionalServices.add(labelVoiceMailNumber, null);
	    		tabAdditionalServices.add(getTextFieldVoiceMailNumber(), null);
	    	}
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveUnboundDevices))
	    	{
	    		tabAdditionalServices.add(labelKeepPersonalDirectory, null);
	    		tabAdditionalServices.add(getCheckBoxKeepPersonalDirectory(), null);
	    	}
	    	if(UtilPreferences.getOpenRespBooleanAttrib(OpenRespBooleanTypeEnum.HaveExternalUserData))
	    	{
	    		tabAdditionalServices.add(labelExternal, null);
	    		tabAdditionalServices.add(getCheckBoxExternal(), null);
	    	}
	    	
	    	// Registers four keys for this tab. The keep-personal-directory checkbox has no entry.
	    	if(utilErrorComp != null){
		    		utilErrorComp.putWithTab(OmiMessage.PPUserType.sosNum.toString(), labelSOSNumber, textFieldSOSNumber, tabCnt);
		    		utilErrorComp.putWithTab(OmiMessage.PPUserType.manDownNum.toString(), labelManDownNumber, textFieldManDownNumber, tabCnt);
		    		utilErrorComp.putWithTab(OmiMessage.PPUserType.voiceboxNum.toString(), labelVoiceMailNumber, textFieldVoiceMailNumber, tabCnt);
		    		utilErrorComp.putWithTab(OmiMessage.PPUserType.external.toString(), labelExternal, checkBoxExternal, tabCnt);
	    		}
	    	// Advanced once per build, like the other tabs.
	    	tabCnt++;
    	}
		return tabAdditionalServices;
	}

	/**
	 * Emergency and man-down number fields are built once, 230 px wide at x=185.
	 */
	protected GuiUtilTextField getTextFieldSOSNumber() 
	{
		if(textFieldSOSNumber == null){
			textFieldSOSNumber = new GuiUtilTextField(utilChangeHandler);
			textFieldSOSNumber.setBounds(185, 15, 230, 18);               
		}
		return textFieldSOSNumber; 
	}
	
	protected GuiUtilTextField getTextFieldManDownNumber() 
	{
		if(textFieldManDownNumber == null){
			textFieldManDownNumber = new GuiUtilTextField(utilChangeHandler);
			textFieldManDownNumber.setBounds(185, 45, 230, 18);               
		}
		return textFieldManDownNumber; 
	}
	
	/**
	 * Built only through the HaveVoiceMailNumber branch of the tab builder, or by a direct call.
	 */
	protected GuiUtilTextField getTextFieldVoiceMailNumber() 
	{
		if(textFieldVoiceMailNumber == null){
			textFieldVoiceMailNumber = new GuiUtilTextField(utilChangeHandler);
			textFieldVoiceMailNumber.setBounds(185, 90, 230, 18);               
		}
		return textFieldVoiceMailNumber; 
	}
	
	/**
	 * Built once with the shared handler, on the row at y=135.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxKeepPersonalDirectory() 
	{
		if(checkBoxKeepPersonalDirectory == null){
			checkBoxKeepPersonalDirectory = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxKeepPersonalDirectory.setBounds(180, 135, 20, 20); 
		}
		return checkBoxKeepPersonalDirectory;
	}
	
	/**
	 * Built once with the shared handler, on the row at y=165.
	 */
	protected UtilRalvinixTristateCheckBox getCheckBoxExternal() 
	{
		if(checkBoxExternal == null){
			checkBoxExternal = new UtilRalvinixTristateCheckBox(utilChangeHandler);
			checkBoxExternal.setBounds(180, 165, 20, 20); 
		}
		return checkBoxExternal;
	}
	
	/**
     * Creates a tab and all of its components</br> 
     * To edit the monitoring mode
     * 
     * @return tab 7
     */
    protected RalvinixPanel getTabUserMonitoring() 
    {
    	// Registers nothing but still increments tabCnt, so tabs built after it keep indices that
    	// match their pane positions.
    	if(tabUserMonitoring == null){
    		labelMonitoringMode = new RalvinixLabel();
    		labelMonitoringMode.setText(UtilLocale.getString("TXT_MONITORING_MODE"));
    		labelMonitoringMode.setBounds(30, 15, 160, 16);
	    	tabUserMonitoring = new RalvinixPanel();
	    	tabUserMonitoring.setLayout(null);
	    	tabUserMonitoring.add(labelMonitoringMode, null);
	    	tabUserMonitoring.add(getComboBoxMonitoringMode(), null);
	    	tabCnt++;
    	}
		return tabUserMonitoring;
	}
    
    protected UtilRalvinixComboBox getComboBoxMonitoringMode()
    {
    	if(comboBoxMonitoringMode == null){
    		comboBoxMonitoringMode = new UtilRalvinixComboBox(utilChangeHandler);
    		// Built once with the shared handler, 100 px wide at x=205.
    		comboBoxMonitoringMode.setBounds(205, 10, 100, 20);             
	    }
	    return comboBoxMonitoringMode;
    }
    
    protected void setDefaultTab()
    {
        // Needs tabbedPanePpDetail, which exists only after initialize has run; before that this
        // throws NullPointerException.
        tabbedPanePpDetail.setFirstTab();
    }

    /**
     * Looks up the control registered for the key. If there is one, it selects the tab index
     * stored at registration and then marks the control through UtilErrorHandling. With no
     * registry, or when getField finds no control, nothing changes. Example: if the general tab
     * was built first, "pinConfirm" selects index 0.
     */
    protected void markErrorComponent(String field){
        if (utilErrorComp != null){
            JComponent comp = utilErrorComp.getField(field);
            if (comp != null)
            {
                // The tab is switched first so the marked control is on the visible tab.
                tabbedPanePpDetail.setSelectedIndex(utilErrorComp.getTab(field));
                UtilErrorHandling.markComponent(comp);
            }
        }
    }
    
    /**
     * Delegates to the registry for the label text of a field key. Returns null when the key is
     * null or no registry is set.
     */
    protected String getErrorLabelText(String field){
        if (field != null && utilErrorComp != null)
            return utilErrorComp.getLabelText(field);
        return null;
    }
}
