package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * Frame for displaying detailed summary output.
 */
public class ElementDetailFrame extends ResultsDetailFrameBase
{
  /**
   * Construct the element results detail display.
   *
   * @param snapshot AbstractSnapshot
   * @param forecast String
   */
  public ElementDetailFrame(AbstractSnapshot snapshot, String forecast)
  {
    super(snapshot, forecast);
  }

  public ElementDetailFrame(AbstractSnapshot snapshot, String forecast,
                            String depthArea)
  {
    super(snapshot, forecast, depthArea);
  }

  @Override
  public void updateContent()
  {
    // Content is built later on the event thread, after the constructor has returned.
    SwingUtilities.invokeLater(new ElementDetailFrameUpdater(this, this));
  }

}
