/*
 * Keeps a local database of RFP records in step with the peer reached through OmiHandler. It sends
 * OMI requests, takes in the matching responses and events, updates RfpDatabase and tells
 * registered RfpDataNotificationInterface listeners what changed. Loading starts after the
 * management layer reports PP_BULK_READY and, when a SiteDataHandler is attached, after
 * allSitesReceived as well. It then subscribes to RFP events and pages through GetRFP requests of
 * 16 records until a page yields no id above zero. Create, set and delete requests carry a
 * sequence number that indexes transArr, so processOmiMessage can find the request a response
 * answers. LINK_READY empties the database and resets the start-up flags.
 */
package com.ralvinix.omilib;

import java.util.LinkedList;

/**
 * Receives parsed OMI messages through processOmiMessage and link-state changes through
 * processManagementEvent, but only for the element ids and events the constructor registers for.
 */
public class RfpDataHandler implements OmiMessageInterface, OmiManagementEventInterface
{
  private OmiHandler omiHandler     = null;
  private RfpDatabase rfpDb         = new RfpDatabase();
  private LinkedList<RfpDataNotificationInterface> listenerList = new LinkedList<RfpDataNotificationInterface>();
  /**
   * Set by sendRfpBulkReq and cleared when a page ends the load. While it is true, every
   * GetRFPResp is treated as a bulk page and sendRfpReq refuses to send.
   */
  private boolean getBulkInProgress = false;
  /**
   * ppBulkReady and sitesComplete gate the start of loading: StartFetchingRfpData runs once both
   * are true, triggered by whichever becomes true second. Without a site handler only ppBulkReady
   * matters. LINK_READY clears both.
   */
  private boolean ppBulkReady       = false;
  private boolean sitesComplete     = false;
  /**
   * Optional. When set, site ids in incoming records are resolved to site names, and loading waits
   * for allSitesReceived.
   */
  private SiteDataHandler siteHandler = null;
  
  
  public enum actionEnum
  {
    ACTION_CREATE_RFP,
    ACTION_SET_RFP,
    ACTION_DELETE_RFP,
    ACTION_RFP_BULK_REQ,
    ACTION_GET_RFP
  }
  
  /**
   * Remembers what a sequence-numbered request was about. object holds the RfpDataRecord for
   * create and set, and the boxed RFP id for delete, and processOmiMessage casts it back
   * accordingly.
   */
  private class Transaction
  {
    public int seqNum         = 0;
    public actionEnum action  = null;
    public Object object      = null;

    public Transaction(int _seqNum, actionEnum _action, Object objFromUser)
    {
      seqNum = _seqNum;
      action = _action;
      object = objFromUser;
    }
  }
 
  /**
   * Sequence numbers run from 0 to 4096, one slot per number in transArr. A request that reuses a
   * number replaces whatever the slot held before.
   */
  static final private int MAX_SEQ_NUM = 4097;
  
  private Transaction[] transArr = new Transaction[MAX_SEQ_NUM];
  
  private int nextSequenceNumber = 0;
  
  /**
   * Hands out numbers cyclically: with nextSequenceNumber at 4096 it returns 4096 and wraps the
   * counter to 0, so the following call returns 0.
   */
  private int getNewSequenceNumber()
  {
    int ret = nextSequenceNumber ++;
    if (nextSequenceNumber >= MAX_SEQ_NUM)
    {
      nextSequenceNumber = 0;
    }
    return ret;
  }
  
  /**
   * Registers for management events, for the responses to GetRFP, CreateRFP, DeleteRFP and SetRFP,
   * and for the three RFP event types. Other element ids never reach processOmiMessage.
   */
  public RfpDataHandler(OmiManagement _omiMgmt)
  {
    omiHandler = _omiMgmt.getOmiHandler();
    _omiMgmt.registerManagementEventListener(this);
    OmiMessage.elemIds.GetRFPResp.registerDataNotificationListener(this);
    OmiMessage.elemIds.CreateRFPResp.registerDataNotificationListener(this);
    OmiMessage.elemIds.DeleteRFPResp.registerDataNotificationListener(this);
    OmiMessage.elemIds.SetRFPResp.registerDataNotificationListener(this);
    OmiMessage.elemIds.EventRFPCnf.registerDataNotificationListener(this);
    OmiMessage.elemIds.EventRFPState.registerDataNotificationListener(this);
    OmiMessage.elemIds.EventRFPDetails.registerDataNotificationListener(this);
  }
  
