/*
 * Rebuilds a ResultGraphWindow on the event thread. It titles the window from a message pattern
 * and swaps in a new ResultsGraph, chosen by depth-area or forecast name. It then adds the
 * window's toolbar on the west side, sizes the frame, updates the graph and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class ResultGraphWindowUpdater
    implements Runnable
{
    /**
     * Reference to {@link ResultGraphWindow} for updating.
     */
    final ResultGraphWindow window;
    private final Refreshable parentContext;

    /**
     * Constructs a new ResultGraphWindowUpdater.
     * @param window Reference to {@link ResultGraphWindow} for updating.
     */
    ResultGraphWindowUpdater(ResultGraphWindow window, Refreshable parentContext)
    {
        this.window = window;
        this.parentContext = parentContext;            
    }

    @Override
    public void run()
    {
        String frameTitle = Messages.getString("ResGraph_Title");
        String fullTitle = MessageFormat.format(frameTitle, window.title);
        window.setTitle(fullTitle);
        Container c = window.getContentPane();
        c.removeAll();
        
        // A non-empty depth-area name takes precedence over a forecast name, and either one goes
        // through the same four-argument constructor.
        if (window.depthAreaName.length() > 0)
        {
            window.view = new ResultsGraph(parentContext, window.project, window.depthAreaName, window.title);
        }
        else  if (window.forecastName.length() > 0)
        {
            window.view = new ResultsGraph(parentContext, window.project, window.forecastName, window.title);
        }
        else
        {
            window.view = new ResultsGraph(parentContext, window.project, window.title);
        }
        c.setLayout(new BorderLayout());
        c.add(window.view, BorderLayout.CENTER);        
        // A fresh toolbar from createToolBar goes on the west edge, because removeAll above
        // cleared the previous one.
        c.add(window.createToolBar(), BorderLayout.WEST);
        window.setDefaultSize();
        // The graph is updated after it sits in the laid-out container and before the window is
        // made visible.
        window.view.updateGraph();
        window.setVisible(true);
        window.getContentPane().setVisible(true);
    }
}
