/*
 * Shows a dialog that lists the paired data tables of one type, picked from a combo box, with
 * buttons to create, copy, rename, delete or describe the selected table. The chosen type is kept
 * in pairedDataType: the combo's action handler maps the display string to a type and rebuilds the
 * list model from the store, and createNewTable maps the same type to a TableEditor kind. Button
 * listeners in this package call back into the protected action methods, each of which finds the
 * selected title's PairedData by a name-comparator search of the store. A data listener and a
 * project listener are attached at construction and are released through releaseResources; list
 * edits they trigger are queued onto the Swing event thread as insert and remove tasks that reach
 * the package-visible list directly.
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
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.awt.Dialog;
import java.awt.FlowLayout;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * PairedDataDialog is used to bring up the table based component selection
 * dialog.  Lists the paired data tables by type.
 *
 */
public class PairedDataDialog extends ManagedDialog implements
        ActionListener, ListSelectionListener {

    /**
     * Store that every lookup and list rebuild reads from, filtered by pairedDataType.
     */
    private PairedDataStore  data;
    /**
     * Type currently shown; it picks the list contents, the TableEditor kind made by
     * createNewTable, and which records PairedDataListener forwards to the list.
     */
    private PairedDataType pairedDataType;
    /**
     * Left package-visible so InsertItemTask and RemoveItemTask can edit its model; those tasks
     * cast the model to DefaultListModel, which buildListModel always supplies.
     */
    JList list;
    /**
     * Holds localized display strings, not types; actionPerformed turns the chosen string back
     * into a PairedDataType by string comparison.
     */
    private JComboBox typeSelector;
    /**
     * Held as fields, unlike the New button, because valueChanged toggles these four together
     * whenever the selection changes.
     */
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton descriptionButton;

    /**
     * Both listeners are made in every constructor and stay attached until releaseResources
     * detaches them.
     */
    private PairedDataListener dataListener;
    private ProjectListener projectListener;

    /**
     * Constructs the paired data dialog off of a frame.
     *
     * @param aParent java.awt.Frame
     * @param data hms.model.data.PairedDataStore
     */
    public PairedDataDialog(Frame aParent, PairedDataStore data) {

        // The three constructors share the same steps, differing only in the parent and in how the
        // position is worked out.
        super(aParent);

        this.data = data;

        // Matches the first combo entry that buildUi selects, so the first list shown and the
        // combo agree.
        pairedDataType = PairedDataType.STORAGE_OUTFLOW_TABLE;

        // Registered before buildUi, so store changes reach insertListItem and removeListItem from
        // the start; those only queue tasks, so the list exists by the time they run.
        dataListener = new PairedDataListener(this, data);

        // On a project change this listener closes the dialog, since the store it shows belongs to
        // the old project.
        projectListener = new ProjectListener(this, Hms.hmsEngine());

        setTitle(Messages.getString("PDMD_Title"));

        setLocationRelativeTo(getParent());

        // Overrides the placement just made: the dialog sits 175 pixels right and 150 down from
        // the parent's upper-left corner, so a parent at (100, 50) puts it at (275, 200).
        Point p = getParent().getLocation();
        setLocation(new Point(p.x + 175, p.y + 150));

        buildUi();
    }

    /**
     * Constructs the paired data dialog off of a dialog.
     *
     * @param aParent java.awt.Dialog
     * @param data hms.model.data.PairedDataStore
     */
    public PairedDataDialog(Dialog aParent, PairedDataStore data) {

        // Same set-up as the Frame constructor, with a Dialog as owner.
        super(aParent);

        this.data = data;

        pairedDataType = PairedDataType.STORAGE_OUTFLOW_TABLE;

        dataListener = new PairedDataListener(this, data);

        projectListener = new ProjectListener(this, Hms.hmsEngine());

        setTitle(Messages.getString("PDMD_Title"));

        setLocationRelativeTo(getParent());

        // Same fixed offset from the owner's upper-left corner as in the Frame constructor.
        Point p = getParent().getLocation();
        setLocation(new Point(p.x + 175, p.y + 150));

        buildUi();
    }

    /**
     * Constructs the paired data dialog.
     *
     * @param data hms.model.data.PairedDataStore
     */
    public PairedDataDialog(PairedDataStore data) {

        // No parent.  We will have to figure the Point
        // to place this dialog.
        super();

        // Without an owner the position is taken from the main frame if there is one, else from
        // the screen center.
        this.data = data;

        pairedDataType = PairedDataType.STORAGE_OUTFLOW_TABLE;

        dataListener = new PairedDataListener(this, data);

        projectListener = new ProjectListener(this, Hms.hmsEngine());

        setTitle(Messages.getString("PDMD_Title"));

        MainFrame mFrame = Hms.hmsFrame();

        // Hms.hmsFrame() can be null, for example when no main window has been built yet.
        if (mFrame == null) {
            // try to position this dialog in the center of the primary screen
            setLocationRelativeTo(null);
            // Shifts the corner by half the current size; with a center of (960, 540) and a 400 by
            // 300 size the dialog goes to (760, 390).
            Point screenCenter = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getCenterPoint();
            setLocation(new Point(screenCenter.x - getSize().width / 2,
                    screenCenter.y - getSize().height / 2));
        } else {
            // the main frame exists, so position just
            // offset from its upper-left corner
            setLocationRelativeTo(mFrame);
            // Offset by (175, 150) from the main frame, as the other constructors do from their
            // parent.
            Point p = Hms.hmsFrame().getLocation();
            setLocation(new Point(p.x + 175, p.y + 150));
        }

        buildUi();
    }

    /**
     * Closes this dialog.
     *
     */
    @Override
    public void notifyClosed() {
        // remove this instance from the dialog manager
        Hms.hmsDialogManager().clearPairedDataDialog();
    }

    /**
     * Detaches the data and project listeners of this dialog.
     */
    @Override
    public void releaseResources() {
        // Each field is nulled after detaching; a second call hits a NullPointerException on the
        // null field, which is caught, so the method can be called more than once.
        try {
            dataListener.detach();
            dataListener = null;
        } catch (NullPointerException npe) { /* ignore */ }

        // Kept in its own try so a failure to reach the data listener still lets the project
        // listener be detached.
        try {
            projectListener.detach();
            projectListener = null;
        } catch (NullPointerException npe) { /* ignore */ }
    }

    /**
     * Builds the components of the dialog.
     */
    protected void buildUi() {

        JPanel typePanel = new JPanel();
        typePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        JLabel typeLabel = new JLabel(Messages.getString("PDMD_PairedType"));
        typeLabel.setToolTipText(Messages.getString("PDMD_PairedType_TT"));
        // The order here is only the display order; actionPerformed matches entries by text, so
        // reordering them does not change the mapping to types.
        Vector options = new Vector();
        options.add(Messages.getString("PDMD_StorOut"));
        options.add(Messages.getString("PDMD_ElevStor"));
        options.add(Messages.getString("PDMD_ElevArea"));
        options.add(Messages.getString("PDMD_ElevOut"));
        options.add(Messages.getString("PDMD_InfDiv"));
        options.add(Messages.getString("PDMD_DiamPercent"));
        options.add(Messages.getString("PDMD_CrossSect"));
        options.add(Messages.getString("PDMD_UnitHydro"));
        options.add(Messages.getString("PDMD_Sgraph"));
        options.add(Messages.getString("PDMD_DurPrecip"));
        options.add(Messages.getString("PDMD_AtiMelt"));
        options.add(Messages.getString("PDMD_AtiCold"));
        options.add(Messages.getString("PDMD_GroundPtn"));
        options.add(Messages.getString("PDMD_EvapPtn"));
        options.add(Messages.getString("PDMD_MeltPtn"));
        options.add(Messages.getString("PDMD_Probability"));
        typeSelector = new JComboBox(new DefaultComboBoxModel(options));
        // Fits the STORAGE_OUTFLOW_TABLE default set in the constructors.
        typeSelector.setSelectedItem(Messages.getString("PDMD_StorOut"));
        // Added after the initial selection, so setting it does not call actionPerformed while
        // list is still null.
        typeSelector.addActionListener(this);
        typeLabel.setLabelFor(typeSelector);
        typePanel.add(typeLabel);
        typePanel.add(typeSelector);

        // Build the list for the title lines
        DefaultListModel model = buildListModel();

        // list is assigned here, before any listener task can run, as those tasks dereference it.
        list = new JList(model);
        // Single selection is needed because every action method works on the single value from
        // getSelectedValue.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(12);
        list.addListSelectionListener(this);

        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel buttonPanel = new JPanel();
        JButton newButton = new JButton(Messages.getString("PDMD_New"));
        newButton.setToolTipText(Messages.getString("PDMD_New_TT"));
        newButton.addActionListener(new NewButtonListener2(this));

        // Checked only once, at build time; valueChanged rechecks the same condition for the other
        // four buttons on each selection change.
        if (ErrorProcessor.canProjectFilesBeSaved() == false) {
            newButton.setEnabled(false);
        }

        copyButton = new JButton(Messages.getString("PDMD_Copy"));
        copyButton.setToolTipText(Messages.getString("PDMD_Copy_TT"));
        // Copy, rename, delete and description begin disabled because nothing is selected yet;
        // valueChanged enables them.
        copyButton.setEnabled(false);
        copyButton.addActionListener(new CopyButtonListener2(this));

        renameButton = new JButton(Messages.getString("PDMD_Rename"));
        renameButton.setToolTipText(Messages.getString("PDMD_Rename_TT"));
        renameButton.setEnabled(false);
        renameButton.addActionListener(new RenameButtonListener2(this));

        deleteButton = new JButton(Messages.getString("PDMD_Delete"));
        deleteButton.setToolTipText(Messages.getString("PDMD_Delete_TT"));
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new DeleteButtonListener2(this));

        descriptionButton = new JButton(Messages.getString("PDMD_Description"));
        descriptionButton.setToolTipText(Messages.getString("PDMD_Description_TT"));
        descriptionButton.setEnabled(false);
        descriptionButton.addActionListener(new DescriptionButtonListener2(this));

        // Layout: an 8-pixel strut in column 0 and another in column 2, with the five buttons in
        // column 1 split by 4-pixel vertical struts on the odd rows.
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.anchor = GridBagConstraints.CENTER;
        // Horizontal fill makes all buttons as wide as the widest label.
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.ipadx = 8; // horizontal padding inside the buttons
        // put a strut on the left side of the 5 buttons
        buttonPanelConstraints.gridheight = 7;
        buttonPanel.add(Box.createHorizontalStrut(8), buttonPanelConstraints);
        // first button
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.gridx = 1;
        buttonPanel.add(newButton, buttonPanelConstraints);
        buttonPanelConstraints.gridy = 1;
        buttonPanel.add(Box.createVerticalStrut(4), buttonPanelConstraints);
        buttonPanelConstraints.gridy = 2;
        // second button
        buttonPanel.add(copyButton, buttonPanelConstraints);
        buttonPanelConstraints.gridy = 3;
        buttonPanel.add(Box.createVerticalStrut(4), buttonPanelConstraints);
        buttonPanelConstraints.gridy = 4;
        // third button
        buttonPanel.add(renameButton, buttonPanelConstraints);
        buttonPanelConstraints.gridy = 5;
        buttonPanel.add(Box.createVerticalStrut(4), buttonPanelConstraints);
        buttonPanelConstraints.gridy = 6;
        // fourth button
        buttonPanel.add(deleteButton, buttonPanelConstraints);
        buttonPanelConstraints.gridy = 7;
        buttonPanel.add(Box.createVerticalStrut(4), buttonPanelConstraints);
        buttonPanelConstraints.gridy = 8;
        // fifth button
        buttonPanel.add(descriptionButton, buttonPanelConstraints);
        // put a strut on the right side of the 5 buttons
        buttonPanelConstraints.gridheight = 7;
        buttonPanelConstraints.gridx = 2;
        buttonPanelConstraints.gridy = 0;
        buttonPanel.add(Box.createHorizontalStrut(8), buttonPanelConstraints);

        // panel with a titled border for the list and buttons
        JPanel currentPanel = new JPanel();
        currentPanel.setBorder(BorderFactory.createTitledBorder(
                                   Messages.getString("PDMD_Current")));
        currentPanel.setLayout(new GridBagLayout());
        GridBagConstraints currentPanelConstraints = new GridBagConstraints();
        // The scroll pane spans two by two cells with weight 2, so it takes all the extra space
        // when the dialog is resized.
        currentPanelConstraints.gridx = 0;
        currentPanelConstraints.gridy = 0;
        currentPanelConstraints.gridwidth = 2;
        currentPanelConstraints.gridheight = 2;
        currentPanelConstraints.weightx = 2.0;
        currentPanelConstraints.weighty = 2.0;
        currentPanelConstraints.insets = new Insets(4, 4, 4, 0);
        currentPanelConstraints.anchor = GridBagConstraints.NORTH;
        currentPanelConstraints.fill = GridBagConstraints.BOTH;
        currentPanel.add(scrollPane, currentPanelConstraints);
        // Add the button panel.
        currentPanelConstraints.gridx = 2;
        currentPanelConstraints.gridy = 0;
        currentPanelConstraints.gridwidth = 1;
        currentPanelConstraints.gridheight = 1;
        // Zero weight and no fill keep the button column at its preferred size, held at the top
        // beside the list.
        currentPanelConstraints.weightx = 0.0;
        currentPanelConstraints.weighty = 0.0;
        currentPanelConstraints.insets = new Insets(4, 0, 0, 0);
        currentPanelConstraints.anchor = GridBagConstraints.NORTH;
        currentPanelConstraints.fill = GridBagConstraints.NONE;
        currentPanel.add(buttonPanel, currentPanelConstraints);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.add(typePanel);
        contentPanel.add(currentPanel);
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel);
    }

    /**
     * Opens a table editor for a new paired data table of the selected type.
     */
    protected void createNewTable() {

        // Create the window for the given type
        TableEditor table = null;

        // Each type maps to the ChangeFlags constant of the same name; a type not listed leaves
        // table null, and nothing opens.
        if (pairedDataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
            table = new TableEditor(this, ChangeFlags.STORAGE_OUTFLOW_TABLE);
        } else if (pairedDataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
            table = new TableEditor(this, ChangeFlags.ELEVATION_STORAGE_TABLE);
        } else if (pairedDataType.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
            table = new TableEditor(this, ChangeFlags.ELEVATION_AREA_TABLE);
        } else if (pairedDataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
            table = new TableEditor(this, ChangeFlags.DIAMETER_PERCENT_TABLE);
        } else if (pairedDataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
            table = new TableEditor(this, ChangeFlags.STAGE_FLOW_TABLE);
        } else if (pairedDataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
            table = new TableEditor(this, ChangeFlags.INFLOW_DIVERSION_TABLE);
        } else if (pairedDataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
            table = new TableEditor(this, ChangeFlags.DISTANCE_ELEVATION_TABLE);
        } else if (pairedDataType.equals(PairedDataType.UHG_TABLE)) {
            table = new TableEditor(this, ChangeFlags.UHG_TABLE);
        } else if (pairedDataType.equals(PairedDataType.PERCENT_TABLE)) {
            table = new TableEditor(this, ChangeFlags.PERCENT_TABLE);
        } else if (pairedDataType.equals(PairedDataType.ATI_MELTRATE)) {
            table = new TableEditor(this, ChangeFlags.ATI_MELTRATE);
        } else if (pairedDataType.equals(PairedDataType.ATI_COLDRATE)) {
            table = new TableEditor(this, ChangeFlags.ATI_COLDRATE);
        } else if (pairedDataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
            table = new TableEditor(this, ChangeFlags.GROUNDMELT_PATTERN);
        } else if (pairedDataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
            table = new TableEditor(this, ChangeFlags.EVAPORATION_PATTERN);
        } else if (pairedDataType.equals(PairedDataType.PERCENT_PATTERN)) {
            table = new TableEditor(this, ChangeFlags.PERCENT_PATTERN);
        } else if (pairedDataType.equals(PairedDataType.DURATION_PRECIP)) {
            table = new TableEditor(this, ChangeFlags.DURATION_PRECIP);
        } else if (pairedDataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
            table = new TableEditor(this, ChangeFlags.PROBABILITY_DISTRIBUTION);
        }

        // If we created a table, display it
        if (table != null) {
            // The editor is not shown here; the new table reaches the list only through the data
            // listener once it is added to the store.
            table.initializeLater();
        }
    }

    /**
     * Copies the selected table.
     */
    protected void copyTable() {
        // Dialog manager events stay disabled while the copy dialog is pending; this method turns
        // them back on only when no table matches.
        Hms.hmsDialogManager().setEnabled(false);
        // The list holds only names, so the PairedData is found again by searching the store for a
        // name the name comparator treats as equal.
        String selectedTitle = (String) list.getSelectedValue();
        PairedData table = null;

        Iterator iter = data.getPairedData(pairedDataType).iterator();
        while (iter.hasNext()) {
            table = (PairedData) iter.next();
            if (DataUtil.getNameComparator().equals(table.getName(),
                    selectedTitle)) {
                break;
            }
            // Reset on every miss, so after the loop table is non-null only when the break was
            // reached on a match.
            table = null;
        }

        if (table != null) {
            // Open the copy dialog
            CopyComponentDialog d = new CopyComponentDialog(this, table);
            // The copy dialog is the only path that leaves the dialog manager disabled after this
            // method returns.
            d.showLater();
        } else {
            Hms.hmsDialogManager().setEnabled(true);
        }
    }

    /**
     * Renames the selected table.
     */
    protected void renameTable() {

        // Same name search as copyTable, against the store's tables of the current type.
        String selectedTitle = (String) list.getSelectedValue();
        PairedData table = null;

        Iterator iter = data.getPairedData(pairedDataType).iterator();
        while (iter.hasNext()) {
            table = (PairedData) iter.next();
            if (DataUtil.getNameComparator().equals(table.getName(),
                    selectedTitle)) {
                break;
            }
            table = null;
        }

        if (table != null) {
            // Rename the data
            RenameDialog d = new RenameDialog(this, table);
            // Renaming shows in the list through onRecordChanged in the data listener, which
            // removes the old title and inserts the new one.
            d.scheduleRefresh();
        }
    }

    /**
     * Deletes the selected table.
     */
    protected void deleteTable() {

        // Same name search as copyTable; when nothing matches, nothing is deleted and no prompt is
        // shown.
        String selectedTitle = (String) list.getSelectedValue();
        PairedData table = null;

        Iterator iter = data.getPairedData(pairedDataType).iterator();
        while (iter.hasNext()) {
            table = (PairedData) iter.next();
            if (DataUtil.getNameComparator().equals(table.getName(),
                    selectedTitle)) {
                break;
            }
            table = null;
        }

        if (table != null) {
            // When the model's warning setting is off, the delete is submitted without asking.
            if (DataManager.getModel().isDisplayWarningDeletingElement()) {
                Object arguments[] = {selectedTitle};
                String pattern =
                        Messages.getString("PE1_DeleteMessage_PairedData");
                // OK returns 0, the same value as YES_OPTION, so OK submits the delete and Cancel
                // or closing the prompt does nothing.
                if (JOptionPane.showConfirmDialog(this,
                        MessageFormat.format(pattern, arguments),
                        DataManager.getProject().name(),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // Submitted to the serial executor instead of run here; the list is not edited
                    // in this method, and the title is removed only if the store reports a removed
                    // record to the data listener.
                    EngineExecutors.submitSerial(
                            new DeleteDataTask(PairedDataType.toDataType(pairedDataType),
                            selectedTitle));
                }
            } else {
                EngineExecutors.submitSerial(
                        new DeleteDataTask(PairedDataType.toDataType(pairedDataType),
                        selectedTitle));
            }
        }
    }

    /**
     * Opens the description dialog for the selected paired data table
     */
    protected void showDescription() {

        // Same name search as the other action methods.
        String selectedTitle = (String) list.getSelectedValue();
        PairedData table = null;

        Iterator iter = data.getPairedData(pairedDataType).iterator();
        while (iter.hasNext()) {
            table = (PairedData) iter.next();
            if (DataUtil.getNameComparator().equals(table.getName(),
                    selectedTitle)) {
                break;
            }
            table = null;
        }

        if (table != null) {
            BaseDialog d = null;
            try {
                // The dialog gets this window as owner and the found table.
                d = new BaseDialog(this, table);
                d.showDialog();
            } catch (NullPointerException e) {}
        }
    }

    /**
     * Updates the list based on the new selected option.
     *
     * @param e event to process.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The selected item is always one of the strings buildUi put in the combo; a string with
        // no matching branch leaves pairedDataType as it was.
        String value = (String) typeSelector.getSelectedItem();
        if (value.compareTo(Messages.getString("PDMD_StorOut")) == 0) {
            pairedDataType = PairedDataType.STORAGE_OUTFLOW_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_ElevStor")) == 0) {
            pairedDataType = PairedDataType.ELEVATION_STORAGE_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_ElevArea")) == 0) {
            pairedDataType = PairedDataType.ELEVATION_AREA_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_DiamPercent")) == 0) {
            pairedDataType = PairedDataType.DIAMETER_PERCENT_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_ElevOut")) == 0) {
            // The entry labelled elevation-outflow maps to STAGE_FLOW_TABLE, and the s-graph entry
            // maps to PERCENT_TABLE, as below.
            pairedDataType = PairedDataType.STAGE_FLOW_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_InfDiv")) == 0) {
            pairedDataType = PairedDataType.INFLOW_DIVERSION_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_CrossSect")) == 0) {
            pairedDataType = PairedDataType.DISTANCE_ELEVATION_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_UnitHydro")) == 0) {
            pairedDataType = PairedDataType.UHG_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_Sgraph")) == 0) {
            pairedDataType = PairedDataType.PERCENT_TABLE;
        } else if (value.compareTo(Messages.getString("PDMD_AtiMelt")) == 0) {
            pairedDataType = PairedDataType.ATI_MELTRATE;
        } else if (value.compareTo(Messages.getString("PDMD_AtiCold")) == 0) {
            pairedDataType = PairedDataType.ATI_COLDRATE;
        } else if (value.compareTo(Messages.getString("PDMD_GroundPtn")) == 0) {
            pairedDataType = PairedDataType.GROUNDMELT_PATTERN;
        } else if (value.compareTo(Messages.getString("PDMD_EvapPtn")) == 0) {
            pairedDataType = PairedDataType.EVAPORATION_PATTERN;
        } else if (value.compareTo(Messages.getString("PDMD_MeltPtn")) == 0) {
            pairedDataType = PairedDataType.PERCENT_PATTERN;
        } else if (value.compareTo(Messages.getString("PDMD_DurPrecip")) == 0) {
            pairedDataType = PairedDataType.DURATION_PRECIP;
        } else if (value.compareTo(Messages.getString("PDMD_Probability")) == 0) {
            pairedDataType = PairedDataType.PROBABILITY_DISTRIBUTION;
        }
        DefaultListModel model = buildListModel();
        // Swapping in a new model clears the selection, so valueChanged runs and the four
        // selection buttons turn off again.
        list.setModel(model);
    }

    /**
     * @return hms.model.data.PairedDataType
     */
    protected PairedDataType getPairedDataType() {
        // Read by PairedDataListener to drop store events for other types.
        return pairedDataType;
    }

    /**
     * Removes an item from the listbox
     *
     * @param item java.lang.String
     */
    protected void removeListItem(String item) {
        // Queued on the Swing event thread because store events can come from other threads;
        // invokeLater runs tasks in order, so a rename's remove always runs before its insert.
        SwingUtilities.invokeLater(new RemoveItemTask(this, item));
    }

    /**
     * Inserts an item into the listbox.  Inserts the name alphabetically.
     *
     * @param item java.lang.String
     */
    protected void insertListItem(String item) {
        // The task places the name among the names already shown, so the list keeps the order
        // buildUi gave it.
        SwingUtilities.invokeLater(new InsertItemTask(this, item));
    }

    /**
     * Builds the listbox model based on the data type selected in the combo
     *
     * @return javax.swing.DefaultListModel
     */
    private DefaultListModel buildListModel() {
        // Build the list for the table names.
        DefaultListModel model = new DefaultListModel();
        // Reloaded from the store on each call, so the list shows the tables of the current type
        // at the moment of the call.
        List seriesSet = data.getPairedData(pairedDataType);
        // Sorting here gives the name order that InsertItemTask then keeps when it adds single
        // names later.
        Collections.sort(seriesSet, new PairedDataNameComparator());
        Iterator iter = seriesSet.iterator();
        PairedData table = null;
        while (iter.hasNext()) {
            table = (PairedData) iter.next();
            model.addElement(table.getName());
        }
        return model;
    }

    /**
     * Called whenever the value of the selection changes.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {

        // Intermediate events during a mouse drag are skipped; only the final selection changes
        // button state.
        if (!e.getValueIsAdjusting()) {
            // All four are turned off first, so clearing the selection, as RemoveItemTask and a
            // model swap both do, leaves them disabled.
            copyButton.setEnabled(false);
            renameButton.setEnabled(false);
            deleteButton.setEnabled(false);
            descriptionButton.setEnabled(false);

            // Enabled only when project files can be saved and a row is selected; an index of -1
            // means no selection.
            if (ErrorProcessor.canProjectFilesBeSaved()
                    && ((JList) e.getSource()).getSelectedIndex() >= 0) {
                copyButton.setEnabled(true);
                renameButton.setEnabled(true);
                deleteButton.setEnabled(true);
                descriptionButton.setEnabled(true);
            }
        }
    }
}
