/*
 * Sets the position, canvas offset and label position of one named element in the current basin,
 * usable as a Runnable or a Callable. Each pair is set through its setter, and any value left at
 * the sentinel is skipped, so a pair updates both coordinates, one, or neither. run and execute do
 * the same work; run returns nothing, while execute returns 0, or -1 when no basin is current or
 * anything throws. Both fill in the project and basin from DataManager on first use and keep them
 * for later calls.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.CanvasPosition;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

public class SetElementRangesTask implements Runnable, Callable {
    private Basin2 container;
    private String elementName;
    /**
     * Pair A is the element's x and y position, pair B the from-canvas x and y offset, and pair C
     * the label x and y.
     */
    private double lowerA;
    private double upperA;
    private double lowerB;
    private double upperB;
    private double lowerC;
    private double upperC;
    private Project project;

    public SetElementRangesTask(String name) {
        elementName = name;
        container = null;
        // Integer.MIN_VALUE marks a value that is left unchanged
        lowerA = Integer.MIN_VALUE;
        upperA = Integer.MIN_VALUE;
        lowerB = Integer.MIN_VALUE;
        upperB = Integer.MIN_VALUE;
        lowerC = Integer.MIN_VALUE;
        upperC = Integer.MIN_VALUE;
        project = null;
    }

    /**
     * Passing Integer.MIN_VALUE for one side leaves that coordinate alone. For example,
     * setRangeA(12.5, Integer.MIN_VALUE) leads only to setX(12.5).
     */
    public void setRangeA(double lower, double upper) {
        lowerA = lower;
        upperA = upper;
    }

    public void setRangeB(double lower, double upper) {
        lowerB = lower;
        upperB = upper;
    }

    public void setRangeC(double lower, double upper) {
        lowerC = lower;
        upperC = upper;
    }

    public void run() {
        try {
            if (project == null) {
                project = DataManager.getProject();
            }
            if (container == null) {
                container = DataManager.getCurrentBasinSettings();
            }
            // Here a missing basin returns silently, with no notification and no error report.
            if (container == null) {
                return;
            }
            BasinComponent element = container.getModel().findElement(elementName);
            // An unmatched name changes nothing, yet notifyChanged below still runs.
            if (element != null) {
                CanvasPosition o = element.getCanvas();
                // The int sentinel widens exactly to -2147483648.0, so this comparison is exact; a
                // real coordinate of that value cannot be set.
                if (lowerA != Integer.MIN_VALUE && upperA != Integer.MIN_VALUE) {
                    // Both coordinates use the combined setter. When only one is set, the matching
                    // single-axis setter is used instead.
                    o.setPosition(lowerA, upperA);
                }
                else if (lowerA != Integer.MIN_VALUE) {
                    o.setX(lowerA);
                }
                else if (upperA != Integer.MIN_VALUE) {
                    o.setY(upperA);
                }
                if (lowerB != Integer.MIN_VALUE && upperB != Integer.MIN_VALUE) {
                    o.setFromCanvasOffset(lowerB, upperB);
                }
                else if (lowerB != Integer.MIN_VALUE) {
                    o.setFromCanvasX(lowerB);
                }
                else if (upperB != Integer.MIN_VALUE) {
                    o.setFromCanvasY(upperB);
                }
                if (lowerC != Integer.MIN_VALUE && upperC != Integer.MIN_VALUE) {
                    o.setLabelPosition(lowerC, upperC);
                }
                else if (lowerC != Integer.MIN_VALUE) {
                    o.setLabelX(lowerC);
                }
                else if (upperC != Integer.MIN_VALUE) {
                    o.setLabelY(upperC);
                }
            }
            container.notifyChanged();
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }
    }

    /**
     * Repeats the steps of run, so any change to the update rules must be made in both methods.
     */
    public Integer execute() throws Exception {
        try {
            if (project == null) {
                project = DataManager.getProject();
            }
            if (container == null) {
                container = DataManager.getCurrentBasinSettings();
            }
            if (container == null) {
                // Unlike run, execute reports the missing basin as -1 to the caller.
                return new Integer(-1);
            }
            BasinComponent element = container.getModel().findElement(elementName);
            if (element != null) {
                CanvasPosition o = element.getCanvas();
                if (lowerA != Integer.MIN_VALUE && upperA != Integer.MIN_VALUE) {
                    o.setPosition(lowerA, upperA);
                }
                else if (lowerA != Integer.MIN_VALUE) {
                    o.setX(lowerA);
                }
                else if (upperA != Integer.MIN_VALUE) {
                    o.setY(upperA);
                }
                if (lowerB != Integer.MIN_VALUE && upperB != Integer.MIN_VALUE) {
                    o.setFromCanvasOffset(lowerB, upperB);
                }
                else if (lowerB != Integer.MIN_VALUE) {
                    o.setFromCanvasX(lowerB);
                }
                else if (upperB != Integer.MIN_VALUE) {
                    o.setFromCanvasY(upperB);
                }
                if (lowerC != Integer.MIN_VALUE && upperC != Integer.MIN_VALUE) {
                    o.setLabelPosition(lowerC, upperC);
                }
                else if (lowerC != Integer.MIN_VALUE) {
                    o.setLabelX(lowerC);
                }
                else if (upperC != Integer.MIN_VALUE) {
                    o.setLabelY(upperC);
                }
            }
            // As in run, this signal fires whether or not the element was found.
            container.notifyChanged();
            return new Integer(0);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    public Object call() throws Exception {
        return execute();
    }
}
