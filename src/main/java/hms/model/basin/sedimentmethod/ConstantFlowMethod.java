/*
 * Produces a component's flow from one constant value, optionally shaped by a named percent annual
 * pattern and scaled by the inherited flow ratio and an externally set factor. getFlow returns a
 * single value for a given time, while computeFlowSeries fills and writes the outflow series for
 * every time-step boundary of the run. Both look the pattern up by name on each call. A
 * FlowPatternListener is held only while the named pattern is found, and it is released on dispose
 * or when the name changes. Changes to the flow or pattern name go through synchronized setters
 * that notify ConstantFlowListener instances using a copy of the listener list.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements management of constant-flow method.
 */
public class ConstantFlowMethod extends FlowMethod {
	private ParameterValue constantFlow;
	/**
	 * An empty or null name means no pattern is applied.
	 */
	private String patternName;
	/**
	 * Non-null only while a percent pattern with patternName was found.
	 */
	private FlowPatternListener patternHelper;

	public ConstantFlowMethod(SourceComponent basin) {
		super(basin);
		int interval = basin.getIndex();
		constantFlow = new ParameterValue(Constants.FLOW, interval);
		patternName = "";
		patternHelper = null;
	}
	public ConstantFlowMethod(ConstantFlowMethod method,
										SourceComponent basin) {
		super(method, basin);
		// A copy gets its own pattern helper, looked up again by name, rather than sharing the
		// original's.
		constantFlow = new ParameterValue(method.constantFlow);
		patternName = method.patternName;
		patternHelper = null;
		if (patternName != null && patternName.length() > 0) {
			AnnualPattern pairable = DataManager.findAnnualPattern(patternName,
															PairedDataType.PERCENT_PATTERN);
			if (pairable != null)
				patternHelper = new FlowPatternListener(this, this, pairable);
		}
	}

	@Override
	public SourceFlowMethod getMethod() { return SourceFlowMethod.CONSTANT_FLOW; }
	@Override
	public void dispose() {
		super.dispose();
		// Releases the pattern helper after the base class has released the listeners and dropped
		// the component.
		if (patternHelper != null) {
			patternHelper.release();
			patternHelper = null;
		}
	}

