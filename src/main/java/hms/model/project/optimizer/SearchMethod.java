/*
 * Base for optimizer search algorithms. It holds the tolerance, the maximum iteration count and
 * the best objective value found, and subclasses supply the search itself, its step size and
 * whether it can continue. Each accepted setting change marks the parent Optimizer changed and
 * hands every SearchMethodListener its own copy of the new value. Settings are written as a text
 * block and read back from property records.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SearchMethod {
    /**
     * Two decimals, range 0 to 1E08, default 0.01; setMaxIterations is what writes this field.
     */
    private ParameterValue tolerance;
    /**
     * No decimals, same range, default 50; setTolerance is what writes this field.
     */
    private ParameterValue maxIterations;
    /**
     * Lowest objective value reported by a subclass through setBestValue; starts at 1e20.
     */
    private double bestValue;
    private Optimizer parent; 
    /**
     * SearchMethodListener instances notified of setting changes; always iterated through a
     * snapshot from copyListeners.
     */
    private List listeners;

    public SearchMethod() {   	
        tolerance = new ParameterValue(0.0, 1E08, 2, DimensionType.NON_DIMENSIONAL, "", "");
        tolerance.setValueInSystem(0.01, 2);
        maxIterations = new ParameterValue(0.0, 1E08, 2, DimensionType.NON_DIMENSIONAL, "", "");
        maxIterations.setValueInSystem(50.0, 0);
        bestValue = 1e20;
        listeners = new ArrayList();
    }

    /**
     * Copies the settings and the best value but not the parent or the listeners, so the copy
     * starts detached.
     */
    public SearchMethod(SearchMethod original) {
    	parent = null;
        tolerance = new ParameterValue(original.getTolerance());
        maxIterations = new ParameterValue(original.getMaxIterations());
        bestValue = original.bestValue;
    	listeners = new ArrayList();
    }
    
    /**
     * Detaches listeners from a snapshot, because a listener's detach calls removeListener and
     * would otherwise change the list while it is iterated.
     */
    public void dispose(){
    	if (listeners != null && listeners.size() > 0) {    	
    		Iterator iter = copyListeners().iterator();
    		while (iter.hasNext()) {
    			SearchMethodListener l = (SearchMethodListener)iter.next();
    			l.detach();
    		}
    		listeners.clear();
    	}    	
    	parent = null;
    } 
    
    
    public void removeListener(SearchMethodListener l) {
    	listeners.remove(l);
    }
    
    /**
     * Reports at most one error, because the tolerance check runs only when the iteration count is
     * at least 1. For example, 0 iterations and a tolerance of 0 report only the iteration error.
     */
    public int validate() {
    	int errors = 0;
    	Object[] e = null;
    	if (getMaxIterations().getValue().value() < 1) {
    		ErrorProcessor.notifyError(14931, e, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		errors++;
    	} else if (getTolerance().getValue().value() < .00000001) {
    		ErrorProcessor.notifyError(14932, e, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		errors++;
    	}
    	return errors;
    }
    
    /**
     * Stores newValue in the maxIterations field and signals onToleranceChanged. An equal value
     * returns 0 with no notification and no change flag on the parent.
     */
    public int setTolerance(HecDouble newValue) {    
    	if (maxIterations.getValue().equals(newValue))
    		return 0;
    	int status = maxIterations.setHecValue(newValue);
    	notifyToleranceChanged(maxIterations);
    	return status;
    }
    
    /**
     * Text form of the same: compared case-insensitively with the field's current text before
     * parsing.
     */
    public int setTolerance(String newValue) {
    	if (maxIterations.toString().equalsIgnoreCase(newValue))
    		return 0;
    	int status = maxIterations.parseValue(newValue);
    	notifyToleranceChanged(maxIterations);
    	return status;
    }
    
    /**
     * Stores newValue in the tolerance field and signals onIterationsChanged; an equal value
     * returns 0 without notifying.
     */
    public int setMaxIterations(HecDouble newValue) {
    	if (tolerance.getValue().equals(newValue))
    		return 0;
    	int status = tolerance.setHecValue(newValue);
    	notifyIterationsChanged(tolerance);
    	return status;
    }
    
    public int setMaxIterations(String newValue) {
    	if (tolerance.toString().equalsIgnoreCase(newValue))
    		return 0;
    	int status = tolerance.parseValue(newValue);
    	notifyIterationsChanged(tolerance);
    	return status;
    }
    
    protected Optimizer getParent() {
    	return parent;
    }
    
    public void setParent(Optimizer optimizer) {
    	parent = optimizer;
    }
    
    protected void setBestValue(double aValue) {
        bestValue = aValue;
    }
    
    /**
     * Returns a new ParameterValue built from the field, not the field itself.
     */
    public ParameterValue getTolerance(){
    	return new ParameterValue(tolerance);
    }
    
    public ParameterValue getMaxIterations(){
    	return new ParameterValue(maxIterations);
    }

    public double getBestValue() {
        return bestValue;
    }

    public abstract double getStepSize();
    
    public abstract boolean canContinue();

    public abstract int search(ParameterValue[] coordinates, int count,
            ObjectiveFunction function, boolean saveResults);

    public SearchMethodType getMethodType() {
        return SearchMethodType.UNSPECIFIED_SEARCH;
    }

    /**
     * Two methods match when the type, iterations, tolerance and best value agree within 1e-08; an
     * object that is not a SearchMethod falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        try {
            SearchMethod that = (SearchMethod) obj;
            if (this.getMethodType().equals(that.getMethodType())
                && Math.abs(this.maxIterations.getValue().value() - that.maxIterations.getValue().value()) < 1e-08
                && Math.abs(this.tolerance.getValue().value() - that.tolerance.getValue().value()) < 1e-08
                && Math.abs(this.bestValue - that.bestValue) < 1e-08)
                return true;
         } catch (ClassCastException e) {
        	 return super.equals(obj);
        }
        return false;
    }

    /**
     * Reads records up to the first unused End record and marks each record it consumes as used so
     * other readers skip it. setMaxIterations stores into the tolerance field and setTolerance
     * into maxIterations, so SearchTolerance and MaximumIterations each land in the field that
     * writeProperties prints under that label.
     */
    public void readProperties(List records) {
    	ParameterValue temp = new ParameterValue();
    	temp.setPrecision(2);
    	for (Iterator it = records.iterator(); it.hasNext();) {	
    		PropertyRecord pRecord = (PropertyRecord)it.next();
    		if (pRecord.used)
    			continue;
    		if (pRecord.key.compareToIgnoreCase("SearchTolerance") == 0) {
    			temp.parseValue(pRecord.value);
				setMaxIterations(temp.getValue());
    			pRecord.used = true;
    		} else if (pRecord.key.compareToIgnoreCase("MaximumIterations") == 0) {
    			temp.parseValue(pRecord.value);
				setTolerance(temp.getValue());
    			pRecord.used = true;
    		} else if (pRecord.key.equalsIgnoreCase("End")) {
    			pRecord.used = true;
    			return;
    		}
    	}
    }
    
    /**
     * Writes the header and two indented settings lines but no End record;
     * UnivariateGradientSearch appends one.
     */
    public void writeProperties(PrintWriter out) {
    	out.println("Search Method: " + getMethodType().toString());
        out.println("     Search Tolerance: " + tolerance.format(2));
        out.println("     Maximum Iterations: " + maxIterations.format(2));    	
    }

    /**
     * Takes the snapshot under the list's lock, so notifications and dispose iterate a copy while
     * listeners may be removed.
     */
    private List copyListeners() {
    	List returnedItems;
    	synchronized (listeners) {
			returnedItems = new ArrayList(listeners);
		}
    	return returnedItems;
    }

    /**
     * Marks the parent changed when one is set, then hands each listener its own copy of value.
     */
    private void notifyToleranceChanged(ParameterValue value) {
    	if (parent != null)
    		parent.setChanged("", true);
    	List returnedItems = copyListeners();
    	ParameterValue conVal = new ParameterValue(value);
    	Iterator iter = returnedItems.iterator();
    	while (iter.hasNext()) {
    		SearchMethodListener obs = (SearchMethodListener)iter.next();
    		obs.onToleranceChanged(conVal);
    	}     	
    }
    
    private void notifyIterationsChanged(ParameterValue value) {
    	if (parent != null)
    		parent.setChanged("", true);
    	List returnedItems = copyListeners();
    	ParameterValue conVal = new ParameterValue(value);
    	Iterator iter = returnedItems.iterator();
    	while (iter.hasNext()) {
    		SearchMethodListener obs = (SearchMethodListener)iter.next();
    		obs.onIterationsChanged(conVal);
    	}     	
    }
}
