/*
 * Adds one DataDisplayInfo to a GraphInternalFrame's graph panel when run;
 * GraphInternalFrame.addDataInfos queues one per info.
 */
package hms.gui.results;

class GraphDataAdder implements Runnable {
    final GraphInternalFrame frame;
    private final DataDisplayInfo dataInfo;

    GraphDataAdder(GraphInternalFrame graphInternalFrame, DataDisplayInfo info) {
        frame = graphInternalFrame;
        dataInfo = info;
    }

    @Override
    public void run() {
        frame.graphPanel.addInfo(dataInfo);
    }
}
