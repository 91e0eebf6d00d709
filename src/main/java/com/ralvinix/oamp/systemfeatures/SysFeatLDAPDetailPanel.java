package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixComboBox;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.LDAPDataHandler;
import com.ralvinix.omilib.LDAPDataHandler.LDAPRecord;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Detail panel for the LDAP settings of the system features dialog box.
 */
public class SysFeatLDAPDetailPanel extends RalvinixPanel {
   /*---------------------------------------------------------------------------------------*/
   /* Type definitions                                                                      */
   /*---------------------------------------------------------------------------------------*/
   private enum ActionModeEnum {CREATE, CHANGE};

   /*---------------------------------------------------------------------------------------*/
   /* Version                                                                               */
   /*---------------------------------------------------------------------------------------*/
   /** Serial version UID. */
   private static final long serialVersionUID = 1L;

   /*---------------------------------------------------------------------------------------*/
   /* Member fields                                                                         */
   /*---------------------------------------------------------------------------------------*/
   private GuiNavPanelTypeEnum   guiNavPanelType = null;

   /** Reference on the status bar. */
   private GuiStatusBar guiStatusBar = null;
   /** Reference on the panel with all LDAP rows. */
   private SysFeatLDAPMainPanel ldapMainPanel = null;
   /** Utility class for handling changes. */
   private UtilChangeHandler    utilChangeHandler = null;
   /** Utility class for the error handling. */
   private UtilErrorComp        utilErrorComp = null;
   /** Index of currently selected LDAP record. */
   private int                  selectedLDAPRecord = -1;
   /** Action mode. */
   private ActionModeEnum       actionMode;

   /** Panel with the buttons for the LDAP detail panel. */
   private RalvinixPanel       panelButtonBar    = null;
   /** Panel with tabbed pane for the LDAP detail panel. */
   private RalvinixPanel       panelLDAPDetail   = null;
   /** Tabbed pane for the LDAP detail panel. */
   private RalvinixTabbedPane  tabbedPaneLDAPDetail = null;
   /** Header bar for the LDAP detail panel. */
   private RalvinixHeaderBar   headerBarLDAP     = null;
   /** Label for the title of the LDAP detail panel. */
   private RalvinixLabel       labelLDAPRecord   = null;
   /** Button OK for the LDAP detail panel. */
   private RalvinixButton      buttonOK          = null;
   /** Button cancel for the LDAP detail panel. */
   private RalvinixButton      buttonCancel      = null;
   /** Tab general for the LDAP detail panel. */
   private RalvinixPanel       tabGeneral        = null;
   /** Tab server for the LDAP detail panel. */
   private RalvinixPanel       tabServer         = null;
   /** Label active for the general tab. */
   private RalvinixLabel       labelActive       = null;
   /** CheckBox for active for the general tab. */
   private UtilRalvinixCheckBox checkBoxActive  = null;   
   /** Label order for the general tab. */
   private RalvinixLabel       labelOrder       = null;
   /** ComboBox for order for the general tab. */
   private UtilRalvinixComboBox comboBoxOrder   = null;
   /** Label name for the general tab. */
   private RalvinixLabel       labelName         = null;
   /** TextField for name for the general tab. */
   private UtilRalvinixTextField textFieldName   = null;
   /** Label for search base for the general tab. */
   private RalvinixLabel        labelSearchBase = null;
   /** TextField for search base for the general tab. */
   private UtilRalvinixTextField textFieldSearchBase = null;
   /** Label for search type for the general tab. */
   private RalvinixLabel        labelSearchType  = null;
   /** ComboBox for search type for the general tab. */
   private UtilRalvinixComboBox comboBoxSearchType = null;
   /** Label for display type for the general tab. */
   private RalvinixLabel        labelDisplayType   = null;
   /** ComboBox for display type for the general tab. */
   private UtilRalvinixComboBox comboBoxDisplayType = null;
   /** Label for server for the server tab. */
   private RalvinixLabel        labelServer   = null;
   /** TextField for server for the server tab. */
   private UtilRalvinixTextField textFieldServer = null;
   /** Label for port for the server tab. */
   private RalvinixLabel        labelPort   = null;
   /** TextField for port for the server tab. */
   private UtilRalvinixTextField textFieldPort = null;
   /** Label for user name for the server tab. */
   private RalvinixLabel        labelUserName     = null;
   /** TextField for user name for the server tab. */
   private UtilRalvinixTextField textFieldUserName = null;
   /** Label for password for the server tab. */
   private RalvinixLabel            labelPassword = null;
   /** PasswordField for password for the server tab. */
   private UtilRalvinixPasswordField passwordFieldPassword = null;
   /** Label for password confirmation for the server tab. */
   private RalvinixLabel            labelPasswordConfirm = null;
   /** PasswordField for password confirmation for the server tab. */
   private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;
   /** Label for server search timeout for the server tab. */
   private RalvinixLabel        labelTimeout     = null;
   /** Label for server search timeout unit for the server tab. */
   private RalvinixLabel        labelUnitSecond  = null;
   /** TextField for server search timeout for the server tab. */
   private UtilRalvinixTextField textFieldTimeout = null;

