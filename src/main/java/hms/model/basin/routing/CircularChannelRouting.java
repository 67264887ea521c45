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
 * Holds routing coefficients for circular channels.
 */
public class CircularChannelRouting extends ChannelRouteParams {

    /** Distance parameter template. */
    private static final ModelParameter lengthTemplate =
        new ModelParameter(
            ChannelParameterType.LENGTH,
            new ParameterValue(
                0.1,
                200000.0,
                4,
                DimensionType.LENGTH_MEDIUM,
                "M",
                "FT"));

    /** Energy slope parameter template. */
    private static final ModelParameter slopeTemplate =
        new ModelParameter(
            ChannelParameterType.ENERGY_SLOPE,
            new ParameterValue(
                0.00001,
                0.8,
                4,
                DimensionType.NON_DIMENSIONAL,
                "M/M",
                "FT/FT"));

    /** Diameter parameter template. */
    private static final ModelParameter diameterTemplate =
        new ModelParameter(
            ChannelParameterType.DIAMETER,
            new ParameterValue(
                0.0,
                10000.0,
                4,
                DimensionType.LENGTH_MEDIUM,
                "M",
                "FT"));

    /** Manning's N template. */
    private static final ModelParameter manningsTemplate =
        new ModelParameter(
            ChannelParameterType.MANNINGS_N,
            new ParameterValue(
                0.0001,
                1.0,
                4,
                DimensionType.NON_DIMENSIONAL,
                "",
                ""));

    /** Order to list parameters everywhere. */
    private static List templates = new ArrayList();

    static {
        // This order fixes how the parameters are listed everywhere: diameter, slope, length,
        // Manning's n.
        templates.add(diameterTemplate);
        templates.add(slopeTemplate);
        templates.add(lengthTemplate);
        templates.add(manningsTemplate);
    }

    /**
     * Count of times when normal depth was asked for a nearly full pipe.
     * Reset by isSpecial.
     */
    private int fullFlowCount;

    /** Pipe diameter coefficient. */
    private double diameter;

    /** Parameter specification for diameter. */

    private ModelParameter diameterParam;

    /**
     * Construct given a parent routing component.
     *
     * @param owner routing component that uses these parameters
     * @param clone coefficients to initialize from
     */
   
     public CircularChannelRouting(
        RouteBase owner,
        CircularChannelRouting clone) {
        
        super(owner, clone);
		// Copies the diameter from the clone; the other parameters come from the superclass copy.
		diameterParam = new ModelParameter(clone.getDiameterParam());
    	fullFlowCount = 0;


    }
    public CircularChannelRouting(
        RouteBase owner,
        ChannelRouteParams clone) {
        super(owner, clone);
    	// Parameters are sized by the owner's parameter count before any values are copied in.
    	initParameters(owner.getBasin().getIndex());
        if (clone != null)
        {
            leftParam.setValue(clone.getLeftSpec());
            centerParam.setValue(clone.getCenterSpec());
            rightParam.setValue(clone.getRightSpecCopy());
        }
        fullFlowCount = 0;
    }

    /**
     * @param  parameterCount  number of parameter sets to hold
     */
    private void initParameters(int parameterCount) {
    	// Left holds length, center holds slope and right holds Manning's n; the diameter is kept
    	// in a separate parameter.
    	leftParam = new ModelParameter(lengthTemplate, parameterCount);
    	centerParam = new ModelParameter(slopeTemplate, parameterCount);
    	diameterParam = new ModelParameter(diameterTemplate, parameterCount);
    	rightParam = new ModelParameter(manningsTemplate, parameterCount);
    }

    /**
     * Accesses the type of routing algorithm this class implements.
     *
     * @return circular pipe routing
     */
    @Override
    public RoutingShape getRouteMethod() {
        return RoutingShape.CIRCULAR;
    }


    /**
     * Accesses data for the diameter parameter.
     *
     * @return parameter for diameter
     */
    private synchronized ModelParameter getDiameterParam() {
        return diameterParam;
    }
    
    public synchronized ParameterValue getDiameterValue() {
    	return new ParameterValue(this.getDiameterParam().getValue());
    }
    
    public synchronized int findParamIndex(String parameterName) {
        return setParamString(this.getDiameterParam(), parameterName);
    }
    
    public synchronized int setDiameter(String val) {
        return setParamString(diameterParam, val);
    }

    public synchronized int setDiameterFromHec(HecDouble hv) {
       return setParamValue(this.getDiameterParam(), hv);
    }

    /**
     * Allocates storage for lists related to the sub-basins that use
     * the routing coefficients for this routing reach.
     *
     * @param parameterSlots number of parameter sets to hold
     */

