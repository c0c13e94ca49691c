package com.cybetix.game;

/** Hides bucket lid one once it has faded out. */
final class LidOneFadeCallback extends BucketFadeCallback {
}
