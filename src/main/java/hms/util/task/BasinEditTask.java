/*
 * Rewires the links of one named element in the current basin model, run as a Callable. The
 * downstream link and the type-specific diversion link can each be cleared or pointed at a named
 * element through the setters, or left alone. execute resolves the project and basin from
 * DataManager when unset, applies the changes in a fixed order, signals the basin and returns the
 * sum of the step statuses. A missing basin or any throwable gives -1.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

public class BasinEditTask implements Callable {
    private Basin2 container;
    private String elementName;
    /**
     * Paired with parentName: markClearParent and setParentName each reset the other, so the last
     * call wins. A false flag with an empty name leaves the downstream link alone.
     */
    private boolean clearParent;
    private String parentName;
    private boolean clearChild;
    private String childName;
    /**
     * Paired with otherName in the same way as clearParent: markClearOthers and setOtherName
     * overwrite each other.
     */
    private boolean clearOthers;
    private String otherName;
    private Project project;

    public BasinEditTask(String name) {
        elementName = name;
        container = null;
        clearChild = false;
        clearParent = false;
        clearOthers = false;
        parentName = "";
        childName = "";
        otherName = "";
        project = null;
    }

    public void markClearParent() {
        clearParent = true;
        parentName = "";
    }

    public void markClearOthers() {
        clearOthers = true;
        otherName = "";
    }

    public void setParentName(String name) {
        clearParent = false;
        parentName = name;
    }

    public void setOtherName(String name) {
        clearOthers = false;
        otherName = name;
    }

    public Integer execute() throws Exception {
        try {
            if (project == null) {
                project = DataManager.getProject();
            }
            if (container == null) {
                container = DataManager.getCurrentBasinSettings();
            }
            if (container == null) {
                return new Integer(-1);
            }
            BasinModel model = container.getModel();
            BasinComponent element = model.findElement(elementName);
            // Each status starts at 0, so a step that is skipped adds nothing to the sum.
            int addStatus = 0;
            int status1 = 0;
            int status2 = 0;
            if (element != null) {
                if (clearParent) {
                    // Clearing needs no name; it drops whatever component is currently downstream,
                    // and does nothing if there is none.
                    BasinComponent parent = element.getDownstreamComponent();
                    if (parent != null)
                        element.removeComponent(parent);
                }
                else if (parentName != null && parentName.length() > 0) {
                    // A parent name that matches no element sets status1 to -1, and the link is
                    // left as it was.
                    BasinComponent parent = model.findElement(parentName);
                    if (parent != null)
                        status1 = element.connectDownstream(parent, true);
                    else
                        status1 = -1;
                }
                if (clearChild) {
                    BasinComponent child = model.findElement(childName);
                    if (child != null)
                        element.removeComponent(child);
                }
                else if (childName != null && childName.length() > 0) {
                    BasinComponent child = model.findElement(childName);
                    if (child != null)
                        addStatus = element.addComponent(child, true);
                    else
                        addStatus = -1;
                }
                // For a diversion the divert-to link is dropped, and for a reservoir its diversion
                // link; other element types are left as they are.
                if (clearOthers) {
                    try {
                        if (element instanceof Diversion) {
                            ((Diversion)element).disconnectDivertTo();
                        }
                        else if (element instanceof ReservoirElement) {
                            ((ReservoirElement)element).removeDiversion();
                        }
                    } catch (ClassCastException c) {
                        status2 = -1;
                    }
                }
                else if(otherName != null && otherName.length() > 0) {
                    try {
                        // A name that matches nothing gives -1 even for an element that is neither
                        // a diversion nor a reservoir. A match on such an element leaves status2
                        // at 0 and links nothing.
                        BasinComponent other = model.findElement(otherName);
                        if (other != null) {
                            if (element instanceof Diversion) {
                                status2 = ((Diversion)element).connectDivertTo(other, true);
                            }
                            else if (element instanceof ReservoirElement) {
                                status2 = ((ReservoirElement)element).addDiversion(other, true);
                            }
                        }
                        else
                            status2 = -1;
                    } catch (ClassCastException c) {
                        status2 = -1;
                    }
                }
            } // element != null

            // Runs even when the element name matched nothing, in which case the result is 0.
            container.notifyChanged();
            // The statuses are added together. For example, an unmatched parent name (-1) plus an
            // unmatched other name (-1) returns -2.
            return new Integer(addStatus + status1 + status2);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    public Object call() throws Exception {
        return execute();
    }
}
