/*
 * A modal dialog warns that RFPs dropped onto a paging area will not all fit, and records whether
 * the user agrees to a partial drop. Callers construct it, call setParams, show it, then read
 * getDrop once a button has hidden it. setParams works out the free slots in the paging area and
 * picks one of two layouts. With no free slot only OK is shown and the drop is refused; otherwise
 * OK and Cancel are shown and OK confirms moving as many RFPs as fit.
 */
package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.SwingConstants;

/**
 * Error message dialog to check if paging area is completely configured.
 */
public class RfpTreePagingAreaErrorDlg extends RalvinixDialog
{
	private static final long serialVersionUID = 1L;

	private RalvinixPanel panel = null;
	private RalvinixLabel labelInfo = null;
	private RalvinixLabel labelContinue = null;
	private RalvinixButton buttonOk = null;
	private RalvinixButton buttonCancel = null;

	private int pagingAreaSize;
	private int cntRfpDrop;
	private int cntRfpPA;
	/**
	 * Set by setText; the OK handler turns the click into a drop only when this is true.
	 */
	private boolean allowDrop = false;

	/**
	 * The answer returned by getDrop; cleared on every window activation and set only by OK when a
	 * drop is allowed.
	 */
	private boolean doDrop = false;

	/**
	 * constructor
	 */
	public RfpTreePagingAreaErrorDlg()
	{
		super();
		initialize();
	}

	/**
	 * set parameters and build message text
	 * 
	 * @param _cntRfpDrop
	 *            number of RFPs selected for drop
	 * @param _cntRfpPA
	 *            number of configured RFPs in paging area
	 * @param _pagingAreaSize
	 *            paging area size
	 */
	public void setParams(int _cntRfpDrop, int _cntRfpPA, int _pagingAreaSize)
	{
		this.cntRfpDrop = _cntRfpDrop;
		this.cntRfpPA = _cntRfpPA;
		this.pagingAreaSize = _pagingAreaSize;

		// setText writes straight to the label and button fields, which the constructor has
		// already created through getPanel.
		setText();
	}

	/**
	 * @return true, if user wants to drop
	 */
	public boolean getDrop()
	{
		return doDrop;
	}

	private void initialize()
	{
		// Application modality makes setVisible(true) block the caller until a button hides the
		// dialog, so getDrop can be read right after.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setSize(400, 180);
		setResizable(false);
		setLocationRelativeTo(null);
		setTitle(UtilLocale.getString("TXT_ERROR"));
		setContentPane(getPanel());
		this.addWindowListener(new WindowAction());

		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(getButtonOk());
	}

	private RalvinixPanel getPanel()
	{
		if (panel == null)
		{
			panel = new RalvinixPanel();
			// With no layout manager, each child is placed by the bounds its getter sets.
			panel.setLayout(null);
			panel.add(getLabelInfo());
			panel.add(getLabelContinue());
			panel.add(getButtonOk(), null);
			panel.add(getButtonCancel(), null);
		}
		return panel;
	}

	private RalvinixLabel getLabelInfo()
	{
		if (labelInfo == null)
		{
			labelInfo = new RalvinixLabel();
			labelInfo.setBounds(new Rectangle(20, 11, 350, 45));
			labelInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		return labelInfo;
	}

	private RalvinixLabel getLabelContinue()
	{
		if (labelContinue == null)
		{
			labelContinue = new RalvinixLabel();
			labelContinue.setBounds(new Rectangle(20, 59, 350, 29));
			labelContinue.setHorizontalTextPosition(SwingConstants.CENTER);
		}
		return labelContinue;
	}

	private RalvinixButton getButtonOk()
	{
		if (buttonOk == null)
		{
			buttonOk = new RalvinixButton();
			buttonOk.setBounds(new Rectangle(50, 110, 76, 26));
			buttonOk.setText(UtilLocale.getString("TXT_OK"));
			// Stays hidden until setText decides which buttons apply.
			buttonOk.setVisible(false);
			buttonOk.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// In the full-area case allowDrop is false, so OK only closes and getDrop
					// stays false.
					if (allowDrop)
					{
						doDrop = true;
					}
					setVisible(false);
				}
			});
		}
		return buttonOk;
	}

	private RalvinixButton getButtonCancel()
	{
		if (buttonCancel == null)
		{
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(new Rectangle(274, 110, 76, 26));
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));
			buttonCancel.setVisible(false);
			buttonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Closes without touching doDrop, so getDrop reports no drop.
					setVisible(false);
				}
			});

		}
		return buttonCancel;
	}

	private void setText()
	{
		String strInfo = null;
		String strContinue = null;
		// Free slots, for example size 10 with 7 configured gives 3, which takes the partial-drop
		// branch; size 10 with 10 configured gives 0 and the refusal branch.
		int spaces = pagingAreaSize - cntRfpPA;

		if (spaces == 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append(UtilLocale.getString("TXT_CANNOT_DROP_SELECTED_RFPS_INTO_PA"));
			sb.append(" ");
			sb.append(UtilLocale.getString("TXT_PAGING_AREA_COMPLETELY_CONFIGURED"));
			sb.append(" ");
			sb.append(String.format("(%s: %d)", UtilLocale.getString("TXT_PAGING_AREA_SIZE"), pagingAreaSize));
			sb.append("</html>");

			strInfo = String.format(sb.toString());
			strContinue = "";

			allowDrop = false;

			buttonOk.setVisible(true);
			buttonCancel.setVisible(false);
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			sb.append(UtilLocale.getString("TXT_CANNOT_DROP_ALL_SELECTED_RFPS_INTO_PA"));
			sb.append(" ");
			// The localized text is the format pattern, and the free-slot count fills its
			// placeholder.
			sb.append(String.format(UtilLocale.getString("TXT_ONLY_*_SPACES_LEFT"), spaces));
			sb.append(" ");
			sb.append(String.format("(%s: %d)", UtilLocale.getString("TXT_PAGING_AREA_SIZE"), pagingAreaSize));
			sb.append("</html>");

			strInfo = sb.toString();

			sb = new StringBuilder();
			sb.append("<html>");
			sb.append(String.format(UtilLocale.getString("TXT_CONTINUE_WITH_MOVING_*_RFPS_INTO_PA_?"), spaces));
			sb.append("</html>");

			strContinue = sb.toString();

			allowDrop = true;

			buttonOk.setVisible(true);
			buttonCancel.setVisible(true);
		}

		labelInfo.setText(strInfo);
		labelContinue.setText(strContinue);
	}

	class WindowAction extends java.awt.event.WindowAdapter
	{
		public void windowActivated(WindowEvent e)
		{
			// Clearing the answer each time the dialog becomes active stops an OK from an earlier
			// showing carrying over into the next one.
			doDrop = false;
		}
	}
}
