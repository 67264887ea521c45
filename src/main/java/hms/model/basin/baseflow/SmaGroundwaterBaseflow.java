package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.GriddedSoilMoistureLossRate;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.TimeSeriesData;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Groundwater baseflow built from a list of layers whose outflows are summed. Layer numbers are
 * one-based everywhere (index i holds layer i+1), and every layer is assumed to be a
 * LinearReservoir by the casts in compute, summary and state code.
 */
public class SmaGroundwaterBaseflow extends AbstractBaseflowMethod
{
	//sma groundwater baseflow
    protected Vector layers; //groundwater layers, addressed by one-based layer number

    /** Whether the run starts the layers from a saved state (setEnabled). */
    private boolean fromState;
    								//the layers list is describable via PropertyRecords
    
	public SmaGroundwaterBaseflow(BasinElement2 myBasin)
    {
    	super(myBasin);
        layers = new Vector();
    }
    
	/* copy constructor to be used by the clone methods */
	public SmaGroundwaterBaseflow(SmaGroundwaterBaseflow ssgbf, BasinElement2 parent)
	{
		super(parent);
		this.layers = new Vector();
    	
		int count = ssgbf.layers.size();
    	for(int i=0; i < count; i++) 
    	{
    		// Only reservoir layers are copied; a layer of any other method is dropped, so the
    		// copy can have fewer layers than the source and later layers shift down in number.
    		BaseflowLayer layer = (BaseflowLayer) ssgbf.layers.get(i);//copy the reservoir layers..
    		if(layer.getMethod().equals(SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR))
    		{
    			LinearReservoir newReservoir = new LinearReservoir((LinearReservoir) layer, parent);//build a new reservoir based on this one
    			newReservoir.setStore(this);//the copy belongs to this baseflow, not the original
    			// The index is set from the position in the new list (i+1), not taken from the
    			// source layer, so numbering stays dense even if layers were skipped.
    			newReservoir.setLayer(i+1);
    			this.layers.add(newReservoir);
    		}
    	}
    }
	
	@Override
	public void dispose()
    {
		this.layers.clear(); //clear here - when the basin is disposed do a clear of the list
    }
	
    private List getLayers()
    {
    	return this.layers;
    }

	/**
	 * Returns the existing layer when layerNo is within the list, otherwise appends a new
	 * reservoir. The new reservoir is always appended at the end, so calling with a layerNo more
	 * than one past the size still yields a layer at position size, numbered layerNo. Returns null
	 * for any non-reservoir type. layerNo below 1 gives a negative get index and throws.
	 */
	public synchronized BaseflowLayer getOrAddLayer(int layerNo, SmaGroundwaterTransformMethod type) //for Layer number get, but add if it doesn't exist
    {
    	if(layerNo - 1 < this.layers.size())
    	{
    		return (BaseflowLayer) layers.get(layerNo - 1);
    	}
    	
		if(type.equals(SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR))
		{
			LinearReservoir newReservoir = new LinearReservoir(this.basin, layerNo);
			newReservoir.setLayer(layerNo);
			newReservoir.setStore(this);
			layers.add(newReservoir);
			// Listeners are told only after the layer is in the list, so a listener reading the
			// count sees the new size.
			notifyCountChanged();//let the counters know there's been a change in values
			return newReservoir;//build a reservoir, add it up the layers vector, return the reference
		}
    	return null;
    }
    
	@Override
	public synchronized void setIndex(int i)
	{
		// Every layer is pushed the new index before the base index changes; each layer must be a
		// LinearReservoir or the cast throws.
		int count = layers.size();
		for(int k = 0; k < count ; k++)
		{
			LinearReservoir lr = (LinearReservoir) layers.elementAt(k);
			lr.setParameterLayer(i);
		}
		
		super.setIndex(i);
	}
	
    /**
     * Returns the layer count.
     */
    public synchronized int getLayerCount()
    {
    	return this.layers.size();
    }
	
	/**
	 * Returns null when the layer number is past the end. A layer number of 0 or less is not
	 * checked here and throws on elementAt with a negative index.
	 */
	public synchronized BaseflowLayer getLayer(int layer) //for Layer number get
	{
		if(layer - 1 < this.layers.size())
		{
			return (BaseflowLayer) layers.elementAt(layer - 1);
		}
		return null;
	}

	/**
	 * Reports the method of the first layer only; an empty list gives UNSPECIFIED, which the
	 * summary prints as is.
	 */
	public SmaGroundwaterTransformMethod getFirstLayerMethod()//the type of the first layer
	{
		if(layers.size() > 0)
		{
			BaseflowLayer lr = (BaseflowLayer) layers.elementAt(0);//get a reference to the first layer
			return lr.getMethod();//return it's type
		}
		return SmaGroundwaterTransformMethod.UNSPECIFIED; 
	}
	
