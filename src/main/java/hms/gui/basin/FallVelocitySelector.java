/*
 * Event-thread task that shows a FallVelocityMethod in the sediment panel's fall-velocity combo,
 * setting the same localized entry as both the selected and the saved item. REPORT_12, RUBEY,
 * TOFFALETI and VAN_RIJN each map to their own entry; any other value falls through to the None
 * entry.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.FallVelocityMethod;

class FallVelocitySelector implements Runnable {
    final SedimentBasinPanel panel;
    private final FallVelocityMethod method;

    FallVelocitySelector(SedimentBasinPanel panel, FallVelocityMethod method) {
        this.panel = panel;
        this.method = method;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The checks call equals on the stored method in the order written, and the first match
        // wins. A null method therefore throws NullPointerException before any combo change.
        if (this.method.equals(FallVelocityMethod.REPORT_12)) {
            this.panel.fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Report12"));
            this.panel.fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Report12"));
        } else if (this.method.equals(FallVelocityMethod.RUBEY)) {
            this.panel.fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Rubey"));
            this.panel.fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Rubey"));
        } else if (this.method.equals(FallVelocityMethod.TOFFALETI)) {
            this.panel.fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_Toffaleti"));
            this.panel.fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_Toffaleti"));
        } else if (this.method.equals(FallVelocityMethod.VAN_RIJN)) {
            this.panel.fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_VanRijn"));
            this.panel.fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_VanRijn"));
        } else {
            this.panel.fallVelocityCombo.setSelectedItem(Messages.getString("BasinSed_FallVelocity_None"));
            this.panel.fallVelocityCombo.setSavedItem(Messages.getString("BasinSed_FallVelocity_None"));
        }
    }
}
