/*
 * Fixed set of culvert solution-control modes. Each instance pairs an integer code with a display
 * label and registers itself in a static set, so fromName can look it up by label.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CulvertControlType {
    /**
     * Must stay declared before the constants, because static fields initialise in textual order
     * and each constant's constructor adds itself here.
     */
    private static Set ALL_TYPES = new HashSet ();
    
    // Constants for each type
    public static final CulvertControlType UNKNOWN	    	= new CulvertControlType(-1, "Unknown");
    public static final CulvertControlType AUTOMATIC		= new CulvertControlType ( 0, "Automatic");
    public static final CulvertControlType INLET_CONTROL   = new CulvertControlType ( 1, "Inlet Control");
    public static final CulvertControlType OUTLET_CONTROL  = new CulvertControlType ( 2, "Outlet Control");

    private int code;
    private String label;

    private CulvertControlType (int codeObject, String labelObject) {
        this.code = codeObject;
        this.label = labelObject;
        ALL_TYPES.add (this);
    }

    /**
     * Equality rests on the code alone; an argument of another type fails the cast and falls back
     * to identity comparison.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        
        try {
            CulvertControlType u = (CulvertControlType) obj;
            if (this.code != u.code)
                return false;
        } catch (ClassCastException cce) {
            return super.equals (obj);
        }
        return true;
    }

    public int hashCode() {
        return code;
    }

    public int getCode () {
        return code;
    }

    public String toString () {
        return label;
    }

    /**
     * Label match ignores case, so "inlet control" yields INLET_CONTROL and an unmatched name
     * yields UNKNOWN; a null name throws NullPointerException on the first comparison.
     */
    public static CulvertControlType fromName (String aName) {
        Iterator it = ALL_TYPES.iterator ();
        CulvertControlType e = null;
        while (it.hasNext ()) {
            e = (CulvertControlType) it.next ();
            if (aName.equalsIgnoreCase (e.label)) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
