package com.cybetix.game;

/** Hides bucket body five once it has faded out. */
final class BodyFiveFadeCallback extends BucketFadeCallback {
}
