/*
 * A Swing detail panel for viewing or editing one alarm trigger: its trigger ID, feature access
 * code, comment, a read-only prefix and a phone number. The constructor builds the whole component
 * tree at once through lazy getters, and the navigation type passed in decides the mode: config
 * mode gets an OK button, a change handler and field-to-error mappings, while other modes disable
 * the tab and show only Cancel. The main panel must be registered with
 * initAlarmTriggerMainPanelObject before either button is pressed, because both listeners call it.
 * setAlarmTriggerDetailData loads a cloned trigger (or clears the fields to create one), and
 * getAlarmTriggerDetailData copies the field texts back into that clone or a new trigger.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.gui.GuiMain;
import com.ralvinix.oamp.util.UtilRalvinixTextField;
import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.oamp.util.UtilSetPanelEditable;
import com.ralvinix.omilib.AlarmTriggerHandler;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SysFeatAlarmTriggerDetailPanel extends RalvinixPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Fixed at construction; compared against GUI_NAV_PANEL_CONFIG throughout to pick editable or
	 * read-only behaviour.
	 */
	private GuiMain.GuiNavPanelTypeEnum guiNavPanelType = null;
	private SysFeatAlarmTriggerMainPanel alarmTriggerMainPanel = null;
	/**
	 * Working copy: a clone in change mode, null in create mode until getAlarmTriggerDetailData
	 * creates one.
	 */
	private AlarmTriggerHandler.AlarmTrigger alarmTrigger = null;
	/**
	 * Only created in config mode and null otherwise, so each use of it is reached only in config
	 * mode.
	 */
	private UtilChangeHandler utilChangeHandler = null;
	private UtilErrorComp utilErrorComp = null;
	/**
	 * The id of the loaded trigger, or -1 while creating a new one.
	 */
	private int selectedAlarmTrigger = -1;
	
	/**
	 * Set by each setAlarmTriggerDetailData call; before the first call it is null, and the OK
	 * listener then takes the create branch because the mode is not CHANGE.
	 */
	private ActionModeEnum actionMode;
	
	private static enum ActionModeEnum {
		CREATE,
		CHANGE,
	}
	
	private RalvinixPanel			panelButtonBar				= null;
	private RalvinixPanel			panelAlarmTriggerDetail		= null;
	private RalvinixTabbedPane	tabbedPaneAlarmTriggerDetail = null;
	private RalvinixHeaderBar		headerBarAlarmTrigger		= null;
	private RalvinixLabel			labelAlarmTrigger			= null;
	private RalvinixButton		buttonOK					= null;
	private RalvinixButton		buttonCancel				= null;
	private RalvinixPanel			tabGeneral					= null;
	private RalvinixLabel			labelPrefix					= null;
	private RalvinixTextField		textFieldPrefix				= null;
	private RalvinixLabel			labelTriggerID					= null;
	private UtilRalvinixTextField	textFieldTriggerID			= null;
	private RalvinixLabel			labelFAC					= null;
	private UtilRalvinixTextField	textFieldFAC				= null;
	private RalvinixLabel			labelComment				= null;
	private UtilRalvinixTextField	textFieldComment			= null;
	private RalvinixLabel 		labelNumber 				= null;
	private UtilRalvinixTextField	textFieldNumber		 		= null;
	
	public SysFeatAlarmTriggerDetailPanel(GuiMain.GuiNavPanelTypeEnum guiNavPanelType) {
		this.guiNavPanelType = guiNavPanelType;
		initialize();
	}

	private void initialize() {
		this.setPreferredSize(UtilParams.AlarmTriggerDetailPanel.dimensionPanel);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
		// Must exist before the tab is built, because getTabGeneral registers fields in it.
		utilErrorComp = new UtilErrorComp();
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			// Created before the detail panel below because each UtilRalvinixTextField captures
			// the handler when it is constructed. This call also creates the OK and Cancel
			// buttons.
			utilChangeHandler = new UtilChangeHandler(getButtonOK(), getButtonCancel(), false);
		}
		this.add(getHeaderBarAlarmTrigger(), BorderLayout.NORTH);
		this.add(getPanelAlarmTriggerDetail(), BorderLayout.CENTER);
	}

	private RalvinixHeaderBar getHeaderBarAlarmTrigger() {
		if (headerBarAlarmTrigger == null) {
			labelAlarmTrigger = new RalvinixLabel();
			labelAlarmTrigger.setText(UtilLocale.getString("TXT_ALARM_TRIGGER"));
			labelAlarmTrigger.setFont(RalvinixCommon.RalvinixFontHeader);
			headerBarAlarmTrigger = new RalvinixHeaderBar();
			headerBarAlarmTrigger.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
			headerBarAlarmTrigger.add(labelAlarmTrigger);
		}
		return headerBarAlarmTrigger;
	}

	private RalvinixPanel getPanelAlarmTriggerDetail() {
		if (panelAlarmTriggerDetail == null) {
			panelAlarmTriggerDetail = new RalvinixPanel();
			panelAlarmTriggerDetail.setLayout(new BoxLayout(panelAlarmTriggerDetail, BoxLayout.Y_AXIS));
			panelAlarmTriggerDetail.add(getTabbedPaneAlarmTriggerDetail());
			panelAlarmTriggerDetail.add(getPanelButtonBar());
		}
		return panelAlarmTriggerDetail;
	}

	private RalvinixTabbedPane getTabbedPaneAlarmTriggerDetail() {
		if (tabbedPaneAlarmTriggerDetail == null) {
			tabbedPaneAlarmTriggerDetail = new RalvinixTabbedPane();
			tabbedPaneAlarmTriggerDetail.setPreferredSize(UtilParams.AlarmTriggerDetailPanel.dimensionTabbedPane);
			tabbedPaneAlarmTriggerDetail.setMaximumSize(UtilParams.AlarmTriggerDetailPanel.dimensionTabbedPane);
			tabbedPaneAlarmTriggerDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabbedPaneAlarmTriggerDetail.addTab(UtilLocale.getString("TXT_GENERAL"), null, getTabGeneral(), null);
		}
		return tabbedPaneAlarmTriggerDetail;
	}

	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			// Absolute positioning. OK sits at x=70 and Cancel at x=230 in config mode; with
			// Cancel alone it moves to x=150.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(UtilParams.AlarmTriggerDetailPanel.dimensionButtonBar);
			panelButtonBar.setMaximumSize(UtilParams.AlarmTriggerDetailPanel.dimensionButtonBar);
			panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				panelButtonBar.add(getButtonOK(), null);
			}
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}
	
	private UtilRalvinixTextField getTextFieldTriggerID() {
		if (textFieldTriggerID == null) {
			// In non-config modes utilChangeHandler is null here, so these fields are built
			// without a handler.
			textFieldTriggerID = new UtilRalvinixTextField(utilChangeHandler);
			textFieldTriggerID.setBounds(new Rectangle(165, 15, 150, 18));
		}
		return textFieldTriggerID;
	}
	
	private UtilRalvinixTextField getTextFieldFAC() {
		if (textFieldFAC == null) {
			textFieldFAC = new UtilRalvinixTextField(utilChangeHandler);
			textFieldFAC.setBounds(new Rectangle(165, 45, 150, 18));
		}
		return textFieldFAC;
	}
	
	private UtilRalvinixTextField getTextFieldComment() {
		if (textFieldComment == null) {
			textFieldComment = new UtilRalvinixTextField(utilChangeHandler);
			textFieldComment.setBounds(new Rectangle(165, 75, 150, 18));
		}
		return textFieldComment;
	}
	
	private RalvinixTextField getTextFieldPrefix() {
		if (textFieldPrefix == null) {
			// A plain text field with no change handler and never editable. It is filled only from
			// prefixInit and is not read back by getAlarmTriggerDetailData.
			textFieldPrefix = new RalvinixTextField();
			textFieldPrefix.setBounds(new Rectangle(165, 105, 150, 18));
			textFieldPrefix.setEditable(false);
		}
		return textFieldPrefix;
	}
	
	private UtilRalvinixTextField getTextFieldNumber() {
		if (textFieldNumber == null) {
			textFieldNumber = new UtilRalvinixTextField(utilChangeHandler);
			textFieldNumber.setBounds(new Rectangle(165, 135, 150, 18));
		}
		return textFieldNumber;
	}
	
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(new Rectangle(70, 15, 90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			// Starts disabled; the change handler receives this button at construction.
			buttonOK.setEnabled(false);
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only created in config mode, so the handler is non-null here. Error marking
					// is cleared before delegating, and actionMode picks changeAlarmTrigger or
					// createAlarmTrigger on the main panel.
					utilChangeHandler.deactivate();
					UtilErrorHandling.clearComponents();
					if (actionMode == ActionModeEnum.CHANGE) {
						alarmTriggerMainPanel.changeAlarmTrigger();
					} else {
						alarmTriggerMainPanel.createAlarmTrigger();
					}
				}
			});
		}
		return buttonOK;
	}

	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				buttonCancel.setBounds(new Rectangle(230, 15, 90, 25));
			} else {
				buttonCancel.setBounds(new Rectangle(150, 15, 90, 25));
			}
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Guarded because the change handler exists only in config mode.
				if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
					utilChangeHandler.deactivate();
				}
				alarmTriggerMainPanel.removeAlarmTriggerDetailPanel();
			}
			});
		}
		return buttonCancel;
	}

	private JPanel getTabGeneral() {
		if (tabGeneral == null) {
			labelTriggerID = new RalvinixLabel();
			labelTriggerID.setBounds(new Rectangle(30, 15, 120, 16));
			labelTriggerID.setText(UtilLocale.getString("TXT_TRIGGER_ID"));
			labelFAC = new RalvinixLabel();
			labelFAC.setBounds(new Rectangle(30, 45, 120, 16));
			labelFAC.setText(UtilLocale.getString("TXT_FEATURE_ACCESS_CODE"));
			labelComment = new RalvinixLabel();
			labelComment.setBounds(new Rectangle(30, 75, 120, 16));
			labelComment.setText(UtilLocale.getString("TXT_COMMENT"));
			labelPrefix = new RalvinixLabel();
			labelPrefix.setBounds(new Rectangle(30, 105, 120, 16));
			labelPrefix.setText(UtilLocale.getString("TXT_PREFIX"));
			labelNumber = new RalvinixLabel();
			labelNumber.setBounds(new Rectangle(30, 135, 120, 16));
			labelNumber.setText(UtilLocale.getString("TXT_PHONE_NUMBER"));
			
			tabGeneral = new RalvinixPanel();
			tabGeneral.setLayout(null);
			tabGeneral.add(labelTriggerID, null);
			tabGeneral.add(getTextFieldTriggerID(), null);
			tabGeneral.add(labelFAC, null);
			tabGeneral.add(getTextFieldFAC(), null);
			tabGeneral.add(labelComment, null);
			tabGeneral.add(getTextFieldComment(), null);
			tabGeneral.add(labelPrefix, null);
			tabGeneral.add(getTextFieldPrefix(), null);
			tabGeneral.add(labelNumber, null);
			tabGeneral.add(getTextFieldNumber(), null);
			// Keys are the OmiMessage field names, which lets markErrorComponent and
			// getErrorLabelText find a field by key. The prefix is not registered.
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				utilErrorComp.put(OmiMessage.AlarmTriggerType.triggerId.toString(), labelTriggerID, textFieldTriggerID);
				utilErrorComp.put(OmiMessage.AlarmTriggerType.fac.toString(), labelFAC, textFieldFAC);
				utilErrorComp.put(OmiMessage.AlarmTriggerType.comment.toString(), labelComment, textFieldComment);
				utilErrorComp.put(OmiMessage.AlarmTriggerType.num.toString(), labelNumber, textFieldNumber);
			}
			else {
				// In view modes no keys are registered, and the whole tab is disabled instead.
				UtilSetPanelEditable.setDisabled(tabGeneral);
			}
		}
		return tabGeneral;
	}
	
	public void setAlarmTriggerDetailData(AlarmTriggerHandler.AlarmTrigger alarmTriggerInit, String prefixInit) {
		if (alarmTriggerInit != null) {
			// Edits go into a clone, so the caller's object is not modified through this panel.
			alarmTrigger = (AlarmTriggerHandler.AlarmTrigger) alarmTriggerInit.clone();
			selectedAlarmTrigger = alarmTrigger.id;
			// For id 7 the header reads the localized alarm-trigger text followed by " #7".
			labelAlarmTrigger.setText(UtilLocale.getString("TXT_ALARM_TRIGGER") + " #" + alarmTrigger.id);
			final String triggerId = alarmTrigger.triggerId;
			textFieldTriggerID.setText(triggerId);
			final String fac = alarmTrigger.fac;
			textFieldFAC.setText(fac);
			if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
				// The SOS, MANDOWN and PAGEBYMENU triggers keep their ID and access code locked,
				// and focus moves to the comment field. triggerId must be non-null here or
				// compareTo throws.
				if ((triggerId.compareTo(OmiMessage.SpecialAlarmTriggerType.SOS.name()) == 0)
						|| (triggerId.compareTo(OmiMessage.SpecialAlarmTriggerType.MANDOWN.name()) == 0)
						|| (triggerId.compareTo(OmiMessage.SpecialAlarmTriggerType.PAGEBYMENU.name()) == 0)) {
					textFieldTriggerID.setEditable(false);
					textFieldFAC.setEditable(false);
					textFieldComment.requestFocusInWindow();
				} else {
					textFieldTriggerID.setEditable(true);
					textFieldFAC.setEditable(true);
					textFieldTriggerID.requestFocusInWindow();
				}
			}
			textFieldComment.setText(alarmTrigger.comment);
			// A null prefix leaves whatever prefix text is already shown.
			if (prefixInit != null) {
				textFieldPrefix.setText(prefixInit);
			}
			textFieldNumber.setText(alarmTrigger.num);
			actionMode = ActionModeEnum.CHANGE;
		} else {
			// create new AlarmTrigger
			alarmTrigger = null;
			// Create mode: the -1 id, the empty fields and the CREATE mode all feed the OK
			// listener's create branch.
			selectedAlarmTrigger = -1;
			labelAlarmTrigger.setText(UtilLocale.getString("TXT_NEW_ALARM_TRIGGER"));
			textFieldTriggerID.setText("");
			textFieldTriggerID.setEditable(true);
			textFieldFAC.setText("");
			textFieldFAC.setEditable(true);
			textFieldComment.setText("");
			if (prefixInit != null) {
				textFieldPrefix.setText(prefixInit);
			}
			textFieldNumber.setText("");
			textFieldTriggerID.requestFocusInWindow();
			actionMode = ActionModeEnum.CREATE;
		}
		// Config mode hands the current root pane to the change handler; view mode just focuses
		// Cancel.
		if (guiNavPanelType == GuiMain.GuiNavPanelTypeEnum.GUI_NAV_PANEL_CONFIG) {
			utilChangeHandler.initRootPane(this.getRootPane());
		} else {
			getButtonCancel().requestFocusInWindow();
		}
		// Enter activates Cancel. getRootPane() is dereferenced, so this method must run only
		// after the panel sits inside a window with a root pane.
		this.getRootPane().setDefaultButton(getButtonCancel());
	}
	
	public AlarmTriggerHandler.AlarmTrigger getAlarmTriggerDetailData() {
		// In create mode the first call makes a new trigger and later calls reuse it. Only the
		// four editable fields are written; the id and prefix are not.
		if (alarmTrigger == null) {
			alarmTrigger = new AlarmTriggerHandler.AlarmTrigger();
		}

		alarmTrigger.triggerId = textFieldTriggerID.getText();
		alarmTrigger.fac = textFieldFAC.getText();
		alarmTrigger.comment = textFieldComment.getText();
		alarmTrigger.num = textFieldNumber.getText();
		
		return alarmTrigger;
	}

	public void initAlarmTriggerMainPanelObject(SysFeatAlarmTriggerMainPanel alarmTriggerMainPanel) {
		// The first registration wins and later calls are ignored.
		if (this.alarmTriggerMainPanel == null) {
			this.alarmTriggerMainPanel = alarmTriggerMainPanel;
		}
	}

	public void markErrorComponent(String key) {
		JComponent field = utilErrorComp.getField(key);
		// Keys with no registered field, which includes every key outside config mode, are
		// ignored.
		if (field != null) {
			UtilErrorHandling.markComponent(field);
		}
	}
	
	public String getErrorLabelText(String key) {
		// A null key returns null without consulting the map.
		if (key == null) {
			return null;
		}
		return utilErrorComp.getLabelText(key);
	}
	
	public int getSelectedAlarmTrigger() {
		// Returns -1 while creating a new trigger.
		return selectedAlarmTrigger;
	}
}
