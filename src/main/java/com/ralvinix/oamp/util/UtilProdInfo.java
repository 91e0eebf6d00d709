package com.ralvinix.oamp.util;

import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Provide product information.<br>
 * - version<br>
 * - eula
 *
 */
public class UtilProdInfo {

  /**
   * Path of the EULA if the program runs from jar file.<br>
   */
  private static String eulaPathJarPackage = "/resources/eula.txt";

  /**
   * Path of the readme.txt if the program runs from file system.<br>
   */
  private static String readmePathFileSystem = "./src/resources/readme.txt";

  /**
   * Get the version name.<br>
   * <br>
   * 
   * @return String containing the version name
   */
  public static String getVersion() {
    return "SIP-DECT 2.1SP4";
  }

  /**
   * Get the EULA.<br>
   * <br>
   * This method also supports run-time readme.txt if online from filesystem.<br>
   * <br>
   * 
   * @param inputClass Define from what class/package should be the ressource be loaded.
   * @return String containing the EULA
   */
  @SuppressWarnings("rawtypes")
  public static String getEula(Class inputClass) {
    // Stays null when neither the jar resource nor the file could be read.
    String eulaReturn = null;

    // The leading slash makes the path absolute on the classpath instead of relative to the
    // package of inputClass. A null stream means no such resource.
    InputStream inputStream = inputClass.getResourceAsStream(eulaPathJarPackage);

    // inputStream is null if it cannot be found in jar
    if (inputStream != null) {
      // Inside jar
      try {
        eulaReturn = UtilConvert.Stream2String(inputStream);
      } catch (IOException e) {
        UtilSpy.spyOut(SpyIdEnum.GUI, UtilProdInfo.class, "Reading file '" + eulaPathJarPackage
                + "' failed");
      }
    } else {
      // File runs from file system
      // Just try to load ./src/resources/readme.txt
      File file = new File(readmePathFileSystem);
      // length() is 0 both for a missing file and for an empty one, so both end in the not-found
      // message and a null result.
      if (file.length() > 0)
      {
        char[] cArray = null;
        int fileLength = (int) file.length();
        cArray = new char[(int) fileLength];

        // Read file
        try {
          FileInputStream fileInputStream = new FileInputStream(file);
          // ISO-8859-1 maps every byte to one char, so the file's byte length is also the number
          // of chars the array must hold.
          Charset htmlCharset = Charset.forName("ISO-8859-1");
          InputStreamReader inputReaderStream = new InputStreamReader(fileInputStream, htmlCharset);
          try {
            inputReaderStream.read(cArray, 0, fileLength);
          } finally {
            inputReaderStream.close();
          }
          
          eulaReturn = new String(cArray);
        } catch (FileNotFoundException e) {
          UtilSpy.spyOut(SpyIdEnum.GUI, UtilProdInfo.class, "File '" + readmePathFileSystem + "' not found");
        } catch (IOException e) {
          UtilSpy.spyOut(SpyIdEnum.GUI, UtilProdInfo.class, "Reading file '" + readmePathFileSystem
                  + "' failed");
        }
      } else {
        UtilSpy.spyOut(SpyIdEnum.GUI, UtilProdInfo.class, "File '" + readmePathFileSystem + "' not found");
      }
    }

    return eulaReturn;
  }

}
