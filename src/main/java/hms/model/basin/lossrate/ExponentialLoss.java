/*
 * Implements an exponential loss-rate method for a basin element from five ModelParameter values
 * (initial loss, precipitation exponent, loss coefficient ratio, starting loss coefficient,
 * percent impervious) and four separate scale factors. The values are read from property records,
 * validated, written out, and changed through calls that match the parameter index. resetState
 * folds parameters and factors into the working terms, so it must run after any change and before
 * computeAtTime. computeAtTime turns the current rate and deficit into stepLoss and grows
 * accumulatedLoss; clearTotals saves that value, and advanceStep or rollBack restore it. Parameter
 * changes reach registered ExponentialLossObserver listeners through propagateParameter.
 */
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
import hms.Parameterized;
import hms.model.basin.BasinElement2;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExponentialLoss extends LossRateBase
    implements LossRateCalculator, Parameterized {

  private static final ModelParameter initialLossTemplate;
  private static final ModelParameter precipExponentTemplate;
  private static final ModelParameter lossRatioTemplate;
  private static final ModelParameter startLossTemplate;
  private static final ModelParameter imperviousTemplate;
  /**
   * Holds the five templates in the order they are added; findParameter searches only this list.
   */
  private static List parameterTemplates;

  private ModelParameter initialLoss;
  private ModelParameter precipExponent;
  private ModelParameter lossCoeffRatio;
  private ModelParameter startLossCoeff;

  /**
   * Each factor defaults to 1.0, so an unscaled parameter passes through resetState unchanged;
   * setParameterValue changes them through the *_SF parameter types.
   */
  private double initialLossFactor = 1.0;
  private double startLossFactor = 1.0;
  private double lossRatioFactor = 1.0;
  private double baseLossFactor = 1.0;

  /**
   * Running loss depth grown by computeAtTime; savedAccumulatedLoss is its checkpoint, and
   * accumulatedLossSpec is the starting value read from a saved AccumulatedLoss record.
   */
  private double accumulatedLoss;
  private ParameterValue accumulatedLossSpec;
  private double savedAccumulatedLoss;
  /**
   * Working terms that only resetState derives and only computeAtTime reads, so they keep old
   * values until resetState runs again.
   */
  private double lossExponent;
  private double ratioTerm;
  private double initialLossDepth;
  private double lossScaleTerm;
  private double baseLossCoeff;

  static {
    initialLossTemplate = new ModelParameter(ExponentialLossParameterType.INITIAL_LOSS,
                                    new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT,
                                                "MM", "IN"));
    precipExponentTemplate = new ModelParameter(ExponentialLossParameterType.PRECIP_EXPONENT,
            new ParameterValue(0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL,
                                                "", ""));
    lossRatioTemplate = new ModelParameter(ExponentialLossParameterType.LOSS_COEFF_RATIO,
            new ParameterValue(0.95, 3.0, 3, DimensionType.OTHER_DIMENSION,
                                                "", ""));
    startLossTemplate = new ModelParameter(ExponentialLossParameterType.START_LOSS_COEFF,
            new ParameterValue(0.0, 100.0, 3, DimensionType.OTHER_DIMENSION,
                                                "(MM/HR)^(1-x)", "(IN/HR)^(1-x)"));
    imperviousTemplate = new ModelParameter(ExponentialLossParameterType.PERCENT_IMPERVIOUS,
            new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL,
                                                "%", "%"));

    parameterTemplates = new ArrayList();
    parameterTemplates.add(initialLossTemplate);
    parameterTemplates.add(precipExponentTemplate);
    parameterTemplates.add(lossRatioTemplate);
    parameterTemplates.add(startLossTemplate);
    parameterTemplates.add(imperviousTemplate);
  }

  public ExponentialLoss(BasinElement2 modelElement) {
    super(modelElement);
    int unitSystem = modelElement.getUnitSystem();

    initialLoss = new ModelParameter(initialLossTemplate);
    initialLoss.setTimeStep(unitSystem);

    lossCoeffRatio = new ModelParameter(lossRatioTemplate);
    lossCoeffRatio.setUnit(this);
    lossCoeffRatio.setTimeStep(unitSystem);

    precipExponent = new ModelParameter(precipExponentTemplate);
    precipExponent.setTimeStep(unitSystem);

    startLossCoeff = new ModelParameter(startLossTemplate);
    startLossCoeff.setUnit(this);
    startLossCoeff.setTimeStep(unitSystem);

    // Percent impervious is an inherited field and, unlike the other four parameters, it is given
    // a starting value of 0.0 here.
    percentImpervious = new ModelParameter(imperviousTemplate);
    percentImpervious.setTimeStep(unitSystem);
    percentImpervious.assignFromDouble(new HecDouble(0.0, -1));

    // The starting accumulated loss stays unset until writeTables reads it, and accumulatedLoss
    // holds a sentinel until setDirty replaces it.
    accumulatedLossSpec = new ParameterValue(Constants.MISSING_VALUE, getBasin().getUnitSystem() );
    accumulatedLoss = -3.4028234663852886E38;
  }

  public ExponentialLoss(ExponentialLoss source, BasinElement2 target) {
    super(source, target);
    initialLoss = new ModelParameter( source.getInitialLoss() );
    lossCoeffRatio = new ModelParameter( source.getLossCoeffRatio() );
    precipExponent = new ModelParameter( source.getPrecipExponent() );
    startLossCoeff = new ModelParameter( source.getStartLossCoeff() );

    // As in the main constructor, this object is handed through setUnit to the two parameters that
    // readValue and readAlternateValue convert specially.
    lossCoeffRatio.setUnit(this);
    startLossCoeff.setUnit(this);

    // Saved state and factors are carried over, but the working terms are not and need a
    // resetState call.
    accumulatedLossSpec = new ParameterValue( source.accumulatedLossSpec );
    accumulatedLoss = source.accumulatedLoss;
    initialLossFactor = source.initialLossFactor;
    startLossFactor = source.startLossFactor;
    lossRatioFactor = source.lossRatioFactor;
    baseLossFactor = source.baseLossFactor;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  public LossRateMethod getMethod() {
    return LossRateMethod.EXPONENTIAL;
  }

  @Override
  public void createAccumulator() {
    accumulator = new BasinAccumulator(this);
  }

  private synchronized ModelParameter getInitialLoss() {
    return initialLoss;
  }

  private synchronized ModelParameter getLossCoeffRatio() {
    return lossCoeffRatio;
  }

  private synchronized ModelParameter getPrecipExponent() {
    return precipExponent;
  }

  private synchronized ModelParameter getStartLossCoeff() {
    return startLossCoeff;
  }

  @Override
  public synchronized void setTimeStep(int stepCount) {
    // Each of the four owned parameters gets the step before the base class handles its own.
    getInitialLoss().setTimeStep(stepCount);
    getLossCoeffRatio().setTimeStep(stepCount);
    getPrecipExponent().setTimeStep(stepCount);
    getStartLossCoeff().setTimeStep(stepCount);
    super.setTimeStep(stepCount);
  }

  @Override
  public HecDouble readValue(ParameterValue pValue) {
    // The result starts as the stored value and is changed only for a system 2 value of the two
    // specially converted parameters.
    HecDouble english = new HecDouble( pValue.getValue() );
    if (pValue.getSystem() == 2) {
      if (pValue.getModel().equals(ExponentialLossParameterType.START_LOSS_COEFF)) {
        double slope = getPrecipExponent().getValue().getValue().value();
        // An exponent holding this sentinel is treated as 0, so the divisor becomes the full 25.4.
        if (slope == -3.4028234663852886E38) {
          slope = 0.0;
        }
        // use value in mm as this must be in mm/hr^(1-x)
        double value = pValue.getValue().value();
        int precision = pValue.getValue().precision();
        // Example: slope 0.5 and value 2.54 give 2.54 / 25.4^0.5 = 2.54 / 5.04 ≈ 0.504, kept with
        // one more digit of precision.
        value /= Math.pow( 25.4, 1.0 - slope );
        english.set(value, precision + 1);
      }
      else if (pValue.getModel().equals(ExponentialLossParameterType.LOSS_COEFF_RATIO)) {
        // This branch reads getValue2 rather than getValue; a nonzero ratio r becomes
        // 10^(25.4·log10 r), which is r^25.4, so 1.1 gives about 11.26. A zero ratio is returned
        // unconverted.
        double value = pValue.getValue2();
        if (value != 0.0) {
          value = Math.pow(10.0, 25.4 * (Math.log(value) / Math.log(10.0)));
          english.set(value, pValue.getValue().precision());
        }
      }
    }
    return english;
  }

  @Override
  public HecDouble readAlternateValue(ParameterValue pValue) {
    // The inverse of readValue, applied only to system 1 values of the same two parameters.
    HecDouble metric = new HecDouble( pValue.getValue() );

    if (pValue.getSystem() == 1) {
      if (pValue.getModel().equals(ExponentialLossParameterType.START_LOSS_COEFF)) {
        double slope = getPrecipExponent().getValue().getValue().value();
        if (slope == -3.4028234663852886E38) {
          slope = 0.0;
        }
        // value is converted to mm/hr^(1-slope)
        double value = pValue.getValue().value();
        int precision = pValue.getValue().precision();
        // Example: slope 0.5 and value 0.504 give 0.504 × 5.04 ≈ 2.54, with precision lowered by
        // one.
        value *= Math.pow( 25.4, 1.0 - slope );
        metric.set(value, precision - 1);
      }
      else if (pValue.getModel().equals(ExponentialLossParameterType.LOSS_COEFF_RATIO)) {
        double value = pValue.getValue2();
        if (value != 0.0) {
          // A nonzero ratio r becomes r^(1/25.4), so about 11.26 returns to 1.1.
          value = Math.log(value) / Math.log(10.0);
          value = Math.pow(10.0, value / 25.4);
          metric.set(value, pValue.getValue().precision());
        }
      }
    }
    return metric;
  }

  @Override
  public void copyFrom(LossRateBase other) {
  	copyParameters(other);
  }

  
  public synchronized void copyParameters(LossRateBase source) {

    // A source using any other method is ignored and leaves this object unchanged.
    if (source.getMethod().equals(LossRateMethod.EXPONENTIAL)) {
      ExponentialLoss l = (ExponentialLoss) source;

      setPercentImpervious( l.getPercentImpervious().getValue() );
      setInitialLossValue( l.getInitialLossSpec().getValue() );
      setLossCoeffRatioValue( l.getLossCoeffRatioSpec().getValue() );
      setStartLossCoeffValue( l.getStartLossCoeffSpec().getValue() );
      setPrecipExponentValue( l.getPrecipExponentSpec().getValue() );
      // Each factor setter is called only when the factor differs, so listeners are notified only
      // for real changes.
      if (l.initialLossFactor != this.initialLossFactor) {
        setInitialLossFactor(l.initialLossFactor);
      }
      if (l.startLossFactor != this.startLossFactor) {
        setStartLossFactor(l.startLossFactor);
      }
      if (l.lossRatioFactor != this.lossRatioFactor) {
        setLossRatioFactor(l.lossRatioFactor);
      }
      if (l.baseLossFactor != this.baseLossFactor) {
        setBaseLossFactor(l.baseLossFactor);
      }
    }
  }

  @Override
  public int writeTables(List recList) {
    // Scans the records this block has not claimed. It consumes Loss and AccumulatedLoss records
    // and stops at EndLoss. The result is 0 on both exits.
    int size = recList.size();
    for(int i = 0; i < size; ++i) {
      PropertyRecord rec = (PropertyRecord)recList.get(i);
      if (!rec.used) {
        if (rec.key.compareToIgnoreCase( "Loss" ) == 0) {
          rec.used = true;
          continue;
        }
        if (rec.key.equalsIgnoreCase( "AccumulatedLoss" )) {
          rec.used = true;
          accumulatedLossSpec.setValueFromString( rec.value, 2 );
          continue;
        }
        if (rec.key.compareToIgnoreCase( "EndLoss" ) == 0) {
          rec.used = true;
          return 0;
        }
      }
    }
    return 0;
  }

  @Override
  public int writeReport(PrintWriter writer) {
    // Extra lines are written only when the base report returned 0; otherwise its code is passed
    // back unchanged.
    int result = super.writeReport(writer);
    if (result == 0) {
      writer.println( "    Accumulated Loss: " + Double.toString(accumulatedLoss) );
      writer.println( "  End Loss:" );
      return 0;
    }
    return result;
  }

  @Override
  public int validate() {
    // Adds at most one error per parameter to the base count. Percent impervious is not checked
    // here.
    int errors = 0 + super.validate();

    Object[] dfo = new Object[1];
    dfo[0] = getBasin().getName();
    ParameterValue pValue = getInitialLoss().getValue();
    // An undefined value and a defined value whose status check fails raise different error
    // numbers.
    if (!pValue.isDefined()) {
      ErrorProcessor.notifyError(42550, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else if (pValue.checkStatus() != 0) {
      ErrorProcessor.notifyError(42551, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    pValue = getStartLossCoeff().getValue();
    if (!pValue.isDefined()) {
      ErrorProcessor.notifyError(42552, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else if (pValue.checkStatus() != 0) {
      ErrorProcessor.notifyError(42553, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    pValue = getLossCoeffRatio().getValue();
    if (!pValue.isDefined()) {
      ErrorProcessor.notifyError(42554, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else if (pValue.checkStatus() != 0) {
      ErrorProcessor.notifyError(42555, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    pValue = getPrecipExponent().getValue();
    if (!pValue.isDefined()) {
      ErrorProcessor.notifyError(42556, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else if (pValue.checkStatus() != 0) {
      ErrorProcessor.notifyError(42557, dfo, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    return errors;
  }

  @Override
  public void resetState() {
    super.resetState();
    // Despite its name, startLossFactor scales the precipitation exponent.
    lossExponent =
        getPrecipExponent().getValue().getValue().value() *  startLossFactor;
    // The ratio goes through readAlternateValue, which changes it only when it is held in system
    // 1.
    ratioTerm = readAlternateValue(getLossCoeffRatio().getValue()).value()  *  lossRatioFactor;
    initialLossDepth =
        getInitialLoss().getValue().getSiValue().value() *  initialLossFactor;
    // Example: lossExponent 0.5 gives 0.2 / 25.4^0.5 ≈ 0.2 / 5.04 ≈ 0.0397.
    lossScaleTerm = 0.2 / Math.pow( 25.4, lossExponent );

    ParameterValue pValue = getStartLossCoeff().getValue();
    baseLossCoeff = pValue.getValue().value();
    // Only a system 1 value is scaled, by the same 25.4 power as readAlternateValue but using the
    // already scaled exponent.
    if (pValue.getSystem() == 1) {
      baseLossCoeff *= Math.pow( 25.4, 1.0 - lossExponent );
    }
    baseLossCoeff *= baseLossFactor;

  }

  /** A run starts the state here, as the grid cell's exponential loss does. */
  @Override
  public void setEnabled(boolean restoring) {
    setDirty(restoring);
  }

  @Override
  public void setDirty(boolean dirty) {
    // When dirty, the loss restarts from the saved AccumulatedLoss value; otherwise it starts at
    // 0.0.
    if (dirty) {
      accumulatedLoss = accumulatedLossSpec.getSiValue().value();
    }
    else {
      accumulatedLoss = 0.0;
    }
  }

  @Override
  public void computeStep() {
    super.computeStep();
  }

  @Override
  public boolean hasRate() {
    // No rate is computed here, so callers must use computeAtTime; computeRate always throws.
    return false;
  }

  @Override
  public int computeRate() {
      throw new UnsupportedOperationException("ExponentialLoss.compute()");
  }

  @Override
  public synchronized int writeParameters(PrintWriter writer) {
    // If the base class returns nonzero, none of these four values are written; percent impervious
    // is not written here.
    int result = super.writeParameters(writer);
    if (result != 0) {
      return result;
    }

    getPrecipExponent().writeValue(writer);
    getInitialLoss().writeValue(writer);
    getStartLossCoeff().writeValue(writer);
    getLossCoeffRatio().writeValue(writer);
    return result;
  }

  @Override
  public boolean readParameters(List recList) {
    int size = recList.size();
    ParameterValue tempPV = new ParameterValue();
    // tempPV is built but never read in this method.
    tempPV.setSystem( 2 );

    for(int i = 0; i < size; ++i) {
      PropertyRecord rec = (PropertyRecord)recList.get(i);
      if (!rec.used) {

        // Keys are matched to parameter types with their blanks ignored; keys that match none of
        // the five types fall to default and stay unclaimed.
        switch ( ExponentialLossParameterType.fromNoBlanksString( rec.key ) ) {

          case INITIAL_LOSS:

            // initial loss
            setInitialLossValue( ModelParameter.parseNumber( rec.value) );
            rec.used = true;
            break;

          case PRECIP_EXPONENT:

            // precip exponent
            setPrecipExponentValue( ModelParameter.parseNumber( rec.value ) );
            rec.used = true;
            break;

          case LOSS_COEFF_RATIO:

            // loss coefficient ratio
            setLossCoeffRatioValue( ModelParameter.parseNumber( rec.value ) );
            rec.used = true;
            break;

          case START_LOSS_COEFF :

            // starting loss coefficient
            setStartLossCoeffValue( ModelParameter.parseNumber( rec.value ) );
            rec.used = true;
            break;

          case PERCENT_IMPERVIOUS :
            // percent impervious
            setPercentImpervious( ModelParameter.parseNumber( rec.value ) );
            rec.used = true;
            break;

          default :
            break;
        }

        // An unclaimed record whose key is a method keyword ends the scan, leaving it and later
        // records for other readers.
        if (!rec.used && KeywordUtil.isMethodKeyword(rec.key)) {
          return false;
        }
      }
    }
    return false;
  }

  public ParameterValue getInitialLossSpec() {
    // Each spec getter returns a new ParameterValue built from the stored one rather than the
    // stored object itself.
    return new ParameterValue( getInitialLoss().getValue() );
  }

  public ParameterValue getLossCoeffRatioSpec() {
    return new ParameterValue( getLossCoeffRatio().getValue() );
  }

  public ParameterValue getPrecipExponentSpec() {
    return new ParameterValue( getPrecipExponent().getValue() );
  }

  public ParameterValue getStartLossCoeffSpec() {
    return new ParameterValue( getStartLossCoeff().getValue() );
  }


  public int setInitialLoss(String loss) {
    // Every public setter pairs a text form (setFromText) with a value form (assignValue) for the
    // same parameter.
    return setFromText(getInitialLoss(), loss);
  }

  public int setInitialLossValue(HecDouble value) {
    return assignValue(getInitialLoss(), value);
  }

  public int setLossCoeffRatio(String ratio) {
    return setFromText(getLossCoeffRatio(), ratio);
  }

  public int setLossCoeffRatioValue(HecDouble ratio) {
    return assignValue(getLossCoeffRatio(), ratio);
  }

  public int setPrecipExponent(String exponent) {
    return setFromText(getPrecipExponent(), exponent);
  }

  public int setPrecipExponentValue(HecDouble exponent) {
    return assignValue(getPrecipExponent(), exponent);
  }

  public int setStartLossCoeff(String coeff) {
    return setFromText(getStartLossCoeff(), coeff);
  }

  public int setStartLossCoeffValue(HecDouble coeff) {
    return assignValue(getStartLossCoeff(), coeff);
  }

  public void setInitialLossFactor(double factor) {
    // Factor setters notify listeners but leave the working terms alone until resetState runs.
    initialLossFactor = factor;
    notifyListeners();
  }

  public void setStartLossFactor(double factor) {
    startLossFactor = factor;
    notifyListeners();
  }

  public void setLossRatioFactor(double factor) {
    lossRatioFactor = factor;
    notifyListeners();
  }

  public void setBaseLossFactor(double factor) {
    baseLossFactor = factor;
    notifyListeners();
  }

  @Override
  public void onParameterChanged(ModelParameter p) {
  	propagateParameter(p);
  }

  
  protected void propagateParameter(ModelParameter mp) {
    // The base class applies the change before any observer hears of it.
    super.applyParameter(mp);

    List observers = null;
    synchronized (listeners) {
      // Observers are copied while the listener list is locked, so the list can change during
      // notification without disturbing this loop.
      observers = new ArrayList(listeners);
    }
    ParameterValue pValue = new ParameterValue(mp.getValue());
    ExponentialLossParameterType mode = (ExponentialLossParameterType) mp.getType();

    for (Iterator it = observers.iterator(); it.hasNext();) {
      LossRateObserver encObsers = (LossRateObserver) (it.next());
      ExponentialLossObserver constObsers = null;
      try {
        constObsers = (ExponentialLossObserver) encObsers;
        switch (mode) {

          case INITIAL_LOSS:
            constObsers.setInitialLossSpec(pValue);
            break;

          case PRECIP_EXPONENT:
            constObsers.setPrecipExponentSpec(pValue);
            break;

          case LOSS_COEFF_RATIO:
            constObsers.setLossCoeffRatioSpec(pValue);
            break;

          case START_LOSS_COEFF:
            constObsers.setStartLossCoeffSpec(pValue);
            break;

          case PERCENT_IMPERVIOUS :
            constObsers.setPercentImperviousSpec(pValue);
            break;

          default :
            break;
        }
      }
      catch (ClassCastException e) {
      }
    }
  }

  @Override
  public double getTotalLoss() {
    // The totals, runoff, initial content and residual getters all report 0.0 for this method.
    return 0.0;
  }

  @Override
  public double getRunoff() {
    return 0.0;
  }

  @Override
  public double getInitialContent() {
    return 0.0;
  }

  @Override
  public double getResidual() {
    return 0.0;
  }

  @Override
  public void startRun() {
    // cumulativeLoss is zeroed here and increased by the latest stepLoss in finishRun.
    cumulativeLoss = 0;
  }

  @Override
  public void finishRun() {
    cumulativeLoss += stepLoss;
  }

  @Override
  public void setStepIndex(int index) {
      // Stores the running cumulative loss, not the step loss, at the given series index.
      getLossSeries().set( index, cumulativeLoss);
  }

  @Override
  public void clearTotals() {
    // clearTotals checkpoints accumulatedLoss, and both advanceStep and rollBack return it to that
    // checkpoint.
    savedAccumulatedLoss = accumulatedLoss;
  }

  @Override
  public void advanceStep() {
    accumulatedLoss = savedAccumulatedLoss;
  }

  @Override
  public void rollBack() {
    accumulatedLoss = savedAccumulatedLoss;
  }

  @Override
  public boolean isComplete() {
    return true;
  }

  @Override
  public void setRateScale(double scale) {
  }

  @Override
  public int computeDeficit(double max, double available) {
    return 0;
  }

  // loss coefficient decays with accumulated loss; extra loss applies until the initial loss depth is reached
  @Override
  public int computeAtTime(HecTime time, double currentRate, double currentDeficit) {
    // Example: baseLossCoeff 0.5, ratioTerm 2, loss 10 and initialLossDepth 20 give 0.5 / 2^1 =
    // 0.25. Adding 0.5^2 × 0.0397 × 20 ≈ 0.198 makes the constant about 0.448.
    double loss = accumulatedLoss;
    if (currentDeficit > 0.0) {
      double lossConstant = baseLossCoeff / Math.pow(ratioTerm, 0.1 * loss);
      if (loss < initialLossDepth) {
        double factor = 1.0 - loss / initialLossDepth;
        double initial = Math.pow(factor, 2.0);
        initial *= lossScaleTerm;
        initial *= initialLossDepth;
        lossConstant += initial;
      }
      // With rate 4 and deficit 4, the ratio term is 1, giving 4 × 0.448 ≈ 1.79, below the deficit
      // cap. The cap keeps the loss from exceeding the deficit.
      double lossRate = currentRate * lossConstant * Math.pow(currentDeficit / currentRate, lossExponent);
      if (lossRate > currentDeficit) {
        lossRate = currentDeficit;
      }
      loss += lossRate;
      stepLoss = lossRate;
      accumulatedLoss = loss;
    }
    else {
      // With no deficit, the step loses nothing and accumulatedLoss is left as it was.
      stepLoss = 0;
    }
    return 0;
  }

  @Override
  public int getRatioAt(double d) {
    // Clears the inherited residual and returns 0 without using d.
    residual = 0;
    return 0;
  }

  @Override
  public int setParameterValue(ModelParameter parameter, HecDouble newValue) {
    // The result is 1 when this object owns the parameter (same index and an exponential-loss
    // type) and 0 otherwise.
    int count = 0;
    int po = parameter.getIndex();

    if (getIndex() == po && parameter.getType() instanceof ExponentialLossParameterType) {
      ExponentialLossParameterType plt = (ExponentialLossParameterType) parameter.getType();

      switch (plt) {
      case INITIAL_LOSS:
        setInitialLossValue(newValue);
        count++;
        break;

      case INITIAL_LOSS_SF:
        setInitialLossFactor(newValue.value());
        count++;
        break;

      case PRECIP_EXPONENT:
        setPrecipExponentValue(newValue);
        count++;
        break;

      // PRECIP_EXPONENT_SF maps to startLossFactor and START_LOSS_COEFF_SF to baseLossFactor,
      // matching how resetState applies them.
      case PRECIP_EXPONENT_SF:
        setStartLossFactor(newValue.value());
        count++;
        break;

      case LOSS_COEFF_RATIO:
        setLossCoeffRatioValue(newValue);
        count++;
        break;

      case LOSS_COEFF_RATIO_SF:
        setLossRatioFactor(newValue.value());
        count++;
        break;

      case START_LOSS_COEFF:
        setStartLossCoeffValue(newValue);
        count++;
        break;

      case START_LOSS_COEFF_SF:
        setBaseLossFactor(newValue.value());
        count++;
        break;

      case PERCENT_IMPERVIOUS :
        setPercentImpervious(newValue);
        count++;
        break;

      default:
        throw new IllegalArgumentException("parameter type = " + plt);
      }
    }
    return count;
  }

  @Override
  public ParameterValue getParameterValue(ModelParameter p) {
    // When the index or type does not match, an empty ParameterValue is returned. The *_SF types
    // reach default and throw.
    ParameterValue pv = new ParameterValue();
    int o = p.getIndex();

    if (getIndex() == o && p.getType() instanceof ExponentialLossParameterType) {
      ExponentialLossParameterType plt = (ExponentialLossParameterType) p.getType();
      switch (plt) {
        case INITIAL_LOSS:
          pv = getInitialLossSpec();
          break;

        case PRECIP_EXPONENT:
          pv = getPrecipExponentSpec();
          break;

        case LOSS_COEFF_RATIO:
          pv = getLossCoeffRatioSpec();
          break;

        case START_LOSS_COEFF:
          pv = getStartLossCoeffSpec();
          break;

        case PERCENT_IMPERVIOUS :
            pv = getPercentImpervious();
            break;

        default:
          throw new IllegalArgumentException("parameter type = " + plt);
      }
    }
    return pv;
  }

  @Override
  public ParameterOwner visit(ModelParameter p) {
    // Returns this object only when it owns the parameter; otherwise it returns null.
    ExponentialLoss po = null;

    if (getIndex() == p.getIndex() && p.getType() instanceof ExponentialLossParameterType) {
      po = this;
    }
    return po;
  }

  @Override
  public void setIndex(int index) {
    // The index goes to the four owned parameters so the index checks in setParameterValue,
    // getParameterValue and visit keep matching.
    super.setIndex(index);

    getInitialLoss().setIndex(index);
    getPrecipExponent().setIndex(index);
    getLossCoeffRatio().setIndex(index);
    getStartLossCoeff().setIndex(index);
  }


    @Override
    public List getSummaryParameters() {
        // The summary, display and editable lists hold the same four parameters, leaving out
        // percent impervious.
        List params = new ArrayList();
        params.add( getInitialLoss() );
        params.add( getPrecipExponent() );
        params.add( getLossCoeffRatio() );
        params.add( getStartLossCoeff() );
        return params;
    }

    @Override
    public List getDisplayParameters() {
        List pList = new ArrayList();
        pList.add( getInitialLoss() );
        pList.add( getPrecipExponent() );
        pList.add( getLossCoeffRatio() );
        pList.add( getStartLossCoeff() );
        return pList;
  }

  @Override
  public List getAllParameters() {
    // Only this list includes percent impervious.
    List pList = new ArrayList();
    pList.add( getInitialLoss() );
    pList.add( getPrecipExponent() );
    pList.add( getLossCoeffRatio() );
    pList.add( getStartLossCoeff() );
    pList.add(getPercentImpervious());
    return pList;
  }

  @Override
  public List getEditableParameters() {
    List pList = new ArrayList();
    pList.add( getInitialLoss() );
    pList.add( getPrecipExponent() );
    pList.add( getLossCoeffRatio() );
    pList.add( getStartLossCoeff() );
    return pList;
  }

  @Override
  public ParameterFormat getParameterFormat(ModelParameter parameter) {
    // The value is looked up first, so an unowned parameter yields a format built from an empty
    // ParameterValue.
    ParameterValue pv = getParameterValue(parameter);
    ParameterFormat pf = new ParameterFormat(pv);

    if (parameter.getType() instanceof ExponentialLossParameterType) {
      ExponentialLossParameterType type =
          (ExponentialLossParameterType) parameter.getType();
      switch (type) {
        case INITIAL_LOSS:
          pf.setFirstValue(0.001, 3);
          break;

        case PRECIP_EXPONENT:
          pf.setFirstValue(0.001, 3);
          break;

        case LOSS_COEFF_RATIO:
          // Loss ratios step by 0.275, which is coarser than the other parameters.
          pf.setFirstValue(0.275, 3);
          break;

        case START_LOSS_COEFF:
          pf.setFirstValue(0.001, 3);
          break;

        case PERCENT_IMPERVIOUS:
          break;

        default:
          throw new IllegalArgumentException("parameter type = " +
                                             type);
      }
    }
    return pf;
  }

  @Override
  public List getFractionParameters() {
    List spList = new ArrayList();
    spList.add(createFactorParameter(ExponentialLossParameterType.INITIAL_LOSS_SF));
    spList.add(createFactorParameter(ExponentialLossParameterType.LOSS_COEFF_RATIO_SF));
    spList.add(createFactorParameter(ExponentialLossParameterType.PRECIP_EXPONENT_SF));
    spList.add(createFactorParameter(ExponentialLossParameterType.START_LOSS_COEFF_SF));
    return spList;
  }

  public static Parameter2 findParameter(String name, int dupIndex) {

    // Names are matched without regard to case; a match returns a new ModelParameter built from
    // the template with dupIndex, and no match throws.
    for (Iterator pt = parameterTemplates.iterator(); pt.hasNext(); ) {
      Parameter2 p = (Parameter2) pt.next();
      if ( (p.getInternalName().equalsIgnoreCase(name)) &&
          (p instanceof ModelParameter)) {
        return new ModelParameter((ModelParameter) p, dupIndex);
      }
    }

    throw new IllegalArgumentException(name +
        " is not a valid ExponentialLoss parameter");
  }
}