   /** Data structure for this LDAP record. */
   private LDAPDataHandler.LDAPRecord ldapRecord;

   /** Dummy string for the password. */
   private String    dummyPassword = "1234567";

   /** Index for the general tab. */
   private static final int      TAB_GENERAL = 0;
   /** Index for the server tab. */
   private static final int      TAB_SERVER  = 1;
   
   /*---------------------------------------------------------------------------------------*/
   /* Constructors                                                                          */
   /*---------------------------------------------------------------------------------------*/
   /**
    * Constructor without status bar.
    * 
    * @param   guiNavPanelTypeReference  Indicates the configuration environment.
    */
   public SysFeatLDAPDetailPanel (final GuiNavPanelTypeEnum guiNavPanelTypeReference) {
      // Without a status bar, invalid input in getLDAPRecordDetailData only makes it return null.
      // No message is shown and no field is marked.
      super ();

      // The environment must be stored before initialize, because it decides whether the OK
      // button, change handling and error mapping are built, or whether both tabs are made
      // read-only.
      guiNavPanelType = guiNavPanelTypeReference;
      initialize ();
   } // SysFeatLDAPDetailPanel

   /**
    * Constructor
    * 
    * @param    guiNavPanelTypeReference   Indicates the configuration environment.
    * @param    guiStatusBarReference      Reference on the status bar.
    */
   public SysFeatLDAPDetailPanel (final GuiNavPanelTypeEnum guiNavPanelTypeReference,
                                     final GuiStatusBar         guiStatusBarReference) {
      super ();

      // The environment must be stored before initialize, because initialize reads it to choose
      // between editable and read-only controls.
      guiNavPanelType = guiNavPanelTypeReference;
      guiStatusBar = guiStatusBarReference;
      initialize ();
   } // SysFeatLDAPDetailPanel

   /*---------------------------------------------------------------------------------------*/
   /* Internal methods                                                                      */
   /*---------------------------------------------------------------------------------------*/
   /**
    * Initialize the user interface.
    */
   private void initialize () {
      // set properties of main panel
      this.setPreferredSize (UtilParams.LDAPDetailPanel.dimensionPanel);
      this.setLayout (new BorderLayout ());
      this.setBorder (BorderFactory.createLineBorder (RalvinixCommon.RalvinixColorBorderDetailPanel));

      // create utility class for error component handling
      utilErrorComp = new UtilErrorComp ();

      // create utility class for handling changes
      if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG ) {
         // utility class for change handling and error handling
         utilChangeHandler = new UtilChangeHandler (getButtonOK (), getButtonCancel (), false);
      } // if

