/*
 * Receives change events for one Monte Carlo analysis and forwards them to a StatSamplePanel,
 * whose methods queue label or table updates on the Swing event thread. The panel to update is
 * held in toUpdate until detach clears it. Every handler catches the NullPointerException that
 * results, so events arriving after detach do nothing.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;
import hms.model.project.ProjectSettings2;

class StatSampleListener
      extends SimulationProjectAdapter {

    public StatSampleListener(StatSamplePanel panel,
                              MonteCarloAnalysis simulation,
                              StatSamplePanel panel2) {
      super(simulation);
      this.panel = panel;
      toUpdate = panel2;
    }

    @Override
    public void detach() {
      super.detach();
      toUpdate = null;
    }

    @Override
    public void startTimeChanged(HecTime xt) {

      try {
        toUpdate.updateStartTime(xt);
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void endTimeChanged(HecTime xt) {

      try {
        toUpdate.updateEndTime(xt);
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void descriptionChanged(String desc) {

      try {
        toUpdate.updateBasinModel(desc);
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void basinModelChanged(String units) {

      // The value received here is written to the met_model label.
      try {
        toUpdate.updateMetModel(units);
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void onTimeChanged(HecTime lstTime) {

      try {
        toUpdate.markExpiredExecuteAlt();
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void onExecutionTimeChanged(HecTime xt) {

      try {
        // A null or undefined execution time closes the panel's window; a defined time is ignored.
        if (xt == null || !xt.isDefined()) {
          toUpdate.closeWindow();
        }
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    @Override
    public void onDataEventFlagged(ProjectSettings2 settings, boolean added) {

      try {
        // A complete analysis snapshot refreshes the table and the execution label; otherwise the
        // label shows the expired message.
        if (((MonteCarloAnalysis) getSnapshot()).isComplete()) {
          toUpdate.updateExecuteState();
        } else {
          toUpdate.markExpiredExecute();
        }
      } catch (NullPointerException e) {
        // eat the exception
      }
    }

    final StatSamplePanel panel;
    /**
     * Panel receiving the updates; null after detach.
     */
    private StatSamplePanel toUpdate;
  }
