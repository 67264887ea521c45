/*
 * Keeps a basin's components in compute order, watches each one through a ComponentWatcher, and
 * notifies registered ComputeAdapter listeners of adds, removals, sorts, moves, progress and run
 * completion. A sort places each top-level component after the list its getSortedComponents(false)
 * returns, with the top-level groups ordered by BasinValueComparator. Watchers call back into
 * reposition and rebalanceLinks, which move a component together with its
 * getDownstreamComponents(false) list as one contiguous block. Automatic reordering is skipped
 * while sorting is disabled, as between beginUpdate and endUpdate. Name lookups use the DataUtil
 * name comparator and return new lists.
 */
package hms.model.basin;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 유역 컴포넌트들의 계산 순서를 관리한다.
 */

public class ComputeContext
{
  // 수정이 일어난 경우 true;
  private boolean changed;

  // 컴포넌트 요소들
  // 하위 수준의 컴포넌트부터  인접한 상위 수준의 컴포넌트의 path순서대로 정렬되어 있다.
  private List components;

  /**
   * One ComponentWatcher per component, created in add and in the copy constructor, removed and
   * detached in remove, and detached in bulk by dispose.
   */
  private List links;
  // 자동 정렬 허용 여부
  private boolean sortEnabled;
  // 리스너
  private List listeners;
  /**
   * Owning model; it supplies the name, the clones for the copy constructor and the comparator
   * used by getBranch. dispose sets it to null.
   */
  private BasinModel network;

/**
 * A new context is empty, sorts automatically and starts marked changed.
 */
public ComputeContext(BasinModel network) {
  super();
  this.network = network;
  components = new ArrayList();
  listeners = new ArrayList();
  links = new ArrayList();

  sortEnabled = true;
  changed = true;
}

/**
 * ComputeContext copy constructor
 */
public ComputeContext(BasinModel network, ComputeContext copyNetwork) {
  // Clones each component of copyNetwork through this context's model, keeping the source order
  // and without sorting. A null clone is skipped, so the copy can hold fewer components. Listeners
  // are not copied but sortEnabled is, and each clone gets its own watcher and is marked linked.
  super();
  this.network = network;
  components = new ArrayList();
  listeners = new ArrayList();
  links = new ArrayList();

  sortEnabled = copyNetwork.sortEnabled;
  changed = true; // 무조건 true;
  for (Iterator itr = copyNetwork.components.iterator(); itr.hasNext();) {
    BasinComponent base = (BasinComponent) itr.next();
    BasinComponent copyComp = this.network.cloneElement(base);
    if (copyComp != null) {
      components.add(copyComp);

      ComponentWatcher watcher = new ComponentWatcher(copyComp, this);
      links.add(watcher);
      copyComp.setLinked(true);
    }
  }
}

/**
 * Tears down in this order: listeners, then watchers, then the components themselves, and finally
 * the model reference and the component list.
 */
public void dispose() {
  if (listeners != null && listeners.size()>0)
  {
    synchronized (listeners) {
      // Iterates over a copy because ComputeAdapter.dispose calls removeListener, which removes
      // from listeners during the loop; the lock is reentrant, so that nested synchronized call
      // does not block.
      for (Iterator itr = new ArrayList(listeners).iterator(); itr.hasNext(); ) {
        ComputeAdapter listener = (ComputeAdapter)itr.next();
        listener.dispose();
      }
      listeners.clear();
    }
  }
  if (links != null && links.size()>0) {
    synchronized (listeners) {
      for (Iterator itr = new ArrayList(links).iterator(); itr.hasNext(); ) {
        ComponentWatcher watcher = (ComponentWatcher)itr.next();
        watcher.detach();
      }
      links.clear();
    }
  }
  for (Iterator itr = new ArrayList(components).iterator(); itr.hasNext(); ) {
    BasinComponent comp = (BasinComponent)itr.next();
    comp.dispose();
  }
  this.network = null;
  this.components.clear();
}
// /////////////////////////////////////////////////////
// 리스너
// /////////////////////////////////////////////////////
public void addListener(ComputeAdapter listener) {
  // Changes to listeners are made under the list's own lock, which the fire methods also take when
  // they snapshot it.
  synchronized (listeners) {
    listeners.add(listener);
  }
}

public void removeListener(ComputeAdapter listener) {
  synchronized (listeners) {
    listeners.remove(listener);
  }
}

public String getName() {
  return network.name();
}

// /////////////////////////////////////////////////////
// 이름과 구분자에 의한 불러오기
// /////////////////////////////////////////////////////
public synchronized List getActive() {
  // Keeps only components whose isComputationPoint is true, in compute order.
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.isComputationPoint()) {
      cList.add(bc);
    }
  }
  return cList;
}

