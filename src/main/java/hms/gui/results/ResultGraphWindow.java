/*
 * A graph window for an element; refresh2 defers a full rebuild to the Swing event thread through
 * ResultGraphWindowUpdater, with the window as both target and parent context.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ResultGraphWindow extends ResultsFrame2
{
    public ResultGraphWindow(AbstractSnapshot project, String element)
    {
        super(project, element);
    }

    public ResultGraphWindow(AbstractSnapshot project, String reach, String element)
    {
        super(project, reach, element);
    }

    @Override
    public void refresh2()
    {
        SwingUtilities.invokeLater(new ResultGraphWindowUpdater(this, this));
    }
}
