/*
 * Relays analysis point link callbacks to an AreaPanel: setLabel sets the name label, addLabel
 * sets the description, setPointName updates the run selection without forcing, and removeLabel
 * sets the output file.
 */
package hms.gui.basin;

import hms.model.project.analysis.DepthAreaAnalysis;

class ProjectRunListener extends hms.model.project.analysis.AnalysisPointLink
{
	final AreaPanel outer;

	public ProjectRunListener(AreaPanel outer, AreaPanel panel, DepthAreaAnalysis analysis)
	{
		super(analysis);
		this.outer = outer;
		this.panel = panel;
	}
	private AreaPanel panel;

	@Override
	public void detach()
	{
		super.detach();
		// After detach the panel is null; each callback then throws a NullPointerException that
		// its own catch discards.
		panel = null;
	}
	@Override
	public void setLabel(String runName)
	{
		try
		{
			panel.setNameLabel(runName);
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void addLabel(String description)
	{
		try
		{
			panel.setDescription(description);
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void setPointName(String pointName)
	{
		try
		{
			panel.updateRunSelection(false);
		}
		catch (NullPointerException ex){}
	}
	@Override
	public void removeLabel(String outputFile)
	{
		try
		{
			panel.setOutputFile(outputFile);
		}
		catch (NullPointerException ex){}
	}
}
