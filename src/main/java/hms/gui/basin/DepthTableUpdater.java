package hms.gui.basin;

import hms.gui.table.EditableTableModel;

class DepthTableUpdater implements Runnable {
  /**
   * When false, run locks all twelve rows no matter what the interval and duration are.
   */
  private final boolean enabled;
  /**
   * Only 5, 15, 60, 120, 180 and 360 change any rows. Other values below 120 leave rows 0-2 as
   * they were, and other values of 120 or more lock only rows 0 and 1.
   */
  private final int intervalMinutes;
  /**
   * The values recognized are 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080 and 14400. Any other
   * duration leaves the duration-controlled rows in their previous state, while the interval rows
   * are still set.
   */
  private final int durationMinutes;
  final FrequencyPanel owner;

  /**
   * intI becomes intervalMinutes and durI becomes durationMinutes. Nothing is checked here, so
   * unrecognized values reach run unchanged.
   */
  DepthTableUpdater(FrequencyPanel _owner, boolean _enabled, int intI, int durI) {
    owner = _owner;
    enabled = _enabled;
    intervalMinutes = intI;
    durationMinutes = durI;
  }

  /**
   * Every setEditable call here passes column 1; no other column is touched. Each branch sets
   * every row it owns explicitly to true or false, so the result depends on the table's earlier
   * state only where an interval or duration is not recognized.
   */
  public void run() {
    // A disposed owner is left completely untouched, with no repaint.
    if (owner.disposed) return;

    // The cast assumes the depth table's model is an EditableTableModel.
    EditableTableModel dmod = (EditableTableModel) owner.depthTable.getModel();
    if (!enabled) {
      dmod.setEditable(false, 0, 1);
      dmod.setEditable(false, 1, 1);
      dmod.setEditable(false, 2, 1);
      dmod.setEditable(false, 3, 1);
      dmod.setEditable(false, 4, 1);
      dmod.setEditable(false, 5, 1);
      dmod.setEditable(false, 6, 1);
      dmod.setEditable(false, 7, 1);
      dmod.setEditable(false, 8, 1);
      dmod.setEditable(false, 9, 1);
      dmod.setEditable(false, 10, 1);
      dmod.setEditable(false, 11, 1);
      // This early return skips the repaint at the end of run, so the repaint is reached only on
      // the enabled path.
      return;
    }
    else {
      // enable the depth cells that fit the interval and duration
      if (intervalMinutes < 120) {
        // Below 120 the work is done in two independent steps: the interval sets rows 0-2, then
        // the duration sets rows 3-11.
        if (intervalMinutes == 5) {
          // Interval 5 opens all three leading rows, 0, 1 and 2.
          dmod.setEditable(true, 0, 1);
          dmod.setEditable(true, 1, 1);
          dmod.setEditable(true, 2, 1);
        }
        else if (intervalMinutes == 15) {
          // Interval 15 locks row 0 and opens rows 1 and 2.
          dmod.setEditable(false, 0, 1);
          dmod.setEditable(true, 1, 1);
          dmod.setEditable(true, 2, 1);

        }
        else if (intervalMinutes == 60) {
          // Interval 60 opens only row 2. An interval such as 10 or 30 matches none of these
          // branches and leaves rows 0-2 unchanged.
          dmod.setEditable(false, 0, 1);
          dmod.setEditable(false, 1, 1);
          dmod.setEditable(true, 2, 1);
        }
        // Duration 60 opens none of rows 3-11, 120 opens row 3, and each longer listed duration
        // opens one more row, up to all nine for 14400. Example: interval 15 with duration 360
        // opens rows 1-5 and locks rows 0 and 6-11.
        if (durationMinutes == 60) {
          dmod.setEditable(false, 3, 1);
          dmod.setEditable(false, 4, 1);
          dmod.setEditable(false, 5, 1);
          dmod.setEditable(false, 6, 1);
          dmod.setEditable(false, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 120) {
          // Duration 120 opens row 3 only.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(false, 4, 1);
          dmod.setEditable(false, 5, 1);
          dmod.setEditable(false, 6, 1);
          dmod.setEditable(false, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 180) {
          // Duration 180 opens rows 3 and 4.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(false, 5, 1);
          dmod.setEditable(false, 6, 1);
          dmod.setEditable(false, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 360) {
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(false, 6, 1);
          dmod.setEditable(false, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 720) {
          // Duration 720 opens rows 3 through 6 and locks everything from row 7 on.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(false, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 1440) {
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(true, 7, 1);
          dmod.setEditable(false, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 2880) {
          // Duration 2880 opens rows 3 through 8, one row more than 1440.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(true, 7, 1);
          dmod.setEditable(true, 8, 1);
          dmod.setEditable(false, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 5760) {
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(true, 7, 1);
          dmod.setEditable(true, 8, 1);
          dmod.setEditable(true, 9, 1);
          dmod.setEditable(false, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 10080) {
          // Duration 10080 leaves only row 11 locked.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(true, 7, 1);
          dmod.setEditable(true, 8, 1);
          dmod.setEditable(true, 9, 1);
          dmod.setEditable(true, 10, 1);
          dmod.setEditable(false, 11, 1);
        }
        else if (durationMinutes == 14400) {
          // Duration 14400 is the longest listed value and opens every row from 3 to 11.
          dmod.setEditable(true, 3, 1);
          dmod.setEditable(true, 4, 1);
          dmod.setEditable(true, 5, 1);
          dmod.setEditable(true, 6, 1);
          dmod.setEditable(true, 7, 1);
          dmod.setEditable(true, 8, 1);
          dmod.setEditable(true, 9, 1);
          dmod.setEditable(true, 10, 1);
          dmod.setEditable(true, 11, 1);
        }
      }
      else {
        // For intervals of 120 or more, rows 0 and 1 are locked in every case, even when the
        // interval is not one of the three handled below.
        dmod.setEditable(false, 0, 1);
        dmod.setEditable(false, 1, 1);

        // Interval 120 locks row 2 and then applies the same duration steps as the shorter
        // intervals to rows 3-11. For example, interval 120 with duration 720 opens rows 3-6.
        if (intervalMinutes == 120) {
          dmod.setEditable(false, 2, 1);
          // Duration 60 is shorter than the interval, so every row in the column ends up locked.
          if (durationMinutes == 60) {
            dmod.setEditable(false, 3, 1);
            dmod.setEditable(false, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 120) {
            // From 120 upward the rows opened match the shorter-interval branch exactly, starting
            // at row 3.
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(false, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 180) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 360) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 720) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 1440) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 2880) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 5760) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 10080) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 14400) {
            dmod.setEditable(true, 3, 1);
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(true, 11, 1);
          }
        }
        else if (intervalMinutes == 180) {
          // Interval 180 locks rows 2 and 3, so the duration steps now start at row 4.
          dmod.setEditable(false, 2, 1);
          dmod.setEditable(false, 3, 1);
          // Durations 60 and 120 are shorter than this interval. Rows 4-11 are all locked, and no
          // row in the column is editable.
          if (durationMinutes == 60) {
            dmod.setEditable(false, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 120) {
            // Duration 120 gives the same result as 60 here.
            dmod.setEditable(false, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 180) {
            // Duration 180 equals the interval and opens only row 4. Each longer duration opens
            // one more row, so interval 180 with duration 1440 opens rows 4-7.
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 360) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 720) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 1440) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 2880) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 5760) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 10080) {
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 14400) {
            // Duration 14400 opens rows 4 through 11.
            dmod.setEditable(true, 4, 1);
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(true, 11, 1);
          }
        }
        else if (intervalMinutes == 360) {
          // Interval 360 locks rows 2-4, so the duration steps start at row 5.
          dmod.setEditable(false, 2, 1);
          dmod.setEditable(false, 3, 1);
          dmod.setEditable(false, 4, 1);
          // Durations 60, 120 and 180 are all shorter than this interval, so rows 5-11 stay
          // locked.
          if (durationMinutes == 60) {
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 120) {
            // Same all-locked result as duration 60.
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 180) {
            dmod.setEditable(false, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 360) {
            // Duration 360 opens only row 5. By the same steps, duration 2880 opens rows 5-8.
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(false, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 720) {
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(false, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 1440) {
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(false, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 2880) {
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(false, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 5760) {
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(false, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 10080) {
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(false, 11, 1);
          }
          else if (durationMinutes == 14400) {
            // Duration 14400 opens rows 5 through 11, the widest band this interval allows.
            dmod.setEditable(true, 5, 1);
            dmod.setEditable(true, 6, 1);
            dmod.setEditable(true, 7, 1);
            dmod.setEditable(true, 8, 1);
            dmod.setEditable(true, 9, 1);
            dmod.setEditable(true, 10, 1);
            dmod.setEditable(true, 11, 1);
          }
        }
      }
    }
    // The repaint follows all the editability changes. An interval of 120 or more other than 120,
    // 180 or 360 also reaches here, after only rows 0 and 1 were changed.
    owner.repaint();
  }
}
