/*
 * Listens to one forecast's events on behalf of its editor frame, and rebuilds the frame's title
 * when the forecast is renamed.
 */
package hms.gui;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

/**
 * Updates the editor title when the forecast changes.
 */
class ForecastChangeListener extends ForecastEventAdapter {

	private ForecastEditorFrame owner;
	final ForecastEditorFrame outer;

	public ForecastChangeListener(ForecastEditorFrame __outer, ForecastEditorFrame __owner, Forecast f)
	
	{ super(f);
	
	  outer = __outer;
	  owner = __owner;
	}
	
	/**
	 * After detach, owner is null, so a late name change throws inside nameChanged and the caught
	 * exception turns it into a no-op.
	 */
	@Override
	public void detach()
	
	{ super.detach();
	  owner = null;
	}

	@Override
	public void nameChanged(String oldName, String newName)
	
	{ try { owner.updateTitle(); }
	  catch(NullPointerException npe) { }
	}
	
}
