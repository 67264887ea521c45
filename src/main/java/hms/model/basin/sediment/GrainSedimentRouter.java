/*
 * Routes sediment of several grades through each branch as a linear reservoir, with one retention
 * time per grain type. getOrder checks that each grain type in the grade scale has a valid
 * retention time. initialize must run before route, building per-branch storage and carry vectors
 * that route then updates in place. Retention times are read from property records, written back,
 * and edited through setters; each change marks the basin changed and notifies GrainRouterListener
 * instances.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDoubleArray;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.routing.RoutingElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Performs linear reservoir transport routing of multiple grain sizes
 */
public class GrainSedimentRouter extends ParameterSet
{
    /**
     * Retention time (hours), one for each grain type
     * except UNSPECIFIED.
     */
    hms.ParameterValue retentionTimes[];
    
    /**
     * Reservoir storage for each section, built by initialize and overwritten by each route call.
     */
    ElementVector storageStates[];
    /**
     * Transport left over after the last route call on each section; route adds it to the next
     * step's remainder.
     */
    ElementVector previousOutflows[];
    

    public GrainSedimentRouter(SedimentModel owner)
    {
        super(owner);
        // The basin's unit system sets the units each new retention time is held in.
        int sizeUnits = owner.getBasin().getUnitSystem();
        // UNSPECIFIED is the last constant and gets no slot, so slots 0 to 5 line up with the
        // ordinals CLAY through BOULDER.
        int nGradeTypes = GrainType.values().length-1;
        retentionTimes = new hms.ParameterValue[nGradeTypes];
        for (int g =0 ; g < nGradeTypes; g++)
        {
            retentionTimes[g] = new hms.ParameterValue(Constants.SEDIMENT_RETENTION_TIME, sizeUnits);
        }
    }
    
    /**
     * Builds a new ParameterValue from each retention time of sr; the routing state vectors stay
     * null until initialize runs.
     */
    public GrainSedimentRouter(GrainSedimentRouter sr, SedimentModel owner)
    {
        super(owner);
        int nGrainTypes = sr.retentionTimes.length;
        retentionTimes = new hms.ParameterValue[nGrainTypes];
        for (int g = 0; g < nGrainTypes; g++)
        {
            retentionTimes[g] = new hms.ParameterValue(sr.retentionTimes[g]);
        }
    }

    /**
     * @return the model type of the implementation.
     */
    @Override
    public SedimentRouteMethod getMethod()
    {
        return SedimentRouteMethod.LINEAR_RESERVOIR;
    }

