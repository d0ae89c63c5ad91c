/*
 * Supplies the local MQTT broker, either reusing one that already listens on the port or launching
 * mosquitto from a temporary directory. start() writes the password file and config into that
 * directory, launches the process and polls the port until it accepts connections. The process and
 * dir fields link start() to stop(): stop() only kills and cleans up what this helper launched
 * itself.
 */
package cn.com.fh21.doctor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

import backend.Records;

/**
 * The MQTT broker the app and the stand-in meet at: Debian's mosquitto on 127.0.0.1:1883 (the port MQTTService
 * writes). When none is running, it starts one that knows the records' users (each doctor's mqttuser and mqttpwd,
 * and the stand-in's own) from a password file made with mosquitto_passwd, refuses a known user with a wrong
 * password, lets clients without an account in (the MQTT test screen signs in without one), and stops it afterwards.
 */
public class Broker extends ExternalResource {

	/**
	 * Fixed port; both the running check and the config file use it.
	 */
	public static final int PORT = 1883;

	/**
	 * Only before() reads this, so it may be null when start() is called directly.
	 */
	private final Backend backend;
	private Process process;
	private File dir;

	/** A rule over the stand-in's records; list it after the Backend rule, e.g. with a RuleChain. */
	public Broker(Backend backend) {
		this.backend = backend;
	}

	@Override
	protected void before() throws Throwable {
		start(backend.server.records);
	}

	@Override
	protected void after() {
		stop();
	}

	/** Starts mosquitto unless one is running already. */
	public void start(Records records) throws IOException, InterruptedException {
		// When something already listens on the port, nothing is launched and process stays null,
		// so stop() later leaves that broker alone.
		if (running()) {
			return;
		}
		dir = Files.createTempDirectory("broker").toFile();
		// Started as root, mosquitto runs as its own user, which must read the files.
		dir.setReadable(true, false);
		dir.setExecutable(true, false);
		File passwords = new File(dir, "passwd");
		passwords.createNewFile();
		// The records' root account is added first, then each doctor; add() skips any account
		// without mqttuser.
		add(passwords, records.root);
		for (JsonElement doctor : records.doctors()) {
			add(passwords, doctor.getAsJsonObject());
		}
		passwords.setReadable(true, false);
		File conf = new File(dir, "mosquitto.conf");
		// The listener is bound to loopback only, and persistence is off, so no state carries over
		// from one run to the next.
		Files.write(conf.toPath(), ("listener " + PORT + " 127.0.0.1\nallow_anonymous true\npassword_file "
				+ passwords.getAbsolutePath() + "\npersistence false\n").getBytes(StandardCharsets.UTF_8));
		process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
		// Polls every 50 ms for up to 10 s; when the process exits early, its log goes into the
		// error and stop() removes the temporary files.
		long end = System.currentTimeMillis() + 10000;
		while (!running()) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				String log = new String(Files.readAllBytes(new File(dir, "log").toPath()), StandardCharsets.UTF_8);
				stop();
				throw new IllegalStateException("mosquitto did not start: " + log);
			}
			Thread.sleep(50);
		}
	}

	/** Stops the broker if this helper started it. */
	public void stop() {
		// A null process means this helper launched nothing, so there is nothing to stop or
		// delete.
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
			// The files are deleted first, because File.delete does not remove a directory that
			// still has entries.
			for (File file : dir.listFiles()) {
				file.delete();
			}
			dir.delete();
		}
	}

	/**
	 * mosquitto_passwd -b takes the password as an argument and appends or updates the user in the
	 * file; its output is shown through inheritIO, and a nonzero exit aborts the start.
	 */
	private static void add(File passwords, JsonObject account) throws IOException, InterruptedException {
		if (!account.has("mqttuser")) {
			return;
		}
		Process add = new ProcessBuilder("mosquitto_passwd", "-b", passwords.getAbsolutePath(),
				account.get("mqttuser").getAsString(), account.get("mqttpwd").getAsString()).inheritIO().start();
		if (add.waitFor() != 0) {
			throw new IllegalStateException("mosquitto_passwd failed");
		}
	}

	/**
	 * Counts any listener that accepts a TCP connection on the port within 200 ms as a running
	 * broker.
	 */
	private static boolean running() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
