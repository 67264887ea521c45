/*
 * Models a trapezoidal routing channel: it holds length, energy slope, bottom width, side slope
 * and Manning's n as ModelParameters, reads and writes them, and answers geometric and hydraulic
 * queries by depth. validate must run before the compute methods, because it is the only code that
 * copies bottom width and side slope into the plain double fields they read. Values arrive through
 * readParameters records, typed setters or setParameterValue, each routed by ChannelParameterType,
 * with length, energy slope and Manning's n in the inherited left, center and right slots.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.RouteMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the parameters of a trapezoidal channel and computes its flow area,
 * top width, wetted perimeter and the flow relations derived from them.
 */
public class TrapezoidalChannelRoute extends ChannelRouteParams {
    /**
     * getBottomWidthParam returns this field; the inherited centerParam holds the energy slope.
     */
    protected ModelParameter bottomWidthParameter;
    /**
     * getSideSlopeParam returns this field; Manning's n lives in the inherited rightParam.
     */
    protected ModelParameter sideSlopeParameter;

    /**
     * Working copies filled only by validate, bottom width in SI units and side slope unconverted;
     * they stay 0.0 until validate succeeds.
     */
    protected double bottomWidth;
    protected double sideSlope;

    /**
     * Static templates shared by all instances; initParameters builds each instance's parameters
     * from them and a computation length.
     */
    private static final ModelParameter lengthParameter =
        new ModelParameter(ChannelParameterType.LENGTH,
                           new ParameterValue(0.1,
                                              200000.0,
                                              4,
                                              DimensionType.LENGTH_MEDIUM,
                                              "M",
                                              "FT"));

    private static final ModelParameter energySlopeParameter =
        new ModelParameter(ChannelParameterType.ENERGY_SLOPE,
                           new ParameterValue(1e-5,
                                              0.8,
                                              4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "M/M",
                                              "FT/FT"));

    private static final ModelParameter bottomWidthTemplate =
        new ModelParameter(ChannelParameterType.BOTTOM_WIDTH,
                           new ParameterValue(0.0,
                                              10000.0,
                                              4,
                                              DimensionType.LENGTH_MEDIUM,
                                              "M",
                                              "FT"));

    private static final ModelParameter manningsNTemplate =
        new ModelParameter(ChannelParameterType.MANNINGS_N,
                           new ParameterValue(1e-4,
                                              1.0,
                                              4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "",
                                              ""));

    private static final ModelParameter sideSlopeTemplate =
        new ModelParameter(ChannelParameterType.SIDE_SLOPE,
                           new ParameterValue(0.0,
                                              10000.0,
                                              4,
                                              DimensionType.NON_DIMENSIONAL,
                                              "xH:1V",
                                              "xH:1V"));

    /**
     * Holds the five templates in the order length, energy slope, bottom width, side slope,
     * Manning's n.
     */
    private static List parameterTemplates = new ArrayList();  
    
    static {                                                         
        parameterTemplates.add(lengthParameter);
        parameterTemplates.add(energySlopeParameter);
        parameterTemplates.add(bottomWidthTemplate);
        parameterTemplates.add(sideSlopeTemplate);
        parameterTemplates.add(manningsNTemplate);
    }
    
    /**
     * Skips initParameters, so the left, center and right parameters are whatever the superclass
     * copy constructor produced.
     */
    public TrapezoidalChannelRoute(RouteBase owner,
                                   TrapezoidalChannelRoute route) {
        super(owner, route);
        // The source's getBottomWidthParam and getSideSlopeParam return its bottom width and side slope, so
        // this copies those fields.
        bottomWidthParameter = new ModelParameter(route.getBottomWidthParam());
        sideSlopeParameter   = new ModelParameter(route.getSideSlopeParam());
    }

    /**
     * Rebuilds every parameter from its template, sized to the basin's index, after super(...),
     * replacing any the superclass set; when r is non-null only its left, center and right values
     * are copied, so bottom width and side slope keep their template values.
     */
    public TrapezoidalChannelRoute(RouteBase owner, ChannelRouteParams r) {
    	super(owner, r);
        initParameters(owner.getBasin().getIndex());

        if ( r != null ) {
            leftParam.setValue(r.getLeftSpec());
            centerParam.setValue(r.getCenterSpec());
            rightParam.setValue(r.getRightSpecCopy());
        }
    }

