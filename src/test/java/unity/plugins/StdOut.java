package unity.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/** Captures System.out, where the stand-ins for Unity's side report the calls they get. */
public class StdOut extends ExternalResource {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private PrintStream original;

	@Override
	protected void before() {
		original = System.out;
		System.setOut(new PrintStream(bytes, true, UTF_8));
	}

	@Override
	protected void after() {
		System.setOut(original);
	}

	/** What was printed since the last take. */
	public String take() {
		String text = bytes.toString(UTF_8);
		bytes.reset();
		return text;
	}
}
