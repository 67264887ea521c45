/*
 * Result element for a diversion that builds its records from two time series, combined inflow and
 * diverted flow. Each series is looked up by type and tagged with the element's code as its F
 * part. A missing series is skipped, so the matching record fields keep their constructed values.
 */
package hms.analysis;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;

public class DiversionElement extends BasinElement {

	DiversionElement(ComputeResults owner, BasinComponent component, String forecastName) {
		super(owner, component, forecastName);
		}

	DiversionElement(ComputeResults owner, String name, String forecastName) {
		super(owner, name, ComponentType.DIVERSION, forecastName);
		}

	/**
	 * One SummaryRecord is filled first from the combined inflow and then from the diverted flow.
	 * Each block copies its fields into the FlowRecord before the next fill, and both series are
	 * cleared only after fillSummary has run.
	 */
	@Override
	public BaseRecord createSummary() {
		FlowRecord result = new FlowRecord();
		SummaryRecord summary = new SummaryRecord();
		String basinCode = getCode();

		HmsTimeSeries series1 = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		if (series1 != null) {
			series1.setFPart(basinCode);
			fillValues(series1, summary);
			result.combinedValue.set(summary.minValue);
			result.combinedTime.set(summary.minTime);
			result.combinedMin.set(summary.maxValue);
			result.combinedMax.set(summary.sumValue);
			}

		HmsTimeSeries series2 = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW));
		if (series2 != null) {
			series2.setFPart(basinCode);
			fillValues(series2, summary);
			result.divertedValue.set(summary.minValue);
			result.divertedTime.set(summary.minTime);
			result.divertedMin.set(summary.maxValue);
			result.divertedMax.set(summary.sumValue);
			}

		fillSummary(result);

		if (series1 != null) {
			series1.clear();
			}
		if (series2 != null) {
			series2.clear();
			}

		return result;
		}

	/**
	 * Builds a series record in order: base basin data first, then valuesA copied from the base
	 * values2 array, then valuesB from the diverted flow. Both arrays use the model's flow
	 * precision.
	 */
	public SeriesRecord disposeLinks() {
		ArrayRecord result = new ArrayRecord();

		fillBasinData(result);
		result.valuesA.set(result.values2);
		result.valuesA.setPrecision(DataManager.getModel().getFlowDigits());

		String code = getCode();

		HmsTimeSeries series = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW));

		if (series != null) {
			series.setFPart(code);

			TimeSeriesContainer container = new TimeSeriesContainer();
			// The diverted flow is read into a fresh container and converted to the element's unit
			// system before its values are copied.
			series.read(container, false);
			HecDataConversion.convertUnits(container, getUnitSystem());

			result.valuesB.set(container.values);
			result.valuesB.setPrecision(DataManager.getModel().getFlowDigits());
			}

		// fillFlowSummary runs even when the diverted series is missing, and valuesB then stays as
		// constructed.
		fillFlowSummary(result);

		return result;
		}
	}
