// Stand-in for an outside map display library: the coordinate system of a map.
package hec.map.transform;

public interface CoordinateInfo {
	String getUnits();

	void setUnits(String units);
}
