/*
 * Summary window for an element's results: build queues an ElementSummaryUpdater on the Swing
 * event thread and passes this frame as both the frame and its owner.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class ElementSummaryFrame2 extends ResultsFrame5 {

    public ElementSummaryFrame2(AbstractSnapshot project, String title) {
        super(project, title);
    }

    public ElementSummaryFrame2(AbstractSnapshot project, String title, String variantTitle) {
        super(project, title, variantTitle);
    }

    @Override
    public void build() {
        SwingUtilities.invokeLater(new ElementSummaryUpdater(this, this));
    }

}
