/*
 * Shows and edits the FAC prefix in a single-tab Swing panel, tied to the FACPrefix item of a
 * shared CommonDataHandler. In config mode it also builds an error map, a change handler and an
 * OK/Cancel bar; in any other mode the tab is disabled and only displays the value. Values reach
 * the text field from data notifications or from a configuration file. OK writes the field back
 * and commits it, while Cancel asks the handler for the stored value again. Components are built
 * lazily by their getters, so initialize must create the helpers before the tab is built.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.cfgfile.OmmCfgFileClass;
import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiMain.GuiNavPanelTypeEnum;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.gui.GuiStatusBar.AppStateEnum;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum;
import com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface;
import com.ralvinix.omilib.CommonDataHandler.DataNotAvaillableException;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessage.attribIds;
import com.ralvinix.omilib.OmiMessage.errorCodes;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilSpy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Die Klasse SysFeatGeneralPanel ist die GUI-Komponente, welche die entsprechenden Felder fuer die Einstellungen des Prefixes und die
 * FAC-Nummer enthaelt.
 */
public class SysFeatGeneralPanel extends RalvinixPanel implements CommonDataNotificationInterface, GuiComponentActivationInterface
{

  private static final long serialVersionUID = 1L;

  // System Parameter:
  private GuiNavPanelTypeEnum guiNavPanelType = null;
  /**
   * Set only by the three-argument constructor, yet both button handlers and the notification
   * callback use it, so config mode needs that constructor.
   */
  private CommonDataHandler commonDataHandler = null;
  private GuiStatusBar guiStatusBar = null;
  /**
   * Holds the OK and Cancel buttons and is passed into the text field; it stays null outside
   * config mode.
   */
  private UtilChangeHandler utilChangeHandler = null;
  /**
   * Created lazily by getTextFieldPrefix; the OK handler reads it directly, which works because
   * the tab is always built in initialize before any click can happen.
   */
  private UtilRalvinixTextField textFieldPrefix = null;
  /**
   * Maps an attribute name to its label and field so error replies can point at the offending
   * input; created only in config mode.
   */
  private UtilErrorComp utilErrorComp = null;

  // Panel:
  private RalvinixPanel panelButtonBar = null;

  // Buttons:
  private RalvinixButton buttonOK = null;
  private RalvinixButton buttonCancel = null;

  // Tabs:
  private RalvinixTabbedPane tabbedPaneGeneral = null;

  // Tab GENERAL:
  private RalvinixPanel tabGeneral = null;
  private RalvinixLabel labelPrefix = null;

  /**
   * Constructor der Klasse SysFeatGeneralPanel.
   * 
   * @param inGuiNavPanelType
   * @param inCommonDataHandler
   * @param inGuiStatusBar
   */
  public SysFeatGeneralPanel(GuiNavPanelTypeEnum inGuiNavPanelType, CommonDataHandler inCommonDataHandler, GuiStatusBar inGuiStatusBar)
  {
    // System Parameter:
    this.commonDataHandler = inCommonDataHandler;
    // Registers for FACPrefix before initialize runs, so updates from the handler reach
    // processCommonDataNotification.
    commonDataHandler.registerDataNotificationListener(CommonDataItemEnum.FACPrefix, this);
    this.guiNavPanelType = inGuiNavPanelType;
    this.guiStatusBar = inGuiStatusBar;
    initialize();
  }

  /**
   * Constructor der Klasse SysFeatGeneralPanel.
   * 
   * @param inGuiNavPanelType
   */
  public SysFeatGeneralPanel(GuiNavPanelTypeEnum inGuiNavPanelType)
  {
    // System Parameter:
    this.guiNavPanelType = inGuiNavPanelType;
    // Leaves the data handler and status bar null, so with this constructor only the display path
    // through setCfgSystemParam is usable.
    initialize();
  }

  /**
   * Ruft die Initialisierung auf.
   */
  private void initialize()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setSize(new Dimension(400, 350));

