/*
 * Searches Flickr for the text given as the first command-line argument and saves up to 100
 * relevance-sorted results as JPEG files under source/, then runs a fixed query and saves 50
 * results under training/. Each photo's image URL is built from its farm, server, id and secret,
 * fetched through the photos interface, and written with ImageIO.
 */
import com.aetrion.flickr.Flickr;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.SearchParameters;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GetFlickrImages {

	public static void main(String args[]){
	
	try {
		String apiKey = "YOUR_API_KEY";
		String sharedSecret = "YOUR_SHARED_SECRET";
		
		Flickr api = new Flickr(apiKey,sharedSecret,new REST());
		Flickr.debugStream = false;
		
		// Get Search String
		if(args == null || args.length == 0)
			System.exit(0);
		

		
		// Only args[0] is used as the search text; any further arguments are ignored.
		System.out.println("Your search is : "+args[0]);
		
		SearchParameters param = new SearchParameters();
		param.setText(args[0]);
		param.setSort(SearchParameters.RELEVANCE);
		
		// Get 100 photos
		PhotoList results = api.getPhotosInterface().search(param,100,0);
				
		// The size check ends the loop early when the search returns fewer than 100 photos.
		for(int i=0;i<100 && i<results.size();i++){
			Photo p = (Photo) results.get(i);
			
			//http://farm{farm-id}.staticflickr.com/{server-id}/{id}_{secret}.jpg
			String url =  "http://farm" + p.getFarm() + ".staticflickr.com/" + p.getServer() + "/" + p.getId() + "_" + p.getSecret() + ".jpg";
			
			System.out.println(i + " : " + url);
			
			BufferedImage img = api.getPhotosInterface().getImage(url);
			
			// Files are numbered from 1, so index 0 is saved as source/Flickr_1.jpg.
			String name = "source/" + "Flickr_" + (i+1) + ".jpg";
			
			// A failed write is printed and the loop moves on to the next photo.
			try {
				File outputfile = new File(name);
				ImageIO.write(img, "jpg", outputfile);
			} catch (IOException e) {
				e.printStackTrace();
			}


			
			
		}
		
		System.out.println("Training with : (nature AND green) -portrait");
		
		// The query requires both words and excludes portraits.
		SearchParameters param2 = new SearchParameters();
		param2.setText("(nature AND green) -portrait");
		param2.setSort(SearchParameters.RELEVANCE);
		
		// Get 50 photos
		PhotoList results2 = api.getPhotosInterface().search(param2,50,0);
		
		
		for(int i=0;i<50;i++){
			Photo p = (Photo) results2.get(i);
			
			String url =  "http://farm" + p.getFarm() + ".staticflickr.com/" + p.getServer() + "/" + p.getId() + "_" + p.getSecret() + ".jpg";
			
			System.out.println(i + " : " + url);
			
			BufferedImage img = api.getPhotosInterface().getImage(url);
			
			String name = "training/" + "Flickr_" + (i+1) + ".jpg";
			
			try {
				File outputfile = new File(name);
				ImageIO.write(img, "jpg", outputfile);
			} catch (IOException e) {
				e.printStackTrace();
			}


		}
		

	} catch (Exception e) {
		// A failed search or download ends the whole run after printing its trace, skipping the
		// remaining photos.
		e.printStackTrace();
	}
		
	}	
	
}
