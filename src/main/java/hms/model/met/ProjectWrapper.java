/*
 * A basin added to the project gets a basin proxy in the meteorology, and a removed one loses its
 * proxy by name; after detach clears the model, the caught NullPointerException makes both no-ops.
 */
package hms.model.met;

class ProjectWrapper
	extends hms.model.ModelBase
{
	private Meteorology model;
	final Meteorology host;


	public ProjectWrapper(Meteorology host2, Meteorology model, hms.model.Project project)
	{
		super(project);
		this.host = host2;
		this.model = model;
	}

	public void detach()
	{
		super.detach();
		model = null;
	}

	public void basinAdded(hms.model.basin.Basin2 basinHandle)
	{
		try
		{
			model.addBasinProxy(basinHandle);
		}
		catch(NullPointerException nullpointerexception) { }
	}

	public void basinRemoved(String name)
	{
		try
		{
			model.removeBasinProxy(name);
		}
		catch(NullPointerException nullpointerexception) { }
	}
}
