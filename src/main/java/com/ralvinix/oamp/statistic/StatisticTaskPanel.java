/*
 * Side panel with a header and two link buttons that forward clicks to the SysStatisticPanel: one
 * refreshes all counters and the other clears them. It listens for management events, and when the
 * link becomes ready it enables the clear button only if the permission list contains AllCnfWrite.
 * initStatisticMainPanelObject must be called before either button is clicked, because both
 * listeners dereference statMainPanel directly.
 */
package com.ralvinix.oamp.statistic;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage.PermissionType;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StatisticTaskPanel extends RalvinixPanel implements OmiManagementEventInterface {

	private static final long serialVersionUID = 1L;
	private SysStatisticPanel statMainPanel = null;  //  @jve:decl-index=0:visual-constraint="227,9"
	private RalvinixLinkButton buttonRefreshAll = null;
	private RalvinixLinkButton buttonResetAll = null;
	private RalvinixHeaderBar headerBarTasks = null;
	private RalvinixLabel labelTasks = null;
	/**
	 * Kept so that processManagementEvent can read the current permission list.
	 */
	private OmiManagement omiManagement = null;

	public StatisticTaskPanel(OmiManagement omiManagement) {
		super();
		this.omiManagement = omiManagement;
		this.omiManagement.registerManagementEventListener(this);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        // A null layout means the children are placed only by the absolute bounds set in their
        // getters.
        this.setLayout(null);
        this.setSize(new Dimension(150,250));
        // In the BorderLayout EAST slot that SysStatisticPanel uses, only the preferred width of
        // 150 counts and the height is stretched, so a preferred height of 0 is harmless.
        this.setPreferredSize(new Dimension(150,0));
        this.add(getHeaderBarTasks(), null);
        this.add(getButtonRefreshAll(), null);
        this.add(getButtonResetAll(), null);
	}
	
	/**
	 * This method initializes buttonRefreshAll
	 * 
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	
	private RalvinixLinkButton getButtonRefreshAll() {
		if (buttonRefreshAll == null) {
			buttonRefreshAll = new RalvinixLinkButton();
			buttonRefreshAll.setBounds(new Rectangle(5, 45, 140, 20));
			buttonRefreshAll.setText(UtilLocale.getString("TXT_REFRESH_ALL_20")); //$NON-NLS-1$
			buttonRefreshAll.setToolTipText(UtilLocale.getString("TXT_REFRESH_ALL_COUNTERS")); //$NON-NLS-1$
			buttonRefreshAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Reloads the whole counter configuration through
					// SysStatisticPanel.taskRefreshAll.
					statMainPanel.taskRefreshAll();
				}
			});
		}
		return buttonRefreshAll;
	}
	
	public void initStatisticMainPanelObject(SysStatisticPanel statObjy) {
		// Only the first panel passed in is kept; later calls are ignored.
		if(statMainPanel == null)
			statMainPanel = statObjy;
	}
	
	/**
	 * This method initializes buttonResetAll
	 * 
	 * @return com.ralvinix.style.RalvinixLinkButton
	 */
	
	private RalvinixLinkButton getButtonResetAll() {
		if (buttonResetAll == null) {
			buttonResetAll = new RalvinixLinkButton();
			buttonResetAll.setBounds(new Rectangle(5, 75, 140, 20));
			buttonResetAll.setText(UtilLocale.getString("TXT_CLEAR_ALL_20")); //$NON-NLS-1$
			buttonResetAll.setToolTipText(UtilLocale.getString("TXT_CLEAR_ALL_COUNTERS")); //$NON-NLS-1$
			buttonResetAll.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent event) {
		        	// Opens the confirmation dialog in SysStatisticPanel, which resets every
		        	// counter only when OK is chosen.
		        	statMainPanel.taskResetAll();
		        }
			});
		}
		return buttonResetAll;
	}
	

	/**
	 * This method initializes headerBarTasks
	 * 
	 * @return com.ralvinix.style.RalvinixHeaderBar
	 */
	
	private RalvinixHeaderBar getHeaderBarTasks() {
		if (headerBarTasks == null) {
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20")); //$NON-NLS-1$
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(185, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}
	
	public void processManagementEvent(OmiManagementEventEnum omee) {
		// Other events are ignored, so the clear button keeps whatever enabled state it last had.
		if(omee == OmiManagementEventEnum.LINK_READY) {
			boolean writePerm = false;
			// A null permission array is treated the same as one that has no AllCnfWrite entry, so
			// the button is disabled.
			PermissionType pt[] = omiManagement.getOmmPermissions();
			if(pt != null) {
				for(int i=0;i<pt.length;i++) {
					if(pt[i] == PermissionType.AllCnfWrite) {
						writePerm = true;
						break;
					}
				}
			}
			
			if(writePerm == true) {
				buttonResetAll.setEnabled(true);
			}
			else {
				buttonResetAll.setEnabled(false);
			}
		}
	}

}
