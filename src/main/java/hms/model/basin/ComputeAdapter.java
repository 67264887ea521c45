package hms.model.basin;

import java.util.List;

/**
 * ComputeAdapter는 ComputeContext 메세지를 받는 리스너이다.
 * 상위 수준 컴포넌트가 추가되거나 삭제될 때 혹은 정렬되거나 재배치될 때 반응한다.
 *
 */
public class ComputeAdapter
 {
  ComputeContext network;
  
  /**
   * Registers itself on construction. dispose() unregisters and clears the reference, so a second
   * dispose() does nothing.
   */
  public ComputeAdapter(ComputeContext network) {
    this.network=network;
    this.network.addListener(this);
  }

  public void dispose() {
    if (this.network != null) {
      network.removeListener(this);
      this.network=null;
    }
  }

  public String getName() {
    return network.getName();
  }

  public void onAdded(BasinComponent component) {
  }

  public void onRemoved(BasinComponent component) {
  }

  public void onSorted() {
  }

  public void onMoved(int begin, int end, int toIndex) {
  }

  public void onMovedBlock(List block, String toBefore) {
  }

  /**
   * Same as dispose(); subclasses extend it to drop their own references.
   */
  public void detach() {
    dispose();
  }

  /**
   * Called after each element of a run is computed.
   */
  public void onProgress(int computingComponent, int totalComponents, int componentsComplete) {
  }

  /**
   * Called when a run of the basin has finished.
   */
  public void onRunComplete() {
  }
}
