package com.ralvinix.omilib;

/**
 * Sends 'sys statistic' requests without waiting for an answer. The responses reach only the
 * listeners given to registerListener, so register them before sending.
 */
@SuppressWarnings("unused")
public class SysStatisticHandler implements OmiManagementEventInterface{
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//	                 Variablen
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private OmiHandler omiHandler = null;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//	                 Methoden
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param uh - Referenz zum Hauptobjekt
	 */
	public SysStatisticHandler(OmiManagement uh){
		// The handler is read once here, and every later request goes through this same instance.
		omiHandler = uh.getOmiHandler();
		// This is registered only so the interface is served. processManagementEvent ignores every
		// event.
		uh.registerManagementEventListener(this);
	}

	/**
	 * Registriert einen Listener fuer alle 'sys statistic' Responses
	 */
	public void registerListener(OmiMessageInterface omilistener){
		// Alle Responses werden an die registrierten Message-Interfaces zurueckgemeldet
		OmiMessage.elemIds.GetSysStatisticConfigResp.registerDataNotificationListener(omilistener);
		// The same listener is attached to all six response ids, so one callback has to tell them
		// apart by message id.
		OmiMessage.elemIds.GetSysStatisticOccurrenceResp.registerDataNotificationListener(omilistener);
		OmiMessage.elemIds.GetSysStatisticMinMaxResp.registerDataNotificationListener(omilistener);
		OmiMessage.elemIds.GetSysStatisticMinMaxRecordResp.registerDataNotificationListener(omilistener);
		OmiMessage.elemIds.GetSysStatisticMinMaxSummaryResp.registerDataNotificationListener(omilistener);
		OmiMessage.elemIds.ResetSysStatisticResp.registerDataNotificationListener(omilistener);
	}


	/**
	 * Liest die aktuelle 'sys statistic' Konfiguration aus
	 */
	public void sendGetSysStatisticConfig(){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetSysStatisticConfig);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Liest die statistischen Daten mit der ID elemId aus
	 * @param elemId - die zu bearbeitende elemId der sys statistic
	 */
	public void sendGetSysStatisticOccurrence(int elemId){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetSysStatisticOccurrence);
		m.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Liest den min/max Wert der statistischen Daten mit der ID elemId aus.
	 * @param elemId - die zu bearbeitende elemId der sys statistic
	 * @param type - der Typ des zu lesenden Wertes
	 */
	public void sendGetSysStatisticMinMax(int elemId, OmiMessage.StatisticType type){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetSysStatisticMinMax);
		m.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
		// The type goes out as the enum constant's name, so renaming a StatisticType constant
		// changes the value sent. A null type throws NullPointerException before anything is sent.
		m.addAttrib(OmiMessage.attribIds.type.name(), type.name());
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Liest den min/max Record der statistischen Daten mit der ID elemId aus.
	 * @param elemId - die zu bearbeitende elemId der sys statistic
	 */
	public void sendGetSysStatisticMinMaxRecord(int elemId){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetSysStatisticMinMaxRecord);
		m.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Liest die min/max Zusammenfassung der statistischen Daten mit der ID elemId aus.
	 * @param elemId - die zu bearbeitende elemId der sys statistic
	 */
	public void sendGetSysStatisticMinMaxSummary(int elemId){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetSysStatisticMinMaxSummary);
		m.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * Setzt die statistischen Daten mit der ID elemId zurueck
	 * @param elemId - die zu bearbeitende elemId der sys statistic
	 */
	public void sendResetSysStatistic(int elemId){
		OmiMessage m = new OmiMessage(OmiMessage.elemIds.ResetSysStatistic);
		m.addAttrib(OmiMessage.attribIds.seq.name(), elemId);
		m.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
		omiHandler.sendOmiMessage(m);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ralvinix.omilib.OmiManagementEventInterface#processManagementEvent(com.ralvinix.omilib.OmiManagementEventEnum)
	 */
	@Override
	public void processManagementEvent(OmiManagementEventEnum omee) {

		// Keine Management Events werden hier behandelt
		switch(omee){
		// There are no cases, so every management event falls through to here and is dropped.
		default:
			break;
		}

	}//processManagementEvent

}
