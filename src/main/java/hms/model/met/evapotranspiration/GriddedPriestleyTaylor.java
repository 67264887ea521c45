/*
 * Computes subbasin evapotranspiration for the gridded Priestley-Taylor method by averaging
 * per-cell results over the subbasin's grid cells. Each time step, checkTimeWindow has every cell
 * compute its own value and stores the weighted average as this subbasin's rate. assignGridValues
 * loads per-cell coefficients from a grid before a run. Alongside the ET series it keeps an air
 * temperature series, created lazily. That series is given the same pathname, window, refresh and
 * output units as the ET series, and WeightedAverager fills it at each interval end.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.GridCell2;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GriddedPriestleyTaylor extends EvapotransSettings
{
//Attributes
	
	/**
	 * Pointer to Gridded Priestley-Taylor ET parent
	 */
	GriddedPriestleyTaylorEt2 grid;

  /**
   * Air temperature time series values averaged over subbasin
   */
  private TimeSeriesData airTempSeries;
  
//Constructors and Initializers

  /**
   * Constructor
   *
   * @param index
   * @param theBasin
   * @param grid
   */
  public GriddedPriestleyTaylor(int index, Subbasin theBasin, GriddedPriestleyTaylorEt2 grid)
  {
    super(index,theBasin);
    this.grid = grid;
  }

	/**
	 * Copy Constructor
	 */
	public GriddedPriestleyTaylor(GriddedPriestleyTaylor et, Subbasin b,GriddedPriestleyTaylorEt2 grid) {
		super(et,b);
		this.grid = grid;
	}
