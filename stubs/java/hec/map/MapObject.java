// Stand-in for an outside map display library: a map layer read from a file.
package hec.map;

import hec.appInterface.FileOpener;

import java.awt.Graphics;
import java.io.IOException;

public class MapObject implements MapObjectInterface {
	protected MapIdentifier _mapId;
	protected FileOpener _fileOpener;
	private WorldRect extent;

	public MapObject() {
	}

	public MapObject(String path) {
		this(new MapIdentifier(path));
	}

	public MapObject(MapIdentifier mapId) {
		_mapId = mapId;
	}

	public MapIdentifier getMapIdentifier() {
		return _mapId;
	}

	public void setMapIdentifier(MapIdentifier mapId) {
		_mapId = mapId;
	}

	public void setFileOpener(FileOpener fileOpener) {
		_fileOpener = fileOpener;
	}

	/** The file name of the map, without its folder. */
	public String getName() {
		if (_mapId == null || _mapId.getPath() == null)
			return "";
		String path = _mapId.getPath();
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	public WorldRect getExtent() {
		if (extent == null)
			extent = new WorldRect();
		return extent;
	}

	public void setExtent(WorldRect extent) {
		this.extent = extent;
	}

	public void load() throws IOException {
	}

	public void unload() {
	}

	/** Draws the layer; a layer that has nothing of its own to show draws nothing. */
	public void draw(Graphics g, MapScale scale) {
	}
}
