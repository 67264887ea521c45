/*
 * Event-thread task that selects, in a SnyderPanel's method menu, the localized label matching a
 * SnyderMethodType, and records that label as the menu's saved item. It does nothing once the
 * panel is disposed. A type other than STANDARD, FT_WORTH or TULSA leaves the menu untouched. The
 * mapping is the same one SnyderPanel.syncMethodChoice applies directly.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.SnyderMethodType;

class SnyderMethodSelectTask implements Runnable {

    private final SnyderMethodType type;

    SnyderMethodSelectTask(SnyderPanel p, SnyderMethodType m) {
        owner = p;
        type = m;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        if (type.equals(SnyderMethodType.STANDARD)) {
            owner.methodChoice.setSelectedItem(Messages.getString("TSN_Method_Standard"));
            owner.methodChoice.setSavedItem(Messages.getString("TSN_Method_Standard"));
        } else if (type.equals(SnyderMethodType.FT_WORTH)) {
            owner.methodChoice.setSelectedItem(Messages.getString("TSN_Method_FtWorth"));
            owner.methodChoice.setSavedItem(Messages.getString("TSN_Method_FtWorth"));
        } else if (type.equals(SnyderMethodType.TULSA)) {
            owner.methodChoice.setSelectedItem(Messages.getString("TSN_Method_Tulsa"));
            owner.methodChoice.setSavedItem(Messages.getString("TSN_Method_Tulsa"));
        }
    }

    final SnyderPanel owner;
}
