/*
 * No-op callbacks for variant changes; subclasses override the ones they need.
 */
package hms.model.data;

public class VariantListener 
{

	public void onNameChanged(String name)
	{
		
	}


	public void onDssFileChanged(String pathname)
	{
		
	}


	public void onPathnameChanged(String pathname)
	{
		
	}
}
