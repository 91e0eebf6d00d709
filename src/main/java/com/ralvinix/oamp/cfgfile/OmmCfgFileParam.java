package com.ralvinix.oamp.cfgfile;

/**
 * One column of a configuration file list: the record field index it goes to, the column name in
 * the type line, and the column position found there (-1 until the type line names it).
 */
public class OmmCfgFileParam
{
    private int idx;
    private String name;
    private int pos = -1;

    public OmmCfgFileParam(int idx, String name)
    {
        this.idx = idx;
        this.name = name;
    }

    public int getIdx()
    {
        return(idx);
    }

    public String getName()
    {
        return(name);
    }

    public int getPos()
    {
        return(pos);
    }

    public void setPos(int pos)
    {
        this.pos = pos;
    }
}
