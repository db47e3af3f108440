/*
 * Keeps a fixed pool of 500 particles in parallel static arrays, where one index is one particle
 * slot. spawn fills the slot at a ring cursor. update moves each live particle once per call and
 * retires it when its lifetime runs out, and render draws live particles as filled squares.
 * Callers are expected to call update and then render each frame; reset marks every slot free.
 */
import javax.microedition.lcdui.Graphics;

public final class ParticlePool {

    private static final int POOL_SIZE = 500;
    private static final int SPRITE_LIFETIME = 20;
    private static boolean[] active = new boolean[POOL_SIZE];
    private static int[] posX = new int[POOL_SIZE];
    private static int[] posY = new int[POOL_SIZE];
    private static int[] targetY = new int[POOL_SIZE];
    private static int[] velX = new int[POOL_SIZE];
    private static int[] velY = new int[POOL_SIZE];
    private static int[] accelX = new int[POOL_SIZE];
    private static int[] accelY = new int[POOL_SIZE];
    private static int[] colors = new int[POOL_SIZE];
    private static int[] sizes = new int[POOL_SIZE];
    private static int[] lifetimes = new int[POOL_SIZE];
    private static int[] ages = new int[POOL_SIZE];
    /**
     * Ring cursor; it advances on every spawn whether or not the slot was filled.
     */
    private static int head = 0;
    /**
     * Scratch value reused across render iterations.
     */
    private static int halfSize = 0;

    static final void reset() {
        // Only the active flags are replaced; the other arrays keep stale values until spawn
        // overwrites them.
        active = new boolean[POOL_SIZE];
        head = 0;
    }

    static final void spawn(int startX, int startY, int endY, int velocityX, int velocityY, int accelerationX, int accelerationY, int size, int color) {
        // If the slot at the cursor is still alive, the new particle is dropped. A burst larger
        // than the free slots therefore loses particles instead of replacing old ones.
        if (!active[head]) {
            active[head] = true;
            posX[head] = startX;
            posY[head] = startY;
            targetY[head] = endY;
            velX[head] = velocityX;
            velY[head] = velocityY;
            accelX[head] = accelerationX;
            accelY[head] = accelerationY;
            sizes[head] = size;
            colors[head] = color;
            ages[head] = 0;
            lifetimes[head] = SPRITE_LIFETIME;
        }

        head++;
        if (head >= POOL_SIZE) {
            head = 0;
        }
    }

    static final void update() {
        for (int i = 0; i < POOL_SIZE; i++) {
            if (active[i]) {
                // A particle lives for 20 updates after spawning and is deactivated on the 21st,
                // when its counter has reached 0.
                if (lifetimes[i] <= 0) {
                    active[i] = false;
                    continue;
                } else {
                    lifetimes[i]--;

                    // Velocity is in tenths of a pixel per tick, using integer division: velY 25
                    // moves 2 px, and velY 9 moves 0.
                    if (posY[i] < targetY[i]) { // moves until it reaches targetY
                        posX[i] += velX[i] / 10;
                        posY[i] += velY[i] / 10;
                        velX[i] += accelX[i];
                        velY[i] += accelY[i];
                    } else {
                        // Once the particle reaches or passes targetY, it stays pinned there until
                        // its lifetime ends.
                        posY[i] = targetY[i];
                    }
                }
            }

        }
    }

    static final void render(Graphics graphics) {
        for (int i = 0; i < POOL_SIZE; i++) {
            if (active[i]) {
                // Centres the square on the position; size 5 gives halfSize 2, so it covers x-2 to
                // x+2.
                halfSize = sizes[i] >> 1;
                graphics.setColor(colors[i]);
                graphics.fillRect(posX[i] - halfSize, posY[i] - halfSize, sizes[i], sizes[i]);
            }
        }
    }
}
