/*
 * Builds the fixed-layout task sidebar for XML applications: a header bar and up to three link
 * buttons, whose clicks are forwarded to a SysFeatXMLApplicationMainPanel. The navigation panel
 * type given to the constructor decides two things: whether the create and delete buttons are
 * added, and where the configure/show button sits and what it says. Every button starts disabled.
 * The owner hands over the main panel through initXMLApplicationMainPanelObject and then turns
 * buttons on and off through the setTaskButton methods. The click handlers read the main panel
 * field only when clicked, so it must be set before any button is enabled.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilLocale;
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

public class SysFeatXMLApplicationTaskPanel extends RalvinixPanel {

    private static final long serialVersionUID = 1L;
    
    private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
    private SysFeatXMLApplicationMainPanel xmlApplicationMainPanel = null;
    private RalvinixHeaderBar headerBarTasks = null;
    private RalvinixLabel labelTasks = null;
    private RalvinixLinkButton buttonCreateXMLApplication = null;
    private RalvinixLinkButton buttonConfigureShowXMLApplication = null;
    private RalvinixLinkButton buttonDeleteXMLApplication = null;

    public SysFeatXMLApplicationTaskPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType)
    {
        // Must be assigned before initialize, because initialize and
        // getButtonConfigureShowXMLApplication branch on it.
        this.guiNavPanelType = guiNavPanelType;
        initialize();
    }

    private void initialize() {
    	
        // Positioning is absolute, so every child relies on its own bounds. The header sits at y 0
        // with height 30, and the buttons sit at y 45, 75 and 105, 30 pixels apart.
        setLayout(null);
        setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
        setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
        this.add(getHeaderBarTasks(), null);
        this.add(getButtonConfigureShowXMLApplication(), null);
        
        // Only the configuration panel gets create and delete. In other modes those two fields
        // stay null, and the configure/show button moves up to y 45, the slot the create button
        // would take.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            this.add(getButtonCreateXMLApplication(), null);
            this.add(getButtonDeleteXMLApplication(), null);
        }
    }
    
    /**
     * Only a non-null object passed while the field is still null is kept; once it is set, later
     * calls are ignored. Passing null leaves the field open for a later call.
     */
    public void initXMLApplicationMainPanelObject(SysFeatXMLApplicationMainPanel xmlApplicationMainPanelObject) {
    	
        if (xmlApplicationMainPanel == null) {
        	xmlApplicationMainPanel = xmlApplicationMainPanelObject;
        }
    }
    
    /**
     * Built once on the first call; later calls return the same header bar, which spans the full
     * task panel width with a 30 pixel height.
     */
    private RalvinixHeaderBar getHeaderBarTasks() {
    	
        if (headerBarTasks == null) {
            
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
    
    private RalvinixLinkButton getButtonCreateXMLApplication() {
    	
        if (buttonCreateXMLApplication == null) {
            
        	buttonCreateXMLApplication = new RalvinixLinkButton();
        	buttonCreateXMLApplication.setBounds(new Rectangle(5, 45, 175, 20));
        	buttonCreateXMLApplication.setText(UtilLocale.getString("TXT_CREATE_20"));
        	// Starts disabled; it is enabled only through setTaskButtonCreate.
        	buttonCreateXMLApplication.setEnabled(false);
        	buttonCreateXMLApplication.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.createXMLApplicationDetailPanel(null, true);
                }
            });
        }

        return buttonCreateXMLApplication;
    }
    
    private RalvinixLinkButton getButtonConfigureShowXMLApplication() {
    	
        if (buttonConfigureShowXMLApplication == null) {
            
        	buttonConfigureShowXMLApplication = new RalvinixLinkButton();
        	
        	// position and text depend on whether the panel is used for configuration or display
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            	buttonConfigureShowXMLApplication.setBounds(new Rectangle(5, 75, 175, 20));
            	buttonConfigureShowXMLApplication.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			}
            else {
            	buttonConfigureShowXMLApplication.setBounds(new Rectangle(5, 45, 175, 20));
            	buttonConfigureShowXMLApplication.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			}
            
            // Starts disabled like the other buttons, and is enabled only through
            // setTaskButtonConfigureShow. The listener dereferences xmlApplicationMainPanel, which
            // is null until initXMLApplicationMainPanelObject has been called.
            buttonConfigureShowXMLApplication.setEnabled(false);
			buttonConfigureShowXMLApplication.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.configureShowXMLApplication();
                }
            });
        }

        return buttonConfigureShowXMLApplication;
    }
    
    private RalvinixLinkButton getButtonDeleteXMLApplication() {
    	
        if (buttonDeleteXMLApplication == null) {
            
        	buttonDeleteXMLApplication = new RalvinixLinkButton();
        	buttonDeleteXMLApplication.setBounds(new Rectangle(5, 105, 175, 20));
        	buttonDeleteXMLApplication.setText(UtilLocale.getString("TXT_DELETE_20"));
        	// The tooltip refers to the selected XML applications. Which entries are deleted is
        	// decided by deleteXMLApplication on the main panel.
        	buttonDeleteXMLApplication.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_XML_APPLICATIONS"));
        	buttonDeleteXMLApplication.setEnabled(false);
            buttonDeleteXMLApplication.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.deleteXMLApplication();
                }
            });
        }

        return buttonDeleteXMLApplication;
    }
    
    /**
     * Works only on a panel built for configuration. In any other mode the create button was never
     * created, and this field is null.
     */
    public void setTaskButtonCreate(boolean enabled) {
        
    	buttonCreateXMLApplication.setEnabled(enabled);
    }
    
    public void setTaskButtonConfigureShow(boolean enabled) {
        
    	buttonConfigureShowXMLApplication.setEnabled(enabled);
    }
    
    /**
     * Like setTaskButtonCreate, this needs the configuration mode, because the delete button
     * exists only there.
     */
    public void setTaskButtonDelete(boolean enabled) {
        
    	buttonDeleteXMLApplication.setEnabled(enabled);
    }
}
