/*
 * Runnable that fills row 0 of the objective-function summary table from the trial's basin result.
 * Column 0 gets a label naming the volume units, column 1 the summary value, column 2 a reference
 * value from the output record, column 3 their difference and column 4 the percent difference. The
 * panel's useInches flag chooses both the unit string and which pair of values is compared.
 */
package hms.gui.results;

import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.ResultRecord;
import hms.analysis.SummaryRecord;
import hms.model.data.DataManager;

import java.text.MessageFormat;

class ObjectiveValueUpdater2
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;

  ObjectiveValueUpdater2(ObjectiveFunctionSummary resultsPanel)
  {
    this.resultsPanel = resultsPanel;
  }

  @Override
  public void run() {
    Object[] args = new Object[1];
    BasinElement basin = null;
    // The result is found by the trial's basin name and the simulation's part; if none is found,
    // the row keeps its previous contents.
    basin = DataManager.getTrialResultsManager().findTrialResult(this.resultsPanel.trial.getBasinName(), this.resultsPanel.trial.getSimulation(true).getBPart());
    if (basin == null) {
      return;
    }
    String inchesUnitString = Messages.getString("ObjFunIn");
    String acreFeetString = Messages.getString("ObjFunAcreFeet");

    // When the summary flag equals 2, the ObjFunMM and ObjFunCuKm strings replace the inch and
    // acre-foot strings.
    if (basin.createSummary().flag == 2) {
      inchesUnitString = Messages.getString("ObjFunMM");
      acreFeetString = Messages.getString("ObjFunCuKm");
    }

    if (this.resultsPanel.useInches)
      args[0] = inchesUnitString;
    else {
      args[0] = acreFeetString;
    }
    String s = Messages.getString("ObjFunVol");
    String message = MessageFormat.format(s, args);
    this.resultsPanel.table.setValueAt(message, 0, 0);

    SummaryRecord summary = basin.getValues();
    ResultRecord result = basin.getOutput();

    // When useInches is false, columns 1 and 2 hold maxValue and getMaxStage(); when it is true,
    // they hold sumValue and getMaxStageTime(). Example: a summary of 110 and a reference of 100
    // put 10 in column 3; dividing by 100 and setting precision 2 gives 0.10, and multiplying by
    // 100 puts 10 in column 4.
    HecDouble percentDiff = new HecDouble();
    if (!this.resultsPanel.useInches)
    {
      this.resultsPanel.table.setValueAt(summary.maxValue.toString(), 0, 1);
      HecDouble refDouble = result.getMaxStage();

      this.resultsPanel.table.setValueAt(refDouble.toString(), 0, 2);
      percentDiff.set(summary.maxValue);
      percentDiff.subtract(refDouble);
      this.resultsPanel.table.setValueAt(percentDiff.toString(), 0, 3);

      percentDiff.divide(refDouble);
      percentDiff.setPrecision(2);
    }
    else
    {
      this.resultsPanel.table.setValueAt(summary.sumValue.toString(), 0, 1);
      HecDouble refDouble = result.getMaxStageTime();

      this.resultsPanel.table.setValueAt(refDouble.toString(), 0, 2);
      percentDiff.set(summary.sumValue);
      percentDiff.subtract(refDouble);
      this.resultsPanel.table.setValueAt(percentDiff.toString(), 0, 3);
      percentDiff.divide(refDouble);
      percentDiff.setPrecision(2);
    }

    percentDiff.multiply(100.0D);
    this.resultsPanel.table.setValueAt(percentDiff.toString(), 0, 4);
  }
}
