package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Radiation method of a meteorology; each instance handles either
 * the short-wave or the long-wave radiation.
 *
 */
public abstract class RadiationController
        extends SnowModelBase{

    /**
     * Short-wave or long-wave radiation type
     */
    private RadiationType type;

    /**
     * Default Constructor
     */
    public RadiationController(Meteorology host, RadiationType type){
        super(host);

        // The type is fixed at construction. It decides whether the short-wave or long-wave state
        // of each subbasin is used.
        this.type = type;
    }

    /**
     * Copy Constructor
     *
     * @param controller
     * @param host
     */
    public RadiationController(RadiationController controller,
            Meteorology host){

        super(host);

        // Only the type and last-modified date are copied here; subclasses copy their own
        // parameters.
        type = controller.getType();
     
        //Other params
        setLastModified(controller.getLastModified());
    }

    @Override
    public void dispose(){
        super.dispose();
    }

    public abstract RadiationMethod getMethod();

    public RadiationType getType(){
        return type;
    }

    /**
     * @return true Long-Wave type
     */
    public boolean isLongWave(){
        // A null type would throw NullPointerException here and in isShortWave.
        if (getType().equals(RadiationType.LONG_WAVE)){
            return true;
        }

        return false;
    }

    /**
     * @return true Short-Wave type
     */
    public boolean isShortWave(){
        if (getType().equals(RadiationType.SHORT_WAVE)){
            return true;
        }

        return false;
    }

    /**
     * Sets time step.
     *
     * @param interval
     */
    public abstract void setTimeStep(int interval);

    /**
     * Counts units for comparison and tracking progress.
     *
     * @param basins
     * @return units of effort
     */
    public int totalCount(List basins){
        int count = 0;
        Iterator it = basins.iterator();

        RadiationBase rBase;
        while (it.hasNext()){
            // Any type other than short-wave reads the long-wave state. Each element must be a
            // Subbasin with a non-null state.
            if (isShortWave()){
                rBase = ((Subbasin) it.next()).getShortWaveRadiation();
            } else {
                rBase = ((Subbasin) it.next()).getLongWaveRadiation();
            }

            count += rBase.calculate();
        }

        return count;
    }

    /**
     * @param basins
     */
    public void reset(List basins){
    }

    /**
     * Searches all basins radiation series for times, returning
     * an overall span.
     *
     * @param basins
     * @return time span of individual time elements, not intersections. May be no
     *      time at all if time series missing.
     */
    @Override
    public HecTime computeTimeFromList(List basins){
        HecTime holder = new HecTime();

        RadiationBase rBase;
        Subbasin subbasin;
        Iterator it = basins.iterator();
        while (it.hasNext()){
            // Elements that are not Subbasin, or whose state is null, are skipped by the catches
            // below.
            try{
                subbasin = (Subbasin) it.next();

                if (isShortWave()){
                    rBase = subbasin.getShortWaveRadiation();
                } else if (isLongWave()){
                    rBase = subbasin.getLongWaveRadiation();
                } else {
                    // A type that is neither short-wave nor long-wave leaves rBase null, and the
                    // element is ignored.
                    rBase = null;
                }

                if (rBase != null && rBase.getStartTime().isDefined()){
                    if (holder.isDefined()
                            && holder.lessThan(rBase.getStartTime())){
                        holder.set(rBase.getStartTime());
                    } else if (!holder.isDefined()) {
                        holder.set(rBase.getStartTime());
                    }
                }

                if (rBase != null && rBase.getEndTime().isDefined()){
                    if (holder.isDefined()
                            && holder.lessThan(rBase.getEndTime())){
                        holder.set(rBase.getEndTime());
                    } else if (!holder.isDefined()) {
                        holder.set(rBase.getEndTime());
                    }
                }
            } catch(NullPointerException npe) {
            } catch(ClassCastException cce){
            }
        }

        return holder;
    }

    /**
     * Sets this controller as the radiation method of every subbasin.
     *
     * @param basins
     */
    public void attachAll(List basins){
        Iterator it = basins.iterator();

        Subbasin subbasin;
        while (it.hasNext()){
            subbasin = (Subbasin) it.next();
            subbasin.setRadiationMethod(this);
        }
    }

    /**
     * @param basin
     * @return
     */
    public abstract RadiationBase createState(Subbasin basin);

    /**
     * @param state
     * @param parent
     * @return
     */
    public abstract RadiationBase
    copyState(RadiationBase state, Subbasin parent);

    /**
     * @return
     */
    public int getCount(){
        // The host's unit system is what createState passes to the new state as its count.
        return getHost().getUnitSystem();
    }

    /**
     * @param sTime Leading edge of extent
     * @param eTime End of extent
     */
    public void setRange(HecTime sTime, HecTime eTime, int interval){
    }

    /**
     * @param basins
     * @return 0
     */
    public int countUnits(List basins){
        return 0;
    }

    /**
     * Updates the radiation of every subbasin for the current time,
     * stopping at the first failure.
     *
     * @param basins
     * @param interval
     * @param current
     * @param bracket
     * @return
     */
    public int firstValue(List basins, int interval, HecTime current, int bracket){
        int result = 0;
        RadiationBase rBase;

        Subbasin subbasin;
        for (Iterator i = basins.iterator(); i.hasNext();) {
            subbasin = (Subbasin) i.next();
            if (isShortWave()){
                rBase = subbasin.getShortWaveRadiation();
            } else {
                rBase = subbasin.getLongWaveRadiation();
            }
            // Stops at the first non-zero result, so later subbasins are not updated for this
            // step.
            result = rBase.updateAndCheck(interval, current, bracket);
            if (result != 0){
                break;
            }
        }

        return result;
    }

    /**
     * Includes grid selection.
     */
    public int applyToBasins(List basins, int interval, HecTime current, int bracket){
        HecTime sTime = new HecTime(current);
        sTime.subtractMinutes(bracket);

        int result = 0;

        BasinElement2 basinElement;
        Subbasin basin;
        RadiationBase rBase;
        for (Iterator e = basins.iterator(); e.hasNext();) {
            basinElement = (BasinElement2) e.next();
            // A gridded element is computed through its grid radiation. Otherwise the subbasin is
            // updated only when isGridded2 holds, and all other elements are skipped. The first
            // non-zero result is returned at once.
            if (basinElement.hasGridCell()){
                result = basinElement.getGridCell().computeRadiation(interval,
                        current, bracket);
                if (result != 0){
                    return result;
                }
            } else {
                basin = basinElement.getSubbasin();
                if (basin.isGridded2()){
                    if (isShortWave()){
                        rBase = basin.getShortWaveRadiation();
                    } else {
                        rBase = basin.getLongWaveRadiation();
                    }
                    result = rBase.updateAndCheck(interval, current, bracket);

                    if (result != 0){
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gathers all time series and places on data list.
     */
    public void addDataSetsWithBase(DataCollection collection){
        List list = null;

        // A type that is neither short-wave nor long-wave adds nothing.
        if (isShortWave()){
            list = getHost().getShortWaveSeries();
        } else if (isLongWave()){
            list = getHost().getLongWaveSeries();
        }

        if (list != null){
            Iterator it = list.iterator();
            while (it.hasNext()){
                RadiationBase rBase = (RadiationBase) it.next();
                rBase.collectData(collection);
            }
        }
    }

    /**
     * @param textElements
     */
    public abstract void readRecords(List textElements);

    /**
     * @param outWriter
     * @return 0
     */
    public int writeParams(PrintWriter outWriter){
        // A blank line precedes the heading. With neither type no heading is written, but the
        // last-modified date still is.
        outWriter.println();
        if (isShortWave()){
            outWriter.println("Short-Wave Radiation Method Parameters: "
                    + getMethod().toString());
        } else if (isLongWave()){
            outWriter.println("Long-Wave Radiation Method Parameters: "
                    + getMethod().toString());
        }

        super.writeLastModified(outWriter);

        return 0;
    }

    /**
     * Searches for the supplied grid name and swaps for the new one.
     *
     * @param oldName
     * @param newName
     * @param type
     * @return number of changes made
     */
    public int replaceParameterGrid(String oldName, String newName, ParameterGridType type){
        // By default there are no grid names to rename; subclasses add their own counts.
        int notifiedChilds = 0;

        return notifiedChilds;
    }

    // The forms in which the subbasins ask their radiation method.

    public RadiationType getRadiationType() {
        return getType();
    }

    public RadiationBase createRadiation(Subbasin basin) {
        return createState(basin);
    }

    public RadiationBase createRadiationFrom(RadiationBase state, Subbasin parent) {
        return copyState(state, parent);
    }

	/** The same as addDataSetsWithBase. */
	public void addDataReferences(DataCollection p0) {
		addDataSetsWithBase(p0);
	}
}
