/*
 * Extends the element statistics of AbstractStatistics with reservoir storage, computed pool
 * elevation and, when the reservoir has a stage gage, observed pool elevation. Callers push each
 * series through its add method and set its window size. getStatistics then appends a minimum, a
 * maximum and their times for each accumulator that holds data, choosing SI or English labels for
 * each from its own window size. Storage goes through StatisticAccumulator, whose window size is
 * stored as its offset. Both pool series use ElevationStatistics, so negative elevations are kept.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.basin.ReservoirElement;

import java.util.List;

public class ReservoirStatistics extends AbstractStatistics {

    private StatisticAccumulator storageStatistics;
	private ElevationStatistics poolStatistics; 
	/**
	 * Only created when the reservoir has a stage gage; otherwise it stays null and getStatistics
	 * skips it.
	 */
	private ElevationStatistics observedPoolStatistics; 

    public ReservoirStatistics(ReservoirElement reservoir, HecTime p_startTime, int p_interval) {
        super(reservoir, p_startTime, p_interval);

        storageStatistics = new StatisticAccumulator(p_startTime, p_interval);
		poolStatistics = new ElevationStatistics(p_startTime, p_interval);
        if (reservoir.hasStageGage()){
            observedPoolStatistics = new ElevationStatistics(p_startTime, p_interval);
        }
    }

    @Override
    public List getStatistics() {
        List list = super.getStatistics();

		// Storage entries are added only once the accumulator reports isComplete.
		if (storageStatistics != null && storageStatistics.isComplete()){
            // An offset of 2 multiplies the minimum and maximum by 1000 before labeling them M3.
            // Any other offset reports them unchanged as AC-FT.
            if (storageStatistics.getOffset() == 2){
                HecDouble value = new HecDouble(storageStatistics.getMin());
                value.multiply(1000);
                list.add(new StatisticMeasure(StatisticType.STORAGE_MINIMUM, value, "M3"));
                list.add(new StatisticMeasure(StatisticType.STORAGE_MINIMUM_TIME, storageStatistics.getMinTime(), ""));
                HecDouble value2 = new HecDouble(storageStatistics.getMax());
                value2.multiply(1000);
                list.add(new StatisticMeasure(StatisticType.STORAGE_MAXIMUM, value2, "M3"));
                list.add(new StatisticMeasure(StatisticType.STORAGE_MAXIMUM_TIME, storageStatistics.getMaxTime(), ""));
            }
            else{
                list.add(new StatisticMeasure(StatisticType.STORAGE_MINIMUM, new HecDouble(storageStatistics.getMin()), "AC-FT"));
                list.add(new StatisticMeasure(StatisticType.STORAGE_MINIMUM_TIME, storageStatistics.getMinTime(), ""));
                list.add(new StatisticMeasure(StatisticType.STORAGE_MAXIMUM, new HecDouble(storageStatistics.getMax()), "AC-FT"));
                list.add(new StatisticMeasure(StatisticType.STORAGE_MAXIMUM_TIME, storageStatistics.getMaxTime(), ""));
            }
        }
        
        if (poolStatistics != null &&  poolStatistics.hasValue()) {
            // get the units based on the observed windows size
            if(poolStatistics.getWindowSize() == 2) {
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MINIMUM, new HecDouble(poolStatistics.getMinimum()), "M"));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MINIMUM_TIME,poolStatistics.getMinimumTime() , ""));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MAXIMUM, new HecDouble(poolStatistics.getMaximum()), "M"));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MAXIMUM_TIME, poolStatistics.getMaximumTime(), ""));
            }
            else {
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MINIMUM, new HecDouble(poolStatistics.getMinimum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MINIMUM_TIME,poolStatistics.getMinimumTime() , ""));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MAXIMUM, new HecDouble(poolStatistics.getMaximum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.POOL_ELEVATION_MAXIMUM_TIME, poolStatistics.getMaximumTime(), ""));
            }
        }

        // The null check is needed because this field is absent for reservoirs without a stage
        // gage.
        if (observedPoolStatistics != null &&  observedPoolStatistics.hasValue()) {
            // get the units based on the observed windows size
            if(observedPoolStatistics.getWindowSize() == 2) {
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MINIMUM, new HecDouble(observedPoolStatistics.getMinimum()), "M"));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MINIMUM_TIME,observedPoolStatistics.getMinimumTime() , ""));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MAXIMUM, new HecDouble(observedPoolStatistics.getMaximum()), "M"));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MAXIMUM_TIME, observedPoolStatistics.getMaximumTime(), ""));
            }
            else {
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MINIMUM, new HecDouble(observedPoolStatistics.getMinimum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MINIMUM_TIME,observedPoolStatistics.getMinimumTime() , ""));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MAXIMUM, new HecDouble(observedPoolStatistics.getMaximum()), "FT"));
                list.add(new StatisticMeasure(StatisticType.OBSERVED_POOL_ELEVATION_MAXIMUM_TIME, observedPoolStatistics.getMaximumTime(), ""));
            }
        }
        
        return list;
    }

    /**
     * Storage values go to the accumulator unchanged; any scaling happens later in getStatistics.
     */
    public void addStorageValues(double[] storage) {
        storageStatistics.addValues(storage);
    }

    public void addPoolValues(double[] pools) {
	poolStatistics.addValues(pools); 
    }

    /**
     * Call only for a reservoir with a stage gage; otherwise observedPoolStatistics is null and
     * this throws a NullPointerException.
     */
    public void addObservedPoolValues(double[] pools) {
        observedPoolStatistics.addValues(pools);
    }

    /**
     * The storage window size is stored as the accumulator's offset, which getStatistics compares
     * with 2 to choose units.
     */
    public void setStorageWindowSize(int p_windowSize) {
        storageStatistics.setOffset(p_windowSize);
    }

    public void setPoolWindowSize(int p_windowSize) {
    	poolStatistics.setWindowSize(p_windowSize); 
    }

    /**
     * The same stage-gage precondition as addObservedPoolValues applies here.
     */
    public void setObservedPoolWindowSize(int p_windowSize) {
        observedPoolStatistics.setWindowSize(p_windowSize);
    }
}
