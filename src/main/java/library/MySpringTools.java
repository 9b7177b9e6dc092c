package library;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.util.Locale;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Static methods for use with a spring layout.
 **/

public class MySpringTools {

    /**
     * Swap left-to-right orientation when container contains a grid of controls.  Reverses the
     * order of the controls in each row so that control 0 displays on the right.
     **/

    public static void swapOrientation(Container parent, int nCols) {

        // Orientation comes from the default locale, not from the container's own orientation.
        ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
        if (orientation.isLeftToRight()) {
            // Nothing to do
            return;
        }


        // Swap each row of controls to reverse the left-to-right order
        int nRows = parent.getComponentCount() / nCols;

        // The grid must be complete. For example, 7 components in 3 columns gives 2 rows, and the
        // container is left unchanged.
        if (nRows*nCols != parent.getComponentCount()) {
            MyLogger.get().warning("SwingLayout rows*cols doesn't equal number of components.");
            return;
        }

        Component[] comps = parent.getComponents();
        parent.removeAll();

        // Rows keep their order and each row is reversed. With 3 columns, row 0 becomes components
        // 2, 1, 0.
        for (int y = 0; y < nRows; y++) {
            for (int x = nCols-1; x >= 0; x--) {
                parent.add(comps[y*nCols + x]);
            }
        }
    }


    /**
     * Give the components at a specific column the same width across all containers.  Each
     * container must be a grid of controls with <code>nCols</code> columns.
     **/

    public static void makeSpringsSameWidth(int iCol, int nCols, Container[] grids) {
        // Each container is expected to be a grid
        for (int i = 0; i < grids.length; i++) {
            Container g = grids[i];
            // One grid that is not a multiple of nCols stops the whole call before any width
            // changes. nCols must be nonzero and iCol below nCols.
            if (g.getComponentCount() % nCols > 0) {
                System.out.println("The containers must be grids of controls.");
                return;
            }
        }

        // Find the widest of all the column spaces
        Spring spWidest = Spring.constant(0);
        for (int i = 0; i < grids.length; i++) {
            Container g = grids[i];
            // Spring.max is evaluated at layout time, so later size changes in any grid still feed
            // the shared width.
            spWidest = Spring.max(spWidest, getWidestSpring(g, iCol, nCols));
        }

        // Set each column space to the widest
        for (int i = 0; i < grids.length; i++) {
            Container g = grids[i];
            SpringLayout   layout = (SpringLayout) g.getLayout();

            int nRows = g.getComponentCount() / nCols;
            // iRow is the index of each row's first component. With nCols 3 and 2 rows, iCol 1
            // visits indices 1 and 4.
            for (int iRow = 0; iRow < nRows*nCols; iRow+=nCols) {
                Component c = g.getComponent(iRow+iCol);
                // Every grid gets the same spring object, so the column stays equal across
                // containers.
                layout.getConstraints(c).setWidth(spWidest);
            }
        }
    }


    /**
     * Find the spring at a specific column that is widest in a container.
     **/

    protected static Spring getWidestSpring(Container grid, int iCol, int nCols) {
        SpringLayout layout = (SpringLayout) grid.getLayout();

        int nRows = grid.getComponentCount() / nCols;
        Spring spWidest = Spring.constant(0);
        for (int iRow = 0; iRow < nRows*nCols; iRow+=nCols) {
            Component c = grid.getComponent(iRow+iCol);
            spWidest = Spring.max(spWidest, layout.getConstraints(c).getWidth());
        }

        return spWidest;
    }

}
