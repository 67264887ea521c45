/*
 * Refreshes one row of the owner panel's kinematic-wave table from the current state of a named
 * basin element. run looks the element up by name when it executes, finds the table row whose
 * first column matches it, and rewrites that row. It writes the enabled flag, the routing method,
 * the section 3 length, slope and subreach count, and the cross-section columns that depend on the
 * shape. For every cell it writes, the model's original value and displayed value are set
 * together; cells that do not apply to the chosen method or shape are blanked and locked. The
 * owner's suspended flag gates the whole update, and the table is repainted only when a matching
 * row was found.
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
 * Runnable that carries only the owner panel and an element name; all reading of model state
 * happens in run, so queuing it defers the lookup until it executes.
 */
class BasinRowUpdater3
    implements Runnable {
   /**
    * Stores the panel and the element name only; nothing is looked up here, so an element renamed
    * or removed before run executes is simply not found.
    */
   BasinRowUpdater3(GlobalTransformPanel editor, String basinName)
   {
      owner = editor;
      m_basinName = basinName;
   }

   @Override
   public void run()
   {
      // While the owner's suspended flag is set, run returns without looking up the element or
      // touching the table.
      if (owner.suspended)
         return;
      BasinElement2 element = (BasinElement2)owner.basinComponent.getElement(m_basinName);
      // A name that no longer resolves to an element in the owner's basin ends the update with no
      // change and no repaint.
      if (element == null)
         return;
      // The model is used as an EditableTableModel because the original values and per-cell
      // editability written below are only available through it.
      EditableTableModel model = (EditableTableModel)owner.mainTable.getModel();
      int rowCount = model.getRowCount();
      // Rows are scanned in order, and only the first row whose column 0 equals the element's name
      // under DataUtil's name comparator is rewritten. The method returns right after that row; if
      // no row matches, nothing is written.
      for (int i = 0; i < rowCount; i++)
      {
         String str = (String)model.getValueAt(i, 0);
         String name = element.getName();
         if (DataUtil.getNameComparator().compare(str, name) == 0)
         {
            
            // The element's transform is read as a KinematicWaveTransform; every value below comes
            // from it or from its section 3.
            KinematicWaveTransform transform = (KinematicWaveTransform)element.getTransform();
            // Column 1 shows the localized yes or no text for the enabled flag; setting the
            // original value along with the displayed value keeps the two identical for the
            // refreshed cell.
            if (transform.isEnabled())
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Yes"), i, 1);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Yes"), i, 1);
            } else
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_No"), i, 1);
               model.setValueAt(Messages.getString("Global_KWaveTransform_No"), i, 1);
            }
            // Column 2 names the routing method; for Muskingum-Cunge the subreach column 5 is
            // emptied and locked, since only the kinematic branch fills it.
            if (transform.isMuskingum())
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_MuskingumCunge"), i, 2);
               model.setValueAt(Messages.getString("Global_KWaveTransform_MuskingumCunge"), i, 2);
               model.setOriginalValue("", i, 5);
               model.setValueAt("", i, 5);
               model.setEditable(false, i, 5);
            } else
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Kinematic"), i, 2);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Kinematic"), i, 2);
               // The subreach count shown in column 5 is at least 5: a defined count of 8 shows 8,
               // while a defined count of 3 or an undefined count shows 5. It is stored as an
               // Integer, unlike the string cells around it.
               int j = 5;
               if (transform.getSection(3).getSubreaches().isDefined() && transform.getSection(3).getSubreaches().getIntValue() > 5)
               {
                  j = transform.getSection(3).getSubreaches().getIntValue();
               }
               model.setOriginalValue(new Integer(j), i, 5);
               model.setValueAt(new Integer(j), i, 5);
               model.setEditable(true, i, 5);
            }
            // Length goes in column 3 as the parameter's string form when defined, otherwise as an
            // empty string.
            if (transform.getSection(3).getLength().isDefined())
            {
               model.setOriginalValue(transform.getSection(3).getLength().toString(), i, 3);
               model.setValueAt(transform.getSection(3).getLength().toString(), i, 3);
            } else
            {
               model.setOriginalValue(new String(), i, 3);
               model.setValueAt(new String(), i, 3);
            }
            // When the cell ended up empty, only the displayed value is replaced by the
            // parameter's own string form, while the original value stays empty; the same pattern
            // repeats for every parameter cell below.
            if (((String)model.getValueAt(i, 3)).length() < 1)
               model.setValueAt(transform.getSection(3).getLength().toString(), i, 3);
            // Slope fills column 4 the same way length fills column 3.
            if (transform.getSection(3).getSlope().isDefined())
            {
               model.setOriginalValue(transform.getSection(3).getSlope().toString(), i, 4);
               model.setValueAt(transform.getSection(3).getSlope().toString(), i, 4);
            } else
            {
               model.setOriginalValue(new String(), i, 4);
               model.setValueAt(new String(), i, 4);
            }
            if (((String)model.getValueAt(i, 4)).length() < 1)
               model.setValueAt(transform.getSection(3).getSlope().toString(), i, 4);
            // Columns 6 to 13 depend on the section 3 shape. Column 6 gets the localized shape
            // name, and each branch unlocks only the cells its shape uses while blanking and
            // locking the rest. A shape matching none of the six branches leaves columns 6 to 13
            // unchanged.
            if (transform.getSection(3).getShape().equals(KWShape.CIRCULAR))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Circle"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Circle"), i, 6);
               // Circular sections put roughness in column 7 and width in column 8; columns 9 to
               // 13 are cleared.
               if (transform.getSection(3).getRoughness().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getRoughness().toString(), i, 7);
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               if (transform.getSection(3).getWidth().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getWidth().toString(), i, 8);
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 8);
               } else
               {
                  model.setOriginalValue(new String(), i, 8);
                  model.setValueAt(new String(), i, 8);
               }
               if (((String)model.getValueAt(i, 8)).length() < 1)
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 8);
               // Unlocking columns 7 and 8 and locking 9 to 13 makes the editable cells match the
               // values just written.
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 8);
               model.setOriginalValue("", i, 9);
               model.setValueAt("", i, 9);
               model.setEditable(false, i, 9);
               model.setOriginalValue("", i, 10);
               model.setValueAt("", i, 10);
               model.setEditable(false, i, 10);
               model.setOriginalValue("", i, 11);
               model.setValueAt("", i, 11);
               model.setEditable(false, i, 11);
               model.setOriginalValue("", i, 12);
               model.setValueAt("", i, 12);
               model.setEditable(false, i, 12);
               model.setOriginalValue("", i, 13);
               model.setValueAt("", i, 13);
               model.setEditable(false, i, 13);
            } else
            if (transform.getSection(3).getShape().equals(KWShape.DEEP))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Deep"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Deep"), i, 6);
               // Deep sections use column 7 for roughness and column 9 for width, unlike circular,
               // which uses column 8 for width; column 8 and columns 10 to 13 are cleared.
               if (transform.getSection(3).getRoughness().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getRoughness().toString(), i, 7);
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               if (transform.getSection(3).getWidth().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getWidth().toString(), i, 9);
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               } else
               {
                  model.setOriginalValue(new String(), i, 9);
                  model.setValueAt(new String(), i, 9);
               }
               if (((String)model.getValueAt(i, 9)).length() < 1)
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 9);
               model.setOriginalValue("", i, 8);
               model.setValueAt("", i, 8);
               model.setEditable(false, i, 8);
               model.setOriginalValue("", i, 10);
               model.setValueAt("", i, 10);
               model.setEditable(false, i, 10);
               model.setOriginalValue("", i, 11);
               model.setValueAt("", i, 11);
               model.setEditable(false, i, 11);
               model.setOriginalValue("", i, 12);
               model.setValueAt("", i, 12);
               model.setEditable(false, i, 12);
               model.setOriginalValue("", i, 13);
               model.setValueAt("", i, 13);
               model.setEditable(false, i, 13);
            } else
            if (transform.getSection(3).getShape().equals(KWShape.RECTANGLE))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Rectangle"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Rectangle"), i, 6);
               // Rectangle fills the same cells as deep: roughness in column 7 and width in column
               // 9.
               if (transform.getSection(3).getRoughness().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getRoughness().toString(), i, 7);
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               if (transform.getSection(3).getWidth().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getWidth().toString(), i, 9);
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               } else
               {
                  model.setOriginalValue(new String(), i, 9);
                  model.setValueAt(new String(), i, 9);
               }
               if (((String)model.getValueAt(i, 9)).length() < 1)
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 9);
               model.setOriginalValue("", i, 8);
               model.setValueAt("", i, 8);
               model.setEditable(false, i, 8);
               model.setOriginalValue("", i, 10);
               model.setValueAt("", i, 10);
               model.setEditable(false, i, 10);
               model.setOriginalValue("", i, 11);
               model.setValueAt("", i, 11);
               model.setEditable(false, i, 11);
               model.setOriginalValue("", i, 12);
               model.setValueAt("", i, 12);
               model.setEditable(false, i, 12);
               model.setOriginalValue("", i, 13);
               model.setValueAt("", i, 13);
               model.setEditable(false, i, 13);
            } else
            if (transform.getSection(3).getShape().equals(KWShape.TRAPEZOID))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Trapezoid"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Trapezoid"), i, 6);
               if (transform.getSection(3).getRoughness().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getRoughness().toString(), i, 7);
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               if (transform.getSection(3).getWidth().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getWidth().toString(), i, 9);
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               } else
               {
                  model.setOriginalValue(new String(), i, 9);
                  model.setValueAt(new String(), i, 9);
               }
               if (((String)model.getValueAt(i, 9)).length() < 1)
                  model.setValueAt(transform.getSection(3).getWidth().toString(), i, 9);
               // Trapezoid adds side slope in column 10 to roughness and width, so columns 7, 9
               // and 10 are editable and 8, 11, 12 and 13 are cleared.
               if (transform.getSection(3).getSideSlope().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getSideSlope().toString(), i, 10);
                  model.setValueAt(transform.getSection(3).getSideSlope().toString(), i, 10);
               } else
               {
                  model.setOriginalValue(new String(), i, 10);
                  model.setValueAt(new String(), i, 10);
               }
               if (((String)model.getValueAt(i, 10)).length() < 1)
                  model.setValueAt(transform.getSection(3).getSideSlope().toString(), i, 10);
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 9);
               model.setEditable(true, i, 10);
               model.setOriginalValue("", i, 8);
               model.setValueAt("", i, 8);
               model.setEditable(false, i, 8);
               model.setOriginalValue("", i, 11);
               model.setValueAt("", i, 11);
               model.setEditable(false, i, 11);
               model.setOriginalValue("", i, 12);
               model.setValueAt("", i, 12);
               model.setEditable(false, i, 12);
               model.setOriginalValue("", i, 13);
               model.setValueAt("", i, 13);
               model.setEditable(false, i, 13);
            } else
            if (transform.getSection(3).getShape().equals(KWShape.TRIANGLE))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Triangle"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Triangle"), i, 6);
               // Triangle has roughness and side slope but no width, so columns 8 and 9 are both
               // cleared along with 11 to 13.
               if (transform.getSection(3).getRoughness().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getRoughness().toString(), i, 7);
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getSection(3).getRoughness().toString(), i, 7);
               if (transform.getSection(3).getSideSlope().isDefined())
               {
                  model.setOriginalValue(transform.getSection(3).getSideSlope().toString(), i, 10);
                  model.setValueAt(transform.getSection(3).getSideSlope().toString(), i, 10);
               } else
               {
                  model.setOriginalValue(new String(), i, 10);
                  model.setValueAt(new String(), i, 10);
               }
               if (((String)model.getValueAt(i, 10)).length() < 1)
                  model.setValueAt(transform.getSection(3).getSideSlope().toString(), i, 10);
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 10);
               model.setOriginalValue("", i, 8);
               model.setValueAt("", i, 8);
               model.setEditable(false, i, 8);
               model.setOriginalValue("", i, 9);
               model.setValueAt("", i, 9);
               model.setEditable(false, i, 9);
               model.setOriginalValue("", i, 11);
               model.setValueAt("", i, 11);
               model.setEditable(false, i, 11);
               model.setOriginalValue("", i, 12);
               model.setValueAt("", i, 12);
               model.setEditable(false, i, 12);
               model.setOriginalValue("", i, 13);
               model.setValueAt("", i, 13);
               model.setEditable(false, i, 13);
            } else
            if (transform.getSection(3).getShape().equals(KWShape.EIGHT_POINT))
            {
               model.setOriginalValue(Messages.getString("Global_KWaveTransform_Eight"), i, 6);
               model.setValueAt(Messages.getString("Global_KWaveTransform_Eight"), i, 6);
               // The eight-point shape reads its Manning values from the transform itself rather
               // than from section 3: centre in column 7, left in column 11, right in column 12.
               if (transform.getCenterManning().isDefined())
               {
                  model.setOriginalValue(transform.getCenterManning().toString(), i, 7);
                  model.setValueAt(transform.getCenterManning().toString(), i, 7);
               } else
               {
                  model.setOriginalValue(new String(), i, 7);
                  model.setValueAt(new String(), i, 7);
               }
               if (((String)model.getValueAt(i, 7)).length() < 1)
                  model.setValueAt(transform.getCenterManning().toString(), i, 7);
               if (transform.getLeftManning().isDefined())
               {
                  model.setOriginalValue(transform.getLeftManning().toString(), i, 11);
                  model.setValueAt(transform.getLeftManning().toString(), i, 11);
               } else
               {
                  model.setOriginalValue(new String(), i, 11);
                  model.setValueAt(new String(), i, 11);
               }
               if (((String)model.getValueAt(i, 11)).length() < 1)
                  model.setValueAt(transform.getLeftManning().toString(), i, 11);
               if (transform.getRightManning().isDefined())
               {
                  model.setOriginalValue(transform.getRightManning().toString(), i, 12);
                  model.setValueAt(transform.getRightManning().toString(), i, 12);
               } else
               {
                  model.setOriginalValue(new String(), i, 12);
                  model.setValueAt(new String(), i, 12);
               }
               if (((String)model.getValueAt(i, 12)).length() < 1)
                  model.setValueAt(transform.getRightManning().toString(), i, 12);
               // A missing or empty table name puts the localized no-name text in column 13 as
               // both original and displayed value, so the cell shows that text instead of being
               // blank.
               if (transform.getTableName() != null && transform.getTableName().length() > 0)
               {
                  model.setOriginalValue(transform.getTableName().toString(), i, 13);
                  model.setValueAt(transform.getTableName().toString(), i, 13);
               } else
               {
                  model.setOriginalValue(Messages.getString("Global_KWaveTransform_TableNoName"), i, 13);
                  model.setValueAt(Messages.getString("Global_KWaveTransform_TableNoName"), i, 13);
               }
               if (((String)model.getValueAt(i, 13)).length() < 1)
                  model.setValueAt(transform.getTableName().toString(), i, 13);
               // Eight-point unlocks columns 7, 11, 12 and 13 and clears columns 8, 9 and 10;
               // columns 3 to 5 keep the values set above.
               model.setEditable(true, i, 7);
               model.setEditable(true, i, 11);
               model.setEditable(true, i, 12);
               model.setEditable(true, i, 13);
               model.setOriginalValue("", i, 8);
               model.setValueAt("", i, 8);
               model.setEditable(false, i, 8);
               model.setOriginalValue("", i, 9);
               model.setValueAt("", i, 9);
               model.setEditable(false, i, 9);
               model.setOriginalValue("", i, 10);
               model.setValueAt("", i, 10);
               model.setEditable(false, i, 10);
            }
            // The repaint happens once, after every cell of the matched row has been written.
            owner.mainTable.repaint();
            return;
         }
      }

   }

   /**
    * Panel whose suspended flag, basin component and main table run reads; it is package-private,
    * unlike the name.
    */
   final GlobalTransformPanel owner;
   /**
    * Name of the basin element whose row is refreshed; it is compared against column 0 of each
    * row.
    */
   private final String m_basinName;
}