    private void initParameters(int computationLength) {
    	leftParam        = new ModelParameter(lengthParameter, computationLength);
        centerParam      = new ModelParameter(energySlopeParameter, computationLength);
        bottomWidthParameter = new ModelParameter(bottomWidthTemplate, computationLength);
        sideSlopeParameter = new ModelParameter(sideSlopeTemplate, computationLength);
        rightParam  = new ModelParameter(manningsNTemplate, computationLength);
    }
    
    @Override
    public RoutingShape getRouteMethod() {
        return RoutingShape.TRAPEZOID;
    }
    
    protected synchronized ModelParameter getBottomWidthParam() {
        return bottomWidthParameter;
    }
                
    protected synchronized ModelParameter getSideSlopeParam() {
        return sideSlopeParameter;
    }
    
    protected synchronized ModelParameter getManningsNParameter() {
        return rightParam;
    }

    /**
     * Wraps the stored value in a new ParameterValue instead of returning the parameter's own
     * object.
     */
    public synchronized ParameterValue getBottomWidthValue() {
        return new ParameterValue(getBottomWidthParam().getValue());
    }

    public synchronized ParameterValue getSideSlopeValue() {
        return new ParameterValue(getSideSlopeParam().getValue());
    }

    public synchronized int setBottomWidthFromString(String val) {
        return setParamString(getBottomWidthParam(),val);
    }

    public synchronized int setBottomWidth(HecDouble val) {
        return setParamValue(getBottomWidthParam(),val);
    }

    public synchronized int setSideSlopeFromString(String val) {
        return setParamString(getSideSlopeParam(),val);
    }

    public synchronized int setSideSlope(HecDouble val) {
        return setParamValue(getSideSlopeParam(),val);
    }

    /**
     * In this class the right value is Manning's n, so both overloads write to the parameter from
     * getManningsNParameter.
     */
    @Override
    public synchronized int setRightValue(String val) {
        return setParamString(getManningsNParameter(),val);
    }

    @Override
    public synchronized int setRightValue(HecDouble val) {
        return setParamValue(getManningsNParameter(),val);
    }

    /**
     * Sets the time step of the three parameters this class adds or reinterprets, then delegates
     * to the superclass.
     */
    @Override
    public synchronized void allocate(int comp) {
        getBottomWidthParam().setTimeStep(comp);
        getSideSlopeParam().setTimeStep(comp);
        getManningsNParameter().setTimeStep(comp);
        super.allocate(comp);
    }

    @Override
    public synchronized void copyFrom( ChannelRouteParams rf ) {

    	// A source of any other shape is ignored entirely, inherited fields included, since the
    	// cast below assumes a TRAPEZOID source is a TrapezoidalChannelRoute.
    	if ( rf.getRouteMethod() == RoutingShape.TRAPEZOID ) {
    		super.copyFrom(rf);
    		TrapezoidalChannelRoute trp = (TrapezoidalChannelRoute)rf;
    		setBottomWidth(trp.getBottomWidthValue().getValue());
    		setSideSlope(trp.getSideSlopeValue().getValue());
    		setRightValue(trp.getRightSpec().getValue());
    	}
    }

    @Override
    public synchronized void writeDetails(PrintWriter p) {

    	super.writeDetails(p);
    	// Triangular shapes write no bottom width and rectangular ones no side slope; this class
    	// reports TRAPEZOID, so both are written unless getRouteMethod is overridden.
    	if(!getRouteMethod().equals(RoutingShape.TRIANGULAR) ) {
    		getBottomWidthParam().writeValue(p);
    	}    		
    	if(!getRouteMethod().equals(RoutingShape.RECTANGULAR) ) {
    		getSideSlopeParam().writeValue(p);
    	}    		
    }

