/*
 * Shows a modal dialog that walks an array of account states and, for each built-in account whose
 * password is expired or still the default, asks for a new password and sends it through the
 * account data handler. The constructor registers the dialog as a notification listener, builds a
 * fixed-position form and calls checkNextAccountState. That method moves the shared index idx to
 * the next account needing a change and fills the form through setData. The OK button runs
 * getData, which checks the input and sends the change. The success callback then advances idx and
 * scans again, while the error callback reports the problem and highlights a field. When no
 * account is left the dialog hides; Exit or closing the window saves preferences and ends the
 * process.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.guiutil.GuiUtilButton;
import com.ralvinix.oamp.util.UtilRalvinixPasswordField;
import com.ralvinix.oamp.guiutil.GuiUtilTextField;
import com.ralvinix.oamp.util.UtilErrorComp;
import com.ralvinix.oamp.util.UtilErrorHandling;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilPreferences;
import com.ralvinix.omilib.AccountDataHandler;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.util.UtilSpy;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Implements the account notification interface so the handler it registers with can report the
 * outcome of each password change back to this dialog.
 */
public class GuiChangePasswordDlg extends RalvinixDialog implements AccountDataHandler.AccountDataNotificationInterface {

	private static final long serialVersionUID = 1L;

	// position and sizes
	private final static int xPosLabel = 15;
	private final static int xSizeLabel = 140;
	/**
	 * Labels are 32 pixels tall so a label wrapped with html onto two lines, such as the
	 * confirmation label, still fits beside an 18-pixel field.
	 */
	private final static int ySizeLabel = 32;

	/**
	 * Text fields start 10 pixels right of the label column: 15 + 140 + 10 = 165, and end at 165 +
	 * 155 = 320, inside the 350-pixel dialog.
	 */
	private final static int xPosTextField = xPosLabel+xSizeLabel+10;
	private final static int xSizeTextField = 155;
	private final static int ySizeTextField = 18;

	// application variables
	private OmiMessage.AccountState[] accountStateArray = null;
	private AccountDataHandler accountDataHandler = null;
	private UtilErrorComp utilErrorComp = null;

	// indices
	private int idx = 0;

	private RalvinixPanel panelChangePassword = null;
	private RalvinixButton buttonOK = null;
	private RalvinixButton buttonExit = null;

	private RalvinixLabel labelAccountType = null;
	private RalvinixLabel labelInfo = null;
	private RalvinixLabel labelUserName = null;
	private GuiUtilTextField textFieldUserName = null;
	private RalvinixLabel labelPasswordOld = null;
	private UtilRalvinixPasswordField passwordFieldPasswordOld = null;
	private RalvinixLabel labelPassword = null;
	private UtilRalvinixPasswordField passwordFieldPassword = null;
	private RalvinixLabel labelPasswordConfirm = null;
	private UtilRalvinixPasswordField passwordFieldPasswordConfirm = null;

	/**
	 * True only while an admin account with an expired password is shown. It makes the
	 * old-password field editable, picks which field gets focus, and through that editability
	 * makes getData require the old password.
	 */
	private boolean oldPwActive = false;


	// this is the set password dialog
	public GuiChangePasswordDlg (GuiMain parentFrame, OmiMessage.AccountState[] accountStateArray, AccountDataHandler dataHandler) {
		super (parentFrame);

		this.accountStateArray = accountStateArray;
		this.accountDataHandler = dataHandler;
		// Registration happens before the form is shown so that replies to password changes sent
		// from this dialog reach its callbacks.
		this.accountDataHandler.registerDataNotificationListener(this);

		initialize();
		// Must follow initialize, because setData writes into labels and fields created there.
		// Because the dialog is application-modal, the setVisible(true) inside setData blocks, so
		// the constructor does not return until the dialog hides. The first scan starts at index 0
		// and so needs a non-empty array.
		checkNextAccountState();
	}

