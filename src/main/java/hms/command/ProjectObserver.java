/*
 * Keeps the command processor's current element in step with project settings snapshots.
 */
package hms.command;

import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

class ProjectObserver extends SnapshotObserver
{
    private MfpCommandProcessor owner;

    ProjectObserver(AbstractSnapshot snapshot, MfpCommandProcessor owner)
    {
        super(snapshot);
        this.owner = owner;
    }

    @Override
    public void onDataEvent(ProjectSettings2 settings)
    {
        // A data event makes these settings the current element.
        owner.getContext().setCurrentElement(settings);
    }

    @Override
    public void onDataEventFlagged(ProjectSettings2 object, boolean selected)
    {
        // A flagged event clears the current element whatever the selected flag is. The cast gives
        // the null argument the ProjectSettings2 type.
        owner.getContext().setCurrentElement((ProjectSettings2)null);
    }
}
