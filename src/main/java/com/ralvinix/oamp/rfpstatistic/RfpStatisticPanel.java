package com.ralvinix.oamp.rfpstatistic;

import com.ralvinix.oamp.gui.GuiComponentActivationInterface;
import com.ralvinix.oamp.gui.GuiNavigationPanel;
import com.ralvinix.oamp.util.UtilLocale;
import com.ralvinix.omilib.DataNotificationEnum;
import com.ralvinix.omilib.DataRecord;
import com.ralvinix.omilib.OmiManagement;
import com.ralvinix.omilib.OmiManagementEventEnum;
import com.ralvinix.omilib.OmiManagementEventInterface;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.OmiMessageInterface;
import com.ralvinix.omilib.RfpDataHandler;
import com.ralvinix.omilib.RfpDataNotificationInterface;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilibgui.ConfiguratorTable;
import com.ralvinix.omilibgui.ConfiguratorTableEventInterface;
import com.ralvinix.style.RalvinixPanel;
import com.ralvinix.style.RalvinixScrollPane;
import com.ralvinix.style.RalvinixSplitPane;
import com.ralvinix.util.UtilSpy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * @brief main panel for RFP statistic
 *
 */
public class RfpStatisticPanel extends RalvinixPanel implements ConfiguratorTableEventInterface, ComponentListener, OmiMessageInterface, OmiManagementEventInterface, RfpDataNotificationInterface, GuiComponentActivationInterface {

    private static final long serialVersionUID = 1L;

    public static final int MAX_RFP_STAT_CONFIG_GROUPS = 10;
    public static final int MAX_COLUMS_PER_GROUP       = 10;

    /**
     * Size of the request and reset lookup tables, which are indexed by sequence number.
     */
    private final static int MAX_SEQUENCE_NB           = 5000;

    private RalvinixSplitPane rfpStatMainSplitPanel        = null;

    private RalvinixScrollPane rfpIdTabScrollPanel         = null;
    private ConfiguratorTable rfpIdTab                   = null;
    private RalvinixSplitPane rfpStatDetailSplitPanel      = null;

    private int dividerLocation                          = 0;

    private RfpStatisticConfigPanel rfpStatConfPanel     = null;

    private RfpStatisticDetailPanel rfpStatisticDetailPanel = null;
    private RfpStatisticTaskPanel rfpStatisticTaskPanel = null;

    // database objects
    private RfpDatabase rfpDb                            = null;
    private RfpDataHandler rfpDataHandler                = null;
    private OmiManagement omiManagement                  = null;

    private RfpStatisticConfigDatabase rfpStatConfigDb   = null;
    private int numElemPerRec                            = 0;

    private RfpStatisticVectorDatabase rfpStatisticVectorDb = null;

    // rfp statistic
    private String[] groups                              = new String[MAX_RFP_STAT_CONFIG_GROUPS];
    private int[] numberOfColums                         = new int[MAX_RFP_STAT_CONFIG_GROUPS];
    private int[][] arrayColums                          = new int[MAX_RFP_STAT_CONFIG_GROUPS][MAX_COLUMS_PER_GROUP];
    /**
     * -1 means no RFP is selected.
     */
    private int currentRfpId                             = -1;
    private DefaultMutableTreeNode nodeRfpStat           = null;
    private RfpStatisticSplitGroupPanel[] rfpStatisticSplitGroupPanel = { null, null, null, null, null, null, null, null, null, null };
    /**
     * 41 slots: the RFP ID column plus up to 40 counter names.
     */
    private String[] rfpStatConfGroupFieldNames          = new String[41];

    private int sendRequestSeqNb                         = 0;
    private int sendResetSeqNb                           = 0;
    /**
     * Maps a request sequence number to the kind of request sent, so responses can be routed.
     */
    private sendRequestType[] sendRequest                = new sendRequestType[MAX_SEQUENCE_NB];
    private int[] sendResetRfpId                         = new int[MAX_SEQUENCE_NB];

    private int rcvRfpId                                 = -1;
    private String rcvCounterSet                         = null;

    /**
     * One slot per time set: 0 overall, 1 current week, 2 last week.
     */
    private int[] bulkCnt                                = { 0, 0, 0 };
    private int[] bulkReceived                           = { 0, 0, 0 };

    private enum sendRequestType {
        SINGLE_RFP_TIME_OVERALL, SINGLE_RFP_TIME_CURRENT_WEEK, SINGLE_RFP_TIME_LAST_WEEK, BULK_RFP_TIME_OVERALL, BULK_RFP_TIME_CURRENT_WEEK, BULK_RFP_TIME_LAST_WEEK
    }

    private int bulkSet                                  = 0;

    // message information
    private int msgNumElemPerRec                         = 0;
    private int msgRecordSets                            = 0;
    private String msgResolution                         = null;

    private int msgElemId                                = 0;
    private String msgGroup                              = null;
    private String msgName                               = null;

