package com.ralvinix.oamp.rfp;

import com.ralvinix.oamp.rfp.DevicePositionPanel.DeviceType;

/**
 * The position of one device shown on a DevicePositionPanel, in virtual (image) coordinates, with
 * the range in which the mouse hits it.
 */
public class DevicePositionRecord {

	/** attrib bit set while the device is selected */
	public static final int ATTRIB_SELECTED = 0x10000;

	// margin around the middle for position detection
	private static final int HIT_RANGE = 18;

	public DeviceType deviceType;
	public int id;
	public int xm;							// x-middle
	public int ym;							// y-middle
	public int attrib = 0;

	public DevicePositionRecord(DeviceType deviceType, int id, int xPos, int yPos) {
		this.deviceType = deviceType;
		this.id = id;
		newCoordinates(xPos, yPos);
	}

	public void newCoordinates(int xPos, int yPos) {
		xm = xPos;
		ym = yPos;
	}

	public boolean isHit(int x, int y) {
		return (x >= xm - HIT_RANGE) && (x <= xm + HIT_RANGE) && (y >= ym - HIT_RANGE) && (y <= ym + HIT_RANGE);
	}
}
