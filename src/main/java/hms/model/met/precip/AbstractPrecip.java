/*
 * Base class for precipitation methods attached to a meteorology. It holds a data project, a
 * scaling factor and an enabled flag, and works through the precipitation component of each
 * subbasin. computeAmount skips subbasins whose data ends before the current run time and asks
 * each remaining component to compute with the factor, stopping at the first nonzero status.
 * computeTimeFromList finds the latest defined start or end time across those components.
 * Subclasses name the method and create components; many hooks here return 0, null or do nothing
 * so that subclasses can override only what they need. Both parameter setters end in the
 * onValueSet hook.
 */
package hms.model.met.precip;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DssProject;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.SnowModelBase;
import hms.model.met.Subbasin;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPrecip extends SnowModelBase {

   /**
    * Starts as the time-series gage manager's project. setData replaces it, and dispose sets it to
    * null.
    */
   protected DssProject data = DataManager.getTimeSeriesGageManager();
   /**
    * Multiplier passed to every component in computeAmount; 1.0 leaves values unscaled. The copy
    * constructor carries it over.
    */
   protected double factor = 1.0;
   /**
    * Starts false, and writeParameters sets it back to false after writing.
    */
   protected boolean enabled = false;

   public AbstractPrecip(Meteorology met) {
      super(met);
   }

   public AbstractPrecip(AbstractPrecip source, Meteorology met) {
      super(met);
      factor = source.factor;
      // The copy takes the source's factor but not its enabled flag or data project.
   }

   @Override
   public void dispose() {
      super.dispose();
      data = null;
   }

   /**
    * Returns the meteorology's getUnitSystem() value; SpecifiedAverage passes it as the index of
    * each component it creates.
    */
   public int getCount() {
      return getMeteorology().getUnitSystem();
   }

   /**
    * Notifies all updaters, then calls notifyUpdate on those that are PrecipChild; any other
    * updater throws ClassCastException and is skipped.
    */
   protected void refreshChildren() {
      notifyUpdaters();

      for (final Iterator i = getUpdaters().iterator(); i.hasNext();)
         try {
            ((PrecipChild) i.next()).notifyUpdate();
         } catch (ClassCastException cce) {
         }
   }

   public void setIndex(int index) {
   }

   public void setData(DssProject data) {
      this.data = data;
   }

   public void setFactor(double value) {
      factor = value;
   }

   public abstract PrecipMethod getMethod();
   public String getMethodName() {
      return getMethod().toString();
   }

   protected ProjectSettings2 getProject() {
      return getMeteorology().getRun();
   }

   public List getItems() {
      return getMeteorology().copyBasins();
   }

   public List getSecondaryItems() {
      return getMeteorology().getComponentList();
   }

   /**
    * With a list, counts only entries whose type is SUB_BASIN, and every entry must be a
    * BasinComponent. For example, 3 subbasins and 2 reaches give 3. With null, it returns the size
    * of getItems with no type filter.
    */
   public int countSubBasins(List subBasins) {
      if (subBasins != null) {
         final Iterator iter = subBasins.iterator();

         int counter = 0;
         while (iter.hasNext()) {
            final BasinComponent component = (BasinComponent) iter.next();
            if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
               counter++;
            }
         }

         return counter;
      }

      return getItems().size();
   }

   public abstract MetComponent createComponent(Subbasin subbasin);
   public abstract MetComponent createCopy(MetComponent source, Subbasin subbasin);
   public abstract void setKey(String value);

   /**
    * Returns 0 without computing anything when the current time is defined and lies past the last
    * data time of all items together.
    */
   public int computeAmount(List items, String fPart) {
      int compute = 0;

      final HecTime now = getProject().getCurrentTime();
      if (now.isDefined() && now.greaterThan(getLastDataTime(items))) {
         return 0;
      }

      // Single-element list reused so that each subbasin's own last data time can be checked
      // against the current time.
      List temp = new ArrayList();
      for (final Iterator i = items.iterator(); i.hasNext();) {
         Subbasin sb = (Subbasin) i.next();
         temp.clear();
         temp.add(sb);

         if (now.isDefined() && now.greaterThan(getLastDataTime(temp))) {
            continue;
         }

         // The first nonzero status is returned at once, and later subbasins are not computed.
         compute = sb.getPrecipitation().computeValue(factor);
         if (compute != 0) {
            return compute;
         }

         // Gives other threads a chance to run between subbasins.
         Thread.yield();
      }

      return 0;
   }

   /**
    * Returns the latest defined start or end time over all components, or an undefined HecTime if
    * none is defined. Entries that are not Subbasins, or that give a null on the way, are skipped.
    */
   @Override
   public HecTime computeTimeFromList(List selected) {
      final HecTime latest = new HecTime();

      for (final Iterator i = selected.iterator(); i.hasNext();)
         try {
            MetComponent item = ((Subbasin) i.next()).getPrecipitation();
            if (item.getStartTime().isDefined()) {
               if (latest.isDefined() && latest.lessThan(item.getStartTime())) {
                  // The first defined time seeds latest, and later times replace it only if they
                  // are later. For example, start 01:00, end 05:00 and then end 03:00 leave 05:00.
                  latest.set(item.getStartTime());
               } else if (!latest.isDefined()) {
                  latest.set(item.getStartTime());
               }
            }
            if (item.getEndTime().isDefined()) {
               if (latest.isDefined() && latest.lessThan(item.getEndTime())) {
                  latest.set(item.getEndTime());
               } else if (!latest.isDefined()) {
                  latest.set(item.getEndTime());
               }
            }
         } catch (NullPointerException e) {
            continue;
         } catch (ClassCastException cce) {
            continue;
         }

      return latest;
   }

   /**
    * Lets each met component of the meteorology add its data to the collection.
    */
   public void applyDataSet(final DataCollection dc) {
      List items = getMeteorology().getComponentList();
      for (final Iterator i = items.iterator(); i.hasNext();) {
         MetComponent mc = (MetComponent) i.next();
         mc.collectData(dc);
      }
   }

   /**
    * Sums validateState over each subbasin's precipitation, so the total is 0 only if the results
    * cancel or are all 0.
    */
   public int sumCount(List items) {
      int count = 0;
      for (final Iterator i = items.iterator(); i.hasNext();) {
         count = count + ((Subbasin) i.next()).getPrecipitation().validateState();
      }

      return count;
   }

   public void resetMets(final List subbasins) {
      for (final Iterator i = subbasins.iterator(); i.hasNext();) {
         ((Subbasin) i.next()).getPrecipitation().reset();
      }
   }

   public void finishMets(final List subbasins) {
      for (final Iterator i = subbasins.iterator(); i.hasNext();) {
         ((Subbasin) i.next()).getPrecipitation().finish();
      }
   }

   public int getCountFor(List temp) {
      return 0;
   }

   /**
    * Writes nothing here; it clears enabled and returns 0. Subclasses call it after their own
    * output.
    */
   public int writeParameters(final PrintWriter writer) {
      setEnabled(false);
      return 0;
   }

   public void setTimeWindow(HecTime start, HecTime end, int intervalTime) {
   }

   public void refresh() {
   }

   public boolean isEnabled() {
      return enabled;
   }

   public void setEnabled(boolean value) {
      enabled = value;
   }

   public int computeSteps(List items, int duration, HecTime now, int interval) {
      return 0;
   }

   public GridInfo getGridInfo() {
      return null;
   }

   public String getKeyName() {
      return "";
   }

   public int loadGrid(String dssFilename, String dssPathname,
         ParameterGridType type) {
      return 0;
   }

   public int loadPairedData(String dssFilename, String dssPathname,
         PairedDataType type) {
      return 0;
   }

   /**
    * Returns 0 without assigning and without calling onValueSet when the new value equals the
    * current one at the same precision. Otherwise it returns the status of assignFromDouble, and
    * onValueSet runs even when that status is nonzero.
    */
   protected int setNumericValue(final ModelParameter setting,
         final HecDouble value) {
      HecDouble current = setting.getValue().getValue();
      if ((current.precision() == value.precision()) && (current.equals(value))) {
         return 0;
      }

      int status = 0;
      status = setting.assignFromDouble(value);

      onValueSet(setting);

      return status;
   }

   /**
    * Returns 0 both when the string is not applied and when it is, and -3 on a
    * NumberFormatException. onValueSet runs only after a successful set.
    */
   protected int setTextValue(final ModelParameter setting, final String value) {
      try {
         boolean set = setting.setFromString(value);
         if (!set) {
            return 0;
         }
      } catch (NumberFormatException nfe) {
         return -3;
      }

      onValueSet(setting);

      return 0;
   }

   /**
    * Hook called after a parameter changes; empty here.
    */
   protected void onValueSet(final ModelParameter param) {}

   /** The gages, tables and grids the method reads; the methods that read any add them here. */
   public void addDataReferences(DataCollection collection) {
   }

   /**
    * Collecting data means only registering this method's data references.
    */
   @Override
   public void collectData(DataCollection collection) {
      addDataReferences(collection);
   }

   /** Writes the settings all precipitation methods share: the time they were last modified. */
   protected int writeBaseParameters(PrintWriter writer) {
      return writeLastModified(writer);
   }

   /**
    * Same output as writeBaseParameters.
    */
   protected int writeCommonParameters(PrintWriter writer) {
      return writeLastModified(writer);
   }

	/** The same as getLastChangeTime. */
	public HecTime getLastDataTime(List p0) {
		return getLastChangeTime(p0);
	}
}