	/* Return zero for valid model data */
	@Override
	public int validate() {
		// Adds one error to the base count for each problem: an undefined or failing constant
		// flow, a pattern name that is not found, or a found pattern whose lastDefined value is
		// below 1. A found pattern also adds its own validate count, and an empty name skips every
		// pattern check.
		int returnCode = super.validate();
		Object[] args = { getComponent().getName() };

		if (!constantFlow.isDefined()) {
			ErrorProcessor.notifyError(
				42160,
				args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			returnCode++;
		}
		else if (constantFlow.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				42161,
				args,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			returnCode++;
		}
		/* Validate percent pattern */
		if (patternName != null && patternName.length() > 0) {
			AnnualPattern data = DataManager.findAnnualPattern(patternName,
													PairedDataType.PERCENT_PATTERN);
			if (data == null) {
				Object[] args1 = new Object[2];
				args1[0] = patternName;
				args1[1] = getComponent().getName();
				ErrorProcessor.notifyError(
					42177,
					args1,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++returnCode;
			}
			else {
				AnnualPattern pattern = DataManager.findAnnualPattern(patternName,
																PairedDataType.PERCENT_PATTERN);
				returnCode += pattern.validate();
				HecTimeArray pTimes = new HecTimeArray();
				HecDoubleArray pValues = new HecDoubleArray();
				pattern.readData(pTimes, pValues);
				if (pValues.lastDefined() < 1) {
					Object[] args1 = new Object[2];
					args1[0] = patternName;
					args1[1] = getComponent().getName();
					ErrorProcessor.notifyError(
						42178,
						args1,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					++returnCode;
				}
			}
		}
		return returnCode;
	}
	@Override
	public void setInterval(int unitSystem) {
		super.setInterval(unitSystem);
		constantFlow.setSystem(unitSystem);
	}
	/**
	 * Nothing is kept between calls; each result is derived from the parameters and the pattern
	 * lookup.
	 */
	@Override
	public void reset() {
	}
	@Override
	public double getFlow(HecTime time) {
		// Unlike computeFlowSeries, a named pattern that is not found is reported and then thrown
		// as a ModelRuntimeException instead of being returned as a code.
		AnnualPattern p = null;
		if (patternName != null && patternName.length() > 0) {
			p = DataManager.findAnnualPattern(patternName, PairedDataType.PERCENT_PATTERN);
			if (p == null) {
				Object[] args = new Object[2];
				args[0] = patternName;
				args[1] = getComponent().getName();
				ErrorProcessor.notifyError(
					42177,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				throw new hms.model.ModelRuntimeException(ErrorProcessor.getMessage(
					42177, args));
			}
		}
		
		double flow = 0.0;
		
		// Part mode 2 selects the SI value; any other mode selects the English value.
		if (getComponent().getOutflowSeries().getPartMode() == 2)
			flow = constantFlow.getSiValue().value();
		else
			flow = constantFlow.getEnglishValue().value();
			
		// Without a pattern the percentage stays 100. Example: a flow of 50 with a pattern value
		// of 80 gives 40, a ratio of 0.5 makes it 20, and a factor of 2 brings it back to 40.
		double perentrage = 100, adjustFactor, flowRatio, factor;
		if (p != null)
			perentrage = getPatternValue(p, time, perentrage);
		flow = flow * (perentrage / 100);
		factor = 1.0;
		HecDouble ratio = getFlowRatio().getValue();
		
		if (ratio.isDefined() && ratio.value() != 1.0)
			factor = factor * ratio.value();
		
		adjustFactor = getFactor();
		// The factor is applied only after setFactor has replaced the sentinel set by the base
		// constructors; 1.0 is skipped because it changes nothing.
		if (adjustFactor != -3.4028234663852886E38 && adjustFactor != 1.0)
			factor = factor * adjustFactor;
		
		return flow * factor;
	}
	@Override
	public int computeFlowSeries() {
		// Writes one value per time-step boundary. A named pattern that is not found is reported
		// and returns -1 before anything is written.
		int returnCode = 0;
		double flow = 0.0;
		TimeSeriesData flowSeries = getComponent().getOutflowSeries();
		if (flowSeries.getPartMode() == 2)
			flow = constantFlow.getSiValue().value();
		else
			flow = constantFlow.getEnglishValue().value();
		AnnualPattern p = null;
		if (patternName != null && patternName.length() > 0) {
			p = DataManager.findAnnualPattern(patternName, PairedDataType.PERCENT_PATTERN);
			if (p == null) {
				Object[] args = new Object[2];
				args[0] = patternName;
				args[1] = getComponent().getName();
				ErrorProcessor.notifyError(
					42177,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}

		ProjectSettings2 settings = getProjectSettings();
		int timeStep = settings.getTimeStep();
		
		HecTime time = new HecTime(settings.getStartTime());
		// One more value than there are steps, so both ends are covered: 24 steps give 25 values,
		// the last at start plus 24 * timeStep.
		int count = settings.getTimeSteps() + 1;
		double[] flowValues = new double[count];
		// p1 stays 100 when there is no pattern, so every value equals the flow.
		double p1 = 100;
		for (int i = 0; i < count; i++) {
			if (p != null)
				p1 = getPatternValue(p, time, 100);
			flowValues[i] = p1 / 100 * flow;
			time.addMinutes(timeStep);
		}
		// Uses the same ratio and factor rules as getFlow, folded into one multiplier applied to
		// every value only when it differs from 1.0.
		double factor = 1.0;
		HecDouble ratio = getFlowRatio().getValue();
		
		if (ratio.isDefined() && ratio.value() != 1.0)
			factor = factor * ratio.value();
		
		double adjustFactor = getFactor();
		if (adjustFactor != -3.4028234663852886E38 && adjustFactor != 1.0)
			factor = factor * adjustFactor;
		
		if (factor != 1.0) {
			for (int i = 0; i < count; i++)
				flowValues[i] *= factor;
		}
		flowSeries.setValues(flowValues);
		flowSeries.writeBuffer();
		return returnCode;
	}

	/** Adds data-set references to collection, if applicable.*/
	@Override
	public void addDataReferences(DataCollection collection) {
		// Registers the pattern as a percent-pattern reference whenever a name is set.
		super.addDataReferences(collection);
		if (patternName != null && patternName.length() > 0)
			collection.add(new PairedDataReference(collection, patternName, PairedDataType.PERCENT_PATTERN));
	}
	private double getPatternValue(AnnualPattern p, HecTime time,
																double defval) {
		// A null pattern falls back to defval.
		if (p == null)
			return defval;
		else
			return p.getValue(time, 2);
	}
	/** Replaces name of data-set with new name; returns number of records affected.*/
	@Override
	public int renameTable(String oldName, String newName, PairedDataType dataType) {
		// Adds one to the base count when the current pattern name matches oldName under the data
		// name comparator. setPatternName then reattaches the helper and notifies listeners.
		int recCount = super.renameTable(oldName, newName, dataType);
		if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
			if (DataUtil.getNameComparator().equals(oldName, getPatternName())) {
				setPatternName(newName);
				recCount++;
			}
		}
		return recCount;
	}

	/** Sets data-set name keyword to empty string; returns number of records affected.*/
	@Override
	public int clearTable(String dataName, PairedDataType dataType) {
		// Matches names as renameTable does, but clears the name so that no pattern is applied
		// afterwards.
		int recCount = super.clearTable(dataName, dataType);
		if (dataType.equals(PairedDataType.PERCENT_PATTERN)) {
			if (DataUtil.getNameComparator().equals(dataName, getPatternName())) {
				setPatternName("");
				++recCount;
			}
		}
		return recCount;
	}

	/**
	 * Fills fields with data from records.
	 */
	@Override
	public void readProperties(List records) {
		// Both the ConstantFlow and ConstantValue keys set the flow through setFlow, and the scan
		// stops after marking EndFlowMethod used. PatternName is assigned directly, so this step
		// attaches no pattern helper and notifies no listeners.
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);
		int numRecords = records.size();
		for (int recNum = 0; recNum < numRecords; recNum++) {
			PropertyRecord rec = (PropertyRecord)records.get(recNum);
			if (rec.used)
				continue;
			if (rec.key.equalsIgnoreCase("ConstantFlow") ||
				rec.key.equalsIgnoreCase("ConstantValue")) {
				rec.used = true;
				value.parseValue(rec.value);
				setFlow(value.getValue());
			}
			else if (rec.key.equalsIgnoreCase("PatternName")) {
				patternName = rec.value;
				rec.used = true;
			}
			else if (rec.key.equalsIgnoreCase("EndFlowMethod")) {
				rec.used = true;
				break;
			}
		}
	}

	/**
	 * Fills records with field values.
	 */
	@Override
	public synchronized void writeProperties(PrintWriter writer) {
		// The flow line is written even when the flow is undefined, just without a value; the
		// pattern line appears only when a name is set.
		super.writeProperties(writer);
		if(constantFlow.isDefined())
			writer.println("     Constant Flow: " + constantFlow.format(2));
		else
			writer.println("     Constant Flow:");
		if(patternName != null && patternName.length() > 0)
			writer.println("     Pattern Name: " + patternName);
		writer.println("     End Flow Method:");
	}

	public synchronized ParameterValue getConstantFlow() {
		return new ParameterValue(constantFlow);
	}
	public synchronized int setFlow(String value) {
		// Text equal to the current value, ignoring case, returns 0 without notifying; otherwise
		// listeners are notified whatever status parsing returns.
		if (constantFlow.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		int retval = 0;
		retval = constantFlow.parseValue(value);
		notifyFlowChanged();
		return retval;
	}
	/** Sets the parameter value using the valued and precision provided.*/
	public synchronized int setFlow(HecDouble value) {
		if (constantFlow.equals(value)) {
			return 0;
		}
		int retval = 0;
		retval = constantFlow.setHecValue(value);
		notifyFlowChanged();
		return retval;
	}
	public synchronized String getPatternName() {
		return patternName;
	}
	public synchronized void setPatternName(String name) {
		// A name equal under the comparator returns early; a null on either side always counts as
		// a change.
		if (patternName != null && name != null &&
						DataUtil.getNameComparator().compare(patternName, name) == 0)
			return;
		patternName = name;
		// The old helper is released before any new one is attached, so at most one helper is
		// held.
		if (patternHelper != null) {
			patternHelper.release();
			patternHelper = null;
		}
		if (patternName != null && patternName.length() > 0) {
			AnnualPattern pairable = DataManager.findAnnualPattern(patternName, PairedDataType.PERCENT_PATTERN);
			if (pairable != null)
				patternHelper = new FlowPatternListener(this, this, pairable);
		}
		// Listeners are told of the new name even when no pattern of that name is found.
		notifyPatternChanged();
	}
	@Override
	public void copyFrom(FlowMethod flowMethod) {
		if (flowMethod != null) {
			// The base class copies the flow ratio from any method type. The constant flow and
			// pattern name are copied only between constant-flow methods, which the cast relies
			// on.
			super.copyFrom(flowMethod);
			if (flowMethod.getMethod().equals(getMethod())) {
				ConstantFlowMethod method = (ConstantFlowMethod)flowMethod;
				setFlow(method.getConstantFlow().getValue());
				setPatternName(method.getPatternName());
			}
		}
	}

	/**
	 * Notifies all listeners when the pattern name has changed.
	 */
	private void notifyPatternChanged() {
		getComponent().getSedimentOutputSeries();
		List list;
		synchronized(listeners) {
			list = new ArrayList(listeners);
		}
		// Entries that are not ConstantFlowListener are skipped through the caught
		// ClassCastException.
		for(Iterator it = list.iterator(); it.hasNext();) {
			try {
				((ConstantFlowListener)it.next()).onPatternChanged(patternName);
			}
			catch(ClassCastException c) {
			}
		}
	}
	/**
	 * Notifies all listeners when flow value has changed.
	 */
	private void notifyFlowChanged() {
		getComponent().getSedimentOutputSeries();
		List list;
		synchronized(listeners) {
			list = new ArrayList(listeners);
		}
		// Passes the current flow value, using the same copy-and-skip rule as
		// notifyPatternChanged.
		for(Iterator it = list.iterator(); it.hasNext();) {
			try {
				((ConstantFlowListener)it.next()).onFlowChanged(constantFlow.getValue());
			}
			catch(ClassCastException c) {
			}
		}
	}

}
