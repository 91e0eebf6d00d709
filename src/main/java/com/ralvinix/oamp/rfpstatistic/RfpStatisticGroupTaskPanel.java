/*
 * Builds a fixed-layout task column beside a group table, made of a header and six link buttons
 * that refresh or clear RFP statistic counters through the RfpStatisticPanel. Per-RFP actions read
 * the selected RFP from the group panel and do nothing while it reports -1, and the clear-for-all
 * actions first ask for confirmation. Clear buttons are enabled only when the management
 * connection grants AllCnfWrite, which is checked at construction and again on each LINK_READY
 * event. Both panel references must be supplied through initRfpStatisticGroupPanelObject before
 * any button is pressed, because the handlers call them directly.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JOptionPane;

public class RfpStatisticGroupTaskPanel extends RalvinixPanel implements OmiManagementEventInterface
{
    private static final long serialVersionUID = 0x1l;
       
    private RfpStatisticPanel     rfpStatisticPanel               = null;
    private RfpStatisticGroupPanel rfpStatisticGroupPanel        = null;
    /**
     * Refers to this panel itself, so the anonymous listeners can pass it as the dialog parent,
     * where a plain this would mean the listener.
     */
    private RfpStatisticGroupTaskPanel rfpStatisticGroupTaskPanel = null;

    private RalvinixHeaderBar   headerBarTasks                  = null;
    private RalvinixLabel       labelTasks                      = null;
    private RalvinixLinkButton  buttonClearAllCntAllRfp         = null;
    private RalvinixLinkButton  buttonClearAllCntSelectedRfp    = null;
    private RalvinixLinkButton  buttonClearGroupCntAllRfp       = null;
    private RalvinixLinkButton  buttonClearGroupCntSelectedRfp  = null;
    private RalvinixLinkButton  buttonRefreshAll                = null;
    private RalvinixLinkButton  buttonRefreshRfp                = null;
    /**
     * The column indices of this group, shared with the group table; index 0 is the RFP ID column
     * and the remaining entries map to counter elements.
     */
    private int []            colums                          = null;
    /**
     * Number of used entries in colums; the clear loops run over indices 1 to columNb - 1.
     */
    private int               columNb                         = 0x0;
    
    private OmiManagement     omiManagement                   = null;
    /**
     * Cached result of the permission check, consulted by updateTaskButtons so that a row
     * selection cannot enable the clear-selected buttons without write permission.
     */
    private boolean           allCnfWritePermission           = false;
    
    public RfpStatisticGroupTaskPanel(int []colums, int columNb, OmiManagement omiManagement)
    {
        this.colums = colums;
        this.columNb = columNb;
        this.omiManagement = omiManagement;
        // Registering here lets processManagementEvent run the permission check again when the
        // link becomes ready.
        this.omiManagement.registerManagementEventListener(this);
        this.initialize();
    }
    
    
    private void initialize()
    {        
        this.rfpStatisticGroupTaskPanel = this;
        // With a null layout each child is placed only by its own setLocation or setBounds, so the
        // add order does not decide position. The buttons stack 30 pixels apart, from y 45 to y
        // 195, below the 30-pixel header.
        this.setLayout(null);
        this.setSize(new Dimension(170, 250));
        this.setPreferredSize(new Dimension(170, 0));
        this.add(getHeaderBarTasks(), null);
        this.add(getButtonClearAllCntAllRfp(), null);
        this.add(getButtonClearAllCntSelectedRfp(), null);
        this.add(getbuttonClearGroupCntAllRfp(), null);
        this.add(getButtonClearGroupCntSelectedRfp(), null);
        this.add(getButtonRefreshAll(), null);
        this.add(getButtonRefreshRfp(), null);
        // Must run after the buttons exist, because setTaskButtons calls setEnabled on four of
        // them.
        this.setTaskButtons();
    }
    
    
    public void initRfpStatisticGroupPanelObject(RfpStatisticGroupPanel rfpStatisticGroupPanel,
                                                 RfpStatisticPanel rfpStatisticPanel)
    {
        // Each reference is set only while it is still null, so the first non-null value sticks
        // and later calls cannot replace it.
        if(this.rfpStatisticGroupPanel == null)
        {
            this.rfpStatisticGroupPanel = rfpStatisticGroupPanel;
        } 
        if(this.rfpStatisticPanel == null)
        {
            this.rfpStatisticPanel = rfpStatisticPanel;
        }
    }
    
        
    private RalvinixHeaderBar getHeaderBarTasks()
    {
        if(this.headerBarTasks == null)
        {
            this.labelTasks = new RalvinixLabel();
            this.labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
            this.labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
            this.headerBarTasks = new RalvinixHeaderBar();
            this.headerBarTasks.setLocation(new Point(0, 0));
            this.headerBarTasks.setSize(new Dimension(170, 30));
            this.headerBarTasks.add(this.labelTasks);
        }
        
        return(this.headerBarTasks);
    }
    
    
    private RalvinixLinkButton getButtonRefreshRfp()
    {
        if(this.buttonRefreshRfp == null) 
        { 
            this.buttonRefreshRfp = new RalvinixLinkButton();
            this.buttonRefreshRfp.setBounds(new Rectangle(5, 45, 160, 20));
            this.buttonRefreshRfp.setText(UtilLocale.getString("TXT_REFRESH_RFP_20"));
            this.buttonRefreshRfp.setToolTipText(UtilLocale.getString("TXT_REFRESH_ALL_COUNTERS_FOR_SELECTED_RFP"));
            // Starts disabled until a row selection calls updateTaskButtons(true).
            this.buttonRefreshRfp.setEnabled(false);
            this.buttonRefreshRfp.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    // Reads the RFP ID stored by the group table's last event; -1 means no row has
                    // been picked, so nothing is refreshed.
                    int selectedRfp = rfpStatisticGroupPanel.getSelectedRfpInGroupTab();
                    if(selectedRfp != -1)
                    {
                        rfpStatisticPanel.refreshSelectedRfp(selectedRfp);
                    }
                }
            });
        }
        
        return(this.buttonRefreshRfp);
    }
    
    
    private RalvinixLinkButton getButtonRefreshAll()
    {
        if(this.buttonRefreshAll == null) 
        { 
            this.buttonRefreshAll = new RalvinixLinkButton();
            this.buttonRefreshAll.setBounds(new Rectangle(5, 75, 160, 20));
            this.buttonRefreshAll.setText(UtilLocale.getString("TXT_REFRESH_ALL_20"));
            this.buttonRefreshAll.setToolTipText(UtilLocale.getString("TXT_REFRESH_ALL_COUNTERS_FOR_ALL_RFPS"));
            // This button is never disabled in this class, so refreshing all RFPs needs neither a
            // selection nor write permission.
            this.buttonRefreshAll.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    rfpStatisticPanel.refreshAllRfps();
                }
            });
        }
        
        return(this.buttonRefreshAll);
    }
    
    
    private RalvinixLinkButton getButtonClearGroupCntSelectedRfp()
    {
        if(this.buttonClearGroupCntSelectedRfp == null) 
        { 
            this.buttonClearGroupCntSelectedRfp = new RalvinixLinkButton(); 
            this.buttonClearGroupCntSelectedRfp.setBounds(new Rectangle(5, 105, 160, 20));
            this.buttonClearGroupCntSelectedRfp.setText(UtilLocale.getString("TXT_CLEAR_GROUP_RFP_20"));
            this.buttonClearGroupCntSelectedRfp.setToolTipText(UtilLocale.getString("TXT_CLEAR_COUNTERS_" +
                "OF_THIS_GROUP_FOR_SELECTED_RFP"));
            // Stays disabled until a row is selected and write permission has been found; see
            // updateTaskButtons.
            this.buttonClearGroupCntSelectedRfp.setEnabled(false);
            this.buttonClearGroupCntSelectedRfp.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    int selectedRfp = rfpStatisticGroupPanel.getSelectedRfpInGroupTab();
                    if(selectedRfp != -1)
                    {
                        // Starts at 1, since colums[0] is the RFP ID. Column n shows the counter
                        // of element n - 1 (see RfpStatisticRecord): one request per element.
                        for(int i = 1; i < columNb; i++)
                        {
                            // For example, with colums {0, 5, 6} and columNb 3, the loop sends
                            // resets for elements 4 and 5 of the selected RFP.
                            rfpStatisticPanel.resetSingleCounterOnSingleRfp(selectedRfp, colums[i] - 1);
                        }
                    }
                }
            });
        }
        
        return(this.buttonClearGroupCntSelectedRfp);
    }
    
    
    private RalvinixLinkButton getbuttonClearGroupCntAllRfp()
    {
        if(this.buttonClearGroupCntAllRfp == null) 
        { 
            this.buttonClearGroupCntAllRfp = new RalvinixLinkButton(); 
            this.buttonClearGroupCntAllRfp.setBounds(new Rectangle(5, 135, 160, 20));
            this.buttonClearGroupCntAllRfp.setText(UtilLocale.getString("TXT_CLEAR_GROUP_20"));
            this.buttonClearGroupCntAllRfp.setToolTipText(UtilLocale.getString("TXT_CLEAR_COUNTERS_OF_THIS_GROUP_FOR_ALL_RFPS"));
            this.buttonClearGroupCntAllRfp.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    Object [] options = { UtilLocale.getString("TXT_OK"),  UtilLocale.getString("TXT_CANCEL") };
                    
                    // showOptionDialog returns the index of the chosen entry in options. OK at
                    // index 0 equals YES_OPTION (0) and proceeds, while Cancel (1) or closing the
                    // dialog (CLOSED_OPTION, -1) skips the clear; options[1] makes Cancel the
                    // default.
                    if(JOptionPane.showOptionDialog(rfpStatisticGroupTaskPanel, 
                                                    UtilLocale.getString("TXT_CLEAR_COUNTERS_OF_THIS_GROUP_FOR_ALL_RFPS_?"),
                                                    UtilLocale.getString("TXT_CLEAR"),
                                                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                    null, options, options[1]) == JOptionPane.YES_OPTION)
                    {
                        // Same elements as the per-RFP group clear.
                        for(int i = 1; i < columNb; i++)
                        {
                            // With columNb 1 the loop runs zero times and no counter is cleared.
                            rfpStatisticPanel.resetSingleCounterOnAllRfps(colums[i] - 1);
                        }
                    }
                }
            });
        }
        
        return(this.buttonClearGroupCntAllRfp);
    }
    
    
    private RalvinixLinkButton getButtonClearAllCntSelectedRfp()
    {
        if(this.buttonClearAllCntSelectedRfp == null) 
        { 
            this.buttonClearAllCntSelectedRfp = new RalvinixLinkButton(); 
            this.buttonClearAllCntSelectedRfp.setBounds(new Rectangle(5, 165, 160, 20));
            this.buttonClearAllCntSelectedRfp.setText(UtilLocale.getString("TXT_CLEAR_RFP_20"));
            this.buttonClearAllCntSelectedRfp.setToolTipText(UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_SELECTED_RFP"));
            this.buttonClearAllCntSelectedRfp.setEnabled(false);
            this.buttonClearAllCntSelectedRfp.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    int selectedRfp = rfpStatisticGroupPanel.getSelectedRfpInGroupTab();
                    if(selectedRfp != -1)
                    {
                        // Unlike the group clear, this is a single call with no column list, so it
                        // is not limited to this group's columns.
                        rfpStatisticPanel.resetAllCounterOnSelectedRfp(selectedRfp);
                    }
                }
            });
        }
        
        return(this.buttonClearAllCntSelectedRfp);
    }
    
    
    private RalvinixLinkButton getButtonClearAllCntAllRfp()
    {
        if(this.buttonClearAllCntAllRfp == null) 
        { 
            this.buttonClearAllCntAllRfp = new RalvinixLinkButton(); 
            this.buttonClearAllCntAllRfp.setBounds(new Rectangle(5, 195, 160, 20));
            this.buttonClearAllCntAllRfp.setText(UtilLocale.getString("TXT_CLEAR_ALL_20"));
            this.buttonClearAllCntAllRfp.setToolTipText(UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_ALL_RFPS"));
            this.buttonClearAllCntAllRfp.addActionListener(new java.awt.event.ActionListener()
            { 
                public void actionPerformed(java.awt.event.ActionEvent event)
                {                    
                    Object [] options = { UtilLocale.getString("TXT_OK"),  UtilLocale.getString("TXT_CANCEL") };
                    
                    // Uses the same OK/Cancel index mapping as the group clear-for-all dialog,
                    // where only OK at index 0 proceeds.
                    if(JOptionPane.showOptionDialog(rfpStatisticGroupTaskPanel, 
                                                    UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_ALL_RFPS_?"),
                                                    UtilLocale.getString("TXT_CLEAR"),
                                                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                    null, options, options[1]) == JOptionPane.YES_OPTION)
                    {
                        rfpStatisticPanel.resetAllCounterOnAllRfps();
                    }
                }
            });
        }
        
        return(this.buttonClearAllCntAllRfp);
    }
    
    
    public void updateTaskButtons(boolean status)
    {
        // Refreshing the selected RFP needs only a selection, so this button follows status
        // regardless of permission.
        this.buttonRefreshRfp.setEnabled(status);
        // Without write permission the clear-selected buttons are left as setTaskButtons set them,
        // which is disabled. Passing false disables whichever of these buttons the permission
        // allows to change.
        if(this.allCnfWritePermission == true)
        {
            this.buttonClearAllCntSelectedRfp.setEnabled(status);
            this.buttonClearGroupCntSelectedRfp.setEnabled(status);
        }
    }
    
    
    /**
     * A null permission list counts as no permission. The flag is only ever set to true, so once
     * granted it stays for the life of the panel. Only the two clear-for-all buttons are enabled
     * here; the clear-selected buttons are enabled only through updateTaskButtons.
     */
    public void setTaskButtons()
    {
        // Asks the management connection for the permissions it currently grants.
        OmiMessage.PermissionType [] permissions = this.omiManagement.getOmmPermissions();
    
        if(permissions != null)
        {     
            for(int i = 0; i < permissions.length; i++)
            {
                if(permissions[i] == OmiMessage.PermissionType.AllCnfWrite)
                {
                    this.allCnfWritePermission = true;
                    break;
                }
            }
        }
        
        // When permission is missing, all four clear buttons are disabled, including the two
        // per-RFP ones.
        if(this.allCnfWritePermission == false)
        {
            this.buttonClearAllCntAllRfp.setEnabled(false);
            this.buttonClearAllCntSelectedRfp.setEnabled(false);
            this.buttonClearGroupCntSelectedRfp.setEnabled(false);
            this.buttonClearGroupCntAllRfp.setEnabled(false);
        }
        else
        {
            this.buttonClearAllCntAllRfp.setEnabled(true);
            this.buttonClearGroupCntAllRfp.setEnabled(true);
        }
           
    }
    
 
    @Override
    public void processManagementEvent(OmiManagementEventEnum omiEvent)
    {        
        // Other event kinds leave the button states unchanged.
        if(omiEvent == OmiManagementEventEnum.LINK_READY)
        {
            this.setTaskButtons();
        }
    }
}
