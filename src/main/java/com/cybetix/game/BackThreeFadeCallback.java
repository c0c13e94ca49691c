package com.cybetix.game;

/** Hides bucket back three once it has faded out. */
final class BackThreeFadeCallback extends BucketFadeCallback {
}
