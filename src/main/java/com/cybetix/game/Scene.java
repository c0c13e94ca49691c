package com.cybetix.game;

/**
 * The owner handed to RemoveSpriteCallback.
 */
class Scene {
}
