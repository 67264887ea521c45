package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Graph window for an element; its updater builds the graph panel without a toolbar.
 */
public class ElementResultGraphWindow extends ResultsFrameBase
{
    /**
     * Constructs a new ElementResultGraphWindow.
     */
    public ElementResultGraphWindow(AbstractSnapshot project, String element)
    {
        super(project, element);
    }

    /**
     * Constructs a new ElementResultGraphWindow.
     */
    public ElementResultGraphWindow(AbstractSnapshot project, String reach, String element)
    {
        super(project, reach, element);
    }


    /**
     * Schedules an update that will occur as soon possible.
     */
    @Override
    public void layoutContent()
    {
        // The rebuild runs on the Swing event thread, with the window as refresh context.
        SwingUtilities.invokeLater(new ElementResultGraphWindowUpdater(this, this));
    }
}
