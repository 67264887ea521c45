/*
 * Forwards reservoir element events to the edit panel held in editor. A routing method change
 * refreshes the route editor, route method, storage choices and type, primary table and initial
 * conditions, then rebuilds the panel. A sediment change updates the sediment method, and a
 * connection change updates the auxiliary element and rebuilds.
 */
package hms.gui.basin;

import hms.model.basin.ComponentConnection;
import hms.model.basin.ReservoirElement;
import hms.model.basin.ReservoirListener;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;

class BasinElementListener2 extends ReservoirListener
{
  // cleared on dispose; calls arriving after that are ignored
  protected ReservoirEditPanel editor;
  final ReservoirEditPanel owner;

  public BasinElementListener2(ReservoirEditPanel owner, ReservoirEditPanel editor, ReservoirElement element)
  {
    super(element);
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // With the reference gone, each handler throws a NullPointerException on its first editor
    // call, and the empty catch ends it silently.
    this.editor = null;
  }

  @Override
  public void routingMethodChanged(ReservoirRouting routingMethod)
  {
    try
    {
      // The route editor is replaced before the dependent fields are refreshed, and
      // rebuildPanelComponents runs last, after every field update.
      this.editor.replaceRouteEditor(routingMethod);
      this.editor.updateRouteMethod(false);
      this.editor.updateStoreChoices(false);
      this.editor.updateStoreType(false);
      this.editor.updatePrimaryTable(false);
      this.editor.updateInitConditions(false);
      this.editor.rebuildPanelComponents(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void sedimentMethodChanged(ReservoirSediment sedimentMethod)
  {
    try
    {
      this.editor.updateSedimentMethod(false);
    }
    catch (NullPointerException npe)
    {
    }
  }

  @Override
  public void connectionChanged(ComponentConnection connection)
  {
    try
    {
      this.editor.updateAuxElement(false);
      this.editor.rebuildPanelComponents(false);
    }
    catch (NullPointerException npe)
    {
    }
  }
}
