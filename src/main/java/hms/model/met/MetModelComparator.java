/*
 * Orders meteorology proxies by name through compareToModel. The cast in compare throws
 * ClassCastException for any object that is not a MetProxy.
 */
package hms.model.met;

import java.util.Comparator;

public class MetModelComparator implements Comparator {
  public MetModelComparator(){
    
  }
    public int compareModels(MetProxy mod1, MetProxy mod2) {
      return mod1.compareToModel(mod2);
    }
    @Override
    public int compare(Object o1, Object o2) {
      return this.compareModels((MetProxy)o1, (MetProxy)o2);
    }

}
