package hms.model.montecarlo;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the project's Monte Carlo analyses, matched by collator-equal names, plus the current
 * selection, and reports changes to registered MonteCarloListener observers.
 */
public class MonteCarloManager extends ModelComponent
{
  private Project project;
  private List analyses;
	private MonteCarloAnalysis currentAnalysis;

  public MonteCarloManager(Project project)
  {
    super("");  // default helpfile

    this.project = project;
    // Note: this is explicitly NULL, not by calling setCurrentAnalysis,
    //  to skip notification of initial MonteCarloManager setup
    currentAnalysis = null;
    this.analyses = new ArrayList();

    loadAnalyses();
  }

  //
  // Model I/o
  //
  private void loadAnalyses()
  {
    // Load any MonteCarlo analyses (files) found in the project directory, where each analysis
    // writes its file (MonteCarloAnalysis.getMcaFilePath)
    String mcaPath = DataUtil.getProjectDirectory();
    File comp = new File(mcaPath);
    // listFiles also returns null on an I/O error, which is handled the same way as a missing
    // directory.
    File[] files = comp.listFiles(new McaFileFilter());

    // The directory may not exist (yet)
    if (files == null)
    {
      return;
    }

    // A file that is unreadable, read-only or empty is reported and skipped; the remaining files
    // still load.
    for (File file : files)
    {
      try
      {
        loadFile(file);
      }
      catch (IOException ex)
      {
      }
      finally
      {
        setAcceptModelModified(true);
      }
    }
  }

