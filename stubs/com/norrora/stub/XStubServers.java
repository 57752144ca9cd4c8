// Stand-ins for the servers the app talks to, one program on loopback: the OMA-DM server (XDMServerStub), the
// policy REST server, the polling server that serves the version files and the policy package download server.
package com.norrora.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Starts the stand-in servers on loopback, each on a free port:
 * <ul>
 * <li>the OMA-DM server: {@link XDMServerStub}, with an empty script (it answers the client's commands and ends the
 * session);</li>
 * <li>the policy REST server: {@code POST /api/registerDeviceInfo} answers the device's configuration (polling at
 * this program's file server, status report settings), {@code PUT /api/updateDeviceInfo},
 * {@code POST /api/registerPushInfo} and {@code POST <ReportURL>/api/result} answer {@code <result/>}; every answer
 * carries a new {@code nonce} header (Base64 of random hex digits) for the client's next request signature, other calls get 404 with an
 * error body;</li>
 * <li>the polling and package download server: a file server over a folder (version files under
 * {@code poll/<model>/<sales code>/}, policy packages), which answers {@code Range: bytes=<n>-} with 206 and
 * {@code Content-Range}.</li>
 * </ul>
 * Run alone ({@code main}, argument: the folder) it prints their addresses and serves until stopped.
 */
public class XStubServers
{
	public final XDMServerStub	m_DmServer = new XDMServerStub(null, null);
	public String				m_szDmUrl;
	public String				m_szPolicyUrl;
	public String				m_szFileUrl;

	private final SecureRandom	m_Random = new SecureRandom();

	public static void main(String[] args) throws IOException
	{
		XStubServers servers = new XStubServers();
		servers.xstubStart(new File(args.length > 0 ? args[0] : "stubs/files"));
		System.out.println(servers);
	}

	/** The servers' addresses, as this program and the start print them. */
	@Override
	public String toString()
	{
		return "DM server " + m_szDmUrl + ", policy server " + m_szPolicyUrl + ", file server " + m_szFileUrl;
	}

	/** @param root the folder of version files and packages the file server serves */
	public void xstubStart(File root) throws IOException
	{
		m_szDmUrl = "http://127.0.0.1:" + m_DmServer.xdmStubStart() + "/dm";
		m_szFileUrl = xstubServe(ex -> xstubServeFile(root, ex));
		m_szPolicyUrl = xstubServe(this::xstubServePolicy);
	}

	private static String xstubServe(HttpHandler handler) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try
			{
				handler.handle(ex);
			}
			finally
			{
				ex.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void xstubServePolicy(HttpExchange ex) throws IOException
	{
		ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		int api = path.lastIndexOf("/api/");
		String call = ex.getRequestMethod() + " " + (api < 0 ? path : path.substring(api));
		int status = 200;
		String body = "<result/>";
		switch (call)
		{
			case "POST /api/registerDeviceInfo":
				body = "<config><pollingInfo><pollingUrl>" + m_szFileUrl + "/poll/</pollingUrl><pollingOrgUrl>" + m_szFileUrl
						+ "/poll/</pollingOrgUrl><pollingFileName>version.xml</pollingFileName></pollingInfo>"
						+ "<statusReportInfo><period>7</period><time>3</time><range>2</range></statusReportInfo></config>";
				break;
			case "PUT /api/updateDeviceInfo":
			case "POST /api/registerPushInfo":
			case "POST /api/result":
				break;
			default:
				status = 404;
				body = "<error><code>4040</code><message>no such call: " + call + "</message><retry>N</retry></error>";
		}
		// the clients sign with the nonce's decoded text, so it is text: random hex digits
		String nonce = Long.toHexString(m_Random.nextLong()) + Long.toHexString(m_Random.nextLong());
		ex.getResponseHeaders().add("nonce", Base64.getEncoder().encodeToString(nonce.getBytes(StandardCharsets.US_ASCII)));
		xstubSend(ex, status, body.getBytes(StandardCharsets.UTF_8), 0, "policy server: " + call);
	}

	private static void xstubServeFile(File root, HttpExchange ex) throws IOException
	{
		File file = new File(root, ex.getRequestURI().getPath());
		if (!file.isFile())
		{
			xstubSend(ex, 404, new byte[0], 0, "file server: GET " + ex.getRequestURI().getPath());
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		int status = 200;
		if (from >= data.length && from > 0)
		{
			ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
			status = 416;
			from = data.length;
		}
		else if (from > 0)
		{
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			status = 206;
		}
		xstubSend(ex, status, data, from, "file server: GET " + ex.getRequestURI().getPath() + (from > 0 ? " from " + from : ""));
	}

	private static void xstubSend(HttpExchange ex, int status, byte[] data, int from, String what) throws IOException
	{
		System.out.println(what + " -> " + status);
		ex.sendResponseHeaders(status, data.length - from == 0 ? -1 : data.length - from);
		ex.getResponseBody().write(data, from, data.length - from);
	}
}
