/*
 * Holds the saved settings of one data source block and tracks whether they differ from what was
 * last read or written. Each setter returns early when the value is unchanged and otherwise marks
 * the object dirty. Gage type and grid type exclude each other, so setting one resets the other to
 * UNKNOWN. readProperties fills the fields from unused property records and writeProperties prints
 * the block; both end by clearing dirty, so a read or write leaves the object clean.
 */
package hms.model.data;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class DataSourceProperties 
{
	private String name;
	private TimeSeriesGageType gageType;
	private ParameterGridType gridType;
	private String dssFileName;
	private String dssPathname;
	private String linkToModel;
	private String linkName;
	private String linkParameter;
	private String linkDssFileName;
	private boolean useLink;
	private double lowerLimit;
	private double upperLimit;
	/**
	 * Starts true in both constructors, so a new or copied object counts as unsaved until it is
	 * read or written.
	 */
	private boolean dirty;



	public DataSourceProperties()
	{
		this.name = "";
		this.gageType = TimeSeriesGageType.UNKNOWN;
		this.gridType = ParameterGridType.UNKNOWN;
		this.dssFileName = "";
		this.dssPathname = "";
		this.linkToModel = "";
		this.linkName = "";
		this.linkParameter = "";
		this.linkDssFileName = "";
		this.useLink = false;
		this.dirty = true;
	}


	/**
	 * Copies the field values from another object but starts dirty regardless of that object's
	 * state.
	 */
	public DataSourceProperties(DataSourceProperties properties)
	{
		super();
		this.name = properties.getName();
		this.gageType = properties.getGageType();
		this.gridType = properties.getGridType();
		this.dssFileName = properties.getDssFileName();
		this.dssPathname = properties.getDssPathname();
		this.linkToModel = properties.getLinkToModel();
		this.linkName = properties.getLinkName();
		this.linkParameter = properties.getLinkParameter();
		this.linkDssFileName = properties.getLinkDssFileName();
		this.useLink = properties.isUseLink();
		this.dirty = true;
	}


	protected String getName()
	{
		return this.name;
	}

	protected void setName(String name)
	{
		// Names are compared with the application's name comparator, not String.equals, so what
		// counts as the same name is decided there.
		if (AppConfig.getNameComparator().equals(name, this.name)) return;
		this.name = name;
		this.setDirty(true);
	}


	protected TimeSeriesGageType getGageType()
	{
		return this.gageType;
	}

	/**
	 * Once set, the gridType becomes UNKNOWN.
	 * 
	 * @param gageType
	 */
	protected void setGageType(TimeSeriesGageType gageType)
	{
		if (this.gageType.equals(gageType)) return;
		this.gageType = gageType;
		// Dropping the grid type keeps at most one type known, which is what lets writeProperties
		// write a single type line.
		this.gridType = ParameterGridType.UNKNOWN;
		this.setDirty(true);
	}

	private boolean hasGageType()
	{
		if (this.gageType != TimeSeriesGageType.UNKNOWN) return true;
		else return false;
	}


	private boolean hasGridType()
	{
		if (this.gridType != ParameterGridType.UNKNOWN) return true;
		else return false;
	}

	
	protected ParameterGridType getGridType()
	{
		return this.gridType;
	}

	/**
	 * Once set, the gageType becomes UNKNOWN.
	 * 
	 * @param gridType
	 */
	protected void setGridType(ParameterGridType gridType)
	{
		if (this.gridType.equals(gridType)) return;
		this.gridType = gridType;
		this.gageType = TimeSeriesGageType.UNKNOWN;
		this.setDirty(true);
	}

	
	public String getDssFileName()
	{
		return this.dssFileName;
	}

	public void setDssFileName(String dssFileName)
	{
		// The current value must not be null, since equals is called on it; a null argument is
		// stored and makes the next call throw NullPointerException, as does writeProperties.
		if (this.dssFileName.equals(dssFileName)) return;
		this.dssFileName = dssFileName;
		this.setDirty(true);
	}


	public String getDssPathname()
	{
		return this.dssPathname;
	}

	public void setDssPathname(String dssPathname)
	{
		if (this.dssPathname.equals(dssPathname)) return;
		this.dssPathname = dssPathname;
		this.setDirty(true);
	}


	public String getLinkToModel()
	{
		return this.linkToModel;
	}

	public void setLinkToModel(String linkToModel)
	{
		if (this.linkToModel.equals(linkToModel)) return;
		this.linkToModel = linkToModel;
		this.setDirty(true);
	}

	public String getLinkName()
	{
		return this.linkName;
	}

	public void setLinkName(String linkName)
	{
		if (this.linkName.equals(linkName)) return;
		this.linkName = linkName;
		this.setDirty(true);
	}


	public String getLinkParameter()
	{
		return this.linkParameter;
	}

	public void setLinkParameter(String linkParameter)
	{
		if (this.linkParameter.equals(linkParameter)) return;
		this.linkParameter = linkParameter;
		this.setDirty(true);
	}

	public String getLinkDssFileName()
	{
		return this.linkDssFileName;
	}

	public void setLinkDssFileName(String linkDssFileName)
	{
		if (this.linkDssFileName.equals(linkDssFileName)) return;
		this.linkDssFileName = linkDssFileName;
		this.setDirty(true);
	}


	public boolean isUseLink()
	{
		return this.useLink;
	}

	/** The range of the source's uncertain values that the variant keeps. */
	public void setLowerLimit(double value)
	{
		// Stored directly, with no change check and no dirty mark.
		lowerLimit = value;
	}

	public void setUpperLimit(double value)
	{
		upperLimit = value;
	}

	public void setUseLink(boolean value)
	{
		if (this.useLink == value) return;
		this.useLink = value;
		this.setDirty(true);
	}


	/**
	 * Consumes records up to and including "EndDataSource".
	 * 
	 * @param records
	 */
	protected void readProperties(List records)
	{
		for (Iterator iter = records.iterator(); iter.hasNext(); )
		{
			PropertyRecord record = (PropertyRecord) iter.next();
			// Records already used by an earlier reader are skipped, and keys not matched here
			// stay unused for later readers.
			if (record.used) continue;

			if      (record.key.equalsIgnoreCase("DSSFileName")) 
			{
				this.setDssFileName(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("DSSPathname"))
			{
				this.setDssPathname(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkToModel"))
			{
				this.setLinkToModel(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkName"))
			{
				this.setLinkName(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkParameter"))
			{
				this.setLinkParameter(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("LinkDSSFileName"))
			{
				this.setLinkDssFileName(record.value);
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("UseLink"))
			{
				// Only the text Yes, in any case, sets the flag; any other value, including empty,
				// clears it.
				this.setUseLink(record.value.equalsIgnoreCase("Yes"));
				record.used = true;
			}
			else if (record.key.equalsIgnoreCase("EndDataSource"))
			{
				record.used = true;
				// Stopping here leaves records after the block end untouched for the next data
				// source.
				break;
			}
		}
		
		// The setters above marked the object dirty; the values just read match the file, so the
		// flag is cleared.
		this.setDirty(false);
	}


	protected void writeProperties(PrintWriter writer)
	{
		writer.println();
		writer.println("Data Source: " + this.getName());
		
		// Writes the gage type when known, otherwise the grid type when known, and no type line
		// when both are UNKNOWN.
		if      (this.hasGageType())
		{
			writer.println("     Gage Type: " + this.getGageType());
		}
		else if (this.hasGridType())
		{
			writer.println("     Grid Type: " + this.getGridType());
		}

		// Empty text fields are omitted, so reading the block back does not call their setters.
		String nameValue = this.getDssFileName();
		if (nameValue.length() > 0)
		{
			writer.println("     DSS File Name: " + nameValue);
		}

		String pathnameValue = this.getDssPathname();
		if (pathnameValue.length() > 0)
		{
			writer.println("     DSS Pathname: " + pathnameValue);
		}

		String modelValue = this.getLinkToModel();
		if (modelValue.length() > 0)
		{
			writer.println("     Link To Model: " + modelValue);
		}

		String linkValue = this.getLinkName();
		if (linkValue.length() > 0)
		{
			writer.println("     Link Name: " + linkValue);
		}

		String parameterValue = this.getLinkParameter();
		if (parameterValue.length() > 0)
		{
			writer.println("     Link Parameter: " + parameterValue);
		}

		String linkFileValue = this.getLinkDssFileName();
		if (linkFileValue.length() > 0)
		{
			writer.println("     Link DSS File Name: " + linkFileValue);
		}

		// Use Link is always written, as Yes or No, matching what readProperties parses.
		writer.println("     Use Link: " + (this.isUseLink() ? "Yes" : "No"));
		writer.println("End Data Source: " + this.getName());
		
		// Writing saves the current values, so the object is no longer dirty.
		this.setDirty(false);
	}


	protected boolean isDirty()
	{
		return this.dirty;
	}

	private void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}
}
