package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Class for initializing the frame.
 */
class TimeSeriesFrameInitializer implements Runnable {

  final TimeSeriesFrame frame;
  private final Refreshable owner;

  /**
   * Constructs the initializer for the frame.
   *
   * @param f the frame.
   * @param o the owner passed to the panel.
   */
  TimeSeriesFrameInitializer(TimeSeriesFrame f, Refreshable o) {
    frame = f;
    owner = o;
  }

  /**
   * Initializes the frame.
   */
  @Override
  public void run() {
    String tsTitle = Messages.lookup("SnkTS_Title");
    Object[] args = { frame.label };
    frame.setTitle(MessageFormat.format(tsTitle, args));

    Container c = frame.getContentPane();
    // The old content is cleared first, so each refresh replaces the view instead of stacking
    // another one.
    c.removeAll();

    // A depth-area name wins over a forecast name. With neither set, the plain run view is built.
    if (frame.depthAreaName.length()>0) {
      frame.view = new TimeSeriesPanel(owner, frame.project, frame.depthAreaName, frame.label);

    } else if (frame.forecastName.length()>0) {
      frame.view = new TimeSeriesPanel(owner, frame.project, frame.forecastName,frame.label);
    } else {
      frame.view = new TimeSeriesPanel(owner, frame.project, frame.label);
    }

    c.add(frame.view);

    // The frame is sized only after the view is in place, then shown.
    frame.applyDefaultSize();

    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }
}
