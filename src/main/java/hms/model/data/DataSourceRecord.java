package hms.model.data;

import java.util.Map;

/**
 * Plain holder for one data source entry. Every field starts null or false until it is set.
 */
public class DataSourceRecord
{
	private String name;
	private Map properties;
	private String path;
	private boolean enabled;

	public DataSourceRecord()
	{
	}
	
	public String getName()
	{
		return this.name;
	}
		
	public void setName(String v)
	{
		this.name = v;
	}
	
	public Map getProperties()
	{
		return this.properties;
	}
	
	public void setProperties(Map v)
	{
		this.properties = v;
	}

	public String getPath()
	{
		return this.path;
	}
		
	public void setPath(String v)
	{
		this.path = v;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}
		
	public void setEnabled(boolean v)
	{
		this.enabled = v;
	}

	// The record as the readers of gage, grid and variant files use it: the name is the folder
	// the file was read from, the properties map stored DSS file names to the files they now
	// stand for ("*" for every other name), the path is the separator the file was saved with,
	// and the enabled flag keeps each entry's own DSS file rather than the project's.

	public void setFilePath(String v)
	{
		setName(v);
	}

	public String getDirectory()
	{
		return this.name;
	}

	public String getBaseDirectory()
	{
		return this.name;
	}

	public void setPathMap(Map v)
	{
		setProperties(v);
	}

	public Map getNameMap()
	{
		return this.properties;
	}

	public Map getFileMap()
	{
		return this.properties;
	}

	public void setFilepathSeparator(String v)
	{
		setPath(v);
	}

	public String getPattern()
	{
		return this.path;
	}

	public String getOriginalDirectory()
	{
		return this.path;
	}

	public void setDirty(boolean v)
	{
		setEnabled(v);
	}

	public boolean isProjectRelative()
	{
		return this.enabled;
	}

	public boolean keepManualEntryFile()
	{
		return this.enabled;
	}
}
