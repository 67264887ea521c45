/*
 * Presents a Monte Carlo analysis as project settings: its name and state come from the analysis
 * given at construction, activation and execution do nothing, and simulating throws
 * UnsupportedOperationException.
 */
package hms.model.montecarlo;

import hms.model.Project;
import hms.model.project.ComponentSettings;
import hms.model.project.ProjectSettings2;

public class MonteCarloAnalysisSettings extends ProjectSettings2
{
	MonteCarloAnalysis source;

    public MonteCarloAnalysisSettings(Project project, MonteCarloAnalysis ma, boolean initialize)
    {
    	super(project, initialize);
    	source = ma;
    }

	
    private MonteCarloAnalysis fireReset()
    {
    	return source;
    }
    
    @Override
	public String getName()
	{
		return fireReset().getName();
	}

	@Override
	public void setActive(boolean flag)
	{
		/*empty*/
	}


	@Override
	protected void execute()
	{
		/*empty*/
	}


	@Override
	public ComponentSettings getState()
	{
        // The state returned is the analysis's compute queue, so callers see that queue rather
        // than settings held here.
        return fireReset().getComputeQueue();
	}

	@Override
	protected boolean simulate(boolean flag)
	{
		throw new UnsupportedOperationException();
	}

}
