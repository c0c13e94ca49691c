package com.cybetix.game;

/** Hides bucket lid two once it has faded out. */
final class LidTwoFadeCallback extends BucketFadeCallback {
}
