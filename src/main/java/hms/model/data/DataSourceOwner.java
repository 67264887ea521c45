/*
 * ModelVariant asks the owner for its name and activity, and reports the first variant's file and
 * pathname changes to it.
 */
package hms.model.data;

public interface DataSourceOwner 
{
	public String getName2();
	public boolean isActive();
	public void onPathnameChanged(String name, String pathname);
	public void onDssFileChanged(String name, String fileName);
	public void onVariantAdded(String variantName);
}
