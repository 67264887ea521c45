package hms.util.task;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.forecast.Forecast;

import java.util.concurrent.Callable;

/**
 * Task for running a forecast
 */
public class RunForecastTask implements Callable
{
	private Forecast forecast;
	private boolean overwrite;
	private String sourceName;
	private String targetName;
	
	public RunForecastTask(Forecast forecast, boolean overwrite, String sourceName, String targetName)
	{
		this.forecast = forecast;
		this.overwrite = overwrite;
		this.sourceName = sourceName;
		this.targetName = targetName;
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
			// Run the forecast
			int status = forecast.compute(overwrite);
			boolean success = (status == 0);
			
			// If the forecast completed normally, process its results and report start and finish times
			if (success)
			{
				Object[] args = new Object[2];
				
				// The same HecTime instance is reset to the current time before each message, so
				// the two notes carry the start and finish times of result processing.
				HecTime time = new HecTime(10);
				time.setCurrent();
				// The message arguments are the source name followed by the formatted time; the
				// array is reused for the finish message with only the time replaced.
				args[0] = sourceName;
				args[1] = time.toString();
				ErrorProcessor.notifyError(16162, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				forecast.copyRecordsTo(sourceName, targetName);
				
				time.setCurrent();
				args[1] = time.toString();
				ErrorProcessor.notifyError(16163, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			}
			
			// Called for both outcomes so the forecast learns whether results were processed; it
			// is skipped if an exception is thrown earlier.
			if (!success) forecast.clearExecutionTime();
			
			return new Integer(status);
		}
		catch (Throwable e)
		{
			// An exception from compute, result processing or computeFinished yields -1 instead of
			// the compute status.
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
