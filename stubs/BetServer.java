// A stand-in for the bet server, which is another program and can't be had here. It does just what
// the bidder app asks of it: a budget of 1000 for each new gambler, and bets on one of four players,
// the winner drawn at random. JDK only. Run: java stubs/BetServer.java [port] (5050 when none).

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BetServer {
	static final Pattern GAMBLER = Pattern.compile("\\{\\s*gamblerID\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	static final Pattern BET = Pattern.compile("playerID\\s*:\\s*(-?\\d+)\\s*,\\s*betAmount\\s*:\\s*(-?\\d+)");
	static final Set<String> names = ConcurrentHashMap.newKeySet(); // names of open connections
	static final Random random = new Random();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
		try (ServerSocket listener = new ServerSocket(port)) {
			System.out.println("bet server listening on port " + port);
			while (true) {
				Socket socket = listener.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
	}

	// The app writes each message without a line end and waits for its answer, so one read is one message.
	static void serve(Socket socket) {
		String name = null;
		try (socket; Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
			OutputStream out = socket.getOutputStream();
			char[] buf = new char[200];
			int n = in.read(buf);
			Matcher gambler = GAMBLER.matcher(n > 0 ? new String(buf, 0, n) : "");
			if (!gambler.find()) {
				System.out.println(socket.getRemoteSocketAddress() + " sent no gamblerID: closed");
				return;
			}
			String wanted = unquote(gambler.group(1));
			if (!names.add(wanted)) {
				System.out.println(wanted + " is already connected: refused");
				out.write("{\"budget\":0}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			name = wanted;
			int budget = 1000;
			System.out.println(name + " connected with budget " + budget);
			out.write(("{\"budget\":" + budget + "}").getBytes(StandardCharsets.UTF_8));
			while ((n = in.read(buf)) > 0) {
				Matcher bet = BET.matcher(new String(buf, 0, n));
				if (!bet.find()) {
					System.out.println(name + " sent no bet: " + new String(buf, 0, n));
					continue;
				}
				int player = Integer.parseInt(bet.group(1));
				int amount = Integer.parseInt(bet.group(2));
				int winner = random.nextInt(4) + 1;
				boolean won = player == winner;
				int newBudget = won ? budget + amount : budget - amount;
				System.out.println(name + " bet " + amount + " on player " + player + ", player " + winner
						+ " won: budget " + budget + " -> " + newBudget);
				out.write(("{\"currentBudget\":" + budget + ",\"newBudget\":" + newBudget + ",\"won\":" + won + "}")
						.getBytes(StandardCharsets.UTF_8));
				budget = newBudget;
			}
		} catch (IOException e) {
			System.out.println((name != null ? name : socket.getRemoteSocketAddress()) + ": " + e);
		} finally {
			if (name != null) {
				names.remove(name);
				System.out.println(name + " left");
			}
		}
	}

	// Reads the JSON string escapes that the app's JSONObject.quote writes.
	static String unquote(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				} else {
					c = c == 'b' ? '\b' : c == 'f' ? '\f' : c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
