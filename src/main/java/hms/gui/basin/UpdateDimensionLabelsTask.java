/*
 * Relabels the panel's dimension rows on the event thread for the shape currently selected in its
 * combo, mirroring the direct branch of updateDimensionLabels. refreshAll posts it after the
 * shape-selection task, so it sees the new selection.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.KWShape;

class UpdateDimensionLabelsTask implements Runnable {
  final KWReachPanel owner;
  UpdateDimensionLabelsTask(KWReachPanel panel) {
    owner = panel;
  }

  @Override
  public void run() {
    // This check must come first, because dispose nulls the panel's reach, which every units
    // lookup below reads.
    if(owner.disposed){
      // Panel is no longer being displayed.
      return;
    }
    KWShape onShape = owner.getSelectedShape();
    if (onShape.equals(KWShape.CIRCULAR)) {
      String label = Messages.getString("HKW_Diameter_L")
	  .concat(" (" + owner.reach.getWidth().getUnits() + ")");
      owner.widthLabelField.setLabelText(label);
      owner.widthLabelField.setToolTipText(Messages.getString("HKW_Diameter_TT"));
    }
    else if (onShape.equals(KWShape.DEEP)) {
      String label = Messages.getString("HKW_Width_L")
	  .concat(" (" + owner.reach.getWidth().getUnits() + ")");
      owner.widthLabelField.setLabelText(label);
      owner.widthLabelField.setToolTipText(Messages.getString("HKW_Width_TT"));
    }
    else if (onShape.equals(KWShape.RECTANGLE)) {
      String label = Messages.getString("HKW_Width_L")
	  .concat(" (" + owner.reach.getWidth().getUnits() + ")");
      owner.widthLabelField.setLabelText(label);
      owner.widthLabelField.setToolTipText(Messages.getString("HKW_Width_TT"));
    }
    else if (onShape.equals(KWShape.TRAPEZOID)) {
      String label = Messages.getString("HKW_Bwidth_L")
	  .concat(" (" + owner.reach.getWidth().getUnits() + ")");
      owner.widthLabelField.setLabelText(label);
      owner.widthLabelField.setToolTipText(Messages.getString("HKW_Bwidth_TT"));
      label = Messages.getString("HKW_Side_L")
	  .concat(" (" + owner.reach.getSideSlope().getUnits() + ")");
      owner.sideLabelField.setLabelText(label);
      owner.sideLabelField.setToolTipText(Messages.getString("HKW_Side_TT"));
    }
    else if (onShape.equals(KWShape.TRIANGLE)) {
      String label = Messages.getString("HKW_Side_L")
	  .concat(" (" + owner.reach.getSideSlope().getUnits() + ")");
      owner.widthLabelField.setLabelText(label);
      owner.widthLabelField.setToolTipText(Messages.getString("HKW_Side_TT"));
    }
    // Relayout lets the panel resize for label text of a different length. An unspecified shape
    // skips every branch but still relayouts.
    owner.invalidate();
    owner.validate();
    owner.repaint();
  }
}
