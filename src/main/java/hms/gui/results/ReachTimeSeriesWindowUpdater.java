/*
 * Rebuilds a ReachTimeSeriesWindow when run on the event thread. It formats the title from a
 * message pattern with the window label and removes the old content. It then adds, sizes and shows
 * a new ReachTimeSeriesPanel.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ReachTimeSeriesWindowUpdater
    implements Runnable
{
    /**
     * Reference to {@link ReachTimeSeriesWindow} for updating.
     */
    final ReachTimeSeriesWindow window;
    
    /**
     * Handed to each new panel; ReachTimeSeriesWindow passes itself here.
     */
    private final Refreshable parentContext;

    /**
     * Constructs a new ReachTimeSeriesWindowUpdater.
     * @param window Reference to {@link ReachTimeSeriesWindow} for updating.
     */
    ReachTimeSeriesWindowUpdater(ReachTimeSeriesWindow window, Refreshable parentContext)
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
        // Clearing first keeps repeated updates from stacking old panels in the content pane.
        c.removeAll();
        
        // A depth-area name takes precedence over a forecast name, and either one is passed as the
        // panel's forecast argument; both fields must be non-null because length() is called on
        // them.
        if (window.depthAreaName.length() > 0)
        {
            window.view = new ReachTimeSeriesPanel(parentContext, window.project, window.depthAreaName, window.label);
        }
        else  if (window.forecastName.length() > 0)
        {
            window.view = new ReachTimeSeriesPanel(parentContext, window.project, window.forecastName, window.label);
        }
        else
        {
            window.view = new ReachTimeSeriesPanel(parentContext, window.project, window.label);
        }
        c.add(window.view);        
        window.applyDefaultSize();
        window.setVisible(true);
        window.getContentPane().setVisible(true);
    }
}