    @Override
    public void readParameters( List records ) {
    	int i, nlen = records.size();
    	PropertyRecord pr;    	
    	// Records already consumed elsewhere are skipped, each one handled here is marked used so
    	// later readers see only leftovers, and keys matching no case stay unused.
    	for ( i=0; i<nlen; ++i ) {
    		pr = (PropertyRecord)records.get(i);
    		if ( pr.used )
    			continue;

    		switch(ChannelParameterType.fromNoBlanksString(pr.key)) {
    		case ENERGY_SLOPE:
    			setCenterValue(ModelParameter.parseNumber(pr.value));
    			pr.used = true;
    			break;
    		case SIDE_SLOPE:
    			setSideSlope(ModelParameter.parseNumber(pr.value));
    			pr.used = true;
    			break;
    		// WIDTH is accepted as a synonym for BOTTOM_WIDTH.
    		case BOTTOM_WIDTH:
    		case WIDTH:
    			setBottomWidth(ModelParameter.parseNumber(pr.value));
    			pr.used = true;
    			break;
    		case LENGTH:
    			setLeftValue(ModelParameter.parseNumber(pr.value));
    			pr.used = true;
    			break;
    		case MANNINGS_N:
    			setRightValue(ModelParameter.parseNumber(pr.value));
    			pr.used = true;
    			break;    			
    		}
    	}
    }
    
