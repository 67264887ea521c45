package hms.gui;

import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * Updates the main frame's optimization trial views.
 */
class OptimizerListener extends
        hms.model.project.optimizer.OptimizerManagerListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new optimizer listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param optimizerTrials the optimizer trials
     */
    public OptimizerListener(MainFrame frame, MainFrame owner,
            BasinOptimizerManager optimizerTrials) {
        // The frame argument is never stored; only owner is kept.
        super(optimizerTrials);
        this.owner = owner;
    }

    @Override
    public void detach() {
        // After detach, owner is null, and these handlers are unguarded.
        super.detach();
        owner = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * hms.model.project.optimizer.OptimizerManagerListener#onValueChanged(hms
     * .model.project.optimizer.OptimizerTrial)
     */
    @Override
    public void onValueChanged(OptimizerTrial p_trial) {
        // The trial list is rebuilt before views refresh, so views see the new trial.
        owner.scheduleTrialComboUpdate();
        owner.scheduleComputeButtonUpdate();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * hms.model.project.optimizer.OptimizerManagerListener#onMessage
     * (java.lang.String)
     */
    @Override
    public void onMessage(String p_trialName) {
        // The removed trial leaves the compute combo before views refresh.
        owner.scheduleTrialComboRemoval(p_trialName);
        owner.scheduleComputeButtonUpdate();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * hms.model.project.optimizer.OptimizerManagerListener#onNamedMessage(
     * java.lang.String, java.lang.String)
     */
    @Override
    public void onNamedMessage(String oldName, String newName) {
        // Only names are refreshed; both names from the event are ignored.
        owner.scheduleComboRestoreC();
    }

}
