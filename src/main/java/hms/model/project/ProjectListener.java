/*
 * Attaches to a ControlSpec through ModelObserver and gives empty handlers for the start, end,
 * interval, time zone and grid write changes that ControlSpec's notify methods deliver.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.ModelObserver;

import java.util.TimeZone;

public class ProjectListener extends ModelObserver {

	public ProjectListener(ControlSpec cs) {
		super(cs);
	}

	@Override
	public void detach() {
		super.detach();
	}

	public void onStartTimeChanged(HecTime st) {}
	public void onEndTimeChanged(HecTime et) {}
	public void onTimeIntervalChanged(int i) {}
	public void onTimeZoneChanged(TimeZone newTimeZone) {}
	
	public void onGridWriteIntervalChanged(int seconds) {}
	public void onGridWriteTimeShiftChanged(int seconds) {}
}
