package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Updates a {@link ElementResultGraphWindow} with a frame title 
 * and new {@link ResultsGraph}.
 */
class ElementResultGraphWindowUpdater
    implements Runnable
{
    /**
     * Reference to {@link ElementResultGraphWindow} for updating.
     */
    final ElementResultGraphWindow window;
    
    private final Refreshable parentContext;

    /**
     * Constructs a new ElementResultGraphWindowUpdater.
     * @param window Reference to {@link ElementResultGraphWindow} for updating.
     */
    ElementResultGraphWindowUpdater(ElementResultGraphWindow window, Refreshable parentContext)
    {
        this.window = window;
        this.parentContext = parentContext;            
    }

    /**
     * Updates an ElementResultGraphWindow with a frame title and new ResultsGraph.
     */
    @Override
    public void run()
    {
        String frameTitle = Messages.getString("ResGraph_Title");
        String fullTitle = MessageFormat.format(frameTitle, window.title);
        window.setTitle(fullTitle);
        Container c = window.getContentPane();
        // Clears the previous panel so repeated updates leave only one view.
        c.removeAll();
        
        // Depth-area name wins over forecast name, which wins over the plain run; neither name may
        // be null.
        if (window.depthAreaLabel.length() > 0)
        {
            window.view = new ResultsGraph(parentContext, window.project, window.depthAreaLabel, window.title);
        }
        else  if (window.forecastLabel.length() > 0)
        {
            window.view = new ResultsGraph(parentContext, window.project, window.forecastLabel, window.title);
        }
        else
        {
            window.view = new ResultsGraph(parentContext, window.project, window.title);
        }
        // Only the centre is filled, so the graph takes the whole content pane.
        c.setLayout(new BorderLayout());
        c.add(window.view, BorderLayout.CENTER);        
        window.sizeToParent();
        // The graph is refreshed before showing so the window opens with current data.
        window.view.updateGraph();
        window.setVisible(true);
        window.getContentPane().setVisible(true);
    }
}
