package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.ParameterValue;
import hms.model.basin.hydraulics.WaveformType;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamTopListener;
import hms.model.basin.hydraulics.TerminationType;

/**
 * This observer forwards hydraulics events to the ExtendedPanel.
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
     * Creates a hydraulics filter.
     *
     * @param panel The ExtendedPanel to which to forward events.
     * @param structure The hydraulics structure with the events.
     */
    public ExtendedStructureListener(ExtendedPanel owner, ExtendedPanel panel, DamBreach structure) {
        // Same pattern as ExtendedHydraulicsListener, but it calls the stage refresh methods and
        // also handles rate and slope.
        super(structure);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Stops listening to the structure and forgets the Extended panel.
     *
     * @see StageStructureObserver#stopObserving
     */
    @Override
    public void stopObserving() {
        super.stopObserving();
        // With panel null, later events fall into the catch blocks and are dropped.
        panel = null;
    }

    /**
     * @see StageStructureObserver#usedChanged
     */
    @Override
    public void usedChanged(boolean isUsed) {
        try {
            // A change to the used flag rebuilds the whole stage section.
            panel.refreshStage();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#dischargeChanged
     */
    @Override
    public void dischargeChanged(ParameterValue discharge) {
        try {
            panel.refreshStageDischarge();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#elevationChanged
     */
    @Override
    public void elevationChanged(ParameterValue elevation) {
        try {
            panel.refreshStageElevation();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#durationChanged
     */
    @Override
    public void durationChanged(ParameterValue duration) {
        try {
            panel.refreshStageDuration();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#curveNameChanged
     */
    @Override
    public void curveNameChanged(String curveName) {
        try {
            // A curve name change refreshes the trigger, the same shared method the hydraulics
            // listener calls.
            panel.refreshTrigger(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#progressionMethodChanged
     */
    @Override
    public void progressionMethodChanged(WaveformType progressionMethod) {
        try {
            // Progression uses the shared refresh rather than a stage-specific one.
            panel.refreshProgression(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#heightChanged
     */
    @Override
    public void heightChanged(ParameterValue height) {
        try {
            panel.refreshStageHeight();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#widthChanged
     */
    @Override
    public void widthChanged(ParameterValue width) {
        try {
            panel.refreshStageWidth();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#startChanged
     */
    @Override
    public void startChanged(ParameterValue start) {
        try {
            panel.refreshStageStart();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#endChanged
     */
    @Override
    public void endChanged(ParameterValue end) {
        try {
            panel.refreshStageEnd();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#timeStepChanged
     */
    @Override
    public void timeStepChanged(HecTime timeStep) {
        try {
            panel.refreshStageTimeStep();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#triggerMethodChanged
     */
    @Override
    public void triggerMethodChanged(TerminationType triggerMethod) {
        try {
            // A trigger method change refreshes the curve, the reverse of the curve name handler.
            panel.refreshCurve(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#offsetChanged
     */
    @Override
    public void offsetChanged(ParameterValue offset) {
        try {
            panel.refreshStageOffset();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#rateChanged
     */
    @Override
    public void rateChanged(ParameterValue rate) {
        try {
            // Rate and slope events exist only for stage structures.
            panel.refreshStageRate();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see StageStructureObserver#slopeChanged
     */
    @Override
    public void slopeChanged(ParameterValue slope) {
        try {
            panel.refreshStageSlope();
        } catch (NullPointerException e) {
        }
    }

}
