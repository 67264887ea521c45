/*
 * Sets the graph panel's legend title to the owner's current legend label, then revalidates and
 * repaints.
 */
package hms.gui.results;

import javax.swing.border.TitledBorder;

class LegendRefreshTask implements Runnable
{
	final ResultsGraphPanel owner;
	
	LegendRefreshTask(ResultsGraphPanel o) { owner = o; }

	@Override
	public void run()
	{
		try //Make sure it exists
		{
		// A null graph panel, legend panel or border makes the task do nothing.
		TitledBorder b = (TitledBorder)owner.graphPanel.getLegendPanel().getBorder();
		b.setTitle(owner.getLegendLabel());
		owner.graphPanel.revalidate();
		owner.graphPanel.paintGfx();
		}
		catch(NullPointerException npe){}
		
	}
}
