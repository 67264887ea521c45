/*
 * Holds the six energy-budget snow parameters for one owner: a snow controller, a snow model or an
 * elevation band. Each parameter starts from a static default template, or from another instance's
 * parameter in the copy constructor. It is then changed through string or HecDouble setters,
 * through parsed property entries, or through the generic setParameter methods. A setter that
 * changes a value first tells every registered SnowParameterListener2 of the new value through the
 * callback for its type. It then tells the single owner reference that is set. The static
 * createParameter builds a new parameter from the default templates by internal name.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnowParameters {
  
  // Base parameter definitions
  private final static ModelParameter defaultNewSnowAlbedo = 
      new ModelParameter( EnergyBudgetParameterType.RAIN_THRESHOLD_TEMP,
                          new ParameterValue(-50.0, 45.0, 2, DimensionType.TEMPERATURE, "C", "F"));
  
  private final static ModelParameter defaultSnowThresholdTemp = 
      new ModelParameter( EnergyBudgetParameterType.SNOW_THRESHOLD_TEMP,
                          new ParameterValue(-50.0, 45.0, 2, DimensionType.TEMPERATURE, "C", "F"));
  
  /**
   * Template of type NEW_SNOW_ALBEDO, which newSnowAlbedo is built from. rainThresholdTemp is
   * built from the RAIN_THRESHOLD_TEMP template held in defaultNewSnowAlbedo.
   */
  private final static ModelParameter defaultNewSnowAlbedo2 = 
      new ModelParameter( EnergyBudgetParameterType.NEW_SNOW_ALBEDO,
                          new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
                          
  private final static ModelParameter defaultEffectiveGroundDepth = 
      new ModelParameter( EnergyBudgetParameterType.EFFECTIVE_GROUND_DEPTH,
                          new ParameterValue(0.0, 10.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
                          
  private final static ModelParameter defaultCapillaryRetention = 
      new ModelParameter( EnergyBudgetParameterType.CAPILLARY_RETENTION,
                          new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
                          
  private final static ModelParameter defaultSnowHydrConductivity = 
      new ModelParameter( EnergyBudgetParameterType.SNOW_HYDR_CONDUCTIVITY,
                          new ParameterValue(0.0001, 0.1, 4, DimensionType.LENGTH_MEDIUM, "M/S", "FT/S"));
    
  /**
   * Static, so it is shared by all instances. createParameter searches it in the order the entries
   * are added below.
   */
  private static List defaultParameters = new ArrayList();

  static {
    defaultParameters.add(defaultCapillaryRetention);
    defaultParameters.add(defaultEffectiveGroundDepth);
    defaultParameters.add(defaultNewSnowAlbedo2);
    defaultParameters.add(defaultNewSnowAlbedo);
    defaultParameters.add(defaultSnowHydrConductivity);
    defaultParameters.add(defaultSnowThresholdTemp);
  }
  
  /**
   * Each instance holds its own six parameters. They are assigned only in the constructors and
   * never replaced afterwards.
   */
  private ModelParameter newSnowAlbedo;
  private ModelParameter rainThresholdTemp;
  private ModelParameter snowThresholdTemp;
  private ModelParameter snowHydrConductivity;
  private ModelParameter capillaryRetention;
  private ModelParameter effectiveGroundDepth;
  private EnergyBudgetSnowController snowController;  // instance controlling these parameters
  /**
   * At most one of the three owner fields is set. notifyModelChanged reports to the first non-null
   * one, in the order controller, model, band.
   */
  private EnergyBudgetSnow2 snowModel;
  private SnowElevationBand elevationBand;
  /**
   * Guarded by synchronizing on the list itself. Notification and detaching both iterate over a
   * copy.
   */
  private List listeners = new ArrayList();
  
  /**
    Construct from a snow controller, a snow model or an elevation band.
  */
  public SnowParameters(Object owner) {
    // Stays 0 when the owner is none of the three types. The precision comes from
    // getParameterPrecision for a controller, but from getUnitSystem for a model or a band.
    int precisionOut = 0;
    
    if( owner instanceof EnergyBudgetSnowController ) {
      snowController = (EnergyBudgetSnowController) owner;
      precisionOut = snowController.getParameterPrecision();
    }
    else if( owner instanceof EnergyBudgetSnow2 ) {
      snowModel = (EnergyBudgetSnow2) owner;
      precisionOut = snowModel.getUnitSystem();
    }
    else if( owner instanceof SnowElevationBand ) {
      elevationBand = (SnowElevationBand) owner;
      precisionOut = elevationBand.getOwner().getUnitSystem();
    }
    newSnowAlbedo = new ModelParameter(defaultNewSnowAlbedo2, precisionOut);
    // Built from the template typed RAIN_THRESHOLD_TEMP, which is held in defaultNewSnowAlbedo.
    rainThresholdTemp = new ModelParameter(defaultNewSnowAlbedo, precisionOut);
    snowThresholdTemp = new ModelParameter(defaultSnowThresholdTemp, precisionOut);
    
    snowHydrConductivity = new ModelParameter(defaultSnowHydrConductivity, precisionOut);
    capillaryRetention = new ModelParameter(defaultCapillaryRetention, precisionOut);
    effectiveGroundDepth = new ModelParameter(defaultEffectiveGroundDepth, precisionOut);
  }
  
  public SnowParameters(SnowParameters structureCopy, Object owner) {
    // The owner is bound as in the other constructor. If it is none of the three types, no owner
    // reference is set and changes are not forwarded to any model.
    if( owner instanceof EnergyBudgetSnowController )
      snowController = (EnergyBudgetSnowController) owner;
    else if( owner instanceof EnergyBudgetSnow2 )
      snowModel = (EnergyBudgetSnow2) owner;
    else if( owner instanceof SnowElevationBand )
      elevationBand = (SnowElevationBand) owner;
      
    // Each parameter is rebuilt with the ModelParameter copy constructor from structureCopy's
    // parameter. The new instance starts with an empty listener list of its own.
    newSnowAlbedo = new ModelParameter(structureCopy.getNewSnowAlbedoParameter());
    rainThresholdTemp = new ModelParameter(structureCopy.getRainThresholdTempParameter());
    snowThresholdTemp = new ModelParameter(structureCopy.getSnowThresholdTempParameter());
    snowHydrConductivity = new ModelParameter(structureCopy.getSnowHydrConductivityParameter());
    capillaryRetention = new ModelParameter(structureCopy.getCapillaryRetentionParameter());
    effectiveGroundDepth = new ModelParameter(structureCopy.getEffectiveGroundDepthParameter());
  }
  
  /**
   * Adds a SnowParameterListener2 to the listener list.
   */
  public void addListener(SnowParameterListener2 listener) {
    
    // Locking the list here pairs with the copies taken in notifyListeners and detachListeners.
    // Duplicates are kept, so a listener added twice is notified twice.
    synchronized(listeners) {
      listeners.add(listener);
    }
  }
  
  /**
   * Removes a SnowParameterListener2 from the listener list.
   */
  public void removeListener(SnowParameterListener2 listener) {
    
    synchronized(listeners) {
      // Removes only the first equal entry.
      listeners.remove(listener);
    }
  }
  
  /**
   * Used to clean up on exiting of objects that contain SnowParameters.
   */
  protected void detachListeners() {
    // This method is used to break listener references and to help garbage collection.

    if(listeners == null || listeners.size() <=0 )
      return;
    
    synchronized(listeners) {
      // The loop iterates over a copy because each detach calls removeListener, which edits the
      // list. The lock is reentrant, so that nested call on the same thread does not block.
      List tmp = new ArrayList(listeners);
      
      Iterator iter = tmp.iterator();
      
      while(iter.hasNext()) {
        ((SnowParameterListener2)iter.next()).detach();
      }
      // Clears anything left behind, including a listener whose detach swallowed an exception
      // before it removed itself.
      listeners.clear();
    }

  }

  
  /**
    This method takes a list of parameter entries, and parses them for commands.
  */
  public void applyParameterEntries(List parmEntries) {
    PropertyRecord parameter;
    ParameterValue p = new ParameterValue();
    final int precision = 2;
    p.setPrecision(precision);

    Iterator iter = parmEntries.iterator();
    while(iter.hasNext()) {
      // Every entry must be a PropertyRecord, or the cast throws ClassCastException.
      parameter = (PropertyRecord) iter.next();

      // Skip it if already processed.
      if( parameter.used )
        continue;
      
      // The key is mapped through fromNoBlanksString. Setter results are not checked, so a
      // recognized entry is marked used even when its value is rejected.
      switch( EnergyBudgetParameterType.fromNoBlanksString(parameter.key) ) {
        case RAIN_THRESHOLD_TEMP:
          setRainThresholdTemp(ModelParameter.parseNumber(parameter.value));
          parameter.used = true;
          break;
        case SNOW_THRESHOLD_TEMP:
          setSnowThresholdTemp(ModelParameter.parseNumber(parameter.value));
          parameter.used = true;
          break;
        case NEW_SNOW_ALBEDO:
          setNewSnowAlbedo(ModelParameter.parseNumber(parameter.value));
          parameter.used = true;
          break;
        case SNOW_HYDR_CONDUCTIVITY:
          // Conductivity passes the raw value string, while the other cases first pass it through
          // ModelParameter.parseNumber.
          setSnowHydrConductivity(parameter.value);
          parameter.used = true;
          break;
        case CAPILLARY_RETENTION:
          setCapillaryRetention(ModelParameter.parseNumber(parameter.value));
          parameter.used = true;
          break;
        case EFFECTIVE_GROUND_DEPTH:
          setEffectiveGroundDepth(ModelParameter.parseNumber(parameter.value));
          parameter.used = true;
          break;
        default:
          // User could potentially enter an unknown parameters
          
          break;
      }///end switch
      
      // An unmatched entry keyed End, in any letter case, is also marked used. Other unknown keys
      // stay unused.
      if( ! parameter.used )
        if( parameter.key.compareToIgnoreCase("End") == 0 )
          parameter.used = true;
      
    }///end while
  }
  
  /**
    This method writes all model parameters to a file.
    @param out  The file to write the parameters
  */
  public synchronized int writeParameters(PrintWriter out) {
    // Writes the six values in this fixed order and always returns 0.
    getRainThresholdTempParameter().writeValue(out);
    getSnowThresholdTempParameter().writeValue(out);
    getNewSnowAlbedoParameter().writeValue(out);
    getSnowHydrConductivityParameter().writeValue(out);
    getCapillaryRetentionParameter().writeValue(out);
    getEffectiveGroundDepthParameter().writeValue(out);
  
    return 0;
  }
  
  /**
   * Sets the precision for representing parameter values.
   * @param pattern The format pattern to use to represent values.
   */
  public void setPrecision(int pattern) {

    // The pattern goes to whatever each Range getter returns, so it is applied to new wrappers for
    // five of the parameters.
    getNewSnowAlbedoRange().setPrecision(pattern);
    getRainThresholdTempRange().setPrecision(pattern);
    getSnowThresholdTempRange().setPrecision(pattern);
    
    getSnowHydrConductivityRange().setPrecision(pattern);
    getCapillaryRetentionRange().setPrecision(pattern);
    getEffectiveGroundDepthRange().setPrecision(pattern);

  }

  // *************************************************************
  // ************* Parameter-specific manipulation ***************
  // *************************************************************

  private int setParameterFromString(ModelParameter parameter, String value) {
    
    // Returns 0 both when setFromString declines the value and when it accepts it, and -3 when the
    // text is not a number. Listeners and the owner are told only when the value is accepted.
    boolean handled;
    try {
      handled = parameter.setFromString(value);
      if( !handled )
        return 0;
    }
    catch(NumberFormatException nfe) {
      return -3;
    }

    notifyListeners(parameter);
    
    return 0;
  }
    
  
  private int setParameterFromValue(ModelParameter parameter, HecDouble value) {

    // A change is detected by precision or by equals. For example, 0.5 stored at precision 2 and
    // 0.5 given at precision 3 still counts as a change, so the parameter is assigned and everyone
    // is notified.
    HecDouble old = parameter.getValue().getValue();
    
    if( old.precision() != value.precision() || !old.equals(value) ) {

      int a = 0;
      
      // The assignment result is returned after notification, even when it is nonzero.
      int result = parameter.assignFromDouble(value);
      notifyListeners(parameter);
      return result;
    }
    // An unchanged value returns 0 without assigning or notifying.
    return 0;
  }
  

  // New SnowAlbedo
  public ParameterValue getNewSnowAlbedoRange() {
    // Returns the parameter's own value object, while the other five Range getters return a new
    // ParameterValue built from it.
    return getNewSnowAlbedoParameter().getValue();
  }
  
  public int setNewSnowAlbedo(String value) {
    return setParameterFromString(getNewSnowAlbedoParameter(), value);
  }
  
  public int setNewSnowAlbedo(HecDouble value) {
    return setParameterFromValue(getNewSnowAlbedoParameter(), value);
  }
  
  /**
   * The private parameter getters lock this instance only to read the field.
   */
  private synchronized ModelParameter getNewSnowAlbedoParameter() {
    return this.newSnowAlbedo;
  }
  
  
  // Capillary Retention
  public ParameterValue getCapillaryRetentionRange() {
    return new ParameterValue(getCapillaryRetentionParameter().getValue());
  }
  
  public int setCapillaryRetention(String value) {
    return setParameterFromString(getCapillaryRetentionParameter(), value);
  }
  
  public int setCapillaryRetention(HecDouble value) {
    return setParameterFromValue(getCapillaryRetentionParameter(), value);
  }
  
  private synchronized ModelParameter getCapillaryRetentionParameter() {
    return this.capillaryRetention;
  }
  
  
  // Snow Hydr Conductivity
  public ParameterValue getSnowHydrConductivityRange() {
    return new ParameterValue(getSnowHydrConductivityParameter().getValue());
  }
  
  /**
   * Only the conductivity setters are synchronized on this instance, so they are the only setters
   * that hold its lock while notifying.
   */
  public synchronized int setSnowHydrConductivity(String value) {
    return setParameterFromString(getSnowHydrConductivityParameter(), value);
  }
  
  public synchronized int setSnowHydrConductivity(HecDouble value) {
    return setParameterFromValue(getSnowHydrConductivityParameter(), value);
  }
  
  private synchronized ModelParameter getSnowHydrConductivityParameter() {
    return this.snowHydrConductivity;
  }
  
  
  // Effective Ground Depth
  public ParameterValue getEffectiveGroundDepthRange() {
    return new ParameterValue(getEffectiveGroundDepthParameter().getValue());
  }
  
  public int setEffectiveGroundDepth(String value) {
    return setParameterFromString(getEffectiveGroundDepthParameter(), value);
  }
  
  public int setEffectiveGroundDepth(HecDouble value) {
    return setParameterFromValue(getEffectiveGroundDepthParameter(), value);
  }
  
  private synchronized ModelParameter getEffectiveGroundDepthParameter() {
    return this.effectiveGroundDepth;
  }
  
  
  // Rain Threshold Temperature
  public ParameterValue getRainThresholdTempRange() {

    return new ParameterValue(getRainThresholdTempParameter().getValue());
  }
  
  public int setRainThresholdTemp(String value) {
    return setParameterFromString(getRainThresholdTempParameter(), value);
  }
  
  public int setRainThresholdTemp(HecDouble value) {
    return setParameterFromValue(getRainThresholdTempParameter(), value);
  }
  
  private synchronized ModelParameter getRainThresholdTempParameter() {
    return this.rainThresholdTemp;
  }
  
  
  // Snow Threshold Temperature
  public ParameterValue getSnowThresholdTempRange() {
    return new ParameterValue(getSnowThresholdTempParameter().getValue());
  }
  
  public int setSnowThresholdTemp(String value) {
    return setParameterFromString(getSnowThresholdTempParameter(), value);
  }
  
  public int setSnowThresholdTemp(HecDouble value) {
    return setParameterFromValue(getSnowThresholdTempParameter(), value);
  }
  
  private synchronized ModelParameter getSnowThresholdTempParameter() {
    return this.snowThresholdTemp;
  }
 
  
  // ********************************************************
  // ********************** Begin listener stuff ************
  // ********************************************************
  
  private void notifyModelChanged() {

    // Only the first non-null owner is told. When no owner is set, nothing happens.
    if(snowController != null){
      snowController.fireParametersChanged();
    }else if( snowModel != null ){
      snowModel.notifyModified();
    } else if( elevationBand != null)
      elevationBand.notifyUpdate();
  }
  
  /**
   * Notifies listeners of a parameter change.
   * @param changedParameter The parameter that has changed.
   */
  private void notifyListeners(ModelParameter changedParameter) {
    
    List tmp;
    
    // The synchronized statement encloses only the copy part. This means
    // that listeners might be modified while notification occurs.
    synchronized(listeners) {
      tmp = new ArrayList(listeners);
    }

    // Create an unattached copy of the changed parameter.
    ParameterValue changedValue = new ParameterValue(changedParameter.getValue());
    // The type decides which callback each listener gets. Every listener receives the same value
    // object.
    EnergyBudgetParameterType parmType = (EnergyBudgetParameterType) changedParameter.getType();
  
    Iterator iter = tmp.iterator();
    while(iter.hasNext()) {
      SnowParameterListener2 listener = (SnowParameterListener2) iter.next();

      // Notify the listener of the change.
      switch(parmType) {
      case RAIN_THRESHOLD_TEMP:
        listener.onRainThresholdTempChanged(changedValue);
        break;
      case SNOW_THRESHOLD_TEMP:
        listener.onSnowThresholdTempChanged(changedValue);
        break;
      case NEW_SNOW_ALBEDO:
        listener.onNewSnowAlbedoChanged(changedValue);
        break;
      case SNOW_HYDR_CONDUCTIVITY:
        listener.onSnowHydrConductivityChanged(changedValue);
        break;
      case CAPILLARY_RETENTION:
        listener.onCapillaryRetentionChanged(changedValue);
        break;
      case EFFECTIVE_GROUND_DEPTH:
        listener.onEffectiveGroundDepthChanged(changedValue);
        break; 
      default:
        break;
      }
      
    }
    
    // The owner is told once, after all listeners, even when there are no listeners.
    notifyModelChanged();
  }
  
  // ********************************************************
  // ********************** End listener stuff **************
  // ********************************************************
  
  // ********************************************************
  // Start Generic Access
  // ********************************************************

  public int setParameter(Parameter2 parameter, String value) {
    
    int result = 0;
    // Only a ModelParameter is handled: the string becomes a HecDouble and is routed by type. Any
    // other Parameter2 returns 0 without parsing the string.
    if( parameter instanceof ModelParameter) {
      HecDouble numeric = new HecDouble(value);
      result = setParameter((ModelParameter)parameter, numeric);
    }
    
    
    
    return result;
  }
  
  public int setParameter(ModelParameter parameter, HecDouble value) {
    EnergyBudgetParameterType parameterType;
    Object temp;
    
    int result = 0;
    
    // A type that is not an EnergyBudgetParameterType returns 0, and an enum value with no case
    // here throws IllegalArgumentException. Each matched case returns 1, whatever its setter
    // returned.
    temp = parameter.getType();
    if( ! (temp instanceof EnergyBudgetParameterType) )
      return 0;
    
    parameterType = (EnergyBudgetParameterType) temp;
    
    switch(parameterType) {
      case RAIN_THRESHOLD_TEMP:
        setRainThresholdTemp(value);
        result++;
        break;
      case SNOW_THRESHOLD_TEMP:
        setSnowThresholdTemp(value);
        result++;
        break;
      case NEW_SNOW_ALBEDO:
        setNewSnowAlbedo(value);
        result++;
        break;
      case SNOW_HYDR_CONDUCTIVITY:
        setSnowHydrConductivity(value);
        result++;
        break;
      case CAPILLARY_RETENTION:
        setCapillaryRetention(value);
        result++;
        break;
      case EFFECTIVE_GROUND_DEPTH:
        setEffectiveGroundDepth(value);
        result++;
        break;
      default: 
        throw new IllegalArgumentException("parameter type = "+parameterType);
    }
    
    return result;
  }
  
  /**
   * The lookup uses only the argument's type. The value returned belongs to this instance's
   * parameter of that type, not to the argument. A type outside the enum gives an empty
   * ParameterValue.
   */
  public ParameterValue getParameterRange(ModelParameter parameter) {
    EnergyBudgetParameterType parameterType;
    Object temp;
    ParameterValue range = new ParameterValue();
  
    temp = parameter.getType();
    if( ! (temp instanceof EnergyBudgetParameterType) )
      return range;
    
    parameterType = (EnergyBudgetParameterType) temp;
    
    switch( parameterType ) {
      case RAIN_THRESHOLD_TEMP:
        range = getRainThresholdTempRange();
        break;
      case SNOW_THRESHOLD_TEMP:
        range = getSnowThresholdTempRange();
        break;
      case NEW_SNOW_ALBEDO:
        range = getNewSnowAlbedoRange();
        break;
      case SNOW_HYDR_CONDUCTIVITY:
        range = getSnowHydrConductivityRange();
        break;
      case CAPILLARY_RETENTION:
        range = getCapillaryRetentionRange();
        break;
      case EFFECTIVE_GROUND_DEPTH:
        range = getEffectiveGroundDepthRange();
        break;
      default:
        throw new IllegalArgumentException("parameter type = "+parameterType);
    }
    
    return range;
  }
  
  public List getAllParameters() {
    // Returns the six ModelParameter fields themselves, in this order, rather than value wrappers.
    List all = new ArrayList();
    
    all.add(getRainThresholdTempParameter());
    all.add(getSnowThresholdTempParameter());
    all.add(getSnowHydrConductivityParameter());
    all.add(getCapillaryRetentionParameter());
    all.add(getNewSnowAlbedoParameter());
    all.add(getEffectiveGroundDepthParameter());
    
    return all;
  }
  
  public ParameterFormat getParameterBounds(ModelParameter parameter) {
    EnergyBudgetParameterType parameterType;
    Object temp;
    // Bounds start from the range of this instance's parameter of the same type.
    ParameterValue range = getParameterRange(parameter);
    
    ParameterFormat f = new ParameterFormat(range);
    // Need to set default min/max values if applicable
    
    temp = parameter.getType();
    if( ! (temp instanceof EnergyBudgetParameterType) )
      return f;    // nothing to add
    
    parameterType = (EnergyBudgetParameterType) temp;
    switch( parameterType ) {
    case RAIN_THRESHOLD_TEMP:
    case SNOW_THRESHOLD_TEMP:
      // For the two threshold temperatures, the bounds become 22.0 and 42.0 at precision 1 when
      // the argument's value reports system 1, and -6.0 and 6.0 otherwise. The system is read from
      // the argument, not from this instance.
      if( parameter.getValue().getSystem() == 1 ) {
        f.setFirstDouble(new HecDouble(22.0, 1));
        f.setSecondDouble(new HecDouble(42.0, 1));
      }
      else {
        f.setFirstDouble(new HecDouble(-6.0, 1));
        f.setSecondDouble(new HecDouble(6.0, 1));
      }
    default:
      break;
    }
    
    return f;
  }
  
  public static Parameter2 createParameter(String parmType, int precision) {
    Parameter2 parm, template;
    
    // Matching ignores letter case and the first template in defaultParameters wins. The match is
    // copied into a new ModelParameter with the given precision, so the shared template is left
    // unchanged.
    Iterator iter = defaultParameters.iterator();
    while(iter.hasNext()) {
      template = (Parameter2) iter.next();
      
      if( template.getInternalName().equalsIgnoreCase(parmType) && 
          (template instanceof ModelParameter) ) {
        parm = new ModelParameter((ModelParameter)template, precision);
        return parm;
      }
    }
    
    // Thrown when no template's internal name matches parmType.
    throw new IllegalArgumentException(parmType+" is not a valid EnergyBudgetParameter parameter");
  }
  
}///end
