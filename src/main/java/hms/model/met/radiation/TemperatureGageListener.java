/*
 * Passes subbasin events on to a RadiationData owner. A name change fires the owner's gage-name
 * notification, and a temperature-gage change notifies the owner only when the new name matches
 * its current temperature gage, ignoring case. unregister drops the owner before the base class
 * unregisters.
 */
package hms.model.met.radiation;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

class TemperatureGageListener extends MetObserver {

    private RadiationData owner;

    public TemperatureGageListener(Subbasin basin, RadiationData owner) {
        super(basin);
        this.owner = owner;
    }

    @Override
    public void unregister() {
        owner = null;
        super.unregister();
    }

    @Override
    public void onNameSet(String newName) {
        owner.fireGageNameChanged(newName);
    } // onNameSet

    @Override
    public void onGageSet(TimeSeriesGageType type, String newName) {
        if (!type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
            return;
        if (newName.equalsIgnoreCase(owner.getTemperatureGageName())) {
            owner.notifyDataChanged();
        }
    } // onGageSet

} // class TemperatureGageListener
