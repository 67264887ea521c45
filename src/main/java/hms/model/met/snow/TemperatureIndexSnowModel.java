/*
 * Holds the state of one temperature index snowpack and its parameters, and advances that state by
 * one time step for each call to updateSnowState. The state is water equivalent, cold content and
 * its index, melt rate index, liquid water and snow temperature. Each state value starts at the
 * UNDEFINED marker and must be set before a step, or checkParameters rejects it. Guarded setters
 * keep their defaults when given UNDEFINED or an out-of-range value. A step passes the rain
 * through applyColdContent, decays the indexes, picks a melt rate and branches on air temperature.
 * It then routes water through liquid storage, refreezing and interception before storing
 * totalOutflow. Absent tables and patterns fall back to fixed defaults.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

/**
 * State and parameters of the temperature index snow model, with the per-step update.
 */
public class TemperatureIndexSnowModel {
    // marks a value that has not been set
    private static final double UNDEFINED = -3.4028234663852886E38;

    /**
     * These start unset so that checkParameters can refuse a step until the caller has initialized
     * each of them.
     */
    private double snowWaterEquivalent = UNDEFINED;
    private double coldContentAti = UNDEFINED;
    private double snowTemperature = UNDEFINED;
    private double coldContent = UNDEFINED;
    private double meltRateAti = UNDEFINED;
    private double liquidWaterContent = UNDEFINED;
    /**
     * Compared with snowCoverThreshold in applyColdContent and used there as the key into
     * elevationEvaporationTable.
     */
    private double snowCoverFraction;
    
    private double baseTemperature;
    private double pxTemperature;  // precipitation vs. snow temperature
    
    /**
     * These defaults remain in force when the matching guarded setter rejects its argument.
     */
    private double ccAtiSnowLimit = 0;  //cold content ATI snow limit
    private double groundMeltRate;  //ground melt rate
    private double dryMeltPrecipLimit = 0;  // dry melt rain rate
    private double coldContentAtiDecayFactor = 0.98;  // cold content ATI decay factor
    private double mrAtiDecayFactor = .5;  // melt rate ATI decay factor
    private double snowCoverThreshold;
    private double defaultEvaporation;
    private double liquidWaterCapacity = 0;
    private double interceptionCapacity = 0;
    private PairedDataTable mrAtiColdRateTable;
    private PairedDataTable mrAtiMeltRateTable;
    private PairedDataTable elevationEvaporationTable;
    private PairedDataTable precipEvaporationTable;
    private PairedDataTable temperatureEvaporationTable;
    private AnnualPattern evaporationPattern;
    private AnnualPattern meltRatePattern;
    private AnnualPattern groundMeltPattern; 
    private AnnualPattern interceptionCapacityPattern;
    
    /**
     * Result of the latest completed step: the liquid leaving the pack plus the amount taken by
     * interception. It is set to 0 when the pack empties.
     */
    private double totalOutflow;
    
    double getSnowWaterEquivalent() {
        return snowWaterEquivalent;
    }

    double getColdContentAti() {
        return coldContentAti;
    }

    double getSnowTemperature() {
        return snowTemperature;
    }

    double getColdContent() {
        return coldContent;
    }

    double getMeltRateAti() {
        return meltRateAti;
    }

    double getTotalOutflow() {
        return totalOutflow;
    }

    double getLiquidWaterContent() {
        return liquidWaterContent;
    }
    
    /**
     * State setters have no checks. They are how the caller replaces each UNDEFINED before the
     * first call to updateSnowState.
     */
    void setSnowWaterEquivalent(double snowWaterEquivalent) {
        this.snowWaterEquivalent = snowWaterEquivalent;
    }

    void setColdContentAti(double coldContentAti) {
        this.coldContentAti = coldContentAti;
    }

    void setSnowTemperature(double snowTemperature) {
        this.snowTemperature = snowTemperature;
    }

    void setColdContent(double coldContent) {
        this.coldContent = coldContent;
    }

    void setMeltRateAti(double meltRateAti) {
        this.meltRateAti = meltRateAti;
    }

    void setLiquidWaterContent(double liquidWaterContent) {
        this.liquidWaterContent = liquidWaterContent;
    }

    void setBaseTemperature(double baseTemperature) {
        this.baseTemperature = baseTemperature;
    }
    
