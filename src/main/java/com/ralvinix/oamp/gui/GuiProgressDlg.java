/*
 * Builds a modal information dialog with an icon, a text line, a 0..100 progress bar and a Cancel
 * button. The three-argument constructor stores the text and the indeterminate and string-painted
 * flags before initialize() builds the components, because the lazy getters read them. setValue()
 * then moves the bar while the dialog is shown. Cancel only hides the dialog, and subclasses can
 * reach the button through the protected field and getter.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixProgressBar;
import com.ralvinix.util.UtilResource;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Information dialog with progress bar.
 */
public class GuiProgressDlg extends RalvinixDialog {
    
    /* constants */
	private static final long serialVersionUID = 1L;

	/* gui fields */
    private RalvinixPanel progressPanel = null;
	private RalvinixProgressBar progressBar = null;
	private RalvinixLabel labelIcon = null;
	private RalvinixLabel labelText = null;
	/**
	 * This field is protected, together with getButtonCancel(), so subclasses can reach the
	 * button.
	 */
	protected RalvinixButton buttonCancel = null;
	
	/* private fields */
	private String text = null;
	private boolean indeterminate = false;
	private boolean stringPainted = false;
	/**
	 * The icon is loaded at 25x25 to fit labelIcon's 25x25 bounds.
	 */
	private ImageIcon iconInfo = UtilResource.createImageIcon(this.getClass(), "axialis_info.png", 25, 25);
	
	/**
	 * This is the default constructor
	 */
	public GuiProgressDlg() {
		// With the default constructor the text stays null and both flags stay false, so the label
		// is empty and the bar is determinate with no percentage string.
		super();
		initialize();
	}

	/**
	 * This is the overloaded constructor
	 */
	public GuiProgressDlg(String text, boolean indeterminate, boolean stringPainted) {
		super();
		// These assignments must come before initialize(). getProgressPanel() reads text once, and
		// getProgressBar() reads both flags once when it builds the bar.
		this.text = text;
		this.indeterminate = indeterminate;
		this.stringPainted = stringPainted;
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(400, 195);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		this.setTitle(UtilLocale.getString("TXT_INFO"));
		this.setContentPane(getProgressPanel());
	}

	/**
	 * This method initializes progressPanel	
	 * 	
	 * @return RalvinixPanel	
	 */
	private RalvinixPanel getProgressPanel() {
		if (progressPanel == null) {
			progressPanel = new RalvinixPanel();
			progressPanel.setLayout(null);
			
			labelIcon = new RalvinixLabel();
			labelIcon.setBounds(new Rectangle(30, 20, 25, 25));
			labelIcon.setIcon(iconInfo);
			
			labelText = new RalvinixLabel();
			labelText.setBounds(new Rectangle(70, 20, 290, 25));
			labelText.setFont(RalvinixCommon.RalvinixFontDialog);
			// The text is copied into the label only when the panel is built, so a later change to
			// the field has no visible effect.
			labelText.setText(text);
			labelText.setVerticalAlignment(SwingConstants.CENTER);
			
            progressPanel.add(labelIcon, null);
            progressPanel.add(labelText, null);
			progressPanel.add(getProgressBar(), null);
			progressPanel.add(getButtonCancel(), null);
		}
		return progressPanel;
	}

	/**
	 * This method initializes the progress bar 
	 * 
	 * @return RalvinixProgressBar 
	 */
	private RalvinixProgressBar getProgressBar() {
	    if (progressBar == null) {
	        // The 0..100 range matches the bounds that setValue() accepts.
	        progressBar = new RalvinixProgressBar(0, 100);
	        progressBar.setBounds(new Rectangle(30, 70, 330, 20));
	        if (indeterminate) {
	            progressBar.setIndeterminate(true);
	        }
	        if (stringPainted) {
	            progressBar.setStringPainted(true);
	        }
	    }
	    return progressBar;
	}

	/**
	 * This method initializes buttonCancel.
	 * 	
	 * @return RalvinixButton	
	 */
	protected RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.setBounds(new Rectangle(150, 120, 90, 25));
			buttonCancel.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}

    /**
     * Set progress bar to a new value.
     * 
     * @param value : new value to set (0..100) 
     */
    public void setValue(int value) {
        // Out-of-range values are ignored rather than clamped; 150, for example, leaves the bar
        // where it was. An indeterminate bar ignores every value. progressBar is already non-null
        // because the constructor built it.
        if ((value >= 0) && (value <= 100) && !indeterminate) {
            progressBar.setValue(value);
        }
    }
}
