/*
 * Shows a fixed-width side panel with a header and four link buttons that hand their work to an
 * RfpStatisticPanel: refresh the selected RFP, refresh all RFPs, clear the selected RFP and clear
 * all RFPs. Clear all asks for confirmation first. The panel registers itself for management
 * events when it is built. On each LINK_READY event it enables the two clear buttons only if the
 * current permission list contains AllCnfWrite. The RfpStatisticPanel has to be supplied through
 * initRfpStatisticPanelObject before any button is clicked, because every listener dereferences it
 * directly.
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

public class RfpStatisticTaskPanel extends RalvinixPanel implements
        OmiManagementEventInterface {
    private static final long serialVersionUID = 1L;
    private RfpStatisticPanel rfpStatisticPanel = null;
    /**
     * Holds this panel so the anonymous listener can pass it as the dialog parent; inside the
     * listener, "this" refers to the listener, not the panel.
     */
    private RfpStatisticTaskPanel rfpStatisticTaskPanel = null;
    private RalvinixLinkButton buttonClearAll = null;
    private RalvinixLinkButton buttonClear = null;
    private RalvinixLinkButton buttonRefreshAll = null;
    private RalvinixLinkButton buttonRefreshRfp = null;
    private RalvinixHeaderBar headerBarTasks = null;
    private RalvinixLabel labelTasks = null;

    /**
     * Supplies the permission list read in processManagementEvent; the constructor also registers
     * with it for events.
     */
    private OmiManagement omiManagement = null;


    /**
     * This is the default constructor.
     *
     * @param omiManagement reference to OmiManagement object
     */
    public RfpStatisticTaskPanel(OmiManagement omiManagement) {
        super();
        this.omiManagement = omiManagement;
        // Registration makes processManagementEvent receive link events for this panel; that
        // handler uses buttonClear and buttonClearAll, which initialize creates on the next line.
        omiManagement.registerManagementEventListener(this);
        initialize();
    }

    /**
     * This method initializes this.
     */
    private void initialize() {

        rfpStatisticTaskPanel = this;
        // With no layout manager, each child sits at the bounds its getter sets: the buttons start
        // at y 45, 75, 105 and 135, each 20 high with 10 px gaps, and are 160 wide with a 5 px
        // margin on each side of the 170 px panel.
        setLayout(null);
        setSize(new Dimension(170, 250));
        // A preferred height of 0 fixes only the width at 170 and leaves the height to the
        // enclosing layout.
        setPreferredSize(new Dimension(170, 0));
        // The order of the add calls does not set the on-screen order; the bounds in each getter
        // do, which is why Clear All ends up at the bottom although it is added first.
        add(getHeaderBarTasks(), null);
        add(getbuttonClearAll(), null);
        add(getButtonClear(), null);
        add(getButtonRefreshAll(), null);
        add(getButtonRefreshRfp(), null);

    }

    /**
     * Init rfp statistic panel object.
     *
     * @param rfpStatisticPanel the rfp statistic panel
     */
    public void initRfpStatisticPanelObject(RfpStatisticPanel rfpStatisticPanel) {
        // Only the first non-null panel is kept; later calls are ignored, and a call with null
        // leaves the field unset.
        if (this.rfpStatisticPanel == null) {
            this.rfpStatisticPanel = rfpStatisticPanel;
        }
    }

    /**
     * This method initializes buttonRefreshRfp.
     *
     * @return the button refresh rfp
     */
    private RalvinixLinkButton getButtonRefreshRfp() {
        if (buttonRefreshRfp == null) {
            buttonRefreshRfp = new RalvinixLinkButton();
            buttonRefreshRfp.setBounds(new Rectangle(5, 45, 160, 20));
            buttonRefreshRfp.setText(UtilLocale.getString("TXT_REFRESH_RFP_20"));
            buttonRefreshRfp.setToolTipText(UtilLocale.getString("TXT_REFRESH_ALL_COUNTERS_FOR_SELECTED_RFP"));
            buttonRefreshRfp.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Acts on whichever RFP the statistic panel currently has selected.
                    rfpStatisticPanel.refreshCurrentRfp();
                }
            });
        }
        return buttonRefreshRfp;
    }

    /**
     * This method initializes buttonRefreshAll.
     *
     * @return the button refresh all
     */
    private RalvinixLinkButton getButtonRefreshAll() {
        if (buttonRefreshAll == null) {
            buttonRefreshAll = new RalvinixLinkButton();
            buttonRefreshAll.setBounds(new Rectangle(5, 75, 160, 20));
            buttonRefreshAll.setText(UtilLocale.getString("TXT_REFRESH_ALL_20"));
            buttonRefreshAll.setToolTipText(UtilLocale.getString("TXT_REFRESH_ALL_COUNTERS_FOR_ALL_RFPS"));
            buttonRefreshAll.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Refreshes counters for every RFP with no confirmation, unlike Clear All.
                    rfpStatisticPanel.refreshAllRfps();
                }
            });
        }
        return buttonRefreshAll;
    }

    /**
     * This method initializes buttonClear.
     *
     * @return the button clear
     */
    private RalvinixLinkButton getButtonClear() {
        if (buttonClear == null) {
            buttonClear = new RalvinixLinkButton();
            buttonClear.setBounds(new Rectangle(5, 105, 160, 20));
            buttonClear.setText(UtilLocale.getString("TXT_CLEAR_RFP_20"));
            buttonClear.setToolTipText(UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_SELECTED_RFP"));
            buttonClear.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Clears the selected RFP at once; only Clear All asks for confirmation.
                    rfpStatisticPanel.resetAllCounterOnCurrentRfp();
                }
            });
        }
        return buttonClear;
    }

    /**
     * This method initializes buttonClearAll.
     *
     * @return the buttonClearAll button
     */
    private RalvinixLinkButton getbuttonClearAll() {
        if (buttonClearAll == null) {
            buttonClearAll = new RalvinixLinkButton();
            buttonClearAll.setBounds(new Rectangle(5, 135, 160, 20));
            buttonClearAll.setText(UtilLocale.getString("TXT_CLEAR_ALL_20"));
            buttonClearAll.setToolTipText(UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_ALL_RFPS"));
            buttonClearAll.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Because a custom options array is passed, showOptionDialog returns the index
                    // of the chosen label (0 for OK, 1 for Cancel), or -1 if the dialog is closed,
                    // so only OK reaches the reset below.
                    String[] options = new String[2];
                    options[0] = UtilLocale.getString("TXT_OK");
                    options[1] = UtilLocale.getString("TXT_CANCEL");
                    int ret;
                    String message = UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS_FOR_ALL_RFPS_?");
                    ret = JOptionPane.showOptionDialog(rfpStatisticTaskPanel,
                            String.format(message, rfpStatisticPanel.getCurrentRfpId()),
                            UtilLocale.getString("TXT_CLEAR"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);
                    if (ret == 0) {
                        rfpStatisticPanel.resetAllCounterOnAllRfps();
                    }
                }
            });
        }
        return buttonClearAll;
    }

    /**
     * This method initializes headerBarTasks.
     *
     * @return the header bar tasks
     */
    private RalvinixHeaderBar getHeaderBarTasks() {
        if (headerBarTasks == null) {
            // The label is created only inside the null check, so the header and its label are
            // built once, together.
            labelTasks = new RalvinixLabel();
            labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
            labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
            headerBarTasks = new RalvinixHeaderBar();
            headerBarTasks.setLocation(new Point(0, 0));
            // The header spans the full 170 px width and is 30 high, which leaves room above the
            // first button at y 45.
            headerBarTasks.setSize(new Dimension(170, 30));
            headerBarTasks.add(labelTasks);
        }
        return headerBarTasks;
    }


    /**
     * Only LINK_READY is handled; every other event is ignored. The permissions are read again on
     * each such event, so a new link with different rights resets both clear buttons. The refresh
     * buttons are never changed here.
     */
    public void processManagementEvent(OmiManagementEventEnum omee) {
        if (omee == OmiManagementEventEnum.LINK_READY) {
            boolean hasCnfWrite = false;
            OmiMessage.PermissionType[] permTypesList = omiManagement
                    .getOmmPermissions();
            // A null permission list is treated the same as one without AllCnfWrite, so both clear
            // buttons end up disabled.
            if (permTypesList != null) {
                for (int i = 0; i < permTypesList.length; ++i) {
                    if (permTypesList[i] == OmiMessage.PermissionType.AllCnfWrite) {
                        hasCnfWrite = true;
                        break;
                    }
                }
            }
            if (hasCnfWrite == true) {
                buttonClear.setEnabled(true);
                buttonClearAll.setEnabled(true);
            }
            else {
                buttonClear.setEnabled(false);
                buttonClearAll.setEnabled(false);
            }
        }
    }

}
