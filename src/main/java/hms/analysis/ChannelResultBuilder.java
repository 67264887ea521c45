/*
 * Builds result records for a reach element from its stored time series. createSummary reads
 * combined inflow and, when it exists, channel loss into a ChannelResult. disposeLinks fills a
 * ChannelLossArrayResult with the basin data, the flow array and, when it exists, the loss array.
 * Each series is pointed at this element's code through its F part before it is read.
 */
package hms.analysis;

import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;

public class ChannelResultBuilder extends BasinElement
{
  ChannelResultBuilder(ComputeResults builder, BasinComponent element, String scenario)
  {
    super(builder, element, scenario);
  }

  ChannelResultBuilder(ComputeResults builder, String name, String scenario)
  {
    super(builder, name, ComponentType.REACH, scenario);
  }

  public BaseRecord createSummary()
  {
    ChannelResult result = new ChannelResult();
    SummaryRecord rec = new SummaryRecord();
    String fPart = getCode();

    // Combined inflow is taken as present here; only the channel-loss series below is checked for
    // null.
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
    series.setFPart(fPart);
    fillValues(series, rec);

    // flow and flowTime take the minimum value and its time, stage takes the maximum, and volume
    // takes the sum, as fillValues left them in rec.
    result.flow.set(rec.minValue);
    result.flowTime.set(rec.minTime);
    result.stage.set(rec.maxValue);
    result.volume.set(rec.sumValue);

    fillSummary(result);
    series.clear();

    series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_LOSS));

    if(series != null)
    {
      series.setFPart(fPart);

      // rec is reused, so the loss values overwrite its minimum, maximum and sum; only the maximum
      // and the sum are kept.
      fillValues(series, rec);
      result.lossFlow.set(rec.maxValue);
      result.lossVolume.set(rec.sumValue);
      series.clear();
    }
    else
    {
      // With no loss series, both loss fields are left undefined rather than zero.
      result.lossFlow.setUndefined();
      result.lossVolume.setUndefined();
    }

    return result;
  }

  public SeriesRecord disposeLinks()
  {

    ChannelLossArrayResult result = new ChannelLossArrayResult();

    fillBasinData(result);

    // fillBasinData fills values2; flows copies it and is given the model's flow precision.
    result.flows.set(result.values2);
    result.flows.setPrecision(DataManager.getModel().getFlowDigits());

    fillFlowSummary(result);

    String fPart = getCode();
    HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.CHANNEL_LOSS));

    // Missing loss data gives hasChannelLoss false and a zero-length array, so a caller can test
    // either one.
    if(series == null)
    {
      result.hasChannelLoss = false;
      result.lossValues.setSize(0);
    }
    else
    {
      result.hasChannelLoss = true;
      series.setFPart(fPart);

      // The loss array is read straight from the series with getData, with no container read and
      // no unit conversion step.
      series.getData(result.lossValues);
      result.lossValues.setPrecision(DataManager.getModel().getFlowDigits());
    }
    return result;
  }

}
