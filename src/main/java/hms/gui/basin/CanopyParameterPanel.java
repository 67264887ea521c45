package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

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
 * CanopyParameterPanel provides a GUI for specifying parameters for the 
 * gridded simple canopy method.
 * 
 */
public class CanopyParameterPanel extends CanopyPanelBase implements ActionListener {

  /** The canopy model */
  private GriddedCanopy canopy =
    (GriddedCanopy) element.getCanopy();
  
  /**
   * Written later by ElementNameUpdater3 on the event dispatch thread.
   */
  protected JLabel elementNameLabel;
  
  /**
   * The canopy name field
   */
  protected ValueField canopyNameField;

  /** The canopy storage grid chooser */
  protected ChoiceBox storageGridCombo;

  /** The canopy storage grid chooser button */
  protected JButton storageGridButton;

  /** The crop coefficient grid chooser */
  protected ChoiceBox cropCoefGridCombo;

  /** The crop coefficient grid chooser button */
  protected JButton cropCoefGridButton;

  /** The plant uptake method chooser */
  protected ChoiceBox plantUptakeCombo;
  
  protected FieldLabel plantUptakeLabel;

  /** The controller for the panel */
  private BasinController gridLoader= 
    new BasinController(this, this, element);
  
  /** The canopy listener */
  private CanopyListener methodListener =
    new CanopyListener(this, this, canopy);

  /** The parameter grid data listener */
  private CanopyParameterListener solarGridListener;

  /**
   * Creates a new CanopyParameterPanel for editing.
   * 
   * @param basinElement the canopy basin element
   * @param scheme not used by this panel
   * @param basinModel the basin model
   */
  public CanopyParameterPanel(
      BasinElement2 basinElement,
      int scheme,
      BasinModel basinModel) {
    
    // Field initializers run only after this call returns, so element is already set when canopy,
    // gridLoader and methodListener are built from it.
    super(basinElement, basinModel);
    
    /* create and attach data listeners */
    DataSet data = DataManager.getParameterGridManager();
    // Listens on the shared parameter grid data set; dispose releases it.
    solarGridListener = new CanopyParameterListener(this, this, data);
    
    /* build the layout */
    buildLayout();
  }

  /**
   * Releases the system resources held by the 
   * parent canopy panel, parent panel, 
   * elements and listeners.
   */
  @Override
  public void dispose() {
    
    // Each helper is disposed and nulled, so a second dispose call skips it.
    super.dispose();
    
    if (gridLoader != null) {
      gridLoader.detach();
      gridLoader = null;
    }
    if (methodListener != null) {
      methodListener.detach();
      methodListener = null;
    }
    if (solarGridListener != null) {
      solarGridListener.detach();
      solarGridListener = null;
    }
    
    canopy = null;
    // Set last; the queued update tasks check this flag before touching any component.
    released = true;
  }

  /**
   * Returns the canopy method for this panel.
   * 
   * @see hms.model.basin.canopy.CanopyMethod
   */
  @Override
  public CanopyMethod getCanopyMethod() {
    
    return CanopyMethod.GRIDDED_SIMPLE;
  }

