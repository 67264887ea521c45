/*
 * Forwards basin model name changes to a BasinElementPanel2 through showName, which queues the
 * label update with SwingUtilities.invokeLater. After detach the panel is null, so a name change
 * throws inside the try and is dropped.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/** Convenience class for listening to basin elements. */
class BasinModelAdapter extends BasinListener {
    private BasinElementPanel2 panel;
    final BasinElementPanel2 owner;

    public BasinModelAdapter(BasinElementPanel2 owner, BasinElementPanel2 panel, BasinModel model) {
      super(model);
      this.owner = owner;
      this.panel = panel;
    }

    /** Release resources for garbage collection. */
    @Override
    public void detach() {
      super.detach();
      panel = null;
    }

  @Override
  public void onNameChanged(String name) {
  	try {
  		panel.showName(name);
  	} catch (NullPointerException npe) {
  	
  	}
  }
}
