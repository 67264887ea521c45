/*
 * Decides which result-view menu items and which compute forecast, depth and uncertainty buttons
 * are enabled, either for one compute or, with no compute, for the explorer selection. Everything
 * starts disabled. For a run, trial, forecast or depth-area compute with basins loaded, items are
 * enabled only if a map frame shows the compute's basin, the compute is finished and stored
 * results are found for at least one loaded basin name. With no basins loaded, or no compute, only
 * the forecast and uncertainty buttons can come on, and only when a selected node in explorer tree
 * 2 carries a selection flag.
 */
package hms.gui;

import hms.model.Project;
import hms.model.basin.BasinComponent;

import javax.swing.tree.TreePath;

class ComputeSelectionUpdater implements Runnable
{
	final MainFrame owner;
	/**
	 * The compute whose results are judged; null means only the explorer selection decides.
	 */
	private final hms.model.project.ComputeRun compute;

	ComputeSelectionUpdater(final MainFrame owner, final hms.model.project.ComputeRun compute)
	{
		this.owner = owner;
		this.compute = compute;
	}
	public void run()
	{
		//Assume everything should be false by default
		owner.runGraphMenuItem.setEnabled(false);
		owner.runSumTableMenuItem.setEnabled(false);
		owner.runTimeSeriesTableMenuItem.setEnabled(false);
		owner.optGraphMenuItem.setEnabled(false);
		owner.optSumTableMenuItem.setEnabled(false);
		owner.optTimeSeriesTableMenuItem.setEnabled(false);
		owner.forGraphMenuItem.setEnabled(false);
		owner.forSumTableMenuItem.setEnabled(false);
		owner.forTimeSeriesTableMenuItem.setEnabled(false);
		owner.daaGraphMenuItem.setEnabled(false);
		owner.daaSumTableMenuItem.setEnabled(false);
		owner.daaTimeSeriesTableMenuItem.setEnabled(false);
		// The three compute buttons are shared by every branch below, so each branch builds on
		// this disabled baseline and only ever enables them.
		owner.computeForecastButton.setEnabled(false);
		owner.computeDepthButton.setEnabled(false);
		owner.computeUncertaintyButton.setEnabled(false);

		// The null test comes first because every later branch calls compute.getComputeType().
		if(compute == null)
		{
			//No compute given: decide from the nodes selected in the explorer tree
			Project project = owner.getProject();

			// Without an explorer panel or an open project the selection is not read, and the
			// baseline stays.
			if(owner.explorerPanel != null && project != null)
			{
				// Tree index 2 is the tree read for the selection on every fallback path.
				// getSelectionPaths returns null when nothing is selected, hence the null check
				// below.
				TreePath[] filePaths = owner.explorerPanel.getTree(2).
				getSelectionModel().getSelectionPaths();

				if(filePaths != null)
				{
					for(int i=0;i<filePaths.length;i++)
					{
						// Every selected node in this tree is cast to ForecastTreeNode holding a
						// NodeData user object; any other node type would throw
						// ClassCastException.
						hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
						final hms.NodeData data = (hms.NodeData)node.getUserObject();
						final hms.ChangeFlags flags = data.getType();

						//Check for component selection
						if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
								flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
						{
							// One flagged node is enough, and the loop stops at the first match.
							// For example, a selection of a node without these flags followed by
							// one with SELECTED_ELEMENT enables both buttons at the second node.
							// The depth button stays disabled on this path.
							owner.computeForecastButton.setEnabled(true);
							owner.computeUncertaintyButton.setEnabled(true);
							break;
						}
					}
				}
			}
		}
		else if(compute.getComputeType().equals(hms.model.project.ComputeType.RUN))
		{
                    // A RUN compute must be backed by a Run object for this cast to succeed.
                    hms.model.project.Run theRun = (hms.model.project.Run)compute;

                    // The loaded basin count picks the path. With one or more basins the stored
                    // results are checked. With zero basins only the explorer selection can enable
                    // the forecast and uncertainty buttons.
                    if(hms.model.data.DataManager.getBasinCount() > 0 )
                    {
                            // Any NullPointerException inside this chain is caught and ignored,
                            // which leaves every item at the disabled baseline.
                            try
                            {
                                if(owner.hasMapFrame())
                                {
                                    // The run must belong to the basin shown in the map frame,
                                    // compared with the name comparator from DataUtil.
                                    if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()) )
                                    {
                                        // An incomplete run stops here with everything still
                                        // disabled.
                                        if(theRun.isComplete() )
                                        {
                                            // Set once the run manager returns an element for this
                                            // run in some loaded basin.
                                            boolean hasData = false;

                                            //First check if this run has data in any of the current
                                            //basins...
                                            String[] basinNames = hms.model.data.DataManager.getBasinNames();

                                            // Scans the loaded basin names in order and stops at
                                            // the first one where the run manager finds an element
                                            // under this run's name. With basins A and B and a
                                            // lookup that returns null for A but an element for B,
                                            // hasData becomes true on B.
                                            for(int j=0;j<basinNames.length;j++)
                                            {
                                                String basin = basinNames[j];

                                                Object check =
                                                    hms.model.data.DataManager.getRunManager().
                                                    findElement(theRun.getName(), basin, true);

                                                if(check != null)
                                                {
                                                    hasData = true;
                                                    break;
                                                }
                                            }

                                            if(hasData)
                                            {
                                                // With data found, the three run views and all three
                                                // compute buttons are enabled. Unlike the selection
                                                // path, this includes the depth button.
                                                owner.runGraphMenuItem.setEnabled(true);
                                                owner.runSumTableMenuItem.setEnabled(true);
                                                owner.runTimeSeriesTableMenuItem.setEnabled(true);
                                                //"Run" tools
                                                owner.computeForecastButton.setEnabled(true);
                                                owner.computeDepthButton.setEnabled(true);
                                                owner.computeUncertaintyButton.setEnabled(true);
                                            }
                                        }
                                    }
                                }
                            }
                            catch(NullPointerException exception)
                            {
                            }
                    }
                    else if(owner.explorerPanel != null && owner.getProject() != null)
                    {
                        // No basins loaded: the same selection scan as the null-compute path
                        // decides the forecast and uncertainty buttons.
                        TreePath[] filePaths = owner.explorerPanel.getTree(2).
                            getSelectionModel().getSelectionPaths();

                        if(filePaths != null)
                        {
                            for(int i=0;i<filePaths.length;i++)
                            {
                                hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
                                final hms.NodeData data = (hms.NodeData)node.getUserObject();
                                final hms.ChangeFlags flags = data.getType();

                                //Check for component selection
                                if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
                                        flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
                                {
                                    // As above, the first flagged node enables these two buttons
                                    // and ends the scan.
                                    owner.computeForecastButton.setEnabled(true);
                                    owner.computeUncertaintyButton.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
		}
		else if(compute.getComputeType().equals(hms.model.project.ComputeType.TRIAL))
		{
                    // TRIAL computes must be OptimizerTrial instances for this cast.
                    hms.model.project.optimizer.OptimizerTrial theTrial =
                        (hms.model.project.optimizer.OptimizerTrial)compute;

                    // Same structure as the run branch, but the results come from the trial
                    // results manager.
                    if(hms.model.data.DataManager.getBasinCount() > 0)
                    {
                        try
                        {
                            if(owner.hasMapFrame())
                            {
                                if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()) )
                                {
                                    // An unfinished trial leaves all items disabled.
                                    if( theTrial.isComplete() )
                                    {
                                        boolean hasData = false;

                                        //First check if this trial has data in any of the current
                                        //basins...
                                                                
                                        BasinComponent cm = theTrial.getSimulation(true).getCurrentComponent();

                                        // Only basin names that the trial simulation's current
                                        // component contains are looked up, so a loaded basin
                                        // outside that component can never supply data. If
                                        // getSimulation or getCurrentComponent yields null, the
                                        // resulting NullPointerException is caught below.
                                        String[] basinNames = hms.model.data.DataManager.getBasinNames();

                                        for(int j=0;j<basinNames.length;j++)
                                        {
                                            String basin = basinNames[j];

                                            if(cm.hasComponentNamed(basin))
                                            {
                                                // The lookup is keyed by getTrialName rather than
                                                // getName, which the run and forecast branches use.
                                                Object check = hms.model.data.DataManager.getTrialResultsManager().findElement(
                                                        theTrial.getTrialName(), basin, true);

                                                if(check != null)
                                                {
                                                    hasData = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if(hasData)
                                        {
                                            // The opt-prefixed views take the place of the run
                                            // views for trials; the three compute buttons are
                                            // enabled with them.
                                            owner.optGraphMenuItem.setEnabled(true);
                                            owner.optSumTableMenuItem.setEnabled(true);
                                            owner.optTimeSeriesTableMenuItem.setEnabled(true);
                                            owner.computeForecastButton.setEnabled(true);
                                            owner.computeDepthButton.setEnabled(true);
                                            owner.computeUncertaintyButton.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        }
                        catch(NullPointerException exception) 
                        {
                        }
                    }
                    else if(owner.explorerPanel != null && owner.getProject() != null)
                    {
                        // Selection fallback when no basins are loaded, identical to the run
                        // branch.
                        TreePath[] filePaths = owner.explorerPanel.getTree(2).
                            getSelectionModel().getSelectionPaths();

                        if(filePaths != null)
                        {
                            for(int i=0;i<filePaths.length;i++)
                            {
                                hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
                                final hms.NodeData data = (hms.NodeData)node.getUserObject();
                                final hms.ChangeFlags flags = data.getType();

                                //Check for component selection
                                if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
                                        flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
                                {
                                    owner.computeForecastButton.setEnabled(true);
                                    owner.computeUncertaintyButton.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
		}
		else if(compute.getComputeType().equals(hms.model.project.ComputeType.FORECAST))
		{
                    // FORECAST computes are cast to Forecast. The project name is read once
                    // because the forecast runner lookup also keys on it.
                    hms.model.forecast.Forecast theForecast = (hms.model.forecast.Forecast)compute;

                    String projectName = hms.model.data.DataManager.getProjectName();

                    if(hms.model.data.DataManager.getBasinCount() > 0)
                    {
                        try
                        {
                            if(owner.hasMapFrame())
                            {
                                if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()) )
                                {
                                    // Forecasts are gated on having an execution time instead of
                                    // on an isComplete check.
                                    if( theForecast.hasExecutionTime() )
                                    {
                                        boolean hasData = false;

                                        //First check if this forecast has data in any of the current
                                        //basins...
                                        
                                        String[] basinNames = hms.model.data.DataManager.getBasinNames();

                                        // Looks up each loaded basin under the forecast name and
                                        // the project name, and stops at the first non-null
                                        // element.
                                        for(int j=0;j<basinNames.length;j++)
                                        {
                                            String basin = basinNames[j];

                                            Object check =
                                                hms.model.data.DataManager.getForecastRunner().
                                                findElement(theForecast.getName(), projectName, basin, true);

                                            if(check != null)
                                            {
                                                hasData = true;
                                                break;
                                            }
                                        }

                                        if(hasData)
                                        {
                                            // Forecast views and all three compute buttons are
                                            // enabled once any basin holds forecast results.
                                            owner.forGraphMenuItem.setEnabled(true);
                                            owner.forSumTableMenuItem.setEnabled(true);
                                            owner.forTimeSeriesTableMenuItem.setEnabled(true);
                                            owner.computeForecastButton.setEnabled(true);
                                            owner.computeDepthButton.setEnabled(true);
                                            owner.computeUncertaintyButton.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        }
                        catch(NullPointerException exception) 
                        {
                        }
                    }
                    else if(owner.explorerPanel != null && owner.getProject() != null)
                    {
                        // Selection fallback when no basins are loaded, as in the other branches.
                        TreePath[] filePaths = owner.explorerPanel.getTree(2).
                            getSelectionModel().getSelectionPaths();

                        if(filePaths != null)
                        {
                            for(int i=0;i<filePaths.length;i++)
                            {
                                hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
                                final hms.NodeData data = (hms.NodeData)node.getUserObject();
                                final hms.ChangeFlags flags = data.getType();

                                //Check for component selection
                                if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
                                        flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
                                {
                                    owner.computeForecastButton.setEnabled(true);
                                    owner.computeUncertaintyButton.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
		}
		else if(compute.getComputeType().equals(hms.model.project.ComputeType.DEPTH_AREA))
		{
                    // DEPTH_AREA computes are cast to DepthAreaAnalysis. The alternative name from
                    // DataManager picks the analysis element whose results are checked.
                    hms.model.project.analysis.DepthAreaAnalysis theAnalysis =
                        (hms.model.project.analysis.DepthAreaAnalysis)compute;

                    String element = hms.model.data.DataManager.getAlternativeName();

                    if(hms.model.data.DataManager.getBasinCount() > 0)
                    {
                        try
                        {
                            if(owner.hasMapFrame())
                            {
                                if(hms.model.data.DataUtil.getNameComparator().equals(owner.getMapFrame().getBasinName(), compute.getBasinName()) )
                                {
                                    if( theAnalysis.isComplete() )
                                    {
                                        // A null or empty alternative name skips the results check
                                        // and leaves everything disabled.
                                        if(element != null && element.length() > 0)
                                        {
                                            // The item found by name is cast to DepthAreaElement.
                                            // A null result fails on getRootComponent, and that
                                            // exception is caught and ignored like the rest.
                                            hms.model.project.analysis.DepthAreaElement dae =
                                                (hms.model.project.analysis.DepthAreaElement)theAnalysis.getItemByName(element);

                                            BasinComponent cm = dae.getRootComponent();

                                            boolean hasData = false;

                                            //First check if this analysis has data in any of the current
                                            //basins...

                                            String[] basinNames = hms.model.data.DataManager.getBasinNames();

                                            // Only basins inside the element's root component are
                                            // checked. Each lookup is keyed by analysis name,
                                            // element name and basin name, stopping at the first
                                            // hit.
                                            for(int j=0;j<basinNames.length;j++)
                                            {
                                                String basin = basinNames[j];

                                                if(cm.hasComponentNamed(basin))
                                                {
                                                    Object check =
                                                        hms.model.data.DataManager.getProjectDataProvider().
                                                        findElement(theAnalysis.getName(), element, basin, true);

                                                    if(check != null)
                                                    {
                                                        hasData = true;
                                                        break;
                                                    }
                                                }
                                            }

                                            if(hasData)
                                            {
                                                // Depth-area views and all three compute buttons;
                                                // the peak-flow summary item is left to
                                                // ComputeControlsEnabler.
                                                owner.daaGraphMenuItem.setEnabled(true);
                                                owner.daaSumTableMenuItem.setEnabled(true);
                                                owner.daaTimeSeriesTableMenuItem.setEnabled(true);
                                                owner.computeForecastButton.setEnabled(true);
                                                owner.computeDepthButton.setEnabled(true);
                                                owner.computeUncertaintyButton.setEnabled(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        catch(NullPointerException exception) 
                        {
                        }
                    }
                    else if(owner.explorerPanel != null && owner.getProject() != null)
                    {
                        // Selection fallback when no basins are loaded.
                        TreePath[] filePaths = owner.explorerPanel.getTree(2).
                            getSelectionModel().getSelectionPaths();

                        if(filePaths != null)
                        {
                            for(int i=0;i<filePaths.length;i++)
                            {
                                hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
                                final hms.NodeData data = (hms.NodeData)node.getUserObject();
                                final hms.ChangeFlags flags = data.getType();

                                //Check for component selection
                                if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
                                        flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
                                {
                                    owner.computeForecastButton.setEnabled(true);
                                    owner.computeUncertaintyButton.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
		}
		else if(compute.getComputeType().equals(hms.model.project.ComputeType.MONTE_CARLO))
		{
			// Any compute type not tested in this chain matches no branch and keeps the baseline.
			hms.model.montecarlo.MonteCarloAnalysis monteCarlo =
				(hms.model.montecarlo.MonteCarloAnalysis)compute;

			// With basins loaded, this branch enables nothing, so every item keeps the disabled
			// baseline.
			if(hms.model.data.DataManager.getBasinCount() > 0 )
			{
			}
			else if(owner.explorerPanel != null && owner.getProject() != null)
			{
				// Without loaded basins, the selection scan can still enable the forecast and
				// uncertainty buttons for a Monte Carlo compute.
				TreePath[] filePaths = owner.explorerPanel.getTree(2).
				getSelectionModel().getSelectionPaths();

				if(filePaths != null)
				{
					for(int i=0;i<filePaths.length;i++)
					{
						hms.gui.explorer.ForecastTreeNode node = (hms.gui.explorer.ForecastTreeNode)filePaths[i].getLastPathComponent();
						final hms.NodeData data = (hms.NodeData)node.getUserObject();
						final hms.ChangeFlags flags = data.getType();

						//Check for component selection
						if(flags.has(hms.ChangeFlags.SELECTED_COMPONENT) || flags.has(hms.ChangeFlags.SELECTED_ELEMENT) ||
								flags.has(hms.ChangeFlags.SELECTED_MODEL) || flags.has(hms.ChangeFlags.SELECTED_GROUP))
						{
							owner.computeForecastButton.setEnabled(true);
							owner.computeUncertaintyButton.setEnabled(true);
							break;
						}
					}
				}
			}
		}
	}
}
