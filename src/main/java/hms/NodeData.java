/*
 * Holds a node's change-flag type, its project entry and a changed marker, and prints as the
 * project's name.
 */
package hms;

import hms.model.project.ProjectEntry;

public class NodeData {
    protected ChangeFlags type;
    protected ProjectEntry project;
    protected boolean changed;

    public NodeData() {
        type = ChangeFlags.DEFAULT;
        project = new ProjectEntry();
        changed = false;
    }

    public NodeData(ChangeFlags type, ProjectEntry project) {
        this.type = type;
        this.project = project;
        this.changed = false;
    }

    /**
     * Shares the source's type but builds a new ProjectEntry from its name, file name and key, so
     * the two nodes hold distinct entry objects.
     */
    public NodeData(NodeData nd) {
        this.type = nd.getType();
        this.changed = nd.changed;
        ProjectEntry pe = nd.getProject();
        this.project = new ProjectEntry(pe.getName(), pe.getFileName(), pe.getKey());
    }

    public String toString() {
        return this.project.getName();
    }

    public ChangeFlags getType() {
        return type;
    }

    public ProjectEntry getProject() {
        return project;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean getChanged() {
        return changed;
    }

}
