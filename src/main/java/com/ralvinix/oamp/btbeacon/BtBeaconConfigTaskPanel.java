package com.ralvinix.oamp.btbeacon;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Task panel for Bluetooth beacon configuration */
public class BtBeaconConfigTaskPanel extends GuiTaskPanel
{
  ////////////////////////////////////////////////////////////////////////////////

  /** serial version UID for serializable class */
  private static final long serialVersionUID = 1L;

  /**
   * Assigned only by initializeBtBeaconConfigMainPanelObject. Every button listener dereferences
   * it, so a click before that call throws a NullPointerException. The buttons are created
   * disabled, which holds that off until a setter enables them.
   */
  private BtBeaconConfigMainPanel btBeaconMainPanel = null;

  private RalvinixPanel btBeaconTaskPanel = null;
  
  private ConfiguratorTable btBeaconTable = null;
  
  private RalvinixLinkButton buttonConfigureBtBeacon = null;
  
  private RalvinixLinkButton buttonCreateBtBeacon = null;
  
  private RalvinixLinkButton buttonDeleteBtBeacon = null;
  
  private RalvinixLinkButton buttonFilterBtBeaconTable = null;

  private GuiMain guiMain = null;

  ////////////////////////////////////////////////////////////////////////////////

  /** Default constructor */
  public BtBeaconConfigTaskPanel()
  {
    guiMain = GuiMain.getGuiMainObject();
    
    // Kept as a field because inside the anonymous listeners "this" is the listener, not this
    // panel. The filter dialog receives this reference.
    btBeaconTaskPanel = this;

    initialize();
  }

  /** This method initializes this task panel. */
  private void initialize()
  {
    //////////////////////////////
    // add configure and delete buttons to UI
    //////////////////////////////
    add(getButtonConfigureBtBeacon(), null);
    // Components appear in the order they are added. Reordering these calls reorders the task
    // buttons.
    add(getButtonDeleteBtBeacon(), null);
    
    //////////////////////////////
    // add filter button to UI
    //////////////////////////////
    add(getButtonFilterBtBeaconTable(), null);
  }
  
  ////////////////////////////////////////////////////////////////////////////////

