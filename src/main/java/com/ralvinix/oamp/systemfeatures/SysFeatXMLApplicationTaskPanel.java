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

/**
 * Task panel of link buttons that forward clicks to the XML application main panel. Configure/show
 * always exists; create and delete exist only in config mode.
 */
public class SysFeatXMLApplicationTaskPanel extends RalvinixPanel {

    private static final long serialVersionUID = 1L;
    
    private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
    private SysFeatXMLApplicationMainPanel xmlApplicationMainPanel = null;
    private RalvinixHeaderBar headerBarTasks = null;
    private RalvinixLabel labelTasks = null;
    private RalvinixLinkButton buttonCreateTrigger = null;
    private RalvinixLinkButton buttonConfigureShowTrigger = null;
    private RalvinixLinkButton buttonDeleteTrigger = null;

    public SysFeatXMLApplicationTaskPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType)
    {
        this.guiNavPanelType = guiNavPanelType;
        initialize();
    }

    private void initialize() {
    	
        // With a null layout every child must get explicit bounds or a location, or it will not
        // appear.
        setLayout(null);
        setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
        setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
        this.add(getHeaderBarTasks(), null);
        this.add(getButtonConfigureShowTrigger(), null);
        
        // In any other mode the create and delete fields stay null, so setTaskButtonCreate and
        // setTaskButtonDelete may only be called on a config-mode panel.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            this.add(getButtonCreateTrigger(), null);
            this.add(getButtonDeleteTrigger(), null);
        }
    }
    
    /**
     * The first non-null object wins and later calls are ignored. It must be set before any button
     * is enabled, because every listener dereferences it.
     */
    public void initXMLApplicationMainPanelObject(SysFeatXMLApplicationMainPanel xmlApplicationMainPanelObject) {
    	
        if (xmlApplicationMainPanel == null) {
        	xmlApplicationMainPanel = xmlApplicationMainPanelObject;
        }
    }
    
    private RalvinixHeaderBar getHeaderBarTasks() {
    	
        // Built once; the label is created together with the 30-pixel-high bar and lives only
        // inside it.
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
    
    private RalvinixLinkButton getButtonCreateTrigger() {
    	
        if (buttonCreateTrigger == null) {
            
        	buttonCreateTrigger = new RalvinixLinkButton();
        	// Rows start at y=45, below the 30-pixel header, and are 30 pixels apart: 45, 75, 105.
        	buttonCreateTrigger.setBounds(new Rectangle(5, 45, 175, 20));
        	buttonCreateTrigger.setText(UtilLocale.getString("TXT_CREATE_20"));
        	// Starts disabled until the main panel enables it through setTaskButtonCreate.
        	buttonCreateTrigger.setEnabled(false);
        	buttonCreateTrigger.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.createXMLApplicationDetailPanel(null, true);
                }
            });
        }

        return buttonCreateTrigger;
    }
    
    private RalvinixLinkButton getButtonConfigureShowTrigger() {
    	
        if (buttonConfigureShowTrigger == null) {
            
        	buttonConfigureShowTrigger = new RalvinixLinkButton();
        	
        	// position and text depend on whether the panel is used for configuration or display
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            	// Second row, because Create takes the first row in config mode.
            	buttonConfigureShowTrigger.setBounds(new Rectangle(5, 75, 175, 20));
            	buttonConfigureShowTrigger.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
			}
            else {
            	// Takes the first row, since no Create button is shown in this mode.
            	buttonConfigureShowTrigger.setBounds(new Rectangle(5, 45, 175, 20));
            	buttonConfigureShowTrigger.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
			}
            
            // Starts disabled until the main panel enables it through setTaskButtonConfigureShow.
            buttonConfigureShowTrigger.setEnabled(false);
			buttonConfigureShowTrigger.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.configureShowXMLApplication();
                }
            });
        }

        return buttonConfigureShowTrigger;
    }
    
    private RalvinixLinkButton getButtonDeleteTrigger() {
    	
        if (buttonDeleteTrigger == null) {
            
        	buttonDeleteTrigger = new RalvinixLinkButton();
        	buttonDeleteTrigger.setBounds(new Rectangle(5, 105, 175, 20));
        	buttonDeleteTrigger.setText(UtilLocale.getString("TXT_DELETE_20"));
        	buttonDeleteTrigger.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_XML_APPLICATIONS"));
        	// Starts disabled until the main panel enables it through setTaskButtonDelete.
        	buttonDeleteTrigger.setEnabled(false);
            buttonDeleteTrigger.addActionListener(new ActionListener()
            {                    
                @Override
                public void actionPerformed(ActionEvent e)
                {
                	xmlApplicationMainPanel.deleteXMLApplication();
                }
            });
        }

        return buttonDeleteTrigger;
    }
    
    /**
     * Requires the button to have been created, which only happens in config mode.
     */
    public void setTaskButtonCreate(boolean enabled) {
        
    	buttonCreateTrigger.setEnabled(enabled);
    }
    
    public void setTaskButtonConfigureShow(boolean enabled) {
        
    	buttonConfigureShowTrigger.setEnabled(enabled);
    }
    
    public void setTaskButtonDelete(boolean enabled) {
        
    	buttonDeleteTrigger.setEnabled(enabled);
    }
}
