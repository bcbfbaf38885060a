/*
 * Minimizes FunctionTest from the start point 3 with the default L2 Minimizer, exits with status 1
 * on any exception, then prints x.
 */
package lbfgs;

import java.util.Arrays;

public class Prueba {
	
	private static Minimizer minimizer;
	
	private static FunctionTest function;
	
	public static void main(String[] args) {
		
		double[] x;
		
		x = new double[]{3};
		
		function = new FunctionTest();
		
		minimizer = new Minimizer();
		try {
			minimizer.run(function, x);
		} catch (Exception e) {
			System.exit(1);
		}
		
		// Prints x as left by the run, since the array run returns is discarded.
		System.out.println("X: " + Arrays.toString(x));
	}
}
