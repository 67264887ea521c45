package hms.gui.basin;

import hms.Messages;

/**
 * Selects the named gage and marks it as original; a null or empty name selects the no-gage entry.
 */
class TempGageSelector implements Runnable {
    final TemperatureGagePanel panel;
    private final String name;

    TempGageSelector(TemperatureGagePanel panel, String name) {
        this.panel = panel;
        this.name = name;
    }

    @Override
    public void run() {
        // if this panel has been closed
        if (panel.closed) {
            // yes, so don't update any GUI objects
            return;
        }

        // select the given gage
        if (this.name != null && this.name.length() > 0) {
            // setSelectedItem leaves the selection unchanged for names not in the list; the null
            // check below catches an empty selection.
            panel.temperatureGageBox.setSelectedItem(this.name);
            panel.temperatureGageBox.setSavedItem(this.name);

            // does gage exist?
            if (panel.temperatureGageBox.getSelectedItem() == null) {
                // A gage that no longer exists falls back to the no-gage entry.
                panel.temperatureGageBox.setSelectedItem(
                        Messages.getString("SPG_No_TempGage_Name"));

                panel.temperatureGageBox.setSavedItem(
                        Messages.getString("SPG_No_TempGage_Name"));
            }
        } // no gage name, so select none
        else {
            panel.temperatureGageBox.setSelectedItem(
                    Messages.getString("SPG_No_TempGage_Name"));
            panel.temperatureGageBox.setSavedItem(Messages.getString("SPG_No_TempGage_Name"));
        }
    }
}
