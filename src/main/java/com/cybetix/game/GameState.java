package com.cybetix.game;

import java.util.Random;
import java.util.Vector;

/**
 * The board's bubble counts (per instance) and the stage-wide counters and flags (static).
 */
public final class GameState {

    /** One Bubble sprite per type, the index being the type. */
    public static Vector bubbleTypes = new Vector();
    /** Counters of the special types still on the board; count39 is importantTotal (39-45). */
    public static int count10, count11, count12, count13, count14, count15, count16, count17,
            count18, count19, count20, count21, count22, count23, count24, count25, count28,
            count37, count38, count46, importantTotal;
    public static int bossCount;
    /** Falling bubbles end here in DOWN mode and in the extra stage. */
    public static double floorY = 800;
    /** The stack reaching bottomLine - 20 ends the stage. */
    public static int bottomLine = 640;
    public static int lidsOpened;
    public static int dropsCollected;
    public static int dropsCount;
    public static double special7Chance, special8Chance, special9Chance, special47Chance;
    public static double special7Given, special8Given, special9Given, special47Given;
    public static boolean aimGuideVisible = true;
    public static boolean nextVisible = true;
    public static boolean previewVisible = true;
    public static boolean nextShotVisible = true;
    public static boolean lastShotVisible = true;

    private static final int TYPES = 101;
    private final int[] counts = new int[TYPES];
    private int total;

    public static void resetCounts() {
        count10 = count11 = count12 = count13 = count14 = count15 = count16 = count17 = 0;
        count18 = count19 = count20 = count21 = count22 = count23 = count24 = count25 = 0;
        count28 = count37 = count38 = count46 = importantTotal = 0;
        bossCount = lidsOpened = dropsCollected = dropsCount = 0;
    }

    /** Empties the board's counts. */
    public void clear() {
        for (int i = 0; i < TYPES; i++) {
            counts[i] = 0;
        }
        total = 0;
    }

    /** Prepares a fresh board. */
    public void load() {
        clear();
    }

    /** Fills the registry with one Bubble per type, once. */
    public void loadSprites(Vector sprites) {
        if (sprites.size() < TYPES) {
            sprites.clear();
            for (int t = 0; t < TYPES; t++) {
                sprites.add(new Bubble(0, 0, t));
            }
        }
    }

    /** Counts a bubble of this type; total is false for a recolour, which keeps the bubble count. */
    public void addBubble(int type, boolean total) {
        if (type >= 0 && type < TYPES) {
            counts[type]++;
        }
        if (total) {
            this.total++;
        }
    }

    public void removeBubble(int type, boolean total) {
        if (type >= 0 && type < TYPES) {
            counts[type]--;
        }
        if (total) {
            this.total--;
        }
    }

    public int remainingCount() {
        return total;
    }

    /** True while a bubble of this colour (0-6, or one of the types that match it) is on the board. */
    public boolean hasType(int color) {
        if (color < 0 || color > 6) {
            return color < TYPES && counts[color] > 0;
        }
        return counts[color] + counts[color + 17] + counts[color + 30] + counts[color + 39]
                + counts[color + 48] > 0;
    }

    /** A random colour still on the board, or any colour when none is. */
    public int randomType(Random random) {
        Vector colors = new Vector();
        for (int c = 0; c < 7; c++) {
            if (hasType(c)) {
                colors.add(c);
            }
        }
        if (colors.isEmpty()) {
            return random.nextInt(7);
        }
        return (Integer) colors.elementAt(random.nextInt(colors.size()));
    }
}
