/*
 * Relays meteorology notifications to a MetPanel2. Name and description changes pass their new
 * text, and unit-system and missing-data changes pass their value. Each shortwave, longwave,
 * precipitation, evapotranspiration or snowmelt method change asks the panel to update that
 * selection with false, without passing on the new method itself. After detach clears the target,
 * every callback hits a NullPointerException that is caught, so late notifications are ignored.
 */
package hms.gui.basin;

import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

class SettingsListener extends hms.model.met.MeteorologyListener {
    private MetPanel2 target;

    /**
     * Watch the argument order: the first panel becomes owner, the meteorology goes to the base
     * class and the third argument is the target.
     */
    public SettingsListener(MetPanel2 metpanel, hms.model.met.Meteorology meteorology, MetPanel2 metpanel1) {
        super(meteorology);
        owner = metpanel;
        target = metpanel1;
    }

    @Override
    public void detach() {
        // The base class detaches before the target is cleared.
        super.detach();
        target = null;
    }

    @Override
    public void onNameChanged(String s) {
        try {
            target.setNameText(s);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void onDescriptionChanged(String s) {
        try {
            target.setDescriptionText(s);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void shortWaveRadiationChanged(RadiationMethod radiationmethod) {
        try {
            target.updateShortwaveSelection(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void longWaveRadiationChanged(RadiationMethod radiationmethod) {
        try {
            target.updateLongwaveSelection(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void precipMethodChanged(PrecipMethod precipmethod) {
        try {
            target.updatePrecipSelection(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void evapotranspirationMethodChanged(EvapotransMethod evapotransmethod) {
        try {
            target.updateEvapotransSelection(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void snowMethodChanged(SnowMethod snowmethod) {
        try {
            target.updateSnowmeltSelection(false);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void unitSystemChanged(int i) {
        try {
            // The unit system integer is passed through unchanged; UnitsUpdater2 reads 1 as
            // English.
            target.setUnitSystem(i);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void missingDataChanged(boolean flag) {
        try {
            target.setMissingToDefault(flag);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    final MetPanel2 owner;
}
