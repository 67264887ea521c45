/*
 * Keeps a project's time-series gages grouped by gage type, lets callers create, copy, duplicate,
 * rename, replace and remove them, and saves and loads them as a text file of property records.
 * Each type has one list, held both in its own field and in gagesByType under that type, so every
 * add or remove through either view changes the same list. Every change that adds, removes or
 * renames a gage first checks savePermitted and the name rules, reports any problem through
 * ErrorProcessor, and then tells the GageManagerListener observers. The constructor loads the file
 * right away, with model-modified notices switched off while gages are created from its records.
 * saveCopyOfGage can also copy a gage's DSS records into the project's time-series file and give
 * them a numbered F part if they are already there.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.Project;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every create, copy, duplicate, rename and remove method is synchronized on the instance, so
 * these changes and getGage run one at a time; replaceGage and the time-window methods are not
 * synchronized.
 */
public class DssProject extends ModelComponent {
   /**
    * When this is non-null, it fixes the file path from the project name and turns on the
    * precipitation-name check in createGage. When it is null, filePath is used instead.
    */
   protected Project project;
   /**
    * Only read by getFilePath when project is null. It starts as "" and is changed only by
    * setFilePath.
    */
   protected String filePath;
   /**
    * Sixteen per-type lists. The constructor stores each one under its TimeSeriesGageType key in
    * gagesByType, and getAllGages joins all sixteen.
    */
   private List airPressureGages;
   private List altitudeGages;
   private List concentrationGages;
   private List cropCoefficientGages;
   private List etGages;
   private List flowGages;
   private List humidityGages;
   private List percentGages;
   private List precipGages;
   private List sedimentLoadGages;
   private List sweGages;
   private List solarRadiationGages;
   private List stageGages;
   private List sunshineHoursGages;
   private List temperatureGages;
   private List windspeedGages;
   /**
    * Maps each of the sixteen types to the same list object held in the matching field. A type
    * missing from this map makes getGages report error 10400 and return null.
    */
   protected HashMap gagesByType;

