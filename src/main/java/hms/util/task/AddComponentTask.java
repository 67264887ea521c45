package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.project.ComponentType;

import java.util.concurrent.Callable;

/**
 * Task for adding a new component to a basin model.
 */
public class AddComponentTask implements Callable
{
	/**
	 * The basin receives the new configuration and is notified of the change afterwards.
	 */
	private Basin2 basin;
	private String name;
	private String description;
	private ComponentType componentType;
	
	/**
	 * Creates a new component adding task. The component type defaults to a subbasin.
	 *
	 * @param basin The basin that receives the component
	 * @param name A name for the new component
	 * @param description A description for the new component
	 */
	public AddComponentTask(Basin2 basin, String name, String description)
	{
		this.basin = basin;
		this.name = name;
		this.description = description;
		// Subbasin is used unless setComponentType is called before the task runs.
		this.componentType = ComponentType.SUB_BASIN;
	}
	
	/**
	 * Sets the type of component to add.
	 *
	 * @param type The type of component to add
	 */
	public void setComponentType(ComponentType type)
	{
		this.componentType = type;
	}
	
	/**
	 * Executes the task, returning an integer status code where zero indicates success.
	 * 
	 * @return
	 *    Integer The task completion status code.
	 */
	public Integer execute() throws Exception
	{
		try
		{
			// The configuration is added to the basin model first, so listeners notified on the
			// next line already see the new component.
			basin.getModel().addConfiguration(name, description, componentType);
			basin.notifyChanged();
			return new Integer(0);
		}
		catch (Throwable e)
		{
			// Failures in adding or notifying are reported and mapped to -1; if adding fails, no
			// change notification is sent.
			ErrorProcessor.notifyError(e);
			return new Integer(-1);
		}
	}
	
	/**
	 * Executes the task, in a Callable interface implementation
	 * 
	 * @return
	 *    Object The task completion status code.
	 */
	@Override
	public Object call() throws Exception
	{
		return(this.execute());
	}
}
