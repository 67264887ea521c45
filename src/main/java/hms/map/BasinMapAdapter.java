package hms.map;

import hec.map.MapObject;
import hec.map.WorldRect;

import hms.model.basin.BasinMapData;
import hms.model.basin.BasinMapDataListener;

import java.util.List;

/**
 * Listens to basin map data changes and forwards them to the map frame.
 */
class BasinMapAdapter extends BasinMapDataListener
{
	protected BasinMapFrame _map;

	public BasinMapAdapter( BasinMapFrame mapFrame, BasinMapData data )
	{
		super( data );
		_map = mapFrame;
	}

	public void releaseReferences()
	{
		super.releaseReferences();
		_map = null;
	}

	public void setShown( boolean shown )
	{
		// The adapter stores only the frame and forwards each data change to it. Calls made after
		// releaseReferences fail because _map is then null.
		_map.setShown( shown );
	}

	public void refreshItem( int index )
	{
		// Any item change makes the frame take the whole extent from the map data again, whichever
		// index changed.
		_map.setExtent( mapData.getExtent() );
	}

	public void setExtent( WorldRect extent )
	{
		_map.setExtent( extent );
	}

	public void zoomToExtent( WorldRect extent )
	{
		_map.zoomToExtent( extent );
	}

	public void setLayers( List layers )
	{
		_map.addMaps( layers );
	}

	public void setMapShown( MapObject map, boolean shown )
	{
		_map.setMapShown( map, shown );
	}

	public void insertMap( MapObject map, int index )
	{
		_map.insertMap( map, index );
	}

	public void moveMap( MapObject map, int index )
	{
		_map.moveMap( map, index );
	}
}
