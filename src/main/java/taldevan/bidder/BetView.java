package taldevan.bidder;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class BetView {
	String nickname;
	BidderActivity act;
	EditText readBet;
    SeekBar seekA;
	int tempplayer, tempbetamount, budget = 0;
	Communication com;
	Address add;
	ProgressDialog waitwin; //window letting you know, that you placed a bet
	LoadingThread pt;

	/**
	 * Built while the activity's fields are set up on the UI thread, so handleMessage runs there
	 * and may dismiss the dialog and switch layouts.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//handles result of "makeBet"
			BetResult br = (BetResult) msg.obj;
			waitwin.dismiss();
			act.resultview.showResult(br.currentBudget, br.newBudget, br.won);
		}
	};

	BetView(BidderActivity activity, Communication communication) {
		act = activity;
		com = communication;
		int[] startip = {192,168,1,2};
		add = new Address(startip,5050); // Default IP and Port
	}

	/**
	 * The amount must parse as an int above 0. "Player 1" to "Player 3" map to 1 to 3, and any
	 * other checked label maps to 4.
	 */
	public void betPlaced(View v) {
		// reading betamout + player
		try {
			tempbetamount = Integer.parseInt(readBet.getText().toString());
			if (tempbetamount > 0) {

				RadioGroup tempradioplayers = (RadioGroup) act.findViewById(R.id.readPlayers);
				tempplayer = tempradioplayers.getCheckedRadioButtonId();
				// The group returns -1 when no button is checked.
				if (tempplayer != -1) {
					RadioButton tempradioplayer = (RadioButton) act.findViewById(tempplayer);
					if (tempradioplayer.getText().equals("Player 1")) {
						tempplayer = 1;
					} else {
						if (tempradioplayer.getText().equals("Player 2")) {
							tempplayer = 2;
						} else {
							if (tempradioplayer.getText().equals("Player 3")) {
								tempplayer = 3;
							} else {
								tempplayer = 4; // Checks for Player after click
							}
						}
					}
				} else {
					cantbet("Please select a player.");
					return;
				}
				Log.e("bieter", "player: " + tempplayer + ", amount: "
						+ tempbetamount);
				// The dialog is shown before the thread starts, so the handler always has a dialog
				// to dismiss.
				waitwin = ProgressDialog.show(act, "Bet placed",
					    "Waiting for result...", true); // displays "Waiting for result..." while waiting for reply
				waitwin.setProgress(0);
				// Sending and waiting run off the UI thread. The result comes back through
				// handler.
				pt = new LoadingThread(handler,com,tempbetamount,tempplayer); //thread handles waiting for reply
				pt.start();
			} else {
				cantbet("You have to select a bet-amount greather than 0."); //error message, if amount<=0
			}
		} catch (NumberFormatException e) {
			cantbet("Please enter a valid bet-amount."); //error message, if amount is no number
		}
	}

	private void cantbet(String s) {
		TextView error = (TextView) act.findViewById(R.id.beterror);
		error.setTextColor(Color.RED);
		error.setText(s);
	}

	public void connect(View v) {
		// reads ip,port + nickname
		// connect Methode in Communications schicken
		EditText readNN = (EditText) act.findViewById(R.id.readNN);
		nickname = readNN.getText().toString();

		if (nickname.equals("")) { //sets nickname to bidder if none is selected
			nickname = "Bidder";
		}

		EditText[] readIP = {
				(EditText) act.findViewById(R.id.readIP1),
				(EditText) act.findViewById(R.id.readIP2),
				(EditText) act.findViewById(R.id.readIP3),
				(EditText) act.findViewById(R.id.readIP4),
				(EditText) act.findViewById(R.id.readPort) };
		try {
			int tempip[] = { Integer.parseInt(readIP[0].getText().toString()),
					Integer.parseInt(readIP[1].getText().toString()),
					Integer.parseInt(readIP[2].getText().toString()),
					Integer.parseInt(readIP[3].getText().toString()) };
			int tempport = Integer.parseInt(readIP[4].getText().toString());
			// Each octet must be 0 to 255, the port 0 to 65535.
			if (tempip[0] >= 0 && tempip[0] <= 255 && tempip[1] >= 0
					&& tempip[1] <= 255 && tempip[2] >= 0 && tempip[2] <= 255
					&& tempip[3] >= 0 && tempip[3] <= 255
					&& tempport >= 0 && tempport <= 65535) { // checks for IP within correct spans
				add = new Address(tempip, tempport); // takes IP from user
				// The address is saved before connecting, so even one that fails becomes the next
				// prefilled default.
				add.saveToFile();

				budget = com.connect(add.toISA(), nickname); // connects

				// 0 means the nickname is taken. An answer without a "budget" field also yields 0
				// and shows this message. -1 means no connection or no readable answer. Any other
				// value is the starting budget.
				if (budget == 0) {
					cantconnect(
							"This nickname is already in use. Please choose another one.",
							nickname); //nickname is already booked in server
				} else {
					if (budget == -1) {
						cantconnect("Cannot connect to given Server", nickname); //hasnt connected
					} else {
						act.setContentView(R.layout.betview); //shows betview
						prepare();
					}
				}
			} else {
				cantconnect("Please enter a valid IP-Address.", nickname); //IP not in range
			}
		} catch (NumberFormatException e) {
			cantconnect("Please enter a valid IP-Address.", nickname); //wrong format of IP
		}
	}

	private void cantconnect(String s, String nickname) {
		// Re-inflating resets the IP fields to the layout's contents. Only the nickname is
		// restored.
		act.setContentView(R.layout.connectview); //Error message and display on connect view
		EditText readNN = (EditText) act.findViewById(R.id.readNN);
		readNN.setText(nickname);
		TextView error = (TextView) act.findViewById(R.id.conerror);
		error.setTextColor(Color.RED);
		error.setText(s); //same as above
	}

	/**
	 * true shows the connect screen with the saved address. false shows the bet screen with the
	 * current budget.
	 */
	public void showUp(View v, boolean server) {

		// switches between connect view and bet view
		if (server) {
			act.setContentView(R.layout.connectview);
			loadLastUsedAdd(); //loading last used IP from file
		} else {
			act.setContentView(R.layout.betview);
			prepare();

		}
	}

	public void showUp() {
		act.setContentView(R.layout.connectview); //main menu on build up, connectview
		loadLastUsedAdd(); //loading last used IP from file
	}

	/**
	 * Must run after setContentView(betview), because it looks up views from that layout.
	 */
	public void prepare() {
		readBet = (EditText) act.findViewById(R.id.readBet);

		TextView tempMax = (TextView) act.findViewById(R.id.TBetA); //text over slider, labeled "bet-amount"
		tempMax.setText("Bet-Amount (Max=" + budget + "):");
        seekA = (SeekBar) act.findViewById(R.id.seekAmount); // Seek Bar that responds to finger touches
        seekA.setOnSeekBarChangeListener(seekAListener); // Clicks on slider listener
	}

	private void loadLastUsedAdd() {
		add.loadFromFile();
		EditText[] readIP = {
				(EditText) act.findViewById(R.id.readIP1),
				(EditText) act.findViewById(R.id.readIP2),
				(EditText) act.findViewById(R.id.readIP3),
				(EditText) act.findViewById(R.id.readIP4),
				(EditText) act.findViewById(R.id.readPort) };
		readIP[0].setText(String.valueOf(add.getIp()[0]));
		readIP[1].setText(String.valueOf(add.getIp()[1]));
		readIP[2].setText(String.valueOf(add.getIp()[2]));
		readIP[3].setText(String.valueOf(add.getIp()[3]));
		readIP[4].setText(String.valueOf(add.getPort()));
	}

    private SeekBar.OnSeekBarChangeListener seekAListener = new SeekBar.OnSeekBarChangeListener() { // Listener onProgress is changed
        public void onProgressChanged(SeekBar seekAmount, int progress, boolean fromUser) {
            // Integer division: a budget of 250 gives steps of 2, so progress 0 gives 2 and
            // progress 49 gives 100. A budget below 100 always gives 0, which betPlaced rejects.
            int temp =  (progress + 1) * (budget / 100);
            readBet.setText(String.valueOf(temp));
        }
        public void onStartTrackingTouch(SeekBar seekAmount) {}
        public void onStopTrackingTouch(SeekBar seekAmount) {}
    };
}
