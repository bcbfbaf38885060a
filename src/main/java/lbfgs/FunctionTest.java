/*
 * Evaluates f(x) = x[0]^2 + x[0] and its derivative 2x+1 for every coordinate, packing both into
 * the value-then-gradient array that getValues returns.
 */
package lbfgs;

public class FunctionTest implements DifferentiableFunction{

	@Override
	public double[][] getValues(double[] x) {
		
		return new double[][]{{computeFunction(x)},computeGradient(x)};
	}

	public double computeFunction(double[] x){
		
		return x[0] * x[0] + x[0];
	}
	
	public double[] computeGradient(double[] x){
		
		double[] gradient;
		
		gradient = new double[x.length];
		
		for (int i = 0; i < x.length; i++) {
			gradient[i] = computeGradient(i, x);
		}
		
		return gradient;
	}
	
	public double computeGradient(int index, double[] x){
		
		// For example, at x = 3 this gives 7, and it reaches zero at -0.5.
		return 2.0 * x[index] + 1.0;
	}
}
