/*
 * Shows the gridded Green-Ampt loss method of one basin element as five combo boxes of
 * parameter-grid names, each with a chooser button beside it. Construction fills each box from
 * DataManager with the grids of the matching type, with a "none" entry first. It then selects the
 * grid name stored in the loss method and lays everything out in a three-column table. commitData
 * writes the selections back, storing the none entry as an empty string, and the select methods
 * map a null or empty name back to none. Many updates are queued on the event dispatch thread
 * through small task objects, and release detaches the panel's three listeners.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>Title: LossRateGridPanel</p>
 * <p>Description: Panel to display gridded loss rate
 * parameters in GUI.</p>
 *
 */

public class LossRateGridPanel extends AbstractBasinPanel
implements ActionListener {

  //////////////////////////////////////////////////
  //
  //	 Data Members
  //
  //////////////////////////////////////////////////

  // The loss rate method of the basin element displayed on this panel
  protected GriddedGreenAmpt lossRate = (GriddedGreenAmpt)
                                           basin.getLossRate();

  // label for the name of the basin element
  protected JLabel nameLabel2;

  /**
   * Each parameter has a box whose index 0 is always the none entry, plus a button whose action
   * command picks the matching branch of actionPerformed.
   */
  protected ChoiceBox initialContentBox;
  protected JButton initialContentButton;
  protected ChoiceBox maxContentBox;
  protected JButton maxContentButton;
  protected ChoiceBox conductivityBox;
  protected JButton conductivityButton;
  protected ChoiceBox suctionBox;
  protected JButton suctionButton;
  protected ChoiceBox imperviousBox;
  protected JButton imperviousButton;

  /**
   * Built from this panel and the basin element; release detaches it and sets the field to null,
   * so a second release call skips it.
   */
  private BasinPanelListener validator = new BasinPanelListener(this,
      this, basin);

  /**
   * Created in the constructor body rather than here because it needs the parameter-grid DataSet
   * fetched there.
   */
  private ParameterGridListener2 gridEditor;

  /**
   * Bound to the loss method; commitData detaches it before writing the five grid names and builds
   * a new one afterwards, so it is not attached while the panel makes its own writes.
   */
  private LossRateListener3
      rateUpdater = new LossRateListener3(this, this, lossRate);

  //////////////////////////////////////////////////
  //
  //	 Constructors
  //
  //////////////////////////////////////////////////

  public LossRateGridPanel(BasinElement2 basin, BasinModel model) {
    // The base constructor runs before the field initializers below, so lossRate, validator and
    // rateUpdater are built from the basin element that it sets.
    super(basin, model);

    // The parameter-grid DataSet from DataManager is the data that gridEditor is attached to.
    DataSet ds = DataManager.getParameterGridManager();
    gridEditor = new ParameterGridListener2(this, this, ds);

    // Runs last because the select methods it calls read lossRate, which the field initializers
    // have set by this point.
    initComponents();
  }

  //////////////////////////////////////////////////
  //
  //	 BasePanel Implementation
  //
  //////////////////////////////////////////////////

  /**
   * Returns true only when the flags ask about modifications
   * and at least one of the grid choices has been modified.
   * @param flags ChangeFlags set of flags
   * @return whether or not this Class is interested in
   * the change represented by those flags.
   */
  @Override
  public boolean accept(ChangeFlags flags) {
    // Only CHECK_MODIFIED is examined; with any other flags the method returns false even when a
    // box has been changed.
    if (flags.has(ChangeFlags.CHECK_MODIFIED)) {
      if (initialContentBox.isModified() ||
          maxContentBox.isModified() ||
          suctionBox.isModified() ||
          conductivityBox.isModified() ||
          imperviousBox.isModified()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void release() {
    // The base class releases first; each listener below is then detached once and nulled, so
    // repeated calls do no further work.
    super.release();

    if (validator != null) {
      validator.detach();
      validator = null;
    }

    if (rateUpdater != null) {
      rateUpdater.detach();
      rateUpdater = null;
    }

    if (gridEditor != null) {
      gridEditor.detach();
      gridEditor = null;
    }

    // Dropping lossRate leaves the panel without a loss method for later refresh or commit calls.
    lossRate = null;
    closed = true;
  }

  //////////////////////////////////
  //
  // Do Nothing		Methods
  //
  //////////////////////////////////
  @Override
  protected void setBasin(BasinElement2 element) {}

  /**
   * Reports this constant no matter what the basin element currently holds, because the panel is
   * only built for this method.
   */
  @Override
  public LossRateMethod getLossRateMethod() {
    return LossRateMethod.GRIDDED_GREEN_AMPT;
  }

  //////////////////////////////////////////////////
  //
  //	 Panel Construction Methods
  //
  //////////////////////////////////////////////////

  /**
   * <p>Create the components of this panel.</p>
   */
  @Override
  public void initComponents() {
    super.initComponents();

    // labels and fields for this panel

    Font f = this.getFont();
    // Bold variant of the panel's own font; f.BOLD is the static Font.BOLD reached through the
    // instance.
    Font boldFont = new Font(f.getName(), f.BOLD, f.getSize());

    JLabel nameLabel1 = new JLabel(Messages.getString(
        "Element_Name_L"));
    nameLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
    nameLabel1.setToolTipText(Messages.getString(
        "Element_Name_TT"));
    nameLabel1.setFont(boldFont);
    // Shows the name as read at construction; later renames reach this label through
    // setElementName.
    nameLabel2 = new JLabel(basin.getName());
    nameLabel2.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel2.setFont(boldFont);

    // Create an invisible button as a placeholder for the third column
    JButton hiddenButton = new JButton();
    // The two hidden buttons fill the third column of the title row and the name row, so that
    // every row gets exactly three components.
    hiddenButton.setVisible(false);
    JButton hiddenButton2 = new JButton();
    hiddenButton2.setVisible(false);

    FieldLabel initialContentLabel = new FieldLabel(
        Messages.getString("LAA_InitialContent_L"), true);

    initialContentLabel.setToolTipText(Messages.getString(
        "LAA_InitialContent_TT"));

    initialContentBox = new ChoiceBox(DataTypes.
                                               GRID.getName());
    initialContentButton = new JButton(DialogStrings.getString(
        "DIALOG_GridChooser"));

    // The button is made square from the box's heights: maximum from the box maximum, minimum from
    // its minimum, preferred from its preferred height, so it matches the row height of the box
    // beside it.
    int preferred = (int) initialContentBox.getMaximumSize().getHeight();
    int minimum = (int) initialContentBox.getMinimumSize().getHeight();
    int maximum = (int) initialContentBox.getPreferredSize().getHeight();
    initialContentButton.setMaximumSize(new Dimension(preferred, preferred));
    initialContentButton.setMinimumSize(new Dimension(minimum, minimum));
    initialContentButton.setPreferredSize(new Dimension(maximum, maximum));
    // getSize reflects the box's bounds at this moment, before the panel has been laid out.
    preferred = (int) initialContentBox.getSize().getHeight();
    initialContentButton.setSize(preferred, preferred);
    initialContentButton.setToolTipText(Messages.getString(
        "LAA_InitialContentButton_TT"));
    // This command string is what actionPerformed compares against to open the chooser for
    // initialContentBox.
    initialContentButton.setActionCommand("initial_content");
    initialContentButton.addActionListener(this);

    // Loading must come before selecting, because the selection looks up the stored name among the
    // loaded entries. The updateEnabled call inside the loader runs while the later boxes are
    // still null.
    loadInitialContentGrids();
    selectInitialContent(true);

    FieldLabel maxContentLabel = new FieldLabel(Messages.getString(
        "LAA_MaxContent_L"), true);

    maxContentLabel.setToolTipText(Messages.getString(
        "LAA_MaxContent_TT"));

    maxContentBox = new ChoiceBox(DataTypes.
                                           GRID.getName());
    maxContentButton = new JButton(DialogStrings.getString(
        "DIALOG_GridChooser"));

    preferred = (int) maxContentBox.getMaximumSize().getHeight();
    minimum = (int) maxContentBox.getMinimumSize().getHeight();
    maximum = (int) maxContentBox.getPreferredSize().getHeight();
    maxContentButton.setMaximumSize(new Dimension(preferred, preferred));
    maxContentButton.setMinimumSize(new Dimension(minimum, minimum));
    maxContentButton.setPreferredSize(new Dimension(maximum, maximum));
    preferred = (int) maxContentBox.getSize().getHeight();
    maxContentButton.setSize(preferred, preferred);
    maxContentButton.setToolTipText(Messages.getString(
        "LAA_MaxContentButton_TT"));
    maxContentButton.setActionCommand("max_content");
    maxContentButton.addActionListener(this);

    // Uses the same water-content grids as the initial content box, so both boxes list identical
    // names.
    loadMaxContentGrids();
    selectMaxContent(true);

    FieldLabel suctionLabel = new FieldLabel(Messages.getString(
        "LAA_Suction_L"), true);

    suctionLabel.setToolTipText(Messages.getString(
        "LAA_Suction_TT"));

    suctionBox = new ChoiceBox(DataTypes.
                                        GRID.getName());
    suctionButton = new JButton(DialogStrings.getString(
        "DIALOG_GridChooser"));

    preferred = (int) suctionBox.getMaximumSize().getHeight();
    minimum = (int) suctionBox.getMinimumSize().getHeight();
    maximum = (int) suctionBox.getPreferredSize().getHeight();
    suctionButton.setMaximumSize(new Dimension(preferred, preferred));
    suctionButton.setMinimumSize(new Dimension(minimum, minimum));
    suctionButton.setPreferredSize(new Dimension(maximum, maximum));
    preferred = (int) suctionBox.getSize().getHeight();
    suctionButton.setSize(preferred, preferred);
    suctionButton.setToolTipText(Messages.getString("LAA_SuctionButton_TT"));
    suctionButton.setActionCommand("suction");
    suctionButton.addActionListener(this);

    // The suction box lists water-potential grids.
    loadSuctionGrids();
    selectSuction(true);

    FieldLabel conductivityLabel = new FieldLabel(
        Messages.getString("LAA_Conductivity_L"),
        true);

    conductivityLabel.setToolTipText(Messages.getString(
        "LAA_Conductivity_TT"));

    conductivityBox = new ChoiceBox(DataTypes.
                                             GRID.getName());
    conductivityButton = new JButton(DialogStrings.
                                              getString("DIALOG_GridChooser"));

    preferred = (int) conductivityBox.getMaximumSize().getHeight();
    minimum = (int) conductivityBox.getMinimumSize().getHeight();
    maximum = (int) conductivityBox.getPreferredSize().getHeight();
    conductivityButton.setMaximumSize(new Dimension(preferred, preferred));
    conductivityButton.setMinimumSize(new Dimension(minimum, minimum));
    conductivityButton.setPreferredSize(new Dimension(maximum, maximum));
    preferred = (int) conductivityBox.getSize().getHeight();
    conductivityButton.setSize(preferred, preferred);
    conductivityButton.setToolTipText(Messages.getString(
        "LAA_ConductivityButton_TT"));
    conductivityButton.setActionCommand("conductivity");
    conductivityButton.addActionListener(this);

    // The conductivity box lists percolation-rate grids.
    loadConductivityGrids();
    selectConductivity(true);

    FieldLabel imperviousLabel = new FieldLabel(
        Messages.getString("LAA_Impervious_L"),
        true);

    imperviousLabel.setToolTipText(Messages.getString(
        "LAA_Impervious_TT"));

    imperviousBox = new ChoiceBox(DataTypes.
                                           GRID.getName());
    imperviousButton = new JButton(DialogStrings.getString(
        "DIALOG_GridChooser"));

    preferred = (int) imperviousBox.getMaximumSize().getHeight();
    minimum = (int) imperviousBox.getMinimumSize().getHeight();
    maximum = (int) imperviousBox.getPreferredSize().getHeight();
    imperviousButton.setMaximumSize(new Dimension(preferred, preferred));
    imperviousButton.setMinimumSize(new Dimension(minimum, minimum));
    imperviousButton.setPreferredSize(new Dimension(maximum, maximum));
    preferred = (int) imperviousBox.getSize().getHeight();
    imperviousButton.setSize(preferred, preferred);
    imperviousButton.setToolTipText(Messages.getString(
        "LAA_ImperviousButton_TT"));
    imperviousButton.setActionCommand("impervious");
    imperviousButton.addActionListener(this);

    // The impervious box lists impervious-area grids.
    loadImperviousGrids();
    selectImpervious(true);

    // create table layout
    TableLayout layout = new TableLayout(7, 3, TableLayout.FILL,
                                         TableLayout.CENTER, 3, 0);
    // The table has seven rows and three columns: row 0 holds the title, row 1 the element name,
    // and rows 2 to 6 one parameter each as label, box and button.
    layout.setColumnWidth(0, .75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnWidth(2, 1.0);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setColumnAlignment(2, TableLayout.FILL);

    layout.setRowAlignment(0, TableLayout.CENTER);
    layout.setRowAlignment(1, TableLayout.CENTER);
    layout.setRowAlignment(2, TableLayout.CENTER);
    layout.setRowAlignment(3, TableLayout.CENTER);
    layout.setRowAlignment(4, TableLayout.CENTER);
    layout.setRowAlignment(5, TableLayout.CENTER);
    layout.setRowAlignment(6, TableLayout.CENTER);

    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.LEFT);
    layout.setCellAlignment(1, 0, TableLayout.LEFT);
    layout.setCellAlignment(2, 0, TableLayout.LEFT);
    layout.setCellAlignment(3, 0, TableLayout.LEFT);
    layout.setCellAlignment(4, 0, TableLayout.LEFT);
    layout.setCellAlignment(5, 0, TableLayout.LEFT);
    layout.setCellAlignment(6, 0, TableLayout.LEFT);

    layout.setCellHorizontalAlignment(0, 0, TableLayout.LEFT);
    layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
    // Only column 1, which holds the boxes, gets a nonzero weight.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);

    // set layout
    setLayout(layout);

    // add components
    add(nameTitleLabel);
    // Components go in three per row in row order, so moving an add call moves a field to another
    // row. Suction is placed before conductivity here, which differs from the order in which they
    // were built.
    add(nameLabel);
    add(hiddenButton);
    add(nameLabel1);
    add(nameLabel2);
    add(hiddenButton2);

    add(initialContentLabel);
    add(initialContentBox);
    add(initialContentButton);

    add(maxContentLabel);
    add(maxContentBox);
    add(maxContentButton);

    add(suctionLabel);
    add(suctionBox);
    add(suctionButton);

    add(conductivityLabel);
    add(conductivityBox);
    add(conductivityButton);

    add(imperviousLabel);
    add(imperviousBox);
    add(imperviousButton);

    // A final pass once all five boxes exist, because the earlier calls from the load methods
    // skipped the boxes that were not yet created.
    updateEnabled(true);
  }

  /**
   * <p>Enabled or disable the component on this panel based on
   * the user's current permissions.</p>
   * @param allowEdit boolean true to update the components now,
   * false to update them later on the event dispatch thread
   */
  public void updateEnabled(boolean allowEdit) {
    // Permission is read on the calling thread, even when the enabling itself is deferred.
    boolean savePermitted = model.savePermitted();

    if (allowEdit) {
      if (savePermitted) {
        // Each box has its own try, so a box that is still null, as happens during initComponents,
        // is skipped without stopping the others. A box is enabled only when it lists more than
        // the none entry: one grid gives size 2 and enables both box and button, while no grids
        // gives size 1 and disables them.
        try {
          if (initialContentBox.getModel().getSize() > 1) {
            initialContentBox.setEnabled(true);
            initialContentButton.setEnabled(true);
          }
          else {
            initialContentBox.setEnabled(false);
            initialContentButton.setEnabled(false);
          }
        }
        catch (NullPointerException e) {}

        try {
          if (maxContentBox.getModel().getSize() > 1) {
            maxContentBox.setEnabled(true);
            maxContentButton.setEnabled(true);
          }
          else {
            maxContentBox.setEnabled(false);
            maxContentButton.setEnabled(false);
          }
        }
        catch (NullPointerException e) {}

        try {
          if (conductivityBox.getModel().getSize() > 1) {
            conductivityBox.setEnabled(true);
            conductivityButton.setEnabled(true);
          }
          else {
            conductivityBox.setEnabled(false);
            conductivityButton.setEnabled(false);
          }
        }
        catch (NullPointerException e) {}

        try {
          if (suctionBox.getModel().getSize() > 1) {
            suctionBox.setEnabled(true);
            suctionButton.setEnabled(true);
          }
          else {
            suctionBox.setEnabled(false);
            suctionButton.setEnabled(false);
          }
        }
        catch (NullPointerException e) {}

        try {
          if (imperviousBox.getModel().getSize() > 1) {
            imperviousBox.setEnabled(true);
            imperviousButton.setEnabled(true);
          }
          else {
            imperviousBox.setEnabled(false);
            imperviousButton.setEnabled(false);
          }
        }
        catch (NullPointerException e) {}
      }
      else {
        // Without save permission, every box and button is disabled regardless of how many grids
        // are listed.
        try {
          initialContentBox.setEnabled(false);
          initialContentButton.setEnabled(false);
        }
        catch (NullPointerException e) {}

        try {
          maxContentBox.setEnabled(false);
          maxContentButton.setEnabled(false);
        }
        catch (NullPointerException e) {}

        try {
          conductivityBox.setEnabled(false);
          conductivityButton.setEnabled(false);
        }
        catch (NullPointerException e) {}

        try {
          suctionBox.setEnabled(false);
          suctionButton.setEnabled(false);
        }
        catch (NullPointerException e) {}

        try {
          imperviousBox.setEnabled(false);
          imperviousButton.setEnabled(false);
        }
        catch (NullPointerException e) {}
      }
    }
    else {
      // The permission value taken above is handed to EnableButtonsTask, which is queued to run
      // later on the event dispatch thread.
      SwingUtilities.invokeLater(new EnableButtonsTask(this,savePermitted));
    }
  }

  //////////////////////////////////////////////////
  //
  //	 Initialization Methods
  //
  //////////////////////////////////////////////////

  protected void loadInitialContentGrids() {
    try {
      // Only grids of the water-content type are offered, and each one contributes its B part as
      // the displayed name.
      List l = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);

      Vector gridChoices = new Vector();
      String initOption = null;

      for (int loop = 0; loop < l.size(); loop++) {
        gridChoices.add( ( (ParameterGrid) l.get(loop)).getBPart());
      }

      // Sorting happens before none is inserted, so none always stays at index 0. For example,
      // grids B and A give the list none, A, B (if the comparator orders them that way), size 3,
      // which updateEnabled treats as enabled.
      Collections.sort(gridChoices, DataUtil.
                                       getNameComparator());

      gridChoices.add(0, Messages.getString("LAA_Grid_None"));

      // The new model replaces the old one together with its selection, so a select method has to
      // run again to show the stored name.
      initialContentBox.setModel(new DefaultComboBoxModel(gridChoices));

      updateEnabled(true);
    }
    catch (NullPointerException e) {
      // A NullPointerException, such as one from a null list, leaves the box's previous model in
      // place and skips updateEnabled.
      return;
    }
  }

  protected void loadMaxContentGrids() {
    try {
      // Same steps as loadInitialContentGrids, again with water-content grids.
      List l = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);

      Vector gridChoices = new Vector();
      String initOption = null;

      for (int loop = 0; loop < l.size(); loop++) {
        gridChoices.add( ( (ParameterGrid) l.get(loop)).getBPart());
      }

      Collections.sort(gridChoices, DataUtil.
                                       getNameComparator());

      gridChoices.add(0, Messages.getString("LAA_Grid_None"));

      maxContentBox.setModel(new DefaultComboBoxModel(gridChoices));

      updateEnabled(true);
    }
    catch (NullPointerException e) {
      return;
    }
  }

  protected void loadConductivityGrids() {
    try {
      // Same steps, using percolation-rate grids.
      List l = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);

      Vector gridChoices = new Vector();
      String initOption = null;

      for (int loop = 0; loop < l.size(); loop++) {
        gridChoices.add( ( (ParameterGrid) l.get(loop)).getBPart());
      }

      Collections.sort(gridChoices, DataUtil.
                                       getNameComparator());

      gridChoices.add(0, Messages.getString("LAA_Grid_None"));

      conductivityBox.setModel(new DefaultComboBoxModel(gridChoices));

      updateEnabled(true);
    }
    catch (NullPointerException e) {
      return;
    }
  }

  protected void loadSuctionGrids() {
    try {
      // Same steps, using water-potential grids.
      List l = DataManager.findParameterGrids(ParameterGridType.WATER_POTENTIAL);

      Vector gridChoices = new Vector();
      String initOption = null;

      for (int loop = 0; loop < l.size(); loop++) {
        gridChoices.add( ( (ParameterGrid) l.get(loop)).getBPart());
      }

      Collections.sort(gridChoices, DataUtil.
                                       getNameComparator());

      gridChoices.add(0, Messages.getString("LAA_Grid_None"));

      suctionBox.setModel(new DefaultComboBoxModel(gridChoices));

      updateEnabled(true);
    }
    catch (NullPointerException e) {
      return;
    }
  }

  protected void loadImperviousGrids() {
    try {
      // Same steps, using impervious-area grids.
      List l = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);

      Vector gridChoices = new Vector();
      String initOption = null;

      for (int loop = 0; loop < l.size(); loop++) {
        gridChoices.add( ( (ParameterGrid) l.get(loop)).getBPart());
      }

      Collections.sort(gridChoices, DataUtil.
                                       getNameComparator());

      gridChoices.add(0, Messages.getString("LAA_Grid_None"));

      imperviousBox.setModel(new DefaultComboBoxModel(gridChoices));

      updateEnabled(true);
    }
    catch (NullPointerException e) {
      return;
    }
  }

  /**
   * <p>Insert the initial content grid name
   * into the panel's combo box.</p>
   */
  protected void selectInitialContent(boolean m) {
    if (m) {
      // With m true, the selection is applied right away on the current thread.
      String thisOption = lossRate.getInitialContentGridName();

      // A null or empty name means none. This mirrors commitData, which stores "" when none is
      // chosen, so that choice survives a round trip.
      if ( (thisOption != null) && (thisOption.length() > 0)) {
        initialContentBox.setSelectedItem(thisOption);
        // The saved item is set to the same value as the selection; accept later asks each box
        // whether it isModified.
        initialContentBox.setSavedItem(thisOption);
        // If the stored name matched no entry and nothing ended up selected, the box falls back to
        // none for both the selection and the saved item.
        if (initialContentBox.getSelectedItem() == null) {
          initialContentBox.setSelectedItem(
              Messages.getString("LAA_Grid_None"));
          initialContentBox.setSavedItem(
              Messages.getString("LAA_Grid_None"));
        }
      }
      else {
        initialContentBox.setSelectedItem(
            Messages.getString("LAA_Grid_None"));
        initialContentBox.setSavedItem(
            Messages.getString("LAA_Grid_None"));
      }
    }
    else {
      // With m false, the name is read now and handed to InitialContentSelector, which is queued
      // for the event dispatch thread.
      String thisOption = lossRate.getInitialContentGridName();
      SwingUtilities.invokeLater(new InitialContentSelector(this,thisOption));
    }
  }

  protected void selectMaxContent(boolean m) {
    if (m) {
      // Same pattern as selectInitialContent, using the maximum-content grid name.
      String thisOption = lossRate.getMaximumContentGridName();

      if ( (thisOption != null) && (thisOption.length() > 0)) {
        maxContentBox.setSelectedItem(thisOption);
        maxContentBox.setSavedItem(thisOption);
        if (maxContentBox.getSelectedItem() == null) {
          maxContentBox.setSelectedItem(
              Messages.getString("LAA_Grid_None"));
          maxContentBox.setSavedItem(
              Messages.getString("LAA_Grid_None"));
        }
      }
      else {
        maxContentBox.setSelectedItem(
            Messages.getString("LAA_Grid_None"));
        maxContentBox.setSavedItem(
            Messages.getString("LAA_Grid_None"));
      }
    }
    else {
      String thisOption = lossRate.getMaximumContentGridName();
      SwingUtilities.invokeLater(new MaxContentSelector(this,thisOption));
    }
  }

  protected void selectConductivity(boolean m) {
    if (m) {
      // Same pattern, using the conductivity grid name.
      String thisOption = lossRate.getConductivityGridName();

      if ( (thisOption != null) && (thisOption.length() > 0)) {
        conductivityBox.setSelectedItem(thisOption);
        conductivityBox.setSavedItem(thisOption);
        if (conductivityBox.getSelectedItem() == null) {
          conductivityBox.setSelectedItem(
              Messages.getString("LAA_Grid_None"));
          conductivityBox.setSavedItem(
              Messages.getString("LAA_Grid_None"));
        }
      }
      else {
        conductivityBox.setSelectedItem(
            Messages.getString("LAA_Grid_None"));
        conductivityBox.setSavedItem(
            Messages.getString("LAA_Grid_None"));
      }
    }
    else {
      String thisOption = lossRate.getConductivityGridName();
      SwingUtilities.invokeLater(new ConductivitySelector(this,thisOption));
    }
  }

  protected void selectSuction(boolean m) {
    if (m) {
      // Same pattern, using the suction grid name.
      String thisOption = lossRate.getSuctionGridName();

      if ( (thisOption != null) && (thisOption.length() > 0)) {
        suctionBox.setSelectedItem(thisOption);
        suctionBox.setSavedItem(thisOption);
        if (suctionBox.getSelectedItem() == null) {
          suctionBox.setSelectedItem(
              Messages.getString("LAA_Grid_None"));
          suctionBox.setSavedItem(
              Messages.getString("LAA_Grid_None"));
        }
      }
      else {
        suctionBox.setSelectedItem(
            Messages.getString("LAA_Grid_None"));
        suctionBox.setSavedItem(
            Messages.getString("LAA_Grid_None"));
      }
    }
    else {
      String thisOption = lossRate.getSuctionGridName();
      SwingUtilities.invokeLater(new SuctionSelector(this,thisOption));
    }
  }

  protected void selectImpervious(boolean m) {
    if (m) {
      // Same pattern, using the impervious grid name.
      String thisOption = lossRate.getImperviousGridName();

      if ( (thisOption != null) && (thisOption.length() > 0)) {
        imperviousBox.setSelectedItem(thisOption);
        imperviousBox.setSavedItem(thisOption);
        if (imperviousBox.getSelectedItem() == null) {
          imperviousBox.setSelectedItem(
              Messages.getString("LAA_Grid_None"));
          imperviousBox.setSavedItem(
              Messages.getString("LAA_Grid_None"));
        }
      }
      else {
        imperviousBox.setSelectedItem(
            Messages.getString("LAA_Grid_None"));
        imperviousBox.setSavedItem(
            Messages.getString("LAA_Grid_None"));
      }
    }
    else {
      String thisOption = lossRate.getImperviousGridName();
      SwingUtilities.invokeLater(new ImperviousSelector(this,thisOption));
    }
  }

  /**
   * <p>Update the initial content grid choice combo box by
   * refreshing its model based on currently available model
   * grids.</p>
   */
  protected void refreshInitialContent() {
    // Only queues InitialContentRefresher; the box is not updated until the event dispatch thread
    // runs that task after the events already pending.
    SwingUtilities.invokeLater(new InitialContentRefresher(this));
  }

  /**
   * <p>Update the max content grid choice combo box by
   * refreshing its model based on currently available model
   * grids.</p>
   */
  protected void refreshMaxContent() {
    SwingUtilities.invokeLater(new MaxContentRefresher(this));
  }

  /**
   * <p>Update the conductivity grid choice combo box by
   * refreshing its model based on currently available model
   * grids.</p>
   */
  protected void refreshConductivity() {
    SwingUtilities.invokeLater(new ConductivityRefresher(this));
  }

  /**
   * <p>Update the suction grid choice combo box by
   * refreshing its model based on currently available model
   * grids.</p>
   */
  protected void refreshSuction() {
    SwingUtilities.invokeLater(new SuctionRefresher(this));
  }

  /**
   * <p>Update the impervious grid choice combo box by
   * refreshing its model based on currently available model
   * grids.</p>
   */
  protected void refreshImpervious() {
    SwingUtilities.invokeLater(new ImperviousRefresher(this));
  }

  //////////////////////////////////////////////////
  //
  //	 Name Manipulation Methods
  //
  //////////////////////////////////////////////////

  /**
   * <p>Set the name displayed by this panel to the
   * input name.</p>
   * @param name name of the basin element
   */
  @Override
  public void setElementName(String name) {
    // The label change is queued through NameUpdater, so it happens on the event dispatch thread
    // even when the caller is on another thread.
    SwingUtilities.invokeLater(new NameUpdater(this,name));
  }

  //////////////////////////////////////////////////
  //
  //	 Information Retrieval Methods
  //
  //////////////////////////////////////////////////

  /**
   * <p>Display the current data values of this panel.</p>
   */
  @Override
  public void refresh() {
    // Each call reads its grid name from lossRate immediately and queues its own selector task, so
    // five separate tasks are posted.
    selectInitialContent(false);
    selectMaxContent(false);
    selectSuction(false);
    selectConductivity(false);
    selectImpervious(false);
  }

  /**
   * <p>Store the selected grid names in the loss rate method.</p>
   * @return boolean true if the data on this panel are valid
   */
  @Override
  public boolean commitData() {
    // The listener is removed before the setters below run and is rebuilt after them.
    if (rateUpdater != null) {
      rateUpdater.detach();
      rateUpdater = null;
    }

    boolean invalidInitCnt = false;
    boolean invalidMaxCnt = false;
    boolean invalidCond = false;
    boolean invalidSuction = false;
    boolean invalidImperv = false;

    boolean out = true;


    // When lossRate is null, nothing is written, but a new listener is still built afterwards.
    if (lossRate != null) {
      String selected = (String) initialContentBox.getSelectedItem();

      // The selection is compared against the current none text. For example, picking none stores
      // "" through setInitialContentGridName(""), and selectInitialContent later turns "" back
      // into none.
      if (selected.compareTo(Messages.
                             getString("LAA_Grid_None")) == 0) {
        lossRate.setInitialContentGridName("");
      }
      else {
        lossRate.setInitialContentGridName(selected);
      }

      // Same mapping for maximum content.
      selected = (String) maxContentBox.getSelectedItem();

      if (selected.compareTo(Messages.
                             getString("LAA_Grid_None")) == 0) {
        lossRate.setMaximumContentGridName("");
      }
      else {
        lossRate.setMaximumContentGridName(selected);
      }

      // Same mapping for conductivity.
      selected = (String) conductivityBox.getSelectedItem();

      if (selected.compareTo(Messages.
                             getString("LAA_Grid_None")) == 0) {
        lossRate.setConductivityGridName("");
      }
      else {
        lossRate.setConductivityGridName(selected);
      }

      // Same mapping for suction.
      selected = (String) suctionBox.getSelectedItem();

      if (selected.compareTo(Messages.
                             getString("LAA_Grid_None")) == 0) {
        lossRate.setSuctionGridName("");
      }
      else {
        lossRate.setSuctionGridName(selected);
      }

      // Same mapping for impervious.
      selected = (String) imperviousBox.getSelectedItem();

      if (selected.compareTo(Messages.
                             getString("LAA_Grid_None")) == 0) {
        lossRate.setImperviousGridName("");
      }
      else {
        lossRate.setImperviousGridName(selected);
      }
    }

    // The listener is re-attached to the loss method after all five names have been written.
    rateUpdater = new LossRateListener3(this, this, lossRate);

    if (invalidInitCnt ||
        invalidMaxCnt ||
        invalidSuction ||
        invalidCond ||
        invalidImperv) {
      out = false;
    }
    return out;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The branch is chosen by comparing the action command set on each button in initComponents.
    if (e.getActionCommand().compareTo("initial_content") == 0) {
      // collect key and description of every grid listed in the combo box
      TreeMap m = new TreeMap(DataUtil.
                                       getNameComparator());
      // Starts at 1 to skip none. Each name is looked up with the same type its loader used, and
      // the TreeMap uses the loader's comparator, so names that compare equal collapse into one
      // entry.
      for (int loop = 1; loop < initialContentBox.getModel().
           getSize();
           loop++) {
        ParameterGrid pg = DataManager.findParameterGrid(
            ( (String) initialContentBox.getModel().getElementAt(loop)),
            ParameterGridType.WATER_CONTENT);
        m.put(pg.getBPart(), pg.getDescription());
      }

      GridChooserDialog gcd = null;
      // The dialog owner depends on how many containers enclose this panel. If the fourth ancestor
      // is an ExplorerPanel, the main frame is the owner. If it is some other JPanel, three more
      // parents up are cast to Frame. Otherwise gcd stays null and no dialog opens.
      Component o = getParent().getParent().getParent().getParent();
      if (o instanceof ExplorerPanel) {
        gcd = new GridChooserDialog(Hms.hmsFrame(),
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             initialContentBox,
                                             m);
      }
      else if (o instanceof JPanel) {
        // This cast holds only when exactly three levels above that JPanel sit in a Frame.
        Frame f = (Frame) o.getParent().getParent().getParent();

        gcd = new GridChooserDialog(f,
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             initialContentBox,
                                             m);
      }

      if (gcd != null) {
        // The dialog receives the combo box itself along with the name-to-description map.
        gcd.open();
      }
    }
    else if (e.getActionCommand().compareTo("max_content")
             == 0) {
      // collect key and description of every grid listed in the combo box
      TreeMap m = new TreeMap(DataUtil.
                                       getNameComparator());
      // Same steps for the maximum-content box, with water-content lookups.
      for (int loop = 1; loop < maxContentBox.getModel().
           getSize();
           loop++) {
        ParameterGrid pg = DataManager.findParameterGrid(
            ( (String) maxContentBox.getModel().getElementAt(loop)),
            ParameterGridType.WATER_CONTENT);
        m.put(pg.getBPart(), pg.getDescription());
      }

      GridChooserDialog gcd = null;
      // Same owner-frame rule as in the initial-content branch.
      Component o = getParent().getParent().getParent().getParent();
      if (o instanceof ExplorerPanel) {
        gcd = new GridChooserDialog(Hms.hmsFrame(),
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             maxContentBox,
                                             m);
      }
      else if (o instanceof JPanel) {
        Frame f = (Frame) o.getParent().getParent().getParent();

        gcd = new GridChooserDialog(f,
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             maxContentBox,
                                             m);
      }

      if (gcd != null) {
        gcd.open();
      }
    }
    else if (e.getActionCommand().compareTo("conductivity")
             == 0) {
      // collect key and description of every grid listed in the combo box
      TreeMap m = new TreeMap(DataUtil.
                                       getNameComparator());
      // Same steps for the conductivity box; the lookup type must match its loader's
      // percolation-rate type.
      for (int loop = 1; loop < conductivityBox.getModel().
           getSize();
           loop++) {
        ParameterGrid pg = DataManager.findParameterGrid(
            ( (String) conductivityBox.getModel().getElementAt(loop)),
            ParameterGridType.PERCOLATION_RATE);
        m.put(pg.getBPart(), pg.getDescription());
      }

      GridChooserDialog gcd = null;
      Component o = getParent().getParent().getParent().getParent();
      if (o instanceof ExplorerPanel) {
        gcd = new GridChooserDialog(Hms.hmsFrame(),
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             conductivityBox,
                                             m);
      }
      else if (o instanceof JPanel) {
        Frame f = (Frame) o.getParent().getParent().getParent();

        gcd = new GridChooserDialog(f,
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             conductivityBox,
                                             m);
      }

      if (gcd != null) {
        gcd.open();
      }
    }
    else if (e.getActionCommand().compareTo("suction") == 0) {
      // collect key and description of every grid listed in the combo box
      TreeMap m = new TreeMap(DataUtil.
                                       getNameComparator());
      // Same steps for the suction box, with water-potential lookups.
      for (int loop = 1; loop < suctionBox.getModel().getSize();
           loop++) {
        ParameterGrid pg = DataManager.findParameterGrid(
            ( (String) suctionBox.getModel().getElementAt(loop)),
            ParameterGridType.WATER_POTENTIAL);
        m.put(pg.getBPart(), pg.getDescription());
      }

      GridChooserDialog gcd = null;
      Component o = getParent().getParent().getParent().getParent();
      if (o instanceof ExplorerPanel) {
        gcd = new GridChooserDialog(Hms.hmsFrame(),
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             suctionBox,
                                             m);
      }
      else if (o instanceof JPanel) {
        Frame f = (Frame) o.getParent().getParent().getParent();

        gcd = new GridChooserDialog(f,
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             suctionBox,
                                             m);
      }

      if (gcd != null) {
        gcd.open();
      }
    }
    else if (e.getActionCommand().compareTo("impervious") ==
             0) {
      // collect key and description of every grid listed in the combo box
      TreeMap m = new TreeMap(DataUtil.
                                       getNameComparator());
      // Same steps for the impervious box, with impervious-area lookups.
      for (int loop = 1; loop < imperviousBox.getModel().
           getSize();
           loop++) {
        ParameterGrid pg = DataManager.findParameterGrid(
            ( (String) imperviousBox.getModel().getElementAt(loop)),
            ParameterGridType.IMPERVIOUS_AREA);
        m.put(pg.getBPart(), pg.getDescription());
      }

      GridChooserDialog gcd = null;
      Component o = getParent().getParent().getParent().getParent();
      if (o instanceof ExplorerPanel) {
        gcd = new GridChooserDialog(Hms.hmsFrame(),
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             imperviousBox,
                                             m);
      }
      else if (o instanceof JPanel) {
        Frame f = (Frame) o.getParent().getParent().getParent();

        gcd = new GridChooserDialog(f,
                                             GridChooserDialog.PARAMETER_GRIDS,
                                             imperviousBox,
                                             m);
      }

      // A command that matches none of the five branches falls through without any action.
      if (gcd != null) {
        gcd.open();
      }   }

  }
}
