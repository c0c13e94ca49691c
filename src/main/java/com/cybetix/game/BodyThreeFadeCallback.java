package com.cybetix.game;

/** Hides bucket body three once it has faded out. */
final class BodyThreeFadeCallback extends BucketFadeCallback {
}
