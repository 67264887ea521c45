package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.routing.RoutingElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cyroro.Transport;
import cyroro.Util;

/**
 * Computes cohesive transport potential with the Krone-Partheniades method.
 * Krone's equation is used below the shear threshold and Partheniades'
 * equation at or above it.
 */
public class KronePartheniadesTransportPotential extends TransportCalculator
    implements Parameterized
{
    private ParameterValue shearThreshold;
    private ParameterValue massErosionThreshold;
    private ParameterValue erosionRate;
    private ParameterValue massErosionRate;

    private boolean depthDependent;
        
    // shear threshold cached during validation
    private double cachedShearThreshold; 

    public KronePartheniadesTransportPotential(SedimentQualityRouting basin, int system)
    {
        super(basin, system);
        // Both thresholds use the COHESIVE_THRESHOLD type and both rates use COHESIVE_RATE.
        // readValue and readAlternateValue pick what to convert by these types, so any new
        // parameter given either type is converted too.
        shearThreshold = new ParameterValue(Constants.COHESIVE_THRESHOLD, system);
        massErosionThreshold = new ParameterValue(Constants.COHESIVE_THRESHOLD, system);
        erosionRate = new ParameterValue(Constants.COHESIVE_RATE, system);
        massErosionRate = new ParameterValue(Constants.COHESIVE_RATE, system);
        shearThreshold.setConverter(this);
        massErosionThreshold.setConverter(this);
        erosionRate.setConverter(this);
        massErosionRate.setConverter(this);
        // Passed to Util.shearStress in computeShearStress. The copy constructor carries it over,
        // but prepare never sets it.
        depthDependent = false;
    }
    
    /**
     * Copy constructor
     */
    public KronePartheniadesTransportPotential(
        KronePartheniadesTransportPotential tp, SedimentQualityRouting basin)
    {
        super(tp, basin);
        // Parameters are built anew from tp's and then rebound with setModel, so they name this
        // calculator as their model, not tp.
        shearThreshold = new ParameterValue(tp.shearThreshold);
        massErosionThreshold = new ParameterValue(tp.massErosionThreshold);
        erosionRate = new ParameterValue(tp.erosionRate);
        massErosionRate = new ParameterValue(tp.massErosionRate);
        depthDependent = tp.depthDependent;
        shearThreshold.setConverter(this);
        massErosionThreshold.setConverter(this);
        erosionRate.setConverter(this);
        massErosionRate.setConverter(this);
     }
        
    
    @Override
    public TransportPotentialMethod getMethod()
    {
        return TransportPotentialMethod.KRONE_PARTHENAIDES;
    }

   /**
     * Returns the value of a parameter; cohesive rates and thresholds
     * held in unit system 2 are converted.
     */
    @Override
    public HecDouble readValue(ParameterValue pv)
    {
        // A new HecDouble is always returned. Values in other unit systems, and parameters of
        // other types, keep their stored value and precision.
        HecDouble result = new HecDouble(pv.getValue());
        if (pv.getSystem() == 2) {
            double val = pv.getValue().value();
            int precision = pv.getValue().precision();
            if (pv.getParamType().matches(Constants.COHESIVE_RATE)
                || pv.getParamType().matches(Constants.COHESIVE_THRESHOLD)) 
            {
                // The factor is a ratio of two conversion factors. readAlternateValue uses the
                // same pairs with source and target swapped, and takes back the extra digit of
                // precision added here.
                val = val*(HecDataConversion.conversionFactor(170, 
                    270)/HecDataConversion.conversionFactor(110, 210)); 
                precision += 1;
            }
            result.set(val, precision);            
        }
        
        return result;

    }

    /**
     * Returns the value of a parameter; cohesive rates and thresholds
     * held in unit system 1 are converted.
     * @see readValue
     * 
     */
    @Override
    public HecDouble readAlternateValue(ParameterValue pv)
    {
        HecDouble result = new HecDouble(pv.getValue());
        // This mirrors readValue, but here unit system 1 is the one converted, and precision drops
        // by one digit.
        if (pv.getSystem() == 1) {
            double val = pv.getValue().value();
            int precision = pv.getValue().precision();

            if (pv.getParamType().matches(Constants.COHESIVE_RATE)
                || pv.getParamType().matches(Constants.COHESIVE_THRESHOLD)) 
            {
                val = val*(HecDataConversion.conversionFactor(270, 
                    170)/HecDataConversion.conversionFactor(210, 110)); 
                precision -=1;
            }
            result.set(val, precision);            
        }
        
        return result;

    }

    @Override
    public int validate()
    {
        // Every parameter is checked even after an earlier failure, so all errors reach the
        // display list in one pass. The count is returned, and zero means valid.
        int errCount = 0;
        Object[] nullargs = new Object[1];
        if (!shearThreshold.isDefined()) {
            ErrorProcessor.notifyError(43700,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }
        else if (shearThreshold.checkStatus() != 0) {
            ErrorProcessor.notifyError(43701,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        } 
        else { // valid shear threshold, get it
            // The cache is written only here, and only when the threshold is defined and passes
            // checkStatus. Until then it holds 0.0, so isAvailable and computeTransport treat
            // every non-negative stress as at or above threshold. A later setShearThreshold does
            // not refresh the cache until validate runs again.
            cachedShearThreshold = shearThreshold.getValue().value();
        }
        

        if (!massErosionThreshold.isDefined()) {
            ErrorProcessor.notifyError(43702,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }
        else if (massErosionThreshold.checkStatus() != 0) {
            ErrorProcessor.notifyError(43703,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }

        if (!erosionRate.isDefined()) {
            ErrorProcessor.notifyError(43704,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }
        else if (erosionRate.checkStatus() != 0) {
            ErrorProcessor.notifyError(43705,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }

        if (!massErosionRate.isDefined()) {
            ErrorProcessor.notifyError(43706,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }
        else if (massErosionRate.checkStatus() != 0) {
            ErrorProcessor.notifyError(43707,
                nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errCount++;
        }
        
        // The basin must name a fall velocity method; UNSPECIFIED counts as one error.
        if (getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED)) {
                ErrorProcessor.notifyError(43708,
                    nullargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errCount++;
        }
        return errCount;
    }
    
    /**
     * @return  shear threshold cached during validation   */
    private double getCachedShearThreshold() {
        return cachedShearThreshold;
    }
    

    /**
     * Threshold is satisfied if shear stress reaches the shear threshold.
     * @return true if shear stress is at or above the shear threshold
     */
    @Override
    protected boolean isAvailable() {
        // This uses the cached threshold, so validate must run first. Equality counts as
        // available, the same test computeTransport uses to choose Partheniades.
        if (computeShearStress() >= getCachedShearThreshold())
            return true;
        return false;
    }


    /**
     * Computes transport potential for this timestep.
     * Shear stress is used to determine whether Krone or
     * Partheniades criteria apply for cohesive scour.
     * @param state grade supplying the mean size
     * @param storage available storage
     * @param dt step duration
     * @return transport potential for the current shear stress
     */
    @Override
    public double computeTransport(HydraulicState state, double storage, double dt)
    {
        
        double stress = computeShearStress();
        double size = state.getMeanSize();

        double result;
        // Below threshold, the Krone rate scales the storage. At or above it, the Partheniades
        // mass erosion is added to the storage.
        if (stress < getCachedShearThreshold()) // Krone's method
            result = computeErosionRate(size, stress, dt)*storage;
        else
            result = storage + computeMassErosion(size, stress, dt);
        return result;
    }
    


    /**
     * Computes cohesive erosion for specified grain size and stress
     * with Krone's equation
     *      @see Transport#kroneTransport   
     * @param size  mean grain size
     * @param stress shear stress to apply to this transport calculation
     * @param timeStep step duration
     * @return cohesive erosion rate for supplied shear stress   
     */
    public double computeErosionRate(double size, double stress, double timeStep)
    {
        // This reads the stored threshold directly rather than the value cached by validate.
        double depth = getRouting().getMeanDepth();
        double fallVelocity = getState().computeFallVelocity(size);
        return Transport.kroneTransport(stress, 
            shearThreshold.getValue().value(), depth, fallVelocity, timeStep);
    }

    /**
     * Computes mass erosion for specified stress
     * with Partheniades' equation
     *      @see Transport#parthenidesTransport   
     * @param grainSize  mean grain size (not used)
     * @param stress shear stress to apply to this transport calculation
     * @param timeStep step duration in seconds, passed on in hours
     * @return mass erosion for supplied shear stress   
     */
    public double computeMassErosion(double grainSize, double stress, double timeStep)
    {
        double densityOfSediment = getState().getSettings().getSpecificGravity().getValue2();
        // Specific gravity from the routing element is passed as the density argument. Example: a
        // 900 s step is passed on as 0.25 h.
        return Transport.parthenidesTransport(stress, shearThreshold.getValue().value(),
            massErosionThreshold.getValue().value(), 
            erosionRate.getValue().value(), 
            massErosionRate.getValue().value(), densityOfSediment,
            timeStep/3600);
    }
    
    /**
     * Compute shear stress from the current routing state.
     * @return shear stress
     */
    public double computeShearStress()
    {
        RoutingElement re = getRouting();
        return Util.bedShearStress(re.getMeanTopWidth(),
            re.getMeanDepth(), re.getMeanVelocity(), getViscosity(), 1000.0, depthDependent);                    
    }
    
    /**
     * Writes the parameters used at run time.
     */
    @Override
    public void describe(PrintWriter fo)
    {
        fo.println("     "+ "Cohesive Transport Potential: " + getMethod());
        fo.println("     "+ "Cohesive Shear Threshold: " + shearThreshold.format(2));
        fo.println("     "+ "Cohesive Mass Erosion Threshold: " + massErosionThreshold.format(2));
        fo.println("     "+ "Cohesive Erosion Rate: " + erosionRate.format(2));
        fo.println("     "+ "Cohesive Mass Erosion Rate: " + massErosionRate.format(2));
        fo.println("     " + "End Cohesive Transport:");
    }

        
    /**
     * Read in property values from external source,
     * up to the end of the cohesive transport block.
     * @param propList list of PropertyRecords for this element.
     */
    @Override
    public void prepare(List propList)
    {
        // A single ParameterValue parses every record in turn before its value goes to the
        // matching setter.
        ParameterValue pv = new ParameterValue();
        pv.setParseMode(2);
        int nrecords = propList.size();
        for (int i = 0; i < nrecords; i++) {
            PropertyRecord pr = (PropertyRecord)propList.get(i);
            // Records already consumed are skipped, and unknown keys stay unused. The loop stops
            // at EndCohesiveTransport, so records after it remain for the next reader.
            if (pr.used) {
                continue;
            }
            if (pr.key.equalsIgnoreCase("CohesiveShearThreshold")) {
                pv.parseValue(pr.value);
                setShearThreshold(pv.getValue());
                pr.used = true;
            }
            else if (pr.key.equalsIgnoreCase("CohesiveMassErosionThreshold")) {
                pv.parseValue(pr.value);
                setMassErosionThreshold(pv.getValue());
                pr.used = true;
            }
            else if (pr.key.equalsIgnoreCase("CohesiveErosionRate")) {
                pr.used = true;
                pv.parseValue(pr.value);
                setErosionRate(pv.getValue());
            }
            else if (pr.key.equalsIgnoreCase("CohesiveMassErosionRate")) {
                pr.used = true;
                pv.parseValue(pr.value);
                setMassErosionRate(pv.getValue());
            }
            else if (pr.key.equalsIgnoreCase("EndCohesiveTransport")) {
                pr.used = true;
                break;
            } 
        } // next record

        // The setters above may reach the fire methods, which set the calculator active. This call
        // clears that, so loading properties alone leaves it inactive.
        setActive(false);
        
    }

    // ------------- Accessors and Mutators ------------ 
    /** 
     * (cohesive) ShearThreshold is the critical shear stress above which 
     * lightly consolidated bed cohesive erosion occurs.
     * @return copy of the shear threshold
     */
    public synchronized ParameterValue getShearThreshold() {
        return new ParameterValue(shearThreshold);
    }
    

    /** 
     * @return status of mutation 
     */
    public synchronized int setShearThreshold(String newShearThreshold) {
        int status = 0;
        // The new text is compared case-insensitively with the current text. An unchanged value
        // returns 0 without parsing or notifying. Otherwise listeners are notified whatever status
        // the parse returns. Every String setter below follows this pattern.
        if (shearThreshold.toString().compareToIgnoreCase(newShearThreshold) == 0)
            return status;
            status = shearThreshold.parseValue(newShearThreshold);
            fireShearThresholdChanged();
        return status;
    }

    /** 
     * Sets shear threshold
     * @return status of mutation 
     */
    public synchronized int setShearThreshold(HecDouble val) {
        int status = 0;
        // An equal value returns 0 without notifying. Otherwise listeners are notified whatever
        // status setHecValue returns. Every HecDouble setter below does the same.
        if (shearThreshold.getValue().equals(val))
            return status;
            status = shearThreshold.setHecValue(val);
            fireShearThresholdChanged();
        return status;
    }
    

    /** 
     * MassErosionThreshold is the critical shear stress above which  
     * mass erosion occurs.
     * @return copy of the mass erosion threshold
     */
    public synchronized ParameterValue getMassErosionThreshold() {
        return new ParameterValue(massErosionThreshold);
    }
    

    /** 
     * @return status of mutation 
     */
    public synchronized int setMassErosionThreshold(String newThreshold) {
        int status = 0;
        if (massErosionThreshold.toString().compareToIgnoreCase(newThreshold) == 0)
            return status;
            status = massErosionThreshold.parseValue(newThreshold);
            fireMassErosionThresholdChanged();
        return status;
    }

    /** 
     * Sets mass erosion threshold
     * @return status of mutation 
     */
    public synchronized int setMassErosionThreshold(HecDouble val) {
        int status = 0;
        if (massErosionThreshold.getValue().equals(val))
            return status;
            status = massErosionThreshold.setHecValue(val);
            fireMassErosionThresholdChanged();
        return status;
    }
    
    /** 
     * ErosionRate is the rate coefficient for cohesive erosion
     * (kroneTransport)
     * @return copy of the erosion rate
     */
    public synchronized ParameterValue getErosionRate() {
        return new ParameterValue(erosionRate);
    }
    

    /** 
     * @return status of mutation 
     */
    public synchronized int setErosionRate(String newRate) {
        int status = 0;
        if (erosionRate.toString().compareToIgnoreCase(newRate) == 0)
            return status;
            status = erosionRate.parseValue(newRate);
            fireErosionRateChanged();
        return status;
    }

    /** 
     * Sets erosion rate
     * @return status of mutation 
     */
    public synchronized int setErosionRate(HecDouble val) {
        int status = 0;
        if (erosionRate.getValue().equals(val))
            return status;
            status = erosionRate.setHecValue(val);
            fireErosionRateChanged();
        return status;
    }
    
    /** 
     * MassErosionRate is the rate coefficient for mass erosion
     * @return copy of the mass erosion rate
     */
    public synchronized ParameterValue getMassErosionRate() {
        return new ParameterValue(massErosionRate);
    }
    

    /** 
     * @return status of mutation 
     */
    public synchronized int setMassErosionRate(String newRate) {
        int status = 0;
        if (massErosionRate.toString().compareToIgnoreCase(newRate) == 0)
            return status;
            status = massErosionRate.parseValue(newRate);
            fireMassErosionRateChanged();
        return status;
    }

    /** 
     * Sets mass erosion rate
     * @return status of mutation 
     */
    public synchronized int setMassErosionRate(HecDouble val) {
        int status = 0;
        if (massErosionRate.getValue().equals(val))
            return status;
            status = massErosionRate.setHecValue(val);
            fireMassErosionRateChanged();
        return status;
    }
    

    /**
     * Fire an event each time a property changes
     */
    private void fireShearThresholdChanged()
    {
        // Every change marks the calculator active before any listener runs.
        setActive(true);
        List listenersCopy;
        // The listener list is copied under its lock, so callbacks run without holding it and may
        // add or remove listeners. Each listener receives a new ParameterValue built from the
        // field. Listeners that are not CohesiveListener are skipped through the caught
        // ClassCastException. The three fire methods below follow the same steps.
        synchronized(_vTransportListeners){ listenersCopy = new ArrayList(_vTransportListeners);}
        ParameterValue st = new ParameterValue(shearThreshold);
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                ((CohesiveListener)it.next()).onShearThresholdChanged(st);
            }
            catch(ClassCastException cce)
            {
                // Not a CohesiveListener
            }
        }
    }

    private void fireMassErosionThresholdChanged()
    {
        setActive(true);
        List listenersCopy;
        synchronized(_vTransportListeners){ listenersCopy = new ArrayList(_vTransportListeners);}
        ParameterValue st = new ParameterValue(massErosionThreshold);
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                ((CohesiveListener)it.next()).onMassErosionThresholdChanged(st);
            }
            catch(ClassCastException cce)
            {
                // Not a CohesiveListener
            }
        }
    }
    private void fireErosionRateChanged()
    {
        setActive(true);
        List listenersCopy;
        synchronized(_vTransportListeners){ listenersCopy = new ArrayList(_vTransportListeners);}
        ParameterValue st = new ParameterValue(erosionRate);
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                ((CohesiveListener)it.next()).onErosionRateChanged(st);
            }
            catch(ClassCastException cce)
            {
                // Not a CohesiveListener
            }
        }
    }

    private void fireMassErosionRateChanged()
    {
        setActive(true);
        List listenersCopy;
        synchronized(_vTransportListeners){ listenersCopy = new ArrayList(_vTransportListeners);}
        ParameterValue st = new ParameterValue(massErosionRate);
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                ((CohesiveListener)it.next()).onMassErosionRateChanged(st);
            }
            catch(ClassCastException cce)
            {
                // Not a CohesiveListener
            }
        }
    }

}
