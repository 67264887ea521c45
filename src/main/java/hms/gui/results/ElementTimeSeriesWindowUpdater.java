/*
 * Rebuilds an ElementTimeSeriesWindow on the event thread: it sets the title, replaces the content
 * with a new ReachTimeSeriesPanel and shows the window.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ElementTimeSeriesWindowUpdater
	implements Runnable
{
	final ElementTimeSeriesWindow window;
	
	private final Refreshable parentContext;

	ElementTimeSeriesWindowUpdater(ElementTimeSeriesWindow window, Refreshable parentContext)
	{
		this.window = window;
		this.parentContext = parentContext;
	}

	@Override
	public void run()
	{
		String title = Messages.getString("RchTS_Title");
		String fullTitle = MessageFormat.format(title, window.label);
		window.setTitle(fullTitle);
		Container c = window.getContentPane();
		c.removeAll();

		// A non-empty depth-area name takes precedence over a forecast name, and both go through
		// the same four-argument constructor. Both fields must be non-null, since length() is
		// called on them.
		if (window.depthAreaName.length() > 0)
		{
			window.view = new ReachTimeSeriesPanel(parentContext, window.project,
					window.depthAreaName, window.label);
		}
		else if (window.forecastName.length() > 0)
		{
			window.view = new ReachTimeSeriesPanel(parentContext, window.project,
					window.forecastName, window.label);
		}
		else
			window.view = new ReachTimeSeriesPanel(parentContext, window.project, window.label);

		c.add(window.view);
		window.sizeToParent();
		window.setVisible(true);
		window.getContentPane().setVisible(true);
	}
}
