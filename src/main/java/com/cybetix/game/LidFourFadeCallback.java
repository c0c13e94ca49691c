package com.cybetix.game;

/** Hides bucket lid four once it has faded out. */
final class LidFourFadeCallback extends BucketFadeCallback {
}
