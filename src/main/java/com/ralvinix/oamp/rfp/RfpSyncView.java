/*
 * Splits the view into a central sync panel and an east region that toggles between a 20-pixel
 * strip, which holds an arrow button, and the full config panel. During construction the config
 * panel is linked to the sync panel, so its controls act on that panel. Clicking the arrow hides
 * the strip and puts the config panel in EAST, and configPanelClose reverses the swap. Activation
 * callbacks are passed straight to the sync panel.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class RfpSyncView extends JPanel implements GuiComponentActivationInterface{

	private static final long serialVersionUID = 1L;
	private RfpSyncViewConfigPanel configPanel = null;
	private RfpSyncViewPanel syncViewPanel = null;
	private RalvinixButton configButton = null;
	private RalvinixPanel downsizedConfigPanel = null;
	private RfpDataHandler rfpDataHandler = null;
	private OmiManagement omiManagement = null;
	/**
	 * Field initializers run before the constructor body, so the icon is loaded by the time
	 * initialize builds the config button.
	 */
	private ImageIcon iconArrowLeft = UtilResource.createImageIcon(getClass(), "axialis_blue_play_reverse.png",10,10);

	/**
	 * Creates the sync view for the given RFP data and OMI management
	 */
	public RfpSyncView(RfpDataHandler rfpDataHandler, OmiManagement omiManagement) {
		
		super();
		this.rfpDataHandler = rfpDataHandler;
		this.omiManagement = omiManagement;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		this.add(getDownsizedConfigPanel(),BorderLayout.EAST);
		this.add(getSyncViewPanel(),BorderLayout.CENTER);
		// This creates the config panel and hands it the sync panel that its listeners act on. It
		// must happen before any config control fires.
		getConfigPanel().setSyncViewPanel(getSyncViewPanel());
		
	}
	
	/**
	 * This method initializes the panel for a downsized config panel
	 * 
	 * @return RalvinixPanel
	 */
	private RalvinixPanel getDownsizedConfigPanel() {
		if (downsizedConfigPanel == null) {
			downsizedConfigPanel = new RalvinixPanel();
			// The width of 20 matches the 20-pixel button, and BorderLayout stretches the EAST
			// component over the full height.
			downsizedConfigPanel.setPreferredSize(new Dimension(20, 0));
			downsizedConfigPanel.setLayout(null);
			downsizedConfigPanel.add(getConfigButton(), null);
		}
		return downsizedConfigPanel;
	}
	
	/**
	 * This method initializes the config panel
	 * 
	 * @return RfpSyncViewConfigPanel
	 */
	private RfpSyncViewConfigPanel getConfigPanel() {
		
		if (configPanel == null) {
			configPanel = new RfpSyncViewConfigPanel(this);
		}
		return configPanel;
	}
	
	
	/**
	 * This method initializes and configures the sync panel
	 * 
	 * @return RfpSyncViewPanel
	 */
	public RfpSyncViewPanel getSyncViewPanel() {
		if (syncViewPanel == null) {
			syncViewPanel = new RfpSyncViewPanel(rfpDataHandler, omiManagement);
		}
		return syncViewPanel;
	}
	
	/**
	 * This method initializes the button
	 * 
	 * @return RalvinixButton
	 */
	public RalvinixButton getConfigButton() {
		if (configButton == null) {
			configButton = new RalvinixButton();
			configButton.setBounds(new Rectangle(0, 0, 20, 20));
            configButton.setIcon(iconArrowLeft);
            configButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { 
                	// BorderLayout lays out one component per region, so adding the config panel
                	// to EAST makes it the east component while the strip stays a child. Hiding
                	// the strip keeps it from showing.
                	getDownsizedConfigPanel().setVisible(false);
                	RfpSyncView.this.add(getConfigPanel(),BorderLayout.EAST);
                	getConfigPanel().setVisible(true);
                }
            });
		}
		return configButton;
	}

	@Override
	public void componentActivated(Component component) {
		// The activated component is forwarded unchanged to the sync panel.
		getSyncViewPanel().componentActivated(component);
		
	}

	@Override
	public void componentDeactivated() {
		getSyncViewPanel().componentDeactivated();
		
	}
	
	/**
	 * This mirrors the arrow-button handler. It hides the config panel and puts the strip back as
	 * the EAST component.
	 */
	public void configPanelClose() {
		getConfigPanel().setVisible(false);
    	this.add(getDownsizedConfigPanel(),BorderLayout.EAST);
    	getDownsizedConfigPanel().setVisible(true);	
	}
}
