/*
 * Builds the fixed-layout task panel for the corp dir list: a header bar above one to three link
 * buttons that pass clicks on to the main panel. The nav panel type given to the constructor
 * decides once, in initialize, which buttons exist, where they sit and how they are labelled. The
 * main panel must be attached through initCorpDirMainPanelObject before any click, and it then
 * drives each button's enabled state through the setTaskButton methods.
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

/**
 * Task panel of the central directory (corp dir) entries: links to create, configure/show and
 * delete entries, forwarded to the corp dir main panel. Create and delete exist only in config mode.
 */
public class SysFeatCorpDirTaskPanel extends RalvinixPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Read only during initialize, so changing it afterwards neither adds nor removes buttons.
   */
  private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
  /**
   * Null until initCorpDirMainPanelObject runs, and every button listener calls through it.
   */
  private SysFeatCorpDirMainPanel corpDirMainPanel = null;
  private RalvinixHeaderBar headerBarTasks = null;
  private RalvinixLabel labelTasks = null;
  private RalvinixLinkButton buttonCreateCorpDirRecord = null;
  private RalvinixLinkButton buttonConfigureShowCorpDirRecord = null;
  private RalvinixLinkButton buttonDeleteCorpDirRecords = null;

  public SysFeatCorpDirTaskPanel(GuiMain.GuiNavPanelTypeEnum tGuiNavPanelType) {
    super();
    guiNavPanelType = tGuiNavPanelType;
    initialize();
  }

  private void initialize() {
    // With no layout manager, each child is placed only by its own bounds: the header at y 0, 30
    // high, and the buttons at y 45, 75 and 105.
    this.setLayout(null);
    this.setSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 250));
    this.setPreferredSize(new Dimension(RalvinixCommon.RalvinixSizeTaskPanelWidth, 0));
    this.add(getHeaderBarTasks(), null);
    this.add(getButtonConfigureShowCorpDirRecord(), null);
    if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
      this.add(getButtonCreateCorpDirRecord(), null);
      this.add(getButtonDeleteCorpDirRecords(), null);
    }
  }

  //set main panel object (only once)
  public void initCorpDirMainPanelObject(SysFeatCorpDirMainPanel tSysFeatCorpDirMainPanel) {
    // Later calls are ignored, so the first main panel passed in stays bound for the life of this
    // panel.
    if (corpDirMainPanel == null) {
      corpDirMainPanel = tSysFeatCorpDirMainPanel;
    }
  }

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

  private RalvinixLinkButton getButtonCreateCorpDirRecord() {
    if (buttonCreateCorpDirRecord == null) {
      buttonCreateCorpDirRecord = new RalvinixLinkButton();
      buttonCreateCorpDirRecord.setBounds(new Rectangle(5, 45, 175, 20));
      buttonCreateCorpDirRecord.setText(UtilLocale.getString("TXT_CREATE_20"));
      // Starts enabled: the main panel disables it only once a notification shows 5 entries.
      buttonCreateCorpDirRecord.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          corpDirMainPanel.createCorpDirDetailPanel(null, true);
        }
      });
    }
    return buttonCreateCorpDirRecord;
  }

  private RalvinixLinkButton getButtonConfigureShowCorpDirRecord() {
    if (buttonConfigureShowCorpDirRecord == null) {
      buttonConfigureShowCorpDirRecord = new RalvinixLinkButton();
      // In config mode this button is second, at y 75 under Create. In any other mode it is the
      // only link and takes the first slot at y 45 with a show-details label.
      if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
        buttonConfigureShowCorpDirRecord.setBounds(new Rectangle(5, 75, 175, 20));
        buttonConfigureShowCorpDirRecord.setText(UtilLocale.getString("TXT_CONFIGURE_20"));
      } else {
        buttonConfigureShowCorpDirRecord.setBounds(new Rectangle(5, 45, 175, 20));
        buttonConfigureShowCorpDirRecord.setText(UtilLocale.getString("TXT_SHOW_DETAILS_20"));
      }
      // Starts disabled, and only setTaskButtonConfigureShow can enable it.
      buttonConfigureShowCorpDirRecord.setEnabled(false);
      buttonConfigureShowCorpDirRecord.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          corpDirMainPanel.configureShowCorpDirRecord();
        }
      });
    }
    return buttonConfigureShowCorpDirRecord;
  }

  private RalvinixLinkButton getButtonDeleteCorpDirRecords() {
    if (buttonDeleteCorpDirRecords == null) {
      buttonDeleteCorpDirRecords = new RalvinixLinkButton();
      buttonDeleteCorpDirRecords.setBounds(new Rectangle(5, 105, 175, 20));
      buttonDeleteCorpDirRecords.setText(UtilLocale.getString("TXT_DELETE_20"));
      // Starts disabled like configure/show, while Create starts enabled.
      buttonDeleteCorpDirRecords.setEnabled(false);
      buttonDeleteCorpDirRecords.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          corpDirMainPanel.deleteCorpDirRecords();
        }
      });
    }
    return buttonDeleteCorpDirRecords;
  }

  // create and delete exist only in config mode
  public void setTaskButtonCreate(boolean enabled) {
    // The Create button is built only in config mode, so in any other mode this field is null and
    // the call throws NullPointerException.
    buttonCreateCorpDirRecord.setEnabled(enabled);
  }

  public void setTaskButtonConfigureShow(boolean enabled) {
    // This button exists in both modes, so this setter is valid whatever the nav panel type.
    buttonConfigureShowCorpDirRecord.setEnabled(enabled);
  }

  public void setTaskButtonDelete(boolean enabled) {
    // Like setTaskButtonCreate, this works only in config mode, because the Delete button is never
    // built otherwise.
    buttonDeleteCorpDirRecords.setEnabled(enabled);
  }
}
