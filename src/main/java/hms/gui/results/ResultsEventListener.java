package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class ResultsEventListener extends ModelListener2 {

    /**
     * Cleared by detach(), while owner is kept.
     */
    private OptimizerSummaryPanel panel;
    final OptimizerSummaryPanel owner;

    /**
     * Creates a new instance of ResultsEventListener
     * @param subject - subject model element
     */
    public ResultsEventListener(final OptimizerSummaryPanel owner,
            final ProgramSettings subject, OptimizerSummaryPanel panel) {
        super(subject);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * detach the adapter from the project element and release any references.
     */
    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    /**
     * Reset the summary display when the size changes.
     */
    @Override
    public void onSizeChanged(int newSize) {
        // The catch makes size events that arrive after detach(), when panel is null, do nothing.
        try {
            panel.scheduleResetDisplay();
        } catch (NullPointerException e) {
        }
    }
}
