package hms.gui.global;

import hms.Messages;
import hms.gui.ComputeIconManager;
import hms.gui.IconSink;
import hms.gui.Refreshable;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.util.PrintUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class BasinElementEditor extends JPanel implements IconSink, ActionListener, Printable {

  protected Project project;
  protected Basin2 basin;
  protected BasinModel basinComponent;
  /** Supplies reference to the owning component. If none, then just null. Used for refresh. */
  protected Refreshable owner;
  protected ComputeIconManager applyHelper;

  /** Listens to model events */
  private BasinCloseForwarder basinHandler;

  private BasinEventForwarder computationHandler;

  private ElementOrderForwarder pointHandler;

  protected boolean suspended = false;

  protected boolean disposed = false;

  /**
   * The basin elements initially selected (optional). Can generate the
   * definition of the "selection" list from this, if it exists.
   */
  protected List initialSelection;

  protected EditorSelectionType selectionType;

  protected String zoneName;

  protected boolean hasZones;

  protected String computationPointName;

  protected boolean hasComputationPoints;

  // UI controls
  protected JComboBox selectionCombo;

  protected JComboBox sortCombo;

  protected EditableTable table;

  protected JButton printButton;

  protected JButton applyButton;

  protected JButton closeButton;

  // Printing Members //

  /** Vertical position in points on the page being printed. */
  protected double pageHeight;

  /** Right edge of each column in the printed table */
  protected int[] columnOffsets;

  /** Current row being printed. */
  protected int currentRow;

  /** Used to ensure printed pages are numbered consecutively. */
  protected int lastPrintedPage = -1;

  protected int pageCount;

  protected Font pageFont;

  /** Listens to model events */
  protected ModelSizeForwarder dataHandler;

  /** All currently open editors */
  protected static Vector openEditors = new Vector(15);

  private int sortOrder;

  public BasinElementEditor(Project project, Basin2 basin, List selection) {
    super();
    this.project = project;
    this.basin = basin;
    basinComponent = basin.getModel();
    this.sortOrder = 1;
    applyHelper = new ComputeIconManager(this);

    // Show either the initialSelection or the entire basin.
    if ((selection == null) || (selection.size() <= 0)) {
      initialSelection = null;
      selectionType = EditorSelectionType.ALL_ELEMENTS;
    }
    else {
      initialSelection = selection;
      selectionType = EditorSelectionType.INITIAL_SELECTION;
    }
    zoneName = ("");
    hasZones = false;
    computationPointName = ("");
    hasComputationPoints = false;

    // Listeners are attached last, after all the fields they may read have been set.
    basinHandler = new BasinCloseForwarder(this, this, basin);
    computationHandler = new BasinEventForwarder(this, this, basinComponent);
    pointHandler = new ElementOrderForwarder(this, this, basinComponent);
    dataHandler = new ModelSizeForwarder(this, this, DataManager.getModel());
  }

  public void setOwner(Refreshable value) {
    owner = value;
  }

  /** Return the basin being edited */
  public Basin2 getBasin() {
    return basin;
  }

  /** Apply any changes to the table's internal model to the basin itself */
  protected abstract boolean applyChanges(boolean reload);

  /** Return the type code of the element this editor edits. */
  public abstract int getTypeCode();

  /** Return a string describing what the table edits. */
  protected abstract String getTitle();

  /** An alternate way of identifying the type of element being edited. */
  public ComponentType getComponentType() {
    // Codes 2, 3, 4, 6, 9 and 10 map to sub-basins, and 1, 7 and 8 map to reaches. Any other code,
    // including 5, is UNSPECIFIED and matches no zone configuration.
    if (getTypeCode() == 6) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 9) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 10) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 2) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 3) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 4) {
      return ComponentType.SUB_BASIN;
    }
    else if (getTypeCode() == 7) {
      return ComponentType.REACH;
    }
    else if (getTypeCode() == 8) {
      return ComponentType.REACH;
    }
    else if (getTypeCode() == 1) {
      return ComponentType.REACH;
    }
    else {
      return ComponentType.UNSPECIFIED;
    }
  }

  /** Return a matrix of cell values for the table */
  protected abstract Object[][] getRows();

  protected abstract void selectComponent(String name);

  /** Set the component in focus */
  protected abstract void highlightElement(String name);

  /** Removes one element from the table */
  protected abstract void removeElement(String name);

  protected abstract void setSelectionMode2(int mode);

  /** Set the order in which the rows are sorted */
  protected void setSortOrder(int order) {
    sortOrder = order;
  }

  /** Permit the table editors to control sorting of their rows */
  protected int getSortOrder() {
    return sortOrder;
  }

  /** Remove a single component from the collection to be edited. */
  private void removeFromInitialSelection(String name) {
    if (initialSelection != null) {
      Object value;
      Iterator iter = initialSelection.iterator();
      while (iter.hasNext()) {
        value = iter.next();
        if (DataUtil.getNameComparator().equals((String) value, name)) {
          iter.remove();
          break;
        }
      }
    }
    // selectionCombo is created in buildLayout, so this must not run before the layout is built.
    updateSelectionEnabled();
  }

  /** Display a name in order to identify the component edited within the table. */
  public abstract String getDescription();

  /** Keeps a record of all open editors. */
  protected void registerOpenEditor() {
    if (!openEditors.contains(this)) {
      openEditors.add(this);
    }
  }

  public void requestClose() {
    closeEditor(true);
  }

  /** get handle on underlying basin component */
  protected BasinModel getBasinComponent() {
    return basinComponent;
  }

  /**
   * Close the Editor Panel and notify the owning window.
   */
  protected void closeAndNotify() {
    // owner is captured before closeEditor clears it. If there was no owner, the refresh throws
    // and is ignored.
    Refreshable temp = owner;
    closeEditor(false);
    try {
      temp.refresh();
    }
    catch (NullPointerException e) {
      // owner removed
    }
  }

  /** Close the editor, optionally asking whether pending changes should be applied. */
  public void closeEditor(boolean prompt) {
    // Stopping the edit first commits a cell still being typed into, so isModified sees it.
    table.stopEditing(true);
    if (((EditableTableModel) table.getModel()).isModified()) {
      // Without a prompt, pending changes are dropped.
      if (prompt) {
        String message = Messages.getString("Global_ChangeWarning");
        int reply = JOptionPane.showConfirmDialog(this, message, basinComponent.name(), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if (reply == JOptionPane.YES_OPTION) {
          applyChanges(true);
        }
      }
    }

    setVisible(false);
    releaseResources();
    owner = null;
  }

  /**
   * Save any pending changes, close the Editor Panel and notify the owning
   * window.
   */
  private void applyAndNotify() {
    // requestClose may ask to apply changes before the owner is refreshed.
    Refreshable temp = owner;
    requestClose();
    try {
      temp.refresh();
    }
    catch (NullPointerException e) {
      // owner removed
    }
  }

  /** Respond to <code>IconSink</code> interface */
  @Override
  public void setIcon(Icon value) {
    // Icon changes arrive from model events, so the button update is queued onto the event
    // dispatch thread.
    SwingUtilities.invokeLater(new ApplyIconTask(this, value));
  }

  /** Detach listeners */
  protected void releaseResources() {
    // Marks the editor dead before the listeners go, so late events can check it. The project and
    // model references are cleared last, after the handlers are detached.
    disposed = true;
    if (basinHandler != null) {
      basinHandler.detach();
      basinHandler = null;
    }
    if (computationHandler != null) {
      computationHandler.detach();
      computationHandler = null;
    }
    if (pointHandler != null) {
      pointHandler.dispose();
      pointHandler = null;
    }

    if (dataHandler != null) {
      dataHandler.detach();
      dataHandler = null;
    }

    // Removing the editor here keeps applyAllEditors from calling into a closed editor.
    openEditors.remove(this);

    applyHelper.dispose();
    project = null;
    basinComponent = null;
    basin.release();
  }

  /** Calls applyChanges for every basin element editor currently open. */
  public static void applyAllEditors() {
    if (openEditors.size() > 0) {
      // Walks the shared static list; each editor may prompt for a name.
      for (int i = 0; i < openEditors.size(); i++) {
        ((BasinElementEditor) openEditors.get(i)).applyChanges(true);
      }
    }
  }

  /** Schedule a refresh on the event dispatch thread. */
  void refreshSelectionLater() {
    SwingUtilities.invokeLater(new RefreshSelectionTask(this, this));
  }

  /** Compute whether the selection panel should be grayed out */
  void updateSelectionEnabled() {
    // The Show list is only enabled when there is a choice besides All: an initial selection, a
    // zone or a computation point.
    if ((initialSelection != null) && (initialSelection.size() >= 1)) {
      selectionCombo.setEnabled(true);
    }
    else if ((hasComputationPoints) || (hasZones)) {
      selectionCombo.setEnabled(true);
    }
    else {
      // only show everything
      selectionCombo.setEnabled(false);
    }
  }

  /** Lays out the panel around the given table component. */
  protected void buildLayout(JComponent scroller, boolean canPrint) {
    // Construct a selection panel //

    JLabel label = new JLabel(Messages.getString("Global_Selection_Show_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getString("Global_Selection_Show_TT"));

    selectionCombo = new JComboBox();
    label.setLabelFor(selectionCombo);

    Vector items = new Vector();
    if ((initialSelection != null) && (initialSelection.size() > 0)) {
      items.add(Messages.getString("Global_Selection_Show_Initial"));
    }
    items.add(Messages.getString("Global_Selection_Show_All"));

    // Add elements contained within zone ? //
    ZoneConfiguration zones = basinComponent.getSelectedConfiguration();

    if ((zones != null) && (zones.getZones().size() > 0)) {
      // configuration has zones, but are they the same
      // ComponentType as this editor ?
      if (zones.getElementType().equals(getComponentType())) {
        List elements = zones.getZones();

        // Now create an entry for each zone
        String show = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_Zone"))).append(" ")
            .toString();
        for (int i = 0; i < elements.size(); i++) {
          Zone zone = (Zone) elements.get(i);
          items.add(new StringBuilder(String.valueOf(show)).append(zone.getName()).toString());
        }
        hasZones = (true);
      }
      else {
        hasZones = (false);
      }
    }
    else {
      hasZones = (false);
    }

    // Add Computation elements ? //
    List points = basinComponent.getElements().getActive();

    if ((points != null) && (points.size() > 0)) {
      String prefix = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_CompPoint")))
          .append(" ").toString();
      for (int i = 0; i < points.size(); i++) {
        BasinComponent element = (BasinComponent) points.get(i);
        items.add(new StringBuilder(String.valueOf(prefix)).append(element.getName()).toString());
      }
      hasComputationPoints = true;
    }
    else {
      hasComputationPoints = false;
    }

    selectionCombo.setModel(new DefaultComboBoxModel(items));
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      selectionCombo.setSelectedItem(Messages.getString("Global_Selection_Show_Initial"));
    }
    else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      selectionCombo.setSelectedItem(Messages.getString("Global_Selection_Show_All"));
    }
    else if (selectionType.equals(EditorSelectionType.ZONE)) {
      if ((zoneName != null) && (zoneName.length() > 0)) {
        String prefix = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_Zone")))
            .append(" ").toString();
        String show = prefix.concat(zoneName);
        selectionCombo.setSelectedItem(show);
      }
      else {
        selectionCombo.setSelectedItem(Messages.getString("Global_Selection_Show_All"));
      }
    }
    else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      if ((computationPointName != null) && (computationPointName.length() > 0)) {
        String prefix = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_CompPoint")))
            .append(" ").toString();
        String show = prefix.concat(computationPointName);
        selectionCombo.setSelectedItem(show);
      }
      else {
        selectionCombo.setSelectedItem(Messages.getString("Global_Selection_Show_All"));
      }
    }
    updateSelectionEnabled();

    // The listener is added after the initial item is chosen, so setting it up does not trigger
    // showAll or the other show methods.
    selectionCombo.setActionCommand("element_selection");
    selectionCombo.addActionListener(this);

    JPanel selectionPanel = new JPanel();
    selectionPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    selectionPanel.add(label);
    selectionPanel.add(selectionCombo);

    // Construct a "sorting method" panel //

    label = new JLabel(Messages.getString("Global_Sort_Method_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getString("Global_Sort_Method_TT"));

    sortCombo = new JComboBox();
    label.setLabelFor(sortCombo);

    Vector choices = new Vector();
    choices.add(Messages.getString("Global_Sort_Hydrologic"));
    choices.add(Messages.getString("Global_Sort_Alphabetic"));

    sortCombo.setModel(new DefaultComboBoxModel(choices));
    // Hydrologic matches the default sortOrder of 1 set in the constructor.
    sortCombo.setSelectedItem(Messages.getString("Global_Sort_Hydrologic"));

    sortCombo.setActionCommand("element_sorting");
    sortCombo.addActionListener(this);

    JPanel sortPanel = new JPanel();
    sortPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
    sortPanel.add(label);
    sortPanel.add(sortCombo);

    // Combine selection and sorting panels
    JPanel panel2 = new JPanel();
    panel2.setLayout(new BorderLayout());
    panel2.add(selectionPanel, BorderLayout.WEST);
    panel2.add(sortPanel, BorderLayout.EAST);

    //
    // Lay out buttons along the bottom //
    //

    printButton = new JButton(Messages.getString("Global_Print"));
    printButton.setToolTipText(Messages.getString("Global_Print_TT"));
    if (PrintUtil.isPrintingEnabled() == false) {
      printButton.setEnabled(false);
    }
    printButton.addActionListener(new HelpActionForwarder(this));

    applyButton = new JButton(Messages.getString("Global_Apply"));
    applyButton.setToolTipText(Messages.getString("Global_Apply_TT"));
    applyButton.setIcon(applyHelper.currentIcon());
    // Apply stays disabled when the model does not permit saving.
    if (basinComponent.savePermitted() == false) {
      applyButton.setEnabled(false);
    }
    applyButton.addActionListener(new ApplyActionForwarder(this));

    closeButton = new JButton(Messages.getString("Global_Close"));
    closeButton.setToolTipText(Messages.getString("Global_Close_TT"));
    closeButton.addActionListener(new CloseActionForwarder(this));

    // Panel holding the print, apply and close buttons
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    buttonLayout.setAlignment(FlowLayout.TRAILING);
    buttonPanel.setLayout(buttonLayout);

    if (canPrint) {
      buttonPanel.add(printButton);
    }
    buttonPanel.add(applyButton);
    buttonPanel.add(closeButton);

    setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(panel2, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.BOTH;
    add(scroller, constraints);

    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5, 0, 0, 0);
    add(buttonPanel, constraints);

    setBorder(new EmptyBorder(10, 10, 10, 10));
  }

  public JButton getApplyButton() {
    return applyButton;
  }

  /** Regenerate matrix of rows */
  protected void reloadTable(boolean requestRestore) {

    // Reloads are skipped while suspended; the same flag blocks fireSelection.
    if (suspended) {
      return;
    }
    if (requestRestore) {
      EditableTableModel model = (EditableTableModel) table.getModel();
      // Save selections across the update of the table //
      Object[][] saved = model.getOriginalData();
      // Rows are matched by the name in column 0, not by position, because sorting or filtering
      // may have reordered them. getRows must return at least as many rows as the model has.
      Object[][] current = model.getCurrentData();

      // Get the cell values for the table
      Object[][] savedRows = getRows();

      // And set the values in the table

      Object[] oldRow;
      int rowCount = model.getRowCount();
      int columnCount = model.getColumnCount();
      for (int row = 0; row < rowCount; row++) {
        for (int col = 0; col < columnCount; col++) {
          if (col == 0) {
            // reset all names
            model.setOriginalValue(savedRows[row][0], row, 0);
            model.setValueAt(savedRows[row][0], row, 0);
            continue;
          }
          try {
            oldRow = findRow(current, (String) savedRows[row][0]);
            model.setValueAt(oldRow[col], row, col);
          }
          catch (NullPointerException e) {
            // Component not found
          }
          try {
            oldRow = findRow(saved, (String) savedRows[row][0]);
            model.setOriginalValue(oldRow[col], row, col);
          }
          catch (NullPointerException e) {
            // Component not found
          }
        }
      }
      table.repaint();
    }
    else {
      // Without restore, both the saved and current values are overwritten from getRows, which
      // discards any unapplied edits.
      Object[][] savedRows = getRows();
      EditableTableModel model = (EditableTableModel) table.getModel();
      int rowCount = model.getRowCount();
      int columnCount = model.getColumnCount();

      for (int i = 0; i < rowCount; i++) {
        for (int j = 0; j < columnCount; j++) {
          model.setOriginalValue(savedRows[i][j], i, j);
          model.setValueAt(savedRows[i][j], i, j);
        }
      }
      table.repaint();
    }
  }

  /**
   * Returns the first row whose column 0 matches key under DataUtil equality, or null if none
   * does. Column 0 must hold Strings.
   */
  public static Object[] findRow(Object[][] values, String key) {
    Object[] row = null;
    for (int i = 0; i < values.length; i++) {
      if (DataUtil.getNameComparator().equals((String) values[i][0], key)) {
        // found row
        row = values[i];
        break;
      }
    }
    return row;
  }

  /**
   * Rewrites the table row of the named element from the model, so the row does not read as
   * edited. Nothing is done once the editor is disposed or when no row carries the name.
   */
  void reloadRow(String name) {
    if (disposed) {
      return;
    }
    Object[][] rows = getRows();
    Object[] values = (rows == null) ? null : findRow(rows, name);
    if (values == null) {
      return;
    }
    EditableTableModel model = (EditableTableModel) table.getModel();
    for (int row = 0; row < model.getRowCount(); row++) {
      if (DataUtil.getNameComparator().equals((String) model.getValueAt(row, 0), name)) {
        for (int col = 1; col < values.length && col < model.getColumnCount(); col++) {
          model.setOriginalValue(values[col], row, col);
          model.setValueAt(values[col], row, col);
        }
        break;
      }
    }
    onShow();
    table.repaint();
  }

  //
  // Callback Methods
  //

  /** Apply changes and start a compute */
  protected void onApply(ActionEvent event) {
    // Changes are written to the model before the compute starts, so the compute sees them.
    applyChanges(true); // Save changes to model and start compute
    applyHelper.startCompute();
  }

  /** Print the entire contents of the table to hardcopy */
  protected void onPrint(ActionEvent event) {
    PrintUtil.print(this, true);
  }

  /** Close editor, and update table if any changes were made to the collection */
  protected void onClose(ActionEvent event) {
    applyAndNotify(); // Refresh owner when it exists.
  }

  /**
   * Called when a single element is selected. Highlight it in the table and
   * request its row to be shown.
   */
  protected void onComponentSelected(BasinComponent element) {
    // While the initial selection is shown, selection events elsewhere do not move the table.
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      return;
    }

    if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
      // Here code 5 is also treated as a sub-basin editor.
      if ((getTypeCode() == 2) || (getTypeCode() == 3) || (getTypeCode() == 4) || (getTypeCode() == 9)
          || (getTypeCode() == 10) || (getTypeCode() == 5) || (getTypeCode() == 6)) {
        highlightElement(element.getName());
        fireSelection(false, null, element.getName());
      }
    }
    else if (element.getComponentType().equals(ComponentType.REACH)) {
      if ((getTypeCode() == 1) || (getTypeCode() == 7) || (getTypeCode() == 8)) {
        highlightElement(element.getName());
        fireSelection(false, null, element.getName());
      }
    }
  }

  /**
   * Called when a single element is removed from the basin. Remove it from the
   * table and from the initial selection.
   */
  protected void onComponentRemoved(BasinComponent element) {
    if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
      if ((getTypeCode() == 2) || (getTypeCode() == 3) || (getTypeCode() == 4) || (getTypeCode() == 9)
          || (getTypeCode() == 10) || (getTypeCode() == 5) || (getTypeCode() == 6)) {
        fireSelection(false, null, null);
        removeElement(element.getName());
        // The name is also dropped from the initial selection, which may disable the Show list
        // when nothing is left.
        removeFromInitialSelection(element.getName());
      }
    }
    else if (element.getComponentType().equals(ComponentType.REACH)) {
      if ((getTypeCode() == 1) || (getTypeCode() == 7) || (getTypeCode() == 8)) {
        fireSelection(false, null, null);
        removeElement(element.getName());
        removeFromInitialSelection(element.getName());
      }
    }
  }

  /**
   * Called when a single element is renamed. Update the row holding the
   * original name.
   */
  protected void onComponentRenamed(String origName, String newName) {
    // The lookup uses the new name, so this runs after the basin has applied the rename.
    BasinComponent element = basinComponent.getComponent(newName);

    if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
      if ((getTypeCode() == 2) || (getTypeCode() == 3) || (getTypeCode() == 4) || (getTypeCode() == 9)
          || (getTypeCode() == 10) || (getTypeCode() == 5) || (getTypeCode() == 6)) {
        fireSelection(true, origName, newName);
      }
    }
    else if (element.getComponentType().equals(ComponentType.REACH)) {
      if ((getTypeCode() == 1) || (getTypeCode() == 7) || (getTypeCode() == 8)) {
        fireSelection(true, origName, newName);
      }
    }
  }

  /** Show all the elements that belong to the basin. */
  protected abstract void showAll();

  /** Show only the elements that were originally specified. */
  protected abstract void showInitial();

  /** Show only the elements that are part of the named zone. */
  protected abstract void showZone(String zoneName);

  /** Show only the elements upstream of the computation point */
  protected abstract void showComputationPoint(String computationPointName);

  /** Hook for subclasses; does nothing by default. */
  protected void onShow() {
  }

  /**
   * Update the table on the event dispatch thread in response to a component
   * being selected, removed or renamed.
   * 
   * @param update
   *          Whether to check for possible replacement of component name
   * @param origName
   *          Name of original element contained in the selected row
   * @param newName
   *          Name of new element being requested (only checked if
   *          <code>update == true</code>)
   */
  protected void fireSelection(boolean update, String origName, String newName) {
    if (suspended) {
      return;
    }
    // UpdateTableTask takes the new name before the original name.
    UpdateTableTask task = new UpdateTableTask(this, update, newName, origName);
    SwingUtilities.invokeLater(task);
  }

  /**
   * Respond to selecting from the Show or sorting combo box.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    if (command.compareTo("element_selection") == 0) {
      JComboBox cb = (JComboBox) event.getSource();
      String selection = (String) cb.getSelectedItem();

      // All and Initial are matched exactly before the prefix tests. For a zone label L, the entry
      // "L Upper" yields the zone name "Upper".
      if (selection.compareTo(Messages.getString("Global_Selection_Show_All")) == 0) {
        showAll();
      }
      else if (selection.compareTo(Messages.getString("Global_Selection_Show_Initial")) == 0) {
        showInitial();
      }
      else if (selection.startsWith(Messages.getString("Global_Selection_Show_Zone"))) {
        String prefix = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_Zone")))
            .append(" ").toString();
        String zoneName = selection.substring(prefix.length());
        showZone(zoneName);
      }
      else if (selection.startsWith(Messages.getString("Global_Selection_Show_CompPoint"))) {
        String prefix = new StringBuilder(String.valueOf(Messages.getString("Global_Selection_Show_CompPoint")))
            .append(" ").toString();
        String computationPointName = selection.substring(prefix.length());
        showComputationPoint(computationPointName);
      }
    }
    else if (command.compareTo("element_sorting") == 0) {
      JComboBox cb = (JComboBox) event.getSource();
      String selection = (String) cb.getSelectedItem();
      if (selection.compareTo(Messages.getString("Global_Sort_Alphabetic")) == 0) {
        // 0 is alphabetic and 1 is hydrologic. The table is reloaded with restore so that edits
        // survive re-sorting.
        setSortOrder(0);
        reloadTable(true);
      }
      else if (selection.compareTo(Messages.getString("Global_Sort_Hydrologic")) == 0) {
        setSortOrder(1);
        reloadTable(true);
      }
    }
  }

  /**
   * Prints the contents of the table to the printer. Current sort order applies.
   */
  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // The page layout is recomputed only when page 0 is requested, so pageCount, pageFont and the
    // column layout stay fixed for the rest of the job. computePages leaves currentRow at the row
    // count, so it is reset to 0 below before page 0 is drawn.
    if (pageIndex == 0) {
      computePages(pageFormat);
    }
    if (pageIndex > pageCount - 1) {
      return NO_SUCH_PAGE;
    }

    Graphics2D g2d = (Graphics2D) g;

    // Save values we're going to override
    Color savedColor = g2d.getColor();
    Font savedFont = g2d.getFont();
    Font tableFont = table.getFont();

    double originx = pageFormat.getImageableX();
    double originy = pageFormat.getImageableY();
    // Everything below draws relative to the imageable area. The translation, colour and fonts are
    // put back afterwards because the Graphics and the table are shared with the caller.
    g2d.translate(originx, originy);
    g2d.setColor(Color.black);
    table.setFont(pageFont);
    pageHeight = 0;

    // Rows are drawn only when the same page index is requested twice in a row. The first request
    // for an index just records it in lastPrintedPage. Because printRows advances currentRow,
    // drawing once per index keeps every row on exactly one page.
    if (lastPrintedPage == pageIndex) {
      // Reset the row counter
      if (pageIndex == 0) {
        currentRow = 0;
      }
      // Print the title and column names
      int titleHeight = printHeader(g, pageFormat);
      pageHeight += titleHeight;
      // Print the data rows
      printRows(g, pageFormat);
    }

    lastPrintedPage = pageIndex;

    // Restore values we overrode
    g2d.translate(-originx, -originy);
    g2d.setColor(savedColor);
    g2d.setFont(savedFont);
    table.setFont(tableFont);

    return PAGE_EXISTS;
  }

  /**
   * Render the table rows that fit on the current page to the printer.
   * 
   * @param g
   *          graphics destination to print to
   * @param pageFormat
   *          information about size of page
   */
  private void printRows(Graphics g, PageFormat pageFormat) {
    Graphics2D g2d = (Graphics2D) g;
    // The 2 extra points per row must match computePages, or the page breaks drift from pageCount.
    int rowHeight = table.getRowHeight() + 2;
    // Width of the printable area
    int wrapWidth = (int) pageFormat.getImageableWidth();

    Font defFont = g.getFont();
    int size = defFont.getSize();
    // Rows are drawn one point smaller than the current font; the page number below goes back to
    // the full size.
    Font newFont = new Font(defFont.getName(), defFont.getStyle(), size - 1);
    g.setFont(newFont);

    // Print the data rows
    TableModel model = table.getModel();
    int rowCount = table.getRowCount();
    int colCount = table.getColumnCount();

    int top = (int) pageHeight;
    int left = 0;
    int right = 0;

    // i and currentRow advance together, so reading row currentRow reads row i. The loop resumes
    // where the previous page stopped.
    for (int i = currentRow; i < rowCount; i++) {
      left = 0;
      for (int j = 0; j < colCount; j++) {
        right = left;
        // Draw left border and text for this cell
        g2d.drawLine(left, top, right, top + rowHeight);

        Object o = model.getValueAt(currentRow, j);
        String text = o.toString();

        g2d.drawString(text, left + 4, top + rowHeight - 6);

        // Get left position for next cell
        left = columnOffsets[j];
      }

      // Draw right border of last cell
      right = wrapWidth;
      g2d.drawLine(right, top, right, top + rowHeight);
      // Draw a line to separate this row from next
      top += rowHeight;
      g2d.drawLine(0, top, right, top);

      // Advance to the next row
      currentRow++;

      // Allow room for page counter
      if (top + rowHeight * 3 > pageFormat.getImageableHeight()) {
        break;
      }
    }

    if (pageCount > 1) {
      g.setFont(defFont);
      String scratch = new StringBuilder("Page ").append(lastPrintedPage).toString();
      Rectangle2D bounds = defFont.getStringBounds(scratch, g2d.getFontRenderContext());
      int start = (int) (pageFormat.getImageableWidth() - bounds.getWidth()) / 2;
      int pageTop = top + (int) (rowHeight * 1.5);
      if (pageTop < pageFormat.getImageableHeight() - 72) {
        pageTop = (int) pageFormat.getImageableHeight() - 36;
      }

      scratch = new StringBuilder("Page ").append(lastPrintedPage + 1).toString();
      g2d.drawString(scratch, start, pageTop);
    }
  } // END: private void printRows(Graphics g, PageFormat pageFormat)

  /**
   * Render the table's header to the printer.
   * 
   * @param g
   *          the Graphics context
   * @param pageFormat
   *          information about size of page
   */
  private int printHeader(Graphics g, PageFormat pageFormat) {
    Graphics2D g2d = (Graphics2D) g;

    double pageWidth = pageFormat.getImageableWidth();
    int columnCount = table.getColumnCount();

    columnOffsets = new int[columnCount];
    int fromRight = 0;
    int fromLeft = 0;
    int border = 0;
    border += 4;

    int cellOverhead = border * columnCount;
    // Spreads the page width left over after the table width and 4 points of padding per column
    // evenly over the columns. For example, a 540 point page, 5 columns and a 400 point table give
    // 540 - 20 - 400 = 120, so each column gets 24 extra points; a table wider than the page makes
    // this negative and narrows the columns.
    int remainingWidth = (int) pageWidth - cellOverhead - table.getWidth();
    int extraWide = remainingWidth / columnCount;

    for (int i = 0; i < columnCount; i++) {
      int cellwidth = table.getColumnModel().getColumn(i).getWidth() + extraWide;
      // columnOffsets holds the right edge of each column. With 80 point columns plus 24 extra,
      // the offsets are 104, 212, 320 and so on, since each step also adds the 4 point border.
      columnOffsets[i] = cellwidth + fromRight;
      fromRight += cellwidth + border;
    }

    int headerHeight = table.getTableHeader().getHeight();

    // draw a rectangle around the title and the column names //
    Font tempfont = table.getTableHeader().getFont();
    FontMetrics fm = table.getTableHeader().getFontMetrics(tempfont);
    int fontHeight = fm.getHeight();

    String title = getTitle();

    int boxheight = fontHeight;
    boxheight += fm.getDescent() + 4;
    int titleOffset = ((int) pageWidth - fm.stringWidth(title)) / 2;
    // A title wider than the page is drawn from the left edge instead of at a negative offset.
    titleOffset = titleOffset < 1 ? 0 : titleOffset;
    g2d.drawString(title, titleOffset, fontHeight); // Print the title

    g2d.drawRect(0, boxheight, (int) pageWidth, headerHeight + 4);

    // Print the column names.
    fromLeft = border;
    Vector headerLines = new Vector();
    TableColumnModel tm = table.getColumnModel();
    for (int i = 0; i < tm.getColumnCount(); i++) {
      int lineTop = boxheight + fontHeight + 2;
      Object columnValue = tm.getColumn(i).getHeaderValue();

      // fragment into individual lines
      BufferedReader r = new BufferedReader(new StringReader(columnValue.toString()));
      headerLines.clear();
      String s;
      try {
        while ((s = r.readLine()) != null) {
          headerLines.addElement(s);
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }

      for (int j = 0; j < headerLines.size(); j++) {
        // print the column names
        g2d.drawString((String) headerLines.get(j), fromLeft, lineTop);
        lineTop += fontHeight;
      }
      fromLeft = columnOffsets[i] + border;
    }

    // Print the vertical bars for the columns.
    for (int col = 0; col < columnCount - 1; col++) {
      g2d.drawLine(columnOffsets[col], boxheight, columnOffsets[col], boxheight + headerHeight + 4);
    }

    // Add margins around text
    boxheight += headerHeight + 4;

    // The returned height is where the first data row starts on this page.
    return boxheight;
  }

  /**
   * Compute how many pages there will be to be printed.
   * 
   * @return the total number of pages that will be printed
   */
  protected int computePages(PageFormat pageFormat) {

    int tableWidth = table.getWidth();

    Font tempfont = table.getFont();
    String currentName = tempfont.getName();
    int currentStyle = tempfont.getStyle();
    int currentSize = tempfont.getSize();
    Font pageFont = new Font(currentName, currentStyle, currentSize);

    // Shrinks the font one point at a time until the laid-out table fits the page width. The loop
    // stops before applying size 3, so the smallest font used is 4 even if the table still does
    // not fit.
    while (tableWidth > pageFormat.getImageableWidth()) {
      currentSize--;
      if (currentSize == 3) {
        break;
      }
      pageFont = new Font(currentName, currentStyle, currentSize);
      table.setFont(pageFont);
      table.doLayout();
      tableWidth = table.getWidth();
    }

    Font headerFont = table.getTableHeader().getFont();
    FontMetrics fm = table.getTableHeader().getFontMetrics(headerFont);
    int fontHeight = fm.getHeight();
    int fontDesc = fm.getDescent();
    // Height of the title line, which is drawn at the top of every page above the column header
    // and rows.
    int titleHeight = fontHeight + fontDesc + 4;
    int headerHeight = table.getTableHeader().getHeight() + 4; // +4 for
                                                               // the
                                                               // inter
                                                               // cell
                                                               // spacing

    int rowHeight = table.getRowHeight() + 2;

    pageHeight = titleHeight;
    pageCount = 0;
    currentRow = 0;

    // Break table rows into page sized chunks
    while (currentRow < table.getRowCount()) {
      pageHeight += headerHeight;
      // See how far down the page we can go
      while (currentRow < table.getRowCount()) {
        // A row is added only if three row heights still fit after it. For example, with a 700
        // point page and 18 point rows, rows stop being added once pageHeight reaches 646.
        if (pageHeight + (rowHeight * 3) < pageFormat.getImageableHeight()) {
          pageHeight += rowHeight;
          currentRow++;
        }
        else {
          break;
        }
      }
      pageCount++;
      pageHeight = titleHeight;
    }

    // The table keeps its screen font; the shrunken font is kept in pageFont and applied only
    // while printing.
    table.setFont(tempfont); // Now restore the font to the table
    this.pageFont = pageFont;
    return pageCount;
  }
}
