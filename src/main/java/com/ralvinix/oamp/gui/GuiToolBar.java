/*
 * Provides a toolbar whose buttons choose which navigation panel fills the left side of a shared
 * split pane. Construction creates and adds the configuration and monitoring buttons disabled,
 * unless the ommCfgFile flag is true, in which case no buttons are created or added.
 * initializePanelsAndButtons must then be called with the panels and the user's permissions: it
 * enables the buttons and picks the starting panel through selectButton, which the button
 * listeners also call. selectButton keeps panelActive as the record of the panel on show, so each
 * switch can deactivate the old panel and hand it to the new one.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixContentButton;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.style.RalvinixToolBar;
import com.ralvinix.util.UtilResource;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class GuiToolBar extends RalvinixToolBar {
	
	private static final long serialVersionUID = 8749568688350886429L;
	
	/** 
	 * ====================================================================================================
	 * GuiToolBarButtonEnum
	 * ----------------------------------------------------------------------------------------------------
	 */
	private enum GuiToolBarButtonEnum
	{
		/**
		 * Values passed to selectButton, one for each navigation panel it can put into the split
		 * pane.
		 */
		GuiToolBarButtonConfig,
		GuiToolBarButtonMonitor,
		GuiToolBarButtonPlanning,
	}
	
	/** 
	 * ====================================================================================================
	 * Member
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixSplitPane splitPane           = null;
	private RalvinixContentButton buttonConfig    = null;
	private RalvinixContentButton buttonMonitor   = null;
	private RalvinixContentButton buttonPlanning  = null;
	private GuiNavigationPanel panelConfig      = null;
	private GuiNavigationPanel panelMonitor     = null;
	private GuiNavigationPanel panelPlanning    = null;
	/**
	 * Panel currently shown in the split pane; null until the first selectButton call, which is
	 * why that call skips the deactivate and activate step.
	 */
	private GuiNavigationPanel panelActive      = null;

  private Border borderRaised                 = null;
  private Border borderLowered                = null;

  /**
   * When true, initialize adds no buttons and leaves buttonConfig and buttonMonitor null, while
   * initializePanelsAndButtons and selectButton dereference both, so they expect this flag to be
   * false.
   */
  private boolean ommCfgFile                  = false;


	/** 
	 * ====================================================================================================
	 * GuiToolBar
	 * ----------------------------------------------------------------------------------------------------
	 */
	public GuiToolBar(RalvinixSplitPane splitPane) {
		// Store references
		this.splitPane = splitPane;
		// The one-argument constructor leaves ommCfgFile false, so both buttons are created and
		// added.
		this.initialize();
	}
  
  /** 
   * ====================================================================================================
   * GuiToolBar
   * ----------------------------------------------------------------------------------------------------
   */
  public GuiToolBar(RalvinixSplitPane splitPane, boolean ommCfgFile) {
    // Store references
    this.splitPane = splitPane;
    this.ommCfgFile = ommCfgFile;
    this.initialize();
  }

	/** 
	 * ====================================================================================================
	 * initialize
	 * ----------------------------------------------------------------------------------------------------
	 */
	private void initialize() {
		// Init border
		this.borderLowered = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), 
  		BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The lowered border marks the selected button and the raised one the others; both carry 5
		// pixels of padding and exist before any button can be selected.
		this.borderRaised = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// Add components
		if (!this.ommCfgFile) {
		  // Buttons are created disabled here; only initializePanelsAndButtons enables them, once
		  // the panels they switch to have been stored.
		  this.add(this.getButtonConfiguration());
		  this.add(this.getButtonMonitoring());
		}
	}
	
	/*
	 * ====================================================================================================
	 * initializePanelsAndButtons
	 * ----------------------------------------------------------------------------------------------------
	 */
	public void initializePanelsAndButtons(GuiNavigationPanel panelConfig,
			                                   GuiNavigationPanel panelMonitor,
			                                   GuiNavigationPanel panelPlanning, OmiMessage.PermissionType[] permissions)
	{
		// Store references
		this.panelConfig = panelConfig;
		this.panelMonitor = panelMonitor;
		this.panelPlanning = panelPlanning;
		
		// Check Configuration permission
		boolean writeCnfAllowed = false;
		// A null array counts as having no permissions; the scan stops at the first AllCnfWrite
		// entry, so duplicates or order make no difference.
		if (permissions != null) 
		{
					for (int index = 0; index < permissions.length; index++) 
					{
						if (permissions[index] == OmiMessage.PermissionType.AllCnfWrite) 
						{
							writeCnfAllowed = true;
							break;
						}
					}
		}
				
		// Enable/disable buttons and set default panel (Config/Monitoring)
		if (writeCnfAllowed == true)
		{
				// With write permission the bar opens on configuration with both buttons enabled;
				// otherwise it opens on monitoring with configuration disabled, so monitoring is
				// enabled in either case.
				this.selectButton(GuiToolBarButtonEnum.GuiToolBarButtonConfig);
				this.buttonConfig.setEnabled(true);
				this.buttonMonitor.setEnabled(true);
		}
    else 
    {
            this.selectButton(GuiToolBarButtonEnum.GuiToolBarButtonMonitor);
            this.buttonConfig.setEnabled(false);
            this.buttonMonitor.setEnabled(true);
    }
		
	}
	
	/*
	 * ====================================================================================================
	 * getButtonConfiguration: Create configuration button
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixContentButton getButtonConfiguration() {
		if (this.buttonConfig == null) {
      this.buttonConfig = new RalvinixContentButton();
      // A 40 by 40 button holding a 24 by 24 icon; it starts disabled, so its listener only fires
      // once initializePanelsAndButtons has stored the panels and enabled it.
      this.buttonConfig.setPreferredSize(new Dimension(40, 40));
      ImageIcon icon = UtilResource.createImageIcon(this.getClass(), "axialis_blue_gear.png", 24, 24);
      this.buttonConfig.setIcon(icon);
      this.buttonConfig.setBorderPainted(true); 
      this.buttonConfig.setEnabled(false); 
      this.buttonConfig.setToolTipText(UtilLocale.getString("TXT_CONFIGURATION_20"));
      this.buttonConfig.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					selectButton(GuiToolBarButtonEnum.GuiToolBarButtonConfig);
				}
			});
		}
		return buttonConfig;
	}

	/*
	 * ====================================================================================================
	 * getButtonMonitoring: Create monitoring button
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixContentButton getButtonMonitoring() {
		// Built like the configuration button, with its own icon and tooltip and the same disabled
		// start.
		if (this.buttonMonitor == null) {
      this.buttonMonitor = new RalvinixContentButton();
      this.buttonMonitor.setPreferredSize(new Dimension(40, 40));
      ImageIcon icon = UtilResource.createImageIcon(this.getClass(), "axialis_blue_search.png", 24, 24);
      this.buttonMonitor.setIcon(icon);
      this.buttonMonitor.setBorderPainted(true); 
      this.buttonMonitor.setEnabled(false); 
      this.buttonMonitor.setToolTipText(UtilLocale.getString("TXT_MONITORING_20"));
      this.buttonMonitor.addActionListener(new ActionListener() {
  			public void actionPerformed(ActionEvent event) {
  				selectButton(GuiToolBarButtonEnum.GuiToolBarButtonMonitor);
  			}
  		});
		}
		return this.buttonMonitor;
	}
	
	/*
	 * ====================================================================================================
	 * getButtonPlanning: Create planning button
	 * ----------------------------------------------------------------------------------------------------
	 */
	private RalvinixContentButton getButtonPlanning() {
		// Built like the other two buttons but without a tooltip.
		if (this.buttonPlanning == null) {
      this.buttonPlanning = new RalvinixContentButton();
      this.buttonPlanning.setPreferredSize(new Dimension(40, 40));
      ImageIcon icon = UtilResource.createImageIcon(this.getClass(), "axialis_blue_write.png", 24, 24);
      this.buttonPlanning.setIcon(icon);
      this.buttonPlanning.setBorderPainted(true); 
      this.buttonPlanning.setEnabled(false); 
      this.buttonPlanning.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					selectButton(GuiToolBarButtonEnum.GuiToolBarButtonPlanning);
				}
			});
		}
		return buttonPlanning;
	}
	
	/** 
	 * ====================================================================================================
	 * selectButton
	 * ----------------------------------------------------------------------------------------------------
	 */
	private void selectButton(GuiToolBarButtonEnum button) {
		// Select button to show wanted navigation panel, set border and deactivate former navigation panel
		switch (button) {
		
			// Borders are set and the panel swapped first; then, if a panel was active, it is
			// deactivated and passed to the new panel's componentActivated. Selecting the current
			// button again deactivates and reactivates the same panel.
			case GuiToolBarButtonConfig:
					this.buttonConfig.setBorder(this.borderLowered);
					this.buttonMonitor.setBorder(this.borderRaised);
					this.splitPane.setLeftComponent(this.panelConfig);
					if (this.panelActive != null) {
							this.panelActive.componentDeactivated();
							this.panelConfig.componentActivated(panelActive);
					}
					// panelActive is replaced only after componentActivated, so the new panel
					// still receives the previous one.
					this.panelActive = this.panelConfig;
					break;
		
			case GuiToolBarButtonMonitor:
					this.buttonConfig.setBorder(this.borderRaised);
					this.buttonMonitor.setBorder(this.borderLowered);
					this.splitPane.setLeftComponent(this.panelMonitor);
					if (this.panelActive != null) {
							this.panelActive.componentDeactivated();
							this.panelMonitor.componentActivated(this.panelActive);
					}
					this.panelActive = this.panelMonitor;
					break;
		
			// Planning raises both the configuration and monitoring buttons, leaving neither
			// marked as selected.
			case GuiToolBarButtonPlanning:
					this.buttonConfig.setBorder(this.borderRaised);
					this.buttonMonitor.setBorder(this.borderRaised);
					this.splitPane.setLeftComponent(this.panelPlanning);
					if (this.panelActive != null) {
							this.panelActive.componentDeactivated();
							this.panelPlanning.componentActivated(this.panelActive);
					}
					this.panelActive = this.panelPlanning;
					break;
			
			default:
					break;
		}
	}
	
}
