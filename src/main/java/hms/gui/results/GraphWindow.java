package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Represents a Graph view of the Diversion outputs.
 */
public class GraphWindow extends ResultsFrameBase {

    /**
     * Constructs GraphWindow
     *
     * @param project          the HMS project model
     * @param title            the name of the element
     */
    public GraphWindow(AbstractSnapshot project, String title) {
    	super(project, title);
    }

    /**
     * Constructs GraphWindow
     *
     * @param project          the HMS project model
     * @param name             the name of the forecast or depth-area analysis
     * @param title            the name of the element
     */
    public GraphWindow(AbstractSnapshot project, String name, String title) {
    	super(project, name, title);
    }

    @Override
    public void layoutContent() {
        // The layout is deferred to the event thread. This window is passed both as the frame and
        // as the refresh host for the panel.
        SwingUtilities.invokeLater(new GraphWindowInitNoWest(this, this));
    }

}
