/*
 * Builds a SiteDataHandler.SiteDatabase from a block of pipe-separated config text during
 * construction. The line two above the first SIT row is read as the header and sets the column
 * positions of id and name in params. Each SIT row is then read through those positions into a
 * Site that is added to the database.
 */
package com.ralvinix.oamp.cfgfile;

import com.ralvinix.omilib.SiteDataHandler;

import java.util.Scanner;

public class ParseForSite
{
    // object data members 
    private SiteDataHandler.SiteDatabase database = null;
    
    // internal data structures
    private OmmCfgFileParam [] params = 
    {
        new OmmCfgFileParam(0, "id"),
        new OmmCfgFileParam(1, "name")
    };
    
    
    public ParseForSite(String value)
    {
        // create database
        database = new SiteDataHandler.SiteDatabase();

        // parse the complete text
        parse(value);
    }
    
    public SiteDataHandler.SiteDatabase getDatabase()
    {
        return(database);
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

            // if this line is a sit dataset line, call appropriate method
            Scanner line = new Scanner(nextLine);
            line.useDelimiter("\\|");
            if (line.hasNext("SIT"))
            {
                // get type line
                if (typeLineFound == false)
                {
                    typeLineFound = true;
                    // typeLine here is the line two above the first SIT row, so at least two lines
                    // must precede that row.
                    parseTypeLine(typeLine);
                }
                
                // get rid of type token
                line.next();
                
                // parse line
                readSiteDataset(line);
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

    private void readSiteDataset(Scanner line)
    {
        int i=1;
        // If a column is missing from the header, its default stays in place: id stays 0 and name
        // stays null, and the site is still added with those values.
        int id = 0;
        String name = null;
        while (line.hasNext())
        {
            // get next site token
            String token = line.next().trim();
            for (byte j=0; j<params.length; j++)
            {
                if (i == params[j].getPos())
                {
                    int idx = params[j].getIdx();
                    // The idx values 0 and 1 are only the local keys given to the id and name
                    // params, not record field indices; the id cell is read as hex.
                    if (idx == 0)
                    {
                        id = Integer.parseInt(token, 16);
                    }
                    else if (idx == 1)
                    {
                        name = token;
                    }
                }
            }          
            i++;
        }
        // Each SIT row yields one new Site, built from the parsed id and given its name, and sites
        // are added to database in file order.
        SiteDataHandler.Site record = new SiteDataHandler.Site(id);
        if (record != null)
        {
            record.name = name;
            database.addSite(record);
        }
    }
}
