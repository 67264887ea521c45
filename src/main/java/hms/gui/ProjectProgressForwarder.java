/*
 * Relays stage events to an AnalysisFrame. First-stage progress goes to setBasinProgress and
 * second-stage progress to setMetProgress, and either stage going inactive calls closeLater. After
 * detach the frame reference is null, so each handler catches the NullPointerException and drops
 * the event.
 */
package hms.gui;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

class ProjectProgressForwarder extends ProgressListener
{
	protected AnalysisFrame dialog;

	public ProjectProgressForwarder (ComponentSettings settings, AnalysisFrame parentDialog)
	{
		super(settings);
		this.dialog = parentDialog;
	}

	@Override
	public void detach ()
	{
		super.detach();

		dialog = null;
	}

	@Override
	public void onFirstStageProgress (int progressValue)
	{
		try
		{
			dialog.setBasinProgress(progressValue);
		}
		catch (NullPointerException e) { }
	}

	@Override
	public void onFirstStageActive (boolean active)
	{
		try
		{
			if (!active)
				dialog.closeLater();
		}
		catch (NullPointerException e) { }
	}

	@Override
	public void onSecondStageProgress (int progressValue)
	{
		try
		{
			dialog.setMetProgress(progressValue);
		}
		catch (NullPointerException e) { }
	}

	@Override
	public void onSecondStageActive (boolean active)
	{
		try
		{
			if (!active)
				dialog.closeLater();
			// refreshLater runs on every second-stage activity change, after closeLater when the
			// stage went inactive.
			dialog.refreshLater();
		}
		catch (NullPointerException e) { }
	}
}
