/*
 * Parses the alarm trigger section of cfg file text into a GenericDatabase. parse looks for lines
 * whose first '|'-separated field is exactly AT. The first time it finds one, it reads the header
 * line two lines above to learn which column holds each parameter. Each AT line then becomes a
 * record filled by those column positions, and records whose hex id already exists are dropped.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.omilib.GenericDataRecord;
import com.ralvinix.omilib.GenericDatabase;

import java.util.Scanner;

/**
 * This class provides the reading of the Alarm Trigger list of the cfg file.
 * 
 */
public class ParseAlarmTrigger {
        GenericDatabase db = null;

        /**
         * Each entry pairs a record field index with the header name it is found under;
         * parseTypeLine fills in the column position, and readDataset loops over exactly these
         * five entries.
         */
        private OmmCfgFileParam[] params = {
                        new OmmCfgFileParam(0, "id"),
                        new OmmCfgFileParam(1, "trigger id"),
                        new OmmCfgFileParam(2, "fac"),
                        new OmmCfgFileParam(3, "comment"),
                        new OmmCfgFileParam(4, "dn"), };

        public ParseAlarmTrigger(String s) {
                /* create empty database */
                this.db = new GenericDatabase();

                /* parse list */
                this.parse(s);
        }

        public GenericDatabase getDatabase() {
                return this.db;
        }


        /**
         * parse file content
         * 
         * @param s content of the cfg file
         */
        private void parse(String s) {
                String line = null;
                String previousLine = null;
                String txtType = null;
                boolean bTypeReadingOk = false;

                Scanner linePrescanner = new Scanner(s);

                while (linePrescanner.hasNextLine()) {
                        line = linePrescanner.nextLine();
                        Scanner lineScanner = new Scanner(line);
                        lineScanner.useDelimiter("\\|");

                        // hasNext matches the whole first token, so a line starting with " AT" or
                        // "AT " is not taken as data.
                        if (lineScanner.hasNext("AT")) {

                                /* type line is the second line before the first data line */
                                if (!bTypeReadingOk) {
                                        bTypeReadingOk = true;
                                        // Trace: for lines L1, L2 and then the first AT line,
                                        // txtType ends up as L1. If the first AT line is the first
                                        // or second line, txtType is still null and new
                                        // Scanner(null) throws a NullPointerException.
                                        this.parseTypeLine(txtType);
                                }

                                lineScanner.next(); // remove "AT"
                                this.readDataset(lineScanner);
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

                // Counting starts at 0, so the header column above the AT token is position 0 and
                // the data columns start at 1.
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
         * reads one data record and adds it to the database if its id is new
         * 
         * @param scanner
         */
        private void readDataset(Scanner scanner) {

                GenericDataRecord record = new GenericDataRecord();
                // Starts at 1 because parse already consumed the AT token, which sits under
                // position 0.
                int nCnt = 1;
                int id = 0;

                while (scanner.hasNext()) {

                        String value = scanner.next().trim();
                        for (byte i = 0; i < 5; i++) {
                                if (nCnt == this.params[i].getPos()) {
                                        int idx = this.params[i].getIdx();
                                        if (idx == 0) {
                                                // The id column is read as hexadecimal; for example,
                                                // "1a" gives 26. A non-hex value throws
                                                // NumberFormatException, and without an id column
                                                // the id stays 0.
                                                id = Integer.parseInt(value, 16);
                                        }
                                        record.setField(idx, value);
                                }
                        }
                        nCnt++;
                }

                // A record is added only if its id is new, so a repeated id keeps the first line's
                // values; the index is rebuilt after each add so the next lookup sees the new
                // record.
                if (null == this.db.getRecordById(id)){
                        /* add record to data base */
                        this.db.createRecord(record);
                        this.db.updateIndex();
                }
        }
}
