/*
 * Disables the two surface method items and the change-subbasin-surface item. Given a project,
 * current basin settings and a map frame, it then re-enables each surface item the basin model has
 * for the loaded basin names, and the change item when project files can be saved.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.SurfaceMethod;

import java.util.Arrays;
import java.util.List;

class SurfaceMethodUpdater implements Runnable
{
	final MainFrame owner;
	
	SurfaceMethodUpdater(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.simpleSurfaceMenuItem.setEnabled(false);
		owner.simpleGriddedSurfaceMenuItem.setEnabled(false);
		owner.changeSubbasinSurfaceMenuItem.setEnabled(false);

		if(owner.getProject() != null && hms.model.data.DataManager.getCurrentBasinSettings() != null)
		{
			if(owner.hasMapFrame())
			{
				List<String> components = Arrays.asList(hms.model.data.DataManager.getBasinNames());

				Basin2 basinSettings = hms.model.data.DataManager.getCurrentBasinSettings();

				BasinModel bm = basinSettings.getModel();

				if(bm.hasSurfaceMethod(components, SurfaceMethod.SIMPLE))
				{
					owner.simpleSurfaceMenuItem.setEnabled(true);
				}
				if(bm.hasSurfaceMethod(components, SurfaceMethod.GRIDDED_SIMPLE))
				{
					owner.simpleGriddedSurfaceMenuItem.setEnabled(true);
				}
				if(hms.ErrorProcessor.canProjectFilesBeSaved())
				{
					owner.changeSubbasinSurfaceMenuItem.setEnabled(true);
				}

				// Releases the basin settings fetched above after its model has been queried.
				basinSettings.release();
			}
		}
	}
}