  /** 
   * Builds the panel components and layout.
   */
  @Override
  public void buildLayout() {
    super.buildLayout();
    Font f = getFont();
    // Bold copy of the panel font with the same name and size, used for the element row.
    Font f2 = new Font(f.getName(), Font.BOLD, f.getSize());
    
    /* element name label */
    JLabel elementLabel =
      new JLabel(Messages.getString("Element_Name_L")); //$NON-NLS-1$
    elementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    elementLabel.setToolTipText(Messages.getString("Element_Name_TT"));
    elementLabel.setFont(f2);
    
    elementNameLabel = new JLabel(element.getName());
    elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    elementNameLabel.setFont(f2);
    
    /* placeholder hidden button */
    JButton hiddenButton2 = new JButton();
    // Invisible filler so this row also has three components for the three-column layout.
    hiddenButton2.setVisible(false);
    
    /* create the canopy name label and field */
    String cName =
      Messages.getString("CSG_Canopy_L").concat(
        new StringBuilder(" (").append(canopy.getDimension().getUnits()).append(")").toString());
    FieldLabel canopyNameLabel = new FieldLabel(cName, true);
    canopyNameLabel.setToolTipText(Messages.getString("CSG_Canopy_TT")); //$NON-NLS-1$
    
    // An unnamed dimension shows an empty field.
    if (canopy.getDimension().isDefined())
      canopyNameField =
        new ValueField(canopy.getDimension().toString(), DataTypes.BLOCK_14.getSize());
    else
      canopyNameField =
        new ValueField("", DataTypes.BLOCK_14.getSize());
    
    /* placeholder hidden button */
    JButton hiddenButton3 = new JButton();
    hiddenButton3.setVisible(false);

    /* canopy storage capacity grid chooser */
    FieldLabel storageGridLabel =
      new FieldLabel(Messages.getString("CSG_MaxCanopy_L"), true);
    storageGridLabel.setToolTipText(
      Messages.getString("CSG_MaxCanopy_TT")); //$NON-NLS-1$
    
    storageGridCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
    storageGridButton = new JButton(
      DialogStrings.getIcon("DIALOG_GridChooser")); //$NON-NLS-1$

    /* fix button height to field height */
    int fixedHeight, fixedWidth;
    // The chooser button is made square, its side equal to the combo's height for each size limit;
    // a combo 24 high gives a 24 by 24 button.
    fixedHeight = (int) storageGridCombo.getMaximumSize().getHeight();
    fixedWidth = fixedHeight;
    storageGridButton.setMaximumSize(new Dimension(fixedWidth, fixedHeight));
    fixedHeight = (int) storageGridCombo.getMinimumSize().getHeight();
    fixedWidth = fixedHeight;
    storageGridButton.setMinimumSize(new Dimension(fixedWidth, fixedHeight));
    fixedHeight = (int) storageGridCombo.getPreferredSize().getHeight();
    fixedWidth = fixedHeight;
    storageGridButton.setPreferredSize(new Dimension(fixedWidth, fixedHeight));
    
    // Before the combo has been laid out its size is 0 by 0, so this sets the button to 0 by 0
    // until layout resizes it.
    fixedHeight = (int) storageGridCombo.getSize().getHeight();
    fixedWidth = fixedHeight;
    storageGridButton.setSize(fixedWidth, fixedHeight);
    
    storageGridButton.setToolTipText(Messages
        .getString("CSG_MaxCanopy_Chooser_TT")); //$NON-NLS-1$
    // This command string must match the one tested in actionPerformed.
    storageGridButton.setActionCommand("canopy_store_grid"); //$NON-NLS-1$
    storageGridButton.addActionListener(this);

    // The list must be loaded before the selection is restored, because the selection falls back
    // to the no-grid entry when the name is not in the list.
    loadStorageGrids();
    updateStorageGridSelection(true);

    /* canopy crop coefficient grid chooser */
    FieldLabel cropCoefLabel =
      new FieldLabel(Messages.getString("CSG_CropCoef_L"), false);
    cropCoefLabel.setToolTipText(
      Messages.getString("CSG_CropCoef_TT")); //$NON-NLS-1$
    
    cropCoefGridCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
    cropCoefGridButton = new JButton(
      DialogStrings.getIcon("DIALOG_GridChooser")); //$NON-NLS-1$
    
    /* fix button height to field height */
    fixedHeight = (int) cropCoefGridCombo.getMaximumSize().getHeight();
    fixedWidth = fixedHeight;
    cropCoefGridButton.setMaximumSize(new Dimension(fixedWidth, fixedHeight));
    fixedHeight = (int) cropCoefGridCombo.getMinimumSize().getHeight();
    fixedWidth = fixedHeight;
    cropCoefGridButton.setMinimumSize(new Dimension(fixedWidth, fixedHeight));
    fixedHeight = (int) cropCoefGridCombo.getPreferredSize().getHeight();
    fixedWidth = fixedHeight;
    cropCoefGridButton.setPreferredSize(new Dimension(fixedWidth, fixedHeight));

    fixedHeight = (int) cropCoefGridCombo.getSize().getHeight();
    fixedWidth = fixedHeight;
    cropCoefGridButton.setSize(fixedWidth, fixedHeight);
    
    cropCoefGridButton.setToolTipText(Messages
        .getString("CSG_CropCoef_Chooser_TT")); //$NON-NLS-1$
    // This command string must match the one tested in actionPerformed.
    cropCoefGridButton.setActionCommand("coefficient_grid"); //$NON-NLS-1$
    cropCoefGridButton.addActionListener(this);

    // Same order as above: load the list, then restore the selection.
    loadCropCoefGrids();
    updateCropCoefSelection(true);

    /* canopy plant uptake method chooser */
    plantUptakeLabel =
      new FieldLabel(Messages.getString("CSG_PlantUptake_L"), false); //$NON-NLS-1$
    plantUptakeLabel.setToolTipText(
      Messages.getString("CSG_PlantUptake_TT")); //$NON-NLS-1$
    
    Vector methods = new Vector();
    methods.add(Messages.getString("CSG_PlantUptake_Simple")); //$NON-NLS-1$
    methods.add(Messages.getString("CSG_PlantUptake_Tension")); //$NON-NLS-1$
    // The two methods are sorted by name first, and "none" is then inserted at index 0 so it
    // always comes first.
    Collections.sort(methods, DataUtil.getNameComparator());
    
    methods.add(0,Messages.getString("CSG_PlantUptake_None")); //$NON-NLS-1$
    plantUptakeCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
    plantUptakeCombo.setModel(new DefaultComboBoxModel(methods));
    // Runs after the combo model is set, so the model's method can be found among the items.
    updatePlantUptake(true);
    
    /* placeholder hidden button */
    JButton hiddenButton4 = new JButton();
    hiddenButton4.setVisible(false);

    
    /* build the layout */
    TableLayout layout = new TableLayout(6, 3,
      TableLayout.FILL, TableLayout.PREFERRED, 3, 0); 
    
    layout.setRowWeight(0, 0.75);
    layout.setRowWeight(1, 0.50);
    layout.setRowWeight(2, 1.0);
    
    layout.setColumnWidth(0, TableLayout.LEFT);
    layout.setColumnWidth(1, TableLayout.RIGHT);
    layout.setColumnWidth(2, TableLayout.FILL);
    layout.setRowHeight(0, TableLayout.PREFERRED);
    layout.setRowHeight(1, TableLayout.PREFERRED);
    layout.setRowHeight(2, TableLayout.PREFERRED);
    layout.setRowHeight(3, TableLayout.PREFERRED);
    layout.setRowHeight(4, TableLayout.PREFERRED);
    layout.setRowHeight(5, TableLayout.PREFERRED);
    
    layout.setMargins(12, 4, 4, 4);
    layout.setVerticalGap(2);
    layout.setHorizontalGap(4);

    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellAlignment(5, 0, TableLayout.CENTER);
    
    layout.setCellFill(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);

    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);
    
