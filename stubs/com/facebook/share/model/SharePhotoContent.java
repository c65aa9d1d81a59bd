// Stand-in for the Facebook SDK's SharePhotoContent.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    final List<SharePhoto> photos = new ArrayList<>();

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Later addPhoto or setter calls still change the returned content.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
