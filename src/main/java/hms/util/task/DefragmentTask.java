package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.concurrent.Callable;

/**
 * Task for defragmenting the output files of a project
 */
public class DefragmentTask implements Callable
{
	private Project project;
	
	public DefragmentTask(Project project)
	{
		this.project = project;
	}
	
	/**
	 * Executes the task, returning an integer status code where zero indicates success.
	 * 
	 * @return
	 *    An integer status code where zero indicates success
	 */
	public Integer execute() throws Exception
	{	
		try
		{
			// Any failure while defragmenting the output files is reported and mapped to a -1
			// status instead of being rethrown.
			project.defragmentOutputFiles();
			return new Integer(0);
		}
		catch (Throwable e)
		{
			ErrorProcessor.notifyError(e);
			return new Integer(-1);
		}
	}
	
	/**
	 * Executes the task, in a Callable interface implementation
	 * 
	 * @return
	 *    Integer The task completion status code.
	 */
	@Override
	public Object call() throws Exception
	{
		return(this.execute());
	}
}
