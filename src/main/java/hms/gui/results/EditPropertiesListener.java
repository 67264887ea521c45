/*
 * Menu action that opens the plot properties of the graph held by its owning ResultsFrame2's view.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the plot properties of the graph.
 */
class EditPropertiesListener
    implements ActionListener
{
    final ResultsFrame2 owner;

    EditPropertiesListener(ResultsFrame2 owner)
    {
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.view.showPlotProperties();
    }
}