	@Override
	public int validate() {
		
		// Starts from the superclass error count and adds one per failed check, so the result is
		// the total number of problems; the basin name fills each message.
		int rc = super.validate(); 
		String hmuName = getOwner().getBasin().getName();

		Object[] args = new Object[1];
		ParameterValue bwv, ssv;

		args[0] = hmuName;
		
    	// Bottom width is checked and cached only for non-triangular shapes; an undefined value
    	// and one failing checkStatus report different errors.
    	if ( !getRouteMethod().equals(RoutingShape.TRIANGULAR) ) {
    		bwv = getBottomWidthParam().getValue();
    		if (!bwv.isDefined()) {
                ErrorProcessor.notifyError(41058, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++rc;
            } else if (bwv.checkStatus() != 0) {
                ErrorProcessor.notifyError(41059, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++rc;
            } else
            	bottomWidth = bwv.getSiValue().value();
    	}
		
    	// Side slope is a ratio, so its unconverted value is cached; rectangular shapes skip this
    	// and leave sideSlope as it was.
    	if ( !getRouteMethod().equals(RoutingShape.RECTANGULAR) ) {
    		ssv = getSideSlopeParam().getValue();
    		if (!ssv.isDefined()) {
    			ErrorProcessor.notifyError(41060, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			++rc;
    		} else if (ssv.checkStatus() != 0) {
    			ErrorProcessor.notifyError(41061, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			++rc;
    		} else
    			sideSlope = ssv.getValue().value();
    	}

		return rc;
	}

	@Override
	public double computeArea(double depth) {
		
		// Every depth-based query here returns 0.0 for zero or negative depth.
		if ( depth <= 0.0 )
			return 0.0;
		
		// Area is b·y + z·y²; for b = 10, z = 2, y = 2 it is 2·(10+4) = 28.
		return depth*(bottomWidth+sideSlope*depth);
	}

	@Override
	public double computeTopWidth(double depth) {

		if ( depth <= 0.0 )
			return 0.0;
		
    	// Each side adds z·y of width: b = 10, z = 2, y = 2 gives 18.
    	return bottomWidth + 2.0*sideSlope*depth;
	}

	@Override
	public double computeWettedPerimeter(double depth) {

		if ( depth <= 0.0 )
			return 0.0;
		
    	// Each sloped side is y·√(z²+1) long; with b = 10, z = 2, y = 2 the perimeter is 10 + 4·√5
    	// ≈ 18.94.
    	return bottomWidth + 2.0*depth*Math.sqrt(Math.pow(sideSlope,2.0)+1.0);
	}

	@Override
	public double computeVelocity(double depth) {
    	
		if ( depth <= 0.0 )
			return 0.0;

		// Manning's equation V = (1/n)·R^(2/3)·√S with R = area / wetted perimeter;
		// getRightManningsValue is the divisor and getCenterManningsValue sits under the square
		// root.
		return (1.0/getRightManningsValue())*
                Math.pow(computeArea(depth)/computeWettedPerimeter(depth),
                         2.0/3.0)*
                    Math.sqrt(getCenterManningsValue());
	}

	@Override
	public double computeCelerity(double depth) {
		
		if ( depth <= 0.0 )
			return 0.0;

		double trw = computeTopWidth(depth);
		
		double a = Math.sqrt(sideSlope*sideSlope+1.0);
		// Celerity is velocity times the factor num/denom; for a rectangle (z = 0, a = 1) with b =
		// 10 and y = 1 the factor is (500+60)/(3·10·12) ≈ 1.56.
		double num = 10.0*sideSlope*bottomWidth*depth+
                16.0*sideSlope*depth*depth*a+
                5.0*bottomWidth*bottomWidth+6.0*bottomWidth*depth*a;
		double denom = 3.0*trw*(bottomWidth+2.0*depth*a);
    	return (num/denom)*computeVelocity(depth);
	}

	/**
	 * The argument is the target value of U·A^(5/3)/P^(2/3), the Manning flow with U = (1/n)·√S,
	 * and the result is the depth that produces it; zero or negative input returns 0.0.
	 */
	@Override
	public double computeDepth(double depth) {

		double area, perim, surf2;
    	double U = (1.0/getRightManningsValue())*Math.sqrt(getCenterManningsValue());
        double ansN1, fansN1, tsurf;
        double ans = 0.0;

        /*
         * Uses the Newton Raphson method for at most 20 iterations,
         * starting from half the input divided by the bottom width
         * (or just half the input when the bottom width is not positive).
         */
        if ( depth > 0.0 ) {
	        double ansN0;
            int twentycount = 0;
        	double e1 = 0.0;
        	// Initial guess: input 100 with b = 10 starts at 5; with b ≤ 0 it starts at 50.
        	ansN1 = depth/2.0;
        	if ( bottomWidth > 0 )
        		ansN1 /= bottomWidth;
            
            for ( ; twentycount < 20; twentycount++ ) {
                // compute the flow area, top width and wetted perimeter
                ansN0 = ansN1;                                                                
                area = (bottomWidth + sideSlope * ansN0) * ansN0;
                tsurf = bottomWidth + 2.0 * sideSlope * ansN0;
                perim = bottomWidth + 2.0 * ansN0 * Math.sqrt(sideSlope * sideSlope + 1.0); 
                // tsurf is dA/dy and surf2 is dP/dy; together they form the derivative of the flow
                // expression that divides the residual in the Newton step.
                surf2 = 2.0 * Math.sqrt(sideSlope * sideSlope + 1.0);
                fansN1 = U * Math.pow(area, 5.0/3.0) / Math.pow(perim,2.0/3.0) - depth;
				
                // Newton update of the depth estimate
                ansN1 = ansN0 - fansN1 / 
                			(U*(5.0/3.0*Math.pow(area, 2.0/3.0)*tsurf/Math.pow(perim, 2.0/3.0) -
								2.0/3.0*surf2*Math.pow(area,5.0/3.0)/Math.pow(perim,5.0/3.0))
                			);
                // Converged once an update moves the depth by less than 0.001.
                e1 = Math.abs(ansN1 - ansN0);
                if ( e1 < .001 )
                    break;
            }
                        
            // twentycount reaches 20 only when the loop ran out without converging; such calls
            // bump the inherited activeCount and raise accumulatedValue to the largest final step
            // seen.
            if ( twentycount == 20 ) {
                activeCount++;
                if ( e1 > accumulatedValue ) {
                	accumulatedValue = e1;
                }
            }
            
            // A Newton step can overshoot below zero, so a negative depth is clamped to 0.0.
            if ( ansN1 < 0.0 ) {
            	ansN1 = 0.0;
            }
        	ans = ansN1;
        }
		return ans;
	}

	@Override
	protected void applyParameter(ModelParameter param) {
    	// Non-channel parameter types are ignored; each channel type triggers a different
    	// broadcast on the owner.
    	if (param.getType() instanceof ChannelParameterType) {
    		ChannelParameterType type = (ChannelParameterType)param.getType();

    		switch (type) {
    		case LENGTH: 
    			getOwner().broadcastDataEdit(param);
        		break;
    		case MANNINGS_N:
    			getOwner().broadcastDataSwap(param);
    			break;
    		case BOTTOM_WIDTH:
    		case WIDTH:
    			getOwner().broadcastDataClear(param);
    			break;
    		case SIDE_SLOPE:
    			getOwner().broadcastDataRefresh(param);
    			break;
    		case ENERGY_SLOPE:
    			getOwner().broadcastDataInsert(param);
    			break;
    		}
    	}
	}
    	
	@Override
	public int setParameterValue(ModelParameter param, HecDouble val ) {
		// Returns 1 when a value was stored, 0 for LEFT_MANNINGS_N, RIGHT_MANNINGS_N or
		// non-channel types, and throws for any other channel type.
		int rc = 0;
    	if ( param.getType() instanceof ChannelParameterType ) {
    		ChannelParameterType type = (ChannelParameterType)param.getType();
    		switch (type) {
    		case LENGTH:
    			setLeftValue(val);
    			++rc;
    			break;
    		case MANNINGS_N:
    			setRightValue(val);
    			++rc;
    			break;
    		case WIDTH:
    		case BOTTOM_WIDTH:
    			setBottomWidth(val);
    			++rc;
    			break;
    		case SIDE_SLOPE:
    			setSideSlope(val);
    			++rc;
    			break;
    		case ENERGY_SLOPE:
    			setCenterValue(val);
    			++rc;
    			break;
    		case LEFT_MANNINGS_N:
    		case RIGHT_MANNINGS_N:
    			break;
    		default:
    			throw new IllegalArgumentException("parameter type = " + type);
    		}
    	}
    	return rc;
    }

	/**
	 * Besides the superclass work, passes the new route method to the types of the bottom width
	 * and side slope parameters.
	 */
	@Override
	protected synchronized void applyRouteMethod(RouteMethod rm) {
		super.applyRouteMethod(rm);
		ChannelParameterType cpt;
		cpt = (ChannelParameterType)bottomWidthParameter.getType();
		cpt.setRouteMethod(rm);
		cpt = (ChannelParameterType)sideSlopeParameter.getType();
		cpt.setRouteMethod(rm);
	}

	/** 
	 * Get the value of a routing parameter
	 * @param param  specifies the parameter to be retrieved.
	 * @return the value of the parameter.
	 */
	@Override
	public ParameterValue getParameterSpec(ModelParameter param) {

		// Non-channel types and the left and right Manning's n types get this empty
		// ParameterValue; any other unhandled channel type throws.
		ParameterValue spec = new ParameterValue();
    	if ( param.getType() instanceof ChannelParameterType ) {
    		ChannelParameterType type = (ChannelParameterType)param.getType();

    		switch (type) {
    		case LENGTH: 
    			spec = getLeftSpec();
        		break;
    		case MANNINGS_N:
    			spec = getRightSpec();
    			break;
    		case BOTTOM_WIDTH:
    		case WIDTH:
    			spec = getBottomWidthValue();
    			break;
    		case SIDE_SLOPE:
    			spec = getSideSlopeValue();
    			break;
    		case ENERGY_SLOPE:
    			spec = getCenterSpec();
    			break;
    		case LEFT_MANNINGS_N:
    		case RIGHT_MANNINGS_N:
    			break;
    		default:
    			throw new IllegalArgumentException("parameter type = " + type);
    		}
    	}

    	return spec;
	}

	@Override
	public List getLeafComponents() {
		return super.getLeafComponents();
	}

	@Override
	public List getCenterAndRightComponents() {
		// Bottom width and side slope are appended to the superclass list except for
		// RectangleRouting and TrapezoidalChannelRoute2 instances.
		List leaves = super.getCenterAndRightComponents();
		if ( !(this instanceof RectangleRouting) && 
		     !(this instanceof TrapezoidalChannelRoute2)) { 
			leaves.add(getBottomWidthParam());
			leaves.add(getSideSlopeParam());
		}
		return leaves;
	}
    
	@Override
	public List getRightComponents() {
		return super.getRightComponents();
	}
}
