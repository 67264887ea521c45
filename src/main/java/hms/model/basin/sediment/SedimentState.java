package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.UnitValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holder for values plus the logic to read and write to a
 * DSS file.  The values are held in element units.
 *
 */
public class SedimentState {
	// Data values
	private ElementSet gradeSet;
	/**
	 * Stored count, one more than getValueCount for instantaneous data.
	 */
	private int valueCount;
	private double[] values;
	private double[][] gradeValues;
	/**
	 * False after setValues, so only the total is saved and listed.
	 */
	private boolean hasGrades;

	// Objects which read and write values
	private TimeSeriesData series;
	private int unitSystem;
	/**
	 * Both series are created on first use and dropped when the grade set changes.
	 */
	private TimeSeriesData[] gradeSeries;

	// Information about the data
	private TimeSeriesType timeSeriesType;
	private DssDataType dssDataType;
	private String label = "";

	/**
	 * Constructor
	 *
	 * @param gradeSet Description of grades
	 * @param type Time series parameter description
	 * @param dtype DSS data type of the values
	 */
	public SedimentState(ElementSet gradeSet, TimeSeriesType type, DssDataType dtype) {
		// This also sizes gradeValues and drops any series.
		setGradeSet(gradeSet);
		this.timeSeriesType = type;
		dssDataType = dtype;
		unitSystem = 2;
		hasGrades = this.gradeSet.getGradeCount() > 0;
	}

	/**
	 * Full copy constructor
	 *
	 * @param state Object to copy
	 */
	public SedimentState(SedimentState state) {
		// The grade set is shared, not copied.
		gradeSet = state.gradeSet;

		values = null;
		if (state.values != null) {
			int size = state.values.length;
			values = new double[size];
			System.arraycopy(state.values, 0, values, 0, size);
		}
		label = state.label;
		unitSystem = state.unitSystem;
		timeSeriesType = new TimeSeriesType(state.timeSeriesType);
		dssDataType = state.dssDataType;
		valueCount = state.valueCount;

		int gradeCount = gradeSet.getGradeCount();
		hasGrades = state.hasGrades;
		if (state.gradeValues != null) {
			gradeValues = new double[gradeCount][];
			// Each grade row keeps the length of its source row; null rows stay null.
			for (int i = 0; i < gradeCount; i++) {
				if (state.gradeValues[i] == null) continue;
				int length = state.gradeValues[i].length;
				gradeValues[i] = new double[length];
				System.arraycopy(state.gradeValues[i], 0, gradeValues[i], 0, length);
			}
		}
		// getSeries and getGradeSeries create the source's series if it had none.
		series = new TimeSeriesData(state.getSeries(), false);
		gradeSeries = new TimeSeriesData[gradeCount];
		for (int i = 0; i < gradeCount; i++) {
			gradeSeries[i] = new TimeSeriesData(state.getGradeSeries(i), false);
		}
	}

	// Accessors

	/**
	 * Getter
	 *
	 * @return the element set of this data
	 */
	public ElementSet getGradeSet() {
		return gradeSet;
	}

	/**
	 * Setter
	 *
	 * @param gradeSet Element set to apply
	 */
	protected void setGradeSet(ElementSet gradeSet) {
		// null clears only the grade set; arrays and series stay.
		if (gradeSet == null) {
			this.gradeSet = null;
			return;
		}
		if (this.gradeSet != null) {
			// A set of the same scale type is ignored, keeping the old set and its data.
			if (this.gradeSet.getScaleType().equals(gradeSet.getScaleType())) return;
		}
		this.gradeSet = gradeSet;
		// Rows stay null until allocate, setGradeValues or loadValues fills them.
		gradeValues = new double[this.gradeSet.getGradeCount()][];
		clearSeries();
	}

	/**
	 * Clears the time series objects
	 */
	private void clearSeries() {
		series = null;
		gradeSeries = null;
	}

	/**
	 * Release the time series from memory
	 */
	public void release() {
		// Empties the series but keeps the objects.
		if (series != null) {
			series.clear();
		}
		if (gradeSeries != null) {
			int count = gradeSet.getGradeCount();
			for (int i = 0; i < count; i++) {
				if (gradeSeries[i] != null) {
					gradeSeries[i].clear();
				}
			}
		}
	}

	/**
	 * Discard the double arrays of values
	 */
	public void discardValues() {
		this.values = null;
		this.gradeValues = null;
	}

