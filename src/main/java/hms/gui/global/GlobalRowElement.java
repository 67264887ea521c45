/*
 * Watches one reach and, on a route change, asks the editor panel to select the component named by
 * the route's basin. After detach, editor is null and a late notification is ignored.
 */
package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.routing.RouteBase;

class GlobalRowElement extends ReachObserver {
  protected GlobalTablePanel2 editor;
  final GlobalTablePanel2 owner;
  
  public GlobalRowElement(GlobalTablePanel2 owner, GlobalTablePanel2 editor, Reach reach) {
    super(reach);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void detach() {
    super.detach();
    editor = null;
  }
    
  @Override
  public void onRouteChanged(RouteBase route) {
    try {
      editor.selectComponent(route.getBasin().getName());
    } catch(NullPointerException e) {/*ignore*/}
  }
}
