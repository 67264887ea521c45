/*
 * Turns off the canopy method items and the change-subbasin-canopy item. It then re-enables each
 * canopy item whose method the current basin model reports for the loaded basin names, and the
 * change item when project files can be saved. Items stay disabled when there is no project, no
 * current basin settings or no map frame.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.CanopyMethod;

import java.util.Arrays;
import java.util.List;

class CanopyMethodUpdater implements Runnable
{
	final MainFrame owner;
	
	CanopyMethodUpdater(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.simpleCanopyMenuItem.setEnabled(false);
		owner.simpleGriddedCanopyMenuItem.setEnabled(false);
		owner.dynamicCanopyMenuItem.setEnabled(false);
		owner.changeSubbasinCanopyMenuItem.setEnabled(false);

		// Both a project and current basin settings are needed; without either, every item keeps
		// the disabled state set above.
		if(owner.getProject() != null && hms.model.data.DataManager.getCurrentBasinSettings() != null)
		{
			if(owner.hasMapFrame())
			{
				List<String> components = Arrays.asList(hms.model.data.DataManager.getBasinNames());

				Basin2 basinSettings = hms.model.data.DataManager.getCurrentBasinSettings();

				BasinModel bm = basinSettings.getModel();

				if(bm.hasCanopyMethod(components, CanopyMethod.SIMPLE))
				{
					owner.simpleCanopyMenuItem.setEnabled(true);
				}
				if(bm.hasCanopyMethod(components, CanopyMethod.GRIDDED_SIMPLE))
				{
					owner.simpleGriddedCanopyMenuItem.setEnabled(true);
				}
				if(bm.hasCanopyMethod(components, CanopyMethod.DYNAMIC))
				{
					owner.dynamicCanopyMenuItem.setEnabled(true);
				}
				if(hms.ErrorProcessor.canProjectFilesBeSaved())
				{
					owner.changeSubbasinCanopyMenuItem.setEnabled(true);
				}

				basinSettings.release();
			}
		}
	}
}
