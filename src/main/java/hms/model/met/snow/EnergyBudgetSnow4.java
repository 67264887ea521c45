/*
 * Holds the energy-budget snow pack of one grid cell and passes its inputs and outputs to a
 * BandModel. Initial values arrive as keyed records through setProperties and wait in seven
 * ParameterValue fields. attachState then builds the BandModel from a SnowEnergyBudgetState, and
 * initializeState(true) copies the stored values into it. Every other accessor forwards to that
 * BandModel, so attachState must run before them; close disposes the model and drops all
 * references.
 */
package hms.model.met.snow;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.GridCell2;
import hms.model.basin.BasinElement5;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

public class EnergyBudgetSnow4 implements SnowProcess {
    GridCell2 cell;
    BandModel bandModel;
    /**
     * The state handed to attachState, passed as both arguments of the BandModel built from it.
     */
    SnowEnergyBudgetState state = null;
    /**
     * Initial values read by setProperties, kept until initializeState copies them into the band
     * model.
     */
    private ParameterValue liquidWaterParam;
    private ParameterValue packEnergyParam;
    private ParameterValue packTemperatureParam;
    private ParameterValue snowAlbedoParam;
    private ParameterValue snowDepthParam;
    private ParameterValue sweParam;
    private ParameterValue surfaceTemperatureParam;

    public EnergyBudgetSnow4(GridCell2 cell) {
        this.cell = cell;
        this.liquidWaterParam = new ParameterValue(Constants.LIQUID_WATER, 2);
        this.packEnergyParam = new ParameterValue(Constants.PACK_ENERGY, 2);
        this.packTemperatureParam = new ParameterValue(Constants.SNOW_TEMPERATURE, 2);
        this.snowAlbedoParam = new ParameterValue(Constants.SNOW_ALBEDO, 2);
        this.snowDepthParam = new ParameterValue(Constants.SNOW_DEPTH, 2);
        this.sweParam = new ParameterValue(Constants.SWE, 2);
        // The pack and surface temperatures are both created with Constants.SNOW_TEMPERATURE, but
        // they are separate fields filled from different keys.
        this.surfaceTemperatureParam = new ParameterValue(Constants.SNOW_TEMPERATURE, 2);
    }

    /**
     * After close the band model, state and cell are null, so any later accessor throws
     * NullPointerException; calling close before attachState throws the same, since bandModel is
     * still null.
     */
    @Override // hms.model.met.snow.SnowProcess
    public void close() {
        this.bandModel.dispose();
        this.bandModel = null;
        this.state = null;
        this.cell = null;
    }

    @Override // hms.model.met.snow.SnowProcess
    public BasinElement5 getModel() {
        return this.bandModel;
    }

