package com.cybetix.game;

/** Hides bucket back five once it has faded out. */
final class BackFiveFadeCallback extends BucketFadeCallback {
}