	/**
	 * Getter
	 *
	 * @return The time series object
	 */
	public TimeSeriesData getSeries() {
		// Created on first use with the stored data type.
		if (series == null) {
			double factor = UnitValue.conversionFactor(171, 271);
			series = new TimeSeriesData(getDssDataType(), 2, new UnitValue("TONNE", "TON", factor));
		}
		return series;
	}

	/**
	 * Getter
	 *
	 * @return The time series object array
	 */
	private TimeSeriesData[] getGradeSeriesArray() {
		// Sized by the grade count at the time of the first call.
		if (gradeSeries == null) {
			double factor = UnitValue.conversionFactor(171, 271);
			int count = getGradeCount();
			gradeSeries = new TimeSeriesData[count];
			for (int i = 0; i < count; i++) {
				gradeSeries[i] = new TimeSeriesData(getDssDataType(), 2, new UnitValue("TONNE", "TON", factor));
			}
		}
		return gradeSeries;
	}

	/**
	 * Getter
	 *
	 * @return The time series object of the specified grade
	 */
	private TimeSeriesData getGradeSeries(int grade) {
		return getGradeSeriesArray()[grade];
	}

	/**
	 * Tells where this represents an instantaneous data type
	 *
	 * @return True if it does
	 */
	private boolean isInstantaneous() {
   		String type = getTypeString();
   		if (type.equals("INST-VAL") || type.equals("INST-CUM")) {
   			return true;
   		}
   		return false;
   	}

	/**
	 * Setter
	 *
	 * @param count Value count to set
	 */
	public void setValueCount(int count) {
		// Instantaneous data stores one extra value, so 24 intervals store 25.
		int count2 = count;
		if (isInstantaneous()) {
			count2++;
		}
		allocate(count2);
	}

	/**
	 * Value allocation
	 *
	 * @param count Count to allocate
	 */
	public void allocate(int count) {
		// Arrays of the right size are kept with their contents; zeroValues resets them.
		if (values == null || values.length != count) {
			values = new double[count];
		}
		int gradeCount = getGradeCount();
		if (gradeValues == null || gradeValues.length != gradeCount) {
			gradeValues = new double[gradeCount][];
		}
		for (int i = 0; i < gradeCount; i++) {
			if (gradeValues[i] == null || gradeValues[i].length != count) {
				gradeValues[i] = new double[count];
			}
		}
		valueCount = count;
	}

	/**
	 * Getter
	 *
	 * @return Count of values in this object
	 */
	public int getValueCount() {
		int count = valueCount;
		if (isInstantaneous()) {
			count--;
		}
		return count;
	}

	/**
	 * Getter
	 *
	 * @return Count of values in this object
	 */
	public int getStoredCount() {
		return valueCount;
	}

	/**
	 * Getter
	 *
	 * @return Count of grades
	 */
	public int getGradeCount() {
		return gradeSet.getGradeCount();
	}

	/**
	 * Times of the stored values in seconds from the start time, one interval apart. Period data
	 * get one more time, the start of the first period.
	 *
	 * @return the times
	 */
	public double[] getTimes() {
		int count = isInstantaneous() ? valueCount : valueCount + 1;
		double[] times = new double[count];
		for (int i = 0; i < count; i++) {
			times[i] = i * getInterval() * 60.0;
		}
		return times;
	}

	/**
	 * Getter
	 *
	 * @return interval of this time series
	 */
	public int getInterval() {
		return getSeries().getInterval();
	}

	/**
	 * Getter
	 *
	 * @return the starting time of this time series
	 */
	public HecTime getStartTime() {
		return getSeries().getStartTime();
	}

	/**
	 * Getter
	 *
	 * @return the ending time of this time series
	 */
	public HecTime getEndTime() {
		return getSeries().getEndTime();
	}

	/**
	 * Reset all the values to zero
	 */
	public void zeroValues() {
		// Needs allocate first, since a null row throws.
		Arrays.fill(values, 0.);
		int count = getGradeCount();
		for (int i = 0; i < count; i++) {
			Arrays.fill(gradeValues[i], 0.);
		}
	}

	/**
	 * Add values from the specified state into this one
	 *
	 * @param state State to add from
	 */
	public void addValues(SedimentState state) {
		// Only steps held by both states are added. Each step's total is rebuilt from the grade
		// values. The sentinel -3.4028234663852886E38 in either input sets that grade and the
		// running sum to the sentinel.
		int count = Math.min(values.length, state.values.length);
		int gradeCount = getGradeCount();
		for (int i = 0; i < count; i++) {
			double sum = 0;
			for (int j = 0; j < gradeCount; j++) {
				if (gradeValues[j][i] != -3.4028234663852886E38 && state.gradeValues[j][i] != -3.4028234663852886E38) {
					gradeValues[j][i] += state.gradeValues[j][i];
					sum += gradeValues[j][i];
				} else {
					gradeValues[j][i] = -3.4028234663852886E38;
					sum = -3.4028234663852886E38;
				}
			}
			values[i] = sum;
		}
	}

