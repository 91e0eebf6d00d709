package com.ralvinix.oamp.videodev;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiTaskPanel;
import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixLinkButton;
import com.ralvinix.style.RalvinixPanel;

/**
 * Task panel for the video device configuration view. Its link buttons call into
 * VideoDevConfigMainPanel, which must be registered first through
 * initializeVideoDevConfigMainPanelObject.
 */
public class VideoDevConfigTaskPanel extends GuiTaskPanel {

  private static final long serialVersionUID = 1L;

  // reference to the main panel of class VideoDevConfigMainPanel
  private VideoDevConfigMainPanel videoDevMainPanel = null;

  // reference to this panel
  private RalvinixPanel videoDevTaskPanel = null;
  // reference to the configurator table
  private ConfiguratorTable videoDevTable = null;
  // reference to the Gui main class
  private GuiMain guiMain = null;

  // the task buttons in the VideoDev configuration task panel
  private RalvinixLinkButton buttonConfigureVideoDev = null;
  private RalvinixLinkButton buttonCreateVideoDev = null;
  private RalvinixLinkButton buttonDeleteVideoDev = null;
  private RalvinixLinkButton buttonFilterVideoDevTable = null;

  /**
   * Constructor to create the task panel.
   */
  public VideoDevConfigTaskPanel() {
    super();
    this.guiMain = GuiMain.getGuiMainObject();
    // Kept so the anonymous listener can pass this panel to the filter dialog. Inside the
    // listener, plain "this" refers to the listener itself.
    this.videoDevTaskPanel = this;
    this.initialize();
  }

  /**
   * Initialization for this task panel.
   * Create the task panel components.
   */
  private void initialize() {
    // add the task buttons
    add(this.getButtonConfigureVideoDev(), null);
    add(this.getButtonDeleteVideoDev(), null);
    add(this.getButtonFilterVideoDevTable(), null);
  }

  /**
   * Register the reference to the VideoDevConfigMainPanel object and the video device table.
   * @param vDevMainPanel
   * @param vDevTable
   */
  public void initializeVideoDevConfigMainPanelObject(VideoDevConfigMainPanel vDevMainPanel, ConfiguratorTable vDevTable) {
    // First registration wins; later calls are ignored. Every button listener dereferences these
    // fields, so a click before registration throws.
    if (this.videoDevMainPanel == null) this.videoDevMainPanel = vDevMainPanel;
    if (this.videoDevTable == null) this.videoDevTable = vDevTable;
  }

  /**
   * This method initializes buttonCreateVideoDev.
   * NOTE: This button is not added to the task panel.
   * @return the button buttonCreateVideoDev
   */
  private RalvinixLinkButton getButtonCreateVideoDev() {
    if (this.buttonCreateVideoDev == null) {
      // All task buttons start disabled and are enabled through the setTaskButton methods.
      this.buttonCreateVideoDev = createTaskButtonDisabled(UtilLocale.getString("TXT_CREATE_20"));
      this.buttonCreateVideoDev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          VideoDevConfigTaskPanel.this.videoDevMainPanel.startVideoDevCreation();
        }
      });
    }
    return this.buttonCreateVideoDev;
  }

  /**
   * This method initializes buttonConfigureVideoDev
   * @return the button buttonConfigureVideoDev
   */
  private RalvinixLinkButton getButtonConfigureVideoDev() {
    if (this.buttonConfigureVideoDev == null) {
      this.buttonConfigureVideoDev = createTaskButtonDisabled(UtilLocale.getString("TXT_CONFIGURE_20"));
      this.buttonConfigureVideoDev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          VideoDevConfigTaskPanel.this.videoDevMainPanel.configureVideoDev();
        }
      });
    }
    return this.buttonConfigureVideoDev;
  }

  /**
   * This method initializes buttonDeleteVideoDev
   * @return the button buttonDeleteVideoDev
   */
  private RalvinixLinkButton getButtonDeleteVideoDev() {
    if (this.buttonDeleteVideoDev == null) {
      this.buttonDeleteVideoDev = createTaskButtonDisabled(UtilLocale.getString("TXT_DELETE_20"),
              UtilLocale.getString("TXT_DELETE_SELECTED_VIDEO_DEVICES"));
      this.buttonDeleteVideoDev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          VideoDevConfigTaskPanel.this.videoDevMainPanel.deleteVideoDev();
        }
      });
    }
    return this.buttonDeleteVideoDev;
  }

  /**
   * This method initializes the buttonFilterVideoDevTable
   * @return the link button buttonFilterVideoDevTable
   */
  private RalvinixLinkButton getButtonFilterVideoDevTable() {
    if (this.buttonFilterVideoDevTable == null) {
      this.buttonFilterVideoDevTable = createTaskButtonDisabled(UtilLocale.getString("TXT_FILTER_20"),
              GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
      this.buttonFilterVideoDevTable.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
          // open the filter dialog
          new VideoDevTableFilterDlg(VideoDevConfigTaskPanel.this.guiMain,
                  VideoDevConfigTaskPanel.this.videoDevTable,
                  VideoDevConfigMainPanel.VideoDevTableConfigTypeEnum.VIDEO_DEV_TABLE_CONFIG,
                  VideoDevConfigTaskPanel.this.videoDevTaskPanel).setVisible(true);
        }
      });
    }
    return this.buttonFilterVideoDevTable;
  }

  /**
   * Disable/enable the task button buttonCreate
   * @param onOff
   */
  public void setTaskButtonCreate(boolean onOff) {
    // The create button is built lazily and may not exist. In that case this call has no effect.
    if (this.buttonCreateVideoDev != null) {
      this.buttonCreateVideoDev.setEnabled(onOff);
    }
  }

  /**
   * Disable/enable the task button buttonConfigure
   * @param onOff
   */
  public void setTaskButtonConfigure(boolean onOff) {
    // Non-null, since the constructor builds this button through initialize().
    this.buttonConfigureVideoDev.setEnabled(onOff);
  }

  /**
   * Disable/enable the task button buttonDelete
   * @param onOff
   */
  public void setTaskButtonDelete(boolean onOff) {
    this.buttonDeleteVideoDev.setEnabled(onOff);
  }

  /**
   * En-/disable and set the image and tooltip of the filter button
   * @param avail
   * @param onOff
   * @param text
   */
  public void setTaskButtonFilter(Boolean avail, Boolean onOff, String text) {
    // A null avail or onOff leaves that property unchanged. The tooltip is always replaced, and a
    // null text removes it.
    if (avail != null) {
      this.buttonFilterVideoDevTable.setEnabled(avail);
    }
    if (onOff != null) {
      if (onOff) {
        // onOff picks the active or inactive filter icon.
        this.buttonFilterVideoDevTable.setIcon(GuiUtilIcon.getIconActive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
      }
      else {
        this.buttonFilterVideoDevTable.setIcon(GuiUtilIcon.getIconInactive(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeSmall));
      }
    }
    this.buttonFilterVideoDevTable.setToolTipText(text);
  }
}