   /**
    * The name, properties and enabled flag are not used to locate the file; loadFromFile puts them
    * into the DataSourceRecord that each gage reads its properties with. The component itself gets
    * the name "".
    */
   public DssProject(Project project, String name, HashMap properties) {
      // Every list must exist and be registered before the load below, because createGage looks
      // each one up through getGages.
      super("");
      this.project = project;
      this.filePath = "";
      this.gagesByType = new HashMap();
      this.cropCoefficientGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.CROP_COEFFICIENT, this.cropCoefficientGages);
      this.etGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.ET_GAGE, this.etGages);
      this.flowGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.FLOW_GAGE, this.flowGages);
      this.precipGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.PRECIP_GAGE, this.precipGages);
      this.sedimentLoadGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.SEDIMENT_LOAD, this.sedimentLoadGages);
      this.solarRadiationGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.SOLAR_RADIATION, this.solarRadiationGages);
      this.stageGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.STAGE_GAGE, this.stageGages);
      this.sunshineHoursGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.SUNSHINE_HOURS, this.sunshineHoursGages);
      this.temperatureGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.TEMPERATURE_GAGE, this.temperatureGages);
      this.sweGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.SWE_GAGE, this.sweGages);
      this.windspeedGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.WINDSPEED, this.windspeedGages);
      this.concentrationGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.CONCENTRATION, this.concentrationGages);
      this.humidityGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.HUMIDITY, this.humidityGages);
      this.airPressureGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.AIR_PRESSURE, this.airPressureGages);
      this.altitudeGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.ALTITUDE, this.altitudeGages);
      this.percentGages = new ArrayList();
      this.gagesByType.put(TimeSeriesGageType.PERCENT, this.percentGages);
      // The status loadFromFile returns is not kept. A missing file leaves every list empty, and
      // the gages are loaded with enabled set to false.
      this.loadFromFile(name, properties, false);
   }

   /**
    * Kept so that callers can release this component without calling releaseReferences directly.
    */
   public void release() {
      this.releaseReferences();
   }

   /**
    * Goes through every type in gagesByType and leaves each list empty. The superclass release
    * runs only after all gages have been disposed.
    */
   @Override
   public void releaseReferences() {
      Iterator typeIterator = this.gagesByType.keySet().iterator();

      while(typeIterator.hasNext()) {
         List gages = (List)this.gagesByType.get(typeIterator.next());
         Iterator gageIterator = gages.iterator();

         while(gageIterator.hasNext()) {
            TimeSeriesGage gage = (TimeSeriesGage)gageIterator.next();
            gage.dispose();
         }

         // This also clears the list. The list objects themselves stay registered in gagesByType
         // and in the fields.
         this.releaseList(gages);
      }

      super.releaseReferences();
   }

   /**
    * A null list is skipped. The count is taken before the loop, and the list is cleared only
    * after every gage in it has been disposed.
    */
   private void releaseList(List gages) {
      if (gages != null) {
         int count = gages.size();

         for(int index = 0; index < count; ++index) {
            TimeSeriesGage gage = (TimeSeriesGage)gages.get(index);
            gage.dispose();
         }

         gages.clear();
      }

   }

   /**
    * Only matters while project is null; otherwise getFilePath builds the path from the project
    * name.
    */
   public void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   /**
    * A known type returns the stored list itself, so callers that add to it change this component.
    * A null type returns a new combined list from getAllGages, so adding to that list changes
    * nothing here.
    */
   public List getGages(TimeSeriesGageType type) {
      // A null type asks for the gages of all types.
      if (type == null) return getAllGages();
      List gages = (List)this.gagesByType.get(type);
      // The type has no list registered, so the error is reported and null is returned to the
      // caller.
      if (gages == null) {
         Object[] args = new Object[]{type.toString()};
         ErrorProcessor.notifyError(10400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }

      return gages;
   }

   /**
    * Builds a new list on each call, in a fixed type order starting with air pressure and ending
    * with windspeed. The initial capacity of 50 is only a sizing hint; the list grows as needed.
    */
   public List getAllGages() {
      ArrayList allGages = new ArrayList(50);
      allGages.addAll(this.airPressureGages);
      allGages.addAll(this.altitudeGages);
      allGages.addAll(this.concentrationGages);
      allGages.addAll(this.cropCoefficientGages);
      allGages.addAll(this.etGages);
      allGages.addAll(this.flowGages);
      allGages.addAll(this.humidityGages);
      allGages.addAll(this.percentGages);
      allGages.addAll(this.precipGages);
      allGages.addAll(this.sedimentLoadGages);
      allGages.addAll(this.sweGages);
      allGages.addAll(this.solarRadiationGages);
      allGages.addAll(this.stageGages);
      allGages.addAll(this.sunshineHoursGages);
      allGages.addAll(this.temperatureGages);
      allGages.addAll(this.windspeedGages);
      return allGages;
   }

   /**
    * Uses the same name comparator as getGage. A null or empty name returns false without a
    * search, and so does a type with no list.
    */
   private boolean hasGage(String name, TimeSeriesGageType type) {
      List gages = this.getGages(type);
      boolean found = false;
      if (name != null && name.length() >= 1) {
         if (gages != null) {
            Iterator iterator = gages.iterator();

            while(iterator.hasNext()) {
               TimeSeriesGage gage = (TimeSeriesGage)iterator.next();
               if (DataUtil.getNameComparator().compare(name, gage.getGageName()) == 0) {
                  found = true;
                  break;
               }
            }
         }

         return found;
      } else {
         return found;
      }
   }

   /**
    * Adds up the sizes of the lists in gagesByType. This gives the same count as
    * getAllGages().size(), because the map holds the same sixteen lists, and it builds no combined
    * list.
    */
   public int gageCount() {
      int count = 0;
      Iterator iterator = this.gagesByType.values().iterator();

      while(iterator.hasNext()) {
         List gages = (List)iterator.next();
         count += gages.size();
      }

      return count;
   }

   /**
    * Returns the first gage of the type whose name the comparator treats as equal, or null. A null
    * or empty name, an unknown type, or no match all give null.
    */
   public synchronized TimeSeriesGage getGage(String name, TimeSeriesGageType type) {
      if (name != null && name.length() >= 1) {
         List gages = this.getGages(type);
         if (gages == null) {
            return null;
         } else {
            Iterator iterator = gages.iterator();

            TimeSeriesGage gage;
            do {
               if (!iterator.hasNext()) {
                  return null;
               }

               gage = (TimeSeriesGage)iterator.next();
            } while(DataUtil.getNameComparator().compare(name, gage.getGageName()) != 0);

            return gage;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns the latest defined getLastDataTime("") among all gages. If no gage has a defined
    * time, the HecTime is returned in the state the new HecTime() left it.
    */
   @Override
   public HecTime getLastComponentModifiedTime() {
      HecTime lastTime = new HecTime();
      Iterator iterator = this.getAllGages().iterator();

      while(iterator.hasNext()) {
         TimeSeriesGage gage = (TimeSeriesGage)iterator.next();
         // The first branch takes the first defined time as the starting value. After that, the
         // second branch replaces it only with a strictly later time, so gages with undefined
         // times are skipped.
         if (!lastTime.isDefined() && gage.getLastDataTime("").isDefined()) {
            lastTime.set(gage.getLastDataTime(""));
         } else if (lastTime.isDefined() && gage.getLastDataTime("").isDefined() && gage.getLastDataTime("").greaterThan(lastTime)) {
            lastTime.set(gage.getLastDataTime(""));
         }
      }

      return lastTime;
   }

   /**
    * Returns a newly constructed HecTime each time. Nothing in this component feeds into it.
    */
   @Override
   public HecTime getLastDependentModifiedTime() {
      HecTime time = new HecTime();
      return time;
   }

   /**
    * Passes loading=false, so a precipitation gage created here also has to clear the
    * meteorologic-model name check.
    */
   public synchronized TimeSeriesGage addGage(String name, String description, TimeSeriesGageType type) {
      return this.createGage(name, description, type, false);
   }

   /**
    * The checks run in order: save permission, a generated name if none was given, known type,
    * unique name within the type, and then the precipitation check (skipped while loading). Each
    * failure reports an error and returns null, and nothing is added.
    */
   private synchronized TimeSeriesGage createGage(String name, String description, TimeSeriesGageType type, boolean loading) {
      // When saving is not permitted, no gage can be added at all. This applies while loading the
      // file too.
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         // An empty name is replaced by the first free "Gage N" for the type, and a warning
         // reports the name that was picked.
         if (name == null || name.length() == 0) {
            name = this.generateGageName(type);
            Object[] args = new Object[]{name};
            ErrorProcessor.notifyError(10401, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }

         // Names only need to be unique within one type, so a flow gage and a precipitation gage
         // may share a name.
         List gages = this.getGages(type);
         if (gages == null) {
            Object[] args = new Object[]{type.toString()};
            ErrorProcessor.notifyError(10400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
         } else {
            // The comparator sees, for example, "Gage 1" as taken if any gage in this type list
            // already has that name. The new gage is then refused with error 10402, and the list
            // is left as it was.
            int count = gages.size();

            for(int index = 0; index < count; ++index) {
               TimeSeriesGage existing = (TimeSeriesGage)gages.get(index);
               if (DataUtil.getNameComparator().compare(name, existing.getGageName()) == 0) {
                  Object[] args = new Object[]{name};
                  ErrorProcessor.notifyError(10402, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  return null;
               }
            }

            // a new precipitation gage may not reuse a name listed by a weighted-gages meteorologic model
            if (!loading && this.project != null && type.equals(TimeSeriesGageType.PRECIP_GAGE) && this.project.getMetNameList().size() > 0) {
               // Each proxy's data is acquired for the check. Both exits below release the
               // reference exactly once: the early break after a match, and the normal end of an
               // iteration.
               List metProxies = this.project.getMetProxyList();
               boolean nameInUse = false;

               for(int metIndex = 0; metIndex < metProxies.size(); ++metIndex) {
                  MetProxy metProxy = (MetProxy)metProxies.get(metIndex);
                  Meteorology meteorology = metProxy.acquireData();
                  // Only models that use the weighted-gages precipitation method list gages that
                  // could clash with the new name.
                  if (meteorology.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
                     // Only the TOTAL_STORM gages of the model's gage set are compared against the
                     // new name.
                     List weightedGages = meteorology.getGageSet().getGagesByType(RecordingMode.TOTAL_STORM);
                     if (weightedGages != null && weightedGages.size() > 0) {
                        for(int gageIndex = 0; gageIndex < weightedGages.size(); ++gageIndex) {
                           SortableItem item = (SortableItem)weightedGages.get(gageIndex);
                           if (DataUtil.getNameComparator().equals(item.getName(), name)) {
                              nameInUse = true;
                              break;
                           }
                        }

                        if (nameInUse) {
                           metProxy.releaseReference();
                           break;
                        }
                     }
                  }

                  // Releases the proxy after each model that had no clash, keeping every
                  // acquireData matched by one releaseReference.
                  metProxy.releaseReference();
               }

               if (nameInUse) {
                  Object[] args = new Object[]{name};
                  ErrorProcessor.notifyError(10418, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  return null;
               }
            }

            // The gage is created with this component as its owner. It is added to the list before
            // notifyGageAdded, so listeners can already find it through getGage.
            TimeSeriesGage gage = new TimeSeriesGage(name, description, type, this);
            gages.add(gage);
            this.notifyGageAdded(gage);
            return gage;
         }
      }
   }

   /**
    * Puts the given gage in place of any gage of the same type and name. The old gage is taken out
    * of the list and listeners hear of the removal before they hear of the addition. The old gage
    * is not disposed here, and the method returns its argument; a null argument does nothing.
    */
   public TimeSeriesGage replaceGage(TimeSeriesGage gage) {
      if (gage != null) {
         List gages = this.getGages(gage.getGageType());
         // The lookup uses the new gage's own name and type, so an existing gage with a different
         // name stays in the list.
         TimeSeriesGage existing = this.getGage(gage.getGageName(), gage.getGageType());
         if (existing != null) {
            gages.remove(existing);
            this.notifyGageRemoved(existing);
         }

         gages.add(gage);
         this.notifyGageAdded(gage);
      }

      return gage;
   }

   /**
    * The number of records in the DSS file whose F part is the given one.
    */
   public int countRecords(String dssFileName, String fPart) {
      // Opens the named DSS file and counts its pathnames that pass the filter.
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(dssFileName);
      // The first five parts are wildcards, so only the F part has to match. A null result from
      // the filter counts as 0.
      Vector pathnames = StringUtil.filterDssPathList(StringUtil.getDssPathnames(dss), "*", "*", "*", "*", "*", fPart);
      return pathnames == null ? 0 : pathnames.size();
   }

   /**
    * Adds a copy of a gage from another source to this component. If the name is taken, the copy
    * gets a generated "Gage N" name. The copy points at the project's .dss file; when copyRecords
    * is set and the source is not manual, its records are also copied into the project's
    * time-series DSS file. The unusedName argument is not read.
    */
   public synchronized TimeSeriesGage saveCopyOfGage(TimeSeriesGage source, boolean copyRecords, String unusedName) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else if (source == null) {
         return null;
      } else {
         List gages = this.getGages(source.getGageType());
         if (gages == null) {
            Object[] args = new Object[]{source.getGageType().toString()};
            ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
         } else {
            // The copy keeps the source's name unless a gage of the same type here already has it.
            // In that case it gets the first free "Gage N".
            String copyName = source.getGageName();
            if (this.hasGage(source.getGageName(), source.getGageType())) {
               copyName = this.generateGageName(source.getGageType());
            }

            // Both file names are built from DataManager's current project and placed in its
            // project directory, not built from the project field.
            String dssFileName = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".dss");
            String dssFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), dssFileName);
            TimeSeriesGage copy = new TimeSeriesGage(source, copyName, dssFilePath, this);
            if (source.isNotManual() && copyRecords) {
               // copy the records into the project's time-series file; existing records get a numbered F part
               String timeSeriesFileName = StringUtil.buildSafeFileName(DataManager.getProject().name() + "_TimeSeries", ".dss");
               String timeSeriesFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), timeSeriesFileName);
               HecDSSUtilities targetDss = new HecDSSUtilities();
               targetDss.setDSSFileName(timeSeriesFilePath);
               HecDSSUtilities sourceDss = new HecDSSUtilities();
               sourceDss.setDSSFileName(copy.getDssFile());
               DSSPathname pathname = new DSSPathname(copy.getPathname());
               Vector pathnames = StringUtil.getDssPathnames(sourceDss);
               // The D part is a wildcard and every other part must match the copy's pathname.
               // This picks up all records of the series, whatever the D part, in the source file.
               pathnames = StringUtil.filterDssPathList(pathnames, pathname.aPart(), pathname.bPart(), pathname.cPart(), "*", pathname.ePart(), pathname.fPart());
               if (pathnames.size() > 0) {
                  // Renaming happens only when every matching pathname is already in the target
                  // file. If only some or none are there, the else branch copies the records under
                  // their own pathnames.
                  if (StringUtil.allRecordsExist(pathnames, targetDss.DSSFileName())) {
                     HecDSSUtilities tempDss = new HecDSSUtilities();
                     // The temporary file sits next to the time-series file and has the same name
                     // with a leading "$". It holds the records while they are given new names.
                     String tempFilePath = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), "$" + timeSeriesFileName);
                     tempDss.setDSSFileName(tempFilePath);
                     // The records are copied into the temporary file first, so duplicateRecords
                     // can make the renamed copies there without touching the source file.
                     tempDss.copyRecordsInto(sourceDss, pathnames);
                     // All filtered pathnames share the copy's F part, so the first one's F part
                     // is the base for the numbered names.
                     String fPart = (new DSSPathname((String)pathnames.get(0))).fPart();
                     DSSPathname renamedPathname = new DSSPathname();
                     Vector renamedPathnames = new Vector();
                     renamedPathnames.addAll(pathnames);

                     // Tries suffixes 2 to 98 in turn. For example, base F part "OBS" becomes
                     // "OBS-2", and if every record under "OBS-2" already exists in the target, it
                     // becomes "OBS-3". If every suffix is taken, nothing is copied and the copy
                     // keeps the pathname its constructor gave it.
                     for(int suffix = 2; suffix < 99; ++suffix) {
                        String newFPart = fPart.concat("-" + Integer.toString(suffix));
                        int count = pathnames.size();

                        // Each entry is taken out and put back at the same index with the new F
                        // part. This keeps renamedPathnames in the same order as pathnames, which
                        // duplicateRecords needs to match each old record to its new one.
                        for(int index = 0; index < count; ++index) {
                           renamedPathname.setPathname((String)renamedPathnames.remove(index));
                           renamedPathname.setFPart(newFPart);
                           renamedPathnames.add(index, renamedPathname.pathname());
                        }

                        // The first suffix where not every renamed record is already in the target
                        // is used.
                        if (!StringUtil.allRecordsExist(renamedPathnames, targetDss.DSSFileName())) {
                           tempDss.duplicateRecords(pathnames, renamedPathnames);
                           targetDss.copyRecordsInto(tempDss, renamedPathnames);
                           // The copy is pointed at the time-series file, since that is where its
                           // records now are.
                           copy.setDssPath(timeSeriesFileName, true, false);
                           DSSPathname copyPathname = new DSSPathname();
                           copyPathname.setPathname(copy.getPathname());
                           copyPathname.setFPart(newFPart);
                           String newPathname = copyPathname.pathname();
                           // The copy's own pathname gets the same numbered F part as the records
                           // written to the target.
                           copy.setPathname(newPathname, true);
                           // The temporary DSS file is closed before it is deleted.
                           tempDss.close();
                           File tempFile = new File(tempFilePath);
                           tempFile.delete();
                           break;
                        }
                     }
                  } else {
                     // This path copies the records into the target under their original
                     // pathnames.
                     targetDss.copyRecordsInto(sourceDss, pathnames);
                     copy.setDssPath(timeSeriesFileName, true, true);
                  }
               }
            }

            if (copy != null) {
               gages.add(copy);
               this.notifyGageAdded(copy);
            }

            return copy;
         }
      }
   }

   /**
    * Creates a gage of the given type from an existing one, under a new name. The checks run in
    * order: save permission, a generated name if none was given, name length, a non-empty source
    * name, known type, the new name free in the type, and the source found. Each failure returns
    * null.
    */
   public synchronized TimeSeriesGage duplicateGage(String sourceName, String newName, TimeSeriesGageType type) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         TimeSeriesGage source = null;
         if (newName == null || newName.length() == 0) {
            newName = this.generateGageName(type);
            Object[] args = new Object[]{newName};
            ErrorProcessor.notifyError(10401, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }

         // An overlong name is cut to one less than the limit. For example, with a limit of 32, a
         // 40-character name keeps its first 31 characters.
         if (newName.length() > DataTypes.NameDefaults.getMaxLength()) {
            Object[] args = new Object[]{newName, Integer.toString(DataTypes.NameDefaults.getMaxLength())};
            ErrorProcessor.notifyError(10417, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            newName = newName.substring(0, DataTypes.NameDefaults.getMaxLength() - 1);
         }

         // A null or empty source name is reported with error 10403 and nothing is created.
         if (sourceName != null && sourceName.length() >= 1) {
            List gages = this.getGages(type);
            if (gages == null) {
               Object[] args = new Object[]{type.toString()};
               ErrorProcessor.notifyError(10400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               return null;
            } else {
               // Checks the new name first. A name already used in this type, including the
               // source's own name, ends the call with error 10402.
               Iterator iterator = gages.iterator();

               while(iterator.hasNext()) {
                  TimeSeriesGage existing = (TimeSeriesGage)iterator.next();
                  if (DataUtil.getNameComparator().compare(newName, existing.getGageName()) == 0) {
                     Object[] args = new Object[]{newName};
                     ErrorProcessor.notifyError(10402, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                     return null;
                  }
               }

               // A second pass finds the source by name. The duplicate can only be made from a
               // gage of the same type.
               Iterator sourceIterator = gages.iterator();

               while(sourceIterator.hasNext()) {
                  TimeSeriesGage gage = (TimeSeriesGage)sourceIterator.next();
                  if (DataUtil.getNameComparator().compare(sourceName, gage.getGageName()) == 0) {
                     source = gage;
                     break;
                  }
               }

               if (source == null) {
                  Object[] args = new Object[]{sourceName};
                  ErrorProcessor.notifyError(10404, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  return null;
               } else {
                  // The constructor is given the source, the new name and this component, and the
                  // result goes straight into the type's list.
                  TimeSeriesGage duplicate = new TimeSeriesGage(source, newName, this);
                  gages.add(duplicate);
                  this.notifyGageAdded(duplicate);
                  return duplicate;
               }
            }
         } else {
            ErrorProcessor.notifyError(10403, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
         }
      }
   }

   /**
    * Renames a gage within its type. It applies the same new-name handling and checks as
    * duplicateGage. Since the new-name check runs before the old gage is found, renaming a gage to
    * a name the comparator treats as equal to its current one fails with error 10402.
    */
   public synchronized TimeSeriesGage renameGage(String oldName, String newName, TimeSeriesGageType type) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         TimeSeriesGage gage = null;
         if (newName == null || newName.length() == 0) {
            newName = this.generateGageName(type);
            Object[] args = new Object[]{newName};
            ErrorProcessor.notifyError(10401, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }

         if (newName.length() > DataTypes.NameDefaults.getMaxLength()) {
            Object[] args = new Object[]{newName, Integer.toString(DataTypes.NameDefaults.getMaxLength())};
            ErrorProcessor.notifyError(10417, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            newName = newName.substring(0, DataTypes.NameDefaults.getMaxLength() - 1);
         }

         // oldName must not be empty. An empty oldName returns null with error 10405 before the
         // type's list is looked up.
         if (oldName.length() == 0) {
            ErrorProcessor.notifyError(10405, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
         } else {
            List gages = this.getGages(type);
            if (gages == null) {
               Object[] args = new Object[]{type.toString()};
               ErrorProcessor.notifyError(10400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               return null;
            } else {
               Iterator iterator = gages.iterator();

               while(iterator.hasNext()) {
                  TimeSeriesGage existing = (TimeSeriesGage)iterator.next();
                  if (DataUtil.getNameComparator().compare(newName, existing.getGageName()) == 0) {
                     Object[] args = new Object[]{newName};
                     ErrorProcessor.notifyError(10402, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                     return null;
                  }
               }

               Iterator searchIterator = gages.iterator();

               while(searchIterator.hasNext()) {
                  TimeSeriesGage candidate = (TimeSeriesGage)searchIterator.next();
                  if (DataUtil.getNameComparator().compare(oldName, candidate.getGageName()) == 0) {
                     gage = candidate;
                     break;
                  }
               }

               if (gage == null) {
                  Object[] args = new Object[]{oldName};
                  ErrorProcessor.notifyError(10404, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  return null;
               } else {
                  // DSS records are renamed only for gages where isNotManual is false. Other gages
                  // just take the new name below.
                  if (!gage.isNotManual()) {
                     gage.renameDssRecords(oldName, newName);
                  }

                  // The name changes in place and the gage stays at the same spot in its list.
                  // Listeners get the old name so they can find their own entry for it.
                  gage.setName(newName);
                  this.notifyGageRenamed(oldName, gage);
                  return gage;
               }
            }
         }
      }
   }

   /**
    * Returns 0 when a gage was removed and -1 otherwise. A missing name is reported only at NOTE
    * level, while a blocked save or an unknown type is reported as a warning or an error.
    */
   public synchronized int removeGage(String name, TimeSeriesGageType type) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return -1;
      } else {
         List gages = this.getGages(type);
         if (gages == null) {
            Object[] args = new Object[]{type.toString()};
            ErrorProcessor.notifyError(10400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         } else {
            for(int index = 0; index < gages.size(); ++index) {
               TimeSeriesGage gage = (TimeSeriesGage)gages.get(index);
               if (DataUtil.getNameComparator().compare(name, gage.getGageName()) == 0) {
                  // A manual-entry gage's DSS records, for its data-type and interval parts, are
                  // deleted before the gage leaves the list.
                  if (gage.isManualEntry()) {
                     gage.deleteDssRecords(gage.getDataTypePart(), gage.getIntervalPart());
                  }

                  // Listeners are told about the removal while the gage is still undisposed.
                  // Disposal comes last.
                  gages.remove(gage);
                  this.notifyGageRemoved(gage);
                  gage.dispose();
                  return 0;
               }
            }

            Object[] args = new Object[]{name};
            ErrorProcessor.notifyError(10406, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            return -1;
         }
      }
   }

   /**
    * Adds a time window of data to a named gage and tells listeners through gageDataLoaded only
    * when addTimeWindow returns true. A gage that is not found is returned as null with no report.
    * The variantName is only passed on to listeners; the variant that is used is picked from the
    * gage's data source.
    */
   public TimeSeriesGage updateGageData(String name, TimeSeriesGageType type, String variantName, HecTime startTime, HecTime endTime) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         TimeSeriesGage gage = this.getGage(name, type);
         if (gage != null) {
            ModelVariant variant = null;
            // Manual-entry and external-DSS sources both give their definition as the variant, and
            // a modifiable DSS source gives its last variant. Any other source type leaves the
            // variant null.
            if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
               variant = ((DataSource3)gage.getDataSource()).getDefinition();
            } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
               variant = ((DataSource3)gage.getDataSource()).getDefinition();
            } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
               variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
            }

            // The variant, start and end times go to the gage unchanged. Whether any data was
            // loaded is decided by the gage's return value.
            boolean loaded = gage.addTimeWindow(variant, startTime, endTime);
            if (loaded) {
               this.notifyDataSet(gage, variantName, startTime, endTime);
            }
         }

         return gage;
      }
   }

   /**
    * The same lookup and variant choice as updateGageData, but the window is removed. Listeners
    * are told through gageDataCleared only when removeTimeWindow returns 0.
    */
   public TimeSeriesGage replaceGageData(String name, TimeSeriesGageType type, String variantName, HecTime startTime, HecTime endTime) {
      if (!this.savePermitted()) {
         ErrorProcessor.notifyError(10215, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         return null;
      } else {
         TimeSeriesGage gage = this.getGage(name, type);
         if (gage != null) {
            ModelVariant variant = null;
            if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
               variant = ((DataSource3)gage.getDataSource()).getDefinition();
            } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
               variant = ((DataSource3)gage.getDataSource()).getDefinition();
            } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
               variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
            }

            int status = gage.removeTimeWindow(variant, startTime, endTime);
            if (status == 0) {
               this.notifyDataReplaced(gage, variantName, startTime, endTime);
            }
         }

         return gage;
      }
   }

   /**
    * Moves a gage's time window from the old bounds to the new ones. Unlike the two methods above,
    * it does not check save permission. Listeners get the chosen variant's own name rather than a
    * name from the caller.
    */
   public TimeSeriesGage setGageTimes(String name, TimeSeriesGageType type, HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd) {
      TimeSeriesGage gage = this.getGage(name, type);
      if (gage != null) {
         ModelVariant variant = null;
         if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
         } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
         } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
         }

         int status = gage.replaceTimeWindow(variant, oldStart, oldEnd, newStart, newEnd);
         if (status == 0) {
            // The listener is told only after replaceTimeWindow returns 0, and it gets both the
            // old and the new bounds.
            this.notifyTimesSet(gage, variant.getName(), oldStart, oldEnd, newStart, newEnd);
         }
      }

      return gage;
   }

   /**
    * Returns 0 without writing when saving is not permitted. Returns -1 only when the file cannot
    * be written. The record file each manual-entry gage names is opened, and so made, as the gage
    * is written, since File > Open asks for any named file that is missing.
    */
   public synchronized int saveToFile(String path) {
      if (!this.savePermitted()) {
         return 0;
      } else {
         // The current version string is recorded before writing, so the header below writes this
         // version, not the one read at load.
         this.setSavedModelVersion(AppVersion.getVersionString(3));
         File file = new File(path);
         if (!file.exists()) {
            try {
               file.createNewFile();
            } catch (IOException e) {
               // reported by the write check below
            }
         }

         if (!file.canWrite()) {
            Object[] args = new Object[]{path};
            ErrorProcessor.notifyError(10412, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
         } else {
            PrintWriter writer = null;

            try {
               // FileWriter opens the file for overwriting, so any earlier contents are replaced.
               // The writer is closed in the finally block on every path.
               writer = new PrintWriter(new FileWriter(file));
               writer.println("Gage Manager: " + DataManager.getProject().name());
               writer.println("     Version: " + this.savedModelVersion());
               writer.println("     Filepath Separator: " + System.getProperty("file.separator"));
               writer.println("End:");
               writer.println("");
               // Gages are written one type after another, in the map's key order. A HashMap does
               // not fix that order, so the order of types in the file can differ from save to
               // save.
               Iterator iterator = this.gagesByType.keySet().iterator();

               while(iterator.hasNext()) {
                  List gages = (List)this.gagesByType.get(iterator.next());
                  int count = gages.size();

                  for(int index = 0; index < count; ++index) {
                     TimeSeriesGage gage = (TimeSeriesGage)gages.get(index);
                     // Only manual-entry gages call getSeries before being written; other gages
                     // are written directly.
                     if (gage.isManualEntry()) {
                        gage.getSeries(gage.getRecord());
                     }
                     gage.writeTo(writer);
                  }
               }

               return 0;
            } catch (IOException e) {
               System.out.println("File IO Exception: " + path);
               System.out.println(e.getMessage());
               e.printStackTrace();
               Object[] args = new Object[]{path};
               ErrorProcessor.notifyError(10413, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               return -1;
            } finally {
               if (writer != null) {
                  writer.close();
               }

            }
         }
      }
   }

   /**
    * With a project, the path is the project's safe file name plus ".gage" in the data directory.
    * Without one, it is whatever setFilePath stored, "" by default.
    */
   public String getFilePath() {
      String path;
      if (this.project != null) {
         String fileName = StringUtil.buildSafeFileName(this.project.name(), ".gage");
         path = StringUtil.resolvePath(DataUtil.getDataDirectory(), fileName);
      } else {
         path = this.filePath;
      }

      return path;
   }

   /**
    * Collects the DSS file names of gages that are not manual. Empty or null names are skipped,
    * and the set removes duplicates when several gages share a file.
    */
   public HashSet getDssFileNames() {
      HashSet fileNames = new HashSet();
      Iterator iterator = this.gagesByType.values().iterator();

      while(iterator.hasNext()) {
         List gages = (List)iterator.next();
         int count = gages.size();

         for(int index = 0; index < count; ++index) {
            TimeSeriesGage gage = (TimeSeriesGage)gages.get(index);
            if (gage.isNotManual()) {
               String dssFile = gage.getDssFile();
               if (dssFile != null && dssFile.length() > 0) {
                  fileNames.add(gage.getDssFile());
               }
            }
         }
      }

      return fileNames;
   }

   /**
    * Saves to the path getFilePath gives. It returns 0 without writing when saving is not
    * permitted.
    */
   public int save() {
      return this.saveToFile(this.getFilePath());
   }

   /**
    * Returns 0 when the file is missing or the load finishes, and -1 on any read problem. The file
    * is read as blocks of property records. The first block is either a gage manager header with
    * version and separator, or a gage itself. Each later block that names a gage and a known gage
    * type becomes one gage.
    */
   public int loadFromFile(String name, HashMap properties, boolean enabled) {
      // Model-modified notices are switched off so that gages created while reading do not mark
      // the component as changed. They are turned back on before the method returns.
      this.setAcceptModelModified(false);
      String path = this.getFilePath();
      File file = new File(path);
      // A missing file is not an error; the component just starts with no gages.
      if (!file.exists()) {
         this.setAcceptModelModified(true);
         return 0;
      } else if (!file.canRead()) {
         Object[] args = new Object[]{file.toString()};
         ErrorProcessor.notifyError(10414, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         this.setAcceptModelModified(true);
         return -1;
      } else if (!file.canWrite()) {
         this.setSavePermitted(false);
         Object[] args = new Object[]{file.toString()};
         ErrorProcessor.notifyError(10412, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         this.setAcceptModelModified(true);
         return -1;
      } else {
         FileReader reader = null;

         try {
            reader = new FileReader(file);
         } catch (FileNotFoundException e) {
            System.out.println("File Not Found Exception: " + file.getName());
            System.out.println(e.getMessage());
            e.printStackTrace();
            this.setAcceptModelModified(true);
            return -1;
         }

         // The list gets the first block of records, which is checked as a header before any gage
         // is made.
         ArrayList records = new ArrayList(25);
         BufferedReader bufferedReader = new BufferedReader(reader);
         // An empty first block means the file has nothing usable. It is reported as a warning and
         // -1 is returned.
         if (StringUtil.readRecords(bufferedReader, records, false, false) == 0) {
            Object[] args = new Object[]{path};
            ErrorProcessor.notifyError(10415, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
               reader.close();
            } catch (IOException e) {
               // the file was only read, so nothing further to report
            }
            this.setAcceptModelModified(true);
            return -1;
         } else {
            Iterator iterator = records.iterator();
            // The first record of the block is the header. Its key decides whether this is a gage
            // manager file or a file that starts with a gage.
            PropertyRecord header = (PropertyRecord)iterator.next();
            // In a gage manager file, the rest of the header block gives the saved version and
            // file path separator that the gages are later read with.
            if (header != null && header.key.compareToIgnoreCase("gagemanager") == 0) {
               header.used = true;

               while(iterator.hasNext()) {
                  PropertyRecord record = (PropertyRecord)iterator.next();
                  if (record.key.compareToIgnoreCase("version") == 0) {
                     this.setSavedModelVersion(record.value);
                     record.used = true;
                  } else if (record.key.equalsIgnoreCase("FilepathSeparator")) {
                     this.setSavedFilepathSeparator(record.value);
                     record.used = true;
                  } else if (record.key.compareToIgnoreCase("end") == 0) {
                     record.used = true;
                  }
               }
            } else if (header == null || header.key.compareToIgnoreCase("gage") != 0) {
               Object[] args = new Object[]{path};
               ErrorProcessor.notifyError(10415, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
               try {
                  reader.close();
               } catch (IOException e) {
                  // the file was only read, so nothing further to report
               }
               this.setAcceptModelModified(true);
               return -1;
            }

            // One DataSourceRecord is shared by every gage read. It carries the constructor's
            // name, properties and enabled flag, along with the separator the file was saved with.
            DataSourceRecord sourceRecord = new DataSourceRecord();
            sourceRecord.setName(name);
            sourceRecord.setProperties(properties);
            sourceRecord.setEnabled(enabled);
            // The separator comes from the header, which saveToFile writes from the platform's
            // file.separator. Gages read their paths with the separator used when the file was
            // saved.
            sourceRecord.setPath(this.savedFilepathSeparator());

            // The first pass looks at the block already read. For a gage manager file, that is the
            // header block, which normally holds no gage key, so no gage is made from it.
            do {
               String gageName = "";
               TimeSeriesGageType gageType = TimeSeriesGageType.UNKNOWN;
               Iterator recordIterator = records.iterator();

               // If a block repeats a key, the last value read wins.
               while(recordIterator.hasNext()) {
                  PropertyRecord record = (PropertyRecord)recordIterator.next();
                  if (record.key.compareToIgnoreCase("gage") == 0) {
                     gageName = record.value;
                     record.used = true;
                  } else if (record.key.compareToIgnoreCase("gagetype") == 0) {
                     gageType = TimeSeriesGageType.fromString(record.value);
                     record.used = true;
                  } else if (record.key.compareToIgnoreCase("end") == 0) {
                     record.used = true;
                  }
               }

               // A block with no gage name, or with a type that fromString gives as UNKNOWN, is
               // skipped without a report.
               if (gageName.length() > 0 && !gageType.equals(TimeSeriesGageType.UNKNOWN)) {
                  // loading=true skips the meteorologic-model check. A name already used in the
                  // type is still refused, so the second block with that name makes no gage.
                  TimeSeriesGage gage = this.createGage(gageName, "", gageType, true);
                  if (gage != null) {
                     // Everything the gage needs beyond its name and type, such as its data
                     // source, comes from the same block through readProperties.
                     gage.readProperties(records, sourceRecord);
                     // Overlong names are cut to one less than the limit and trimmed. If the cut
                     // name clashes with an existing gage, the first free "Gage N" is used, and
                     // the gage is renamed after the warning.
                     if (gage.getGageName().length() > DataTypes.NameDefaults.getMaxLength()) {
                        String shortName = gage.getGageName().substring(0, DataTypes.NameDefaults.getMaxLength() - 1).trim();
                        if (this.hasGage(shortName, gage.getGageType())) {
                           shortName = this.generateGageName(gage.getGageType());
                        }

                        Object[] args = new Object[]{gage.getGageName(), Integer.toString(DataTypes.NameDefaults.getMaxLength()), shortName};
                        ErrorProcessor.notifyError(10417, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        this.renameGage(gage.getGageName(), shortName, gage.getGageType());
                     }
                  }
               }
            } while(StringUtil.readRecords(bufferedReader, records, false, false) > 0);

            try {
               reader.close();
            } catch (IOException e) {
               System.out.println("File IO Exception: " + path);
               System.out.println(e.getMessage());
               e.printStackTrace();
               Object[] args = new Object[]{path};
               ErrorProcessor.notifyError(10416, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               this.setAcceptModelModified(true);
               return -1;
            }

            // The file may have stopped being writable while it was read. In that case saving is
            // turned off, but the gages already loaded are kept.
            if (!file.canWrite()) {
               this.setSavePermitted(false);
            }

            this.setAcceptModelModified(true);
            return 0;
         }
      }
   }

   /**
    * Shortens every name longer than the limit, in the same way as loadFromFile but reported with
    * error 10542. If anything was renamed, the file is saved once.
    */
   public synchronized void truncateLongNames() {
      // Goes through a separate combined list, so renaming gages does not disturb this loop.
      List gages = this.getAllGages();
      boolean renamed = false;
      Iterator iterator = gages.iterator();

      while(iterator.hasNext()) {
         TimeSeriesGage gage = (TimeSeriesGage)iterator.next();
         if (gage.getGageName().length() > DataTypes.NameDefaults.getMaxLength()) {
            String shortName = gage.getGageName().substring(0, DataTypes.NameDefaults.getMaxLength() - 1).trim();
            // The cut name is checked against gages of the same type only. If it is taken, the
            // first free "Gage N" is used in its place.
            if (this.hasGage(shortName, gage.getGageType())) {
               shortName = this.generateGageName(gage.getGageType());
            }

            Object[] args = new Object[]{gage.getGageName(), Integer.toString(DataTypes.NameDefaults.getMaxLength()), shortName};
            ErrorProcessor.notifyError(10542, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            this.renameGage(gage.getGageName(), shortName, gage.getGageType());
            renamed = true;
         }
      }

      // renameGage has already told the listeners and called modelModified, so this save only
      // stores the new names in the file.
      if (renamed) {
         this.save();
      }

   }

   /**
    * Tries "Gage 1" up to "Gage 998" and returns the first name getGage does not find in the type.
    */
   public String generateGageName(TimeSeriesGageType type) {
      for(int number = 1; number < 999; ++number) {
         StringBuffer name = new StringBuffer("Gage " + String.valueOf(number));
         if (this.getGage(name.toString(), type) == null) {
            return name.toString();
         }
      }

      // Reached only when all 998 generated names are already used in the type.
      return "";
   }

   /**
    * Copies the GageManagerListener observers into a new list while holding the observers lock.
    * The notify methods then call listeners from the copy outside the lock, so a listener that
    * adds or removes observers does not change the list being looped over.
    */
   private List getListeners() {
      ArrayList listeners = new ArrayList();
      synchronized(observers) {
         Iterator iterator = observers.iterator();

         while(iterator.hasNext()) {
            ModelObserver observer = (ModelObserver)iterator.next();
            if (observer instanceof GageManagerListener) {
               listeners.add((GageManagerListener)observer);
            }
         }

         return listeners;
      }
   }

   /**
    * Tells listeners of changed time-window bounds. Unlike adding, removing or renaming a gage,
    * this does not call modelModified.
    */
   protected void notifyTimesSet(TimeSeriesGage gage, String variantName, HecTime oldStart, HecTime oldEnd, HecTime newStart, HecTime newEnd) {
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageDataChanged(gage, variantName, oldStart, oldEnd, newStart, newEnd);
      }

   }

   /**
    * Sent only after a time window was loaded. It does not mark the component as modified.
    */
   protected void notifyDataSet(TimeSeriesGage gage, String variantName, HecTime startTime, HecTime endTime) {
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageDataLoaded(gage, variantName, startTime, endTime);
      }

   }

   /**
    * Calls gageDataCleared on each listener after a time window was removed. It does not mark the
    * component as modified.
    */
   protected void notifyDataReplaced(TimeSeriesGage gage, String variantName, HecTime startTime, HecTime endTime) {
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageDataCleared(gage, variantName, startTime, endTime);
      }

   }

   /**
    * Marks the component as modified before listeners run, so they see the change already
    * recorded.
    */
   private void notifyGageAdded(TimeSeriesGage gage) {
      this.modelModified();
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageAdded(gage);
      }

   }

   private void notifyGageRemoved(TimeSeriesGage gage) {
      this.modelModified();
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageRemoved(gage);
      }

   }

   private void notifyGageRenamed(String oldName, TimeSeriesGage gage) {
      this.modelModified();
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageRenamed(oldName, gage);
      }

   }

   /**
    * Marks the component as modified and passes the gage and its source text to each listener's
    * gageDataSet.
    */
   protected void notifyGageSourceSet(TimeSeriesGage gage, String source) {
      this.modelModified();
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         GageManagerListener listener = (GageManagerListener)iterator.next();
         listener.gageDataSet(gage, source);
      }

   }
}
