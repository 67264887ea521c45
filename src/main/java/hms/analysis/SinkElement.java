/*
 * Result element for a sink, built either from a basin component or, when read from a file, from
 * its name with type SINK. Its summary is filled from the combined inflow series. The series' F
 * part is set to this element's code before its values are gathered.
 */
package hms.analysis;

import hms.model.basin.BasinComponent;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;

public class SinkElement extends BasinElement {

    SinkElement(ComputeResults simResult, BasinComponent component,
            String runDirectory) {
        super(simResult, component, runDirectory);
    }

    SinkElement(ComputeResults simResult, String elementName,
            String runDirectory) {
        super(simResult, elementName, ComponentType.SINK, runDirectory);
    }

    @Override
    public BaseRecord createSummary() {
        SinkResult result = new SinkResult();
        this.fillSummary(result);

        String inflowCode = this.getCode();

        SummaryRecord summary = new SummaryRecord();
        TimeSeriesType seriesType = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW);
        HmsTimeSeries series = this.findSeries(seriesType);
        if (series != null) {
            series.setFPart(inflowCode);

            this.fillValues(series, summary);

            result.peakInflow.set(summary.minValue);
            result.peakInflowTime.set(summary.minTime);
            result.inflowVolume.set(summary.maxValue);
            result.inflowDepth.set(summary.sumValue);

            // The series is cleared once its values are copied into the summary. With no combined
            // inflow series, only the common summary fields are set.
            series.clear();
        }

        return result;
    }

    /**
     * Collects the basin data and the flow summary into a SinkElementResults.
     */
    public SeriesRecord disposeLinks() {
        SinkElementResults result = new SinkElementResults();

        this.fillBasinData(result);
        this.fillFlowSummary(result);

        return result;
    }
}
