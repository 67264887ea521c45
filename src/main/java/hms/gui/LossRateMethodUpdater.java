package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;

import java.util.Arrays;
import java.util.List;

/**
 * Disables all loss-rate items, then enables one item per loss-rate method found among the
 * components named by the loaded basins.
 */
class LossRateMethodUpdater implements Runnable
{
	final MainFrame owner;
	
	LossRateMethodUpdater(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.addReachItem.setEnabled(false);
		owner.addBasinItem.setEnabled(false);
		owner.basinEditItem.setEnabled(false);
		owner.basinDeleteItem.setEnabled(false);
		owner.basinCopyItem.setEnabled(false);
		owner.basinDrawItem.setEnabled(false);
		owner.basinClearItem.setEnabled(false);
		owner.basinExportItem.setEnabled(false);
		owner.analysisMenuItem.setEnabled(false);
		owner.basinReportItem.setEnabled(false);
		owner.basinRefreshItem.setEnabled(false);
		owner.changeSubbasinLossMenuItem.setEnabled(false);
		
		// Needs an open project, current basin settings and a map frame. Otherwise every item
		// stays disabled.
		if(owner.getProject() != null && hms.model.data.DataManager.getCurrentBasinSettings() != null)
		{
			if(owner.hasMapFrame())
			{
				List<String> components = Arrays.asList(hms.model.data.DataManager.getBasinNames());
				
				Basin2 basinSettings = hms.model.data.DataManager.getCurrentBasinSettings(); 

				BasinModel bm = basinSettings.getModel();

				// The checks are independent, so several items can end up enabled when components
				// use different methods.
				if(bm.hasLossRateMethod(components, LossRateMethod.INITIAL_CONSTANT))
				{
					owner.addReachItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.DEFICIT_CONSTANT))
				{
					owner.addBasinItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.EXPONENTIAL))
				{
					owner.basinEditItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GREEN_AMPT))
				{
					owner.basinDeleteItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
				{
					owner.basinCopyItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_GREEN_AMPT))
				{
					owner.basinDrawItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_SCS_LOSS))
				{
					owner.basinClearItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
				{
					owner.basinExportItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SCS_LOSS))
				{
					owner.analysisMenuItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SOIL_MOISTURE_ACCOUNT))
				{
					owner.basinReportItem.setEnabled(true);
				}
				if(bm.hasLossRateMethod(components, LossRateMethod.SMITH_PARLANGE))
				{
					owner.basinRefreshItem.setEnabled(true);
				}
				// The tool item depends only on whether project files can be saved, not on any
				// method.
				if(hms.ErrorProcessor.canProjectFilesBeSaved())
				{
					owner.changeSubbasinLossMenuItem.setEnabled(true);
				}
				
				// Released only after all method checks have used the model.
				basinSettings.release();
			}
		}
	}
}
