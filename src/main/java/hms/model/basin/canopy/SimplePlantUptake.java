package hms.model.basin.canopy;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.LossRateMethod;

/**
 * Plant uptake for canopy where the uptake contributes to canopy evaporation.
 */
public class SimplePlantUptake extends PlantUptake {
    /**
     *constructor.
     */
    public SimplePlantUptake(Canopy canopy) {
        super(canopy);
    }
    
    public SimplePlantUptake(SimplePlantUptake from, Canopy newCanopy) {
        // from is not used; the new uptake keeps no state from the source.
        super(newCanopy);
    }
    
    @Override
    public PlantUptakeMethod getUptakeMethod() {
    	return getMethod();
    }

    
    public PlantUptakeMethod getMethod() {
        return PlantUptakeMethod.SIMPLE;
    }

    @Override
    public int countLossWarnings() {
        int errorCount = 0;
        LossRateMethod method = getOwner().getParent().getLossRateMethod();
        // Only the deficit-constant and soil-moisture-accounting loss methods go without a
        // warning. This is a warning only, so the count stays 0.
        switch (method) {
            case DEFICIT_CONSTANT:
            case GRIDDED_DEFICIT_CONSTANT:
            case GRIDDED_SOIL_MOISTURE_ACCOUNT:
            case SOIL_MOISTURE_ACCOUNT:
                //no error/warning
                break;
            default: {
                final Object[] messageArgs = new Object[2];
                messageArgs[0] = method.getDisplayString();
                messageArgs[1] = getOwner().getParent().getName();
                ErrorProcessor.notifyError(45231, messageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        }
        return errorCount;

    }

    /**
     * There are no values to reset.
     */
    @Override
    protected void reset()
    {
    }

    /**
     * Adjust the computed loss rate to ensure enough water
     * is available in the canopy.
     * @param lossRate The initial loss rate.
     * @param timeSpan The length of the computational interval in
     *                 the units composed.
     * @return The adjusted loss rate.
     */
    @Override
    protected double computeUptake(double lossRate, 
                               double timeSpan)
    {
        final double availableStorage = getLossRate().getInitialContent();
        double result = lossRate;
        // The uptake rate only applies once available content exceeds 0.0254. Below that, lossRate
        // comes back unchanged.
        if (availableStorage > 0.0254 && timeSpan > 0.0d) {
            result = availableStorage / timeSpan;
        }
        return result;
    }

    /**
     * Compute actual et loss.
     * @return The actual et loss.
     */
    @Override
    protected double computeUptakeRate(double et)
    {
        Canopy canopy = getOwner();
        LossRateCalculator rateCalculator = getLossRate();
        double etLoss = 0.0d;

        // We only do this if there is some plant evaporation
        if (rateCalculator.getTotalLoss() > 0.0) {
            // Plant Available Water Storage (Wr)
            double availableWater = rateCalculator.getInitialContent();

            if (canopy.isLocked() == true && !canopy.isChecked()) {
                etLoss = 0.0d;
                // no losses for evaporation in locked groups.
            }
            else {
                // Uptake is capped by available water. Example: 0.5 available against et 2.0 gives
                // an uptake of 0.5.
                if (availableWater > et) {
                    etLoss = et;
                    availableWater -= etLoss;
                    et = 0.0;
                }
                else {
                    etLoss = availableWater;
                    availableWater -= etLoss;
                    et -= etLoss;
                }
                // The uptake taken is passed back as the rate scale. The local availableWater and
                // et changes are not stored anywhere.
                rateCalculator.setRateScale( etLoss );
            }
        }
        return etLoss;        
    }
    
    @Override
    public void assign(PlantUptake newParent) {
    }
}
