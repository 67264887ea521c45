/*
 * Edits a reach's storage-outflow routing: storage-outflow table, subreach count, initial
 * condition, stage-flow table and invert elevation. Widgets are filled from the router when built,
 * and each widget's saved value is the baseline isModified compares against. applyChanges writes
 * the widgets back to the router. refreshFromModel reads the router at once but applies values
 * through Runnables queued with SwingUtilities.invokeLater, and those updaters test the disposed
 * flag that dispose sets after detaching the watchers. The layout is rebuilt whenever the initial
 * condition changes, because the initial-flow row exists only for that choice.
 */
package hms.gui.basin;

import hms.gui.widgets.TableLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor panel for the storage-outflow routing parameters of a reach.
 */
public class RoutingPanel extends ElementPanel<hms.model.basin.Reach> implements ActionListener {

  /**
   * Field initializers run after the superclass constructor, so element is available here; the
   * cast requires the reach's router to be a ModifiedPulsRoute.
   */
  protected hms.model.basin.routing.ModifiedPulsRoute routing
    = (hms.model.basin.routing.ModifiedPulsRoute) element.getRouter();

  protected JLabel nameLabel;

  /**
   * Storage-outflow table choice; each list rebuild puts the none entry at index 0.
   */
  protected hms.gui.widgets.ChoiceBox storageFunctionBox;
  protected JButton storageBrowseButton;

  /**
   * Subreach count, held to 1 through 99 by its number model.
   */
  protected hms.gui.widgets.SpinnerField subreachSpinner;

  /**
   * Choice between outflow equals inflow and a given initial flow; only the latter shows the
   * initialQField row.
   */
  protected hms.gui.widgets.ChoiceBox initialBox;
  protected hms.gui.widgets.FieldLabel initialQValueCheck;
  protected hms.gui.widgets.ValueField initialQField;

  protected hms.gui.widgets.FieldLabel invertCheck;
  protected hms.gui.widgets.ValueField invertField;

  protected hms.gui.widgets.FieldLabel elevDischargeCheck;
  /**
   * Stage-flow table choice, with the none entry at index 0 like storageFunctionBox.
   */
  protected hms.gui.widgets.ChoiceBox elevationBox;
  protected JButton elevationBrowseButton;

  private ElementWatcher binding = new ElementWatcher(this, this, element);
  private PairedTableWatcher tableWatcher;
  /**
   * applyChanges detaches this watcher before writing to the router and then creates a fresh one,
   * so writes made there do not reach it.
   */
  private RoutingListener routingWatcher = new RoutingListener(this, this, routing);

  public RoutingPanel(hms.model.basin.Reach e, hms.model.basin.BasinModel m) {
    super(e, m);
    hms.model.data.PairedDataStore p = hms.model.data.DataManager.getPairedDataManager();
    // The paired-data watcher is made before initComponents builds the widgets.
    tableWatcher = new PairedTableWatcher(this, this, p);
    initComponents();
  }

