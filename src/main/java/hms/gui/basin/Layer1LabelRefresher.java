package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

class Layer1LabelRefresher implements Runnable {
    final BaseflowPanel owner;

    Layer1LabelRefresher(BaseflowPanel billabongPanel) {
        super();
        this.owner = billabongPanel;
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
        // The label shows FPA units only for INIT_FPA and F units for every other type.
        if (owner.layer1Model.getInitialType().matches(BaseflowType.INIT_FPA)) {
            l1l = lem.concat(" (" + owner.layer1Model.getInitialFpa().getUnits() + ")");
        } else {
            l1l = lem.concat(" (" + owner.layer1Model.getInitialF().getUnits() + ")");
        }
        owner.layer1InitLabel.setLabelText(l1l);
        owner.layer1InitLabel.setToolTipText(Messages.getString("BLR_Layer1Init_TT"));
        owner.layer1InitLabel.repaint();
        //
        // Update the layer-1 value field.
        //
        if (owner.layer1Model.getInitialType().matches(BaseflowType.INIT_F)) {
            if (owner.layer1Model.getInitialF().hasValue()) {
                owner.layer1InitField.setBaseline(owner.layer1Model.getInitialF().toString());
            } else {
                owner.layer1InitField.setSavedText("");
            }
        } else {
            if (owner.layer1Model.getInitialFpa().hasValue()) {
                owner.layer1InitField.setBaseline(owner.layer1Model.getInitialFpa().toString());
            } else {
                owner.layer1InitField.setSavedText("");
            }
        }
    }
}
