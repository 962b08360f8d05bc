/*
 * Holds one bet's outcome: budget before and after, and whether it won.
 */
package taldevan.bidder;

public class BetResult{
	//saves result of bet
	int currentBudget;
	int newBudget;
	boolean won;
	BetResult(int currentBudget, int newBudget, boolean won){
		this.currentBudget = currentBudget;
		this.newBudget = newBudget;
		this.won = won;
	}

}
