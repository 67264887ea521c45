package hms.gui.basin;

import hms.Constants;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.ComponentConnection;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.PulsReservoirRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.reservoir.ReservoirTable;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.reservoir.ReservoirTailwater;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.reservoir.TailwaterType;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.WaterQualityMethod2;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ChangeListener only for the four structure-count spinners. Combo boxes and buttons
 * are registered with addActionListener(this) and are dispatched in actionPerformed by their
 * action command strings, so each command string set in buildFields must match one branch there.
 */
public class ReservoirEditPanel extends ElementEditorPanel
 implements ChangeListener {
  //component fields
  protected ChoiceBox routeMethodBox;
  /**
   * The sediment label and box are added to the panel only when the basin model reports sediment
   * enabled, checked again on each rebuild.
   */
  protected JLabel sedMethodLabel;
  protected ChoiceBox sedMethodBox;
  /**
   * The water-quality label and box are added only when the basin model reports water quality
   * enabled, checked on each rebuild.
   */
  protected JLabel wqMethodLabel;
  protected ChoiceBox wqMethodBox;
  /**
   * No action listener is attached to the adaptive box, so changing it writes nothing until
   * applyChanges reads it for a controlled outflow routing.
   */
  protected JLabel adaptiveLabel;
  protected ChoiceBox adaptiveBox;
  /**
   * The storage type box holds a different set of table-type labels depending on the routing
   * method, rebuilt by updateStoreChoices.
   */
  protected JLabel storageLabel;
  protected ChoiceBox storageTypeBox;
  //for SO table
  protected ChoiceBox storageFunctionBox;
  /**
   * Each storage table kind has a required-field label, a name box and a square chooser button;
   * rebuildPanelComponents adds the three together as one layout row.
   */
  protected FieldLabel storageOutflowField;
  protected JButton storageOutflowChooser;
  //for ES table
  protected ChoiceBox elevStorageFunctionBox;
  /**
   * The elevation-storage row is shown for the ESO and ES storage types.
   */
  protected FieldLabel elevStorageField;
  protected JButton elevStorageChooser;
  //for EA table
  protected ChoiceBox elevAreaFunctionBox;
  /**
   * The elevation-area row is shown for the EAO and EA storage types.
   */
  protected FieldLabel elevAreaField;
  protected JButton elevAreaChooser;
  //for EO table
  protected ChoiceBox stageFlowFunctionBox;
  /**
   * The stage-flow (EO) row is shown only for the EAO storage type, next to elevation-area.
   */
  protected FieldLabel stageFlowField;
  protected JButton stageFlowChooser;
  //primary table selection
  protected JLabel primaryLabel;
  /**
   * The primary table box gets a two-entry model only for the ESO and EAO storage types; for other
   * types applyChanges ignores it and writes UNKNOWN_PD.
   */
  protected ChoiceBox primaryTableBox;
  //initial condition
  protected ChoiceBox initConditionBox;
  protected JLabel initConditionLabel;
  /**
   * updateStoreInitialText replaces this field with a new ValueField each time it runs. It is
   * therefore null until that first call, which is why updateControlsEnabled checks it, and the
   * panel must be rebuilt to show the new instance.
   */
  protected ValueField initValueText;
  /**
   * updateInitValueLabel replaces this label with a new FieldLabel whose text carries the unit of
   * the chosen initial variable.
   */
  protected FieldLabel initValueField;
  //tailwater info
  protected JLabel tailwaterLabel;
  /**
   * The tailwater method box lists five fixed methods; its choice decides which of the rating,
   * stage gage or fixed stage rows appear under it.
   */
  protected ChoiceBox tailwaterMethodBox;
  protected FieldLabel fixedStageField;
  /**
   * The fixed stage value field gets its initial text from the element's tailwater each time
   * rebuildPanelComponents shows the fixed stage row.
   */
  protected ValueField fixedStageValueField;
  //rating curve
  protected FieldLabel tailRatingField;
  protected ChoiceBox tailRatingBox;
  //stage/gage
  protected FieldLabel tailStageGageField;
  protected ChoiceBox tailStageGageBox;
  /**
   * The chooser buttons open selection dialogs built from the matching box's entries after its
   * placeholder.
   */
  protected JButton tailRatingChooser;
  protected JButton tailStageGageChooser;
  //auxiliary element (for controlled output)
  protected ChoiceBox auxElementBox;
  /**
   * The auxiliary element box lists eligible basin components after a no-auxiliary placeholder. A
   * change in it adds or removes the element's diversion at once through actionPerformed. The aux
   * tailwater controls below mirror the main tailwater set for the auxiliary tailwater of the
   * routing.
   */
  protected JLabel auxElementLabel;
  protected JButton auxElementChooser;
  protected JLabel auxTailwaterLabel;
  protected ChoiceBox auxTailwaterMethodBox;
  protected FieldLabel auxFixedStageField;
  protected ValueField auxFixedStageValueField;
  //rating curve
  protected FieldLabel auxRatingField;
  protected ChoiceBox auxRatingBox;
  //stage/gage
  protected FieldLabel auxStageGageField;
  protected ChoiceBox auxStageGageBox;
  protected JButton auxRatingChooser;
  protected JButton auxStageGageChooser;

  //controlled output structure complement
  protected SpinnerField outletCountSpinner;
  /**
   * The four count spinners range from 0 to 20. stateChanged tells them apart by their component
   * names, which buildFields sets to the same label texts it later compares against.
   */
  protected JLabel outletCountLabel;
  protected SpinnerField spillwayCountSpinner;
  protected JLabel spillwayCountLabel;
  protected SpinnerField damTopCountSpinner;
  protected JLabel damTopCountLabel;
  protected SpinnerField pumpCountSpinner;
  protected JLabel pumpCountLabel;
  /**
   * The dam break, seepage, added release and evaporation boxes each list Yes then No. After
   * buildFields attaches their listener, every selection change writes straight to the controlled
   * outflow routing.
   */
  protected ChoiceBox damBreakBox;
  protected JLabel damBreakLabel;
  protected ChoiceBox seepageBox;
  protected JLabel seepageLabel;
  protected ChoiceBox addReleaseBox;
  protected JLabel addReleaseLabel;
  protected ChoiceBox evaporationBox;
  protected JLabel evaporationLabel;
  //specified outflow settings
  protected FieldLabel specifiedFlowField;
  /**
   * The specified flow box lists flow gages after a placeholder; its selection becomes the
   * specified outflow routing's gage name.
   */
  protected ChoiceBox specifiedFlowBox;
  protected JButton specifiedFlowChooser;
  protected JLabel maxReleaseLabel;
  /**
   * The maximum release and capacity labels get their text, with the unit, during
   * rebuildPanelComponents from the specified outflow routing.
   */
  protected ValueField maxReleaseField;
  protected JLabel maxCapacityLabel;
  protected ValueField maxCapacityField;

  /**
   * The listener on the reservoir element itself is disposed and recreated around each
   * applyChanges.
   */
  private BasinElementListener2 routeListener;
  /**
   * The listener on the current routing object. Its concrete class follows the routing method
   * (controlled outflow, modified Puls or specified outflow) and it stays null for NONE;
   * replaceRouteEditor and applyChanges rebuild it.
   */
  private ReservoirTable routeEditor;
  /**
   * The listener on the time-series gage manager; it is detached only by release.
   */
  private TimeSeriesGageListener storageListener;
  /**
   * The listener on the paired data manager; it is disposed only by release.
   */
  private PairedDataListener2 tailwaterListener;
  /**
   * The listener built with the basin model; it is detached only by release.
   */
  private ReservoirBasinAdapter sedimentListener;

  public ReservoirEditPanel(BasinComponent element, BasinModel basinModel) {
    // The parent constructor runs first and sets element and network, which every listener below
    // and buildFields read.
    super(element, basinModel);

    // Both listeners get this panel twice, once in each of two constructor parameters.
    sedimentListener = new ReservoirBasinAdapter(this, this, basinModel);
    routeListener = new BasinElementListener2(this, this,
        (ReservoirElement)this.element);

    // The element must be a ReservoirElement; the cast fails otherwise. The routing object read
    // here decides which route editor class to attach.
    ReservoirRouting routing = ((ReservoirElement)this.element).getRouting();

    // Exactly one branch matches for the three real methods. For NONE none matches and routeEditor
    // stays null, which release and applyChanges handle through their null checks.
    if (routing.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
      ControlledOutflowRoute routeR = (ControlledOutflowRoute)routing;
      routeEditor = new ReservoirElementListener(this, this, routeR);
    } else if (routing.getMethod().equals(ReservoirRouteMethod.MODIFIED_PULS)) {
      PulsReservoirRoute routeR = (PulsReservoirRoute)routing;
      routeEditor = new ReservoirTableListener(this, this, routeR);
    } else if (routing.getMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
      SpecifiedOutflowRoute routeS = (SpecifiedOutflowRoute)routing;
      routeEditor = new ReservoirSettingsListener(this, this, routeS);
    }

    // The gage and paired data listeners are built from the data managers, not from the element,
    // so they do not depend on the routing method.
    storageListener = new TimeSeriesGageListener(this, this, DataManager.getTimeSeriesGageManager());

    tailwaterListener = new PairedDataListener2(this, this, DataManager.getPairedDataManager());

    // create checkboxes, labels and fields for the Reservoir Element panel
    buildFields();
  }

  /**
   * Replaces the route editor for the given routing.
   * @param routing changed reservoir routing container
   */
  protected void replaceRouteEditor(ReservoirRouting routing) {
    // The old editor is detached before a new one is built, so at most one route editor listens to
    // a routing object at a time. For a NONE routing the field is left null.
    if (routeEditor != null) {
      routeEditor.detach();
      routeEditor = null;
    }
    //build a new route editor
    if (routing.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
      // The cast succeeds only when the routing object's class matches its reported method.
      ControlledOutflowRoute routebad = (ControlledOutflowRoute)routing;
      routeEditor = new ReservoirElementListener(this, this, routebad);
    } else if (routing.getMethod().equals(ReservoirRouteMethod.MODIFIED_PULS)) {
      PulsReservoirRoute routegood = (PulsReservoirRoute)routing;
      routeEditor = new ReservoirTableListener(this, this, routegood);

   } else if (routing.getMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
      SpecifiedOutflowRoute routeS = (SpecifiedOutflowRoute)routing;
      routeEditor = new ReservoirSettingsListener(this, this, routeS);
    }
  }

  /**
   * Disconnect the editor.
   */
  @Override
  public void release() {
    // super.release runs first. Each listener is nulled after being detached or disposed, so a
    // second call to release skips it.
    super.release();

    if (sedimentListener != null) {
      sedimentListener.detach();
      sedimentListener = null;
    }
    if (routeListener != null) {
      routeListener.dispose();
      routeListener = null;
    }
    if (routeEditor != null) {
      routeEditor.detach();
      routeEditor = null;
    }
    if (storageListener != null) {
      storageListener.detach();
      storageListener = null;
    }
    if (tailwaterListener != null) {
      tailwaterListener.dispose();
      tailwaterListener = null;
    }
    // closed is set only after every listener is gone; later queued tasks and direct updates test
    // this flag and do nothing once the panel is released.
    closed = true;
  }

  /**
   * Enables or disables the editable controls, depending on
   * the save permission of the basin model.
   *
   * @param enable true to update directly, false to update on the event thread
   */
  @Override
  public void updateControlsEnabled(boolean enable) {
    // call the parent's method to enable or disable dialog controls
    super.updateControlsEnabled(enable);

    // get the permissions boolean
    boolean permitted = network.savePermitted();

    // enable=true applies the state now on the calling thread. enable=false queues
    // UpdateControlsEnabledTask, which calls this method again with true on the event thread and
    // reads the save permission again there.
    if (enable) {
      // With save permission, the fixed controls are enabled first. Each table-driven box and its
      // chooser are then enabled only when the box holds at least one real entry besides the
      // placeholder.
      if (permitted) {
        routeMethodBox.setEnabled(true);
        sedMethodBox.setEnabled(true);
        wqMethodBox.setEnabled(true);
        adaptiveBox.setEnabled(true);

        storageTypeBox.setEnabled(true);

        primaryTableBox.setEnabled(true);

        initConditionBox.setEnabled(true);
        // initValueText is null until updateStoreInitialText has run once, so it is tested here
        // and again in the disabled branch.
        if (initValueText != null) {
          initValueText.setEnabled(true);
        }
        tailwaterMethodBox.setEnabled(true);
        fixedStageValueField.setEnabled(true);
        auxTailwaterMethodBox.setEnabled(true);
        auxFixedStageValueField.setEnabled(true);

        outletCountSpinner.setEnabled(true);
        spillwayCountSpinner.setEnabled(true);
        damTopCountSpinner.setEnabled(true);
        pumpCountSpinner.setEnabled(true);
        damBreakBox.setEnabled(true);
        seepageBox.setEnabled(true);
        addReleaseBox.setEnabled(true);
        evaporationBox.setEnabled(true);
        maxReleaseField.setEnabled(true);
        maxCapacityField.setEnabled(true);

        // With routing None the table, tailwater and aux boxes are not on the panel, because
        // rebuildPanelComponents stops after the fixed rows. Their enabled state is left as it
        // was.
        String routeS = (String)routeMethodBox.getSelectedItem();
        if (routeS.compareTo(Messages.getString(
            "ElementReservoir_RouteMethod_None")) == 0) {
          return;
        }

        String storeS = (String)storageTypeBox.getSelectedItem();

        // Only the table boxes of the selected storage type are considered; boxes of other types
        // keep their previous state.
        if (storeS.compareTo(Messages.getString("ElementReservoir_Store_SO")) == 0) {
          // The load methods always put a placeholder at index 0, so a size above 1 means at least
          // one real table. For example, two stored tables give a size of 3 and enable both the
          // box and its chooser; with only the placeholder, a size of 1, both stay disabled.
          if (storageFunctionBox.getModel().getSize() > 1) {
            storageFunctionBox.setEnabled(true);
            storageOutflowChooser.setEnabled(true);
          } else {
            storageFunctionBox.setEnabled(false);
            storageOutflowChooser.setEnabled(false);
          }
        } else if (storeS.compareTo(Messages.getString(
            "ElementReservoir_Store_ESO")) == 0) {
          // ESO uses both the storage-outflow and the elevation-storage tables, so both boxes are
          // checked on their own.
          if (storageFunctionBox.getModel().getSize() > 1) {
            storageFunctionBox.setEnabled(true);
            storageOutflowChooser.setEnabled(true);
          } else {
            storageFunctionBox.setEnabled(false);
            storageOutflowChooser.setEnabled(false);
          }

          if (elevStorageFunctionBox.getModel().getSize() > 1) {
            elevStorageFunctionBox.setEnabled(true);
            elevStorageChooser.setEnabled(true);
          } else {
            elevStorageFunctionBox.setEnabled(false);
            elevStorageChooser.setEnabled(false);
          }
        } else if (storeS.compareTo(Messages.getString(
            "ElementReservoir_Store_EAO")) == 0) {
          // EAO uses the elevation-area and stage-flow tables, each checked on its own.
          if (elevAreaFunctionBox.getModel().getSize() > 1) {
            elevAreaFunctionBox.setEnabled(true);
            elevAreaChooser.setEnabled(true);
          } else {
            elevAreaFunctionBox.setEnabled(false);
            elevAreaChooser.setEnabled(false);
          }

          if (stageFlowFunctionBox.getModel().getSize() > 1) {
            stageFlowFunctionBox.setEnabled(true);
            stageFlowChooser.setEnabled(true);
          } else {
            stageFlowFunctionBox.setEnabled(false);
            stageFlowChooser.setEnabled(false);
          }
        } else if (storeS.compareTo(Messages.getString(
            "ElementReservoir_Store_ES")) == 0) {
          if (elevStorageFunctionBox.getModel().getSize() > 1) {
            elevStorageFunctionBox.setEnabled(true);
            elevStorageChooser.setEnabled(true);
          } else {
            elevStorageFunctionBox.setEnabled(false);
            elevStorageChooser.setEnabled(false);
          }
        } else if (storeS.compareTo(Messages.getString(
            "ElementReservoir_Store_EA")) == 0) {
          if (elevAreaFunctionBox.getModel().getSize() > 1) {
            elevAreaFunctionBox.setEnabled(true);
            elevAreaChooser.setEnabled(true);
          } else {
            elevAreaFunctionBox.setEnabled(false);
            elevAreaChooser.setEnabled(false);
          }
        }

        // The tailwater, auxiliary and specified-flow boxes below are checked whatever the routing
        // method, as long as it is not None.
        if (tailRatingBox.getModel().getSize() > 1) {
          tailRatingBox.setEnabled(true);
          tailRatingChooser.setEnabled(true);
        } else {
          tailRatingBox.setEnabled(false);
          tailRatingChooser.setEnabled(false);
        }

        if (tailStageGageBox.getModel().getSize() > 1) {
          tailStageGageBox.setEnabled(true);
          tailStageGageChooser.setEnabled(true);
        } else {
          tailStageGageBox.setEnabled(false);
          tailStageGageChooser.setEnabled(false);
        }

        // The auxiliary element box also starts with a placeholder, the no-auxiliary entry, so the
        // same size rule applies.
        if (auxElementBox.getModel().getSize() > 1) {
          auxElementBox.setEnabled(true);
          auxElementChooser.setEnabled(true);
        } else {
          auxElementBox.setEnabled(false);
          auxElementChooser.setEnabled(false);
        }

        if (auxRatingBox.getModel().getSize() > 1) {
          auxRatingBox.setEnabled(true);
          auxRatingChooser.setEnabled(true);
        } else {
          auxRatingBox.setEnabled(false);
          auxRatingChooser.setEnabled(false);
        }

        if (auxStageGageBox.getModel().getSize() > 1) {
          auxStageGageBox.setEnabled(true);
          auxStageGageChooser.setEnabled(true);
        } else {
          auxStageGageBox.setEnabled(false);
          auxStageGageChooser.setEnabled(false);
        }

        if (specifiedFlowBox.getModel().getSize() > 1) {
          specifiedFlowBox.setEnabled(true);
          specifiedFlowChooser.setEnabled(true);
        } else {
          specifiedFlowBox.setEnabled(false);
          specifiedFlowChooser.setEnabled(false);
        }

      } else {
        // Without save permission every editable control is disabled, including the table boxes
        // and chooser buttons, whatever their content.
        routeMethodBox.setEnabled(false);
        sedMethodBox.setEnabled(false);
        wqMethodBox.setEnabled(false);
        adaptiveBox.setEnabled(false);

        storageTypeBox.setEnabled(false);
        storageFunctionBox.setEnabled(false);
        storageOutflowChooser.setEnabled(false);
        elevStorageFunctionBox.setEnabled(false);
        elevStorageChooser.setEnabled(false);
        elevAreaFunctionBox.setEnabled(false);
        elevAreaChooser.setEnabled(false);
        stageFlowFunctionBox.setEnabled(false);
        stageFlowChooser.setEnabled(false);

        primaryTableBox.setEnabled(false);

        initConditionBox.setEnabled(false);
        if (initValueText != null) {
          initValueText.setEnabled(false);
        }
        tailwaterMethodBox.setEnabled(false);
        fixedStageValueField.setEnabled(false);
        tailRatingBox.setEnabled(false);
        tailStageGageBox.setEnabled(false);
        tailRatingChooser.setEnabled(false);
        tailStageGageChooser.setEnabled(false);
        auxElementBox.setEnabled(false);
        auxElementChooser.setEnabled(false);
        auxTailwaterMethodBox.setEnabled(false);
        auxFixedStageValueField.setEnabled(false);
        auxRatingBox.setEnabled(false);
        auxStageGageBox.setEnabled(false);
        auxRatingChooser.setEnabled(false);
        auxStageGageChooser.setEnabled(false);

        outletCountSpinner.setEnabled(false);
        spillwayCountSpinner.setEnabled(false);
        damTopCountSpinner.setEnabled(false);
        pumpCountSpinner.setEnabled(false);
        damBreakBox.setEnabled(false);
        seepageBox.setEnabled(false);
        addReleaseBox.setEnabled(false);
        evaporationBox.setEnabled(false);
        specifiedFlowBox.setEnabled(false);
        specifiedFlowChooser.setEnabled(false);
        maxReleaseField.setEnabled(false);
        maxCapacityField.setEnabled(false);
      }
    } else {
      SwingUtilities.invokeLater(new UpdateControlsEnabledTask(this,
              permitted));
    }
  }

  /**
   * Define all the dynamic fields in the panel.
   */
  @Override
  public void buildFields() {
    // The parent builds the basin name, element name, description and downstream controls that are
    // added below as the fixed head of the panel; false is passed to the parent's buildFields.
    super.buildFields(false);

    // Routing method
    JLabel routeMethodLabel = new JLabel(Messages.getString("ElementReservoir_RouteMethod_L"));

    routeMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    routeMethodLabel.setToolTipText(Messages.getString("ElementReservoir_RouteMethod_TT"));

    // DataTypes.CHOICE marks this box as a choice field for the ChoiceBox widget; every combo box
    // in this panel is built the same way.
    routeMethodBox = new ChoiceBox(DataTypes.CHOICE.getType());

    Vector methodList = new Vector();

    methodList.add(Messages.getString("ElementReservoir_RouteMethod_Curve")); //modified puls
    methodList.add(Messages.getString("ElementReservoir_RouteMethod_Structures")); //controlled output
    methodList.add(Messages.getString("ElementReservoir_RouteMethod_Specified")); //given outflow hydrograph
    // The three method labels are sorted with the data name comparator, so their order follows the
    // localized text, not the order they were added.
    Collections.sort(methodList, DataUtil.getNameComparator());
    //add None to the top of the list, never sorted nor changed
    methodList.add(0, Messages.getString("ElementReservoir_RouteMethod_None"));

    // The model must be in place before updateRouteMethod, which reads the box's current selection
    // to compare with the element.
    routeMethodBox.setModel(new DefaultComboBoxModel(methodList));

    // The element's method is loaded before the action listener is attached at the next lines, so
    // this first selection never reaches the route_method branch of actionPerformed.
    this.updateRouteMethod(true);
    routeMethodBox.setActionCommand("route_method");
    routeMethodBox.addActionListener(this);
    routeMethodLabel.setLabelFor(routeMethodBox);

    //spacers for layout
    JButton dummy1 = new JButton();
    // An invisible button fills the third column, so the next label starts a new row in the
    // three-column layout; every dummy button in this class does the same job.
    dummy1.setVisible(false);

    adaptiveLabel = new JLabel(Messages.getString("ElementReservoir_Adaptive_L"));
    adaptiveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    adaptiveLabel.setToolTipText(Messages.getString("ElementReservoir_Adaptive_TT"));

    // Automatic is listed first and ControlSpec second. applyChanges treats any choice other than
    // ControlSpec as adaptive.
    Vector adaptiveList = new Vector(2);
    adaptiveList.add(Messages.getString("ElementReservoir_Adaptive_Automatic")); //true
    adaptiveList.add(Messages.getString("ElementReservoir_Adaptive_ControlSpec")); //false
    adaptiveBox = new ChoiceBox(DataTypes.CHOICE.getType());
    adaptiveBox.setModel(new DefaultComboBoxModel(adaptiveList));
    this.updateAdaptiveMode(true);

    // Storage table type
    storageLabel = new JLabel(Messages.getString("ElementReservoir_Store_L"));
    storageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    storageLabel.setToolTipText(Messages.getString("ElementReservoir_Store_TT"));

    // The choices must be built from the route method before updateStoreType tries to select the
    // element's table type, because the type can be selected only if its label is in the model.
    storageTypeBox = new ChoiceBox(DataTypes.CHOICE.getType());
    //default table, base on route method
    this.updateStoreChoices(true);
    this.updateStoreType(true);
    // The storage listener is attached after the box has been loaded, so building the panel does
    // not run the storage branch of actionPerformed.
    storageTypeBox.setActionCommand("storage");
    storageTypeBox.addActionListener(this);

    storageOutflowField = new FieldLabel(Messages.getString("ElementReservoir_SO_L"), true);
    storageOutflowField.setToolTipText(Messages.getString("ElementReservoir_SO_TT"));
    storageFunctionBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The box is filled first, then updateStorageFunction selects the element's table name or
    // falls back to the placeholder when that name is not in the list.
    this.loadStorageFunctions();
    this.updateStorageFunction(true);

    storageOutflowChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // The chooser button is made square from the box's height, once each for the maximum, minimum,
    // preferred and current size. A box with a preferred height of 22 gives a 22 by 22 preferred
    // button.
    int tempHeight = (int)storageFunctionBox.getMaximumSize().getHeight();
    int tempWidth = tempHeight;
    storageOutflowChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)storageFunctionBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    storageOutflowChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)storageFunctionBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    storageOutflowChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)storageFunctionBox.getSize().getHeight();
    tempWidth = tempHeight;
    storageOutflowChooser.setSize(tempWidth, tempHeight);

    storageOutflowChooser.setToolTipText(Messages.getString("ElementReservoir_SO_Button_TT"));

    storageOutflowChooser.setActionCommand("sd_function");
    storageOutflowChooser.addActionListener(this);

    elevStorageField = new FieldLabel(Messages.getString("ElementReservoir_ES_L"), true);
    elevStorageField.setToolTipText(Messages.getString("ElementReservoir_ES_TT"));
    elevStorageFunctionBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // Same load-then-select order as for the storage-outflow box, using the elevation-storage
    // tables.
    this.loadElevStorageFunctions();
    this.updateElevStorageFunction(true);

    elevStorageChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // Square sizing as for the storage-outflow chooser, taken from the elevation-storage box.
    tempHeight = (int)elevStorageFunctionBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    elevStorageChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevStorageFunctionBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    elevStorageChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevStorageFunctionBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    elevStorageChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevStorageFunctionBox.getSize().getHeight();
    tempWidth = tempHeight;
    elevStorageChooser.setSize(tempWidth, tempHeight);

    elevStorageChooser.setToolTipText(Messages.getString("ElementReservoir_ES_Button_TT"));

    elevStorageChooser.setActionCommand("es_function");
    elevStorageChooser.addActionListener(this);

    elevAreaField = new FieldLabel(Messages.getString("ElementReservoir_EA_L"), true);
    elevAreaField.setToolTipText(Messages.getString("ElementReservoir_EA_TT"));

    elevAreaFunctionBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // Same load-then-select order for the elevation-area tables.
    this.loadElevAreaFunctions();
    this.updateElevAreaFunction(true);

    elevAreaChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // Square sizing from the elevation-area box.
    tempHeight = (int)elevAreaFunctionBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    elevAreaChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevAreaFunctionBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    elevAreaChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevAreaFunctionBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    elevAreaChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));
    tempHeight = (int)elevAreaFunctionBox.getSize().getHeight();
    tempWidth = tempHeight;
    elevAreaChooser.setSize(tempWidth, tempHeight);

    elevAreaChooser.setToolTipText(Messages.getString("ElementReservoir_EA_Button_TT"));

    elevAreaChooser.setActionCommand("ea_function");
    elevAreaChooser.addActionListener(this);

    stageFlowField = new FieldLabel(Messages.getString("ElementReservoir_EO_L"), true);
    stageFlowField.setToolTipText(Messages.getString("ElementReservoir_EO_TT"));

    stageFlowFunctionBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The stage-flow box is filled from the STAGE_FLOW_TABLE paired data, the same set that also
    // feeds the two tailwater rating boxes, but each box gets its own model.
    this.loadStageFlowFunctions();
    this.updateStageFlowFunction(true);

    stageFlowChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // Square sizing from the stage-flow box.
    tempHeight = (int)stageFlowFunctionBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    stageFlowChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)stageFlowFunctionBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    stageFlowChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)stageFlowFunctionBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    stageFlowChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)stageFlowFunctionBox.getSize().getHeight();
    tempWidth = tempHeight;
    stageFlowChooser.setSize(tempWidth, tempHeight);

    stageFlowChooser.setToolTipText(Messages.getString("ElementReservoir_EO_Button_TT"));

    stageFlowChooser.setActionCommand("ed_function");
    stageFlowChooser.addActionListener(this);

    primaryLabel = new JLabel(Messages.getString("ElementReservoir_Primary_L"));
    primaryLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    primaryLabel.setToolTipText(Messages.getString("ElementReservoir_Primary_TT"));

    primaryTableBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // updatePrimaryTable gives the box a model only when the storage type is ESO or EAO. For other
    // types it keeps its empty initial model, and updatePrimaryLabel then selects nothing.
    this.updatePrimaryTable(true);
    this.updatePrimaryLabel();

    initConditionLabel = new JLabel(Messages.getString("ElementReservoir_Init_L"));
    initConditionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    initConditionLabel.setToolTipText(Messages.getString("ElementReservoir_Init_TT"));
    initConditionBox = new ChoiceBox(DataTypes.CHOICE.getType());
    // The initial condition choices depend on both the storage box and the route box, so both must
    // already hold the element's values here.
    this.updateInitConditions(true);

    initConditionBox.setActionCommand("initial_condition");
    initConditionBox.addActionListener(this);

    tailwaterLabel = new JLabel(Messages.getString("ElementReservoir_Tailwater_Method_L"));
    tailwaterLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    tailwaterLabel.setToolTipText(Messages.getString("ElementReservoir_Tailwater_Method_TT"));

    tailwaterMethodBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The method list is loaded unsorted, AssumeNone first, before updateTailwaterMethod selects
    // the element's tailwater type.
    this.loadTailwaterMethods();
    // For routing other than controlled outflow the box keeps the first entry of its fresh model,
    // AssumeNone.
    this.updateTailwaterMethod(true);
    tailwaterMethodBox.setActionCommand("tailwater_method");
    tailwaterMethodBox.addActionListener(this);

    //rating curve tables
    tailRatingField = new FieldLabel(Messages.getString("ElementReservoir_Tailwater_RatingCurve_L"),
        true);
    tailRatingField.setToolTipText(Messages.getString("ElementReservoir_Tailwater_RatingCurve_TT"));

    tailRatingBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The main rating box is loaded from the stage-flow tables, then set to the tailwater's rating
    // table name if the routing is controlled outflow.
    this.loadStageFlowTables();
    this.updateTailwaterRating(true);

    tailRatingChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // Square sizing from the tailwater rating box.
    tempHeight = (int)tailRatingBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    tailRatingChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailRatingBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    tailRatingChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailRatingBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    tailRatingChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailRatingBox.getSize().getHeight();
    tempWidth = tempHeight;
    tailRatingChooser.setSize(tempWidth, tempHeight);

    tailRatingChooser.setToolTipText(Messages.getString("ElementReservoir_Tailwater_RatingCurve_Button_TT"));

    tailRatingChooser.setActionCommand("tail_ratingcurve");
    tailRatingChooser.addActionListener(this);

    //stage gage selection
    tailStageGageField = new FieldLabel(Messages.getString("ElementReservoir_Tailwater_StageGage_L"),
        true);
    tailStageGageField.setToolTipText(Messages.getString("ElementReservoir_Tailwater_StageGage_TT"));

    tailStageGageBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The stage gage box lists STAGE_GAGE time-series gages by gage name after the placeholder.
    this.loadStageGageFunctions();
    this.updateTailwaterStageGage(true);

    tailStageGageChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

    // Square sizing from the tailwater stage gage box.
    tempHeight = (int)tailStageGageBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    tailStageGageChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailStageGageBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    tailStageGageChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailStageGageBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    tailStageGageChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)tailStageGageBox.getSize().getHeight();
    tempWidth = tempHeight;
    tailStageGageChooser.setSize(tempWidth, tempHeight);

    tailStageGageChooser.setToolTipText(Messages.getString("ElementReservoir_Tailwater_StageGage_Button_TT"));

    tailStageGageChooser.setActionCommand("tail_stagegage");
    tailStageGageChooser.addActionListener(this);

    //fixed stage value (when used)
    fixedStageField = new FieldLabel();
    // This label is built without text. rebuildPanelComponents sets its text, with the fixed stage
    // unit, each time the fixed stage method is shown.
    fixedStageField.setRequired(true);
    fixedStageField.setToolTipText(Messages.getString("ElementReservoir_Tailwater_FixedStage_TT"));

    // The value text is set during the rebuild from the tailwater's fixed stage, or left empty
    // when that stage is undefined.
    fixedStageValueField = new ValueField(DataTypes.VALUE.getType());

    //auxiliary element controlled outflow
    auxElementLabel = new JLabel(Messages.getString("ElementReservoir_AuxConnect_L"));
    auxElementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    auxElementLabel.setToolTipText(Messages.getString("ElementReservoir_AuxConnect_TT"));

    auxElementBox = new ChoiceBox(DataTypes.CHOICE.getType());
    //loads the JBox with eligible Elements
    this.loadAuxElements();
    // The selection is taken from the element's diversion link before the listener is attached, so
    // building the panel does not add or remove a diversion.
    this.updateAuxElement(true);
    auxElementBox.setActionCommand("auxiliary_element");
    auxElementBox.addActionListener(this);

    auxElementChooser = new JButton(DialogStrings.getString("DIALOG_ElementChooser"));

    // Square sizing from the auxiliary element box.
    tempHeight = (int)auxElementBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    auxElementChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxElementBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    auxElementChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxElementBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    auxElementChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxElementBox.getSize().getHeight();
    tempWidth = tempHeight;
    auxElementChooser.setSize(tempWidth, tempHeight);

    auxElementChooser.setToolTipText(Messages.getString("ElementReservoir_Auxiliary_Button_TT"));

    auxElementChooser.setActionCommand("auxiliary_element_chooser");
    auxElementChooser.addActionListener(this);

    auxTailwaterLabel = new JLabel(Messages.getString("ElementReservoir_AuxTailwater_Method_L"));
    auxTailwaterLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    auxTailwaterLabel.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_Method_TT"));

    auxTailwaterMethodBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The aux method list has the same five methods in the same order as the main one, under
    // separate message keys.
    this.loadAuxTailwaterMethods();
    this.updateAuxTailwaterMethod(true);

    auxTailwaterMethodBox.setActionCommand("aux_tailwater_method");
    auxTailwaterMethodBox.addActionListener(this);

    //rating curve tables
    auxRatingField = new FieldLabel(Messages.getString("ElementReservoir_AuxTailwater_RatingCurve_L"),
        true);
    auxRatingField.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_RatingCurve_TT"));

    auxRatingBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The aux rating box gets its own model from the stage-flow tables, so a selection in it does
    // not change the main rating box.
    this.loadAuxRatingTables();
    this.updateAuxTailwaterRating(true);

    auxRatingChooser = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

    // Square sizing from the aux rating box.
    tempHeight = (int)auxRatingBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    auxRatingChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxRatingBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    auxRatingChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxRatingBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    auxRatingChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxRatingBox.getSize().getHeight();
    tempWidth = tempHeight;
    auxRatingChooser.setSize(tempWidth, tempHeight);

    auxRatingChooser.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_RatingCurve_Button_TT"));

    auxRatingChooser.setActionCommand("aux_tail_ratingcurve");
    auxRatingChooser.addActionListener(this);

    //stage gage selection
    auxStageGageField = new FieldLabel(Messages.getString("ElementReservoir_AuxTailwater_StageGage_L"),
        true);
    auxStageGageField.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_StageGage_TT"));

    auxStageGageBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The aux stage gage box gets its own model from the same stage gages as the main one.
    this.loadAuxStageGageFunctions();
    this.updateAuxTailwaterStageGage(true);

    auxStageGageChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

    // Square sizing from the aux stage gage box.
    tempHeight = (int)auxStageGageBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    auxStageGageChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxStageGageBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    auxStageGageChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxStageGageBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    auxStageGageChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)auxStageGageBox.getSize().getHeight();
    tempWidth = tempHeight;
    auxStageGageChooser.setSize(tempWidth, tempHeight);

    auxStageGageChooser.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_StageGage_Button_TT"));

    auxStageGageChooser.setActionCommand("aux_tail_stagegage");
    auxStageGageChooser.addActionListener(this);

    //fixed stage value (when used)
    auxFixedStageField = new FieldLabel();
    // Like the main fixed stage label, this label gets its text and unit only during a rebuild.
    auxFixedStageField.setRequired(true);
    auxFixedStageField.setToolTipText(Messages.getString("ElementReservoir_AuxTailwater_FixedStage_TT"));

    auxFixedStageValueField = new ValueField(DataTypes.VALUE.getType());

    outletCountLabel = new JLabel(Messages.getString("ElementReservoir_Outlet_Count_L"));
    outletCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    outletCountLabel.setToolTipText(Messages.getString("ElementReservoir_Outlet_Count_TT"));

    // Each count spinner is limited to 0 through 20, and updateDamParameters keeps that range when
    // it replaces a spinner's model.
    outletCountSpinner = new SpinnerField();
    outletCountSpinner.setRange(0, 20);
    outletCountSpinner.setFont(this.getFont());
    outletCountSpinner.getEditor().setFont(this.getFont());
    // The component name set here is the key stateChanged compares against; changing this message
    // key without changing it there would make the spinner write nothing.
    outletCountSpinner.setName(Messages.getString("ElementReservoir_Outlet_Count_L"));

    spillwayCountLabel = new JLabel(Messages.getString("ElementReservoir_Spillway_Count_L"));
    spillwayCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    spillwayCountLabel.setToolTipText(Messages.getString("ElementReservoir_Spillway_Count_TT"));

    spillwayCountSpinner = new SpinnerField();
    spillwayCountSpinner.setRange(0, 20);
    spillwayCountSpinner.setFont(this.getFont());
    spillwayCountSpinner.getEditor().setFont(this.getFont());
    spillwayCountSpinner.setName(Messages.getString("ElementReservoir_Spillway_Count_L"));

    damTopCountLabel = new JLabel(Messages.getString("ElementReservoir_DamTop_Count_L"));
    damTopCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    damTopCountLabel.setToolTipText(Messages.getString("ElementReservoir_DamTop_Count_TT"));

    damTopCountSpinner = new SpinnerField();
    damTopCountSpinner.setRange(0, 20);
    damTopCountSpinner.setFont(this.getFont());
    damTopCountSpinner.getEditor().setFont(this.getFont());
    damTopCountSpinner.setName(Messages.getString("ElementReservoir_DamTop_Count_L"));

    pumpCountLabel = new JLabel(Messages.getString("ElementReservoir_Pump_Count_L"));
    pumpCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    pumpCountLabel.setToolTipText(Messages.getString("ElementReservoir_Pump_Count_TT"));

    pumpCountSpinner = new SpinnerField();
    pumpCountSpinner.setRange(0, 20);
    pumpCountSpinner.setFont(this.getFont());
    pumpCountSpinner.getEditor().setFont(this.getFont());
    pumpCountSpinner.setName(Messages.getString("ElementReservoir_Pump_Count_L"));

    damBreakLabel = new JLabel(Messages.getString("ElementReservoir_DamBreak_Include_L"));
    damBreakLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    damBreakLabel.setToolTipText(Messages.getString("ElementReservoir_DamBreak_Include_TT"));

    // The Yes entry means the feature is present and No means absent, both for updateDamParameters
    // when reading and for actionPerformed when writing.
    Vector damBreakList = new Vector();
    damBreakList.add(Messages.getString("ElementReservoir_DamBreak_Yes")); //true
    damBreakList.add(Messages.getString("ElementReservoir_DamBreak_No")); //false
    damBreakBox = new ChoiceBox(DataTypes.CHOICE.getType());
    damBreakBox.setModel(new DefaultComboBoxModel(damBreakList));
    // Only the action command is set here. The listener is added at the end of buildFields, after
    // the rebuild has loaded the element's flags into these boxes.
    damBreakBox.setActionCommand("dam_break_include");

    seepageLabel = new JLabel(Messages.getString("ElementReservoir_DamSeepage_Include_L"));
    seepageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    seepageLabel.setToolTipText(Messages.getString("ElementReservoir_DamSeepage_Include_TT"));

    Vector seepageList = new Vector();
    seepageList.add(Messages.getString("ElementReservoir_DamSeepage_Yes")); //true
    seepageList.add(Messages.getString("ElementReservoir_DamSeepage_No")); //false
    seepageBox = new ChoiceBox(DataTypes.CHOICE.getType());
    seepageBox.setModel(new DefaultComboBoxModel(seepageList));
    seepageBox.setActionCommand("dam_seepage_include");

    addReleaseLabel = new JLabel(Messages.getString("ElementReservoir_AddRelease_Include_L"));
    addReleaseLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    addReleaseLabel.setToolTipText(Messages.getString("ElementReservoir_AddRelease_Include_TT"));

    Vector addReleaseList = new Vector();
    addReleaseList.add(Messages.getString("ElementReservoir_AddRelease_Yes")); //true
    addReleaseList.add(Messages.getString("ElementReservoir_AddRelease_No")); //false
    addReleaseBox = new ChoiceBox(DataTypes.CHOICE.getType());
    addReleaseBox.setModel(new DefaultComboBoxModel(addReleaseList));
    addReleaseBox.setActionCommand("add_release_include");

    evaporationLabel = new JLabel(Messages.getString("ElementReservoir_Evaporation_Include_L"));
    evaporationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    evaporationLabel.setToolTipText(Messages.getString("ElementReservoir_Evaporation_Include_TT"));

    Vector evapList = new Vector();
    evapList.add(Messages.getString("ElementReservoir_Evaporation_Yes")); //true
    evapList.add(Messages.getString("ElementReservoir_Evaporation_No")); //false
    evaporationBox = new ChoiceBox(DataTypes.CHOICE.getType());
    evaporationBox.setModel(new DefaultComboBoxModel(evapList));
    evaporationBox.setActionCommand("evaporation_include");

    //specified outflow element
    maxReleaseLabel = new JLabel();
    maxReleaseLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    maxReleaseLabel.setToolTipText(Messages.getString("ElementReservoir_MaxRelease_TT"));
    maxReleaseField = new ValueField(DataTypes.VALUE.getType());

    // The label starts empty; the rebuild appends the storage capacity unit to it.
    maxCapacityLabel = new JLabel();
    maxCapacityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    maxCapacityLabel.setToolTipText(Messages.getString("ElementReservoir_MaxCapacity_TT"));
    maxCapacityField = new ValueField(DataTypes.VALUE.getType());

    //gage selection
    specifiedFlowField = new FieldLabel(Messages.getString("ElementReservoir_Specified_FlowGage_L"),
        true);
    specifiedFlowField.setToolTipText(Messages.getString("ElementReservoir_Specified_FlowGage_TT"));

    specifiedFlowBox = new ChoiceBox(DataTypes.CHOICE.getType());

    // The box holds FLOW_GAGE gages; updateSpecifiedFlowGage selects one only when the routing is
    // specified outflow.
    this.loadFlowGageFunctions();
    this.updateSpecifiedFlowGage(true);

    specifiedFlowChooser = new JButton(DialogStrings.getString("DIALOG_GageChooser"));

    // Square sizing from the specified flow box.
    tempHeight = (int)specifiedFlowBox.getMaximumSize().getHeight();
    tempWidth = tempHeight;
    specifiedFlowChooser.setMaximumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)specifiedFlowBox.getMinimumSize().getHeight();
    tempWidth = tempHeight;
    specifiedFlowChooser.setMinimumSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)specifiedFlowBox.getPreferredSize().getHeight();
    tempWidth = tempHeight;
    specifiedFlowChooser.setPreferredSize(new Dimension(tempWidth, tempHeight));

    tempHeight = (int)specifiedFlowBox.getSize().getHeight();
    tempWidth = tempHeight;
    specifiedFlowChooser.setSize(tempWidth, tempHeight);

    specifiedFlowChooser.setToolTipText(Messages.getString("ElementReservoir_Specified_FlowGage_Button_TT"));

    specifiedFlowChooser.setActionCommand("specified_gage");
    specifiedFlowChooser.addActionListener(this);

    sedMethodLabel = new JLabel(Messages.getString("ElementReservoir_SedMethod_L"));
    sedMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    sedMethodLabel.setToolTipText(Messages.getString("ElementReservoir_SedMethod_TT"));

    sedMethodBox = new ChoiceBox(DataTypes.CHOICE.getType());

    Vector sedList = new Vector();

    // The four sediment labels are sorted by name and no placeholder is added, so a box always
    // shows one of the real methods.
    sedList.add(Messages.getString("ElementReservoir_SedMethod_Specified"));
    sedList.add(Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
    sedList.add(Messages.getString("ElementReservoir_SedMethod_PassThrough"));
    sedList.add(Messages.getString("ElementReservoir_SedMethod_SteadyState"));
    Collections.sort(sedList, DataUtil.getNameComparator());
    sedMethodBox.setModel(new DefaultComboBoxModel(sedList));
    // With no sediment object on the element, updateSedimentMethod leaves the box on the first
    // sorted entry.
    this.updateSedimentMethod(true);

    sedMethodBox.setActionCommand("sediment_method");
    sedMethodBox.addActionListener(this);
    sedMethodLabel.setLabelFor(sedMethodBox);

    wqMethodLabel = new JLabel(Messages.getString("ElementReservoir_WQMethod_L"));
    wqMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    wqMethodLabel.setToolTipText(Messages.getString("ElementReservoir_WQMethod_TT"));

    wqMethodBox = new ChoiceBox((DataTypes.CHOICE.getType()));

    Vector wqList = new Vector();

    // Only two water-quality choices exist. Any label other than NSM is mapped to
    // WaterQualityMethod2.ZERO when read back.
    wqList.add(Messages.getString("ElementReservoir_WQMethod_None"));
    wqList.add(Messages.getString("ElementReservoir_WQMethod_NSM"));
    Collections.sort(wqList, (DataUtil.getNameComparator()));
    wqMethodBox.setModel(new DefaultComboBoxModel(wqList));
    updateWaterQualityMethod(true);

    wqMethodBox.setActionCommand("water_quality_method");
    wqMethodBox.addActionListener(this);
    wqMethodLabel.setLabelFor(wqMethodBox);

    // setup the panel layout
    int rows = 25;
    int columns = 3;
    int hAlign = TableLayout.LEFT;
    int vAlign = TableLayout.CENTER;
    int xGap = 3;
    int yGap = 0;

    TableLayout panelLayout = new TableLayout(rows, columns, hAlign, vAlign,
        xGap, yGap);

    // column widths
    panelLayout.setColumnWidth(0, .75);
    panelLayout.setColumnWidth(1, .5);
    panelLayout.setColumnWidth(2, 1.0);

    // column alignment
    panelLayout.setColumnAlignment(0, TableLayout.RIGHT);
    // The middle column fills its cell, so boxes and fields stretch to the column width; labels
    // sit right-aligned beside them.
    panelLayout.setColumnAlignment(1, TableLayout.FILL);
    panelLayout.setColumnAlignment(2, TableLayout.LEFT);

    // row alignment
    panelLayout.setRowAlignment(0, TableLayout.CENTER);
    panelLayout.setRowAlignment(1, TableLayout.CENTER);
    panelLayout.setRowAlignment(2, TableLayout.CENTER);
    panelLayout.setRowAlignment(3, TableLayout.CENTER);
    panelLayout.setRowAlignment(4, TableLayout.CENTER);
    panelLayout.setRowAlignment(5, TableLayout.CENTER);
    panelLayout.setRowAlignment(6, TableLayout.CENTER);
    panelLayout.setRowAlignment(7, TableLayout.CENTER);
    panelLayout.setRowAlignment(8, TableLayout.CENTER);
    panelLayout.setRowAlignment(9, TableLayout.CENTER);
    panelLayout.setRowAlignment(10, TableLayout.CENTER);
    panelLayout.setRowAlignment(11, TableLayout.CENTER);
    panelLayout.setRowAlignment(12, TableLayout.CENTER);
    panelLayout.setRowAlignment(13, TableLayout.CENTER);
    panelLayout.setRowAlignment(14, TableLayout.CENTER);
    panelLayout.setRowAlignment(15, TableLayout.CENTER);
    panelLayout.setRowAlignment(16, TableLayout.CENTER);
    panelLayout.setRowAlignment(17, TableLayout.CENTER);
    panelLayout.setRowAlignment(18, TableLayout.CENTER);
    panelLayout.setRowAlignment(19, TableLayout.CENTER);
    panelLayout.setRowAlignment(20, TableLayout.CENTER);
    panelLayout.setRowAlignment(21, TableLayout.CENTER);
    panelLayout.setRowAlignment(22, TableLayout.CENTER);
    panelLayout.setRowAlignment(23, TableLayout.CENTER);
    panelLayout.setRowAlignment(24, TableLayout.CENTER);
    panelLayout.setMargins(12, 4, 4, 4);

    panelLayout.setHorizontalGap(2);
    panelLayout.setVerticalGap(4);

    // cell fill
    panelLayout.setCellFill(0, 0, TableLayout.FILL);
    panelLayout.setCellFill(1, 0, TableLayout.FILL);
    panelLayout.setCellFill(2, 0, TableLayout.FILL);
    panelLayout.setCellFill(3, 0, TableLayout.FILL);
    panelLayout.setCellFill(4, 0, TableLayout.FILL);
    panelLayout.setCellFill(5, 0, TableLayout.FILL);
    panelLayout.setCellFill(6, 0, TableLayout.FILL);
    panelLayout.setCellFill(7, 0, TableLayout.FILL);
    panelLayout.setCellFill(8, 0, TableLayout.FILL);
    panelLayout.setCellFill(9, 0, TableLayout.FILL);
    panelLayout.setCellFill(10, 0, TableLayout.FILL);
    panelLayout.setCellFill(11, 0, TableLayout.FILL);
    panelLayout.setCellFill(12, 0, TableLayout.FILL);
    panelLayout.setCellFill(13, 0, TableLayout.FILL);
    panelLayout.setCellFill(14, 0, TableLayout.FILL);
    panelLayout.setCellFill(15, 0, TableLayout.FILL);
    panelLayout.setCellFill(16, 0, TableLayout.FILL);
    panelLayout.setCellFill(17, 0, TableLayout.FILL);
    panelLayout.setCellFill(18, 0, TableLayout.FILL);
    panelLayout.setCellFill(19, 0, TableLayout.FILL);
    panelLayout.setCellFill(20, 0, TableLayout.FILL);
    panelLayout.setCellFill(21, 0, TableLayout.FILL);
    panelLayout.setCellFill(22, 0, TableLayout.FILL);
    panelLayout.setCellFill(23, 0, TableLayout.FILL);
    panelLayout.setCellFill(24, 0, TableLayout.FILL);

    // row and column fill, column weights
    panelLayout.setRowFlag(0, 0, TableLayout.FILL);
    panelLayout.setColFlag(0, 0, TableLayout.FILL);
    // Only the middle column has weight, so any extra panel width goes to the boxes and fields
    // while labels and buttons keep their sizes.
    panelLayout.setColumnWeight(0, 0.0);
    panelLayout.setColumnWeight(1, 1.0);
    panelLayout.setColumnWeight(2, 0.0);

    // use the new layout manager
    setLayout(panelLayout);

    // add the components to the panel
    add(basinNameLabel);
    add(basinNameValueLabel);
    add(basinNameButton);
    add(elementNameTitle);
    add(elementNameLabel);
    add(elementNameButton);
    add(descriptionLabel);
    add(descriptionField);
    add(descriptionButton);
    add(downstreamLabel);
    add(downstreamComboBox);
    add(downstreamButton);
    add(routeMethodLabel);
    add(routeMethodBox);
    add(dummy1);

    // Enabling runs before the dynamic rows exist and is applied to every control, shown or not.
    // The rebuild that follows adds the rows that fit the current choices.
    updateControlsEnabled(true);

    // add the dynamic components if appropriate
    this.rebuildPanelComponents(true);

    // add listeners to the structural parameters
    outletCountSpinner.addChangeListener(this);
    // These spinner and box listeners, including the outlet spinner's just above, are attached
    // only after the rebuild has loaded the element's counts and flags. That loading therefore
    // does not write back to the routing through stateChanged or actionPerformed.
    spillwayCountSpinner.addChangeListener(this);
    damTopCountSpinner.addChangeListener(this);
    pumpCountSpinner.addChangeListener(this);
    damBreakBox.addActionListener(this);
    seepageBox.addActionListener(this);
    addReleaseBox.addActionListener(this);
    evaporationBox.addActionListener(this);
  }

  /**
   * Helper to update routing method.
   */
  protected void updateRouteMethod(boolean direct) {
    // direct=true compares the box with the element's route method and makes the box match.
    // direct=false reads the method now and leaves the box to RouteMethodUpdater2 on the event
    // thread.
    ReservoirRouteMethod routeMethod;
    ReservoirRouteMethod elementR;

    if (direct) {
      if (closed) {
        return;
      }
      elementR = ((ReservoirElement)element).getRouteMethod();
      // routeMethod starts as NONE, so the None label, which no branch below tests, maps to NONE.
      routeMethod = ReservoirRouteMethod.NONE;

      String type = (String)routeMethodBox.getSelectedItem();
      //what does the box show
      if (type.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
        routeMethod = ReservoirRouteMethod.MODIFIED_PULS;
      } else if (type.compareTo(Messages.getString(
          "ElementReservoir_RouteMethod_Structures")) == 0) {
        routeMethod = ReservoirRouteMethod.CONTROLLED_OUTFLOW;
      } else if (type.compareTo(Messages.getString(
          "ElementReservoir_RouteMethod_Specified")) == 0) {
        routeMethod = ReservoirRouteMethod.SPECIFIED_OUTFLOW;
      }

      // When box and element agree, only the saved item is refreshed from the element, and the
      // method returns before any selection change.
      if (routeMethod.equals(elementR)) {
        //just in case the data did not set right
        if (elementR.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
          routeMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_RouteMethod_Structures"));
        } else if (elementR.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
          routeMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_RouteMethod_Curve"));
        } else if (elementR.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
          routeMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_RouteMethod_Specified"));
        } else if (elementR.equals(ReservoirRouteMethod.NONE)) {
          routeMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_RouteMethod_None"));
        }
        return;
      }

      //else it is new, and rebuild
      if (elementR.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        // On a mismatch the box is set to the element's method and that label is also recorded as
        // saved.
        routeMethodBox.setSelectedItem(Messages.getString("ElementReservoir_RouteMethod_Structures"));
        routeMethodBox.setSavedItem(Messages.getString(
            "ElementReservoir_RouteMethod_Structures"));
      } else if (elementR.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
        routeMethodBox.setSelectedItem(Messages.getString("ElementReservoir_RouteMethod_Curve"));
        routeMethodBox.setSavedItem(Messages.getString(
            "ElementReservoir_RouteMethod_Curve"));
      } else if (elementR.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
        routeMethodBox.setSelectedItem(Messages.getString("ElementReservoir_RouteMethod_Specified"));
        routeMethodBox.setSavedItem(Messages.getString(
            "ElementReservoir_RouteMethod_Specified"));
      } else if (elementR.equals(ReservoirRouteMethod.NONE)) {
        routeMethodBox.setSelectedItem(Messages.getString("ElementReservoir_RouteMethod_None"));
        routeMethodBox.setSavedItem(Messages.getString("ElementReservoir_RouteMethod_None"));
      }

      // If the element's method label is not in the box, the box falls back to the Curve label,
      // which maps to MODIFIED_PULS.
      if (routeMethodBox.getSelectedIndex() < 0) {
        routeMethodBox.setSelectedItem(Messages.getString("ElementReservoir_RouteMethod_Curve"));
        routeMethodBox.setSavedItem(Messages.getString("ElementReservoir_RouteMethod_Curve"));
      }
    } // if direct, else
    else {
      try {
        // The method is read on the calling thread. A NullPointerException, when the element is
        // not available, is swallowed and nothing is queued.
        elementR = ((ReservoirElement)element).getRouteMethod();
        //update through events
        SwingUtilities.invokeLater(new RouteMethodUpdater2(this, elementR));
      } catch (NullPointerException npe) {
        // element not available
      }
    }

    return;
  }

  /**
   * Helper to update sediment method.
   */
  protected void updateSedimentMethod(boolean direct) {
    // With no sediment object, sedMethod stays UNSPECIFIED. No box label maps to UNSPECIFIED, so
    // the comparison fails, none of the selection branches below matches, and the box keeps its
    // current entry.
    ReservoirSedimentMethod sedMethod;

    if (direct) {
      if (closed) {
        return;
      }
      sedMethod = ReservoirSedimentMethod.UNSPECIFIED;

      ReservoirSediment sedObj = ((ReservoirElement)element).getSediment();

      if (sedObj != null) {
        sedMethod = sedObj.getSedimentMethod();
      }

      //what does the box show
      ReservoirSedimentMethod boxMethod = ReservoirSedimentMethod.UNSPECIFIED;

      String type = (String)sedMethodBox.getSelectedItem();

      // The box label is turned back into an enumeration value. Each of the four labels has a
      // match, so boxMethod stays UNSPECIFIED only for an unknown label.
      if (type.compareTo(Messages.getString("ElementReservoir_SedMethod_Specified")) == 0) {
        boxMethod = ReservoirSedimentMethod.SPECIFIED_RELEASE;
      } else if (type.compareTo(Messages.getString("ElementReservoir_SedMethod_AllTrapped")) == 0) {
        boxMethod = ReservoirSedimentMethod.ZERO;
      } else if (type.compareTo(Messages.getString("ElementReservoir_SedMethod_PassThrough")) == 0) {
        boxMethod = ReservoirSedimentMethod.PASS_THROUGH;
      } else if (type.compareTo(Messages.getString("ElementReservoir_SedMethod_SteadyState")) == 0) {
        boxMethod = ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP;
      }

      // When the box already shows the element's method, only the saved item is reset.
      if (sedMethod.equals(boxMethod)) {
        //just in case the data did not set right
        if (sedMethod.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
          sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_Specified"));
        } else if (sedMethod.equals(ReservoirSedimentMethod.ZERO)) {
          sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
        } else if (sedMethod.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
          sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_PassThrough"));
        } else if (sedMethod.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
          sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_SteadyState"));
        }

        return;
      }

      if (sedMethod.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
        sedMethodBox.setSelectedItem(Messages.getString("ElementReservoir_SedMethod_Specified"));
        sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_Specified"));
      } else if (sedMethod.equals(ReservoirSedimentMethod.ZERO)) {
        sedMethodBox.setSelectedItem(Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
        sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_AllTrapped"));
      } else if (sedMethod.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
        sedMethodBox.setSelectedItem(Messages.getString("ElementReservoir_SedMethod_PassThrough"));
        sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_PassThrough"));
      } else if (sedMethod.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
        sedMethodBox.setSelectedItem(Messages.getString("ElementReservoir_SedMethod_SteadyState"));
        sedMethodBox.setSavedItem(Messages.getString("ElementReservoir_SedMethod_SteadyState"));
      }
    } // if direct, else
    else {
      try {
        // The non-direct path reads the method in the same way, with the same UNSPECIFIED default,
        // and hands it to SedimentMethodUpdater.
        sedMethod = ReservoirSedimentMethod.UNSPECIFIED;

        ReservoirSediment sedObj = ((ReservoirElement)element).getSediment();

        if (sedObj != null) {
          sedMethod = sedObj.getSedimentMethod();
        }
        //update through events
        SwingUtilities.invokeLater(new SedimentMethodUpdater(this, sedMethod));
      } catch (NullPointerException npe) {
        // element not available
      }
    }

    return;
  }

  /**
   * Helper to update the water quality method.
   */
  protected void updateWaterQualityMethod(boolean direct) {
    if (direct) {
      // This method does not check closed. The box shows NSM only for WaterQualityMethod2.NSM and
      // shows None for every other value.
      WaterQualityMethod2 wqMethod = ((ReservoirElement)element).getWaterQualityMethod();

      if (wqMethod.equals(WaterQualityMethod2.NSM)) {
        wqMethodBox.setSelectedItem(Messages.getString("ElementReservoir_WQMethod_NSM"));
        wqMethodBox.setSavedItem(Messages.getString("ElementReservoir_WQMethod_NSM"));
      } else {
        wqMethodBox.setSelectedItem(Messages.getString("ElementReservoir_WQMethod_None"));
        wqMethodBox.setSavedItem(Messages.getString("ElementReservoir_WQMethod_None"));
      }
    } else {
      try {
        // The method is read now and passed to SetWaterQualityMethodTask. A NullPointerException
        // from a missing element is swallowed and nothing is queued.
        WaterQualityMethod2 wqMethod = ((ReservoirElement)element).getWaterQualityMethod();

        //update through events
        SwingUtilities.invokeLater(new SetWaterQualityMethodTask(this,
            wqMethod));
      } catch (NullPointerException npe) {
        // element not available
      }
    }

    return;
  }

  /**
   * Helper to update the storage choices base on the route method.
   */
  protected void updateStoreChoices(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // Each branch replaces the box model. A new DefaultComboBoxModel starts with its first entry
      // selected, which updateStoreType then corrects to the element's table type.
      String routeMethod = (String)routeMethodBox.getSelectedItem();

      // Modified Puls (the Curve label) offers the storage-outflow, elevation-storage-outflow and
      // elevation-area-outflow table types.
      if (routeMethod.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
        Vector storeChoices = new Vector();

        storeChoices.add(Messages.getString("ElementReservoir_Store_SO"));
        storeChoices.add(Messages.getString("ElementReservoir_Store_ESO"));
        storeChoices.add(Messages.getString("ElementReservoir_Store_EAO"));
        Collections.sort(storeChoices, DataUtil.getNameComparator());
        storageTypeBox.setModel(new DefaultComboBoxModel(storeChoices));
      } else if (routeMethod.compareTo(Messages.getString(
          "ElementReservoir_RouteMethod_Structures")) == 0) {
        // Controlled outflow offers only the elevation-storage and elevation-area types.
        Vector storeChoices = new Vector();

        storeChoices.add(Messages.getString("ElementReservoir_Store_ES"));
        storeChoices.add(Messages.getString("ElementReservoir_Store_EA"));
        Collections.sort(storeChoices, DataUtil.getNameComparator());
        storageTypeBox.setModel(new DefaultComboBoxModel(storeChoices));
      } else if (routeMethod.compareTo(Messages.getString(
          "ElementReservoir_RouteMethod_Specified")) == 0) {
        // Specified outflow offers the same two types as controlled outflow. For the None label no
        // branch matches and the previous model stays.
        Vector storeChoices = new Vector();

        storeChoices.add(Messages.getString("ElementReservoir_Store_ES"));
        storeChoices.add(Messages.getString("ElementReservoir_Store_EA"));
        Collections.sort(storeChoices, DataUtil.getNameComparator());
        storageTypeBox.setModel(new DefaultComboBoxModel(storeChoices));
      }
    } else {
      // The non-direct path queues RefreshStoreCurveTask and reads nothing here.
      SwingUtilities.invokeLater(new RefreshStoreCurveTask(this));
    }
  }

  /**
   * Helper to set combo value to reflect current element state.
   */
  protected void updateAdaptiveMode(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // Adaptive defaults to true, so any routing other than controlled outflow shows Automatic.
      boolean isAdaptive = true;

      ReservoirRouting route = ((ReservoirElement)element).getRouting();

      if (route.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute routeR = (ControlledOutflowRoute)route;
        isAdaptive = routeR.isAdaptive();
      }

      if (isAdaptive) {
        adaptiveBox.setSelectedItem(Messages.getString("ElementReservoir_Adaptive_Automatic"));
        adaptiveBox.setSavedItem(Messages.getString(
            "ElementReservoir_Adaptive_Automatic"));
      } else {
        adaptiveBox.setSelectedItem(Messages.getString("ElementReservoir_Adaptive_ControlSpec"));
        adaptiveBox.setSavedItem(Messages.getString(
            "ElementReservoir_Adaptive_ControlSpec"));
      }
    } else {
      // This branch has no closed check. It reads the element on the calling thread and passes the
      // flag to SetAdaptiveTask.
      boolean isAdaptive = true;

      ReservoirRouting route = ((ReservoirElement)element).getRouting();

      if (route.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute routeR = (ControlledOutflowRoute)route;
        isAdaptive = routeR.isAdaptive();
      }

      //update through SwingUtils
      SwingUtilities.invokeLater(new SetAdaptiveTask(this, isAdaptive));
    }
  }

  /**
   * Helper to set combo value to reflect current element state.
   */
  protected void updateStoreType(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The element's table type is turned into its box label. setSelectedItem runs only when the
      // box shows a different label, while the saved item is refreshed in every case.
      ReservoirTableType storeType = ((ReservoirElement)element).getRouting().getTableType();
      String boxType = (String)storageTypeBox.getSelectedItem();

      if (storeType.equals(ReservoirTableType.STORAGE_OUTFLOW)) {
        if (!boxType.equals(Messages.getString("ElementReservoir_Store_SO"))) {
          storageTypeBox.setSelectedItem(Messages.getString(
              "ElementReservoir_Store_SO"));
        }
        storageTypeBox.setSavedItem(Messages.getString("ElementReservoir_Store_SO"));
      } else if (storeType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
        if (!boxType.equals(Messages.getString("ElementReservoir_Store_ESO"))) {
          storageTypeBox.setSelectedItem(Messages.getString(
              "ElementReservoir_Store_ESO"));
        }
        storageTypeBox.setSavedItem(Messages.getString("ElementReservoir_Store_ESO"));
      } else if (storeType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
        if (!boxType.equals(Messages.getString("ElementReservoir_Store_EAO"))) {
          storageTypeBox.setSelectedItem(Messages.getString(
              "ElementReservoir_Store_EAO"));
        }
        storageTypeBox.setSavedItem(Messages.getString("ElementReservoir_Store_EAO"));
      } else if (storeType.equals(ReservoirTableType.ELEVATION_AREA)) {
        if (!boxType.equals(Messages.getString("ElementReservoir_Store_EA"))) {
          storageTypeBox.setSelectedItem(Messages.getString(
              "ElementReservoir_Store_EA"));
        }
        storageTypeBox.setSavedItem(Messages.getString("ElementReservoir_Store_EA"));
      } else if (storeType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
        if (!boxType.equals(Messages.getString("ElementReservoir_Store_ES"))) {
          storageTypeBox.setSelectedItem(Messages.getString(
              "ElementReservoir_Store_ES"));
        }
        storageTypeBox.setSavedItem(Messages.getString("ElementReservoir_Store_ES"));
      }

      // When nothing is selected but choices exist, the first entry is selected and saved, so a
      // box with entries never stays empty.
      if ((storageTypeBox.getSelectedIndex() < 0) &&
          (storageTypeBox.getModel().getSize() > 0)) {
        storageTypeBox.setSelectedIndex(0);
        storageTypeBox.setSavedItem((String)storageTypeBox.getSelectedItem());
      }
    } else {
      // The table type is read now and passed to SetStorageTableTypeTask.
      ReservoirTableType storeType = ((ReservoirElement)element).getRouting().getTableType();

      SwingUtilities.invokeLater(new SetStorageTableTypeTask(this, storeType));
    }
  }

  /**
   * Helper to set combo value to reflect current element state.
   */
  protected void updateTailwaterMethod(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The tailwater box is updated only for controlled outflow routing; for other routings it
      // keeps whatever it shows.
      if (((ReservoirElement)element).getRouting().getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ReservoirTailwater tail = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getTailwater();
        String boxType = (String)tailwaterMethodBox.getSelectedItem();

        // Each TailwaterType maps to exactly one of the five labels loaded by
        // loadTailwaterMethods.
        if (tail.getType().equals(TailwaterType.OUTFLOW)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow"))) {
            tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
          }
          tailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
        } else if (tail.getType().equals(TailwaterType.TOTAL_DS_FLOW)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow"))) {
            tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
          }
          tailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
        } else if (tail.getType().equals(TailwaterType.SPECIFIED_STAGE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_Tailwater_Method_Specified"))) {
            tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_Specified"));
          }
          tailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_Tailwater_Method_Specified"));
        } else if (tail.getType().equals(TailwaterType.FIXED_STAGE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage"))) {
            tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage"));
          }
          tailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage"));
        } else if (tail.getType().equals(TailwaterType.NONE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_Tailwater_Method_AssumeNone"))) {
            tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_AssumeNone"));
          }
          tailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_Tailwater_Method_AssumeNone"));
        }
      }
    } else {
      // Nothing is queued unless the routing is controlled outflow; the tailwater type is read now
      // and passed to SetTailwaterTask.
      if (((ReservoirElement)element).getRouting().getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        TailwaterType eleType = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getTailwater().getType();

        SwingUtilities.invokeLater(new SetTailwaterTask(this, eleType));
      }
    }
  }

  /**
   * Helper to set combo value to reflect current element state.
   */
  protected void updateAuxTailwaterMethod(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The auxiliary tailwater is handled like the main one, but reads getAuxiliaryTailwater and
      // uses the AuxTailwater message keys.
      if (((ReservoirElement)element).getRouting().getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ReservoirTailwater tail = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getAuxiliaryTailwater();
        String boxType = (String)auxTailwaterMethodBox.getSelectedItem();

        if (tail.getType().equals(TailwaterType.OUTFLOW)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"))) {
            auxTailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
          }
          auxTailwaterMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
        } else if (tail.getType().equals(TailwaterType.TOTAL_DS_FLOW)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"))) {
            auxTailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
          }
          auxTailwaterMethodBox.setSavedItem(Messages.getString(
              "ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
        } else if (tail.getType().equals(TailwaterType.SPECIFIED_STAGE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"))) {
            auxTailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"));
          }
          auxTailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"));
        } else if (tail.getType().equals(TailwaterType.FIXED_STAGE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"))) {
            auxTailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"));
          }
          auxTailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"));
        } else if (tail.getType().equals(TailwaterType.NONE)) {
          if (!boxType.equals(Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"))) {
            auxTailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"));
          }
          auxTailwaterMethodBox.setSavedItem(Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"));
        }
      }
    } else {
      if (((ReservoirElement)element).getRouting().getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        // The auxiliary tailwater type is passed to SetAuxTailwaterTask.
        TailwaterType eleType = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getAuxiliaryTailwater().getType();

        SwingUtilities.invokeLater(new SetAuxTailwaterTask(this, eleType));
      }
    }
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadStorageFunctions() {
    try {
      // The names of all STORAGE_OUTFLOW_TABLE paired data are collected, sorted by name, and the
      // NoFunction placeholder is put at index 0. The size checks in updateControlsEnabled and the
      // chooser loops starting at index 1 rely on that placeholder being first.
      List temp = DataManager.findPairedDatas(PairedDataType.
          STORAGE_OUTFLOW_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      // Setting a new model drops the previous selection; callers that need it must reselect
      // afterwards.
      storageFunctionBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to update combo based on current element state.
   */
  protected void updateStorageFunction(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // A null or empty table name means no table and selects the placeholder.
      String store = ((ReservoirElement)element).getRouting().getStorageOutflowTableName();

      if ((store == null) || (store.length() <= 0)) {
        storageFunctionBox.setSelectedItem(Messages.getString(
            "ElementReservoir_NoFunction"));
        storageFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
      } else {
        //defined
        storageFunctionBox.setSelectedItem(store);
        // If the name is not in the model, setSelectedItem leaves the selection unchanged. The
        // comparison below detects this. For example, a routing that names "Pool A" while the box
        // holds only the placeholder and "Pool B" ends with the placeholder selected and saved.
        storageFunctionBox.setSavedItem(store);

        //necessary
        if (!store.equals(storageFunctionBox.getSelectedItem())) {
          //override because it does not exist
          storageFunctionBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          storageFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        }
      }
    } else {
      // The name is read now, but the queued task calls updateStorageFunction(true), which reads
      // the name again on the event thread.
      String store = ((ReservoirElement)element).getRouting().getStorageOutflowTableName();

      //update through swing utilities
      SwingUtilities.invokeLater(new SetStorageFunctionTask(this, store));
    }
  }

  /**
   * Reloads the storage-outflow choices on the event thread.
   */
  protected void refreshStorageFunction() {
    //update through events
    SwingUtilities.invokeLater(new RefreshStorageFunctionTask(this));
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadElevStorageFunctions() {
    try {
      // Same pattern as loadStorageFunctions, for ELEVATION_STORAGE_TABLE paired data.
      List temp = DataManager.findPairedDatas(PairedDataType.
          ELEVATION_STORAGE_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      elevStorageFunctionBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to update combo set base on current element state.
   */
  protected void updateElevStorageFunction(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // Same selection rule as updateStorageFunction: an empty name or a name missing from the
      // list leaves the placeholder selected and saved.
      String store = ((ReservoirElement)element).getRouting().getElevationStorageTableName();

      if ((store == null) || (store.length() <= 0)) {
        elevStorageFunctionBox.setSelectedItem(Messages.getString(
            "ElementReservoir_NoFunction"));
        elevStorageFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
      } else {
        //defined
        elevStorageFunctionBox.setSelectedItem(store);
        elevStorageFunctionBox.setSavedItem(store);

        //necessary
        if (!store.equals(elevStorageFunctionBox.getSelectedItem())) {
          //override because it does not exist
          elevStorageFunctionBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          elevStorageFunctionBox.setSavedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
        }
      }
    } else {
      // The name is read now and passed to ReservoirFunctionSync.
      String store = ((ReservoirElement)element).getRouting().getElevationStorageTableName();

      //update through events
      SwingUtilities.invokeLater(new ReservoirFunctionSync(this, store));
    }
  }

  /**
   * Reloads the elevation-storage choices on the event thread.
   */
  protected void refreshElevStorageFunction() {
    //update through events
    SwingUtilities.invokeLater(new ReservoirFunctionRefresher(this));
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadElevAreaFunctions() {
    try {
      // Same pattern for ELEVATION_AREA_TABLE paired data.
      List temp = DataManager.findPairedDatas(PairedDataType.
          ELEVATION_AREA_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      elevAreaFunctionBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to update combo set base on current element state.
   */
  protected void updateElevAreaFunction(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // Same selection rule, for the elevation-area table name.
      String store = ((ReservoirElement)element).getRouting().getElevationAreaTableName();

      if ((store == null) || (store.length() <= 0)) {
        elevAreaFunctionBox.setSelectedItem(Messages.getString(
            "ElementReservoir_NoFunction"));
        elevAreaFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
      } else {
        //defined
        elevAreaFunctionBox.setSelectedItem(store);
        elevAreaFunctionBox.setSavedItem(store);

        //necessary
        if (!store.equals(elevAreaFunctionBox.getSelectedItem())) {
          //override because it does not exist
          elevAreaFunctionBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          elevAreaFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        }
      }
    } else {
      // The name is read now and passed to SecondaryFunctionSync.
      String store = ((ReservoirElement)element).getRouting().getElevationAreaTableName();

      //update through events
      SwingUtilities.invokeLater(new SecondaryFunctionSync(this, store));
    }
  }

  /**
   * Reloads the elevation-area choices on the event thread.
   */
  protected void refreshElevAreaFunction() {
    //update through events
    SwingUtilities.invokeLater(new SecondaryFunctionRefresher(this));
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadStageGageFunctions() {
    try {
      // Gages are listed by gage name, not by a paired data name, sorted, with the placeholder
      // first.
      List temp = DataManager.findTimeSeriesGages(TimeSeriesGageType.
          STAGE_GAGE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      TimeSeriesGage curr;

      while (it.hasNext()) {
        curr = (TimeSeriesGage)it.next();
        dataList.add(curr.getGageName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      tailStageGageBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadAuxStageGageFunctions() {
    try {
      // This builds the same stage gage list a second time, into a separate model for the aux box.
      List temp = DataManager.findTimeSeriesGages(TimeSeriesGageType.
          STAGE_GAGE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      TimeSeriesGage curr;

      while (it.hasNext()) {
        curr = (TimeSeriesGage)it.next();
        dataList.add(curr.getGageName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      auxStageGageBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to load the Flow gages.
   */
  protected void loadFlowGageFunctions() {
    try {
      // Only FLOW_GAGE gages are listed, for the specified outflow routing.
      List temp = DataManager.findTimeSeriesGages(TimeSeriesGageType.
          FLOW_GAGE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      TimeSeriesGage curr;

      while (it.hasNext()) {
        curr = (TimeSeriesGage)it.next();
        dataList.add(curr.getGageName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      specifiedFlowBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadStageFlowTables() {
    try {
      // The main tailwater rating box is loaded from the STAGE_FLOW_TABLE paired data.
      List temp = DataManager.findPairedDatas(PairedDataType.
          STAGE_FLOW_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      tailRatingBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to set auxiliary combo values base on available tables.
   */
  protected void loadAuxRatingTables() {
    try {
      // The aux rating box gets its own list built from the same STAGE_FLOW_TABLE set.
      List temp = DataManager.findPairedDatas(PairedDataType.
          STAGE_FLOW_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      auxRatingBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to set combo values base on available tables.
   */
  protected void loadStageFlowFunctions() {
    try {
      // The stage-flow storage box is filled from the same STAGE_FLOW_TABLE set as both rating
      // boxes.
      List temp = DataManager.findPairedDatas(PairedDataType.
          STAGE_FLOW_TABLE);

      //convert
      Vector dataList = new Vector(temp.size());
      Iterator it = temp.iterator();
      PairedData curr;

      while (it.hasNext()) {
        curr = (PairedData)it.next();
        dataList.add(curr.getName());
      }
      Collections.sort(dataList, DataUtil.getNameComparator());

      //lastly, add None
      dataList.add(0, Messages.getString("ElementReservoir_NoFunction"));
      stageFlowFunctionBox.setModel(new DefaultComboBoxModel(dataList));
    } catch (NullPointerException npe) {
      //datamanager must not be defined
    }
  }

  /**
   * Helper to update combo based on current element state.
   */
  protected void updateTailwaterStageGage(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The stage gage box is only set when the routing is controlled outflow; the cast on the
      // next line depends on that check.
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        String tail = temp.getTailwater().getStageGageName();

        // Same selection rule as the table boxes: an empty or unknown gage name leaves the
        // placeholder selected and saved.
        if ((tail == null) || (tail.length() <= 0)) {
          tailStageGageBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          tailStageGageBox.setSavedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
        } else {
          //defined
          tailStageGageBox.setSelectedItem(tail);
          tailStageGageBox.setSavedItem(tail);

          //necessary
          if (!tail.equals(tailStageGageBox.getSelectedItem())) {
            //override because it does not exist
            tailStageGageBox.setSelectedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
            tailStageGageBox.setSavedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
          }
        }
      }
    } else {
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // The name is read now and passed to SetStageGageFunctionTask.
        String tail = temp.getTailwater().getStageGageName();

        //update through events
        SwingUtilities.invokeLater(new SetStageGageFunctionTask(this, tail));
      }
    }
  }

  /**
   * Helper to set auxiliary combo based on state.
   */
  protected void updateAuxTailwaterStageGage(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // Same as the main stage gage, but reads the auxiliary tailwater.
        String tail = temp.getAuxiliaryTailwater().getStageGageName();

        if ((tail == null) || (tail.length() <= 0)) {
          auxStageGageBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          auxStageGageBox.setSavedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
        } else {
          //defined
          auxStageGageBox.setSelectedItem(tail);
          auxStageGageBox.setSavedItem(tail);

          //necessary
          if (!tail.equals(auxStageGageBox.getSelectedItem())) {
            //override because it does not exist
            auxStageGageBox.setSelectedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
            auxStageGageBox.setSavedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
          }
        }
      }
    } else {
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // The name is read now and passed to LossFunctionSync.
        String tail = temp.getAuxiliaryTailwater().getStageGageName();

        //update through events
        SwingUtilities.invokeLater(new LossFunctionSync(this, tail));
      }
    }
  }

  /**
   * Helper to update the combo based on state.
   */
  protected void updateSpecifiedFlowGage(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The gage box is set only for specified outflow routing, from the routing's outflow gage
      // name.
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
        SpecifiedOutflowRoute temp = (SpecifiedOutflowRoute)(((ReservoirElement)
            element).getRouting());
        String tail = temp.getOutflowGageName();

        // Same selection rule: an empty or unknown gage name leaves the placeholder selected.
        if ((tail == null) || (tail.length() <= 0)) {
          specifiedFlowBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          specifiedFlowBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        } else {
          //defined
          specifiedFlowBox.setSelectedItem(tail);
          specifiedFlowBox.setSavedItem(tail);

          //necessary
          if (!tail.equals(specifiedFlowBox.getSelectedItem())) {
            //override because it does not exist
            specifiedFlowBox.setSelectedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
            specifiedFlowBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
          }
        }
      }
    } else {
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
        SpecifiedOutflowRoute temp = (SpecifiedOutflowRoute)(((ReservoirElement)
            element).getRouting());
        // The name is read now and passed to AuxFunctionSync.
        String tail = temp.getOutflowGageName();

        //update through events
        SwingUtilities.invokeLater(new AuxFunctionSync(this, tail));
      }
    }
  }

  /**
   * Helper to update combo based on current element state.
   */
  protected void updateTailwaterRating(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // The rating table name comes from the main tailwater of the controlled outflow routing.
        String tail = temp.getTailwater().getRatingTableName();

        // Same selection rule: an empty name, or one not among the stage-flow tables, leaves the
        // placeholder selected.
        if ((tail == null) || (tail.length() <= 0)) {
          tailRatingBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          tailRatingBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        } else {
          //defined
          tailRatingBox.setSelectedItem(tail);
          tailRatingBox.setSavedItem(tail);

          //necessary
          if (!tail.equals(tailRatingBox.getSelectedItem())) {
            //override because it does not exist
            tailRatingBox.setSelectedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
            tailRatingBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
          }
        }
      }
    } else {
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // The name is read now and passed to UpstreamFunctionSync.
        String tail = temp.getTailwater().getRatingTableName();

        //update through events
        SwingUtilities.invokeLater(new UpstreamFunctionSync(this, tail));
      }
    }
  }

  /**
   * Helper to update combo based on current element state.
   */
  protected void updateAuxTailwaterRating(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // Same as the main rating, but from the auxiliary tailwater.
        String tail = temp.getAuxiliaryTailwater().getRatingTableName();

        if ((tail == null) || (tail.length() <= 0)) {
          auxRatingBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          auxRatingBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        } else {
          //defined
          auxRatingBox.setSelectedItem(tail);
          auxRatingBox.setSavedItem(tail);

          //necessary
          if (!tail.equals(auxRatingBox.getSelectedItem())) {
            //override because it does not exist
            auxRatingBox.setSelectedItem(Messages.getString(
                "ElementReservoir_NoFunction"));
            auxRatingBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
          }
        }
      }
    } else {
      if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
        ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).getRouting());
        // The name is read now and passed to FunctionNameUpdater.
        String tail = temp.getAuxiliaryTailwater().getRatingTableName();

        //update through events
        SwingUtilities.invokeLater(new FunctionNameUpdater(this, tail));
      }
    }
  }

  /**
   * Helper to update combo based on state.
   */
  protected void updateStageFlowFunction(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The stage-flow table name is read from the routing whatever its method.
      String temp = ((ReservoirElement)element).getRouting().getStageFlowTableName();

      // Same selection rule: an empty or unknown name leaves the placeholder selected and saved.
      if ((temp == null) || (temp.length() <= 0)) {
        stageFlowFunctionBox.setSelectedItem(Messages.getString(
            "ElementReservoir_NoFunction"));
        stageFlowFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
      } else {
        //defined
        stageFlowFunctionBox.setSelectedItem(temp);
        stageFlowFunctionBox.setSavedItem(temp);

        //necessary
        if (!temp.equals(stageFlowFunctionBox.getSelectedItem())) {
          //override because it does not exist
          stageFlowFunctionBox.setSelectedItem(Messages.getString(
              "ElementReservoir_NoFunction"));
          stageFlowFunctionBox.setSavedItem(Messages.getString("ElementReservoir_NoFunction"));
        }
      }
    } else {
      // The name is read now and passed to ItemNameUpdater.
      String temp = ((ReservoirElement)element).getRouting().getStageFlowTableName();

      //update through events
      SwingUtilities.invokeLater(new ItemNameUpdater(this, temp));
    }
  }

  /**
   * Helper to refresh the stage-flow tables.
   */
  protected void refreshStageFlowFunction() {
    // The refresh helpers below queue their tasks on the event thread and run nothing directly.
    SwingUtilities.invokeLater(new RefreshStageFlowFunctionTask(this));
  }

  /**
   * Helper to refresh the tailwater stage gages.
   */
  protected void refreshTailStageGages() {
    SwingUtilities.invokeLater(new RefreshTailStageGageTask(this));
  }

  /**
   * Helper to refresh the auxiliary tailwater stage gages.
   */
  protected void refreshAuxStageGages() {
    SwingUtilities.invokeLater(new RefreshAuxStageGageTask(this));
  }

  /**
   * Helper to refresh the tailwater rating tables.
   */
  protected void refreshTailRatingTables() {
    //update through events
    SwingUtilities.invokeLater(new RefreshTailRatingTask(this));
  }

  /**
   * Helper to refresh the auxiliary tailwater rating tables.
   */
  protected void refreshAuxRatingTables() {
    //update through events
    SwingUtilities.invokeLater(new RefreshAuxRatingTask(this));
  }

  /**
   * Helper to refresh the specified flow gages.
   */
  protected void refreshSpecifiedFlowGages() {
    //update through events
    SwingUtilities.invokeLater(new RefreshSpecifiedFlowGageTask(this));
  }

  /**
   * Helper to update combo based on state.
   */
  protected void updatePrimaryTable(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // A null storage selection, as with an empty storage model, leaves the primary box
      // unchanged.
      String storeType = (String)storageTypeBox.getSelectedItem();

      if (storeType == null) {
        return;
      }
      // ESO offers storage-outflow or elevation-storage as the primary table, EAO offers
      // stage-flow or elevation-area. SO, ES and EA leave the box's previous model in place, since
      // its row is not shown for them.
      if (storeType.compareTo(Messages.getString("ElementReservoir_Store_ESO")) == 0) {
        Vector primaryChoice = new Vector();

        primaryChoice.add(Messages.getString("ElementReservoir_Primary_SO"));
        primaryChoice.add(Messages.getString("ElementReservoir_Primary_ES"));
        primaryTableBox.setModel(new DefaultComboBoxModel(primaryChoice));
        // The new model starts on its first entry, so the element's primary choice is selected
        // again right after.
        this.updatePrimaryLabel();
      } else if (storeType.compareTo(Messages.getString("ElementReservoir_Store_EAO")) == 0) {
        Vector primaryChoice = new Vector();

        primaryChoice.add(Messages.getString("ElementReservoir_Primary_EO"));
        primaryChoice.add(Messages.getString("ElementReservoir_Primary_EA"));
        primaryTableBox.setModel(new DefaultComboBoxModel(primaryChoice));
        this.updatePrimaryLabel();
      }
    } else {
      // The non-direct path queues StoreTypeUpdater.
      SwingUtilities.invokeLater(new StoreTypeUpdater(this));
    }
  }

  /**
   * Helper to update init condition combo.
   */
  protected void updateInitConditions(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // The offered initial variables depend on both the storage type and the route label. A
      // combination with no branch, such as ES under the Curve label, yields an empty list.
      Vector storeChoice = new Vector();

      String storeType = (String)storageTypeBox.getSelectedItem();

      // With no storage selection the only choice offered is outflow equals inflow.
      if (storeType == null) {
        storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        initConditionBox.setModel(new DefaultComboBoxModel(storeChoice));
        this.updateInitCondition();
        return;
      }
      String routing = (String)routeMethodBox.getSelectedItem();

      if (storeType.compareTo(Messages.getString("ElementReservoir_Store_SO")) == 0) {
        if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitS_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitQ_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (storeType.compareTo(Messages.getString("ElementReservoir_Store_ESO")) == 0) {
        if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitS_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitQ_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (storeType.compareTo(Messages.getString("ElementReservoir_Store_EAO")) == 0) {
        if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitQ_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (storeType.compareTo(Messages.getString("ElementReservoir_Store_ES")) == 0) {
        // Under controlled outflow, ES offers elevation, storage and outflow equals inflow; under
        // specified outflow it offers only elevation and storage.
        if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Structures")) ==
            0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitS_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        } else if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Specified")) ==
            0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InitS_L"));
        }
      } else if (storeType.compareTo(Messages.getString("ElementReservoir_Store_EA")) == 0) {
        // Under controlled outflow, EA offers elevation and outflow equals inflow; under specified
        // outflow it offers elevation alone.
        if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Structures")) ==
            0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
          storeChoice.add(Messages.getString("ElementReservoir_InOut_L"));
        } else if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Specified")) ==
            0) {
          storeChoice.add(Messages.getString("ElementReservoir_InitE_L"));
        }
      }

      // The list is sorted by localized name, so the outflow-equals-inflow entry is not always
      // last.
      Collections.sort(storeChoice, DataUtil.getNameComparator());
      // After the model is replaced, updateInitCondition selects the element's initial variable
      // and rebuilds the value label and text field.
      initConditionBox.setModel(new DefaultComboBoxModel(storeChoice));
      this.updateInitCondition();
    } else {
      // The non-direct path queues SetInitConditionTask.
      SwingUtilities.invokeLater(new SetInitConditionTask(this));
    }
  }

  /**
   * Helper to update the structure counts and options from the element.
   */
  protected void updateDamParameters(boolean direct) {
    if (direct) {
      // This method has no closed check. It acts only for controlled outflow (the Structures
      // label) with the ES or EA storage type.
      String routing = (String)routeMethodBox.getSelectedItem();

      if (routing.compareTo(Messages.getString("ElementReservoir_RouteMethod_Structures")) ==
          0) {
        String storeType = (String)storageTypeBox.getSelectedItem();

        if ((storeType.compareTo(Messages.getString("ElementReservoir_Store_ES")) ==
             0) ||
            (storeType.compareTo(Messages.getString("ElementReservoir_Store_EA")) ==
             0)) {
          // createRoute is used instead of getRouting, so the object read here is the controlled
          // outflow routing even if the element currently holds another one.
          ControlledOutflowRoute temp = (ControlledOutflowRoute)(((ReservoirElement)element).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
          String tail;

          //Outlets
          int tempInt = temp.getOutflowControlCount();
          // The spinner's current value is recorded as its initial value before the model is
          // swapped.
          Integer value = (Integer)outletCountSpinner.getModel().getValue();
          outletCountSpinner.setInitialValue(value.intValue());

          // The model is replaced only when the count differs. The new model keeps the 0 to 20
          // range and step 1 that buildFields set. For example, a routing with 3 outlets and a
          // spinner at 0 gets a new model starting at 3.
          if (tempInt != value.intValue()) {
            outletCountSpinner.setModel(new SpinnerNumberModel(tempInt, 0, 20,
                1));
          }

          //Spillway
          tempInt = temp.getSpillwayCount();
          value = (Integer)spillwayCountSpinner.getModel().getValue();
          spillwayCountSpinner.setInitialValue(value.intValue());

          if (tempInt != value.intValue()) {
            spillwayCountSpinner.setModel(new SpinnerNumberModel(tempInt, 0,
                20, 1));
          }

          //Dam Tops
          tempInt = temp.getDamTopCount();
          value = (Integer)damTopCountSpinner.getModel().getValue();
          damTopCountSpinner.setInitialValue(value.intValue());

          if (tempInt != value.intValue()) {
            damTopCountSpinner.setModel(new SpinnerNumberModel(tempInt, 0, 20,
                1));
          }

          //pumps
          tempInt = temp.getPumpCount();
          value = (Integer)pumpCountSpinner.getModel().getValue();
          pumpCountSpinner.setInitialValue(value.intValue());

          if (tempInt != value.intValue()) {
            pumpCountSpinner.setModel(new SpinnerNumberModel(tempInt, 0, 20,
                1));
          }

          //Dam Break
          tail = (String)damBreakBox.getSelectedItem();
          if (temp.hasBreach()) { //yes
            if (!tail.equals(Messages.getString(
                "ElementReservoir_DamBreak_Yes"))) {
              damBreakBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_DamBreak_Yes"));
            }
            damBreakBox.setSavedItem(Messages.getString("ElementReservoir_DamBreak_Yes"));
          } else if (!temp.hasBreach()) { //no
            if (!tail.equals(Messages.getString(
                "ElementReservoir_DamBreak_No"))) {
              damBreakBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_DamBreak_No"));
            }
            damBreakBox.setSavedItem(Messages.getString("ElementReservoir_DamBreak_No"));
          }

          //Seepage
          tail = (String)seepageBox.getSelectedItem();
          // The seepage box follows the routing's seepage flag.
          if (temp.hasSeepage()) { //yes
            if (!tail.equals(Messages.getString(
                "ElementReservoir_DamSeepage_Yes"))) {
              seepageBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_DamSeepage_Yes"));
            }
            seepageBox.setSavedItem(Messages.getString(
                "ElementReservoir_DamSeepage_Yes"));
          } else if (!temp.hasSeepage()) { //no
            if (!tail.equals(Messages.getString(
                "ElementReservoir_DamSeepage_No"))) {
              seepageBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_DamSeepage_No"));
            }
            seepageBox.setSavedItem(Messages.getString("ElementReservoir_DamSeepage_No"));
          }

          //add release
          tail = (String)addReleaseBox.getSelectedItem();
          // The added release box follows the routing's gage release flag.
          if (temp.hasGageRelease()) { //yes
            if (!tail.equals(Messages.getString(
                "ElementReservoir_AddRelease_Yes"))) {
              addReleaseBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_AddRelease_Yes"));
            }
            addReleaseBox.setSavedItem(Messages.getString(
                "ElementReservoir_AddRelease_Yes"));
          } else if (!temp.hasGageRelease()) { //no
            if (!tail.equals(Messages.getString(
                "ElementReservoir_AddRelease_No"))) {
              addReleaseBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_AddRelease_No"));
            }
            addReleaseBox.setSavedItem(Messages.getString("ElementReservoir_AddRelease_No"));
          }

          //Evaporation
          tail = (String)evaporationBox.getSelectedItem();
          // The evaporation box shows Yes only when the routing has monthly evaporation.
          if (temp.hasMonthlyEvaporation()) { //yes
            if (!tail.equals(Messages.getString(
                "ElementReservoir_Evaporation_Yes"))) {
              evaporationBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_Evaporation_Yes"));
            }
            evaporationBox.setSavedItem(Messages.getString(
                "ElementReservoir_Evaporation_Yes"));
          } else if (!temp.hasMonthlyEvaporation()) { //no
            if (!tail.equals(Messages.getString(
                "ElementReservoir_Evaporation_No"))) {
              evaporationBox.setSelectedItem(Messages.getString(
                  "ElementReservoir_Evaporation_No"));
            }
            evaporationBox.setSavedItem(Messages.getString(
                "ElementReservoir_Evaporation_No"));
          }
        }
      }
    } else {
      // The non-direct path queues StructureParamsUpdater.
      SwingUtilities.invokeLater(new StructureParamsUpdater(this));
    }
  }

  /**
   * Helper to update the primary choice depending
   * on what tables the element has.
   */
  final void updatePrimaryLabel() {
    // Only ESO and EAO storage types have a primary table. For any other type the box is left as
    // it is.
    ReservoirElement temp = (ReservoirElement)element;

    PairedDataType tempTable = temp.getRouting().getPairedDataType();
    ReservoirTableType tempType = temp.getRouting().getTableType();

    if (tempType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
      // Under ESO, elevation-storage is chosen only when the routing's paired data type is exactly
      // ELEVATION_STORAGE_TABLE; every other type, UNKNOWN_PD included, shows storage-outflow.
      if (tempTable.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
        primaryTableBox.setSelectedItem(Messages.getString("ElementReservoir_Primary_ES"));
        primaryTableBox.setSavedItem(Messages.getString(
            "ElementReservoir_Primary_ES"));
      } else {
        primaryTableBox.setSelectedItem(Messages.getString("ElementReservoir_Primary_SO"));
        primaryTableBox.setSavedItem(Messages.getString(
            "ElementReservoir_Primary_SO"));
      }
    } else if (tempType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
      // Under EAO, elevation-area is chosen only for ELEVATION_AREA_TABLE; every other type shows
      // stage-flow.
      if (tempTable.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
        primaryTableBox.setSelectedItem(Messages.
                                        getString("ElementReservoir_Primary_EA"));
        primaryTableBox.setSavedItem(Messages.getString("ElementReservoir_Primary_EA"));
      } else {
        primaryTableBox.setSelectedItem(Messages.
                                        getString("ElementReservoir_Primary_EO"));
        primaryTableBox.setSavedItem(Messages.getString("ElementReservoir_Primary_EO"));
      }
    }
  }

  /**
   * Helper to update the initial condition text based on the
   * element state.
   */
  final void updateInitCondition() {
    // The branch is chosen from the storage box label, not from the routing's table type, so this
    // has to run after the storage box holds the intended type.
    String init = (String)storageTypeBox.getSelectedItem();

    try {
      ReservoirElement temp = (ReservoirElement)element;
      ReservoirInitialVariable type = temp.getRouting().getInitialVariable();

      if (init.compareTo(Messages.getString("ElementReservoir_Store_SO")) == 0) {
        // Outflow equals inflow overrides any stored initial variable for each storage type.
        if (temp.getRouting().isOutflowEqualsInflow()) { //auto
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        } else if (type.equals(ReservoirInitialVariable.STORAGE)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitS_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitS_L"));
        } else if (type.equals(ReservoirInitialVariable.OUTFLOW)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitQ_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitQ_L"));
        } else {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (init.compareTo(Messages.getString("ElementReservoir_Store_ESO")) ==
                 0) {
        if (temp.getRouting().isOutflowEqualsInflow()) { //auto
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        } else if (type.equals(ReservoirInitialVariable.STORAGE)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitS_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitS_L"));
        } else if (type.equals(ReservoirInitialVariable.OUTFLOW)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitQ_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitQ_L"));
        } else if (type.equals(ReservoirInitialVariable.ELEVATION)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitE_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitE_L"));
        }
      } else if (init.compareTo(Messages.getString("ElementReservoir_Store_EAO")) ==
                 0) {
        if (temp.getRouting().isOutflowEqualsInflow()) { //auto
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        } else if (type.equals(ReservoirInitialVariable.OUTFLOW)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitQ_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitQ_L"));
        } else if (type.equals(ReservoirInitialVariable.ELEVATION)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitE_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitE_L"));
        } else {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (init.compareTo(Messages.getString("ElementReservoir_Store_ES")) ==
                 0) {
        if (temp.getRouting().isOutflowEqualsInflow()) { //auto
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        } else if (type.equals(ReservoirInitialVariable.STORAGE)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitS_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitS_L"));
        } else if (type.equals(ReservoirInitialVariable.ELEVATION)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitE_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitE_L"));
        } else {
          // Under ES an OUTFLOW variable falls back to outflow equals inflow.
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        }
      } else if (init.compareTo(Messages.getString("ElementReservoir_Store_EA")) ==
                 0) {
        if (temp.getRouting().isOutflowEqualsInflow()) { //auto
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        } else if (type.equals(ReservoirInitialVariable.ELEVATION)) {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InitE_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InitE_L"));
        } else {
          initConditionBox.setSelectedItem(Messages.
                                           getString("ElementReservoir_InOut_L"));
          initConditionBox.setSavedItem(Messages.getString("ElementReservoir_InOut_L"));
        }
      }
    } catch (NullPointerException npe) {
      // element or selection not available
    }

    // These two calls run after the try block, so the value label and text field are rebuilt even
    // when the element or selection was missing.
    this.updateInitValueLabel();
    this.updateStoreInitialText();

    return;
  }

  /**
   * Helper to update the initial condition value label.
   */
  private void updateInitValueLabel() {
    try {
      String initCond = (String)initConditionBox.getSelectedItem();
      // The unit is looked up from the element's unit system for the chosen variable and added to
      // the label text in parentheses. For example, a label "X" with unit "U" becomes "X (U)".
      int storeEnum = ((ReservoirElement)element).getUnitSystem();

      if (initCond.compareTo(Messages.getString("ElementReservoir_InitE_L")) == 0) {
        String temp = Messages.getString("ElementReservoir_InitE_Val_L");

        temp = temp.concat(" (").concat(ParameterValue.lookupUnit(
              Constants.ELEVATION.toString(), storeEnum)).concat(")");
        // A new FieldLabel is made each time, so the panel shows it only after
        // rebuildPanelComponents; for outflow equals inflow the previous label object is kept and
        // simply not added.
        initValueField = new FieldLabel(temp, true);
        initValueField.setToolTipText(Messages.getString(
            "ElementReservoir_InitE_Val_TT"));
      } else if (initCond.compareTo(Messages.getString("ElementReservoir_InitS_L")) ==
                 0) {
        String temp = Messages.getString("ElementReservoir_InitS_Val_L");

        temp = temp.concat(" (").concat(ParameterValue.lookupUnit(
                Constants.STORAGE.toString(), storeEnum)).concat(")");
        initValueField = new FieldLabel(temp, true);
        initValueField.setToolTipText(Messages.getString(
            "ElementReservoir_InitS_Val_TT"));
      } else if (initCond.compareTo(Messages.getString("ElementReservoir_InitQ_L")) ==
                 0) {
        String temp = Messages.getString("ElementReservoir_InitQ_Val_L");

        temp = temp.concat(" (").concat(ParameterValue.lookupUnit(
                Constants.OUTFLOW.toString(), storeEnum)).concat(")");
        initValueField = new FieldLabel(temp, true);
        initValueField.setToolTipText(Messages.getString(
            "ElementReservoir_InitQ_Val_TT"));
      }
    } catch (NullPointerException npe) {
      // element or selection not available
    }
  }

  /**
   * Helper to update the initial condition text.
   */
  private void updateStoreInitialText() {
    try {
      ParameterValue param = ((ReservoirElement)element).getRouting().getInitialValue();

      // An undefined initial value produces an empty field rather than a formatted value.
      if (param.isDefined()) {
        // A new ValueField replaces the old one, so text typed into the old field and not yet
        // saved is dropped.
        initValueText = new ValueField(param.toString(), DataTypes.INITIAL_VALUE.getType());
      } else {
        initValueText = new ValueField("", DataTypes.INITIAL_VALUE.getType());
      }
    } catch (NullPointerException npe) {
      // element not available
    }
  }

  /**
   * Rebuilds the dynamic part of the panel from the current selections.
   */
  final void rebuildPanelComponents(boolean direct) {
    if (direct) {
      if (closed) {
        return;
      }
      // Removing index 15 repeatedly drops every component after the fixed head. For example, 27
      // components lead to twelve removals, leaving 15.
      int comps = this.getComponentCount();

      if (comps > 15) {
        //first fifteen are fixed
        for (int count = comps; count > 15; count--) {
          this.remove(15);
        }
      }

      //now rebuild accordingly
      String tempS = (String)routeMethodBox.getSelectedItem();

      // With routing None only the fixed head stays, and the layout is refreshed before returning.
      if (tempS.compareTo(Messages.getString("ElementReservoir_RouteMethod_None")) == 0) {
        //no initial conditions to set
        invalidate();
        validate();
        repaint();

        return;
      }

      // Every row from here on is added as a triple, label, field and button or hidden dummy, in
      // the order the three-column layout fills its cells.
      this.add(storageLabel);
      this.add(storageTypeBox);

      JButton dummy1 = new JButton();
      dummy1.setVisible(false);

      this.add(dummy1);

      String storeS = (String)storageTypeBox.getSelectedItem();

      // SO shows one table row; ESO shows two table rows plus the primary table row; EAO shows
      // elevation-area, stage-flow and primary; ES and EA each show one row.
      if (storeS.compareTo(Messages.getString("ElementReservoir_Store_SO")) == 0) {
        this.add(storageOutflowField);
        this.add(storageFunctionBox);
        this.add(storageOutflowChooser);
      } else if (storeS.compareTo(Messages.getString("ElementReservoir_Store_ESO")) ==
                 0) {
        this.add(storageOutflowField);
        this.add(storageFunctionBox);
        this.add(storageOutflowChooser);
        this.add(elevStorageField);
        this.add(elevStorageFunctionBox);
        this.add(elevStorageChooser);

        this.add(primaryLabel);
        this.add(primaryTableBox);

        JButton dummy2 = new JButton();
        dummy2.setVisible(false);

        this.add(dummy2);
      } else if (storeS.compareTo(Messages.getString("ElementReservoir_Store_EAO")) ==
                 0) {
        this.add(elevAreaField);
        this.add(elevAreaFunctionBox);
        this.add(elevAreaChooser);
        this.add(stageFlowField);
        this.add(stageFlowFunctionBox);
        this.add(stageFlowChooser);

        this.add(primaryLabel);
        this.add(primaryTableBox);

        JButton dummy2 = new JButton();
        dummy2.setVisible(false);

        this.add(dummy2);
      } else if (storeS.compareTo(Messages.getString("ElementReservoir_Store_ES")) ==
                 0) {
        this.add(elevStorageField);
        this.add(elevStorageFunctionBox);
        this.add(elevStorageChooser);
      } else if (storeS.compareTo(Messages.getString("ElementReservoir_Store_EA")) ==
                 0) {
        this.add(elevAreaField);
        this.add(elevAreaFunctionBox);
        this.add(elevAreaChooser);
      }

      this.add(initConditionLabel);
      this.add(initConditionBox);

      JButton dummy2 = new JButton();
      dummy2.setVisible(false);

      this.add(dummy2);

      String temp;

      // The value row is shown only when the chosen initial condition is not outflow equals
      // inflow.
      if (((String)(initConditionBox.getSelectedItem())).compareTo(Messages.getString(
          "ElementReservoir_InOut_L")) != 0) {
        // initValueField and initValueText must already be the objects made for the current
        // choice, since updateInitValueLabel and updateStoreInitialText replace them.
        this.add(initValueField);
        this.add(initValueText);
        JButton dummy5 = new JButton();

        dummy5.setVisible(false);
        this.add(dummy5);
      }

      tempS = (String)routeMethodBox.getSelectedItem();
      // The tailwater, auxiliary and structure rows appear only for controlled outflow routing.
      if (tempS.compareTo(Messages.getString("ElementReservoir_RouteMethod_Structures")) ==
          0) {
        //controlled outflow
        this.add(tailwaterLabel);
        this.add(tailwaterMethodBox);

        JButton dummy3 = new JButton();
        dummy3.setVisible(false);

        this.add(dummy3);

        String tailwaterS = (String)tailwaterMethodBox.getSelectedItem();

        // Both outflow-based methods show the rating table row; the fixed stage method shows a
        // value row; the specified stage method shows a stage gage row; AssumeNone shows nothing
        // more.
        if (tailwaterS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow")) ==
            0) {
          this.add(tailRatingField);
          this.add(tailRatingBox);
          this.add(tailRatingChooser);
        } else if (tailwaterS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow")) ==
                   0) {
          this.add(tailRatingField);
          this.add(tailRatingBox);
          this.add(tailRatingChooser);
        } else if (tailwaterS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage")) ==
                   0) {
          // The label unit and the initial text come from the routing's tailwater at rebuild time,
          // so a change in the element appears on the next rebuild.
          ReservoirTailwater tail = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getTailwater();

          temp = Messages.getString("ElementReservoir_Tailwater_FixedStage_L");
          temp = temp.concat(" (" + tail.getFixedStage().getUnits() + ")");

          fixedStageField.setLabelText(temp);

          if (tail.getFixedStage().isDefined()) {
            //only if defined
            fixedStageValueField.setInitialText(tail.getFixedStage().toString());
          } else {
            fixedStageValueField.setInitialText("");
          }
          this.add(fixedStageField);
          this.add(fixedStageValueField);

          JButton dummy4 = new JButton();
          dummy4.setVisible(false);

          this.add(dummy4);
        } else if (tailwaterS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_Specified")) ==
                   0) {
          this.add(tailStageGageField);
          this.add(tailStageGageBox);
          this.add(tailStageGageChooser);
        }

        //auxiliary element
        this.add(auxElementLabel);
        this.add(auxElementBox);
        this.add(auxElementChooser);

        // The aux tailwater method row is shown only when a real auxiliary element is selected.
        if (((String)auxElementBox.getSelectedItem()).compareTo(Messages.getString(
            "ElementReservoir_No_Auxiliary_Name")) != 0) {
          this.add(auxTailwaterLabel);
          this.add(auxTailwaterMethodBox);

          JButton dummy4 = new JButton();

          dummy4.setVisible(false);
          this.add(dummy4);
        }

        // The aux tailwater data row is chosen from the aux method box's selection with the same
        // rules as the main tailwater.
        tailwaterS = (String)auxTailwaterMethodBox.getSelectedItem();

        if (tailwaterS.compareTo(Messages.getString(
            "ElementReservoir_AuxTailwater_Method_ReservoirOutflow")) == 0) {
          this.add(auxRatingField);
          this.add(auxRatingBox);
          this.add(auxRatingChooser);
        } else if (tailwaterS.compareTo(Messages.getString(
            "ElementReservoir_AuxTailwater_Method_DownstreamOutflow")) == 0) {
          this.add(auxRatingField);
          this.add(auxRatingBox);
          this.add(auxRatingChooser);
        } else if (tailwaterS.compareTo(Messages.getString(
            "ElementReservoir_AuxTailwater_Method_FixedStage")) == 0) {
          ReservoirTailwater tail = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getAuxiliaryTailwater();

          temp = Messages.getString("ElementReservoir_AuxTailwater_FixedStage_L");
          temp = temp.concat(" (" + tail.getFixedStage().getUnits() + ")");

          auxFixedStageField.setLabelText(temp);

          if (tail.getFixedStage().isDefined()) {
            //only if defined
            auxFixedStageValueField.setInitialText(tail.getFixedStage().toString());
          } else {
            auxFixedStageValueField.setInitialText("");
          }
          this.add(auxFixedStageField);
          this.add(auxFixedStageValueField);

          JButton dummy4 = new JButton();
          dummy4.setVisible(false);

          this.add(dummy4);
        } else if (tailwaterS.compareTo(Messages.getString(
            "ElementReservoir_AuxTailwater_Method_Specified")) == 0) {
          this.add(auxStageGageField);
          this.add(auxStageGageBox);
          this.add(auxStageGageChooser);
        }

        this.add(adaptiveLabel);
        this.add(adaptiveBox);

        JButton dummy5 = new JButton();

        dummy5.setVisible(false);
        this.add(dummy5);

        //add everything for the structural input
        updateDamParameters(true);

        this.add(outletCountLabel);
        this.add(outletCountSpinner);

        JButton dummy6 = new JButton();
        dummy6.setVisible(false);
        this.add(dummy6);

        this.add(spillwayCountLabel);
        this.add(spillwayCountSpinner);

        JButton dummy7 = new JButton();
        dummy7.setVisible(false);
        this.add(dummy7);

        this.add(damTopCountLabel);
        this.add(damTopCountSpinner);

        JButton dummy8 = new JButton();
        dummy8.setVisible(false);
        this.add(dummy8);

        this.add(pumpCountLabel);
        this.add(pumpCountSpinner);

        JButton dummy9 = new JButton();
        dummy9.setVisible(false);
        this.add(dummy9);

        this.add(damBreakLabel);
        this.add(damBreakBox);

        JButton dummy10 = new JButton();
        dummy10.setVisible(false);
        this.add(dummy10);

        this.add(seepageLabel);
        this.add(seepageBox);

        JButton dummy11 = new JButton();
        dummy11.setVisible(false);
        this.add(dummy11);

        //added release
        this.add(addReleaseLabel);
        this.add(addReleaseBox);

        JButton dummy12 = new JButton();
        dummy12.setVisible(false);
        this.add(dummy12);

        //evaporation
        this.add(evaporationLabel);
        this.add(evaporationBox);

        JButton dummy13 = new JButton();
        dummy13.setVisible(false);
        this.add(dummy13);
      } //end controlled output
      else if (tempS.compareTo(Messages.getString("ElementReservoir_RouteMethod_Specified")) ==
               0) {
        //specified outflow
        //get values
        try {
          // For specified outflow the routing supplies the units and the current release and
          // capacity texts. A NullPointerException here skips the remaining specified outflow
          // rows.
          SpecifiedOutflowRoute temporary = (SpecifiedOutflowRoute)(
              (ReservoirElement)element).getRouting();

          this.add(specifiedFlowField);
          this.add(specifiedFlowBox);
          this.add(specifiedFlowChooser);

          temp = Messages.getString("ElementReservoir_MaxRelease_L");
          temp = temp.concat(" (" + temporary.getAllowableDischarge().getUnits() + ")");
          maxReleaseLabel.setText(temp);

          // An undefined allowable discharge leaves the field empty rather than showing a
          // formatted value.
          if (temporary.getAllowableDischarge().isDefined()) {
            //if defined
            maxReleaseField.setInitialText(temporary.getAllowableDischarge().toString());
          } else {
            //clear it
            maxReleaseField.setInitialText("");
          }
          JButton dummyA = new JButton();

          dummyA.setVisible(false);
          this.add(maxReleaseLabel);
          this.add(maxReleaseField);
          this.add(dummyA);

          temp = Messages.getString("ElementReservoir_MaxCapacity_L");
          temp = temp.concat(" (" + temporary.getStorageCapacity().getUnits() + ")");
          maxCapacityLabel.setText(temp);

          if (temporary.getStorageCapacity().isDefined()) {
            //if defined
            maxCapacityField.setInitialText(temporary.getStorageCapacity().toString());
          } else {
            //clear it
            maxCapacityField.setInitialText("");
          }
          JButton dummyB = new JButton();

          dummyB.setVisible(false);
          this.add(maxCapacityLabel);
          this.add(maxCapacityField);
          this.add(dummyB);
        } catch (NullPointerException npe) {
          // routing not available
        }
      } //end setup specified outflow

      try {
        // The sediment row is added only when the basin model enables sediment; a missing basin
        // model is swallowed and the row is skipped.
        if (this.network.isSedimentEnabled()) { //for sediment modules
          this.add(sedMethodLabel);
          this.add(sedMethodBox);

          JButton dummy4 = new JButton();
          dummy4.setVisible(false);
          this.add(dummy4);
        }
      } catch (NullPointerException npe) {
        // basin model not available
      }

      try {
        // The water quality row follows the same rule, using the basin model's water quality flag.
        if (this.network.isWaterQualityEnabled()) { //for wq modules
          this.add(wqMethodLabel);
          this.add(wqMethodBox);

          JButton dummy4 = new JButton();
          dummy4.setVisible(false);
          this.add(dummy4);
        }
      } catch (NullPointerException npe) {
        // basin model not available
      }

      // invalidate and validate make the table layout recompute positions for the new children,
      // and repaint redraws them.
      invalidate();
      validate();
      repaint();
    } else {
      // The non-direct path queues RebuildPanelTask, which checks closed before rebuilding.
      SwingUtilities.invokeLater(new RebuildPanelTask(this));
    }

    return;
  }

  /**
   * Writes the panel's selections to the reservoir element.
   *
   * @return always true
   */
  @Override
  public boolean applyChanges() {
    //disconnect the listeners while saving
    if (routeListener != null) {
      // Both routing listeners are removed before any write to the element and rebuilt at the end
      // from the routing object the save leaves on the element.
      routeListener.dispose();
      routeListener = null;
    }

    if (routeEditor != null) {
      routeEditor.detach();
      routeEditor = null;
    }

    //let parent set name, description, and downstream element
    super.saveElement(false);

    ReservoirElement parent = (ReservoirElement)element;
    ReservoirRouting routes = null;
    String storeType;
    String tempS;
    ReservoirTailwater tempW;

    //setup the routing method
    String tempRoute = (String)routeMethodBox.getSelectedItem();

    // A label that matches no branch leaves routes null, and the method call just after would then
    // fail; every label the route box holds has a branch.
    if (tempRoute.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) ==
        0) {
      // createRoute returns the routing object for the method. All later setters write to that
      // object, not to the one the panel was built with.
      routes = parent.createRoute(ReservoirRouteMethod.MODIFIED_PULS);
    } else if (tempRoute.compareTo(Messages.getString(
        "ElementReservoir_RouteMethod_Structures")) == 0) {
      routes = parent.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
    } else if (tempRoute.compareTo(Messages.getString(
        "ElementReservoir_RouteMethod_Specified")) == 0) {
      routes = parent.createRoute(ReservoirRouteMethod.SPECIFIED_OUTFLOW);
    } else if (tempRoute.compareTo(Messages.getString(
        "ElementReservoir_RouteMethod_None")) == 0) {
      routes = parent.createRoute(ReservoirRouteMethod.NONE);
    }

    // For NONE routing the table, primary and initial condition settings are not written.
    if (!routes.getMethod().equals(ReservoirRouteMethod.NONE)) {
      storeType = (String)storageTypeBox.getSelectedItem();

      if (storeType.compareTo(Messages.getString("ElementReservoir_Store_SO")) == 0) {
        //get values for S-O
        routes.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
        // The placeholder is stored as an empty table name, and any other entry is stored as
        // given. Choosing NoFunction under SO therefore writes "".
        tempS = (String)storageFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setStorageOutflowTableName("");
        } else {
          routes.setStorageOutflowTableName(tempS);
        }
      } else if (storeType.compareTo(Messages.getString(
          "ElementReservoir_Store_ESO")) == 0) {
        //get values for S-O and E-S
        routes.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
        tempS = (String)storageFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setStorageOutflowTableName("");
        } else {
          routes.setStorageOutflowTableName(tempS);
        }
        // Under ESO both the storage-outflow and the elevation-storage names are written; the
        // tables of the other types are left as they were.
        tempS = (String)elevStorageFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setElevationStorageTableName("");
        } else {
          routes.setElevationStorageTableName(tempS);
        }
      } else if (storeType.compareTo(Messages.getString(
          "ElementReservoir_Store_EAO")) == 0) {
        //get values for EA and E-O
        routes.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
        tempS = (String)elevAreaFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setElevationAreaTableName("");
        } else {
          routes.setElevationAreaTableName(tempS);
        }
        tempS = (String)stageFlowFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setStageFlowTableName("");
        } else {
          routes.setStageFlowTableName(tempS);
        }
      } else if (storeType.compareTo(Messages.getString(
          "ElementReservoir_Store_ES")) == 0) {
        //get values for ES
        routes.setTableType(ReservoirTableType.ELEVATION_STORAGE);
        tempS = (String)elevStorageFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setElevationStorageTableName("");
        } else {
          routes.setElevationStorageTableName(tempS);
        }
      } else if (storeType.compareTo(Messages.getString(
          "ElementReservoir_Store_EA")) == 0) {
        //get values for EA
        routes.setTableType(ReservoirTableType.ELEVATION_AREA);
        tempS = (String)elevAreaFunctionBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          routes.setElevationAreaTableName("");
        } else {
          routes.setElevationAreaTableName(tempS);
        }
      }

      //Primary Table
      if ((storeType.compareTo(Messages.getString("ElementReservoir_Store_ESO")) == 0) ||
          (storeType.compareTo(Messages.getString("ElementReservoir_Store_EAO")) == 0)) {
        tempS = (String)primaryTableBox.getSelectedItem();

        if (tempS.compareTo(Messages.getString("ElementReservoir_Primary_SO")) == 0) {
          routes.setPairedDataType(PairedDataType.STORAGE_OUTFLOW_TABLE);
        } else if (tempS.compareTo(Messages.getString(
            "ElementReservoir_Primary_ES")) == 0) {
          routes.setPairedDataType(
              PairedDataType.ELEVATION_STORAGE_TABLE);
        } else if (tempS.compareTo(Messages.getString(
            "ElementReservoir_Primary_EO")) == 0) {
          routes.setPairedDataType(PairedDataType.STAGE_FLOW_TABLE);
        } else if (tempS.compareTo(Messages.getString(
            "ElementReservoir_Primary_EA")) == 0) {
          routes.setPairedDataType(PairedDataType.
                               ELEVATION_AREA_TABLE);
        }
      } else {
        routes.setPairedDataType(PairedDataType.UNKNOWN_PD);
      }

      //next, set initial condition
      tempS = (String)initConditionBox.getSelectedItem();

      // Choosing a variable turns off outflow equals inflow and parses the value field's text into
      // the initial value for that variable.
      if (tempS.compareTo(Messages.getString("ElementReservoir_InitS_L")) == 0) {
        routes.setOutflowEqualsInflow(false);
        routes.setInitialFromString(ReservoirInitialVariable.STORAGE,
                               this.initValueText.getText());
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_InitE_L")) == 0) {
        routes.setOutflowEqualsInflow(false);
        routes.setInitialFromString(ReservoirInitialVariable.ELEVATION,
                               this.initValueText.getText());
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_InitQ_L")) == 0) {
        routes.setOutflowEqualsInflow(false);
        routes.setInitialFromString(ReservoirInitialVariable.OUTFLOW,
                               this.initValueText.getText());
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_InOut_L")) == 0) {
        routes.setOutflowEqualsInflow(true);
      }
    }

    if (routes.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
      ControlledOutflowRoute routesCont = (ControlledOutflowRoute)routes;

      //adaptive mode
      tempS = (String)adaptiveBox.getSelectedItem();
      // Only the ControlSpec label turns adaptive off; any other text turns it on.
      if (tempS.compareTo(Messages.getString(
          "ElementReservoir_Adaptive_ControlSpec")) == 0) {
        //false
        routesCont.setAdaptive(false);
      } else {
        //else it is automatic
        routesCont.setAdaptive(true);
      }

      tempS = (String)tailwaterMethodBox.getSelectedItem();
      tempW = routesCont.getTailwater();

      // The tailwater type is stored as the enumeration's string form. Each outflow-based type
      // also stores the rating table name, with the placeholder stored as "".
      if (tempS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow")) ==
          0) {
        tempW.setType(TailwaterType.OUTFLOW.toString());
        tempS = (String)tailRatingBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setRatingTableName("");
        } else {
          tempW.setRatingTableName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow")) ==
                 0) {
        tempW.setType(TailwaterType.TOTAL_DS_FLOW.toString());
        tempS = (String)tailRatingBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setRatingTableName("");
        } else {
          tempW.setRatingTableName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_Specified")) ==
                 0) {
        tempW.setType(TailwaterType.SPECIFIED_STAGE.toString());
        tempS = (String)tailStageGageBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setStageGageName("");
        } else {
          tempW.setStageGageName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage")) ==
                 0) {
        // Fixed stage stores the raw text of the value field and leaves the rating and gage names
        // as they were.
        tempW.setType(TailwaterType.FIXED_STAGE.toString());
        tempW.setFixedStageText(this.fixedStageValueField.getText());
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_Tailwater_Method_AssumeNone")) ==
                 0) {
        // AssumeNone clears both the rating table and the stage gage names.
        tempW.setType(TailwaterType.NONE.toString());
        tempW.setRatingTableName("");
        tempW.setStageGageName("");
      }

      //auxiliary element
      tempS = (String)auxElementBox.getSelectedItem();

      String auxElementS;
      //get current name

      if (((ReservoirElement)element).getDiversionComponent() != null) {
        // The current diversion's name is used for comparison, with a null name or no diversion
        // read as "".
        auxElementS = ((ReservoirElement)element).getDiversionComponent().getName();
        if (auxElementS == null) {
          auxElementS = "";
        }
      } else {
        auxElementS = "";
      }

      // With the no-auxiliary entry selected, an existing diversion is removed. Otherwise a name
      // that differs from the current one, under the name comparator, replaces the diversion. For
      // example, current "R2" with "R3" selected removes R2 and adds R3; if "R3" is already
      // current nothing changes.
      if (tempS.compareTo(Messages.getString("ElementReservoir_No_Auxiliary_Name")) ==
          0) {
        if (auxElementS.length() > 0) {
          ((ReservoirElement)element).removeDiversion();
        }
      } else {
        //now synchronize the names
        if (DataUtil.getNameComparator().compare(tempS, auxElementS) !=
            0) {
          //defined and needed
          if (auxElementS.length() > 0) {
            ((ReservoirElement)element).removeDiversion();
          }
          // The new component is looked up by name in the basin model, then added as the diversion
          // with true as the second argument.
          BasinComponent temp = network.getComponent(tempS);

          ((ReservoirElement)element).addDiversion(temp, true);
        }
      }

      tempS = (String)auxTailwaterMethodBox.getSelectedItem();
      tempW = routesCont.getAuxiliaryTailwater();

      // The auxiliary tailwater is written with the same rules as the main tailwater, reading the
      // aux boxes and the aux fixed stage field.
      if (tempS.compareTo(Messages.getString("ElementReservoir_AuxTailwater_Method_ReservoirOutflow")) ==
          0) {
        tempW.setType(TailwaterType.OUTFLOW.toString());
        tempS = (String)auxRatingBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setRatingTableName("");
        } else {
          tempW.setRatingTableName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_AuxTailwater_Method_DownstreamOutflow")) ==
                 0) {
        tempW.setType(TailwaterType.TOTAL_DS_FLOW.toString());
        tempS = (String)auxRatingBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setRatingTableName("");
        } else {
          tempW.setRatingTableName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_AuxTailwater_Method_Specified")) ==
                 0) {
        tempW.setType(TailwaterType.SPECIFIED_STAGE.toString());
        tempS = (String)auxStageGageBox.getSelectedItem();
        if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
            0) {
          tempW.setStageGageName("");
        } else {
          tempW.setStageGageName(tempS);
        }
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage")) ==
                 0) {
        tempW.setType(TailwaterType.FIXED_STAGE.toString());
        tempW.setFixedStageText(this.auxFixedStageValueField.getText());
      } else if (tempS.compareTo(Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone")) ==
                 0) {
        tempW.setType(TailwaterType.NONE.toString());
        tempW.setRatingTableName("");
        tempW.setStageGageName("");
      }
    } //end controlled output
    else if (routes.getMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
      //setup specified outflow
      SpecifiedOutflowRoute specified = (SpecifiedOutflowRoute)routes;

      //gages
      tempS = (String)specifiedFlowBox.getSelectedItem();
      if (tempS.compareTo(Messages.getString("ElementReservoir_NoFunction")) ==
          0) {
        // The placeholder is saved as an empty gage name.
        specified.setOutflowGageName("");
      } else {
        specified.setOutflowGageName(tempS);
      }
      // The release and capacity are parsed from the raw field text by the routing.
      specified.setDischargeFromString(this.maxReleaseField.getText());
      specified.setStorageFromString(this.maxCapacityField.getText());
    }

    //reconnect the listeners
    this.routeListener = new BasinElementListener2(this, this,
        (ReservoirElement)element);

    if (routes.getMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
      ControlledOutflowRoute routeR = (ControlledOutflowRoute)routes;
      this.routeEditor = new ReservoirElementListener(this, this, routeR);
    } else if (routes.getMethod().equals(ReservoirRouteMethod.MODIFIED_PULS)) {
      PulsReservoirRoute routeR = (PulsReservoirRoute)routes;
      this.routeEditor = new ReservoirTableListener(this, this, routeR);
    } else if (routes.getMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
      SpecifiedOutflowRoute routeS = (SpecifiedOutflowRoute)routes;
      this.routeEditor = new ReservoirSettingsListener(this, this, routeS);
    }

    return true;
  }

  /**
   * Refreshes all editable fields in the panel from the element.
   */
  @Override
  public void refresh() {
    // Every update below is called with false, so each queues an event-thread task. Those tasks
    // run in the order queued, so the store type is reset before the table boxes, primary table
    // and initial conditions that depend on it.
    super.refresh();

    this.updateRouteMethod(false);
    this.updateSedimentMethod(false);
    this.updateWaterQualityMethod(false);
    this.updateAdaptiveMode(false);
    this.updateStoreType(false);

    this.updateElevAreaFunction(false);
    this.updateStageFlowFunction(false);

    this.updateElevStorageFunction(false);
    this.updateStorageFunction(false);

    this.updatePrimaryTable(false);
    this.updateInitConditions(false);

    this.updateTailwaterMethod(false);
    this.updateTailwaterRating(false);
    this.updateTailwaterStageGage(false);

    // The fixed stage text is queued only for controlled outflow; for other routings these helpers
    // queue nothing.
    this.queueFixedStageText();

    this.updateAuxElement(false);
    this.updateAuxTailwaterMethod(false);
    this.updateAuxTailwaterRating(false);
    this.updateAuxTailwaterStageGage(false);

    this.queueAuxFixedStageText();

    this.updateSpecifiedFlowGage(false);
    this.queueMaxReleaseText();
    this.queueMaxCapacityText();

    // Structure counts and flags are queued last, after the route method and store type updates
    // ahead of them.
    this.updateDamParameters(false);
  }

  /**
   * Helper to set outlet count field.
   */
  final void queueOutletCount() {
    // The count is read now from the routing, which the cast requires to be controlled outflow,
    // and the spinner is set later by SetOutletCountTask through CountTask.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final Integer temp = new Integer(structure.getOutflowControlCount());

    // When the spinner's listener is attached, the change made by the task reaches stateChanged.
    // It compares the new value with the routing count, finds them equal, and adds or removes
    // nothing.
    SwingUtilities.invokeLater(new SetOutletCountTask(this, thePanel, temp));
  }

  /**
   * Helper to set Spillway count field.
   */
  final void queueSpillwayCount() {
    // Same as queueOutletCount, for the spillway spinner.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final Integer temp = new Integer(structure.getSpillwayCount());

    SwingUtilities.invokeLater(new SetSpillwayCountTask(this, thePanel, temp));
  }

  /**
   * Helper to set dam top count field.
   */
  final void queueDamTopCount() {
    // Same as queueOutletCount, for the dam top spinner.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final Integer temp = new Integer(structure.getDamTopCount());

    SwingUtilities.invokeLater(new SetDamTopCountTask(this, thePanel, temp));
  }

  /**
   * Helper to set pump count field.
   */
  final void queuePumpCount() {
    // Same as queueOutletCount, for the pump spinner.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final Integer temp = new Integer(structure.getPumpCount());

    SwingUtilities.invokeLater(new SetPumpCountTask(this, thePanel, temp));
  }

  /**
   * Helper to set dam break field.
   */
  final void queueDamBreakFlag() {
    // The breach flag is read now and passed to SetDamBreakTask; the cast needs controlled outflow
    // routing.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final boolean temp = structure.hasBreach();

    SwingUtilities.invokeLater(new SetDamBreakTask(this, thePanel, temp));
  }

  /**
   * Helper to set AddRelease field.
   */
  final void queueAddReleaseFlag() {
    // The gage release flag is read now and passed to SetAddReleaseTask.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final boolean temp = structure.hasGageRelease();

    SwingUtilities.invokeLater(new SetAddReleaseTask(this, thePanel, temp));
  }

  /**
   * Helper to set evaporation field.
   */
  final void queueEvaporationFlag() {
    // The monthly evaporation flag is read now and passed to SetEvaporationTask.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final boolean temp = structure.hasMonthlyEvaporation();

    SwingUtilities.invokeLater(new SetEvaporationTask(this, thePanel, temp));
  }

  /**
   * Helper to set seepage field.
   */
  final void queueSeepageFlag() {
    // The seepage flag is read now and passed to SetDamSeepageTask.
    final ReservoirEditPanel thePanel = this;
    final ControlledOutflowRoute structure = (ControlledOutflowRoute)(
        (ReservoirElement)element).getRouting();
    final boolean temp = structure.hasSeepage();

    SwingUtilities.invokeLater(new SetDamSeepageTask(this, thePanel, temp));
  }

  /**
   * Helper to set the maximum release text.
   */
  final void queueMaxReleaseText() {
    // Only for specified outflow routing. An undefined allowable discharge is passed on as an
    // empty text.
    if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.
        SPECIFIED_OUTFLOW)) {
      SpecifiedOutflowRoute specified = (SpecifiedOutflowRoute)(
          (ReservoirElement)element).getRouting();
      String temp;

      if (specified.getAllowableDischarge().isDefined()) {
        temp = specified.getAllowableDischarge().toString();
      } else {
        temp = "";
      }
      final String textY = temp;

      SwingUtilities.invokeLater(new SetMaxReleaseTextTask(this, textY));
    }
  }

  /**
   * Helper to set the maximum capacity text.
   */
  final void queueMaxCapacityText() {
    // Only for specified outflow routing. An undefined storage capacity is passed on as an empty
    // text.
    if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.
        SPECIFIED_OUTFLOW)) {
      SpecifiedOutflowRoute specified = (SpecifiedOutflowRoute)(
          (ReservoirElement)element).getRouting();
      String temp;

      if (specified.getStorageCapacity().isDefined()) {
        temp = specified.getStorageCapacity().toString();
      } else {
        temp = "";
      }
      final String textZ = temp;

      SwingUtilities.invokeLater(new SetMaxCapacityTextTask(this, textZ));
    }
  }

  /**
   * Helper to set the tailwater fixed stage text.
   */
  final void queueFixedStageText() {
    // Only for controlled outflow routing. An undefined fixed stage becomes an empty text for
    // SetFixedStageTextTask.
    if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.
        CONTROLLED_OUTFLOW)) {
      ReservoirTailwater temp = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getTailwater();
      String text;

      if (temp.getFixedStage().isDefined()) {
        text = temp.getFixedStage().toString();
      } else {
        text = "";
      }
      final String textS = text;

      SwingUtilities.invokeLater(new SetFixedStageTextTask(this, textS));
    }
  }

  /**
   * Helper to set the auxiliary tailwater fixed stage text.
   */
  final void queueAuxFixedStageText() {
    // Same as queueFixedStageText, for the auxiliary tailwater.
    if (((ReservoirElement)element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
      ReservoirTailwater temp = ((ControlledOutflowRoute)((ReservoirElement)element).getRouting()).getAuxiliaryTailwater();
      String text;

      if (temp.getFixedStage().isDefined()) {
        text = temp.getFixedStage().toString();
      } else {
        text = "";
      }
      final String textH = text;

      SwingUtilities.invokeLater(new SetAuxFixedStageTextTask(this, textH));
    }
  }

  /**
   * Load the JBox with available tailwater methods.
   */
  protected void loadTailwaterMethods() {
    // The five methods are loaded unsorted with AssumeNone first, so a fresh model starts on
    // AssumeNone until updateTailwaterMethod selects the element's type.
    Vector temp = new Vector();

    temp.add(Messages.getString("ElementReservoir_Tailwater_Method_AssumeNone"));
    temp.add(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
    temp.add(Messages.getString("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
    temp.add(Messages.getString("ElementReservoir_Tailwater_Method_Specified"));
    temp.add(Messages.getString("ElementReservoir_Tailwater_Method_FixedStage"));

    tailwaterMethodBox.setModel(new DefaultComboBoxModel(temp));
  }

  /**
   * Load the JBox with available tailwater methods.
   */
  protected void loadAuxTailwaterMethods() {
    // Same fixed order as the main list, under the AuxTailwater keys.
    Vector temp = new Vector();

    temp.add(Messages.getString("ElementReservoir_AuxTailwater_Method_AssumeNone"));
    temp.add(Messages.getString(
        "ElementReservoir_AuxTailwater_Method_ReservoirOutflow"));
    temp.add(Messages.getString(
        "ElementReservoir_AuxTailwater_Method_DownstreamOutflow"));
    temp.add(Messages.getString("ElementReservoir_AuxTailwater_Method_Specified"));
    temp.add(Messages.getString("ElementReservoir_AuxTailwater_Method_FixedStage"));

    auxTailwaterMethodBox.setModel(new DefaultComboBoxModel(temp));
  }

  /**
   * Loads the eligible auxiliary elements into the auxiliary element box.
   */
  protected void loadAuxElements() {
    // The null guard skips loading when the box has not been built yet.
    if (auxElementBox != null) {
      // All components of the basin model are scanned, with ComponentType.UNSPECIFIED passed as
      // the type.
      List pool = this.network.getComponents(ComponentType.UNSPECIFIED);

      Vector temp = new Vector();
      BasinComponent curr;

      for (Iterator i = pool.iterator(); i.hasNext(); ) {
        curr = (BasinComponent)i.next();
        // Components for which element.hasComponentNamed is true are skipped, and so are sources.
        if (element.hasComponentNamed(curr.getName())) {
          continue;
        }
        if (curr.getComponentType().equals(ComponentType.SOURCE)) {
          continue;
        }

        // A sub-basin is listed only when its transform is kinematic wave and accepts auxiliary
        // flow. Every other component type not skipped above is listed.
        if (curr.getComponentType().equals(ComponentType.SUB_BASIN)) {
          //only kinematic wave subbasins that accept auxiliary flow
          BasinElement2 sub = (BasinElement2)curr;
          if (sub.getTransformMethod().
              equals(TransformMethod.KINEMATIC_WAVE)) {
            if (((KinematicWaveTransform)sub.getTransform()).acceptsAuxiliaryFlow()) {
              temp.add(curr.getName());
            }
          }
          continue;
        }

        temp.add(curr.getName());
      }
      // The names are sorted before the no-auxiliary entry is put first, so that entry always
      // stays at index 0.
      Collections.sort(temp, DataUtil.getNameComparator());
      // add the no-auxiliary choice at the top
      temp.add(0, Messages.getString("ElementReservoir_No_Auxiliary_Name"));
      auxElementBox.setModel(new DefaultComboBoxModel(temp));
    }
  }

  /**
   * Reloads the auxiliary element choices on the event thread.
   */
  protected void refreshAuxElementChooser() {
    SwingUtilities.invokeLater(new RefreshAuxiliaryListTask(this));
  }

  /**
   * Helper to update the combo based on the state.
   */
  protected void updateAuxElement(boolean direct) {
    // This method has no closed check. The selected name comes from the diversion link's
    // destination, or "" when there is no link.
    ComponentConnection aux = ((ReservoirElement)element).getDiversionLink();
    String auxElementS = (aux != null) ? aux.getDestinationName() : "";

    if (direct) {
      // A name not in the box leaves the selection unchanged, which the comparison detects; the
      // no-auxiliary entry is then selected and saved instead.
      if (auxElementS.length() > 0) {
        auxElementBox.setSelectedItem(auxElementS);
        auxElementBox.setSavedItem(auxElementS);

        if (!auxElementS.equals(auxElementBox.getSelectedItem())) {
          auxElementBox.setSelectedItem(Messages.getString(
              "ElementReservoir_No_Auxiliary_Name"));
          auxElementBox.setSavedItem(Messages.getString(
              "ElementReservoir_No_Auxiliary_Name"));
        }
      } else {
        auxElementBox.setSelectedItem(Messages.getString(
            "ElementReservoir_No_Auxiliary_Name"));
        auxElementBox.setSavedItem(Messages.getString(
            "ElementReservoir_No_Auxiliary_Name"));
      }
    } else {
      //update through events
      SwingUtilities.invokeLater(new SetAuxiliaryNameTask(this, auxElementS));
    }
  }

  /**
   * Efficent helper to return the routing value.
   */
  final Object getRouteMethodValue() {
    // The method returns null when closed, when the element is missing, when the box already
    // matches the element's method, or when the user declines the change. Otherwise it returns the
    // routing that createRoute makes for the new method.
    if (closed) {
      return null;
    }
    String tempRoute = (String)routeMethodBox.getSelectedItem();
    // type starts as NONE, so the None label, which no branch tests, maps to NONE.
    ReservoirRouteMethod type = ReservoirRouteMethod.NONE;
    ReservoirRouting routes = null;

    if (element == null) {
      return routes;
    }
    ReservoirRouteMethod oldType = (((ReservoirElement)element).getRouteMethod());

    if (tempRoute.compareTo(Messages.getString("ElementReservoir_RouteMethod_Curve")) ==
        0) {
      type = ReservoirRouteMethod.MODIFIED_PULS;
    } else if (tempRoute.compareTo(Messages.getString(
        "ElementReservoir_RouteMethod_Structures")) == 0) {
      type = ReservoirRouteMethod.CONTROLLED_OUTFLOW;
    } else if (tempRoute.compareTo(Messages.getString(
        "ElementReservoir_RouteMethod_Specified")) == 0) {
      type = ReservoirRouteMethod.SPECIFIED_OUTFLOW;
    }

    if (!type.equals(oldType)) {
      // When the model asks for method-change warnings, the change needs a Yes in a confirmation
      // dialog titled with the element name.
      if (DataManager.getModel().isDisplayWarningChangingMethods()) {
        if (JOptionPane.showConfirmDialog(this,
                                          Messages.
                                          getString("ElementReservoir_ChangeRoutingMethods"),
                                          element.getName(),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.YES_OPTION) {
          if (type.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
            routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
                MODIFIED_PULS);
          } else if (type.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
                CONTROLLED_OUTFLOW);
          } else if (type.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
            routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
                SPECIFIED_OUTFLOW);
          } else if (type.equals(ReservoirRouteMethod.NONE)) {
            routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.NONE);
          }
        } else {
          // On No, the box is set back from the element through an event-thread update, and routes
          // stays null.
          updateRouteMethod(false);
        }
      } else {
        //no check, just set
        if (type.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
          routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
              MODIFIED_PULS);
        } else if (type.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
          routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
              CONTROLLED_OUTFLOW);
        } else if (type.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
          routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.
              SPECIFIED_OUTFLOW);
        } else if (type.equals(ReservoirRouteMethod.NONE)) {
          routes = ((ReservoirElement)element).createRoute(ReservoirRouteMethod.NONE);
        }
      }
    } //end two types are not equal

    return routes;
  }

  /**
   * Efficient helper to return the sediment method value.
   */
  final Object getSedimentMethodValue() {
    // Like getRouteMethodValue, this returns null when closed or unchanged and otherwise the
    // result of setSedimentMethod. It has no null check on element.
    if (closed) {
      return null;
    }

    String tempSed = (String)sedMethodBox.getSelectedItem();
    // type defaults to ZERO. With no sediment object the old type is UNSPECIFIED, so any choice
    // counts as a change.
    ReservoirSedimentMethod type = ReservoirSedimentMethod.ZERO;
    ReservoirSediment oldSed = ((ReservoirElement)element).getSediment();
    ReservoirSedimentMethod oldType = (oldSed != null) ? oldSed.getSedimentMethod() :
        ReservoirSedimentMethod.UNSPECIFIED;

    if (tempSed.compareTo(Messages.getString("ElementReservoir_SedMethod_Specified")) ==
        0) {
      type = ReservoirSedimentMethod.SPECIFIED_RELEASE;
    } else if (tempSed.compareTo(Messages.getString(
        "ElementReservoir_SedMethod_AllTrapped")) == 0) {
      type = ReservoirSedimentMethod.ZERO;
    } else if (tempSed.compareTo(Messages.getString(
        "ElementReservoir_SedMethod_PassThrough")) == 0) {
      type = ReservoirSedimentMethod.PASS_THROUGH;
    } else if (tempSed.compareTo(Messages.getString(
        "ElementReservoir_SedMethod_SteadyState")) == 0) {
      type = ReservoirSedimentMethod.
          STEADY_STATE_VARIABLE_TRAP;
    }

    ReservoirSediment sed = null;

    if (!type.equals(oldType)) {
      if (DataManager.getModel().isDisplayWarningChangingMethods()) {
        if (JOptionPane.showConfirmDialog(this,
                                          Messages.getString("ElementReservoir_ChangeSedMethods"),
                                          element.getName(),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.YES_OPTION) {
          if (type.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
            sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
                PASS_THROUGH);
          } else if (type.equals(
              ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
            sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
                SPECIFIED_RELEASE);
          } else if (type.equals(ReservoirSedimentMethod.ZERO)) {
            sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.ZERO);
          } else if (type.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
            sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
                STEADY_STATE_VARIABLE_TRAP);
          }
        } else {
          // Declining the confirmation sets the box back from the element on the event thread, and
          // the method returns null.
          updateSedimentMethod(false);
        }
      } else {
        //no check, just set
        if (type.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
          sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
              PASS_THROUGH);
        } else if (type.equals(
            ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
          sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
              SPECIFIED_RELEASE);
        } else if (type.equals(ReservoirSedimentMethod.ZERO)) {
          sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.ZERO);
        } else if (type.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
          sed = ((ReservoirElement)element).setSedimentMethod(ReservoirSedimentMethod.
              STEADY_STATE_VARIABLE_TRAP);
        }
      }
    } //end two types are not equal

    return sed;
  }

  /**
   * Efficient helper to return the water quality value.
   */
  final Object getWaterQualityMethodValue() {
    // This method returns null only when closed; otherwise it always returns the element's water
    // quality model, whether or not the method changed.
    if (closed) {
      return null;
    }

    String tempWQ = (String)wqMethodBox.getSelectedItem();
    // type defaults to ZERO and only the NSM label changes it, so the None label maps to ZERO. A
    // missing element also reads as ZERO.
    WaterQualityMethod2 type = WaterQualityMethod2.ZERO;
    WaterQualityMethod2 zero = WaterQualityMethod2.ZERO;
    WaterQualityMethod2 oldType;

    try {
      oldType = (((ReservoirElement)element).getWaterQualityMethod());
    } catch (NullPointerException npe) {
      oldType = WaterQualityMethod2.ZERO;
    }

    if (tempWQ.compareTo(Messages.getString("ElementReservoir_WQMethod_NSM")) == 0) {
      type = WaterQualityMethod2.NSM;
    }

    // A changed method needs confirmation when the model asks for warnings; on No the box is set
    // back from the element on the event thread.
    if (!type.equals(oldType)) {
      if (DataManager.getModel().isDisplayWarningChangingMethods()) {
        if (JOptionPane.showConfirmDialog(this,
                                          Messages.getString("ElementReservoir_ChangeWQMethods"),
                                          element.getName(),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.YES_OPTION) {
          //confirmed and accepted.
          ((ReservoirElement)element).setWaterQualityMethod(type);
          ((ReservoirElement)element).getWaterQualityModel();
        } else {
          updateWaterQualityMethod(false);
          ((ReservoirElement)element).getWaterQualityModel();
        }
      } else {
        //no check, just set
        ((ReservoirElement)element).setWaterQualityMethod(type);
        ((ReservoirElement)element).getWaterQualityModel();
      }
    }

    // The model is fetched after any change, so it reflects the method just set.
    return (((ReservoirElement)element).getWaterQualityModel());
  }

  // process actions from the combo boxes and buttons
  @Override
  public void actionPerformed(ActionEvent event) {
    // The parent handles its own commands first. The closed check comes after it, so a released
    // panel still passes events to the parent.
    super.actionPerformed(event);

    if (closed) {
      return;
    }
    // Route, sediment and water quality changes are deferred to event-thread tasks rather than
    // handled here.
    if (event.getActionCommand().compareTo("route_method") == 0) {
      SwingUtilities.invokeLater(new UpdateReservoirTask(this));
    } else if (event.getActionCommand().compareTo("sediment_method") == 0) {
      SwingUtilities.invokeLater(new ApplySedimentMethodTask(this));
    } else if (event.getActionCommand().compareTo("water_quality_method") == 0) {
      SwingUtilities.invokeLater(new ApplyWaterQualityMethodTask(this));
    } else if (event.getActionCommand().compareTo("storage") == 0) {
      this.updateStorageFunction(true);
      this.updateElevStorageFunction(true);
      this.updateElevAreaFunction(true);
      this.updateStageFlowFunction(true);

      this.updatePrimaryTable(true);
      this.updateInitConditions(true);
      this.updateInitValueLabel();
      this.updateStoreInitialText();

      this.updateControlsEnabled(true);
      this.rebuildPanelComponents(true);
      this.repaint();
    } else if (event.getActionCommand().compareTo("initial_condition") == 0) {
      this.updateInitValueLabel();
      this.updateStoreInitialText();

      this.rebuildPanelComponents(true);
      this.repaint();
    } else if (event.getActionCommand().compareTo("tailwater_method") == 0) {
      this.rebuildPanelComponents(true);
      this.repaint();
    } else if (event.getActionCommand().compareTo("aux_tailwater_method") == 0) {
      this.rebuildPanelComponents(true);
      this.repaint();
    } else if (event.getActionCommand().compareTo("tail_ratingcurve") == 0) {
      // The chooser map takes every box entry after the placeholder at index 0, looks up its
      // table, and maps name to description. The TreeMap with the name comparator keeps the dialog
      // list in name order.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < tailRatingBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)tailRatingBox.
            getModel().getElementAt(i),
            PairedDataType.STAGE_FLOW_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         tailRatingBox, temp,
                                         PairedDataType.STAGE_FLOW_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         tailRatingBox, temp,
                                         PairedDataType.STAGE_FLOW_TABLE);
      }

      if (dialog != null) {
        // The dialog gets the box itself, so the selection made in the dialog is applied to that
        // box.
        dialog.showDialog();
      }

      // Each chooser branch returns at once after its dialog, so no other command handling runs
      // for the event.
      return;
    } else if (event.getActionCommand().compareTo("aux_tail_ratingcurve") == 0) {
      // Same chooser steps for the aux rating box, also over stage-flow tables.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < auxRatingBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)auxRatingBox.
            getModel().getElementAt(i),
            PairedDataType.STAGE_FLOW_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         auxRatingBox, temp,
                                         PairedDataType.STAGE_FLOW_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         auxRatingBox, temp,
                                         PairedDataType.STAGE_FLOW_TABLE);
      }

      if (dialog != null) {
        dialog.showDialog();
      }

      return;
    } else if (event.getActionCommand().compareTo("tail_stagegage") == 0) {
      // For stage gages the map is keyed by gage name, and GridChooserDialog is opened in gage
      // mode instead of the paired data dialog.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < tailStageGageBox.getModel().getSize(); i++) {
        TimeSeriesGage table = DataManager.findTimeSeriesGage((String)
            tailStageGageBox.getModel().getElementAt(i),
            TimeSeriesGageType.STAGE_GAGE);
        temp.put(table.getGageName(), table.getDescription());
      }

      GridChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new GridChooserDialog(Hms.hmsFrame(),
                                       GridChooserDialog.GAGE_MODE,
                                       tailStageGageBox, temp);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new GridChooserDialog(master, GridChooserDialog.GAGE_MODE,
                                       tailStageGageBox, temp);
      }

      if (dialog != null) {
        dialog.showDialog();
      }

      return;
    } else if (event.getActionCommand().compareTo("aux_tail_stagegage") == 0) {
      // Same gage chooser for the auxiliary stage gage box.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < auxStageGageBox.getModel().getSize(); i++) {
        TimeSeriesGage table = DataManager.findTimeSeriesGage((String)
            auxStageGageBox.getModel().getElementAt(i),
            TimeSeriesGageType.STAGE_GAGE);
        temp.put(table.getGageName(), table.getDescription());
      }

      GridChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new GridChooserDialog(Hms.hmsFrame(),
                                       GridChooserDialog.GAGE_MODE,
                                       auxStageGageBox, temp);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new GridChooserDialog(master, GridChooserDialog.GAGE_MODE,
                                       auxStageGageBox, temp);
      }

      if (dialog != null) {
        dialog.showDialog();
      }

      return;
    } else if (event.getActionCommand().compareTo("specified_gage") == 0) {
      // Same gage chooser for the specified flow box, looking up flow gages.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < specifiedFlowBox.getModel().getSize(); i++) {
        TimeSeriesGage table = DataManager.findTimeSeriesGage((String)
            specifiedFlowBox.getModel().getElementAt(i),
            TimeSeriesGageType.FLOW_GAGE);
        temp.put(table.getGageName(), table.getDescription());
      }

      GridChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new GridChooserDialog(Hms.hmsFrame(),
                                       GridChooserDialog.GAGE_MODE,
                                       specifiedFlowBox, temp);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new GridChooserDialog(master, GridChooserDialog.GAGE_MODE,
                                       specifiedFlowBox, temp);
      }

      if (dialog != null) {
        dialog.showDialog();
      }

      return;
    } else if (event.getActionCommand().compareTo("dam_break_include") == 0) {
      // The four Yes/No boxes write to the routing as soon as they change, not in applyChanges.
      // The cast needs controlled outflow routing. Yes adds an overtop breach and any other label
      // removes it.
      String temp = (String)damBreakBox.getSelectedItem();
      ControlledOutflowRoute route = (ControlledOutflowRoute)((
          ReservoirElement)element).getRouting();

      if (temp.compareTo(Messages.getString("ElementReservoir_DamBreak_Yes")) ==
          0) {
        route.setBreach(OutflowControlType.OVERTOP_BREACH);
      } else {
        route.removeBreach();
      }
    } else if (event.getActionCommand().compareTo("dam_seepage_include") == 0) {
      // Yes adds tabular dam seepage and any other label removes it.
      String temp = (String)seepageBox.getSelectedItem();
      ControlledOutflowRoute route = (ControlledOutflowRoute)((
          ReservoirElement)element).getRouting();

      if (temp.compareTo(Messages.getString("ElementReservoir_DamSeepage_Yes")) == 0) {
        route.setSeepage(OutflowControlType.TABULAR_DAM_SEEPAGE);
      } else {
        route.removeSeepage();
      }
    } else if (event.getActionCommand().compareTo("add_release_include") == 0) {
      // Yes adds a gage release and any other label removes it.
      String temp = (String)addReleaseBox.getSelectedItem();
      ControlledOutflowRoute route = (ControlledOutflowRoute)((
          ReservoirElement)element).getRouting();

      if (temp.compareTo(Messages.getString("ElementReservoir_AddRelease_Yes")) == 0) {
        route.setGageRelease(OutflowControlType.GAGE_RELEASE);
      } else {
        route.removeGageRelease();
      }
    } else if (event.getActionCommand().compareTo("evaporation_include") == 0) {
      // Yes selects monthly evaporation; any other label selects zero evaporation rather than
      // removing a loss method.
      String temp = (String)evaporationBox.getSelectedItem();
      ControlledOutflowRoute route = (ControlledOutflowRoute)((
          ReservoirElement)element).getRouting();

      if (temp.compareTo(Messages.getString("ElementReservoir_Evaporation_Yes")) ==
          0) {
        route.setLossMethod(ReservoirLossMethod.MONTHLY_EVAPORATION);
      } else {
        route.setLossMethod(ReservoirLossMethod.ZERO_EVAPORATION);
      }
    } //for storage function selection
    else if (event.getActionCommand().compareTo("sd_function") == 0) {
      // Storage-outflow chooser: the map is built from the box entries after the placeholder, and
      // the dialog is opened in paired data mode.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < storageFunctionBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)storageFunctionBox.
            getModel().getElementAt(i),
            PairedDataType.STORAGE_OUTFLOW_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         storageFunctionBox, temp,
                                         PairedDataType.
                                         STORAGE_OUTFLOW_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         storageFunctionBox, temp,
                                         PairedDataType.
                                         STORAGE_OUTFLOW_TABLE);
      }

      if (dialog != null) {
        dialog.showDialog();
      }
      return;
    } //for elevation storage function selection
    else if (event.getActionCommand().compareTo("es_function") == 0) {
      // Elevation-storage chooser, the same steps over ELEVATION_STORAGE_TABLE.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < elevStorageFunctionBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)
            elevStorageFunctionBox.getModel().getElementAt(i),
            PairedDataType.ELEVATION_STORAGE_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         elevStorageFunctionBox, temp,
                                         PairedDataType.
                                         ELEVATION_STORAGE_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         elevStorageFunctionBox, temp,
                                         PairedDataType.
                                         ELEVATION_STORAGE_TABLE);
      }

      if (dialog != null) {
        dialog.showDialog();
      }
      return;
    } //for elevation area function selection
    else if (event.getActionCommand().compareTo("ea_function") == 0) {
      // Elevation-area chooser, the same steps over ELEVATION_AREA_TABLE.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < elevAreaFunctionBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)elevAreaFunctionBox.
            getModel().getElementAt(i),
            PairedDataType.ELEVATION_AREA_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         elevAreaFunctionBox, temp,
                                         PairedDataType.
                                         ELEVATION_AREA_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         elevAreaFunctionBox, temp,
                                         PairedDataType.
                                         ELEVATION_AREA_TABLE);
      }

      if (dialog != null) {
        dialog.showDialog();
      }
      return;
    } //for paired dataset function selection
    else if (event.getActionCommand().compareTo("ed_function") == 0) {
      // Stage-flow chooser, the same steps over STAGE_FLOW_TABLE.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < stageFlowFunctionBox.getModel().getSize(); i++) {
        PairedDataTable table = DataManager.findPairedDataTable((String)stageFlowFunctionBox.
            getModel().getElementAt(i),
            PairedDataType.STAGE_FLOW_TABLE);
        temp.put(table.getName(), table.getDescription());
      }

      PairedChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new PairedChooserDialog(Hms.hmsFrame(),
                                         GridChooserDialog.PAIRED_DATA_MODE,
                                         stageFlowFunctionBox, temp,
                                         PairedDataType.
                                         STAGE_FLOW_TABLE);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new PairedChooserDialog(master, GridChooserDialog.PAIRED_DATA_MODE,
                                         stageFlowFunctionBox, temp,
                                         PairedDataType.
                                         STAGE_FLOW_TABLE);
      }

      if (dialog != null) {
        dialog.showDialog();
      }
      return;
    } //for the auxiliary element selection chooser
    else if (event.getActionCommand().compareTo(
        "auxiliary_element_chooser") == 0) {
      // For elements, each name after the no-auxiliary entry is looked up in the basin model and
      // mapped to its description. The local variable here hides the element field only inside
      // this loop.
      Map temp = new TreeMap(DataUtil.getNameComparator());

      for (int i = 1; i < auxElementBox.getModel().getSize(); i++) {
        String name = (String)auxElementBox.getModel().getElementAt(i);

        BasinComponent element = network.getComponent(name);
        temp.put(element.getName(), element.getDescription());
      }

      GridChooserDialog dialog = null;

      //locate the owning frame
      Component container = this.getParent().getParent().getParent().
                            getParent();

      if (container instanceof ExplorerPanel) {
        dialog = new GridChooserDialog(Hms.hmsFrame(),
                                       GridChooserDialog.ELEMENT_MODE,
                                       auxElementBox, temp);
      } else if (container instanceof JPanel) {
        Frame master = (Frame)container.getParent().getParent().getParent();

        dialog = new GridChooserDialog(master,
                                       GridChooserDialog.ELEMENT_MODE,
                                       auxElementBox, temp);
      }

      if (dialog != null) {
        dialog.showDialog();
      }
      return;
    } else if (event.getActionCommand().compareTo("auxiliary_element") == 0) {
      //auxiliary element has changed
      String elementS = (String)auxElementBox.getSelectedItem();
      String auxElementS;
      //get current name

      if (((ReservoirElement)element).getDiversionComponent() != null) {
        auxElementS = ((ReservoirElement)element).getDiversionComponent().getName();
        if (auxElementS == null) {
          auxElementS = "";
        }
      } else {
        auxElementS = "";
      }

      if (elementS.compareTo(Messages.getString("ElementReservoir_No_Auxiliary_Name")) ==
          0) {
        if (auxElementS.length() > 0) {
          ((ReservoirElement)element).removeDiversion();
        }
      } else {
        //now synchronize the names
        if (DataUtil.getNameComparator().compare(elementS, auxElementS) !=
            0) {
          //defined and needed
          if (auxElementS.length() > 0) {
            ((ReservoirElement)element).removeDiversion();
          }
          BasinComponent temp = network.getComponent(elementS);

          ((ReservoirElement)element).addDiversion(temp, true);
        }
      }
    }
  }

  /**
   * Called when a programmed state change occurs.
   * In this case, it is from the spinner fields in use
   * with the structural definitions.
   */
  @Override
  public void stateChanged(ChangeEvent event) {
    // Only SpinnerField sources are handled, so other change sources are ignored.
    Object source = event.getSource();

    if (source instanceof SpinnerField) {
      SpinnerField tempField = (SpinnerField)source;
      String tempName = tempField.getName();
      int value = ((Integer)tempField.getValue()).intValue();
      // The routing is read through createRoute, which the existing note in updateDamParameters
      // describes as always giving the controlled outflow routing.
      ControlledOutflowRoute route = (ControlledOutflowRoute)((
          ReservoirElement)element).createRoute(ReservoirRouteMethod.
                                      CONTROLLED_OUTFLOW);

      // Spinners are identified by name. New controls go at positions after the current count, and
      // removal starts from the highest position. For example, outlets 2 to 4 adds orifices at 3
      // and 4; outlets 4 to 1 removes 4, 3 and 2.
      if (tempName.compareTo(Messages.getString("ElementReservoir_Outlet_Count_L")) ==
          0) {
        int original = route.getOutflowControlCount();

        if (value > original) {
          int difference = value - original;

          for (int i = 0; i < difference; i++) {
            route.setOutflowControl(OutflowControlType.
                    ORIFICE,
                    (original + 1 + i));
          }
        } else if (value < original) {
          int difference = original - value;

          for (int i = 0; i < difference; i++) {
            route.removeOutflowControl(original - i);
          }
        }
      } else if (tempName.compareTo(Messages.getString(
          "ElementReservoir_Spillway_Count_L")) ==
                 0) {
        // Spillways use the same count rule, adding broad-crested spillways.
        int original = route.getSpillwayCount();

        if (value > original) {
          int difference = value - original;

          for (int i = 0; i < difference; i++) {
            route.setSpillway(OutflowControlType.
                    BROAD_CRESTED_SPILLWAY,
                    (original + 1 + i));
          }
        } else if (value < original) {
          int difference = original - value;

          for (int i = 0; i < difference; i++) {
            route.removeSpillway(original - i);
          }
        }
      } else if (tempName.compareTo(Messages.getString(
          "ElementReservoir_DamTop_Count_L")) ==
                 0) {
        // Dam tops use the same count rule, adding level dam tops.
        int original = route.getDamTopCount();

        if (value > original) {
          int difference = value - original;

          for (int i = 0; i < difference; i++) {
            route.setDamTop(OutflowControlType.
                    LEVEL_DAM_TOP,
                    (original + 1 + i));
          }
        } else if (value < original) {
          int difference = original - value;

          for (int i = 0; i < difference; i++) {
            route.removeDamTop(original - i);
          }
        }
      } else if (tempName.compareTo(Messages.getString(
          "ElementReservoir_Pump_Count_L")) ==
                 0) {
        // Pumps use the same count rule, adding head-discharge pumps.
        int original = route.getPumpCount();

        if (value > original) {
          int difference = value - original;

          for (int i = 0; i < difference; i++) {
            route.setPump(OutflowControlType.
                    HEAD_DISCHARGE_PUMP,
                    (original + 1 + i));
          }
        } else if (value < original) {
          int difference = original - value;

          for (int i = 0; i < difference; i++) {
            route.removePump(original - i);
          }
        }
      }
    }
  }

	/** Reloads the tail rating tables, keeping the selection when it still exists. */
	static class RefreshTailRatingTask implements Runnable {
		/**
		 * Reloads the main rating list and then selects the previous entry again. A null or empty
		 * previous entry gives the placeholder, and the second check falls back to the placeholder
		 * when nothing ends up selected. It then updates the enabled state, since the table count
		 * may have changed.
		 */
		private final ReservoirEditPanel owner;

		RefreshTailRatingTask(ReservoirEditPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			String none = hms.Messages.getString("ElementReservoir_NoFunction");
			String selected = (String) owner.tailRatingBox.getSelectedItem();
			owner.loadStageFlowTables();
			owner.tailRatingBox.setSelectedItem(selected != null && selected.length() > 0 ? selected : none);
			if (owner.tailRatingBox.getSelectedItem() == null) {
				owner.tailRatingBox.setSelectedItem(none);
			}
			owner.updateControlsEnabled(true);
		}
	}

	/** Selects the storage function on the event thread. */
	static class SetStorageFunctionTask implements Runnable {
		/**
		 * The store name passed to the constructor is not kept. run calls
		 * updateStorageFunction(true), which reads the element's current name and checks closed
		 * itself.
		 */
		private final ReservoirEditPanel owner;

		SetStorageFunctionTask(ReservoirEditPanel owner, String store) {
			this.owner = owner;
		}

		public void run() {
			owner.updateStorageFunction(true);
		}
	}

	/**
	 * Reruns updateControlsEnabled(true) on the event thread unless the panel is closed. The
	 * permitted argument is not stored; the method reads the save permission again when it runs.
	 */
	static class UpdateControlsEnabledTask implements Runnable {
		private final ReservoirEditPanel owner;

		UpdateControlsEnabledTask(ReservoirEditPanel owner, boolean permitted) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.updateControlsEnabled(true);
		}
	}

	/** Sets one of the structure count spinners and its original value on the event thread. */
	static class CountTask implements Runnable {
		/**
		 * The spinner is chosen by the subclass and the value comes from the routing. run sets the
		 * value, then records it as the spinner's initial value; an IllegalArgumentException from
		 * that second step is ignored and the value stays set.
		 */
		private final ReservoirEditPanel owner;
		private final SpinnerField spinner;
		private final Integer value;

		CountTask(ReservoirEditPanel owner, SpinnerField spinner, Integer value) {
			this.owner = owner;
			this.spinner = spinner;
			this.value = value;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			spinner.setValue(value);
			try {
				spinner.setInitialValue(value.intValue());
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * The four subclasses only pick which spinner of the given panel the value goes to; the queue
	 * methods pass the same panel as both owner and panel.
	 */
	static class SetOutletCountTask extends CountTask {
		SetOutletCountTask(ReservoirEditPanel owner, ReservoirEditPanel panel, Integer value) {
			super(owner, panel.outletCountSpinner, value);
		}
	}

	static class SetSpillwayCountTask extends CountTask {
		SetSpillwayCountTask(ReservoirEditPanel owner, ReservoirEditPanel panel, Integer value) {
			super(owner, panel.spillwayCountSpinner, value);
		}
	}

	static class SetDamTopCountTask extends CountTask {
		SetDamTopCountTask(ReservoirEditPanel owner, ReservoirEditPanel panel, Integer value) {
			super(owner, panel.damTopCountSpinner, value);
		}
	}

	static class SetPumpCountTask extends CountTask {
		SetPumpCountTask(ReservoirEditPanel owner, ReservoirEditPanel panel, Integer value) {
			super(owner, panel.pumpCountSpinner, value);
		}
	}

	/** Rebuilds the method-dependent rows on the event thread. */
	static class RebuildPanelTask implements Runnable {
		/**
		 * Runs the direct rebuild on the event thread unless the panel has been released by then.
		 */
		private final ReservoirEditPanel owner;

		RebuildPanelTask(ReservoirEditPanel owner) {
			this.owner = owner;
		}

		public void run() {
			if (owner.closed) {
				return;
			}
			owner.rebuildPanelComponents(true);
		}
	}
}
