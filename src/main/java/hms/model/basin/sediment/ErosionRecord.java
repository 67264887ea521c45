/*
 * Sums up one time-series record: its start and end times, peak, volume and unit system. When a
 * basin element is also given, the volume and maxWindowAverage(60) are scaled by that element's
 * unit factor for the record's unit system.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesRecord;

public class ErosionRecord
{
  public HecTime startTime;
  public HecTime endTime;
  public double initialValue;
  public double scaledValue;
  public double baseValue;
  public double convertedValue;
  public double maxValue;
  public int unitSystem;

  public ErosionRecord(TimeSeriesRecord record)
  {
    startTime = new HecTime(record.getStartTime());
    endTime = new HecTime(record.getEndTime());
    initialValue = record.getPeak();
    baseValue = record.getVolume();
    unitSystem = HecDataConversion.getUnitSystem(record.getUnits());
  }

  public ErosionRecord(TimeSeriesRecord record, BasinElement2 context)
  {
    this(record);
    double adjustment = context.getUnitFactor(this.unitSystem);
    this.scaledValue = record.maxWindowAverage(60) * adjustment;
    // Example: a volume of 10 and a factor of 2 give convertedValue 20. Without a context,
    // scaledValue and convertedValue stay 0.
    this.convertedValue = this.baseValue * adjustment;
  }
}
