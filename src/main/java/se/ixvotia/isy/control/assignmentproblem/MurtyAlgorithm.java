package se.ixvotia.isy.control.assignmentproblem;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Murty's algorithm for finding the N best solutions of an assignment problem.
 */
public class MurtyAlgorithm {
	/**
	 * Extra margin below the bound that keeps forbidden entries out of any winning assignment.
	 */
	private static final int MIN_VAL = 10;

	public static class MurtyAlgorithmResult {
		private int[][] Customer2Item;
		private int[][] Item2Customer;
		private int Nsolutions;
		private double[] Rewards;

		public MurtyAlgorithmResult(int[][] Customer2Item, int[][] Item2Customer, int Nsolutions, double[] Rewards) {
			this.Customer2Item = Customer2Item;
			this.Item2Customer = Item2Customer;
			this.Nsolutions = Nsolutions;
			this.Rewards = Rewards;
		}

		/**
		 * @return the Customer2Item
		 */
		public int[][] getCustomer2Item() {
			return Customer2Item;
		}

		/**
		 * @return the Item2Customer
		 */
		public int[][] getItem2Customer() {
			return Item2Customer;
		}

		/**
		 * @return the Nsolutions
		 */
		public int getNsolutions() {
			return Nsolutions;
		}

		/**
		 * @return the Rewards
		 */
		public double[] getRewards() {
			return Rewards;
		}
	}

	/**
	 * @param RewardMatrix: Reward matrix where RewardMatrix[customer][item] is the reward for the assignment
	 * @param N: Number of solutions to report
	 * @return A MurtyAlgorithmResult Object
	 */
	public static MurtyAlgorithmResult solve(double[][] RewardMatrix, int N) {
		// Initialize Solutions Matrices
		int NofCustomers = RewardMatrix.length;
		int NofItems = RewardMatrix[0].length;

		// N must be at least 1. Rows for solutions that are never found are cut off at the end.
		int[][] Customer2Item = new int[N][NofCustomers];
		int[][] Item2Customer = new int[N][NofItems];

		for (int i = 0; i < Customer2Item.length; i++) {
			for (int j = 0; j < Customer2Item[0].length; j++) {
				Customer2Item[i][j] = -1;
			}
		}


		for (int i = 0; i < Item2Customer.length; i++) {
			for (int j = 0; j < Item2Customer[0].length; j++) {
				Item2Customer[i][j] = -1;
			}
		}

		double[] Rewards = new double[N];

		for (int i = 0; i < Rewards.length; i++) {
			Rewards[i] = 0.0;
		}

		// Get The Best Solution
		AuctionAlgorithm.AuctionResult rslt = AuctionAlgorithm.solve(RewardMatrix);

		int[] FirstCustomer2Item = rslt.getCustomer2Item();
		int[] FirstItem2Customer = rslt.getItem2Customer();

		// Initialize Dynamic Lists
		List<double[][]> DynamicRewardMatrix = new LinkedList<>();
		DynamicRewardMatrix.add(copy(RewardMatrix));

		List<int[]> DynamicCustomer2Item = new LinkedList<>();
		DynamicCustomer2Item.add(copy(FirstCustomer2Item));

		List<int[]> DynamicItem2Customer = new LinkedList<>();
		DynamicItem2Customer.add(copy(FirstItem2Customer));

		List<Double> DynamicReward = new LinkedList<>();
		DynamicReward.add(RewardCalculate(RewardMatrix, FirstCustomer2Item));

		// Excluded entries must lie so low that no assignment using one outranks a valid one
		double maxabs = 0.0;
		for (int j = 0; j < NofCustomers; j++) {
			for (int k = 0; k < NofItems; k++) {
				maxabs = Math.max(maxabs, Math.abs(RewardMatrix[j][k]));
			}
		}
		// Any assignment using a forbidden entry sums to less than -NofCustomers * maxabs, the
		// lowest a valid assignment can reach. E.g. 3 customers and maxabs 1 give minval -16.
		double minval = -MIN_VAL - 2 * NofCustomers * maxabs;

		// Start at -1 because i is incremented at the top of the loop
		int i = -1;


		// Stops once N solutions are saved (via the break below) or no candidate subproblem is
		// left.
		while (!(i >= N || DynamicReward.isEmpty())) {
			// Increment by 1 to account for the -1 offset
			i++;

			// Select the best solution from the dynamic list
			double maxval = Collections.max(DynamicReward);
			// On equal rewards the earliest-added candidate wins.
			int indmax = DynamicReward.indexOf(maxval);

			// Select the corresponding variables for the best solution
			int[] TempCustomer2Item = DynamicCustomer2Item.get(indmax);
			int[] TempItem2Customer = DynamicItem2Customer.get(indmax);
			// This matrix has just left the list, so the partition loop may change it in place.
			double[][] TempRewardMatrix = DynamicRewardMatrix.get(indmax);

			// Save the best solution
			System.arraycopy(TempCustomer2Item, 0, Customer2Item[i], 0, TempCustomer2Item.length);
			System.arraycopy(TempItem2Customer, 0, Item2Customer[i], 0, TempItem2Customer.length);
			Rewards[i] = maxval;

			// Remove the saved solution from the dynamic list
			DynamicReward.remove(indmax);
			DynamicCustomer2Item.remove(indmax);
			DynamicItem2Customer.remove(indmax);
			DynamicRewardMatrix.remove(indmax);

			// Stop operation if the required number of solutions has been found
			if (i == N - 1) {
				break;
			}

			// Otherwise, compute Murty's ranked solutions
			for (int j = 0; j < NofCustomers; j++) {
				// Subproblem j: customer j loses its current item while the choices of customers
				// 0..j-1 stay fixed by earlier passes.
				TempRewardMatrix[j][TempCustomer2Item[j]] = minval;

				AuctionAlgorithm.AuctionResult rslt2 = AuctionAlgorithm.solve(TempRewardMatrix);

				int[] LoopCustomer2Item = rslt2.getCustomer2Item();
				int[] LoopItem2Customer = rslt2.getItem2Customer();

				// Check if the solution is invalid (e.g. assigned to the minimum value)
				boolean ValidInvalidFlag = CheckValidity(TempRewardMatrix, LoopCustomer2Item, minval);

				if (ValidInvalidFlag) {
					// Every entry a valid solution uses is an original reward, so this sum equals
					// its reward in the input matrix.
					DynamicReward.add(RewardCalculate(TempRewardMatrix, LoopCustomer2Item));
					DynamicCustomer2Item.add(copy(LoopCustomer2Item));
					DynamicItem2Customer.add(copy(LoopItem2Customer));
					// Copied because TempRewardMatrix is changed again for the next customer.
					DynamicRewardMatrix.add(copy(TempRewardMatrix));
				}

				// Fix partitions
				TempRewardMatrix[j][TempCustomer2Item[j]] = RewardMatrix[j][TempCustomer2Item[j]];

				for (int k = 0; k < TempCustomer2Item[j]; k++) {
					TempRewardMatrix[j][k] = minval;
				}

				for (int k = TempCustomer2Item[j] + 1; k < TempRewardMatrix[0].length; k++) {
					TempRewardMatrix[j][k] = minval;
				}

				for (int k = 0; k < j; k++) {
					TempRewardMatrix[k][TempCustomer2Item[j]] = minval;
				}

				for (int k = j + 1; k < TempRewardMatrix.length; k++) {
					TempRewardMatrix[k][TempCustomer2Item[j]] = minval;
				}
			}
		}

		// If a smaller amount of solutions than N has been found
		// the result matrices are truncated
		int Nsolutions = i + 1;
		// Candidates ran out before N solutions, so only the filled rows are kept.
		if (Nsolutions != N) {
			int[][] Customer2Item2 = new int[Nsolutions][NofCustomers];
			int[][] Item2Customer2 = new int[Nsolutions][NofItems];
			double[] Rewards2 = new double[Nsolutions];

			// Copies row references, not row contents.
			System.arraycopy(Customer2Item, 0, Customer2Item2, 0, Nsolutions);
			System.arraycopy(Item2Customer, 0, Item2Customer2, 0, Nsolutions);
			System.arraycopy(Rewards, 0, Rewards2, 0, Nsolutions);

			Customer2Item = Customer2Item2;
			Item2Customer = Item2Customer2;
			Rewards = Rewards2;
		}

		return new MurtyAlgorithmResult(Customer2Item, Item2Customer, Nsolutions, Rewards);
	}

