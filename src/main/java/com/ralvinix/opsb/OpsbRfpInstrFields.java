/*
 * Builds the table of instruction elements for one RFP entry: one OpsbInstrElem per OpsbRfpField,
 * stored at that field's index. Each element is created with a name, a length and a further
 * number, then flagged as mandatory or common, and a few receive default values. The array size
 * comes from the caller and must exceed every OpsbRfpField index used here; any slot not assigned
 * here stays null. getInstrIdentifier reads an element's identifier back by the same index.
 */
package com.ralvinix.opsb;

public class OpsbRfpInstrFields {
	public OpsbInstrElem[] elem;

	public OpsbRfpInstrFields(int size) {
		elem = new OpsbInstrElem[size];
		// MAC is the one element built from a length and a number with no name string, and the one
		// made mandatory below.
		elem[OpsbRfpField.MAC.index] = new OpsbInstrElem(
				OpsbInstrElem.STR_MAC_ADDR_LEN, 1000);
		
		elem[OpsbRfpField.LOCATION.index] = new OpsbInstrElem("location",
				OpsbInstrElem.STR_LOCATION_LEN);
		
		elem[OpsbRfpField.ACTIVE.index] = new OpsbInstrElem("active",
				OpsbInstrElem.STR_BOOL_LEN,104);//'h'
		elem[OpsbRfpField.CLUSTER.index] = new OpsbInstrElem("cluster",
				OpsbInstrElem.STR_1BYTE_LEN,114);//'r'
		// Each flag is set only after its element exists, so every group's setter calls follow its
		// constructor calls; a setter on an unassigned slot would throw NullPointerException.
		elem[OpsbRfpField.MAC.index].setToMandatoryField(true);
		elem[OpsbRfpField.LOCATION.index].setToCommonField();
		elem[OpsbRfpField.ACTIVE.index].setToCommonField();
		elem[OpsbRfpField.CLUSTER.index].setToCommonField();
		// Only cluster, paging_area, wlan_profile and wlan_act get defaults here ("1", "0", "1"
		// and "0"); the other elements are left without one.
		elem[OpsbRfpField.CLUSTER.index].setDefaultValue("1");
    
		elem[OpsbRfpField.PAGING_AREA.index] = new OpsbInstrElem("paging_area",
				OpsbInstrElem.STR_PAGING_AREA_LEN,109);
		elem[OpsbRfpField.PAGING_AREA.index].setToCommonField();
		elem[OpsbRfpField.PAGING_AREA.index].setDefaultValue("0");
		
		elem[OpsbRfpField.SYNC_SOURCE.index] = new OpsbInstrElem("sync_source",
				OpsbInstrElem.STR_BOOL_LEN,104);
		elem[OpsbRfpField.REFL_ENV.index] = new OpsbInstrElem("refl_env",
				OpsbInstrElem.STR_BOOL_LEN,104);
		elem[OpsbRfpField.SYNC_SOURCE.index].setToCommonField();
		elem[OpsbRfpField.REFL_ENV.index].setToCommonField();
		
		// site passes literal numbers for both its length and its last argument instead of named
		// constants.
		elem[OpsbRfpField.SITE.index] = new OpsbInstrElem("site",106,115);
		elem[OpsbRfpField.SITE.index].setToCommonField();

		elem[OpsbRfpField.BUILDING.index] = new OpsbInstrElem("building",
													OpsbInstrElem.STR_HIERARCHY_LEN,101);//'e'
		elem[OpsbRfpField.FLOOR.index] = new OpsbInstrElem("floor",
													OpsbInstrElem.STR_HIERARCHY_LEN,101);//'e'
		elem[OpsbRfpField.ROOM.index] = new OpsbInstrElem("room",
													OpsbInstrElem.STR_HIERARCHY_LEN,101);//'e'
		elem[OpsbRfpField.BUILDING.index].setToCommonField();
		elem[OpsbRfpField.FLOOR.index].setToCommonField();
		elem[OpsbRfpField.ROOM.index].setToCommonField();
		
		elem[OpsbRfpField.PROFILE.index] = new OpsbInstrElem("wlan_profile",
				OpsbInstrElem.STR_2BYTE_LEN,110);//'n'
		elem[OpsbRfpField.ANTENNA.index] = new OpsbInstrElem("wlan_antenna",
				OpsbInstrElem.STR_1BYTE_LEN,111);//'o'
		elem[OpsbRfpField.CHANNEL_BG.index] = new OpsbInstrElem("wlan_channel_bg",
				OpsbInstrElem.STR_1BYTE_LEN,112);//'p'
		elem[OpsbRfpField.POWER.index] = new OpsbInstrElem("wlan_power",
				OpsbInstrElem.STR_1BYTE_LEN,113);//'q'
		elem[OpsbRfpField.WLAN_ACTIVE.index] = new OpsbInstrElem("wlan_act",
				OpsbInstrElem.STR_BOOL_LEN,104);//'h'
		
		elem[OpsbRfpField.PROFILE.index].setToCommonField();
		elem[OpsbRfpField.PROFILE.index].setDefaultValue("1");
		elem[OpsbRfpField.ANTENNA.index].setToCommonField();
		elem[OpsbRfpField.CHANNEL_BG.index].setToCommonField();
		elem[OpsbRfpField.POWER.index].setToCommonField();
		elem[OpsbRfpField.WLAN_ACTIVE.index].setToCommonField();
		elem[OpsbRfpField.WLAN_ACTIVE.index].setDefaultValue("0");
	}

    /**
     * There is no bounds or null check, so an index outside the array or one left unassigned
     * throws.
     */
    public String getInstrIdentifier(int index){
        return this.elem[index].instrGetIdentifier();
    }	
	
}
