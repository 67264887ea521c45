/*
 * Runnable that builds or rebuilds the content of a ResultsFrame4 on the event thread. It titles
 * the frame by the analysis point's component type and swaps in a new ResultsGraphPanel. It then
 * sizes the frame from its parent's width and shows it.
 */
package hms.gui.results;

import hms.model.project.ComponentType;

import java.awt.Container;
import java.text.MessageFormat;

class ResultsFrameResizer
  implements Runnable
{
  final ResultsFrame4 frame;
  private final hms.gui.Refreshable owner;

  ResultsFrameResizer(ResultsFrame4 paramResultsFrame4, hms.gui.Refreshable paramRefreshable)
  {
    this.frame = paramResultsFrame4;
    this.owner = paramRefreshable;
  }

  @Override
  public void run() {
    String str = "";
    // Reads frame.model, so this must run before the frame's refresh clears that field.
    ComponentType localComponentType = this.frame.model.findAnalysisPoint(this.frame.componentName).getComponentType();
    if (localComponentType.equals(ComponentType.DIVERSION)) {
      str = hms.Messages.get("UncertaintyGraph_DiversionTitle");
    }
    else if (localComponentType.equals(ComponentType.JUNCTION)) {
      str = hms.Messages.get("UncertaintyGraph_JunctionTitle");
    }
    else if (localComponentType.equals(ComponentType.REACH)) {
      str = hms.Messages.get("UncertaintyGraph_ReachTitle");
    }
    else if (localComponentType.equals(ComponentType.RESERVOIR)) {
      str = hms.Messages.get("UncertaintyGraph_ReservoirTitle");
    }
    else if (localComponentType.equals(ComponentType.SOURCE)) {
      str = hms.Messages.get("UncertaintyGraph_SourceTitle");
    }
    else if (localComponentType.equals(ComponentType.SINK)) {
      str = hms.Messages.get("UncertaintyGraph_SinkTitle");
    }
    else if (localComponentType.equals(ComponentType.SUB_BASIN)) {
      str = hms.Messages.get("UncertaintyGraph_SubbasinTitle");
    }
    this.frame.setTitle(MessageFormat.format(str, new Object[] { this.frame.componentName }));

    Container localContainer = this.frame.getContentPane();
    localContainer.removeAll();

    // Kept on the frame so closeFrame can later release this panel's listeners.
    this.frame.panel = new ResultsGraphPanel(this.owner, this.frame.model, this.frame.componentName, this.frame.seriesType);

    localContainer.add(this.frame.panel);

    // Size the frame relative to its parent when one is available
    int i = 600;
    // A frame not yet added to a container has no parent. The resulting NullPointerException is
    // swallowed and the width stays at 600.
    try {
      i = (int)(0.65D * this.frame.getParent().getWidth());
    } catch (NullPointerException localNullPointerException) {
    }
    // Height is about five sixths of the width. A 1000-pixel parent gives 650 by 541, and the
    // fallback width gives 600 by 499.
    this.frame.setSize(i, (int)(0.8333D * i));

    this.frame.setVisible(true);
    this.frame.getContentPane().setVisible(true);
  }
}
