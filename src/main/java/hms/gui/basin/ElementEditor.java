/*
 * Builds and runs a Swing editing panel for one basin component. The panel shows the basin model
 * and component names, observed gages for flow, stage, sediment, reservoir pool and subbasin SWE,
 * a stage-flow table, a flow ratio for subbasins and sources, and a reference flow and label. The
 * constructor attaches listener adapters and then calls buildLayout, which fills each list from
 * DataManager with a sentinel first, preselects the component's current value and records it as
 * the saved item. refreshLayout rebuilds the rows after the four fixed ones from the component
 * type and the model's sediment and flow-ratio switches, and applyChanges writes each choice back
 * through setters that return a status. Most refresh paths read values on the calling thread and
 * post a small runnable to the event thread; the runnables shown check closed, which release sets
 * after detaching every handler.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.sedimentmethod.FlowMethod;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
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
 * Contains the methods and classes necessary to
 * edit the following elements of a basin component:
 * <ul>
 * <li>name</li>
 * <li>flow ratio(for subbasin or source only)</li>
 * <li>reference flow</li>
 * <li>reference flow label</li>
 * <li>stage-flow tables</li>
 * <li>flow gage</li>
 * <li>stage gage</li>
 * </ul>
 */
public class ElementEditor extends EditorPanel implements ActionListener {

  /**
   * The component being edited. release sets it and project to null, so no method that reads them
   * may be called afterward, which is why the deferred runnables check closed first.
   */
  protected BasinComponent basin;
  /**
   * The basin model that owns the component; it supplies the model name for the first row and the
   * sediment, flow-ratio and save-permission switches that decide which rows appear and whether
   * controls are enabled.
   */
  protected BasinModel project;

  /**
   * Each row is a label, a value control and a button, added in that order; rows with no chooser
   * still get a hidden button so every row holds three components.
   */
  protected JLabel basinNameValue;
  protected JLabel basinNameLabel;
  protected JButton basinNameButton;

  protected JLabel nameLabel;
  protected JLabel nameValue;
  protected JButton nameButton;

  /**
   * Each observed-gage combo lists a no-gage sentinel first and then the sorted gage names, and
   * its button opens a chooser over the same entries.
   */
  protected ChoiceBox observedFlowCombo;
  protected JLabel observedFlowLabel;
  protected JButton observedFlowButton;

  protected ChoiceBox observedStageCombo;
  protected JLabel observedStageLabel;
  protected JButton observedStageButton;

  /**
   * Pool controls exist only for a reservoir and the SWE controls below only for a subbasin; for
   * other types buildLayout leaves them null, and every use tests for null or for the type first.
   */
  protected ChoiceBox observedPoolCombo;
  protected JLabel observedPoolLabel;
  protected JButton observedPoolButton;

  protected JLabel observedSweLabel;
  protected ChoiceBox observedSweCombo;
  protected JButton observedSweButton;

  protected JLabel observedSedimentLabel;
  protected ChoiceBox observedSedimentCombo;
  protected JButton observedSedimentButton;

  /**
   * Stage-flow table choice; its first entry is a separate no-table sentinel, not the no-gage one
   * the gage combos use.
   */
  protected ChoiceBox edfCombo;
  protected JLabel edfLabel;
  protected JButton edfButton;

  // subbasin, source
  protected ValueField ratioField;
  protected JLabel ratioLabel;
  protected JButton ratioButton;

  /**
   * Reference flow text; its label shows the units of the component's reference flow, read once
   * when the layout is built.
   */
  protected ValueField refQField;
  protected JLabel refQLabel;
  protected JButton refQButton;

  protected ValueField refLField;
  protected JLabel refLLabel;
  protected JButton refLButton;

  /**
   * Listener adapters created in the constructor; flowHandler and the three type-specific ones are
   * detached and rebuilt by applyChanges, and release detaches every one that is still set.
   */
  private BasinListenerAdapter flowHandler;
  private LinkListenerAdapter nameHandler;
  private GageListenerAdapter gageTableHandler;
  private PairedDataListenerAdapter pairedDataHandler;
  /**
   * These stay null unless the component's type matches; at most one of the source, subbasin and
   * reservoir groups is created, so the null checks in release and applyChanges pick out the right
   * ones.
   */
  private SourceFlowListenerAdapter sourceHandler = null;
  private SubBasinListenerAdapter subBasinHandler = null;
  private ReservoirListenerAdapter reservoirHandler = null;
  private FlowListenerAdapter sourceElementHandler = null;

  /**
   * Creates the gui for viewing/editing basin component options.
   *
   * @param basin - the basin component to edit
   * @param project - the basin model holding the component
   */
  public ElementEditor(BasinComponent basin, BasinModel project) {
    super();
    this.basin = basin;
    this.project = project;
    // The name, gage-table and paired-data handlers are made for every component type; the gage
    // and paired-data ones are given the global managers from DataManager rather than the
    // component.
    nameHandler = new LinkListenerAdapter(this, this, project);
    flowHandler = new BasinListenerAdapter(this, this, this.basin);
    gageTableHandler = new GageListenerAdapter(this, this,
        DataManager.getTimeSeriesGageManager());
    pairedDataHandler = new PairedDataListenerAdapter(this, this,
        DataManager.getPairedDataManager());

    // Only one type branch can match. A source gets two handlers, one on the component and one on
    // a flow storage object from createFlowStorage; buildLayout and applyChanges each call
    // createFlowStorage again for their own use.
    if (this.basin.getComponentType().equals(ComponentType.SOURCE)) {
      SourceComponent source = ((SourceComponent) this.basin);
      sourceHandler = new SourceFlowListenerAdapter(this, this, source);
      sourceElementHandler = new FlowListenerAdapter(this, this,
          source.createFlowStorage());
    }

    else if (this.basin.getComponentType().equals(ComponentType.SUB_BASIN)) {
      BasinElement2 subBasin = ((BasinElement2) this.basin);
      subBasinHandler = new SubBasinListenerAdapter(this, this, subBasin);
    }

    else if (this.basin.getComponentType().equals(ComponentType.RESERVOIR)) {
      ReservoirElement reservoir = ((ReservoirElement) this.basin);
      reservoirHandler = new ReservoirListenerAdapter(this, this,
          reservoir.getRouting());
    }

    // buildLayout reads project and basin, so it runs only after both fields are assigned and the
    // handlers exist.
    buildLayout();
  }

