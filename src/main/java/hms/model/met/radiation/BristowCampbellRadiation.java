package hms.model.met.radiation;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Controller for the Bristow-Campbell method; it creates and copies a RadiationData for each
 * subbasin.
 */
public class BristowCampbellRadiation extends RadiationController {

    /**
     * Initialize the new object.
     */
    public BristowCampbellRadiation(Meteorology met, RadiationType type) {
        super(met, type);
    }

    /**
     * Create a copy of the parameters and set the parent reference to the new
     * object.
     */
    public BristowCampbellRadiation(RadiationController copyFrom,
            Meteorology parent) {
        super(copyFrom, parent);
    }

    /**
     * Gets the method implemented by this object.
     * 
     * @return {@link RadiationMethod#BRISTOW_CAMPBELL}
     */
    @Override
    public RadiationMethod getMethod() {
        return RadiationMethod.BRISTOW_CAMPBELL;
    }

    /**
     * The time step can not be modified from a Bristow-Campbell control.
     */
    @Override
    public void setTimeStep(int minutes) {
        /* do nothing */
    }

    /**
     * Copies a radiation method data object for another subbasin.
     * 
     * @param t
     *            the data object to copy the settings from
     * @param destBasin
     *            the subbasin of the copy
     * @return a new object with all values copied from the source
     */
    @Override
    public RadiationBase copyState(RadiationBase t, Subbasin destBasin) {
        // t must be a RadiationData or the cast throws ClassCastException. The copy is named
        // after the destination subbasin.
        RadiationData a_other = new RadiationData((RadiationData) t, destBasin);
        a_other.setName(destBasin.getName());
        return a_other;
    }

    @Override
    public RadiationBase createState(Subbasin basin) {
        // Each new subbasin state uses this controller's index and radiation type and is
        // named after that subbasin.
        RadiationData sm = new RadiationData(basin, getCount(), getRadiationType());
        sm.setName(basin.getName());
        return sm;
    }

    /**
     * Create the collection of data this object needs for its computation.
     */
    @Override
    public void collectData(DataCollection collection) {}

    /**
     * Load parameters from a saved value list. The list must contain only
     * records for this method.
     */
    @Override
    public void readRecords(List records) {
        /* turn off event notification */
        setUpdating(false);
        /* let super do its part */
        parseLastModified(records);
        /* look for the special records this object knows about */
        int size = records.size();
        // This method reads no parameters of its own; it only consumes records with an empty key
        // and the "End" record.
        for (int i = 0; i < size; ++i) {
            PropertyRecord r = (PropertyRecord) records.get(i);
            if (r.used)
                continue;
            if ((r.key == null) || (r.key.length() < 1)) {
                /* then the '=' is missing or the key is missing! */
                r.used = true;
                continue;
            }
            // Records after "End" are left unused for the caller.
            if (r.key.equalsIgnoreCase("End")) {
                /* then we just reached the end of this block */
                r.used = true;
                break; /* we shouldn't find any more */
            }
        } /* for each property record */
        /* turn on event notification */
        setUpdating(true);
    } // readRecords(List)

    /**
     * Write everything this object needs to save its state, plus an “End:”
     * record.
     * 
     * @param dest
     *            the destination stream for the data
     * @return 0
     */
    @Override
    public int writeParams(PrintWriter dest) {
        super.writeParams(dest);
        // The "End:" record closes the block; readRecords() stops at it.
        dest.println("End:");
        return 0;
    }

} // class BristowCampbellRadiation
