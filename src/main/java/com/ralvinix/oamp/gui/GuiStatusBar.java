/*
 * Builds a status bar with a left row of labels for application state, PARK, subscription
 * permission, optional device auto-creation and four filter indicators, and a right-hand label for
 * the connection state. The constructor loads the shared border and icons and reads the
 * open-response boolean preferences before laying out the panels, because the lazy panel builders
 * and the show methods they call rely on them. After construction, callers update each label
 * through its show method, which sets text, color, icon or visibility and then repaints.
 * Application-state updates can be frozen by an override flag that showAppState checks until it is
 * reset.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixStatusBar;
import com.ralvinix.util.UtilResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class GuiStatusBar extends RalvinixStatusBar {
	
	private static final long serialVersionUID = -4814778305189434593L;
	
	/**
	 * =====================================================================================================
	 * AppStateEnum
	 * ----------------------------------------------------------------------------------------------------
	 */
	public enum AppStateEnum
	{
		/**
		 * In showAppState, ERROR gives red text with the no icon, BUSY black text with the busy
		 * icon, INFO black text with no icon, and OK black text with the yes icon and the
		 * localized ready text in place of the caller's description.
		 */
		APP_STATE_OK,
		APP_STATE_ERROR,
		APP_STATE_BUSY,
		APP_STATE_INFO
	}

	
	/** 
	 * ====================================================================================================
	 * Member
	 * ----------------------------------------------------------------------------------------------------
	 */
	
	private RalvinixPanel panelLeft                       = null;
	private RalvinixPanel panelRight                      = null;
	private RalvinixLabel labelPARK                       = null;
	private RalvinixLabel labelSubscription               = null;
	/**
	 * Created only when the HaveUnboundDevices entry of the preference array is true at
	 * construction, and stays null otherwise; showPpDevAutoCreateState checks the same entry
	 * before touching it.
	 */
	private RalvinixLabel labelPpDevAutoCreate            = null;
	private RalvinixLabel labelRfpFilter                  = null;
	private RalvinixLabel labelPpFilter                   = null;
	private RalvinixLabel labelPpUserFilter               = null;
	private RalvinixLabel labelPpDevFilter                = null;
	private RalvinixLabel labelAppState                   = null;
	private RalvinixLabel labelLinkState                  = null;

	/**
	 * One compound border, a lowered bevel with 3 pixels of padding on every side, is shared by
	 * every label in the bar, including the link label on the right.
	 */
	private Border borderLowered                        = null;
  private ImageIcon iconConnected                     = null;
  private ImageIcon iconDisconnected                  = null;
  /**
   * The yes, no and inactive icons are requested at 10 by 10 pixels for the small status labels,
   * while the link and busy icons are loaded without size arguments.
   */
  private ImageIcon iconYes                           = null;
  private ImageIcon iconNo                            = null;
  private ImageIcon iconInactive                      = null;
  private ImageIcon iconBusy                          = null;

  // Open response boolean attributes
  private boolean[] currentOpenRespBooleanAttribs     = null;

  // App state override 
  private boolean appStateOverride                    = false;

	/** 
	 * ====================================================================================================
	 * GuiStatusBar
	 * ----------------------------------------------------------------------------------------------------
	 */
	public GuiStatusBar() {
    // Border and icons are assigned before initialize runs, because the panel builders set this
    // border on each label and the initial show calls set these icons; in the other order the
    // labels would receive null for both.
    this.borderLowered = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED),
        BorderFactory.createEmptyBorder(3, 3, 3, 3));
    this.iconConnected = UtilResource.createImageIcon(this.getClass(), "led24_connect.png");
    this.iconDisconnected = UtilResource.createImageIcon(this.getClass(), "led24_disconnect.png");
    this.iconYes = UtilResource.createImageIcon(this.getClass(), "axialis_ok.png", 10, 10);
    this.iconNo = UtilResource.createImageIcon(this.getClass(), "axialis_delete.png", 10, 10);
    this.iconInactive = UtilResource.createImageIcon(this.getClass(), "axialis_delete_grey.png", 10, 10);
    this.iconBusy = UtilResource.createImageIcon(this.getClass(), "busy.gif");
    
    // Get open response boolean attributes
    this.currentOpenRespBooleanAttribs = UtilPreferences.getOpenRespBooleanAttribs();
    
    // The preference array is already loaded at this point, so getPanelLeft can decide from it
    // whether to create the auto-create label.
    this.initialize();
	}

	/** 
	 * ====================================================================================================
	 * initialize
	 * ----------------------------------------------------------------------------------------------------
	 */
	private void initialize() {
    // Connect layout to panel
    this.setLayout(new BorderLayout());
    
    // Add component
    this.add(this.getPanelLeft(), BorderLayout.WEST);
    // Left panel in WEST and right panel in EAST keep the state labels at the left edge and the
    // link label at the far right, with the center left empty.
    this.add(this.getPanelRight(), BorderLayout.EAST);
	}

	/** 
	 * ====================================================================================================
	 * getPanelLeft
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixPanel getPanelLeft() {
		// Lazy build: labels are created only on the first call, so a later call returns the same
		// panel without adding duplicate labels or resetting their state.
		if (this.panelLeft == null) {
      this.panelLeft = new RalvinixPanel();
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.LEFT);
      this.panelLeft.setLayout(flowLayout);
      
      // Application state
      this.labelAppState = new RalvinixLabel();
      this.labelAppState.setBorder(this.borderLowered);
      this.labelAppState.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.panelLeft.add(this.labelAppState, null);
      // Runs only after labelAppState exists; APP_STATE_OK ignores descr, so null is passed and
      // the label starts as ready. The override flag is still false here, so the call takes
      // effect.
      this.showAppState(AppStateEnum.APP_STATE_OK, null);
      
      // PARK
      this.labelPARK = new RalvinixLabel();
      this.labelPARK.setBorder(this.borderLowered);
      this.labelPARK.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.panelLeft.add(this.labelPARK, null);
      // A null PARK makes the label start in red with the localized none text.
      this.showPARK(null);
      
      // Subscription
      this.labelSubscription = new RalvinixLabel();
      this.labelSubscription.setBorder(this.borderLowered);
      this.labelSubscription.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.labelSubscription.setForeground(Color.BLACK);
      // The subscription label's text is set once; showSubscriptionState only switches its icon
      // between yes and the grey inactive icon.
      this.labelSubscription.setText(UtilLocale.getString("TXT_SUBSCRIPTION_ALLOWED"));
      this.panelLeft.add(this.labelSubscription, null);
      this.showSubscriptionState(false);
      
      // Auto creation of devices on subscription
      if (this.currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
        // Only reached when the HaveUnboundDevices preference entry is true, so otherwise this
        // label is absent from the bar and its field stays null.
        this.labelPpDevAutoCreate = new RalvinixLabel();
        this.labelPpDevAutoCreate.setBorder(this.borderLowered);
        this.labelPpDevAutoCreate.setFont(RalvinixCommon.RalvinixFontStatusBar);
        this.labelPpDevAutoCreate.setText(UtilLocale.getString("TXT_AUTO-CREATE_ON_SUBSCRIPTION"));
        this.panelLeft.add(this.labelPpDevAutoCreate, null);
        this.showPpDevAutoCreateState(false);
      }
      
      // RFP filter
      this.labelRfpFilter = new RalvinixLabel();
      this.labelRfpFilter.setBorder(this.borderLowered);
      this.labelRfpFilter.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.labelRfpFilter.setText(UtilLocale.getString("TXT_RFP_FILTER_SET"));
      this.panelLeft.add(this.labelRfpFilter, null);
      // Each filter label starts hidden through its own show method and becomes visible only once
      // a filter is reported as set.
      this.showRfpFilterState(false);
      
      // PP filter
      this.labelPpFilter = new RalvinixLabel();
      this.labelPpFilter.setBorder(this.borderLowered);
      this.labelPpFilter.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.labelPpFilter.setText(UtilLocale.getString("TXT_PP_FILTER_SET"));
      this.panelLeft.add(this.labelPpFilter, null);
      this.showPpFilterState(false);
      
      // PP user filter
      this.labelPpUserFilter = new RalvinixLabel();
      this.labelPpUserFilter.setBorder(this.borderLowered);
      this.labelPpUserFilter.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.labelPpUserFilter.setText(UtilLocale.getString("TXT_PP_USER_FILTER_SET"));
      this.panelLeft.add(this.labelPpUserFilter, null);
      this.showPpUserFilterState(false);
      
      // PP device filter
      this.labelPpDevFilter = new RalvinixLabel();
      this.labelPpDevFilter.setBorder(this.borderLowered);
      this.labelPpDevFilter.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.labelPpDevFilter.setText(UtilLocale.getString("TXT_PP_DEVICE_FILTER_SET"));
      this.panelLeft.add(this.labelPpDevFilter, null);
      this.showPpDevFilterState(false);
		}
		return this.panelLeft;
	}

	/** 
	 * ====================================================================================================
	 * getPanelRight
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixPanel getPanelRight() {
    // Same lazy pattern as the left panel; the link label gets no text or icon until showLinkState
    // is first called.
    if (this.panelRight == null) {
      this.panelRight = new RalvinixPanel();
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
      this.panelRight.setLayout(flowLayout);
      
      // Connection state
      this.labelLinkState = new RalvinixLabel();
      this.labelLinkState.setBorder(this.borderLowered);
      this.labelLinkState.setFont(RalvinixCommon.RalvinixFontStatusBar);
      this.panelRight.add(this.labelLinkState, null);
    }
    return this.panelRight;
	}
	
	/** 
	 * ====================================================================================================
	 * showPARK: Show PARK
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void showPARK(String park) {
		// Null and empty strings both lead to the red none text; any other value, e.g. park "123",
		// is shown in black as " PARK: 123".
		if (park != null && !park.isEmpty()) {
		  this.labelPARK.setForeground(Color.BLACK);
      this.labelPARK.setText(" PARK: " + park);
		}
		else
		{
      this.labelPARK.setForeground(Color.RED);
			this.labelPARK.setText(" PARK: " + UtilLocale.getString("TXT_NONE"));
		}
		this.repaint();
	}
	
	/** 
	 * ====================================================================================================
	 * showSubscriptionState: Show permission for subscription
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void showSubscriptionState(Boolean allowed) {
		// allowed must not be null, since the condition unboxes it; true shows the yes icon and
		// false the grey inactive icon, with the text unchanged.
		if (allowed) {
      this.labelSubscription.setIcon(this.iconYes);
		}
		else {
      this.labelSubscription.setIcon(this.iconInactive);
		}
		this.repaint();
	}
	
	/** 
	 * ====================================================================================================
	 * showPpDevAutoCreateState: Show auto-create of devices on subscription
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void showPpDevAutoCreateState(Boolean on) {
	  // Uses the same preference entry that decided the label's creation in getPanelLeft, so when
	  // the label was never created the call does nothing, not even a repaint.
	  if (this.currentOpenRespBooleanAttribs[UtilPreferences.OpenRespBooleanTypeEnum.HaveUnboundDevices.value]) {
  		if (on) {
  		  this.labelPpDevAutoCreate.setIcon(this.iconYes);
  		}
  		else {
  		  this.labelPpDevAutoCreate.setIcon(this.iconInactive);
  		}
  		this.repaint();
	  }
	}
	
	/** 
   * ====================================================================================================
   * showRfpFilterState
   * ----------------------------------------------------------------------------------------------------
   */
  public void showRfpFilterState(Boolean set) {
    // Unlike the subscription label, a filter label is hidden rather than given an inactive icon
    // when unset, so the bar lists only active filters; set must not be null because it is
    // unboxed.
    if (set) {
      this.labelRfpFilter.setVisible(true);
      this.labelRfpFilter.setIcon(this.iconYes);
    }
    else {
      this.labelRfpFilter.setVisible(false);
    }
    this.repaint();
  }
  
  /** 
   * ====================================================================================================
   * showPpFilterState
   * ----------------------------------------------------------------------------------------------------
   */
  public void showPpFilterState(Boolean set) {
    // Same hide-or-show rule as the RFP filter label.
    if (set) {
      this.labelPpFilter.setVisible(true);
      this.labelPpFilter.setIcon(this.iconYes);
    }
    else {
      this.labelPpFilter.setVisible(false);
    }
    this.repaint();
  }
  
  /** 
   * ====================================================================================================
   * showPpUserFilterState
   * ----------------------------------------------------------------------------------------------------
   */
  public void showPpUserFilterState(Boolean set) {
    // Same hide-or-show rule as the RFP filter label.
    if (set) {
      this.labelPpUserFilter.setVisible(true);
      this.labelPpUserFilter.setIcon(this.iconYes);
    }
    else {
      this.labelPpUserFilter.setVisible(false);
    }
    this.repaint();
  }
  
  /** 
   * ====================================================================================================
   * showPpDevFilterState
   * ----------------------------------------------------------------------------------------------------
   */
  public void showPpDevFilterState(Boolean set) {
    // Same hide-or-show rule as the RFP filter label.
    if (set) {
      this.labelPpDevFilter.setVisible(true);
      this.labelPpDevFilter.setIcon(this.iconYes);
    }
    else {
      this.labelPpDevFilter.setVisible(false);
    }
    this.repaint();
  }
  
	/** 
	 * ====================================================================================================
	 * showAppState: Show application state
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void showAppState(AppStateEnum state, String descr) {
	  // While the override flag is set, every call returns without changing the label or
	  // repainting, which is how showAppStateSetOverride pins a state on screen.
	  if (!this.appStateOverride) { 
  	  switch (state) {
  	    // Only ERROR, BUSY and INFO show descr, each after one leading space.
  	    case APP_STATE_ERROR:   this.labelAppState.setForeground(Color.RED);
  	                            this.labelAppState.setIcon(this.iconNo);
  	                            this.labelAppState.setText(" " + descr);
  	                            break;
  	    case APP_STATE_BUSY:    this.labelAppState.setForeground(Color.BLACK);
  	                            this.labelAppState.setIcon(this.iconBusy);
                                this.labelAppState.setText(" " + descr);
                                break;
  	    case APP_STATE_INFO:    this.labelAppState.setForeground(Color.BLACK);
  	                            this.labelAppState.setIcon(null);
  	                            this.labelAppState.setText(" " + descr);
  	                            break;
  	    // OK falls through into default, so any other value shares the ready display; a null state
  	    // would instead throw, because a switch on an enum dereferences its value.
  	    case APP_STATE_OK:      // Break statement is missing on purpose
  	    default:                this.labelAppState.setForeground(Color.BLACK);
  	                            this.labelAppState.setIcon(this.iconYes);
                                this.labelAppState.setText(" " + UtilLocale.getString("TXT_READY"));
                                break;
  	  }
  		this.repaint();
	  }
	}
	
  /** 
   * ====================================================================================================
   * showAppStateSetOverride: Show application state and set override, so later states are ignored
   * ----------------------------------------------------------------------------------------------------
   */
  public void showAppStateSetOverride(AppStateEnum state, String descr) {
    // Only the first call while the flag is clear takes effect: e.g.
    // showAppStateSetOverride(ERROR, "x") shows the error and latches the flag, so a following
    // showAppStateSetOverride(BUSY, ...) or showAppState(OK, null) is ignored until
    // showAppStateResetOverride.
    if (!this.appStateOverride) { 
      // First show it and then set the override flag.
      // Otherwise the state can't be set.
      this.showAppState(state, descr);
      this.appStateOverride = true;
    }
  }
  
  /** 
   * ====================================================================================================
   * showAppStateResetOverride: Reset override and show application state
   * ----------------------------------------------------------------------------------------------------
   */
  public void showAppStateResetOverride(AppStateEnum state, String descr) {
    // First reset the override flag and then show it.
    // Otherwise the state can't be set.
    this.appStateOverride = false;
    // The given state is always shown, whatever the flag was before; afterwards ordinary
    // showAppState calls apply again, e.g. passing OK and null restores the ready label.
    this.showAppState(state, descr);
  }
  
	/** 
	 * ====================================================================================================
	 * showLinkState
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void showLinkState(Boolean connected, String descr) {
		// connected must not be null; descr is shown in both cases, with black text and the
		// connect icon or red text and the disconnect icon.
		if (connected) {
		  this.labelLinkState.setForeground(Color.BLACK);
      this.labelLinkState.setIcon(this.iconConnected);
		}
		else {
      this.labelLinkState.setForeground(Color.RED);
      this.labelLinkState.setIcon(this.iconDisconnected);
		}
    this.labelLinkState.setText(" " + descr);
    // paintImmediately draws the label at once instead of queueing a repaint request, and covers
    // only the label's own bounds rather than the whole bar.
    this.labelLinkState.paintImmediately(0, 0, this.labelLinkState.getWidth(), this.labelLinkState.getHeight());
	}
	
}
