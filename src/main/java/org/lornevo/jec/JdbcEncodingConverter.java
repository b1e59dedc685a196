package org.lornevo.jec;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC Encoding Converter
 *
 */
public class JdbcEncodingConverter implements Driver {
	static {
		// Registration runs once on class load, so loading the class is enough to make the driver
		// visible to DriverManager.
		try {
			DriverManager.registerDriver(new JdbcEncodingConverter());
		} catch (SQLException sex) {
			// Failing the initializer makes the class load fail, rather than leaving an
			// unregistered driver.
			throw new ExceptionInInitializerError(sex);
		}
	}

	/**
	 *  7bit ASCII encoding
	 */
	private static final String ASCENC = "8859_1";


	/**
	 *  convert from Java Charset encoding to 7 bit ASCII encoding.
	 *
	 * @param s		String (Java Charset encoding)
	 * @param enc	Charset (ex: "EUCJIS", "SJIS", etc), null is JVM Default Charset
	 * @return	string (7 bit ASCII encoding)
	 */
	private static String encode(String s, String enc) throws UnsupportedEncodingException {

		if (s == null) {
			return null;
		}

		if (enc != null && !enc.equals("")) {
			// Each byte of s in enc becomes one char from 0 to 255, because 8859_1 maps every byte
			// to one char. A two-byte SJIS char thus becomes two chars. decode reverses this
			// without loss.
			return new String(s.getBytes(enc), ASCENC);
		} else {
			// An empty or null enc means the JVM default charset.
			return new String(s.getBytes(), ASCENC);
		}
	}

	/**
	 *  convert from 7 bit ASCII encoding to Java Charset encoding.
	 *
	 * @param s		String (7bit ASCII encoding)
	 * @param enc	Charset (ex: "EUCJIS", "SJIS", etc), null is JVM Default Charset
	 * @return	string (Java Charset encoding)
	 */
	private static String decode(String s, String enc) throws UnsupportedEncodingException {

		if (s == null) {
			return null;
		}

		if (enc != null && !enc.equals("")) {
			return new String(s.getBytes(ASCENC), enc);
		} else {
			return new String(s.getBytes(ASCENC));
		}
	}

	/**
	 * get Java Charset encoding name, using JDBC URL.
	 *
	 * @param url		JDBC URL. (ex: "SJIS:jdbc:mysql://xxxx/xxxx", "EUCJIS:jdbc:oracle:thin:@xxxx:xxxx", etc)
	 * @return	Java Charset encoding name (ex: "SJIS", "EUCJIS", etc), null if the URL has no encoding prefix
	 */
	private static String getEncoding(String url) {

		if (url == null) {
			return null;
		}

		// Only a URL that does not start with "jdbc:" has an encoding prefix. "SJIS:jdbc:x" gives
		// "SJIS"; "jdbc:x" gives null. Any URL shorter than 5 chars also gives null.
		if ((url.length() >= 5) && !url.substring(0, 5).toLowerCase().equals("jdbc:")) {
			int pos;
			if ((pos = url.indexOf(':')) == -1) {
				return null;
			}

			return url.substring(0, pos);
		} else {
			return null;
		}
	}

	/**
	 * get JDBC URL, not include character encoding name.
	 *
	 * @param url		JDBC URL (ex: "SJIS:jdbc:mysql://xxxx/xxxx", "EUCJIS:jdbc:oracle:thin:@xxxx:xxxx", etc)
	 * @return	JDBC URL (ex: "jdbc:mysql://xxxx/xxxx", "jdbc:oracle:thin:@xxxx:xxxx", etc)
	 */
	private static String getJdbcURL(String url) {

		if (url == null) {
			return null;
		}

		if ((url.length() >= 5) && !url.substring(0, 5).toLowerCase().equals("jdbc:")) {

			int pos;

			if ((pos = url.indexOf(':')) == -1) {
				return null;
			}

			return url.substring(pos + 1);
		} else {
			return null;
		}
	}

	/**
	 * encode JDBC URL. (convert Java Charset encoding to 7 bit ASCII)
	 *
	 * @param url	JDBC URL
	 * @param enc	Charset (ex: "EUCJIS", "SJIS", etc), null is JVM Default Charset
	 * @return JDBC URL
	 */
	private static String encodeURL(String url, String enc) throws UnsupportedEncodingException {

		if (url == null) {
			return null;
		}

		int pos;

		if ((pos = url.indexOf(':')) == -1) {
			return null;
		}

		if ((pos = url.indexOf(':', pos + 1)) == -1) {
			return null;
		}

		pos = pos + 1;

		return url.substring(0, pos) + encode(url.substring(pos), enc);
	}

