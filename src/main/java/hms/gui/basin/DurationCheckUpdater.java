/*
 * Sets which cells of column 1 in the dialog's depth table can be edited, for rows 0 to 11, from a
 * lock flag and two values, duration and intensity, captured when the task is built. When run, it
 * skips a closed dialog, locks every row when the flag is set, and otherwise opens one unbroken
 * band of rows. For the values the branches test, the rows follow the ladder 5, 15, 60, 120, 180,
 * 360, 720, 1440, 2880, 5760, 10080, 14400, and row r ends up editable when duration ≤ ladder[r] ≤
 * intensity. For example, duration 15 with intensity 720 leaves row 0 locked, rows 1 to 6 editable
 * and rows 7 to 11 locked.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

/**
 * Runnable that holds all its inputs in final fields, so each change of edit state needs a new
 * instance; run reads only closed and depthTable from the dialog.
 */
class DurationCheckUpdater implements Runnable
{
  /**
   * Dialog whose depth table model is changed; run also checks its closed flag so nothing is
   * written after the dialog closes.
   */
  final MetEditDialog dialog;
  /**
   * When true, run locks all twelve rows and ignores duration and intensity.
   */
  private final boolean flag;
  /**
   * Sets the lower edge of the editable band. For the tested values it decides how many leading
   * rows are locked: 0 for 5, 1 for 15, 2 for 60, 3 for 120, 4 for 180 and 5 for 360.
   */
  private final int duration;
  /**
   * Sets the upper edge of the band. It is matched against 60, 120, 180, 360, 720, 1440, 2880,
   * 5760, 10080 and 14400, and each step opens one more row, up to row 11; any other value leaves
   * those upper rows as they were.
   */
  private final int intensity;

  /**
   * Stores the arguments in order: metdialog1 as the dialog, flag1 as the lock flag, i as duration
   * and j as intensity; the table is not touched until run.
   */
  DurationCheckUpdater(MetEditDialog metdialog1, boolean flag1, int i, int j)
  {
    super();
    dialog = metdialog1;
    flag = flag1;
    duration = i;
    intensity = j;
  }

