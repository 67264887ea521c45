package hms.model.basin;

import hms.model.project.ComponentType;

/**
 * Keeps a link's endpoints attached to the components it connects when either one moves.
 */
public class LinkUpdateHandler
extends BasinElement {
    public LinkUpdateHandler(BasinComponent basinComponent, BasinComponent basinComponent2) {
        super.connect(basinComponent, basinComponent2);
    }

    @Override
    public void onUpdate(BasinComponent basinComponent) {
        // Reaches have start and end coordinates; other components have a single point.
        if (basinComponent.getComponentType().equals(ComponentType.REACH)) {
            if (basinComponent.equals(this.downstream)) {
                if (this.upstream.getComponentType().equals(ComponentType.REACH)) {
                    // Reach to reach: the moved downstream reach's start is set to the upstream
                    // reach's end.
                    this.downstream.getCoordinates().setPosition(this.upstream.getCoordinates().getX(), this.upstream.getCoordinates().getY());
                } else {
                    // Otherwise the upstream point follows the start of the downstream reach.
                    this.upstream.getCoordinates().setPosition(basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
                }
            } else {
                // The moved reach is upstream, so the downstream start is set to its end.
                this.downstream.getCoordinates().setPosition(basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
            }
        } else if (basinComponent.equals(this.downstream)) {
            // The upstream end follows a moved non-reach downstream component.
            this.upstream.getCoordinates().setFromCanvasOffset(basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
        } else {
            this.downstream.getCoordinates().setPosition(basinComponent.getCoordinates().getX(), basinComponent.getCoordinates().getY());
        }
    }

    /**
     * Moves the link's ends to the component just connected.
     */
    public void attach(BasinComponent basinComponent) {
        onUpdate(basinComponent);
    }
}
