/*
 * Base for a snow method's model within a meteorology, which owns the subbasins and their snow
 * computations. Data collection is handed to each snow computation in the meteorology's snow
 * series, and run times are derived from the subbasins' snow computations. Adding or removing a
 * band item notifies the meteorology, then every registered SnowModelUpdater is refreshed.
 * Subclasses supply the method, create per-subbasin computations and get and set parameter values.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SnowModel extends SnowModelBase {
   /**
    * Copied by the copy constructor and false for a new model.
    */
   protected boolean enabled = false;

   public SnowModel(Meteorology meteorology) {
      super(meteorology);
   }

   public SnowModel(SnowModel source, Meteorology meteorology) {
      super(meteorology);
      this.setEnabled(source.isEnabled());
   }

   @Override
   public void dispose() {
      super.dispose();
   }

   public int getBandCount() {
      return this.getMeteorology().getUnitSystem();
   }

   public synchronized void setBandMode(int mode) {
   }

   public void setBands(List bands) {
   }

   /** The data the method and its bands refer to is what applyToBands hands round. */
   @Override
   public void collectData(DataCollection data) {
      applyToBands(data);
   }

   /**
    * Each item of the snow series is cast to SnowComputation, so an item of a different type
    * throws ClassCastException.
    */
   public void applyToBands(DataCollection data) {
      Iterator iterator = this.getMeteorology().getSnowSeries().iterator();

      while(iterator.hasNext()) {
         SnowComputation computation = (SnowComputation)iterator.next();
         computation.collectData(data);
      }

   }

   public abstract SnowMethod getMethod();

   public abstract boolean isActive();

   public List getBands() {
      return this.getMeteorology().copyBasins();
   }

   public int getBandTotal(List bands) {
      return 0;
   }

   public abstract SnowComputation createBand(Subbasin subbasin);

   public abstract SnowComputation createBandFrom(SnowComputation source, Subbasin subbasin);

   @Override
   public HecTime computeTimeFromList(List subbasins) {
      HecTime time = new HecTime();
      Iterator iterator = subbasins.iterator();

      while(iterator.hasNext()) {
         try {
            SnowComputation snow = ((Subbasin)iterator.next()).getSnow();
            if (snow.getBeginTime().isDefined()) {
               if (time.isDefined() && time.lessThan(snow.getBeginTime())) {
                  time.set(snow.getBeginTime());
               } else if (!time.isDefined()) {
                  time.set(snow.getBeginTime());
               }
            }

            if (snow.getEndTime().isDefined()) {
               if (time.isDefined() && time.lessThan(snow.getEndTime())) {
                  time.set(snow.getEndTime());
               } else if (!time.isDefined()) {
                  time.set(snow.getEndTime());
               }
            }
         } catch (NullPointerException e) {
         } catch (ClassCastException e) {
         }
      }

      return time;
   }

   /**
    * Adds up each subbasin's snow result count. Nothing is caught here, so a non-subbasin item or
    * a null snow ends the sum with an exception.
    */
   public int sumBandValues(List subbasins) {
      int total = 0;

      Subbasin subbasin;
      for(Iterator iterator = subbasins.iterator(); iterator.hasNext(); total += subbasin.getSnow().getResultCount()) {
         subbasin = (Subbasin)iterator.next();
      }

      return total;
   }

   public int writeReport(PrintWriter writer) {
      this.setEnabled(false);
      return 0;
   }

   public void sendTimes(HecTime start, HecTime end, int interval) {
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * The meteorology is told first, then every updater is refreshed.
    */
   protected void addBandItem(Subbasin subbasin, String name) {
      this.getMeteorology().notifyBasinSet(subbasin, name);
      this.refreshBands();
   }

   protected void removeBandItem(Subbasin subbasin, String name) {
      this.getMeteorology().notifyBasinUnset(subbasin, name);
      this.refreshBands();
   }

   /**
    * Calls update on every SnowModelUpdater from getUpdaters, skipping items of other types.
    */
   protected void refreshBands() {
      Iterator iterator = this.getUpdaters().iterator();

      while(iterator.hasNext()) {
         try {
            SnowModelUpdater updater = (SnowModelUpdater)iterator.next();
            updater.update();
         } catch (ClassCastException e) {
         }
      }

   }

   public abstract void process(List items);

   public GridInfo getGridInfo() {
      return null;
   }

   public int setGridParameter(String name, String value, ParameterGridType type) {
      return 0;
   }

   public int setPairedParameter(String name, String value, PairedDataType type) {
      return 0;
   }

   public abstract int setParameter(Parameter2 parameter, String value);

   public abstract int setValue(ModelParameter parameter, HecDouble value);

   public abstract ParameterValue getValue(ModelParameter parameter);

   public List getItems() {
      return new ArrayList();
   }

   /**
    * Wraps the value from getValue in a ParameterFormat.
    */
   public ParameterFormat getSeries(ModelParameter parameter) {
      ParameterValue value = this.getValue(parameter);
      return new ParameterFormat(value);
   }
}
