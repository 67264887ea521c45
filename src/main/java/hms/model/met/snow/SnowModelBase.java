/*
 * Holds the per-subbasin state of a temperature index snow computation: a parameter set whose
 * getters fall back to the parent snow method's parameters when a local value is undefined, and
 * nine lazily created output series. startRun sizes the series to the project's time-step count,
 * getFlag flushes them, and getCount completes them and then builds the cumulative liquid-water
 * series from the per-step output series. setMode, sendMessage and sendTimes push units, path
 * parts and a time window to all nine series, creating any not yet built. validateState checks
 * every resolved parameter, table and pattern and returns the number of errors found.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.model.data.AnnualPattern;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for temperature index snow computations.
 */
public abstract class SnowModelBase extends SnowComputation
{
	/**
	 * Parameters local to this subbasin; each retrieval method below returns the value from here
	 * when it is set and otherwise the matching value from the parent AbstractSnowMethod's
	 * parameters. Built in both constructors and released in dispose.
	 */
	protected TemperatureIndexParameters snowParams;

	/**
	 * The precip series used in output.
	 */
	protected TimeSeriesData precipSeries;
	
	/**
	 * The cold content series used in output.
	 */
	protected TimeSeriesData coldContentSeries;
	
	/**
	 * The cold content ATI series used in output.
	 */
	protected TimeSeriesData coldContentAtiSeries;

	/**
	 * The snow liquid water series used in output.
	 */
	protected TimeSeriesData snowLiquidWaterSeries;
	
	/**
	 * The melt rate ATI series used in output.
	 */
	protected TimeSeriesData meltRateAtiSeries;

	/**
	 * The swe series used in output.
	 */
	protected TimeSeriesData sweSeries;
	
	/**
	 * The air temperature series used in output.
	 */
	protected TimeSeriesData airTempSeries;

	/**
	 * The lwass series used in output.
	 */
	protected TimeSeriesData lwassSeries;

	/**
	 * The cumulative lwass series used in output.
	 */
	protected TimeSeriesData cumulativeLwassSeries;

	/**
	 * Create an empty temperatureIndexSnow component.
	 */
	public SnowModelBase(int nElements, Subbasin parent, SnowModel model)
	{
		// Java requires super to run first, so the parameter set is built only afterward, with
		// this component handed in as its owner.
		super(nElements, parent, model);
		snowParams =
			new TemperatureIndexParameters(this);
	}

	/**
	 * Create a temperatureIndexSnow component with the values
	 * taken from asThis.
	 */

	public SnowModelBase(
		SnowModelBase 						asThis,
		Subbasin 							parent,
		SnowModel 							model)
	{
		super(asThis, parent, model);

		// A new parameter set is built from asThis's set and owned by this component, so the copy
		// and its source each hold their own TemperatureIndexParameters object.
		snowParams =
			new TemperatureIndexParameters(asThis.snowParams, this);
	}

	@Override
	public void dispose()
	{
		// The parameter set is released before the superclass disposes of the rest of the
		// component.
		snowParams.dispose();
		super.dispose();
	}

	@Override
   	public void initHandler()
	{
		// The handler is a SeriesUpdater bound to this component.
		handler = new SeriesUpdater(this);
	}

	@Override
   	public synchronized void setMode(final int mode)
   	{
		// The superclass applies the mode to its own state first; the parameter precision then
		// follows the same mode.
		super.setMode(mode);
		snowParams.setPrecision(mode);
		// and so do its series, which the subbasin's unit system is handed to here
		getPrecipSeries().setOutputUnits(mode);
		// Each getter creates its series on first use, so after setMode all nine output series
		// exist even if the run never allocated them.
		getColdContentSeries().setOutputUnits(mode);
		getColdContentAtiSeries().setOutputUnits(mode);
		getSnowLiquidWaterSeries().setOutputUnits(mode);
		getMeltRateAtiSeries().setOutputUnits(mode);
		getSweSeries().setOutputUnits(mode);
		getAirTempOutput().setOutputUnits(mode);
		getOutput().setOutputUnits(mode);
		getCumulativeLwassSeries().setOutputUnits(mode);
	}

	/**
	  * Sets the Dss path and message
	  */
	@Override
   	public void sendMessage(
		String inPart,
		String outPart,
	  	String message)
	{
		// Every series gets the same in and out parts plus its own data name from DataUtil; the
		// per-step liquid water output is reached through getOutput, so the name lands on the same
		// lwassSeries object that getCount later sums.
		getPrecipSeries().setPathParts(inPart, outPart, DataUtil.getPrecipName(), message);
		getColdContentSeries().setPathParts(inPart, outPart, DataUtil.getColdContentName(), message);
		getColdContentAtiSeries().setPathParts(
				inPart, outPart, DataUtil.getColdContentAtiName(), message);
		getSnowLiquidWaterSeries().setPathParts(inPart, outPart, DataUtil.getSnowLiquidWaterName(), message);
		getOutput().setPathParts(inPart, outPart, DataUtil.getLwassName(), message);
		getMeltRateAtiSeries().setPathParts(
				inPart, outPart, DataUtil.getMeltRateAtiName(), message);
		getSweSeries().setPathParts(inPart, outPart, DataUtil.getSweName(), message);
		getAirTempOutput().setPathParts(inPart, outPart, DataUtil.getAirTempName(), message);
		getCumulativeLwassSeries().setPathParts(
				inPart, outPart, DataUtil.getCumulativeLwassName(), message);
	}

