/*
 * Shows three read-only counters for one statistic of one RFP, with a header label, a single tab
 * and a button bar. The constructor builds every component at once through lazy getters, so the
 * other methods can use the arrays and panes right away. Which statistic is shown, and which
 * element id the counters and the clear button use, is not stored here. It is read at call time
 * from the static selection in RfpStatisticConfigPanel, so the header, setData and the clear
 * button follow whichever row the config table last reported.
 */
package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.oamp.util.UtilParams;
import com.ralvinix.style.RalvinixButton;
import com.ralvinix.style.RalvinixCommon;
import com.ralvinix.style.RalvinixHeaderBar;
import com.ralvinix.style.RalvinixLabel;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixTabbedPane;
import com.ralvinix.style.RalvinixTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public class RfpStatisticDetailPanel extends RalvinixPanel {
    
    private static final long serialVersionUID = 1L;
    
    // parent
    private RfpStatisticPanel rfpStatisticPanel = null;

    // header bar
    private RalvinixHeaderBar headerBarRfp = null;
    private RalvinixLabel labelRfp = null;

    // main panel
    private RalvinixPanel panelMain = null;
    // tab detail
    private RalvinixPanel tabDetail = null;
    // panel button bar
    private RalvinixPanel panelButtonBar = null;
    
    private RalvinixButton buttonResetSingle = null;
    private RalvinixButton buttonCancel = null;     
    
    /**
     * Slot i is the field for the counter labelled by getLabel(i): 0 total, 1 current week, 2 last
     * week. The slots stay null until getTabDetail fills them during construction.
     */
    private RalvinixTextField[] textFieldCounter = {null, null, null};
    private RalvinixLabel[] labelCounter = {null, null, null};
    private RalvinixTabbedPane tabbedPaneDetail = null;

    /**
     * initialize runs before the constructor returns, so setData and clearData never meet a null
     * text field afterwards.
     */
    public RfpStatisticDetailPanel(RfpStatisticPanel rfpStatisticPanel) {
        super();
        this.rfpStatisticPanel = rfpStatisticPanel;
        initialize();
    }
    
    /**
     * Set the header for this statistic detail panel window
     * @param rfpId current rfp-id    
     */
    public void setStatDetailDataHeader(int rfpId) {
    					
		if (labelRfp != null) {
			// %03X prints the id in upper-case hex with at least three digits, padded with zeros:
			// rfpId 26 gives "#01A". 4096 gives "#1000", because the width is a minimum and not a
			// limit.
			String labelRfpTxt = String.format("%s #%03X", UtilLocale.getString("TXT_RADIO_FIXED_PART"), rfpId);
			labelRfp.setText(labelRfpTxt);
		}
		
		// After construction the tabbed pane always holds one tab, so this guard passes. The title
		// at index 0 is that single detail tab.
		if (tabbedPaneDetail != null && 
		    tabbedPaneDetail.getTabCount() > 0 && 
		    textFieldCounter != null) {
				
            String header = String.format("%s - %s", RfpStatisticConfigPanel.getCurrentRfpStatGroup(), RfpStatisticConfigPanel.getCurrentRfpStatName());
			tabbedPaneDetail.setTitleAt(0, header);
				
			// Blanks the counters of the previous RFP, so old values are not shown under the new
			// header before setData is called.
			for (int i = 0; i <= 2; i++) {
			    textFieldCounter[i].setText("");
			}
		}
				
    }
    
    /**
     * Method to show the data
     */
    public void setData(RfpStatisticRecord rfpStatisticRecord) {
    	
    	// Returns -1 when no config row has been selected, and that value is passed unchanged to
    	// getStatValues.
    	int rfpElemId = RfpStatisticConfigPanel.getCurrentRfpElemId();
    	
    	// The first argument selects the counter and matches the field index, so each value lands
    	// beside its label.
    	textFieldCounter[0].setText(rfpStatisticRecord.getStatValues(0, rfpElemId));
    	textFieldCounter[1].setText(rfpStatisticRecord.getStatValues(1, rfpElemId));
    	textFieldCounter[2].setText(rfpStatisticRecord.getStatValues(2, rfpElemId));
    }
    
    /**
     * Method to clear the data
     */
    public void clearData() {    	
    	textFieldCounter[0].setText("");
		textFieldCounter[1].setText("");
		textFieldCounter[2].setText("");
    }

    /**
     * Method that initialise each element
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createLineBorder(RalvinixCommon.RalvinixColorBorderDetailPanel));
        // Header bar goes to NORTH and the main panel takes the remaining CENTER area.
        this.setPreferredSize(UtilParams.RfpStatisticDetailPanel.dimensionPanel);

        this.add(getHeaderBarRfp(), BorderLayout.NORTH);
        this.add(getPanelMain(), BorderLayout.CENTER);        
    }
    
    /**
     * Method returns RalvinixHeaderBar
     * 
     * @return headerBarRfp RalvinixHeaderBar
     */
    private RalvinixHeaderBar getHeaderBarRfp() {
        if (headerBarRfp == null) {
            // RFP
        	labelRfp = new RalvinixLabel();
            labelRfp.setText("");
            labelRfp.setFont(RalvinixCommon.RalvinixFontHeader);
            // Headerbar
            headerBarRfp = new RalvinixHeaderBar();
            headerBarRfp.setPreferredSize(UtilParams.DetailPanel.dimensionHeaderBar);
            headerBarRfp.add(labelRfp);
        }

        return headerBarRfp;
    }
    
    /**
     * Method returns an RalvinixPanel
     * 
     * @return RalvinixPanel panelMain
     */
    private RalvinixPanel getPanelMain() {
        if (panelMain == null) {
            panelMain = new RalvinixPanel();
            // The vertical BoxLayout stacks the tabbed pane above the button bar. Both children
            // set left alignment and a maximum size equal to their preferred size, so the box does
            // not stretch them.
            panelMain.setLayout(new BoxLayout(panelMain, BoxLayout.Y_AXIS));
            panelMain.add(getTabbedPaneDetail(), null);
            panelMain.add(getPanelButtonBar(), null);
        }
            
        return panelMain;
    }
    
    /**
     * Method returns RalvinixTabbedPane
     * 
     * @return tabbedPaneDetail RalvinixTabbedPane
     */
    private RalvinixTabbedPane getTabbedPaneDetail() {
        if (tabbedPaneDetail == null) {
        	tabbedPaneDetail = new RalvinixTabbedPane();
        	tabbedPaneDetail.setPreferredSize(UtilParams.RfpStatisticDetailPanel.dimensionTabbedPane);
        	tabbedPaneDetail.setMaximumSize(UtilParams.RfpStatisticDetailPanel.dimensionTabbedPane);
        	tabbedPaneDetail.setAlignmentX(Component.LEFT_ALIGNMENT);           		
			
            //tab detail
			tabbedPaneDetail.addTab("", null, getTabDetail(), null);
        }
        
        return tabbedPaneDetail;
    }
    
    /**
     * Method returns tab detail
     * 
     * @return JPanel
     */
    private RalvinixPanel getTabDetail() {
		
        if (tabDetail == null) {        
        	tabDetail = new RalvinixPanel();
        	// With a null layout nothing is placed automatically, so each label and field relies
        	// on the explicit bounds set in getLabel and getTextField.
        	tabDetail.setLayout(null);

        	// The bound comes from textFieldCounter but also indexes labelCounter and the three
        	// label titles. All three must keep the same length, or getLabel fails with an index
        	// error.
        	for (int i = 0; i < textFieldCounter.length; i++) {
        		tabDetail.add(getLabel(i));
        		tabDetail.add(getTextField(i));
        	}        	       	
        }
                     
        return tabDetail;
    }

    /**
     * Method returns panelButtonBar
     * 
     * @return JPanel
     */
    private RalvinixPanel getPanelButtonBar() {
        if (panelButtonBar == null) {
            panelButtonBar = new RalvinixPanel();
            panelButtonBar.setLayout(null);
            panelButtonBar.setPreferredSize(UtilParams.RfpStatisticDetailPanel.dimensionButtonBar);
            panelButtonBar.setMaximumSize(UtilParams.RfpStatisticDetailPanel.dimensionButtonBar);
            panelButtonBar.setAlignmentX(Component.LEFT_ALIGNMENT);
            panelButtonBar.add(getButtonResetSingleCounter(), null);
            panelButtonBar.add(getButtonCancel(), null);            
        }
        
        return panelButtonBar;
    }
    
    /**
     * Method returns label for statistic detail
     * 
     * @param index the counter index
     * @return the label
     */
    private RalvinixLabel getLabel(int index) {
    	
    	if (labelCounter[index] == null) {    		
        	int x = 50;
        	// Rows are 30 pixels apart from y = 20: index 0 at 20, 1 at 50, 2 at 80. The text
        	// field uses the same formula, so each label and its field share a row.
        	int y = 20 + (index * 30);
        	
    		// All three titles are looked up on each call, but only the entry at index is used.
    		String[] labelTitle = {UtilLocale.getString("TXT_TOTAL"), 
    								UtilLocale.getString("TXT_CURRENT_WEEK"), 
    								UtilLocale.getString("TXT_LAST_WEEK")};
    		
    		labelCounter[index] = new RalvinixLabel();
    		labelCounter[index].setBounds(new Rectangle(x, y, 111, 16));
    		labelCounter[index].setText(labelTitle[index]);
        	
    	}   	    	
    	return labelCounter[index];
    }
    
    /**
     * Method returns textfield for statistic detail
     * 
     * @return JTextField
     */
    private RalvinixTextField getTextField(int index) {
		
    	if (textFieldCounter[index] == null) {
        	int x = 200;
        	int y = 20 + (index * 30);
    		
    		textFieldCounter[index] = new RalvinixTextField();    		
    		textFieldCounter[index].setLocation(new Point(x, y));
    		textFieldCounter[index].setSize(new Dimension(50, 18));
    		// Display only; the values change only through setData and clearData.
    		textFieldCounter[index].setEditable(false);
    	}
    	
    	return textFieldCounter[index];
    }
    
    /**
     * Method returns buttonResetSingle
     * 
     * @return JButton
     */
    private RalvinixButton getButtonResetSingleCounter() {
        if (buttonResetSingle == null) {
            buttonResetSingle = new RalvinixButton();

            // The bar has a null layout, so this button spans x 70 to 160 and leaves a gap before
            // the cancel button at x 200.
            buttonResetSingle.setBounds(70, 15, 90, 25);

            buttonResetSingle.setText(UtilLocale.getString("TXT_CLEAR"));
            buttonResetSingle.setToolTipText(UtilLocale.getString("TXT_CLEAR_SELECTED_COUNTER"));
            
            buttonResetSingle.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// The element id is read when the button is clicked, not when it is built, so
                	// it follows the current table selection.
                	rfpStatisticPanel.resetSingleCounterOnCurrentRfp(RfpStatisticConfigPanel.getCurrentRfpElemId());
                }
            });
        }
            
        return buttonResetSingle;
    }    
       
	/**
	 * Button Cancel
	 * @return the cancel button
	 */
	private RalvinixButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new RalvinixButton();
			buttonCancel.setBounds(200, 15, 90, 25);
			buttonCancel.setText(UtilLocale.getString("TXT_CANCEL"));	
	        buttonCancel.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {

                	// remove detail panel
	            	rfpStatisticPanel.removeRfpStatisticDetailPanel();
	            }
	        }); 
	        		
		}
		return buttonCancel;
	}    

}
