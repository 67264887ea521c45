/*
 * Holds a sub-basin's results beyond the base element: its area and observed SWE gage name, taken
 * from the basin component on each loadFromBasin and written to and read from XML ahead of the
 * base properties. createSummary turns the stored time series into depth and volume totals in the
 * element's unit system. disposeLinks copies the same series into arrays after unit conversion.
 * Both look up each series by type and stamp it with the element's code as F part before reading
 * it, while precipConversion and depthConversion reconcile the series' unit system with the
 * element's.
 */
package hms.analysis;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TotalSummary;
import hms.model.data.VolumeSummary;
import hms.model.project.ComponentType;

import org.jdom.Element;

/**
 * Contains analysis results for a sub-basin component.
 */
public class ResultHolder
	extends BasinElement {
	/**
	 * Set to null by both constructors; disposeLinks builds and returns a new ArrayResults instead
	 * of using this field.
	 */
	ArrayResults arrays;
	private ParameterValue area;

	/**
	 * Empty means no gage; writeBasinProperties emits the ObservedSweGage element only for a
	 * non-empty name.
	 */
	private String observedSweGage;

/**
 * Creates the results holder for the given basin component.
 */
ResultHolder(ComputeResults results, BasinComponent comp, String fPart) {
	// The component must be a BasinElement2, since its area is read through that cast; otherwise a
	// ClassCastException is thrown.
	super(results, comp, fPart);
	arrays = null;
	// Built with the same arguments used wherever an area is created in this class; the next line
	// replaces it with the component's area.
	area = new ParameterValue(0.10E-6, 100000000.0, 2, DimensionType.AREA_LARGE, "KM2", "MI2");
	this.setArea(((BasinElement2)comp).getArea());
}
/**
 * This constructor is used to read the saved results.
 */
ResultHolder(ComputeResults results, String name, String fPart) {
	// Saved results are always sub-basins here; the area stays at this default until
	// readBasinProperties finds a SubbasinArea element.
	super(results, name, ComponentType.SUB_BASIN, fPart);
	arrays = null;
	area = new ParameterValue(0.10E-6, 100000000.0, 2, DimensionType.AREA_LARGE, "KM2", "MI2");
	observedSweGage = "";
}
/**
 * Returns the area value for the sub-basin component.
 */
private ParameterValue getArea() {
	return this.area;
}
/*
 * Stores a copy of the given area.
 */
private void setArea(ParameterValue value) {
	this.area = new ParameterValue(value);
}
/**
 * Returns the name of the observed SWE gage.
 */
private String getObservedSweGage() {
	return this.observedSweGage;
}
/**
 * Sets the name of the observed SWE gage; null is stored as an empty name.
 */
private void setObservedSweGage(String name) {
	// Mapping null to empty keeps the length check in writeBasinProperties working for a component
	// without a gage.
	if (name == null)
		this.observedSweGage = "";
	else
		this.observedSweGage = name;
}
/**
 * Takes the observed SWE gage and the area from the basin component.
 */
@Override
protected void loadFromBasin(BasinComponent comp, HecTime time) {
	// The base data are loaded first, then the gage and area are refreshed, so each update
	// replaces values read from an earlier results file.
	super.loadFromBasin(comp, time);
	this.setObservedSweGage(((BasinElement2)comp).getSweGageName());
	this.setArea(((BasinElement2)comp).getArea());
}
/**
 * Writes the sub-basin properties to the element.
 */
@Override
protected void writeBasinProperties(Element element) {
	// Add the area for computing volumes/flows.
	Element areaChild = new Element("SubbasinArea");
	// Both the number and its unit label are written so readBasinProperties can pick the unit
	// system back from the label's prefix.
	areaChild.setAttribute("area", this.getArea().toString());
	areaChild.setAttribute("units", this.getArea().getUnits());
	element.addContent(areaChild);

	String name = this.getObservedSweGage();
	if (name.length() > 0) {
		areaChild = new Element("ObservedSweGage");
		areaChild.setAttribute("name", name);
		element.addContent(areaChild);
	}
	// Sub-basin children are placed before the base properties in the element.
	super.writeBasinProperties(element);
}
/**
 * Reads the sub-basin properties from the element.
 */
@Override
protected void readBasinProperties(Element element) {
	Element childElement = element.getChild("SubbasinArea");
	if (childElement != null) {
		ParameterValue area = new ParameterValue(0.10E-6, 100000000.0, 2, DimensionType.AREA_LARGE, "KM2", "MI2");
		// Units are upper-cased before the prefix test, so "km2" and "KM2" both select system 2
		// and "mi2" selects system 1; any other label leaves the system as constructed.
		String temp = childElement.getAttributeValue("units").toUpperCase();
		if (temp.startsWith("KM"))
			area.setSystem(2);
		else if (temp.startsWith("MI"))
			area.setSystem(1);
		// The number is parsed only after the system is chosen, and the stored area is replaced
		// only when SubbasinArea exists.
		area.parseValue(childElement.getAttributeValue("area"));
		this.setArea(area);
	}
	// A missing gage element keeps the current name, which is empty for holders built from saved
	// results.
	childElement = element.getChild("ObservedSweGage");
	if (childElement != null) {
		this.setObservedSweGage(childElement.getAttributeValue("name"));
	}
	super.readBasinProperties(element);
}
/**
 * Creates a record containing summary data.
 */
@Override
public BaseRecord createSummary() {
	SubBasinResult record = new SubBasinResult();

	HmsTimeSeries tsc;
	double conversion;
	double volume;
	TotalSummary tsc_sum;
	VolumeSummary vol_sum;

	// Each series found below is stamped with this code as its F part before it is summed, then
	// cleared once its values are taken.
	String fPart = this.getCode();
	this.fillSummary(record);
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
	// Depth is total times precipConversion; volume is total times the area's second value times
	// depthConversion. Example: series and element both in system 1 give 1.0 and 640/12 ≈ 53.33,
	// so a total of 2.0 over an area value of 10 yields depth 2.0 and volume 2.0 × 10 × 53.33 ≈
	// 1066.7. A missing series makes both values undefined.
	if (tsc != null) {
		tsc.setFPart(fPart);
		tsc_sum = new TotalSummary(tsc);
		conversion = this.precipConversion(tsc_sum);
		record.precipDepth.set(tsc_sum.getTotal() * conversion);
		record.precipDepth.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.depthConversion(tsc_sum);
		record.precipVolume.set(tsc_sum.getTotal() * this.getArea().getValue2() * conversion);
		record.precipVolume.setPrecision(DataManager.getModel().getDepthDigits());
		tsc.clear();
	}
	else {
		record.precipDepth.setUndefined();
		record.precipVolume.setUndefined();
	}
	// LWASS, excess and loss follow the same depth and volume steps as precipitation.
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tsc_sum = new TotalSummary(tsc);
		conversion = this.precipConversion(tsc_sum);
		record.lwassDepth.set(tsc_sum.getTotal() * conversion);
		record.lwassDepth.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.depthConversion(tsc_sum);
		record.lwassVolume.set(tsc_sum.getTotal() * this.getArea().getValue2() * conversion);
		record.lwassVolume.setPrecision(DataManager.getModel().getDepthDigits());
		tsc.clear();
	}
	else {
		record.lwassDepth.setUndefined();
		record.lwassVolume.setUndefined();
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_EXCESS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tsc_sum = new TotalSummary(tsc);
		conversion = this.precipConversion(tsc_sum);
		record.excessDepth.set(tsc_sum.getTotal() * conversion);
		record.excessDepth.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.depthConversion(tsc_sum);
		record.excessVolume.set(tsc_sum.getTotal() * this.getArea().getValue2() * conversion);
		record.excessVolume.setPrecision(DataManager.getModel().getDepthDigits());
		tsc.clear();
	}
	else {
		record.excessDepth.setUndefined();
		record.excessVolume.setUndefined();
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_LOSS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tsc_sum = new TotalSummary(tsc);
		conversion = this.precipConversion(tsc_sum);
		record.lossDepth.set(tsc_sum.getTotal() * conversion);
		record.lossDepth.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.depthConversion(tsc_sum);
		record.lossVolume.set(tsc_sum.getTotal() * this.getArea().getValue2() * conversion);
		record.lossVolume.setPrecision(DataManager.getModel().getDepthDigits());
		tsc.clear();
	}
	else {
		record.lossDepth.setUndefined();
		record.lossVolume.setUndefined();
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
	if (tsc != null) {
		tsc.setFPart(fPart);
		// Runoff series are summed as volumes instead: volume is scaled by getVolumeScale, and
		// depth is set only when getFlowScale is positive, so a zero or negative scale leaves
		// depth undefined rather than zero.
		vol_sum = new VolumeSummary(tsc);
		volume = vol_sum.getVolume();
		record.directRunoffVolume.set(volume * this.getVolumeScale());
		record.directRunoffVolume.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.getFlowScale();
		if (conversion > 0.0) {
			record.directRunoffDepth.set(volume * conversion);
			record.directRunoffDepth.setPrecision(DataManager.getModel().getDepthDigits());
		}
		else
			record.directRunoffDepth.setUndefined();
		tsc.clear();
	}
	else {
		record.directRunoffVolume.setUndefined();
		record.directRunoffDepth.setUndefined();
	}
	// Baseflow uses the same volume-based steps as direct runoff.
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW));
	if (tsc != null) {
		tsc.setFPart(fPart);
		vol_sum = new VolumeSummary(tsc);
		volume = vol_sum.getVolume();
		record.baseflowVolume.set(volume * this.getVolumeScale());
		record.baseflowVolume.setPrecision(DataManager.getModel().getDepthDigits());
		conversion = this.getFlowScale();
		if (conversion > 0.0) {
			record.baseflowDepth.set(volume * conversion);
			record.baseflowDepth.setPrecision(DataManager.getModel().getDepthDigits());
		}
		else
			record.baseflowDepth.setUndefined();
		tsc.clear();
	}
	else {
		record.baseflowVolume.setUndefined();
		record.baseflowDepth.setUndefined();
	}
	// Inflow figures are filled only when the element has flow links and a combined inflow series
	// exists; otherwise they are left as created, not marked undefined.
	if (this.getFlowLinks().size() > 0) {
		SummaryRecord s = new SummaryRecord();
		tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		if (tsc != null) {
			tsc.setFPart(fPart);
			this.fillValues(tsc, s);
			record.inflowFlow.set(s.minValue);
			record.inflowTime.set(s.minTime);
			record.inflowPeak.set(s.maxValue);
			record.inflowVolume.set(s.sumValue);
			tsc.clear();
		}
	}
	return record;
}
/**
 * Returns an object containing the arrays contained within the analysis results.
 */
