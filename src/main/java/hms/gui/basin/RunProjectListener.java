package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.model.project.RunSettings;
import hms.model.project.RunSettingsListener;

/**
 * Listens to a run's settings for changes to its saved state information and refreshes the RunSavePanel.
 */
class RunProjectListener extends RunSettingsListener {

    final RunSavePanel outer;

    /**
     * Nulled by detach; any later callback then throws inside its try block and is ignored.
     */
    private RunSavePanel panel;


    public RunProjectListener(RunSavePanel owner, RunSettings run, RunSavePanel p) {
        super(run);
        outer = owner;
        panel = p;
    }

    @Override
    public void detach() {
        // The base class is detached first, then the panel reference is dropped.
        super.detach();
        panel = null;
    }


    /**
     * handles Run property name change actions.
     */
    @Override
    public void onSaveStateNameChanged(String newName) {
        // A NullPointerException here means the listener was detached, so the event is dropped.
        try {
            panel.refreshName();
        } catch (NullPointerException e) {
        }

    }

    /**
     * handles Run property description change actions.
     */
    @Override
    public void onSaveStateDescriptionChanged(String newDescription) {
        try {
            panel.refreshDescription();
        } catch (NullPointerException e) {
        }
    }

    /**
     * handles Run property date change actions.
     */
    @Override
    public void onSaveStateTimeChanged(HecTime newTime) {
        try {
            panel.refreshTimes();
        } catch (NullPointerException e) {
        }
    }

    /**
     * handles Run property "save at end of run" change actions.
     */
    @Override
    public void onSaveStateAtEndOfRunChanged(boolean newValue) {
        try {
            //set the atend combo box correctly
            panel.updateAtEnd(false);

            //renable things when the selection changes
            panel.updateSaveFields(false);
        } catch (NullPointerException e) {
        }
    }
}
