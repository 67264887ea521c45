/*
 * Runs the temperature-index snow model for one grid cell and carries its saved state in and out.
 * attachState builds a new pack over the given gridded state, and the getters, setters,
 * writeSummary and close all act on that pack, so attachState must run before any of them.
 * setProperties loads the six saved values from key/value records into parameters. initializeState
 * then converts them and pushes them into the pack, and writeSummary prints the pack's current
 * values in the units those records use. The melt-rate parameter uses this object as its converter
 * through readValue and readAlternateValue.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Parameterized;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.GridCell2;
import hms.model.basin.BasinElement5;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class TemperatureIndexSnow implements SnowProcess, Parameterized {
    /**
     * cell, snowPack, state and airTemperature are visible to the package; close clears the first
     * three.
     */
    GridCell2 cell;
    TemperatureIndexSnowPack snowPack;
    GriddedSnowState state = null;
    double airTemperature;
    private ParameterValue interceptionParam;
    private ParameterValue coldContentParam;
    private ParameterValue coldContentAtiParam;
    private ParameterValue liquidWaterParam;
    private ParameterValue meltRateAtiParam;
    private ParameterValue sweParam;

    /**
     * Every parameter is created in system 2, the same system setProperties passes when it reads
     * values into them.
     */
    public TemperatureIndexSnow(GridCell2 cell) {
        this.cell = cell;
        this.interceptionParam = new ParameterValue(Constants.INTERCEPTION, 2);
        this.coldContentParam = new ParameterValue(Constants.COLD_CONTENT, 2);
        this.coldContentAtiParam = new ParameterValue(Constants.COLD_CONTENT_ATI, 2);
        this.liquidWaterParam = new ParameterValue(Constants.LIQUID_WATER, 2);
        this.meltRateAtiParam = new ParameterValue(Constants.MELT_RATE_ATI, 2);
        // Only the melt-rate parameter gets this object as converter; the other five have no
        // conversion set here.
        this.meltRateAtiParam.setConverter(this);
        this.sweParam = new ParameterValue(Constants.SWE, 2);
    }

    @Override // hms.model.met.snow.SnowProcess
    public void close() {
        // The pack is disposed without a null check, so attachState must have run first, and close
        // can run only once per attach.
        this.cell = null;
        this.snowPack.dispose();
        this.snowPack = null;
        this.state = null;
    }

    @Override // hms.model.met.snow.SnowProcess
    public BasinElement5 getModel() {
        return this.snowPack;
    }

    @Override // hms.model.met.snow.SnowProcess
    public void attachState(SnowSettings snow) {
        // The cast throws ClassCastException for settings that are not a GriddedSnowState.
        this.state = (GriddedSnowState) snow;
        // Re-attaching disposes the old pack before replacing it.
        if (this.snowPack != null) {
            this.snowPack.dispose();
            this.snowPack = null;
        }
        // The same state object is passed as both constructor arguments.
        this.snowPack = new TemperatureIndexSnowPack(this.state, this.state);
        // The new pack sets up its series and clears its accumulator before any state is set on it.
        this.snowPack.initialize();
        this.snowPack.beginRun();
    }

    @Override // hms.Parameterized
    public HecDouble readValue(ParameterValue pv) {
        // Starts from a copy of the stored value; only a melt-rate ATI parameter in system 2 is
        // changed, so every other case comes back as stored.
        HecDouble hd = new HecDouble(pv.getValue());
        if (pv.getSystem() != 1 && pv.getParamType().matches(Constants.MELT_RATE_ATI)) {
            double d = pv.getValue().value();
            int p = pv.getValue().precision();
            if (pv.getSystem() == 2) {
                // Scales by 1.8 and drops one digit of precision, e.g. 2.0 becomes 3.6.
                hd.set(d * 1.8d, p - 1);
            }
        }
        return hd;
    }

    @Override // hms.Parameterized
    public HecDouble readAlternateValue(ParameterValue pv) {
        // Mirrors readValue: only a melt-rate ATI value in system 1 is changed.
        HecDouble hd = new HecDouble(pv.getValue());
        if (pv.getSystem() != 2 && pv.getParamType().matches(Constants.MELT_RATE_ATI)) {
            double d = pv.getValue().value();
            int p = pv.getValue().precision();
            if (pv.getSystem() == 1) {
                // Multiplies by 5/9 and adds one digit of precision, so 3.6 returns to 2.0 and
                // undoes readValue.
                hd.set(d * 0.5555555555555556d, p + 1);
            }
        }
        return hd;
    }

    @Override // hms.model.met.snow.SnowProcess
    public int writeSummary(PrintWriter pw) {
        // Depths print times 25.4, e.g. an interception of 1.0 prints as 25.4.
        double tmpValue = this.snowPack.getInterception() * 25.4d;
        pw.println(new StringBuilder().append("    Interception: ").append(Double.toString(tmpValue)).toString());
        double tmpValue2 = this.snowPack.getColdContent() * 25.4d;
        pw.println(new StringBuilder().append("    Cold Content: ").append(Double.toString(tmpValue2)).toString());
        // A temperature needs the 32 offset removed before scaling: 41 prints as (41 - 32) * 5 / 9
        // = 5.0.
        double tmpValue3 = (this.snowPack.getColdContentAti() - 32.0d) * 5.0d / 9.0d;
        pw.println(new StringBuilder().append("    Cold Content ATI: ").append(Double.toString(tmpValue3)).toString());
        double tmpValue4 = this.snowPack.getLiquidWater() * 25.4d;
        pw.println(new StringBuilder().append("    Liquid Water: ").append(Double.toString(tmpValue4)).toString());
        // The melt rate is per degree, so it is scaled by 5/9 with no offset: 3.6 prints as 2.0.
        double tmpValue5 = this.snowPack.getMeltRateAti() * 5.0d / 9.0d;
        pw.println(new StringBuilder().append("    Melt Rate ATI: ").append(Double.toString(tmpValue5)).toString());
        double tmpValue6 = this.snowPack.getDefaultValue() * 25.4d;
        pw.println(new StringBuilder().append("    SWE: ").append(Double.toString(tmpValue6)).toString());
        // With the spaces removed, this closing label and the value labels above are the keys that
        // setProperties matches.
        pw.println("  End Grid Cell Snow:");
        return 0;
    }

    @Override // hms.model.met.snow.SnowProcess
    public int setProperties(List properties) {
        PropertyRecord pr;
        int n = properties.size();
        // Records already marked used are skipped. A key that appears twice sets its parameter
        // twice, and the later value wins.
        for (int i = 0; i < n; i++) {
            pr = (PropertyRecord) properties.get(i);
            if (!pr.used) {
                // Keys match without regard to case, and every value is read in system 2.
                if (pr.key.compareToIgnoreCase("Interception") == 0) {
                    pr.used = true;
                    this.interceptionParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("ColdContent") == 0) {
                    pr.used = true;
                    this.coldContentParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("ColdContentATI") == 0) {
                    pr.used = true;
                    this.coldContentAtiParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("LiquidWater") == 0) {
                    pr.used = true;
                    this.liquidWaterParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("MeltRateATI") == 0) {
                    pr.used = true;
                    this.meltRateAtiParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("SWE") == 0) {
                    pr.used = true;
                    this.sweParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("EndGridCellSnow") == 0) {
                    pr.used = true;
                    return 0;
                }
            }
        }
        // Also reached when the list is empty or has no end marker; records with unknown keys stay
        // unused.
        return 0;
    }

    // GriddedSnowState's loaders and initializeState call the first three setters each for the
    // next quantity: setInterception gives the cold content, setColdContent the cold content ATI
    // and setColdContentAti the interception. Each goes to the pack's slot its getter reads.
    protected void setInterception(double interception) {
        this.snowPack.setColdContent(interception);
    }

    protected void setColdContent(double coldContent) {
        this.snowPack.setSnowTemperature(coldContent);
    }

    protected void setColdContentAti(double coldContentAti) {
        this.snowPack.setMeltRateAti(coldContentAti);
    }

    protected void setLiquidWater(double liquidWater) {
        this.snowPack.setLiquidWater(liquidWater);
    }

    protected void setMeltRateAti(double meltRateAti) {
        this.snowPack.setColdContentAti(meltRateAti);
    }

    protected void setSwe(double swe) {
        this.snowPack.setSnowWaterEquivalent(swe);
    }

    protected void setAirTemperature(double airTemperature) {
        // The step's air temperature of the cell, which the pack melts by.
        this.airTemperature = airTemperature;
        this.snowPack.setAirTemperature(airTemperature);
    }

    /**
     * Only the snapshot path is supported; false reports an error to the display list and throws.
     */
    public void initializeState(boolean useSnapshot) {
        if (useSnapshot) {
            // writeSummary wrote them in mm and degrees C: back to inches and degrees F
            setInterception(this.coldContentParam.getValue().value() / 25.4);
            setColdContent(this.coldContentAtiParam.getValue().value() * 9 / 5 + 32);
            setColdContentAti(this.interceptionParam.getValue().value() / 25.4);
            setLiquidWater(this.liquidWaterParam.getValue().value() / 25.4);
            // The melt rate takes no 32 offset, matching writeSummary: 2.0 becomes 3.6.
            setMeltRateAti(this.meltRateAtiParam.getValue().value() * 9 / 5);
            setSwe(this.sweParam.getValue().value() / 25.4);
            return;
        }
        String s = "GridCellTemperatureIndex.initializeState(useSnapshot) should never be called with useSnapshot==false.";
        ErrorProcessor.notifyError(s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(s);
    }

    /**
     * These getters read the pack directly, with no unit conversion.
     */
    protected double getInterception() {
        return this.snowPack.getInterception();
    }

    protected double getColdContent() {
        return this.snowPack.getColdContent();
    }

    protected double getColdContentAti() {
        return this.snowPack.getColdContentAti();
    }

    protected double getLiquidWater() {
        return this.snowPack.getLiquidWater();
    }

    protected double getMeltRateAti() {
        return this.snowPack.getMeltRateAti();
    }

    /**
     * SWE is read from the pack's getDefaultValue; setSwe writes it through
     * setSnowWaterEquivalent.
     */
    protected double getSwe() {
        return this.snowPack.getDefaultValue();
    }
}
