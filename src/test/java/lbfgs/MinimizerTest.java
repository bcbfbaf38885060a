/*
 * Tests the minimizer by running it on fixed functions and checking where it leaves the point.
 * Each function returns two rows, the value first and the gradient second. The minimizer updates
 * the passed array in place.
 */
package lbfgs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MinimizerTest {

	// (x-1)^2 + (y+3)^2
	private static final DifferentiableFunction BOWL = x -> new double[][]{
		{Math.pow(x[0] - 1, 2) + Math.pow(x[1] + 3, 2)}, {2 * (x[0] - 1), 2 * (x[1] + 3)}};

	// 100(y-x^2)^2 + (1-x)^2 - 10, whose values turn negative and must not stop the run early.
	private static final DifferentiableFunction ROSENBROCK = x -> new double[][]{
		{100 * Math.pow(x[1] - x[0] * x[0], 2) + Math.pow(1 - x[0], 2) - 10},
		{-400 * x[0] * (x[1] - x[0] * x[0]) - 2 * (1 - x[0]), 200 * (x[1] - x[0] * x[0])}};

	/**
	 * The returned array is the same one given to run, so callers see the point that run wrote
	 * into it.
	 */
	private static double[] minimize(Minimizer minimizer, DifferentiableFunction function, double... x) throws Exception {
		minimizer.run(function, x);
		return x;
	}

	@Test
	public void pruebaPrintsMinimum() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured));
		try {
			Prueba.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("X: [-0.5]", captured.toString().trim());
	}

	@Test
	public void rosenbrockReachesMinimum() throws Exception {
		assertArrayEquals(new double[]{1, 1}, minimize(new Minimizer(), ROSENBROCK, -1.2, 1), 1e-3);
	}

	@Test
	public void emptyXFailsLineSearch() {
		// The gradient row is the empty input itself, and run must throw.
		Exception e = assertThrows(Exception.class, () -> new Minimizer().run(x -> new double[][]{{0}, x}, new double[0]));
		assertEquals("Error in line search.", e.getMessage());
	}

	@Test
	public void regularizationFollowsType() throws Exception {
		Minimizer l1 = new Minimizer(Minimizer.Regularization.L1), l2 = new Minimizer(Minimizer.Regularization.L2);
		l1.constReg = 3;
		l2.constReg = 1;
		// These expected values match a penalty of 3|x|. For the first coordinate, the gradient at
		// 0 is -2, whose size is below 3, so it stays 0. For the second, 2(y+3)+3=0 gives -1.5.
		double[] x = minimize(l1, BOWL, 0.2, 0.2);
		assertEquals(0, x[0], 0);
		assertEquals(-1.5, x[1], 1e-4);
		// These match a penalty of x squared: 2(x-1)+2x=0 gives 0.5, and 2(y+3)+2y=0 gives -1.5.
		assertArrayEquals(new double[]{0.5, -1.5}, minimize(l2, BOWL, 0.2, 0.2), 1e-4);
	}
}
