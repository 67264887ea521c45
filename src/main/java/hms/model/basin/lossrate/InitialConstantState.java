package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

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

/**
 * Represents InitialConstant loss rate computation state.
 */
public class InitialConstantState
  extends LossRateBase
  implements LossRateCalculator 
{
  private static final LossRateMethod lossRateMethod =
    LossRateMethod.INITIAL_CONSTANT;
  private static final ModelParameter constantLossRateParameter =
    new ModelParameter(InitialConstantParameterType.CONSTANT_LOSS_RATE,
		       new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT,
					  "MM/HR", "IN/HR"));
  private static final ModelParameter initialLossParameter =
    new ModelParameter(InitialConstantParameterType.INITIAL_LOSS,
		       new ParameterValue(0.0, 1000.0, 4, DimensionType.LENGTH_SHORT,
					  "MM", "IN"));
  private static final ModelParameter percentImperviousParameter =
    new ModelParameter(InitialConstantParameterType.PERCENT_IMPERVIOUS,
		       new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL,
					  "%", "%"));
  /**
   * The order here is the order findParameter searches: initial loss, constant rate, then percent
   * impervious.
   */
  private static List parameters = new ArrayList();
  static {
    parameters.add(initialLossParameter);
    parameters.add(constantLossRateParameter);
    parameters.add(percentImperviousParameter);
  }
  private ModelParameter constantLossRate;
  private ModelParameter initialLoss;
  private double savedInitialLoss;
  protected double initialLossRemaining;
  protected ParameterValue initialLossValue;
  protected double initialLossScale; 
  protected double constantLossScale; 
  /**
   * Creates a state from basin context.
   * @param c BasinElement2.
   */
  public InitialConstantState(BasinElement2 c) {
    super(c);
    int p = c.getUnitSystem();
    // Each state builds its own parameters from the static templates and gives them the basin
    // unit system.
    this.initialLoss = new ModelParameter(InitialConstantState.initialLossParameter);
    this.initialLoss.setUnitSystem(p);
    this.constantLossRate = new ModelParameter(InitialConstantState.constantLossRateParameter);
    this.constantLossRate.setUnitSystem(p);
    this.percentImpervious = new ModelParameter(InitialConstantState.percentImperviousParameter);
    this.percentImpervious.setUnitSystem(p);
    // Percent impervious starts at zero, while the two loss parameters are left unassigned for
    // validate to flag.
    this.percentImpervious.assignFromDouble(new HecDouble(0.0, -1));
    // This is -Float.MAX_VALUE. Until setDirty sets a real value, computeAtTime never takes the
    // first two branches and applies only the constant loss.
    this.initialLossRemaining = -3.4028234663852886E38;
    // This stays undefined until parseParameters reads an InitialLoss record.
    this.initialLossValue = new ParameterValue(Constants.UNDEFINED_VALUE,
                                               getBasin().getUnitSystem());
    this.initialLossScale = 1.0;
    this.constantLossScale = 1.0;
  }
  /**
   * Creates a state from another state and basin context.
   * @param o <code>InitialConstantState</code>.
   * @param c <code>BasinElement2</code>.
   */
  public InitialConstantState(InitialConstantState o, BasinElement2 c) {
    super(o, c);
    this.initialLoss = new ModelParameter(o.getInitialLoss());
    this.constantLossRate = new ModelParameter(o.getConstantLossRate());
    this.initialLossRemaining = o.initialLossRemaining;
    this.initialLossValue = new ParameterValue(o.initialLossValue);
    this.initialLossScale = o.initialLossScale;
    this.constantLossScale = o.constantLossScale;
  }
  /**
   * Resets the state using the base behavior.
   */
  @Override
  public void reset() {
    super.reset();
  }

  /**
   * Prepares for simulation by creating the accumulator.
   */
  @Override
  public void createAccumulator() {
    this.accumulator = new BasinAccumulator(this);
  }

  public synchronized ModelParameter getInitialLoss() {
    return this.initialLoss;
  }

  public synchronized ModelParameter getConstantLossRate() {
    return this.constantLossRate;
  }
  /**
   * Sets the model parameter index value
   */
  @Override
  public void setIndex(int index) {
    // The loss parameters take the same index so that visit recognises them as belonging to this
    // state.
    super.setIndex(index);
    ModelParameter p = getConstantLossRate();
    p.setIndex(index);
    p = getInitialLoss();
    p.setIndex(index);
  }
  /**
   * Assigns initial loss.
   * @param s <code>String</code> text value.
   */
  public int setInitialLoss(String s) {
    return setFromText(getInitialLoss(), s);
  }
  /**
   * Assigns initial loss.
   * @param d <code>HecDouble</code>value.
   */
  public int setInitialLoss(HecDouble d) {
    return assignValue(getInitialLoss(), d);
  }
  /**
   * Assigns constant loss rate.
   * @param s <code>String</code> text value.
   */
  public int setConstantLossRate(String s) {
    return setFromText(getConstantLossRate(), s);
  }
  /**
   * Assigns constant loss rate.
   * @param d <code>HecDouble</code>value.
   */
  public int setConstantLossRate(HecDouble d) {
    return assignValue(getConstantLossRate(), d);
  }
  /**
   * Assigns the unit system to the loss values.
   * @param unitSystem <code>int</code> unit system.
   */
  @Override
  public synchronized void setUnitSystem(int unitSystem) {
    getInitialLoss().getValue().setSystem(unitSystem);
    getConstantLossRate().getValue().setSystem(unitSystem);
    // The stored initial loss value switches too, so setDirty(true) reads it in the same unit
    // system as the parameters.
    this.initialLossValue.setSystem(unitSystem);
    super.setUnitSystem(unitSystem);
  }
  /**
   * Assigns initial loss scale.
   * @param c <code>double</code> multiplier.
   */
  public void setInitialLossScale(double c) {
    this.initialLossScale = c;
    setDirty(true);
  }
  /**
   * Assigns constant loss rate scale.
   * @param d <code>double</code> multiplier.
   */
  public void setConstantLossScale(double d) {
    this.constantLossScale = d;
    setDirty(true);
  }
  /**
   * Returns a copy of the constant loss rate.
   */
  public ParameterValue getConstantLossRateValue() {
    return new ParameterValue(getConstantLossRate().getValue());
  }
  /**
   * Returns a copy of the initial loss.
   */
  public ParameterValue getInitialLossValue() {
    return new ParameterValue(getInitialLoss().getValue());
  }
  /**
   * Returns the method handled by this class.
   */
  @Override
  public LossRateMethod getMethod() {
    return InitialConstantState.lossRateMethod;
  }

  /**
   * Test of computable state.
   * @return int, error count.
   */
  @Override
  public int validate() {
    int err = super.validate();
    // get message arguments
    Object[] p = new Object[1];
    p[0] = getBasin().getName();
    // check constant loss
    ParameterValue cr = getConstantLossRate().getValue();
    // Both losses are checked independently, so a single call reports and counts every problem.
    if (!cr.isDefined()) {
      // not initialized
      ErrorProcessor.notifyError(40580, p,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err++;
    }
    else if (cr.checkStatus() != 0) {
      // missing or invalid value, set error
      p = new Object[2];
      p[0] = getBasin().getName();
      p[1] = cr.toString();
      ErrorProcessor.notifyError(40581,
                    p, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err++;
    }
    // check initial loss
    cr = getInitialLoss().getValue();
    if (!cr.isDefined()) {
      // not initialized
      p = new Object[1];
      p[0] = getBasin().getName();
      ErrorProcessor.notifyError(40582, p,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err++;
    }
    else if (cr.checkStatus() != 0) {
      // missing or invalid value, set error
      p = new Object[2];
      p[0] = getBasin().getName();
      p[1] = cr.toString();
      ErrorProcessor.notifyError(40583,
                    p, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err++;
    }
    return err;
  }
  /**
   * Returns false; this method is not iterative.
   */
  @Override
  public boolean isIterative() { return false; }
  /**
   * Not supported; always throws.
   */
  @Override
  public int compute() {
    throw new UnsupportedOperationException("InitialConstant.compute()");
  }

  /**
   * Resets state variables using the base behavior.
   */
  @Override
  public void resetState() { super.resetState(); }

  /**
   * Sets the remaining initial loss.
   * @param para <code>boolean</code> true to use the stored initial loss
   * value, false to use the scaled initial loss parameter.
   */
  @Override
  public void setDirty(boolean para) {
    // When true, it uses the value read by parseParameters, unscaled. When false, it uses the
    // parameter times its scale; for example, 25 × 0.8 = 20.
    if (para)
      this.initialLossRemaining = this.initialLossValue.getSiValue().value();
    else
      this.initialLossRemaining = getInitialLoss().getValue().getSiValue().value() *
        this.initialLossScale;
  }
  /** A run starts the state here, as the grid cell's initial and constant loss does. */
  @Override
  public void setEnabled(boolean restoring) {
    setDirty(restoring);
  }
  /**
   * Completes a step using the base behavior.
   */
  @Override
  public void computeStep() { super.computeStep(); }
  /**
   * Copies current state from source state.
   * @param s <code>LossRateBase</code> source.
   */
  @Override
  public synchronized void copyFrom(LossRateBase s) {
    // States of any other method are ignored.
    if (s.getMethod().equals(LossRateMethod.INITIAL_CONSTANT)) {
      InitialConstantState other = (InitialConstantState) s;
      setPercentImpervious(other.getPercentImpervious().getValue());
      setInitialLoss(other.getInitialLossValue().getValue());
      setConstantLossRate(other.getConstantLossRateValue().getValue());
      // Scales are assigned only when they differ, so copying equal scales does not mark the
      // method modified.
      if (other.initialLossScale != this.initialLossScale)
        setInitialLossScale(other.initialLossScale);
      if (other.constantLossScale != this.constantLossScale)
        setConstantLossScale(other.constantLossScale);
    }
  }

  /**
   * Writes state output for simulation.
   */
  @Override
  public synchronized int writeParameters(PrintWriter p) {
    int err = super.writeParameters(p);
    // A base failure stops output before the loss values are written.
    if (err != 0) { return err; }
    getInitialLoss().writeValue(p);
    getConstantLossRate().writeValue(p);
    return err;
  }
  /**
   * Writes a report of the remaining initial loss.
   */
  @Override
  public int writeReport(PrintWriter p) {
    int err = super.writeReport(p);
    if (err != 0) { return err; }
    // The block ends with the End Loss marker, matching the terminator parseParameters stops at.
    p.println("    Initial Loss: " + Double.toString(this.initialLossRemaining));
    p.println("  End Loss:");
    return 0;
  }
  /**
   * Reads parameters from property records.
   * @return always false.
   */
  @Override
  public boolean readParameters(List v) {
    int n = v.size();
    ParameterValue buf = new ParameterValue();
    buf.setParseMode(2);
    PropertyRecord t;
    for (int i = 0; i < n; i++) {
      t = (PropertyRecord) v.get(i);
      // Records already consumed by another reader are not applied twice.
      if (t.used) continue;
      switch (InitialConstantParameterType.fromNoBlanksString(t.key)) {
      case INITIAL_LOSS:
        setInitialLoss(ModelParameter.parseNumber(t.value));
        t.used = true;
        break;
      case CONSTANT_LOSS_RATE:
        setConstantLossRate(ModelParameter.parseNumber(t.value));
        t.used = true;
        break;
      case PERCENT_IMPERVIOUS:
        setPercentImpervious(ModelParameter.parseNumber(t.value));
        t.used = true;
        break;
      default:
        break;
      }
      // check for method break
      if (!t.used && KeywordUtil.isMethodKeyword(t.key))
        return false;
    }
    return false;
  }
  /**
   * Reads the stored initial loss value from property records.
   */
  public int parseParameters(List v) {
    int n = v.size();
    PropertyRecord t;
    for (int i = 0; i < n; i++) {
      t = (PropertyRecord) v.get(i);
      if (t.used) continue;
      // This is a label record; it is consumed and carries no value.
      if (t.key.compareToIgnoreCase("Loss") == 0)
        t.used = true;
      else if (t.key.compareToIgnoreCase("InitialLoss") == 0) {
        t.used = true;
        // This is the value setDirty(true) uses as the remaining initial loss.
        this.initialLossValue.setValueFromString(t.value, 2);
      }
      else if (t.key.compareToIgnoreCase("EndLoss") == 0) {
        t.used = true;
        return 0;
      }
    }
    return 0;
  }
  /**
   * Handles a parameter change and notifies the listeners.
   */
  @Override
  protected void onParameterChanged(ModelParameter p) {
    super.applyParameter(p);
    List l;
    // Copying under the lock lets callbacks run without holding it, and keeps iteration unaffected
    // if a listener adds or removes itself.
    synchronized (this.listeners) {
      l = new ArrayList(this.listeners);
    }
    // Every listener receives this one copy, not the parameter's live value.
    ParameterValue pv = new ParameterValue(p.getValue());
    InitialConstantParameterType t = (InitialConstantParameterType) p.getType();
    Iterator iter = l.iterator();
    while (iter.hasNext()) {
      try {
        InitialConstantListener js =
          (InitialConstantListener) iter.next();
	// Scale-factor types reach no callback here.
	switch(t) {
	case INITIAL_LOSS:
	  js.initialLossChanged(pv);
	  break;
	case CONSTANT_LOSS_RATE:
	  js.constantLossRateChanged(pv);
	  break;
	case PERCENT_IMPERVIOUS:
	  js.percentImperviousChanged(pv);
	  break;
	}
      }
      catch (ClassCastException cce) { }
    }
    return;
  }
  /**
   * Returns total loss, always zero for this method.
   */
  @Override
  public double getTotalLoss() {
    return 0.0;
  }
  /**
   * Returns runoff, always zero for this method.
   */
  @Override
  public double getRunoff() {
    return 0.0;
  }
  /**
   * Returns initial content, always zero for this method.
   */
  @Override
  public double getInitialContent() {
    return 0.0;
  }
  /**
   * Returns current residual, the scaled constant loss rate.
   */
  @Override
  public double getResidual() {
    // The constant loss rate times its scale; for example, 2.5 × 1.2 = 3.0.
    return getConstantLossRate().getValue().getSiValue().value() *
      this.constantLossScale;
  }
  /**
   * Clears the accumulated loss.
   */
  @Override
  public void startRun() {
    // The running total starts from zero for each run.
    this.cumulativeLoss = 0.0;
    return;
  }
  /**
   * Adds the step loss to the accumulated loss.
   */
  @Override
  public void finishRun() {
    // This adds the loss of the most recent computeAtTime call to the running total.
    this.cumulativeLoss += this.stepLoss;
    return;
  }
  /**
   * Records the accumulated loss at the given step.
   */
  @Override
  public void setStepIndex(int stepIndex) {
    // This stores the running total, not the single-step loss, at the given index.
    getLossSeries().set(stepIndex, this.cumulativeLoss);
  }
  /**
   * Saves the remaining initial loss.
   */
  @Override
  public void clearTotals() {
    // This pairs with advanceStep, which restores this snapshot, so remaining loss changed by
    // computeAtTime after the snapshot is undone.
    this.savedInitialLoss = this.initialLossRemaining;
  }
  /**
   * Restores the saved remaining initial loss.
   */
  @Override
  public void advanceStep() {
    this.initialLossRemaining = this.savedInitialLoss;
  }
  /**
   * Does nothing for this method.
   */
  @Override
  public void rollBack() {
    // not used
  }
  /**
   * Test for completion.
   */
  @Override
  public boolean isComplete() { return true; }
  /**
   * Sets the scale of the rates for the current step.
   * @param s <code>double</code> scale
   */
  @Override
  public void setRateScale(double s) {
    // not used, no rates
  }
  /**
   * Computes deficit for given inflow and loss rate.
   * @param inflowDepth <code>double</code> depth of inflow.
   * @param lossRate <code>double</code> rate.
   */
  @Override
  public int computeDeficit(double inflowDepth, double lossRate) {
    // no deficit
    return 0;
  }
  /**
   * Computes the loss for a step from the remaining initial loss and the
   * scaled constant loss rate, and updates the remaining initial loss.
   * @param t <code>HecTime</code> object.
   * @param baseStepSize <code>double</code> value to use along with the rate.
   * @param rate <code>double</code> available amount for this step.
   */
  @Override
  public int computeAtTime(HecTime t, double baseStepSize, double rate) {
    // Loss never exceeds rate. If the remaining initial loss covers the step, all of it is lost.
    // Otherwise the initial loss is used up and the constant loss applies to the fraction f of the
    // step left over. Example: x=10, rate=15, lx=4 gives f=1/3 and loss=10+1.33=11.33.
    double x = this.initialLossRemaining;
    double lx = getConstantLossRate().getValue().getSiValue().value() *
      this.constantLossScale * baseStepSize;
    if(rate <= x) {
      this.stepLoss = rate;
      this.initialLossRemaining = x - rate;
    }
    else if(x > 0) {
      double f = (rate - x)/rate;
      // Holds exactly when lx > rate, so the capped result is the whole rate rather than more than
      // was available.
      if((rate - x) < (f * lx)) {
	this.stepLoss = rate;
      }
      else {
	this.stepLoss = x + (f * lx);
      }
      this.initialLossRemaining = 0.0;
    }
    else {
      // With no initial loss left, the step loss is the scaled rate times the step, capped by the
      // amount available; for example, min(4, 3) = 3.
      this.stepLoss = Math.min(lx, rate);
    }
    return 0;
  }
  /**
   * Clears the adjustment value.
   * @param ratio <code>double</code> ratio, not used.
   */
  @Override
  public int getRatioAt(double ratio) {
    this.residual = 0.0;
    return 0;
  }
  /**
   * Sets the value of the parameter for this struct.
   * @param mp <code>ModelParameter</code> to set.
   * @param o <code>HecDouble</code> value to assign.
   * @return int, number of parameters assigned.
   */
  @Override
  public int setParameterValue(ModelParameter mp, HecDouble o) {
    int ret = 0;
    // This returns 0 for parameters of other types; unknown InitialConstant types throw instead of
    // returning 0.
    if ((mp.getType() instanceof InitialConstantParameterType)) {
      InitialConstantParameterType t = (InitialConstantParameterType) mp.getType();
      switch (t) {
      case INITIAL_LOSS:
	ret++;
	setInitialLoss(o);
	break;
      case INITIAL_LOSS_SF:
	ret++;
	// Scale factors take the raw number and are stored outside the ModelParameter objects.
	setInitialLossScale(o.value());
	break;
      case CONSTANT_LOSS_RATE:
	ret++;
	setConstantLossRate(o);
	break;
      case CONSTANT_LOSS_RATE_SF:
	ret++;
	setConstantLossScale(o.value());
	break;
      case PERCENT_IMPERVIOUS:
	ret++;
	setPercentImpervious(o);
	break;
      default:
        throw new IllegalArgumentException("parameter type = " + t);
      }
    }
    return ret;
  }
  /**
   * Retrieves the value of the parameter for this struct.
   * @return <code>ParameterValue</code>.  Empty if not recognized.
   */
  @Override
  public ParameterValue getParameterValue(ModelParameter mp) {
    ParameterValue r = new ParameterValue();
    // Other parameter types get an empty value. The scale-factor types are not listed and throw.
    if ((mp.getType() instanceof InitialConstantParameterType)) {
      InitialConstantParameterType t = (InitialConstantParameterType) mp.getType();
      switch (t) {
      case INITIAL_LOSS:
	r = getInitialLossValue();
	break;
      case CONSTANT_LOSS_RATE:
	r = getConstantLossRateValue();
	break;
      case PERCENT_IMPERVIOUS:
	r = getPercentImpervious();
	break;
      default:
        throw new IllegalArgumentException("parameter type = " + t);
      }
    }
    return r;
  }
  /**
   * Returns this state if the parameter belongs to it, else null.
   * @param mp ModelParameter to test.
   */
  @Override
  public ParameterOwner visit(ModelParameter mp) {
    InitialConstantState r = null;
    // Both the index and the type must match; setIndex keeps the two loss parameters' indices
    // equal to this state's.
    if (getIndex() == mp.getIndex() &&
	(mp.getType() instanceof InitialConstantParameterType)) {
      r = this;
    }
    return r;
  }
  /**
   * Returns list of ModelParameter objects for the simulation parameters
   * for this Element.
   */
  @Override
  public List getSimulationParameters() {
    List v = new ArrayList();
    v.add(getInitialLoss());
    v.add(getConstantLossRate());
    return v;
  }
  /**
   * Returns list of ModelParameter objects for the summary parameters
   * for this Element.
   */
  @Override
  public List getSummaryParameters() {
    List v = new ArrayList();
    v.add(getInitialLoss());
    v.add(getConstantLossRate());
    return v;
  }
  /**
   * Returns list of ModelParameter objects for the state parameters
   * for this Element.
   */
  @Override
  public List getStateParameters() {
    List v = new ArrayList();
    v.add(getInitialLoss());
    v.add(getConstantLossRate());
    // Percent impervious appears only among the state parameters, not the simulation, summary or
    // display lists.
    v.add(getPercentImpervious());
    return v;
  }
  /**
   * Returns list of ModelParameter objects for the parameters
   * for display.
   */
  @Override
  public List getDisplayParameters() {
    List v = new ArrayList();
    v.add(getInitialLoss());
    v.add(getConstantLossRate());
    return v;
  }
  /**
   * Returns list of the scale factor parameters for this Element.
   */
  @Override
  public List getFractionParameters() {
    List v = new ArrayList();
    // Scale factors are exposed through the base class's scale parameters rather than as fields of
    // this state.
    v.add(createFactorParameter(InitialConstantParameterType.INITIAL_LOSS_SF));
    v.add(createFactorParameter(InitialConstantParameterType.CONSTANT_LOSS_RATE_SF));
    return v;
  }
  /**
   * Returns the formatting for a parameter.
   */
  @Override
  public ParameterFormat getParameterFormat(ModelParameter mp) {
    // The value is fetched before the type check, so the switch only adds formatting for the two
    // loss parameters.
    ParameterValue pv = getParameterValue(mp);
    ParameterFormat r = new ParameterFormat(pv);
    if ((mp.getType() instanceof InitialConstantParameterType)) {
      InitialConstantParameterType t = (InitialConstantParameterType) mp.getType();
      switch (t) {
      case INITIAL_LOSS:
	r.setFirstValue(0.001, 3);
	break;
      case CONSTANT_LOSS_RATE:
	r.setFirstValue(0.001, 3);
	break;
      case PERCENT_IMPERVIOUS:
	break;
      default:
        throw new IllegalArgumentException("parameter type = " + t);
      }
    }
    return r;
  }
  /**
   * Returns a parameter defined by name and precision.
   * @param name <code>String</code> internal name of parameter.
   * @param p <code>int</code> precision.
   * @return Parameter2.
   * @throws IllegalArgumentException if no parameter has the name.
   */
  public static Parameter2 findParameter(String name, int p) {
    // The search follows list order and is case-insensitive. A fresh parameter with precision p is
    // returned, so the shared template is never handed out.
    Iterator iter = InitialConstantState.parameters.iterator();
    Parameter2 ret = null;
    while (iter.hasNext()) {
      ret = (Parameter2) iter.next();
      if (ret.getInternalName().equalsIgnoreCase(name) &&
	  (ret instanceof ModelParameter)) {
	ret = new ModelParameter((ModelParameter) ret, p);
	return ret;
      }
    }
    throw new IllegalArgumentException(name +
				       " is not a valid InitialConstant parameter");
  }
}
