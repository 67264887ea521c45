/*
 * Lists the project's control specifications in the shared component-list dialog. The names come
 * straight from the project's control name list. Lookup instead walks the control list itself and
 * matches names with the data layer's name comparator rather than with plain equals.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;
import hms.model.data.DataUtil;
import hms.model.project.ControlSpec;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;

/**
 * Manager of the project's control specifications.
 */
public class OptionDialog extends ComponentListDialog {

    public OptionDialog(Frame parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public OptionDialog(Dialog parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public OptionDialog(Project project) {
        super(project);
        initWindow();
    }

    @Override
    protected String keyPrefix() {
        return "CSMD";
    }

    @Override
    protected ChangeFlags kind() {
        return ChangeFlags.CONTROL;
    }

    @Override
    protected List componentNames() {
        return project.getControlNameList();
    }

    @Override
    protected Object findComponent(String name) {
        // Linear scan: the first control whose name the comparator calls equal is returned, and
        // null means no control matched, so a name differing only in ways the comparator ignores
        // still finds its control.
        for (Iterator it = project.controlList().iterator(); it.hasNext();) {
            ControlSpec control = (ControlSpec) it.next();
            if (DataUtil.getNameComparator().equals(control.name(), name))
                return control;
        }
        return null;
    }

    @Override
    public void notifyClosed() {
        Hms.hmsDialogManager().removeDialog(this);
    }

}
