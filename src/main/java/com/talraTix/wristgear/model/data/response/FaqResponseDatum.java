/*
 * A Gson model of the FAQ answer. A top-level message object holds two lists: faqs of question and
 * answer pairs, and videos of content and url pairs. The nested Video type is also what
 * FaqConverter stores in the database.
 */
package com.talraTix.wristgear.model.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of test-show-faq: the questions and answers and the video tutorials of one watch.
 */
public class FaqResponseDatum {
    @SerializedName("message")
    @Expose
    public Message message;

    public Message getMessage() {
        return message;
    }

    /**
     * A missing "faqs" or "videos" key leaves that list null, not empty, so callers must check
     * before iterating.
     */
    public static class Message {
        @SerializedName("faqs")
        @Expose
        public List<Faq> faqs;
        @SerializedName("videos")
        @Expose
        public List<Video> videos;

        public List<Faq> getFaqs() {
            return faqs;
        }

        public List<Video> getVideos() {
            return videos;
        }
    }

    public static class Faq {
        @SerializedName("question")
        @Expose
        public String question;
        @SerializedName("answer")
        @Expose
        public String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * A video tutorial: its title and the video id the player loads.
     */
    public static class Video {
        @SerializedName("content")
        @Expose
        public String content;
        @SerializedName("url")
        @Expose
        public String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
