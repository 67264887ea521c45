/*
 * Holds one ModelVariant's link to another model: model name, location, parameter and link DSS
 * file, which ModelVariant reads and writes directly. It also holds an enabled flag that decides
 * whether writeVariant prints them.
 */
package hms.model.data;

class VariantLink
{
	String modelName;
	String location;
	String parameter;
	String linkDssFileName;

	private boolean enabled;

	final ModelVariant owner;


	VariantLink(ModelVariant owner)
	{
		this.owner = owner;
		this.modelName = "";
		this.location = "";
		this.parameter = "";
		this.linkDssFileName = "";
		// Starts disabled; readVariant enables it when it meets any link key.
		this.enabled= false;
	}

	
	/**
	 * Copies the link fields; the enabled flag is not copied.
	 * 
	 * @param owner
	 * @param source
	 */
	VariantLink(ModelVariant owner, VariantLink source)
	{
		this.owner = owner;
		this.modelName = source.modelName;
		this.location = source.location;
		this.parameter = source.parameter;
		this.linkDssFileName = source.linkDssFileName;
	}


	boolean isEnabled()
	{
		return this.enabled;
	}

	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
