/*
 * Shows the sediment method of a DiversionBase in sedimentMethodBox, selecting and saving one
 * localized name. ZERO, SPECIFIED_LOAD and EFFICIENCY each have a label. A null base, any other
 * method, or a panel closed before this runnable runs leaves the box unchanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.diversion.DiversionSedimentMethod;

/**
 * Selects the appropriate sediment method in the sediment method combo box.
 */
class DiversionSedimentSelector implements Runnable {

    final DiversionElementPanel owner;
    private final hms.model.basin.diversion.DiversionBase sedimentMethod;

    DiversionSedimentSelector(DiversionElementPanel parent, hms.model.basin.diversion.DiversionBase method) {

        owner = parent;
        sedimentMethod = method;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        // With no diversion base, nothing is selected and the box keeps its current item.
        if (sedimentMethod == null) {
            return;
        }

        // getSedimentMethod is asked again in each test, so up to three calls happen; its result
        // must not be null, since equals is called on it.
        if (sedimentMethod.getSedimentMethod().equals(DiversionSedimentMethod.ZERO)) {
            owner.sedimentMethodBox.setSelectedItem(Messages.getString("DSN_Name"));
            owner.sedimentMethodBox.setSavedItem(Messages.getString("DSN_Name"));
        } else if (sedimentMethod.getSedimentMethod().equals(DiversionSedimentMethod.SPECIFIED_LOAD)) {
            owner.sedimentMethodBox.setSelectedItem(Messages.getString("DSD_Name"));
            owner.sedimentMethodBox.setSavedItem(Messages.getString("DSD_Name"));
        } else if (sedimentMethod.getSedimentMethod().equals(DiversionSedimentMethod.EFFICIENCY)) {
            owner.sedimentMethodBox.setSelectedItem(Messages.getString("DPE_Name"));
            owner.sedimentMethodBox.setSavedItem(Messages.getString("DPE_Name"));
        }
    }
}
