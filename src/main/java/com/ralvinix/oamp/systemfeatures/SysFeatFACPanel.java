/*
 * Shows the feature access codes as a read-only prefix field plus one row per feature, each with
 * an enable checkbox and a code text field, inside a single tab. The FACPrefix and FACList data
 * come from CommonDataHandler notifications, and the FACList data can also come from a config file
 * object. Both paths fill the rows through a lazily built field map. In config mode an OK/Cancel
 * bar is added. OK turns the rows into FACClass entries, passes each to setFAC and commits once.
 * Cancel clears the rows and requests the list again, and error notifications mark the row that
 * was rejected. The HaveUnboundDevices preference entry is read once at construction, and every
 * method checks it to decide whether the user login and logout rows exist.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.cfgfile.OmmCfgFileClass;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilRalvinixCheckBox;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilMisc;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilPreferences.OpenRespBooleanTypeEnum;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.CommonDataHandler.FACListClass;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.FACType;
import com.ralvinix.omilib.OmiMessage.FeatureType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Registered as a data listener by the first constructor and as an activation listener by whatever
 * hosts it, so most public methods are callbacks rather than calls made by this class.
 */
public class SysFeatFACPanel extends RalvinixPanel implements CommonDataNotificationInterface, GuiComponentActivationInterface {

  private static final long serialVersionUID = 1L;
  private RalvinixPanel panelButtonBar = null;
  private RalvinixButton buttonOK = null;
  private RalvinixButton buttonCancel = null;
  private RalvinixTabbedPane tabbedPaneFAC = null;
  private RalvinixPanel tabFAC = null;
  private RalvinixLabel labelFACNumber = null;
  private RalvinixTextField textFieldFACNumber = null;
  private RalvinixLabel labelActivateSubscription = null;
  private UtilRalvinixCheckBox checkBoxActivateSubscription = null;
  private UtilRalvinixTextField textFieldActivateSubscription = null;
  private RalvinixLabel labelActivateWildcard = null;
  private UtilRalvinixCheckBox checkBoxActivateWildcard = null;
  private UtilRalvinixTextField textFieldActivateWildcard = null;
  private RalvinixLabel labelDeactivateSubscription = null;
  private UtilRalvinixCheckBox checkBoxDeactivateSubscription = null;
  private UtilRalvinixTextField textFieldDeactivateSubscription = null;
  private RalvinixLabel labelUserLogin = null;
  private UtilRalvinixCheckBox checkBoxUserLogin = null;
  private UtilRalvinixTextField textFieldUserLogin = null;
  private RalvinixLabel labelUserLogout = null;
  private UtilRalvinixCheckBox checkBoxUserLogout = null;
  private UtilRalvinixTextField textFieldUserLogout = null;
  private GuiNavPanelTypeEnum guiNavPanelType = null;
  private GuiStatusBar guiStatusBar = null;
  private CommonDataHandler commonDataHandler = null;
  /**
   * Built on first use by getFieldMap; it stays null until the first data notification or config
   * file load.
   */
  private Map<String, JComponent> fieldMap = null;
  /**
   * Created only in config mode; in other modes it stays null and every checkbox and text field
   * receives null as its handler.
   */
  private UtilChangeHandler utilChangeHandler = null;
  /**
   * Maps a key formed as FACType.fac.name() plus a feature name, for example
   * "facActivateSubscription", to that row's label and text field, so error notifications can find
   * the component to mark.
   */
  private UtilErrorComp utilErrorComp = null;
  /**
   * A snapshot taken once at construction, so later preference changes do not add or remove rows
   * on an existing panel.
   */
  private boolean[] currentOpenRespBooleanAttribs = null;

