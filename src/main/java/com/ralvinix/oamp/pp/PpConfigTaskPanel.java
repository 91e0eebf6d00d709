/*
 * A side panel of link buttons for the PP configuration tab. The buttons create, configure or
 * delete a PP, toggle the subscription mode, open the wildcard subscription dialog, and open
 * dialogs for table columns and filtering. The PP buttons hand their work to the surrounding main
 * panel, which must be set through initPpConfigMainPanelObject before they are clicked.
 * Subscription changes are written to the CommonDataHandler and committed. The panel listens for
 * the subscription-mode item, so a success notification updates the button icons and enabled
 * states, and an error notification re-enables the buttons, reports the error and may show the
 * wildcard dialog again. The subscriptionModeSet flag connects a request this panel made to the
 * error that follows it.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.pp.PpConfigMainPanel.PpTableConfigTypeEnum;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DECTSubscriptionMode;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionModeType;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * This class implements the tasks panel inside the PP configuration tab.
 */
public class PpConfigTaskPanel extends RalvinixPanel implements CommonDataNotificationInterface {

    private static final long serialVersionUID = 1L;
    
    private ConfiguratorTable ppTable = null;
    private GuiStatusBar guiStatusBar = null;
    private CommonDataHandler commonDataHandler = null;
    /**
     * Set once through initPpConfigMainPanelObject; the create, configure, delete and column
     * dialog handlers all rely on it.
     */
    private PpConfigMainPanel ppMainPanel = null;   // link to surrounding panel
    /**
     * True from changeSubscriptionMode until the next success notification; error notifications
     * are acted on only while it is true.
     */
    private boolean subscriptionModeSet = false;

    private RalvinixLinkButton buttonCreatePp = null;
    private RalvinixLinkButton buttonConfigurePp = null;
    private RalvinixLinkButton buttonDeletePp = null;

    private RalvinixLinkButton buttonStartSubscription = null;
    private RalvinixLinkButton buttonConfigurePpTable = null;
    private RalvinixLinkButton buttonFilterPpTable = null;
    private RalvinixLinkButton buttonStartWildcardSubscription = null;
    private RalvinixHeaderBar headerBarTasks = null;
    private RalvinixLabel labelTasks = null;
    /**
     * Holds the wildcard dialog that started the current request, or null when the plain toggle
     * was used, so an error reopens a dialog only for a wildcard request.
     */
    private PpSubscriptionDlg ppSubscriptionDlg = null;

    // Icons
    private ImageIcon iconActive = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
    private ImageIcon iconInactive = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
    

