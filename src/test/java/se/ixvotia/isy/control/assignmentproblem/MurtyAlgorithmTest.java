/*
 * Checks that MurtyAlgorithm.solve ranks the complete assignments of a square reward matrix by
 * descending total reward, returns no more than exist, and reports each one as matching
 * customer-to-item and item-to-customer rows.
 */
package se.ixvotia.isy.control.assignmentproblem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MurtyAlgorithmTest {

	// The six assignments of this matrix have the rewards 21, 15, 13, 11, 10 and 8
	private static final double[][] REWARD = {{7, 2, 4}, {3, 6, 1}, {5, 3, 8}};

	@Test
	public void ranksTheBestSolutions() {
		MurtyAlgorithm.MurtyAlgorithmResult result = MurtyAlgorithm.solve(REWARD, 4);

		assertEquals(4, result.getNsolutions());
		assertArrayEquals(new double[] {21, 15, 13, 11}, result.getRewards(), 0);
		assertArrayEquals(new int[][] {{0, 1, 2}, {2, 1, 0}, {1, 0, 2}, {0, 2, 1}}, result.getCustomer2Item());
		// Each of these permutations is its own inverse, so both maps hold the same rows.
		assertArrayEquals(new int[][] {{0, 1, 2}, {2, 1, 0}, {1, 0, 2}, {0, 2, 1}}, result.getItem2Customer());
	}

	@Test
	public void cutsToTheSolutionsThatExist() {
		// Only 3! = 6 assignments exist, so asking for 10 yields 6.
		MurtyAlgorithm.MurtyAlgorithmResult result = MurtyAlgorithm.solve(REWARD, 10);

		assertEquals(6, result.getNsolutions());
		assertArrayEquals(new double[] {21, 15, 13, 11, 10, 8}, result.getRewards(), 0);
		assertEquals(6, result.getCustomer2Item().length);
		assertEquals(6, result.getItem2Customer().length);
	}

	@Test
	public void keepsSolutionsWhenRewardsSpanMoreThanTen() {
		MurtyAlgorithm.MurtyAlgorithmResult result = MurtyAlgorithm.solve(new double[][] {{11, 6}, {0, 19}}, 2);

		// The identity scores 11 + 19 = 30 and the swap 6 + 0 = 6; both are kept, best first.
		assertArrayEquals(new double[] {30, 6}, result.getRewards(), 0);
	}
}