  /********************************************************************************/
  public void registerRfpStatisticListener(OmiMessageInterface _omi)
  {
    // Statistic responses go straight to the caller's listener; processOmiMessage has no case for
    // them.
    OmiMessage.elemIds.GetRFPStatisticConfigResp.registerDataNotificationListener(_omi);
    OmiMessage.elemIds.GetRFPStatisticResp.registerDataNotificationListener(_omi);
    OmiMessage.elemIds.ResetRFPStatisticResp.registerDataNotificationListener(_omi);
  }
  
  /********************************************************************************/
  public void deregisterRfpStatisticListener(OmiMessageInterface _omi)
  {
    OmiMessage.elemIds.GetRFPStatisticConfigResp.deregisterDataNotificationListener(_omi);
    OmiMessage.elemIds.GetRFPStatisticResp.deregisterDataNotificationListener(_omi);
    OmiMessage.elemIds.ResetRFPStatisticResp.deregisterDataNotificationListener(_omi);
  }
  
  /********************************************************************************/
  public void registerDataNotificationListener(RfpDataNotificationInterface rdni)
  {
    // Duplicates are kept, so a listener added twice is called twice per notification.
    listenerList.add(rdni);
  }
  
  /********************************************************************************/
  public void deregisterDataNotificationListener(RfpDataNotificationInterface rdni)
  {
    // LinkedList.remove(Object) drops only the first matching entry and does nothing when the
    // listener is absent.
    listenerList.remove(rdni);
  }
  
  /********************************************************************************/
  private void GenerateDataNotification(int id, DataNotificationEnum notification)
  {
    // Listeners are called synchronously on the caller's thread in registration order. Null
    // entries are skipped, and an empty list only prints a console line.
    if (listenerList.size() == 0)
    {
      System.out.println("Generate  RFP DataNotification - no Listener");
    }
    for (RfpDataNotificationInterface rdni : listenerList)
    {
      if(rdni!=null)
      {
        rdni.processRfpDataNotification(id,notification);
      } 
    }
  }
  
  /********************************************************************************/
  private void GenerateErrorNotification(int id, DataNotificationEnum notification, OmiMessage msg)
  {
    // Same dispatch as GenerateDataNotification, but it passes the response message so listeners
    // can read its errCode and other attributes.
    if (listenerList.size() == 0)
    {
      System.out.println("Generate  RFP ErrorNotification - no Listener");
    }
    for (RfpDataNotificationInterface rdni : listenerList)
    {
      if(rdni!=null)
      {
        rdni.processRfpErrorNotification(id,notification, msg);
      } 
    }
  }
  
  /********************************************************************************/
  public void setSiteDataHandler(SiteDataHandler sdh)
  {
    // Gives the site handler a reference back to this object as well as storing it here.
    siteHandler = sdh;
    sdh.setRfpDataHandler(this);
  }

  /********************************************************************************/
  public void allSitesReceived()
  {
    // Second half of the start-up gate: if PP_BULK_READY already arrived, loading starts now;
    // otherwise processManagementEvent starts it later.
    sitesComplete = true;
    if (ppBulkReady)
    {
      StartFetchingRfpData();
    }
  }
  
  /********************************************************************************/
  public void changeSiteName(int siteId, String newSiteName)
  {
    rfpDb.changeSiteName(siteId, newSiteName);
  }
  
  /********************************************************************************/
  public RfpDataRecord getRfpData(int _rfpId)
  {
    return rfpDb.getRfpByRfpId(_rfpId);
  }
  
  /********************************************************************************/
  public RfpDataRecord getRfpDataByIdx(int _idx)
  {
    // Takes a position in the database rather than an RFP id.
    return rfpDb.getRecordByIdx(_idx);
  }
  
  /********************************************************************************/
  public RfpDatabase getDatabase()
  {
    return rfpDb;
  }
  
