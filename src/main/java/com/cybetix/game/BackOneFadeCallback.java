package com.cybetix.game;

/** Hides bucket back one once it has faded out. */
final class BackOneFadeCallback extends BucketFadeCallback {
}
