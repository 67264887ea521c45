/*
 * Editor panel that shows a run's save-state settings (save name, description, whether to save at
 * the end of the run, and a save date and time) and writes them back to the run in applyChanges.
 * buildUi creates the widgets from the run's current values. updateAtEnd and updateSaveFields keep
 * the at-end combo and the fields' enabled state in line with the run and with the run manager's
 * save permission. Change notifications from RunProjectListener, and calls to refresh, reach the
 * widgets through small Runnables queued with SwingUtilities.invokeLater. Each Runnable checks the
 * closed flag first, so updates that arrive after close are dropped.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.Run;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The panel for editing a Run's save state.
 */
public class RunSavePanel extends EditorPanel implements RunEditor, ActionListener {

    protected Project project;          //the whole project thing
    protected Run run;                  //the Run we are editing
    /**
     * NameTextUpdater3 replaces this label's text when the run is renamed.
     */
    protected JLabel nameLabel;         //so we can update on changes
    protected ValueField saveNameField;
    protected ValueField saveDescriptionField;
    protected JButton editorButton;
    /**
     * Holds two localized items, No then Yes; every test of the selection here compares it with
     * the Yes string from Messages.
     */
    protected ChoiceBox atEndCombo;
    protected ValueField startDateField;
    protected ValueField startTimeField;
    /**
     * Null while applyChanges writes to the run and after close; while it is null, save-state
     * notifications do not reach this panel.
     */
    private RunProjectListener projectListener;
    private RunWatcher runWatcher;


    /**
     * The panel is passed to RunProjectListener as both owner and target; that listener's
     * callbacks call the refresh and update methods below.
     */
    public RunSavePanel(Run r, Project currentProject) {
        project = currentProject;
        run = r;
        runWatcher = new RunWatcher(run, this);
        projectListener = new RunProjectListener(this, run.getRunData(), this);
        buildUi();
    }

    /**
     * Reports a modification only when the caller asks about user edits; one changed widget among
     * name, description, at-end, date and time is enough.
     */
    @Override
    public boolean isModified(ChangeFlags flags) {

        if (flags.isSet(ChangeFlags.EDITS)) {
            if (atEndCombo.isModified() || startDateField.isModified()
                    || saveDescriptionField.isModified() || saveNameField.isModified()
                    || startTimeField.isModified()) {
                return true;
            }
        }
        return false;
    }
    //destructor

