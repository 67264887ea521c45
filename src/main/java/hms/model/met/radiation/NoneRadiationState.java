package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.basin.ElementValues;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * State for subbasins without radiation. It has no series and no header, its averaging hooks do
 * nothing, and every computed value is 0.
 */
public class NoneRadiationState extends RadiationBase{

	
	    /**
	     * Constructor
	     *
	     * @param parent
	     * @param count
	     * @param type
	     */
	    public NoneRadiationState(Subbasin parent, int count, RadiationType type){
	        super(parent, count, type);
	    }

	    /**
	     * Constructor
	     *
	     * @param state
	     * @param parent
	     */
	    public NoneRadiationState(NoneRadiationState state, Subbasin parent){
	        super(state, parent);
	    }
	    
	    /**
	     * @see hms.model.met.AbstractState#getTimeSeriesList(java.lang.String)
	     */
	    @Override
	    public List getTimeSeriesList(String id){
	        // A fresh empty list is returned on each call, so a caller that changes it affects no
	        // other caller.
	        List list = new ArrayList();
	        return list;
	    }

	    /**
	     * @see hms.model.met.AbstractState#writeHeader(java.io.PrintWriter)
	     */
	    @Override
	    public int writeHeader(PrintWriter outWriter){
	        return 0;
	    }

	    /**
	     * @see hms.model.met.AbstractState#setSeriesStatus(int)
	     */
	    @Override
	    public void setSeriesStatus(int status){
	    }

	    /**
	     * @see hms.model.met.AbstractState#createAverager()
	     */
	    public void createAverager(){
	    }

	    /**
	     * @see hms.model.met.AbstractState#resetAverager()
	     */
	    @Override
	    public void resetAverager(){
	    }

	    /**
	     * @see hms.model.met.AbstractState#accumulate(hms.model.basin.ElementValues)
	     */
	    @Override
	    public void accumulate(ElementValues values){
	    }

	    /**
	     * @see hms.model.met.AbstractState#endAccumulate()
	     */
	    @Override
	    public void endAccumulate(){
	    }

	    /**
	     * @see hms.model.met.AbstractState#accumulateWeighted(hms.model.basin.ElementValues)
	     */
	    @Override
	    public void accumulateWeighted(ElementValues values){
	    }

	    /**
	     * @see hms.model.met.AbstractState#computeAverage(int)
	     */
	    @Override
	    public void computeAverage(int count){
	    }

	    /**
	     * Calculates the value of this objects series
	     * based on objects values.
	     *
	     * @return 0
	     */
	    @Override
	    public int calculate(){
	        // Returning 0 adds nothing to RadiationController.totalCount.
	        return 0;
	    }

	    /**
	     * Computes point value for subbasin.
	     *
	     * @param count
	     * @param current
	     * @param interval
	     * @return 0
	     */
	    @Override
	    public int computeAt(int count, HecTime current, int interval){
	        // Nothing is buffered, so no record is written (a window moved inside a run would write
	        // buffered zeros): getLastValue, which the step's users read, stays 0.
	        return 0;
	    }

	    /**
	     * @see hms.model.met.radiation.RadiationBase#applyToList(java.util.List)
	     */
	    @Override
	    public void applyToList(List result){
	    }

	    @Override
	    public RadiationMethod getMethod() {
	        return RadiationMethod.NONE;
	    }

	    @Override
	    public Set getRequiredSeries(){
	        // Collections.emptySet is immutable; callers must not add to it.
	        return Collections.emptySet();
	    }
	

}
