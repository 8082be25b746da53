package se.ixvotia.isy.control.assignmentproblem;

/**
 * Auction algorithm for the assignment problem.
 */
public class AuctionAlgorithm {
	/**
	 * Minimum bid increment. It makes every bid a strict price rise so the auction ends, and it
	 * keeps the final total within NofCustomers * EPSILON of the optimum.
	 */
	private final static double EPSILON = 0.1;

	public static class AuctionResult {
		private int[] Item2Customer;
		private int[] Customer2Item;

		AuctionResult(int[] Item2Customer, int[] Customer2Item) {
			this.Item2Customer = Item2Customer;
			this.Customer2Item = Customer2Item;
		}

		/**
		 * @return the Customer2Item
		 */
		public int[] getCustomer2Item() {
			return Customer2Item;
		}

		/**
		 * @return the Item2Customer
		 */
		public int[] getItem2Customer() {
			return Item2Customer;
		}
	}

	/**
	 *
	 * @param _RewardMatrix: Reward (profit) matrix where _RewardMatrix[user][item] is the reward for assigning the item to the user
	 * @return the assignment of customers to items and of items to customers
	 */
	public static AuctionResult solve(double[][] _RewardMatrix) {
		// The loop below lowers whole columns as prices rise, so it works on a copy and leaves the
		// caller's matrix unchanged. Every row is taken to be as long as row 0.
		double[][] RewardMatrix = new double[_RewardMatrix.length][_RewardMatrix[0].length];
		for (int i = 0; i < RewardMatrix.length; i++) {
			System.arraycopy(_RewardMatrix[i], 0, RewardMatrix[i], 0, RewardMatrix[0].length);
		}

		int NofCustomers = RewardMatrix.length;
		int NofItems = RewardMatrix[0].length;

		// With more customers than items someone would stay unassigned and the loop would never
		// end.
		if (NofCustomers > NofItems ) {
			throw new RuntimeException("Number of columns must be greater than or equal to the number of rows");
		}

		int[] Item2Customer = new int[NofItems]; // Item2Customer[i] is the customer assigned to item i, -1 if none
		int[] Customer2Item = new int[NofCustomers]; // Customer2Item[i] is the item assigned to customer i, -1 if none

		for (int i = 0; i < Item2Customer.length; i++) {
			Item2Customer[i] = -1;
		}
		for (int i = 0; i < Customer2Item.length; i++) {
			Customer2Item[i] = -1;
		}

		while (true) {
			// Check for Unassigned Customers
			boolean customersWithoutItems = false;
			for (int i = 0; i < Customer2Item.length; i++) {
				if (Customer2Item[i] == -1) {
					customersWithoutItems = true;
					break;
				}
			}

			if (!customersWithoutItems) {
				return new AuctionResult(Item2Customer, Customer2Item);
			}

			// Single item: give it to the customer with the highest reward
			if (NofItems == 1) {
				double max = RewardMatrix[0][0];
				int idx = 0;
				for (int i = 0; i < RewardMatrix.length; i++) {
					double r = RewardMatrix[i][0];
					if (r > max) {
						max = r;
						idx = i;
					}
				}
				Customer2Item[idx] = 0;
				Item2Customer[0] = idx;

			} else {
				for (int i = 0; i < NofCustomers; i++) {
					if (Customer2Item[i] == -1) {
						// Get max and min values and their indices
						double maxval = -Double.MAX_VALUE;
						int maxind = -1;
						double minval = Double.MAX_VALUE;
						int minind = -1;

						for (int j = 0; j < RewardMatrix[i].length; j++) {
							double r = RewardMatrix[i][j];
							if (r > maxval) {
								maxval = r;
								maxind = j;
							}
							if (r < minval) {
								minval = r;
								minind = j;
							}
						}

						// Temporarily set the maximum value to a value lower than the minval
						RewardMatrix[i][maxind] = minval - 1;

						// Get the second highest max value
						double secondmaxval = -Double.MAX_VALUE;
						int secondmaxind = -1;

						// NofItems is at least 2 here, so a second item always exists. If it ties
						// with the best, the bid increment shrinks to EPSILON.
						for (int j = 0; j < RewardMatrix[i].length; j++) {
							double r = RewardMatrix[i][j];
							if (r > secondmaxval) {
								secondmaxval = r;
								secondmaxind = j;
							}
						}

						// Revert the maximum value back to the original
						RewardMatrix[i][maxind] = maxval;

						// Assign the customer to the item
						Customer2Item[i] = maxind;
						// The outbid customer becomes unassigned again and bids later in this
						// sweep or in the next one.
						if (Item2Customer[maxind] != -1) {
							Customer2Item[Item2Customer[maxind]] = -1;
						}
						Item2Customer[maxind] = i;

						// Update the reward matrix
						for (int j = 0; j < RewardMatrix.length; j++) {
							// Lowering the column for all customers raises the item's price by the
							// bid increment. E.g. best 5, second 3: every entry in the column
							// drops by 2.1.
							RewardMatrix[j][maxind] = RewardMatrix[j][maxind] - (maxval - secondmaxval + EPSILON);
						}
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		double[][] rewardMat = {{1.0, 1.0, 0.0}, {1.0, 1.0, 1.0}, {1.0, 1.0, 0.0}};

		int[] customer2Item = AuctionAlgorithm.solve(rewardMat).getCustomer2Item();

		for (int i = 0; i < customer2Item.length; i++) {
			int j = customer2Item[i];
			System.out.println("Customer " + i + " to item " + j);
		}

	}
}