  public SysFeatFACPanel(GuiNavPanelTypeEnum guiNavPanelType, CommonDataHandler commonDataHandler, GuiStatusBar guiStatusBar) {
    this.commonDataHandler = commonDataHandler;
    // Registering for both items means processCommonDataNotification must handle the prefix as
    // well as the list.
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.FACPrefix, this);
    this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.FACList, this);
    this.guiNavPanelType = guiNavPanelType;
    this.guiStatusBar = guiStatusBar;
    // Must run before initialize, because getTabFAC indexes this array while building the rows and
    // would fail on null.
    currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
    initialize();
  }

  /**
   * Builds the panel without a data handler or status bar. commonDataHandler and guiStatusBar
   * stay null here.
   */
  public SysFeatFACPanel(GuiNavPanelTypeEnum guiNavPanelType) {
    this.guiNavPanelType = guiNavPanelType;
    currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
    initialize();
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {
    // The tabbed pane and the optional button bar stack vertically; both use LEFT_ALIGNMENT so
    // BoxLayout lines them up on the left edge.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setSize(new Dimension(440, 350));
    utilErrorComp = new UtilErrorComp();
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel()); // this must be created before field listeners
    }
    // Building the tabbed pane builds every row through getTabFAC, so all field getters have run
    // by the time initialize returns.
    this.add(getTabbedPaneFAC());
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      // A fixed 15 pixel gap between the tab and the button bar.
      this.add(Box.createRigidArea(new Dimension(0, 15)));
      this.add(getPanelButtonBar());
    }
  }

  /**
   * This method initializes panelButtonBar
   * 
   * @return com.ralvinix.style.RalvinixPanel
   */
  private RalvinixPanel getPanelButtonBar() {
    if (panelButtonBar == null) {
      panelButtonBar = new RalvinixPanel();
      // With a null layout the two buttons are placed only by their own bounds inside the 410 by
      // 70 bar.
      panelButtonBar.setLayout(null);
      panelButtonBar.setPreferredSize(new Dimension(410, 70));
      panelButtonBar.setMaximumSize(new Dimension(410, 70));
      panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelButtonBar.add(getButtonOK(), null);
      panelButtonBar.add(getButtonCancel(), null);
    }
    return panelButtonBar;
  }

  /**
   * This method initializes buttonOK
   * 
   * @return com.ralvinix.style.RalvinixButton
   */
  private RalvinixButton getButtonOK() {
    if (buttonOK == null) {
      buttonOK = new RalvinixButton();
      buttonOK.setText(UtilLocale.getString("TXT_OK"));
      buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
      // Both buttons start disabled; within this class only the error handler enables a button,
      // and it enables Cancel.
      buttonOK.setEnabled(false);

      buttonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent event) {
          // Sending and committing come first; only afterwards are the change handler reset, the
          // error markings cleared and the status set to OK. A later error notification replaces
          // that OK status with the error text.
          changeFAC();
          utilChangeHandler.deactivate();
          UtilErrorHandling.clearComponents();
          guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
        }
      });
    }
    return buttonOK;
  }

  /**
   * This method initializes buttonCancel
   * 
   * @return com.ralvinix.style.RalvinixButton
   */
  private RalvinixButton getButtonCancel() {
    if (buttonCancel == null) {
      buttonCancel = new RalvinixButton();
      buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
      buttonCancel.setBounds(new Rectangle(240, 15, 90, 25));
      buttonCancel.setEnabled(false);

      buttonCancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent event) {
          // Clearing first means rows stay empty if no list arrives; the FACPrefix is not
          // requested again, so the number field keeps its value.
          cleanFACInputFields();
          utilChangeHandler.deactivate();
          UtilErrorHandling.clearComponents();
          guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);

          // Reload content for this tab
          commonDataHandler.sendGetReq(CommonDataItemEnum.FACList);
        }
      });
    }
    return buttonCancel;
  }

  /**
   * This method initializes tabbedPaneFAC
   * 
   * @return com.ralvinix.style.RalvinixTabbedPane
   */
  private RalvinixTabbedPane getTabbedPaneFAC() {
    if (tabbedPaneFAC == null) {
      tabbedPaneFAC = new RalvinixTabbedPane();
      tabbedPaneFAC.setPreferredSize(new Dimension(440, 280));
      tabbedPaneFAC.setMaximumSize(new Dimension(440, 280));
      tabbedPaneFAC.setAlignmentX(Component.LEFT_ALIGNMENT);
      // The only tab; it holds the panel from getTabFAC.
      tabbedPaneFAC.addTab(UtilLocale.getString("TXT_FEATURE_ACCESS_CODES"), null, getTabFAC(), null);
    }
    return tabbedPaneFAC;
  }

  /**
   * This method initializes tabFAC
   * 
   * @return com.ralvinix.style.RalvinixPanel
   */
  private RalvinixPanel getTabFAC() {
    if (tabFAC == null) {
      labelFACNumber = new RalvinixLabel();
      labelFACNumber.setBounds(new Rectangle(30, 30, 190, 16));
      labelFACNumber.setText(UtilLocale.getString("TXT_FAC_NUMBER"));

      labelActivateSubscription = new RalvinixLabel();
      labelActivateSubscription.setBounds(new Rectangle(30, 60, 190, 16));
      labelActivateSubscription.setText(UtilLocale.getString("TXT_ACTIVATE_SUBSCRIPTION"));

      labelActivateWildcard = new RalvinixLabel();
      labelActivateWildcard.setBounds(new Rectangle(30, 90, 190, 31));
      // Wrapping the text in html lets this longer label break across lines, which is why its
      // bounds are 31 high instead of 16 and the rows below it start at 135.
      labelActivateWildcard.setText("<html>" + UtilLocale.getString("TXT_ACTIVATE_WILDCARD_SUBSCRIPTION") + "</html>");

      labelDeactivateSubscription = new RalvinixLabel();
      labelDeactivateSubscription.setBounds(new Rectangle(30, 135, 190, 16));
      labelDeactivateSubscription.setText(UtilLocale.getString("TXT_DEACTIVATE_SUBSCRIPTION"));

      // Rows sit at y 30, 60, 90, 135, 165 and 195. Labels start at x 30, checkboxes at 227 and
      // text fields at 260, so checkboxes sit 3 pixels higher than their text fields to line up
      // visually.
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        labelUserLogin = new RalvinixLabel();
        labelUserLogin.setBounds(new Rectangle(30, 165, 190, 16));
        labelUserLogin.setText(UtilLocale.getString("TXT_USER_LOGIN"));

        labelUserLogout = new RalvinixLabel();
        labelUserLogout.setBounds(new Rectangle(30, 195, 190, 16));
        labelUserLogout.setText(UtilLocale.getString("TXT_USER_LOGOUT"));
      }

      tabFAC = new RalvinixPanel();
      tabFAC.setLayout(null);
      tabFAC.setPreferredSize(new Dimension(0, 300));
      tabFAC.add(labelFACNumber, null);
      tabFAC.add(getTextFieldFACNumber(), null);
      tabFAC.add(labelActivateSubscription, null);
      tabFAC.add(getCheckBoxActivateSubscription(), null);
      tabFAC.add(getTextFieldActivateSubscription(), null);
      tabFAC.add(labelActivateWildcard, null);
      tabFAC.add(getCheckBoxActivateWildcard(), null);
      tabFAC.add(getTextFieldActivateWildcard(), null);
      tabFAC.add(labelDeactivateSubscription, null);
      tabFAC.add(getCheckBoxDeactivateSubscription(), null);
      tabFAC.add(getTextFieldDeactivateSubscription(), null);

      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        tabFAC.add(labelUserLogin, null);
        tabFAC.add(getCheckBoxUserLogin(), null);
        tabFAC.add(getTextFieldUserLogin(), null);
        tabFAC.add(labelUserLogout, null);
        tabFAC.add(getCheckBoxUserLogout(), null);
        tabFAC.add(getTextFieldUserLogout(), null);
      }

      // Only rows that carry a code text field are registered for error marking; the number field
      // is not, and errors naming the prefix are dropped in the error handler.
      if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        utilErrorComp.put(FACType.fac.name() + FeatureType.ActivateSubscription.name(), labelActivateSubscription, textFieldActivateSubscription);
        utilErrorComp.put(FACType.fac.name() + FeatureType.ActivateWildcard.name(), labelActivateWildcard, textFieldActivateWildcard);
        utilErrorComp.put(FACType.fac.name() + FeatureType.DeactivateSubscription.name(), labelDeactivateSubscription, textFieldDeactivateSubscription);
  
        if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
          utilErrorComp.put(FACType.fac.name() + FeatureType.UserLogin.name(), labelUserLogin, textFieldUserLogin);
          utilErrorComp.put(FACType.fac.name() + FeatureType.UserLogout.name(), labelUserLogout, textFieldUserLogout);
        }
      } else { // GUI_NAV_PANEL_CONFIG == false
        // Outside config mode the whole tab is made read only, so the rows only display data.
        UtilSetPanelEditable.setDisabled(tabFAC);
      }

    }
    return tabFAC;
  }

  /**
   * This method initializes textFieldFACNumber
   * 
   * @return com.ralvinix.style.RalvinixTextField
   */
  private RalvinixTextField getTextFieldFACNumber() {
    if (textFieldFACNumber == null) {
      textFieldFACNumber = new RalvinixTextField();
      textFieldFACNumber.setBounds(new Rectangle(260, 30, 150, 18));
      // Always read only and built without a change handler, so the prefix is shown but never sent
      // by changeFAC.
      textFieldFACNumber.setEditable(false);
    }
    return textFieldFACNumber;
  }

  /**
   * This method initializes checkBoxActivateSubscription
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
   */
  private UtilRalvinixCheckBox getCheckBoxActivateSubscription() {
    if (checkBoxActivateSubscription == null) {
      // Each checkbox and text field is handed the change handler at construction, which is why
      // initialize creates the handler before the tab is built.
      checkBoxActivateSubscription = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxActivateSubscription.setBounds(new Rectangle(227, 57, 20, 20));
    }
    return checkBoxActivateSubscription;
  }

  /**
   * This method initializes textFieldActivateSubscription
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldActivateSubscription() {
    if (textFieldActivateSubscription == null) {
      textFieldActivateSubscription = new UtilRalvinixTextField(utilChangeHandler);
      textFieldActivateSubscription.setBounds(new Rectangle(260, 60, 150, 18));
    }
    return textFieldActivateSubscription;
  }

  /**
   * This method initializes checkBoxActivateWildcard
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
   */
  private UtilRalvinixCheckBox getCheckBoxActivateWildcard() {
    if (checkBoxActivateWildcard == null) {
      checkBoxActivateWildcard = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxActivateWildcard.setBounds(new Rectangle(227, 87, 20, 20));
    }
    return checkBoxActivateWildcard;
  }

  /**
   * This method initializes textFieldActivateWildcard
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldActivateWildcard() {
    if (textFieldActivateWildcard == null) {
      textFieldActivateWildcard = new UtilRalvinixTextField(utilChangeHandler);
      textFieldActivateWildcard.setBounds(new Rectangle(260, 90, 150, 18));
    }
    return textFieldActivateWildcard;
  }

  /**
   * This method initializes checkBoxDeactivateSubscription
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
   */
  private UtilRalvinixCheckBox getCheckBoxDeactivateSubscription() {
    if (checkBoxDeactivateSubscription == null) {
      checkBoxDeactivateSubscription = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxDeactivateSubscription.setBounds(new Rectangle(227, 132, 20, 20));
    }
    return checkBoxDeactivateSubscription;
  }

  /**
   * This method initializes textFieldDeactivateSubscription
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldDeactivateSubscription() {
    if (textFieldDeactivateSubscription == null) {
      textFieldDeactivateSubscription = new UtilRalvinixTextField(utilChangeHandler);
      textFieldDeactivateSubscription.setBounds(new Rectangle(260, 135, 150, 18));
    }
    return textFieldDeactivateSubscription;
  }

  /**
   * This method initializes checkBoxUserLogin
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
   */
  private UtilRalvinixCheckBox getCheckBoxUserLogin() {
    if (checkBoxUserLogin == null) {
      checkBoxUserLogin = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxUserLogin.setBounds(new Rectangle(227, 162, 20, 20));
    }
    return checkBoxUserLogin;
  }

  /**
   * This method initializes textFieldUserLogin
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldUserLogin() {
    if (textFieldUserLogin == null) {
      textFieldUserLogin = new UtilRalvinixTextField(utilChangeHandler);
      textFieldUserLogin.setBounds(new Rectangle(260, 165, 150, 18));
    }
    return textFieldUserLogin;
  }

  /**
   * This method initializes checkBoxUserLogout
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixCheckBox
   */
  private UtilRalvinixCheckBox getCheckBoxUserLogout() {
    if (checkBoxUserLogout == null) {
      checkBoxUserLogout = new UtilRalvinixCheckBox(utilChangeHandler);
      checkBoxUserLogout.setBounds(new Rectangle(227, 192, 20, 20));
    }
    return checkBoxUserLogout;
  }

  /**
   * This method initializes textFieldUserLogout
   * 
   * @return com.ralvinix.oamp.util.UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldUserLogout() {
    if (textFieldUserLogout == null) {
      textFieldUserLogout = new UtilRalvinixTextField(utilChangeHandler);
      textFieldUserLogout.setBounds(new Rectangle(260, 195, 150, 18));
    }
    return textFieldUserLogout;
  }

  /**
   * Builds a fresh FACListClass from the current row values. Slots 0 to 2 are always filled, and
   * slots 3 and 4 only when login and logout rows exist. Each filled slot is passed to setFAC in
   * order, and then all of them are committed with a single commitChangesToOmm call.
   */
  public void changeFAC() {
    FACListClass facList = new FACListClass();

    facList.FACArr[0] = new FACListClass.FACClass();
    facList.FACArr[0].feature = FeatureType.ActivateSubscription;
    facList.FACArr[0].enable = checkBoxActivateSubscription.isSelected();
    facList.FACArr[0].fac = textFieldActivateSubscription.getText();
    // Logs the feature name, enable flag and code in quotes, for example Setting FAC
    // 'ActivateSubscription' = true,'12' for a checked row holding 12.
    UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting FAC '" + facList.FACArr[0].feature.name() + "' = " + facList.FACArr[0].enable + ",'" + facList.FACArr[0].fac + "'");

    facList.FACArr[1] = new FACListClass.FACClass();
    facList.FACArr[1].feature = FeatureType.ActivateWildcard;
    facList.FACArr[1].enable = checkBoxActivateWildcard.isSelected();
    facList.FACArr[1].fac = textFieldActivateWildcard.getText();
    UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting FAC '" + facList.FACArr[1].feature.name() + "' = " + facList.FACArr[1].enable + ",'" + facList.FACArr[1].fac + "'");

    facList.FACArr[2] = new FACListClass.FACClass();
    facList.FACArr[2].feature = FeatureType.DeactivateSubscription;
    facList.FACArr[2].enable = checkBoxDeactivateSubscription.isSelected();
    facList.FACArr[2].fac = textFieldDeactivateSubscription.getText();
    UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting FAC '" + facList.FACArr[2].feature.name() + "' = " + facList.FACArr[2].enable + ",'" + facList.FACArr[2].fac + "'");

    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
      facList.FACArr[3] = new FACListClass.FACClass();
      facList.FACArr[3].feature = FeatureType.UserLogin;
      facList.FACArr[3].enable = checkBoxUserLogin.isSelected();
      facList.FACArr[3].fac = textFieldUserLogin.getText();
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting FAC '" + facList.FACArr[3].feature.name() + "' = " + facList.FACArr[3].enable + ",'" + facList.FACArr[3].fac + "'");

      facList.FACArr[4] = new FACListClass.FACClass();
      facList.FACArr[4].feature = FeatureType.UserLogout;
      facList.FACArr[4].enable = checkBoxUserLogout.isSelected();
      facList.FACArr[4].fac = textFieldUserLogout.getText();
      UtilSpy.spyOut(SpyIdEnum.GUI, this, "Setting FAC '" + facList.FACArr[4].feature.name() + "' = " + facList.FACArr[4].enable + ",'" + facList.FACArr[4].fac + "'");
    }

    // The upper bound is inclusive. With the flag set, i runs 0 to 4 and five entries are sent.
    // Without it, i runs 0 to 2 and three are sent, so the unfilled slots 3 and 4 are never read.
    for (int i = 0; i <= (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value] ? 4 : 2); i++) {
      commonDataHandler.setFAC(facList.FACArr[i]);
    }
    // One commit after all setFAC calls sends the whole set together rather than one commit per
    // feature.
    commonDataHandler.commitChangesToOmm();
  }

  /**
   * The map is built lazily, and it is only ever used after initialize, so every field it
   * references already exists. Checkbox keys are a feature name plus "enable", and text field keys
   * are a feature name plus "fac".
   */
  private Map<String, JComponent> getFieldMap() {
    if (fieldMap == null) {
      fieldMap = new HashMap<String, JComponent>();

      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.ActivateSubscription.name() + attribIds.enable.name(), checkBoxActivateSubscription);
      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.ActivateSubscription.name() + FACType.fac.name(), textFieldActivateSubscription);
      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.ActivateWildcard.name() + attribIds.enable.name(), checkBoxActivateWildcard);
      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.ActivateWildcard.name() + FACType.fac.name(), textFieldActivateWildcard);
      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.DeactivateSubscription.name() + attribIds.enable.name(), checkBoxDeactivateSubscription);
      UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.DeactivateSubscription.name() + FACType.fac.name(), textFieldDeactivateSubscription);

      // Without these rows their keys are absent, so incoming login or logout entries find no
      // component and are skipped by the null checks in the readers.
      if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.UserLogin.name() + attribIds.enable.name(), checkBoxUserLogin);
        UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.UserLogin.name() + FACType.fac.name(), textFieldUserLogin);
        UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.UserLogout.name() + attribIds.enable.name(), checkBoxUserLogout);
        UtilMisc.addToFieldMap(fieldMap, CommonDataItemEnum.FACList, FeatureType.UserLogout.name() + FACType.fac.name(), textFieldUserLogout);
      }
    }
    return fieldMap;
  }

  /**
   * Resets only the rows that exist; the prefix number field is left as it is.
   */
  private void cleanFACInputFields() {
    checkBoxActivateSubscription.setSelected(false);
    textFieldActivateSubscription.setText("");
    checkBoxActivateWildcard.setSelected(false);
    textFieldActivateWildcard.setText("");
    checkBoxDeactivateSubscription.setSelected(false);
    textFieldDeactivateSubscription.setText("");
    if (currentOpenRespBooleanAttribs[OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
      checkBoxUserLogin.setSelected(false);
      textFieldUserLogin.setText("");
      checkBoxUserLogout.setSelected(false);
      textFieldUserLogout.setText("");
    }
  }

  /**
   * Only config mode reacts; in other modes the error is ignored and no status is shown.
   */
  public void processCommonDataErrorNotification(DataNotificationEnum dataNotification, CommonDataItemEnum commonDataItem, OmiMessage message) {
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      String errCodeVal = message.getAttribVal(attribIds.errCode.name());
      String badVal = message.getAttribVal(attribIds.bad.name());
      String maxLenVal = message.getAttribVal(attribIds.maxLen.name());
      String seqVal = message.getAttribVal(attribIds.seq.name());
  
      String labelText = null;
      JComponent field = null;
  
      // Enum valueOf throws if errCode is absent or does not match a constant name.
      errorCodes errorCode = errorCodes.valueOf(errCodeVal);
  
      // If the bad attribute is absent, no field is marked and labelText stays null, so the
      // message is built from the error code and maxLen alone.
      if (badVal != null) {
        if (badVal.equals(attribIds.prefix.name())) {
          // Errors on the prefix are dropped with no marking and no status message.
          return;
        }
        if (seqVal != null) {
          // The lookup key is the bad attribute followed by the feature value derived from seq. It
          // matches an entry from getTabFAC only when bad is "fac" and the derived value equals a
          // registered feature name.
          String fieldKey = badVal + FeatureType.getValFromCfgFile(seqVal);
          field = utilErrorComp.getField(fieldKey);
          if (field != null) {
            UtilErrorHandling.markComponent(field);
            // Enabling Cancel lets the user throw away the rejected input and reload the list.
            buttonCancel.setEnabled(true);
          }
          // Read even when no field was found, so the message can still include a label if one is
          // stored under that key.
          labelText = utilErrorComp.getLabelText(fieldKey);
        }
      }
  
      String errorMessage = UtilErrorHandling.getErrorMessage(errorCode, labelText, maxLenVal);
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMessage);
    }
  }

  public void processCommonDataNotification(DataNotificationEnum dataNotification, CommonDataItemEnum commonDataItem) {
    try {
      if (commonDataItem == CommonDataItemEnum.FACList) {
        // Entries are matched to rows by feature, not by array position, and null slots are
        // skipped, so the list's order and length need not match the panel's rows.
        FACListClass data = (FACListClass) commonDataHandler.getData(CommonDataItemEnum.FACList);

        for (int i = 0; i < data.FACArr.length; i++) {
          if (data.FACArr[i] != null) {
            UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading FAC '" + data.FACArr[i].feature.name() + "' = " + data.FACArr[i].enable + ",'" + data.FACArr[i].fac + "'");
            // The key concatenates the feature value itself, so its string form must equal the
            // name() used in getFieldMap for a row to be found.
            UtilRalvinixCheckBox checkBox = (UtilRalvinixCheckBox) UtilMisc.getFromFieldMap(getFieldMap(), CommonDataItemEnum.FACList, data.FACArr[i].feature + attribIds.enable.name());
            if (checkBox != null) {
              checkBox.setSelected(data.FACArr[i].enable);
            }
            RalvinixTextField textField = (RalvinixTextField) UtilMisc.getFromFieldMap(getFieldMap(), CommonDataItemEnum.FACList, data.FACArr[i].feature + FACType.fac.name());
            if (textField != null) {
              textField.setText(String.valueOf(data.FACArr[i].fac));
            }
          }
        }
      } else if (commonDataItem == CommonDataItemEnum.FACPrefix) {
        String data = (String) commonDataHandler.getData(CommonDataItemEnum.FACPrefix);
        UtilSpy.spyOut(SpyIdEnum.GUI, this, "Reading prefix = '" + data + "'");
        // Uses the getter, so the field is created if needed, but it has always been created by
        // initialize at this point.
        getTextFieldFACNumber().setText(data);
      }
    } catch (DataNotAvaillableException e) {
      // Ignore
    }
  }

  /**
   * Fills the rows from a config file's FAC list with the same feature-keyed lookup as the data
   * notification path. Nothing is sent or committed here.
   */
  public void setCfgSystemParam(OmmCfgFileClass cfgFile) {
    FACListClass facList = cfgFile.getFacList();

    for (int i = 0; i < facList.FACArr.length; i++) {
      if (facList.FACArr[i] != null) {
        UtilRalvinixCheckBox checkBox = (UtilRalvinixCheckBox) UtilMisc.getFromFieldMap(getFieldMap(), CommonDataItemEnum.FACList, facList.FACArr[i].feature + attribIds.enable.name());
        if (checkBox != null) {
          checkBox.setSelected(facList.FACArr[i].enable);
        }
        RalvinixTextField textField = (RalvinixTextField) UtilMisc.getFromFieldMap(getFieldMap(), CommonDataItemEnum.FACList, facList.FACArr[i].feature + FACType.fac.name());
        if (textField != null) {
          textField.setText(String.valueOf(facList.FACArr[i].fac));
        }
      }
    }
  }

  /**
   * In config mode this moves focus to the first checkbox and gives the change handler the root
   * pane. It then makes Cancel the root pane's default button, so pressing Enter triggers Cancel
   * rather than OK.
   */
  public void componentActivated(Component component) {
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      getCheckBoxActivateSubscription().requestFocusInWindow();
      utilChangeHandler.initRootPane(getRootPane());
      getRootPane().setDefaultButton(getButtonCancel());
    }
  }

  /**
   * Nothing is released on deactivation; listeners and field contents stay as they are.
   */
  public void componentDeactivated() {
  }
}
