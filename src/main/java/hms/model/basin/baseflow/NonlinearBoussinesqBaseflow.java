package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesData;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* baseflow computed as a non-linear Boussinesq recession of the outflow.
*/
public class NonlinearBoussinesqBaseflow extends AbstractBaseflowMethod {
  private static final ModelParameter characteristicLengthDef =
    new ModelParameter(NonlinearBoussinesqParameterType.CHARACTERISTIC_LENGTH,
      new ParameterValue(0.01,50000.0,0,DimensionType.LENGTH_MEDIUM,"M","FT"));
  private static final ModelParameter hydraulicConductivityDef =
    new ModelParameter(NonlinearBoussinesqParameterType.HYDRAULIC_CONDUCTIVITY,
      new ParameterValue(0.01,250.0,4,DimensionType.LENGTH_SHORT,"MM/HR","IN/HR"));
  private static final ModelParameter porosityDef =
    new ModelParameter(NonlinearBoussinesqParameterType.POROSITY,
      new ParameterValue(0.001,1.0,2,DimensionType.NON_DIMENSIONAL,"",""));
  private static final ModelParameter initialBaseflowDef =
    new ModelParameter(NonlinearBoussinesqParameterType.INITIAL_BASEFLOW,
      new ParameterValue(0.0,100000.0,4,DimensionType.VOLUME_SMALL,"M3/S","CFS"));
  private static final ModelParameter flowRatioDef =
    new ModelParameter(NonlinearBoussinesqParameterType.INITIAL_FLOW_RATIO,
      new ParameterValue(0.0,500.0,4,DimensionType.VOLUME_PER_AREA,
        "M3/S /KM2","CFS/MI2"));
  private static final ModelParameter thresholdFlowDef =
    new ModelParameter(NonlinearBoussinesqParameterType.THRESHOLD_FLOW,
      new ParameterValue(0.0,100000.0,4,DimensionType.VOLUME_SMALL,"M3/S","CFS"));
  private static final ModelParameter thresholdRatioDef =
    new ModelParameter(
      NonlinearBoussinesqParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO,
      new ParameterValue(0.0,1.0,4,DimensionType.NON_DIMENSIONAL,"",""));

  private static List allParameters = new ArrayList();
  static {
    allParameters.add(characteristicLengthDef);
    allParameters.add(hydraulicConductivityDef);
    allParameters.add(porosityDef);
    allParameters.add(initialBaseflowDef);
    allParameters.add(flowRatioDef);
    allParameters.add(thresholdFlowDef);
    allParameters.add(thresholdRatioDef);
  }

  protected ModelParameter initialBaseflowParam;
  protected ModelParameter flowRatioParam;
  protected boolean flowRatioMode;
  protected ModelParameter thresholdFlowParam;
  protected ModelParameter thresholdRatioParam;
  protected boolean peakMode;
  private ModelParameter hydraulicConductivityParam;
  private ModelParameter characteristicLengthParam;
  private ModelParameter porosityParam;

  private double currentFlow;
  private double peakFlow;
  private ParameterValue initialBaseflowValue;
  private ParameterValue peakFlowValue;

  /**
  * constructs an NonlinearBoussinesqBaseflow for the specified basin.
  * @param basin associated basin.
  */
  public NonlinearBoussinesqBaseflow(BasinElement2 basin) {
    super(basin);
    int sub = basin.getIndex();
    initialBaseflowParam = new ModelParameter(initialBaseflowDef,sub);
    flowRatioParam = new ModelParameter(flowRatioDef,sub);
    flowRatioMode = false;
    thresholdFlowParam = new ModelParameter(thresholdFlowDef,sub);
    thresholdRatioParam = new ModelParameter(thresholdRatioDef,sub);
    peakMode = true;
    characteristicLengthParam = new ModelParameter(
      characteristicLengthDef,sub);
    hydraulicConductivityParam = new ModelParameter(
      hydraulicConductivityDef,sub);
    porosityParam= new ModelParameter(porosityDef,sub);
    // Float.MAX_VALUE negated marks a missing value throughout this class; computeSeries
    // propagates it as a gap rather than a flow.
    currentFlow = -3.4028234663852886E38;
    initialBaseflowValue = new ParameterValue(Constants.INITIAL_BASEFLOW,
      this.basin.getIndex());
    peakFlowValue = new ParameterValue(Constants.PEAK_FLOW,
      this.basin.getIndex());
  }

