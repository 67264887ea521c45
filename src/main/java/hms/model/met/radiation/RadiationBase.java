/*
 * Abstract base for radiation computed for one Subbasin, holding the radiation type, the last
 * computed value and a lazily built output series. A run calls onRunStart first, which creates the
 * averager that resetAverager, accumulate, accumulateWeighted, computeAverage and endAccumulate
 * all use. As a Callable, call runs computeResult, which runs the subclass's calculate, adds its
 * count to a shared total and counts down a shared latch. updateAndCheck computes one step and
 * pushes the last value into every grid cell of the subbasin, warning once per run on a rejected
 * value.
 */
package hms.model.met.radiation;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinMetRecord;
import hms.model.basin.ElementValues;
import hms.model.basin.GridCell2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.SnowComputationBase;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for solar radiation computation methods.
 */
public abstract class RadiationBase extends SnowComputationBase implements Callable {

	private RadiationType type;
	/**
	 * Set by setValue and read back by updateAndCheck after computeAt.
	 */
	private double lastValue;
	private TimeSeriesData series;
	/**
	 * Stops the limit warning from repeating; only resetWarning clears it.
	 */
	private boolean warned;

	/**
	 * Any nonzero value makes computeResult return -1 without calculating and makes finishRun
	 * return -1.
	 */
	protected int errorCode;
	/**
	 * Counted down at most once, since computeResult clears it after the first countdown.
	 */
	protected CountDownLatch latch;
	/**
	 * Shared counter to which each successful computeResult adds the count from calculate.
	 */
	protected AtomicInteger total;
	/**
	 * Null until onRunStart, so every averager call before that throws a NullPointerException.
	 */
	protected RadiationAverager averager;
	
	public RadiationBase(Subbasin met, int index, RadiationType type) {
		super(met, index);		
		this.type = type;
	}

	/**
	 * Only the type is copied here; series, lastValue and warned start at their defaults, so
	 * getSeries builds a fresh series.
	 */
	public RadiationBase(RadiationBase base, Subbasin subbasin) {
		super(base, subbasin);
		this.type = base.getType();
	}
	
	public abstract RadiationMethod getMethod();
	
	public abstract Set getRequiredSeries();
	
	public abstract int computeAt(
		int index, 
		HecTime time, 
		int interval);
	
	/**
	 * UNDEFINED is neither short- nor long-wave, so the branches below that test both do nothing
	 * for it.
	 */
	public boolean isShortWave() {
		return getType().equals(RadiationType.SHORT_WAVE);
	}
	
	public boolean isLongWave() {
		return getType().equals(RadiationType.LONG_WAVE);
	}
	
	public RadiationType getType() {
		return type;
	}
	
	public double getLastValue() {
		return lastValue;
	}

	/**
	 * Keeps lastValue in step with the series entry so updateAndCheck can read it back.
	 */
	protected void setValue(int index, double value) {
		lastValue = value;
		getSeries().setValue(index, value);
	}
	
	public TimeSeriesData getSeries() {
		// Built on first use as a period-average series in WATT/M2 and LANG/MIN with a default
		// from UnitValue; later calls return the same object.
		if (series == null) {
			double value = UnitValue.getDefaultValue(150, 250);
			series = new TimeSeriesData(
					DssDataType.PER_AVER, 
					2, 
					new UnitValue(
						"WATT/M2", 
						"LANG/MIN", 
						value));					
		}
		return series;
	}
	
	public abstract void applyToList(List cells);
	
	
	/**
	 * Writes any properties for the time series 
	 * as formatted text to the supplied java.io.PrintWriter.
	 * 
	 * @param writer the stream to write to.
	 */
	public int writeHeader(PrintWriter writer) {
		writer.println();
		// For an UNDEFINED type only the blank line is written.
		if (isShortWave()) {
			writer.println("     Begin Short-Wave Radiation: "
					+ getMethod().toString());
		} else if (isLongWave()) {
			writer.println("     Begin Long-Wave Radiation: " 
					+ getMethod().toString());
		}
		return 0;
	}
	
	public int onGageValue(String gageName, String newValue,
			TimeSeriesGageType type) {
		return 0;
	}

	public int onGageAdded(String name, TimeSeriesGageType type) {
		return 0;
	}
	
