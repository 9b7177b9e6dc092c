/*
 * Stand-in for the third-party SpringUtilities helper that the program was built against, which
 * no package registry serves under this package. Written from its callers: only
 * makeCompactGrid, which lays out a SpringLayout container as a grid.
 */
package thirdparty;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities
{
	/**
	 * Lays the parent's children out as rows x cols cells in add order. Each column is as wide as
	 * its widest cell and each row as tall as its tallest; the grid starts at (initialX, initialY)
	 * with xPad and yPad between cells, and the parent is sized to fit.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
		int initialX, int initialY, int xPad, int yPad)
	{
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++)
		{
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
			{
				width = Spring.max(width, cell(layout, parent, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++)
			{
				SpringLayout.Constraints k = cell(layout, parent, r, c, cols);
				k.setX(x);
				k.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++)
		{
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
			{
				height = Spring.max(height, cell(layout, parent, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++)
			{
				SpringLayout.Constraints k = cell(layout, parent, r, c, cols);
				k.setY(y);
				k.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints size = layout.getConstraints(parent);
		size.setConstraint(SpringLayout.EAST, x);
		size.setConstraint(SpringLayout.SOUTH, y);
	}

	protected static SpringLayout.Constraints cell(SpringLayout layout, Container parent,
		int r, int c, int cols)
	{
		Component comp = parent.getComponent(r * cols + c);
		return layout.getConstraints(comp);
	}
}
