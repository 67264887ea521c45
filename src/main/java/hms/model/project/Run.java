package hms.model.project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.ComputeResults;
import hms.analysis.RunResults;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
A class representing a run.  
A run links together a basin, meteorology, and control specifications 
with run options to create a compute job.  The names of the component entities 
are stored as references.  In addition to specifying the 
files and options, a name and a description are maintained.  
Each run has a log file and a DSS data file in which its output
is saved.
*/
public class Run extends AbstractSnapshot implements Comparable {
        /** name of this run */
        private String name;
        /**
         * Shown as is while useDefaultDescription is false. Otherwise it is rebuilt from the
         * component names by updateDescription.
         */
        private String description;
        /**
         * Stays true until a non-empty description is set. Once false, nothing in this class turns
         * it back on.
         */
        private boolean useDefaultDescription;
        /**
         * Kept relative to DataUtil.getProjectDirectory(). ensureLogFile resolves it only to check or
         * create the file.
         */
        private String logFile;
        /**
         * Path of the run's DSS output file. It is empty when neither the project directory nor
         * the project DSS file could be obtained.
         */
        private String dssFile;
        private String basinName;
        private String metName;
        private String controlName;
        /**
         * Each run holds its own RunSettings. The copy constructor builds a new one rather than
         * sharing the original's.
         */
        private RunSettings runData;
        /** This is used to listen for changes to the run data */
        private RunForwarder rForwarder;
        private String dataVariantName;
        /**
         * Created lazily by getComputeCache and set to null by dispose.
         */
        private ComponentSettings cs;
        /**
         * Created lazily by getRunHandle, dropped by setName. dispose leaves it in place.
         */
        private RunResults myRunHandle;

        /** Constructor for a named run.
        @param runName The name to assign to the run.
        */
        public Run(String runName) {
                // The name must be assigned first, because both the log file name and the DSS file
                // name are built from it.
                name = runName;
                description = "";
                useDefaultDescription = true;
                // With an empty run name this leaves the log file name empty and creates no file.
                ensureLogFile();      // ensure an actual log file name
                resolveDssFile(name); // derive and/or assign a default DSS file
                basinName = "";
                metName = "";
                controlName = "";
                dataVariantName = "";

                // rForwarder below relays this object's change notifications to the run. dispose
                // detaches it.
                runData = new RunSettings();
                // add listener to this run's run data so this run can immediately
                // respond to changes in its run data.
                rForwarder = new RunForwarder(this, runData);
                cs = null;
                myRunHandle = null;
        }

