package lbfgs;

public class Minimizer{
	public enum Regularization {  L1, L2 };

	//Maximum number of iterations
	public int maxItr =100000;
	
	//Threshold in relative difference of target values for convergence.
	public double threshold=1.0e-4;
	
	// Convergence candidates if relative difference below threshold for cc consecutive iterations.
	public double cConverge=3;
	
	//Target value of previous iteration.
	public double old=1e+37;
	
	// L1/L2 regularization constant.
	public double constReg = 0.0;

	// Native L-BFGS optimizer instance
	private Wrapper wrapper_ = new Wrapper();
	
	// Regularization type.(L1 or L2)
	private boolean l1_;
	
	public Minimizer() { 
		this(Regularization.L2); 
	}
	
	public Minimizer(Regularization regularization) { 
		l1_ = (regularization == Regularization.L1);
	}
	
	public double[][] run(DifferentiableFunction function, double[] x) throws Exception 
	{
		int count=0;
		double reldiff = 0, status;
		double[][] incumbent = null;
		
		for (int i = 0; i < maxItr; i++){
			incumbent = function.getValues(x);
			
			// First iteration forces reldiff to 1 so it cannot count toward convergence; later
			// ones divide by the magnitude of the previous value.
			reldiff = i==0 ? 1 : Math.abs(old-incumbent[0][0])/Math.abs(old);
			old = incumbent[0][0];

			// Check convergence based on relative error of target values.
			count = reldiff < threshold ? count + 1 : 0;
			
			// Stops once reldiff stayed below threshold for cConverge consecutive iterations.
			if (i > maxItr || count == cConverge)
				break; 
			else {
				
				// The native call updates x in place; a positive result means keep iterating, zero
				// means done, negative is a failure.
				if((status=wrapper_.run(x.length, x, incumbent[0][0], incumbent[1], l1_, constReg)) > 0)
					continue; 
				
				if (status==0)
					break;
				else
					throw new Exception("Error in line search.");
			}
		}
		// Holds the value and gradient of the last evaluated x, or null when maxItr is zero or
		// less.
		return incumbent;
	}
}