	private void initialize() {
		this.setSize(350,350);
		this.setResizable(false);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		
		// A null layout means every component is placed by the absolute bounds set in
		// getPanelChangePassword.
		this.setLayout(null); 
		this.setTitle(GuiCommon.ApplicationName);

		utilErrorComp = new UtilErrorComp();

		this.add(getPanelChangePassword());
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(getButtonOK());

		// window listener
		this.addWindowListener(new WindowAction());

		// initialise account strings
		OmiMessage.BuiltInAccountType.user.setTranslatedString(UtilLocale.getString("TXT_READ_ONLY"));
		// processDataNotification later looks up these translated names by account id to build its
		// success message.
		OmiMessage.BuiltInAccountType.admin.setTranslatedString(UtilLocale.getString("TXT_FULL_ACCESS"));
		OmiMessage.BuiltInAccountType.root.setTranslatedString(UtilLocale.getString("TXT_ROOT_SSH_ONLY"));
	}

	private RalvinixPanel getPanelChangePassword() {
		if (panelChangePassword == null) {
			panelChangePassword = new RalvinixPanel();
			panelChangePassword.setSize(350,350);
			panelChangePassword.setLayout(null);

			labelAccountType = new RalvinixLabel();
			labelAccountType.setFont(RalvinixCommon.RalvinixFontHeader);
			labelAccountType.setBounds(xPosLabel,15,300,16);

			labelInfo = new RalvinixLabel();
			labelInfo.setBounds(xPosLabel,35,300,3*16);

			labelUserName = new RalvinixLabel();
			labelUserName.setBounds(xPosLabel,90,xSizeLabel,ySizeLabel);
			labelUserName.setText(UtilLocale.getString("TXT_USER_NAME"));

			labelPasswordOld = new RalvinixLabel();
			labelPasswordOld.setBounds(xPosLabel,125,xSizeLabel,ySizeLabel);
			labelPasswordOld.setText(UtilLocale.getString("TXT_PASSWORD_OLD"));

			labelPassword = new RalvinixLabel();
			labelPassword.setBounds(xPosLabel,160,xSizeLabel,ySizeLabel);
			labelPassword.setText(UtilLocale.getString("TXT_PASSWORD"));

			labelPasswordConfirm = new RalvinixLabel();
			labelPasswordConfirm.setBounds(xPosLabel,195,xSizeLabel,ySizeLabel);
			// Wrapped in html so the long confirmation caption can break onto a second line within
			// the label width.
			labelPasswordConfirm.setText("<html>" + UtilLocale.getString("TXT_PASSWORD_CONFIRMATION") + "</html>");

			panelChangePassword.add(labelAccountType);
			panelChangePassword.add(labelInfo);
			panelChangePassword.add(labelUserName);
			panelChangePassword.add(getTextFieldUserName());
			panelChangePassword.add(labelPasswordOld);
			panelChangePassword.add(getPasswordFieldPasswordOld());
			panelChangePassword.add(labelPassword);
			panelChangePassword.add(getPasswordFieldPassword());
			panelChangePassword.add(labelPasswordConfirm);
			panelChangePassword.add(getPasswordFieldPasswordConfirm());
			panelChangePassword.add(getButtonOK());
			panelChangePassword.add(getButtonExit());

			getRootPane().setDefaultButton(getButtonOK());

			// register error text components for highlighted error output
			utilErrorComp.put(OmiMessage.AccountType.oldPassword.toString(), labelPasswordOld, passwordFieldPasswordOld);
			utilErrorComp.put(OmiMessage.AccountType.password.toString(), labelPassword, passwordFieldPassword);
			utilErrorComp.put("passwordConfirm", labelPasswordConfirm, passwordFieldPasswordConfirm);
		}

		return panelChangePassword;
	}

