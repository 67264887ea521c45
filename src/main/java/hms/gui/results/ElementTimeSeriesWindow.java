/*
 * A time-series window for an element; refreshContent defers the rebuild to the Swing event thread
 * and passes the window itself as both target and parent context.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ElementTimeSeriesWindow extends ResultsFrame
{
	public ElementTimeSeriesWindow(AbstractSnapshot project, String runTitle)
	{
		super(project, runTitle);
	}

	public ElementTimeSeriesWindow(AbstractSnapshot project, String reach, String runTitle)
	{
		super(project, reach, runTitle);
	}

	@Override
	public void refreshContent()
	{
		SwingUtilities.invokeLater(new ElementTimeSeriesWindowUpdater(this, this));
	}
}
