package com.ralvinix.oamp.cfgfile;

import com.ralvinix.omilib.CommonDataHandler;
import com.ralvinix.omilib.OmiMessage;

import java.util.Scanner;

/**
 * This class provides the reading of the Feature Access Code list of the cfg file.
 *
 */
public class ParseFacList {

	/**
	 * These match the idx values given in params below.
	 */
	private final int FEATURE = 0;
	private final int ENABLE = 1;
	private final int NUM = 2;

	private CommonDataHandler.FACListClass list = null;

	private OmmCfgFileParam[] params = {
			new OmmCfgFileParam(FEATURE, 		"id"),	
			new OmmCfgFileParam(ENABLE, 	"e"),
			new OmmCfgFileParam(NUM, 	"code"),				
	};
	
	public ParseFacList(String s){
		this.list = new CommonDataHandler.FACListClass();
		this.parse(s);
	}
	
	public CommonDataHandler.FACListClass getList(){
		return this.list;	
	}
	
	/**
	 * parse file content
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

			// The first token must be exactly "FAC", and the type line is the one two lines above
			// the first FAC line.
			if (lineScanner.hasNext("FAC")) {
				
				/* type line is the second line before the first data line */
				if (!bTypeReadingOk){
					bTypeReadingOk = true;
					this.parseTypeLine(txtType);
				}

				lineScanner.next(); // remove "FAC"
				readDataset(lineScanner);
			}

			if (!bTypeReadingOk){
				if (previousLine != null) txtType = previousLine;
				previousLine = line;
			}
		}
    }
    
    /**
	 * parses type line to sort data into data base 
	 * @param s type line
	 */
	private void parseTypeLine(String s){
		Scanner scannerTypeLine = new Scanner(s);
		scannerTypeLine.useDelimiter("\\|");

		int nCnt = 0;
		while (scannerTypeLine.hasNext()) {
			String nextElement = scannerTypeLine.next().trim();

			for (byte i = 0; i < this.params.length; i++){
				if (nextElement.compareTo(this.params[i].getName()) == 0) {
					this.params[i].setPos(nCnt);
				}
			}
			nCnt++;
		}
	}      

	/**
	 * reads one data record and stores it in the list at its feature index
	 * @param scanner
	 */
	private void readDataset(Scanner scanner) {

		CommonDataHandler.FACListClass.FACClass entry = new CommonDataHandler.FACListClass.FACClass();
		int nCnt = 1;
		// Stays 0 when no id column is found, so such lines land in slot 0.
		int featureIndex = 0;
		
		while (scanner.hasNext()) {
			
			String value = scanner.next().trim();
			
			for (byte i = 0; i < this.params.length; i++){
                
				if (nCnt == this.params[i].getPos()) {

					int idx = this.params[i].getIdx();
					switch (idx){
						case FEATURE:
							OmiMessage.FeatureType valFromCfgFile = OmiMessage.FeatureType.getValFromCfgFile(value); 
							// The slot is the FeatureType ordinal, so FACArr positions follow the
							// enum's declaration order.
							featureIndex = valFromCfgFile.ordinal();
							entry.feature = valFromCfgFile;
							break;
						case ENABLE:
							// Enabled only for exactly "X" after trimming; any other text,
							// including "x", disables.
							if (value.compareTo("X") == 0)
								entry.enable = true;
							else
								entry.enable = false;
							break;
						case NUM:
							entry.fac = value;
							break;

					}
				}
			}
			nCnt++;
		}
		// Overwrites the slot, so a later line for the same feature replaces an earlier one.
		this.list.FACArr[featureIndex] = entry;
	}

}
