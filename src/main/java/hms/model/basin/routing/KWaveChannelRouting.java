/*
 * Holds the kinematic wave parameters of one channel reach (length, energy slope, Manning's n,
 * step count, bottom width or diameter, side slope) and does the cross-section geometry for five
 * shapes. Values come in through readParameters or the setters. validate checks them and caches
 * bottom width and side slope in fields, and every geometry method reads those fields, so validate
 * must run before depth, area, width, perimeter, velocity or celerity is computed. Velocity and
 * celerity use a power law Q = cof * A^x, fitted per shape and cached until the dirty flag is set
 * again. Stored parameters and shape changes are handed to the owning KinematicWaveRoute.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.KWShape;
import hms.model.basin.RouteMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KWaveChannelRouting extends ChannelRouteParams{
	/**
	 * Prototype parameters: initParameters copies each one per instance with the unit system
	 * passed in, so these statics are never edited directly.
	 */
	private static final ModelParameter LENGTH_PARAM = new ModelParameter( ChannelParameterType.LENGTH, new ParameterValue(.1, 200000, 4, DimensionType.LENGTH_MEDIUM, "M", "FT" ));
	private static final ModelParameter ENERGY_SLOPE_PARAM = new ModelParameter( ChannelParameterType.ENERGY_SLOPE, new ParameterValue(1e-5, .8, 4, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT" ));
	private static final ModelParameter WIDTH_PARAM = new ModelParameter( ChannelParameterType.WIDTH, new ParameterValue(0.0, 1e4, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
	private static final ModelParameter SIDE_SLOPE_PARAM = new ModelParameter( ChannelParameterType.SIDE_SLOPE, new ParameterValue(0.0, 1e4, 4, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"));
	private static final ModelParameter MANNINGS_N_PARAM3 = new ModelParameter( ChannelParameterType.MANNINGS_N, new ParameterValue(1e-4, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter NUMBER_STEPS_PARAM = new ModelParameter( ChannelParameterType.NUMBER_STEPS, new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""));
	
	/**
	 * Searched by findParameter in insertion order; the six entries are the only names that lookup
	 * accepts.
	 */
	private static List parameterList = new ArrayList();
	static {
		parameterList.add(LENGTH_PARAM);
		parameterList.add(ENERGY_SLOPE_PARAM);
		parameterList.add(MANNINGS_N_PARAM3);
		parameterList.add(NUMBER_STEPS_PARAM);
		parameterList.add(SIDE_SLOPE_PARAM);
		parameterList.add(WIDTH_PARAM);
	}
	
	private KWShape shape;
	private ModelParameter widthParam;
	private ModelParameter sideSlopeParam;
	private ModelParameter stepsParam;
	/**
	 * Cached by validate; bottomWidth is in SI units and is the diameter for the circular shape.
	 * Both stay 0.0 until validate succeeds for the shape.
	 */
	private double bottomWidth;
	private double sideSlope;
	private double coefficient;
	private double exponent;
	/**
	 * Starts true, so the first getCoefficient or getExponent call fits the power law;
	 * computeCoefficients clears it and only setDirty(true) forces a refit.
	 */
	private boolean dirty = true;

    /**
     * Copies the shape and clones the three parameters held here; the base class copies length,
     * slope and n. The cached geometry fields start at zero, so validate must run on the copy too.
     */
    public KWaveChannelRouting(RouteBase routeBase, KWaveChannelRouting rhs) {
        super(routeBase, rhs);
        shape = rhs.getShape();
        this.widthParam = new ModelParameter(rhs.getWidthParam());
        this.sideSlopeParam = new ModelParameter(rhs.getSideSlopeParam());
        this.stepsParam = new ModelParameter(rhs.getStepsParam());
    }
    
    public KWaveChannelRouting(RouteBase rb, ChannelRouteParams cp) {
        super(rb, cp);
		// getTimeStepCount gives the reach's unit system, which the parameters are held in. The
		// shape starts as trapezoid and steps at 2 until the input says otherwise.
		initParameters(rb.getTimeStepCount());
        // With a null source the defaults from initParameters are kept.
        if ( cp != null ) {
            this.leftParam.setValue(cp.getLeftSpec());
            this.centerParam.setValue(cp.getCenterSpec());
            this.rightParam.setValue(cp.getRightSpec());			
        }
    }
    
	private synchronized void initParameters(int prec) {
		shape = KWShape.TRAPEZOID;
		this.leftParam = new ModelParameter(LENGTH_PARAM, prec);
		this.centerParam = new ModelParameter(ENERGY_SLOPE_PARAM, prec);
		this.widthParam = new ModelParameter(WIDTH_PARAM, prec);
		this.sideSlopeParam = new ModelParameter(SIDE_SLOPE_PARAM, prec);
		this.rightParam = new ModelParameter(MANNINGS_N_PARAM3, prec);
		this.stepsParam = new ModelParameter(NUMBER_STEPS_PARAM, prec);
		// The default step count is 2, which passes the validate check of at least 1.
		this.stepsParam.setFromString("2");
	}
	
	/**
	 * Fits Q = cof * A^x for the current shape. n is Manning's n from the right spec; s is the
	 * slope from getEnergySlopeValue, which returns the center spec.
	 */
	private void computeCoefficients() {
		// Width is read in SI units, while side slope, n and s are read as stored. An n of zero
		// would make cof infinite.
		double cof, x, a, tmp;
		KWShape sh = getShape();
		double n = this.getRightSpecCopy().getValue().value();
		double s = this.getEnergySlopeValue().getValue().value();

		if ( sh.equals(KWShape.CIRCULAR) ) {
			cof = .503 ;
			x = 5.0/4.0;
			cof *= Math.pow(getWidthValue().getSiValue().value(), 1.0/6.0);
			cof /= n;
			cof *= Math.sqrt(s);			
		} else if ( sh.equals(KWShape.TRIANGLE) ) {
			cof = .63;
			x = 4.0/3.0;
			a = getSideSlopeValue().getValue().value();
			cof *= Math.pow(a / (1.0 + a*a), 1.0/3.0);
			cof /= n;
			cof *= Math.sqrt((s));			
		} else  if ( sh.equals(KWShape.DEEP) ) {
			cof = .48;
			x = 4.0/3.0;
			cof /= n;
			cof *= Math.sqrt(s);
		} else if ( sh.equals(KWShape.RECTANGLE) ) {
			cof = 1.0;
			x = 5.0/3.0;
			cof /= n;
			cof *= Math.pow(getWidthValue().getSiValue().value(), -2.0/3.0);
			cof *= Math.sqrt(s);
		} else {
			// trapezoid: fit a power law between a shallow and a deep flow depth
			double ymin = .15;
			double ymax = 1.5;
			a = this.getSideSlopeValue().getValue().value();
			tmp = 2.0 * Math.sqrt(1.0+a*a) ;
			double b = getWidthValue().getSiValue().value();
			double area1, area2;
			area1 = ymin * (b + a * ymin);
			area2 = ymax * (b + a * ymax);
			double xx = 5.0/3.0;
			
			double p1 = (b + ymin * tmp);
			double p2 = (b + ymax * tmp);
			double q1 = Math.pow(area1, xx);
			double q2 = Math.pow(area2, xx);
			double r1 = Math.pow(1.0 / p1, xx - 1.0);
			double r2 = Math.pow(1.0 / p2, xx - 1.0);
			x = (Math.log(q2 * r2) - Math.log(q1 * r1))/(Math.log(area2) - Math.log(area1));
			cof = (q2 * r2) / Math.pow(area2, x);
			cof /= n;
			cof *= Math.sqrt(s);
		}
		this.setCoefficient(cof);
		this.setExponent(x);
		this.setDirty(false);
	}
	
	private double getCoefficient(){
		if (this.isDirty()) computeCoefficients();
		return this.coefficient;
	}
	
	private void setCoefficient(double coeff) {
		this.coefficient = coeff;
	}
	
	private double getExponent(){
		if (this.isDirty()) computeCoefficients();
		return this.exponent;
	}
	
	private void setExponent(double e) {
		this.exponent = e;
	}
	
	private boolean isDirty() {
		return this.dirty;
	}
	
	protected void setDirty(boolean state) {
		this.dirty = state;
	}

	/**
	 * The argument is a flow depth; zero or negative depths give an area of 0.
	 */
	public double computeArea(double value) {
		//compute area
		double r, alpha, delta;
		double area = 0.0;
		if ( value > 0.0 ) {
			KWShape sh = getShape();
			if ( sh.equals(KWShape.CIRCULAR) ) {
				// Circular segment with r = D/2 and alpha = 2 * acos((y - r) / r). At y = r, alpha
				// = pi and the area is pi * r^2 / 2; at y = D, alpha = 0 and the area is the full
				// pi * r^2. Depths above D make Math.acos return NaN.
				r = 0.5*bottomWidth;
				alpha = 2.0 * Math.acos((value - r) / r);
				area = r * r * (Math.PI - 0.5 * (alpha - Math.sin(alpha)));
			} else if ( sh.equals(KWShape.RECTANGLE) || sh.equals(KWShape.DEEP) ) {
				area = bottomWidth * value;
			} else if ( sh.equals(KWShape.TRIANGLE) ) {
				// Triangle area a * y^2 and trapezoid area y * (b + a * y) both treat sideSlope as
				// the horizontal run per unit rise; their derivatives match computeTopWidth.
				area = sideSlope * value;
				area *= value;				
			} else if ( sh.equals(KWShape.TRAPEZOID) ) {
				delta = sideSlope * value;
				area = value * (bottomWidth + delta);
			}
		}
		return area;
		
	}
	
	/**
	 * Celerity is dQ/dA = cof * x * A^(x-1) at the area of the given depth. Like computeVelocity,
	 * it relies on validate having set the geometry fields.
	 */
	public double computeCelerity(double depth) {
		double coeff, exponent, area;
		double value = 0d;
		if ( depth > 0.0 ) {
			coeff = getCoefficient();
			exponent = getExponent();
			area = computeArea(depth);
			value = coeff * exponent * Math.pow(area, exponent - 1.0);
		}
		return value;
	}
	
    public RoutingShape getRouteMethod() {
        return RoutingShape.KINEMATIC_WAVE;
    }
    
	/**
	 * Inverts the power law, so q_k = (input / cof)^(1/x) is a flow area, and that area is then
	 * turned into a depth for the shape. A zero or negative input gives 0.
	 */
	public double computeDepth(double area) {
		double depth = 0.0;
		double tmp;
		if ( area > 0.0 ) {
			double q_k = Math.pow(area / getCoefficient(), 1.0 / getExponent());
			KWShape sh = getShape();
			if ( sh.equals(KWShape.CIRCULAR) ) {
				// secant iteration for the depth that gives the area
				int nciter = 0;
				double dep_old = 0.0;
				double test_old = 0.0 - q_k;
				depth = 0.0 + bottomWidth;
				double test = computeArea(depth) - q_k;
				double dep_new = 0.0;
				while(nciter < 15) {
					nciter++;
					
					dep_new = depth - test/(test-test_old) * (depth - dep_old);
					
					double test_new = computeArea(dep_new) - q_k;
					
					if(Math.abs(test_new) < .0001) {
						break;
					}
					
					dep_old = depth;
					test_old = test;
					depth = dep_new;
					test = test_new;
				}
				return dep_new;

			} else if ( sh.equals(KWShape.RECTANGLE) || sh.equals(KWShape.DEEP) ) {
				// Rectangle and deep shapes invert A = b * y; a zero width leaves the depth at 0.
				if ( bottomWidth > 0 ) depth = q_k / bottomWidth;
			} else if ( sh.equals(KWShape.TRIANGLE) ) {
				if ( sideSlope > 0.0 ) {
					depth = Math.sqrt(q_k / sideSlope);
				}
			} else if ( sh.equals(KWShape.TRAPEZOID) ) {
				
				// Positive root of a*y^2 + b*y - A = 0. Example: b = 10, a = 2, A = 12 gives
				// sqrt(100 + 96) = 14, so y = (14 - 10) / 4 = 1, and 1 * (10 + 2 * 1) = 12. With
				// no side slope this falls back to the rectangle case.
				if ( sideSlope > 0.0 ){
					tmp = sideSlope;                              
					depth = bottomWidth * bottomWidth + 4.0 * tmp * q_k;
					depth = Math.sqrt(depth);
					depth -= bottomWidth ;
					depth /= (2.0 * sideSlope);                           
				} else if ( bottomWidth > 0 ) {
					depth = q_k / bottomWidth;
				}
			}
		}
		return depth;
	}

	/**
	 * The result is the water-surface width at depth z, despite the local name; it is 0 for z <=
	 * 0. Circular chord: D = 2, z = 1 gives 2 * sqrt(2 - 1) = 2, the full diameter.
	 */
	public double computeTopWidth(double z) {

		double area = 0.0;
		if (z > 0) {
			KWShape sh = getShape();
			if ( sh.equals(KWShape.CIRCULAR) ) {
				area = 2.0 * Math.sqrt(bottomWidth * z - z * z);
			} else if ( sh.equals(KWShape.RECTANGLE) || sh.equals(KWShape.DEEP) ) {
				area = bottomWidth;
			} else if ( sh.equals(KWShape.TRIANGLE) ) {
				area = 2.0 * sideSlope * z;
			} else if ( sh.equals(KWShape.TRAPEZOID) ) {
				area = 2.0 * sideSlope * z;
				area += bottomWidth;
			}
		} 
		
		return area;
	}

	/**
	 * Mean velocity Q / A = cof * A^(x-1) for the area at depth val.
	 */
	public double computeVelocity(double val) {
		double value = 0d;
		double coeff, exponent, area;
		if ( val > 0.0) {
			coeff = getCoefficient(); 
			exponent = getExponent();
			area = computeArea(val);
			value = coeff * Math.pow(area, exponent - 1.0);
			
		}
		return value;
	}
	
	public double computeWettedPerimeter(double z) {
		double tmp;
		double perim = 0d;
		if (z > 0) {
			KWShape sh = getShape();
			if ( sh.equals(KWShape.CIRCULAR) ) {
				// Arc length 2r * acos((r - z) / r); at z = r this is pi * r, half the
				// circumference. At or above D the full circumference pi * D is used.
				if ( z < bottomWidth ) { 
					tmp = 0.5 * bottomWidth;
					perim = 2.0 * tmp * Math.acos((tmp - z) / tmp);
				} else {
					perim = Math.PI * bottomWidth;			
				}
			} else if ( sh.equals(KWShape.RECTANGLE) || sh.equals(KWShape.DEEP) ) {
				perim = bottomWidth + 2.0 * z;
			} else if ( sh.equals(KWShape.TRIANGLE) ) {
				 perim = 2.0 * z * Math.sqrt(Math.pow(sideSlope,2) + 1.0);
			} else if ( sh.equals(KWShape.TRAPEZOID) ) {
				perim = bottomWidth + 2.0 * z * Math.sqrt(Math.pow(sideSlope,2) + 1.0);
			}
		}
		return perim;
	}

	//--parameter methods
	
	public synchronized void allocate(int prec) {
		// The four parameters held here take the unit system before the base class handles its
		// own.
		getWidthParam().setUnitSystem(prec);
		getSideSlopeParam().setUnitSystem(prec);
		getManningsParam().setUnitSystem(prec);
		getStepsParam().setUnitSystem(prec);
		super.allocate(prec);
	}
	
	/**
	 * Returns the base error count plus one for each failed check here. Each check reports through
	 * ErrorProcessor with the basin name, and the checks always run to the end rather than
	 * stopping at the first error.
	 */
	public int validate() {
		int errorCount = 0 + super.validate();
		Object[] item = { getOwner().getBasin().getName() };
		ParameterValue pv;
		pv = this.getManningsParam().getValue();
		if (!pv.isDefined()) {
			ErrorProcessor.notifyError(40745, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (pv.checkStatus() != 0) {
			ErrorProcessor.notifyError(40746, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			errorCount++;			
		}
		KWShape sh = getShape();
		if ( sh.equals(KWShape.CIRCULAR) || sh.equals(KWShape.RECTANGLE) ||
				sh.equals(KWShape.DEEP) || 
				sh.equals(KWShape.TRAPEZOID) ) {
			// Width is required by every shape except triangle. A valid value is cached in SI
			// units; an invalid one leaves the old cached value in place.
			pv = this.getWidthParam().getValue();
			if (!pv.isDefined()) {
				ErrorProcessor.notifyError(40747, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errorCount++;
			} else if (pv.checkStatus() != 0) {
				ErrorProcessor.notifyError(40748, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errorCount++;			
			} else {
				double z = pv.getSiValue().value();
				bottomWidth = z;				
			}
		}
		// Side slope is required only by shapes whose walls slope, and is cached as stored,
		// without SI conversion.
		if ( sh.equals(KWShape.TRAPEZOID) || sh.equals(KWShape.TRIANGLE) ) {
			pv = this.getSideSlopeParam().getValue();
			if (!pv.isDefined()) {
				ErrorProcessor.notifyError(40749, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errorCount++;
			} else if (pv.checkStatus() != 0) {
				ErrorProcessor.notifyError(40750, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				errorCount++;			
			} else {
				double z = pv.getValue().value();
				sideSlope = z;
			}
		}
		if (!(sh.equals(KWShape.TRAPEZOID) ||
			sh.equals(KWShape.DEEP) ||
			sh.equals(KWShape.CIRCULAR) ||
			sh.equals(KWShape.RECTANGLE) ||
			sh.equals(KWShape.TRIANGLE) ))
			{				
				ErrorProcessor.notifyError(40751, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);					errorCount++;
			}
		if (getStepsParam().getValue().getIntValue() < 1 ) {
			ErrorProcessor.notifyError(40752, item, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		return errorCount;
	}
	

	/**
	 * Records already marked used are skipped. A matched record is applied and marked used, so a
	 * later pass can tell which keys were consumed. Keys that the type lookup does not match are
	 * checked against two text aliases.
	 */
	public void readParameters(List params) {
        ParameterValue pv = new ParameterValue();
        pv.setParseMode(2);
		int  i = 0;
		int count = params.size();
		PropertyRecord pr;
		while (i < count ) {
			pr = (PropertyRecord)params.get(i++);
			if (pr.used) continue;
			ChannelParameterType cp = 
				ChannelParameterType.fromNoBlanksString(pr.key);
			switch(cp) {
			case MANNINGS_N : setRightValue(ModelParameter.parseNumber(pr.value));pr.used = true; break;
			case WIDTH:	setWidthValue(ModelParameter.parseNumber(pr.value));pr.used = true;break;
			case SIDE_SLOPE: setSideSlopeValue(ModelParameter.parseNumber(pr.value));pr.used = true;break;
			case LENGTH: setLeftValue(ModelParameter.parseNumber(pr.value));pr.used = true;break;	
			case NUMBER_STEPS: setStepsValue(ModelParameter.parseNumber(pr.value));pr.used = true;break;	
			case ENERGY_SLOPE: setCenterValue(ModelParameter.parseNumber(pr.value));pr.used = true;break;	
			default: 
			}
			if (pr.used) continue;
			
			// Alias for the step count, compared ignoring case.
			if ((pr.key.compareToIgnoreCase("NumberOfIncrements")) == 0) { 
				pr.used = true;
				setStepsValue(ModelParameter.parseNumber(pr.value));
			} else if ((pr.key.compareToIgnoreCase("Shape")) == 0) {
				pr.used = true;
				setShapeFromText(pr.value);
			}
		}
	}
	
	
	/**
	 * Writes only the parameters that validate checks for the current shape: width for all shapes
	 * but triangle, side slope for trapezoid and triangle.
	 */
	public synchronized void writeDetails(PrintWriter pw ) {
		super.writeDetails(pw);

		KWShape shape = this.shape;
		if (shape.equals(KWShape.TRAPEZOID)) {
			pw.println("     Shape: Trapezoid");
		} else if (shape.equals(KWShape.DEEP)) {
			pw.println("     Shape: Deep");
		} else if (shape.equals(KWShape.CIRCULAR)) {
			pw.println("     Shape: Circular");
		} else if (shape.equals(KWShape.TRIANGLE)) {
			pw.println("     Shape: Triangular");
		} else if (shape.equals(KWShape.RECTANGLE)) {
			pw.println("     Shape: Rectangular");			
		}
		ModelParameter p = getStepsParam();
		p.writeValue(pw);
		
		if (shape.equals(KWShape.TRAPEZOID) ||
				shape.equals(KWShape.DEEP) ||
				shape.equals(KWShape.RECTANGLE) ||
				shape.equals(KWShape.CIRCULAR))
		{
			p = getWidthParam();
			p.writeValue(pw);
		}
		if ( shape.equals(KWShape.TRAPEZOID) ||
				shape.equals(KWShape.TRIANGLE) )
				{				
				p = getSideSlopeParam();
				p.writeValue(pw);
		}
	}
	
	private synchronized ModelParameter getManningsParam() {
        return rightParam;
	}
	
	private synchronized ModelParameter getSideSlopeParam() {
        return sideSlopeParam;
	}
	
	private synchronized ModelParameter getWidthParam() {
        return widthParam;
	}
	
	private synchronized ModelParameter getStepsParam() {
        return stepsParam;
	}
	
    public synchronized KWShape getShape() {
		return shape;
	}
	
	/**
	 * The length is the left spec and the energy slope the center spec.
	 */
	public synchronized ParameterValue getLengthValue() {
		return getLeftSpec();
	}
	
	public synchronized ParameterValue getEnergySlopeValue() {
		return getCenterSpec();
	}


	
	public synchronized ParameterValue getWidthValue() {
		return new ParameterValue(getWidthParam().getValue());
	}
	
	public synchronized ParameterValue getSideSlopeValue() {
		return new ParameterValue(getSideSlopeParam().getValue());
	}
	
	public synchronized ParameterValue getManningsValue() {
		return new ParameterValue(getManningsParam().getValue());
	}
	
	public synchronized ParameterValue getStepsValue() {
		return new ParameterValue(getStepsParam().getValue());		
	}	
	
	/**
	 * Returns 0 without changing anything if the text already contains the full name of the
	 * current shape. Otherwise it matches the first of TRAP, DEEP, CIR, RECT, TRI found in the
	 * upper-cased text. Example: current TRAPEZOID and "rectangle" sets RECTANGLE and returns 0.
	 * Text with no match returns -1 and leaves the shape alone, but the owner is still refreshed.
	 */
	public synchronized int setShapeFromText(String str)
	{
		str = str.toUpperCase();
		KWShape sht = this.shape;
		if (sht.equals(KWShape.TRAPEZOID) &&
			str.indexOf("TRAPEZOID") > -1) {
			return 0; 
		} else if (sht.equals(KWShape.DEEP) && str.indexOf("DEEP") > -1) {
			return 0;	
		} else if (sht.equals(KWShape.CIRCULAR) && str.indexOf("CIRCULAR") > -1) {
			return 0;			
		} else if (sht.equals(KWShape.RECTANGLE) && str.indexOf("RECTANGLE") > -1) {
			return 0;
		} else if (sht.equals(KWShape.TRIANGLE) && str.indexOf("TRIANGLE") > -1) {
			return 0;
		} else {
			int status = 0;
			if (str.indexOf("TRAP") > -1) {
				shape = KWShape.TRAPEZOID;
			} else if (str.indexOf("DEEP") > -1) {
				shape = KWShape.DEEP;
			} else if (str.indexOf("CIR") > -1) {
				shape = KWShape.CIRCULAR;
			} else if (str.indexOf("RECT") > -1) {
				shape = KWShape.RECTANGLE;
			} else if (str.indexOf("TRI") > -1) {
				shape = KWShape.TRIANGLE;
			} else {
				status = -1;
			}
			refresh();
			return status;
		}
	}

	public synchronized int setWidthFromText(String str) {
		return setParamString(getWidthParam(), str);
	}

	public synchronized int setWidthValue(HecDouble rd) {
		return setParamValue(this.getWidthParam(),rd);
	}	
	
	public synchronized int setSideSlopeFromText(String str) {
		return setParamString(getSideSlopeParam(), str);
	}
	
	public synchronized int setSideSlopeValue(HecDouble rd) {
		return setParamValue(this.getSideSlopeParam(),rd);
	}
	
	public synchronized int setStepsFromText(String str) {
		return setParamString(getStepsParam(), str);
	}
	
	public synchronized int setStepsValue(HecDouble rd) {
		return setParamValue(this.getStepsParam(),rd);
	}
    /**
     * The owner must be a KinematicWaveRoute, or the cast throws ClassCastException.
     */
    protected void applyParameter(ModelParameter mv) {
        ((KinematicWaveRoute)getOwner()).storeData(mv);
    }
    private void refresh() {
        ((KinematicWaveRoute)getOwner()).onFinish();
    }
    /**
     * Returns 1 when a value was applied and 0 for the left and right Manning types or a
     * non-channel type; any other channel type throws.
     */
    public int setParameterValue(ModelParameter mv, HecDouble rd) {
		int status = 0;
		
		if (mv.getType() instanceof ChannelParameterType) {
			ChannelParameterType ft = (ChannelParameterType) mv.getType();
			switch(ft) {
			case LEFT_MANNINGS_N:
			case RIGHT_MANNINGS_N: break;
			case ENERGY_SLOPE: setCenterValue(rd); status++;break;
			case LENGTH: setLeftValue(rd); status++;break;
			case MANNINGS_N: setRightValue(rd); status++;break;
			case NUMBER_STEPS: setStepsValue(rd); status++;break;
			case SIDE_SLOPE: setSideSlopeValue(rd); status++;break;
			case WIDTH: setWidthValue(rd); status++;break;
			default: throw new IllegalArgumentException("parameter type = " + ft);
			}
		}
		return status;
	}
    
    /**
     * Also passes the route method to the type objects of the side slope and width parameters.
     */
    protected synchronized void applyRouteMethod(RouteMethod routeMethod) {
        super.applyRouteMethod(routeMethod);
        ((ChannelParameterType)sideSlopeParam.getType()).setRouteMethod(routeMethod);
        ((ChannelParameterType)widthParam.getType()).setRouteMethod(routeMethod);
    }
    
	/**
	 * Width, side slope, n and steps come back as new copies. An empty ParameterValue is returned
	 * for the left and right Manning types and for non-channel types.
	 */
	public ParameterValue getParameterSpec(ModelParameter mp) {
		ParameterValue pv = new ParameterValue();
		if (mp.getType() instanceof ChannelParameterType) {
			ChannelParameterType ft = (ChannelParameterType) mp.getType();
			switch(ft) {
			case LEFT_MANNINGS_N:
			case RIGHT_MANNINGS_N: break;
			case ENERGY_SLOPE: pv = getEnergySlopeValue(); break;
			case LENGTH: pv = getLengthValue(); break;
			case MANNINGS_N: pv = getManningsValue();break;
			case NUMBER_STEPS: pv = getStepsValue();break;
			case SIDE_SLOPE: pv = getSideSlopeValue();break;
			case WIDTH: pv = getWidthValue();break;			
			default: throw new IllegalArgumentException("parameter type = " + ft);
			}
		}
		return pv;
	}
	
	public List getLeafComponents() {
		List result = super.getLeafComponents();
		return result;
	}
	
	/**
	 * Adds width and side slope after the base list, in that order.
	 */
	public List getCenterAndRightComponents() {
		List result = super.getCenterAndRightComponents();
		result.add(this.getWidthParam());
		result.add(this.getSideSlopeParam());
		return result;
	}
	
	public List getRightComponents() {
		List result = super.getRightComponents();
		return result;
	}
	
	 /**
	  * Matches internal names ignoring case and returns the shared static prototype, not a copy;
	  * an unknown name throws instead of returning null.
	  */
	 public static Parameter2 findParameter(String parameterName) {
        Iterator it = parameterList.iterator();
        Parameter2 parameter;
        while (it.hasNext()) {
            parameter = (Parameter2)it.next();
            if (parameter.getInternalName().equalsIgnoreCase(parameterName)) {
                return parameter;
            }
        }
        throw new IllegalArgumentException(parameterName + " is not a valid KWaveChannel parameter");
    }
}
