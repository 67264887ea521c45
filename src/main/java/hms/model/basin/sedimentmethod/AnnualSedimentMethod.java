/*
 * Turns an annual sediment load into per-interval sediment loads and concentrations for a source
 * component by weighting its outflow series with a power-law exponent. computeSedimentSeries
 * prorates the annual load to the simulation window and hands it to computeLoads. computeLoads
 * reads the outflow series, distributes the resulting loads across sediment sizes and writes a
 * lazily created concentration series. The load and exponent change only through synchronized
 * setters, which recalculate the basin and notify AnnualSedimentListener instances using a
 * snapshot of the listener list. countErrors, readProperties and writeSummary handle both
 * parameters and then pass the rest to the sediment calculator.
 */
package hms.model.basin.sedimentmethod;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentDistributor;
import hms.model.basin.sediment.SedimentState;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sediment method that distributes an annual load over the flow series.
 */
public class AnnualSedimentMethod extends SedimentMethodBase
													implements Parameterized {
	private ParameterValue annualLoad;
	private ParameterValue exponent;
	/**
	 * Created on first use by getConcentrationSeries; reach it only through that getter.
	 */
	private TimeSeriesData concentrationSeries;

	public AnnualSedimentMethod(SourceComponent component) {
		super(component);
		int interval = component.getIndex();
		annualLoad = new ParameterValue(Constants.ANNUAL_SEDIMENT_LOAD, interval);
		// Registering this object as converter routes the load's value conversion through
		// readValue and readAlternateValue; the exponent gets no converter.
		annualLoad.setConverter(this);
		exponent = new ParameterValue(Constants.SEDIMENT_CONCENTRATION_EXPONENT, interval);
	}
	public AnnualSedimentMethod(AnnualSedimentMethod method,
											SourceComponent component) {
		super(method, component);
		// Copies only the two parameters; concentrationSeries stays null and is rebuilt on demand.
		annualLoad = new ParameterValue(method.annualLoad);
		annualLoad.setConverter(this);
		exponent = new ParameterValue(method.exponent);
	}

	@Override
	public SourceSedimentMethod getMethodType() { return SourceSedimentMethod.ANNUAL_LOAD; }

	@Override
	public void setPosition(int unitSystem) {
		annualLoad.setSystem(unitSystem);
		exponent.setSystem(unitSystem);
	}
	@Override
	public HecDouble readValue(ParameterValue value) {
		// Always returns a copy. The number is rescaled by the library conversion factor, keeping
		// its precision, only when the system is 2 and the parameter is the annual load; the
		// exponent passes through unchanged.
		HecDouble d = new HecDouble(value.getValue());
		if (value.getSystem() == 2) {
			double number = value.getValue().value();
			int precision = value.getValue().precision();
			if (value.getParamType() == Constants.ANNUAL_SEDIMENT_LOAD)
				number *= HecDataConversion.conversionFactor(171, 271);
			d.set(number, precision);
		}
		return d;
	}
	@Override
	public HecDouble readAlternateValue(ParameterValue value) {
		// Mirror of readValue: it applies the reversed factor pair to the annual load only when
		// the system is 1, and otherwise returns an unchanged copy.
		HecDouble d = new HecDouble(value.getValue());
		if (value.getSystem() == 1) {
			double number = value.getValue().value();
			int precision = value.getValue().precision();
			if (value.getParamType() == Constants.ANNUAL_SEDIMENT_LOAD)
				number *= HecDataConversion.conversionFactor(271, 171);
			d.set(number, precision);
		}
		return d;
	}

	//================================================================
	//==== Implementation of Component methods =======================
	//================================================================

	@Override
	public int countErrors() {
		// Each parameter adds at most one error, either for being undefined or for a failed status
		// check. The sediment calculator's full error count is added after a single message, so
		// zero means the method can run.
		int invalidCount = 0;
		Object args[] = { getBasin().getName() };
		if (!annualLoad.isDefined()) {
			ErrorProcessor.notifyError(43860,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			invalidCount++;
		}
		else if (annualLoad.checkStatus() != 0) {
			ErrorProcessor.notifyError(43861,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			invalidCount++;
		}
		if (!exponent.isDefined()) {
			ErrorProcessor.notifyError(43862,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			invalidCount++;
		}
		else if (exponent.checkStatus() != 0) {
			ErrorProcessor.notifyError(43863,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			invalidCount++;
		}
		int sizeErrors = getSedimentCalc().validate();
		if (sizeErrors > 0) {
			ErrorProcessor.notifyError(43864,
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			invalidCount += sizeErrors;
		}
		return invalidCount;
	}
	
	@Override
	public int computeSedimentSeries() {
		final double DAYS_PER_YEAR = 365.0;

		/** Compute annual loads for set period*/
		SedimentState state = getSedimentSettings();
		HecTime startTime = new HecTime(state.getStartTime());
		// The window is moved back one time step so that the prorated span also covers the first
		// interval.
		startTime.subtractMinutes(getBasin().getProjectSettings().getTimeStep());
		HecTime endTime = new HecTime(state.getEndTime());
		double days = 0;
		
		// Fractional days between the two times. With a 60-minute step, a 10:00 start becomes
		// 09:00 (540 minutes), and an end at 15:00 the same day gives (900 - 540) / 1440 = 0.25. A
		// 22:00 start (1320) with a 02:00 end the next day gives (1440 - 1320 + 120) / 1440 = 1/6.
		if ((endTime.julian() - startTime.julian()) == 0){
			days = ((double)endTime.minutesSinceMidnight() - startTime.minutesSinceMidnight())/1440;
		}
		else if ((endTime.julian() - startTime.julian()) == 1){
			days = (double)(1440-startTime.minutesSinceMidnight() + endTime.minutesSinceMidnight())/1440;
		}
		else {
			// For two or more days apart, this counts the whole days in between plus the partial
			// first and last days. A julian difference of 3, starting at 12:00 and ending at
			// 06:00, gives 2 + 0.5 + 0.25 = 2.75.
			days = (double)(endTime.julian() - startTime.julian() - 1) +
				(double)(1440-startTime.minutesSinceMidnight())/1440 + (double)endTime.minutesSinceMidnight()/1440; 
		}
		// Prorates on a 365-day year: an SI annual load of 730 over 0.25 days gives 0.5.
		double load = getAnnualLoad().getSiValue().value() * days / DAYS_PER_YEAR;				

		int returnCode = computeLoads(load);
		return returnCode;
	}
	/**
	 * Spreads totalLoad over the outflow series in proportion to flow raised to p + 1, using
	 * trapezoidal weights. It returns -1 without writing anything when no flow is positive,
	 * otherwise 0.
	 */
	private int computeLoads(double totalLoad) {
		final double M3TON = 1000.0;
		final double M3TOKG = 1.0e9;
		// The exponent is read through getValue2 on a copy of the parameter.
		double p = getExponent().getValue2();

		TimeSeriesData series = getBasin().getOutflowSeries();
		double[] flows = series.getValues();
		
		int length = flows.length;
		double total = 0.0;
		double maxflow = 0.0;
		
		for (int i = 0; i < length; i++) {
			if (flows[i] > maxflow)
				maxflow = flows[i];
		}
		
		if (maxflow <= 0.0) {
			Object args[] = { getBasin().getName() };
			ErrorProcessor.notifyError(43865, args, 
										ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		// The loop below reads flows[i + 1] for i up to number - 1, so the outflow series must
		// hold at least number + 1 values, one per time-step boundary.
		int number = getBasin().getProjectSettings().getTimeSteps();
		double[] newLoads = new double[number];
		double[] newConcs = new double[number];
		int i;
		
        // Trapezoidal sum of (flow * M3TON)^(p + 1), with half weight on the first and last
        // values. For flows 1, 2, 3 with p = 0 and the scaling ignored, total = 0.5 * (1 + 3) + 2
        // = 4.
        total = 0.5 * (Math.pow(flows[0] * M3TON, p + 1) + Math.pow(flows[length - 1] * M3TON, p + 1));
        for (i = 1; i < (length - 1); i++)
            total += Math.pow(flows[i] * M3TON, p + 1);

        int h = series.getInterval();						//length of time step
        // Dividing by that same trapezoid sum makes the interval loads below add back up to
        // totalLoad when the series has exactly number + 1 values, because each interval load is
        // the average of its two end terms.
        double cn = totalLoad * M3TOKG / (total * (h * 60));	//cn = total load per second
        for(i = 0; i < number; i++) {		
	        double q1 = flows[i] * M3TON;				//inflows to this interval
	        double q2 = flows[i + 1] * M3TON;			//outflows from this interval
	        // Concentration is the average of cn * q^p at the interval's two ends, so with p = 0
	        // every interval gets cn.
	        newConcs[i] = cn * 0.5 * (Math.pow(q1, p) + Math.pow(q2, p));
	        newLoads[i] = 0.5 * ((cn * Math.pow(q1, p+1)) + (cn * Math.pow(q2, p+1))) * h * 60. / M3TOKG;
        }
						
		//Distribute loads to sediment sizes
		SedimentDistributor.distribute(newLoads, getSedimentCalc(), getSedimentParams(),
								getSedimentSettings());
		updateSediment();

		//Store concentrations in concentration time-series data
		int interval = getBasin().getIndex();
		TimeSeriesData cSeries = getConcentrationSeries();
		// Output units are set from the basin index before the values are stored, and writeBuffer
		// follows setValues so that the new concentrations are written out.
		cSeries.setOutputUnits(interval);
		cSeries.setValues(newConcs);
		cSeries.writeBuffer();
		
		//Notify any listeners for concentration changes
		refreshBasin();

		return 0;
	}

	/** Returns all time-series used by the component.*/
	@Override
	public List getDependencies() {
		// Adds the concentration series to the parent's list only when it has an underlying
		// series, tagging it as sediment concentration first.
		List list = super.getDependencies();
		HmsTimeSeries hTimeSeries = getConcentrationSeries().getSeries();
		if(hTimeSeries != null) {
			hTimeSeries.setType(TimeSeriesType.getTimeSeriesType(
				TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION));
			list.add(hTimeSeries);
		}
		return list;
	}
	
	private TimeSeriesData getConcentrationSeries() {
		if(concentrationSeries == null) {
			// Period-average series built with MG/L given twice and a factor of 1.0.
			concentrationSeries = new TimeSeriesData(DssDataType.PER_AVER,
									2,
									new UnitValue("MG/L", "MG/L", 1.0));
			concentrationSeries.setType(TimeSeriesTypeEnum.SEDIMENT_CONCENTRATION);
		}
		return concentrationSeries;
	}
	
	@Override
	public void onRename(String a, String b, String f) {
		super.onRename(a, b, f);
		// Keeps the concentration series path in step with the component name, using the default
		// source part.
		getConcentrationSeries().setPathnameParts(a, b, DataUtil.getDefaultSource(), f);
	}

	@Override
	public void onTimeWindowChanged(HecTime startTime, HecTime endTime,
															int numTimesteps) {
		super.onTimeWindowChanged(startTime, endTime, numTimesteps);
		// Keeps the concentration series window matched to the simulation window.
		getConcentrationSeries().setWindow(startTime, endTime, numTimesteps);
	}
	
	@Override
	public void copyFrom(SedimentMethodBase method) {
		// Copies only from a method of the same kind, which the cast relies on; a null or
		// different method leaves this one unchanged. Going through the setters recalculates and
		// notifies only when a value differs.
		if (method != null) {
			if (method.getMethod().equals(getMethod())) {
				AnnualSedimentMethod asmethod = (AnnualSedimentMethod)method;
				setAnnualLoad(asmethod.getAnnualLoad().getValue());
				setExponent(asmethod.getExponent().getValue());
			}
		}
	}
	
	//================================================================
	//==== Implementation of annual sediment specific methods ========
	//================================================================
	public synchronized ParameterValue getAnnualLoad() {
		// Returns a copy, so callers change the stored parameter only through the setters.
		return new ParameterValue(annualLoad);
	}
	public synchronized int setAnnualLoad(String value) {
		// Text equal to the current value, ignoring case, returns 0 without recalculating or
		// notifying. Otherwise listeners are notified even when parsing returns a nonzero status.
		if (annualLoad.toString().compareToIgnoreCase(value) == 0)
			return 0;
		int status = 0;
		status = annualLoad.parseValue(value);
		notifyLoadChanged();
		return status;
	}
	/** Sets the parameter value using the valued and precision provided.*/
	public synchronized int setAnnualLoad(HecDouble value) {
		// An equal value returns 0 without recalculation or notification.
		if (annualLoad.getValue().equals(value))
			return 0;
		int status = 0;
		status = annualLoad.setHecValue(value);
		notifyLoadChanged();
		return status;
	}
	public synchronized ParameterValue getExponent() {
		return new ParameterValue(exponent);
	}
	public synchronized int setExponent(String value) {
		// Follows the same unchanged-value shortcut and notification rule as setAnnualLoad.
		if (exponent.toString().compareToIgnoreCase(value) == 0)
			return 0;
		int status = 0;
		status = exponent.parseValue(value);
		notifyExponentChanged();
		return status;
	}
	/** Sets the parameter value using the valued and precision provided.*/
	public synchronized int setExponent(HecDouble value) {
		if (exponent.getValue().equals(value))
			return 0;
		int status = 0;
		status = exponent.setHecValue(value);
		notifyExponentChanged();
		return status;
	}
	private void notifyLoadChanged() {
		// The basin is recalculated first. Listeners are then called on a copy of the list taken
		// under its lock, so a callback can add or remove listeners without disturbing the loop.
		// Entries that are not AnnualSedimentListener are skipped through the caught
		// ClassCastException.
		recalculateBasin();
		List list;
		synchronized(listeners) {
			list = new ArrayList(listeners);
		}
		ParameterValue value = new ParameterValue(annualLoad);
		for(Iterator it = list.iterator(); it.hasNext();) {
			try {
				((AnnualSedimentListener)it.next()).onLoadChanged(value);
			}
			catch(ClassCastException c) {
			}
		}
	}
	private void notifyExponentChanged() {
		recalculateBasin();
		List list;
		synchronized(listeners) {
			list = new ArrayList(listeners);
		}
		// Same copy-and-skip pattern as notifyLoadChanged, passing a copy of the exponent.
		ParameterValue value = new ParameterValue(exponent);
		for(Iterator it = list.iterator(); it.hasNext();) {
			try {
				((AnnualSedimentListener)it.next()).onExponentChanged(value);
			}
			catch(ClassCastException c) {
			}
		}
	}
	//================================================================
	//==== Implementation of property methods ========================
	//================================================================
	@Override
	public void readProperties(List records) {
		// One parser set to precision 2 is reused for each value, and records already marked used
		// are skipped. The scan stops after marking EndSedimentMethod used, and the whole list,
		// with these flags set, then goes to the sediment calculator.
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);
		int size = records.size();
		PropertyRecord rec;
		for (int i = 0; i < size; i++) {
			rec = (PropertyRecord)records.get(i);
			if (rec.used)
				continue;
			if (rec.key.equalsIgnoreCase("AnnualSedimentLoad")) {
				rec.used = true;
				value.parseValue(rec.value);
				setAnnualLoad(value.getValue());
			}
			else if (rec.key.equalsIgnoreCase("SedimentConcentrationExponent")) {
				rec.used = true;
				value.parseValue(rec.value);
				setExponent(value.getValue());
			}
			else if (rec.key.equalsIgnoreCase("EndSedimentMethod")) {
				rec.used = true;
				break;
			}
		}
		getSedimentCalc().readParameters(records);
	}
	@Override
	public synchronized void writeSummary(PrintWriter writer) {
		// Writes both parameters to two decimals between the base summary and the calculator's
		// lines, then closes with the end-method line.
		super.writeSummary(writer);
		writer.println("     Annual Sediment Load: " + annualLoad.format(2));
		writer.println("     Sediment Concentration Exponent: " + exponent.format(2));
		getSedimentCalc().writeSummary(writer);		
		writer.println("     End Sediment Method:");
	}

}
