package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * \class StraddleStaggerRouting
 *
 * HMS route model.  This route lags the upstream flow and then
 *                   averages the lagged flow over a span of time steps.
 */
 
public class StraddleStaggerRouting extends RouteBase
{
    //========== data members ================================================
         // constant parameter prototypes    
    private final static ModelParameter 
        lagParameterTemplate = new ModelParameter
                             	(StraddleStaggerParameterType.LAG, 
                             	new ParameterValue(1.0,30000.0,0,DimensionType.NON_DIMENSIONAL,
                             					"MIN","MIN")),
       
        spanParameterTemplate = new ModelParameter
                              	(StraddleStaggerParameterType.SPAN, 
                              	new ParameterValue(1.0,30000.0,0,DimensionType.NON_DIMENSIONAL,
                               					"MIN","MIN"));

               
             // instance variables
    private ModelParameter lagParameter,spanParameter;  //!< Constant route parameters
    private LagTable lagTable;                          //!< The attenuation table
    private CenterAverageTable centerAverageTable;    	//!< averaging table
    private boolean initPending;                         //!< indicates the lag table must be filled from the first inflow
    
    /**
     * Shared by every instance and searched by findParameter; holds the two prototypes in lag,
     * span order.
     */
    private static List parameters = new ArrayList();
    
    /**
     * Static initializers run in textual order, so both templates already exist when this block
     * adds them.
     */
    static
    {
    	parameters.add( lagParameterTemplate);
    	parameters.add( spanParameterTemplate);
    }
     
     // ===========  construction ===============================================
    public StraddleStaggerRouting(Reach basin,TimeSeriesData inflow,TimeSeriesData outflow) 
    {
        super(basin,inflow,outflow);
        int subTypeIndex = basin.getIndex();
        // Each instance gets its own parameter objects built from the shared templates and the
        // reach's type index, so edits never reach the prototypes.
        lagParameter = new ModelParameter(lagParameterTemplate,subTypeIndex);
        spanParameter = new ModelParameter(spanParameterTemplate,subTypeIndex);
        lagTable = new LagTable();
        centerAverageTable = new CenterAverageTable();
    }
    public StraddleStaggerRouting(StraddleStaggerRouting source,Reach basin,TimeSeriesData inflow,TimeSeriesData outflow) 
    {
        super(source,basin,inflow,outflow);  
        lagParameter = new ModelParameter(source.getLagParameter());
        spanParameter = new ModelParameter(source.getSpanParameter());
        // New table objects are constructed from the source's tables, so this route does not hold
        // the source's table references.
        lagTable = new LagTable(source.lagTable);
        centerAverageTable = new CenterAverageTable(source.centerAverageTable);  
    }   
    
    /**
     * The tables are nulled here, so dispose must be the last call: a later onReset, setComputed
     * or computeRoute would dereference null.
     */
    @Override
    public void dispose()
    {
        // The null checks skip tables already released by an earlier dispose call.
        if(lagTable != null)
        {
            lagTable.clearTable();
            lagTable = null;
        }
        if(centerAverageTable != null)
        {
            centerAverageTable.reset();
            centerAverageTable = null;
        }
        super.dispose();
    }

    // ============   methods =================================================
    //
    //  methods to set constant parameters
    //
    /** Set the \b lag value from a string.
      * @param newVal new value
      * @return an error code or 0 if successful
      */
    public synchronized int setLagValue(String newVal)
    {   return applyStringValue(getLagParameter(), newVal);
    }
    /** Set the numeric \b lag value.
      * @param newVal new value
      * @return an error code or 0 if successful
      */
    public synchronized int setLagValue(HecDouble newVal)
    {   return applyDoubleValue(getLagParameter(), newVal);
    }
    /** Set the \b span value from a string.
      * @param newVal new value
      * @return an error code or 0 if successful
      */
    public synchronized int setSpanValue(String newVal)
    {   return applyStringValue(getSpanParameter(), newVal);
    }
    /** Set the numeric \b span value.
     * @param newVal new value
     * @return an error code or 0 if successful
     */
    public synchronized int setSpanValue(HecDouble newVal)
    {   return applyDoubleValue(getSpanParameter(), newVal);
    } 
    
    /** Set the current display precision
     * @param precision number of decimal digits across all parameters..
     */
    @Override
    public synchronized void setRouteIndex(int precision)
    {
    	// The unit system is applied to lag and span before the base class applies it to the general
    	// route parameters.
    	getLagParameter().setUnitSystem(precision);
    	getSpanParameter().setUnitSystem(precision);
    	super.setRouteIndex(precision);
    }
    
