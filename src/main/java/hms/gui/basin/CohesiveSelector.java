/*
 * Event-thread task that shows a TransportPotentialMethod in the sediment panel's cohesive combo,
 * storing the same localized entry as both the selected and the saved item. Only
 * KRONE_PARTHENAIDES has its own entry; any other method maps to the None entry. A null method
 * throws from the equals call before the combo changes.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.TransportPotentialMethod;

class CohesiveSelector implements Runnable {
    final SedimentBasinPanel panel;
    private final TransportPotentialMethod method;

    CohesiveSelector(SedimentBasinPanel panel, TransportPotentialMethod method) {
        this.panel = panel;
        this.method = method;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.method.equals(TransportPotentialMethod.KRONE_PARTHENAIDES)) {
            this.panel.cohesiveCombo.setSelectedItem(Messages.getString("BasinSed_Cohesive_KroneParthenaides"));
            this.panel.cohesiveCombo.setSavedItem(Messages.getString("BasinSed_Cohesive_KroneParthenaides"));
        } else {
            this.panel.cohesiveCombo.setSelectedItem(Messages.getString("BasinSed_Cohesive_None"));
            this.panel.cohesiveCombo.setSavedItem(Messages.getString("BasinSed_Cohesive_None"));
        }
    }
}
