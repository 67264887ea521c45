/*
 * Refreshes the two plane-table rows of one basin element from the planes of its kinematic wave
 * transform, writing plane 1 into the first row whose label matches and plane 2 into the row after
 * it. It reads the panel's suspended flag, basin model and plane table when run. It stops without
 * writing if the panel is suspended, the element is not found or no row matches. Columns 1 to 4
 * carry length, slope, roughness and area using the defined, blank and fallback steps, and column
 * 5 holds an Integer subreach count floored at five.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

class PanelRowUpdateTask
  implements Runnable
{
  final GlobalTransformPanel panel;
  /**
   * Element key looked up on each run; column 0 is matched against the element's name plus a
   * localized plane suffix.
   */
  private final String basinKey;

  PanelRowUpdateTask(GlobalTransformPanel panel, String key)
  {
    this.panel = panel;
    this.basinKey = key;
  }

  public void run()
  {
    if (this.panel.suspended)
    {
      return;
    }

    BasinElement2 element = (BasinElement2)this.panel.basin.getModel().findElement(this.basinKey);

    if (element == null) {
      return;
    }

    EditableTableModel model = (EditableTableModel)this.panel.planeTable.getModel();
    int rows = model.getRowCount();

    // Find the first of the two plane rows that belong to this element
    int start = 0;
    for (; start < rows; start++)
    {
      String cellValue = (String)model.getValueAt(start, 0);

      String firstLabel = new StringBuilder().append(element.getName())
        .append(Messages.getString("Global_Plane1")).toString();
      String secondLabel = new StringBuilder().append(element.getName())
        .append(Messages.getString("Global_Plane2")).toString();

      // The first row matching either plane label wins and is filled from plane 1, whichever label
      // it carries.
      if ((DataUtil.getNameComparator().compare(cellValue, firstLabel) == 0) || 
        (DataUtil.getNameComparator().compare(cellValue, secondLabel) == 0)) {
        break;
      }
    }

    if (start >= rows) {
      return;
    }

    // Requires a KinematicWaveTransform; any other transform makes this cast throw
    // ClassCastException.
    KinematicWaveTransform trans = 
      (KinematicWaveTransform)element.getTransform();

    if (trans.getPlane(1).getLength().isDefined())
    {
      model.setOriginalValue(trans.getPlane(1).getLength().toString(), start, 1);
      model.setValueAt(trans.getPlane(1).getLength().toString(), start, 1);
    }
    else
    {
      model.setOriginalValue(new String(), start, 1);
      model.setValueAt(new String(), start, 1);
    }
    // When the length was undefined the cell is blank here. The display then gets the parameter's
    // toString, while the original value stays the empty string.
    if (((String)model.getValueAt(start, 1)).length() < 1)
    {
      model.setValueAt(trans.getPlane(1).getLength().toString(), start, 1);
    }

    if (trans.getPlane(1).getSlope().isDefined())
    {
      model.setOriginalValue(trans.getPlane(1).getSlope().toString(), start, 2);
      model.setValueAt(trans.getPlane(1).getSlope().toString(), start, 2);
    }
    else
    {
      model.setOriginalValue(new String(), start, 2);
      model.setValueAt(new String(), start, 2);
    }
    if (((String)model.getValueAt(start, 2)).length() < 1)
    {
      model.setValueAt(trans.getPlane(1).getSlope().toString(), start, 2);
    }

    if (trans.getPlane(1).getRoughness().isDefined())
    {
      model.setOriginalValue(trans.getPlane(1).getRoughness().toString(), start, 3);
      model.setValueAt(trans.getPlane(1).getRoughness().toString(), start, 3);
    }
    else
    {
      model.setOriginalValue(new String(), start, 3);
      model.setValueAt(new String(), start, 3);
    }
    if (((String)model.getValueAt(start, 3)).length() < 1)
    {
      model.setValueAt(trans.getPlane(1).getRoughness().toString(), start, 3);
    }

    if (trans.getPlane(1).getArea().isDefined())
    {
      model.setOriginalValue(trans.getPlane(1).getArea().toString(), start, 4);
      model.setValueAt(trans.getPlane(1).getArea().toString(), start, 4);
    }
    else
    {
      model.setOriginalValue(new String(), start, 4);
      model.setValueAt(new String(), start, 4);
    }
    if (((String)model.getValueAt(start, 4)).length() < 1)
    {
      model.setValueAt(trans.getPlane(1).getArea().toString(), start, 4);
    }

    // Planes use a floor of 5 instead of the collectors' 2: a stored 8 shows 8, while 3 or an
    // undefined count shows 5.
    int val = 5;
    if ((trans.getPlane(1).getSubreaches().isDefined()) && 
      (trans.getPlane(1).getSubreaches().getIntValue() > 5))
    {
      val = trans.getPlane(1).getSubreaches().getIntValue();
    }

    model.setOriginalValue(new Integer(val), start, 5);
    model.setValueAt(new Integer(val), start, 5);

    // The next row is treated as the element's second plane row, and plane 2 is written there in
    // the same columns.
    start++;

    if (trans.getPlane(2).getLength().isDefined())
    {
      model.setOriginalValue(trans.getPlane(2).getLength().toString(), start, 1);
      model.setValueAt(trans.getPlane(2).getLength().toString(), start, 1);
    }
    else
    {
      model.setOriginalValue(new String(), start, 1);
      model.setValueAt(new String(), start, 1);
    }
    if (((String)model.getValueAt(start, 1)).length() < 1)
    {
      model.setValueAt(trans.getPlane(2).getLength().toString(), start, 1);
    }

    if (trans.getPlane(2).getSlope().isDefined())
    {
      model.setOriginalValue(trans.getPlane(2).getSlope().toString(), start, 2);
      model.setValueAt(trans.getPlane(2).getSlope().toString(), start, 2);
    }
    else
    {
      model.setOriginalValue(new String(), start, 2);
      model.setValueAt(new String(), start, 2);
    }
    if (((String)model.getValueAt(start, 2)).length() < 1)
    {
      model.setValueAt(trans.getPlane(2).getSlope().toString(), start, 2);
    }

    if (trans.getPlane(2).getRoughness().isDefined())
    {
      model.setOriginalValue(trans.getPlane(2).getRoughness().toString(), start, 3);
      model.setValueAt(trans.getPlane(2).getRoughness().toString(), start, 3);
    }
    else
    {
      model.setOriginalValue(new String(), start, 3);
      model.setValueAt(new String(), start, 3);
    }
    if (((String)model.getValueAt(start, 3)).length() < 1)
    {
      model.setValueAt(trans.getPlane(2).getRoughness().toString(), start, 3);
    }

    if (trans.getPlane(2).getArea().isDefined())
    {
      model.setOriginalValue(trans.getPlane(2).getArea().toString(), start, 4);
      model.setValueAt(trans.getPlane(2).getArea().toString(), start, 4);
    }
    else
    {
      model.setOriginalValue(new String(), start, 4);
      model.setValueAt(new String(), start, 4);
    }
    if (((String)model.getValueAt(start, 4)).length() < 1)
    {
      model.setValueAt(trans.getPlane(2).getArea().toString(), start, 4);
    }

    val = 5;
    if ((trans.getPlane(2).getSubreaches().isDefined()) && 
      (trans.getPlane(2).getSubreaches().getIntValue() > 5))
    {
      val = trans.getPlane(2).getSubreaches().getIntValue();
    }

    model.setOriginalValue(new Integer(val), start, 5);
    model.setValueAt(new Integer(val), start, 5);

    // Repaints the plane table once, after both rows are written.
    this.panel.planeTable.repaint();
  }
}