    // House-Keeping:
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      // Both helpers must exist before getTabbedPaneGeneral below: getTextFieldPrefix hands
      // utilChangeHandler to the field, and getTabGeneral registers the prefix in utilErrorComp.
      utilErrorComp = new UtilErrorComp();
      utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel());
    }

    add(getTabbedPaneGeneral());
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      // Vertical stack in config mode: the 280 px tab area, a 15 px gap, then the 70 px button
      // bar.
      add(Box.createRigidArea(new Dimension(0, 15)));
      add(getPanelButtonBar());
    }
  }

  /**
   * @return RalvinixPanel
   */
  private RalvinixPanel getPanelButtonBar()
  {
    if (panelButtonBar == null)
    {
      panelButtonBar = new RalvinixPanel();
      // Null layout, so the buttons rely on their absolute bounds. OK spans x 70 to 160 and Cancel
      // spans x 240 to 330, both inside the 400 px bar.
      panelButtonBar.setLayout(null);
      panelButtonBar.setPreferredSize(new Dimension(400, 70));
      panelButtonBar.setMaximumSize(new Dimension(400, 70));
      panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      panelButtonBar.add(getButtonOK(), null);
      panelButtonBar.add(getButtonCancel(), null);
    }
    return panelButtonBar;
  }

  /**
   * @return RalvinixButton
   */
  private RalvinixButton getButtonOK()
  {
    if (buttonOK == null)
    {
      buttonOK = new RalvinixButton();
      buttonOK.setText(UtilLocale.getString("TXT_OK")); //$NON-NLS-1$
      buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
      // Both buttons start disabled. Cancel is enabled here again when an error notification marks
      // a field.
      buttonOK.setEnabled(false);
      buttonOK.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          String prefix = textFieldPrefix.getText();
          UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Setting prefix = '" + prefix + "'"); //$NON-NLS-1$ //$NON-NLS-2$
          // Setting the value alone is not enough; commitChangesToOmm sends the change on.
          // Afterwards the change tracking, error marks and status are reset.
          commonDataHandler.setData(CommonDataItemEnum.FACPrefix, prefix);
          commonDataHandler.commitChangesToOmm();
          utilChangeHandler.deactivate();
          UtilErrorHandling.clearComponents();
          guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
        }
      });
    }
    return buttonOK;
  }

  /**
   * @return RalvinixButton
   */
  private RalvinixButton getButtonCancel()
  {
    if (buttonCancel == null)
    {
      buttonCancel = new RalvinixButton();
      buttonCancel.setText(UtilLocale.getString("TXT_CANCEL")); //$NON-NLS-1$
      buttonCancel.setBounds(new Rectangle(240, 15, 90, 25));
      buttonCancel.setEnabled(false);
      buttonCancel.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Reverts by asking the handler for FACPrefix again, because the panel keeps no copy of
          // the old value. The field changes only when processCommonDataNotification writes the
          // reply into it.
          commonDataHandler.sendGetReq(CommonDataItemEnum.FACPrefix);
          utilChangeHandler.deactivate();
          UtilErrorHandling.clearComponents();
          guiStatusBar.showAppState(AppStateEnum.APP_STATE_OK, null);
        }
      });
    }
    return buttonCancel;
  }

  /**
   * @return RalvinixTabbedPane
   */
  private RalvinixTabbedPane getTabbedPaneGeneral()
  {
    if (tabbedPaneGeneral == null)
    {
      tabbedPaneGeneral = new RalvinixTabbedPane();
      tabbedPaneGeneral.setPreferredSize(new Dimension(400, 280));
      tabbedPaneGeneral.setMaximumSize(new Dimension(400, 280));
      tabbedPaneGeneral.setAlignmentX(Component.LEFT_ALIGNMENT);
      tabbedPaneGeneral.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null); //$NON-NLS-1$
    }
    return tabbedPaneGeneral;
  }

  /**
   * @return RalvinixPanel
   */
  private RalvinixPanel getTabGeneral()
  {
    if (tabGeneral == null)
    {
      labelPrefix = new RalvinixLabel();
      labelPrefix.setBounds(new Rectangle(30, 30, 151, 46));
      // Wrapped in HTML so the long text breaks into lines inside the 151 x 46 label. That label
      // ends at x 181, before the field starting at x 195.
      labelPrefix.setText("<html>" + UtilLocale.getString("TXT_FAC_NUMBER_AND_PREFIX_FOR_ALARM_TRIGGERS") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$
      tabGeneral = new RalvinixPanel();
      tabGeneral.setLayout(null);
      tabGeneral.add(labelPrefix, null);
      tabGeneral.add(getTextFieldPrefix(), null);
      if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
      {
        // The key must match the attribute name that error replies carry in their bad attribute,
        // so processCommonDataErrorNotification can find this label and field.
        utilErrorComp.put(attribIds.prefix.toString(), labelPrefix, textFieldPrefix);
      }
      else
      {
        // Outside config mode the whole tab is made non-editable instead of being registered for
        // error marking.
        UtilSetPanelEditable.setDisabled(tabGeneral);
      }
    }
    return tabGeneral;
  }

  /**
   * @return UtilRalvinixTextField
   */
  private UtilRalvinixTextField getTextFieldPrefix()
  {
    if (textFieldPrefix == null)
    {
      textFieldPrefix = new UtilRalvinixTextField(utilChangeHandler);
      textFieldPrefix.setBounds(new Rectangle(195, 30, 150, 18));
    }
    return textFieldPrefix;
  }

  /*
   * (non-Javadoc)
   * @see com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface#processCommonDataErrorNotification(com.ralvinix.omilib.DataNotificationEnum,
   * com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum, com.ralvinix.omilib.OmiMessage)
   */
  @Override
  public void processCommonDataErrorNotification(DataNotificationEnum inDataNotification, CommonDataItemEnum inCommonDataItem, OmiMessage inOmiMsg)
  {
    // Errors are shown only in config mode, because only there do utilErrorComp and the buttons
    // exist.
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      String errCodeVal = inOmiMsg.getAttribVal(attribIds.errCode.name());
      String badVal = inOmiMsg.getAttribVal(attribIds.bad.name());
      String maxLenVal = inOmiMsg.getAttribVal(attribIds.maxLen.name());
      // Enum valueOf throws if the errCode attribute is missing or names no known constant, so the
      // reply must carry a valid code.
      errorCodes errorCodeX = errorCodes.valueOf(errCodeVal);
      if (badVal != null)
      {
        // A bad attribute that was never registered returns no component; then nothing is marked,
        // but the message is still shown.
        JComponent badComp = utilErrorComp.getField(badVal);
        if (badComp != null)
        {
          UtilErrorHandling.markComponent(badComp);
          buttonCancel.setEnabled(true);
        }
      }
      String badTxt = null;
      if (badVal != null)
      {
        // The label text of the bad field goes into the message, along with any maxLen value, so
        // the user sees which input broke which limit.
        badTxt = utilErrorComp.getLabelText(badVal);
      }
      String errorMsg = UtilErrorHandling.getErrorMessage(errorCodeX, badTxt, maxLenVal);
      guiStatusBar.showAppState(AppStateEnum.APP_STATE_ERROR, errorMsg);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ralvinix.omilib.CommonDataHandler.CommonDataNotificationInterface#processCommonDataNotification(com.ralvinix.omilib.DataNotificationEnum,
   * com.ralvinix.omilib.CommonDataHandler.CommonDataItemEnum)
   */
  @Override
  public void processCommonDataNotification(DataNotificationEnum inDataNotification, CommonDataItemEnum inCommonDataItem)
  {
    try
    {
      // Only FACPrefix is handled, and the kind of notification is ignored, so every change to
      // that item overwrites whatever the user has typed.
      if (inCommonDataItem == CommonDataItemEnum.FACPrefix)
      {
        String newPrefix = (String) commonDataHandler.getData(CommonDataItemEnum.FACPrefix);
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Reading prefix = '" + newPrefix + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        getTextFieldPrefix().setText(newPrefix);
      }
    }
    catch (DataNotAvaillableException e)
    {
      // do nothing
    }
  }

  /**
   * Setzt den Prefix aus der Konfigurationsdatei in das Textfeld.
   * 
   * @param inCfgFile
   */
  @SuppressWarnings("boxing")
  public void setCfgSystemParam(OmmCfgFileClass inCfgFile)
  {
    // Takes the prefix from a configuration file instead of the data handler and does not commit
    // it anywhere.
    String newPrefix = (String) inCfgFile.getCentralDataItem(CommonDataItemEnum.FACPrefix);
    getTextFieldPrefix().setText(newPrefix);
  }

  /*
   * (non-Javadoc)
   * @see com.ralvinix.oamp.gui.GuiComponentActivationInterface#componentActivated(java.awt.Component)
   */
  @Override
  public void componentActivated(Component inComponent)
  {
    if (guiNavPanelType == GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG)
    {
      // In config mode, activation focuses the prefix field and sets Cancel as the root pane's
      // default button, so pressing Enter discards changes instead of committing them.
      getTextFieldPrefix().requestFocusInWindow();
      utilChangeHandler.initRootPane(this.getRootPane());
      getRootPane().setDefaultButton(this.getButtonCancel());
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ralvinix.oamp.gui.GuiComponentActivationInterface#componentDeactivated()
   */
  @Override
  public void componentDeactivated()
  {
  }

}
