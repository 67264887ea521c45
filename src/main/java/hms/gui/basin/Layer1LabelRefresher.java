/*
 * A Swing-thread task that rebuilds a BaseflowPanel's layer-1 initial-value label from the units
 * of layer 1's current source and reloads the matching value into the field, leaving the field
 * empty when that value is undefined.
 */
package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

class Layer1LabelRefresher implements Runnable {
    final BaseflowPanel owner;

    Layer1LabelRefresher(BaseflowPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Update the layer-1 label.
        if (owner.closed) {
            return;
        }
        String l1l;
        String lem;
        lem = Messages.getString("BLR_Layer1Init_L");
        // The label shows F units only for a BASEFLOW source and FPA units for every other type.
        if (!owner.layer1Model.getSource().matches(BaseflowType.BASEFLOW)) {
            l1l = lem.concat(" (" + owner.layer1Model.getFlowRatioValue().getUnits() + ")");
        } else {
            l1l = lem.concat(" (" + owner.layer1Model.getBaseflowValue().getUnits() + ")");
        }
        owner.layer1InitLabel.setLabelText(l1l);
        owner.layer1InitLabel.setToolTipText(Messages.getString("BLR_Layer1Init_TT"));
        owner.layer1InitLabel.repaint();
        //
        // Update the layer-1 value field.
        //
        if (owner.layer1Model.getSource().matches(BaseflowType.BASEFLOW)) {
            if (owner.layer1Model.getBaseflowValue().isDefined()) {
                owner.layer1InitField.setSavedText(owner.layer1Model.getBaseflowValue().toString());
            } else {
                owner.layer1InitField.setSavedText("");
            }
        } else {
            if (owner.layer1Model.getFlowRatioValue().isDefined()) {
                owner.layer1InitField.setSavedText(owner.layer1Model.getFlowRatioValue().toString());
            } else {
                owner.layer1InitField.setSavedText("");
            }
        }
    }
}
