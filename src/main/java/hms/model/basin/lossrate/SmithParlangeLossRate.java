package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.UnaryDoubleFunction;
import hms.model.basin.BasinElement2;
import hms.model.basin.RootFinder;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;
import libHydro.HydroInterpolator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmithParlangeLossRate extends LossRateBase implements UnaryDoubleFunction, LossRateCalculator
{
	/* Marker for an undefined value. */
	static private final double UNDEFINED = -3.4028234663852886E38;

	static private final ModelParameter initialContentParameter = 
		new ModelParameter( SmithParlangeParameterType.INITIAL_CONTENT,
			new ParameterValue( 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", "" ) );
	static private final ModelParameter residualContentParameter = 
		new ModelParameter( SmithParlangeParameterType.RESIDUAL_CONTENT,
			new ParameterValue( 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", "" ) );
	static private final ModelParameter saturatedContentParameter = 
		new ModelParameter( SmithParlangeParameterType.SATURATED_CONTENT,
			new ParameterValue( 0.001, 0.5, 4, DimensionType.NON_DIMENSIONAL, "", "" ) );
	static private final ModelParameter bubblingPressureParameter = 
		new ModelParameter( SmithParlangeParameterType.BUBBLING_PRESSURE,
			new ParameterValue( 0.001, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN" ) );
	static private final ModelParameter poreDistributionParameter = 
		new ModelParameter( SmithParlangeParameterType.PORE_DISTRIBUTION,
			new ParameterValue( 0.001, 0.999, 4, DimensionType.NON_DIMENSIONAL, "", "" ) );
	static private final ModelParameter saturatedConductivityParameter = 
		new ModelParameter( SmithParlangeParameterType.SATURATED_CONDUCTIVITY,
			new ParameterValue( 0.01, 250.0, 4, DimensionType.LENGTH_SHORT, 
				"MM/HR", "IN/HR" ) );
	static private final ModelParameter betaZeroParameter = 
		new ModelParameter( SmithParlangeParameterType.BETA_ZERO,
			new ParameterValue( -1000.0, -200.0, 2, DimensionType.TEMPERATURE,	"C", "F" ) );
	static private final ModelParameter percentImperviousParameter = 
		new ModelParameter( SmithParlangeParameterType.PERCENT_IMPERVIOUS, 
			new ParameterValue( 0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%" ) );
	/**
	 * Templates for createParameter, in this order. Each ModelParameter holds a minimum, a
	 * maximum, a precision and the SI and English units.
	 */
	static private List parameters = new ArrayList();
	static {
		parameters.add( initialContentParameter );
		parameters.add( residualContentParameter );
		parameters.add( saturatedContentParameter );
		parameters.add( bubblingPressureParameter );
		parameters.add( poreDistributionParameter );
		parameters.add( saturatedConductivityParameter );
		parameters.add( betaZeroParameter );
		parameters.add( percentImperviousParameter );
	}
	
	private ModelParameter initialContent;
	private ModelParameter residualContent;
	private ModelParameter saturatedContent;
	private ModelParameter bubblingPressure;
	private ModelParameter poreDistribution;
	private ModelParameter saturatedConductivity;
	private String temperatureGageName;
	private ModelParameter betaZero;

	private double initialContentValue;
	private double residualContentValue;
	private double saturatedContentValue;
	private double bubblingPressureValue;
	private double poreDistributionValue;
	private double saturatedConductivityValue;
	private double betaZeroValue;
	private RootFinder rootFinder = null;
	/**
	 * Temperatures are in deg C, paired index by index with the densities below in kg per cubic
	 * metre. Both arrays must keep the same length and ascending temperature order for
	 * interpolation.
	 */
	private final double densityTemperatures[] = 
	{ 0.0, 5.0, 10.0, 15.0, 20.0, 25.0, 30.0, 35.0, 40.0, 45.0, 50.0, 55.0, 60.0, 65.0, 70.0 };
	private final double waterDensities[] =
	{ 1000.0, 1000.0, 1000.0, 999.0, 998.0, 997.0, 996.0, 994.0, 992.0, 990.0, 988.0, 986.0, 983.0,
		981.0, 978.0 };
	/**
	 * Viscosity temperatures skip 45, 55 and 65, so this table must stay paired with its own
	 * temperature array rather than with densityTemperatures.
	 */
	private final double viscosityTemperatures[] = { 0.0, 5.0, 10.0, 15.0, 20.0, 25.0, 30.0, 35.0,
		40.0, 50.0, 60.0, 70.0 };
	private final double waterViscosities[] =
	{ 0.00179, 0.00151, 0.00131, 0.00114, 0.001, 0.000891, 0.000797, 0.00072, 0.000653, 0.000547,
		0.000466, 0.000404 };
	
	protected double initialContentScale;
	protected double residualContentScale;
	protected double saturatedContentScale;
	protected double saturatedConductivityScale;
	protected double bubblingPressureScale;
	protected double poreDistributionScale;
	protected double betaZeroScale;
	
	private double accumPrecip;
	private double savedAccumPrecip;
	private double pondingTime;
	private double savedPondingTime;
	private double elapsedTime;
	private double savedElapsedTime;
	private boolean ponded;
	private boolean savedPonded;
	private double lastPrecipRatio;
	private double savedLastPrecipRatio;
	private double lastTemperature;
	private double savedLastTemperature;
	private double additionalTime;
	private LossRateDataListener	temperatureGageBinding; /* gage bound to this SmithParlange method */

	public SmithParlangeLossRate( BasinElement2 owner)
	{
		super( owner);
		int unitSystem = owner.getUnitSystem();
		
		initialContent = new ModelParameter( initialContentParameter );
		initialContent.setTimeStep( unitSystem );
		
		residualContent = new ModelParameter( residualContentParameter );
		residualContent.setTimeStep( unitSystem );
		
		saturatedContent = new ModelParameter( saturatedContentParameter );
		saturatedContent.setTimeStep( unitSystem );
		
		bubblingPressure = new ModelParameter( bubblingPressureParameter );
		bubblingPressure.setTimeStep( unitSystem );
		
		poreDistribution = new ModelParameter( poreDistributionParameter );
		poreDistribution.setTimeStep( unitSystem );
		
		saturatedConductivity = new ModelParameter( saturatedConductivityParameter );
		saturatedConductivity.setTimeStep( unitSystem );
		
		betaZero = new ModelParameter( betaZeroParameter );
		betaZero.setTimeStep( unitSystem );
		
		percentImpervious = new ModelParameter( percentImperviousParameter );
		percentImpervious.setTimeStep( unitSystem );
		// Percent impervious starts at 0 for a new method.
		percentImpervious.assignFromDouble(new HecDouble( 0.0, -1 ) );

		temperatureGageName = "";
		temperatureGageBinding = null;
		rootFinder = new RootFinder();
		initialContentScale = 1.0;
		
		residualContentScale = 1.0;
		
		saturatedContentScale = 1.0;
		
		saturatedConductivityScale = 1.0;
		
		bubblingPressureScale = 1.0;
		
		poreDistributionScale = 1.0;
		
		betaZeroScale = 1.0;
	}

	/**
	 * The copy starts with all scale factors at 1.0 rather than the source's scales.
	 */
	public SmithParlangeLossRate( SmithParlangeLossRate source, BasinElement2 owner)
	{
		
		super( source, owner);
		initialContent =  new ModelParameter( source.getInitialContent2());
		
		residualContent =  new ModelParameter( source.getResidualContent());
		saturatedContent =  new ModelParameter( source.getSaturatedContent());
		bubblingPressure =  new ModelParameter( source.getBubblingPressure());
		poreDistribution =  new ModelParameter( source.getPoreDistribution());
		saturatedConductivity =  new ModelParameter( source.getSaturatedConductivity());
		betaZero =  new ModelParameter( source.getBetaZero());
		// Setting the gage also binds it and notifies listeners, so the new copy is bound to the
		// same named gage.
		setTemperatureGage( source.temperatureGageName );
		rootFinder = new RootFinder();
		initialContentScale = 1.0;
		
		residualContentScale = 1.0;
		
		saturatedContentScale = 1.0;
		
		saturatedConductivityScale = 1.0;
		
		bubblingPressureScale = 1.0;
		
		poreDistributionScale = 1.0;
		
		betaZeroScale = 1.0;
	}

	@Override
	public void dispose()
	{	
		// Dispose of temperature gage binding.
		if ( temperatureGageBinding != null )
		{
			temperatureGageBinding.release();
			temperatureGageBinding = null;
		}
		// The root finder is dropped here, so computing after dispose would fail when
		// solvePondingTime calls it.
		rootFinder = null;
	
		super.dispose();
	}

	@Override
	public LossRateMethod getMethod()
	{
		return LossRateMethod.SMITH_PARLANGE;
	}

	@Override
	public void createAccumulator()
	{
		accumulator = new BasinAccumulator( this );		
	}

	private synchronized ModelParameter getInitialContent2()
	{
		return initialContent;
	}

	public synchronized ModelParameter getResidualContent()
	{
		return residualContent;
	}

	public synchronized ModelParameter getSaturatedContent()
	{
		return saturatedContent;
	}

	public synchronized ModelParameter getBubblingPressure()
	{
		return bubblingPressure;
	}

	public synchronized ModelParameter getPoreDistribution()
	{
		return poreDistribution;
	}

	public synchronized ModelParameter getSaturatedConductivity()
	{
		return saturatedConductivity;
	}

	public synchronized ModelParameter getBetaZero()
	{
		return betaZero;
	}

	public ParameterValue getInitialContentSpec()
	{
		return new ParameterValue( getInitialContent2().getValue() );
	}

	public ParameterValue getResidualContentSpec()
	{
		return new ParameterValue( getResidualContent().getValue() );
	}

	public ParameterValue getSaturatedContentSpec()
	{
		return new ParameterValue( getSaturatedContent().getValue() );
	}

	public ParameterValue getBubblingPressureSpec()
	{
		return new ParameterValue( getBubblingPressure().getValue() );
	}

	public ParameterValue getPoreDistributionSpec()
	{
		return new ParameterValue( getPoreDistribution().getValue() );
	}

	public ParameterValue getSaturatedConductivitySpec()
	{
		return new ParameterValue( getSaturatedConductivity().getValue() );
	}

	public ParameterValue getBetaZeroSpec()
	{
		return new ParameterValue( getBetaZero().getValue() );
	}
	public synchronized String getTemperatureGage()
	{
		return temperatureGageName;
	}

	/**
	 * Sets the initial content parameter to the value represented by the specified string.
	 * 
	 * @param initialContentString
	 *            a string representation of a non-dimensional value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setInitialContent( String initialContentString )
	{
		return setFromText( getInitialContent2(), 
			initialContentString );
	}

	/**
	 * Sets the initial content parameter
	 * @param initialContent a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setInitialContent( HecDouble initialContent )
	{
		return setFromValue( getInitialContent2(), 
			initialContent );
	}

	/**
	 * Sets the initial content scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setInitialContentScale(double percent)
	{
		this.initialContentScale = percent;
		basin.markChanged();
	}
	
	
	/**
	 * Sets the residual content parameter to the value represented by the specified string.
	 * 
	 * @param residualContentString
	 *            a string representation of a non-dimensional value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setResidualContent( String residualContentString )
	{
		return setFromText( getResidualContent(), 
			residualContentString );
	}
	
	/**
	 * Sets the residual content parameter
	 * @param residualContent a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setResidualContent( HecDouble residualContent )
	{
		return setFromValue( getResidualContent(), residualContent );
	}
	
	/**
	 * Sets the residual content scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setResidualContentScale(double percent)
	{
		this.residualContentScale = percent;
		notifyListeners( );
	}

	/**
	 * Sets the saturated content parameter to the value represented by the specified string.
	 * 
	 * @param saturatedContentString
	 *            a string representation of a non-dimensional value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setSaturatedContent( String saturatedContentString )
	{
		
		return setFromText( getSaturatedContent(), 
			saturatedContentString );
	}
	
	/**
	 * Sets the saturated content parameter
	 * @param saturatedContent a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setSaturatedContent( HecDouble saturatedContent )
	{
		return setFromValue( getSaturatedContent(), saturatedContent );
	}

	/**
	 * Sets the saturated content scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setSaturatedContentScale(double percent)
	{
		this.saturatedContentScale = percent;
		notifyListeners( );
	}
	/**
	 * Sets the bubbling pressure parameter to the value represented by the specified string.
	 * 
	 * @param bubblingPressureString
	 *            a string representation of the value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setBubblingPressure( String bubblingPressureString )
	{
		return setFromText( getBubblingPressure(), 
			bubblingPressureString );
	}
	
	/**
	 * Sets the bubbling pressure parameter
	 * @param bubblingPressure a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setBubblingPressure( HecDouble bubblingPressure )
	{
		return setFromValue( getBubblingPressure(), bubblingPressure );
	}
	
	/**
	 * Sets the bubbling pressure scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setBubblingPressureScale(double percent)
	{
		this.bubblingPressureScale = percent;
		basin.markChanged();

	}

	/**
	 * Sets the pore distribution parameter to the value represented by the specified string.
	 * 
	 * @param poreDistributionString
	 *            a string representation of a non-dimensional value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setPoreDistribution( String poreDistributionString )
	{
		return setFromText( getPoreDistribution(), 
			poreDistributionString );
	}
	
	/**
	 * Sets the pore distribution parameter
	 * @param poreDistribution a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setPoreDistribution( HecDouble poreDistribution )
	{
		return setFromValue( getPoreDistribution(), poreDistribution );
	}
	
	/**
	 * Sets the pore distribution scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setPoreDistributionScale(double percent)
	{
		this.poreDistributionScale = percent;
		notifyListeners( );
	}
	
	/**
	 * Sets the saturated conductivity parameter to the value represented by the specified string.
	 * 
	 * @param saturatedConductivityString
	 *            a string representation of the value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setSaturatedConductivity( String saturatedConductivityString )
	{
		return setFromText( getSaturatedConductivity(), 
			 saturatedConductivityString );
	}

	
	/**
	 * Sets the saturated conductivity parameter
	 * @param saturatedConductivity a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setSaturatedConductivity( HecDouble saturatedConductivity )
	{
		return setFromValue( getSaturatedConductivity(), saturatedConductivity );
	}

	/**
	 * Sets the saturated conductivity scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setSaturatedConductivityScale(double percent)
	{
		this.saturatedConductivityScale = percent;
		notifyListeners( );
	}

	/**
	 * Sets the beta zero parameter to the value represented by the specified string.
	 * 
	 * @param betaZeroString
	 *            a string representation of a temperature value.
	 * 
	 * @return the result of setting the parameter.
	 */
	public int setBetaZero( String betaZeroString )
	{
		return setFromText( getBetaZero(), betaZeroString );
	}
	
	/**
	 * Sets the beta zero parameter
	 * @param betaZero a HecDouble object holding the value.
	 * @return the result of setting the parameter.
	 */
	public int setBetaZero( HecDouble betaZero )
	{
		return setFromValue( getBetaZero(), betaZero );
	}
	
	/**
	 * Sets the beta zero scale to the passed value.
	 * @param percent the scale factor.
	 */
	public void setBetaZeroScale(double percent)
	{
		this.betaZeroScale = percent;
		notifyListeners( );
	}
	
	/**
	 * Sets the name of the temperature gage bound to the Smith Parlange Loss-Rate method.
	 * @param temperatureGageName The name of the temperature gage.
	 */
	synchronized public void setTemperatureGage( String temperatureGageName )
	{
		// A null on either side forces a rebind and a notification. Otherwise nothing happens
		// unless the name differs under the data name comparator.
		if ( this.temperatureGageName == null
				|| temperatureGageName == null
				|| !(DataUtil.getNameComparator().equals( this.temperatureGageName, temperatureGageName )) )
		{
			this.temperatureGageName = temperatureGageName;
			bindTemperatureGage( this.temperatureGageName );
			notifyListeners( );
		}
	}

	/**
	 * Binds the temperature gage by the specified name to this Smith Parlange loss method.
	 * @param temperatureGageName The name of the temperature gage.
	 */
	private void bindTemperatureGage( String temperatureGageName )
	{
		TimeSeriesGage temperatureGage;
	
		// Any previous binding is disposed first, so at most one gage binding exists at a time. An
		// empty or unknown name leaves the binding null.
		if ( temperatureGageBinding != null )
		{
			temperatureGageBinding.release();
			temperatureGageBinding = null;
		}
	
		/*
		 * Bind to the temperature gage if it is specified.
		 */
		if ( temperatureGageName != null
				&& temperatureGageName.length() > 0 )
		{
			temperatureGage = DataManager
					.findTimeSeriesGage( temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE );
			if ( temperatureGage != null )
			{
				temperatureGageBinding = new LossRateDataListener( this,  this, temperatureGage );
			}
		}
	}

	@Override
	synchronized public void setTimeStep( int timeInterval )
	{
		getResidualContent().setTimeStep( timeInterval );
		getSaturatedContent().setTimeStep( timeInterval );
		getInitialContent2().setTimeStep( timeInterval );
		getBubblingPressure().setTimeStep( timeInterval );
		getPoreDistribution().setTimeStep( timeInterval );
		getSaturatedConductivity().setTimeStep( timeInterval );
		getBetaZero().setTimeStep( timeInterval );
		
		// Every parameter is updated before the base class, so all of them share the new interval.
		super.setTimeStep( timeInterval );
	}
	@Override
	public int validate()
	{
		int errorCount = 0 + super.validate();
        
		Object[] arg = { basin.getName() };

		//  Initial Content
		ParameterValue initialPv = getInitialContent2().getValue();
		ParameterValue pv = initialPv;
		if ( !pv.isDefined() )
		{
			
			ErrorProcessor.notifyError( 43050, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43051,	arg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	initialContentValue = pv.getValue().value();
	      
		//  Residual Content
		pv = getResidualContent().getValue();
		if ( !pv.isDefined() )
		{
			ErrorProcessor.notifyError( 43052, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43053,	arg,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	residualContentValue = pv.getValue().value();
		// initial and residual content must not conflict
  		if ( initialPv.isDefined() && pv.isDefined() && initialPv.isLessThan( pv ) )
  		{
  			ErrorProcessor.notifyError( 43076, arg, ErrorLevel.ERROR, 
  					ErrorDestination.DISPLAYLIST );
				++errorCount;	
  		}
  		
		//  Saturated Content
		pv = getSaturatedContent().getValue();
		if ( !pv.isDefined() )
		{
			ErrorProcessor.notifyError( 43054, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43055,
					arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	saturatedContentValue = pv.getValue().value();
		
		//  Bubbling Pressure
		pv = getBubblingPressure().getValue();
		if ( !pv.isDefined() )
		{
			ErrorProcessor.notifyError( 43056, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43057,
					arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	bubblingPressureValue = pv.getSiValue().value();
		
		//  Pore Distribution
		pv = getPoreDistribution().getValue();
		if ( !pv.isDefined() )
		{
			ErrorProcessor.notifyError( 43058, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43059,
					arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	poreDistributionValue = pv.getValue().value();
		
		//  Saturated Conductivity
		pv = getSaturatedConductivity().getValue();
		if ( !pv.isDefined() )
		{
			ErrorProcessor.notifyError( 43060, arg, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST );
			++errorCount;	
		}
		else if ( pv.checkStatus() != 0 )
		{
			ErrorProcessor.notifyError( 43061,
					arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			++errorCount;
		}
		else
		   	saturatedConductivityValue = pv.getSiValue().value();
		
		//  Check Temperature Gage
		if ( temperatureGageName != null && temperatureGageName.length() > 0)
		{
			TimeSeriesGage temperatureGage = 
				DataManager.findTimeSeriesGage( temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE );
			if ( temperatureGage == null )
			{
				Object[] gageArgs = new Object[2];
				gageArgs[0] = temperatureGageName;
				gageArgs[1] = basin.getName();
				ErrorProcessor.notifyError( 43062, 
				gageArgs,	ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
				++errorCount;				
			}
			else 
			{
				int retval = temperatureGage.validate();
				// The gage's own error count is added to this method's count, not just incremented
				// by one.
				if ( retval > 0 )
				{
					ErrorProcessor.notifyError( 43075,
							arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );									
					errorCount += retval;
				}
			}	
			
			//  Beta Zero
			pv = getBetaZero().getValue();
			if ( !pv.isDefined() )
			{
				ErrorProcessor.notifyError( 43063, arg, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST );
				++errorCount;	
			}
			else if ( pv.checkStatus() != 0 )
			{
				ErrorProcessor.notifyError( 43064,
						arg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
				++errorCount;
			}
			else
			   	betaZeroValue = pv.getValue().value();
			
		}
		return errorCount;
	}

	@Override
	public boolean readParameters( List properties )
	{
		boolean retval = false;
		int count = properties.size();
		ParameterValue pv = new ParameterValue( );
		pv.setPrecision( 2 );
		for ( int i = 0; i < count; ++i )
		{
			PropertyRecord pr = (PropertyRecord)properties.get( i );
			if ( !pr.used )
			{
				switch ( SmithParlangeParameterType.fromNoBlanksString( pr.key ) )
				{
					case BETA_ZERO:
						setBetaZero( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case BUBBLING_PRESSURE:
						setBubblingPressure( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case INITIAL_CONTENT:
						setInitialContent( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case PORE_DISTRIBUTION:
						setPoreDistribution( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case RESIDUAL_CONTENT:
						setResidualContent( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case SATURATED_CONDUCTIVITY:
						setSaturatedConductivity( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case SATURATED_CONTENT:
						setSaturatedContent( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					case PERCENT_IMPERVIOUS:
						setPercentImpervious( ModelParameter.parseNumber( pr.value ) );
						pr.used = true;
						break;
						
					default:
						break;
				}
				
				if ( !pr.used )
				{					
					// The temperature gage is matched by its literal key, case-insensitively,
					// since it is not a SmithParlangeParameterType.
					if (pr.key.compareToIgnoreCase( "TemperatureGage" ) == 0 )
					{			
						pr.used = true;
						setTemperatureGage( pr.value );			
					}
					else if ( KeywordUtil.isMethodKeyword( pr.key ) )
					{
						/*  This keyword belongs to another loss-rate; stop reading.
						 */
						retval = false;
						break;			
					}
				}
			}
		}
		
		return retval;
	}
	
	@Override
	public int writeTables( List properties )
	{
		int count = properties.size();
		for( int i = 0; i < count; ++i )
		{
			PropertyRecord pr = (PropertyRecord) properties.get( i );
			if ( !pr.used )
			{ 
				// Keys are matched case-insensitively. "EndLoss" ends the scan, and records after
				// it are left for other readers.
				if ( pr.key.compareToIgnoreCase( "Loss" ) == 0 )
					pr.used = true;
				else if ( pr.key.compareToIgnoreCase( "AccumPrecip" ) == 0 )
				{
					pr.used = true;
					accumPrecip = Double.parseDouble( pr.value );
				}
				else if ( pr.key.compareToIgnoreCase( "PondingTime" ) == 0 )
				{
					pr.used = true;
					pondingTime = Double.parseDouble( pr.value );
				}
				else if ( pr.key.compareToIgnoreCase( "AdditionalTime" ) == 0 )
				{
					pr.used = true;
					additionalTime = Double.parseDouble( pr.value );
				}
				else if ( pr.key.compareToIgnoreCase( "LastPrecipRatio" ) == 0 )
				{
					pr.used = true;
					lastPrecipRatio = Double.parseDouble( pr.value );
				}
				else if ( pr.key.compareToIgnoreCase( "LastTemperature" ) == 0 )
				{
					pr.used = true;
					lastTemperature = Double.parseDouble( pr.value );
				}
				else if ( pr.key.compareToIgnoreCase( "EndLoss" ) == 0 )
				{
					pr.used = true;
					return 0;
				}
			}
		}
		
		return 0;
	}
	
	@Override
	public int writeReport( PrintWriter writer )
	{
		int retval =  super.writeReport( writer );
		if ( retval != 0 ) return retval;
		
		writer.println ( "    Accum Precip: " + Double.toString( accumPrecip ) );
		writer.println ( "    Ponding Time: " + Double.toString( pondingTime ) );
		writer.println ( "    Additional Time: " + Double.toString( elapsedTime ) );
		writer.println ( "    Last Precip Ratio: " + Double.toString( lastPrecipRatio ) );
		writer.println ( "    Last Temperature: " + Double.toString( lastTemperature ) );
		writer.println ( "  End Loss:" );	
		
		return 0;
	}
	
	@Override
	synchronized public int writeParameters( PrintWriter writer )
	{
		int retval = super.writeParameters( writer );
		if ( retval != 0) return retval;
		
		getInitialContent2().writeValue( writer );
		getResidualContent().writeValue( writer );
		getSaturatedContent().writeValue( writer );
		getPoreDistribution().writeValue( writer );
		getBubblingPressure().writeValue( writer );
		getSaturatedConductivity().writeValue( writer );
		getBetaZero().writeValue( writer );
		// The gage line is written only for a non-empty name, matching the "TemperatureGage" key
		// read back in readParameters.
		if ( temperatureGageName != null && temperatureGageName.length() > 0 ) 
			writer.println (  "     Temperature Gage: " + temperatureGageName );
		
		return retval;
	}
	@Override
	public boolean hasRate()
	{
		return false;
	}
	@Override
	public int computeRate()
	{
		throw new UnsupportedOperationException( "SmithParlange.compute()" );
	}
	
	@Override
	public int computeAtTime( HecTime time, double computationInterval, double drainageArea )
	{
	    double duration;                                            /* deficit time                   */
	    double initialDeficit;                                      /* volume to desat. wrt saturation*/
	    double saturationFactor;                                    /* factor                         */
	    double capillaryHead;                                       /* capillary head                 */
	    double conductivity;                                        /* conductivity                   */
	    double psiBox;                                              /* saturated water movement       */
	    double pondingLimit;                                        /* potential infiltration         */
	    double infiltrationRate;                                    /* actual infiltration            */
	    double infiltrationIntensity;                               /* precipitation intensity        */
	    double accRateTime;                                         /* depth needed for ponding       */
	    double accRateLast;                                         /* same for the last intensity    */
	    double temperature;                                         /* water temperature              */

		double sui = initialContentValue 
			* initialContentScale;
		double sus = saturatedContentValue 
			* saturatedContentScale;
		double lambda = poreDistributionValue 
			* poreDistributionScale;
		// With lambda = 0.5, cf = (2 + 1.5) / 0.5 = 7. Lambda is the scaled pore distribution, so
		// a zero scale factor divides by zero here.
		double cf = (2.0 + 3.0 * lambda) / lambda;
		double hbub = saturatedConductivityValue 
			* saturatedConductivityScale;

		// Get the interpolated temperature value from the gage
		temperature = getTemperatureAt( time, 60.0 * computationInterval );
		// The temperature counts as defined only when it differs exactly from the UNDEFINED
		// marker; any other value, including the 25 deg C fallback from getTemperatureAt, takes
		// the temperature-dependent branch below.
		boolean temperatureDefined = temperature != UNDEFINED;

		// Without a defined temperature the standard 25 deg C is used throughout
		double stepTemperature = temperatureDefined ? temperature : 25.0;
		double previousTemperature = temperatureDefined ? lastTemperature : 25.0;

	    if ( !ponded )
		{
			/*  The soil is still transmitting the entire precipitation.  Find the
			 *  accumulated precipitation needed to reach ponding at the current intensity.
			 */
			pondingLimit = hbub * Math.pow( computeEffectiveSaturation( sui ), cf );
			initialDeficit = sus - sui;
			
			infiltrationRate = pondingLimit / 60.0;
			conductivity = hbub / 60.0;
			infiltrationIntensity = drainageArea / ( computationInterval * 60.0 );
			// Ponding is only possible when the intensity exceeds the conductivity term; otherwise
			// the logarithm below would be of a non-positive ratio.
			if ( infiltrationIntensity > conductivity )
			{
				accRateTime = initialDeficit 
					* Math.log( ( infiltrationIntensity - infiltrationRate ) 
						/ ( infiltrationIntensity - conductivity ))
					* computeTimeFactor( stepTemperature );

				/* 
				 *  Ponding occurs within this step if the required depth falls between
				 *  the accumulated precipitation before and after the step.
				 */
				if ( ( accumPrecip < accRateTime ) && ( accRateTime < ( accumPrecip + drainageArea ) ) ) 
				{
					pondingTime = elapsedTime + ( accRateTime - accumPrecip ) / infiltrationIntensity;
					ponded = true;

					pondingTime = solvePondingTime( infiltrationIntensity, conductivity, pondingTime, stepTemperature );
				}
				else if ( lastPrecipRatio != UNDEFINED ) 
				{
					accRateLast = initialDeficit
						* Math.log( ( lastPrecipRatio - infiltrationRate ) 
							/ ( lastPrecipRatio - conductivity ))
						* computeTimeFactor( previousTemperature );
					// If ponding would have needed less than the current accumulation at this
					// intensity, but more at the previous intensity, the change in intensity
					// crossed the threshold. Ponding is then placed at the end of this step before
					// refinement.
					if (( accRateTime < accumPrecip ) && ( accumPrecip < accRateLast ) ) 
					{
						pondingTime = elapsedTime + computationInterval * 60.0;
						ponded = true;
						pondingTime = solvePondingTime( infiltrationIntensity, conductivity, pondingTime, stepTemperature );
					}
				}
			}
		}

		/*
		 *  Infiltration is limited only after ponding has started.
		 */
		if ( ( ponded ) && ( pondingTime > 0.0 ) )
		{
			duration = computeDeficitTime( ( elapsedTime + additionalTime - pondingTime ) * 60.0, stepTemperature );
			saturationFactor = computeSaturationFactor( duration );

			if ( temperatureDefined )
			{
				capillaryHead = computeCapillaryHead();
				// 9.80665 is standard gravity in m/s^2. The density and viscosity come from the
				// tables for the gage temperature.
				psiBox = capillaryHead * getWaterDensity( temperature ) * 9.80665 / getWaterViscosity( temperature );
				pondingLimit = Math.pow( computeEffectiveSaturation( sui ), cf );
				infiltrationRate = psiBox * ( ( saturationFactor * ( 1.0 - pondingLimit ) + pondingLimit ) * 1000.0 );
				infiltrationRate *= 60.0;
				infiltrationRate *= ( computationInterval * 60.0 );
			}
			else
			{
				pondingLimit = Math.pow( computeEffectiveSaturation( sui ), cf );
				infiltrationRate = hbub * ( saturationFactor * ( 1.0 - pondingLimit ) + pondingLimit ) / 60.0
					* ( computationInterval * 60.0 );
			}

			/*  The loss cannot exceed the precipitation of the step.
			 */
			if ( infiltrationRate > drainageArea )
			{
				stepLoss = drainageArea;
			} else
				stepLoss = infiltrationRate;
		} else
			stepLoss = drainageArea;
	     
		/*  Update the accumulated values.
		 */
		accumPrecip += drainageArea;
		elapsedTime += computationInterval * 60.0;
		// Stored as an intensity per second, the same units as infiltrationIntensity, so that the
		// next step can compare the two.
		lastPrecipRatio = drainageArea / ( computationInterval * 60.0 );
		lastTemperature = stepTemperature;

	    
	    return 0;
	} 

	@Override
	public int getRatioAt( double increment )
	{
		residual =  0.0;
		return 0;
	}
	
	
	/**
	 * Gets a temperature at the time specified.
	 * @param hecTime The time at which to get the interpolated value.
	 * @param duration The length of the fetch window in minutes.
	 * @return A double value containing the temperature at the time specified; 25 degrees C
	 * when the gage value cannot be fetched.
	 */
	private double getTemperatureAt( HecTime hecTime, double duration ) 
	{
		TimeSeriesGage temperatureGage = null;
		doubleContainer  temperatureContainer;
		HecTime endTime;
		int fetchResult;
		int minutes = (int)duration;
		// Casting truncates fractional minutes, so a duration under one minute is raised to 1.
		// This keeps the fetch window end after its start.
		if ( minutes == 0) minutes = 1; //  Bump duration up, if necessary
	
		temperatureGage = DataManager
				.findTimeSeriesGage( temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE );
	
		temperatureContainer = new doubleContainer();
		endTime = new HecTime( hecTime  );
		endTime.addMinutes( minutes  );
		// With no gage found, the container is returned as constructed.
		if ( temperatureGage != null  )
		{
			fetchResult = temperatureGage.readValue( hecTime , endTime, 
				2, 1, temperatureContainer );		
			// Any fetch result other than 1 raises a warning and falls back to the standard 25 deg
			// C, so a missing value never stops the computation.
			if ( fetchResult != 1 )
			{
				Object[] args = new Object[2];
				args[0] = temperatureGageName;
				args[1] = basin.getName();
				ErrorProcessor.notifyError( 43072,
					args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				
				// Standard temperature for Smith-Parlange method is 25 deg C
				temperatureContainer.value = 25.0;
			} 			
		}
	
		return temperatureContainer.value;
	}
	
	/*
	 *  Solves for the ponding time with the root finder, starting from
	 *  an estimate of 0.8 times the deficit time.
	 */   
	private double solvePondingTime( double iRate, double hBub, double cfTime, double temperature )
	{
		double git;    						/* Smith-Parlange equation parameter  	*/
		double iRatePond;                   /* target value for the root finder   	*/
		double dx;                          /* deficit time                       	*/

		double lambda0 = poreDistributionValue 
			* poreDistributionScale;
		double cf = ( 2.0 + 3.0 * lambda0 ) / lambda0;
		double sus0 = saturatedContentValue * saturatedContentScale;
		double sui0 = initialContentValue * initialContentScale;
		git = Math.pow( computeEffectiveSaturation( sui0 ), cf );
		double deficit = sus0 - sui0;
		// git is the effective initial saturation raised to cf. It equals 1 when the initial
		// content equals the saturated content, and then both this line and the return below
		// divide by zero.
		iRatePond = 1.0 / ( 1.0 - git ) * ( iRate / hBub - git );
		dx = computeDeficitTime( cfTime, temperature );
		
		// The root finder searches for the deficit time at which apply() (the saturation
		// factor) reaches iRatePond. It starts from dx and 0.8*dx with a tolerance of 0.001, and
		// the root is scaled back by deficit / (1 - git).
		return deficit / ( 1.0 - git ) * rootFinder.findRoot( this, iRatePond, dx, 0.8 * dx, 0.001 );

	}

	// The function evaluated by the root finder.
	@Override
	public double apply( double x )
	{
		return computeSaturationFactor( x );
	}
	
	/*
	 *  Computes the time factor from the pore distribution and the bubbling
	 *  pressure, corrected for temperature.
	 */
	private double computeTimeFactor( double temperature )
	{
		double bubbling = bubblingPressureValue 
			* bubblingPressureScale;
		double cf0 = 2.0 + 3.0 * ( poreDistributionValue 
			* poreDistributionScale );
		return cf0 / ( cf0 - 1.0 ) * bubbling * Math.pow( computeTemperatureCorrection( temperature ), 2.0 );
	} 

	/*
	 *  Interpolates the density of water for the temperature in degrees C.
	 */
	private  double getWaterDensity( double temperature )
	{
		// Index 5 of both tables is 25 deg C, which is the default used when interpolation reports
		// an error.
		doubleContainer  density = new doubleContainer ( waterDensities[5] );
		StringBuffer message = new StringBuffer(); 
	    int rcode[] = new int[1];
	    Object[ ] arg1 = { basin.getName() };

	    // Temperatures outside the table are clamped to the end value and a warning is raised.
	    // Only values inside 0 to 70 deg C are interpolated.
	    if ( temperature < densityTemperatures[0] )
	    {
			ErrorProcessor.notifyError( 43065, arg1,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			density.value = waterDensities[0];
	    } 
	    else if ( temperature > densityTemperatures[densityTemperatures.length-1] )
	    {
			ErrorProcessor.notifyError( 43066, arg1,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			density.value = waterDensities[waterDensities.length-1];
	    } 
	    else 
	    {
	    	HydroInterpolator.interpolate(densityTemperatures.length, densityTemperatures,
	    	waterDensities, temperature, density, message, rcode );
	        if ( rcode[0] != 0 ) 
	    	{
				ErrorProcessor.notifyError( 43067, arg1,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				density.value = waterDensities[5];
	    	}
	    }

	    return density.value;

	}

	/*
	 *  Interpolates the dynamic viscosity of water for the temperature in degrees C.
	 */
	private  double getWaterViscosity( double temperature)
	{
		doubleContainer  viscosity = new doubleContainer( waterViscosities[5] );
		StringBuffer message = new StringBuffer(); 
	    int rcode[] = new int[1];
	    Object[ ] arg1 = { basin.getName() };

	    // Like the density table, values below 0 or above 70 deg C are clamped to the table ends
	    // with a warning.
	    if ( temperature < viscosityTemperatures[0] )
	    {
			ErrorProcessor.notifyError( 43068, arg1,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			viscosity.value = waterViscosities[0];
	    } 
	    else if ( temperature > viscosityTemperatures[viscosityTemperatures.length-1] )
	    {
			ErrorProcessor.notifyError( 43069, arg1,
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
			viscosity.value = waterViscosities[waterViscosities.length-1];
	    } 
	    else 
	    {
	    	HydroInterpolator.interpolate(viscosityTemperatures.length, viscosityTemperatures,
	    	waterViscosities, temperature, viscosity, message, rcode );
	        if ( rcode[0] != 0 ) 
	    	{
				ErrorProcessor.notifyError( 43070, arg1,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
				viscosity.value = waterViscosities[5];
	    	}
	    }

	    return viscosity.value;

	} 

	/*
	 *  Temperature-corrected bubbling pressure head, converted from millimetres
	 *  to metres.
	 */
	private double computeDiffusivity( double temperature )
	{
		double d;
		d = 0.0;
		d = bubblingPressureValue 
			* bubblingPressureScale * computeTemperatureCorrection( temperature ) * 0.001;
		return d;
	    
	} 

	/*
	 *  Saturated conductivity scaled by the viscosity of water at 25 deg C over
	 *  9777.23005, with unit conversions.
	 */
	private double computeCapillaryHead(  )
	{
		double ch = 0.0;
		
		ch = saturatedConductivityValue
			* saturatedConductivityScale
			* getWaterViscosity( 25.0 ) 
			/ 9777.23005 * 0.001 * 0.0002777777777777778;
		
		return ch;
		
	} 
 
	/*
	 *  Converts the elapsed time since ponding into the dimensionless deficit
	 *  time used by the saturation factor.
	 */
	private double computeDeficitTime( double accrueTime, double temperature )
	{   
		double sus0 = saturatedContentValue
			* saturatedContentScale;
		double sui0 = initialContentValue
			* initialContentScale;
		double lambda0 = poreDistributionValue
			* poreDistributionScale;
		double cf0 = 2.0 + 3.0 * lambda0;
		// The time is multiplied by the conductivity-gravity term and divided by the
		// temperature-corrected bubbling head. The final factor divides by (saturated - initial
		// content), which is zero when the soil starts saturated.
		return accrueTime 
			* computeCapillaryHead() * getWaterDensity( temperature ) * 9.80665  
			/ getWaterViscosity( temperature )
			/ ( cf0 / ( cf0 - 1.0 ) * computeDiffusivity( temperature ) )
			* ( ( 1.0 - Math.pow( computeEffectiveSaturation( sui0 ), cf0 / lambda0 ) ) / ( sus0 - sui0 ) );
	    
	} 


	/*
	 *  Computes the saturation factor for the given deficit time.
	 */
	private double computeSaturationFactor( double deficitTime )
	{
		// Saturation factor for a deficit time t: sqrt(0.25 + 1/(2t)) + 0.25 + 0.25*sqrt(t/(t+8)).
		// For t = 1 this gives 0.866 + 0.25 + 0.083 = 1.199. As t grows the factor falls toward
		// 1.0. A t of zero divides by zero and gives infinity.
		return Math.sqrt( Math.pow( 0.5, 2.0 ) + 1.0 / ( 2.0 * deficitTime ) ) 
			+ 0.25 
			+ 0.25 * Math.sqrt( deficitTime / ( deficitTime + 8.0 ) );

	} 

	/*
	 *  Effective saturation of the given content relative to the residual
	 *  and saturated contents.
	 */
	private double computeEffectiveSaturation( double suiTemp )
	{
		double sus0 = saturatedContentValue 
			* saturatedContentScale;
		double residual = residualContentValue 
			* residualContentScale;

		// Effective saturation. With content 0.30, residual 0.05 and saturated 0.45 it is 0.25 /
		// 0.40 = 0.625. Equal saturated and residual contents divide by zero, and a content below
		// the residual gives a negative result.
		return ( suiTemp - residual ) / ( sus0 - residual );
	} 

	private double computeTemperatureCorrection( double temp )
	{
		double tcf = 1.0;

		// The tcf default of 1.0 leaves quantities uncorrected when beta zero is not valid.
		if ( getBetaZero().getValue().isDefined() ) 
		{

			double betaTemp = betaZeroValue
				* betaZeroScale;
			// At 25 deg C the correction is exactly 1.0. With a beta zero of -250 and a
			// temperature of 10, it is (-260) / (-275) = 0.945. The correction depends only on
			// whether the beta zero parameter is valid, not on whether a gage is bound.
			tcf = ( betaTemp - temp ) / ( betaTemp - 25.0 );
		}

		return tcf;

	}
	
	@Override
	public void resetState()
	{
		super.resetState();
	}

	/**
	 * Resets the elapsed time. If not restoring a saved state, the ponding state
	 * is cleared as well; otherwise the ponded flag follows the saved ponding time.
	 * 
	 * @param savedState If true, keeps the saved ponding state.
	 */
	@Override
	public void setDirty(boolean savedState)
	{
		// Elapsed time restarts at zero even when the saved state is kept, so ponding time and
		// elapsed time may then be measured from different origins.
		elapsedTime = 0.0;

		if (!savedState)
		{
			accumPrecip = 0.0;
			pondingTime = -1.0;
			additionalTime = 0.0;
			// UNDEFINED marks that no previous step exists yet. computeAtTime skips the
			// previous-intensity ponding test while lastPrecipRatio holds this marker.
			lastPrecipRatio = UNDEFINED;
			lastTemperature = UNDEFINED;
			ponded = false;
		} 
		else
		{
			// After a restore, ponding time alone decides the ponded state. The reset value -1.0
			// means not ponded, and any value of zero or more means ponded.
			if (pondingTime >= 0.0)
			{	
				ponded = true;
			} 
			else
			{
				ponded = false;
			}
		}
		
	}

	@Override
	public void computeStep()
	{
		super.computeStep();
	}
	
	
	@Override
	public void addDataReferences(DataCollection collection)
	{
		super.addDataReferences(collection);

        if ( temperatureGageName != null && temperatureGageName.length() > 0 )
        {
			PairedDataReference ref = new PairedDataReference( collection, temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE );
			collection.add( ref );
        }
	}
	
	@Override
	public synchronized void copyFrom(LossRateBase method)
	{
        // Copying happens only from another Smith Parlange method; any other method is ignored
        // without error.
        if( method.getMethod().equals( LossRateMethod.SMITH_PARLANGE ) )
        {
            SmithParlangeLossRate mthd = ( SmithParlangeLossRate ) method;
            setPercentImpervious( mthd.getPercentImpervious().getValue() );
            setInitialContent( mthd.getInitialContentSpec().getValue() );
            setResidualContent( mthd.getResidualContentSpec().getValue() );
            setSaturatedContent( mthd.getSaturatedContentSpec().getValue() );
            setSaturatedConductivity( mthd.getSaturatedConductivitySpec().getValue() );
            setBubblingPressure( mthd.getBubblingPressureSpec().getValue() );
            setPoreDistribution( mthd.getPoreDistributionSpec().getValue() );
            setBetaZero( mthd.getBetaZeroSpec().getValue() );
            setTemperatureGage( mthd.getTemperatureGage() );
            // Scales are set only when they differ, so copying equal values does not mark the
            // owner modified.
            if ( mthd.initialContentScale != this.initialContentScale )
            	this.setInitialContentScale( mthd.initialContentScale );
            if ( mthd.residualContentScale != this.residualContentScale )
            	this.setResidualContentScale( mthd.residualContentScale );
            if ( mthd.saturatedContentScale != this.saturatedContentScale )
            	this.setSaturatedContentScale( mthd.saturatedContentScale );
            if ( mthd.saturatedConductivityScale != this.saturatedConductivityScale )
            	this.setSaturatedConductivityScale( mthd.saturatedConductivityScale );
            if ( mthd.bubblingPressureScale != this.bubblingPressureScale )
            	this.setBubblingPressureScale( mthd.bubblingPressureScale );
            if ( mthd.poreDistributionScale != this.poreDistributionScale )
            	this.setPoreDistributionScale( mthd.poreDistributionScale );
            if ( mthd.betaZeroScale != this.betaZeroScale )
            	this.setBetaZeroScale( mthd.betaZeroScale );
        }
	}

	@Override
	public double getTotalLoss()
	{
		return 0.0;
	}

	@Override
	public double getRunoff()
	{
		return 0.0;
	}

	@Override
	public double getInitialContent()
	{
		return 0.0;
	}

	@Override
	public double getResidual()
	{
		return saturatedConductivityValue ;
	}

	@Override
	public void startRun()
	{
		cumulativeLoss = 0.0;
		
	}

	@Override
	public void finishRun()
	{
		cumulativeLoss += stepLoss;
		
	}

	@Override
	public void setStepIndex( int step )
	{
		getLossSeries().setValue( step, cumulativeLoss );		
	}

	@Override
	public void clearTotals()
	{
		// Takes a snapshot of the stepping state. advanceStep copies these same six fields back,
		// so a field added to one method must be added to the other. additionalTime is in neither
		// list.
		savedAccumPrecip = accumPrecip;
		savedElapsedTime = elapsedTime;
		savedPondingTime = pondingTime;
		savedPonded = ponded;
		savedLastPrecipRatio = lastPrecipRatio;
		savedLastTemperature = lastTemperature;
		
	}

	@Override
	public void advanceStep()
	{
		// Restores the snapshot taken by clearTotals. Before any snapshot exists, the saved fields
		// hold their Java default values.
		accumPrecip = savedAccumPrecip;
		elapsedTime = savedElapsedTime;
		pondingTime = savedPondingTime;
		ponded = savedPonded;
		lastPrecipRatio = savedLastPrecipRatio;
		lastTemperature = savedLastTemperature;
		
	}

	@Override
	public void rollBack()
	{
	}

	@Override
	public boolean isComplete()
	{
		return true;
	}

	@Override
	public void setRateScale( double factor )
	{
		// Does not handle this parameter.
		
	}

	@Override
	public int computeDeficit( double dur, double drainArea )
	{
		// Does not handle this parameter.
		return 0;
	}
	
	/**
	 * Handle setting a parameter for this Smith Parlange Loss-Rate method.
	 */
	@Override
	public void onParameterChanged(ModelParameter p) {
		setParameter(p);
	}

	
	protected void setParameter( ModelParameter param )
	{
		// Observers are copied under the lock and called outside it, so a callback that changes
		// the observer list cannot deadlock or break the iteration.
		super.applyParameter( param );

		List allObservers;

		/*
		 * Make a copy of the observers for notification
		 */
		synchronized (listeners)
		{
			allObservers = new ArrayList(listeners);
		}

		ParameterValue pv = new ParameterValue( param.getValue() );
		SmithParlangeParameterType pt = (SmithParlangeParameterType)param.getType();
		for ( Iterator iter = allObservers.iterator(); iter.hasNext(); )
		{
			LossRateObserver currentObserver = (LossRateObserver)iter.next();
			try
			{
				LossRateStateObserver currentStateObserver = 
					(LossRateStateObserver) currentObserver;

				switch( pt )
				{
					case BETA_ZERO:
						currentStateObserver.onImpervious( pv );
						break;

					case BUBBLING_PRESSURE:
						currentStateObserver.onPotentialRetention( pv );
						break;

					case INITIAL_CONTENT:
						currentStateObserver.onCurveNumberSf( pv );
						break;

					case PORE_DISTRIBUTION:
						currentStateObserver.onInitialAbstractionSf( pv );
						break;

					case RESIDUAL_CONTENT:
						currentStateObserver.onCurveNumber( pv );
						break;

					case SATURATED_CONDUCTIVITY:
						currentStateObserver.onInitialAbstraction( pv );
						break;
						
					case SATURATED_CONTENT:
						currentStateObserver.onPotentialRetentionSf( pv );
						break;
						
					case PERCENT_IMPERVIOUS:
						currentStateObserver.onPercentImpervious( pv );
						break;

					default:
						// Ignore all other parameter codes.
						break;
				}
			}
			catch ( ClassCastException cce )
			{
				// No action required if caught.
			}
		}
	}
	
	protected void notifyListeners( )
	{
		super.notifyListeners( );		
		
		List allObservers;

		/*
		 * Make a copy of the observers for notification
		 */
		synchronized (listeners)
		{
			allObservers = new ArrayList(listeners);
		}

		for ( Iterator iter = allObservers.iterator(); iter.hasNext(); )
		{
			try
			{
				LossRateStateObserver currentObserver = 
					(LossRateStateObserver) iter.next();

					currentObserver.onName( temperatureGageName );
			}
			catch ( ClassCastException cce )
			{
				// No action required if caught.
			}
		}		
	}
	
	@Override
	public int renameGage( String oldName, String newName,
		TimeSeriesGageType gageType )
	{
		int renamedCount = 0;
		
		// If a temperature gage is renamed, change the binding.
		if ( gageType.equals( TimeSeriesGageType.TEMPERATURE_GAGE )
			&& DataUtil.getNameComparator().equals( oldName, getTemperatureGage() ) )
		{
			setTemperatureGage( newName );
			++renamedCount;
		}
		
		return renamedCount;
	}

	@Override
	public int clearGage( String gageName, TimeSeriesGageType gageType )
	{
		int removedCount = 0;
		
		// If a temperature gage is deleted then remove the reference.
		if ( gageType.equals( TimeSeriesGageType.TEMPERATURE_GAGE )
			&& DataUtil.getNameComparator().equals( gageName, getTemperatureGage() ) )
		{
			setTemperatureGage( "" );
			++removedCount;
		}

		return removedCount;
	}
	
	/**
	 * Sets the value of the specified parameter of this method.
	 * 
	 * @return the number of parameters set.
	 */
	@Override
	public int setParameterValue( ModelParameter param, HecDouble value )
	{
		int setCount = 0;
		
		// Parameters of other types are not set and return 0. An unlisted Smith Parlange type
		// throws an exception.
		if ( param.getType() instanceof SmithParlangeParameterType )
		{
			SmithParlangeParameterType pt = 
				(SmithParlangeParameterType) param.getType();
				
			switch( pt )
			{
			case INITIAL_CONTENT:
				setInitialContent( value );
				++setCount;
					break;
			case RESIDUAL_CONTENT:
				setResidualContent( value );
				++setCount;
					break;
			case SATURATED_CONTENT:
				setSaturatedContent( value );
				++setCount;
					break;
			case BUBBLING_PRESSURE:
				setBubblingPressure( value );
				++setCount;
					break;
			case PORE_DISTRIBUTION:
				setPoreDistribution( value );
				++setCount;
					break;
			case SATURATED_CONDUCTIVITY:
				setSaturatedConductivity( value );
				++setCount;
				break;
			case BETA_ZERO:
				setBetaZero( value );
				++setCount;
				break;
			// Scale factor types take the plain number from the HecDouble and store it directly in
			// the scale field.
			case INITIAL_CONTENT_SF:
				setInitialContentScale( value.value() );
				++setCount;
				break;
			case RESIDUAL_CONTENT_SF:
				setResidualContentScale( value.value() );
				++setCount;
				break;
			case SATURATED_CONTENT_SF:
				setSaturatedContentScale( value.value() );
				++setCount;
				break;
			case SATURATED_CONDUCTIVITY_SF:
				setSaturatedConductivityScale( value.value() );
				++setCount;
				break;
			case BUBBLING_PRESSURE_SF:
				setBubblingPressureScale( value.value() );
				++setCount;
				break;
			case PORE_DISTRIBUTION_SF:
				setPoreDistributionScale( value.value() );
				++setCount;
				break;
			case BETA_ZERO_SF:
				setBetaZeroScale( value.value() );
				++setCount;
				break;
			case PERCENT_IMPERVIOUS:
				setPercentImpervious( value );
				++setCount;
				break;
			default:
				throw new IllegalArgumentException( 
					"parameter type = " + pt);
			}
		}

		return setCount;
	}
	
	/**
	 * Gets the range of the specified parameter.
	 * 
	 * @param param Parameter whose range is to be obtained.
	 * 
	 * @return ParameterValue object containing the range of the specified parameter.
	 */  
	@Override
	public ParameterValue getParameterValue(ModelParameter p) {
		return getParameterRange(p);
	}

	
	public ParameterValue getParameterRange( ModelParameter param )
	{
		ParameterValue range = new ParameterValue();

		if ( param.getType() instanceof SmithParlangeParameterType )
		{
			SmithParlangeParameterType pt =
				(SmithParlangeParameterType)param.getType();
			
			switch( pt )
			{
				case INITIAL_CONTENT:
					range = getInitialContentSpec();
					break;

				case RESIDUAL_CONTENT:
					range = getResidualContentSpec();
					break;

				case SATURATED_CONTENT:
					range = getSaturatedContentSpec();
					break;

				case BUBBLING_PRESSURE:
					range = getBubblingPressureSpec();
					break;

				case PORE_DISTRIBUTION:
					range = getPoreDistributionSpec();
					break;

				case SATURATED_CONDUCTIVITY:
					range = getSaturatedConductivitySpec();
					break;

				case BETA_ZERO:
					range = getBetaZeroSpec();
					break;

				case PERCENT_IMPERVIOUS:
					range = getPercentImpervious();
					break;

				default:
					throw new IllegalArgumentException( 
						"parameter type = " + pt );
			}
		}
		
		return range;
	}

	/**
	 * Finds the basin component to which this model parameter belongs.
	 * 
	 * @param param ModelParameter object whose owner is to be found.
	 * 
	 * @return this loss method, if the parameter belongs to it.
	 * null if the parameter does not belong to this loss method.
	 */  
	@Override
	public ParameterOwner visit( ModelParameter param )
	{
		SmithParlangeLossRate owner = null;
		
		// Both the owner id and the parameter type must match, so a parameter of the same type
		// from another element returns null.
		if ( getIndex() == param.getIndex() )
		{
			if ( param.getType() instanceof SmithParlangeParameterType )
			{
				owner = this;
			}
		}

		return owner;
	}
	
	public void setCount( int count )
	{
		super.setTimeStep( count );
		
		getInitialContent2().setTimeStep( count );
		getResidualContent().setTimeStep( count );
		getSaturatedContent().setTimeStep( count );
		getBubblingPressure().setTimeStep( count );
		getPoreDistribution().setTimeStep( count );
		// The count is pushed to every parameter except percent impervious, which the base class
		// call above is left to handle.
		getSaturatedConductivity().setTimeStep( count );
		getBetaZero().setTimeStep( count );
	}
	
	@Override
	public List getAllParameters()
	{
		List params = new ArrayList();
		
		params.add( getInitialContent2() );
		params.add( getResidualContent() );
		params.add( getSaturatedContent() );
		params.add( getBubblingPressure() );
		params.add( getPoreDistribution() );
		params.add( getSaturatedConductivity() );
		params.add( getBetaZero() );
		
		return params;
	}
	
	@Override
	public List getSavedParameters()
	{
		List params = new ArrayList();
		
		params.add( getInitialContent2() );
		params.add( getResidualContent() );
		params.add( getSaturatedContent() );
		params.add( getBubblingPressure() );
		params.add( getPoreDistribution() );
		params.add( getSaturatedConductivity() );
		params.add( getBetaZero() );
		
		return params;
	}
	
	@Override
	public List getStateParameters()
	{
		List params = new ArrayList();
		
		params.add( getInitialContent2() );
		params.add( getResidualContent() );
		params.add( getSaturatedContent() );
		params.add( getBubblingPressure() );
		params.add( getPoreDistribution() );
		params.add( getSaturatedConductivity() );
		params.add( getBetaZero() );
		// The state list is the only list here that also includes percent impervious.
		params.add( getPercentImpervious());
		
		return params;
	}
	
	@Override
	public List getExportParameters()
	{
		List params = new ArrayList();
		
		params.add( getInitialContent2() );
		params.add( getResidualContent() );
		params.add( getSaturatedContent() );
		params.add( getBubblingPressure() );
		params.add( getPoreDistribution() );
		params.add( getSaturatedConductivity() );
		params.add( getBetaZero() );

		return params;
	}

	@Override
	public List getFractionParameters()
	{
		List params = new ArrayList();
		
		params.add( createFactorParameter( SmithParlangeParameterType.INITIAL_CONTENT_SF ) );
		params.add( createFactorParameter( SmithParlangeParameterType.SATURATED_CONTENT_SF) );
		params.add( createFactorParameter( SmithParlangeParameterType.BETA_ZERO_SF ) );
		params.add( createFactorParameter( SmithParlangeParameterType.BUBBLING_PRESSURE_SF) );
		params.add( createFactorParameter( SmithParlangeParameterType.PORE_DISTRIBUTION_SF) );
		params.add( createFactorParameter( SmithParlangeParameterType.RESIDUAL_CONTENT_SF ));
		params.add( createFactorParameter( SmithParlangeParameterType.SATURATED_CONDUCTIVITY_SF) );
		
		return params;
	}
	
	/**
	 * Creates a model parameter of this model with the specified name.
	 * 
	 * @param parameterName The name of the model parameter to be created.
	 * @param id The owner id given to the new model parameter.
	 * 
	 * @return ModelParameter containing the requested parameter.
	 * 
	 * @throws IllegalArgumentException if the specified parameter is not a valid
	 * parameter of the Smith Parlange model.
	 */
	static public ModelParameter createParameter( String parameterName, int id )
	{
		// Names match case-insensitively against the static templates. The result is a new copy
		// carrying the given owner id.
		Iterator iter = parameters.iterator();
		while ( iter.hasNext() )
		{
			Parameter2 param = (Parameter2)iter.next();
			if ( param.getInternalName().equalsIgnoreCase( parameterName ) && param instanceof ModelParameter )
			{
				return new ModelParameter((ModelParameter)param, id);
			}
		}
		throw new IllegalArgumentException( 
			parameterName + " is not a valid SmithParlange parameter" );
	}
}