public SeriesRecord disposeLinks() {
	// Each series found is read into a container, converted to the element's unit system and
	// copied into its array; a missing series leaves that array empty.
	ArrayResults record = new ArrayResults();
	this.fillFlowSummary(record);

	HmsTimeSeries tsc;
	TimeSeriesContainer tss;

	String fPart = this.getCode();
	int unit = this.getUnitSystem();
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		// Unlike in createSummary, the series are not cleared after reading.
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.precip.set(tss.values);
		record.precip.setPrecision(DataManager.getModel().getDepthDigits());
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.LWASS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.lwass.set(tss.values);
		record.lwass.setPrecision(DataManager.getModel().getDepthDigits());
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_LOSS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.precipLoss.set(tss.values);
		record.precipLoss.setPrecision(DataManager.getModel().getDepthDigits());
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.PRECIP_EXCESS));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.precipExcess.set(tss.values);
		record.precipExcess.setPrecision(DataManager.getModel().getDepthDigits());
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.directRunoff.set(tss.values);
		// Runoff arrays take the flow precision, while the precipitation-type arrays take the
		// depth precision.
		record.directRunoff.setPrecision(DataManager.getModel().getFlowDigits());
	}
	tsc = this.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW));
	if (tsc != null) {
		tsc.setFPart(fPart);
		tss = new TimeSeriesContainer();
		tsc.read(tss, false);
		HecDataConversion.convertUnits(tss, unit);
		record.baseflow.set(tss.values);
		record.baseflow.setPrecision(DataManager.getModel().getFlowDigits());
	}
	this.fillFlowSummary(record);
	// Basin data are added only for elements with flow links, matching the inflow rule in
	// createSummary.
	if (this.getFlowLinks().size() > 0)
		this.fillBasinData(record);
	return record;
}
/**
 * Converts from the units used in the data summary to the units used in the application in
 * order to get the correct depth.
 */
