/*
 * Lets the user create several PP device records in one step through a modal dialog with a count
 * field and a start number field. On OK, one create request per record is sent through the
 * PpDataHandler given to the constructor. Both fields must parse as int before anything is sent;
 * if either does not, a message box appears and nothing is sent. OK leaves the dialog open, while
 * Cancel hides it.
 */
package com.ralvinix.oamp.pp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.PpDataHandler;
import com.ralvinix.omilib.PpDevDataRecord;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PpMultiCreateDlg extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JTextField jTextFieldStartCallingNumber = null;
	private JLabel jLabelStartNumber = null;
	private JTextField jTextFieldAnzahl = null;
	private JLabel jLabelAnzahl = null;
	
	private PpDataHandler ppDataHandler = null;

	public PpMultiCreateDlg(Frame owner, PpDataHandler ppDataHandler) {
		super(owner);
		this.ppDataHandler = ppDataHandler;
		initialize();
	}
	
	private void initialize() {
		this.setSize(353, 216);
		// Application modality blocks input to the application's other windows while the dialog
		// shows; with a null argument setLocationRelativeTo centres it on the screen.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setTitle("Multi PP Create Dialog");
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabelAnzahl = new JLabel();
			jLabelAnzahl.setBounds(new Rectangle(15, 89, 165, 25));
			jLabelAnzahl.setText("Number of PP");
			jLabelStartNumber = new JLabel();
			jLabelStartNumber.setBounds(new Rectangle(16, 38, 159, 24));
			jLabelStartNumber.setText("Start Number");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJButtonCancel(), null);
			jContentPane.add(getJButtonOK(), null);
			jContentPane.add(getJTextFieldStartCallingNumber(), null);
			jContentPane.add(jLabelStartNumber, null);
			jContentPane.add(getJTextFieldAnzahl(), null);
			jContentPane.add(jLabelAnzahl, null);
			// OK becomes the root pane default button, so pressing Enter in either text field runs
			// the same checks and sends as a click.
			this.getRootPane().setDefaultButton(getJButtonOK());
		}
		return jContentPane;
	}

	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText("OK");
			jButtonOK.setBounds(new Rectangle(72, 144, 86, 26));
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					PpDevDataRecord ppDevRecord = null;
					String amount = jTextFieldAnzahl.getText();
					if (amount != null) {
						// Empty or non-numeric text shows a message and sends nothing. A
						// count of zero or less sends nothing.
						int anzahl;
						try {
							// Integer.parseInt does not trim, so an entry such as " 5" with a
							// leading space is rejected just like letters.
							anzahl = Integer.parseInt(amount);
						} catch (NumberFormatException ex) {
							// The dialog is the message owner, so the box appears over it and
							// reuses its title; returning here keeps the dialog open so the value
							// can be corrected.
							JOptionPane.showMessageDialog(PpMultiCreateDlg.this,
									UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"), getTitle(),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (anzahl > 0) {
							String callingNumberString = jTextFieldStartCallingNumber.getText();
							if (callingNumberString != null) {
								// The start number is checked like the count, but a device record has no
								// number field, so it is not applied to the created records.
								try {
									Integer.parseInt(callingNumberString);
								} catch (NumberFormatException ex) {
									JOptionPane.showMessageDialog(PpMultiCreateDlg.this,
											UtilLocale.getString("TXT_INPUT_FORMAT_INVALID"), getTitle(),
											JOptionPane.ERROR_MESSAGE);
									return;
								}
								// Each pass builds a fresh empty PpDevDataRecord and sends it, so
								// a count of 3 gives three separate sendCreatePpDev calls with
								// identical records.
								for (int i=0; i < anzahl; i++) {
									ppDevRecord = new PpDevDataRecord();
									ppDataHandler.sendCreatePpDev(ppDevRecord);
								}
							}
						}
					}
				}
			});
		}
		return jButtonOK;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setBounds(new Rectangle(186, 144, 87, 24));
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {					
					// Hides the dialog without disposing it, so the typed values remain if the
					// same instance is shown again.
					setVisible(false);
				}
			});
		}
		return jButtonCancel;
	}

	private JTextField getJTextFieldStartCallingNumber() {
		if (jTextFieldStartCallingNumber == null) {
			jTextFieldStartCallingNumber = new JTextField();
			jTextFieldStartCallingNumber.setBounds(new Rectangle(186, 39, 145, 26));
		}
		return jTextFieldStartCallingNumber;
	}

	private JTextField getJTextFieldAnzahl() {
		if (jTextFieldAnzahl == null) {
			jTextFieldAnzahl = new JTextField();
			jTextFieldAnzahl.setBounds(new Rectangle(189, 90, 143, 26));
		}
		return jTextFieldAnzahl;
	}
}
