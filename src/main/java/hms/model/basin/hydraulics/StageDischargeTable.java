/*
 * Holds one fixed stage–discharge table in a single static instance and answers lookups by linear
 * interpolation between neighbouring points.
 */
package hms.model.basin.hydraulics;

public class StageDischargeTable {

	/**
	 * Stages (x) rise strictly from first to last, which the interpolation relies on; discharges
	 * (y) do not always rise.
	 */
	private final TablePoint2[] points;
	private static StageDischargeTable instance;

	static {
		instance = new StageDischargeTable();
	}

	private StageDischargeTable() {
		points = new TablePoint2[] { 
			new TablePoint2(this, 0.0, 0.0),
			new TablePoint2(this, 19.4166, 6.7500), 
			new TablePoint2(this, 20.0833, 7.5000),
			new TablePoint2(this, 21.5, 7.7500), 
			new TablePoint2(this, 22.25, 7.9166),
			new TablePoint2(this, 23.0, 8.0), 
			new TablePoint2(this, 23.75, 8.1666),
			new TablePoint2(this, 24.5, 8.2500), 
			new TablePoint2(this, 25.1666, 8.4166),
			new TablePoint2(this, 25.9166, 8.5833),
			
			new TablePoint2(this, 27.25, 10.0000), 
			new TablePoint2(this, 28.0833, 9.5000),
			new TablePoint2(this, 28.75, 10.25), 
			new TablePoint2(this, 28.8333, 9.6666),
			new TablePoint2(this, 30.25, 9.9166), 
			new TablePoint2(this, 30.9166, 10.6666),
			new TablePoint2(this, 31.0, 10.0833), 
			new TablePoint2(this, 31.5833, 12.0833),
			new TablePoint2(this, 31.75, 10.1666), 
			new TablePoint2(this, 32.3333, 12.2500),
			
			new TablePoint2(this, 33.0833, 12.4166), 
			new TablePoint2(this, 33.1666, 11.0833),
			new TablePoint2(this, 34.4166, 13.25), 
			new TablePoint2(this, 34.5833, 11.3333),
			new TablePoint2(this, 35.3333, 11.4166),
			
			new TablePoint2(this, 37.9166, 15.5833),
			new TablePoint2(this, 38.6666, 15.7500) };
	}

	public static double interpolate(double stage) {
		return interpolateTable(instance.points, stage);
	}

	private static double interpolateTable(TablePoint2[] points, double stage) {
		// An empty table yields -Float.MAX_VALUE.
		double discharge = -Float.MAX_VALUE;
		int listSize = points.length;
		if (points.length == 0) {
			return discharge;
		}
		// Stages outside the table are clamped to the first or last point's discharge.
		if (stage <= points[0].xValue) {
			discharge = points[0].yValue;
		} else if (stage >= points[listSize - 1].xValue) {
			discharge = points[listSize - 1].yValue;
		} else {
			for (int index = 0; index < listSize; index++) {
				if (points[index].xValue == stage) {
					discharge = points[index].yValue;
					for (int jndex = index + 1; jndex < listSize; jndex++) {
						if (points[jndex].yValue <= discharge) {
							break;
						}
						discharge = points[jndex].yValue;
					}
				} else if (points[index].xValue > stage) {
					discharge = (points[index].yValue - points[index - 1].yValue)
							/ (points[index].xValue - points[index - 1].xValue) * (stage - points[index - 1].xValue)
							+ points[index - 1].yValue;
					break;
				}
			}
		}
		return discharge;
	}

}
