/*
 * Keeps a link's two ends on the canvas in line with the components it joins: when either
 * component moves, onUpdate repositions the other end.
 */
package hms.model.basin;

import hms.model.project.ComponentType;

public class LinkUpdateHandler
extends BasinElement {
    /**
     * Joins the two components through BasinElement.connect; no coordinates change until onUpdate
     * or attach runs.
     */
    public LinkUpdateHandler(BasinComponent basinComponent, BasinComponent basinComponent2) {
        super.connect(basinComponent, basinComponent2);
    }

    @Override
    public void onUpdate(BasinComponent basinComponent) {
        // A reach runs from its from-canvas point (start) to its position (end); other components
        // have a single point, their position.
        if (basinComponent.getComponentType().equals(ComponentType.REACH)) {
            // A downstream reach that moves does not drag an upstream reach; the moved reach's own
            // start snaps back to the upstream reach's position. Any other upstream component is
            // moved to the reach's start instead.
            if (basinComponent.equals(this.downstream)) {
                if (this.upstream.getComponentType().equals(ComponentType.REACH)) {
                    this.downstream.getCoordinates().setFromCanvasOffset(this.upstream.getCoordinates().getX(), this.upstream.getCoordinates().getY());
                } else {
                    this.upstream.getCoordinates().setPosition(basinComponent.getCoordinates().getFromCanvasX(), basinComponent.getCoordinates().getFromCanvasY());
                }
            } else {
                // A reach that is not the downstream end is treated as the upstream one, and its
                // end point becomes the downstream component's start.
                setStart(this.downstream, basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
            }
        } else if (basinComponent.equals(this.downstream)) {
            // A non-reach downstream component pulls the upstream component to its own position.
            this.upstream.getCoordinates().setPosition(basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
        } else {
            setStart(this.downstream, basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
        }
    }

    /**
     * Sets a reach's start, or another component's position.
     */
    private void setStart(BasinComponent basinComponent, double x, double y) {
        if (basinComponent.getComponentType().equals(ComponentType.REACH)) {
            basinComponent.getCoordinates().setFromCanvasOffset(x, y);
        } else {
            basinComponent.getCoordinates().setPosition(x, y);
        }
    }

    /**
     * Moves the link's ends to the component just connected.
     */
    public void attach(BasinComponent basinComponent) {
        onUpdate(basinComponent);
    }
}
