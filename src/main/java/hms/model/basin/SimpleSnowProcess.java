/*
 * Wraps a list as ComponentResults whose time-series, grid and record writers all have empty
 * bodies, so writing these results produces no output.
 */
package hms.model.basin;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import java.util.List;

public class SimpleSnowProcess extends ComponentResults {
	public SimpleSnowProcess(List list) {
		super(list);
	}

	@Override
	public void writeTimeSeries(HecTime hecTime, HecTime hecTime2, int n) {
	}

	@Override
	public void writeGrid(String string, GridInfo gridInfo) {
	}

	@Override
	public void writeRecord(String string, String string2, String string3) {
	}
}
