// Stand-in for an outside map display library: a workspace that keeps the maps, their order and the map extents.
package hec.map.appInterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

import java.util.List;

public interface MapWorkspace {
	boolean addMap(MapIdentifier id);

	boolean removeMap(MapIdentifier id);

	boolean setMapOrder(List maps);

	boolean setManagerOrder(List managers);

	boolean getGrowToExtents();

	boolean setGrowToExtents(boolean grow);

	boolean setExtents(WorldRect rect);

	WorldRect getExtents();

	CoordinateInfo getCoordSys();

	boolean setCoordSys(CoordinateInfo info);
}
