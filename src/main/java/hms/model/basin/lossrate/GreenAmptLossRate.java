/*
 * Computes Green-Ampt infiltration loss for one basin element, holding initial and saturated
 * moisture content, wetting front suction, hydraulic conductivity and percent impervious as
 * editable parameters, with sensitivity scale factors for the first four. resetState turns the
 * scaled SI inputs into the compute terms deficit, suctionTerm and conductivityTerm. setDirty (or
 * setEnabled) then seeds the run state, either from the initial loss or from values that
 * writeTables read from state records. After that, computeAtTime is called once per interval. It
 * moves pondingState through initial loss (-1), not ponded (0), ponding starts (1) and ponded (2),
 * and updates stepLoss and cumulativeInfiltration. Parameter changes reach observers through
 * copied listener lists, and property records feed readParameters and writeTables.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GreenAmptLossRate
	extends LossRateBase
	implements LossRateCalculator {
    /**
     * Shared templates: the constructor copies each one into a per-instance parameter, and
     * createParameter searches them by internal name.
     */
    private static final ModelParameter initialContentParameter = new ModelParameter(GreenAmptParameterType.INITIAL_CONTENT,new ParameterValue(0.0,0.5,4,DimensionType.NON_DIMENSIONAL,"","") );
    private static final ModelParameter saturatedContentParameter = new ModelParameter(GreenAmptParameterType.SATURATED_CONTENT,new ParameterValue(0.001,0.6,4,DimensionType.NON_DIMENSIONAL,"","")   ) ;
    private static final ModelParameter wettingFrontSuctionParameter = new ModelParameter(GreenAmptParameterType.WETTING_FRONT_SUCTION,new ParameterValue(1.0,4000.0,4,DimensionType.LENGTH_SHORT,"MM","IN")   );
    private static final ModelParameter hydraulicConductivityParameter = new ModelParameter(GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY,new ParameterValue(0.01,250.0,4,DimensionType.LENGTH_SHORT,"MM/HR","IN/HR")   );
    private static final ModelParameter percentImperviousParameter = new ModelParameter(GreenAmptParameterType.PERCENT_IMPERVIOUS, new ParameterValue(0.,100.,2,DimensionType.NON_DIMENSIONAL,"%","%"));

    /**
     * Filled once in the static block below with the five templates; createParameter is the only
     * reader shown, so this order decides which template a name matches first.
     */
    private static List parameters;
    static {
	parameters = new ArrayList();
	parameters.add(initialContentParameter);
	parameters.add(saturatedContentParameter);
	parameters.add(wettingFrontSuctionParameter);
	parameters.add(hydraulicConductivityParameter);
	parameters.add(percentImperviousParameter);
    }

    /**
     * Per-instance copies of the templates; resetState reads their SI values, and validate,
     * writeParameters and the parameter lists hand them out.
     */
    protected ModelParameter initialContent;
    protected ModelParameter saturatedContent;
    protected ModelParameter wettingFrontSuction;
    protected ModelParameter hydraulicConductivity;

    /**
     * Text-editable values: initialLoss seeds initialLossAmount in setDirty, while moistureDeficit
     * is only stored, read from records and reported to observers.
     */
    protected ParameterValue initialLoss;
    protected ParameterValue moistureDeficit;
    private double deficit;			// saturated content minus initial content
    private double suctionTerm, conductivityTerm; // == (suctionScale*wettingFrontSuction), (conductivityScale*hydraulicConductivity)

    // compute state:
    private int pondingState;
    /**
     * Ponding code parsed from a PondingState record by writeTables; setDirty copies it into
     * pondingState only when restoring.
     */
    private int pondingStateInput;
    private int savedPondingState;
    /**
     * Remaining initial loss in SI units; it starts at -Float.MAX_VALUE until setDirty sets it,
     * and computeAtTime draws it down to zero.
     */
    private double initialLossAmount;
    /**
     * Unscaled cumulative infiltration; computeAtTime rebuilds it at the end of each call as the
     * scaled value times theta.
     */
    private double cumulativeInfiltration;
    /** state values read from the state records */
    private ParameterValue initialLossState;
    /**
     * Both restored state values are set by writeTables and read by setDirty(true); reset() sets
     * them to null.
     */
    private ParameterValue cumulativeInfiltrationState;

    /** saved copy of the compute state */
    private double savedInitialLoss;
    /**
     * Written by clearTotals and read back by advanceStep, so the two calls must pair up.
     */
    private double savedCumulativeInfiltration;

   /** sensitivity analysis scale factors */
    protected double conductivityScale, suctionScale, initialContentScale, saturatedContentScale;


    /**
     * The unit system is taken from the owning basin, so each copied template reports in that
     * basin's units.
     */
    public GreenAmptLossRate(BasinElement2 e) {
	super(e);
	int unitSystem = basin.getUnitSystem();
	initialLoss = new ParameterValue(Constants.INITIAL_LOSS, unitSystem);
	initialLoss.setValueWithPrecision(0.0, 2);
	moistureDeficit = new ParameterValue(Constants.MOISTURE_DEFICIT, unitSystem);

	wettingFrontSuction = new ModelParameter(wettingFrontSuctionParameter);
	wettingFrontSuction.setUnitSystem(unitSystem);
	hydraulicConductivity = new ModelParameter(hydraulicConductivityParameter);
	hydraulicConductivity.setUnitSystem(unitSystem);
	initialContent = new ModelParameter(initialContentParameter);
	initialContent.setUnitSystem(unitSystem);
	saturatedContent = new ModelParameter(saturatedContentParameter);
	saturatedContent.setUnitSystem(unitSystem);
	percentImpervious = new ModelParameter(percentImperviousParameter);
	percentImpervious.setUnitSystem(unitSystem);
	percentImpervious.assignFromDouble(new HecDouble(0.,-1));

	// This sentinel stays in place until setDirty runs, so writeReport shows it if no run has
	// started.
	initialLossAmount = -Float.MAX_VALUE;
	cumulativeInfiltration = -Float.MAX_VALUE;
	initialLossState = new ParameterValue(Constants.INITIAL_LOSS,basin.getUnitSystem());
	cumulativeInfiltrationState = new ParameterValue(Constants.CUMULATIVE_INFILTRATION,basin.getUnitSystem());
	// A scale of 1.0 leaves the input unchanged in resetState and getResidual.
	conductivityScale = suctionScale = initialContentScale = saturatedContentScale = 1.0;
    }

    /** copy constructor */
    public GreenAmptLossRate(GreenAmptLossRate c, BasinElement2 e) {
	    // Each parameter is rebuilt as a new ModelParameter from c's, so edits to one loss do not
	    // change the other's parameter objects.
	    super(c, e);
	    initialLoss = new ParameterValue(c.initialLoss);
	    moistureDeficit = new ParameterValue(c.moistureDeficit);

	    wettingFrontSuction = new ModelParameter(c.getWettingFrontSuction());
	    hydraulicConductivity = new ModelParameter(c.getHydraulicConductivity());
	    initialContent = new ModelParameter(c.getInitialContent3());
	    saturatedContent = new ModelParameter(c.getSaturatedContent());

	    initialLossAmount = c.initialLossAmount;
	    cumulativeInfiltration = c.cumulativeInfiltration;
	    // Plain assignment: both losses now hold the same restored state objects, and writeTables
	    // on either one fills both.
	    initialLossState = c.initialLossState;
	    cumulativeInfiltrationState = c.cumulativeInfiltrationState;
	    conductivityScale = c.conductivityScale;
	    suctionScale = c.suctionScale;
	    initialContentScale = c.initialContentScale;
	    saturatedContentScale = c.saturatedContentScale;
    }

    /** Drops the restored state values, then resets the base. */
    @Override
    public void reset() {
	// Dropping these means a later setDirty(true) needs writeTables to supply new state values
	// first.
	initialLossState = null;
	cumulativeInfiltrationState = null;
	super.reset();
    }

    /** Creates the accumulator for this loss. */
    @Override
    public void createAccumulator() {
	accumulator = new BasinAccumulator(this);
    }


    /** Input Methods. **/
    private synchronized ModelParameter getInitialContent3() { return initialContent; }
    public synchronized ModelParameter getSaturatedContent() { return saturatedContent; }
    private synchronized ModelParameter getHydraulicConductivity() { return hydraulicConductivity; }
    private synchronized ModelParameter getWettingFrontSuction() { return wettingFrontSuction; }



    /** setInitialLoss - sets the initial loss from text */
   public synchronized int setInitialLoss(String value) {
       // Text that matches case-insensitively counts as no change: it returns 0 and sends no
       // notification.
       if (initialLoss.toString().compareToIgnoreCase(value) == 0) {
           return 0;
       } else {
	   int errors = 0;
	   // The parse error count is returned, but observers are notified whatever the count is.
	   errors = initialLoss.parseValue(value);
	   notifyInitialLossChanged();
	   return errors;
       }
   }

   /** setInitialLoss - sets the initial loss from a value */
   public synchronized int setInitialLoss(HecDouble value) {
       // Equal values return 0 without notifying; otherwise setHecValue's error count is returned
       // after notifying.
       if (initialLoss.getValue().equals(value)) {
           return 0;
       } else {
	   int errors = 0;
	    errors = initialLoss.setHecValue(value);
	    notifyInitialLossChanged();
	   return errors;
       }
   }


    /** Initial Content Methods: a unitless parameter
     */
    public int setInitialContent(String value) {return setFromText(getInitialContent3(), value);}
    public int setInitialContent(HecDouble value) {return setFromValue(getInitialContent3(), value);}
    /**
     * Precision -1 is passed to HecDouble here, as in the constructor's percent-impervious
     * default.
     */
    protected void setInitialContentValue(double value) {getInitialContent3().assignFromDouble(new HecDouble(value,-1));}

    /** Saturated Content Methods:  a unitless parameter
     */
    public int setSaturatedContent(String value) { return setFromText(getSaturatedContent(), value); }
    public int setSaturatedContent(HecDouble value) { return setFromValue(getSaturatedContent(), value); }

      /** Moisture Deficit Methods
       */
    public synchronized int setMoistureDeficit(String value) {
	// Works like setInitialLoss(String), but observers receive onLossRatio rather than
	// onInitialLoss.
	if (moistureDeficit.toString().compareToIgnoreCase(value) == 0) {
	    return 0;
	} else {
	    int errors = 0;
	    errors = moistureDeficit.parseValue(value);
	    notifyMoistureDeficitChanged();
	    return errors;
	}
    }

   public synchronized int setMoistureDeficit(HecDouble value) {
       if (moistureDeficit.getValue().equals(value)) {
	   return 0;
       } else {
	   int errors = 0;
	   errors = moistureDeficit.setHecValue(value);
	   notifyMoistureDeficitChanged();
	   return errors;
       }
   }

    /** Wetting Front Suction Methods; a short length parameter */
    public int setWettingFrontSuction(String value) { return setFromText(getWettingFrontSuction(),value);  }
    public int setWettingFrontSuction(HecDouble value) { return setFromValue(getWettingFrontSuction(),value); }
    protected void setWettingFrontSuctionValue(double value) {getWettingFrontSuction().assignFromDouble(new HecDouble(value,-1));}

     /** Hydraulic Conductivity Methods: a velocity parameter */
    public int setHydraulicConductivity(String value) {return setFromText(getHydraulicConductivity(), value); }
    public int setHydraulicConductivity(HecDouble value) {return setFromValue(getHydraulicConductivity(), value); }
    protected void setHydraulicConductivityValue(double value) {getHydraulicConductivity().assignFromDouble(new HecDouble(value,-1));}


    /** Model/Editor Precision Methods */
   @Override
   public synchronized void setPrecision(int precision) {
       // The two state values are dereferenced here, so this call expects them to be non-null.
       initialLoss.setPrecision(precision);
       moistureDeficit.setPrecision(precision);
       initialLossState.setPrecision(precision);
       cumulativeInfiltrationState.setPrecision(precision);
       getInitialContent3().setUnitSystem(precision);
       getSaturatedContent().setUnitSystem(precision);
       getWettingFrontSuction().setUnitSystem(precision);
       getHydraulicConductivity().setUnitSystem(precision);
       super.setPrecision(precision);
   }


    /** SensitivityAnalysis Methods */
    public void setConductivityScale(double x)	  { conductivityScale = x; notifyListeners(); }
    public void setSuctionScale(double x)  { suctionScale = x; notifyListeners(); }
    public void setInitialContentScale(double x) { initialContentScale = x; notifyListeners(); }
    public void setSaturatedContentScale(double x) { saturatedContentScale = x; notifyListeners(); }

    /** Initial Loss Methods */
    public synchronized ParameterValue getInitialLoss() { return (new ParameterValue(initialLoss));}

    /** InitialContent Methods */
    public synchronized ParameterValue getInitialContentValue() { return new ParameterValue(getInitialContent3().getValue()); }

    /** SaturatedContent Methods */
    public synchronized ParameterValue getSaturatedContentValue() { return new ParameterValue(getSaturatedContent().getValue()); }

      /** Moisture Deficit Methods */
    public synchronized ParameterValue getMoistureDeficit() { return new ParameterValue(moistureDeficit); }


    /** Wetting Front Suction */
    public synchronized ParameterValue getWettingFrontSuctionValue() { return new ParameterValue(getWettingFrontSuction().getValue()); }

    /** Hydraulic Conductivity Methods */
    public synchronized ParameterValue getHydraulicConductivityValue() { return new ParameterValue(getHydraulicConductivity().getValue()); }



    /** Returns the loss method of this calculator. */
    @Override
    public LossRateMethod getMethod() { return LossRateMethod.GREEN_AMPT; }


    /** Check and provide a message if any parameters are invalid. Returns the number of input errors detected.
     */
    @Override
    public int validate() {
	ParameterValue p;
	// Counts start from the base validation, and each missing or out-of-status Green-Ampt value
	// adds one.
	int errors = super.validate();
	Object[] args = new Object[] {basin.getName()};

	p = getInitialContent3().getValue();
	if (!p.isDefined()) {
	    ErrorProcessor.notifyError(40411, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	} else if (p.checkStatus() != 0) {
	    ErrorProcessor.notifyError(40412, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	}

	p = getSaturatedContent().getValue();
	if (!p.isDefined()) {
	    ErrorProcessor.notifyError(40413, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	} else if (p.checkStatus() != 0) {
	    ErrorProcessor.notifyError(40414, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	} else if (p.isGreaterThanNumber(0.5)) {
	    // warning only
	    ErrorProcessor.notifyError(40416, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}

	// validate ratio initial/saturated
	if (getInitialContent3().getValue().isDefined() && getSaturatedContent().getValue().isDefined()) {
	    // The ratio check runs only when both contents are defined. Equal values pass, which gives
	    // deficit 0 and sends computeAtTime to infiltrateBeforePonding.
	    ParameterValue p1 = getInitialContent3().getValue();
	    ParameterValue p2 = getSaturatedContent().getValue();
	    if (p1.getSiValue().value() > p2.getSiValue().value()) {
		ErrorProcessor.notifyError(40415, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		errors += 1;
	    }
	}

	p = getWettingFrontSuction().getValue();
	if (!p.isDefined()) {
	    ErrorProcessor.notifyError(40404, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	} else if (p.checkStatus() != 0) {
	    ErrorProcessor.notifyError(40405, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	}

	p = getHydraulicConductivity().getValue();
	if (!p.isDefined()) {
	    ErrorProcessor.notifyError(40406, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	} else if (p.checkStatus() != 0) {
	    ErrorProcessor.notifyError(40407, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors += 1;
	}

	return errors;
    }



   /** Writes the base parameters, then the Green-Ampt parameters.
     */
    @Override
    public synchronized int writeParameters(PrintWriter out) {
	// A nonzero count from the base stops the write, so none of the four Green-Ampt values are
	// written.
	int errors = super.writeParameters(out);
	if (errors != 0) {
	    return errors;
	}
	getInitialContent3().writeValue(out);
	getSaturatedContent().writeValue(out);
	getWettingFrontSuction().writeValue(out);
	getHydraulicConductivity().writeValue(out);
	return errors;
    }

    @Override
    public int writeReport(PrintWriter pW) {
	// The run state printed here is unscaled and in SI units; before setDirty runs, the two
	// amounts show -Float.MAX_VALUE.
	int err = super.writeReport(pW);
	if (err != 0) {
	    return err;
	}
	pW.println("    Initial Loss: " + Double.toString(initialLossAmount));
	pW.println("    Cumulative Infiltration: " + Double.toString(cumulativeInfiltration));
	pW.println("     Ponding State: " + Integer.toString(pondingState));
	pW.println("  End Loss:" );
	return 0;
    }

   /** Reads the parameter values from the given property records. Always returns false. **/
    @Override
    public boolean readParameters(List recordList) {
	// Only records not yet marked used are examined, and each one this loss recognizes is marked
	// used.
	int index, records = recordList.size();
	PropertyRecord record;
	ParameterValue pV = new ParameterValue();
	// The shared parser is used only for the InitialLoss and MoistureDeficit keys.
	pV.setParseMode(2);

	for (index = 0; index < records; index++) {
	    record = (PropertyRecord)recordList.get(index);
	    if (record.used == false) {
		// Keys are matched with blanks removed; any key that matches no parameter falls to the
		// default branch and on to the text checks below.
		switch (GreenAmptParameterType.fromNoBlanksString(record.key)) {
		case INITIAL_CONTENT:
		    setInitialContent(ModelParameter.parseNumber(record.value));
		    record.used = true;
		    break;
		case SATURATED_CONTENT:
		    setSaturatedContent(ModelParameter.parseNumber(record.value));
		    record.used = true;
		    break;
		case WETTING_FRONT_SUCTION:
		    setWettingFrontSuction(ModelParameter.parseNumber(record.value));
		    record.used = true;
		    break;
		case HYDRAULIC_CONDUCTIVITY:
		    setHydraulicConductivity(ModelParameter.parseNumber(record.value));
		    record.used = true;
		    break;
		case PERCENT_IMPERVIOUS:
		    setPercentImpervious(ModelParameter.parseNumber(record.value));
		    record.used = true;
		    break;
		default:
		    break;
		}
		// A key naming another method ends the scan early, leaving the remaining records for the
		// next reader.
		if (!record.used) {
		    if (record.key.compareToIgnoreCase("InitialLoss") == 0) {
			record.used = true;
			pV.parseValue(record.value);
			setInitialLoss(pV.getValue());
		    } else if (record.key.compareToIgnoreCase("MoistureDeficit") == 0) {
			record.used = true;
			pV.parseValue(record.value);
			setMoistureDeficit(pV.getValue());
		    } else if (KeywordUtil.isMethodKeyword(record.key)) {
			return false;
		    }
		    // else ignore
		}
	    }
	}
	return false;
    }


    @Override
    public int writeTables(List recordList) {
	// Reads the restored run state from records into initialLossState, cumulativeInfiltrationState
	// and pondingStateInput; the scan stops at EndLoss.
	int index, records = recordList.size();
	PropertyRecord record;

	for (index = 0; index < records; index++) {
	    record = (PropertyRecord)recordList.get(index);
	    if (record.used == false) {
		// The Loss record only marks the block start and is consumed without storing anything.
		if (record.key.compareToIgnoreCase("Loss")  == 0)  {
		    record.used = true;
		} else if (record.key.compareToIgnoreCase("InitialLoss") == 0) {
		    record.used = true;
		    initialLossState.setValueFromString(record.value,2);
		} else if (record.key.compareToIgnoreCase("CumulativeInfiltration") == 0) {
		    record.used = true;
		    cumulativeInfiltrationState.setValueFromString(record.value,2);
		} else if ( record.key.compareToIgnoreCase("PondingState") == 0) {
		    record.used = true;
		    // Integer.parseInt throws NumberFormatException if the value is not an integer.
		    pondingStateInput = Integer.parseInt(record.value);
		} else if (record.key.compareToIgnoreCase("EndLoss") == 0) {
		    record.used = true;
		    // The break leaves the loop, so records after EndLoss are left unused for other
		    // readers.
		    break;
		} // else ignore
	    }
	}
	return 0;
    }


 /** Returns false; this loss is not iterative. */
    @Override
    public boolean isIterative() { return false; }

    // not supported by this loss method.
    @Override
    public int compute() { throw new UnsupportedOperationException("GreenAmpt.compute()"); }

    /** Copies the Green-Ampt values from the specified loss. */
    @Override
    public synchronized void copyFrom(LossRateBase c) {
	// Only a Green-Ampt source is copied; any other method leaves this loss unchanged.
	if (c.getMethod().equals(LossRateMethod.GREEN_AMPT)) {
	    GreenAmptLossRate gaC = (GreenAmptLossRate)c;
	    if (gaC.getInitialLoss().isDefined()) setInitialLoss(gaC.getInitialLoss().getValue());
	    setPercentImpervious(gaC.getPercentImpervious().getValue());
	    setHydraulicConductivity(gaC.getHydraulicConductivityValue().getValue());
	    setWettingFrontSuction(gaC.getWettingFrontSuctionValue().getValue());
	    setInitialContent(gaC.getInitialContentValue().getValue());
	    setSaturatedContent(gaC.getSaturatedContentValue().getValue());
	    // The two scales are set only when they differ, so listeners are not notified for an
	    // unchanged scale.
	    if (gaC.conductivityScale != conductivityScale) setConductivityScale(gaC.conductivityScale);
	    if (gaC.suctionScale != suctionScale) setSuctionScale(gaC.suctionScale);
	}
    }


    /** Loads the compute-time variables from the input parameters. */
    @Override
    public void resetState() {
	super.resetState();
	// The SI values are scaled before subtracting. For example, saturated 0.45 and initial 0.15
	// with both scales at 1 give deficit 0.30; a saturated scale of 1.1 gives 0.495 - 0.15 =
	// 0.345.
	deficit = (getSaturatedContent().getValue().getSiValue().value() * saturatedContentScale - getInitialContent3().getValue().getSiValue().value() * initialContentScale);

	// These products are the only suction and conductivity values that computeAtTime uses, so this
	// method must run again after any parameter or scale change.
	suctionTerm = getWettingFrontSuction().getValue().getSiValue().value() * suctionScale;
	conductivityTerm = getHydraulicConductivity().getValue().getSiValue().value() * conductivityScale;
    }


    /** A run starts the state here, as the grid cell's Green and Ampt loss does. */
    @Override
    public void setEnabled(boolean restoring) {
	// setEnabled and setDirty share one path, so both seed the run state the same way.
	setDirty(restoring);
    }

    /** Sets the initial state, either from the restored state values or from the initial loss.
     */
    @Override
    public void setDirty(boolean restoring) {
	// Restoring takes the SI values of the state read by writeTables, plus the ponding code parsed
	// there.
	if (restoring) {
	    initialLossAmount = initialLossState.getSiValue().value();
	    cumulativeInfiltration = cumulativeInfiltrationState.getSiValue().value();
	    pondingState = pondingStateInput;
	} else {
	    // the ponding state at the start of the run follows from the initial loss
	    initialLossAmount = initialLoss.getSiValue().value();
	    cumulativeInfiltration = 0.0;
	    if (initialLossAmount > 0) {
		pondingState = -1;
	    } else {
		pondingState = 0;
	    }
	}
    }


    /** Delegates to the base class. */
    @Override
    public void computeStep() {
	super.computeStep();
    }

    /** Listeners. **/
    /** Notifies the observers of a changed parameter. */
    @Override
    public void onParameterChanged(ModelParameter p) {
    	notifyParameterChanged(p);
    }

    
    /**
     * The base applies the parameter first. The listener list is then copied under its lock, so
     * callbacks run without holding it and may change the list.
     */
    protected void notifyParameterChanged(ModelParameter parameter) {
	super.applyParameter(parameter);
	List copy;
	synchronized (listeners) {
	    copy = new ArrayList(listeners);
	}
	ParameterValue pV = new ParameterValue(parameter.getValue());
	GreenAmptParameterType type = (GreenAmptParameterType)parameter.getType();
	for (Iterator i = copy.iterator(); i.hasNext();) {
	    LossRateObserver obs = (LossRateObserver)i.next();
	    try {
		// Only observers that are AlternateLossObservers receive a typed callback; the cast fails
		// for others, and that exception is ignored.
		AlternateLossObserver iO = (AlternateLossObserver)obs;
		switch (type) {
		case INITIAL_CONTENT:
		    iO.onInitialLoss(pV);
		    break;
		case SATURATED_CONTENT:
		    iO.onLossCoeff(pV);
		    break;
		case WETTING_FRONT_SUCTION:
		    iO.onStartLoss(pV);
		    break;
		case HYDRAULIC_CONDUCTIVITY:
		    iO.onPrecipExponent(pV);
		    break;
		case PERCENT_IMPERVIOUS:
		    iO.onPercentImpervious(pV);
		    break;
		default:
		    break;
		}
	    } catch (ClassCastException ex) {
	    }
	}
    }


    /**
     * Plain listeners are notified first, then each AlternateLossObserver receives a copy of the
     * initial loss.
     */
    private void notifyInitialLossChanged() {
	notifyListeners();
	List copy;
	synchronized (listeners) {
	    copy = new ArrayList(listeners);
	}
	ParameterValue pV = new ParameterValue(initialLoss);
	for (Iterator i = copy.iterator(); i.hasNext();) {
	    try {
		LossRateObserver obs = (LossRateObserver)i.next();
		AlternateLossObserver iO = (AlternateLossObserver)obs;
		iO.onInitialLoss(pV);
	    } catch (ClassCastException ex) {
		// do nothing.
	    }
	}
    }

    /**
     * Same pattern as notifyInitialLossChanged, except observers receive onLossRatio with a copy
     * of the moisture deficit.
     */
    private void notifyMoistureDeficitChanged() {
	notifyListeners();
	List copy;
	synchronized (listeners) {
	    copy = new ArrayList(listeners);
	}
	ParameterValue pV = new ParameterValue(moistureDeficit);
	for (Iterator i = copy.iterator(); i.hasNext();) {
	    try {
		LossRateObserver obs = (LossRateObserver)i.next();
		AlternateLossObserver iO = (AlternateLossObserver)obs;
		iO.onLossRatio(pV);
	    } catch (ClassCastException ex) {
		// do nothing.
	    }
	}
    }

/*------------------- loss rate model implementation ----------------*/
    @Override
    public double getTotalLoss()               { return 0; }

    @Override
    public double getRunoff()                  { return 0.0; }

    /**
     * Always returns 0.0; the initial content parameter is read through the private
     * getInitialContent3 instead.
     */
    @Override
    public double getInitialContent()                { return 0.0;}

    /** Returns the scaled hydraulic conductivity. */
    @Override
    public double getResidual()           { return getHydraulicConductivity().getValue().getSiValue().value()*conductivityScale; }

    /**
     * Clears the run total that finishRun adds to and setStepIndex stores.
     */
    @Override
    public void startRun() { totalLoss = 0.0; }

    /** Adds the step loss to the run total. */
    @Override
    public void finishRun() {  totalLoss += stepLoss; }

    /**
     * Writes the current run total, not the step loss, into the loss series at the given index.
     */
    @Override
    public void setStepIndex(int index) {  getLossSeries().setValue(index,totalLoss); }

    /** Saves the current compute state. */
    @Override
    public void clearTotals() {
	// Holds all three state variables so that advanceStep can put them back exactly.
	savedPondingState = pondingState;
	savedInitialLoss = initialLossAmount;
	savedCumulativeInfiltration = cumulativeInfiltration;
    }

    /** Restores the saved compute state. */
    @Override
    public void advanceStep() {
	// Reverses clearTotals; if clearTotals has not run first, the saved fields are still 0.
	pondingState = savedPondingState;
	initialLossAmount = savedInitialLoss;
	cumulativeInfiltration = savedCumulativeInfiltration;
    }

    /**
     * Has no body, so no state is changed here; clearTotals and advanceStep do the saving and
     * restoring.
     */
    @Override
    public void rollBack() {
    }

    /**
     * Always true: computeAtTime finishes each interval in a single pass.
     */
    @Override
    public boolean isComplete() {
	return true;
    }

    @Override
    public void setRateScale(double scale) {
	// nothing to do
    }


    /** Does nothing for this loss; always returns 0.
     */
    @Override
    public int computeDeficit(double endingDeficit, double endDeficitOld) {
	// The deficit arguments are ignored; this loss keeps its deficit fixed from resetState.
	return 0;
    }

    /* ------------ Green-Ampt specific --------------*/

    /** Computes the loss for one interval. */
    @Override
    public int computeAtTime(HecTime time, double timeElapsed, double intervalRate) {
	// scratchC tracks scaled elapsed time within the interval. excessRate receives the scaled
	// infiltration up to ponding from checkPonding.
	doubleContainer scratchC = new doubleContainer();
	doubleContainer excessRate = new doubleContainer();
	double newDeltaInitialLoss, notPondedInfiltration = 0.0;

	// With no deficit, theta would be 0 and the scaled divisions below would fail, so a simpler
	// conductivity-limited loss is used instead.
	if (deficit <= 0.0) {
	    return infiltrateBeforePonding(timeElapsed, intervalRate, conductivityTerm);
	}

	// stepLoss is built up piece by piece: initial loss, then infiltration before ponding, then
	// ponded infiltration.
	stepLoss = 0.0; // as accumulator.
	scratchC.value = 0.0;
	// theta is suction times deficit, the depth used to scale every infiltration amount in this
	// method.
	double theta = suctionTerm * deficit;
	// K is the interval length in scaled time: conductivity depth over the interval divided by
	// theta.
	double K = (conductivityTerm / theta) * timeElapsed;
	// cntSC is cumulative infiltration divided by theta. It carries the running value through the
	// stages below and is unscaled at the end.
	double cntSC = cumulativeInfiltration / theta;

	// Rain fills the remaining initial loss first. For example, 3 of rain against 5 remaining
	// leaves 2 and no rain; 8 against 5 leaves 3 of rain and moves to ponding checks.
	if (pondingState == -1) {				//Initial loss not yet satisfied
	    if (intervalRate <= initialLossAmount) {
		stepLoss = intervalRate;			  //All rainfall is used to reduce initial loss.
		initialLossAmount -= intervalRate;		  //Update initial loss.
		intervalRate = 0.0;
	    } else {						  //Rainfall exceeds the remaining initial loss
		intervalRate -= initialLossAmount;		  //Reduce the rainfall input
		stepLoss += initialLossAmount;
		initialLossAmount = 0.0;			  //The initial loss is used up
		pondingState = 0;					  //Check for ponding next
	    }
	}

        // This block can run in the same call as the initial-loss block, right after the initial
        // loss is used up.
        if (pondingState == 0) {    //Check for ponding

	    // rCntSC is the interval rain depth in scaled units; divided by K it gives rain depth over
	    // conductivity depth, the ratio checkPonding tests.
	    double rCntSC = intervalRate/theta;
	    // Passing 0.0 means the return value is the scaled ponding time if ponding starts, and 0.0
	    // if it does not.
	    notPondedInfiltration = checkPonding(rCntSC/K, cntSC, K, scratchC, excessRate, 0.0);

	    // With no ponding, all of the remaining rain infiltrates, and the scaled cumulative rises
	    // by its scaled depth.
	    if (pondingState == 0) {
		stepLoss += intervalRate;
		intervalRate = 0.0;
		cntSC += rCntSC;
	    }
        }

        // For example, theta 0.03, K 0.5, cntSC 0.2 and rCntSC 1.5 give ratio 3. Infiltration to
        // ponding is 1/(3-1) - 0.2 = 0.3, reached at scaled time 0.1, so 0.3*0.03 = 0.009 is added
        // here.
        if (pondingState == 1) {    //Ponding starts within this interval.

	    stepLoss += excessRate.value*theta;  //stepLoss is the infiltration of this interval.
	    cntSC += excessRate.value;	  //cumulative infiltration scaled.
	    // scratchC is still 0 because checkPonding did not advance it, so this is the interval end
	    // K in scaled time.
	    newDeltaInitialLoss = scratchC.value + K;

            // Ponded infiltration runs from the ponding time to the interval end, and pondingState
            // becomes 2 for later intervals.
            scratchC.value = notPondedInfiltration;
            pondingState = 2;
            // The offset shifts elapsed time onto the Green-Ampt time axis, so the cumulative
            // function evaluated at the ponding time matches the current cntSC.
            double implicitTime = computeImplicitTime(cntSC, scratchC.value);
            scratchC.value += implicitTime;
	    newDeltaInitialLoss += implicitTime;
            // The difference of the cumulative function at the shifted start and end times gives
            // the scaled infiltration for the ponded rest of the interval.
            double implicitF1 = calculateCumulative(scratchC.value);
            double implicitF2 = calculateCumulative(newDeltaInitialLoss);
	    cntSC = cntSC + (implicitF2 - implicitF1);
	    stepLoss += (implicitF2 - implicitF1)*theta;
	    // Totals below 0.00001 are set to zero; intervalRate is then zeroed, so the ponded block
	    // below skips this call.
	    if (stepLoss < 0.00001) stepLoss = 0.0;
	    intervalRate = 0.0;
        }


        // Reached only when the interval began ponded and rain is left to infiltrate.
        if ((pondingState == 2) && (intervalRate > 0.0)) {
	    // notPondedInfiltration is still 0.0 here, so the time offset is just cntSC - ln(1 +
	    // cntSC).
	    scratchC.value = notPondedInfiltration;
	    double deltaImplicitTime = computeImplicitTime(cntSC, scratchC.value);

	    scratchC.value = deltaImplicitTime;
	    newDeltaInitialLoss = calculateCumulative(scratchC.value);
	    double currentF = intervalRate/theta;
            // projectedF is the scaled infiltration capacity over the whole interval, from the
            // current point on the ponded curve.
            double projectedF = calculateCumulative(scratchC.value + K) - newDeltaInitialLoss;

            // Capacity above the rain ends ponding, and all the rain infiltrates. Otherwise, for
            // example capacity 0.4 against rain 0.6 (scaled), 0.4*theta infiltrates and 0.2*theta
            // stays as rain.
            if (projectedF > currentF) {   //Rainfall rate has fallen below f.
		pondingState = 0;
		scratchC.value -= deltaImplicitTime;

		stepLoss += intervalRate;
		intervalRate = 0.0;
		cntSC += currentF;
            } else {
		stepLoss += (projectedF*theta);              //Infiltration at capacity.
		intervalRate -= projectedF*theta; //Remaining rainfall.
		cntSC += projectedF;                  //cumulative infiltration scaled.
            }
	}

        // Unscaled with the same theta, so a later resetState that changes theta does not distort
        // the stored amount.
        cumulativeInfiltration = cntSC*theta; //cumulative infiltration unscaled.
	return 0;
    }

    /** Clears the step rate. */
    @Override
    public int getRatioAt(double rate) {
	// Clears the base residual field; the rate argument is not used.
	residual = 0.0;
	return 0;
    }


    /** Computes the loss when there is no moisture deficit: the initial loss first,
     then at most the conductivity rate.
     */
    private int infiltrateBeforePonding(double timeElapsed, double intervalRate, double K) {

	// Example: initial loss 2, rain 10 and K*time 5 take the middle branch. Loss is 2 + min(8/10 *
	// 5, 8) = 6, so conductivity acts only over the part of the interval after the initial loss
	// fills.
	double deltaInitialLoss = initialLossAmount;
	double KTexp = K*timeElapsed;
	if (intervalRate <= deltaInitialLoss) {	    //Step 1: use all rainfall for Initial Loss
	    stepLoss = intervalRate;
	    initialLossAmount = deltaInitialLoss - intervalRate;
	} else if (deltaInitialLoss > 0) {
	    // intervalRate is greater than a positive initial loss here, so the division cannot be by
	    // zero.
	    stepLoss = deltaInitialLoss + Math.min((intervalRate - deltaInitialLoss)/intervalRate*KTexp, (intervalRate - deltaInitialLoss));
	    initialLossAmount = 0.0;
	} else {
	    // With no initial loss left, the loss is the conductivity depth for the interval, capped
	    // at the rain; pondingState is never changed on this path.
	    stepLoss = Math.min(KTexp, intervalRate);
	}
	return 0;
    }

    //Green-Ampt cumulative infiltration function of the scaled argument x.
    private double calculateCumulative(double x) {
	// Maps a scaled ponded time back to scaled cumulative infiltration, the reverse of
	// computeImplicitTime's x - ln(1 + x). At x = 0 it gives f = 0 and returns 0.
	double f = 0.5*(x + Math.sqrt(x*(x+8.0)));
	return (1 + f)*Math.sqrt(f*f + 2.0*(x + Math.log(1.0 + f) - f)) - f*f;
    }

    /** Checks whether the rainfall rate exceeds the infiltration capacity within this interval.
     *  If ponding starts, sets pondingState to 1, stores the scaled excess in excessRate and
     *  returns the scaled ponding time; otherwise advances ft by K and returns deltaInitialLoss.
     * @param currentf scaled rainfall over scaled interval
     * @param x scaled cumulative infiltration
     * @param K scaled interval length
     * @param ft scaled time accumulator
     * @param excessRate scaled infiltration up to ponding
     * @param deltaInitialLoss value returned when ponding does not start
     * @return the scaled ponding time, or deltaInitialLoss
     */
    private double checkPonding(double currentf, double x, double K, doubleContainer ft, doubleContainer excessRate, double deltaInitialLoss) {
	// A ratio of 1 or less means rain never exceeds conductivity, so no ponding can start; ft is
	// advanced by the whole interval.
	if (currentf <= 1.0) {
	    ft.value += K;
	    return (deltaInitialLoss);
	}

	// 1/(currentf - 1) is the scaled cumulative infiltration at which capacity falls to the rain
	// rate. Subtracting x leaves the infiltration still to come before ponding.
	excessRate.value = 1.0/(currentf - 1.0) - x;
	double Fmax;
	if (excessRate.value < 0.0) {
	    Fmax = 0.0;
	    excessRate.value = 0.0;
	} else {
	    // A negative remainder means the soil is already at ponding, so ponding starts at time 0.
	    // Otherwise dividing by the scaled rain rate gives the time to ponding.
	    Fmax = excessRate.value/currentf;
	}

	// Ponding counts only if it falls strictly inside the interval; at exactly K it is left for
	// the next interval.
	if (K > Fmax) {
	    pondingState = 1;
	    deltaInitialLoss = ft.value + Fmax;
	} else {
	    ft.value += K;
	}
	return deltaInitialLoss;
    }


    /**
     * x - ln(1 + x) is the scaled Green-Ampt time at which ponded cumulative infiltration x is
     * reached; subtracting y gives the offset from elapsed time y.
     */
    private double computeImplicitTime(double x, double y) {
        return x - Math.log(1.0 + x) - y;
    }


 /* ---------------- sensitivity analysis --------------------*/

  /** Sets the given parameter or scale factor to the given value.
     * @param parameter is the parameter to set
     * @param value is the numeric value
     * @return in {0,1}, the number of parameters updated
     */
    @Override
    public int setParameterValue(ModelParameter p, HecDouble d) {
    	// Delegates to setParameter, so both entry points follow the same type rules.
    	return setParameter(p, d);
    }

    
    public int setParameter(ModelParameter parameter, HecDouble value) {
	int num = 0;
	// Non-Green-Ampt types are ignored and return 0; Green-Ampt types missing from the switch
	// throw instead.
	if (! (parameter.getType() instanceof GreenAmptParameterType)) {
	    return num;
	}
	GreenAmptParameterType type = (GreenAmptParameterType)parameter.getType();
	// Each case counts 1 even when the setter returns errors or sees no change. Scale cases take
	// only the numeric value, and resetState applies them.
	switch (type) {
	case INITIAL_CONTENT:
	    setInitialContent(value);
	    num += 1;
	    break;
	case INITIAL_CONTENT_SF:
	    setInitialContentScale(value.value());
	    num += 1;
	    break;
	case SATURATED_CONTENT:
	    setSaturatedContent(value);
	    num += 1;
	    break;
	case SATURATED_CONTENT_SF:
	    setSaturatedContentScale(value.value());
	    num += 1;
	    break;
	case WETTING_FRONT_SUCTION:
	    setWettingFrontSuction(value);
	    num += 1;
	    break;
	case WETTING_FRONT_SUCTION_SF:
	    setSuctionScale(value.value());
	    num += 1;
	    break;
	case HYDRAULIC_CONDUCTIVITY:
	    setHydraulicConductivity(value);
	    num += 1;
	    break;
	case HYDRAULIC_CONDUCTIVITY_SF:
	    setConductivityScale(value.value());
	    num += 1;
	    break;
	case PERCENT_IMPERVIOUS:
	    setPercentImpervious(value);
	    num += 1;
	    break;
	default:
	    throw new IllegalArgumentException("parameter type = " + type);
	}
	return num;
    }


    /** Returns a copy of the value of the given parameter.
     * @param parameter is the parameter
     * @return ParameterValue.
     */
    @Override
    public ParameterValue getParameterValue(ModelParameter parameter) {
	// Non-Green-Ampt types get an empty ParameterValue. The scale-factor types have no case here,
	// so they reach the default and throw.
	ParameterValue pV = new ParameterValue();

	if (parameter.getType() instanceof GreenAmptParameterType) {
	GreenAmptParameterType type = (GreenAmptParameterType)parameter.getType();
	switch (type) {
	case INITIAL_CONTENT:
	    pV = getInitialContentValue();
	    break;
	case SATURATED_CONTENT:
	    pV = getSaturatedContentValue();
	    break;
	case WETTING_FRONT_SUCTION:
	    pV = getWettingFrontSuctionValue();
	    break;
	case HYDRAULIC_CONDUCTIVITY:
	    pV = getHydraulicConductivityValue();
	    break;
	case PERCENT_IMPERVIOUS:
	    pV = getPercentImpervious();
	    break;
	default:
	    throw new IllegalArgumentException("parameter type = " + type);
	}
	}
	return pV;
    }

    /** returns null if there is no GreenAmptLossRate parameter corresponding to the specified parameter. */
    @Override
    public ParameterOwner visit(ModelParameter parameter) {
	// Matches on both the owner index and the parameter type family; otherwise null lets the
	// visitor move on.
	return (getIndex() == parameter.getIndex() &&
		parameter.getType() instanceof GreenAmptParameterType) ? this : null;
    }


    @Override
    public void setIndex(int precision) {
	// The same index is passed to the four Green-Ampt parameters after the base.
	super.setIndex(precision);
	getInitialContent3().setIndex(precision);
	getSaturatedContent().setIndex(precision);
	getHydraulicConductivity().setIndex(precision);
	getWettingFrontSuction().setIndex(precision);
    }

    /**
     * Lists the four soil parameters in this order; percent impervious appears only in
     * getStateParameters.
     */
    @Override
    public List getParameters() {
	List list = new ArrayList();
	list.add(getInitialContent3());
	list.add(getSaturatedContent());
	list.add(getHydraulicConductivity());
	list.add(getWettingFrontSuction());
	return list;
    }

     @Override
     public List getSimulationParameters() {
	 List  list = new ArrayList();
	 list.add(getInitialContent3());
	 list.add(getSaturatedContent());
	 list.add(getHydraulicConductivity());
	 list.add(getWettingFrontSuction());
	 return list;
    }

    /** Returns a list of state parameters of this loss-rate. */
    @Override
    public List getStateParameters() {
	// The same four parameters as the other lists, plus percentImpervious at the end.
	List  list = new ArrayList();
	list.add(getInitialContent3());
	list.add(getSaturatedContent());
	list.add(getHydraulicConductivity());
	list.add(getWettingFrontSuction());
	list.add(percentImpervious);
	return list;
    }

    /** Returns a list of output parameters representing this loss-rate. */
    @Override
    public List getSummaryParameters() {
	List  list = new ArrayList();
	list.add(getInitialContent3());
	list.add(getSaturatedContent());
	list.add(getHydraulicConductivity());
	list.add(getWettingFrontSuction());
	return list;
    }

    /**
     * Returns the sensitivity scale-factor parameters.
     */
    @Override
    public List getSensitivityParameters() {
	// Each scale factor is built fresh on every call, and setParameter routes it by its _SF type.
	List list = new ArrayList();
	list.add(createFactorParameter(GreenAmptParameterType.INITIAL_CONTENT_SF));
	list.add(createFactorParameter(GreenAmptParameterType.SATURATED_CONTENT_SF));
	list.add(createFactorParameter(GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY_SF));
	list.add(createFactorParameter(GreenAmptParameterType.WETTING_FRONT_SUCTION_SF));
	return list;
    }

    /** Returns the display format for the given parameter.
     */
    @Override
    public ParameterFormat getParameterFormat(ModelParameter parameter) {
	// Reads the value first, so a scale-factor type throws there before reaching the switch below.
	ParameterValue pV = getParameterValue(parameter);
	ParameterFormat pF = new ParameterFormat(pV);
	if (parameter.getType() instanceof GreenAmptParameterType) {
	GreenAmptParameterType type = (GreenAmptParameterType)parameter.getType();
	switch (type) {
	case INITIAL_CONTENT:
	    // The four soil parameters share the same first-value setting; percent impervious keeps
	    // the format built from its value.
	    pF.setFirstValue(0.001,3);
	    break;
	case SATURATED_CONTENT:
	    pF.setFirstValue(0.001,3);
	    break;
	case WETTING_FRONT_SUCTION:
	    pF.setFirstValue(0.001,3);
	    break;
	case HYDRAULIC_CONDUCTIVITY:
	    pF.setFirstValue(0.001,3);
	    break;
	case PERCENT_IMPERVIOUS:
	    break;
	default:
	    throw new IllegalArgumentException("parameter type = " + type);
	}
	}
	return pF;
    }


    /** Creates a copy of the named Green-Ampt parameter with the given precision.
     */
    public static Parameter2 createParameter(String name, int precision) {
	// Searches the five static templates in insertion order.
	Parameter2 p;
	for (Iterator i = parameters.iterator(); i.hasNext();) {
	    p = (Parameter2)i.next();
	    // Names match case-insensitively, and the match is returned as a new ModelParameter built
	    // from the template with the given precision, so the template itself is never handed out.
	    if (p.getInternalName().equalsIgnoreCase(name) &&
		p instanceof ModelParameter) {
		return new ModelParameter((ModelParameter)p,precision);
	    }
	}
	// Reached only when no template's internal name matches.
	throw new IllegalArgumentException(name + " is not a valid GreenAmpt parameter");
    }

}
