/*
 * Requests the OMM's list of element versions, stores the reply in a static fixed-size database
 * and classifies each element by comparing the OMM version with omilib's own version for it. The
 * constructor registers the handler for GetVersionsResp, sendGetVersions empties the database
 * before sending, and processOmiMessage fills it from the reply. The database is a static field,
 * so every VersionHandler instance reads and clears the same records.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

@SuppressWarnings("unused")
public class VersionHandler implements OmiMessageInterface{
	
  public static enum VersionCompare {
    NotSupportedBoth,
    NotSupportedOmilibUnknown,
    NotSupportedOmilibDontCare,
    NotSupportedOmm,
    MajorDiffOmilibNewer,
    MajorDiffOmmNewer,
    MinorDiffOmilibNewer,
    MinorDiffOmmNewer,
    BugfixDiffOmilibNewer,
    BugfixDiffOmmNewer,
    Equal };
  
	public static final int MAX_VERSION_ELEMENTS = 500;
  
	public static final String versionUnknown = "-1.-1.-1";
	public static final String versionNone = "0.0.0";
	public static final String versionInitial = "1.0.0";
	
	public static VersionDatabase versionElementDb = new VersionDatabase();

	
  /**
   * Holds a version as major.minor.bugfix.
   */
  public static class VersionClass {
    public int major = 0;
    public int minor = 0;
    public int bugfix = 0;
    public VersionClass() {}
    public VersionClass(int major, int minor, int bugfix) {
      this.major = major;
      this.minor = minor;
      this.bugfix = bugfix;
    }
    /**
     * If the text contains a quote anywhere, the first and last characters are dropped, so
     * "\"1.2.3\"" becomes 1.2.3. With fewer than three dot-separated parts an
     * ArrayIndexOutOfBoundsException follows, and a non-numeric part throws NumberFormatException.
     */
    public VersionClass(String version) {
      int len=version.length();
      String[] versionArray;
      if (version.contains("\""))
        version = version.substring(1, len-1);
      versionArray = version.split("\\.", 3);
      major = Integer.parseInt(versionArray[0]);
      minor = Integer.parseInt(versionArray[1]);
      bugfix = Integer.parseInt(versionArray[2]);
    }
  }

	public static class VersionElement {
	  private String name;
	  private VersionClass versionOmm;
	  private VersionClass versionOmilib;

	  public String getName() { return this.name; }
    public String getVersionOmmString() {
      return String.format("%d.%d.%d", versionOmm.major, versionOmm.minor, versionOmm.bugfix);
    }
    public String getVersionOmilibString() {
      return String.format("%d.%d.%d", versionOmilib.major, versionOmilib.minor, versionOmilib.bugfix);
    }

    /**
     * Compares the version on the OMM side with the version supported in omilib. 
     * In the explanation below OmiMM = vOMM, OMILIB = vOMILIB
     * -1.-1.-1 : OMILIB doesn't know the element(!)
     *  0.0.0   : OMILIB element does exist but doesn't support the element
     *  1.2.3   : supported
     * 
     * @return a VersionCompare value
     */
    public VersionCompare compare() {
      // The checks run in this order, so an element at 0.0.0 on both sides is NotSupportedBoth,
      // and an unknown omilib version takes precedence over an OMM version of 0.0.0. Example:
      // omilib 1.2.0 and OMM 1.1.5 have equal majors and minor 2 > 1, giving MinorDiffOmilibNewer.
      if (getVersionOmilibString().equals(versionNone) &&
          getVersionOmmString().equals(versionNone))
        return VersionCompare.NotSupportedBoth;
      if (getVersionOmilibString().equals(versionUnknown))
        return VersionCompare.NotSupportedOmilibUnknown;
      if (getVersionOmilibString().equals(versionNone))
        return VersionCompare.NotSupportedOmilibDontCare;
      if (getVersionOmmString().equals(versionNone))
        return VersionCompare.NotSupportedOmm;
      if (getVersionOmilibString().equals(getVersionOmmString()))
        return VersionCompare.Equal;
      if (versionOmilib.major == versionOmm.major) {
        if (versionOmilib.minor == versionOmm.minor) {
          // Equal strings already returned above, so equal major and minor with a bugfix that is
          // not greater means the OMM bugfix is higher.
          if (versionOmilib.bugfix > versionOmm.bugfix)
            return VersionCompare.BugfixDiffOmilibNewer;
          else
            return VersionCompare.BugfixDiffOmmNewer;            
        } else if (versionOmilib.minor > versionOmm.minor) {
          return VersionCompare.MinorDiffOmilibNewer;
        } else
          return VersionCompare.MinorDiffOmmNewer;
      } else if (versionOmilib.major > versionOmm.major) {
        return VersionCompare.MajorDiffOmilibNewer;
      } else
        return VersionCompare.MajorDiffOmmNewer;
    }
	};
	
	public static class VersionDatabase{
		/**
		 * Slots below idx hold records and the rest are null. idx is both the record count and the
		 * next free slot.
		 */
		VersionElement[] elemArray = new VersionElement[MAX_VERSION_ELEMENTS];
		int idx = 0;
		public int getRecordNumber(){return idx;}
		public VersionElement getRecord(int index){
			if(index < idx)
				return elemArray[index];
			else
				return null;
		}
		public boolean containsElement(String name){
			for(int i=0; i<idx; i++)
				if(elemArray[i].name.equals(name))
					return true;
			return false; 
		}
		public void add(VersionElement ve){elemArray[idx] = ve; idx++;}
		/**
		 * Only the loop body nulls slots; idx=0 runs once after the loop, even though it sits on
		 * the same line.
		 */
		public void clearAll(){
			for(int i=0; i<idx; i++)
				elemArray[i] = null; idx=0; 
		}
		public void printAll(){
			for(int i=0; i<idx; i++)
				System.out.printf("%s [%d:%d:%d] [%d:%d:%d]\n", elemArray[i].name,
						elemArray[i].versionOmm.major, elemArray[i].versionOmm.minor, elemArray[i].versionOmm.bugfix,
						elemArray[i].versionOmilib.major, elemArray[i].versionOmilib.minor, elemArray[i].versionOmilib.bugfix);
		}
	};

	private OmiHandler omiHandler = null;

	public VersionDatabase getDb(){return versionElementDb;}
	

	public VersionHandler(OmiManagement uh){
		omiHandler = uh.getOmiHandler();
	  OmiMessage.elemIds.GetVersionsResp.registerDataNotificationListener(this);
	}

	

	/**
	 * GetVersions ElemIds
	 * Liest die Software Versionen aus
	 */
	public void sendGetVersions(){
	  // Cleared before sending so the next GetVersionsResp replaces the records instead of
	  // appending to them.
	  versionElementDb.clearAll();

	  OmiMessage m = new OmiMessage(OmiMessage.elemIds.GetVersions);
		omiHandler.sendOmiMessage(m);
	}

	
	/*
	 * Implementation of the Omilib Message Interface
	 * (non-Javadoc)
	 * @see com.ralvinix.omilib.OmiMessageInterface#processOmiMessage(com.ralvinix.omilib.OmiMessage)
	 */
	@Override
	public void processOmiMessage(OmiMessage m) {
	  VersionElement ve = null;
	  
	  // Pruefen ob es die gesuchte ID ist
		if(m.id == OmiMessage.elemIds.GetVersionsResp){
		  // Pruefen ob es ein ErrCnf mit der Nummer ist
			if(m.getAttribVal(OmiMessage.attribIds.errCode.name()) != null){
			  UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Handler received GetVersionResp error");
			} else {
				// Parse Matches
				String xml = m.getXmlString();

				// Split away </Msg> <Msg> -> (n=Bereich) Anzahl der zu erzeugenen Substrings
				//Example   "GetBluetoothClientStatistic=1.0.0"
				String[] substrings = xml.split(" ", MAX_VERSION_ELEMENTS);
				
				// The first and last space-separated pieces are skipped as the message's enclosing
				// tags, so only the name=version pairs in between become records. The split limit
				// of MAX_VERSION_ELEMENTS leaves any remainder in the last piece.
				for (int i=1; i < substrings.length-1; i++) {
					ve = new VersionElement();
					// Splitting with limit 2 keeps everything after the first '=' as the version
					// text. A piece without '=' yields one element, and dataSplit[1] then throws.
					String[] dataSplit = substrings[i].split("=", 2);
					ve.name = dataSplit[0];

          ve.versionOmm = new VersionClass(dataSplit[1]);
          try {
            // valueOf throws IllegalArgumentException for names that are not VersionTypeEnum
            // constants. The fallback stores -1.-1.-1, so compare() reports
            // NotSupportedOmilibUnknown for that element.
            ve.versionOmilib = VersionTypeEnum.valueOf(ve.name).getVersionOmilib();
          } catch (IllegalArgumentException eIllegalArgument) {
            ve.versionOmilib = new VersionClass(versionUnknown);
            UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, String.format("Received version info for unknown element '%s'", ve.name));
          }
					versionElementDb.add(ve);
  			} // end for substrings
			} // end no error
		} // end match
	} // end processOmiMessage

} // end class
