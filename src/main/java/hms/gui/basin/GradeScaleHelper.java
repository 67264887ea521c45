package hms.gui.basin;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;

/**
 * Rebuilds the grade rows of the sediment grade editor when the basin's grade scale changes.
 * After dispose the editor is null and late events are ignored.
 */
class GradeScaleHelper extends RoutingListener {
  private SedimentGradeEditor editor;
  final SedimentGradeEditor owner;

  public GradeScaleHelper(SedimentGradeEditor owner, SedimentGradeEditor editor, SedimentQualityRouting settings) {
    super(settings);
    this.owner = owner;
    this.editor = editor;
  }

  public void dispose() {
    detach();
    editor = null;
  }

  @Override
  public void setSedimentModel(ElementSet elements) {
    try {
      editor.updateGradeRows(false);
    } catch (NullPointerException npe) {
    }
  }
}
