/*
 * Shows the license text read-only in a modal dialog, with one OK button that hides it. The
 * constructor sets size, centering, modality and title, then installs the content panel. The
 * panel's lazy getter pulls in the scroll pane and the button bar, and both reach the single OK
 * button through its own lazy getter.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilProdInfo;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixTextArea;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

public class GuiEulaDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;
	
	private RalvinixPanel panelEula                = null;  
	private RalvinixPanel panelButtonBar           = null;
	private RalvinixScrollPane scrollPaneEula      = null;
	private RalvinixTextArea textAreaEula            = null;
	private RalvinixButton buttonOK            = null;

	public GuiEulaDlg()
	{		
		initialize();				
	}
	
	private void initialize()
	{
    	setSize(700, 600);
    	setLocationRelativeTo(null);
    	setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    	setTitle(UtilLocale.getString("TXT_END_USER_LICENSE_AGREEMENT"));
		setContentPane(getPanelEula());		    		
	}
	
	private RalvinixPanel getPanelEula()
	{		
		if (panelEula == null)
		{			
			panelEula = new RalvinixPanel();
			panelEula.setLayout(new BorderLayout());
			panelEula.add(getScrollPaneEula(), BorderLayout.CENTER);
			panelEula.add(getPanelButtonBar(), BorderLayout.SOUTH);
			// Enter anywhere in the dialog triggers OK; getButtonOK returns the same instance the
			// button bar already placed.
			getRootPane().setDefaultButton(getButtonOK());
		}
		
		return panelEula;
	}

	private RalvinixScrollPane getScrollPaneEula()
	{		
		if (scrollPaneEula == null)
		{			
			textAreaEula = new RalvinixTextArea(0, 0);
			textAreaEula.setEditable(false);
			String eula = UtilProdInfo.getEula(getClass());
			// When no license text is returned, the area stays empty but the dialog still opens.
			if (eula != null)
			{
				textAreaEula.setText(eula);
				// Puts the caret back at the start so the scroll pane opens at the top of the text
				// instead of where setText left the caret.
				textAreaEula.setCaretPosition(0);
			}
			scrollPaneEula = new RalvinixScrollPane(textAreaEula, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		return scrollPaneEula;
	}	

	private RalvinixPanel getPanelButtonBar()
	{		
		if (panelButtonBar == null)
		{			
			panelButtonBar = new RalvinixPanel();
			// In BorderLayout.SOUTH the width is ignored and the bar spans the dialog, so only the
			// 65-pixel height counts.
			panelButtonBar.setPreferredSize(new Dimension(0, 65));
			panelButtonBar.setLayout(new GridBagLayout());			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;			
			// A single GridBagLayout cell with default constraints centers the button in the bar.
			panelButtonBar.add(getButtonOK(), gridBagConstraints);
		}
		
		return panelButtonBar;
	}
	
	private RalvinixButton getButtonOK()
	{
		if (buttonOK == null)
		{
			buttonOK = new RalvinixButton();
			buttonOK.setPreferredSize(new Dimension(90, 25));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));
			buttonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Hides rather than disposes, so a modal show returns to its caller and the
					// dialog can be shown again.
					setVisible(false);
				}
			});
		}
		return buttonOK;
	}
}
