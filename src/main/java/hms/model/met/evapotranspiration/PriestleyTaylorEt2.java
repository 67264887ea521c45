/*
 * Holds one subbasin's Priestley-Taylor evapotranspiration settings and computes its evaporation
 * step by step. The coefficient and crop-coefficient gage name live here, while the
 * air-temperature gage name is read from and written to the subbasin. Changes are announced to
 * registered PriestleyTaylorAdapter listeners, and a TemperatureGageListener on the subbasin
 * routes name changes back through fireTemperatureGageChanged. For a run, prepare must come before
 * checkTimeWindow or computeEtStep because it builds the calculator; each step then reads
 * temperature and the last short-wave value, records the temperature and stores the evaporation as
 * the step's rate.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.GridCell;
import hms.model.basin.GridCell2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.MetComponentType;
import hms.model.met.MetGageType;
import hms.model.met.Subbasin;
import hms.model.met.radiation.GageRadiation3;
import hms.model.met.radiation.RadiationBase;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PriestleyTaylorEt2 extends EvapotransSettings
{
   /**
    * Created in prepare on first use and reused afterwards; its coefficient is reset on every
    * prepare.
    */
   private EvapCalculator calculator;
   /**
    * Never handed out directly: getCoefficient returns a copy, and only the setters change it,
    * firing listeners.
    */
   private ParameterValue coefficient;
   /**
    * Empty means no gage; PriestleyTaylorBasinUpdater reads this name to wire canopy crop
    * coefficients and then clears it.
    */
   private String cropCoefficientGageName = ""; 
   private double elevation;
   /**
    * Set from outside through setAreaFactor and passed as the third argument of
    * computeEvaporation.
    */
   private double areaFactor;
   /**
    * Evaporation from the latest step, read back through getEvapotranspiration.
    */
   private double evapotranspiration;

   /**
    * Created on first use by getTimeSeries; holds the air temperature used at each step.
    */
   private TimeSeriesData timeSeries;	// Read-only property
   private TemperatureGageListener tempListener; // Read-only property

   public PriestleyTaylorEt2(int unitSystem, Subbasin aSubbasin)
   {
      super(unitSystem, aSubbasin);
      coefficient = new ParameterValue(Constants.PRIESTLEY_TAYLOR_COEFFICIENT, unitSystem);
      // The listener registers on the subbasin, so dispose has to run to unregister it.
      tempListener = new TemperatureGageListener(aSubbasin, this);
   }

   public PriestleyTaylorEt2(PriestleyTaylorEt2 s, Subbasin aSubbasin)
   {
      super(s, aSubbasin);  
      // The copy gets its own listener on the new subbasin instead of sharing the prototype's.
      tempListener = new TemperatureGageListener(aSubbasin, this);
      coefficient = new ParameterValue(s.coefficient);
   }

   public void dispose()
   {
      // The null check makes a second dispose a no-op.
      if (tempListener != null) 
      {
         tempListener.unregister();
         tempListener = null;
      }
      super.dispose();
   }

   public EvapotransMethod getMethod()
   {
      return EvapotransMethod.PRIESTLEY_TAYLOR;
   }

   public Set getBasinSet()
   {
      Set s = new HashSet();
      // Air temperature is the only basin gage type this method reports needing.
      s.add(MetGageType.AIR_TEMPERATURE);
      return s;
   }

   public synchronized String getTemperatureGageName()
   {
      return getSubbasin().getAirTemperatureGage();
   }

   public synchronized String getCropCoefficientGageName() 
   {
      return cropCoefficientGageName;
   }

   public synchronized ParameterValue getCoefficient()
   {
      return new ParameterValue(coefficient);
   }

   public synchronized void setTemperatureGageName(String name)
   {
      getSubbasin().setAirTemperatureGage(name);
   }

   /**
    * Only a gage-based short-wave radiation method takes a gage name; with no radiation method or
    * any other kind the name is dropped.
    */
   public synchronized void setSolarRadiationGageName(String name)
   {
      RadiationBase rad = getSubbasin().getShortWaveRadiation();
      if (rad == null) return;
      if (rad instanceof GageRadiation3)
      {
         ((GageRadiation3)rad).setGageName(name);
         return;
      }
   }
   
   // Sets cropCoefficientGageName if it changed and notifies
   public synchronized void setCropCoefficientGageName(String name) {
      // Names equal under the name comparator change nothing and fire nothing; if either side is
      // null the name is assigned and listeners are notified, so even null replacing null fires.
      if (cropCoefficientGageName != null && name != null && 
          DataUtil.getNameComparator().equals(cropCoefficientGageName,name)) {
         return;
      }
      
      cropCoefficientGageName = name;
      fireCropCoefficientGageChanged();
   }

   public synchronized int setCoefficient(String coefficient)
   {
      int status = 0;
      // Skips when the text matches the current value's string ignoring case; otherwise listeners
      // are notified even when parseValue reports a nonzero status.
      if (this.coefficient.toString().equalsIgnoreCase(coefficient)) return status;
      status = this.coefficient.parseValue(coefficient);
      fireCoefficientChanged();
      return status;
   }

   public synchronized int setCoefficient(HecDouble coefficient)
   {
      int status = 0;
      // An equal HecDouble is a no-op; any other value fires a change whatever status setHecValue
      // returns.
      if (this.coefficient.getValue().equals(coefficient)) return status;
      status = this.coefficient.setHecValue(coefficient);
      fireCoefficientChanged();
      return status;
   }

