/*
 * Swing panel that edits the sediment settings of a reach: initial gradation curve, erosion and
 * deposition limits, water temperature source, bed width and depth, and active depth factor.
 * buildControls fills the combo lists from the data manager, selects values from the
 * SedimentModel, and lays out a fixed top block plus rows that updateLayout swaps in and out as
 * the deposition limit and temperature method change. Each update method has two forms:
 * internal=true touches widgets directly, while false reads the model on the calling thread and
 * posts a Runnable to the Swing event thread. commitChanges writes the widgets back to the model,
 * and release detaches the listeners and marks the panel closed.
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
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentModel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SedimentPanel extends BasinTypedPanel
  implements ActionListener
{
  /**
   * The sediment model must be assigned before buildControls runs, because every control reads its
   * initial value from it. Four listeners are created here: two watch this reach's sediment model
   * and its paired data, and two watch the global gage and paired-data managers.
   */
  public SedimentPanel(Reach reach, BasinModel basin)
  {
    super(reach, basin);
    this.sediment = basinRecord.getSediment();
    this.sedimentListener = new SedimentModelListener(this, this, sediment);
    this.initGradeListener = new InitGradeListener(this, this,
        this.sediment.getPairedData());
    this.depositionListener = new DepositionListener(this, this,
        DataManager.getTimeSeriesGageManager());
    this.pairedDataListener = new PairedDataListener(this, this,
        DataManager.getPairedDataManager());
    buildControls();
  }

  /**
   * Answers true only for a MODIFIED query in which at least one of the nine editable controls
   * reports a change. Any other flag combination returns false, even if controls were edited.
   */
  @Override
  public boolean accept(ChangeFlags changeFlags)
  {
    if (changeFlags.isSet(ChangeFlags.MODIFIED))
      return activeFactorField.isModified()
          || tempAvgField.isModified() || bedDepthField.isModified()
          || bedWidthField.isModified() || depositionLimitCombo.isModified()
          || erosionLimitCombo.isModified()
          || initGradeCurveCombo.isModified() || tempGageCombo.isModified()
          || tempMethodCombo.isModified();
    return false;
  }

  /**
   * Each listener is released, nulled and guarded by a null check, so a second call does nothing
   * more than call super.release again. Setting closed makes later updateLayout calls and queued
   * LoadGradeCurvesTask runs return without touching widgets.
   */
  @Override
  public void release()
  {
    super.release();
    if (sedimentListener != null)
    {
      sedimentListener.release();
      sedimentListener = null;
    }
    if (depositionListener != null)
    {
      depositionListener.detach();
      depositionListener = null;
    }
    if (pairedDataListener != null)
    {
      pairedDataListener.dispose();
      pairedDataListener = null;
    }
    if (initGradeListener != null)
    {
      initGradeListener.detach();
      initGradeListener = null;
    }
    sediment = null;
    closed = true;
  }

  /**
   * Creates every control, fills and selects the combos, then lays out the first five rows.
   * Deposition-dependent rows are added by the updateLayout call at the end.
   */
  @Override
  public void buildControls()
  {
    super.buildControls();
    Font font = getFont();
    // Style 1 is Font.BOLD, so the element caption and name are shown in a bold copy of the panel
    // font.
    Font font1 = new Font(font.getName(), 1, font.getSize());
    JLabel jlabel = new JLabel(Messages.get("Element_Name_L"));
    // 4 is SwingConstants.RIGHT and, on the next label, 10 is SwingConstants.LEADING.
    jlabel.setHorizontalTextPosition(4);
    jlabel.setToolTipText(Messages.get("Element_Name_TT"));
    jlabel.setFont(font1);
    elementLabel = new JLabel(basinRecord.getName());
    elementLabel.setHorizontalAlignment(10);
    elementLabel.setFont(font1);
    FieldLabel fieldlabel = new FieldLabel(Messages.get("HVR_InitGradeCurve_L"), false);
    fieldlabel.setToolTipText(Messages.get("HVR_InitGradeCurve_TT"));
    initGradeCurveCombo = new ChoiceBox(DataTypes.CHOICE.value());
    pairedDataButton = new JButton(DialogStrings.get("DIALOG_PairedDataChooser"));
    // The chooser button copies the combo's maximum, minimum and preferred heights as square
    // sizes, so it stays exactly as tall as the combo beside it.
    int i = (int) initGradeCurveCombo.getMaximumSize().getHeight();
    int j = (int) initGradeCurveCombo.getMinimumSize().getHeight();
    int k = (int) initGradeCurveCombo.getPreferredSize().getHeight();
    pairedDataButton.setMaximumSize(new Dimension(i, i));
    pairedDataButton.setMinimumSize(new Dimension(j, j));
    pairedDataButton.setPreferredSize(new Dimension(k, k));
    int i1 = (int) initGradeCurveCombo.getSize().getHeight();
    pairedDataButton.setSize(i1, i1);
    pairedDataButton.setToolTipText(Messages.get("HVR_InitGradeCurve_Button_TT"));
    // The list must be loaded before updateInitGradeCurve, since selecting the stored curve name
    // needs that name to be among the combo's items.
    loadGradeCurves();
    updateInitGradeCurve(true);
    pairedDataButton.setActionCommand("init_grade_curve_browse");
    pairedDataButton.addActionListener(this);
    FieldLabel fieldlabel1 = new FieldLabel(Messages.get("HVR_ErosionLimit_L"), false);
    fieldlabel1.setToolTipText(Messages.get("HVR_ErosionLimit_TT"));
    erosionLimitCombo = new ChoiceBox(DataTypes.CHOICE.value());
    Vector vector = new Vector();
    vector.add(Messages.get("HVR_ErosionLimit_LDRatio"));
    // Sorting happens before "None" is inserted at index 0, so "None" is always the first entry.
    // The chooser loops in actionPerformed rely on this by starting at index 1.
    Collections.sort(vector, DataUtil.getNameComparator());
    vector.add(0, Messages.get("HVR_ErosionLimit_None"));
    erosionLimitCombo.setModel(new DefaultComboBoxModel(vector));
    updateErosionLimit(true);
    FieldLabel fieldlabel2 = new FieldLabel(Messages.get("HVR_DepositionLimit_L"), false);
    fieldlabel2.setToolTipText(Messages.get("HVR_DepositionLimit_TT"));
    depositionLimitCombo = new ChoiceBox(DataTypes.CHOICE.value());
    Vector vector1 = new Vector();
    vector1.add(Messages.get("HVR_DepositionLimit_EffDepth"));
    Collections.sort(vector1, DataUtil.getNameComparator());
    vector1.add(0, Messages.get("HVR_DepositionLimit_None"));
    depositionLimitCombo.setModel(new DefaultComboBoxModel(vector1));
    updateDepositionLimit(true);
    // Only the deposition and temperature-method combos get action commands, because their
    // selections decide which rows updateLayout shows.
    depositionLimitCombo.setActionCommand("deposition_limit");
    depositionLimitCombo.addActionListener(this);
    tempMethodLabel = new FieldLabel(Messages.get("HVR_TempMethod_L"), false);
    tempMethodLabel.setToolTipText(Messages.get("HVR_TempMethod_TT"));
    tempMethodCombo = new ChoiceBox(DataTypes.CHOICE.value());
    Vector vector2 = new Vector();
    vector2.add(Messages.get("HVR_TempMethod_Average"));
    vector2.add(Messages.get("HVR_TempMethod_Gage"));
    // This list has no "None" entry; the model's boolean flag always maps to one of these two
    // items.
    Collections.sort(vector2, DataUtil.getNameComparator());
    tempMethodCombo.setModel(new DefaultComboBoxModel(vector2));
    updateTempMethod(true);
    tempMethodCombo.setActionCommand("temperature_method");
    tempMethodCombo.addActionListener(this);
    tempGageLabel = new FieldLabel(Messages.get("HVR_TempGage_L"), false);
    tempGageLabel.setToolTipText(Messages.get("HVR_TempGage_TT"));
    tempGageCombo = new ChoiceBox(DataTypes.CHOICE.value());
    // Gage names are loaded before updateTempGage, for the same reason as the grade curves above.
    loadTempGages();
    updateTempGage(true);
    tempGageButton = new JButton(DialogStrings.get("DIALOG_GageChooser"));
    int j1 = (int) tempGageCombo.getMaximumSize().getHeight();
    int k1 = (int) tempGageCombo.getMinimumSize().getHeight();
    int l1 = (int) tempGageCombo.getPreferredSize().getHeight();
    tempGageButton.setMaximumSize(new Dimension(j1, j1));
    tempGageButton.setMinimumSize(new Dimension(k1, k1));
    tempGageButton.setPreferredSize(new Dimension(l1, l1));
    int i2 = (int) tempGageCombo.getSize().getHeight();
    tempGageButton.setSize(i2, i2);
    tempGageButton.setToolTipText(Messages.get("HVR_TempGage_Chooser_TT"));
    tempGageButton.setActionCommand("temperature_gage");
    tempGageButton.addActionListener(this);
    String s = Messages.get("HVR_TempAvg_L");
    // The label gets the model's units in parentheses; a label "Bed Width" with units "ft" becomes
    // "Bed Width (ft)". The same pattern is used for bed width and bed depth below.
    s = s.concat((new StringBuilder())
        .append(" (").append(sediment.getAverageWaterTemp().getUnits())
        .append(")").toString());
    tempAvgLabel = new FieldLabel(s, true);
    tempAvgLabel.setToolTipText(Messages.get("HVR_TempAvg_TT"));
    // An undefined model value leaves the field blank rather than printing the value's text form.
    if (sediment.getAverageWaterTemp().isDefined())
      tempAvgField = new ValueField((new StringBuilder()).append(sediment.getAverageWaterTemp())
          .toString(), DataTypes.NUMBER.value());
    else
      tempAvgField = new ValueField("", DataTypes.NUMBER.value());
    s = Messages.get("HVR_BedWidth_L");
    s = s.concat((new StringBuilder())
        .append(" (").append(sediment.getBedWidth().getUnits())
        .append(")").toString());
    bedWidthLabel = new FieldLabel(s, true);
    bedWidthLabel.setToolTipText(Messages.get("HVR_BedWidth_TT"));
    if (sediment.getBedWidth().isDefined())
      bedWidthField = new ValueField((new StringBuilder()).append(sediment.getBedWidth())
          .toString(), DataTypes.NUMBER.value());
    else
      bedWidthField = new ValueField("", DataTypes.NUMBER.value());
    s = Messages.get("HVR_BedDepth_L");
    s = s.concat((new StringBuilder())
        .append(" (").append(sediment.getBedDepth().getUnits())
        .append(")").toString());
    bedDepthLabel = new FieldLabel(s, true);
    bedDepthLabel.setToolTipText(Messages.get("HVR_BedDepth_TT"));
    if (sediment.getBedDepth().isDefined())
      bedDepthField = new ValueField((new StringBuilder()).append(sediment.getBedDepth())
          .toString(), DataTypes.NUMBER.value());
    else
      bedDepthField = new ValueField("", DataTypes.NUMBER.value());
    activeFactorLabel = new FieldLabel(Messages.get("HVR_ActiveFactor_L"), true);
    activeFactorLabel.setToolTipText(Messages.get("HVR_ActiveFactor_TT"));
    if (sediment.getActiveDepthFactor().isDefined())
      activeFactorField = new ValueField((new StringBuilder()).append(
          sediment.getActiveDepthFactor()).toString(), DataTypes.NUMBER.value());
    else
      activeFactorField = new ValueField("", DataTypes.NUMBER.value());
    // Ten rows by three columns, the most updateLayout can fill: five fixed rows, the
    // temperature-method row, one average-or-gage row, and three bed rows.
    TableLayout tablelayout = new TableLayout(10, 3, TableLayout.CENTER,
        TableLayout.TOP, 3, 0);
    tablelayout.setColumnWidth(0, 0.75D);
    tablelayout.setColumnWidth(1, 0.5D);
    tablelayout.setColumnWidth(2, 1.0D);
    tablelayout.setColumnAlignment(0, TableLayout.LEFT);
    tablelayout.setColumnAlignment(1, TableLayout.FILL);
    tablelayout.setColumnAlignment(2, TableLayout.CENTER);
    tablelayout.setRowAlignment(0, TableLayout.TOP);
    tablelayout.setRowAlignment(1, TableLayout.TOP);
    tablelayout.setRowAlignment(2, TableLayout.TOP);
    tablelayout.setRowAlignment(3, TableLayout.TOP);
    tablelayout.setRowAlignment(4, TableLayout.TOP);
    tablelayout.setRowAlignment(5, TableLayout.TOP);
    tablelayout.setRowAlignment(6, TableLayout.TOP);
    tablelayout.setRowAlignment(7, TableLayout.TOP);
    tablelayout.setRowAlignment(8, TableLayout.TOP);
    tablelayout.setRowAlignment(9, TableLayout.TOP);
    tablelayout.setMargins(12, 4, 4, 4);
    tablelayout.setHorizontalGap(2);
    tablelayout.setVerticalGap(4);
    tablelayout.setCellAlignment(0, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(1, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(2, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(3, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(4, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(5, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(6, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(7, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(8, 0, TableLayout.DEFAULT);
    tablelayout.setCellAlignment(9, 0, TableLayout.DEFAULT);
    tablelayout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);
    tablelayout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
    // Only the middle column has weight, so extra width goes to the combos and value fields while
    // labels and buttons keep their size.
    tablelayout.setColumnWeight(0, 0.0D);
    tablelayout.setColumnWeight(1, 1.0D);
    tablelayout.setColumnWeight(2, 0.0D);
    setLayout(tablelayout);
    add(captionLabel);
    add(nameLabel);
    // Invisible buttons fill the third cell of rows that have no chooser button, keeping exactly
    // three components per row so each control lands in its intended column.
    JButton jbutton = new JButton();
    jbutton.setVisible(false);
    add(jbutton);
    add(jlabel);
    add(elementLabel);
    JButton jbutton1 = new JButton();
    jbutton1.setVisible(false);
    add(jbutton1);
    add(fieldlabel);
    add(initGradeCurveCombo);
    add(pairedDataButton);
    add(fieldlabel1);
    add(erosionLimitCombo);
    JButton jbutton2 = new JButton();
    jbutton2.setVisible(false);
    add(jbutton2);
    add(fieldlabel2);
    add(depositionLimitCombo);
    JButton jbutton3 = new JButton();
    jbutton3.setVisible(false);
    add(jbutton3);
    updateLayout(true);
    setFieldsEnabled(true);
  }

  /**
   * internal=true must run on the event thread. It drops every component after the first 15 and
   * re-adds rows for the current selections; false only posts a LayoutRefresher2 to do this later.
   */
  final void updateLayout(boolean internal)
  {
    if (internal)
    {
      if (closed)
        return;
      // the first five rows (15 components) are fixed; the rest depend on
      // the selected deposition limit and temperature method
      int i = getComponentCount();
      if (i > 15)
      {
        // Removing index 15 repeatedly shifts each later component down into that slot. With 24
        // components the loop runs nine times and leaves 15.
        for (int j = i; j > 15; j--)
          remove(15);

      }
      String s = (String) depositionLimitCombo.getSelectedItem();
      // The temperature rows appear only when the effective-depth deposition limit is selected;
      // with "None" the bed rows follow the deposition row directly.
      if (s.compareTo(Messages.get("HVR_DepositionLimit_EffDepth")) == 0)
      {
        add(tempMethodLabel);
        add(tempMethodCombo);
        JButton jbutton = new JButton();
        jbutton.setVisible(false);
        add(jbutton);
        String s1 = (String) tempMethodCombo.getSelectedItem();
        if (s1.compareTo(Messages.get("HVR_TempMethod_Average")) == 0)
        {
          add(tempAvgLabel);
          add(tempAvgField);
          JButton jbutton1 = new JButton();
          jbutton1.setVisible(false);
          add(jbutton1);
        } else
          if (s1.compareTo(Messages.get("HVR_TempMethod_Gage")) == 0)
          {
            add(tempGageLabel);
            add(tempGageCombo);
            add(tempGageButton);
          }
      }
      add(bedWidthLabel);
      add(bedWidthField);
      JButton jbutton2 = new JButton();
      jbutton2.setVisible(false);
      add(jbutton2);
      add(bedDepthLabel);
      add(bedDepthField);
      JButton jbutton3 = new JButton();
      jbutton3.setVisible(false);
      add(jbutton3);
      add(activeFactorLabel);
      add(activeFactorField);
      JButton jbutton4 = new JButton();
      jbutton4.setVisible(false);
      add(jbutton4);
      // Components were added and removed after layout, so the panel is invalidated and validated
      // to recompute positions, then repainted.
      invalidate();
      validate();
      repaint();
    } else
    {
      javax.swing.SwingUtilities.invokeLater(new LayoutRefresher2(this));
    }
  }

  /**
   * Posts a RefreshTempGageListTask to the event thread, so the gage list can be refreshed from a
   * listener on another thread.
   */
  final void scheduleUpdate()
  {
    javax.swing.SwingUtilities.invokeLater(new RefreshTempGageListTask(this));
  }

  /**
   * The null check lets this run before the combo exists. The list holds only temperature gages,
   * sorted by name, with "None" first.
   */
  private void loadTempGages()
  {
    if (tempGageCombo != null)
    {
      java.util.Iterator iterator = DataManager
          .findTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE).iterator();
      Vector vector = new Vector();
      for (; iterator.hasNext(); vector
          .add(((TimeSeriesGage) iterator.next()).getName()))
        ;
      Collections.sort(vector, DataUtil.getNameComparator());
      vector.add(0, Messages.get("HVR_TempGage_None"));
      tempGageCombo.setModel(new DefaultComboBoxModel(vector));
    }
  }

  /**
   * Both selection and saved item are set to the model's gage name. If the combo then reports no
   * selection, as can happen with a name the list lacks, both fall back to "None". An empty or
   * null name selects "None" directly.
   */
  final void updateTempGage(boolean internal)
  {
    if (internal)
    {
      String s = sediment.getWaterTempGageName();
      if (s != null && s.length() > 0)
      {
        tempGageCombo.setSelectedItem(s);
        tempGageCombo.setSavedItem(s);
        if (tempGageCombo.getSelectedItem() == null)
        {
          tempGageCombo.setSelectedItem(Messages.get("HVR_TempGage_None"));
          tempGageCombo.setSavedItem(Messages.get("HVR_TempGage_None"));
        }
      } else
      {
        tempGageCombo.setSelectedItem(Messages.get("HVR_TempGage_None"));
        tempGageCombo.setSavedItem(Messages.get("HVR_TempGage_None"));
      }
    } else
    {
      // The name is read now and handed to the task, so the task selects the value current at this
      // call.
      String s1 = sediment.getWaterTempGageName();
      javax.swing.SwingUtilities.invokeLater(new SelectTempGageTask(this, s1));
    }
  }

  /**
   * Save permission is read once for both paths. The false path passes it to
   * UpdateEnabledStateTask instead of reading it again on the event thread.
   */
  public void setFieldsEnabled(boolean internal)
  {
    boolean flag = modelData.savePermitted();
    if (internal)
    {
      if (flag)
      {
        // A list of size 1 holds only "None", so the combo and its chooser button stay disabled
        // when nothing can be picked. The gage combo below follows the same rule.
        if (initGradeCurveCombo.getModel().getSize() > 1)
        {
          initGradeCurveCombo.setEnabled(true);
          pairedDataButton.setEnabled(true);
        } else
        {
          initGradeCurveCombo.setEnabled(false);
          pairedDataButton.setEnabled(false);
        }
        erosionLimitCombo.setEnabled(true);
        depositionLimitCombo.setEnabled(true);
        tempMethodCombo.setEnabled(true);
        if (tempGageCombo.getModel().getSize() > 1)
        {
          tempGageCombo.setEnabled(true);
          tempGageButton.setEnabled(true);
        } else
        {
          tempGageCombo.setEnabled(false);
          tempGageButton.setEnabled(false);
        }
        tempAvgField.setEnabled(true);
        bedWidthField.setEnabled(true);
        bedDepthField.setEnabled(true);
        activeFactorField.setEnabled(true);
      } else
      {
        initGradeCurveCombo.setEnabled(false);
        pairedDataButton.setEnabled(false);
        erosionLimitCombo.setEnabled(false);
        depositionLimitCombo.setEnabled(false);
        tempMethodCombo.setEnabled(false);
        tempGageCombo.setEnabled(false);
        tempGageButton.setEnabled(false);
        tempAvgField.setEnabled(false);
        bedWidthField.setEnabled(false);
        bedDepthField.setEnabled(false);
        activeFactorField.setEnabled(false);
      }
    } else
    {
      javax.swing.SwingUtilities.invokeLater(
          new UpdateEnabledStateTask(this, flag));
    }
  }

  /**
   * The model's boolean picks the item: true selects the gage method, false the average method.
   * The saved item is kept equal to the selection.
   */
  final void updateTempMethod(boolean internal)
  {
    if (internal)
    {
      if (sediment.isUseWaterTempGage())
      {
        tempMethodCombo.setSelectedItem(Messages.get("HVR_TempMethod_Gage"));
        tempMethodCombo.setSavedItem(Messages.get("HVR_TempMethod_Gage"));
      } else
      {
        tempMethodCombo.setSelectedItem(Messages.get("HVR_TempMethod_Average"));
        tempMethodCombo.setSavedItem(Messages.get("HVR_TempMethod_Average"));
      }
    } else
    {
      boolean flag = sediment.isUseWaterTempGage();
      javax.swing.SwingUtilities.invokeLater(new SelectTempMethodTask(this,
          flag));
    }
  }

  /**
   * CHARACTERISTIC_LENGTH maps to the length-ratio entry and NONE to "None". Any other method
   * leaves the combo as it was.
   */
  final void updateErosionLimit(boolean internal)
  {
    if (internal)
    {
      ErosionLimitMethod erosionlimitmethod = sediment.getErosionLimit().getMethod();
      if (erosionlimitmethod.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
      {
        erosionLimitCombo.setSelectedItem(Messages.get("HVR_ErosionLimit_LDRatio"));
        erosionLimitCombo.setSavedItem(Messages.get("HVR_ErosionLimit_LDRatio"));
      } else
        if (erosionlimitmethod.equals(ErosionLimitMethod.NONE))
        {
          erosionLimitCombo.setSelectedItem(Messages.get("HVR_ErosionLimit_None"));
          erosionLimitCombo.setSavedItem(Messages.get("HVR_ErosionLimit_None"));
        }
    } else
    {
      ErosionLimitMethod erosionlimitmethod1 = sediment.getErosionLimit().getMethod();
      javax.swing.SwingUtilities.invokeLater(new SelectErosionLimitTask(this,
          erosionlimitmethod1));
    }
  }

  /**
   * FALL_VELOCITY maps to the effective-depth entry and NONE to "None"; any other method changes
   * nothing. The selection set here also decides, through updateLayout, whether the temperature
   * rows are shown.
   */
  final void updateDepositionLimit(boolean internal)
  {
    if (internal)
    {
      DepositionLimitMethod depositionlimitmethod = sediment.getDepositionLimit().getMethod();
      if (depositionlimitmethod.equals(DepositionLimitMethod.FALL_VELOCITY))
      {
        depositionLimitCombo.setSelectedItem(Messages.get("HVR_DepositionLimit_EffDepth"));
        depositionLimitCombo.setSavedItem(Messages.get("HVR_DepositionLimit_EffDepth"));
      } else
        if (depositionlimitmethod.equals(DepositionLimitMethod.NONE))
        {
          depositionLimitCombo.setSelectedItem(Messages.get("HVR_DepositionLimit_None"));
          depositionLimitCombo.setSavedItem(Messages.get("HVR_DepositionLimit_None"));
        }
    } else
    {
      DepositionLimitMethod depositionlimitmethod1 = sediment.getDepositionLimit().getMethod();
      javax.swing.SwingUtilities.invokeLater(new SelectDepositionLimitTask(
          this, depositionlimitmethod1));
    }
  }

  /**
   * Always deferred: the text is built here, empty when the value is undefined, and a task sets it
   * on the event thread. The three methods below follow the same pattern for their fields.
   */
  final void updateTempAvgField()
  {
    String s = "";
    if (sediment.getAverageWaterTemp().isDefined())
      s = (new StringBuilder()).append(sediment.getAverageWaterTemp()).toString();
    javax.swing.SwingUtilities.invokeLater(new SetTempAvgTextTask(this, s));
  }

  final void updateBedWidthField()
  {
    String s = "";
    if (sediment.getBedWidth().isDefined())
      s = (new StringBuilder()).append(sediment.getBedWidth()).toString();
    javax.swing.SwingUtilities.invokeLater(new SetBedWidthTextTask(this, s));
  }

  final void updateBedDepthField()
  {
    String s = "";
    if (sediment.getBedDepth().isDefined())
      s = (new StringBuilder()).append(sediment.getBedDepth()).toString();
    javax.swing.SwingUtilities.invokeLater(new SetBedDepthTextTask(this, s));
  }

  final void updateActiveFactorField()
  {
    String s = "";
    if (sediment.getActiveDepthFactor().isDefined())
      s = (new StringBuilder()).append(sediment.getActiveDepthFactor()).toString();
    javax.swing.SwingUtilities.invokeLater(new SetActiveFactorTextTask(this, s));
  }

  /**
   * Lists only diameter-percent tables, sorted by name, behind "None". The combo and button are
   * enabled only when there are at least two entries, meaning one real curve besides "None", and
   * saving is permitted.
   */
  protected void loadGradeCurves()
  {
    try
    {
      java.util.List list = DataManager.getPairedDataManager()
          .getTables(PairedDataType.DIAMETER_PERCENT_TABLE);
      Vector vector = new Vector(list.size());
      for (int i = 0; i < list.size(); i++)
        vector.add(((PairedDataTable) list.get(i)).getName());

      Collections.sort(vector, DataUtil.getNameComparator());
      vector.add(0, Messages.get("HVR_InitGradeCurve_None"));
      initGradeCurveCombo.setModel(new DefaultComboBoxModel(vector));
      if (initGradeCurveCombo.getModel().getSize() < 2)
      {
        initGradeCurveCombo.setEnabled(false);
        pairedDataButton.setEnabled(false);
      } else
      {
        initGradeCurveCombo.setEnabled(modelData.savePermitted());
        pairedDataButton.setEnabled(modelData.savePermitted());
      }
    } catch (NullPointerException _ex)
    {
    }
  }

  /**
   * Posts a RefreshGradeCurveListTask to the event thread for a later rebuild of the grade curve
   * list.
   */
  protected void scheduleReset()
  {
    javax.swing.SwingUtilities.invokeLater(new RefreshGradeCurveListTask(this));
  }

  /**
   * Mirrors updateTempGage for the curve name held in the sediment model's paired data. A missing
   * or empty name, or one the combo does not accept, ends with "None" selected and saved.
   */
  protected void updateInitGradeCurve(boolean internal)
  {
    if (internal)
    {
      String s = sediment.getPairedData().getCurveName();
      if (s != null && s.length() > 0)
      {
        initGradeCurveCombo.setSelectedItem(s);
        initGradeCurveCombo.setSavedItem(s);
        if (initGradeCurveCombo.getSelectedItem() == null)
        {
          initGradeCurveCombo.setSelectedItem(Messages.get("HVR_InitGradeCurve_None"));
          initGradeCurveCombo.setSavedItem(Messages.get("HVR_InitGradeCurve_None"));
        }
      } else
      {
        initGradeCurveCombo.setSelectedItem(Messages.get("HVR_InitGradeCurve_None"));
        initGradeCurveCombo.setSavedItem(Messages.get("HVR_InitGradeCurve_None"));
      }
    } else
    {
      String s1 = sediment.getPairedData().getCurveName();
      javax.swing.SwingUtilities.invokeLater(new SelectGradeCurveTask(this, s1));
    }
  }

  /**
   * Every call uses the deferred form, so refresh may be called off the event thread. The model is
   * read now and the widgets change when the queued tasks run in this order.
   */
  @Override
  public void refresh()
  {
    updateInitGradeCurve(false);
    updateErosionLimit(false);
    updateDepositionLimit(false);
    updateTempMethod(false);
    updateTempGage(false);
    updateTempAvgField();
    updateBedWidthField();
    updateBedDepthField();
    updateActiveFactorField();
  }

  /**
   * Both sediment listeners are detached before writing, so the writes below are not reported back
   * to this panel while it is saving. They are recreated on the same model at the end.
   */
  @Override
  public boolean commitChanges()
  {
    if (sedimentListener != null)
    {
      sedimentListener.release();
      sedimentListener = null;
    }
    if (initGradeListener != null)
    {
      initGradeListener.detach();
      initGradeListener = null;
    }
    boolean flag = true;
    int j = 0;
    int i1 = 0;
    int j1 = 0;
    int k1 = 0;
    // The "None" entry is stored as an empty curve name, matching the empty-name check in
    // updateInitGradeCurve.
    String s = (String) initGradeCurveCombo.getSelectedItem();
    if (s.compareTo(Messages.get("HVR_InitGradeCurve_None")) == 0)
      sediment.getPairedData().setCurveName("");
    else
      sediment.getPairedData().setCurveName(s);
    s = (String) erosionLimitCombo.getSelectedItem();
    if (s.compareTo(Messages.get("HVR_ErosionLimit_None")) == 0)
      sediment.setErosionLimitMethod(ErosionLimitMethod.NONE);
    else
      if (s.compareTo(Messages.get("HVR_ErosionLimit_LDRatio")) == 0)
        sediment.setErosionLimitMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
    s = (String) depositionLimitCombo.getSelectedItem();
    if (s.compareTo(Messages.get("HVR_DepositionLimit_None")) == 0)
      sediment.setDepositionLimitMethod(DepositionLimitMethod.NONE);
    else
      if (s.compareTo(Messages.get("HVR_DepositionLimit_EffDepth")) == 0)
        sediment.setDepositionLimitMethod(DepositionLimitMethod.FALL_VELOCITY);
    // Each numeric setter parses the field's text and returns a status, where 0 means accepted.
    // All three are called unconditionally, so one rejected field does not stop the others from
    // being written.
    i1 = sediment.setBedDepth(bedDepthField.getText());
    j1 = sediment.setBedWidth(bedWidthField.getText());
    k1 = sediment.setActiveDepthFactor(activeFactorField.getText());
    s = (String) tempMethodCombo.getSelectedItem();
    // The average temperature is written only when the average method is selected. With the gage
    // method, j stays 0 and the average field does not affect the result.
    if (s.compareTo(Messages.get("HVR_TempMethod_Average")) == 0)
    {
      sediment.setUseWaterTempGage(false);
      j = sediment.setAverageWaterTemp(tempAvgField.getText());
    } else
      if (s.compareTo(Messages.get("HVR_TempMethod_Gage")) == 0)
      {
        sediment.setUseWaterTempGage(true);
        s = (String) tempGageCombo.getSelectedItem();
        if (s.compareTo(Messages.get("HVR_TempGage_None")) == 0)
          sediment.setWaterTempGageName("");
        else
          sediment.setWaterTempGageName(s);
      }
    sedimentListener = new SedimentModelListener(this, this, sediment);
    initGradeListener = new InitGradeListener(this, this,
        sediment.getPairedData());
    // Any nonzero status makes the result false; for example, statuses 0, 2, 0, 0 return false,
    // although every other setting has already been written.
    if (i1 != 0 || j1 != 0 || k1 != 0 || j != 0)
      flag = false;
    return flag;
  }

  /**
   * Deposition-limit and temperature-method changes only rebuild the rows. The other two commands
   * open a chooser over the current combo entries.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().compareTo("deposition_limit") == 0)
      updateLayout(true);
    else
      if (e.getActionCommand().compareTo("temperature_method") == 0)
        updateLayout(true);
      else
        if (e.getActionCommand().compareTo("temperature_gage") == 0)
        {
          // Maps each gage name to its description, sorted by the same name comparator as the
          // combo. Index 0 is skipped because it is the "None" entry, not a gage.
          TreeMap treemap = new TreeMap(DataUtil.getNameComparator());
          for (int i = 1; i < tempGageCombo.getModel().getSize(); i++)
          {
            TimeSeriesGage timeseriesgage = DataManager
                .findTimeSeriesGage((String) tempGageCombo.getModel().getElementAt(i),
                TimeSeriesGageType.TEMPERATURE_GAGE);
            treemap.put(timeseriesgage.getName(), timeseriesgage.getDescription());
          }

          GridChooserDialog gridchooserdialog = null;
          // The dialog owner depends on where the panel sits. Four parents up is either an
          // ExplorerPanel, which uses the application frame, or a JPanel whose third parent is
          // cast to a Frame. Any other container opens no dialog.
          Component component = getParent().getParent().getParent()
              .getParent();
          if (component instanceof ExplorerPanel)
            gridchooserdialog = new GridChooserDialog(Hms.hmsFrame(),
                GridChooserDialog.GAGE_CHOOSER, tempGageCombo, treemap);
          else
            if (component instanceof JPanel)
            {
              Frame frame = (Frame) component.getParent().getParent()
                  .getParent();
              gridchooserdialog = new GridChooserDialog(frame,
                  GridChooserDialog.GAGE_CHOOSER, tempGageCombo, treemap);
            }
          if (gridchooserdialog != null)
            gridchooserdialog.showDialog();
        } else
          if (e.getActionCommand().compareTo("init_grade_curve_browse") == 0)
          {
            // Same procedure as the gage chooser, using diameter-percent tables from the grade
            // curve combo and a paired-data chooser dialog.
            TreeMap treemap1 = new TreeMap(DataUtil.getNameComparator());
            for (int j = 1; j < initGradeCurveCombo.getModel().getSize(); j++)
            {
              PairedDataTable paireddatatable = DataManager
                  .findPairedDataTable((String) initGradeCurveCombo.getModel()
                  .getElementAt(j), PairedDataType.DIAMETER_PERCENT_TABLE);
              treemap1.put(paireddatatable.getName(), paireddatatable.getDescription());
            }

            PairedChooserDialog paireddchooserialog = null;
            Component component1 = getParent().getParent().getParent()
                .getParent();
            if (component1 instanceof ExplorerPanel)
              paireddchooserialog = new PairedChooserDialog(Hms
                  .hmsFrame(), GridChooserDialog.PAIRED_DATA_CHOOSER,
                  initGradeCurveCombo, treemap1,
                  PairedDataType.DIAMETER_PERCENT_TABLE);
            else
              if (component1 instanceof JPanel)
              {
                Frame frame1 = (Frame) component1.getParent()
                    .getParent().getParent();
                paireddchooserialog = new PairedChooserDialog(
                    frame1, GridChooserDialog.PAIRED_DATA_CHOOSER,
                    initGradeCurveCombo, treemap1,
                    PairedDataType.DIAMETER_PERCENT_TABLE);
              }
            if (paireddchooserialog != null)
              paireddchooserialog.showDialog();
          }
  }

  /**
   * Sediment settings of the reach being edited; read when controls are built and refreshed,
   * written by commitChanges, and set to null by release.
   */
  private SedimentModel sediment;
  protected JLabel elementLabel;
  protected ChoiceBox erosionLimitCombo;
  protected ChoiceBox depositionLimitCombo;
  protected FieldLabel tempMethodLabel;
  protected ChoiceBox tempMethodCombo;
  protected FieldLabel tempAvgLabel;
  protected ValueField tempAvgField;
  protected FieldLabel tempGageLabel;
  protected ChoiceBox tempGageCombo;
  protected JButton tempGageButton;
  protected FieldLabel bedWidthLabel;
  protected ValueField bedWidthField;
  protected FieldLabel bedDepthLabel;
  protected ValueField bedDepthField;
  protected FieldLabel activeFactorLabel;
  protected ValueField activeFactorField;
  protected ChoiceBox initGradeCurveCombo;
  protected JButton pairedDataButton;
  /**
   * Listener on the sediment model, recreated by commitChanges after each save.
   */
  private SedimentModelListener sedimentListener;
  private DepositionListener depositionListener;
  private PairedDataListener pairedDataListener;
  /**
   * Listener on the sediment model's paired data; like sedimentListener, it is detached during
   * commitChanges and recreated afterward.
   */
  private InitGradeListener initGradeListener;

	/** Reloads the panel's table lists when paired data tables are added, removed or renamed. */
	static class PairedDataListener extends hms.model.data.DataEventAdapter {
		/**
		 * The panel whose lists are reloaded; release sets it to null.
		 */
		private SedimentPanel panel;

		/**
		 * The store goes to the adapter's constructor; only the panel argument is kept.
		 */
		PairedDataListener(SedimentPanel owner, SedimentPanel panel, hms.model.data.PairedDataStore store) {
			super(store);
			this.panel = panel;
		}

		/**
		 * Detaching first stops further events from reaching this listener before the panel
		 * reference is dropped.
		 */
		public void release() {
			detach();
			panel = null;
		}

		public void dispose() {
			release();
		}

		@Override
		public void onRecordAdded(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordRemoved(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordChanged(String oldName, hms.model.data.PairedData data) {
			refresh();
		}

		/**
		 * Adds, removes and renames all lead here, and each posts one reload task to the event
		 * thread.
		 */
		private void refresh() {
			try {
				javax.swing.SwingUtilities.invokeLater(new LoadGradeCurvesTask(panel));
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Runs on the event thread and reloads the grade curve list for a panel, unless the panel has
	 * since been closed.
	 */
	static class LoadGradeCurvesTask implements Runnable {
		private final SedimentPanel panel;

		LoadGradeCurvesTask(SedimentPanel panel) {
			this.panel = panel;
		}

		public void run() {
			// Checked first because release may have run between the posting of this task and its
			// execution.
			if (panel.closed) {
				return;
			}
			// The list is rebuilt before the stored curve is reselected, since setting a new model
			// replaces both the items and the current selection.
			panel.loadGradeCurves();
			panel.updateInitGradeCurve(true);
		}
	}
}
