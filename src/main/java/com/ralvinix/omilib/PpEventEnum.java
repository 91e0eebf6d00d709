/*
 * Folds the OMM's PP transaction events into fewer internal events, each carrying a short code.
 * getInternalEventFromOmiEvent maps every listed OMM event to one constant, and toString returns
 * that constant's code.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.OmiMessage.ppTransEvent;

/**
 * PP events forwarded by PpDataHandler for the transaction events of the OMM; the short text is
 * the event type written to the PP activity log.
 */
public enum PpEventEnum {
	/**
	 * NONE has an empty code, so an event that maps to nothing gives an empty string from
	 * toString.
	 */
	NONE(""),
	CONNECT("C"),
	HANDOVER("H"),
	CALL_RELEASE("D"),
	PAGING_STARTED("P"),
	SETUP_REJECT("J"),
	RELEASE_FROM_PP("B"),
	PP_NOT_FOUND("N"),
	LOCATION_REGISTRATION("U"),
	DETACH("A"),
	SS_ESTABLISH("SC"),
	SS_RELEASE("SD"),
	SS_FACILITY("SF"),
	COMS_ESTABLISH("COC"),
	COMS_RELEASE("COD");

	private String shortText;

	PpEventEnum(String shortText) {
		this.shortText = shortText;
	}

	/**
	 * Plain and Cc variants share one result: Release and CcRelease both give CALL_RELEASE ("D").
	 * Any event not listed gives NONE; a null argument throws NullPointerException at the switch.
	 */
	public static PpEventEnum getInternalEventFromOmiEvent(ppTransEvent transEvent) {
		switch (transEvent) {
		case LinkEstablish:
		case Establish:
		case CcEstablish:
			return CONNECT;
		case ConnHandover:
			return HANDOVER;
		case Release:
		case CcRelease:
			return CALL_RELEASE;
		case PagingStarted:
		case CcPagingStarted:
			return PAGING_STARTED;
		case PPSetupRejected:
		case CcSetupRejected:
			return SETUP_REJECT;
		case ReleaseFromPP:
		case CcReleaseFromPP:
			return RELEASE_FROM_PP;
		case PPNotFound:
		case CcPPNotFound:
			return PP_NOT_FOUND;
		case LocReg:
			return LOCATION_REGISTRATION;
		case Detach:
			return DETACH;
		case SsEstablish:
			return SS_ESTABLISH;
		case SsRelease:
			return SS_RELEASE;
		case SsFac:
			return SS_FACILITY;
		case ComsEstablish:
			return COMS_ESTABLISH;
		case ComsRelease:
			return COMS_RELEASE;
		default:
			return NONE;
		}
	}

	/**
	 * Static, taking the event as its argument, so a null event throws NullPointerException.
	 */
	public static String toString(PpEventEnum event) {
		return event.shortText;
	}
}
