package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilProdInfo;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class GuiAboutDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;
	
	private RalvinixPanel aboutPanel      = null;
	private RalvinixButton buttonOK       = null;
	private RalvinixLabel  labelCompanyLogo  = null;
	private RalvinixLabel  labelVersion      = null;
	private RalvinixLabel  labelCopyright = null;
	private RalvinixLabel  labelApplication      = null;
	
	public GuiAboutDlg()
	{		
		initialize();				
	}
	
	private void initialize()
	{
    	// With the null layout the bounds below are absolute and fit this fixed 360 x 272 size, so
    	// resizing is turned off.
    	setSize(360, 272);
    	setResizable(false);
    	// A null argument centers the dialog on the screen, and this call comes after setSize so
    	// the centering uses the final 360 x 272 size.
    	setLocationRelativeTo(null);
    	// While the dialog is visible it blocks input to the application's other windows, and a
    	// setVisible(true) call from the caller does not return until the dialog is hidden.
    	setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    	setTitle(UtilLocale.getString("TXT_ABOUT"));
		setContentPane(getAboutPanel());		    		
	}
	
	/**
	 * Built once; later calls return the same panel and its children.
	 */
	private RalvinixPanel getAboutPanel()
	{		
		if (aboutPanel == null)
		{
			aboutPanel = new RalvinixPanel();
			aboutPanel.setLayout(null);
			aboutPanel.add(getButtonOK(), null);
			aboutPanel.add(getLabelVersion(), null);
			aboutPanel.add(getLabelCopyright(), null);
			aboutPanel.add(getLabelApplication(), null);
			aboutPanel.add(getLabelCompanyLogo(), null);


			// Pressing Enter triggers OK.
			getRootPane().setDefaultButton(getButtonOK());
		}
		
		return aboutPanel;
	}

	private RalvinixButton getButtonOK()
	{
		if (buttonOK == null)
		{
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(135, 195, 90, 25);
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// The button only hides the dialog, so this instance and its components stay
					// in place and a later setVisible(true) shows the same content again.
					setVisible(false);
				}
			});
		}
		return buttonOK;
	}
	
	private RalvinixLabel getLabelVersion()
	{		
		if (labelVersion == null)
		{
			labelVersion = new RalvinixLabel();
			labelVersion.setBounds(15, 122, 330, 16);
			labelVersion.setFont(RalvinixCommon.RalvinixFontHeader);
			String version = UtilProdInfo.getVersion();
			// A missing version and the "UNKNOWN_VERSION" marker both show the localized unknown
			// text instead.
			if (version == null || version.equals("UNKNOWN_VERSION"))
				version = UtilLocale.getString("TXT_UNKNOWN");
			// The version is read only when the label is first built, so the label keeps that text
			// for as long as the dialog exists.
			labelVersion.setText(UtilLocale.getString("TXT_VERSION") + ": " + version);
		}
		return labelVersion;
	}
	
	private RalvinixLabel getLabelCopyright()
	{		
		if (labelCopyright == null)
		{
			labelCopyright = new RalvinixLabel();
			labelCopyright.setBounds(15, 152, 330, 16);
			labelCopyright.setFont(RalvinixCommon.RalvinixFontHeader);
			labelCopyright.setText("Copyright (c) 2010-2011 Example Systems Inc");
		}
		return labelCopyright;
	}

	private RalvinixLabel getLabelCompanyLogo()
	{		
		if (labelCompanyLogo == null)
		{			
			ImageIcon companyLogo = new RalvinixCommon().getCompanyLogo();
			labelCompanyLogo = new RalvinixLabel(companyLogo);
			labelCompanyLogo.setBounds(35, 39, 286, 37);
		}
		return labelCompanyLogo;
	}
	
	private RalvinixLabel getLabelApplication()
	{
		if (labelApplication == null)
		{
			labelApplication = new RalvinixLabel();
			labelApplication.setBounds(15, 92, 330, 16);
			labelApplication.setFont(RalvinixCommon.RalvinixFontHeader);
			// The static application name of GuiMain is read only once, so later changes to that
			// field do not reach this label.
			labelApplication.setText(GuiMain.guiApplicationName);
		}
		return labelApplication;
	}
}
