/*
 * Lets the user choose one of twenty-six parameter grid types from a combo box, lists the names of
 * that type's grids from the DataSet sorted by GridNameComparator, and acts on the selected name
 * through New, Copy, Rename, Delete and Description buttons. The combo selection sets gridType,
 * which every action method and every list rebuild reads, and each combo action replaces the list
 * model. The small listener classes in this package forward button clicks to openGridEditor,
 * copySelected, renameSelected, deleteSelected and showDescription, and each of these except
 * openGridEditor maps the selected name back to a ParameterGrid by a linear scan using the shared
 * name comparator. Deletion runs as a DeleteDataTask on a serial executor, while changes to the
 * list are queued onto the Swing event thread through removeEntryLater and updateEntryLater. Copy,
 * Rename, Delete and Description are enabled only while a row is selected and project files can be
 * saved.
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
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.GridNameComparator;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Manages the dialog for editing all Parameter Grids. */
public class ParameterGridDialog extends ManagedDialog
  implements ActionListener, ListSelectionListener {

  /**
   * Project data the grid list is read from; every lookup and every list rebuild queries it with
   * the current gridType.
   */
  private DataSet dataModel;
  /**
   * Grid type whose grids are listed; starts as precipitation to agree with the combo's initial
   * selection and is changed only in actionPerformed.
   */
  private ParameterGridType gridType;
  /**
   * Package-visible so RemoveEntryTask can reach its model and clear its selection; here its model
   * is only ever set from buildListModel, a DefaultListModel, which RemoveEntryTask relies on when
   * it casts.
   */
  JList gridList;
  private JComboBox typeCombo;
  /**
   * These four buttons act on the selected row, so valueChanged turns them on and off together
   * with the selection.
   */
  private JButton copyButton;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  /**
   * Both helpers are built with this dialog in two argument slots and are released in
   * releaseResources through detach.
   */
  private ProjectEventAdapter editorHelper;
  private ProjectManagerAdapter engineHelper;

  /**
   * The standard constructor.
   *
   * @param frame The parent frame.
   * @param dataModel The dataModel used by the application.
   */
  public ParameterGridDialog(final Frame frame, final DataSet dataModel) {
    // The three constructors differ only in the parent they pass up and in how they place the
    // dialog; each starts on precipitation grids and ends by building the UI.
    super(frame);
    this.dataModel = dataModel;
    gridType = ParameterGridType.PRECIPITATION;
    editorHelper = new ProjectEventAdapter(this, this, this.dataModel);
    engineHelper = new ProjectManagerAdapter(this, this, Hms.hmsEngine());
    setTitle(Messages.getString("GDMD_Title"));
    setLocationRelativeTo(Hms.hmsFrame());
    final Point loc = Hms.hmsFrame().getLocation();
    // Offsets the dialog 175 pixels right and 150 down from the main frame's top-left corner,
    // replacing the position set just above; a frame at (100, 50) puts the dialog at (275, 200).
    setLocation(new Point(loc.x + 175, loc.y + 150));
    buildUi();
  }

  /**
   * The standard constructor.
   *
   * @param dialog The parent dialog.
   * @param dataModel The dataModel used by the application.
   */
  public ParameterGridDialog(final Dialog dialog, final DataSet dataModel) {
    super(dialog);
    this.dataModel = dataModel;
    gridType = ParameterGridType.PRECIPITATION;
    editorHelper = new ProjectEventAdapter(this, this, this.dataModel);
    engineHelper = new ProjectManagerAdapter(this, this, Hms.hmsEngine());
    setTitle(Messages.getString("GDMD_Title"));
    setLocationRelativeTo(getParent());
    // Anchors on the parent dialog instead of the main frame, with the same 175 by 150 pixel
    // offset.
    final Point loc = getParent().getLocation();
    setLocation(new Point(loc.x + 175, loc.y + 150));
    buildUi();
  }

  /**
   * The standard constructor for when there is no MainFrame.
   *
   * @param dataModel The dataModel used by the application.
   */
  public ParameterGridDialog(final DataSet dataModel) {
    super();
    this.dataModel = dataModel;
    gridType = ParameterGridType.PRECIPITATION;
    editorHelper = new ProjectEventAdapter(this, this, this.dataModel);
    engineHelper = new ProjectManagerAdapter(this, this, Hms.hmsEngine());
    setTitle(Messages.getString("GDMD_Title"));
    final MainFrame frame = Hms.hmsFrame();
    // With no main frame there is nothing to offset from, so the dialog is centered on the
    // screen's center point instead.
    if (frame == null) {
      setLocationRelativeTo(null);
      final Point pnt = GraphicsEnvironment.getLocalGraphicsEnvironment()
           .getCenterPoint();
      // Subtracts half the dialog's current width and height so its middle lands on the center
      // point; a center of (960, 540) and a size of 400 by 300 give (760, 390).
      setLocation(new Point(pnt.x - getSize().width / 2,
        pnt.y - getSize().height / 2));
    } else {
      setLocationRelativeTo(frame);
      final Point loc = Hms.hmsFrame().getLocation();
      setLocation(new Point(loc.x + 175, loc.y + 150));
    }
    buildUi();
  }

  /** Closes the dialog. */
  @Override
  public void notifyClosed() {
    // Closing is handed to the application's dialog manager instead of being handled here.
    Hms.hmsDialogManager().closeParameterGridManager();
  }

  /** Releases resources held by the dialog. */
  @Override
  public void releaseResources() {
    // Each helper is detached in its own try block, so a null first helper does not stop the
    // second from being detached; on a repeated call the fields are already null and the
    // NullPointerException from detach is swallowed.
    try {
      editorHelper.detach();
      editorHelper = null;
    } catch (final NullPointerException npe) {
    }
    try {
      engineHelper.detach();
      engineHelper = null;
    } catch (final NullPointerException npe) {
    }
  }

  /** Builds the dialog user interface. */
  @SuppressWarnings("unchecked")
  protected void buildUi() {
    // Create the main component type panel.
    final JPanel typePanel = new JPanel();
    typePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    final JLabel label = new JLabel(Messages.getString("GDMD_PairedType"));
    label.setToolTipText(Messages.getString("GDMD_PairedType_TT"));
    // The labels here set only the display order; actionPerformed maps a selection to a grid type
    // by comparing label text, not by index, so each label must be distinct.
    final Vector<String> options = new Vector<String>();
    options.add(Messages.getString("GDMD_Precip"));
    options.add(Messages.getString("GDMD_Temp"));
    options.add(Messages.getString("GDMD_Radiation"));
    options.add(Messages.getString("GDMD_Crop"));
    options.add(Messages.getString("GDMD_Stor"));
    options.add(Messages.getString("GDMD_Perc"));
    options.add(Messages.getString("GDMD_StorCoef"));
    options.add(Messages.getString("GDMD_MoistDef"));
    options.add(Messages.getString("GDMD_ImpArea"));
    options.add(Messages.getString("GDMD_SCS"));
    options.add(Messages.getString("GDMD_Elev"));
    options.add(Messages.getString("GDMD_ColdCont"));
    options.add(Messages.getString("GDMD_ColdAti"));
    options.add(Messages.getString("GDMD_MeltAti"));
    options.add(Messages.getString("GDMD_LiqWater"));
    options.add(Messages.getString("GDMD_SnowWater"));
    options.add(Messages.getString("GDMD_WaterContent"));
    options.add(Messages.getString("GDMD_WaterPotential"));
    options.add(Messages.getString("GDMD_AirPressure"));
    options.add(Messages.getString("GDMD_Humidity"));
    options.add(Messages.getString("GDMD_Windspeed"));
    options.add(Messages.getString("GDMD_Energy"));
    options.add(Messages.getString("GDMD_Albedo"));
    options.add(Messages.getString("GDMD_SnowDepth"));
    options.add(Messages.getString("GDMD_FlowLength"));
    options.add(Messages.getString("GDMD_Slope"));
    final DefaultComboBoxModel dcbModel = new DefaultComboBoxModel(options);
    typeCombo = new JComboBox(dcbModel);
    // Preselects the precipitation label to agree with the initial gridType; it runs before this
    // dialog is added as a listener, so it does not trigger actionPerformed.
    typeCombo.setSelectedItem(Messages.getString("GDMD_Precip"));
    typeCombo.addActionListener(this);
    label.setLabelFor(typeCombo);
    typePanel.add(label);
    typePanel.add(typeCombo);
    // Create the parameter grid list.
    final DefaultListModel listModel = buildListModel();
    // The list holds grid names only, and the action methods resolve a name back to its
    // ParameterGrid when a button is pressed.
    gridList = new JList(listModel);
    // Single selection means getSelectedValue yields the one name that the action methods look up.
    gridList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    gridList.setVisibleRowCount(12);
    gridList.addListSelectionListener(this);
    final JScrollPane listScroller = new JScrollPane(gridList);
    listScroller.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    listScroller.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Create the button panel.
    final JPanel buttonPanel = new JPanel();
    final JButton newButton = new JButton(Messages.getString("GDMD_New"));
    newButton.setToolTipText(Messages.getString("GDMD_New_TT"));
    newButton.addActionListener(new NewEntryListener(this));
    // New is disabled for the dialog's whole life when project files cannot be saved; unlike the
    // other buttons, it is never revisited in valueChanged.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      newButton.setEnabled(false);
    }
    copyButton = new JButton(Messages.getString("GDMD_Copy"));
    copyButton.setToolTipText(Messages.getString("GDMD_Copy_TT"));
    // Copy starts disabled, like Rename, Delete and Description below, because nothing is selected
    // until valueChanged reports a selection.
    copyButton.setEnabled(false);
    copyButton.addActionListener(new CopyEntryListener(this));
    renameButton = new JButton(Messages.getString("GDMD_Rename"));
    renameButton.setToolTipText(Messages.getString("GDMD_Rename_TT"));
    renameButton.setEnabled(false);
    renameButton.addActionListener(new RenameEntryListener(this));
    deleteButton = new JButton(Messages.getString("GDMD_Delete"));
    deleteButton.setToolTipText(Messages.getString("GDMD_Delete_TT"));
    deleteButton.setEnabled(false);
    deleteButton.addActionListener(new DeleteEntryListener(this));
    descriptionButton = new JButton(Messages.getString("GDMD_Description"));
    descriptionButton.setToolTipText(
      Messages.getString("GDMD_Description_TT"));
    descriptionButton.setEnabled(false);
    descriptionButton.addActionListener(new DescriptionEntryListener(this));
    buttonPanel.setLayout(new GridBagLayout());
    final GridBagConstraints bbc = new GridBagConstraints();
    bbc.anchor = GridBagConstraints.CENTER;
    bbc.fill = GridBagConstraints.HORIZONTAL;
    bbc.ipadx = 8;
    // The left 8-pixel strut spans seven rows; buttons then sit in column 1 at rows 0, 2, 4, 6 and
    // 8, with 4-pixel vertical struts in rows 1, 3, 5 and 7 between them.
    bbc.gridheight = 7;
    buttonPanel.add(Box.createHorizontalStrut(8), bbc);
    bbc.gridheight = 1;
    bbc.gridx = 1;
    buttonPanel.add(newButton, bbc);
    bbc.gridy = 1;
    buttonPanel.add(Box.createVerticalStrut(4), bbc);
    bbc.gridy = 2;
    buttonPanel.add(copyButton, bbc);
    bbc.gridy = 3;
    buttonPanel.add(Box.createVerticalStrut(4), bbc);
    bbc.gridy = 4;
    buttonPanel.add(renameButton, bbc);
    bbc.gridy = 5;
    buttonPanel.add(Box.createVerticalStrut(4), bbc);
    bbc.gridy = 6;
    buttonPanel.add(deleteButton, bbc);
    bbc.gridy = 7;
    buttonPanel.add(Box.createVerticalStrut(4), bbc);
    bbc.gridy = 8;
    buttonPanel.add(descriptionButton, bbc);
    // The right 8-pixel strut goes in column 2 from row 0, spanning seven rows to match the left
    // one.
    bbc.gridheight = 7;
    bbc.gridx = 2;
    bbc.gridy = 0;
    buttonPanel.add(Box.createHorizontalStrut(8), bbc);
    // Create border and add list and buttons.
    final JPanel gridPanel = new JPanel();
    gridPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString(
      "GDMD_Current")));
    gridPanel.setLayout(new GridBagLayout());
    final GridBagConstraints ggc = new GridBagConstraints();
    ggc.gridx = 0;
    ggc.gridy = 0;
    ggc.gridwidth = 2;
    ggc.gridheight = 2;
    // Nonzero weights and BOTH fill let the list take up any extra space when the dialog is
    // resized.
    ggc.weightx = 2;
    ggc.weighty = 2;
    ggc.insets = new Insets(4, 4, 4, 0);
    ggc.anchor = GridBagConstraints.NORTH;
    ggc.fill = GridBagConstraints.BOTH;
    gridPanel.add(listScroller, ggc);
    final GridBagConstraints lbgc = new GridBagConstraints();
    lbgc.gridx = 2;
    lbgc.gridy = 0;
    lbgc.gridwidth = 1;
    lbgc.gridheight = 1;
    // Zero weights with no fill keep the button column at its preferred size, pinned to the top
    // beside the list.
    lbgc.weightx = 0;
    lbgc.weighty = 0;
    lbgc.insets = new Insets(4, 0, 0, 0);
    lbgc.anchor = GridBagConstraints.NORTH;
    lbgc.fill = GridBagConstraints.NONE;
    gridPanel.add(buttonPanel, lbgc);
    // Create the main panel for the dialog.
    final JPanel panel = new JPanel();
    // Stacks the type selector above the list panel inside a 10-pixel margin.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(typePanel);
    panel.add(gridPanel);
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    getContentPane().add(panel);
  }

  /** Opens an editor for a new parameter grid of the current type. */
  protected void openGridEditor() {
    TableEditor gridEditor = null;
    // Each grid type is paired with the ChangeFlags constant of the same name, one branch per
    // combo entry, so a new type needs an entry here as well as in buildUi and actionPerformed.
    if (gridType.equals(ParameterGridType.PRECIPITATION)) {
      gridEditor = new TableEditor(this, ChangeFlags.PRECIPITATION_GRID);
    } else if (gridType.equals(ParameterGridType.TEMPERATURE)) {
      gridEditor = new TableEditor(this, ChangeFlags.TEMPERATURE_GRID);
    } else if (gridType.equals(ParameterGridType.SOLAR_RADIATION)) {
      gridEditor = new TableEditor(this, ChangeFlags.SOLAR_RADIATION_GRID);
    } else if (gridType.equals(ParameterGridType.CROP_COEFFICIENT)) {
      gridEditor = new TableEditor(this, ChangeFlags.CROP_COEFFICIENT_GRID);
    } else if (gridType.equals(ParameterGridType.STORAGE_CAPACITY)) {
      gridEditor = new TableEditor(this, ChangeFlags.STORAGE_CAPACITY_GRID);
    } else if (gridType.equals(ParameterGridType.PERCOLATION_RATE)) {
      gridEditor = new TableEditor(this, ChangeFlags.PERCOLATION_RATE_GRID);
    } else if (gridType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
      gridEditor = new TableEditor(this,
        ChangeFlags.STORAGE_COEFFICIENT_GRID);
    } else if (gridType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
      gridEditor = new TableEditor(this, ChangeFlags.MOISTURE_DEFICIT_GRID);
    } else if (gridType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
      gridEditor = new TableEditor(this, ChangeFlags.IMPERVIOUS_AREA_GRID);
    } else if (gridType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
      gridEditor = new TableEditor(this, ChangeFlags.SCS_CURVE_NUMBER_GRID);
    } else if (gridType.equals(ParameterGridType.ELEVATION)) {
      gridEditor = new TableEditor(this, ChangeFlags.ELEVATION_GRID);
    } else if (gridType.equals(ParameterGridType.COLD_CONTENT)) {
      gridEditor = new TableEditor(this, ChangeFlags.COLD_CONTENT_GRID);
    } else if (gridType.equals(ParameterGridType.COLD_CONTENT_ATI)) {
      gridEditor = new TableEditor(this, ChangeFlags.COLD_CONTENT_ATI_GRID);
    } else if (gridType.equals(ParameterGridType.MELT_RATE_ATI)) {
      gridEditor = new TableEditor(this, ChangeFlags.MELT_RATE_ATI_GRID);
    } else if (gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
      gridEditor = new TableEditor(this,
        ChangeFlags.LIQUID_WATER_CONTENT_GRID);
    } else if (gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
      gridEditor = new TableEditor(this,
        ChangeFlags.SNOW_WATER_EQUIVALENT_GRID);
    } else if (gridType.equals(ParameterGridType.WATER_CONTENT)) {
      gridEditor = new TableEditor(this, ChangeFlags.WATER_CONTENT_GRID);
    } else if (gridType.equals(ParameterGridType.WATER_POTENTIAL)) {
      gridEditor = new TableEditor(this, ChangeFlags.WATER_POTENTIAL_GRID);
    } else if (gridType.equals(ParameterGridType.AIR_PRESSURE)) {
      gridEditor = new TableEditor(this, ChangeFlags.AIR_PRESSURE_GRID);
    } else if (gridType.equals(ParameterGridType.HUMIDITY)) {
      gridEditor = new TableEditor(this, ChangeFlags.HUMIDITY_GRID);
    } else if (gridType.equals(ParameterGridType.WIND_SPEED)) {
      gridEditor = new TableEditor(this, ChangeFlags.WIND_SPEED_GRID);
    } else if (gridType.equals(ParameterGridType.ENERGY)) {
      gridEditor = new TableEditor(this, ChangeFlags.ENERGY_GRID);
    } else if (gridType.equals(ParameterGridType.ALBEDO)) {
      gridEditor = new TableEditor(this, ChangeFlags.ALBEDO_GRID);
    } else if (gridType.equals(ParameterGridType.SNOW_DEPTH)) {
      gridEditor = new TableEditor(this, ChangeFlags.SNOW_DEPTH_GRID);
    } else if (gridType.equals(ParameterGridType.FLOW_LENGTH)) {
      gridEditor = new TableEditor(this, ChangeFlags.FLOW_LENGTH_GRID);
    } else if (gridType.equals(ParameterGridType.SLOPE)) {
      gridEditor = new TableEditor(this, ChangeFlags.SLOPE_GRID);
    }
    // A type with no branch leaves gridEditor null, and then no editor is opened.
    if (gridEditor != null) {
      gridEditor.initializeLater();
    }
  }

  /** Creates a copy of the selected parameter grid. */
  protected void copySelected() {
    // Other managed dialogs are set inactive before the copy dialog opens; they are set active
    // again when no matching grid is found.
    Hms.hmsDialogManager().setEnabled(false);
    // Uses the selected list entry as the grid name to look up among grids of the current type.
    final String id = (String)gridList.getSelectedValue();
    ParameterGrid source = null;
    // Get data grid source to copy.
    for (final Iterator itr = dataModel.getGridList(gridType).iterator();
      itr.hasNext();) {
      source = (ParameterGrid)itr.next();
      if (DataUtil.getNameComparator().equals(source.getName(), id)) {
        break;
      }
      // Resetting after each mismatch makes a scan that finds nothing end with null instead of the
      // last grid; with grids A, B, C, selecting B breaks at B, while selecting D nulls at C and
      // leaves the loop.
      source = null;
    }
    if (source != null) {
      // Managed dialogs stay disabled while the copy dialog opens; this method does not re-enable
      // them on this path.
      new CopyComponentDialog(this, source).showLater();
    } else {
      // No matching grid means no copy dialog will open, so managed dialogs are enabled again
      // right away.
      Hms.hmsDialogManager().setEnabled(true);
    }
  }

  /** Renames the selected data. */
  protected void renameSelected() {
    final String id = (String)gridList.getSelectedValue();
    ParameterGrid rename = null;
    // Find data to rename.
    for (final Iterator itr = dataModel.getGridList(gridType).iterator();
      itr.hasNext();) {
      rename = (ParameterGrid)itr.next();
      if (DataUtil.getNameComparator().equals(rename.getName(), id)) {
        break;
      }
      // Same scan as in copySelected: null after a mismatch, so the value is null unless a name
      // matched.
      rename = null;
    }
    if (rename != null) {
      // When no grid matches, nothing happens and no rename dialog opens.
      new RenameDialog(this, rename).scheduleRefresh();
    }
  }

  /** Removes the selected data. */
  protected void deleteSelected() {
    final String id = (String)gridList.getSelectedValue();
    ParameterGrid delete = null;
    // Find selected dataset to delete.
    for (final Iterator itr = dataModel.getGridList(gridType).iterator();
      itr.hasNext();) {
      delete = (ParameterGrid)itr.next();
      if (DataUtil.getNameComparator().equals(delete.getName(), id)) {
        break;
      }
      // Same scan again; only a matched grid leads to a deletion request.
      delete = null;
    }
    if (delete != null) {
      // A project setting decides whether the user must confirm before the deletion request is
      // submitted.
      if (DataManager.getModel().isDisplayWarningDeletingElement()) {
        final String message = Messages.getString("PE1_DeleteMessage_Grid");
        final Object[] messageArguments = {id};
        // The selected name fills the first placeholder of the localized message, and the project
        // name is the window title.
        int response = JOptionPane.showConfirmDialog(this,
          MessageFormat.format(message, messageArguments),
          DataManager.getProject().name(), JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE);
        // Cancel or closing the confirmation box returns a value other than OK_OPTION, so nothing
        // is deleted.
        if (response == JOptionPane.OK_OPTION) {
          // Deletion is keyed by the matching component type and the grid name, not the grid
          // object, and runs on a serial executor; this method leaves the list itself unchanged.
          EngineExecutors.submitSerial(new DeleteDataTask(
            ParameterGridType.getEquivalentCompType(gridType), id));
        }
      } else {
        EngineExecutors.submitSerial(new DeleteDataTask(
          ParameterGridType.getEquivalentCompType(gridType), id));
      }
    }
  }

  /** Displays the description of the selected data. */
  protected void showDescription() {
    final String id = (String)gridList.getSelectedValue();
    ParameterGrid desc = null;
    // Find data to show description.
    for (final Iterator itr = dataModel.getGridList(gridType).iterator();
      itr.hasNext();) {
      desc = (ParameterGrid)itr.next();
      if (DataUtil.getNameComparator().equals(desc.getName(), id)) {
        break;
      }
      // Same scan as the other action methods; showDescription does nothing when no name matches.
      desc = null;
    }
    if (desc != null) {
      Object descriptionDialog = null;
      try {
        // A NullPointerException while building or showing the description dialog is caught and
        // ignored, so the grid dialog remains usable.
        new BaseDialog(this, desc).showDialog();
      } catch (final NullPointerException npe) {
      }
    }
  }

  /**
   * Invoked when an action occurs.
   *
   * @param event The action event passed in to the listener.
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
    // compareTo equal to zero means an exact text match against each localized label; if no label
    // matches, gridType keeps its previous value.
    final String selected = (String)typeCombo.getSelectedItem();
    if (selected.compareTo(Messages.getString("GDMD_Precip")) == 0) {
      gridType = ParameterGridType.PRECIPITATION;
    } else if (selected.compareTo(Messages.getString("GDMD_Temp")) == 0) {
      gridType = ParameterGridType.TEMPERATURE;
    } else if (selected.compareTo(Messages.getString("GDMD_Radiation")) == 0) {
      gridType = ParameterGridType.SOLAR_RADIATION;
    } else if (selected.compareTo(Messages.getString("GDMD_Crop")) == 0) {
      gridType = ParameterGridType.CROP_COEFFICIENT;
    } else if (selected.compareTo(Messages.getString("GDMD_Stor")) == 0) {
      gridType = ParameterGridType.STORAGE_CAPACITY;
    } else if (selected.compareTo(Messages.getString("GDMD_Perc")) == 0) {
      gridType = ParameterGridType.PERCOLATION_RATE;
    } else if (selected.compareTo(Messages.getString("GDMD_StorCoef")) == 0) {
      gridType = ParameterGridType.STORAGE_COEFFICIENT;
    } else if (selected.compareTo(Messages.getString("GDMD_MoistDef")) == 0) {
      gridType = ParameterGridType.MOISTURE_DEFICIT;
    } else if (selected.compareTo(Messages.getString("GDMD_ImpArea")) == 0) {
      gridType = ParameterGridType.IMPERVIOUS_AREA;
    } else if (selected.compareTo(Messages.getString("GDMD_SCS")) == 0) {
      gridType = ParameterGridType.SCS_CURVE_NUMBER;
    } else if (selected.compareTo(Messages.getString("GDMD_Elev")) == 0) {
      gridType = ParameterGridType.ELEVATION;
    } else if (selected.compareTo(Messages.getString("GDMD_ColdCont")) == 0) {
      gridType = ParameterGridType.COLD_CONTENT;
    } else if (selected.compareTo(Messages.getString("GDMD_ColdAti")) == 0) {
      gridType = ParameterGridType.COLD_CONTENT_ATI;
    } else if (selected.compareTo(Messages.getString("GDMD_MeltAti")) == 0) {
      gridType = ParameterGridType.MELT_RATE_ATI;
    } else if (selected.compareTo(Messages.getString("GDMD_LiqWater")) == 0) {
      gridType = ParameterGridType.LIQUID_WATER_CONTENT;
    } else if (selected.compareTo(Messages.getString("GDMD_SnowWater")) == 0) {
      gridType = ParameterGridType.SNOW_WATER_EQUIVALENT;
    } else if (selected.compareTo(
      Messages.getString("GDMD_WaterContent")) == 0) {
      gridType = ParameterGridType.WATER_CONTENT;
    } else if (selected.compareTo(
      Messages.getString("GDMD_WaterPotential")) == 0) {
      gridType = ParameterGridType.WATER_POTENTIAL;
    } else if (selected.compareTo(
      Messages.getString("GDMD_AirPressure")) == 0) {
      gridType = ParameterGridType.AIR_PRESSURE;
    } else if (selected.compareTo(Messages.getString("GDMD_Humidity")) == 0) {
      gridType = ParameterGridType.HUMIDITY;
    } else if (selected.compareTo(Messages.getString("GDMD_Windspeed")) == 0) {
      gridType = ParameterGridType.WIND_SPEED;
    } else if (selected.compareTo(Messages.getString("GDMD_Energy")) == 0) {
      gridType = ParameterGridType.ENERGY;
    } else if (selected.compareTo(Messages.getString("GDMD_Albedo")) == 0) {
      gridType = ParameterGridType.ALBEDO;
    } else if (selected.compareTo(Messages.getString("GDMD_SnowDepth")) == 0) {
      gridType = ParameterGridType.SNOW_DEPTH;
    } else if (selected.compareTo(
      Messages.getString("GDMD_FlowLength")) == 0) {
      gridType = ParameterGridType.FLOW_LENGTH;
    } else if (selected.compareTo(Messages.getString("GDMD_Slope")) == 0) {
      gridType = ParameterGridType.SLOPE;
    }
    // Rebuilds the list on every combo action, even when the same type is chosen again; setModel
    // also clears the selection, which makes valueChanged disable the selection buttons.
    final DefaultListModel listModel = buildListModel();
    gridList.setModel(listModel);
  }

  /**
   * Returns the type of grid being managed by the instance.
   *
   * @return the current grid type
   */
  protected ParameterGridType getGridType() {
    // Exposes the type currently listed, which is the type the action methods search when
    // resolving a name.
    return gridType;
  }

  /**
   * Removes an entry form the data list.  If the entry does not exist,
   * nothing happens.
   *
   * @param id The datasets ID.
   */
  protected void removeEntryLater(final String id) {
    // Queues the removal onto the event thread so callers on other threads do not touch the list
    // model directly; RemoveEntryTask clears the selection and removes only the first entry whose
    // name matches.
    SwingUtilities.invokeLater(new RemoveEntryTask(this, id));
  }

  /**
   * Updates an entry in the data list.  If the entry does not exist, a new
   * entry is added.
   *
   * @param id The datasets ID.
   */
  protected void updateEntryLater(final String id) {
    // Queued on the event thread in the same way, with SelectorListInserter doing the work there.
    SwingUtilities.invokeLater(new SelectorListInserter(this, id));
  }

  /**
   * Builds and returns the data list model.
   *
   * @return The data list model.
   */
  @SuppressWarnings("unchecked")
  private DefaultListModel buildListModel() {
    DefaultListModel model = new DefaultListModel();
    // Sorts the list returned by getGridList in place by GridNameComparator, so the names are
    // added in sorted order.
    final List list = dataModel.getGridList(gridType);
    Collections.sort(list, new GridNameComparator());
    for (final Iterator idIterator = list.iterator(); idIterator.hasNext();) {
      final ParameterGrid pc = (ParameterGrid)idIterator.next();
      // Only the name is stored, so two grids with names the comparator treats as equal cannot be
      // told apart by the action methods.
      model.addElement(pc.getName());
    }
    return model;
  }

  /**
   * Invoked when the list selection changes.  This method is responsible
   * for enabling the button controls.
   *
   * @param e The ListSelectionEvent passed in to the listener.
   */
  @Override
  public void valueChanged(final ListSelectionEvent e) {
    // Intermediate events fired while a selection is still adjusting are ignored, so buttons are
    // updated once per settled change.
    if (!e.getValueIsAdjusting()) {
      // All four buttons are disabled first and turned back on only when files can be saved and a
      // row is selected; after setModel clears the selection, the index is -1 and all four stay
      // off.
      copyButton.setEnabled(false);
      renameButton.setEnabled(false);
      deleteButton.setEnabled(false);
      descriptionButton.setEnabled(false);
      if (ErrorProcessor.canProjectFilesBeSaved()) {
        final JList source = (JList)e.getSource();
        if (source.getSelectedIndex() >= 0) {
          copyButton.setEnabled(true);
          renameButton.setEnabled(true);
          deleteButton.setEnabled(true);
          descriptionButton.setEnabled(true);
        }
      }
    }
  }
}
