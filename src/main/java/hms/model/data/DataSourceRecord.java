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
	
	
}
