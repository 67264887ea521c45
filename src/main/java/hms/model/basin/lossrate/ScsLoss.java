/*
 * Computes per-step losses with the SCS curve number method for a non-gridded subbasin. Curve
 * number, initial abstraction and percent impervious are ModelParameters built from shared static
 * definitions. resetState turns these, together with the three scale factors, into
 * potentialRetention and initialAbstraction. computeAtTime then derives each step's loss as
 * precipitation minus the growth in cumulative excess, tracked in cumulativePrecip. Parameter
 * edits reach observers through onParameterChanged, but only ScsLossObserver instances receive
 * calls. Reading and writing consume PropertyRecord sections and write to a PrintWriter, marking
 * each record used as it is handled.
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
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataUtil;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScsLoss
  extends LossRateBase
  implements LossRateCalculator
{
  /**
   * Static definitions shared by every instance; each constructor builds its own ModelParameter
   * from them, and getParameter searches them by internal name.
   */
  private static final ModelParameter curveNumberDef = 
    new ModelParameter(
    ScsLossParameterType.CURVE_NUMBER, 
    new ParameterValue(
    1.0, 99.0, 2, 
    DimensionType.NON_DIMENSIONAL, 
    "", ""));



  /**
   * Initial abstraction is a short length with metric and English unit strings.
   */
  private static final ModelParameter initialAbstractionDef = 
    new ModelParameter(
    ScsLossParameterType.INITIAL_ABSTRACTION, 
    new ParameterValue(
    0.0, 500.0, 4, 
    DimensionType.LENGTH_SHORT, 
    "MM", "IN"));



  private static final ModelParameter percentImpervDef = 
    new ModelParameter(
    ScsLossParameterType.PERCENT_IMPERVIOUS, 
    new ParameterValue(
    0.0, 100.0, 2, 
    DimensionType.NON_DIMENSIONAL, 
    "%", "%"));
  

  /**
   * Filled once by the static block below, in the order curve number, initial abstraction, percent
   * impervious.
   */
  private static List parameters =  new ArrayList();
  private ModelParameter curveNumberParam;
  private ModelParameter initialAbstractionParam;
  /**
   * Running precipitation total that computeAtTime differences against. setEnabled sets it, and
   * clearTotals and advanceStep save and restore it.
   */
  private double cumulativePrecip;
  private ParameterValue cumulativePrecipSeries;
  private double savedCumulativePrecip;
  /**
   * The three scale factors start at 1.0 and are applied in resetState. setParameterValue sets
   * imperviousScale for POTENTIAL_RETENTION_SF.
   */
  protected double curveNumberScale;
  protected double initialAbstractionScale;
  protected double imperviousScale;
  /**
   * Both values are derived in resetState and read by computeAtTime.
   */
  private double potentialRetention;
  private double initialAbstraction;
  

  static
  {
    parameters.add(curveNumberDef);
    parameters.add(initialAbstractionDef);
    parameters.add(percentImpervDef);
  }
  


  public ScsLoss(BasinElement2 pSubbasin)
  {
    super(pSubbasin);
    
    int unitSystem = pSubbasin.getUnitSystem();
    
    curveNumberParam = new ModelParameter(curveNumberDef);
    curveNumberParam.setTimeStep(unitSystem);
    
    initialAbstractionParam = new ModelParameter(initialAbstractionDef);
    initialAbstractionParam.setTimeStep(unitSystem);
    
    percentImpervious = new ModelParameter(percentImpervDef);
    percentImpervious.setTimeStep(unitSystem);
    // Percent impervious starts at 0 for a new subbasin.
    percentImpervious.assignFromDouble(new HecDouble(0.0D, -1));
    
    // Starts at the negative of the largest finite float value, and setEnabled overwrites it.
    cumulativePrecip = -3.4028234663852886E38D;
    
    cumulativePrecipSeries = new ParameterValue(Constants.CUMULATIVE_PRECIP,
      pSubbasin.getUnitSystem());
    
    curveNumberScale = 1.0D;
    initialAbstractionScale = 1.0D;
    imperviousScale = 1.0D;
  }
  

  /**
   * Copies curve number, initial abstraction, precipitation state and the three scale factors from
   * the old loss rate.
   */
  public ScsLoss(ScsLoss pOldLossRate, BasinElement2 pElement)
  {
    super(pOldLossRate, pElement);
    
    curveNumberParam = new ModelParameter(pOldLossRate.getCurveNumberParam());
    initialAbstractionParam =
      new ModelParameter(pOldLossRate.getInitialAbstractionParam());
    


    cumulativePrecip = pOldLossRate.cumulativePrecip;
    cumulativePrecipSeries = 
      new ParameterValue(pOldLossRate.cumulativePrecipSeries);
    
    curveNumberScale = pOldLossRate.curveNumberScale;
    initialAbstractionScale = pOldLossRate.initialAbstractionScale;
    imperviousScale = pOldLossRate.imperviousScale;
  }
  
  @Override
  public void dispose()
  {
    // The series is cleared before the base class disposes of shared state.
    cumulativePrecipSeries = null;
    super.dispose();
  }
  
  @Override
  public void createAccumulator()
  {
    accumulator = new BasinAccumulator(this);
  }
  
  private synchronized ModelParameter getCurveNumberParam()
  {
    return curveNumberParam;
  }
  
  private synchronized ModelParameter getInitialAbstractionParam()
  {
    return initialAbstractionParam;
  }
  
  public int findCurveNumberIndex(String pString)
  {
    return setFromText(getCurveNumberParam(), pString);
  }
  
  public int setCurveNumber(HecDouble pDouble)
  {
    return setFromValue(getCurveNumberParam(), pDouble);
  }
  
  /**
   * Unlike setCurveNumber, assigns straight into the parameter rather than going through
   * setFromValue.
   */
  protected void setCurveNumberValue(double pDouble)
  {
    getCurveNumberParam().assignFromDouble(new HecDouble(pDouble, -1));
  }
  
  public synchronized int findInitialAbstractionIndex(String pString)
  {
    return setFromText(getInitialAbstractionParam(), pString);
  }
  
  public synchronized int setInitialAbstraction(HecDouble pDouble)
  {
    return setFromValue(getInitialAbstractionParam(), pDouble);
  }
  
  protected void setInitialAbstractionValue(double pDouble)
  {
    getInitialAbstractionParam().assignFromDouble(new HecDouble(pDouble, -1));
  }
  
  /**
   * Applies the step to both parameters and the cumulative precipitation series before the base
   * class handles its own parameters.
   */
  @Override
  public synchronized void setTimeStep(int pInt)
  {
    getCurveNumberParam().setTimeStep(pInt);
    getInitialAbstractionParam().setTimeStep(pInt);
    cumulativePrecipSeries.applyTimeStep(pInt);
    super.setTimeStep(pInt);
  }
  

  /**
   * Each scale setter notifies listeners on every call, even when the value is unchanged;
   * copyParameters compares first to avoid this.
   */
  public void setCurveNumberScale(double pDouble)
  {
    curveNumberScale = pDouble;
    
    notifyListeners();
  }
  

  public void setInitialAbstractionScale(double pDouble)
  {
    initialAbstractionScale = pDouble;
    
    notifyListeners();
  }
  

  public void setImperviousScale(double pDouble)
  {
    imperviousScale = pDouble;
    
    notifyListeners();
  }
  
  /**
   * Wraps the parameter's current value in a new ParameterValue.
   */
  public ParameterValue getCurveNumberData()
  {
    return new ParameterValue(getCurveNumberParam().getValue());
  }
  
  public ParameterValue getInitialAbstractionData()
  {
    return new ParameterValue(getInitialAbstractionParam().getValue());
  }
  
  @Override
  public LossRateMethod getMethod()
  {
    return LossRateMethod.SCS_LOSS;
  }
  
  /**
   * Returns the base class's error count plus one for each failed check here, so 0 means valid. An
   * undefined curve number raises 41740, and a defined one failing checkStatus raises 41741.
   * Initial abstraction is optional and is checked (41742) only when defined.
   */
  @Override
  public int validate()
  {
    int ret_val = 0;
    Object[] argList = new Object[1];
    int value = 0;
    
    ret_val = super.validate();
    
    ParameterValue maxValue = null;
    
    argList[0] = getBasin().getName();
    

    maxValue = getCurveNumberParam().getValue();
    if (!maxValue.isDefined()) {
      ErrorProcessor.notifyError(
        41740, 
        argList, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ret_val++;
    } else {
      value = maxValue.checkStatus();
      if (value != 0) {
        ErrorProcessor.notifyError(
          41741, 
          argList, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ret_val++;
      }
    }
    

    maxValue = getInitialAbstractionParam().getValue();
    if (maxValue.isDefined()) {
      value = maxValue.checkStatus();
      if (value != 0) {
        ErrorProcessor.notifyError(
          41742, 
          argList, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ret_val++;
      }
    }
    
    return ret_val;
  }
  
  @Override
  public boolean isGridded()
  {
    return false;
  }
  

  /**
   * Always throws; the per-step work happens in computeAtTime.
   */
  @Override
  public int compute()
  {
    throw new UnsupportedOperationException("ScsLoss.compute()");
  }
  
  /**
   * With CN = 80 and all scales at 1, potentialRetention = (1000 - 800) / 80 = 2.5 in, which
   * becomes 63.5 mm. An undefined initial abstraction then defaults to 0.2 × 63.5 = 12.7 mm.
   */
  @Override
  public void resetState()
  {
    super.resetState();
  

    double CN = getCurveNumberParam().getValue().getValue2();
    // potential retention S = 1000 / CN - 10 in inches, converted to millimetres
    potentialRetention = 
      ((1000.0D - 10.0D * CN * curveNumberScale) / (CN * curveNumberScale));
    

    // imperviousScale multiplies the retention here as well as the unit factor.
    potentialRetention *= 25.4D * imperviousScale;
    


    ParameterValue pv = getInitialAbstractionParam().getValue();
    if (!pv.isDefined())
    {
      initialAbstraction = (0.2D * potentialRetention);
    }
    else
    {
      // The stored abstraction is the SI value times its scale; the English value below serves
      // only to form the ratio.
      initialAbstraction = pv.getSiValue().value() * 
        initialAbstractionScale;
      



      double initAbstraction = pv.getEnglishValue().value() * 
        initialAbstractionScale;
      
      // ratio of initial abstraction to potential retention, both in inches
      double deficit = initAbstraction / (1000.0D / CN - 10.0D);
      

      Object[] args = new Object[2];
      args[0] = getBasin().getName();
      

      NumberFormat nh = NumberFormat.getNumberInstance(DataUtil.getLocale());
      DecimalFormat dfmt = (DecimalFormat)nh;
      // A zero ratio is written as "0", the locale's decimal separator, then "0" (for example
      // "0,0" where the separator is a comma). Other values are formatted with at most four
      // fraction digits.
      if (deficit == 0.0D)
      {
        char[] sep = { 
          dfmt.getDecimalFormatSymbols().getDecimalSeparator() };
        String zeros = new String(sep);
        args[1] = ("0" + zeros + "0");
      }
      else
      {
        dfmt.setMaximumFractionDigits(4);
        args[1] = dfmt.format(deficit);
      }
      
      // Message 41743 is always reported, as a NOTE when the ratio lies in [0.095, 0.38] and as a
      // WARNING otherwise. For example, 0.2 gives a NOTE and 0.5 a WARNING.
      if ((deficit >= 0.095D) && (deficit <= 0.38D)) {
        ErrorProcessor.notifyError(
          41743, 
          args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      } else {
        ErrorProcessor.notifyError(
          41743, 
          args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
    }
  }
  
  /**
   * When true, the running total takes the series' current SI value; when false, it restarts at 0.
   */
  @Override
  public void setEnabled(boolean pDoCreateCumulativePrecipSeries)
  {
    if (pDoCreateCumulativePrecipSeries)
    {
      cumulativePrecip = cumulativePrecipSeries.getSiValue().value();
    } else {
      cumulativePrecip = 0.0D;
    }
  }
  
  @Override
  public void finishAccumulator()
  {
    super.finishAccumulator();
  }
  
  @Override
  public void copyFrom(LossRateBase other) {
  	copyParameters(other);
  }

  
  /**
   * Acts only when the source's method is SCS_LOSS and silently ignores any other method. Values
   * go through the public setters, so listeners hear about each change.
   */
  public synchronized void copyParameters(LossRateBase pLossRateBase)
  {
    if (pLossRateBase.getMethod().equals(LossRateMethod.SCS_LOSS))
    {
      ScsLoss scsLoss = (ScsLoss)pLossRateBase;
      


      ParameterValue pval = scsLoss.getPercentImpervious();
      setPercentImpervious(pval.getValue());
      

      pval = scsLoss.getInitialAbstractionData();
      setInitialAbstraction(pval.getValue());
      

      pval = scsLoss.getCurveNumberData();
      setCurveNumber(pval.getValue());
      

      // Each scale is copied only when it differs, which avoids a listener notification for equal
      // values.
      if (scsLoss.curveNumberScale != curveNumberScale) {
        setCurveNumberScale(scsLoss.curveNumberScale);
      }
      if (scsLoss.initialAbstractionScale != initialAbstractionScale) {
        setInitialAbstractionScale(scsLoss.initialAbstractionScale);
      }
      if (scsLoss.imperviousScale != imperviousScale) {
        setImperviousScale(scsLoss.imperviousScale); } } }
  
  /**
   * A non-zero status from the base class is returned before curve number and initial abstraction
   * are written.
   */
  @Override
  public synchronized int writeParameters(PrintWriter pFout) {
    int ivalue = super.writeParameters(pFout);
    if (ivalue != 0) {
      return ivalue;
    }
    
    getCurveNumberParam().writeValue(pFout);
    getInitialAbstractionParam().writeValue(pFout);
    
    return ivalue;
  }
  
  @Override
  public int writeReport(PrintWriter pFout)
  {
    // The cumulative precipitation and end line are written only when the base report succeeded.
    int ivalue = super.writeReport(pFout);
    if (ivalue != 0) {
      return ivalue;
    }
    
    pFout.println("    Cumulative Precip: " + 
      Double.toString(cumulativePrecip));
    

    pFout.println("  End Loss:");
    
    return 0;
  }
  
  /**
   * Scans records not yet used. Curve number, initial abstraction and percent impervious are
   * parsed and marked used, and a bare "Loss" key is also marked used. Reaching another method's
   * keyword stops the scan, and the method returns false either way.
   */
  @Override
  public boolean readParameters(List pSection)
  {
    int count = pSection.size();
    String str = null;
    ParameterValue pval = new ParameterValue();
    pval.setPrecision(2);
    for (int i = 0; i < count; i++)
    {
      PropertyRecord record = (PropertyRecord)pSection.get(i);
      if (!record.used)
      {


        switch (ScsLossParameterType.fromNoBlanksString(record.key))
        {
        case CURVE_NUMBER: 
          str = record.value;
          setCurveNumber(ModelParameter.parseNumber(str));
          record.used = true;
          break;
        
        case INITIAL_ABSTRACTION: 
          str = record.value;
          setInitialAbstraction(ModelParameter.parseNumber(str));
          record.used = true;
          break;
        
        
        case PERCENT_IMPERVIOUS: 
          str = record.value;
          setPercentImpervious(ModelParameter.parseNumber(str));
          record.used = true;
          break;
        }
        if (!record.used) {
          if (record.key.compareToIgnoreCase("Loss") == 0) {
            record.used = true;
          }
          else if (KeywordUtil.isMethodKeyword(record.key))
            return false;
        }
      } }
    return false;
  }
  
  /**
   * Consumes unused records: CumulativePrecip loads the series from the record text, and EndLoss
   * marks itself used and ends the scan. The method returns 0 in every case.
   */
  @Override
  public int writeTables(List pSection)
  {
    int count = pSection.size();
    for (int i = 0; i < count; i++)
    {
      PropertyRecord record = (PropertyRecord)pSection.get(i);
      if (!record.used)
      {
        if (record.key.compareToIgnoreCase("CumulativePrecip") == 0)
        {
          record.used = true;
          cumulativePrecipSeries.setValueFromString(record.value, 2);
        }
        else if (record.key.compareToIgnoreCase("EndLoss") == 0) {
          record.used = true;
          return 0;
        }
      }
    }
    
    return 0;
  }
  
  @Override
  protected void onParameterChanged(ModelParameter pModelParam)
  {
    // The base class applies the change first, so observers see the updated state.
    super.applyParameter(pModelParam);
    

    List list = null;
    // Copying the listener list under its lock lets observers add or remove listeners during the
    // callbacks without disturbing the iteration.
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    

    // A single ParameterValue is built once and passed to every observer.
    ParameterValue pval = new ParameterValue(pModelParam.getValue());
    ScsLossParameterType param = 
      (ScsLossParameterType)pModelParam.getType();
    

    Iterator it = list.iterator();
    while (it.hasNext())
    {
      LossRateObserver observer = (LossRateObserver)it.next();
      try
      {
        ScsLossObserver scsobserver = (ScsLossObserver)observer;
        switch (param)
        {
        case CURVE_NUMBER: 
          scsobserver.onCurveNumberChanged(pval);
          break;
        

        case INITIAL_ABSTRACTION: 
          scsobserver.onInitialAbstractionChanged(pval);
          break;
        

        case PERCENT_IMPERVIOUS: 
          scsobserver.onImperviousChanged(pval);
          break;
        }
      }
      catch (ClassCastException e) {}
    }
  }
  

  /**
   * This and the three totals below return 0 whatever the state.
   */
  @Override
  public double getInitialContent()
  {
    return 0.0D;
  }
  

  @Override
  public double getTotalLoss()
  {
    return 0.0D;
  }
  

  @Override
  public double getRunoff()
  {
    return 0.0D;
  }
  

  @Override
  public double getResidual()
  {
    return 0.0D;
  }
  

  /**
   * startRun zeroes the running loss, finishRun adds the latest stepLoss to it, and setStepIndex
   * stores it in the cumulative series at the given index.
   */
  @Override
  public void startRun()
  {
    cumulativeLoss = 0.0D;
  }
  

  @Override
  public void finishRun()
  {
    cumulativeLoss += stepLoss;
  }
  

  @Override
  public void setStepIndex(int pInt)
  {
    getCumulativeSeries().setValue(pInt, cumulativeLoss);
  }
  

  /**
   * advanceStep restores the value saved here, discarding any precipitation that computeAtTime
   * added in between.
   */
  @Override
  public void clearTotals()
  {
    savedCumulativePrecip = cumulativePrecip;
  }
  

  @Override
  public void advanceStep()
  {
    cumulativePrecip = savedCumulativePrecip;
  }
  

  @Override
  public boolean isComplete()
  {
    return true;
  }
  

  @Override
  public void rollBack() {}
  

  @Override
  public void setRateScale(double pDouble) {}
  

  @Override
  public int computeDeficit(double pPrecip, double pLoss)
  {
    return 0;
  }
  

  /**
   * Example with S = 63.5, Ia = 12.7, a running total of 20 and a step of 10. The previous excess
   * is 7.3² / 70.8 ≈ 0.753 and the new excess is 17.3² / 80.8 ≈ 3.704. The step loss is therefore
   * 10 - 2.951 ≈ 7.049.
   */
  @Override
  public int computeAtTime(HecTime pTime, double pInflow, double pPrecip)
  {
    double prevExcess = 0.0D;
    double newExcess = 0.0D;
    double U = 0.0D;
    

    // SCS curve number excess: (P - Ia)^2 / (P - Ia + S) for P > Ia
    prevExcess = cumulativePrecip;
    
    // Until the running total exceeds the initial abstraction, excess is 0 and all precipitation
    // counts as loss.
    if (prevExcess > initialAbstraction) {
      prevExcess = Math.pow(prevExcess - initialAbstraction, 2.0D) / (prevExcess - 
        initialAbstraction + potentialRetention);
    } else {
      prevExcess = 0.0D;
    }
    newExcess = cumulativePrecip + pPrecip;
    
    if (newExcess > initialAbstraction) {
      newExcess = Math.pow(newExcess - initialAbstraction, 2.0D) / (newExcess - 
        initialAbstraction + potentialRetention);
    } else {
      newExcess = 0.0D;
    }
    U = pPrecip - (newExcess - prevExcess);
    



    stepLoss = U;
    // The total advances only after both excesses are computed, so the next call's previous excess
    // equals this call's new one.
    cumulativePrecip += pPrecip;
    
    return 0;
  }
  

  /**
   * Sets residual to 0 and always returns 0.
   */
  @Override
  public int getRatioAt(double pTime)
  {
    residual = 0.0D;
    
    return 0;
  }
  
  /**
   * Returns 1 when the type was handled and 0 when it is not an ScsLossParameterType. An SCS type
   * with no case here throws IllegalArgumentException.
   */
  @Override
  public int setParameterValue(ModelParameter pParam, HecDouble pValue)
  {
    int changed = 0;
    
    if ((pParam.getType() instanceof ScsLossParameterType))
    {
      ScsLossParameterType paramType = 
        (ScsLossParameterType)pParam.getType();
      switch (paramType)
      {
      case CURVE_NUMBER: 
        setCurveNumber(pValue);
        changed++;
        break;
      

      case CURVE_NUMBER_SF: 
        setCurveNumberScale(pValue.value());
        changed++;
        break;
      

      case INITIAL_ABSTRACTION: 
        setInitialAbstraction(pValue);
        changed++;
        break;
      

      case INITIAL_ABSTRACTION_SF: 
        setInitialAbstractionScale(pValue.value());
        changed++;
        break;
      

      case PERCENT_IMPERVIOUS: 
        setPercentImpervious(pValue);
        changed++;
        break;
      

      case POTENTIAL_RETENTION_SF: 
        setImperviousScale(pValue.value());
        changed++;
        break;
      
      default: 
        throw new IllegalArgumentException("parameter type = " + paramType);
      }
    }
    
    return changed;
  }
  
  /**
   * Types other than ScsLossParameterType get an empty ParameterValue. The scale-factor types
   * reach default and throw.
   */
  @Override
  public ParameterValue getParameterValue(ModelParameter pParam)
  {
    ParameterValue pval = new ParameterValue();
    
    if ((pParam.getType() instanceof ScsLossParameterType))
    {
      ScsLossParameterType paramType = 
        (ScsLossParameterType)pParam.getType();
      switch (paramType)
      {
      case CURVE_NUMBER: 
        pval = getCurveNumberData();
        break;
      

      case INITIAL_ABSTRACTION: 
        pval = getInitialAbstractionData();
        break;
      

      case PERCENT_IMPERVIOUS: 
        pval = getPercentImpervious();
        break;
      
      default: 
        throw new IllegalArgumentException("parameter type = " + paramType);
      }
    }
    
    return pval;
  }
  
  /**
   * Claims the parameter only when both the index and the SCS type match; otherwise returns null.
   */
  @Override
  public ParameterOwner visit(ModelParameter pParam)
  {
    ScsLoss owner = null;
    if ((getIndex() == pParam.getIndex()) && 
      ((pParam.getType() instanceof ScsLossParameterType))) {
      owner = this;
    }
    return owner;
  }
  

  @Override
  public void setUnitSystem(int pInt)
  {
    super.setUnitSystem(pInt);
    getCurveNumberParam().getValue().setSystem(pInt);
    getInitialAbstractionParam().getValue().setSystem(pInt);
  }
  
  /**
   * Lists only curve number and initial abstraction; getAllParameters is the list that adds
   * percent impervious.
   */
  @Override
  public List getParameters()
  {
    ArrayList list = new ArrayList();
    list.add(getCurveNumberParam());
    list.add(getInitialAbstractionParam());
    return list;
  }
  
  @Override
  public List getSimulationParameters()
  {
    ArrayList list = new ArrayList();
    list.add(getCurveNumberParam());
    list.add(getInitialAbstractionParam());
    return list;
  }
  
  @Override
  public List getAllParameters()
  {
    ArrayList list = new ArrayList();
    list.add(getCurveNumberParam());
    list.add(getInitialAbstractionParam());
    list.add(percentImpervious);
    return list;
  }
  
  @Override
  public List getSummaryParameters()
  {
    ArrayList list = new ArrayList();
    list.add(getCurveNumberParam());
    list.add(getInitialAbstractionParam());
    return list;
  }
  

  /**
   * Scale-factor parameters exist only for initial abstraction and curve number, not for
   * POTENTIAL_RETENTION_SF.
   */
  @Override
  public List getFractionParameters()
  {
    ArrayList list = new ArrayList();
    list.add(createFactorParameter(ScsLossParameterType.INITIAL_ABSTRACTION_SF));
    list.add(createFactorParameter(ScsLossParameterType.CURVE_NUMBER_SF));
    return list;
  }
  
  @Override
  public ParameterFormat getParameterFormat(ModelParameter pParam)
  {
    // The value is looked up before the switch, so a scale-factor type throws there.
    ParameterValue pval = getParameterValue(pParam);
    ParameterFormat pformat = new ParameterFormat(pval);
    
    if ((pParam.getType() instanceof ScsLossParameterType))
    {
      ScsLossParameterType paramType = 
        (ScsLossParameterType)pParam.getType();
      switch (paramType)
      {
      case CURVE_NUMBER: 
        pformat.setFirstValue(35.0D, 0);
        break;
      

      case INITIAL_ABSTRACTION: 
        pformat.setFirstValue(0.001D, 3);
        break;
      

      case PERCENT_IMPERVIOUS: 
        break;
      default: 
        throw new IllegalArgumentException("parameter type = " + paramType);
      }
    }
    return pformat;
  }
  
  /**
   * Walks the static definitions and returns a new ModelParameter, built for pNumIntervals, from
   * the first entry that is a ModelParameter and whose internal name matches pKey ignoring case.
   * Running out of entries throws IllegalArgumentException.
   */
  public static Parameter2 getParameter(String pKey, int pNumIntervals)
  {
    Iterator it = parameters.iterator();
    Parameter2 param;
    do
    {
      if (!it.hasNext())
      {
        throw new IllegalArgumentException(pKey + 
          " is not a valid ScsLoss parameter");
      }
      param = (Parameter2)it.next();
    } while ((!param.getInternalName().equalsIgnoreCase(pKey)) || 
      (!(param instanceof ModelParameter)));
    
    return new ModelParameter((ModelParameter)param, pNumIntervals);
  }
}
