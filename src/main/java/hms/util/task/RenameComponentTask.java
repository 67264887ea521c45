package hms.util.task;

import hms.ChangeFlags;
import hms.model.basin.Basin2;

/**
 * Designates a task to rename a project component; the same as EntityRenameTask.
 */
public class RenameComponentTask extends EntityRenameTask {

    public RenameComponentTask(ChangeFlags action, String oldName, String newName, String description) {
        super(action, oldName, newName, description);
    }

    /**
     * Sets the basin that owns a zone configuration being renamed.
     */
    public void setBasin(Basin2 basin) {
        setTarget(basin);
    }
}
