// Stand-in for the Facebook SDK's SharePhoto.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    Uri imageUrl;

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        /**
         * Later setters still change this returned photo.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