      // set panels
      this.add (getHeaderBarLDAP (), BorderLayout.NORTH);
      // The panels are built after the change handler exists. Every field receives
      // utilChangeHandler when it is created, so building them first would tie them to null even
      // in the configuration environment.
      this.add (getPanelLDAPDetail (), BorderLayout.CENTER);
   } // initialize

   /**
    * Create header bar for the LDAP detail panel.
    * 
    * @return - Header bar for the LDAP detail panel.
    */
   private RalvinixHeaderBar getHeaderBarLDAP () {
      // Built only once. The title text is replaced later by setLDAPRecordDetailData.
      if ( headerBarLDAP == null ) {
         // label for the title
         labelLDAPRecord = new RalvinixLabel ();
         labelLDAPRecord.setText (UtilLocale.getString ("TXT_LDAP_ENTRY"));
         labelLDAPRecord.setFont (RalvinixCommon.RalvinixFontHeader);
         
         // header bar
         headerBarLDAP = new RalvinixHeaderBar ();
         headerBarLDAP.setPreferredSize (UtilParams.DetailPanel.dimensionHeaderBar);
         headerBarLDAP.add (labelLDAPRecord);
      } // if

      return headerBarLDAP;
   } // getHeaderBarLDAP

   /**
    * Create LDAP detail panel.
    * 
    * @return - Panel with tabbed pane and button bar.
    */
   private RalvinixPanel getPanelLDAPDetail () {
      if ( panelLDAPDetail == null ) {
         // general panel for LDAP detail panel
         panelLDAPDetail = new RalvinixPanel ();
         panelLDAPDetail.setLayout (new BoxLayout (panelLDAPDetail, BoxLayout.Y_AXIS));
         
         // add tabbed pane and button bar
         panelLDAPDetail.add (getTabbedPaneLDAPDetail ());
         panelLDAPDetail.add (getPanelButtonBar ());
      } // if
      
      return panelLDAPDetail;
   } // getPanelLDAPDetail

   /**
    * Create tabbed pane for the LDAP detail panel.
    * 
    * @return - Tabbed pane for the LDAP detail panel.
    */
   private RalvinixTabbedPane getTabbedPaneLDAPDetail () {
      if ( tabbedPaneLDAPDetail == null ) {
         tabbedPaneLDAPDetail = new RalvinixTabbedPane ();
         tabbedPaneLDAPDetail.setPreferredSize (UtilParams.LDAPDetailPanel.dimensionTabbedPane);
         tabbedPaneLDAPDetail.setMaximumSize (UtilParams.LDAPDetailPanel.dimensionTabbedPane);
         tabbedPaneLDAPDetail.setAlignmentX (Component.LEFT_ALIGNMENT);
         // The tabs are added in the order TAB_GENERAL (0), then TAB_SERVER (1).
         // markErrorComponent selects tabs by these indices, so the order of these two lines must
         // match the constants.
         tabbedPaneLDAPDetail.addTab (UtilLocale.getString ("TXT_GENERAL"), null, getTabGeneral (), null);
         tabbedPaneLDAPDetail.addTab (UtilLocale.getString ("TXT_SERVER"), null, getTabServer (), null);
      } // if

      return tabbedPaneLDAPDetail;
   } // getTabbedPaneLDAPDetail

   /**
    * Create panel buttons.
    * 
    * @return - Panel with the buttons.
    */
   private RalvinixPanel getPanelButtonBar () {
      if ( panelButtonBar == null ) {
         panelButtonBar = new RalvinixPanel ();
         // With a null layout, each child is placed only by its own setBounds rectangle.
         panelButtonBar.setLayout (null);
         panelButtonBar.setPreferredSize (UtilParams.LDAPDetailPanel.dimensionButtonBar);
         panelButtonBar.setMaximumSize (UtilParams.LDAPDetailPanel.dimensionButtonBar);
         panelButtonBar.setAlignmentX (Component.LEFT_ALIGNMENT);

         // OK button only neccessary in configuration environment
         if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG )
            panelButtonBar.add (getButtonOK (), null);

         // add cancel button
         panelButtonBar.add (getButtonCancel (), null);
      } // if

      return panelButtonBar;
   } // getPanelButtonBar

   /**
    * Create CheckBox active.
    * 
    * @return   CheckBox active.
    */
   private UtilRalvinixCheckBox getCheckBoxActive () {
      if ( checkBoxActive == null ) {
         // utilChangeHandler is null outside the configuration environment, so the field is then
         // created without change tracking.
         checkBoxActive = new UtilRalvinixCheckBox (utilChangeHandler);
         checkBoxActive.setBounds (new Rectangle (190, 15, 20, 20));
      } // if

      return checkBoxActive;
   } // getCheckBoxActive

   /**
    * Create ComboBox order.
    * 
    * @return   ComboBox order.
    */
   private UtilRalvinixComboBox getComboBoxOrder () {
      if ( comboBoxOrder == null ) {
         comboBoxOrder = new UtilRalvinixComboBox (utilChangeHandler);
         comboBoxOrder.setBounds (new Rectangle (195, 45, 50, 20));
         // The items are the strings "1" to "5", so the selected index is always the order minus
         // one. For example, order 3 is index 2.
         for ( int i = 1; i <= 5; i ++ ) {
            comboBoxOrder.addItem (Integer.toString (i));
         } // for
         // The listener is switched on only after the items are added, so filling the list does
         // not go through it.
         comboBoxOrder.activateActionListener ();
      } // if

      return comboBoxOrder;
   } // getComboBoxOrder

   /**
    * Create TextField name.
    * 
    * @return   TextField name.
    */
   private UtilRalvinixTextField getTextFieldName () {
      if ( textFieldName == null ) {
         textFieldName = new UtilRalvinixTextField (utilChangeHandler);
         textFieldName.setBounds (new Rectangle (195, 75, 150, 18));
      } // if

      return textFieldName;
   } // getTextFieldName

   /**
    * Create TextField search base.
    * 
    * @return   TextField search base.
    */
   private UtilRalvinixTextField getTextFieldSearchBase () {
      if ( textFieldSearchBase == null ) {
         textFieldSearchBase = new UtilRalvinixTextField (utilChangeHandler);
         textFieldSearchBase.setBounds (new Rectangle (195, 105, 250, 18));
      } // if

      return textFieldSearchBase;
   } // getTextFieldSearchBase

   /**
    * Create ComboBox search type.
    * 
    * @return   ComboBox search type.
    */
   private UtilRalvinixComboBox getComboBoxSearchType () {
      if ( comboBoxSearchType == null ) {
         comboBoxSearchType = new UtilRalvinixComboBox (utilChangeHandler);
         comboBoxSearchType.setBounds (new Rectangle (195, 135, 170, 20));
         comboBoxSearchType.addItem (UtilLocale.getString ("TXT_SURNAME"));
         comboBoxSearchType.addItem (UtilLocale.getString ("TXT_GIVEN_NAME"));
         // Index 0 stands for SN and index 1 for GN. getLDAPRecordDetailData and
         // setLDAPRecordDetailData depend on this item order.
         comboBoxSearchType.activateActionListener ();
      } // if

      return comboBoxSearchType;
   } // getComboBoxSearchType

   /**
    * Create ComboBox display type.
    * 
    * @return   ComboBox display type.
    */
   private UtilRalvinixComboBox getComboBoxDisplayType () {
      if ( comboBoxDisplayType == null ) {
         comboBoxDisplayType = new UtilRalvinixComboBox (utilChangeHandler);
         comboBoxDisplayType.setBounds (new Rectangle (195, 165, 170, 20));
         comboBoxDisplayType.addItem (UtilLocale.getString ("TXT_SURNAME_GIVEN_NAME"));
         comboBoxDisplayType.addItem (UtilLocale.getString ("TXT_GIVEN_NAME_AND_SURNAME"));
         // Index 0 stands for SN_GN and index 1 for CN. Both data methods depend on this item
         // order.
         comboBoxDisplayType.activateActionListener ();
      } // if

      return comboBoxDisplayType;
   } // getComboBoxDisplayType

   /**
    * Create TextField server.
    * 
    * @return   TextField server.
    */
   private UtilRalvinixTextField getTextFieldServer () {
      if ( textFieldServer == null ) {
         textFieldServer = new UtilRalvinixTextField (utilChangeHandler);
         textFieldServer.setBounds (new Rectangle (195, 15, 150, 18));
      } // if

      return textFieldServer;
   } // getTextFieldServer

   /**
    * Create TextField port.
    * 
    * @return   TextField port.
    */
   private UtilRalvinixTextField getTextFieldPort () {
      if ( textFieldPort == null ) {
         textFieldPort = new UtilRalvinixTextField (utilChangeHandler);
         textFieldPort.setBounds (new Rectangle (195, 45, 60, 18));
      } // if

      return textFieldPort;
   } // getTextFieldPort

   /**
    * Create TextField user name.
    * 
    * @return   TextField user name.
    */
   private UtilRalvinixTextField getTextFieldUserName () {
      if ( textFieldUserName == null ) {
         textFieldUserName = new UtilRalvinixTextField (utilChangeHandler);
         textFieldUserName.setBounds (new Rectangle (195, 75, 150, 18));
      } // if

      return textFieldUserName;
   } // getTextFieldUserName

   /**
    * Create PasswordField password.
    * 
    * @return   PasswordField password.
    */
   private UtilRalvinixPasswordField getPasswordFieldPassword () {
      if ( passwordFieldPassword == null ) {
         passwordFieldPassword = new UtilRalvinixPasswordField (utilChangeHandler);
         passwordFieldPassword.setBounds (new Rectangle (195, 105, 150, 18));
      } // if

      return passwordFieldPassword;
   } // getPasswordFieldPassword

   /**
    * Create PasswordField password confirmation.
    * 
    * @return   PasswordField password confirmation.
    */
   private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm () {
      if ( passwordFieldPasswordConfirm == null ) {
         passwordFieldPasswordConfirm = new UtilRalvinixPasswordField (utilChangeHandler);
         passwordFieldPasswordConfirm.setBounds (new Rectangle (195, 135, 150, 18));
      } // if

      return passwordFieldPasswordConfirm;
   } // getPasswordFieldPasswordConfirm

   /**
    * Create TextField timeout.
    * 
    * @return   TextField timeout.
    */
   private UtilRalvinixTextField getTextFieldTimeout () {
      if ( textFieldTimeout == null ) {
         textFieldTimeout = new UtilRalvinixTextField (utilChangeHandler);
         textFieldTimeout.setBounds (new Rectangle (195, 180, 60, 18));
      } // if

      return textFieldTimeout;
   } // getTextFieldTimeout

   /**
    * Create RalvinixButton OK.
    * 
    * @return - RalvinixButton OK.
    */
   private RalvinixButton getButtonOK () {
      if ( buttonOK == null ) {
         buttonOK = new RalvinixButton ();
         buttonOK.setBounds (new Rectangle (70, 15, 90, 25));
         buttonOK.setText (UtilLocale.getString ("TXT_OK"));
         // Starts disabled. It is handed to the UtilChangeHandler in initialize, together with the
         // cancel button.
         buttonOK.setEnabled (false);
         buttonOK.addActionListener (new ActionListener () {
            // Change detection is stopped and all error marks are cleared before the main panel
            // takes over. The main panel then re-reads the fields through getLDAPRecordDetailData.
            public void actionPerformed(ActionEvent e) {
               // deactivate detection of changes in this panel
               utilChangeHandler.deactivate ();

               // reset mark for all components
               UtilErrorHandling.clearComponents ();

               // CHANGE is set only when a non-null record was loaded. Until
               // setLDAPRecordDetailData has run, actionMode is null, which leads to the create
               // path.
               if ( actionMode == ActionModeEnum.CHANGE )
                  ldapMainPanel.changeLDAPRecord ();
               else
                  ldapMainPanel.createLDAPRecord ();
            } // actionPerformed
         });
      } // if

      return buttonOK;
   } // getButtonOK
   
   /**
    * Create button cancel.
    * 
    * @return - RalvinixButton cancel
    */
   private RalvinixButton getButtonCancel () {
      if ( buttonCancel == null ) {
         buttonCancel = new RalvinixButton ();
         // Absolute positions. In the configuration environment, cancel sits to the right of OK
         // (OK is at x 70). Otherwise it is the only button and sits further left.
         if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG )
            buttonCancel.setBounds (new Rectangle (230, 15, 90, 25));
         else
            buttonCancel.setBounds (new Rectangle (150, 15, 90, 25));
         buttonCancel.setText (UtilLocale.getString ("TXT_CANCEL"));
         buttonCancel.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent e) {
               // deactivate detection of changes
               if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG )
                  utilChangeHandler.deactivate ();
               
               // ldapMainPanel must have been set through initLDAPMainPanelObject before the panel
               // is shown.
               ldapMainPanel.removeLDAPDetailPanel ();
            } // actionPerformed
         });
      } // if

      return buttonCancel;
   } // getButtonCancel

   /**
    * Create tab general.
    * 
    * @return   Tab general.
    */
   private JPanel getTabGeneral () {
      if ( tabGeneral == null ) {
         // labels for components
         labelActive = new RalvinixLabel ();
         labelActive.setBounds (new Rectangle (30, 15, 120, 16));
         labelActive.setText (UtilLocale.getString ("TXT_ACTIVE"));
         labelOrder = new RalvinixLabel ();
         labelOrder.setBounds (new Rectangle (30, 45, 120, 16));
         labelOrder.setText (UtilLocale.getString ("TXT_ORDER"));
         labelName = new RalvinixLabel ();
         labelName.setBounds (new Rectangle (30, 75, 120, 16));
         labelName.setText (UtilLocale.getString ("TXT_NAME"));
         labelSearchBase = new RalvinixLabel ();
         labelSearchBase.setBounds (new Rectangle (30, 105, 150, 16));
         labelSearchBase.setText (UtilLocale.getString ("TXT_SEARCH_BASE"));
         labelSearchType = new RalvinixLabel ();
         labelSearchType.setBounds (new Rectangle (30, 135, 120, 16));
         labelSearchType.setText (UtilLocale.getString ("TXT_SEARCH_TYPE"));
         labelDisplayType = new RalvinixLabel ();
         labelDisplayType.setBounds (new Rectangle (30, 165, 120, 16));
         labelDisplayType.setText (UtilLocale.getString ("TXT_DISPLAY_TYPE"));
         
         // create tab
         tabGeneral = new RalvinixPanel ();
         tabGeneral.setLayout (null);
         tabGeneral.add (labelActive, null);
         tabGeneral.add (getCheckBoxActive (), null);
         tabGeneral.add (labelOrder, null);
         tabGeneral.add (getComboBoxOrder (), null);
         tabGeneral.add (labelName, null);
         tabGeneral.add (getTextFieldName (), null);
         tabGeneral.add (labelSearchBase, null);
         tabGeneral.add (getTextFieldSearchBase (), null);
         tabGeneral.add (labelSearchType, null);
         tabGeneral.add (getComboBoxSearchType (), null);
         tabGeneral.add (labelDisplayType, null);
         tabGeneral.add (getComboBoxDisplayType (), null);

         if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG ) {
            // Error mapping is registered only for editable panels. In other environments
            // markErrorComponent finds no field and does nothing.
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.name.toString (), labelName, textFieldName, TAB_GENERAL);
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.searchBase.toString (), labelSearchBase, textFieldSearchBase, TAB_GENERAL);
         } // if
         else {
            // Outside the configuration environment, every control on this tab is disabled.
            UtilSetPanelEditable.setDisabled (tabGeneral);
         } // else
      } // if

      return tabGeneral;
   } // getTabGeneral

   /**
    * Create tab server.
    * 
    * @return   Tab server.
    */
   private JPanel getTabServer () {
      if ( tabServer == null ) {
         // labels for components
         labelServer = new RalvinixLabel ();
         labelServer.setBounds (new Rectangle (30, 15, 120, 16));
         labelServer.setText (UtilLocale.getString ("TXT_SERVER"));
         labelPort = new RalvinixLabel ();
         labelPort.setBounds (new Rectangle (30, 45, 120, 16));
         labelPort.setText (UtilLocale.getString ("TXT_PORT"));
         labelUserName = new RalvinixLabel ();
         labelUserName.setBounds (new Rectangle (30, 75, 120, 16));
         labelUserName.setText (UtilLocale.getString ("TXT_USER_NAME"));
         labelPassword = new RalvinixLabel ();
         labelPassword.setBounds (new Rectangle (30, 105, 120, 16));
         labelPassword.setText (UtilLocale.getString ("TXT_PASSWORD"));
         labelPasswordConfirm = new RalvinixLabel ();
         labelPasswordConfirm.setBounds (new Rectangle (30, 135, 150, 31));
         // Wrapping the text in HTML lets a long localized text break onto two lines. That is why
         // this label is 31 pixels high instead of 16.
         labelPasswordConfirm.setText ("<html>" + UtilLocale.getString ("TXT_PASSWORD_CONFIRMATION") + "</html>");
         labelTimeout = new RalvinixLabel ();
         labelTimeout.setBounds (new Rectangle (30, 180, 150, 31));
         labelTimeout.setText ("<html>" + UtilLocale.getString ("TXT_SERVER_SEARCH_TIMEOUT") + "</html>");
         labelUnitSecond = new RalvinixLabel ();
         labelUnitSecond.setBounds (new Rectangle (265, 180, 45, 16));
         labelUnitSecond.setText (UtilLocale.getString ("TXT_UNIT_SECOND"));         

         // create tab
         tabServer = new RalvinixPanel ();
         tabServer.setLayout (null);
         tabServer.add (labelServer, null);
         tabServer.add (getTextFieldServer (), null);
         tabServer.add (labelPort, null);
         tabServer.add (getTextFieldPort (), null);
         tabServer.add (labelUserName, null);
         tabServer.add (getTextFieldUserName (), null);
         tabServer.add (labelPassword, null);
         tabServer.add (getPasswordFieldPassword (), null);
         tabServer.add (labelPasswordConfirm, null);
         tabServer.add (getPasswordFieldPasswordConfirm (), null);
         tabServer.add (labelTimeout, null);
         tabServer.add (getTextFieldTimeout (), null);
         tabServer.add (labelUnitSecond, null);

         if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG ) {
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.server.toString (), labelServer, textFieldServer, TAB_SERVER);
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.port.toString (), labelPort, textFieldPort, TAB_SERVER);
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.username.toString (), labelUserName, textFieldUserName, TAB_SERVER);
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.password.toString (), labelPassword, passwordFieldPassword, TAB_SERVER);
            // "passwordConfirm" has no OmiMessage name. The same literal is used in
            // getLDAPRecordDetailData to mark a mismatch. It reuses labelPassword, so
            // getErrorLabelText returns the password label for it.
            utilErrorComp.putWithTab ("passwordConfirm", labelPassword, passwordFieldPasswordConfirm, TAB_SERVER);
            utilErrorComp.putWithTab (OmiMessage.LDAPNewType.timeout.toString (), labelTimeout, textFieldTimeout, TAB_SERVER);
         } // if
         else {
            // Outside the configuration environment, every control on this tab is disabled.
            UtilSetPanelEditable.setDisabled (tabServer);
         } // else
      } // if

      return tabServer;
   } // getTabServer

   /*---------------------------------------------------------------------------------------*/
   /* Public methods                                                                        */
   /*---------------------------------------------------------------------------------------*/
   /**
    * Updates LDAP record detail.
    * 
    * @param    ldapRecordReference - Reference to LDAP data object.
    */
   public void setLDAPRecordDetailData (final LDAPRecord ldapRecordReference) {
      if ( ldapRecordReference != null ) {
         // copy reference to LDAP record data structure
         ldapRecord = ldapRecordReference.clone ();
         
         // Remembers which record is being edited. It becomes -1 in create mode.
         selectedLDAPRecord = ldapRecord.id;

         // set title of LDAP detail panel
         labelLDAPRecord.setText (UtilLocale.getString ("TXT_LDAP_ENTRY"));

         // set active
         checkBoxActive.setSelected (ldapRecord.active);
         
         // set order
         comboBoxOrder.deactivateActionListener ();
         // The stored order must be between 1 and 5 to fit the five combo items. For example,
         // order 1 selects index 0.
         comboBoxOrder.setSelectedIndex (ldapRecord.order - 1);
         comboBoxOrder.activateActionListener ();

         // set name
         textFieldName.setText (ldapRecord.name);

         // set search base
         textFieldSearchBase.setText (ldapRecord.searchBase);

         // set search type
         comboBoxSearchType.deactivateActionListener ();
         // Any search type other than SN is shown as the second item, which is read back as GN.
         if ( ldapRecord.searchType == OmiMessage.SearchNewType.SN )
            comboBoxSearchType.setSelectedIndex (0);
         else
            comboBoxSearchType.setSelectedIndex (1);
         comboBoxSearchType.activateActionListener ();

         // set display type
         comboBoxDisplayType.deactivateActionListener ();
         // Any display type other than SN_GN is shown as the second item, which is read back as
         // CN.
         if ( ldapRecord.displayType == OmiMessage.DisplayNewType.SN_GN )
            comboBoxDisplayType.setSelectedIndex (0);
         else
            comboBoxDisplayType.setSelectedIndex (1);
         comboBoxDisplayType.activateActionListener ();

         // set server
         textFieldServer.setText (ldapRecord.server);

         // set port
         textFieldPort.setText (String.valueOf (ldapRecord.port));

         // set user name
         textFieldUserName.setText (ldapRecord.username);

         // set password with dummy string to hide the real password
         if ( (ldapRecord.password != null) && (ldapRecord.password.length () > 0) ) {
            // The real password is never put into the fields. A fixed placeholder stands in for
            // it, and getLDAPRecordDetailData compares against that placeholder to tell whether
            // the password was edited.
            passwordFieldPassword.setText (dummyPassword);
            passwordFieldPasswordConfirm.setText (dummyPassword);
         } // if
         else {
            passwordFieldPassword.setText ("");
            passwordFieldPasswordConfirm.setText ("");
         } // else
         
         // set server search timeout
         textFieldTimeout.setText (String.valueOf (ldapRecord.timeout));
         
         // action mode for OK button
         actionMode = ActionModeEnum.CHANGE;
      } // if
      else {
         // Create mode. selectedLDAPRecord is -1, the record is inactive with order 1, the LDAP
         // default port 389 is used, and the search timeout is 10 seconds.
         selectedLDAPRecord = -1;
         ldapRecord = null;

         // set title for LDAP editor panel
         labelLDAPRecord.setText (UtilLocale.getString ("TXT_NEW_LDAP_ENTRY"));

         // default is inactive
         checkBoxActive.setSelected (false);
         
         // first order number is default
         comboBoxOrder.deactivateActionListener ();
         comboBoxOrder.setSelectedIndex (0);
         comboBoxOrder.activateActionListener ();

         // set empty string as default for name
         textFieldName.setText ("");

         // set empty string as default for search base
         textFieldSearchBase.setText ("");

         // default is surname
         comboBoxSearchType.deactivateActionListener ();
         comboBoxSearchType.setSelectedIndex (0);
         comboBoxSearchType.activateActionListener ();

         // default is surname, given name
         comboBoxDisplayType.deactivateActionListener ();
         comboBoxDisplayType.setSelectedIndex (0);
         comboBoxDisplayType.activateActionListener ();

         // empty default server
         textFieldServer.setText ("");
         // default port
         textFieldPort.setText ("389");
         // set empty string as default for user name
         textFieldUserName.setText ("");
         // set empty string as default for password and password confirmation
         passwordFieldPassword.setText ("");
         passwordFieldPasswordConfirm.setText ("");

         // default for server search timeout
         textFieldTimeout.setText ("10");

         // set focus on the first editable component
         checkBoxActive.requestFocusInWindow ();

         // action mode for OK button
         actionMode = ActionModeEnum.CREATE;
      } // else

      if ( guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG ) {
         // The handler is attached to the root pane of the window that currently holds this panel.
         utilChangeHandler.initRootPane (getRootPane ());
      } // if
      else {
         // setup focus
         getButtonCancel ().requestFocusInWindow ();
      } // else
      // getRootPane is null until the panel is inside a window, so this method may only be called
      // after the panel has been added. Pressing Enter triggers Cancel, not OK.
      getRootPane ().setDefaultButton (getButtonCancel ());
   } // setLDAPRecordDetailData

   /**
    * Returns LDAP record data with all changes from the editor panel.
    * 
    * @return - LDAP record data with all changes from the editor panel.
    */
   public LDAPRecord getLDAPRecordDetailData () {
      // create new object for LDAP data
      if ( ldapRecord == null )
         ldapRecord = new LDAPRecord ();

      // get active state
      ldapRecord.active = checkBoxActive.isSelected ();
      
      // get order number
      ldapRecord.order = comboBoxOrder.getSelectedIndex () + 1;

      // get name
      ldapRecord.name = textFieldName.getText ();

      // get search base
      ldapRecord.searchBase = textFieldSearchBase.getText ();

      // get search type
      if ( comboBoxSearchType.getSelectedIndex () == 0 )
         ldapRecord.searchType = OmiMessage.SearchNewType.SN;
      else
         ldapRecord.searchType = OmiMessage.SearchNewType.GN;

      // get display type
      if ( comboBoxDisplayType.getSelectedIndex () == 0 )
         ldapRecord.displayType = OmiMessage.DisplayNewType.SN_GN;
      else
         ldapRecord.displayType = OmiMessage.DisplayNewType.CN;

      // get server
      ldapRecord.server = textFieldServer.getText ();

      // get port
      if ( textFieldPort.getText ().length () > 0 ) {
         try {
            // An empty port field skips parsing and keeps the port already held in ldapRecord.
            ldapRecord.port = Integer.parseInt (textFieldPort.getText ());
         } // try
         catch ( NumberFormatException e ) {
            if ( guiStatusBar != null ) {
               guiStatusBar.showAppState (AppStateEnum.APP_STATE_ERROR,
                                          UtilLocale.getString ("TXT_INPUT_FORMAT_INVALID"));
               // Markiere Port TextField als falsch
               markErrorComponent (OmiMessage.LDAPNewType.port.toString ());
            } // if
            // Returns null on a non-numeric port. The fields read before this point have already
            // been written into ldapRecord and stay changed.
            return null;
         } // catch
      } // if

      // get user name
      ldapRecord.username = textFieldUserName.getText ();

      // get password from password field and confirmation
      String password = new String (passwordFieldPassword.getPassword ());
      // Both password fields must match before anything else is read. On a mismatch the timeout is
      // not parsed at all.
      if ( password.equals (new String (passwordFieldPasswordConfirm.getPassword ())) ) {
         // check if password has been changed
         if ( password.equals (dummyPassword) ) {
            // password in reference object is not changed
            ldapRecord.password = null;
         } // if
         else {
            // password needs to be saved
            ldapRecord.password = password;
         } // else

         // get server search timeout
         if ( textFieldTimeout.getText ().length () > 0 ) {
            try {
               // An empty timeout field keeps the timeout already held in ldapRecord. Only digits
               // accepted by Integer.parseInt pass, so a value such as "1.5" is rejected.
               ldapRecord.timeout = Integer.parseInt (textFieldTimeout.getText ());
            } // try
            catch ( NumberFormatException e ) {
               if ( guiStatusBar != null ) {
                  guiStatusBar.showAppState (AppStateEnum.APP_STATE_ERROR,
                                             UtilLocale.getString ("TXT_INPUT_FORMAT_INVALID"));
                  // Markiere timeout TextField als falsch
                  markErrorComponent (OmiMessage.LDAPNewType.timeout.toString ());
               } // if
               // Returns null on a non-numeric timeout. The password and earlier fields are
               // already written into ldapRecord.
               return null;
            } // catch
         } // if
      } // if
      else {
         if ( guiStatusBar != null ) {
            guiStatusBar.showAppState (AppStateEnum.APP_STATE_ERROR, UtilLocale.getString ("TXT_PASSWORD_CONFIRMATION_FAILED"));
            // Markiere PasswordConfirm TextField als falsch
            markErrorComponent ("passwordConfirm");
         } // if
         // Returns null on a mismatch. The port and earlier fields are already written into
         // ldapRecord.
         return null;
      } // else

      return ldapRecord;
   } // getLDAPRecordDetailData
   
   /**
    * Initialize LDAP main panel object.
    * 
    * @param - reference to LDAP main panel.
    */
   public void initLDAPMainPanelObject (final SysFeatLDAPMainPanel ldapMainPanelReference) {
      // Only the first reference is kept. Later calls are ignored, even with a different panel.
      if ( ldapMainPanel == null )
         ldapMainPanel = ldapMainPanelReference;
   } // initLDAPMainPanelObject

   /**
    * Markiert ein GUI Element als fehlerhaft.
    * 
    * @param    name - Name des Elements im OmiMessage.
    */
   public void markErrorComponent (final String name) {
      // Only names registered with putWithTab resolve to a component. Any other name, or any name
      // outside the configuration environment, is ignored.
      JComponent component = utilErrorComp.getField (name);
      if ( component != null ) {
         // Markiere Komponente
         UtilErrorHandling.markComponent (component);

         // Switches to the tab that holds the marked field, so that it is visible to the user.
         tabbedPaneLDAPDetail.setSelectedIndex (utilErrorComp.getTab (name));
      } // if
   } // markErrorComponent

   /**
    * Return GUI element label text.
    * 
    * @param - name of the GUI element.
    */
   public String getErrorLabelText (final String name) {
      String labelString = null;

      // A null name gives null without asking utilErrorComp.
      if ( name != null )
         labelString = utilErrorComp.getLabelText (name);

      return labelString;
   } // getErrorLabelText

   /**
    * Method to return the selected LDAP record.
    * 
    * @return   Currently selected LDAP record.
    */
   public int getSelectedLDAPRecord () {
      // The id of the loaded record, or -1 in create mode or before any data has been set.
      return selectedLDAPRecord;
   } // getSelectedLDAPRecord

   public void setDefaultTab () {
      tabbedPaneLDAPDetail.setFirstTab ();
   } // setDefaultTab
} // SysFeatLDAPDetailPanel
