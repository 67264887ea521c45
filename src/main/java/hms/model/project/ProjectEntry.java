package hms.model.project;

import hms.model.data.DataUtil;

//----------------------------------------------------------------------------
// class ProjectEntry
//----------------------------------------------------------------------------

/**
 * Entry in a list of items in a project that have some sort of a name.
 */
public class ProjectEntry implements Comparable 
{

    //////////////////////////////////////////////////////////////////////////
    //
    //  member data
    //
    //////////////////////////////////////////////////////////////////////////

    // name of the entry
    private String name;
    /**
     * Default and copy constructors as well as the setters replace null strings with "", so
     * getters never return null strings.
     */
    private String fileName;

    // key identifying the entry
    private String key;

    // label in project directory
    private String label;

    // descriptive comment
    private String comment;

    // user data
    private Object userData;

    //////////////////////////////////////////////////////////////////////////
    //
    //  constructors
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Default constructor; all strings are empty.
     */
    public ProjectEntry ()
    {
        name = "";
        fileName = "";
        key = "";
        label ="";
        comment = "";
        userData = null;
    }

    public ProjectEntry (ProjectEntry e)
    {
        name = (e.getName()!=null)?(e.getName()):("");
        fileName = (e.getFileName()!=null)?(e.getFileName()):("");
        key = (e.getKey()!=null)?(e.getKey()):("");
        label = (e.getLabel()!=null)?(e.getLabel()):("");
        comment = (e.getComment()!=null)?(e.getComment()):("");
        // userData is shared with the copied entry, not duplicated.
        userData = (e.getUserData()!=null)?(e.getUserData()):(null);
    }

    /**
     * Constructor
     *
     * @param name Name of the entry
     * @param fileName File name of the entry
     * @param key Key identifying the entry
     */
    public ProjectEntry ( String name, String fileName, String key )
    {
        this.name = (name!=null)?(name):("");
        this.fileName = (fileName!=null)?(fileName):("");
        this.key = (key!=null)?(key):("");
        label = "";
        comment = "";
        userData = null;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  modify the item
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Compares this ProjectEntry with the specified entry for order.  Returns a
     * negative integer, zero, or a positive integer as this entry is less
     * than, equal to, or greater than the specified entry.
     */
    @Override
    public int compareTo(Object o)
    {
        ProjectEntry e = (ProjectEntry)o;
        String   str = e.getName();
        String str1 = this.name;
        // Names are ordered by the collator first; the key only breaks ties between equal names.
        int cmp = DataUtil.getNameComparator().compare(str1,str);
        if(cmp == 0)
{

            // Windows paths are not case significant
            if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
                cmp = key.compareToIgnoreCase(e.getKey());
            else
                cmp = key.compareTo(e.getKey());
        }

        // return the comparison
        return cmp;
    }


    /**
     * Sets the name.
     */
    public void setName ( String name )
    {
        if(name != null)
            this.name = name;
        else
            this.name = "";
    }


    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName ()
    {
        return name;
    }


    /**
     * Sets the file name.
     */
    public void setFileName ( String fileName )
    {
        if(fileName != null)
            this.fileName = fileName;
        else
            this.fileName = "";
    }


    /**
     * Gets the file name.
     *
     * @return The file name.
     */
    public String getFileName ()
    {
        return fileName;
    }


    /**
     * Sets the key.
     */
    public void setKey ( String key )
    {
        if(key != null)
            this.key = key;
        else
            this.key = "";
    }


    /**
     * Gets the key.
     *
     * @return The key.
     */
    public String getKey ()
    {
        return key;
    }


    /**
     * Sets the label.
     */
    public void setLabel ( String label )
    {
        if(label != null)
            this.label = label;
        else
            this.label = "";
    }


    /**
     * Gets the label.
     *
     * @return The label.
     */
    public String getLabel ()
    {
        return this.label;
    }



    /**
     * Sets the comment.
     */
    public void setComment ( String comment )
    {
        if(comment != null)
            this.comment = comment;
        else
            this.comment = "";
    }


    /**
     * Gets the comment.
     *
     * @return The comment.
     */
    public String getComment ()
    {
        return this.comment;
    }


    public void setUserData ( Object userData )
    {
        this.userData = userData;
    }

    public Object getUserData ()
    {
        return this.userData;
    }
}
