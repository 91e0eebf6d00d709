/*
 * Builds a PpUserDatabase of PP user records from a block of pipe-separated config text, entirely
 * during construction. parse takes the line two above the first PPU row as the header, and
 * parseTypeLine uses it to store each known column name's position in params. Each PPU row then
 * goes to createPpUserDataRecord, which uses those positions to fill a PpUserDataRecord field by
 * field and stores the record in db.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpUserDataRecord;
import com.ralvinix.omilib.PpUserDatabase;
import com.ralvinix.util.UtilSpy;

import java.util.Scanner;

public class ParseForPpUserData
{
    // object data members
    private PpUserDatabase db = new PpUserDatabase(); 

    // constants
    private static final int FLAGS = 0xffff;

    private static final int PP_USR_LOCATABLE            = 0x0001;
    private static final int PP_USR_ALLOW_LOCALIZATION   = 0x0002;
    private static final int PP_USR_LIVE_TRACKING        = 0x0004;
    private static final int PP_USR_EXTERNAL_USER_DATA   = 0x0010;
    
    // static data
    private static int [][] arrayPpUserFlags =
    {   
        {PP_USR_LOCATABLE,                 PpUserDataRecord.IDX_LOCATABLE},   
        {PP_USR_ALLOW_LOCALIZATION,        PpUserDataRecord.IDX_LOC_RIGHT},   
        {PP_USR_LIVE_TRACKING,             PpUserDataRecord.IDX_TRACKING_ACTIVE},   
        {PP_USR_EXTERNAL_USER_DATA,        PpUserDataRecord.IDX_EXTERNAL},   
        
    };
    
    // internal data structures
    private OmmCfgFileParam [] params = 
    {
        new OmmCfgFileParam(PpUserDataRecord.IDX_UID, "uid"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_NAME, "name"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_NUM, "number"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_PPN, "ppn"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_REL_TYPE, "r"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_SIP_AUTH_ID, "sip user"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_SIP_PW, "sip passwd"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_SOS_NUM, "sos number"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_MAN_DOWN_NUM, "man down number"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_ADD_ID, "add id"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_HIERARCHY1, "h0"),
        new OmmCfgFileParam(PpUserDataRecord.IDX_HIERARCHY2, "h1"),
        new OmmCfgFileParam(FLAGS, "fl"),
    };
    
    
    /**
     * Field initializers have already built db and params before parse runs, and a non-hex flags
     * cell surfaces here as a NumberFormatException.
     */
    public ParseForPpUserData(String value)
    {
        // parse the complete text
        parse(value);
    }
    
    public PpUserDatabase getUserDataBase()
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

            // if this line is a pp user dataset line, call appropriate method
            Scanner line = new Scanner(nextLine);
            line.useDelimiter("\\|");
            // hasNext with a string treats it as a regex that must match the whole first
            // pipe-separated token, so only rows whose first cell is exactly PPU count; a cell
            // such as " PPU" does not.
            if (line.hasNext("PPU"))
            {
                // get type line
                if (typeLineFound == false)
                {
                    typeLineFound = true;
                    // The header is read only once, at the first PPU row, and at that moment
                    // typeLine holds the line two above it, so at least two lines must precede the
                    // first PPU row for typeLine to be non-null.
                    parseTypeLine(typeLine);
                }
                
                // get rid of type token
                line.next();
                
                // parse line
                createPpUserDataRecord(line);
            }
            // Until the header is found, lastLine and typeLine slide down one line per iteration
            // and hold the previous line and the one before it; after the first PPU row they stop
            // moving.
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
        Scanner typeScanner = new Scanner(line);
        typeScanner.useDelimiter("\\|");
        int i = 0;
        
        // get next token
        while (typeScanner.hasNext())
        {
            String token = typeScanner.next().trim();
            // A header name appearing twice ends up with its later position, and params whose name
            // is absent from the header keep whatever position they already had.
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

    private void createPpUserDataRecord(Scanner line)
    {
        PpUserDataRecord record = new PpUserDataRecord();
        // Counting starts at 1 because parse already consumed the PPU cell, which sat at header
        // position 0, so i stays aligned with the stored positions.
        int i=1;
        
        // get next pp user token
        while (line.hasNext())
        {
            String token = line.next().trim();
            for (byte j=0; j<params.length; j++)
            {
                if (i == params[j].getPos())
                {
                    int idx = params[j].getIdx();
                    // FLAGS is the marker idx given to the fl param, not a record index, and
                    // selects the bit-expansion branch.
                    if (idx == FLAGS)
                    {
                        int intFlags = Integer.parseInt(token, 16);
                        for (byte k=0; k<arrayPpUserFlags.length; k++)
                        {
                            // A field becomes true only when every bit of its mask is set, and
                            // each mapped field is written either way; e.g. fl cell 5 (0x0005)
                            // gives locatable true, localization false, live tracking true and
                            // external false.
                            if ((arrayPpUserFlags[k][0] & intFlags) == arrayPpUserFlags[k][0])
                            {
                                record.setField(arrayPpUserFlags[k][1], true);
                            }
                            else
                            {
                                record.setField(arrayPpUserFlags[k][1], false);
                            }
                        }
                    }
                    else if (idx == PpUserDataRecord.IDX_REL_TYPE)
                    {
                        // The r cell is converted to the release type enum by getValFromCfgFile
                        // rather than stored as text.
                        OmiMessage.PPRelTypeType r = OmiMessage.PPRelTypeType.getValFromCfgFile(token);
                        record.setField(PpUserDataRecord.IDX_REL_TYPE, r);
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

        // store pp user
        db.createUser(record);
        // print user
        UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Read PP user: "+record.getField(PpUserDataRecord.IDX_UID));
        UtilPrint.printPpUserDataRecordString(record, this);
    }
}