    /**
     * constructor
     */
    public RfpStatisticPanel(RfpDataHandler rfpDataHandler, OmiManagement omiManagement) {
        this.rfpDataHandler = rfpDataHandler;
        this.omiManagement = omiManagement;
        initialize();
    }

    /**
     * initialization of GUI
     */
    private void initialize() {
        // add me as listener to omi messages and rfp db
        omiManagement.registerManagementEventListener(this);
        rfpDataHandler.registerDataNotificationListener(this);
        // Registered twice on the handler: once for RFP data notifications and once for statistic
        // messages.
        rfpDataHandler.registerRfpStatisticListener(this);
        rfpDb = rfpDataHandler.getDatabase();

        // create new databases
        rfpStatConfigDb = new RfpStatisticConfigDatabase();
        rfpStatisticVectorDb = new RfpStatisticVectorDatabase();

        // set layout
        this.setLayout(new BorderLayout());

        // add main split panel
        this.add(getRfpStatMainSplitPanel(), BorderLayout.CENTER);

        this.add(getRfpStatTaskPanel(), BorderLayout.EAST);
        // Must follow the add call above, because that call is what creates rfpStatisticTaskPanel;
        // before it the field is still null.
        rfpStatisticTaskPanel.initRfpStatisticPanelObject(this);
    }

    public int getCurrentRfpId() {
        return currentRfpId;
    }

    /**
     * create and return main split panel
     * 
     * @return main split panel
     */
    private RalvinixSplitPane getRfpStatMainSplitPanel() {
        if (rfpStatMainSplitPanel == null) {
            rfpStatMainSplitPanel = new RalvinixSplitPane();
            rfpStatMainSplitPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            rfpStatMainSplitPanel.setLeftComponent(getRfpIdTabScrollPanel());
            rfpStatMainSplitPanel.setRightComponent(getRfpStatDetailSplitPanel());
            // A divider size of 0 hides the divider between the id table and the detail area.
            rfpStatMainSplitPanel.setDividerSize(0);
        }
        return rfpStatMainSplitPanel;
    }

    private RalvinixPanel getRfpStatTaskPanel() {
        if (rfpStatisticTaskPanel == null) {
            rfpStatisticTaskPanel = new RfpStatisticTaskPanel(omiManagement);
        }
        return rfpStatisticTaskPanel;
    }

    /**
     * create and return split panel for detail statistic info
     * 
     * @return split panel for detail statistic info
     */
    private RalvinixSplitPane getRfpStatDetailSplitPanel() {
        if (rfpStatDetailSplitPanel == null) {
            rfpStatDetailSplitPanel = new RalvinixSplitPane();
            rfpStatDetailSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
            rfpStatDetailSplitPanel.setTopComponent(null);
            rfpStatDetailSplitPanel.setBottomComponent(null);
            // Lets componentResized reposition the divider whenever this split panel changes size.
            rfpStatDetailSplitPanel.addComponentListener(this);
        }
        return rfpStatDetailSplitPanel;
    }

    /**
     * create & return RFP statistic config panel
     * 
     * @return RFP statistic config panel
     */
    private RfpStatisticConfigPanel getRfpStatConfigPanel() {
        if (rfpStatConfPanel == null) {
            // Created only from the config response, after rfpStatDetailSplitPanel exists.
            rfpStatConfPanel = new RfpStatisticConfigPanel(this, rfpStatConfigDb);
            // The height is read once, when the config response first arrives. Example: 700 px
            // gives a divider at 440, leaving 260 px for the detail panel.
            int compHeight = rfpStatDetailSplitPanel.getHeight();
            rfpStatConfPanel.setMinimumSize(new Dimension(0, compHeight - 260));
            dividerLocation = compHeight - 260;
        }
        return rfpStatConfPanel;
    }

    /**
     * set detail statistic data depending on currentRfpId
     */
    private void createRfpStatisticDetailPanel() {

        if (rfpStatDetailSplitPanel.getBottomComponent() == null) {
            rfpStatDetailSplitPanel.setBottomComponent(getRfpStatisticDetailPanel());
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Creating RFP statistic detail panel");
        } else {
            // The user's divider position is kept so that setDividerLocation below does not move
            // it. On first creation, the stored value from the config panel or from the last
            // removal is used instead.
            dividerLocation = rfpStatDetailSplitPanel.getDividerLocation();
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Updating RFP statistic detail panel");
        }

        // set title in detail panel
        rfpStatisticDetailPanel.setStatDetailDataHeader(currentRfpId);

        // update detail panel
        RfpStatisticRecord statRec = rfpStatisticVectorDb.getRecordByRfpId(currentRfpId);
        if (statRec != null) {
            rfpStatisticDetailPanel.setData(statRec);
        }

        rfpStatDetailSplitPanel.setDividerLocation(dividerLocation);
        rfpStatDetailSplitPanel.validate();
    }

    /**
     * removes/hides detail panel to show statistic config panel in full size
     */
    public void removeRfpStatisticDetailPanel() {
        // Saved before removal so that recreating the detail panel restores the same split.
        dividerLocation = rfpStatDetailSplitPanel.getDividerLocation();
        rfpStatDetailSplitPanel.setBottomComponent(null);
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Removing RFP statistic detail panel");
    }

