/*
 * Editor panel for choosing which snapshot a run starts from. refreshStarts and StartListUpdater
 * fill the combo with a "none" entry followed by the sorted names of snapshots from the run's
 * basin, leaving out the run's own save-state name. updateSelection then picks the entry that
 * matches the run. applyChanges writes the chosen name back and stores "none" as an empty start
 * state. close detaches the watchers registered in the constructor, and the queued updaters check
 * the closed flag so they do nothing afterwards.
 */
package hms.gui.basin;

import hms.Messages;
import hms.ChangeFlags;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.Run;
import hms.model.project.Snapshot;

import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The panel for choosing a Run's start state
 */
public class RunStartPanel extends EditorPanel implements RunEditor {

    protected Project project;  //the whole project thing
    protected Run run;                  //the Run we are editing
    protected JLabel nameLabel;         //display current name, update on changes
    protected ChoiceBox startCombo;
    private RunWatcher runWatcher;
    /**
     * Registered on the project's snapshot album.
     */
    private ProjectChangeListener albumListener;
    private ProjectWatcher projectListener;


    public RunStartPanel(Run r, Project currentProject) {

        project = currentProject;
        run = r;
        runWatcher = new RunWatcher(run, this);

        // The panel is passed twice, as owner and as target, in both listeners.
        albumListener = new ProjectChangeListener(this, this, project.snapshotAlbum());
        projectListener = new ProjectWatcher(this, run.getRunData(), this);
        buildUi();
    }

    /**
     * Only the start combo counts toward edits, and only when the EDITS flag is asked about.
     */
    @Override
    public boolean isModified(ChangeFlags flags) {

        if (flags.isSet(ChangeFlags.EDITS)) {
            if (startCombo.isModified()) {
                return true;
            }
        }
        return false;
    }
    //destructor

