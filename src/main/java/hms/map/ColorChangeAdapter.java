package hms.map;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

import java.awt.Color;

/**
 * Class that is notified of basin model color changes, and updates the map appropriately.
 */
class ColorChangeAdapter extends ModelListener2
{
	private BasinMapFrame _map;

	public ColorChangeAdapter( BasinMapFrame map, ProgramSettings source )
	{
		super( source );
		_map = map;
	}

	public void detach()
	{
		super.detach();
		_map = null;
	}

	public void onForegroundChanged( Color newColor )
	{
		// Colors are read again at draw time, so a redraw is enough and the new color is not
		// stored here.
		_map.scheduleRefresh();
	}

	public void onBackgroundChanged( Color newColor )
	{
		_map.scheduleRefresh();
	}

	public void onHighlightChanged( Color newColor )
	{
		_map.scheduleRefresh();
	}
}