    /**
     * create and return rfp statistic detail panel
     * 
     * @return rfp statistic detail panel
     */
    private RfpStatisticDetailPanel getRfpStatisticDetailPanel() {
        if (rfpStatisticDetailPanel == null) {
            rfpStatisticDetailPanel = new RfpStatisticDetailPanel(this);
        }
        return rfpStatisticDetailPanel;
    }

    /**
     * create and return scroll pane for rfp id table
     * 
     * @return rfp id table scroll panel
     */
    private RalvinixScrollPane getRfpIdTabScrollPanel() {
        if (rfpIdTabScrollPanel == null) {
            rfpIdTabScrollPanel = new RalvinixScrollPane(null);
            rfpIdTabScrollPanel.setViewportView(getRfpIdTab());
            rfpIdTabScrollPanel.setPreferredSize(new Dimension(100, 200));
        }
        return rfpIdTabScrollPanel;
    }

    /**
     * create and return rfp id configurator table
     * 
     * @return rfp id configurator table
     */
    private JTable getRfpIdTab() {
        if (rfpIdTab == null) {
            // Header text is set on RfpDataRecord before the table is built so the ID column shows
            // it.
            RfpDataRecord.setTableHeaderText(RfpDataRecord.IDX_RFP_ID, UtilLocale.getString("TXT_RFP_ID_20"));
            rfpIdTab = new ConfiguratorTable(rfpDb);
            rfpIdTab.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            int columns[] = { RfpDataRecord.IDX_RFP_ID };
            rfpIdTab.setColumnArr(columns, columns.length);
            rfpIdTab.registerEventListener(this); // register interface change rfp id selection
            // Shows the id as at least three upper-case hex digits, e.g. 26 → "01A".
            rfpIdTab.setColumnFormatString(RfpDataRecord.IDX_RFP_ID, "%03X");
        }
        return rfpIdTab;
    }

    /**
     * initialize statistic detail panel
     */
    public void initRfpStatisticDetailPanel() {

        // The detail panel is built only once an RFP is selected and both a group and a name are
        // chosen in the config panel.
        if (currentRfpId == -1 || // no rfp id selected
                // rfp stat group or rfp stat name not selected
                RfpStatisticConfigPanel.getCurrentRfpStatGroup() == null || RfpStatisticConfigPanel.getCurrentRfpStatName() == null) {
            return;
        }
        createRfpStatisticDetailPanel();
    }

    /**
     * event of table selection if current selected id has changed
     */
    public void processTableMouseClick(DataRecord rec) {
        processTableEvent(rec);
    }

    /**
     * event of table selection if current selected id has changed
     */
    public void processTableMouseDoubleClick(DataRecord rec) {
        processTableEvent(rec);
    }

    /**
     * event of table selection change if key up / down is used
     */
    public void processTableSelectionChanged(DataRecord rec) {
        processTableEvent(rec);
    }

    /**
     * process RfIdTable event - set new current rfp id and update statistic detail
     * panel
     */
    private void processTableEvent(DataRecord rec) {
        // no record selected
        if (rec == null) {
            return;
        }

        // The id field must hold an Integer; any other type fails this cast with
        // ClassCastException.
        currentRfpId = (Integer) rec.getField(RfpDataRecord.IDX_RFP_ID);

        // re-calculate count value for current rfp id
        setTabCounterVal();

        // update statistic detail info
        initRfpStatisticDetailPanel();
    }

    /**
     * process omi message
     * 
     * @param msg
     */
    public void processOmiMessage(OmiMessage msg) {

        // process message
        switch (msg.id) {
            case GetRFPStatisticConfigResp:
                processGetRfpStatisticConfigResp(msg);
                break;
            case GetRFPStatisticResp:
                processGetRfpStatisticResponse(msg);
                break;
            case ResetRFPStatisticResp:
                processResetRFPStatisticResp(msg);
                break;
            default:
                break;
        }
    }

    /**
     * process omi management event - clear rfp statistic databases and start
     * querying for RFP statistic configuration message
     */
    public void processManagementEvent(OmiManagementEventEnum omee) {
        switch (omee) {
            // On LINK_READY, both local databases and the grouping are cleared before the config
            // is requested again; all other events are ignored.
            case LINK_READY:
                // clear structure
                rfpStatConfigDb.clearAll();
                rfpStatisticVectorDb.clearAll();

                resetLocalVariables();

                rfpDataHandler.sendGetRFPStatisticConfig();
                break;
            default:
                return;
        }
    }

    /**
     * refreshes selected RFP
     * 
     * @param rfpId
     */
    public void refreshSelectedRfp(int rfpId) {
        // clear single RFP from local database to prevent merge of old and new data
        rfpStatisticVectorDb.deleteRecord(rfpId);

        // refresh via single requests
        sendReqSingleRfp(rfpId);
    }

