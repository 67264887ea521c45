package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.HmsTimeSeries;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** A TransformComponent 
 * that applies no transform.
 * 
 */
public class NoTransform extends TransformComponent {

public NoTransform(BasinElement2 basin) {
	super(basin);
}

public NoTransform(NoTransform source, BasinElement2 basin) {
	super(basin);
}

@Override
public synchronized void setRunIndex(int index) {
	super.setRunIndex(index);
}

@Override
public TransformMethod getTransformMethod() {
	return TransformMethod.TRANSFORM_NONE;
}

@Override
public int getOrdinateFlag() {
	return 0;
}

@Override
public void refreshUnits() {	
	super.refreshUnits();
}

@Override
public void computeOrdinates(boolean fromReset) {}

@Override
public double getPeakFlow() {
	return 0.0;
}

@Override
public int routeFlow(int elementID, HecTime time, int runoffAmount) {
	if (elementID == 0) {
		// the run's start, before any excess: the excess is a period series whose index 1 is
		// its first interval, and a read at 0 would set its buffer one interval early
		return super.routeFlow(elementID, time, runoffAmount);
	}
	BasinElement2 bi = getBasin();
	// The excess depth of the interval, carried through unchanged: without a transform the flow is
	// the interval's excess volume over the interval.
	double ti = bi.getExcessData().getValue(elementID);
	// Example: area 10, excess 1 and runoffAmount 15 give 10*1000/900 ≈ 11.11. The division is in
	// double, so a runoffAmount of 0 gives an infinite multiplier.
	double multiplier = bi.getSubbasin().getArea().getSiValue().value() * ti * 1000.0 / (runoffAmount * 60);
	getDataSet().setValue(elementID, multiplier);
	return 0;
}

@Override
public int getTransformType() {
	doubleArrayContainer routingPattern = new doubleArrayContainer();
	BasinElement2 bi = getBasin();
	int stat;

	HmsTimeSeries pattern = bi.getExcessData().getTimeSeries();
	pattern.reset();
	this.getDataSet().setUnitSystem(2);
	this.getDataSet().setTimeWindow(this.getBasin().getTimeWindow().getStartTime(), this.getBasin().getTimeWindow().getEndTime(), this.getBasin().getTimeWindow().getInterval());

	stat = pattern.read(routingPattern);
	// stat is the number of values read. When it is 0, the data set is left unset and 0 is
	// returned; a negative stat is reported and returned.
	if (stat != 0) {
		if (stat < 0) {
			ErrorProcessor.notifyError(42440, 
					new Object[]{getElementName(),
						pattern.DSSFileName(),
						pattern.pathname()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return stat;
		}
		double[] patternValues = null;
		
		// Values not in unit system 2 are converted on a copy, leaving routingPattern unchanged.
		if (pattern.getUnitSystem() != 2) {
			double[] temp = new double[stat];
			for (int i = 0; i < stat; i++) {
				temp[i] = routingPattern.array[i];
			}
			HecDataConversion.
				convertDoubleUnits(temp, stat, 
						201, 
						101);
			patternValues = temp;
		} else {
			patternValues = new double[stat];
			for (int i = 0; i < stat; i++) {
				patternValues[i] = routingPattern.array[i];
			} 
			routingPattern = null;
		}
	
        
		// The array is one longer than the pattern and starts with 0, so each value lands one
		// interval later.
		double[] ordinates = new double[stat + 1];
		double ti = getSubbasin().getArea().getSiValue().value();
		ordinates[0] = 0.0;
		int DT = 60 * getRunSettings().getTimeStep();
		for (int i = 1; i < stat + 1; i++) {
			// Converts the pattern to flow with DT in seconds. Example: area 2, value 0.5 and a
			// 15-minute run give 2*0.5*1000/900 ≈ 1.11.
			ordinates[i] = ti * patternValues[i - 1] * 1000.0 / DT;
		}
		
		pattern = null;
		patternValues = null;
		getDataSet().setValues(ordinates);
		getDataSet().setTimeWindow(bi.getTimeWindow().getStartTime(), bi.getTimeWindow().getEndTime(), bi.getTimeWindow().getInterval());
	} 
	return 0;	
}

@Override
public synchronized void writeSummary(PrintWriter out) {
	super.writeSummary(out);
}

@Override
public synchronized void copyFrom(TransformComponent other) {
}

/**
 * Writes the transform parameters of the current transform method to the 
 * specified output stream in HEC-HMS basin file format.
 * 
 * @param out - output stream
 * @return result code, 0 if successful.
 */
@Override
public int writeTransform(PrintWriter out) {
	super.writeTransform(out);
	out.println("  End Transform:");
	return 0;
}

@Override
public void storeParameters(List out) {
}

/**
 * Consumes only the EndTransform record; all other records stay unused.
 */
@Override
public int loadParameters(List in) {
	int i, max;
	PropertyRecord pr;
	max = in.size();
	for (i = 0; i < max; i++) {
		pr = (PropertyRecord)in.get(i);
		if (!pr.used && pr.key.compareToIgnoreCase("EndTransform") == 0) {
			pr.used = true;
			break;
		}
	}
	return 0;
}

@Override
protected void applyModelParam(ModelParameter param) {
	super.applyAndNotify(param);
}

@Override
public int setParamValue(ModelParameter param, HecDouble value) {
	return 0;
}

@Override
public ParameterValue getResultFor(ModelParameter param) {
	return new ParameterValue();
}

@Override
public ParameterOwner visit(ModelParameter param) {
	return null;
}

@Override
public List getDataSets() {
	return new ArrayList();
}

@Override
public List getPairedTables() {
	return new ArrayList();
}

@Override
public List getGrids() {
	return new ArrayList();
}

@Override
public List getGages() {
	return new ArrayList();
}

}
