/*
 * Writes the fields of five record types as short comma-separated lines to the GUI spy channel
 * through UtilSpy.spyOut, tagged with the caller given as sender. Each method reads fields through
 * the record class's index constants and emits two or three lines; text values are wrapped in
 * single quotes and the rest are printed bare. The PIN, the SIP password and the ac field are
 * shown as "****" when set, so their values never reach spy output. No state is kept, so the
 * methods are independent and can be called in any order.
 */
package com.ralvinix.oamp.util;

import com.ralvinix.omilib.BluetoothBeaconHandler.BtBeaconRec;
import com.ralvinix.omilib.OmiMessage.DECTSubscriptionStateType;
import com.ralvinix.omilib.OmiMessage.PPRelTypeType;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.VideoDevHandler.VideoDevRec;
import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

/**
 * Print functions.<br>
 * - rfpDataRecordString
 *
 */
public class UtilPrint {

  /**
   * Spyout the rfp record.<br>
   * 
   * @param dataRecord Record to print
   * @param sender Sender class
   */
  public static void printRfpDataRecordString(RfpDataRecord dataRecord, Object sender) {
    // Each cast assumes the field at that index holds that type, and a mismatch throws
    // ClassCastException before anything is printed. A null field casts without error and later
    // prints as the text null.
    String name = (String) dataRecord.getField(RfpDataRecord.IDX_NAME);
    String ethAddr = (String) dataRecord.getField(RfpDataRecord.IDX_ETH_ADDR);
    Integer site = (Integer) dataRecord.getField(RfpDataRecord.IDX_SITE);
    String hierarchy1 = (String) dataRecord.getField(RfpDataRecord.IDX_HIERARCHY1);
    String hierarchy2 = (String) dataRecord.getField(RfpDataRecord.IDX_HIERARCHY2);
    String hierarchy3 = (String) dataRecord.getField(RfpDataRecord.IDX_HIERARCHY3);
    Boolean dectOn = (Boolean) dataRecord.getField(RfpDataRecord.IDX_DECT_ON);
    Integer cluster = (Integer) dataRecord.getField(RfpDataRecord.IDX_CLUSTER);
    Integer pagingArea = (Integer) dataRecord.getField(RfpDataRecord.IDX_PAGING_AREA);
    Boolean wlanOn = (Boolean) dataRecord.getField(RfpDataRecord.IDX_WLAN_ON);
    Integer wlanProfile = (Integer) dataRecord.getField(RfpDataRecord.IDX_WLAN_PROFILE);
    Boolean wlanAntennaDiv = (Boolean) dataRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA_DIV);
    Integer wlanAntenna = (Integer) dataRecord.getField(RfpDataRecord.IDX_WLAN_ANTENNA);
    Integer wlanChannel = (Integer) dataRecord.getField(RfpDataRecord.IDX_WLAN_CHANNEL);
    Integer wlanPower = (Integer) dataRecord.getField(RfpDataRecord.IDX_WLAN_POWER);