    /**
     * refreshes active (highlighted) RFP
     */
    public void refreshCurrentRfp() {
        if (currentRfpId != -1) {
            // clear single RFP from local database to prevent merge of old and new data
            rfpStatisticVectorDb.deleteRecord(currentRfpId);

            // refresh via single requests
            sendReqSingleRfp(currentRfpId);
        }
    }

    /**
     * send single reqeust for corresponding RFP
     * 
     * @param singleRfpId
     */
    private void sendReqSingleRfp(int singleRfpId) {
        for (int i = 0; i <= 2; i++) {
            // Three requests go out, one per time set (0 overall, 1 current week, 2 last week),
            // each with its own sequence number.
            rfpDataHandler.sendGetRFPStatistic(sendRequestSeqNb, singleRfpId, 1, // bulkcnt always 1 for single rfp
                                               // id requests!
                                               i);

            switch (i) {
                case 0:
                    sendRequest[sendRequestSeqNb] = sendRequestType.SINGLE_RFP_TIME_OVERALL;
                    break;
                case 1:
                    sendRequest[sendRequestSeqNb] = sendRequestType.SINGLE_RFP_TIME_CURRENT_WEEK;
                    break;
                case 2:
                    sendRequest[sendRequestSeqNb] = sendRequestType.SINGLE_RFP_TIME_LAST_WEEK;
                default:
                    break;
            }
            ++sendRequestSeqNb;
            // Single requests wrap their sequence number at 256, while bulk requests in
            // sendReqBulkRfp wrap at MAX_SEQUENCE_NB. Both share the same counter and the same
            // sendRequest table.
            if (sendRequestSeqNb == 256 || sendRequestSeqNb == MAX_SEQUENCE_NB) {
                sendRequestSeqNb = 0;
            }
        }
    }

    /**
     * refreshes all RFPs
     */
    public void refreshAllRfps() {
        // clear whole database before requesting all rfps and data
        rfpStatisticVectorDb.clearAll();

        // initial call to send requests for all RFP ids
        startReqBulkRfpAllSets();
    }

    /**
     * start request bulk rfp for all time sets (overall, this week, last week)
     */
    private void startReqBulkRfpAllSets() {
        // initial call to send requests for all RFP ids
        startReqBulkRfpSingleSet(0);
        startReqBulkRfpSingleSet(1);
        startReqBulkRfpSingleSet(2);
    }

    /**
     * start request bulk rfp for single time set
     * 
     * @param timeSet
     *            0=overall,1=current week,2=last week
     */
    private void startReqBulkRfpSingleSet(int timeSet) {
        // Each time set pages in blocks of 10 RFPs, starting from id 0.
        bulkCnt[timeSet] = 10;
        bulkReceived[timeSet] = 0;

        // trigger sending of bulk request for single time set
        sendReqBulkRfp(0, timeSet);
    }

    /**
     * continue bulk rfp query at single time set
     * 
     * @param rfpId
     * @param timeSet
     *            0=overall,1=current week,2=last week
     */
    private void continueReqBulkRfp(int rfpId, int timeSet) {
        // bulkCnt is kept from the start of the query; only the per-page counter restarts.
        bulkReceived[timeSet] = 0;

        // trigger sending of bulk request for single time set
        sendReqBulkRfp(rfpId, timeSet);
    }

    /**
     * start bulk rfp request send sequence
     * 
     * @param rfpId
     * @param timeSet
     *            0=overall,1=current week,2=last week
     */
    private void sendReqBulkRfp(int rfpId, int timeSet) {
        rfpDataHandler.sendGetRFPStatistic(sendRequestSeqNb, rfpId, bulkCnt[timeSet], timeSet);
        switch (timeSet) {
            case 0:
                sendRequest[sendRequestSeqNb] = sendRequestType.BULK_RFP_TIME_OVERALL;
                break;
            case 1:
                sendRequest[sendRequestSeqNb] = sendRequestType.BULK_RFP_TIME_CURRENT_WEEK;
                break;
            case 2:
                sendRequest[sendRequestSeqNb] = sendRequestType.BULK_RFP_TIME_LAST_WEEK;
            default:
                break;
        }
        ++sendRequestSeqNb;
        if (sendRequestSeqNb == MAX_SEQUENCE_NB) {
            sendRequestSeqNb = 0;
        }
    }

    private void sendResetStatRfp(int singleRfpId, int counterSetNb) {
        rfpDataHandler.sendResetRFPStatistic(sendResetSeqNb, singleRfpId, counterSetNb);
        // Remembered per sequence number so the reset response knows which RFP to refresh; -1
        // stands for all.
        sendResetRfpId[sendResetSeqNb] = singleRfpId;
        ++sendResetSeqNb;
        if (sendResetSeqNb == MAX_SEQUENCE_NB) {
            sendResetSeqNb = 0;
        }
    }

    /**
     * resets single counter set on single RFP
     * 
     * @param rfpId
     * @param counterSet
     */
    public void resetSingleCounterOnSingleRfp(int rfpId, int counterSet) {
        sendResetStatRfp(rfpId, counterSet);
    }