/**
 * Get the MetComponentType corresponding to the evapotranspiration method.
 * @return The MetComponentType corresponding to the evapotranspiration method.
 * @see hms.model.met.MetComponentType
 */

   public MetComponentType getMethodType()
   {
      return MetComponentType.priestleyTaylorEvapotranspiration;
   }

   /**
    * Counts every problem instead of stopping at the first: a missing or unknown temperature gage
    * adds one, a gage failing validate adds its validate count, and an undefined or bad-status
    * coefficient adds one. An unknown gage plus an undefined coefficient returns 2.
    */
   public int checkMissingData()
   {
      int errorCount = 0;
      int errRet = 0;

      String gageName = getTemperatureGageName();

      if (gageName == null || gageName.length() == 0)
      {
         ErrorProcessor.notifyError(21676, new Object[] {getElementName()},
                                    ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         errorCount++;
      }
      else
      {
         TimeSeriesGage tsg = DataManager.findTimeSeriesGage(gageName,
                                                             TimeSeriesGageType.TEMPERATURE_GAGE);
         if (tsg == null)
         {
            ErrorProcessor.notifyError(21681,
                                       new Object[] { getElementName() },
                                       ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            errorCount++;
         }
         else if ( (errRet = tsg.validate()) > 0)
         {
            ErrorProcessor.notifyError(21684, new Object[] {getElementName()},
                                       ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            errorCount += errRet;
         }
      }

      // Validate coefficient
      if (!coefficient.isDefined())
      {
         ErrorProcessor.notifyError(21679, new Object[] {getElementName()},
                                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }
      else if (coefficient.checkStatus() != 0)
      {
         ErrorProcessor.notifyError(21680, new Object[] {getElementName()},
                                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

      return errorCount;
   }

   public int computeEvapotranspiration()
   {
      throw new UnsupportedOperationException();
   }

   public void prepare()
   {
      if (calculator == null) calculator = new EvapCalculator();
      // The coefficient is read through the copying getter, so later edits reach the calculator
      // only on the next prepare.
      calculator.setCoefficient(getCoefficient().getValue().value());
      // Also creates the temperature series if needed, then sets its output units to this object's
      // unit system.
      TimeSeriesData tsd = getTimeSeries();
      tsd.setOutputUnits(getUnitSystem());
   }

   public void finish()
   {
      // Is this where we would clear cell grid properties?
   }

   /**
    * Short-wave radiation is whatever the radiation method last produced, so the order in which
    * radiation and ET steps run decides which value is used. timeInterval turns minutes into
    * seconds: a 60-minute step gives 3600.
    */
   public int checkTimeWindow(int stepIndex, HecTime time, int duration)
   {
      double temperature = 0.0, shortWave, evaporation, elevationMeters, timeInterval;
      Subbasin subbasin = this.getSubbasin();

      // Last short-wave radiation value of the subbasin
      RadiationBase radiationMethod =
         subbasin.getShortWaveRadiation();
      shortWave = radiationMethod.getLastValue(); 

      // Compute new value for current time
      temperature = subbasin.getAirTemperature(stepIndex);
      elevationMeters = getElevation();
      timeInterval = duration * 60.0;

      // The temperature is stored at stepIndex in the output series before the evaporation is
      // computed.
      getTimeSeries().setValue(stepIndex, temperature);

      // the calculator scales its depth by its third argument: the canopy's crop coefficient
      evaporation = calculator.computeEvaporation(temperature, shortWave,
                                                  areaFactor,
                                                  timeInterval);
      // The result is kept both as the latest value and as the rate for this step.
      setEvapotranspiration(evaporation);
      setRateValue(stepIndex,evaporation);
      return 0;
   }

   private void setEvapotranspiration (double evaporation)
   {
      this.evapotranspiration = evaporation;
   }
   public double getEvapotranspiration () {
     return evapotranspiration;
   }
   public void setAreaFactor(double factor)
   {
      areaFactor = factor;
   }

   public void setElevation (double anElevation)
   {
      elevation = anElevation;
   }

   private double getElevation ()
   {
      return elevation;
   }
   
/**
 * Fill a DataCollection with the data references for these evapotranspiration settings.
 */

   public void collectData(DataCollection collection)
   {
      // Adds a temperature gage reference only when the subbasin names a gage.
      super.collectData(collection);
      String gn = getTemperatureGageName();

      if (gn != null && gn.length() > 0)
      {
         collection.add(new PairedDataReference(collection,gn,TimeSeriesGageType.TEMPERATURE_GAGE));
      }
   }

/**
 * Write a summary of the Evapotranspiration information.
 * @param pw The PrintWriter dedicated to writing the file.
 * @return Status code (0=OK)
 */

   public synchronized int write(PrintWriter pw)
   {
      // The coefficient line, with two decimals, appears only when it is defined, and the gage
      // line only when a name is set; the temperature gage is not written in this block.
      pw.println();
      pw.println("     Begin Et: ");
   
      if (coefficient.isDefined())
      {
         pw.println("     Priestley-Taylor Coefficient: " + coefficient.format(2));
      }

      if (cropCoefficientGageName != null && cropCoefficientGageName.length() > 0)
      {
         pw.println("     Crop Coefficient Gage Name: " + cropCoefficientGageName);
      }
   
      pw.println("     End Et:");
      return 0;
   }


/**
 * Copy properties from the object file.
 * @param vec A vector containing PropertyRecord objects used to assign object properties.
 */

   public void attach(List vec)
   {
      // Records already used are skipped; each recognised key marks its record used, and EndEt
      // stops the loop so later records stay for other readers.
      setLoading(true);
      PropertyRecord rec = null;
      ParameterValue pvc = null;
   
      int upb = vec.size();
   
      for (int i=0; i < upb; i++)
      {
         rec = (PropertyRecord)vec.get(i);
         if (rec.used) continue;
         if (rec.key.equalsIgnoreCase("Priestley-TaylorCoefficient"))
         {
            pvc = new ParameterValue();
            // The text is parsed into a scratch value in parse mode 2 and applied through
            // setCoefficient, which fires only when the value differs.
            pvc.setParseMode(2);
            pvc.parseValue(rec.value);
            setCoefficient(pvc.getValue()); 
            rec.used = true;
         } else if (rec.key.equalsIgnoreCase("TemperatureGageName")) {
            setTemperatureGageName(rec.value);
            rec.used = true;
         } else if (rec.key.equalsIgnoreCase("SolarRadiationGageName")) {
            setSolarRadiationGageName(rec.value);
            rec.used = true;
      
         } else if (rec.key.equalsIgnoreCase("CropCoefficientGageName")) {
            setCropCoefficientGageName(rec.value);
            rec.used = true;
      
         } else if (rec.key.equalsIgnoreCase("EndEt")) {
            rec.used = true;
            break;
         }
      }
      setLoading(false);
   }

   /**
    * Listeners are copied under the lock and called outside it, so callbacks may add or remove
    * listeners; listeners that are not PriestleyTaylorAdapter are skipped by catching the failed
    * cast.
    */
   private void fireCropCoefficientGageChanged()
   {
      pruneTasks();
      List workList = null;
      synchronized(listeners) {
         workList = new ArrayList(listeners);
      }
      Iterator it = workList.iterator();
      PriestleyTaylorAdapter l = null;
   
      while(it.hasNext()) {
         try {
            l= (PriestleyTaylorAdapter)it.next();
            l.onCropCoefficientGageChanged(cropCoefficientGageName);
         } catch (ClassCastException cce) {}
      }
   }
   
   /**
    * Package-private because it is called from TemperatureGageListener when the subbasin reports a
    * new name.
    */
   final void fireTemperatureGageChanged(String newName)
   {
      pruneTasks();
      List workList = null;
      synchronized(listeners) {
         workList = new ArrayList(listeners);
      }
      Iterator it = workList.iterator();
      PriestleyTaylorAdapter listener = null;

      while(it.hasNext())
      {
         try
         {
            listener = (PriestleyTaylorAdapter)it.next();
            listener.onTemperatureGageChanged(newName);
         }
         catch(ClassCastException cce) {}
      }
   }

   private void fireCoefficientChanged()
   {
      pruneTasks();
      List workList = null;
      synchronized(listeners) {
         workList = new ArrayList(listeners);
      }
      // All listeners receive the same copy, never the field itself.
      ParameterValue np = new ParameterValue(coefficient);
      Iterator it = workList.iterator();
      PriestleyTaylorAdapter l = null;

      while(it.hasNext()) 
      {
         try {
            l= (PriestleyTaylorAdapter)it.next();
            l.onCoefficientChanged(np);
         } catch (ClassCastException cce) {}
      }
   }

   public boolean isEnabled()
   {
      return true;
   }

   public int computeEtStep(int i, HecTime time, int duration)
   {
      // Same as checkTimeWindow.
      return checkTimeWindow(i,time,duration);
   }

   /**
    * Gridded path. It only pushes the subbasin's air temperature to each cell's
    * GriddedPriestleyTaylorEt, and computes no evaporation here. Every cell must hold a
    * GriddedPriestleyTaylorEt.
    */
   public void applyToBasin(GridCell aCell, int i, HecTime time, int duration) {
            
      Subbasin sb = this.getSubbasin();
      double tos = sb.getAirTemperature(i);
      
      GriddedPriestleyTaylorEt cell_et = null;
      List cellList = aCell.getCellList();       
   
      Iterator it = cellList.iterator();
      GridCell2 gridCell = null;
      while (it.hasNext()) {
         gridCell = (GridCell2)it.next();
         cell_et = (GriddedPriestleyTaylorEt)gridCell.getEvapotranspiration();
         cell_et.setCoefficient1(tos);
      }
      // Records the subbasin temperature at step i, as the lumped path does in checkTimeWindow.
      getTimeSeries().setValue(i,tos);
         
   }

   public void applyCount(int minutes) {
      super.applyCount(minutes);
      // The same minute count is passed on to the temperature series.
      getTimeSeries().refresh(minutes);
   }

   public List listFor(String partName) {
      List aList = super.listFor(partName);
      HmsTimeSeries hts = null;
         
      // When a temperature series exists it is labelled air temperature and added after the
      // parent's entries, matching the type createList adds.
      hts = getTimeSeries().getSeries();
      if (hts != null) {
         hts.setSeriesType(TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.AIR_TEMPERATURE));
         aList.add(hts);
      }
   
      return aList; 
   }

   public List createList() {
   
      List aList = super.createList(); 
      aList.add(TimeSeriesType.getTimeSeriesType( TimeSeriesTypeEnum.AIR_TEMPERATURE));
      return aList;
   }


   public void setWindow(String fileName, String bPart,
                            String fPart) {
      super.setWindow(fileName,bPart,fPart);
      // The temperature series uses the default part between the b and f parts.
      getTimeSeries().setPathnameParts(fileName, bPart,
                                       DataUtil.defaultPathPart(),fPart);
   }
   
   public void setTimeWindow(HecTime aStartTime, HecTime anEndTime,
                                    int anInterval) {
      super.setTimeWindow(aStartTime, anEndTime,anInterval);
      getTimeSeries().setTimeWindow(aStartTime,anEndTime,anInterval);
   }
   
   private TimeSeriesData getTimeSeries() {
      // Created on first use with DEG C and DEG F units, so every caller shares one series.
      if (timeSeries == null) {
         timeSeries = new TimeSeriesData(DssDataType.PER_AVER,
                                         2,
                                         new UnitValue("DEG C","DEG F",true)
                                         );
      }
      return timeSeries;
   }
}