    /**
     * Accepts 0 to 1 inclusive; anything else, UNDEFINED included, leaves the previous value, 0.98
     * by default. A step raises this per-day factor to the power of the step length in days.
     */
    void setColdContentAtiDecayFactor(double factor) {
    	if ((factor != UNDEFINED) && ((factor >= 0) && (factor <= 1))) {
			coldContentAtiDecayFactor = factor;
		}
    }
    
    /**
     * The upper bound excludes 1 because the step divides by log10(1 - factor). At 0 the step's
     * alpha is 0, and that division is skipped.
     */
    void setMrAtiDecayFactor(double factor) {
    	if ((factor != UNDEFINED) && ((factor >= 0) && (factor < 1))){
			mrAtiDecayFactor = factor;
		}
    }

    /**
     * Zero is allowed. With a limit of 0, any positive rain makes the step set snow temperature
     * directly from the air.
     */
    void setDryMeltPrecipLimit(double limit) {
    	if ((limit != UNDEFINED) && (limit >= 0)) {
			dryMeltPrecipLimit = limit;
		}
    }
    
    /**
     * Only strictly positive values replace the default of 0.
     */
    void setCcAtiSnowLimit(double limit) {
    	if ((limit != UNDEFINED) && (limit > 0)) {
			ccAtiSnowLimit = limit;
		}
    }
    
    /**
     * Only positive values are kept. Otherwise 0 stays, and that is also the fallback when
     * interceptionCapacityPattern is null.
     */
    void setInterceptionCapacity(double capacity) {
    	if ((capacity != UNDEFINED) && (capacity > 0)) {
			interceptionCapacity = capacity;
		}
    }
    
    /**
     * Stored without a range check. Used as the per-step evaporation base when evaporationPattern
     * is null.
     */
    void setDefaultEvaporation(double evaporation) {
        defaultEvaporation = evaporation;
    }
    
    /**
     * Holding capacity is a percent of water equivalent. Non-positive input keeps the default 0,
     * which means the pack retains no liquid.
     */
    void setLiquidWaterCapacity(double capacity) {
    	if ((capacity != UNDEFINED) && (capacity > 0)) {
			liquidWaterCapacity = capacity;
		}
    }
    
    /**
     * Unchecked. It is added to the rain-driven part of the melt rate on rainy warm steps.
     */
    void setGroundMeltRate(double rate) {
    	groundMeltRate = rate;
    }

    void setPxTemperature(double pxTemperature) {
        this.pxTemperature = pxTemperature;
    }

    void setSnowCoverThreshold(double threshold) {
        this.snowCoverThreshold = threshold;
    }

    void setElevationEvaporationTable(PairedDataTable table) {
        this.elevationEvaporationTable = table;
    }

    void setInterceptionCapacityPattern(AnnualPattern pattern) {
        interceptionCapacityPattern = pattern;
    }
    
    void setEvaporationPattern(AnnualPattern pattern) {
        evaporationPattern = pattern;
    }
    
    void setMeltRatePattern(AnnualPattern pattern) {
        meltRatePattern = pattern;
    }

    void setGroundMeltPattern(AnnualPattern pattern) {
        groundMeltPattern = pattern;
    }

    void setMrAtiMeltRateTable(PairedDataTable table) {
        mrAtiMeltRateTable = table;
    }

    void setMrAtiColdRateTable(PairedDataTable table) {
        mrAtiColdRateTable = table;
    }

    void setTemperatureEvaporationTable(PairedDataTable table) {
        temperatureEvaporationTable = table;
    }
    
    void setPrecipEvaporationTable(PairedDataTable table) {
        precipEvaporationTable = table;
    }

