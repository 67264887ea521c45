/*
 * Runs the snow pack of one elevation band and records its results. A SnowPackModel holds all of
 * the band's state: this class seeds it in setOutputEnabled (from values read by loadRecords, or
 * from the elevation band), feeds it parameters and weather through its setters, advances it one
 * step per setBounds, and copies its state into time series. In a run, beginRun clears three
 * running totals, endRun adds each step's values to them, and setIndex writes those totals and the
 * pack's current state at a series index, so endRun must come before setIndex for a step to be
 * counted. update and complete save and restore seven state values, and many public methods near
 * the end only forward to the interface methods under other names. Output series are created on
 * first use, and the supplemental ones get units and values only when the model stores
 * supplemental results.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement5;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Class to implement a single Energy Budget snow band for an Energy Budget snow pack model.
 */
public class BandModel implements BasinElement5
{
    /**
     * Supplies the pack's name and the unit system. It is read again on every getElementUnitSystem
     * call, so it must not be used after dispose sets it to null.
     */
    SnowComputation element;
    /**
     * Source of the pack parameters that setInputValues reads. It must be non-null when initialize
     * runs.
     */
    SnowParameterSource parentState = null;
    /**
     * Stays null when the public constructor is used. setOutputEnabled(false) then reports an
     * error and throws, so only bands built with the protected constructor can start from band
     * values.
     */
    SnowElevationBand elevationBand = null;

    /**
     * Owns every state value of the band. Nearly all getters and setters here only forward to it,
     * so it must exist for any of them to work.
     */
    SnowPackModel snowPack;

    /**
     * Snapshot of the pack state, written by update and written back by complete. As Java double
     * fields they start at 0.0, so calling complete before any update would set all seven pack
     * values to zero.
     */
    private double snowAlbedo;
    private double liquidWater;
    private double snowDepth;
    private double snowWaterEquivalent;
    private double packTemperature;
    private double surfaceTemperature;
    private double packEnergy;

    /**
     * Stored start state, read only when setOutputEnabled(true) runs. The constructors build these
     * with the element's unit system, and loadRecords replaces any that has a matching record with
     * one built for unit system 2.
     */
    private ParameterValue albedoState;
    private ParameterValue liquidWaterState;
    private ParameterValue snowDepthState;
    private ParameterValue sweState;
    private ParameterValue packTemperatureState;
    private ParameterValue surfaceTemperatureState;
    private ParameterValue packEnergyState;

    /**
     * Output series. Each starts null and is built with its data type and units the first time its
     * private getter runs.
     */
    private TimeSeriesData snowAlbedoSeries;
    private TimeSeriesData liquidWaterSeries;
    private TimeSeriesData windSpeedSeries;
    private TimeSeriesData precipitationSeries;
    private TimeSeriesData energyFluxSeries;
    private TimeSeriesData fractionSeries;
    private TimeSeriesData airTemperatureSeries;
    private TimeSeriesData snowDensitySeries;
    private TimeSeriesData liquidContentSeries;
    private TimeSeriesData snowDepthSeries;
    private TimeSeriesData surfaceAlbedoSeries;
    private TimeSeriesData sweSeries;
    private TimeSeriesData precipitationInstSeries;
    private TimeSeriesData surfaceTemperatureSeries;
    private TimeSeriesData meltSeries;
    private TimeSeriesData packTemperatureSeries;

    /**
     * Radiation and heat series. All seven share the conversion factor built from the 150 and 250
     * codes and the WATT/M2 and LANG/MIN labels.
     */
    private TimeSeriesData netShortwaveSeries;
    private TimeSeriesData incomingShortwaveSeries;
    private TimeSeriesData outgoingShortwaveSeries;
    private TimeSeriesData longwaveSeries;
    private TimeSeriesData netLongwaveSeries;
    private TimeSeriesData incomingLongwaveSeries;
    private TimeSeriesData outgoingLongwaveSeries;

    /**
     * Supplemental series. setIndex fills them from the pack's getDewPoint, getSurfaceTemperature
     * and getWindSpeed values.
     */
    private TimeSeriesData pressureSeries;
    private TimeSeriesData windSpeedMphSeries;
    private TimeSeriesData percentSeries;

    /**
     * Sum of the pack's getSnowDepth over the steps since beginRun. setIndex writes it to the
     * precipitation series.
     */
    private double cumulativeSurfaceFlux;
    /**
     * Sum of the pack's getSnowWaterEquivalent over the steps since beginRun, the same value
     * getPrimaryValue returns. setIndex writes it to the melt series.
     */
    private double cumulativeOutflow;
    /** The precipitation handed to the pack by the last compute call, and its total over the step. */
    private double lastInput;
    /**
     * Sum of lastInput over the steps since beginRun. For inputs of 2 and 3 in two steps it holds
     * 5.
     */
    private double cumulativeInput;
    /**
     * The outflow argument of the last setBounds call, returned by getSecondaryValue. beginRun
     * does not clear it.
     */
    private double lastOutflow;

    /**
     * Constructor from BasinElement info, and local State
     * @param element
     */
    public BandModel(SnowComputation element, SnowParameterSource parentState)
    {
        // Keeps the element and the parameter source. The pack is named after the element alone.
        this.element = element;
        this.parentState = parentState;
        this.elevationBand = null;
        this.snowPack = new SnowPackModel(element.getName());

        // The unit system is read once here, so these seven values keep it until loadRecords
        // replaces them.
        int iUnitSystem = this.element.getUnitSystem();
        this.albedoState = new ParameterValue(Constants.SNOW_ALBEDO, iUnitSystem);
        this.liquidWaterState = new ParameterValue(Constants.LIQUID_WATER, iUnitSystem);
        this.snowDepthState = new ParameterValue(Constants.SNOW_DEPTH, iUnitSystem);
        this.sweState = new ParameterValue(Constants.SNOW_WATER_EQUIVALENT, iUnitSystem);
        this.packTemperatureState = new ParameterValue(Constants.TEMPERATURE, iUnitSystem);
        this.surfaceTemperatureState = new ParameterValue(Constants.TEMPERATURE, iUnitSystem);
        this.packEnergyState = new ParameterValue(Constants.PACK_ENERGY, iUnitSystem);
    }

    /**
     * Constructor from BasinElement info, local State and the elevation band
     * @param element
     */
    protected BandModel(SnowComputation element, SnowParameterSource parentState,
            SnowElevationBand elevationBand)
    {
        // The delegated constructor has already built a pack named after the element; it is
        // replaced below so that the pack's name also carries the band's name, for example "Sub1"
        // and band "B2" give "Sub1_B2".
        this(element, parentState);
        this.elevationBand = elevationBand;
        String sParentName = element.getName() + "_" + elevationBand.getName();
        this.snowPack = new SnowPackModel(sParentName);

        // The seven state values are built again with the element's unit system. This leaves them
        // the same as the ones the delegated constructor made.
        int iUnitSystem = this.element.getUnitSystem();
        this.albedoState = new ParameterValue(Constants.SNOW_ALBEDO, iUnitSystem);
        this.liquidWaterState = new ParameterValue(Constants.LIQUID_WATER, iUnitSystem);
        this.snowDepthState = new ParameterValue(Constants.SNOW_DEPTH, iUnitSystem);
        this.sweState = new ParameterValue(Constants.SNOW_WATER_EQUIVALENT, iUnitSystem);
        this.packTemperatureState = new ParameterValue(Constants.TEMPERATURE, iUnitSystem);
        this.surfaceTemperatureState = new ParameterValue(Constants.TEMPERATURE, iUnitSystem);
        this.packEnergyState = new ParameterValue(Constants.PACK_ENERGY, iUnitSystem);
    }