    @Override
    public void close() {
        if (runWatcher != null) {
            runWatcher.detach();
            runWatcher = null;
        }
        if (albumListener != null) {
            albumListener.detach();
            albumListener = null;
        }
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }
        // project and run become null here, which is why queued tasks must see the closed flag
        // before reading them.
        project = null;
        run = null;
        closed = true;
    }

    public void buildUi() {
        Font nameLabelFont, boldFont;
        JLabel temporaryLabel;

        //initialize fonts
        nameLabelFont = getFont();
        boldFont = new Font(nameLabelFont.getName(), Font.BOLD, nameLabelFont.getSize());

        //build the components

        //run name label
        JLabel runNameLabel = new JLabel(Messages.getString("Run_Name_L"));
        runNameLabel.setHorizontalTextPosition(JLabel.RIGHT);
        runNameLabel.setFont(boldFont);
        runNameLabel.setToolTipText(Messages.getString("Run_Name_TT"));


        //run name field
        nameLabel = new JLabel(run.getName());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);
        nameLabel.setFont(boldFont);

        //start state label
        temporaryLabel = new JLabel(Messages.getString("Run_Start_Name_L"));
        temporaryLabel.setHorizontalTextPosition(JLabel.RIGHT);
        temporaryLabel.setToolTipText(Messages.getString("Run_Start_Name_TT"));

        //start combo box
        startCombo = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
        // The list has to be filled before updateSelection, because a name can be selected only
        // once it is in the model.
        refreshStarts();

        //select the correct choice
        updateSelection(true);

        //lay out the labels
        TableLayout tl = new TableLayout(2, 2, TableLayout.FILL,
                TableLayout.PREFERRED, 3, 0);

        tl.setColumnWidth(0, 0.75);
        tl.setColumnWidth(1, 0.5);

        tl.setColumnAlignment(0, TableLayout.RIGHT);
        tl.setColumnAlignment(1, TableLayout.LEFT);

        tl.setRowFill(0, TableLayout.PREFERRED);
        tl.setRowFill(1, TableLayout.PREFERRED);

        tl.setMargins(12, 4, 4, 4);

        tl.setHorizontalGap(2);

        tl.setVerticalGap(4);

        //set alignment
        tl.setCellAlignment(0, 0, TableLayout.CENTER);
        tl.setCellAlignment(1, 0, TableLayout.CENTER);

        tl.setCellAlignment(0, 0, TableLayout.CENTER);
        tl.setCellAlignment(0, 0, TableLayout.CENTER);

        //set the column weights
        tl.setColumnWeight(0, 0.0);
        tl.setColumnWeight(1, 1.0);

        //apply the layout manager
        setLayout(tl);

        //insert the components
        add(runNameLabel);          //L0,C0
        add(nameLabel);             //L0,C1
        add(temporaryLabel);        //L1,C0
        add(startCombo);            //L1,C1

        // This runs after refreshStarts, so the permission decides the final state. With
        // permission the combo is enabled even when the list holds only "none"; without it the
        // combo is disabled even when snapshots exist.
        updateStart(true);
    }

    private void updateStart(boolean synchronous) {
        if (synchronous) {
            if (closed) {
                return;
            }

            //enable or disable its editability
            if (project.getRunManager() != null && project.getRunManager().savePermitted()) {
                startCombo.setEnabled(true);
            } else {
                startCombo.setEnabled(false);
            }
        } else {
            boolean thePermission = project.getRunManager().savePermitted();
            SwingUtilities.invokeLater(new StartEnabler(this, thePermission));
        }
    }


    /**
     * Example: snapshots A and C in basin B1 and D in B2, for a run in B1 whose save state is
     * named C, give the list [none, A]. The combo is enabled only when at least one snapshot name
     * remains, that is two or more items.
     */
    private void refreshStarts() {

        // If the project, album or run is missing, the NullPointerException is caught and the
        // combo keeps its previous model.
        try {
            //get the snapshots
            List aList = project.snapshotAlbum().getSnapshots();

            //get the list of snapshot objects of the same basin name as run
            Vector nameVector = new Vector();
            for (int j = 0; j < aList.size(); j++) {
                Snapshot snap = (Snapshot) aList.get(j);
                if (DataUtil.getNameComparator().compare(run.getBasinName(), snap.getBasinName()) == 0) {
                    // A snapshot that has the run's own save-state name is left out, so the run
                    // cannot be set to start from the state it saves.
                    if (DataUtil.getNameComparator().compare(run.getSaveStateName(), snap.getName()) != 0) {
                        nameVector.add(snap.getName());
                    }
                }
            }
            // Sorting is done before the "none" entry is inserted, so that entry always stays
            // first.
            Collections.sort(nameVector, DataUtil.getNameComparator());
            nameVector.add(0, Messages.getString("Run_Start_None"));
            startCombo.setModel(new DefaultComboBoxModel(nameVector));
            if (startCombo.getModel().getSize() < 2) {
                startCombo.setEnabled(false);
            } else {
                startCombo.setEnabled(true);
            }

        } catch (NullPointerException e) { /* silence */ }
    }

    /**
     * Rebuild the start state list on the event thread
     */
    final void scheduleRefresh() {
        // Queues StartListUpdater, which rebuilds the list on the event thread and keeps the
        // current selection if it is still listed.
        SwingUtilities.invokeLater(new StartListUpdater(this));
    }

    /**
     * Whether the run's start state name or "none" is shown follows the run's
     * isSaveStateAtEndOfRunFlag value. In the synchronous path, a start state name that yields no
     * selection falls back to "none".
     */
    void updateSelection(boolean synchronous) {
        if (synchronous) {
            boolean doStart = run.isSaveStateAtEndOfRunFlag();
            String theStartState = run.getStartStateName();
            if (doStart) {
                startCombo.setSelectedItem(theStartState);
                startCombo.setInitialSelection(theStartState);
                // If nothing ends up selected, "none" becomes both the shown and the initial
                // selection.
                if (startCombo.getSelectedItem() == null) {
                    startCombo.setSelectedItem(Messages.getString("Run_Start_None"));
                    startCombo.setInitialSelection(Messages.getString("Run_Start_None"));
                }
            } else {
                startCombo.setSelectedItem(Messages.getString("Run_Start_None"));
                startCombo.setInitialSelection(Messages.getString("Run_Start_None"));
            }
        } else {
            // Both values are read on the calling thread and passed to StartSelectionUpdater for
            // the event thread.
            boolean doStart = run.isSaveStateAtEndOfRunFlag();
            String theStartState = run.getStartStateName();
            SwingUtilities.invokeLater(new StartSelectionUpdater(this, doStart, theStartState));
        }
    }

    @Override
    public boolean applyChanges() {

        // The watcher is detached while the start name is written and replaced by a fresh
        // ProjectWatcher afterwards, the same pattern RunSavePanel uses around its setters.
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }

        String aString = (String) startCombo.getSelectedItem();
        // Example: choosing the "none" entry stores "" as the start state name, and choosing "A"
        // stores "A".
        if (aString.compareTo(Messages.getString("Run_Start_None")) == 0) {

            //set the run that there is no start state
            run.setStartStateName("");
        } else {
            run.setStartStateName(aString);
        }
        projectListener = new ProjectWatcher(this, run.getRunData(), this);
        return true;
    }

    @Override
    public void runNameChanged(String s) {
        // StartNameUpdater updates the run name label on the event thread.
        SwingUtilities.invokeLater(new StartNameUpdater(this, s));
    }

    @Override
    public void runDescriptionChanged(String d) {
    }

    /**
     * Only the selection is reloaded; the snapshot list stays as it is until scheduleRefresh runs.
     */
    @Override
    public void refresh() {

        updateSelection(false);
    }
}