    /**
     * resets single counter set on currently highlighted rfp
     * 
     * @param counterSet
     */
    public void resetSingleCounterOnCurrentRfp(int counterSet) {
        if (currentRfpId != -1) {
            sendResetStatRfp(currentRfpId, counterSet);
        }
    }

    /**
     * resets single counter set on every RFP in database
     * 
     * @param counterSet
     */
    public void resetSingleCounterOnAllRfps(int counterSet) {
        // rfpId = -1 = all RFPs
        sendResetStatRfp(-1, counterSet);
    }

    /**
     * resets all counter sets on currently selected rfp
     * 
     * @param rfpId
     */
    public void resetAllCounterOnSelectedRfp(int rfpId) {
        // counter set = -1 = all counter sets
        sendResetStatRfp(rfpId, -1);
    }

    /**
     * resets all counter sets on currently highlighted rfp
     */
    public void resetAllCounterOnCurrentRfp() {
        if (currentRfpId != -1) {
            // counter set = -1 = all counter sets
            sendResetStatRfp(currentRfpId, -1);
        }
    }

    /**
     * resets all counter sets on every RFP in database
     */
    public void resetAllCounterOnAllRfps() {
        // rfpId = -1 = all RFPs; counter set = -1 = all counter sets
        sendResetStatRfp(-1, -1);
    }

    /**
     * process received RFP statistic config response message and set up the
     * statistic config panel and group panels
     * 
     * @param msg
     */
    private void processGetRfpStatisticConfigResp(OmiMessage msg) {
        // Starts at 1 because index 0 of rfpStatConfGroupFieldNames is reserved for the RFP ID
        // column, filled in addRfpStatisticGroupPanels.
        int colCnt = 1;

        OmiMessage subMsg;
        subMsg = msg.getSubElement();
        OmiMessage.elemIds elemId;

        // add configured statistic elements to local config db
        while (subMsg != null) {
            elemId = parseSubElemGetRfpStatisticConfigResp(subMsg);
            if (elemId == OmiMessage.elemIds.rfpStatHead) {
                numElemPerRec = msgNumElemPerRec;
            } else if (elemId == OmiMessage.elemIds.rfpStatName) {
                // Capitalises the first letter, e.g. "radio" → "Radio". An empty group string
                // makes substring(0, 1) throw.
                String group = msgGroup.substring(0, 1).toUpperCase() + msgGroup.substring(1);

                RfpStatisticConfigRecord record = new RfpStatisticConfigRecord();
                record.setField(0, msgElemId);
                record.setField(1, msgName);
                record.setField(2, group);
                rfpStatConfigDb.createRecord(record);

                // Index colCnt names statistic field colCnt; with 41 slots, at most 40 name
                // elements fit after the RFP ID slot.
                rfpStatConfGroupFieldNames[colCnt] = msgName;

                buildRfpStatSubTree(group, colCnt);
                colCnt++;
            }

            subMsg = subMsg.getNext();
        }

        // setup statistic detail panel
        rfpStatDetailSplitPanel.setTopComponent(getRfpStatConfigPanel());

        // add created RfpStatisticSplitGroupPanels to GuiTree
        addRfpStatisticGroupPanels();
    }

    /**
     * parse sub element of get rfp statistic configuration response message
     * 
     * @param msg
     * @return elem type
     */
    private OmiMessage.elemIds parseSubElemGetRfpStatisticConfigResp(OmiMessage msg) {

        // element type: head
        if (msg.id == OmiMessage.elemIds.rfpStatHead) {
            // Attributes are read by position, so their order in the message matters.
            msgNumElemPerRec = msg.getAttribValInt(msg.getFirstAttribName());
            msgRecordSets = msg.getAttribValInt(msg.getNextAttribName());
            msgResolution = msg.getAttribVal(msg.getNextAttribName());

            // element type: statistic element name/group
        } else if (msg.id == OmiMessage.elemIds.rfpStatName) {
            // Read by position: element id, then group, then name.
            msgElemId = msg.getAttribValInt(msg.getFirstAttribName());
            msgGroup = msg.getAttribVal(msg.getNextAttribName());
            msgName = msg.getAttribVal(msg.getNextAttribName());

        }
        return msg.id;
    }

