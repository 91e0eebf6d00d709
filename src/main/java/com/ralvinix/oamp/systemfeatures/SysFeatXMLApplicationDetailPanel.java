/*
 * Swing form that shows one XML application record as a header, a single General tab of
 * fixed-position fields, and an OK/Cancel bar. The navigation panel type given at construction
 * decides the mode. Config mode is editable, tracks changes, has an OK button and registers fields
 * for error marking; other modes are read-only and offer only Cancel. The caller links the owning
 * main panel, then calls setXMLApplicationDetailData with a record to edit or null to create one,
 * which fills the fields and sets the action mode. getXMLApplicationDetailData copies the fields
 * back into a record and returns null when the two password fields differ.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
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
import com.ralvinix.omilib.CommonDataHandler.UrlClass;
import com.ralvinix.omilib.OmiMessage.BuiltInApplicationType;
import com.ralvinix.omilib.OmiMessage.ProtType;
import com.ralvinix.omilib.OmiMessage.URLType;
import com.ralvinix.omilib.OmiMessage.XMLApplicationType;
import com.ralvinix.omilib.XMLApplicationHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Root layout is BorderLayout: the header bar sits north, and a vertical box holding the tab pane
 * above the button bar fills the center.
 */
public class SysFeatXMLApplicationDetailPanel extends RalvinixPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Decides editability throughout: only GUI_NAV_PANEL_CONFIG creates the change handler and the
     * OK button and registers error fields; any other value disables the General tab.
     */
    private GuiNavPanelTypeEnum guiNavPanelType = null;
    /**
     * Owner that OK and Cancel call back into; it is set by initXMLApplicationMainPanelObject and
     * must be set before either button is pressed.
     */
    private SysFeatXMLApplicationMainPanel xmlApplicationMainPanel = null;

    /**
     * Clone of the record being edited, or null for a new one; getXMLApplicationDetailData writes
     * the form back into this same object, so values the form does not show, such as the id, are
     * kept.
     */
    private XMLApplicationHandler.XMLApplRec xmlApplRec = null;
    /**
     * Stays null outside config mode; every input field receives it at construction, so it must
     * exist before the tab is built.
     */
    private UtilChangeHandler utilChangeHandler = null;
    /**
     * Maps field keys to their label and input so that errors can be marked by key; it is filled
     * only in config mode.
     */
    private UtilErrorComp utilErrorComp = null;

    /**
     * Id of the record shown, or -1 while a new one is being created.
     */
    private int selectedXMLApplication = -1;
    // Placeholder shown in the password fields when a password is already stored.
    private String dummyPassword = "1234567";
    private GuiStatusBar guiStatusBar = null;

    /**
     * CHANGE edits an existing record and CREATE adds a new one; the value picks which main-panel
     * method OK calls.
     */
    private enum ActionModeEnum {
        CREATE, CHANGE
    }

    /**
     * Set on every setXMLApplicationDetailData call; before the first call it is null, which the
     * OK handler treats like CREATE because it tests only for CHANGE.
     */
    private ActionModeEnum actionMode;


    private RalvinixPanel panelButtonBar = null;
    private RalvinixPanel panelXMLApplicationDetail = null;
    private RalvinixTabbedPane tabbedPaneXMLApplicationDetail = null;
    private RalvinixHeaderBar headerBarXMLApplication = null;
    private RalvinixLabel labelXMLApplication = null;
    private RalvinixButton buttonOK = null;
    private RalvinixButton buttonCancel = null;

    /**
     * General Tab
     */
    private RalvinixPanel tabGeneral = null;
    private RalvinixLabel labelActive = null;
    private UtilRalvinixCheckBox checkBoxActive = null;
    private RalvinixLabel labelName = null;
    private UtilRalvinixTextField textFieldName = null;
    private RalvinixLabel labelProtocol = null;
    private UtilRalvinixComboBox comboBoxProtocol = null;
    private RalvinixLabel labelServer = null;
    private UtilRalvinixTextField textFieldServer = null;
    private RalvinixLabel labelUserName = null;
    private UtilRalvinixTextField textFieldUserName = null;
    private RalvinixLabel labelPassword = null;
    private UtilRalvinixPasswordField passwordFieldPassword = null;
    private RalvinixLabel labelPasswordConfirm = null;
    private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;
    private RalvinixLabel labelPath = null;
    private UtilRalvinixTextField textFieldPath = null;

    /**
     * Creates the detail panel.
     */
    public SysFeatXMLApplicationDetailPanel(GuiNavPanelTypeEnum guiNavPanelType, GuiStatusBar guiStatusBar) {
        super();

        // Both values are stored before initialize runs, because building the button bar and the
        // tab branches on the panel type.
        this.guiNavPanelType = guiNavPanelType;
        this.guiStatusBar = guiStatusBar;

        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setPreferredSize(UtilParams.XMLApplicationDetailPanel.dimensionPanel);
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));

        // Created before the tab is built, since getTabGeneral registers fields into it.
        utilErrorComp = new UtilErrorComp();

        // The handler must exist before getPanelXMLApplicationDetail below, which lazily builds
        // every input with this handler; with the order swapped the fields would receive null. The
        // lazy getters return the same OK and Cancel instances that the button bar adds later.
        if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
        }

        this.add(getHeaderBarXMLApplication(), BorderLayout.NORTH);
        this.add(getPanelXMLApplicationDetail(), BorderLayout.CENTER);
    }

    /**
     * This method initializes headerBarXMLApplication
     *
     * @return com.ralvinix.style.RalvinixHeaderBar
     */
    private RalvinixHeaderBar getHeaderBarXMLApplication() {
        // Lazy getter: the first call builds the label and the bar, and later calls return the
        // same instance, which setXMLApplicationDetailData relies on when it retitles
        // labelXMLApplication.
        if (headerBarXMLApplication == null) {
            labelXMLApplication = new RalvinixLabel();
            labelXMLApplication.setText(UtilLocale.getString("TXT_XML_APPLICATION"));
            labelXMLApplication.setFont(RalvinixCommon.RalvinixFontHeader);
            headerBarXMLApplication = new RalvinixHeaderBar();
            headerBarXMLApplication.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
            headerBarXMLApplication.add(labelXMLApplication);
        }
        return headerBarXMLApplication;
    }

    /**
     * This method initializes panelXMLApplicationDetail
     *
     * @return com.ralvinix.style.RalvinixPanel
     */
    private RalvinixPanel getPanelXMLApplicationDetail() {
        if (panelXMLApplicationDetail == null) {
            panelXMLApplicationDetail = new RalvinixPanel();
            // The tab pane and the button bar both use left alignment and a maximum size equal to
            // their preferred size, which keeps BoxLayout from stretching them.
            panelXMLApplicationDetail.setLayout(new BoxLayout(panelXMLApplicationDetail, BoxLayout.Y_AXIS));
            panelXMLApplicationDetail.add(getTabbedPaneXMLApplicationDetail());
            panelXMLApplicationDetail.add(getPanelButtonBar());
        }
        return panelXMLApplicationDetail;
    }

    /**
     * This method initializes tabbedPaneXMLApplicationDetail
     *
     * @return com.ralvinix.style.RalvinixTabbedPane
     */
    private RalvinixTabbedPane getTabbedPaneXMLApplicationDetail() {

        if (tabbedPaneXMLApplicationDetail == null) {
            tabbedPaneXMLApplicationDetail = new RalvinixTabbedPane();
            tabbedPaneXMLApplicationDetail.setPreferredSize(UtilParams.XMLApplicationDetailPanel.dimensionTabbedPane);
            tabbedPaneXMLApplicationDetail.setMaximumSize(UtilParams.XMLApplicationDetailPanel.dimensionTabbedPane);
            tabbedPaneXMLApplicationDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
            tabbedPaneXMLApplicationDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
        }
        return tabbedPaneXMLApplicationDetail;
    }

    /**
     * This method initializes getPanelButtonBar
     *
     * @return com.ralvinix.style.RalvinixPanel
     */
    private RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
            panelButtonBar = new RalvinixPanel();
            // Null layout places the buttons by their own bounds, which is why getButtonCancel
            // moves its x position when OK is absent.
            panelButtonBar.setLayout(null);
            panelButtonBar.setPreferredSize(UtilParams.XMLApplicationDetailPanel.dimensionButtonBar);
            panelButtonBar.setMaximumSize(UtilParams.XMLApplicationDetailPanel.dimensionButtonBar);
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);

            // OK exists only in config mode, so the view mode shows Cancel alone.
            if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                panelButtonBar.add(getButtonOK(), null);
            }
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    /**
     * This method initializes checkBoxActive (Active)
     */
    private UtilRalvinixCheckBox getCheckBoxActive() {
        if (checkBoxActive == null) {
            checkBoxActive = new UtilRalvinixCheckBox(utilChangeHandler);
            // Rows in the General tab are 30 pixels apart starting at y=15; inputs start near
            // x=170 to clear the 120-pixel-wide labels at x=30.
            checkBoxActive.setBounds(new Rectangle(165, 15, 20, 20));
        }
        return checkBoxActive;
    }

    /**
     * This method initializes textFieldName
     */
    private UtilRalvinixTextField getTextFieldName() {
        if (textFieldName == null) {
            textFieldName = new UtilRalvinixTextField(utilChangeHandler);
            textFieldName.setBounds(new Rectangle(170, 45, 150, 18));

        }
        return textFieldName;
    }

    /**
     * This method initializes comboBoxProtocol
     */
    private UtilRalvinixComboBox getComboBoxProtocol() {
        if (comboBoxProtocol == null) {
            comboBoxProtocol = new UtilRalvinixComboBox(utilChangeHandler);
            comboBoxProtocol.setBounds(new Rectangle(170, 75, 90, 20));
            comboBoxProtocol.addItem("HTTP");
            comboBoxProtocol.addItem("HTTPS");
            // Items are added before the listener is switched on, so filling the list does not go
            // through it. Index 0 is HTTP and index 1 is HTTPS, and both
            // setXMLApplicationDetailData and getXMLApplicationDetailData depend on this order.
            comboBoxProtocol.activateActionListener();
        }
        return comboBoxProtocol;
    }

    /**
     * This method initializes textFieldServer
     */
    private UtilRalvinixTextField getTextFieldServer() {
        if (textFieldServer == null) {
            textFieldServer = new UtilRalvinixTextField(utilChangeHandler);
            textFieldServer.setBounds(new Rectangle(170, 105, 150, 18));
        }
        return textFieldServer;
    }

    /**
     * This method initializes textFieldUserName
     */
    private UtilRalvinixTextField getTextFieldUserName() {
        if (textFieldUserName == null) {
            textFieldUserName = new UtilRalvinixTextField(utilChangeHandler);
            textFieldUserName.setBounds(new Rectangle(170, 135, 150, 18));
        }
        return textFieldUserName;
    }

    /**
     * This method initializes passwordFieldPassword
     */
    private UtilRalvinixPasswordField getPasswordFieldPassword() {
        if (passwordFieldPassword == null) {
            passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
            passwordFieldPassword.setBounds(new Rectangle(170, 165, 150, 18));
        }
        return passwordFieldPassword;
    }

    /**
     * This method initializes passwordFieldPasswordConfirm
     */
    private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
        if (passwordFieldPasswordConfirm == null) {
            passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
            passwordFieldPasswordConfirm.setBounds(new Rectangle(170, 195, 150, 18));
        }
        return passwordFieldPasswordConfirm;
    }

    /**
     * This method initializes textFieldPath
     */
    private UtilRalvinixTextField getTextFieldPath() {
        if (textFieldPath == null) {
            textFieldPath = new UtilRalvinixTextField(utilChangeHandler);
            // Wider than the other text fields at 400 pixels, and placed at y=240 below the
            // two-line password confirmation label.
            textFieldPath.setBounds(new Rectangle(170, 240, 400, 18));
        }
        return textFieldPath;
    }

    /**
     * This method initializes buttonOK
     */
    private RalvinixButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            // Starts disabled; in config mode it is handed to UtilChangeHandler, the only other
            // code here that holds it.
            buttonOK.setEnabled(false);
            buttonOK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The change handler is turned off and earlier error marks are cleared before
                    // dispatching; actionMode then chooses between change and create on the main
                    // panel.
                    utilChangeHandler.deactivate();
                    UtilErrorHandling.clearComponents();
                    if (actionMode == ActionModeEnum.CHANGE) {
                        xmlApplicationMainPanel.changeXMLApplication();
                    } else {
                        xmlApplicationMainPanel.createXMLApplication();
                    }
                }
            });
        }
        return buttonOK;
    }


    /**
     * This method initializes buttonCancel
     */
    private RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            // With OK at x=70 the Cancel button sits at x=230; when Cancel is alone it moves to
            // x=150.
            if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
            } else {
                buttonCancel.setBounds(new Rectangle(150, 15, 90, 25));
            }
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The handler exists only in config mode, so the guard keeps the view mode
                    // from calling a method on null.
                    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                        utilChangeHandler.deactivate();
                    }
                    // Closing is delegated to the main panel linked through
                    // initXMLApplicationMainPanelObject.
                    xmlApplicationMainPanel.removeXMLApplicationDetailPanel();
                }
            });
        }
        return buttonCancel;
    }

    /**
     * This method initializes tabGeneral
     */
    private JPanel getTabGeneral() {
        if (tabGeneral == null) {

            labelActive = new RalvinixLabel();
            labelActive.setBounds(new Rectangle(30, 15, 120, 16));
            labelActive.setText(UtilLocale.getString("TXT_ACTIVE"));
            labelName = new RalvinixLabel();
            labelName.setBounds(new Rectangle(30, 45, 120, 16));
            labelName.setText(UtilLocale.getString("TXT_NAME"));
            labelProtocol = new RalvinixLabel();
            labelProtocol.setBounds(new Rectangle(30, 75, 120, 16));
            labelProtocol.setText(UtilLocale.getString("TXT_PROTOCOL"));
            labelServer = new RalvinixLabel();
            labelServer.setBounds(new Rectangle(30, 105, 120, 16));
            labelServer.setText(UtilLocale.getString("TXT_SERVER"));
            labelUserName = new RalvinixLabel();
            labelUserName.setBounds(new Rectangle(30, 135, 120, 16));
            labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
            labelPassword = new RalvinixLabel();
            labelPassword.setBounds(new Rectangle(30, 165, 120, 16));
            labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
            labelPasswordConfirm = new RalvinixLabel();
            // The confirmation and path labels are twice as tall and wrapped in html so long
            // localized text can break onto a second line; the rows below are spaced to make room.
            labelPasswordConfirm.setBounds(new Rectangle(30, 195, 120, 32));
            labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
            labelPath = new RalvinixLabel();
            labelPath.setBounds(new Rectangle(30, 240, 120, 32));
            labelPath.setText("<html>" + UtilLocale.getString("TXT_PATH_AND_PARAMETERS") + "</html>");

            tabGeneral = new RalvinixPanel();
            tabGeneral.setLayout(null);
            tabGeneral.add(labelActive, null);
            tabGeneral.add(getCheckBoxActive(), null);
            tabGeneral.add(labelName, null);
            tabGeneral.add(getTextFieldName(), null);
            tabGeneral.add(labelProtocol, null);
            tabGeneral.add(getComboBoxProtocol(), null);
            tabGeneral.add(labelServer, null);
            tabGeneral.add(getTextFieldServer(), null);
            tabGeneral.add(labelUserName, null);
            tabGeneral.add(getTextFieldUserName(), null);
            tabGeneral.add(labelPassword, null);
            tabGeneral.add(getPasswordFieldPassword(), null);
            tabGeneral.add(labelPasswordConfirm, null);
            tabGeneral.add(getPasswordFieldPasswordConfirm(), null);
            tabGeneral.add(labelPath, null);
            tabGeneral.add(getTextFieldPath(), null);

            // Set disabled for view panel.
            if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                // Keys are the message-type constant names for name, host, username, password and
                // path, plus the literal passwordConfirm used by getXMLApplicationDetailData;
                // markErrorComponent and getErrorLabelText look fields up by these keys. Active
                // and Protocol are not registered.
                utilErrorComp.put(XMLApplicationType.name.toString(), labelName, textFieldName);
                utilErrorComp.put(URLType.host.toString(), labelServer, textFieldServer);
                utilErrorComp.put(URLType.username.toString(), labelUserName, textFieldUserName);
                utilErrorComp.put(URLType.password.toString(), labelPassword, passwordFieldPassword);
                utilErrorComp.put("passwordConfirm", labelPasswordConfirm, passwordFieldPasswordConfirm);
                utilErrorComp.put(URLType.path.toString(), labelPath, textFieldPath);

            } else {
                UtilSetPanelEditable.setDisabled(tabGeneral);
            }
        }
        return tabGeneral;
    }

    public void setXMLApplicationDetailData(XMLApplicationHandler.XMLApplRec xmlApplRecParams) {
        if (xmlApplRecParams != null) {
            // The panel works on its own clone, so later writes from getXMLApplicationDetailData
            // go to that clone rather than to the argument.
            xmlApplRec = xmlApplRecParams.clone();
            selectedXMLApplication = xmlApplRec.id;

            // Example: a record with id 3 gets the localized title followed by " #3".
            labelXMLApplication.setText(UtilLocale.getString("TXT_XML_APPLICATION") + " #" + xmlApplRec.id);
            checkBoxActive.setSelected(xmlApplRec.enable);
            String name = xmlApplRec.name;
            textFieldName.setText(name);
            if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                // A name that matches a built-in application type locks the name field so it
                // cannot be edited; any other name stays editable.
                if (BuiltInApplicationType.getValFromTxt(name) != null) {
                    textFieldName.setEditable(false);
                } else {
                    textFieldName.setEditable(true);
                }
                checkBoxActive.requestFocusInWindow();
            }
            // The listener is off while the protocol is set from the record and is switched back
            // on afterwards; any protocol other than HTTP is shown as HTTPS.
            comboBoxProtocol.deactivateActionListener();
            switch (xmlApplRec.url.protocol) {
                case HTTP:
                    comboBoxProtocol.setSelectedIndex(0);
                    break;
                case HTTPS:
                default:
                    comboBoxProtocol.setSelectedIndex(1);
                    break;
            }
            comboBoxProtocol.activateActionListener();
            textFieldServer.setText(xmlApplRec.url.host);
            textFieldUserName.setText(xmlApplRec.url.username);
            textFieldPath.setText(xmlApplRec.url.path);

            // The stored password is never put in the fields: a non-empty one shows the
            // placeholder in both fields, and an empty or null one leaves both blank.
            String password = xmlApplRec.url.password;
            if (password != null && password.length() > 0) {
                passwordFieldPassword.setText(dummyPassword);
                passwordFieldPasswordConfirm.setText(dummyPassword);
            } else {
                passwordFieldPassword.setText("");
                passwordFieldPasswordConfirm.setText("");
            }

            actionMode = ActionModeEnum.CHANGE;

        } else {
            // Null means create: the form is reset to defaults (active, HTTP, empty text), the id
            // becomes -1 and focus goes to the name field.
            xmlApplRec = null;
            selectedXMLApplication = -1;
            labelXMLApplication.setText(UtilLocale.getString("TXT_NEW_XML_APPLICATION"));
            checkBoxActive.setSelected(true);
            textFieldName.setText("");
            textFieldName.setEditable(true);
            comboBoxProtocol.setSelectedIndex(0);
            textFieldServer.setText("");
            textFieldUserName.setText("");
            passwordFieldPassword.setText("");
            passwordFieldPasswordConfirm.setText("");
            textFieldPath.setText("");
            textFieldName.requestFocusInWindow();
            actionMode = ActionModeEnum.CREATE;
        }

        // Both branches call getRootPane(), so the panel must already sit inside a window with a
        // root pane. In config mode the change handler receives that root pane; in view mode focus
        // goes to Cancel.
        if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            utilChangeHandler.initRootPane(getRootPane());
        } else {
            getButtonCancel().requestFocusInWindow();
        }
        // Cancel is made the default button, so Enter triggers Cancel and not OK.
        getRootPane().setDefaultButton(getButtonCancel());
    }

    public XMLApplicationHandler.XMLApplRec getXMLApplicationDetailData() {

        // For a new entry a blank record with its own UrlClass is made here and kept in the field,
        // so later calls write into the same object.
        if (xmlApplRec == null) {
            xmlApplRec = new XMLApplicationHandler.XMLApplRec();
            xmlApplRec.url = new UrlClass();
        }
        xmlApplRec.enable = checkBoxActive.isSelected();
        xmlApplRec.name = textFieldName.getText();
        // Index 0 maps to HTTP; index 1 and any other value map to HTTPS.
        switch (comboBoxProtocol.getSelectedIndex()) {
            case 0:
                xmlApplRec.url.protocol = ProtType.HTTP;
                break;
            case 1:
            default:
                xmlApplRec.url.protocol = ProtType.HTTPS;
                break;
        }
        xmlApplRec.url.host = textFieldServer.getText();
        xmlApplRec.url.username = textFieldUserName.getText();
        xmlApplRec.url.path = textFieldPath.getText();
        // Worked cases when both fields match: the placeholder in both gives password null and
        // passwordChanged false; "abc" in both gives "abc" and true; both empty gives an empty
        // string and true.
        String passwordText = new String(passwordFieldPassword.getPassword());
        if (passwordText.equals(new String(passwordFieldPasswordConfirm.getPassword()))) {
            if (passwordText.equals(dummyPassword)) {
                xmlApplRec.url.password = null;
                xmlApplRec.url.passwordChanged = false;
            } else {
                xmlApplRec.url.password = passwordText;
                xmlApplRec.url.passwordChanged = true;
            }
        } else {
            // On a mismatch the status bar shows an error, the confirmation field is marked and
            // null is returned; the other values were already written into xmlApplRec above.
            guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
            markErrorComponent("passwordConfirm");
            return null;
        }
        return xmlApplRec;
    }

    public void initXMLApplicationMainPanelObject(SysFeatXMLApplicationMainPanel xmlApplicationMainPanelParams) {
        // Assignment happens only while the field is null, so once a main panel is linked, later
        // calls do not replace it.
        if (xmlApplicationMainPanel == null) {
            xmlApplicationMainPanel = xmlApplicationMainPanelParams;
        }
    }

    public void markErrorComponent(String field) {
        // A component is marked only when the lookup returns one; the keys are those registered in
        // getTabGeneral.
        JComponent error = utilErrorComp.getField(field);
        if (error != null) {
            UtilErrorHandling.markComponent(error);
        }
    }

    public String getErrorLabelText(String field) {
        // A null key returns null at once, without consulting the error registry.
        if (field == null) {
            return null;
        } else {
            return utilErrorComp.getLabelText(field);
        }
    }

    /**
     * Returns -1 while a new record is being created, otherwise the id of the record last loaded.
     */
    public int getSelectedXMLApplication() {
        return selectedXMLApplication;
    }

}