	/**
	 * encode JDBC connect properties. (convert Java Charset encoding to 7 bit ASCII).
	 *
	 * @param info	JDBC connect properties
	 * @param enc	Charset (ex: "EUCJIS", "SJIS", etc), null is JVM Default Charset
	 * @return JDBC connect properties
	 */
	private static Properties encodeInfo(Properties info, String enc) throws UnsupportedEncodingException {

		if (info == null) {
			return null;
		}

		// Results go into a new Properties, so the caller's info is left unchanged. keys() lists
		// only info's own entries, not its defaults.
		Properties ret = new Properties();

		Enumeration keys = info.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = info.get(key);

			// Only String keys and values are converted; other objects are copied as they are.
			ret.put(
				(key instanceof String) ? encode((String)key, enc) : key,
				(value instanceof String) ? encode((String)value, enc) : value);
		}

		return ret;
	}

	/**
	 * decode DriverPropertyInfo. (convert 7 bit ASCII encoding to Java Charset encoding)
	 *
	 * @param pi	JDBC Driver property information
	 * @param enc	Charset (ex: "EUCJIS", "SJIS", etc), null is JVM Default Charset
	 * @return DriverPropertyInfo
	 */
	private static DriverPropertyInfo[] decodePropertyInfo(DriverPropertyInfo[] pi, String enc) throws UnsupportedEncodingException {

		if (pi == null) {
			return null;
		}

		DriverPropertyInfo[] ret = new DriverPropertyInfo[pi.length];

		for (int idx = 0; idx < pi.length; idx++) {
			// New objects are built, so the underlying driver's array is not altered.
			ret[idx] = new DriverPropertyInfo(null, null);
			ret[idx].name = decode(pi[idx].name, enc);
			ret[idx].description = decode(pi[idx].description, enc);
			ret[idx].value = decode(pi[idx].value, enc);
			ret[idx].required = pi[idx].required;
			if (pi[idx].choices != null) {
				String[] choices = new String[pi[idx].choices.length];
				for (int idx2 = 0; idx2 < choices.length; idx2++) {
					choices[idx2] = (pi[idx].choices[idx2] == null) ? null : decode(pi[idx].choices[idx2], enc);
				}
				ret[idx].choices = choices;
			} else {
				ret[idx].choices = null;
			}
		}
		return ret;
	}

	public Connection connect(String url, Properties info) throws SQLException {

		String enc = getEncoding(url);

		if (enc == null) {
			// Returning null tells DriverManager that this driver does not take the URL, so it
			// moves on to the next driver.
			return null;
		}

		try {

				url = encodeURL(getJdbcURL(url), enc);
				if (url == null) {
					return null;
				}

				if (info != null) {
					info = encodeInfo(info, enc);
				}

				// The stripped URL starts with "jdbc:", which this driver's acceptsURL rejects.
				// The lookup therefore cannot select this driver again.
				Driver drv = DriverManager.getDriver(url);
				Connection con = drv.connect(url, info);

				if (con == null) {
					return null;
				} else {
					return new ConnectionWrap(con, enc);
				}

		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name is treated as a URL this driver does not accept.
			return null;
		}
	}

	public boolean acceptsURL(String url) throws SQLException {

		String enc = getEncoding(url);

		if (enc == null) {
			return false;
		}

		try {

				url = encodeURL(getJdbcURL(url), enc);
				if (url == null) {
					return false;
				}

				Driver drv = DriverManager.getDriver(url);
				return drv.acceptsURL(url);

		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {

		// Callers get an empty array, never null, when the URL is not for this driver.
		DriverPropertyInfo[] ret = {};
		String enc = getEncoding(url);

		if (enc == null) {
			return ret;
		}

		try {
				url = encodeURL(getJdbcURL(url), enc);

				if (url == null) {
					return ret;
				}

				if (info != null) {
					info = encodeInfo(info, enc);
				}

				Driver drv = DriverManager.getDriver(url);
				return decodePropertyInfo(drv.getPropertyInfo(url, info), enc);

		} catch (SQLException sex) {
			throw new SQLExceptionWrap(sex, enc);
		} catch (UnsupportedEncodingException e) {
			return ret;
		}
	}

	/**
	 * default driver version
	 */
	 public int getMajorVersion() {
		return 1;
	}

	/**
	 * default driver version
	 */
	public int getMinorVersion() {
		return 0;
	}

    /**
     * JDBC Compliant test result.
     */
	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
