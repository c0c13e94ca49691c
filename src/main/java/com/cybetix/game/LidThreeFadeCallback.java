package com.cybetix.game;

/** Hides bucket lid three once it has faded out. */
final class LidThreeFadeCallback extends BucketFadeCallback {
}
