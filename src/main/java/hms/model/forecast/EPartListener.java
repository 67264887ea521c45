/*
 * Keeps a reservoir release series' DSS pathname in step with the forecast's time interval by
 * rewriting its E part. When the E part already names a different interval and the forecast window
 * is known, the existing values are carried over to the new pathname.
 */
package hms.model.forecast;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.data.TimeSeriesGage;

class EPartListener extends ForecastEventAdapter {
	private ReservoirReleaseAdjustment forecast;
	
	EPartListener(ReservoirReleaseAdjustment forecast, Forecast original) {
		super(original);
		this.forecast = forecast;
	}
	
	@Override
	public void detach() {
		this.forecast = null;
		super.detach();
	}
	
	@Override
	public void timeIntervalChanged(int value) {
		// The interval is turned into its DSS E-part name, which is compared with the current E
		// part case-insensitively.
		String intervalName = HecTimeSeriesBase.getEPartFromInterval(value);
		
		TimeSeriesGage gage = this.forecast.getReleaseSeries();
		DSSPathname pathname = new DSSPathname(gage.getPathname());
		String epart = pathname.ePart();
		
		// An empty E part is filled in without reading or writing any values.
		if (epart.length() == 0) {
			pathname.setEPart(intervalName);
			gage.setPathname(pathname.pathname(), false);
		} else if (!intervalName.equalsIgnoreCase(epart)) {
			HecTime startTime = ((Forecast) this.snapshot).getStartTime();
			HecTime endTime = ((Forecast) this.snapshot).getEndTime();
			
			// Without a defined start and end time there is no window to read, so only the
			// pathname is changed.
			if (!startTime.isDefined() || !endTime.isDefined()) {
				pathname.setEPart(intervalName);
				gage.setPathname(pathname.pathname(), false);
				return;
			}
			
			// Read the existing values, then store them again under the pathname for the new interval.
			int unitSystem = gage.getUnitSystem();
			doubleArrayContainer values = new doubleArrayContainer();
			gage.readSeries(startTime, endTime, value, unitSystem, 0, values);
			
			pathname.setEPart(intervalName);
			gage.setPathname(pathname.pathname(), false);
			gage.writeValues(startTime, endTime, value, new HecDoubleArray(values.array));
		}
	}
}
