/*
 * Keeps user records in a table indexed directly by uid (0 to MAX_USER-1), plus a dense view,
 * userIdxArray, that lists in ascending order the uids that are present and pass the active
 * filter. createUser and deleteUser change the table and then rebuild the view through
 * updateIndex. The rebuild also purges records marked deleted and raises a change notification
 * carrying the record's position in the view. getRecordByIdx and getRecordNumber read only the
 * view, so they reflect the last rebuild.
 */
package com.ralvinix.omilib;

import com.ralvinix.omilib.DatabaseChangeEvent.DatabaseChangeType;

public class PpUserDatabase extends Database {
    public static final int MAX_USER = 4501;

    private PpUserDataRecord[] userArray = new PpUserDataRecord[MAX_USER];
    private int[] userIdxArray = new int[MAX_USER];
    /**
     * Count of valid entries at the front of userIdxArray; it is reset to 0 at the start of each
     * rebuild.
     */
    private int AnzRecords = 0;

    /**
     * Highest uid stored so far, which bounds every scan; deletes and purges never lower it, only
     * clearAll resets it to 0.
     */
    private int maxUid = 0;

    public PpUserDatabase() {
    }

    public PpUserDataRecord getUserByUid(int uid) {
        if (uid >= 0 && uid < MAX_USER) {
            return userArray[uid];
        } else {
            return null;
        }
    }

    @Override
    public PpUserDataRecord getRecordByIdx(int index) {
        if (index >= 0 && index < AnzRecords) {
            return userArray[userIdxArray[index]];
        } else {
            return null;
        }

    }

    public PpUserDataRecord createUser(PpUserDataRecord pup) {
        // The cast needs the uid field to be set; an existing record with the same uid is replaced
        // and reported as RECORD_CHANGED instead of RECORD_ADDED.
        int uid = (Integer) pup.getField(PpUserDataRecord.IDX_UID);
        DatabaseChangeEvent e = new DatabaseChangeEvent(
                DatabaseChangeEnum.RECORD_ADDED, uid, DatabaseChangeType.PP_USER);
        if (uid >= 0 && uid < MAX_USER) {

            if (userArray[uid] != null) {
                e.cause = DatabaseChangeEnum.RECORD_CHANGED;
            }

            userArray[uid] = pup;

            if (uid > maxUid) {
                maxUid = uid;
            }

            updateIndex(e);

            return userArray[uid];
        } else {
            return null;
        }

    }

    public void deleteUser(int uid) {
        if (uid >= 0 && uid < MAX_USER) {

            if (userArray[uid] != null) {
                // The record is only marked here; updateIndex removes it from the table during the
                // rebuild.
                userArray[uid].deleted = true;
                updateIndex(new DatabaseChangeEvent(
                        DatabaseChangeEnum.RECORD_DELETED, uid,
                        DatabaseChangeType.PP_USER));

            }
        }
    }

    @Override
    public void updateIndex() {
        DatabaseChangeEvent e = new DatabaseChangeEvent(
                DatabaseChangeEnum.INDEX_UPDATE, 0, DatabaseChangeType.PP_USER);
        updateIndex(e);
    }

    /**
     * A record is listed when at least one filter column matches. modelId stays -1 when e.recordId
     * is not listed (for example, filtered out or just deleted), and then e.modelId keeps the
     * value the event already had.
     */
    public void updateIndex(DatabaseChangeEvent e) {
        AnzRecords = 0;
        boolean found;
        int modelId = -1;
        for (int i = 0; i <= maxUid; i++) {
            if (userArray[i] != null) {
                if (userArray[i].deleted) {
                    // purge records marked as deleted
                    userArray[i] = null;
                    continue;
                }

                if (filterActive) {
                    found = false;

                    for (int k = 0; k < filterColumArr.length; k++) {
                        if (matchObjectWithFilter(
                                userArray[i].getField(filterColumArr[k]),
                                filterColumArr[k])) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        if (i == e.recordId) {
                            modelId = AnzRecords;
                        }

                        userIdxArray[AnzRecords++] = i;
                    }

                } else {
                    if (i == e.recordId) {
                        modelId = AnzRecords;
                    }
                    userIdxArray[AnzRecords++] = i;

                }
            }

        }

        if (modelId != -1) {
            e.modelId = modelId;
        }

        generateChangeNotification(e);

    }

    public void filter(String filter) {
        // Only stores the pattern, converting non-empty input with wildcardToRegex; filterActive
        // is not touched, and the view changes only on the next updateIndex.
        if (filter.length() > 0) {
            this.filterString = wildcardToRegex(filter);
        } else {
            this.filterString = filter;
        }

    }

    @Override
    public int getRecordNumber() {
        return AnzRecords;
    }

    @Override
    public String[] getFieldNames() {
        return PpUserDataRecord.fieldNames;
    }

    /**
     * Drops all records without sending a change notification and without resetting the filter.
     */
    public void clearAll() {
        for (int i = 0; i <= maxUid; i++) {
            userArray[i] = null;
        }
        maxUid = 0;
        AnzRecords = 0;
    }

    public int getMaxUserId() {
        return maxUid;
    }

}