/**
 * 선택된 요소의 하류에 있는 요소 목록
 */
public synchronized List getBranch(String name, boolean isSelfAdded) {
  // Returns an empty list when the name is not found or the component is not a computation point.
  // Otherwise the component itself (only if isSelfAdded) and its getDownstreamComponents(true) are
  // merged and sorted with BasinOrderComparator.
  List rtnList = new ArrayList(15);
  BasinComponent downComp = findByName(name);
  if (downComp != null && downComp.isComputationPoint()) {
    if (isSelfAdded) {
      rtnList.add(downComp);
    }
    List chainComp = downComp.getDownstreamComponents(true);
    rtnList.addAll(chainComp);
    Collections.sort(rtnList, new BasinOrderComparator(network));
  }
  return rtnList;
}

/**
 * Linear scan in compute order. The first component whose name the DataUtil comparator finds equal
 * is returned, so when names are duplicated the later ones are never found.
 */
public synchronized BasinComponent findByName(String name) /* 없으면 null */ {
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (DataUtil.getNameComparator().compare(name, bc.getName()) == 0) {
      return (bc);
    }
  }
  return (null);
}

/**
 * A copy, so callers cannot change the compute order through it, and later moves do not show in
 * it.
 */
public synchronized List getComponents() {
  return new ArrayList(components);
}

public synchronized List getNames() {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    cList.add(bc.getName());
  }
  return cList;
}

/**
 * Each listBy...Method filter scans in compute order, keeps only components of one type (SUB_BASIN
 * here) and compares that component's method with equals. The cast to BasinElement2 relies on
 * SUB_BASIN components being of that type.
 */
