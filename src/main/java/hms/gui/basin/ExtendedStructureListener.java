package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.ParameterValue;
import hms.model.basin.hydraulics.DamTopListener;
import hms.model.basin.hydraulics.OvertopBreach;
import hms.model.basin.hydraulics.TerminationType;
import hms.model.basin.hydraulics.WaveformType;

/**
 * This observer forwards the events of an overtopping breach to the ExtendedPanel.
 */
class ExtendedStructureListener
        extends DamTopListener {

    /**
     * Forward observed events to this object.
     */
    private ExtendedPanel panel;

    /**
     * The ExtendedPanel for which this listener will forward events.
     */
    final ExtendedPanel owner;

    /**
     * Creates a breach filter.
     *
     * @param panel The ExtendedPanel to which to forward events.
     * @param breach The breach with the events.
     */
    public ExtendedStructureListener(ExtendedPanel owner, ExtendedPanel panel, OvertopBreach breach) {
        // Events go to panel; owner is final and is kept after detach clears panel.
        super(breach);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Stops listening to the breach and forgets the Extended panel.
     */
    @Override
    public void detach() {
        super.detach();
        // With panel null, later events fall into the catch blocks and are dropped.
        panel = null;
    }

    /**
     * The trigger time changed.
     */
    @Override
    public void onTimeChanged(HecTime time) {
        try {
            panel.showOvertopTriggerTime();
        } catch (NullPointerException e) {
        }
    }

    /**
     * The trigger method changed: the choice and the trigger fields follow it.
     */
    @Override
    public void onTerminationChanged(TerminationType type) {
        try {
            panel.selectTriggerMethod(false);
            panel.updateTriggerFields(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * The side slope changed; both side fields show it.
     */
    @Override
    public void onParameterSet(ParameterValue slope) {
        try {
            panel.showOvertopLeftSide();
            panel.showOvertopRightSide();
        } catch (NullPointerException e) {
        }
    }

    /**
     * The progression method changed: the choice and the progression fields follow it.
     */
    @Override
    public void onWaveformChanged(WaveformType waveform) {
        try {
            panel.selectProgressionMethod(false);
            panel.updateProgressionFields(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * The progression curve name changed.
     */
    @Override
    public void onNameChanged(String curveName) {
        try {
            panel.selectCurve(false);
        } catch (NullPointerException e) {
        }
    }
}
