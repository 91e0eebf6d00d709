package com.ralvinix.oamp.conferenceroom;

import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixLinkButton;

/**
 * Task panel containing all tasks that can be done in a certain conference room GUI:
 * 
 * - Monitor: Only 'Show Details'
 * - Config: 'Create', 'Delete', 'Configure'
 * 
 */
public class ConferenceRoomTaskPanel extends GuiTaskPanel {

  private static final long serialVersionUID = 1L;
  
  /**
   * Local reference to the GUI nav panel type this panel is embedded in (config or monitor)
   */
  private GuiNavPanelTypeEnum guiNavPanelType = null;
  
  /**
   * Local reference to this conference room main panel (needed for callbacks when a button is pressed
   */
  private ConferenceRoomMainPanel conferenceRoomMainPanel = null;
  
  /**
   * Buttons of the task bar
   */
  private RalvinixLinkButton buttonConfigureShowConferenceRoom = null;
  private RalvinixLinkButton buttonCreateConferenceRoom = null;
  private RalvinixLinkButton buttonDeleteConferenceRoom = null;
    
  /**
   * This is the constructor for this class.
   * It stores the panel type and calls the initialize method.
   * 
   *@param guiNavPanelType The monitor or the configuration panel. 
   */
  public ConferenceRoomTaskPanel(GuiNavPanelTypeEnum guiNavPanelType){
    super();
    // The panel type must be stored before initialize(), which uses it to choose the buttons.
    this.guiNavPanelType = guiNavPanelType;
    initialize();
  } // END ConferenceRoomTaskPanel

  /**
   * This is the initialize method. Depending on the type of panel it creates 
   * the 'create', 'configure' and 'delete' or only the 'show details' task bar items.   
   * 
   */
  private void initialize() {
    // Monitor mode never creates the Create and Delete buttons, so setTaskButtonCreate() and
    // setTaskButtonDelete() may only be called in config mode. The main panel checks the mode
    // before each call.
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      add(getButtonCreateConferenceRoom(), null);
      // Both modes share one configure button field. The text is applied only on creation, so a
      // later call with another text returns the existing button unchanged.
      add(getButtonConfigureShowConferenceRoom(UtilLocale.getString("TXT_CONFIGURE_20")), null);
      add(getButtonDeleteConferenceRoom(), null);
    // Monitor mode  
    } else {
      add(getButtonConfigureShowConferenceRoom(UtilLocale.getString("TXT_SHOW_DETAILS_20")), null);
    }

  } // END initialize
  
  /**
   * Links ConferenceRoomTaskPanel to the corresponding ConferenceRoomMainPanel object.
   * Called by ConferenceRoomMainPanel after creation of the objects
   * - ConferenceRoomTaskPanel object is created in ConferenceRoomMainPanel
   * 
   * Once the objects know each other they can act on GUI actions 
   * (e.g. ConferenceRoomTaskPanel executes a create task when 'Create' button is pressed)
   * 
   * @param conferenceRoomMainPanel Reference to ConferenceRoomMainPanel object which created this object
   */
  public void initConferenceRoomMainPanelObject(ConferenceRoomMainPanel conferenceRoomMainPanel) {
    
    // Only the first link is kept, and later calls are ignored.
    if (this.conferenceRoomMainPanel == null) {
      this.conferenceRoomMainPanel = conferenceRoomMainPanel;
    }
    
  } // END initConferenceRoomMainPanelObject
    
  /**
   * Getter method for button 'Create Conference Room'
   * Creates button, if needed
   * 
   * @return Button handler for 'Create Conference Room' button
   * 
   */
  private RalvinixLinkButton getButtonCreateConferenceRoom() {
    
    if (buttonCreateConferenceRoom == null) {
      
      // All buttons start disabled. The main panel enables them after the bulk load and on
      // selection.
      buttonCreateConferenceRoom = createTaskButtonDisabled(UtilLocale.getString("TXT_CREATE_20"));
      
      buttonCreateConferenceRoom.addActionListener(
        
      new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // A null room clears all detail fields, and true clears the table selection, giving an
            // empty form for a new room.
            conferenceRoomMainPanel.createConferenceRoomDetailPanel(null, true);
          }
        });
    }
    
    return buttonCreateConferenceRoom;
    
  } // END getButtonCreateConferenceRoom
   
  /**
   * Getter method for button 'Show Details'/'Configure Conference Room'
   * Creates button, if needed
   * 
   * @param buttonText Text on button - different texts in monitor (Show Details) and 
   *                                    config mode (Configure)
   * @return Button handler for 'Show Details'/'Configure' button
   * 
   */
  private RalvinixLinkButton getButtonConfigureShowConferenceRoom(String buttonText) {
    
    if (buttonConfigureShowConferenceRoom == null) {
      
      buttonConfigureShowConferenceRoom = createTaskButtonDisabled(buttonText);
      
      buttonConfigureShowConferenceRoom.addActionListener(
        
      new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // This acts on the first selected row of the table.
            conferenceRoomMainPanel.configureShowConferenceRoom();
          }
        });
    }
    
    return buttonConfigureShowConferenceRoom;
    
  } // END getButtonConfigureShowConferenceRoom
  
  /**
   * Getter method for button 'Delete Conference Room'
   * Creates button, if needed
   * 
   * @return Button handler for 'Delete Conference Room' button
   * 
   */
  private RalvinixLinkButton getButtonDeleteConferenceRoom() {

    if (buttonDeleteConferenceRoom == null) {
      
      buttonDeleteConferenceRoom = createTaskButtonDisabled(UtilLocale.getString("TXT_DELETE_20"),
                                                            UtilLocale.getString("TXT_DELETE_SELECTED_CONFERENCE_ROOMS"));
      
      buttonDeleteConferenceRoom.addActionListener(
          
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // The main panel asks for confirmation before any delete request is sent.
            conferenceRoomMainPanel.deleteConferenceRoom();
          }
        });
    }
    
    return buttonDeleteConferenceRoom;
    
  } // END getButtonDeleteConferenceRoom
  
  /**
   * Sets status of 'Create' button
   * True -> enabled, False -> disabled
   * 
   * @param enabled Sets button status
   */
  public void setTaskButtonCreate(boolean enabled) {
   
    buttonCreateConferenceRoom.setEnabled(enabled);
    
  } // END setTaskButtonCreate
  
  /**
   * Sets status of 'Show Details'/'Configure' button
   * True -> enabled, False -> disabled
   * 
   * @param enabled Sets button status
   */
  public void setTaskButtonConfigureShow(boolean enabled) {
   
    buttonConfigureShowConferenceRoom.setEnabled(enabled);
    
  } // END setTaskButtonConfigureShow
  
  /**
   * Sets status of 'Delete' button
   * True -> enabled, False -> disabled
   * 
   * @param enabled Sets button status
   */
  public void setTaskButtonDelete(boolean enabled) {
   
    buttonDeleteConferenceRoom.setEnabled(enabled);
    
  } // END setTaskButtonDelete
  
} // END class ConferenceRoomTaskPanel
