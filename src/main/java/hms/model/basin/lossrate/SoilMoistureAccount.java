/*
 * Provides a loss-rate calculator that reports LOSS_RATE_NONE and computes no loss of its own: it
 * exposes no parameters, validates as 0 and throws from compute(). It still keeps step
 * bookkeeping. startRun zeroes cumulativeLoss, computeAtTime sets stepLoss to 0, finishRun adds
 * the pervious share of stepLoss, and setStepIndex records the running total in the loss series.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinElement2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class SoilMoistureAccount extends LossRateBase implements LossRateCalculator {

	public SoilMoistureAccount(BasinElement2 element) {
		super(element);
		// Replaces percentImpervious with a ModelParameter tied to UndefinedParameter.UNDEFINED
		// and a fresh ParameterValue.
		percentImpervious = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
	}
	
	public SoilMoistureAccount(SoilMoistureAccount orig, BasinElement2 owner) {
		super(orig, owner);
	}

	@Override
	public LossRateMethod getMethod() {
		return LossRateMethod.LOSS_RATE_NONE;
	}
	
	@Override
	public void createAccumulator() {
		accumulator = new BasinAccumulator(this); 
	}

	@Override
	public int validate() {
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int writeReport(PrintWriter writer) {
		
		int retval = super.writeReport(writer);
		// A nonzero result from the parent report is passed through, and the End Loss line is not
		// written.
		if (retval != 0) return retval;

		writer.println("  End Loss:");
		
		return 0;
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public int writeTables(List data) {

		int numRecords = data.size();
		// Marks unused Loss records as used, then marks the first unused EndLoss record and stops.
		// Keys are compared ignoring case, already-used records are skipped, records after that
		// EndLoss are left alone, and the result is always 0.
		for (int i = 0; i < numRecords; i++) {
			PropertyRecord r = (PropertyRecord)data.get(i);
			if (!r.used) {
				if (r.key.compareToIgnoreCase("Loss") == 0) {
					r.used = true;
				}
				else if (r.key.compareToIgnoreCase("EndLoss") == 0) {
					r.used = true;
					break;
				}
			}
		}		

		return 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean collectOutput(List groups) {					
	
		return false;
	}
	
	@Override
	public boolean allowsSimultaneousEt() {
		return false;
	}
	
	@Override
	public int compute() {
		// Any call to compute() throws UnsupportedOperationException instead of returning a status
		// code.
		throw new UnsupportedOperationException("LossRateNone.compute()");
	}

	@Override
	protected void onParameterChanged(ModelParameter p) {
		super.applyParameter(p);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List getSimulationParameters() {
		return new ArrayList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getStateParameters() {
		return new ArrayList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getDisplayParameters() {
		return new ArrayList();
	}
	
	@Override
	public ParameterOwner visit(ModelParameter p) {
		return null;
	}
	
	@Override
	public ParameterValue getParameterValue(ModelParameter p) {
		return new ParameterValue();
	}
	
	@Override
	public int setParameterValue(ModelParameter p, HecDouble value) {
		return 0;
	}

	@Override
	public void copyFrom(LossRateBase other) {
	}

	@Override
	public void resetState() {
		super.resetState();
	}

	@Override
	public void setEnabled(boolean useNewElements) {
	}
	
	/**
	 * Override in subclasses as needed.
	 */
	@Override
	public void computeStep() {
		super.computeStep();
	}	
	

	@Override
	public double getTotalLoss() {
		return 0.0;
	}

	@Override
	public double getRunoff() {
		return 0.0;
	}

	@Override
	public double getInitialContent() {
		return 0.0;
	}

	@Override
	public double getResidual() {
		return 0.0;
	}

	/**
	 * Override in subclasses as needed.
	 */
	@Override
	public void startRun() {
		cumulativeLoss = 0.0;
	}

	/**
	 * Override in subclasses as needed.
	 */
	@Override
	public void finishRun() {
		// Only the pervious share is added: with stepLoss 0.4 and imperviousFraction 0.25, the
		// total grows by 0.3.
		cumulativeLoss += stepLoss * (1.0 - imperviousFraction);
	}
	
	@Override
	public void setStepIndex(int index) {
		// Stores the running cumulativeLoss, not the step loss, at index in the loss series.
		getLossSeries().setValue(index, cumulativeLoss);
	}
	

	@Override
	public void clearTotals() {
	}

	/**
	 * Override in subclasses as needed.
	 */
	@Override
	public void advanceStep() {
		
	}

	@Override
	public void rollBack() {
	}

	@Override
	public boolean isComplete() {
		return true;
	}


	@Override
	public int computeDeficit(double previousPrecip, double precip) {
		return 0;
	}
	
	@Override
	public void setRateScale(double scale) {
	}

	@Override
	public int computeAtTime(HecTime time, double storage, double precip) { 
		// Sets stepLoss to 0 on each call, so a finishRun right after it adds nothing to
		// cumulativeLoss.
		stepLoss = 0.0;
		return 0;
	}
	
	@Override
	public int getRatioAt(double percentage) {
		// Clears residual as a side effect and reports 0, consistent with getResidual returning
		// 0.0.
		residual = 0.0;
		return 0;
	}

	/**
	 * Returns an empty List.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getFractionParameters() {
		return new ArrayList();
	}

	/**
	 * Returns an empty List.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getSummaryParameters() {
		return new ArrayList();
	}

}
