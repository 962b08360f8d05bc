/*
 * Shows a bet's outcome on the result layout, with a green win or red loss message and the old and
 * new amounts. It then stores the new amount as the budget for betting.
 */
package taldevan.bidder;

import android.graphics.Color;
import android.widget.TextView;

public class ResultView {
	BidderActivity act;
	Communication com;
	BetView betview;

	ResultView(BidderActivity activity, Communication communication, BetView betView) {
		act = activity;
		com = communication;
		betview = betView;
	}

	public void showResult(int oldamount, int newamount, boolean won) {
		act.setContentView(R.layout.resultview);

		TextView[] writeRes = {
				(TextView) act.findViewById(R.id.winner),
				(TextView) act.findViewById(R.id.oldamount),
				(TextView) act.findViewById(R.id.newamount) };
		if (won) {
			writeRes[0].setTextColor(Color.GREEN);
			writeRes[0].setText("Congratulations! You have won your bet.");
		} else {
			writeRes[0].setTextColor(Color.RED);
			writeRes[0].setText("Sorry, but you lost your bet.");
		}
		writeRes[1].setText("Old Amount: " + oldamount); // Shows old amount
		writeRes[2].setText("New Amount: " + newamount); // Shows new amount
		// This becomes the maximum that prepare shows and the scale for the bet slider on later
		// bets.
		betview.budget=newamount;
	}
}
