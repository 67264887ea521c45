/*
 * Passes reach changes in the basin on to the table panel. When the panel's type code is 1, a
 * changed reach is reported as selected or as removed, depending on whether its route method
 * equals the panel's. detach drops the editor reference.
 */
package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

class GlobalChangeListener extends BasinListener {
    protected GlobalTablePanel2 editor;
    final GlobalTablePanel2 owner;
    
    public GlobalChangeListener(GlobalTablePanel2 owner, GlobalTablePanel2 editor, BasinModel basin) {
        super(basin);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach(){
        super.detach();
        editor = null;
    }
    
    @Override
    public void onReachChanged(BasinComponent e) {
      // Any NullPointerException, including one from editor after detach has set it to null, ends
      // the handler with no effect.
      try {
        if (owner.getTypeCode() == 1) {
          // reaches using the panel's method are added, listed ones that no longer do are dropped
          if (((Reach)e).getRouteMethod().equals(owner.getRouteMethod())) {
            editor.onComponentSelected(e);
          } else if(owner.removeFromInitialSelection(e.getName())) {
            editor.onComponentRemoved(e);
          }
        }
      } catch(NullPointerException npe) { /* DO NOTHING */ }
    }
}
