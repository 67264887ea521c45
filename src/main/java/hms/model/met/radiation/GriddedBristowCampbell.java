/*
 * Supplies each gridded subbasin with a per-cell diurnal air-temperature range read from a named
 * temperature parameter grid. applyToBasins calls computeDiurnalRange, which scans the grid hour
 * by hour for the current day's maximum and minimum and the next day's minimum, and caches the
 * result until the simulation moves to another Julian day. The resulting grid is handed to each
 * grid-cell element's short-wave radiation state. The grid is looked up by name lazily and
 * re-bound whenever setGridName changes it, with a GridDataListener marking this method modified
 * on grid edits. reset clears the cached extremes and the last day so the next call rescans from
 * scratch.
 */
package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class GriddedBristowCampbell extends AbstractTemperatureRadiation{

    /**
     * Name of the temperature parameter grid; null or empty means none is chosen, which totalCount
     * reports as an error.
     */
    private String gridName;

    /**
     * Lazily filled cache of the grid found for gridName; it stays null when lookup fails, so
     * loadTemperatureSet tries again and re-reports on each call.
     */
    private ParameterGrid temperatureSet;

    /**
     * Watches the bound grid for edits; replaced each time the grid name changes and released on
     * dispose.
     */
    private GridDataListener listener;

    /**
     * Moment of the last range computation; only its Julian day is compared, and an undefined date
     * means the current day's extremes must be read from the grid.
     */
    private HecTime lastTime;

    /**
     * Range grid returned for every call within the same Julian day.
     */
    private GridData cachedGrid;

    /**
     * After a computation, holds the next day's per-cell maximum, or a copy of the current day's
     * when the next day cannot be read; the following computation reuses it as its own day's
     * maximum.
     */
    private GridData maxGrid;

    /**
     * Per-cell minimum companion of maxGrid, with the same lifecycle.
     */
    private GridData minGrid;

    public GriddedBristowCampbell(Meteorology host, RadiationType type){
        super(host, type);

        // An empty name rather than null, so the length checks in totalCount, writeParams and
        // collectData see no grid.
        gridName = "";
        temperatureSet = null;
        listener = null;
        lastTime = new HecTime();
    }

    public GriddedBristowCampbell(GriddedBristowCampbell controller, Meteorology host){
        super(controller, host);

        gridName = controller.getGridName();

        // The copy binds to the grid by name itself and gets its own listener instead of sharing
        // the source's.
        ParameterGrid set = DataManager.findParameterGrid(gridName,
                ParameterGridType.TEMPERATURE);
        if (set!=null){
            listener = new GridDataListener(this, this, set);
        }
        temperatureSet = set;
        // A fresh time and no cached grids, so the copy recomputes its ranges instead of reusing
        // the source's.
        lastTime = new HecTime();
    }

    @Override
    public void dispose() {

        // Releasing the listener first detaches it from the grid, so no further edit notifications
        // reach this disposed method.
        if (listener != null){
            listener.release();
            listener = null;
        }

        temperatureSet = null;

        super.dispose();
    }

    /**
     * @see hms.model.met.radiation.RadiationController#setTimeStep(int)
     */
    @Override
    public void setTimeStep(int interval) {
    }

    /**
     * @see hms.model.met.radiation.RadiationController#totalCount(java.util.List)
     */
    @Override
    public int totalCount(List basins) {
        // Each problem with the grid adds to the error count, which is then added to the
        // per-subbasin counts from the base class.
        int count = 0;

        String name = getGridName();
        if (name != null && name.length() != 0){
            ParameterGrid tSet = loadTemperatureSet();
            // When the set is null, loadTemperatureSet has already reported 21600 and this adds
            // 22401 as well.
            if (tSet == null || !tSet.isDataAvailable(false)){
                count ++;
                Object[] params = {name};
                ErrorProcessor.notifyError(22401, params, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
            }
        } else {
            // With no grid name, error 22400 is reported with a single null parameter and the
            // count rises by two.
            count ++;
            ErrorProcessor.notifyError(22400, new Object[1], ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            count ++;
        }

        count += super.totalCount(basins);
        return count;
    }

    /**
     * @see hms.model.met.radiation.RadiationController#copyState(hms.model.met.radiation.RadiationBase,
     *      hms.model.met.Subbasin)
     */
    @Override
    public RadiationBase copyState(RadiationBase state, Subbasin parent) {
        // The state must be a GriddedBristowCampbellRadiation or the cast throws
        // ClassCastException; the copy is renamed after its new subbasin.
        GriddedBristowCampbellRadiation copy = new GriddedBristowCampbellRadiation(
                (GriddedBristowCampbellRadiation) state, parent);
        copy.setName(parent.getName());
        return copy;
    }

    /**
     * @see hms.model.met.radiation.RadiationController#createState(hms.model.met.Subbasin)
     */
    @Override
    public RadiationBase createState(Subbasin basin) {
        // New states take the host's unit system through getCount and this method's short- or
        // long-wave type.
        GriddedBristowCampbellRadiation copy = new GriddedBristowCampbellRadiation(basin,
                getCount(), getType());
        copy.setName(basin.getName());
        return copy;
    }

    /**
     * @see hms.model.met.radiation.RadiationController#applyToBasins(java.util.List,
     *      int, hec.heclib.util.HecTime, int)
     */
    @Override
    public int applyToBasins(List basins, int interval, HecTime current, int bracket) {
        HecTime sTime = new HecTime(current);
        sTime.subtractMinutes(bracket);
        int result = 0;

        // The range grid is computed once per call and shared by every element; a null result ends
        // the step with -1 before any element is updated.
        GridData window = computeDiurnalRange(current, bracket);
        if (window == null){
            return -1;
        }

        BasinElement2 element;
        for (Iterator e = basins.iterator(); e.hasNext();) {
            element = (BasinElement2) e.next();
            // Elements without a grid cell are skipped; for the others the subbasin's short-wave
            // state must be a GriddedBristowCampbellRadiation, whatever this method's own type.
            if (element.hasGridCell()){
                GriddedBristowCampbellRadiation radiation =
                    (GriddedBristowCampbellRadiation)element
                    .getSubbasin()
                    .getShortWaveRadiation();
                // The bracket, applied as minutes to times elsewhere in this class, is passed here
                // multiplied by 60.
                radiation.loadGridValues(current, bracket * 60, window);
            }
        }

        // Always 0 once a range grid exists; any result of loadGridValues is ignored.
        return result;
    }

    /**
     * @see hms.model.met.radiation.RadiationController#reset(java.util.List)
     */
    @Override
    public void reset(List basins){
        super.reset(basins);
        // Undefining the last time forces the next computeDiurnalRange to rescan the current day
        // instead of reusing the saved next-day extremes.
        getLastTime().setUndefined();
        // Dropping cachedGrid forces a recomputation even within the same day.
        cachedGrid = null;
        maxGrid = null;
        minGrid = null;
    }

    /**
     * Computes the diurnal temperature range grid as the difference between the
     * current day's maximum and the mean of the current and next day's minimums.
     * @param current
     * @param bracket
     * @return the range grid, or null if the current day's data cannot be read
     */
    private GridData computeDiurnalRange(HecTime current, int bracket){
        // Recomputes only when nothing is cached or current falls on a different Julian day from
        // the last computation. If the set cannot be loaded, whatever cachedGrid holds, possibly
        // null or from an earlier day, is returned.
        if (cachedGrid == null || !isSameDay(current)){
            //Create windows of data and compute differences
            HecTime sTime;
            HecTime eTime;

            // Receives the read status of each getGridWindow call; a negative value means the read
            // failed.
            intContainer ref = new intContainer();
            ParameterGrid set = loadTemperatureSet();
            if (set != null){
                //Step 1 of finding mean diurnal range:
                //Find max and min for the current day.
                GridData curDayMax = null;
                GridData curDayMin = null;

                GridData window = null;

                // saveIndex and restoreIndex bracket every read, including the early error return,
                // so the set's position is left as other users had it.
                set.saveIndex(); //Cache current time;

                // An undefined date means no earlier computation can supply today's extremes, so
                // they are read from the grid; otherwise the previous computation's next-day grids
                // are reused.
                if (!getLastTime().isDateDefined()){//Current day's range not computed yet
                    sTime = new HecTime(current);
                    sTime.subtractMinutes(bracket);//Start
                    eTime = new HecTime(current);//End

                    // The first window runs from bracket minutes before current up to current and
                    // seeds both running extremes; a failed read here is an error that aborts the
                    // computation.
                    window = set.getGridWindow(sTime, eTime, 2, ref);
                    if (ref.value < 0){
                        Object[] params = {sTime.toString(), eTime.toString()};
                        ErrorProcessor.notifyError(22402, params, ErrorLevel.ERROR,
                                ErrorDestination.DISPLAYLIST);
                        set.restoreIndex(); //Dont mess up external controls!
                        return null;
                    }

                    // Separate copies so the maximum and minimum arrays can be updated
                    // independently.
                    curDayMax = new GridData(window);
                    curDayMin = new GridData(window);
                    float[] maxData = curDayMax.getData();
                    float[] minData = curDayMin.getData();
                    // Advances one hour at a time until the window end reaches the end of the day;
                    // windows or data that come back null are skipped.
                    while (eTime.minutesSinceMidnight() < 1440){
                        //Step through data
                        sTime.addHours(1);
                        eTime.addHours(1);
                        window = set.getGridWindow(sTime, eTime, 2, ref);

                        if (window == null){
                            continue;
                        }

                        //Apply bounds test

                        float[] data = window.getData();
                        if (data == null){
                            continue;
                        }
                        for (int i = 0; i < data.length; i++) {
                            // Missing cells hold -Float.MAX_VALUE: a missing new value is ignored,
                            // and a cell missing in the seed window stays missing for the whole
                            // day. For example, seed 5 with later values 9 and 2 gives max 9 and
                            // min 2.
                            if (data[i] != -Float.MAX_VALUE){
                                if (maxData[i] != -Float.MAX_VALUE){
                                    maxData[i] = Math.max(maxData[i], data[i]);
                                }
                                if (minData[i] != -Float.MAX_VALUE){
                                    minData[i] = Math.min(minData[i], data[i]);
                                }
                            }
                        }
                    }
                } else {
                    // These are the next-day extremes from the previous computation, which need
                    // not be the day just before current if whole days were skipped.
                    curDayMax = maxGrid;
                    curDayMin = minGrid;
                }

                //Copy to working grids
                maxGrid = new GridData(curDayMax);
                minGrid = new GridData(curDayMin);

                //Step 2 of finding mean diurnal range:
                //Find max and min for next day.
                //Set manually since the time here needs to wrap past midnight
                HecTime nextStep = new HecTime(current);
                // Moves to the start of the next Julian day; the scan below then covers that whole
                // day one hour at a time.
                nextStep.setJulian(nextStep.julian() + 1, 0);
                sTime = new HecTime(nextStep);
                eTime = new HecTime(sTime);
                eTime.addHours(1);

                window = set.getGridWindow(sTime, eTime , 2, ref);

                // A failed next-day read is only a warning: the computation continues with today's
                // extremes standing in.
                if (ref.value < 0){
                    Object[] params = {sTime.toString(), eTime.toString()};
                    ErrorProcessor.notifyError(22402, params, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST);
                    window = null;
                }

                //Accumulate next day's extremes
                if (window != null){//If no grid just leave non computed
                    // maxGrid and minGrid start from the next day's first window, so after
                    // merging they hold that day's extremes only.
                    maxGrid = new GridData(window);
                    minGrid = new GridData(window);
                    float[] maxData = maxGrid.getData();
                    float[] minData = minGrid.getData();
                    while (eTime.minutesSinceMidnight() < 1440){
                        //Step through data
                        sTime.addHours(1);
                        eTime.addHours(1);
                        window = set.getGridWindow(sTime, eTime, 2, ref);

                        if (window == null){
                            continue;
                        }

                        //Apply bounds test

                        float[] data = window.getData();
                        if (data == null){
                            continue;
                        }
                        // Same missing-value rule as the current-day scan.
                        for (int i = 0; i < data.length; i++) {
                            if (data[i] != -Float.MAX_VALUE){
                                if (maxData[i] != -Float.MAX_VALUE){
                                    maxData[i] = Math.max(maxData[i], data[i]);
                                }
                                if (minData[i] != -Float.MAX_VALUE){
                                    minData[i] = Math.min(minData[i], data[i]);
                                }
                            }
                        }
                    }
                }

                //Compute difference for product
                setLastTime(current);

                // The result copies maxGrid only for its shape, and every cell is overwritten
                // below; all windows of the set must have the same cell count, since the four
                // arrays share one index.
                cachedGrid = new GridData(maxGrid);
                float[] cachedGridData = cachedGrid.getData();
                float[] maxData = curDayMax.getData();
                float[] curDayMinData = curDayMin.getData();
                float[] minData = minGrid.getData();

                for (int i = 0; i < cachedGridData.length; i++) {
                    float curDayAvgT;
                    // The minimum used is the mean of today's and the next day's minimum, or
                    // whichever one is present; with both missing it stays missing.
                    if (minData[i] == -Float.MAX_VALUE){
                        curDayAvgT = curDayMinData[i];
                    } else if (curDayMinData[i] == -Float.MAX_VALUE){
                        curDayAvgT = minData[i];
                    } else {
                        curDayAvgT = (float) (.5 * (curDayMinData[i] + minData[i]));
                    }

                    // Worked example: today's max 20, today's min 4 and next day's min 8 give a
                    // mean of 6 and a range of 14; with the next day's min missing the range is 20
                    // - 4 = 16.
                    if (maxData[i] == -Float.MAX_VALUE
                            || curDayAvgT == -Float.MAX_VALUE){
                        cachedGridData[i] = -Float.MAX_VALUE;
                        continue;
                    }

                    cachedGridData[i] = Math.abs(maxData[i] - curDayAvgT);
                }

                // Restores the position saved before the reads.
                set.restoreIndex(); //Dont mess up external controls!
            }
        }

        return cachedGrid;
    }

    private ParameterGrid loadTemperatureSet(){
        // Lookup happens only while nothing is cached, so the first successful find is kept until
        // setGridName or dispose replaces it.
        if (temperatureSet == null){
            ParameterGrid set = null;
            String name = getGridName();
            // A null or empty name skips the lookup and falls into the 21600 error below with that
            // name as its parameter.
            if (!(name == null || name.length() <= 0)){
                set = DataManager.getParameterGridManager().findParameterGrid(name,
                        ParameterGridType.TEMPERATURE);
            }

            if (set == null){
                Object[] params = {name};
                ErrorProcessor.notifyError(21600,
                        params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }

            temperatureSet = set;
        }

        return temperatureSet;
    }

    private boolean isSameDay(HecTime current){
        // Only the Julian day is compared, so any two times on the same day share one cached
        // range.
        if (getLastTime().julian() == current.julian()){
            return true;
        }
        return false;
    }

    private HecTime getLastTime() {
        return lastTime;
    }

    /**
     * Copies the given time into the last computed time.
     * @param lastTime
     */
    private void setLastTime(HecTime lastTime) {
        // Copies into the existing lastTime object instead of keeping the caller's reference, so
        // the caller's HecTime is not shared.
        this.lastTime.set(lastTime);
    }

    /**
     * @see hms.model.met.radiation.RadiationController#readRecords(java.util.List)
     */
    @Override
    public void readRecords(List textElements){
        // The method stays disabled while records are applied and is re-enabled after the loop.
        setEnabled(false);

        // Common last-modified records are handled first; records already marked used are then
        // skipped.
        parseLastModified(textElements);

        PropertyRecord record;
        int length = textElements.size();
        for (int i = 0; i < length; i++) {
            record = (PropertyRecord) textElements.get(i);
            if (record.used){
                continue;
            }

            // Records with no key are consumed so they are not left over.
            if (record.key == null
                || record.key.length() < 1){
                record.used = true;
                continue;
            }

            if (record.key.equalsIgnoreCase("AirTemperatureGridName")){
                // Goes through setGridName, so reading also re-binds the grid listener and
                // notifies name listeners.
                setGridName(record.value);
                record.used = true;
                continue;
            }

            // The End marker is consumed; any other key is left unused for other readers.
            if (record.key.equalsIgnoreCase("End")){//Last piece to read
                record.used = true;
                continue;
            }
        }

        setEnabled(true);
    }

    /**
     * @see hms.model.met.radiation.RadiationController#writeParams(java.io.PrintWriter)
     */
    @Override
    public int writeParams(PrintWriter outWriter) {
        // The base writes the method heading and last-modified line; the grid name line follows
        // only when a name is set, then End: closes the block.
        super.writeParams(outWriter);

        //Grid name if any
        String gridName = getGridName();
        if (gridName != null
            && gridName.length() >  0){
            outWriter.println("     Air Temperature Grid Name: " + gridName);
        }

        outWriter.println("End:");
        return 0;
    }

    /**
     * @see hms.model.met.radiation.RadiationController#getMethod()
     */
    @Override
    public RadiationMethod getMethod() {
        return RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
    }

    /**
     * @return the air temperature grid name
     */
    public synchronized String getGridName() {
        return gridName;
    }

    /**
     * @param gridName The gridName to set.
     */
    public synchronized void setGridName(String gridName) {
        // A name the data comparator treats as equal changes nothing and notifies no one; a null
        // on either side always goes through.
        if (this.gridName != null && gridName != null
                && DataUtil.getNameComparator().equals(this.gridName, gridName)){
            return;
        }

        this.gridName = gridName;

        // The old grid's listener is released before binding to the new grid, so edits to the old
        // grid no longer mark this method modified.
        if (listener != null){
            listener.release();
            listener = null;
        }

        ParameterGrid set = DataManager.findParameterGrid(this.gridName,
                ParameterGridType.TEMPERATURE);

        if (set!=null){
            listener = new GridDataListener(this, this, set);
        }

        // A null result is cached as null, so loadTemperatureSet looks again later and reports
        // 21600 if the grid is still missing.
        temperatureSet = set;

        // Name listeners hear of every effective change, even when the new grid was not found.
        notifyGridChanged(this.gridName);
    }

    @Override
    public void collectData(DataCollection collection) {
        // Only a named grid is listed as a temperature data reference.
        if (gridName != null
                && gridName.length() > 0){
            String name = gridName;
            collection.add(new PairedDataReference(
                    collection,
                    name, ParameterGridType.TEMPERATURE));
        }
    }

    /**
     * @see hms.model.met.radiation.RadiationController#addDataSetsWithBase(hms.model.data.DataCollection)
     */
    @Override
    public void addDataSetsWithBase(DataCollection collection){
        // The base first collects the data of each radiation series of this method's type; the
        // temperature grid is then added as in collectData.
        super.addDataSetsWithBase(collection);

        if (gridName != null
                && gridName.length() > 0){
            String name = gridName;
            collection.add(new PairedDataReference
            (
                    collection,
                    name,
                    ParameterGridType.TEMPERATURE));
        }
    }

    @Override
    public int replaceParameterGrid(String oldName, String newName, ParameterGridType type){
        int notifiedChilds = super.replaceParameterGrid(oldName, newName, type);

        // Only temperature grids can match; a match re-binds through setGridName and counts one
        // change on top of the base count.
        if (type.equals(ParameterGridType.TEMPERATURE)){
            String current = getGridName();
            if (DataUtil.getNameComparator().equals(oldName, current)){
                setGridName(newName);
                notifiedChilds++;
            }
        }

        return notifiedChilds;
    }

    private void notifyGridChanged(String name){
        // Listeners that are not GridNameListener2 fail the cast and are skipped; the catch keeps
        // the loop going for the rest.
        Iterator it = copyListeners().iterator();
        while (it.hasNext()){
            try{
                GridNameListener2 listener = (GridNameListener2) it.next();
                listener.onChange(name);
            } catch(ClassCastException badCast){
            }
        }
    }

}
