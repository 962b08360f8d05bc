package taldevan.bidder;

import android.os.Handler;
import android.os.Message;

/**
 * Runs one bet off the UI thread and touches no views. It only posts the BetResult back through
 * the handler.
 */
public class LoadingThread extends Thread {
	
	LoadingThread(Handler handler, Communication c, int betAmount, int player) {
        // Remember the UI thread's message handler
        mHandler = handler;
        com = c;
        tempbetamount = betAmount;
        tempplayer = player;
    }
	
	Handler mHandler;
	Communication com;
	int mState;
	int total;
	int tempbetamount;
	int tempplayer;
	
	public void run() {
        BetResult br = com.sendBet(tempbetamount, tempplayer); //method to send bet to server
        Message msg = mHandler.obtainMessage(); //message carrying the result to the handler
        // arg1 is set, but the shown handler reads only obj.
        msg.arg1 = 1;
        msg.obj = br;
        // Send a message to the UI thread
        mHandler.sendMessage(msg);
    }

}
