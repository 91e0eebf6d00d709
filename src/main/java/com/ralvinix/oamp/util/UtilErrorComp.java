/*
 * Registry that ties an error key to the label and input field shown for it, and optionally to the
 * index of the tab holding them. Error reporting can then name the field by its label text, find
 * the field itself and switch to its tab.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.style.RalvinixLabel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class UtilErrorComp {

    private Map<String, JComponent> mapLabelText = null;
    private Map<String, JComponent> mapField = null;
    
    /**
     * Created only on the first putWithTab call, so it stays null for forms without tabs; getTab
     * checks for that.
     */
    private Map<String, Integer> mapTab = null;

    public UtilErrorComp () {

        mapLabelText = new HashMap<String, JComponent>();
        mapField = new HashMap<String, JComponent>();
    }

    /**
     * A key put twice keeps only the latest label and field. put leaves in place any tab stored
     * earlier for the same key by putWithTab.
     */
    public void put(String mapKey, JComponent labelText, JComponent field) {
        
        mapLabelText.put(mapKey, labelText);
        mapField.put(mapKey, field);
    }
    
    public void putWithTab(String mapKey, JComponent labelText, JComponent field, int newTab) {

        mapLabelText.put(mapKey, labelText);
        mapField.put(mapKey, field);
        
        if (mapTab == null) {
            
            mapTab = new HashMap<String, Integer>();
        }

        mapTab.put(mapKey, newTab);
    }
    
    /**
     * Falls back to the key itself when no label is registered. A registered label must be an
     * RalvinixLabel, or the cast fails. Example: "<html>Name</html>" becomes "Name".
     */
    public String getLabelText(String mapKey) {
        
        JComponent labelText = mapLabelText.get(mapKey);
        
        if (labelText == null) {
            
            return mapKey;
        }
        else {
            
            String strLabelText = ((RalvinixLabel)labelText).getText();
            strLabelText = strLabelText.replace("<html>", "");
            strLabelText = strLabelText.replace("</html>", "");
            
            return strLabelText;
        }
    }
    
    public JComponent getField(String mapKey) {
        
        return mapField.get(mapKey);
    }

    /**
     * Returns -1 when no tab was ever registered or when this key has none, for example a key
     * added only with put.
     */
    public int getTab(String mapKey) {
        
    	if (mapTab == null) {
            
            return -1;
        }
        else {
            
            Integer tab = mapTab.get(mapKey);
            return tab == null ? -1 : tab;
        }
    }
}
