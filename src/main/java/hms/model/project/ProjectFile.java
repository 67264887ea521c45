/*
 * Keeps a project's basin, precipitation and control entries and its runs in memory, and moves
 * them to and from two text files in the project directory. The project file is named from the
 * project name with a .hms extension. The run file is named from DataManager's current project
 * with a .run extension. Construction reads both files through load(), which parses the header,
 * then loadComponents() reopens the project file for the component blocks, then loadRuns() fills
 * the runs. The upsert methods and replaceRun edit the lists by name, and save() rewrites the
 * project file and then the run file from them. File errors are reported through ErrorProcessor
 * with numeric codes.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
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
import java.util.Iterator;
import java.util.List;

/**
 * Represents a project file.
 * Allows the project file to be examined and edited, then written to disk.
 *
 */
public class ProjectFile {

    // Files used by project
    private List basins;
    /**
     * Each list holds ProjectEntry objects in the order they were read or first added, and save()
     * writes them in that order.
     */
    private List precipitations;
    private List controls;

    // Runs, saved to the run file
    private List runs;

    // Project name
    private String projectName;

    // Project description
    private String description;

    // Directory containing the project and all related files.
    private String directory;

    // DSS File name
    private String dssFileName;

    /**
     * The lists must exist before load() runs at the end, because load fills them from disk; a
     * project with no .hms file starts with every list empty and an empty DSS file name.
     */
    public ProjectFile(String projectName, String description, String directory) {
        this.projectName = projectName;
        this.description = description;
        this.directory = directory;
        dssFileName = "";

        basins = new ArrayList();
        precipitations = new ArrayList();
        controls = new ArrayList();

        runs = new ArrayList();

        load();
    }

     private String getProjectName() {
        return projectName;
    }


    private String getDirectory() {
        return directory;
    }


    private String getDescription() {
        return description;
    }

    /**
     * Updates in place the entry whose name the DataUtil name comparator treats as equal to the
     * basin's, or appends a new entry when none matches. The entry's file-name slot receives the
     * basin description and its key receives the basin's file name; save() writes the key on the
     * FileName line and the file-name slot on the Description line.
     */
    public void upsertBasin(BasinModel basin) {
        ProjectEntry entry = null;
        boolean foundEntry = false;
        for (Iterator it = basins.iterator(); it.hasNext();) {
            ProjectEntry thisEntry = (ProjectEntry)it.next();
            if (DataUtil.getNameComparator().compare(thisEntry.getName(), basin.name()) == 0) {
                entry = thisEntry;
                foundEntry = true;
                break;
            }
        }
        if (!foundEntry) {
            entry = new ProjectEntry();
            basins.add(entry);
        }
        if (entry != null) {
            entry.setName(basin.name());
            entry.setFileName(basin.description());
            entry.setKey(basin.getFileName());
        }
    }


    /**
     * Same match-or-append step as upsertBasin over the precipitation list; the key here comes
     * from the meteorology's getFilePath() rather than getFileName().
     */
    public void upsertPrecipitation(Meteorology met) {
        ProjectEntry entry = null;
        boolean foundEntry = false;
        for (Iterator it = precipitations.iterator(); it.hasNext();) {
            ProjectEntry thisEntry = (ProjectEntry)it.next();
            if (DataUtil.getNameComparator().compare(thisEntry.getName(), met.name()) == 0) {
                entry = thisEntry;
                foundEntry = true;
                break;
            }
        }
        if (!foundEntry) {
            entry = new ProjectEntry();
            precipitations.add(entry);
        }
        if (entry != null) {
            entry.setName(met.name());
            entry.setFileName(met.description());
            entry.setKey(met.getFilePath());
        }
    }


    /**
     * Same match-or-append step over the control list, keyed by the spec's file name as set by
     * createControl.
     */
    public void upsertControl(ControlSpec spec) {
        ProjectEntry entry = null;
        boolean foundEntry = false;
        for (Iterator it = controls.iterator(); it.hasNext();) {
            ProjectEntry thisEntry = (ProjectEntry)it.next();
            if (DataUtil.getNameComparator().compare(thisEntry.getName(), spec.name()) == 0) {
                entry = thisEntry;
                foundEntry = true;
                break;
            }
        }
        if (!foundEntry) {
            entry = new ProjectEntry();
            controls.add(entry);
        }
        if (entry != null) {
            entry.setName(spec.name());
            entry.setFileName(spec.description());
            entry.setKey(spec.getFileName());
        }
    }