  /** Initialization of Bluetooth beacon config main panel object */
  public void initializeBtBeaconConfigMainPanelObject(BtBeaconConfigMainPanel btBeaconMainPanel, ConfiguratorTable btBeaconTable)
  {
    // The first non-null value wins, and later calls with other objects are ignored. Passing null
    // leaves the field unset, so a later call can still fill it.
    if (null == this.btBeaconMainPanel)
    {
      this.btBeaconMainPanel = btBeaconMainPanel;
    }
    
    if (null == this.btBeaconTable)
    {
      this.btBeaconTable = btBeaconTable;
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////////

  
  /**
   * Create bluetooth beacon button in the task panel.
   * 
   * @return Create button
   */
   private RalvinixLinkButton getButtonCreateBtBeacon()
   {
     if(null == buttonCreateBtBeacon)
     {
       // Created disabled. Only the setTaskButton* methods enable it.
       buttonCreateBtBeacon = createTaskButtonDisabled(UtilLocale.getString("TXT_CREATE_20"));

       buttonCreateBtBeacon.addActionListener(new ActionListener()
       {
         /** Action listener of the button */
         public void actionPerformed(ActionEvent e)
         {
           btBeaconMainPanel.startBtBeaconCreation();
         }
       });
     }
     
     return buttonCreateBtBeacon;
   }
   

  /**
   * Configure bluetooth beacon button in the task panel.
   * 
   * @return Configure button
   */
   private RalvinixLinkButton getButtonConfigureBtBeacon()
   {
     if(null == buttonConfigureBtBeacon)
     {
       buttonConfigureBtBeacon = createTaskButtonDisabled(UtilLocale.getString("TXT_CONFIGURE_20"));

       buttonConfigureBtBeacon.addActionListener(new ActionListener()
       {
         /** Action listener of the button */
         public void actionPerformed(ActionEvent e)
         {
           btBeaconMainPanel.configureBtBeacon();
         }
       });
     }
     
     return buttonConfigureBtBeacon;
   }
   
  /**
   * Delete bluetooth beacon button in the task panel.
   * 
   * @return Delete button
   */
   private RalvinixLinkButton getButtonDeleteBtBeacon()
   {
     if(null == buttonDeleteBtBeacon)
     {
       buttonDeleteBtBeacon = createTaskButtonDisabled(UtilLocale.getString("TXT_DELETE_20"), 
                                                       UtilLocale.getString("TXT_DELETE_SELECTED_BLUETOOTH_BEACONS"));

       buttonDeleteBtBeacon.addActionListener(new ActionListener()
       {
         /** Action listener of the button */
         public void actionPerformed(ActionEvent e)
         {
           btBeaconMainPanel.deleteBtBeacon();
         }
       });
     }
     
     return buttonDeleteBtBeacon;
   }

  /**
   * Filter task button in Bluetooth beacon task panel.
   * 
   * @return Filter button
   */
   private RalvinixLinkButton getButtonFilterBtBeaconTable()
   {
     if (null == buttonFilterBtBeaconTable)
     {
       buttonFilterBtBeaconTable = createTaskButtonDisabled(UtilLocale.getString("TXT_FILTER_20"), 
                                                            GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));

       // The dialog is built from the current btBeaconTable, which stays null until
       // initializeBtBeaconConfigMainPanelObject has supplied one.
       buttonFilterBtBeaconTable.addActionListener(new ActionListener()
       {
         /** Action listener of the button */
         public void actionPerformed(ActionEvent e)
         {
           // show filter dialog
           new BtBeaconTableFilterDlg(guiMain, btBeaconTable, BtBeaconConfigMainPanel.BtBeaconTableConfigTypeEnum.BT_BEACON_TABLE_CONFIG, btBeaconTaskPanel).setVisible(true);
         }
       });
     }
     
     return buttonFilterBtBeaconTable;
   }
   
   ////////////////////////////////////////////////////////////////////////////////

  /** 
   * Set the enabled state of this buttons.
   * 
   * @param enabled If enabled is true, the button is enabled
   */
  public void setTaskButtonCreate(boolean enabled)
  {
     // This button exists only once its lazy getter has run. Until then, this call does nothing.
     if (null != buttonCreateBtBeacon)
     {
       buttonCreateBtBeacon.setEnabled(enabled);
     }
  }
  
  /** 
   * Set the enabled state of this buttons.
   * 
   * @param enabled If enabled is true, the button is enabled
   */
  public void setTaskButtonConfigure(boolean enabled)
  {
     // Configure and delete are built by the constructor, so these setters rely on them being
     // non-null.
     buttonConfigureBtBeacon.setEnabled(enabled);
  }

  /** 
   * Set the enabled state of this buttons.
   * 
   * @param enabled If enabled is true, the button is enabled
   */
   public void setTaskButtonDelete(boolean enabled)
  {
     buttonDeleteBtBeacon.setEnabled(enabled);
  }

  /** Set the enabled and the active state of the filter button in the Bluetooth beacon task panel. */
  public void setTaskButtonFilter(Boolean enabled, Boolean active, String toolTip)
  {
    // A null argument leaves that state unchanged. For example, (null, true, tip) only swaps in
    // the active icon and sets the tooltip.
    if (null != enabled)
    {
      buttonFilterBtBeaconTable.setEnabled(enabled);
    }

    if (null != active)
    {
      if (active)
      {
        buttonFilterBtBeaconTable.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
      }
      else
      {
        buttonFilterBtBeaconTable.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
      }
    }

    // Always applied, unlike the other two. Passing null removes the tooltip.
    buttonFilterBtBeaconTable.setToolTipText(toolTip);
  }
  
  ////////////////////////////////////////////////////////////////////////////////

  
} // end of class BtBeaconConfigTaskPanel
