package c2dv005.radiopaca;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for processing xml and playlists from the station directory api.
 * 
 */

public class APIHandler
{

	/**
	 * Station directory API address.
	 */
	public static final String APIAddress = "http://rpapi.example/rpapi/newxml.phtml";

	/**
	 * Get a list of all genres in the station directory.
	 * 
	 * @return List of genre names
	 * @throws Exception
	 *             If something goes wrong
	 */
	public static String[] getGenres()
			throws Exception
	{
		URL url = new URL(APIAddress);
		InputStream in = url.openStream();

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuild = dbFactory.newDocumentBuilder();

		NodeList nodes;

		try
		{
			nodes = dBuild.parse(in).getElementsByTagName("genre");
		}
		finally
		{
			in.close();
		}

		List<String> genres = new ArrayList<String>();

		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);

			if (!(node instanceof Element))
			{
				throw new Exception("Node is not instance of element!");
			}

			genres.add(((Element) node).getAttribute("name"));
		}

		return genres.toArray(new String[] {});
	}

	/**
	 * Gets a list of all stations in a genre.
	 * 
	 * @param genre
	 *            Genre of stations, used to generate request to the directory API.
	 * @return List of station attributes, where each list item is a station and
	 *         each item in the map is an attribute of the station.
	 * @throws Exception
	 *             If something goes wrong
	 */
	public static List<Map<String, String>> getStations(String genre)
			throws Exception
	{
		URL url = new URL(APIAddress + "?genre=" + URLEncoder.encode(String.valueOf(genre), "UTF-8"));
		InputStream in = url.openStream();

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuild = dbFactory.newDocumentBuilder();

		NodeList nodes;

		try
		{
			nodes = dBuild.parse(in).getElementsByTagName("station");
		}
		finally
		{
			in.close();
		}

		List<Map<String, String>> stations = new ArrayList<Map<String, String>>();

		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			Map<String, String> attr = new HashMap<String, String>();
			NamedNodeMap nnm = node.getAttributes();
			int len = nnm.getLength();

			for (int k = 0; k < len; k++)
			{
				Node nAttr = nnm.item(k);
				attr.put(nAttr.getNodeName(), nAttr.getNodeValue());
			}

			stations.add(attr);
		}

		return stations;
	}

	/**
	 * Playlist (PLS) address.
	 */
	public static final String PLSAddress = "http://rpapi.example/rpapi/tunein-station.pls";

	/**
	 * Fetches a PLS file from the directory and returns the addresses to all
	 * streams in the PLS file.
	 * 
	 * @param id
	 *            Station id to fetch PLS file for.
	 * @return An array where each item is the address to a stream.
	 * @throws Exception
	 *             If something goes wrong.
	 */
	public static String[] getAddresses(String id)
			throws Exception
	{
		InputStream in = new URL(PLSAddress + "?id=" + URLEncoder.encode(String.valueOf(id), "UTF-8")).openStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String l;
		ArrayList<String> addrs = new ArrayList<String>();

		l = reader.readLine();

		if (l == null || !l.equals("[playlist]"))
		{
			reader.close();
			throw new RuntimeException("Not a playlist.");
		}

		while ((l = reader.readLine()) != null)
		{
			// If match "FileX=http://..."
			if (l.matches("^[Ff][Ii][Ll][Ee]\\d+=http://.*$"))
			{
				String addr = l.replaceFirst("[Ff][Ii][Ll][Ee]\\d+=", "");
				addrs.add(addr);
			}
		}

		reader.close();

		return addrs.toArray(new String[] {});
	}
}
