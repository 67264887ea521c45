/*
 * Forwards size-change events from the program settings model to a SampleResultsPanel, asking it
 * to refreshLater, until detach drops that panel.
 */
package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class RunProgressListener extends ModelListener2 {

    /**
     * listener active till Panel released
     */
    private SampleResultsPanel controller;
    /**
     * owner of this listener
     */
    final SampleResultsPanel   owner;

    public RunProgressListener(SampleResultsPanel owner, ProgramSettings p, SampleResultsPanel c) {
        super(p);
        this.owner = owner;
        this.controller = c;
    }

    @Override
    public void detach() {
        super.detach();
        // After this, onSizeChanged hits a null controller, and its caught NullPointerException
        // turns the event into a no-op.
        this.controller = null;
    }

    @Override
    public void onSizeChanged(int newSize) {
        try { // controller may already be released
            controller.refreshLater();
        } catch (NullPointerException e) {
        }
    }

}
