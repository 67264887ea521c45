/*
 * Steps a single-layer snowpack through time intervals by solving coupled energy and water
 * balances on a SnowPackState. Callers set the meteorological inputs, measurement heights and
 * surface component, then call advance once per interval. The first advance after construction or
 * reset() fills the hourly arrays and derives density from the stored water equivalent and depth.
 * Each advance splits precipitation into rain and snow and iterates solveEnergyBalance, which
 * calls computeSurfaceFluxes and through it computeSurfaceTemperature and the boundary-layer flux
 * computer. It then swaps in the new state and updates albedo, density, depth and the 24-slot
 * hourly means. The held state, those means and the accumulated snowfall carry over and feed the
 * next interval's conduction and albedo terms.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.RootFinder;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.met.BoundaryLayerFluxComputer;
import hms.model.met.FluxResult;
import hms.model.met.Measurement;
import hms.model.met.TemperatureUnits;
import hms.model.met.WaterSurfaceType;

@SuppressWarnings("unused")
public class SnowPackModel {

    /**The name reported in error messages.*/
    private String stationName;
    /**
     * Supplies the ground albedo blended in when the pack is shallower than 0.1; it must be set
     * through setSurface before getEffectiveAlbedo meets such a pack.
     */
    private SurfaceComponent surface;
    /**The albedo restored after fresh snowfall.*/
    private double albedo = 0.85;
    /**The physical state of the snowpack.*/
    private SnowPackState state;
    /**The current air temperature.*/
    private double airTemperature;
    /**The current dew point temperature.*/
    private double dewPoint;
    /**The current value of the fourth boundary layer measurement.*/
    private double surfaceTemperature;
    /**The current wind speed.*/
    private double windSpeed;
    /**The current shortwave radiation.*/
    private double shortwaveRadiation;
    /**The current longwave radiation.*/
    private double longwaveRadiation;
    /**The height of the air temperature measurement.*/
    private double airTempHeight;
    /**The height of the dew point measurement.*/
    private double dewPointHeight;
    /**The height of the wind speed measurement.*/
    private double windHeight;
    /**The height of the fourth boundary layer measurement.*/
    private double surfaceTempHeight;
    /**The proportionality constant for computation of snowpack drainage.*/
    private double meltDrainRate = 0.005;
    /**The specific heat of ice.*/
    private double iceSpecificHeat = 2090.0;
    /**The assumed density of the upper ground layer.*/
    private double groundDensity = 1700.0;
    /**The residual fraction of liquid water stored in the snowpack.*/
    private double residualWaterFraction = 0.05;
    /**The emissivity of the snow surface.*/
    private double emissivity = 0.99;
    /**The heat conductance of snow.*/
    private double snowHeatConductance = 57.6;
    /**The heat conductance of the ground.*/
    private double groundConductance = 9680.0;
    /**Above this air temperature all precipitation is rain.*/
    private double rainThresholdTemp = 1.5;
    /**Below this air temperature all precipitation is snow.*/
    private double snowThresholdTemp = 0.5;
    /**The depth of the ground layer that stores heat below the snowpack.*/
    private double groundLayerDepth = 0.5;
    /**The scaling factor applied to snowfall.*/
    private double meltScale = 1.0;
    /**Scales the damping depths used in the conduction computations.*/
    private double stabilityFactor = 1.0;
    /**The angular frequency used for the ground damping depth.*/
    private double thermalDiffusivity = 0.06544984694978735;
    private double initialLiquidWater = 0.0;
    /**The hourly averaged values of getLiquidWaterValue().*/
    private double averageLiquidWater;
    /**Storage for the last 24 hourly values of getLiquidWaterValue().*/
    private double[] hourlyLiquidWater;
    /**The hourly averaged snowpack temperature.*/
    private double averageSnowTemperature;
    /**Storage for the last 24 hourly snowpack temperatures.*/
    private double[] hourlyTemperature;
    /**The hourly averaged air temperature.*/
    private double averageAirTemperature;
    /**Storage for the last 24 hourly air temperatures.*/
    private double[] hourlyAirTemperature;
    /**Indicates if the hourly arrays have been initialized.*/
    private boolean hourlyInitialized;
    /**Indicates if the instantaneous data have been initialized.*/
    private boolean initialized;
    /**The snowfall accumulated since the last interval without precipitation.*/
    private double accumulatedMelt;

    /**
     * Allocates the three 24-slot hourly arrays once and an empty state; reset() leaves both flags
     * false so the first advance runs initialize().
     */
    protected SnowPackModel(String str) {
        stationName = str;
        state = new SnowPackState();
        hourlyTemperature = new double[24];
        hourlyLiquidWater = new double[24];
        hourlyAirTemperature = new double[24];
        reset();
    }

    /**
     * Clearing both flags makes the next advance re-run initialize(), which refills the hourly
     * arrays from the current state and derives density again; the state itself is not touched
     * here.
     */
    protected void reset() {
        initialized = false;
        hourlyInitialized = false;
    }

    private boolean isInitialized() {
        return initialized;
    }

    /**
     * Order matters: the arrays are filled from the state before the first hourly value is
     * recorded, and density is derived from stored water and depth so that compaction and
     * getSnowHeatRatio start from a consistent value.
     */
    private void initialize(HecTime starttime) {
        initializeHourlyArrays();
        updateHourlyAverages(starttime);
        resetAccumulatedMelt();
        updateSnowDensity();
        initialized = true;
    }

    /**
     * precipMm is divided by 1000 and by the interval in seconds to give a rate; 3 over a 1-hour
     * interval gives 3 / 3.6e6 ≈ 8.33e-7 per second. The solver works on new SnowPackState objects
     * built from the current one, and setState swaps in the result only after solving.
     */
    protected void advance(HecTime starttime, double intervalHours, double precipMm) {
        // Lazy initialization on the first call records the first hourly slot at this interval's
        // start time.
        if (!isInitialized()) initialize(starttime);
        double intervalSeconds = intervalHours * 3600.0;
        double excessDepth = 0.0;
        double precipRate = precipMm / (1000.0 * intervalSeconds);
        double snowfallRate = 0.0;
        double rainRate = 0.0;
        // computeTemperatureChange returns the snow part and the rest is rain; at 1.0 °C with the
        // default thresholds 0.5 and 1.5, half of 8.33e-7 is snow, adding about 4.17e-7 × 3600 ≈
        // 0.0015 to the accumulated snowfall, below the 0.0025 that resets albedo.
        if (precipRate > 0.0) {
            double snowRate = computeTemperatureChange(precipRate, getAirTemperature());
            rainRate = precipRate - snowRate;
            // Only snowfall is scaled by meltScale while rain stays the unscaled remainder, so
            // with a scale other than 1 rain plus snowfall differs from precipRate.
            snowfallRate = snowRate * getMeltScale();
            // Intervals with any precipitation keep adding snowfall, a pure-rain interval adds
            // zero without resetting, and only a dry interval clears the total.
            addAccumulatedMelt(snowfallRate * intervalSeconds);
        } else resetAccumulatedMelt();
        // startSnowWater is captured before solving so that newSnow can be measured as the net
        // gain in water equivalent over the interval.
        SnowPackState startState = new SnowPackState(getState());
        double startSnowWater = startState.getWaterEquivalent();
        SnowPackState endState = new SnowPackState(startState);
        endState.setRainRate(rainRate);
        endState.setSnowfallRate(snowfallRate);
        SnowPackState finalState = solveEnergyBalance(intervalSeconds, startState, endState);
        if (finalState.getTemperature() > 0.0) applyRefreezing(intervalSeconds, finalState);
        // Vapor and outflow depths are the per-second rates times the interval; getSnowDepth and
        // getSnowWaterEquivalent report these two depths times 1000.
        finalState.setVaporDepth(finalState.getVaporFlux() * intervalSeconds);
        finalState.setOutflowDepth(finalState.getOutflowRate() * intervalSeconds);
        setState(finalState);
        // updateAlbedo must follow setState because it reads and writes the albedo through
        // getState().
        updateAlbedo(finalState.getOutflowRate() > 0.0, intervalHours);
        double newSnow = 0;
        // new snow is only counted while snow keeps accumulating
        if (getAccumulatedMelt() > 0.0) newSnow = Math.max(0.0, finalState.getWaterEquivalent() - startSnowWater);
        // updateSnowState also reads getState(): it compacts density, blends in newSnow against
        // the start water and recomputes depth on the new state.
        updateSnowState(newSnow, startSnowWater, intervalSeconds);
        // Records this interval's values into the hourly slot of starttime;
        // computeBoundaryFluxRate and updateAlbedo read the resulting 24-slot means in the next
        // interval.
        updateHourlyAverages(starttime);
    }

    /**
     * Above 0 °C any remaining water equivalent leaves as outflow in this interval and its melt
     * energy is charged as drainage. For 0.01 over 3600 s outflow rises by about 2.78e-6 per
     * second and the energy terms fall by 0.01 / 3600 × 1000 × 333500 ≈ 926 per second, or 3.335e6
     * in heat content.
     */
    private void applyRefreezing(double intervalSeconds, SnowPackState state) {
        double z = state.getTemperature();
        // Returns at once for a pack at or below 0 °C, so only warm states are changed.
        if (z <= 0.0) return;
        double outflowRate = state.getOutflowRate();
        double depth = state.getWaterEquivalent();
        if (depth > 0.0) {
            // release all remaining water as outflow
            double freezeReleaseRate = outflowRate + depth / intervalSeconds;
            double releasedEnergy = -depth / intervalSeconds * 1000.0 * 333500.0;
            double residualEnergy = state.getDrainageHeat() + releasedEnergy;
            double surfaceEnergy = state.getNetEnergy() + releasedEnergy;
            double cumulativeEnergy = state.getHeatContent() + releasedEnergy * intervalSeconds;
            double remainingWater = 0.0;
            state.setOutflowRate(freezeReleaseRate);
            state.setDrainageHeat(residualEnergy);
            state.setNetEnergy(surfaceEnergy);
            state.setHeatContent(cumulativeEnergy);
            state.setWaterEquivalent(remainingWater);
        }
        // assure that too large an energy will not be passed on
        if (z > 10.0) {
            double maxTemperature = 10.0;
            // With zero water equivalent, computeWaterOutflow maps this heat back to exactly 10
            // °C: 10 × getIceSpecificHeatField(), which with the defaults is 10 × 2090 × 0.5 ×
            // 1700 = 17,765,000.
            state.setHeatContent(maxTemperature * getIceSpecificHeatField());
            state.setTemperature(maxTemperature);
        }
    }

    private SnowPackState getState() {
        return state;
    }

    /**
     * Every other reader of the state goes through getState(), so all later calls see the object
     * passed here.
     */
    private void setState(SnowPackState state) {
        this.state = state;
    }

    /**
     * Fixed-point iteration: an explicit first estimate from fluxes at the start state, then
     * repeated flux passes in which computeSurfaceFluxes averages the start values with the latest
     * estimate. Iteration stops when water changes by at most 0.025 and heat by at most 2000
     * between passes, after 15 passes, or once neither change shrank. endState ends as a copy of
     * the returned iterate.
     */
    private SnowPackState solveEnergyBalance(double intervalSeconds, SnowPackState startState, SnowPackState endState) {
        double crit_mass = 0.025;
        double crit_energy = 2000.0;
        // The start surface temperature is passed to computeSurfaceTemperature as the
        // previous-interval value on every pass, not the latest estimate.
        double startSurfaceTemperature = startState.getSurfaceTemperature();
        endState.setAbsorbedShortwave(getAbsorbedShortwave());
        endState.setIncomingLongwave(getLongwaveRadiation());
        // Rain heat depends only on the rates and the model air temperature, so it is computed
        // once and reused by every flux pass.
        endState.setRainHeat(computeHeatContent(endState));
        computeSurfaceFluxes(intervalSeconds, startSurfaceTemperature, startState, endState);
        double startWater = startState.getWaterEquivalent();
        endState.setWaterEquivalent(startWater + intervalSeconds * endState.getNetMassRate());
        double startHeat = startState.getHeatContent();
        endState.setHeatContent(startHeat + intervalSeconds * endState.getNetEnergy());
        // The first estimate is repaired before it seeds the loop, so no pass starts from negative
        // water or from heat pushed below zero by drainage.
        enforceNonNegativeStorage(startState, endState, intervalSeconds, 1.0);
        double firstWater = endState.getWaterEquivalent();
        double firstHeat = endState.getHeatContent();
        SnowPackState iterState = new SnowPackState(endState);
        double water = firstWater;
        double heat = firstHeat;
        // Seeding the previous changes with the first estimate's magnitudes does not matter
        // because the shrink test is skipped on the first pass.
        double difm = Math.abs(firstWater);
        double dife = Math.abs(firstHeat);
        // 1 while successive changes keep shrinking
        int shrinking = 1;
        int num_iter = 0;
        int maxIterations = 15;
        double netEnergy;
        double rat1;
        double rat2;
        do {
            num_iter++;
            double prevWater = water;
            double prevHeat = heat;
            // endState keeps the previous iterate while iterState is recomputed from the start
            // values plus the new rates.
            endState.copyFrom(iterState);
            computeSurfaceFluxes(intervalSeconds, startSurfaceTemperature, startState, iterState);
            iterState.setWaterEquivalent(startWater + intervalSeconds * iterState.getNetMassRate());
            iterState.setHeatContent(startHeat + intervalSeconds * iterState.getNetEnergy());
            enforceNonNegativeStorage(startState, iterState, intervalSeconds, 1.0);
            netEnergy = iterState.getNetEnergy();
            heat = iterState.getHeatContent();
            water = iterState.getWaterEquivalent();
            rat1 = Math.abs(water - prevWater);
            rat2 = Math.abs(heat - prevHeat);
            if (num_iter > 1) {
                // Iteration is cut only when neither change is smaller than the last; because the
                // comparisons are negated, a NaN change counts as not shrinking.
                shrinking = !(rat1 < difm) && !(rat2 < dife) ? 0 : 1;
            }
            difm = rat1;
            dife = rat2;
        } while ((rat1 > crit_mass || rat2 > crit_energy) && num_iter < maxIterations && shrinking != 0);
        // no convergence: close the balance directly
        if (num_iter >= maxIterations || shrinking == 0) {
            // final_change is the interval's energy gain without drainage; the direct closure runs
            // only for a pack that started with positive heat and water and is still gaining
            // energy.
            double final_change = (netEnergy - iterState.getDrainageHeat()) * intervalSeconds;
            if (startHeat > 0.0 && final_change > 0.0 && startWater > 0.0) {
                double snowfall = iterState.getSnowfallRate();
                double rain = iterState.getRainRate();
                double vapor = iterState.getVaporFlux();
                double outflowRate;
                double drainageHeat;
                // When the energy can melt all of the latest water estimate, everything drains:
                // outflow is the start water spread over the interval plus inputs, floored at
                // zero, and water ends at zero.
                if ((startHeat + final_change) / (1000.0 * water * 333500.0) >= 1.0) {
                    double ratio = 1.0;
                    outflowRate = startWater / intervalSeconds + (snowfall + rain + vapor);
                    if (outflowRate < 0.0) outflowRate = 0.0;
                    drainageHeat = -outflowRate * 1000.0 * 333500.0;
                    water = 0.0;
                    heat = startHeat + final_change + drainageHeat * intervalSeconds;
                } else {
                    // Otherwise the start ratio of water to heat is assumed to hold at the end;
                    // with water = ratio × heat, heat = startHeat + final_change − 3.335E08 ×
                    // outflow × dt and outflow × dt = startWater + inputs × dt − water, solving
                    // for water gives the expression below.
                    double ratio = startWater / startHeat;
                    water = ratio * ((3.335E08 * (startWater + (snowfall + rain + vapor) * intervalSeconds) - final_change - startHeat) / (3.335E08 * ratio - 1.0));
                    if (water < 0.0) water = 0.0;
                    outflowRate = (startWater - water) / intervalSeconds + vapor + iterState.getSnowfallRate() + iterState.getRainRate();
                    // A negative outflow means inputs alone exceed the solved change, so outflow
                    // is held at zero and water becomes start water plus inputs.
                    if (outflowRate < 0.0) {
                        outflowRate = 0.0;
                        water = startWater + (snowfall + rain + vapor) * intervalSeconds;
                        if (water < 0.0) water = 0.0;
                    }
                    drainageHeat = -outflowRate * 1000.0 * 333500.0;
                    heat = startHeat + final_change + drainageHeat * intervalSeconds;
                }
                iterState.setWaterEquivalent(water);
                iterState.setHeatContent(heat);
                iterState.setOutflowRate(outflowRate);
                iterState.setDrainageHeat(drainageHeat);
                // Net energy is rebuilt from the same parts, so heat = startHeat + netEnergy × dt
                // still holds for the rewritten state.
                iterState.setNetEnergy(final_change / intervalSeconds + drainageHeat);
            }
        }
        // Converts heat and water into a pack temperature, which is 0 °C while heat lies between
        // zero and the energy to melt the pack.
        double temperature = computeWaterOutflow(heat, water);
        iterState.setTemperature(temperature);
        // now check for and take care of possible refreezing
        if (temperature > 0.0) applyRefreezing(intervalSeconds, iterState);
        // The caller's endState is left equal to the result as well as returned.
        endState.copyFrom(iterState);
        return iterState;
    }

    /**
     * Repairs an estimate whose drainage drove heat or water below zero, keeping heat = startHeat
     * + netEnergy × dt and water = startWater + netMassRate × dt for the values it rewrites. The
     * first block runs only for a pack below zero heat that is still draining; the second zeroes a
     * negative water equivalent.
     */
    private void enforceNonNegativeStorage(SnowPackState startState, SnowPackState endState, double intervalSeconds, double weight) {
        double heat = endState.getHeatContent();
        double drainageHeat = endState.getDrainageHeat();
        if (heat < 0.0 && drainageHeat < 0.0) {
            double otherEnergy = endState.getNetEnergy() - drainageHeat;
            double startHeat = startState.getHeatContent();
            double heatWithoutDrainage = startHeat + otherEnergy * intervalSeconds;
            double drainageTotal = drainageHeat * intervalSeconds;
            // If the pack would be cold even without drainage, nothing can drain: outflow and
            // drainage heat are zeroed and mass and heat are rebuilt without them.
            if (heatWithoutDrainage < 0.0) {
                double outflowRate = 0.0;
                double noDrainageHeat = 0.0;
                endState.setOutflowRate(outflowRate);
                endState.setDrainageHeat(noDrainageHeat);
                double netEnergy = otherEnergy;
                endState.setNetEnergy(netEnergy);
                endState.setHeatContent(startHeat + netEnergy * intervalSeconds);
                double snowfall = endState.getSnowfallRate();
                double netMass = endState.getRainRate() + snowfall + endState.getVaporFlux() - outflowRate;
                endState.setNetMassRate(netMass);
                endState.setWaterEquivalent(startState.getWaterEquivalent() + intervalSeconds * netMass);
            } else if (drainageTotal < -heatWithoutDrainage) {
                double limitedDrainageHeat = -heatWithoutDrainage / intervalSeconds;
                double netEnergy = otherEnergy + limitedDrainageHeat;
                double newHeat = startHeat + intervalSeconds * netEnergy;
                // Algebraically newHeat is zero here; the guard absorbs rounding and keeps the
                // energy terms consistent with zero heat.
                if (newHeat < 0.0) {
                    newHeat = 0.0;
                    netEnergy = -startHeat / intervalSeconds;
                    limitedDrainageHeat = netEnergy - otherEnergy;
                }
                endState.setHeatContent(newHeat);
                endState.setNetEnergy(netEnergy);
                double outflowRate = -limitedDrainageHeat / 3.335E08;
                endState.setOutflowRate(outflowRate);
                endState.setDrainageHeat(limitedDrainageHeat);
                double snowfall = endState.getSnowfallRate();
                double netMass = endState.getRainRate() + snowfall + endState.getVaporFlux() - outflowRate;
                endState.setNetMassRate(netMass);
                endState.setWaterEquivalent(startState.getWaterEquivalent() + intervalSeconds * netMass);
            }
        }
        // A negative water equivalent means the pack ran out: outflow is set so that start water
        // plus inputs minus outflow closes at zero, and vapor flux is unchanged unless that
        // outflow would be negative, in which case vapor takes the remainder. Drainage and latent
        // heat are then recomputed from the new rates and heat is rebuilt from the start heat.
        if (endState.getWaterEquivalent() < 0.0) {
            endState.setWaterEquivalent(0.0);
            endState.setLiquidWater(0.0);
            double lossRate = -startState.getWaterEquivalent() / intervalSeconds;
            double snowfall = endState.getSnowfallRate();
            double rain = endState.getRainRate();
            double outflowRate = Math.max(0.0, snowfall + rain - lossRate + endState.getVaporFlux());
            double vaporFlux = lossRate + outflowRate - snowfall - rain;
            endState.setOutflowRate(outflowRate);
            endState.setVaporFlux(vaporFlux);
            double otherEnergy = endState.getNetEnergy() - endState.getDrainageHeat() - endState.getLatentHeat();
            double newDrainageHeat = -outflowRate * 1000.0 * 333500.0;
            // latent heat of sublimation
            double newLatentHeat = -vaporFlux * 1000.0 * 2.834E06;
            double netEnergy = otherEnergy + newDrainageHeat + newLatentHeat;
            endState.setDrainageHeat(newDrainageHeat);
            endState.setLatentHeat(newLatentHeat);
            endState.setNetEnergy(netEnergy);
            endState.setHeatContent(startState.getHeatContent() + intervalSeconds * netEnergy);
        }
    }

    /**
     * Evaluates every flux term for endState from averages of the start state and the current
     * estimate, and stores them with the net energy and net mass rates that solveEnergyBalance
     * integrates. Order matters: pack temperature, then front depth, then surface temperature,
     * from which the sensible, latent and outgoing longwave terms follow; drainage comes from the
     * averaged heat and water.
     */
    private void computeSurfaceFluxes(double intervalSeconds, double startSurfaceTemperature, SnowPackState startState, SnowPackState endState) {
        double absorbed = endState.getAbsorbedShortwave();
        double rainHeat = endState.getRainHeat();
        double csnow = 0.5 * (startState.getWaterEquivalent() + endState.getWaterEquivalent());
        double coldContent = 0.5 * (startState.getHeatContent() + endState.getHeatContent());
        endState.setTemperature(computeWaterOutflow(coldContent, csnow));
        double frontDepth = endState.getFrontDepth();
        // 0.2617993877991494 is the daily angular frequency (rad/h)
        double alphac = Math.sqrt(2.0 * getSnowHeatRatio() / 0.2617993877991494);
        double newFrontDepth;
        // A front depth is computed only for a warm pack with water, no precipitation and an
        // active layer no deeper than stabilityFactor × alphac; every other case resets it to
        // zero.
        if (coldContent > 0.0 && csnow > 0.0 && endState.getSnowfallRate() + endState.getRainRate() <= 0.0
                && endState.getActiveLayerDepth() <= getGroundHeatRatio() * alphac) {
            // linearize the energy balance around 0 degC
            double t0 = 0.0;
            double t1 = -0.01;
            // fa is the surface balance without conduction at 0 °C and jprime is (balance at −0.01
            // − fa) / 0.01, giving surfaceTemperatureSolve a linear model of that balance around
            // freezing.
            double fa = computeEnergyBalance(t0, endState);
            double jprime = (computeEnergyBalance(t1, endState) - fa) / (t0 - t1);
            newFrontDepth = surfaceTemperatureSolve(fa + jprime * t0, jprime, intervalSeconds, frontDepth);
        } else {
            newFrontDepth = 0.0;
        }
        endState.setFrontDepth(newFrontDepth);
        // Air temperature and dew point come from the model inputs, so every solver pass sees the
        // same values.
        double surfaceTemp = computeSurfaceTemperature(intervalSeconds, endState, getAirTemperature(), getDewPoint(), startSurfaceTemperature);
        endState.setSurfaceTemperature(surfaceTemp);
        FluxResult h1 = computeBoundaryFlux(surfaceTemp);
        double sensibleHeat = -h1.getSensibleHeatFlux();
        double latentHeat = -h1.getLatentHeatFlux();
        double vaporFlux = h1.getVaporFlux();
        endState.setSensibleHeat(sensibleHeat);
        endState.setLatentHeat(latentHeat);
        endState.setVaporFlux(vaporFlux);
        double outflowRate = computeDrainageRate(startState, endState, intervalSeconds);
        // Each unit of outflow carries 1000 × (333500 + T × 4186), with T the start-state pack
        // temperature.
        double qo = -outflowRate * 1000.0 * (333500.0 + (startState.getTemperature() - 0.0) * 4186.0);
        endState.setOutflowRate(outflowRate);
        endState.setDrainageHeat(qo);
        double qb = -getOutgoingLongwave(surfaceTemp);
        endState.setOutgoingLongwave(qb);
        endState.setNetEnergy(absorbed + getLongwaveRadiation() + qb + sensibleHeat + latentHeat + rainHeat + qo);
        endState.setNetMassRate(endState.getRainRate() + endState.getSnowfallRate() - outflowRate + vaporFlux);
    }

    /**
     * Returns the root (−conductance + sqrt(beta)) / gradient of 0.5 × gradient × d² + conductance
     * × d − X = 0, where X collects the f0 term over the interval and the previous depth terms. It
     * returns zero when the discriminant beta is negative, f0 is positive or gradient is zero.
     */
    private double surfaceTemperatureSolve(double f0, double gradient, double intervalSeconds, double previousDepth) {
        double conductance = getSnowHeatConductance();
        double beta = conductance * conductance + 2.0 * gradient * (-f0 * conductance * intervalSeconds / (333500.0 * (getResidualWaterFraction() + getStateHeatCapacity())) + conductance * previousDepth + 0.5 * gradient * previousDepth * previousDepth);
        double depth;
        if (!(beta < 0.0) && !(f0 > 0.0) && gradient != 0.0) {
            depth = (-conductance + Math.sqrt(beta)) / gradient;
        } else {
            depth = 0.0;
        }
        return depth;
    }

    /**
     * Uses averages of start and estimated heat and water, stores saturation and liquid water on
     * endState, and returns the outflow rate. A cold pack drains nothing, a pack without water
     * passes rain straight through, a liquid fraction of 1 drains all water in this interval, and
     * otherwise drainage is meltDrainRate × S³ capped at water / interval.
     */
    private double computeDrainageRate(SnowPackState startState, SnowPackState endState, double intervalSeconds) {
        double unusedFlow = 0.0;
        double heat = 0.5 * (startState.getHeatContent() + endState.getHeatContent());
        double water = 0.5 * (startState.getWaterEquivalent() + endState.getWaterEquivalent());
        double saturation = 0.0;
        double drainRate;
        double liquidWater;
        if (heat < 0.0) {
            drainRate = 0.0;
            liquidWater = 0.0;
        } else if (water <= 0.0) {
            // no snow so all rain drains
            double rain = endState.getRainRate();
            drainRate = rain;
            if (rain <= 0.0) drainRate = 0.0;
            liquidWater = 0.0;
        } else {
            double phi = computeLiquidFraction(heat, water);
            // Saturation stays at 0 in this branch even though all water drains.
            if (phi >= 1.0) {
                drainRate = water / intervalSeconds;
                liquidWater = water;
                double fullFraction = 1.0;
            } else {
                liquidWater = phi * water;
                double residual_phi = getResidualWaterFraction();
                if (phi <= residual_phi) {
                    saturation = 0.0;
                } else {
                    // Liquid fraction 0.1, residual 0.05 and mean density 300 give porosity 1 −
                    // 300/917 ≈ 0.673, S ≈ 0.05 / 0.623 ≈ 0.080 and drainage 0.005 × 0.080³ ≈
                    // 2.6e-6.
                    saturation = Math.min(1.0, (phi - residual_phi) / (computePorosity(0.5 * (startState.getDensity() + endState.getDensity())) - residual_phi));
                }
                drainRate = Math.min(getMeltDrainRate() * Math.pow(saturation, 3.0), water / intervalSeconds);
            }
        }
        endState.setSaturation(saturation);
        endState.setLiquidWater(liquidWater);
        return drainRate;
    }

    /**
     * Albedo and depth are read from the held state, not from the estimate being solved, so the
     * value is constant across solver passes.
     */
    private double getAbsorbedShortwave() {
        double B = getEffectiveAlbedo();
        return getShortwaveRadiation() * (1.0 - B);
    }

    protected double getEffectiveAlbedo() {
        // as depth approaches zero, albedo approaches the ground albedo
        double X = getSnowAlbedo();
        double D_LIM = 0.1;
        double dd = getDepthValue();
        // Below 0.1 albedo blends linearly toward the ground; depth 0.05 with snow 0.8 and ground
        // 0.2 gives 0.2 + 0.5 × 0.6 = 0.5. The ground value is fetched only here, so an undefined
        // surface albedo fails only for shallow packs.
        if (dd < D_LIM) {
            double groundAlbedo = getGroundAlbedo();
            X = groundAlbedo + dd / D_LIM * (X - groundAlbedo);
        }
        return X;
    }

    protected double getSnowAlbedo() {
        return getState().getAlbedo();
    }

    private double getOutgoingLongwave(double qh) {
        return getEmissivity() * 5.6704e-08 * Math.pow(TemperatureUnits.toKelvin(qh), 4.0);
    }

    /**
     * Rain brings the 1000 × 333500 term in every case and adds 4186 per degree only when air is
     * above 0 °C, while snow contributes 1000 × 2090 × air temperature only at or below 0 °C. Rain
     * of 1e-6 per second at 2 °C gives 1e-6 × 1000 × (333500 + 8372) ≈ 341.9.
     */
    private double computeHeatContent(SnowPackState stateIn) {
        double rain = stateIn.getRainRate();
        double snow = stateIn.getSnowfallRate();
        double th;
        double tk;
        if (getAirTemperature() > 0.0) {
            th = getAirTemperature();
            tk = 0.0;
        } else {
            th = 0.0;
            tk = getAirTemperature();
        }
        return rain * 1000.0 * (333500.0 + 4186.0 * (th - 0.0)) + snow * 1000.0 * 2090.0 * (tk - 0.0);
    }

    private void resetAccumulatedMelt() {
        accumulatedMelt = 0.0;
    }

    private void addAccumulatedMelt(double incrementMS) {
        accumulatedMelt += incrementMS;
    }

    private double getAccumulatedMelt() {
        return accumulatedMelt;
    }

    /**
     * Snowfall above 0.0025 since the last dry interval restores the albedo field (0.85 by
     * default); otherwise albedo decays by 0.17 per day when the 24-slot mean air temperature is
     * above 0 and by 0.013 otherwise, never below 0.38. A warm 6-hour step from 0.85 gives 0.85 −
     * 0.17 × 0.25 = 0.8075.
     */
    private void updateAlbedo(boolean ifSnow, double intervalHours) {
        double currentAlbedo = getSnowAlbedo();
        double precipThreshold = 0.0025;
        double newAlbedo;
        if (getAccumulatedMelt() > precipThreshold) {
            newAlbedo = this.albedo;
        } else {
            double dropRate; // (1/day)
            if (getAverageAirTemperature() > 0.0) {
                dropRate = 0.17;
            } else {
                dropRate = 0.013;
            }
            newAlbedo = currentAlbedo - dropRate * (intervalHours / 24.0);
        }
        // This setter stores the albedo in the state.
        setStateAlbedo(Math.max(0.38, newAlbedo));
    }

    /**
     * updateSnowDensity stores this result as the state density: 450 when depth is not positive,
     * otherwise computeSnowDensity(temperature) × water / depth; water 0.1 and depth 0.3 at 0 °C
     * give 916.7 × 0.1 / 0.3 ≈ 305.6.
     */
    protected double computeSnowFraction(double waterEquivalent, double snowDepth, double temperature) {
        double snowDensity = 450.0;
        if (snowDepth > 0.0)
            snowDensity = computeSnowDensity(temperature) * waterEquivalent / snowDepth;
        return snowDensity;
    }

    /**
     * Depth is computeSnowDensity(temperature) × water / density, and zero for a non-positive
     * density; water 0.1 at density 300 and 0 °C gives about 0.306.
     */
    private double computeSnowDepthOrZero(double waterEquivalent, double snowDensity, double temperature) {
        double snowDepth = 0.0;
        if (snowDensity > 0.0) {
            snowDepth = computeSnowDensity(temperature) * waterEquivalent / snowDensity;
        }
        return snowDepth;
    }

    /**
     * Quadratic in temperature: 916.7 at 0 °C and 916.7 + 1.75 − 0.05 = 918.4 at −10 °C.
     */
    private double computeSnowDensity(double temperature) {
        return 916.7 - 0.175 * temperature - 0.0005 * Math.pow(temperature, 2.0);
    }

    /**
     * Updates density in three steps, compaction, blending with fresh snow, then depth from water
     * and the new density. srden starts from getStateHeatCapacity(), which returns the state
     * density.
     */
    private void updateSnowState(double newSnow, double prevSnowWater, double intervalSeconds) {
        double airTempK = TemperatureUnits.toKelvin(getAirTemperature());
        double dt = intervalSeconds;
        double depth = getDepthValue();
        double srden = getStateHeatCapacity();
        // compaction of the existing pack
        if (srden > 0.0) {
            double mValue_1;
            if (srden > 150.0) {
                mValue_1 = -2.778e-06 * Math.exp(-0.046 * (srden - 150.0) - 0.04 * -getAirTemperature());
            } else {
                mValue_1 = -2.778e-06 * Math.exp(-0.04 * -getAirTemperature());
            }
            srden += (-mValue_1 - -1.39e-07 * srden * 9.81 * depth * Math.exp(-0.08 * -getAirTemperature() - 0.021 * srden)) * srden * dt;
        }
        // blend with the density of new snow
        if (newSnow > 0.0) {
            double freshDensity = 0.0;
            if (airTempK <= 275.65) {
                if (airTempK > 260.15) {
                    freshDensity = 500.0
                            * (1.0 - 0.951 * Math.exp(-1.4 * Math.pow(278.15 - airTempK, -1.15) - 0.008 * Math.pow(getWindSpeed(), 1.7)));
                } else {
                    freshDensity = 500.0 * (1.0 - 0.904 * Math.exp(-0.008 * Math.pow(getWindSpeed(), 1.7)));
                }
            }
            srden = (newSnow * freshDensity + prevSnowWater * srden) / (newSnow + prevSnowWater);
        }
        double snowDepth = 0.0;
        // Depth stays zero for a non-positive density; otherwise it uses the state water
        // equivalent and getAirTemperatureValue(), which returns the state's pack temperature.
        if (srden > 0.0) {
            snowDepth = computeSnowDepthOrZero(getState().getWaterEquivalent(), srden, getAirTemperatureValue());
        }
        setStateDensity(srden);
        setStateDepth(snowDepth);
    }

    /**
     * Each call overwrites the slot for the timestamp's hour in three arrays and stores their
     * means: the state's pack temperature into averageSnowTemperature, the state's surface
     * temperature into averageLiquidWater and the model air temperature into
     * averageAirTemperature.
     */
    private void updateHourlyAverages(HecTime timeStamp) {
        if (!isHourlyInitialized()) initializeHourlyArrays();
        setAverageSnowTemperatureField(recordHourlyAverage(getAirTemperatureValue(), timeStamp, hourlyTemperature));
        setAverageLiquidWaterField(recordHourlyAverage(getLiquidWaterValue(), timeStamp, hourlyLiquidWater));
        setAverageAirTemperatureField(recordHourlyAverage(getAirTemperature(), timeStamp, hourlyAirTemperature));
    }

    private boolean isHourlyInitialized() {
        return hourlyInitialized;
    }

    /**
     * Fills hourlyTemperature and hourlyLiquidWater with the current pack and surface
     * temperatures, so the first means equal those values.
     */
    private void initializeHourlyArrays() {
        double h1 = getAirTemperatureValue();
        double h2 = getLiquidWaterValue();
        for (int i = 0; i < 24; i++) {
            hourlyTemperature[i] = h1;
            hourlyLiquidWater[i] = h2;
        }
        hourlyInitialized = true;
    }

    /**
     * Hour h goes to slot h − 1 with hour 0 clamped to slot 0, and the mean is taken over all 24
     * slots, so steps shorter than an hour overwrite one slot and slots not yet overwritten keep
     * older values.
     */
    private double recordHourlyAverage(double value, HecTime timeStamp, double[] hourlyValues) {
        double avg = 0.0;
        int hour = Math.max(0, timeStamp.hour() - 1);
        hourlyValues[hour] = value;
        for (int i = 0; i < 24; i++) {
            avg += hourlyValues[i];
        }
        return avg / 24;
    }

    protected double getAirTemperature() {
        return airTemperature;
    }

    protected double getDewPoint() {
        return dewPoint;
    }

    protected double getWindSpeed() {
        return windSpeed;
    }

    private double getWindHeightValue() {
        return windHeight;
    }

    protected double getShortwaveRadiation() {
        return shortwaveRadiation;
    }

    protected double getLongwaveRadiation() {
        return longwaveRadiation;
    }

    protected double getStateNetRadiation() {
        return getState().getNetRadiation();
    }

    protected double getStateAbsorbedShortwave() {
        return getState().getAbsorbedShortwave();
    }

    protected double getStateLatentHeat() {
        return getState().getLatentHeat();
    }

    protected double getStateDrainageHeat() {
        return getState().getDrainageHeat();
    }

    protected double getStateSensibleHeat() {
        return getState().getSensibleHeat();
    }

    protected double getStateRainHeat() {
        return getState().getRainHeat();
    }

    protected double getSurfaceTemperature() {
        return surfaceTemperature;
    }

    /**
     * Inputs are held on the model, not the state, and each flux evaluation of the next advance
     * reads them.
     */
    protected void setAirTemperature(double value) {
        airTemperature = value;
    }

    protected void setDewPoint(double value) {
        dewPoint = value;
    }

    private double getDewPointHeight() {
        return dewPointHeight;
    }

    protected void setWindSpeed(double value) {
        windSpeed = value;
    }

    protected void setShortwaveRadiation(double value) {
        shortwaveRadiation = value;
    }

    protected void setLongwaveRadiation(double value) {
        longwaveRadiation = value;
    }

    protected void setSurfaceTemperature(double value) {
        surfaceTemperature = value;
    }

    /**
     * Measurement heights are reduced by the snow depth in computeBoundaryFlux.
     */
    protected void setAirTempHeight(double value) {
        airTempHeight = value;
    }

    private double getAirTempHeight() {
        return airTempHeight;
    }

    protected void setWindHeight(double value) {
        windHeight = value;
    }

    protected void setSurfaceTempHeight(double value) {
        surfaceTempHeight = value;
    }

    private double getSurfaceTempHeightValue() {
        return surfaceTempHeight;
    }

    /**
     * Reports the state's outflow depth from the last interval, times 1000.
     */
    public double getSnowWaterEquivalent() {
        return getState().getOutflowDepth() * 1000.0;
    }

    /**
     * Reports the state's vapor depth from the last interval, times 1000.
     */
    public double getSnowDepth() {
        return getState().getVaporDepth() * 1000.0;
    }

    /**
     * The state's liquid water times 1000.
     */
    public double getLiquidWaterStorage() {
        return getLiquidWaterMm();
    }

    /**
     * Returns the surface component's albedo when defined; otherwise it posts error 22501 naming
     * the station and throws a ModelRuntimeException with the same message, which this class does
     * not catch.
     */
    protected double getGroundAlbedo() {
        ParameterValue parm = getSurfaceComponent().getAlbedo();
        if (parm.isDefined()) {
            return parm.getValue().value();
        }
        int errNo = 22501;
        Object[] o = new Object[1];
        o[0] = stationName;
        ErrorProcessor.notifyError(errNo, o, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        throw new ModelRuntimeException(ErrorProcessor.getMessage(errNo, o));
    }

    private SurfaceComponent getSurfaceComponent() {
        return surface;
    }

    /**
     * Must be called before an advance meets a pack shallower than 0.1.
     */
    protected void setSurface(SurfaceComponent surface) {
        this.surface = surface;
    }

    /**
     * Returns the state's outflow rate; the rain threshold itself is read through
     * getRainThresholdTempValueField().
     */
    protected double getRainThresholdTempValue() {
        return getState().getOutflowRate();
    }

    /**
     * Returns the state's density; getSnowHeatRatio, surfaceTemperatureSolve and updateSnowState
     * all use this value.
     */
    protected double getStateHeatCapacity() {
        return getState().getDensity();
    }

    /**
     * Converts the stored water equivalent back by 1000 and derives density from it and the depth
     * at the pack temperature, falling back to 450 when depth is not positive.
     */
    protected double updateSnowDensity() {
        double snowDen = computeSnowFraction(getStateWaterEquivalentMm() / 1000.0, getDepthValue(), getAirTemperatureValue());
        setStateDensity(snowDen);
        return snowDen;
    }

    protected double getDepthValue() {
        return getState().getDepth();
    }

    protected double getPorosity() {
        return computePorosity(getState().getDensity());
    }

    /**
     * Density 300 gives about 0.673.
     */
    private double computePorosity(double density) {
        return 1.0 - density / 917.0;
    }

    protected double getLiquidWaterMm() {
        return getState().getLiquidWater() * 1000.0;
    }

    protected double getLiquidFraction() {
        SnowPackState snowState = getState();
        return computeLiquidFraction(snowState.getHeatContent(), snowState.getWaterEquivalent());
    }

    /**
     * Heat over the energy to melt the whole pack, capped at 1, and 0 for non-positive heat or
     * water; water 0.1 and heat 3.335e6 give 3.335e6 / 3.335e7 = 0.1.
     */
    private double computeLiquidFraction(double heat, double water) {
        double phi = 0.0;
        if (heat > 0.0 && water > 0.0) {
            phi = Math.min(1.0, heat / (1000.0 * water * 333500.0));
        }
        return phi;
    }

    /**
     * Returns the state's pack temperature.
     */
    protected double getAirTemperatureValue() {
        return getState().getTemperature();
    }

    /**
     * Returns the state's surface temperature.
     */
    protected double getLiquidWaterValue() {
        return getState().getSurfaceTemperature();
    }

    /**
     * Returns the state's heat content.
     */
    protected double getSnowMassValue() {
        return getState().getHeatContent();
    }

    /**
     * Returns the state's saturation.
     */
    protected double getAirTemperatureStateValue() {
        return getState().getSaturation();
    }

    /**
     * Sets the value restored after fresh snowfall, not the state's current albedo; setStateAlbedo
     * changes that.
     */
    protected void setAlbedo(double value) {
        albedo = value;
    }

    protected void setStateAlbedo(double value) {
        getState().setAlbedo(value);
    }

    /**
     * Divides by 1000, the inverse of the factor in getLiquidWaterMm.
     */
    protected void setStateLiquidWaterMm(double value) {
        getState().setLiquidWater(value / 1000.0);
    }

    protected void setStateDensity(double value) {
        getState().setDensity(value);
    }

    protected void setStateDepth(double value) {
        getState().setDepth(value);
    }

    protected void setStateTemperature(double value) {
        getState().setTemperature(value);
    }

    protected void setStateSurfaceTemperature(double value) {
        getState().setSurfaceTemperature(value);
    }

    protected void setStateWaterEquivalentMm(double value) {
        getState().setWaterEquivalent(value / 1000.0);
    }

    protected double getStateWaterEquivalentMm() {
        return getState().getWaterEquivalent() * 1000.0;
    }

    protected void setStateHeatContent(double value) {
        getState().setHeatContent(value);
    }

    /**
     * Finds a root of an ElevationLapseFunction built on this model and stateIn, bracketed between
     * air and pack temperatures in Kelvin, with bounds 150 to 320 K and tolerance 0.05. A surface
     * over remaining water is capped at 0 °C.
     */
    double computeSurfaceTemperature(double intervalSeconds, SnowPackState stateIn, double airTemp, double dewPointTemp, double previousSurfaceTemp) {
        final double warning_t = 0.05;
        double previousK = TemperatureUnits.toKelvin(previousSurfaceTemp);
        double B3 = TemperatureUnits.toKelvin(airTemp);
        double snowTempK = TemperatureUnits.toKelvin(stateIn.getTemperature());
        double rainHeat = stateIn.getRainHeat();
        double water = stateIn.getWaterEquivalent();
        if (water <= 0.0 && rainHeat > 0.0) {
            double surface_t = 0.0;
        }
        RootFinder rf = new RootFinder();
        rf.setBounds(150.0, 320.0);
        ElevationLapseFunction function = new ElevationLapseFunction(this);
        function.setIntervalSeconds(intervalSeconds);
        function.setState(stateIn);
        function.setPreviousSurfaceTempK(previousK);
        double Fr = snowTempK;
        if (B3 == Fr) {
            // widen the bracket when both ends coincide
            B3 -= 1.0;
            Fr += 1.0;
        }
        double Tx = rf.findRoot(function, 0.0, B3, Fr, warning_t);
        // This value is treated as a failed search: warning 22500 is posted and 0 °C is used
        // instead.
        if (Tx == -3.4028234663852886E38) {
            ErrorProcessor.notifyError(22500, new Object[0], ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            Tx = TemperatureUnits.toKelvin(0.0);
        }
        double surface_t = TemperatureUnits.toCelsius(Tx);
        // a snow surface with water cannot be above freezing
        if (water > 0.0 && surface_t > 0.0) {
            surface_t = 0.0;
            computeBoundaryFluxRate(intervalSeconds, TemperatureUnits.toKelvin(surface_t), previousK, stateIn);
        }
        return surface_t;
    }

    /**
     * Energy balance residual at the snow surface for a surface temperature, in Kelvin.
     */
    double computeBoundaryFluxRate(double intervalSeconds, double surfaceTempK, double previousSurfaceTempK, SnowPackState stateIn) {
        // With method fixed at 4 the final branch computes conductiveFlux. Its damping depths are
        // stabilityFactor × sqrt(2κ/ω), using the snow ratio at 0.2617993877991494 and the ground
        // ratio at thermalDiffusivity, replaced by combined snow-ground values when the pack is
        // shallower.
        int method = 4;
        double water = stateIn.getWaterEquivalent();
        double intervalHours = intervalSeconds / 3600.0;
        // Snow depth is water × 1000 / density and only chooses between pure-snow and combined
        // snow-ground conduction.
        double snowDepth = water * 1000.0 / stateIn.getDensity();
        double snowTempK = TemperatureUnits.toKelvin(stateIn.getTemperature());
        double conductiveFlux;
        if (method == 1) {
            double alphac = Math.sqrt(2.0 * getSnowHeatRatio() / 0.2617993877991494);
            double dampingDepth = getGroundHeatRatio() * alphac;
            conductiveFlux = getSnowHeatConductance() * (surfaceTempK - snowTempK) / dampingDepth;
        } else if (method == 2) {
            double alphac = Math.sqrt(2.0 * getSnowHeatRatio() / 0.2617993877991494);
            double scale = getGroundHeatRatio();
            double dampingDepth = scale * alphac;
            double conductance;
            if (snowDepth >= dampingDepth) {
                conductance = getSnowHeatConductance();
            } else {
                dampingDepth = computeCombinedConductance(snowDepth, scale, 0.2617993877991494);
                conductance = computeEffectiveConductance(snowDepth, scale, 0.2617993877991494);
            }
            conductiveFlux = conductance * (surfaceTempK - snowTempK) / dampingDepth;
        } else if (method == 3) {
            double alphac = Math.sqrt(2.0 * getSnowHeatRatio() / 0.2617993877991494);
            double scale = getGroundHeatRatio();
            double dampingDepth = scale * alphac;
            double conductance;
            if (snowDepth >= dampingDepth) {
                conductance = getSnowHeatConductance();
            } else {
                dampingDepth = computeCombinedConductance(snowDepth, scale, 0.2617993877991494);
                conductance = computeEffectiveConductance(snowDepth, scale, 0.2617993877991494);
            }
            conductiveFlux = conductance / (dampingDepth / scale) * (surfaceTempK - previousSurfaceTempK) / (0.2617993877991494 * intervalHours)
                    + conductance * (surfaceTempK - snowTempK) / dampingDepth;
        } else {
            double alphac = Math.sqrt(2.0 * getSnowHeatRatio() / 0.2617993877991494);
            double alphah = Math.sqrt(2.0 * getMeltRateRatio() / getThermalDiffusivity());
            double scale = getGroundHeatRatio();
            double dampingDepth = scale * alphac;
            double conductance;
            if (snowDepth >= dampingDepth) {
                conductance = getSnowHeatConductance();
            } else {
                dampingDepth = computeCombinedConductance(snowDepth, scale, 0.2617993877991494);
                conductance = computeEffectiveConductance(snowDepth, scale, 0.2617993877991494);
            }
            double longDampingDepth = scale * alphah;
            double longConductance = getSnowHeatConductance();
            if (snowDepth < longDampingDepth) {
                longDampingDepth = computeCombinedConductance(snowDepth, scale, getThermalDiffusivity());
                longConductance = computeEffectiveConductance(snowDepth, scale, getThermalDiffusivity());
            }
            // Dividing by stabilityFactor recovers the unscaled depths used in the rate-of-change
            // and long-period terms.
            double dailyRatio = dampingDepth / scale;
            double longRatio = longDampingDepth / scale;
            double frontDepth = stateIn.getFrontDepth();
            // Both are 24-slot means from updateHourlyAverages: averageLiquidWater averages the
            // state's surface temperature, averageSnowTemperature the pack temperature.
            double averageLiquidK = TemperatureUnits.toKelvin(getAverageLiquidWater());
            double averageSnowK = TemperatureUnits.toKelvin(getAverageSnowTemperature());
            // A warm pack whose front lies within the daily damping depth conducts across the
            // front to 0 °C. Deeper fronts and every other case sum three terms: surface
            // temperature change since the previous interval, surface against pack or mean surface
            // temperature over the damping depth, and the difference of the two 24-slot means.
            if (!(stateIn.getHeatContent() <= 0.0) && !(frontDepth <= 0.0)) {
                if (frontDepth > dampingDepth) {
                    conductiveFlux = conductance / dailyRatio * (surfaceTempK - previousSurfaceTempK) / (0.2617993877991494 * intervalHours)
                            + conductance * (surfaceTempK - snowTempK) / dampingDepth
                            + longConductance * (averageLiquidK - averageSnowK) / longRatio;
                } else {
                    conductiveFlux = conductance * (surfaceTempK - TemperatureUnits.toKelvin(0.0)) / frontDepth;
                }
            } else {
                conductiveFlux = conductance / dailyRatio * (surfaceTempK - previousSurfaceTempK) / (0.2617993877991494 * intervalHours)
                        + conductance * (surfaceTempK - averageLiquidK) / dampingDepth
                        + longConductance * (averageLiquidK - averageSnowK) / longRatio;
            }
        }
        double conductiveFluxPerSecond = conductiveFlux / 3600.0;
        FluxResult flux = computeBoundaryFlux(TemperatureUnits.toCelsius(surfaceTempK));
        double sensibleHeat = -flux.getSensibleHeatFlux();
        double latentHeat = -flux.getLatentHeatFlux();
        double outgoing = -getOutgoingLongwave(TemperatureUnits.toCelsius(surfaceTempK));
        // Same radiative, turbulent and rain terms as computeEnergyBalance, minus conduction, so a
        // zero balances surface inputs against heat conducted into the pack.
        return stateIn.getRainHeat() + getAbsorbedShortwave() + getLongwaveRadiation() + sensibleHeat + latentHeat + outgoing - conductiveFluxPerSecond;
    }

    /**
     * Surface balance without conduction at a surface temperature in °C; computeSurfaceFluxes
     * samples it at 0 and −0.01 to linearize it.
     */
    private double computeEnergyBalance(double surfaceTemp, SnowPackState stateIn) {
        FluxResult flux = computeBoundaryFlux(surfaceTemp);
        return -flux.getSensibleHeatFlux() + -flux.getLatentHeatFlux() + (getAbsorbedShortwave() + getLongwaveRadiation()) + stateIn.getRainHeat() - getOutgoingLongwave(surfaceTemp);
    }

    /**
     * Thickness-weighted harmonic mean of snow and ground conductance: the snow share is
     * min(scale, depth/alphac) × alphac and the ground share fills the rest with alphah. With
     * scale 1, alphac 0.2 and depth 0.1 the snow share is 0.1 and the ground share 0.5 × alphah. A
     * zero weighted sum returns 0.
     */
    private double computeEffectiveConductance(double snowDepth, double scale, double frequency) {
        double snowDiffusivity = getSnowHeatRatio();
        double groundDiffusivity = getMeltRateRatio();
        double snowConductance = getSnowHeatConductance();
        double groundConductanceValue = getGroundConductance();
        double alphac = Math.sqrt(2.0 * snowDiffusivity / frequency);
        double alphah = Math.sqrt(2.0 * groundDiffusivity / frequency);
        double C3 = Math.min(scale, snowDepth / alphac) * alphac;
        double C4 = Math.max(0.0, scale - snowDepth / alphac) * alphah;
        double k_eff = (C3 / snowConductance + C4 / groundConductanceValue) / (C3 + C4);
        if (k_eff != 0.0) {
            k_eff = 1.0 / k_eff;
        }
        return k_eff;
    }

    /**
     * Sum of the snow and ground shares from above; callers use it as the damping depth.
     */
    private double computeCombinedConductance(double snowDepth, double scale, double frequency) {
        double snowDiffusivity = getSnowHeatRatio();
        double groundDiffusivity = getMeltRateRatio();
        double alphac = Math.sqrt(2.0 * snowDiffusivity / frequency);
        double alphah = Math.sqrt(2.0 * groundDiffusivity / frequency);
        return Math.min(scale, snowDepth / alphac) * alphac + Math.max(0.0, scale - snowDepth / alphac) * alphah;
    }

    /**
     * Returns the snow part of precipRate: all of it below the snow threshold, none above the rain
     * threshold, a linear share between; thresholds 0.5 and 1.5 at 1.2 °C give (1.5 − 1.2) / 1.0 =
     * 0.3. Equal thresholds at exactly that temperature give zero.
     */
    private double computeTemperatureChange(double precipRate, double airTemp) {
        double laf = getSnowThresholdTempValue();
        double caf = getRainThresholdTempValueField();
        double snowRate;
        if (airTemp < laf) {
            snowRate = precipRate;
        } else if (airTemp > caf) {
            snowRate = 0.0;
        } else if (caf > laf) {
            snowRate = precipRate * (caf - airTemp) / (caf - laf);
        } else {
            snowRate = 0.0;
        }
        return snowRate;
    }

    /**
     * Negative heat cools ice and the ground layer together; water 0.1 and heat −1e6 give a
     * divisor of 209,000 + 1,776,500 and a result near −0.50 °C. Zero heat gives 0 °C.
     */
    private double computeWaterOutflow(double heat, double water) {
        double groundHeatCapacity = getIceSpecificHeatField();
        double temperature;
        if (heat < 0.0) {
            temperature = heat / (1000.0 * water * 2090.0 + groundHeatCapacity);
        } else if (heat > 0.0) {
            // heat first melts the pack, the rest warms the water
            double eqf = water * 1000.0 * 333500.0;
            if (heat < eqf) {
                temperature = 0.0;
            } else {
                temperature = (heat - eqf) / (1000.0 * water * 4186.0 + groundHeatCapacity);
            }
        } else {
            temperature = 0.0;
        }
        return temperature;
    }

    /**
     * t is the surface temperature in °C. Heights are taken above the snow by subtracting pack
     * depth, floored at 0.1, so a sensor at 2 over 1.95 of snow counts as 0.1 above.
     */
    private FluxResult computeBoundaryFlux(double t) {
        double depth = getDepthValue();
        double airHeight = Math.max(getAirTempHeight() - depth, 0.1);
        Measurement air = new Measurement(getAirTemperature(), airHeight);
        double dewHeight = Math.max(getDewPointHeight() - depth, 0.1);
        Measurement dew = new Measurement(getDewPoint(), dewHeight);
        double windMeasureHeight = Math.max(getWindHeightValue() - depth, 0.1);
        Measurement wind = new Measurement(getWindSpeed(), windMeasureHeight);
        double surfaceHeight = Math.max(getSurfaceTempHeightValue() - depth, 0.1);
        return BoundaryLayerFluxComputer.computeFlux(t, air, dew, wind, new Measurement(getSurfaceTemperature(), surfaceHeight), WaterSurfaceType.ICE_SNOW);
    }

    private double getSnowThresholdTempValue() {
        return snowThresholdTemp;
    }

    protected void setSnowThresholdTempValue(double value) {
        snowThresholdTemp = value;
    }

    private double getRainThresholdTempValueField() {
        return rainThresholdTemp;
    }

    protected void setRainThresholdTempValue(double value) {
        rainThresholdTemp = value;
    }

    private double getEmissivity() {
        return emissivity;
    }

    private double getGroundDensity() {
        return groundDensity;
    }

    private double getGroundLayerDepth() {
        return groundLayerDepth;
    }

    /**
     * Changes the ground heat capacity used by computeWaterOutflow and by the 10 °C cap in
     * applyRefreezing.
     */
    protected void setGroundLayerDepth(double value) {
        groundLayerDepth = value;
    }

    /**
     * Heat capacity of the ground layer below the snowpack.
     */
    protected double getIceSpecificHeatField() {
        // 2090 × 0.5 × 1700 = 1,776,500 with the defaults; getGroundHeatCapacity returns the same
        // product.
        return getIceSpecificHeat() * getGroundLayerDepth() * getGroundDensity();
    }

    private double getIceSpecificHeat() {
        return iceSpecificHeat;
    }

    private double getSnowHeatConductance() {
        return snowHeatConductance;
    }

    private double getGroundConductance() {
        return groundConductance;
    }

    /**
     * Snow conductance over density × 2090; density 300 gives 57.6 / 627,000 ≈ 9.19e-5.
     */
    private double getSnowHeatRatio() {
        return getSnowHeatConductance() / (getStateHeatCapacity() * 2090.0);
    }

    /**
     * 9680 / (1700 × 2090) ≈ 0.00272 with the defaults.
     */
    private double getMeltRateRatio() {
        return getGroundConductance() / (getGroundDensity() * getIceSpecificHeat());
    }

    private double getMeltScale() {
        return meltScale;
    }

    /**
     * Returns stabilityFactor, which multiplies every damping depth.
     */
    private double getGroundHeatRatio() {
        return stabilityFactor;
    }

    private double getThermalDiffusivity() {
        return thermalDiffusivity;
    }

    private double getAverageAirTemperature() {
        return averageAirTemperature;
    }

    private void setAverageAirTemperatureField(double value) {
        averageAirTemperature = value;
    }

    private double getAverageLiquidWater() {
        return averageLiquidWater;
    }

    private void setAverageLiquidWaterField(double value) {
        averageLiquidWater = value;
    }

    private double getAverageSnowTemperature() {
        return averageSnowTemperature;
    }

    private void setAverageSnowTemperatureField(double value) {
        averageSnowTemperature = value;
    }

    private double getResidualWaterFraction() {
        return residualWaterFraction;
    }

    /**
     * Sets the liquid fraction at or below which computeDrainageRate gives zero saturation.
     */
    protected void setResidualWaterFraction(double value) {
        residualWaterFraction = value;
    }

    private double getMeltDrainRate() {
        return meltDrainRate;
    }

    /**
     * Drainage scales as this rate times the cube of saturation.
     */
    protected void setMeltDrainRate(double value) {
        meltDrainRate = value;
    }


    // The state as the band model reads and sets it.

    protected double getStateDepth() {
        return getState().getDepth();
    }

    protected double getStateHeatContent() {
        return getState().getHeatContent();
    }

    /** The water equivalent of the pack in mm. */
    protected double getStateLiquidCapacity() {
        return getStateWaterEquivalentMm();
    }

    protected double getStateTemperature() {
        return getState().getTemperature();
    }

    /** The temperature of the snow surface. */
    protected double getStateSurfaceTemperature() {
        return getState().getSurfaceTemperature();
    }

    protected double getStateDensity() {
        return getState().getDensity();
    }

    /** The fraction of the pack's water that is liquid. */
    protected double getStateLiquidFraction() {
        return getLiquidFraction();
    }

    /** The heat capacity of the ground layer under the pack (J/m2/K). */
    protected double getGroundHeatCapacity() {
        return getGroundDensity() * getIceSpecificHeat() * getGroundLayerDepth();
    }

    /**
     * Both threshold setters write the fields computeTemperatureChange reads; the snow threshold
     * must stay below the rain threshold for any linear share between them.
     */
    protected void setRainThresholdTemp(double value) {
        setRainThresholdTempValue(value);
    }

    protected void setSnowThresholdTemp(double value) {
        setSnowThresholdTempValue(value);
    }
}
