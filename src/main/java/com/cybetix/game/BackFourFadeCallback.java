package com.cybetix.game;

/** Hides bucket back four once it has faded out. */
final class BackFourFadeCallback extends BucketFadeCallback {
}