    /**
     * process get rfp statistic response and set new data in rfp statistic vector
     * table
     * 
     * @param msg
     */
    private void processGetRfpStatisticResponse(OmiMessage msg) {
        // get sequence number
        String attribTxt = msg.getAttribVal(OmiMessage.attribIds.seq.name());
        if (attribTxt == null) {
            return;
        }
        int seq = Integer.parseInt(attribTxt);

        // out of range
        if (seq >= MAX_SEQUENCE_NB) {
            return;
        }

        OmiMessage subMsg = msg.getSubElement();
        OmiMessage.elemIds elemId;

        // parse sub elements
        while ((elemId = parseSubElemGetRfpStatResp(subMsg)) != null) {
            // check for current element being stat data
            if (elemId == OmiMessage.elemIds.rfpStatData) {
                // check for time set
                switch (sendRequest[seq]) {
                    case BULK_RFP_TIME_OVERALL:
                        setBulkData(0);
                        break;
                    case BULK_RFP_TIME_CURRENT_WEEK:
                        setBulkData(1);
                        break;
                    case BULK_RFP_TIME_LAST_WEEK:
                        setBulkData(2);
                        break;
                    case SINGLE_RFP_TIME_OVERALL:
                        setSingleDetailData(0);
                        break;
                    case SINGLE_RFP_TIME_CURRENT_WEEK:
                        setSingleDetailData(1);
                        break;
                    case SINGLE_RFP_TIME_LAST_WEEK:
                        setSingleDetailData(2);
                    default:
                        break;
                }
            }

            subMsg = subMsg.getNext();
        }
    }

    private void setBulkData(int timeSet) {

        RfpStatisticRecord existingStatRec = rfpStatisticVectorDb.getRecordByRfpId(rcvRfpId);

        if (existingStatRec == null) {
            existingStatRec = new RfpStatisticRecord(rcvRfpId);
        }

        // A limit of 40 yields at most 40 pieces, and any surplus stays in the last piece. Fewer
        // than 40 values leave the remaining slots at 0. A non-numeric piece makes Integer.valueOf
        // throw.
        String[] strElemArr = rcvCounterSet.split(",", RfpStatisticRecord.MAX_COUNTERS);

        int[] rcvCounterSetValues = new int[RfpStatisticRecord.MAX_COUNTERS];
        for (int i = 0; i < strElemArr.length; i++) {
            rcvCounterSetValues[i] = Integer.valueOf(strElemArr[i]);
        }

        // check for time set & set details data in RfpStatisticRecord
        existingStatRec.setStatValues(timeSet, rcvCounterSetValues);

        // add new record to rfpStatisticVectorDb
        rfpStatisticVectorDb.createRecord(existingStatRec);

        // Every created group panel is refreshed, once for every received record.
        for (int i = 0; i < MAX_RFP_STAT_CONFIG_GROUPS; i++) {
            if (rfpStatisticSplitGroupPanel[i] != null) {
                rfpStatisticSplitGroupPanel[i].forceTableUpdate();
            }
        }

        // The config table and the detail panel are refreshed only when the received RFP is the
        // one currently selected.
        if (currentRfpId == rcvRfpId) {
            // update counter values in stat config panel
            setTabCounterVal();
            // update detail panel
            updateRfpDetailPanelData();
        }

        // query next RFP ids if already received msg.count
        // ids in desired query set
        ++bulkReceived[timeSet];

        // Bulk paging: once a full page (bulkCnt records) has arrived for a time set, the next
        // page is requested starting after the last received id. Example: a page of 10 ending at
        // id 0x17 asks next from 0x18. A short page sends no follow-up, which ends the sequence.
        if (bulkReceived[timeSet] == bulkCnt[timeSet]) {
            continueReqBulkRfp(rcvRfpId + 1, timeSet);
        }
    }

    private void setSingleDetailData(int timeSet) {
        RfpStatisticRecord existingStatRec = rfpStatisticVectorDb.getRecordByRfpId(rcvRfpId);

        if (existingStatRec == null) {
            existingStatRec = new RfpStatisticRecord(rcvRfpId);
        }

        // Same parsing as in setBulkData: at most 40 pieces, missing trailing values stay 0.
        String[] strElemArr = rcvCounterSet.split(",", RfpStatisticRecord.MAX_COUNTERS);

        int[] rcvCounterSetValues = new int[RfpStatisticRecord.MAX_COUNTERS];
        for (int i = 0; i < strElemArr.length; i++) {
            rcvCounterSetValues[i] = Integer.valueOf(strElemArr[i]);
        }

        // check for time set & set details data in RfpStatisticRecord
        existingStatRec.setStatValues(timeSet, rcvCounterSetValues);

        // add new record to rfpStatisticVectorDb
        rfpStatisticVectorDb.createRecord(existingStatRec);

        for (int i = 0; i < MAX_RFP_STAT_CONFIG_GROUPS; i++) {
            if (rfpStatisticSplitGroupPanel[i] != null) {
                rfpStatisticSplitGroupPanel[i].forceTableUpdate();
            }
        }

        if (currentRfpId == rcvRfpId) {
            // update counter values in stat config panel
            setTabCounterVal();
            // update detail panel
            updateRfpDetailPanelData();
        }
    }

    /**
     * parse sub element of get RFP statistic response message
     * 
     * @param msg
     * @return elem type, or null if msg is no statistic data element
     */
    private OmiMessage.elemIds parseSubElemGetRfpStatResp(OmiMessage msg) {

        if (msg != null && msg.id == OmiMessage.elemIds.rfpStatData) {
            // Read by position: RFP id first, then the comma-separated counter values.
            rcvRfpId = msg.getAttribValInt(msg.getFirstAttribName());
            rcvCounterSet = msg.getAttribVal(msg.getNextAttribName());

            return msg.id;
        }
        return null;
    }