    @Override
    public void setCount(int nbranches){} // no need to do anything

    
    /**
     * Ensures that a retention time is present for each grain type
     * represented in the grade set.
     * @return the number of errors registered 
     */
    @Override
    public int getOrder()
    {
        int result = 0;
        HydraulicState[] grades = getGradeScale().getGrades();
        Object args[] = new Object[2];
        args[1] = getOwner().getBasin().getName(); 
        // Several grades can share a grain type; this flag makes each type be checked and reported
        // at most once.
        boolean hasGrainType[] = new boolean[retentionTimes.length];
        Arrays.fill(hasGrainType, false);
        for (int i = 0; i < grades.length; i++) {
            GrainType gt = grades[i].getGrainType();
            int idx = gt.ordinal();
            if (hasGrainType[idx]) continue;
            args[0] = gt.displayString();
            // An undefined value and one failing its status check are separate errors, and at most
            // one of them is counted per grain type.
            if (!retentionTimes[idx].isDefined()) {
                    ErrorProcessor.notifyError(43800,
                     args, ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
                    result++;
            }
            else if (retentionTimes[idx].checkStatus() != 0) {
                    ErrorProcessor.notifyError(43801,
                         args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    result++;
            }
            hasGrainType[idx] = true;
        }

        return result;
    }
    
    /**
     * Prepares the router. Storage states and previous outflows
     * are initialized from the supplied transport.
     */
    @Override
    public void initialize(int nsections, int nsteps, RouteState routeState)
    {
        storageStates = new ElementVector[nsections];
        previousOutflows = new ElementVector[nsections];
        for (int i = 0; i < nsections; i++) {
            storageStates[i] = new ElementVector(getGradeScale());
            // Storage starts from the route state's outflow for the section, and the carry starts
            // from its deposition.
            storageStates[i].copyFrom(routeState.getOutflow(i));
            previousOutflows[i] = new ElementVector(getGradeScale());
            previousOutflows[i].copyFrom(routeState.getDeposition(i));
        }
    }
    
    /**
     * Routes based on retention time, storage state & previous outflow.
     * @param branchIdx
     * @param deltaTime   in seconds
     * @param totalTransport   transport available for branch
     * @param outflow the amounts of material leaving the branch
     */
    @Override
    public int route(int branchIdx, double deltaTime, ElementVector totalTransport, 
        ElementVector outflow)
    {
        ElementVector storageState = storageStates[branchIdx];
        ElementVector previousOutflow = previousOutflows[branchIdx];
        int nGrades = totalTransport.getCount();
        for (int i = 0; i < nGrades; i++) {
            double currentStorage = storageState.getValue(i);
            double incTransport = totalTransport.getValue(i);
            double avgTransport;
            if (incTransport > 0.0) { // inflows only
                double eff_incTransport = Math.max(0.0, incTransport);
                double c1 = computeRetentionFactor(i, deltaTime);
                double c2 = 1 - c1;
                avgTransport = c2*currentStorage + c1*eff_incTransport;
            }
            else
                avgTransport = 0.0;    // inflows only
            // Example: c1 = 2/3, storage 3 and inflow 6 give avgTransport 1 + 4 = 5 and totalTrans
            // 4. Outflow is then min(4, 6) = 4, new storage is 2*4 - 3 = 5, and the remainder is 6
            // + carry - 4.
            double totalTrans = 0.5*(avgTransport + currentStorage);          
            double u_t = Math.min(totalTrans, incTransport);
            double pi = Math.max(0.0, 2*u_t - currentStorage);
            outflow.setAmount(i, u_t);
            storageState.setAmount(i, pi);
            // The caller's totalTransport is overwritten with the remainder plus last call's
            // carry, never below zero.
            totalTransport.setAmount(i, Math.max(0.0, incTransport + previousOutflow.getValue(i) - u_t ));
        }
        // Keeps that remainder as this branch's carry for the next call; route always returns 0.
        previousOutflows[branchIdx].copyFrom(totalTransport);
        return 0;
    }
    
    /**
     * Compute retention term
     * Note that retention time is in HOURS
     */
    private double computeRetentionFactor(int gradeIdx, double dt)
    {
        // Uses the retention time of the grade's grain type, scaled by the time stepper's mean
        // velocity and 3600 seconds per hour.
        HydraulicState grade = getGradeScale().getGrade(gradeIdx);
        GrainType gt = grade.getGrainType();
        double value;
        int idx = gt.ordinal();
        RoutingElement re = getOwner().getTimeStepper();
        double velocity = re.getMeanVelocity();
        // Example: retention value 1, velocity 1 and dt 3600 give 3600/(3600 + 1800) = 0.667. A
        // zero retention-velocity product gives 2 for any nonzero dt.
        value = dt/(retentionTimes[idx].getValue2()*velocity*3600 + 0.5*dt);
        return value;
    }

    /**
     * Writes essential properties only to output for editing.
     * 
     */
    @Override
    public void writeProperties(PrintWriter fo)
    {
        super.writeProperties(fo);
        int nGrainTypes = retentionTimes.length;
        for (int i =0; i < nGrainTypes; i++) {
                // One line per slot in index order; readProperties fills slots back by position.
                fo.println("     Sediment Retention Time: " + retentionTimes[i].format(2));
        }
        fo.println("     End Sediment Router: " + getMethod());
    }

    /**
     * Reads in properties up to the end of the sediment router block
     */
    @Override
    public void readProperties(List propList)
    {
        int nrecords = propList.size();
        ParameterValue pv = new ParameterValue();
        pv.setParseMode(2);
        HecDoubleArray rt = new HecDoubleArray(retentionTimes.length);
        int nretentionTimes = 0;
        // Records already marked used are skipped. Each retention-time record fills the next slot
        // in order, and the end marker stops the scan.
        for (int i = 0; i < nrecords; i++) {
            PropertyRecord pr = (PropertyRecord)propList.get(i);
            if (pr.used) {
                continue;
            }
            if (pr.key.equalsIgnoreCase("SedimentRetentionTime")) {
                pr.used = true;
                pv.parseValue(pr.value);
                rt.set(nretentionTimes, pv.getValue());
                ++nretentionTimes;
            }
            else if (pr.key.equalsIgnoreCase("EndSedimentRouter")) {
                pr.used = true;
                break;
            }
        } // next property record

        setRetentionTimes(rt);

    }

    
    
    public synchronized ParameterValue getRetentionTime(int gradeIdx) {
        // An out-of-range index returns null rather than throwing; otherwise a new ParameterValue
        // built from the stored one is returned.
        if (gradeIdx < 0 || gradeIdx > retentionTimes.length - 1)
            return null;
        return new ParameterValue(retentionTimes[gradeIdx]);
    }
      
    /** 
     * @return status of mutation 
     */
    public synchronized int setRetentionTime(int gradeIdx, String newTime) {
        int status = 0;
        // Text equal to the current value, ignoring case, changes nothing and fires no event.
        // Otherwise the event fires even when parsing returns a nonzero status.
        if (retentionTimes[gradeIdx].toString().compareToIgnoreCase(newTime) == 0)
            return status;
            status = retentionTimes[gradeIdx].parseValue(newTime);
            fireRetentionTimeChanged(gradeIdx);
        return status;
    }
    
    
    /** 
     * Sets retention times
     * @return status of mutation 
     */
    public synchronized int setRetentionTimes(HecDoubleArray vals) {

        // Only set if different
        boolean allequal = true;
        // Only the first minLength slots are compared and set, so extra entries on either side are
        // ignored. An empty array therefore returns 0 without firing.
        int minLength = Math.min(retentionTimes.length, vals.numberElements());
        for (int i = 0; i < minLength; i++) {
            if (!retentionTimes[i].getValue().equals(vals.element(i))) {
                allequal = false;
                break;
            }
        } // next retention time
        if (allequal)
            return 0;
        int status = 0;

        // Assignment stops at the first nonzero status and leaves later slots unchanged, yet
        // listeners are still notified.
        for (int i = 0; i < minLength; i++) {
            status = retentionTimes[i].setHecValue(vals.element(i));
            if (status != 0)
                break;
        } // next retention time
          
        fireRetentionTimesChanged();
        return status;
    }
    
    private void fireRetentionTimeChanged(int gradeIdx)
    {
        // Iterates over a snapshot taken under the listeners lock, so handlers can add or remove
        // listeners without disturbing the loop.
        owner.getBasin().markChanged();
        List listenersCopy;
        synchronized(listeners){ listenersCopy = new ArrayList(listeners);}
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                // Listeners of other types are skipped through ClassCastException; a
                // ClassCastException thrown inside a handler is swallowed the same way.
                GrainRouterListener gl = (GrainRouterListener) it.next();
                gl.onRetentionTimeChanged(gradeIdx, new ParameterValue(retentionTimes[gradeIdx]));
            }
            catch(ClassCastException cce)
            {
                // Not a GrainRouterListener
            }
        }
    }
    
    private void fireRetentionTimesChanged()
    {
        owner.getBasin().markChanged();
        List listenersCopy;
        synchronized(listeners){ listenersCopy = new ArrayList(listeners);}

        ParameterValue[] rt = new ParameterValue[retentionTimes.length];
        // The array is new but holds references to the router's own ParameterValue objects, shared
        // by every listener.
        System.arraycopy(retentionTimes, 0, rt, 0, rt.length);
        Iterator it = listenersCopy.iterator();
        while(it.hasNext())
        {
            try
            {
                GrainRouterListener gl = (GrainRouterListener)it.next();
                gl.onRetentionTimesChanged(rt);
            }
            catch(ClassCastException cce)
            {
                // Not a GrainRouterListener
            }
        }
    }

}