    // The first row uses components supplied by the base class.
    add(headerLeft);
    add(headerCenter);
    add(headerRight);
    
    add(elementLabel);
    add(elementNameLabel);
    add(hiddenButton2);
    
    add(canopyNameLabel);
    add(canopyNameField);
    add(hiddenButton3);

    add(storageGridLabel);
    add(storageGridCombo);
    add(storageGridButton);
    
    add(cropCoefLabel);
    add(cropCoefGridCombo);
    add(cropCoefGridButton);
    
    add(plantUptakeLabel);
    add(plantUptakeCombo);
    add(hiddenButton4);
    
    // Called last because it reads each grid combo's model size, so every combo must exist by
    // then.
    setEnabledStates(true);
  }

 /*
  * Sets the basin element name
  */
 @Override
 public void setElementName(String name) {
   // Posted to the event dispatch thread; the task does nothing if the panel is released by the
   // time it runs.
   SwingUtilities.invokeLater(new ElementNameUpdater3(this,name));
 }
 
  /** Does nothing for this panel. */
  @Override
  protected void onBasinChanged(BasinElement2 element) { }

  /** Returns true if changes have been made to the panel. */
  @Override
  public boolean hasChanges(ChangeFlags changeFlags) {
    
    // Only element-level changes are reported; with any other flag, edits in these fields give
    // false.
    if (changeFlags.isSet(ChangeFlags.ELEMENT)) {
      if (canopyNameField.isModified() || 
          storageGridCombo.isModified() ||
          cropCoefGridCombo.isModified() ||
          plantUptakeCombo.isModified()) {
        
          return true;
      }
    }
    
    return false;
  }

  /** Reloads the panel values from the model. */
  @Override
  public void reset() {
      
    // Each update is posted and runs later on the event dispatch thread, so the fields do not yet
    // show the model values when reset returns.
    updateCanopyName();
    updateStorageGridSelection(false);
    updateCropCoefSelection(false);
    updatePlantUptake(false);
  }

  /** Applies the changes to the model. */
  @Override
  public boolean applyChanges() {
    
    // The canopy listener is detached while the model is written below and re-created afterwards,
    // so these writes do not reach it.
    if (methodListener != null) {
      methodListener.detach();
      methodListener = null;
    }
    
    int returnVal = 0;
    boolean canopyAdded = true;
    
    if (canopy != null) {
                  
      /* apply the canopy name */
      returnVal = canopy.lookupIndex(canopyNameField.getText());

      /* update the canopy storage grid */
      String gridName = (String) storageGridCombo.getSelectedItem();
      // An item matching the CSG_NoGrid text is stored as an empty grid name; any other item is
      // stored as its name.
      if (gridName.compareTo(Messages.getString("CSG_NoGrid")) == 0)
        canopy.setCapacityGrid(""); //$NON-NLS-1$
      else 
        canopy.setCapacityGrid(gridName);
      
      /* update the canopy crop coefficient grid */
      gridName = (String) cropCoefGridCombo.getSelectedItem();
      if (gridName.compareTo(Messages.getString("CSG_NoGrid")) == 0)
        canopy.setCropGrid(""); //$NON-NLS-1$
      else 
        canopy.setCropGrid(gridName);
      
      /* update the canopy plant uptake method */
      gridName = (String) plantUptakeCombo.getSelectedItem();
      // An item matching none of the three texts leaves the uptake method unchanged.
      if (gridName.compareTo(
            Messages.getString("CSG_PlantUptake_None")) == 0) { //$NON-NLS-1$
        canopy.setUptakeMethod(PlantUptakeMethod.NONE);
      }
      else if (gridName.compareTo(
          Messages.getString("CSG_PlantUptake_Simple")) == 0) { //$NON-NLS-1$
        canopy.setUptakeMethod(PlantUptakeMethod.SIMPLE);
      }
      else if (gridName.compareTo(
          Messages.getString("CSG_PlantUptake_Tension")) == 0) { //$NON-NLS-1$
        canopy.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR);
      }
    }
    
    // Re-created even when canopy is null.
    methodListener = new CanopyListener(this, this, canopy);
    
    if (returnVal != 0)
      canopyAdded = false;
    
    return canopyAdded;
  }
  
  
  /**
   * Sets the plant uptake combo from the model, either directly
   * or on the event dispatch thread.
   */
  final void updatePlantUptake(boolean fromModel) {
    
    // With fromModel true the combo is set directly on the current thread. Otherwise the method is
    // read now and applied later by PlantUptakeUpdater3. A method other than the three listed
    // leaves the combo unchanged.
    if (fromModel) {
      PlantUptakeMethod uptakeMethod = 
        canopy.getUptake().getMethod();
  
      if (uptakeMethod.equals(PlantUptakeMethod.NONE)) {
        plantUptakeCombo.setSelectedItem(
          Messages.getString("CSG_PlantUptake_None")); //$NON-NLS-1$
        plantUptakeCombo.setSavedItem(
            Messages.getString("CSG_PlantUptake_None")); //$NON-NLS-1$
      }
      else if (uptakeMethod.equals(PlantUptakeMethod.SIMPLE)) {
        plantUptakeCombo.setSelectedItem(
          Messages.getString("CSG_PlantUptake_Simple")); //$NON-NLS-1$
        plantUptakeCombo.setSavedItem(
            Messages.getString("CSG_PlantUptake_Simple")); //$NON-NLS-1$
       }
      else if (uptakeMethod.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
        plantUptakeCombo.setSelectedItem(
          Messages.getString("CSG_PlantUptake_Tension")); //$NON-NLS-1$
        plantUptakeCombo.setSavedItem(
            Messages.getString("CSG_PlantUptake_Tension")); //$NON-NLS-1$
      }
    }
    else
      SwingUtilities.invokeLater(new PlantUptakeUpdater3(this,
          canopy.getUptake().getMethod()));
  }


  /** Loads the canopy storage capacity grids. */
  protected void loadStorageGrids() {
    // A NullPointerException here means the panel was released, and it is ignored.
    try {
      List grids = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
  
      Vector items = new Vector();
      int size = grids.size();
      for (int i = 0; i < size; i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        items.add(grid.getBPart());
      }
      Collections.sort(items, DataUtil.getNameComparator());
      // The no-grid entry is added after sorting so it is always at index 0; actionPerformed and
      // setEnabledStates rely on that position.
      items.add(0, Messages.getString("CSG_NoGrid"));
  
      storageGridCombo.setModel(new DefaultComboBoxModel(items));
      // The enabled state depends on the list size, so it is evaluated again after each load.
      setEnabledStates(true);
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }
  
  /** Refreshes the storage capacity grid list. */
  protected void refreshStorageGrids() {
    SwingUtilities.invokeLater(new StorageGridRefresher(this));
  }
  
  /**
   * Updates the storage capacity grid depending on whether it is being set
   * programatically or by calling the event dispatcher.
   */
  protected void updateStorageGridSelection(boolean fromModel) {

    // With fromModel true the combo is set directly. Otherwise the name is read now and applied
    // later by StorageGridSelector.
    if (fromModel) {
      String name = canopy.getCapacityGrid();
      
      if (name != null && name.length() > 0) {
        storageGridCombo.setSelectedItem(name);
        storageGridCombo.setSavedItem(name);
        // A name missing from the list can leave nothing selected, so both selection and saved
        // value fall back to the no-grid entry.
        if (storageGridCombo.getSelectedItem() == null) {
          storageGridCombo.setSelectedItem(
              Messages.getString("CSG_NoGrid"));
          storageGridCombo.setSavedItem(
              Messages.getString("CSG_NoGrid"));
        }
      } else {
        storageGridCombo.setSelectedItem(
            Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
        storageGridCombo.setSavedItem(
            Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
      }
    }
    else {
      String name = canopy.getCapacityGrid();
      SwingUtilities.invokeLater(new StorageGridSelector(this,name));
    }
  }
  
  /** Loads the crop coefficient grids. */
  protected void loadCropCoefGrids() {
    // Same pattern as loadStorageGrids, for crop coefficient grids.
    try {
      List grids = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
  
      Vector items = new Vector();
      int size = grids.size();
      for (int i = 0; i < size; i++) {
        ParameterGrid grid = (ParameterGrid) grids.get(i);
        items.add(grid.getBPart());
      }
      Collections.sort(items, DataUtil.getNameComparator());
      // Keeps the no-grid entry at index 0, as actionPerformed and setEnabledStates expect.
      items.add(0, Messages.getString("CSG_NoGrid"));
  
      cropCoefGridCombo.setModel(new DefaultComboBoxModel(items));
      setEnabledStates(true);
    }
    catch (NullPointerException npE) { /* component disposed */ }
  }
  
  /** Refreshes the crop coefficient grid list. */
  protected void refreshCropCoefGrids() {
    SwingUtilities.invokeLater(new CropCoefficientLoader(this));
  }
  
  /**
   * Updates the crop coefficient grid depending on whether it is being set
   * programatically or by using the event dispatcher.
   */
  protected void updateCropCoefSelection(boolean fromModel) {

    // With fromModel true the combo is set directly. Otherwise the name is read now and applied
    // later by CsgGridSelectTask2.
    if (fromModel) {
      String name = canopy.getCropGrid();
      
      if (name != null && name.length() > 0) {
        cropCoefGridCombo.setSelectedItem(name);
        cropCoefGridCombo.setSavedItem(name);
        // Same fallback as for the storage grid when the model's name is not in the list.
        if (cropCoefGridCombo.getSelectedItem() == null) {
          cropCoefGridCombo.setSelectedItem(
              Messages.getString("CSG_NoGrid"));
          cropCoefGridCombo.setSavedItem(
              Messages.getString("CSG_NoGrid"));
        }
      } else {
        cropCoefGridCombo.setSelectedItem(
            Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
        cropCoefGridCombo.setSavedItem(
            Messages.getString("CSG_NoGrid")); //$NON-NLS-1$
      }
    }
    else {
      String name = canopy.getCropGrid();
      SwingUtilities.invokeLater(new CsgGridSelectTask2(this,name));
    }
  }

  /** Resets the canopy name field from the model on the event dispatch thread. */
  final void updateCanopyName() {
    // The name is read now, but the field is set later on the event dispatch thread.
    String name;
    
    if (canopy.getDimension().isDefined())
      name = canopy.getDimension().toString();
    else
      name = "";
    
     SwingUtilities.invokeLater(new CsgApplyGValueTask(this,name));
  }
  
  /**
   * Sets the enabled states of the panel fields based on whether
   * the selected basin can be saved.
   */
  public void setEnabledStates(boolean fromModel) {

    // Read on the calling thread in both branches; the posted task receives only the result.
    boolean canSave = model.savePermitted();
    
    if (fromModel) {
       if (canSave) {
        // Each component is guarded on its own, so one released component does not stop the others
        // from being updated.
        try {
          canopyNameField.setEnabled(true);
        }
        catch (NullPointerException npE) { /* component disposed */ }
  
        try {
          // A size above 1 means at least one real grid besides the no-grid entry; with only that
          // entry, the combo and its chooser button stay disabled.
          if (storageGridCombo.getModel().getSize() > 1) {
            storageGridCombo.setEnabled(true);
            storageGridButton.setEnabled(true);
          } else {
            storageGridCombo.setEnabled(false);
            storageGridButton.setEnabled(false);
          }
        }
        catch (NullPointerException npE) { /* component disposed */ }
        
        try {
          if (cropCoefGridCombo.getModel().getSize() > 1) {
            cropCoefGridCombo.setEnabled(true);
            cropCoefGridButton.setEnabled(true);
          } else {
            cropCoefGridCombo.setEnabled(false);
            cropCoefGridButton.setEnabled(false);
          }
        }
        catch (NullPointerException npE) { /* component disposed */ }
        
        try {
          plantUptakeCombo.setEnabled(true);
        }
        catch (NullPointerException npE) { /* component disposed */ }
      }
      else {
        try {
          canopyNameField.setEnabled(false);
        }
        catch (NullPointerException npE) { /* component disposed */ }
        
        try {
          storageGridCombo.setEnabled(false);
          storageGridButton.setEnabled(false);
        }
        catch (NullPointerException npE) { /* component disposed */ }
        
        try {
          cropCoefGridCombo.setEnabled(false);
          cropCoefGridButton.setEnabled(false);
        }
        catch (NullPointerException npE) { /* component disposed */ }
        
        try {
          plantUptakeCombo.setEnabled(false);
        }
        catch (NullPointerException npE) { /* component disposed */ }
      }
    }
    else {
      // Posted to the event dispatch thread with the value computed above.
      SwingUtilities.invokeLater(new CanopyEnableTask(this,canSave));
    }
  }

  
  /** Handles actions generated by panel components. */
  @Override
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    /* handle grid chooser actions */
    if (command.compareTo("canopy_store_grid") == 0) { //$NON-NLS-1$

      /* build the grid collection for the basin */
      TreeMap grids = new TreeMap(DataUtil.getNameComparator());
      // Starts at 1 to skip the no-grid entry at index 0.
      for (int i = 1; i < storageGridCombo.getModel().getSize(); i++) {
        ParameterGrid grid = DataManager.findParameterGrid(
          (String) storageGridCombo.getModel().getElementAt(i), 
          ParameterGridType.STORAGE_CAPACITY);
        if (grid != null)
          grids.put(grid.getBPart(), grid.getDescription());
      }

      /* get the panel dimensions and create the dialog */
      Frame parent = null;
      GridChooserDialog chooser = null;

      // The dialog's owner depends on where the panel sits. Four levels up an ExplorerPanel means
      // the main frame is used. Any other JPanel means three more levels up are taken as the
      // frame. With neither, no dialog is shown.
      Component container = getParent().getParent().getParent().getParent();
      if (container instanceof ExplorerPanel) {
        parent = Hms.hmsFrame();
        chooser =
          new GridChooserDialog(parent, GridChooserDialog.GRID_MODE,
            storageGridCombo, grids);
      }
      else if (container instanceof JPanel) {
        parent = (Frame) (container.getParent().getParent().getParent());
        chooser =
          new GridChooserDialog(parent, GridChooserDialog.GRID_MODE,
            storageGridCombo, grids);
      }

      if (chooser != null)
        chooser.show();
      
      return;
    }
    else if (command.compareTo("coefficient_grid") == 0) { //$NON-NLS-1$

      /* build the grid collection for the basin */
      TreeMap grids = new TreeMap(DataUtil.getNameComparator());
      // Starts at 1 to skip the no-grid entry at index 0.
      for (int i = 1; i < cropCoefGridCombo.getModel().getSize(); i++) {
        ParameterGrid grid = DataManager.findParameterGrid(
           (String) cropCoefGridCombo.getModel().getElementAt(i), 
           ParameterGridType.CROP_COEFFICIENT);
        if (grid != null)
          grids.put(grid.getBPart(), grid.getDescription());
      }

      /* get the panel dimensions and create the dialog */
      Frame parent = null;
      GridChooserDialog chooser = null;

      // Same owner lookup as for the storage grid chooser.
      Component container = getParent().getParent().getParent().getParent();
      if (container instanceof ExplorerPanel) {
        parent = Hms.hmsFrame();
        chooser =
          new GridChooserDialog(parent, GridChooserDialog.GRID_MODE,
            cropCoefGridCombo, grids);
      }
      else if (container instanceof JPanel) {
        parent = (Frame) (container.getParent().getParent().getParent());
        chooser =
          new GridChooserDialog(parent, GridChooserDialog.GRID_MODE,
            cropCoefGridCombo, grids);
      }

      if (chooser != null)
        chooser.show();
      
      return;
    }
    
     
  }
  
  
}
