/*
 * A Swing detail panel that shows one conference room record: a header bar, a single General tab
 * holding name, conference ID, user name and two password fields, and a button bar below. The nav
 * panel type given to the constructor fixes the mode. GUI_NAV_PANEL_CONFIG gets an OK button,
 * change tracking and a registry of label/field pairs for error marking. Any other type disables
 * the tab and shows only Cancel. The owning ConferenceRoomMainPanel must be handed in before a
 * button is clicked. setConferenceRoomDetailData fills the fields and picks create or change mode,
 * and getConferenceRoomDetailData reads the edited values back into a record.
 */
package com.ralvinix.oamp.conferenceroom;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.guiutil.GuiUtilChangeHandler;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.ConferenceRoomHandler;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class ConferenceRoomDetailPanel extends RalvinixPanel {
    private static final long             serialVersionUID                 = 1L;

    /**
     * Owner that performs create, change and removal; stays null until
     * initConferenceRoomMainPanelObject runs, and both button listeners dereference it.
     */
    private ConferenceRoomMainPanel       conferenceRoomMainPanel          = null;

    private RalvinixPanel                   panelButtonBar                   = null;

    private RalvinixPanel                   panelConferenceRoomDetail        = null;
    private RalvinixTabbedPane              tabbedPaneConferenceRoomDetail   = null;
    private RalvinixButton                  buttonOK                         = null;
    private RalvinixButton                  buttonCancel                     = null;
    private RalvinixPanel                   tabGeneral                       = null;
    private RalvinixLabel                   labelName                        = null;
    private GuiUtilTextField              textFieldName                    = null;
    private RalvinixLabel                   labelConferenceId                = null;
    private GuiUtilTextField              textFieldConferenceId            = null;
    private RalvinixLabel                   labelUserName                    = null;
    private GuiUtilTextField              textFieldUserName                = null;
    private RalvinixLabel                   labelPassword                    = null;
    private UtilRalvinixPasswordField          passwordFieldPassword            = null;
    private RalvinixLabel                   labelPasswordConfirm             = null;
    private UtilRalvinixPasswordField          passwordFieldPasswordConfirm     = null;
    private RalvinixHeaderBar               headerBarConferenceRoom          = null;
    private RalvinixLabel                   labelConferenceRoom              = null;

    /**
     * Built only in GUI_NAV_PANEL_CONFIG mode and null otherwise, so in read-only mode the field
     * getters pass null into every text and password field.
     */
    private GuiUtilChangeHandler          utilChangeHandler                = null;
    /**
     * Maps parameter names to label/field pairs; like utilChangeHandler it exists only in
     * GUI_NAV_PANEL_CONFIG mode.
     */
    private UtilErrorComp                 utilErrorComp                    = null;
    private GuiMain.GuiNavPanelTypeEnum   guiNavPanelType                  = null;
    /**
     * Private clone of the loaded record, or null in create mode; getConferenceRoomDetailData
     * writes the user's edits into this object and returns it.
     */
    private ConferenceRoomHandler.ConferenceRoom conferenceRoom            = null;
    /**
     * Placeholder put into both password fields when the loaded record has a password, so the
     * stored password is never shown; if both fields still hold exactly this text on read-back,
     * the password is reported as null, and a user who types this same text gets the same result.
     */
    private String                        dummyPassword                    = "1234567";

    /**
     * CHANGE once a record has been loaded, CREATE after an empty load; decides which main panel
     * method the OK button calls.
     */
    private enum ActionModeEnum {
        CREATE,
        CHANGE
    }

    /**
     * Null until setConferenceRoomDetailData runs; OK then falls into the create branch because
     * only CHANGE is tested.
     */
    private ActionModeEnum actionMode;

    public ConferenceRoomDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
        super();
        // init(layout) of panel
        this.guiNavPanelType = guiNavPanelType;
        // The mode must be stored before initialize, because the lazy getters it triggers branch
        // on guiNavPanelType.
        initialize();
    }

    /**
     * Initialisation of the panel
     */
    private void initialize() {
        this.setPreferredSize(UtilParams.ConferenceRoomDetailPanel.dimensionPanel);
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
        // The error registry and change handler must exist before the tab is built, since
        // getTabGeneral registers fields in utilErrorComp and each field getter receives
        // utilChangeHandler; building OK and Cancel here means the button bar later adds these
        // same lazily created instances.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            utilErrorComp = new UtilErrorComp();
            utilChangeHandler = new GuiUtilChangeHandler(getButtonOK(), getButtonCancel(), false);
        }
        this.add(getHeaderBarConferenceRoom(), BorderLayout.NORTH);
        this.add(getPanelConferenceRoomDetail(), BorderLayout.CENTER);
    }

    public void initConferenceRoomMainPanelObject(ConferenceRoomMainPanel conferenceRoomMainPanel) {
        // Only the first call takes effect; later calls keep the panel already stored.
        if (this.conferenceRoomMainPanel == null) {
            this.conferenceRoomMainPanel = conferenceRoomMainPanel;
        }
    }

    private RalvinixHeaderBar getHeaderBarConferenceRoom() {
        if (headerBarConferenceRoom == null) {
            labelConferenceRoom = new RalvinixLabel();
            labelConferenceRoom.setText(UtilLocale.getString("TXT_CONFERENCE_ROOM"));
            labelConferenceRoom.setFont(RalvinixCommon.RalvinixFontHeader);
            headerBarConferenceRoom = new RalvinixHeaderBar();
            headerBarConferenceRoom.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
            headerBarConferenceRoom.add(labelConferenceRoom);
        }
        return headerBarConferenceRoom;
    }

    private RalvinixPanel getPanelConferenceRoomDetail() {
        if (panelConferenceRoomDetail == null) {
            panelConferenceRoomDetail = new RalvinixPanel();
            // A vertical box stacks the tabbed pane above the button bar; both children are
            // left-aligned and capped at their preferred size so BoxLayout does not stretch them.
            panelConferenceRoomDetail.setLayout(new BoxLayout(panelConferenceRoomDetail, BoxLayout.Y_AXIS));
            panelConferenceRoomDetail.add(getTabbedPaneConferenceRoomDetail());
            panelConferenceRoomDetail.add(getPanelButtonBar());
        }
        return panelConferenceRoomDetail;
    }

    private RalvinixTabbedPane getTabbedPaneConferenceRoomDetail() {
        if (tabbedPaneConferenceRoomDetail == null) {
            tabbedPaneConferenceRoomDetail = new RalvinixTabbedPane();
            tabbedPaneConferenceRoomDetail.setPreferredSize(UtilParams.ConferenceRoomDetailPanel.dimensionTabbedPane);
            tabbedPaneConferenceRoomDetail.setMaximumSize(UtilParams.ConferenceRoomDetailPanel.dimensionTabbedPane);
            tabbedPaneConferenceRoomDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
            tabbedPaneConferenceRoomDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
        }
        return tabbedPaneConferenceRoomDetail;
    }

    /**
     * Panel for the buttons on bottom.
     * @return button bar panel
     */
    private RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
            panelButtonBar = new RalvinixPanel();
            // Null layout, so the buttons are placed by the absolute bounds set in their getters.
            panelButtonBar.setLayout(null);
            panelButtonBar.setPreferredSize(UtilParams.ConferenceRoomDetailPanel.dimensionButtonBar);
            panelButtonBar.setMaximumSize(UtilParams.ConferenceRoomDetailPanel.dimensionButtonBar);
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
            // Read-only views get no OK button, and getButtonCancel moves Cancel to x=150 instead
            // of 230 so it sits alone.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                panelButtonBar.add(getButtonOK(), null);
            }
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    /**
     * OK button for config.
     * @return OK button
     */
    private RalvinixButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(70, 15, 90, 25);
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            // Starts disabled; the button is handed to the change handler in initialize.
            buttonOK.setEnabled(false);
            buttonOK.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Change tracking is stopped and earlier error markings are cleared before the
                    // main panel runs the save.
                    utilChangeHandler.deactivate();
                    UtilErrorHandling.clearComponents();
                    // CHANGE only after a non-null record was loaded; every other state, including
                    // no load at all, creates a new room.
                    if (actionMode == ActionModeEnum.CHANGE) {
                        conferenceRoomMainPanel.changeConferenceRoom();
                    } else {
                        conferenceRoomMainPanel.createConferenceRoom();
                    }
                }
            });
        }
        return buttonOK;
    }

    /**
     * Cancel button.
     * @return cancel button
     */
    private RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                buttonCancel.setBounds(230, 15, 90, 25);
            } else {
                buttonCancel.setBounds(150, 15, 90, 25);
            }
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The change handler exists only in GUI_NAV_PANEL_CONFIG mode, so the guard
                    // keeps read-only Cancel from touching a null handler.
                    if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                        utilChangeHandler.deactivate();
                    }
                    // Closing the panel is left to the owning main panel.
                    conferenceRoomMainPanel.removeConferenceRoomDetailPanel();
                }
            });
        }
        return buttonCancel;
    }

    private RalvinixPanel getTabGeneral() {
        if (tabGeneral == null) {
            labelName = new RalvinixLabel();
            labelName.setBounds(30, 15, 150, 16);
            labelName.setText(UtilLocale.getString("TXT_NAME"));
            labelConferenceId = new RalvinixLabel();
            labelConferenceId.setBounds(30, 45, 150, 16);
            labelConferenceId.setText(UtilLocale.getString("TXT_CONFERENCE_ID"));
            labelUserName = new RalvinixLabel();
            labelUserName.setBounds(30, 75, 150, 20);
            labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
            labelPassword = new RalvinixLabel();
            labelPassword.setBounds(30, 105, 150, 20);
            labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
            labelPasswordConfirm = new RalvinixLabel();
            // HTML wrapping lets the long confirmation text break onto two lines, which is why
            // this label is 36 px tall while the others are 16 or 20.
            labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");
            labelPasswordConfirm.setBounds(30, 135, 150, 36);
            tabGeneral = new RalvinixPanel();
            // Absolute layout: labels in a column at x=30, fields at x=185, rows 30 px apart
            // starting at y=15.
            tabGeneral.setLayout(null);
            tabGeneral.add(labelName, null);
            tabGeneral.add(getTextFieldName(), null);
            tabGeneral.add(labelConferenceId, null);
            tabGeneral.add(getTextFieldConferenceId(), null);
            tabGeneral.add(labelUserName, null);
            tabGeneral.add(getTextFieldUserName(), null);
            tabGeneral.add(labelPassword, null);
            tabGeneral.add(getPasswordFieldPassword(), null);
            tabGeneral.add(labelPasswordConfirm, null);
            tabGeneral.add(getPasswordFieldPasswordConfirm(), null);
            // Each label/field pair is registered under its parameter name so getErrorLabelText
            // and markErrorComponent can find it by key; "sipPwConfirm" is a local key used by
            // getConferenceRoomDetailData when the two passwords differ. In read-only mode the
            // whole tab is disabled instead.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                utilErrorComp.put(OmiMessage.ConferenceRoomType.name.toString(), labelName, textFieldName);
                utilErrorComp.put(OmiMessage.ConferenceRoomType.conferenceId.toString(), labelConferenceId, textFieldConferenceId);
                utilErrorComp.put(OmiMessage.ConferenceRoomType.sipAuthId.toString(), labelUserName, textFieldUserName);
                utilErrorComp.put(OmiMessage.ConferenceRoomType.sipPw.toString(), labelPassword, passwordFieldPassword);
                utilErrorComp.put("sipPwConfirm", labelPasswordConfirm, passwordFieldPasswordConfirm);
            } else {
                UtilSetPanelEditable.setDisabled(tabGeneral);
            }
        }
        return tabGeneral;
    }

    private GuiUtilTextField getTextFieldName() {
        if (textFieldName == null) {
            // In read-only mode utilChangeHandler is null here, so the field is built without a
            // change handler.
            textFieldName = new GuiUtilTextField(utilChangeHandler);
            textFieldName.setBounds(185, 15, 150, 18);
        }
        return textFieldName;
    }

    private GuiUtilTextField getTextFieldConferenceId() {
        if (textFieldConferenceId == null) {
            textFieldConferenceId = new GuiUtilTextField(utilChangeHandler);
            textFieldConferenceId.setBounds(185, 45, 240, 18);
            textFieldConferenceId.setToolTipText(UtilLocale.getString("TXT_PLEASE_ENTER_SIP_USER_NAME"));
        }
        return textFieldConferenceId;
    }

    protected GuiUtilTextField getTextFieldUserName() {
        if (textFieldUserName == null) {
            textFieldUserName = new GuiUtilTextField(utilChangeHandler);
            textFieldUserName.setBounds(185, 75, 400, 18);
        }
        return textFieldUserName;
    }

    protected UtilRalvinixPasswordField getPasswordFieldPassword() {
        if (passwordFieldPassword == null) {
            passwordFieldPassword = new UtilRalvinixPasswordField(utilChangeHandler);
            passwordFieldPassword.setBounds(185, 105, 240, 18);
        }
        return passwordFieldPassword;
    }

    protected UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
        if (passwordFieldPasswordConfirm == null) {
            passwordFieldPasswordConfirm = new UtilRalvinixPasswordField(utilChangeHandler);
            passwordFieldPasswordConfirm.setBounds(185, 135, 240, 18);
        }
        return passwordFieldPasswordConfirm;
    }

    /**
     * set conference room detail record to detail panel
     * @param conferenceRoom conference room detail data
     */
    public void setConferenceRoomDetailData(ConferenceRoomHandler.ConferenceRoom conferenceRoom) {
        if (conferenceRoom != null) {
            // The clone keeps the caller's record untouched while the user edits this panel's
            // copy.
            this.conferenceRoom = conferenceRoom.clone();
            // The header gets the record id appended, e.g. id 5 gives the conference room text
            // followed by " #5".
            labelConferenceRoom.setText(UtilLocale.getString("TXT_CONFERENCE_ROOM") + " #" + this.conferenceRoom.id);
            textFieldName.setText(this.conferenceRoom.name);
            textFieldConferenceId.setText(this.conferenceRoom.conferenceId);
            textFieldUserName.setText(this.conferenceRoom.sipAuthId);
            Boolean currentProfileHasConference = UtilPreferences.getOpenRespBooleanAttrib(UtilPreferences.OpenRespBooleanTypeEnum.HaveConference);
            if (currentProfileHasConference) {
                String password = this.conferenceRoom.sipPassword;
                if ((password != null) && (password.length() > 0)) {
                    passwordFieldPassword.setText(dummyPassword);
                    passwordFieldPasswordConfirm.setText(dummyPassword);
                } else {
                    passwordFieldPassword.setText("");
                    passwordFieldPasswordConfirm.setText("");
                }
            }

            // A non-empty stored password shows the placeholder in both fields, e.g. "secret"
            // gives the placeholder twice; null or "" leaves both fields empty.
            String password = this.conferenceRoom.sipPassword;
            if ((password != null) && (password.length() > 0)) {
                passwordFieldPassword.setText(dummyPassword);
                passwordFieldPasswordConfirm.setText(dummyPassword);
            } else {
                passwordFieldPassword.setText("");
                passwordFieldPasswordConfirm.setText("");
            }
            actionMode = ActionModeEnum.CHANGE;
        } else {
            // Clearing the copy makes getConferenceRoomDetailData build a fresh record for the
            // create path.
            this.conferenceRoom = null;
            // With no record, config mode shows the new-room header, while a read-only view shows
            // the invalid-record text.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                labelConferenceRoom.setText(UtilLocale.getString("TXT_NEW_CONFERENCE_ROOM"));
            } else {
                labelConferenceRoom.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
            }
            textFieldName.setText("");
            textFieldConferenceId.setText("");
            textFieldUserName.setText("");
            passwordFieldPassword.setText("");
            passwordFieldPasswordConfirm.setText("");
            actionMode = ActionModeEnum.CREATE;
        }
        // getRootPane() returns null until the panel sits inside a window, so this method must run
        // only after the panel has been added. Config mode binds the change handler to that root
        // pane and focuses the name field, while read-only mode focuses Cancel.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) { // set first field focus
            utilChangeHandler.initRootPane(getRootPane());
            getTextFieldName().requestFocusInWindow();
        } else {
            getButtonCancel().requestFocusInWindow();
        }
        // Enter triggers Cancel in both modes, so a stray key press never saves.
        getRootPane().setDefaultButton(getButtonCancel()); // set default button Cancel

    }

    /**
     * get conference room detail data from panels
     * @return conference room detail data, these are modified by user
     */
    public ConferenceRoomHandler.ConferenceRoom getConferenceRoomDetailData() {
        // In create mode the first call builds the record; later calls reuse and overwrite that
        // same object.
        if (conferenceRoom == null) {
            conferenceRoom = new ConferenceRoomHandler.ConferenceRoom();
        }
        conferenceRoom.name = textFieldName.getText();
        conferenceRoom.conferenceId = textFieldConferenceId.getText();
        conferenceRoom.sipAuthId = textFieldUserName.getText();
        // getPassword returns a char array, which is turned into Strings so the two entries can be
        // compared with equals.
        String password = new String(passwordFieldPassword.getPassword());
        String passwordConfirm = new String(passwordFieldPasswordConfirm.getPassword());
        // On a match, the placeholder maps to null and any other text, including "" when both are
        // empty, becomes the new password. On a mismatch such as "abc" and "abd", an error is
        // shown, the confirmation field is marked and null is returned. Name, conference ID and
        // user name have already been written into the record by then.
        if (password.equals(passwordConfirm)) {
            if (password.equals(dummyPassword)) {
                conferenceRoom.sipPassword = null;
            } else {
                conferenceRoom.sipPassword = password;
            }
        } else {
            GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
            markErrorComponent("sipPwConfirm");
            return null;
        }
        return conferenceRoom;
    }

    /**
     * @param param parameter name
     * @return corresponding text from the label if it exists, else null
     */
    public String getErrorLabelText(String param) {
        // A null name returns null without a lookup; the lookup itself needs utilErrorComp, which
        // exists only in GUI_NAV_PANEL_CONFIG mode.
        if (param == null) {
            return null;
        }
        return utilErrorComp.getLabelText(param);
    }

    /**
     * set given parameter marked
     *
     * @param param parameter name
     */
    public void markErrorComponent(String param) {
        // A null or unregistered name marks nothing; like getErrorLabelText this relies on the
        // GUI_NAV_PANEL_CONFIG registry.
        if (param != null) {
            JComponent comp = utilErrorComp.getField(param);
            if (comp != null) {
                UtilErrorHandling.markComponent(comp);
            }
        }
    }
}
