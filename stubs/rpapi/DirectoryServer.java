/*
 * Stand-in for the station directory server that APIHandler calls (rpapi.example),
 * which can't be had here. It answers the genre list, a genre's station list and
 * a station's playlist, each computed from a plain stations file, one station a line:
 * id|name|genre|bitrate|stream address[|more addresses].
 * Start: java stubs/rpapi/DirectoryServer.java PORT STATIONS_FILE, then point the
 * app's JVM at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 */
package rpapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Station directory stand-in on com.sun.net.httpserver.
 */
public class DirectoryServer
{

	/**
	 * Stations, each as its fields: id, name, genre, bitrate, then its stream addresses.
	 */
	private final List<String[]> stations = new ArrayList<String[]>();

	/**
	 * The HTTP server.
	 */
	private final HttpServer server;

	/**
	 * Reads the stations file and starts answering on the loopback address.
	 * 
	 * @param port
	 *            Port to listen on, 0 for any free one
	 * @param stationsFile
	 *            Stations file to answer from
	 * @throws IOException
	 *             If the file can't be read or the port can't be had
	 */
	public DirectoryServer(int port, Path stationsFile)
			throws IOException
	{
		for (String line : Files.readAllLines(stationsFile, StandardCharsets.UTF_8))
		{
			if (!line.isBlank())
			{
				stations.add(line.split("\\|"));
			}
		}

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rpapi/newxml.phtml", this::directory);
		server.createContext("/rpapi/tunein-station.pls", this::playlist);
		server.start();
	}

	/**
	 * @return The port that the server listens on
	 */
	public int port()
	{
		return server.getAddress().getPort();
	}

	/**
	 * Stops the server.
	 */
	public void stop()
	{
		server.stop(0);
	}

	/**
	 * Answers the genre list, or with a genre parameter that genre's station list.
	 */
	private void directory(HttpExchange exchange)
			throws IOException
	{
		String genre = parameter(exchange, "genre");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

		if (genre == null)
		{
			Set<String> genres = new LinkedHashSet<String>();

			for (String[] station : stations)
			{
				genres.add(station[2]);
			}

			xml.append("<genrelist>\n");
			for (String name : genres)
			{
				xml.append("<genre name=\"").append(escape(name)).append("\"/>\n");
			}
			xml.append("</genrelist>\n");
		}
		else
		{
			xml.append("<stationlist>\n");
			for (String[] station : stations)
			{
				if (station[2].equals(genre))
				{
					xml.append("<station id=\"").append(escape(station[0]))
							.append("\" name=\"").append(escape(station[1]))
							.append("\" genre=\"").append(escape(station[2]))
							.append("\" br=\"").append(escape(station[3]))
							.append("\"/>\n");
				}
			}
			xml.append("</stationlist>\n");
		}

		send(exchange, 200, "text/xml", xml.toString());
	}

	/**
	 * Answers a station's playlist, or 404 for an unknown id.
	 */
	private void playlist(HttpExchange exchange)
			throws IOException
	{
		String id = parameter(exchange, "id");

		for (String[] station : stations)
		{
			if (station[0].equals(id))
			{
				StringBuilder pls = new StringBuilder("[playlist]\n");
				pls.append("numberofentries=").append(station.length - 4).append('\n');

				for (int i = 4; i < station.length; i++)
				{
					pls.append("File").append(i - 3).append('=').append(station[i]).append('\n');
				}

				send(exchange, 200, "audio/x-scpls", pls.toString());
				return;
			}
		}

		send(exchange, 404, "text/plain", "No such station\n");
	}

	/**
	 * @return The decoded value of a query parameter, or null if it is missing
	 */
	private static String parameter(HttpExchange exchange, String name)
	{
		String query = exchange.getRequestURI().getRawQuery();

		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				if (pair.startsWith(name + "="))
				{
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}

		return null;
	}

	/**
	 * @return The text escaped for an XML attribute value
	 */
	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Sends a whole answer.
	 */
	private static void send(HttpExchange exchange, int status, String type, String body)
			throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);

		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);

		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	/**
	 * Starts the stand-in standalone.
	 * 
	 * @param args
	 *            PORT STATIONS_FILE
	 * @throws IOException
	 *             If the file can't be read or the port can't be had
	 */
	public static void main(String[] args)
			throws IOException
	{
		DirectoryServer directory = new DirectoryServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Station directory stand-in on port " + directory.port());
	}
}
