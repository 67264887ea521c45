package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * Task for deleting a project
 */
public class DeleteProjectTask implements Callable
{
	private boolean deleteData;
	private boolean deleteFiles;
	
	public DeleteProjectTask(boolean deleteData, boolean deleteFiles)
	{
		this.deleteData = deleteData;
		this.deleteFiles = deleteFiles;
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
			// The engine status is returned as is, so a nonzero value here can be a failure code
			// from the engine as well as the -1 produced by the catch block.
			int status = Hms.hmsEngine().deleteProject(deleteData, deleteFiles);
			return new Integer(status);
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
