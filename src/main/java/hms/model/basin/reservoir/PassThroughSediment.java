package hms.model.basin.reservoir;

import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.SedimentState;
import hms.util.PropertyRecord;

import java.io.PrintWriter;

public class PassThroughSediment extends ReservoirSediment {

	/** constructor */
	public PassThroughSediment(ReservoirElement element) {
		super(element);
	}

	/**
	 * Construct a new PassThroughSediment from the values of the
	 * specified ReservoirSediment.
	 *
	 * @param initialValues The ReservoirSediment whose values are to be copied.
	 */
	public PassThroughSediment(ReservoirSediment initialValues, ReservoirElement element) {
		super(initialValues, element);
	}

	/**
	 * Get the reservoir sediment method identifier.  Permanently set at the
	 * value for the pass-through method.
	 *
	 * @return PASS_THROUGH.
	 */
	@Override
	public ReservoirSedimentMethod getSedimentMethod()
	{
		return ReservoirSedimentMethod.PASS_THROUGH;
	}

	/**
	 * Provide notification that the elevation layer dimension index has
	 * changed.
	 *
	 * <p>Take no action in response to this change.
	 *
	 * @param unitSystem The new value for the elevation layer index.
	 */
	@Override
	public void setUnitSystem(int unitSystem)
	{
		// Simple implementation not concerned with dimension index.
	}

	/**
	 * Get the overall trap efficiency.  Since no sediment is
	 * trapped in this method, return zero.
	 *
	 * @return 0.
	 */
	@Override
	public int validate()
	{
		return 0;
	}

	/**
	 * Split the inflowing sediment between the output and end states in
	 * proportion to their average flows over each interval.
	 *
	 * @return Errors encountered (0, if no errors).
	 */
	@Override
	public int compute() {
		SedimentState inputState = getSedimentInflowSeries();
		SedimentState outputState = getSedimentOutflowSeries();
		SedimentState endState = getAuxiliarySeries();
		SedimentState initState = getBottomTimeSeries();

		inputState.loadValues();
		// The initial state is cleared because this method stores nothing.
		initState.zeroValues();

		// without an end state everything passes to the output
		if (endState == null) {
			outputState.zeroValues();
			outputState.addValues(inputState);
			inputState.finish();
			inputState.release();
			return 0;
		}

		double[] outputFlows = getOutflowData();
		double[] endFlows = getLimitData();
		ElementVector outputVector = new ElementVector(getSedimentParameters());
		ElementVector endVector = new ElementVector(getSedimentParameters());
		int intervals = inputState.getValueCount();
		int classes = inputState.getGradeCount();
		for (int i = 0; i < intervals; i++) {
			double outputFlow = 0.5 * (outputFlows[i] + outputFlows[i + 1]);
			double endFlow = 0.5 * (endFlows[i] + endFlows[i + 1]);
			double totalFlow = outputFlow + endFlow;
			double endFraction;
			if (totalFlow > 0.0) {
				endFraction = endFlow / totalFlow;
			} else {
				endFraction = 0.0;
			}
			ElementVector inputVector = inputState.getDistribution(i);
			for (int k = 0; k < classes; k++) {
				double amount = inputVector.getValue(k);
				outputVector.setAmount(k, amount * (1.0 - endFraction));
				endVector.setAmount(k, amount * endFraction);
			}
			outputState.setDistribution(i, outputVector);
			endState.setDistribution(i, endVector);
		}
		inputState.finish();
		inputState.release();
		return 0;
	}

	@Override
	public void copyFrom(ReservoirSediment other) {
	}

	@Override
	public void readProperties(java.util.List attributes) {
		int n = attributes.size();
		for (int i = 0; i < n; i++) {
			PropertyRecord attr = (PropertyRecord) attributes.get(i);
			if (attr.used) continue;

			String key = attr.key;

			// Only the first unhandled EndSedimentMethod key is marked, since this method has no
			// other attributes to read.
			if (key.equalsIgnoreCase("EndSedimentMethod")) {
				// mark the sediment method as handled
				attr.used = true;
				break;
			}
		}
	}

	/**
	 * Print a summary for the component.
	 *
	 * @param out        The destination stream.
	 */
	@Override
	public void writeHeader(PrintWriter out) {
		super.writeHeader(out);
		out.println("     End Sediment Method: ");
	}

	@Override
	public int readState(java.util.List properties) {
		return 0;
	}

	@Override
	public int prepare(boolean local) {
		return 0;
	}


	@Override
	public int writeReport(PrintWriter out) {
		super.writeReport(out);
		// nothing to write
		out.println("  " + "End Sediment" + ":");
		return 0;
	}
}