    @Override
    public void close() {
        // Each listener is detached and nulled once, so a second call to close skips it.
        if (runWatcher != null) {
            runWatcher.detach();
            runWatcher = null;
        }
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }
        project = null;
        run = null;
        // Runnables already queued on the event thread read this flag and return without touching
        // widgets or the now-null run.
        closed = true;
    }

    public void buildUi() {
        Font labelFont;
        Font boldFont;
        JLabel rnTemporaryLabel;
        JButton temporaryButton;

        //initialize fonts
        labelFont = getFont();
        // Same face and size as the panel font, but bold, for the run name row.
        boldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());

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

        //invisible filler for the third column
        temporaryButton = new JButton();
        temporaryButton.setVisible(false);

        //save name label
        rnTemporaryLabel = new JLabel(Messages.getString("Run_Save_Name_L"));
        rnTemporaryLabel.setHorizontalTextPosition(JLabel.RIGHT);
        rnTemporaryLabel.setToolTipText(Messages.getString("Run_Save_Name_TT"));

        //save name field
        if (run.getSaveStateName() != null && run.getSaveStateName().length() > 0) {
            // Null and empty save names both give an empty field.
            saveNameField = new ValueField(run.getSaveStateName(),
                    DataTypes.NAME.fieldSettings());
        } else {
            saveNameField = new ValueField("",
                    DataTypes.NAME.fieldSettings());
        }

        //invisible filler for the third column
        JButton temporaryButton2 = new JButton();
        temporaryButton2.setVisible(false);

        //save description label
        JLabel descLabel = new JLabel(Messages.getString("Run_Save_Desc_L"));
        descLabel.setHorizontalTextPosition(JLabel.RIGHT);
        descLabel.setToolTipText(Messages.getString("Run_Save_Desc_TT"));

        //save description field
        if (run.getSaveStateDescription() != null && run.getSaveStateDescription().length() > 0) {
            saveDescriptionField = new ValueField(run.getSaveStateDescription(),
                    DataTypes.DESCRIPTION.fieldSettings());
        } else {
            saveDescriptionField = new ValueField("",
                    DataTypes.DESCRIPTION.fieldSettings());
        }

        //description editor button
        editorButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        //get dimensions of the text field
        int maxSize = (int) saveDescriptionField.getMaximumSize().getHeight();
        int minSize = (int) saveDescriptionField.getMinimumSize().getHeight();
        int prefSize = (int) saveDescriptionField.getPreferredSize().getHeight();
        // The button takes the description field's heights for both sides, so it is square at each
        // size the layout may pick.
        editorButton.setMaximumSize(new Dimension(maxSize, maxSize));
        editorButton.setMinimumSize(new Dimension(minSize, minSize));
        editorButton.setPreferredSize(new Dimension(prefSize, prefSize));

        //make the button square with the field's current height
        int sideOfButton = (int) saveDescriptionField.getSize().getHeight();
        editorButton.setSize(sideOfButton, sideOfButton);
        editorButton.setToolTipText(Messages.getString("Run_Save_Desc_Button_TT"));

        //configure the button
        editorButton.setActionCommand("description");
        editorButton.addActionListener(this);

        //at end label
        JLabel atEndLabel = new JLabel(Messages.getString("Run_Save_AtEnd_L"));
        atEndLabel.setHorizontalTextPosition(JLabel.RIGHT);
        atEndLabel.setToolTipText(Messages.getString("Run_Save_AtEnd_TT"));

        //at end combo box
        //create strings
        String noSave = Messages.getString("Run_Save_AtEnd_No");
        String yesSave = Messages.getString("Run_Save_AtEnd_Yes");

        //put the strings into the list
        Vector choices = new Vector();
        // The order fixes the list: No is first and Yes is second.
        choices.add(noSave);
        choices.add(yesSave);

        //connect the combo box to the list
        atEndCombo = new ChoiceBox(DataTypes.CHOICE.fieldSettings());
        DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
        // The model must be in place before updateAtEnd, because the Yes or No string can only be
        // selected once the model holds it.
        atEndCombo.setModel(model);

        //select the correct choice
        updateAtEnd(true);

        //configure action
        atEndCombo.setActionCommand("atend");
        // The listener is attached after the initial selection, so that selection fires no "atend"
        // action. Such an action would reach updateSaveFields before the date and time fields
        // exist.
        atEndCombo.addActionListener(this);

        //invisible filler for the third column
        JButton temporaryButton3 = new JButton();
        temporaryButton3.setVisible(false);

        //save date label
        JLabel startDateLabel = new JLabel(Messages.getString("Run_Save_Date_L"));
        startDateLabel.setHorizontalTextPosition(JLabel.RIGHT);
        startDateLabel.setToolTipText(Messages.getString("Run_Save_Date_TT"));

        //save date field
        HecTime st = run.getSaveTime();
        String s = null, t = null;

        // A defined save time gives formatted date and time text, and a non-null but undefined one
        // gives two empty strings. With no save time at all, s and t stay null when the fields are
        // built.
        if (st != null) {
            if (st.isDefined()) {
                s = DataUtil.formatDate(st);
                t = DataUtil.getTime(st, false);
            }
            if (s == null) {
                s = "";
            }
            if (t == null) {
                t = "";
            }

        }

        startDateField = new ValueField(s, DataTypes.DATE_TIME.fieldSettings());

        //invisible filler for the third column
        JButton temporaryButton4 = new JButton();
        temporaryButton4.setVisible(false);

        //save time label
        JLabel startTimeLabel = new JLabel(Messages.getString("Run_Save_Time_L"));
        startTimeLabel.setHorizontalTextPosition(JLabel.RIGHT);
        startTimeLabel.setToolTipText(Messages.getString("Run_Save_Time_TT"));

        //save time field
        startTimeField = new ValueField(t, DataTypes.DATE_TIME.fieldSettings());

        //invisible filler for the third column
        JButton temporaryButton5 = new JButton();
        temporaryButton5.setVisible(false);

        //set the initial states
        updateSaveFields(true);

        //lay out the labels
        TableLayout tl = new TableLayout(6, 3, TableLayout.FILL,
                TableLayout.PREFERRED, 3, 0);

        // Column 0 holds labels and column 1 the value widgets. Column 2 is visible only for the
        // description editor button; the other rows put hidden buttons there.
        tl.setColumnWidth(0, 0.75);
        tl.setColumnWidth(1, 0.5);
        tl.setColumnWidth(2, 1.0);

        tl.setColumnAlignment(0, TableLayout.RIGHT);
        tl.setColumnAlignment(1, TableLayout.LEFT);
        tl.setColumnAlignment(2, TableLayout.FILL);

        tl.setRowFill(0, TableLayout.PREFERRED);
        tl.setRowFill(1, TableLayout.PREFERRED);
        tl.setRowFill(2, TableLayout.PREFERRED);
        tl.setRowFill(3, TableLayout.PREFERRED);
        tl.setRowFill(4, TableLayout.PREFERRED);
        tl.setRowFill(5, TableLayout.PREFERRED);

        tl.setMargins(12, 4, 4, 4);

        tl.setHorizontalGap(2);

        tl.setVerticalGap(4);

        //set alignment
        tl.setCellAlignment(0, 0, TableLayout.CENTER);
        tl.setCellAlignment(1, 0, TableLayout.CENTER);
        tl.setCellAlignment(2, 0, TableLayout.CENTER);
        tl.setCellAlignment(3, 0, TableLayout.CENTER);
        tl.setCellAlignment(4, 0, TableLayout.CENTER);
        tl.setCellAlignment(5, 0, TableLayout.CENTER);

        tl.setCellAlignment(0, 0, TableLayout.CENTER);
        tl.setCellAlignment(0, 0, TableLayout.CENTER);

        //set the column weights
        tl.setColumnWeight(0, 0.0);
        // Only the value column has weight, so any extra width goes to the value widgets.
        tl.setColumnWeight(1, 1.0);
        tl.setColumnWeight(2, 0.0);

        //apply the layout manager
        setLayout(tl);

        //insert the components
        add(runNameLabel);          //L0,C0
        // Cells fill in add order, row by row, as the trailing notes show. Each row therefore
        // needs three adds, and dropping a hidden filler would shift every later widget into the
        // wrong cell.
        add(nameLabel);             //L0,C1
        add(temporaryButton);       //L0,C2
        add(rnTemporaryLabel);      //L1,C0
        add(saveNameField);         //L1,C1
        add(temporaryButton2);      //L1,C2
        add(descLabel);             //L2,C0
        add(saveDescriptionField);  //L2,C1
        add(editorButton);          //L2,C2
        add(atEndLabel);            //L3,C0
        add(atEndCombo);            //L3,C1
        add(temporaryButton3);      //L3,C2
        add(startDateLabel);        //L4,C0
        add(startDateField);        //L4,C1
        add(temporaryButton4);      //L4,C2
        add(startTimeLabel);        //L5,C0
        add(startTimeField);        //L5,C1
        add(temporaryButton5);      //L5,C2

        //set fields enabled if the user can edit
        updateSaveFields(true);
    }

    /**
     * Select the at-end choice that matches the run
     *
     * @param synchronous true to update now, false to schedule the update on the event thread
     */
    void updateAtEnd(boolean synchronous) {
        // The synchronous path sets the combo directly and is the one buildUi uses.
        if (synchronous) {
            if (run.isSaveStateAtEndOfRun()) {
                atEndCombo.setSelectedItem(Messages.getString("Run_Save_AtEnd_Yes"));
                atEndCombo.setInitialSelection(Messages.getString("Run_Save_AtEnd_Yes"));

            } else {
                atEndCombo.setSelectedItem(Messages.getString("Run_Save_AtEnd_No"));
                atEndCombo.setInitialSelection(Messages.getString("Run_Save_AtEnd_No"));
            }

        } else {
            // The flag is read now, on the calling thread, so the queued task applies the setting
            // as it stood when the change was reported.
            boolean anAtEndOfSetting = run.isSaveStateAtEndOfRun();
            SwingUtilities.invokeLater(new AtEndSelectionUpdater(this, anAtEndOfSetting));
        }
    }

    /**
     * Set the state of the fields to reflect reality
     *
     * @param synchronous true to update now, false to schedule the update on the event thread
     */
    void updateSaveFields(boolean synchronous) {

        // With permission, the description, editor button and at-end combo are enabled. Then Yes
        // blanks and disables date and time, while No reloads them from the run and enables them.
        // Without permission those five widgets are disabled. The save name field is not touched
        // in any branch.
        if (synchronous) {
            // After close, project and run are null, so this check has to come before either is
            // used.
            if (closed) {
                return;
            }

            //enable or disable its editability
            if (project.getRunManager() != null && project.getRunManager().savePermitted()) {
                //enable all the fields
                saveDescriptionField.setEnabled(true);
                editorButton.setEnabled(true);
                atEndCombo.setEnabled(true);

                //date and time depend on selection
                if (((String) atEndCombo.getSelectedItem()).compareTo(Messages.getString("Run_Save_AtEnd_Yes")) == 0) {
                    // Any typed date or time is discarded when Yes is chosen; applyChanges writes
                    // a save time only when No is selected.
                    startDateField.setInitialText("");
                    startDateField.setEnabled(false);
                    startDateField.setOpaque(false);
                    startTimeField.setInitialText("");
                    startTimeField.setEnabled(false);
                    startTimeField.setOpaque(false);
                } else {
                    //set the control state to the run state before enabling it
                    HecTime time = run.getSaveTime();
                    // Example: a defined save time fills both fields with formatted text, while an
                    // undefined or null one leaves both fields empty.
                    if (time != null) {
                        String timeDateString = null;
                        String timeTimeString = null;

                        if (time.isDefined()) {
                            timeDateString = DataUtil.formatDate(time);
                            timeTimeString = DataUtil.getTime(time, false);
                        }

                        if (timeDateString == null) {
                            timeDateString = new String();
                        }

                        if (timeTimeString == null) {
                            timeTimeString = new String();
                        }

                        startDateField.setInitialText(timeDateString);
                        startTimeField.setInitialText(timeTimeString);
                    } else {
                        //set the control to blank before enabling it
                        startDateField.setInitialText("");
                        startTimeField.setInitialText("");
                    }

                    //enable the fields
                    startDateField.setEnabled(true);
                    // Opacity is restored together with enabling, which undoes the transparent
                    // state set in the Yes branch.
                    startDateField.setOpaque(true);
                    startTimeField.setEnabled(true);
                    startTimeField.setOpaque(true);
                }
            } else {
                //disable all the fields
                saveDescriptionField.setEnabled(false);
                editorButton.setEnabled(false);
                atEndCombo.setEnabled(false);
                startDateField.setEnabled(false);
                startTimeField.setEnabled(false);
            }
        } else {
            // The permission is worked out on the calling thread and handed to SaveFieldsEnabler,
            // which repeats the synchronous logic later on the event thread and does its own
            // closed check there.
            boolean thePermission = project.getRunManager() != null
                    && project.getRunManager().savePermitted();
            SwingUtilities.invokeLater(new SaveFieldsEnabler(this, thePermission));
        }
    }

    @Override
    public boolean applyChanges() {

        // The setters below change the run's save state, and RunProjectListener answers such
        // changes by queuing refreshes into this panel. It is therefore detached first and a fresh
        // one is attached at the end.
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }

        // Field text is written as it is, so an empty field stores an empty save name or
        // description.
        run.setSaveStateName(saveNameField.getText());
        run.setSaveStateDescription(saveDescriptionField.getText());

        // Choosing Yes only sets the flag; the save time already on the run is left unchanged.
        if (((String) atEndCombo.getSelectedItem()).compareTo(Messages.getString("Run_Save_AtEnd_Yes")) == 0) {
            run.setSaveStateAtEndOfRun(true);
        } else {
            run.setSaveStateAtEndOfRun(false);

            //time
            String dts = startDateField.getText() + ", " + startTimeField.getText();
            // The separator alone is two characters, so with both fields empty the text is exactly
            // ", " and an undefined time is stored. With a date "X" and an empty time, "X, " has
            // length 3 and still goes to DataUtil.parseTime.
            if (dts.length() > 2) {
                HecTime st = DataUtil.parseTime(dts);
                run.setSaveStateTime(st);
            } else {
                // An undefined HecTime is the no-save-time value that the isDefined checks
                // elsewhere show as blank fields.
                HecTime md = new HecTime(1);
                md.setUndefined();
                run.setSaveStateTime(md);
            }
        }
        // A new listener replaces the detached one, and the method reports success in every case.
        projectListener = new RunProjectListener(this, run.getRunData(), this);
        return true;
    }

    @Override
    public void runNameChanged(String s) {
        // Only the run name label changes, and the queued task skips it if the panel has closed by
        // then.
        SwingUtilities.invokeLater(new NameTextUpdater3(this, s));
    }

    /**
     * Changes to the run's own description are not shown on this panel, so nothing happens here.
     */
    @Override
    public void runDescriptionChanged(String d) {
    }

    /**
     * Every step queues a Runnable, and invokeLater runs them in order. The at-end selection is
     * therefore updated before SaveFieldsEnabler reads it. SaveFieldsEnabler also runs after
     * DateTimeUpdater, so with Yes it blanks the date and time again.
     */
    @Override
    public void refresh() {

        //reset the data
        refreshName();
        refreshDescription();
        updateAtEnd(false);
        refreshTimes();
        updateSaveFields(false);
    }

    /**
     * Set the time fields to the latest contents of the data object
     */
    final void refreshTimes() {

        //set the values
        String dateString = "";
        // An undefined time and a missing one both leave empty text; the NullPointerException from
        // a null time is caught to give that result.
        String timeString = "";
        try {
            HecTime time = run.getSaveTime();
            if (time.isDefined()) {
                dateString = DataUtil.formatDate(time);
                timeString = DataUtil.getTime(time, false);
            }
        } catch (NullPointerException e) {
        }

        // The text is computed on the calling thread, and only the field writes happen on the
        // event thread.
        SwingUtilities.invokeLater(new DateTimeUpdater(this, dateString, timeString));
    }

    final void refreshName() {
        String s = run.getSaveStateName();
        // SaveNameUpdater turns a null or empty name into empty field text.
        SwingUtilities.invokeLater(new SaveNameUpdater(this, s));
    }

    final void refreshDescription() {
        String t = run.getSaveStateDescription();
        SwingUtilities.invokeLater(new DescriptionUpdater3(this, t));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        //check the action command for interesting commands
        String ac = evt.getActionCommand();

        // "atend" comes from the combo's own listener, so this already runs on the event thread
        // and the fields are updated directly.
        if (ac.compareTo("atend") == 0) {
            updateSaveFields(true);
        } else if (ac.compareTo("description") == 0) {

            //open an editor dialog
            DescriptionDialog ddialog = null;
            // The dialog's owner is found by walking four containers up, and the panel's place in
            // the container tree decides which branch applies.
            Component rootPanel = getParent().getParent().getParent().getParent();

            if (rootPanel instanceof ExplorerPanel) {
                ddialog = new DescriptionDialog(Hms.hmsFrame(), saveDescriptionField,
                        saveNameField.getText(), Messages.getString("Run_Save_Desc"));
            } else if (rootPanel instanceof JPanel) {
                // When the panel sits inside a plain JPanel, the container three more levels up is
                // taken as the owning frame.
                Frame parentFrame = (Frame) rootPanel.getParent().getParent().getParent();
                ddialog = new DescriptionDialog(parentFrame,
                        saveDescriptionField, saveNameField.getText(), Messages.getString("Run_Save_Desc"));
            }
            try {
                // If neither branch matched, ddialog is null; the caught NullPointerException
                // means no dialog opens.
                ddialog.displayLater();
                ddialog.setEditable(true);
            } catch (NullPointerException e) {
                //no dialog for this parent
            }
        }
    }
}
