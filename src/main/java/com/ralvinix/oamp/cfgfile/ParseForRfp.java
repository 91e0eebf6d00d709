/*
 * Builds an RfpDatabase of RFP records from a block of pipe-separated config text during
 * construction, reading the line two above the first RFP row as the header that fixes column
 * positions. createRfpRecord then converts each RFP row: ids and RPNs are parsed as hex, the MAC
 * gets colons, the fl bits become boolean fields, and a paging area is derived from the RPN using
 * the pli and paging area size from cfg. Each row's site cell also raises the RFP count of the
 * matching site in cfg's site database.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.RfpDataRecord;
import com.ralvinix.omilib.RfpDatabase;
import com.ralvinix.omilib.SiteDataHandler;
import com.ralvinix.util.UtilSpy;

import java.util.Scanner;

public class ParseForRfp
{
    // constants
    private static final int DECT_ACTIVE        =0x02;
    private static final int WLAN_ACTIVE        =0x04;
    private static final int LICENSE_KEY_RFP    =0x08;
    private static final int WLAN_ANTENNA_DIVERSITY   =0x0020;
    private static final int REFLECTIVE_ENVIRONMENT   =0x0040;
    private static final int PREFERRED_SYNC     =0x0080;
    
    /**
     * Marker idx for the fl param; createRfpRecord checks for it to expand the hex cell into the
     * arrayRfpFlags fields.
     */
    private static final int FLAGS = 0xffff;
       
    // flag bit to record field mapping
    private final int [][] arrayRfpFlags =
    {   
        {DECT_ACTIVE,         RfpDataRecord.IDX_DECT_ON},   
        {WLAN_ACTIVE,         RfpDataRecord.IDX_WLAN_ON},   
        {LICENSE_KEY_RFP,     RfpDataRecord.IDX_LICENSE_RFP}, 
        {WLAN_ANTENNA_DIVERSITY,           RfpDataRecord.IDX_WLAN_ANTENNA_DIV},    
        {REFLECTIVE_ENVIRONMENT,           RfpDataRecord.IDX_REFLECTIVE_ENV},
        {PREFERRED_SYNC,                   RfpDataRecord.IDX_PREFERRED_SYNC},
    };

    // object data members 
    private RfpDatabase db = new RfpDatabase();
    private OmmCfgFileClass cfg = null;
    /**
     * Site database taken from cfg; sites named by RFP rows have their nRFPs raised, so a site's
     * count grows only if it is already present here.
     */
    SiteDataHandler.SiteDatabase siteDb = null;
    
    // internal data structures
    private OmmCfgFileParam [] params = 
    {
        new OmmCfgFileParam(RfpDataRecord.IDX_RFP_ID, "id"),
        new OmmCfgFileParam(RfpDataRecord.IDX_ETH_ADDR, "mac"),
        new OmmCfgFileParam(RfpDataRecord.IDX_NAME, "location"),
        new OmmCfgFileParam(RfpDataRecord.IDX_RPN, "rpn"),
        new OmmCfgFileParam(RfpDataRecord.IDX_CLUSTER, "clu"),
        new OmmCfgFileParam(RfpDataRecord.IDX_XPOS, "x"),
        new OmmCfgFileParam(RfpDataRecord.IDX_YPOS, "y"),
        new OmmCfgFileParam(RfpDataRecord.IDX_WLAN_PROFILE, "pro"),
        new OmmCfgFileParam(RfpDataRecord.IDX_WLAN_ANTENNA, "an"),
        new OmmCfgFileParam(RfpDataRecord.IDX_WLAN_CHANNEL, "bg"),
        new OmmCfgFileParam(RfpDataRecord.IDX_WLAN_POWER, "pwr"),
        new OmmCfgFileParam(RfpDataRecord.IDX_SITE, "sit"),
        new OmmCfgFileParam(RfpDataRecord.IDX_HIERARCHY1, "h0"),
        new OmmCfgFileParam(RfpDataRecord.IDX_HIERARCHY2, "h1"),
        new OmmCfgFileParam(RfpDataRecord.IDX_HIERARCHY3, "h2"),
        new OmmCfgFileParam(RfpDataRecord.IDX_HIERARCHY4, "h3"),
        new OmmCfgFileParam(FLAGS, "fl"),
    };
    
    
    /**
     * cfg and siteDb must be set before parse, because each row reads the pli and paging area size
     * from cfg and looks up sites in siteDb; cfg must be non-null because getSiteDatabase is
     * called on it directly.
     */
    public ParseForRfp(String value, OmmCfgFileClass cfg)
    {
        // store config object
        this.cfg = cfg;
        siteDb = cfg.getSiteDatabase();

        // parse the complete text
        parse(value);
    }
    
    public RfpDatabase getDb()
    {
        return(db);
    }
    

    private void parse(String text)
    {
        Scanner fs = new Scanner(text);
        String lastLine = null;
        String typeLine = null;
        boolean typeLineFound = false;
        
        // iterate trough lines
        while (fs.hasNextLine())
        {
            // get line
            String nextLine = fs.nextLine();

            // if this line is an RFP dataset line, call appropriate method
            Scanner line = new Scanner(nextLine);
            line.useDelimiter("\\|");
            // Only rows whose first cell is exactly RFP are data rows; the header is the line two
            // above the first of them, so at least two lines must precede it.
            if (line.hasNext("RFP"))
            {
                // get type line
                if (typeLineFound == false)
                {
                    typeLineFound = true;
                    parseTypeLine(typeLine);
                }
                
                // get rid of type token
                line.next();
                
                // parse line
                createRfpRecord(line);
            }
            if (typeLineFound == false)
            {
                if (lastLine == null)
                {
                    lastLine = nextLine;
                }
                else
                {
                    typeLine = lastLine;
                    lastLine = nextLine;
                }
            }
        }
    }
    
    private void parseTypeLine(String line)
    {
        // get all tokens
        Scanner typeScanner = new Scanner(line);
        typeScanner.useDelimiter("\\|");
        int i = 0;
        
        // get next token
        while (typeScanner.hasNext())
        {
            // get token
            String token = typeScanner.next().trim();
            for (byte j=0; j<params.length; j++)
            {
                if (token.compareTo(params[j].getName()) == 0)
                {
                    params[j].setPos(i);
                }
            }
            i++;
        }
    }

    private void createRfpRecord(Scanner line)
    {
        RfpDataRecord record = new RfpDataRecord();
        
        int i=1;
        while (line.hasNext())
        {
            // get next rfp token
            String token = line.next().trim();
            for (byte j=0; j<params.length; j++)
            {
                if (i == params[j].getPos())
                {
                    int idx = params[j].getIdx();
                    if (idx == FLAGS)
                    {
                        int intFlags = Integer.parseInt(token, 16);
                        for (byte k=0; k<arrayRfpFlags.length; k++)
                        {
                            // Each mapped field is written either way; e.g. fl cell 86 (0x86) sets
                            // DECT on, WLAN on and preferred sync, and stores false for license,
                            // antenna diversity and reflective environment.
                            if ((arrayRfpFlags[k][0] & intFlags) == arrayRfpFlags[k][0])
                            {
                                record.setField(arrayRfpFlags[k][1], true);
                            }
                            else
                            {
                                record.setField(arrayRfpFlags[k][1], false);
                            }
                        }
                    }
                    else if (idx == RfpDataRecord.IDX_ETH_ADDR)
                    {
                        // insert ":" character 
                        StringBuffer sb = new StringBuffer(token);
                        // Each offset counts the colons already inserted, so 0030420A1B2C becomes
                        // 00:30:42:0A:1B:2C; a cell shorter than 10 characters makes one of the
                        // inserts throw.
                        sb.insert(2, ":");
                        sb.insert(5, ":");
                        sb.insert(8, ":");
                        sb.insert(11, ":");
                        sb.insert(14, ":");
                        record.setField(RfpDataRecord.IDX_ETH_ADDR, sb.toString());
                    }
                     else if (idx == RfpDataRecord.IDX_SITE)
                     {
                        record.setField(RfpDataRecord.IDX_SITE, token);
                        // The site cell is kept as text in the record, but is also parsed as hex
                        // to find the site whose RFP count to raise.
                        incrementSiteNbOfRfps(Integer.parseInt(token, 16));
                     }
                    else if (idx == RfpDataRecord.IDX_RFP_ID)
                    {
                        // RFP ids and RPNs arrive as hex text and are stored as int; a non-hex
                        // cell throws NumberFormatException out of the constructor.
                        int n = Integer.parseInt(token, 16);
                        record.setField(RfpDataRecord.IDX_RFP_ID, n);
                    }
                    else if (idx == RfpDataRecord.IDX_RPN)
                    {
                        int n = Integer.parseInt(token, 16);
                        record.setField(RfpDataRecord.IDX_RPN, n);
                        // set paging area
                        record.setField(RfpDataRecord.IDX_PAGING_AREA, calculatePagingArea(n));
                    }
                    else
                    {
                        // store token as is
                        record.setField(idx, token);
                    }
                }
            }          
            i++;
        }
        
        // store rfp
        db.createRfp(record);
        
        // print rfp
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Read RFP Id: "+record.getField(RfpDataRecord.IDX_RFP_ID));
        UtilPrint.printRfpDataRecordString(record, this);
    }

    private void incrementSiteNbOfRfps(int id)
    {
        // check if site DB is available
        if (siteDb != null)
        {
            // A row naming a site that is not in siteDb, or any row when siteDb is null, changes
            // no count.
            SiteDataHandler.Site iRecord = siteDb.getRecordById(id);
            // check if site is in DB
            if (iRecord != null)
            {
                iRecord.nRFPs++;
            }
        }
    }
    
    
    /**
     * Derives the paging area from the RPN by ANDing it with a cluster mask that starts at the
     * paging-area bits and a mask derived from the pli, then shifting the paging-area bits out.
     * Example: pli 36 gives ledLen 3 and ledMask 0x07; paging area size 4 gives log2 2 and
     * clusterMask 0x3ffc; rpn 0x06 then gives (0x06 & 0x04) >> 2 = 1.
     */
    private int calculatePagingArea(int rpn)
    {
        // no RPN: no paging area
        if (rpn == 0xffff)
        {
            // RPN 0xffff marks an RFP without an RPN and yields -1 instead of an area.
            return -1;
        }
        else
        {
            int ledLen = 39 - cfg.getPli();
            byte log2 = get_log2(cfg.getPagingAreaSize());
            
            int pagingAreaShift = log2;
            byte ledMask = (byte)(1<<ledLen);
            ledMask--;
            int clusterMask = 0xfff << log2;

            return (rpn & (clusterMask & ledMask)) >> pagingAreaShift;
        }
    }
    /**
     * Counts the right shifts needed to reduce value to zero, which is its bit length, and returns
     * one less, i.e. floor(log2); e.g. 12 (binary 1100) takes 4 shifts and gives 3, while zero or
     * a negative value skips the loop and gives -1.
     */
    private byte get_log2(int value)
    {
        int cl = 0;
        while (value > 0)
        {
            value = value >> 1;
            cl++;
        }
        // return floor(log2(value))
        return((byte)(cl-1));
    }
}
