package hms.model.basin.diversion;

import hec.heclib.util.doubleArrayContainer;

import hms.model.basin.Diversion;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataCollection;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for diversion sediment methods.
 */
public abstract class DiversionBase {

    Diversion basin;
    /**
     * Guarded by synchronizing on the list itself; notifications iterate a copy so listeners can
     * add or remove during callbacks.
     */
    protected List listeners; // Registered diverter listeners

    /**
     * Create a new diversion
     * @param diversion parent diversion
     */
    public DiversionBase(Diversion diversion) {
        basin = diversion;

        listeners = new ArrayList();
    }

    /**
     * Copy constructor
     * @param source The object to be copied
     * @param diversion Parent diversion
     */
    public DiversionBase(DiversionBase source, Diversion diversion) {
        // The copy starts with no listeners; listeners of the source stay with the source.
        basin = diversion;

        listeners = new ArrayList();
    }

    /**
     * Add a diversion change listener to this diversion
     * @param listener Diversion change listener
     */
    public void addListener(DiversionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a diversion change listener from this diversion
     * @param listener Diversion change listener
     */
    public void removeListener(DiversionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Release all resources
     */
    public void dispose() {

        // Remove any listeners
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                // detach calls removeListener on this same list, so iterating a copy avoids
                // ConcurrentModificationException; the lock is reentrant so that call does not
                // block.
                Iterator iter = (new ArrayList(listeners)).iterator();
                while (iter.hasNext()) {
                    ((DiversionListener) iter.next()).detach();
                }
                listeners.clear();
            }
        }

        // After dispose, getBasin returns null, so methods that use the parent must not be called.
        basin = null;
    }

    /**
     * Returns parent diversion of this item
     * @return Parent diversion
     */
    Diversion getBasin() {
        return basin;
    }

    /**
     * Return the sediment method
     * @return The sediment method
     */
    public DiversionSedimentMethod getSedimentMethod() {
        return DiversionSedimentMethod.UNSPECIFIED;
    }

    /**
     * Set the time step
     * @param interval Time-series interval
     */
    public abstract void setTimeStep(int interval);

    /**
     * Validate input fields
     * @return Number of input errors
     */
    public abstract int countErrors();

    /**
     * Calculate all flows from the element.
     * @return Result code
     */
    public abstract int computeFlow();

    /**
     * Copy contents of another object into this one
     * @param source Original object to copy
     */
    public abstract void copyFrom(DiversionBase source);

    /**
     * Retrieve sediment data source
     * @return Element set of the parent diversion
     */
    public ElementSet getSedimentData() {
        Diversion basin = getBasin();
        return basin.getSedimentParameters();
    }

    /**
     * Retrieve the stage rating of the parent diversion
     * @return Stage rating
     */
    protected SedimentState getStageRating() {
        return getBasin().getSedimentState();
    }

    /**
      * Retrieve tailwater rating curve
      * @return Tailwater rating curve
      */
    protected SedimentState getTailwaterRating() {
        return getBasin().getSedimentComponent();
    }

    /**
      * Retrieve sediment series of the parent diversion
      * @return Sediment series
      */
    protected SedimentState getCapacityRating() {
        return getBasin().getSedimentSeries();
    }

    /**
     * Return the array of inflow values
     * @return inflow array
     */
    protected double[] getFlowSeries() {
        Diversion diversion = getBasin();
        HmsTimeSeries base = diversion.getInflowSeries().toHmsTimeSeries();

        doubleArrayContainer container = new doubleArrayContainer();
        base.getData(container);

        // Returns whatever array the container holds after getData; the result may be null if the
        // series gave no data.
        return container.array;
    }

    /**
     * Return the values of the diverted flow series
     * @return diverted flow array
     */
    protected double[] getTimeData() {
        Diversion diversion = getBasin();
        HmsTimeSeries series = diversion.getDivertedFlowSeries();

        doubleArrayContainer container = new doubleArrayContainer();
        series.getData(container);

        return container.array;
    }

    /**
     * Parse properties into settings
     * @param properties List of properties
     */
    public abstract void parseProperties(List properties);

    /**
     * Output summary to a results file
     * @param log User output is written here
	 */
    public synchronized void printSummary(PrintWriter log) {
        log.println();
        log.println("     Sediment Method: " + getSedimentMethod());
    }

    /**
     * Requests data required by sub-components
     * @param collection Collection where requests are made
     */
    public void collectPairedData(DataCollection collection) {
        // Default implementation does nothing
    }

    /**
     * Ask the parent diversion to refresh
     */
    protected void recalculateDiversion() {
        getBasin().refresh();
    }

    /**
     * Rename references to a time-series gage
     * @param oldName Old name
     * @param newName New name
     * @param type Gage type
     * @return Number of renamed references
     */
    public int renameTimeSeriesGage(String oldName,
                                    String newName,
                                    TimeSeriesGageType type) {
        return 0; // Default implementation does nothing
    }

    /**
     * Clear references to a time-series gage
     * @param oldName Name of the removed gage
     * @param type Gage type
     * @return Number of cleared references
     */
    public int clearTimeSeriesGage(String oldName,
                                   TimeSeriesGageType type) {
        return 0; // Default implementation does nothing
    }

    /**
     * Rename references to a paired data item
     * @param oldName Old name
     * @param newName New name
     * @param type Paired data type
     * @return Number of renamed references
     */
    public int renamePairedData(String oldName,
                                String newName,
                                PairedDataType type) {
        return 0; // Default implementation does nothing
    }

    /**
     * Clear references to a paired data item
     * @param oldName Name of the removed item
     * @param type Paired data type
     * @return Number of cleared references
     */
    public int clearPairedData(String oldName,
                               PairedDataType type) {
        return 0; // Default implementation does nothing
    }

    /**
     * Notify listeners of this change
     */
    protected void notifyListeners() {
        Diversion diversion = getBasin();
        // Sediment listeners on the parent diversion are told first, then the listeners registered
        // here.
        diversion.notifySedimentListeners();

        List listenerList = null;
        synchronized (listeners) {
            // Snapshot taken under the lock, so callbacks run without holding it.
            listenerList = new ArrayList(listeners);
        }

        Iterator iterator = listenerList.iterator();
        while (iterator.hasNext()) {
            try {
                DiversionListener listener = (DiversionListener)iterator.next();
                listener.onDiversionChanged(this);
            }
            catch (ClassCastException e) {
                // Not what we're looking for
            }
        }
    }
}
