/*
 * Fixed set of culvert cross-section shapes. Each instance pairs an integer code, from 0 for
 * UNKNOWN up to 9, with a display label and registers itself in a static set so that fromName can
 * find it by label.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CulvertShape {
    /**
     * Declared ahead of the constants, because static fields initialise in textual order and each
     * constructor adds itself here.
     */
    private static Set ALL_SHAPES = new HashSet ();
    
    // Constants for each type
    public static final CulvertShape UNKNOWN	       = new CulvertShape(0, "Unknown");
    public static final CulvertShape CIRCULAR          = new CulvertShape(1, "Circular");
    public static final CulvertShape BOX               = new CulvertShape(2, "Box");
    public static final CulvertShape PIPE_ARCH         = new CulvertShape(3, "Pipe Arch");
    public static final CulvertShape ELLIPTICAL        = new CulvertShape(4, "Elliptical");
    public static final CulvertShape ARCH              = new CulvertShape(5, "Arch");
    public static final CulvertShape SEMI_CIRCULAR     = new CulvertShape(6, "Semi-Circular");
    public static final CulvertShape LOW_PROFILE_ARCH  = new CulvertShape(7, "Low-Profile Arch");
    public static final CulvertShape HIGH_PROFILE_ARCH = new CulvertShape(8, "High-Profile Arch");
    public static final CulvertShape CON_SPAN          = new CulvertShape(9, "Con-Span");

    private int code;
    private String label;

    private CulvertShape (int codeObject, String labelObject) {
        this.code = codeObject;
        this.label = labelObject;
        ALL_SHAPES.add (this);
    }

    /**
     * Two shapes are equal when their codes match, and an argument of another type fails the cast
     * and falls back to identity comparison. hashCode returns the same code, which keeps the two
     * consistent.
     */
    public boolean equals (Object obj) {
        if (obj == null)
            return false;
        
        try {
            CulvertShape u = (CulvertShape) obj;
            if (this.code != u.code)
                return false;
        } catch (ClassCastException cce) {
            return super.equals (obj);
        }
        return true;
    }

    public int hashCode () {
        return code;
    }

    public int getCode () {
        return code;
    }

    public String toString () {
        return label;
    }

    /**
     * Label match ignores case, so "pipe arch" returns PIPE_ARCH and an unknown label returns
     * UNKNOWN; a null name throws NullPointerException.
     */
    public static CulvertShape fromName (String aName) {
        Iterator it = ALL_SHAPES.iterator ();
        CulvertShape e = null;
        while (it.hasNext ()) {
            e = (CulvertShape) it.next ();
            if (aName.equalsIgnoreCase (e.label)) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
