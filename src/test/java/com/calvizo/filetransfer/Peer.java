package com.calvizo.filetransfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageUtils;
import com.calvizo.bean.Person;
import com.calvizo.bean.TCPMessage;
import com.calvizo.socket.SocketPortInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The other phone in the tests: speaks the app's protocol at its own loopback address
 * (serialized TCPMessage and Person over TCP 9988, files over TCP 7777).
 */
class Peer {
	final Person person = new Person();
	private ServerSocket server;
	private Socket socket;
	private ObjectOutputStream out;
	private ObjectInputStream in;

	Peer(String ip, String name) {
		person.setPerson_ip(ip);
		person.setPerson_name(name);
		person.setPerson_headimg(ImageUtils.Bitmap2Bytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/** Listens on 9988 at its own address, as a group owner does. */
	Peer listen() throws IOException {
		server = bind(SocketPortInfo.TGP_SOCKET_PORT);
		return this;
	}

	void accept() throws IOException {
		open(server.accept());
	}

	/** Connects to the app's 9988 once it listens. */
	void connect(String ip) throws Exception {
		for (int i = 0;; i++) {
			try {
				open(new Socket(ip, SocketPortInfo.TGP_SOCKET_PORT));
				return;
			} catch (IOException e) {
				assertTrue("app not listening", i < 100);
				Thread.sleep(100);
			}
		}
	}

	private void open(Socket s) throws IOException {
		socket = s;
		socket.setSoTimeout(20000);
		out = new ObjectOutputStream(s.getOutputStream());
		out.flush();
	}

	void send(int protocol, ArrayList<Person> list, ArrayList<byte[]> bytes) throws IOException {
		TCPMessage message = new TCPMessage();
		message.setPerson(person);
		message.setMessage_protocol(protocol);
		message.setPerson_list(list);
		message.setObjectbytes(bytes);
		out.writeObject(message);
		out.flush();
	}

	TCPMessage read() throws Exception {
		if (in == null) {
			in = new ObjectInputStream(socket.getInputStream());
		}
		return (TCPMessage) in.readObject();
	}

	/** Listens for files on 7777 at its own address, as the app's receiver does. */
	ServerSocket filePort() throws IOException {
		return bind(SocketPortInfo.SEND_TCP_DATA_SOCKET);
	}

	/** One file: all the bytes of the next connection. */
	static byte[] receiveFile(ServerSocket files) throws IOException {
		Socket s = files.accept();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream is = s.getInputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		s.close();
		files.close();
		return bytes.toByteArray();
	}

	/** Sends one file to the app's 7777, as SendTCPTask does. */
	static void sendFile(String ip, byte[] data) throws Exception {
		OutputStream os = new Socket(ip, SocketPortInfo.SEND_TCP_DATA_SOCKET).getOutputStream();
		os.write(data);
		os.close();
	}

	private ServerSocket bind(int port) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(person.getPerson_ip(), port));
		s.setSoTimeout(20000);
		return s;
	}

	void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
		if (server != null) {
			server.close();
		}
	}

	/** The Wi-Fi stand-in connected, so the home screen's person thread ends. */
	static void wifiConnected() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	/** The Wi-Fi stand-in connected, with this device at ip; the app's shared state as at a start. */
	static void wifiAt(String ip) throws IOException {
		wifiConnected();
		addressAt(ip);
		GlobalVariable.localIpAdress = null;
		GlobalVariable.person = null;
		GlobalVariable.person_list.clear();
		GlobalVariable.hasChoosePerson.clear();
		GlobalVariable.no_connectin_people.clear();
		GlobalVariable.flag = true;
		GlobalVariable.num = 4;
	}

	/** Waits until the app no longer listens on 9988 at ip, as once it has left a group. */
	static void waitForClosed(final String ip) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				try {
					new Socket(ip, SocketPortInfo.TGP_SOCKET_PORT).close();
					return false;
				} catch (IOException e) {
					return true;
				}
			}
		});
	}

	/** The Wi-Fi stand-in gives this device the address ip (0.0.0.0: none yet). */
	static void addressAt(String ip) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Runs what background threads post to the main looper until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 45000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
