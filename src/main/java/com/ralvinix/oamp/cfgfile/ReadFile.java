/*
 * Reads a whole file into a String, decoding each byte as one ISO-8859-1 character, and gunzips it
 * first when the name ends in the exact lowercase suffix .gz. read chooses the reader from the
 * name, and both readers fill a 1024-byte buffer in a loop, appending only the bytes that each
 * read returned. Names of three characters or fewer give null without touching the file system.
 */
package com.ralvinix.oamp.cfgfile;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public class ReadFile
{
	//******************************************************************
	//******************************************************************
	public static String read(String fileName) throws FileNotFoundException, IOException
	{
		String unCompressedString;
		int nameLen = fileName.length();
		// A name of three characters or fewer, such as .gz alone, gets no suffix check and returns
		// null. The comparison is case-sensitive, so data.GZ is read as plain bytes.
		if (nameLen > 3)
		{
			String fileNameCompressID = (String) fileName.subSequence(nameLen-3, nameLen);
			if (fileNameCompressID.compareTo(".gz") == 0)
			{
				// uncompress & buffer found file
				unCompressedString = readGZIPFile(fileName);	
			}
			else
			{
				// buffer found file
				unCompressedString = readUncompressedFile(fileName);	
			}
		}
		else
		{
			unCompressedString = null;
		}
		return unCompressedString;
	}
	
	//**************************************************************************
	//**************************************************************************
	private static String readUncompressedFile(String fileName) throws IOException
	{
		int offset = 0;
		byte[] data = new byte[ReadFile.MaxFileBufferSize];
		StringBuffer fileBufSB = new StringBuffer();
		int blockIdx = 1;
		int charsRead;

		BufferedInputStream br = new BufferedInputStream(new FileInputStream(fileName));
		try
		{
			// Each read refills the buffer from index 0. The whole buffer is decoded, but only the
			// first charsRead characters are appended, which is exact because ISO-8859-1 maps each
			// byte to one character.
			while ((charsRead = br.read(data, offset, ReadFile.MaxFileBufferSize)) != -1)
			{
				// Capacity is raised to 1024 times the block count plus 2; for example, it is 3074
				// before the third block.
				fileBufSB.ensureCapacity(ReadFile.MaxFileBufferSize * blockIdx + 2);   // grow by 1024 chars
				blockIdx++;
				fileBufSB.append(new String(data,Charset.forName("ISO-8859-1")), offset, charsRead);
			}
		}
		finally
		{
			br.close();
		}
		return fileBufSB.toString();
	}

	//**************************************************************************
	//**************************************************************************
	private static String readGZIPFile(String fileName) throws FileNotFoundException, IOException
	{
		int offset = 0;
		byte[] data = new byte[ReadFile.MaxFileBufferSize];
		StringBuffer fileBufSB = new StringBuffer();
		int blockIdx = 1;
		int charsRead;

		FileInputStream fis = new FileInputStream(fileName);
		GZIPInputStream gzipis = null;
		try
		{
			gzipis = new GZIPInputStream(fis);
			while ((charsRead = gzipis.read(data, offset, ReadFile.MaxFileBufferSize)) != -1)
			{
				fileBufSB.ensureCapacity(ReadFile.MaxFileBufferSize * blockIdx + 2);   // grow by 1024 chars
				blockIdx++;
				fileBufSB.append(new String(data,Charset.forName("ISO-8859-1")), offset, charsRead);
			}
		}
		finally
		{
			// If the GZIPInputStream constructor fails, for example on a missing gzip header,
			// gzipis stays null and the file stream is closed directly. Otherwise, closing the
			// gzip stream also closes the file stream.
			if (gzipis != null)
			{
				gzipis.close();
			}
			else
			{
				fis.close();
			}
		}
		return fileBufSB.toString();
	}
	
	/**
	 * Size of the read buffer and the step by which the capacity grows.
	 */
	private static final int MaxFileBufferSize	= 1024;
}