  /**
   * Reports whether any of the editor controls has been modified.
   *
   * @return true if a control was modified
   */
  @Override
  public boolean accept(ChangeFlags cf) {
    // Only a MODIFIED query can return true; a flag set without it yields false without looking at
    // the controls.
    if (cf.contains(ChangeFlags.MODIFIED)) {
      boolean modified = false;

      // These six controls are built for every component type, so they are checked without a type
      // test.
      if (edfCombo.isModified() ||
          observedFlowCombo.isModified() ||
          observedSedimentCombo.isModified() ||
          observedStageCombo.isModified() ||
          refQField.isModified() ||
          refLField.isModified()) {

        modified = true;
      }

      // The SWE combo exists only for a subbasin, so the type test keeps its null field from being
      // read; the ratio field exists for all types but counts here only for a subbasin or, below,
      // a source.
      if (basin.getComponentType().equals(ComponentType.SUB_BASIN) &&
          (observedSweCombo.isModified() ||
              ratioField.isModified())) {
        modified = true;
      }

      // Example: for a reservoir whose only change is a new pool gage, the tests above leave
      // modified false and this one sets it to true.
      if (basin.getComponentType().equals(ComponentType.RESERVOIR)) {
        if (observedPoolCombo.isModified()) {
          modified = true;
        }
      }

      if (basin.getComponentType().equals(ComponentType.SOURCE)) {
        if (ratioField.isModified()) {
          modified = true;
        }
      }
      return modified;
    }
    return false;
  }

  /**
   * Cleans up by removing all listeners, etc.
   */
  @Override
  public void release() {
    // Each handler is detached once and then nulled, so a second release call skips it;
    // sourceElementHandler is closed with release rather than detach.
    if (nameHandler != null) {
      nameHandler.detach();
      nameHandler = null;
    }
    if (flowHandler != null) {
      flowHandler.detach();
      flowHandler = null;
    }
    if (gageTableHandler != null) {
      gageTableHandler.detach();
      gageTableHandler = null;
    }
    if (pairedDataHandler != null) {
      pairedDataHandler.detach();
      pairedDataHandler = null;
    }
    if (sourceHandler != null) {
      sourceHandler.detach();
      sourceHandler = null;
    }

    if (sourceElementHandler != null){
      sourceElementHandler.release();
      sourceElementHandler = null;
    }

    if (subBasinHandler != null) {
      subBasinHandler.detach();
      subBasinHandler = null;
    }
    if (reservoirHandler != null) {
      reservoirHandler.detach();
      reservoirHandler = null;
    }
    // Clearing the references and setting closed makes queued runnables that test closed return
    // early instead of reaching the cleared fields.
    basin = null;
    project = null;
    closed = true;
  }

  /**
   * Replaces the source flow-storage handler with one built on a new createFlowStorage result; for
   * any other component type it only drops the old handler, which is already null for those types.
   */
  final void reloadSourceHandler() {
    if (sourceElementHandler != null) {
      sourceElementHandler.release();
      sourceElementHandler = null;
    }
    if (this.basin.getComponentType().equals(ComponentType.SOURCE)) {
      SourceComponent source = ((SourceComponent) this.basin);
      sourceElementHandler = new FlowListenerAdapter(this, this,
          source.createFlowStorage());
    }
  }

