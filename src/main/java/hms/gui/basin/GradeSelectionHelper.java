package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.diversion.EfficiencyObserver;
import hms.model.basin.diversion.EfficiencySediment;

/**
 * Follows the trap efficiencies of a diversion's sediment: one changed grade refreshes its field,
 * a new set refreshes them all and a new size rebuilds the grade rows. After dispose the editor
 * is null and late events are ignored.
 */
class GradeSelectionHelper extends EfficiencyObserver {
  private SedimentGradeEditor editor;
  final SedimentGradeEditor owner;

  public GradeSelectionHelper(SedimentGradeEditor owner, SedimentGradeEditor editor, EfficiencySediment sediment) {
    super(sediment);
    this.owner = owner;
    this.editor = editor;
  }

  public void dispose() {
    detach();
    editor = null;
  }

  @Override
  public void onEfficiencyChanged(int index, ParameterValue value) {
    try {
      switch (index) {
        case 0: editor.updateClayText(); break;
        case 1: editor.updateSiltText(); break;
        case 2: editor.updateSandText(); break;
        case 3: editor.updateGravelText(); break;
        case 4: editor.updateCobbleText(); break;
        case 5: editor.updateBoulderText(); break;
        default:
      }
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void onEfficienciesChanged(ParameterValue[] efficiencies) {
    try {
      editor.refreshAll();
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void onSizeChanged(int size) {
    try {
      editor.updateGradeRows(false);
    } catch (NullPointerException npe) {
    }
  }
}
