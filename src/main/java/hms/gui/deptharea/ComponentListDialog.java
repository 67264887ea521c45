/*
 * Lists, sorted by name, the components of one kind in a project, with buttons to create, copy,
 * rename, delete, describe and, for kinds with an editor, edit the selected one. Subclasses supply
 * the key prefix, kind, names and lookup, then call initWindow, which builds the window and
 * attaches two listeners; releaseResources detaches them. Project modifications and basin or
 * control events call refreshList, which rebuilds the list on the event thread, and a project
 * change closes the window. The selection and whether project files can be saved decide which
 * action buttons are on.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.BaseDialog;
import hms.gui.CopyComponentDialog;
import hms.gui.MainFrame;
import hms.gui.RenameDialog;
import hms.gui.TableEditor;
import hms.model.ModelBase;
import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.basin.Basin2;
import hms.model.project.ControlSpec;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Non-modal manager of one kind of project component: a sorted list of their names with New,
 * Copy, Rename, Delete and Description buttons. Subclasses name the kind, its message keys and
 * how to find a component by name. The list is rebuilt whenever the project is modified, and
 * the dialog closes when the project changes.
 */
abstract class ComponentListDialog extends ManagedDialog implements ListSelectionListener {
    /**
     * Names the title of the delete confirmation and is watched for basin and control events.
     */
    protected Project project;

    /**
     * Null until initWindow runs, which is why refreshList checks it.
     */
    JList componentList;

    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton descriptionButton;

    /**
     * Attached to the engine in initWindow and detached and cleared in releaseResources.
     */
    private ProjectListenerBase engineListener;
    /** Rebuilds the list when the project adds, renames or removes a basin or control. */
    private ModelBase projectWatcher;

    ComponentListDialog(Frame parent, Project project) {
        super(parent);
        this.project = project;
        placeNear(parent);
    }

    ComponentListDialog(Dialog parent, Project project) {
        super(parent);
        this.project = project;
        placeNear(parent);
    }

    ComponentListDialog(Project project) {
        super();
        this.project = project;
        // With no main frame the dialog is centred on the screen using its size at this point;
        // otherwise it takes the same offset as the other constructors.
        MainFrame mainFrame = Hms.hmsFrame();
        if (mainFrame == null) {
            setLocationRelativeTo(null);
            Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            setLocation(new Point(center.x - getSize().width / 2, center.y - getSize().height / 2));
        } else {
            placeNear(mainFrame);
        }
    }

    private void placeNear(java.awt.Window parent) {
        setLocationRelativeTo(parent);
        Point pt = parent.getLocation();
        // A fixed offset from the parent's top-left corner: a parent at (100, 50) puts the dialog
        // at (275, 200).
        setLocation(new Point(pt.x + 175, pt.y + 150));
    }

    /** The prefix of the dialog's message keys, such as "BMMD". */
    protected abstract String keyPrefix();

    /** The kind of component that this dialog manages. */
    protected abstract ChangeFlags kind();

    /** The names of the components. */
    protected abstract List componentNames();

    /** The component of the given name, or null. */
    protected abstract Object findComponent(String name);

    /** Whether the kind has an editor window, which an Edit button then opens. */
    protected boolean hasEditor() {
        // By default there is no Edit button, and openEditor does nothing.
        return false;
    }

    /** Opens the editor window of a component at the given point. */
    protected void openEditor(Object component, Point location) {
    }

