// Stand-in for an outside map display library: what a map layer offers to the map display.
package hec.map;

import java.io.IOException;

public interface MapObjectInterface {
	String getName();

	MapIdentifier getMapIdentifier();

	WorldRect getExtent();

	void setExtent(WorldRect extent);

	void load() throws IOException;

	void unload();
}
