/*
 * Holds one Monte Carlo analysis variable: a target element name, a private copy of a model
 * parameter, minimum and maximum allowed values, and the sampling method that draws its values.
 * Each change first marks the owning analysis as modified and then notifies a snapshot of the
 * listener list. load turns property records into these fields and then builds the parameter and
 * sampling method, while writeDescription prints them back as labeled lines. Sampled values
 * collect in a 1-based ordinate buffer, which writePairedData stores as one DSS paired-data curve.
 * Combination sampling links variables by name, type and index, and the conflict checks walk that
 * link as a chain.
 */
package hms.model.montecarlo;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.analysis.MonteCarloResults;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.ComputationMethodCategory;
import hms.model.ComputationMethodFactory;
import hms.model.ParameterOwner;
import hms.model.ParameterType;
import hms.model.data.DataUtil;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelContext
{
	/**
	 * Analysis that supplies the basin and met models, the DSS file, the record key and the
	 * results writer, and whose modified time every change resets.
	 */
	private MonteCarloAnalysis owner;
	
	/**
	 * Private copy that stays null until setParameter runs; getDimensionType, getInstance,
	 * hashCode and the DSS methods dereference it unchecked, so they need it set first.
	 */
	private hms.model.ModelParameter parameter;
	private String targetName;
	/**
	 * Null until setSamplingMethod or load chooses a kind; it is replaced only when a different
	 * kind is requested.
	 */
	private SamplingMethodBase samplingMethod;
	/**
	 * Rebuilt by setParameter so that both bounds take the dimension of the parameter's value.
	 */
	private ParameterValue minimum, maximum;
	/**
	 * Sampled values stored 0-based but addressed 1-based through getOrdinate and setOrdinate.
	 */
	private HecDoubleArray ordinates;
	/**
	 * Raw list guarded by synchronizing on the list itself, not on this object.
	 */
	private List listeners;
	
	/**
	 * Starts with an empty target name, no parameter or sampling method, and empty ordinate and
	 * listener lists.
	 */
	public ModelContext(MonteCarloAnalysis ma)
	{
		super();
		owner = ma;
		targetName = "";
		parameter = null;
		samplingMethod = null;
		int initialValue = 0;
		minimum = new ParameterValue(Constants.DEFAULT_DIMENSION, initialValue);
		maximum = new ParameterValue(Constants.DEFAULT_DIMENSION, initialValue);
		ordinates = new HecDoubleArray();
		listeners = new ArrayList();
	}
	
    /**
     * A null or empty target name keeps the empty default. A non-null parameter goes through
     * setParameter, which copies it and rebuilds both bounds from it.
     */
    public ModelContext(String targetNameIn, hms.model.ModelParameter parameterIn, MonteCarloAnalysis ma)
    {
        this(ma);
        
        if ( targetNameIn != null && targetNameIn.length() > 0 )
        {
            targetName = targetNameIn;
        }
        
        samplingMethod = null;
        if ( parameterIn != null )
        {
            setParameter(parameterIn);
        }

    }

    /**
     * Copies the parameter, the bounds and the sampling method, and rebinds the copied method to
     * this context; ordinates and listeners start empty. other must already have a sampling
     * method, because copySamplingMethod reads its kind.
     */
    public ModelContext(ModelContext other, MonteCarloAnalysis ma)
    {
    	super();
    	owner = ma;
    	targetName = other.getTargetName();
        parameter = new hms.model.ModelParameter(other.getParameter());
    	samplingMethod = copySamplingMethod(other.getSamplingMethod());
    	minimum = new ParameterValue(other.getMinimum());
		maximum = new ParameterValue(other.getMaximum());
		ordinates = new HecDoubleArray();
		listeners = new ArrayList();
    }
    
    /**
     * Iterates over a snapshot because each detach calls removeListener, which edits the live
     * list.
     */
    public void detachListeners()
    {
    	List followers = copyListeners();
    	Iterator lit = followers.iterator();
    	while ( lit.hasNext() )
    	{
    		MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
    		follower.detach();
    	}
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
    	if ( this == obj )
    		return true;
    	
    	if ( !(obj instanceof ModelContext) )
    		return false;
    	
    	ModelContext other = (ModelContext)obj;
    	
        if ( !DataUtil.getNameComparator().equals(getTargetName(), other.getTargetName()) )
        	return false;
        
        hms.model.ModelParameter params = this.getParameter();
        hms.model.ModelParameter otherParams = other.getParameter();
        
        if ( params == null && otherParams == null )
            return true;
        
        if ( params == null || otherParams == null )
            return false;
        
        if ( !params.getItemType().equals(otherParams.getItemType()) )
            return false;
        
        if ( !params.getInternalName().equals(otherParams.getInternalName()) )
            return false;
        
        if ( params.getIndex() != otherParams.getIndex() )
            return false;
        
    	return true;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
    	// Hashes the same fields that equals compares, with the name lowercased, so it needs a
    	// parameter to be set.
    	int result = 17;
    	
    	result = 31 * result + getTargetName().toLowerCase().hashCode();
    	result = 31 * result + getParameter().getItemType().hashCode();
    	result = 31 * result + getParameter().getInternalName().hashCode();
    	result = 31 * result + getInstance();
    	
    	return result;
    }
    
	protected MonteCarloAnalysis getOwner()
	{
		return owner;
	}

	public synchronized String getTargetName()
	{
		return targetName;
	}

	public synchronized hms.model.ModelParameter getParameter()
	{
		return parameter;
	}
	
	public ParameterType getDimensionType()
	{
		return getParameter().getType();
	}
	
	public int getInstance()
	{
		return getParameter().getIndex();
	}

	public SamplingMethodBase getSamplingMethod()
	{
		return samplingMethod;
	}
    
    /**
     * Asking for the kind already in place returns the existing object without an event, so its
     * parsed settings survive. Otherwise the old method's listeners are released before the new
     * one is built, and any kind other than the three handled, such as UNDEFINED, throws
     * IllegalArgumentException.
     */
    public SamplingMethodBase setSamplingMethod(SamplingMethod method)
    {
    	if ( samplingMethod != null )
    	{
    		if ( samplingMethod.samplingMethod().equals(method) )
    			return samplingMethod;
    		
    		samplingMethod.releaseListeners();
    		samplingMethod = null;
    	}
    	
    	if ( method.equals(SamplingMethod.COMBINATION) )
    		samplingMethod = new CombinationSamplingMethod(this);
    	else if ( method.equals(SamplingMethod.MONTHLY_PDF) )
    		samplingMethod = new MonthlyPdfSamplingMethod(this);
    	else if ( method.equals(SamplingMethod.PDF) )
    		samplingMethod = new PdfSamplingMethod(this);
    	else
    		throw new IllegalArgumentException("sampling method = " + method);
    	
    	fireSamplingMethodChanged(samplingMethod);
    	
    	return samplingMethod;
    }
    
    /**
     * Copy-constructs the subclass matching other's reported kind and binds it to this context;
     * each cast relies on samplingMethod() agreeing with the object's real class.
     */
    private SamplingMethodBase copySamplingMethod(SamplingMethodBase other)
    {
    	SamplingMethodBase newMethod = null;
    	SamplingMethod method = other.samplingMethod();
    	
    	if ( method.equals(SamplingMethod.COMBINATION) )
    		newMethod = new CombinationSamplingMethod((CombinationSamplingMethod)other, this);
    	else if ( method.equals(SamplingMethod.MONTHLY_PDF) )
    		newMethod = new MonthlyPdfSamplingMethod((MonthlyPdfSamplingMethod)other, this);
    	else if ( method.equals(SamplingMethod.PDF) )
    		newMethod = new PdfSamplingMethod((PdfSamplingMethod)other, this);
    	else
    		throw new IllegalArgumentException("sampling method = " + method);
    	
    	return newMethod;
    }

	/**
	 * Validates the selected sampling method of the module context.
	 * @return the number validation errors that occurred
	 */
	public int validate()
	{
		int result = 0;
		
		if ( getSamplingMethod() == null )
		{
			result++;
			Object[] args = new Object[2];
			args[0] = getParameter().getDisplayString2(true);
			args[1] = getTargetName();
			ErrorProcessor.notifyError(15650, args, 
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			result += getSamplingMethod().countErrors();
		}
		
		if ( result > 0 )
		{
			Object[] args = new Object[3];
			args[0] = Integer.toString(result);
			args[1] = getParameter().getDisplayString2(true);
			args[2] = getTargetName();
			ErrorProcessor.notifyError(15653, args, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
		return result;
	}
	
	public synchronized ParameterValue getMinimum()
	{
		return minimum;
	}
	
	/**
	 * An equal value returns 0 with no event. Otherwise the status from setHecValue is returned as
	 * is, and the change is announced either way.
	 */
	public synchronized int setMinimum(HecDouble value)
	{
		int result = 0;
		
		if ( minimum.getValue().equals(value) )
			return result;
		
		result = minimum.setHecValue(value);
		fireMinimumChanged(minimum);
		
		return result;
	}
	
	/**
	 * The current text is compared ignoring case, so entering the displayed text again does
	 * nothing. Otherwise the status from parseValue is returned.
	 */
	public synchronized int setMinimum(String value)
	{
		int result = 0;
		
		if ( minimum.toString().equalsIgnoreCase(value) )
			return result;
		
		result = minimum.parseValue(value);
		fireMinimumChanged(minimum);
		
		return result;
	}

	/**
	 * Only the numeric values are compared; when they differ, copyFrom takes over the other
	 * value's contents and listeners are told.
	 */
	protected void setMinimum(ParameterValue value)
	{
		if ( minimum.getValue().equals(value.getValue()) )
			return;
		
		minimum.copyFrom(value);
		fireMinimumChanged(minimum);
	}

	public synchronized ParameterValue getMaximum()
	{
		return maximum;
	}
	
	/**
	 * Mirrors setMinimum: an unchanged value returns 0 silently, and otherwise the status from
	 * setHecValue is returned and the change is announced.
	 */
	public synchronized int setMaximum(HecDouble value)
	{
		int result = 0;
		
		if ( maximum.getValue().equals(value) )
			return result;
		
		result = maximum.setHecValue(value);
		fireMaximumChanged(maximum);
		
		return result;
	}
	
	/**
	 * Mirrors the string form of setMinimum, comparing the displayed text ignoring case.
	 */
	public synchronized int setMaximum(String value)
	{
		int result = 0;
		
		if ( maximum.toString().equalsIgnoreCase(value) )
			return result;
		
		result = maximum.parseValue(value);
		fireMaximumChanged(maximum);
		
		return result;
	}

	protected void setMaximum(ParameterValue value)
	{
		if ( maximum.getValue().equals(value.getValue()) )
			return;
		
		maximum.copyFrom(value);
		fireMaximumChanged(maximum);
	}

	public void removeListener(MonteCarloListener2 listener)
	{
		synchronized ( listeners )
		{
			listeners.remove(listener);
		}
	}
	
	/**
	 * Copies the list under its lock so that listeners run outside the lock and may remove
	 * themselves while being notified.
	 */
	private List copyListeners()
	{
		List followers = null;
		synchronized ( listeners )
		{
			followers = new ArrayList(listeners);	
		}
		return followers;
	}

	/**
	 * Every fire method calls this first, so the analysis is marked modified before any listener
	 * runs.
	 */
	protected void resetOwnerTime()
	{
		owner.updateModifiedTime((HecTime)null);
	}
	
	private void fireMinimumChanged(ParameterValue minimum)
	{
		resetOwnerTime();
		List followers = copyListeners();
		Iterator lit = followers.iterator();
		while ( lit.hasNext() )
		{
			MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
			follower.onMinimumChanged(minimum);
		}
	}
	
	private void fireMaximumChanged(ParameterValue maximum)
	{
		resetOwnerTime();
		List followers = copyListeners();
		Iterator lit = followers.iterator();
		while ( lit.hasNext() )
		{
			MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
			follower.onMaximumChanged(maximum);
		}
	}
    
    private void fireSamplingMethodChanged(SamplingMethodBase samplingMethod)
    {
		resetOwnerTime();
        List followers = copyListeners();
        Iterator lit = followers.iterator();
        while ( lit.hasNext() )
        {
            MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
            follower.onSamplingMethodChanged(samplingMethod);
        }
    }

	private void fireTargetNameChanged(String targetName)
	{
		resetOwnerTime();
		List followers = copyListeners();
		Iterator lit = followers.iterator();
		while ( lit.hasNext() )
		{
			MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
			follower.onTargetNameChanged(targetName);
		}
	}
	
	private void fireParameterChanged(hms.model.ModelParameter newParameter)
	{
		resetOwnerTime();
		List followers = copyListeners();
		Iterator lit = followers.iterator();
		while ( lit.hasNext() )
		{
			MonteCarloListener2 follower = (MonteCarloListener2)lit.next();
			follower.onParameterChanged(newParameter);
		}
	}

	/**
	 * A name equal under the name comparator is ignored, so no event fires.
	 */
	public synchronized void setTargetName(String targetNameIn)
	{
        if ( DataUtil.getNameComparator().equals(targetNameIn, targetName) )
            return;
        
		targetName = targetNameIn;
		fireTargetNameChanged(targetName);
	}

    /**
     * Writes the index straight into the copied parameter, with no event and no change to the
     * owner's modified time.
     */
    public void setInstance(int instanceIn)
    {
        getParameter().setIndex(instanceIn);
    }
    
    
    /**
     * A new parameter of the same type as the current one is ignored completely, even when its
     * index or value differ. Otherwise a copy is kept, and each bound is rebuilt in the new
     * value's form: it keeps its previous number when that number is defined, and otherwise takes
     * the parameter's own maximum or minimum. For example, a defined maximum of 5 is still 5 after
     * a type change. The change event fires even when the parameter becomes null.
     */
    public synchronized void setParameter(hms.model.ModelParameter parameterIn)
    {
        if ( parameter != null && parameterIn != null )
            if ( parameter.getType().equals(parameterIn.getType()) )
                return;
        
        if ( parameterIn == null )
            parameter = null;
        else
            parameter = new hms.model.ModelParameter(parameterIn);
        
        if ( parameter != null )
        {
            HecDouble m = maximum.getValue();
            maximum = new ParameterValue(parameter.getValue());
            if ( m.isDefined() )
                maximum.setHecValue(m);
            else
                maximum.setValue(parameter.getValue().withMaximum().getValue());
            m = minimum.getValue();
            minimum = new ParameterValue(parameter.getValue());
            if ( m.isDefined() )
                minimum.setHecValue(m);
            else
                minimum.setValue(parameter.getValue().withMinimum().getValue());
        }
        fireParameterChanged(parameter);
    }
    
	/**
	 * Requires a non-empty target name and a parameter; the sampling method is not checked.
	 */
	public boolean isDefined()
	{
        boolean result = true;
        String name = getTargetName();
        if ( name == null || name.length() < 1 )
            result = false;
        else if ( getParameter() == null )
            result = false;
        return result;
	}

	/**
	 * Parameter details and bounds are printed only when isDefined holds; the sampling method then
	 * prints its own block inside this one.
	 */
	public void writeDescription(PrintWriter out)
	{
		out.println();
		out.println("     Analysis Variable: ");
		
		String temp = getTargetName();
		if ( temp != null && temp.length() > 0 )
			out.println("     Target Name: " + getTargetName());
		
		if ( isDefined() )
		{
			hms.model.ModelParameter param = getParameter();
			out.println("     Method Category: " + param.getItemType().category());
			out.println("     Method: " + param.getItemType().toString());
			out.println("     Parameter Name: " + param.getInternalName());
			out.println("     Instance: " + Integer.toString(getInstance()));
			temp = getMinimum().format(2);
			out.println("     Minimum Allowed Value: " + temp);
			temp = getMaximum().format(2);
			out.println("     Maximum Allowed Value: " + temp);
			SamplingMethodBase sm = getSamplingMethod();
			if ( sm != null )
			{
				sm.print(out);
			}
		}
		
		out.println("     End Analysis Variable:");
	}

	/**
	 * Makes one pass over records that other readers share. It skips records already marked used,
	 * marks the ones it consumes, and stops at EndAnalysisVariable so that later records stay
	 * available. The parameter fields are only gathered during the loop, because the parameter can
	 * be built only from category, method and name together.
	 */
	public void load(List lines)
	{
		ParameterValue value = new ParameterValue();
		value.setParseMode(2);
		ComputationMethodCategory category = ComputationMethodCategory.UNDEFINED;
		String method = "";
		String subcategory = "";
		String minimum = "";
		String maximum = "";
		int instance = 0;
		
		List pdfLines = new ArrayList();
		boolean pdfTag = false;
		List samplingLines = new ArrayList();
		boolean samplingTag = false;
		SamplingMethod samplingMethod = SamplingMethod.UNDEFINED;
		
		Iterator lit = lines.iterator();
		while ( lit.hasNext() )
		{
			PropertyRecord line = (PropertyRecord)lit.next();
			
			if ( line.used )
				continue;
			
			if ( line.key.equalsIgnoreCase("TargetName") )
			{
				line.used = true;
				// The target name is applied at once, so findBasin below can look up the element.
				setTargetName(line.value);
			}
			else if ( line.key.equalsIgnoreCase("MethodCategory") )
			{
				line.used = true;
				category = ComputationMethodCategory.fromString(line.value);
			}
			else if ( line.key.equalsIgnoreCase("Method") )
			{
				line.used = true;
				method = line.value;
			}
			else if ( line.key.equalsIgnoreCase("ParameterName") )
			{
				line.used = true;
				subcategory = line.value;
			}
			else if ( line.key.equalsIgnoreCase("Instance") )
			{
				line.used = true;
				instance = Integer.parseInt(line.value);
			}
			else if ( line.key.equalsIgnoreCase("MinimumAllowedValue") )
			{
				line.used = true;
				minimum = line.value;
			}
			else if ( line.key.equalsIgnoreCase("MaximumAllowedValue") )
			{
				line.used = true;
				maximum = line.value;
			}
			else if ( line.key.equalsIgnoreCase("EndAnalysisVariable") )
			{
				line.used = true;
				break;
			}
			else if ( line.key.equalsIgnoreCase("SamplingMethod") )
			{
				// Starts a sampling block whose following records, up to and including
				// EndSamplingMethod, are collected without being marked used. Known keys are
				// tested before samplingTag, so a MinimumAllowedValue record inside the block is
				// still taken as this variable's bound.
				line.used = true;
				samplingMethod = SamplingMethod.fromString(line.value);
				samplingLines.clear();
				samplingTag = true;
			}
			else if ( line.key.equalsIgnoreCase("EndSamplingMethod") )
			{
				samplingLines.add(line);
				samplingTag = false;
			}
			else if ( samplingTag )
			{
				samplingLines.add(line);
			}
			else if ( line.key.equalsIgnoreCase("ProbabilityDistribution") )
			{
				if ( !samplingTag )
				{
					// A bare ProbabilityDistribution block is collected with its start and end
					// records; a later block replaces an earlier one.
					pdfLines.clear();
					pdfLines.add(line);
					pdfTag = true;
				}
			}
			else if ( line.key.equalsIgnoreCase("EndProbabilityDistribution") )
			{
				pdfLines.add(line);
				pdfTag = false;
			}
			else if ( pdfTag )
			{
				pdfLines.add(line);
			}
		}
		
		// With no MethodCategory record nothing is built, although the target name may already
		// have been set.
		if ( !category.equals(ComputationMethodCategory.UNDEFINED) )
		{
			// The interval index passed to the factory depends on the category; see
			// getIntervalIndex.
			hms.model.ModelParameter newParam = (hms.model.ModelParameter)ComputationMethodFactory.getMethodParameter(ComputationMethodFactory.create(category, method), subcategory, getIntervalIndex(category));
			// For OTHER_DIMENSION the unit comes from the basin element's output record at the
			// stored instance, but only when the element is found and that record is
			// Parameterized.
			if ( newParam.getValue().getDimension().equals(DimensionType.OTHER_DIMENSION) )
			{
				hms.model.basin.BasinComponent basin = findBasin(getTargetName());
				if ( basin != null )
				{
					newParam.setIndex(instance);
					ParameterOwner unique = basin.getOutputRecord(newParam);
					if ( unique instanceof Parameterized )
						newParam.setUnit((Parameterized)unique);

				}
			}
			
			// The parameter is set before the bounds are parsed, so the parsed bounds replace
			// those that setParameter derived.
			setParameter(newParam);
			
			if ( minimum != null && minimum.length() > 0 )
			{
				value.parseValue(minimum);
				setMinimum(value.getValue());
			}
			if ( maximum != null && maximum.length() > 0 )
			{
				value.parseValue(maximum);
				setMaximum(value.getValue());
			}
			setInstance(instance);
			
			// An explicit SamplingMethod block takes precedence. Without one, a bare distribution
			// block becomes a PDF sampling method parsed from its records.
			if ( samplingMethod != SamplingMethod.UNDEFINED )
			{
				SamplingMethodBase sm = null;
				sm = setSamplingMethod(samplingMethod);
				sm.parse(samplingLines);
			}
			else if ( pdfLines.size() > 0 )
			{
				SamplingMethodBase sm = null;
				sm = setSamplingMethod(SamplingMethod.PDF);
				sm.parse(pdfLines);
			}
		}
	}

	protected hms.model.basin.BasinComponent findBasin(String elementName)
	{
		return getOwner().getBasinModel().findElement(elementName);
	}

	public void renameTarget(String oldName, String newName)
	{
        if ( DataUtil.getNameComparator().equals(oldName, getTargetName()) )
        	setTargetName(newName);
	}
	
	/**
	 * Basin-process categories use the basin model's interval index, evapotranspiration and snow
	 * use the met model's unit system, and every other category gets 0.
	 */
	protected int getIntervalIndex(ComputationMethodCategory category)
	{
		int result = 0;
		switch ( category )
		{
		    case BASEFLOW:
		    case BLENDING:
            case CANOPY:
            case CHANNEL_LOSS_GAIN:
            case CHANNEL_ROUTE:
            case CONTROL_STRUCTURE:
            case DIVERSION:
            case EROSION:
            case RESERVOIR:
            case LOSS_RATE:
            case SURFACE:
            case TRANSFORM:
                result = owner.getBasinModel().getIntervalIndex();
				break;
			case EVAPOTRANSPIRATION:
            case SNOW:
                result = owner.getMetModel().getUnitSystem();
				break;
		}
		return result;
	}
	
	/**
	 * Fills a container addressed by the same pathname and file that writePairedData uses.
	 */
	public PairedDataContainer readPairedData()
	{
		PairedDataContainer pdc = buildPairedDataContainer();
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(pdc.fileName, true);
		pd.setPathname(pdc.fullName);
		pd.read(pdc);
		return pdc;
	}

	/**
	 * Writes the ordinates up to the last defined one as a single curve whose x values are
	 * realization numbers. For example, lastDefined 2 gives n = 3 and x = 1, 2, 3. Nothing is
	 * written or recorded when lastDefined is below 0.
	 */
	protected void writePairedData()
	{
		MonteCarloResults resultsWriter = owner.getResultsWriter();
		PairedDataContainer pdc = buildPairedDataContainer();
        int n = ordinates.lastDefined() + 1;
        if ( n > 0 )
        {
            double[] x = new double[n];
            double[] y = new double[n];
            for ( int i = 0; i < n; i++ )
            {
                x[i] = i + 1;
                y[i] = ordinates.element(i).value();
            }
            pdc.numberOrdinates = n;
            pdc.xOrdinates = x;
            pdc.yOrdinates = new double[1][];
            pdc.yOrdinates[0] = y;
            pdc.numberCurves = 1;
            HecPairedData pd = new HecPairedData();
            pd.setDSSFileName(pdc.fileName);
            pd.setPathname(pdc.fullName);
            pd.write(pdc);
            // Registers the file and pathname with the results writer so the stored curve can be
            // found again.
            resultsWriter.recordPairedData(getTargetName(), getParameter(), pdc.fileName, 
            		pdc.fullName);
        }
	}

	/**
	 * The B part is the target name and the C part is "Realization-" plus the internal name, with
	 * "(index)" added when the index is above 0. For example, name P at index 2 gives
	 * "Realization-P(2)". The E part is a blank, the F part is the owner's record key, and the y
	 * units come from the parameter's text.
	 */
	private PairedDataContainer buildPairedDataContainer()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		hms.model.ModelParameter param = getParameter();
		String epart = "Realization-" + param.getInternalName();
		int instance = param.getIndex();
		if ( instance > 0 )
			epart += "(" + instance + ")";
		
		String fpart = getOwner().getRecordKey();
		DSSPathname path = new DSSPathname();
		path.setBPart(getTargetName());
		path.setCPart(epart);
		path.setEPart(" ");
		path.setFPart(fpart);
		pdc.fullName = path.pathname();
		
		pdc.xunits = "";
		pdc.yunits = param.getText();

		pdc.fileName = getOwner().getDssFile();
		return pdc;
	}

	/**
	 * Index is 1-based: index 3 reads element 2. An index past the element count yields a new
	 * HecDouble instead of failing.
	 */
	protected HecDouble getOrdinate(int index)
	{
		if ( ordinates.numberElements() < index )
		{
			return new HecDouble();
		}
		
		return ordinates.value(index - 1);
	}
	
	/**
	 * Index is 1-based. Growing 100 slots past the index cuts down repeated resizes; for example,
	 * index 250 with 200 elements resizes to 350 and then sets element 249.
	 */
	protected void setOrdinate(int index, HecDouble value)
	{
		if ( ordinates.numberElements() < index )
		{
			ordinates.resize(index + 100);
		}
		
		ordinates.set(index - 1, value);
	}
	
	protected void setOrdinateCount(int count)
	{
		ordinates.setSize(count);
	}

	/**
	 * Delegates to the sampling method, so one must already be chosen.
	 */
	protected HecDouble sample(int index, ProjectSettings2 settings)
	{
		return getSamplingMethod().sample(index, settings);
	}

	protected boolean isCombination()
	{
		if ( getSamplingMethod().samplingMethod().equals(SamplingMethod.COMBINATION) )
			return true;
		
		return false;
	}

	/**
	 * Only combination variables are checked. This context starts the chain and also serves as the
	 * first grandparent.
	 */
	protected boolean hasCircularDependency()
	{
		if ( getSamplingMethod().samplingMethod().equals(SamplingMethod.COMBINATION) )
		{
			return checkCombinationConflict(getTargetName(), getParameter(), this);
		}
		
		return false;
	}

	/**
	 * Finds the variable that this combination depends on by name, type and index, and reports no
	 * conflict when none matches. The walk errs when that variable is the starting one (15655),
	 * when it is the grandparent (15654), or when its chain returns here without passing the start
	 * (15654). Otherwise it recurses one step along, with this context as the new grandparent.
	 */
	private boolean checkCombinationConflict(String targetName, hms.model.ModelParameter type, ModelContext grandParent)
	{
		if ( getSamplingMethod().samplingMethod().equals(SamplingMethod.COMBINATION) )
		{
			CombinationSamplingMethod csm = (CombinationSamplingMethod)getSamplingMethod();
			String csmName = csm.getIndependentTargetName();
			hms.model.ModelParameter csmType = csm.getIndependentMethod();
			List mvs = getOwner().getAnalysisVariables();
			ModelContext csmVariable = null;
			Iterator mvit = mvs.iterator();
			while ( mvit.hasNext() )
			{
				ModelContext mv = (ModelContext)mvit.next();
				if ( DataUtil.getNameComparator().compare(mv.getTargetName(), csmName) == 0 )
				{
					if ( mv.getDimensionType().equals(csmType.getType()) )
					{
						if ( mv.getParameter().getIndex() == 
							csmType.getIndex() )
						{
							csmVariable = mv;
							break;
						}
					}
				}
			}
			if ( csmVariable != null )
			{
				if ( DataUtil.getNameComparator().compare(csmVariable.getTargetName(), targetName) == 0
					&& csmVariable.getDimensionType().equals(type.getType())
					&& csmVariable.getParameter().getIndex() == type.getIndex() )
				{ // our grandparent is also our parent
					Object[] args = new Object[2];
					args[0] = type.getType().getDisplayString(true);
                    args[1] = targetName;
					ErrorProcessor.notifyError(15655, 
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return true;
				}
				if ( DataUtil.getNameComparator().compare(csmVariable.getTargetName(), 
					grandParent.getTargetName()) == 0
					&& csmVariable.getDimensionType().equals(grandParent.getDimensionType())
					&& csmVariable.getParameter().getIndex() == grandParent.getParameter().getIndex() )
				{ // our grandparent conflicts with our parent
					Object[] args = new Object[4];
					args[0] = getDimensionType().getDisplayString(true);
                    args[1] = getTargetName();
					args[2] = csmType.getType().getDisplayString(true);
                    args[3] = csmName;
					ErrorProcessor.notifyError(15654, 
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return true;
				}
				if ( loopsBack(csmVariable, targetName, type, mvs) )
				{ // our parent's chain loops back to us without the starting variable
					Object[] args = new Object[4];
					args[0] = getDimensionType().getDisplayString(true);
                    args[1] = getTargetName();
					args[2] = csmType.getType().getDisplayString(true);
                    args[3] = csmName;
					ErrorProcessor.notifyError(15654, 
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return true;
				}
				return csmVariable.checkCombinationConflict(targetName, type, this);
			}
		}
		
		return false;
	}
	
	/**
	 * Follows independents from from for at most mvs.size() + 1 steps. It returns false at the
	 * starting variable or where the chain ends, and true on reaching this object. For example, in
	 * A→B→C→B checked from A with this = B and from = C, the step after C is B, so the result is
	 * true; the step limit stops a cycle that contains neither.
	 */
	private boolean loopsBack(ModelContext from, String targetName, hms.model.ModelParameter type, List mvs)
	{
		ModelContext step = from;
		for ( int i = 0; step != null && i <= mvs.size(); i++ )
		{
			if ( DataUtil.getNameComparator().compare(step.getTargetName(), targetName) == 0
				&& step.getDimensionType().equals(type.getType())
				&& step.getParameter().getIndex() == type.getIndex() )
				return false;
			if ( step == this )
				return true;
			step = step.nextIndependent(mvs);
		}
		return false;
	}
	
	/**
	 * Returns the first variable matching the combination's independent name, type and index, or
	 * null when this is not a combination or nothing matches.
	 */
	private ModelContext nextIndependent(List mvs)
	{
		if ( !getSamplingMethod().samplingMethod().equals(SamplingMethod.COMBINATION) )
			return null;
		CombinationSamplingMethod csm = (CombinationSamplingMethod)getSamplingMethod();
		Iterator mvit = mvs.iterator();
		while ( mvit.hasNext() )
		{
			ModelContext mv = (ModelContext)mvit.next();
			if ( DataUtil.getNameComparator().compare(mv.getTargetName(), csm.getIndependentTargetName()) == 0
				&& mv.getDimensionType().equals(csm.getIndependentMethod().getType())
				&& mv.getParameter().getIndex() == csm.getIndependentMethod().getIndex() )
				return mv;
		}
		return null;
	}
	
    /**
     * Returns the chain of independents from the farthest one to the direct one. For example, if A
     * depends on B and B depends on C, A gets [C, B]; a non-combination variable gets an empty
     * list. The recursion has no step limit, so it expects an acyclic chain.
     */
    protected List collectCombinationParents(List variables)
    {
        List result = new ArrayList();
        
        if ( getSamplingMethod().samplingMethod().equals(SamplingMethod.COMBINATION) )
        {
            CombinationSamplingMethod csm = (CombinationSamplingMethod)getSamplingMethod();
            String csmName = csm.getIndependentTargetName();
            hms.model.ModelParameter csmType = csm.getIndependentMethod();
            ModelContext csmVariable = null;
            Iterator mvit = variables.iterator();
            while ( mvit.hasNext() )
            {
                ModelContext mv = (ModelContext)mvit.next();
                if ( DataUtil.getNameComparator().compare(mv.getTargetName(), csmName) == 0 )
                {
                    if ( mv.getDimensionType().equals(csmType.getType()) )
                    {
                        if ( mv.getParameter().getIndex() == 
                            csmType.getIndex() )
                        {
                            csmVariable = mv;
                            break;
                        }
                    }
                }
            }
            if ( csmVariable != null )
            {
                result = csmVariable.collectCombinationParents(variables);
                result.add(csmVariable);
            }
        }
        
        return result;
    }
}