	/***
	 * Basics
	 ***/
	@Override
   	public BaseflowMethod getMethod()
    {
        return BaseflowMethod.SMA_GROUNDWATER;
    }

	/**
	 * Returns -1 when layerNo is past the end, -2 if the removed slot held null, 0 on success.
	 * Later layers shift down one position but keep the index they were given, so their stored
	 * index may no longer match their position.
	 */
	public synchronized int removeLayer(int layerNo) //for Layer number get, but remove if it's there...
	{
		if(layerNo > layers.size())
		{
			return -1;
		}
		
	    //remove the layer from the SmaGroundwaterBaseFlow
        BaseflowLayer copyLre = (BaseflowLayer) layers.remove(layerNo - 1); //layer numbers are one-based
		if(copyLre == null)
		{
			return -2;
		}
        // The removed layer is detached before listeners hear of the new count.
        copyLre.clear();
        copyLre = null;
        
		notifyCountChanged();//let the counters know there's been a change in values
		return 0;
	}
    	    
	@Override
   	public int validate()
    {
     	// An empty layer list is itself an error (41860), and each layer then adds its own error
     	// count.
     	int errorCount = 0;
     	int layersCount = getLayerCount();
     	if(layersCount < 1)
     	{
     		Object[] messageParams = new Object[1];
			messageParams[0] = basin.getName();
     		ErrorProcessor.notifyError(41860, messageParams, 
     								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
     		errorCount++;
     	}
        for(int i=0; i<layersCount; i++)
            errorCount += ((BaseflowLayer)layers.get(i)).validate();  // add the error count of each layer
       return errorCount;
    }
	
    /***
     * Basics-to-Run
     ***/
   
	@Override
    public void storeSeries()
    {
    	super.storeSeries();// call the store series for baseflow
        for(Iterator i = layers.iterator(); i.hasNext();)
        {
        	BaseflowLayer lre = (BaseflowLayer)i.next();
            // Each layer is reset after the base stores its series, to the saved state when the
            // run starts from one.
            ((LinearReservoir) lre).initializeOutflow(fromState);//reset each layer
        }
    }

	@Override
   public void setEnabled(boolean enable) 
    {
    	fromState = enable;
    	int countLayers = layers.size();
    	for(int i=0; i<countLayers; i++) 
    	{
    		// Assumes every layer is a LinearReservoir; another layer type throws
    		// ClassCastException.
    		LinearReservoir lr = (LinearReservoir) layers.elementAt(i);//cast to linear reservoir
    		lr.setEnabled(enable);
    	}
    }
    
	@Override
    public double getValueAt(HecTime t)
    {
        double sum = 0.0;
        for(Iterator i=layers.iterator(); i.hasNext();)
            sum += ((LinearReservoir)(BaseflowLayer)i.next()).getLastOutflow();
        return sum;
    }

	@Override
	public int computeSeries()
    {
        BasinElement2 basinElement = getBasin();
		TimeSeriesData rainData = basinElement.getTransform().getDataSet();
        ProjectSettings2 project = getProject();
        int step = project.getTimeStep();
        // The shifted time is built and thrown away; nothing keeps it.
        new HecTime(project.getStartTime()).addMinutes(step);
		
		// Only these four loss methods are named as supplying percolation. Any other method only
		// raises warning 41862 and the run carries on, using the loss series itself as layer
		// inflow.
		LossRateMethod lossRateType = basinElement.getLossRateMethod(); //CHECK that we have a loss rate that supplies percolation
		switch(lossRateType)  
		{
	        case DEFICIT_CONSTANT:
	        case SOIL_MOISTURE_ACCOUNT:
	        case GRIDDED_DEFICIT_CONSTANT:
	        case GRIDDED_SOIL_MOISTURE_ACCOUNT:
	        	break;
	        default: //do the following for all other losses
	        	Object[] messageParams = new Object[1];
				messageParams[0] = basinElement.getName();
	        	ErrorProcessor.notifyError(41862, messageParams, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		        break;
		}
		
        double[] rain = rainData.getValues();
        int size = rain.length;
        // An empty rainfall series means there is no time axis: error 41861 is raised and the
        // length 0 is returned, so the result is 0 on both the error path and the success path.
        if(size > 0)
        {
            flowValues = new double[size];
            baseflowValues = new double[size];
            for(int i=0; i<size; i++)
                flowValues[i] = 0;
            // One output buffer is reused by every layer; each layer's outflow is added to
            // flowValues before the next layer overwrites it.
            double[] outHydro = new double[size];
            for(int i=0, srcSize=layers.size(); i<srcSize; i++)
            {
            	
                // The layer position i is zero-based here; the inflow builders use 0 and 1 to pick
                // the first and second groundwater layer.
                double[] in = getLayerInflow(i);//gets the Input time series for this Linear Reservoir
                ((LinearReservoir)layers.elementAt(i)).routeFlow(in, outHydro, size, step);//computes the outflows for this Linear Reservoir
                for(int j=0; j<size; j++)
                    flowValues[j] += outHydro[j];//sums up the flows from the Linear Reservoirs
                in = null;
            }
            for(int i=0; i<size; i++)
                baseflowValues[i] = rain[i] + flowValues[i];
            rain = null;
            outHydro = null;
            // The base updateSeries reads flowValues and baseflowValues, so they must be filled
            // before this call and are only dropped after it.
            int status = super.updateSeries();
            flowValues = null;
            baseflowValues = null;
            if(status != 0)
                return status;
        }
        else
        {
        	Object[] messageParams = new Object[3];
            messageParams[0] = basinElement.getName();
            messageParams[1] = rainData.getDataType();
            messageParams[2] = rainData.getPartName(rainData.getPartMode());
            ErrorProcessor.notifyError(41861, messageParams,
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return size;     
        }
        return 0;
    }
    

    private double[] getLayerInflow(int layerIndex) //just return the appropriate data-set for the layer
    {
            //transform determines how to generate and compute values ...
        	double[] layerInflow; // what the layer sees as it's input
        	//Handle the Transform/Baseflow Dependency
            TransformMethod methodName = getBasin().getTransformMethod();//check the method of the transform
            // Kinematic wave transforms keep two subbasin parts, each with its own loss rate, so
            // their inflow is built from both parts; every other transform uses the single loss
            // rate.
            if(methodName.equals(TransformMethod.KINEMATIC_WAVE))//if it's a kinematic wave transform, then .. get and use the input time-series
            {
            	layerInflow = computeKinematicFlows(layerIndex); 
            }
            else
            {
                layerInflow = computeGroundwaterFlows(layerIndex);
            }
            return layerInflow;
    }
    


    private double[] computeKinematicFlows(int layerNo) //returns a time series for the filtered layers
    {
    	BasinElement2 basinElement = getBasin();
    	LossRateMethod type = basinElement.getLossRateMethod();

    	TimeSeriesData percolation1 = null;
    	TimeSeriesData percolation2 = null;
    	// For the single-series loss methods the percolation is split evenly over all layers, e.g.
    	// three layers each get 1/3. Soil moisture methods keep 1.0 because they give a separate
    	// series per layer.
    	double percentArea = 1.0d;
    	int numLayers = this.layers.size();
    	
    	switch (type)//get the percolation rate series from the objects.. 
    	{
			case DEFICIT_CONSTANT:
	        {
	        	DeficitConstantLossRate deficit1 = (DeficitConstantLossRate) basinElement.getLossRate();
	        	DeficitConstantLossRate deficit2 = (DeficitConstantLossRate) basinElement.getSecondLossRate(); 
					
	        	percolation1 = deficit1.getPercolationSeries();
	        	if(deficit2 != null)
	        	{
	        		percolation2 = deficit2.getPercolationSeries();
	        	}
	        	// With zero layers this division gives infinity, but compute never calls here
	        	// without a layer.
	        	percentArea = 1.0d / numLayers;
				break;
	        }
	        case GRIDDED_DEFICIT_CONSTANT:
	        {
	        	GriddedDeficitConstantConfig deficit1 = (GriddedDeficitConstantConfig) basinElement.getLossRate();
	        	GriddedDeficitConstantConfig deficit2 = (GriddedDeficitConstantConfig) basinElement.getSecondLossRate(); 
					
	        	percolation1 = deficit1.getPercolationSeries();
	        	if(deficit2 != null)
	        	{
	        		percolation2 = deficit2.getPercolationSeries();
	        	}
	        	percentArea = 1.0d / numLayers;
				break;
	        }
	        case GRIDDED_SOIL_MOISTURE_ACCOUNT:
	        {
	        	GriddedSoilMoistureLossRate sma1 = (GriddedSoilMoistureLossRate) basinElement.getLossRate();
	        	GriddedSoilMoistureLossRate sma2 = (GriddedSoilMoistureLossRate) basinElement.getSecondLossRate(); 
	    		
	        	// Only the first two layers get a soil moisture series; a third or later layer
	        	// gets none and falls back to zeros.
	        	if(layerNo == 0)
	        	{
	        		percolation1 = sma1.getGw1PercolationSeries();
	        		if(sma2 !=null)
	        		{
	        			percolation2 = sma2.getGw1PercolationSeries();
	        		}
	        	}
	        	else if(layerNo == 1)
	        	{
	        		percolation1 = sma1.getGw2PercolationSeries();
	        		if(sma2 !=null)
	        		{
	        			percolation2 = sma2.getGw2PercolationSeries();
	        		}
	        	}
	        	break;
	        }
	        case SOIL_MOISTURE_ACCOUNT:
	        {
	        	SoilMoistureAccount2  sma1 = (SoilMoistureAccount2 ) basinElement.getLossRate();
	        	SoilMoistureAccount2  sma2 = (SoilMoistureAccount2 ) basinElement.getSecondLossRate(); 
	    		
	        	if(layerNo == 0)
	        	{
	        		percolation1 = sma1.getGw1ReleaseSeries();
	        		if(sma2 !=null)
	        		{
	        			percolation2 = sma2.getGw1ReleaseSeries();
	        		}
	        	}
	        	else if(layerNo == 1)
	        	{
	        		percolation1 = sma1.getGw2ReleaseSeries();
	        		if(sma2 !=null)
	        		{
	        			percolation2 = sma2.getGw2ReleaseSeries();
	        		}
	        	}
	        	break;
	        }
			default:	//this is any other loss rate.... use its series split evenly across the layers
			{
				LossRateBase losses1 = basinElement.getLossRate();
				LossRateBase losses2 = basinElement.getSecondLossRate();

        		percolation1 = losses1.getPeriodLossSeries();
        		
        		if(losses2 != null)
        		{
        			percolation2 = losses2.getPeriodLossSeries();
        		}
				percentArea = 1.0d / numLayers; //allocate the percentage....
				break; 
			}
    	}

   		// Zeros are sized by the project step count, not by the rainfall length used by the
   		// caller.
   		if(percolation1 == null && percolation2 == null)//no series - return zeros 
    	{
   			double[] zeros = new double[getProject().getTimeSteps()];
   			Arrays.fill(zeros, 0.0);
   			return zeros;
    	}
    	
    	double[] perc1Values = null;
    	double[] perc2Values = null;
    	
    	KinematicWaveTransform kwt = (KinematicWaveTransform) basinElement.getTransform(); //the transform holds the subbasin percentages
    	// The kinematic wave parameters 1 and 2 give the share of each subbasin part as a
    	// percentage. -3.4028234663852886E38 is the missing-value marker, which like a disabled
    	// part counts as zero share.
    	double percImp1 = kwt.getPlane(1).getPercentArea().getValue2();
    			
    	if(!kwt.isPlaneEnabled(1) || percImp1 == -3.4028234663852886E38)
    	{
    		percImp1 = 0.0d;
    	}
    	// A part's series is read only when its share is positive, so a zero share skips that part
    	// even if its series exists.
    	if(percImp1 > 0.0d)
    	{
    		percImp1 = percImp1 / 100; //convert to 0 - 1 from percentage basis. 
    		if(percolation1 != null)
    		{
    			perc1Values = percolation1.getValues();
    		}
    	}
    	
    	double percImp2 = kwt.getPlane(2).getPercentArea().getValue2();
    	
    	if(!kwt.isPlaneEnabled(2) || percImp2 == -3.4028234663852886E38)
    	{
    		percImp2 = 0.0d;
    	}
    	if(percImp2 > 0.0d)
    	{
    		percImp2 = percImp2 / 100; //convert to 0 - 1 from percentage basis. 
    		// If part 2 has a share but its loss rate gave no series, percolation2 is null here
    		// and part 2 adds nothing.
    		if(percolation2 != null)
    		{
    			perc2Values = percolation2.getValues();
    		}
    	}
    	
    	// Pervious fraction, e.g. 25 percent impervious gives 0.75. Part 2 stays 0 when there is
    	// no second loss rate, which zeroes its contribution.
    	double percA1 = 1.0d - basinElement.getLossRate().getImperviousFraction();//pervious fraction of the first loss rate
    	double percA2 = 0.0d;
    	LossRateBase losses2 = basinElement.getSecondLossRate(); 
    	if(losses2!= null)
    	{
    		percA2 = 1.0d - losses2.getImperviousFraction();//pervious fraction of the second loss rate
    	}
    	
    	// The area is scaled by 1000 so a percolation depth per step becomes a flow volume; e.g.
    	// area 2.0 gives 2000.
    	double percLossesCumulative = 1000 *  basinElement.getArea().getSiValue().value();//area times 1000
    	
    	// The output length follows the first series, or the second when only the second series
    	// exists. If the second series is longer, its tail is ignored.
    	int size = (percolation1 != null) ? percolation1.getSize() : percolation2.getSize();
    	double[] percs = new double[size];
    	if(perc1Values == null && perc2Values == null)
    	{
    		for (int i = 0; i < size; i++ ) 
            {
       			percs[i] = 0.0d;
            }
    	}
    	else if(perc1Values != null && perc2Values == null)
    	{	
    		for(int i = 0; i < size; i++)
    		{
    			percs[i] = 0.0d;
    			if(perc1Values[i] != -3.4028234663852886E38)
    			{
    				// Flow for one step, e.g. 0.01 × 2000 × 0.6 share × 0.75 pervious × 0.5 area
    				// split = 4.5; missing-value steps add nothing.
    				percs[i] += perc1Values[i] * percLossesCumulative * percImp1 * percA1 * percentArea;
    			}
    		}
    	}
    	else if(perc1Values == null && perc2Values != null)
    	{	
    		for(int i = 0; i < size; i++)
    		{
    			percs[i] = 0.0d;
    			if(perc2Values[i] != -3.4028234663852886E38)
    			{
    				percs[i] += perc2Values[i] * percLossesCumulative * percImp2 * percA2 * percentArea;
    			}
    		}
    	}
    	else // both series are present
    	{
    		// Both parts add into the same step, so the layer inflow is the area-weighted sum of
    		// the two subbasin parts.
    		for(int i = 0; i < size; i++)
    		{
    			percs[i] = 0.0d;
    			if(perc1Values[i] != -3.4028234663852886E38)
    			{
    				percs[i] += perc1Values[i] * percLossesCumulative * percImp1 * percA1 * percentArea;
    			}
    			if(perc2Values[i] != -3.4028234663852886E38)
    			{
    				percs[i] += perc2Values[i] * percLossesCumulative * percImp2 * percA2 * percentArea;
    			}
            }
    	}
    	return percs;
    }
    
    /**
     * Single loss rate version of the kinematic builder: no subbasin share is applied, only the
     * pervious fraction, the area scale and the layer split.
     */
    private double[] computeGroundwaterFlows(int layerNo)//returns a time series for the filtered layers
    {
	
    	BasinElement2 basinElement = getBasin();
    	LossRateMethod type = basinElement.getLossRateMethod();

    	TimeSeriesData percolation1 = null;
    	double percentArea = 1.0d;
    	int numLayers = this.layers.size();
    	
    	switch(type) 			//get the percolation series from the loss rate
    	{
	        case DEFICIT_CONSTANT:
	        {
	        	DeficitConstantLossRate deficit = (DeficitConstantLossRate) basinElement.getLossRate();
					
	        	percolation1 = deficit.getPercolationSeries();
	        	percentArea = 1.0d / numLayers;
				break;
	        }
	        case GRIDDED_DEFICIT_CONSTANT:
	        {
	        	GriddedDeficitConstantConfig deficit = (GriddedDeficitConstantConfig)basinElement.getLossRate();
					
	        	percolation1 = deficit.getPercolationSeries();
	        	percentArea = 1.0d / numLayers;
				break;
	        }
	        case GRIDDED_SOIL_MOISTURE_ACCOUNT:
	        {
	        	GriddedSoilMoistureLossRate sma = (GriddedSoilMoistureLossRate) basinElement.getLossRate();
	        		
	        	if(layerNo == 0)
	        	{
	        		percolation1 = sma.getGw1PercolationSeries();
	        	}
	        	else if(layerNo == 1)
	        	{
	        		percolation1 = sma.getGw2PercolationSeries();
	        	}
	        	break;
	        }
	        case SOIL_MOISTURE_ACCOUNT:
	        {
	        	SoilMoistureAccount2  sma = (SoilMoistureAccount2 ) basinElement.getLossRate();
	        		
	        	if(layerNo == 0)
	        	{
	        		percolation1 = sma.getGw1ReleaseSeries();
	        	}
	        	else if(layerNo == 1)
	        	{
	        		percolation1 = sma.getGw2ReleaseSeries();
	        	}
	        	break;
	        }
			default:	//this is any other loss rate.... use its series split evenly across the layers
			{
				LossRateBase losses = basinElement.getLossRate();
	     		percolation1 = losses.getPeriodLossSeries();
				percentArea = 1.0d / numLayers; //allocate the percentage....
				break;
			}
    	}

   		// Zeros are sized by the project step count, not by the rainfall length used by the
   		// caller.
   		if(percolation1 == null)//no series - return zeros 
    	{
   			double[] zeros = new double[getProject().getTimeSteps()];
   			Arrays.fill(zeros, 0.0);
   			return zeros;
    	}
    	
    	double[] percValues = percolation1.getValues();
    	
    	double percA = 1 - basinElement.getLossRate().getImperviousFraction();//pervious fraction from the basin losses
    	double percLossesCumulative = 1000 *  basinElement.getArea().getSiValue().value();//area times 1000
    	
    	// The output length follows the percolation series, not the rainfall.
    	int size = percolation1.getSize();
    	double[] percs = new double[size];

		if(percValues == null)
    	{
    		for (int i = 0; i < size; i++ ) 
            {
    			percs[i] = 0.0d;
            }
    	}
    	else
    	{
    		for(int i = 0; i < size; i++)
    		{
    			percs[i] = 0.0d;
    			if(percValues[i] != -3.4028234663852886E38)
    			{
    				// Flow for one step, e.g. 0.01 × 2000 × 0.75 pervious × 0.5 area split = 7.5;
    				// missing-value steps stay 0.
    				percs[i] = percValues[i] * percLossesCumulative * percA * percentArea;
    			}
            }
    	}
    	return percs;
    }

    
    /***
     * State Space
     ***/

    
    
    @Override
    public synchronized void copyFrom(AbstractBaseflowMethod aBaseflow)
    {
    	// Copying state from another method type does nothing; both the layer count and the
    	// reservoir values are only matched for SMA groundwater.
    	if(aBaseflow.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))//if this is a sma baseflow
    	{
    		SmaGroundwaterBaseflow newBaseflow = (SmaGroundwaterBaseflow) aBaseflow;
	    	int instantCount = layers.size();
	    	int copyCount = newBaseflow.getLayerCount();
	    	if(instantCount > copyCount) // remove the surplus layers
	    	{
	    		int countDiff = instantCount - copyCount;
	    		// Removes from the highest layer number down, so each removal takes the current
	    		// last layer and the lower numbers never shift.
	    		int layerNo = getLayerCount();
	    		for(int i = 0; i < countDiff; i++)
	    		{
	    			removeLayer(layerNo - i);//subtract from the max layerNo to get the next proper index
	    		}
	    	}
	    	else if(copyCount > instantCount) // add some if there is less than is being asked for
	    	{
		    	int countDiff = copyCount - instantCount;
		    	int existingCount = getLayerCount();
		    	// New layers are appended after the existing ones as reservoirs, numbered
		    	// existingCount+1 and up, until the counts match.
		    	for(int i = existingCount; i < (countDiff + existingCount); i++) // layer numbers are one-based, so add from existingCount + 1
		    	{
		    		getOrAddLayer(i + 1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
		    	}
	    	}
	    	//set the linear reservoir values to be the same
	    	int layerNo = getLayerCount();
	    	for(int i = 0; i < layerNo; i++)
	    	{
				// The counts now match, so every target layer has a source layer at the same
				// one-based number.
				LinearReservoir linearReservoir  = (LinearReservoir) this.layers.get(i);
				BaseflowLayer newLinearReservoir = newBaseflow.getLayer(i + 1);
				linearReservoir.copyFrom(newLinearReservoir);
	    	}
    	}
    }
    
    /***
     * Compute-Summary
     ***/
    
    @Override
    public synchronized void writeSummary(PrintWriter sumFile)
    {
        super.writeSummary(sumFile);
        String methodStr = "     Sma Groundwater Transform: ";
        methodStr += getFirstLayerMethod().toString();
        sumFile.println(methodStr);

        int layerNo = layers.size();
        for(int i = 0; i < layerNo; i++)
        {
        	Integer index = new Integer(i+1);
        	String outputStr = "     Sma Groundwater Layer: " + index.toString();
        	sumFile.println(outputStr);
        	((LinearReservoir)this.layers.elementAt(i)).writeParameters(sumFile);  
        }
    }


    @Override
    public void onListChanged(List rawData) //Sets the SmaBaseflow Layer values here...
    {
        PropertyRecord record = null;
        int index;
        SmaGroundwaterTransformMethod smaTransformMethod = SmaGroundwaterTransformMethod.UNSPECIFIED;
        BaseflowLayer baseflowLayer  = null;
        int rawDataSize = rawData.size();
        for(index = 0; index < rawDataSize; index++)
        {
            record = (PropertyRecord)rawData.get(index);
            if(record.used)
            	continue;
            if(record.key.compareToIgnoreCase("smagroundwatertransform") == 0)//if the property is an SmaGroundwaterTransform
            {
                smaTransformMethod = SmaGroundwaterTransformMethod.fromString(record.value);//get the transform type
                record.used = true;
            }
            else if(record.key.compareToIgnoreCase("smagroundwaterlayer") == 0)//if property is an SmaGroundwaterlayer
            {
                // A non-numeric layer value throws NumberFormatException and stops the parse.
                int layer = Integer.parseInt(record.value);//get the layers value
            	if(layer > 0)//note how the list is one based - the indexing is not zero based for layers and transform order
            	{
            		baseflowLayer = getOrAddLayer(layer, smaTransformMethod); 
            	}
                if(baseflowLayer != null)
                {
                    baseflowLayer.readProperties(rawData, layer);//process records for this individual layer
                }
                record.used = true;
            }
            else if(record.key.compareToIgnoreCase("end") == 0)//if the property is an end value
            	record.used = true;
        }
    }
    
    @Override
    public int writeBrief(PrintWriter pwBrief)
    {
        super.writeBrief(pwBrief);
        int layerSize = layers.size();
        pwBrief.println("    Number Baseflow Layers: " + layerSize);//write the number of layers
        for(int i = 0; i < layerSize; i++) 
        {
			LinearReservoir linearReservoir  = (LinearReservoir) this.layers.get(i);
			linearReservoir.writeTransform(pwBrief);//write out the individual Reservoir 
       }
        pwBrief.println("  End Baseflow:");
        return 0;
    }

    /**
     * Checks that the stated layer count matches the loaded layers and returns -1 on a mismatch.
     * Each GroundwaterTransform record hands control to the next layer in order; extra markers
     * beyond the layer count are marked processed and ignored.
     */
    @Override
    public int processEndMarker(List rawData)//Verify you have the correct number of layers etc:
    {
    	PropertyRecord record = null;
    	int count = 0;
    	int layerIndex=0;
        for(int index = 0, rawDataSize = rawData.size(); index < rawDataSize; index++)
        {
            record = (PropertyRecord)rawData.get(index);
            if(record.used)
            	continue;
            if(record.key.compareToIgnoreCase("NumberBaseflowLayers") == 0)//if the property is NumberBaseflowLayers
            {	
            	count = Integer.parseInt(record.value);
                record.used = true;
                if(count != layers.size())
                {
                    return -1;//if the count isn't the same - this is an error in the file loading...
                }
            }
            else if(record.key.compareToIgnoreCase("GroundwaterTransform") == 0)
            {
            	record.used = true;
                if(layerIndex < layers.size())
                {
                	LinearReservoir baseflowLayer = (LinearReservoir) this.layers.get(layerIndex);
                	baseflowLayer.readOutflowRecords(rawData);//process each layer
                	layerIndex++;
                }
            }
            else if(record.key.compareToIgnoreCase("EndBaseflow") == 0)
            {
            	record.used = true;
            	return 0;
            }
        }
    return 0;
    }
    
    @Override
    protected void applyChange(ModelParameter parameter)
    {
    	super.applyAndRefresh(parameter);
    }

    /**
     * The four notify methods look the same: refresh, copy the listener list under its lock so
     * listeners may change during the calls, then report one layer value. Listeners that are not
     * BaseflowListenerAdapter are skipped through the ignored ClassCastException.
     */
    protected void notifyFirstValueChanged(int index)
    {
    	super.refresh();
	
    	List listeners;
    	synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	// Throws when the layer number is outside 1 to the layer count.
    	LinearReservoir layer = (LinearReservoir) this.layers.get(index - 1);//the layer number is one-based
    	ParameterValue value = new ParameterValue(layer.getFlowRatioValue());
    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			listener.onFirstValueChanged(index, value);
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
    }

    protected void notifySecondValueChanged(int index)
    {
    	super.refresh();
	
    	List listeners;
    	synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	LinearReservoir layer = (LinearReservoir) this.layers.get(index - 1);//the layer number is one-based
    	ParameterValue value = new ParameterValue(layer.getBaseflowValue());	
    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			listener.onSecondValueChanged(index, value);
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
    }
 
    protected void notifyThirdValueChanged(int index)
    {
    	super.refresh();
	
    	List listeners;
    	synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	LinearReservoir layer = (LinearReservoir) this.layers.get(index - 1);//the layer number is one-based
    	ParameterValue value = new ParameterValue(layer.getReservoirCountValue());
    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			listener.onThirdValueChanged(index, value);
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
    }

    protected void notifyFourthValueChanged(int index)
    {
    	super.refresh();
	
    	List listeners;
    	synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	LinearReservoir layer = (LinearReservoir) this.layers.get(index - 1);//the layer number is one-based
    	ParameterValue value = new ParameterValue(layer.getRouteCoefficientValue());	
    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			listener.onFourthValueChanged(index, value);
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
    }

	protected void notifyCleared()
	{
    	super.refresh();
        
        List listeners;
        synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			listener.onCleared();
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
	}
	protected void notifyCountChanged()
	{
    	super.refresh();
        
        List listeners;
        synchronized(this.listeners)
    	{
    	 	listeners = new ArrayList(this.listeners);
    	}

    	Iterator iterator = listeners.iterator();
    	while(iterator.hasNext())
    	{
    		try
    		{
    			BaseflowListenerAdapter listener = (BaseflowListenerAdapter) iterator.next();
    			// Reports the count at notification time, after the add or remove has been done.
    			listener.onCountChanged(this.getLayerCount());
    		}
    		catch(ClassCastException castException)
    		{
    		}
    	}
	}
	
	@Override
	public int applyValue(ModelParameter parameter, HecDouble newValue) //All Layers need to apply to the LR...
	{
		int result = 0;
    	// The parameter's index is the one-based layer number; 0 or less, or a number past the
    	// end, leaves the result at 0.
    	int layerIndex = parameter.getIndex();//get the layer Index
    	if(layerIndex > 0)
    	{
        	BaseflowLayer layer = getLayer(layerIndex);
        	if(layer != null)
        	{
				result = result + layer.setParameterValue(parameter, newValue);	// Takes the parameter and applies it to the child layer. 
        	}
		}
		return result;
	}

	@Override
	public ParameterValue createResult(ModelParameter param)
	{
		ParameterValue result = new ParameterValue();

    	int layerIndex = param.getIndex();//get the layer Index
    	if(layerIndex > 0)
    	{
        	BaseflowLayer layer = getLayer(layerIndex);
        	if(layer != null)
        	{
        		result = layer.getParameterValue(param);	
        	}
		}
		return result;
	}

	@Override
	public ParameterOwner visit(ModelParameter param)
	{
		ParameterOwner result = null;

		// The index is not checked for being positive here, so 0 or a negative index throws in
		// getLayer.
		BaseflowLayer layer = getLayer(param.getIndex());
		if(layer != null)
		{
            result = ((LinearReservoir) layer).visit(param);
		}
        return result;
    }
	
	/***
     * Sent through to the child layers for implementation for each layer
     ***/
	   /* return the input series of all layers */
	@Override
    public List getInputSeries()
    {
        List inputList = new ArrayList();
        // This check always holds for this class, since getMethod returns SMA_GROUNDWATER.
        if(this.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))
        {
            for(Iterator itr = this.getLayers().iterator(); itr.hasNext();)
            {
                BaseflowLayer lre = (BaseflowLayer)itr.next();
                inputList.addAll(lre.getParameterList());
            }
        }
        return inputList;
    }

    /* return the output series of all layers */
	@Override
    public List getOutputSeries()
    {
        List outList = new ArrayList();
        if(this.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))
        {
            for(Iterator itr = this.getLayers().iterator(); itr.hasNext();)
            {
                BaseflowLayer lre = (BaseflowLayer)itr.next();
                outList.addAll(lre.getAllParameterList());
            }
        }
        return outList;
    }

    /* return the state series of all layers */
	@Override
    public List getStateSeries()
    {
        List stateList = new ArrayList();
        if(this.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))
        {
            for(Iterator itr = this.getLayers().iterator(); itr.hasNext();)
            {
                BaseflowLayer lre = (BaseflowLayer)itr.next();
                stateList.addAll(lre.getRunParameters());
            }
        }
        return stateList;
    }
    
	@Override
    public List getParameterSeries()
    {
        List paramList = new ArrayList();
        if(this.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))
        {
            for(Iterator itr = this.getLayers().iterator(); itr.hasNext();)
            {
                BaseflowLayer lre = (BaseflowLayer)itr.next();
                paramList.addAll(lre.getDisplayParameters());
            }
        }
        return paramList;
    }

    public static Parameter2 createLayer(String layerName, int index)
    {
		return BaseflowLayer.findParameter(layerName, index);
   }
}
