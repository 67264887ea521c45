/*
 * Holds the elevation, percent-of-subbasin and index-precipitation parameters of one band within a
 * snow computation, and checks, reports and edits them. Each setter skips unchanged input;
 * otherwise it stores the value, tells the owning computation to finish its tasks, then hands a
 * copy of the new value to every registered BandElement. Setters and getters lock the band itself,
 * while the listener list has its own lock, held only to copy or edit the list, so listener
 * callbacks run outside it. After release the owner is null, so owner-backed methods such as
 * getCount and validate can no longer be used.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement5;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SnowBand implements ParameterOwner {
   private int bandIndex;
   private ParameterValue elevation;
   private ParameterValue percentSubbasin;
   private ParameterValue indexPrecipitation;
   private SnowComputation owner;
   /**
    * BandElement listeners. The list is always accessed under a lock on itself and copied before
    * iteration.
    */
   private List listeners;

   /**
    * A new band starts at index 0, since bandIndex is not set here, and has no listeners.
    */
   public SnowBand(SnowComputation owner) {
      this.owner = owner;
      // Each parameter takes the owner's unit system.
      int unitSystem = this.owner.getUnitSystem();
      this.elevation = new ParameterValue(Constants.ELEVATION, unitSystem);
      this.percentSubbasin = new ParameterValue(Constants.PERCENT_OF_SUBBASIN, unitSystem);
      this.indexPrecipitation = new ParameterValue(Constants.INDEX_PRECIPITATION, unitSystem);
      this.listeners = new ArrayList();
   }

   /**
    * Copies the index and all three parameters from source but not its listeners, so the copy
    * starts unobserved and is attached to the given owner.
    */
   public SnowBand(SnowBand source, SnowComputation owner) {
      this.owner = owner;
      this.bandIndex = source.getIndex();
      this.elevation = new ParameterValue(source.elevation);
      this.percentSubbasin = new ParameterValue(source.percentSubbasin);
      this.indexPrecipitation = new ParameterValue(source.indexPrecipitation);
      this.listeners = new ArrayList();
   }

   /**
    * Releases every listener and detaches from the owner. Iterating over a copy lets a listener
    * remove itself during its own release without breaking the loop, and the list is emptied
    * afterwards.
    */
   protected void release() {
      if (this.listeners != null && this.listeners.size() > 0) {
         synchronized(this.listeners) {
            Iterator iterator = new ArrayList(this.listeners).iterator();

            while(iterator.hasNext()) {
               BandElement element = (BandElement)iterator.next();
               element.release();
            }

            this.listeners.clear();
         }
      }

      // The owner is cleared even when no listeners were registered.
      this.owner = null;
   }

   public void addListener(BandElement element) {
      synchronized(this.listeners) {
         this.listeners.add(element);
      }
   }

   public void removeListener(BandElement element) {
      synchronized(this.listeners) {
         this.listeners.remove(element);
      }
   }

   /**
    * Returns a snapshot, so callers can iterate while listeners are added or removed.
    */
   protected List getListeners() {
      synchronized(this.listeners) {
         return new ArrayList(this.listeners);
      }
   }

   protected SnowComputation getOwner() {
      return this.owner;
   }

   public abstract BasinElement5 getBasinElement();

   public int getIndex() {
      return this.bandIndex;
   }

   public String getName() {
      // For example, index 3 gives "Band 3".
      return (new StringBuilder()).append("Band ").append(this.getIndex()).toString();
   }

   public int getCount() {
      return this.owner.getCount();
   }

   protected void setPrecision(int precision) {
      this.elevation.setPrecision(precision);
      this.indexPrecipitation.setPrecision(precision);
   }

   protected abstract void sendMessage(String first, String second, String third);

   protected abstract void sendTimes(HecTime start, HecTime end, int interval);

   protected abstract void sendList(List items);

   /**
    * Writes one indented line per defined parameter, each formatted to two decimals. Undefined
    * parameters are left out, so a band with none defined writes nothing.
    */
   protected void writeReport(PrintWriter writer) {
      if (this.elevation.isDefined()) {
         writer.println((new StringBuilder()).append("     Elevation: ").append(this.elevation.format(2)).toString());
      }

      if (this.percentSubbasin.isDefined()) {
         writer.println((new StringBuilder()).append("     Percent of Subbasin: ").append(this.percentSubbasin.format(2)).toString());
      }

      if (this.indexPrecipitation.isDefined()) {
         writer.println((new StringBuilder()).append("     Index Precipitation: ").append(this.indexPrecipitation.format(2)).toString());
      }

   }

   /**
    * Counts errors for this band and reports each through ErrorProcessor, with the band name and
    * subbasin name as message arguments. Each parameter is first checked for being defined and
    * only then for a nonzero status, so each adds at most one error. Example: an undefined
    * elevation, a percent with bad status and an undefined index precipitation give a count of 2
    * plus one note.
    */
   protected int validate() {
      int errorCount = 0;
      Object[] arguments = new Object[]{this.getName(), this.owner.getSubbasinName()};
      if (!this.elevation.isDefined()) {
         ErrorProcessor.notifyError(21700, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if (this.elevation.checkStatus() != 0) {
         ErrorProcessor.notifyError(21701, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      if (!this.percentSubbasin.isDefined()) {
         ErrorProcessor.notifyError(21702, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if (this.percentSubbasin.checkStatus() != 0) {
         ErrorProcessor.notifyError(21703, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      // A missing index precipitation is only a note, not an error
      if (!this.indexPrecipitation.isDefined()) {
         ErrorProcessor.notifyError(21704, arguments, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      } else if (this.indexPrecipitation.checkStatus() != 0) {
         ErrorProcessor.notifyError(21705, arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      return errorCount;
   }

   /**
    * Each getter returns a copy, so callers cannot alter the band's stored value.
    */
   public synchronized ParameterValue getElevation() {
      return new ParameterValue(this.elevation);
   }

   public synchronized ParameterValue getPercentSubbasin() {
      return new ParameterValue(this.percentSubbasin);
   }

   public synchronized ParameterValue getIndexPrecipitation() {
      return new ParameterValue(this.indexPrecipitation);
   }

   public void setIndex(int index) {
      this.bandIndex = index;
   }

   /**
    * Text equal to the current text, ignoring case, returns 0 with no parse and no notification.
    * Otherwise the parse status is returned, and listeners are notified whatever that status is.
    */
   public synchronized int setElevationText(String text) {
      if (this.elevation.toString().compareToIgnoreCase(text) == 0) {
         return 0;
      } else {
         int status = this.elevation.parseValue(text);
         this.notifyElevationChanged();
         return status;
      }
   }

   /**
    * Compares with the stored value through equals. An equal value returns 0 without notifying;
    * any other value is stored and notified.
    */
   public synchronized int setElevationValue(HecDouble value) {
      if (this.elevation.getValue().equals(value)) {
         return 0;
      } else {
         int status = this.elevation.setHecValue(value);
         this.notifyElevationChanged();
         return status;
      }
   }

   public synchronized int setPercentText(String text) {
      if (this.percentSubbasin.toString().compareToIgnoreCase(text) == 0) {
         return 0;
      } else {
         int status = this.percentSubbasin.parseValue(text);
         this.notifyPercentChanged();
         return status;
      }
   }

   public synchronized int setPercentValue(HecDouble value) {
      if (this.percentSubbasin.getValue().equals(value)) {
         return 0;
      } else {
         int status = this.percentSubbasin.setHecValue(value);
         this.notifyPercentChanged();
         return status;
      }
   }

   /**
    * Unlike the other two parameters, an index change reaches listeners through parameterSet.
    */
   public synchronized int setIndexText(String text) {
      if (this.indexPrecipitation.toString().compareToIgnoreCase(text) == 0) {
         return 0;
      } else {
         int status = this.indexPrecipitation.parseValue(text);
         this.notifyIndexChanged(this.indexPrecipitation);
         return status;
      }
   }

   public synchronized int setIndexValue(HecDouble value) {
      if (this.indexPrecipitation.getValue().equals(value)) {
         return 0;
      } else {
         int status = this.indexPrecipitation.setHecValue(value);
         this.notifyIndexChanged(this.indexPrecipitation);
         return status;
      }
   }

   /**
    * Passes the parameter to the owner, which finishes and then applies it to each of its SnowTask
    * listeners.
    */
   protected void applyTime(ModelParameter parameter) {
      this.owner.notifyTask(parameter);
   }

   /**
    * Through releaseAll, leads to finish being called on every SnowTask listener of the owner.
    */
   protected void notifyComputation() {
      this.owner.releaseAll();
   }

   protected void notifyUpdate() {
      this.owner.notifyModified();
   }

   /**
    * Finishes the owner's tasks first, then sends every listener one shared copy of the new
    * elevation through parameterChanged. The list is copied under its lock so callbacks run
    * unlocked, and any item that is not a BandElement is skipped.
    */
   private void notifyElevationChanged() {
      this.notifyComputation();
      List copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();
      ParameterValue value = new ParameterValue(this.elevation);

      while(iterator.hasNext()) {
         try {
            BandElement element = (BandElement)iterator.next();
            element.parameterChanged(value);
         } catch (ClassCastException e) {
         }
      }

   }

   /**
    * Follows the same order as the elevation notice, copying the changed value once and passing it
    * to parameterSet.
    */
   private void notifyIndexChanged(ParameterValue changed) {
      this.notifyComputation();
      List copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();
      ParameterValue value = new ParameterValue(changed);

      while(iterator.hasNext()) {
         try {
            BandElement element = (BandElement)iterator.next();
            element.parameterSet(value);
         } catch (ClassCastException e) {
         }
      }

   }

   /**
    * Follows the same order as the elevation notice, delivering the percent copy through
    * parameterUpdated.
    */
   private void notifyPercentChanged() {
      this.notifyComputation();
      List copy;
      synchronized(this.listeners) {
         copy = new ArrayList(this.listeners);
      }

      Iterator iterator = copy.iterator();
      ParameterValue value = new ParameterValue(this.percentSubbasin);

      while(iterator.hasNext()) {
         try {
            BandElement element = (BandElement)iterator.next();
            element.parameterUpdated(value);
         } catch (ClassCastException e) {
         }
      }

   }

   /**
    * The band has no primary, secondary or tertiary items, and each call returns a fresh empty
    * list.
    */
   public List getPrimaryItems() {
      return new ArrayList();
   }

   public List getSecondaryItems() {
      return new ArrayList();
   }

   public List getTertiaryItems() {
      return new ArrayList();
   }

   /**
    * Ignores the parameter and value and always returns 0. getWeight returns a new default
    * ParameterValue and visit returns null.
    */
   public int setValueAt(ModelParameter parameter, HecDouble value) {
      return 0;
   }

   public ParameterValue getWeight(ModelParameter parameter) {
      return new ParameterValue();
   }

   @Override
   public ParameterOwner visit(ModelParameter parameter) {
      return null;
   }

	/** The band's own index precipitation (an energy-budget band overrides getIndexPrecipitation). */
	public ParameterValue getIndexPrecipitation2() {
		return new ParameterValue(this.indexPrecipitation);
	}

	/** The band's own elevation (an energy-budget band overrides getElevation). */
	public ParameterValue getElevation2() {
		return new ParameterValue(this.elevation);
	}
}
