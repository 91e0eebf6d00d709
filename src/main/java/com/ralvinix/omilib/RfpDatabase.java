/*
 * Stores RFP records in an array indexed directly by RFP id (0 to MAX_RFP-1) and keeps two lookup
 * tables beside it. rpnIdxArray maps an RPN to the RFP id registered under it, or -1 for none.
 * rfpIdxArray lists, in ascending id order, the ids visible through the current filter. createRfp,
 * deleteRfp, changeSiteName and clearAll change the stored records and then call updateIndex,
 * which rebuilds the visible list, removes records marked deleted, and sends one change
 * notification.
 */
package com.ralvinix.omilib;

public class RfpDatabase extends Database
{
  public static final int MAX_RFP = 4096;
  private RfpDataRecord[] rfpArray;
  /**
   * View position to RFP id; only the first AnzRecords entries are valid after updateIndex.
   */
  private int[] rfpIdxArray;
  private int[] rpnIdxArray;
  private int AnzRecords = 0;
  /**
   * Highest id ever stored; scans stop here, and only clearAll lowers it.
   */
  private int maxRfpId = 0;

  // ===================================================
  // Database initialise
  // ===================================================
  public RfpDatabase()
  {
    rfpArray = new RfpDataRecord[MAX_RFP];
    rfpIdxArray = new int[MAX_RFP];
    rpnIdxArray = new int[MAX_RFP];

    for(int i = 0; i < MAX_RFP; i++)
    {
      rpnIdxArray[i] = -1;
    }
  }

  // ===================================================
  // Datenabfrage
  // ===================================================

  public RfpDataRecord getRfpByRfpId(int rfpId)
  {
    if (rfpId >= 0 && rfpId < MAX_RFP)
    {
      return rfpArray[rfpId];
    }
    else
    {
      return null;
    }
  }

  /**
   * Returns a record only if it was registered under this RPN, which createRfp does only when its
   * paging area is set and not -1.
   */
  public RfpDataRecord getRfpByRpn(int rpn)
  {
    if (rpn >= 0 && rpn < MAX_RFP)
    {
      int rfpId = rpnIdxArray[rpn];

      if (rfpId == -1)
      {
        return null;
        
      }
      else
      {
        return rfpArray[rfpId];
      }

    }
    return null;
  }

  /**
   * idx is a position in the filtered view, not an RFP id.
   */
  @Override
  public RfpDataRecord getRecordByIdx(int idx)
  {
    if (idx >= 0 && idx < AnzRecords && rfpArray[rfpIdxArray[idx]] != null)
    {
      return rfpArray[rfpIdxArray[idx]];
    }
    else
    {
      return null;
    }
  }

  /**
   * Clears the RPN entry only if it still points to this RFP, so a mapping that another RFP now
   * owns is left alone.
   */
  public void resetRpnEntry(int rfpId)
  {
    if (rfpId < 0 || rfpId >= MAX_RFP)
    {
      return;
    }

    if (rfpArray[rfpId] != null)
    {
      Integer rpn = (Integer) rfpArray[rfpId].getField(RfpDataRecord.IDX_RPN);
      Integer pagingArea = (Integer) rfpArray[rfpId].getField(RfpDataRecord.IDX_PAGING_AREA);

      if (rpn != null && pagingArea != null && rpn >= 0 && rpn < MAX_RFP && pagingArea != -1
          && rpnIdxArray[rpn] == rfpId)
      {
        rpnIdxArray[rpn] = -1;
      }
    }
  }

  public RfpDataRecord createRfp(RfpDataRecord rfp)
  {
    int rfpId = (Integer) rfp.getField(RfpDataRecord.IDX_RFP_ID);
    // The event starts as RECORD_ADDED and becomes RECORD_CHANGED when a record with this id
    // already exists.
    DatabaseChangeEvent changeEvt = new DatabaseChangeEvent(Database.DatabaseChangeEnum.RECORD_ADDED, rfpId, DatabaseChangeEvent.DatabaseChangeType.RFP);

    if (rfpId < 0 || rfpId >= MAX_RFP)
    {
      return null;
    }

    if (rfpId > maxRfpId)
    {
      maxRfpId = rfpId;
    }

    if (rfpArray[rfpId] != null)
    {
      changeEvt.cause = Database.DatabaseChangeEnum.RECORD_CHANGED;
      // Drops the old record's RPN mapping before replacement, since the new record may carry a
      // different RPN.
      resetRpnEntry(rfpId);
    }

    rfpArray[rfpId] = rfp;

    Integer rpn = (Integer) rfp.getField(RfpDataRecord.IDX_RPN);

    if (rpn != null && rpn >= 0 && rpn < MAX_RFP)
    {
      // The slot is cleared first, so a paging area of -1 or null leaves nothing registered under
      // this RPN, even if another RFP had it.
      rpnIdxArray[rpn] = -1;
      Integer pagingArea = (Integer) rfp.getField(RfpDataRecord.IDX_PAGING_AREA);

      if (pagingArea != null && pagingArea != -1)
      {
        rpnIdxArray[rpn] = rfpId;
      }
    }

    updateIndex(changeEvt);

    return rfpArray[rfpId];
  }