  /**
   * Creates the basin editor controls.
   */
  public void buildLayout() {
    // Bold is derived from the panel's current font, so the name rows keep its family and size.
    Font f = getFont();
    Font bold = new Font(f.getName(), Font.BOLD, f.getSize());

    basinNameLabel = new JLabel(Messages.getString("Element_BasinName_L"));
    basinNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    basinNameLabel.setToolTipText(Messages.getString("Element_BasinName_TT"));
    basinNameLabel.setFont(bold);

    // Shows the model name as fixed text; later name changes come in through showBasinName.
    basinNameValue = new JLabel(project.name());
    basinNameValue.setHorizontalAlignment(SwingConstants.LEADING);
    basinNameValue.setFont(bold);

    // Hidden placeholder that fills the third cell of the basin name row.
    basinNameButton = new JButton();
    basinNameButton.setVisible(false);

    nameLabel = new JLabel(Messages.getString("ElementOptions_Name_L"));
    nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    nameLabel.setToolTipText(Messages.getString("ElementOptions_Name_TT"));
    nameLabel.setFont(bold);

    nameValue = new JLabel(basin.getName());
    nameValue.setHorizontalAlignment(SwingConstants.LEADING);
    nameValue.setFont(bold);

    nameButton = new JButton();
    nameButton.setVisible(false);
    observedFlowLabel = new JLabel(Messages.getString("ElementOptions_ObservedFlow_L"));

    observedFlowLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    observedFlowLabel.setToolTipText(Messages.getString("ElementOptions_ObservedFlow_TT"));

    // The combo is filled and preselected before its button is sized, because the button takes its
    // heights from the combo.
    observedFlowCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
    populateFlowGages();
    selectObservedFlow(true);

    observedFlowButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));
    // The button is made square at the combo's maximum, minimum and preferred heights; example: a
    // combo preferred 24 pixels high gives a preferred button of 24 by 24.
    int observedFlowMax = (int) observedFlowCombo.getMaximumSize().getHeight();
    int observedFlowMin = (int) observedFlowCombo.getMinimumSize().getHeight();
    int observedFlowPref = (int) observedFlowCombo.getPreferredSize().getHeight();
    observedFlowButton.setMaximumSize(new Dimension(observedFlowMax,
        observedFlowMax));
    observedFlowButton.setMinimumSize(new Dimension(observedFlowMin,
        observedFlowMin));
    observedFlowButton.setPreferredSize(new Dimension(observedFlowPref,
        observedFlowPref));
    // getSize reads the combo's current bounds, which are zero for a component not yet laid out,
    // so the layout manager decides the button's final size.
    int size = (int) observedFlowCombo.getSize().getHeight();
    observedFlowButton.setSize(size, size);
    observedFlowButton.setToolTipText(Messages.getString("ElementOptions_ObservedFlow_Button_TT"));
    // This command string is what actionPerformed dispatches on, so both places must use the same
    // text.
    observedFlowButton.setActionCommand("observed_flow");
    observedFlowButton.addActionListener(this);

    observedStageLabel = new JLabel(Messages.getString("ElementOptions_ObservedStage_L"));
    observedStageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    observedStageLabel.setToolTipText(Messages.getString("ElementOptions_ObservedStage_TT"));
    observedStageCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
    populateStageGages();
    selectObservedStage(true);

    observedStageButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));
    int observedStageMax = (int) observedStageCombo.getMaximumSize().getHeight();
    int observedStageMin = (int) observedStageCombo.getMinimumSize().getHeight();
    int observedStagePref = (int) observedStageCombo.getPreferredSize().getHeight();
    observedStageButton.setMaximumSize(new Dimension(observedStageMax,
        observedStageMax));
    observedStageButton.setMinimumSize(new Dimension(observedStageMin,
        observedStageMin));
    observedStageButton.setPreferredSize(new Dimension(observedStagePref,
        observedStagePref));
    size = (int) observedStageCombo.getSize().getHeight();
    observedStageButton.setSize(size, size);
    observedStageButton.setToolTipText(Messages.getString("ElementOptions_ObservedStage_Button_TT"));
    observedStageButton.setActionCommand("observed_stage");
    observedStageButton.addActionListener(this);

    // The type decides which optional controls exist; the fields for absent controls are set to
    // null explicitly.
    ComponentType type = basin.getComponentType();

    if (type.equals(ComponentType.RESERVOIR)) {
      observedPoolLabel = new JLabel(Messages.getString("ElementOptions_ObservedPool_L"));
      observedPoolLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      observedPoolLabel.setToolTipText(Messages.getString("ElementOptions_ObservedPool_TT"));
      observedPoolCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());

      populatePoolGages();
      selectObservedPool(true);
      observedPoolButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));
      int observedPoolMax = (int) observedPoolCombo.getMaximumSize().getHeight();
      int observedPoolMin = (int) observedPoolCombo.getMinimumSize().getHeight();
      int observedPoolPref = (int) observedPoolCombo.getPreferredSize().getHeight();
      observedPoolButton.setMaximumSize(new Dimension(observedPoolMax,
          observedPoolMax));
      observedPoolButton.setMinimumSize(new Dimension(observedPoolMin,
          observedPoolMin));
      observedPoolButton.setPreferredSize(new Dimension(observedPoolPref,
          observedPoolPref));
      size = (int) observedPoolCombo.getSize().getHeight();
      observedPoolButton.setSize(size, size);
      observedPoolButton.setToolTipText(Messages.getString("ElementOptions_ObservedPe_Button_TT"));
      observedPoolButton.setActionCommand("observed_pool_elev");
      observedPoolButton.addActionListener(this);
    } else {
      // Null marks the pool controls as absent; setControlsEnabled, selectObservedPool and
      // PoolGageUpdater test for this.
      observedPoolLabel = null;
      observedPoolCombo = null;
      observedPoolButton = null;
    }

    if (type.equals(ComponentType.SUB_BASIN)) {
      observedSweLabel = new JLabel(Messages.getString("ElementOptions_ObservedSwe_L"));
      observedSweLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      observedSweLabel.setToolTipText(Messages.getString("ElementOptions_ObservedSwe_TT"));
      observedSweCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
      populateSweGages();

      selectObservedSwe(true);

      observedSweButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));
      int observedSweMax = (int) observedSweCombo.getMaximumSize().getHeight();
      int observedSweMin = (int) observedSweCombo.getMinimumSize().getHeight();
      int observedSwePref = (int) observedSweCombo.getPreferredSize().getHeight();
      observedSweButton.setMaximumSize(new Dimension(observedSweMax,
          observedSweMax));
      observedSweButton.setMinimumSize(new Dimension(observedSweMin,
          observedSweMin));
      observedSweButton.setPreferredSize(new Dimension(observedSwePref,
          observedSwePref));
      size = (int) observedSweCombo.getSize().getHeight();
      observedSweButton.setSize(size, size);
      observedSweButton.setToolTipText(Messages.getString("ElementOptions_ObservedSwe_Button_TT"));
      observedSweButton.setActionCommand("observed_swe");
      observedSweButton.addActionListener(this);
    } else {
      observedSweLabel = null;
      observedSweCombo = null;
      observedSweButton = null;
    }

    observedSedimentLabel = new JLabel(Messages.getString("ElementOptions_ObservedSediment_L"));
    observedSedimentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    observedSedimentLabel.setToolTipText(Messages.getString("ElementOptions_ObservedSediment_TT"));
    // The sediment controls are built even when the model has sediment disabled; refreshLayout
    // decides whether they are shown and applyChanges whether they are written.
    observedSedimentCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());
    populateSedimentGages();
    selectObservedSediment(true);

    observedSedimentButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));
    int observedSedimentMax = (int) observedSedimentCombo.getMaximumSize().getHeight();
    int observedSedimentMin = (int) observedSedimentCombo.getMinimumSize().getHeight();
    int observedSedimentPref = (int) observedSedimentCombo.getPreferredSize().getHeight();
    observedSedimentButton.setMaximumSize(new Dimension(observedSedimentMax,
        observedSedimentMax));
    observedSedimentButton.setMinimumSize(new Dimension(observedSedimentMin,
        observedSedimentMin));
    observedSedimentButton.setPreferredSize(new Dimension(observedSedimentPref,
        observedSedimentPref));
    size = (int) observedSedimentCombo.getSize().getHeight();
    observedSedimentButton.setSize(size, size);
    observedSedimentButton.setToolTipText(Messages.getString("ElementOptions_ObservedSediment_Button_TT"));
    observedSedimentButton.setActionCommand("observed_sediment");
    observedSedimentButton.addActionListener(this);

    edfLabel = new JLabel(Messages.getString("ElementOptions_EDF_L"));
    edfLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    edfLabel.setToolTipText(Messages.getString("ElementOptions_EDF_TT"));
    edfCombo = new ChoiceBox(DataTypes.MethodCatalog.getSize());

    populateEdfTables();
    selectEdfTable(true);
    // The stage-flow button uses the paired-data chooser icon and the "stage_table" command rather
    // than the gage chooser.
    edfButton = new JButton(DialogStrings.getIcon("DIALOG_PairedDataChooser"));
    int edfMax = (int) edfCombo.getMaximumSize().getHeight();
    int edfMin = (int) edfCombo.getMinimumSize().getHeight();
    int edfPref = (int) edfCombo.getPreferredSize().getHeight();
    edfButton.setMaximumSize(new Dimension(edfMax, edfMax));
    edfButton.setMinimumSize(new Dimension(edfMin, edfMin));
    edfButton.setPreferredSize(new Dimension(edfPref, edfPref));
    size = (int) edfCombo.getSize().getHeight();
    edfButton.setSize(size, size);
    edfButton.setToolTipText(Messages.getString("ElementOptions_EDF_Button_TT"));
    edfButton.setActionCommand("stage_table");
    edfButton.addActionListener(this);

    ratioLabel = new JLabel(Messages.getString("ElementOptions_Ratio_L"));
    ratioLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    ratioLabel.setToolTipText(Messages.getString("ElementOptions_Ratio_TT"));

    // The ratio starts from the subbasin's flow ratio parameter or the source's flow storage and
    // is empty when that value is undefined; the field is created for every type, so code that
    // reads it without a type test still finds a control.
    if (type.equals(ComponentType.SUB_BASIN)) {
      BasinElement2 subbasin = (BasinElement2) basin;

      if (subbasin.getFlowRatioParam().isDefined()) {
        ratioField = new ValueField(subbasin.getFlowRatioParam().toString(),
            DataTypes.BLOCK_14.getSize());
      } else {
        ratioField = new ValueField("", DataTypes.BLOCK_14.getSize());
      }
    } else if (type.equals(ComponentType.SOURCE)) {
      // This flow storage object is used only to read the ratio and is not kept.
      FlowMethod source = ((SourceComponent) basin).createFlowStorage();

      if (source.getFlowRatio().isDefined()) {
        ratioField = new ValueField(source.getFlowRatio().toString(),
            DataTypes.BLOCK_14.getSize());
      } else {
        ratioField = new ValueField("", DataTypes.BLOCK_14.getSize());
      }
    } else {
      ratioField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }
    ratioButton = new JButton();
    ratioButton.setVisible(false);

    // The units are read once here and appended in parentheses to the label text.
    String msg = Messages.getString("ElementOptions_RefQ_L") +
        " (" + basin.getReferenceFlow().getUnits() + ")";

    refQLabel = new JLabel(msg);
    refQLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    refQLabel.setToolTipText(Messages.getString("ElementOptions_RefQ_TT"));
    // An undefined reference flow gives an empty field rather than the flow's string form.
    if (basin.getReferenceFlow().isDefined()) {
      refQField =
          new ValueField(basin.getReferenceFlow().toString(),
              DataTypes.BLOCK_14.getSize());
    } else {
      refQField =
          new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    refQButton = new JButton();
    refQButton.setVisible(false);
    refLLabel = new JLabel(Messages.getString("ElementOptions_RefL_L"));
    refLLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    refLLabel.setToolTipText(Messages.getString("ElementOptions_RefL_TT"));
    // The label field is filled straight from the component's reference flow label, with no
    // undefined check.
    refLField = new ValueField(basin.getReferenceFlowLabel(),
        DataTypes.BLOCK_256.getSize());
    refLButton = new JButton();
    refLButton.setVisible(false);

    // Eleven rows give one slot for each row that can exist: the two name rows, flow, stage,
    // sediment, pool, SWE, stage-flow table, ratio, reference flow and reference label.
    TableLayout layout =
        new TableLayout(11, 3, TableLayout.FILL,
            TableLayout.PREFERRED, 3, 0);
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnWidth(2, 1.0);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.RIGHT);
    layout.setColumnAlignment(2, TableLayout.FILL);
    layout.setRowHeight(0, TableLayout.PREFERRED);
    layout.setRowHeight(1, TableLayout.PREFERRED);
    layout.setRowHeight(2, TableLayout.PREFERRED);
    layout.setRowHeight(3, TableLayout.PREFERRED);
    layout.setRowHeight(4, TableLayout.PREFERRED);
    layout.setRowHeight(5, TableLayout.PREFERRED);
    layout.setRowHeight(6, TableLayout.PREFERRED);
    layout.setRowHeight(7, TableLayout.PREFERRED);
    layout.setRowHeight(8, TableLayout.PREFERRED);
    layout.setRowHeight(9, TableLayout.PREFERRED);
    layout.setRowHeight(10, TableLayout.PREFERRED);
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellAlignment(5, 0, TableLayout.CENTER);
    layout.setCellAlignment(6, 0, TableLayout.CENTER);
    layout.setCellAlignment(7, 0, TableLayout.CENTER);
    layout.setCellAlignment(8, 0, TableLayout.CENTER);
    layout.setCellAlignment(9, 0, TableLayout.CENTER);
    layout.setCellAlignment(10, 0, TableLayout.CENTER);
    layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
    layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
    // Only the middle column, which holds the value controls, gets a non-zero weight.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);

    // Only the four fixed rows are added here, twelve components in all; refreshLayout relies on
    // that count to keep them and rebuild what follows.
    add(basinNameLabel);
    add(basinNameValue);
    add(basinNameButton);

    add(nameLabel);
    add(nameValue);
    add(nameButton);

    add(observedFlowLabel);
    add(observedFlowCombo);
    add(observedFlowButton);

    add(observedStageLabel);
    add(observedStageCombo);
    add(observedStageButton);

    // Passing true applies the optional rows and the enabled state at once instead of posting them
    // to the event thread.
    refreshLayout(true);
    setControlsEnabled(true);
  }

  /**
   * With now false it only posts a LayoutRefresher, which calls back with true on the event
   * thread.
   */
  private void refreshLayout(boolean now) {
    if (now) {
      // A closed editor has null basin and project, so rebuilding stops here.
      if (closed) {
        return;
      }

      int count = getComponentCount();

      // keep the first four rows (twelve components), rebuild the rest
      if (count > 12) {
        // Removing index 12 each time shifts later components down into it; example: with 27
        // components, i runs from 27 down to 13, fifteen removals, leaving the twelve fixed ones.
        for (int i = count; i > 12; i--) {
          remove(12);
        }
      }



      // Rows are re-added in a fixed order so each label, control and button triple fills one row;
      // a row whose condition fails is skipped entirely, and later rows move up.
      if (project.isSedimentEnabled()) {
        add(observedSedimentLabel);
        add(observedSedimentCombo);
        add(observedSedimentButton);
      }

      if (basin.getComponentType().equals(ComponentType.RESERVOIR)) {
        add(observedPoolLabel);
        add(observedPoolCombo);
        add(observedPoolButton);
      }

      if (basin.getComponentType().equals(ComponentType.SUB_BASIN)) {
        add(observedSweLabel);
        add(observedSweCombo);
        add(observedSweButton);

      }

      add(edfLabel);
      add(edfCombo);
      add(edfButton);

      // The ratio row needs both a subbasin or source component and the model's flow-ratio switch.
      if ((basin.getComponentType().equals(ComponentType.SUB_BASIN) ||
          basin.getComponentType().equals(ComponentType.SOURCE)) &&
          (project.isEnableFlowRatio())) {
        add(ratioLabel);
        add(ratioField);
        add(ratioButton);
      }

      add(refQLabel);
      add(refQField);
      add(refQButton);

      add(refLLabel);
      add(refLField);
      add(refLButton);

      // invalidate and validate lay out the new set of children, and repaint redraws the panel
      // without the removed rows.
      invalidate();
      validate();
      repaint();
    }

    else {
      SwingUtilities.invokeLater(new LayoutRefresher(this));
    }
  }


  /**
   * Stores the values entered in the editor controls in the
   * basin component.
   *
   * @return true if every value was accepted
   */
  @Override
  public boolean applyChanges() {
    // The handlers on the component are detached before any setter runs and re-created at the end,
    // so none of them is attached while the values are written; the name, gage-table and
    // paired-data handlers stay attached.
    if (flowHandler != null) {
      flowHandler.detach();
      flowHandler = null;
    }

    if (sourceHandler != null) {
      sourceHandler.detach();
      sourceHandler = null;
    }

    if (subBasinHandler != null) {
      subBasinHandler.detach();
      subBasinHandler = null;
    }

    if (reservoirHandler != null) {
      reservoirHandler.detach();
      reservoirHandler = null;
    }

    // Each setter returns a status where zero means the value was accepted; any other value makes
    // the method return false, but every setter below still runs.
    int recordStatus = 0;
    int stageStatus = 0;
    int ratioStatus = 0;
    int qRefStatus = 0;
    int lRefStatus = 0;
    int poolStatus = 0;
    int sweStatus = 0;
    int sedimentStatus = 0;
    boolean valid = true;

    // flow gage
    String str = (String) observedFlowCombo.getSelectedItem();

    // The no-gage sentinel is stored as an empty gage name; any other entry is passed on as the
    // gage name.
    if (str.compareTo(Messages.getString("ElementOptions_No_Observed_Name")) == 0) {
      recordStatus = basin.setFlowGage("");
    } else {
      recordStatus = basin.setFlowGage(str);
    }

    // stage gage
    str = (String) observedStageCombo.getSelectedItem();

    if (str.compareTo(Messages.getString("ElementOptions_No_Observed_Name")) == 0) {
      stageStatus = basin.setStageGage("");
    } else {
      stageStatus = basin.setStageGage(str);
    }

    // sediment gage
    if (project.isSedimentEnabled()) {
      // Reached only when sediment is enabled, so a hidden sediment row never overwrites the
      // stored sediment gage.
      str = (String) observedSedimentCombo.getSelectedItem();

      if (str.compareTo(Messages.getString("ElementOptions_No_Observed_Name")) == 0) {
        sedimentStatus = basin.setSedimentGage("");
      } else {
        sedimentStatus = basin.setSedimentGage(str);
      }
    }

    // pool gage
    ComponentType type = basin.getComponentType();

    if (type.equals(ComponentType.RESERVOIR)) {
      str = (String) observedPoolCombo.getSelectedItem();

      // The pool gage is stored as the stage gage name on the reservoir's routing, not on the
      // component itself.
      ReservoirRouting reservoir = ((ReservoirElement) basin).getRouting();

      if (str.compareTo(Messages.getString("ElementOptions_No_Observed_Name")) == 0) {
        poolStatus = reservoir.setStageGageName("");
      } else {
        poolStatus = reservoir.setStageGageName(str);
      }
    }

    // swe gage
    if (type.equals(ComponentType.SUB_BASIN)) {
      str = (String) observedSweCombo.getSelectedItem();

      if (str.compareTo(Messages.getString("ElementOptions_No_Observed_Name")) == 0) {
        sweStatus = ((BasinElement2) basin).setSweGage("");
      } else {
        sweStatus = ((BasinElement2) basin).setSweGage(str);
      }
    }

    // stage flow tables
    String t = (String) edfCombo.getSelectedItem();

    // The stage-flow table has its own no-table sentinel, which is likewise stored as an empty
    // name.
    if (t.compareTo(Messages.getString("ElementOptions_No_EDF_Name")) == 0) {
      basin.setStageFlowTable("");
    } else {
      basin.setStageFlowTable((String) edfCombo.getSelectedItem());
    }

    // The ratio is written only when the model enables flow ratios, the same test refreshLayout
    // uses to show the field; a source writes it through a new createFlowStorage result.
    if (project.isEnableFlowRatio()) {
      if (type.equals(ComponentType.SUB_BASIN)) {
        ratioStatus = ((BasinElement2) basin).setFlowRatioText(ratioField.getText());
      } else if (type.equals(ComponentType.SOURCE)) {
        ratioStatus =
            ((SourceComponent) basin).createFlowStorage().setFlowRatio(ratioField.
                getText());
      }
    }

    // Both reference values are passed as the raw field text, so parsing and checking are left to
    // the component's setters.
    qRefStatus = basin.setReferenceFlow(refQField.getText());
    lRefStatus = basin.setReferenceFlowLabel(refLField.getText());

    // Example: if only the reference flow text is rejected, qRefStatus is non-zero and valid
    // becomes false, yet the gage and table choices above have already been written.
    if (recordStatus != 0 || stageStatus != 0 || ratioStatus != 0 || qRefStatus != 0 ||
        lRefStatus != 0 || sweStatus != 0) {
      valid = false;
    }

    if (poolStatus != 0 || sedimentStatus != 0){
      valid = false;
    }


    // The handlers detached at the start are rebuilt for the same component, using the same type
    // branches as the constructor.
    flowHandler = new BasinListenerAdapter(this, this, basin);
    if (basin.getComponentType().equals(ComponentType.SOURCE)) {
      sourceHandler =
          new SourceFlowListenerAdapter(this, this,
              (SourceComponent) basin);
    }

    else if (basin.getComponentType().equals(ComponentType.SUB_BASIN)) {
      subBasinHandler = new SubBasinListenerAdapter(this, this,
          (BasinElement2) basin);
    }

    else if (basin.getComponentType().equals(ComponentType.RESERVOIR)) {
      reservoirHandler = new ReservoirListenerAdapter(this, this,
          ((ReservoirElement) basin).getRouting());
    }

    return valid;
  }

  /**
   * Handles security on the basin's editor controls.
   */
  public void setControlsEnabled(boolean now) {
    // Disable the editors if the user is not allowed to save the project.
    boolean saveOK = project.savePermitted();

    // savePermitted is read on the calling thread, and with now false that value is handed to
    // EnableStateUpdater3 instead of being read again.
    if (now) {
      // With save permission the text fields are enabled, but each combo and its chooser button
      // are enabled only when the list holds more than the sentinel; example: with no stage gages
      // the model size is 1, so both stay disabled.
      if (saveOK) {
        if (ratioField != null) {
          ratioField.setEnabled(true);
        }

        refQField.setEnabled(true);
        refLField.setEnabled(true);

        if (observedFlowCombo.getModel().getSize() > 1) {
          observedFlowCombo.setEnabled(true);
          observedFlowButton.setEnabled(true);
        } else {
          observedFlowCombo.setEnabled(false);
          observedFlowButton.setEnabled(false);
        }

        if (observedStageCombo.getModel().getSize() > 1) {
          observedStageCombo.setEnabled(true);
          observedStageButton.setEnabled(true);
        } else {
          observedStageCombo.setEnabled(false);
          observedStageButton.setEnabled(false);
        }

        if (observedSedimentCombo.getModel().getSize() > 1) {
          observedSedimentCombo.setEnabled(true);
          observedSedimentButton.setEnabled(true);
        } else {
          observedSedimentCombo.setEnabled(false);
          observedSedimentButton.setEnabled(false);
        }

        // The pool and SWE controls are null for other component types, so they are tested for
        // null first.
        if (observedPoolCombo != null) {
          if (observedPoolCombo.getModel().getSize() > 1) {
            observedPoolCombo.setEnabled(true);
            observedPoolButton.setEnabled(true);
          } else {
            observedPoolCombo.setEnabled(false);
            observedPoolButton.setEnabled(false);
          }
        }

        if (observedSweCombo != null) {
          if (observedSweCombo.getModel().getSize() > 1) {
            observedSweCombo.setEnabled(true);
            observedSweButton.setEnabled(true);
          } else {
            observedSweCombo.setEnabled(false);
            observedSweButton.setEnabled(false);
          }
        }

        if (edfCombo.getModel().getSize() > 1) {
          edfCombo.setEnabled(true);
          edfButton.setEnabled(true);
        } else {
          edfCombo.setEnabled(false);
          edfButton.setEnabled(false);
        }
      } else {
        // Without save permission every control that exists is disabled, whatever the list sizes
        // are.
        if (ratioField != null) {
          ratioField.setEnabled(false);
        }

        refQField.setEnabled(false);
        refLField.setEnabled(false);

        observedFlowCombo.setEnabled(false);
        observedFlowButton.setEnabled(false);

        observedStageCombo.setEnabled(false);
        observedStageButton.setEnabled(false);

        observedSedimentCombo.setEnabled(false);
        observedSedimentButton.setEnabled(false);


        if (observedPoolCombo != null) {
          observedPoolCombo.setEnabled(false);
          observedPoolButton.setEnabled(false);
        }

        if (observedSweCombo != null) {
          observedSweCombo.setEnabled(false);
          observedSweButton.setEnabled(false);
        }
        edfCombo.setEnabled(false);
        edfButton.setEnabled(false);
      }
    }

    else {
      SwingUtilities.invokeLater(new EnableStateUpdater3(this, saveOK));
    }
  }

  /**
   * Refreshes this basin component's editor controls with
   * the current values set for this basin component itself.
   */
  @Override
  public void refresh() {
    // Each step reads the component now and posts the control update to the event thread; the pool
    // and SWE steps return at once when their combos do not exist.
    selectObservedFlow(false);
    selectObservedStage(false);
    selectObservedSediment(false);
    selectObservedPool(false);
    selectObservedSwe(false);
    selectEdfTable(false);
    refreshRatio();

    updateRefQ();
  }

  /**
   * The new model name is handed to a runnable on the event thread; the label is not changed on
   * the calling thread.
   */
  final void showBasinName(String name) {
    SwingUtilities.invokeLater(new LabelTextUpdater6(this, name));
  }

  /**
   * The element name follows the same deferred path as the basin name; being protected, it can be
   * overridden.
   */
  protected void showElementName(String name) {
    SwingUtilities.invokeLater(new NameDeferredAction(this, name));
  }

  /**
   * The ratio text is worked out here and is empty unless a subbasin or source has a defined
   * ratio; only the field update is deferred, and RatioFieldUpdater skips it once the editor is
   * closed.
   */
  final void refreshRatio() {
    ComponentType type = basin.getComponentType();
    String ratio = "";

    if (type.equals(ComponentType.SUB_BASIN)) {
      if (((BasinElement2) basin).getFlowRatioParam().isDefined()) {
        ratio = ((BasinElement2) basin).getFlowRatioParam().toString();
      }
    } else if (type.equals(ComponentType.SOURCE)) {
      FlowMethod source = ((SourceComponent) basin).createFlowStorage();
      if (source.getFlowRatio().isDefined()) {
        ratio = source.getFlowRatio().toString();
      }
    }
    SwingUtilities.invokeLater(new RatioFieldUpdater(this, ratio));
  }

  /**
   * Rebuilds the combo model from every flow gage known to DataManager; the new model replaces the
   * old selection, so callers reselect afterwards.
   */
  private void populateFlowGages() {
    if (observedFlowCombo != null) {
      // retrieve the observed flow gages from the global record
      List recs = DataManager.findTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE);
      // create an observed flow model
      Iterator it = recs.iterator();
      Vector flowGages = new Vector();

      while (it.hasNext()) {
        TimeSeriesGage rec = (TimeSeriesGage) it.next();
        flowGages.add(rec.getGageName());
      }
      // Sorting before the sentinel is inserted keeps the no-gage entry at index 0 whatever the
      // comparator does; setControlsEnabled and actionPerformed rely on that position.
      Collections.sort(flowGages, DataUtil.getNameComparator());

      // add a "no gage" entry to the model
      flowGages.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

      DefaultComboBoxModel model0 = new DefaultComboBoxModel(flowGages);
      observedFlowCombo.setModel(model0);
    }
  }

  private void populateStageGages() {
    if (observedStageCombo != null) {
      // retrieve the observed stage gages from the global gage record
      List recs = DataManager.findTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE);
      // create an observed stage model
      Iterator it = recs.iterator();
      Vector stageGages = new Vector();

      while (it.hasNext()) {
        TimeSeriesGage rec = (TimeSeriesGage) it.next();
        stageGages.add(rec.getGageName());
      }
      Collections.sort(stageGages, DataUtil.getNameComparator());

      // add a "no gage" entry to the model
      stageGages.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

      DefaultComboBoxModel model1 = new DefaultComboBoxModel(stageGages);
      observedStageCombo.setModel(model1);
    }
  }

  /**
   * Lists sediment-load gages in the same way as the flow list.
   */
  private void populateSedimentGages() {
    if (observedSedimentCombo != null) {
      // retrieve the observed sediment gages from the global gage record
      List recs = DataManager.findTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD);
      // create an observed sediment model
      Iterator it = recs.iterator();
      Vector stageGages = new Vector();

      while (it.hasNext()) {
        TimeSeriesGage rec = (TimeSeriesGage) it.next();
        stageGages.add(rec.getGageName());
      }
      Collections.sort(stageGages, DataUtil.getNameComparator());

      // add a "no gage" entry to the model
      stageGages.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

      DefaultComboBoxModel model1 = new DefaultComboBoxModel(stageGages);
      observedSedimentCombo.setModel(model1);
    }
  }

  /**
   * The pool list draws on the same stage gages as the stage list, so one gage can be chosen in
   * both.
   */
  private void populatePoolGages() {
    if (observedPoolCombo != null) {
      // retrieve the observed stage gages from the global gage record
      List recs = DataManager.findTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE);
      // create an observed stage model
      Iterator it = recs.iterator();
      Vector stageGages = new Vector();

      while (it.hasNext()) {
        TimeSeriesGage rec = (TimeSeriesGage) it.next();
        stageGages.add(rec.getGageName());
      }
      Collections.sort(stageGages, DataUtil.getNameComparator());

      // add a "no gage" entry to the model
      stageGages.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

      DefaultComboBoxModel model2 = new DefaultComboBoxModel(stageGages);
      observedPoolCombo.setModel(model2);
    }
  }

  /**
   * Lists SWE gages in the same way, with the sentinel first.
   */
  private void populateSweGages() {
    if (observedSweCombo != null) {
      List seasonal_dates = DataManager.findTimeSeriesGages(TimeSeriesGageType.SWE_GAGE);
      Iterator it = seasonal_dates.iterator();
      Vector seasonalDates = new Vector();

      while (it.hasNext()) {
        TimeSeriesGage rec = (TimeSeriesGage) it.next();
        seasonalDates.add(rec.getGageName());
      }
      Collections.sort(seasonalDates, DataUtil.getNameComparator());

      // add a "no gage" entry to the model
      seasonalDates.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

      DefaultComboBoxModel model3 = new DefaultComboBoxModel(seasonalDates);
      observedSweCombo.setModel(model3);
    }
  }

  /**
   * With now true it selects the component's flow gage and records it as the combo's saved item;
   * with now false it reads the name here and hands it to a runnable on the event thread.
   */
  final void selectObservedFlow(boolean now) {
    if (now) {
      String str = basin.getFlowGage();

      // A null or empty name selects the sentinel; if setting a stored name leaves the combo with
      // no selection, the test below falls back to the sentinel.
      if (str != null && str.length() > 0) {
        observedFlowCombo.setSelectedItem(str);
        observedFlowCombo.setSavedItem(str);

        if (observedFlowCombo.getSelectedItem() == null) {
          observedFlowCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
          observedFlowCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        }
      } else {
        observedFlowCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        observedFlowCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
      }
    } else {
      String str = basin.getFlowGage();
      SwingUtilities.invokeLater(new NameSelectionUpdater(this, str));
    }
  }

  /**
   * Same steps as selectObservedFlow, applied to the stage gage and its combo.
   */
  final void selectObservedStage(boolean now) {
    if (now) {
      String str = basin.getStageGage();

      if (str != null && str.length() > 0) {
        observedStageCombo.setSelectedItem(str);
        observedStageCombo.setSavedItem(str);

        if (observedStageCombo.getSelectedItem() == null) {
          observedStageCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
          observedStageCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        }
      } else {
        observedStageCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        observedStageCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
      }
    } else {
      String str = basin.getStageGage();
      SwingUtilities.invokeLater(new StageGageSelector(this, str));
    }
  }

  /**
   * Same steps for the sediment gage, run whether or not the sediment row is shown.
   */
  final void selectObservedSediment(boolean now) {
    if (now) {
      String str = basin.getSedimentGage();

      if (str != null && str.length() > 0) {
        observedSedimentCombo.setSelectedItem(str);
        observedSedimentCombo.setSavedItem(str);

        if (observedSedimentCombo.getSelectedItem() == null) {
          observedSedimentCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
          observedSedimentCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        }
      } else {
        observedSedimentCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        observedSedimentCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
      }
    } else {
      String str = basin.getSedimentGage();
      SwingUtilities.invokeLater(new ObjectSelectionUpdater(this, str));
    }
  }

  /**
   * Does nothing for a component without a pool combo; the name comes from the routing's stage
   * gage name, the same field applyChanges writes.
   */
  final void selectObservedPool(boolean now) {
    if (observedPoolCombo == null) {
      return;
    }

    if (now) {
      String str = ((ReservoirElement) basin).getRouting().
          getStageGageName();

      if (str != null && str.length() > 0) {
        observedPoolCombo.setSelectedItem(str);
        observedPoolCombo.setSavedItem(str);

        if (observedPoolCombo.getSelectedItem() == null) {
          observedPoolCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
          observedPoolCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        }
      } else {
        observedPoolCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        observedPoolCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
      }
    } else {
      String str = ((ReservoirElement) basin).getRouting().
          getStageGageName();
      SwingUtilities.invokeLater(new ValueSelectionUpdater(this, str));
    }
  }

  /**
   * Returns unless the SWE combo exists, which happens only for a subbasin, so the casts below run
   * only for a subbasin.
   */
  final void selectObservedSwe(boolean now) {
    if (observedSweCombo == null) {
      return;
    }

    if (now) {
      String str = ((BasinElement2) basin).getSweGageName();

      if (str != null && str.length() > 0) {
        observedSweCombo.setSelectedItem(str);
        observedSweCombo.setSavedItem(str);

        if (observedSweCombo.getSelectedItem() == null) {
          observedSweCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
          observedSweCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        }
      } else {
        observedSweCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
        observedSweCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
      }
    } else {
      String str = ((BasinElement2) basin).getSweGageName();
      SwingUtilities.invokeLater(new SweGageSelector(this, str));
    }
  }

  /**
   * Each update method only posts a runnable; FlowGageUpdater and PoolGageUpdater below repopulate
   * the list, keep the selection where they can and recompute the enabled states.
   */
  final void updateFlowGage() {
    SwingUtilities.invokeLater(new FlowGageUpdater(this));
  }

  final void updateStageGage() {
    SwingUtilities.invokeLater(new StageGageUpdater(this));
  }

  final void updateSedimentGage() {
    SwingUtilities.invokeLater(new SedimentGageUpdater(this));
  }

  final void updatePoolGage() {
    SwingUtilities.invokeLater(new PoolGageUpdater(this));
  }

  final void updateSweGage() {
    SwingUtilities.invokeLater(new SweGageUpdater(this));
  }

  /**
   * The table count sizes the vector and the list is read by index; the sorted table names follow
   * a no-table sentinel at index 0.
   */
  private void populateEdfTables() {
    if (edfCombo != null) {
      List recs = DataManager.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW_TABLE);
      int tableCount = recs.size();
      Vector edfTables = new Vector(tableCount);

      for (int i = 0; i < tableCount; i++) {
        PairedDataTable table = (PairedDataTable) recs.get(i);
        edfTables.add(table.getName());
      }
      Collections.sort(edfTables, DataUtil.getNameComparator());
      edfTables.add(0, Messages.getString("ElementOptions_No_EDF_Name"));

      DefaultComboBoxModel model4 = new DefaultComboBoxModel(edfTables);
      edfCombo.setModel(model4);
    }
  }

  /**
   * Same steps as the gage selectors, but it falls back to the no-table sentinel instead of the
   * no-gage one.
   */
  final void selectEdfTable(boolean now) {
    if (now) {
      String t = basin.getStageFlowTableName();

      if (t != null && t.length() > 0) {
        edfCombo.setSelectedItem(t);
        edfCombo.setSavedItem(t);

        if (edfCombo.getSelectedItem() == null) {
          edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
          edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
        }
      } else {
        edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
        edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
      }
    } else {
      String t = basin.getStageFlowTableName();
      SwingUtilities.invokeLater(new EdfTableSelector(this, t));
    }
  }

  final void updateEdf() {
    SwingUtilities.invokeLater(new EdfTableUpdater(this));
  }

  /**
   * All three values are read from the component on the calling thread, so the runnable works from
   * these copies even if the component changes before it runs.
   */
  final void updateRefQ() {
    String lab = basin.getReferenceFlowLabel();
    boolean oq = basin.getReferenceFlow().isDefined();
    String refS = basin.getReferenceFlow().toString();
    SwingUtilities.invokeLater(new ReferenceFlowUpdater(this, lab, oq, refS));
  }

  /**
   * Handles all of the action events from all of the buttons.
   *
   * @param ae the parent action event.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    // Dispatches on the action commands set in buildLayout; each branch builds a
    // name-to-description map of the listed entries and opens a chooser bound to the matching
    // combo.
    String cmd = ae.getActionCommand();

    if (cmd.compareTo("observed_flow") == 0) {
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      // Starting at 1 skips the sentinel; each remaining entry came from DataManager's gage list
      // and is looked up again by name and type to get its description.
      for (int i = 1; i < observedFlowCombo.getModel().getSize(); i++) {
        String elem = (String) observedFlowCombo.getModel().getElementAt(i);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            elem, TimeSeriesGageType.FLOW_GAGE);
        // The TreeMap uses the same name comparator as the list, so the chooser sees the entries
        // in combo order.
        map.put(gage.getGageName(), gage.getDescription());
      }

      GridChooserDialog chooser = null;
      // The dialog's owner depends on where the panel sits: four levels up is either the explorer,
      // which uses the main frame, or a plain panel whose third ancestor is cast to the frame; any
      // other container opens no dialog.
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new GridChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.GAGE_MODE,
            observedFlowCombo, map);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new GridChooserDialog(parentFrame,
            GridChooserDialog.GAGE_MODE,
            observedFlowCombo,
            map);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    } else if (cmd.compareTo("observed_stage") == 0) {
      // Same steps for stage gages, looked up with the stage gage type.
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < observedStageCombo.getModel().getSize(); i++) {
        String elem = (String) observedStageCombo.getModel().getElementAt(i);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            elem, TimeSeriesGageType.STAGE_GAGE);
        map.put(gage.getGageName(), gage.getDescription());
      }

      GridChooserDialog chooser = null;
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new GridChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.GAGE_MODE,
            observedStageCombo, map);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new GridChooserDialog(parentFrame,
            GridChooserDialog.GAGE_MODE,
            observedStageCombo,
            map);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    } else if (cmd.compareTo("observed_sediment") == 0) {
      // Same steps for sediment gages, looked up as sediment-load gages.
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < observedSedimentCombo.getModel().getSize(); i++) {
        String elem = (String) observedSedimentCombo.getModel().getElementAt(i);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            elem, TimeSeriesGageType.SEDIMENT_LOAD);
        map.put(gage.getGageName(), gage.getDescription());
      }

      GridChooserDialog chooser = null;
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new GridChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.GAGE_MODE,
            observedSedimentCombo, map);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new GridChooserDialog(parentFrame,
            GridChooserDialog.GAGE_MODE,
            observedSedimentCombo,
            map);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    } else if (cmd.compareTo("observed_pool_elev") == 0) {
      // The pool list holds stage gages, so its entries are looked up with the stage gage type.
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < observedPoolCombo.getModel().getSize(); i++) {
        String elem = (String) observedPoolCombo.getModel().getElementAt(i);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            elem, TimeSeriesGageType.STAGE_GAGE);
        map.put(gage.getGageName(), gage.getDescription());
      }

      GridChooserDialog chooser = null;
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new GridChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.GAGE_MODE,
            observedPoolCombo, map);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new GridChooserDialog(parentFrame,
            GridChooserDialog.GAGE_MODE,
            observedPoolCombo,
            map);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    } else if (cmd.compareTo("observed_swe") == 0) {
      // Same steps for SWE gages; this command only arrives when the SWE button was built, that
      // is, for a subbasin.
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < observedSweCombo.getModel().getSize(); i++) {
        String elem = (String) observedSweCombo.getModel().getElementAt(i);
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(
            elem, TimeSeriesGageType.SWE_GAGE);
        map.put(gage.getGageName(), gage.getDescription());
      }

      GridChooserDialog chooser = null;
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new GridChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.GAGE_MODE,
            observedSweCombo, map);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new GridChooserDialog(parentFrame,
            GridChooserDialog.GAGE_MODE,
            observedSweCombo,
            map);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    } else if (cmd.compareTo("stage_table") == 0) {
      // Stage-flow tables are looked up as paired data and shown in the paired chooser in PD_MODE,
      // with the table type passed along.
      TreeMap map = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < edfCombo.getModel().getSize(); i++) {
        String elem = (String) edfCombo.getModel().getElementAt(i);
        PairedDataTable table = DataManager.findPairedDataTable(elem,
            PairedDataType.STAGE_FLOW_TABLE);
        map.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog chooser = null;
      Component p = this.getParent().getParent().getParent().getParent();

      if (p instanceof ExplorerPanel) {
        chooser = new PairedChooserDialog(Hms.hmsFrame(),
            GridChooserDialog.PD_MODE, edfCombo,
            map, PairedDataType.STAGE_FLOW_TABLE);
      }

      else if (p instanceof JPanel) {
        Frame parentFrame = (Frame) p.getParent().getParent().getParent();
        chooser = new PairedChooserDialog(parentFrame,
            GridChooserDialog.PD_MODE, edfCombo, map,
            PairedDataType.STAGE_FLOW_TABLE);
      }

      if (chooser != null) {
        chooser.showDialog();
      }
    }
  }

	/** Rebuilds the optional rows on the event thread. */
	static class LayoutRefresher implements Runnable {
		private final ElementEditor owner;

		LayoutRefresher(ElementEditor owner) {
			this.owner = owner;
		}

		/**
		 * refreshLayout returns when the editor is closed, so no check is needed here.
		 */
		public void run() {
			owner.refreshLayout(true);
		}
	}

	/**
	 * Carries ratio text worked out by refreshRatio and sets it as the field's initial text on the
	 * event thread, unless the editor was closed first.
	 */
	static class RatioFieldUpdater implements Runnable {
		private final ElementEditor owner;
		private final String ratio;

		RatioFieldUpdater(ElementEditor owner, String ratio) {
			this.owner = owner;
			this.ratio = ratio;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.ratioField.setInitialText(ratio);
		}
	}

	/**
	 * Selects a gage in one of the observed gage lists; a name that is empty or not in the list
	 * selects the no-gage entry. The selection is also recorded as the original value.
	 */
	static class GageSelector implements Runnable {
		private final ElementEditor owner;
		private final ChoiceBox box;
		private final String name;

		GageSelector(ElementEditor owner, ChoiceBox box, String name) {
			this.owner = owner;
			this.box = box;
			this.name = name;
		}

		/**
		 * A null box means the editor has no such combo, as with the SWE combo for a component
		 * that is not a subbasin.
		 */
		public void run() {
			if (owner.closed || box == null) {
				return;
			}
			String none = Messages.getString("ElementOptions_No_Observed_Name");
			// Example: a null or empty name selects the sentinel; if a given name leaves the combo
			// with no selection, the next test selects the sentinel instead.
			box.setSelectedItem(name != null && name.length() > 0 ? name : none);
			if (box.getSelectedItem() == null) {
				box.setSelectedItem(none);
			}
			// The final selection, never null at this point, becomes the combo's original value.
			box.setSavedItem((String) box.getSelectedItem());
		}
	}

	/**
	 * The combo is read from the owner when the selector is built, so a null SWE combo at that
	 * moment makes run do nothing.
	 */
	static class SweGageSelector extends GageSelector {
		SweGageSelector(ElementEditor owner, String name) {
			super(owner, owner.observedSweCombo, name);
		}
	}

	/** Reloads the flow gage list, keeps the selection if it still exists and updates the controls. */
	static class FlowGageUpdater implements Runnable {
		private final ElementEditor owner;

		FlowGageUpdater(ElementEditor owner) {
			this.owner = owner;
		}

		/**
		 * The selection is taken before repopulating, because the new model replaces it; the
		 * selector then restores it, or falls back to the sentinel if that gage has gone.
		 */
		public void run() {
			if (owner.closed || owner.observedFlowCombo == null) {
				return;
			}
			Object selected = owner.observedFlowCombo.getSelectedItem();
			owner.populateFlowGages();
			// run is called directly, because this code already runs on the event thread.
			new GageSelector(owner, owner.observedFlowCombo, (String) selected).run();
			// Enabled states are recomputed because the list may have gained or lost its only real
			// entry.
			owner.setControlsEnabled(true);
		}
	}

	/**
	 * Same steps as FlowGageUpdater for the pool list; it returns at once for a component without
	 * a pool combo.
	 */
	static class PoolGageUpdater implements Runnable {
		private final ElementEditor owner;

		PoolGageUpdater(ElementEditor owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed || owner.observedPoolCombo == null) {
				return;
			}
			Object selected = owner.observedPoolCombo.getSelectedItem();
			owner.populatePoolGages();
			new GageSelector(owner, owner.observedPoolCombo, (String) selected).run();
			owner.setControlsEnabled(true);
		}
	}
}
