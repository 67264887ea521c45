/*
 * Per-element listener for BaseflowTablePanel. It wraps one basin element as a NullBasinElement,
 * and when one of that element's setters fires it asks the editor to reselect a row, but only if
 * the change concerns the method the owner displays. The owner's type code picks which setter
 * reacts: 2 loss rate, 9 canopy, 10 surface, 3 transform, 4 baseflow, 5 erosion, 6 series.
 * setEnabled, setPaused and setActive instead schedule a refresh of the whole selection. After
 * detach the editor is null, and the NullPointerException any editor call then throws is
 * swallowed.
 */
package hms.gui.global;

import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.sediment.ErosionParams;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.transform.TransformComponent;
import hms.model.basin.transform.TransformMethod;

class ElementSelectionListener extends NullBasinElement {

    protected BaseflowTablePanel editor;
    
    public ElementSelectionListener(BaseflowTablePanel owner,
            BaseflowTablePanel editor, BasinElement2 element) {
        super(element);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach() {
        super.detach();
        // Setting editor to null turns every later callback into a no-op through its
        // NullPointerException catch.
        editor = null;
    }    
    
    @Override
    public void setLossRate(LossRateBase lossRate) {
        try {
            // Both the type code and the method must match; a loss rate of another method leaves
            // the table alone.
            if (owner.getTypeCode() == 2) {
                if (owner.getLossRateMethod().equals(lossRate.getMethod())) {
                    editor.selectComponent(lossRate.getBasin().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void setEnabled(boolean b) {
        try {
            // Enabled, paused and active changes can alter which elements belong in the view, so
            // the whole selection is refreshed.
            editor.refreshSelectionLater();
        } catch (NullPointerException ex) {
        }
    }
    
    @Override
    public void setCanopy(Canopy canopy) {
        try {
            if (owner.getTypeCode() == 9) {
                if (owner.getCanopyMethod().equals(canopy.getMethod())) {
                    editor.selectComponent(canopy.getParent().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }
    
    @Override
    public void setPaused(boolean b) {
        try {
            editor.refreshSelectionLater();
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void setSurface(SurfaceComponent surface) {
        try {
            if (owner.getTypeCode() == 10) {
                if (owner.getSurfaceMethod().equals(surface.getMethod())) {
                    editor.selectComponent(surface.getBasin().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }
    
    @Override
    public void setActive(boolean b) {
        try {
            editor.refreshSelectionLater();
        } catch (NullPointerException ex) {
        }
    }
    
    @Override
    public void setTransform(TransformComponent transform) {
        try {
            // Under code 3 the new transform method must equal the owner's. Under codes 2, 9 and
            // 10, a switch to kinematic wave reselects the wrapped element; for code 2 such
            // elements take an extra row, as rowCountFor counts.
            if (owner.getTypeCode() == 3) {
                if (owner.getTransformMethod().equals(
                    transform.getTransformMethod())) {
                    editor.selectComponent(transform.getBasin().getName());
                }
            }
            else if (owner.getTypeCode() == 2) {
                if (TransformMethod.KINEMATIC_WAVE.equals(
                    transform.getTransformMethod())) {
                    editor.selectComponent(getElement().getName());
                }
            }
            else if (owner.getTypeCode() == 9) {
                if (TransformMethod.KINEMATIC_WAVE.equals(
                        transform.getTransformMethod())) {
                    editor.selectComponent(getElement().getName());
                }
            }
            else if (owner.getTypeCode() == 10) {
                if (TransformMethod.KINEMATIC_WAVE.equals(
                        transform.getTransformMethod())) {
                    editor.selectComponent(getElement().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }    

    @Override
    public void setBaseflow(AbstractBaseflowMethod baseflow) {
        try {
            if (owner.getTypeCode() == 4) {
                if (owner.getBaseflowMethod().equals(baseflow.getMethod())) {
                    editor.selectComponent(baseflow.getBasin().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void setSediment(ErosionParams erosion) {
        try {
            if (owner.getTypeCode() == 5) {
                if (owner.getErosionMethod().equals(erosion.getMethod())) {
                    editor.selectComponent(erosion.getBasin().getName());
                }
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void setSeries(ParameterValue parameterValue) {
        try {
            // Code 6 reselects on any series change, with no method check.
            if (owner.getTypeCode() == 6) {
                    editor.selectComponent(getElement().getName());
            }
        } catch (NullPointerException ex) {
        }
    } 
    
    final BaseflowTablePanel owner;
}