    private synchronized ModelParameter getLagParameter()
    {
    	return lagParameter;
    }
    private synchronized ModelParameter getSpanParameter()
    {
    	return spanParameter;
    }
    
    /** Get a copy of the current lag value.
      * @return the lag value.
      */
    public synchronized ParameterValue getLagValue()
    {   return new ParameterValue(getLagParameter().getValue());
    }   
    
    /** Get a copy of the current span value.
     * @return the span value.
     */
    public synchronized ParameterValue getSpanValue()
    {   return new ParameterValue(getSpanParameter().getValue());
    }   

    //======= Model =======================================================

    /**
    * Get the route method of this route.
    */
    @Override
    public RouteMethod getRouteMethodType() { return RouteMethod.STRADDLE_STAGGER; }

	    /** Queries whether a channel loss method is no loss or a constant loss.
	     * @param method a ChannelLossMethod object. 
	     * @return true if the method is no channel loss or constant loss.
	     */
	    public static boolean isConstantLoss(ChannelLossMethod  method )
	    {
	    	// No-loss counts as constant here, so a method passes if either test holds.
	    	boolean status = RouteBase.isNoChannelLoss(method );
	    	if(!status)
	    	{
	            if( method.equals( ChannelLossMethod.CONSTANT))
	            {           status = true;
	            }
	    	}
	    	return status;
	    } 

    /** Queries a channel loss method against this route.
     *  @param method a ChannelLossMethod object.
     *  @return true if the method is neither no channel loss nor constant loss.
     */
    @Override
    public boolean isLossUnsupported(ChannelLossMethod method)
    {
    	// Only no loss and constant loss are supported; any other loss method is reported.
    	boolean status = !isConstantLoss(method);
        return status;
    }
    