	/**
	 * Getter
	 *
	 * @return Label of the DSS file i belong to
	 */
	public String getUnitsLabel() {
		return getSeries().getDssFileName();
	}

	/**
	 * Getter
	 *
	 * @return The units used by the time series object
	 */
	public String getSeriesUnits() {
		// Reads the field directly, so the series must already exist.
		return series.getBPart();
	}

	/**
	 * Getter
	 *
	 * @return The label used by the time series object
	 */
	public String getSeriesLabel() {
		return series.getFPart();
	}

	/**
	 * Convert the unit system and return the converted result
	 * as a new object.
	 *
	 * @param system System to convert to
	 * @return New object (which is converted)
	 */
	public ElementTimeSeries convertUnitSystem(int system) {
		// Reloads from the series first, replacing the in-memory arrays.
		ElementTimeSeries converted = new ElementTimeSeries(gradeSet);
		loadValues();
		int gradeCount = getGradeCount();
		int i;


		// Use the values unchanged for the same system
		if (system == unitSystem) {
			for (i = 0; i < gradeCount; i++) {
				converted.setValues(i,  getGradeValues(i));
			}

		} else {
			// Applying a factor
			double factor = 1.0;
			// The two factors are reciprocals, so a round trip restores
			// the values. Any other pair uses 1.
			if (unitSystem == 2 && system == 1) {
				factor = 1.102311;
			} else if (unitSystem == 1 && system == 2) {
				factor = 1.0 / 1.102311;
			}

			for (i = 0; i < gradeCount; i++) {
				double[] vals = getGradeValues(i);
				double[] valcopy = new double[vals.length];
				System.arraycopy(vals, 0, valcopy, 0, vals.length);
				for (int j = 0; j < valcopy.length; j++) {
					valcopy[j] = valcopy[j] * factor;
				}
				converted.setValues(i, valcopy);
			}
		}
   		converted.setDataType(this.getTypeString());
 		converted.setInterval(this.getInterval() * 60);
 		return converted;
	}

	/**
	 * Apply values from a different series type into my data
	 *
	 * @param newSeries Series to take the values from
	 */
	public void setFrom(ElementTimeSeries newSeries) {
		// Each step's total becomes the sum of its grade values.
		allocate(newSeries.getValueCount());
		Arrays.fill(values, 0.);
		int gradeCount = getGradeCount();
		for (int i = 0; i < gradeCount; i++) {
			setGradeValues(i, newSeries.getValues(i));
			for (int j = 0; j < values.length; j++) {
				values[j] += gradeValues[i][j];
			}
		}
	}

	/**
	 * Set the precision to be used when writing to DSS
	 */
	public void setPrecision(int precision) {
		// Touches only the grade series, and only once they exist.
		if (gradeSeries == null || gradeSeries.length <= 0) return;
		int count = gradeSeries.length;
		for (int j = 0; j < count; j++) {
			gradeSeries[j].setOutputUnits(precision);
		}
	}

	// Value storage

	/**
	 * Setter
	 *
	 * @param newVals Value array to apply
	 */
	public void setValues(double[] newVals) {
		// Replaces the total only. Grade arrays are untouched and no longer saved.
		valueCount = newVals.length;
		values = new double[valueCount];
		System.arraycopy(newVals, 0, values, 0, valueCount);
		hasGrades = false;
	}

	/**
	 * Assign values to a distribution
	 *
	 * @param index Value number to set
	 * @param ev ElementVector to set from
	 */
	public void setDistribution(int index, ElementVector ev) {
		// index must be below the allocated count. The total comes from ev, not from summing.
		values[index] = ev.getTotal();
		double[] gvv = ev.getValues();
		int gradeCount = getGradeCount();
		for (int i = 0; i < gradeCount; i++) {
			gradeValues[i][index] = gvv[i];
		}
	}

	/**
	 * Get a distribution object of this set of values
	 *
	 * @param index Value number to obtain
	 * @return ElementVector from the specified index
	 */
	public ElementVector getDistribution(int index) {
		ElementVector vector = new ElementVector(gradeSet);
		int gradeCount = getGradeCount();
		double[] gvalues = new double[gradeCount];
		for (int i = 0; i < gradeCount; i++) {
			gvalues[i] = gradeValues[i][index];
		}
		vector.setAll(values[index], gvalues);
		return vector;
	}