  public void deleteRfp(int rfpId)
  {
    if (rfpId < 0 || rfpId >= MAX_RFP)
    {
      return;
    }

    if (rfpArray[rfpId] != null)
    {
      resetRpnEntry(rfpId);
      // The record is only flagged here; updateIndex then nulls its slot, which removes it from
      // every view.
      rfpArray[rfpId].deleted = true;
    }

    updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.RECORD_DELETED, rfpId, DatabaseChangeEvent.DatabaseChangeType.RFP));
  }

  @Override
  public void updateIndex()
  {
    updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.RFP));
  }

  public void updateIndex(DatabaseChangeEvent changeEvt)
  {
    int explicitIdx = -1;

    AnzRecords = 0;

    // Keeps a record when any filter column matches. Example: ids 2, 5 and 9 with no filter and an
    // event for 5 give rfpIdxArray [2, 5, 9], AnzRecords 3 and modelId 1.
    for (int i = 0; i <= maxRfpId; i++)
    {
      if (rfpArray[i] != null)
      {
        if (rfpArray[i].deleted)
        {
          rfpArray[i] = null;
        }
        else
        {
          if (filterActive)
          {
            boolean matchedByFilter = false;

            for (int j = 0; j < filterColumArr.length; j++)
            {
              Object recordField = rfpArray[i].getField(filterColumArr[j]);
              if (matchObjectWithFilter(recordField, filterColumArr[j]))
              {
                matchedByFilter = true;
                break;
              }
            }

            if (matchedByFilter)
            {
              if (changeEvt.recordId == i)
              {
                explicitIdx = AnzRecords;
              }
              rfpIdxArray[AnzRecords++] = i;
            }
          }
          else
          {
            if (changeEvt.recordId == i)
            {
              explicitIdx = AnzRecords;
            }
            rfpIdxArray[AnzRecords++] = i;
          }
        }
      }
    }
    
    // modelId is set only when the event's record is in the rebuilt view; otherwise it keeps
    // whatever value the event already had.
    if (explicitIdx != -1)
    {
      changeEvt.modelId = explicitIdx;
    }

    generateChangeNotification(changeEvt);
  }

  @Override
  public int getRecordNumber()
  {
    return AnzRecords;
  }

  @Override
  public String[] getFieldNames()
  {
    return RfpDataRecord.fieldNames;
  }

  public void clearAll()
  {
    for(int i = 0; i <= maxRfpId; i++)
    {
      rfpArray[i] = null;
    }
    // All RPN slots are reset, not just those up to maxRfpId, because RPNs are not bounded by RFP
    // ids.
    java.util.Arrays.fill(rpnIdxArray, -1);
    maxRfpId = 0;
    AnzRecords = 0;

    updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeEvent.DatabaseChangeType.RFP));
  }

  public void changeSiteName(int siteId, String siteName)
  {
    for(int i = 0; i <= maxRfpId; i++)
    {
      if(rfpArray[i] != null)
      {
        int rfpsiteid = (Integer)rfpArray[i].getField(RfpDataRecord.IDX_SITE);

        if(rfpsiteid == siteId)
        {
          String curSiteName = (String)rfpArray[i].getField(RfpDataRecord.IDX_SITE_TEXT);

          boolean siteNameModified = true;

          // A null on either side counts as a change, so the site text is written and a
          // notification goes out for each matching RFP.
          if((curSiteName != null) && (siteName != null))
          {
            if(curSiteName.equals(siteName))
            {
              siteNameModified = false;
            }
          }

          if(siteNameModified)
          {
            rfpArray[i].setField(RfpDataRecord.IDX_SITE_TEXT, siteName);
            // One index rebuild and notification per updated RFP, so renaming a site with many
            // RFPs triggers that many rebuilds.
            updateIndex(new DatabaseChangeEvent(Database.DatabaseChangeEnum.RECORD_CHANGED, i, DatabaseChangeEvent.DatabaseChangeType.RFP));
          }
        }
      }
    }
  }
}
