package com.ralvinix.omilibgui;

import com.ralvinix.style.RalvinixButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** This JPanel allows to define the columns of the database which shall be displayed in the associated table.
  * Therefore this class consists of a number of check boxes (one for each field of the database) and a button for applying
  * the settings to the referenced table object.
  * <p>
  * Each check box can be checked or unchecked where only the checked boxes field are displayed within the table.
  * After changing the column selection the button <b>Apply</b> needs to be clicked to apply changes to the table.
  * <p>
  * The initially checked boxes are the active columns of the ConfiguratorTable which is
  * passed to this class at construction time.
  *
*/


// Start of TableOptionsPanel Class Definition *********************************


public class TableOptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int MAX_CHECK_BOXES = 32;

	// Array of checkboxes for field selection
	private JCheckBox[] jCheckBoxArr = new JCheckBox[MAX_CHECK_BOXES];

	// Table to work on
	private ConfiguratorTable table;

	// String array for checkbox naming
	private String[] names = null;

	// number of checkbox elements for display
	private int numberOfCheckboxes = 0;

	// array of checked check boxes
	private int[] selectArr= null;

	// number of selected columns
	private int numberOfSelectedColumns=0;

	// table apply button
	private RalvinixButton jButtonApply = null;



	// public constructor and initialization method

	public TableOptionsPanel(ConfiguratorTable table) {

		this.table=table;

		names = table.getColumnNamesArr();
		numberOfCheckboxes = names.length;

		numberOfSelectedColumns = this.table.getActiveColumnNumber();

		// get a list of the selected columns from the local table object

		selectArr = this.table.getColumnArr();

		initialize();

		}

	// local setup methods

	  private void initialize() {

		this.setSize(259, 151);
		this.setLayout(null);
		this.setBorder(BorderFactory.createTitledBorder(null, "Columns", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		this.setBackground(new Color(213, 225, 230));
		this.add(getJButtonApply(), null);
		for (int i=0;i<numberOfCheckboxes;i++)
		 this.add(getJNewCheckBox(i), null);
		
		// Only the first numberOfSelectedColumns entries of selectArr are active columns.
		for (int i=0;i < numberOfSelectedColumns;i++)
		{
		  jCheckBoxArr[selectArr[i]].setSelected(true);	
		}

	}


	  /**
	   * This method initializes any checkbox object
	   *
	   * @param anIndex
	   * @return javax.swing.JCheckBox
	   */

	  private JCheckBox getJNewCheckBox(int anIndex)
	  {

		if (jCheckBoxArr[anIndex] == null)
		{
			jCheckBoxArr[anIndex] = new JCheckBox();
			// Layout is absolute. Box i sits at y = 27 + i*20, so box 3 is at y 87.
			jCheckBoxArr[anIndex].setBounds(new Rectangle(18, 27+(anIndex)*20, 94, 21));
			jCheckBoxArr[anIndex].setBackground(new Color(213, 225, 230));
			jCheckBoxArr[anIndex].setText(names[anIndex]);
		}

		return jCheckBoxArr[anIndex];

	}


	  /**
	   * This method initializes jButtonApply
	   *
	   * @return RalvinixButton
	   */

	  private RalvinixButton getJButtonApply() {

		if (jButtonApply == null)
		{
			jButtonApply = new RalvinixButton();
			jButtonApply.setBounds(new Rectangle(173, 122, 68, 21));
			jButtonApply.setText("Apply");
			jButtonApply.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{

					int currentSelectedNbr = 0;

					// make room for every checked box
					if (selectArr.length < numberOfCheckboxes)
						selectArr = Arrays.copyOf(selectArr, numberOfCheckboxes);

					for (int i=0;i < numberOfCheckboxes;i++)
					{
						if (jCheckBoxArr[i].isSelected())
						{
							// Indexes are written in field order, so Apply always resets the
							// column order to field order. Slots past currentSelectedNbr keep old
							// values but lie beyond the active count.
							selectArr[currentSelectedNbr++]=i;
						}
					}

					table.setColumnArr(selectArr, currentSelectedNbr);

				}
			});
		}

	return jButtonApply;

	}


	/**
	* Sets the table to work on and updates the check boxes
	* @param table is the ConfiguratorTable object
	*/

	public void setTable(ConfiguratorTable table)
	{

	   this.table=table;

	   names = table.getColumnNamesArr();
	   numberOfSelectedColumns = this.table.getActiveColumnNumber();

	   // get a list of the selected columns from the local table object

	   selectArr = this.table.getColumnArr();

	 // Surplus boxes are removed when the new table has fewer fields. The remaining boxes are
	 // reused and only renamed.
	 if (names.length < numberOfCheckboxes)
	 {
	  for (int i=names.length;i<numberOfCheckboxes;i++)
	  {
		  this.remove(jCheckBoxArr[i]);
		  
		  // release pointer here
		  
		  jCheckBoxArr[i]= null;
		  
	  }
	 }

	 // change number
	 
	 numberOfCheckboxes = names.length;
	 
	 for (int i=0;i<numberOfCheckboxes;i++)
	 {
		 
		 if (jCheckBoxArr[i]== null)
			 this.add(getJNewCheckBox(i), null);
		 else
		    jCheckBoxArr[i].setText(names[i]);

		// Every box is cleared before the active columns are checked again, so no check from the
		// previous table remains.
		jCheckBoxArr[i].setSelected(false);
		 
	 }
	 
	 
	 for (int i=0;i < numberOfSelectedColumns;i++)
	  {
		  jCheckBoxArr[selectArr[i]].setSelected(true);	
	  }
		 
	}

	
	}

// End of TableOptionsPanel Class Definition **********************************
