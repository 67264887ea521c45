/*
 * Runnable that fills a GraphWindow3 with an uncertainty graph. It titles the window by the
 * analysis point's component type and replaces the content with a new ResultsGraphPanel and the
 * window's toolbar. It then gives the window a fixed size and shows it.
 */
package hms.gui.results;

import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class ResultsFrameInit
  implements Runnable
{
  final GraphWindow3 frame;
  private final hms.gui.Refreshable owner;

  ResultsFrameInit(GraphWindow3 paramResultsFrame3, hms.gui.Refreshable paramRefreshable)
  {
    this.frame = paramResultsFrame3;
    this.owner = paramRefreshable;
  }

  @Override
  public void run() {
    // Stays empty when the component type matches none of the seven branches, which leaves the
    // window title empty.
    String str = "";
    ComponentType localComponentType = this.frame.simulation.findAnalysisPoint(this.frame.seriesId).getComponentType();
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
    this.frame.setTitle(MessageFormat.format(str, new Object[] { this.frame.seriesId }));

    Container localContainer = this.frame.getContentPane();
    // Clearing first means running the task again replaces the old panel and toolbar instead of
    // adding a second set.
    localContainer.removeAll();

    // Stored on the window so ZoomModeAction, PointerModeAction and the other toolbar actions
    // reach the current panel.
    this.frame.graphPanel = new ResultsGraphPanel(this.owner, this.frame.simulation, this.frame.seriesId, this.frame.seriesType);

    localContainer.setLayout(new BorderLayout());
    localContainer.add(this.frame.graphPanel, "Center");
    localContainer.add(this.frame.createToolBar(), "West");

    // A fixed 600 by 500 size, unlike ResultsFrameResizer, which scales the frame to its parent.
    this.frame.setSize(600, 500);

    this.frame.setVisible(true);
    this.frame.getContentPane().setVisible(true);
  }
}
