/*
 * Registers itself with its source when built; detach unregisters only once and drops the source;
 * subclasses override onVariantChanged.
 */
package hms.model.data;

public class DataSourceListener 
{
	private DataSource2 source;


	public DataSourceListener(DataSource2 source)
	{
		this.source = source;
		this.source.addListener(this);
	}


	public void detach()
	{
		if (this.source != null)
		{
			this.source.removeListener(this);
			this.source = null;
		}
	}


	public void onVariantChanged(ModelVariant variant)
	{
	}
}