    /*-----------------------------------------------------------------------------*
    -- dispose -- this will be called when the model is no longer in use
    *-----------------------------------------------------------------------------*/
    public void dispose()
    {
        // Only these three references are cleared; the elevation band and the series are kept.
        // After this call, any method that reaches the pack, the element or the parameter source
        // throws a NullPointerException.
        this.element = null;
        this.parentState = null;
        this.snowPack = null;
    }

    /**
     * Set the SurfaceComponent parent for this element.
     * @param surface SurfaceComponent
     */
    @Override
    public void setSurface(SurfaceComponent surface)
    {
        // The pack receives the surface directly; this class keeps no reference to it.
        this.snowPack.setSurface(surface);
    }

    /**
     * Advances the snow pack over a given time step.
     *
     * @param startTime
     * @param deltaT time step in hours
     * @param input
     * @param outflow
     * @return int always 0
     */
    @Override
    public int setBounds(HecTime startTime, double deltaT, double input,
				double outflow) {

        // The end time is built on a new HecTime made from startTime, and only that new object is
        // moved forward.
        HecTime endTime = new HecTime(startTime);
        endTime.setTimeGranularity(0);
        // The step is turned from hours into whole seconds, and the cast drops any fraction. For
        // example, 0.25 h gives 900 s and 0.0001 h gives 0.36, which becomes 0.
        endTime.addSeconds((int)(deltaT * 3600.0));

        int iReturn = 0;

        // Only the end time and input reach the pack. The outflow argument is stored and handed on
        // as the secondary value, and the method returns 0 in every case.
        this.snowPack.advance(endTime, deltaT, input);

        // Both values are saved only after the pack has advanced. endRun adds lastInput to the
        // input total, and getSecondaryValue returns lastOutflow.
        this.lastOutflow = outflow;
        this.lastInput = input;

        return iReturn;
    }

    /**
     * method to gather state values from the model and cache them
     */
    @Override
    public void update()
    {
        // Saves the pack's current state into the seven cached fields. A later complete writes
        // these exact values back.
        this.snowAlbedo = snowPack.getSnowAlbedo();
        this.liquidWater = snowPack.getStateLiquidCapacity();
        this.snowDepth = snowPack.getStateDepth();
        this.snowWaterEquivalent = snowPack.getStateWaterEquivalentMm();
        this.packTemperature = snowPack.getStateTemperature();
        this.surfaceTemperature = snowPack.getStateSurfaceTemperature();
        this.packEnergy = snowPack.getStateHeatContent();
    }

    /**
     * method to reset the state values to their saved cached values
     */
    @Override
    public void complete()
    {
        // Writes the snapshot from the last update back into the pack, undoing any step taken
        // since then. The values go in through the same pack setters that setOutputEnabled uses.
        this.snowPack.setStateAlbedo(this.snowAlbedo);
        this.snowPack.setStateDepth(this.snowDepth);
        this.snowPack.setStateLiquidWaterMm(this.liquidWater);
        this.snowPack.setStateWaterEquivalentMm(this.snowWaterEquivalent);
        this.snowPack.setStateTemperature(this.packTemperature);
        this.snowPack.setStateSurfaceTemperature(this.surfaceTemperature);
        this.snowPack.setStateHeatContent(this.packEnergy);
    }

    /**
     * Has an empty body; calling it changes nothing.
     */
    public void setStateArrays()
    {
        // not used
    }

    /**
     * @return boolean always true
     */
@Override
public boolean isReady()
{
    // Nothing is checked, so a band always reports that it is ready, even before initialize or
    // after dispose.
    return true;
}

    /**
     * Sets the output units of the series and applies the input parameters.
     */
    @Override
    public void initialize()
    {
        // The value passed to the series is the element's unit system, via getElementUnitSystem.
        int iUnitSystem = this.getElementUnitSystem();
        // These three series get output units in every case, and reset refreshes the same three,
        // because setIndex writes them on every step.
        this.getPackTemperatureSeries().setOutputUnits(iUnitSystem);
        this.getMeltSeries().setOutputUnits(iUnitSystem);
        this.getPrecipitationInstSeries().setOutputUnits(iUnitSystem);
        // The remaining series get units only in this case, which matches the case in which
        // setIndex and reset touch them.
        if (DataManager.getModel().isStoreSupplementalResults())
        {
            this.getPressureSeries().setOutputUnits(iUnitSystem);
            this.getPercentSeries().setOutputUnits(iUnitSystem);
            this.getWindSpeedMphSeries().setOutputUnits(iUnitSystem);
            this.getSnowAlbedoSeries().setOutputUnits(iUnitSystem);
            this.getLiquidWaterSeries().setOutputUnits(iUnitSystem);
            this.getWindSpeedSeries().setOutputUnits(iUnitSystem);
            this.getPrecipitationSeries().setOutputUnits(iUnitSystem);
            this.getEnergyFluxSeries().setOutputUnits(iUnitSystem);
            this.getFractionSeries().setOutputUnits(iUnitSystem);
            this.getAirTemperatureSeries().setOutputUnits(iUnitSystem);
            this.getSnowDensitySeries().setOutputUnits(iUnitSystem);
            this.getNetShortwaveSeries().setOutputUnits(iUnitSystem);
            this.getIncomingShortwaveSeries().setOutputUnits(iUnitSystem);
            this.getOutgoingShortwaveSeries().setOutputUnits(iUnitSystem);
            this.getLiquidContentSeries().setOutputUnits(iUnitSystem);
            this.getSurfaceAlbedoSeries().setOutputUnits(iUnitSystem);
            this.getSurfaceTemperatureSeries().setOutputUnits(iUnitSystem);
            this.getLongwaveSeries().setOutputUnits(iUnitSystem);
            this.getNetLongwaveSeries().setOutputUnits(iUnitSystem);
            this.getIncomingLongwaveSeries().setOutputUnits(iUnitSystem);
            this.getOutgoingLongwaveSeries().setOutputUnits(iUnitSystem);

            this.getSnowDepthSeries().setOutputUnits(iUnitSystem);
            this.getSweSeries().setOutputUnits(iUnitSystem);

        }

        // Reads the parameters into the pack; parentState must still be set here. updateDerived
        // has an empty body.
        this.setInputValues();
        this.updateDerived();
    }

