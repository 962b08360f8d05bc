package taldevan.bidder;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One socket per connection. connect must succeed before sendBet, because it sets out.
 */
public class Communication {

	private OutputStream out;
	private Socket socket;
	private BufferedReader bf; // one reader per socket, so what it reads ahead isn't lost
	private String rest; // read, but not yet handed on by getAnswer
	ProgressDialog waitwin;

	public BidderActivity act;
	public ResultView resultView;
	public BetView betView;

	public int connect(InetSocketAddress serverISA, String nickname) {
		String json = null;
		try {
			if (socket != null) {
				socket.close(); // the last connection's socket, replaced below
			}
			socket = new Socket(); // socket to communicate with uset
			// Gives up after 5000 ms and reports -1.
			socket.connect(serverISA, 5000); // tries connecting to server
		} catch (UnknownHostException e1) {
			Log.e("bidder", e1.toString());
			return -1;
		} catch (IOException e1) { // can't connect
			Log.e("bidder", e1.toString());
			return -1;
		}

		int budget = 0;
		try {
			if (socket.isConnected()) {							//has socket been connected?
				// JSONObject.quote escapes the nickname. Bob is sent as {gamblerID:"Bob"}.
				json = "{gamblerID:" + JSONObject.quote(nickname) + "}"; // sets message  for server
				out = socket.getOutputStream();
				bf = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				rest = "";
				out.write(json.getBytes());

				JSONObject jobject = new JSONObject(getAnswer());

				if (jobject.has("budget")) {
					budget = jobject.getInt("budget");
				}
			} else {
				budget = -1;
			}
		} catch (JSONException e) { // no readable answer, as when the read fails
			Log.e("bidder", e.toString());
			budget = -1;
		} catch (IOException e) {
			Log.e("bidder", e.toString());
			budget = -1;
		}
		return budget;
	}

	public BetResult sendBet(int amount, int playerID) {
		Log.e("bidder", "send bet");
		String json = null;
		BetResult br = null;
		boolean gotAnswer = false;
		try {
			// For example, {playerID:2, betAmount:50}.
			json = "{playerID:" + playerID + ", betAmount:" + amount + "}"; 						//sets reply-message for server
			out.write(json.getBytes());
		} catch (IOException e1) {
			return new BetResult(-1, -1, false);
		}
		// Reads that lack any of the three keys are skipped. An "error" read ends with a -1
		// result. br is null only if the loop ends without an answer.
		while (!gotAnswer && (socket.isConnected())) {													//waits for server to respond
			String temp = getAnswer();
			if (temp.equals("error")) {
				br = new BetResult(-1, -1, false);
				break;
			} else {
				try {
					JSONObject jobject = new JSONObject(temp);
					if (jobject.has("currentBudget") && jobject.has("won")
							&& jobject.has("newBudget")) {
						Log.e("bidder123", jobject.toString());
						gotAnswer = true;
						br = new BetResult(jobject.getInt("currentBudget"),
								jobject.getInt("newBudget"), jobject
										.getBoolean("won"));
					}
				} catch (JSONException e) {
					Log.e("bidder", e.getMessage() + temp);
				}
			}
		}
		return br;
	}

	/**
	 * The next whole message, read 200 chars at a time; what follows it is kept for the next call.
	 * At end of stream read returns -1, and new String then throws StringIndexOutOfBoundsException.
	 * Every failure returns the literal "error", which sendBet tests for.
	 */
	private String getAnswer() {
		int anzahlZeichen;
		String s;
		try {
			try {
				char[] buf = new char[200];

				while (messageLength(rest) == 0) {
					anzahlZeichen = bf.read(buf, 0, buf.length);
					rest += new String(buf, 0, anzahlZeichen);
				}
				s = rest.substring(0, messageLength(rest));
				rest = rest.substring(s.length());
				Log.e("bidder - getAnswer", s);
			} catch (SocketException se) {
				Log.e("bidder - getAnswer", "SocketException");
				s = "error";
			} catch (StringIndexOutOfBoundsException sioobe) {
				Log.e("bidder - getAnswer", "IndexOutOfBound");
				s = "error";
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("bidder - getAnswer", "IO-Exception");
			s = "error";
		}
		return s;
	}

	/**
	 * Length of the JSON object that s starts with, 0 while it is incomplete. Text that doesn't
	 * start with an object is one message as it is.
	 */
	private static int messageLength(String s) {
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quoted) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '{') {
				depth++;
			} else if (depth == 0 && !Character.isWhitespace(c)) {
				return s.length();
			} else if (c == '"') {
				quoted = true;
			} else if (c == '}' && --depth == 0) {
				return i + 1;
			}
		}
		return 0;
	}
}
