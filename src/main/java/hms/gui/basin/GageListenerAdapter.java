/*
 * Routes gage add, update and rename events to the matching refresh method of an editor, chosen by
 * the gage's type. The three handlers share one dispatch: flow, SWE and sediment load gages each
 * call one update, while stage gages call two. Gages of any other type cause no call. dispose
 * clears the editor reference, after which events do nothing.
 */
package hms.gui.basin;

import hms.model.data.TimeSeriesGageType;

/** Updates the element editor when time-series gages change */
class GageListenerAdapter extends hms.model.data.GroundwaterStore
{
	private ElementEditor owner;
	final ElementEditor parent;

	public GageListenerAdapter(ElementEditor parent, ElementEditor owner,
							   hms.model.data.DssProject ds)
	{
		super(ds);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// With owner null, the first update call in each handler throws a NullPointerException
		// that its catch swallows, so events arriving after dispose change nothing.
		owner = null;
	}

    @Override
    public void onGageAdded(hms.model.data.TimeSeriesGage timeSeries)
	{
        try
        {
		    // The branches are exclusive, so each event runs at most one of them; only the stage
		    // branch makes two calls.
		    if (timeSeries.getGageType().equals(TimeSeriesGageType.FLOW_GAGE))
		    {
			    owner.updateFlowGage();
		    }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
		    {
			    // Stage gages refresh both the stage and the pool gage lists.
			    owner.updateStageGage();
                owner.updatePoolGage();
            }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SWE_GAGE))
		    {
			    owner.updateSweGage();
		    }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
		    {
			    owner.updateSedimentGage();
		    }
        }
        catch(NullPointerException e) {;}
	}

    @Override
    public void onGageUpdated(hms.model.data.TimeSeriesGage timeSeries)
	{
        try
        {
		    // Same dispatch as onGageAdded; for example, an updated STAGE_GAGE calls
		    // updateStageGage and then updatePoolGage.
		    if (timeSeries.getGageType().equals(TimeSeriesGageType.FLOW_GAGE))
		    {
			    owner.updateFlowGage();
		    }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
		    {
			    owner.updateStageGage();
                owner.updatePoolGage();
            }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SWE_GAGE))
            {
                owner.updateSweGage();
            }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
            {
                owner.updateSedimentGage();
            }
        }
        catch(NullPointerException e) {;}
	}

    @Override
    public void onGageRenamed(String oldName, hms.model.data.TimeSeriesGage timeSeries)
	{
        try
        {
		    // oldName is not used here; only the gage's type decides which update runs.
		    if (timeSeries.getGageType().equals(TimeSeriesGageType.FLOW_GAGE))
		    {
			    owner.updateFlowGage();
		    }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
		    {
			    owner.updateStageGage();
                owner.updatePoolGage();
            }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SWE_GAGE))
		    {
			    owner.updateSweGage();
		    }
		    else if (timeSeries.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
		    {
			    owner.updateSedimentGage();
		    }
        }
        catch(NullPointerException e) {;}
	}
}
