package hms.model.met;

import hms.model.project.ComponentType;

/**
 * Watches one basin model. A subbasin added or removed there resyncs the meteorology, and one
 * renamed there is renamed in it.
 */
class BasinLinkRef
	extends hms.model.basin.BasinListener
{
	final Meteorology host;
	private Meteorology model;

	public BasinLinkRef(Meteorology host, Meteorology model2, hms.model.basin.BasinModel basin)
	{
		super(basin);
		this.host = host;
		model = model2;
	}

	public void detach()
	{
		super.detach();
		// After detach, callbacks hit the null model and the exception is ignored, so late events
		// do nothing.
		model = null;
	}

	// Subbasin changes in a basin model used by the meteorology trigger a resync
	public void onElementRemoved(hms.model.basin.BasinComponent sender)
	{
		try
		{
			if (sender.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				hms.model.basin.BasinModel basinModel = (hms.model.basin.BasinModel) getModel();
				// Resyncs only when the meteorology uses this basin model, matched by name.
				if (model.containsBasinModel(basinModel.name())) {
					model.syncBasins();
				}
			}
		}
		catch(NullPointerException _ex) { }

	}

	public void onElementCreated(hms.model.basin.BasinComponent sender)
	{
		try
		{
			if (sender.getComponentType().equals(ComponentType.SUB_BASIN))
			{
				hms.model.basin.BasinModel basinModel = (hms.model.basin.BasinModel) getModel();
				if (model.containsBasinModel(basinModel.name())) {
					model.syncBasins();
				}
			}
		}
		catch(NullPointerException _ex) { }

	}

	// A subbasin renamed there keeps its meteorology values under the new name
	public void onPairChanged(String oldName, String newName)
	{
		try
		{
			hms.model.basin.BasinModel basinModel = (hms.model.basin.BasinModel) getModel();
			if (model.containsBasinModel(basinModel.name()) && model.getBasin(oldName) != null) {
				model.renameBasin(oldName, newName);
			}
		}
		catch(NullPointerException _ex) { }
	}
}
