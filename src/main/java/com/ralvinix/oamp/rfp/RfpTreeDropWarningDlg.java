/*
 * Shows a modal warning that asks whether to go on with a paging-area change, with OK and Cancel
 * buttons and a "don't warn again" check box. The caller shows it and then reads getDrop for the
 * choice. Either button stores the inverted check box state as the RFP_DROP flag in UtilWarnings
 * and hides the dialog. Each window activation reloads the check box from that flag, and
 * getDialogActive reports the same flag so the caller can skip the dialog.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilWarnings;
import com.ralvinix.oamp.util.UtilWarnings.WarningIdEnum;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingConstants;

public class RfpTreeDropWarningDlg extends RalvinixDialog {

	private static final long serialVersionUID = 1L;
	
	private RalvinixPanel panel = null;
	private RalvinixLabel labelInfo = null;
	private RalvinixLabel labelCheckBox = null;
	private RalvinixCheckBox checkBox = null;
	private RalvinixButton buttonOk = null;
	private RalvinixButton buttonCancel = null;
	
	/**
	 * False until a button is pressed: OK sets true and Cancel sets false; closing the window any
	 * other way keeps the last value.
	 */
	private boolean drop = false;

	public RfpTreeDropWarningDlg() {
		super( );
		initialize();
	}

	private void initialize() {
		
		// Because the dialog is application modal, setVisible(true) blocks until a button hides
		// it, after which getDrop holds the answer.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		setSize(330, 180);
		setResizable(false);
		setLocationRelativeTo(null);
		setTitle(UtilLocale.getString("TXT_WARNING"));
	    
		setContentPane(getPanel());
		
		addWindowListener(new WindowAction());
		
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(getButtonOk());
	}
	

	public boolean getDrop() {
		return drop;
	}
	
	
	public boolean getDialogActive() {
		// True means the warning is still wanted, because buttonAction stores the negated check
		// box state.
		return UtilWarnings.getSingleId(WarningIdEnum.RFP_DROP);
	}
	
	
	//#################  STYLE	##################
	
	private RalvinixPanel getPanel() {
		if (panel == null) {
			panel = new RalvinixPanel();
			// With a null layout, every child is placed by the absolute bounds set in its getter,
			// within the fixed 330 by 180 size.
			panel.setLayout(null);
			panel.add(getLabelInfo(), null);
			panel.add(getLabelCheckBox(), null);
			panel.add(getCheckBox(), null);
			panel.add(getButtonOk(), null);
			panel.add(getButtonCancel(), null);
		}
		return panel;
	}
	
	
	private RalvinixLabel getLabelInfo() {
		if (labelInfo == null) {
			labelInfo = new RalvinixLabel();
			labelInfo.setBounds(new Rectangle(30, 7, 260, 64));
			labelInfo.setHorizontalTextPosition(SwingConstants.CENTER);
			labelInfo.setText("<html>" + UtilLocale.getString("TXT_CONTINUE_WITH_CHANGING_PAGING_AREA_?") + "</html>");
		}
		return labelInfo;
	}
	

	private RalvinixButton getButtonOk() {
		if (buttonOk == null) {
			buttonOk = new RalvinixButton();
			buttonOk.setBounds(new Rectangle(45, 75, 76, 26));
			buttonOk.setText(UtilLocale.getString("TXT_OK"));
			
			buttonOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonAction(true);
				}
			});
		}
		return buttonOk;
	}
	
	
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(195, 75, 76, 26));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonAction(false);
				}
			});
		}
		return buttonCancel;
	}


	/**
	 * drop is set before hiding, because setVisible(false) releases the modal caller, which then
	 * reads getDrop.
	 */
	private void buttonAction(boolean val) {
		drop = val;
		UtilWarnings.setSingleId(WarningIdEnum.RFP_DROP, !checkBox.isSelected());
		setVisible(false);
	}


	private RalvinixCheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = new RalvinixCheckBox();
			checkBox.setBounds(new Rectangle(25, 117, 20, 20));
		}
		return checkBox;
	}
	

	private RalvinixLabel getLabelCheckBox() {
		if (labelCheckBox == null) {
			labelCheckBox = new RalvinixLabel();
			labelCheckBox.setBounds(new Rectangle(55, 120, 180, 30));
			labelCheckBox.setHorizontalTextPosition(SwingConstants.TRAILING);
			labelCheckBox.setText("<html>" + UtilLocale.getString("TXT_DONT_WARN_AGAIN") + "</html>");
		}
		return labelCheckBox;
	}
	
	
	//#################  LISTENERS	##################
	class WindowAction extends WindowAdapter {
		/**
		 * Syncs the check box with the stored flag on each activation, so it never shows state
		 * left from a previous showing.
		 */
		public void windowActivated(WindowEvent e) {
			checkBox.setSelected(!UtilWarnings.getSingleId(WarningIdEnum.RFP_DROP));
		}
	}
}
