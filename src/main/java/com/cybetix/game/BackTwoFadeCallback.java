package com.cybetix.game;

/** Hides bucket back two once it has faded out. */
final class BackTwoFadeCallback extends BucketFadeCallback {
}
