/*
 * Lets the user pick sites in a modal dialog, starting from a text field passed in by the caller
 * and writing the result back to it. The constructor copies the field's text, which is either
 * "All", empty or a comma-separated list of site ids. Building the site check boxes and the
 * all-sites box both read that copy to set their starting state. OK turns the current boxes back
 * into the same text format, writes it to the field and activates the change handler only when the
 * text differs. Cancel just hides the dialog.
 */
package com.ralvinix.oamp.systemfeatures;

import com.ralvinix.oamp.util.UtilChangeHandler;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCheckBox;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SysFeatDigitTreatmentSitePanel extends RalvinixDialog
{
	private static final long			serialVersionUID					= 1L;

	private RalvinixPanel					siteSelectionPanel					= null;

	private SiteDataHandler				siteDataHandler						= null;
	private UtilChangeHandler			utilChangeHandlerDetailPanel		= null;
	/**
	 * Field text as it was when the dialog was built; it sets the initial box state and is
	 * compared on OK to detect a change.
	 */
	private String						strSitesInput						= null;


	// Input Panel
	private RalvinixButton				buttonOK							= null;
	private RalvinixButton				buttonCancel						= null;

	private RalvinixScrollPane			itemlistScrollPanel					= null;
	private RalvinixPanel					itemListPanel						= null;

	private RalvinixCheckBox				checkBoxNoSiteSelection				= null;
	/**
	 * Parallel to siteIdArray: the box at index i belongs to the site with id siteIdArray[i], both
	 * in the site handler's table order.
	 */
	private RalvinixCheckBox[]			checkBoxActiveArray					= null;
	private RalvinixTextField				textFieldSites;
	private int[]						siteIdArray							= null;


	public SysFeatDigitTreatmentSitePanel(SiteDataHandler siteDataHandler, UtilChangeHandler utilChangeHandlerDetailPanel,
		RalvinixTextField textFieldSites)
	{

		this.siteDataHandler = siteDataHandler;
		this.utilChangeHandlerDetailPanel = utilChangeHandlerDetailPanel;
		this.textFieldSites = textFieldSites;

		// Must be read before initialize, because building the check boxes parses this copy.
		strSitesInput = this.textFieldSites.getText();

		initialize();
	}


	private void initialize()
	{
		this.setSize(290, 445);
		this.setResizable(false);
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Passing null centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.setTitle(UtilLocale.getString("TXT_SELECT_SITES"));

		this.setContentPane(getSiteSelectionPanel());

		// Pressing Enter in the dialog triggers OK.
		this.getRootPane().setDefaultButton(getButtonOK());
	}


	private RalvinixPanel getSiteSelectionPanel()
	{
		if (siteSelectionPanel == null)
		{
			siteSelectionPanel = new RalvinixPanel();
			siteSelectionPanel.setLayout(null);
			// The scroll pane is added first so the site check boxes already exist when the
			// all-sites box is created; its listener walks checkBoxActiveArray.
			siteSelectionPanel.add(getItemListScrollPanel(), null);
			siteSelectionPanel.add(getCheckNoSiteSelection());
			siteSelectionPanel.add(getButtonOK(), null);
			siteSelectionPanel.add(getButtonCancel(), null);
		}
		return siteSelectionPanel;
	}


	private RalvinixScrollPane getItemListScrollPanel()
	{
		if (itemlistScrollPanel == null)
		{
			itemlistScrollPanel = new RalvinixScrollPane(getItemListPanel());

			itemlistScrollPanel.setBounds(new Rectangle(9, 9, 268, 300));
		}
		return itemlistScrollPanel;
	}


	private RalvinixPanel getItemListPanel()
	{
		if (itemListPanel == null)
		{
			itemListPanel = new RalvinixPanel();
			itemListPanel.setLayout(null);

			buildSitesCheckBoxList();
		}

		return itemListPanel;
	}


	private void buildSitesCheckBoxList()
	{
		int nrOfSites = siteDataHandler.getNumberOfSites();

		int[] selectedSiteIdList = null;

		// Empty text and "All" both leave the list null, so no site box starts checked or enabled.
		if (strSitesInput.length() > 0)
		{
			if (strSitesInput.equals("All"))
			{
				selectedSiteIdList = null;
			}
			else
			{
				// Each token must be a plain integer with no spaces, or new Integer throws
				// NumberFormatException; "3,7" gives {3, 7}.
				String[] site = strSitesInput.split(",");

				selectedSiteIdList = new int[site.length];

				for (int idx = 0; idx < site.length; idx++)
				{
					selectedSiteIdList[idx] = (new Integer(site[idx])).intValue();
				}
			}
		}

		// Height allows 27 pixels per site for boxes placed 25 apart from y=20. With 10 sites the
		// last box ends at 265 and the panel is 270 high, which sets the scroll range.
		itemListPanel.setPreferredSize(new Dimension(1, (nrOfSites * 27)));

		siteIdArray = new int[nrOfSites];
		checkBoxActiveArray = new RalvinixCheckBox[nrOfSites];

		for (int idx = 0; idx < nrOfSites; idx++)
		{
			SiteDataHandler.Site siteData = siteDataHandler.getSiteByTableIdx(idx);

			siteIdArray[idx] = siteData.id;

			checkBoxActiveArray[idx] = new RalvinixCheckBox();
			checkBoxActiveArray[idx].setSize(new Dimension(230, 20));
			checkBoxActiveArray[idx].setLocation(new Point(30, 20 + idx * 25));
			checkBoxActiveArray[idx].setText(String.format(" %3d - \"%s\"", siteData.id, siteData.name));
			// Boxes start disabled and clear; they are enabled only when the input listed at least
			// one id, and checked only when their own id appears in it.
			checkBoxActiveArray[idx].setEnabled(false);
			checkBoxActiveArray[idx].setSelected(false);

			if (selectedSiteIdList != null)
			{
				for (int i = 0; i < selectedSiteIdList.length; i++)
				{
					// Set on every pass, so any non-empty id list enables the box whether or not
					// its id matches.
					checkBoxActiveArray[idx].setEnabled(true);

					if (selectedSiteIdList[i] == siteData.id)
					{
						checkBoxActiveArray[idx].setSelected(true);
						break;
					}
				}
			}

			checkBoxActiveArray[idx].addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// selection is evaluated when OK is pressed
				}
			});

			itemListPanel.add(checkBoxActiveArray[idx]);
		}
	}


	private RalvinixCheckBox getCheckNoSiteSelection()
	{
		if (checkBoxNoSiteSelection == null)
		{
			checkBoxNoSiteSelection = new RalvinixCheckBox();

			checkBoxNoSiteSelection.setSize(new Dimension(150, 20));
			checkBoxNoSiteSelection.setLocation(new Point(40, 320));

			checkBoxNoSiteSelection.setText(UtilLocale.getString("TXT_ALL_SITES"));
			checkBoxNoSiteSelection.setToolTipText(UtilLocale.getString("TXT_APPLY_ENTRY_TO_ALL_SITES"));
			checkBoxNoSiteSelection.setSelected(false);

			if (strSitesInput.length() > 0)
			{
				if (strSitesInput.equals("All"))
				{
					// Set before the listener below is attached, so no item event runs here; the
					// site boxes are already disabled by buildSitesCheckBoxList for "All".
					checkBoxNoSiteSelection.setSelected(true);;
				}
			}

			checkBoxNoSiteSelection.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// Checking clears and disables every site box; unchecking only enables them
					// again and leaves them clear, so earlier picks are lost.
					boolean isSelected = checkBoxNoSiteSelection.isSelected();
					int lengthCheckBoxArray = checkBoxActiveArray.length;

					for (int idx = 0; idx < lengthCheckBoxArray; idx++)
					{
						if (isSelected)
						{
							checkBoxActiveArray[idx].setEnabled(false);
							checkBoxActiveArray[idx].setSelected(false);
						}
						else
						{
							checkBoxActiveArray[idx].setEnabled(true);
						}
					}
				}
			});
		}
		return checkBoxNoSiteSelection;
	}


	private RalvinixButton getButtonOK()
	{
		if (buttonOK == null)
		{
			buttonOK = new RalvinixButton();
			buttonOK.setBounds(new Rectangle(43, 365, 76, 26));
			buttonOK.setText(UtilLocale.getString("TXT_OK"));

			buttonOK.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					setTextFieldSites();
					setVisible(false);
				}
			});
		}
		return buttonOK;
	}


	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(162, 365, 76, 26));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));

			buttonCancel.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Hides without touching the text field or the change handler, so the field
					// keeps its text.
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}


	private void setTextFieldSites()
	{
		String strSiteSelection = "";
		int lengthCheckBoxArray = checkBoxActiveArray.length;

		// The all-sites box overrides any site box. Otherwise ids are joined in table order: ids
		// 3, 5, 9 with 3 and 9 checked give "3,9", and none checked gives an empty string.
		if (checkBoxNoSiteSelection.isSelected())
		{
			strSiteSelection = "All";
		}
		else
		{

			for (int idx = 0; idx < lengthCheckBoxArray; idx++)
			{
				if (checkBoxActiveArray[idx].isSelected())
				{
					if (strSiteSelection.length() > 0)
					{
						strSiteSelection = strSiteSelection + ",";
					}

					strSiteSelection = strSiteSelection + siteIdArray[idx];
				}
			}
		}

		textFieldSites.setText(strSiteSelection);
		// Compared as text, so input "9,3" confirmed unchanged comes back as "3,9" and still
		// counts as a change.
		if(!strSiteSelection.equals(strSitesInput))
		{
			utilChangeHandlerDetailPanel.activate();
		}

	}

}
