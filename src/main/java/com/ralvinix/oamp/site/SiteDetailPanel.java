/*
 * Edits a single site in a form with one General tab holding a name field and an id field, above
 * an OK/Cancel bar. The navigation mode passed to the constructor sets the behaviour. Config mode
 * creates a change handler tied to the two buttons and an error map keyed by field name, and shows
 * OK. Any other mode disables the tab and shows only Cancel. setSiteDetailData fills the form and
 * picks change or create mode. getSiteDetailData checks the input and returns the site or null.
 * Both buttons call back into the SiteMainPanel, which has to be set through
 * initSiteMainPanelObject first.
 */
package com.ralvinix.oamp.site;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.gui.GuiStatusBar;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SiteDetailPanel extends RalvinixPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Is null when the single-argument constructor is used; invalid input is then reported only by
     * getSiteDetailData returning null, with no message or marked field.
     */
    private GuiStatusBar guiStatusBar = null;
    private SiteMainPanel siteMainPanel = null;
    private RalvinixPanel panelButtonBar = null;
    private RalvinixPanel panelSiteDetail = null;

    private RalvinixTabbedPane tabbedPaneSiteDetail = null;
    private RalvinixButton buttonOK = null;
    private RalvinixButton buttonCancel = null;
    private RalvinixPanel tabGeneral = null;
    private RalvinixLabel labelName = null;
    private UtilRalvinixTextField textFieldName = null;

    private RalvinixLabel labelId = null;
    private UtilRalvinixTextField textFieldId = null;

    private RalvinixHeaderBar headerBarSite = null;
    private RalvinixLabel labelSite = null;
    /**
     * Set only in config mode and passed to both text fields, so in view mode the fields receive
     * null.
     */
    private UtilChangeHandler utilChangeHandler = null;
    /**
     * Maps OmiMessage.SiteType field names to their label and input field; it exists only in
     * config mode.
     */
    private UtilErrorComp utilErrorComp = null;

    private enum ActionModeEnum {
        CREATE, CHANGE,
    }

    private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
    /**
     * The site being edited: set by setSiteDetailData and updated by getSiteDetailData.
     */
    private SiteDataHandler.Site site = null;
    /**
     * Decides whether OK calls changeSite or createSite; it stays null until setSiteDetailData
     * runs, and null leads to createSite.
     */
    private ActionModeEnum actionMode;

    /**
     * This is the default constructor
     *
     * @param guiNavPanelType config or view mode
     */
    public SiteDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
        super();
        this.guiNavPanelType = guiNavPanelType;
        initialize();
    }

    /**
     * Constructor with a status bar for error messages
     *
     * @param guiNavPanelType config or view mode
     * @param guiStatusBar    guiStatusBar instance
     */
    public SiteDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType, GuiStatusBar guiStatusBar) {
        super();
        this.guiNavPanelType = guiNavPanelType;
        this.guiStatusBar = guiStatusBar;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setPreferredSize(UtilParams.SiteDetailPanel.dimensionPanel);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
        // These objects have to exist before the components are built: getTabGeneral registers
        // fields with utilErrorComp, and the text fields take utilChangeHandler. In config mode
        // the handler's constructor also creates both buttons.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            utilErrorComp = new UtilErrorComp();
            utilChangeHandler = new UtilChangeHandler(getButtonOK(),
                    getButtonCancel(), false);
        }
        add(getHeaderBarSite(), BorderLayout.NORTH);
        add(getPanelSiteDetail(), BorderLayout.CENTER);
    }

    /**
     * This method initializes headerBarSite
     *
     * @return the header bar site
     */
    private RalvinixHeaderBar getHeaderBarSite() {
        if (headerBarSite == null) {
            labelSite = new RalvinixLabel();
            labelSite.setText(UtilLocale.getString("TXT_SITE"));
            labelSite.setFont(RalvinixCommon.RalvinixFontHeader);
            headerBarSite = new RalvinixHeaderBar();
            headerBarSite.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
            headerBarSite.add(labelSite);
        }
        return headerBarSite;
    }

    /**
     * This method initializes panelSiteDetail
     *
     * @return the panel site detail
     */
    private RalvinixPanel getPanelSiteDetail() {
        if (panelSiteDetail == null) {
            panelSiteDetail = new RalvinixPanel();
            {
                // Stacks the tab pane above the button bar; each is left-aligned and capped by a
                // maximum size so BoxLayout keeps them at their fixed sizes.
                BoxLayout boxLayout = new BoxLayout(panelSiteDetail,
                        BoxLayout.Y_AXIS);
                panelSiteDetail.setLayout(boxLayout);
            }
            {
                panelSiteDetail.add(getTabbedPaneSiteDetail());
                panelSiteDetail.add(getPanelButtonBar());
            }
        }
        return panelSiteDetail;
    }

    /**
     * This method initializes tabbedPaneSiteDetail
     *
     * @return RalvinixTabbedPane
     */
    private RalvinixTabbedPane getTabbedPaneSiteDetail() {
        if (tabbedPaneSiteDetail == null) {
            tabbedPaneSiteDetail = new RalvinixTabbedPane();
            tabbedPaneSiteDetail
                    .setPreferredSize(UtilParams.SiteDetailPanel.dimensionTabbedPane);
            tabbedPaneSiteDetail
                    .setMaximumSize(UtilParams.SiteDetailPanel.dimensionTabbedPane);
            tabbedPaneSiteDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
            tabbedPaneSiteDetail.addTab(UtilLocale.getString("TXT_GENERAL"),
                    null, getTabGeneral(), null);
        }
        return tabbedPaneSiteDetail;
    }

    /**
     * This method initializes panelButtonBar
     *
     * @return the panel button bar
     */
    private RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
            panelButtonBar = new RalvinixPanel();
            panelButtonBar.setLayout(null);
            panelButtonBar
                    .setPreferredSize(UtilParams.SiteDetailPanel.dimensionButtonBar);
            panelButtonBar
                    .setMaximumSize(UtilParams.SiteDetailPanel.dimensionButtonBar);
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
            // The OK button is added only in config mode, so view mode shows Cancel alone.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                panelButtonBar.add(getButtonOK(), null);
            }
            panelButtonBar.add(getButtonCancel(), null);
        }
        return panelButtonBar;
    }

    /**
     * This method initializes textFieldName
     *
     * @return the text field name
     */
    private UtilRalvinixTextField getTextFieldName() {
        if (textFieldName == null) {
            textFieldName = new UtilRalvinixTextField(utilChangeHandler);
            textFieldName.setBounds(new Rectangle(135, 15, 150, 18));
        }
        return textFieldName;
    }

    /**
     * This method initializes textFieldId
     *
     * @return the text field id
     */
    private UtilRalvinixTextField getTextFieldId() {
        if (textFieldId == null) {
            textFieldId = new UtilRalvinixTextField(utilChangeHandler);
            textFieldId.setBounds(new Rectangle(135, 45, 50, 18));
            // Hidden by default; setSiteDetailData shows it only when a new site is created in
            // config mode.
            textFieldId.setVisible(false);
        }
        return textFieldId;
    }

    /**
     * This method initializes buttonOK
     *
     * @return the button ok
     */
    private RalvinixButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new RalvinixButton();
            buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
            buttonOK.setText(UtilLocale.getString("TXT_OK"));
            // Starts disabled; this class never enables it, but hands it to UtilChangeHandler
            // together with Cancel.
            buttonOK.setEnabled(false);
            buttonOK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Stops change tracking and clears marks left by an earlier failed attempt
                    // before passing control to the main panel, which is expected to read the form
                    // through getSiteDetailData.
                    utilChangeHandler.deactivate();
                    UtilErrorHandling.clearComponents();
                    if (actionMode == ActionModeEnum.CHANGE) {
                        siteMainPanel.changeSite();
                    } else {
                        siteMainPanel.createSite();
                    }

                }
            });
        }
        return buttonOK;
    }

    /**
     * This method initializes buttonCancel
     *
     * @return the button cancel
     */
    private RalvinixButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new RalvinixButton();
            // In config mode Cancel sits at x 230, to the right of OK, which spans 70 to 160; in
            // view mode it is alone at x 150.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
            } else {
                buttonCancel.setBounds(new Rectangle(150, 15, 90, 25));
            }
            buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
            buttonCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The change handler exists only in config mode, so it can be deactivated only
                    // there.
                    if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                        utilChangeHandler.deactivate();
                    }
                    siteMainPanel.removeSiteDetailPanel();
                }
            });
        }
        return buttonCancel;
    }

    /**
     * This method initializes tabGeneral
     *
     * @return the tab general
     */
    private JPanel getTabGeneral() {
        if (tabGeneral == null) {
            labelName = new RalvinixLabel();
            labelName.setBounds(new Rectangle(30, 15, 91, 16));
            labelName.setText(UtilLocale.getString("TXT_NAME"));
            labelId = new RalvinixLabel();
            labelId.setBounds(new Rectangle(30, 45, 30, 16));
            labelId.setText(UtilLocale.getString("TXT_ID"));
            labelId.setVisible(false);

            tabGeneral = new RalvinixPanel();
            tabGeneral.setLayout(null);
            tabGeneral.add(labelName, null);
            tabGeneral.add(getTextFieldName(), null);
            tabGeneral.add(labelId, null);
            tabGeneral.add(getTextFieldId(), null);
            // In config mode each SiteType field name is registered with its label and input field
            // so markErrorComponent can find the field by name; otherwise every control on the tab
            // is disabled.
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                utilErrorComp.put(OmiMessage.SiteType.name.toString(), labelName, textFieldName);
                utilErrorComp.put(OmiMessage.SiteType.id.toString(), labelId, textFieldId);
            } else {
                UtilSetPanelEditable.setDisabled(tabGeneral);
            }
        }
        return tabGeneral;
    }

    /**
     * This method set data in text fields
     *
     * @param site site
     */
    public void setSiteDetailData(SiteDataHandler.Site site) {
        // The id row is hidden at the start of every call and shown again below only for a new
        // site in config mode.
        labelId.setVisible(false);
        textFieldId.setVisible(false);
        if (site != null) {
            // Works on the object returned by site.clone() rather than on the reference passed in.
            this.site = (SiteDataHandler.Site) site.clone();
            labelSite.setText(UtilLocale.getString("TXT_SITE") + " #"
                    + this.site.id);
            textFieldName.setText(this.site.name);
            actionMode = ActionModeEnum.CHANGE;
        } else {
            if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
                labelId.setVisible(true);
                textFieldId.setVisible(true);
                labelSite.setText(UtilLocale.getString("TXT_NEW_SITE"));
            } else {
                labelSite.setText(UtilLocale.getString("TXT_RECORD_INVALID"));
            }
            textFieldName.setText("");
            textFieldId.setText("");
            textFieldName.requestFocus();
            actionMode = ActionModeEnum.CREATE;
        }
        // getRootPane is dereferenced, so the panel has to be inside a window before this method
        // is called.
        if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
            utilChangeHandler.initRootPane(this.getRootPane());
            getTextFieldName().requestFocusInWindow();
        } else {
            getButtonCancel().requestFocusInWindow();
        }
        // Cancel is the default button in both modes, so pressing Enter closes the form instead of
        // submitting it.
        getRootPane().setDefaultButton(getButtonCancel());
    }

    /**
     * This method updates site data...
     *
     * @return site
     */
    public SiteDataHandler.Site getSiteDetailData() {
        if (site == null) {
            site = new SiteDataHandler.Site();
        }

        // The id is read only while its field is visible, which means a new site in config mode.
        // Empty text gives id 0 and "12" gives 12, while "1a" shows an error and returns null with
        // site.id unchanged.
        if (textFieldId.isVisible()) {
            String idText = textFieldId.getText();
            int id = 0;
            if (idText.length() > 0) {
                try {
                    id = Integer.valueOf(idText);
                } catch (NumberFormatException e) {
                    if (guiStatusBar != null) {
                        guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR,
                                UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"));
                        markErrorComponent(OmiMessage.SiteType.id.toString());
                    }
                    return null;
                }
            }
            // site.id is written before the name is checked, so a null return for a missing name
            // still leaves the new id on the working site.
            site.id = id;
        }

        String name = textFieldName.getText();
        // Only empty text is rejected; a name made only of spaces has length greater than 0 and is
        // accepted.
        if (name.length() > 0) {
            site.name = name;
        } else {
            if (guiStatusBar != null) {
                guiStatusBar.showAppState(GuiStatusBar.AppStateEnum.APP_STATE_ERROR, String.format(
                        UtilLocale.getString("TXT_PARAMETER_*_MISSING"),
                        UtilLocale.getString("TXT_NAME")));
                markErrorComponent(OmiMessage.SiteType.name.toString());
            }
            return null;
        }
        return site;
    }

    /**
     * Init site main panel object.
     *
     * @param siteMainPanel the site main panel
     */
    public void initSiteMainPanelObject(SiteMainPanel siteMainPanel) {
        // Only the first non-null panel is kept; both button listeners rely on it.
        if (this.siteMainPanel == null) {
            this.siteMainPanel = siteMainPanel;
        }
    }

    /**
     * Gets the error label text.
     *
     * @param typeName the type name
     * @return the error label text
     */
    public String getErrorLabelText(String typeName) {
        if (typeName == null) {
            return (null);
        }
        // Relies on utilErrorComp, which exists only in config mode.
        return (utilErrorComp.getLabelText(typeName));
    }

    /**
     * Mark error component.
     *
     * @param typeName the type name
     */
    public void markErrorComponent(String typeName) {
        if (typeName != null) {
            // A name with no registered field returns null, so nothing is marked.
            JComponent comp = utilErrorComp.getField(typeName);
            if (comp != null) {
                UtilErrorHandling.markComponent(comp);
            }
        }
    }

}
