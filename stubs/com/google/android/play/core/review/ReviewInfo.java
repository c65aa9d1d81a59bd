// Stand-in for Play In-App Review's ReviewInfo: a granted review request.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