    /**
     * Needs attachState first, since each setter writes to the band model. Only the snapshot path
     * is supported: false reports an error to the display list and throws
     * IllegalArgumentException.
     */
    public void initializeState(boolean useSnapshot) {
        if (useSnapshot) {
            setLiquidWater(this.liquidWaterParam.getValue().value());
            setPackEnergy(this.packEnergyParam.getValue().value());
            setPackTemperature(this.packTemperatureParam.getValue().value());
            setAlbedo(this.snowAlbedoParam.getValue().value());
            setSnowDepth(this.snowDepthParam.getValue().value());
            setSnowWaterEquivalent(this.sweParam.getValue().value());
            setSurfaceTemperature(this.surfaceTemperatureParam.getValue().value());
            return;
        }
        String s = "EnergyBudgetSnow4.initializeState(useSnapshot) should never be called with useSnapshot==false.";
        ErrorProcessor.notifyError(s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new IllegalArgumentException(s);
    }

    /**
     * Skips records already used, marks each of the seven recognised keys used as it stores its
     * value, and returns at the first unused EndGridCellSnow. Keys match without regard to case,
     * and an unknown key stays unused for another reader. The result is 0 on every path, including
     * an empty list or one with no end record.
     */
    @Override // hms.model.met.snow.SnowProcess
    public int setProperties(List properties) {
        PropertyRecord pr;
        int n = properties.size();
        for (int i = 0; i < n; i++) {
            pr = (PropertyRecord) properties.get(i);
            if (!pr.used) {
                if (pr.key.compareToIgnoreCase("LiquidWater") == 0) {
                    pr.used = true;
                    this.liquidWaterParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("PackEnergy") == 0) {
                    pr.used = true;
                    this.packEnergyParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("PackTemperature") == 0) {
                    pr.used = true;
                    this.packTemperatureParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("SnowAlbedo") == 0) {
                    pr.used = true;
                    this.snowAlbedoParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("SnowDepth") == 0) {
                    pr.used = true;
                    this.snowDepthParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("SWE") == 0) {
                    pr.used = true;
                    this.sweParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("SurfaceTemperature") == 0) {
                    pr.used = true;
                    this.surfaceTemperatureParam.setValueFromString(pr.value, 2);
                } else if (pr.key.compareToIgnoreCase("EndGridCellSnow") == 0) {
                    pr.used = true;
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Prints each current band-model value on its own indented line, then the closing line of the
     * cell's block. The SWE line is the model's getDefaultValue, the same value getSwe returns.
     * Needs attachState first and returns 0.
     */
    @Override // hms.model.met.snow.SnowProcess
    public int writeSummary(PrintWriter pw) {
        double tmpValue = this.bandModel.getLiquidWaterContent();
        pw.println(new StringBuilder().append("    Liquid Water: ").append(Double.toString(tmpValue)).toString());
        double tmpValue2 = this.bandModel.getPackEnergy();
        pw.println(new StringBuilder().append("    Pack Energy: ").append(Double.toString(tmpValue2)).toString());
        double tmpValue3 = this.bandModel.getPackTemperature();
        pw.println(new StringBuilder().append("    Pack Temperature: ").append(Double.toString(tmpValue3)).toString());
        double tmpValue4 = this.bandModel.getSnowAlbedo();
        pw.println(new StringBuilder().append("    Snow Albedo: ").append(Double.toString(tmpValue4)).toString());
        double tmpValue5 = this.bandModel.getSnowDepth();
        pw.println(new StringBuilder().append("    Snow Depth: ").append(Double.toString(tmpValue5)).toString());
        double tmpValue6 = this.bandModel.getDefaultValue();
        pw.println(new StringBuilder().append("    SWE: ").append(Double.toString(tmpValue6)).toString());
        double tmpValue7 = this.bandModel.getSurfaceTemperature();
        pw.println(new StringBuilder().append("    Surface Temperature: ").append(Double.toString(tmpValue7)).toString());
        pw.println("  End Grid Cell Snow:");
        return 0;
    }

    /**
     * snow must be a SnowEnergyBudgetState, or the cast throws ClassCastException.
     */
    @Override // hms.model.met.snow.SnowProcess
    public void attachState(SnowSettings snow) {
        this.state = (SnowEnergyBudgetState) snow;
        // A model from an earlier attach is disposed before it is replaced, so attaching twice
        // does not leave the first one live.
        if (this.bandModel != null) {
            this.bandModel.dispose();
            this.bandModel = null;
        }
        this.bandModel = new BandModel(this.state, this.state);
        this.bandModel.setInputValues();
        this.bandModel.updateDerived();
    }

    public double getSnowAlbedo() {
        return this.bandModel.getSnowAlbedo();
    }

    protected double getLiquidWater() {
        return this.bandModel.getLiquidWaterContent();
    }

    protected double getSnowDepth() {
        return this.bandModel.getSnowDepth();
    }

    /**
     * The band model reports SWE through getDefaultValue.
     */
    public double getSwe() {
        return this.bandModel.getDefaultValue();
    }

    protected double getPackEnergy() {
        return this.bandModel.getPackEnergy();
    }

    /**
     * Sets the band model's initial albedo, unlike setAlbedo, which initializeState uses.
     */
    protected void setSnowAlbedo(double surfaceAlbedo) {
        this.bandModel.setInitialSnowAlbedo(surfaceAlbedo);
    }

    /**
     * Takes the wind speed in km/h through the model's setWindSpeedKph; setWindSpeed below goes
     * through the model's plain setter.
     */
    protected void setWindSpeedKph(double windSpeed) {
        this.bandModel.setWindSpeedKph(windSpeed);
    }

    /**
     * Sets the initial liquid water, apart from setLiquidWater, which initializeState uses.
     */
    protected void setInitialLiquidWater(double liquidWater) {
        this.bandModel.setInitialLiquidWater(liquidWater);
    }

    protected void setSnowDensity(double initialSnowDensity) {
        this.bandModel.setSnowDensity(initialSnowDensity);
    }

    protected void setPrecipitation(double precip) {
        this.bandModel.setPrecipitation(precip);
    }

    protected void setAirTemperature(double airTemp) {
        this.bandModel.setAirTemperature(airTemp);
    }

    protected void setAlbedo(double a) {
        this.bandModel.setAlbedo(a);
    }

    protected void setLiquidWater(double liquidWater) {
        this.bandModel.setLiquidWater(liquidWater);
    }

    protected void setPackEnergy(double packEnergy) {
        this.bandModel.setPackEnergy(packEnergy);
    }

    protected void setPackTemperature(double packTemperature) {
        this.bandModel.setPackTemperature(packTemperature);
    }

    protected void setSnowDepth(double density) {
        this.bandModel.setSnowDepth(density);
    }

    protected void setSnowWaterEquivalent(double swe) {
        this.bandModel.setSnowWaterEquivalent(swe);
    }

    protected void setSurfaceTemperature(double surfaceTemperature) {
        this.bandModel.setSurfaceTemperature(surfaceTemperature);
    }

    /** The SWE grid of the initial state is read into each cell through this setter. */
    protected void setSnowDepthValue(double swe) {
        this.bandModel.setSnowWaterEquivalent(swe);
    }

    /**
     * Returns the same model value as getSnowAlbedo.
     */
    protected double getAlbedo() {
        return this.bandModel.getSnowAlbedo();
    }

    protected void setEnabled(boolean enabled) {
        this.bandModel.setEnabled(enabled);
    }

    protected void setWindSpeed(double windSpeed) {
        this.bandModel.setWindSpeed(windSpeed);
    }

    protected void setShortwaveRadiation(double radiation) {
        this.bandModel.setShortwaveRadiation(radiation);
    }

    protected void setLongwaveRadiation(double radiation) {
        this.bandModel.setLongwaveRadiation(radiation);
    }

    /** The cell's air pressure, which the pack's boundary-layer fluxes take as their pressure. */
    protected void setAtmosphericPressure(double pressure) {
        this.bandModel.setVaporPressure(pressure);
    }

    /** The cell's relative humidity (percent), the humidity input of the pack's fluxes. */
    protected void setHumidity(double humidity) {
        this.bandModel.setRelativeHumidity(humidity);
    }
}
