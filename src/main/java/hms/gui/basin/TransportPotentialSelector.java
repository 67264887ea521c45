/*
 * Event-thread task that shows a TransportPotentialMethod in the sediment panel's
 * transport-potential combo, setting the matching localized entry as both the selected and the
 * saved item. Seven methods have their own entries: ACKERS_WHITE, ENGELUND_HANSEN,
 * LAURSEN_COPELAND, MEYER_PETER_MUELLER, TOFFALETI, WILCOCK and YANG. Anything else, including
 * KRONE_PARTHENAIDES, which the cohesive combo uses, gets the None entry.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.TransportPotentialMethod;

class TransportPotentialSelector implements Runnable {
    final SedimentBasinPanel panel;
    private final TransportPotentialMethod method;

    TransportPotentialSelector(SedimentBasinPanel panel, TransportPotentialMethod method) {
        this.panel = panel;
        this.method = method;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The early returns and the trailing else-if chain behave alike: exactly one branch runs,
        // tested in the order written. A null method throws NullPointerException at this first
        // equals call.
        if (this.method.equals(TransportPotentialMethod.ACKERS_WHITE)) {
            // Both calls use the same message key, so the combo's saved item matches the item it
            // shows.
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_AckersWhite"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_AckersWhite"));
            return;
        }
        if (this.method.equals(TransportPotentialMethod.ENGELUND_HANSEN)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_EnglundHansen"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_EnglundHansen"));
            return;
        }
        if (this.method.equals(TransportPotentialMethod.LAURSEN_COPELAND)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_LaursenCopeland"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_LaursenCopeland"));
            return;
        }
        if (this.method.equals(TransportPotentialMethod.MEYER_PETER_MUELLER)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_MeyerPeterMuller"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_MeyerPeterMuller"));
            return;
        }
        if (this.method.equals(TransportPotentialMethod.TOFFALETI)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Toffaleti"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Toffaleti"));
            return;
        }
        if (this.method.equals(TransportPotentialMethod.WILCOCK)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Wilcock"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Wilcock"));
        } else if (this.method.equals(TransportPotentialMethod.YANG)) {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_Yang"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_Yang"));
        } else {
            this.panel.potentialCombo.setSelectedItem(Messages.getString("BasinSed_Potential_None"));
            this.panel.potentialCombo.setSavedItem(Messages.getString("BasinSed_Potential_None"));
        }
    }
}