	/**
	 * Every entry of Customer2Item must be a valid item index.
	 */
	private static double RewardCalculate(double[][] RewardMatrix, int[] Customer2Item) {
		double mysum = 0;

		for (int i = 0; i < Customer2Item.length; i++) {
			mysum += RewardMatrix[i][Customer2Item[i]];
		}

		return mysum;
	}

	private static boolean CheckValidity(double[][] RewardMatrix, int[] Customer2Item, double minval) {
		boolean ValidInvalidFlag = true;

		for (int i = 0; i < Customer2Item.length; i++) {
			if (RewardMatrix[i][Customer2Item[i]] == minval) {
				ValidInvalidFlag = false;
			}
		}

		return ValidInvalidFlag;
	}

	private static int[] copy(int[] orig) {
		return Arrays.copyOf(orig, orig.length);
	}

	/**
	 * Rows are taken to be as long as row 0.
	 */
	private static double[][] copy(double[][] orig) {
		double[][] copy = new double[orig.length][orig[0].length];
		for (int i = 0; i < copy.length; i++) {
			System.arraycopy(orig[i], 0, copy[i], 0, copy[i].length);
		}
		return copy;
	}


	public static void main(String[] args) {
		double[][] costMatrix = {{0.5, 0.5, 0.5}, {0.3, 0.2, 0.1}, {0.6, 0.5, 0.4}};

		Random r = new Random(58634);
		double[][] randM = new double[2][15];
		for (int i = 0; i < randM.length; i++) {
			for (int j = 0; j < randM[0].length; j++) {
				randM[i][j] = r.nextDouble();
			}
		}
		System.out.print("m = [");
		for (int i = 0; i < randM.length; i++) {
			for (int j = 0; j < randM[0].length; j++) {
				System.out.print(randM[i][j] + " ");
			}
			System.out.print(";");
		}
		System.out.println("]");

		long start = System.currentTimeMillis();
		MurtyAlgorithmResult rslt = MurtyAlgorithm.solve(randM, 10);
		System.out.println("Time: " + (System.currentTimeMillis() - start));

		for (int i = 0; i < rslt.getCustomer2Item().length; i++) {
			int[] solution = rslt.getCustomer2Item()[i];
			System.out.print(rslt.Rewards[i] + ":");
			for (int j = 0; j < solution.length; j++) {
				int k = solution[j];
				System.out.print("\t" + (k + 1));
			}
			System.out.println("");
		}
	}
}
