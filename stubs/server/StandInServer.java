package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stands in for the app's backend server (service.example / api.example / app.example), which can't be had:
 * a JDK HttpServer on 127.0.0.1, state in memory seeded from /server/seed.json. API replies are JSON
 * {code,message,info} encoded as the app's Des3Encrypt.decode reads them; "code" "0" is success.
 */
public class StandInServer {

	/** One API route: gets the request, returns the reply (see ok()) or throws Bad. */
	interface Api {
		JSONObject handle(Req r) throws Bad;
	}

	/** A refused request: answered with a non-"0" code and the message. */
	static class Bad extends Exception {
		final String code;

		Bad(String message) {
			this("1", message);
		}

		Bad(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Form params (query, urlencoded or multipart text parts) and uploaded files of one request. */
	static class Req {
		final String path;
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();

		Req(String path) {
			this.path = path;
		}

		/** The first non-empty value among the given param names, else null. */
		String p(String... names) {
			for (String n : names) {
				String v = params.get(n);
				if (v != null && !v.trim().isEmpty() && !"null".equals(v)) {
					return v.trim();
				}
			}
			return null;
		}

		String need(String label, String... names) throws Bad {
			String v = p(names);
			if (v == null) {
				throw new Bad("缺少参数: " + label);
			}
			return v;
		}

		int i(int def, String... names) {
			try {
				return (int) Double.parseDouble(p(names));
			} catch (Exception e) {
				return def;
			}
		}
	}

	final Store store = new Store();
	private final Map<String, Api> api = new HashMap<>();
	private HttpServer http;
	private String root, before;

	public static StandInServer start() {
		StandInServer s = new StandInServer();
		s.before = System.getProperty("talmetor.server");
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		s.http.createContext("/", s::serve);
		s.http.start();
		s.root = "http://127.0.0.1:" + s.http.getAddress().getPort();
		System.setProperty("talmetor.server", s.root);
		return s;
	}

	public void stop() {
		http.stop(0);
		// back to the setting it replaced (the tests' default is a closed loopback port), so a late request stays here
		if (before == null) {
			System.clearProperty("talmetor.server");
		} else {
			System.setProperty("talmetor.server", before);
		}
	}

	public String root() {
		return root;
	}

	/** Test hook: a payment was made for this order or recharge number (nothing else marks anything paid). */
	public synchronized void markPaid(String id) {
		store.pay(id, "test");
	}

	/** Test hook: the code drawn on the captcha image of this token (null before the image was fetched). */
	public synchronized String captcha(String token) {
		return store.captchas.get(token);
	}

	/** Test hook: the last SMS verify code sent to this phone (null before one was sent). */
	public synchronized String smsCode(String phone) {
		return store.smsCodes.containsKey(phone) ? store.smsCodes.get(phone).getString("code") : null;
	}

	/** Test hook: publish a newer app version, so the update check offers it. */
	public synchronized void publishVersion(String version, String isForce) {
		store.version.put("version", version);
		store.version.put("isForce", isForce);
		store.version.put("url", "https://service.example/app/download/talmetor-" + version + ".apk");
	}

	StandInServer() {
		Account.register(this);
		Catalog.register(this);
		Orders.register(this);
	}

	/** Routes an ApiType path under the default root .../talmetor/smb/. */
	void smb(String path, Api a) {
		api.put("/talmetor/smb/" + path, a);
	}

	void route(String fullPath, Api a) {
		api.put(fullPath, a);
	}

	static JSONObject ok(Object info) {
		JSONObject o = new JSONObject();
		o.put("code", "0");
		o.put("message", "成功");
		o.put("info", info);
		return o;
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			Req r = read(ex);
			Api a = api.get(r.path);
			if (a != null) {
				JSONObject reply;
				try {
					reply = a.handle(r);
				} catch (Bad b) {
					reply = new JSONObject();
					reply.put("code", b.code);
					reply.put("message", b.getMessage());
				}
				send(ex, 200, "text/plain; charset=utf-8", encode(reply));
			} else {
				raw(ex, r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The reply's JSON in 3DES (DESede/CBC/PKCS5Padding) with the app's key and IV, as base64 text with no line breaks. */
	static byte[] encode(JSONObject reply) throws Exception {
		String json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(
				"talmetor@smb#2016$client!".getBytes(StandardCharsets.UTF_8))), new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
		return Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
	}

	/** Non-API URLs the app builds: images, captcha, video marks, notes pages, APK. */
	private void raw(HttpExchange ex, Req r) throws Exception {
		String path = r.path;
		if (path.equals("/app/kaptcha/getVerifyCode")) {
			String code = store.newCaptcha(r.p("token"));
			send(ex, 200, "image/png", Png.captcha(code));
		} else if (path.equals("/app/uploads/workervideo/workerVideo.json")) {
			send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(ok(store.videoMarks())).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/app/uploads/")) {
			byte[] b = store.uploads.get(path.substring("/app/uploads/".length()).replaceAll("@.*$", ""));
			send(ex, 200, "image/png", b != null ? b : Png.placeholder(path.replaceAll("@.*$", "")));
		} else if (path.startsWith("/orderInstruction/") || path.startsWith("/webs/")) {
			send(ex, 200, "text/html; charset=utf-8", store.page(path).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/app/download/") && path.endsWith(".apk")) {
			send(ex, 200, "application/vnd.android.package-archive", apk(path));
		} else {
			send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The download: a small zip with a manifest line naming the version asked for. */
	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nName: " + path.substring(path.lastIndexOf('/') + 1) + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req(ex.getRequestURI().getPath());
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Text parts become params, parts with a filename become files; a "post-file-data" key prefix is dropped. */
	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				String name = attr(head, "name").replaceFirst("^post-file-data", "");
				String file = attr(head, "filename");
				int end = next - 2;
				byte[] value = new byte[Math.max(0, end - headEnd - 4)];
				System.arraycopy(body, headEnd + 4, value, 0, value.length);
				if (head.contains("filename=")) {
					r.files.put(name.isEmpty() ? file : name, value);
					r.params.put(name + ".filename", file);
				} else {
					r.params.put(name, new String(value, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return "";
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
