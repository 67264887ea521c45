/*
 * Holds one diversion efficiency, in percent, per sediment grain type and uses them to split each
 * time interval's sediment per grade into two ratings. Values are read from property records,
 * checked for errors, copied, resized and printed. Every setter or resize that changes something
 * calls notifyListeners and then delivers a typed event to each registered listener that is an
 * EfficiencyObserver. A listener of any other type throws ClassCastException on the cast, which is
 * caught, so it is skipped. computeFlow expects the stage rating to hold per-interval
 * distributions and the flow and time series to have one more entry than the interval count.
 */
package hms.model.basin.diversion;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.Diversion;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.HydraulicState;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.ElementVector;
import hms.model.basin.sediment.SedimentState;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EfficiencySediment extends DiversionBase
{
	//  Efficiencies in percent, indexed by grain type ordinal 
	private ParameterValue[] efficiencies;
	
	public EfficiencySediment(Diversion basin)
	{
		super(basin);
		// The basin index becomes the second argument of every default ParameterValue, as it also
		// does in resize.
		int precision = basin.getIndex();
		ElementSet grades = getSedimentData();
		// The array length follows the grade scale: 6 slots for AGU_20, 4 for SIMPLE_4.
		if (grades.getScaleType().equals(SedimentGradeScaleType.AGU_20)) {
			efficiencies = new ParameterValue[6];
		} else if (grades.getScaleType().equals(SedimentGradeScaleType.SIMPLE_4)) {
			efficiencies = new ParameterValue[4];
		}
		// Each slot gets its own default value, so the setters and checks can call methods on any
		// index without a null test.
		for (int i = 0; i < efficiencies.length; i++) {
			efficiencies[i] = new ParameterValue(Constants.EFFICIENCY_PARAM_TYPE, precision);
		}
	}
	
	/**
	 *  Clone constructor.
	 */
	public EfficiencySediment(EfficiencySediment that, Diversion basin)
	{
		super(that, basin);
		// Each value is rebuilt from the source's value, so the clone and the source hold distinct
		// ParameterValue objects.
		int e_length = that.efficiencies.length;
		efficiencies = new ParameterValue[e_length];
		for (int i = 0; i < e_length; i++) {
			efficiencies[i] = new ParameterValue(that.efficiencies[i]);
		}
	}
	
	@Override
	public DiversionSedimentMethod getSedimentMethod()
	{
		return DiversionSedimentMethod.EFFICIENCY;
	}
	
	@Override
	public void setTimeStep(int timeInterval)
	{
		for (int i = 0; i < efficiencies.length; i++) {
			efficiencies[i].setSystem(timeInterval);
		}
	}
	
	@Override
	public int countErrors()
	{
		int errorCount = 0;
		HydraulicState[] grades = getSedimentData().getGrades();
		Object[] args = new Object[2];
		args[1] = getBasin().getName();
		// Several grades can share one grain type, so found is indexed by ordinal and each type is
		// checked once; grades [sand, sand, silt] give two checks.
		boolean[] found = new boolean[efficiencies.length];
		Arrays.fill(found, false);
		for (int i = 0; i < grades.length; i++) {
			GrainType grain = grades[i].getGrainType();
			int grainIndex = grain.ordinal();
			if (found[grainIndex]) continue;  // check each grain type once 
			args[0] = grain.displayString();
			// An undefined value reports 44480, and a defined value whose checkStatus is nonzero
			// reports 44481; each adds one error. args holds the grain's display string and the
			// basin name.
			if (!efficiencies[grainIndex].isDefined()) {
				//  A numeric value for the efficiency is required. 
				ErrorProcessor.notifyError(
						44480,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			} else {
				if (efficiencies[grainIndex].checkStatus() != 0) {
					//  The efficiency is not a valid number. 
					ErrorProcessor.notifyError(
							44481,
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount++;
				}
			}
			found[grainIndex] = true;
		}
		return errorCount;
	}
	
	@Override
	public int computeFlow()
	{
		SedimentState flowRating = getStageRating();
		SedimentState diversionRating = getTailwaterRating();
		SedimentState residualRating = getCapacityRating();
		// The stage rating's values are loaded here and discarded after the loop, and both output
		// ratings are sized to its stored count.
		flowRating.loadValues();
		diversionRating.allocate(flowRating.getStoredCount());
		residualRating.allocate(flowRating.getStoredCount());
		double[] flowData = getFlowSeries();
		double[] timeData = getTimeData();
		int valueCount = flowRating.getValueCount();
		int gradeCount = flowRating.getGradeCount();
		HydraulicState[] grades = getSedimentData().getGrades();
		// Percent becomes a fraction per grade slot, so 25 gives 0.25; an undefined efficiency
		// gives 0, so nothing is split off for that grade.
		double[] slotEfficiencies = new double[gradeCount];
		for (int slot = 0; slot < gradeCount; slot++) {
			GrainType grain = grades[slot].getGrainType();
			int grainIndex = grain.ordinal();
			if (efficiencies[grainIndex].isDefined()) {
				slotEfficiencies[slot] = 0.01 * efficiencies[grainIndex].getValue2();
			} else {
				slotEfficiencies[slot] = 0;
			}
		}
		ElementVector vector = new ElementVector(getSedimentData());
		ElementVector capacities = new ElementVector(getSedimentData());
		// Interval c reads flowData[c + 1] and timeData[c + 1], so both series need valueCount + 1
		// entries.
		for (int c = 0; c < valueCount; c++) {
			//  Interval averages of flow and time, then split each grade by its efficiency. 
			double thisFlow = 0.5 * (flowData[c] + flowData[c + 1]);
			double thisTime = 0.5 * (timeData[c] + timeData[c + 1]);
			ElementVector inflow = flowRating.getDistribution(c);
			for (int slot = 0; slot < gradeCount; slot++) {
				double concentration = inflow.getValue(slot);
				double rate;
				// With fraction 0.25, concentration 8, average flow 2 and average time 3, rate is
				// 1 and amount is 3. The capacity rating gets 3 and the tailwater rating gets 5. A
				// flow of zero or less gives amount 0, so the whole concentration goes to the
				// tailwater rating.
				if (thisFlow > 0) {
					rate = slotEfficiencies[slot] * (concentration / thisFlow);
				} else {
					rate = 0;
				}
				double amount = rate * thisTime;
				capacities.setAmount(slot, amount);
				vector.setAmount(slot, concentration - amount);
			}
			diversionRating.setDistribution(c, vector);
			residualRating.setDistribution(c, capacities);
		}
		flowRating.discardValues();
		// The result is 0 in every case.
		return 0;
	}
	
	@Override
	public void copyFrom(DiversionBase dmSub)
	{
		// Only another EfficiencySediment is copied; any other type leaves this object unchanged.
		// Resizing first makes every index valid, and each setEfficiency call fires its own event.
		if (dmSub instanceof EfficiencySediment) {
			EfficiencySediment that = (EfficiencySediment) dmSub;
			int eCount = that.efficiencies.length;
			this.resize(eCount);
			for (int i = 0; i < eCount; i++) {
				this.setEfficiency(i, that.getEfficiency(i).getValue());
			}
		}
	}
	
	@Override
	public void parseProperties(List props)
	{
		int propertyCount = props.size();
		// One ParameterValue is reused for every record. Values fill slots in record order,
		// starting at slot 0, until an EndSedimentMethod record ends the scan. Records already
		// marked used are skipped.
		ParameterValue efficiency = new ParameterValue();
		efficiency.setParseMode(2);
		HecDoubleArray values = new HecDoubleArray(efficiencies.length);
		int thisEfficiency = 0;
		for (int p = 0; p < propertyCount; p++) {
			PropertyRecord nextRecord = (PropertyRecord) (props.get(p));
			if (nextRecord.used) continue;
			if (nextRecord.key.equalsIgnoreCase("SedimentDiversionEfficiency")) {
				nextRecord.used = true;
				efficiency.parseValue(nextRecord.value);
				values.set(thisEfficiency, efficiency.getValue());
				thisEfficiency++;
			} else if (nextRecord.key.equalsIgnoreCase("EndSedimentMethod")) {
				nextRecord.used = true;
				break;
			}
		}
		// If the parsed values equal the current ones, setEfficiencies returns without firing an
		// event.
		setEfficiencies(values);
	}
	
	@Override
	public synchronized void printSummary(PrintWriter writer)
	{
		super.printSummary(writer);
		for (int i = 0; i < efficiencies.length; i++) {
			writer.println("     Sediment Diversion Efficiency: " + efficiencies[i].format(2));
		}
		writer.println("     End Sediment Method:");
	}
	
	public synchronized void resize(int n)
	{
		// Growing keeps the existing values and appends new default ones; shrinking drops values
		// from the end. An unchanged length fires no event.
		if (n > efficiencies.length) {
			ParameterValue[] oldValues = efficiencies;
			efficiencies = new ParameterValue[n];
			for (int i = 0; i < oldValues.length; i++) {
				efficiencies[i] = oldValues[i];
			}
			for (int i = oldValues.length; i < n; i++) {
				efficiencies[i] = new ParameterValue(Constants.EFFICIENCY_PARAM_TYPE, getBasin().getIndex());
			}
			oldValues = null;
			fireSizeChanged();
		} else if (n < efficiencies.length) {
			ParameterValue[] oldValues = efficiencies;
			efficiencies = new ParameterValue[n];
			for (int i = 0; i < n; i++) {
				efficiencies[i] = oldValues[i];
			}
			oldValues = null;
			fireSizeChanged();
		}
	}
	
	public synchronized ParameterValue getEfficiency(int index)
	{
		// An out-of-range index returns null; otherwise the caller receives a copy, so editing it
		// does not change this object.
		if (index < 0 || index > (efficiencies.length - 1)) {
			return null;
		}
		return new ParameterValue(efficiencies[index]);
	}
	
	public synchronized int setEfficiency(int index, HecDouble value)
	{
		// An equal value returns 0 with no event. Otherwise the event fires even when setHecValue
		// reports a nonzero status.
		if (efficiencies[index].getValue().equals(value)) {
			return 0;
		}
		int status = efficiencies[index].setHecValue(value);
		fireEfficiencyChanged(index);
		return status;
	}
	
	public synchronized int setEfficiency(int index, String value)
	{
		// The comparison uses the value's string form and ignores case, so "10" and an existing
		// "10" fire no event.
		if (efficiencies[index].toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int status = efficiencies[index].parseValue(value);
		fireEfficiencyChanged(index);
		return status;
	}
	
	public synchronized int setEfficiencies(HecDoubleArray data)
	{
		boolean dataSame = true;
		// Only the first min(current length, data length) slots are compared and set. Extra data
		// is ignored, and slots beyond the data keep their values. The returned status is the last
		// nonzero one.
		int batchSize = Math.min(efficiencies.length, data.numberElements());
		for (int i = 0; i < batchSize; i++) {
			if (!(efficiencies[i].getValue().equals(data.element(i)))) {
				dataSame = false;
				break;
			}
		}
		if (dataSame) return 0;
		int status = 0;
		int thisStatus = status;
		for (int i = 0; i < batchSize; i++) {
			thisStatus = efficiencies[i].setHecValue(data.element(i));
			if (thisStatus != 0) {
				status = thisStatus;
			}
		}
		fireEfficienciesChanged();
		return status;
	}
	
	private void fireEfficiencyChanged(int index)
	{
		// Listeners are copied under the lock, so a callback can add or remove listeners without
		// disturbing this loop. Each listener receives its own copy of the changed value.
		notifyListeners();
		List iterationListeners = null;
		synchronized (listeners)
		{
			iterationListeners = new ArrayList(listeners);
		}
		Iterator i = iterationListeners.iterator();
		while (i.hasNext())
		{
			try
			{
				EfficiencyObserver listener = (EfficiencyObserver) i.next();
			listener.onEfficiencyChanged(index, new ParameterValue(efficiencies[index]));
			} catch (ClassCastException e) {}
		}
	}
	
	private void fireEfficienciesChanged()
	{
		notifyListeners();
		List iterationListeners = null;
		synchronized (listeners)
		{
			iterationListeners = new ArrayList(listeners);
		}
		// The array handed to listeners is new, but its elements are the same ParameterValue
		// objects this class holds.
		ParameterValue[] newVector = new ParameterValue[efficiencies.length];
		System.arraycopy(efficiencies, 0, newVector, 0, newVector.length);
		Iterator i = iterationListeners.iterator();
		while (i.hasNext())
		{
			try {
			EfficiencyObserver listener = (EfficiencyObserver) i.next();
			listener.onEfficienciesChanged(newVector);
			} catch (ClassCastException e) {}
		}
	}
	
	private void fireSizeChanged()
	{
		notifyListeners();
		List iterationListeners = null;
		synchronized (listeners)
		{
			iterationListeners = new ArrayList(listeners);
		}
		Iterator i = iterationListeners.iterator();
		while (i.hasNext())
		{
			try {
			EfficiencyObserver listener = (EfficiencyObserver) i.next();
			// Listeners receive the length after the resize.
			listener.onSizeChanged(efficiencies.length);
			} catch (ClassCastException e) {}
		}
	}
	
}