    public PpConfigTaskPanel(CommonDataHandler commonDataHandler, ConfiguratorTable ppTable, GuiStatusBar guiStatusBar) {
        super();
        this.commonDataHandler = commonDataHandler;
        // Only the DECTSubscriptMode item is registered here, so the notification methods below
        // react to changes of that item.
        this.commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.DECTSubscriptMode, this);
        this.ppTable = ppTable;
        this.guiStatusBar = guiStatusBar;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // With no layout manager, each child is placed by absolute bounds: a 30-pixel header, then
        // buttons every 30 pixels starting at y=45.
        this.setLayout(null);
        // A height of 260 fits the last button, whose bounds end at 225+20=245.
        this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 260));
        this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
        this.add(getHeaderBarTasks(), null);
        this.add(getButtonCreatePp(), null);
        this.add(getButtonConfigurePp(), null);
        this.add(getButtonDeletePp(), null);
        this.add(getButtonStartSubscription(), null);
        this.add(getButtonStartWildcardSubscription(), null);
        this.add(getButtonConfigurePpTable(), null);
        this.add(getButtonFilterPpTable(), null);        
    }
    
    public void initPpConfigMainPanelObject(PpConfigMainPanel panel) {
    	if (this.ppMainPanel == null) {
			// Only the first call takes effect; later calls leave the existing main panel in
			// place.
			this.ppMainPanel = panel;
    	}
    }

    /**
     * This method initializes buttonCreatePp	
     *      
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonCreatePp() {
    	if (buttonCreatePp == null) {
    		buttonCreatePp = new RalvinixLinkButton();
    		buttonCreatePp.setBounds(new Rectangle(5, 45, 175, 20));
    		buttonCreatePp.setText(UtilLocale.getString("TXT_CREATE_20"));
    		// Starts disabled; the main panel turns it on through setTaskButtonCreate, as it does
    		// for the configure and delete buttons.
    		buttonCreatePp.setEnabled(false);
    		buttonCreatePp.addActionListener(new java.awt.event.ActionListener() {
    			public void actionPerformed(java.awt.event.ActionEvent e) {
    				ppMainPanel.StartPpCreation();
    			}
    		});
    	}
    	return buttonCreatePp;
    }

    /**
     * This method initializes buttonConfigurePp	
     *      	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonConfigurePp() {
        if (buttonConfigurePp == null) {
        	buttonConfigurePp = new RalvinixLinkButton();
            buttonConfigurePp.setBounds(new Rectangle(5, 75, 175, 20));
            buttonConfigurePp.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
            buttonConfigurePp.setEnabled(false);
            buttonConfigurePp.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	ppMainPanel.configurePp();
                }
            });
        }
        return buttonConfigurePp;
    }

    /**
     * This method initializes buttonDeletePp	
     *      	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonDeletePp() {
        if (buttonDeletePp == null) {
            buttonDeletePp = new RalvinixLinkButton();
            buttonDeletePp.setBounds(new Rectangle(5, 105, 175, 20));
            buttonDeletePp.setText(UtilLocale.getString("TXT_DELETE_20"));
            buttonDeletePp.setEnabled(false);
            buttonDeletePp.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	ppMainPanel.deletePp();
                }
            });
        }
        return buttonDeletePp;
    }

    /**
     * This method initializes buttonStartSubscription	
     * 	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonStartSubscription() {
        if (buttonStartSubscription == null) {
            buttonStartSubscription = new RalvinixLinkButton();
            buttonStartSubscription.setBounds(new Rectangle(5, 135, 175, 20));
            buttonStartSubscription.setText(UtilLocale.getString("TXT_SUBSCRIPTION_20"));
            // Starts with the inactive icon until the first subscription-mode notification sets
            // the real state.
            buttonStartSubscription.setIcon(iconInactive);
            buttonStartSubscription.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	DECTSubscriptionMode newSubscrMode = null;
                	try {
	                	DECTSubscriptionMode currentMode  = (DECTSubscriptionMode)commonDataHandler.getData(CommonDataItemEnum.DECTSubscriptMode);
	                	// Toggles: any mode other than Off (Configured or Wildcard) is switched to
	                	// Off, and Off is switched to Configured with timeout 0.
	                	if(currentMode.mode != DECTSubscriptionModeType.Off) {
	                		newSubscrMode = new DECTSubscriptionMode();
	                		newSubscrMode.mode = DECTSubscriptionModeType.Off;
	                	}
	                	else {
	                		newSubscrMode = new DECTSubscriptionMode();
	                		newSubscrMode.mode = DECTSubscriptionModeType.Configured;
	                		newSubscrMode.timeout = 0;
	                	}
                		// No dialog belongs to this request, so a failure does not reopen an
                		// earlier wildcard dialog.
                		ppSubscriptionDlg = null;
                		changeSubscriptionMode(newSubscrMode);
                	} catch (DataNotAvaillableException e1) {
                	}
                }
            });
        }
        return buttonStartSubscription;
    }
    

    /**
     * This method initializes buttonStartWildcardSubscription	
     * 	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonStartWildcardSubscription() {
        if (buttonStartWildcardSubscription == null) {
        	buttonStartWildcardSubscription = new RalvinixLinkButton();
        	buttonStartWildcardSubscription.setBounds(new Rectangle(5, 165, 175, 20));
        	buttonStartWildcardSubscription.setText(UtilLocale.getString("TXT_WILDCARD_SUBSCRIPTION_20"));
        	buttonStartWildcardSubscription.setIcon(iconInactive);
        	buttonStartWildcardSubscription.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// A new dialog is built on each click and kept in ppSubscriptionDlg, so an
                	// error notification can mark its timeout field and show it again.
                	ppSubscriptionDlg = new PpSubscriptionDlg(PpConfigTaskPanel.this, 
                											  commonDataHandler, 
                											  guiStatusBar);
                	ppSubscriptionDlg.setVisible(true);
                }
            });
        }
        return buttonStartWildcardSubscription;
    }


    /**
     * This method initializes buttonConfigurePpTable	
     * 	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonConfigurePpTable() {
        if (buttonConfigurePpTable == null) {
        	buttonConfigurePpTable = new RalvinixLinkButton();
        	buttonConfigurePpTable.setBounds(new Rectangle(5, 195, 175, 20));
        	buttonConfigurePpTable.setText(UtilLocale.getString("TXT_SELECT_COLUMNS_20"));
        	buttonConfigurePpTable.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
        			// A new column dialog is built on each click; unlike the PP buttons, this
        			// button starts enabled.
        			new PpTableConfigDlg(ppTable, PpTableConfigTypeEnum.PP_TABLE_CONFIG, ppMainPanel).setVisible(true);
        		}
        	});
        }
        return buttonConfigurePpTable;
    }

    /**
     * This method initializes buttonFilterPpTable	
     * 	
     * @return com.ralvinix.style.RalvinixLinkButton	
     */
    private RalvinixLinkButton getButtonFilterPpTable() {
        if (buttonFilterPpTable == null) {
        	buttonFilterPpTable = new RalvinixLinkButton();
        	buttonFilterPpTable.setBounds(new Rectangle(5, 225, 175, 20));
        	buttonFilterPpTable.setText(UtilLocale.getString("TXT_FILTER_20"));
        	// The filter button starts disabled until setTaskButtonFilterTable enables it.
        	buttonFilterPpTable.setEnabled(false);
        	buttonFilterPpTable.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
        			new PpTableFilterDlg(ppTable, PpTableFilterDlg.PpTableFilterTypeEnum.PP_TABLE, guiStatusBar).setVisible(true);
        		}
        	});
        }
        return buttonFilterPpTable;
    }

	/**
	 * This method initializes headerBarTasks	
	 *      
	 * @return com.ralvinix.style.RalvinixHeaderBar	
	 */
	private RalvinixHeaderBar getHeaderBarTasks() {
		if(headerBarTasks == null)
		{
			labelTasks = new RalvinixLabel();
			labelTasks.setText(UtilLocale.getString("TXT_TASKS_20"));
			labelTasks.setFont(RalvinixCommon.RalvinixFontHeader);
			
			headerBarTasks = new RalvinixHeaderBar();
			headerBarTasks.setLocation(new Point(0, 0));
			headerBarTasks.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 30));
			headerBarTasks.add(labelTasks);
		}
		return headerBarTasks;
	}	

	
	public void changeSubscriptionMode(DECTSubscriptionMode mode) {
		// Both subscription buttons stay disabled until a success or error notification re-enables
		// them, which prevents a second request while one is pending.
		buttonStartSubscription.setEnabled(false);
		buttonStartWildcardSubscription.setEnabled(false);
		// The flag is set before the data is changed, so any notification that results already
		// sees the pending request.
		subscriptionModeSet = true;
		commonDataHandler.setData(CommonDataItemEnum.DECTSubscriptMode, mode);
		commonDataHandler.commitChangesToOmm();
	}


	public void processCommonDataErrorNotification(DataNotificationEnum notId,
												   CommonDataItemEnum attribute, 
												   OmiMessage errorMsg) {
		// Errors that this panel did not request are ignored, and so are errors arriving after a
		// success notification has cleared the flag.
		if(subscriptionModeSet == true) {
			buttonStartSubscription.setEnabled(true);
			buttonStartWildcardSubscription.setEnabled(true);
			String errorCodeStr = errorMsg.getAttribVal(attribIds.errCode.name());
			// Without an error code the buttons are re-enabled but no status message is shown and
			// the dialog is not reshown.
			if(errorCodeStr == null) {
				return;
			}
		
			String badAttrStr  = null;
			try {
				String xmlString = errorMsg.getXmlString();
				UtilSpy.spyError(SpyIdEnum.GUI, this, xmlString);
				// valueOf throws IllegalArgumentException for an unknown code, and the generic
				// message is shown instead. Because badAttrStr is set only after valueOf, it then
				// stays null, so the timeout field is not marked.
				errorCodes errorCode = errorCodes.valueOf(errorCodeStr);
				String attribIdStrBad = errorMsg.getAttribVal(attribIds.bad.name());
				badAttrStr = attribIdStrBad;
				String attribIdMaxLen = errorMsg.getAttribVal(attribIds.maxLen.name());
				String errorMessage = UtilErrorHandling.getErrorMessage(errorCode, attribIdStrBad, attribIdMaxLen);
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMessage);
			}
			catch (IllegalArgumentException e) {
				guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, UtilLocale.getString("TXT_UNKNOWN_ERROR"));
			}

			if(ppSubscriptionDlg != null) {
				// The timeout field is marked only when the rejected attribute is the timeout; the
				// dialog is shown again in either case so the user can correct the input.
				if(badAttrStr != null && badAttrStr.equals(attribIds.timeout.name())) {
					ppSubscriptionDlg.markErrorTextFieldTimeout();
				}
				ppSubscriptionDlg.setVisible(true);
			}
		}
	}


	public void processCommonDataNotification(DataNotificationEnum notId, CommonDataItemEnum attrib) {
		// Any success notification ends the pending request, so later error notifications are
		// ignored until the next request.
		subscriptionModeSet = false;
		try {
			switch (attrib) {
				case DECTSubscriptMode:
					DECTSubscriptionMode currentMode  = (DECTSubscriptionMode)commonDataHandler.getData(CommonDataItemEnum.DECTSubscriptMode);
					
					UtilSpy.spyOut(SpyIdEnum.GUI, this, "Event subscription mode = " + currentMode.mode + " received");
					switch (currentMode.mode) {
					// Configured gives the plain button the active icon and disables wildcard.
					// Wildcard gives the wildcard button the active icon and keeps both enabled.
					// Only Off resets both icons to inactive, so an active icon set earlier stays
					// until Off arrives.
					case Configured:
						buttonStartSubscription.setIcon(iconActive);
						buttonStartSubscription.setEnabled(true);
	        			buttonStartWildcardSubscription.setEnabled(false);
	        			break;
	        		case Wildcard: 
	        			buttonStartWildcardSubscription.setIcon(iconActive);
	        			buttonStartWildcardSubscription.setEnabled(true);
	        			buttonStartSubscription.setEnabled(true);
	        			break;
	        		case Off:
	        			buttonStartSubscription.setIcon(iconInactive);
	        			buttonStartSubscription.setEnabled(true);
	        			buttonStartWildcardSubscription.setIcon(iconInactive);
	        			buttonStartWildcardSubscription.setEnabled(true);
	        			break;
					}
					break;
			}
			
			switch (notId) {
				default:
					break;
			}
		} catch (DataNotAvaillableException e) {
		}
	}
	

	// Methods to enable/disable tasks
	public void setTaskButtonCreate(boolean enable) {
		buttonCreatePp.setEnabled(enable);
	}
	
	public void setTaskButtonConfigure(boolean enable) {
		buttonConfigurePp.setEnabled(enable);
	}
	
	public void setTaskButtonDelete(boolean enable) {
		buttonDeletePp.setEnabled(enable);
	}
	
	/**
	 * Unlike the other task buttons, the column button starts enabled, so this setter may be the
	 * first to disable it.
	 */
	public void setTaskButtonConfigureTable(boolean enable) {
		buttonConfigurePpTable.setEnabled(enable);
	}
	
	public void setTaskButtonFilterTable(boolean enable) {
		buttonFilterPpTable.setEnabled(enable);
	}
}
