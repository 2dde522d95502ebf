// Stand-in for Flickr's servers, reached as an HTTP proxy: it answers flickr.photos.search from a catalogue of one
// photo for each combination of WORDS, and serves each photo as a small JPEG.
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;

public class FlickrStandIn {

	static final String[] WORDS = {"nature", "green", "portrait", "cat", "dog", "sea", "city", "tree", "sky", "red"};

	public static void main(String[] args) throws Exception {
		// A photo's id is its combination's number; relevance puts fewest words first.
		Integer[] ids = new Integer[(1 << WORDS.length) - 1];
		Arrays.setAll(ids, i -> i + 1);
		Arrays.sort(ids, Comparator.comparing(Integer::bitCount));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (path.endsWith(".jpg")) {
				BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
				image.setRGB(0, 0, Integer.parseInt(path.replaceAll(".*/(\\d+)_.*", "$1")) * 40503);
				ImageIO.write(image, "jpg", body);
			} else {
				String[] words = URLDecoder.decode(parameter(query, "text"), "UTF-8").replaceAll("[()]|AND", " ").trim().split(" +");
				String photos = "";
				// Only per_page is read, so every search returns the first page of matches, unlike
				// Flickr, whose page parameter selects later pages.
				int perPage = Integer.parseInt(parameter(query, "per_page")), total = 0;
				for (int id : ids) {
					String title = " ";
					for (int w = 0; w < WORDS.length; w++)
						title += (id >> w & 1) == 1 ? WORDS[w] + " " : "";
					boolean matches = true;
					for (String word : words)
						matches &= word.startsWith("-") != title.contains(" " + word.replaceFirst("^-", "") + " ");
					if (matches && total++ < perPage)
						photos += "<photo id=\"" + id + "\" secret=\"" + Integer.toHexString(id * 7919) + "\" server=\"1\" farm=\"1\"/>";
				}
				body.writeBytes(("<rsp stat=\"ok\"><photos total=\"" + total + "\">" + photos + "</photos></rsp>").getBytes());
			}
			exchange.sendResponseHeaders(200, body.size());
			exchange.getResponseBody().write(body.toByteArray());
			exchange.close();
		});
		server.start();
		System.out.println(server.getAddress().getPort());
	}

	static String parameter(String query, String name) {
		return query.replaceAll("(^|.*&)" + name + "=([^&]*).*", "$2");
	}
}
