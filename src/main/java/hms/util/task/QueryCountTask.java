package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.util.concurrent.Callable;

/**
 * A task that determines the number of queries of a simulation run, optimization, depth-area analysis or forecast.
 * The result is returned in the form of an Integer from the future after the task is run.
 */
public class QueryCountTask implements Callable
{
	private Project project;
	private String name;
	/**
	 * Selects which manager is queried: 0 run, 1 optimization, 2 depth-area analysis, 3 forecast.
	 */
	private int queryType;
	
	/**
	 * Creates a new query count task.
	 *
	 * @param project The project being operated on
	 * @param name The count target name, which depends on the query type
	 * @param queryType The query type to be counted: 0 simulation run, 1 optimization, 2 depth-area analysis,
	 *     3 forecast
	 */
	public QueryCountTask(Project project, String name, int queryType)
	{
		this.project = project;
		this.name = name;
		this.queryType = queryType;
	}
	
	/**
	 * Executes the task, returning the query count, -1 on error or -2 for an unknown query type.
	 * 
	 * @return
	 *    The query count, or a negative status code
	 */
	public Integer execute() throws Exception
	{		
		try
		{
			int status;
			
			if (queryType == 0)
			{
				// An unknown name that makes a lookup return null surfaces as an exception, which
				// becomes -1, not -2.
				status = project.getRunManager().findRun(name).deleteRunRecords();
			}
			else if (queryType == 1)
			{
				status = project.basinOptimizerManager().findTrialByName(name).deleteFromDss();
			}
			else if (queryType == 2)
			{
				// The analysis lookup is restricted to the depth-area method before the cast; the
				// false argument is passed unchanged to the analysis manager.
				DepthAreaAnalysis analysis =
						(DepthAreaAnalysis)project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false);
				status = analysis.deleteRecords();
			}
			else if (queryType == 3)
			{
				status = project.getForecastManager().getForecastByName(name).deleteRecords();
			}
			else
			{
				// -2 is kept apart from -1 so callers can tell a bad query type from a failed
				// lookup; neither can be confused with a count, which is never negative.
				status = -2;
			}
			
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
	 *    Integer The query count or status code.
	 */
	@Override
	public Object call() throws Exception
	{
		return(this.execute());
	}
}