        /**Copy constructor.
                @param original The Run to be cloned.
        */
        public Run(Run original) {
                super(original);
                name = original.name;
                description = original.description;
                useDefaultDescription = original.useDefaultDescription;
                // The log file name is taken from the original, while the DSS file is derived
                // again from the name.
                logFile = original.logFile;
                resolveDssFile(name); // derive and/or assign a default DSS file
                // Cleared first so the setters below never return early on a name equal to the
                // current one.
                basinName = "";
                metName = "";
                controlName = "";
                dataVariantName = "";
                this.setBasinName(original.basinName, true);
                this.setMetName(original.metName, true);
                this.setControlName(original.controlName, true);
                dataVariantName = original.getDataVariantName();
                // A new RunSettings built from the original's, so the copy gets its own listener
                // below.
                runData = new RunSettings(original.getRunData());
                // make a listener to detect changes to run data of
                // this instance and act accordingly.
                rForwarder = new RunForwarder(this, runData);
                cs = null;
                myRunHandle = null;
        }
        /** Create or assign a default DSS file for this run
                @param fileName The requested file name to use
                @return the name of the resultant DSS file
        */
        private String resolveDssFile(String fileName) {
            try {
                // Reset first so a failed first attempt cannot leave the previous file name in
                // place.
                dssFile = "";
                String dssFileName = StringUtil.buildSafeFileName(fileName, ".dss");
                // A NullPointerException from the project lookup is taken as "no open project".
                // The project's own DSS file is tried next. If that also fails, dssFile stays
                // empty.
                dssFile = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), dssFileName);
            } catch (NullPointerException e) {
                try {
                    dssFile = DataManager.getProject().projectDSSFileName();
                } catch (NullPointerException npe) {/* assume no project dss file */}
            }
            // Opening and immediately closing a HecDataManager is how a missing DSS file gets
            // created here.
            if ( !HecDSSFileAccess.doesDSSFileExist(dssFile) ){
                HecDataManager dManager = new HecDataManager(dssFile);
                dManager.close();
                dManager           = null;
            }
            return dssFile;
        }

        /** Called by the object's owner to indicate that this object may not 
                be able to sense that the owner has dropped its reference.
                This prevents leaks. Closes this Run's DSS file.
        */
        @Override
        public void dispose() {
                // Closes the DSS file by name and detaches the settings listener so RunSettings
                // stops calling back into this run. rForwarder is nulled so a second dispose does
                // not detach twice.
                super.dispose();
                HecDataManager.close(getDssFile(), true);
                if (rForwarder != null) {
                    rForwarder.detach();
                    rForwarder = null;
                }
                cs = null;
        }

        //-----------------------UTILITY METHODS ------------------
        

        /** Get a ComputeType indicating that this is a run.
        @return ComputeType.RUN
        */
        @Override
        public ComputeType getComputeType() {
                return ComputeType.RUN;
        }

        /** Get a hash code.
                @return The string hash code.
        */

        @Override
        public int hashCode() {
                // name must be non-null here.
                return name.hashCode();
        }

        /** Compare this Run by name with another Object.
                @param obj The object to compare with.
        */
        @Override
        public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                // Runs are equal when the name comparator calls their names equal. Any other
                // object type falls through the ClassCastException to the inherited equals.
                try {
                        Run r = (Run)obj;
                        if ( !DataUtil.getNameComparator().equals(name, r.name) ) {
                                return false;
                        }

                } catch (ClassCastException e) {
                        return super.equals(obj);
                }
                return true;
        }

        /** Compare this Run by name with another Run.
                @param rhs The Run to compare with.
                @return less than 0, 0, or greater than 0
        */
        public int compareNames(Run rhs) {
                // Uses the same name comparator as equals.
                String lhsName = getName();
                String rhsName = rhs.getName();
                return DataUtil.getNameComparator().compare(lhsName, rhsName);
        }


        //-----------------------DEFINITION DATA SETTERS --------------------------

        /** Set the name of this Run.
                @param newName The Run's new name.
        */
        public void setName(String newName) {
                // Renaming to a name the comparator considers equal does nothing, so no files are
                // touched. A null on either side always goes through.
                if (name != null && newName != null) {
                        if (DataUtil.getNameComparator().equals(name, newName)) {
                                return;
                        }
                }
                // The new name must be set before the log file and DSS file names are rebuilt from
                // it.
                name = newName;
                // The old log file is deleted and its name cleared, so ensureLogFile builds a
                // fresh one from the new name.
                String aLogFile = this.getLogFile();
                if (aLogFile != null && aLogFile.length() > 0) {
                        File f = new File(StringUtil.resolvePath(DataUtil.getProjectDirectory(), aLogFile));
                        if (f != null) {
                                f.delete();
                                f = null;
                        }
                }
                setLogFile("");
                ensureLogFile();
                // The run switches to a DSS file derived from the new name, and its results are
                // made again under it when next asked for, as for a copy.
                resolveDssFile(name);
                myRunHandle = null;
                // Listeners are told only if updateModifiedTime reports a change.
                notifyNameChanged(name);
        }


        /** Set the description for this Run.
                @param newDescription The Run's new description.
        */
        public void setDescription(String newDescription) {
                // Equality uses the name comparator, the same rule as for names.
                if (description != null && newDescription != null) {
                        if (DataUtil.getNameComparator().equals(description, newDescription)) {
                                return;
                        }
                }
                // newDescription must not be null when it differs from the current one. An empty
                // string keeps the generated description in use. Any non-empty text replaces it
                // for good.
                description = newDescription;
                if (description.length() > 0) {
                        useDefaultDescription = false;
                }
                notifyDescriptionChanged(description);
        }



        /** Set the name of the run's log file.
                @param newLogFile The log file's new file name.
        */
        public void setLogFile(String newLogFile) {
                // Stores the name only. No file is created or checked until ensureLogFile runs,
                // and no event or modified-time update is raised.
                if (logFile != null && newLogFile != null) {
                        if (DataUtil.getNameComparator().equals(logFile, newLogFile)) {
                                return;
                        }
                }
                logFile = newLogFile;
        }


        /** Set the name of the run's basin component.
                @param newBasinName The name of the run's basin component.
                @param nameMustBeUnique true if the name must be unique false otherwise.
        */
        public void setBasinName(String newBasinName, boolean nameMustBeUnique) {
                // An equal name returns early without attaching or notifying.
                if (basinName != null && newBasinName != null) {
                        if (DataUtil.getNameComparator().equals(basinName, newBasinName)) {
                                return;
                        }
                }
                if (nameMustBeUnique) {
                        if ( DataManager.getProject().isUniqueBasinName(newBasinName) ) {
                                return;
                        }
                }
                // Attach, notify, then regenerate the description, so listeners see the basin
                // change before any description change.
                this.basinName = newBasinName;

                attachBasin(this.basinName);

                notifyBasinChanged(basinName);

                this.updateDescription();
        }


        /** Set the name of the run's meteorology component.
                @param newMetName The name of the meteorology manager component.
                @param nameMustBeUnique true if the name must be unique false otherwise.
        */
        public void setMetName(String newMetName, boolean nameMustBeUnique) {
                if (metName != null && newMetName != null) {
                        if (DataUtil.getNameComparator().equals(metName, newMetName)) {
                                return;
                        }
                }
                if (nameMustBeUnique) {
                        if ( DataManager.getProject().isUniqueMetName(newMetName) ) {
                                return;
                        }
                }
                // Same order as for the basin: attach, notify, then regenerate the description.
                metName = newMetName;

                attachMet(this.metName);

                notifyMetChanged(metName);

                this.updateDescription();
        }


        /** Set the name of the run's control component.
                @param newControlName is the name of the control to set.
                @param nameMustBeUnique true if the name must be unique false otherwise.
        */
        public void setControlName(String newControlName, boolean nameMustBeUnique) {
                if (controlName != null && newControlName != null) {
                        if (DataUtil.getNameComparator().equals(controlName, newControlName)) {
                                return;
                        }
                }
                if (nameMustBeUnique) {
                        if ( DataManager.getProject().isUniqueControlName(newControlName) ) {
                                return;
                        }
                }
                // Unlike basin and met, the control is not attached. It is opened by name where
                // needed, in isComplete and getTimeWindow.
                controlName = newControlName;
                notifyControlChanged(controlName);

                this.updateDescription();
        }


        //----------------------RUN OPTIONS SETTERS-----------------------------------

        /** Set the run's ratio option type.
                @param newRunOptions is the option type to set.
        */
        public void setRunOptions(RatioType newRunOptions) {
                // The change goes through the run data. rForwarder relays its ratio-type
                // notification to this run.
                getRunData().setRatioType(newRunOptions);
        }



        /** Set the run's ratio option type by name.
                @param name is the option type to set.
        */
        public void setRatioType(String name) {
                getRunData().setRatioType(name);
        }

        /**
         * Set the ratio parameters by name.
         *
         * @param name
         * @return the status from the run data
         */
        public int getRatioTypeIndex(String name) {
                // Despite the getter-style name, this sets the ratio parameters from the given
                // name and returns the run data's status.
                return getRunData().setRatioParameters(name);
        }
        public int getRatioValueIndex(HecDouble value) {
                // Likewise, this sets the ratio value and returns the run data's status.
                return getRunData().setRatioValue(value);
        }



        /**
         * Set ratioForSubbasins
         *
         * @param ratioForSubbasins
         */
        public void setUseFlowRatioForSubbasins(boolean ratioForSubbasins) {
                getRunData().setUseFlowRatioForSubbasins(ratioForSubbasins);
        }

        /**
         * Set ratioForSources
         *
         * @param ratioForSources
         */
        public void setUseFlowRatioForSources(boolean ratioForSources) {
                getRunData().setUseFlowRatioForSources(ratioForSources);
        }

        /**
         * Set the runs save state name
         *
         * @param stateName
         */
        public void setSaveStateName(String stateName) {
                getRunData().setSaveStateName(stateName);
        }
        /**
         * Set the runs save state description
         *
         * @param stateDescription
         */
        public void setSaveStateDescription(String stateDescription) {
                getRunData().setSaveStateDescription(stateDescription);
        }

        /**
         * Set whether the state is saved at the end of the run
         *
         * @param saveAtEndOfRun
         */
        public void setSaveStateAtEndOfRun(boolean saveAtEndOfRun) {
                getRunData().setSaveStateAtEndOfRun(saveAtEndOfRun);
        }

        /**
         * Set the runs save state time
         *
         * @param saveStateTime
         */
        public void setSaveStateTime(HecTime saveStateTime) {
                getRunData().setSaveStateTime(saveStateTime);
        }

        /**
         *
         * @param saveStateDate
         */
        public int setSaveStateDate(String saveStateDate) {
                // Returns the run data's status for the date text. readProperties ignores it.
                return getRunData().setSaveStateDate(saveStateDate);
        }

        /**
         *
         * @param saveStateTime
         */
        public int setSaveStateTime(String saveStateTime) {
                // Returns the run data's status for the time text. readProperties ignores it.
                return getRunData().setSaveStateTimeOfDay(saveStateTime);
        }

        /**
         * Set the runs start state name
         *
         * @param startStateName
         */
        public void setStartStateName(String startStateName) {
                getRunData().setStartStateName(startStateName);
        }

        /** Set the name of this Run's DSS file.
         @param newDssFile The new file name.
         */
        public void setDssFile(String newDssFile) {
                // The same path in any letter case does nothing.
                if (dssFile != null && dssFile.equalsIgnoreCase(newDssFile)) {
                        return;
                }

                // See if the directory of the new name exists and can be written
                File fileChk = null;
                String dir = "";
                String newDSSFile = newDssFile;

                // If the target directory cannot be both read and written, the requested path is
                // dropped and the default file derived from the name is used instead.
                dir = StringUtil.getParentPath(newDssFile);
                fileChk = new File(dir);
                if (!fileChk.canRead() || !fileChk.canWrite()) {
                        newDSSFile = resolveDssFile(this.name);
                }

                dssFile = newDSSFile;
                // A missing file is created by opening and closing a HecDataManager on it.
                if (!HecDSSFileAccess.doesDSSFileExist(dssFile)) {
                    HecDataManager dManager = new HecDataManager(dssFile);
                    dManager.close();
                }
                // The execution time is cleared on every file change, before listeners hear of the
                // new file. isComplete needs a defined execution time.
                this.clearExecutionTime();
                notifyDssFileChanged(dssFile);
        }
        // ------------------------DATA GETTERS ------------------------------------------

        /** Get the name of this Run.
                @return The Run's name.
        */
        @Override
        public String getName() {
                return name;
        }



        /** Get the description of this Run
                (the basin, etc.).  If no description has been explicitly
                set, return a generated description.
                @return The Run's description.
        */
        public String getDescription() {
                // A generated description is rebuilt on every read, so it never lags behind the
                // component names.
                if ( useDefaultDescription ) {
                        updateDescription();
                }
                return description;
        }


        /** Get the name of the Run's log file.
                @return The file name.
        */
        public String getLogFile() {
                return logFile;
        }

        /**
        Ensures the run has a valid log file
        @return The log file.
         */
        @Override
        public String ensureLogFile()
        {
                // A null name is treated as empty.
                if (this.logFile == null) {
                        this.logFile = "";
                }
                if (this.logFile.length() == 0) {
                        // With no run name there is nothing to build a file name from. The empty
                        // name is returned and no file is created.
                        if (name.length() == 0) {
                                return logFile;
                        }
                        this.logFile = StringUtil.buildSafeFileName(name, ".log");
                }

                // verify the log file exist
                String localLogFile = StringUtil.resolvePath(DataUtil.getProjectDirectory(), this.logFile);
                File lf = new File(localLogFile);
                if ( !lf.exists() ) {
                        try {
                                // A failure to create the file is reported as error 12276 to the
                                // display list. The method still goes on to the access check.
                                lf.createNewFile();
                        } catch ( IOException ioe ) {
                                Object[] s = new Object[1];
                                s[0] = this.logFile;
                                ErrorProcessor.notifyError(12276, s,
                                               ErrorLevel.ERROR,
                                                          ErrorDestination.DISPLAYLIST);
                        }
                }
                // Both read and write access are required, or error 12275 is reported. A file that
                // could not be created also fails here, so both errors appear. Neither error
                // changes logFile or throws.
                if (!lf.canWrite() || !lf.canRead())
                {

                                Object[] s = new Object[1];
                                s[0] = this.logFile;
                                ErrorProcessor.notifyError(12275, s,
                                               ErrorLevel.ERROR,
                                                          ErrorDestination.DISPLAYLIST);

                }


                return logFile;
        }

        /** Get the name of this Run's DSS file.
                @return The file name.
        */
        @Override
        public String getDssFile() {
                return dssFile;
        }

        /** Get the name of the Run's basin component.
                @return The basin component name.
        */
        @Override
        public String getBasinName() {
                return basinName;
        }


        /** Get the name of the Run's meteorology component.
                @return The meteorology component name.
        */
        @Override
        public String getMetName() {
                return metName;
        }


        /** Get the name of the Run's control component.
                @return The control component name.
        */
        public String getControlName() {
                return controlName;
        }

        //-------------------------------RUN-OPTIONS GETTERS --------------------------------------


        /** Get the run settings of this Run.
                @return The run settings.
        */
        public RunSettings getRunData() {
                return runData;
        }



        /** Get the type of ratio to be applied to upstream computation output.
                @return The ratio type as an enumeration.
        */
        @Override
        public RatioType getRunOptions() {
                return getRunData().getRatioType();
        }

        /** Get the values to use with the specified ratio type.
                @return the ratios.
        */
        @Override
        public ParameterValue getRatioSettings() {
                return getRunData().getRatioParameters();
        }

        /** Get whether ratio is used with subbasins
         * @return true if ratioForSubbasins is used
         */
        @Override
        public boolean isUseFlowRatioForSubbasins() {
                return getRunData().getUseFlowRatioForSubbasins();
        }

           /** Get whether ratio is used with sources
         * @return true if ratioForSources is used
         */
        @Override
        public boolean isUseFlowRatioForSources() {
                return getRunData().getUseFlowRatioForSources();
        }


        /**
         * Get the save state name
         *
         * @return save state name
         */
        @Override
        public String getSaveStateName() {
                return getRunData().getSaveStateName();
        }

        /**
         * Get the save state description
         *
         * @return save state description
         */
        public String getSaveStateDescription() {
                return getRunData().getSaveStateDescription();
        }

        /**
         * Get the save state time
         *
         * @return save state time
         */
        @Override
        public HecTime getSaveTime() {
                return getRunData().getSaveStateTime();
        }

        /**
         * Get whether the state is saved at the end of the run
         *
         * @return boolean
         */
        public boolean isSaveStateAtEndOfRun() {
                return getRunData().getSaveStateAtEndOfRun();
        }

        /**
         * Get the start state name
         *
         * @return start state name
         */
        @Override
        public String getStartStateName() {
                return getRunData().getStartStateName();
        }

        /**
         * Does the run data have a save state?
         *
         * @return true if the run data has a save state
         */
        @Override
        public boolean isStartStateLoaded() {
                return getRunData().hasSaveState();
        }

        /**
         * Does the run data have a start state name?
         *
         * @return true if the run data has a start state name
         */
        @Override
        public boolean isSaveStateAtEndOfRunFlag() {
                return getRunData().hasStartStateName();
        }





        //--------------------- DSS GETTERS AND UTILITIES ---------------------------------

        /**
         * Copy all record in the run to the new file name with the new F part
         *
         * @param newFileName new DSS File name
         * @param newFPart new F Part name
         */
        public int copyRecordsWithFPart(String newFileName, String newFPart) {
                // Returns the number of records renamed, or a negative code. -2: the run's DSS
                // file cannot be opened. -3: it holds no records with this run's F part. -4: the
                // target file cannot be opened. -5: the copy reported no records.
                Vector pathNameUt;
                String path;
                int status = 0;
                DSSPathname currentPath;
                int i;

                // open the dss file
                HecDataManager dManager = new HecDataManager();
                status = dManager.setDSSFileName(this.getDssFile(), true);
                if (status != 0) {
                        dManager.done();
                        return -2;
                }

                // get the paths in the file
                pathNameUt = StringUtil.getDssPathnames(dManager);
                // Only the F part filter is given, matched against getRecordKey().
                pathNameUt = StringUtil.filterDssPathList(pathNameUt, "", "", "", "", "", this.getRecordKey());
                if (pathNameUt == null || pathNameUt.size() < 1) {
                        dManager.done();
                        return -3;
                }

                // open the new file
                HecDSSUtilities dssUtilities = new HecDSSUtilities();
                status = dssUtilities.setDSSFileName(newFileName, false);
                if (status != 0) {
                        dssUtilities.done();
                        dManager.done();
                        return -4;
                }
                // Records are copied under their original pathnames and renamed afterwards in the
                // target file, so the source file keeps its F parts.
                status = dssUtilities.copyRecordsInto(dManager, pathNameUt);
                if (status < 1) {
                        dManager.done();
                        dssUtilities.done();
                        return -5;
                }

                // rename the paths in the file
                Vector outputVector = new Vector();
                int outputNum = 0;
                // Example: "/A/B/C/D/E/RUN:Old/" with newFPart "RUN:New" becomes
                // "/A/B/C/D/E/RUN:New/". Old and new paths pair by index, so both vectors must
                // keep the same order.
                for (i = 0; i < pathNameUt.size(); i++) {
                        path = (String) pathNameUt.elementAt(i);
                        currentPath = new DSSPathname(path);
                        currentPath.setFPart(newFPart);
                        outputVector.add(currentPath.getPathname());
                }


                // The renamed count, not the copied count, is returned.
                outputNum = dssUtilities.renameRecords(pathNameUt, outputVector);

                // tidy up
                dManager.done();
                dssUtilities.done();
                return outputNum;
        }

        /**
         * Rename the B part for all grids in the run
         * @param newBPart
         * @return Number of records renamed
         */
        public int renameGridBPart(String newBPart) {
                // Rename the B part of all grids in the file
                String dssFile = getDssFile();
                // The local dssFile holds the same value as the field. Returns the same -2, -3 and
                // -4 codes as copyRecordsWithFPart, otherwise the number renamed. Renaming happens
                // in the run's own DSS file.
                HecDataManager dManager = new HecDataManager();
                int status = dManager.setDSSFileName(dssFile, true);
                if (status != 0) {
                        dManager.done();
                        return -2;
                }
                Vector allPaths = StringUtil.getDssPathnames(dManager);


                allPaths = StringUtil.filterDssPathList(allPaths, "", "", "", "", "", this.getRecordKey());
                if (allPaths == null || allPaths.size() < 1) {
                        dManager.done();
                        return -3;
                }

                // Filter out all the grid records
                Vector gridRecords = new Vector();
                String path;
                // Only grid records are renamed. The run's other records keep their B part.
                for (int i = 0; i < allPaths.size(); i++) {
                        path = (String) allPaths.elementAt(i);
                        if (dManager.isGridRecord(path)) {
                                gridRecords.add(path);
                        }
                }
                // Setup the DSS Utilities
                HecDSSUtilities utilities = new HecDSSUtilities();
                status = utilities.setDSSFileName(dssFile, true);
                if (status != 0) {
                        utilities.done();
                        dManager.done();
                        return -4;
                }

                // Rename the grid records
                Vector newPathNames = new Vector();
                DSSPathname dPath;
                for (int i = 0; i < gridRecords.size(); i++) {
                        path = (String) gridRecords.elementAt(i);
                        dPath = new DSSPathname(path);
                        // Example: "/A/OLD/C/D/E/RUN:x/" with newBPart "NEW" becomes
                        // "/A/NEW/C/D/E/RUN:x/".
                        dPath.setBPart(newBPart);
                        newPathNames.add(dPath.getPathname());
                }
                int outPutCount;
                outPutCount = utilities.renameRecords(gridRecords, newPathNames);

                // Tidy up
                dManager.done();
                utilities.done();
                return outPutCount;
        }
        //------------------------FILE I/O --------------------------------------------


        /** Read in the properties from the items file
                @param lines The items in this item file
                @param runPath The path of the files in this item file
        */
        public void readProperties(List lines, String runPath) {
                int sz = lines.size();
                PropertyRecord rec;
                String key;
                String value;
                ParameterValue pVal;
                String nameDir = "";
                String resolvedPath;


                super.setActive(false); // suppress events from children
                // The base class reads its timestamps from the same records before the run keys
                // below.
                super.readTimestamps(lines);
                for (int i = 0; i < sz; i++) {
                        rec = (PropertyRecord) lines.get(i);
                        // Records already consumed by another reader are skipped. Every key
                        // handled here, including ignored ones, is marked used so later readers
                        // skip it too.
                        if (rec.used) {
                                continue;

                        }
                        key = rec.key;
                        value = rec.value;
                        if (key == null || key.length() < 1) {
                                continue;

                        }
                        // Keys match regardless of case, and records apply in file order, so a
                        // later duplicate key overrides an earlier one.
                        if (key.compareToIgnoreCase("Description") == 0) {
                                this.setDescription(value);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("DefaultDescription") == 0) {
                                // "Yes" only regenerates the description while the default is
                                // still in effect. A non-empty Description read earlier has
                                // already turned it off. Other values change nothing.
                                if (value.compareToIgnoreCase("Yes") == 0) {
                                        this.updateDescription();
                                }
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("Logfile") == 0) {
                                this.setLogFile(value);
                                rec.used = true;
                                continue;
                        }
                        // A value equal, ignoring case, to the bare file name of the project DSS
                        // file selects that file. Anything else has its separators adjusted using
                        // runPath and is resolved against the project directory. Both routes go
                        // through setDssFile, which may fall back to the default file.
                        if (key.compareToIgnoreCase("DssFile") == 0) {
                                String str = "";
                                try {
                                    str = DataManager.getProject().projectDSSFileName();
                                } catch ( NullPointerException npe ) {/* assume no project dss file */}
                                if ( StringUtil.getFileName(str).toLowerCase().compareTo(value.toLowerCase()) == 0 ) {
                                        this.setDssFile(str);
                                } else {
                                        nameDir = "";
                                        try {
                                            nameDir = DataManager.getProject().projectDirectory();
                                        } catch ( NullPointerException npe ) {/* assume no project directory */}
                                        String s2 = StringUtil.replaceWithSeparator(value, runPath);
                                        resolvedPath = StringUtil.resolvePath(nameDir, s2);
                                        this.setDssFile(resolvedPath);
                                }
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("Basin") == 0) {
                                // Component names from the file are taken without a uniqueness
                                // check.
                                this.setBasinName(value, false);
                                rec.used = true;
                                continue;
                        }
                        // The meteorology name is stored under the key "Precip".
                        if (key.compareToIgnoreCase("Precip") == 0) {
                                this.setMetName(value, false);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("Control") == 0) {
                                this.setControlName(value, false);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("RatioType") == 0) {
                                this.setRatioType(value);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("Ratio") == 0) {
                                pVal = new ParameterValue();
                                pVal.setParseMode(2);

                                //must parse string into the paramsvalue object
                                pVal.parseValue(value);
                                getRunData().setRatioParameters(value);
                                rec.used = true;
                                continue;
                        }

                        if (key.compareToIgnoreCase("UseFlowRatioForSources") == 0) {
                                // Only "Yes", in any case, means true. Every other value,
                                // including an empty one, means false.
                                if (value.compareToIgnoreCase("Yes") == 0) {
                                        this.setUseFlowRatioForSources(true);
                                } else {
                                        this.setUseFlowRatioForSources(false);
                                }
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("UseFlowRatioForSubbasins") == 0) {
                                if (value.compareToIgnoreCase("Yes") == 0) {
                                        this.setUseFlowRatioForSubbasins(true);
                                } else {
                                        this.setUseFlowRatioForSubbasins(false);
                                }
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("SaveStateName") == 0) {
                                this.setSaveStateName(value);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("SaveStateDescription") == 0) {
                                this.setSaveStateDescription(value);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("SaveStateAtEndOfRun") == 0) {
                                if (value.compareToIgnoreCase("Yes") == 0) {
                                        this.setSaveStateAtEndOfRun(true);
                                } else {
                                        this.setSaveStateAtEndOfRun(false);
                                }
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("SaveStateDate") == 0) {
                                // The parse status is discarded.
                                this.setSaveStateDate(value);
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("SaveStateTime") == 0) {
                                this.setSaveStateTime(value);
                                rec.used = true;
                                continue;
                        }

                        if (key.compareToIgnoreCase("StartStateName") == 0) {
                                this.setStartStateName(value);
                                rec.used = true;
                                continue;
                        }
                        // Start-state description, date and time are consumed but not kept, as are
                        // the last-execution keys below.
                        if (key.compareToIgnoreCase("StartStateDescription") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("StartStateDate") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("StartStateTime") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }

                        if (key.compareToIgnoreCase("PrecipLastExecutionDate") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("PrecipLastExecutionTime") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("BasinLastExecutionDate") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.compareToIgnoreCase("BasinLastExecutionTime") == 0) {
                                // this property is ignored
                                rec.used = true;
                                continue;
                        }
                        if (key.equalsIgnoreCase("DataVariantName")) {
                                this.setDataVariantName(value);
                                rec.used = true;
                                continue;
                        }
                        // "End" is consumed like any other key. The loop still runs over the
                        // remaining records.
                        if (key.compareToIgnoreCase("End") == 0) {
                                rec.used = true;
                                continue;
                        }
                }

                // A file without a Logfile key gets a log file built from the run name.
                if ( getLogFile() == null || getLogFile().length() < 1 ) {
                    ensureLogFile();
                }
                this.setActive(true); // allow events
        }


        /** Write the properties of this Run to a file.
                @param pw A <CODE>PrintWriter</CODE> attached to the file.
        */
        @Override
        public void writeTimestamps(PrintWriter pw) {
                // Writes the block that readProperties reads back, closed by "End:" and a blank
                // line. logFile, dssFile, the component names and the data variant name must be
                // non-null here.
                pw.println("Run: " + name);
                // While the default is in effect only the flag is written, and the text is rebuilt
                // on load. An empty custom description writes nothing.
                if (useDefaultDescription) {
                        pw.println("     Default Description: Yes");
                }
                else if (description.length() > 0) {
                        pw.println("     Description: " + description);
                }
                if (logFile.length() > 0) {
                        pw.println("     Log File: " + logFile);
                }
                if (dssFile.length() > 0) {
                        pw.println("     DSS File: " +
                                        StringUtil.relativePath(DataUtil.getProjectDirectory(), dssFile));
                }
                // The base-class timestamps sit between the file names and the component names.
                super.writeTimestamps(pw);
                
                if (basinName.length() > 0) {
                        pw.println("     Basin: " + basinName);
                }
                if (metName.length() > 0) {
                        pw.println("     Precip: " + metName);
                }
                if (controlName.length() > 0) {
                        pw.println("     Control: " + controlName);
                }
                this.getRunData().writeSummary(pw);
                //add Variant Name
                if (this.getDataVariantName().length() > 0) {
                        pw.println("     Data Variant Name: " + this.getDataVariantName());
                }
                pw.println("End:");
                pw.println();
        }

        /**
         * @return true if the base class marks the run as completed and the
         * associated control was not modified after the run's execution time.
         */
        @Override
        public boolean isComplete() {
                // The lock is held for the whole check, including opening the control. The finally
                // block releases it even when the lookup throws.
                ProjectEntryComparator.lock();
                try {
                        boolean done = super.isComplete();
                        // Base completion is necessary but not enough. The control must exist and
                        // must not have been modified after the run's execution time. A missing
                        // control or any undefined time means not complete. Equal times count as
                        // complete.
                        if (done) {
                                done = false;
                                Run aRun = null;
                                ControlSpec ctrl = DataManager.getProject().openControl(
                                    getControlName());
                                if (ctrl != null) {
                                        HecTime execTime = getExecutionTime();
                                        HecTime ctrlModTime = ctrl.getLastModifiedTime();
                                        if (execTime != null && execTime.isDefined() &&
                                            ctrlModTime != null && ctrlModTime.isDefined()) {
                                                if (ctrlModTime.lessThanEqualTo(execTime)) {
                                                        done = true;
                                                }
                                        }
                                }
                        }
                        return done;
                }
                finally {
                        ProjectEntryComparator.unlock();
                }
        }
        /**
         * Provides a String List that represents the current log of this Run.
         * Each entry in the list is a single line read from the log.
         * @return List The list of input lines, or null if this run does not
         * have a log file.
         */
        public List readLog() {
                // Returns null, not an empty list, when there is no log file name. Lines are read
                // relative to the base directory.
                List lines = null;
                if (logFile != null && logFile.length() > 0) {
                        lines = StringUtil.readLines(DataUtil.getProjectDirectory(), logFile);
                }
                return lines;
        }

        /**
         * Create a simulation variant record describing this run's output.
         */
        @Override
        public SimulationVariant getSimulationVariant()
        {
                SimulationVariant sv = new SimulationVariant();
                sv.setDataVariantName(getDataVariantName());
                // The output F part is the run's record key, the same key used to find its records
                // in DSS.
                sv.setOutputFPart(getRecordKey());
                sv.setExecutionTime(getExecutionTime());
                return sv;
        }

        /**
        Get the DSS record F part portion of the run
        @return DSS Record F Part
         */
        @Override
        public String getRecordKey()
        {
                // Example: a run named "Storm", with no characters replaced, gives "RUN:Storm".
                // Renaming the run changes the key, so existing records no longer match it.
                return "RUN:" + StringUtil.replaceUnsafeChars(this.getName());
        }

        /**
        Get the name of the run's results file, kept beside the project.
        @return The results file name
         */
        public String getResultsFileName() {
                return StringUtil.buildSafeFileName("RUN_" + this.getName(), ".results");
        }

        /**
        Rebuilds the log file and DSS file names from the run's name.
         */
        public void updateFileNames() {
                setLogFile("");
                ensureLogFile();
                notifyDssFileChanged(resolveDssFile(name));
        }

        /**
        Brings the generated description up to the current component names.
         */
        public void update() {
                updateDescription();
        }

        /**
        Delete all the records in the run
        @return Number of records deleted
         */
        public int deleteRunRecords() {
                return this.deleteRecordsMatching(this.getRecordKey());
        }

        private int deleteRecordsMatching(String match) {
                // Find all the records in this run
                HecDataManager dMan = new HecDataManager(this.getDssFile());
                // Only regular time series (record type 100) are deleted. Grids and other record
                // types with a matching F part stay. The execution time is cleared whatever the
                // count.
                Vector runPaths = StringUtil.getDssPathnames(dMan);
                runPaths = StringUtil.filterDssPathList(runPaths, "", "", "", "", "", match);
                int n = runPaths.size();
                String path;
                Vector<String> time_series_paths = new Vector<String>();
                for (int i = 0; i < n; i++) {
                        path = (String) runPaths.elementAt(i);
                        // record type 100: regular time series
                        if (dMan.recordType(path) == 100) {
                                time_series_paths.add(path);
                        }
                }
                // Delete the time_series_records

                HecDSSUtilities utilities = new HecDSSUtilities();
                utilities.setDSSFileName(dMan.DSSFileName());
                int deletedCount;
                deletedCount = utilities.delete(time_series_paths);
                utilities.done();
                dMan.done();
                utilities = null;
                dMan = null;
                time_series_paths = null;
                this.clearExecutionTime();
                return deletedCount;
        }
        /**
         * Delete this run's time-series records matching the run name.
         */
        public void deleteRecords() {
                this.deleteRecordsMatching(this.name);
        }

        //----------------------PRIVATE METHODS --------------------------------------------

        /** Update the description of a run so that it matches
                the name of the run's basin + name of met + name of control
        */
        private void updateDescription() {
                String newDesc;
                // Example: basin "B1", met "M1" and control "C1" give "Basin: B1  &  Met: M1  &
                // Control: C1", with two spaces on each side of "&". Empty names still appear with
                // their labels.
                if (useDefaultDescription) {
                        newDesc = "Basin: " + basinName +
                            "  &  Met: " + metName +
                            "  &  Control: " + controlName;
                        // Unchanged text returns early, so no modified-time update or event is
                        // raised.
                        if (description.compareTo(newDesc) == 0) {
                                // nothing to do
                                return;
                        }
                        description = "Basin: " + basinName +
                            "  &  Met: " + metName +
                            "  &  Control: " + controlName;
                        notifyDescriptionChanged(description);
                }
        }



        // ------------------SPECIAL NOTIFIERS--------------------------------

        /**
         * Notify listener that run's DSS file has changed.
         * @param newDSSFile The DSS file pathname.
         */
        private void notifyDssFileChanged(String newDSSFile) {
            // Listeners are told only when updateModifiedTime reports a change. Iterating over a
            // copy lets a listener add or remove listeners during the callback. Listeners that are
            // not NameListenerBase are skipped.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onDssFileChanged(newDSSFile);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }


        /** Notify listener that run's name has changed.
                @param newName The new name of this run.
        */
        private void notifyNameChanged(String newName) {
            // Same pattern as notifyDssFileChanged.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onNameChanged(newName);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }


        /** Notify listener that run's description has changed.
                @param newDescription The description (maybe generated) of this Run.
        */
        private void notifyDescriptionChanged(String newDescription) {
            // Same pattern as notifyDssFileChanged. Called only when the text actually changed.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onDescriptionChanged(newDescription);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }


        /** Notify listener that run's basin has changed.
                @param newBasinName The new name of this Run's basin component.
        */
        private void notifyBasinChanged(String newBasinName) {
            // Same pattern as notifyDssFileChanged.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onBasinChanged(newBasinName);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }


        /** Notify listener that run's meteorology has changed.
                @param newMetName The new name of this Run's meteorology component.
        */
        private void notifyMetChanged(String newMetName) {
            // Same pattern as notifyDssFileChanged.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onMetChanged(newMetName);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }


        /** Notify listener that run's control has changed.
                @param newControlName The new name of this Run's control component.
        */
        private void notifyControlChanged(String newControlName) {
            // Same pattern as notifyDssFileChanged.
            if (updateModifiedTime((HecTime) null)) {
                Iterator iter = this.copyListeners().iterator();
                NameListenerBase rlb;
                while (iter.hasNext()) {
                    try {
                        rlb = (NameListenerBase) iter.next();
                        rlb.onControlChanged(newControlName);
                    }
                    catch (ClassCastException e) {
                        // just carry on
                    }
                }
            }
        }



        // ----------------- RUN DATA LISTENER METHODS ------------------------
        // Called by the RunForwarder when the run data changes; each one
        // updates the modified time of this run.

        final void onLogFileChanged(String newLogFile) {
            // Each handler below only refreshes the modified time. The arguments are unused.
            updateModifiedTime((HecTime) null);
        }

        final void onDssFileChanged(String newLogFile) {
            updateModifiedTime((HecTime) null);
        }

        final void onDescriptionChanged(String description) {
            updateModifiedTime((HecTime) null);
        }

        void onSaveStateChanged(boolean doSave) {
            updateModifiedTime((HecTime) null);
        }

        void onSaveStateTimeChanged(HecTime saveStateTime) {
            updateModifiedTime((HecTime) null);
        }



        /**
         * @param newRunOpts New run options object
         */
        void onRunOptionsChanged(RatioType newRunOpts) {
            updateModifiedTime((HecTime) null);
        }


        /**
         * @param params New ratio settings
         */
        void onRatioSettingsChanged( ParameterValue params) {
            updateModifiedTime((HecTime) null);
        }


        /**
         * @param forSrc for sources
         * @param forSb for subbasins
         */
        void onFlowRatioChanged( boolean forSrc, boolean forSb) {
             updateModifiedTime((HecTime) null);
        }

        // ------------------------------------------------------------------
        // -------------------- TIME WINDOW ACCESSORS -----------------------
        // ------------------------------------------------------------------
        /**
         *  @return TimeWindow of this run
         */
        @Override
        public TimeWindow getTimeWindow()
        {
                // With an open control, its snapshot window is used. When the control name does
                // not open, a window built from the project time zone alone is returned.
                ControlSpec ctrl = DataManager.getProject().openControl(this.
                        getControlName());
                TimeWindow tw = null;
                if (ctrl != null) {
                        tw = ctrl.getTimeWindow();
                }
                else {
                        // no control: use a time window in the project time zone
                        TimeZone tz = DataManager.getProject().projectTimeZone();
                        tw = new TimeWindow(tz);
                }
                return tw;
        }

        // ------------------------------------------------------------------
        // -------------------- DATA VARIANT METHODS ------------------------
        // ------------------------------------------------------------------
        /**
         *  @return DataVariantName
         */

        @Override
        public String getDataVariantName()
        {
                return this.dataVariantName;
        }

        /**
         * Sets the Data Variant Name
         * @param aDataVariantName
         */
        public void setDataVariantName(String aDataVariantName)
        {
                // Unlike the other setters, this raises no event and no modified-time update.
                this.dataVariantName = aDataVariantName;
        }

        /**
         * Get the ComponentSettings object to store data during computation operation.
         * @return ComponentSettings object
         */
        public synchronized ComponentSettings getComputeCache() {
                // Synchronized so concurrent callers share one cache instance.
                if (cs == null) {
                        cs = new ComponentSettings(1);
                }
                return cs;
        }
        @Override
        public ComputeResults getRunHandle() {
            // Created on first request and reused afterwards.
            if ( myRunHandle == null ) {
                myRunHandle = new RunResults(this);
            }
            return myRunHandle;
        }

    @Override
    public int compareTo(Object o) {
        // A non-Run argument throws ClassCastException.
        return this.compareNames((Run)o);
    }

} // end Run class