    /**
     * process reset RFP statistic response message
     * 
     * @param msg
     */
    private void processResetRFPStatisticResp(OmiMessage msg) {
        // get sequence number
        String attribTxt = msg.getAttribVal(OmiMessage.attribIds.seq.name());
        if (attribTxt == null) {
            return;
        }
        int seq = Integer.parseInt(attribTxt);
        // out of range
        if (seq >= MAX_SEQUENCE_NB) {
            return;
        }

        // A reset of all RFPs (-1) is followed by a full bulk query; any other reset refreshes
        // only that RFP.
        if (sendResetRfpId[seq] == -1) {
            startReqBulkRfpAllSets();
        } else {
            // send single request to refresh the reset RFP
            sendReqSingleRfp(sendResetRfpId[seq]);
        }

    }

    /**
     * get tree node
     * 
     * @param node
     */
    public void receiveTreeNode(DefaultMutableTreeNode node) {
        nodeRfpStat = node;
    }

    /**
     * create rfp statistic sub node in tree
     * 
     * @param group
     * @param cnt
     */
    private void buildRfpStatSubTree(String group, int cnt) {
        int i = 0;
        // Groups fill slots in order, so the first null slot ends the list. When all 10 slots are
        // taken, i reaches MAX_RFP_STAT_CONFIG_GROUPS and addCounterCol logs the overflow.
        while (i < MAX_RFP_STAT_CONFIG_GROUPS && groups[i] != null) {
            if (groups[i].compareTo(group) == 0) {
                addCounterCol(i, cnt);
                return;
            }
            i++;
        }

        // new group found
        if (i < MAX_RFP_STAT_CONFIG_GROUPS) {
            groups[i] = group;
            numberOfColums[i] = 1;
            // Every group's column 0 is statistic field 0, the RFP ID, so each group table starts
            // with the ID. Counter columns begin at index 1.
            arrayColums[i][0] = 0;
        }
        addCounterCol(i, cnt);
    }

