/*
 * Computes lUriStr from the video id and url by calling YouTubeUtility.calculateYouTubeUrl in the
 * constructor. If that call throws, the stack trace is printed and lUriStr stays null.
 */
package melnenix.Utils.StreamingUtils;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class QueryYouTube {

    private boolean mShowedError = false;
    String lUriStr = null;
    String lYouTubeVideoId = null;
    Context context;
    
    public QueryYouTube(String videoId, String url, Context context, boolean h264) {        
        lYouTubeVideoId = videoId;
        this.context = context;
		// The UnsupportedEncodingException catch has to come before the IOException one, its
		// superclass, or Java rejects it as unreachable.
		try {
			lUriStr = YouTubeUtility.calculateYouTubeUrl(context,url, true, videoId, h264);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
    }
    
    public String getlUriStr(){
    	return lUriStr;
    }
    public void setlUriStr(String lUriStr){
    	this.lUriStr=lUriStr;
    }

}
