/*
 * Listens for basin changes, renames and removals on the project handed to the base class, and
 * answers each one by refreshing the basin table of a MetBasinsPanel. Once dispose clears the
 * panel reference, a later callback throws a NullPointerException that is caught and ignored, so
 * it does nothing.
 */
package hms.gui.basin;

import hms.model.Project;

class BasinListListener extends hms.model.ModelBase {
    private MetBasinsPanel panel;

    public BasinListListener(MetBasinsPanel metbasinspanel, MetBasinsPanel metbasinspanel1, Project project) {
        super(project);
        owner = metbasinspanel;
        panel = metbasinspanel1;
    }

    @Override
    public void dispose() {
        super.dispose();
        panel = null;
    }

    @Override
    public void basinChanged(hms.model.basin.Basin2 basin2) {
        try {
            panel.refresh();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void basinRenamed(String s, String s1) {
        try {
            panel.refresh();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    @Override
    public void basinRemoved(String s) {
        try {
            panel.refresh();
        }
        catch (NullPointerException nullpointerexception) {}
    }

    final MetBasinsPanel owner;
}
