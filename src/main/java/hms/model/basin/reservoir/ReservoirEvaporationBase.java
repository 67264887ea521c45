/*
 * Holds a reservoir evaporation time series and a current evaporation time for loss methods. The
 * series is created on first use by getEvaporationSeries, so every method that touches it works
 * without prior setup. setTimeWindow, setTimeSeriesIdentifier and setEvaporation fill the series,
 * finish completes it, and getTimeSeries exposes it as a one-element list of HmsTimeSeries.
 */
package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.basin.ReservoirElement;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class of ReservoirLossModels that have evaporation parameters.
 */
public abstract class ReservoirEvaporationBase extends ReservoirBase {

  /**
   * setTime copies into this instance and getTime returns the same instance, so callers share it.
   */
  private HecTime evaporationTime = new HecTime();

  private TimeSeriesData evaporationSeries;

  public ReservoirEvaporationBase(ReservoirElement basin) {
    super(basin);

  }

  public ReservoirEvaporationBase(ReservoirEvaporationBase source, ReservoirElement basin) {
    super(source, basin);

  }

  /**
   * Applies the owning element's unit system; getBasin returns null after dispose, so this belongs
   * before dispose.
   */
  public void updateSeries() {
    getEvaporationSeries().setUnitSystem(getBasin().getUnitSystem());
  }

  public ReservoirLossMethod getLossMethod() {
    return ReservoirLossMethod.UNSPECIFIED_EVAPORATION;
  }

  public void setEvaporation(int i, double value) {
    getEvaporationSeries().setValue(i, value);
  }

  /**
   * Lazily builds the series in 1000 M3 with an AC-FT display unit, using the conversion factor
   * between them from UnitValue.
   */
  private TimeSeriesData getEvaporationSeries() {
    if (this.evaporationSeries == null) {
      final double factor = UnitValue.getConversionFactor(122, 222);
      this.evaporationSeries = new TimeSeriesData(DssDataType.PER_CUM,
                                                  2, new UnitValue("1000 M3", "AC-FT", factor));
      this.evaporationSeries.setType(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION);
    }

    return this.evaporationSeries;
  }

  /** Count of invalid settings; a method with parameters checks them. */
  public int validate() {
    return 0;
  }

  public void finish() {
    getEvaporationSeries().complete();
  }

  public void writeEvaporation(PrintWriter stream) {
    stream.println();
    stream.println("     Evaporation Method: " + getLossMethod());
  }

  public void setTimeSeriesIdentifier(String name, String id, String fileName) {
    this.getEvaporationSeries().setNames(name, id, DataUtil.getDefaultDataType(), fileName);
  }

  public void setTimeWindow(HecTime start, HecTime end, int intervalMin) {
    getEvaporationSeries().setTimeWindow(start, end, intervalMin);
  }

  public List getTimeSeries() {
    final List<HmsTimeSeries> list = new ArrayList<HmsTimeSeries>(1);
    final HmsTimeSeries hmsTimeSeries = getEvaporationSeries().toHmsTimeSeries();
    hmsTimeSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_EVAPORATION));
    list.add(hmsTimeSeries);

    return list;
  }

  public void setTime(HecTime time) {
    this.evaporationTime.set(time);
  }

  protected HecTime getTime() {
    return this.evaporationTime;
  }
}
