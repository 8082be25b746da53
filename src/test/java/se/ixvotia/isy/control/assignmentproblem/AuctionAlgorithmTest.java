/*
 * Checks that AuctionAlgorithm.solve maximises total reward over a customers-by-items matrix,
 * returns matching customer-to-item and item-to-customer maps, marks spare items with -1, leaves
 * its input unchanged, and throws when rows outnumber columns.
 */
package se.ixvotia.isy.control.assignmentproblem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AuctionAlgorithmTest {

	@Test
	public void solvesSquareMatrixWithoutChangingIt() {
		// Customers 0 and 2 both want item 0 most; the optimum (9 + 8 + 9) gives it to customer 2
		double[][] reward = {{10, 9, 1}, {2, 1, 8}, {9, 1, 2}};
		// An independent copy, so the final deepEquals catches any in-place change that solve
		// makes to reward.
		double[][] before = {{10, 9, 1}, {2, 1, 8}, {9, 1, 2}};

		AuctionAlgorithm.AuctionResult result = AuctionAlgorithm.solve(reward);

		assertArrayEquals(new int[] {1, 2, 0}, result.getCustomer2Item());
		assertArrayEquals(new int[] {2, 0, 1}, result.getItem2Customer());
		assertTrue(Arrays.deepEquals(before, reward));
	}

	@Test
	public void leavesUnusedItemsUnassigned() {
		// Optimum 3 + 7: customer 0 gives up its best item 1 to customer 1
		AuctionAlgorithm.AuctionResult result = AuctionAlgorithm.solve(new double[][] {{1, 5, 2, 3}, {4, 7, 1, 2}});
		assertArrayEquals(new int[] {3, 1}, result.getCustomer2Item());
		// -1 marks items 0 and 2, which no customer holds.
		assertArrayEquals(new int[] {-1, 1, -1, 0}, result.getItem2Customer());

		AuctionAlgorithm.AuctionResult single = AuctionAlgorithm.solve(new double[][] {{3}});
		assertArrayEquals(new int[] {0}, single.getCustomer2Item());
		assertArrayEquals(new int[] {0}, single.getItem2Customer());
	}

	@Test(expected = RuntimeException.class)
	public void rejectsMoreCustomersThanItems() {
		// Three customers cannot each get one of two items; any RuntimeException subclass
		// satisfies the expected clause.
		AuctionAlgorithm.solve(new double[][] {{1, 2}, {3, 4}, {5, 6}});
	}
}