    /**
     * Builds the layout and starts listening; call once the subclass is set up.
     */
    protected void initWindow() {
        // Must follow the subclass's setup, because keyPrefix and the other abstract methods are
        // called from here.
        setTitle(Messages.get(keyPrefix() + "_Title"));
        // onProjectModified only queues a refresh; onProjectChanged closes the window on the event
        // thread.
        engineListener = new ProjectListenerBase(Hms.hmsEngine()) {
            @Override
            public void onProjectModified(Project p) {
                refreshList();
            }

            @Override
            public void onProjectChanged(Project p) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        closeWindow();
                    }
                });
            }
        };

        // The watcher refreshes on basin additions, renames and removals and on control changes
        // and removals, whatever kind this dialog manages.
        projectWatcher = new ModelBase(project) {
            public void basinAdded(Basin2 basin) { refreshList(); }
            public void basinRenamed(String oldName, String newName) { refreshList(); }
            public void basinRemoved(String name) { refreshList(); }
            public void controlChanged(ControlSpec control) { refreshList(); }
            public void controlRemoved(ControlSpec control) { refreshList(); }
        };

        this.componentList = new JList(buildListModel());
        // Single selection keeps one selected name, which every action button works on.
        this.componentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.componentList.setVisibleRowCount(12);
        this.componentList.addListSelectionListener(this);
        JScrollPane scroller = new JScrollPane(this.componentList);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Every button starts disabled; New is turned on here once, when project files can be
        // saved, and the rest only through valueChanged.
        JButton newButton = button("_New", new ActionListener() {
            public void actionPerformed(ActionEvent e) { newComponent(); }
        });
        newButton.setEnabled(ErrorProcessor.canProjectFilesBeSaved());
        this.copyButton = button("_Copy", new ActionListener() {
            public void actionPerformed(ActionEvent e) { copyComponent(); }
        });
        this.renameButton = button("_Rename", new ActionListener() {
            public void actionPerformed(ActionEvent e) { renameComponent(); }
        });
        this.deleteButton = button("_Delete", new ActionListener() {
            public void actionPerformed(ActionEvent e) { deleteComponent(); }
        });
        // Kinds without an editor get no Edit button; the null entry is skipped in the layout loop
        // and in valueChanged.
        this.editButton = !hasEditor() ? null : button("_Edit", new ActionListener() {
            public void actionPerformed(ActionEvent e) { editComponent(); }
        });
        this.descriptionButton = button("_Description", new ActionListener() {
            public void actionPerformed(ActionEvent e) { showDescription(); }
        });

        JPanel buttons = new JPanel(new GridBagLayout());
        GridBagConstraints bc = new GridBagConstraints();
        bc.anchor = GridBagConstraints.CENTER;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bc.ipadx = 8;
        bc.gridx = 1;
        JButton[] all = { newButton, this.copyButton, this.renameButton, this.deleteButton, this.editButton, this.descriptionButton };
        // Each button takes row 2*i, with a 4-pixel strut in row 2*i+1, so Description at i = 5
        // uses rows 10 and 11. A missing Edit button leaves rows 8 and 9 empty, and GridBagLayout
        // gives them no height.
        for (int i = 0; i < all.length; i++) {
            if (all[i] == null)
                continue;
            bc.gridy = 2 * i;
            buttons.add(all[i], bc);
            bc.gridy = 2 * i + 1;
            buttons.add(Box.createVerticalStrut(4), bc);
        }

        // The list takes all spare space in both directions; the button column keeps its preferred
        // size, at the top, to the list's right.
        JPanel current = new JPanel(new GridBagLayout());
        current.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10),
            BorderFactory.createTitledBorder(Messages.get(keyPrefix() + "_Current"))));
        GridBagConstraints cc = new GridBagConstraints();
        cc.gridx = 0;
        cc.gridy = 0;
        cc.weightx = 2;
        cc.weighty = 2;
        cc.insets = new Insets(4, 4, 4, 0);
        cc.anchor = GridBagConstraints.NORTH;
        cc.fill = GridBagConstraints.BOTH;
        current.add(scroller, cc);
        cc = new GridBagConstraints();
        cc.gridx = 1;
        cc.gridy = 0;
        cc.insets = new Insets(4, 8, 0, 8);
        cc.anchor = GridBagConstraints.NORTH;
        current.add(buttons, cc);
        getContentPane().add(current);
    }

    /**
     * Keys join the prefix and the button key: prefix BMMD with _Copy reads BMMD_Copy for the text
     * and BMMD_Copy_TT for the tooltip.
     */
    private JButton button(String key, ActionListener listener) {
        JButton b = new JButton(Messages.get(keyPrefix() + key));
        b.setToolTipText(Messages.get(keyPrefix() + key + "_TT"));
        b.setEnabled(false);
        b.addActionListener(listener);
        return b;
    }

    @Override
    public void releaseResources() {
        // Each listener is detached once and then cleared, so a second call does nothing.
        if (engineListener != null) {
            engineListener.detach();
            engineListener = null;
        }
        if (projectWatcher != null) {
            projectWatcher.detach();
            projectWatcher = null;
        }
    }

    /** Rebuilds the list on the event thread, keeping the selection when it still exists. */
    protected void refreshList() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // the window manager disposes the dialog as the project closes, before the closing
                // project saves its control (a refresh) and lets its managers go
                if (componentList == null || !isDisplayable())
                    return;
                // Replacing the model clears the selection, so the selected name is saved first
                // and chosen again by value. A name that is gone leaves nothing selected, and the
                // buttons turn off.
                Object selected = componentList.getSelectedValue();
                componentList.setModel(buildListModel());
                if (selected != null)
                    componentList.setSelectedValue(selected, true);
            }
        });
    }

    private DefaultListModel buildListModel() {
        DefaultListModel model = new DefaultListModel();
        List names = componentNames();
        // Sorts the returned list in place, so componentNames must hand back a list that may be
        // changed.
        Collections.sort(names, DataUtil.getNameComparator());
        for (Iterator it = names.iterator(); it.hasNext();)
            model.addElement(it.next());
        return model;
    }

    protected void newComponent() {
        new TableEditor(this, kind()).initializeLater();
    }

    protected void copyComponent() {
        // The buttons are on only with a selection; a name that no longer resolves makes the
        // action do nothing.
        Object component = findComponent((String) this.componentList.getSelectedValue());
        if (component != null)
            new CopyComponentDialog(this, component).showLater();
    }

    protected void renameComponent() {
        Object component = findComponent((String) this.componentList.getSelectedValue());
        if (component != null)
            new RenameDialog(this, component).scheduleRefresh();
    }

    protected void deleteComponent() {
        String name = (String) this.componentList.getSelectedValue();
        // With confirmation on, only OK deletes.
        if (DataManager.getModel().isDisplayWarningDeletingElement()) {
            // The message key ends with the key prefix, and the selected name fills its first
            // placeholder.
            String message = MessageFormat.format(Messages.get("PE1_DeleteMessage_" + keyPrefix()), new Object[] { name });
            int answer = JOptionPane.showConfirmDialog(this, message, project.name(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer != JOptionPane.OK_OPTION)
                return;
        }
        // The delete runs on the serial engine executor; this method leaves the list as it is, and
        // the list changes only when refreshList runs.
        EngineExecutors.submitSerial(new DeleteDataTask(kind(), name));
    }

    /** Opens the editor of the selected component at the centre of this dialog. */
    protected void editComponent() {
        Object component = findComponent((String) this.componentList.getSelectedValue());
        // The editor opens at this dialog's centre: a dialog at (275, 200) sized 400 by 300 gives
        // the point (475, 350).
        if (component != null)
            openEditor(component, new Point(getX() + getWidth() / 2, getY() + getHeight() / 2));
    }

    protected void showDescription() {
        Object component = findComponent((String) this.componentList.getSelectedValue());
        if (component != null) {
            // Any NullPointerException while building or showing the description dialog is
            // dropped, and this dialog stays open.
            try {
                new BaseDialog(this, component).showDialog();
            } catch (NullPointerException npe) {
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Events fired mid-adjustment are ignored. The final event sets every button but New,
        // which is on only with a selected row and when project files can be saved.
        if (!evt.getValueIsAdjusting()) {
            boolean on = this.componentList.getSelectedIndex() >= 0 && ErrorProcessor.canProjectFilesBeSaved();
            this.copyButton.setEnabled(on);
            this.renameButton.setEnabled(on);
            this.deleteButton.setEnabled(on);
            this.descriptionButton.setEnabled(on);
            if (this.editButton != null)
                this.editButton.setEnabled(on);
        }
    }
}
