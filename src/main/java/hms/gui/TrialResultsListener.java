package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a result window of the current optimization trial or depth-area analysis: the summary
 * (kind -1), the optimized parameters (kind -2) or one of the trial graphs (kind 0 to 3).
 */
class TrialResultsListener implements ActionListener {
  final MainFrame owner;
  private final int kind;

  TrialResultsListener(MainFrame frame, int kind) {
    owner = frame;
    this.kind = kind;
  }

  public void actionPerformed(ActionEvent ae) {
    ComputeRun currentRun = DataManager.getCurrentProjectSettings();
    if (currentRun == null) {
      return;
    }
    if (currentRun.getComputeType().equals(ComputeType.TRIAL)) {
      if (kind == -2) {
        Hms.hmsDialogManager().showTrialParameters((OptimizerTrial) currentRun);
      } else if (kind < 0) {
        Hms.hmsDialogManager().showTrialSummary((OptimizerTrial) currentRun);
      } else {
        Hms.hmsDialogManager().showTrialGraph((OptimizerTrial) currentRun, kind);
      }
    } else if (currentRun.getComputeType().equals(ComputeType.DEPTH_AREA)) {
      Hms.hmsDialogManager().showDepthAreaSummary((DepthAreaAnalysis) currentRun);
    }
  }
}
