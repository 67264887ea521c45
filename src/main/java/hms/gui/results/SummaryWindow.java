package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Defines a summary view of the Diversion outputs.
 */
public class SummaryWindow extends SummaryFrameBase {

    /**
     * Constructs SummaryWindow
     *
     * @param project          the HMS project model
     * @param title            the name of the element
     */
    public SummaryWindow(AbstractSnapshot project, String title) {
    	super(project, title);
    }

    /**
     * Constructs SummaryWindow
     *
     * @param project          the HMS project model
     * @param name             the name of the forecast or depth-area analysis
     * @param title            the name of the element
     */
    public SummaryWindow(AbstractSnapshot project, String name, String title) {
    	super(project, name, title);
    }

    @Override
    public void buildSummary() {
        // The summary layout is deferred to the event thread. This window is both the frame and
        // the refresh host.
        SwingUtilities.invokeLater(new SummaryWindowInit(this, this));
    }

}