    @Override
    public synchronized void allocate(int parameterSlots)
    {
        getDiameterParam().setTimeStep(parameterSlots);
	
		super.allocate(parameterSlots);
    }

    /**
     * Copies coefficients from another route parameter calculator
     * to this calculator.
     *
     * @param source coefficients to initialize from
     */
    @Override
    public synchronized void copyFrom(ChannelRouteParams source)
    {
    	// Sources of any other shape are ignored, so no cast is attempted on them.
    	if(source.getRouteMethod() == RoutingShape.CIRCULAR)
		{
			super.copyFrom(source);
			CircularChannelRouting sourceCircular = (CircularChannelRouting)source;
		
			setDiameterFromHec(sourceCircular.getDiameterValue().getValue());
			// Manning's n is copied after the diameter.
			this.setRightValue(sourceCircular.getRightSpec().getValue());
		}
    }

    /**
     * Writes detailed text information about this object in WIF.
     *
     * @param writer destination for writing information
     */
    @Override
    public synchronized void writeDetails(PrintWriter writer)
    {
        super.writeDetails(writer);
        this.getDiameterParam().writeValue(writer);
		
    }

    /**
     * Parses a list of property name-value pairs into this object.
     *
     * @param properties list of objects with parsed property information
     */

    @Override
    public void readParameters(List properties)
    {
        int count = properties.size();
        PropertyRecord property;
        ParameterValue value =
            new ParameterValue();

        // Used only to parse the "width" property, which is stored as the diameter.
        value.setPrecision(2);

        for (int i = 0; i < count; i++) {
            property = (PropertyRecord) properties.get(i);
            // Properties already used by another reader are skipped.
            if (property.used)
            {
                continue;
            }

            switch (ChannelParameterType.fromNoBlanksString(property.key))
            {
            case LENGTH:
                    setLeftValue(ModelParameter.parseNumber(property.value));
                    property.used = true;
                    break;

            case ENERGY_SLOPE:
                    setCenterValue(ModelParameter.parseNumber(property.value));
                    property.used = true;
                    break;

            case DIAMETER:
                setDiameterFromHec(ModelParameter.parseNumber(property.value));
                property.used = true;
                    break;

            case MANNINGS_N:
                setRightValue(ModelParameter.parseNumber(property.value));
                property.used = true;
                    break;

            default:
                break;
            }
            if (property.used)
            {
                continue;
            }

            // When no typed name matched, a "width" property sets the diameter.
            if (property.key.equalsIgnoreCase("width"))
            {
                property.used = true;
                value.setValueFromString(property.value, getOwner().getBasin().getUnitSystem());
                setDiameterFromHec(value.getValue());
            }
        }
    }

