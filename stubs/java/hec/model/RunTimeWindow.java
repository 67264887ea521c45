// Stand-in for the host application framework: the time window of a compute.
package hec.model;

import hec.heclib.util.HecTime;

public class RunTimeWindow {
	private HecTime startTime;
	private HecTime endTime;

	public RunTimeWindow(HecTime startTime, HecTime endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public HecTime getStartTime() {
		return startTime;
	}

	public HecTime getEndTime() {
		return endTime;
	}
}
