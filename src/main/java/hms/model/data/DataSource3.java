package hms.model.data;

import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A data source whose properties are held in a single variant definition.
*/

public class DataSource3 extends DataSource2 implements StandardDataSource
{

	/// Constructors
	
	public DataSource3(DataSourceType m, boolean isEnabled, DataSourceOwner o)
	{
		super(isEnabled, o);
		this.type = m;
		this.definition = new ModelVariant(isEnabled, this);
		this.definition.setDefaultVariant(true);
		this.definition.setName("Variant-1");
		this.modified = false;
	}
	
	public DataSource3(DataSource3 source, DataSourceType m, DataSourceOwner o)
	{
		this(source, o);
		this.type = m;
	}
	
	public DataSource3(ModifiableDataSource v2, DataSourceType m, DataSourceOwner o)
	{
		super(v2.isEnabled(), o);
		this.type = m;
		if (v2.getVariants().size() > 0)
		{
			this.definition = new ModelVariant(v2.getLastVariant(), this);
		}
		else
		{
			this.definition = new ModelVariant(v2.isEnabled(), this);
			this.definition.setName("Variant-1");
		}
		
		this.definition.setDefaultVariant(true);
		// A source converted from another kind starts as modified so that it gets saved.
		this.modified = true;
	}
	
	public DataSource3(DataSource3 source, DataSourceOwner o)
	{
		super(source.isEnabled(), o);
		this.type = source.getType();
		this.definition = new ModelVariant(source.getDefinition(), this);
		this.modified = true;
	}

	/// Properties
	
	@Override
	public void closeListeners()
	{
		this.definition.clearTimeWindows();
		super.closeListeners();
	}
		
	@Override
	public DataSourceType getType()
	{
		return this.type;
	}

	@Override
	public boolean isValid()
	{
		return getType().equals(DataSourceType.MANUAL_ENTRY);
	}
	
	@Override
	public boolean isLinked()
	{
		return false;
	}
	
	@Override
	public String getSourcePath()
	{
		return getDefinition().getDssFileName();
	}

	protected void setSourceId(String id)
	{
		String dssfileName = id;
		getDefinition().setDssFileName(dssfileName);
	}

	@Override
	public String getSourceName()
	{
		return getDefinition().getDssPathnameString();
	}
	
	@Override
	public ModelVariant getVariant(String name)
	{
		// The name is ignored.
		return this.definition; // just return the definition (only one variant is stored)
	}

	public ModelVariant getDefinition()
	{
		return this.definition;
	}
	
	@Override
	public ModelVariant getFirstVariant()
	{
		return this.definition; // just return the definition (only one variant is stored)
	}
	
	@Override
	public ModelVariant getLastVariant()
	{
		return this.definition; // just return the definition (only one variant is stored)
	}
	
	@Override
	public void removeVariant( ModelVariant variant )
	{
		// do nothing; there is only one variant.
	}
	
	public ModelVariant getVariant()
	{
		return this.definition; // just return the definition (only one variant is stored)
	}
	
	/// Operations
	
	@Override
	public void load()
	{
	}
		
	@Override
	public void save()
	{
	}
	
		
	@Override
	public boolean isReadOnly()
	{
		// Reported as read-only even though setSourceId and setComment change the definition.
		return true;
	}

	/**
	 * Buffers records from the latest Variant keyword through EndVariant and reads only the first
	 * such block. Later blocks are ignored.
	 */
	@Override
	public void readVariants(List data, DataSourceRecord dsr)
	{		
		List buffer = new ArrayList();
		for (Iterator i = data.iterator(); i.hasNext(); )
		{
			PropertyRecord pr = (PropertyRecord)i.next();
			if (pr.used) continue;
			
			if (pr.key.equalsIgnoreCase("Variant")) buffer.clear();

			if (pr.key.equalsIgnoreCase("EndVariant")) 
			{
				buffer.add(pr);
				getDefinition().readVariant(buffer, dsr);
				break;
			}
			
			buffer.add(pr);
		}
			
		setModified(false);
	}


	@Override
	public void writeVariants(PrintWriter out)
	{		
		out.println("     Data Source Type: " + getType().toString());

		getDefinition().writeVariant(out);
		setModified(false);
	}

	/// Implementation
	
	private void setModified(boolean m)
	{
		this.modified = m;
	}
			
	private DataSourceType type;
	private ModelVariant definition;
	private boolean modified;
	
	public void setComment(String v)
	{
		// the comment is stored in the definition's B part
		getDefinition().setBPart2(v);
	}


	/** The variant the source's data is read from: its one definition. */
	public ModelVariant getCurrentVariant()
	{
		return getDefinition();
	}
}