  /********************************************************************************/
  private void sendRfpBulkReq(int rfpId, int maxRecords, boolean withState, boolean withDetails)
  {
    // Asks for up to maxRecords records starting at rfpId; processOmiMessage handles the answer
    // one page at a time.
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFP);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    msg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxRecords);
    msg.addAttrib(OmiMessage.attribIds.withState.name(), withState);
    msg.addAttrib(OmiMessage.attribIds.withDetails.name(), withDetails);
    
    omiHandler.sendOmiMessage(msg);
    // Set after sending, so the GetRFPResp that answers is read as a bulk page and chains the next
    // request.
    getBulkInProgress = true;
  }
  
  /********************************************************************************/
  public boolean sendRfpReq(int rfpId, boolean withState, boolean withDetails)
  {
    // Refused while a bulk load runs, because a single-record GetRFPResp arriving then would be
    // taken as a bulk page and, with an id above zero, would request another page. Returns false
    // in that case so the caller can retry after DATA_BULK_READY.
    if (!getBulkInProgress)
    {
      OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFP);
      msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
      msg.addAttrib(OmiMessage.attribIds.withState.name(), withState);
      msg.addAttrib(OmiMessage.attribIds.withDetails.name(), withDetails);
      omiHandler.sendOmiMessage(msg);
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /********************************************************************************/
  public int sendCreateRfp(RfpDataRecord _rec)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.CreateRFP);
    int seqNum = getNewSequenceNumber();
    msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum );
    OmiMessage subMsg = msg.addSubElement(OmiMessage.elemIds.rfp);
    _rec.addChangedAttribsToMsg(subMsg);
    // Only changed attributes are sent. The record is kept in the transaction and enters the
    // database only when CreateRFPResp supplies the assigned id.
    transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_CREATE_RFP, _rec);
    omiHandler.sendOmiMessage(msg);
    
    // Returned so the caller can match this request. Listeners later get NEW_DATA with the new RFP
    // id, or an error notification with id -1.
    return seqNum;
  }

  /********************************************************************************/
  public void sendDeleteRfp(int _rfpId)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.DeleteRFP);
    int seqNum = getNewSequenceNumber();
    msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum );
    msg.addAttrib(OmiMessage.RFPType.id.name(), _rfpId);
    // The RFP id is boxed into an Integer, which the DeleteRFPResp case casts back. The database
    // entry stays until that response confirms the delete.
    transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_DELETE_RFP, _rfpId);
    omiHandler.sendOmiMessage(msg);
  }

  /********************************************************************************/
  public boolean sendSetRfp(RfpDataRecord _rec)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.SetRFP);
    int seqNum = getNewSequenceNumber();
    msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum );
    OmiMessage subMsg = msg.addSubElement(OmiMessage.elemIds.rfp);
    // When no attribute changed, nothing is sent and no transaction is stored, although a sequence
    // number has already been drawn.
    if (_rec.addChangedAttribsToMsg(subMsg) > 0)
    {
      transArr[seqNum] = new Transaction(seqNum, actionEnum.ACTION_SET_RFP, _rec);
      omiHandler.sendOmiMessage(msg);
      return true;
    }
    else
    {
      return false;
    }
  }

  /********************************************************************************/
  /*
   * GetRFPStatisticConfig
   */
  /********************************************************************************/
  public void sendGetRFPStatisticConfig()
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFPStatisticConfig);
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * GetRFPStatistic
   */
  /********************************************************************************/
  public void sendGetRFPStatistic(int rfpId, int maxRecords, int recordSet)
  {
    // Sends no seq attribute; the overload below lets the caller supply one.
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFPStatistic);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    msg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxRecords);
    msg.addAttrib(OmiMessage.attribIds.recordSet.name(), recordSet);
    
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * GetRFPStatistic with seq number
   */
  /********************************************************************************/
  public void sendGetRFPStatistic(int seqNum, int rfpId, int maxRecords, int recordSet)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFPStatistic);
    // The caller's number is sent as given and is not recorded in transArr.
    msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    msg.addAttrib(OmiMessage.attribIds.maxRecords.name(), maxRecords);
    msg.addAttrib(OmiMessage.attribIds.recordSet.name(), recordSet);
    
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * ResetRFPStatistic
   */
  /********************************************************************************/
  public void sendResetRFPStatistic(int rfpId, int elemId)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.ResetRFPStatistic);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    msg.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
    
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * ResetRFPStatistic with seq number
   */
  /********************************************************************************/
  public void sendResetRFPStatistic(int seqNum, int rfpId, int elemId)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.ResetRFPStatistic);
    msg.addAttrib(OmiMessage.attribIds.seq.name(), seqNum);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    msg.addAttrib(OmiMessage.attribIds.elemId.name(), elemId);
    
    omiHandler.sendOmiMessage(msg);
  }
  
  /********************************************************************************/
  /*
   * get RFP sync message
   */
  /********************************************************************************/
  public void SendGetRfpSync(int rfpId)
  {
    // This handler does not register for the reply, GetRFPSyncResp; callers receive it through
    // registerSyncMsgListener.
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.GetRFPSync);
    msg.addAttrib(OmiMessage.attribIds.id.name(), rfpId);
    
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * register receiver for RFP sync messages
   */
  /********************************************************************************/
  public void registerSyncMsgListener(OmiMessageInterface _omi)
  {
    OmiMessage.elemIds.GetRFPSyncResp.registerDataNotificationListener(_omi);
    OmiMessage.elemIds.EventRFPSync.registerDataNotificationListener(_omi);
    OmiMessage.elemIds.EventRFPSyncRel.registerDataNotificationListener(_omi);
  }
  /********************************************************************************/
  /*
   * set RFP position
   */
  /********************************************************************************/
  public void setRfpPosition(int rfpId, int x, int y)
  {
    OmiMessage msg = new OmiMessage(OmiMessage.elemIds.SetRFP);
    // create sub-element rfp
    OmiMessage msgSub = msg.addSubElement(OmiMessage.elemIds.rfp);
    // Sequence number -1 lies outside transArr, so the answering SetRFPResp matches no transaction
    // and is ignored here. The local record is not updated by this call.
    msg.addAttrib(OmiMessage.attribIds.seq.name(), -1);
    msgSub.addAttrib(OmiMessage.RFPType.id.name(), rfpId);
    msgSub.addAttrib(OmiMessage.RFPType.x.name(), x);
    msgSub.addAttrib(OmiMessage.RFPType.y.name(), y);
    omiHandler.sendOmiMessage(msg);
  }
  /********************************************************************************/
  /*
   * set internal RFP attribute
   */
  /********************************************************************************/
  public void setInternalAttrib(int rfpId, int id, Object value)
  {
    // Only records already in the database are touched. The value is stored and committed locally,
    // and nothing is sent to the peer.
    RfpDataRecord rec = rfpDb.getRfpByRfpId(rfpId);
    if (rec != null)
    {
      Object oldValue = rec.getField(id);
      // A null old value counts as a change; otherwise equals decides, so setting the same value
      // again does nothing.
      if ((oldValue == null) || 
          (!oldValue.equals(value)))
      {
        rec.setField(id, value);
        rec.commitChanges();
        // createRfp is called for a record the database already holds, storing it again after the
        // change.
        rfpDb.createRfp(rec);
      }
    }
  }
  /********************************************************************************/
  public void subscribeForSyncRelation(int rfpId)
  {
    // The RFP id is passed as its decimal string; for example, id 42 gives the filter value "42".
    OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.RFPSync, OmiMessage.EventFilterItems.rfpId, "" + rfpId);
  }
  /********************************************************************************/
  public void unsubscribeForSyncRelation(int rfpId)
  {
    OmiMessage.sendResetEventSubscription(omiHandler, OmiMessage.EventType.RFPSync, OmiMessage.EventFilterItems.rfpId, "" + rfpId);
  }
  
  
  /********************************************************************************/
  private void setAttribsFromMsg(boolean commit, RfpDataRecord rec, OmiMessage msg)
  {
    // A message carrying rpn first clears the database's rpn entry for this record's id, before
    // the loop below applies the new value.
    if (msg.getAttribVal(OmiMessage.RFPType.rpn.name()) != null)
    {
      rfpDb.resetRpnEntry((Integer)rec.getField(RfpDataRecord.IDX_RFP_ID));
    }
    // Attributes are visited one at a time until getNextAttribName returns null.
    String attr = msg.getFirstAttribName();
    while (attr != null)
    {
      try
      {
        // Three attributes are converted to enum constants by name. valueOf throws
        // IllegalArgumentException for an unknown name; the catch below swallows it, so only that
        // attribute is skipped.
        if (attr.equals(OmiMessage.RFPType.hwType.name()))
        {
           rec.setField(attr, OmiMessage.RFPHwTypeType.valueOf(msg.getAttribVal(attr)));
        }
        else if (attr.equals(OmiMessage.RFPType.syncState.name()))
        {
          rec.setField(attr, OmiMessage.RFPSyncStateType.valueOf(msg.getAttribVal(attr)));
        }
        else if (attr.equals(OmiMessage.RFPType.radioType.name()))
        {
          rec.setField(attr, OmiMessage.RFPRadioTypeType.valueOf(msg.getAttribVal(attr)));
        }
        else
        {
          rec.setField(attr, msg.getAttribVal(attr));
          
          // After a site id is stored, the site's name is copied into IDX_SITE_TEXT if a site
          // handler is attached and knows that site. Otherwise the text keeps its previous value.
          if ((attr.equals(OmiMessage.RFPType.site.name()))
              &&
             (siteHandler != null))
          {
            SiteDataHandler.Site site = siteHandler.getSiteBySiteId((Integer)rec.getField(RfpDataRecord.IDX_SITE));
            if (site != null)
            {
              rec.setField(RfpDataRecord.IDX_SITE_TEXT, site.name);
            }
          }
        }
      }
      catch (IllegalArgumentException e)
      {
      }
      // Advanced outside the try, so a rejected attribute does not stop the loop.
      attr = msg.getNextAttribName();
    }
    // With commit false, the caller can test getRecordChanged afterwards to learn whether the
    // message altered anything.
    if (commit)
    {
      rec.commitChanges();
    }
  }
  
  
  /********************************************************************************/
  private void handleEventRfp(OmiMessage msg)
  {
    // Each rfp sub-element is handled on its own, and sub-elements of other types are skipped.
    OmiMessage sub = msg.getSubElement();
    while (sub != null)
    {
      if (sub.id == OmiMessage.elemIds.rfp)
      {
        String sRfpId = sub.getAttribVal(OmiMessage.RFPType.id.name());
        // Each rfp sub-element needs a numeric id. Integer.parseInt throws NumberFormatException
        // on a missing or non-numeric value, and that exception leaves this method.
        int rfpId = Integer.parseInt(sRfpId);
        RfpDataRecord rec = rfpDb.getRfpByRfpId(rfpId);
        String deleted = sub.getAttribVal(OmiMessage.attribIds.deleted.name());
        if (rec != null)
        {
          // A deleted attribute with any value removes the record.
          if (deleted != null)
          {
            rfpDb.deleteRfp(rfpId);
            GenerateDataNotification(rfpId, DataNotificationEnum.DATA_DELETED);
          }
          else
          {
            // Applied without commit so getRecordChanged shows whether this event altered the
            // record. An event that repeats known values stores nothing and notifies no one.
            setAttribsFromMsg(false, rec, sub);
            if (rec.getRecordChanged())
            {
              rfpDb.createRfp(rec);
              GenerateDataNotification(rfpId, DataNotificationEnum.DATA_RFP_CHANGED_CNF);
              rec.commitChanges();
            }
          }
        }
        else
        {
          // Unknown RFPs are created only from EventRFPCnf. State or details events for an id not
          // yet loaded are dropped.
          if ((msg.id == OmiMessage.elemIds.EventRFPCnf) &&
              (deleted == null))
          {
            rec = new RfpDataRecord(rfpId);
            setDefaults(rec);
            setAttribsFromMsg(true, rec, sub);
            rfpDb.createRfp(rec);
            GenerateDataNotification(rfpId, DataNotificationEnum.NEW_DATA);
          }
        }
      }
      sub = sub.getNext();
    }
  }
  
  /********************************************************************************/
  private int processBulkResp(OmiMessage msg)
  {
    OmiMessage sub = msg.getSubElement();
    // Returns the id of the last rfp sub-element, or 0 when there is none; processOmiMessage uses
    // this value to choose where the next page starts.
    int rfpId = 0;
    while (sub != null)
    {
      if (sub.id == OmiMessage.elemIds.rfp)
      {
        String sRfpId = sub.getAttribVal(OmiMessage.RFPType.id.name());
        rfpId = Integer.parseInt(sRfpId);
        RfpDataRecord rec = rfpDb.getRfpByRfpId(rfpId);
        if (rec == null)
        {
          rec = new RfpDataRecord(rfpId);
        }
        // Defaults are applied even to an existing record, so fields missing from the message fall
        // back to the defaults instead of keeping their old values.
        setDefaults(rec);
        setAttribsFromMsg(true, rec, sub);
        
        rfpDb.createRfp(rec);
        GenerateDataNotification(rfpId, DataNotificationEnum.NEW_DATA);
      }
      else
      {
        // Sub-elements other than rfp are only logged.
        System.out.println("processBulkReq wrong elemid " + sub.id);
      }
      sub = sub.getNext();
    }
    return rfpId;
  }
  
  /********************************************************************************/
  private void StartFetchingRfpData()
  {
    // The -1 filter value is passed unchanged for each of the three RFP event types, whose events
    // then reach handleEventRfp.
    OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.RFPCnf, OmiMessage.EventFilterItems.rfpId, "-1");
    OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.RFPState, OmiMessage.EventFilterItems.rfpId, "-1");
    OmiMessage.sendSetEventSubscription(omiHandler, OmiMessage.EventType.RFPDetails, OmiMessage.EventFilterItems.rfpId, "-1");
    // The first page starts at id 0, asks for 16 records with state and details, and the
    // GetRFPResp case chains the remaining pages.
    sendRfpBulkReq(0, 16, true, true);
   
  }
  
  
  /********************************************************************************/
  /*
   * processManagementEvent
   */
  /********************************************************************************/
  @Override 
  public void processManagementEvent(OmiManagementEventEnum omee)
  {
    switch (omee)
    {
      case LINK_READY:
        // A new link invalidates everything: both gates reset, the database empties and listeners
        // get DATA_DELETED_ALL with id 0. Loading then waits for a fresh PP_BULK_READY, plus
        // allSitesReceived when a site handler is set.
        ppBulkReady   = false;
        sitesComplete = false;
        rfpDb.clearAll();
        GenerateDataNotification(0, DataNotificationEnum.DATA_DELETED_ALL);
        break;
      case PP_BULK_READY:
        ppBulkReady = true;
        // Without a site handler, loading starts at once. With one, it starts here only if all
        // sites arrived first; otherwise allSitesReceived starts it.
        if (siteHandler == null)
        {
          StartFetchingRfpData();
        }
        else
        {
          if (sitesComplete)
          {
            StartFetchingRfpData();
          }
        }
        break;
      default:
        break;
    }
  }
  
  /********************************************************************************/
  private void setDefaults(RfpDataRecord rec)
  {
    // These values remain wherever the message omits the attribute: not connected, DECT not
    // running, not simulated, no frequency shift, cluster 1, sync state Inactive.
    rec.setField(RfpDataRecord.IDX_CONNECTED, false);
    rec.setField(RfpDataRecord.IDX_DECT_RUNNING, false);
    rec.setField(RfpDataRecord.IDX_SIMULATED, false);
    rec.setField(RfpDataRecord.IDX_HAS_FREQ_SHIFT, false);
    rec.setField(RfpDataRecord.IDX_CLUSTER, 1);
    rec.setField(RfpDataRecord.IDX_SYNC_STATE, OmiMessage.RFPSyncStateType.Inactive);
  }
  
  /*******************************************************************************/
  /*
   * processOmiMessage
   */
  /********************************************************************************/
  @Override
  public void processOmiMessage(OmiMessage msg)
  {
    int seqNum = -1;
    Transaction transactionRec = null;
    // Only a seq from 0 to 4096 selects a transaction slot. A missing seq, or one out of range
    // such as the -1 from setRfpPosition, leaves transactionRec null, and the create, set and
    // delete cases then do nothing.
    String seq = msg.getAttribVal(OmiMessage.attribIds.seq.name());
    if (seq != null)
    {
      seqNum = Integer.parseInt(seq);
      if ((seqNum >= 0) && (seqNum < MAX_SEQ_NUM))
      {
        transactionRec = transArr[seqNum];
      }
    }
    switch (msg.id)
    {
      case GetRFPResp:
        // Paging example: a page whose last rfp has id 12 triggers the next request from id 13. A
        // page with no rfp elements yields 0, which ends the load with DATA_BULK_READY carrying
        // the record count.
        if (getBulkInProgress)
        {
          int rfpId = processBulkResp(msg);
          if (rfpId > 0)
          {
            sendRfpBulkReq(rfpId + 1, 16, true, true);
          }
          else
          {
            getBulkInProgress = false;
            GenerateDataNotification(rfpDb.getRecordNumber(), DataNotificationEnum.DATA_BULK_READY);
          }
        }
        else
        {
          // Outside a bulk load, a GetRFPResp, for example the answer to sendRfpReq, is merged
          // into the database the same way but without paging.
          processBulkResp(msg);
        }
        break;
      case CreateRFPResp:
        if (transactionRec != null)
        {
          // Any errCode attribute means failure, and the id is -1 because no RFP id was assigned.
          if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null)
          {
            GenerateErrorNotification(-1, DataNotificationEnum.CREATE_RFP, msg);
          }
          else
          {
          //RFP erfolgreich erzeugt
          OmiMessage sub = msg.getSubElement();
          // The record passed to sendCreateRfp takes its id from the response's first sub-element.
          // The response's attributes are then applied on top of the defaults, and the record is
          // stored.
          RfpDataRecord rec = (RfpDataRecord)transactionRec.object;
          String sRfpId = sub.getAttribVal(OmiMessage.RFPType.id.name());
          int rfpId = Integer.parseInt(sRfpId);
          rec.setField(RfpDataRecord.IDX_RFP_ID, "" + rfpId);
          setDefaults(rec);
          setAttribsFromMsg(true, rec, sub);
          rfpDb.createRfp(rec);
          GenerateDataNotification(rfpId, DataNotificationEnum.NEW_DATA); 
          }
        }
        break;
      case DeleteRFPResp:
        if (transactionRec != null)
        {
          String err = msg.getAttribVal(OmiMessage.attribIds.errCode.name());
          // Unboxes the id stored by sendDeleteRfp. The record is removed locally only when the
          // response has no errCode.
          int rfpId = (Integer)transactionRec.object;
          if (err != null)
          {
            GenerateErrorNotification(rfpId, DataNotificationEnum.DATA_DELETED, msg);
          }
          else
          {
            rfpDb.deleteRfp(rfpId);
            GenerateDataNotification(rfpId, DataNotificationEnum.DATA_DELETED);
          }
        }
        break;
        
      case SetRFPResp:
        if (transactionRec != null)
        {
          if (msg.getAttribVal(OmiMessage.attribIds.errCode.name()) != null)
          {
            RfpDataRecord rec = (RfpDataRecord)transactionRec.object;
            GenerateErrorNotification((Integer)rec.getField(RfpDataRecord.IDX_RFP_ID), DataNotificationEnum.DATA_CHANGED, msg);
          }
          else
          {
          RfpDataRecord rec = (RfpDataRecord)transactionRec.object;
          // On success, the response's sub-element is applied to the record passed to sendSetRfp.
          // That record is then stored and reported as DATA_RFP_CHANGED_RESP.
          setAttribsFromMsg(true, rec, msg.getSubElement());
          rfpDb.createRfp(rec);
          GenerateDataNotification((Integer)rec.getField(RfpDataRecord.IDX_RFP_ID), DataNotificationEnum.DATA_RFP_CHANGED_RESP); 
          }
        }
        break;
      case EventRFPState:
      case EventRFPCnf:
      case EventRFPDetails:
        handleEventRfp(msg);
        break;
      default:
        break;
    }    
    // Frees the slot after any response that matched a transaction, even one the switch above
    // ignored, so a later message with the same seq finds nothing until the number is handed out
    // again.
    if (transactionRec != null)
    {
      transArr[seqNum] = null;
    }
  }
}