	public void setSeriesInfo(String path, String location, String description) {
		// Stays empty for an UNDEFINED type, so the series gets an empty parameter part.
		String cPart = "";
		if (isShortWave()) {
			cPart = DataUtil.getShortWaveParameter();
		} else if (isLongWave()) {
			cPart = DataUtil.getLongWaveParameter();
		}
		
		getSeries().setPathnameParts(path, location, cPart, description);
	}
	
	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		getSeries().setWindow(start, end, interval);
	}
	
	public List getTimeSeriesList(String location) {
		List result = new ArrayList();
		HmsTimeSeries series = getSeries().getTimeSeries();
		// With no time series yet the list comes back empty; otherwise the series object itself is
		// retyped and added.
		if (series != null) {
			if (isShortWave()) {
				series.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SHORT_WAVE_RADIATION));
			} else if (isLongWave()) {
				series.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LONG_WAVE_RADIATION));
			}
			result.add(series);
		}
		return result;
	}

	/**
	 * Returns a list of TimeSeriesType objects that describe the series
	 * produced by this radiation model.
	 * 
	 * @return a list of TimeSeriesType objects.
	 */
	public List getTimeSeriesTypes() {
		ArrayList result = new ArrayList();
		if (isShortWave()) {
			result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SHORT_WAVE_RADIATION));
		} else if (isLongWave()) {
			result.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LONG_WAVE_RADIATION));
		}
		return result;
	}
		
	/** The latitude of the subbasin's element, in decimal degrees. */
	public double getMinValue() {
		return getBasinContext().getLatitude().getValue();
	}
	
	/** The longitude of the subbasin's element, in decimal degrees. */
	public double getMaxValue() {
		return getBasinContext().getLongitude().getValue();
	}
	
	public abstract int calculate();
	
	public int execute() {
		ProjectSettings2 settings = getProject();
		// A defined compute time later than the stop time skips the computation and reports
		// success.
		if (settings.getCurrentTime().isDefined() && 
				settings.getCurrentTime().greaterThan(settings.getEndTime())) {
			return 0;
		}

		// computeValue here returns -1, so execute reports failure unless a subclass overrides it.
		int interval = settings.getTimeStep();
		return computeValue(
			settings.getStartTime(),
			settings.getEndTime(),
			interval);
	}		
	
	public void resetWarning() {
		warned = false;
		// Clearing the warning flag lets the limit warning be shown once again in the next run.
		// A gage chosen in an editor, outside a run, leaves the interval to the run's own reset.
		if (getProject() != null) {
			getSeries().setInterval(getProject().getTimeStep());
		}
	}
	
	public void onStart() {
		;
	}
	
	public int finishRun() {
		int status = 0;
		getSeries().clear();
		setEnabled(true);
		// A local copy of the field; the series is cleared and the method enabled whatever its
		// value.
		int errorCode = this.errorCode;
		if (errorCode != 0) {
			status = -1;
		}
		return status;
	}

	public void endAccumulate() {
		averager.finish();
	}
	
	public void reapplyStatus() {
		setSeriesStatus(getUnitSystem());
	}
	
	public void setSeriesStatus(int status) { 
		getSeries().saveResults(status);
	}

	protected int computeValue(HecTime startTime, HecTime endTime, int interval) {
		return -1;
	}
	
	public Integer computeResult() {
		// Example: with errorCode 0, calculate returning 5 and total at 10, total becomes 15, the
		// latch drops by one and 5 is returned.
		Integer result = null;
		if (errorCode == 0) {
			int count = calculate();
			if (total != null) {
				total.addAndGet(count);
			}
			if (latch != null) {
				latch.countDown();
				latch = null;
			}
			result = new Integer(count);
		} else {
			result = new Integer(-1);
		}
		return result;
	}

	public void registerWithBasin(BasinMetRecord basinMet) {
		// Each child must be a GridCell2 or the cast throws; the type picks which radiation the
		// cell receives.
		List cells = basinMet.getChildren();
		int count = cells.size();
		for (int i = 0; i < count; i++) {
			GridCell2 cell = (GridCell2) cells.get(i);
			if (this.isShortWave()) {
				cell.applyShortWaveRadiation(this);
			} else if (this.isLongWave()) {
				cell.applyLongWaveRadiation(this);
			}
		}
	}
	
	public int updateAndCheck(
			int elementIndex, 
			HecTime time, 
			int timeStep) {
		// The status from computeAt is not used; the check reads lastValue as setValue left it.
		computeAt(elementIndex, time, timeStep);
		return checkLimits(getLastValue());
	}
	
	private int checkLimits(double value) {
		// Never changed, so checkLimits and updateAndCheck always return 0.
		int result = 0;
		List elements = getBasinElements();
		Iterator i = elements.iterator();
		while (i.hasNext()) {
			GridCell2 cell = (GridCell2) i.next();
			// The value still goes to every cell; only the first negative status in a run raises
			// the warning.
			if (cell.setRadiation(value, this.getType()) < 0 && !warned) {
				ErrorProcessor.notifyError(
					40506, 
					new Object[] { this.getDisplayName() },
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
				warned = true;
			}
		}
		return result;
	}
	
	protected double[] loadGageData(String gageName, 
			TimeSeriesGageType type, HecTime start, HecTime end, 
			int interval) {
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, type);
		// A missing gage is reported with its type, gage name and subbasin name, and null is
		// returned.
		if (gage == null) {
			ErrorProcessor.notifyError(21904, 
					new Object[]{type.toString(), gageName, getModelName()},
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			return null;
		}
		
		// When the gage holds no data for the window, its record is reloaded for start to end
		// before reading.
		if (gage.getTimeWindow(start, end) == null) {
			String path = gage.getRecord().getPathname();
			DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), 
					path, start, end);
		}
		
		doubleArrayContainer container = new doubleArrayContainer();
		gage.readValues(start, end, interval, 2, 
				1, container);
		
		// Copies exactly container.length values, so the result can be shorter than the backing
		// array.
		double[] result = new double[container.length];
		System.arraycopy(container.array, 0, result, 0, container.length);

		return result;
	}
	
	protected ProjectSettings2 getProject() {
		return getSubbasin().getProject();
	}
	
	protected String getModelName() {
		return getSubbasin().getName();
	}
	
	protected BasinElement2 getBasinContext() {
		return getSubbasin().getParentBasin();
	}
	
	protected List getBasinElements() {
		return getSubbasin().getElements();
	}
	
	public void onRunStart() {
		// A new averager each run discards the sums left from the previous run.
		averager = new RadiationAverager(this);
	}
	
	public void resetAverager() {
		averager.reset();
	}
	
	public void accumulate(ElementValues tempValues) {
		averager.addValue(tempValues);
	}
	
	public void accumulateWeighted(ElementValues tempValues) {
		averager.addWeighted(tempValues);
	}
	
	public void computeAverage(int index) {
		averager.storeAverage(index);
	}
	
	/* (non-Javadoc)
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public Object call() throws Exception {
		return computeResult();
	}
}
