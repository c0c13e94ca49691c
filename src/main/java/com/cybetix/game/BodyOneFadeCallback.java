package com.cybetix.game;

/** Hides bucket body one once it has faded out. */
final class BodyOneFadeCallback extends BucketFadeCallback {
}
