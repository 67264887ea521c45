package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.SedimentGradeScaleType;

/**
 * Selects the grade scale of the basin sediment panel on the event dispatch thread; the scale
 * type is read when the task runs.
 */
class SetGradeScaleSelectionTask implements Runnable {

    final SedimentBasinPanel owner;
	private final ElementSet gradeScale;

	SetGradeScaleSelectionTask(SedimentBasinPanel owner, ElementSet gradeScale) {
        this.owner = owner;
		this.gradeScale = gradeScale;
	}

	@Override
	public void run() {
                // Skips the update once the panel has been closed.
                if (owner.closed)
                    return;
		if (gradeScale != null && gradeScale.getScaleType().equals(SedimentGradeScaleType.AGU_20))
		{
			owner.gradeScaleCombo.setSelectedItem(Messages.getString("BasinSed_GradeScale_AGU20"));
			owner.gradeScaleCombo.setSavedItem(Messages.getString("BasinSed_GradeScale_AGU20"));
		}
		else // default to CSSG
		{
			owner.gradeScaleCombo.setSelectedItem(Messages.getString("BasinSed_GradeScale_CSSG"));
			owner.gradeScaleCombo.setSavedItem(Messages.getString("BasinSed_GradeScale_CSSG"));
		}
	}

}
