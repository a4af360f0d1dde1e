/*
 * Video entry that is parsed from a JSON array and passed between components as a Parcelable.
 * parseList fills only the id, URL and cover image, so type and showCount stay 0 unless set
 * elsewhere, yet both are still written to and read from the parcel.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem implements Parcelable {
    public int videoId;
    public String videoUrl;
    public String coverImage;

    public int type;
    /** Times the preview has shown it (share_video.show_count). */
    public int showCount;

    public VideoItem() {
    }

    /**
     * Only the value 2 passes; 0, the default of type, does not.
     */
    public static boolean isTypeTwo(int type) {

        return type == 2;
    }

    public static List<VideoItem> parseList(JSONArray videos) {

        if (videos == null) {
            // Returns an immutable empty list for a null input, so callers must not add to that
            // result.
            return Collections.emptyList();
        }

        // Sized to the array length; entries that fail to parse are skipped, so the list can be
        // shorter.
        final List<VideoItem> list = new ArrayList<VideoItem>(videos.length());
        for (int i = 0; i < videos.length(); i++) {
            try {
                VideoItem videoItem = new VideoItem();
                JSONObject videoObject = videos.getJSONObject(i);
                videoItem.videoId = videoObject.optInt("video_id");
                videoItem.videoUrl = videoObject.optString("video_url");
                videoItem.coverImage = videoObject.optString("cover_image");
                list.add(videoItem);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return list;
    }


    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the Parcel constructor exactly, since a parcel is read
        // back by position: id, URL, cover, type, show count.
        dest.writeInt(this.videoId);
        dest.writeString(this.videoUrl);
        dest.writeString(this.coverImage);
        dest.writeInt(this.type);
        dest.writeInt(this.showCount);
    }

    public VideoItem(Parcel in) {

        this.videoId = in.readInt();
        this.videoUrl = in.readString();
        this.coverImage = in.readString();
        this.type = in.readInt();
        this.showCount = in.readInt();
    }

    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {

            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {

            return new VideoItem[size];
        }
    };


}
