package taldevan.bidder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives the real activity through its layouts' buttons, against a loopback bet server. */
@RunWith(RobolectricTestRunner.class)
public class BidderActivityTest {
	private BidderActivity act;

	@Test
	public void launchFillsDefaultOrSavedAddress() throws Exception {
		start();
		assertAddress("192", "168", "1", "2", "5050");

		// A fresh launch after writing this file shows that the saved address is read at launch
		// and split into its four octets and port.
		PrintWriter out = new PrintWriter(savedFile());
		out.print("10.0.12.7:6060");
		out.close();
		start();
		assertAddress("10", "0", "12", "7", "6060");
	}

	@Test
	public void connectOpensBetScreenOrSaysWhyNot() throws Exception {
		start();
		int free;
		// Binding port 0 yields a free port, and closing the socket at once leaves nothing
		// listening there, so the connect attempt is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			free = closed.getLocalPort();
		}
		connect("Bob", "1", free);
		assertEquals("Cannot connect to given Server", text(R.id.conerror));
		// A failed connect keeps the entered nickname.
		assertEquals("Bob", text(R.id.readNN));

		// 256 is above the octet range, "one" is not a number and 70000 is above 65535, and each
		// is rejected before any socket is opened.
		connect("Bob", "256", free);
		assertEquals("Please enter a valid IP-Address.", text(R.id.conerror));
		connect("Bob", "one", free);
		assertEquals("Please enter a valid IP-Address.", text(R.id.conerror));
		connect("Bob", "1", 70000);
		assertEquals("Please enter a valid IP-Address.", text(R.id.conerror));

		// The server reports a taken nickname by answering with a budget of 0.
		Server taken = new Server("{\"budget\":0}");
		connect("Bob", "1", taken.port());
		assertEquals("This nickname is already in use. Please choose another one.", text(R.id.conerror));

		Server server = new Server("{\"budget\":1000}");
		// An empty nickname is sent as "Bidder".
		connect("", "1", server.port());
		assertEquals("{gamblerID:\"Bidder\"}", server.received.poll(5, TimeUnit.SECONDS));
		assertEquals("Bet-Amount (Max=1000):", text(R.id.TBetA));
		// Only a successful connect writes the used address to the saved file.
		assertEquals("127.0.0.1:" + server.port(), new String(Files.readAllBytes(savedFile().toPath())));
	}

	@Test
	public void sliderScalesWithBudget() throws Exception {
		start();
		connect("Bob", "1", new Server("{\"budget\":250}").port());
		((SeekBar) act.findViewById(R.id.seekAmount)).setProgress(49);
		assertEquals("100", text(R.id.readBet));
	}

	@Test
	public void placeBetShowsResultOrInputMessage() throws Exception {
		start();
		// Two messages in one packet: the result follows another message.
		Server server = new Server("{\"budget\":1000}",
				"{\"round\":7}{\"currentBudget\":1000,\"newBudget\":1050,\"won\":true}");
		connect("Bob", "1", server.port());
		bet("lots", 0);
		assertEquals("Please enter a valid bet-amount.", text(R.id.beterror));
		bet("0", 0);
		assertEquals("You have to select a bet-amount greather than 0.", text(R.id.beterror));
		bet("50", 0);
		assertEquals("Please select a player.", text(R.id.beterror));

		bet("50", R.id.radio1);
		// The first message in the queue is the gamblerID sent by connect, and it is discarded.
		server.received.poll(5, TimeUnit.SECONDS);
		// The radio1 button maps to playerID 2.
		assertEquals("{playerID:2, betAmount:50}", server.received.poll(5, TimeUnit.SECONDS));
		assertEquals("Congratulations! You have won your bet.", text(R.id.winner));
		assertEquals(Color.GREEN, ((TextView) act.findViewById(R.id.winner)).getCurrentTextColor());
		assertEquals("Old Amount: 1000", text(R.id.oldamount));
		assertEquals("New Amount: 1050", text(R.id.newamount));
	}

	@Test
	public void playAgainOffersNewBudget() throws Exception {
		start();
		connect("Bob", "1", new Server("{\"budget\":1000}",
				"{\"currentBudget\":1000,\"newBudget\":950,\"won\":false}").port());
		bet("50", R.id.radio3);
		assertEquals("Sorry, but you lost your bet.", text(R.id.winner));
		assertEquals(Color.RED, ((TextView) act.findViewById(R.id.winner)).getCurrentTextColor());
		// On the result screen, button1 returns to the bet screen with the new budget as the
		// maximum.
		act.findViewById(R.id.button1).performClick();
		assertEquals("Bet-Amount (Max=950):", text(R.id.TBetA));
	}

	@Test
	public void changeServerShowsLastAddress() throws Exception {
		start();
		Server server = new Server("{\"budget\":1000}");
		connect("Bob", "1", server.port());
		// On the bet screen, button2 goes back to the address screen, which is filled with the
		// last address used.
		act.findViewById(R.id.button2).performClick();
		assertAddress("127", "0", "0", "1", String.valueOf(server.port()));
	}

	private void start() {
		act = Robolectric.buildActivity(BidderActivity.class).setup().get();
	}

	private static File savedFile() {
		return new File(Environment.getExternalStorageDirectory(), "BP-BS_ip.txt");
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private void type(int id, String s) {
		((TextView) act.findViewById(id)).setText(s);
	}

	private void assertAddress(String... fields) {
		int[] ids = { R.id.readIP1, R.id.readIP2, R.id.readIP3, R.id.readIP4, R.id.readPort };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[i], text(ids[i]));
		}
	}

	private void connect(String nickname, String lastOctet, int port) {
		type(R.id.readNN, nickname);
		type(R.id.readIP1, "127");
		type(R.id.readIP2, "0");
		type(R.id.readIP3, "0");
		type(R.id.readIP4, lastOctet);
		type(R.id.readPort, String.valueOf(port));
		act.findViewById(R.id.button1).performClick();
	}

	/** Places a bet; a player's radio id sends it and waits for the result screen. */
	private void bet(String amount, int radio) throws InterruptedException {
		type(R.id.readBet, amount);
		if (radio != 0) {
			((RadioGroup) act.findViewById(R.id.readPlayers)).check(radio);
		}
		act.findViewById(R.id.button1).performClick();
		if (radio != 0) {
			// The result is applied on the main looper, so the test waits for betview.pt and then
			// idles the looper before it reads the views.
			act.betview.pt.join(5000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A loopback bet server for one connection: records each message and answers it with the next answer. */
	private static class Server extends Thread {
		/**
		 * The socket binds when the object is built, so port() is valid before run() starts
		 * accepting.
		 */
		final ServerSocket listener = new ServerSocket(0);
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final String[] answers;

		Server(String... answers) throws IOException {
			this.answers = answers;
			// The thread is started only after answers is set, because run() iterates over it.
			start();
		}

		int port() {
			return listener.getLocalPort();
		}

		@Override
		public void run() {
			// The server accepts just one client, and the try block closes both sockets once every
			// answer has been sent.
			try (ServerSocket l = listener; Socket s = l.accept()) {
				for (String answer : answers) {
					byte[] buf = new byte[200];
					// Each message counts as one read of at most 200 bytes, because the app sends
					// a message and then waits for its answer.
					received.add(new String(buf, 0, s.getInputStream().read(buf)));
					// The message is queued before the answer is written, so it is already in the
					// queue once the client has its reply.
					s.getOutputStream().write(answer.getBytes());
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