  @Override
  public boolean isModified(hms.ChangeFlags flags) {
    // Only the EDITS flag is considered; any other flag set gives false.
    if (flags.contains(hms.ChangeFlags.EDITS)) {
      // True as soon as any one of the six input widgets reports a change from its saved value.
      if (  elevationBox.isModified()
         || storageFunctionBox.isModified()
         || initialQField.isModified()
         || initialBox.isModified()
         || invertField.isModified()
         || subreachSpinner.isModified()
        ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void dispose() {
    super.dispose();
    if (binding != null) {
      binding.dispose();
      binding = null;
    }
    if (routingWatcher != null) {
      routingWatcher.detach();
      routingWatcher = null;
    }
    if (tableWatcher != null) {
      tableWatcher.detach();
      tableWatcher = null;
    }
    routing = null;
    // Set last; deferred updaters such as StorageSelectionUpdater read this flag and return
    // without touching widgets.
    disposed = true;
  }

  @Override
  public void initComponents() {
    super.initComponents();

    Font rasf =getFont();
    // Bold form of the panel's own font, shared by the name prompt and the name label.
    final Font labelFont = new Font(rasf.getName(),Font.BOLD,rasf.getSize());
    //create the labels and field displays.
    JLabel dropDownLabel = new JLabel(hms.Messages.getString("Element_Name_L"));
    dropDownLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    dropDownLabel.setToolTipText(hms.Messages.getString("Element_Name_TT"));
    dropDownLabel.setFont(labelFont);
    nameLabel = new JLabel(element.getName());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(labelFont);

    // Invisible filler so the name row, like every other row of the 3-column layout, has three
    // components.
    JButton columnFixer;
    columnFixer = new JButton();
    columnFixer.setVisible(false);

    hms.gui.widgets.FieldLabel sdfLabel =
      new hms.gui.widgets.FieldLabel(hms.Messages.getString("HMP_SDF_L"), true);
    sdfLabel.setToolTipText(hms.Messages.getString("HMP_SDF_TT"));
    storageFunctionBox = new hms.gui.widgets.ChoiceBox
      (hms.model.data.DataTypes.NAME.code());

    storageBrowseButton = new JButton(hms.DialogStrings.getString("DIALOG_PairedDataChooser"));
    Dimension d;
    // The browse button becomes a square whose side is the combo box height, for maximum, minimum
    // and preferred sizes; a preferred height of 24 gives a 24 by 24 preferred size.
    int size1 = (int) storageFunctionBox.
        getMaximumSize().getHeight();
    int size2 = (int) storageFunctionBox.
        getMinimumSize().getHeight();
    int size3 = (int) storageFunctionBox.
        getPreferredSize().getHeight();
    d = new Dimension(size1, size1);
    storageBrowseButton.setMaximumSize(d);
    d = new Dimension(size2, size2);
    storageBrowseButton.setMinimumSize(d);
    d = new Dimension(size3, size3);
    storageBrowseButton.setPreferredSize(d);
    // Before layout a component's current size is 0 by 0, so this height can be 0 at this point.
    size1 = (int) storageFunctionBox.
        getSize().getHeight();
    storageBrowseButton.setSize(size1, size1);
    storageBrowseButton.setToolTipText(hms.Messages.getString("HMP_SDF_Button_TT"));
    // The list is filled before loadStorageSelection, which falls back to the none entry when the
    // stored name is not in the model.
    refreshStorageFunctions();
    loadStorageSelection(true);
    storageBrowseButton.setActionCommand("storage_function_browse");
    storageBrowseButton.addActionListener(this);

    hms.gui.widgets.FieldLabel subreachLabel =
       new hms.gui.widgets.FieldLabel(hms.Messages.getString("HMP_Subreach_L"), false);
    subreachLabel.setToolTipText(hms.Messages.getString("HMP_Subreach_TT"));
    // A defined step count becomes the spinner's start value; SpinnerNumberModel throws
    // IllegalArgumentException for a start outside 1 to 99, and an undefined count starts at 1.
    if (routing.getNumberSteps().isDefined()) {
      int value = routing.getNumberSteps().getIntValue();
      subreachSpinner = new hms.gui.widgets.SpinnerField(new SpinnerNumberModel(value, 1, 99, 1));
    } else {
      subreachSpinner = new hms.gui.widgets.SpinnerField(new SpinnerNumberModel(1, 1, 99, 1));
    }
    JButton subreachFixer = new JButton();
    subreachFixer.setVisible(false);

    hms.gui.widgets.FieldLabel initLabel =
       new hms.gui.widgets.FieldLabel(hms.Messages.getString("HMP_Init_L"), false);
    initLabel.setToolTipText(hms.Messages.getString("HMP_Init_TT"));
    initialBox = new hms.gui.widgets.ChoiceBox
      (hms.model.data.DataTypes.NAME.code());
    Vector v = new Vector();
    String inOutString = hms.Messages.getString("HMP_InOut_L");
    String initQString = hms.Messages.getString("HMP_InitQ_L");
    v.add(inOutString);
    v.add(initQString);
    // The two choices are ordered by the name comparator, not by the order added.
    Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
    initialBox.setModel(new DefaultComboBoxModel(v));
    loadInitialSelection(true);

    initialBox.setActionCommand("initial");
    initialBox.addActionListener(this);

    JButton initialFixer = new JButton();
    initialFixer.setVisible(false);
    // The label carries the router's initial-flow units in parentheses.
    String columText = hms.Messages.getString("HMP_InitQ_Val_L")
      + " (" + routing.getInitialFlow().getUnits() + ")";
    initialQValueCheck =
      new hms.gui.widgets.FieldLabel(columText, true);
    initialQValueCheck.setToolTipText(hms.Messages.getString("HMP_InitQ_Val_TT"));
    if (routing.getInitialFlow().isDefined()) {
      initialQField = new hms.gui.widgets.ValueField(
        routing.getInitialFlow().toString(),
        hms.model.data.DataTypes.NUMBER.code());
    } else {
      initialQField = new hms.gui.widgets.ValueField("",
        hms.model.data.DataTypes.NUMBER.code());
    }
    new JButton().setVisible(false);

    elevDischargeCheck = new hms.gui.widgets.FieldLabel
      (hms.Messages.getString("HMP_ElevDischarge_L"), false);
    elevDischargeCheck.setToolTipText(hms.Messages.getString("HMP_ElevDischarge_TT"));
    elevationBox = new hms.gui.widgets.ChoiceBox
      (hms.model.data.DataTypes.NAME.code());
    elevationBrowseButton = new JButton(hms.DialogStrings.getString("DIALOG_PairedDataChooser"));
    size1 = (int) elevationBox.getMaximumSize().getHeight();
    size2 = (int) elevationBox.getMinimumSize().getHeight();
    size3 = (int) elevationBox.getPreferredSize().getHeight();
    d = new Dimension(size1, size1);
    elevationBrowseButton.setMaximumSize(d);
    d = new Dimension(size2, size2);
    elevationBrowseButton.setMinimumSize(d);
    d = new Dimension(size3, size3);
    elevationBrowseButton.setPreferredSize(d);
    size1 = (int) storageFunctionBox.
        getSize().getHeight();
    elevationBrowseButton.setSize(size1, size1);
    elevationBrowseButton.setToolTipText(hms.Messages.getString("HMP_ElevDischarge_Button_TT"));
    // As with the storage box, the list is filled before the stored stage-flow name is selected.
    refreshElevationFunctions();
    loadElevationSelection(true);
    elevationBox.setActionCommand("elevation_function");
    elevationBox.addActionListener(this);
    elevationBrowseButton.setActionCommand("elevation_function_browse");
    elevationBrowseButton.addActionListener(this);

    columText = hms.Messages.getString("HMP_Invert_L")
      + " (" + routing.getInvertElev().getUnits() + ")";
    invertCheck =
      new hms.gui.widgets.FieldLabel(columText, false);
    invertCheck.setToolTipText(hms.Messages.getString("HMP_Invert_TT"));
    if (routing.getInvertElev().isDefined()) {
      invertField = new hms.gui.widgets.ValueField(
        routing.getInvertElev().toString(),
        hms.model.data.DataTypes.NUMBER.code());
    } else {
      invertField = new hms.gui.widgets.ValueField("",
        hms.model.data.DataTypes.NUMBER.code());
    }
    // Index 0 is the none entry, so with no stage-flow table the invert field starts disabled.
    if (elevationBox.getSelectedIndex() == 0) {
      invertField.setEnabled(false);
    }
    // Eight rows: header, name, storage, subreach, initial condition, initial flow, stage-flow and
    // invert; the initial-flow row is present only for the initial-flow choice.
    TableLayout lay = new TableLayout(8, 3,
      TableLayout.FILL, TableLayout.CENTER, 3,0);
    lay.setColumnWidth(0, 0.75);
    lay.setColumnWidth(1, 0.5);
    lay.setColumnWidth(2, 1.0);
    lay.setColumnAlignment(0, TableLayout.LEFT);
    lay.setColumnAlignment(1, TableLayout.RIGHT);
    lay.setColumnAlignment(2, TableLayout.FILL);

    lay.setRowAlignment(0, TableLayout.CENTER);
    lay.setRowAlignment(1, TableLayout.CENTER);
    lay.setRowAlignment(2, TableLayout.CENTER);
    lay.setRowAlignment(3, TableLayout.CENTER);
    lay.setRowAlignment(4, TableLayout.CENTER);
    lay.setRowAlignment(5, TableLayout.CENTER);
    lay.setRowAlignment(6, TableLayout.CENTER);
    lay.setRowAlignment(7, TableLayout.CENTER);
    lay.setMargins(12, 4, 4, 4);

    lay.setHorizontalGap(2);
    lay.setVerticalGap(4);
    lay.setCellAlignment(0, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(1, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(2, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(3, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(4, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(5, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(6, 0, TableLayout.DEFAULT);
    lay.setCellAlignment(7, 0, TableLayout.DEFAULT);
    lay.setCellFill(0, 0, TableLayout.DEFAULT);

    lay.setCellAlignment(0, 0, TableLayout.DEFAULT);
    // Only the middle column takes extra width.
    lay.setColumnWeight(0, 0.0);
    lay.setColumnWeight(1, 1.0);
    lay.setColumnWeight(2, 0.0);

    setLayout(lay);
    // These 15 components, five rows of three, are fixed; updateComponentLayout removes and
    // re-adds everything after them.
    add(headerLeft);
    add(headerCenter);
    add(headerRight);
    add(dropDownLabel);
    add(nameLabel);
    add(columnFixer);
    add(sdfLabel);
    add(storageFunctionBox);
    add(storageBrowseButton);
    add(subreachLabel);
    add(subreachSpinner);
    add(subreachFixer);
    add(initLabel);
    add(initialBox);
    add(initialFixer);

    // Adds the rows that depend on the initial choice, then sets enabled states from the model's
    // save permission.
    updateComponentLayout(true);
    updateEnabledState(true);
  }

  public void updateEnabledState(boolean immediately) {
    // Read in both branches, so a deferred update uses the permission at the time it was queued.
    boolean editing = model.savePermitted();
    if (immediately) {
      if (editing) {
        // A size under 2 means only the none entry is present, so nothing can be chosen or
        // browsed.
        if (storageFunctionBox.getModel().getSize() < 2) {
          storageFunctionBox.setEnabled(false);
          storageBrowseButton.setEnabled(false);
        } else {
          storageFunctionBox.setEnabled(true);
          storageBrowseButton.setEnabled(true);
        }
        subreachSpinner.setEnabled(true);
        initialBox.setEnabled(true);
        initialQField.setEnabled(true);

        if (elevationBox.getModel().getSize() < 2) {
          elevationBox.setEnabled(false);
          elevationBrowseButton.setEnabled(false);
          invertField.setEnabled(false);
        } else {
          elevationBox.setEnabled(true);
          elevationBrowseButton.setEnabled(true);
          if (elevationBox.getSelectedIndex() > 0) {
            invertField.setEnabled(true);
          } else {
            invertField.setEnabled(false);
          }
        }
      } else {
        storageFunctionBox.setEnabled(false);
        storageBrowseButton.setEnabled(false);
        subreachSpinner.setEnabled(false);
        initialBox.setEnabled(false);
        initialQField.setEnabled(false);

        elevationBox.setEnabled(false);
        elevationBrowseButton.setEnabled(false);
        invertField.setEnabled(false);
      }
    } else {
      SwingUtilities.invokeLater(new EnabledStateUpdater(this, editing));
    }
  }


  /**
   * Rebuilds the storage box from the storage-outflow tables sorted by name, with the none entry
   * prepended at index 0.
   */
  protected void  refreshStorageFunctions() {
    try {
      List tables = hms.model.data.DataManager.getPairedDataManager().getTables(hms.model.data.PairedDataType.STORAGE_OUTFLOW_TABLE);
      Vector v = new Vector(tables.size());
      for (int ctr = 0; ctr < tables.size(); ctr++) {
        v.add(((hms.model.data.PairedDataTable) tables.get(ctr)).getName());
      }
      Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
      v.add(0, hms.Messages.getString("HMP_SDF_None"));
      storageFunctionBox.setModel(new DefaultComboBoxModel(v));
      // From initComponents, widgets built later are still null, so this pass stops at the first
      // of them and the NullPointerException is caught below; the final updateEnabledState call in
      // initComponents sets the real state.
      this.updateEnabledState(true);
    } catch (NullPointerException e) {
    }
  }

  protected void  refreshElevationFunctions() {
    try {
      List tables = hms.model.data.DataManager.getPairedDataManager().getTables(hms.model.data.PairedDataType.STAGE_FLOW_TABLE);
      Vector v = new Vector(tables.size());
      for (int ctr = 0; ctr < tables.size(); ctr++) {
        v.add(((hms.model.data.PairedDataTable) tables.get(ctr)).getName());
      }
      Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
      v.add(0, hms.Messages.getString("HMP_ElevDischarge_None"));
      elevationBox.setModel(new DefaultComboBoxModel(v));
      // Same as the storage refresh; during initComponents, invertField is still null here and the
      // exception is caught.
      this.updateEnabledState(true);
    } catch (NullPointerException e) {
    }
  }

  protected void loadStorageSelection(boolean immediately) {
    // The immediate path selects and saves the router's storage table name at once; the other path
    // reads the name now and queues a StorageSelectionUpdater that applies the same fallback rule
    // later.
    if (immediately) {
      String selectedName = routing.getStorageOutflowTableName();
      if ((selectedName == null) || (selectedName.length() < 1)) {
        storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
        storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
      } else {
        storageFunctionBox.setSelectedItem(selectedName);
        storageFunctionBox.setSavedItem(selectedName);
        // A null selection means the name was not taken, so selection and baseline both revert to
        // none.
        if (storageFunctionBox.getSelectedItem() == null) {
          storageFunctionBox.setSelectedItem(hms.Messages.getString("HMP_SDF_None"));
          storageFunctionBox.setSavedItem(hms.Messages.getString("HMP_SDF_None"));
        }
      }
    } else {
      String selectedName = routing.getStorageOutflowTableName();
      SwingUtilities.invokeLater(new StorageSelectionUpdater(this, selectedName));
    }
  }

  protected void loadElevationSelection(boolean immediately) {
    if (immediately) {
      // Same rule as loadStorageSelection, for the stage-flow table and the elevation box.
      String selectedName = routing.getStageFlowTableName();
      if ((selectedName == null) || (selectedName.length() < 1)) {
        elevationBox.setSelectedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
        elevationBox.setSavedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
      } else {
        elevationBox.setSelectedItem(selectedName);
        elevationBox.setSavedItem(selectedName);
        if (elevationBox.getSelectedItem() == null) {
          elevationBox.setSelectedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
          elevationBox.setSavedItem(hms.Messages.getString("HMP_ElevDischarge_None"));
        }
      }
    } else {
      String selectedName = routing.getStageFlowTableName();
      SwingUtilities.invokeLater(new ElevationSelectionUpdater(this, selectedName));
    }
  }


  protected void scheduleStorageRefresh() {
    // The queued refresher rebuilds the storage list and keeps the current selection when it is
    // still listed.
    SwingUtilities.invokeLater(new StorageTableRefresher(this));
  }

  protected void scheduleInitialRefresh() {
    SwingUtilities.invokeLater(new StageFlowComboRefresher(this));
  }

  final void loadInitialSelection(boolean immediately) {
    // Maps the router's outflow-equals-inflow flag onto the two localized choices; the deferred
    // path queues an InOutModeTask with the flag read now.
    if (immediately) {
      if (routing.isInitialOutflowEqualsInflow()) {
        initialBox.setSelectedItem(hms.Messages.getString("HMP_InOut_L"));
        initialBox.setSavedItem(hms.Messages.getString("HMP_InOut_L"));
      } else {
        initialBox.setSelectedItem(hms.Messages.getString("HMP_InitQ_L"));
        initialBox.setSavedItem(hms.Messages.getString("HMP_InitQ_L"));
      }
    } else {
      boolean inOut = routing.isInitialOutflowEqualsInflow();
      SwingUtilities.invokeLater(new InOutModeTask(this, inOut));
    }
  }

  /**
   * Drops every component after the first 15 and re-adds the rows that
   * depend on the selected initial condition.
   */
  private void updateComponentLayout(boolean immediately) {
    if (immediately) {
      int componentCount = getComponentCount();
      // Example: with the initial-flow row shown there are 15 + 3 + 3 + 3 = 24 components, so nine
      // removals at index 15 leave the fixed 15.
      if (componentCount > 15) {
        for (int ctr = componentCount; ctr > 15; ctr--) {
          remove(15);
        }
      }

      // The initial-flow row is added only when the initial-flow choice is selected, which places
      // it above the stage-flow and invert rows.
      if (((String)initialBox.getSelectedItem()).compareTo(hms.Messages.getString("HMP_InitQ_L")) == 0) {
        add(initialQValueCheck);
        add(initialQField);
        JButton columnFixer2 = new JButton();
        columnFixer2.setVisible(false);
        add(columnFixer2);
      }

      add(elevDischargeCheck);
      add(elevationBox);
      add(elevationBrowseButton);
      add(invertCheck);
      add(invertField);
      JButton columnFixer3 = new JButton();
      columnFixer3.setVisible(false);
      add(columnFixer3);
      // invalidate and validate make the layout place the new components, and repaint redraws the
      // panel.
      invalidate();
      validate();
      repaint();
    } else {
      SwingUtilities.invokeLater(new RebuildPanelTask(this));
    }
  }

  @Override
  public boolean applyChanges() {
    // Detached while the setters below run, and replaced with a new watcher at the end.
    if (routingWatcher != null) {
      routingWatcher.detach();
      routingWatcher = null;
    }

    String selectedName = (String) storageFunctionBox.getSelectedItem();
    // The none entry is stored as an empty table name, which loadStorageSelection maps back to
    // none.
    if (selectedName.compareTo(hms.Messages.getString("HMP_SDF_None")) == 0) {
      routing.setStorageOutflowTable("");
    } else {
      routing.setStorageOutflowTable(selectedName);
    }

    // Initial-flow text is written only for the initial-flow choice; the in-out choice leaves the
    // stored flow as it is.
    if (((String)initialBox.getSelectedItem()).
         compareTo(hms.Messages.getString("HMP_InOut_L")) == 0
       ) {
      routing.setInitialOutflowEqualsInflow(true);
    } else {
      routing.setInitialOutflowEqualsInflow(false);
      routing.setInitialFlow(initialQField.getText());
    }

    // The spinner value is passed in string form; a value of 3 becomes "3".
    String newValue = subreachSpinner.getValue().toString();
    routing.setNumberSteps(newValue);
    // The invert text is written whatever the stage-flow choice, even while the field is disabled.
    routing.setInvertElev(invertField.getText());
    newValue = (String) elevationBox.getSelectedItem();
    if (newValue.compareTo(hms.Messages.getString("HMP_ElevDischarge_None")) == 0) {
      routing.setStageFlowTable("");
    } else {
      routing.setStageFlowTable(newValue);
    }
    routingWatcher = new RoutingListener(this, this, routing);
    return true;
  }

  @Override
  public void setLabelText(String s) {
    // The label update is queued on the event thread, so ElementWatcher callbacks can call this
    // from any thread.
    SwingUtilities.invokeLater(new SetLabelTextTask2(this, s));
  }

  /**
   * Reloads every field from the routing model.
   */
  @Override
  public void refreshFromModel() {

    // Each load reads the router now and updates widgets later; invokeLater runs tasks in order,
    // so the layout rebuild queued last runs after the initial-condition selection is applied.
    loadStorageSelection(false);
    loadSubreachValue();
    loadInitialSelection(false);
    loadInitialQValueText();
    loadElevationSelection(false);
    loadInvertText();
    updateComponentLayout(false);
  }


  final void loadSubreachValue() {
    // A defined count is queued through SetSpinnerValueTask; an undefined count queues
    // ElevationValueUpdater with 1, which sets both the value and the initial value.
    if (routing.getNumberSteps().isDefined()) {
      int value = routing.getNumberSteps().getIntValue();
      Integer subreachValue = new Integer(value);
      SwingUtilities.invokeLater(new SetSpinnerValueTask(this, subreachValue));
    } else {
      Integer subreachValue = new Integer(1);
      SwingUtilities.invokeLater(new ElevationValueUpdater(this, subreachValue));
    }
  }

  final void loadInitialQValueText() {
    String invertValue;
    // An undefined initial flow is shown as empty text.
    if (routing.getInitialFlow().isDefined())
       { invertValue = routing.getInitialFlow().toString(); }
      else { invertValue = ""; }
    SwingUtilities.invokeLater(new InitialQValueUpdater(this,invertValue));
  }

  final void loadInvertText() {
    String invertValue;
    if (routing.getInvertElev().isDefined())
       { invertValue = routing.getInvertElev().toString(); }
      else { invertValue = ""; }
    SwingUtilities.invokeLater(new InvertValueUpdater(this,invertValue));
  }

  @Override
  public void actionPerformed(ActionEvent eventA) {
    String command = eventA.getActionCommand();
    // Rebuilds the layout at once so the initial-flow row appears or disappears with the new
    // choice.
    if (command.compareTo("initial") == 0) {
      updateComponentLayout(true);
    } else if (command.
         compareTo("storage_function_browse") == 0) {
      // Maps each listed table name to its description, skipping index 0, the none entry; the
      // TreeMap uses the same name comparator as the list.
      TreeMap m = new TreeMap(hms.model.data.DataUtil.getNameComparator());
      for (int ctr = 1; ctr < storageFunctionBox.getModel().getSize(); ctr++) {
        // Each listed name is expected to resolve to a storage-outflow table, since p is used
        // without a check.
        hms.model.data.PairedDataTable p = hms.model.data.DataManager.findPairedDataTable(
          (String) storageFunctionBox.getModel().getElementAt(ctr),
          hms.model.data.PairedDataType.STORAGE_OUTFLOW_TABLE);
        m.put(p.getName(), p.getDescription());
      }
      hms.gui.PairedChooserDialog c = null;
      // The dialog owner depends on the ancestor four levels up: an ExplorerPanel uses the main
      // frame, and another JPanel has its third parent cast to Frame; with any other ancestor c
      // stays null and no dialog opens.
      Component parent =
        this.getParent().
        getParent().
        getParent().
        getParent();
      if (parent instanceof hms.gui.explorer.ExplorerPanel) {
        c = new hms.gui.PairedChooserDialog
          (hms.Hms.hmsFrame(),
           hms.gui.GridChooserDialog.DEFAULT_MODE,
           storageFunctionBox,
           m,
           hms.model.data.PairedDataType.STORAGE_OUTFLOW_TABLE);
      } else if (parent instanceof JPanel) {
        Frame f=
          (Frame) parent.
          getParent().
          getParent().
          getParent();
        c = new hms.gui.PairedChooserDialog
          (f,
           hms.gui.GridChooserDialog.DEFAULT_MODE,
           storageFunctionBox,
           m,
           hms.model.data.PairedDataType.STORAGE_OUTFLOW_TABLE);
      }
      if (c != null) { c.showDialog(); }
    } else if (command.
         compareTo("elevation_function_browse") == 0) {
      // Same as the storage browse, for stage-flow tables and the elevation box.
      TreeMap m = new TreeMap(hms.model.data.DataUtil.getNameComparator());
      for (int ctr = 1; ctr < elevationBox.getModel().getSize(); ctr++) {
        hms.model.data.PairedDataTable p = hms.model.data.DataManager.findPairedDataTable(
          (String) elevationBox.getModel().getElementAt(ctr),
          hms.model.data.PairedDataType.STAGE_FLOW_TABLE);
        m.put(p.getName(), p.getDescription());
      }
      hms.gui.PairedChooserDialog c = null;
      Component parent =
        this.getParent().
        getParent().
        getParent().
        getParent();
      if (parent instanceof hms.gui.explorer.ExplorerPanel) {
        c = new hms.gui.PairedChooserDialog
          (hms.Hms.hmsFrame(),
           hms.gui.GridChooserDialog.DEFAULT_MODE,
           elevationBox,
           m,
           hms.model.data.PairedDataType.STAGE_FLOW_TABLE);
      } else if (parent instanceof JPanel) {
        Frame f=
          (Frame) parent.
          getParent().
          getParent().
          getParent();
        c = new hms.gui.PairedChooserDialog
          (f,
           hms.gui.GridChooserDialog.DEFAULT_MODE,
           elevationBox,
           m,
           hms.model.data.PairedDataType.STAGE_FLOW_TABLE);
      }
      if (c != null) { c.showDialog(); }
    } else if (command.
         compareTo("elevation_function") == 0) {
      // Picking a stage-flow table enables the invert field; the none entry at index 0 disables
      // it.
      if (elevationBox.getSelectedIndex() > 0) {
        invertField.setEnabled(true);
      } else {
        invertField.setEnabled(false);
      }
    }
  }


	/** Shows the reach's new name. After dispose late callbacks do nothing. */
	static class ElementWatcher extends hms.model.basin.AbstractBasinElement {
		private RoutingPanel panel;

		ElementWatcher(RoutingPanel owner, RoutingPanel panel, hms.model.basin.Reach reach) {
			super(reach);
			// Only panel is kept; owner is not stored.
			this.panel = panel;
		}

		public void dispose() {
			detach();
			// Clearing panel makes a late name callback raise the NullPointerException that
			// onStringPairChanged catches and ignores.
			panel = null;
		}

		@Override
		public void onStringPairChanged(String oldName, String newName) {
			try {
				panel.setLabelText(newName);
			} catch (NullPointerException e) {
			}
		}
	}
}
