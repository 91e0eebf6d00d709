/*
 * Builds a modal Options dialog with three tabs: the UI language, one check box per spy ID, and
 * one check box per warning ID. It also has OK and Cancel buttons. Each getter creates its
 * component on first call, and initialize() builds the whole tree through getPanelOptions().
 * Building the language combo box also records currentLocale, which the OK handler compares
 * against later. On OK the check box states become bit sets, indexed by enum ordinal, that are
 * applied and stored. A changed language goes to the main GUI; otherwise the dialog just hides.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.oamp.util.UtilWarnings;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixComboBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.util.UtilResource;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class GuiOptionsDlg extends RalvinixDialog {
    
    /* constants */
	private static final long serialVersionUID = 1L;

    /* main gui object */
    private GuiMain guiMain = null;
	
    /* gui fields */
	private RalvinixPanel panelOptions = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixTabbedPane tabbedPaneOptions = null;
	private RalvinixPanel tabLanguage = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonCancel = null;
	private RalvinixLabel labelLanguage = null;
	private RalvinixComboBox comboBoxLanguage = null;
	private RalvinixLabel labelInfoLanguage = null;
	private RalvinixScrollPane tabSpy = null;
	private RalvinixPanel itemListPanel = null;
	/**
	 * These four arrays have one slot per enum constant and are indexed by ordinal(). The check
	 * box loops fill them, and the OK handler reads the check box arrays back in the same ordinal
	 * order.
	 */
	private RalvinixCheckBox[] checkBoxSpyIds = new RalvinixCheckBox[UtilSpy.SpyIdEnum.values().length];
	private RalvinixCheckBox[] checkBoxWarningIds = new RalvinixCheckBox[UtilWarnings.WarningIdEnum.values().length];
	private RalvinixLabel[] labelSpyIds = new RalvinixLabel[UtilSpy.SpyIdEnum.values().length];
	private RalvinixLabel[] labelWarningIds = new RalvinixLabel[UtilWarnings.WarningIdEnum.values().length];
	private RalvinixScrollPane tabWarning = null;
	private RalvinixPanel panelWarningList = null;

	/* private fields */
	private Locale currentLocale = null;
	/**
	 * Field initializers run before the constructor body, so the icon is already loaded when
	 * initialize() builds the language tab.
	 */
	private ImageIcon iconInfo = UtilResource.createImageIcon(this.getClass(), "axialis_info.png");
	/**
	 * Creates the options dialog.
	 */
	public GuiOptionsDlg(GuiMain guiMain) {
		super();
		/* main gui object */
		this.guiMain = guiMain;
		// Calling initialize() builds every tab. That includes the language combo box, which sets
		// currentLocale before the dialog can be shown or OK pressed.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(500, 400);
		this.setLocationRelativeTo(null);
		this.setTitle(UtilLocale.getString("TXT_OPTIONS"));
		this.setResizable(false);
		this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		this.setContentPane(getPanelOptions());
		// Cancel is the default button, so pressing Enter closes the dialog without saving.
		this.getRootPane().setDefaultButton(getButtonCancel());
		this.addWindowListener(new WindowAction());
	}

	/**
	 * This method initializes panelOptions	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelOptions() {
		if (panelOptions == null) {
			panelOptions = new RalvinixPanel();
			panelOptions.setLayout(new BorderLayout());
			// The tabbed pane asks for 400x300 at NORTH, and the button bar at CENTER takes the
			// rest of the 500x400 window.
			panelOptions.add(getTabbedPaneOptions(), java.awt.BorderLayout.NORTH);
			panelOptions.add(getPanelButtonBar(), java.awt.BorderLayout.CENTER);
		}
		return panelOptions;
	}

	/**
	 * This method initializes tabbedPaneOptions	
	 * 	
	 * @return RalvinixTabbedPane	
	 */
	private RalvinixTabbedPane getTabbedPaneOptions() {
		if (tabbedPaneOptions == null) {
			tabbedPaneOptions = new RalvinixTabbedPane();
			tabbedPaneOptions.setPreferredSize(new Dimension(400, 300));
			tabbedPaneOptions.addTab(UtilLocale.getString("TXT_LANGUAGE"), null, getTabLanguage(), null);
			tabbedPaneOptions.addTab(UtilLocale.getString("TXT_SPY_CONSOLE"), null, getTabSpy(), null);
			tabbedPaneOptions.addTab(UtilLocale.getString("TXT_WARNINGS"), null, getTabWarning(), null);
		}
		return tabbedPaneOptions;
	}

	/**
	 * This method initializes tabLanguage	
	 * 	
	 * @return RalvinixPanel	
	 */
	private RalvinixPanel getTabLanguage() {
		if (tabLanguage == null) {
		    labelInfoLanguage = new RalvinixLabel();
            labelInfoLanguage.setText("<html>" + UtilLocale.getString("TXT_INFO_CHANGE_LANGUAGE") + "</html>");
            labelInfoLanguage.setBounds(new Rectangle(30, 30, 400, 36));
            labelInfoLanguage.setIcon(iconInfo);
		    
		    labelLanguage = new RalvinixLabel();
			labelLanguage.setText(UtilLocale.getString("TXT_LANGUAGE"));
			labelLanguage.setBounds(new Rectangle(30, 80, 106, 18));

			tabLanguage = new RalvinixPanel();
			// Null layout means every child is placed by its own bounds. The zero preferred size
			// leaves sizing to the enclosing tabbed pane.
			tabLanguage.setLayout(null);
			tabLanguage.setPreferredSize(new Dimension(0, 0));
            tabLanguage.add(labelInfoLanguage, null);
			tabLanguage.add(labelLanguage, null);
			tabLanguage.add(getComboBoxLanguage(), null);
		}
		return tabLanguage;
	}

	/**
	 * This method initializes panelButtonBar	
	 * 	
	 * @return RalvinixPanel	
	 */
	private RalvinixPanel getPanelButtonBar() {
		if (panelButtonBar == null) {
			panelButtonBar = new RalvinixPanel();
			// The OK and Cancel buttons use absolute bounds, so the bar needs no layout manager
			// and no preferred size of its own.
			panelButtonBar.setLayout(null);
			panelButtonBar.setPreferredSize(new Dimension(0, 0));
			panelButtonBar.add(getButtonOK(), null);
			panelButtonBar.add(getButtonCancel(), null);
		}
		return panelButtonBar;
	}

	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return JButton	
	 */
	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(new Rectangle(110, 25, 90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
                    Locale newLocale;
				    
				    /* get the new locale from the selected combo box index */
                    switch (comboBoxLanguage.getSelectedIndex()) {
                    case 1:
                        newLocale = UtilLocale.languages[UtilLocale.German].getLocale();
                        break;
                    case 2:
                        newLocale = UtilLocale.languages[UtilLocale.French].getLocale();
                        break;
                    case 3:
                        newLocale = UtilLocale.languages[UtilLocale.Spain].getLocale();
                        break;
                    default:
                        newLocale = UtilLocale.languages[UtilLocale.English].getLocale();
                    }
                    
                    /* Spy IDs */
                    BitSet spyIdBitSet = new BitSet();
				    for (int i = 0; i < UtilSpy.SpyIdEnum.values().length; i++) {
				        // AbstractButton.getSelectedObjects() returns null unless the box is
				        // checked. So bit i is set only for checked ordinal i. For example, boxes
				        // 0 and 2 checked give bits {0, 2}.
				        if (checkBoxSpyIds[i].getSelectedObjects() != null) {
				            spyIdBitSet.set(i);
				        }
				    }
                    // The same bit set is applied for the running session and then written to
                    // preferences.
                    UtilSpy.setSpyIds(spyIdBitSet);
                    UtilPreferences.setSpyIds(spyIdBitSet);
                    
                    /* warnings */
                    BitSet warningIdBitSet = new BitSet();
                    for (int i = 0; i < UtilWarnings.WarningIdEnum.values().length; i++) {
                        if (checkBoxWarningIds[i].getSelectedObjects() != null) {
                            warningIdBitSet.set(i);
                        }
                    }
                    // The warning bit set follows the same rule as the spy bit set, with bit i
                    // meaning the warning of ordinal i is active.
                    UtilWarnings.setWarningIds(warningIdBitSet);
                    UtilPreferences.setWarningIds(warningIdBitSet);

                    /* hand a changed language over to the main gui, otherwise just close */
                    if (!newLocale.equals(currentLocale)) {
                        // In this branch the dialog does not hide itself; guiMain.exitDlg receives
                        // the new locale.
                        guiMain.exitDlg(newLocale);
                    } else {
                        setVisible(false);
                    }
				}
			});
		}
		return buttonOK;
	}

	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return RalvinixButton	
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(300, 25, 90, 25));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Cancel only hides the dialog. Check box and combo box changes are not
					// applied, and they stay on the reused components.
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}

	/**
	 * This method initializes comboBoxLanguage	
	 * 	
	 * @return RalvinixComboBox	
	 */
	private RalvinixComboBox getComboBoxLanguage() {
		if (comboBoxLanguage == null) {
			comboBoxLanguage = new RalvinixComboBox();
			comboBoxLanguage.setLocation(new Point(150, 80));
			comboBoxLanguage.setSize(new Dimension(150, 20));
			
            /* initialize the combo box */
            for (int i = 0; i < UtilLocale.languages.length; i++) {
                // Items are added in UtilLocale.languages order, so a combo index is a position in
                // that array.
                comboBoxLanguage.addItem(UtilLocale.languages[i].getStrLanguage());
            }
            
            /* remember the current language */
            currentLocale = UtilPreferences.getLocale();
            
            // LanguageType.valueOf needs the locale's language code, for example "de", to match a
            // constant name exactly. A code with no matching constant throws
            // IllegalArgumentException, so such a code never reaches the default branch.
            switch (UtilLocale.LanguageType.valueOf(currentLocale.getLanguage())) {
            case de:
                comboBoxLanguage.setSelectedIndex(UtilLocale.German);
                break;
            case fr:
                comboBoxLanguage.setSelectedIndex(UtilLocale.French);
                break;
            case es:
                comboBoxLanguage.setSelectedIndex(UtilLocale.Spain);
                break;
            default:
                comboBoxLanguage.setSelectedIndex(UtilLocale.English);
            }
		}
		return comboBoxLanguage;
	}
	
    /* Spy console controls */
    /**
     * This method initializes tabSpy 
     * 
     * @return RalvinixScrollPane 
     */
    private RalvinixScrollPane getTabSpy() {
        if (tabSpy == null) {
            // The list panel becomes the scroll pane's viewport view, so its preferred size
            // decides how far the tab can scroll.
            tabSpy = new RalvinixScrollPane(getItemListPanel());
        }
        return tabSpy;
    }

    /**
     * This method initializes itemListPanel 
     * 
     * @return RalvinixPanel  
     */
    private RalvinixPanel getItemListPanel() {
        if (itemListPanel == null) {
            itemListPanel = new RalvinixPanel();
            itemListPanel.setLayout(null);
            // As high as its rows, so that the scroll pane reaches the last one
            itemListPanel.setPreferredSize(new java.awt.Dimension(1, 20 + UtilSpy.SpyIdEnum.values().length * 25));
            
            // EnumSet.allOf iterates in ordinal order, so row position, array slot and bit index
            // all agree for each constant.
            for (UtilSpy.SpyIdEnum sie : EnumSet.allOf(UtilSpy.SpyIdEnum.class)) {
                /* check boxes */
                checkBoxSpyIds[sie.ordinal()] = new RalvinixCheckBox();
                itemListPanel.add(checkBoxSpyIds[sie.ordinal()]);
                checkBoxSpyIds[sie.ordinal()].setSize(new java.awt.Dimension(21, 21));
                // The check box is 21 px tall at y = 16 + 25 * ordinal. The label is 25 px tall at
                // y = 20 + 25 * ordinal, so the two line up in the same row. Ordinal 2, for
                // example, puts the box at 66 and the label at 70.
                checkBoxSpyIds[sie.ordinal()].setLocation(new java.awt.Point(70, 16 + (sie.ordinal() * 25)));
                // The initial state comes from the enum constant's spyIdActive value, not from
                // preferences.
                checkBoxSpyIds[sie.ordinal()].setSelected(sie.spyIdActive);
                
                /* labels */
                labelSpyIds[sie.ordinal()] = new RalvinixLabel(sie.spyComment);
                itemListPanel.add(labelSpyIds[sie.ordinal()]);
                labelSpyIds[sie.ordinal()].setSize(new java.awt.Dimension(350, 25));
                labelSpyIds[sie.ordinal()].setLocation(new java.awt.Point(95, 20 + (sie.ordinal() * 25)));
            }            
        }
        return itemListPanel;
    }
    
    /**
     * This method initializes tabWarning   
     * 
     * @return RalvinixScrollPane 
     */
    private RalvinixScrollPane getTabWarning() {
        if (tabWarning == null) {
            tabWarning = new RalvinixScrollPane(getPanelWarningList());
        }
        return tabWarning;
    }
    
    /**
     * This method initializes panelWarningList 
     * 
     * @return RalvinixPanel  
     */
    private RalvinixPanel getPanelWarningList() {
        if (panelWarningList == null) {
            panelWarningList = new RalvinixPanel();
            panelWarningList.setLayout(null);
            // This preferred size is fixed at 1x1, whereas the spy list's height grows with its
            // row count.
            panelWarningList.setPreferredSize(new Dimension(1, 1));
            
            for (UtilWarnings.WarningIdEnum wie : EnumSet.allOf(UtilWarnings.WarningIdEnum.class)) {
                /* check boxes */
                checkBoxWarningIds[wie.ordinal()] = new RalvinixCheckBox();
                panelWarningList.add(checkBoxWarningIds[wie.ordinal()]);
                checkBoxWarningIds[wie.ordinal()].setSize(new java.awt.Dimension(21, 21));
                checkBoxWarningIds[wie.ordinal()].setLocation(new java.awt.Point(70, 16 + (wie.ordinal() * 25)));
                // Each warning box starts from the enum constant's active flag.
                checkBoxWarningIds[wie.ordinal()].setSelected(wie.active);

                /* labels */
                labelWarningIds[wie.ordinal()] = new RalvinixLabel();
                panelWarningList.add(labelWarningIds[wie.ordinal()]);
                // The warning's comment field is used as a key for UtilLocale.getString rather
                // than shown directly.
                labelWarningIds[wie.ordinal()].setText(UtilLocale.getString(wie.comment));
                labelWarningIds[wie.ordinal()].setSize(new java.awt.Dimension(350, 25));
                labelWarningIds[wie.ordinal()].setLocation(new java.awt.Point(95, 20 + (wie.ordinal() * 25)));
            }            
        }
        return panelWarningList;
    }

    /* window listener class */
    class WindowAction extends java.awt.event.WindowAdapter {
        
        /**
         * This method is invoked when activation is gained for the window.
         * 
         * @param e : window event
         */
        public void windowActivated(java.awt.event.WindowEvent e) {        
            /* request the focus */
            getComboBoxLanguage().requestFocusInWindow();
        }
    }
}
