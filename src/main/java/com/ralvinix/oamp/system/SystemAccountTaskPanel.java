/*
 * Builds the row of account task buttons for one navigation mode and routes each click to an
 * account main panel. The constructor stores the mode and then lays out the buttons. The
 * configuration mode gets create, configure and delete buttons; any other mode gets only the
 * shared button, labelled for showing details. The buttons are built lazily and created through
 * createTaskButtonDisabled. Their listeners forward to the main panel set by
 * initAccountMainPanelObject, so that call must come before any click, and the main panel switches
 * buttons on and off through the three setters.
 */
package com.ralvinix.oamp.system;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixLinkButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SystemAccountTaskPanel extends GuiTaskPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Decides which buttons are built; it is set once in the constructor before initialize reads
     * it.
     */
    private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
    /**
     * Target of every button listener; it stays null until initAccountMainPanelObject supplies it.
     */
    private SystemAccountMainPanel systemAccountMainPanel = null;
    
    private RalvinixLinkButton buttonCreateAccount = null;
    private RalvinixLinkButton buttonConfigureShowAccount = null;
    private RalvinixLinkButton buttonDeleteAccount = null;

    public SystemAccountTaskPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType)
    {
        this.guiNavPanelType = guiNavPanelType;
        this.initialize();
    }

    /**
     * The configure and show actions share one button, and only the label passed on its first
     * creation differs between the two modes.
     */
    private void initialize()
    {
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
        {
            this.add(getButtonCreateAccount(), null);
            this.add(getButtonConfigureShowAccount(UtilLocale.getString("TXT_CONFIGURE_20")), null);
            this.add(getButtonDeleteAccount(), null);
        }
        else
        {
            this.add(getButtonConfigureShowAccount(UtilLocale.getString("TXT_SHOW_DETAILS_20")), null);
        }
    }
    
    /**
     * Only the first non-null panel sticks; later calls are ignored while a panel is already set,
     * so the listeners keep one target.
     */
    public void initAccountMainPanelObject(SystemAccountMainPanel systemAccountMainPanel)
    {
        if (this.systemAccountMainPanel == null)
        {
            this.systemAccountMainPanel = systemAccountMainPanel;
        }
    }

    /**
     * This method initializes buttonCreateAccount
     * 
     */
    private RalvinixLinkButton getButtonCreateAccount()
    {
        if (buttonCreateAccount == null)
        {
            buttonCreateAccount = createTaskButtonDisabled(UtilLocale.getString("TXT_CREATE_20"));
            buttonCreateAccount.addActionListener(new ActionListener()
            { 
                public void actionPerformed(ActionEvent e)
                {
                    // A null first argument with true asks the main panel for a detail panel for a
                    // new account.
                    systemAccountMainPanel.createAccountDetailPanel(null, true);
                }
            });
        }
        return buttonCreateAccount;
    }

    /**
     * This method initializes buttonConfigureShowAccount
     * 
     */
    private RalvinixLinkButton getButtonConfigureShowAccount(String buttonText)
    {
        if (buttonConfigureShowAccount == null)
        {
            buttonConfigureShowAccount = createTaskButtonDisabled(buttonText);
            buttonConfigureShowAccount.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    systemAccountMainPanel.configureShowAccount();
                }
            });
        }
        return buttonConfigureShowAccount;
    }

    /**
     * This method initializes buttonDeleteAccount
     * 
     */
    private RalvinixLinkButton getButtonDeleteAccount()
    {
        if (buttonDeleteAccount == null)
        {
            buttonDeleteAccount = createTaskButtonDisabled(UtilLocale.getString("TXT_DELETE_20"));
            buttonDeleteAccount.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    systemAccountMainPanel.deleteAccount();
                }
            });
        }
        return buttonDeleteAccount;
    }

    /**
     * The create button is built only in the configuration mode, so this setter is meant for that
     * panel.
     */
    public void setTaskButtonCreate(boolean enabled)
    {
        buttonCreateAccount.setEnabled(enabled);
    }

    public void setTaskButtonConfigureShow(boolean enabled)
    {
        buttonConfigureShowAccount.setEnabled(enabled);
    }
    
    /**
     * Like the create button, the delete button exists only in the configuration mode.
     */
    public void setTaskButtonDelete(boolean enabled)
    {
        buttonDeleteAccount.setEnabled(enabled);
    }
}