    /**
     * Initializes the snow pack state.
     * bUseStoredStates sets whether the stored state values should be used or
     * the initial ones from the elevation band.
     */
    @Override
    public void setOutputEnabled(boolean bUseStoredStates)
    {
        // With true, the start state comes from the stored values; with false, it comes from the
        // elevation band, where each missing value falls back to a default.
        if (bUseStoredStates)
        {
            // Each stored value is read with getValue().value(), as held in the ParameterValue,
            // while the band branch below reads SWE, depth and temperatures with getSiValue.
            this.setSnowAlbedoState(albedoState.getValue().value());

            this.setLiquidWaterState(liquidWaterState.getValue().value());

            this.setSurfaceTemperatureState(surfaceTemperatureState.getValue().value());
            this.setPackEnergyState(packEnergyState.getValue().value());

            // All three values are read before any is set, and the pack is then given depth, SWE
            // and pack temperature in that order. Unlike the band branch, this branch does not
            // call snowPack.reset.
            double dSWE = this.sweState.getValue().value();
            double dDepth = this.snowDepthState.getValue().value();
            double dPackTemp = this.packTemperatureState.getValue().value();
            this.setSnowDepthState(dDepth);
            this.setSweState(dSWE);
            this.setPackTemperatureState(dPackTemp);

        }
        else
        {
            // The band values are the only source for this branch, so without a band the error is
            // reported to the display list and the run stops with a ModelRuntimeException.
            if (this.elevationBand == null)
            {
                // *** MUST BE DEFINED ***
                ErrorProcessor.notifyError(
                    "Programmer Error: elevation band is not defined in EnergyBudgetSnowPack.initializeState()",
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                throw new ModelRuntimeException();

            }

            // swe
            double dSWE = 0.0;
            // SWE is set first because every later value depends on it: with no SWE, or SWE of 0,
            // the pack starts with no liquid water, depth, temperatures or energy, and with the
            // ground albedo.
            if (this.elevationBand.getSweValue().isDefined())
            {
                dSWE = this.elevationBand.getSweValue().getSiValue().value();
            }

            this.setSweState(dSWE);

            // liquid water
            double dLiquidWaterP = 0.0;
            // The band's liquid water is a fraction of the SWE, read with getValue rather than
            // getSiValue.
            if (this.elevationBand.getLiquidWaterValue().isDefined())
            {
                dLiquidWaterP = this.elevationBand.getLiquidWaterValue().getValue().value();
            }
            // For example, SWE of 100 with a fraction of 0.05 gives liquid water of 5.
            double dLiquidWater = dSWE * dLiquidWaterP;
            this.setLiquidWaterState(dLiquidWater);

            // snow depth
            double dDepth = 0.0;
            // Depth is taken only when there is snow. The SI value is divided by 1000, so 300
            // becomes 0.3, which matches the factor of 1000 that the depth series multiply by for
            // their MM label.
            if (dSWE > 0.0)
            {
                if (this.elevationBand.getSnowDepthValue().isDefined())
                {
                    dDepth = this.elevationBand.getSnowDepthValue().getSiValue().value();
                    dDepth = dDepth / 1000;
                }
            }
            this.setSnowDepthState(dDepth);

            // albedo
            double dAlbedo = this.snowPack.getGroundAlbedo();
            // The ground albedo from the pack stays in place when there is no snow or when the
            // band has no albedo.
            if (dSWE > 0.0)
            {
                if (this.elevationBand.getAlbedoValue().isDefined())
                {
                    dAlbedo = this.elevationBand.getAlbedoValue().getValue().value();
                }
            }
            this.setSnowAlbedoState(dAlbedo);

            // surface temperature
            double dSurfaceTemp = 0.0;
            // Surface temperature stays at 0 without snow or without a band value.
            if (dSWE > 0.0)
            {
                if (this.elevationBand.getSurfaceTemperatureValue().isDefined())
                {
                    dSurfaceTemp = this.elevationBand.getSurfaceTemperatureValue().getSiValue().value();
                }
            }
            this.setSurfaceTemperatureState(dSurfaceTemp);

            // pack temperature
            double dPackTemp = 0.0;
            // Pack temperature also stays at 0 when there is no value, which sends the energy
            // calculation below to its latent-heat branch.
            if (dSWE > 0.0)
            {
                if (this.elevationBand.getPackTemperatureValue().isDefined())
                {
                    dPackTemp = this.elevationBand.getPackTemperatureValue().getSiValue().value();
                }
            }
            this.setPackTemperatureState(dPackTemp);

            // pack energy
            double dPackEnergy = 0.0;
            // Pack energy is 0 without SWE. Below 0 degrees it is a negative cold content of the
            // ground layer and the ice of the whole SWE, as the pack turns heat back into
            // temperature. At or above 0 it is the latent heat of the liquid water (SWE times the
            // liquid fraction).
            if (dSWE > 0.0)
            {
                // Exactly 0 degrees counts as melting. Example: SWE 200 and pack temperature -5
                // give -5 × the ground heat capacity plus -5 × 2.09E06 × 0.2, that is -5 × the
                // ground heat capacity minus 2.09E06. SWE 200, a temperature of 0 or more and a
                // fraction of 0.05 give 3.335E08 × 0.01 = 3.335E06.
                if (dPackTemp < 0.0)
                {
                    //specific heat capacity for ice is 2.09 MJ /(cubic meter * deg C)
                    dPackEnergy = (dPackTemp * this.snowPack.getGroundHeatCapacity()) + (dPackTemp * (2.09E06 * (dSWE / 1000.0)));
                }
                else
                {
                    // latent heat of fusion, 333.5 MJ per cubic meter of water
                    dPackEnergy = 3.335E08 * (dSWE * dLiquidWaterP / 1000.0);
                }
            }
            // Energy is set last because it is computed from the SWE, temperature and liquid
            // fraction found above.
            this.setPackEnergyState(dPackEnergy);

            // The pack is reset only after all seven state values are in place.
            this.snowPack.reset();

        }
    }

    /**
     * Stores the initial values at index 0 of the output series.
     */
    public void storeInitialValues()
    {
        // Index 0 is the start of the window. The input total starts at 0 there, while later
        // indexes receive cumulativeInput from setIndex.
        this.getPrecipitationInstSeries().setValue(0, 0.0);

        // The supplemental values here mirror what setIndex writes, taken from the state that
        // setOutputEnabled gave the pack, so this call comes after setOutputEnabled.
        if (DataManager.getModel().isStoreSupplementalResults())
        {
            this.getSnowAlbedoSeries().setValue(0, this.snowPack.getSnowAlbedo());
            this.getLiquidWaterSeries().setValue(0, this.snowPack.getLiquidWaterStorage());
            this.getEnergyFluxSeries().setValue(0, this.snowPack.getStateHeatContent());
            // Density comes from the pack's updateSnowDensity here, while setIndex uses
            // getStateDensity.
            this.getSnowDensitySeries().setValue(0, this.snowPack.updateSnowDensity());
            // The pack depth is multiplied by 1000 for the MM series, the reverse of the division
            // by 1000 in setOutputEnabled.
            this.getSnowDepthSeries().setValue(0, this.snowPack.getStateDepth() * 1000);
            this.getSurfaceAlbedoSeries().setValue(0, this.snowPack.getEffectiveAlbedo());
            this.getSweSeries().setValue(0,this.snowPack.getStateLiquidCapacity());

            this.getLiquidContentSeries().setValue(0, this.snowPack.getPorosity());

        }

    }

    /**
     * These seven setters only hand the value to the matching pack setter. Nothing here checks a
     * range or a sign, and setOutputEnabled and the protected setters near the end both go through
     * them.
     */
    protected void setSnowAlbedoState(double dValue)
    {
        this.snowPack.setStateAlbedo(dValue);
    }

    protected void setLiquidWaterState(double dValue)
    {
        this.snowPack.setStateLiquidWaterMm(dValue);
    }

    protected void setPackEnergyState(double dValue)
    {
        this.snowPack.setStateHeatContent(dValue);
    }

    protected void setPackTemperatureState(double dValue)
    {
        this.snowPack.setStateTemperature(dValue);
    }

    protected void setSnowDepthState(double dValue)
    {
        this.snowPack.setStateDepth(dValue);
    }

    protected void setSweState(double dValue)
    {
        this.snowPack.setStateWaterEquivalentMm(dValue);
    }

    protected void setSurfaceTemperatureState(double dValue)
    {
        this.snowPack.setStateSurfaceTemperature(dValue);
    }

    /*------------------------------------------------------------------------*
     *
     * Reads the state values from a list of property records,
     * stopping at the EndBand record.
     *
     * @return int
     *
     *------------------------------------------------------------------------*/
    @Override
    public int loadRecords(List prlist)
    {
        // Walks the whole list in order and returns 0 in every case, whether or not an EndBand
        // record is found.
        int iReturn = 0;
        int iCount = prlist.size();
        for (int iIndex = 0; iIndex < iCount; iIndex++)
        {
            PropertyRecord pr = (PropertyRecord)prlist.get(iIndex);
            // Records that are already marked used are skipped, and matched records are marked
            // used. When several bands read one list in turn, each band therefore moves past the
            // records, including the EndBand, that earlier bands took, and reads only its own
            // block.
            if (pr.used)
            {
                continue;
            }

            // Keys are compared without regard to case. A key that appears twice before EndBand
            // replaces the earlier value, and keys that match nothing are left unmarked for other
            // readers.
            if (pr.key.compareToIgnoreCase("LiquidWater") == 0)
            {
                pr.used = true;
                // The value is parsed in unit system 2, whatever the element's own unit system is.
                this.liquidWaterState = new ParameterValue(Constants.LIQUID_WATER, 2);
                this.liquidWaterState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("PackEnergy") == 0)
            {
                pr.used = true;
                this.packEnergyState = new ParameterValue(Constants.PACK_ENERGY, 2);
                this.packEnergyState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("PackTemperature") == 0)
            {
                pr.used = true;
                this.packTemperatureState = new ParameterValue(Constants.TEMPERATURE, 2);
                this.packTemperatureState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("SnowAlbedo") == 0)
            {
                pr.used = true;
                this.albedoState = new ParameterValue(Constants.SNOW_ALBEDO, 2);
                this.albedoState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("SnowDepth") == 0)
            {
                pr.used = true;
                this.snowDepthState = new ParameterValue(Constants.SNOW_DEPTH, 2);
                this.snowDepthState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("SWE") == 0)
            {
                pr.used = true;
                this.sweState = new ParameterValue(Constants.SNOW_WATER_EQUIVALENT, 2);
                this.sweState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("SurfaceTemperature") == 0)
            {
                pr.used = true;
                this.surfaceTemperatureState = new ParameterValue(Constants.TEMPERATURE, 2);
                this.surfaceTemperatureState.setValueFromString(pr.value, 2);
            }
            else if (pr.key.compareToIgnoreCase("EndBand") == 0)
            {
                // The EndBand record is marked used and ends this band's block, so the records
                // after it stay for the next band.
                pr.used = true;
                iReturn = 0;
                break;
            }
        }
        return iReturn;
    }

    /*------------------------------------------------------------------------*
     *
     * @param writer
    *------------------------------------------------------------------------*/
    @Override
    public void writeReport(PrintWriter writer)
    {
        // Writes seven lines, each indented by eight spaces, with values taken straight from the
        // pack. Depth is printed in the pack's own unit, without the factor of 1000 that the depth
        // series apply.
        double liquidWater = this.snowPack.getLiquidWaterStorage();
        writer.println("        Liquid Water: " + Double.toString(liquidWater));

        double packEnergy = this.snowPack.getStateHeatContent();
        writer.println("        Pack Energy: " + Double.toString(packEnergy));

        double packTemp = this.snowPack.getStateTemperature();
        writer.println("        Pack Temperature: " + Double.toString(packTemp));

        double albedo = this.snowPack.getSnowAlbedo();
        writer.println("        Snow Albedo: " + Double.toString(albedo));

        double snowDepth = this.snowPack.getStateDepth();
        writer.println("        Snow Depth: " + Double.toString(snowDepth));

        double swe = this.snowPack.getStateWaterEquivalentMm();
        writer.println("        SWE: " + Double.toString(swe));

        double surfaceTemp = this.snowPack.getStateSurfaceTemperature();
        writer.println("        Surface Temperature: " + Double.toString(surfaceTemp));

    }

    /**
     * Returns the cumulative outflow.
     */
    public double getCumulativeOutflow()
    {
        // Holds the total built by endRun since the last beginRun, or 0.0 before any step.
        return this.cumulativeOutflow;
    }

    protected double getAirTemperature()
    {
        return this.snowPack.getAirTemperature();
    }

    public double getSnowAlbedo()
    {
        return this.snowPack.getSnowAlbedo();
    }

    /** The evapotranspiration handed in with the step's water, passed on to the surface. */
    @Override
    public double getSecondaryValue()
    {
        return this.lastOutflow;
    }

    protected double getLiquidWater()
    {
        // Returns the pack's getStateLiquidCapacity, which is not the same pack value as the
        // getLiquidWaterStorage that getLiquidWaterContent returns.
        return this.snowPack.getStateLiquidCapacity();
    }

    protected double getSnowDepth()
    {
        return this.snowPack.getStateDepth();
    }

    protected double getPackTemperature()
    {
        return this.snowPack.getStateTemperature();
    }

    protected double getSurfaceTemperature()
    {
        return this.snowPack.getStateSurfaceTemperature();
    }

    /**
     * Returns the pack's SWE state, and getDefaultValue returns the same value.
     */
    public double getWaterDepth()
    {
        return this.snowPack.getStateWaterEquivalentMm();
    }

    protected double getPackEnergy()
    {
        return this.snowPack.getStateHeatContent();
    }

    /** The pack's outflow (rain and melt) over the step, in mm, handed on to the surface. */
    @Override
    public double getPrimaryValue()
    {
        return this.snowPack.getSnowWaterEquivalent();
    }

    /*-----------------------------------------------------------------------------*
     * @param bEnabled Whether this element is enabled or disabled.
    *-----------------------------------------------------------------------------*/
    @Override
    public void setActive(boolean bEnabled)
    {
        // this is intentionally BLANK
    }

/**
 * The setters from here to setSurfaceTempHeight pass each value to the pack getter or setter named
 * in their body; except for the wind speed and shortwave setters, none of them converts or checks
 * the value.
 */
public void setAirTemperature(double dValue)
{
    this.snowPack.setAirTemperature(dValue);
}

public void setDewPoint(double dValue)
{
    this.snowPack.setDewPoint(dValue);
}

/** Air pressure at the band (kPa): the pack's boundary-layer fluxes take it as their pressure input. */
public void setVaporPressure(double dValue)
{
    this.snowPack.setDewPoint(dValue);
}

/** Relative humidity at the band (percent): the pack's fluxes take it as their humidity input. */
public void setRelativeHumidity(double dValue)
{
    this.snowPack.setSurfaceTemperature(dValue);
}

/** Height at which the humidity is measured. */
public void setReferenceHeight(double dValue)
{
    this.snowPack.setSurfaceTempHeight(dValue);
}

public void setWindSpeed(double dValue)
{
    // The value is multiplied by 1/3.6, so 36 becomes 10.
    double dWindMps = dValue * 0.2777777777777778;
    this.snowPack.setWindSpeed(dWindMps);
}

public void setShortwaveRadiation(double dValue)
{
    // A negative value is passed as 0, so -3 becomes 0; zero and positive values pass unchanged.
    if (dValue < 0)
    {
        this.snowPack.setShortwaveRadiation(0);
    }
    else
    {
        this.snowPack.setShortwaveRadiation(dValue);
    }
}

public void setLongwaveRadiation(double dValue)
{
    this.snowPack.setLongwaveRadiation(dValue);
}

public void setSurfaceTemperature(double dValue)
{
    this.snowPack.setSurfaceTemperature(dValue);
}


public void setAirTempHeight(double dValue)
{
    this.snowPack.setAirTempHeight(dValue);
}


public void setWindHeight(double dValue)
{
    this.snowPack.setWindHeight(dValue);
}


public void setSurfaceTempHeight(double dValue)
{
    this.snowPack.setSurfaceTempHeight(dValue);
}

    /**
     * Returns the same pack value as getPrimaryValue and the value that endRun adds to
     * cumulativeOutflow.
     */
    public double getSnowWaterEquivalent()
    {
        return this.snowPack.getSnowWaterEquivalent();
    }

    /**
     * Zeros the cumulative totals.
     */
    @Override
    public void beginRun()
    {
        // Only the running totals are cleared. lastOutflow and the pack state are left
        // unchanged.
        this.cumulativeSurfaceFlux = 0.0;
        this.cumulativeOutflow = 0.0;
        this.cumulativeInput = 0.0;
    }

    /**
     * Adds the values of the current step to the cumulative totals.
     */
    @Override
    public void endRun()
    {
        // Each call adds one step, so it must run once per setBounds: a second call for the same
        // step counts that step twice, and a step with no call is left out of the totals.
        this.cumulativeOutflow += this.snowPack.getSnowWaterEquivalent();
        this.cumulativeSurfaceFlux += this.snowPack.getSnowDepth();
        this.cumulativeInput += this.lastInput;

    }

    /**
     * Stores the current values at the given index of the output series.
     *
     * @param iIndex int
     */
    @Override
    public void setIndex(int iIndex)
    {
        // Pack temperature, melt total and input total are written on every call. The melt and
        // input values are running totals since beginRun, not the amounts of the step.
        this.getPackTemperatureSeries().setValue(iIndex, this.snowPack.getStateTemperature());
        this.getMeltSeries().setValue(iIndex, this.cumulativeOutflow);
        this.getPrecipitationInstSeries().setValue(iIndex, this.cumulativeInput);

        // The other series are written only in this case, matching initialize and reset, which set
        // their units under the same check.
        if (DataManager.getModel().isStoreSupplementalResults())
        {
            this.getPrecipitationSeries().setValue(iIndex, this.cumulativeSurfaceFlux);
            this.getPressureSeries().setValue(iIndex, this.snowPack.getDewPoint());
            this.getPercentSeries().setValue(iIndex, this.snowPack.getSurfaceTemperature());
            this.getWindSpeedMphSeries().setValue(iIndex, this.snowPack.getWindSpeed());
            this.getNetShortwaveSeries().setValue(iIndex, this.snowPack.getStateDrainageHeat());
            this.getIncomingShortwaveSeries().setValue(iIndex, this.snowPack.getStateLatentHeat());
            this.getOutgoingShortwaveSeries().setValue(iIndex, this.snowPack.getStateSensibleHeat());
            this.getLongwaveSeries().setValue(iIndex, this.snowPack.getStateRainHeat());
            this.getNetLongwaveSeries().setValue(iIndex,this.snowPack.getLongwaveRadiation());
            this.getIncomingLongwaveSeries().setValue(iIndex, this.snowPack.getStateNetRadiation());
            this.getOutgoingLongwaveSeries().setValue(iIndex, this.snowPack.getStateAbsorbedShortwave());
            this.getSnowAlbedoSeries().setValue(iIndex, this.snowPack.getSnowAlbedo());
            this.getLiquidWaterSeries().setValue(iIndex, this.snowPack.getLiquidWaterStorage());
            this.getWindSpeedSeries().setValue(iIndex, this.snowPack.getWindSpeed());
            this.getEnergyFluxSeries().setValue(iIndex, this.snowPack.getStateHeatContent());
            this.getFractionSeries().setValue(iIndex, this.snowPack.getStateLiquidFraction());
            this.getAirTemperatureSeries().setValue(iIndex, this.snowPack.getAirTemperature());
            this.getSnowDensitySeries().setValue(iIndex, this.snowPack.getStateDensity());
            // Depth is multiplied by 1000 for the MM series, as in storeInitialValues.
            this.getSnowDepthSeries().setValue(iIndex, this.snowPack.getStateDepth() * 1000);
            this.getSurfaceAlbedoSeries().setValue(iIndex, this.snowPack.getEffectiveAlbedo());
            this.getSweSeries().setValue(iIndex, this.snowPack.getStateLiquidCapacity());
            this.getLiquidContentSeries().setValue(iIndex, this.snowPack.getPorosity());
            this.getSurfaceTemperatureSeries().setValue(iIndex, this.snowPack.getStateSurfaceTemperature());
        }

    }

    /*------------------------------------------------------------------------*
     * time series access properties
    *------------------------------------------------------------------------*/

    private TimeSeriesData getSnowAlbedoSeries()
    {
        // Each private series getter creates its series on the first call and returns the same
        // object afterwards. setLabels, setTimeWindow and flush therefore create every series they
        // name, even when supplemental results are off.
        if (this.snowAlbedoSeries == null)
        {
            // Albedo has no unit, so both labels are blank and the factor is 1.
            this.snowAlbedoSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue(" ", " ", 1.0D)
                );
        }
        return this.snowAlbedoSeries;
    }