	/**
	 * Getter
	 *
	 * @param grade Grade number to get
	 * @return the double array of this grade
	 */
	public double[] getGradeValues(int grade) {
		// This is the live array.
		return gradeValues[grade];
	}

	/**
	 * Setter
	 *
	 * @param grade Grade to set
	 * @param gvals Values to apply
	 */
	public void setGradeValues(int grade, double[] gvals) {
		int length = gvals.length;
		gradeValues[grade] = new double[length];
		System.arraycopy(gvals, 0, gradeValues[grade], 0, length);
	}

	/**
	 * Set the path parts of both the total and by-grade time series
	 *
	 * @param b B Part to apply
	 * @param d (interval) D Part to apply
	 * @param e (epp) E part to apply
	 * @param f (epp) F Part to apply
	 */
	public void setPathParts(String b, String d, String e, String f) {
		getSeries().setPathnameParts(b, d, e, f);

		int gradeCount = gradeSet.getGradeCount();
		for (int i = 0; i < gradeCount; i++) {
			// An e of "SED" and grade label "G1" give "SED-G1".
			String eName = e + "-" + gradeSet.getGrade(i).getLabel();
			getGradeSeries(i).setPathnameParts(b, d, eName, f);
		}
	}

	/**
	 * Set the start and end times
	 *
	 * @param startTime Start time of the data
	 * @param endTime End time of the data
	 * @param interval interval to compute counts by
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
		getSeries().setTimeWindow(startTime, endTime, interval);
		int gradeCount = getGradeCount();
		for (int i = 0; i < gradeCount; i++) {
			getGradeSeries(i).setTimeWindow(startTime, endTime, interval);
		}
	}

	/**
	 * Load grade values, units, data type, etc. from the
	 * internal time series objects
	 */
	public void loadValues() {
		// valueCount follows the length of the total series.
		values = getSeries().getValues();
		int gradeCount = gradeSet.getGradeCount();
		if (gradeValues == null || gradeValues.length != gradeCount) {
			gradeValues = new double[gradeCount][];
		}
		for (int i = 0; i < gradeCount; i++) {
			gradeValues[i] = getGradeSeries(i).getValues();
		}
		valueCount = values.length;
	}

	/**
	 * Getter
	 */
	public String getTypeString() {
		return getDssDataType().toString();
	}
	/**
	 * Sets the unit system that finish writes the values in.
	 */
	public void setUnitSystem(int system) {
		unitSystem = system;
	}

	/**
	 * Writes the values in the unit system set by setUnitSystem.
	 */
	public void finish() {
		saveSeries(unitSystem);
	}

	/**
	 * Lower level save to DSS
	 *
	 * @param units units to set
	 */
	public void saveSeries(int units) {
		int gradeCount = getGradeCount();

		// Save the main time series
		TimeSeriesData series = getSeries();
		series.setOutputUnits(units);
		series.setValues(values);
		series.writeBuffer();

		// Save each of the grades
		if (hasGrades) {
			for (int i = 0; i < gradeCount; i++) {
				TimeSeriesData gseries = getGradeSeries(i);
				gseries.setOutputUnits(units);
				gseries.setValues(gradeValues[i]);
				gseries.writeBuffer();
			}
		}
	}

	/**
	 * Getter
	 */
	private TimeSeriesType getTimeSeriesType() {
		return timeSeriesType;
	}

	/**
	 * Getter
	 */
	private DssDataType getDssDataType() {
		return dssDataType;
	}

	/**
	 * Getter
	 *
	 * @return List of HmsTimeSeries objects
	 */
	public List toSeriesList() {
		List results = new ArrayList();
		HmsTimeSeries item = getSeries().getSeries();
		item.setSeriesType(getTimeSeriesType());
		results.add(item);
		if (hasGrades) {
			int gradeCount = getGradeCount();
			for (int i = 0; i < gradeCount; i++) {
				HydraulicState grade = gradeSet.getGrade(i);
				item = getGradeSeries(i).getSeries();
				// Each grade gets its own copy of the type. A display string "X" and grade "G1"
				// give "X - G1".
				TimeSeriesType type = new TimeSeriesType(getTimeSeriesType());
				String name = grade.getDisplayName();
				type.setDisplayString(type.displayString() + " - " + name);
				item.setSeriesType(type);
				results.add(item);
			}
		}
		return results;
	}
}
