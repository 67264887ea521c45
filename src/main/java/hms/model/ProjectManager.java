/*
 * Keeps the per-user register of known and recent projects and manages the one project open at a
 * time, including the file lock that stops a second program instance from opening the same
 * project. The constructor reads the projects file into entry lists, screen fields and program
 * settings, and can reopen the most recent project; saveValues writes the same blocks back. The
 * synchronized open, close, create, copy, backup, restore, rename and delete methods each end by
 * calling closeProject, openProject or both, so currentProject and the lock fields always change
 * together. Observers hear of each change through snapshot-based notify methods, and closing and
 * deleting notices go out while the project is still current.
 */
package hms.model;

import hec.environment.EnvironmentImpl;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.project.ProjectActionListener;
import hms.model.project.ProjectEntry;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class ProjectManager  {
	/**
	 * File name of the shared register that holds known projects, recent projects, screen layout
	 * and program settings; defaultProjectsFile places it in a per-user folder.
	 */
	private final String projectsFileName = "projects41.hms";
	
	/**
	 * Volatile so that project(), which takes no lock, sees the reference last written by the
	 * synchronized open, close, copy, rename and delete methods; it is null whenever no project is
	 * open.
	 */
	protected volatile Project currentProject;
	
	/**
	 * Resolved once by the constructor; saveValues rewrites this file and reports error 10006 when
	 * it is not writable.
	 */
	protected String projectsFilePath;

	////////////////////////////////////////////////////////////////
	// lock file is used to restrict more than one HMS instance
	// using the same project file
	////////////////////////////////////////////////////////////////
	private RandomAccessFile projectLockFile;
	/**
	 * Set by lockProject while a project is open and cleared by releaseLock. The RandomAccessFile
	 * has to stay open as long as the lock is wanted, because closing its channel drops the lock.
	 */
	private FileLock projectLock;
	
	////////////////////////////////////////////////////////////////
	// pending lock is taken on the new project file while renaming,
	// before the current lock is released
	////////////////////////////////////////////////////////////////
	private RandomAccessFile pendingLockFile;
	/**
	 * Filled only by lockPendingProject during renameProject, then handed to the project lock
	 * fields by promotePendingLock.
	 */
	private FileLock pendingLock;
	
	/**
	 * Set when the known-project list or an entry's description changes in memory; dirty()
	 * combines it with the program settings flag, and saveValues clears it only after a complete
	 * write.
	 */
	protected boolean modified;
	
	/**
	 * The constructor hands this same instance to DataManager.setModel, and setProgramSettings
	 * copies into it rather than replacing the reference, so that holder keeps seeing the current
	 * settings.
	 */
	protected ProgramSettings programSettings;
	
	/**
	 * When true, saveValues returns 0 without touching the file and leaves modified as it was.
	 */
	protected boolean noSave;

	/**
	 * Known project entries, each holding a name, a description (kept through setFileName) and the
	 * project file path (kept through setKey); several methods lock on the list itself while they
	 * walk or change it.
	 */
	protected ArrayList projects;
	/**
	 * Most recent first; addRecentProject keeps it at four entries or fewer.
	 */
	protected ArrayList recentProjects;
	
	/**
	 * Notifications walk a copy of this list, so a listener may register or unregister during a
	 * callback without a ConcurrentModificationException.
	 */
	protected ArrayList observers;
	
	/**
	 * Window geometry and splitter positions from the Screen Settings block; a negative value
	 * means unset, and saveValues omits it.
	 */
	public double screenX = -1.0;
	public double screenY = -1.0;
	public int screenWidth = -1;
	public int screenHeight = -1;
	public String screenMaximized = "normal";
	public int splitVertical = -1;
	public int splitExplorer = -1;
	public int splitMessage = -1;
	
	/**
	 * Loads the register, publishes the program settings and, when loadLastProject is true and the
	 * settings allow it, reopens a project; when loadLastProject is false no project is open
	 * afterwards.
	 */
	public ProjectManager(boolean loadLastProject){
		currentProject = null;
		modified = false;
		noSave = false;
		programSettings = new ProgramSettings();
		projectLockFile = null;
		projectLock = null;
		pendingLockFile = null;
		pendingLock = null;
		projects = new ArrayList();
		recentProjects = new ArrayList();
		observers = new ArrayList();
		
		
		// defaultProjectsFile creates the file with seed settings when it is missing, so the else
		// branch below is reached only if that creation failed or the file cannot be read; it sets
		// modified so the next saveValues rewrites the file.
		projectsFilePath = defaultProjectsFile();
		Heclib.zset("PROGRAM", "HECHMS", 0);
		File projectsFile = new File(projectsFilePath);
		if ((projectsFile.exists()) && (projectsFile.canRead())){
			try { 
				FileReader projectReader = new FileReader(projectsFilePath);
				BufferedReader reader = new BufferedReader(projectReader);
				List records = new ArrayList(25);
				ProjectEntry projectEntry = null;
				// readRecords fills the same records list on each pass, and the loop ends when it
				// reports zero records.
				while (StringUtil.readRecords(reader,records,false,false) != 0) {
					for (PropertyRecord record : (List<PropertyRecord>)records) {
						// readRecentProjects, readScreenSettings and programSettings.loadSettings
						// scan the whole list and mark the records they consume as used. Skipping
						// those here keeps them from being read again as top-level keys or
						// reported as unknown, and since only fields change, the for-each loop
						// stays valid.
						if (record.used)
							continue;
						// A Project record starts a new entry; the Description and Filename
						// records that follow fill it until End.
						if (record.key.equalsIgnoreCase("Project")) {
							projectEntry = new ProjectEntry();
							projectEntry.setName(record.value);
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("Description")) {
							if (projectEntry != null) {
								// Repeated Description records are joined with one space, so
								// "Flood" and then "study" give "Flood study".
								if ((projectEntry.getFileName() != null) && (projectEntry.getFileName().length() > 0)) {
									projectEntry.setFileName(projectEntry.getFileName().concat(" "));
									projectEntry.setFileName(projectEntry.getFileName().concat(record.value));									
								}
								else {
									projectEntry.setFileName(record.value);
								}
								record.used = true;
							}
						}
						else if (record.key.equalsIgnoreCase("Filename")) {
							if (projectEntry != null) {
								projectEntry.setKey(record.value);
								record.used = true;
							}
						}
						else if (record.key.equalsIgnoreCase("End")) {
							record.used = true;
							if (projectEntry != null) {
								// The entry is kept only when its name and path are both non-empty
								// and the file exists; otherwise it stays current until the next
								// Project record replaces it.
								if ((projectEntry.getName().length() > 0) && (projectEntry.getKey().length() > 0)) {
									File file = new File(projectEntry.getKey());
									if (file.exists()) {
										projects.add(projectEntry);
									}
									projectEntry= null;
								}
							}
						}
						else if (record.key.equalsIgnoreCase("DefaultAttributes")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("RecentProjects")) {
							// The sub-reader also marks this header record, and the line after it
							// sets used again so the unknown-key report below stays quiet.
							readRecentProjects(records);
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("ScreenSettings")) {
							readScreenSettings(records);
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("ProgramSettings")) {
							programSettings.loadSettings(records);
							record.used = true;
						}
						// the following records are read past and ignored
						else if (record.key.equalsIgnoreCase("DefaultUnitSystem")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultBasinUnitSystem")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultMeteorologyUnitSystem")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultLossRate")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultTransform")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultRoute")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultBaseflow")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("DefaultPrecip")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("EnableFlowRatio")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("EnableEvapotranspiration")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("ComputeLocalFlowAtJunctions")) {
							record.used = true;
						}
						else if (record.key.equalsIgnoreCase("MissingFlowToZero")) {
							record.used = true;
						}
						
						// Any record no branch claimed is reported as note 10001 with its key and
						// value, and reading goes on.
						if (!record.used) {
							ErrorProcessor.notifyError(10001, new Object[] {record.key, record.value}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
						}
					}
				}
				
				projectReader.close();
			} catch (IOException e) {
				// A read failure is printed to standard output, and the constructor continues with
				// the entries read up to that point.
				System.out.println("File IO Exception: " + projectsFilePath); 
				System.out.println(e.getMessage()); 
				e.printStackTrace(); 
			}
		}
		else {
			modified = true;
		}
		
		// The settings are published before any project opens below, so the project load sees
		// them.
		DataManager.setModel(programSettings);
		
		// Drops every entry whose project file is no longer on disk, so the list and the auto-open
		// below see only existing files.
		Iterator iter = projects.iterator();
		while (iter.hasNext()) {
			ProjectEntry projectEntry = (ProjectEntry)iter.next();
			File file = new File(projectEntry.getKey());
			if (!file.exists()) {
				iter.remove();
			}
		}
		
		// The most recent project is preferred, then the first known one. The folder passed is the
		// parent of the stored path, and openProject rebuilds the file name from the entry's name
		// and that folder.
		if (loadLastProject && programSettings.isOpenLastProject() ) {
			if ((recentProjects != null) && (recentProjects.size() > 0)) {
				ProjectEntry projectEntry = (ProjectEntry)recentProjects.get(0);
				File file = new File(projectEntry.getKey());
				HashMap result = new HashMap();
				openProject(projectEntry.getName(), file.getParent(), projectEntry.getFileName(), result );
			}
			else if ((projects != null) && (projects.size() > 0)) {
				ProjectEntry projectEntry = (ProjectEntry)projects.get(0);
				File file = new File(projectEntry.getKey());
				HashMap result = new HashMap();
				openProject(projectEntry.getName(), file.getParent(), projectEntry.getFileName(), result );
			}
		}
	}

	/**
	 * The project closes first because closeProject can set modified when a description changed,
	 * and the dirty check after it must see that.
	 */
	public void close() {
		closeProject();
		if (this.dirty()) {
			saveValues();
		}
	}

	public void setNoSave(boolean state) {
		noSave = state;
	}
	
	/**
	 * Observers receive the held instance, which now carries the copied values, not the argument.
	 */
	public void setProgramSettings(ProgramSettings programSettings) {
		this.programSettings.copySettings(programSettings);
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onValueChanged(this.programSettings);
		}
	}
	
	// Not synchronized: the Swing thread reads the project while a rename, holding this manager,
	// waits on that thread to close the result windows the rename's events close.
	public Project project() {
		return currentProject;
	}
	
	/**
	 * A match needs equal names under the name comparator and non-empty paths that are equal
	 * character for character. An entry with an empty path never matches, which is how
	 * readRecentProjects drops name-only entries that are not in the known list.
	 */
	public boolean projectExists(ProjectEntry entry) {
		boolean state = false;
		synchronized(projects) {
			Iterator iter = projects.iterator();
			while (iter.hasNext()) {
				ProjectEntry projectEntry = (ProjectEntry)iter.next();
				if (DataUtil.getNameComparator().equals(projectEntry.getName(), entry.getName())) {
					if ((projectEntry.getKey().length() > 0) && (entry.getKey().length() > 0) && (projectEntry.getKey().compareTo(entry.getKey()) == 0)) {
						state = true;
						break;
					}
				}
			}
		}
		return state;
	}
	
	/**
	 * The copy is taken under the list's lock, so callers can walk it while other threads add or
	 * remove entries.
	 */
	public ArrayList projectList() {
		ArrayList results = null;
		synchronized(projects) {
			results = new ArrayList(projects);
		}
		return results;
	}
	
	/**
	 * Returns the live list, not a copy, unlike projectList.
	 */
	public ArrayList recentProjectList() {
		return recentProjects;
	}

    public ProgramSettings programSettings() {
        return programSettings;
    }

    /**
     * True when either the register itself or the program settings have unsaved changes.
     */
    public boolean dirty() {
        boolean state = modified;
        if (programSettings.isModified()) {
        	state = true;
        }
        return state;
    }

    /**
     * Each failed check on the .hms file reports its own code (10011 missing, 10004 unreadable,
     * 10018 not writable) and returns null. Only the name read from the file and its parent folder
     * go on: the String overload rebuilds the path as folder plus buildSafeFileName(name, ".hms").
     */
    public Project openProject(File projectFile, HashMap progress) {
    	Project project = null;
        if (!projectFile.exists()) {
			ErrorProcessor.notifyError(10011, new Object[] {projectFile.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return project;
        }
        if (!projectFile.canRead()) {
			ErrorProcessor.notifyError(10004, new Object[] {projectFile.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return project;
        }
        if (!projectFile.canWrite()) {
			ErrorProcessor.notifyError(10018, new Object[] {projectFile.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return project;
        }
    	try {
    		FileReader projectReader = new FileReader(projectFile);
			BufferedReader reader = new BufferedReader(projectReader);
			List records = new ArrayList(25);
			// One readRecords call reads a single batch. The scan takes the Project value as the
			// name and stops at the first Description, so "Project: Alpha" then "Description:
			// Test" leads to openProject("Alpha", parent folder, "Test", progress), and a missing
			// Description leaves the description empty.
			StringUtil.readRecords(reader,records,false,false);
	
			String projectFileName = "";
			String description = "";
			Iterator<PropertyRecord> iterator = records.iterator();
			while (iterator.hasNext()) {
				PropertyRecord record = iterator.next();
				if (record.key.compareToIgnoreCase("Project") == 0) {
					projectFileName = record.value;
					continue;
				}
				if (record.key.compareToIgnoreCase("Description") == 0) {
					description = record.value;
					break;
				}
			}
			project = openProject(projectFileName, projectFile.getParent(), description, progress);		
		} catch (FileNotFoundException e) {
			ErrorProcessor.notifyError(10011, new Object[] {projectFile.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		
        return project;
    }

    /**
     * Opens a project file for a host program: results files are written in the result directory,
     * and each DSS file the project names is read from the file its alias gives ("*" for any
     * other), an alias being taken in dssFileDirectory when it is a relative name.
     */
    public Project openProject(File projectFile, String resultDirectory, String dssFileDirectory, HashMap aliases) {
        // Each alias value is resolved against dssFileDirectory, and the resolved map travels in
        // the HashMap argument slot that the other overloads hand to the Project constructor.
        HashMap files = new HashMap();
        for (Iterator iter = aliases.entrySet().iterator(); iter.hasNext();) {
            Map.Entry alias = (Map.Entry)iter.next();
            files.put(alias.getKey(), StringUtil.resolvePath(dssFileDirectory, (String)alias.getValue()));
        }
        Project project = openProject(projectFile, files);
        // The result directory is set only when the open succeeded.
        if (project != null) {
            project.setResultDirectory(resultDirectory);
        }
        return project;
    }

    /**
     * Returns the current project unchanged when the name matches under the name comparator and
     * the folder matches ignoring case; otherwise the current project is closed before anything
     * about the new one is checked.
     */
    public synchronized Project openProject(String name, String projectFolder, String description, HashMap progress) {
        String oldProject = null;
        String oldName = null;
        if (currentProject != null) {
        	if ((DataUtil.getNameComparator().equals(currentProject.name(), name)) && (currentProject.projectDirectory().compareToIgnoreCase(projectFolder) == 0))
        		return currentProject;
        	// The old file path and name are kept so the failure paths below can relock and
        	// rebuild the previous project.
        	oldProject = currentProject.projectFileName();
        	oldName = currentProject.name();
            closeProject();
        }

        // Each failure before locking follows the same pattern: report the error, retake the old
        // project's lock, and rebuild the old project with an empty description and observers told
        // only when that lock call returns 2. Null is returned either way.
        if (isReservedProjectName(name)) {
            ErrorProcessor.notifyError(10003, new Object[] {name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        	if ((oldProject != null) && (oldName != null)) {
	        	if (lockProject(oldProject) == 2) {
	        		currentProject = new Project(oldName, oldProject, "", null, progress);
	    			notifyProjectChanged();
	        	}
        	}
        	return null;
        }
        
        File folder = new File(projectFolder);
        if (!folder.exists() && folder.isDirectory())
			if (!folder.mkdirs()) {
				ErrorProcessor.notifyError(10005, new Object[] {projectFolder}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	if ((oldProject != null) && (oldName != null)) {
		        	if (lockProject(oldProject) == 2) {
		        		currentProject = new Project(oldName, oldProject, "", null, progress);
		    			notifyProjectChanged();
		        	}
	        	}
				return null;
			}
        
        // The project file path is the folder plus a safe file name, so folder F and name Alpha
        // give F/Alpha.hms when buildSafeFileName leaves Alpha as it is. The read and write checks
        // below apply only when that file already exists.
        String projectFileName = StringUtil.resolvePath(projectFolder, StringUtil.buildSafeFileName(name, ".hms"));

        File projectFile = new File(projectFileName);
        if (projectFile.exists()) {
	        if (!projectFile.canRead()) {
	    		ErrorProcessor.notifyError(10004, new Object[] {projectFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	if ((oldProject != null) && (oldName != null)) {
		        	if (lockProject(oldProject) == 2) {
		        		currentProject = new Project(oldName, oldProject, "", null, progress);
		    			notifyProjectChanged();
		        	}
	        	}
	    		return null;
	        }
	        if (!projectFile.canWrite()) {
	    		ErrorProcessor.notifyError(10018, new Object[] {projectFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	        	if ((oldProject != null) && (oldName != null)) {
		        	if (lockProject(oldProject) == 2) {
		        		currentProject = new Project(oldName, oldProject, "", null, progress);
		    			notifyProjectChanged();
		        	}
	        	}
	    		return null;
	        }
        }
        
        // Status 2 means the lock is held. Status 1 means another program holds it and is reported
        // as 10013; status 0 means the lock file could not be created or opened, or locking
        // failed, and is reported as 10014.
        int lockStatus = lockProject(projectFileName);
        if (lockStatus == 1) {
    		ErrorProcessor.notifyError(10013, new Object[] {name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		return null;
        }
        else if (lockStatus == 0) {
    		ErrorProcessor.notifyError(10014, new Object[] {projectFolder}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		return null;
        }
        else if (lockStatus == 2) {
            // The message list is cleared before loading, so the messages shown belong to this
            // project; notes 10008 and 10019 bracket the load with timestamps.
            ErrorProcessor.clearMessageList();
            ErrorProcessor.resetProjectSaveMessage();
            HecTime time = new HecTime(0);
            time.setCurrent();
            ErrorProcessor.notifyError(10008, new Object[] {name, projectFolder, DataUtil.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            // The Project is built only once the lock is held.
            currentProject = new Project(name, projectFileName, description, null, progress);
        }
        
        if (currentProject != null) {
        	HecTime time = new HecTime(0);
        	time.setCurrent();
        	ErrorProcessor.notifyError(10019, new Object[] {name, projectFolder, DataUtil.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        
        if (currentProject == null) {
        	return null;
        }
        
        // When a saved version is present and compares lower than the three-part running version,
        // every component is updated, with warnings 10020 and 10021 stamped before and after. An
        // empty saved version skips the update.
        String savedVersion = currentProject.savedModelVersion();
        String appVersion = AppVersion.getVersionString(3);
        if ((savedVersion != null) && (savedVersion.length() > 0)) {
        	int compare = AppVersion.compareVersions(savedVersion, appVersion);
        	if (compare < 0) {
        		HecTime time = new HecTime(0);
        		time.setCurrent();
        		ErrorProcessor.notifyError(10020, new Object[] {currentProject.name(), savedVersion, appVersion, DataUtil.formatTime(time, true)}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        		currentProject.updateAllComponents();
        		time.setCurrent();
        		ErrorProcessor.notifyError(10021, new Object[] {currentProject.name(), savedVersion, appVersion, DataUtil.formatTime(time, true)}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        	}
        }
        
        // The opened project goes to the front of the recent list here, but joins the known list
        // only through addProject, which createProject and renameProject call.
        ProjectEntry entry = new ProjectEntry(name, description, projectFileName);
        addRecentProject(entry);
        notifyProjectChanged();
        return currentProject;
    }

	public Project createProject(String name, String projectFolder, String description) {
		Project project = null;
		
		// An over-long name is cut with warning 10009 to substring(0, limit - 1), so a limit of 32
		// leaves 31 characters.
		if (name.length() > DataTypes.nameLimit.maxLength()) {
			ErrorProcessor.notifyError(10009, new Object[] {name, Integer.toString(DataTypes.nameLimit.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			name = name.substring(0, DataTypes.nameLimit.maxLength() - 1);
		}
		
		// Unique here means no .hms file exists at the path yet. Such a project is opened, marked
		// modified and recorded through addProject. Otherwise warning 10010 is raised, and the
		// project already at that path is opened without being added to the known list.
		if (isUniqueProjectName(name, projectFolder)) {
			project = openProject(name, projectFolder, description, new HashMap());
			if (project != null) {
				project.modelModified();
				addProject();
			}
		}
		else {
			ErrorProcessor.notifyError(10010, new Object[] {name}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);		
			project = openProject(name, projectFolder, description, new HashMap());
		}
		return project;
	}

	/**
	 * Tries "Project 1" up to "Project 998" and returns the first name that is neither reserved
	 * nor used by a known entry, or the empty string when all are taken.
	 */
	public String defaultProjectName(){
		String name = "";
		for (int i = 1; i < 999; ++i) {
			name = "Project " + i;
			if (isUniqueProjectName(name))
				return name;
		}
		return "";
	}

	/**
	 * Compares only against names in the known list, in any folder.
	 */
	public boolean isUniqueProjectName(String name) {
		boolean state = true;
		if (isReservedProjectName(name))
			return false;
		java.util.List projects = projectList();
		Iterator iter = projects.iterator();
		while (iter.hasNext()){
			ProjectEntry projectEntry = (ProjectEntry)iter.next();
			if (DataUtil.getNameComparator().equals(projectEntry.getName(), name)) {
				state = false;
				break;
			}
		}
		return state;
	}
	
	/**
	 * Looks only at whether the .hms file for this name already exists in the folder, not at the
	 * known list.
	 */
	public boolean isUniqueProjectName(String name, String folder) {
		boolean  state = true;
		if (isReservedProjectName(name))
			return false;
		String projectFileName = StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(name, ".hms"));
		File projectFile = new File(projectFileName);
		if (projectFile.exists())
			state = false;
		return state;
	}
	
	/**
	 * Three fixed names, matched ignoring case, are refused: openProject reports 10003 for them,
	 * and both uniqueness checks return false.
	 */
	public boolean isReservedProjectName(String name) {
		boolean state = false;
		if (name.compareToIgnoreCase("projects") == 0)
			return true;
		if (name.compareToIgnoreCase("projects310") == 0)
			return true;
		if (name.compareToIgnoreCase("properties") == 0)
			return true;
		return state;
	}
	
    /**
     * Returns -1 when no project is open and 0 otherwise.
     */
    public synchronized int addProject() {
        if (currentProject == null) {
            return -1;
        }
        
        ProjectEntry entry = null;
        boolean found = false;
        Iterator iter = projectList().iterator();
        while (iter.hasNext()) {
        	entry = (ProjectEntry)iter.next();
        	if (DataUtil.getNameComparator().equals(entry.getName(), currentProject.name())) {
	            // Paths compare ignoring case when os.name starts with "windows" and exactly
	            // elsewhere.
	            if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
	            	if (entry.getKey().compareToIgnoreCase(currentProject.projectFileName()) == 0) {
	            		found = true;
	            		break;
	            	}
	            }
	            else {
	            	if (entry.getKey().compareTo(currentProject.projectFileName()) == 0) {
	            		found = true;
	            		break;
	            	}            	
	            }
        	}
        }

        // When no entry matched, entry holds the last one visited, so it is replaced with a new
        // entry built from the current project and modified is set so saveValues writes it. Either
        // way that entry is moved to the front of the recent list.
        if (!found) {
        	entry = new ProjectEntry();
        	entry.setName(currentProject.name());
        	entry.setFileName(currentProject.description());
        	entry.setKey(currentProject.projectFileName());
        	synchronized(projects) {
        		projects.add(entry);
        	}
        	modified = true;
        }
        addRecentProject(entry);
        
        return 0;
    }

    /**
     * Removes the first entry with an exactly equal path from the known list and then from the
     * recent list. The return value reflects only the recent list: 0 with observers told when an
     * entry was removed there, -1 otherwise, even if the known list lost an entry. modified is not
     * changed here.
     */
    public int removeProject(String projectKey) {
    	synchronized(projects) {
            Iterator iter = projects.iterator();
            while (iter.hasNext()) {
                ProjectEntry projectEntry = (ProjectEntry)iter.next();
                if (projectEntry.getKey().compareTo(projectKey) == 0) {
                	iter.remove();
                	break;
                }
            }
    	}
        
        boolean removed = false;
        Iterator iter = recentProjects.iterator();
        while (iter.hasNext()) {
        	ProjectEntry projectEntry = (ProjectEntry)iter.next();
        	if (projectEntry.getKey().compareTo(projectKey) == 0) {
        		iter.remove();
        		removed = true;
        		break;
        	}
        }
        if (removed) {
        	notifyRecentProjectsChanged();
        	return 0;
        }
        
        return -1;
    }
    
    public synchronized void closeProject() {
    	if (currentProject == null) {
    		return;
    	}

    	Iterator iter = projectList().iterator();
    	while (iter.hasNext()) {
    		ProjectEntry projectEntry = (ProjectEntry)iter.next();
    		// A description edited while the project was open is copied into the matching entry
    		// (same name, exact path) and marks the register modified.
    		if (DataUtil.getNameComparator().equals(projectEntry.getName(), currentProject.name())) {
    			if (projectEntry.getKey().compareTo(currentProject.projectFileName()) == 0) {
    				if (!DataUtil.getNameComparator().equals(projectEntry.getFileName(), currentProject.description())) {
    					projectEntry.setFileName(currentProject.description());
    					modified = true;
    					break;
    				}
    			}
    		}
    	}

		// Its basin stops being the current basin before the listeners hear of the close: what they
		// queue reads the current basin while or after the project lets its basin models go.
		DataManager.setBasinSettings(null, ProjectManager.class);
		notifyProjectClosing();

    	// The finally block clears the current project and releases the lock even when the
    	// project's own close throws; that exception is only printed.
    	try {
	        currentProject.closeProject();
	    	currentProject.releaseReferences();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
            currentProject = null;
            releaseLock();
    	}
    }

    /**
     * Returns -1 when no project is open or the folder cannot be created, -2 when the name is
     * already taken in the target folder, and 0 otherwise.
     */
    public synchronized int copyProject(String name, String folder, String description, boolean localizeExternalDSS, boolean localizeBasins) {
    	int result =0;
    	
    	if (currentProject == null) {
            return -1;
    	}

    	this.notifyProjectCopying();
    	
    	HecTime time = new HecTime(0);
    	time.setCurrent();
    	ErrorProcessor.notifyError(10022, new Object[] {currentProject.name(), folder, DataUtil.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

    	if (name.length() > DataTypes.nameLimit.maxLength()) {
			ErrorProcessor.notifyError(10009, new Object[] {name, Integer.toString(DataTypes.nameLimit.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			name = name.substring(0, DataTypes.nameLimit.maxLength() - 1);
		}
    	
    	// Uniqueness is checked after truncation, so the shortened name is the one that must be
    	// free.
    	if (!isUniqueProjectName(name, folder)) {
            ErrorProcessor.notifyError(10015, new Object[] {name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
    	}
    	
    	File folderFile = new File(folder);
    	if (!folderFile.exists()) {
    		int code = 1;
        	if (code == 1) {
    			if (!folderFile.mkdirs()){
    				ErrorProcessor.notifyError(10005, new Object[] {folder}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    				return -1;
    			}
    		}
    	}
    	Project project;
    	
		this.notifyFoldersChanging(name, folder);
		
		// The copy is built from the still-open project, and observers hear of the folder change
		// before and after the build.
		project = new Project(currentProject, name, folder, description);

		this.notifyFoldersChanged(name, folder);
		
		// close the current project and open the new one
		String projectDirectory = currentProject.projectDirectory();
		// The old directory is captured just before this point because closeProject clears
		// currentProject; global data, project data and the external DSS and basin steps below all
		// use it as the source.
		this.closeProject();
		// The copy becomes current only after closeProject, so listeners told of the close still
		// receive the original.
		currentProject = project;
		HashMap progress = new HashMap();
		currentProject.setGlobalData(projectDirectory, progress);		
        DataManager.loadProjectData(projectDirectory, progress);
        currentProject.openManagers();
        currentProject.openBasinOptimizerManager();

        // The two flags choose between the localize calls and the specify calls.
        if (localizeExternalDSS) {
        	currentProject.localizeExternalDssData(false, this);
			}
		else {
			currentProject.specifyExternalDSSData(projectDirectory);
		}

		if (localizeBasins) {
			currentProject.localizeExternalBasinData(projectDirectory, false);
		}
		else {
			currentProject.specifyExternalBasinData(projectDirectory);
		}
		
		// localize internal component data
		currentProject.localizeInternalData(false);
    	// The copy is written to disk before note 10023 goes out and observers hear of the new
    	// current project.
    	currentProject.saveAll();

    	time.setCurrent();
    	ErrorProcessor.notifyError(10023, new Object[] {currentProject.name(), folder, DataUtil.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		this.notifyProjectChanged();
    	
    	return result;
    }
    
    /**
     * Returns -1 when no project is open, -2 when a backup folder cannot be created, -3 when a
     * file list is missing or the project file list is empty, -4 when the reopen fails, and 0 on
     * success.
     */
    public synchronized int backupProject() {
    	if ( currentProject == null )
    		return -1;
    	
    	String sep = System.getProperty("file.separator");
    	
    	//  Create backup folder
    	String path = currentProject.projectDirectory() +  sep + "backup";
    	File file = new File(path);
    	if (!file.exists()) {
    		int code = 1;
        	if (code == 1) {
        		if (!file.mkdirs()) {
    				ErrorProcessor.notifyError(10016, new Object[] {path}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    				return -2;
    			}
    		}
    	}
    	
    	//  Create optimizer backup folder
    	String optimizerPath = currentProject.projectDirectory() +  sep + "backup" + sep + "optimizer";
    	File optimizerFile = new File(optimizerPath);
    	if (!optimizerFile.exists()) {
    		int code = 1;
        	if (code == 1) {
        		if (!optimizerFile.mkdirs()) {
    				ErrorProcessor.notifyError(10016, new Object[] {optimizerPath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    				return -2;
    			}
    		}
    	}
    	
    	//  Create basin states backup folder
    	String statesPath = currentProject.projectDirectory() +  sep + "backup" + sep + "basinStates";
    	File statesFile = new File(statesPath);
    	if (!statesFile.exists()) {
    		int code = 1;
        	if (code == 1) {
        		if (!statesFile.mkdirs()) {
    				ErrorProcessor.notifyError(10016, new Object[] {statesPath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    				return -2;
    			}
    		}
    	}
    	
    	// All three file lists are gathered while the project is open, because closeProject below
    	// clears currentProject.
    	List paths = this.currentProject.projectFiles(false);
    	if ( paths == null || paths.size() < 1 )
    		return -3;
    	
    	List optimizerFiles = this.currentProject.basinOptimizerManager().getFilesToDelete();
    	if ( optimizerFiles == null )
    		return -3;
    	
    	List basinStatePathnames = this.currentProject.snapshotAlbum().getStateFilePaths();
    	if (basinStatePathnames == null )
    		return -3;
    	
    	String name = currentProject.name();
    	String folder = currentProject.projectDirectory();
    	String description = currentProject.description();
    	
    	// The project is closed for the copy and reopened afterwards by the name, folder and
    	// description saved just above.
    	closeProject();
    	
    	String path1;
    	String pathname;
    	
    	Iterator iter;
    	
    	// Files are copied flat by file name only, so basin1.basin from any source folder lands as
    	// backup/basin1.basin.
    	iter = paths.iterator();
    	while (iter.hasNext()) {
    		path1 = (String)iter.next();
    		pathname = StringUtil.resolvePath(path, StringUtil.getFileName(path1));
    		StringUtil.copyFile(new File(path1), new File(pathname));
    	}
    	
    	iter = optimizerFiles.iterator();
    	while (iter.hasNext()) {
    		path1 = (String)iter.next();
    		pathname = StringUtil.resolvePath(optimizerPath, StringUtil.getFileName(path1));
    		StringUtil.copyFile(new File(path1), new File(pathname));
    	}
    	
    	iter = basinStatePathnames.iterator();
    	while (iter.hasNext()) {
    		path1 = (String)iter.next();
    		pathname = StringUtil.resolvePath(statesPath, StringUtil.getFileName(path1));
    		StringUtil.copyFile(new File(path1), new File(pathname));
    	}
    	
    	Project project = openProject(name, folder, description, new HashMap());

    	return (project != null) ? 0 : -4;
    }
    
    /**
     * Returns -1 when no project is open, -4 when the reopen fails, and 0 otherwise.
     */
    public synchronized int restoreProject() {
    	if ( currentProject == null )
    		return -1;
    	
		String folder = currentProject.projectDirectory();
		// The optimizer and state target folders come from DataUtil and are read before the
		// project closes.
		String optimizerFolder = DataUtil.getOptimizerDirectory();
		String basinStateFolder = DataUtil.getStateDirectory();
    	String sep = System.getProperty("file.separator");
		String pathname = currentProject.projectDirectory() +  sep + "backup";
		String opathname = currentProject.projectDirectory() +  sep + "backup" + sep + "optimizer";
		String spathname = currentProject.projectDirectory() +  sep + "backup" + sep + "basinStates";
		String name = currentProject.name();
		String path = currentProject.projectDirectory();
		String description = currentProject.description();
		
		closeProject();
		
		File folderFile = new File(pathname);
		File optimizerFolderFile = new File(opathname);
		File stateFolderFile = new File(spathname);
		File files[] = folderFile.listFiles();
		File optimizerFiles[] = optimizerFolderFile.listFiles();
		File stateFiles[] = stateFolderFile.listFiles();
		try{
			for (int i = 0; i < files.length; i++) {
				File tmpFile = files[i];
				// An IOException on one file skips only that file, and the loop moves on to the
				// next.
				try {
					String canon = tmpFile.getCanonicalPath();
					String fileName = StringUtil.getFileName(canon);
					String filePathname = StringUtil.resolvePath(folder, fileName);
					File restoredFile = new File(filePathname);
					StringUtil.copyFile(tmpFile, restoredFile);
				}
				catch(IOException e){
				}
			}
		}
		catch(NullPointerException e) {
			// listFiles returns null when the backup folder is missing
		}
		
		try{
			for (int i = 0; i < optimizerFiles.length; i++) {
				File tmpFile = optimizerFiles[i];
				try {
					String canon = tmpFile.getCanonicalPath();
					String fileName = StringUtil.getFileName(canon);
					String filePathname = StringUtil.resolvePath(optimizerFolder, fileName);
					File restoredFile = new File(filePathname);
					StringUtil.copyFile(tmpFile, restoredFile);
				}
				catch(IOException e){
				}
			}
		}
		catch(NullPointerException e) {
			// listFiles returns null when the backup folder is missing
		}
		
		try{
			for (int i = 0; i < stateFiles.length; i++) {
				File tmpFile = stateFiles[i];
				try {
					String canon = tmpFile.getCanonicalPath();
					String fileName = StringUtil.getFileName(canon);
					String filePathname = StringUtil.resolvePath(basinStateFolder, fileName);
					File restoredFile = new File(filePathname);
					StringUtil.copyFile(tmpFile, restoredFile);
				}
				catch(IOException e){
				}
			}
		}
		catch(NullPointerException e) {
			// listFiles returns null when the backup folder is missing
		}
		
		// The project is reopened by its saved name and folder, so the restored .hms file is the
		// one loaded.
		Project project = openProject(name, path, description, new HashMap());
		
    	return (project != null) ? 0 : -4;
    }
    
    /**
     * Returns -1 when no project is open or the folder cannot be created, passes on any negative
     * result from copying, deleting or saving, and returns 0 on success, including the early
     * no-change case.
     */
    public synchronized int renameProject(String name, String folder, String description) {
        int result = 0;
    	if (currentProject == null) {
            return -1;
    	}
    	
    	// nothing changed, so there is nothing to do
    	if ( (DataUtil.getNameComparator().equals(name, currentProject.name())) &&
    		 ( DataUtil.getNameComparator().equals(description, currentProject.description())) &&
    		 (folder.compareTo(currentProject.projectDirectory()) == 0) )
    		 return 0;

    	// only the description changed, so the project keeps its files and its lock
    	if ( (DataUtil.getNameComparator().equals(name, currentProject.name())) &&
    		 (folder.compareTo(currentProject.projectDirectory()) == 0) ) {
    		if (description.length() > 0)
    			currentProject.setDescription(description);
    		return currentProject.saveAll();
    	}

    	// save all data, mark components stale and close control and run
        currentProject.saveAll();
        List basins = currentProject.getBasinProxyList();
        for (int i = 0; i < basins.size(); ++i) {
        	Basin2 basin = (Basin2)basins.get(i);
        	basin.closeModel(false);
        }
    	List mets = currentProject.getMetProxyList();
        for (int i = 0; i < mets.size(); ++i){
        	MetProxy met = (MetProxy)mets.get(i);
        	met.releaseResources(false);
        }
    	currentProject.closeControl(false);
		currentProject.clearRun();
		
    	// Observers hear of the rename after the components are closed and before any file moves.
    	notifyProjectRenaming();

    	// save off old name
    	String oldName = currentProject.name();
    	
    	// try to set the folder - this only fails if the folder cannot
    	// be created
    	File folderFile = new File(folder);
    	// A path that exists but is not a directory also reaches mkdirs, which then returns false,
    	// so the method reports 10005 and returns -1.
    	if (!folderFile.exists() || (!folderFile.isDirectory())) {
    		int code = 1;
        	if (code == 1) {
        		if (!folderFile.mkdirs()) {
    	    		ErrorProcessor.notifyError(10005, new Object[] {folder}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        			return -1;
        		}
    		}
    	}
    	
		if (name.length() > DataTypes.nameLimit.maxLength()) {
			ErrorProcessor.notifyError(10009, new Object[] {name, Integer.toString(DataTypes.nameLimit.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			name = name.substring(0, DataTypes.nameLimit.maxLength() - 1);
		}
		
		// lock the new project file name
		String projectFileName = StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(name, ".hms"));
		// The new path's lock is taken into the pending fields while the old lock is still held;
		// the returned status is not checked.
		lockPendingProject(projectFileName);

    	// copy the project files to the new name and folder
    	result = currentProject.copyProjectFiles(name, folder);
    	
    	// check return value
    	if (result < 0) {
    		// A copy failure returns before any old file is deleted.
    		return result;
    	}

    	// delete the old project files
    	String oldKey = currentProject.projectFileName();
    	// currentProject.projectFileName() still gives the old path at this point because setName
    	// runs later, so deleteLockFile removes the old .access file after releaseLock has closed
    	// it.
    	result = currentProject.deleteProjectFiles(true);
    	releaseLock();

    	// remove the zero length lock file
    	deleteLockFile(currentProject.projectFileName());

    	String path = currentProject.projectDirectory();
    	File f = new File(path);
		// File.delete removes a directory only when it is empty, so the old folder stays if
		// anything remains in it.
		f.delete();
    	
        // The old entry is found by the path captured before the files were deleted.
        removeProject(oldKey);

        // check return value
    	if (result < 0) {
    		return result;
    	}

    	// set new name and folder
    	currentProject.setProjectDSSFileName(StringUtil.resolvePath(folder, StringUtil.buildSafeFileName(name, ".dss")));
    	currentProject.setName(name, folder);
    	if (description.length() > 0)
    		currentProject.setDescription(description);
    	currentProject.modelModified();    	

		/////////////////////////////////////////////////////////////////////
		// localize all data in the project to be consistent with new name
		/////////////////////////////////////////////////////////////////////
		HashMap progress = new HashMap();
		// Global data is set from the new folder, while external basin data is localized from the
		// old path captured earlier.
		currentProject.setGlobalData(folder, progress);
		currentProject.localizeInternalData(false);
		currentProject.localizeExternalBasinData(path, false);
		
		// the pending lock becomes the project lock
		promotePendingLock();
		
		// save all now
    	result = currentProject.saveAll();
    	// check return value
    	if (result < 0) {
    		// A save failure returns after the pending lock has already become the project lock.
    		return result;
    	}
    	
        // add project entry
        addProject();
    	
    	// remove old entry
    	Iterator iter = recentProjects.iterator();
    	while (iter.hasNext()) {
    		ProjectEntry projectEntry = (ProjectEntry)iter.next();
    		if (DataUtil.getNameComparator().equals(projectEntry.getName(), oldName)) {
    			iter.remove();
    			notifyRecentProjectsChanged();
    			break;
    		}
    	}
    	
    	HecTime time = new HecTime(0);
    	time.setCurrent();
        // Note 10017 records the old and new names with a timestamp before observers hear that the
        // rename is done.
        ErrorProcessor.notifyError(10017, new Object[] {oldName, name, DataUtil.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		notifyProjectRenamed();
		
    	return 0;
    }

    /**
     * Returns -1 when no project is open, otherwise the result of deleteComponents, or 0 when
     * neither flag asks for deletion.
     */
    public synchronized int deleteProject(boolean deleteComponentData, boolean deleteProjectFolder) {
    	if (currentProject == null) {
            return -1;
    	}
    	
        int result = 0;
        if (deleteComponentData || deleteProjectFolder) {
            result = currentProject.deleteComponents(deleteComponentData, deleteProjectFolder);
        }

        // The entry leaves both lists before listeners are told of the deletion.
        removeProject(currentProject.projectFileName());

		// as in closeProject, its basin stops being the current basin before the listeners hear of it
		DataManager.setBasinSettings(null, ProjectManager.class);
		notifyProjectDeleting();

        // The folder and lock file name are captured before currentProject is cleared below.
        String path = currentProject.projectDirectory();
        String lockName = currentProject.projectFileName();

        // close the project releasing all data and freeing memory, writing back none of the files deleted
        currentProject.closeProject(!(deleteComponentData || deleteProjectFolder));
    	currentProject.releaseReferences();
    	currentProject = null;
        // The lock is released first, so the lock file's handle is closed before deleteLockFile
        // tries to remove that file.
        releaseLock();

		if (deleteComponentData || deleteProjectFolder) {
            // delete the lock file
            deleteLockFile(lockName);

            // delete the project folder if necessary
        	File f = new File(path);
        	// As in renameProject, File.delete removes the folder only when it is already empty.
        	if (f.exists())
        		f.delete();
        }

    	ErrorProcessor.clearMessageList();
    	// The register is rewritten only when something has already set modified.
    	if (modified)
    		saveValues();

    	return result;
    }

    public int saveValues() {
    	if (noSave)
    		return 0;
    	
        File projectFile = new File(projectsFilePath);
        // File.canWrite is also false for a file that does not exist, so a register removed after
        // startup makes this return -1.
        if (!projectFile.canWrite()) {
			ErrorProcessor.notifyError(10006, new Object[] {projectsFilePath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
        }
    	
        PrintWriter writer = null;
        try {
	    	// Only opening the FileWriter can raise the IOException caught below; PrintWriter
	    	// records its own write errors internally instead of throwing them.
	    	writer = new PrintWriter(new FileWriter(projectFile));
	        ArrayList projectList = projectList();
	        Iterator iter = projectList.iterator();
	        while (iter.hasNext()) {
	        	ProjectEntry entry = (ProjectEntry)iter.next();
                // Each known project becomes one block, for example "Project: Alpha", "
                // Description: Test", "     File Name: <path>", "End:", and a blank line.
                writer.println("Project: " + entry.getName());
                writer.println("     Description: " + entry.getFileName());
                writer.println("     File Name: " + entry.getKey());
                writer.println("End:");
                writer.println();
            }
	        
            // All recent entries share a single Recent Projects block with one End, written only
            // when the list is not empty.
            if ((recentProjects != null) && (recentProjects.size() > 0)) {
                writer.println("Recent Projects:");
                iter = recentProjects.iterator();
                while (iter.hasNext()) {
                	ProjectEntry entry = (ProjectEntry)iter.next();
                    writer.println("     Project: " + entry.getName());
                    writer.println("     Description: " + entry.getFileName());
                    writer.println("     File Name: " + entry.getKey());
                }
                writer.println("End:");
            }
            
            writer.println();
            writer.println("Screen Settings:");
            // Negative values are left out, so unset fields stay unset when the file is read
            // again.
            if (screenX >= 0) {
                writer.println("     Screen X: " + screenX);
            }
            if (screenY >= 0) {
                writer.println("     Screen Y: " + screenY);
            }
            if (screenWidth >= 0) {
                writer.println("     Screen Width: " + screenWidth);
            }
            if (screenHeight >= 0) {
                writer.println("     Screen Height: " + screenHeight);
            }
            if ((screenMaximized != null) && (screenMaximized.length() > 0)) {
                writer.println("     Screen Maximized: " + screenMaximized);
            }
            else {
                writer.println("     Screen Maximized: normal");
            }
            if (splitVertical >= 0) {
                writer.println("     Split Vertical: " + splitVertical);
            }
            if (splitExplorer >= 0) {
                writer.println("     Split Explorer: " + splitExplorer);
            }
            if (splitMessage >= 0) {
                writer.println("     Split Message: " + splitMessage);
            }
            
	        writer.println("End:");
	        writer.println();
            // The program settings block goes last, after the screen block's End.
            programSettings.writeSettings(writer);
        } catch (IOException e) {
			ErrorProcessor.notifyError(10007, new Object[] {projectsFilePath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        	return -1;
        } finally {  
        	if (writer != null) {
        		writer.close();
        	}
        }
        
        // Reached only after every write; the error paths return -1 with modified still set.
        modified = false;
        
        return 0;
    }
    
	/**
	 * Accepts two entry forms: a Project record on its own, or Project, Description and FileName
	 * records in turn. Every unused record in the list is scanned, and each one handled is marked
	 * used for the constructor's loop.
	 */
	private void readRecentProjects(List records) {
		String name = "";
		String description = "";
		for (int index = 0; index < records.size(); ++index) {
			PropertyRecord record = (PropertyRecord)records.get(index);
			if (record.used)
				continue;
			if (record.key.compareToIgnoreCase("RecentProjects") == 0) {
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("Project") == 0) {
				// A Project record followed directly by another Project or End is a name-only
				// entry. It takes its path and description from the known entry with the same
				// name; with no such entry it gets an empty path, which projectExists rejects.
				PropertyRecord next = (PropertyRecord)records.get(index + 1);
				if ((next.key.compareToIgnoreCase("Project") == 0) || (next.key.compareToIgnoreCase("End") == 0)) {
			        ProjectEntry entry = null;
			        Iterator iter = projectList().iterator();
			        while (iter.hasNext()) {
			        	ProjectEntry e = (ProjectEntry)iter.next();
			        	if (DataUtil.getNameComparator().compare(e.getName(), record.value) == 0) {
			        		entry = new ProjectEntry(e.getName(), e.getFileName(), e.getKey());
			        		break;
			        	}
			        	entry = null;
			        }
			        if (entry == null) {
			        	entry = new ProjectEntry(record.value, "", "");
			        }
			        if (projectExists(entry)) {
			        	recentProjects.add(entry);
			        }
				}
				else {
					// In the full form the name is held until the FileName record arrives.
					name = record.value;
				}
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("Description") == 0) {
				description = record.value;
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("FileName") == 0) {
				// Builds the entry from the held name and description, then clears them for the
				// next entry. The entry is kept only when its file exists and it matches a known
				// project by name and path.
				ProjectEntry entry = new ProjectEntry(name, description, record.value);
				name = "";
				description = "";
				File file = new File(entry.getKey());
				if (file.exists()) {
					if (projectExists(entry)) {
						recentProjects.add(entry);
					}
				}
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("End") == 0) {
				record.used = true;
			}
		}
	}

	/**
	 * Moves an equal entry to the front or inserts a new one there, then trims to four. For
	 * example, adding B to [A,B,C,D] gives [B,A,C,D], and adding E to that gives [E,B,A,C] after D
	 * is dropped.
	 */
	private void addRecentProject(ProjectEntry entry) {
		Iterator iter = recentProjects.iterator();
		while (iter.hasNext()){
			ProjectEntry projectEntry = (ProjectEntry)iter.next();
			if (entry.compareTo(projectEntry) == 0) {
				iter.remove();
				break;
			}
			
		}
		recentProjects.add(0, entry);
		if (recentProjects.size() > 4) {
			recentProjects.remove(recentProjects.size() - 1);
		}
		notifyRecentProjectsChanged();
	}

	/**
	 * Numbers are parsed with Double.parseDouble and Integer.parseInt, and the first unused End
	 * record in the list is claimed as this block's end.
	 */
	private void readScreenSettings(List records) {
		Iterator iter = records.iterator();
		while (iter.hasNext()) {
			PropertyRecord record = (PropertyRecord)iter.next();
			if (record.used)
				continue;
			if (record.key.compareToIgnoreCase("ScreenSettings") == 0) {
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("ScreenX") == 0) {
				screenX = Double.parseDouble(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("ScreenY") == 0) {
				screenY = Double.parseDouble(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("ScreenWidth") == 0) {
				screenWidth = Integer.parseInt(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("ScreenHeight") == 0) {
				screenHeight = Integer.parseInt(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("ScreenMaximized") == 0) {
				screenMaximized = record.value;
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("SplitVertical") == 0) {
				splitVertical = Integer.parseInt(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("SplitExplorer") == 0) {
				splitExplorer = Integer.parseInt(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("SplitMessage") == 0) {
				splitMessage = Integer.parseInt(record.value);
				record.used = true;
			}
			else if (record.key.compareToIgnoreCase("End") == 0) {
				record.used = true;
			}
		}
	}

	/**
	 * The lock file sits beside the project file, with the same base name and an .access
	 * extension, so F/Alpha.hms maps to F/Alpha.access when buildSafeFileName leaves Alpha as it
	 * is.
	 */
	private void deleteLockFile(String fullPathname) {
        String lockName = StringUtil.resolvePath(StringUtil.getParentPath(fullPathname), StringUtil.buildSafeFileName(StringUtil.stripExtension(StringUtil.getFileName(fullPathname)), ".access"));
        File lockFile = new File(lockName);
        if (lockFile.exists()) {
        	lockFile.delete();
        }
    }

	/**
	 * Only moves the handles and closes nothing; renameProject calls releaseLock on the old lock
	 * before this runs.
	 */
	private void promotePendingLock() {
		projectLockFile = pendingLockFile;
		projectLock = pendingLock;
		pendingLockFile = null;
		pendingLock = null;
	}

	/**
	 * Same steps and return codes as lockProject (0 failure, 1 held elsewhere, 2 acquired), but
	 * the handles go into the pending fields.
	 */
	private int lockPendingProject(String fullPathname) {
		int result = 0;

		String lockName = StringUtil.resolvePath(StringUtil.getParentPath(fullPathname), StringUtil.buildSafeFileName(StringUtil.stripExtension(StringUtil.getFileName(fullPathname)), ".access"));

        File lockFile = new File(lockName);
        // A missing folder and an empty lock file are created first. An exception from
        // createNewFile is ignored, and only the existence check in the finally block decides
        // whether to go on.
        if (!lockFile.exists()) {
            File lockFolder = lockFile.getParentFile();
            if (!lockFolder.exists()) {
            	lockFolder.mkdirs();
            }

            try {
            	lockFile.createNewFile();
    		} catch (IOException e1) {
    		} finally {
    			if (!lockFile.exists())
    				return result;
    		}
        }

        try {
        	pendingLockFile = new RandomAccessFile(lockFile, "rw");
		} catch (FileNotFoundException e) {
			return result;
		}

        FileChannel channel = pendingLockFile.getChannel();
        try {
        	//////////////////////////////////////////////
        	// open file ok - test for exclusive locking
        	//////////////////////////////////////////////
        	pendingLock = channel.tryLock();
            // tryLock returns null when another program holds an overlapping lock; the file is
            // then closed and 1 is returned.
            if (pendingLock != null) {
                result = 2;
            }
            else {
            	pendingLockFile.close();
                result = 1;
            }
        } catch (IOException e) {
        	try {
        		pendingLockFile.close();
        	} catch (IOException e2){
        	}
			result = 0;
		}

		return result;
	}
	
	/**
	 * Returns 2 when the exclusive lock is held, and keeps the RandomAccessFile open for as long
	 * as the lock is wanted; returns 1 when another program holds the lock, and 0 when the lock
	 * file cannot be created or opened or locking throws.
	 */
	private int lockProject(String fullPathname) {
		int result = 0;

		// The lock file name is derived from the project file path in the same way as in
		// deleteLockFile.
		String lockName = StringUtil.resolvePath(StringUtil.getParentPath(fullPathname), StringUtil.buildSafeFileName(StringUtil.stripExtension(StringUtil.getFileName(fullPathname)), ".access"));

        File lockFile = new File(lockName);
        if (!lockFile.exists()) {
            File lockFolder = lockFile.getParentFile();
            if (!lockFolder.exists()) {
            	lockFolder.mkdirs();
            }

            try {
            	lockFile.createNewFile();
    		} catch (IOException e1) {
    		} finally {
    			if (!lockFile.exists())
    				return result;
    		}
        }

        try {
			projectLockFile = new RandomAccessFile(lockFile, "rw");
		} catch (FileNotFoundException e) {
			return result;
		}

        FileChannel channel = projectLockFile.getChannel();
        try {
        	//////////////////////////////////////////////
        	// open file ok - test for exclusive locking
        	//////////////////////////////////////////////
        	projectLock = channel.tryLock();
            if (projectLock != null) {
                result = 2;				
            }
            else {
            	projectLockFile.close();
                result = 1;				
            }
        } catch (IOException e) {
        	try {
				projectLockFile.close();
        	} catch (IOException e2){
        	}
			result = 0;
		}

		return result;
	}

	private void releaseLock() {
        // Closing the RandomAccessFile closes its channel and so releases the lock. The fields are
        // cleared only when the close succeeds, and nothing happens when no lock is held.
        if (projectLock != null) {
        	try {
				projectLockFile.close();
	            projectLockFile = null;
	            projectLock = null;
			} catch (IOException e) {
			}
        }
	}
	
	/**
	 * Places the register under the user application-data folder reported by EnvironmentImpl, and
	 * creates it with seed contents when it is missing.
	 */
	private String defaultProjectsFile() {
	    String result = "";
		String sep = System.getProperty("file.separator");
		
		try {
			EnvironmentImpl enviro = new EnvironmentImpl();
			String userAppData = enviro.getUserAppData();
			result = userAppData + sep + "HEC" + sep + "HEC-HMS" + sep + projectsFileName;
		} catch (Exception e) { 
			// When EnvironmentImpl fails, Windows uses a fixed subfolder chain under the home
			// folder's Application Data, and every other system puts the file directly in the home
			// folder.
			String osName = System.getProperty("os.name").toLowerCase();
			String home = System.getProperty("user.home");
	        if (osName.startsWith("windows")) {
	        	String tmp = home + sep + "Application Data" + sep + "HEC";
	        	tmp = tmp + sep + "HEC-HMS";
	        	
	            result = tmp + sep + projectsFileName;
	        }
	        else if (osName.startsWith("sunos")) {
	            result = home + sep + projectsFileName;
	        }
	        else if (osName.startsWith("linux")) {
	            result = home + sep + projectsFileName;
	        }
	        else {
	            result = home + sep + projectsFileName;
	        }
		}
        
        // A new register is seeded with a Screen Settings block and a Program Settings block whose
        // Projects Home is the user documents folder.
        File projectFile = new File(result);
        if (!projectFile.exists()) {
			try {
				File folder = new File(projectFile.getParent());
	        	folder.mkdirs();
	        	projectFile.createNewFile();
	        	PrintWriter writer = new PrintWriter(new FileWriter(projectFile));
	        	writer.println("Screen Settings:");
	        	writer.println("     Screen X: 25");
	        	writer.println("     Screen Y: 25");
	        	writer.println("     Screen Width: 750");
	        	writer.println("     Screen Height: 550");
	        	writer.println("     Screen Maximized: normal");
	        	writer.println("     Split Vertical: 175");
	        	writer.println("     Split Explorer: 225");
	        	writer.println("     Split Message: 375");
	        	writer.println("End:");
	        	writer.println();
	        	
	        	writer.println("Program Settings:");
	           	String projectHome = "";
	            try {
					EnvironmentImpl enviro = new EnvironmentImpl();
					projectHome = enviro.getUserDocs();
				} catch (Exception e) {
					// When EnvironmentImpl cannot supply the documents folder, the Swing file
					// system view's default directory is used instead.
					FileSystemView fsv = FileSystemView.getFileSystemView();
					projectHome = fsv.getDefaultDirectory().getAbsolutePath();
				}

	        	writer.println("     Projects Home: " + projectHome);
	        	writer.println("End:");
	        	writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return result;
	}

	public void registerObserver(ProjectListenerBase observer) {
		// Duplicates are not checked, so an observer registered twice is notified twice.
		observers.add(observer);
	}
	
	public void unregisterObserver(ProjectListenerBase observer){
		observers.remove(observer);
	}
	
	/**
	 * The copy lets listeners register or unregister during a notification.
	 */
	private List observerSnapshot() {
		List list = new ArrayList(observers);
		return list;
	}

	private void notifyProjectChanged() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onProjectChanged(currentProject);
		}
	}
	
	private void notifyRecentProjectsChanged() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onRecentProjectsChanged(recentProjects);
		}
	}

	/**
	 * Called while currentProject is still set, so listeners receive the project that is about to
	 * close.
	 */
	private void notifyProjectClosing() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onProjectClosing(currentProject);
		}
	}

	private void notifyProjectDeleting() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onProjectDeleting(currentProject);
		}
	}

	private void notifyProjectRenaming() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onProjectRenaming(currentProject);
		}
	}

	private void notifyProjectRenamed() {
		List list = new ArrayList(observers);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			observer.onProjectRenamed(currentProject);
		}
	}

	/**
	 * Only observers that are ProjectActionListener instances receive this and the other action
	 * notices below; other listeners are skipped.
	 */
	private void notifyProjectCopying() {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onCopying();
				}
		}
	}

	private void notifyFoldersChanging(String name, String newFolder) {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onFoldersChanging(name, newFolder);
				}
		}	
	}

	private void notifyFoldersChanged(String name, String newFolder) {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onFoldersChanged(name, newFolder);
				}
		}
	}

	protected void notifyBeforeSave() {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onBeforeSave();
				}
		}
	}

	protected void notifyAfterSave() {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onAfterSave();
				}
		}		
	}

	/**
	 * The percentage is passed to each action listener unchanged.
	 */
	protected void notifyProgress(int percentage) {
		List list = this.observerSnapshot();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProjectListenerBase observer = (ProjectListenerBase)iterator.next();
			if (observer instanceof ProjectActionListener) {
				((ProjectActionListener)observer).onProgress(percentage);
				}
		}				
	}
	
}
