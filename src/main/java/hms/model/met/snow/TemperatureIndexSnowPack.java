/*
 * Holds one temperature-index snow pack, either an initial state or one elevation band, and
 * records its state in a set of time series. loadRecords reads stored starting values. initialize
 * sets output units and copies parameters and patterns into the state model. setOutputEnabled
 * chooses whether the starting state comes from those stored values or from the elevation band.
 * Each step then runs setBounds to advance the model and setIndex to write results at an index,
 * while update and complete save and restore the state. Several getters read state slots under
 * other names.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement5;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.List;

public class TemperatureIndexSnowPack implements BasinElement5 {
	/**
	 * Supplies the current time index through currentIndex.
	 */
	SnowComputation computation;
	TemperatureIndexParameters2 parameters = null;
	/**
	 * Null when the pack is built by the two-argument constructor; setOutputEnabled(false) then
	 * reports an error and throws.
	 */
	TemperatureIndexElevationBand elevationBand = null;
	TemperatureIndexSnowModel state;

	/**
	 * Snapshot taken by update and put back by complete; every value starts at 0.0, so calling
	 * complete before any update zeroes the state.
	 */
	private double savedInterception;
	private double savedColdContent;
	private double savedColdContentAti;
	private double savedLiquidWater;
	private double savedMeltRateAti;
	private double savedSwe;

	/**
	 * Set by loadRecords; each stays null unless its key was read, and setOutputEnabled(true)
	 * needs all six of them.
	 */
	private ParameterValue interceptionParam;
	private ParameterValue coldContentParam;
	private ParameterValue coldContentAtiParam;
	private ParameterValue liquidWaterParam;
	private ParameterValue meltRateAtiParam;
	private ParameterValue sweParam;

	/**
	 * Outflow summed by endRun since the last beginRun.
	 */
	private double precipAccumulator;
	private double airTemperature;

	private TimeSeriesData interceptionSeries;
	private TimeSeriesData coldContentSeries;
	private TimeSeriesData coldContentAtiSeries;
	private TimeSeriesData liquidWaterSeries;
	private TimeSeriesData meltRateAtiSeries;
	private TimeSeriesData sweSeries;
	/**
	 * Receives precipAccumulator in setIndex.
	 */
	private TimeSeriesData meltRateSeries;

	private TimeSeriesData airTempSeries;

	/**
	 * Last mr value accepted by setBounds and returned by getSecondaryValue; it is separate from
	 * the state's melt rate ATI.
	 */
	private double meltRateAti;

	/** Construct Initial state */
	public TemperatureIndexSnowPack(SnowComputation computation, TemperatureIndexParameters2 parameters) {
		this.computation = computation;
		this.parameters = parameters;
		this.elevationBand = null;
		state = new TemperatureIndexSnowModel();
	}

	/** Construct elevation band */
	protected TemperatureIndexSnowPack(SnowComputation computation,
									   TemperatureIndexParameters2 parameters,
									   TemperatureIndexElevationBand elevationBand)
	{
		// The delegated constructor creates the state before the band is set.
		this(computation, parameters);
		this.elevationBand = elevationBand;
	}

	/**
	 * Any later call that uses computation, parameters or state throws NullPointerException.
	 */
	public void dispose() {
		computation = null;
		parameters = null;
		state = null;
	}

	@Override
	public void setActive(boolean value) {
	}

	@Override
	public void setLabels(String aPart, String bPart, String fPart) {
		// Each series gets its own C part from DataUtil, while the A, B and F parts are shared by
		// all of them.
		interceptionSeries().setPathnameParts(aPart, bPart, DataUtil.getInterceptionPartName(), fPart);
		coldContentSeries().setPathnameParts(aPart, bPart, DataUtil.getColdContentPartName(), fPart);
		coldContentAtiSeries().setPathnameParts(aPart, bPart, DataUtil.getColdContentAtiPartName(), fPart);
		liquidWaterSeries().setPathnameParts(aPart, bPart, DataUtil.getLiquidWaterPartName(), fPart);
		meltRateSeries().setPathnameParts(aPart, bPart, DataUtil.getMeltRatePartName(), fPart);
		meltRateAtiSeries().setPathnameParts(aPart, bPart, DataUtil.getMeltRateAtiPartName(), fPart);
		sweSeries().setPathnameParts(aPart, bPart, DataUtil.getSwePartName(), fPart);
		airTempSeries().setPathnameParts(aPart, bPart, DataUtil.getAirTempPartName(), fPart);
	}

	@Override
	public void setTimeWindow(HecTime aStart, HecTime aEnd, int aInterval) {
		interceptionSeries().setTimeWindow(aStart, aEnd, aInterval);
		coldContentSeries().setTimeWindow(aStart, aEnd, aInterval);
		coldContentAtiSeries().setTimeWindow(aStart, aEnd, aInterval);
		liquidWaterSeries().setTimeWindow(aStart, aEnd, aInterval);
		meltRateSeries().setTimeWindow(aStart, aEnd, aInterval);
		meltRateAtiSeries().setTimeWindow(aStart, aEnd, aInterval);
		sweSeries().setTimeWindow(aStart, aEnd, aInterval);
		airTempSeries().setTimeWindow(aStart, aEnd, aInterval);
	}

	/**
	 * Created lazily. Interception and melt rate are cumulative-per-period series, air temperature
	 * is a period average, and the rest are instantaneous values.
	 */
	private TimeSeriesData interceptionSeries() {
		if (interceptionSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			interceptionSeries =
					new TimeSeriesData(DssDataType.PER_CUM, 1, new UnitValue("MM", "IN", conversionFactor));
		}
		return interceptionSeries;
	}

	private TimeSeriesData coldContentSeries() {
		if (coldContentSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			coldContentSeries =
					new TimeSeriesData(DssDataType.INST_VAL, 1, new UnitValue("MM", "IN", conversionFactor));
		}
		return coldContentSeries;
	}

	private TimeSeriesData coldContentAtiSeries() {
		if (coldContentAtiSeries == null) {
			coldContentAtiSeries =
					new TimeSeriesData(DssDataType.INST_VAL, 1, new UnitValue("DEG C", "DEG F", true));
		}
		return coldContentAtiSeries;
	}

	private TimeSeriesData liquidWaterSeries() {
		if (liquidWaterSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			liquidWaterSeries =
					new TimeSeriesData(DssDataType.INST_VAL, 1, new UnitValue("MM", "IN", conversionFactor));
		}
		return liquidWaterSeries;
	}

	private TimeSeriesData meltRateAtiSeries() {
		if (meltRateAtiSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(161, 261);
			meltRateAtiSeries =
					new TimeSeriesData(DssDataType.INST_VAL, 1, new UnitValue("DEGC-DAY", "DEGF-DAY", conversionFactor));
		}
		return meltRateAtiSeries;
	}

	private TimeSeriesData sweSeries() {
		if (sweSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			sweSeries =
					new TimeSeriesData(DssDataType.INST_VAL, 1, new UnitValue("MM", "IN", conversionFactor));
		}
		return sweSeries;
	}

	private TimeSeriesData meltRateSeries() {
		if (meltRateSeries == null) {
			double conversionFactor = UnitValue.conversionFactor(101, 201);
			meltRateSeries =
					new TimeSeriesData(DssDataType.PER_CUM, 1, new UnitValue("MM", "IN", conversionFactor));
		}
		return meltRateSeries;
	}

	private TimeSeriesData airTempSeries() {
		if (airTempSeries == null) {
			airTempSeries =
					new TimeSeriesData(DssDataType.PER_AVER, 1, new UnitValue("DEG C", "DEG F", true));
		}
		return airTempSeries;
	}

	protected void applyParameters() {
		state.setBaseTemperature(parameters.getAirTempWatershedRef().getValueInSystem(1).value());
		state.setPxTemperature(parameters.getLwassWatershedRef().getValueInSystem(1).value());
		state.setCcAtiSnowLimit(parameters.getColdContentWatershedRef().getValueInSystem(1).value());
		state.setGroundMeltRate(parameters.getMeltRateWatershedRef().getValueInSystem(1).value());
		state.setDryMeltPrecipLimit(parameters.getSnowLiquidWatershedRef().getValueInSystem(1).value());
		state.setMrAtiDecayFactor(parameters.getSweWatershedRef().getValueInSystem(1).value());
		state.setColdContentAtiDecayFactor(parameters.getCoeffWatershedRef().getValueInSystem(1).value());
		state.setSnowCoverThreshold(parameters.getColdWatershedRef().getValueInSystem(1).value());
		state.setDefaultEvaporation(parameters.getAirTempErrorRef().getValueInSystem(1).value());
		state.setLiquidWaterCapacity(parameters.getLwassErrorRef().getValueInSystem(1).value());
		// Index 2 gives a constant interception capacity, and applyPatterns clears the pattern.
		// Index 1 sets capacity 0.0 here and a pattern there. Any other index gets capacity 0.0
		// and no pattern.
		if (parameters.getElevationRefIndex() == 2) {
			state.setInterceptionCapacity(parameters.getGroundMeltRef().getValueInSystem(1).value());
		} else {
			state.setInterceptionCapacity(0.0);
		}
	}

	protected void applyPatterns() {
		if (parameters.getElevationRefIndex() == 1) {
			state.setInterceptionCapacityPattern(parameters.getGroundMeltPattern());
		} else {
			state.setInterceptionCapacityPattern((AnnualPattern)null);
		}
		state.setEvaporationPattern(parameters.getPercentPattern());
		state.setMeltRatePattern(parameters.getSeasonalPattern());
		state.setGroundMeltPattern(parameters.getPrecipitationPattern());

		state.setMrAtiMeltRateTable(parameters.getRefreezeTable());
		state.setMrAtiColdRateTable(parameters.getMeltRateTable());
		state.setTemperatureEvaporationTable(parameters.getAlbedoTable());
		state.setPrecipEvaporationTable(parameters.getTemperatureTable());
		state.setElevationEvaporationTable(parameters.getColdRateTable());
	}

	protected void setColdContent(double value) {
		state.setColdContent(value);
	}

	protected void setSnowTemperature(double value) {
		state.setSnowTemperature(value);
	}

	protected void setMeltRateAti(double value) {
		state.setMeltRateAti(value);
	}

	protected void setLiquidWaterContent(double value) {
		state.setLiquidWaterContent(value);
	}

	protected void setColdContentAti(double value) {
		state.setColdContentAti(value);
	}

	protected void setSnowWaterEquivalent(double value) {
		state.setSnowWaterEquivalent(value);
	}

	@Override
	public void writeReport(PrintWriter writer) {
		// Converts inches to millimetres, so 1.0 in prints 25.4; the interception figure comes
		// from the state's melt rate ATI slot.
		double value = state.getMeltRateAti() * 25.4;
		writer.println("        Interception: " + Double.toString(value));
		value = (state.getColdContent() * 25.4);
		writer.println("        Cold Content: " + Double.toString(value));
		// Fahrenheit to Celsius, so a snow temperature of 50 prints 10.0. The melt rate ATI line
		// scales by 5/9 with no 32 offset, so 18 prints 10.0.
		value = (((state.getSnowTemperature() - 32) * 5) / 9);
		writer.println("        Cold Content ATI: " + Double.toString(value));
		value = (state.getLiquidWaterContent() * 25.4);
		writer.println("        Liquid Water: " + Double.toString(value));
		value = (((state.getColdContentAti()) * 5) / 9);
		writer.println("        Melt Rate ATI: " + Double.toString(value));
		value = (state.getSnowWaterEquivalent() * 25.4);
		writer.println("        SWE: " + Double.toString(value));
	}

	@Override
	public int loadRecords(List theRecords) {
		int result = 0;
		int count = theRecords.size();
		for (int i = 0; i < count; i++) {
			PropertyRecord record = (PropertyRecord)theRecords.get(i);
			if (!record.used) {
				if (record.key.compareToIgnoreCase("Interception") == 0) {
					record.used = true;
					interceptionParam = new ParameterValue(Constants.INTERCEPTION, 2);
					interceptionParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("ColdContent") == 0) {
					record.used = true;
					coldContentParam = new ParameterValue(Constants.COLD_CONTENT, 2);
					coldContentParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("ColdContentATI") == 0) {
					record.used = true;
					coldContentAtiParam = new ParameterValue(Constants.COLD_CONTENT_ATI, 2);
					coldContentAtiParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("LiquidWater") == 0) {
					record.used = true;
					liquidWaterParam = new ParameterValue(Constants.LIQUID_WATER, 2);
					liquidWaterParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("MeltRateATI") == 0) {
					record.used = true;
					meltRateAtiParam = new ParameterValue(Constants.MELT_RATE_ATI, 2);
					// Only this value gets the elevation band as its converter, set before the
					// string is parsed; the band is null for an initial-state pack.
					meltRateAtiParam.setConverter(elevationBand);
					meltRateAtiParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("SWE") == 0) {
					record.used = true;
					sweParam = new ParameterValue(Constants.SWE, 2);
					sweParam.setValueFromString(record.value, 2);
				} else if (record.key.compareToIgnoreCase("EndBand") == 0) {
					record.used = true;
					return result;
				}
			}
		}

		return result;
	}

	@Override
	public void initialize() {
		// Output units are set before parameters and patterns are copied; the five extra series
		// are touched only when gridded results are stored.
		int index = currentIndex();
		airTempSeries().setOutputUnits(index);
		meltRateSeries().setOutputUnits(index);
		sweSeries().setOutputUnits(index);
		if (DataManager.getModel().isStoreGriddedResults()) {
			interceptionSeries().setOutputUnits(index);
			coldContentSeries().setOutputUnits(index);
			coldContentAtiSeries().setOutputUnits(index);
			liquidWaterSeries().setOutputUnits(index);
			meltRateAtiSeries().setOutputUnits(index);
		}
		applyParameters();
		applyPatterns();
	}

	@Override
	public void setOutputEnabled(boolean value) {
		if (value) {
			// Take the state from this pack's own stored values, which writeReport wrote in mm and
			// degrees C: back to inches and degrees F
			state.setMeltRateAti(interceptionParam.getValue().value() / 25.4);
			state.setColdContent(coldContentParam.getValue().value() / 25.4);
			state.setSnowTemperature(coldContentAtiParam.getValue().value() * 9 / 5 + 32);
			state.setLiquidWaterContent(liquidWaterParam.getValue().value() / 25.4);
			// Multiplied by 9/5 with no offset, which reverses the 5/9 used by writeReport.
			state.setColdContentAti(meltRateAtiParam.getValue().value() * 9 / 5);
			state.setSnowWaterEquivalent(sweParam.getValue().value() / 25.4);
		} else {
			// Take the state from the elevation band
			if (null == elevationBand) {
				// Reports the error to the display list first and then throws, so no state is set
				// from a missing band.
				ErrorProcessor.notifyError(
					"Programmer Error: elevation band is not defined in TemperatureIndexSnowPack.initializeState()",
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				throw new ModelRuntimeException();
			}
			// An undefined interception starts at 0.0; unlike the other values, it is read with
			// getValue and not through getValueInSystem.
			if (elevationBand.getInterception().isDefined()) {
				state.setMeltRateAti(elevationBand.getInterception().getValue().value());
			} else {
				state.setMeltRateAti(0.0);
			}
			state.setColdContent(elevationBand.getInitialColdContent().getValueInSystem(1).value());
			state.setSnowTemperature(elevationBand.getColdContentAti().getValueInSystem(1).value());
			state.setLiquidWaterContent(elevationBand.getLiquidWaterContent().getValueInSystem(1).value());
			state.setColdContentAti(elevationBand.getMeltRateAti().getValueInSystem(1).value());
			state.setSnowWaterEquivalent(elevationBand.getSwe().getValueInSystem(1).value());
		}
	}

	@Override
	public void flush() {
		// Index 0 receives the starting state: SWE always, and the other values only when gridded
		// results are stored.
		sweSeries().setValue(0, state.getSnowWaterEquivalent());
		if (DataManager.getModel().isStoreGriddedResults()) {
			coldContentSeries().setValue(0, state.getColdContent());
			coldContentAtiSeries().setValue(0, state.getSnowTemperature());
			liquidWaterSeries().setValue(0, state.getLiquidWaterContent());
			meltRateAtiSeries().setValue(0, state.getColdContentAti());
		}
	}

	@Override
	public void update() {
		// Saves six state values; precipAccumulator, airTemperature and meltRateAti are not part
		// of the snapshot.
		savedInterception   = state.getMeltRateAti();
		savedColdContent    = state.getColdContent();
		savedColdContentAti = state.getSnowTemperature();
		savedLiquidWater    = state.getLiquidWaterContent();
		savedMeltRateAti    = state.getColdContentAti();
		savedSwe            = state.getSnowWaterEquivalent();
	}

	@Override
	public void complete() {
		state.setMeltRateAti(savedInterception);
		state.setColdContent(savedColdContent);
		state.setSnowTemperature(savedColdContentAti);
		state.setLiquidWaterContent(savedLiquidWater);
		state.setColdContentAti(savedMeltRateAti);
		state.setSnowWaterEquivalent(savedSwe);
	}

	@Override
	public void validate() {
	}

	@Override
	public boolean isReady() {
		return true;
	}

	public void setAirTemperature(double value) {
		// Stored already converted, and returned by getAirTemperature as stored.
		airTemperature = StringUtil.convertTemperature(value, 130, 230);
	}

	public double getAirTemperature() {
		return airTemperature;
	}

	@Override
	public int setBounds(HecTime time, double duration, double sfe, double mr) {
		int result = 0;
		// Copied so the caller's time is not moved; the copy becomes the end of the interval.
		HecTime temp = new HecTime(time);
		temp.setTimeGranularity(0);
		// Converts hours to whole seconds, truncated: 1.5 hours adds 5400 seconds, and 0.0001
		// hours adds 0.
		temp.addSeconds((int)(duration * 3600));
		// Millimetres to inches, so 25.4 mm becomes 1.0.
		double sfeInches = sfe / 25.4;
		result = state.updateSnowState(temp, duration, airTemperature, sfeInches);
		// A negative result from the state model leaves the previous meltRateAti in place; the
		// result is returned either way.
		if (result >= 0) {
			meltRateAti = mr;
		}
		return result;
	}

	public double getPrecipAccumulator() {
		return precipAccumulator;
	}

	/**
	 * Interception is read from the state's melt rate ATI slot, cold content ATI from its snow
	 * temperature slot, and melt rate ATI from its cold content ATI slot. These pairings match
	 * writeReport, setOutputEnabled, update and setIndex.
	 */
	protected double getInterception() {
		return state.getMeltRateAti();
	}

	protected double getColdContent() {
		return state.getColdContent();
	}

	protected double getColdContentAti() {
		return state.getSnowTemperature();
	}

	protected double getLiquidWater() {
		return state.getLiquidWaterContent();
	}

	protected double getMeltRateAti() {
		return state.getColdContentAti();
	}

	@Override
	public double getDefaultValue() {
		return state.getSnowWaterEquivalent();
	}

	@Override
	public void setSurface(SurfaceComponent surface) {
	}

	@Override
	public double getMissingValue() {
		// This is the negative of Float.MAX_VALUE.
		return -3.4028234663852886E+38;
	}

	@Override
	public void finish() {
		// All eight series are flushed, whether or not gridded results are stored.
		meltRateSeries().flush();
		interceptionSeries().flush();
		coldContentSeries().flush();
		coldContentAtiSeries().flush();
		liquidWaterSeries().flush();
		meltRateAtiSeries().flush();
		sweSeries().flush();

		airTempSeries().flush();
	}

	private int currentIndex() {
		return computation.getIndex();
	}

	@Override
	public void reset() {
		int index = currentIndex() ;
		airTempSeries().refresh(index);
		meltRateSeries().refresh(index);
		sweSeries().refresh(index);
		if (DataManager.getModel().isStoreGriddedResults()) {
			interceptionSeries().refresh(index);
			coldContentSeries().refresh(index);
			coldContentAtiSeries().refresh(index);
			liquidWaterSeries().refresh(index);
			meltRateAtiSeries().refresh(index);
		}
	}

	@Override
	public double getPrimaryValue() {
		// Outflow is converted from inches to millimetres, so 0.1 gives 2.54; endRun accumulates
		// the same outflow unconverted.
		return state.getTotalOutflow() * 25.4;
	}

	@Override
	public double getSecondaryValue() {
		return meltRateAti;
	}

	@Override
	public void beginRun() {
		// Together with endRun, this makes the accumulator the outflow summed over one run, which
		// setIndex then writes.
		precipAccumulator = 0.0;
	}

	@Override
	public void endRun() {
		precipAccumulator += state.getTotalOutflow();
	}

	@Override
	public void setIndex(int index) {
		// The melt rate series receives the outflow summed since beginRun.
		meltRateSeries().setValue(index, precipAccumulator);
		airTempSeries().setValue(index, airTemperature);
		sweSeries().setValue(index, state.getSnowWaterEquivalent());
		if (DataManager.getModel().isStoreGriddedResults()) {
			interceptionSeries().setValue(index, state.getMeltRateAti());
			coldContentSeries().setValue(index, state.getColdContent());
			coldContentAtiSeries().setValue(index, state.getSnowTemperature());
			liquidWaterSeries().setValue(index, state.getLiquidWaterContent());
			meltRateAtiSeries().setValue(index, state.getColdContentAti());
		}
	}

	/** The same as setLiquidWaterContent. */
	public void setLiquidWater(double p0) {
		setLiquidWaterContent(p0);
	}
}
