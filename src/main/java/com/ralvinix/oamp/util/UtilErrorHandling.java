/*
 * Turns OMI error codes into localized messages, and visually marks input components that caused
 * an error while remembering their original look so it can be restored. markComponent stores a
 * component's original background or border in the shared map the first time it is marked.
 * clearComponent restores one component and clearComponents restores all of them, and both remove
 * the stored entries. isRalvinixCheckBox decides, in every one of these steps, whether the
 * background or the border is the property being swapped.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.style.RalvinixCommon;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map.Entry;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class UtilErrorHandling {
    
    /**
     * Shared by all callers. The value is a Color (the background) for check boxes and a Border
     * for every other component, and isRalvinixCheckBox decides which on both store and restore.
     */
    private static HashMap<JComponent, Object> errorCompMap = new HashMap<JComponent, Object>();

    /**
     * comment1 fills the first %s of the localized template, usually a parameter name, and
     * comment2 fills the second. Which comments a code uses depends on the case, and when a needed
     * comment is null a fixed text is used instead. Codes not listed fall to the default
     * unknown-error text.
     */
    public static String getErrorMessage(OmiMessage.errorCodes errorCode, String comment1, String comment2)
    {        
        String strErrorMessage;
        
        switch(errorCode)
        {
            case EInval: // Invalid parameter.
                if (comment1 != null) {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_PARAMETER_*_INVALID"), comment1);
                } else {
                    strErrorMessage = UtilLocale.getString("TXT_UNKNOWN_PARAMETER_INVALID");
                }
                break;
            case ETooLong: // Input value is too long.
                // With both comments, the result is two sentences joined by a space. For example,
                // comment1 "Name" and comment2 "20" give the too-long text for Name followed by
                // the only-20-characters text. With only comment1, just the first sentence is
                // used.
                if (comment1 != null && comment2 != null) {
                    
                    strErrorMessage = String.format(UtilLocale.getString("TXT_PARAMETER_*_TOO_LONG") + " ", comment1);
                    strErrorMessage += String.format(UtilLocale.getString("TXT_ONLY_*_CHARACTERS_ALLOWED"), comment2);
                    
                } else if (comment1 != null) {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_PARAMETER_*_TOO_LONG"), comment1);
                } else {
                    strErrorMessage = UtilLocale.getString("TXT_UNKNOWN_PARAMETER_TOO_LONG");
                }
                break;
            case ENoMem: // More records cannot be created.
                
                strErrorMessage = UtilLocale.getString("TXT_NO_MORE_RECORDS_CAN_BE_CREATED");
                break;
            case EAreaFull: // Paging area is full.
                
            	strErrorMessage = UtilLocale.getString("TXT_PAGING_AREA_COMPLETELY_CONFIGURED");
                break;
            case EPerm: // No sufficient permission.
                
                strErrorMessage = UtilLocale.getString("TXT_NO_SUFFICIENT_PERMISSION");
                break;
            case ENoEnt: // No record found for given key.
                
                strErrorMessage = UtilLocale.getString("TXT_NO_RECORD_FOUND_FOR_GIVEN_KEY");
                break;
            case EAuth: // Authentication invalid.
                
                strErrorMessage = UtilLocale.getString("TXT_AUTHENTICATION_INVALID");
                break;
            case EFailed: // General failure.
                
                strErrorMessage = UtilLocale.getString("TXT_FAILED");
                break;
            case EVersion: // Requested version not supported.
                // Both values are needed because the template has two placeholders. A call with
                // only one of them gets the generic unsupported-version text.
                if (comment1 != null && comment2 != null) {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_APPLICATION_*_INCOMPATIBLE_WITH_OMM_*"), comment1, comment2);
                } else {
                    strErrorMessage = UtilLocale.getString("TXT_REQUESTED_VERSION_NOT_SUPPORTED");
                }
                break;
            case EWouldBlock: // Request cannot be fulfilled, due to existing resource reservations.
                
                strErrorMessage = UtilLocale.getString("TXT_REQUEST_CANNOT_BE_FULFILLED_CURRENTLY");
                break;
            case EForbidden: // Operation not permitted.
                
                strErrorMessage = UtilLocale.getString("TXT_OPERATION_NOT_PERMITTED");
                break;
            case EExist: // Parameter already exists.
                if (comment1 != null) {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_PARAMETER_*_ALREADY_EXISTS"), comment1);
                } else {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_UNKNOWN_PARAMETER_ALREADY_EXISTS"));
                }
                break;
            case EMissing: // Missing parameter.
                if (comment1 != null) {
                    strErrorMessage = String.format(UtilLocale.getString("TXT_PARAMETER_*_MISSING"), comment1);
                } else {
                    strErrorMessage = UtilLocale.getString("TXT_UNKNOWN_PARAMETER_MISSING");
                }
                break;
            case ELicense: // Operation not permitted due to license restrictions.
                
                strErrorMessage = UtilLocale.getString("TXT_OPERATION_NOT_PERMITTED_DUE_TO_LICENSE_RESTRICTIONS");
                break;
            case EInProgress: // Another operation is in progress.
                
                strErrorMessage = UtilLocale.getString("TXT_ANOTHER_OPERATION_IN_PROGRESS");
                break;
            default:
                
                strErrorMessage = UtilLocale.getString("TXT_UNKNOWN_ERROR");
        }
        
        return strErrorMessage;
    }
    
    /**
     * Repeated marks keep the first saved value. Storing again would save the marker border or
     * color itself, and clearing would then not bring the original back.
     */
    public static void markComponent(final JComponent guiComponent)
    {    
        if (guiComponent == null) {
            return;
        }
        
        if (isRalvinixCheckBox(guiComponent)) {

        	if (!errorCompMap.containsKey(guiComponent)){
        		 
        		errorCompMap.put(guiComponent, guiComponent.getBackground());
        	}
        	
        	guiComponent.setBackground(RalvinixCommon.RalvinixColorMarkedComponent);
        }
        else {
        	
        	if (!errorCompMap.containsKey(guiComponent)){
        		 
        		errorCompMap.put(guiComponent, guiComponent.getBorder());
        	}
        	
        	guiComponent.setBorder(RalvinixCommon.RalvinixBorderMarkedComponent);
        }
        
        // Focus moves to the component just marked, so when several are marked in a row, the last
        // one ends up focused.
        guiComponent.requestFocus();
    }
    
    /**
     * Components that were never marked, or were already cleared, are left untouched.
     */
    public static void clearComponent(JComponent guiComponent)
    {
        if (guiComponent == null) {
            return;
        }
        
    	if (errorCompMap.containsKey(guiComponent)){
    		
            if (isRalvinixCheckBox(guiComponent)) {

            	guiComponent.setBackground((Color) errorCompMap.get(guiComponent));
            }
            else {

            	guiComponent.setBorder((Border) errorCompMap.get(guiComponent));
            }
            
            // Removed after restoring, so a later markComponent call saves the current, restored
            // look again.
            errorCompMap.remove(guiComponent);
    	}
    }
    
    public static void clearComponents()
    {
    	// Each entry is restored inside the loop, and the map is emptied only afterwards. Removing
    	// entries while iterating the entry set would break the iteration.
    	for (Entry<JComponent, Object> pairs : errorCompMap.entrySet()){
    		
    		JComponent guiComponent = pairs.getKey();
    		
            if (isRalvinixCheckBox(guiComponent)) {

            	guiComponent.setBackground((Color) pairs.getValue());
            }
            else {

            	guiComponent.setBorder((Border) pairs.getValue());
            }
    	}
    	
    	errorCompMap.clear();
    }
    
    /**
     * Compares the runtime class name as text. Class.toString yields "class " plus the fully
     * qualified name, and contains matches against that. A subclass with a different name is not
     * recognized and is treated as a border component.
     */
    private static boolean isRalvinixCheckBox(JComponent guiComponent)
    {
    	String className = guiComponent.getClass().toString();
    	
    	if (className.contains("com.ralvinix.style.RalvinixCheckBox") ||
    		className.contains("com.ralvinix.oamp.util.UtilRalvinixCheckBox") ||
    		className.contains("com.ralvinix.oamp.util.UtilRalvinixTristateCheckBox")) {
    		
    		return true;
    	}
    	else {
    		
    		return false;
    	}
    }
}
