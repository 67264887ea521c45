package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.data.TimeSeriesData;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Routing method that passes inflow straight to outflow; it uses no tables and no initial
 * variable, so both are left unspecified.
 */
public class NoRoute extends ReservoirRouting {

	public NoRoute(ReservoirElement argElement, TimeSeriesData argIn, TimeSeriesData argOut) {
		super(argElement, argIn, argOut);
		tableType = ReservoirTableType.UNSPECIFIED_TABLE;
		initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
		outflowEqualsInflow = false;
	}

	public NoRoute(ReservoirRouting argSource, ReservoirElement argElement, TimeSeriesData argIn, TimeSeriesData argOut) {
		super(argSource, argElement, argIn, argOut);
		tableType = ReservoirTableType.UNSPECIFIED_TABLE;
		initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
		outflowEqualsInflow = false;
	}

	public int validate() {
		int result = 0;
		//nothing to validate
		return result;
	}

	public int route() {
		TimeSeriesData input = getInflowSeries();
		TimeSeriesData output = getOutflowSeries();
		// Outflow takes the inflow values for the whole series, so outflow equals inflow at every
		// step.
		output.setValues(input.getValues());
		reportCounterWarnings();
		return 0;
	}
	/**
	 * Returns the constant ReservoirRouteMethod.NONE <p>
	 */
	public ReservoirRouteMethod getRouteMethod() {
		return ReservoirRouteMethod.NONE;
	}

	public void setInterval(int argInterval) {
		super.setInterval(argInterval);
	}

	/**
	 * A null source or one with a route method other than NONE leaves this object unchanged.
	 */
	public void copyFrom(ReservoirRouting argRouting) {
		//	only copy if source is of same type (same route method)
		if (argRouting != null && argRouting.getRouteMethod().equals(getRouteMethod()))
			super.copyFrom(argRouting);
	}

	public void resetCounters() {
		super.resetCounters();
	}

	/**
	 * Only index 0 is carried from inflow to outflow; argTime and argSaved are not used.
	 */
	public void applyInitialCondition(HecTime argTime, boolean argSaved) {
		TimeSeriesData input = getInflowSeries();
		TimeSeriesData output = getOutflowSeries();
		double value = input.getValue(0);
		output.setValue(0, value);
	}
	/**
	 * Return the outflow value for the current computation step from the outflow time series.
	 * @return  The current outflow value at the
	 * 	current step of the current interval.
	 */
	public double getFirstOutflow() {
		// Reads the same index 0 slot that updateState writes.
		return getOutflowSeries().getValue(0);
	}

	public double getInitialInflow() {
		// Always 0, independent of the series; getValue reads the actual outflow.
		return 0;
	}

	public int applyExtraProperties(List argValues) {
		return 0;
	}

//	Write output methods
	public int writeRouteHeader(PrintWriter argOut) {
		return 0;
	}

//	Parameter-handling methods

	/**
	 * Cannot read tables -- returns 0. <p>
	 */
	public int readTables() {
		return 0;
	}

	/**
	 * Returns an empty list because route tables are not used for this reservoir route method. <p>
	 */
	public List getRouteTables() {
		// A new empty list on each call, so nothing a caller adds to it is kept.
		return new ArrayList(0);
	}

	/**
	 * Returns a meaningless ParameterValue class instance  <p>
	 */
	public ParameterValue getTableValue(ModelParameter argParam) {
		return new ParameterValue();
	}

	/**
	 * Always returns null due to parameter not used by NoRoute route method.
	 */
	public ParameterOwner visit(ModelParameter argParam) {
		// Null means this method owns no parameter.
		return null;
	}

	protected void replaceTable(ModelParameter argParam) {
	}

	/**
	 * Not owned or used, so no change.
	 * @return  0.
	 */
	public int applyTableValue(ModelParameter argParam, HecDouble argValue) {
		return 0;
	}
}
