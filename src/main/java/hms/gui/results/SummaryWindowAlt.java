package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SummaryWindowAlt extends ResultsDialog {

    /**
     * Constructs window
     *
     * @param project          the HMS project model
     * @param title            the name of the element
     */
    public SummaryWindowAlt(AbstractSnapshot project, String title) {
    	super(project, title);
    }

    /**
     * Constructs window
     *
     * @param project          the HMS project model
     * @param name             the name of the forecast or depth-area analysis
     * @param title            the name of the element
     */
    public SummaryWindowAlt(AbstractSnapshot project, String name, String title) {
    	super(project, name, title);
    }

    @Override
    public void build() {
        // The dialog contents are built later on the event thread. The dialog is passed as both
        // frame and refresh host.
        SwingUtilities.invokeLater(new SummaryWindowAltInit(this, this));
    }

}
