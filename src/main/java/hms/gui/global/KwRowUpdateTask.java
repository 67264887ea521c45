/*
 * Refreshes the two collector-table rows of one basin element from its kinematic wave transform,
 * writing channel 1 into the first row whose label matches and channel 2 into the row directly
 * after it. As a Runnable it reads the panel's suspended flag, basin model and collector table
 * only when it runs, so it reflects whatever state the panel holds at that moment. Each numeric
 * cell is written as both its original and its current value. The subreach count is floored at
 * two. The channel shape decides which of the diameter, width and side-slope cells hold values and
 * can be edited, and the table is repainted once at the end.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.KWShape;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

/**
 * Holds only the panel and the element key, and looks up the element and its transform again
 * inside run, so a task created earlier still writes the model as it stands when it executes.
 */
class KwRowUpdateTask
  implements Runnable
{
  /**
   * Shared with the panel; run reads its suspended, basin and collectorTable fields directly.
   */
  final GlobalTransformPanel panel;
  /**
   * Key passed to findElement on the basin model; the element's name, not this key, is what gets
   * compared against the labels in column 0.
   */
  private final String basinKey;

  KwRowUpdateTask(GlobalTransformPanel panel, String key)
  {
    this.panel = panel;
    this.basinKey = key;
  }

  public void run()
  {
    // While the panel is suspended the update is skipped entirely and every cell keeps its current
    // content.
    if (this.panel.suspended)
    {
      return;
    }

    BasinElement2 element = (BasinElement2)this.panel.basin.getModel().findElement(this.basinKey);

    // A key that resolves to no element ends the task without touching the table.
    if (element == null) {
      return;
    }

    // Cells are written through EditableTableModel, which keeps an original value and an editable
    // flag for each cell alongside the current value.
    EditableTableModel model = (EditableTableModel)this.panel.collectorTable.getModel();
    int rows = model.getRowCount();
    // Find the first of the two collector rows that belong to this element
    int start = 0;
    for (; start < rows; start++)
    {
      // Column 0 holds the row label; the cast requires the model to store it as a String.
      String cellValue = (String)model.getValueAt(start, 0);

      // Both candidate labels are the element name followed by a localized suffix, one for the
      // sub-collector row and one for the collector row.
      String firstLabel = new StringBuilder().append(element.getName())
        .append(Messages.getString("Global_KWaveTransform_SubCollector")).toString();
      String secondLabel = new StringBuilder().append(element.getName())
        .append(Messages.getString("Global_KWaveTransform_Collector")).toString();

      // Equality is decided by the name comparator rather than String.equals. The loop stops at
      // the first row matching either label, and that row is then filled from channel 1 whichever
      // label it carries.
      if ((DataUtil.getNameComparator().compare(cellValue, firstLabel) == 0) || 
        (DataUtil.getNameComparator().compare(cellValue, secondLabel) == 0)) {
        break;
      }
    }

    // If no row matched, the loop ran until start equalled rows and nothing is written.
    if (start >= rows) {
      return;
    }

    // The cast requires the element's transform to be a KinematicWaveTransform; any other
    // transform throws ClassCastException here.
    KinematicWaveTransform trans = 
      (KinematicWaveTransform)element.getTransform();

    // Every text field follows three steps. A defined value becomes both the original and the
    // displayed text, and an undefined one blanks both. A display still blank afterwards is then
    // filled with the parameter's own toString while the original stays empty. So for an undefined
    // length the cell shows that text, but its original value is the empty string.
    if (trans.getChannel(1).getLength().isDefined())
    {
      model.setOriginalValue(trans.getChannel(1).getLength().toString(), start, 1);
      model.setValueAt(trans.getChannel(1).getLength().toString(), start, 1);
    }
    else
    {
      model.setOriginalValue(new String(), start, 1);
      model.setValueAt(new String(), start, 1);
    }
    // Reads back the cell just written, so this fires when the step above left it empty, which is
    // the undefined case unless a defined value prints as empty.
    if (((String)model.getValueAt(start, 1)).length() < 1)
    {
      model.setValueAt(trans.getChannel(1).getLength().toString(), start, 1);
    }

    if (trans.getChannel(1).getSlope().isDefined())
    {
      model.setOriginalValue(trans.getChannel(1).getSlope().toString(), start, 2);
      model.setValueAt(trans.getChannel(1).getSlope().toString(), start, 2);
    }
    else
    {
      model.setOriginalValue(new String(), start, 2);
      model.setValueAt(new String(), start, 2);
    }
    if (((String)model.getValueAt(start, 2)).length() < 1)
    {
      model.setValueAt(trans.getChannel(1).getSlope().toString(), start, 2);
    }

    if (trans.getChannel(1).getRoughness().isDefined())
    {
      model.setOriginalValue(trans.getChannel(1).getRoughness().toString(), start, 3);
      model.setValueAt(trans.getChannel(1).getRoughness().toString(), start, 3);
    }
    else
    {
      model.setOriginalValue(new String(), start, 3);
      model.setValueAt(new String(), start, 3);
    }
    if (((String)model.getValueAt(start, 3)).length() < 1)
    {
      model.setValueAt(trans.getChannel(1).getRoughness().toString(), start, 3);
    }

    // The subreach count defaults to 2 and takes the stored value only when it is defined and
    // above 2. A stored 5 gives 5, while 1, 2 or an undefined count all give 2.
    int val = 2;
    if ((trans.getChannel(1).getSubreaches().isDefined()) && 
      (trans.getChannel(1).getSubreaches().getIntValue() > 2))
    {
      val = trans.getChannel(1).getSubreaches().getIntValue();
    }

    // Unlike the other numeric cells this one holds an Integer, so it has no empty-string fallback
    // step.
    model.setOriginalValue(new Integer(val), start, 4);
    model.setValueAt(new Integer(val), start, 4);

    if (trans.getChannel(1).getArea().isDefined())
    {
      model.setOriginalValue(trans.getChannel(1).getArea().toString(), start, 5);
      model.setValueAt(trans.getChannel(1).getArea().toString(), start, 5);
    }
    else
    {
      model.setOriginalValue(new String(), start, 5);
      model.setValueAt(new String(), start, 5);
    }
    if (((String)model.getValueAt(start, 5)).length() < 1)
    {
      model.setValueAt(trans.getChannel(1).getArea().toString(), start, 5);
    }

    // The shape picks the label in column 6. It also decides which of columns 7 (circular
    // diameter), 8 (width) and 9 (side slope) are filled and editable. The unused columns have
    // both their original and current values set to empty and are made read-only.
    if (trans.getChannel(1).getShape().equals(KWShape.CIRCULAR))
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Circle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Circle"), start, 6);

      if (trans.getChannel(1).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getDiameterOrWidth().toString(), start, 7);
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 7);
      }
      else
      {
        model.setOriginalValue(new String(), start, 7);
        model.setValueAt(new String(), start, 7);
      }
      if (((String)model.getValueAt(start, 7)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 7);
      }
      // Circular channels edit only column 7; columns 8 and 9 are emptied and locked below.
      model.setEditable(true, start, 7);

      model.setOriginalValue("", start, 8);
      model.setValueAt("", start, 8);
      model.setEditable(false, start, 8);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(1).getShape().equals(KWShape.DEEP))
    {
      // Deep channels put getDiameterOrWidth into column 8 instead of 7, so column 7 is blanked
      // and locked along with column 9.
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Deep"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Deep"), start, 6);
      if (trans.getChannel(1).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }
      model.setEditable(true, start, 8);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(1).getShape().equals(KWShape.RECTANGLE))
    {
      // Rectangles are laid out exactly like deep channels, with the width in column 8 and columns
      // 7 and 9 blank and locked.
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Rectangle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Rectangle"), start, 6);
      if (trans.getChannel(1).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }
      model.setEditable(true, start, 8);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(1).getShape().equals(KWShape.TRAPEZOID))
    {
      // Trapezoids are the only shape with two editable geometry cells, the width in 8 and the
      // side slope in 9, so only column 7 is cleared.
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Trapezoid"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Trapezoid"), start, 6);
      if (trans.getChannel(1).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getDiameterOrWidth().toString(), start, 8);
      }

      if (trans.getChannel(1).getSideSlope().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getSideSlope().toString(), start, 9);
        model.setValueAt(trans.getChannel(1).getSideSlope().toString(), start, 9);
      }
      else
      {
        model.setOriginalValue(new String(), start, 9);
        model.setValueAt(new String(), start, 9);
      }
      if (((String)model.getValueAt(start, 9)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getSideSlope().toString(), start, 9);
      }

      model.setEditable(true, start, 8);
      model.setEditable(true, start, 9);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);
    }
    else
    {
      // Every shape not matched above lands here and is labelled as a triangle. Only the side
      // slope in column 9 is filled and editable.
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Triangle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Triangle"), start, 6);
      if (trans.getChannel(1).getSideSlope().isDefined())
      {
        model.setOriginalValue(trans.getChannel(1).getSideSlope().toString(), start, 9);
        model.setValueAt(trans.getChannel(1).getSideSlope().toString(), start, 9);
      }
      else
      {
        model.setOriginalValue(new String(), start, 9);
        model.setValueAt(new String(), start, 9);
      }
      if (((String)model.getValueAt(start, 9)).length() < 1)
      {
        model.setValueAt(trans.getChannel(1).getSideSlope().toString(), start, 9);
      }
      model.setEditable(true, start, 9);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 8);
      model.setValueAt("", start, 8);
      model.setEditable(false, start, 8);
    }

    // Moves to the row directly below the matched one, which the code treats as channel 2's row.
    // Channel 2 is written with the same column layout as channel 1.
    start++;

    // Same defined, blank and fallback steps as for channel 1, now reading getChannel(2).
    if (trans.getChannel(2).getLength().isDefined())
    {
      model.setOriginalValue(trans.getChannel(2).getLength().toString(), start, 1);
      model.setValueAt(trans.getChannel(2).getLength().toString(), start, 1);
    }
    else
    {
      model.setOriginalValue(new String(), start, 1);
      model.setValueAt(new String(), start, 1);
    }
    if (((String)model.getValueAt(start, 1)).length() < 1)
    {
      model.setValueAt(trans.getChannel(2).getLength().toString(), start, 1);
    }

    if (trans.getChannel(2).getSlope().isDefined())
    {
      model.setOriginalValue(trans.getChannel(2).getSlope().toString(), start, 2);
      model.setValueAt(trans.getChannel(2).getSlope().toString(), start, 2);
    }
    else
    {
      model.setOriginalValue(new String(), start, 2);
      model.setValueAt(new String(), start, 2);
    }
    if (((String)model.getValueAt(start, 2)).length() < 1)
    {
      model.setValueAt(trans.getChannel(2).getSlope().toString(), start, 2);
    }

    if (trans.getChannel(2).getRoughness().isDefined())
    {
      model.setOriginalValue(trans.getChannel(2).getRoughness().toString(), start, 3);
      model.setValueAt(trans.getChannel(2).getRoughness().toString(), start, 3);
    }
    else
    {
      model.setOriginalValue(new String(), start, 3);
      model.setValueAt(new String(), start, 3);
    }
    if (((String)model.getValueAt(start, 3)).length() < 1)
    {
      model.setValueAt(trans.getChannel(2).getRoughness().toString(), start, 3);
    }

    // Same floor as channel 1: a stored 3 gives 3, while 2 or an undefined count gives 2.
    val = 2;
    if ((trans.getChannel(2).getSubreaches().isDefined()) && 
      (trans.getChannel(2).getSubreaches().getIntValue() > 2))
    {
      val = trans.getChannel(2).getSubreaches().getIntValue();
    }

    model.setOriginalValue(new Integer(val), start, 4);
    model.setValueAt(new Integer(val), start, 4);

    if (trans.getChannel(2).getArea().isDefined())
    {
      model.setOriginalValue(trans.getChannel(2).getArea().toString(), start, 5);
      model.setValueAt(trans.getChannel(2).getArea().toString(), start, 5);
    }
    else
    {
      model.setOriginalValue(new String(), start, 5);
      model.setValueAt(new String(), start, 5);
    }
    if (((String)model.getValueAt(start, 5)).length() < 1)
    {
      model.setValueAt(trans.getChannel(2).getArea().toString(), start, 5);
    }

    // Channel 2's shape is handled on its own, so the two rows can differ in which geometry cells
    // are editable.
    if (trans.getChannel(2).getShape().equals(KWShape.CIRCULAR))
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Circle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Circle"), start, 6);

      if (trans.getChannel(2).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getDiameterOrWidth().toString(), start, 7);
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 7);
      }
      else
      {
        model.setOriginalValue(new String(), start, 7);
        model.setValueAt(new String(), start, 7);
      }
      if (((String)model.getValueAt(start, 7)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 7);
      }
      model.setEditable(true, start, 7);

      model.setOriginalValue("", start, 8);
      model.setValueAt("", start, 8);
      model.setEditable(false, start, 8);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(2).getShape().equals(KWShape.DEEP))
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Deep"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Deep"), start, 6);
      if (trans.getChannel(2).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }
      model.setEditable(true, start, 8);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(2).getShape().equals(KWShape.RECTANGLE))
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Rectangle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Rectangle"), start, 6);
      if (trans.getChannel(2).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }
      model.setEditable(true, start, 8);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 9);
      model.setValueAt("", start, 9);
      model.setEditable(false, start, 9);
    }
    else if (trans.getChannel(2).getShape().equals(KWShape.TRAPEZOID))
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Trapezoid"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Trapezoid"), start, 6);
      if (trans.getChannel(2).getDiameterOrWidth().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }
      else
      {
        model.setOriginalValue(new String(), start, 8);
        model.setValueAt(new String(), start, 8);
      }
      if (((String)model.getValueAt(start, 8)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getDiameterOrWidth().toString(), start, 8);
      }

      if (trans.getChannel(2).getSideSlope().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getSideSlope().toString(), start, 9);
        model.setValueAt(trans.getChannel(2).getSideSlope().toString(), start, 9);
      }
      else
      {
        model.setOriginalValue(new String(), start, 9);
        model.setValueAt(new String(), start, 9);
      }
      if (((String)model.getValueAt(start, 9)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getSideSlope().toString(), start, 9);
      }

      model.setEditable(true, start, 8);
      model.setEditable(true, start, 9);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);
    }
    else
    {
      model.setOriginalValue(Messages.getString("Global_KWaveTransform_Triangle"), start, 6);
      model.setValueAt(Messages.getString("Global_KWaveTransform_Triangle"), start, 6);
      if (trans.getChannel(2).getSideSlope().isDefined())
      {
        model.setOriginalValue(trans.getChannel(2).getSideSlope().toString(), start, 9);
        model.setValueAt(trans.getChannel(2).getSideSlope().toString(), start, 9);
      }
      else
      {
        model.setOriginalValue(new String(), start, 9);
        model.setValueAt(new String(), start, 9);
      }
      if (((String)model.getValueAt(start, 9)).length() < 1)
      {
        model.setValueAt(trans.getChannel(2).getSideSlope().toString(), start, 9);
      }
      model.setEditable(true, start, 9);

      model.setOriginalValue("", start, 7);
      model.setValueAt("", start, 7);
      model.setEditable(false, start, 7);

      model.setOriginalValue("", start, 8);
      model.setValueAt("", start, 8);
      model.setEditable(false, start, 8);
    }
    // A single repaint after both rows are written shows the new values and editability together.
    this.panel.collectorTable.repaint();
  }
}
