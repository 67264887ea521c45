/*
 * Rebuilds the enabled state of the transform method menu items from the current basin model.
 * After everything is disabled, each of the seven method items is enabled when the model reports
 * that transform for the loaded basin names, provided a project, current basin settings and a map
 * frame exist. The checks are independent: if both the CLARK and SCS_TRANSFORM checks pass, both
 * items are enabled.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;

import java.util.Arrays;
import java.util.List;

class TransformMethodUpdater implements Runnable
{
	final MainFrame owner;
	
	TransformMethodUpdater(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		//Disable all of the menu items related to the methods first,
		//then enable appropriate ones based on the current
		//basin model settings.

		owner.clarkTransformMenuItem.setEnabled(false);
		owner.kinematicWaveTransformMenuItem.setEnabled(false);
		owner.modClarkTransformMenuItem.setEnabled(false);
		owner.snyderTransformMenuItem.setEnabled(false);
		owner.scsTransformMenuItem.setEnabled(false);
		owner.sGraphTransformMenuItem.setEnabled(false);
		owner.userUnitHydrographTransformMenuItem.setEnabled(false);
		owner.changeSubbasinTransformMenuItem.setEnabled(false);

		// A missing project or missing basin settings leaves every item disabled from the reset
		// above.
		if(owner.getProject() != null && hms.model.data.DataManager.getCurrentBasinSettings() != null)
		{
			if(owner.hasMapFrame())
			{
				// The basin names are wrapped as a list once and reused for each
				// hasTransformMethod call.
				List<String> components = Arrays.asList(hms.model.data.DataManager.getBasinNames());

				Basin2 basinSettings = hms.model.data.DataManager.getCurrentBasinSettings();

				BasinModel bm = basinSettings.getModel();

				if(bm.hasTransformMethod(components, TransformMethod.CLARK))
				{
					owner.clarkTransformMenuItem.setEnabled(true);
				}

				if(bm.hasTransformMethod(components, TransformMethod.KINEMATIC_WAVE))
				{
					owner.kinematicWaveTransformMenuItem.setEnabled(true);
				}

				if(bm.hasTransformMethod(components, TransformMethod.MOD_CLARK))
				{
					owner.modClarkTransformMenuItem.setEnabled(true);
				}

				if(bm.hasTransformMethod(components, TransformMethod.SNYDER))
				{
					owner.snyderTransformMenuItem.setEnabled(true);
				}

				if(bm.hasTransformMethod(components, TransformMethod.SCS_TRANSFORM))
				{
					owner.scsTransformMenuItem.setEnabled(true);
				}

				if(bm.hasTransformMethod(components, TransformMethod.S_GRAPH_TRANSFORM))
				{
					owner.sGraphTransformMenuItem.setEnabled(true);
				}

				// The tabular transform enables the user unit hydrograph item rather than an item
				// named for it.
				if(bm.hasTransformMethod(components, TransformMethod.TABULAR_TRANSFORM))
				{
					owner.userUnitHydrographTransformMenuItem.setEnabled(true);
				}

				// changeSubbasinTransformMenuItem depends only on whether project files can be saved.
				if(hms.ErrorProcessor.canProjectFilesBeSaved())
				{
					owner.changeSubbasinTransformMenuItem.setEnabled(true);
				}

				// Releases the fetched basin settings after the last model query.
				basinSettings.release();
			}
		}
	}
}