//Instance methods

	@Override
	public EvapotransMethod getMethod()
	{
		return EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
	}

	@Override
	public Set getBasinSet()
	{
		return Collections.EMPTY_SET;
	}

	/**
	 * Parameters come from the parent gridded method, not from this subbasin.
	 */
	public synchronized ParameterValue getGrid() {
		return grid.getParams();
	}

	@Override
	public MetComponentType getComponentType()
	{
		return MetComponentType.griddedPriestleyTaylorEvapotranspiration;
	}

  @Override
  public int getValueCount()
  {
    return 0;
  }

  /**
	 * Compute the weighted basin average of the grid cell values
   * @param period Computation interval in minutes
   * @param d Date/time to compute for
   * @param index Index of computed value
   * @return Nonzero if error
   */
  @Override
  public int checkTimeWindow(int index, HecTime d, int period)
  {
    int retval = 0;
    // The basin elements are assumed to be grid cells whose ET objects are gridded
    // Priestley-Taylor cells; the casts below rely on this.
    List elements = getBasinElements();
    int n = elements.size();
    double sum = 0.0; // Weighted sum of cell values
    double weight = 0.0;  // Sum of weights
    for (int i=0; i<n; i++) {
      GridCell2 cell = (GridCell2)elements.get(i);
      GriddedPriestleyTaylorEt et = (GriddedPriestleyTaylorEt)cell.getEvapotranspiration();
      et.computeEtStep(index,d,period);
      // Each cell is weighted by its precipitation depth. For example, weights 1 and 3 with cell
      // ET 2 and 4 give (1*2 + 3*4) / 4 = 3.5.
      double w = cell.getPrecipDepth();
      sum += w * et.getEtValue();
      weight += w;
    }
    // When the weights sum to zero the division is skipped, so the unnormalised sum is stored.
    if (weight > 0.0)
    	sum /= weight;
    setRateValue(index,sum);
    return retval;
  }

  @Override
  public void attach(List theRecords)
  {
  }
  
	/**
	 * Populates members from a grid
	 */
	public int assignGridValues(HecTime ref, double defaultValue, GridData grid) {
		// The method returns -1 if any cell had an unusable value and 0 otherwise.
		int retval = 0;
		int n = 0;
		for (Iterator iter = getBasinElements().iterator(); iter.hasNext();) {
			GridCell2 gridCell = (GridCell2) iter.next();
			GriddedPriestleyTaylorEt grc = (GriddedPriestleyTaylorEt)gridCell.getEvapotranspiration();
			// The default goes to every cell, including cells whose grid value is rejected below.
			grc.setCoefficient3(defaultValue);
			double value = grid.getValueAt(gridCell.getColumn(), gridCell.getRow());
			// Cells whose value equals this constant, or is infinite or NaN, are counted and keep
			// their previous first coefficient.
			if (value == -3.4028234663852886E38 || Double.isInfinite(value) || Double.isNaN(value))
				n++;
			// Set value for grid cell
			else
				grc.setCoefficient1(value);
		}
		if (n > 0) {
			retval = -1;
			// One error covers all rejected cells and reports their count out of the total cell
			// count, with the reference time.
			ErrorProcessor.notifyError(21650,
					new Object[]{Integer.toString(n),Integer.toString(getBasinElements().size()),getName(),ref},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return retval;
	}

	@Override
	public void prepare() {
		getAirTempSeries().setOutputUnits(getUnitSystem());
	}

	@Override
	public void finish()
	{
	}

	public boolean isGridded() {
		return true;
	}

	@Override
	public void setAreaFactor(double basinValue) {
		// Each cell receives the same subbasin factor.
		for (Iterator iter = getBasinElements().iterator(); iter.hasNext();) {
			GridCell2 gridCell = (GridCell2) iter.next();
			GriddedPriestleyTaylorEt grc = (GriddedPriestleyTaylorEt)gridCell.getEvapotranspiration();
			grc.setAreaFactor(basinValue);
		}
	}

	@Override
	public int computeEtStep(int index, HecTime d, int period)
	{
		return checkTimeWindow(index, d, period);
	}

	@Override
	public int checkMissingData() {
		return 0;
	}

	@Override
	public void applyCount(int timeStep) {
		// The air temperature series is refreshed at the same step as the ET series so both stay
		// aligned.
		super.applyCount(timeStep);
		// Refresh the series instance
		getAirTempSeries().refresh(timeStep);
	}
	
	@Override
	public List listFor(String partName) {
		List outputs = super.listFor(partName);
		// The air temperature output is added only when the series has one.
		HmsTimeSeries output = getAirTempSeries().getSeries();
		if (output != null) {
			output.setSeriesType(TimeSeriesType.getTimeSeriesType(
					TimeSeriesTypeEnum.AIR_TEMPERATURE));
			outputs.add(output);
		}
		return outputs;
	}

	@Override
	public List createList()
	{
		List out = super.createList();
		out.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
		return out;
	}

	@Override
	public void setWindow(String fileName, String bPart, String fPart)
	{
		super.setWindow(fileName, bPart, fPart);
		// The same file, B and F parts are used as for ET, with the air temperature C part, so
		// both series sit side by side.
		getAirTempSeries().setPathnameParts(fileName, bPart, DataUtil.getAirTemperaturePart(), fPart);
	}

	@Override
	public void setTimeWindow(HecTime start, HecTime end, int interval)
	{
		super.setTimeWindow(start, end, interval);
		getAirTempSeries().setTimeWindow(start, end, interval);
	}

	@Override
	public void createAccumulator()
	{
		// WeightedAverager writes its interval averages into this object's air temperature series.
		accumulator = new WeightedAverager(this);
	}

	final TimeSeriesData getAirTempSeries() {
		// The series is created on first use, and every caller gets the same instance afterward;
		// the method is final and package-visible so WeightedAverager can reach it.
		if (airTempSeries == null) {
			airTempSeries = new TimeSeriesData(
					DssDataType.PER_AVER,
					2,
					new UnitValue("DEG C", "DEG F", true));
		}
		return airTempSeries;
	}

	/** The same as getMethod. */
	public EvapotransMethod getEvapotransMethod() {
		return getMethod();
	}

	/** The same as attach. */
	public void loadRecords(List p0) {
		attach(p0);
	}

	/** The same as setTimeWindow. */
	public void applyTimeWindow(HecTime p0, HecTime p1, int p2) {
		setTimeWindow(p0, p1, p2);
	}

	/** The same as finish. */
	public void finishRun() {
		finish();
	}

	/** The same as computeEtStep. */
	public int computeStepValue(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
