/*
 * Holds an IPv4 address as four int octets plus a port, and converts it to and from the text
 * "a.b.c.d:port". saveToFile writes that text to a fixed file on external storage. loadFromFile
 * reads the file's first line back through getIpFromString and getPortFromString. toISA turns the
 * stored values into a socket address for connecting.
 */
package taldevan.bidder;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;

public class Address {
	/**
	 * The array is stored by reference, so the fallback in loadFromFile also changes the array the
	 * caller passed in.
	 */
	private int ip[]; // IP in format [....]
	private int port;

	public Address(int[] ip, int port) { // Constructor
		this.ip = ip;
		this.port = port;

	}

	public int[] getIp() {
		return ip;
	}

	public void setIp(int[] ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String toString() {
		return new StringBuilder(String.valueOf(ip[0])).append(".")
				.append(ip[1]).append(".").append(ip[2]).append(".")
				.append(ip[3]).append(":").append(port).toString();
	}

	public int[] getIpFromString(String fromString) {
		// convert from format "..." to [..]
		int point[] = new int[4];
		int i, o, aim;
		for (i = 0; i <= 3; i++) {

			aim = i;
			for (o = 0; o < fromString.length(); o++) {
				if (fromString.substring(o, o + 1).equals(".")
						|| fromString.substring(o, o + 1).equals(":")) {
					aim--;
				}
				if (aim == 0) {
					point[i] = o + 1;
				}
			}

		}

		return new int[]{
				Integer.parseInt(fromString.substring(0, point[0])),
				Integer.parseInt(fromString.substring(point[0] + 1, point[1])),
				Integer.parseInt(fromString.substring(point[1] + 1, point[2])),
				Integer.parseInt(fromString.substring(point[2] + 1, point[3])) };
	}

	public int getPortFromString(String fromString) {
		// reads the port after the last ':'
		int point = 0;
		int o;
		for (o = 0; o < fromString.length(); o++) {
			if (fromString.substring(o, o + 1).equals(":")) {
				point = o;
			}
		}

		return Integer.parseInt(fromString.substring(point + 1, fromString.length()));
	}

	public InetSocketAddress toISA() { // creates InetSocketAddress
		return new InetSocketAddress(
				new StringBuilder(String.valueOf(ip[0])).append(".")
						.append(ip[1]).append(".").append(ip[2]).append(".")
						.append(ip[3]).toString(), port);
	}

	public void saveToFile() {
		// saves last written address in File via toString
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, "BP-BS_ip.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		String s = toString();
		try {
			PrintWriter out = new PrintWriter(file);
			out.print(s);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void loadFromFile() {
		// sets address from the saved file, falls back to default IP
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, "BP-BS_ip.txt");

		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(file));

			String line = br.readLine();
			ip = getIpFromString(line);
			port = getPortFromString(line);
			br.close();
		} catch (IOException e) {
			// The fallback only overwrites the octets, in place, and the port keeps its current
			// value.
			e.printStackTrace();
			ip[0] = 192;
			ip[1] = 168;
			ip[2] = 1;
			ip[3] = 2;
		}
	}
}
