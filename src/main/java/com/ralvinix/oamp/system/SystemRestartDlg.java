/*
 * Asks the user to confirm a system restart in a modal dialog, with a checkbox to discard all
 * settings. The dialog keeps the handler it was given, builds a fixed-size panel with absolute
 * component positions, and makes OK the default button. OK sends the restart request with the
 * checkbox state, posts a wait notice and hides the dialog; Cancel only hides it. Each time the
 * window is activated, focus moves to the checkbox.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.gui.GuiInfoConsole;
import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.SoftwareManagementHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingConstants;

public class SystemRestartDlg extends RalvinixDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the restart request when OK is pressed; supplied by the constructor and never
     * replaced.
     */
    private SoftwareManagementHandler swMgmtHandler = null;

    private RalvinixPanel systemRestartPanel = null;
    private RalvinixLabel labelText = null;
    private RalvinixLabel labelIcon = null;
    private RalvinixLabel labelClearConfig = null;
    private RalvinixCheckBox checkBoxClearConfig = null;
    private RalvinixButton buttonOK = null;
    private RalvinixButton buttonCancel = null;

    public SystemRestartDlg(GuiMain guiMain, SoftwareManagementHandler swMgmtHandler)
    {
        super(guiMain);
        this.swMgmtHandler = swMgmtHandler;
        this.initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize()
    {
        // The size is set before setLocationRelativeTo so that centering on the screen uses the
        // final 390 by 190 dimensions.
        this.setSize(390, 190);
        this.setResizable(false);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setLocationRelativeTo(null);
        this.setTitle(UtilLocale.getString("TXT_CONFIRMATION"));
        // Building the content pane here also creates the OK button, so the default-button call
        // below gets that same instance back from its getter.
        this.setContentPane(getSystemRestartPanel());
        // With OK as the default button, pressing Enter confirms the restart.
        this.getRootPane().setDefaultButton(getButtonOK());
        this.addWindowListener(new WindowAction());
    }

    /**
     * This method initializes systemRestartPanel
     * 
     */
    private RalvinixPanel getSystemRestartPanel()
    {
        if (systemRestartPanel == null)
        {
            systemRestartPanel = new RalvinixPanel();
            // A null layout means every component is placed only by its setBounds values.
            systemRestartPanel.setLayout(null);
            labelIcon = new RalvinixLabel();
            labelIcon.setBounds(15, 20, 33, 33);
            labelIcon.setIcon(GuiUtilIcon.getIconHelp(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeLarge));
            labelText = new RalvinixLabel();
            labelText.setHorizontalAlignment(SwingConstants.LEFT);
            labelText.setBounds(60, 20, 275, 48);
            // Wrapping the text in html lets the label break the message over several lines within
            // its 48-pixel height.
            labelText.setText("<html>" + UtilLocale.getString("TXT_RESTART_TERMINATE_ALL_CALLS_SURE_?") + "</html>");
            labelClearConfig = new RalvinixLabel();
            labelClearConfig.setBounds(90, 80, 200, 20);
            labelClearConfig.setText(UtilLocale.getString("TXT_DISCARD_ALL_SETTINGS"));
            systemRestartPanel.add(labelIcon, null);
            systemRestartPanel.add(labelText, null);
            systemRestartPanel.add(labelClearConfig, null);
            systemRestartPanel.add(getCheckBoxClearConfig(), null);
            systemRestartPanel.add(getButtonOK(), null);
            systemRestartPanel.add(getButtonCancel(), null);
        }
        return systemRestartPanel;
    }

    /**
     * This method initializes checkBoxClearConfig
     * 
     */
    private RalvinixCheckBox getCheckBoxClearConfig()
    {
        if (checkBoxClearConfig == null)
        {
            checkBoxClearConfig = new RalvinixCheckBox();
            // Under the null layout, the bounds on the next line decide the checkbox size, not
            // this preferred size.
            checkBoxClearConfig.setPreferredSize(new Dimension(0, 0));
            checkBoxClearConfig.setBounds(65, 75, 20, 20);
        }
        return checkBoxClearConfig;
    }

    /**
     * This method initializes buttonOK
     * 
     */
    private RalvinixButton getButtonOK()
    {
        if (buttonOK == null)
        {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(70, 115, 90, 24);
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            buttonOK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The checkbox is built with the panel before the dialog can be shown, so it
                    // already exists when OK is clicked; its state chooses whether settings are
                    // discarded.
                    swMgmtHandler.sendSystemRestart(checkBoxClearConfig.isSelected());
                    GuiInfoConsole.showInfo(UtilLocale.getString("TXT_RESTART_WAIT"));
                    // The dialog is hidden, not disposed, which ends the modal wait of whoever
                    // showed it.
                    setVisible(false);
                }
            });
        }
        return buttonOK;
    }

    /**
     * This method initializes buttonCancel
     * 
     */
    private RalvinixButton getButtonCancel()
    {
        if (buttonCancel == null)
        {
            buttonCancel = new RalvinixButton();
            buttonCancel.setBounds(230, 115, 90, 24);
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setVisible(false);
                }
            });
        }
        return buttonCancel;
    }

    /**
     * Moves focus to the checkbox whenever the dialog becomes the active window, so Space toggles
     * it while Enter still triggers the default OK button.
     */
    class WindowAction extends WindowAdapter
    {
        public void windowActivated(WindowEvent evt)
        {
            getCheckBoxClearConfig().requestFocusInWindow();
        }
    }
}
