/*
 * A modal dialog that either starts wildcard subscription with a timeout in minutes or turns
 * subscription off, and hands a new DECTSubscriptionMode to whichever owning panel was supplied.
 * Each constructor stores its owner, the data handler and the status bar, then calls initialize.
 * initialize reads the current subscription mode before it builds the content pane, because the
 * lazy component getters use that mode to decide which controls start disabled. Start parses the
 * timeout and either forwards the mode and hides the dialog, or reports an error and keeps the
 * dialog open. Stop forwards mode Off, while Cancel and closing the window only reset the status
 * bar to OK.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PpSubscriptionDlg extends RalvinixDialog {
    
    private static final long   serialVersionUID        = 1L;

    /**
     * Only one of the two owner panels is set, depending on which constructor ran; the other stays
     * null, so the Start and Stop handlers test both before forwarding.
     */
    private PpConfigTaskPanel   ppConfigTaskPanel       = null;
    private PpDevConfigTaskPanel ppDevConfigTaskPanel   = null;
    private RalvinixPanel         panelSubscription       = null;
    private RalvinixTextField     textFieldTimeOut        = null;
    private RalvinixButton        buttonStart             = null;
    private RalvinixLabel         labelTimeout           = null;
    private RalvinixButton        buttonStop              = null;
    private RalvinixButton        buttonCancel            = null;
    private RalvinixLabel         labelUnitMin            = null;
    private CommonDataHandler   commonDataHandler       = null;
    /**
     * Subscription mode read once in initialize; it stays null when the handler has no data, and
     * that leaves every control enabled.
     */
    private CommonDataHandler.DECTSubscriptionMode dectSubscriptionMode   = null;
    private GuiStatusBar        guiStatusBar            = null;

    /**
     * Closing the window from its frame resets the status bar just as Cancel does, so an
     * invalid-timeout error shown earlier does not remain after the dialog goes away.
     */
    private class WindowAction extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
        }
    }

    public PpSubscriptionDlg(PpConfigTaskPanel ppConfigTaskPanel, CommonDataHandler commonDataHandler, GuiStatusBar guiStatusBar) {
        this.ppConfigTaskPanel = ppConfigTaskPanel;
        this.commonDataHandler = commonDataHandler;
        this.guiStatusBar = guiStatusBar;
        initialize();
    }

    public PpSubscriptionDlg(PpDevConfigTaskPanel ppDevConfigTaskPanel, CommonDataHandler commonDataHandler, GuiStatusBar guiStatusBar) {
        this.ppDevConfigTaskPanel = ppDevConfigTaskPanel;
        this.commonDataHandler = commonDataHandler;
        this.guiStatusBar = guiStatusBar;
        initialize();
    }

    private void initialize() {
        this.setSize(343, 154);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setLocationRelativeTo(null);
        this.setTitle(UtilLocale.getString("TXT_WILDCARD_SUBSCRIPTION"));

        try {
            // This must run before setContentPane, since the getters read dectSubscriptionMode
            // while building. A DataNotAvaillableException is swallowed, so the dialog still opens
            // with its defaults.
            dectSubscriptionMode = (CommonDataHandler.DECTSubscriptionMode) commonDataHandler.getData(CommonDataHandler.CommonDataItemEnum.DECTSubscriptMode);
        } catch (CommonDataHandler.DataNotAvaillableException e) {
        }
        this.setContentPane(getPanelSubscription());
        
        addWindowListener(new WindowAction());
    }

    private JPanel getPanelSubscription() {
        if (panelSubscription == null) {
            labelUnitMin = new RalvinixLabel();
            labelUnitMin.setBounds(new Rectangle(127, 16, 46, 16));
            labelUnitMin.setText(UtilLocale.getString("TXT_UNIT_MINUTE"));
            labelTimeout = new RalvinixLabel();
            labelTimeout.setBounds(new Rectangle(15, 15, 61, 31));
            labelTimeout.setText(UtilLocale.getString("TXT_TIMEOUT"));
            panelSubscription = new RalvinixPanel();
            panelSubscription.setLayout(null);
            panelSubscription.setSize(new Dimension(361, 196));
            panelSubscription.add(getTextFieldTimeOut(), null);
            panelSubscription.add(getButtonStart(), null);
            panelSubscription.add(labelTimeout, null);
            panelSubscription.add(getButtonStop(), null);
            panelSubscription.add(getButtonCancel(), null);
            panelSubscription.add(labelUnitMin, null);
            // Pressing Enter in the dialog fires Start.
            getRootPane().setDefaultButton(getButtonStart());
        }
        return panelSubscription;
    }

    private JTextField getTextFieldTimeOut() {
        if (textFieldTimeOut == null) {
            textFieldTimeOut = new RalvinixTextField();
            textFieldTimeOut.setLocation(new Point(90, 15));
            textFieldTimeOut.setSize(new Dimension(31, 18));
            // While wildcard subscription is already running, the field is emptied and disabled;
            // in any other mode, or with no known mode, it starts at "3" minutes.
            if (dectSubscriptionMode != null) {
                if (dectSubscriptionMode.mode == OmiMessage.DECTSubscriptionModeType.Wildcard) {
                    textFieldTimeOut.setEnabled(false);
                    textFieldTimeOut.setText("");
                } else {
                    textFieldTimeOut.setText("3");
                }
            } else {
                textFieldTimeOut.setText("3");
            }
        }
        return textFieldTimeOut;
    }

    private JButton getButtonStart() {
        if (buttonStart == null) {
            buttonStart = new RalvinixButton();
            buttonStart.setText(UtilLocale.getString("TXT_START"));
            buttonStart.setSize(new Dimension(90, 25));
            buttonStart.setLocation(new Point(15, 75));
            // Start is disabled only while wildcard subscription is running, and Stop is disabled
            // only while the mode is Off, so a null mode leaves both buttons usable.
            if (dectSubscriptionMode != null) {
                if (dectSubscriptionMode.mode == OmiMessage.DECTSubscriptionModeType.Wildcard) {
                    buttonStart.setEnabled(false);
                }
            }
            buttonStart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // This local variable shadows the field of the same name, so the mode read at
                    // initialize is not updated by this click.
                    CommonDataHandler.DECTSubscriptionMode dectSubscriptionMode = new CommonDataHandler.DECTSubscriptionMode();
                    dectSubscriptionMode.mode = OmiMessage.DECTSubscriptionModeType.Wildcard;
                    try {
                        // parseInt turns "3" into 3. An empty or non-numeric text such as "" or
                        // "3m" throws before any owner is called, so nothing is forwarded and the
                        // dialog stays visible.
                        dectSubscriptionMode.timeout = Integer.parseInt(getTextFieldTimeOut().getText());
                        if (ppConfigTaskPanel != null) {
                            ppConfigTaskPanel.changeSubscriptionMode(dectSubscriptionMode);
                        }
                        if (ppDevConfigTaskPanel != null) {
                            ppDevConfigTaskPanel.changeSubscriptionMode(dectSubscriptionMode);
                        }
                        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                        setVisible(false);
                    } catch (NumberFormatException nfe) {
                        // The error text is built from the invalid-argument code and the timeout
                        // attribute name, and it goes to the status bar instead of a popup.
                        String errMessage = UtilErrorHandling.getErrorMessage(OmiMessage.errorCodes.EInval, OmiMessage.attribIds.timeout.name(), "");
                        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, errMessage);
                        markErrorTextFieldTimeout();
                    }
                }
            });
        }
        return buttonStart;
    }

    /**
     * Acts on the text field created during initialize, so it is only meaningful after
     * construction.
     */
    public void markErrorTextFieldTimeout() {
        UtilErrorHandling.markComponent(textFieldTimeOut);
    }

    private JButton getButtonStop() {
        if (buttonStop == null) {
            buttonStop = new RalvinixButton();
            buttonStop.setText(UtilLocale.getString("TXT_STOP"));
            buttonStop.setSize(new Dimension(90, 25));
            buttonStop.setLocation(new Point(120, 75));
            if (dectSubscriptionMode != null && dectSubscriptionMode.mode == OmiMessage.DECTSubscriptionModeType.Off) {
                buttonStop.setEnabled(false);
            }
            buttonStop.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Stop sends mode Off without setting a timeout from the field, and it leaves
                    // the status bar unchanged.
                    CommonDataHandler.DECTSubscriptionMode dectSubscriptionMode = new CommonDataHandler.DECTSubscriptionMode();
                    dectSubscriptionMode.mode = OmiMessage.DECTSubscriptionModeType.Off;
                    if (ppConfigTaskPanel != null) {
                        ppConfigTaskPanel.changeSubscriptionMode(dectSubscriptionMode);
                    }
                    if (ppDevConfigTaskPanel != null) {
                        ppDevConfigTaskPanel.changeSubscriptionMode(dectSubscriptionMode);
                    }
                    setVisible(false);
                }
            });
        }
        return buttonStop;
    }

    private JButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.setSize(new Dimension(90, 25));
            buttonCancel.setLocation(new Point(225, 75));
            buttonCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel forwards nothing to the owner panels; it only clears any status-bar
                    // error and hides the dialog.
                    guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_OK, null);
                    setVisible(false);
                }
            });
        }
        return buttonCancel;
    }
}
