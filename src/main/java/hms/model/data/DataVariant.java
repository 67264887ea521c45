/*
 * Keeps a named set of data source entries, each found by name together with a time-series gage
 * type or a parameter grid type. It reads and writes them through a ".dsv" file in the data
 * directory. loadFile checks and reads the file, then parseVariantBody builds entries through the
 * get-or-create methods. writeFile writes them back only when the variant's own flag or some
 * entry's dirty flag shows a change.
 */
package hms.model.data;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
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

public class DataVariant
{
	/// Constructors
	
	public DataVariant()
	{
		this.name = "";
		this.sources = new ArrayList();
		this.savePermitted = true;
	}
	
	/**
	 * The name and save permission are copied, while copySources builds a new list, so the two
	 * variants never share one list object.
	 */
	public DataVariant(DataVariant original)
	{
		this.name = original.getName();
		this.savePermitted = original.isSavePermitted();
		this.sources = original.copySources();
	}
	
	/// Properties
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String n)
	{
		this.name = n;
	}
	
	/// Operations
	
	public void clearSources()
	{
		getSources().clear();
	}
	
	/**
	 * Returns the first entry whose name matches under the shared collator and whose gage type
	 * equals the given one, or null; gageType must not be null because equals is called on it.
	 */
	public DataSourceProperties findTimeSeriesSource(String name, TimeSeriesGageType gageType)
	{
		for (Iterator i = getSources().iterator(); i.hasNext(); )
		{
			DataSourceProperties src = (DataSourceProperties)i.next();
			// Names are compared with the shared collator rather than equals().
			if (AppConfig.getNameComparator().equals(
				name, src.getName()) &&
				gageType.equals(src.getGageType()) )
			{	
				return src;
			}
		}		
		return null;
	}
	
	/**
	 * An entry is created only when none matches; it is appended and marks the variant modified so
	 * the next save writes it, and repeated calls with the same name and type return that one
	 * entry.
	 */
	public DataSourceProperties getOrCreateTimeSeriesSource(String name, TimeSeriesGageType gageType)
	{
		DataSourceProperties src = null;
		src = findTimeSeriesSource(name, gageType);
		if ( src == null )
		{
			src = new DataSourceProperties();
			src.setName(name);
			src.setGageType(gageType);
			getSources().add(src);
			setModified(true);
		}
		return src;
	}

	public DataSourceProperties findGridSource(String name, ParameterGridType gridType)
	{
		for (Iterator i = getSources().iterator(); i.hasNext(); )
		{
			DataSourceProperties src = (DataSourceProperties)i.next();
			if (AppConfig.getNameComparator().equals(
				name, src.getName()) &&
				gridType.equals(src.getGridType()) )
			{	
				return src;
			}
		}		
		return null;
	}
	
	public DataSourceProperties getOrCreateGridSource(String name, ParameterGridType gridType)
	{
		DataSourceProperties src = null;
		src = findGridSource(name, gridType);
		if ( src == null )
		{
			src = new DataSourceProperties();
			src.setName(name);
			src.setGridType(gridType);
			getSources().add(src);
			setModified(true);
		}
		return src;
	}
	
	private List copySources()
	{
		List srcList = getSources();
		List copy = new ArrayList(srcList.size());
		for (Iterator i = srcList.iterator(); i.hasNext(); )
		{
			DataSourceProperties currentSrc = (DataSourceProperties)i.next();			
			copy.add(new DataSourceProperties(currentSrc));
		}
		return copy;
	}
	
	public List getSources()
	{
		return this.sources;
	}
	
	/**
	 * Entries changed directly through getSources do not set the variant's own flag, so their
	 * isDirty result is what makes such a change count.
	 */
	private boolean hasModifiedSources()
	{
		if (this.modified) return true;
		
		for (Iterator i = getSources().iterator(); i.hasNext(); )
		{
			DataSourceProperties src = (DataSourceProperties)i.next();
			if (src.isDirty()) return true;
		}
		return false;
	}
	
	/// I/O
	
	private void setModified(boolean m)
	{
		this.modified = m;
	}

	/**
	 * The name comes from the variant name plus ".dsv", resolved against the data directory, so
	 * renaming the variant changes which file is read and written.
	 */
	public String getFilePath()
	{
		String filename = StringUtil.buildSafeFileName(getName(), FILE_EXTENSION);
		return StringUtil.resolvePath(AppConfig.getDataDirectory(), filename);
	}
	
	public void setSavePermitted(boolean value)
	{
		this.savePermitted = value;
		if (!this.savePermitted)
		{
			ErrorProcessor.issueProjectSaveMessage();
		}
	}
	
	public boolean isSavePermitted()
	{
		return this.savePermitted;
	}

	
	/**
	 * Returns OKAY or FAILURE. A missing file is not an error and leaves the variant as it is; an
	 * unreadable file reports 15004, and a read-only file turns saving off, reports 15002 and is
	 * not read at all.
	 */
	public int loadFile(String variantName)
	{
		String filepath = getFilePath();
		File f = new File(filepath);
		if (!f.exists()) return OKAY;
		
		if (!f.canRead())
		{
			ErrorProcessor.notifyError(15004, new Object[] {filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return FAILURE;		
		}

		if (!f.canWrite())
		{
			setSavePermitted(false);			
			ErrorProcessor.notifyError(15002, new Object[] {filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return FAILURE;		
		}
		
		
		FileReader fileReader = null;
		try
		{
			fileReader = new FileReader(f);
		}
		catch(FileNotFoundException e)
		{
			System.out.println("File Not Found Exception: " + f.getName());			
			System.out.println(e.getMessage());
			e.printStackTrace();
			return FAILURE;
		}

		final int NUM_ELEMENTS = 25;
		final boolean TRIM_TOKENS = false;
		final boolean TRIM_NULLS = false;
		
		List data = new ArrayList(NUM_ELEMENTS);
		BufferedReader input = new BufferedReader(fileReader);
		int recsRead = StringUtil.readRecords(input, data, TRIM_TOKENS, TRIM_NULLS);
		
		// An empty file, or one whose first record is not the DataVariant key compared without
		// case, gives warning 15005 and closes the reader first.
		if (recsRead == 0)
		{
			ErrorProcessor.notifyError(15005, new Object[] {filepath}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			closeReader(fileReader);
			return FAILURE;
		}
		
		
		PropertyRecord first = (PropertyRecord)data.get(0);
		if (first == null || first.key.compareToIgnoreCase(KEY_DATA_VARIANT) != 0)
		{
			ErrorProcessor.notifyError(15005, new Object[] {filepath}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			closeReader(fileReader);
			return FAILURE;
		}
				
		// DataVariant keyword should be the first line of the file.		
		first.used = true;			
		// The header was marked used above so this parse, which skips used records, does not
		// buffer it as source data.
		parseVariantBody(data, variantName);

		try
		{
			fileReader.close();
		}
		catch(IOException e)
		{
			System.out.println("File IO Exception: " + filepath);			
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorProcessor.notifyError(15006, new Object[] {filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return FAILURE;
		}
		
		if (!f.canWrite()) this.setSavePermitted(false);
		setModified(false);			
		return OKAY;
	}
	
	private static void closeReader(FileReader reader)
	{
		try
		{
			reader.close();
		}
		catch(IOException e)
		{
			// the load has already failed; nothing more to report
		}
	}
	
	
	/**
	 * Walks the records once. For example, for DataSource, then GageType with a known type, two
	 * property records, then EndDataSource: the first record sets the name and empties the buffer,
	 * GageType finds or creates the entry, the two records are buffered, and EndDataSource joins
	 * the buffer that goes to readProperties. Version records are skipped, and EndDataVariant or a
	 * bare End stops the walk.
	 */
	private void parseVariantBody(List data, String variantName)
	{	
		List recordBuffer = new ArrayList();
		String dataSrcName = "";
		DataSourceProperties currentdsp = null;
		PropertyRecord currentPR;

		
		// For each record...
		for (Iterator i = data.iterator(); i.hasNext(); )
		{
			currentPR = (PropertyRecord)i.next();
			if (currentPR.used) continue;
			
			if (currentPR.key.equalsIgnoreCase(KEY_VERSION))
			{
				currentPR.used = true;
				continue;
			}
			
			// DataSource keyword wraps the definition(s) of a gage
			if (currentPR.key.equalsIgnoreCase(KEY_DATA_SOURCE))
			{
				dataSrcName = currentPR.value;
				recordBuffer.clear();
				currentdsp = null;	// clear the DataSource object
				currentPR.used = true;
				continue;
			}

			if (currentPR.key.equalsIgnoreCase(KEY_GAGE_TYPE))
			{
				TimeSeriesGageType gageType = TimeSeriesGageType.fromString(currentPR.value);
				if (gageType != TimeSeriesGageType.UNKNOWN)
				{	
					currentdsp = getOrCreateTimeSeriesSource(dataSrcName, gageType);
				}	
				currentPR.used = true;
				continue;
			}
			
			if (currentPR.key.equalsIgnoreCase(KEY_GRID_TYPE))
			{
				ParameterGridType gridType = ParameterGridType.fromString(currentPR.value);
				if (gridType != ParameterGridType.UNKNOWN)
				{	
					currentdsp = getOrCreateGridSource(dataSrcName, gridType);
				}	
				currentPR.used = true;
				continue;			
			}
			
			// With no current entry, as after an unknown gage or grid type, the buffer is not
			// handed on and stays until the next DataSource record clears it.
			if (currentPR.key.equalsIgnoreCase(KEY_END_DATA_SOURCE))
			{
				recordBuffer.add(currentPR);
				if (currentdsp != null)
				{
					currentdsp.readProperties(recordBuffer);
					recordBuffer.clear();
					currentdsp = null;
				}
				currentPR.used = true;
				continue;
			}
			
			if (currentPR.key.equalsIgnoreCase(KEY_END_DATA_VARIANT))
			{
				currentPR.used = true;
				break;
			}

			
			if (currentPR.key.equalsIgnoreCase("End"))
			{
				currentPR.used = true;
				break;
			}
		
			
			// other records we presume belong to the current DataSource
			recordBuffer.add(currentPR);		
		}
	
		setModified(false);		
	}
	
	// A true flag writes the file even when nothing has been modified.
	protected synchronized void saveIfModified(boolean isSavePermitted)
	{
		// With a false flag, as saveAll passes, nothing is written unless hasModifiedSources finds
		// a change, and a variant whose saving is off is never written.
		if (!isSavePermitted && !hasModifiedSources()) return;
	
		if (!isSavePermitted()) return;
		
		String filepath = getFilePath();
		writeFile(filepath, isSavePermitted);
	}	
	
	/**
	 * Returns OKAY without touching the file when isModified is false and nothing changed.
	 * Otherwise the version is refreshed and a missing file is created, with a failed creation
	 * caught by the write check as error 15002. The modified flag is cleared only after a full
	 * write.
	 */
	public synchronized int writeFile(String filepath, boolean isModified)
	{
		if (!isModified && !hasModifiedSources()) return OKAY;
		
		//	Record the current version, which is written to the file.
		this.setVersion(AppVersion.getVersionString(3));

		File f = new File(filepath);
		if( !f.exists() )
		{
			try
			{
				f.createNewFile();
			}
			catch( IOException ioe )
			{
				// ignored; write permission is checked below
			}
		}
		
		if (!f.canWrite())
		{
			ErrorProcessor.notifyError(15002, new Object[] {filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return FAILURE;		
		}
		
		PrintWriter out = null;
		try
		{
			// FileWriter truncates the file, so the content is replaced rather than appended;
			// finally closes the writer on both paths.
			out = new PrintWriter(new FileWriter(f));
			writeTo(out);	
		}
		catch (IOException e)
		{
			System.out.println("File IO Exception: " + filepath);			
			System.out.println(e.getMessage());			
			e.printStackTrace();
			ErrorProcessor.notifyError(15003, new Object[] {filepath}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return FAILURE;
		}
		finally
		{
			if (out != null) out.close();
		}

		setModified(false);	
		return OKAY;
	}

	private void setVersion( String newVersion )
	{
		this.version = newVersion;
	}

	private String getVersion( )
	{
		return this.version;
	}

	private void writeTo(PrintWriter out)
	{
		out.println("Data Variant: " + getName());
		out.println("     Version: " + getVersion());
		
		// For each source...
		for (Iterator i = getSources().iterator(); i.hasNext(); )
		{
			DataSourceProperties src = (DataSourceProperties)i.next();
			src.writeProperties(out);
		}
				
		out.println("End Data Variant: " + getName());		
	}
	
	
	/// Implementation

	private String name;
	private List sources;
	private boolean modified;
	private boolean savePermitted;
	
	
	private String version;
	
	private static final String FILE_EXTENSION = ".dsv";

	private static final String KEY_DATA_VARIANT = "DataVariant";
	private static final String KEY_END_DATA_VARIANT = "EndDataVariant";

	private static final String KEY_DATA_SOURCE = "DataSource";
	private static final String KEY_END_DATA_SOURCE = "EndDataSource";
	
	private static final String KEY_GAGE_TYPE = "GageType";
	private static final String KEY_GRID_TYPE = "GridType";

	private static final String KEY_VERSION = "Version";
	
	/**
	 * Return codes of loadFile and writeFile.
	 */
	private static final int OKAY = 0;
	private static final int FAILURE = -1;
	
}