    /**
     * Removes at most one run with a matching name and appends the new one, so a replaced run
     * moves to the end of the list and of the saved run file.
     */
    public void replaceRun(Run run) {
        for (Iterator it = runs.iterator(); it.hasNext();) {
            Run willBeErased = (Run)it.next();
            if (DataUtil.getNameComparator().compare(willBeErased.getName(), run.getName()) == 0) {
                // The break right after removing through the list itself is needed: advancing this
                // iterator after a direct remove on an ArrayList would throw
                // ConcurrentModificationException.
                runs.remove(willBeErased);
                break;
            }
        }
        runs.add(run);
    }


    /**
     * Derives the file name from the control name plus .control through buildSafeFileName and
     * saves the spec under the project directory; it does not add the spec to the control list,
     * which upsertControl does.
     */
    public ControlSpec createControl(String name, HecTime start, HecTime end, int interval) {
        ControlSpec spec = new ControlSpec(name);
        spec.setStartTime(start);
        spec.setEndTime(end);
        spec.setTimeInterval(interval);

        String fileName = StringUtil.buildSafeFileName(name, ".control");
        spec.setFileName(fileName);
        spec.save(StringUtil.resolvePath(getDirectory(), fileName));

        return spec;
    }

     private String getDssFileName() {
        return dssFileName;
    }


    /**
     * Stores the name as given, path included; save() writes only the file-name part, while load()
     * sets whatever value the header holds.
     */
    public void setDssFileName(String dssFileName) {
        this.dssFileName = dssFileName;
    }


    /**
     * load, loadComponents and save all resolve the project file here, and neither the name nor
     * the directory can change after construction, so they always use the same path.
     */
    private String getProjectFilePath() {
        String fileName = StringUtil.buildSafeFileName(getProjectName(), ".hms");
        String projectPath = StringUtil.resolvePath(getDirectory(), fileName);
        return projectPath;
    }

