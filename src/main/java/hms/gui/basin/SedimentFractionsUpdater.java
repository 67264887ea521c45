/*
 * Event-thread task that relabels the clay, silt and sand unit-weight rows of a
 * SedimentBasinPanel. When it runs, it reads the basin's sediment properties and appends each
 * weight's units in parentheses to the localized label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.FallVelocityTable;

class SedimentFractionsUpdater implements Runnable {

    final SedimentBasinPanel owner;

    SedimentFractionsUpdater(SedimentBasinPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FallVelocityTable  fallVelocity =
        owner.basin.getComputeSettings().getSedimentProperties();
        // Example: a localized label L whose weight has units U becomes "L (U)".
        String s = Messages.getString("BasinSed_ClayWt_L");
        s = s.concat(" ("+fallVelocity.getClayUnitWeight().getUnits()+")"); //Add units;
        owner.clayWeightLabel.setLabelText(s);
        s = Messages.getString("BasinSed_SiltWt_L");
        s = s.concat(" ("+fallVelocity.getSiltUnitWeight().getUnits()+")"); //Add units;
        owner.siltWeightLabel.setLabelText(s);
        s = Messages.getString("BasinSed_SandWt_L");
        s = s.concat(" ("+fallVelocity.getSandGravelUnitWeight().getUnits()+")"); //Add units;
        owner.sandWeightLabel.setLabelText(s);
    }

}