  /**
  * Clones an NonlinearBoussinesqBaseflow for the specified basin.
  * @param copy NonlinearBoussinesqBaseflow to clone.
  * @param target associated basin.
  */
  public NonlinearBoussinesqBaseflow(NonlinearBoussinesqBaseflow copy,
  BasinElement2 target) {
    super(copy, target);
    initialBaseflowParam = new ModelParameter(copy.getInitialBaseflowParam());
    flowRatioParam = new ModelParameter(copy.getFlowRatioParam());
    flowRatioMode = copy.isFlowRatioMode();
    thresholdFlowParam = new ModelParameter(copy.getThresholdFlowParam());
    thresholdRatioParam = new ModelParameter(copy.getThresholdRatioParam());
    peakMode = copy.isPeakMode();
    characteristicLengthParam = new ModelParameter(
      copy.getCharacteristicLengthParam());
    hydraulicConductivityParam = new ModelParameter(
      copy.getHydraulicConductivityParam());
    porosityParam = new ModelParameter(copy.getPorosityParam());
    currentFlow = copy.currentFlow;
    initialBaseflowValue = new ParameterValue(copy.initialBaseflowValue);
    peakFlowValue = new ParameterValue(copy.peakFlowValue);
  }

  /**
  * tells the specific method represented by this AbstractBaseflowMethod.
  * @result method.
  */
  @Override
  public BaseflowMethod getMethod() {
    return BaseflowMethod.NL_BOUSSINESQ;
  }

  private synchronized ModelParameter getCharacteristicLengthParam() {
    return characteristicLengthParam;
  }

  private synchronized ModelParameter getHydraulicConductivityParam() {
    return hydraulicConductivityParam;
  }

  private synchronized ModelParameter getPorosityParam() {
    return porosityParam;
  }

  private synchronized ModelParameter getInitialBaseflowParam() {
    return initialBaseflowParam;
  }

  private synchronized ModelParameter getFlowRatioParam() {
    return flowRatioParam;
  }

  private synchronized ModelParameter getThresholdFlowParam() {
    return thresholdFlowParam;
  }

  private synchronized ModelParameter getThresholdRatioParam() {
    return thresholdRatioParam;
  }

