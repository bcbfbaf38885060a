/*
 * Declares evaluation returning function value at [0][0] and gradient as row [1].
 */
package lbfgs;

public interface DifferentiableFunction {
	 
	 public double[][] getValues(double[]x);
}
