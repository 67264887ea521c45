/*
 * One stage (x) and discharge (y) pair of a StageDischargeTable, holding a reference to its table.
 */
package hms.model.basin.hydraulics;

class TablePoint2 {

	final StageDischargeTable owner;
	double xValue;
	double yValue;

	TablePoint2(StageDischargeTable owner, final double xValue, final double yValue) {
		this.owner = owner;
		this.xValue = xValue;
		this.yValue = yValue;
	}

}
