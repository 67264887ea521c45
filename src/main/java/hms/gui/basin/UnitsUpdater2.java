/*
 * Runnable that, unless the panel is closed, sets the units box to the English entry when units is
 * 1 and to the metric entry for any other value, as both the selected and the saved item.
 */
package hms.gui.basin;

class UnitsUpdater2 implements Runnable {
    final MetPanel2 owner;

    UnitsUpdater2(MetPanel2 metpanel, int i) {
        owner = metpanel;
        units = i;
    }

    @Override
    public void run() {
        if (owner.closed) return;
        if (units == 1) {
            owner.unitsBox.setSelectedItem(hms.Messages.getString("Met_English"));
            owner.unitsBox.setSavedItem(hms.Messages.getString("Met_English"));
        } else {
            owner.unitsBox.setSelectedItem(hms.Messages.getString("Met_Metric"));
            owner.unitsBox.setSavedItem(hms.Messages.getString("Met_Metric"));
        }
    }

    private final int units;
}