public synchronized List listByBaseflowMethod(BaseflowMethod bfm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getBaseflowMethod().equals(bfm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

public synchronized List listByCanopyMethod(CanopyMethod cm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getCanopyMethod().equals(cm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

/**
 * Same filter for REACH components, which are cast to Reach.
 */
public synchronized List listByChannelLossMethod(ChannelLossMethod clm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(ComponentType.REACH)) {
      if (((Reach) bc).getChannelLossMethod().equals(clm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

/**
 * UNSPECIFIED acts as a wildcard and returns every component in compute order.
 */
public synchronized List listByComponentType(ComponentType ext) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (ext.equals(ComponentType.UNSPECIFIED)) {
      cList.add(bc);
    } else if (bc.getComponentType().equals(ext)) {
      cList.add(bc);
    }
  }
  return cList;
}

public synchronized List listByErosionMethod(ErosionMethod em) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getErosionMethod().equals(em)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

public synchronized List listBySedimentRouteMethod(SedimentRouteMethod srm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(ComponentType.REACH)) {
      Reach reach = (Reach) bc;
      // A NullPointerException anywhere in the routing chain, such as a reach with no sediment
      // routing, only leaves that reach out of the result.
      try {
        if (reach.getSedimentRouting().getSedimentRoute().getMethod().equals(srm)) {
          cList.add(bc);
        }
      } catch (NullPointerException npe) {}
    }
  }
  return cList;
}

public synchronized List listByLossRateMethod(LossRateMethod lrm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getLossRateMethod().equals(lrm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

public synchronized List listByRouteMethod(RouteMethod rm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(ComponentType.REACH)) {
      if (((Reach) bc).getRouteMethod().equals(rm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

public synchronized List listBySurfaceMethod(SurfaceMethod sm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getSurfaceMethod().equals(sm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

public synchronized List listByTransformMethod(TransformMethod tm) {
  List cList = new ArrayList();
  for (Iterator it = iterator(); it.hasNext(); ) {
    BasinComponent bc = (BasinComponent) it.next();
    if (bc.getComponentType().equals(
      ComponentType.SUB_BASIN)) {
      if (((BasinElement2) bc).getTransformMethod().equals(tm)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

/**
 * Results follow the order of names, not compute order. Names with no component are skipped, and a
 * repeated name yields the component twice. UNSPECIFIED keeps every component that is found.
 */
public synchronized List listNamedByComponentType(List names, ComponentType ext) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      if (ext.equals(ComponentType.UNSPECIFIED)) {
        cList.add(bc);
      } else if (bc.getComponentType().equals(ext)) {
        cList.add(bc);
      }
    }
  }
  return cList;
}

/**
 * A null names list gives an empty result; each name is resolved with findByName in the given
 * order.
 */
public synchronized List listNamed(List names) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); )
  {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      cList.add(bc);
    }
  }
  return cList;
}

/**
 * The named variants combine the name lookup above with the same type and method filters as the
 * listBy methods.
 */
public synchronized List listNamedByRouteMethod(List names, RouteMethod rm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      if (bc.getComponentType().equals(ComponentType.REACH)) {
          if (((Reach) bc).getRouteMethod().equals(rm)) {
            cList.add(bc);
          }
        }
    }
  }
  return cList;
}

public synchronized List listNamedByChannelLossMethod(List names, ChannelLossMethod clm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      if (bc.getComponentType().equals(ComponentType.REACH)) {
        if (((Reach) bc).getChannelLossMethod().equals(clm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

/**
 * As in listBySedimentRouteMethod, a broken routing chain only drops that reach.
 */
public synchronized List listNamedBySedimentRouteMethod(List names, SedimentRouteMethod srm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      if (bc.getComponentType().equals(ComponentType.REACH)) {
        Reach reach = (Reach) bc;
        try {
          if (reach.getSedimentRouting().getSedimentRoute().getMethod().equals(srm)) {
            cList.add(bc);
          }
        } catch (NullPointerException npe) {}
      }
    }
  }
  return cList;
}

public synchronized List listNamedByLossRateMethod(List names, LossRateMethod lrm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String listItm = (String) itr.next();
    BasinComponent bc = findByName(listItm);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getLossRateMethod().equals(lrm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

public synchronized List listNamedByTransformMethod(List names, TransformMethod tm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String item = (String) itr.next();
    BasinComponent bc = findByName(item);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getTransformMethod().equals(tm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

public synchronized List listNamedByBaseflowMethod(List names, BaseflowMethod bfm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String item = (String) itr.next();
    BasinComponent bc = findByName(item);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getBaseflowMethod().equals(bfm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

public synchronized List listNamedByErosionMethod(List names, ErosionMethod em) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String item = (String) itr.next();
    BasinComponent bc = findByName(item);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getErosionMethod().equals(em)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

public synchronized List listNamedByCanopyMethod(List names, CanopyMethod cm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String item = (String) itr.next();
    BasinComponent bc = findByName(item);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getCanopyMethod().equals(cm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

public synchronized List listNamedBySurfaceMethod(List names, SurfaceMethod sm) {
  List cList = new ArrayList();
  if (names == null) {
    return cList;
  }
  for (Iterator itr = names.iterator(); itr.hasNext(); ) {
    String item = (String) itr.next();
    BasinComponent bc = findByName(item);
    if (bc != null) {
      if (bc.getComponentType().equals(
        ComponentType.SUB_BASIN)) {
        if (((BasinElement2) bc).getSurfaceMethod().equals(sm)) {
          cList.add(bc);
        }
      }
    }
  }
  return cList;
}

/**
 * Returns -1 when the component is not in the list.
 */
public int indexOf(BasinComponent element) {
  // 리스트 첫번째 요소가 0
  return (components.indexOf(element));
}

/**
 * 컴퓨테이션 네트워크 정렬여부 반환
 */
private boolean isSortEnabled() {
  return (sortEnabled);
}

/**
 * 컴퓨테이션 네트워크 정렬을 가능하게 함.
 */
public void enableSort() {
  // 허용 시항상 자동 정렬 시행
  sortEnabled = true;
}

/**
 * 컴퓨테이션 네트워크 수동 정렬을 설정
 */
public void disableSort() {
  // Turns off sort, reposition and rebalanceLinks until enableSort is called; the explicit move
  // methods still work.
  sortEnabled = false;
}

// /////////////////////////////////////////////////////
// 이동과 삭제
// /////////////////////////////////////////////////////
public void moveAfter(String comp, String after) {
  // Moving a component relative to itself does nothing, and an unknown name for either component
  // also leaves the list unchanged.
  if (DataUtil.getNameComparator().equals(comp, after)) {
    return;
  }
  BasinComponent currentComp = findByName(comp);
  if (currentComp != null) {
    // 이동할 사용자 선택 컴포넌트의 현재 위치
    int fromPos = indexOf(currentComp);

    BasinComponent afterComp = findByName(after);
    if (afterComp != null) {
      components.remove(currentComp);
      // The target index is read after the removal. Example: on [A,B,C,D], moveAfter("A","C")
      // gives fromPos 0, the list becomes [B,C,D] with C at 1, so A is inserted at 2 giving
      // [B,C,A,D], and listeners get onMoved(0,0,2).
      int toPos = indexOf(afterComp) + 1;
      components.add(toPos, currentComp);
      fireMoved(fromPos, fromPos, toPos);

      List tmpList = new ArrayList();
      tmpList.add(comp);

      // The block event names the component now right after the moved one (D in the example), or
      // "" when the moved component landed last.
      String nextComp = "";
      if (toPos + 1 < components.size()) {
        nextComp = ((BasinComponent) components.get(toPos + 1)).getName();
      }
      fireMovedBlock(tmpList, nextComp);
    }
  }
}

public void moveBefore(String comp, String before) {
  if (DataUtil.getNameComparator().equals(comp, before)) {
    return;
  }

  BasinComponent currentComp = findByName(comp);
  if (currentComp != null) {
    // 이동할 사용자 선택 컴포넌트의 현재 위치
    int fromPos = indexOf(currentComp);

    BasinComponent beforeComp = findByName(before);
    if (beforeComp != null) {
      components.remove(currentComp);
      // Example: on [A,B,C,D], moveBefore("D","B") gives fromPos 3, the list becomes [A,B,C] with
      // B at 1, so D is inserted at 1 giving [A,D,B,C]; listeners get onMoved(3,3,1) and a block
      // event naming B.
      int toPos = indexOf(beforeComp);
      components.add(toPos, currentComp);
      fireMoved(fromPos, fromPos, toPos);

      List tmpList = new ArrayList();
      tmpList.add(comp);
      fireMovedBlock(tmpList, before);
    }
  }
}

/**
 * 블록이동 : 이동하려는 블록의 시작 인덱스, 끝인덱스, 블록이 들어갈 위치의 인덱스
 */
public void moveRange(int begin, int end, int beforeIndex) {
  // A negative target is ignored, and a target at or past the end sends the block to the end
  // instead.
  if (beforeIndex < 0) {
    return;
  } else if (beforeIndex >= components.size()) {
    removeRange(begin, end);
    return;
  }

  if (begin < 0 || end >= components.size()) {
    return;
  }
  if (end < begin) {
    return;
  }

  // A target inside the block itself leaves the order as it is. Example: on [A,B,C,D,E],
  // moveRange(1,2,4) moves [B,C] before E, giving [A,D,B,C,E].
  if (beforeIndex >= begin && end >= beforeIndex)
  { /* Do Nothing */
  } else {
    // The sublist is copied because subList is a view of components, which moveBlockTo then
    // changes.
    moveBlockTo(new ArrayList(components.subList(begin, end + 1)), beforeIndex);
  }
}

public void moveRangeAfter(int begin, int end, int afterIndex) {
  // Moving after index i is moving before i+1, so when i is the last index the block goes to the
  // end.
  int beforeIndex = afterIndex + 1;
  moveRange(begin, end, beforeIndex);
}

/**
 * 지정된 범위의 블록을 목록의 끝으로 옮긴다.
 */
public void removeRange(int begin, int end) {
  if (begin < 0 || end >= components.size()) {
    return;
  }
  if (end < begin) {
    return;
  }

  // The sublist is copied for the same reason as in moveRange; out-of-range or reversed bounds
  // return above without any change.
  moveBlockToEnd(new ArrayList(components.subList(begin, end + 1)));
}

/**
 * 컴퓨테이션 네트워크를 정렬한다. 정렬이 허용된 경우에만 수행한다.
 */
public void sort() {
  if (isSortEnabled())
  {
    List newComponents = new ArrayList();

    // 최상위 구간요소들을 따로 모음
    List topCompList = BasinModel.selectTopLevel(components);

    // 구간들을 정렬된 순서로 나열
    Collections.sort(topCompList, new BasinValueComparator());

    for (Iterator tbe = topCompList.iterator(); tbe.hasNext(); )
    {
      BasinComponent comp = (BasinComponent) tbe.next();
      // comp의 하위 구간들을 newComponents에 삽입하고 다시 comp를 삽입
      newComponents.addAll(comp.getSortedComponents(false));
      // Each top-level component follows the list its getSortedComponents(false) returns, so it is
      // the last entry of its own group.
      newComponents.add(comp);
    }

    // The list is replaced rather than edited, and listeners get onSorted instead of move events.
    components = newComponents;
    fireSorted();
  }
}

void setChanged(boolean tf) {
  changed = tf;
}

void add(BasinComponent comp) {
  // Appends at the end without sorting; the component is placed only by a later sort or reposition
  // call.
  components.add(comp);
  ComponentWatcher watcher = new ComponentWatcher(comp, this);
  links.add(watcher);

  fireAdded(comp);
}

void remove(BasinComponent comp) {
  components.remove(comp);
  // Only the first watcher for this component is removed and detached, because the loop stops
  // there.
  for (Iterator itc = links.iterator(); itc.hasNext(); ) {
    ComponentWatcher watcher = (ComponentWatcher) itc.next();
    if (watcher.getComponent().equals(comp)) {
      itc.remove();
      watcher.detach();
      break;
    }
  }
  fireRemoved(comp);
}

/**
 * A live iterator over components; changing the list while the iterator is in use makes ArrayList
 * throw ConcurrentModificationException.
 */
Iterator iterator() {
  return components.iterator();
}

/**
 * 최상위 레벨 컴포넌트들의 배치 순서를 조정한다.
 */
private void normalizeOrder() {

  // There is nothing to order with fewer than two top-level components.
  List topComps = BasinModel.selectTopLevel(components);
  if (topComps.size() <= 1) {
    return;
  }

  // 최상위 컴포넌트들을 비교 기준에 따라 정렬한다.
  Collections.sort(topComps, new BasinValueComparator());

  for (Iterator itc = topComps.iterator();
       itc.hasNext(); ) {
    BasinComponent bc = (BasinComponent) itc.next();
    int myIndex = components.indexOf(bc);

    // 나보다 앞에 있는 다른 컴포넌트가 있으면 그 위로 옮긴다.

    for (Iterator ldx = topComps.iterator(); ldx.hasNext(); )
    {
      BasinComponent target = (BasinComponent) ldx.next();
      if (target == bc) {
        continue;
      }
      // Each component moves above the first remaining top-level component, in sorted order, that
      // currently sits before it. myIndex is read once per component, and the break allows at most
      // one move each.
      if (myIndex > components.indexOf(target)) {
        moveAbove(bc, target);
        break;
      }
    }

    // Dropping the processed component means later rounds compare only against top-level
    // components that rank after it in the sorted order.
    itc.remove();
  }
}

/**
 * ComponentWatcher calls this when a component's precipitation element is set; it does nothing
 * while sorting is disabled.
 */
final void reposition(BasinComponent comp) {

  if (!isSortEnabled()) {
    return;
  }
  BasinComponent downComp = comp.getDownstreamComponent();
  if (downComp != null) {
    // 하류가 있는 경우 downComp를 기준으로 위치를 조정한다.
    moveBelow(comp, downComp);
    // With a downstream component, the block is put right before it, the siblings on the same
    // downstream component are then ordered by flow, and the top-level groups are put back into
    // comparator order.
    rebalanceLinks(comp, false);
    normalizeOrder();
  } else {
    // 하류가 없는 경우 유량의 크기에 따라 최상위 구간들 사이에 배치한다.
    double maxQ = comp.computeTotalFlow();
    // Without a downstream component, the component is top-level and is placed by total flow.
    // Example: with top-level X (10) then Y (4), and comp at 6, X is passed because 6 is not above
    // 10, and Y is beaten, so comp's block moves above Y's block.
    if (maxQ > 0) {
      List topComps = BasinModel.selectTopLevel(components);
      // 나 말고 찾기...
      topComps.remove(comp);

      // 나와 남의 유량을 비교한다.
      for (Iterator idx = topComps.iterator(); idx.hasNext(); )
      {
        BasinComponent target = (BasinComponent) idx.next();

        double newQ = target.computeTotalFlow();
        if (maxQ > newQ) {
          // target 위쪽에 위치시킨다.
          moveAbove(comp, target);
          return;
        }
      }
      // When no other top-level component has a smaller flow, the block goes to the end.
      moveWithChildrenToEnd(comp);
    } else {
      // A total flow of zero or less also sends the block to the end without any comparison.
      moveWithChildrenToEnd(comp);
    }
  }
}

/**
 * 같은 하류에 연결된 구간들의 순서를 유량 크기에 따라 재배치하고, 변경이 있으면 true를 반환한다.
 */
boolean rebalanceLinks(BasinComponent comp, boolean checkLowestLink) {
  // Returns false with no change while sorting is disabled. ComponentWatcher calls this when a
  // series is set.
  boolean result = false;

  if (!isSortEnabled()) {
    return false;
  }

   BasinComponent downComp = comp.getDownstreamComponent();
  if (downComp != null) {
    // 하류가 있는 경우
    List otherLinkedComps = getLinkedComponents(comp);
    // compQ is read once, but both indices are read again for each sibling because each moveAbove
    // shifts positions. Example: comp with flow 8 at index 5 and a sibling with flow 3 at index 2
    // moves comp above the sibling; equal flows are left as they are.
    double compQ = comp.computeTotalFlow();
    for (Iterator idx = otherLinkedComps.iterator(); idx.hasNext(); )
    {
      BasinComponent target = (BasinComponent) idx.next();
      // target인덱스와 comp인덱스, 유량을 비교하여 위치를 재조정.
      int targetIdx = components.indexOf(target);
      int compIdx = components.indexOf(comp);
      double targetQ = target.computeTotalFlow();
      if (compQ > targetQ && compIdx > targetIdx) {
        // 나의 유량크기가 크고 위치가 뒤인 경우
        // comp를 target 위로 올려준다.
        moveAbove(comp, target);
        result = true;
      } else if (compQ < targetQ && compIdx < targetIdx) {
        // 나의 유량크기가 작고 위치가 앞인 경우
        // target을 comp 위로 올려준다.
        moveAbove(target, comp);
        result = true;
      }
    }

    // 하류 구간에 대해서도 재귀적으로 수행한다.
    boolean downResult = rebalanceLinks(downComp, true);
    // The downstream component is rebalanced among its own siblings in the same way, continuing
    // along the chain until a component has no downstream component; any change along the way
    // makes the result true.
    if (downResult == true) {
      result = true;
    }
  }
  return result;
}

/**
 * comp와 같은 하류 구간에 연결된 다른 구간들의 목록 (특수 링크 제외)
 */
private List getLinkedComponents(BasinComponent comp) {
  // Collects the getUpstream() ends of downComp's links, skipping special links and comp itself.
  // A component linked twice appears twice.
  List downComps = new ArrayList();

   BasinComponent downComp = comp.getDownstreamComponent();
  if (downComp != null) {
    List links = downComp.getLinks();
    for (Iterator itr = links.iterator(); itr.hasNext(); ) {
      BasinElement element = (BasinElement) itr.next();
      // Special links, which BasinElement.isDiversion also reports, do not count as siblings for
      // flow ordering.
      if (element.isSpecial()) {
        continue;
      }

      BasinComponent otherComp = element.getUpstream();
      if (!comp.equals(otherComp)) {
        downComps.add(otherComp);
      }
    }
  }
  return downComps;
}

/**
 * Moves block so that it sits directly before the component now at index. That component is
 * fetched before the block is removed, so the shift caused by the removal does not matter; it must
 * not be inside the block. begin and end are read first for the move event.
 */
private void moveBlockTo(List block, int index) {
  // 이동할 불록의 시작 위치
  int begin = indexOf((BasinComponent) block.get(0));

  // 이동할 블록의 끝 위치
  int end = indexOf((BasinComponent) block.get(block.size() - 1));

  // 이동 할 위치
  BasinComponent before = (BasinComponent) components.get(index);

  components.removeAll(block);
  BasinComponent subjectComp = (BasinComponent) block.get(block.size() - 1);
  // When the target lies in the downstream chain of the block's last component, that component's
  // downstream component reorders its links relative to the target.
  if (subjectComp.isInDownstreamChain(before)) {
    // 하류 구간의 연결 순서를 재조정한다.
    subjectComp.getDownstreamComponent().reorderLinks(
      subjectComp, before);
  }
  components.addAll(components.indexOf(before), block);
  // The reported insert index is where the block's first component ended up after the insert.
  fireMoved(begin, end, indexOf((BasinComponent) block.get(0)));
  fireMovedBlock(namesOf(block), before.getName());
}

/**
 * Appends block at the end in its own order. The block event uses "" as the name after it, as
 * moveAfter does for a move to the last place.
 */
private void moveBlockToEnd(List block) {
  // 이동할 불록의 시작 위치
  int begin = indexOf((BasinComponent) block.get(0));

  // 이동할 블록의 끝 위치
  int end = indexOf((BasinComponent) block.get(block.size() - 1));

  components.removeAll(block);
  components.addAll(block);

  fireMoved(begin, end, indexOf((BasinComponent) block.get(0)));
  fireMovedBlock(namesOf(block), "");
}

private void moveBelow(BasinComponent comp, BasinComponent downComp) {
  // 이동 할 위치
  int index = components.indexOf(downComp);

  // The block is comp's getDownstreamComponents(false) list followed by comp itself, the same
  // group layout that sort builds.
  List block = comp.getDownstreamComponents(false);
  block.add(comp);

  if (comp.isInDownstreamChain(downComp)) {
    comp.getDownstreamComponent().reorderLinks(comp, downComp);
  }
  moveBlockTo(block, index);
}

private void moveAbove(BasinComponent comp, BasinComponent downComp) {
  List downList2 = downComp.getDownstreamComponents(false);
  downList2.add(downComp);

  // The insertion point is the first member of downComp's group, so comp's block lands before that
  // whole group rather than inside it; when the list is empty, that member is downComp itself.
  int downIndex = components.indexOf(downList2.get(0));

  List block = comp.getDownstreamComponents(false);
  block.add(comp);

  if (comp.isInDownstreamChain(downComp)) {
    comp.getDownstreamComponent().reorderLinks(comp, downComp);
  }
  moveBlockTo(block, downIndex);
}

private void moveWithChildrenToEnd(BasinComponent comp) {
  List block = comp.getDownstreamComponents(false);
  block.add(comp);
  moveBlockToEnd(block);
}

/**
 * Names in block order, for the block event.
 */
private List namesOf(List comps) {
  List rtn = new ArrayList();
  for (Iterator itr = comps.iterator(); itr.hasNext(); ) {
    BasinComponent comp = (BasinComponent) itr.next();
    rtn.add(comp.getName());
  }
  return (rtn);
}

// /////////////////////////////////////////////////////
// 이벤트 알림
// /////////////////////////////////////////////////////
private void fireAdded(BasinComponent comp) {
  // Each structural event marks the context changed first. Listeners are copied under the lock and
  // called outside it, so a listener may add or remove listeners during its callback. A
  // ClassCastException is caught for each listener, and the remaining listeners are still called.
  setChanged(true);

  List temp = null;
  synchronized ( listeners) {
    temp = new ArrayList( listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    try {
      ComputeAdapter listener = (ComputeAdapter) itr.next();
      listener.onAdded(comp);
    } catch (ClassCastException cce) {
    }
  }
}

private void fireRemoved(BasinComponent comp) {
  setChanged(true);

  List temp = null;
  
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    try {
      ComputeAdapter listener = (ComputeAdapter) itr.next();
      listener.onRemoved(comp);
    } catch (ClassCastException cce) {
    }
  }
}

private void fireSorted() {
  setChanged(true);

  List temp = null;
  
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    try {
      ComputeAdapter listener = (ComputeAdapter) itr.next();
      listener.onSorted();
    } catch (ClassCastException cce) {
    }
  }
}

private void fireMoved(int fromIdx, int toIdx, int insertIdx) {
  setChanged(true);
  List temp = null;
  
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    try {
      ComputeAdapter listener = (ComputeAdapter) itr.next();
      listener.onMoved(fromIdx, toIdx, insertIdx);
    } catch (ClassCastException cce) {
    }
  }
}

private void fireMovedBlock(List block, String before) {
  setChanged(true);
  List temp = null;
  
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    try {
      ComputeAdapter listener = (ComputeAdapter) itr.next();
      listener.onMovedBlock(block, before);
    } catch (ClassCastException cce) {
    }
  }
}

/**
 * Tells the listeners that the element at index is computed; complete counts the computed ones.
 */
void fireProgress(int index, int total, int complete) {
  // Progress and run-completion events do not mark the context changed and catch no exceptions.
  List temp = null;
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    ((ComputeAdapter) itr.next()).onProgress(index, total, complete);
  }
}

void fireRunComplete() {
  List temp = null;
  synchronized (listeners) {
    temp = new ArrayList(listeners);
  }
  for (Iterator itr = temp.iterator(); itr.hasNext(); ) {
    ((ComputeAdapter) itr.next()).onRunComplete();
  }
}

/**
 * The components in compute order, as a copy.
 */
public List toList() {
  // Same copy as getComponents.
  return getComponents();
}

/**
 * Holds the automatic sort off while many components are added, as when a file is read.
 */
public void beginUpdate() {
  disableSort();
}

/**
 * Ends an update begun with beginUpdate and sorts the components once.
 */
public void endUpdate() {
  // Sorting is enabled before sort runs, because sort does nothing while it is disabled. Only a
  // boolean is kept, so a nested pair re-enables sorting at the inner endUpdate.
  enableSort();
  sort();
}
}
