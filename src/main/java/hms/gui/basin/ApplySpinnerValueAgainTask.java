/*
 * Runnable that sets the gate editor's spinner to the stored value unless the editor is closed; an
 * IllegalArgumentException from the second set is ignored.
 */
package hms.gui.basin;

class ApplySpinnerValueAgainTask implements Runnable {
  private final Integer value;
  ApplySpinnerValueAgainTask(GateEditor owner, Integer value) {
    this.owner = owner;
    this.value = value;
  }

  public void run() {
    if (this.owner.closed) {
      return;
    }
    this.owner.spinner.setValue(this.value);
    try {
      this.owner.spinner.setValue(this.value);
    } catch (IllegalArgumentException exception) {
      ;
    }

  }
  final GateEditor owner;
}
