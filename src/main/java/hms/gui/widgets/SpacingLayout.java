/*
 * Sizes every grid cell equally. For preferred and minimum sizes it takes the largest per-cell
 * share that any visible component needs. layoutContainer instead divides the container's actual
 * space, less insets and gaps, evenly among the columns and rows. addLayoutComponent stores each
 * component's cell rectangle, and every sizing and layout pass reads it back; no sizes are cached
 * between calls.
 */
package hms.gui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells. Each component is added with a Rectangle naming
 * the cell it starts in (x, y) and how many cells it spans (width, height); the cells are
 * separated by the horizontal and vertical gaps.
 */
public class SpacingLayout implements LayoutManager2 {

    protected Dimension grid;
    protected int hgap;
    protected int vgap;
    /**
     * Cell rectangle of each component, in grid units; a component with no entry is treated as
     * cell (0, 0) spanning one cell.
     */
    protected Map<Component, Rectangle> places = new HashMap<Component, Rectangle>();

    /**
     * Creates a layout.
     *
     * @param grid the number of columns (width) and rows (height) of the grid
     * @param hgap the space between columns
     * @param vgap the space between rows
     */
    public SpacingLayout(Dimension grid, int hgap, int vgap) {
        // Clamping both counts to at least 1 keeps the divisions in layoutContainer from dividing
        // by zero.
        this.grid = new Dimension(Math.max(1, grid.width), Math.max(1, grid.height));
        this.hgap = hgap;
        this.vgap = vgap;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof Rectangle) {
            // A copy is stored so later changes to the caller's Rectangle do not move the
            // component.
            places.put(comp, new Rectangle((Rectangle) constraints));
        } else {
            // A null or any non-Rectangle constraint puts the component in the top-left single
            // cell.
            places.put(comp, new Rectangle(0, 0, 1, 1));
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        places.remove(comp);
    }

    private Rectangle place(Component comp) {
        Rectangle r = places.get(comp);
        return r == null ? new Rectangle(0, 0, 1, 1) : r;
    }

    /**
     * @return the cell size that gives each component at least the size asked for
     */
    private Dimension cellSize(Container parent, boolean preferred) {
        int cellWidth = 0;
        int cellHeight = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible()) {
                continue;
            }
            Rectangle r = place(comp);
            Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            // Ceiling division of the width left after the gaps inside the span, so the span's
            // cells plus those gaps cover the component; e.g. width 100, span 3, hgap 5 gives (100
            // - 10 + 2) / 3 = 30, and 3 * 30 + 2 * 5 = 100.
            int w = (d.width - (r.width - 1) * hgap + r.width - 1) / Math.max(1, r.width);
            int h = (d.height - (r.height - 1) * vgap + r.height - 1) / Math.max(1, r.height);
            cellWidth = Math.max(cellWidth, w);
            cellHeight = Math.max(cellHeight, h);
        }
        return new Dimension(cellWidth, cellHeight);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Dimension cell = cellSize(parent, preferred);
            Insets insets = parent.getInsets();
            return new Dimension(
                    insets.left + insets.right + grid.width * cell.width + (grid.width - 1) * hgap,
                    insets.top + insets.bottom + grid.height * cell.height + (grid.height - 1) * vgap);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // Cell sizes stay fractional and each edge is rounded from them directly; e.g. width
            // 320, no insets, 3 columns, hgap 10 gives cells of 100, so a component at column 1
            // spanning 2 gets x 110 and width 210.
            double cellWidth = (parent.getWidth() - insets.left - insets.right
                    - (grid.width - 1) * hgap) / (double) grid.width;
            double cellHeight = (parent.getHeight() - insets.top - insets.bottom
                    - (grid.height - 1) * vgap) / (double) grid.height;
            // Every component is placed here, including invisible ones that cellSize skips.
            for (Component comp : parent.getComponents()) {
                Rectangle r = place(comp);
                int x = insets.left + (int) Math.round(r.x * (cellWidth + hgap));
                int y = insets.top + (int) Math.round(r.y * (cellHeight + vgap));
                int w = (int) Math.round(r.width * cellWidth + (r.width - 1) * hgap);
                int h = (int) Math.round(r.height * cellHeight + (r.height - 1) * vgap);
                // Sizes are floored at 0 because cells go negative when the container is smaller
                // than its insets and gaps.
                comp.setBounds(x, y, Math.max(0, w), Math.max(0, h));
            }
        }
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to discard.
     */
    @Override
    public void invalidateLayout(Container target) {
    }
}
