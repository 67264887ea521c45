package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;

import java.util.Arrays;

/**
 * Describes a series by species.
 */
public class SpeciesValueSeries {
  private AquaticSpeciesType species;   // the species of this series
  private TimeSeriesData dataSet;   // the data set that identifies the values for this series
  private double[] values;   // the values
  private double[] weights;
  private String label = "";
  private int count;

  /**
   * Creating the data set here means it always exists. values stays null until setValues,
   * loadValues or reset runs.
   */
  public SpeciesValueSeries(AquaticSpeciesType species, TimeSeriesTypeEnum seriesTypeEnum) {
    this.species = species;
    // create the data set with the series type
    getDataSet().setSeriesType(seriesTypeEnum);
    this.count = 0;
  }

  /**
   * Default data set: INST_VAL, interval 2, MG/L with factor 1.0. The series type is set right
   * after creation.
   */
  private TimeSeriesData getDataSet() {
    if (this.dataSet == null) {
      // lazily created with default data type, interval and units
      dataSet = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MG/L", "MG/L", 1.0));
    }
    return dataSet;
  }

  /**
   * Return the internal enumerated identifier for the interval type.
   */
  public int getIntervalType() {
    return getDataSet().getInterval();
  }

  /**
   * Return the internal enumerated identifier for the data type.
   */
  public DssDataType getDataType() {
    return getDataSet().getDataType();
  }

  /**
   * Returns the label parameter for this object.
   */
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setInterval(int interval) {
    getDataSet().setOutputUnits(interval);
  }

  /**
   * Sets the values and the count.
   * @param newValues - the desired values.
   */
  public void setValues(double[] newValues) {
    // Keeps the caller's array without copying it, and count follows its length. A null array
    // throws here.
    values = newValues;
    setCount(values.length);
  }

  /**
   * Returns the values.
   */
  public double[] getValues() {
    return values;
  }

  // returns the stored series
  public HmsTimeSeries getTimeSeries() {
    return getDataSet().getSeries();
  }

  private int getCount() {
    return this.count;
  }

  protected void setCount(int count) {
    this.count = count;
  }

  /**
   * Size comes from count, not from the old array, so count 10 yields ten zeros whatever values
   * held before.
   */
  protected void reset() {
    values = new double[getCount()];
    Arrays.fill(values, 0.);
  }

  public void setWeights(double[] weights) {
    this.weights = weights;
  }

  public void loadValues() {
    // load the values from the data set
    setValues(getDataSet().getValues());
  }

  /**
   * Writes whatever values holds. Call reset, setValues or loadValues first, or null values are
   * passed to the data set.
   */
  public void writeToDss(int volumeFlag) {
    TimeSeriesData data = getDataSet();
    data.setOutputUnits(volumeFlag);
    // set the values to the data set
    data.setValues(getValues());
    // store in DSS
    data.writeBuffer();
    data.flush();
  }

  public void setTypeEnum(TimeSeriesTypeEnum typeEnum) {
    getDataSet().setSeriesType(typeEnum);
  }

  /**
   * Merges the source series values into the current values as weighted values.  The
   * current weights are used and not updated.  Where either value is missing the result is missing.
   * @param source - the source series from which the values are merged.
   */
  public void mergeFrom(SpeciesValueSeries source) {
    // Both weight arrays must have at least as many entries as the shorter value array. Entries
    // past the shorter length stay as they were.
    double sourceVal;
    double targetVal;
    double residualFlowVol;
    double mergedVolume;
    double mergedValue;
    double sourceVolume;

    int maxSize = Math.min(this.values.length, source.values.length);
    for (int i = 0; i < maxSize; ++i) {
      // mixed volume = (target flow X target quality) + (source flow X source quality).
      sourceVal = source.values[i];
      targetVal = this.values[i];
      // -3.4028234663852886E38 marks a missing value. If either side is missing, the result is
      // missing.
      if ((sourceVal != -3.4028234663852886E38) && (targetVal != -3.4028234663852886E38)) {
        // both values have data
        if (this.weights[i] > 0.)  // only merge where the target weight is positive
        {
          // keep the volumetric values
          sourceVolume = sourceVal * source.weights[i];
          residualFlowVol = targetVal * this.weights[i];
          mergedVolume = sourceVolume + residualFlowVol;
          // Example: target 2.0 at weight 10 and source 4.0 at weight 5 give (4.0*5 + 2.0*10) / 10
          // = 4.0. Only the target weight is divided out.
          mergedValue = mergedVolume / this.weights[i]; // divide by the unadjusted flow weight
          this.values[i] = mergedValue;
        }
      }
      else   // at least one of the values is missing
      {
        this.values[i] = -3.4028234663852886E38;
      }
    }
  }

  /**
   * Replaces values with a new array of the reloaded source's length and copies the label. count
   * is not updated, so a later reset uses the old count.
   */
  public void copyFrom(SpeciesValueSeries source) {
    // make a copy of the values
    source.loadValues();
    int maxSize = source.values.length;
    values = new double[maxSize];
    System.arraycopy(source.values, 0, this.values, 0, maxSize);
    this.setLabel(source.getLabel());
  }

  /**
   * Argument order is A, B, D, F. Callers pass the species identifier as the third argument.
   */
  public void setNames(String partA, String partB, String partD, String partF) {
    // push these to the data set
    getDataSet().setPathnameParts(partA, partB, partD, partF);
  }

  /**
   * This method passes the time window to the dataset.
   */
  public void setTimeWindow(HecTime startTime, HecTime endTime, int timeWindowInterval) {
    getDataSet().setTimeWindow(startTime, endTime, timeWindowInterval);
  }
}