    /**
     * Advances the pack by one step of deltaT hours. It returns 0 on success, including when the
     * pack empties. It returns -1 after reporting an error if state is unset or a lookup fails.
     * Fields such as meltRateAti and coldContentAti may already have changed when a later lookup
     * fails.
     */
    public int updateSnowState(HecTime time, double deltaT, double airTemperature, double rainRate) {
        int returnVal;
        double snowRate = 0;
        double snowInput = 0;
        double snowMelt = 0;
        double waterOutflow = 0;
        double totalMeltRate;
        doubleContainer paramValue = new doubleContainer();
        // Melt rate index used in both cold-content branches when mrAtiMeltRateTable is null.
        double maxMeltRate = .028;
        double maxMrAtiEvap = 0;
        
        returnVal = checkParameters();
        if (returnVal < 0) {
            return returnVal;
        }
        
        double deltaTInDays = deltaT/24;
        // Turns the per-day decay into one for this step. With a factor of 0.5 and deltaT 24,
        // alpha = 1 - 0.5^1 = 0.5. With deltaT 6, alpha = 1 - 0.5^0.25 ≈ 0.159.
        double mrAtiAlpha = 1 - Math.pow((1 - mrAtiDecayFactor), (deltaT/24));
        // Saved because snowTemperature is overwritten below, while the cold-decrease formulas
        // need the previous step's value.
        double origSnowTemp = snowTemperature;
        
        if (rainRate < 0) {
            rainRate = 0;
        }
        
        // paramValue is an out-parameter: applyColdContent writes into it the rain left after its
        // adjustment, and later steps add that amount to the pack or the outflow.
        paramValue.value = rainRate;
        
        returnVal = applyColdContent(rainRate, airTemperature, time, deltaTInDays, paramValue);
        if (returnVal < 0) {
            return returnVal;
        }
        
        
        // Decays the index by the factor raised to the step in days, then adds degree-days
        // relative to base. For example, index 10, factor 0.98, one day and air 2 above base give
        // 10*0.98+2 = 11.8. Negative results clamp to 0, and an empty pack with no rain resets the
        // index.
        if ( (snowWaterEquivalent + paramValue.value) > 0 ) {
            coldContentAti = (coldContentAti * Math.pow(coldContentAtiDecayFactor, deltaTInDays)) + ((airTemperature - baseTemperature) * (deltaTInDays));
            if (coldContentAti < 0) {
                coldContentAti = 0;
            }
        }
        else {
            coldContentAti = 0;
        }
        
        // From here rainRate is the adjusted step amount per hour. That is why the per-day limits
        // below are divided by 24.
        rainRate = paramValue.value / deltaT;
        
        // Above the dry-melt limit, snow temperature follows the air, capped at base. Otherwise it
        // moves toward the air by alpha. For example, previous -4, air 0 and alpha 0.5 give -2,
        // again capped at base.
        if ( rainRate > (dryMeltPrecipLimit / 24)) {
            snowTemperature = Math.min(airTemperature, baseTemperature);
        }
        else {
            snowTemperature = origSnowTemp + mrAtiAlpha * (airTemperature - origSnowTemp);   
            if (snowTemperature > baseTemperature) {
                snowTemperature = baseTemperature;
            }
        }
        
        // Rain above the limit on a step warmer than pxTemperature sets the melt rate to ground
        // melt plus a rain term. Otherwise mrAtiColdRateTable is read at coldContentAti, giving 0
        // with no table, and scaled by the ground melt percent, 100 with no pattern. For example,
        // table 0.05 and percent 80 give 0.04.
        if (rainRate > (ccAtiSnowLimit/24) && airTemperature > pxTemperature) {
            totalMeltRate = groundMeltRate + (0.168 * rainRate);
        }
        else {
            totalMeltRate = lookupTable(mrAtiColdRateTable, coldContentAti, 0);
            // An absent table yields 0 here, so only the table's own interpolation can produce
            // UNDEFINED.
            if (totalMeltRate == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21550, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            double pctGroundMelt = lookupPattern(groundMeltPattern, time, 100);
            if (pctGroundMelt == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21551, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            totalMeltRate = totalMeltRate * (pctGroundMelt / 100);
        }
        
        // No water equivalent and no rain left means the whole state and the outflow are zeroed
        // and the step succeeds early.
        if ( (snowWaterEquivalent + paramValue.value) <= 0) {
            snowWaterEquivalent = 0;
            snowInput = 0;
            snowMelt = 0;
            snowRate = 0;
            waterOutflow = 0;
            coldContentAti = 0;
            snowTemperature = baseTemperature;
            coldContent = 0;
            liquidWaterContent = 0;
            totalOutflow = 0;
            return 0;
        }
        
        // The four branches test air against pxTemperature and baseTemperature and cover every
        // ordering. This one is warm on both counts, so rain and melt both leave as outflow.
        if ( airTemperature > pxTemperature && airTemperature > baseTemperature ) {
            if (snowWaterEquivalent > 0) {
                // Melt per hour is the rate times degrees above base divided by 24. For example,
                // rate 0.04, 6 degrees above base and a 6-hour step give 0.04*6/24*6 = 0.06,
                // capped at the remaining water equivalent.
                snowRate = totalMeltRate * ( (airTemperature - baseTemperature) / 24 );
                snowMelt = snowRate * deltaT;
                if (snowMelt > snowWaterEquivalent) {
                    snowMelt = snowWaterEquivalent;
                    snowWaterEquivalent = 0;
                }
                else {
                    snowWaterEquivalent = snowWaterEquivalent - snowMelt;
                }
            }
            else {
                // Only rain is present, so the state resets and the rain alone passes out below.
                snowMelt = 0;
                snowRate = 0;
                snowWaterEquivalent = 0;
                coldContent = 0;
                snowInput = 0;
                coldContentAti = 0;
                snowTemperature = baseTemperature;
                liquidWaterContent = 0;
            }
            waterOutflow = snowMelt + paramValue.value;
        }
        else if ( airTemperature <= baseTemperature && airTemperature <= pxTemperature ) {
            // Cold on both counts: nothing melts, the rain is added to the water equivalent, and
            // cold content falls by the decrease computed below.
            waterOutflow = 0;
            snowRate = 0;
            snowInput = 0;
            snowMelt = 0;
            // This local shadows the field. It is read from mrAtiMeltRateTable at coldContentAti,
            // or set to maxMeltRate when there is no table.
            double meltRateAti = maxMeltRate;
            if (mrAtiMeltRateTable != null) {
            	meltRateAti = lookupTable(mrAtiMeltRateTable, coldContentAti, 0);
            	if (meltRateAti == UNDEFINED) {
                    Object[] variables = new Object[1];
                    variables[0] = time;
                    ErrorProcessor.notifyError(21552, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
            	}
            }
            double coldDecrease;
            // Alpha is 0 only when mrAtiDecayFactor is 0, because 1-(1-0)^x = 0. This case also
            // avoids dividing by log10(1) = 0.
            if (mrAtiAlpha == 0) {
                coldDecrease = 0;
            }
            else {
            	// log10(1 - factor) is negative, so air colder than the old snow temperature gives
            	// a positive decrease and pushes coldContent below 0. For example,
            	// 0.028*0.5*(-4)/log10(0.5) ≈ 0.186.
            	coldDecrease = meltRateAti * mrAtiAlpha * (airTemperature - origSnowTemp)/(Math.log10(1 - mrAtiDecayFactor));
            }
            coldContent -= coldDecrease;
            snowWaterEquivalent += paramValue.value;
        }
        else if ( airTemperature > baseTemperature && airTemperature <= pxTemperature ) {
            // Above base but not above pxTemperature: the rain is added to the pack before
            // melting, so melt can draw on it, and only the melt leaves.
            snowRate = totalMeltRate * ( airTemperature - baseTemperature) / 24;
            snowInput = 0;
            snowMelt = snowRate * deltaT;
            snowWaterEquivalent += paramValue.value;
            if (snowMelt > snowWaterEquivalent) {
                snowMelt = snowWaterEquivalent;
                snowWaterEquivalent = 0;
            }
            else {
                snowWaterEquivalent -= snowMelt;
            }
            waterOutflow = snowMelt;
        }
        else if ( airTemperature > pxTemperature && airTemperature <= baseTemperature) {
            // Above pxTemperature but not above base: no melt occurs, the rain passes straight to
            // outflow, and cold content falls as in the cold branch.
            waterOutflow = 0;
            snowRate = 0;
            snowInput = 0;
            snowMelt = 0;
            double meltRateAti = maxMeltRate;
            if (mrAtiMeltRateTable != null) {
            	meltRateAti = lookupTable(mrAtiMeltRateTable, coldContentAti, 0);
            	if (meltRateAti == UNDEFINED) {
                    Object[] variables = new Object[1];
                    variables[0] = time;
                    ErrorProcessor.notifyError(21552, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
            	}
            }

            double coldDecrease;
            if (mrAtiAlpha == 0) {
                coldDecrease = 0;
            }
            else {
            	coldDecrease = meltRateAti * mrAtiAlpha * (airTemperature - origSnowTemp)/(Math.log10(1 - mrAtiDecayFactor));
            }
            coldContent -= coldDecrease;
            waterOutflow = paramValue.value;
        }    
        
        // Holding capacity is a percent of water equivalent; for example, 4 percent of 50 is 2. If
        // storage plus outflow stays below capacity, all outflow is stored. If storage already
        // exceeds capacity, the excess drains. Otherwise storage fills to capacity and the rest
        // leaves.
        if (snowWaterEquivalent > 0) {
            double holdingCapacity = liquidWaterCapacity * snowWaterEquivalent / 100;
            if ( holdingCapacity > liquidWaterContent + waterOutflow) {
                liquidWaterContent += waterOutflow;
                waterOutflow = 0;
            }
            else if ( holdingCapacity < liquidWaterContent) {
                waterOutflow += (liquidWaterContent - holdingCapacity);
                liquidWaterContent = holdingCapacity;
            }
            else {
                double retained = holdingCapacity - liquidWaterContent;
                liquidWaterContent = holdingCapacity;
                waterOutflow -= retained;
            }
        }
        else {
            // With no snow left, any stored liquid joins the outflow.
            if (liquidWaterContent > 0) {
                waterOutflow += liquidWaterContent;
            }
            liquidWaterContent = 0;
        }
        
        // A negative coldContent is a debt that refreezes water, first from outflow and then from
        // stored liquid, moving it into the water equivalent. For example, debt 0.3 and outflow
        // 0.2 leave debt 0.1 and no outflow. Then 0.5 of stored liquid pays the rest and leaves
        // 0.4.
        double coldDebt;
        if (coldContent < 0) {
            coldDebt = Math.abs(coldContent);
            if (waterOutflow > 0) {
                if (coldDebt > waterOutflow) {
                	coldDebt = waterOutflow;
                    coldContent += waterOutflow;
                    snowWaterEquivalent += waterOutflow;
                    waterOutflow = 0;
                }
                else {
                    coldContent = 0;
                    snowWaterEquivalent += coldDebt;
                    waterOutflow -= coldDebt;
                }
            }
            if (coldContent < 0 && liquidWaterContent > 0) {
                coldDebt = Math.abs(coldContent);
                if (coldDebt > liquidWaterContent) {
                    coldDebt += liquidWaterContent;
                    coldContent += liquidWaterContent;
                    snowWaterEquivalent += liquidWaterContent;
                    liquidWaterContent = 0;
                }
                else {
                    coldContent = 0;
                    snowWaterEquivalent += coldDebt;
                    liquidWaterContent -= coldDebt;
                }
            }
        }
        else {
            // Only a debt carries over to the next step; a positive cold content is cleared.
            coldContent = 0;
        }
        
        double surfaceITCP;
        // Interception takes the per-day capacity times the step in days from the water equivalent
        // and reports it in totalOutflow. The capacity comes from the pattern, or from
        // interceptionCapacity when there is none. If the pack holds less, all of it is taken and
        // the state resets.
        if (snowWaterEquivalent < 0) {
            snowWaterEquivalent = 0;
            snowInput = 0;
            snowMelt = 0;
            snowRate = 0;
            coldContentAti = 0;
            snowTemperature = baseTemperature;
            coldContent = 0;
            liquidWaterContent = 0;
            surfaceITCP = 0;
        }
        else {
            surfaceITCP = lookupPattern(interceptionCapacityPattern, time, interceptionCapacity);
            if (surfaceITCP == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21553, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            surfaceITCP *= deltaTInDays;
            if (snowWaterEquivalent >= surfaceITCP) {
                snowWaterEquivalent -= surfaceITCP;
            }
            else {
                surfaceITCP = snowWaterEquivalent;
                snowWaterEquivalent = 0;
                snowInput = 0;
                snowMelt = 0;
                snowRate = 0;
                coldContentAti = 0;
                snowTemperature = baseTemperature;
                coldContent = 0;
                liquidWaterContent = 0;
            }
        }
           
        totalOutflow = waterOutflow + surfaceITCP;
        
        return 0;
    }

    /**
     * Reports one error for each state value still UNDEFINED, without stopping at the first, and
     * returns -1 if any was found.
     */
    private int checkParameters() {
        int records = 0;
        Object[] variables = null;
        
        if (coldContent == UNDEFINED) {
            ErrorProcessor.notifyError(21559, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        if (snowTemperature == UNDEFINED) {
            ErrorProcessor.notifyError(21560, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        if (meltRateAti == UNDEFINED) {
            ErrorProcessor.notifyError(21561, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        if (liquidWaterContent == UNDEFINED) {
            ErrorProcessor.notifyError(21562, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        if (coldContentAti == UNDEFINED) {
            ErrorProcessor.notifyError(21563, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        
        if (snowWaterEquivalent == UNDEFINED) {
            ErrorProcessor.notifyError(21564, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            records++;
        }
        if (records > 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Offsets the step's rain against the evaporation running total kept in meltRateAti and writes
     * the rain left into paramValue. It then depletes that total by the product of several
     * factors. It returns -1 after reporting an error when a lookup yields UNDEFINED.
     */
    private int applyColdContent(double rainRate, double elevation, HecTime time, double deltaTInDays, doubleContainer paramValue) {
        double evaporation;
        // Above the threshold, the rain passes unchanged and the running total is zeroed.
        if (snowCoverFraction > snowCoverThreshold) {
            paramValue.value = rainRate;
            meltRateAti = 0;
        }
        else {
            double evaporationBase = lookupPattern(evaporationPattern, time, defaultEvaporation);
            if (evaporationBase == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21554, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            
            if (evaporationBase == UNDEFINED) {
                return -1;
            }
            
            // diff is the room left below evaporationBase. With no room, the total is capped and
            // all rain passes. With room for all of it, the rain is absorbed. Otherwise the room
            // fills and the rest passes. For example, base 1, total 0.7 and rain 0.5 leave 0.2 of
            // rain and a total of 1.
            double diff = evaporationBase - meltRateAti;
            
            if ( diff <= 0) {
                meltRateAti = evaporationBase;
                paramValue.value = rainRate;
            }
            else if ( diff >= rainRate) {
                meltRateAti += rainRate;
                paramValue.value = 0;
            }
            else {
                paramValue.value = rainRate - diff;
                meltRateAti = evaporationBase;
            }
            
            double elevationFactor = lookupTable(precipEvaporationTable, elevation, 0);
            if (elevationFactor == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21555, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            elevationFactor *= deltaTInDays;
            
            // The key is the rain per day: the step amount divided by the step length in days.
            // Without a table the factor is 100 percent.
            double rainFactor = lookupTable(temperatureEvaporationTable, ( rainRate/deltaTInDays), 100);
            if (rainFactor == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21556, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            
            double meltFactor = lookupPattern(meltRatePattern, time, 100);
            if (meltFactor == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21557, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            
            double evapFactor = lookupTable(elevationEvaporationTable, snowCoverFraction, 100);
            if (evapFactor == UNDEFINED) {
                Object[] variables = new Object[1];
                variables[0] = time;
                ErrorProcessor.notifyError(21558, variables, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            
            // A per-step base multiplied by three percent factors. For example, 0.2 per day, a
            // quarter-day step, 100, 50 and 100 percent give 0.025. That is taken from
            // meltRateAti, which never goes below 0.
            double end = elevationFactor * (rainFactor/100.0) * (meltFactor/100.0) * (evapFactor/100.0);
            if (meltRateAti < end ) {
                end = meltRateAti;
                meltRateAti = 0;
            }
            else {
                meltRateAti -= end; 
            }
        }
        
        return 0;
    }

    /**
     * Returns the fallback i when the table is null, so callers get 0 for rate tables and 100 for
     * percent tables. Otherwise it interpolates at the given key.
     */
    private double lookupTable(PairedDataTable table, double elevation, double i) {
        if (table == null) {
           return i; 
        }
        return table.interpolate(elevation, 1);
    }
    
    
    /**
     * Like lookupTable, but indexed by time: a null pattern yields the caller's fallback.
     */
    private double lookupPattern(AnnualPattern pattern, HecTime time, double i) {
        if (pattern == null) {
           return i; 
        }
        return pattern.getValue(time, 1);
    }

}
