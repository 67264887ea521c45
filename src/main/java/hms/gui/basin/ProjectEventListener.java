/*
 * Forwards control spec changes to a ControlPanel. Name and description strings pass straight
 * through. Start and end time events call refreshStartTime or refreshEndTime without passing on
 * the HecTime. The grid write interval, grid write time shift and time interval events all call
 * refreshIntervals. detach clears panel, and each handler catches the resulting
 * NullPointerException, so events after detach are ignored.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

/**
 * Listens for project specification changes and updates the control panel.
 */
class ProjectEventListener extends hms.model.project.ProjectListener {

    private ControlPanel panel;

    public ProjectEventListener(ControlPanel parent, hms.model.project.ControlSpec c, ControlPanel p) {

        super(c);
        panel = p;

    }

    @Override
    public void detach() {

        super.detach();
        panel = null;
    }

    @Override
    public void onNameChanged(String name) {

        // Guarded like the other handlers, so a project name event after dispose is ignored.
        try {
            panel.setProjectName(name);
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onDescriptionChanged(String desc) {

        try {
            panel.setDescriptionText(desc);
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onStartTimeChanged(HecTime t) {

        try {
            panel.refreshStartTime();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onEndTimeChanged(HecTime t) {

        try {
            panel.refreshEndTime();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The int argument is not used; the panel method always receives false.
     */
    public void onControlsEnabledChanged(int enabled) {

        try {
            panel.setControlsEnabled(false);
        } catch (NullPointerException npe) {
        }

    }

    /**
     * As above, the argument is not used and setDependentEnabled always receives false.
     */
    public void onDependentEnabledChanged(int enabled) {

        try {
            panel.setDependentEnabled(false);
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The new interval value is not passed on; refreshIntervals is called with no argument.
     */
    @Override
    public void onGridWriteIntervalChanged(int minutes) {

        try {
            panel.refreshIntervals();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onGridWriteTimeShiftChanged(int shift) {

        try {
            panel.refreshIntervals();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onTimeIntervalChanged(int minutes) {

        try {
            panel.refreshIntervals();
        } catch (NullPointerException npe) {
        }

    }
}
