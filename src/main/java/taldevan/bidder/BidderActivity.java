package taldevan.bidder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class BidderActivity extends Activity {
	
	Thread my;
	Communication com = new Communication();
	/**
	 * Field initialisers run before onCreate, so these constructors only store references and
	 * touch no views.
	 */
	BetView betview = new BetView(this,com);
	ResultView resultview = new ResultView(this,com,betview);
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!loaded) {
			super.onCreate(savedInstanceState);
			// Wires the shared objects together before the first screen is shown.
			com.act = this;
			com.betView = betview;
			com.resultView = resultview;
			betview.showUp(); //shows launch-site, which is the main-menu
		}
	}
	
	/**
	 * Public with a View parameter so layouts can bind it as an onClick handler.
	 */
	public void connectBut(View v) {
		betview.connect(v); 
	}

	public void makeBet(View v) {
		betview.betPlaced(v);
	}

	public void back(View v) {
		betview.showUp(v,false); //results from "play again" button clicked
	}
	
	public void changeServer(View v) {
		betview.showUp(v,true); //results from change server button clicked
	}

}
