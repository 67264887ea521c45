// Stand-in for an outside map display library: a plain x-y coordinate system.
package hec.map.transform;

public class XYCoordinateInfo implements CoordinateInfo {
	private String units;

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
