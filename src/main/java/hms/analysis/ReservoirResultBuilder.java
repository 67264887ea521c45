/*
 * Builds result records for a reservoir element from its stored time series and keeps the name of
 * its observed pool-elevation gage. createSummary gathers combined inflow, storage and reservoir
 * elevation into a ReservoirResult. disposeLinks fills a ReservoirArrayResult with flows,
 * unit-converted storage and elevation arrays, and observed elevations. The gage name is taken
 * from the basin element on construction and reload, and it is written to and read from the
 * element's XML properties.
 */
package hms.analysis;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinComponent;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesSummary;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;

import org.jdom.Element;

public class ReservoirResultBuilder extends BasinElement
{
  /**
   * Never null: setObservedGage turns null into the empty string, and an empty name means no gage.
   */
  private String observedGage;
  
  ReservoirResultBuilder(ComputeResults builder, BasinComponent basinElement, String scenario)
  {
    super(builder, basinElement, scenario);
    ReservoirElement reservoir = (ReservoirElement)basinElement;
    // The cast requires a ReservoirElement; any other component throws ClassCastException.
    setObservedGage(reservoir.getStageGage());
  }

  ReservoirResultBuilder(ComputeResults builder, String name, String scenario)
  {
    super(builder, name, ComponentType.RESERVOIR, scenario);
    // Built by name alone there is no reservoir to read, so the gage stays empty until it is
    // loaded or read from XML.
    setObservedGage("");
  }

  private String getObservedGage()
  {
    return observedGage;
  }

  private void setObservedGage(String gage)
  {
    // Null becomes empty so that writeBasinProperties can call length without a null test.
    if(gage == null)
      observedGage = "";
    else    
      observedGage = gage;
  }
    
  protected void loadFromBasin(BasinComponent basinElement, HecTime tw)
  {
    super.loadFromBasin(basinElement, tw);
    // After the base class reloads, the gage is read again from the current reservoir, so a
    // changed stage gage is picked up.
    ReservoirElement reservoir = (ReservoirElement)basinElement;
    setObservedGage(reservoir.getStageGage());
  }

  protected void writeBasinProperties(Element elem)
  {
    String gage = getObservedGage();
    
    // An empty name writes no ObservedPoolElevationGage child; reading such XML back leaves the
    // gage as it was.
    if(gage.length() > 0)
    {
      Element child = new Element("ObservedPoolElevationGage");
      child.setAttribute("name", gage);
    
      elem.addContent(child);
    }
    
    super.writeBasinProperties(elem);
  }
  
  protected void readBasinProperties(Element elem)
  {
    Element child = elem.getChild("ObservedPoolElevationGage");
    
    // A missing child leaves the current gage unchanged; a child without a name attribute gives
    // null, which the setter turns into empty.
    if(child != null)
    {
      String gage = child.getAttributeValue("name");
      setObservedGage(gage);
    }
    super.readBasinProperties(elem);
  }
  
  public BaseRecord createSummary()
  {
    ReservoirResult result = new ReservoirResult();
    SummaryRecord rec = new SummaryRecord();
    String fPart = getCode();
    // Combined inflow is used without a null check, unlike storage and reservoir elevation below.
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
    series.setFPart(fPart);

    fillValues(series, rec);
    // The same mapping as the reach summary: minimum to inflow, minimum time to inflowTime, maximum to
    // outflow, sum to elevation.
    result.inflow.set(rec.minValue);
    result.inflowTime.set(rec.minTime);
    result.outflow.set(rec.maxValue);
    result.elevation.set(rec.sumValue);

    fillSummary(result);
    series.clear();

    // Set undefined first, so the field stays undefined when no storage series exists.
    result.storage.setUndefined();
    series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE));
    if(series != null)
    {
      series.setFPart(fPart);
      // Storage takes the single value that SeriesSummary gives for the whole series, with the
      // model's volume precision, rather than a value from rec.
      SeriesSummary ss = new SeriesSummary(series);
      result.storage.set(ss.getValue());
      result.storage.setPrecision(DataManager.getModel().getVolumeDigits());
      series.clear();
    }

    // Same pattern as storage, using the model's elevation precision.
    result.reservoirElevation.setUndefined();
    series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
    if(series != null)
    {
      series.setFPart(fPart);
      SeriesSummary ss = new SeriesSummary(series);
      result.reservoirElevation.set(ss.getValue());
      result.reservoirElevation.setPrecision(DataManager.getModel().getElevationDigits());
      series.clear();
    }
    return result;
  }

  public SeriesRecord disposeLinks()
  {
    ReservoirArrayResult result = new ReservoirArrayResult();

    fillBasinData(result);

    // values2 is filled by fillBasinData; flows copies it with the model's flow precision.
    result.flows.set(result.values2);
    result.flows.setPrecision(DataManager.getModel().getFlowDigits());

    fillFlowSummary(result);

    String fPart = getCode();
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE));
    if(series != null)
    {
      series.setFPart(fPart);

      // Storage is read into a container and converted to getUnitSystem() before its values are
      // copied, so the array is in this result's units.
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      series.read(tsc, false);
      HecDataConversion.convertUnits(tsc, getUnitSystem());
      result.storageValues.set(tsc.values);
      result.storageValues.setPrecision(DataManager.getModel().getVolumeDigits());
    }

    series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
    if(series != null)
    {
      series.setFPart(fPart);

      // The elevation array is read and converted the same way as storage.
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      series.read(tsc, false);
      HecDataConversion.convertUnits(tsc, getUnitSystem());
      result.elevationValues.set(tsc.values);
      result.elevationValues.setPrecision(DataManager.getModel().getElevationDigits());
    }

   // A missing observed-elevation series gives hasObserved false and an empty array.
   loadObservedElevation(result);

    return result;
  }
  
  /**
   * Looks the observed series up only to decide whether it exists; readObservedElevations then
   * looks it up again to read it.
   */
  public void loadObservedElevation(ReservoirArrayResult result)
  {
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION));    
    
     if(series == null)
      {
        result.hasObserved = false;
        result.observedElevations.setSize(0);  
      }
      else
      {
        // The values come from readObservedElevations, which reads them with no unit-conversion
        // step, unlike the storage and elevation arrays above.
        result.observedElevations.set(readObservedElevations());
        result.observedElevations.setPrecision(DataManager.getModel().getElevationDigits());
        result.hasObserved= true;
        series.clear();
      }      
  }
  
  /**
   * Reads the observed-elevation series into a new array and clears the series; it relies on the
   * series existing, which loadObservedElevation checks first.
   */
  public HecDoubleArray readObservedElevations()
  {
    HecDoubleArray values = new HecDoubleArray();
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION));      
    series.read(values);
    series.clear();
    
    return values;
  }
}
