/*
 * Parses the PP device section of cfg file text into a PpDevDatabase. parse looks for lines whose
 * first '|'-separated field is exactly PPD. At the first one, it reads the header line two lines
 * above to map header names to column positions, and createPpDevRecord then turns each PPD line
 * into a record. Relation type and subscription state become OmiMessage enum values, the hex flags
 * column becomes boolean fields, and other columns stay as trimmed strings. Every PPD line adds a
 * record, with no check for duplicates.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.oamp.util.UtilPrint;
import com.ralvinix.omilib.OmiMessage;
import com.ralvinix.omilib.PpDevDataRecord;
import com.ralvinix.omilib.PpDevDatabase;
import com.ralvinix.util.UtilSpy;

import java.util.Scanner;

/**
 * This class provides the reading of the PP data of the cfg file.
 * 
 */
public class ParseForPpDeviceData {
        /**
         * Marker index for the fl column; createPpDevRecord uses this value to recognise the flags
         * column instead of storing it at a record index.
         */
        private static final int FLAGS = 0xFFFF;
        private static final int PP_ENCRYPTION = 0x01;

        /**
         * Created with the instance, before the constructor body runs parse, so records can be
         * added during construction.
         */
        private PpDevDatabase db = new PpDevDatabase();
        /**
         * Each row pairs a bit mask in the flags value with the record field that receives true or
         * false; only the encryption bit is mapped.
         */
        private static int[][] arrayPpDevFlags = {
                        /* flag bit, record index */
                        { PP_ENCRYPTION, PpDevDataRecord.IDX_ENCRYPT }, };

        /**
         * The fl entry uses FLAGS as its index; every other entry names the record field that its
         * header column fills.
         */
        private OmmCfgFileParam[] params = {
                        new OmmCfgFileParam(PpDevDataRecord.IDX_PPN, 					"ppn"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_IPEI, 					"ipei"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_AC, 					"ac"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_UID, 					"uid"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_REL_TYPE, 				"r"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_SUBSCRIBED, 			"s"),
                        new OmmCfgFileParam(PpDevDataRecord.IDX_UAK, 					"uak"),
                        new OmmCfgFileParam(FLAGS, 					"fl"),
                        };

        public ParseForPpDeviceData(String s) {
                this.parse(s);
        }

        /**
         * 
         * @return PP data base
         */
        public PpDevDatabase getPpDataBase() {
                return this.db;
        }

        /**
         * parse file content
         * 
         * @param s
         *                content of the cfg file
         */
        private void parse(String s) {
                String line = null;
                String previousLine = null;
                String txtType = null;
                boolean bTypeReadingOk = false;

                Scanner linePrescanner = new Scanner(s);

                /*
                 * search for type line
                 */
                while (linePrescanner.hasNextLine()) {
                        line = linePrescanner.nextLine();
                        Scanner lineScanner = new Scanner(line);
                        lineScanner.useDelimiter("\\|");

                        if (lineScanner.hasNext("PPD")) {
                                /* type line is the second line before the first data line */
                                if (!bTypeReadingOk) {
                                        bTypeReadingOk = true;
                                        // The header is the line two before the first PPD line; if
                                        // no such line exists, txtType is null and creating the
                                        // Scanner throws a NullPointerException.
                                        this.parseTypeLine(txtType);
                                }
                                lineScanner.next(); // remove "PPD"
                                this.createPpDevRecord(lineScanner);
                        }

                        if (!bTypeReadingOk) {
                                if (previousLine != null) txtType = previousLine;
                                previousLine = line;
                        }
                }
        }

        /**
         * parses type line to sort data into data base
         * 
         * @param s
         *                type line
         */
        private void parseTypeLine(String s) {
                Scanner scannerTypeLine = new Scanner(s);
                scannerTypeLine.useDelimiter("\\|");

                int nCnt = 0;
                while (scannerTypeLine.hasNext()) {
                        String nextElement = scannerTypeLine.next().trim();

                        for (byte i = 0; i < this.params.length; i++) {
                                if (nextElement.compareTo(this.params[i].getName()) == 0) {
                                        this.params[i].setPos(nCnt);
                                }
                        }
                        nCnt++;
                }
        }

        /**
         * creates PP device data record and adds the record to data base / list
         * 
         * @param scanner
         */
        private void createPpDevRecord(Scanner scanner) {
                // construct record
                PpDevDataRecord record = new PpDevDataRecord();

                // Starts at 1 because parse already consumed the PPD token, which sits under
                // header position 0.
                int nCnt = 1;
                while (scanner.hasNext()) {
                        String value = scanner.next().trim();

                        for (byte i = 0; i < this.params.length; i++) {

                                if (nCnt == this.params[i].getPos()) {

                                        int idx = this.params[i].getIdx();

                                        if (idx == FLAGS) {
                                                // Example: fl value "3" parses as hex 3, and 3 &
                                                // 0x01 equals 0x01, so the encryption field becomes
                                                // true; "2" would give false. A non-hex value throws
                                                // NumberFormatException.
                                                int flags = Integer.parseInt(value, 16);

                                                for (byte f = 0; f < arrayPpDevFlags.length; f++) {
                                                        // select flags
                                                        if ((arrayPpDevFlags[f][0] & flags) == arrayPpDevFlags[f][0]){
                                                                record.setField(arrayPpDevFlags[f][1], Boolean.valueOf(true));
                                                        }else{
                                                        	record.setField(arrayPpDevFlags[f][1], Boolean.valueOf(false));
                                                        }
                                                }
                                        } else if (idx == PpDevDataRecord.IDX_REL_TYPE) {
                                                OmiMessage.PPRelTypeType valFromCfgFile = OmiMessage.PPRelTypeType.getValFromCfgFile(value);
                                                record.setField(PpDevDataRecord.IDX_REL_TYPE, valFromCfgFile);
                                        } else if (idx == PpDevDataRecord.IDX_SUBSCRIBED) {
                                                OmiMessage.DECTSubscriptionStateType valFromCfgFile = OmiMessage.DECTSubscriptionStateType.getValFromCfgFile(value);
                                                record.setField(PpDevDataRecord.IDX_SUBSCRIBED, valFromCfgFile);
                                        } else {
                                                record.setField(idx, value);
                                        }
                                }
                        }
                        nCnt++;
                }

                // Added unconditionally; the PPN field is then logged and the whole record printed
                // for tracing.
                this.db.createPp(record);
                UtilSpy.spyOut(UtilSpy.SpyIdEnum.GUI, this, "Read PP device: " + record.getField(PpDevDataRecord.IDX_PPN));
                UtilPrint.printPpDevDataRecordString(record, this);
        }
}
