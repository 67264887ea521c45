/*
 * Edits one channel, chosen by index, of a subbasin's kinematic wave transform in a Swing form:
 * length, slope, Manning value, subreach count, area, cross-section shape and the width or side
 * slope that shape needs. The constructor reads the transform from the subbasin, attaches two
 * watchers and builds the form from the channel's stored values. The shape combo's selection
 * decides which width and side labels, values and rows are shown. applyValues writes the form back
 * to the channel and enables or disables the channel. refresh reads the channel again and queues
 * each widget update onto the Swing event thread; dispose sets disposed, which the queued text and
 * visibility runnables check before touching widgets.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.KWShape;
import hms.model.basin.transform.ChannelTransform;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.data.DataTypes;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

/*******************************************************************************
 * Panel for displaying Kinematic wave object
 */

public class KwCollectPanel extends BasinElementPanel3 implements
        ActionListener
{

  /**
   * Channel number passed to getChannel on every read and write; a value of 1 also selects the
   * subcollector length label instead of the collector one.
   */
  protected int index;

  protected JLabel nameLabel;

  protected ValueField lengthField;

  protected ValueField slopeField;

  protected ValueField manningField;

  protected SpinnerField reachesSpinner;

  protected ValueField areaField;

  protected ChoiceBox shapeCombo;

  protected FieldLabel widthLabel;

  /**
   * Holds the diameter, width or bottom width for the selected shape, and for a triangle holds the
   * side slope instead.
   */
  protected ValueField widthField;

  protected FieldLabel sideLabel;

  /**
   * Used only for the trapezoid's side slope; it is hidden for every other shape.
   */
  protected ValueField sideField;

  /**
   * Cast from the subbasin's transform, so the subbasin must hold a KinematicWaveTransform;
   * dispose sets it to null, so methods that read it must not be called afterward.
   */
  protected KinematicWaveTransform transform;

  private ChannelSyncHandler dataEditor;

  private TransformWatcher shapeEditor;

  public KwCollectPanel(BasinElement2 p_basinElement, int p_index,
          BasinModel p_basinModel)
  {
    super(p_basinElement, p_basinModel);
    this.transform = (KinematicWaveTransform) subbasin.getTransform();
    index = p_index;
    // Both watchers exist before buildComponents runs; dispose detaches both, and applyValues
    // replaces shapeEditor with a fresh one around its writes.
    dataEditor = new ChannelSyncHandler(this, this, subbasin);
    shapeEditor = new TransformWatcher(this, this, transform);
    buildComponents();
  }

  @Override
  public boolean hasUnsavedChanges(ChangeFlags p_flags)
  {
    // Only the DATA flag is checked; for any set of flags without it the panel reports no unsaved
    // changes, even if a field was edited.
    if (p_flags.contains(ChangeFlags.DATA))
    {
      if (areaField.isModified() || lengthField.isModified()
              || manningField.isModified() || slopeField.isModified()
              || reachesSpinner.isModified() || widthField.isModified()
              || sideField.isModified() || shapeCombo.isModified())
        return true;
    }
    return false;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // The null checks let dispose run more than once without detaching a watcher twice.
    if (dataEditor != null)
    {
      dataEditor.detach();
      dataEditor = null;
    }
    if (shapeEditor != null)
    {
      shapeEditor.detach();
      shapeEditor = null;
    }
    transform = null;
    // Queued runnables such as TextUpdater2 and VisibilityUpdater3 read this flag and return
    // without touching the widgets.
    disposed = true;
  }

  // Building components
  @Override
  public void buildComponents()
  {
    super.buildComponents();

    ChannelTransform c_transform = transform.getChannel(index);

    // create bold font
    Font f = getFont();
    // Bold copy of the panel font, used for both parts of the name row.
    Font bFont = new Font(f.getName(), Font.BOLD, f.getSize());

    String lbl = Messages.getString("Element_Name_L");
    JLabel l1 = new JLabel(lbl);
    l1.setHorizontalTextPosition(JLabel.RIGHT);
    l1.setToolTipText(Messages.getString("Element_Name_TT"));
    l1.setFont(bFont);

    // Create nameLabel
    nameLabel = new JLabel(subbasin.getName());
    nameLabel.setHorizontalAlignment(JLabel.LEADING);
    nameLabel.setFont(bFont);

    // Index 1 gets the subcollector length label, any other index the collector one; the stored
    // length's units string is then appended in parentheses.
    lbl = (index == 1 ? Messages.getString("TKW_Subcollect_Length_L") :
            Messages.getString("TKW_Collect_Length_L"));
    String ulbl = lbl.concat(" ("
            + c_transform.getLength().getUnits() + ")");
    FieldLabel l2 = new FieldLabel(ulbl, true);
    l2.setToolTipText(Messages.getString("HKW_Length_TT"));

    // An undefined stored value becomes an empty field rather than a number; slope, Manning value
    // and area follow the same pattern.
    if (c_transform.getLength().isDefined())
      lengthField = new ValueField((c_transform.getLength()).toString(),
              DataTypes.NUMERIC.getId());
    else lengthField = new ValueField("", DataTypes.NUMERIC.getId());

    lbl = Messages.getString("TKW_Collect_Slope_L");
    ulbl = lbl.concat(" ("
            + c_transform.getSlope().getUnits() + ")");
    FieldLabel l3 = new FieldLabel(ulbl, true);
    l3.setToolTipText(Messages.getString("TKW_Collect_Slope_TT"));

    if (c_transform.getSlope().isDefined())
      slopeField = new ValueField((c_transform.getSlope()).toString(),
              DataTypes.NUMERIC.getId());
    else slopeField = new ValueField("", DataTypes.NUMERIC.getId());

    lbl = Messages.getString("TKW_Collect_Manning_L");
    FieldLabel l12 = new FieldLabel(lbl, true);
    l12.setToolTipText(Messages.getString("TKW_Collect_Manning_TT"));

    if (c_transform.getManning().isDefined())
      manningField = new ValueField((c_transform.getManning()).toString(),
              DataTypes.NUMERIC.getId());
    else manningField = new ValueField("", DataTypes.NUMERIC.getId());

    lbl = Messages.getString("TKW_Collect_Reaches_L");
    FieldLabel l13 = new FieldLabel(lbl, false);
    l13.setToolTipText(Messages.getString("TKW_Collect_Reaches_TT"));

    if (c_transform.getSubreaches().isDefined())
    {
      // A stored reach count is clamped to the spinner's range of 2..99. With no value the
      // spinner starts at its minimum of 2.
      int sreaches = c_transform.getSubreaches().getIntValue();
      // Example: a stored 1 becomes 2 and a stored 150 becomes 99, so the SpinnerNumberModel
      // constructor, which rejects a value outside its bounds, always gets one inside 2..99.
      if (sreaches < 2) sreaches = 2;
      else if (sreaches > 99) sreaches = 99;
      reachesSpinner = new SpinnerField(new SpinnerNumberModel(
              sreaches, 2, 99, 1));
    }
    else
    {
      reachesSpinner = new SpinnerField(new SpinnerNumberModel(
              2, 2, 99, 1));
    }

    lbl = Messages.getString("TKW_Collect_Area_L");
    ulbl = lbl.concat(" (" + c_transform.getArea().getUnits() + ")");
    FieldLabel l4 = new FieldLabel(ulbl, true);
    l4.setToolTipText(Messages.getString("TKW_Collect_Area_TT"));

    if (c_transform.getArea().isDefined())
      areaField = new ValueField((c_transform.getArea()).toString(),
              DataTypes.NUMERIC.getId());
    else areaField = new ValueField("", DataTypes.NUMERIC.getId());

    lbl = Messages.getString("TKW_Collect_Shape_L");
    FieldLabel l5 = new FieldLabel(lbl, false);
    l5.setToolTipText(Messages.getString("TKW_Collect_Shape_TT"));

    // The combo must hold its items before syncShapeCombo selects the stored shape, and both must
    // run before the width labels and values, which read the shape from the combo's selection
    // through getShape.
    updateShapeChoices(true);
    syncShapeCombo(true);
    shapeCombo.setActionCommand("section");
    // The listener is added only after the initial sync, so selecting the stored shape above does
    // not reach actionPerformed.
    shapeCombo.addActionListener(this);

    // The width and side labels start with no text; updateWidthLabels fills them in for the
    // selected shape.
    widthLabel = new FieldLabel();
    widthLabel.setRequired(true);
    widthField = new ValueField("", DataTypes.NUMERIC.getId());

    sideLabel = new FieldLabel();
    sideLabel.setRequired(true);
    sideField = new ValueField("", DataTypes.NUMERIC.getId());

    updateWidthLabels(true);
    updateFieldValues(true);

    // Adding components
    TableLayout p_layout = new TableLayout(10, 2,
            TableLayout.FILL, TableLayout.PREFERRED, 3, 0);

    p_layout.setColumnWidth(0, 0.75);
    p_layout.setColumnWidth(1, 0.5);
    p_layout.setColumnAlignment(0, TableLayout.LEFT);
    p_layout.setColumnAlignment(1, TableLayout.FILL);

    p_layout.setRowHeight(0, TableLayout.PREFERRED);
    p_layout.setRowHeight(1, TableLayout.PREFERRED);
    p_layout.setRowHeight(2, TableLayout.PREFERRED);
    p_layout.setRowHeight(3, TableLayout.PREFERRED);
    p_layout.setRowHeight(4, TableLayout.PREFERRED);
    p_layout.setRowHeight(5, TableLayout.PREFERRED);
    p_layout.setRowHeight(6, TableLayout.PREFERRED);
    p_layout.setRowHeight(7, TableLayout.PREFERRED);
    p_layout.setRowHeight(8, TableLayout.PREFERRED);
    p_layout.setRowHeight(9, TableLayout.PREFERRED);

    p_layout.setMargins(12, 4, 4, 4);

    p_layout.setHorizontalGap(2);
    p_layout.setVerticalGap(4);

    p_layout.setCellAlignment(0, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(1, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(2, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(3, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(4, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(5, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(6, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(7, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(8, 0, TableLayout.RIGHT);
    p_layout.setCellAlignment(9, 0, TableLayout.RIGHT);

    p_layout.setCellFill(0, 0, TableLayout.RIGHT);

    p_layout.setCellAlignment(0, 0, TableLayout.RIGHT);
    p_layout.setColumnWeight(0, 0.0);
    p_layout.setColumnWeight(1, 1.0);

    setLayout(p_layout);

    // Add name of element
    add(headerLeft);
    // Twenty components are added as ten pairs, left column then right, in the same order as the
    // rows listed for the layout.
    add(headerRight);
    add(l1);
    add(nameLabel);
    add(l2);
    add(lengthField);
    add(l3);
    add(slopeField);
    add(l12);
    add(manningField);
    add(l13);
    add(reachesSpinner);
    add(l4);
    add(areaField);
    add(l5);
    add(shapeCombo);
    add(widthLabel);
    add(widthField);
    add(sideLabel);
    add(sideField);
    // Visibility and enabled state are set last, once every widget they touch exists.
    updateVisibility(true);
    updateEnabledState(true);
  }

  /**
   * Enables every editable widget when the model permits saving and disables all of them
   * otherwise. With p_now true the change is made on the calling thread; with false the permission
   * is still read now, and an EnableUpdater applies it later on the Swing event thread.
   */
  public void updateEnabledState(boolean p_now)
  {
    final boolean c_enabled = model.savePermitted();

    if (p_now)
    {
      if (c_enabled)
      {
        lengthField.setEnabled(true);
        slopeField.setEnabled(true);
        areaField.setEnabled(true);
        reachesSpinner.setEnabled(true);
        manningField.setEnabled(true);
        shapeCombo.setEnabled(true);
        widthField.setEnabled(true);
        sideField.setEnabled(true);
      }
      else
      {
        lengthField.setEnabled(false);
        slopeField.setEnabled(false);
        areaField.setEnabled(false);
        reachesSpinner.setEnabled(false);
        manningField.setEnabled(false);
        shapeCombo.setEnabled(false);
        widthField.setEnabled(false);
        sideField.setEnabled(false);
      }
    }
    else
    {
      Runnable doWorkRunnable = new EnableUpdater(
              this, c_enabled);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  /**
   * Lists four fixed shapes plus the deep shape when the transform allows it, and installs them as
   * a new combo model. The combo is created only on the first call; later calls replace its items.
   * With p_now false a ShapeChoicesUpdater is queued instead.
   */
  private void updateShapeChoices(boolean p_now)
  {
    if (p_now)
    {
      if (shapeCombo == null)
        shapeCombo = new ChoiceBox(DataTypes.TEXT.getId());
      Vector<String> shapes = new Vector<String>();
      shapes.add(Messages.getString("TKW_Collect_Circle_L"));
      shapes.add(Messages.getString("TKW_Collect_Rect_L"));
      shapes.add(Messages.getString("TKW_Collect_Trap_L"));
      shapes.add(Messages.getString("TKW_Collect_Trian_L"));
      // When deep is left out, syncShapeCombo selects rectangle for a channel whose stored shape
      // is deep.
      if (!transform.excludesDeepShape())
        shapes.add(Messages.getString("TKW_Collect_Deep_L"));

      // Sort items
      Collections.sort(shapes, hms.model.data.DataUtil.getNameComparator());
      // A DefaultComboBoxModel built from a non-empty Vector selects its first item, so after this
      // the combo holds the first sorted shape.
      shapeCombo.setModel(new DefaultComboBoxModel<String>(shapes));
    }
    else
    {
      Runnable doWorkRunnable = new ShapeChoicesUpdater(this);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  /**
   * Selects the combo item for the channel's stored shape and records the same text as the saved
   * item. A stored deep shape becomes rectangle when the transform excludes deep. With p_now
   * false, the shape and the exclusion flag are read now and a ShapeComboSyncer applies them
   * later.
   */
  final void syncShapeCombo(boolean p_now)
  {
    if (p_now)
    {
      KWShape c_shape = transform.getChannel(index).getShape();
      String s = (String) shapeCombo.getSelectedItem();

      if (c_shape.equals(KWShape.CIRCULAR))
      {
        String str = Messages.getString("TKW_Collect_Circle_L");
        if (s.compareTo(str) != 0)
          shapeCombo.setSelectedItem(str);
        shapeCombo.setSavedItem(str);
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        if (!transform.excludesDeepShape())
        {
          String str = Messages.getString("TKW_Collect_Deep_L");
          if (s.compareTo(str) != 0)
            shapeCombo.setSelectedItem(str);
          shapeCombo.setSavedItem(str);
        }
        else
        {
          shapeCombo.setSelectedItem(Messages.getString("TKW_Collect_Rect_L"));
          shapeCombo.setSavedItem(Messages.getString("TKW_Collect_Rect_L"));
        }
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        String str = Messages.getString("TKW_Collect_Trap_L");
        if (s.compareTo(str) != 0)
          shapeCombo.setSelectedItem(str);
        shapeCombo.setSavedItem(str);
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        String str = Messages.getString("TKW_Collect_Trian_L");
        if (s.compareTo(str) != 0)
          shapeCombo.setSelectedItem(str);
        shapeCombo.setSavedItem(str);
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        String str = Messages.getString("TKW_Collect_Rect_L");
        if (s.compareTo(str) != 0)
          shapeCombo.setSelectedItem(str);
        shapeCombo.setSavedItem(str);
      }

      // Example: for a stored UNSPECIFIED_SHAPE no branch above runs, so the selection stays where
      // it was; if that text differs from the saved text, trapezoid becomes both the selection and
      // the saved item.
      if (((String) shapeCombo.getSelectedItem()).compareTo(
              shapeCombo.getSavedText()) != 0)
      {
        shapeCombo.setSelectedItem(Messages.getString("TKW_Collect_Trap_L"));
        shapeCombo.setSavedItem(Messages.getString("TKW_Collect_Trap_L"));
      }
    }
    else
    {
      final KWShape c_shape = transform.getChannel(
              index).getShape();
      final boolean rectOnly = transform.excludesDeepShape();
      Runnable doWorkRunnable = new ShapeComboSyncer(this, c_shape, rectOnly);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  /**
   * Sets the width label text and tooltip for the selected shape: diameter for circular, width for
   * deep and rectangle, bottom width plus the side label for trapezoid. For a triangle, widthLabel
   * gets the side slope text because widthField holds the side slope. For the other shapes
   * sideLabel keeps its last text, but updateVisibility hides it.
   */
  private void updateWidthLabels(boolean p_now)
  {
    if (p_now)
    {
      ChannelTransform c_transform = transform.getChannel(index);
      final KWShape c_shape = getShape();
      if (c_shape.equals(KWShape.CIRCULAR))
      {
        String lbl = Messages.getString("TKW_Collect_Diameter_L");
        lbl = lbl.concat(" ("
                + c_transform.getWidth().getUnits() + ")");
        widthLabel.setLabelText(lbl);
        widthLabel.setToolTipText(Messages.getString("TKW_Collect_Diameter_TT"));
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        String lbl = Messages.getString("TKW_Collect_Width_L");
        lbl = lbl.concat(" ("
                + c_transform.getWidth().getUnits() + ")");
        widthLabel.setLabelText(lbl);
        widthLabel.setToolTipText(Messages.getString("TKW_Collect_Width_TT"));
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        String lbl = Messages.getString("TKW_Collect_Width_L");
        lbl = lbl.concat(" ("
                + c_transform.getWidth().getUnits() + ")");
        widthLabel.setLabelText(lbl);
        widthLabel.setToolTipText(Messages.getString("TKW_Collect_Width_TT"));
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        String lbl = Messages.getString("TKW_Collect_Bwidth_L");
        lbl = lbl.concat(" ("
                + c_transform.getWidth().getUnits() + ")");
        widthLabel.setLabelText(lbl);
        widthLabel.setToolTipText(Messages.getString("TKW_Collect_Bwidth_TT"));

        lbl = Messages.getString("TKW_Collect_Side_L");
        lbl = lbl.concat(" ("
                + c_transform.getSideSlope().getUnits() + ")");
        sideLabel.setLabelText(lbl);
        sideLabel.setToolTipText(Messages.getString("TKW_Collect_Side_TT"));
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        String lbl = Messages.getString("TKW_Collect_Side_L");
        lbl = lbl.concat(" ("
                + c_transform.getSideSlope().getUnits() + ")");
        widthLabel.setLabelText(lbl);
        widthLabel.setToolTipText(Messages.getString("TKW_Collect_Side_TT"));
      }
      // Label text of a different length can change the column widths, so the panel is laid out
      // again and repainted.
      this.invalidate();
      this.validate();
      this.repaint();
    }
    else
    {
      Runnable doWorkRunnable = new WidthLabelsUpdater(this);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  /**
   * Loads the stored width or side slope into the fields for the shape selected in the combo, or
   * an empty string when the value is undefined. The shape comes from the combo, not the channel,
   * so after a shape change the fields show what the channel holds for the new shape's quantities.
   * With p_now false the strings are read now and one runnable per field is queued, two for
   * trapezoid.
   */
  private void updateFieldValues(boolean p_now)
  {
    if (p_now)
    {
      final KWShape c_shape = getShape();
      final ChannelTransform c_transform = transform.getChannel(index);
      if (c_shape.equals(KWShape.CIRCULAR))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        widthField.setInitialText(fstr);
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        widthField.setInitialText(fstr);
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        widthField.setInitialText(fstr);
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        widthField.setInitialText(fstr);

        fstr = (c_transform.getSideSlope().isDefined()
                ? c_transform.getSideSlope().toString() : "");
        sideField.setInitialText(fstr);
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        String fstr = (c_transform.getSideSlope().isDefined()
                ? c_transform.getSideSlope().toString() : "");
        // A triangle has no width, so its side slope goes into widthField, matching the label set
        // in updateWidthLabels and the read in applyValues.
        widthField.setInitialText(fstr);
      }
    }
    else
    {
      final KWShape c_shape = getShape();
      final ChannelTransform c_transform = transform.getChannel(index);
      if (c_shape.equals(KWShape.CIRCULAR))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        Runnable doWorkRunnable = new DiameterTextUpdater(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        Runnable doWorkRunnable = new DeepWidthTextUpdater(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        Runnable doWorkRunnable = new RectangleWidthTextUpdater(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        String fstr = (c_transform.getWidth().isDefined()
                ? c_transform.getWidth().toString() : "");
        Runnable doWorkRunnable = new BottomWidthTextUpdater(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);

        fstr = (c_transform.getSideSlope().isDefined()
                ? c_transform.getSideSlope().toString() : "");
        doWorkRunnable = new SideTextUpdater(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        String fstr = (c_transform.getSideSlope().isDefined()
                ? c_transform.getSideSlope().toString() : "");
        Runnable doWorkRunnable = new TextUpdater2(this, fstr);
        javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
      }
    }
  }

  /**
   * Only trapezoid shows the side row; every other listed shape shows the width row alone, and an
   * unspecified shape leaves visibility unchanged. With p_now false the shape is read now and a
   * VisibilityUpdater3 applies it later.
   */
  private void updateVisibility(boolean p_now)
  {
    if (p_now)
    {
      KWShape c_shape = getShape();
      if (c_shape.equals(KWShape.CIRCULAR))
      {
        widthLabel.setVisible(true);
        widthField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        widthLabel.setVisible(true);
        widthField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        widthLabel.setVisible(true);
        widthField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        widthLabel.setVisible(true);
        widthField.setVisible(true);
        sideLabel.setVisible(true);
        sideField.setVisible(true);
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        widthLabel.setVisible(true);
        widthField.setVisible(true);
        sideLabel.setVisible(false);
        sideField.setVisible(false);
      }
    }
    else
    {
      KWShape c_shape = getShape();
      Runnable doWorkRunnable = new VisibilityUpdater3(
              this, c_shape);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  /**
   * Maps the selected text back to a shape by comparing it with each localized label in turn; text
   * that matches none gives UNSPECIFIED_SHAPE, which every shape branch in this class skips.
   */
  final KWShape getShape()
  {
    String s = (String) shapeCombo.getSelectedItem();
    String str = Messages.getString("TKW_Collect_Circle_L");
    if (s.compareTo(str) == 0) return KWShape.CIRCULAR;
    str = Messages.getString("TKW_Collect_Deep_L");
    if (s.compareTo(str) == 0) return KWShape.DEEP;
    str = Messages.getString("TKW_Collect_Trap_L");
    if (s.compareTo(str) == 0) return KWShape.TRAPEZOID;
    str = Messages.getString("TKW_Collect_Trian_L");
    if (s.compareTo(str) == 0) return KWShape.TRIANGLE;
    str = Messages.getString("TKW_Collect_Rect_L");
    if (s.compareTo(str) == 0) return KWShape.RECTANGLE;
    return KWShape.UNSPECIFIED_SHAPE;
  }

  /**
   * Writes every field to the channel, then enables or disables the channel. Returns false if any
   * setter returned a nonzero code; every setter still runs, so one rejected field does not stop
   * the others from being written.
   */
  @Override
  public boolean applyValues()
  {
    if (shapeEditor != null)
    {
      shapeEditor.detach();
      shapeEditor = null;
    }

    // Each setter's return code is kept separately; zero counts as success.
    int length_sect = 0;
    int slope_sect = 0;
    int manning_sect = 0;
    int reaches_sect = 0;
    int area_sect = 0;
    int diam_sect = 0;
    int width_sect = 0;
    int side_sect = 0;

    ChannelTransform c_transform = transform.getChannel(index);
    length_sect = c_transform.setLength(lengthField.getText());
    slope_sect = c_transform.setSlope(slopeField.getText());
    manning_sect = c_transform.setManning(manningField.getText());
    // The spinner holds an Integer, which is widened to a double for setSecond; the area text goes
    // through setFirstByName.
    reaches_sect = c_transform.setSecond(new HecDouble(((Integer) reachesSpinner.
            getValue()).doubleValue()));
    area_sect = c_transform.setFirstByName(areaField.getText());

    // Only the width or side values that belong to the selected shape are written. When getShape
    // returns UNSPECIFIED_SHAPE, neither the stored shape nor its dimensions are changed.
    KWShape c_shape = getShape();
    if (c_shape.equals(KWShape.CIRCULAR))
    {
      c_transform.setShape(KWShape.CIRCULAR);
      diam_sect = (c_transform.setWidth(widthField.getText()));
    }
    else if (c_shape.equals(KWShape.DEEP))
    {
      c_transform.setShape(KWShape.DEEP);
      width_sect = (c_transform.setWidth(widthField.getText()));
    }
    else if (c_shape.equals(KWShape.RECTANGLE))
    {
      c_transform.setShape(KWShape.RECTANGLE);
      width_sect = (c_transform.setWidth(widthField.getText()));
    }
    else if (c_shape.equals(KWShape.TRAPEZOID))
    {
      c_transform.setShape(KWShape.TRAPEZOID);
      width_sect = (c_transform.setWidth(widthField.getText()));
      side_sect = (c_transform.setSideSlope(sideField.getText()));
    }
    else if (c_shape.equals(KWShape.TRIANGLE))
    {
      c_transform.setShape(KWShape.TRIANGLE);
      side_sect = (c_transform.setSideSlope(widthField.getText()));
    }
    // The channel counts as valid if any of length, Manning value, slope or area is defined; if
    // none is, it depends on the selected shape's own dimension. Example: if only a trapezoid side
    // slope ends up defined, is_valid is true; if everything is undefined and the shape is a
    // circle, it is false.
    boolean is_valid = false;
    if (c_transform.getLength().isDefined() || c_transform.getManning().isDefined()
            || c_transform.getSlope().isDefined() || c_transform.getArea().isDefined())
    {
      is_valid = true;
    }
    else
    {

      if (c_shape.equals(KWShape.CIRCULAR))
      {
        if (c_transform.getWidth().isDefined()) is_valid = true;
      }
      else if (c_shape.equals(KWShape.DEEP))
      {
        if (c_transform.getWidth().isDefined()) is_valid = true;
      }
      else if (c_shape.equals(KWShape.RECTANGLE))
      {
        if (c_transform.getWidth().isDefined()) is_valid = true;
      }
      else if (c_shape.equals(KWShape.TRAPEZOID))
      {
        if (c_transform.getWidth().isDefined()
                || c_transform.getSideSlope().isDefined()) is_valid = true;
      }
      else if (c_shape.equals(KWShape.TRIANGLE))
      {
        if (c_transform.getSideSlope().isDefined()) is_valid = true;
      }
    }
    transform.setChannelEnabled(index, is_valid);
    boolean successful = true;
    if (length_sect != 0 || slope_sect != 0 || manning_sect != 0
            || reaches_sect != 0 || area_sect != 0 || diam_sect != 0
            || width_sect != 0 || side_sect != 0) successful = false;
    // The new watcher is attached only after all the writes above, so no watcher is attached while
    // they run.
    shapeEditor = new TransformWatcher(this, this, transform);
    return successful;
  }

  @Override
  public void showError(String p_message)
  {
    // The dialog is always deferred to the event thread; ErrorDisplayer titles it with the
    // element's name and shows nothing once the panel is closed.
    Runnable doWorkRunnable = new ErrorDisplayer(
            this, p_message);
    javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
  }

  @Override
  public void refresh()
  {
    // Each value is read now, on the calling thread, and one runnable per widget is queued;
    // invokeLater runs them on the event thread in the order they were posted.
    javax.swing.SwingUtilities.invokeLater(new LabelTextUpdater9(this, subbasin.getName()));

    updateLengthField();

    updateSlopeField();

    updateManningField();

    updateReachesSpinner();

    updateAreaField();

    syncShapeCombo(false);

    updateWidthLabels(false);
    updateFieldValues(false);

    updateVisibility(false);
  }

  private void updateLengthField()
  {
    ChannelTransform c_transform = transform.getChannel(index);
    String f = "";
    if (c_transform.getLength().isDefined())
      f = c_transform.getLength().toString();
    Runnable doWorkRunnable = new LengthTextUpdater(this, f);
    javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
  }

  private void updateSlopeField()
  {
    ChannelTransform c_transform = transform.getChannel(index);
    String f = "";
    if (c_transform.getSlope().isDefined())
      f = c_transform.getSlope().toString();
    Runnable doWorkRunnable = new SlopeTextUpdater(this, f);
    javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
  }

  private void updateManningField()
  {
    ChannelTransform c_transform = transform.getChannel(index);
    String f = "";
    if (c_transform.getManning().isDefined())
      f = c_transform.getManning().toString();
    Runnable doWorkRunnable = new ManningTextUpdater(this, f);
    javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
  }

  /**
   * A defined count is passed to ReachesUpdater as it is stored; an undefined count queues the
   * value 5 through DefaultReachesUpdater.
   */
  private void updateReachesSpinner()
  {
    ChannelTransform c_transform = transform.getChannel(index);
    if (c_transform.getSubreaches().isDefined())
    {
      int sreaches = c_transform.getSubreaches().getIntValue();
      Integer n = new Integer(sreaches);
      Runnable doWorkRunnable = new ReachesUpdater(this, n);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
    else
    {
      Integer n = new Integer(5);
      Runnable doWorkRunnable = new DefaultReachesUpdater(this, n);
      javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
    }
  }

  private void updateAreaField()
  {
    ChannelTransform c_transform = transform.getChannel(index);
    String f = "";
    if (c_transform.getArea().isDefined())
      f = c_transform.getArea().toString();
    Runnable doWorkRunnable = new AreaTextUpdater(this, f);
    javax.swing.SwingUtilities.invokeLater(doWorkRunnable);
  }

  /**
   * Handles only the shape combo's "section" command. A shape change runs the three updates at
   * once and reloads the width and side fields from the stored channel, so text typed into them
   * before the switch is replaced.
   */
  @Override
  public void actionPerformed(ActionEvent p_event)
  {
    String command = p_event.getActionCommand();
    if (command.compareTo("section") == 0)
    {
      updateWidthLabels(true);
      updateFieldValues(true);
      updateVisibility(true);
    }
  }


	/** Shows an error message over the panel. */
	static class ErrorDisplayer implements Runnable {
		private final KwCollectPanel owner;
		private final String message;

		ErrorDisplayer(KwCollectPanel owner, String message) {
			this.owner = owner;
			this.message = message;
		}

		public void run() {
			// A closed panel gets no dialog, even though the message was already queued.
			if (owner.closed) {
				return;
			}
			javax.swing.JOptionPane.showMessageDialog(owner, message, owner.element.getName(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
}
