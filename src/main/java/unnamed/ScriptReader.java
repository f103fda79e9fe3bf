package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a UTF-8 script word by word; words are split by white space.
 */
public final class ScriptReader {
	private final InputStream stream;
	private Reader reader;
	/**the next character, -2 when it is not read yet*/
	private int next = -2;
	private int line = 1;

	public ScriptReader(final InputStream stream) {
		this.stream = stream;
	}

	private int peek() throws IOException {
		if (reader == null) {
			reader = new InputStreamReader(stream, "UTF-8");
		}
		if (next == -2) {
			next = reader.read();
		}
		return next;
	}

	private void take() {
		if (next == '\n') {
			line++;
		}
		next = -2;
	}

	/**the line of the next word*/
	public int lineNumber() throws IOException {
		while (peek() >= 0 && peek() <= ' ') {
			take();
		}
		return line;
	}

	/**
	 * @throws EOFException when no word is left
	 */
	public String next() throws IOException {
		lineNumber();
		final StringBuffer word = new StringBuffer();
		while (peek() > ' ') {
			word.append((char) next);
			take();
		}
		if (word.length() == 0) {
			throw new EOFException();
		}
		return word.toString();
	}

	/**drops the rest of the current line and the lines - 1 after it*/
	public void skip(final int lines) throws IOException {
		int left = lines;
		while (left > 0 && peek() >= 0) {
			if (next == '\n') {
				left--;
			}
			take();
		}
	}

	public void close() {
		try {
			stream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
