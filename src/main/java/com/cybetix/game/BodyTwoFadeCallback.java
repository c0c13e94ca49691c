package com.cybetix.game;

/** Hides bucket body two once it has faded out. */
final class BodyTwoFadeCallback extends BucketFadeCallback {
}