    // The first line holds identity and placement: name, Ethernet address, site and the three
    // hierarchy levels. Because concatenation renders null as "null", an unset name with site 3
    // starts as "  'null',...,3,".
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + name + "','" + ethAddr + "'," + site + ",'"
            + hierarchy1 + "','" + hierarchy2 + "','" + hierarchy3 + "'");
    // The second line holds the DECT settings in the order on, cluster, paging area.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  " + dectOn + "," + cluster + "," + pagingArea);
    // The third line holds the WLAN settings: on, profile, antenna diversity, antenna, channel and
    // power.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  " + wlanOn + "," + wlanProfile + "," + wlanAntennaDiv
            + "," + wlanAntenna + "," + wlanChannel + "," + wlanPower);
  }

  /**
   * Spyout the Pp user record.<br>
   * 
   * @param dataRecord Record to print
   * @param sender Sender class
   */
  public static void printPpUserDataRecordString(PpUserDataRecord dataRecord, Object sender) {
    // Credentials are read here like any other field; masking happens only when the lines are
    // built.
    String name = (String) dataRecord.getField(PpUserDataRecord.IDX_NAME);
    String num = (String) dataRecord.getField(PpUserDataRecord.IDX_NUM);
    String addId = (String) dataRecord.getField(PpUserDataRecord.IDX_ADD_ID);
    String sipAuthId = (String) dataRecord.getField(PpUserDataRecord.IDX_SIP_AUTH_ID);
    String sipPw = (String) dataRecord.getField(PpUserDataRecord.IDX_SIP_PW);
    String sosNum = (String) dataRecord.getField(PpUserDataRecord.IDX_SOS_NUM);
    String pin = (String) dataRecord.getField(PpUserDataRecord.IDX_PIN);
    PPRelTypeType relType = (PPRelTypeType) dataRecord.getField(PpUserDataRecord.IDX_REL_TYPE);
    Boolean msgRight = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_MSG_RIGHT);
    Boolean sendVcardRight = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_SEND_VCARD_RIGHT);
    Boolean recvVcardRight = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_RECV_VCARD_RIGHT);
    Boolean trackingActive = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_TRACKING_ACTIVE);
    Boolean locatable = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_LOCATABLE);
    Boolean locRight = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_LOC_RIGHT);
    Boolean keepLocalPb = (Boolean) dataRecord.getField(PpUserDataRecord.IDX_KEEP_LOCAL_PB);
    // Secrets are masked in the spy output
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + name + "','" + num + "','" + addId + "','" + sosNum
            + "','" + (pin == null ? null : "****") + "'");
    // A null SIP password stays null and prints as 'null', while any set value prints as '****'.
    // The output therefore shows only whether a password exists.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + sipAuthId + "','" + (sipPw == null ? null : "****")
            + "','" + relType + "'," + trackingActive + "," + locatable + "," + locRight);
    // The last line holds only the four boolean rights and phonebook flags.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  " + msgRight + "," + sendVcardRight + ","
            + recvVcardRight + "," + keepLocalPb);
  }

  /**
   * Spyout the Pp Dev data record.<br>
   * 
   * @param dataRecord Record to print
   * @param sender Sender class
   */
  public static void printPpDevDataRecordString(PpDevDataRecord dataRecord, Object sender) {
    // The ac value is read as a string but is only ever checked for null below.
    String ipei = (String) dataRecord.getField(PpDevDataRecord.IDX_IPEI);
    String ac = (String) dataRecord.getField(PpDevDataRecord.IDX_AC);
    // The subscription state prints through the enum's toString.
    DECTSubscriptionStateType subscribed = (DECTSubscriptionStateType) dataRecord
            .getField(PpDevDataRecord.IDX_SUBSCRIBED);
    PPRelTypeType relType = (PPRelTypeType) dataRecord.getField(PpDevDataRecord.IDX_REL_TYPE);
    // The whole device record fits on one line: IPEI and masked ac quoted, state and relation type
    // bare.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + ipei + "','" + (ac == null ? null : "****") + "',"
            + subscribed + "," + relType);
  }

  /**
   * Spyout the video device record.<br>
   * 
   * @param dataRecord Record to print
   * @param sender Sender class
   */
  public static void printVideoDevRecordString(VideoDevRec dataRecord, Object sender) {
    // Fields are printed as read, without casts; unset ones print as null.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  " + dataRecord.getField(VideoDevRec.IDX_ID) + ",'"
            + dataRecord.getField(VideoDevRec.IDX_NAME) + "'," + dataRecord.getField(VideoDevRec.IDX_ACTIVE) + ","
            + dataRecord.getField(VideoDevRec.IDX_RESOLUTION) + "," + dataRecord.getField(VideoDevRec.IDX_FRAME_RATE));
    // The second line holds four hierarchy levels, one more than the RFP record prints, each in
    // quotes.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + dataRecord.getField(VideoDevRec.IDX_HIERARCHY1) + "','"
            + dataRecord.getField(VideoDevRec.IDX_HIERARCHY2) + "','" + dataRecord.getField(VideoDevRec.IDX_HIERARCHY3) + "','"
            + dataRecord.getField(VideoDevRec.IDX_HIERARCHY4) + "'");
  }

  /**
   * Spyout the bluetooth beacon record.<br>
   * 
   * @param dataRecord Record to print
   * @param sender Sender class
   */
  public static void printBtBeaconRecordString(BtBeaconRec dataRecord, Object sender) {
    // The ID, RSSI threshold and checkpoint print bare; the Ethernet address and name are quoted.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  " + dataRecord.getField(BtBeaconRec.IDX_ID) + ",'"
            + dataRecord.getField(BtBeaconRec.IDX_ETH_ADDR) + "','" + dataRecord.getField(BtBeaconRec.IDX_NAME) + "',"
            + dataRecord.getField(BtBeaconRec.IDX_RSSI_THRESHOLD) + "," + dataRecord.getField(BtBeaconRec.IDX_CHECKPOINT));
    // Same four-level hierarchy line as for video devices.
    UtilSpy.spyOut(SpyIdEnum.GUI, sender, "  '" + dataRecord.getField(BtBeaconRec.IDX_HIERARCHY1) + "','"
            + dataRecord.getField(BtBeaconRec.IDX_HIERARCHY2) + "','" + dataRecord.getField(BtBeaconRec.IDX_HIERARCHY3) + "','"
            + dataRecord.getField(BtBeaconRec.IDX_HIERARCHY4) + "'");
  }

}
