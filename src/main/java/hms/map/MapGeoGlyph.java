package hms.map;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Glyph that draws a MapGeo map.
 */
public class MapGeoGlyph extends HmsGlyph 
{
	protected MapGeoMap _map = null;
	protected Color boundaryColor, riverColor;
	
	/**
	 * Glyph constructors
	 */
	public MapGeoGlyph()
	{ 
		super();
		boundaryColor = new Color ( 0.58f, 0.58f, 0.58f);
		riverColor = new Color ( 0.52f, 0.80f, 0.98f);
		setShown(true);
	}

	public MapGeoGlyph(MapPanel mapPanel, MapGeoMap map)
	{
		super(mapPanel, map);
		if (map != null)
			this._map = map;
		boundaryColor = new Color ( 0.58f, 0.58f, 0.58f);
		riverColor = new Color ( 0.52f, 0.80f, 0.98f);
		setShown(true);
	}

	/**
	 * Overrides releaseReferences() in HmsGlyph; there is nothing to release.
	 */
	public void releaseReferences()
	{}

	public void setMap(MapObjectInterface map)
	{
		super.setMap(map);
		// The cast fails for any map object that is not a MapGeoMap, so this glyph only accepts
		// MapGeo maps.
		this._map = (MapGeoMap) map;
	}

	/**
	 * Implements the draw method to draw the map geo rivers and boundaries.
	 *
	 * @param g      Context for drawing operations.
	 * @param scale   MapScale for world to screen coordinates conversion.
	 */
	public void draw( Graphics g, MapScale scale )
	{
		// draw assumes _map was set by the constructor or setMap; the no-argument constructor
		// leaves it null, so drawing before setMap fails.
		List rivers = _map.getRivers();
		if ((rivers != null) && (rivers.size()>0))
		{
			int last = rivers.size();
			for ( int i = 0; i < last; i++ )
			{
				WorldLine r = (WorldLine)rivers.get(i);
				// Lines whose bounds miss the visible world rectangle are skipped, so only what
				// can appear on screen is drawn.
				if (scale.getWorldRect().intersects(r.getBounds()))
				{
					// Rivers are drawn first so that boundaries, drawn after them, appear on top
					// where the two overlap.
					drawLine( g, r, scale, 0.1f, riverColor, riverColor);
				}
			}
		}

		List boundaries = _map.getBoundaries();
		if ((boundaries != null) && (boundaries.size()>0))
		{
			int last = boundaries.size();
			for ( int i = 0; i < last; i++ )
			{
				WorldLine b = (WorldLine)boundaries.get(i);
				if (scale.getWorldRect().intersects(b.getBounds()))
				{
					drawLine( g, b, scale, 0.1f, boundaryColor, boundaryColor );
				}
			}
		}
	}

    /**
     * Indicates glyph is readonly and never write locked.
     */
	public boolean isWriteLocked()
	{
		return false;
	}

	/**
	 * Responds to selected menu item or button.
	 *
	 * @param e   Shows which menu item or button was selected.
	 */
	public void actionPerformed( ActionEvent e )
	{
	}

	/**
	 * Returns extent.
	 */
	public WorldRect getBounds()
	{
		// With no map there is no extent, so callers must handle a null result.
		if (_map != null)
		{
			return _map.getExtent();
		}
		else
		{
			return null;
		}
	}
}