	private GuiUtilTextField getTextFieldUserName() {
		if (textFieldUserName == null) {
			textFieldUserName = new GuiUtilTextField();
			textFieldUserName.setBounds(xPosTextField,90,xSizeTextField,ySizeTextField);
			// Read-only; setData fills it with the user name of the current account.
			textFieldUserName.setEditable(false);
		}
		return textFieldUserName;
	}

	private UtilRalvinixPasswordField getPasswordFieldPasswordOld() {
		if (passwordFieldPasswordOld == null) {
			passwordFieldPasswordOld = new UtilRalvinixPasswordField();
			passwordFieldPasswordOld.setBounds(xPosTextField,125,xSizeTextField,ySizeTextField);
		}
		return passwordFieldPasswordOld;
	}

	private UtilRalvinixPasswordField getPasswordFieldPassword() {
		if (passwordFieldPassword == null) {
			passwordFieldPassword = new UtilRalvinixPasswordField();
			passwordFieldPassword.setBounds(xPosTextField,160,xSizeTextField,ySizeTextField);
		}
		return passwordFieldPassword;
	}

	private UtilRalvinixPasswordField getPasswordFieldPasswordConfirm() {
		if (passwordFieldPasswordConfirm == null) {
			passwordFieldPasswordConfirm = new UtilRalvinixPasswordField();
			passwordFieldPasswordConfirm.setBounds(xPosTextField,195,xSizeTextField,ySizeTextField);
		}
		return passwordFieldPasswordConfirm;
	}

GuiUtilButton button = new GuiUtilButton();
	private RalvinixButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = GuiUtilButton.ButtonOK(60, 250);

			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Clears highlights left by an earlier failed attempt before validating again.
					UtilErrorHandling.clearComponents();
					getData();
				}
			});
		}
		return buttonOK;
	}

	private RalvinixButton getButtonExit() {
		if (buttonExit == null) {
			buttonExit = GuiUtilButton.ButtonExit(200, 250);
			
			buttonExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Ends the whole application, not just this dialog, so skipping the password
					// change is not possible from here.
					UtilPreferences.writePreferences();
					System.exit(0);
				}
			});
		}
		return buttonExit;
	}

	/**
	 * Scans from the current idx, not from zero, and stops at the first entry needing action: a
	 * user account with an expired password, an admin account with a default or expired password,
	 * or a root account with a default password. Other combinations are skipped. For example, with
	 * [user ok, admin notChanged, root notChanged] and idx 0, the user entry is skipped and the
	 * admin entry is shown. After that change succeeds, idx becomes 2 and the root entry is shown.
	 */
	private void checkNextAccountState() {
		AccountDataHandler.Account account = null;
		// Reset so that only the admin-expired branch turns the old-password field on.
		oldPwActive = false; // initialise
		while (true) {
			if (accountStateArray[idx].id == OmiMessage.BuiltInAccountType.user.ordinal() &&
				accountStateArray[idx].passwordState == OmiMessage.AccountPasswordStateType.expired) {
				setData(UtilLocale.getString("TXT_ACCOUNT_TYPE") + ": " + UtilLocale.getString("TXT_READ_ONLY"), UtilLocale.getString("TXT_PASSWORD_EXPIRED"));
				return;
			}
			if (accountStateArray[idx].id == OmiMessage.BuiltInAccountType.admin.ordinal()) {
				if (accountStateArray[idx].passwordState == OmiMessage.AccountPasswordStateType.notChanged) {
					setData(UtilLocale.getString("TXT_ACCOUNT_TYPE") + ": " + UtilLocale.getString("TXT_FULL_ACCESS"), UtilLocale.getString("TXT_PASSWORD_DEFAULT_ACTIVE"));
					return;
				}
				if (accountStateArray[idx].passwordState == OmiMessage.AccountPasswordStateType.expired) {
					oldPwActive = true;
					setData(UtilLocale.getString("TXT_ACCOUNT_TYPE") + ": " + UtilLocale.getString("TXT_FULL_ACCESS"), UtilLocale.getString("TXT_PASSWORD_EXPIRED"));
					return;
				}
			}
			if (accountStateArray[idx].id == OmiMessage.BuiltInAccountType.root.ordinal() &&
				accountStateArray[idx].passwordState == OmiMessage.AccountPasswordStateType.notChanged) {
				setData(UtilLocale.getString("TXT_ACCOUNT_TYPE") + ": " + UtilLocale.getString("TXT_ROOT_SSH_ONLY"), UtilLocale.getString("TXT_PASSWORD_DEFAULT_ACTIVE"));
				return;
			}
			
			idx++;
			// The loop reads accountStateArray[idx] before this check, so callers must enter with
			// idx still inside the array.
			if (idx == accountStateArray.length) break;
		}
		// Hiding a modal dialog releases the setVisible(true) call that opened it.
		if (this.isVisible()) this.setVisible(false);
	}

	/**
	 * Each call clears all password fields so input typed for the previous account is never sent
	 * for the next one.
	 */
	private void setData(String accountType, String info) {
		labelAccountType.setText(accountType);
		labelInfo.setText("<html>" + info + "</html>"); // to make the label word wrappable
		textFieldUserName.setText(accountStateArray[idx].username);

		passwordFieldPasswordOld.setText("");
		passwordFieldPasswordOld.setEditable(oldPwActive);
		passwordFieldPassword.setText("");
		passwordFieldPasswordConfirm.setText("");

		// On the first call the dialog is still hidden, so it is opened here and windowActivated
		// sets the focus. Later calls only move the focus to the field that needs input.
		if (this.isVisible()) {
			if (oldPwActive) {
				passwordFieldPasswordOld.requestFocusInWindow();
			}
			else {
				passwordFieldPassword.requestFocusInWindow();
			}
		}
		else {
			this.setVisible(true);
		}
	}

	/**
	 * Checks in a fixed order: the old password when its field is editable, then a non-empty new
	 * password, then a non-empty confirmation, then that the two match. The first failure shows an
	 * error, highlights its field and returns without sending anything. The dialog moves to the
	 * next account only when processDataNotification runs.
	 */
	private void getData() {
		AccountDataHandler.Account account = new AccountDataHandler.Account();
		String passwordOld = null;
		String password = null;
		String passwordConfirm = null;

		password = new String(passwordFieldPassword.getPassword());
		passwordConfirm = new String(passwordFieldPasswordConfirm.getPassword());

		// check old password
		if (passwordFieldPasswordOld.isEditable()) { // check only for the admin account (if not expired, do not set a passwordOld attribute in the account object)
			passwordOld = new String(passwordFieldPasswordOld.getPassword());
			if (passwordOld.length() == 0) {
				GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_OLD_NOT_SET"));
				markErrorComponent(OmiMessage.AccountType.oldPassword.toString());
				return;
			}
			else {
				account.setPasswordOld(passwordOld);
			}
		}

		// check new password
		if (password.length() == 0) {
			GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_NOT_SET"));
			markErrorComponent(OmiMessage.AccountType.password.toString());
			return;
		}

		// compare password and confirmation
		if (passwordConfirm.length() == 0) {
			GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
			markErrorComponent("passwordConfirm");
			return;
		}
		if (!password.equals(passwordConfirm)) {
			GuiInfoConsole.showError(UtilLocale.getString("TXT_PASSWORD_CONFIRMATION_FAILED"));
			markErrorComponent("passwordConfirm");
			return;
		}

		// send changes
		account.id = accountStateArray[idx].id;
		account.setPassword(password);
		// The log line holds the account id and user name but no password.
		UtilSpy.spyOut (UtilSpy.SpyIdEnum.GUI_DB, this, String.format("Change account password: id %d, user name: '%s'\n", account.id, accountStateArray[idx].username));
		accountDataHandler.sendSetAccount(account);
	}

	/**
	 * Names that were never registered in utilErrorComp are ignored.
	 */
	public void markErrorComponent (String name) {
		JComponent component = utilErrorComp.getField(name);
		if (component != null) UtilErrorHandling.markComponent(component);
	}

	/**
	 * Returns the caption registered for a field name, so an error message can name the bad field
	 * the way the user sees it.
	 */
	public String getErrorLabelText (String name) {
		if (name == null) return null;
		return utilErrorComp.getLabelText(name);
	}

	public void deregisterAccountDataListener () {
		accountDataHandler.deregisterDataNotificationListener(this);
	}

    /**
     * Any data notification counts as success for the account at idx. After it, the next account
     * is looked for, or the dialog hides when the array is used up.
     */
    public void processDataNotification(int actionType, DataNotificationEnum type) {
		// Uses the account id as an ordinal into BuiltInAccountType, the same mapping the
		// comparisons in checkNextAccountState rely on.
		String accountType = OmiMessage.BuiltInAccountType.values()[accountStateArray[idx].id].getTranslatedString();
		GuiInfoConsole.showInfo(String.format("%s - %s", accountType, UtilLocale.getString("TXT_PASSWORD_CHANGED_SUCCESSFULLY")));
		idx++;
		// Guard needed because checkNextAccountState reads accountStateArray[idx] before it checks
		// the bounds.
		if (idx < accountStateArray.length) {
			checkNextAccountState();
		}
		else {
			this.setVisible(false);
		}
    }

    /**
     * Reads the error code, the name of the bad attribute and a maximum length from the message,
     * and acts only when an error code is present. idx is not advanced, so the same account stays
     * on screen for another try.
     */
    public void processErrorNotification(int actionType, DataNotificationEnum type, OmiMessage omiMsg) {
        String errCodeStr = omiMsg.getAttribVal(OmiMessage.attribIds.errCode.name());
        String badStr = omiMsg.getAttribVal(OmiMessage.attribIds.bad.name());
        String maxLenStr = omiMsg.getAttribVal(OmiMessage.attribIds.maxLen.name());
        OmiMessage.errorCodes errCode = null;

        // show the error (description of the error code) in the info console
		if (errCodeStr != null) {
			UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_MSG, this, "AccountState error notification: " + type.toString() + ",id=" + actionType + ",errCode=" + errCodeStr + ",bad=" + badStr + ",maxLen=" + maxLenStr);
			
			try {
				// valueOf throws IllegalArgumentException for a name that is not in the enum; the
				// catch leaves errCode null so the generic message is shown below.
				errCode = OmiMessage.errorCodes.valueOf(errCodeStr);
			}
			catch (IllegalArgumentException e) {
				UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI_MSG, this, "AccountState error notification: Unknown errorCode=" + errCodeStr);
			}
			
			if (errCode != null) {
				String badLabel = null;
				if (badStr != null) badLabel = getErrorLabelText(badStr);
				GuiInfoConsole.showError (UtilErrorHandling.getErrorMessage(errCode, badLabel, maxLenStr));
			}
			else {
				GuiInfoConsole.showError (UtilLocale.getString("TXT_UNKNOWN_ERROR"));
			}
			
			// Highlights the field named as bad whether or not the error code was recognised.
			if (badStr != null) markErrorComponent(badStr);
		}
    }


	private class WindowAction extends WindowAdapter {
		/**
		 * Runs each time the window gains focus, which returns the cursor to the field that needs
		 * input: the old password for an expired admin account, otherwise the new password.
		 */
		public void windowActivated (WindowEvent event) {
			if (oldPwActive) {
				passwordFieldPasswordOld.requestFocusInWindow();
			}
			else {
				passwordFieldPassword.requestFocusInWindow();
			}
		}

		/**
		 * Closing the window ends the application in the same way as the Exit button.
		 */
		public void windowClosing(WindowEvent event) {
			UtilPreferences.writePreferences();
			System.exit(0);
		}
	}
}
