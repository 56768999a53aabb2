package c.a.a.e;

/**
 * Stands in for the obfuscated text utility library's check: true when the text has content.
 */
public class a_2 {

	public static boolean a(String text) {
		return text != null && text.trim().length() > 0;
	}
}
