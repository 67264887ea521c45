/*
 * Recomputes which loss-rate method menu items are enabled. Every item, including
 * changeSubbasinLossMenuItem, is disabled first. Then, if there is a project, current basin
 * settings and a map frame, each method item is enabled when the basin model reports that method
 * for the loaded basin names, and the change item is enabled when project files can be saved. The
 * checks are independent, so several method items may end up enabled at once.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;

import java.util.Arrays;
import java.util.List;

class LossRateMethodUpdater implements Runnable
{
	final MainFrame owner;
	
	LossRateMethodUpdater(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.initialConstantLossMenuItem.setEnabled(false);
		owner.deficitConstantLossMenuItem.setEnabled(false);
		owner.exponentialLossMenuItem.setEnabled(false);
		owner.greenAmptLossMenuItem.setEnabled(false);
		owner.griddedDeficitConstantLossMenuItem.setEnabled(false);
		owner.griddedGreenAmptLossMenuItem.setEnabled(false);
		owner.griddedScsLossMenuItem.setEnabled(false);
		owner.griddedSmaLossMenuItem.setEnabled(false);
		owner.scsLossMenuItem.setEnabled(false);
		owner.smaLossMenuItem.setEnabled(false);
		owner.smithParlangeLossMenuItem.setEnabled(false);
		// Resetting all twelve items first keeps items enabled by an earlier call from staying on
		// when the current model lacks those methods.
		owner.changeSubbasinLossMenuItem.setEnabled(false);
		
		if(owner.getProject() != null && hms.model.data.DataManager.getCurrentBasinSettings() != null)
		{
			if(owner.hasMapFrame())
			{
				// The loaded basin names, wrapped once as a fixed-size list, are passed to every
				// hasLossRateMethod check below.
				List<String> components = Arrays.asList(hms.model.data.DataManager.getBasinNames());
				
				Basin2 basinSettings = hms.model.data.DataManager.getCurrentBasinSettings(); 

				BasinModel bm = basinSettings.getModel();

				if(bm.hasLossRateMethod(components, LossRateMethod.INITIAL_CONSTANT))
				{
					owner.initialConstantLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.DEFICIT_CONSTANT))
				{
					owner.deficitConstantLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.EXPONENTIAL))
				{
					owner.exponentialLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GREEN_AMPT))
				{
					owner.greenAmptLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
				{
					owner.griddedDeficitConstantLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_GREEN_AMPT))
				{
					owner.griddedGreenAmptLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_SCS_LOSS))
				{
					owner.griddedScsLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
				{
					owner.griddedSmaLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SCS_LOSS))
				{
					owner.scsLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SOIL_MOISTURE_ACCOUNT))
				{
					owner.smaLossMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SMITH_PARLANGE))
				{
					owner.smithParlangeLossMenuItem.setEnabled(true);
				}
				// The change item is not tied to any method; it only needs project files to be
				// savable.
				if(hms.ErrorProcessor.canProjectFilesBeSaved())
				{
					owner.changeSubbasinLossMenuItem.setEnabled(true);
				}
				
				// Releases the settings fetched just above once all checks have read its model.
				basinSettings.release();
			}
		}
	}
}