private double precipConversion(TotalSummary summary) {
	// Returns 1.0 when the series and element use the same system or either is anything other than
	// 1 or 2; only the two cross cases take a library conversion factor.
	double factor = 1.0;
	int unit = summary.getSeries().getUnitSystem();
	if (unit == 1 && this.getUnitSystem() == 2)
		factor = HecDataConversion.conversionFactor(201, 101);
	else if (unit == 2 && this.getUnitSystem() == 1)
		factor = HecDataConversion.conversionFactor(101, 201);
	return factor;
}
/**
 * Converts from the units used in the data summary to the units used in the application in
 * order to get the correct volume.
 */
private double depthConversion(TotalSummary summary) {
	double factor = 1.0;
	int unit = summary.getSeries().getUnitSystem();
	double temp = 1.0;
	if (unit == 1 && this.getUnitSystem() == 2)
		temp = HecDataConversion.conversionFactor(201, 101);
	else if (unit == 2 && this.getUnitSystem() == 1)
		temp = HecDataConversion.conversionFactor(101, 201);
	// On top of the depth factor, an element in system 1 multiplies by 640/12 ≈ 53.33; any other
	// system uses the depth factor alone.
	if (this.getUnitSystem() == 1)
		factor = temp * (640.0 / 12.0);
	else
		factor = temp;
	return factor;
}

}
