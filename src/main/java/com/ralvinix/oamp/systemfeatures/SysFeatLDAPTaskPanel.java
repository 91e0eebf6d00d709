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

/**
 * This is the class for the task panel of LDAP.<br>
 * It is located at the presentation layer of LDAP.<br>
 * Within this panel there are links to create, configure/show and delete LDAP records.
 */
public class SysFeatLDAPTaskPanel extends RalvinixPanel {

  //UID
  private static final long serialVersionUID = 1L;

  //gui panel type
  private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
  //main panel object
  private SysFeatLDAPMainPanel ldapMainPanel = null;
  //gui stuff
  private RalvinixHeaderBar headerBarTasks = null;
  private RalvinixLabel labelTasks = null;
  private RalvinixLinkButton buttonCreateLDAPRecord = null;
  private RalvinixLinkButton buttonConfigureShowLDAPRecord = null;
  private RalvinixLinkButton buttonDeleteLDAPRecords = null;

  //constructor
  public SysFeatLDAPTaskPanel(GuiMain.GuiNavPanelTypeEnum tGuiNavPanelType) {
    super();
    guiNavPanelType = tGuiNavPanelType;
    initialize();
  }

  /**
   * Method to initialize the GUI elements of this panel.
   */
  private void initialize() {
    //layout
    this.setLayout(null);

    //size and location
    this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
    // With a null layout, every child is placed by its own bounds and nothing is resized.
    this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));

    //add components
    this.add(getHeaderBarTasks(), null);
    // Every variant gets the configure/show link; only the config variant adds create and delete,
    // each at a fixed y set in its getter.
    this.add(getButtonConfigureShowLDAPRecord(), null);
    //depending on guiNavPanelType: add more buttons
    if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      this.add(getButtonCreateLDAPRecord(), null);
      this.add(getButtonDeleteLDAPRecords(), null);
    }
  }

  //set main panel object (only once)
  public void initLDAPMainPanelObject(SysFeatLDAPMainPanel tSysFeatLDAPMainPanel) {
    // Only the first non-null panel is kept and later calls are ignored; passing null leaves the
    // slot open for a later call.
    if (ldapMainPanel == null) {
      ldapMainPanel = tSysFeatLDAPMainPanel;
    }
  }

  /**
   * This is the GUI element for the header bar.
   *
   * @return headerBarTasks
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

  /**
   * This is the GUI element for the create link button.
   *
   * @return buttonCreateLDAPRecord
   */
  private RalvinixLinkButton getButtonCreateLDAPRecord() {
    if (buttonCreateLDAPRecord == null) {
      buttonCreateLDAPRecord = new RalvinixLinkButton();
      // The header bar is 30 pixels high, so links start at y=45 and step by 30: create at 45,
      // configure at 75, delete at 105.
      buttonCreateLDAPRecord.setBounds(new Rectangle(5, 45, 175, 20));
      buttonCreateLDAPRecord.setText(UtilLocale.getString("TXT_CREATE_20"));
      buttonCreateLDAPRecord.addActionListener(new java.awt.event.ActionListener() {
        // Unlike the other links, this one starts enabled, so initLDAPMainPanelObject must run
        // before the user can click it.
        public void actionPerformed(java.awt.event.ActionEvent e) {
          //call method for creation
          ldapMainPanel.createLDAPDetailPanel(null, true);
        }
      });
    }
    return buttonCreateLDAPRecord;
  }

  /**
   * This is the GUI element for the configure/show link button.
   *
   * @return buttonConfigureShowLDAPRecord
   */
  private RalvinixLinkButton getButtonConfigureShowLDAPRecord() {
    if (buttonConfigureShowLDAPRecord == null) {
      buttonConfigureShowLDAPRecord = new RalvinixLinkButton();

      // The view variant has no create link above it, so it takes the first slot at y=45; the
      // config variant sits one 30-pixel step lower at y=75.
      if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        buttonConfigureShowLDAPRecord.setBounds(new Rectangle(5, 75, 175, 20));
        buttonConfigureShowLDAPRecord.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
      } else {
        buttonConfigureShowLDAPRecord.setBounds(new Rectangle(5, 45, 175, 20));
        buttonConfigureShowLDAPRecord.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
      }

      //first its disabled
      buttonConfigureShowLDAPRecord.setEnabled(false);

      //add action listener
      buttonConfigureShowLDAPRecord.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          //call method for configuration or show details
          ldapMainPanel.configureShowLDAPRecord();
        }
      });
    }
    return buttonConfigureShowLDAPRecord;
  }

  /**
   * This is the GUI element for the delete link button.
   *
   * @return buttonDeleteLDAPRecords
   */
  private RalvinixLinkButton getButtonDeleteLDAPRecords() {
    if (buttonDeleteLDAPRecords == null) {
      buttonDeleteLDAPRecords = new RalvinixLinkButton();
      buttonDeleteLDAPRecords.setBounds(new Rectangle(5, 105, 175, 20));
      buttonDeleteLDAPRecords.setText(UtilLocale.getString("TXT_DELETE_20"));
      buttonDeleteLDAPRecords.setToolTipText(UtilLocale.getString("TXT_DELETE_SELECTED_LDAP_ENTRIES"));

      //first its disabled
      buttonDeleteLDAPRecords.setEnabled(false);

      //add action listener
      buttonDeleteLDAPRecords.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          //call method for delete
          ldapMainPanel.deleteLDAPRecords();
        }
      });
    }
    return buttonDeleteLDAPRecords;
  }

  /**
   * This method is called by the main panel at this one to enable or disable the link
   * buttons on this panel.
   *
   * @param enabled
   */
  public void setTaskButtonCreate(boolean enabled) {
    // The create link exists only in the GUI_NAV_PANEL_CONFIG variant, so callers must call this
    // only there; otherwise the field is still null.
    buttonCreateLDAPRecord.setEnabled(enabled);
  }

  /**
   * This method is called by the main panel at this one to enable or disable the link
   * buttons on this panel.
   *
   * @param enabled
   */
  public void setTaskButtonConfigureShow(boolean enabled) {
    buttonConfigureShowLDAPRecord.setEnabled(enabled);
  }

  /**
   * This method is called by the main panel at this one to enable or disable the link
   * buttons on this panel.
   *
   * @param enabled
   */
  public void setTaskButtonDelete(boolean enabled) {
    // The delete link exists only in the GUI_NAV_PANEL_CONFIG variant, so callers must call this
    // only there; otherwise the field is still null.
    buttonDeleteLDAPRecords.setEnabled(enabled);
  }

}
