/*
 * Runnable that shows a fixed loss-rate method in the subbasin panel's loss combo. run tests the
 * method against eleven methods in order, four of them gridded variants. It sets the matching
 * localized name as both the selected and the saved item, and a method that matches none of them
 * maps to LNN_Name.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.lossrate.LossRateMethod;

class LossRateUpdater implements Runnable
{
  private final LossRateMethod method;
  final SubbasinPanel panel;

  LossRateUpdater(SubbasinPanel paramSubbasinPanel, LossRateMethod paramLossRateMethod) {
    this.panel = paramSubbasinPanel; this.method = paramLossRateMethod; } 
  /**
   * Stops if the panel has been closed by the time this task runs.
   */
  public void run() { if (this.panel.closed)
      return;
    // Each branch passes the same key to both setters, so the selected and saved items match after
    // run.
    if (this.method.equals(LossRateMethod.INITIAL_CONSTANT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LIC_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LIC_Name"));
    }
    else if (this.method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LDC_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LDC_Name"));
    }
    else if (this.method.equals(LossRateMethod.EXPONENTIAL)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LEX_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LEX_Name"));
    }
    else if (this.method.equals(LossRateMethod.SCS_LOSS)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LSC_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LSC_Name"));
    }
    else if (this.method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LSM_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LSM_Name"));
    }
    else if (this.method.equals(LossRateMethod.GREEN_AMPT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LAM_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LAM_Name"));
    }
    else if (this.method.equals(LossRateMethod.SMITH_PARLANGE)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("SPG_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("SPG_Name"));
    }
    else if (this.method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LGS_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LGS_Name"));
    }
    else if (this.method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LGM_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LGM_Name"));
    }
    else if (this.method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LGD_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LGD_Name"));
    }
    else if (this.method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LAA_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LAA_Name"));
    } else {
      this.panel.lossCombo.setSelectedItem(Messages.getString("LNN_Name"));
      this.panel.lossCombo.setSavedItem(Messages.getString("LNN_Name"));
    } }
}
