package com.cybetix.game;

/** Hides bucket lid five once it has faded out. */
final class LidFiveFadeCallback extends BucketFadeCallback {
}
