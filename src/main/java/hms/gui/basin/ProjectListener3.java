/*
 * Run settings listener that forwards ratio events to a run panel. Ratio parameter changes refresh
 * the ratio value, ratio type changes update the selection and the fields, and flow ratio changes
 * update the apply-subbasins and apply-sources combos. Each handler catches the
 * NullPointerException its call raises once the panel is null.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.project.RatioType;
import hms.model.project.RunSettings;
import hms.model.project.RunSettingsListener;

class ProjectListener3 extends RunSettingsListener {
  private RunPanel panel;
  final RunPanel owner;

  public ProjectListener3(RunPanel owner, RunSettings settings, RunPanel panel) {
    super(settings);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    // Clearing the panel turns every later event into a caught null pointer exception, so no call
    // reaches the panel.
    panel = null;
  }

  @Override
  public void onRatioParametersChanged(ParameterValue parameters) {
    try {
      panel.refreshRatioValue();
    }
    
    catch(NullPointerException np) {
      // the panel is null once detached
    }
  }

  @Override
  public void onRatioTypeChanged(RatioType ratioType) {
    try {
      panel.updateRatioSelection(false);
      panel.updateRatioFields(false);
    }
    
    catch(NullPointerException np) {
      // the panel is null once detached
    }
  }

  @Override
  public void onFlowRatioChanged(boolean singleEvent, boolean multiEvent) {
    try {
      panel.updateApplySubbasins(false);
      panel.updateApplySources(false);
    }
    
    catch(NullPointerException np) {
      // the panel is null once detached
    }
  }
}
