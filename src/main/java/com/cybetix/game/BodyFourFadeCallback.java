package com.cybetix.game;

/** Hides bucket body four once it has faded out. */
final class BodyFourFadeCallback extends BucketFadeCallback {
}