	/**
	 * Sets the time window of all output series.
	 */
	@Override
	public void sendTimes(HecTime startTime, HecTime endTime, int interval)
	{
		// All nine series share one window and interval here; getCount later replaces the
		// cumulative series' window with one derived from the output series.
		getPrecipSeries().setTimeWindow(startTime, endTime, interval);
		getColdContentSeries().setTimeWindow(startTime, endTime, interval);
		getColdContentAtiSeries().setTimeWindow(startTime, endTime, interval);
		getSnowLiquidWaterSeries().setTimeWindow(startTime, endTime, interval);
		getOutput().setTimeWindow(startTime, endTime, interval);
		getMeltRateAtiSeries().setTimeWindow(startTime, endTime, interval);
		getSweSeries().setTimeWindow(startTime, endTime, interval);
		getAirTempOutput().setTimeWindow(startTime, endTime, interval);
		getCumulativeLwassSeries().setTimeWindow(startTime, endTime, interval);
	}
	
	/**
	 * Adds the parameters of this method to the given collection.
	 */
	@Override
	public void collectData(DataCollection retrieveInto) 
	{
		// Nothing is added beyond what the superclass adds.
		super.collectData(retrieveInto);
		// No parameters - temperatureIndex is all watershed
	}
	
	/**
	 * Returns the precipSeries time series data
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getPrecipSeries()
	{
		// Built on first request with millimetres as the unit and inches as the alternate, using
		// the factor UnitValue gives for the two unit codes; PER_CUM marks each value as an
		// accumulation over its period.
		if (precipSeries == null)
		{
			double conversion = UnitValue.getConversion(101, 201);
			precipSeries =
				new TimeSeriesData(
					DssDataType.PER_CUM,
					1,
					new UnitValue("MM", "IN", conversion));
		}
		return precipSeries;
	}

	/**
	 * Returns the coldContentSeries time series data
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getColdContentSeries()
	{
		if (coldContentSeries == null)
		{
			// Same millimetre and inch units as precip, but stored as instantaneous values.
			double conversion = UnitValue.getConversion(101, 201);
			coldContentSeries =
				new TimeSeriesData(
					DssDataType.INST_VAL,
					1,
					new UnitValue("MM", "IN", conversion));
		}
		return coldContentSeries;
	}

	/**
	 * Returns the coldContentAtiSeries time series data
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getColdContentAtiSeries()
	{
		if (coldContentAtiSeries == null)
		{
			// Temperature units use the boolean form of UnitValue instead of a conversion factor,
			// as the air temperature series does.
			coldContentAtiSeries =
				new TimeSeriesData(
					DssDataType.INST_VAL,
					1,
					new UnitValue("DEG C", "DEG F", true));
		}
		return coldContentAtiSeries;
	}

	/**
	 * Returns the snowLiquidWaterSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getSnowLiquidWaterSeries()
	{
		if (snowLiquidWaterSeries == null)
		{
			// Instantaneous depth in millimetres with an inch alternate, created on first request
			// like the other series.
			double conversion = UnitValue.getConversion(101, 201);
			snowLiquidWaterSeries =
				new TimeSeriesData(
					DssDataType.INST_VAL,
					1,
					new UnitValue("MM", "IN", conversion));
		}
		return snowLiquidWaterSeries;
	}

	/**
	 * Returns the meltRateAtiSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getMeltRateAtiSeries()
	{
		if (meltRateAtiSeries == null)
		{
			// Degree-day units take their factor from a different pair of unit codes than the
			// depth series above.
			double conversion =  UnitValue.getConversion(161, 261);
			meltRateAtiSeries =
				new TimeSeriesData(
					DssDataType.INST_VAL,
					1,
					new UnitValue("DEGC-DAY","DEGF-DAY", conversion));
		}
		return meltRateAtiSeries;
	}

	/**
	 * Returns the sweSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	protected TimeSeriesData getSweSeries()
	{
		if (sweSeries == null)
		{
			// Instantaneous depth, created on first request; getCount completes it and finishRun
			// writes zero into its first slot.
			double conversion = UnitValue.getConversion(101, 201);
			sweSeries =
				new TimeSeriesData(
					DssDataType.INST_VAL,
					1,
					new UnitValue("MM","IN", conversion));
		}
		return sweSeries;
	}

	/**
	 * Returns the lwassSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	@Override
	public TimeSeriesData getOutput()
	{
		if (lwassSeries == null)
		{
			// This is the per-step liquid water series returned as the component's output;
			// getCount sums it into the cumulative series, and setMode, sendMessage and sendTimes
			// reach it through this method.
			double conversion = UnitValue.getConversion(101, 201);
			lwassSeries =
				new TimeSeriesData(
					DssDataType.PER_CUM,
					1,
					new UnitValue("MM","IN", conversion));
		}
		return lwassSeries;
	}

	/**
	 * Returns the cumulativeLwassSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	private TimeSeriesData getCumulativeLwassSeries()
	{
		if (cumulativeLwassSeries == null)
		{
			// Private and allocated only inside getCount, once the output series is complete;
			// INST_CUM marks each value as a running total at an instant.
			double conversion = UnitValue.getConversion(101, 201);
			cumulativeLwassSeries =
				new TimeSeriesData(
					DssDataType.INST_CUM,
					1,
					new UnitValue("MM","IN", conversion));
		}
		return cumulativeLwassSeries;
	}

	/**
	 * Returns the airTempSeries object
	 * 
	 * @return TimeSeriesData object
	 */
	TimeSeriesData getAirTempOutput()
	{
		if (airTempSeries == null)
		{
			// Package-private; PER_AVER marks each value as an average over its period.
			airTempSeries =
				new TimeSeriesData(
					DssDataType.PER_AVER,
					1,
					new UnitValue("DEG C", "DEG F", true));
		}
		return airTempSeries;
	}

