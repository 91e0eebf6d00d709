/*
 * Collects a login address, optional port, user name and password in a modal dialog, pre-filled
 * from stored preferences and optionally from caller values and a message. The panel getter builds
 * every widget through lazy getters, then setComboBoxes applies the caller's values. The
 * system-name and address combo boxes mirror each other's selection through two index maps, with
 * flags that mute their listeners during setup and keep them from re-triggering each other. OK
 * validates the input into the current fields, which the getters return after the dialog hides;
 * Exit or closing the window saves preferences and ends the process.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixPasswordField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class GuiLoginDlg extends RalvinixDialog
{

    private static final long serialVersionUID = 1L;

    private RalvinixPanel panelLogin = null;

    private RalvinixPasswordField passwordFieldPassword = null;

    private RalvinixLabel labelIPAddress = null;

    private RalvinixLabel labelUserName = null;

    private RalvinixLabel labelPassword = null;

    private RalvinixButton buttonOK = null;

    private RalvinixLabel labelSystemName = null;

    private RalvinixLabel labelInfo = null;

    private RalvinixButton buttonExit = null;

    private RalvinixComboBox comboBoxSystemName = null;

    private RalvinixComboBox comboBoxAddress = null;

    private RalvinixComboBox comboBoxUserName = null;

    private String currentIPAddress = null;

    private String currentUserName = null;

    private String currentPassword = null;

    private Integer currentPort = null;

    /**
     * Maps a system-name combo position to its preferences index; empty names get no position, so
     * the two indices can differ.
     */
    private int systemNameBox2OrgIndex[] = new int[UtilPreferences.getOmmSystemNameArrayLength()];

    /**
     * Reverse map from preferences index to combo position, -1 where the stored name is empty.
     */
    private int systemNameOrg2BoxIndex[] = new int[UtilPreferences.getOmmSystemNameArrayLength()];

    /**
     * While false, the combo listeners do nothing, so entries added or selected in code don't
     * sync; setComboBoxes lowers both flags around its own selections.
     */
    private boolean comboBoxSystemNameInitialized = false;

    private boolean comboBoxAddressInitialized = false;

    /**
     * Set while one combo's listener changes the other, so the other listener skips and the two
     * don't bounce events back and forth.
     */
    private boolean actionListenerSystemNameActive = false;

    private boolean actionListenerAddressActive = false;

    public GuiLoginDlg()
    {
        initialize(null, null, null, null, null, false, false);
    }

    public GuiLoginDlg(String info, String ipAddress, Integer port, String userName, String password,
            boolean markUserName, boolean markPassword)
    {
        initialize(info, ipAddress, port, userName, password, markUserName, markPassword);
    }

    private void initialize(String info, String ipAddress, Integer port, String userName, String password,
            boolean markUserName, boolean markPassword)
    {
        this.setSize(317, 341);
        this.setResizable(false);
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setLocationRelativeTo(null);
        this.setLayout(null);
        this.setTitle(GuiMain.guiApplicationName);

        // The panel is built only once, with these arguments; any later getPanelLogin call returns
        // it and ignores its arguments.
        this.setContentPane(getPanelLogin(info, ipAddress, port, userName, password, markUserName, markPassword));
        this.getRootPane().setDefaultButton(getButtonOK());
        this.addWindowListener(new WindowAction());
    }

    /**
     * These four return what the last OK accepted and are null before that; each field is assigned
     * as soon as its own check passes.
     */
    public String GetOmmIpAddress()
    {
        return currentIPAddress;
    }

    public Integer GetOmmPort()
    {
        return currentPort;
    }

    public String GetOmmUserName()
    {
        return currentUserName;
    }

    public String GetOmmPassword()
    {
        return currentPassword;
    }

    private RalvinixPanel getPanelLogin(String info, String ipAddress, Integer port, String userName, String password,
            boolean markUserName, boolean markPassword)
    {
        if (panelLogin == null)
        {
            labelInfo = new RalvinixLabel();
            labelInfo.setFont(RalvinixCommon.RalvinixFontHeader);
            labelInfo.setLocation(new Point(15, 15));
            labelInfo.setSize(new Dimension(271, 46));
            // Caller text is wrapped in HTML so the label wraps it over several lines within its
            // 271-pixel width.
            if (info != null)
                labelInfo.setText("<html>" + info + "</html>");
            else
                labelInfo.setText(UtilLocale.getString("TXT_LOGIN"));

            labelSystemName = new RalvinixLabel();
            labelSystemName.setBounds(new Rectangle(15, 75, 91, 31));
            labelSystemName.setText(UtilLocale.getString("TXT_SYSTEM_NAME"));
            labelPassword = new RalvinixLabel();
            labelPassword.setBounds(new Rectangle(15, 210, 93, 31));
            labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));
            labelUserName = new RalvinixLabel();
            labelUserName.setBounds(new Rectangle(15, 165, 91, 31));
            labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));
            labelIPAddress = new RalvinixLabel();
            labelIPAddress.setBounds(new Rectangle(15, 120, 96, 31));
            labelIPAddress.setText(UtilLocale.getString("TXT_IP_ADDRESS"));
            panelLogin = new RalvinixPanel();
            panelLogin.setLayout(null);

            panelLogin.add(getPasswordFieldPassword(), null);
            panelLogin.add(labelIPAddress, null);
            panelLogin.add(labelUserName, null);
            panelLogin.add(labelPassword, null);
            panelLogin.add(getButtonOK(), null);
            panelLogin.add(labelSystemName, null);
            panelLogin.add(labelInfo, null);
            panelLogin.add(getButtonExit(), null);
            panelLogin.add(getComboBoxAddress(), null);
            panelLogin.add(getComboBoxUserName(), null);
            panelLogin.add(getComboBoxSystemName(), null);

            // Caller values are applied only when both address and user name are given; a password
            // alone is not filled in.
            if (ipAddress != null && userName != null)
            {
                setComboBoxes(ipAddress, port, userName);

                if (password != null)
                    getPasswordFieldPassword().setText(password);
            }

            if (markUserName)
                UtilErrorHandling.markComponent(getComboBoxUserName());
            if (markPassword)
                UtilErrorHandling.markComponent(getPasswordFieldPassword());
        }

        return panelLogin;
    }

    private void setComboBoxes(String ipAddress, Integer port, String userName)
    {
        boolean isValidCombination = false;
        int foundIndex = 0;
        int itemCount = getComboBoxAddress().getItemCount();

        String address = ipAddress;
        if (port != null)
            address += ":" + port.toString();

        // Address combo positions equal preferences indices because getComboBoxAddress adds stored
        // addresses from index 0 without gaps; the user-name combo is de-duplicated, so names are
        // compared with the preferences array instead.
        for (foundIndex = 0; foundIndex < itemCount; foundIndex++)
            if (address.equals(getComboBoxAddress().getItemAt(foundIndex))
                    && userName.equals(UtilPreferences.getOmmUserNames()[foundIndex]))
            {
                isValidCombination = true;
                break;
            }

        // Muting both listeners keeps these selections from syncing back and from clearing the
        // password that the caller sets right after.
        comboBoxSystemNameInitialized = false;
        comboBoxAddressInitialized = false;

        if (isValidCombination)
        {
            if (getComboBoxSystemName().isEnabled())
            {
                // Is -1 when the matching entry has no system name, which leaves the name box
                // without a selection.
                int systemNameBoxIndex = systemNameOrg2BoxIndex[foundIndex];
                getComboBoxSystemName().setSelectedIndex(systemNameBoxIndex);
            }
            getComboBoxAddress().setSelectedIndex(foundIndex);
        }
        else
        {
            if (getComboBoxSystemName().isEnabled())
                getComboBoxSystemName().setSelectedIndex(-1);
            // No stored match: the text goes only into the editor, and the address list stays
            // unchanged.
            getComboBoxAddress().getEditor().setItem(address);
        }
        getComboBoxUserName().getEditor().setItem(userName);

        comboBoxSystemNameInitialized = true;
        comboBoxAddressInitialized = true;
    }

    private RalvinixPasswordField getPasswordFieldPassword()
    {
        if (passwordFieldPassword == null)
        {
            passwordFieldPassword = new RalvinixPasswordField();
            passwordFieldPassword.setBounds(new Rectangle(120, 210, 150, 18));
            passwordFieldPassword.setText(currentPassword);
        }
        return passwordFieldPassword;
    }

    private RalvinixButton getButtonOK()

    {
        if (buttonOK == null)
        {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(43, 258, 90, 25));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            buttonOK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Get IP address and optional port
                    String ipAddress = (String) comboBoxAddress.getEditor().getItem();

                    if (ipAddress.isEmpty())
                    {
                        // Errors are wrapped in HTML so they wrap inside the header label, and the
                        // dialog stays open for another try.
                        labelInfo.setText("<html>" + UtilLocale.getString("TXT_IP_ADDRESS_INVALID") + "</html>");
                        return;
                    }

                    if (ipAddress.contains(":"))
                    {
                        String[] tokens = ipAddress.split(":");
                        if (tokens.length != 2 || tokens[0].isEmpty() || tokens[1].isEmpty())
                        {
                            labelInfo.setText("<html>" + UtilLocale.getString("TXT_IP_ADDRESS_INVALID") + "</html>");
                            return;
                        }

                        currentIPAddress = tokens[0];
                        try
                        {
                            // A non-numeric port such as "host:abc" fails here; currentPort is
                            // reset, but currentIPAddress keeps the value just taken.
                            currentPort = Integer.valueOf(tokens[1]);
                        }
                        catch (NumberFormatException ex)
                        {
                            currentPort = null;
                            labelInfo.setText("<html>" + UtilLocale.getString("TXT_IP_ADDRESS_INVALID") + "</html>");
                            return;
                        }
                    }
                    else
                    {
                        currentIPAddress = ipAddress;
                        currentPort = null;
                    }

                    // Get user name
                    String userName = (String) comboBoxUserName.getEditor().getItem();
                    if (userName.isEmpty())
                    {
                        labelInfo.setText("<html>" + UtilLocale.getString("TXT_USER_NAME_INVALID") + "</html>");
                        return;
                    }
                    currentUserName = userName;

                    // Get password
                    String password = new String(passwordFieldPassword.getPassword());
                    if (password.isEmpty())
                    {
                        labelInfo.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_INVALID") + "</html>");
                        return;
                    }
                    // Only when all three checks pass does the dialog hide, which lets the modal
                    // show return to the caller with the getters filled.
                    currentPassword = password;

                    // Input is OK
                    setVisible(false);
                }
            });
        }
        return buttonOK;
    }

    private RalvinixButton getButtonExit()
    {
        if (buttonExit == null)
        {
            buttonExit = new RalvinixButton();
            buttonExit.setBounds(new Rectangle(176, 258, 90, 25));
            buttonExit.setText(UtilLocale.getString("TXT_EXIT"));
            // Exit ends the whole application instead of returning from the dialog, after writing
            // preferences.
            buttonExit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    UtilPreferences.writePreferences();
                    System.exit(0);
                }
            });
        }
        return buttonExit;
    }

    /**
     * Lists stored system names, numbered where they repeat, skipping empty ones and stopping at
     * the first null, and fills both index maps along the way.
     */
    private RalvinixComboBox getComboBoxSystemName()
    {
        if (comboBoxSystemName == null)
        {
            comboBoxSystemName = new RalvinixComboBox();
            comboBoxSystemName.setBounds(new Rectangle(120, 75, 150, 20));
            comboBoxSystemName.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (comboBoxSystemNameInitialized && !actionListenerAddressActive)
                    {
                        actionListenerSystemNameActive = true;
                        int systemNameBoxIndex = comboBoxSystemName.getSelectedIndex();
                        // The preferences index is also the address combo position, so the
                        // matching address gets selected.
                        int systemNameOrgIndex = systemNameBox2OrgIndex[systemNameBoxIndex];
                        comboBoxAddress.setSelectedIndex(systemNameOrgIndex);
                        // Choosing another entry empties the password field, so the password has
                        // to be typed again.
                        passwordFieldPassword.setText("");
                        actionListenerSystemNameActive = false;
                    }

                }
            });

            // Add combobox entries
            String ommSystemNames[] = com.ralvinix.oamp.util.UtilPreferences.getOmmSystemNames().clone();
            // Works on a clone, so the " (n)" suffixes never reach the stored preferences array.
            numberEqualEntries(ommSystemNames);

            int comboBoxIndex = 0;
            // Example: names "A", "", "B", null give box entries "A" and "B", Box2Org [0, 2] and
            // Org2Box [0, -1, 1]; the loop stops at the null.
            for (int i = 0; i < ommSystemNames.length; i++)
            {
                if (ommSystemNames[i] == null)
                    break;
                else if (!ommSystemNames[i].isEmpty())
                {
                    comboBoxSystemName.insertItemAt(ommSystemNames[i], comboBoxIndex);
                    systemNameBox2OrgIndex[comboBoxIndex] = i;
                    systemNameOrg2BoxIndex[i] = comboBoxIndex;
                }
                else
                    systemNameOrg2BoxIndex[i] = -1;

                // Only non-empty names take a box position, so comboBoxIndex counts the names
                // added so far.
                if (!ommSystemNames[i].isEmpty())
                    comboBoxIndex++;
            }

            // Initialize combobox selection
            if (comboBoxSystemName.getItemCount() == 0)
                comboBoxSystemName.setEnabled(false);
            else
            {
                // Box position 0 is preferences entry 0 only when that name is non-empty;
                // otherwise nothing is selected, so no other entry's name is shown.
                if (!ommSystemNames[0].isEmpty())
                    comboBoxSystemName.setSelectedIndex(0);
                else
                    comboBoxSystemName.setSelectedIndex(-1);
                // Raised only after the initial selection, so that selection does not drive the
                // address combo.
                comboBoxSystemNameInitialized = true;
            }
        }
        return comboBoxSystemName;
    }

    private RalvinixComboBox getComboBoxAddress()
    {
        if (comboBoxAddress == null)
        {
            comboBoxAddress = new RalvinixComboBox();
            comboBoxAddress.setBounds(new Rectangle(120, 120, 150, 20));
            // Editable so an unlisted address can be typed; typed text gives selected index -1,
            // which the listener ignores.
            comboBoxAddress.setEditable(true);
            comboBoxAddress.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (comboBoxAddressInitialized && !actionListenerSystemNameActive)
                    {
                        actionListenerAddressActive = true;
                        int systemNameOrgIndex = comboBoxAddress.getSelectedIndex();
                        if (systemNameOrgIndex >= 0)
                        {
                            if (comboBoxSystemName.isEnabled())
                            {
                                int systemNameBoxIndex = systemNameOrg2BoxIndex[systemNameOrgIndex];
                                comboBoxSystemName.setSelectedIndex(systemNameBoxIndex);
                            }
                            passwordFieldPassword.setText("");
                        }
                        actionListenerAddressActive = false;
                    }
                }
            });

            // Add combobox entries
            String ommAdresses[] = UtilPreferences.getOmmAdresses();
            // Stops at the first null or empty address, which keeps combo positions equal to
            // preferences indices with no gaps.
            for (int i = 0; i < ommAdresses.length; i++)
                if (ommAdresses[i] == null || ommAdresses[i].isEmpty())
                    break;
                else
                    comboBoxAddress.addItem(ommAdresses[i]);

            // Raised only after filling, so any action event fired while items are added is
            // ignored; the listener reads comboBoxSystemName, which getPanelLogin creates after
            // this combo.
            comboBoxAddressInitialized = true;
        }
        return comboBoxAddress;
    }

    private RalvinixComboBox getComboBoxUserName()
    {
        if (comboBoxUserName == null)
        {
            comboBoxUserName = new RalvinixComboBox();
            comboBoxUserName.setBounds(new Rectangle(120, 165, 150, 20));
            comboBoxUserName.setEditable(true);

            // Add combobox entries
            String ommUserNames[] = UtilPreferences.getOmmUserNames();
            boolean entryExistsAlready = false;
            // Each distinct name is added once, in first-seen order, up to the first null or empty
            // entry, so positions here need not match preferences indices.
            for (int i = 0; i < ommUserNames.length; i++)
            {
                if (ommUserNames[i] == null || ommUserNames[i].isEmpty())
                    break;

                for (int j = 0; j < comboBoxUserName.getItemCount(); j++)
                    if (ommUserNames[i].equals(comboBoxUserName.getItemAt(j)))
                    {
                        entryExistsAlready = true;
                        break;
                    }

                if (!entryExistsAlready)
                    comboBoxUserName.addItem(ommUserNames[i]);
                else
                    entryExistsAlready = false;
            }
        }
        return comboBoxUserName;
    }

    /**
     * Appends " (n)" to each repeat of a non-empty name, where n is its occurrence number. Walking
     * from the end compares each entry only with earlier ones that are not suffixed yet; e.g. "X",
     * "X", "X" becomes "X", "X (2)", "X (3)".
     */
    private void numberEqualEntries(String entries[])
    {
        for (int i = entries.length - 1; i >= 0; i--)
        {
            if (entries[i] == null || entries[i].isEmpty())
                continue;
            int countEqual = 0;
            for (int j = i - 1; j >= 0; j--)
            {
                if (entries[j].equals(entries[i]))
                    countEqual++;
            }
            if (countEqual > 0)
                entries[i] = entries[i] + " (" + (countEqual + 1) + ")";
        }
    }

    /**
     * Puts focus on the password field whenever the dialog becomes active, and treats closing the
     * window like Exit: preferences are written and the process ends.
     */
    class WindowAction extends WindowAdapter
    {
        public void windowActivated(WindowEvent e)
        {
            // Request focus to the password field
            getPasswordFieldPassword().requestFocusInWindow();
        }

        public void windowClosing(WindowEvent e)
        {
            UtilPreferences.writePreferences();
            System.exit(0);
        }

        /**
         * Also exits when the window is closed without a windowClosing event, e.g. by a dispose.
         */
        public void windowClosed(WindowEvent e)
        {
            UtilPreferences.writePreferences();
            System.exit(0);
        }
    }
}
