/*
 * Shows a modal about dialog that compares the version data of the local library ("OMP") with that
 * of the connected "OMM" system. The top panel shows three read-only version fields, plus an icon
 * that signals whether the two protocol versions match. Below it, a table lists one row per
 * message, with both versions and a status icon. initialize builds the whole component tree
 * through lazy getters. createRecords then turns each VersionHandler record into an ElementsRecord
 * in elementsDb, the database the table was bound to while the tree was built. The OK button only
 * hides the dialog.
 */
package com.ralvinix.oamp.gui;

import com.ralvinix.oamp.guiutil.GuiUtilIcon;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.GenericDataRecord;
import com.ralvinix.omilib.GenericDatabase;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.VersionHandler;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixDialog;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class GuiVersionInfoDlg extends RalvinixDialog
{
	//----------
	private static final long serialVersionUID = 1L;

	//----- Private instance fields -----=
	OmiManagement omiManagement = null;
	/**
	 * Source of the per-message version records that createRecords reads; the dialog only reads
	 * it.
	 */
	VersionHandler versionHandler = null;

	private RalvinixPanel panelContent = null;
	private RalvinixPanel panelVersions = null;
	private RalvinixPanel panelMessages = null;
	private RalvinixPanel panelAbout = null;
	private RalvinixPanel panelButtonBar = null;
	private RalvinixButton buttonOK = null;

	private RalvinixScrollPane scrollPaneElements = null;

	private RalvinixLabel labelProtocolOMP = null;
	private RalvinixTextField textFieldProtocolOMP = null;
	private RalvinixLabel labelProtocolOMM = null;
	private RalvinixTextField textFieldProtocolOMM = null;
	private RalvinixLabel labelSpecification = null;
	private RalvinixTextField textFieldSpecification = null;
	private ConfiguratorTable tableElements = null;
	/**
	 * Created when the field is initialised, before the constructor body runs, so getTableElements
	 * can bind the table to it before createRecords adds any rows.
	 */
	private ElementsDatabase elementsDb = new ElementsDatabase();
	private RalvinixLabel labelProtocolStatus = null;

	// Define code table for status icon
	private enum StatusTypeEnum
	{
		/**
		 * Each record's status field holds one of these constants, chosen by createRecords; their
		 * order follows the order named by the icon array set on the status column.
		 */
		STATUS_DONT_CARE,
		STATUS_OK,
		STATUS_WARNING,
		STATUS_ERROR
	}

	//----- Constructor -----

	public GuiVersionInfoDlg(GuiMain parent, OmiManagement omiManagement, VersionHandler versionHandler)
	{
		super(parent);
		this.omiManagement = omiManagement;
		this.versionHandler = versionHandler;
		initialize();
	}

	//----- Private methods -----

	/**
	 * This method initializes this
	 *  
	 */
	private void initialize()
	{
		// The height leaves room below the 130 + 350 pixel panels and their two 10 pixel gaps (500
		// in all) for the button bar.
		this.setSize(400, 600);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// With application modality, a call to setVisible(true) blocks the caller until the OK
		// button hides the dialog.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setTitle(UtilLocale.getString("TXT_ABOUT") + " AXI");
		this.setContentPane(getPanelContent());
		// Runs after the table exists, so rows are added to the database that the table is already
		// bound to.
		createRecords();
	}

	//---- 
	private RalvinixPanel getPanelContent()
	{
		if (panelContent == null)
		{
			panelContent = new RalvinixPanel();
			// Enter triggers OK. getButtonOK creates the button here, and getPanelButtonBar later
			// adds that same instance to the panel.
			getRootPane().setDefaultButton(getButtonOK());
			panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));
			panelContent.add(getPanelAbout());
			panelContent.add(getPanelButtonBar());
		}

		return panelContent;
	}

	private RalvinixPanel getPanelAbout()
	{
		if (panelAbout == null)
		{
			panelAbout = new RalvinixPanel();
			panelAbout.setLayout(new BoxLayout(panelAbout, BoxLayout.Y_AXIS));
			panelAbout.add(Box.createRigidArea(new Dimension(0,10)));
			panelAbout.add(getPanelVersions());
			panelAbout.add(Box.createRigidArea(new Dimension(0,10)));
			panelAbout.add(getPanelMessages());
		}

		return panelAbout;
	}

	private RalvinixPanel getPanelVersions()
	{
		if (panelVersions == null)
		{
			panelVersions = new RalvinixPanel();
			panelVersions.setPreferredSize(new Dimension(380,130));
			panelVersions.setMaximumSize(new Dimension(380,130));
			// With no layout manager, every child needs explicit bounds: labels start at x=30,
			// fields at x=200 and the status icon at x=270, on rows at y=30, 60 and 90.
			panelVersions.setLayout(null);
			TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_VERSION_INFO"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelVersions.setBorder(BorderFactory.createTitledBorder(border));

			// Add fields and labels
			this.labelProtocolOMP = new RalvinixLabel();
			this.labelProtocolOMP.setBounds(30, 30, 150, 16);
			this.labelProtocolOMP.setText(UtilLocale.getString("TXT_OMP_PROTOCOL_VERSION"));
			this.labelProtocolOMM = new RalvinixLabel();
			this.labelProtocolOMM.setBounds(30, 60, 150, 16);
			this.labelProtocolOMM.setText(UtilLocale.getString("TXT_OMM_PROTOCOL_VERSION"));
			this.labelSpecification = new RalvinixLabel();
			this.labelSpecification.setBounds(30, 90, 150, 16);
			this.labelSpecification.setText(UtilLocale.getString("TXT_SPECIFICATION_VERSION"));

			// Add components to panel
			panelVersions.add(labelProtocolOMP, null);
			panelVersions.add(getTextFieldProtocolOMP(), null);
			panelVersions.add(getLabelProtocolStatus(), null);
			panelVersions.add(labelProtocolOMM, null);
			panelVersions.add(getTextFieldProtocolOMM(), null);
			panelVersions.add(labelSpecification, null);
			panelVersions.add(getTextFieldSpecification(), null);
		}

		return panelVersions;
	}

	private RalvinixTextField getTextFieldProtocolOMP()
	{
		if (this.textFieldProtocolOMP == null)
		{
			this.textFieldProtocolOMP = new RalvinixTextField();
			this.textFieldProtocolOMP.setBounds(200, 30, 50, 20); // x, y, dx, dy
			this.textFieldProtocolOMP.setEditable(false);
			this.textFieldProtocolOMP.setText(omiManagement.getOmilibProtocolVersion());
		}

		return this.textFieldProtocolOMP;
	}

	private RalvinixLabel getLabelProtocolStatus()
	{
		if (this.labelProtocolStatus == null)
		{
			this.labelProtocolStatus = new RalvinixLabel();
			this.labelProtocolStatus.setBounds(270, 30, 16, 16); // x, y, dx, dy

			// Only the two protocol versions are compared, as exact strings: "1.2" against "1.2"
			// shows the OK icon, while any difference, even "1.2" against "1.20", shows the
			// warning icon. The specification version takes no part.
			if (omiManagement.getOmmProtocolVersion().equals(omiManagement.getOmilibProtocolVersion()))
			{
				this.labelProtocolStatus.setIcon(GuiUtilIcon.getIconOK(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeMedium));
			}
			else
			{
				this.labelProtocolStatus.setIcon(GuiUtilIcon.getIconWarning(GuiUtilIcon.GuiUtilIconSizeEnum.IconSizeMedium));
			}
		}

		return this.labelProtocolStatus;
	}

	private RalvinixTextField getTextFieldProtocolOMM()
	{
		if (this.textFieldProtocolOMM == null)
		{
			this.textFieldProtocolOMM = new RalvinixTextField();
			this.textFieldProtocolOMM.setBounds(200, 60, 50, 20); // x, y, dx, dy
			this.textFieldProtocolOMM.setEditable(false);
			this.textFieldProtocolOMM.setText(omiManagement.getOmmProtocolVersion());
		}

		return this.textFieldProtocolOMM;
	}

	private RalvinixTextField getTextFieldSpecification()
	{
		if (this.textFieldSpecification == null)
		{
			this.textFieldSpecification = new RalvinixTextField();
			this.textFieldSpecification.setBounds(200, 90, 50, 20); // x, y, dx, dy
			this.textFieldSpecification.setEditable(false);
			this.textFieldSpecification.setText(omiManagement.getOmmAxiSpecVersion());
		}

		return this.textFieldSpecification;
	}

	private RalvinixPanel getPanelMessages()
	{
		if (panelMessages == null)
		{
			panelMessages = new RalvinixPanel();
			panelMessages.setPreferredSize(new Dimension(380,350));
			panelMessages.setMaximumSize(new Dimension(380,350));
			panelMessages.setLayout(new BorderLayout());
			TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderTitled), UtilLocale.getString("TXT_MESSAGES"));
			border.setTitleFont(RalvinixCommon.RalvinixFontTitledBorder);
			panelMessages.setBorder(BorderFactory.createTitledBorder(border));
			panelMessages.add(getScrollPaneElements(), BorderLayout.CENTER);
		}

		return panelMessages;
	}
	
	private RalvinixScrollPane getScrollPaneElements()
	{
		if (this.scrollPaneElements == null)
		{
			this.scrollPaneElements = new RalvinixScrollPane(getTableElements());
		}

		return this.scrollPaneElements;
	}

	private ConfiguratorTable getTableElements()
	{
		if(this.tableElements == null)
		{
			this.tableElements = new ConfiguratorTable(elementsDb);
			this.tableElements.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Sets which fields become columns, and in what order. IDX_ID is left out, so the
			// record id is stored but never shown.
			int[] columnArr = {
					ElementsRecord.IDX_MESSAGE,
					ElementsRecord.IDX_OMP,
					ElementsRecord.IDX_OMM,
					ElementsRecord.IDX_STATUS,
			};
			this.tableElements.setColumnArr(columnArr, columnArr.length);

			// Define icons used for status column
			this.tableElements.setIconArray(ElementsRecord.IDX_STATUS, GuiUtilIcon.getIconInactiveOKWarningError());
			
			// First visible column shows the message
			this.tableElements.getColumnModel().getColumn(0).setPreferredWidth(300);
		}
	
		return this.tableElements;
	}

	private void createRecords()
	{
		VersionHandler.VersionDatabase db = this.versionHandler.getDb();
		
		// Row order in the table follows the index order of the version database, and the index is
		// stored as the record id.
		for (int index = 0; index < db.getRecordNumber(); ++index)
		{
			VersionHandler.VersionElement record = db.getRecord(index);
			ElementsRecord elementsRecord = new ElementsRecord();
			elementsRecord.setField(ElementsRecord.IDX_ID, index);
			// Set status field. Needs some additional logic...
			switch (record.compare())
			{
				case MajorDiffOmilibNewer:
				case MajorDiffOmmNewer:
					elementsRecord.setField(ElementsRecord.IDX_STATUS, StatusTypeEnum.STATUS_ERROR);
					break;
					
				case NotSupportedOmilibDontCare:
					elementsRecord.setField(ElementsRecord.IDX_STATUS, StatusTypeEnum.STATUS_DONT_CARE);
					break;
					
				case NotSupportedOmilibUnknown:
				case NotSupportedOmm:
				case MinorDiffOmilibNewer:
				case MinorDiffOmmNewer:
				case BugfixDiffOmilibNewer:
				case BugfixDiffOmmNewer:
					elementsRecord.setField(ElementsRecord.IDX_STATUS, StatusTypeEnum.STATUS_WARNING);
					break;
					
				default:
					elementsRecord.setField(ElementsRecord.IDX_STATUS, StatusTypeEnum.STATUS_OK);
					break;
			}
			elementsRecord.setField(ElementsRecord.IDX_MESSAGE, record.getName());
			
			String versionOmilibString = record.getVersionOmilibString();
			// Both sentinel strings are displayed as "-" in the OMP column. The OMM column takes
			// the string as it is.
			if (versionOmilibString.equals("-1.-1.-1") || versionOmilibString.equals("0.0.0"))
			{
				elementsRecord.setField(ElementsRecord.IDX_OMP, "-");  // Use "-" for non-existing version
			}
			else
			{
				elementsRecord.setField(ElementsRecord.IDX_OMP, versionOmilibString);
			}
			elementsRecord.setField(ElementsRecord.IDX_OMM, record.getVersionOmmString());
			
			this.elementsDb.createRecord(elementsRecord);
		}
	}

	private RalvinixPanel getPanelButtonBar()
	{
		if (this.panelButtonBar == null)
		{
			this.panelButtonBar = new RalvinixPanel();
			this.panelButtonBar.setLayout(null);  // Absolute positioning of the button
			// A zero preferred size makes the vertical BoxLayout give this panel the height left
			// under panelAbout. The button's absolute bounds (y=25) place it inside that space.
			this.panelButtonBar.setPreferredSize(new Dimension(0,0));
			this.panelButtonBar.add(getButtonOK(), null);
		}

		return this.panelButtonBar;
	}

	private RalvinixButton getButtonOK()
	{
		if (this.buttonOK == null)
		{
			this.buttonOK = new RalvinixButton();
			this.buttonOK.setBounds(160, 25, 90, 25); // x, y, dx, dy
			this.buttonOK.setText(UtilLocale.getString("TXT_OK"));
			this.buttonOK.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event) 
				{
					// Only hides the dialog and does not dispose it, so the modal setVisible(true)
					// call returns to the caller.
					setVisible(false);
				}
			});
		}

		return this.buttonOK;
	}

	//----- Inner class -----
	// Define database for all the data shown in dialog.
	class ElementsDatabase extends GenericDatabase
	{
		//----- Constructor -----
		public ElementsDatabase()
		{
			// Names become the column headers. IDX_ID gets no name because it is not a displayed
			// column.
			setFieldName(ElementsRecord.IDX_MESSAGE,UtilLocale.getString("TXT_MESSAGE"));
			setFieldName(ElementsRecord.IDX_OMP,"OMP");
			setFieldName(ElementsRecord.IDX_OMM,"OMM");
			setFieldName(ElementsRecord.IDX_STATUS,UtilLocale.getString("TXT_STATUS"));
		}
	}

	//----- Inner class -----
	// Define record of database - version data of one message. 
	public class ElementsRecord extends GenericDataRecord
	{
		//----- Public instance fields -----
		// Provide enums to access fields
		public static final int IDX_ID = 0;
		/**
		 * These indices are used both as field keys in setField and as column selectors in
		 * getTableElements, so the two must stay in step.
		 */
		public static final int IDX_MESSAGE = 1;
		public static final int IDX_OMP = 2;
		public static final int IDX_OMM = 3;
		public static final int IDX_STATUS = 4;

		//----- Constructor -----
		// Default constructor is used in case of new records.
		public ElementsRecord()
		{
			// Nothing to do
		}

		// Constructor used in case of existing records.
		public ElementsRecord(int id)
		{
			super(id);
		}
	}
}

/* EOF */
