/*
 * When run, picks the units box entry that matches the captured gage type and units string and
 * sets it as both the selected item and the saved item, unless the panel is disposed. The gage
 * type chooses a branch. Within that branch, the units string is compared, ignoring case, against
 * one or more spellings, and any string that does not match falls to the branch's other option.
 * Precipitation gages also consult the precipitation kind to choose between cumulative and
 * incremental entries. A gage type that is not listed leaves the box unchanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipKind;

class UnitsUpdater
implements Runnable {
    /**
     * Read only in the precipitation branch, where it chooses between cumulative and incremental
     * units.
     */
    private final PrecipKind precipKind;
    final GagePanel2 panel;
    /**
     * Raw units text from the gage. Every branch that compares spellings dereferences it, so a
     * null here throws there. The humidity, percent, crop coefficient, concentration and sunshine
     * branches never read it.
     */
    private final String units;
    /**
     * Compared by calling equals on it, so it must be non-null whenever the panel is not disposed.
     */
    private final TimeSeriesGageType gageType;

    UnitsUpdater(GagePanel2 panel, TimeSeriesGageType gageType, String units, PrecipKind precipKind) {
        this.panel = panel;
        this.gageType = gageType;
        this.units = units;
        this.precipKind = precipKind;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        // Flow: only "cfs" in any case, such as "CFS", gives the CFS entry. Any other text, such
        // as "cms" or "m3/s", gives the CMS entry.
        if (this.gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
            if (this.units.compareToIgnoreCase("cfs") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_CFS"));
                // The saved item is set to the same message as the selection so that both stay in
                // step; every branch below repeats this pairing.
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_CFS"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_CMS"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_CMS"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            // Precipitation: the kind decides between cumulative and incremental, and within each,
            // "in" or "inches" picks inches while anything else picks millimetres. So "Inches"
            // with CUMULATIVE gives Gage_Units_CumIN, and "mm" with any other kind gives
            // Gage_Units_IncMM.
            if (this.precipKind.equals(PrecipKind.CUMULATIVE)) {
                if (this.units.compareToIgnoreCase("in") == 0 || this.units.compareToIgnoreCase("inches") == 0) {
                    this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_CumIN"));
                    this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_CumIN"));
                } else {
                    this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_CumMM"));
                    this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_CumMM"));
                }
            } else if (this.units.compareToIgnoreCase("in") == 0 || this.units.compareToIgnoreCase("inches") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_IncIN"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_IncIN"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_IncMM"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_IncMM"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            // Temperature accepts "f" or "deg f". "Deg F" matches, while "degF" without the space
            // does not and selects the C entry.
            if (this.units.compareToIgnoreCase("f") == 0 || this.units.compareToIgnoreCase("deg f") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_F"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_F"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_C"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_C"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
            // The SWE branch accepts only "in" for inches, so "inches" falls to the MM entry here,
            // unlike the precipitation and ET branches.
            if (this.units.compareToIgnoreCase("in") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_IN"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_IN"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_MM"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_MM"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
            // Stage accepts "ft" or "feet"; any other text selects the M entry.
            if (this.units.compareToIgnoreCase("ft") == 0 || this.units.compareToIgnoreCase("feet") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_FT"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_FT"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_M"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_M"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            // Solar radiation matches only "lang/min", ignoring case; any other text selects the
            // WM2 entry.
            if (this.units.compareToIgnoreCase("lang/min") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Lang"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Lang"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_WM2"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_WM2"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.WINDSPEED)) {
            // Wind speed has four outcomes, checked in order: "mph", "kph", "ft/s", and otherwise
            // the MS entry.
            if (this.units.compareToIgnoreCase("mph") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_MPH"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_MPH"));
            } else if (this.units.compareToIgnoreCase("kph") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_KPH"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_KPH"));
            } else if (this.units.compareToIgnoreCase("ft/s") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_FTS"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_FTS"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_MS"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_MS"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            // Air pressure matches only "in hg" with the space. "inHg" compares unequal and
            // selects the KPA entry.
            if (this.units.compareToIgnoreCase("in hg") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_INHG"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_INHG"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_KPA"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_KPA"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.ALTITUDE)) {
            // Altitude: "mile" selects the Mile entry. "miles" does not match and selects
            // Kilometer.
            if (this.units.compareToIgnoreCase("mile") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Mile"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Mile"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Kilometer"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Kilometer"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.HUMIDITY)) {
            // Humidity and percent gages share the Percent entry, whatever the units text says.
            this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Percent"));
            this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Percent"));
        } else if (this.gageType.equals(TimeSeriesGageType.PERCENT)) {
            this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Percent"));
            this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Percent"));
        } else if (this.gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            // Sediment load: "tons" selects the Ton entry, while "ton" or any other text selects
            // MetricTon.
            if (this.units.compareToIgnoreCase("tons") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Ton"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Ton"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_MetricTon"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_MetricTon"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            // Crop coefficient and concentration each have a single entry, so the units text is
            // not read.
            this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Dim"));
            this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Dim"));
        } else if (this.gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
            this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Conc"));
            this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Conc"));
        } else if (this.gageType.equals(TimeSeriesGageType.ET_GAGE)) {
            // ET accepts "in" or "inches", as precipitation does; any other text selects the MM
            // entry.
            if (this.units.compareToIgnoreCase("in") == 0 || this.units.compareToIgnoreCase("inches") == 0) {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_IN"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_IN"));
            } else {
                this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_MM"));
                this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_MM"));
            }
        } else if (this.gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
            // This is the last branch. A gage type not listed above falls through and leaves both
            // the selection and the saved item unchanged.
            this.panel.unitsBox.setSelectedItem(Messages.getString("Gage_Units_Sunshine"));
            this.panel.unitsBox.setSavedItem(Messages.getString("Gage_Units_Sunshine"));
        }
    }
}
