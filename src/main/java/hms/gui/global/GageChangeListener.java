package hms.gui.global;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Keeps the temperature gage choices and names of the Smith Parlange panel in step with the
 * project's gage events. Events for other gage types are ignored.
 */
class GageChangeListener extends GageListener2
{
	protected SmithParlangeEditor target;

	final SmithParlangeEditor owner;

	public GageChangeListener(SmithParlangeEditor owner, SmithParlangeEditor target, DssProject project)
	{
		super(project);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Later events hit the null target and are dropped by the catch blocks.
		target = null;
	}

	@Override
	public void gageAdded(TimeSeriesGage gage)
	{
		try
		{
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
				target.refreshGageChoices();
		}
		catch (NullPointerException e)
		{
		}
	}

	@Override
	public void gageRemoved(TimeSeriesGage gage)
	{
		try
		{
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
			{
				target.refreshGageChoices();
				target.replaceGageName(gage.getName(), Messages.getString("Global_SmithParlange_TableNoName"));
			}
		}
		catch (NullPointerException e)
		{
		}
	}

	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage)
	{
		try
		{
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
			{
				target.refreshGageChoices();
				target.replaceGageName(oldName, gage.getName());
			}
		}
		catch (NullPointerException e)
		{
		}
	}
}
