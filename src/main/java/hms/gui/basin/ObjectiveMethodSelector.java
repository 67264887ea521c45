/*
 * Runnable that shows an objective function type in the BasinOptimizerPanel's methodBox. Each
 * listed type is mapped to its localized method label, which is then both selected and recorded as
 * the box's saved item. A null or unspecified type instead falls back to the box's first entry.
 * Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

class ObjectiveMethodSelector implements Runnable
{
	final BasinOptimizerPanel panel;
	private final ObjectiveFunctionType objectiveType;

	ObjectiveMethodSelector(BasinOptimizerPanel panel,
							ObjectiveFunctionType objectiveType)
	{
		this.panel = panel;
		this.objectiveType = objectiveType;
	}

	@Override
	public void run()
	{
		// The panel may have been closed between scheduling and running this update.
		if (panel.closed) return;
	
		//
		// Update the objective function method box.
		//
		
		if ((objectiveType != null) &&
			(objectiveType.equals(ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION) == false))
		{
			// s stays null when the type matches none of the branches below.
			String s = null;
			if (objectiveType.equals(ObjectiveFunctionType.FIRST_LAG_AUTOCORRELATION))
			{
				s = Messages.getString("OBJ_Method_FirstLag");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.HETEROSCEDASTIC_MAX_LIKELIHOOD))
			{
				s = Messages.getString("OBJ_Method_HeteroML");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.MAX_ABSOLUTE_RESIDUAL))
			{
				s = Messages.getString("OBJ_Method_MaxAbs");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL))
			{
				s = Messages.getString("OBJ_Method_MeanAbsResidual");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.MEAN_SQUARED_RESIDUAL))
			{
				s = Messages.getString("OBJ_Method_MeanSquaredResidual");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.NASH_SUTCLIFFE))
			{
				s = Messages.getString("OBJ_Method_NashSutcliffe");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR))
			{
				s = Messages.getString("OBJ_Method_PeakRMS");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW))
			{
				s = Messages.getString("OBJ_Method_PercentPeak");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.PERCENT_ERROR_VOLUME))
			{
				s = Messages.getString("OBJ_Method_PercentVol");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.RMS_ERROR))
			{
				s = Messages.getString("OBJ_Method_RMS");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.RMS_LOGS))
			{
				s = Messages.getString("OBJ_Method_LogRMS");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS))
			{
				s = Messages.getString("OBJ_Method_SumAbsResid");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS))
			{
				s = Messages.getString("OBJ_Method_SumSqrResid");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION))
			{
				s = Messages.getString("OBJ_Method_TimeWeight");
			}
			else
			if (objectiveType.equals(ObjectiveFunctionType.VARIANCE_ABSOLUTE_RESIDUAL))
			{
				s = Messages.getString("OBJ_Method_VarianceResidual");
			}

			// Selecting and saving the same string keeps the current and saved items in step.
			panel.methodBox.setSelectedItem(s);
			panel.methodBox.setSavedItem(s);
		}
		else
		{
			// For example, a null type lands here: entry 0 is selected and its string is read back
			// so the saved item equals it.
			panel.methodBox.setSelectedIndex(0);
			panel.methodBox.setSavedItem((String)panel.methodBox.getSelectedItem());
		}
	}
}
