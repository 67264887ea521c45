/*
 * Builds a two-line HTML tooltip with a subbasin's total excess depth from the current compute
 * run. The run name from DataManager's project settings and the component name locate the element
 * in the run manager, and its summary, read as a SubBasinResult, gives the depth and a unit flag.
 * The first line is the component name, the second the labeled value and unit, joined by
 * TextWrapper.joinLines. Each failed check returns null.
 */
package hms.map.tooltip;

import hms.Messages;
import hms.analysis.BasinElement;
import hms.analysis.ResultHolder;
import hms.analysis.SubBasinResult;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.ParameterValue;

public class ExcessTooltip implements TooltipProvider {
    @Override
    public String getTooltip(BasinComponent component) {
        String tooltip = null;

        if (component != null) {
            // Excess results exist only for subbasins, so other component types return null.
            if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                ComputeRun runType = DataManager.getCurrentProjectSettings();

                if (runType != null) {
                    // Only a RUN compute type is looked up; any other type returns null.
                    if (runType.getComputeType().equals(ComputeType.RUN)) {
                        BasinElement ele =  DataManager.getRunManager().findElement(runType.getName(), component.getName(), true);

                        if (ele != null) {
                            SubBasinResult excess = (SubBasinResult)((ResultHolder)ele).createSummary();
                            
                            if (excess != null) {
                                String line1 = component.getName();
                                String line2 = Messages.get("BasinMap_Tooltip_TotalExcess");

                                ParameterValue val = new ParameterValue();
                                // The value shown is the summary's excessDepth.
                                val.setValue(excess.excessDepth);
                                line2 += " " + val.toString() + " ";
                                
                                // A flag of 1 gives the US unit label; every other value gives the
                                // SI label.
                                if (excess.flag == 1) {
                                    line2 += "(" + Messages.get("Summary_Flow_Linear_US") + ")";
                                } else {
                                    line2 += "(" + Messages.get("Summary_Flow_Linear_SI") + ")";
                                }

                                tooltip =  TextWrapper.joinLines(new String[] { line1, line2 });    
                            }
                        }
                    }
                }
            }
        }

        return tooltip;
    }

    /**
     * Release any object resources.
     */
    @Override
    public void release() {
    }
}
