/*
 * Swing panel that shows one optimization trial's settings and writes them back to the trial. The
 * settings are the description, output DSS file, basin and meteorologic model, simulation time
 * window and interval, and the search method with its tolerance and iteration limit. The
 * constructor makes the trial current in the project's optimizer manager, attaches basin,
 * optimizer and project listeners, then builds the widgets from the trial's current values.
 * refresh and the other setters read the trial and queue small Runnable tasks on the Swing event
 * thread, and each task returns at once after release has set closed. saveChanges copies widget
 * contents into the trial, actionPerformed handles the chooser buttons and method changes, and
 * release detaches every listener field and drops the model references.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.SearchMethodType;
import hms.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * GUI panel for editing a parameter optimization run.
 *
 * @see hms.model.project.optimizer.OptimizerTrial
 */
public class OptimizerEditPanel extends ElementPanel
        implements OptimizerPageListener, ActionListener {

    /**
     * Project that owns the trial; set by the constructor and cleared by release. setEditable, the
     * list loaders and the chooser handlers all read it, so none of them may run after release
     * without a closed check.
     */
    protected Project project;

    /**
     * Optimizer manager.
     */
    protected BasinOptimizerManager basinManager;

    /**
     * Parameter optimization being edited.
     */
    protected OptimizerTrial optimizer;

    //
    // Header. (Defined variables, in order of GUI appearance.)
    //
    /**
     * Name label.
     */
    protected JLabel nameLabel;

    //
    // General Parameters. (Defined variables, in order of GUI appearance.)
    //
    /**
     * Description field.
     */
    protected ValueField descriptionField;
    /**
     * Description button.
     */
    protected JButton descriptionButton;
    /**
     * Basin selection.
     */
    protected ChoiceBox basinCombo;
    /**
     * Basin button.
     */
    protected JButton basinButton;
    /**
     * Meteorologic model selection.
     */
    protected ChoiceBox metCombo;
    /**
     * Meteorologic model button.
     */
    protected JButton metButton;
    /**
     * Output file field.
     */
    ValueField outputField;
    /**
     * Output file button.
     */
    JButton outputButton;

    //
    // Time window. (Defined variables, in order of GUI appearance.)
    //
    /**
     * Start date field.
     */
    protected ValueField startDateField;
    /**
     * Start time field.
     */
    protected ValueField startTimeField;
    /**
     * End date field.
     */
    protected ValueField endDateField;
    /**
     * End time field.
     */
    protected ValueField endTimeField;
    /**
     * Time interval selection.
     */
    protected ChoiceBox intervalCombo;

    //
    // Search Parameters. (Defined variables, in order of GUI appearance.)
    //
    /**
     * Method selection.
     */
    protected ChoiceBox methodCombo;
    /**
     * Tolerance field.
     */
    protected ValueField toleranceField;
    /**
     * Maximum iterations field.
     */
    protected ValueField maxIterationsField;

    /**
     * Listener on the basin optimizer manager, bound to this panel; detached and nulled in
     * release.
     */
    private BasinManagerListener basinListener;

    /**
     * Listener on the trial. saveChanges detaches it before writing the trial and creates a new
     * one afterwards, so it is null only during that write or after release.
     */
    private OptimizerListener optimizerListener;

    /**
     * Editor for the run's search method. reloadSearchMethod rebuilds it, and clearSearchMethod
     * and release drop it. It stays null whenever the trial returns no run.
     */
    private SearchMethodEditor searchMethodEditor;
    /**
     * Project listener; unlike the other listeners it is ended with release rather than detach.
     */
    private ProjectListener2 projectListener;

    /**
     * Constructor.
     *
     * @param parameterOptimization The parameter optimization.
     * @param p                     The project
     */
    public OptimizerEditPanel(OptimizerTrial
                                              parameterOptimization, Project p) {
        // Model references are stored first because everything after this point, including
        // buildUi, reads them.
        project = p;
        optimizer = parameterOptimization;

        // Get the basin manager
        basinManager = project.basinOptimizerManager();
        // Marks this trial as the manager's current one before any listener is attached or any
        // widget is built.
        basinManager.setCurrentTrial(optimizer);

        // Add listeners
        basinListener = new BasinManagerListener(basinManager, this);
        // The same three arguments are used again when saveChanges re-creates this listener after
        // writing the trial.
        optimizerListener = new OptimizerListener(this, optimizer, this);
        projectListener = new ProjectListener2(this, project, this);

        // Widgets are built last, once the model references and listeners exist; buildUi reads the
        // trial directly rather than going through the queued refresh tasks.
        buildUi();
    }

    /**
     * Indicate if this GUI component can edit the specified data.
     *
     * @param flags Data to check editability of.
     * @return True if data can be edited.
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        // Only an EDIT change can be accepted, and only when at least one of the twelve
        // value-bearing widgets reports a modification. The four buttons hold no value and are not
        // checked.
        boolean accepted = false;
        if (flags.isSet(ChangeFlags.EDIT)) {
            if (descriptionField.isModified() ||
                    outputField.isModified() ||
                    maxIterationsField.isModified() ||
                    methodCombo.isModified() ||
                    basinCombo.isModified() ||
                    metCombo.isModified() ||
                    startDateField.isModified() ||
                    startTimeField.isModified() ||
                    endDateField.isModified() ||
                    endTimeField.isModified() ||
                    toleranceField.isModified() ||
                    intervalCombo.isModified()) {
                accepted = true;
            }
        }
        return accepted;
    }

    /**
     * Release references to objects.
     */
    @Override
    public void release() {

        // Each listener is detached before its reference is nulled. The null checks make a second
        // call to release harmless.
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }

        if (optimizerListener != null) {
            optimizerListener.detach();
            optimizerListener = null;
        }

        // The search method editor is disposed the same way as in reloadSearchMethod and
        // clearSearchMethod.
        if (searchMethodEditor != null) {
            searchMethodEditor.detach();
            searchMethodEditor = null;
        }

        if (projectListener != null) {
            projectListener.release();
            projectListener = null;
        }

        // With these nulled, setEditable, the selection setters and refresh would throw if called
        // directly. The queued tasks avoid this by checking closed before calling back into the
        // panel.
        project = null;
        basinManager = null;
        optimizer = null;

        // Every queued task reads this flag first and returns without touching the widgets or the
        // model once it is set.
        closed = true;
    }

    /**
     * Recreates the search method editing panel.
     */
    protected void reloadSearchMethod() {
        // Dispose of any current search method panel
        if (searchMethodEditor != null) {
            // The old editor is detached before a replacement is created, so it is not left
            // attached to the panel alongside the new one.
            searchMethodEditor.detach();
            searchMethodEditor = null;
        }

        // When the trial returns no run, the method ends with no search method editor at all.
        OptimizationRun2 r =
                optimizer.getSimulation(true);
        if (r != null) {
            searchMethodEditor =
                    new SearchMethodEditor(this, this, r);
        }
    }

    /**
     * Clears the search method editing panel.
     */
    protected void clearSearchMethod() {
        // Dispose of any current search method panel
        if (searchMethodEditor != null) {
            // Same disposal as in reloadSearchMethod, but nothing is created in its place.
            searchMethodEditor.detach();
            searchMethodEditor = null;
        }
    }

    /**
     * Build the GUI.
     */
    public void buildUi() {

        // The run is read once here and used later for the tolerance and maximum iteration fields;
        // reloadSearchMethod reads it again for its editor.
        OptimizationRun2 run =
                optimizer.getSimulation(true);
        // The search method editor is created before any widget of this panel.
        reloadSearchMethod();

        //
        // Set for bold font.
        //
        Font f = this.getFont();
        // Bold variant of the panel's own font, keeping its face and size. It is used only for the
        // name row.
        Font fb = new Font(f.getName(), Font.BOLD, f.getSize());

        //
        // Header.
        //
        JLabel l1 = new JLabel(Messages.get("OPT_Name_L"));
        l1.setHorizontalTextPosition(SwingConstants.RIGHT);
        l1.setFont(fb);
        l1.setToolTipText(Messages.get("OPT_Name_TT"));

        // The trial name is shown as a plain label, so it is not editable here and is not part of
        // accept or saveChanges.
        nameLabel = new JLabel(optimizer.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(fb);

        // Invisible placeholder in the button column, so the name row has three cells like every
        // other row of the table.
        JButton jb0 = new JButton();
        jb0.setVisible(false);

        //
        // General Parameters.
        //
        JLabel l2 = new JLabel(Messages.get("OPT_Desc_L"));
        l2.setHorizontalTextPosition(SwingConstants.RIGHT);
        l2.setToolTipText(Messages.get("OPT_Desc_TT"));
        // A null or empty description shows as an empty field instead of failing.
        if (optimizer.getDescription() != null && optimizer.getDescription().length() > 0) {
            descriptionField = new ValueField(optimizer.getDescription(),
                    DataTypes.DESCRIPTION.getId());
        } else {
            descriptionField = new ValueField("", DataTypes.DESCRIPTION.getId());
        }

        descriptionButton = new JButton(DialogStrings.get("DIALOG_OpenEditor"));
        // The button is made square, using the field's height as both width and height for each of
        // the maximum, minimum and preferred sizes. For example, a field whose preferred height is
        // 20 gives a 20 by 20 preferred button size.
        int fh = (int) descriptionField.getMaximumSize().getHeight();
        int mh = (int) descriptionField.getMinimumSize().getHeight();
        int ph = (int) descriptionField.getPreferredSize().getHeight();
        descriptionButton.setMaximumSize(new Dimension(fh, fh));
        descriptionButton.setMinimumSize(new Dimension(mh, mh));
        descriptionButton.setPreferredSize(new Dimension(ph, ph));
        // fh is reused here for the field's current height, which sets the button's current size
        // the same way.
        fh = (int) descriptionField.getSize().getHeight();
        descriptionButton.setSize(fh, fh);
        descriptionButton.setToolTipText(Messages.get("OPT_Desc_Button_TT"));
        // Each action command string is a key that actionPerformed compares against to pick its
        // branch.
        descriptionButton.setActionCommand("description");
        descriptionButton.addActionListener(this);

        JLabel l3 = new JLabel(Messages.get("OPT_Output_L"));
        l3.setHorizontalTextPosition(SwingConstants.RIGHT);
        l3.setToolTipText(Messages.get("OPT_Output_TT"));
        // A null or empty DSS path from the trial shows as a blank output field.
        if (optimizer.getDssFile() != null && optimizer.getDssFile().length() > 0) {
            outputField = new ValueField(optimizer.getDssFile(),
                    DataTypes.FILE_NAME.getId());
        } else {
            outputField = new ValueField("", DataTypes.FILE_NAME.getId());
        }

        // Same square sizing as the description button, taken from the output field's heights.
        outputButton = new JButton(DialogStrings.get("DIALOG_OpenFile"));
        mh = (int) outputField.getMinimumSize().getHeight();
        fh = (int) outputField.getMaximumSize().getHeight();
        ph = (int) outputField.getPreferredSize().getHeight();
        outputButton.setMinimumSize(new Dimension(mh, mh));
        outputButton.setMaximumSize(new Dimension(fh, fh));
        outputButton.setPreferredSize(new Dimension(ph, ph));
        fh = (int) outputField.getSize().getHeight();
        outputButton.setSize(fh, fh);
        outputButton.setToolTipText(Messages.get("OPT_Output_Button_TT"));
        outputButton.setActionCommand("DssFile");
        outputButton.addActionListener(this);

        FieldLabel l4 = new FieldLabel(Messages.get("OPT_Basin_L"), true);
        l4.setToolTipText(Messages.get("OPT_Basin_TT"));

        basinCombo = new ChoiceBox(DataTypes.NAME.getId());
        // The list must be loaded before the selection is set, because setBasinSelection picks
        // either the stored name or index 0 of this model.
        loadBasinNames();
        setBasinSelection(true);

        // Same square sizing, taken from the basin combo's heights.
        basinButton = new JButton(DialogStrings.get("DIALOG_BasinChooser"));
        fh = (int) basinCombo.getMaximumSize().getHeight();
        mh = (int) basinCombo.getMinimumSize().getHeight();
        ph = (int) basinCombo.getPreferredSize().getHeight();
        basinButton.setMaximumSize(new Dimension(fh, fh));
        basinButton.setMinimumSize(new Dimension(mh, mh));
        basinButton.setPreferredSize(new Dimension(ph, ph));
        fh = (int) basinCombo.getSize().getHeight();
        basinButton.setSize(fh, fh);
        basinButton.setToolTipText(Messages.get("OPT_Basin_Button_TT"));
        basinButton.setActionCommand("select_basin");
        basinButton.addActionListener(this);

        FieldLabel l5 = new FieldLabel(Messages.get("OPT_Met_L"), true);
        l5.setToolTipText(Messages.get("OPT_Met_TT"));

        metCombo = new ChoiceBox(DataTypes.NAME.getId());
        // Loaded before selecting, for the same reason as the basin combo.
        loadMetNames();
        setMetSelection(true);

        // Same square sizing, taken from the meteorologic combo's heights.
        metButton = new JButton(DialogStrings.get("DIALOG_MetChooser"));
        fh = (int) metCombo.getMaximumSize().getHeight();
        mh = (int) metCombo.getMinimumSize().getHeight();
        ph = (int) metCombo.getPreferredSize().getHeight();
        metButton.setMaximumSize(new Dimension(fh, fh));
        metButton.setMinimumSize(new Dimension(mh, mh));
        metButton.setPreferredSize(new Dimension(ph, ph));
        fh = (int) metCombo.getSize().getHeight();
        metButton.setSize(fh, fh);
        metButton.setToolTipText(Messages.get("OPT_Met_Button_TT"));
        metButton.setActionCommand("select_met");
        metButton.addActionListener(this);

        //
        // Time Windows.
        //
        HecTime hecTime = optimizer.getSimulationStart();
        // The date and the time are both formatted from the same HecTime. The same variable is
        // reused for the end of the window below.
        String startDate = DataUtil.formatDate(hecTime);
        String startTime = DataUtil.getTime(hecTime, false);

        FieldLabel l6 = new FieldLabel(Messages.get("OPT_Start_Date_L"), true);
        l6.setToolTipText(Messages.get("OPT_Start_Date_TT"));
        // The field stays blank when the time is undefined or its date formats to an empty string.
        // Each of the date and time fields is tested separately against its own formatted text.
        if (hecTime.isDefined() && startDate != null &&
                startDate.length() > 0) {
            startDateField = new ValueField(startDate,
                    DataTypes.DATE_TIME.getId());
        } else {
            startDateField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        // Hidden placeholders fill the button column on rows that have no button.
        JButton jb20 = new JButton();
        jb20.setVisible(false);

        FieldLabel l7 = new FieldLabel(Messages.get("OPT_Start_Time_L"), true);
        l7.setToolTipText(Messages.get("OPT_Start_Time_TT"));
        if (hecTime.isDefined() && startTime != null &&
                startTime.length() > 0) {
            startTimeField = new ValueField(startTime,
                    DataTypes.DATE_TIME.getId());
        } else {
            startTimeField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        JButton jb21 = new JButton();
        jb21.setVisible(false);

        // The end of the window is handled exactly like the start, with the HecTime variable
        // reused.
        hecTime = optimizer.getSimulationEnd();
        String endDate = DataUtil.formatDate(hecTime);
        String endTime = DataUtil.getTime(hecTime, false);

        FieldLabel l8 = new FieldLabel(Messages.get("OPT_End_Date_L"), true);
        l8.setToolTipText(Messages.get("OPT_End_Date_TT"));
        if (hecTime.isDefined() && endDate != null &&
                endDate.length() > 0) {
            endDateField = new ValueField(endDate, DataTypes.DATE_TIME.getId());
        } else {
            endDateField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        JButton jb22 = new JButton();
        jb22.setVisible(false);

        FieldLabel l9 = new FieldLabel(Messages.get("OPT_End_Time_L"), true);
        l9.setToolTipText(Messages.get("OPT_End_Time_TT"));
        if (hecTime.isDefined() && endTime != null &&
                endTime.length() > 0) {
            endTimeField = new ValueField(endTime, DataTypes.DATE_TIME.getId());
        } else {
            endTimeField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        JButton jb23 = new JButton();
        jb23.setVisible(false);

        FieldLabel l10 = new FieldLabel(Messages.get("OPT_Interval_L"), false);
        l10.setToolTipText(Messages.get("OPT_Interval_TT"));

        // Eighteen choices, indexes 0 to 17, in the same order in which setInterval maps minute
        // counts to indexes: 1 minute is index 0, 15 minutes is 7, 1 hour is 10, 24 hours is 17.
        java.util.Vector items = new java.util.Vector();
        items.add(Messages.get("OPT_1min"));
        items.add(Messages.get("OPT_2min"));
        items.add(Messages.get("OPT_3min"));
        items.add(Messages.get("OPT_4min"));
        items.add(Messages.get("OPT_5min"));
        items.add(Messages.get("OPT_6min"));
        items.add(Messages.get("OPT_10min"));
        items.add(Messages.get("OPT_15min"));
        items.add(Messages.get("OPT_20min"));
        items.add(Messages.get("OPT_30min"));
        items.add(Messages.get("OPT_1hr"));
        items.add(Messages.get("OPT_2hr"));
        items.add(Messages.get("OPT_3hr"));
        items.add(Messages.get("OPT_4hr"));
        items.add(Messages.get("OPT_6hr"));
        items.add(Messages.get("OPT_8hr"));
        items.add(Messages.get("OPT_12hr"));
        items.add(Messages.get("OPT_24hr"));
        intervalCombo = new ChoiceBox(DataTypes.NAME.getId());
        intervalCombo.setModel(new DefaultComboBoxModel(items));
        // Passing true applies the trial's interval now, on the current thread, instead of queuing
        // it.
        setInterval(true);

        JButton jb24 = new JButton();
        jb24.setVisible(false);

        //
        // Search Parameters.
        //
        JLabel l11 = new JLabel(Messages.get("OPT_Method_L"));
        l11.setHorizontalTextPosition(SwingConstants.RIGHT);
        l11.setToolTipText(Messages.get("OPT_Method_TT"));

        methodCombo = new ChoiceBox(DataTypes.NAME.getId());
        // The method list is loaded before the selection is set, since the fallback selection is
        // index 0.
        loadMethodNames();
        setMethodSelection(true);

        JButton jb25 = new JButton();
        jb25.setVisible(false);

        // The listener is attached only after the initial selection. Setting the saved method
        // therefore does not run the search_method branch, which would write a method type into
        // the run.
        methodCombo.setActionCommand("search_method");
        methodCombo.addActionListener(this);

        JLabel l12 = new JLabel(Messages.get("OPT_Tolerance_L"));
        l12.setHorizontalTextPosition(SwingConstants.RIGHT);
        l12.setToolTipText(Messages.get("OPT_Tolerance_TT"));

        // Tolerance is shown only when a run exists and its tolerance is defined; otherwise the
        // field is blank.
        if ((run != null) && run.getMethod().getTolerance().isDefined()) {
            toleranceField = new ValueField(run.getMethod().getTolerance().toString(), DataTypes.DATE_TIME.getId());
        } else {
            toleranceField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        JButton jb27 = new JButton();
        jb27.setVisible(false);

        JLabel l13 = new JLabel(Messages.get("OPT_MaxIterations_L"));
        l13.setHorizontalTextPosition(SwingConstants.RIGHT);
        l13.setToolTipText(Messages.get("OPT_MaxIterations_TT"));

        // Maximum iterations follow the same rule: blank unless there is a run and the value is
        // defined.
        if ((run != null) && run.getMethod().getMaxIterations().isDefined()) {
            maxIterationsField = new ValueField(run.getMethod().getMaxIterations().toString(), DataTypes.DATE_TIME.getId());
        } else {
            maxIterationsField = new ValueField("", DataTypes.DATE_TIME.getId());
        }

        JButton jb28 = new JButton();
        jb28.setVisible(false);

        //
        // Setup GUI.
        //
        TableLayout tl = new TableLayout(13, 3, TableLayout.FILL,
                TableLayout.CENTER, 3, 0);
        // Thirteen rows by three columns, one row for each label, editor and button triple added
        // below, from the name row down to maximum iterations.
        tl.setRowHeight(0, 0.75);
        tl.setRowHeight(1, 0.5);
        tl.setRowHeight(2, 1.0);
        tl.setColumnWidth(0, TableLayout.LEFT);
        tl.setColumnWidth(1, TableLayout.RIGHT);
        tl.setColumnWidth(2, TableLayout.FILL);
        tl.setRowAlignment(0, TableLayout.CENTER);
        tl.setRowAlignment(1, TableLayout.CENTER);
        tl.setRowAlignment(2, TableLayout.CENTER);
        tl.setRowAlignment(3, TableLayout.CENTER);
        tl.setRowAlignment(4, TableLayout.CENTER);
        tl.setRowAlignment(5, TableLayout.CENTER);
        tl.setRowAlignment(6, TableLayout.CENTER);
        tl.setRowAlignment(7, TableLayout.CENTER);
        tl.setRowAlignment(8, TableLayout.CENTER);
        tl.setRowAlignment(9, TableLayout.CENTER);
        tl.setRowAlignment(10, TableLayout.CENTER);
        tl.setRowAlignment(11, TableLayout.CENTER);
        tl.setRowAlignment(12, TableLayout.CENTER);
        tl.setMargins(12, 4, 4, 4);
        tl.setHorizontalGap(2);
        tl.setVerticalGap(4);
        // Every row's cell in column 0 is set to LEFT fill.
        tl.setCellFill(0, 0, TableLayout.LEFT);
        tl.setCellFill(1, 0, TableLayout.LEFT);
        tl.setCellFill(2, 0, TableLayout.LEFT);
        tl.setCellFill(3, 0, TableLayout.LEFT);
        tl.setCellFill(4, 0, TableLayout.LEFT);
        tl.setCellFill(5, 0, TableLayout.LEFT);
        tl.setCellFill(6, 0, TableLayout.LEFT);
        tl.setCellFill(7, 0, TableLayout.LEFT);
        tl.setCellFill(8, 0, TableLayout.LEFT);
        tl.setCellFill(9, 0, TableLayout.LEFT);
        tl.setCellFill(10, 0, TableLayout.LEFT);
        tl.setCellFill(11, 0, TableLayout.LEFT);
        tl.setCellFill(12, 0, TableLayout.LEFT);
        tl.setCellFill(0, 0, TableLayout.LEFT);
        tl.setCellAlignment(0, 0, TableLayout.LEFT);
        // These final width settings give a weight of 1.0 only to the middle column, which holds
        // the editors.
        tl.setColumnWidth(0, 0.0);
        tl.setColumnWidth(1, 1.0);
        tl.setColumnWidth(2, 0.0);

        // Components are added three per row, in the row order of the table: label, then editor,
        // then a button or a hidden placeholder.
        setLayout(tl);
        add(l1);
        add(nameLabel);
        add(jb0);
        add(l2);
        add(descriptionField);
        add(descriptionButton);
        add(l3);
        add(outputField);
        add(outputButton);
        add(l4);
        add(basinCombo);
        add(basinButton);
        add(l5);
        add(metCombo);
        add(metButton);
        // Start Date
        add(l6);
        add(startDateField);
        add(jb20);
        // Start Time
        add(l7);
        add(startTimeField);
        add(jb21);
        // End Date
        add(l8);
        add(endDateField);
        add(jb22);
        // End Time
        add(l9);
        add(endTimeField);
        add(jb23);
        // Interval
        add(l10);
        add(intervalCombo);
        add(jb24);
        // Search Method
        add(l11);
        add(methodCombo);
        add(jb25);
        // Tolerance
        add(l12);
        add(toleranceField);
        add(jb27);
        // Max Iterations
        add(l13);
        add(maxIterationsField);
        add(jb28);

        // The editors are enabled or disabled right away, according to whether the project permits
        // saving.
        setEditable(true);
    }

    /**
     * Enable or disable the editing components depending on whether the
     * project permits saving.
     *
     * @param editable If true update now, otherwise queue the update on the
     *                 GUI thread.
     */
    protected void setEditable(boolean editable) {
        // With true the widgets are updated on the current thread; with false the update is only
        // queued.
        if (editable) {
            // Permission is read again on every call, so a change in it shows up the next time
            // this method runs.
            if (project.basinOptimizerManager().savePermitted()) {
                // Update State
                basinCombo.setEnabled(true);
                basinButton.setEnabled(true);
                descriptionField.setEnabled(true);
                descriptionButton.setEnabled(true);
                outputField.setEnabled(true);
                outputButton.setEnabled(true);
                endDateField.setEnabled(true);
                endTimeField.setEnabled(true);
                intervalCombo.setEnabled(true);
                maxIterationsField.setEnabled(true);
                metCombo.setEnabled(true);
                metButton.setEnabled(true);
                methodCombo.setEnabled(true);
                startDateField.setEnabled(true);
                startTimeField.setEnabled(true);
                toleranceField.setEnabled(true);
            } else {  // Read only
                // Read-only case: the same sixteen widgets are disabled. The name label is left
                // unchanged.
                basinCombo.setEnabled(false);
                basinButton.setEnabled(false);
                descriptionField.setEnabled(false);
                descriptionButton.setEnabled(false);
                outputField.setEnabled(false);
                outputButton.setEnabled(false);
                endDateField.setEnabled(false);
                endTimeField.setEnabled(false);
                intervalCombo.setEnabled(false);
                maxIterationsField.setEnabled(false);
                metCombo.setEnabled(false);
                metButton.setEnabled(false);
                methodCombo.setEnabled(false);
                startDateField.setEnabled(false);
                startTimeField.setEnabled(false);
                toleranceField.setEnabled(false);
            }
        } else {

            // Post method so that gets queued for GUI thread.
            final boolean e = project.basinOptimizerManager().savePermitted();

            // The queued task calls setEditable(true) on the event thread, which reads the
            // permission again there. If the panel has been released by then, the task does
            // nothing.
            SwingUtilities.invokeLater(new SetEditableTask(this, e));

        }
    }

    /**
     * Load combo box menu with basin names.
     */
    final void loadBasinNames() {
        // If the project or combo is null, the NullPointerException is swallowed and the combo
        // keeps whatever model it had.
        try {
            // The list is sorted in place with the name comparator. The placeholder is inserted at
            // index 0 only after sorting, so it is always the first entry whatever its text.
            List names = project.getBasinNameList();
            Collections.sort(names, DataUtil.getNameComparator());
            names.add(0, Messages.get("OPT_Basin_None"));
            java.util.Vector nameVector = new java.util.Vector(names);
            basinCombo.setModel(new DefaultComboBoxModel(nameVector));
        } catch (NullPointerException npe) {
        }

        return;
    }

    //
    // Start Accessors. (Defined methods, in order of GUI appearance.)
    //

    /**
     * Select name in basin combo box.
     */
    final void setBasinSelection(boolean recordManagerValue) {
        // With true the selection is applied now from the trial; with false it is re-read and
        // applied on the event thread.
        if (recordManagerValue) {
            String b = optimizer.getBasinName();
            // A null or empty basin name selects index 0, the placeholder added by loadBasinNames,
            // and the saved item becomes that placeholder text.
            if (b != null && b.length() > 0) {
                basinCombo.setSelectedItem(b);
                basinCombo.setSavedItem(b);
            } else {
                basinCombo.setSelectedIndex(0);
                basinCombo.setSavedItem(
                        (String) basinCombo.getSelectedItem());
            }
        } else {
            // The queued task runs this method again with true, so the trial's basin name is read
            // once more on the event thread.
            final String b = optimizer.getBasinName();
            SwingUtilities.invokeLater(
                    new BasinSelectionTask(this, b));
        }

        return;
    }

    /**
     * Refresh basin selection and list in combo list.
     */
    protected void refreshBasin() {
        // The list reload and the reselection happen in one queued task, so the selection is
        // applied against the freshly loaded list.
        SwingUtilities.invokeLater(new BasinRefreshTask(this));

        return;
    }

    /**
     * Load combo box menu with Met names.
     */
    final void loadMetNames() {
        // Same handling as loadBasinNames: the list is sorted, the placeholder is put first, and a
        // NullPointerException leaves the old model in place.
        try {
            List names = project.getMetNameList();
            Collections.sort(names, DataUtil.getNameComparator());
            names.add(0, Messages.get("OPT_Met_None"));
            java.util.Vector nameVector = new java.util.Vector(names);
            metCombo.setModel(new DefaultComboBoxModel(nameVector));
        } catch (NullPointerException npe) {
        }

        return;
    }

    /**
     * Select name in Met combo box.
     */
    final void setMetSelection(boolean recordManagerValue) {
        if (recordManagerValue) {
            String b = optimizer.getMetName();
            // A null or empty name selects the placeholder at index 0 and saves its text, just as
            // for the basin.
            if (b != null && b.length() > 0) {
                metCombo.setSelectedItem(b);
                metCombo.setSavedItem(b);
            } else {
                metCombo.setSelectedIndex(0);
                metCombo.setSavedItem(
                        (String) metCombo.getSelectedItem());
            }
        } else {
            // Queued like the basin case, re-reading the meteorologic name from the trial on the
            // event thread.
            final String b = optimizer.getMetName();
            SwingUtilities.invokeLater(
                    new MetSelectionTask(this, b));
        }

        return;
    }

    /**
     * Refresh Met selection and list in combo list.
     */
    protected void refreshMet() {
        // One queued task reloads the meteorologic list and then reapplies the selection.
        SwingUtilities.invokeLater(new MetRefreshTask(this));

        return;
    }

    /**
     * Load combo box menu with Method names.
     */
    protected void loadMethodNames() {
        try {
            java.util.Vector items = new java.util.Vector();
            // Only two labels exist. They are sorted by the name comparator, so which one sits at
            // index 0 depends on their message text.
            items.add(Messages.get("OPT_Method_NelderMead"));
            items.add(Messages.get("OPT_Method_Newton"));
            Collections.sort(items, DataUtil.getNameComparator());
            methodCombo.setModel(new DefaultComboBoxModel(items));
        } catch (NullPointerException npe) {
        }

        return;
    }

    /**
     * Select name in Method combo box.
     */
    protected void setMethodSelection(boolean recordManagerValue) {
        if (recordManagerValue) {
            OptimizationRun2 r =
                    optimizer.getSimulation(true);
            // The type defaults to UNSPECIFIED_SEARCH when the trial returns no run.
            SearchMethodType st =
                    SearchMethodType.UNSPECIFIED_SEARCH;
            if (r != null) {
                st = r.getMethod().getMethodType();
            }

            if (st != null) {
                String b = null;
                // NELDER_MEAD maps to its own label. UNIVARIATE_GRADIENT and UNSPECIFIED_SEARCH
                // both map to the Newton label. Any other type leaves b null.
                if (st.equals(SearchMethodType.NELDER_MEAD)) {
                    b = Messages.get("OPT_Method_NelderMead");
                } else if (st.equals(SearchMethodType.UNIVARIATE_GRADIENT)) {
                    b = Messages.get("OPT_Method_Newton");
                } else if (st.equals(SearchMethodType.UNSPECIFIED_SEARCH)) {
                    b = Messages.get("OPT_Method_Newton");
                }
                methodCombo.setSelectedItem(b);
                methodCombo.setSavedItem(b);
            } else {
                // A null method type selects whichever label sorted first and saves it.
                methodCombo.setSelectedIndex(0);
                methodCombo.setSavedItem(
                        (String) methodCombo.getSelectedItem());
            }
        } else {
            // The method type is read here on the calling thread and handed to the queued task.
            OptimizationRun2 r =
                    optimizer.getSimulation(true);
            SearchMethodType st =
                    SearchMethodType.UNSPECIFIED_SEARCH;
            if (r != null) {
                st = r.getMethod().getMethodType();
            }

            SwingUtilities.invokeLater(new MethodSelectionTask(this, st));
        }

        return;
    }

    //
    // End Accessors.
    //

    /**
     * Place the data on this panel in the parameter optimization.
     *
     * @return Always true.
     */
    @Override
    public boolean saveChanges() {
        //
        // Get data from GUI and place in store.
        //
        // First detach the optimizer listener.
        if (optimizerListener != null) {
            // The trial's listener is detached while the widgets are copied into the trial, so it
            // is not attached during these setter calls.
            optimizerListener.detach();
            optimizerListener = null;
        }

        // Text is copied as it stands in the fields, without any checking.
        optimizer.setDescription(descriptionField.getText());

        optimizer.setDssFile(outputField.getText());

        String s = (String) basinCombo.getSelectedItem();
        // The placeholder text is stored as an empty name. This matches setBasinSelection, which
        // maps an empty name back to index 0.
        if (s.compareTo(Messages.get("OPT_Basin_None")) == 0) {
            optimizer.setBasinName("");
        } else {
            optimizer.setBasinName(s);
        }
        // Like the basin, the met "none" placeholder is stored as an empty name.
        s = (String) metCombo.getSelectedItem();
        if (s.compareTo(Messages.get("OPT_Met_None")) == 0) {
            optimizer.setMetName("");
        } else {
            optimizer.setMetName(s);
        }

        // Spaces are removed from the date text, which is then joined to the time with ", " and
        // parsed as one string.
        String sd = StringUtil.removeSpacesFromString(startDateField.getText());
        String st = startTimeField.getText();
        hec.heclib.util.HecTime startHecTime = DataUtil.parseTime(sd + ", " + st);
        optimizer.setStartTime(startHecTime);

        // The end of the window is built and parsed the same way as the start.
        sd = StringUtil.removeSpacesFromString(endDateField.getText());
        st = endTimeField.getText();
        hec.heclib.util.HecTime endHecTime = DataUtil.parseTime(sd + ", " + st);
        optimizer.setEndTime(endHecTime);

        s = (String) intervalCombo.getSelectedItem();
        // parseInterval returns 0 for text it does not recognise, and that 0 is stored.
        // setInterval later shows any value below 1 as 15 minutes.
        int i = parseInterval(s);
        optimizer.setSimulationInterval(i);

        s = (String) methodCombo.getSelectedItem();
        SearchMethodType methodType =
                SearchMethodType.UNSPECIFIED_SEARCH;
        // The label maps back to a type. Text matching neither label becomes UNSPECIFIED_SEARCH.
        if (s.compareTo(Messages.get("OPT_Method_NelderMead")) == 0) {
            methodType = SearchMethodType.NELDER_MEAD;
        } else if (s.compareTo(Messages.get("OPT_Method_Newton")) == 0) {
            methodType = SearchMethodType.UNIVARIATE_GRADIENT;
        }

        OptimizationRun2 r =
                optimizer.getSimulation(true);
        // Without a run, the method type and the two search settings are not stored, though the
        // other fields above already are.
        if (r != null) {
            r.setMethodType(methodType);
            // the search method's setter names are crossed over its fields
            r.getMethod().setMaxIterations(toleranceField.getText());
            r.getMethod().setTolerance(maxIterationsField.getText());
        }

        // Reattach the optimizer listener
        optimizerListener = new OptimizerListener(this, optimizer, this);

        // True is returned no matter what the parse and lookup steps produced.
        return true;
    }

    /**
     * Set date and time of run.
     *
     * @param date Date of run.
     * @param time Time of run.
     */
    @Override
    public void valueChanged(String date, String time) {
        // The date and time are handed to a task that runs later on the event thread.
        SwingUtilities.invokeLater(new DateTimeTask(this, date, time));

        return;
    }

    /**
     * Set description of run.
     *
     * @param d Description of run.
     */
    public void setDescription(String d) {
        // The description is applied by a queued task on the event thread.
        SwingUtilities.invokeLater(new DescriptionTask(this, d));

        return;
    }

    /**
     * Set output file of run.
     *
     * @param o Output file of run.
     */
    public void setOutputFile(String o) {
        // The output file path is applied by a queued task on the event thread.
        SwingUtilities.invokeLater(new OutputFileTask(this, o));

        return;
    }

    //
    // Start Refresh Methods. (Defined methods, in order of GUI generation.)
    //

    /**
     * Refresh parameter optimization tolerance and max iterations.
     */
    protected void refreshSearchSettings() {
        String tol;
        String maxIterations;

        // Both values are read as text on the calling thread, and only the widget update is
        // queued.
        OptimizationRun2 r =
                optimizer.getSimulation(true);
        if (r != null) {
            tol = r.getMethod().getTolerance().toString();
            maxIterations = r.getMethod().getMaxIterations().toString();
        } else {
            // With no run, both fields are cleared.
            tol = "";
            maxIterations = "";
        }

        // The task checks closed, then sets the captured strings as the fields' initial text.
        SwingUtilities.invokeLater(new SearchSettingsTask(this, tol,
                maxIterations));

        return;
    }

    /**
     * Refresh start date and time of run.
     */
    final void refreshStart() {
        // The start time is read on the calling thread and turned into two strings before anything
        // is queued.
        HecTime tw = optimizer.getSimulationStart();

        String date = DataUtil.formatDate(tw);
        // The empty branch keeps the formatted date. An undefined time or an empty result gives a
        // blank date instead.
        if (tw.isDefined() && date != null && date.length() > 0) {
        } else {
            date = "";
        }

        // The time string follows the same rule: it is kept only when the time is defined and
        // formats to non-empty text.
        String time = DataUtil.getTime(tw, false);
        if (tw.isDefined() && time != null &&
                time.length() > 0) {
        } else {
            time = "";
        }

        // The final copies are handed to the queued display task.
        final String sd = date;
        final String st = time;
        SwingUtilities.invokeLater(new StartDisplayTask(this, sd, st));

        return;
    }

    /**
     * Refresh end date and time of run.
     */
    final void refreshEnd() {
        // Same steps as refreshStart, applied to the end of the window.
        HecTime tw = optimizer.getSimulationEnd();

        String date = DataUtil.formatDate(tw);
        if (tw.isDefined() && date != null && date.length() > 0) {
        } else {
            date = "";
        }

        String time = DataUtil.getTime(tw, false);
        if (tw.isDefined() && time != null &&
                time.length() > 0) {
        } else {
            time = "";
        }

        final String ed = date;
        final String et = time;
        // The end strings are shown by their own queued task.
        SwingUtilities.invokeLater(new EndDisplayTask(this, ed, et));

        return;
    }

    /**
     * Select run time interval in combo box.
     *
     * @param recordManagerValue If true update now, otherwise queue the update
     *                           on the GUI thread.
     */
    final void setInterval(boolean recordManagerValue) {
        // With true the combo is set now; with false the same logic runs later on the event
        // thread.
        if (recordManagerValue) {
            // Get the time interval
            int interval = optimizer.getSimulationInterval();
            // Intervals below 1, such as an unset 0, are treated as 15 minutes.
            if (interval < 1) {
                interval = 15;
            }

            // The selection is cleared first, so the fallback check below can tell whether any
            // branch matched.
            intervalCombo.setSelectedIndex(-1);
            // Each supported minute count selects its index in the eighteen-entry list and records
            // a saved item.
            if (interval == 1) {
                intervalCombo.setSelectedIndex(0);
                intervalCombo.setSavedItem(
                        Messages.get("Control_1min"));
            } else if (interval == 2) {
                intervalCombo.setSelectedIndex(1);
                intervalCombo.setSavedItem(
                        Messages.get("Control_2min"));
            } else if (interval == 3) {
                intervalCombo.setSelectedIndex(2);
                intervalCombo.setSavedItem(
                        Messages.get("Control_3min"));
            } else if (interval == 4) {
                intervalCombo.setSelectedIndex(3);
                intervalCombo.setSavedItem(
                        Messages.get("Control_4min"));
            } else if (interval == 5) {
                intervalCombo.setSelectedIndex(4);
                intervalCombo.setSavedItem(
                        Messages.get("Control_5min"));
            } else if (interval == 6) {
                intervalCombo.setSelectedIndex(5);
                intervalCombo.setSavedItem(
                        Messages.get("Control_6min"));
            } else if (interval == 10) {
                intervalCombo.setSelectedIndex(6);
                intervalCombo.setSavedItem(
                        Messages.get("Control_10min"));
            } else if (interval == 15) {
                intervalCombo.setSelectedIndex(7);
                intervalCombo.setSavedItem(
                        Messages.get("Control_15min"));
            } else if (interval == 20) {
                intervalCombo.setSelectedIndex(8);
                intervalCombo.setSavedItem(
                        Messages.get("Control_20min"));
            } else if (interval == 30) {
                intervalCombo.setSelectedIndex(9);
                intervalCombo.setSavedItem(
                        Messages.get("Control_30min"));
            } else if (interval == 60) {
                intervalCombo.setSelectedIndex(10);
                intervalCombo.setSavedItem(
                        Messages.get("Control_1hr"));
            } else if (interval == 120) {
                intervalCombo.setSelectedIndex(11);
                intervalCombo.setSavedItem(
                        Messages.get("Control_2hr"));
            } else if (interval == 180) {
                intervalCombo.setSelectedIndex(12);
                intervalCombo.setSavedItem(
                        Messages.get("Control_3hr"));
            } else if (interval == 240) {
                intervalCombo.setSelectedIndex(13);
                intervalCombo.setSavedItem(
                        Messages.get("Control_4hr"));
            } else if (interval == 360) {
                intervalCombo.setSelectedIndex(14);
                intervalCombo.setSavedItem(
                        Messages.get("Control_6hr"));
            } else if (interval == 480) {
                intervalCombo.setSelectedIndex(15);
                intervalCombo.setSavedItem(
                        Messages.get("Control_8hr"));
            } else if (interval == 720) {
                intervalCombo.setSelectedIndex(16);
                intervalCombo.setSavedItem(
                        Messages.get("Control_12hr"));
            } else if (interval == 1440) {
                intervalCombo.setSelectedIndex(17);
                intervalCombo.setSavedItem(
                        Messages.get("Control_24hr"));
            }

            // A value that matches no branch falls back to 15 minutes. For example, 45 leaves the
            // index at -1, so index 7 is selected here.
            if (intervalCombo.getSelectedIndex() < 0) {
                intervalCombo.setSelectedIndex(7);
                intervalCombo.setSavedItem(
                        Messages.get("Control_15min"));
            }
        } else {
            // Get the time interval
            int interval = optimizer.getSimulationInterval();
            // The queued path applies the same below-1 rule before handing off.
            if (interval < 1) {
                interval = 15;
            }

            final int i = interval;
            // The queued task calls setInterval(true), which reads the trial's interval again on
            // the event thread.
            SwingUtilities.invokeLater(new IntervalTask(this, i));
        }

        return;
    }

    //
    // End Refresh Methods.
    //

    /**
     * Refresh data on this panel.
     */
    @Override
    public void refresh() {
        // A NullPointerException is caught and ignored, so the remaining refresh steps still run.
        try {
            setDescription(optimizer.getDescription());
        } catch (NullPointerException npe) {
        }
        try {
            setOutputFile(optimizer.getDssFile());
        } catch (NullPointerException npe) {
        }

        // Each call with false queues a task, and the tasks run on the event thread in the order
        // they were queued, after the description and output tasks.
        setBasinSelection(false);
        setMetSelection(false);
        refreshStart();
        refreshEnd();
        setInterval(false);
        setMethodSelection(false);
        refreshSearchSettings();

        return;
    }

    /**
     * Convert string to integer interval.
     *
     * @param s Interval string.
     * @return Interval.
     */
    private int parseInterval(String s) {
        // The text is compared exactly with the message for each of the eighteen durations and
        // yields minutes, e.g. the two-hour text gives 120. Unrecognised text returns 0.
        int i = 0;

        if (s.compareTo(Messages.get("Control_1min")) == 0) {
            i = 1;
        } else if (s.compareTo(Messages.get("Control_2min")) == 0) {
            i = 2;
        } else if (s.compareTo(Messages.get("Control_3min")) == 0) {
            i = 3;
        } else if (s.compareTo(Messages.get("Control_4min")) == 0) {
            i = 4;
        } else if (s.compareTo(Messages.get("Control_5min")) == 0) {
            i = 5;
        } else if (s.compareTo(Messages.get("Control_6min")) == 0) {
            i = 6;
        } else if (s.compareTo(Messages.get("Control_10min")) == 0) {
            i = 10;
        } else if (s.compareTo(Messages.get("Control_15min")) == 0) {
            i = 15;
        } else if (s.compareTo(Messages.get("Control_20min")) == 0) {
            i = 20;
        } else if (s.compareTo(Messages.get("Control_30min")) == 0) {
            i = 30;
        } else if (s.compareTo(Messages.get("Control_1hr")) == 0) {
            i = 60;
        } else if (s.compareTo(Messages.get("Control_2hr")) == 0) {
            i = 120;
        } else if (s.compareTo(Messages.get("Control_3hr")) == 0) {
            i = 180;
        } else if (s.compareTo(Messages.get("Control_4hr")) == 0) {
            i = 240;
        } else if (s.compareTo(Messages.get("Control_6hr")) == 0) {
            i = 360;
        } else if (s.compareTo(Messages.get("Control_8hr")) == 0) {
            i = 480;
        } else if (s.compareTo(Messages.get("Control_12hr")) == 0) {
            i = 720;
        } else if (s.compareTo(Messages.get("Control_24hr")) == 0) {
            i = 1440;
        }

        return i;
    }

    /**
     * Perform an action command.
     *
     * @param event The event to perform.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // Edit description
        if (event.getActionCommand().compareTo("description") == 0) {
            DescriptionDialog dialog = null;

            // The handler goes four parents up to decide which frame should own the dialog.
            Component comp = this.getParent().getParent().getParent().getParent();
            // Inside an ExplorerPanel, the application's main frame is used.
            if (comp instanceof ExplorerPanel) {
                dialog =
                        new DescriptionDialog(Hms.hmsFrame(),
                                descriptionField, nameLabel.getText(),
                                Messages.get("OPT_Desc"));
            } else if (comp instanceof javax.swing.JPanel) {
                // Otherwise the frame is taken three more parents up from that panel and cast to
                // Frame.
                javax.swing.JPanel panel = (javax.swing.JPanel) comp;
                Frame frame = (Frame) panel.getParent().getParent().getParent();
                dialog = new DescriptionDialog(frame, descriptionField, nameLabel.getText(),
                        Messages.get("OPT_Desc"));
            }
            // If neither case matched, dialog is null and the NullPointerException is swallowed,
            // so the button does nothing.
            try {
                dialog.displayLater();
                // Editing is enabled right after the dialog is shown.
                dialog.setEditable(true);
            } catch (NullPointerException npe) {
            }
        }

        // Choose output file
        else if (event.getActionCommand().equals("DssFile")) {

            // Create file chooser
            JFileChooser fc = new JFileChooser();
            // The chooser offers a filter for files with the dss extension.
            DssFileFilter filter = new DssFileFilter();
            filter.addExtension("dss");
            filter.setDescription(Messages.get("OPT_DssFileChooser_Files") + " (*.dss)");
            fc.addChoosableFileFilter(filter);
            fc.setDialogTitle(Messages.get("OPT_DssFileChooser_Title"));

            // Set the default directory for the file chooser
            String path = DataUtil.getDefaultDirectory();
            java.io.File finitFile = new java.io.File(path);
            // The chooser starts in the default directory only if that directory exists.
            if (finitFile.exists()) {
                fc.setCurrentDirectory(finitFile);
            }
            int returnVal = fc.showDialog(this, Messages.get("OPT_DssFileChooser_Select"));
            // Cancel leaves the field and the last directory unchanged. Approve records the chosen
            // file's folder as the last directory and puts the full path in the field. The trial
            // itself changes only in saveChanges.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File f = fc.getSelectedFile();
                DataManager.getModel().setLastDirectory(f.getParent());
                outputField.setText(f.getPath());
            }
        }

        // Select a basin from the Basin Chooser
        else if (event.getActionCommand().equals("select_basin")) {
            // Get the basins
            TreeMap map = new TreeMap(hms.model.data.DataUtil.getNameComparator());
            // The map goes from basin name to description and is ordered by the name comparator.
            // Names that compare as equal keep only the last description.
            List bs = project.getBasinProxyList();
            for (int bi = 0; bi < bs.size(); ++bi) {
                Basin2 b = (Basin2) bs.get(bi);
                map.put(b.getName(), b.getDescription());
            }

            GridChooserDialog dialog = null;

            // Find the Explorer Panel, so we have the correct parent frame
            Component comp = this.getParent().getParent().getParent().getParent();
            // The frame is chosen the same way as for the description dialog.
            if (comp instanceof ExplorerPanel) {
                dialog = new GridChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.BASIN_TYPE, basinCombo, map);
            } else if (comp instanceof javax.swing.JPanel) {
                javax.swing.JPanel panel = (javax.swing.JPanel) comp;
                Frame frame = (Frame) panel.getParent().getParent().getParent();
                dialog = new GridChooserDialog(frame,
                        GridChooserDialog.BASIN_TYPE, basinCombo, map);
            }

            // release is called as soon as the constructor returns, whichever frame was used;
            // nothing happens if neither case matched.
            if (dialog != null) dialog.release();

            return;
        }

        // Select a meteorologic model from the Met Chooser
        else if (event.getActionCommand().equals("select_met")) {
            // Get the meteorologic models
            TreeMap map = new TreeMap(hms.model.data.DataUtil.getNameComparator());
            // The meteorologic models are collected into a name-ordered map the same way as the
            // basins.
            List bs = project.getMetProxyList();
            for (int bi = 0; bi < bs.size(); ++bi) {
                MetProxy b = (MetProxy) bs.get(bi);
                map.put(b.getName(), b.getDescription());
            }

            GridChooserDialog dialog = null;

            // Find the Explorer Panel, so we have the correct parent frame
            Component comp = this.getParent().getParent().getParent().getParent();
            // The frame is chosen the same way as for the basin chooser.
            if (comp instanceof ExplorerPanel) {
                dialog = new GridChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.MET_TYPE, metCombo, map);
            } else if (comp instanceof javax.swing.JPanel) {
                javax.swing.JPanel panel = (javax.swing.JPanel) comp;
                Frame frame = (Frame) panel.getParent().getParent().getParent();
                dialog = new GridChooserDialog(frame,
                        GridChooserDialog.MET_TYPE, metCombo, map);
            }

            // The dialog is released right after it is built, as in the basin branch.
            if (dialog != null) dialog.release();

            return;
        }

        // Select a search method
        else if (event.getActionCommand().compareTo("search_method") == 0) {
            // Unlike the other widgets, a method change is written into the run at once instead of
            // waiting for saveChanges.
            String s = (String) methodCombo.getSelectedItem();
            SearchMethodType st =
                    SearchMethodType.UNSPECIFIED_SEARCH;
            if (s.compareTo(Messages.get("OPT_Method_NelderMead")) == 0) {
                st = SearchMethodType.NELDER_MEAD;
            } else if (s.compareTo(Messages.get("OPT_Method_Newton")) == 0) {
                st = SearchMethodType.UNIVARIATE_GRADIENT;
            }

            OptimizationRun2 r =
                    optimizer.getSimulation(true);
            // If the trial has no run, the selection is shown but not stored here.
            if (r != null) r.setMethodType(st);
        }
    }

    /**
     * Queued by setEditable(false). It applies editability on the event thread, reading the save
     * permission again there.
     */
    static class SetEditableTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final boolean editable;

        SetEditableTask(OptimizerEditPanel owner, boolean editable) {
            this.owner = owner;
            this.editable = editable;
        }

        public void run() {
            // This check is needed because setEditable reads the project, which release sets to
            // null.
            if (owner.closed) {
                return;
            }
            owner.setEditable(true);
        }
    }

    /**
     * Queued by setBasinSelection(false). It reruns that method with true, reading the basin name
     * from the trial on the event thread.
     */
    static class BasinSelectionTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final String name;

        BasinSelectionTask(OptimizerEditPanel owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        public void run() {
            // The trial is null after release, so the selection must not be reapplied.
            if (owner.closed) {
                return;
            }
            owner.setBasinSelection(true);
        }
    }

    /**
     * Queued by refreshBasin. It reloads the basin names before selecting, so the selection is
     * made against the current list.
     */
    static class BasinRefreshTask implements Runnable {
        private final OptimizerEditPanel owner;

        BasinRefreshTask(OptimizerEditPanel owner) {
            this.owner = owner;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.loadBasinNames();
            owner.setBasinSelection(true);
        }
    }

    /**
     * Queued by setMetSelection(false). It reruns that method with true on the event thread.
     */
    static class MetSelectionTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final String name;

        MetSelectionTask(OptimizerEditPanel owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.setMetSelection(true);
        }
    }

    /**
     * Queued by setInterval(false). It reruns setInterval with true, which reads the trial's
     * interval again.
     */
    static class IntervalTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final Object interval;

        IntervalTask(OptimizerEditPanel owner, Object interval) {
            this.owner = owner;
            this.interval = interval;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.setInterval(true);
        }
    }

    /**
     * Queued by refreshSearchSettings. It carries the two strings read before queuing and sets
     * them as initial text.
     */
    static class SearchSettingsTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final String tolerance;
        private final String iterations;

        SearchSettingsTask(OptimizerEditPanel owner, String tolerance, String iterations) {
            this.owner = owner;
            this.tolerance = tolerance;
            this.iterations = iterations;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.toleranceField.setInitialText(tolerance);
            owner.maxIterationsField.setInitialText(iterations);
        }
    }

    /**
     * Queued by refreshStart. It shows the start date and time strings prepared on the calling
     * thread.
     */
    static class StartDisplayTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final String date;
        private final String time;

        StartDisplayTask(OptimizerEditPanel owner, String date, String time) {
            this.owner = owner;
            this.date = date;
            this.time = time;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.startDateField.setInitialText(date);
            owner.startTimeField.setInitialText(time);
        }
    }

    /**
     * Queued by refreshEnd. It shows the end date and time strings prepared on the calling thread.
     */
    static class EndDisplayTask implements Runnable {
        private final OptimizerEditPanel owner;
        private final String date;
        private final String time;

        EndDisplayTask(OptimizerEditPanel owner, String date, String time) {
            this.owner = owner;
            this.date = date;
            this.time = time;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.endDateField.setInitialText(date);
            owner.endTimeField.setInitialText(time);
        }
    }
}