  /**
   * Every setEditable call here targets column 1, so column 0 is never changed. A branch writes
   * only the rows it decides, and rows outside any matched branch keep their earlier editable
   * state, so the result depends on earlier calls when duration or intensity is not one of the
   * tested values.
   */
  @Override
  public void run()
  {
    // The dialog can close between scheduling and running this task; returning here leaves the
    // model untouched.
    if (dialog.closed)
      return;
    // The cast requires the depth table's model to be an EditableTableModel; any other model
    // throws ClassCastException here.
    EditableTableModel model = (EditableTableModel)dialog.depthTable.getModel();
    // Locked mode: rows 0 through 11 are all made read-only, whatever duration and intensity hold.
    if (flag)
    {
      model.setEditable(false, 0, 1);
      model.setEditable(false, 1, 1);
      model.setEditable(false, 2, 1);
      model.setEditable(false, 3, 1);
      model.setEditable(false, 4, 1);
      model.setEditable(false, 5, 1);
      model.setEditable(false, 6, 1);
      model.setEditable(false, 7, 1);
      model.setEditable(false, 8, 1);
      model.setEditable(false, 9, 1);
      model.setEditable(false, 10, 1);
      model.setEditable(false, 11, 1);
    }
    else
    if (duration < 120)
    {
      // Durations below 120 are handled here. Duration sets rows 0 to 2, and intensity alone sets
      // rows 3 to 11, because every ladder value from row 3 upward is at least 120 and so above
      // any of these durations. A duration below 120 that is not 5, 15 or 60 leaves rows 0 to 2 as
      // they were.
      if (duration == 5)
      {
        model.setEditable(true, 0, 1);
        model.setEditable(true, 1, 1);
        model.setEditable(true, 2, 1);
      }
      else
      if (duration == 15)
      {
        // Duration 15 locks row 0 only, so the band starts at row 1.
        model.setEditable(false, 0, 1);
        model.setEditable(true, 1, 1);
        model.setEditable(true, 2, 1);
      }
      else
      if (duration == 60)
      {
        // Duration 60 locks rows 0 and 1, which makes row 2 the first editable row.
        model.setEditable(false, 0, 1);
        model.setEditable(false, 1, 1);
        model.setEditable(true, 2, 1);
      }
      // Each intensity branch below makes rows 3 up to the matching ladder row editable and locks
      // the rest through row 11. Intensity 60 opens none of rows 3 to 11, and an unlisted
      // intensity changes none of them.
      if (intensity == 60)
      {
        model.setEditable(false, 3, 1);
        model.setEditable(false, 4, 1);
        model.setEditable(false, 5, 1);
        model.setEditable(false, 6, 1);
        model.setEditable(false, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 120)
      {
        // Intensity 120 opens only row 3.
        model.setEditable(true, 3, 1);
        model.setEditable(false, 4, 1);
        model.setEditable(false, 5, 1);
        model.setEditable(false, 6, 1);
        model.setEditable(false, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 180)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(false, 5, 1);
        model.setEditable(false, 6, 1);
        model.setEditable(false, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 360)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(false, 6, 1);
        model.setEditable(false, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 720)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(false, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 1440)
      {
        // For example, intensity 1440 opens rows 3 to 7 and locks 8 to 11; with duration 5 this
        // makes rows 0 to 7 editable.
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(true, 7, 1);
        model.setEditable(false, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 2880)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(true, 7, 1);
        model.setEditable(true, 8, 1);
        model.setEditable(false, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 5760)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(true, 7, 1);
        model.setEditable(true, 8, 1);
        model.setEditable(true, 9, 1);
        model.setEditable(false, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 10080)
      {
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(true, 7, 1);
        model.setEditable(true, 8, 1);
        model.setEditable(true, 9, 1);
        model.setEditable(true, 10, 1);
        model.setEditable(false, 11, 1);
      }
      else
      if (intensity == 14400)
      {
        // Intensity 14400 is the top of the ladder and opens every row from 3 through 11.
        model.setEditable(true, 3, 1);
        model.setEditable(true, 4, 1);
        model.setEditable(true, 5, 1);
        model.setEditable(true, 6, 1);
        model.setEditable(true, 7, 1);
        model.setEditable(true, 8, 1);
        model.setEditable(true, 9, 1);
        model.setEditable(true, 10, 1);
        model.setEditable(true, 11, 1);
      }
    }
    else
    {
      // Durations of 120 and above lock rows 0 and 1 here, even a duration not matched below; rows
      // 2 onward change only for 120, 180 or 360.
      model.setEditable(false, 0, 1);
      model.setEditable(false, 1, 1);
      // Duration 120 also locks row 2, so row 3 is the lowest row that can open; the intensity
      // ladder below matches the one in the short-duration branch.
      if (duration == 120)
      {
        model.setEditable(false, 2, 1);
        // Intensity 60 is below duration 120, so no row opens: with rows 0 to 2 already locked,
        // the whole column ends up read-only.
        if (intensity == 60)
        {
          model.setEditable(false, 3, 1);
          model.setEditable(false, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 120)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(false, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 180)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 360)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 720)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 1440)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 2880)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 5760)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 10080)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 14400)
        {
          model.setEditable(true, 3, 1);
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(true, 11, 1);
        }
      }
      else
      if (duration == 180)
      {
        // Duration 180 also locks rows 2 and 3, so row 4 is the lowest row that can open.
        model.setEditable(false, 2, 1);
        model.setEditable(false, 3, 1);
        // Intensities 60 and 120 are both below 180, so both branches lock rows 4 to 11 and the
        // whole column becomes read-only.
        if (intensity == 60)
        {
          model.setEditable(false, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 120)
        {
          model.setEditable(false, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 180)
        {
          // Intensity 180 equals the duration and opens just row 4.
          model.setEditable(true, 4, 1);
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 360)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 720)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 1440)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 2880)
        {
          // For example, duration 180 with intensity 2880 opens rows 4 to 8 and leaves rows 0 to 3
          // and 9 to 11 locked.
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 5760)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 10080)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 14400)
        {
          model.setEditable(true, 4, 1);
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(true, 11, 1);
        }
      }
      else
      if (duration == 360)
      {
        // Duration 360 also locks rows 2 to 4, so row 5 is the lowest row that can open.
        model.setEditable(false, 2, 1);
        model.setEditable(false, 3, 1);
        model.setEditable(false, 4, 1);
        // Intensities 60, 120 and 180 are all below 360, so each of these three branches locks
        // rows 5 to 11 and leaves nothing editable.
        if (intensity == 60)
        {
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 120)
        {
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 180)
        {
          model.setEditable(false, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 360)
        {
          // Intensity 360 matches the duration and opens row 5 alone.
          model.setEditable(true, 5, 1);
          model.setEditable(false, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 720)
        {
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(false, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 1440)
        {
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(false, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 2880)
        {
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(false, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 5760)
        {
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(false, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 10080)
        {
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(false, 11, 1);
        }
        else
        if (intensity == 14400)
        {
          // Intensity 14400 opens rows 5 to 11, the widest band a duration of 360 allows.
          model.setEditable(true, 5, 1);
          model.setEditable(true, 6, 1);
          model.setEditable(true, 7, 1);
          model.setEditable(true, 8, 1);
          model.setEditable(true, 9, 1);
          model.setEditable(true, 10, 1);
          model.setEditable(true, 11, 1);
        }
      }
    }
  }
}
