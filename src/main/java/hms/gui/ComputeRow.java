/*
 * Holds one entry of the compute table, with its name, description and check state. Whenever the
 * check state changes, the row asks the owning dialog to recheck its Compute button.
 */
package hms.gui;

/**
 * A selectable entry in the compute list
 */
public class ComputeRow {

  private String name;
  private String detail;
  private boolean selected;
  private MultiComputeDialog owner;
  final MultiComputeDialog dialog;

  public ComputeRow(MultiComputeDialog dialog, MultiComputeDialog owner, String name, String detail) {
    this.dialog = dialog;
    this.owner = owner;
    this.name = name;
    this.detail = detail;
    this.selected = false;
  }

  /**
   * Copy Constructor  
   */
  public ComputeRow(MultiComputeDialog dialog, ComputeRow src) {
    this.dialog = dialog;
    this.owner = src.owner;
    this.name = src.getName();
    this.detail = src.getDetail();
    this.selected = src.isSelected();
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    // The owner is notified only on a real change, so setting the same value twice triggers no
    // button update.
    if (this.selected != selected) {
      this.selected = selected;
      owner.updateComputeButton();
    }
  }

  public String getName() {
    return name;
  }

  public String getDetail() {
    return detail;
  }
}