    /** Checks the lag and span parameters.
     * @return number of errors found or 0 on success.
     */
    @Override
    public int validateParameters()
    {
        int errorCount = 0;
        // The count includes the base class checks; lag and span add at most one error each.
        errorCount += super.validateParameters();
        
        Object[] names = {basin.getName()};
        
        // check lag
        ParameterValue lagValue =  getLagParameter().getValue();
        if (!lagValue.isDefined())
        {     
            ErrorProcessor.notifyError(42240, names, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        else if(lagValue.checkStatus() != 0)
        {           
        	ErrorProcessor.notifyError(42241, names, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        
        // check span
        ParameterValue spanValue =  getSpanParameter().getValue();
        if (!spanValue.isDefined())
        {           
                ErrorProcessor.notifyError(42242, names, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
        }
        else if(spanValue.checkStatus() != 0)
        {           
        	ErrorProcessor.notifyError(42243, names, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        
        // Runs whenever both values are defined, even if either failed its status check above.
        if(lagValue.isDefined() && 
        	spanValue.isDefined())
        {
        	// check to see if span is too large
        	if(spanValue.getValue2() > 2.0 * lagValue.getValue2())
        	{
        		 // This is only a warning and adds nothing to the count. With a lag of 30, a span
        		 // of 61 warns and a span of 60 does not.
        		 ErrorProcessor.notifyError(42246, names, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        	}
        }
        return errorCount;
    }   

    // ================= algorithm computations =======================
    //
    /**
    * Initializes the lag and center average tables for the current time step.*/
    //
    @Override
    public void onReset()
    {
    	int timeStep, size;
    	
        super.onReset();    

        // Both tables are sized from minute values together with this time step; lag and span are
        // each limited to 1 to 30000 by their templates.
        timeStep = getProject().getTimeStep();
        
        // initialize lag table
        size =  getLagParameter().getValue().getIntValue();
        lagTable.initialize(size, timeStep);
        
        // init average 
        size =  getSpanParameter().getValue().getIntValue();
        centerAverageTable.configure(size, timeStep); 
    }           
    /**
    * Sets the state of the internal buffers and "initPending".
    * @param status if false, the lag table is filled from the first
    * inflow before it is used.
    */
    @Override
    public void initializeState(boolean status)
    {
        // False means the lag table must be filled from the first inflow before it routes
        // anything.
        if(status)
        {   initPending = false;
        }
        else                        // lag table must be filled before use
        {   initPending = true;
        }

        // set the buffers
        lagTable.resetFlows(status);
        centerAverageTable.fillBuffer(status);
        
         // initialize first value
        double  average =  centerAverageTable.getAverage();
        // The first outflow is taken from the average buffer after it has been set, so it reflects
        // the buffer state chosen by status.
        getOutflowTable().setValue(0, average);
    }
    @Override
    public double getOutflowValue() 
    {  if(initPending)                          // if initialization is required
       {  double flow = getInflowTable().getValue(0);
          // initPending is not cleared here, so computeRoute still fills the lag table again from
          // the first inflow.
          lagTable.fill(flow);
       }  
       return lagTable.getLastValue();
    }

    /**
    * Compute the straddle stagger routing.
    * This routine computes the outflow using an Attenuation table.
    * @see LagTable
    * @see CenterAverageTable
    * @return an error code or 0 if successful*/
    //
    @Override
    public int computeRoute()
    {
        int k;
        double inflowFlows[],outflowFlows[];
        double simulationClock;
        double[] pair = new double[2];  // x,y pairs for observer
        
        RouteObserver observer;
        int timeStep = getProject().getTimeStep();
        
        inflowFlows = getInflowTable().getValues();
        // This is the last index; -1 means the inflow series is empty and the error branch below
        // runs.
        int numberFlows = inflowFlows.length-1;
        if(numberFlows != -1)
        {	double sum = 0.0;
        	for (k=0; k<=numberFlows; k++) 
        	{
        		sum += inflowFlows[k];
        	}
        	// A zero total only warns, and routing still proceeds.
        	if (sum == 0.0) 
        	{	
        		Object[] names = {basin.getName()};
        		ErrorProcessor.notifyError(42244, names,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        	}
        	// Filling with the first inflow starts the lag table at that flow instead of empty,
        	// and clearing the flag keeps this to one fill per pending reset.
        	if(initPending)
	        {   lagTable.fill(inflowFlows[0]);      // init the attenuation table
	            initPending = false;                // clear the pending flag
	        }
        	outflowFlows = new double[numberFlows+1];
        	
        	// first attenuate the flows
            double[] attenuatedArray = new double[numberFlows+1];
        	// The whole series is lagged first; averaging then runs over the lagged series, not
        	// the raw inflow.
        	for(k = 0; k <= numberFlows;k++)    
        	{	attenuatedArray[k] = lagTable.routeFlow(inflowFlows[k]);
        	}
        	
        	// Loads the average buffer from the lagged series, so the first average and the center
        	// index come from that array.
        	centerAverageTable.setBuffer(attenuatedArray);
            outflowFlows[0] = centerAverageTable.getAverage();
            int centerIndex = centerAverageTable.getCenterIndex();
            
        	for(k = 1; k <= numberFlows;k++)    
			{	
        		// The index is pre-incremented and clamped, so near the end the last lagged value
        		// is repeated. With numberFlows 10 and a center index of 8, steps 1 and 2 use
        		// entries 9 and 10, and every later step uses 10.
        		centerAverageTable.advance(attenuatedArray[++centerIndex > numberFlows ? numberFlows : centerIndex]);
            	outflowFlows[k] = centerAverageTable.getAverage();
        	  	Thread.yield();      // let other threads run
       	        // When basin.isStopRequested() is true the method returns -2 before any outflow is stored,
       	        // and the tables are not rewound.
       	        if(basin.isStopRequested()) return -2;
			}
	        // Both tables are stepped back once after the loop, before the loss is applied.
	        lagTable.rewind();
	       	centerAverageTable.retreat();

            // apply channel loss to the outflows
	        
            basin.getChannelLoss().applyLoss(1,outflowFlows);
            
	         // report inflow and outflow to the observer
            observer = getState();
	        if(observer != null)
	        {
	        	observer.setValueCount(2);
	            // Seconds per step; a 15-minute step gives 900. Every pair after the first is
	            // written with this same value, not a running time.
	            simulationClock = 60 * timeStep;    // seconds per time step
	            pair[0] = inflowFlows[0];
	            pair[1] = outflowFlows[0];
	            observer.write(0.0 , pair);
	            for(k=1; k<=numberFlows; k++)
	            {   pair[0] = inflowFlows[k];
	                pair[1] = outflowFlows[k];
	                observer.write(simulationClock , pair);
	            }
	         }
            Thread.yield();      // let other threads run
            if(basin.isStopRequested()) return -2;
            
            // Outflow is stored before the base class step runs.
            setFlowValues(outflowFlows);            // store outflows
       		super.executeRoute();
        }
        // An empty inflow reports the reach, the DSS file and the pathname, and returns -1.
        if(numberFlows == -1)
        {	Object[] names = {
               basin.getName(), 
               getInflowTable().getDssFileName(),
               getInflowTable().getPathname()};
			ErrorProcessor.notifyError(
					42245, names,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
           return -1;
        }
        return 0;
   }
    
    /** Copy state data (but not links or identifying information)
	 * @param from source node.
	 */
	@Override
	public synchronized void copyStateFrom(RouteBase from)
	{	
		// Only another straddle stagger route supplies state; anything else is ignored. Span is
		// set before lag, and the tables are not copied.
		if(from.getRouteMethodType().equals(RouteMethod.STRADDLE_STAGGER))	// if alike
		{	StraddleStaggerRouting source = (StraddleStaggerRouting) from;			// cast
			this.setSpanValue(source.getSpanValue().getValue());
			this.setLagValue(source.getLagValue().getValue());
		}
	}

    /** Write debugging information to a print writer.
     * @param out output stream
     */
    @Override
    public synchronized void printRoute(PrintWriter out)
    {
        super.printRoute(out);          // print basic route info
        getLagParameter().writeValue(out);
        getSpanParameter().writeValue(out);
    }

    /** Produces a writable summary table of this route.
     * @param out a character string output writer
     * @return 0 if successful
     */
    @Override
    public int printSummary(PrintWriter out)
    {	int status;
    	
    	// write header
        status = super.printSummary(out);
        // Each stage stops at the first nonzero status, so the tail line is written only when
        // every part succeeded.
        if(status != 0) return status;

        // write Lag table
        status =  lagTable.writeTable(out);
        if(status != 0) return status;

        // write center average table
        status =  centerAverageTable.writeTable(out);
        if(status != 0) return status;

        // write the tail
        out.println("  End Route:");
        return status;
    }
    
    // ============ properties methods ======================================

    /** Reads the lag and center average tables from property records.
     * @param records property values
     * @return a negative error code or the last table status.
     */
    @Override
    public int populateFromList( List  records)
    {
        // Holds the status of the most recent table read; a negative status returns at once.
        int errorCount = 0;    // assume success
        String name;
        
        int numberRecords = records.size();
        for(int k=0; k<numberRecords; k++)
        {   PropertyRecord record = (PropertyRecord) records.get(k);
        	if(!record.used)
        	{	name = record.key;

        		// Each table reader gets the whole record list, and the key record itself is not
        		// marked used here.
        		if( name.compareToIgnoreCase("LagTableNumberFlows") == 0)
        		{	errorCount = lagTable.readTable(records);
        			if(errorCount < 0) return errorCount;
        		}
        		else if(name.compareToIgnoreCase("CenterAverageTableNumberValues") == 0)
        		{	errorCount = centerAverageTable.readTable(records);
        			if(errorCount < 0) return errorCount;
        		}
        		else if( record.key.compareToIgnoreCase("EndRoute") == 0)
        		{	record.used = true;
        			// The end marker is consumed and ends the scan, so records after it are left
        			// for other readers.
        			break;
        		}	
        	}
        } // for each property record
        return errorCount;
    }   

    /** Fills list of parameters with values.
     * @param records a list of centrally stored property records.
     */
    @Override
    public void readParameters(List records)
    {   super.readParameters(records);  // read general route parameters
        ParameterValue value =  new ParameterValue();
        value.setParseMode(2);
        int numberRecords = records.size();
        for(int k=0; k<numberRecords; k++)
        {   PropertyRecord record = (PropertyRecord) records.get(k);
            if(!record.used)
            {   switch(StraddleStaggerParameterType.fromNoBlanksString(record.key))
                {   
                    // The record is marked used whatever code the setter returns, so a bad value
                    // is not offered to later readers.
                    case LAG:     	setLagValue(record.value);
		                record.used = true;
		            break;
                    case SPAN:    setSpanValue(record.value);
                		record.used = true;
            		break;
                    default:
                }
                // A leftover time-units record is consumed without changing any value.
                if(!record.used)    // check for leftover time units record
                {   if(record.key.compareToIgnoreCase("ShowTimeInHours") == 0)
                    {   record.used = true;
                    }
                }
            }   // if unused parameter
        }   // for each parameter
    }   // readParameters() 
   
    /** Stores a parameter and passes its value to the route elements. */
    @Override
    protected void applyRecord(ModelParameter newParameter)
    {	super.storeData(newParameter);
        List  children = getListeners();
        // One copy of the value is handed to every listener.
        ParameterValue value = new ParameterValue(newParameter.getValue());
        // The parameter type must be a StraddleStaggerParameterType; any other type throws
        // ClassCastException here, outside the try.
        StraddleStaggerParameterType type = (StraddleStaggerParameterType) newParameter.getType();
        
        // notify kids
		Iterator iter = children.iterator();
		while(iter.hasNext())
		{
			// Listeners that are not StraddleStaggerRouteElement are skipped silently by the catch
			// below.
			RouteComponent child = (RouteComponent) iter.next();
            try
            {   StraddleStaggerRouteElement element = (StraddleStaggerRouteElement) child;
                switch(type)
	            {		
	           		case LAG:     
	           			element.updateLag(value); 
	           		break;
	           		case SPAN:    
	           			element.updateSpan(value);  
	           		break;		
	           		default:        
            	}
            }   // on cast exception do nothing
            catch(ClassCastException e){}
        }
    }

    /** Set the lag or span parameter from a number.
     * @param param the lag or span parameter
     * @param value new parameter value
     * @return 1 if a parameter was set, otherwise 0
     */

	@Override
	public int setParameterValue(ModelParameter param, HecDouble value)
	{   int status = 0;
		// Parameter types of other routes return 0 and change nothing; any straddle stagger type
		// other than lag or span throws.
		if(param.getType() instanceof StraddleStaggerParameterType)
		{	StraddleStaggerParameterType type = (StraddleStaggerParameterType) param.getType();
	       	switch(type)
			{		
				case LAG:     setLagValue(value); status++;
					break;
				case SPAN:    setSpanValue(value); status++;
					break;		
						
				default:       throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return status;
	}

	/** Get the value of the lag or span parameter.
	 * @param param the lag or span parameter
	 * @return the parameter value
	 */

	@Override
	public ParameterValue getParameterValue(ModelParameter param)
	{   ParameterValue output = new ParameterValue();
		// Parameter types of other routes get an empty ParameterValue instead of an exception.
		if(param.getType() instanceof StraddleStaggerParameterType)
		{	StraddleStaggerParameterType type = (StraddleStaggerParameterType) param.getType();
	       	switch(type)
			{		
				case LAG:     output = getLagValue();
				break;
				case SPAN:    output = getSpanValue();
				break;		
						
				default:       throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return output;
	}

	@Override
	public ParameterOwner visit(ModelParameter param)
	{  ParameterOwner output = null;
	
		// This route claims a parameter only by its type class; otherwise null is returned so
		// another owner can be found.
		if(param.getType() instanceof StraddleStaggerParameterType)
		{	output  = this;
		}
		return output;
	}
	
	/** @return the lag and span parameters
	 */
	@Override
	public List getParameterList() 
	{	List output = new ArrayList();
		// Each call returns a new list with lag first and span second.
		output.add(getLagParameter());
		output.add(getSpanParameter());
		return output;
	}
	/** @return the lag and span parameters
	 */
	@Override
	public List getInputParameters()
	{   List output = new ArrayList();
		output.add(getLagParameter());
		output.add(getSpanParameter());
		return output;
	}
	/** @return the lag and span parameters
	 */
	@Override
	public List getOutputParameters()
	{   List output = new ArrayList();
		output.add(getLagParameter());
		output.add(getSpanParameter());
		return output;
	}
	/** A suitably ordered list of parameters.
	 */
	@Override
	public List getAllParameters()
	{   List output = new ArrayList();
		output.add(getLagParameter());
		output.add(getSpanParameter());
		return output;
	}
	
	/**
	 * Matches the internal name ignoring case and returns a new parameter built with the type
	 * index, never the template itself.
	 */
	public static Parameter2 findParameter(String internalName,int typeIndex)
    {   Iterator iter = parameters.iterator();
        Parameter2 match = null;
        
        while(iter.hasNext())
        {   Parameter2 test = (Parameter2) iter.next();
            if( test.getInternalName().equalsIgnoreCase(internalName) && test instanceof ModelParameter)
            {   match = new ModelParameter((ModelParameter) test,typeIndex);
                break;
            }
        }
        // An unknown name throws IllegalArgumentException rather than returning null.
        if(match == null)
        {   throw new IllegalArgumentException(internalName + " is not a valid StraddleStagger parameter");
        }
        return match;
    }
    
}	// end class