    /**
     * adds counter to local variable to create RfpStatisticSplitGroupPanels
     * 
     * @param group
     * @param cntIdx
     */
    private void addCounterCol(int group, int cntIdx) {
        boolean error = false;
        // Excess groups or columns are logged and dropped rather than thrown, so a large config
        // still loads partially.
        if (group >= MAX_RFP_STAT_CONFIG_GROUPS) {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "RfpStatConfig number of groups out of range (" + group + ")");
            error = true;
        } else if (numberOfColums[group] >= MAX_COLUMS_PER_GROUP) {
            UtilSpy.spyError(UtilSpy.SpyIdEnum.GUI, this, "RfpStatConfig number of colums out of range (" + numberOfColums[group] + ")");
            error = true;
        }
        if (!error) {
            arrayColums[group][numberOfColums[group]] = cntIdx;
            numberOfColums[group]++;
        }
    }

    /**
     * add rfp statistic split group panels to GuiTree
     */
    private void addRfpStatisticGroupPanels() {
        if (nodeRfpStat != null) {
            int i = 0;

            // set first field name to "RFP ID" and store all field names in vector
            // database
            rfpStatConfGroupFieldNames[0] = UtilLocale.getString("TXT_RFP_ID");
            rfpStatisticVectorDb.setFieldNames(rfpStatConfGroupFieldNames);

            // remove all entries in given node
            nodeRfpStat.removeAllChildren();
            while (i < MAX_RFP_STAT_CONFIG_GROUPS && groups[i] != null) {

                GuiNavigationPanel.addEntry(nodeRfpStat,
                                            groups[i],
                                            getRfpStatisticSplitGroupPanel(i),
                                            getRfpStatisticSplitGroupPanel(i));
                i++;
            }
        }

    }

    /**
     * create and return rfp statistic split group panels
     * 
     * @param groupIdx
     *            group index {0,1,2,..}
     * @return split group panel for given groupIdx
     */
    private RfpStatisticSplitGroupPanel getRfpStatisticSplitGroupPanel(int groupIdx) {
        if (rfpStatisticSplitGroupPanel[groupIdx] == null) {
            rfpStatisticSplitGroupPanel[groupIdx] = new RfpStatisticSplitGroupPanel(this,
                                                                                    rfpStatisticVectorDb,
                                                                                    arrayColums[groupIdx],
                                                                                    numberOfColums[groupIdx],
                    omiManagement);
        }
        return rfpStatisticSplitGroupPanel[groupIdx];

    }

    /**
     * reset class variables when the link is ready
     */
    private void resetLocalVariables() {
        // Clears only the grouping, so the next config response rebuilds the groups from scratch.
        for (int i = 0; i < MAX_RFP_STAT_CONFIG_GROUPS; i++) {
            groups[i] = null;
            numberOfColums[i] = 0;
            for (int j = 0; j < MAX_COLUMS_PER_GROUP; j++) {
                arrayColums[i][j] = 0;
            }
        }
    }

    /**
     * rfp data notification - reset current rfp id if current rfp id deleted
     */
    public void processRfpDataNotification(int rfpId, DataNotificationEnum sn) {

        // Deleting the selected RFP clears the selection and returns before the first-row
        // selection below.
        if (sn == DataNotificationEnum.DATA_DELETED) {
            if (currentRfpId == rfpId) {
                currentRfpId = -1;
                return;
            }
        }

        if (rfpIdTab.getRowCount() > 0) {
            rfpIdTab.setRowSelectionInterval(0, 0);
        }

        // With no selection, a newly reported RFP becomes the current one.
        if (currentRfpId == -1) {
            if (sn == DataNotificationEnum.NEW_DATA) {
                currentRfpId = rfpId;
            }
        }
    }

    public void processRfpErrorNotification(int rfpId, DataNotificationEnum sn, OmiMessage msg) {
    }

    @Override
    public void componentActivated(Component comp) {
        if (checkPreviousComp(comp)) {
            refreshData();
        }
    }

    @Override
    public void componentDeactivated() {
    }

    public void refreshData() {
        // Clearing first keeps stale records from mixing with the fresh bulk results.
        rfpStatisticVectorDb.clearAll();
        startReqBulkRfpAllSets();
    }

    /**
     * set statistic counter information of current rfp to stat config table
     */
    public void setTabCounterVal() {

        if (currentRfpId != -1) {
            // Get corresponding RfpStatisticRecord for selected Rfp Id in table
            RfpStatisticRecord statRecCurrentWeek = rfpStatisticVectorDb.getRecordByRfpId(currentRfpId);
            int idx = 0;
            int recCnt = rfpStatConfigDb.getRecordNumber();

            // get Value from RFP Stat ConfigDb
            for (idx = 0; idx < recCnt; ++idx) {
                // Config record idx is paired with statistic field idx + 1. This holds only while
                // config records stay in the order the names arrived, which is the order that
                // numbered the fields.
                RfpStatisticConfigRecord rec = rfpStatConfigDb.getRecordByIdx(idx);
                if (statRecCurrentWeek != null) {
                    // field 0 of the statistic record is the rfp id
                    rec.setField(3, (Integer) statRecCurrentWeek.getField(idx + 1));
                }
                // if stat record wasn't found -1 is displayed in counter values
                else {
                    // -1 marks an RFP that has no statistic record yet.
                    rec.setField(3, -1);
                }

            }
            if (rfpStatConfPanel != null) {
                rfpStatConfPanel.forceTableUpdate();
            }
        }

    }

    /**
     * force update of detail panel data (to momentary statConfigGroup and
     * statConfigName)
     */
    private void updateRfpDetailPanelData() {
        // Acts only while the detail panel is shown and an RFP is selected; with no record for it,
        // the panel is cleared.
        if (rfpStatDetailSplitPanel.getBottomComponent() != null && currentRfpId != -1) {
            RfpStatisticRecord updateRec = rfpStatisticVectorDb.getRecordByRfpId(currentRfpId);
            if (updateRec != null) {
                rfpStatisticDetailPanel.setData(updateRec);
            } else {
                rfpStatisticDetailPanel.clearData();
            }
        }
    }

    /**
     * check focus for rfp statistic and do a refresh if not coming from an rfp
     * statistic panel
     * 
     * @param comp
     * @return true if the previous component is no rfp statistic panel
     */
    public boolean checkPreviousComp(Component comp) {
        // Matches on the text of Class.toString(), which is "class " plus the fully qualified
        // name, so renaming or moving either class silently disables this check.
        String className = comp.getClass().toString();
        // Switching between the statistic panels returns false, so moving from one group view to
        // another does not clear and re-query all data.
        if (className.contains("class com.ralvinix.oamp.rfpstatistic.RfpStatisticSplitGroupPanel") || className.contains("class com.ralvinix.oamp.rfpstatistic.RfpStatisticPanel")) {
            return false;
        }
        return true;
    }

    public void componentHidden(ComponentEvent arg0) {
    }

    public void componentMoved(ComponentEvent arg0) {
    }

    /**
     * set divider location of rfp stat detail split panel on resize
     */
    public void componentResized(ComponentEvent ce) {
        if (ce.getComponent().equals(rfpStatDetailSplitPanel)) {
            int compHeight = rfpStatDetailSplitPanel.getHeight();
            // Below 520 px (2 × 260) the space is split in half, and above it the bottom keeps 260
            // px. Example: 400 → divider at 200; 800 → divider at 540. Both rules give 260 at
            // exactly 520.
            if (compHeight < 520) {
                rfpStatDetailSplitPanel.setDividerLocation(compHeight / 2);
            } else {
                rfpStatDetailSplitPanel.setDividerLocation(compHeight - 260);
            }
            dividerLocation = rfpStatDetailSplitPanel.getDividerLocation();
            if (rfpStatConfPanel != null) {
                rfpStatConfPanel.setMinimumSize(new Dimension(0, compHeight - 260));
            }
        }
    }

    public void componentShown(ComponentEvent arg0) {
    }

}