    /**
     * Checks coefficients for validity.
     *
     * @return Count of invalid values
     */
    @Override
    public int validate()
    {
        int count = 0;
        Object[] args = new Object[1];

        count = super.validate();

        // The element name fills the error messages below.
        args[0] = getOwner().getBasin().getName();

        ParameterValue maxValue =
            this.getDiameterParam().getValue();

        // A missing diameter and a diameter with a nonzero status give different errors; each adds
        // one to the count.
        if (maxValue.isDefined() == false)
        {
            ErrorProcessor.notifyError(
                41063,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            ++count;
        }
        else if (maxValue.checkStatus() != 0) {
            ErrorProcessor.notifyError(
                41064,
                args,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            ++count;
        }
		else {
            HecDouble maxWidth = maxValue.getSiValue();
            // The cached diameter is updated only when the parameter is valid, and every depth
            // calculation below reads it.
            diameter = maxWidth.value();
        }

        return count;
    }

    /**
     * Reports whether a nearly full pipe was found since the last call,
     * and resets the count.
     *
     * @return true if any full flow cases were counted
     */
    @Override
    public boolean isSpecial() {

        // Reading this also clears the count, so each full pipe event is reported at most once.
        boolean value = false;

        if (fullFlowCount > 0) {
            value = true;
        }

        fullFlowCount = 0;

        return (value);

    }



    /**
     * Computes an iteration trial value for computing normal depth.
     * For circular channels this is the cross sectional area <i>F</i>.
     *
     * @param depth uniform depth of flow (flow height)
     * @return cross sectional area
     */
    @Override
    public double computeArea(double depth)
    {
        double  answer = 0;
        double  theta;     /* angle subtended by flow */
        double  radius;    /* radius of pipe */

        // Zero or negative depth gives zero area.
        if (depth <= 0)
        {
            return answer;
        }
        radius = 0.5 * diameter;

        if (depth < diameter) {
            // For example, diameter 2 and depth 1 give radius 1, theta = pi, and area = 0.5 * pi,
            // about 1.571.
            theta = 2 * Math.acos((radius - depth) / radius);
            answer = radius * radius * (theta - Math.sin(theta)) * 0.5;
        }
        else {
            // A depth at or above the diameter gives the full circle area.
            answer = Math.PI * radius * radius;
        }

        return answer;
    }

    /**
     * Computes water surface width.
     * For circular channels this is width of flow.
     *
     * @param depth uniform depth of flow (flow height)
     * @return width
     */
    @Override
    public double computeTopWidth(double depth)
    {
        double answer = 0;

        if (depth > 0) {
            if (depth < diameter) {
                // Chord width; for example, diameter 2 and depth 1 give 2 * sqrt(2 - 1) = 2. The
                // width is zero at or above full depth.
                answer = 2 * Math.sqrt(diameter * depth - (depth * depth));
            }
        }
        return answer;
    }

    /**
     * Computes the wetted perimeter of the pipe.
     *
     * @param depth uniform depth of flow (flow height)
     * @return wetted perimeter
     */
    @Override
    public double computeWettedPerimeter(double depth)
    {

        double answer = 0.0;
        double radius;

        if (depth > 0.0) {

            if (depth < diameter) {
                radius = diameter * 0.5;
                // Radius times the subtended angle; diameter 2 and depth 1 give pi, half the
                // circumference.
                answer =
                     radius
                        * (2
                            * Math.acos((radius - depth)
                                    / radius));
            }
            else {
                answer = Math.PI * diameter;
            }

        }

        return (answer);

    }

    /**
     * Computes the flow factor from Manning's n, slope and diameter.
     *
     * @return flow factor
     */
    private double computeFlowFactor() {

        double answer;
        double flowFactor = 0.541079;

        // Manning's n is the divisor and slope enters as a square root, so the value grows with
        // the diameter to the 1/6 power.
        answer =
            flowFactor
                / getRightManningsValue()
                * Math.sqrt(getCenterManningsValue())
                * Math.pow(diameter, (double)1 / 6);

        return (answer);
    }

    /**
     * Computes the flow factor times the cross sectional area
     * to the 1/4 power.
     *
     * @param depth uniform depth of flow (flow height)
     *
     * @return zero for non-positive depth, else the computed value
     */
    @Override
    public double computeVelocity(double depth) {

        double answer;

		if (depth <= 0.0)
		{
			return 0.0;
		}
		double areaToWidthPower1 = computeArea(depth);

        // The flow factor times the area to the 1/4 power.
        answer = computeFlowFactor() * Math.pow(areaToWidthPower1,
                                                (double) 1/4);

        return (answer);
    }


    /**
     * Computes 1.25 times the flow factor times the cross sectional
     * area to the 1/4 power.
     *
     * @param depth uniform depth of flow (flow height)
     * @return zero for non-positive depth, else the computed value
     */
    @Override
    public double computeCelerity(double depth)
    {
        double answer = 0.0;

		if (depth <= 0.0)
		{
			return 0.0;
		}

 		double areaToWidthPower1 = computeArea(depth);
		// The same expression as computeVelocity scaled by 1.25.
		answer =
			computeFlowFactor()
					* 1.25 * Math.pow(areaToWidthPower1, (double)1/4);

        return answer;
    }

    /**
     * Computes a depth for the given value by Newton iteration.
     * When the target area exceeds 0.65 times the diameter squared
     * the pipe is treated as full and 0.771 times the diameter is returned.
     *
     * @param depth value to convert
     * @return computed depth, never negative
     */
    @Override
    public double computeDepth(double depth) {
        double  areaParam = 0.0;        // computed depth
        double  modifiedChannelParam;   // intermediate value
        double  normalDepthWithMargin;  // target area
        double  maxAreaFactor = 0.65;   // max area percent
        int     iteration;              // iteration counter
        double  value;                  // pipe radius
        double  delta = 0.0;            // change in depth guess
        double  nextDepthGuess;         // current depth guess

        // Target area, taken from the input divided by the flow factor to the 0.8 power.
        normalDepthWithMargin = Math.pow(depth / computeFlowFactor(), 0.8);

        // Targets above 0.65 times the diameter squared are not iterated; the depth is fixed at
        // 0.771 times the diameter and the event is counted for isSpecial.
        if (normalDepthWithMargin > maxAreaFactor * diameter * diameter) {

            value = diameter * 0.771;
            areaParam = value;
            fullFlowCount += 1;
        }

        else {

            // Newton iteration starts at 0.3 times the diameter; value holds the pipe radius.
            nextDepthGuess = 0.30 * diameter;
            value = 0.5 * diameter;

            for (iteration=0; iteration < 20; ++iteration) {

            // cross sectional flow area
            modifiedChannelParam = 0.5 * (Math.PI * value * value) -
                                   (((value - nextDepthGuess)
                                       * Math.sqrt(value * value -
                                                   Math.pow((value -
                                                       nextDepthGuess), 2)) +
                                                   value * value *
                                                   Math.asin((value -
                                                       nextDepthGuess) /
                                                                        value)));

                // The Newton step divides the area error by the surface width at the current
                // guess.
                areaParam = nextDepthGuess -
                                 ((modifiedChannelParam - normalDepthWithMargin)
                                  / (2 * Math.sqrt((2 * value) * nextDepthGuess -
                                                   nextDepthGuess * nextDepthGuess)));

                delta = Math.abs(areaParam - nextDepthGuess);
                // Stops once the change in depth is under 0.001.
                if (delta < 0.001) {              // convergence check
                    break;
                }
				nextDepthGuess = areaParam;

            } // iteration

            // After 20 steps without converging, the event is counted and the largest remaining
            // change is recorded.
            if (iteration == 20) {                // didn't converge
                ++activeCount;
                if (delta > accumulatedValue) {
                    accumulatedValue = delta;
                }
            }

        }

        // The result is clamped so it is never negative.
        if (areaParam < 0) {            // make sure nothing is negative
            areaParam = 0.0;
        }

        return (areaParam);

    }


    @Override
    protected void applyParameter(ModelParameter modelParam)
    {
        // Types that are not channel parameters are ignored.
        if (modelParam.getType() instanceof ChannelParameterType)
        {
            ChannelParameterType modelType = (ChannelParameterType)
                                             modelParam.getType();

            switch(modelType)
            {
            case DIAMETER:
                 getOwner().broadcastDataRemove(modelParam);
				 break;
            case ENERGY_SLOPE:
                 getOwner().broadcastDataInsert(modelParam);
                 break;
            case LENGTH:
                 getOwner().broadcastDataEdit(modelParam);
                 break;
            case MANNINGS_N:
                 getOwner().broadcastDataSwap(modelParam);
                 break;
            default:
                 break;
            }
        }
	}

    @Override
    public int setParameterValue(ModelParameter param, HecDouble hv)
    {
        int paramCount = 0;
        if (param.getType() instanceof ChannelParameterType)
        {
            ChannelParameterType modelType = (ChannelParameterType)
                                             param.getType();

            switch(modelType)
            {
            case DIAMETER:
                setDiameterFromHec(hv);
                ++paramCount;
				 break;
            case ENERGY_SLOPE:
                setCenterValue(hv);
                ++paramCount;
                break;
            // The side Manning's n values do not apply to a pipe; they are accepted but not
            // counted.
            case LEFT_MANNINGS_N:
            case RIGHT_MANNINGS_N:
                break;
            case LENGTH:
                setLeftValue(hv);
                ++paramCount;
                break;
            case MANNINGS_N:
                setRightValue(hv);
                ++paramCount;
                break;
            default:
                // Any other channel parameter type is rejected with an exception.
                throw new IllegalArgumentException("parameter type = " + modelType);
            }
        }

        return paramCount;
    }

    @Override
    protected synchronized void applyRouteMethod(RouteMethod routeMethod)
    {
        super.applyRouteMethod(routeMethod);
        ((ChannelParameterType)this.diameterParam.getType()).setRouteMethod(routeMethod);
    }

    @Override
    public ParameterValue getParameterSpec(ModelParameter param)
    {
        ParameterValue ret = new ParameterValue();

        if (param.getType() instanceof ChannelParameterType)
        {
            ChannelParameterType modelType = (ChannelParameterType)
                                             param.getType();

            switch(modelType)
            {
            case DIAMETER:
                // This returns a copy of the diameter value.
                ret = this.getDiameterValue();
                break;
            case ENERGY_SLOPE:
                ret = this.getCenterSpec();
                break;
            case LEFT_MANNINGS_N:
            case RIGHT_MANNINGS_N:
                break;
            case LENGTH:
                ret = this.getLeftSpec();
                break;
            case MANNINGS_N:
                ret = this.getRightSpec();
                break;
            default:
                throw new IllegalArgumentException("parameter type = " + modelType);
            }
        }

        return ret;
    }

    /**
     * Returns the superclass's parameter list.
     *
     * @return list of parameters
     */
    @Override
    public List getLeafComponents() {
        return super.getLeafComponents();
    }

    /**
     * Returns the superclass's parameter list with the diameter parameter added.
     *
     * @return list of parameters
     */
    @Override
    public List getCenterAndRightComponents() {
        // Starts from the leaf list and adds the diameter, which the inherited lists do not
        // include.
        List list = super.getLeafComponents();
        list.add(getDiameterParam());
        return list;
    }

    /**
     * Returns the superclass's right group parameter list.
     *
     * @return list of parameters
     */
    @Override
    public List getRightComponents() {
        return super.getRightComponents();
    }
}
