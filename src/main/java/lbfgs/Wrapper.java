/*
 * Binds a native L-BFGS library: the constructor creates a native instance and keeps its handle,
 * and run forwards each evaluated point to optimize with that handle.
 */
package lbfgs;

public class Wrapper {
	static {
		// Loading here lets the native methods resolve before any Wrapper exists.
		System.loadLibrary("lbfgs");
	}
	
	// Pointer to native instance
	private long LBFGSPtr = 0;
	
	// Native functions
	public native long create();

	public native int  optimize(long LBFGSPtr, int dim, double[] vec, double fx, double[] gradient, boolean l1, double c);

	public Wrapper(){
		LBFGSPtr = create();
	}
	
	public int run(int dim, double[] vec, double fx, double[] gradient, boolean l1, double c){
		
		return optimize(LBFGSPtr, dim, vec, fx, gradient, l1, c);
	}
}
