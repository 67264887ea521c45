package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.ParameterValue;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.DamTopListener;
import hms.model.basin.hydraulics.WaveformType;
import hms.model.basin.hydraulics.TerminationType;

/**
 * This observer forwards hydraulics events to the ExtendedPanel.
 */
class ExtendedHydraulicsListener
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
    public ExtendedHydraulicsListener(ExtendedPanel owner, ExtendedPanel panel, DamBreach structure) {
        // Events go to panel; owner is final and is kept after stopObserving clears panel.
        super(structure);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Stops listening to the structure and forgets the Extended panel.
     *
     * @see HydraulicStructureObserver#stopObserving
     */
    @Override
    public void stopObserving() {
        super.stopObserving();
        // With panel null, each handler below hits the NullPointerException catch and drops the
        // event.
        panel = null;
    }

    /**
     * @see HydraulicStructureObserver#usedChanged
     */
    @Override
    public void usedChanged(boolean isUsed) {
        try {
            // A change to the used flag refreshes every setting, not only one field.
            panel.refreshSettings();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#dischargeChanged
     */
    @Override
    public void dischargeChanged(ParameterValue discharge) {
        try {
            panel.refreshDischarge();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#elevationChanged
     */
    @Override
    public void elevationChanged(ParameterValue elevation) {
        try {
            panel.refreshElevation();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#durationChanged
     */
    @Override
    public void durationChanged(ParameterValue duration) {
        try {
            panel.refreshDuration();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#curveNameChanged
     */
    @Override
    public void curveNameChanged(String curveName) {
        try {
            // A curve name change refreshes the trigger, not the curve.
            panel.refreshTrigger(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#progressionMethodChanged
     */
    @Override
    public void progressionMethodChanged(WaveformType progressionMethod) {
        try {
            // The false argument is passed on unchanged; its meaning lies in ExtendedPanel.
            panel.refreshProgression(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#heightChanged
     */
    @Override
    public void heightChanged(ParameterValue height) {
        try {
            panel.refreshHeight();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#widthChanged
     */
    @Override
    public void widthChanged(ParameterValue width) {
        try {
            panel.refreshWidth();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#startChanged
     */
    @Override
    public void startChanged(ParameterValue start) {
        try {
            panel.refreshStartTime();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#endChanged
     */
    @Override
    public void endChanged(ParameterValue end) {
        try {
            panel.refreshEndTime();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#timeStepChanged
     */
    @Override
    public void timeStepChanged(HecTime timeStep) {
        try {
            panel.refreshTimeStep();
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#triggerMethodChanged
     */
    @Override
    public void triggerMethodChanged(TerminationType triggerMethod) {
        try {
            // A trigger method change refreshes the curve, not the trigger; the curve name handler
            // above does the reverse.
            panel.refreshCurve(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * @see HydraulicStructureObserver#offsetChanged
     */
    @Override
    public void offsetChanged(ParameterValue offset) {
        try {
            panel.refreshOffset();
        } catch (NullPointerException e) {
        }
    }

}