    /**
     * Saves this project to its project file, then writes the runs.
     */
    public int save() {
        // Returns -1 when the project file cannot be created, is not writable or cannot be opened,
        // and 0 otherwise.
        // Runs are written only once this method gets past those checks.
        String projectPath = getProjectFilePath();
        File projectFile = new File(projectPath);

        // A missing file is created first so that the canWrite check below, which is false for a
        // nonexistent file, tests the real target.
        if (!projectFile.exists()) {
            try {
                projectFile.createNewFile();
            } catch (IOException e) {
                Object[] subs = new Object[]{projectPath};
                ErrorProcessor.notifyError(10178, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                return -1;
            }
        }

        if (!projectFile.canWrite()) {
            Object[] subs = new Object[]{projectPath};
            ErrorProcessor.notifyError(10162, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        PrintWriter pw = null;
        try {
            // FileWriter truncates the existing file, so the whole project file is rewritten from
            // the in-memory lists each time.
            pw = new PrintWriter(new FileWriter(projectFile));

            // Each block ends with an End: line and a blank line, which is the layout the load
            // methods read back.
            pw.println("Project: " + getProjectName());
            pw.println("     Description: " + getDescription());
            pw.println("     Version: " + AppVersion.getVersionString(3));
            pw.println("     Filepath Separator: " + System.getProperty("file.separator"));

            // Keep only the file name of the DSS file, without its path.
            String dssName = StringUtil.getFileName(getDssFileName());

            pw.println("     DSS File Name: " + dssName);
            pw.println("End:");
            pw.println();

            // Component blocks are written precipitation first, then basin, then control; each
            // block's FileName line carries the entry key and its Description line the entry's
            // file-name slot.
            for (Iterator it = precipitations.iterator(); it.hasNext();) {
                ProjectEntry entry = (ProjectEntry)it.next();
                pw.println("Precipitation: " + entry.getName());
                pw.println("     FileName: " + entry.getKey());
                pw.println("     Description: " + entry.getFileName());
                pw.println("End:");
                pw.println();
            }

            for (Iterator it = basins.iterator(); it.hasNext();) {
                ProjectEntry entry = (ProjectEntry)it.next();
                pw.println("Basin: " + entry.getName());
                pw.println("     FileName: " + entry.getKey());
                pw.println("     Description: " + entry.getFileName());
                pw.println("End:");
                pw.println();
            }

            for (Iterator it = controls.iterator(); it.hasNext();) {
                ProjectEntry entry = (ProjectEntry)it.next();
                pw.println("Control: " + entry.getName());
                pw.println("     FileName: " + entry.getKey());
                pw.println("     Description: " + entry.getFileName());
                pw.println("End:");
                pw.println();
            }

        } catch (IOException e) {
            Object[] subs = new Object[]{projectPath};
            ErrorProcessor.notifyError(10178, subs, ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        // Runs are written only after the project file closed without error; a failure inside
        // saveRuns is reported there and does not change the 0 returned here.
        saveRuns();

        return 0;
    }


    //--------------------------------------------------------------
    // load()
    //
    // Reads the project header, then the components and runs.
    //--------------------------------------------------------------
    private void load() {
        String fPath = getProjectFilePath();

        File fl = new File(fPath);

        // No project file means nothing is read, and loadComponents and loadRuns are skipped as
        // well.
        if (!fl.exists()) {
            return;
        }

        // Parse project file
        FileReader fr = null;
        try {
            fr = new FileReader(fPath);
            BufferedReader br = new BufferedReader(fr);
            List lines = new ArrayList(25);
            boolean inRecord = false;

            // Read the project header; only the DSS file name is kept.
            if (StringUtil.readRecords(br, lines, inRecord, false) != 0) {
                for (Iterator it = lines.iterator(); it.hasNext();) {
                    PropertyRecord record = (PropertyRecord)it.next();
                    // Header keys other than DssFileName are only marked used; their values are
                    // not stored on this object.
                    if (record.key.equalsIgnoreCase("Project")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("Description")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("Version")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("FilepathSeparator")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("DefaultDssFileName")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("DssFileName")) {
                        setDssFileName(record.value);
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("TimeZoneID")) {
                        record.used = true;

                    } else if (record.key.equalsIgnoreCase("End")) {
                        record.used = true;
                    }
                }
            } else {
                // An empty header stops loading: the finally block still closes the reader, but
                // components and runs are not read.
                Object[] subs = new Object[]{fPath};
                ErrorProcessor.notifyError(10174, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                return;
            }

        } catch (java.io.FileNotFoundException e) {
            // When the reader cannot be opened the error is reported, yet execution continues to
            // loadComponents and loadRuns, which open the files on their own.
            Object[] subs = new Object[]{fPath};
            ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } finally {
            try {
                // fr is still null if the FileReader constructor threw, and the
                // NullPointerException catch below absorbs that case.
                fr.close();
            } catch (IOException e) {
                Object[] subs = new Object[]{fPath};
                ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
            } catch (NullPointerException e) {
            }
        }

        // loadComponents reopens the file and reads from the start, skipping the header itself, so
        // it does not depend on the reader used above.
        loadComponents();
        loadRuns();

        return;
    }

    //--------------------------------------------------------------
    // loadComponents()
    //
    // Read components from the project file into basins,
    // precipitations, and controls.
    // Called from load()
    // Returns false if the file is missing or holds no data.
    //--------------------------------------------------------------
    protected boolean loadComponents() {
        boolean retVal = true;

        // Parse project file
        String fPath = getProjectFilePath();
        File fl = new File(fPath);
        if (!fl.exists()) {
            return false;
        }

        FileReader fr = null;
        try {
            fr = new FileReader(fPath);
            BufferedReader br = new BufferedReader(fr);
            List lines = new ArrayList(25);
            boolean inRecord = false;

            // Skip the project header; an empty file is an error
            if (StringUtil.readRecords(br, lines, inRecord, false) == 0) {
                Object[] subs = new Object[]{fPath};
                ErrorProcessor.notifyError(10174, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                retVal = false;
                return retVal;
            }

            // Each pass reads the next record block, and a zero return from readRecords ends the
            // loop at the end of the data.
            do {
                // Check for end of file
                if (StringUtil.readRecords(br, lines, inRecord, false) == 0) {
                    break;
                }

                // fileType records which list the block belongs to: 1 basin, 2 precipitation, 3
                // control; a block with none of these keys stays 0 and its entry is dropped.
                int fileType = 0;
                ProjectEntry newEntry = new ProjectEntry();


                for (int i = 0; i < lines.size(); i++) {
                    PropertyRecord record = (PropertyRecord)lines.get(i);
                    // Records already marked used are skipped, so a record left in lines from an
                    // earlier pass is never applied to this entry.
                    if (!record.used) {
                        if (record.key.equalsIgnoreCase("Basin")) {
                            fileType = 1;
                            newEntry.setName(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("Precipitation")) {
                            fileType = 2;
                            newEntry.setName(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("Control")) {
                            fileType = 3;
                            newEntry.setName(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("Description")) {
                            // Several Description records are joined with single spaces, for
                            // example Upper then reach gives Upper reach; this needs getFileName()
                            // to return a non-null string on a fresh entry.
                            if (newEntry.getFileName().length() > 0) {
                                newEntry.setFileName(newEntry.getFileName().concat(" "));

                            }
                            newEntry.setFileName(newEntry.getFileName().concat(record.value));
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("Filename")) {
                            newEntry.setKey(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("lastmodifieddate")) {
                            // The last-modified date and time go into the entry's label and
                            // comment slots.
                            newEntry.setLabel(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("lastmodifiedtime")) {
                            newEntry.setComment(record.value);
                            record.used = true;

                        } else if (record.key.equalsIgnoreCase("End")) {
                            record.used = true;
                        }
                    }
                }

                // Add the entry to the correct list
                if (fileType == 1) {
                    basins.add(newEntry);
                } else if (fileType == 2) {
                    precipitations.add(newEntry);
                } else if (fileType == 3) {
                    controls.add(newEntry);
                }

            } while (true);

        } catch (java.io.FileNotFoundException e) {
            Object[] subs = new Object[]{fPath};
            ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            // A file that cannot be opened after the exists check is reported and returns true,
            // because retVal is still true at this point.
            return retVal;
        } finally {
            try {
                fr.close();
            } catch (IOException e) {
                Object[] subs = new Object[]{fPath};
                ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
            } catch (NullPointerException e) {
            }
        }

        return retVal;

    }


    /**
     * Unlike the project file path, the run file name comes from DataManager's current project
     * name, so DataManager.getProject() must return a project whenever runs are loaded or saved,
     * including during construction.
     */
    private String getRunFilePath() {
        String fileName = StringUtil.buildSafeFileName(DataManager.getProject().name(), ".run");
        String runsPath = StringUtil.resolvePath(getDirectory(), fileName);
        return runsPath;
    }


    private void saveRuns() {
        // Create the file if it does not exist
        String fPath = getRunFilePath();
        File fl = new File(fPath);
        // A failed creation is not reported here; the canWrite check then fails for the missing
        // file and reports error 10953.
        if (!fl.exists()) {
            try {
                fl.createNewFile();
            } catch (IOException e) {
            }
        }

        // The file must be writable
        if (!fl.canWrite()) {
            Object[] subs = new Object[]{fPath};
            ErrorProcessor.notifyError(10953, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;
        }

        PrintWriter pw = null;
        try {
            // The run file is rewritten from the runs list, and each Run writes its own text
            // through writeTimestamps.
            pw = new PrintWriter(new FileWriter(fl));

            for (Iterator it = runs.iterator(); it.hasNext();) {
                Run run = (Run)it.next();
                run.writeTimestamps(pw);
            }
        } catch (IOException e) {
            // Besides the ErrorProcessor notice, the failure is printed to standard output with
            // its stack trace.
            System.out.println("File IO Exception: " + fPath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            Object[] subs = new Object[]{fPath};
            ErrorProcessor.notifyError(10954, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;

        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        return;
    }


    /**
     * Builds one Run per record block until readRecords returns 0 and merges each by name through
     * replaceRun, so a later block with the same run name wins.
     */
    private void loadRuns() {
        String fPath = getRunFilePath();
        File fl = new File(fPath);

        if (!fl.exists()) {
            return;
        }

        FileReader fr = null;
        try {
            fr = new FileReader(fPath);
            BufferedReader br = new BufferedReader(fr);
            List lines = new ArrayList();

            int retVal;
            // The platform separator is passed to each run's readProperties together with the
            // block's records.
            String filePathSeparator = System.getProperty("file.separator");

            do {
                retVal = StringUtil.readRecords(br, lines, false, false);
                if (retVal == 0) {
                    break;
                }

                // The first record must name the run
                PropertyRecord pairTemp;
                pairTemp = (PropertyRecord)lines.get(0);

                // The block's first record must have the key run, compared without regard to case,
                // and its value becomes the run name.
                if (pairTemp.key.compareToIgnoreCase("run") == 0) {
                    Run run = new Run(pairTemp.value);
                    pairTemp.used = true;

                    run.readProperties(lines, filePathSeparator);

                    replaceRun(run);

                } else {
                    // A block that does not start with run stops loading: runs read before it stay
                    // in the list, and later blocks are not read.
                    Object[] subs = new Object[]{fPath};
                    ErrorProcessor.notifyError(12310, subs, ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return;
                }

            } while (true);

        } catch (java.io.FileNotFoundException e) {
            Object[] subs = new Object[]{fPath};
            ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;
        } finally {
            try {
                fr.close();
            } catch (IOException e) {
                Object[] subs = new Object[]{fPath};
                ErrorProcessor.notifyError(10203, subs, ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
            } catch (NullPointerException e) {
            }
        }
    }


}