    private TimeSeriesData getLiquidWaterSeries()
    {
        if (this.liquidWaterSeries == null)
        {
            // The factor comes from the pair of codes 101 and 201, which is the same pair used by
            // every series labelled MM and IN.
            this.liquidWaterSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("MM", "IN", UnitValue.conversionFactor(101, 201))
                );
        }
        return this.liquidWaterSeries;
    }

    private TimeSeriesData getWindSpeedSeries()
    {
        if (this.windSpeedSeries == null)
        {
            // This series gets its factor from HecDataConversion, while most other series here use
            // UnitValue.conversionFactor.
            double factor = HecDataConversion.conversionFactor(
                100,
                200
                );
            this.windSpeedSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("M/S", "FT/S", factor)
                );
        }
        return this.windSpeedSeries;
    }

    private TimeSeriesData getPrecipitationSeries()
    {
        if (this.precipitationSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                101,
                201
                );
            // PER_CUM marks a cumulative series, as for melt. setIndex writes the running
            // surface-flux total into it.
            this.precipitationSeries = new TimeSeriesData(DssDataType.PER_CUM,
                2,
                new UnitValue("MM", "IN", factor)
                );
        }
        return this.precipitationSeries;
    }

    private TimeSeriesData getEnergyFluxSeries()
    {
        if (this.energyFluxSeries == null)
        {
            // 1055.056 is the number of joules in one BTU. The factor returned for codes 210 and
            // 110 is divided by it.
            double factor = HecDataConversion.conversionFactor(
                210,
                110
                ) / 1055.056;
            // Energy uses instantaneous values, since setIndex writes the pack's heat content at
            // each index rather than a value for the whole period.
            this.energyFluxSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("J/M2", "BTU/FT2", factor)
                );
        }
        return this.energyFluxSeries;
    }

    private TimeSeriesData getFractionSeries()
    {
        if (this.fractionSeries == null)
        {
            this.fractionSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue(" ", " ", 1.0D)
                );
        }
        return this.fractionSeries;
    }

    private TimeSeriesData getAirTemperatureSeries()
    {
        if (this.airTemperatureSeries == null)
        {
            // The three temperature series are built with a boolean in place of a numeric factor.
            this.airTemperatureSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("DEG C", "DEG F", true)
                );
        }
        return this.airTemperatureSeries;
    }

    private TimeSeriesData getSnowDensitySeries()
    {
        if (this.snowDensitySeries == null)
        {
            // The factor is the ratio of two conversion factors: the one for the 170 and 270 codes
            // divided by the one for the 120 and 220 codes.
            double factor = UnitValue.conversionFactor(
                120,
                220
                );
            factor = UnitValue.conversionFactor(
                170,
                270
                )
            / factor;
            this.snowDensitySeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("KG/M3", "LB/FT3", factor)
                );
        }
        return this.snowDensitySeries;
    }

    private TimeSeriesData getLiquidContentSeries()
    {
        if (this.liquidContentSeries == null)
        {
            // Liquid content is a volume ratio, so both labels describe the same ratio and the
            // factor is 1.
            this.liquidContentSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("M3/M3", "FT3/FT3", 1.0d)
                );
        }
        return this.liquidContentSeries;
    }


    private TimeSeriesData getSnowDepthSeries()
    {
        if (this.snowDepthSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                101,
                201
                );

            // Depth is stored in MM, which is why the pack depth is multiplied by 1000 before it
            // is written here.
            this.snowDepthSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("MM", "IN", factor)
                );
        }
        return this.snowDepthSeries;
    }

    private TimeSeriesData getSurfaceAlbedoSeries()
    {
        if (this.surfaceAlbedoSeries == null)
        {
            this.surfaceAlbedoSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue(" ", " ", 1.0D)
                );
        }
        return this.surfaceAlbedoSeries;
    }

    private TimeSeriesData getSweSeries()
    {
        if (this.sweSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                101,
                201
                );
            this.sweSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("MM", "IN", factor)
                );
        }
        return this.sweSeries;
    }

    private TimeSeriesData getPrecipitationInstSeries()
    {
        if (this.precipitationInstSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                101,
                201
                );
            this.precipitationInstSeries = new TimeSeriesData(DssDataType.INST_VAL,
                2,
                new UnitValue("MM", "IN", factor)
                );
        }
        return this.precipitationInstSeries;
    }

    private TimeSeriesData getSurfaceTemperatureSeries()
    {
        if (this.surfaceTemperatureSeries == null)
        {
            this.surfaceTemperatureSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("DEG C", "DEG F", true)
                );
        }
        return this.surfaceTemperatureSeries;
    }

    private TimeSeriesData getMeltSeries()
    {
        if (this.meltSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                101,
                201
                );
            // Melt is cumulative, fed with cumulativeOutflow from setIndex.
            this.meltSeries = new TimeSeriesData(DssDataType.PER_CUM,
                2,
                new UnitValue("MM", "IN", factor)
                );
        }
        return this.meltSeries;
    }

    private TimeSeriesData getPackTemperatureSeries()
    {
        if (this.packTemperatureSeries == null)
        {
            // Pack temperature is one of the three series set up in every run, whether or not
            // supplemental results are stored.
            this.packTemperatureSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("DEG C", "DEG F", true)
                );
        }
        return this.packTemperatureSeries;
    }

    private TimeSeriesData getPressureSeries()
    {
        if (this.pressureSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                180,
                280
                );
            this.pressureSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("KPA", "IN HG", factor)
                );
        }
        return this.pressureSeries;
    }

    private TimeSeriesData getPercentSeries()
    {
        if (this.percentSeries == null)
        {
            this.percentSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("%", "%", 1.0D)
                );
        }
        return this.percentSeries;
    }

    private TimeSeriesData getWindSpeedMphSeries()
    {
        if (this.windSpeedMphSeries == null)
        {
            // Uses a fixed numeric factor between its M/S and MPH labels instead of a factor from
            // a pair of codes.
            this.windSpeedMphSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("M/S", "MPH", 2.236936292054402)
                );
        }
        return this.windSpeedMphSeries;
    }


    private TimeSeriesData getNetShortwaveSeries()
    {
        if (this.netShortwaveSeries == null)
        {
            // The radiation and heat series all use the 150 and 250 pair between WATT/M2 and
            // LANG/MIN.
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.netShortwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.netShortwaveSeries;
    }

    private TimeSeriesData getIncomingShortwaveSeries()
    {
        if (this.incomingShortwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.incomingShortwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.incomingShortwaveSeries;
    }

    private TimeSeriesData getOutgoingShortwaveSeries()
    {
        if (this.outgoingShortwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.outgoingShortwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.outgoingShortwaveSeries;
    }


    private TimeSeriesData getLongwaveSeries()
    {
        if (this.longwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
            );
            this.longwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
            );
        }
        return this.longwaveSeries;
    }

    private TimeSeriesData getNetLongwaveSeries()
    {
        if (this.netLongwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.netLongwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.netLongwaveSeries;
    }

    private TimeSeriesData getIncomingLongwaveSeries()
    {
        if (this.incomingLongwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.incomingLongwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.incomingLongwaveSeries;
    }

    private TimeSeriesData getOutgoingLongwaveSeries()
    {
        if (this.outgoingLongwaveSeries == null)
        {
            double factor = UnitValue.conversionFactor(
                150,
                250
                );
            this.outgoingLongwaveSeries = new TimeSeriesData(DssDataType.PER_AVER,
                2,
                new UnitValue("WATT/M2", "LANG/MIN", factor)
                );
        }
        return this.outgoingLongwaveSeries;
    }


    /*------------------------------------------------------------------------*/
    /**
     * @param sPathPart1
     * @param sEPart
     * @param sPathPart2
     */
    @Override
    public void setLabels(String sPathPart1, String sEPart, String sPathPart2)
    {
        // Every series gets the same first, E and last parts, and each adds its own parameter part
        // from DataUtil. This call creates all 26 series.
        this.getSnowAlbedoSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSnowAlbedoParameter(), sPathPart2
            );
        this.getLiquidWaterSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getLiquidWaterParameter(), sPathPart2
            );
        this.getWindSpeedSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getWindSpeedParameter(), sPathPart2
            );
        this.getPrecipitationSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getPrecipitationParameter(), sPathPart2
            );
        this.getEnergyFluxSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getEnergyFluxParameter(), sPathPart2
            );
        this.getFractionSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getFractionParameter(), sPathPart2
            );
        this.getAirTemperatureSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getAirTemperatureParameter(), sPathPart2
            );
        this.getSnowDensitySeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSnowDensityParameter(), sPathPart2
            );
        this.getSnowDepthSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSnowDepthParameter(), sPathPart2);
        this.getSurfaceAlbedoSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSurfaceAlbedoParameter(), sPathPart2
        );
        this.getSweSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSweParameter(), sPathPart2
        );
        this.getLiquidContentSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getLiquidContentParameter(), sPathPart2);
        this.getMeltSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getMeltParameter(), sPathPart2);
        this.getPrecipitationInstSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getPrecipitationInstParameter(), sPathPart2
        );
        this.getSurfaceTemperatureSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getSurfaceTemperatureParameter(), sPathPart2
        );
        this.getPackTemperatureSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getPackTemperatureParameter(), sPathPart2
        );
        this.getPressureSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getPressureParameter(), sPathPart2
        );
        this.getPercentSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getPercentParameter(), sPathPart2
        );
        this.getWindSpeedMphSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getWindSpeedMphParameter(), sPathPart2
        );
        this.getIncomingShortwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getIncomingShortwaveParameter(), sPathPart2
        );
        this.getNetShortwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getNetShortwaveParameter(), sPathPart2
        );
        this.getOutgoingShortwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getOutgoingShortwaveParameter(), sPathPart2
        );
        this.getLongwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getLongwaveParameter(), sPathPart2
        );
        this.getNetLongwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getNetLongwaveParameter(), sPathPart2
        );
        this.getIncomingLongwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getIncomingLongwaveParameter(), sPathPart2
        );
        this.getOutgoingLongwaveSeries().setPathnameParts(
            sPathPart1, sEPart, DataUtil.getOutgoingLongwaveParameter(), sPathPart2
        );

    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int iSeconds)
    {

        HecTime nextTime = new HecTime(startTime);
        nextTime.addMinutes(iSeconds);



        // Every series gets the same start, end and interval, which is passed on unchanged to each
        // one.
        this.getSnowAlbedoSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getLiquidWaterSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getWindSpeedSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getPrecipitationSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getEnergyFluxSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getFractionSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getAirTemperatureSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getSnowDensitySeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getSnowDepthSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getSurfaceAlbedoSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getSweSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getLiquidContentSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getMeltSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getPrecipitationInstSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getSurfaceTemperatureSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getPackTemperatureSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getPressureSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getPercentSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getWindSpeedMphSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getNetShortwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getIncomingShortwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getOutgoingShortwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getLongwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getNetLongwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getIncomingLongwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
        this.getOutgoingLongwaveSeries().setTimeWindow(
            startTime, endTime, iSeconds);
    }

    /**
     * Flushes the output series.
     */
    @Override
    public void flush()
    {
        // Asks the series listed here to write out what they hold. Calling it before setIndex has
        // stored any values flushes empty series.
        this.getSnowAlbedoSeries().flush();
        this.getLiquidWaterSeries().flush();
        this.getWindSpeedSeries().flush();
        this.getPrecipitationSeries().flush();
        this.getEnergyFluxSeries().flush();
        this.getFractionSeries().flush();
        this.getAirTemperatureSeries().flush();
        this.getSnowDensitySeries().flush();
        this.getSnowDepthSeries().flush();
        this.getSweSeries().flush();
        this.getLiquidContentSeries().flush();
        this.getPrecipitationInstSeries().flush();
        this.getSurfaceTemperatureSeries().flush();
        this.getMeltSeries().flush();
        this.getPackTemperatureSeries().flush();
        this.getPressureSeries().flush();
        this.getPercentSeries().flush();
        this.getWindSpeedMphSeries().flush();
        this.getIncomingShortwaveSeries().flush();
        this.getNetShortwaveSeries().flush();
        this.getOutgoingShortwaveSeries().flush();
        this.getLongwaveSeries().flush();
        this.getNetLongwaveSeries().flush();
        this.getIncomingLongwaveSeries().flush();
        this.getOutgoingLongwaveSeries().flush();
    }

    private int getElementUnitSystem()
    {
        // The unit system is read on each call, so initialize and reset follow the element's
        // current setting, while the state values keep the setting from construction.
        return this.element.getUnitSystem();
    }

    /**
     * Refreshes the output series.
     */
    @Override
    public void reset()
    {
        // Refreshes the series in the element's current unit system, under the same supplemental
        // check as initialize, so the two methods keep the same set of series in step.
        int iUnitSystem = this.getElementUnitSystem();
        this.getPackTemperatureSeries().refresh(iUnitSystem);
        this.getMeltSeries().refresh(iUnitSystem);
        this.getPrecipitationInstSeries().refresh(iUnitSystem);
        if (DataManager.getModel().isStoreSupplementalResults())
        {
            this.getPressureSeries().refresh(iUnitSystem);
            this.getPercentSeries().refresh(iUnitSystem);
            this.getWindSpeedMphSeries().refresh(iUnitSystem);
            this.getSnowAlbedoSeries().refresh(iUnitSystem);
            this.getLiquidWaterSeries().refresh(iUnitSystem);
            this.getWindSpeedSeries().refresh(iUnitSystem);
            this.getPrecipitationSeries().refresh(iUnitSystem);
            this.getEnergyFluxSeries().refresh(iUnitSystem);
            this.getFractionSeries().refresh(iUnitSystem);
            this.getAirTemperatureSeries().refresh(iUnitSystem);
            this.getSnowDensitySeries().refresh(iUnitSystem);
            this.getNetShortwaveSeries().refresh(iUnitSystem);
            this.getIncomingShortwaveSeries().refresh(iUnitSystem);
            this.getOutgoingShortwaveSeries().refresh(iUnitSystem);
            this.getLiquidContentSeries().refresh(iUnitSystem);
            this.getSurfaceAlbedoSeries().refresh(iUnitSystem);
            this.getSurfaceTemperatureSeries().refresh(iUnitSystem);
            this.getLongwaveSeries().refresh(iUnitSystem);
            this.getNetLongwaveSeries().refresh(iUnitSystem);
            this.getIncomingLongwaveSeries().refresh(iUnitSystem);
            this.getOutgoingLongwaveSeries().refresh(iUnitSystem);

            this.getSnowDepthSeries().refresh(iUnitSystem);
            this.getSweSeries().refresh(iUnitSystem);

        }
    }

    /**
     * Has an empty body. initialize calls it after setInputValues.
     */
    public void updateDerived()
    {
    }

    /**
     * Sets the input values from the parent parameter source.
     */
    public void setInputValues()
    {
        // Each value is read from parentState in SI units and passed to the pack. parentState
        // must still be set, which it is not after dispose.
        this.snowPack.setAlbedo(this.parentState.getElevation().getSiValue().value());
        this.snowPack.setRainThresholdTemp(this.parentState.getPercentOfSubbasin().getSiValue().value());
        this.snowPack.setSnowThresholdTemp(this.parentState.getIndexPrecipitation().getSiValue().value());
        this.snowPack.setMeltDrainRate(this.parentState.getLiquidWaterContent().getSiValue().value());
        this.snowPack.setResidualWaterFraction(this.parentState.getSnowDepthRange().getSiValue().value());
        this.snowPack.setGroundLayerDepth(this.parentState.getSweRange().getSiValue().value());
    }


    // The state of the band as the grid-cell energy budget reads and sets it.

    /** The snow water equivalent of the band (mm). */
    public double getDefaultValue()
    {
        return getWaterDepth();
    }

    /** The liquid water held in the pack (mm). */
    protected double getLiquidWaterContent()
    {
        return this.snowPack.getLiquidWaterStorage();
    }

    /**
     * Sets the albedo state of the pack, as setSnowAlbedoState does.
     */
    protected void setAlbedo(double value)
    {
        setSnowAlbedoState(value);
    }

    /**
     * Unlike setAlbedo, this sets the pack's albedo parameter, the same value setInputValues sets,
     * so a later initialize replaces it.
     */
    protected void setInitialSnowAlbedo(double value)
    {
        this.snowPack.setAlbedo(value);
    }

    /**
     * setLiquidWater and setInitialLiquidWater both set the same pack state through
     * setLiquidWaterState.
     */
    protected void setLiquidWater(double value)
    {
        setLiquidWaterState(value);
    }

    protected void setInitialLiquidWater(double value)
    {
        setLiquidWaterState(value);
    }

    protected void setPackEnergy(double value)
    {
        setPackEnergyState(value);
    }

    protected void setPackTemperature(double value)
    {
        setPackTemperatureState(value);
    }

    protected void setSnowDepth(double value)
    {
        setSnowDepthState(value);
    }

    protected void setSnowWaterEquivalent(double value)
    {
        setSweState(value);
    }

    protected void setSnowDensity(double value)
    {
        // Density goes straight to the pack's state, with no SnowPack setter here in between.
        this.snowPack.setStateDensity(value);
    }

    /** The wind speed in km/h, as setWindSpeed takes it. */
    protected void setWindSpeedKph(double value)
    {
        setWindSpeed(value);
    }

    /** The precipitation of the step; compute takes it as its input. */
    protected void setPrecipitation(double value)
    {
        this.precipitation = value;
    }

    private double precipitation;

    /** The same as reset. */
    public void refresh()
    {
        // Refreshes the series through reset, so the same supplemental check applies.
        reset();
    }

    /** The same as setLabels. */
    public void setPathnameParts(String p0, String p1, String p2)
    {
        setLabels(p0, p1, p2);
    }

    /** The same as setIndex. */
    public void storeValues(int p0)
    {
        // Writes at the given index the totals built by endRun, so it follows accumulate or endRun
        // for the step.
        setIndex(p0);
    }

    /** The same as endRun. */
    public void accumulate()
    {
        // Adds one step to the running totals, so it is called once per step.
        endRun();
    }

    /** The same as beginRun. */
    public void zeroCumulative()
    {
        // Clears only the three totals and leaves lastOutflow and the pack state as they are.
        beginRun();
    }

    /** The same as setActive. */
    public void setEnabled(boolean p0)
    {
        setActive(p0);
    }

    /** The same as getPrimaryValue. */
    public double getOutflow()
    {
        return getPrimaryValue();
    }

    public double getEffectiveAlbedo()
    {
        return this.snowPack.getEffectiveAlbedo();
    }

    /** The same as writeReport. */
    public void writeState(PrintWriter p0)
    {
        writeReport(p0);
    }

    /** The same as loadRecords. */
    public int readStateRecords(List p0)
    {
        return loadRecords(p0);
    }

    /** The same as setOutputEnabled. */
    public void initializeState(boolean p0)
    {
        // With false, the band must have an elevation band, or the call throws a
        // ModelRuntimeException.
        setOutputEnabled(p0);
    }

    /** The same as isReady. */
    public boolean canCompute()
    {
        // Always returns true, whatever state the band is in.
        return isReady();
    }

    /** The same as complete. */
    public void restoreState()
    {
        // Writes back the snapshot taken by the last saveState or update call.
        complete();
    }

    /** The same as update. */
    public void saveState()
    {
        // Takes the snapshot that restoreState or complete later writes back.
        update();
    }

    /** The same as setBounds. */
    public int compute(HecTime p0, double p1, double p2, double p3)
    {
        // Advances the pack by p1 hours with input p2, stores p3 as the secondary value, and
        // returns 0 in every case.
        return setBounds(p0, p1, p2, p3);
    }

    /** Writes out what the band's series hold. */
    public void finish()
    {
        // Flushes the series that flush lists.
        flush();
    }

    /**
     * Has an empty body; nothing is checked here.
     */
    public void validate()
    {
    }

    /** The band's snow albedo, which the subbasin's albedo weights (a temperature-index pack has none). */
    public double getMissingValue()
    {
        return getSnowAlbedo();
    }
}
