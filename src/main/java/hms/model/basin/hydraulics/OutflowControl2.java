/*
 * Abstract outflow-control base for conduits on a ReservoirElement. Its constructors, dispose and
 * setOrdinal pass straight to OutflowControl. getControlType reports an undefined conduit type,
 * and writeData prints a short report that names the conduit type and whether it is the main or
 * the auxiliary outlet.
 */
package hms.model.basin.hydraulics;

import hms.model.basin.ReservoirElement;

import java.io.PrintWriter;

public abstract class OutflowControl2 extends OutflowControl {

    //=================================================================================
    // Constructors
    //=================================================================================

    /**
     * Constructor 
    **/
    public OutflowControl2 (ReservoirElement a_res) {
        super (a_res);
    }

    /**
     * Copy Constructor 
    **/
    public OutflowControl2 (OutflowControl2 other, ReservoirElement a_res)  {
        super (other, a_res);
    }

    //=================================================================================
    // dispose
    //=================================================================================
    @Override
    public void dispose ()   {
        super.dispose ();
    }

    //=================================================================================
    // setOrdinal
    //=================================================================================
    @Override
    public synchronized void setOrdinal (int a_new)   {
        super.setOrdinal (a_new);
    }

    //=================================================================================
    // getControlType
    //=================================================================================
    @Override
    public OutflowControlType getControlType () {
        // Subclasses that override this also change the type that writeData prints, since
        // writeData calls getControlType through dynamic dispatch.
        return OutflowControlType.UNDEFINED_CONDUIT;
    }

    //=================================================================================
    // writeData
    //=================================================================================
    @Override
    public synchronized void writeData (PrintWriter writer) {
        // Prints a blank separator line first; the outlet is labelled Auxiliary when isDiversion
        // is true and Main otherwise.
        writer.println ();
        writer.println ("     Conduit: " + getControlType ().toString ());
        writer.println ("     Conduit Outlet: " + (isDiversion()?"Auxiliary":"Main"));
    }
}
