package hms.map;

import hec.map.WorldPt;

/** Centers the watched panel on the given points; run on the event
  * dispatch thread. */

class ViewPanTask implements Runnable {

    final ElementViewWatcher owner;
    private final WorldPt[] points;

    ViewPanTask(ElementViewWatcher owner, WorldPt[] points){
        this.owner = owner;
        this.points = points;
    }

    public void run(){
        // Reads panel at run time, after any unregister may have cleared it.
        owner.panel.centerOnPoints(points);
    }

}