	@Override
	public List getSeries(String eventName)
	{
		// Gathers up to eight series: air temperature, lwass, cumulative lwass and SWE always, and
		// cold content, cold content ATI, melt rate ATI and snow liquid water only when the model
		// stores supplemental results. A series whose getTimeSeries returns null is left out, so
		// the list can be shorter or empty; each kept series is stamped with its TimeSeriesType
		// before it is added.
		List results = new ArrayList();
		HmsTimeSeries dss = null;
		
		// Get the air temp
		dss = getAirTempOutput().getTimeSeries();
		if (dss != null)
		{
			TimeSeriesType type = 
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE);
			dss.setType(type);
			results.add(dss);
		}

		// Get the lwass
		dss = getOutput().getTimeSeries();
		if (dss != null)
		{
			TimeSeriesType type = 
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS);
			dss.setType(type);
			results.add(dss);
		}
	
		// Get the cumulative lwass
		dss = getCumulativeLwassSeries().getTimeSeries();
		if (dss != null)
		{
			TimeSeriesType type = 
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LWASS);
			dss.setType(type);
			results.add(dss);
		}
	
		// Get the swe
		dss = getSweSeries().getTimeSeries();
		if (dss != null)
		{
			TimeSeriesType type = 
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SWE);
			dss.setType(type);
			results.add(dss);
		}
	
		// Detailed data
		if (DataManager.getModel().isStoreSupplementalResults())
		{
			// Get the cold content
			dss = getColdContentSeries().getTimeSeries();
			if (dss != null)
			{
				TimeSeriesType type = 
					TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COLD_CONTENT);
				dss.setType(type);
				results.add(dss);
			}
		
			// Get the cold content ATI
			dss = getColdContentAtiSeries().getTimeSeries();
			if (dss != null)
			{
				TimeSeriesType type = 
					TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COLD_CONTENT_ATI);
				dss.setType(type);
				results.add(dss);
			}
		
			// Get the melt rate ATI
			dss = getMeltRateAtiSeries().getTimeSeries();
			if (dss != null)
			{
				TimeSeriesType type = 
					TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.MELT_RATE_ATI);
				dss.setType(type);
				results.add(dss);
			}
		
			// Get the snow liquid water
			dss = getSnowLiquidWaterSeries().getTimeSeries();
			if (dss != null)
			{
				TimeSeriesType type = 
					TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER);
				dss.setType(type);
				results.add(dss);
			}
		}
		
		return results;
	}

	@Override
	public List getSeriesNames()
	{
		// Names the same eight types getSeries can return, four always and four when supplemental
		// results are stored, but in a different order, with LWASS first.
		List desiredData = new ArrayList();
		desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS));
		desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
		desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SWE));
		desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
		
		if (DataManager.getModel().isStoreSupplementalResults())
		{
			desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COLD_CONTENT));
			desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COLD_CONTENT_ATI));
			desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.MELT_RATE_ATI));
			desiredData.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
		}
		
		return desiredData;
	}
	
	@Override
	public void startRun()
	{
		// The project's time-step count sizes every series allocated here and is reused by
		// getCount to complete them.
		int nCmp = getSubbasin().getProject().getTimeSteps();

		getOutput().allocate(nCmp);

		// no cumulative lwass until compute

		getSweSeries().allocate(nCmp);

		getAirTempOutput().allocate(nCmp);

		// Precip and the four detail series are allocated only when the model stores supplemental
		// results; the cumulative series is left for getCount.
		if (DataManager.getModel().isStoreSupplementalResults())
		{
			getPrecipSeries().allocate(nCmp);
		
			getColdContentSeries().allocate(nCmp);
		
			getColdContentAtiSeries().allocate(nCmp);
		
			getSnowLiquidWaterSeries().allocate(nCmp);
		
			getMeltRateAtiSeries().allocate(nCmp);
		}
	}

	@Override
	public void finishRun()
	{
		// Writes zero into the first slot of the SWE series and, when supplemental results are
		// stored, of the four detail series; lwass, air temperature, precip and the cumulative
		// series are not touched.
		getSweSeries().setValue(0, 0.);

		if (DataManager.getModel().isStoreSupplementalResults())
		{
			getColdContentSeries().setValue(0, 0.);
		
			getColdContentAtiSeries().setValue(0, 0.);
		
			getSnowLiquidWaterSeries().setValue(0, 0.);
		
			getMeltRateAtiSeries().setValue(0, 0.);
		}
	}

	@Override
	public int getFlag()
	{
		// Flushes seven series, every one but precip and the cumulative series, before returning
		// the superclass flag.
		getOutput().flush();

		// no adjusted precip

		// no cumulative lwass

		getColdContentSeries().flush();

		getColdContentAtiSeries().flush();

		getSnowLiquidWaterSeries().flush();

		getMeltRateAtiSeries().flush();

		getSweSeries().flush();

		getAirTempOutput().flush();

		return super.getFlag();
	}

	@Override
	public int getCount()
	{
		// Completes each series startRun allocated, except precip, to the time-step count, then
		// derives the cumulative lwass series; the return value is always 0.
		int nCmp = getSubbasin().getProject().getTimeSteps();

		if (DataManager.getModel().isStoreSupplementalResults())
		{
			getColdContentSeries().complete(nCmp);
	
			getColdContentAtiSeries().complete(nCmp);
	
			getSnowLiquidWaterSeries().complete(nCmp);
	
			getMeltRateAtiSeries().complete(nCmp);
		}

		getSweSeries().complete(nCmp);

		getAirTempOutput().complete(nCmp);

		getOutput().complete(nCmp);

		// accumulate the LWASS into the cumulative LWASS series

		double nData;

		// Running total of defined output values; it starts at zero so the first cumulative slot
		// is zero.
		double summedValue = 0.;

		TimeSeriesData sumSeries = this.getOutput();

		TimeSeriesData cumSeries = this.getCumulativeLwassSeries();

		int ii, nEntries;
		// The loop below reads indexes 1 through nEntries, one per entry of the output series.
		nEntries = sumSeries.size();

		HecTime windowStart = new HecTime(sumSeries.getStartTime());
		// For periodic output the cumulative window opens one interval earlier, so its leading
		// zero sits before the first period: with a 60-minute interval and an output start of
		// 01:00, the cumulative window starts at 00:00.
		if (sumSeries.isPeriodic())
		{
			windowStart.addMinutes(-sumSeries.getInterval());
		}
		// End time and interval come from the output series, replacing the window sendTimes set on
		// the cumulative series.
		cumSeries.setTimeWindow(windowStart, sumSeries.getEndTime(), sumSeries.getInterval());

		cumSeries.allocate(nCmp);

		// Slot 0 holds the starting total of zero; each later slot ii holds the sum of the defined
		// output values from 1 through ii.
		cumSeries.setValue(0, summedValue);

		// Trace with output values 2, undefined and 3 at ii = 1, 2, 3: the cumulative slots become
		// 0, 2, 2, 5, since an undefined value carries the previous total forward instead of
		// resetting it.
		for (ii = 1; ii <= nEntries; ii++)
		{
			nData = sumSeries.getValue(ii);

			// skip undefined values
			if (nData != -3.4028234663852886E38)
			{
				summedValue += nData;
			}

			cumSeries.setValue(ii, summedValue);
		}

		// Completed and flushed here, because getFlag does not flush this series.
		cumSeries.complete(nCmp);

		cumSeries.flush();
	
		return 0;
	}

	@Override
	public int validateState()
	{
		// test the temperatureIndex parameters
		int nErrors = 0;
		// One shared argument, the element name, for every parameter error; table and pattern
		// errors build a two-element array with the table or pattern name first and the element
		// name second.
		Object[] errArgs = new Object[1];
		errArgs[0] = getElementName();

		// coldWatershedRef
		ParameterValue coldWatershedRef = getColdWatershedRef();

		// exists
		if (!coldWatershedRef.isDefined())
		{
			// Each reference check follows this pattern: an undefined value reports one code, a
			// defined value whose checkStatus is nonzero reports the next code, and either adds
			// one to nErrors. getColdWatershedRef resolves to the tree line elevation parameter.
			ErrorProcessor.notifyError(21154, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (coldWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21155, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// coeffWatershedRef
		ParameterValue coeffWatershedRef = getCoeffWatershedRef();

		// exists
		if (!coeffWatershedRef.isDefined())
		{
			// getCoeffWatershedRef resolves to the cold content ATI decay parameter, local value
			// first and then the parent's.
			ErrorProcessor.notifyError(21156, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (coeffWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21157, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// sweWatershedRef
		ParameterValue sweWatershedRef = getSweWatershedRef();

		// exists
		if (!sweWatershedRef.isDefined())
		{
			// getSweWatershedRef resolves to the melt rate ATI decay factor.
			ErrorProcessor.notifyError(21158, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (sweWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21159, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// airTempWatershedRef
		ParameterValue airTempWatershedRef = getAirTempWatershedRef();

		// exists
		if (!airTempWatershedRef.isDefined())
		{
			// getAirTempWatershedRef resolves to the base temperature parameter.
			ErrorProcessor.notifyError(21160, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (airTempWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21161, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// coldContentWatershedRef
		ParameterValue coldContentWatershedRef = getColdContentWatershedRef();

		// exists
		if (!coldContentWatershedRef .isDefined())
		{
			// getColdContentWatershedRef resolves to the cold content ATI snow limit.
			ErrorProcessor.notifyError(21162, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (coldContentWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21163, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// meltRateWatershedRef
		ParameterValue meltRateWatershedRef = getMeltRateWatershedRef();

		// exists
		if (!meltRateWatershedRef .isDefined())
		{
			// getMeltRateWatershedRef resolves to the rain melt rate.
			ErrorProcessor.notifyError(21164, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (meltRateWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21165, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// snowLiquidWatershedRef
		ParameterValue snowLiquidWatershedRef = getSnowLiquidWatershedRef();

		// exists
		if (!snowLiquidWatershedRef .isDefined())
		{
			// getSnowLiquidWatershedRef resolves to the dry melt precipitation limit.
			ErrorProcessor.notifyError(21166, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (snowLiquidWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21167, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// lwassWatershedRef
		ParameterValue lwassWatershedRef = getLwassWatershedRef();

		// exists
		if (!lwassWatershedRef .isDefined())
		{
			// getLwassWatershedRef resolves to the precipitation temperature parameter.
			ErrorProcessor.notifyError(21168, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (lwassWatershedRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21169, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// lwassErrorRef
		ParameterValue lwassErrorRef = getLwassErrorRef();

		// exists
		if (!lwassErrorRef .isDefined())
		{
			// getLwassErrorRef resolves to the liquid water capacity.
			ErrorProcessor.notifyError(21170, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else if (lwassErrorRef.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(21171, errArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}

		// melt rate table
		String meltRateTable =
			getMeltRateTableName();
		
		// exists
		if (meltRateTable == null || meltRateTable.length() == 0)
		{
			// The melt rate table is required: a null or empty resolved name is itself an error,
			// and no lookup is tried.
			ErrorProcessor.notifyError(21180, errArgs, 
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++nErrors;
		}
		else
		{
			// Starts true so that a NullPointerException thrown by isOrdered leaves the table
			// counted as ordered.
			boolean isOrdered = true;

			HecDoubleArray firstValues =	new HecDoubleArray();

			HecDoubleArray secondValues =	new HecDoubleArray();
			
				// retrieve the table
			PairedDataTable table =
				DataManager.findPairedDataTable(meltRateTable, PairedDataType.ATI_MELTRATE);
			
			if (table == null)
			{
				// A name that resolves but matches no ATI melt rate table is one error, and the
				// read and order checks are skipped.
				Object[] tErrArgs = new Object[2];
				tErrArgs[0] = meltRateTable;
				tErrArgs[1] = getElementName();
				ErrorProcessor.notifyError(21183,
					tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else
			{
				// The table's own validate count is added before the read check, so one bad table
				// can raise several errors.
				nErrors += table.validate();
				
				// can we read it
				if (table.readData(firstValues, secondValues) < 2)
				{
					// A readData result below 2 is reported here, and the ordering test is then
					// skipped.
					Object[] tErrArgs = new Object[2];
					tErrArgs[0] = meltRateTable;
					tErrArgs[1] = getElementName();
					ErrorProcessor.notifyError(21184,
						tErrArgs, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					++nErrors;
				}
				else
				{
					// is it in correct order for first column
					try
					{
						// Ordering is tested only after a successful read.
						isOrdered = table.isOrdered(2, 0);
					}

					catch (NullPointerException e)
					{
						// treated as ordered
					}

					if (!isOrdered)
					{
						Object[] tErrArgs = new Object[2];
						tErrArgs[0] = meltRateTable;
						tErrArgs[1] = getElementName();
						ErrorProcessor.notifyError(21181,
							tErrArgs, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
						++nErrors;
					}
				}
			}
		} // END valid melt rate table test

		// cold rate table
		String coldRateTable =
			getColdRateTableName();

		// exists
		if (coldRateTable != null && coldRateTable.length() > 0)
		{
			// Unlike the melt rate table, a missing cold rate table name is not an error; the same
			// find, validate, read and order checks run only when a name resolves.
			boolean isOrdered = true;

			HecDoubleArray firstValues =	new HecDoubleArray();

			HecDoubleArray secondValues =	new HecDoubleArray();
			
			// retrieve the table
			PairedDataTable table =
				DataManager.findPairedDataTable(coldRateTable, PairedDataType.ATI_COLDRATE);
				
			if (table == null)
			{
				Object[] tErrArgs = new Object[2];
				tErrArgs[0] = coldRateTable;
				tErrArgs[1] = getElementName();
				ErrorProcessor.notifyError(21185,
					tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else
			{
				// As with the melt rate table, the table's validate count is added before the read
				// check.
				nErrors += table.validate();
				
				// can we read it
				if (table.readData(firstValues, secondValues) < 2)
				{
					Object[] tErrArgs = new Object[2];
					tErrArgs[0] = coldRateTable;
					tErrArgs[1] = getElementName();
					ErrorProcessor.notifyError(21186,
						tErrArgs, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					++nErrors;
				}
				else
				{
					// is it in correct order for first column
					try
					{
						isOrdered = table.isOrdered(2, 0);
					}

					catch (NullPointerException e)
					{
						// treated as ordered
					}

					if (!isOrdered)
					{
						Object[] tErrArgs = new Object[2];
						tErrArgs[0] = coldRateTable;
						tErrArgs[1] = getElementName();
						ErrorProcessor.notifyError(21182,
							tErrArgs, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
						++nErrors;
					}
				}
			}
		}

		// interception pattern
		String interceptionPattern =
			getInterceptionPatternName();

		// interception reference
		ParameterValue interceptionRef =
			getAirTempErrorRef();

		// exists
		if (interceptionPattern != null && interceptionPattern.length() != 0)
		{
			// exists
			if (DataManager.findPairedData(interceptionPattern,
				PairedDataType.INTERCEPTION_PATTERN) == null)
			{
				// Existence is checked through findPairedData; the annual pattern is then fetched
				// separately under the same name and type.
				Object[] tErrArgs = new Object[2];
				tErrArgs[0] = interceptionPattern;
				tErrArgs[1] = getElementName();
				ErrorProcessor.notifyError(21187,
					tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else
			{
				AnnualPattern rPattern =
					DataManager.findAnnualPattern(interceptionPattern,
					PairedDataType.INTERCEPTION_PATTERN);

				// validate it
				nErrors += rPattern.validate();

				HecTimeArray firstValues =	new HecTimeArray();

				HecDoubleArray secondValues =	new HecDoubleArray();
			
				rPattern.readData(firstValues, secondValues);
				// A pattern whose values report lastDefined below one is an error under its own
				// code.
				if (secondValues.lastDefined() < 1)
				{
					Object[] tErrArgs = new Object[2];
					tErrArgs[0] = interceptionPattern;
					tErrArgs[1] = getElementName();
					ErrorProcessor.notifyError(21188,
						tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++nErrors;
				}
			}
		}
		else
		{
			// otherwise check the reference
			if (!interceptionRef.isDefined())
			{
				// Without a named interception pattern, the interception capacity parameter,
				// resolved by getAirTempErrorRef, must be defined and pass checkStatus instead;
				// the pattern and the parameter are alternatives, and only one of them is checked.
				ErrorProcessor.notifyError(21172, errArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else if (interceptionRef.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(21173, errArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		} // END test for interception pattern

		// ground melt pattern
		String groundMeltPattern =
			getGroundMeltPatternName();

		// ground melt reference
		ParameterValue groundMeltRef =
			getGroundMeltRef();

		// exists
		if (groundMeltPattern != null && groundMeltPattern.length() != 0)
		{
			// exists
			if (DataManager.findAnnualPattern(groundMeltPattern,
				PairedDataType.GROUNDMELT_PATTERN) == null)
			{
				// Here existence is checked with findAnnualPattern itself, and the pattern is then
				// fetched again by the same call.
				Object[] tErrArgs = new Object[2];
				tErrArgs[0] = groundMeltPattern;
				tErrArgs[1] = getElementName();
				ErrorProcessor.notifyError(21189,
					tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else
			{
				AnnualPattern rPattern =
					DataManager.findAnnualPattern(groundMeltPattern,
					PairedDataType.GROUNDMELT_PATTERN);

				// validate it
				nErrors += rPattern.validate();

				HecTimeArray firstValues =	new HecTimeArray();

				HecDoubleArray secondValues =	new HecDoubleArray();
			
				rPattern.readData(firstValues, secondValues);
				// Same lastDefined test as the interception pattern, under the ground melt codes.
				if (secondValues.lastDefined() < 1)
				{
					Object[] tErrArgs = new Object[2];
					tErrArgs[0] = groundMeltPattern;
					tErrArgs[1] = getElementName();
					ErrorProcessor.notifyError(21190,
						tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++nErrors;
				}
			}
		}
		else
		{
			// otherwise check the reference
			if (!groundMeltRef.isDefined())
			{
				// Without a named ground melt pattern, the ground melt rate parameter must be
				// defined and pass checkStatus instead.
				ErrorProcessor.notifyError(21174, errArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else if (groundMeltRef.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(21175, errArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
		} // END test for ground melt pattern

		// percent pattern
		String percentPattern =
			getPercentPatternRef();

		// exists
		if (percentPattern != null && percentPattern.length() > 0)
		{
			// exists
			if (DataManager.findAnnualPattern(percentPattern,
				PairedDataType.PERCENT_PATTERN) == null)
			{
				// The percent pattern is optional and has no fallback parameter; its name comes
				// from getPercentPatternRef, which falls back to the parent's parameters field
				// rather than to the parent method's getter.
				Object[] tErrArgs = new Object[2];
				tErrArgs[0] = percentPattern;
				tErrArgs[1] = getElementName();
				ErrorProcessor.notifyError(21191,
					tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++nErrors;
			}
			else
			{
				AnnualPattern rPattern =
					DataManager.findAnnualPattern(percentPattern,
					PairedDataType.PERCENT_PATTERN);

				HecTimeArray firstValues =	new HecTimeArray();

				HecDoubleArray secondValues =	new HecDoubleArray();
			
				// The pattern's validate count is added before its values are read.
				nErrors += rPattern.validate();
			
				rPattern.readData(firstValues, secondValues);
				if (secondValues.lastDefined() < 1)
				{
					Object[] tErrArgs = new Object[2];
					tErrArgs[0] = percentPattern;
					tErrArgs[1] = getElementName();
					ErrorProcessor.notifyError(21192,
						tErrArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++nErrors;
				}
			}
		}

		// make sure the LWASS and AirTemp series are separate
		lwassWatershedRef = getLwassWatershedRef();
		// Both references are fetched again; the warning fires only when both are defined and
		// equal, the comparison casts the lwass reference to ParameterValue2, and being a WARNING
		// it does not add to nErrors.
		airTempWatershedRef = getAirTempWatershedRef();
		if (lwassWatershedRef .isDefined() && airTempWatershedRef .isDefined() &&
			airTempWatershedRef.isEqualTo(
				(ParameterValue2) lwassWatershedRef))
		{
			ErrorProcessor.notifyError(21193, errArgs,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// Total of one per failed check plus every table and pattern validate count; zero means no
		// errors were found.
		return nErrors;
	}

	/**
	 * Specifies the kind of computation method.
	 * @return the MetComponentType for this computation.
	 */
	@Override
	public MetComponentType getComponentType()
	{
		// Every subclass reports temperatureIndexSnow unless it overrides this method.
		return MetComponentType.temperatureIndexSnow;
	}

	/**
	 * Prints a summary listing to a PrintWriter
	 */
	@Override
	public synchronized int writeReport(PrintWriter writer)
	{
		// A nonzero superclass result is returned at once, and the snow header is then not
		// written.
		int retVal = super.writeReport(writer);

		if (retVal != 0)
		{
			return retVal;
		}

		writer.println();
		writer.println("     Begin Snow:");

		return 0;
	}

	@Override
	protected void releaseAll()
	{
		// The task-begin notice is sent before any listener is detached.
		notifyTaskBegin();
		List list;
		synchronized (listeners)
		{
			// Listeners are copied while holding the lock and detached outside it, so detach calls
			// do not run under the lock and changes to the list during detaching do not disturb
			// this iteration.
			list = new ArrayList(listeners);
		}
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			SeriesListener listener = null;
			// An entry that is not a SeriesListener fails the cast and is skipped, and the loop
			// moves on to the next entry.
			try
			{
				// Detach the listeners
				listener = (SeriesListener) iter.next();
				listener.detach();
			}
			catch (ClassCastException e)
			{
				// not a series listener
			}

		}
	}

	/**
	 * Links the given gage type with the series at the given path.
	 */
	@Override
	public int renameGageByType(String pathName, String blockName, 
						   TimeSeriesGageType seriesData)
	{
		// Passes the call straight to the superclass and returns its result.
		return super.renameGageByType(pathName, blockName, seriesData);
	}
	
	/**
	 * Links the given gage type with the series at the given path.
	 */
	@Override
	public int clearGage(String pathName, TimeSeriesGageType seriesData)
	{
		// Passes the call straight to the superclass and returns its result.
		return super.clearGage(pathName, seriesData);
	}

	// ParameterValue retrieval methods

	/**
	 * Retrieves the airTempWatershedRef
	 */
	public ParameterValue getAirTempWatershedRef()
	{
		// The local base temperature wins when defined; otherwise the parent method's is returned,
		// which requires the parent model to be an AbstractSnowMethod.
		if (snowParams.getBaseTemperature().isDefined())
		{
			return snowParams.getBaseTemperature();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getBaseTemperature();
		}
	}

	/**
	 * Retrieves the lwassWatershedRef
	 */
	public ParameterValue getLwassWatershedRef()
	{
		// Same local-then-parent rule, applied to the precipitation temperature parameter.
		if (snowParams.getPxTemperature().isDefined())
		{
			return snowParams.getPxTemperature();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getPxTemperature();
		}
	}

	/**
	 * Retrieves the coldContentWatershedRef
	 */
	public ParameterValue getColdContentWatershedRef()
	{
		// Same local-then-parent rule, applied to the cold content ATI snow limit.
		if (snowParams.getCcAtiSnowLimit().isDefined())
		{
			return snowParams.getCcAtiSnowLimit();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getCcAtiSnowLimit();
		}
	}

	/**
	 * Retrieves the meltRateWatershedRef
	 */
	public ParameterValue getMeltRateWatershedRef()
	{
		if (snowParams.getRainMeltRate().isDefined())
		{
			return snowParams.getRainMeltRate();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getRainMeltRate();
		}
	}

	/**
	 * Retrieves the snowLiquidWatershedRef
	 */
	public ParameterValue getSnowLiquidWatershedRef()
	{
		if (snowParams.getDryMeltPrecipLimit().isDefined())
		{
			return snowParams.getDryMeltPrecipLimit();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getDryMeltPrecipLimit();
		}
	}

	/**
	 * Retrieves the sweWatershedRef
	 */
	public ParameterValue getSweWatershedRef()
	{
		if (snowParams.getMrAtiDecayFactor().isDefined())
		{
			return snowParams.getMrAtiDecayFactor();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getMrAtiDecayFactor();
		}
	}

	/**
	 * Retrieves the coeffWatershedRef
	 */
	public ParameterValue getCoeffWatershedRef()
	{
		// Same local-then-parent rule, applied to the cold content ATI decay parameter.
		if (snowParams.getCcAtiDecay().isDefined())
		{
			return snowParams.getCcAtiDecay();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getCcAtiDecay();
		}
	}

	/**
	 * Retrieves the coldWatershedRef
	 */
	public ParameterValue getColdWatershedRef()
	{
		if (snowParams.getTreeLineElev().isDefined())
		{
			return snowParams.getTreeLineElev();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getTreeLineElev();
		}
	}

	/**
	 * Retrieves the airTempErrorRef
	 */
	public ParameterValue getAirTempErrorRef()
	{
		// Same local-then-parent rule, applied to the interception capacity; validateState uses it
		// when no interception pattern is named.
		if (snowParams.getInterceptionCapacity().isDefined())
		{
			return snowParams.getInterceptionCapacity();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getInterceptionCapacity();
		}
	}

	/**
	 * Retrieves the lwassErrorRef
	 */
	public ParameterValue getLwassErrorRef()
	{
		if (snowParams.getLiquidWaterCapacity().isDefined())
		{
			return snowParams.getLiquidWaterCapacity();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getLiquidWaterCapacity();
		}
	}

	/**
	 * Retrieves the elevationRef
	 *return the elevationRef as an integer
	 */
	public int getElevationRefIndex()
	{
		// Zero, not isDefined, marks the local code as unset here, so a local code of 0 always
		// defers to the parent's code.
		if (snowParams.getGroundMeltMethodCode() != 0)
		{
			return snowParams.getGroundMeltMethodCode();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getGroundMeltMethodCode();
		}
	}

	/**
	 * Retrieves the groundMeltRef
	 */
	public ParameterValue getGroundMeltRef()
	{
		if (snowParams.getGroundMeltRate().isDefined())
		{
			return snowParams.getGroundMeltRate();
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getGroundMeltRate();
		}
	}

	// pseudo-parameter retrieval methods

	/**
	 * Retrieves the lwassTypeName
	 * return the lwassTypeName as a String
	 */
	protected String getLwassTypeName()
	{
		// A null or empty local name falls back to the parent's; the parent's value may itself be
		// null or empty, which callers must test, as validateState does for table and pattern
		// names.
		String retStr = snowParams.getElevationEvaporationTable();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getElevationEvaporationTable();
		}
	}

	/**
	 * Retrieves the groundMeltPatternName
	 * return the groundMeltPatternName as a String
	 */
	protected String getGroundMeltPatternName()
	{
		String retStr = snowParams.getGroundMeltPattern();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			// The fallback goes through the parent method's own getter instead of its parameters
			// field.
			return ((AbstractSnowMethod) getParentModel()).getGroundMeltPatternName();
		}
	}

	/**
	 * Retrieves the interceptionPatternName
	 * return the interceptionPatternName as a String
	 */
	protected String getInterceptionPatternName()
	{
		String retStr = snowParams.getInterceptionPattern();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getInterceptionPattern();
		}
	}

	/**
	 * Retrieves the evaporationPatternName
	 * return the evaporationPatternName as a String
	 */
	protected String getEvaporationPatternName()
	{
		String retStr = snowParams.getEvaporationPattern();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getEvaporationPattern();
		}
	}

	/**
	 * Retrieves the percentPatternName
	 * return the percentPatternName as a String
	 */
	protected String getPercentPatternName()
	{
		// Reads the same local melt rate pattern as getPercentPatternRef; only the fallback
		// differs, since this one asks the parent method's getter.
		String retStr = snowParams.getMeltRatePattern();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).getPercentPatternName();
		}
	}

	/**
	 * Retrieves the percentPatternRef
	 * return the percentPatternRef as a String
	 */
	protected String getPercentPatternRef()
	{
		// Falls back to the parent's parameters field; validateState uses this version for the
		// percent pattern check.
		String retStr = snowParams.getMeltRatePattern();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getMeltRatePattern();
		}
	}

	/**
	 * Retrieves the coldRateTableName
	 * return the coldRateTableName as a String
	 */
	protected String getColdRateTableName()
	{
		String retStr = snowParams.getMrAtiColdRateTable();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getMrAtiColdRateTable();
		}
	}

	/**
	 * Retrieves the meltRateTableName
	 * return the meltRateTableName as a String
	 */
	protected String getMeltRateTableName()
	{
		// validateState treats a null or empty result here as an error and a null or empty cold
		// rate result as acceptable.
		String retStr = snowParams.getMrAtiMeltRateTable();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getMrAtiMeltRateTable();
		}
	}

	/**
	 * Retrieves the sweTypeName
	 * return the sweTypeName as a String
	 */
	protected String getSweTypeName()
	{
		String retStr = snowParams.getPrecipEvaporationTable();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getPrecipEvaporationTable();
		}
	}

	/**
	 * Retrieves the airTempTypeName
	 * return the airTempTypeName as a String
	 */
	protected String getAirTempTypeName()
	{
		String retStr = snowParams.getTemperatureEvaporationTable();
		if (retStr != null && retStr.length() > 0)
		{
			return retStr;
		}
		else
		{
			return ((AbstractSnowMethod) getParentModel()).parameters.getTemperatureEvaporationTable();
		}
	}

	/** The same as validateState. */
	protected int validate() {
		// Returns the same error count as validateState.
		return validateState();
	}
}
