/*
 * Refreshes the channel-loss menu items. All three are disabled first. Then, when a project,
 * current basin settings and a map frame exist, the constant and percolation items follow the
 * basin model's hasChannelLossMethod checks over the basin names, and the reach-loss change item
 * follows whether project files can be saved.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;

import java.util.Arrays;
import java.util.List;

class ChannelLossButtonUpdater implements Runnable
{
	ChannelLossButtonUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.constantChannelLossMenuItem.setEnabled(false);
		outer.percolationChannelLossMenuItem.setEnabled(false);
		outer.changeReachLossMenuItem.setEnabled(false);
		if ((outer.getProject() != null) &&
			(DataManager.getCurrentBasinSettings() != null) && (outer.hasMapFrame())) {
			
		List basinList = Arrays.asList(DataManager.getBasinNames());
		Basin2 basin = DataManager.getCurrentBasinSettings();
		BasinModel basinModel = basin.getModel();
		if (basinModel.hasChannelLossMethod(basinList,ChannelLossMethod.CONSTANT))
			outer.constantChannelLossMenuItem.setEnabled(true);
		if (basinModel.hasChannelLossMethod(basinList,ChannelLossMethod.PERCOLATION))
			outer.percolationChannelLossMenuItem.setEnabled(true);
		
		if (ErrorProcessor.canProjectFilesBeSaved())
			outer.changeReachLossMenuItem.setEnabled(true);
		
		// The basin settings fetched above are released once every check is done.
		basin.release(); }
	}
	
} // CLASS ChannelLossButtonUpdater
