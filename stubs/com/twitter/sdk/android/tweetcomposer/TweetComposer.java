// Stands in for Twitter Kit's TweetComposer: builds a send intent for a tweet.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private String text = "";
        private Uri image;
        private URL url;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Gives a plain share intent with no target app, whereas Twitter Kit aims it at the
         * Twitter app and falls back to a web tweet intent.
         */
        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url)
                    .setType(image == null ? "text/plain" : "image/jpeg");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            return intent;
        }
    }
}
