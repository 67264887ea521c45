package hms.model.met.precip;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.model.basin.GridCell2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.util.List;

/*
Gridded precipitation method that averages grid values over the cells
of the subbasin.
 */
public class GriddedPrecipMethod extends MetComponent {

	/**
	 * time series of the weighted standard deviation of the grid values
	 */
	private TimeSeriesData series;

	/** constructor
	 *
	 * @param typeIndex
	 * @param subbasin
	 */
    public GriddedPrecipMethod( int typeIndex, Subbasin subbasin) {
        super(typeIndex, subbasin);
    }

    /**
     * copy constructor
     * @param other
     * @param subbasin
     */
    public GriddedPrecipMethod(GriddedPrecipMethod other, Subbasin subbasin) {
        super(other, subbasin);
    }

    @Override
    public PrecipMethod getMethodType() {
		return PrecipMethod.GRIDDED_PRECIP;
	}


	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.griddedSubbasinPrecipitation;
	}

	private List getSubbasins() {
	return this.getSubbasin().getElements();
	}
	
    /**
     * get the standard deviation time series, created on first use
     * @return a time interval series object
     */
	protected TimeSeriesData getSeries(){
		// Created on first use, so getSeries never returns null.
		if( series == null ) {
			double factor = UnitValue.conversionFactor( 101, 201);
	
			series = new TimeSeriesData( DssDataType.PER_CUM, 2,
					new UnitValue( "MM", "IN", factor));
		}
    	return series;
    }

    @Override
    public void storeIndex() {
        super.storeIndex();
        // Both series follow the same output unit system.
        getSeries().setOutputUnits( getUnitSystem() );
    }

	@Override
	public int computeValue(double value) {
		return -1;
	}

	/**
	 * accumulate the weighted mean and standard deviation of the grid values
	 * over all cells for one time step
	 * @param index which time series slot to use
     * @param grid the grid to read
     * @param t the time of the grid
     * @param factor multiplier applied to each cell value
     * @return 0 on success, else the negative error from reading a cell
     */
    public int accumulateGrid(int index,
                                 GridData grid,
                                 HecTime t,
                                 double factor) {
    	double value, mean = 0.;
    	
    	doubleContainer valuePtr = new doubleContainer();
    	intContainer cellsRead = new intContainer();
        cellsRead.value = 0;
        GridCell2 subCell;
    	double sumOfCellValueTimesWeight = 0.0;
    	double sumOfCellValueSquaredTimesWeight = 0.0;
    	double sumOfCellWeights = 0.0;
    	double weightedStdDev;
    	double variance;
    	List subbasins = getSubbasins();
        int max2 = subbasins.size();
    	for(int ii = 0; ii < max2; ii++) {
    	    subCell = (GridCell2) subbasins.get(ii);
            // A read error returns at once, so neither series is set for this index.
            int where = subCell.loadGridValueInto( grid, t, valuePtr, cellsRead);

			if (where < 0) {
				return where;
			}
			value = subCell.getPrecipDepth();
    		// Each cell's getPrecipDepth value is its weight.
    		sumOfCellWeights += value;
    		// The factor is applied before accumulating, so the mean and the deviation are both in
    		// scaled units.
    		valuePtr.value *= factor;
    		sumOfCellValueTimesWeight += valuePtr.value * value;
    		sumOfCellValueSquaredTimesWeight += valuePtr.value * valuePtr.value * value;
    		mean += valuePtr.value * value;
    	}
    	// When the weights total zero or less, the sums stay unnormalized.
    	if( sumOfCellWeights > 0 ) {
    		sumOfCellValueTimesWeight /= sumOfCellWeights;
    		sumOfCellValueSquaredTimesWeight /= sumOfCellWeights;
    		mean /= sumOfCellWeights;
    	}
    	
        // Variance is the weighted mean of squares minus the squared weighted mean. Values 1 and 3
        // with equal weights give 5 - 2*2 = 1, so the deviation is 1.
        variance = sumOfCellValueSquaredTimesWeight - sumOfCellValueTimesWeight * sumOfCellValueTimesWeight;
    	// Tiny or negative results from rounding are treated as zero, so the square root never
    	// gets a negative.
    	if( variance > 0.000001 )
    		weightedStdDev = Math.pow(variance , 0.5);
    	else
    		weightedStdDev = 0.;
    	
        
    	this.getSeries().setValue(index, weightedStdDev);
   		this.getIncrementalSeries().setValue(index, mean);
   		
		return 0;
	}

    /**
     * calculate cumulative values for time series data
     */
    @Override
    public int runComputation() {
        int bret = computeCumulative();
        if (bret < 0) {
            return bret;
        }
        getIncrementalSeries().flush();
        getSeries().flush();
        return 0;
    }

    /**
     * does nothing for gridded precipitation
     */
	@Override
	public void buildCumulative(int unitSystem) {
	}

	/**
	 * sets three pathname parts; the D part is set by default
	 */
	@Override
	public void writeRecord( String A, String B, String F ) {
		super.writeRecord( A, B, F );
		// The deviation series shares the A, B and F parts with the incremental series.
		getSeries().setPathnameParts(A, B, DataUtil.getStdDevPart(), F);
	}

	/**
	 * set time interval for both time series
	 */
	@Override
	public void setInterval(hec.heclib.util.HecTime start, hec.heclib.util.HecTime end, int interval) {
		super.setInterval( start, end, interval);
		// Both series get the same time window, so the same index refers to the same time in each.
		getSeries().setTimeWindow( start, end, interval);
	}

	/**
     * build cumulative values for time series data
     */
    private int computeCumulative() {
    	int units = getUnitSystem();
        getIncrementalSeries().refresh(units);
        double totalOfAllWatersheds = 0.0;
        if (DataManager.getModel().isStoreSupplementalResults()) {
            TimeSeriesData incrSeries = getIncrementalSeries();
            TimeSeriesData cumulativeSeries = getCumulativeSeries();
            cumulativeSeries.setPartMode(incrSeries.getPartMode());
            cumulativeSeries.setOutputUnits(units);
            int num = getIncrementalSeries().getNumValues();
            // Slot 0 of the cumulative series is zero, and slot i holds the running total through
            // incremental value i.
            cumulativeSeries.setValue(0, totalOfAllWatersheds);
            for (int i = 1; i <= num; i++) {
                double incrVal = incrSeries.getValue(i);
                // skip undefined values
                if (incrVal != -3.4028234663852886E38) {
                    totalOfAllWatersheds += incrVal;
                }
                cumulativeSeries.setValue(i, totalOfAllWatersheds);
            }
            cumulativeSeries.refresh(units);
            cumulativeSeries.flush();
        }
        getIncrementalSeries().flush();
        if (DataManager.getModel().isStoreSupplementalResults()) {
            getSeries().refresh( units);
        }
        return 0;
    }

}