  /**
   * Loads one .mca file. The first record must have the key MonteCarloAnalysis (any case) and a
   * non-empty value; otherwise the file is ignored without a message.
   */
  private void loadFile(File file)
      throws IOException
  {
    // Turn off model modified events while loading
    setAcceptModelModified(false);

    if (!file.canRead())
    {
      ErrorProcessor.notifyError(15554,
          new Object[] {file.getPath()}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      throw new IOException();
    }

    if (!file.canWrite())
    {
      // One read-only file disables saving for the whole manager, so writeAll then writes nothing.
      setSavePermitted(false);
      ErrorProcessor.notifyError(15555,
          new Object[] { file.getPath() }, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      throw new IOException();
    }

    FileReader reader = null;

    try
    {
      reader = new FileReader(file);
    }
    catch (FileNotFoundException ex)
    {
      System.out.println("File Not Found Exception: " + file.getName());
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      throw ex;
    }

    List<PropertyRecord> fileBuffer = new ArrayList<PropertyRecord>(30);
    int records = StringUtil.readRecords(new BufferedReader(reader), fileBuffer,
        false, false);
    reader.close();

    // If the file was empty, we're done
    if (records == 0)
    {
      ErrorProcessor.notifyError(15556,
          new Object[] {file.getName()}, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
      throw new IOException();
    }

    // Otherwise, get the MonteCarloAnalysis name
    PropertyRecord record = fileBuffer.get(0);

    if (record.key.compareToIgnoreCase("MonteCarloAnalysis") == 0)
    {
      String name = record.value;
      record.used = true;

      if ((name.length() > 0))
      {
        // Returns the analysis already held under this name, if any, so loading reuses that
        // object.
        MonteCarloAnalysis mca = createAnalysis(name);
        if (mca == null)
        {
          throw new IOException();
        }
        mca.load(project.savedFilepathSeparator());

        // See if we need to confirm the name
        if (mca.getName().length() > DataTypes.NameDefaults.getMaxLength())
        {
          // Truncates to one below the limit, then trims. With a limit of 32, a 40-character name
          // becomes at most 31 characters.
          name = mca.getName().substring(0, DataTypes.NameDefaults.getMaxLength() - 1);
          name = name.trim();

          // If the truncated name collides with another analysis, the next "Analysis N" name is
          // used instead.
          if (hasAnalysis(name))
          {
            name = nextDefaultName();
          }

          // Name has been changed, report this change
          ErrorProcessor.notifyError(15557,
              new Object[] { mca.getName(),
              Integer.toString(DataTypes.NameDefaults.getMaxLength()), name },
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

          // Set the new analysis name
          renameAnalysis(mca.getName(), name);
        }

        // The analysis is already in the list from createAnalysis. This removes and re-adds it,
        // which moves it to the end and fires onReplaced after the earlier onAdded.
        replaceAnalysis(mca);
      }
    }

		// Turn automatic model events back on
		setAcceptModelModified(true);
	}

  //
  // Model I/o
  //
  public synchronized int writeAll(boolean isSaveAs)
  {
    // Returns 0 on success and -1 on the first save failure; analyses after the failing one are
    // not saved. When saving is not permitted, nothing is written and 0 is returned.
    int result = 0; // success
    if (savePermitted())
    {
      List list = getAnalyses();
      try
      {
        for (MonteCarloAnalysis m : (List<MonteCarloAnalysis>)list)
        {
          m.save(isSaveAs);
        }
      }
      catch (IOException ex)
      {
        result = -1;
      }
    }

    return result;
  }

  public void updateOutputPaths(String directory)
  {
    // Clone the analysis list...
    List list = getAnalyses();
    list = new ArrayList(list);

    // Replace output path in each analysis with new path
    for (Object o : list)
    {
      MonteCarloAnalysis ae = (MonteCarloAnalysis)o;
      // Keeps only the file name of each output DSS file and places it in the new directory.
      String name = StringUtil.getFileName(ae.getDssFile());
      String newPath = StringUtil.resolvePath(directory, name);
      ae.setDssFileName(newPath);
      // the results, copied beside it, read their records from the new file
      ae.getResultsWriter().load();
    }
  }

  @Override
  public void releaseReferences()
  {
    // Clear current analysis
    this.currentAnalysis = null;
    // Clears the selection directly, so no onSelected event is sent.
    super.releaseReferences();
  }

  /**
   * Disposes every analysis but leaves them in the list.
   */
  public void releaseAllAnalyses()
  {
    // Release the attributes for our child elements
    List<MonteCarloAnalysis> items = getAnalyses();

    for (MonteCarloAnalysis item : items)
    {
      item.dispose();
    }

    releaseReferences();
  }

	/**
		* Gets a most recent modification time for any of the contained
		* MonteCarloAnalysis objects.
		*
		* @return the current last modification time of the collected analyses
		*/
  @Override
  public HecTime getLastComponentModifiedTime()
  {
    // Starts undefined and stays undefined when no analysis has a defined modified time; otherwise
    // it ends as the latest one.
    HecTime result = new HecTime();

    for (MonteCarloAnalysis m : (List<MonteCarloAnalysis>)getAnalyses())
    {
      if (!result.isDefined() && m.getModifiedTime().isDefined())
      {
        result.set(m.getModifiedTime());
      }
      else if (result.isDefined() && m.getModifiedTime().isDefined() &&
          (m.getModifiedTime().greaterThan(result)))
      {
        result.set(m.getModifiedTime());
      }
    }

    return result;
  }

	/**
		* Gets a most recent modification time for any dependent
		* element.
		*
		* @return an undefined time
		*/
  @Override
  public HecTime getLastDependentModifiedTime()
  {
    // Always undefined; analyses report no dependents here.
    HecTime result = new HecTime();
    return result;
  }

  //
  // Element management methods
  //
  public int getAnalysisCount()
  {
    return getAnalyses().size();
  }

  /**
   * Returns the live list. Callers that remove analyses while iterating must iterate a copy.
   */
  public List getAnalyses()
  {
    return this.analyses;
  }

  /**
   * Returns the existing analysis for a collator-equal name. For a new name that is reserved or
   * clashes by file name, it reports the error with a suggested default and returns null without
   * creating anything.
   */
  public MonteCarloAnalysis createAnalysis(String name)
  {
    // A null or empty name becomes the next default name, as in renameAnalysis.
    if (name == null || name.length() < 1)
    {
      name = nextDefaultName();
    }
    MonteCarloAnalysis ma = findAnalysis(name);
    if (ma == null)
    {
      // Adds a new analysis to the Model
      if (!isNameAvailable(null, name))
      {
        String newName = nextDefaultName();
        ErrorProcessor.notifyError(
          15562,
          new Object[] {name, newName},
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
        );

        return null;
      }
      
      ma = new MonteCarloAnalysis(name);
      addAnalysis(ma);
    }
    return ma;
  }

	/**
	 * Adds only when no collator-equal name exists; a duplicate returns false and fires no event.
	 * A successful add marks the model modified and fires onAdded.
	 */
	private boolean addAnalysis(MonteCarloAnalysis ma)
	{
		boolean result = false;
    List items = getAnalyses();

		Collator collator = DataUtil.getNameComparator();

		// Make sure there's not an analysis with this name
		for (Object alt : items)
		{
			MonteCarloAnalysis existing = (MonteCarloAnalysis)alt;

			if (collator.equals(existing.getName(), ma.getName()))
			{
				return result;
			}
		}

		// If this is a new analysis, add it to the Model
		result = items.add(ma);

		// Notify listeners
		notifyAdded(ma);

    return result;
	}

	// Contract: replaceAnalysis replaces an existing MonteCarloAnalysis with
	//  the same name (it is used when loading an individual analysis file),
	//  or adds the analysis if there is none.
	private boolean replaceAnalysis(MonteCarloAnalysis alt)
	{
		boolean result = false;
    List items = getAnalyses();

		Collator collator = DataUtil.getNameComparator();

		// Find this analysis by name; remove it
		for (Object old : items)
		{
			MonteCarloAnalysis existing = (MonteCarloAnalysis)old;

			if (collator.equals(existing.getName(), alt.getName()))
			{
				// This is only valid because of the break: iterating the live list further after a
				// removal throws ConcurrentModificationException.
				items.remove(existing);
				break;
			}
		}

		// Now add the supplied analysis to the Model
		result = items.add(alt);

		// Now notify all listeners that this analysis has been replaced
		notifyReplaced(alt);

		return result;
	}

	/**
	 * Returns null and creates nothing when the name is unavailable.
	 */
	public MonteCarloAnalysis copyAnalysis(MonteCarloAnalysis source, 
      String name)
	{
		MonteCarloAnalysis target = null;

		// Check if new analysis conflicts with an existing name
		if (!isNameAvailable(null, name))
		{
			String newName = nextDefaultName();
        ErrorProcessor.notifyError(
          15562,
          new Object[] {name, newName},
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
        );

			return null;
		}

		// Create a copy of this analysis
		target = new MonteCarloAnalysis(source, name);

		// Add the new analysis to the Model
		addAnalysis(target);

		return target;
	}

	// This is the "safe" way to remove an analysis from its Model
	public boolean removeAnalysis(MonteCarloAnalysis ma)
	{
		// Order matters. Project settings and the selection are cleared first, and onRemoving
		// fires while the analysis is still listed and its files exist. Then deleteResults and
		// deleteMcaFile run, and onRemoved fires last.
		boolean result = false;
    List items = getAnalyses();
		Collator collator = DataUtil.getNameComparator();

		ComputeRun pc = DataManager.getCurrentProjectSettings();
		if (pc != null)
		{
			if ((pc.getComputeType().equals(ComputeType.MONTE_CARLO)))
			{
				// Clear the current project settings if they refer to this analysis
				if (DataUtil.getNameComparator().equals(pc.getName(), ma.getName()))
				{
					// Cleared only when the current run is a Monte Carlo run whose name matches
					// this analysis.
					DataManager.setProjectSettings((ComputeRun) null, MonteCarloManager.class);
				}
			}
		}

		for (Object alt : items)
		{
			MonteCarloAnalysis existing = (MonteCarloAnalysis)alt;

			if (collator.equals(existing.getName(), ma.getName()))
			{
				// Check if this is the current analysis
				if (existing.equals(currentAnalysis))
				{
					clearCurrentAnalysis();
				}

				// Notify that it is being removed
				// Remove it

				notifyRemoving(existing);
        existing.deleteResults();
        existing.deleteMcaFile();
				// As in replaceAnalysis, the loop must stop right after this removal.
				result = items.remove(existing);
				notifyRemoved(existing);
				existing.dispose();
				break;
			}
		}

		return result;
	}

	public int removeAnalysisByName(String name)
	{
    // Returns 0 when removed, and -1 when no analysis has that name or the removal failed.
    int result = -1;

    MonteCarloAnalysis m = findAnalysis(name);
		if (m != null)
		{
			if (removeAnalysis(m))
      {
        result = 0;
      }
		}

		return result;
	}

	public boolean renameAnalysis(String oldName, String newName)
	{
		// A null or empty name becomes the next default name; an over-long one is reported and cut
		// to one below the limit. Returns false, with no events, if oldName is unknown or newName
		// is taken.
		boolean result = false;

		// Enforce the name length limits
		if (newName == null || newName.length() < 1)
		{
			newName = nextDefaultName();
		}
		else if (newName.length() > DataTypes.NameDefaults.getMaxLength())
		{
			ErrorProcessor.notifyError(15563,
				new Object[] {newName, Integer.toString(DataTypes.NameDefaults.getMaxLength())},
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			newName = newName.substring(0, DataTypes.NameDefaults.getMaxLength() - 1);
		}

		// Get the analysis
		MonteCarloAnalysis m = findAnalysis(oldName);
		if (m == null)
		{
			ErrorProcessor.notifyError(15564,
				new Object[] {oldName}, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			return result;
		}

		// See if the new name will result in unique names
		if (!isNameAvailable(m, newName))
		{
			String newNewName = nextDefaultName();
			ErrorProcessor.notifyError(
				15562,
				new Object[] {newName, newNewName}, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			return result;
		}

		// Notify before and after we actually rename the analysis
		notifyRenaming(m, newName);

		// the file under the old name goes, so the analysis is not read back twice
		m.deleteMcaFile();
		m.setName(newName);
		result = true;

		notifyRenamed(m, oldName);

		return result;
	}

  public MonteCarloAnalysis findAnalysis(String name)
  {
    // Matches by collator equality, not exact string equality; returns null when nothing matches.
    MonteCarloAnalysis alt = null;
    Collator collator = DataUtil.getNameComparator();

    for (Object e : getAnalyses())
    {
      alt = (MonteCarloAnalysis)e;
      if (collator.equals(alt.getName(), name))
      {
        return alt;
      }
    }
    return null;
  }

  public String nextDefaultName()
  {
    // Tries "Analysis 1" through "Analysis 998"; if all are taken, it returns an empty string.
    for (int i = 1; i < 999; ++i)
    {
      String name = "Analysis " + Integer.toString(i);
      if (isNameAvailable(null, name))
      {
        return name;
      }
    }

    // Shouldn't get here; catch all failure
    return "";
  }

  public boolean isNameAvailable(MonteCarloAnalysis analysis, String name)
  {
    // See if this is a reserved name
    if (name.compareToIgnoreCase("gage") == 0)
    {
      ErrorProcessor.notifyError(15559,
          null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }
    else if (name.compareToIgnoreCase("table") == 0)
    {
      ErrorProcessor.notifyError(15560,
          null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }
    else if (name.compareToIgnoreCase("grid") == 0)
    {
      ErrorProcessor.notifyError(15561,
          null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return false;
    }

    // Search for names already in use...
    List alts = getAnalyses();

    // We iterate over a copy of the list here.
    alts = new ArrayList(alts);
    MonteCarloAnalysis ma = null;
    for (Object m : alts)
    {
      ma = (MonteCarloAnalysis)m;
      // The collator match runs before the skip below, so the excluded analysis's own name still
      // counts as taken. The skip only relaxes the file-name checks.
      if (DataUtil.getNameComparator().equals(ma.getName(), name))
      {
        return false;
      }

      // Skip this analysis from the check
      if (analysis != null && analysis.equals(ma))
      {
        continue;
      }

      // Make a String out of the supplied name
			String newSafeName = StringUtil.replaceUnsafeChars(name);
			String existingSafeName = StringUtil.replaceUnsafeChars(ma.getName());

      // Also check that no analysis name has the same safe filename
			if (newSafeName.compareTo(existingSafeName) == 0)
      {
        return false;
      }

      String newLogName = StringUtil.buildSafeFileName(name, ".log");
      if (DataUtil.getNameComparator().equals(ma.getLogFileName(), newLogName))
      {
        return false;
      }
    }

    return true;
  }

  public boolean hasAnalysis(String name)
  {
    MonteCarloAnalysis a = findAnalysis(name);
    if (a != null)
    {
      return true;
    }

    return false;
  }

	public synchronized MonteCarloAnalysis getCurrentAnalysis()
	{
    // Lazily picks the first analysis when none is selected, without sending onSelected.
    if (this.currentAnalysis == null)
    {
      List items = getAnalyses();
      if (items.size() > 0)
      {
        currentAnalysis = (MonteCarloAnalysis)items.get(0);
      }
    }

		return currentAnalysis;
	}

  public synchronized void setCurrentAnalysis(MonteCarloAnalysis alt)
  {
		// Reselecting the current analysis sends only onDeselected. Selecting a different one
		// first clears the old selection with onSelected(null), then sends onSelected for the new
		// one. Passing null clears the selection; if nothing was selected, onSelected(null) is
		// still sent.
		if (currentAnalysis != null && alt != null)
		{
			if (currentAnalysis.equals(alt))
			{
				// Just notify they have selected it again
				notifyCurrentDeselected(currentAnalysis);
				return;
			}
			else
			{
				clearCurrentAnalysis();
			}
		}
		else if (currentAnalysis != null && alt == null)
		{
			clearCurrentAnalysis();
			return;
		}

		currentAnalysis = alt;
		notifyCurrentSelected(currentAnalysis);
  }

  public synchronized int setCurrentByName(String name)
  {
    int result = -1;

    MonteCarloAnalysis alt = findAnalysis(name);
    if (alt != null)
    {
      setCurrentAnalysis(alt);

      // Returns 0 only if the named analysis ended up current, and -1 otherwise.
      if (alt.compareByName(getCurrentAnalysis()) == 0)
      {
        result = 0;
      }
    }

    return result;
  }

	public int removeAnalysesByModel(String basinName)
	{
		int result = 0;
		Collator collator = DataUtil.getNameComparator();

		List<MonteCarloAnalysis> alts = getAnalyses();
		// Iterates a copy because removeAnalysisByName removes from the live list. The count
		// includes matches whose removal failed.
		alts = new ArrayList<MonteCarloAnalysis>(alts);

		for (MonteCarloAnalysis alt : alts)
		{
			if (collator.equals(alt.getBasinName(), basinName))
			{
				removeAnalysisByName(alt.getName());
				result++;
			}
		}

		return result;
	}

	public int updateAnalysesModel(String oldBasinName, String newBasinName)
	{
		int result = 0;
		Collator collator = DataUtil.getNameComparator();

		List<MonteCarloAnalysis> alts = getAnalyses();

		// Only the basin reference changes, not the list, so the live list is iterated directly.
		// Returns how many analyses matched.
		for (MonteCarloAnalysis alt : alts)
		{
			if (collator.equals(alt.getBasinName(), oldBasinName))
			{
				alt.setBasinModelName(newBasinName);
				result++;
			}
		}

		return result;
	}

	public int removeAnalysesByLink(String metName)
	{
		int result = 0;
		Collator collator = DataUtil.getNameComparator();

		List<MonteCarloAnalysis> alts = getAnalyses();
		// Copied for the same reason as in removeAnalysesByModel.
		alts = new ArrayList<MonteCarloAnalysis>(alts);

		for (MonteCarloAnalysis alt : alts)
		{
			if (collator.equals(alt.getMetName(), metName))
			{
				removeAnalysisByName(alt.getName());
				result++;
			}
		}

		return result;
	}

	public int updateAnalysesLink(String oldMetName, String newMetName)
	{
		int result = 0;
		Collator collator = DataUtil.getNameComparator();

		List<MonteCarloAnalysis> alts = getAnalyses();

		for (MonteCarloAnalysis alt : alts)
		{
			if (collator.equals(alt.getMetName(), oldMetName))
			{
				alt.setMetModelName(newMetName);
				result++;
			}
		}

		return result;
	}

  public void updateAnalysesPaths(String fromPath, String toPath,
      String description)
	{
		Collator collator = DataUtil.getNameComparator();

		List<MonteCarloAnalysis> alts = getAnalyses();
    alts = new ArrayList<MonteCarloAnalysis>(alts);

		for (MonteCarloAnalysis alt : alts)
		{
			// fromPath is matched against each analysis's basin name.
			if (collator.equals(alt.getBasinName(), fromPath))
			{
        alt.renameElement(toPath, description);
			}
		}
	}

	private void clearCurrentAnalysis()
	{
		// Sends onSelected(null) so listeners see the deselection; nothing is sent when the
		// selection is already clear.
		if (currentAnalysis != null)
		{
			currentAnalysis = null;
			notifyCurrentSelected(currentAnalysis);
		}
	}

  //
  // Project Data In/Out
  //
  public List collectFilePaths()
  {
    // Build a list of file paths for copy/delete operations
    List result = new ArrayList(10);

		// For each analysis, adds the getLogFilePath result (from getMcaFilePath) and the
		// getDssFilePath result (from resolveLogFile), both under the montecarlo directory. Then
		// it adds the input DSS path under the input directory.
		for (MonteCarloAnalysis a : (List<MonteCarloAnalysis>)getAnalyses())
		{
      result.add(getLogFilePath(a));
      result.add(getDssFilePath(a));
      result.add(a.getResultsWriter().getResultsFilePath());

			// Trap for duplicate input path
      String inputFilePath = getInputFilePath(a);
			// Analyses can share an input file, so that path is listed once; the other paths are
			// not de-duplicated.
			if (!StringUtil.containsString(result, inputFilePath, false))
			{
				result.add(inputFilePath);
			}
		}

    return result;
  }

	private String getInputFilePath(MonteCarloAnalysis m)
	{
		String result = null;

		if (m != null)
		{
			result = StringUtil.resolvePath(DataUtil.getDataDirectory(),
          m.getDssFile());

			 // Check resolved path for read/write...
			File file = new File(result);
			// An unreadable or read-only file is only reported; the path is still returned. A null
			// analysis gives null.
			if (file.exists() && (!file.canRead() || !file.canWrite()))
			{
				ErrorProcessor.notifyError(15558,
					new Object[] {result}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			}
		}

		return result;
	}

	private String getDssFilePath(MonteCarloAnalysis m)
	{
		String result = null;

		if (m != null)
		{
			result = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(), 
          m.ensureLogFile());

			 // Check resolved path for read/write...
			File file = new File(result);
			if (file.exists() && (!file.canRead() || !file.canWrite()))
			{
				ErrorProcessor.notifyError(15558,
					new Object[] {result}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			}
		}

		return result;
	}

	private String getLogFilePath(MonteCarloAnalysis m)
	{
		String result = null;

		if (m != null)
		{
			result = StringUtil.resolvePath(DataUtil.getMonteCarloDirectory(), 
          m.getMcaFilePath());

			 // Check resolved path for read/write...
			File file = new File(result);
			if (file.exists() && (!file.canRead() || !file.canWrite()))
			{
				ErrorProcessor.notifyError(15558,
					new Object[] {result}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			}
		}

		return result;
	}

  public synchronized int copyFilesTo(String projectDir, String targetDir)
  {
		// Returns 0 when there are no analyses, -1 when creating the target montecarlo directory
		// throws SecurityException, and otherwise the number of failed copies. A false result from
		// mkdirs is not treated as an error.
		if (this.getAnalyses().isEmpty())
    {
      return 0;
    }
		
		List paths = collectFilePaths();

    int errors = 0;
		
		// Make sure the montecarlo directory exists below the target directory
		String mcaDirectory = StringUtil.resolvePath(targetDir, "montecarlo");
		try
		{
			File targetDirFile = new File(mcaDirectory);
      targetDirFile.mkdirs();
		}
		catch (SecurityException ex)
		{
			ErrorProcessor.notifyError(15550,
        new Object[] {mcaDirectory}, ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		for (Object path : paths)
    {
      String sourcePath = (String)path;
			File sourceFile = new File(sourcePath);
			// Missing source files are skipped without counting as errors.
			if (!sourceFile.exists())
			{
				continue;
			}

			// Handle DSS files versus IO files
			String filename = StringUtil.getFileName(sourcePath);

			// Any name containing ".dss" (any case) counts as DSS, not only the extension.
			if (filename.toLowerCase().indexOf(".dss") > -1)
			{
				// Only DSS files in the montecarlo directory are copied
        String compare = "montecarlo";
				// This is a case-insensitive substring test on the whole path, so any directory
				// whose name contains "montecarlo" qualifies.
				if (sourcePath.toLowerCase().indexOf(compare) > -1)
				{
					String targetPath = StringUtil.resolvePath(mcaDirectory, 
            filename);
					boolean result = StringUtil.copyFile(sourceFile, 
            new File(targetPath));
					if (!result)
					{
						// DSS copy failures are counted, but the continue below skips the stop
						// check for them.
						errors++;
						ErrorProcessor.notifyError(15553, 
            new Object[] {sourcePath, targetPath}, ErrorLevel.NOTE,
            ErrorDestination.DISPLAYLIST);
					}
				}
				// If the DSS file is in a different directory just "leave it,"
				// as absolute path
				continue;
			}
			
			// It's a plain text file...
      // Copy it
			String targetPath = StringUtil.resolvePath(mcaDirectory, 
        filename);

			try
			{
        StringUtil.copyTextFile(sourcePath, targetPath);
			}
			catch (FileNotFoundException ex)
			{
				errors++;
				ErrorProcessor.notifyError(15551, 
          new Object[] { sourcePath }, ErrorLevel.NOTE, 
          ErrorDestination.DISPLAYLIST);
			}
			catch (IOException ex)
			{
				errors++;
				ErrorProcessor.notifyError(15551, 
          new Object[] { sourcePath }, ErrorLevel.NOTE, 
          ErrorDestination.DISPLAYLIST);
			}
			
			// If we've failed more than 10 times, we're done (and so is the
      //  user)
      if (errors > 10)
      {
        break;
      }
    }
		
  	// Reset the current list of paths
		paths.clear();

		return errors;
  }

  public int deleteFiles()
  {
		int errors = 0;

    // Each collected path is resolved against the project directory. Returns how many existing
    // files could not be deleted.
    List paths = collectFilePaths();
    for (Object path : paths)
    {
			String filePath = (String)path;
			String fullPath = StringUtil.resolvePath(project.projectDirectory(), 
        filePath);
			File file = new File(fullPath);
			if (file.exists() && !file.delete())
			{
				errors++;
				ErrorProcessor.notifyError(15552,
				  new Object[] {filePath}, ErrorLevel.NOTE,
				  ErrorDestination.DISPLAYLIST);
			}
		}
		
		// Reset the current list of paths
		paths.clear();
		
    // Delete the montecarlo directory
    String directory = DataUtil.getMonteCarloDirectory();
    File mcDirFile = new File(directory);
    // No exception handler here; if this doesn't work (ie, not empty)
    //  that's ok; also means we don't have to check isDir()
    mcDirFile.delete();
    
		return errors; 
	}

  //
  // MonteCarloListener support
  //
	private List getListeners()
	{
		// Matching observers are copied while holding the lock. Callbacks then run without it, so
		// a listener may register or unregister during notification.
		List result = new ArrayList();
		synchronized (observers)
		{
			for (ModelObserver l : (List<ModelObserver>)observers)
			{
				if (l instanceof MonteCarloListener)
				{
					result.add((MonteCarloListener)l);
				}
			}
		}

		return result;
	}

	private void notifyCurrentSelected(MonteCarloAnalysis a)
	{
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onSelected(a);
		}
	}

	private void notifyCurrentDeselected(MonteCarloAnalysis a)
	{
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onDeselected(a);
		}
	}

	private void notifyAdded(MonteCarloAnalysis a)
	{
    // Only add, remove and rename call modelModified. Selection, removing, replaced and renaming
    // events leave the modified state alone.
    modelModified();
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onAdded(a);
		}
	}

	private void notifyRemoving(MonteCarloAnalysis a)
	{
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onRemoving(a);
		}
	}

	private void notifyRemoved(MonteCarloAnalysis a)
	{
    modelModified();
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onRemoved(a);
		}
	}

	private void notifyReplaced(MonteCarloAnalysis a)
	{
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onReplaced(a);
		}
	}

	private void notifyRenaming(MonteCarloAnalysis a, String newName)
	{
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onRenaming(a, newName);
		}
	}

	private void notifyRenamed(MonteCarloAnalysis a, String oldName)
	{
    modelModified();
		List<MonteCarloListener> list = getListeners();
		for (MonteCarloListener l : list)
		{
			l.onRenamed(a, oldName);
		}
	}
}
