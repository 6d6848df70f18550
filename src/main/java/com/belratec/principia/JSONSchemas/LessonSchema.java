/*
 * Holds one lesson object from the sections reply. Gson fills each private field from the JSON key
 * named in its @SerializedName, and the getters only read the values back, since nothing in the
 * class writes a field after parsing.
 */
package com.belratec.principia.JSONSchemas;

import com.google.gson.annotations.SerializedName;

/** One lesson of a section: lesson_type is "video", "other" or "quiz"; video_type is "h", "v" or "y". */
public class LessonSchema {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    /**
     * The duration is kept as the text the backend sends, and nothing here converts it into a
     * number of seconds.
     */
    @SerializedName("duration") private String duration;
    @SerializedName("lesson_type") private String lessonType;
    @SerializedName("video_type") private String videoType;
    @SerializedName("video_url") private String videoUrl;
    @SerializedName("attachment_url") private String attachmentUrl;
    /**
     * This is held as an int, just as it is sent. Like the other ints, it stays 0 when the key is
     * missing from the reply.
     */
    @SerializedName("is_completed") private int isCompleted;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDuration() { return duration; }
    public String getLessonType() { return lessonType; }
    public String getVideoType() { return videoType; }
    public String getVideoUrl() { return videoUrl; }
    public String getAttachmentUrl() { return attachmentUrl; }
    public int getIsCompleted() { return isCompleted; }
}