  /**
  * log troubles with this AbstractBaseflowMethod and return a count of them.
  * @result number of troubles.
  */
  @Override
  public int validate() {
    int count = super.validate();
    Object[] args = new Object[1];
    args[0] = basin.getName();
    ParameterValue parameter = getCharacteristicLengthParam().getValue();
    if (!parameter.isDefined()) {
      ErrorProcessor.notifyError(42740,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    } else if (parameter.checkStatus() != 0) {
      ErrorProcessor.notifyError(42741,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    }
    parameter = getHydraulicConductivityParam().getValue();
    if (!parameter.isDefined()) {
      ErrorProcessor.notifyError(42742,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    } else if (parameter.checkStatus() != 0) {
      ErrorProcessor.notifyError(42743,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    }
    parameter = getPorosityParam().getValue();
    if (!parameter.isDefined()) {
      ErrorProcessor.notifyError(42744,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    } else if (parameter.checkStatus() != 0) {
      ErrorProcessor.notifyError(42745,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      ++count;
    }
    // Only the parameter selected by each mode is validated; the other one may stay undefined.
    if (isFlowRatioMode()) {
      parameter = getFlowRatioParam().getValue();
      if (!parameter.isDefined()) {
        ErrorProcessor.notifyError(42746,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      } else if (parameter.checkStatus() != 0) {
        ErrorProcessor.notifyError(42747,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      }
    } else {
      parameter = getInitialBaseflowParam().getValue();
      if (!parameter.isDefined()) {
        ErrorProcessor.notifyError(42748,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      } else if (parameter.checkStatus() != 0) {
        ErrorProcessor.notifyError(42749,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      }
    }
    if (isPeakMode()) {
      parameter = getThresholdRatioParam().getValue();
      if (!parameter.isDefined()) {
        ErrorProcessor.notifyError(42751,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      } else if (parameter.checkStatus() != 0) {
        ErrorProcessor.notifyError(42752,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      }
    } else {
      parameter = getThresholdFlowParam().getValue();
      if (!parameter.isDefined()) {
        ErrorProcessor.notifyError(42753,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      } else if (parameter.checkStatus() != 0) {
        ErrorProcessor.notifyError(42754,args,
          ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
        ++count;
      }
    }
    return count;
  }

  @Override
  public void storeSeries() {
    super.storeSeries();
  }

  /**
  * initializes the baseflow state of this AbstractBaseflowMethod.
  * @param state if true, the saved state is restored; otherwise the state
  * is taken from the parameters.
  */
  @Override
  public void setEnabled(boolean state) {
    // True restores the state read by processEndMarker; false rebuilds it from the parameters,
    // with the running peak starting at the initial flow.
    if (state) {
      currentFlow = initialBaseflowValue.getSiValue().value();
      peakFlow = peakFlowValue.getSiValue().value();
    } else {
      if (isFlowRatioMode()) {
        // In flow ratio mode initial flow is ratio times basin area, e.g. 0.02 m3/s per km2 over
        // 50 km2 gives 1.0 m3/s.
        currentFlow = getFlowRatioParam().getValue().getSiValue().value() *
          basin.getArea().getSiValue().value();
      } else {
        currentFlow = getInitialBaseflowParam().getValue().getSiValue().value();
      }
      peakFlow = currentFlow;
    }
  }

  /**
  * queries this method for its value at the specified time.
  * @param time time of value.
  */
  @Override
  public double getValueAt(HecTime time) {
    return currentFlow;
  }

  /**
  * computes a time series from a specific input time series.
  * @return 0 if successful, otherwise an error code.
  */
  @Override
  public int computeSeries() {
    int error = 0;
    double baseflow = currentFlow;
    double ratio, threshold;
    // A ratio of -1 switches the loop to the fixed threshold branch; a threshold ratio of exactly
    // 0 also takes that branch, with threshold 0.
    if (isPeakMode()) {
      ratio = getThresholdRatioParam().getValue().getValue2();
      threshold = 0.0;
    } else {
      ratio = -1.0;
      ParameterValue parameter = getThresholdFlowParam().getValue();
      if (parameter.isDefined()) {
        threshold = parameter.getSiValue().value();
      } else {
        threshold = 0.0;
      }
    }
    double porosity = getPorosityParam().getValue().getValue2();
    // Basin area is converted from km2 to m2, e.g. 2.5 km2 becomes 2.5E06 m2.
    double area = basin.getArea().getSiValue().value() * 1E06;
    double characteristicLength =
      getCharacteristicLengthParam().getValue().getSiValue().value();
    // Conductivity arrives in mm/hr; dividing by 3.6E06 gives m/s, e.g. 36 mm/hr becomes 1E-05
    // m/s.
    double hydraulicConductivity =
      (getHydraulicConductivityParam().getValue().getSiValue().value()) / 3.6E06;
    TimeSeriesData series = basin.getTransform().getDataSet();
    // The project interval is in minutes; deltaTime is in seconds.
    double deltaTime = getProject().getTimeStep() * 60;
    // baseflow recedes as dQ/dt = -recessionCoefficient * Q^1.5
    double recessionCoefficient = 4.8038 * Math.sqrt(hydraulicConductivity) *
      characteristicLength / (porosity * Math.pow(area,1.5));
    double peak = peakFlow;
    // compute new discharge
    double[] values = series.getValues();
    int n = values.length;

    if (n > 0) {
      flowValues = new double[n];
      baseflowValues = new double[n];

      double limit = threshold;
      double flow;
      // A missing first runoff value makes the first output missing too, and because the loop
      // checks lastFlow, every later step stays missing as well.
      if (values[0] == -3.4028234663852886E38) {
        flow = -3.4028234663852886E38;
        flowValues[0] = -3.4028234663852886E38;
      } else {
        // Step zero adds the carried-over baseflow to the runoff without receding it; flowValues
        // keeps the baseflow part and baseflowValues the total.
        flow = baseflow + values[0];
        flowValues[0] = flow - values[0];
      }
      baseflowValues[0] = flow;

      for (int i=1; i<n; i++) {
        double lastFlow = flow;
        // Explicit Euler step of dQ/dt = -c*Q^1.5, taken before the missing-value test so baseflow
        // keeps receding through gaps. With c*Q^0.5*deltaTime above 1 the step overshoots below
        // zero, and Math.pow of a negative base then yields NaN.
        baseflow -= recessionCoefficient * Math.pow(baseflow,1.5) * deltaTime;

        if (values[i] != -3.4028234663852886E38 &&
          lastFlow != -3.4028234663852886E38) {
          flow = baseflow + values[i];

          // Peak mode tracks the running peak of total flow and resets it whenever runoff drops to
          // zero or below, so each event gets its own limit, e.g. ratio 0.2 and peak 50 give a
          // limit of 10.
          if (ratio > 0.0) {
            if (values[i] <= 0.0) {
              peak = 0.0;
            }
            peak = Math.max(peak,flow);
            limit = ratio * peak;
          } else if (flow > threshold) {
            limit = threshold;
          }

          if (flow < limit) {
            // recede the limit over the part of the step below it
            if (lastFlow <= limit) {
              limit = lastFlow -
                recessionCoefficient * Math.pow(lastFlow,1.5) * deltaTime;
            } else {
              double time;
              // The fraction of the step spent below the limit is found by linear interpolation,
              // e.g. lastFlow 10, limit 8, flow 6 gives half of deltaTime; a near-flat step uses
              // the whole interval to avoid dividing by almost zero.
              if (lastFlow - flow > 0.0001) {
                time = (limit - flow) / (lastFlow - flow) * deltaTime;
              } else {
                time = deltaTime;
              }
              limit -= recessionCoefficient * Math.pow(limit,1.5) * time;
            }
            // When total flow is still below the receded limit, the limit is used as total flow
            // and baseflow is reset to it minus runoff, which starts a new recession from there.
            if (flow < limit) {
              flow = limit;
              baseflow = limit - values[i];
            } else {
              // Flow recovered above the receded limit, so the limit goes back to the threshold
              // for the next step.
              limit = threshold;
            }
          }
          // flowValues holds baseflow and baseflowValues holds total flow from here on.
          flowValues[i] = baseflow;
          baseflowValues[i] = flow;
        } else {
          flow = -3.4028234663852886E38;
          flowValues[i] = -3.4028234663852886E38;
          baseflowValues[i] = flow;
        }
      } // end of for i loop
      // The end state is kept so a following compute or a saved state continues from the last
      // step.
      currentFlow = baseflow;
      peakFlow = peak;
      error = updateSeries();
      // The arrays are dropped after updateSeries so a later compute always allocates fresh ones.
      flowValues = null;
      baseflowValues = null;
      if (error < 0) {
        return error;
      }
    }
    // An empty runoff series is reported as an error and returns its length, 0.
    if (n <= 0) {
      Object[] args = new Object[3];
      args[0] = basin.getName();
      args[1] = series.getName();
      args[2] = series.getName();
      ErrorProcessor.notifyError(42756,args,
        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
      return n;
    }
    return 0;
  }

  /**
  * copies the parameter values of the specified AbstractBaseflowMethod,
  * if it is also a NonlinearBoussinesqBaseflow.
  * @param method AbstractBaseflowMethod that provides data.
  */
  @Override
  public synchronized void copyFrom(AbstractBaseflowMethod method) {
    // Only threshold and initial flow values of the active modes are copied, and each setter also
    // switches this method to that mode.
    if (method.getMethod().equals(BaseflowMethod.NL_BOUSSINESQ)) {
      NonlinearBoussinesqBaseflow source =
        (NonlinearBoussinesqBaseflow)method;
      setCharacteristicLength(source.getCharacteristicLengthValue().getValue());
      setPorosity(source.getPorosityValue().getValue());
      setHydraulicConductivity(source.getHydraulicConductivityValue().getValue());
      if (source.isPeakMode()) {
        setThresholdRatio(source.getThresholdRatioValue().getValue());
      } else {
        setThresholdFlow(source.getThresholdFlowValue().getValue());
      }
      if (source.isFlowRatioMode()) {
        setFlowRatio(source.getFlowRatioValue().getValue());
      } else {
        setInitialBaseflow(source.getInitialBaseflowValue().getValue());
      }
    }
  }

  /**
  * sets the index of this baseflow method.
  * The index is used to select the parameters of this baseflow method.
  * @index index to use.
  */
  @Override
  public synchronized void setIndex(int index) {
    super.setIndex(index);
    getCharacteristicLengthParam().setUnitSystem(index);
    getPorosityParam().setUnitSystem(index);
    getHydraulicConductivityParam().setUnitSystem(index);
    getThresholdRatioParam().setUnitSystem(index);
    getInitialBaseflowParam().setUnitSystem(index);
    getFlowRatioParam().setUnitSystem(index);
    getThresholdFlowParam().setUnitSystem(index);
  }

  /**
  * write a summary of this basin's configuration information.
  * @writer device to write output.
  */
  @Override
  public synchronized void writeSummary(PrintWriter writer) {
    super.writeSummary(writer);
    getCharacteristicLengthParam().writeValue(writer);
    getHydraulicConductivityParam().writeValue(writer);
    getPorosityParam().writeValue(writer);
    if (flowRatioMode) {
      getFlowRatioParam().writeValue(writer);
    } else {
      getInitialBaseflowParam().writeValue(writer);
    }
    if (peakMode) {
      getThresholdRatioParam().writeValue(writer);
    } else {
      getThresholdFlowParam().writeValue(writer);
    }
  }

  /**
  * sets parameters from a list of module properties.
  * @list list of module properties.
  */
  @Override
  public void onListChanged(List list) {
    ParameterValue parameter = new ParameterValue();
    parameter.setSystem(2);
    int n = list.size();
    for (int i=0; i<n; i++) {
      PropertyRecord record = (PropertyRecord)list.get(i);
      if (record.used) {
        continue;
      }
      switch (NonlinearBoussinesqParameterType.fromNoBlanksString(record.key)){
        case CHARACTERISTIC_LENGTH:
          setCharacteristicLength(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case HYDRAULIC_CONDUCTIVITY:
          setHydraulicConductivity(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case POROSITY:
          setPorosity(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case INITIAL_BASEFLOW:
          setInitialBaseflow(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case INITIAL_FLOW_RATIO:
          setFlowRatio(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case THRESHOLD_FLOW:
          setThresholdFlow(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        case THRESHOLD_FLOW_TO_PEAK_RATIO:
          setThresholdRatio(ModelParameter.parseNumber(record.value));
          record.used = true;
          break;
        default:
          break;
      }
      if (record.used) {
        continue;
      }
      // Keys not matched by the parameter type are tried against older names, parsed in unit
      // system 2.
      if (record.key.equalsIgnoreCase("InitialFlow")) {
        parameter.parseValue(record.value);
        setInitialBaseflow(parameter.getValue());
        record.used = true;
      } else if (record.key.equalsIgnoreCase("Flow/AreaRatio")) {
        parameter.parseValue(record.value);
        setFlowRatio(parameter.getValue());
        record.used = true;
      } else if (record.key.equalsIgnoreCase("FlowToPeakRatio")) {
        parameter.parseValue(record.value);
        setThresholdRatio(parameter.getValue());
        record.used = true;
      } else if (record.key.compareToIgnoreCase("end") == 0) {
        record.used = true;
      }
    } // end of for i loop
  }

  /**
  * Writes the baseflow state of the nonlinear-Boussinesq method to the
  * specified device.
  * @param device I/O device.
  */
  @Override
  public int writeBrief(PrintWriter device) {
    super.writeBrief(device);
    // These labels are the form read back by processEndMarker after blanks are removed.
    device.println("    Initial Baseflow: " + currentFlow);
    device.println("    PeakFlow: " + peakFlow);
    device.println("  End Baseflow:");
    return 0;
  }

  /**
  * parses the baseflow state properties up to the end marker.
  * @param list rows of property data for a Model basin element.
  * @return 0.
  */
  @Override
  public int processEndMarker(List list) {
    int n = list.size();
    for (int i=0; i<n; i++) {
      PropertyRecord record = (PropertyRecord)list.get(i);
      if (record.used) {
        continue;
      }
      // Parsing stops at EndBaseflow so later records are left for other readers.
      if (record.key.compareToIgnoreCase("InitialBaseflow") == 0) {
        initialBaseflowValue.setValueFromString(record.value,2);
        record.used = true;
      } else if (record.key.compareToIgnoreCase("PeakFlow") == 0) {
        peakFlowValue.setValueFromString(record.value,2);
        record.used = true;
      } else if (record.key.compareToIgnoreCase("EndBaseflow") == 0) {
        record.used = true;
        break;
      }
    }
    return 0;
  }

  /**
  * provides a copy of the characteristic length parameter.
  * @result characteristic length parameter.
  */
  public synchronized ParameterValue getCharacteristicLengthValue() {
    return new ParameterValue(getCharacteristicLengthParam().getValue());
  }

  /**
  * provides a copy of the hydraulic conductivity parameter.
  * @result hydraulic conductivity parameter.
  */
  public synchronized ParameterValue getHydraulicConductivityValue() {
    return new ParameterValue(getHydraulicConductivityParam().getValue());
  }

  /**
  * provides a copy of the porosity parameter.
  * @result porosity parameter.
  */
  public synchronized ParameterValue getPorosityValue() {
    return new ParameterValue(getPorosityParam().getValue());
  }

  /**
  * provides a copy of the initial base flow parameter.
  * @result initial base flow parameter.
  */
  public synchronized ParameterValue getInitialBaseflowValue() {
    return new ParameterValue(getInitialBaseflowParam().getValue());
  }

  /**
  * provides a copy of the flow ratio parameter.
  * @result flow ratio parameter.
  */
  public synchronized ParameterValue getFlowRatioValue() {
    return new ParameterValue(getFlowRatioParam().getValue());
  }

  /**
  * provides a copy of the threshold flow parameter.
  * @result threshold flow parameter.
  */
  public synchronized ParameterValue getThresholdFlowValue() {
    return new ParameterValue(getThresholdFlowParam().getValue());
  }

  /**
  * provides a copy of the threshold ratio parameter.
  * @result threshold ratio parameter.
  */
  public synchronized ParameterValue getThresholdRatioValue() {
    return new ParameterValue(getThresholdRatioParam().getValue());
  }

  /**
  * tells if flow ratio mode is used for parameterization of base flow.
  * @result true if the initial base flow is given as flow/area.
  */
  public synchronized boolean isFlowRatioMode() {
    return flowRatioMode;
  }

  /**
  * tells if peak ratio mode is used for threshold parameterization.
  * @result true if the threshold is given as a ratio to the peak flow.
  */
  public synchronized boolean isPeakMode() {
    return peakMode;
  }

  // setting parameter values //

  /**
  * sets the initial base flow parameter.
  * @text parameter value in string format.
  */
  public synchronized int setInitialBaseflowText(String text) {
    int fail = updateFromString(getInitialBaseflowParam(),text);
    // Setting a value also selects the matching mode, so the last setter called decides which
    // parameter is in use.
    setFlowRatioMode(false);
    return fail;
  }

  /**
  * sets the initial base flow parameter.
  * @value parameter value.
  */
  public synchronized int setInitialBaseflow(HecDouble value) {
    int fail = updateValue(getInitialBaseflowParam(),value);
    setFlowRatioMode(false);
    return fail;
  }

  /**
  * sets the flow ratio parameter.
  * @text parameter value in string format.
  */
  public synchronized int setFlowRatioText(String text) {
    int fail = updateFromString(getFlowRatioParam(),text);
    setFlowRatioMode(true);
    return fail;
  }

  /**
  * sets the flow ratio parameter.
  * @value parameter value.
  */
  public synchronized int setFlowRatio(HecDouble value) {
    int fail = updateValue(getFlowRatioParam(),value);
    setFlowRatioMode(true);
    return fail;
  }

  /**
  * sets the threshold flow parameter.
  * @text parameter value in string format.
  */
  public synchronized int setThresholdFlowText(String text) {
    int fail = updateFromString(getThresholdFlowParam(),text);
    setPeakMode(false);
    return fail;
  }

  /**
  * sets the threshold flow parameter.
  * @value parameter value.
  */
  public synchronized int setThresholdFlow(HecDouble value) {
    int fail = updateValue(getThresholdFlowParam(),value);
    setPeakMode(false);
    return fail;
  }

  /**
  * sets the threshold ratio parameter.
  * @text parameter value in string format.
  */
  public synchronized int setThresholdRatioText(String text) {
    int fail = updateFromString(getThresholdRatioParam(),text);
    setPeakMode(true);
    return fail;
  }

  /**
  * sets the threshold ratio parameter.
  * @value parameter value.
  */
  public synchronized int setThresholdRatio(HecDouble value) {
    int fail = updateValue(getThresholdRatioParam(),value);
    setPeakMode(true);
    return fail;
  }

  /**
  * sets the flow ratio flag.
  * @param state if true, ratio is used.
  */
  public synchronized void setFlowRatioMode(boolean state) {
    // Listeners are notified only on an actual change of mode.
    if (flowRatioMode == state) {
      return;
    }
    flowRatioMode = state;
    this.notifyFlowRatioModeChanged();
  }

  /**
  * sets the peak ratio flag.
  * @param state if true, ratio is used.
  */
  public synchronized void setPeakMode(boolean state) {
    if (peakMode == state) {
      return;
    }
    peakMode = state;
    this.notifyPeakModeChanged();
  }

  /**
  * sets the characteristic length parameter.
  * @text parameter value in string format.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setCharacteristicLengthText(String text) {
    return updateFromString(getCharacteristicLengthParam(),text);
  }

  /**
  * sets the characteristic length parameter.
  * @value parameter value.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setCharacteristicLength(HecDouble value) {
    return updateValue(getCharacteristicLengthParam(),value);
  }

  /**
  * sets the hydraulic conductivity parameter.
  * @text parameter value in string format.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setHydraulicConductivityText(String text) {
    return updateFromString(getHydraulicConductivityParam(),text);
  }

  /**
  * sets the hydraulic conductivity parameter.
  * @value parameter value.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setHydraulicConductivity(HecDouble value) {
    return updateValue(getHydraulicConductivityParam(),value);
  }

  /**
  * sets the porosity parameter.
  * @text parameter value in string format.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setPorosityText(String text) {
    return updateFromString(getPorosityParam(),text);
  }

  /**
  * sets the porosity parameter.
  * @value parameter value.
  * @result 0 if successful, otherwise an error code.
  */
  public synchronized int setPorosity(HecDouble value) {
    return updateValue(getPorosityParam(),value);
  }

  /**
  * applies the changed parameter, then notifies view of change.
  * @param param parameter to apply.
  */
  @Override
  protected void applyChange(ModelParameter param) {
    super.applyAndRefresh(param);
    List copy;
    // Listeners are copied under the lock and notified outside it, so a listener may add or remove
    // listeners during notification.
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    // resolve parameter type first, then notify instances of proper listeners
    ParameterValue value = new ParameterValue(param.getValue());
    NonlinearBoussinesqParameterType type =
      (NonlinearBoussinesqParameterType)param.getType();
    Iterator iterator = copy.iterator();
    BaseflowObserver view;
    while (iterator.hasNext()) {
      try {
        view = (BaseflowObserver)iterator.next();
        switch (type) {
          case CHARACTERISTIC_LENGTH:
            view.onCharacteristicLengthChanged(value);
            break;
          case HYDRAULIC_CONDUCTIVITY:
            view.onHydraulicConductivityChanged(value);
            break;
          case POROSITY:
            view.onPorosityChanged(value);
            break;
          case INITIAL_BASEFLOW:
            view.onInitialBaseflowChanged(value);
            break;
          case INITIAL_FLOW_RATIO:
            view.onFlowRatioChanged(value);
            break;
          case THRESHOLD_FLOW:
            view.onThresholdFlowChanged(value);
            break;
          case THRESHOLD_FLOW_TO_PEAK_RATIO:
            view.onThresholdRatioChanged(value);
            break;
        };
      } catch (ClassCastException exception) {
      }
    }
  }

  /**
  * notifies listeners that the peak mode flag has changed.
  */
  private void notifyPeakModeChanged() {
    super.refresh();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try {
        BaseflowObserver listener = (BaseflowObserver)iterator.next();
        listener.onPeakModeChanged();
      } catch (ClassCastException exception) {}
    }
  }

  /**
  * notifies listeners that the flow ratio mode flag has changed.
  */
  private void notifyFlowRatioModeChanged() {
    super.refresh();
    List copy;
    synchronized (listeners) {
      copy = new ArrayList(listeners);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext()) {
      try {
        BaseflowObserver listener = (BaseflowObserver)iterator.next();
        listener.onFlowRatioModeChanged();
      } catch (ClassCastException exception) {}
    }
  }

  /**
  * assigns the specified value to the associated parameter, if possible.
  * @param param parameter to apply to/
  * @param value value to apply.
  * @return number of applied values, not counting the characteristic length.
  */
  @Override
  public int applyValue(ModelParameter param, HecDouble value) {
    int fail = 0;
    if (param.getType() instanceof NonlinearBoussinesqParameterType) {
      NonlinearBoussinesqParameterType type =
        (NonlinearBoussinesqParameterType)param.getType();
      switch (type) {
        case CHARACTERISTIC_LENGTH:
          setCharacteristicLength(value);
          break;
        case HYDRAULIC_CONDUCTIVITY:
          setHydraulicConductivity(value);
          // The count includes every applied value except characteristic length.
          ++fail;
          break;
        case POROSITY:
          setPorosity(value);
          ++fail;
          break;
        case INITIAL_BASEFLOW:
          setInitialBaseflow(value);
          ++fail;
          break;
        case INITIAL_FLOW_RATIO:
          if (isFlowRatioMode()) {
            setFlowRatio(value);
          } else {
            // Outside flow ratio mode the ratio is turned into an initial flow by multiplying with
            // the basin area in its stored units.
            HecDouble flow = new HecDouble();
            double area = basin.getArea().getValue2();
            flow.set(value.value()*area,2);
            setInitialBaseflow(flow);
          }
          ++fail;
          break;
        case THRESHOLD_FLOW:
          setThresholdFlow(value);
          ++fail;
          break;
        case THRESHOLD_FLOW_TO_PEAK_RATIO:
          setThresholdRatio(value);
          ++fail;
          break;
        default:
          throw new IllegalArgumentException("parameter type = "+type);
      };
    }
    return fail;
  }

  /**
  * provides a copy of the value of the specified parameter.
  * @param param parameter to copy.
  * @return value of the parameter.
  */
  @Override
  public ParameterValue createResult(ModelParameter param) {
    ParameterValue value = new ParameterValue();
    if (param.getType() instanceof NonlinearBoussinesqParameterType) {
      NonlinearBoussinesqParameterType type =
        (NonlinearBoussinesqParameterType)param.getType();
      switch (type) {
        case CHARACTERISTIC_LENGTH:
          value = getCharacteristicLengthValue();
          break;
        case HYDRAULIC_CONDUCTIVITY:
          value = getHydraulicConductivityValue();
          break;
        case POROSITY:
          value = getPorosityValue();
          break;
        case INITIAL_BASEFLOW:
          value = getInitialBaseflowValue();
          break;
        case INITIAL_FLOW_RATIO:
          if (isFlowRatioMode()) {
            value = getFlowRatioValue();
          } else {
            // Outside flow ratio mode the ratio is derived as initial flow divided by basin area,
            // with the units of the flow ratio parameter.
            value = getFlowRatioValue();
            double flow = getInitialBaseflowValue().getValue2();
            double area = basin.getArea().getValue2();
            flow /= area;
            value.setHecValue(new HecDouble(flow, 2));
          }
          break;
        case THRESHOLD_FLOW:
          value = getThresholdFlowValue();
          break;
        case THRESHOLD_FLOW_TO_PEAK_RATIO:
          value = getThresholdRatioValue();
          break;
        default:
          throw new IllegalArgumentException("parameter type = "+type);
      };
    }
    return value;
  }

  /**
  * creates an owner or child for the associated parameter.
  * @param param parameter for child.
  * @return owner or child if parameter is for this owner. Otherwise null.
  */
  @Override
  public ParameterOwner visit(ModelParameter param) {
    NonlinearBoussinesqBaseflow owner = null;
    if (param.getType() instanceof NonlinearBoussinesqParameterType) {
      owner = this;
    }
    return owner;
  }

  /**
  * provides the input parameter series for this parameter owner.
  * @result list of input series.
  */
  @Override
  public List getInputSeries() {
    List series = new ArrayList();
    series.add(getCharacteristicLengthParam());
    series.add(getHydraulicConductivityParam());
    series.add(getPorosityParam());
    if (isFlowRatioMode()) {
      series.add(getFlowRatioParam());
    } else {
      series.add(getInitialBaseflowParam());
    }
    if (isPeakMode()) {
      series.add(getThresholdRatioParam());
    } else {
      series.add(getThresholdFlowParam());
    }
    return series;
  }

  /**
  * provides the output parameter series for this parameter owner.
  * @result list of output series.
  */
  @Override
  public List getOutputSeries() {
    List series = new ArrayList();
    series.add(getCharacteristicLengthParam());
    series.add(getHydraulicConductivityParam());
    series.add(getPorosityParam());
    // Unlike the other lists, the output list always holds the flow ratio and never the initial
    // baseflow.
    series.add(getFlowRatioParam());
    if (isPeakMode()) {
      series.add(getThresholdRatioParam());
    } else {
      series.add(getThresholdFlowParam());
    }
    return series;
  }

  /**
  * provides the modifiable parameter series for this parameter owner.
  * @result list of modifiable series.
  */
  @Override
  public List getStateSeries() {
    List series = new ArrayList();
    series.add(getCharacteristicLengthParam());
    series.add(getHydraulicConductivityParam());
    series.add(getPorosityParam());
    if (isFlowRatioMode()) {
      series.add(getFlowRatioParam());
    } else {
      series.add(getInitialBaseflowParam());
    }
    if (isPeakMode()) {
      series.add(getThresholdRatioParam());
    } else {
      series.add(getThresholdFlowParam());
    }
    return series;
  }

  /**
  * provides the modifiable, nontime-series parameter series for this owner.
  * @result list of parameters.
  */
  @Override
  public List getParameterSeries() {
    List series = new ArrayList();
    series.add(getCharacteristicLengthParam());
    series.add(getHydraulicConductivityParam());
    series.add(getPorosityParam());
    if (isFlowRatioMode()) {
      series.add(getFlowRatioParam());
    } else {
      series.add(getInitialBaseflowParam());
    }
    if (isPeakMode()) {
      series.add(getThresholdRatioParam());
    } else {
      series.add(getThresholdFlowParam());
    }
    return series;
  }

  /**
  * find an instance of the named parameter for the
  * NonlinearBoussinesqBaseflow method.
  * @param name name of parameter to find.
  * @return parameter instance for the named type.
  */
  public static Parameter2 findParameter(String name, int sub) {
    Iterator it = allParameters.iterator();
    Parameter2 param;
    while (it.hasNext()) {
      param = (Parameter2)it.next();
      if (param.getInternalName().equalsIgnoreCase(name) &&
        (param instanceof ModelParameter)) {
        // Each match returns a new parameter bound to the given subbasin index, leaving the shared
        // definition unchanged.
        return new ModelParameter((ModelParameter)param,sub);
      }
    }
    // Names are matched case-insensitively; an unknown name throws rather than returning null.
    throw new IllegalArgumentException(name +
      " is not a valid NonlinearBoussinesq parameter");
  }
}
