package hms.map;

import hec.map.MapObject;
import hec.map.WorldRect;

import hms.model.basin.BasinMapData;
import hms.model.basin.MapBasinView;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Listens to basin map data changes and forwards them to the map frame.
 */
class BasinMapAdapter extends MapBasinView
{
	protected BasinMapFrame _map;

	public BasinMapAdapter( BasinMapFrame mapFrame, BasinMapData data )
	{
		super( data );
		_map = mapFrame;
	}

	public void detach()
	{
		super.detach();
		_map = null;
	}

	public void setHighlighted( boolean shown )
	{
		// The adapter stores only the frame and forwards each data change to it. Calls made after
		// detach fail because _map is then null.
		_map.setBackgroundShown( shown );
	}

	public void setDraggable( boolean shown )
	{
		// The gridlines flag of the map data.
		SwingUtilities.invokeLater( new DrawGridsTask( _map, shown ) );
	}

	public void refresh()
	{
		// Any item change makes the frame take the whole extent from the map data again, whichever
		// index changed.
		_map.setExtent( m_owner.getMaximumView() );
	}

	public void setExtent( WorldRect extent )
	{
		_map.setExtent( extent );
	}

	public void setViewExtent( WorldRect extent )
	{
		_map.zoomToExtent( extent );
	}

	public void setItems( List layers )
	{
		_map.addMaps( layers );
	}

	public void setMapObjectVisible( MapObject map, boolean shown )
	{
		_map.setMapShown( map, shown );
	}

	public void setMapObjectIndex( MapObject map, int index )
	{
		_map.insertMap( map, index );
	}

	public void moveMapObject( MapObject map, int index )
	{
		_map.moveMap( map, index );
	}
}
